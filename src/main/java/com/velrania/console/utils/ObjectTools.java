package com.velrania.console.utils;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Static helpers around the agent proxy. Each one builds a Hashtable of Handler parameters, calls
 * PerformAction, then reads the latest result and any returned fields. Methods returning an id
 * return 0 on failure; the others return the server's result code.
 */
public class ObjectTools
{
	/**
	 * @param strObjectName		Name of the object
	 * @param strObjectType		Type of the object
	 * @param services			Console services
	 * @return					Id of the object's root node
	 * 
	 * CreateAutoName is a function that create an object from its type and generate a root node with the object name.
	 * The object name is create unsing the object name ressource and append an incremental unique numeric value.
	 * 
	 * 		- "PROFILE", "Profile" --> "Profile_1" if it is the first time "Profile" is created, then create "Profile_2" for example. 
	 * Generated name can't be choose by user.
	 */
	public static Integer CreateAutoName(String strObjectName, String strObjectType, ConsoleNodeServices services)
	{
		AgentXmlProxy proxy = services.GetAgentProxy();
		Integer iRootId = new Integer(0);
		Hashtable hashDatas = new Hashtable();
		hashDatas.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
		// The name is looked up as a locale resource before it is sent, and the server appends the
		// unique numeric suffix. Returns 0 when the action fails or its result code is not 0.
		hashDatas.put(Handler.DB_PARAM_OBJECTNAME, WidgetLocale.Lookup(strObjectName));
		
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_CREATEAUTONAME, hashDatas))
		{
			int iResult = proxy.GetLatestResult();
			if (iResult == 0)
			{
				Vector listObjectId = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTID);
				iRootId = (Integer)listObjectId.elementAt(0);
			}
		}
		hashDatas = null;
		return iRootId;
	}

	/**
	 * @param strObjectName		StringBuffer containing the object name on input and the real object name on output
	 * @param strObjectType		Type of the object to create
	 * @param services			Console services
	 * @return					Root node id from the created object
	 * 
	 * CreateAutoName is a function that create an object from its type and generate a root node with the object name.
	 * The object name is create unsing the object name ressource and append an incremental unique numeric value.
	 * 
	 * 		- "PROFILE", "Profile" --> "Profile_1" if it is the first time "Profile" is created, then create "Profile_2" for example. 
	 * Generated name can't be choose by user.
	 */
	public static Integer CreateAutoName(
		StringBuffer strObjectName, String strObjectType, ConsoleNodeServices services)
	{
		// Same as the String variant, but strObjectName is both input and output: on input it
		// holds the resource key, on output the real object name.
		AgentXmlProxy proxy = services.GetAgentProxy();
		Integer iRootId = new Integer(0);
		Hashtable hashDatas = new Hashtable();
		hashDatas.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
		hashDatas.put(Handler.DB_PARAM_OBJECTNAME, WidgetLocale.Lookup(strObjectName.toString()));
		
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_CREATEAUTONAME, hashDatas))
		{
			int iResult = proxy.GetLatestResult();
			if (iResult == 0)
			{
				// An object is create and its name is return in the same time
				Vector listObjectId = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTID);
				Integer iCurRootId = (Integer)listObjectId.elementAt(0);
				
				Vector strObjectNameList = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTNAME);
				iRootId = (Integer)listObjectId.elementAt(0);
				String strNewName = (String)strObjectNameList.elementAt(0);
				
				// The contents are replaced in place so the caller's buffer shows the
				// server-generated name. The buffer keeps its input value when creation fails.
				strObjectName.delete(0, strObjectName.length());
				strObjectName.insert(0, strNewName);
			}
		}
		
		hashDatas = null;
		return iRootId;
	}
	
	/**
	 * @param strObjectName		Name of the object
	 * @param strObjectType		Type of the object
	 * @param services			Console services
	 * @return					Id of the object's root node
	 * 
	 * CreateObject is a function that create an object from its type and generate a root node with its name.
	 * If the name is already use, no object is created and 0 is returned.
	 * 
	 * 		- "PROFILE", "Profile" --> "Profile" if it is the first time "Profile" is created, otherwise generate an error...
	 * Generated name is chosen by user.
	 */
	public static Integer CreateObject(String strObjectName, String strObjectType, ConsoleNodeServices services)
	{
		AgentXmlProxy proxy = services.GetAgentProxy();
		Integer iRootId = new Integer(0);
		Hashtable hashDatas = new Hashtable();
		hashDatas.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
		// Unlike CreateAutoName, the name is sent as given, with no resource lookup, so a
		// duplicate name creates nothing and 0 is returned.
		hashDatas.put(Handler.DB_PARAM_OBJECTNAME, strObjectName);
		
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_CREATE, hashDatas))
		{
			int iResult = proxy.GetLatestResult();
			if (iResult == 0)
			{
				// An object is create and its name is return in the same time
				Vector listObjectId = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTID);
				iRootId = (Integer)listObjectId.elementAt(0);
			}
		}
		hashDatas = null;
		return iRootId;
	}


	/**
	 * CreateObjectsMulti is a function that creates one or more objects to a STUM database.
	 * Same params as singular CreateObject()
	 * for each element vector passed, a new object is created
	 *
	 * @param strObjectName		Vector of object names
	 * @param strObjectType		Type of object to create
	 * @param services			console services
	 * @param objectAttrs		Vector of object attributes
	 * @param relParams			Relational parameters (ie parentId, quantity, and other parameters), when objects are created on the parent side of the relationship, ie, engine->opportunity
	 * @return result code
	 * 
	 */
	public static Integer CreateObjectMulti(Vector strObjectName, String strObjectType,
												 ConsoleNodeServices services,
												 Vector objectAttrs,
												 Hashtable relParams)
	{
		// The wrappers receive the result and error vectors but are dropped, so this overload only
		// returns the result code.
		VectorWrapper tempResult = new VectorWrapper();
		VectorWrapper tempErrorData = new VectorWrapper();
		return CreateObjectMulti(strObjectName, strObjectType, services, objectAttrs, relParams, tempResult, tempErrorData);
	}
	
	/**
	 * CreateObjectsMulti is a function that creates one or more objects to a STUM database.
	 * Same params as singular CreateObject()
	 * for each element vector passed, a new object is created
	 *
	 * @param strObjectName		Vector of object names
	 * @param strObjectType		Type of object to create
	 * @param services			console services
	 * @param objectAttrs		Vector of object attributes
	 * @param relParams			Relational parameters (ie parentId, quantity, and other parameters), when objects are created on the parent side of the relationship, ie, engine->opportunity
	 * @param tempResult		Used to get out Vector data of the command result.
	 * @param tempErrorData		Used to get out Vector data of the command errors.
	 * @return result code
	 * 
	 */
	public static Integer CreateObjectMulti(Vector strObjectName, String strObjectType,
												 ConsoleNodeServices services,
												 Vector objectAttrs,
												 Hashtable relParams,
												 VectorWrapper tempResult,
												 VectorWrapper tempErrorData)
	{
		// The names, attributes and relation parameters are sent as whole values in one request.
		// The returned value is the proxy's latest result code, not an object id.
		Hashtable hashDatas = new Hashtable();
		Integer iRootId = new Integer(0);

		hashDatas.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
		hashDatas.put(Handler.DB_PARAM_OBJECTNAME, strObjectName);
		hashDatas.put(Handler.DB_PARAM_OBJECTATTRS, objectAttrs);
		hashDatas.put(Handler.DB_PARAM_OBJECTRELPARAM, relParams);

		AgentXmlProxy proxy = services.GetAgentProxy();

		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_MULTICREATE, hashDatas))
		{
			iRootId = proxy.GetLatestResult();
			// The out wrappers are filled only when the action succeeds. On failure their vectors
			// are left as the caller set them.
			if (tempResult != null)
			{
				// get out vector data.
				tempResult.vector = proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			}

			if (tempErrorData != null)
			{
				tempErrorData.vector = proxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
			}
		}
		else
		{
			iRootId = proxy.GetLatestResult();
			System.out.println("FAILED !! ************************");
		}
		hashDatas = null;
		return iRootId;
	}

	/**
	 * CreateBasicObject This function creates one basic object + eventually it's relation.
	 * If relative name (strRelName) is not empty this function creates also the relation
	 * @param strObjectName
	 * @param strType
	 * @param strParentType
	 * @param iParentId
	 * @param strRelName
	 * @param root_pane
	 *
	 * @return i_result
	 */
	public static int CreateBasicObject(String strObjectName, String strType, String strParentType, Integer iParentId,
		String strRelName, ConsoleNodeServices root_pane, DataTableChildren data_table)
	{
		// The property editor opens only when an id came back, and it shows the name the server
		// generated, not the one passed in.
		StringBuffer strbObjectName = new StringBuffer(strObjectName);
		Integer iResult = ObjectTools.CreateBasicObject(strbObjectName, strType, strParentType, iParentId, strRelName, root_pane);
		if (iResult != 0)
		{
			data_table.EditObjectProperties(strType, iResult, strbObjectName.toString(), root_pane);
		}
		return iResult;
	}

	/**
	 * CreateBasicObject This function creates one basic object + eventually it's relation.
	 * If relative name (strRelName) is not empty this function creates also the relation
	 * @param strObjectName
	 * @param strType
	 * @param strParentType
	 * @param iParentId
	 * @param strRelName
	 * @param root_pane
	 *
	 * @return i_result
	 */
	public static int CreateBasicObject(String strObjectName, String strType, String strParentType, Integer iParentId,
		String strRelName, ConsoleNodeServices root_pane)
	{
		StringBuffer strbObjectName = new StringBuffer(strObjectName);
		return ObjectTools.CreateBasicObject(strbObjectName, strType, strParentType, iParentId, strRelName, root_pane);
	}
	
	/**
	 * 
	 * @param strObjectName
	 * @param strType
	 * @param strParentType
	 * @param iParentId
	 * @param strRelName
	 * @param root_pane
	 * @return id of the created object, 0 on failure
	 */
	public static int CreateBasicObject(StringBuffer strObjectName, String strType, String strParentType, Integer iParentId,
		String strRelName, ConsoleNodeServices root_pane)
	{
		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		Integer iResult = 0;
		// If the capability check fails, 0 is returned without any request to the server, and the
		// name buffer is left unchanged.
		if (CheckCapabilitiesRights.CheckCreateObject(root_pane, strType, iParentId, strParentType))
		{
			Hashtable hashDatas = new Hashtable();
			hashDatas.put(Handler.DB_PARAM_OBJECTTYPE, strType);
			hashDatas.put(Handler.DB_PARAM_OBJECTNAME, WidgetLocale.Lookup(strObjectName.toString()));
			// This uses the auto-name action, so the stored name is generated from the looked-up
			// resource. The buffer receives the generated name, for example "Profile_2".
			if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_CREATEAUTONAME, hashDatas))
			{
				int iReturnCode = Integer.valueOf(proxy.GetLatestResult()).intValue();
				if (iReturnCode == 0)
				{
					// An object id is create and its name is return in the same time
					Vector listId = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTID);
	
					// An object name is return
					Vector listName = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTNAME);
					iResult = (Integer)listId.elementAt(0);
					String strNewName = (String)listName.elementAt(0);
	
					strObjectName.delete(0, strObjectName.length());
					strObjectName.insert(0, strNewName);
	
					// The relation is attempted only for a non-zero parent id. iParentId must not
					// be null, because it is unboxed here.
					if (iParentId.intValue() != 0)
					{
						int iErrorCode = CreateRelation(iResult, strType, strParentType, iParentId, strRelName, root_pane);
						if (Integer.valueOf(iErrorCode).intValue() != 0)
						{ // error
							// If the relation cannot be created, 0 is returned. The object created
							// above is kept; only the returned id is zeroed.
							iResult = 0;
						}
					}
	
				}
			}
			hashDatas = null;
		}
		return iResult.intValue();
	}
	
	/**
	 * 
	 * @param strClass
	 * @param strParentType
	 * @param iParentId
	 * @param console
	 * @param data_table
	 */
	public static void CreateInventoryObject(final String strClass, final String strParentType, final Integer iParentId,
			final ConsoleNodeServices console, final DataTableChildren data_table)
	{
		final JTextField textName = new JTextField();
		final PopupBase popupNew = new PopupBase("_MESSAGEBOXTITLE_ADDCUSTOMINVENTORYOBJECT_POPUP_", PopupBase.OK_CANCEL_BUTTONS, console)
		{
			@Override
			public void OkClicked()
			{
				AgentXmlProxy proxy = console.GetAgentProxy();
				Hashtable hashDatas = new Hashtable();
				hashDatas.put(Handler.DB_PARAM_OBJECTCLASS, strClass);
				hashDatas.put(Handler.DB_PARAM_OBJECTTYPE, textName.getText());
				hashDatas.put(Handler.DB_PARAM_PARENTTYPE, strParentType);
				hashDatas.put(Handler.DB_PARAM_PARENTID, iParentId);
				// The text field becomes the new object type, created under the given class and
				// parent.
				if (proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_CREATEOBJECTTYPE, hashDatas))
				{
					int iResult = proxy.GetLatestResult();
					// The window closes only on result 0, after the pane is refreshed. On any
					// error it stays open so the input can be corrected.
					if (iResult != 0)
					{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						console.RefreshCurrentlySelectedPane();
						CloseWindow();
					}
				}
				else
				{
					int iResult = proxy.GetLatestResult();
					// When the action fails with result 11, the whole field text is selected and
					// focused and no dialog is shown, so the user can retype. Any other non-zero
					// code shows its localized error message.
					if (iResult == 11)
					{
						textName.requestFocus();
						textName.setSelectionStart(0);
						textName.setSelectionEnd(textName.getText().length());
					}
					else if (iResult != 0)
					{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), JOptionPane.ERROR_MESSAGE);
					}
				}
				hashDatas = null;
			}
		};

		// Label in row 0 and text field in row 1 share one constraints object. The insets are 5
		// top, 10 left, 5 bottom and 5 right.
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 10, 5, 5);

		JLabel label = new JLabel(WidgetLocale.Lookup("_MESSAGEBOX_CUSTOMINVENTORY_ADDOBJECT_"));
		panel.add(label, c);

		c.gridy = 1;
		textName.setPreferredSize(new Dimension(200, 23));

		textName.setPreferredSize(new Dimension(200, 23));
		textName.requestFocus();
		panel.add(textName, c);
		popupNew.GetPanel().add(panel, BorderLayout.CENTER);

		// pack sizes the popup to its content, including the 200 by 23 preferred size of the text
		// field.
		popupNew.pack();
		popupNew.setVisible(true);

	}

	/**
	 * DestroyObject This function destroys one basic object + eventually it's relation
	 * @param iId
	 * @param strType
	 * @param root_pane
	 * @return result value of the command
	 */
	public static int DestroyObject(Integer iId, String strType, ConsoleNodeServices root_pane)
	{
		return ObjectTools.DestroyObject(iId, strType, false, root_pane);
	}

	/**
	 * DestroyObject This function destroys one basic object + eventually it's relation
	 * @param iId
	 * @param strType
	 * @param bList
	 * @param root_pane
	 * @return result value of the command
	 */
	public static int DestroyObject(Integer iId, String strType, boolean bList, ConsoleNodeServices root_pane)
	{
		Vector listId = new Vector();
		listId.add(iId);
		Vector listType = new Vector();
		listType.add(strType);
		VectorWrapper result = new VectorWrapper();
		Integer iResult = ObjectTools.DestroyObject(listId, listType, result, bList, root_pane, "", 0);
		listId = null;
		listType = null;
		return iResult.intValue();
	}

	/**
	 * DestroyObject This function destroys one or more basic objects
	 * @param listId
	 * @param strType
	 * @param root_pane
	 * @return result value of the command
	 */
	public static int DestroyObject(Vector listId, String strType, ConsoleNodeServices root_pane)
	{
		Vector listTypes = new Vector();
		// The same type is repeated once per id so both vectors have equal length, as the size
		// check in the full DestroyObject requires.
		for (int i = 0; i < listId.size(); i++)
		{
			listTypes.add(strType);
		}
		VectorWrapper result = new VectorWrapper();
		Integer iResult = ObjectTools.DestroyObject(listId, listTypes, result, false, root_pane, "", 0);
		listTypes = null;
		return iResult.intValue();
	}
	
	/**
	 * DestroyObject This function destroys one or more basic objects + eventually it's relation
	 * @param listId
	 * @param listType
	 * @param listSoftwareNotAccessible
	 * @param bList
	 * @param root_pane
	 * @param libConstNode
	 * @param idLibNode
	 * @return result value of the command
	 */
	public static int DestroyObject(Vector listId, Vector listType, VectorWrapper listSoftwareNotAccessible,
		boolean bList, ConsoleNodeServices root_pane, String libConstNode, Integer idLibNode)
	{
		// The id and type vectors are parallel, so entry i of each names one object. If their
		// sizes differ, 1 is returned and the server is never contacted.
		if (listId.size() != listType.size())
		{ // Not the same number of object ids and types
			System.out.println("***** FAILURE size of parameters for destroying objects are not correct - Id = + "
				+ listId.size() + " - Type = " + listType.size());
			return 1;
		}
		// 990 is the starting value; both branches below overwrite it with the proxy's latest
		// result.
		Integer iResult = 990;
		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		Hashtable hashDatas = new Hashtable();
		hashDatas.put(Handler.DB_PARAM_OBJECTID, listId);
		hashDatas.put(Handler.DB_PARAM_OBJECTTYPE, listType);
		hashDatas.put(Handler.DB_PARAM_LIST, bList);
		// The library parent is sent only when all three hold: no distribution license, a patch
		// management premium license, and a non-empty libConstNode. libConstNode must not be null,
		// because length() is called on it.
		if (!CheckLicensesRights.CheckLicense(root_pane, Handler.DB_LICENSEFEATURE_DISTRIBUTION)
			&& CheckLicensesRights.CheckLicense(root_pane, Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM)
			&& libConstNode.length() != 0)
		{
			hashDatas.put(Handler.DB_PARAM_PARENTTYPE, libConstNode);
			hashDatas.put(Handler.DB_PARAM_PARENTID, idLibNode);
		}
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_DESTROY, hashDatas))
		{
			iResult = proxy.GetLatestResult();
			// The out vector is filled only when the action succeeds.
			if (listSoftwareNotAccessible != null)
			{
				listSoftwareNotAccessible.vector = proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			}
		}
		else
		{
			iResult = proxy.GetLatestResult();
		}
		hashDatas = null;
		return iResult.intValue();
	}

	/**
	 * DestroySelectedObjectsFromDataTable This function destroys selected objects in data table
	 * @param root_pane
	 * @param libConstNode
	 * @param idLibNode
	 */
	public static void DestroySelectedObjectsFromDataTable(ConsoleNodeServices root_pane, String libConstNode, Integer idLibNode)
	{
		ConsoleNode currentNode = root_pane.GetSelectedConsoleNode();
		Vector selectedRows = currentNode.GetSelectedDataTable().GetSelectedRows();
		// Nothing is destroyed when no row is selected.
		if (selectedRows == null || selectedRows.size() == 0)
		{
			return;
		}
		// These four lists are built in selection order, so index i in each one refers to the same
		// row. The error loop below depends on that to map an error id back to its name and icon.
		Vector listId = new Vector();
		Vector listType = new Vector();
		Vector listIcon = new Vector();
		Vector listName = new Vector();
		for (int i = 0; i < selectedRows.size(); i++)
		{
			Integer tmpInt = (Integer)selectedRows.elementAt(i);
			listId.add(currentNode.GetSelectedDataTable().GetRowObjectId(tmpInt.intValue()));
			listType.add(currentNode.GetSelectedDataTable().GetRowObjectType(tmpInt.intValue()));
			listName.add(currentNode.GetSelectedDataTable().GetRowObjectName(tmpInt.intValue()));
			listIcon.add(currentNode.GetSelectedDataTable().GetRowIcon(tmpInt.intValue()));
		}
		VectorWrapper result = new VectorWrapper();
		// The overall result code is ignored; only the per-object errors in the result vector are
		// reported.
		DestroyObject(listId, listType, result, true, root_pane, libConstNode, idLibNode);
		if (result.vector != null && result.vector.size() > 0)
		{
			Vector vErrorsId = new Vector();
			Vector vErrorsCode = new Vector();
			Vector vErrorsName = new Vector();
			Vector vErrorsIcon = new Vector();
			Vector vErrorsMessage = new Vector();
			// Only the first result entry is read. Its id and ErrorCode entries may each be a
			// single Integer or a Vector, and both are turned into vectors here.
			Hashtable temphash = (Hashtable)result.vector.elementAt(0);
			Object obTemp = temphash.get(Handler.DB_PARAM_OBJECTID);
			if (obTemp != null)
			{
				if (obTemp instanceof Vector)
				{
					vErrorsId = (Vector)obTemp;
				}
				else
				{
					vErrorsId.add((Integer)obTemp);
				}
			}
			obTemp = temphash.get("ErrorCode");
			if (obTemp != null)
			{
				if (obTemp instanceof Vector)
				{
					vErrorsCode = (Vector)obTemp;
				}
				else
				{
					vErrorsCode.add((Integer)obTemp);
				}
			}
			for (int j = 0; j < vErrorsId.size(); j++)
			{
				// Error ids that are not among the selected ids are skipped. The code at position
				// j belongs to the id at position j.
				int idx = listId.indexOf(vErrorsId.elementAt(j));
				if (idx >= 0)
				{
					vErrorsName.add(listName.elementAt(idx));
					vErrorsIcon.add(listIcon.elementAt(idx));
					vErrorsMessage.add(WidgetLocale.Lookup("_ERRORCODE_" + ((Integer)vErrorsCode.elementAt(j)).intValue()
						+ "_"));
				}
			}
			// The popup is shown whenever the result vector is non-empty, even if no error id
			// matched a selected row.
			currentNode.UserValidationPopup(WidgetLocale.Lookup("_ERROR_DELETEENTRYIMPOSSIBLE_"), vErrorsName, vErrorsIcon, vErrorsMessage);
		}
	}
	

	/**
	 * DestroyAdmin This function destroys a dba from an object id
	 * @param iObjID
	 * @param iAdminID
	 * @param root_pane
	 * @return result value of the command
	 */
	public static int DestroyAdmin(Integer iObjID, Integer iAdminID, ConsoleNodeServices root_pane)
	{
		// 990 is returned when the action does not succeed.
		Integer iResult = 990;
		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		Hashtable hashDatas = new Hashtable();
		hashDatas.put(Handler.DB_PARAM_ADMINID, iAdminID);
		hashDatas.put(Handler.DB_PARAM_OBJECTID, iObjID);
		if (proxy.PerformAction(Handler.DB_ACTNAME_ADMIN_DESTROY, hashDatas))
		{
			iResult = proxy.GetLatestResult();
		}
		hashDatas = null;
		return iResult.intValue();
	}


	/**
	 * Delete a Step
	 * @param iStepID
	 * @param iParentID
	 * @param node
	 * @param relName
	 * @return result value of the last command
	 */
	public static int DestroyStep(Integer iStepID, Integer iParentID, ConsoleNodeServices node, String relName)
	{
		int iResult = 990;
		// The relation to the rule is removed first. The step object is destroyed only if that
		// returned 0. The code of the last step attempted is returned.
		int iDelete = DestroyRelation(iStepID, Handler.OBJECTTYPE_OPERULESTEP, Handler.OBJECTTYPE_OPERULE, iParentID,
			relName, node);
		if (iDelete != 0)
		{
			System.out.println("*** ErrorCode " + iDelete);
		}
		else
		{
			iDelete = DestroyObject(iStepID, Handler.OBJECTTYPE_OPERULESTEP, node);
			if (iDelete != 0)
			{
				System.out.println("*** ErrorCode " + iDelete);
			}
		}
		return iDelete;
	}

	/**
	 * Delete a vector of steps
	 * @param steps
	 * @param iParentID
	 * @param node
	 * @param relName
	 */
	public static void DestroySteps(Vector steps, Integer iParentID, ConsoleNodeServices node, String relName)
	{
		// Each step's result is ignored, so a failure on one step does not stop the others.
		for (int inc = 0; inc < steps.size(); inc++)
		{
			Integer step = (Integer)steps.elementAt(inc);
			ObjectTools.DestroyStep(step, iParentID, node, relName);
		}
	}
	
	
	/**
	 * CreateRelation This function creates the relation between an object and its parent
	 * @param iObjectID
	 * @param strObjectType
	 * @param strParentType
	 * @param iParentID
	 * @param strRelName
	 * @param root_pane
	 * @return i_result
	 */
	public static int CreateRelation(Integer iObjectID, String strObjectType, String strParentType, Integer iParentID,
		String strRelName, ConsoleNodeServices root_pane)
	{
		// Chains to the Vector form. A fresh IntegerWrapper receives the relation id, which this
		// overload then discards.
		return ObjectTools.CreateRelation(iObjectID, strObjectType, strParentType, iParentID, strRelName,
				new IntegerWrapper(), null, root_pane, null);
	}

	/**
	 * CreateRelation This function creates the relation between an object and its parent
	 * @param iObjectID
	 * @param strObjectType
	 * @param strParentType
	 * @param iParentID
	 * @param strRelName
	 * @param iRelId
	 * @param root_pane
	 * @return i_result
	 */
	public static int CreateRelation(Integer iObjectID, String strObjectType, String strParentType, Integer iParentID,
		String strRelName, IntegerWrapper iRelId, ConsoleNodeServices root_pane)
	{
		return ObjectTools.CreateRelation(iObjectID, strObjectType, strParentType, iParentID, strRelName,
			iRelId, null, root_pane, null);
	}

	/**
	 * CreateRelation This function creates the relation between an object and its parent
	 * @param iObjectID
	 * @param strObjectType
	 * @param strParentType
	 * @param iParentID
	 * @param strRelName
	 * @param iRelId
	 * @param i_reason
	 * @param root_pane
	 * @param h_out
	 * @return i_result
	 */
	public static int CreateRelation(Integer iObjectID, String strObjectType, String strParentType, Integer iParentID,
		String strRelName, IntegerWrapper iRelId, Integer i_reason, ConsoleNodeServices root_pane, Hashtable h_out)
	{
		// The single id is wrapped in a one-element vector, so the server always receives a list
		// of child ids.
		Vector listID = new Vector();
		listID.add(iObjectID);
		return ObjectTools.CreateRelation(listID, strObjectType, strParentType, iParentID, strRelName, iRelId,
			i_reason, root_pane, h_out);
	}

	/**
	 * CreateRelation This function creates the relations between one or more objects and their parent
	 * @param listID
	 * @param strObjectType
	 * @param strParentType
	 * @param iParentID
	 * @param strRelName
	 * @param iRelId
	 * @param i_reason
	 * @param root_pane
	 * @param h_out
	 * @return i_result
	 */
	public static int CreateRelation(Vector listID, String strObjectType, String strParentType, Integer iParentID,
		String strRelName, IntegerWrapper iRelId, Integer i_reason, ConsoleNodeServices root_pane, Hashtable h_out)
	{
		Integer iResult = 990;
		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		Hashtable hashDatas = new Hashtable();
		hashDatas.put(Handler.DB_PARAM_PARENTTYPE, strParentType);
		hashDatas.put(Handler.DB_PARAM_PARENTID, iParentID);
		hashDatas.put(Handler.DB_PARAM_CHILDTYPE, strObjectType);
		hashDatas.put(Handler.DB_PARAM_CHILDID, listID);
		hashDatas.put(Handler.DB_PARAM_RELNAME, strRelName);
		// The extra values are sent only when h_out has entries. h_out also receives the errors
		// after the call.
		if (h_out != null && h_out.size() > 0)
		{
			hashDatas.put(Handler.DB_PARAM_VALUES, h_out);
		}
		if (i_reason != null)
		{
			hashDatas.put(Handler.DB_PARAM_OBJECTCREATEREASON, i_reason);
		}
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_CREATERELATION, hashDatas))
		{
			iResult = proxy.GetLatestResult();
			// The relation id arrives as a String. It is parsed only when it is non-empty, and
			// iRelId is left unchanged otherwise. new Integer(String) throws NumberFormatException
			// on non-numeric text.
			if (iRelId != null)
			{
				Vector vResultRelId = proxy.GetFieldAsVector(Handler.DB_PARAM_ASSIGNID);
				if (vResultRelId != null && vResultRelId.size() > 0)
				{
					String strResult = (String)vResultRelId.elementAt(0);
					if (strResult != null && !strResult.equals("") && strResult.length() > 0)
					{
						iRelId.integer = new Integer(strResult);
					}
				}
			}
			// The errors are written back into the caller's h_out. That same table was sent as the
			// values parameter, so after the call it also holds the errors entry. It is only
			// touched when the server returned at least one error.
			if (h_out != null)
			{
				Vector vResultErrors = proxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
				if (vResultErrors != null && vResultErrors.size() > 0)
				{
					h_out.put(Handler.DB_PARAM_ERRORS, vResultErrors);
				}
			}
		}
		else
		{
			iResult = proxy.GetLatestResult();
			System.out.println("FAILED !! ************************");
		}
		hashDatas = null;
		return iResult.intValue();
	}

	/**
	 * CreateRelation This function creates the relations between one or more objects and their parent
	 * @param listID
	 * @param strObjectType
	 * @param strParentType
	 * @param iParentID
	 * @param strRelName
	 * @param root_pane
	 * @return int
	 */
	public static int CreateRelation(Vector listID, String strObjectType, String strParentType, Integer iParentID,
		String strRelName, ConsoleNodeServices root_pane)
	{
		return ObjectTools.CreateRelation(listID, strObjectType, strParentType, iParentID, strRelName, null,
			root_pane);
	}

	/**
	 * CreateRelation This function creates the relations between one or more objects and their parent
	 * @param listID
	 * @param strObjectType
	 * @param strParentType
	 * @param iParentID
	 * @param strRelName
	 * @param result
	 * @param root_pane
	 * @return int
	 */
	public static int CreateRelation(Vector listID, String strObjectType, String strParentType, Integer iParentID,
		String strRelName, VectorWrapper result, ConsoleNodeServices root_pane)
	{
		return ObjectTools.CreateRelation(listID, strObjectType, strParentType, iParentID, strRelName, result, null, root_pane);
	}
	
	/**
	 * CreateRelation This function creates the relations between one or more objects and their parent
	 * @param listID
	 * @param strObjectType
	 * @param strParentType
	 * @param iParentID
	 * @param strRelName
	 * @param result
	 * @param h_out
	 * @param root_pane
	 * @return int
	 */
	public static int CreateRelation(Vector listID, String strObjectType, String strParentType, Integer iParentID,
		String strRelName, VectorWrapper result, Hashtable h_out, ConsoleNodeServices root_pane)
	{
		// In this overload h_out is the request itself: the five relation parameters are written
		// into the caller's table, replacing any entries under those keys, and the whole table is
		// sent. A caller that passes its own table gets it back modified.
		Integer iResult = 990;
		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		if (h_out == null)
		{
			h_out = new Hashtable();
		}
		h_out.put(Handler.DB_PARAM_PARENTTYPE, strParentType);
		h_out.put(Handler.DB_PARAM_PARENTID, iParentID);
		h_out.put(Handler.DB_PARAM_CHILDTYPE, strObjectType);
		h_out.put(Handler.DB_PARAM_CHILDID, listID);
		h_out.put(Handler.DB_PARAM_RELNAME, strRelName);
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_CREATERELATION, h_out))
		{
			iResult = proxy.GetLatestResult();
			if (result != null)
			{
				result.vector = proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			}
		}
		else
		{
			iResult = proxy.GetLatestResult();
			System.out.println("FAILED !! ************************");
		}
		// Only the local reference is cleared; the caller's table keeps the request parameters.
		h_out = null;
		return iResult.intValue();
	}
	
	/**
	 * DestroyRelation This function destroy the relation between iChildId, strChildType and iParentId, strParentType
	 * under relationship strRelName
	 * @param iChildId
	 * @param strChildType
	 * @param strParentType
	 * @param iParentId
	 * @param strRelName
	 * @param root_pane
	 * @return i_result
	 */
	public static int DestroyRelation(Integer iChildId, String strChildType, String strParentType, Integer iParentId,
		String strRelName, ConsoleNodeServices root_pane)
	{
		Integer iResult = 990;
		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		Hashtable hashDatas = new Hashtable();
		hashDatas.put(Handler.DB_PARAM_PARENTTYPE, strParentType);
		hashDatas.put(Handler.DB_PARAM_PARENTID, iParentId);
		hashDatas.put(Handler.DB_PARAM_CHILDTYPE, strChildType);
		// Here the child id is a single Integer; the overload below sends a Vector under the same
		// key.
		hashDatas.put(Handler.DB_PARAM_CHILDID, iChildId);
		hashDatas.put(Handler.DB_PARAM_RELNAME, strRelName);
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_DESTROYRELATION, hashDatas))
		{
			iResult = proxy.GetLatestResult();
		}
		else
		{
			iResult = proxy.GetLatestResult();
			System.out.println("FAILED !! ************************");
		}
		hashDatas = null;
		return iResult.intValue();
	}

	/**
	 * DestroyRelation This function destroy the relation between the children in listChildId, strChildType and iParentId, strParentType
	 * under relationship strRelName
	 * @param listChildId
	 * @param strChildType
	 * @param strParentType
	 * @param iParentId
	 * @param strRelName
	 * @param root_pane
	 * @return i_result
	 */
	public static int DestroyRelation(Vector listChildId, String strChildType, String strParentType, Integer iParentId,
		String strRelName, ConsoleNodeServices root_pane)
	{
		Integer iResult = 990;
		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		Hashtable hashDatas = new Hashtable();
		hashDatas.put(Handler.DB_PARAM_PARENTTYPE, strParentType);
		hashDatas.put(Handler.DB_PARAM_PARENTID, iParentId);
		hashDatas.put(Handler.DB_PARAM_CHILDTYPE, strChildType);
		hashDatas.put(Handler.DB_PARAM_CHILDID, listChildId);
		hashDatas.put(Handler.DB_PARAM_RELNAME, strRelName);
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_DESTROYRELATION, hashDatas))
		{
			iResult = proxy.GetLatestResult();
		}
		else
		{
			iResult = proxy.GetLatestResult();
			System.out.println("FAILED !! ************************");
		}
		hashDatas = null;
		return iResult.intValue();
	}

	/**
	 * SetRelationAttributes This function set relative attributes the relation between iChildId, strChildTye and iParentId, strParentType
	 * under relationship strRelName
	 * @param iChildId
	 * @param strChildType
	 * @param strParentType
	 * @param iParentId
	 * @param strRelName
	 * @param hashRelAttrs
	 * @param root_pane
	 * @return i_result
	 */
	public static int SetRelationAttrs(Integer iChildId, String strChildType, String strParentType, Integer iParentId,
		String strRelName, Hashtable hashRelAttrs, ConsoleNodeServices root_pane)
	{
		Integer iResult = 990;
		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		Hashtable hashDatas = new Hashtable();
		hashDatas.put(Handler.DB_PARAM_PARENTTYPE, strParentType);
		hashDatas.put(Handler.DB_PARAM_PARENTID, iParentId);
		hashDatas.put(Handler.DB_PARAM_CHILDTYPE, strChildType);
		hashDatas.put(Handler.DB_PARAM_CHILDID, iChildId);
		hashDatas.put(Handler.DB_PARAM_RELNAME, strRelName);
		hashDatas.put(Handler.DB_PARAM_RELATTRS, hashRelAttrs);
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SETRELATIONATTRS, hashDatas))
		{
			iResult = proxy.GetLatestResult();
		}
		else
		{
			iResult = proxy.GetLatestResult();
			System.out.println("FAILED !! ************************");
		}
		hashDatas = null;
		return iResult.intValue();
	}

	/**
	 * Set Attributes functions are used to change object's attributes
	 * @param iObjId
	 * @param strObjType
	 * @param attributes
	 * @param root_pane
	 */
	public static int SetAttributes(Integer iObjId, String strObjType, Hashtable attributes, ConsoleNodeServices root_pane)
	{
		Vector listObjId = new Vector();
		listObjId.add(iObjId);
		return ObjectTools.SetAttributes(listObjId, null, null, strObjType, Handler.OBJECTCLASS_BASIC, attributes,
			root_pane);
	}

	/**
	 * Set Attributes functions are used to change object's attributes
	 * @param iObjId
	 * @param strObjType
	 * @param strObjClass
	 * @param attributes
	 * @param root_pane
	 */
	public static int SetAttributes(Integer iObjId, String strObjType, String strObjClass, Hashtable attributes,
		ConsoleNodeServices root_pane)
	{
		Vector listObjId = new Vector();
		listObjId.add(iObjId);
		return ObjectTools.SetAttributes(listObjId, null, null, strObjType, strObjClass, attributes, root_pane, "");
	}
	
	/**
	 * Set Attributes functions are used to change object's attributes
	 * @param listObjId
	 * @param listId
	 * @param listType
	 * @param strObjType
	 * @param strObjClass
	 * @param attributes
	 * @param root_pane
	 */
	public static int SetAttributes(Vector listObjId, Vector listId, Vector listType, String strObjType,
		String strObjClass, Hashtable attributes, ConsoleNodeServices root_pane)
	{
		return ObjectTools.SetAttributes(listObjId, listId, listType, strObjType, strObjClass, attributes, root_pane, "");
	}

	/**
	 * Set Attributes functions are used to change object's attributes
	 * @param listObjId
	 * @param listId
	 * @param listType
	 * @param strObjType
	 * @param strObjClass
	 * @param attributes
	 * @param root_pane
	 * @param librairyConstraintId
	 */
	public static int SetAttributes(Vector listObjId, Vector listId, Vector listType, String strObjType,
		String strObjClass, Hashtable attributes, ConsoleNodeServices root_pane, String librairyConstraintId)
	{
		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		// The context title is set to the localized type before the request is sent.
		proxy.SetContextTitle(WidgetLocale.Lookup(strObjType));
		Integer iResult = 990;
		Hashtable hashDatas = new Hashtable();
		hashDatas.put(Handler.DB_PARAM_OBJECTCLASS, strObjClass);
		hashDatas.put(Handler.DB_PARAM_OBJECTTYPE, strObjType);
		hashDatas.put(Handler.DB_PARAM_OBJECTID, listObjId);
		hashDatas.put(Handler.DB_PARAM_OBJECTATTRS, attributes);
		// Per-object error reporting is requested only when both lists are given and have the same
		// size.
		if (listId != null && listType != null && listId.size() == listType.size())
		{
			hashDatas.put(Handler.DB_PARAM_REPORTERRORS, true);
		}
		// librairyConstraintId is passed through to PerformAction. The shorter overloads send "".
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SETATTR, hashDatas, false, librairyConstraintId))
		{
			iResult = proxy.GetLatestResult();
			Vector vResult = proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			// Per-object errors are shown before the result code is looked at, so the user sees
			// them whether or not the call as a whole returned 0.
			DisplayErrorsInList(root_pane, vResult, listObjId, listId, listType);
			// A successful action can still carry per-object errors. When the code is 0 and the
			// first result entry has an ErrorCode, the first element of that entry becomes the
			// returned code. The entry may be a single Integer or a Vector.
			if (iResult == 0)
			{
				if (vResult != null && vResult.size() > 0)
				{
					Hashtable temphash = (Hashtable)vResult.elementAt(0);
					Object obTemp = temphash.get("ErrorCode");
					if (obTemp instanceof Vector)
					{
						vResult = (Vector)obTemp;
						iResult = (Integer)vResult.elementAt(0);
					}
					else if (obTemp != null)
					{
						iResult = (Integer)obTemp;
					}
				}
			}
		}
		else
		{
			iResult = proxy.GetLatestResult();
			System.out.println("FAILED !! ************************" + proxy.GetLatestResult());
		}
		hashDatas = null;
		return iResult.intValue();
	}
	
	/**
	 * Get Attributes functions are used to read object's attributes. if It's succeeded returns a Hashtable of attributes
	 * @param iObjId
	 * @param strObjType
	 * @param root_pane
	 */
	public static Hashtable GetAttributes(Integer iObjId, String strObjType, ConsoleNodeServices root_pane)
	{
		// Chains with an empty class, so no class parameter is sent.
		return ObjectTools.GetAttributes(iObjId, strObjType, "", root_pane);
	}

	/**
	 * Get Attributes functions are used to read object's attributes. if It's succeeded returns a Hashtable of attributes
	 * @param iObjId
	 * @param strObjType
	 * @param strObjClass
	 * @param root_pane
	 */
	public static Hashtable GetAttributes(Integer iObjId, String strObjType, String strObjClass,
		ConsoleNodeServices root_pane)
	{
		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		// An empty table is returned when the action fails or returns no values. Only the first
		// values entry is used.
		Hashtable attributes = new Hashtable();
		Hashtable hashDatas = new Hashtable();
		hashDatas.put(Handler.DB_PARAM_OBJECTTYPE, strObjType);
		hashDatas.put(Handler.DB_PARAM_OBJECTID, iObjId);
		// An empty class means no class parameter is sent. strObjClass must not be null.
		if (strObjClass.length() > 0)
		{
			hashDatas.put(Handler.DB_PARAM_OBJECTCLASS, strObjClass);
		}
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashDatas))
		{
			Vector result = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (result != null)
			{
				attributes = (Hashtable)result.elementAt(0);
			}
		}
		hashDatas = null;
		return attributes;
	}

	/**
	 * Checks whether the current user has the given capability on an object
	 * @param iObjID
	 * @param strType
	 * @param root_pane
	 * @param strAccessname
	 * @return boolean
	 */
	public static boolean CheckAdminAccess(Integer iObjID, String strType, ConsoleNodeServices root_pane,
		String strAccessname)
	{

		boolean z_result = false;
		String strLogin = root_pane.GetCurrentUser();
		// The admin user id returns true without any server call. Otherwise false is returned
		// unless the action succeeds with code 0, and then the first result element is read as a
		// Boolean.
		if (root_pane.GetCurrentUserId().equals(Handler.USERID_ADMIN))
		{
			return true;
		}
		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		Hashtable hashData = new Hashtable();
		hashData.put(Handler.DB_PARAM_ADMINLOGIN, strLogin);
		hashData.put(Handler.DB_PARAM_PARENTID, iObjID);
		hashData.put(Handler.DB_PARAM_PARENTTYPE, strType);
		hashData.put(Handler.DB_PARAM_CAPABILITYNAME, strAccessname);
		if (proxy.PerformAction(Handler.DB_ACTNAME_ADMIN_CHECKACCESS, hashData))
		{
			int iRtc = proxy.GetLatestResult();
			if (iRtc == 0)
			{
				// We obtain a result table with value in position 0
				Vector result = proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
				z_result = (Boolean)result.elementAt(0);
			}
		}
		hashData = null;
		return z_result;
	}

	/**
	 * Checks whether the given login has the given capability on an object
	 * @param iObjID
	 * @param strType
	 * @param login
	 * @param root_pane
	 * @param strAccessname
	 * @return boolean
	 */
	public static boolean CheckAdminAccess(Integer iObjID, String strType, String login, ConsoleNodeServices root_pane,
		String strAccessname)
	{
		boolean z_result = false;
		// This overload compares the login text with "admin" rather than the current user id, and
		// it checks the given login instead of the current user.
		if (login.equals("admin"))
		{
			return true;
		}

		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		Hashtable hashData = new Hashtable();
		hashData.put(Handler.DB_PARAM_ADMINLOGIN, login);
		hashData.put(Handler.DB_PARAM_PARENTID, iObjID);
		hashData.put(Handler.DB_PARAM_PARENTTYPE, strType);
		hashData.put(Handler.DB_PARAM_CAPABILITYNAME, strAccessname);
		if (proxy.PerformAction(Handler.DB_ACTNAME_ADMIN_CHECKACCESS, hashData))
		{
			int iRtc = proxy.GetLatestResult();
			if (iRtc == 0)
			{
				// We obtain a result table with value in position 0
				Vector result = proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
				z_result = (Boolean)result.elementAt(0);
			}
		}
		hashData = null;
		return z_result;
	}

	/**
	 * Checks whether the current user has the given capability on a child of an object
	 * @param iObjID
	 * @param strType
	 * @param root_pane
	 * @param iAdminID
	 * @param strAdminType
	 * @param strAccessname
	 * @return boolean
	 */
	public static boolean CheckAdminAccess(Integer iObjID, String strType, ConsoleNodeServices root_pane,
		Integer iAdminID, String strAdminType, String strAccessname)
	{
		// Same as the current-user check, but the capability is asked for the child given by
		// iAdminID and strAdminType.
		boolean z_result = false;
		String strLogin = root_pane.GetCurrentUser();
		if (root_pane.GetCurrentUserId().equals(Handler.USERID_ADMIN))
		{
			return true;
		}
		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		Hashtable hashData = new Hashtable();
		hashData.put(Handler.DB_PARAM_ADMINLOGIN, strLogin);
		hashData.put(Handler.DB_PARAM_PARENTID, iObjID);
		hashData.put(Handler.DB_PARAM_PARENTTYPE, strType);
		hashData.put(Handler.DB_PARAM_CHILDID, iAdminID);
		hashData.put(Handler.DB_PARAM_CHILDTYPE, strAdminType);
		hashData.put(Handler.DB_PARAM_CAPABILITYNAME, strAccessname);
		if (proxy.PerformAction(Handler.DB_ACTNAME_ADMIN_CHECKACCESS, hashData))
		{
			int iRtc = proxy.GetLatestResult();
			if (iRtc == 0)
			{
				// We obtain a result table with value in position 0
				Vector result = proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
				z_result = (Boolean)result.elementAt(0);
			}
		}
		hashData = null;
		return z_result;
	}
	
	/**
	 * 
	 * @param objectName
	 * @param objectType
	 * @param root_pane
	 * @return id of the object, 0 if not found
	 */
	public static Integer GetObjectId(String objectName, String objectType, ConsoleNodeServices root_pane)
	{
		// Returns 0 when the action fails or no id comes back. Only the first matching id is
		// returned.
		AgentXmlProxy proxy = root_pane.GetAgentProxy();
		Integer iResult = new Integer(0);
		Hashtable hashDatas = new Hashtable();
		hashDatas.put(Handler.DB_PARAM_OBJECTTYPE, objectType);
		hashDatas.put(Handler.DB_PARAM_OBJECTNAME, objectName);
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETID, hashDatas))
		{
			Vector listId = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTID);
			if (listId != null)
			{
				iResult = (Integer)listId.elementAt(0);
			}
		}
		hashDatas = null;
		return iResult;
	}
	
	/**
	 * 
	 * @param withAgent
	 * @param hostAccessName
	 * @param objectId
	 * @param root_pane
	 * @param proxy
	 * @return result value of the command
	 */
	public static int DestroyHostAccess(boolean withAgent, String hostAccessName, Integer objectId, ConsoleNodeServices root_pane, AgentXmlProxy proxy)
	{
		Integer iResult = 990;
		// With an agent, the access is deleted by name through the proxy passed in, and 990 is
		// returned if that action fails. Without one, the object is destroyed by id through the
		// console proxy. Only one of name and id is used.
		if (withAgent)
		{
			Hashtable hashData = new Hashtable();
			hashData.put(Handler.AGTMOD_PARAM_HOSTACCESSNAME, hostAccessName);
			if (proxy.PerformAction(Handler.AGTMOD_ACTNAME_HOSTACCESS_DELETE, hashData))
			{
				iResult = proxy.GetLatestResult();
			}
		}
		else
		{
			iResult = DestroyObject(objectId, Handler.OBJECTTYPE_ROLLOUTHOSTACCESS, root_pane);
		}
		return iResult;
	}

	/**
	 * 
	 * @param withAgent
	 * @param userName
	 * @param objectId
	 * @param root_pane
	 * @param proxy
	 */
	public static int DestroyUserAccess(boolean withAgent, String userName, Integer objectId, ConsoleNodeServices root_pane, AgentXmlProxy proxy)
	{
		Integer iResult = 990;
		// Same split as DestroyHostAccess: by name through the given proxy with an agent, or by
		// object id without one.
		if (withAgent)
		{
			Hashtable hashData = new Hashtable();
			hashData.put(Handler.AGTMOD_PARAM_USERACCESSNAME, userName);
			if (proxy.PerformAction(Handler.AGTMOD_ACTNAME_USERACCESS_DELETE, hashData))
			{
				iResult = proxy.GetLatestResult();
			}
		}
		else
		{
			iResult = DestroyObject(objectId, Handler.OBJECTTYPE_ROLLOUTUSERACCESS, root_pane);
		}
		return iResult;
	}
	
	/**
	 * 
	 * @param root_pane
	 * @param objectId
	 */
	public static void MergeScannedDevice(ConsoleNodeServices root_pane, Integer objectId)
	{
		// A final copy so the anonymous popup can capture the id.
		final Integer iObjectId = objectId;
		final SelectObjectPopup newPop = new SelectObjectPopup(root_pane, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP, 
																								 Handler.OBJECTTYPE_DEVICE,
																								 Handler.OBJECTTYPE_DEVICE_GROUP, 
																								 "_WINTITLE_SELECTDEVICE_POPUP_",
																								 "_POPUP_DEVICEAGENT_NOTE_",
																								 SelectBasePopup.SELECT_ATOM, 
																								 false, new Vector())
	{
			public void CreateAndPlaceObjects(boolean reset_selection)
			{
				super.CreateAndPlaceObjects(reset_selection);
				// Multi-selection is turned off after the base class builds its controls, so
				// SaveUserInput only ever needs the first selected row.
				SetMultiSelectionEnabled(false);
			}

			protected void OkClicked()
			{
				Vector list = GetSelectedObject();
				 // An empty selection shows an information box and leaves the window open.
				 if (list.size() == 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), JOptionPane.INFORMATION_MESSAGE);  
				}
				else
				{
					SaveUserInput(list);
					CloseWindow();
				}
			}

			public void SaveUserInput(Vector list)
			{
				Hashtable hashtable = (Hashtable)list.elementAt(0);
				Integer deviceId = (Integer)hashtable.get(Handler.DB_PARAM_OBJECTID);
				AgentXmlProxy proxy = this.GetConsole().GetAgentProxy();
				Hashtable hashDatas = new Hashtable();
				hashDatas.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				hashDatas.put(Handler.DB_PARAM_DEVICEID, deviceId);
				// The merge result is not checked; the window closes regardless.
				proxy.PerformAction(Handler.DB_ACTNAME_MERGESCANNEDDEVICE, hashDatas);
				hashDatas = null;
			}
		};
		newPop.setVisible(true);
	}
	
	/**
	 * 
	 * @param root_pane
	 * @param res
	 * @param listObjId
	 * @param listShownId
	 * @param objectType
	 */
	public static void DisplayErrorsInList(ConsoleNodeServices root_pane, Vector res, Vector listObjId, 
		Vector listShownId, Vector objectType)
	{
		// Nothing is shown when there is no result. Only the first entry is read, and its id and
		// ErrorCode may each be an Integer or a Vector.
		if (res == null || res.size() == 0)
		{
			return ;
		}
		// Check results to see if errors appears
		Vector vErrorsId = new Vector();
		Vector vErrorsType = new Vector();
		Vector vErrorsName = new Vector();
		Vector vErrorsMessage = new Vector();
		Vector vErrorsCode = new Vector();
		// Hashtable where
		// Id --> Integer or Vector
		// ErrorCode --> Integer or Vector
		Hashtable temphash = (Hashtable)res.elementAt(0);
		Object obTemp = temphash.get(Handler.DB_PARAM_OBJECTID);
		if (obTemp != null)
		{
			if (obTemp instanceof Vector)
			{
				vErrorsId = (Vector)obTemp;
			}
			else
			{
				vErrorsId.add((Integer)obTemp);
			}
		}
		obTemp = temphash.get("ErrorCode");
		if (obTemp != null)
		{
			if (obTemp instanceof Vector)
			{
				vErrorsCode = (Vector)obTemp;
			}
			else
			{
				vErrorsCode.add((Integer)obTemp);
			}
		}
		// Without shown ids (none, or an empty list), a single dialog shows the first error code,
		// or code 1 when the entry has no codes.
		if (listShownId == null || listShownId.isEmpty())
		{
			int i = 1;
			if (vErrorsCode != null && vErrorsCode.size() > 0)
			{
				i = ((Integer)vErrorsCode.elementAt(0)).intValue();
			}
			OptionPane.ShowMessageDialog(root_pane, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + i + "_"), JOptionPane.ERROR_MESSAGE); 
		}
		else
		{
			for (int j = 0; j < listObjId.size(); j++)
			{
				// check whether the object is among the ids in error
				int idx = vErrorsId.indexOf((Integer)listObjId.elementAt(j));
				if (idx != -1)
				{
					// Each shown id is listed only once, so later errors for an id already listed
					// are dropped.
					if (vErrorsType.indexOf((String)listShownId.elementAt(j)) == -1)
					{
						vErrorsMessage.add(WidgetLocale.Lookup("_ERRORCODE_"
							+ ((Integer)vErrorsCode.elementAt(idx)).intValue() + "_"));
						vErrorsType.add((String)listShownId.elementAt(j));
						vErrorsName.add((String)objectType.elementAt(j));
					}
				}
			}
			// The popup is shown even when no listed object matched an error id.
			root_pane.GetSelectedConsoleNode().UserValidationPopup(WidgetLocale.Lookup("_MESSAGEBOXTITLE_OBJECTSINERROR_"), vErrorsType,
				vErrorsName, vErrorsMessage);
		}
	}
}
