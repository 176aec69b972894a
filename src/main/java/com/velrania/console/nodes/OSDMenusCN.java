/*
 * Shows the OSD menus known to an agent in a sortable table and mirrors each row as a child tree
 * node, with actions to create, edit, delete and go to a menu. A table reload calls the agent's
 * OSDGetMenuList, fills the rows, and then rebuilds the child nodes from those rows. Create,
 * delete and edit each call the agent or a popup, then reload the table. The table and column
 * fields are set only in FinishInitialisation, so that method must run before any action or
 * reload.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.OSDMenuEditPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class OSDMenusCN extends ConsoleNode
	implements ActionListener
{

	//////////////////////////////////////////////////////////////////
    public OSDMenusCN(final ConsoleNodeServices cns, final AgentXmlProxy Agent_)
	{
		super( WidgetLocale.Lookup("_NODENAME_MENUS_"), cns, false);
		consoleNodeServices = cns;
		agent = Agent_;

		// The font comes from the RowFontType and RowFontHeight preferences and is passed to both
		// edit popups, for create and for properties.
		DefaultFontPB = new Font(consoleNodeServices.GetPreference("RowFontType"), Font.PLAIN, consoleNodeServices.GetPreferenceInteger("RowFontHeight") );
		// Holds the ids of the listed menus; the table's reload clears and refills it.
		vecObject = new Vector();
	}

	//////////////////////////////////////////////////////////////////
	public String GetOnlineHelpID()
	{
		return "osd/osd_concept_osd_manager_subnode_pxemenus";
	}
	//////////////////////////////////////////////////////////////////
	public String GetObjectType()
	{
		return "_OBJECTTYPE_OSD_MENU_";
	}
	//////////////////////////////////////////////////////////////////
	public Integer GetObjectId()
	{
		return new Integer(0);
	}
	//////////////////////////////////////////////////////////////////
	public AgentXmlProxy GetDirectAccessAgent()
	{
		return agent;
	}
	//////////////////////////////////////////////////////////////////
	public Vector GetActionLayer(int nLayer)
	{
		// The base class may return null for a layer, so a fresh vector is used in that case.
		Vector vec = super.GetActionLayer(nLayer);
		if (vec==null)
			vec = new Vector();

		// The create action is offered only in the misc zones of the tree and the table.
		if (nLayer==DynamicActions.ZONE_JTREE_MISC || nLayer==DynamicActions.ZONE_TABLE_MISC)
		{
			vec.add( new ActionItem("_ACTION_CREATE_MENU_", "_TOOLTIP_CREATE_MENU_", "osd/osdmenu_create.png", EVENT_CREATE, this, 1)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// The enabled state ignores the selection and depends only on the
					// _DB_CAP_OSMANAGE_ capability.
					this.setEnabled( CheckCapabilitiesRights.CheckCapability(OSDMenusCN.this.GetConsole(), "_DB_CAP_OSMANAGE_") );
				}
			});
		}
		return vec;
	}
	//////////////////////////////////////////////////////////////////
	public void FinishInitialisation()
	{
		// The table returns an empty action layer of its own, so the node's actions are the ones
		// offered.
		childrenTable = new DataTableSorting( GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true)
		{
			public Vector GetActionLayer(int nLayer)
			{
				return new Vector();
			}

			public void Reload()
			{
				// Rows and ids are cleared first so that repeated reloads don't add duplicates.
				RemoveAllRows();
				vecObject.clear();

				// fill UI table using OSDGetMenuList
				Hashtable ht = new Hashtable();
				// If the agent call fails, the table stays empty, but super.Reload and
				// sortChildNodes still run, so the child nodes are cleared as well.
				if (agent.PerformAction("OSDGetMenuList", ht) )
				{
					Vector vecEntries = agent.GetFieldAsVector("Entry");
					if (vecEntries!= null)
					{
						Vector vec = new Vector();
						for (Enumeration en = vecEntries.elements(); en.hasMoreElements(); )
						{
							// Each entry holds parallel Name and Value vectors, zipped by index;
							// Name [BMen_Id, BMen_Name] with Value ["7", "Boot"] gives BMen_Id
							// mapped to "7". If Value is shorter than Name, an exception is
							// thrown.
							Hashtable htEntry = (Hashtable)en.nextElement();
							Vector vName = (Vector)htEntry.get("Name");
							Vector vValue = (Vector)htEntry.get("Value");
							Hashtable ht2 = new Hashtable();
							for (int xx=0; xx<vName.size(); xx++)
								ht2.put( (String)vName.get(xx), (String)vValue.get(xx) );

							// A missing or non-numeric BMen_Id makes Integer.valueOf throw
							// NumberFormatException and ends the reload.
							Integer Menu_Id = Integer.valueOf( (String)ht2.get("BMen_Id") );
							String Menu_Name = (String)ht2.get("BMen_Name");
							String Menu_Scope = (String)ht2.get("BMen_Scope");
							String Menu_TimeOut = (String)ht2.get("BMen_TimeOut");
							String Menu_Status = (String)ht2.get("BMen_Status");

							// Cell order must match the column order in FinishInitialisation:
							// name, scope, timeout, status, then the hidden id.
							Vector vec2 = new Vector();
							vec2.add( WidgetLocale.Lookup(Menu_Name) );
							vec2.add( Menu_Scope );
							vec2.add( Menu_TimeOut );
							vec2.add( Menu_Status );
							vec2.add( Menu_Id ); // _id
							vecObject.add( Menu_Id );

							vec.add( vec2 );
						}
						AddListRow(vec);
					}
				}
				super.Reload();
				sortChildNodes();
			}

			public String GetRowObjectType(int nRow)
			{
				return "_NODENAME_MENU_";
			}
			
			public String GetRowObjectName(int nRow)
			{
				// Column 0 holds the localized menu name.
				return ((Vector)GetListRow().elementAt(nRow)).elementAt(0).toString();
			}

			//////////////////////////////////////////////////////////////////
			public String GetPatchedConfirmationString(String text)
			{
				// The text argument is ignored, and the same fixed key is always returned.
				return String.format("_MISC_MENUCONFIG_");
			}
			//////////////////////////////////////////////////////////////////
			public boolean CanDestroySelection()
			{
				Vector vec = GetSelectedRows();

				// Delete needs at least one selected row plus the capability; edit, below, needs
				// exactly one.
				if (vec.size() > 0)
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
				return false;
			}

			//////////////////////////////////////////////////////////////////
			public boolean CanCutSelection()
			{
				return false;
			}
			//////////////////////////////////////////////////////////////////
			public boolean CanCopySelection()
			{
				return false;
			}
			
			//////////////////////////////////////////////////////////////////
			public boolean CanPaste()
			{
				return false;
			}
			//////////////////////////////////////////////////////////////////
			public boolean CanPasteInTable() {
		    	return false;
			}
			public ImageIcon GetRowIcon(int nRow) {
				return IconTable.LoadImageIcon("osd/osdmenu.png");
			}

			//////////////////////////////////////////////////////////////////
			public void RowDoubleClicked(int nRow)
			{
				// Both the shown name and the row index are handed over to select the matching
				// child node.
				String name = colName.GetAt(nRow).toString();
				consoleNodeServices.SelectChildOfCurrent(name, nRow);
			}

			public boolean CanEditSelection()
			{
				Vector vec = GetSelectedRows();

				if (vec.size() == 1)
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
				return false;
			}
			public void sortChildNodes() {
				// Expansion state is read before the children are removed and restored afterwards,
				// so rebuilding keeps the node open.
				TreePath path = new TreePath( OSDMenusCN.this.GetJTreeNode().getPath() );
				boolean isExpanded = OSDMenusCN.this.GetJTree().isExpanded(path);

				OSDMenusCN.this.RemoveAllChildNode();

				for (int i = 0; i<GetRowCount(); i++)
				{
					Hashtable ht2 = new Hashtable();
					// Children follow the table's current row order, and each gets only the name
					// and the id, as a string.
					String Menu_Name = (String)colName.GetAt(i);
					ht2.put("BMen_Name", Menu_Name);
					ht2.put("BMen_Id", ((Integer)colId.GetAt(i)).toString() );
					OSDMenusCN.this.AddChildNode( new OneOSDMenuCN(GetConsole(), Menu_Name, agent, ht2) );
				}
				if (isExpanded) {
					OSDMenusCN.this.GetJTree().expandPath(path);
				}
			}

			public void actionPerformed(ActionEvent e)
			{
				if (e.getActionCommand().equals(EVENT_GOTO))
				{
					Vector vec = GetSelectedRows();
					if (vec == null || vec.size()!=1) {
						return;
					}

					Integer intRow = (Integer)vec.elementAt(0);
					String Menu_Name = colName.GetAt(intRow).toString();
					// Goes up exactly four levels to find the node passed to GoToObject, which
					// ties this to the depth of the tree.
					ConsoleNode node = OSDMenusCN.this.GetParentNode().GetParentNode().GetParentNode().GetParentNode();
						
					OSDTools.GoToObject(consoleNodeServices, Menu_Name, "_OBJECTTYPE_OSD_MENU_", node, "");
				}
				else
					super.actionPerformed(e);
			}

		};

		colName = childrenTable.AddColumn( WidgetLocale.Lookup("_COLNAME_NAME_"), "Drv_Name");
		colScope = childrenTable.AddColumn( WidgetLocale.Lookup("_COLNAME_SCOPE_"), "Scope");
		colTimeOut = childrenTable.AddColumn( WidgetLocale.Lookup("_COLNAME_TIMEOUT_"), "Timeout");
		colStatus = childrenTable.AddColumn( WidgetLocale.Lookup("_COLNAME_STATUS_"), "Status");
		colId = childrenTable.AddHiddenColumn( "");

		childrenTable.SetupSorting();
		childrenTable.setChildNodeSorting(true);

		AddPane(childrenTable, null);

		super.FinishInitialisation();
	}
	//////////////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent e)
	{
		if ( e.getActionCommand().equals(EVENT_CREATE))
		{
			// create a unique default name for the new menu
			String strObjectName  = OSDTools.CreateAutoName(consoleNodeServices, agent, "_DB_NEW_MENU_", "_OBJECTTYPE_OSD_MENU_");
			// An empty name means no name was produced, so no popup opens.
			if (strObjectName.length()==0) {
				return;
			}
			
			// Id 0 together with the generated name puts the popup in create mode.
			OSDMenuEditPopup wizOSDG = new OSDMenuEditPopup( consoleNodeServices, DefaultFontPB, agent, WidgetLocale.Lookup("_OSDW_CREATE_MENU_"), 0, strObjectName, false);
			wizOSDG.setVisible(true);
		
			// On cancel, the menu whose id the popup reports is deleted; removeMenu skips id 0, so
			// nothing is deleted when no menu was stored.
			if (!wizOSDG.isOkClicked()) {
				// try remove asked item
				removeMenu(wizOSDG.getMenuId() );
			}
			
			ReloadBaseTable();
		}
		else if ( e.getActionCommand().equals("event_destroy"))
		{
			// The selection holds row indexes, and each menu id is read from the hidden column.
			Vector vec = childrenTable.GetSelectedRows();
			if (vec == null || vec.size() < 1) {
				return;
			}

			// take care of userconfirm
			if (GetUserRemoveConfirm())
			{
				// Menus are deleted one at a time, each showing its own error, with a single
				// reload at the end.
				for (int ix=0; ix<vec.size(); ix++)
				{
					Integer intRow = (Integer)vec.elementAt(ix);
					Integer Id_ = (Integer)colId.GetAt(intRow);
					removeMenu(Id_);
				}
				ReloadBaseTable();
			}
		}
		else if ( e.getActionCommand().equals("event_edit_properties"))
		{
			ShowProperties();
		}
		else
			super.actionPerformed(e);
	}
	//////////////////////////////////////////////////////////////////////////////
	private void removeMenu(Integer menuId) {
		// Id 0 means no menu, so the agent is not called.
		if (menuId.intValue()==0) {
			return;
		}
		
		Hashtable ht = new Hashtable();
		ht.put("Id", menuId.toString() );
		if (agent.PerformAction("OSDDeleteMenu", ht) ) {
	        // When the request goes through, a nonzero result code is shown as the localized key
	        // _ERRORCODE_<code>_; for example, 5 becomes _ERRORCODE_5_.
	        int errCode = agent.GetLatestResult();
	        if (errCode != 0)
	        	OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + errCode+ "_"), javax.swing.JOptionPane.ERROR_MESSAGE);
		}		
	}
	//////////////////////////////////////////////////////////////////
	private void ShowProperties()
	{
		Vector vec = childrenTable.GetSelectedRows();
		if (vec == null || vec.size() != 1) {
			return;
		}

		Integer intRow = (Integer)vec.elementAt(0);
		Integer Menu_id = (Integer)colId.GetAt(intRow); // Object Id
		OSDMenuEditPopup wizOm = new OSDMenuEditPopup( consoleNodeServices, DefaultFontPB, agent, WidgetLocale.Lookup("_OSDW_SELECT_EDITMENU_"), Menu_id.intValue(), "", false);
		// Data is saved before the dialog shows, so that cancel can undo changes through
		// restoreData.
		wizOm.saveData(); // save data for cancel
		wizOm.setVisible(true);
		if (!wizOm.isOkClicked() ) {
			wizOm.restoreData();
		}
		
		// The table reloads whether the dialog ended with OK or with cancel.
		ReloadBaseTable();
	}
	//////////////////////////////////////////////////////////////////
	public void ReloadBaseTable()
	{
		childrenTable.Reload();
	}
	//////////////////////////////////////////////////////////////////
	public String GetNodeIconId()
	{
		return "osd/osdmenu.png";
	}
	//////////////////////////////////////////////////////////////////
	public String GetHeaderIconId()
	{
		return "osd/osdmenu_l.png";
	}
	//////////////////////////////////////////////////////////////////
	public boolean CanDestroyNode()
	{
		// The list node itself can't be deleted; only single menus, through the table, can.
		return false;
	}

	//////////////////////////////////////////////////////////////////
	private Vector vecObject = null;
	private DataTableSorting childrenTable;
	/**
	 * colId is a hidden column holding each row's Integer menu id, used by delete, properties and
	 * child node building.
	 */
	private DataColumn colName, colScope, colTimeOut, colStatus, colId;
	private AgentXmlProxy agent;
	private Font DefaultFontPB = null;
	private ConsoleNodeServices consoleNodeServices;

	//////////////////////////////////////////////////////////////////
	private final static String EVENT_CREATE = "event_create";
	/**
	 * Handled by the table's own actionPerformed, not by this node's.
	 */
	private final static String EVENT_GOTO = "event_goto";
}
