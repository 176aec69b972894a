/*
 * Base for tables listing the child objects of the selected tree node. Each row carries hidden
 * object type, name and id cells next to columns built from a configurable list of displayed
 * database attributes. Subclasses register attributes with AddDisplayedAttribute, where the first
 * becomes the name column used for double-click navigation, and then feed agent data through
 * AddListRowAsConfigured, which turns attribute values into localized or date-formatted cells. The
 * hidden type and id cells drive row selection, clipboard and edit permission checks, and the
 * choice of access check before a properties popup.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class DataTableChildren extends ConsolePaneDataTable
{

	/**
	 * Context set by SetObjectContext for use by subclasses.
	 */
	protected Hashtable objectContext;

	private DataColumn typeColumn;

	private DataColumn baseNameColumn;

	private DataColumn nameIdColumn;

	/**
	 * Stays null unless a subclass calls AddIconColumn.
	 */
	protected DataColumn iconColumn;


	public DataTableChildren(DefaultMutableTreeNode selected_node, ConsoleNodeServices localServix, String name, boolean Bool)
	{
		// The three hidden columns are created before any displayed attribute column; the middle
		// one is never kept in a field.
		super(selected_node, localServix, name, Bool);
		typeColumn   = AddHiddenColumn(""); 
		AddHiddenColumn(""); // name - tmp col
		nameIdColumn = AddHiddenColumn(""); 
	}

	public void AddIconColumn()
	{
		iconColumn = AddHiddenColumn("");
	}

	public Vector GetActionLayer(int iPopuplayer)
	{
		// vecActionZone and vecActionList are parallel: the position of the popup layer number in
		// the first gives the action vector in the second, and an unregistered layer yields null.
		int i = vecActionZone.indexOf(new Integer(iPopuplayer));
		if (i == -1)return null;
		return (Vector) vecActionList.elementAt(i);
	}

	public String GetOnlineHelpID()
	{
		return "fpac_introduction/fpac_concept_tab_members";
	} // GetOnlineHelpID()

	public void RowDoubleClicked(int iRow)
	{
		// Navigates the tree to the child named in the first displayed attribute column of the
		// row.
		GetConsole().SelectChildOfCurrent(baseNameColumn.GetAt(iRow).toString());
	} // RowDoubleClicked()

	public boolean CanPaste()
	{
		return true;
	} // CanPaste()

	public boolean CanEditSelection()
	{
		// Editing needs the flag set, exactly one selected row, a known type, a non-null nonzero
		// id, and a row that is not the console's top node.
		if (fEditSelection)
		{
			Vector vecRows = GetSelectedRows();
			if (vecRows.size() == 1)
			{
				int    iRow       = ((Integer) vecRows.elementAt(0)).intValue();
				String objectType = GetRowObjectType(iRow);
				Integer rowId      = GetRowObjectId(iRow);
				if ((rowId!= null) && (rowId.intValue() != 0))
				{
					if (objectType == null) return false;
					else
					{
						if (GetConsole().IsTopNode(objectType, rowId)) return false;
						else                                         return true;						
					}
				}
				else return false;
			}
			else return false;
		}
		else return false;
	} // CanEditSelection()

	public boolean CanCopySelection()
	{
		Vector vecRows = GetSelectedRows();
		// An empty selection cannot be copied; otherwise every selected row must pass each test.
		if (vecRows.size() > 0)
		{
			String strObjectType;
			for (int i = 0; i < vecRows.size(); i++)
			{
				strObjectType = GetRowObjectType(((Integer) vecRows.elementAt(i)).intValue());
				// Rows are rejected when their type is unknown, when they are an application list
				// or its folder, or when they are a group other than a vulnerability group. They
				// are also rejected when the console lacks write capability for the type.
				if (strObjectType == null) return false;
				else if (
					   strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION)
					|| strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATIONS_FOLDER)
					|| strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION)
					|| strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATIONS_FOLDER)
					|| strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION)
					|| strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATIONS_FOLDER) ) return false;
				else if (GetConsole().IsAGroup(strObjectType) && !Handler.OBJECTTYPE_VULNERABILITY_GROUP.equals(strObjectType))
					return false;
				else if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), strObjectType, Handler.CAPOPERATION_WRITE, false))
					return false;
			} // for (int i = 0; i < vecRows.size(); i++)
			return true;
		} // if (vecRows.size() > 0)
		else return false;
	} // CanCopySelection()

	public boolean CanCutSelection()
	{
		Vector vecRows = GetSelectedRows();
		if (vecRows.size() > 0)
		{
			String strObjectType;
			for (int i = 0; i < vecRows.size(); i++)
			{
				strObjectType = GetRowObjectType(((Integer) vecRows.elementAt(i)).intValue());
				// Cutting rejects rows with an unknown type, scan jobs, and types without write
				// capability.
				if (strObjectType == null) return false;
				else if (strObjectType.equals(Handler.OBJECTTYPE_SCANJOB)) return false;
				else if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), strObjectType, Handler.CAPOPERATION_WRITE, false))
					return false;
			} // for (int i = 0; i < vecRows.size(); i++)
			return true;
		} // if (vecRows.size() > 0)
		else return false;
	} // CanCutSelection()

	public void PropertiesInvoked()
	{
		ConsoleNode     currentNode = GetConsole().GetSelectedConsoleNode();
		Vector  vecRows = GetSelectedRows();
		if (vecRows.size() == 0)
			return;
		
		// Only the first selected row is opened.
		int iRow                 = ((Integer) vecRows.elementAt(0)).intValue();
		if (GetRowObjectType(iRow) == null)
			return;
		String objectTypeInvoked = GetRowObjectType(iRow).toString();
		Integer objectIdInvoked           = GetRowObjectId(iRow);
		String   adminObjectType         = ""; 
		Integer adminObjectId            = new Integer(0);
		int you_are_advised      = 0;
		
		// Subreports and report results are guarded by write access on the parent report, whose id
		// comes from the selected tree node's parent.
		if  (  objectTypeInvoked.equals(Handler.OBJECTTYPE_SUBREPORT) 
			   || objectTypeInvoked.equals(Handler.OBJECTTYPE_REPORT_RESULT))
		{
			adminObjectType    = Handler.OBJECTTYPE_REPORT;
			adminObjectId      = currentNode.GetParentNode().GetObjectId();
			you_are_advised    = 1;
		}
		else if (objectTypeInvoked.equals(Handler.OBJECTTYPE_CAPABILITY))
		{
			adminObjectType = Handler.OBJECTTYPE_ADMINISTRATOR;
			adminObjectId   = new Integer(0);
			you_are_advised = 1;
		}
		if (you_are_advised == 1)
		{
			if (ObjectTools.CheckAdminAccess(adminObjectId, adminObjectType, GetConsole(), Handler.CAPOPERATION_WRITE))
			{
				DBObjectPropertiesPopup.InstantiatePopup(objectTypeInvoked, objectIdInvoked, GetConsole(), true);					
			}
			else
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			}
		} // if (you_are_advised == 1)
		else
		{
			// All other types open without an access check.
			DBObjectPropertiesPopup.InstantiatePopup(objectTypeInvoked, objectIdInvoked, GetConsole(), true);
		}
	} // PropertiesInvoked()

	public Integer GetRowObjectId(int iRow)
	{
		return (Integer) nameIdColumn.GetAt(iRow);
	} // GetRowObjectId()

	public String GetRowObjectName(int iRow)
	{
		return (String) baseNameColumn.GetAt(iRow);
	} // GetRowObjectName()

	public int SelectRowObjectId(Integer objectId, String strObjectType)
	{
		int iSelected = -1;
		String strType;
		Integer     iId;
		// Linear scan over the rows; it stops at the first row whose id is null, so rows after it
		// are never matched.
		for(int iIndex = 0; iIndex < GetRowCount(); iIndex++)
		{
			strType = (String) typeColumn.GetAt(iIndex);
			iId     = (Integer) nameIdColumn.GetAt(iIndex);
			if (iId == null) break;
			// A match needs both the id and the type, since different types can share an id.
			if (iId.equals(objectId) && strType != null && strType.equals(strObjectType))
			{
				iSelected = iIndex;
				break;
			} 
		} // for(int iIndex = 0; iIndex < GetRowCount(); iIndex++)
		// Selects the match in the widget; the return is -1 when nothing matched.
		if (iSelected != -1) spreadsheetWidget.setRowSelectionInterval(iSelected, iSelected);					
		return iSelected;
	} // SelectRowObjectId()

	public DataColumn AddDisplayedAttribute(String key, String strAttr)
	{
		DataColumn nouvelleColonne = AddColumn(WidgetLocale.Lookup(key), strAttr);
		// The first attribute added becomes the name column, used by double-click and
		// GetRowObjectName.
		if (baseNameColumn == null)
			baseNameColumn = nouvelleColonne;
		// The attribute list keeps the order of the displayed columns, and AddRowAsConfigured
		// fills cells in this order.
		vecDisplayedAttributes.add(strAttr);
		return nouvelleColonne;
	}

	public DataColumn AddNameColumnDisplay()
	{
		return AddDisplayedAttribute("_DB_ATTR_NAME_","_DB_ATTR_NAME_");
	} // AddNameColumnDisplay()
	
	public int CountDisplayedAttributes()
	{
		return vecDisplayedAttributes.size();
	} // CountDisplayedAttributes()
	
	public String GetMainDisplayedAttribute()
	{
		// Needs at least one displayed attribute; an empty list makes elementAt throw.
		return (String) vecDisplayedAttributes.elementAt(0);
	} // GetMainDisplayedAttribute()

	public void AddListRowAsConfigured(Vector vecpList, Vector vecpAttribsList)
	{
		if (vecpList == null || vecpAttribsList == null) return;
		// The two lists are paired by index, and a size mismatch prints a message and adds
		// nothing.
		if (vecpList.size() != vecpAttribsList.size())
			System.err.println("Data Vector and Attributes Vector have not the same size");
		else
		{
			// The table is hidden during the bulk insert and the model change is fired once at the
			// end; pairs with a null element are skipped.
			SetVisible(false);
			for(int i = 0; i < vecpList.size(); i++)
			{
				if(vecpList.get(i) != null && vecpAttribsList.get(i) != null)
					AddRowAsConfigured((Vector) vecpList.get(i), (Hashtable) vecpAttribsList.get(i));
			}
			SetVisible(true);
			fireDataBaseModelChanged();
		}
	}

  /**
   * Add a data vector imported from the DB-agent, and it is displayed as
   * configured through the displayed attributes
   * @param attributes a hashtable with the DB attributes names and their values
   */ 
	public void AddRowAsConfigured(Vector row, Hashtable attributes)
	{
		// Only prints a warning; the row is still added.
		if(GetModelColumnCount() <= 0)System.out.println("*** THERE ARE NO COLUMNS configured in the DataTableChildren !! It won't display anything...  In AddRowAsconfigured() /" + row + " with attributes " + attributes);                 
		String strValue;
		// Displayed values are inserted at positions 0 to n-1, ahead of whatever cells the row
		// already holds, and missing attributes give null cells.
		for(int iCounter = 0; iCounter < vecDisplayedAttributes.size(); iCounter++)
		{
			if (attributes == null) row.insertElementAt(null, iCounter);
			else
			{
				Object attribValue = attributes.get(vecDisplayedAttributes.elementAt(iCounter).toString());
				if(attribValue == null) row.insertElementAt(null, iCounter);
				else
				{
					strValue = attribValue.toString();

					// A value wrapped in underscores, such as "_FOO_", is a locale key and is
					// looked up. This test comes first, so a key stored in a time attribute is
					// localized and not date-formatted.
					if(strValue.length() > 1 && strValue.charAt(0) == '_' && strValue.charAt(strValue.length() - 1) == '_')
						row.insertElementAt(WidgetLocale.Lookup(strValue), iCounter);
					else if (strValue.length() > 1 && "_DB_ATTR_DEV_TYPE_".equals(vecDisplayedAttributes.elementAt(iCounter).toString()))
						row.insertElementAt(WidgetLocale.Lookup(strValue), iCounter);
					else if (vecDisplayedAttributes.elementAt(iCounter).toString().equals(Handler.DB_ATTRNAME_TASKSTATUS)
							|| vecDisplayedAttributes.elementAt(iCounter).toString().equals(Handler.DB_ATTRNAME_PRIORITY)
							|| vecDisplayedAttributes.elementAt(iCounter).toString().equals("_DB_ATTR_VIMVENDOR_")
							|| vecDisplayedAttributes.elementAt(iCounter).toString().equals("_DB_ATTR_HYPERVISORVENDOR_"))
						row.insertElementAt(WidgetLocale.Lookup(strValue), iCounter);
					else if(strValue.equals("false") || strValue.equals("true"))
           row.insertElementAt(WidgetLocale.Lookup( Boolean.valueOf(strValue).booleanValue() ? "_MISC_YES_" : "_MISC_NO_"), iCounter);
					else
					{
						// Attributes whose names end in the modify, create or last-evaluation time
						// suffixes are reformatted through DateTools for the console.
						if (vecDisplayedAttributes.elementAt(iCounter).toString().endsWith("_LASTMODIFYTIME_")
								|| vecDisplayedAttributes.elementAt(iCounter).toString().endsWith("_CREATETIME_")
								|| vecDisplayedAttributes.elementAt(iCounter).toString().endsWith("_LASTEVALUATIONDATE_"))
						{
							strValue = DateTools.FormatAs(strValue, GetConsole());
						}
						row.insertElementAt(strValue, iCounter);
					} // if(strValue.length() > 1 && strValue.charAt(0) == '_' && strValue.charAt(strValue.length() - 1) == '_')
				} // if(attribValue == null)
			} // if (attributes == null)
		} // for(int iCounter = 0; iCounter < vecDisplayedAttributes.size(); iCounter++)
		AddRow(row);
	} // AddRowAsConfigured(Vector row, Hashtable attributes)

	public void EditObjectProperties(String objectType, Integer objectId, String name, ConsoleNodeServices console)
	{
		console.SetSelectedObject(objectId, objectType, name, null);
		// With the preference set to "true" the properties popup opens for the new object;
		// otherwise the table reloads asynchronously.
		if (console.GetPreference("OpenPropertiesAtObjectCreation").equals("true"))
		{
			DBObjectPropertiesPopup.InstantiatePopup(objectType, objectId, console, false);
		}
		else startReloadAsync();
	} // EditObjectProperties()

	public void SelectTargetObject(Integer iId, String strType, String strName)
	{
		int iRow = -1;
		if (iId != null)
		{
			// First tries to find the row by id and type on the current page.
			iRow = SelectRowObjectId(iId, strType);
		} // if (iId != null)
		if (iRow == -1)
		{
			// With a single page, a miss means the object is not listed, so nothing more is done.
			if (GetCountTotalPages() == 1)
				return;
			else
			{
				// Moves to the page holding the child whose name equals strName, then selects it
				// by id, or by a name search when no id is known.
				SetPageOfChild(strName, Handler.DB_QUERYOPERATOR_EQUAL);
				if (iId != null)
				{
					SelectRowObjectId(iId, strType);
				}
				else
				{
					iRow = RowSearch(strName);
					if (iRow != -1)
					{
						// Search by name selects and scrolls to the row.
						SetRowSelectionInterval(iRow, iRow);
						ScrollToARow(iRow);
					} // if (iRow != -1)
				} // else
			} // else
		} // if (iRow == -1)
	} // SelectTargetObject()

	public String GetRowObjectType(int iRow)
	{
		if (typeColumn.GetAt(iRow) != null) 
			return typeColumn.GetAt(iRow).toString();
		else
			return null;
	} // GetRowObjectType()

	public DataColumn GetNamesColumn()
	{
		return baseNameColumn;
	}
	
	public void InitialiaseNameColumn()
	{
		// After this reset, the next AddDisplayedAttribute call becomes the name column again.
		baseNameColumn = null;
	}
	
	public void InitialiseDisplayAttributes()
	{
		// Replaces the attribute list; columns already added stay in the table.
		vecDisplayedAttributes = new Vector();
	}

	public void SetCanEditSelection(boolean fEdit)
	{
		// Sets the flag that CanEditSelection checks first.
		this.fEditSelection = fEdit;
	}

	public Vector GetDisplayedAttributes()
	{
		return vecDisplayedAttributes;
	}

	public void SetObjectContext(Hashtable s)
	{
		objectContext = s;
	}

	/**
	 * Attribute names in displayed-column order; shared with subclasses.
	 */
	protected Vector vecDisplayedAttributes = new Vector();

	/**
	 * Starts true, so selection editing is allowed until SetCanEditSelection turns it off.
	 */
	private boolean fEditSelection = true;

	private Vector vecActionList = new Vector();

	private Vector vecActionZone = new Vector();
}
