package com.velrania.console.inventories.filter;

import com.velrania.console.nodes.ConsoleNode;

/**
 * <p/>This interface must be implemented by ConsoleNodes that display and edit a
 * Filter Configuration.
 * 
 */

public interface IInventoryFilterConsoleNode {

    /**
     * A Simple DataChanged Flag 
     */
    public boolean isDataUpdate();
        
    /**
     * Sets the flag that isDataUpdate returns. Implementors must keep the two in step.
     */
    public void setDataUpdate(boolean bDataChnaged);

    /**
     * Gets the top ConsoleNode of the Xml inventory
     */
    public ConsoleNode getXmlInventoryTopNode();
    
    public String getXmlFileContent();
    
    public void saveXmlFileContent();
}
