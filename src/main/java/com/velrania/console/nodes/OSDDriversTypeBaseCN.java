/*
 * Abstract console tree node that shows, as its children, the driver class families the agent
 * reports for one driver type, and offers scan and create actions. FinishInitialisation and
 * ReloadBaseTable both rebuild the children through AddChildNodes, which queries the agent through
 * the shared proxy. GetActionLayer registers the two commands, and actionPerformed routes them to
 * popups. A successful create calls the subclass hook DriverAdded and then reloads; any other
 * command goes to the superclass.
 */
package com.velrania.console.nodes;

import com.velrania.console.popup.OSDDriverEditPopup;
import com.velrania.console.popup.OSDMultiDriverScanPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

abstract public class OSDDriversTypeBaseCN extends ConsoleNode
{
  protected Integer iObjectId;
  protected AgentXmlProxy clientAgent;
  protected ConsoleNodeServices consoleNodeServices;
  /**
   * Sent to the agent as the DriverTypeFamily parameter and handed to every child family node.
   */
  private String strDriverType;
  private final static String EVENT_CREATE = "event_create";
  private final static String EVENT_SCAN = "event_scan";
  /**
   * Built from the row font preferences and used only by the driver edit popup.
   */
  protected Font DefaultFontPB;

  /**
   * Creates the node listing the driver class families of one driver type
   */
  public OSDDriversTypeBaseCN(String strNodeName, String strDriverType1, AgentXmlProxy AgentProxy, Integer NodeObjectId, ConsoleNodeServices NodeServices)
    {
      super(WidgetLocale.Lookup(strNodeName), NodeServices, true);
      iObjectId = NodeObjectId;
      clientAgent = AgentProxy;
      consoleNodeServices = NodeServices;
      strDriverType = strDriverType1;
 
      GetBaseTable().AddDisplayedAttribute("_COLNAME_DRIVERSFAMILY_", "_DB_ATTR_NAME_");
	  DefaultFontPB = new Font(consoleNodeServices.GetPreference("RowFontType"), Font.PLAIN , consoleNodeServices.GetPreferenceInteger("RowFontHeight"));

    }
  
  @ Override
  public String GetObjectType()
  {
    return("_OBJECTTYPE_OSD_DRIVER_");
  }  
  
  @Override
  public Integer GetObjectId()
  {
    return(new Integer(0));
  }
  
 
  /**
   * Get the agent proxy must be used to talk to a particular agent
   */
  @Override
  public AgentXmlProxy GetDirectAccessAgent()
  {
    return(clientAgent);
  }
  
  @Override
  public void FinishInitialisation()
  { 	
	  AddChildNodes();
  }

  public Vector GetActionLayer(int iLayerType)
  {
    Vector vActions;
    
    // The superclass may return null, so a fresh vector is created before the scan and create
    // items are added.
    vActions = super.GetActionLayer(iLayerType);
    if (vActions == null)
      {
	vActions = new Vector();
      }

    if ((iLayerType == DynamicActions.ZONE_JTREE_MISC) ||
	(iLayerType == DynamicActions.ZONE_TABLE_MISC))
      {
	// The item's enabled state ignores the selection and depends only on the console holding the
	// _DB_CAP_OSMANAGE_ capability.
	vActions.add(new ActionItem("_ACTION_SCAN_DRIVER_", "_TOOLTIP_SCAN_DRIVER_", "osd/osddriver_scan.png", EVENT_SCAN, this, 1)
	  {
	    @Override
	    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
	    {
	      setEnabled(CheckCapabilitiesRights.CheckCapability(OSDDriversTypeBaseCN.this.GetConsole(),"_DB_CAP_OSMANAGE_"));
	    }      
	  });
	
	// Uses the same capability check as the scan item, so both actions are enabled or disabled
	// together.
	vActions.add(new ActionItem("_ACTION_CREATE_DRIVER_", "_TOOLTIP_CREATE_DRIVER_", "osd/osddriver_create.png",  EVENT_CREATE, this, 1)
	  {
	    @Override
	    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
	    {
	      setEnabled(CheckCapabilitiesRights.CheckCapability(OSDDriversTypeBaseCN.this.GetConsole(),"_DB_CAP_OSMANAGE_"));
	    }      
	  });

      }
    return(vActions);
  }
  
  public void actionPerformed(ActionEvent actEvent)
  {
    String strCommand;
    
    strCommand = actEvent.getActionCommand();
    if (strCommand.equals(EVENT_CREATE) == true)
      {
        String slName = OSDTools.CreateAutoName(GetConsole(), clientAgent,
            WidgetLocale.Lookup("_DB_NEW_DRIVER_"), "_OBJECTTYPE_OSD_DRIVER_");

        String strName = slName;
        // An empty generated name ends the action before any popup is shown.
        if(slName.length() == 0)
          return;

        OSDDriverEditPopup OSDrEP = new OSDDriverEditPopup(consoleNodeServices, DefaultFontPB, clientAgent, WidgetLocale.Lookup("_OSDW_SELECT_CREATEDRIVER_"), "", strName, null);
        OSDrEP.setVisible(true);
        // On cancel, the driver the popup worked on is removed again
        if(OSDrEP.isCancelClicked() == true)
          OSDTools.RemoveDriver(OSDrEP.getDriverId(), clientAgent, GetConsole());
        else
        {
          // The subclass is told the type, class family and name read back from the popup before
          // the children are rebuilt.
          DriverAdded(OSDrEP.GetDriverType(), OSDrEP.GetClassFamily(), OSDrEP.getDriverName());
          ReloadBaseTable();
        }        
      }
    else if (strCommand.equals(EVENT_SCAN) == true)
      {
	OSDMultiDriverScanPopup OSDMDSP = new OSDMultiDriverScanPopup(consoleNodeServices, clientAgent, "");
	OSDMDSP.setVisible(true);
	// The children are rebuilt only when the scan popup was confirmed; closing it any other way
	// leaves the tree unchanged.
	if(OSDMDSP.isOkClicked() == true)
	  {
	    ReloadBaseTable();
	    }
      }
    else
      {
	super.actionPerformed(actEvent);
      }
  }
   
  	protected abstract void DriverAdded(String strFullType, String strType, String strName);

	/**
	 * Reload this node
	 */
	@ Override
	public void ReloadBaseTable()
	{
		AddChildNodes();
	}

	protected void AddChildNodes()
	{	
		// Existing children are cleared first, so each reload replaces them rather than adding
		// duplicates.
		RemoveAllChildNode();

		Hashtable hgclParams;
		hgclParams = new Hashtable();
		hgclParams.put("DriverTypeFamily", strDriverType);
		// If the agent call fails, the node stays without children and only a console message is
		// printed.
		if (clientAgent.PerformAction("OSDGetDriversClassFamilyList", hgclParams) == true)
		{
			Vector vecGroupResult = clientAgent.GetFieldAsVector("DriverClassFamily");
			if (vecGroupResult != null)
			{
				for (int iIndex = 0; iIndex < vecGroupResult.size(); iIndex++)
				{
					OSDOneDriverClassFamilyCN ccnOneDriverClassFamilyNode;

					String strType = (String) vecGroupResult.elementAt(iIndex);
					// The raw family identifier becomes the child's key, and the translated name
					// is used for display.
					String strRealName = OSDTools.GetClassFamilyName(strType);
					ccnOneDriverClassFamilyNode = new OSDOneDriverClassFamilyCN(strType, strRealName, strDriverType, clientAgent, consoleNodeServices);
					AddChildNode(ccnOneDriverClassFamilyNode);
				}
			}
		}
		else
			System.out.println("*** FAILED !! ************************");
	}  
}
