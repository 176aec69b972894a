/*
 * Dialog that creates a user-defined managed application and attaches it to an application folder.
 * The constructor builds the fields and, when given a selected row, copies that row's values into
 * them. When the parent ID is 0, the dialog also shows a parent row. The parent row defaults to
 * the top application folder and has a button that opens a folder selector. The selector writes
 * the chosen folder back into iParentID, strParentName and textParent, but only after a
 * write-access check. OkClicked creates the object, sets its attributes and links it to the
 * parent, destroying the object if either step fails. It then records the new ID for
 * GetApplicationID and can offer to add the application to existing application lists.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;

/*******************************************************************
		Creates a user-defined application
********************************************************************/
public class ApplicationAddUserDefinedPopup extends AutoDisplayPopup implements ActionListener
{
	/*
		Constructor
	*/
	public ApplicationAddUserDefinedPopup(Integer iParentID, Vector vecParams, boolean fAddToAppList, ConsoleNodeServices inConsoleServices)
	{
		super(new Vector(), new Vector(), inConsoleServices);
		setTitle(WidgetLocale.Lookup("_WINTITLE_APPLICATIONFROMUD_POPUP_"));
		consoleServices = inConsoleServices;
		this.iParentID = iParentID;
		this.fAddToAppList = fAddToAppList;

		if (vecParams != null)
		{
			// vecParams stays null when no row is given, so FillInParamsValues is only ever run on
			// a non-null vector.
			this.vecParams = vecParams;
		}

		// The fields must exist before FillInParamsValues writes into them, and pack comes after
		// both so the window is sized to the filled-in content.
		CreateAndPlaceObjects();

		if (vecParams != null)
		{
			FillInParamsValues();
		}

		pack();
		CenterWindow();
	}


	/* 
		This function fill in user defined application dialog fields with the data got from
		the user defined application list previously selected/highlighted
	*/
	protected void FillInParamsValues()
	{
		// Only the first row is used; each of the five keys must be present in it, or toString on
		// the missing value throws a NullPointerException.
		Hashtable hash = (Hashtable)vecParams.elementAt(0);

		textAppName.setText(hash.get("_COLNAME_APPNAME_").toString());
		// A prefilled file name is locked, so only the other fields can differ from the selected
		// row.
		textFileName.setEditable(false);
		textFileName.setText(hash.get("_COLNAME_ORIGINALFILENAME_").toString());
		textAppVersion.setText(hash.get("_COLNAME_VERSION_").toString());
		textFileChecksum.setText(hash.get("_COLNAME_FILECHECKSUM_").toString());
		textFileSize.setText(hash.get("_COLNAME_FILESIZE_").toString());
		// Notes are not carried over from the row and always start empty.
		textNotes.setText("");
	}


