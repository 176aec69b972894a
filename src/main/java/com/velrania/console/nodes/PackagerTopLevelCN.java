/*
 * Provides the package-factory console node, which holds one DataTablePackagerFactory pane built
 * over its own tree node; its other methods supply help ids and icons.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTablePackagerFactory;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

public class PackagerTopLevelCN extends ConsoleNode
{	
	private DataTablePackagerFactory packageFactoryTable;
	
	private ConsoleNodeServices consoleNodeServices = null;
		
	private Integer iObjectId = null;
	
	public PackagerTopLevelCN(ConsoleNodeServices theAppServices,Integer iObjectId)
	{
		super(WidgetLocale.Lookup("_NODENAME_PACKAGEFACTORY_"), theAppServices, false);

		this.consoleNodeServices = theAppServices;
		this.iObjectId = iObjectId;
		// The table gets this node's JTree node, the services, the "PersistencyDefaultCN" string
		// and a true flag.
		packageFactoryTable = new DataTablePackagerFactory(this.GetJTreeNode(), this.consoleNodeServices,"PersistencyDefaultCN",true);
		AddPane(packageFactoryTable, "");
		
	}
	
    // Get the Action layers
    public Vector GetActionLayer(int iLayer)
    {
    	// Adds no actions of its own, returning the inherited list or an empty one in place of
    	// null.
    	Vector vecActions = super.GetActionLayer(iLayer);
    	if ( vecActions == null )
    		vecActions = new Vector();
        return vecActions;
    }
    
    public void FinishInitialisation() {}
    
    public String GetOnlineHelpID() {
        return "swd/swd_con_packagefactory";
    }

    public String GetOnlineHelpTabID() {
        return "_DevicePackager_";
    }
    
    public String GetNodeIconId()
    {
    	return "device/packager/factory.gif";
    }
    
    public String GetHeaderIconId()
    {
    	return "device/packager/factory_l.gif";
    }
}
