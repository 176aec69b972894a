/*
 * A console tree node that shows the multicast session history of one proxy, through a
 * ConsolePaneOSDMulticast dashboard and one OneOSDSessionCN child per session returned by
 * "OSDGetSessionList". Reloading the pane rebuilds the child nodes first and then refreshes the
 * pane itself. strFromNode picks between a multicast-wide and a project-scoped view: it decides
 * whether ProjectId filters the query, which session kind the children get, and which help page is
 * used. Destroy sends all selected session ids to the agent in one call, then rebuilds the
 * children and the pane.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneOSDMulticast;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 *
 * class OSDOneMulticastHistoryCN inherit from ConsoleNode 
 */
public class OSDOneMulticastHistoryCN extends ConsoleNode
implements ActionListener
{
	// ----------------------------------------------------------------------
	public OSDOneMulticastHistoryCN(String strProxyName, String strProxyId, String strProjectId, String strFromNode, AgentXmlProxy clientAgent, ConsoleNodeServices cns)
	{
		// The label is always the localized history tab name, whatever proxy or project is given.
		super(WidgetLocale.Lookup("_TABNAME_HISTORY_"), cns, false);

		this.clientAgent = clientAgent; 
		this.consoleNodeServices = cns;
		
		this.strProxyName = strProxyName;
		this.strProxyId = strProxyId;
		this.strProjectId = strProjectId;
		this.strFromNode = strFromNode;

		// Row font from the console preferences; nothing else in this class reads it.
		this.DefaultFontPB = new Font(consoleNodeServices.GetPreference("RowFontType"), Font.PLAIN, consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
	}

	// ----------------------------------------------------------------------
	public String GetObjectType() { return("_OBJECTTYPE_OSD_HISTORY_"); }
	public Integer GetObjectId() { return(new Integer(0)); }
	public AgentXmlProxy GetDirectAccessAgent() { return(this.clientAgent); }

	// ----------------------------------------------------------------------
	public void FinishInitialisation()
	{	
		// Session On Session browsing
		this.osdDashboardPanel = new ConsolePaneOSDMulticast(GetJTreeNode(), clientAgent, consoleNodeServices, "PersistencyObjectList", this.strProxyId, this.strProjectId, "", this.strFromNode, WidgetLocale.Lookup("_TABNAME_HISTORY_"), true) 
		{
			// Tree children are rebuilt first, then NodeReload refreshes the pane.
			public void Reload()
			{
				OSDOneMulticastHistoryCN.this.AddChildNodes();
				
				NodeReload();
			}
		};

		AddPane(this.osdDashboardPanel, "_OSDEPLOYER_DASHBOARD_");
	}

	// ----------------------------------------------------------------------
	private void AddChildNodes()
	{
        // The expansion state is captured before the children are removed and restored at the end.
        TreePath xPath = new TreePath(GetJTreeNode().getPath());
        boolean bExpanded = GetJTree().isExpanded(xPath);

		RemoveAllChildNode();

		Hashtable hashParams = new Hashtable();

		hashParams.put("ProxyId", this.strProxyId);
			
		// The query always asks for multicast history of this proxy; ProjectId is added only when
		// the node comes from project history.
		hashParams.put("MulticastHistory", "Yes");

		if(strFromNode.equals("ProjectHistory"))
			hashParams.put("ProjectId", this.strProjectId);

		// Process query
		if (clientAgent.PerformAction("OSDGetSessionList", hashParams) != false)
		{
			// Retrieve List of Sessions
			Vector vecSessions = clientAgent.GetFieldAsVector("Entry");
		
			// Interprets Sessions
			if(vecSessions != null)
			{
				Iterator iterSessions = vecSessions.iterator();

				while (iterSessions.hasNext())
				{
					Hashtable hashSession = (Hashtable)iterSessions.next();

					// Data
					Vector<String> vecDataName = (Vector)hashSession.get("Name");
					// The Name and Value vectors are zipped by index into one map for each
					// session.
					Vector<String> vecDataValue = (Vector)hashSession.get("Value");

					// Interprets Data
					Hashtable hashBinding = new Hashtable();
					for (int i=0; i<vecDataName.size(); i++)
					{
						// Bind the value with key into map  (eg: [MctS_Id]="3")
						hashBinding.put((String)vecDataName.get(i), (String)vecDataValue.get(i));
					}

					// Retrieve values into entry
					String strId = (String)hashBinding.get("MctS_Id");
					String strName = (String)hashBinding.get("MctS_SessionName");
					String strStatus = (String)hashBinding.get("MctS_Status");

					// Add ConsoleNode
					if(strFromNode.equals("MulticastHistory"))
						AddChildNode(new OneOSDSessionCN(strName, strId, this.strProxyId, "", "MulticastSession", strStatus, clientAgent, consoleNodeServices));
					else
						AddChildNode(new OneOSDSessionCN(strName, strId, this.strProxyId, this.strProjectId, "ProjectSession", strStatus, clientAgent, consoleNodeServices));
				}
			}
		}
		else
			System.out.println("*** FAILED !! ************************");
		
		if(bExpanded)
			GetJTree().expandPath(xPath);
	}

	// ----------------------------------------------------------------------
	public Vector GetActionLayer(int layer)
	{
		// No actions are added beyond the parent's; a null result from the parent becomes an empty
		// vector.
		Vector vec = super.GetActionLayer(layer);
	
	    if (vec == null)
	        vec = new Vector();

		return(vec);
	}

	// ----------------------------------------------------------------------
	public void actionPerformed(ActionEvent event)
	{
		if (event.getActionCommand().equals("event_destroy"))
		{
			// Selected rows are row indexes, turned into session ids by the dashboard pane before
			// the user is asked to confirm.
			Vector selectedRows = this.GetSelectedDataTable().GetSelectedRows();
			if ((selectedRows== null) || (selectedRows.size() == 0))
				return; 
			
			int iRow;
			Integer iTemp; 

			Vector vecSelectedSessions = new Vector();

			for(int i=0; i<selectedRows.size(); i++)					
			{
				iTemp = (Integer)selectedRows.elementAt(i);
				iRow = iTemp.intValue();

				vecSelectedSessions.add(this.osdDashboardPanel.GetRowSessionId(iRow));
			}
			
			if (this.GetUserDestroyConfirm()) 
			{
				Hashtable hashParamsds = new Hashtable();
				// The whole vector of ids is sent as "Id", so all selected sessions are deleted in
				// a single agent call.
				hashParamsds.put("Id", vecSelectedSessions);
				
				if (clientAgent.PerformAction("OSDDeleteSession", hashParamsds) == true)
				{
					// An error dialog appears only when the action returns true with a non-zero
					// result code.
					int iCode = clientAgent.GetLatestResult();
					if (iCode != 0)
						OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_"+iCode+"_"), OptionPane.ERROR_MESSAGE);
				}

				// Once confirmed, the children and the pane are rebuilt whether or not the
				// deletion succeeded.
				AddChildNodes();
				
				this.osdDashboardPanel.NodeReload();
			}
		}
		else
			super.actionPerformed(event);
	}

	// Node stuff: GetNodeIconId() / GetHeaderIconId() / GetNodeIconRendering()
	public String GetNodeIconId()	{ return("osd/osdmulticasthistory.png"); }
	public String GetHeaderIconId()	{ return("osd/osdmulticasthistory_l.png"); }

	// ----------------------------------------------------------------------
	public String GetOnlineHelpID()
	{ 
		// The help page follows the same MulticastHistory test that picks the child session kind.
		if(strFromNode.equals("MulticastHistory"))
			return("osd/osd_concept_osd_manager_subnode_multicast_node_server_history"); 
		else
			return("osd/osd_concept_osd_manager_subnode_project_sessions_server_history"); 
	}

	// ----------------------------------------------------------------------
	protected Font DefaultFontPB;

	protected ConsoleNodeServices consoleNodeServices;
	private ConsolePaneOSDMulticast osdDashboardPanel;
	protected AgentXmlProxy clientAgent;
	
	protected String strProxyName;
	private String strProxyId;
	/**
	 * Empty unless a project id is passed in; only the project-scoped view sends it to the agent.
	 */
	private String strProjectId = "";

	private String strFromNode;
}
