package com.velrania.console;
import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.datatable.ConsolePaneAssetSummary;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.frames.PreferencesWindow;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.AdministratorPropertiesPopup;
import com.velrania.console.popup.ImportResultsPopup;
import com.velrania.console.popup.MailPopup;
import com.velrania.console.popup.PrintViewPopup;
import com.velrania.console.popup.SaveViewPopup;
import com.velrania.console.popup.ScheduleDatePopup;
import com.velrania.console.popup.SelectPrintPagesPopup;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.MailMessage;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

/**
 * Main console frame. actionPerformed dispatches menu and toolbar commands by their action command
 * string, handles mail, import, export, print, view and wizard commands here, and passes any other
 * command to the selected node.
 */
public class ConsoleWindow extends MtxFrame implements ActionListener, ChangeListener, ConsoleNodeServices {

	private ScrollingTree treeMain;
	private ConsoleNode lastSelectedNode = null;
	private AgentXmlProxy agentAdminPrefProxy;

	@Override
	public void actionPerformed(ActionEvent event) {
		AgentXmlProxy lpProxy = GetAgentProxy();
		// Send mail
		if (event.getActionCommand().equals("send_mail")) {
			String mailAddr = "";
			Hashtable params = new Hashtable();
			// + Get administrator's mail address
			// + Init
			params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
			params.put(Handler.DB_PARAM_OBJECTID, this.GetCurrentUserId());

			// + Run query
			if (lpProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params)) {
				Vector vecAttr = lpProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				// Every returned row overwrites the address, so the last row wins; with no rows
				// the address stays empty.
				if (vecAttr != null)
					for (int i = 0; i < vecAttr.size(); i++) {
						Hashtable value;
						value = (Hashtable) vecAttr.elementAt(i);
						mailAddr = (String) value.get(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS);
					}
			}

			// Stop before any report file is written when the current administrator has no mail
			// address.
			if (mailAddr.equals("")) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOCURRENTADMINMAILADDRESS_"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Check that the SMTP server is reachable
			MailMessage mailMsg = new MailMessage();
			Integer smtpPort = new Integer(0);
			String smtpServer = GetPreference("SMTPServerName");
			// A port preference that cannot be read aborts at once, without trying the system mail
			// settings.
			try {
				smtpPort = GetPreferenceInteger("SMTPServerPort");
			} catch (Exception e) {
				smtpPort = new Integer(0);
				mailMsg.MailErrorMessage(smtpServer, false, this);
				return;
			}
			// The preference server is tried first, then the server and port from the system mail
			// variables.
			if (!mailMsg.CheckMailServer(smtpServer, smtpPort)) {
				smtpServer = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL,
						Handler.DB_SYSVAR_MAIL_SERVER).toString();
				smtpPort = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL,
						Handler.DB_SYSVAR_MAIL_PORT).toInteger();
				if (!mailMsg.CheckMailServer(smtpServer, smtpPort)) {
					mailMsg.MailErrorMessage(smtpServer, false, this);
					return;
				}
			}

			// Init
			String strAttachments = "report.html";
			// The two attachment lists must stay in step: the first names the files on disk and is
			// split on ';' for deletion, the second is what the popup shows.
			String strAttachmentsDisplay = "report.html";
			params.clear();

			// + Create the HTML file with the contents of the consolepane
			lastSelectedNode.GetSelectedPane().SaveAsHtml(strAttachments, "", false);

			// + Check for an existing image
			File htmlFile;
			if ((htmlFile = new File("report.png")).exists()){
				strAttachments = strAttachments + ";report.png";
				strAttachmentsDisplay = strAttachmentsDisplay + ";report.png";
			}
			// + Check for an existing "report" folder
			File dir = new File("report");
			if (dir.exists()) {
				File f[] = null;
				f = dir.listFiles();
				byte[] buf = new byte[4096];
				FileInputStream in;
				int len;
				try {
					ZipOutputStream out = new ZipOutputStream(new FileOutputStream("report.zip"));
					// Add the files of the "report" folder to the ZIP
					for (int i = 0; i < f.length; i++) {
						in = new FileInputStream(f[i].getPath());
						// ZIP entry names must use '/', e.g. "report\img.png" on Windows is stored
						// as "report/img.png"; only the files listed directly in the folder are
						// added.
						out.putNextEntry(new ZipEntry(f[i].getPath().replace(File.separatorChar, '/')));
						while ((len = in.read(buf)) > 0)
							out.write(buf, 0, len);
						in.close();
						out.closeEntry();
					}
					out.close();
					// The zip is added to the attachments only after it was closed without an
					// IOException.
					strAttachments = strAttachments + ";report.zip";
					strAttachmentsDisplay = strAttachmentsDisplay + ";report.zip";
				} catch (IOException e) {
					System.out.println("***FAILED generating .zip file");
				}
			}

			// + Create the body defaults
			String strSubject = new String(), strBody;
			// The body template carries {ObjectType}, {TabName}, {ObjectName}, {AdminFirstName}
			// and {AdminLastName}; replaceAll takes a regex, so the braces are escaped, and a '$'
			// or '\' in the inserted text is read as replacement syntax.
			String ssttrr = lastSelectedNode.GetObjectType();
			if (ssttrr == null)
				strBody = WidgetLocale.Lookup("_POPUP_MAILBODY_EXPORTNOTYPE_");
			else
				strBody = WidgetLocale.Lookup("_POPUP_MAILBODY_EXPORTWITHTYPE_").replaceAll(new String("\\{ObjectType\\}"),
						WidgetLocale.Lookup(ssttrr));
			strSubject = lastSelectedNode.GetSelectedPaneName();
			// An empty pane name falls back to the general tab name.
			if (!strSubject.equals(""))
				strBody = strBody.replaceAll(new String("\\{TabName\\}"), WidgetLocale.Lookup(strSubject));
			else 
				strBody = strBody.replaceAll(new String("\\{TabName\\}"), WidgetLocale.Lookup("_TABNAME_GENERAL_"));
			strBody = strBody.replaceAll(new String("\\{ObjectName\\}"), lastSelectedNode.GetObjectName());

			String adminfn = new String();
			String adminln = new String();
			Hashtable params2 = new Hashtable();
			params2.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
			params2.put(Handler.DB_PARAM_OBJECTID, this.GetCurrentUserId());

			if (lpProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params2)) {
				Vector vecAttr = lpProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vecAttr != null) {
					Hashtable value;
					// Only the first returned row supplies the administrator's names.
					value = (Hashtable) vecAttr.elementAt(0);
					adminfn = (String) value.get(Handler.DB_ATTRNAME_ADMIN_FIRSTNAME);
					adminln = (String) value.get(Handler.DB_ATTRNAME_ADMIN_LASTNAME);
				}
			}
			strBody = strBody.replaceAll(new String("\\{AdminFirstName\\}"), adminfn);
			strBody = strBody.replaceAll(new String("\\{AdminLastName\\}"), adminln);

			// + Run the Popup
			(new MailPopup(this, strAttachments, strAttachmentsDisplay,
					WidgetLocale.Lookup("_POPUP_MAIL_EXPORTSUBJECT_"), strBody)).setVisible(true);

			// + Delete generated files
			int lastPos = 0;
			int pos = 0;
			// remove each attachments separately
			if (strAttachments != null) {
				// The attachment list is split on ';' so every generated file is deleted, e.g.
				// "report.html;report.png;report.zip" removes three files, with the last name
				// handled after the loop.
				while (-1 != (pos = strAttachments.indexOf(";", lastPos))) {
					htmlFile = new File(strAttachments.substring(lastPos, pos));
					htmlFile.delete();
					lastPos = pos + 1;
				}
				if (lastPos < strAttachments.length()) {
					htmlFile = new File(strAttachments.substring(lastPos));
					htmlFile.delete();
				}
			}
			// These files are removed once setVisible returns, so the popup must be done with them
			// by then.
			if (dir.exists()) {
				File f[] = null;
				f = dir.listFiles();
				for (int i = 0; i < f.length; i++)
					f[i].delete();
				dir.delete();
			}
		}
		// Events management
		else if (event.getActionCommand().equals("event_upgradepackages")) {
			if (!CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_PACKAGEMANAGE)) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// perform the create upgrade packages operation
			Hashtable params = new Hashtable();
			if (lpProxy.PerformAction(Handler.DB_ACTNAME_CREATEUPGRADEPKG, params)) {
				int errorcode = lpProxy.GetLatestResult();
				// Zero, either "no data" code, or both codes added together all count as success;
				// any other result shows the generic upgrade-package error.
				if (errorcode != 0 && errorcode != Handler.V64_ERROR_NODATATOMAKEUPGRADEPKG
						&& errorcode != Handler.V64_ERROR_NODATATOMAKEONEOFFPKG
						&& errorcode != Handler.V64_ERROR_NODATATOMAKEUPGRADEPKG
								+ Handler.V64_ERROR_NODATATOMAKEONEOFFPKG)
					OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_MESSAGEBOX_CREATEUPGRADEPKG_"), JOptionPane.ERROR_MESSAGE);
			}
		} 
		else if (event.getActionCommand().equals("event_cleanuppackages")) {
			// perform the clean up packages operation
			Hashtable params = new Hashtable();
			// Only a failed action call is reported; the result code is not checked.
			if (!lpProxy.PerformAction(Handler.DB_ACTNAME_CLEANUPPAKAGES, params)) {
				JOptionPane.showMessageDialog(null, WidgetLocale.Lookup("_MESSAGEBOX_CLEANUPPACKAGES_"),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), JOptionPane.ERROR_MESSAGE);
			}
		} 
		
		else if (event.getActionCommand().equals("event_importoutofbox")) {
			String languages[] = null, lang = null;
			String ootitle = WidgetLocale.Lookup("_WINTITLE_IMPORT_OUTOFBOX_");
			String oomess = WidgetLocale.Lookup("_MESSAGEBOX_OUTOFBOX_CHOOSELANGUAGE_");
			lang = GetPreference("Language");
			// Select language list
			AgentEnum languagesList = new AgentEnum(Handler.DB_PARAM_ENUMOUTOFBOX);
			languages = languagesList.GetTranslatedNames();

			// The current Language preference, lowercased, selects the preset entry, and the
			// chosen translated name is mapped back to its value for the import.
			lang = languagesList.GetTranslatedValue(lang.toLowerCase());
			String responseVal = OptionPane.ShowInputDialog(this, ootitle, oomess, languages, lang, 4);
			lang = languagesList.GetValueFromTranslatedName(responseVal);
			ImportOutOfBox(lang, true);
		} 
		else if (event.getActionCommand().equals("import_opsteps")) {
			if (!CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_OPRULEMANAGE)) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			(new ScheduleDatePopup("_WINTITLE_STEPIMPORTSCHEDULE_POPUP_", "_POPUP_STEPIMPORTSCHEDULE_NOTE_", this,
					"ImportSteps", Handler.DB_ACTNAME_OPRULE_OPSTEPSIMPORT)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("import_reporttemplates")) {
			if (!CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_REPORTMANAGE)) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			(new ScheduleDatePopup("_WINTITLE_TEMPLATEIMPORTSCHEDULE_POPUP_", "_POPUP_TEMPLATEIMPORTSCHEDULE_NOTE_",
					this, "ImportReportTemplates", Handler.DB_ACTNAME_REPORT_TEMPLATEIMPORT)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("Import_checkscripts")) {
			if (!CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE)) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			(new ScheduleDatePopup("_WINTITLE_CHECKSCRIPTSIMPORTSCHEDULE_POPUP_",
					"_POPUP_CHECKSCRIPTSIMPORTSCHEDULE_NOTE_", this, "ImportCheckScripts",
					Handler.DB_ACTNAME_CHECKSCRIPTSIMPORT)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("import_advisories")) {
			if (!CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_VULNERABILITYMANAGE)) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			(new ScheduleDatePopup("_WINTITLE_ADVISORIESIMPORTSCHEDULE_POPUP_",
					"_POPUP_ADVISORIESIMPORTSCHEDULE_NOTE_", this, "ImportAdvisories",
					Handler.DB_ACTNAME_ADVISORIESIMPORT)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("import_rules")) {
			// Rule import needs the same capability as advisory import.
			if (!CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_VULNERABILITYMANAGE)) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			(new ScheduleDatePopup("_WINTITLE_RULESIMPORTSCHEDULE_POPUP_", "_POPUP_RULESIMPORTSCHEDULE_NOTE_", this,
					"V64DbImportNewRules", Handler.DB_ACTNAME_RULESIMPORT)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("import_tutorials")) {
			// nothing to do
		}
		// Menus management
		else if (event.getActionCommand().equals("event_currentuser")) {
			(new AdministratorPropertiesPopup(Handler.OBJECTTYPE_ADMINISTRATOR, this.GetCurrentUserId(), this, true,
					false)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("user_prefs")) {
			(new PreferencesWindow(this)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("event_exit")) {
			// unregister the Administration console 
			Hashtable params = new Hashtable();
			// The console is unregistered before the form exits; the result of that call is
			// ignored.
			agentAdminPrefProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_UNREGISTERCONSOLE, params);
			ExitForm();
		} 
		else if (event.getActionCommand().equals("event_saveview")) {
			// Activate the SaveViewPopup
			(new SaveViewPopup(this, lastSelectedNode)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("event_printview")) {
			ConsolePane selectedPane = null;
			if ((selectedPane = lastSelectedNode.GetSelectedPane()) != null) {
				if (selectedPane instanceof ConsolePaneDataTable) {
					// A single-page table prints at once; for several pages the user picks pages
					// first.
					if (lastSelectedNode.GetSelectedDataTable().GetCountTotalPages() == 1)
						(new PrintViewPopup(this, lastSelectedNode, false)).setVisible(true);
					else {
						// Auto refresh is paused while the page selection popup is open and
						// resumes when setVisible returns.
						if (selectedPane.IsAutoRefresh()) {
							// stop to refresh
							this.StopAutoRefreshTimer();
							(new SelectPrintPagesPopup(this, lastSelectedNode)).setVisible(true);
							// restart to refresh
							this.StartAutoRefreshTimer();
						} else
							(new SelectPrintPagesPopup(this, lastSelectedNode)).setVisible(true);
					}
				} else {
					if (selectedPane instanceof ConsolePaneAssetSummary)
						((ConsolePaneAssetSummary) lastSelectedNode.GetSelectedPane()).Print();
					// Print other content
					else
						this.Print(selectedPane);
				}
			}
		} 
		else if (event.getActionCommand().equals("event_export")) {
			String strObjType = lastSelectedNode.GetObjectType();
			Integer nObjID = lastSelectedNode.GetObjectId();

			// OSD object types are exported through the node's direct-access agent; a positive
			// result is looked up as an error key, e.g. 12 gives "_ERRORCODE_12_", zero means
			// success, and a negative result shows nothing.
			if (strObjType != null && strObjType.startsWith("_OBJECTTYPE_OSD_")) {
				int ret = OSDTools.ExportObject(this, lastSelectedNode.GetDirectAccessAgent(), nObjID, strObjType, this);
				if (ret > 0)
					OptionPane.ShowMessageDialog(
							this,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
							WidgetLocale.Lookup("_ERRORCODE_" + ret + "_"),
							JOptionPane.WARNING_MESSAGE);
				else if (ret == 0)
					OptionPane.ShowMessageDialog(
							this,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("OSD_EndedWithNoError"),
							JOptionPane.INFORMATION_MESSAGE);

				strObjType = null;
				nObjID = null;
				return;
			}

			Hashtable params = new Hashtable();
			params.put(Handler.DB_PARAM_OBJECTTYPE, strObjType);
			params.put(Handler.DB_PARAM_OBJECTID, nObjID);
			// For a device group, a dialog answer of 1 adds the direct-subgroups relation; any
			// other answer exports the group alone.
			if (strObjType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
				// Ask if subgroups are to be exported
				if (OptionPane.ShowConfirmDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
						WidgetLocale.Lookup("_MESSAGEBOX_EXPORT_SUBGROUPS_"), 3) == 1)
					params.put("Relation", Handler.DB_RELATION_DIRECTSUBGROUPS);
			}

			// Ask for a file
			File fExport = ChooseFile();
			// A cancelled file choice ends here, before the export action is sent.
			if (fExport == null)
				return;

			// Perform the export operation
			if (lpProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_EXPORT, params)) {
				if (lpProxy.GetLatestResult() == 0) {
					Vector output, pathVector;
					// Inventory filters and patch groups also return a related path list, which is
					// written with the main one.
					if (strObjType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER)
							|| strObjType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER)
							|| strObjType.equals(Handler.OBJECTTYPE_PATCHGROUP)) {
						pathVector = lpProxy.GetFieldAsVector(Handler.DB_PARAM_PATH);
						output = lpProxy.GetFieldAsVector(Handler.DB_PARAM_RELATED_PATH);
					} else {
						pathVector = lpProxy.GetFieldAsVector(Handler.DB_PARAM_PATH);
						output = null;
					}
					this.WriteExportFile(fExport, pathVector, output, lpProxy);
				}
			} else
				System.out.println("FAILED ************" + params);

			lpProxy = null;
		} 
		else if (event.getActionCommand().equals("event_import")) {
			// Ask for a file
			// The file contents are read as a byte array and decoded as UTF-8
			String strObjType = lastSelectedNode.GetObjectType();
			String str_data = new String();
			String str_data2 = new String();

			if (strObjType != null && strObjType.startsWith("_OBJECTTYPE_OSD_")) {
				// OSD imports use the same result convention as OSD exports, but a positive result
				// is shown as an error.
				int ret = OSDTools.ImportObject(this, lastSelectedNode.GetDirectAccessAgent(), this);
				if (ret > 0)
					OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + ret + "_"), JOptionPane.ERROR_MESSAGE);
				else if (ret == 0)
					OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("OSD_EndedWithNoError"), JOptionPane.INFORMATION_MESSAGE);

				strObjType = null;
				return;
			}

			// Choose file
			JFileChooser chooser = new JFileChooser();
			// Only Xml
			FileFilter filter = new FileFilter() {
				@Override
				public boolean accept(File file) {
					if (file.isDirectory()) {
						return true;
					}
					String extension = file.getName();
					if (extension.endsWith(".xml"))
						return true;
					return false;
				}

				@Override
				public String getDescription() {
					return "XML Files";
				}
			};
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(filter);
			chooser.setDialogTitle(WidgetLocale.Lookup("_WINTITLE_IMPORT_POPUP_"));

			// Select preference directory if specified
			String strExportDir = GetPreference("SavingDirectory");
			if (strExportDir != null)
				chooser.setCurrentDirectory(new File(strExportDir));

			// Display the open dialog and store the saving directory path
			int retVal = chooser.showOpenDialog(this);
			// The browsed directory is saved even when the dialog is cancelled, with '\' turned
			// into '/'.
			SetPreference("SavingDirectory", chooser.getCurrentDirectory().getAbsolutePath().replace('\\', '/'));

			if (retVal != JFileChooser.APPROVE_OPTION)
				return;
			File curfile = chooser.getSelectedFile();
			File curfile2 = null;

			if (curfile == null) {
			} 
			else {
				// Define the file
				if (lastSelectedNode.GetObjectType() == null) {
				}
				else if (lastSelectedNode.toString().equals(WidgetLocale.Lookup("_NODENAME_INVENTORYFILTERS_"))
						|| lastSelectedNode.GetObjectType().equals(Handler.OBJECTTYPE_HWINVENTORYFILTER)
						|| lastSelectedNode.GetObjectType().equals(Handler.OBJECTTYPE_SWINVENTORYFILTER)) {
					String strPath = curfile.getAbsolutePath();
					// Inventory filters need a companion file next to the chosen one, e.g.
					// "filters.xml" pairs with "filters_config.xml"; the file filter guarantees
					// the name contains ".xml".
					strPath = strPath.substring(0, strPath.lastIndexOf(".xml")) + "_config.xml";
					curfile2 = new File(strPath);
					if (!curfile2.exists()) {
						OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERROR_XMLFILENOTFOUND_"), JOptionPane.ERROR_MESSAGE);
						return;
					}
				} 
				else if (lastSelectedNode.GetObjectType().equals(Handler.OBJECTTYPE_PATCHGROUP_FOLDER)) {
					String strPath = curfile.getAbsolutePath();
					strPath = strPath.substring(0, strPath.lastIndexOf(".xml")) + "_config.xml";
					curfile2 = new File(strPath);
					if (!curfile2.exists()) {
						// the selected file may itself be the configuration file
						String bkpPath = curfile.getAbsolutePath();
						strPath = curfile.getAbsolutePath();
						// When a file such as "pg_config.xml" is chosen, its companion
						// "pg_config_config.xml" is not found, so the "_config.xml" suffix is cut
						// to get "pg.xml" as the main file and the chosen file becomes the
						// configuration file.
						strPath = strPath.substring(0, strPath.lastIndexOf("_config.xml")) + ".xml";
						curfile = new File(strPath);
						if (!curfile.exists()) {
							OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_ERROR_XMLFILENOTFOUND_"), JOptionPane.ERROR_MESSAGE);
							return;
						} 
						else {
							curfile2 = new File(bkpPath);
							if (!curfile2.exists()) {
								OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										WidgetLocale.Lookup("_ERROR_XMLFILENOTFOUND_"), JOptionPane.ERROR_MESSAGE);
								return;
							}
						}
					}
				}
				// The main file must exist whichever branch resolved it.
				if (!curfile.exists()) {
					OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERROR_XMLFILENOTFOUND_") + "\n" + curfile.getName(),
							JOptionPane.ERROR_MESSAGE);
					return;
				} 
				else {
					// get file content
					try {
						long longlen = curfile.length();
						InputStream instr = new FileInputStream(curfile);

						// The whole file is held in one byte array, so anything over
						// Integer.MAX_VALUE bytes is refused; the message shows 2147483647 /
						// 1048576 = 2047 MB.
						if (longlen > Integer.MAX_VALUE) // file too big
						{
							OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_MESSAGEBOX_FILEISTOOLARGE_") + " " + Integer.MAX_VALUE
											/ (1024 * 1024) + WidgetLocale.Lookup("_MISC_MB_"),
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						byte[] mybytearray = new byte[(int) longlen];
						int count;
						int offset = 0;

						// Read in the bytes
						while (offset < mybytearray.length
								&& (count = instr.read(mybytearray, offset, mybytearray.length - offset)) >= 0)
							offset += count;

						// Ensure all the bytes have been read in
						if (offset < mybytearray.length) {
							throw new IOException("Could not completely read file " + curfile.getName());
						}

						// decode as UTF-8 and strip a byte order mark
						str_data = new String(mybytearray, "utf-8");
						// A UTF-8 byte order mark decodes to U+FEFF, so one leading character is
						// dropped before the text is sent.
						if (str_data.startsWith("\uFEFF") || str_data.startsWith("\uFFFE"))
							str_data = str_data.substring(1);

						// close the input stream
						instr.close();
					} catch (IOException e) {
						// After a read failure the matching text stays empty.
						System.out.println("*** Could not read " + curfile.getAbsolutePath());
					}
				}
				// A second file is read only when a companion was resolved above; otherwise the
				// related value is sent as an empty string.
				if (curfile2 != null) { // get the file content
					try {
						long longlen = curfile2.length();
						InputStream instr = new FileInputStream(curfile2);

						if (longlen > Integer.MAX_VALUE) // file too big
						{
							OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_MESSAGEBOX_FILEISTOOLARGE_") + " " + Integer.MAX_VALUE
											/ (1024 * 1024) + WidgetLocale.Lookup("_MISC_MB_"),
									JOptionPane.ERROR_MESSAGE);
							return;
						}

						// Create the byte array to hold the data
						byte[] mybytearray = new byte[(int) longlen];
						int count;
						int offset = 0;

						// Read in the bytes
						while (offset < mybytearray.length
								&& (count = instr.read(mybytearray, offset, mybytearray.length - offset)) >= 0) {
							offset += count;
						}

						// Ensure all the bytes have been read in
						if (offset < mybytearray.length) {
							throw new IOException("Could not completely read file " + curfile2.getName());
						}

						// decode as UTF-8 and strip a byte order mark
						str_data2 = new String(mybytearray, "utf-8");
						if (str_data2.startsWith("\uFEFF") || str_data2.startsWith("\uFFFE"))
							str_data2 = str_data2.substring(1);

						// close the input stream
						instr.close();
					} catch (IOException e) {
						System.out.println("*** Could not read " + curfile2.getAbsolutePath());
					}
				}
			}
			// + Import into the database
			Hashtable params = new Hashtable();
			// Objects are checked on import, and the results popup opens only when the agent
			// returns a result list.
			params.put(Handler.DB_PARAM_VALUE, str_data);
			params.put(Handler.DB_PARAM_RELATED_VALUE, str_data2);
			params.put(Handler.DB_PARAM_CHECKOBJECTS, "true");

			if (lpProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_IMPORT, params)) {
				Vector vecImportResults = lpProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vecImportResults != null) {
					// Display the result
					(new ImportResultsPopup(vecImportResults, str_data, str_data2, "", this, true)).setVisible(true);
				}
			} else
				System.out.println("FAILED ************" + params);
		} 
		else if (event.getActionCommand().equals("help_on_tableofcontents")) {
			this.HelpRequestedOnTOC();
		} 
		else if (event.getActionCommand().equals("help_on_consolenode")) {
			// The modifier test needs an exact match, so a click with Shift or Ctrl held does
			// nothing unless menu actions are enabled.
			if (event.getModifiers() == InputEvent.BUTTON1_MASK || this.GetEnableMenuAction())
			this.HelpRequestedOnNode();
		} 
		else if (event.getActionCommand().equals("event_edit_properties")) {
			if (event.getModifiers() == InputEvent.BUTTON1_MASK || this.GetEnableMenuAction())
				GetSelectedConsoleNode().actionPerformed(event);
		} 
		else if (event.getActionCommand().equals("help_on_tabpane")) {
			this.HelpRequestedOnTab();
		} 
		else if (event.getActionCommand().equals("event_about")) {
			this.OpenAboutPopup();
		} 
		else if (event.getActionCommand().equals("event_collapse")) {
			// After collapsing, the root is selected and expanded again so its children stay
			// visible.
			treeMain.collapseAll();
			treeMain.setSelectionRow(0);
			treeMain.expandPath(treeMain.getSelectionPath());
			treeMain.setBackground(new Color(242, 248, 253));
		} 
		else if (event.getActionCommand().equals("event_list")) {
			// The view type is saved first; only a DataTableChildren pane reloads now.
			SetPreference("ViewType", "_MENU_VIEWLIST_");
			boolean needReloading = false;
			ConsolePane selectedPane = null;

			selectedPane = lastSelectedNode.GetSelectedPane();
			if (selectedPane instanceof DataTableChildren)
				needReloading = true;
			if (needReloading)
				selectedPane.startReloadAsync();
		} 
		else if (event.getActionCommand().equals("event_details")) {
			SetPreference("ViewType", "_MENU_VIEWDETAILS_");
			boolean needReloading = false;
			ConsolePane selectedPane = null;

			selectedPane = lastSelectedNode.GetSelectedPane();
			if (selectedPane instanceof DataTableChildren)
				needReloading = true;
			if (needReloading)
				selectedPane.startReloadAsync();
		} 
		else if (event.getActionCommand().equals("event_rollout_wizard")) {
			// The wizard name passed on is the action command itself.
			this.LaunchWizard("event_rollout_wizard");
		} 
		else if (event.getActionCommand().equals("event_patchpremium_wizard")) {
			this.LaunchWizard("event_patchpremium_wizard");
		} 
		else if (event.getActionCommand().equals("event_softwarepackaging_wizard")) {
			this.LaunchWizard("event_softwarepackaging_wizard");
		} 
		else if (event.getActionCommand().equals("event_oprulecreation_wizard")) {
			this.LaunchWizard("event_oprulecreation_wizard");
		} 
		else if (event.getActionCommand().equals("event_opruledeployment_wizard")) {
			this.LaunchWizard("event_opruledeployment_wizard");
		} 
		else if (event.getActionCommand().equals("event_packagedeployment_wizard")) {
			this.LaunchWizard("event_packagedeployment_wizard");
		} 
		else if (event.getActionCommand().equals("event_vulnerability_wizard")) {
			this.LaunchWizard("event_vulnerability_wizard");
		} 
		else if (event.getActionCommand().equals("event_assetdiscovery_wizard")) {
			this.LaunchWizard("event_assetdiscovery_wizard");
		} 
		else if (event.getActionCommand().equals("event_osd_wizard")) {
			this.LaunchWizard("event_osd_wizard");
		} 
		else if (event.getActionCommand().equals("event_report_wizard")) {
			this.LaunchWizard("event_report_wizard");
		} 
		else if (event.getActionCommand().equals("event_applistcreate_wizard")) {
			this.LaunchWizard("event_applistcreate_wizard");
		} 
		else {
			// Commands not matched above are passed to the selected console node.
			GetSelectedConsoleNode().actionPerformed(event);
		}
		lpProxy = null;
	}
}
