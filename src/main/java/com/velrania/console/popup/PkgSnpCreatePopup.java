/*
 * Dialog that takes a snapshot package name, a read-only publish folder and an archive type, and
 * has the agent create a .snp package. The constructor stores its inputs, builds three grid rows
 * in the base panel's center and centers the window. OkClicked turns the name into a relative .snp
 * path, maps the folder text back to its unlocalized top-node key when needed, runs the agent
 * action and reads the latest result code. Depending on that code it selects the name for editing,
 * shows an error, or refreshes the selected pane and closes.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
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
 * The widget fields are declared with initializers at the end of the class; Java runs these after
 * the super call and before the constructor body, so textPackageName, textVirtualPath and the
 * combo box already exist when CreateAndPlaceObjects uses them.
 */
public class PkgSnpCreatePopup extends PopupBase
{
	/**
	 * Folder prefix for the .snp name; an empty string means no prefix.
	 */
	private String strRelativePath;
	private ConsoleNodeServices consoleServices;
	
	/**
	 * CreateAndPlaceObjects must follow the field assignments because it uses consoleServices for
	 * the top-node lookup and access check; CenterWindow comes last, after pack has sized the
	 * window.
	 */
	public PkgSnpCreatePopup(ConsoleNodeServices consoleServicesIn, String strRelativePathIn, AgentXmlProxy clientAgentIn)
	{
		super(WidgetLocale.Lookup("_WINTITLE_PKGSNPCREATE_POPUP_"), consoleServicesIn, WidgetLocale.Lookup("_POPUP_PKGSNPCREATE_NOTE_"));
		
		consoleServices = consoleServicesIn;
		strRelativePath = strRelativePathIn;
		clientAgent = clientAgentIn;
		
		// Create/place objects
		CreateAndPlaceObjects();
		
		CenterWindow();
	}
	
	/**
	 * Grid panel in the base panel's center: name field in row 1, read-only virtual path with a
	 * folder button in column 2 in row 2, and archive type in row 3.
	 */
	private void CreateAndPlaceObjects()
	{
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new GridBagLayout());
		
		GetPanel().add(bottomPanel, BorderLayout.CENTER);
		
		GridBagConstraints gbcLblPkgSnpName = new GridBagConstraints();
		GridBagConstraints gbcTxtFieldPkgSnpName = new GridBagConstraints();
		
		GridBagConstraints gbcLblPkgVirtualPath = new GridBagConstraints();
		GridBagConstraints gbcTxtFieldPkgVirtualPath = new GridBagConstraints();
		
		GridBagConstraints gbcComboBoxArchiveType = new GridBagConstraints();
		GridBagConstraints gbcLblPkgArchiveType = new GridBagConstraints();
		
		
		JLabel lblPkgSnpName = new JLabel(" " + WidgetLocale.Lookup("_POPUP_DEFINE_PKGSNPNAME_") + " ");
		lblPkgSnpName.setFont(DefaultFontPB);
		
		gbcLblPkgSnpName.gridx = 0;
		gbcLblPkgSnpName.gridy = 1;
		gbcLblPkgSnpName.insets = new Insets (5, 10, 5, 5);
		
		bottomPanel.add(lblPkgSnpName, gbcLblPkgSnpName);
		
		gbcTxtFieldPkgSnpName.gridx = 1;
		gbcTxtFieldPkgSnpName.gridy = 1;
		gbcTxtFieldPkgSnpName.fill = GridBagConstraints.HORIZONTAL;
		gbcTxtFieldPkgSnpName.weightx = 1.;
		gbcTxtFieldPkgSnpName.insets = new Insets (5, 5, 5, 10);
		
		// Gives the name field a starting width of 150 pixels before pack runs.
		textPackageName.setPreferredSize(new Dimension(150, 23));
		textPackageName.setFont(DefaultFontPB);
		
		bottomPanel.add(textPackageName, gbcTxtFieldPkgSnpName);
		
		
		JLabel lblPkgSnpVirtualPath = new JLabel(" " + WidgetLocale.Lookup("_DB_ATTR_PUBLISHVIRTUALPATH_") + " ");
		lblPkgSnpVirtualPath.setFont(DefaultFontPB);
		
		gbcLblPkgVirtualPath.gridx = 0;
		gbcLblPkgVirtualPath.gridy = 2;
		gbcLblPkgVirtualPath.anchor = GridBagConstraints.WEST;
		gbcLblPkgVirtualPath.insets = new Insets (5, 10, 5,5);
		
