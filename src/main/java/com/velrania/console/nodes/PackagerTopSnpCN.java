/*
 * Serves as the top tree node for SNP packages, with the same create, destroy, cut, copy and paste
 * handling as the RPM node but no packaging wizard. Clipboard entries use the SNP parameter keys
 * and the ".snp" suffix and are pasted with the SNP paste action. Package creation opens
 * PkgSnpCreatePopup with no reload afterwards. Destroy reloads childrenTable only after the user
 * confirms. The constructor also asks the console whether this folder object is a top node and
 * turns on the destroy button.
 */
package com.velrania.console.nodes;

import com.velrania.console.popup.PkgSnpCreatePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class PackagerTopSnpCN extends PackagerBase implements ActionListener
{
	private String strExtension = ".snp";
	/**
	 * Agent proxy passed to the creation popup and used to send paste actions.
	 */
	private AgentXmlProxy clientAgent;
   private ConsoleNodeServices consoleNodeServices;
	private boolean fIsTopNode = false;
	private Integer iObjectId;
	/**
	 * Create a new <strong>PackagerTopSnpCN</strong> Object.
	 */
	public PackagerTopSnpCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent, Integer iObjectId)
	{
		super(consoleNodeServices, clientAgent, iObjectId, WidgetLocale.Lookup("_NODENAME_SNPPACKAGES_"), "SNP", new String(), null, false);

		this.consoleNodeServices = consoleNodeServices;
		this.clientAgent = clientAgent;
		this.iObjectId = iObjectId;
	   // Must run after iObjectId is assigned, since the lookup uses that field.
	   fIsTopNode = this.GetConsole().IsTopNode(Handler.OBJECTTYPE_OPPKG_FOLDER, this.iObjectId);

		// Turns on the destroy button for this node; the RPM node does not make this call.
		SetHasDestroyButton(true);
	}


	/**
	 * Add action layers to the packager node
	 *
	 */
	public Vector GetActionLayer(int iLayer)
	{

		// A null base result is replaced so callers always receive a vector to append to.
		Vector vecRet = super.GetActionLayer(iLayer);

		if (vecRet == null)
			vecRet = new Vector();

		// Only layers 9 and 6 get the create actions, and this node offers no packaging
		// wizard.
		if (iLayer == DynamicActions.ZONE_TABLE_MISC || iLayer == DynamicActions.ZONE_JTREE_MISC)
		{
			// Create package folder
			vecRet.add(new ActionItem("_ACTION_CREATE_PACKAGEFOLDER_",
			                          "_TOOLTIP_CREATE_PACKAGEFOLDER_",
			                          "menus/folder_create.png",
			                          EVENT_CREATE_PACKAGEDIR, this, 1)
			{
				// Enabled only with the distribution license feature and fManagePkg; the selection
				// arguments are not used.
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					setEnabled(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION)
					           &&
					           fManagePkg);
				}
			});

			// Create package
			vecRet.add(new ActionItem("_ACTION_CREATE_PACKAGE_",
			                          "_TOOLTIP_CREATE_PACKAGE_",
			                          "device/packager/package_create.gif",
			                          EVENT_CREATE_PACKAGE, this, 1)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					setEnabled(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION)
					           &&
					           fManagePkg);
				}
			});
		}


		return vecRet;
	}

	public String GetOnlineHelpID()
	{
		return "swd/swd_con_packagersnp";
	}
	public String GetNodeIconId()
	{ return "device/packager/folder.gif"; }

	public String GetHeaderIconId()
	{ return "device/packager/folder_l.gif"; }

	public String GetObjectType()
	{ return Handler.OBJECTTYPE_PACKAGE; }

