/*
 * Edits a package's SNP settings in a popup whose behavior depends on the console's selected pane.
 * On any pane other than the registry tab, the entered extension is normalized. If it is three
 * characters long, it is added to the selected data table, and then the whole extension column is
 * sent to the client agent. On the registry tab, three boolean fields are sent instead. Both paths
 * use the same agent action with the package path, close the window afterwards and report failure
 * only on console output.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class SnpExtensionPopup extends AutoDisplayPopup
{
	private String strRelativePath;
	private Vector vecAttributes;
	private Vector vecParams;
	private DataColumn Column;
	ConsoleNodeServices console;
    private AgentXmlProxy clientAgent;

	public SnpExtensionPopup( Vector vecAttributes, Vector vecParams, ConsoleNodeServices Console, DataColumn ColExt, String strRelativePath, AgentXmlProxy clientAgent)
	{
		super(vecAttributes, vecParams, Console);

	 	this.vecAttributes = vecAttributes;
	 	this.vecParams = vecParams;
		console = Console;
		this.Column = ColExt;
		this.strRelativePath = strRelativePath;
        this.clientAgent = clientAgent;

        // The window title is the selected pane's name, the same name that OkClicked tests later.
        setTitle(console.GetSelectedConsoleNode().GetSelectedPaneName());

        CreateAndPlaceObjects();

        pack();
        CenterWindow();
	}

	public void OkClicked()
	{
	    // Compares the selected pane name with the localized registry tab name to choose which
	    // settings to send.
	    if ( (console.GetSelectedConsoleNode().GetSelectedPaneName()).compareTo(WidgetLocale.Lookup( "_TABNAME_REGISTRY_" )) != 0 )
	    {
    		Vector RowToAdd = new Vector();

            // Save general data
            String strName = this.GetGeneralPanel().getComponent(0).getName();

            // Strip trailing path separators from the value
            String strValue = "";
            strValue = ((PopupCollectable)this.GetGeneralPanel().getComponent(1)).GetValue().toString();
            while (strValue.endsWith("\\") || strValue.endsWith("/"))
            {
                strValue = strValue.substring(0, strValue.length()-1);
            }
            // Trailing separators are removed before upper-casing, so dll\ becomes "DLL".
            strValue=strValue.toUpperCase();
    		RowToAdd.add(strValue);
    		// Any other length, such as "DLLX", adds nothing and sends nothing, but the window
    		// still closes.
    		if ( strValue.length() == 3 )
    		{
                // Add new SNP
                console.GetSelectedConsoleNode().GetSelectedDataTable().AddRow(RowToAdd);
                // Push list to client
                Hashtable params = new Hashtable();
                Vector snpExt = new Vector();
                params.put( Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
                // The list is rebuilt from every row of the selected table through Column, so it
                // includes the row just added.
                for ( int InitCol = 0; InitCol < console.GetSelectedConsoleNode().GetSelectedDataTable().GetRowCount(); InitCol++)
                {
                    String strOne = (String)Column.GetAt(InitCol);
                    snpExt.addElement(strOne);
                }

                params.put( Handler.AGTMOD_PARAM_PACKAGERSNP_EXT, snpExt);

                if ( !clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SETALLSNPSETTINGS, params) )
                {
                    System.out.println("*** Error executing action SNP_SETEXTLIST");
                }
            }
    	}
        else
        {
            // Components 1, 3 and 5 are the editors that follow each label. Boolean(String) gives
            // true only for the text true, in any letter case.
            String Reg1 = ((PopupCollectable)this.GetGeneralPanel().getComponent(1)).GetValue().toString();
			String Reg2 = ((PopupCollectable)this.GetGeneralPanel().getComponent(3)).GetValue().toString();
			String Reg3 = ((PopupCollectable)this.GetGeneralPanel().getComponent(5)).GetValue().toString();
            Hashtable params = new Hashtable();
            params.put( Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
			params.put( Handler.AGTMOD_PARAM_PACKAGERSNP_REGCLASS, new Boolean(Reg1));
			params.put( Handler.AGTMOD_PARAM_PACKAGERSNP_REGMICROSOFT, new Boolean(Reg2));
			params.put( Handler.AGTMOD_PARAM_PACKAGERSNP_REGOTHER, new Boolean(Reg3));
			if ( !clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SETALLSNPSETTINGS, params) )
			{
			   	System.out.println("*** Error executing action SNP_SETALLSNPSETTINGS");
			}
        }

		CloseWindow();
	}
}
