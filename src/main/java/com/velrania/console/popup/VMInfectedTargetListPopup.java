/*
 * Shows a modal, paged, read-only list of the targets the agent returns for one vulnerability
 * group and a set of vulnerability ids, and can move the console tree selection to a chosen
 * target. The constructor stops the console's auto-refresh timer, builds the table and buttons,
 * centers the dialog and loads the first page. CloseWindow restarts the timer; the window-closing
 * handler, the Close button and Goto all close through it. Each page comes from GetData, which
 * fills three visible columns plus hidden id and icon columns. When fGoToNode is false the Go to
 * button is never added and Goto returns at once, so double-clicking a row does nothing.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.AllTargetsCN;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneVulnerabilityGroupCN;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

public class VMInfectedTargetListPopup extends PopupRaw
{
    private ConsoleNodeServices consoleNode;
    /**
     * Group id sent as DB_PARAM_OBJECTID in every page request made by GetData.
     */
    private Integer iVulnGroupId;
    /**
     * Vulnerability ids sent as DB_PARAM_VULNID alongside the group id, narrowing which targets
     * the agent returns.
     */
    private Vector vecVulnId;
    private Vector vecTargetList;
    /**
     * Gates navigation: decides whether the Go to button is added, and makes Goto a no-op when
     * false.
     */
    protected boolean fGoToNode;
    
    private ConsolePaneDataTable tableTargetList;
    private DataColumn colName;
    private DataColumn colIPAddress;
    private DataColumn colAgentVersion;
    /**
     * Hidden column holding each row's object id; filled only when GetData is called with
     * returnOSId true, as Reload does.
     */
    private DataColumn colID;
    /**
     * Hidden column holding each row's small-icon name, read back by GetRowIcon.
     */
    private DataColumn colIcon;
    
    public VMInfectedTargetListPopup(
        ConsoleNodeServices theConsoleNode,
        Integer iVulnGroupId, 
        Vector vecVulnId,
        boolean fGoToNode
        )
    {
       super(theConsoleNode.GetModalOwnerFrame(), 
          WidgetLocale.Lookup("_WINTITLE_INFECTED_TARGETLIST_POPUP_"),
          true);

       this.consoleNode = theConsoleNode;
       this.iVulnGroupId = iVulnGroupId ;
       this.vecVulnId= vecVulnId;
       this.fGoToNode = fGoToNode;      
        
       // The timer stays stopped for as long as the dialog is open; CloseWindow is where it is
       // restarted.
       consoleNode.StopAutoRefreshTimer();
       CreateAndPlaceObjects();
       CenterWindow();
       // The first page can only be loaded here, after CreateAndPlaceObjects has added the columns
       // and set up paging.
       this.tableTargetList.Reload();
    }
    
    protected void CreateAndPlaceObjects()
    {
        ConsoleNodeServices theConsoleNode = consoleNode;
        consoleNode.GetSelectedConsoleNode();

        // Anonymous table whose rows come from GetData rather than the default loading; it offers
        // no action layer and no editing.
        tableTargetList = new ConsolePaneDataTable(null, theConsoleNode, "Persistency.TargetList", false)
        {
            public void RowDoubleClicked(int selectedRow)
            {
            	// Goto ignores the click when fGoToNode is false, so double-click navigation
            	// follows the same flag as the button.
            	Goto(selectedRow);
            }
            
            public Vector GetActionLayer(int rowNum)
            {
                 return null;
            }
    
            /**
             * Overrides the default reload in order to fetch the current page of targets
             */
            public void Reload()
            {
                RemoveAllRows();
                
                // Requests the page the table is showing, e.g. base row index 40 with 20 rows per
                // page sends Offset 40 and Count 20; returnOSId true adds the id and icon values
                // for the hidden columns.
                AddListRow(GetData(
                   new Integer(GetCurrentBaseRowIndex()),
                   new Integer(GetRowCountPerPage()), 
                   true));
                
                super.Reload();
            }
    
            /**
             * Called in order to support paging/searching/sorting
             * @param offset
             * @param count
             * @return <code>Vector</code> of rows; each row is also a <code>Vector</code>
             */
            public Vector GetData(Integer offset, Integer count,
                boolean returnOSId)
            {
                Vector vecRetData = new Vector();
                
                AgentXmlProxy theProxy = GetConsole().GetAgentProxy();
                Hashtable hshParams = new Hashtable();
                hshParams.put(Handler.DB_PARAM_OBJECTID, iVulnGroupId);                
                hshParams.put(Handler.DB_PARAM_VULNID, vecVulnId);  
                // The agent version column is stored as four fields, so sorting on it is expanded
                // into a comma-separated list: major, minor and revision each followed by the
                // current order, then the build number with no order appended; SortOrder is still
                // sent on its own below.
                String sortAttr= GetSortingInternalName(); 
                if(sortAttr.equalsIgnoreCase(Handler.DB_PARAM_AGENTVERSION)){
                	sortAttr = Handler.DB_PARAM_AGENTVERMAJOR + " " + GetSortingOrder() + ", "
                	+ Handler.DB_PARAM_AGENTVERMINOR + " " + GetSortingOrder() + ", "
                	+ Handler.DB_PARAM_AGENTREVISION+ " " + GetSortingOrder() + ", "
                	+ Handler.DB_PARAM_AGENTBUILDNUMBER; 
                }
                hshParams.put("SortAttr", sortAttr);
                hshParams.put("SortOrder", GetSortingOrder());
                
                hshParams.put("Offset", offset);
                hshParams.put("Count", count);
                
                // If the action fails, nothing is added and an empty page is returned, and the
                // total line count is left as it was.
                if (theProxy.PerformAction(Handler.DB_ACTNAME_VULNGROUPGETFILTEREDDEVICES, hshParams))
                {
                    Vector vecTotal = theProxy.GetFieldAsVector("Total");
                    if (vecTotal != null)
                    {
                        // The total drives paging; only the first element of the Total field is
                        // used.
                        SetTotalLineCount((Integer) vecTotal.elementAt(0));
                    }
    
                    Vector vecValues 
                       = theProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vecValues != null)
                    {
                        Hashtable hshValue;
                        Vector vecRow;
                        String sName;
                        Integer iOSIdTmp;
                        Integer iAgentVerMajor;
                        Integer iAgentVerMinor;
                        String sAgentVerRevision;
                        String sAgentVerBuildNumber;
                        String sAgentVersion=null;
                        
                        for (int i = 0; i < vecValues.size(); i++)
                        {
                            hshValue = (Hashtable)vecValues.elementAt(i);
                            
                            sName=(String)hshValue.get(Handler.DB_PARAM_DEVICENAME);
                            iOSIdTmp=(Integer)hshValue.get(Handler.DB_PARAM_OBJECTID);
                            iAgentVerMajor=(Integer)hshValue.get(Handler.DB_PARAM_AGENTVERMAJOR);
                            iAgentVerMinor=(Integer)hshValue.get(Handler.DB_PARAM_AGENTVERMINOR);
                            sAgentVerRevision=(String)hshValue.get(Handler.DB_PARAM_AGENTREVISION);
                            sAgentVerBuildNumber=(String)hshValue.get(Handler.DB_PARAM_AGENTBUILDNUMBER);
                            sAgentVersion="";
                            
                            if((iAgentVerMajor!=null) && (iAgentVerMajor.intValue()>0))
                            	sAgentVersion=iAgentVerMajor.toString()+"."+iAgentVerMinor.toString()+"."+sAgentVerRevision+"."+sAgentVerBuildNumber;

                            // Element order must match the column order: name, IP address,
                            // version, then the id and icon for the two hidden columns.
                            vecRow = new Vector();
                            vecRow.addElement(sName);
                            vecRow.addElement((String)hshValue.get(Handler.DB_PARAM_IPADDRESS));
                            vecRow.addElement(sAgentVersion);
                            // Without returnOSId a row has only the three visible values.
                            if (returnOSId)
                            {                           
	                            vecRow.addElement(iOSIdTmp);
	                            vecRow.addElement((String)hshValue.get(Handler.DB_PARAM_OBJECTSMALLICON));
                            }
                            vecRetData.add(vecRow);
                        }
                    }
                }
                
                theProxy=null;
                return vecRetData;               
            }

            public ImageIcon GetRowIcon(
                int rowNum)
            {
                // The icon name is read from the hidden icon column of the same row.
                return IconTable.LoadImageIcon((String) colIcon
                   .GetAt(rowNum));
            }
            
            public boolean CanEditSelection()
            {
            	return false;
            }
        };
       
        // The order of these AddColumn calls fixes which row element each column shows, so it must
        // stay in step with the row building in GetData.
        colName
        = tableTargetList.AddColumn(
           WidgetLocale
              .Lookup("_COLNAME_NAME_"),
           Handler.DB_PARAM_DEVICENAME);

        colIPAddress
         = tableTargetList.AddColumn(
            WidgetLocale
               .Lookup("_COLNAME_IPADDRESS_"),
               Handler.DB_PARAM_IPADDRESS);

        
        colAgentVersion
        = tableTargetList.AddColumn(
           WidgetLocale
              .Lookup("_DB_ATTR_DEV_AGENTVERSION_"),
              Handler.DB_PARAM_AGENTVERSION);
        
        colID = tableTargetList.AddHiddenColumn("");

        colIcon
        = tableTargetList.AddHiddenColumn("");
        
        final JButton button = new JButton(WidgetLocale.Lookup("_ACTION_GOTO_OBJECT_"));
        // Stays disabled until exactly one row is selected; the selection listener below toggles
        // it.
        button.setEnabled(false);
        
        tableTargetList.SetupPaging();
        tableTargetList.SetSelectabilityToSingleRow();
        tableTargetList.GetSpreadsheetWidget().getSelectionModel()
           .addListSelectionListener(
              new ListSelectionListener()
              {
                 public void valueChanged(
                    ListSelectionEvent event)
                 {
                    // Zero rows or more than one row selected both disable the button.
                    if (tableTargetList.GetSelectedRows()
                       .size() == 1)
                    {
                        button.setEnabled(true);
                    }
                    else
                    {
                        button.setEnabled(false);
                    }
                 }
              });
    	
        addWindowListener(new WindowAdapter()
        {
           public void windowClosing(WindowEvent event)
           {
              CloseWindow();
           }
        });
 
        JButton buttonClose = new JButton(
              WidgetLocale.Lookup("_ACTION_CLOSE_"));
        buttonClose.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent event)
           {
              CloseWindow();
           }
        });

        // Layout
        
        setLayout(new GridBagLayout());
         
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;

        // The table spans three grid columns so the Go to button at column 0 and Close at column 2
        // sit at the left and right edges beneath it.
        gbc.gridwidth = 3;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        
        tableTargetList.GetWidget().setPreferredSize(new Dimension(500, 260));
        add(tableTargetList.GetWidget(), gbc);

        gbc.ipady = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        
        // Only with navigation allowed is the button wired and placed; otherwise row 1 holds just
        // the Close button.
        if(fGoToNode) 
        {
        button.addActionListener(new ActionListener()
           {
              public void actionPerformed(ActionEvent event)
              {
                 if (tableTargetList.GetSelectedRows()
                    .size() == 1)
                 {
                    // Selected rows come back as Integer row indices; with exactly one selected,
                    // the first is the only one.
                    int nSelectedRow = ((Integer)tableTargetList.GetSelectedRows().firstElement()).intValue();
                    Goto(nSelectedRow);
                 }
              }
           });
 
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        add(button, gbc);
        }
        
        gbc.gridx = 2;
        gbc.anchor = GridBagConstraints.EAST;
        add(buttonClose, gbc);

        pack();
        setResizable(false);
    }

    /**
     * Selects the named target under the All Targets node of the owning vulnerability group in the
     * console tree, then closes the dialog whether or not a group node was found.
     */
    public void Goto(int nSelectedRow)
    {
    	if(!fGoToNode)
    		return;
        String targetName = (String)colName.GetAt(nSelectedRow);
        ConsoleNode parent = consoleNode.GetSelectedConsoleNode().GetParentNode();
        String vmName="";
        
        // Climbs from the selected node to the vulnerability group node: its parent is used as is
        // when it is that node, one more level up when the parent is the All Targets node, and two
        // more levels up otherwise.
        if(!(parent instanceof OneVulnerabilityGroupCN)){//the parent is not the vulnerability group node itself
        	if(parent instanceof AllTargetsCN){//so, are we displaying a group or the All Targets list?	
        		parent = consoleNode.GetSelectedConsoleNode().GetParentNode().GetParentNode();//we need the VM node here, so just navigate one node up
        	}
        	else				//we were displaying a group, so need to navigate up two levels
        		parent = consoleNode.GetSelectedConsoleNode().GetParentNode().GetParentNode().GetParentNode();    
        }
        
        if(parent !=null){
        	vmName= parent.toString();
            // Path of six labels: the tree's root row label, the vulnerability management and
            // vulnerability groups node names, the group's label, the All Targets node name, then
            // the target's name from the table.
            String[] paths = { consoleNode.GetJTree().getPathForRow(0).getPathComponent(0).toString(),
            				WidgetLocale.Lookup("_NODENAME_VULNERABILITYMANAGEMENT_"),
            				WidgetLocale.Lookup("_NODENAME_VULNERABILITYGROUPS_"),
            				vmName,
            				WidgetLocale.Lookup("_NODENAME_ALLTARGETS_"),
            				targetName
            };

            TreePath treePath = new TreePath(paths);
            consoleNode.SelectPath(treePath);
        }
        else
        	System.out.println("Failed to reach the target");
        this.CloseWindow();
    }
    
    public ConsolePaneDataTable GetTableTargetList(){
    	return tableTargetList;
    }
    
    /**
     * Restarts the auto-refresh timer stopped in the constructor before disposing of the dialog.
     */
    public void CloseWindow()
    {
       consoleNode.StartAutoRefreshTimerIfNeeded();
       dispose();
    }

}
