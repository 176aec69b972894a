/*
 * Turns the rows selected in the current console node's data table into managed application
 * objects, after a confirmation popup in which the user can choose the parent folder.
 * AddSelectedManagedApplications seeds the parent from the top managed-applications folder when
 * write access is granted. It then builds the popup with a parent field and a browse button that
 * opens a folder picker. The popup's OK handler creates the objects in two batches, split by file
 * count, reports any failures, and may offer to assign the new applications to application lists.
 * The parent id and name live in instance fields that are shared by the method, the confirmation
 * popup and the picker, so they persist across calls on the same instance.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ApplicationAddAppListsPopup;
import com.velrania.console.popup.ApplicationsAssignementResultPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;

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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ApplicationTools 
{
	/**
	 * Supplies the selected node, top-folder lookups, access checks and the owner for every popup
	 * built here.
	 */
	private ConsoleNodeServices 	consoleNodeServices;
	/**
	 * Parent folder id for new applications. It is set only by a passing write check, either on
	 * the top folder or on a picked folder, and it keeps its value between calls on this instance.
	 */
	private Integer                 iAppParentId;
	
	public ApplicationTools(ConsoleNodeServices consNodeServices)
	{
		this.consoleNodeServices = consNodeServices;
	}
	
	/**
	 * Does nothing unless the selected node's table has at least one selected row; otherwise it
	 * shows the confirmation popup and leaves all creation to that popup's OK handler.
	 */
	public void AddSelectedManagedApplications() 
	{
		ConsoleNode 	node = consoleNodeServices.GetSelectedConsoleNode();
		Vector 			vecIndexes = node.GetSelectedDataTable().GetSelectedRows();
		
		if (vecIndexes != null && vecIndexes.size() != 0)
		{
			// Default to the top managed applications folder if we may write to it
			Hashtable hshTopParams = consoleNodeServices.GetTopNodeParams(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER);
			if (hshTopParams != null)
			{
				Integer iTopId = (Integer) hshTopParams.get(Handler.DB_PARAM_OBJECTID);
				// Only a folder the user may write to replaces the stored parent; if the check
				// fails, the previous value of iAppParentId and strAppParentName stays in place.
				if (ObjectTools.CheckAdminAccess(iTopId, Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, consoleNodeServices, Handler.CAPOPERATION_WRITE))
				{
					iAppParentId = iTopId;
					strAppParentName = WidgetLocale.Lookup((String) hshTopParams.get(Handler.DB_PARAM_OBJECTNAME));
				}
			}

		 	// Generate a confirmation window
		 	PopupBase wndWarning = new PopupBase( "_MESSAGEBOXTITLE_CONFIRMATION_", PopupBase.OK_CANCEL_BUTTONS, consoleNodeServices)
			{
				// Cancel creates nothing, but any parent chosen in the picker stays in the fields.
				public void CancelClicked() 
				{
					// Close this window
					CloseWindow();					
				}
				
				// Creates one managed application per selected row under iAppParentId, then
				// reports the results; the window closes whether or not any rows were processed.
				public void OkClicked() 
				{
					// Determine our target object id for creation

					if (iAppParentId == null || iAppParentId.intValue() == 0)
					{					
						// Lookup the ManagedApps Node
						Hashtable hshParams = GetConsole().GetTopNodeParams(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER);
						// Fallback when no parent was stored: use the top folder's id as found
						// through the popup's console; if that lookup returns null, the parent
						// stays as it was.
						if (hshParams != null)
						{					
							iAppParentId = (Integer) hshParams.get(Handler.DB_PARAM_OBJECTID);
						}
					}

					// Gather our selected applications
					if (vecIndexes.size()>0)
					{
					    // A single parameter table naming the parent, the relation and the child
					    // type is shared by both creation batches below.
					    Hashtable     hshCreateParams = new Hashtable();
						hshCreateParams.put(Handler.DB_PARAM_PARENTTYPE,Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER);
						hshCreateParams.put(Handler.DB_PARAM_PARENTID, iAppParentId);
						hshCreateParams.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_DIRECTMEMBERS);
						hshCreateParams.put(Handler.DB_PARAM_CHILDTYPE,Handler.OBJECTTYPE_MANAGEDAPPLICATION);						
				
						// Gather the target names and params, split by whether the application has files
					    Vector 		   vecConsTargetNames = new Vector();
					    // Names and parameter tables are filled in parallel, so index i of a names
					    // vector matches index i of its params vector; rows with files go to the
					    // Meta/Cons pair, rows without files go to the NoMeta/NoCons pair.
					    Vector 		   vecMetaTargetParams = new Vector();
					    Vector 		   vecNoConsTargetNames = new Vector();
					    Vector 		   vecNoMetaTargetParams = new Vector();
						int      	   iNoMetaCount = 0;
					    String         strAppName = "";
					    String         strAppVer = "";
					    
						// Where are the columns
						int 	iPosFileCount = node.GetSelectedDataTable().GetModelColumnPosition("File Count");
						int 	iPosAppVersion = node.GetSelectedDataTable().GetModelColumnPosition(Handler.DB_PARAM_VERSION);
						int 	iPosAppName = node.GetSelectedDataTable().GetModelColumnPosition(Handler.DB_PARAM_NAME);

						for (int iSelectedPos = 0; iSelectedPos < vecIndexes.size(); iSelectedPos++)
						{
							// Gather our important ones
							String strFileCount = "";
							// vecIndexes holds model row indexes as Integers, so the lookups below
							// read model columns rather than view columns.
							Integer modelRow = (Integer) vecIndexes.elementAt(iSelectedPos);
							strFileCount = (String)(node.GetSelectedDataTable().GetValueAt(modelRow.intValue(), iPosFileCount));
							strAppVer = (String)(node.GetSelectedDataTable().GetValueAt(modelRow.intValue(), iPosAppVersion));
							// A negative position means there is no name column, so the row's
							// object name is used instead.
							if (iPosAppName < 0)
								strAppName = node.GetSelectedDataTable().GetRowObjectName((modelRow.intValue()));
							else
								strAppName = (String)(node.GetSelectedDataTable().GetValueAt(modelRow.intValue(), iPosAppName));
							
							// Build params
							Hashtable hshParams = new Hashtable();
							// Every row gets the same type attribute, its own version, and a
							// has-file flag taken from its file count.
							hshParams.put("_DB_ATTR_APPLICATION_TYPE_","_DB_SWLIST_");
							hshParams.put("_DB_ATTR_APPLICATION_VERSION_",strAppVer);
							// An empty or "0" file count counts as no files; "3", for example,
							// sets the flag to true and sends the row to the with-files batch.
							if (strFileCount.equals("0") || strFileCount.equals(""))
							{
							    hshParams.put("_DB_ATTR_SOFTHASFILE_",new Boolean(false));
							}
							else
							{
							    hshParams.put("_DB_ATTR_SOFTHASFILE_",new Boolean(true));
							}
							
							// Stuff list based on file count
							if (strFileCount.equals("0") || strFileCount.equals(""))
							{
							    vecNoMetaTargetParams.add(hshParams);							    
							    // The object name is the app name, a space, then the version; for
							    // example, "Editor" and "2.1" give "Editor 2.1".
							    vecNoConsTargetNames.add(strAppName + " " + strAppVer);
							    iNoMetaCount++;
							}
							else
							{
							    vecMetaTargetParams.add(hshParams);							    
							    vecConsTargetNames.add(strAppName + " " + strAppVer);
							}
							
						}
				
						// Create the applications
					    VectorWrapper  vwrapCreatedObjects = new VectorWrapper();
					    // These wrappers are filled by CreateObjectMulti with result tables for
					    // the created and failed objects of the with-files batch.
					    VectorWrapper  vwrapFailedObjects = new VectorWrapper();
						// Each batch is sent only when it holds at least one name; the with-files
						// batch runs first.
						if (vecConsTargetNames.size()>0)
						{						    
							ObjectTools.CreateObjectMulti(vecConsTargetNames, 
					    								  Handler.OBJECTTYPE_MANAGEDAPPLICATION, 
					    								  GetConsole(), 
					    								  vecMetaTargetParams,
					    								  hshCreateParams,
														  vwrapCreatedObjects, 
														  vwrapFailedObjects);
						}
					    VectorWrapper  vwrapCreatedObjectsNoMeta = new VectorWrapper();
					    VectorWrapper  vwrapFailedObjectsNoMeta = new VectorWrapper();
						if (vecNoConsTargetNames.size()>0)
						{
							ObjectTools.CreateObjectMulti(vecNoConsTargetNames, 
					    								  Handler.OBJECTTYPE_MANAGEDAPPLICATION, 
					    								  GetConsole(), 
					    								  vecNoMetaTargetParams,
					    								  hshCreateParams,
														  vwrapCreatedObjectsNoMeta, 
														  vwrapFailedObjectsNoMeta);
						}
						
						// Build a vector for display
						Vector vecFailures = new Vector();
						// vecFailures refers to the with-files failure vector itself, so the
						// no-file failures are appended onto that same vector.
						if (vwrapFailedObjects != null && vwrapFailedObjects.vector != null)
						{
						    vecFailures = vwrapFailedObjects.vector;
						}
						if (vwrapFailedObjectsNoMeta != null && vwrapFailedObjectsNoMeta.vector != null)
						{
							for (int i = 0; i < vwrapFailedObjectsNoMeta.vector.size(); i++)
							{
							    vecFailures.add(vwrapFailedObjectsNoMeta.vector.elementAt(i));
							}
						}
						
						// did we fail
						if (vecFailures != null && vecFailures.size() > 0 )
						{		 
						    Vector vecNamesFailed = new Vector();
						     
							// Only the first failure table is read; its object-name entry may be a
							// Vector of names or a single String, and either form becomes a list
							// for display.
							Object objNames = ((Hashtable)vecFailures.elementAt(0)).get(Handler.DB_PARAM_OBJECTNAME);
							if (objNames instanceof Vector)
							    vecNamesFailed = (Vector)objNames; 
							else						
							    vecNamesFailed.add((String)objNames);
							
						    // One validation popup lists all failed names under a localized error
						    // message.
						    GetConsole().GetSelectedConsoleNode().UserValidationPopup( 
						    		WidgetLocale.Lookup("_ERRORCODE_11_"), vecNamesFailed, "application/apps.png");	
						}
						
						
						// did we create any
						if (vwrapCreatedObjects != null &&  vwrapCreatedObjects.vector != null &&  vwrapCreatedObjects.vector.size() > 0 )
						{
						    // Only objects created in the with-files batch lead to the
						    // application-list prompt; a run that creates only no-file
						    // applications skips it.
						    AgentXmlProxy 	xmlProxy = GetConsole().GetAgentProxy();
						    Hashtable 	  hshParams = new Hashtable();
						    // The action is sent with empty parameters, and the prompt appears
						    // only when the action succeeds and its first result value is above
						    // zero.
						    if (xmlProxy.PerformAction("V64DbApplicationCountApplicationList",hshParams))
						    {
						        Vector 		vecCount = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
						        if (vecCount != null && vecCount.size() > 0 && ((Integer)vecCount.elementAt(0)).intValue() > 0)
						        {
								    // The new ids are read from the first created-object table;
								    // the entry may be a Vector of ids or a single Integer.
								    Hashtable hshInfo = (Hashtable)vwrapCreatedObjects.vector.elementAt(0);
								    if (hshInfo != null && hshInfo.size() > 0)
								    {
								        // grab the OID's
								        Vector vecIDs = new Vector();							        
								        Object objIDs = hshInfo.get(Handler.DB_PARAM_OBJECTID);
	
								        if (objIDs instanceof Vector)
								            vecIDs = (Vector)objIDs; 
								        else						
								            vecIDs.add((Integer)objIDs);
	
									    // should we asign to app list
									    int iReturn = OptionPane.ShowConfirmDialog(GetConsole(),
											    		 WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
											    		 WidgetLocale.Lookup("_MESSAGEBOX_UDAPPLICATION_ADDTOAPPLIST_"),
											    		 JOptionPane.INFORMATION_MESSAGE);
									    // Yes opens the assignment popup for the new ids; No ends
									    // the flow without showing the no-file result popup.
									    if (iReturn == OptionPane.YES_OPTION)
									    {		
									        // display the popup
									        ApplicationAddAppListsPopup popApp = new ApplicationAddAppListsPopup(  GetConsole(), 
											    															"",
											    															Handler.OBJECTTYPE_APPLICATION, 
																											vecIDs);
									        popApp.setVisible(true);
	
									        // show the result for the applications created without files
									        if (popApp.GetHowClosed() != OptionPane.CANCEL_OPTION && vwrapCreatedObjectsNoMeta.vector != null && vwrapCreatedObjectsNoMeta.vector.size() > 0 )
									        {
												// Reached only if the assignment popup was not
												// cancelled and at least one no-file application was
												// created. It lists every no-file target name,
												// including names whose creation may have failed.
												ApplicationsAssignementResultPopup resultPopup = new ApplicationsAssignementResultPopup(consoleNodeServices, vecNoConsTargetNames);
												resultPopup.setVisible(true);
									        }
									    }
								    }
								}
							}
						}
					}
					// Close this window
					CloseWindow();				    
				}
			};
			
			// ------------------------------------------------------------------------------
			// Create parent split panel
			// ------------------------------------------------------------------------------
			JPanel panelParent = new JPanel(new GridBagLayout());
			// Grid: row 0 holds the directions, spanning three columns; row 1 holds the label, the
			// parent field and the browse button.
			GridBagConstraints gbcParent = new GridBagConstraints();
			gbcParent.gridx = 0;
			gbcParent.gridy = 0;
			gbcParent.gridwidth = 3;
			gbcParent.anchor = GridBagConstraints.NORTHWEST;
			gbcParent.fill = GridBagConstraints.HORIZONTAL;
			gbcParent.insets = new Insets(20,5,5,5);

			// --------------------------- row up by directions
			JTextArea jtarea = new JTextArea();
			jtarea.setText(WidgetLocale.Lookup("_TOOLTIP_SELECTAPPLICATIONLISTPARENT_"));
			jtarea.setLineWrap(true);
			jtarea.setWrapStyleWord(true);
			// A null background lets the read-only text area take the panel's background.
			jtarea.setBackground(null);
			jtarea.setEditable(false);
			panelParent.add(jtarea, gbcParent);
			
			// textfield and button label
			gbcParent.gridy = 1;
			gbcParent.gridwidth = 1;
			gbcParent.insets = new Insets(20,5,20,5);
			
			JLabel labelParent = new JLabel(WidgetLocale.Lookup("_DB_ATTRNAME_PARENT_"));		
			// Shows the parent stored at this point; it is disabled, so the name changes only
			// through the picker.
			textParent = new JTextField(strAppParentName);
			textParent.setPreferredSize(new Dimension(150, 23));
			textParent.setMinimumSize(new Dimension(150, 23));
			textParent.setEnabled(false);
			
			// the drilldown on parent target path
			JButton buttonParent = new JButton("....");
			buttonParent.setPreferredSize(new Dimension(23, 23));
			buttonParent.setMinimumSize(new Dimension(23, 23));
			buttonParent.setMaximumSize(new Dimension(23, 23));
			
			buttonParent.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SELECTAPPLICATIONLISTPARENT_"));
			buttonParent.addActionListener(new ActionListener() 
			{
				// Opens a single-selection picker over managed application folders. The picker
				// writes its result back into iAppParentId, strAppParentName and textParent.
				public void actionPerformed(ActionEvent e) 
				{  
					// Generate the select popup
					SelectBasePopup selectPopup =  new SelectObjectPopup(consoleNodeServices,
											null,
											Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER,
											Handler.OBJECTTYPE_MANAGEDAPPLICATION,
											Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER,
											"_WINTITLE_SELECTPARENT_POPUP_",
											"",
											null,
											SelectBasePopup.SELECT_GROUP,
											false) 						
					{
						 // Single selection and a create-folder panel are set before the base
						 // layout runs, and the selection root is set after it.
						 public void CreateAndPlaceObjects(boolean fFirstTime) 
						 {
							SetMultiSelectionEnabled(false);
							AddCreatePanel("_DB_NEW_APPLICATIONLISTSFOLDER_",new Integer(0));
							super.CreateAndPlaceObjects(fFirstTime);
							SetSelectionRoot();												
						 }

							// Id and name are stored only once the access check passes, so a rejected
							// choice keeps the parent shown in the text field.
							public void SaveUserInput(Vector vecNames) 
							{
							    // Reads only the first entry, so the list must hold at least one
							    // table with an id and a name.
							    Hashtable 	hshNewInfo = (Hashtable) vecNames.elementAt(0);
							    Integer 	iChosenId = (Integer) hshNewInfo.get(Handler.DB_PARAM_OBJECTID);
							
								// Verify valid selection
								if (ObjectTools.CheckAdminAccess(iChosenId,Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, GetConsole(), Handler.CAPOPERATION_WRITE))
								{																		
									iAppParentId = iChosenId;
									strAppParentName = (String) hshNewInfo.get(Handler.DB_PARAM_OBJECTNAME);
									textParent.setText(strAppParentName);
								}
								else
								{
								    OptionPane.ShowMessageDialog(GetConsole(),
								                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
								                                 WidgetLocale.Lookup("_ERRORCODE_12_"), 
								                                 JOptionPane.ERROR_MESSAGE);
								}
							}

							// An empty selection shows a notice and keeps the picker open; a
							// folder without write access shows an error and keeps it open; only
							// an accepted folder is stored before the window closes.
							protected void OkClicked()
							{
								// Gather the selected targets
								Vector vecNames = GetSelectedObject();
								if (vecNames.size() == 0)
								{
									OptionPane.ShowMessageDialog(consoleServices,
																 WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
																 WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), 
																 JOptionPane.INFORMATION_MESSAGE);
								}
								else
								{
								    Hashtable 	hshNewInfo = (Hashtable) vecNames.elementAt(0);
								    Integer 	iChosenId = (Integer) hshNewInfo.get(Handler.DB_PARAM_OBJECTID);
									// As in SaveUserInput, the choice is stored only after the
									// access check.
								
									// Verify valid selection
									if (!ObjectTools.CheckAdminAccess(iChosenId,Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, GetConsole(), Handler.CAPOPERATION_WRITE))
									{																		
									    OptionPane.ShowMessageDialog(GetConsole(),
									                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
									                                 WidgetLocale.Lookup("_ERRORCODE_12_"), 
									                                 JOptionPane.ERROR_MESSAGE);
									    // Returning here leaves the picker open, so the user can
									    // choose another folder.
									    return;
									}		
									iAppParentId = iChosenId;
									strAppParentName = (String) hshNewInfo.get(Handler.DB_PARAM_OBJECTNAME);
									
									// Display the appropriate data
									textParent.setText(strAppParentName);
				
									// Close this window
									CloseWindow();
								}
							}

					};
					selectPopup.setVisible(true);	    
				
				}
			});
			panelParent.add(labelParent, gbcParent);
			gbcParent.gridx = 1;
			// The field column takes all spare width, while the button keeps its fixed 23-pixel
			// size because fill is NONE.
			gbcParent.weightx = 1.0;
			panelParent.add(textParent, gbcParent);
			gbcParent.gridx = 2;
			gbcParent.fill = GridBagConstraints.NONE;
			gbcParent.weightx = 0.0;
			panelParent.add(buttonParent, gbcParent);

			//--------------------------------------------------------------------------
			// Add our panel
			//--------------------------------------------------------------------------																				
			wndWarning.GetPanel().add(panelParent, BorderLayout.CENTER);			
			
			// Set size and show
			wndWarning.setPreferredSize(new Dimension(300, 200));
			wndWarning.setVisible(true);			
		}
	}
	
	
	
	/**
	 * Parent name shown in textParent; it is updated together with iAppParentId.
	 */
	private String 			   strAppParentName = "";
	private JTextField         textParent;		

	/**
	 * Wraps the single id in a Vector and delegates to the Vector form, so both forms send the
	 * same request.
	 */
	public static boolean IsAnApplicationsListAssigned(Integer oidNAL , String strNALType, ConsoleNodeServices consoleServices)
	{
	    boolean bIsAssigned = false;
	    Vector oid = new Vector();
	    oid.add(oidNAL);
	    bIsAssigned = IsAnApplicationsListAssigned (oid,strNALType, consoleServices);
	    return bIsAssigned;
	}
	
	/**
	 * Returns true only if the agent action succeeds and its first value is Boolean true; a failed
	 * action or an empty answer gives false.
	 */
	public static boolean IsAnApplicationsListAssigned(Vector oidsNAL , String strNALType, ConsoleNodeServices consNodeServices)
	{
	    boolean bIsAssigned = false;
	    AgentXmlProxy 	xmlProxy = consNodeServices.GetAgentProxy();
	    Hashtable 	hshParams = new Hashtable();
	    hshParams.put(Handler.DB_PARAM_OBJECTID, oidsNAL);
	    hshParams.put(Handler.DB_PARAM_OBJECTTYPE, strNALType);
	    if (xmlProxy.PerformAction(Handler.DB_ACTNAME_SCHEDULETEMPLATE_ISTEMPLATEASSIGNED,hshParams))
	    {
	        Vector 		vecAns = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	        if (vecAns != null && vecAns.size() > 0)
	        {
	            bIsAssigned = ((Boolean)vecAns.elementAt(0)).booleanValue();
	        }
	    }
	    xmlProxy = null;
	    hshParams = null;
	    return bIsAssigned;
	}

}
