/*
 * Shows and edits a query object's properties on top of the database-object property dialog. It
 * builds attribute rows from the console's type metadata. The query-type attribute becomes an
 * editable combo filled with the query-able object types, sorted by their localized names. Current
 * values come from one agent action. While editing, changing the combo asks for confirmation and
 * reverts on no. On OK the changed editable values are converted by type, saved through
 * ObjectTools and pushed to the selected node, and a criterion query can be turned into SQL when
 * free query is switched on.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

public class QueryParamsPopup
		extends DBObjectPropertiesPopup
		implements ActionListener
{
	/**
	 * The fields are set before GetAttributes because it reads consoleServices and iQueryId.
	 */
	public QueryParamsPopup(ConsoleNodeServices refConsoleService, Integer iQueryId, boolean fIsEditing)
	{
		super(Handler.OBJECTTYPE_QUERY, iQueryId, fIsEditing, refConsoleService);

		consoleServices 	= refConsoleService;
		this.iQueryId 		= iQueryId;
		this.fIsEditing 	= fIsEditing;

		GetAttributes();
		CreateAndPlaceObjects();

		pack();
		CenterWindow();
	}

	/**
	* Gets attributes and parameters for the object.
	* Fills the member vars: vectorAttrs, vectorParams.
	*/
	protected void GetAttributes()
	{
		Hashtable			htblParams 				= null;
		AgentXmlProxy		proxy 					= null;

		String 				strName 				= "";
		String 				strAttrType 			= "";
		Integer 			iDisplayOrder 			= null;
		Boolean 			fReadOnly 				= null;
		String				strCheckRegexp	 		= "";

		proxy 				= consoleServices.GetAgentProxy();
		SetVectorAttrs(new Vector());

		// Get attributes
		Vector obectAttrVector = consoleServices.GetObjectTypeAttributes(Handler.OBJECTTYPE_QUERY);
		if (obectAttrVector != null)
		{
			for (int i = 0; i < obectAttrVector.size(); i++)
			{
				Vector vectorRow = new Vector();

				ObjectTypeAttr attr = (ObjectTypeAttr) (obectAttrVector.elementAt(i));

				strName 			= attr.strName;
				strAttrType 		= attr.strAttrType;

				iDisplayOrder 		= attr.iDisplayOrder;
				fReadOnly 			= attr.fReadOnly;

				if (strName.equals(Handler.DB_ATTRNAME_QUERYTYPE))
				{
					strAttrType 		= Handler.ATTRTYPE_USERCOMBO;
					// ensure not read only
					fReadOnly 			= new Boolean("false");
					// The general panel holds label/component pairs, so the component for display
					// order n sits at index 2n-1. For example, display order 3 gives index 5.
					iComboIndex =  iDisplayOrder.intValue() * 2 - 1;
				}

				// Each row holds name, type, read-only flag and display order. Then come the enum
				// group for enum types, and the check regex when it is non-empty. For the query
				// type, GetQueryTypes adds a count followed by the localized names.
				vectorRow.add(strName);
				vectorRow.add(strAttrType);
				vectorRow.add(fReadOnly);
				vectorRow.add(iDisplayOrder);

				if (strAttrType.equals(Handler.ATTRTYPE_ENUM))
					vectorRow.add(attr.strEnumGroup);

				strCheckRegexp = attr.strCheckRegex;

				// A null regex throws NullPointerException here.
				if (strCheckRegexp.length() != 0)
					vectorRow.add(strCheckRegexp);

				if (strName.equals(Handler.DB_ATTRNAME_QUERYTYPE))
					GetQueryTypes(vectorRow);

				GetVectorAttrs().add(vectorRow);
			}
		}

		// Get params
		htblParams = new Hashtable();
		htblParams.put(Handler.DB_PARAM_OBJECTTYPE, 	Handler.OBJECTTYPE_QUERY);
		htblParams.put(Handler.DB_PARAM_OBJECTID, 		iQueryId);
		if ( proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htblParams) )
		{
			Vector vectorParams = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if (vectorParams != null)
			{
				Hashtable htblRow		= null;

				// Only the first row of values is used. strQueryType holds the localized name,
				// which actionPerformed compares with the combo's localized entries.
				htblRow		= (Hashtable) vectorParams.elementAt(0);
				strQueryType = WidgetLocale.Lookup((String) htblRow.get(Handler.DB_ATTRNAME_QUERYTYPE));

				// put the localised query type in the params
				htblRow.put(Handler.DB_ATTRNAME_QUERYTYPE, WidgetLocale.Lookup(strQueryType));

				vectorParams = new Vector();
				vectorParams.add(htblRow);

				htblRow		= null;
			}
			SetVectorParams(vectorParams);

			vectorParams = null;
		}

		htblParams 		= null;
		proxy 			= null;
	}

	/**
	 * Do some extra work to create the query type combo.
	 * @param vectorRow
	 */
	private void GetQueryTypes(Vector vectorRow)
	{
		// The TreeMap, keyed by localized name, sorts the types alphabetically. Types whose
		// localized names are equal collapse into one entry. The count added first is the raw list
		// size, taken before that merge.
		TreeMap t = new TreeMap();
		String type = null;
		String localisedType = null;

		Vector typeList = consoleServices.GetObjectTypeList().GetAvailableObjectForQuery();

		vectorRow.add(new Integer(typeList.size()));

		for (int i = 0; i < typeList.size(); i++)
		{
			type = (String) typeList.elementAt(i);
			localisedType = WidgetLocale.Lookup(type);
			t.put(localisedType, type);
		}

		// Each pass removes firstKey, giving ascending order. vecTypes and vecLocalisedTypes stay
		// index-aligned with the combo entries.
		for (int i = 0,size = t.size(); i < size; i++)
		{
			localisedType = (String) t.firstKey();
			type = (String) t.remove(localisedType);

			vectorRow.add(localisedType);

			vecTypes.add(type);
			vecLocalisedTypes.add(localisedType);
		}
	}

	protected void CreateAndPlaceUserDefinedObjects()
	{
		// The combo is found by the position computed in GetAttributes. The listener is added only
		// when editing, so creating a query never prompts.
		combo = (CollectableComboBox) GetGeneralPanel().getComponent(iComboIndex);
		if (fIsEditing)
		{
			combo.setActionCommand(EVENT_CHANGETYPE);
			combo.addActionListener(this);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals(EVENT_CHANGETYPE))
		{
			int iIndex = combo.getSelectedIndex();
			// The selected index maps straight into vecLocalisedTypes because the combo entries
			// were added in that same order.
			String type = (String) vecLocalisedTypes.elementAt(iIndex);
			if (!type.equals(strQueryType))
			{
				int result = OptionPane.ShowConfirmDialog(
					consoleServices,
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
					WidgetLocale.Lookup("_MESSAGEBOX_QUERY_MODIFYTYPE_"),
					OptionPane.QUESTION_MESSAGE);

				if (result == OptionPane.NO_OPTION)
				{
					// On NO the previous type is reselected. Any event that follows finds the type
					// equal to strQueryType and does not prompt again.
					iIndex = vecLocalisedTypes.indexOf(strQueryType);
					combo.setSelectedIndex(iIndex);
				}
				else
				{
					// Accepting makes the new type the baseline for later changes.
					strQueryType = type;
				}
			}
		}
		else
			super.actionPerformed(e);
	}

	protected void OkClicked()
	{
		boolean fChanged = false;
		boolean fTransformToSql = false;

		// create 2 vectors of editable parameters
		Vector list	 = new Vector();
		Vector listType	 = new Vector();
		String			strName 		= "";
		String			strType 		= "";
		Hashtable	params 	= null;
		Vector vectorRow = null;

		// Collects the names and types of the editable attributes. The query type was forced
		// editable in GetAttributes, so it is always included.
		for (int i = 0; i < GetVectorAttrs().size(); i++)
		{
			// for each row in the vector of attributes table
			vectorRow = (Vector) GetVectorAttrs().elementAt(i);

			strName = (String) vectorRow.elementAt(0);
			strType = (String) vectorRow.elementAt(1);

			// ignore read only
			if (	(((Boolean) vectorRow.elementAt(2)).booleanValue() == false)
					)
			{
				list.addElement(strName);
				listType.addElement(strType);
			}
		}

		params = new Hashtable();

		// The first row of the loaded values is the baseline for detecting changes.
		Hashtable htblCurrParams = (Hashtable) GetVectorParams().elementAt(0);

		// for each component in the display panel
		for (int i = 0; i < GetGeneralPanel().getComponentCount(); i += 2)
		{
			strName = GetGeneralPanel().getComponent(i).getName();
			if ( list.indexOf(strName) != -1 )
			{
				Object val 	= ((AutoDisplayPopup.PopupCollectable)
						GetGeneralPanel().getComponent(i + 1)).GetValue();

				Object oldVal 			= htblCurrParams.get(strName);

				// if modified attribute
				if (val.toString().equals(oldVal.toString()) == false)
				{
					strType = listType.elementAt(list.indexOf(strName)).toString();

					{
						if (strName.equals(Handler.DB_ATTRNAME_QUERYTYPE))
						{
							// The localized choice is mapped back to the raw type through the
							// aligned vectors. From here on strQueryType holds the raw type.
							int iIndex = vecLocalisedTypes.indexOf(val);
							strQueryType = vecTypes.elementAt(iIndex).toString();

							params.put(strName, strQueryType);
							fChanged = true;
						}
						else if (strName.equals(Handler.DB_ATTRNAME_FREEQUERY))
						{
							Boolean fIsFreeQuery = new Boolean(val.toString());
							fChanged = true;

							// The prompt appears only when free query is switched on while
							// editing. If it sets fTransformToSql, the flag and status are left
							// out of params and the SQL transformation below sets the flag
							// instead.
							if (fIsFreeQuery.booleanValue() && fIsEditing)
								if (OptionPane.ShowConfirmDialog(
									consoleServices,
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
									WidgetLocale.Lookup("_MESSAGEBOX_QUERY_CRITERIONTOSQL_"),
									OptionPane.QUESTION_MESSAGE) == 1)
									fTransformToSql = true;

							if (fTransformToSql == false)
							{
								params.put(strName, fIsFreeQuery);
								// Saving a free-query change also resets the query status to 0.
								params.put(Handler.DB_ATTRNAME_QUERYSTATUS, new Integer(0));
							}
						}
						else if (strType.equals(Handler.ATTRTYPE_INTEGER))
						{
							// Non-numeric text throws NumberFormatException.
							params.put(strName, new Integer(val.toString()));
						}
						else if (strType.equals(Handler.ATTRTYPE_BOOL))
						{
							params.put(strName, new Boolean(val.toString()));
						}
						else
						{
							params.put(strName, val);
						}
					}
				}
			}
		}

		// Nothing is sent to the agent when no editable value changed.
		if (params.isEmpty() == false)
		{
			int err = ObjectTools.SetAttributes(iQueryId,
												Handler.OBJECTTYPE_QUERY,
												params,
												consoleServices);
			if (err != 0)
			{
				// Code 11 keeps the dialog open and refocuses the first editable field without a
				// message. Any other nonzero code shows its localized error and the method goes on
				// to close.
				if (err == 11)
				{
					SetRequestFocusOnFirstEditableField();
					return;
				}

				OptionPane.ShowMessageDialog(consoleServices,
											 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											 WidgetLocale.Lookup("_ERRORCODE_" + err + "_"),
											 OptionPane.ERROR_MESSAGE);
			}
		}

		// fChanged is set only for query type and free query changes. Other edits reach the
		// display through UpdateConsoleNodeObjectGUI or the pane refresh.
		if (fChanged)
		{
			// Update the node structure
			consoleServices.GetSelectedConsoleNode().UpdateParameters(params);
		}

		if (UpdateConsoleNodeObjectGUI() == false)
			consoleServices.RefreshCurrentlySelectedPane();

		if (fTransformToSql)
		{
			// This runs after the attributes are saved. On a zero result the pane refreshes and
			// the free-query flag is written into params and pushed to the node. A nonzero result
			// shows its localized error.
			Hashtable 	htParam 	= null;
			AgentXmlProxy proxy 	= GetConsole().GetAgentProxy();

			htParam = new Hashtable();
			htParam.put(Handler.DB_PARAM_OBJECTID, iQueryId);

			if (proxy.PerformAction(Handler.DB_ACTNAME_TRANSFORMCRITERIONTOSQL, htParam) )
			{
				int latestRes = proxy.GetLatestResult();
				if (latestRes == 0)
				{
					consoleServices.RefreshCurrentlySelectedPane();

					// Update the node structure
					params.put(Handler.DB_ATTRNAME_FREEQUERY, new Boolean(true));
					consoleServices.GetSelectedConsoleNode().UpdateParameters(params);
				}
				else 
					OptionPane.ShowMessageDialog(consoleServices,
												 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
												 WidgetLocale.Lookup("_ERRORCODE_" + latestRes + "_"),
												 OptionPane.ERROR_MESSAGE);
			}
			htParam		= null;
			proxy		= null;
		}

		// The dialog closes on every path except error code 11.
		this.CloseWindow();
	}

	/**
	 * Holds the localized type after loading, and the raw type once OkClicked saves a type change.
	 */
	private String 	strQueryType 			= null;
	private Vector 		vecTypes 				= new Vector();
	private Vector 		vecLocalisedTypes 		= new Vector();
	/**
	 * The general-panel index of the query-type combo, set in GetAttributes.
	 */
	private int 		iComboIndex;
	private	CollectableComboBox combo;

	private ConsoleNodeServices 	consoleServices;
	private Integer            	iQueryId;
	private boolean 			fIsEditing;

	public static final String EVENT_CHANGETYPE = "event_changetype";
}