/**
	 * Action handler
	 *
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		// Only opens the popup; unlike folder creation, the table is not reloaded here.
		if (actionEvent.getActionCommand().equals(EVENT_CREATE_PACKAGE))
		{
			// create the package creation popup
			PkgSnpCreatePopup popCreatePackage = new PkgSnpCreatePopup(GetConsole(), GetRelativePath(), clientAgent);
			popCreatePackage.show();
		}
		else if (actionEvent.getActionCommand().equals("event_destroy"))
		{
			// Destroy needs write capability on package operations; otherwise the branch does
			// nothing.
			if(CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG,
			                                                    Handler.CAPOPERATION_WRITE))
			{
				Vector vecSelectedRows = GetBaseTable().GetSelectedRows();
				// If the user declines, nothing is destroyed and no reload happens.
				if(GetUserDestroyConfirm())
				{
					for (int i = vecSelectedRows.size() - 1; i >= 0; i--)
					{
						Hashtable htParams = new Hashtable();
						Integer iCurrentRowIndex = (Integer)vecSelectedRows.elementAt(i);
						String strSelectedPackage = (String)GetBaseTable().GetNamesColumn().GetAt(
						    iCurrentRowIndex);
						// The row index also selects the tree child, so table and tree order must
						// match.
						ConsoleNode selectedNode = (ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(iCurrentRowIndex)).
						                           getUserObject();
						// The child's icon alone decides whether DestroyPackage is told it is a
						// folder.
						if ("device/packager/folder.gif".equals(selectedNode.GetNodeIconId()))
						{
							DestroyPackage(strSelectedPackage, true);
						}
						else
							DestroyPackage(strSelectedPackage, false);
					}
					// Reloads childrenTable, where the RPM node reloads GetBaseTable().
					childrenTable.Reload();
				}
			}
		}
		else if (actionEvent.getActionCommand().equals(EVENT_CREATE_PACKAGEDIR))
		{
			if (CreatePackageDir())
				this.GetBaseTable().Reload();
		}
		else if (actionEvent.getActionCommand().equals("event_cut_from_current_table"))
		{
			// Replacing the vector discards any earlier clipboard, even when nothing is selected.
			vecCopiedPackages = new Vector();
			Vector vecSelectedRows = GetBaseTable().GetSelectedRows();
			for (int i = vecSelectedRows.size() - 1; i >= 0; i--)
			{
				Hashtable htParams = new Hashtable();
				Integer iCurrentRowIndex = (Integer)vecSelectedRows.elementAt(i);
				String strSelectedPackage = (String)GetBaseTable().GetNamesColumn().GetAt(
				    iCurrentRowIndex);
				ConsoleNode selectedNode = (ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(iCurrentRowIndex)).
				                           getUserObject();
				String strIconReturned = selectedNode.GetNodeIconId();

				// For example, path "apps" and row "viewer" give "apps/viewer", sent as
				// "apps/viewer.snp" for a package.
				String strPathToSend = GetRelativePath();
				if (strPathToSend.length() > 0)
					strPathToSend += "/";
				strPathToSend += strSelectedPackage;
				if ("device/packager/folder.gif".equals(strIconReturned))
				{
					htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
					htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strPathToSend);
				}
				else
				{
					htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
					htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strPathToSend + ".snp");
				}
				// Entries are only marked CUT here; the move happens at paste time.
				htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_COPYORCUT, "CUT");
				vecCopiedPackages.add(htParams);
			}
			GetBaseTable().Reload();
		}
		else if (actionEvent.getActionCommand().equals("event_copy_from_current_table"))
		{
			vecCopiedPackages = new Vector();
			Vector vecSelectedRows = GetBaseTable().GetSelectedRows();
			for (int i = vecSelectedRows.size() - 1; i >= 0; i--)
			{
				Hashtable htParams = new Hashtable();
				Integer iCurrentRowIndex = (Integer)vecSelectedRows.elementAt(i);
				String strSelectedPackage = (String)GetBaseTable().GetNamesColumn().GetAt(
				    iCurrentRowIndex);
				ConsoleNode selectedNode = (ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(iCurrentRowIndex)).
				                           getUserObject();
				String strIconReturned = selectedNode.GetNodeIconId();

				String strPathToSend = GetRelativePath();
				if (strPathToSend.length() > 0)
					strPathToSend += "/";
				strPathToSend += strSelectedPackage;
				if ("device/packager/folder.gif".equals(strIconReturned))
				{
					htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
					htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strPathToSend);
				}
				else
				{
					htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
					htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strPathToSend + ".snp");
				}
				// Same entries as the cut branch, tagged COPY so they stay after pasting.
				htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_COPYORCUT, "COPY");
				vecCopiedPackages.add(htParams);
			}
			GetBaseTable().Reload();
		}
		else if (actionEvent.getActionCommand().equals("event_paste_to_current_table"))
		{
			// Without write capability the paste returns early and the clipboard stays as it was.
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE))
				return;
			if (vecCopiedPackages.size() > 0)
			{
				Vector vecFailedPackages = new Vector();
				for (int i = 0; i < vecCopiedPackages.size(); i++)
				{
					Hashtable htTempParams = (Hashtable)vecCopiedPackages.elementAt(i);
					String strPath = GetRelativePath();
					htTempParams.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strPath);
					// The target path is set on each entry at paste time; a failure is reported and
					// kept, and the loop continues.
					boolean fPasted = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_PASTE, htTempParams);
					// A nonzero agent result after a successful send shows the localized error for
					// that code, such as "_ERRORCODE_5_" for result 5.
					if (fPasted && clientAgent.GetLatestResult() != 0)
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					if (! fPasted || clientAgent.GetLatestResult() != 0)
					{
						System.out.println("*** Action CUSTOM_COPY failed");
						vecFailedPackages.add(htTempParams);
					}
				}
				this.GetBaseTable().Reload();
				// All entries share one flag, so the first decides: a cut keeps only its failed
				// entries after pasting, a copy stays for further pastes.
				if (((String)(((Hashtable)vecCopiedPackages.elementAt(0)).get(Handler.AGTMOD_PARAM_PACKAGERSNP_COPYORCUT))).equals("CUT"))
					vecCopiedPackages = vecFailedPackages;
			}
		}
		else
		{
			super.actionPerformed(actionEvent);
		}
	}

	 // Used to copy Packages
	 public Vector vecCopiedPackages = new Vector();

	 /**
	  * These strings tie the ActionItems to the branches of actionPerformed.
	  */
	 public static final String EVENT_CREATE_PACKAGE = "event_create_package";
	 public static final String EVENT_CREATE_PACKAGEDIR = "event_create_packagedir";
}
