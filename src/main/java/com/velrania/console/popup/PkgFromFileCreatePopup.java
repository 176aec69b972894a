/*
 * Lets the user pick an .msi or .rpm file in the inherited remote file browser, choose an archive
 * type and a publish folder, and asks the agent to build a package from that file.
 * CreateAndPlaceObjects adds the archive-type combo box, a read-only virtual-path field and a
 * button whose folder selector writes its choice back into that field. OkClicked puts the selected
 * file, stored path, creation type, archive type and virtual path into a parameter table, runs the
 * MSI or RPM agent action and checks the agent's latest result code. On success the file's base
 * name is stored for GetPackageName and the window closes.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.MsiPackagerUtils;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * The package type is fixed at construction, and every branch tests only for MSI_PACKAGE, so any
 * value other than MSI_PACKAGE is handled as RPM.
 */
public class PkgFromFileCreatePopup extends RemoteBrowserPopup
{
	private JComboBox ComboBoxArchiveType;
	private JTextField	textFieldVirtualPath;
	
	private int           								iPackageType;
	private ConsoleNodeServices							consoleServices;
	private AgentXmlProxy								clientAgent;
	/**
	 * Folder of the selected file, sent as the packager path and, for MSI, joined with the file
	 * name to locate the file to zip.
	 */
	private String   			   						strPath;
	/**
	 * Base name without extension of the created package, set at the end of a successful OkClicked
	 * or through SetPackageName; null until then.
	 */
	private String										strPackageName;
	private String										strCreationType;

	public static final int MSI_PACKAGE = 1;
	public static final int RPM_PACKAGE = 2;

	/**
	 * The super call must come first, so the tab title key and the one-entry extension filter
	 * (".msi" or ".rpm") are chosen inline from iPackageTypeIn, with the filter vector built by a
	 * static helper; the fields are assigned only after super returns.
	 */
	public PkgFromFileCreatePopup(String strTitle, ConsoleNodeServices consoleSvcs, AgentXmlProxy clientAgentIn, int iPackageTypeIn, String strPathIn, String strCreationTypeIn)
	{
		//
		// Call the super-class's constructor.
		//
		super(WidgetLocale.Lookup((iPackageTypeIn == MSI_PACKAGE) ? "_TABNAME_MSIPACKAGES_" : "_TABNAME_RPMPACKAGES_"), strTitle, consoleSvcs, clientAgentIn,
			  "_NODENAME_AVAILABLEDRIVES_",
			  true, false, false, GetInitializedVector((iPackageTypeIn == MSI_PACKAGE) ? ".msi" : ".rpm"));
		
		iPackageType = iPackageTypeIn;
		clientAgent = clientAgentIn;
		consoleServices = consoleSvcs;
		
		strPath = strPathIn;
		
		strCreationType = strCreationTypeIn;
	}

