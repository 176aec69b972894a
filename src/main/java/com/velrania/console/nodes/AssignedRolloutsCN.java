/*
 * Lists the rollouts related to a parent object through the rollout device-group relation, as a
 * read-only, auto-refreshing table. The constructor fixes the parent id, object type and relation
 * name that the table's Reload sends to the agent proxy, and FinishInitialisation builds the table
 * and its columns. Each returned object becomes one row. Cut, copy, paste, edit and destroy are
 * all refused, and no row actions are offered.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class AssignedRolloutsCN extends ConsoleNodeAssign {
	/**
	 * strRelation is fixed here to the device-group relation, so Reload always queries that
	 * relation for whatever strObjectType was passed in.
	 */
	public AssignedRolloutsCN(ConsoleNodeServices consoleNodeServices, Integer iParentId, String strObjectType) {
		super(WidgetLocale.Lookup("_NODENAME_ROLLOUTS_"), consoleNodeServices, false);
		
		this.consoleNodeServices = consoleNodeServices;
		this.iParentId = iParentId;
		this.strObjectType = strObjectType;
		strCapability = Handler.DB_CAPABILITY_ROLLOUTEXECUTE;
		// fIsGroup is always true after construction, so GetOnlineHelpID returns the first help
		// ID for every instance.
		fIsGroup = true;
		strRelation = Handler.DB_RELNAME_ROLLOUTDEVICEGROUP;
	}
	
	@Override
	public String GetOnlineHelpID() {
		if (fIsGroup) {
			return "assobjs/con_dg_crs";
		} else {
			return "assobjs/con_dev_crs";
		}
	}
	
	protected boolean CanDestroyNode() {
		return false;
	}

	/**
	 * Initialize the panel.
	 */
	public void FinishInitialisation() {
		final AssignedRolloutsCN node = this;
		
		tableRollouts = new DataTableSorting(null, GetConsole(), "Persistency.AssignedRolloutGroup", true) {
			private Vector vecStatus;

					
			// Returning null gives the rows no action items.
			public Vector GetActionLayer(int iRow) {	
				return null;
			}
			
			@Override
			public void Reload() {
				AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
				Hashtable htValue;	
				// Rows and child nodes are cleared first, so a failed query or a missing read
				// right leaves the table empty.
				RemoveAllRows();
				RemoveAllChildNode();
				// Without rollout-read capability nothing is queried, but super.Reload still runs
				// so the base class finishes its reload on the empty table.
				if (!(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTREAD))) {
					super.Reload();
					return;
				}
				Hashtable param = new Hashtable();
				param.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
				param.put(Handler.DB_PARAM_OBJECTID, iParentId);
				param.put(Handler.DB_PARAM_RELNAME, strRelation);
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, param)) {
					vecStatus = new Vector();
					
					Vector vecValue = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					
					if (vecValue != null) {
						Vector vecTmp = new Vector();
						
						for (int i = 0; i < vecValue.size(); ++i) {
							Vector vec = new Vector();
							htValue = (Hashtable) vecValue.elementAt(i);						
							
							// Values follow column order: rollout name, device name shown as the
							// server, then the hidden object id and icon name.
							vec.add((String) htValue.get(Handler.DB_PARAM_OBJECTNAME));
							vec.add((String) htValue.get(Handler.DB_PARAM_DEVICENAME));
							vec.add((Integer)htValue.get(Handler.DB_PARAM_OBJECTID));
							vec.add((String) htValue.get(Handler.DB_PARAM_OBJECTSMALLICON));
							vecTmp.add(vec);
						}
						AddListRow(vecTmp);
					}
				}
				super.Reload();
			}

			// Both this and GetRowObjectToGoId return the rollout id from the hidden column, so
			// the row object and the navigation target are the same rollout.
			public Integer GetRowObjectId(int iRow) {
				return (Integer) colId.GetAt(iRow);
			}
			
			public Integer GetRowObjectToGoId(int iRow) {
				return (Integer) colId.GetAt(iRow);
			}
			
			public String GetRowObjectType(int iRow) {
				return Handler.OBJECTTYPE_ROLLOUT;
			}
			
			public String GetRowObjectName(int iRow) {
				return (String) colRollout.GetAt(iRow);
			}
			
			@Override
			public boolean CanDestroySelection() {
				return false;
			}

			@Override
			public boolean CanEditSelection() {
				return false;
			}

			@Override
			public void PropertiesInvoked() {
			}

			@Override
			public ImageIcon GetRowIcon(int iRowNum) {
				// The icon name comes from the hidden icon column filled in Reload.
				return IconTable.LoadImageIcon((String)colIcon.GetAt(iRowNum));
			}

			@Override
			public boolean CanCutSelection() {
				return false;
			}

			@Override
			public boolean CanCopySelection() {
				return false;
			}
			
			@Override
			public boolean CanPaste()
			{
				return false;
			}
				
		};
		
		tableRollouts.SetIsAutoRefresh(true);
		tableRollouts.SetTypeOfAutoRefresh("QuickAutoRefresh");
		
		// Column order must match the order in which Reload adds values to each row vector.
		colRollout = tableRollouts.AddColumn(WidgetLocale.Lookup("_COLNAME_ROLLOUTNAME_"));
		colServer = tableRollouts.AddColumn(WidgetLocale.Lookup("_DB_ATTR_ROLLOUTSRV_"));
		
		colId = tableRollouts.AddHiddenColumn("");
		colIcon = tableRollouts.AddHiddenColumn("");
		
		AddPane(tableRollouts, "");
	}
	
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
	}

	/**
	 * Uses the parent tree node's text as the entry name.
	 */
	public String GetEntryName() {
		return GetJTreeNode().getParent().toString();
	}

	public Integer GetObjectId() {
		return new Integer(0);
	}
	
	public String GetObjectType() {
		return Handler.OBJECTTYPE_ROLLOUT;
	}


	private Integer iParentId;
	private String strObjectType;
	private boolean fIsGroup = false;
	private String strRelation;
	private String strCapability;
	private String strAssignObject;
	private DataTableSorting tableRollouts;
	private DataColumn colRollout;
	private DataColumn colServer;
	private DataColumn colId;
	private DataColumn colIcon;

	private ConsoleNodeServices consoleNodeServices; 
	
	public static final String EVENT_ASSIGN_ROLLOUT = "event_assign_rollout";
	public static final String EVENT_UNASSIGN_ROLLOUT = "event_unassign_rollout";
}
