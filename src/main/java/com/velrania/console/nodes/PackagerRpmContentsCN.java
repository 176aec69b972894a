/*
 * Shows the contents of one RPM package as a console tree node. The node has two child nodes, one
 * for files and one for scripts, plus a Summary tab. All three get the same agent proxy and
 * package path. The constructor only stores that state. FinishInitialisation must run before the
 * summary can load, because it creates both the children and the summary table. The table's Reload
 * asks the agent for the package's summary info and rebuilds a two-column list of attribute and
 * value rows from the first returned record.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class PackagerRpmContentsCN extends ConsoleNode implements ActionListener
{ 
    /**
     * Null until FinishInitialisation creates it. The anonymous Reload below refers to this field
     * rather than to itself.
     */
    private ConsolePaneDataTable tableSummary;
    
	private AgentXmlProxy clientAgent;
	/**
	 * Package path, sent to the agent as the package-name parameter and handed unchanged to both
	 * child nodes.
	 */
	private String strRelativePath;
	
	public PackagerRpmContentsCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent, String strRelativePath)
	{
		super(WidgetLocale.Lookup("_NODENAME_CONTENTS_"), consoleNodeServices, false);
			
		this.clientAgent = clientAgent;
		this.strRelativePath = strRelativePath;
		GetBaseTable().AddNameColumnDisplay();
	}
	
	public String GetOnlineHelpID()
	{
		return "swd/swd_con_contentnode";
	}
	
	public void FinishInitialisation()
	{

		AddChildNode(new PackagerRpmFilesCN(GetConsole(), clientAgent, strRelativePath));
		AddChildNode(new PackagerRpmScriptsCN(GetConsole(), clientAgent, strRelativePath));

        // Returns null for every action layer; only Reload carries behaviour.
        tableSummary = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONTENTS", true) {
            public Vector GetActionLayer(int nLayer) {return null;}

            public void Reload() {
                // Clearing first makes a reload replace the rows instead of appending. If the
                // agent call fails or returns no values, the table is left empty.
                tableSummary.RemoveAllRows();
                Hashtable hdata = new Hashtable();
                hdata.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
                // A false result only prints a console message; no dialog is shown and the table
                // stays empty.
                if (clientAgent.PerformAction(
                    Handler.AGTMOD_ACTNAME_RPM_GETSUMMARYINFO, hdata)) {

                    Vector hdata_returned =  clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
                    if(hdata_returned != null) {

                        // Only the first element is read, and it is cast to a Hashtable. A key
                        // missing from that record yields a row whose value cell is null.
                        hdata = (Hashtable) hdata_returned.elementAt(0);

                        Vector vectrow = null;
                        Integer iValue = null;
                        String strValue = null;
                        vectrow = new Vector();
                        // Counts and sizes are cast to Integer and text fields to String, so the
                        // agent must return those types for each key.
                        iValue = (Integer) hdata.get(Handler.AGTMOD_PARAM_PACKAGERRPM_TOTALNUMBEROFFILES);
                        vectrow.add(WidgetLocale.Lookup("_MSI_TOTALFILENUMBER_"));
                        vectrow.add(iValue);
                        tableSummary.AddRow(vectrow);

                        vectrow = new Vector();
                        iValue = (Integer) hdata.get(Handler.AGTMOD_PARAM_PACKAGERRPM_TOTALFILESIZE);
                        vectrow.add(WidgetLocale.Lookup("_MSI_TOTALFILESIZE_"));
                        vectrow.add(iValue);
                        tableSummary.AddRow(vectrow);

                        vectrow = new Vector();
                        strValue = (String) hdata.get(Handler.AGTMOD_PARAM_PACKAGERRPM_NAME);
                        vectrow.add(WidgetLocale.Lookup("_RPM_NAME_"));
                        vectrow.add(strValue);
                        tableSummary.AddRow(vectrow);

                        vectrow = new Vector();
                        strValue = (String) hdata.get(Handler.AGTMOD_PARAM_PACKAGERRPM_VERSION);
                        vectrow.add(WidgetLocale.Lookup("_RPM_VERSION_"));
                        vectrow.add(strValue);
                        tableSummary.AddRow(vectrow);

                        vectrow = new Vector();
                        strValue = (String) hdata.get(Handler.AGTMOD_PARAM_PACKAGERRPM_RELEASE);
                        vectrow.add(WidgetLocale.Lookup("_RPM_RELEASE_"));
                        vectrow.add(strValue);
                        tableSummary.AddRow(vectrow);

                        vectrow = new Vector();
                        // This row uses the generic packager size key, not an RPM-specific one.
                        iValue = (Integer) hdata.get(Handler.AGTMOD_PARAM_PACKAGER_SIZE);
                        vectrow.add(WidgetLocale.Lookup("_RPM_RPMSIZE_"));
                        vectrow.add(iValue);
                        tableSummary.AddRow(vectrow);

                        vectrow = new Vector();
                        strValue = (String) hdata.get(Handler.AGTMOD_PARAM_PACKAGERRPM_GROUP);
                        vectrow.add(WidgetLocale.Lookup("_RPM_GROUP_"));
                        vectrow.add(strValue);
                        tableSummary.AddRow(vectrow);

                        vectrow = new Vector();
                        strValue = (String) hdata.get(Handler.AGTMOD_PARAM_PACKAGERRPM_SUMMARY);
                        vectrow.add(WidgetLocale.Lookup("_RPM_SUMMARY_"));
                        vectrow.add(strValue);
                        tableSummary.AddRow(vectrow);


                        vectrow = new Vector();
                        strValue = (String) hdata.get(Handler.AGTMOD_PARAM_PACKAGERRPM_URL);
                        vectrow.add(WidgetLocale.Lookup("_RPM_URL_"));
                        vectrow.add(strValue);
                        tableSummary.AddRow(vectrow);
                    }
                } else {
                    System.out.println("*** Error in GETSUMMARYINFO action");
                }
                // Runs on every path, so the base table refreshes even after a failed or empty
                // fetch.
                super.Reload();
            }
        };

        // The two columns match the two-element rows built in Reload: a localised label, then the
        // agent's value.
        tableSummary.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
        tableSummary.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));

        AddPane(tableSummary, "_TABNAME_SUMMARY_");
	}

	public String GetNodeIconId()
	{
		return "device/packager/contents.gif";
	}
	
	public String GetHeaderIconId()
	{
		return "device/packager/contents_l.gif";
	}
	
	public void NodeDeselected()
	{
		super.NodeDeselected();
	}

	public void TabSelected()
	{
		super.TabSelected();
	}
	
}
