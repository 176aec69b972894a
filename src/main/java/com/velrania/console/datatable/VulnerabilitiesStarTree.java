/*
 * Builds a five-level star tree over one vulnerability group: root, attribute, attribute value,
 * vulnerability and affected device. LoadData fills the children of the node a link points to,
 * choosing by that node's level. It queries the agent proxy for attribute values and for paged
 * vulnerability lists, and it answers device requests from a map that those pages fill. That map
 * is shared across expansions and emptied by Reload. The selected node's level decides what is
 * offered: popups for vulnerability and device nodes, a fix wizard for vulnerabilities, and
 * locating nodes of levels 0 to 2 in the console's main tree.
 */
package com.velrania.console.datatable;

import com.inxight.st.Link;
import com.inxight.st.StdTreeDataNode;
import com.inxight.st.TreeDataNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.popup.VulnerabilityPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StarTreeNode;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class VulnerabilitiesStarTree extends ConsolePaneStarTree {
	
 public VulnerabilitiesStarTree(
 		ConsoleNodeServices console,
 		Integer iVulnGroupId,
		AgentEnum vulnEnum ) { 
	super(
			console,
			WidgetLocale.Lookup("_NODENAME_ALLVULNERABILITIES_"),
			"vulnerabilitymanagement/vulnerability.gif",
			iVulnGroupId,
			"" );
	this.console = console;
	this.iVulnGroupId = iVulnGroupId;
	this.vulnEnum = vulnEnum;
	
	// These are parallel vectors. LoadData pairs element x of the names, used as a locale key,
	// with element x of the values to build one attribute node.
	vecAttrValues = this.vulnEnum.GetValues();
	vecAttrNames = this.vulnEnum.GetNames();
 }

	@Override
	public void LoadData( 
		Link linkChild ) {
		
		AgentXmlProxy agt = GetConsole().GetAgentProxy( false, false );
		StarTreeNode sNodeLink = (StarTreeNode) linkChild.getLinkChild();
		String strLabel = sNodeLink.strLabel;
		String strName = sNodeLink.strName;
		
		// Level 0 is the root: its attribute children come only from the enum, with no agent call.
		if( sNodeLink.iLevel == 0 ) {
            // add attributes by default
			for( int x = 0; x < vecAttrValues.size(); x++ ) {
				StdTreeDataNode node = InstantiateNode( //1st parameter is the localechars, 2nd parameter is the initial name
						(String)vecAttrNames.elementAt( x ),
						(String)vecAttrValues.elementAt( x ),
						"bullet.gif",
						Color.white,
						false,
						Color.black,
						1 );

				treeDataModel.insertChildAt( 
						(TreeDataNode) linkChild.getLinkChild(),
				        node,
				        0
				);
				
			}//for
		}//if( sNodeLink.iLevel == 0 )
		else if( sNodeLink.iLevel == 1 ) {
			// Level 1 asks the agent for the values of this node's attribute, named by its
			// strName, within the group.
			Hashtable hashParms = new Hashtable();

			hashParms.put( Handler.DB_PARAM_OBJECTID, iVulnGroupId );  
			hashParms.put( Handler.DB_PARAM_ATTRNAME, strName );

			boolean actionOutcome = agt.PerformAction( 
					Handler.DB_ACTNAME_GETVULNBYATTRIBUTE, 
					hashParms 
			);

			if( actionOutcome ) {
				Vector vAttrvalue = 
					agt.GetFieldAsVector( Handler.DB_PARAM_ATTRVALUE );
				if( vAttrvalue != null ) {  
					for( int x = 0; x < vAttrvalue.size(); x++ ) {
						String attrValue = (String)vAttrvalue.elementAt( x );
						// An empty value is given the _MISC_UNKNOWN_ key so the node has a locale
						// key. The level-2 branch turns that key back into an empty string before
						// querying, so the query matches the stored value.
						if( attrValue.equals( "" ) ) {
							attrValue = "_MISC_UNKNOWN_";
						}
						StdTreeDataNode node =								
							InstantiateNode( 
									attrValue,
									attrValue,
									"bullet.gif",
									Color.white,
									false,
									Color.black,
									2 );

						treeDataModel.insertChildAt( 
								(TreeDataNode) linkChild.getLinkChild(),
						        node,
						        0
					    );
					}//for
				}//if( vAttrvalue != null )
			}//if( actionOutcome )
		}//if( sNodeLink.iLevel == 1 )
		else if( sNodeLink.iLevel == 2 ) {
            // add vulnerabilities that belong to this vulnerability, attribute, value
			Hashtable hashParams = new Hashtable(); 
			// The attribute name comes from the parent level-1 node and the value from this node,
			// so the query filters on both.
			StarTreeNode sNodeParent = (StarTreeNode) linkChild.getLinkParent();
			final Integer INT_0 = new Integer( 0 );
			Integer iOffset = INT_0;
			Integer iTotalVulnerabilities = new Integer( 0 );
			boolean bloop = true;
			Vector vDBIds = new Vector();
			Hashtable hshValues = null;

			hashParams.put( Handler.DB_PARAM_OBJECTID, iVulnGroupId );
			hashParams.put( Handler.DB_PARAM_ATTRNAME, sNodeParent.strName );
			if( strName.equals( "_MISC_UNKNOWN_" ) ) 
				strName = "";
			hashParams.put( Handler.DB_PARAM_ATTRVALUE, strName );

			// fetch the vulnerabilities page by page until the reported total is reached
			while( bloop ) {
				// Each page holds up to 1000 records. With a reported total of 2500, requests
				// start at offsets 0, 1000 and 2000, and the loop stops once the offset reaches
				// 2500.
				hashParams.put( "Offset", iOffset );
				hashParams.put( "Count", new Integer( 1000 ) );
				
				if( agt.PerformAction( 
						Handler.DB_ACTNAME_GETVULNBYATTRVALUE,
						hashParams ) ) {
					// If no Total field comes back, the previous total is kept. Because it starts
					// at 0, a reply with no total at all ends the loop after the first page that
					// has records.
					Vector v = agt.GetFieldAsVector( "Total" );
					if( v != null )
						iTotalVulnerabilities = (Integer)(v.elementAt( INT_0 ));
					v = agt.GetFieldAsVector( Handler.DB_PARAM_VALUES );
					if( v != null ) {
						iOffset += v.size();
						// An empty page also ends the loop, so a total larger than what the agent
						// returns cannot keep the loop requesting.
						if( v.size() == 0 || iOffset.intValue() >= iTotalVulnerabilities.intValue() )
							bloop = false;
						for( int y = 0; y < v.size(); y++ ) {
							Hashtable hshNextValue = (Hashtable)( v.elementAt( y ) );
							Integer iDBId = (Integer) hshNextValue.get(Handler.DB_PARAM_VULNID);
							String deviceName = (String) hshNextValue.get( Handler.DB_PARAM_DEVICENAME );
							String iconName = (String) hshNextValue.get( Handler.DB_PARAM_OBJECTSMALLICON );
							
							// For each vulnerability id, this records the devices it was found on
							// and each device's small icon; a device already recorded keeps its
							// first icon. The map is keyed only by vulnerability id and kept until
							// Reload, so devices gathered under different attribute values add up.
							if(hashVulnId.containsKey( iDBId )) {
								hshValues = new Hashtable();
								hshValues = (Hashtable)hashVulnId.get( iDBId );

								if(! hshValues.containsKey(deviceName)) {
									hshValues.put(deviceName, iconName);
									hashVulnId.put( iDBId , hshValues);
								}
							} else {
								hshValues = new Hashtable();
								hshValues.put(deviceName, iconName);
								hashVulnId.put( iDBId , hshValues);
							}

							// vDBIds removes duplicates within this expansion only, so a
							// vulnerability returned in several records, such as one per device,
							// yields a single level-3 node. The level-3 branch later finds its
							// devices through the node's iId.
							if( vDBIds.indexOf( iDBId ) == -1 ) {
								vDBIds.add( iDBId );
								String strAdvTitle = 
									(String) hshNextValue.get( Handler.DB_PARAM_ADVTITLE );
								String strCVSS = 
									(String) hshNextValue.get( Handler.DB_PARAM_CVSS );

								StdTreeDataNode node = 
									InstantiateVulnerabilityNode( 
											iDBId,
											strAdvTitle,
											strCVSS,
											Color.white,
											false,
											Color.black,
											3 );

								treeDataModel.insertChildAt( 
										(TreeDataNode) linkChild.getLinkChild(),
								        node,
								        0
							    );
							}//if
						}//for
					}//if( v != null )
					else
						bloop = false;
				}//if( agt.PerformAction( 
				else 
					bloop = false;
			}//while( bloop )
		}// End: sNodeLink.iLevel == 2
		else if( sNodeLink.iLevel == 3 ) {
			
			// Level 3 lists the devices recorded for this vulnerability, labelled by device name
			// and using the stored icon path. It requires a level-2 expansion since the last
			// Reload to have filled hashVulnId for this id.
			Hashtable hshValues = new Hashtable();
			hshValues = (Hashtable)hashVulnId.get(sNodeLink.iId);

			StdTreeDataNode node;
			for (Enumeration e = hshValues.keys() ; e.hasMoreElements() ;) {
				strLabel = (String)e.nextElement();
				node = InstantiateNode(
						strLabel, 
						strLabel, 
						(String)hshValues.get(strLabel), 
						Color.white, 
						false, 
						Color.black, 
						4
						);
				
				treeDataModel.insertChildAt( 
						(TreeDataNode) linkChild.getLinkChild(),
				        node,
				        0
			    );
			}//for			
		}// End: sNodeLink.iLevel == 3		
	    Object ignore = null;  
	}//LoadData()
	
	/**
	 * Attribute, value and device nodes all carry the group id as their user object. The locale
	 * key is looked up for the display text, while strInitialLabel is passed separately.
	 */
	private StdTreeDataNode InstantiateNode(
			String strLocaleChars,
			String strInitialLabel,
			String strIconPath,
			Color colorNode,
			boolean bTree,
			Color colorText,
			int iLevel ) {
		
    	StdTreeDataNode snode = 
    		new StarTreeNode(
    				iVulnGroupId, 
    				WidgetLocale.Lookup( 
    						strLocaleChars ),
    				strIconPath,
    				strInitialLabel,
    				iLevel
        );
        snode.setUserObject( iVulnGroupId );
        snode.setSurrogateData( 0, bTree, "no_url" );
        snode.setIcon( IconTable.LoadImageIcon( strIconPath ).getImage() );
        snode.setNodeColor( colorNode );
        snode.setTextColor( colorText );
        
        snode.setCueColor( Color.white );
        snode.setCueBackgroundColor( Color.black );

        return snode;
	}//InstantiateNode()
	
	
	/**
	 * Vulnerability nodes carry their own id instead of the group id, the advisory title as text
	 * and the CVSS string, with an icon chosen from the score.
	 */
	private StdTreeDataNode InstantiateVulnerabilityNode(
			Integer iDBId,
			String strAdvTitle,
			String strCVSS,
			Color colorNode,
			boolean bTree,
			Color colorText,
			int iLevel ) {
		
        
    	String strIconName = GetVulnIcon( strCVSS );
    	StdTreeDataNode snode = 
    		new StarTreeNode( 
    				iDBId,
    				strAdvTitle,
    				strIconName,
    				strCVSS,
    				iLevel
        );
        snode.setUserObject( iDBId );
        snode.setSurrogateData( 0, bTree, "no_url" );
        snode.setIcon( IconTable.LoadImageIcon( strIconName ).getImage() );
        snode.setNodeColor( colorNode );
        snode.setTextColor( colorText );
        
        snode.setCueColor( Color.white );
        snode.setCueBackgroundColor( Color.black );

        return snode;
	}//InstantiateVulnerabilityNode()	
	
	/**
	 * Maps a CVSS score to one of four icons using the thresholds 2.5, 5.0 and 7.5. For example,
	 * "6.1" gives high and "7.5" gives critical. An empty or "Undefined" score counts as 0.0 and
	 * gives low; any other non-numeric text makes new Double throw NumberFormatException.
	 */
	public String GetVulnIcon( String strCVSS ) {
		if( strCVSS.length() == 0 || 
				"Undefined".equals( strCVSS ) ) 
			strCVSS = "0.0";
		Double dblVal = new Double(strCVSS);
		if( dblVal < 2.5 )
			return "vulnerabilitymanagement/low.gif";
		if( dblVal < 5.0 )
			return "vulnerabilitymanagement/medium.gif";
		if( dblVal < 7.5 )
			return "vulnerabilitymanagement/high.gif";
		return "vulnerabilitymanagement/critical.gif";
	}
	
	@Override	
	public void Reload() {
		hashVulnId = new Hashtable();
		super.Reload();
	}

	@Override	
	public void SetLabelLocaleId(String strLabelLocaleId) {
		this.strLabelLocaleId = strLabelLocaleId;
	}
	
	@Override
	public String getLabelLocaleId() {
		return strLabelLocaleId;
	}

	@Override	
	public boolean CanEditSelection() {
		StarTreeNode nodeHit = (StarTreeNode)GetStarTree().getSelectedItem();
		
		if(nodeHit != null &&  
				( nodeHit.iLevel==3 || nodeHit.iLevel==4 ) ) 
			return true;
		
		return false;
	}

	@Override
	public Vector GetActionLayer(int iLayer) {
		
		Vector vActions = super.GetActionLayer(iLayer);
		
		// The base layer may be null; a fresh vector lets the actions below still be added.
		if(vActions == null)  {
			vActions = new Vector();
		}
		
		// Both extra actions go only into the table's misc zone; other layers are returned as the
		// base class built them.
		if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
			
            // Its command "fix" must equal EVENT_FIX for actionPerformed to route it. It is
            // enabled only on a vulnerability node, whose iId the fix uses.
            vActions.addElement(
                    new ActionItem(
                    		"_ACTION_FIXVULN_" , // name
                            "_TOOLTIP_FIXVULN_",             // tooltip
                            "vulnerabilitymanagement/fixvuln.gif",               // icon 
                            "fix",
                            this,
                            2) {
                        @Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, 
                                int iSelectedIndex, int cItemSelected) {
                            setEnabled(false);

                            StarTreeNode node = (StarTreeNode) GetStarTree().getSelectedItem();
                        	
                            if(node != null && node.iLevel==3 ) 
                                	setEnabled(true);
                                        	
                        }//SetEnabledAccordingToSelection()
                    }//ActionItem
                );			
            
            // Enabled only for levels other than 3 and 4, which in this tree means the root,
            // attribute and value nodes.
            vActions.addElement(
                    new ActionItem(
                    		"_ACTION_FIND_INTOPOLOGY_" , // name
                            "_TOOLTIP_FIND_INTOPOLOGY_",             // tooltip
                            "topology/findnode.gif",               // icon 
                            EVENT_FIND_IN_TOPOLOGY,
                            this,
                            0) {
                        @Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, 
                                int iSelectedIndex, int cItemSelected) {
                    		// at least 1 object needs to be selected to access this action
                        	// also - if information cannot be found in topology, we dont want to enable this
                            StarTreeNode snode = (StarTreeNode) 
                        		stpanel.getStarTree().getSelectedItem();
                            setEnabled(false);
                            if( snode != null
                            		&& snode.iLevel!=4 && snode.iLevel!=3  ) {
                            	setEnabled( true );
                            }
                        }//SetEnabledAccordingToSelection()
                    }//ActionItem
                );					
            
            
		}
				
		return vActions;
	}
	
	// Support routine for action
	public ConsoleNodeServices GetConsole() {
		return console;
	}  
    
	// Support routine for action
	public void PropertiesInvoked() {
		// Level 3 opens the vulnerability popup with the node's client data as the vulnerability
		// id, plus the group id. Level 4 resolves the device's object id from its label, the
		// device name. Other levels do nothing.
		StarTreeNode node = (StarTreeNode)stpanel.getStarTree().getSelectedItem();

		if( node != null) {
			int level = node.iLevel;
			if(level == 3) {
				Integer iVulnerabilityId = (Integer)node.getNodeClientData();
				new VulnerabilityPopup(GetConsole(), iVulnerabilityId, new Integer(0), iVulnGroupId ).setVisible(true);					
			}
			else if(level == 4) {
				DBObjectPropertiesPopup.InstantiatePopup(
						Handler.OBJECTTYPE_DEVICE,
						ObjectTools.GetObjectId(node.strLabel, Handler.OBJECTTYPE_DEVICE, GetConsole()),
						GetConsole(),
						true
						);				
			}
		}
	}//PropertiesInvoked()
	public void actionPerformed( ActionEvent ae ) {
		if( ae.getActionCommand().equals( EVENT_FIND_IN_TOPOLOGY ) ) {
			
			// Generate paths from the tree to the topology domain span then fire
			StarTreeNode node;
			
			// The new path extends the current selection in the console's main tree.
			TreePath pathTopologyTRoot = GetConsole().GetJTree().getSelectionPath(); 

			// collect the labels from the selected node up to the root
			Vector vLabels = new Vector();
			// A selected node is required; the enabling rule in GetActionLayer turns this action
			// on only when one exists.
			node = (StarTreeNode) ( stpanel.getStarTree().getSelectedItem() );
			while( node != null ) {
				vLabels.addElement( node.toString() );  
				node = (StarTreeNode)node.getParent();
			}//while
			// drop the root node's label
			vLabels.remove( vLabels.size() - 1 );

			// Labels were collected leaf first, so they are appended in reverse. For a selected
			// value X under attribute Y under the root, vLabels is [X, Y] after the root is
			// dropped, and the path gains Y and then X.
			for(int i=0; i<vLabels.size(); i++)
				pathTopologyTRoot = pathTopologyTRoot.pathByAddingChild( vLabels.elementAt( vLabels.size() - i - 1 ) );
			GetConsole().SelectPath( pathTopologyTRoot );
			GetConsole().ScrollPathToVisible();
		}//if( ae.getActionCommand().equals( EVENT_FIND_IN_TOPOLOGY ) )
		else if( ae.getActionCommand().equals( EVENT_FIX ) ) {
				// The fix action is enabled only on a level-3 node, so iId here is the
				// vulnerability id, the single element of vDevices.
				StarTreeNode node = (StarTreeNode) GetStarTree().getSelectedItem();
				
				Vector vDevices = new Vector();	
				vDevices.add(node.iId);
				String strTitle = WidgetLocale.Lookup("_WINTITLE_FIXVULNERABILITIES_POPUP_");
				Vector vVectorPanels = new Vector();

				//run 1st panel
				vVectorPanels.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);

				//run 2nd panel
				vVectorPanels.add(PatchManagementPremiumDownloadAndApplyPopup.PM_PG_SEV_LANG_PGOPT_SCHED_PANELS);

				PatchManagementPremiumDownloadAndApplyPopup pmea = 
					new PatchManagementPremiumDownloadAndApplyPopup( strTitle, Handler.OBJECTTYPE_DEVICE, new Vector(), Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vDevices, iVulnGroupId, vVectorPanels, GetConsole() );

				// The popup is shown only if it was not already closed while being built. The
				// go-to choices are read after setVisible returns, and a patch group takes
				// precedence over a task.
				if( pmea.GetHowClosed() != OptionPane.CLOSE_OPTION ) {
					pmea.SetDisplayTarget(true);
					pmea.setVisible(true);
					if(pmea.GetGoToPatchGroupSelected())
						GetConsole().GoToNode( pmea.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
					else if(pmea.GetGoToTaskSelected())
						GetConsole().GoToNode( pmea.GetTaskName(), Handler.OBJECTTYPE_TASK);

				}//if( pmea.GetHowClosed() != OptionPane.CLOSE_OPTION )
			
		}//else if( ae.getActionCommand().equals( EVENT_FIX ) ) 
		else
			super.actionPerformed( ae );
	}//actionPerformed()
	protected String typeOfAutoRefresh = "NoAutoRefresh";

	/**
	 * These must match the command strings given to the ActionItems in GetActionLayer for
	 * actionPerformed to recognise them.
	 */
	private static final String EVENT_FIND_IN_TOPOLOGY = "find_in_topology";
	private static final String EVENT_FIX = "fix";

	final Vector vecAttrValues;
	final Vector vecAttrNames;
	private String strLabelLocaleId;

	private ConsoleNodeServices console;
	private Integer iVulnGroupId;
	/**
	 * Maps each vulnerability id to a table of device name to small-icon path. Level-2 loads fill
	 * it, level-3 loads read it, and Reload replaces it.
	 */
	private Hashtable hashVulnId;
	private AgentEnum vulnEnum;
    
}//VulnerabilitiesStarTree