	/*
		Create fields to entry information for application
	*/
	protected void CreateAndPlaceObjects()
	{
		// The label constraint first spans all three columns for the note at row 0, then is
		// narrowed to width 1 so later labels sit in column 0 only.
		GridBagConstraints cLabel = new GridBagConstraints();
		cLabel.fill = GridBagConstraints.HORIZONTAL;
		cLabel.anchor = GridBagConstraints.NORTH;
		cLabel.insets = new Insets(5, 10, 5, 5);
		cLabel.gridx = 0;
		cLabel.gridy = 0;
		cLabel.gridwidth = 3;

		GridBagConstraints cField = new GridBagConstraints();
		cField.fill = GridBagConstraints.HORIZONTAL;
		cField.anchor = GridBagConstraints.NORTH;
		cField.insets = new Insets(5, 5, 5, 10);
		// weightx 1 makes the field column take any extra width; by default fields span columns 1
		// and 2.
		cField.weightx = 1;
		cField.gridx = 1;
		cField.gridwidth = 2;

		CollectableLabel label = new CollectableLabel();
		label.setPreferredSize(new Dimension(100, 50));
		label.setIconTextGap(4);
		label.setText(WidgetLocale.Lookup("_POPUP_ADDAPPFROMUDLIST_NOTE_"));
		label.setIcon(IconTable.LoadImageIcon("application/apps_l.gif"));
		GetGeneralPanel().add(label, cLabel);

		// Each attribute row reuses the two constraint objects, moving both to the same gridy so a
		// label and its field line up.
		cLabel.gridy = 1;
		cLabel.gridwidth = 1;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_DB_ATTR_NAME_")), cLabel);
		cField.gridy = 1;
		textAppName = new CollectableTextField();
		textAppName.setText(WidgetLocale.Lookup("_DB_NEW_APPLICATION_"));
		GetGeneralPanel().add(textAppName, cField);

		cLabel.gridy = 2;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_DB_ATTR_APPLICATION_VERSION_")), cLabel);
		cField.gridy = 2;
		textAppVersion = new CollectableTextField();
		GetGeneralPanel().add(textAppVersion, cField);

		cLabel.gridy = 3;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_DB_ATTR_APPLICATION_FILENAME_")), cLabel);
		cField.gridy = 3;
		textFileName = new CollectableTextField();
		GetGeneralPanel().add(textFileName, cField);

		cLabel.gridy = 4;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_DB_ATTR_APPLICATION_FILECHKSUM_")), cLabel);
		cField.gridy = 4;
		textFileChecksum = new CollectableTextField();
		GetGeneralPanel().add(textFileChecksum, cField);

		cLabel.gridy = 5;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_DB_ATTR_APPLICATION_FILESIZE_")), cLabel);
		cField.gridy = 5;
		textFileSize = new CollectableTextField();

		// The filter is given the pattern [0-9]* for the size field; OkClicked still parses the
		// text because the filter does not bound its length.
		DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter("[0-9]*");
		textFileSize.setDocument(docFilter);
		GetGeneralPanel().add(textFileSize, cField);

		cLabel.gridy = 6;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_DB_ATTR_NOTES_")), cLabel);
		cField.gridy = 6;
		textNotes = new CollectableTextArea();
		textNotes.setPreferredSize(new Dimension(150, 60));
		textNotes.setLineWrap(true);
		textNotes.setWrapStyleWord(true);
		GetGeneralPanel().add(textNotes, cField);

		// check if the user comes from all-applications view
		if (iParentID.intValue() == 0)
		{
			// Opened with parent 0, the dialog defaults to the top application folder only when
			// the user has write access there. Otherwise iParentID stays 0 and the parent field
			// starts empty.
			Hashtable param = consoleServices.GetTopNodeParams(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER);
			if (param != null)
			{
				Integer id = (Integer)param.get(Handler.DB_PARAM_OBJECTID);
				
				if (ObjectTools.CheckAdminAccess(id, Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, consoleServices, Handler.CAPOPERATION_WRITE))
				{
					iParentID = id;
					strParentName = WidgetLocale.Lookup((String)param.get(Handler.DB_PARAM_OBJECTNAME));
				}
			}


			// The parent row, textParent and the select button exist only in this branch, so
			// textParent is null whenever the dialog was opened with a nonzero parent.
			cLabel.gridy = 7;
			GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_DB_ATTRNAME_PARENT_")), cLabel);

			cField.gridy = 7;
			// The parent field is narrowed to column 1 so the select button can take column 2.
			cField.gridwidth = 1;

			textParent = new CollectableTextField(strParentName);
			textParent.setPreferredSize(new Dimension(150, 23));
			textParent.setMinimumSize(new Dimension(150, 23));
			// The field is disabled so the parent can change only through the selector dialog
			// below.
			textParent.setEnabled(false);
			GetGeneralPanel().add(textParent, cField);

			cField.gridx = 2;
			cField.gridwidth = 1;
			JButton buttonSelect = new JButton("....");
			buttonSelect.setPreferredSize(new Dimension(23, 23));
			buttonSelect.setMinimumSize(new Dimension(23, 23));
			buttonSelect.setMaximumSize(new Dimension(23, 23));
			buttonSelect.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SELECTPARENT_"));
			buttonSelect.addActionListener(new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					// This anonymous selector subclass overrides tree setup, SaveUserInput and
					// OkClicked so that a pick updates this dialog's parent fields rather than
					// anything else.
					SelectObjectPopup dlg = new SelectObjectPopup(consoleServices, null, Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, Handler.OBJECTTYPE_MANAGEDAPPLICATION, Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, "_WINTITLE_SELECTPARENT_POPUP_", "", null, SelectBasePopup.SELECT_GROUP, false)
					{
						/*
							Function to create a tree for Applications and Listes
						*/
						public void CreateAndPlaceObjects(boolean fDestroyDirectMembers)
						{
							// Single selection and the create panel are set before the base tree
							// is built; row 0 is then selected, which needs the tree that super
							// just created.
							SetMultiSelectionEnabled(false);
							AddCreatePanel("_DB_NEW_MANAGEDAPPLICATIONFOLDER_", new Integer(0));
							super.CreateAndPlaceObjects(fDestroyDirectMembers);
						
							TreePanelHierarchy.GetTree().setSelectionRow(0);
						}
						
						/*
							Save new parent of user defined application dialog in the popup fields
						*/
						public void SaveUserInput(Vector vecResult)
						{
							// Only the first result is read, so the result vector is expected to
							// hold at least one entry.
							Hashtable hash = (Hashtable)vecResult.elementAt(0);
							Integer iSelectedID = (Integer)hash.get(Handler.DB_PARAM_OBJECTID);
							String strSelectedName = (String)hash.get(Handler.DB_PARAM_OBJECTNAME);

							// If write access is denied, the parent stays as it was and an error
							// is shown instead.
							if (ObjectTools.CheckAdminAccess(iSelectedID, Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, consoleServices, Handler.CAPOPERATION_WRITE))
							{
								iParentID = iSelectedID;
								strParentName = strSelectedName;
								textParent.setText(strParentName);
							}
							else
							{
								OptionPane.ShowMessageDialog(GetConsole(), 
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
									WidgetLocale.Lookup("_ERRORCODE_12_"), 
									OptionPane.ERROR_MESSAGE);
							}
						}

	
						protected void OkClicked()
						{
							// With nothing selected the user is asked to confirm; YES closes
							// without changing the parent, and any other answer keeps the selector
							// open.
							Vector vecSelected = GetSelectedObject();
							if (vecSelected.size() == 0)
							{
								int iRet = OptionPane.ShowConfirmDialog(consoleServices, 
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
									WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), 
									OptionPane.INFORMATION_MESSAGE);

								if (iRet == OptionPane.YES_OPTION)
								{
									CloseWindow();
								}
							}
							else
							{
								Hashtable hash = (Hashtable)vecSelected.elementAt(0);
								Integer iSelectedID = (Integer)hash.get(Handler.DB_PARAM_OBJECTID);
								String strSelectedName = (String)hash.get(Handler.DB_PARAM_OBJECTNAME);

								if (ObjectTools.CheckAdminAccess(iSelectedID, Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, consoleServices, Handler.CAPOPERATION_WRITE))
								{
									iParentID = iSelectedID;
									strParentName = strSelectedName;
									textParent.setText(strParentName);
									// The selector closes only after an accepted folder; on a
									// denied folder it stays open so another can be chosen.
									CloseWindow();
								}
								else
								{
									OptionPane.ShowMessageDialog(GetConsole(), 
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
										WidgetLocale.Lookup("_ERRORCODE_12_"), 
										OptionPane.ERROR_MESSAGE);
								}
							}
						}
					};
					dlg.setVisible(true);
				}
			});
		
			GetGeneralPanel().add(buttonSelect, cField);
		}

		// Every row was placed on the general panel, which now fills the centre of the popup.
		GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
	}

	
	/*
		Function to get the id of the created application
	*/
	public Vector GetApplicationID()
	{
		// Returns the field itself. It is empty until an OkClicked succeeds, and afterwards holds
		// exactly one ID because it is cleared before the add.
		return vecApplicationID;
	}


	/*
		Function for creating application and relation and after that
		giving user action for updating application list/s.
	*/
	protected void OkClicked()
	{
		Hashtable params = new Hashtable();

		// Name and file name are required. If either is empty, control skips to the missing-data
		// message at the end and the dialog stays open.
		if ((textAppName.getText().compareTo("") != 0) && 
			(textFileName.getText().compareTo("") != 0))
		{
			// iRet stays 0 until the relation step, and any nonzero result there returns early, so
			// it is always 0 when the app-list check is reached.
			int iRet = 0;

			// create managed application object
			iObjectID = ObjectTools.CreateObject(
				textAppName.getText() + " " + textAppVersion.getText(),
				Handler.OBJECTTYPE_MANAGEDAPPLICATION,
				consoleServices);

			// A returned ID of 0 means creation failed; the method returns with the dialog open
			// and shows no message itself. The object is named from the name and version, for
			// example "Editor" and "2.1" give "Editor 2.1".
			if (iObjectID.intValue() != 0)
			{
				// set the attributes of the new application object
				Hashtable hashAttrs = new Hashtable();

				// The type is always set to the user-defined value, whatever the fields hold.
				hashAttrs.put("_DB_ATTR_APPLICATION_TYPE_", "_DB_USERDEFINED_"); // string
				hashAttrs.put("_DB_ATTR_APPLICATION_VERSION_", textAppVersion.getText()); // string
				hashAttrs.put("_DB_ATTR_APPLICATION_FILENAME_", textFileName.getText()); // string
				hashAttrs.put("_DB_ATTR_APPLICATION_FILECHKSUM_", textFileChecksum.getText()); // string
				// An empty size field is stored as 0, while a non-empty one is parsed as an int.
				if (textFileSize.getText().compareTo("") == 0)
				{
					hashAttrs.put("_DB_ATTR_APPLICATION_FILESIZE_", new Integer(0)); // integer
				}
				else
				{
					// The digit filter does not bound length. A value above 2147483647 is refused
					// and the new object destroyed.
					try
					{
						hashAttrs.put("_DB_ATTR_APPLICATION_FILESIZE_", new Integer(textFileSize.getText())); // integer
					}
					catch (NumberFormatException e)
					{
						// So object will not remain on console
						ObjectTools.DestroyObject(iObjectID, Handler.OBJECTTYPE_MANAGEDAPPLICATION, GetConsole());
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
						return;
					}
				}
				hashAttrs.put(Handler.DB_ATTRNAME_GENERAL_NOTES, textNotes.getText()); 

				// A nonzero result means the attributes were not stored, so the half-built object
				// is destroyed and the dialog stays open.
				int iSetAttr = ObjectTools.SetAttributes(iObjectID, Handler.OBJECTTYPE_MANAGEDAPPLICATION, hashAttrs, consoleServices);

				if (iSetAttr != 0)
				{
					// So object will not remain on console
					if ((iObjectID != null) && (iObjectID.intValue() != 0))
					{
						// delete object
						ObjectTools.DestroyObject(iObjectID, Handler.OBJECTTYPE_MANAGEDAPPLICATION, GetConsole());
					}

					return;
				}

				// without a chosen parent, the top application folder becomes the parent
				if (iParentID.intValue() == 0)
				{
          			// A parent still at 0 here falls back to the top application folder's ID
          			// whenever that folder's params are found.
          			Hashtable param = consoleServices.GetTopNodeParams(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER);
					if (param != null)
					{
						iParentID = (Integer)param.get(Handler.DB_PARAM_OBJECTID);
					}
				}

				// create relation between application and its parent (Application folder or Arbitrary folder (parent))
				iRet = ObjectTools.CreateRelation(iObjectID, Handler.OBJECTTYPE_MANAGEDAPPLICATION, Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, iParentID, Handler.DB_RELATION_DIRECTMEMBERS, consoleServices);
				// If the folder relation fails, the new object is removed and the method returns
				// before recording its ID.
				if (iRet != 0)
				{
					// So object will not remain on console
					if ((iObjectID != null) && (iObjectID.intValue() != 0))
					{
						// delete object
						ObjectTools.DestroyObject(iObjectID, Handler.OBJECTTYPE_MANAGEDAPPLICATION, GetConsole());
					}

					return;
				}

				// add found application ID into vector for selecting on user dialog
				vecApplicationID.clear();
				// The ID is recorded only once creation, attributes and relation have all
				// succeeded.
				vecApplicationID.add(iObjectID);
			}
			else
			{
				return;
			}
			
			// after creating application user has to decide 
			if ((iRet == 0) && fAddToAppList)
			{
				// The add-to-lists offer needs both the constructor flag and the application-list
				// management capability. It is only made when the agent reports at least one list.
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSMANAGE))
				{
					AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();

					if (xmlProxy.PerformAction("V64DbApplicationCountApplicationList", new Hashtable()))
					{
						Vector vecResult = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
						if ((vecResult != null) && (vecResult.size() > 0))
						{
							// The first element of the action's result is read as the number of
							// application lists.
							Integer iApplistCount = (Integer)vecResult.elementAt(0);

							if (iApplistCount.intValue() > 0)
							{
								int iAnswer = OptionPane.ShowConfirmDialog(GetConsole(), 
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
									WidgetLocale.Lookup("_MESSAGEBOX_UDAPPLICATION_ADDTOAPPLIST_"), 
									OptionPane.INFORMATION_MESSAGE);

								if (iAnswer == OptionPane.YES_OPTION)
								{
									// add the new application to the existing application lists
									Vector vecApps = new Vector();
									// The lists popup receives a one-element vector holding just
									// the new application's ID.
									vecApps.add(iObjectID);

									ApplicationAddAppListsPopup popup = new ApplicationAddAppListsPopup(GetConsole(), "", Handler.OBJECTTYPE_APPLICATION, vecApps);
									popup.setVisible(true);
								}
							}
						}

						// clean XMLProxy
						xmlProxy = null;
					}
				}
			}
			
			// Once the object exists, the dialog closes whatever the user answered about the
			// application lists.
			CloseWindow();
			return;
		}

		// Reached only when the name or file name is empty.
		OptionPane.ShowMessageDialog(GetConsole(), 
			WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
			WidgetLocale.Lookup("_MESSAGEBOX_UDAPPLICATION_MISSINGDATA_"), 
			OptionPane.ERROR_MESSAGE);
	}


	// internal variables
	private Vector vecApplicationID = new Vector();
	/**
	 * A value of 0 means no parent folder has been chosen yet; the selector's callbacks overwrite
	 * it.
	 */
	private Integer iParentID;
	private Integer iObjectID;
	/**
	 * Shown in textParent; it stays empty when no default or chosen folder has been accepted.
	 */
	private String strParentName = "";

	/**
	 * When false, OkClicked never asks about adding the application to application lists.
	 */
	private boolean fAddToAppList;
	private ConsoleNodeServices consoleServices;

	/**
	 * Its first element is a Hashtable keyed by the column names read in FillInParamsValues.
	 */
	private Vector vecParams = null;

	// attribute fields definition
	private CollectableTextField textAppName;
	private CollectableTextField textAppVersion;
	private CollectableTextField textFileName;
	private CollectableTextField textFileChecksum;
	/**
	 * Holds the size text, which OkClicked parses into an int attribute.
	 */
	private CollectableTextField textFileSize;
	private CollectableTextArea textNotes;
	/**
	 * Created only when the dialog opens with parent 0.
	 */
	private CollectableTextField textParent;
}
