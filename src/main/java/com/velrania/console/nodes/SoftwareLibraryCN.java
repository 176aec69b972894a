/*
 * Provides the software library node: a single license-unit search table, with copy, cut and paste
 * of the node all refused. FinishInitialisation sets the metrics identifier and its propagation
 * flag, builds the table, loads it and then calls the superclass. After that, every selection of
 * the node reloads the table except the first, since the table was already loaded during
 * initialisation.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableLicenseUnitSearch;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.util.Vector;

public class SoftwareLibraryCN extends ConsoleNode
{

    public SoftwareLibraryCN(ConsoleNodeServices consoleNodeServices)
    {
        super(WidgetLocale.Lookup("_NODENAME_SOFTWARELIBRARY_"), consoleNodeServices, false);
    }
    
    public Vector GetActionLayer(int iLayer)
    {
        // When the superclass returns null, an empty Vector is returned instead, so callers always
        // get a list.
        Vector vActionItems = super.GetActionLayer(iLayer);

        if (vActionItems != null)
            return vActionItems;

        return new Vector();
    }        
    
    protected boolean CanCopyNode()
    {
        return false;
    }
    
    protected boolean CanCutNode()
    {
        return false;
    }

    protected boolean CanPasteInNode()
    {
        return false;
    }

    public String GetOnlineHelpID()
    {
        return "inventory/con_appmgmt_swcatalog";
    }

    
    public String GetHeaderIconId()
    {
        return "inventory/licenseunit_l.png";
    }
    
    public String GetNodeIconId()
    {
        return "inventory/licenseunit.png";
    }
    
    public Component NodeSelected()
    {
        if (fInitDone)
        	licenseUnitSearch.Reload();
    	fInitDone = true;
        return super.NodeSelected();
    }    

    public void FinishInitialisation()
    {
        m_strMetricsIdentifier = "_METRICSIDENTIFIER_APPLICATIONMANAGEMENT_";
        m_fPropagateMetricsIdentifier = true;

        licenseUnitSearch = new DataTableLicenseUnitSearch(null, GetConsole(), "PersistencyLicenseUnitSearch", true);
        AddPane(licenseUnitSearch, "_TABNAME_BASICSEARCH_", 0);
        licenseUnitSearch.Reload();
        super.FinishInitialisation();
    }

    private DataTableLicenseUnitSearch licenseUnitSearch;
    /**
     * This flag is set on the first NodeSelected call, not in FinishInitialisation, which is why
     * that first selection skips the reload.
     */
    private boolean fInitDone = false;
}