		bottomPanel.add(lblPkgSnpVirtualPath, gbcLblPkgVirtualPath);
		
		gbcTxtFieldPkgVirtualPath.gridx = 1;
		gbcTxtFieldPkgVirtualPath.gridy = 2;
		gbcTxtFieldPkgVirtualPath.fill = GridBagConstraints.HORIZONTAL;
		gbcTxtFieldPkgVirtualPath.weightx = 1.;
		gbcTxtFieldPkgVirtualPath.insets = new Insets (5, 5, 5, 10);
		
		textVirtualPath.setFont(DefaultFontPB);
		textVirtualPath.setPreferredSize(new Dimension(100, 20));
		// Disabled, so the path can be changed only through the folder selector below.
		textVirtualPath.setEnabled(false);
		
		bottomPanel.add(textVirtualPath, gbcTxtFieldPkgVirtualPath);
		
		Hashtable      hashtable	    = null;
		Integer        nObjectId      = null;
		boolean        fUserHasAccess = false;
		
		// Get the top package node.
		hashtable = consoleServices.GetTopNodeParams(Handler.OBJECTTYPE_OPPKG_FOLDER);
		
		// If we have the top node and write access to it, use it as the default virtual path.
		if(hashtable != null)
		{
			nObjectId  = (Integer)hashtable.get(Handler.DB_PARAM_OBJECTID);
			fUserHasAccess = ObjectTools.CheckAdminAccess(nObjectId, Handler.OBJECTTYPE_OPPKG_FOLDER, consoleServices, Handler.CAPOPERATION_WRITE);
			// Without write access to the top folder, the field stays empty until a folder is
			// chosen.
			if(fUserHasAccess)
				textVirtualPath.setText(WidgetLocale.Lookup((String)hashtable.get(Handler.DB_PARAM_OBJECTNAME)));
		}
		