	/**
	 * Builds the inherited browser first, then places a grid panel in the SOUTH of superPanel with
	 * the archive type in row 1 and the virtual path in row 2, whose third column holds the folder
	 * button.
	 */
	protected void CreateAndPlaceObjects()
	{
		super.CreateAndPlaceObjects();

		Vector vectorArchiveType = new Vector();
		vectorArchiveType.add("ZIP");
		vectorArchiveType.add("PKG");

		//
		// Create a JPanel for additional components.
		//
		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.setLayout(new GridBagLayout());

		GridBagConstraints gbcLblPkgArchiveType = new GridBagConstraints();
		gbcLblPkgArchiveType.gridx = 0;
		gbcLblPkgArchiveType.gridy = 1;
		gbcLblPkgArchiveType.anchor = GridBagConstraints.WEST;
		gbcLblPkgArchiveType.insets = new Insets (10, 10, 10, 10);

		JLabel lblArchiveType = new JLabel(WidgetLocale.Lookup("_DB_ATTR_ARCHIVETYPE_"));
		lblArchiveType.setFont(DefaultFontPB);
		panel2.add(lblArchiveType, gbcLblPkgArchiveType);

		GridBagConstraints gbcComboBoxArchiveType = new GridBagConstraints();
		gbcComboBoxArchiveType.gridx = 1;
		gbcComboBoxArchiveType.gridy = 1;
		gbcComboBoxArchiveType.fill = GridBagConstraints.HORIZONTAL;
		gbcComboBoxArchiveType.insets = new Insets (10, 10, 10, 10);

		ComboBoxArchiveType = new JComboBox(vectorArchiveType);
		ComboBoxArchiveType.setUI(new MetalComboBoxUI());
		ComboBoxArchiveType.setFont(DefaultFontPB);
		ComboBoxArchiveType.setSelectedIndex(0);
		panel2.add(ComboBoxArchiveType, gbcComboBoxArchiveType);

		GridBagConstraints gbcLblPkgVirtualPath = new GridBagConstraints();
		gbcLblPkgVirtualPath.gridx = 0;
		gbcLblPkgVirtualPath.gridy = 2;
		gbcLblPkgVirtualPath.anchor = GridBagConstraints.WEST;
		gbcLblPkgVirtualPath.insets = new Insets (10, 10, 10, 10);
		JLabel lblPkgVirtualPath = new JLabel(WidgetLocale.Lookup("_DB_ATTR_PUBLISHVIRTUALPATH_"));
		lblPkgVirtualPath.setFont(DefaultFontPB);

		panel2.add(lblPkgVirtualPath, gbcLblPkgVirtualPath);

		GridBagConstraints gbcTxtFieldPkgVirtualPath = new GridBagConstraints();
		gbcTxtFieldPkgVirtualPath.gridx = 1;
		gbcTxtFieldPkgVirtualPath.gridy = 2;
		gbcTxtFieldPkgVirtualPath.fill = GridBagConstraints.HORIZONTAL;
		gbcTxtFieldPkgVirtualPath.weightx = 1.;
		gbcTxtFieldPkgVirtualPath.insets = new Insets (10, 10, 10, 10);
		textFieldVirtualPath = new JTextField();
		textFieldVirtualPath.setFont(DefaultFontPB);
		// Disabled, so the path can change only through the folder button's selector, which
		// accepts only folders the user may write to.
		textFieldVirtualPath.setEnabled(false);

		panel2.add(textFieldVirtualPath, gbcTxtFieldPkgVirtualPath);

		Hashtable     hashtable     = null;
		Integer        nObjectId      = null;
		boolean       fUserHasAccess = false;

		// Get the top package node.
		hashtable = GetConsole().GetTopNodeParams(Handler.OBJECTTYPE_OPPKG_FOLDER);

		// If we have the top node and write access to it, use it as the default virtual path.
		if( hashtable != null )
		{
			nObjectId  = (Integer)hashtable.get(Handler.DB_PARAM_OBJECTID);
			fUserHasAccess = ObjectTools.CheckAdminAccess(nObjectId, Handler.OBJECTTYPE_OPPKG_FOLDER, GetConsole(), Handler.CAPOPERATION_WRITE);
			// The field shows the localized top-node label; OkClicked maps that text back to the
			// unlocalized name before sending it.
			if(fUserHasAccess)
				textFieldVirtualPath.setText(WidgetLocale.Lookup((String)hashtable.get(Handler.DB_PARAM_OBJECTNAME)));
		}

		JButton  buttonPackageSelectFolder = new JButton("....");
		buttonPackageSelectFolder.setPreferredSize(new Dimension(23, 23));
		buttonPackageSelectFolder.setMinimumSize(new Dimension(23, 23));
		buttonPackageSelectFolder.setMaximumSize(new Dimension(23, 23));
		buttonPackageSelectFolder.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SELECTPARENT_"));
		buttonPackageSelectFolder.addActionListener(
			new ActionListener()
		{
			public void actionPerformed(ActionEvent e2)
			{
				// Folder selector with single selection and a create-folder panel; its OkClicked
				// override fills the virtual-path field only with a folder that passes the write
				// check, then closes.
				SelectObjectPopup selectPopup = new SelectObjectPopup
					(GetConsole(),
						null,
						Handler.OBJECTTYPE_OPPKG_FOLDER,
						Handler.OBJECTTYPE_OPPKG,
						Handler.OBJECTTYPE_OPPKG_FOLDER,
						"_WINTITLE_SELECTPARENT_POPUP_",
						"",
						null,
						SelectBasePopup.SELECT_GROUP,
						false
					)
					{
						public void CreateAndPlaceObjects(boolean fAddClientSideData)
						{
							SetMultiSelectionEnabled(false);
							AddCreatePanel("_DB_NEW_PKGFOLDER_", new Integer(0));
							super.CreateAndPlaceObjects(fAddClientSideData);
							SetSelectionRoot();
						}

						protected void OkClicked()
						{
							// Declare variables.
							Vector      vectorConsoleNodes = null;
							Hashtable    hashConsoleNode    = null;
							Integer        nPackageId         = null;
							String        strPackageName     = null;
							//
							// Get the selections.
							//
							vectorConsoleNodes = GetSelectedObject();

							// If no selections made, do nothing or close the popup window.
							if( vectorConsoleNodes.size() == 0 )
							{
								// With nothing selected, the selector closes only when the confirm
								// dialog returns 1; any other answer leaves it open for another
								// choice.
								if( OptionPane.ShowConfirmDialog(
									consoleServices,
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
									WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"),
									JOptionPane.INFORMATION_MESSAGE ) == 1 )
									CloseWindow();
								return;
							}
							
							hashConsoleNode = (Hashtable)vectorConsoleNodes.elementAt(0);
							//
							// Get the information of interest.
							//
							nPackageId     = (Integer)hashConsoleNode.get(Handler.DB_PARAM_OBJECTID);
							strPackageName = (String)hashConsoleNode.get(Handler.DB_PARAM_OBJECTNAME);
							
							// Write access is checked again for the chosen folder; on denial an
							// error is shown, the selector stays open and the virtual-path field
							// keeps its old value.
							boolean fUserHasAccess = ObjectTools.CheckAdminAccess(nPackageId, Handler.OBJECTTYPE_OPPKG_FOLDER, consoleServices, Handler.CAPOPERATION_WRITE);
							
							if(!fUserHasAccess)
							{
								 OptionPane.ShowMessageDialog
								 (GetConsole(),
									 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									 WidgetLocale.Lookup("_ERRORCODE_12_"),
									 JOptionPane.ERROR_MESSAGE);
								 return;
							}
							
							textFieldVirtualPath.setText(strPackageName);

							CloseWindow();
						}
					};
				selectPopup.setVisible(true);
			}
		});

		// The text field's constraints object is reused for the button in column 2 with no
		// stretch; GridBagLayout keeps its own copy of the constraints for each added component,
		// so the text field's settings stay intact.
		gbcTxtFieldPkgVirtualPath.gridx = 2;
		gbcTxtFieldPkgVirtualPath.weightx = 0.0;
		gbcTxtFieldPkgVirtualPath.fill = GridBagConstraints.NONE;

		panel2.add(buttonPackageSelectFolder, gbcTxtFieldPkgVirtualPath);

		superPanel.add(panel2, BorderLayout.SOUTH);
	}
	
