/*
 * Builds the contents node of a custom package and its summary pane. FinishInitialisation adds a
 * files child and a scripts child, both built from the same agent proxy and relative path. It then
 * adds a two-column attribute/value table. Each time that table reloads, it asks the agent for the
 * package's summary info and lists the total file count, total size and average compression. The
 * constructor only stores its arguments, so the children and the pane exist only after
 * FinishInitialisation has run.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class PackagerCustomContentsCN extends ConsoleNode implements
    ActionListener {
	private ConsolePaneDataTable tableSummary;
	private AgentXmlProxy clientAgent;
	private String strRelativePath;
	private String strOSName;
	private boolean fMapping;

	public PackagerCustomContentsCN(ConsoleNodeServices consoleNodeServices,
		AgentXmlProxy clientAgent, String strOSName,
		String strRelativePath, boolean fMapping) {
		super(WidgetLocale.Lookup("_NODENAME_CONTENTS_"),
			consoleNodeServices, false);
		this.clientAgent = clientAgent;
		this.strOSName = strOSName;
		this.strRelativePath = strRelativePath;
		this.fMapping = fMapping;
		GetBaseTable().AddNameColumnDisplay();
	}

	public String GetOnlineHelpID() {
		return "swd/swd_con_contentnode";
	}

	/**
	 * The children receive the relative path held at this moment, while the summary table reads
	 * the field again on every reload.
	 */
	public void FinishInitialisation() {
		AddChildNode(new PackagerCustomFilesCN(GetConsole(), clientAgent,
			strOSName, strRelativePath, fMapping));
		AddChildNode(new PackagerCustomScriptsCN(GetConsole(), clientAgent,
			strRelativePath));
		
		tableSummary = new ConsolePaneDataTable(null, GetConsole(),
			"PersistencyNODE_ID_MSIPACKAGECONTENTS", true) {
			public Vector GetActionLayer(int i) {
				return null;
			}
			
			// Clears the rows first so that repeated reloads do not stack duplicates. On success
			// only element 0 of the returned values vector is read, and its three rows are added
			// in a fixed order. On failure no rows are added and only a console message is
			// printed. super.Reload() runs in both cases.
			public void Reload(){
			    // retrieve file information
			    tableSummary.RemoveAllRows();
				Hashtable hash = new Hashtable();
				hash.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME,
					strRelativePath);
				if (clientAgent
					.PerformAction(
						Handler.AGTMOD_ACTNAME_CUSTOM_GETSUMMARYINFO,
						hash)) {
				    Vector vectorTemp = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
			        if (vectorTemp != null) {
				    
					Hashtable hashRow = (Hashtable) vectorTemp.elementAt(0);
					
					Integer intDynamic = (Integer) hashRow
					    .get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DYNAMIC);
					
					// vector for each row
					Vector vec = new Vector();
					
					Integer intTotalFiles = (Integer) hashRow
					    .get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_TOTALNUMBEROFFILES);
					
					vec.add(WidgetLocale.Lookup("_MSI_TOTALFILENUMBER_"));
					vec.add(intTotalFiles);
					tableSummary.AddRow(vec);
					
					vec = new Vector(); // next row
					Integer intTotalSize = (Integer) hashRow
					    .get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_TOTALFILESIZE);
					vec.add(WidgetLocale.Lookup("_MSI_TOTALFILESIZE_"));
					vec.add(intTotalSize);
					tableSummary.AddRow(vec);
					
					vec = new Vector(); // next row
					Integer intAvgComp = (Integer) hashRow
					    .get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_AVERAGE_COMPRESSION);
					vec.add(WidgetLocale.Lookup("_MISC_AVERAGE_COMPRESSION_"));
					vec.add(intAvgComp);
					tableSummary.AddRow(vec);
			        }
				}else {
					System.out.println("*** Error in GETSUMMARYINFO action");
				}
			    super.Reload();
			}
		};
		// Rows added in Reload put the localized label first and the value second, matching this
		// column order.
		tableSummary.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
		tableSummary.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
		AddPane(tableSummary,
			"_TABNAME_SUMMARY_");
	}

	/**
	 * Affects later summary reloads only; the files and scripts children keep the path they were
	 * built with.
	 */
	public void SetRelativePath(String path) {
		strRelativePath = path;
	}

	public String GetNodeIconId() {
		return "device/packager/contents.gif";
	}

	public String GetHeaderIconId() {
		return "device/packager/contents_l.gif";
	}

	public void NodeDeselected() {
		super.NodeDeselected();
	}

	public void TabSelected() {
		super.TabSelected();
	}
}