		JButton btnPackageVirtualPath = new JButton("....");
		btnPackageVirtualPath.setPreferredSize(new Dimension(23, 23));
		btnPackageVirtualPath.setMinimumSize(new Dimension(23, 23));
		btnPackageVirtualPath.setMaximumSize(new Dimension(23, 23));
		btnPackageVirtualPath.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SELECTPARENT_"));
		btnPackageVirtualPath.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent anEvent)
				{
					// Folder selector with single selection and a create-folder panel; its
					// OkClicked fills the virtual-path field only with a folder the user may write
					// to.
					SelectObjectPopup selectPopup = new SelectObjectPopup
						(consoleServices,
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
									// With nothing selected, the selector closes only when the
									// confirm dialog returns 1; otherwise it stays open.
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
								
								// On denied write access the selector stays open and the field
								// keeps its previous value.
								boolean fUserHasAccess = ObjectTools.CheckAdminAccess(nPackageId, Handler.OBJECTTYPE_OPPKG_FOLDER, consoleServices, Handler.CAPOPERATION_WRITE);
								
								if(!fUserHasAccess)
								{
									OptionPane.ShowMessageDialog(
										GetConsole(),
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										WidgetLocale.Lookup("_ERRORCODE_12_"),
										JOptionPane.ERROR_MESSAGE);
									return;
								}
								
								textVirtualPath.setText(strPackageName);
								
								CloseWindow();
							}
						};
					
					selectPopup.setVisible(true);
				}
			});
		
		// Reuses the field's constraints for the button in column 2 without stretch; GridBagLayout
		// keeps a copy for each component, so the field's settings are unaffected.
		gbcTxtFieldPkgVirtualPath.gridx = 2;
		gbcTxtFieldPkgVirtualPath.weightx = 0.0;
		gbcTxtFieldPkgVirtualPath.fill = GridBagConstraints.NONE;
		
		bottomPanel.add(btnPackageVirtualPath, gbcTxtFieldPkgVirtualPath);
		
		JLabel lblPkgSnpArchiveType = new JLabel(" " + WidgetLocale.Lookup("_DB_ATTR_ARCHIVETYPE_") + " ");
		lblPkgSnpArchiveType.setFont(DefaultFontPB);
		
		gbcLblPkgArchiveType.gridx = 0;
		gbcLblPkgArchiveType.gridy = 3;		
		gbcLblPkgArchiveType.anchor = GridBagConstraints.WEST;
		gbcLblPkgArchiveType.insets = new Insets (5, 10, 5 ,5);
		
		bottomPanel.add(lblPkgSnpArchiveType, gbcLblPkgArchiveType);
		
		Vector vectorArchiveType = new Vector();
		vectorArchiveType.add("ZIP");
		vectorArchiveType.add("PKG");
		
		ComboBoxArchiveType = new JComboBox(vectorArchiveType);
		ComboBoxArchiveType.setUI(new MetalComboBoxUI());
		ComboBoxArchiveType.setFont(DefaultFontPB);
		ComboBoxArchiveType.setSelectedIndex(0);
		
		gbcComboBoxArchiveType.gridx = 1;
		gbcComboBoxArchiveType.gridy = 3;
		gbcComboBoxArchiveType.fill = GridBagConstraints.HORIZONTAL;
		gbcComboBoxArchiveType.anchor = GridBagConstraints.WEST;
		gbcComboBoxArchiveType.insets = new Insets (5, 5, 5, 5);
		
		bottomPanel.add(ComboBoxArchiveType, gbcComboBoxArchiveType);
		
		// pack sizes the window to the rows just added, so it has to run after every component is
		// in place; focus then goes to the name field.
		this.pack();
		this.textPackageName.requestFocus(true);
		this.setResizable(true);
	}
	
	/**
	 * An empty name returns silently and leaves the dialog open; otherwise the request goes to the
	 * agent and the result code decides the next step.
	 */
	protected void OkClicked()
	{
		// Declare variables.
		String strPackageName         = null;
		String strVirtualPath         = null;
		String strArchiveType = null;
		int    nErrorCode;
		
		//
		// Get the package name from the input field.
		//
		strPackageName = this.textPackageName.getText();
		strVirtualPath = this.textVirtualPath.getText();
		strArchiveType = this.ComboBoxArchiveType.getSelectedItem().toString();
		
		//
		// If blank, do nothing.
		//
		if( strPackageName.equals("") )
			return;
		
		// Add the relative path, if necessary.
		String strPackageSnpName = "";
		// A non-empty relative path is joined with a backslash: "tools" and "backup" give
		// tools\backup.snp, while an empty one gives backup.snp.
		if(!strRelativePath.equals(""))
			strPackageSnpName = strPackageSnpName + strRelativePath + "\\";
		
		strPackageSnpName = strPackageSnpName + strPackageName + ".snp";
		
		//
		// Fill in the parameters to pass to the agent module.
		//
		Hashtable hashParams = new Hashtable();
		hashParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strPackageSnpName);

		// The field may hold the localized top-node label; in that case the unlocalized key is
		// sent instead.
		if(strVirtualPath.equals(WidgetLocale.Lookup(Handler.DB_PKGTOPNODE_NAME)))
				strVirtualPath = Handler.DB_PKGTOPNODE_NAME;
		
		hashParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PUBLISHVIRTUALPATH, strVirtualPath);
		hashParams.put(Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE, strArchiveType);
		
		int timerPeriod = 0;
		
		// Create the package.
		if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_CREATE,
			hashParams))
		{
			// The same result is read here and in the else branch, so the boolean from
			// PerformAction does not change what follows.
			nErrorCode = clientAgent.GetLatestResult();
		}
		else
		{
			nErrorCode = clientAgent.GetLatestResult();
		}
		
		// On this result, select the entered name so the user can change it.
		if(nErrorCode == 11)
		{
			// No message appears for code 11, and the dialog stays open.
			textPackageName.requestFocus();
			textPackageName.setSelectionStart(0);
			textPackageName.setSelectionEnd(textPackageName.getText().length());
			
			return;
		}
		else if(nErrorCode != 0)
		{
			// Display the error to the user.
			OptionPane.ShowMessageDialog(
				GetConsole(),
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				WidgetLocale.Lookup("_ERRORCODE_" + nErrorCode + "_"),
				JOptionPane.ERROR_MESSAGE);
			
			// Any other nonzero code is shown through its own message key, so code 5 looks up
			// _ERRORCODE_5_; returning keeps the dialog open.
			return;
		}
		
		// Refresh the right pane.
		consoleServices.RefreshCurrentlySelectedPane();
		
		// Reached only on code 0, after the pane refresh above.
		this.CloseWindow();
	}
	
	public void actionPerformed(ActionEvent anEvent)
	{
		super.actionPerformed(anEvent);
	}
	
	private JTextField textPackageName   = new JTextField();
	private JTextField textVirtualPath   = new JTextField();
	
	private AgentXmlProxy clientAgent                   = null;  // client agent connection
	private JComboBox ComboBoxArchiveType = new JComboBox();
}