	/**
	 * Static because it is called inside the super(...) argument list, where instance methods
	 * cannot be used; returns a new Vector holding only ob.
	 */
	private static Vector GetInitializedVector(Object ob)
	{
		Vector v = new Vector();
		v.add(ob);

		return v;
	}
	
	public String GetPackageName()
	{
		return strPackageName;
	}
	
	public void SetPackageName(String strPackageNameIn)
	{
		strPackageName = strPackageNameIn;
	}

	/**
	 * Reads the selection and form values, runs one agent action, and then either stays open
	 * silently, shows an error and stays open, or finishes and closes, depending on the result
	 * code.
	 */
	protected void OkClicked()
	{
		//
		// Get the selected packages or directories.
		//
		Vector vObjects = GetSelectedFiles();
		
		// Only the first selected entry is used; its toString is the file name sent to the agent
		// and later trimmed into the stored package name.
		String strPackageName = vObjects.elementAt(0).toString();

		//
		// Create a hashtable of parameters to send to the agent.
		//
		Hashtable hashParams = new Hashtable();
		hashParams.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, consoleServices.GetCurrentUser());

		if( iPackageType == MSI_PACKAGE )
		{
			//
			// Populate the hashtable with the required parameters.
			//
			hashParams.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strPath);
			hashParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strPackageName);
			hashParams.put(Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE, ComboBoxArchiveType.getSelectedItem().toString());
			String vpth = textFieldVirtualPath.getText();
			
			// When the text equals the localized top-node label set in CreateAndPlaceObjects, the
			// unlocalized key is sent instead; a folder picked through the selector is sent as
			// shown.
			if(vpth.equals(WidgetLocale.Lookup(Handler.DB_PKGTOPNODE_NAME)))
				vpth = Handler.DB_PKGTOPNODE_NAME;
			
			hashParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PUBLISHVIRTUALPATH, vpth);
			hashParams.put(Handler.AGTMOD_PARAM_PACKAGER_CREATIONTYPE, strCreationType);

			//
			// Perform the action.
			//
			clientAgent.PerformAction
				(Handler.AGTMOD_ACTNAME_MSI_COPYFILE,
					hashParams);			
		}
		else
		{
			//
			// Populate the hashtable with the required parameters.
			//
			hashParams.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strPath);
			hashParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPackageName);
			hashParams.put(Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE, ComboBoxArchiveType.getSelectedItem().toString());
			String vpth = textFieldVirtualPath.getText();
			
			// Same label-to-key mapping as the MSI branch.
			if(vpth.equals(WidgetLocale.Lookup(Handler.DB_PKGTOPNODE_NAME)))
				vpth = Handler.DB_PKGTOPNODE_NAME;
			
			hashParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PUBLISHVIRTUALPATH, vpth);
			hashParams.put(Handler.AGTMOD_PARAM_PACKAGER_CREATIONTYPE, strCreationType);

			//
			// Perform the action.
			//
			clientAgent.PerformAction
				(Handler.AGTMOD_ACTNAME_RPM_CREATE,
					hashParams);
		}

        // Read once after whichever action ran, so both package types share the error handling
        // below.
        int nErrorCode = clientAgent.GetLatestResult();
		
		// If the popup was closed, do nothing.
		if(nErrorCode == 14)
		{
			return;
		}
		// If there was a failure, tell the user.
		else if(nErrorCode != 0)
		{
			// Get the correct error message.
			String strError = WidgetLocale.Lookup("_MESSAGEBOX_INVALIDFILE_");
			
			// For code 11, nothing is shown if the agent's refresh-bar status is true, and
			// otherwise the message comes from _ERRORCODE_11_; every other nonzero code keeps the
			// generic invalid-file message.
			if( nErrorCode == 11 )
			{
				if( clientAgent.GetRefreshBarStatus())
					return;
				else
					strError = WidgetLocale.Lookup("_ERRORCODE_" + nErrorCode + "_");
			}
			
			System.out.println("Invalid file. Package not created.");

			OptionPane.ShowMessageDialog(
				GetConsole(),
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				strError,
				JOptionPane.ERROR_MESSAGE);
			
			return;
		}

        // Only MSI packages get a zip archive, built from the absolute file path and only after
        // the agent call succeeded.
        if(iPackageType == MSI_PACKAGE)
        {
			String strPackage = strPath;

			// A backslash is added only when strPath is non-empty: strPath "pkgs" with file
			// "a.msi" gives pkgs\a.msi, while an empty strPath gives just a.msi.
			if(strPackage.length() > 0)
				strPackage += "\\";

			String strAbsPackage = strPackage + GetSelectedFiles().elementAt(0).toString();
			
			MsiPackagerUtils msiPkgUtils = new MsiPackagerUtils(GetConsole(), clientAgent);
			msiPkgUtils.CreateZipArchive(strAbsPackage);
        }

		// Keeps the text after the last slash, then cuts at the last dot: "dir/app.msi" becomes
		// "app.msi" and then "app". A name with no slash stays whole in the first step, since
		// lastIndexOf gives -1 and the start index becomes 0.
		String strBaseImgName = strPackageName.substring(strPackageName.lastIndexOf("/") + 1, strPackageName.length());
		
		SetPackageName(strBaseImgName.substring(0, strBaseImgName.lastIndexOf(".")));
		
		CloseWindow();
	}
}
