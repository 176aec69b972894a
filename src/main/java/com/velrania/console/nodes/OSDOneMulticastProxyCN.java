/*
 * Represents one multicast proxy as a console tree node, opened either from the multicast list or
 * from a project, as recorded in strFromNode. FinishInitialisation adds a dashboard pane, and that
 * pane's Reload rebuilds the node's children. Each rebuild adds one history node, then one session
 * node per entry returned by the agent's OSDGetSessionList action, and keeps the node's expanded
 * state. strFromNode decides whether children and the server request carry the project id, and
 * which help topic is returned.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneOSDMulticast;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * OSD Multicast Proxy
 */
public class OSDOneMulticastProxyCN extends ConsoleNode implements ActionListener 
 {
   // -------------------------
   protected AgentXmlProxy clientAgent;
   protected ConsoleNodeServices consoleNodeServices;
   protected String strProxyName;
   protected Font DefaultFontPB;

   private String strProxyId;

   // -------------------------
   public OSDOneMulticastProxyCN( String strProxyName, String strProxyId, String strProjectId, String strFromNode, AgentXmlProxy clientAgent, ConsoleNodeServices consoleNodeServices )
    {
      super( strProxyName, consoleNodeServices, false );
      this.clientAgent = clientAgent;
      this.consoleNodeServices = consoleNodeServices;
      this.strProxyName = strProxyName;
      this.strProxyId = strProxyId;
      this.strProjectId = strProjectId;
      // Checked as a plain string later: "MulticastProxy", "ProjectProxy" and "ProjectHistory"
      // each select different behaviour, so it must not be null.
      this.strFromNode = strFromNode;     // node this proxy was opened from
      DefaultFontPB = new Font(this.consoleNodeServices.GetPreference("RowFontType"), Font.PLAIN, this.consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
		
      vecProxyId = new Vector();
    }

   // -------------------------
   public String GetObjectType() 
    {
      return "_OBJECTTYPE_OSD_PROXY_";
    }

   // -------------------------
   public Integer GetObjectId()
    {
      return new Integer( 0 );
    }

   // -------------------------
   public AgentXmlProxy GetDirectAccessAgent() 
    {
      return clientAgent;
    }

   // -------------------------
   public void FinishInitialisation()
    {
   	// Dashboard
         osdDashboardPanel = new ConsolePaneOSDMulticast(GetJTreeNode(), clientAgent, consoleNodeServices, "PersistencyObjectList", strProxyId, strProjectId, "", strFromNode, strProxyName, true )
   	  {
   	    // Children are rebuilt before NodeReload, so the node refresh shows the new set of history
   	    // and session nodes.
   	    public void Reload()
   	     {
   	       OSDOneMulticastProxyCN.this.AddChildNodes();
   	       NodeReload();
   	     }
   	  };         
      AddPane( osdDashboardPanel, "_OSDEPLOYER_DASHBOARD_" );
    }

   //  --------------------------------------------------
   private void AddChildNodes()
    {
	 // Expansion is read before RemoveAllChildNode and restored at the end, so the rebuilt node is
	 // re-expanded only if it was open before.
	 TreePath tree = new TreePath( GetJTreeNode().getPath() );
	 boolean bExpanded = GetJTree().isExpanded( tree );
       RemoveAllChildNode();

      // History
      if( strFromNode.equals("MulticastProxy") )
        AddChildNode(new OSDOneMulticastHistoryCN( strProxyName, strProxyId, "", "MulticastHistory", clientAgent, consoleNodeServices ) );
       else
        AddChildNode(new OSDOneMulticastHistoryCN( strProxyName, strProxyId, strProjectId, "ProjectHistory", clientAgent, consoleNodeServices ) );
        	 
      // Connection to the server
      Hashtable hash = new Hashtable();
      hash.put("ProxyId", strProxyId );
      hash.put("MulticastHistory", "No");
      // Only the exact value "ProjectProxy" limits the list to one project; children below are
      // created with project data for any value other than "MulticastProxy".
      if( strFromNode.equals("ProjectProxy") )
        hash.put("ProjectId", strProjectId );
	 
      // On failure only a console message is printed, so the node is left with just its history
      // child.
      if( clientAgent.PerformAction("OSDGetSessionList", hash))
        {
      	 // Each entry is a Hashtable holding parallel "Name" and "Value" vectors; null means no
      	 // sessions and no session nodes are added.
      	 Vector vecHashtables = clientAgent.GetFieldAsVector("Entry");
      	 if( vecHashtables!=null )              
      	  {
      	    Vector<Hashtable> vector = new Vector<Hashtable>(); 
      	    for (Iterator it = vecHashtables.iterator(); it.hasNext();) 
      	     {
      	       Hashtable hashtable = (Hashtable)it.next();
      	       Vector vecName = (Vector)hashtable.get("Name");
      	       Vector vecValue = (Vector)hashtable.get("Value");
      	       Hashtable hashCurrent = new Hashtable();
      	       // Pairs names and values by index: Name [MctS_Id, MctS_Status] with Value ["7",
      	       // "Running"] gives {MctS_Id=7, MctS_Status=Running}; Value must be at least as long
      	       // as Name.
      	       for( int i=0 ; i< vecName.size() ; i++)
      	        hashCurrent.put( (String)vecName.get(i), (String)vecValue.get(i));
   			
      	       // A missing column yields null, which is passed unchanged to the session node.
      	       String strSessionId = (String)hashCurrent.get("MctS_Id");
      	       String strSessionName = (String)hashCurrent.get("MctS_SessionName");
      	       String strStatus = (String)hashCurrent.get("MctS_Status");

	           // Session nodes
                if( strFromNode.equals("MulticastProxy") )
                  AddChildNode(new OneOSDSessionCN( strSessionName, strSessionId, strProxyId, "", "MulticastSession", strStatus, clientAgent, consoleNodeServices ));
                else
                  AddChildNode(new OneOSDSessionCN( strSessionName, strSessionId, strProxyId, strProjectId, "ProjectSession", strStatus, clientAgent, consoleNodeServices ));
      	      }         	               	       
           }
         }
       else
         System.out.println("*** FAILED !! ************************");		
		
      if( bExpanded )
       {
	    // Expand the node
		GetJTree().expandPath( tree );
       }
    } 

   // ----------------------
   public Vector GetActionLayer( int iLayer )
    {
      Vector vecRetVal = super.GetActionLayer( iLayer ); 

      // A null layer from the superclass becomes an empty Vector, so callers can always iterate
      // the result.
      if (vecRetVal==null)
         vecRetVal = new Vector();
      
      return vecRetVal;
    }

   // -------------------------
   public void actionPerformed( ActionEvent e )
    {
      super.actionPerformed(e);   	   
    }

   // -------------------------
   public String GetNodeIconId()     { return( "osd/osdmulticastproxy.png"); }
   public String GetHeaderIconId()   { return( "osd/osdmulticastproxy_l.png"); }

   // ----------------------
   public String GetOnlineHelpID() 
    {
      // Only "ProjectHistory" selects the project-sessions topic; every other origin, including
      // "ProjectProxy", gets the multicast topic.
      if( strFromNode.equals( "ProjectHistory") )
       return "osd/osd_concept_osd_manager_subnode_project_sessions_server";
      else
       return "osd/osd_concept_osd_manager_subnode_multicast_node_server";
    }

   // ***********************************
   // PRIVATE OBJECTS
   // ***********************************
   private String strProjectId = "";
   private String strFromNode;

   /**
    * Null until FinishInitialisation runs, since the constructor does not create the dashboard.
    */
   private ConsolePaneOSDMulticast osdDashboardPanel;
   private ConsolePaneDataTable tableHistory;
   private DataColumn colHistorySessionId;
   private DataColumn colHistoryProxyId;
   private DataColumn colHistoryProjectId;
   
   /**
    * Created empty in the constructor and not filled by any code in this class.
    */
   private Vector vecProxyId;
 }
