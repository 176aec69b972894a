/*
 * Shows a snapshot node in the packager console tree. Its General tab lists what the client agent
 * reports about one snapshot package, and the node lets the user start or cancel the snapshot
 * build. Every agent exchange goes through the shared AgentXmlProxy: PerformAction sends a named
 * action with the relative path as the package-name parameter, and GetFieldAsVector then reads
 * fields of that reply, so each read must follow its own action. A table reload fetches the info
 * fields, then may query the running status and append one status row chosen from the running,
 * percent and cancelled fields.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

public class PackagerSnpSnapshotCN extends ConsoleNode 
{
	private ConsoleNodeServices consoleNodeServices;

	/**
	 * Sent as the package-name parameter of every agent action here, and handed to both child
	 * nodes.
	 */
	private String strRelativePath;
	/**
	 * Only passed on to the configuration child node; no agent call in this class uses it.
	 */
	private String strPackageName;
	
	// Client agent proxy
	AgentXmlProxy clientAgent;
	
	// The summary table
	private ConsolePaneDataTable tableSnapshot;
	// progress
	private boolean cancelled = false;
	/**
	 * Last progress value reported by the agent; updateProgressBar names a stage only for
	 * multiples of ten from 0 to 100.
	 */
	private int percent = 0;
	/**
	 * Last running flag from the agent; it keeps its old value when a status reply lacks the
	 * field.
	 */
	private boolean running;
	
	/**
	 * Only stores its arguments; the table is created later in FinishInitialisation, so
	 * ReloadSnapshotTable must not run before that.
	 */
	public PackagerSnpSnapshotCN(ConsoleNodeServices nodeservices,
	        AgentXmlProxy clientAgent, String strPackageName,
	        String strRelativePath)
	{
		super(WidgetLocale.Lookup("_NODENAME_SNAPSHOT_"), nodeservices, false);
		this.consoleNodeServices = nodeservices;
		this.clientAgent = clientAgent;
		this.strPackageName = strPackageName;
		this.strRelativePath = strRelativePath;
	}
	
	/**
	 * Adds the cancel and build buttons to the misc table zone on top of whatever the parent
	 * supplies, starting from an empty list when the parent returns null; both buttons route their
	 * event names back to actionPerformed here.
	 */
	public Vector GetActionLayer(int layer)
	{
	    Vector actionItemList = super.GetActionLayer(layer);
		if (null == actionItemList)
		    actionItemList = new Vector();
		if (layer == DynamicActions.ZONE_TABLE_MISC)
		{
			actionItemList.add(new ActionItem("_ACTION_CANCEL_SNAPSHOT_", "_TOOLTIP_CANCEL_SNAPSHOT_", "device/packager/snp_stoppkg.gif", EVENT_CANCEL_SNAPSHOT, this, 1));
			actionItemList.add(new ActionItem("_ACTION_BUILD_SNAPSHOT_", "_TOOLTIP_BUILD_SNAPSHOT_", "device/packager/snp_createpkg.gif", EVENT_BUILD_SNAPSHOT, this, 1));
		}

		return actionItemList;
	}
	
	public String GetOnlineHelpID()
	{
		return "swd/swd_con_snppkg_snp";
	}

    public Component NodeSelected()
    {
        return super.NodeSelected();
    }
	
	public void FinishInitialisation()
	{
		AddChildNode(new PackagerSnpConfigurationCN(GetConsole(), clientAgent, strPackageName, strRelativePath));
		AddChildNode(new PackagerSnpContentsCN(GetConsole(), clientAgent, strRelativePath));
	    				
		// Build summary table.
		tableSnapshot = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONTENTS", true)
		{
			public Vector GetActionLayer(int layer)
		    {
		        return null;
		    }
		    
			// Refills every row from the agent, status row included, before the base table reload
			// runs.
			public void Reload()
		    {
		        ReloadSnapshotTable(true);
		        super.Reload();
		    }

		    public boolean CanEditSelection()
		    {
		        return false;
		    }
		};

        tableSnapshot.SetIsAutoRefresh(true);
        tableSnapshot.SetTypeOfAutoRefresh("NormalAutoRefresh");
        
		tableSnapshot.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));		
		tableSnapshot.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		AddPane(tableSnapshot, "_TABNAME_GENERAL_", 0);
	}
	
	/**
	 * Clears the table first, so if SNP_SNPINFO fails the table is left empty with no status row.
	 * On success it adds seven rows in fixed order: creation date, then scanned directories,
	 * files, text files, registry keys, values and services. Each row takes element 0 of its
	 * field, cast to String for the date and Integer for the rest, with no null check, so each
	 * field must be present in the reply.
	 */
	public void ReloadSnapshotTable(boolean bUpdateBar)
	{
	    tableSnapshot.RemoveAllRows();
	    Hashtable parameterList = new Hashtable();

		parameterList.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, this.strRelativePath);

	    if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SNPINFO, parameterList))
		{
			System.out.println( "*** Action SNP_SNPINFO failed" );
			return;
		}
	    
	    Vector vect = new Vector();
	    Vector vtDate = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_DATE);
	    vect.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_CREATIONDATE_"));
	    vect.add((String) vtDate.elementAt(0));
	    tableSnapshot.AddRow(vect);
	    vect.clear();
	    Vector vtDir = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_DIR);
	    vect.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_SCANNEDDIRS_"));
	    vect.add((Integer) vtDir.elementAt(0));
	    tableSnapshot.AddRow(vect);
	    vect.clear();
	    Vector vtFiles = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_FILE);
	    vect.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_SCANNEDFILES_"));
	    vect.add((Integer) vtFiles.elementAt(0));
	    tableSnapshot.AddRow(vect);
	    vect.clear();
	    Vector vtTxt = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_EXT);
	    vect.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_SCANNEDTEXTS_"));
	    vect.add((Integer) vtTxt.elementAt(0));
	    tableSnapshot.AddRow(vect);
	    vect.clear();
	    Vector vtKN = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_NAME);
	    vect.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_SCANNEDKEYS_"));
	    vect.add((Integer) vtKN.elementAt(0));
	    tableSnapshot.AddRow(vect);
	    vect.clear();
	    Vector vtKV = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_VALUE);
	    vect.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_SCANNEDVALUES_"));
	    vect.add((Integer) vtKV.elementAt(0));
	    tableSnapshot.AddRow(vect);
	    vect.clear();
	    Vector vtSdn = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_SD_NAME);
	    vect.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_SCANNEDSRV_"));
	    vect.add((Integer) vtSdn.elementAt(0));
	    tableSnapshot.AddRow(vect);
	    // StartProcess passes false because it adds its own initializing row right afterwards.
	    if (bUpdateBar)
	    	getProgression();	
	}
		
	public String GetNodeIconId()
	{
		return "device/packager/snapshot.gif";
	}

	public String GetHeaderIconId()
	{
		return "device/packager/snapshot_l.gif";
	}

	/**
	 * A failed status request is only logged; the fields are still read, and each missing field
	 * leaves running or percent unchanged. The status row is chosen in priority order: running
	 * shows the stage from updateProgressBar, otherwise percent 100 shows complete, then
	 * cancelled, else inactive. For example, running false, percent 100 and cancelled true gives
	 * complete.
	 */
	private void getProgression()
	{
		Hashtable parameterList = new Hashtable();

		parameterList.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, this.strRelativePath);

		if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETSNPRUNNINGSTATUS, parameterList))
		{
			System.out.println( "*** Action SNP_GETSNPRUNNINGSTATUS failed" );
		}

		Vector vectData;
		vectData = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_RUNNING);
		if (null != vectData)
		{
			this.running = (Boolean)vectData.elementAt(0);
		}
		
		vectData = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_PERCENT);
		if (null != vectData)
		{
			this.percent = (Integer)vectData.elementAt(0);
		}
		
		Vector vect = new Vector();
		vect.add(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		// In this branch the row started above is dropped, and updateProgressBar adds its own row.
		if (running)
		{
			updateProgressBar();
		}
		else if(percent == 100)
		{
			vect.add(WidgetLocale.Lookup("_SNPPACKAGE_CREATION_COMPLETE_"));
			tableSnapshot.AddRow(vect);
		}
		else if (cancelled)
		{
			vect.add(WidgetLocale.Lookup("_SNPPACKAGE_CREATION_CANCELLED_"));
			tableSnapshot.AddRow(vect);
		}			
		
		else
		{
			vect.add(WidgetLocale.Lookup("_CONST_INACTIVE_"));
			tableSnapshot.AddRow(vect);
		}
		
	}
	
	/**
	 * Maps percent to a stage label in steps of ten. Any other value, such as 35, matches no
	 * branch, so the added row holds only the Status label with no value cell.
	 */
	private void updateProgressBar()
	{
		Vector vect = new Vector();
		vect.add(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		if (percent == 0)
		{
			vect.add(WidgetLocale.Lookup("_SNPPACKAGE_INITIALIZING_"));
		}
		else if (percent == 10)
		{
			vect.add(WidgetLocale.Lookup("_SNPPACKAGE_CREATING_DIRECTORYLIST_"));
		}
		else if (percent == 20)
		{
			vect.add(WidgetLocale.Lookup("_SNPPACKAGE_SORTING_DIRECTORYLIST_"));
		}
		else if (percent == 30)
		{
			vect.add(WidgetLocale.Lookup("_SNPPACKAGE_CREATING_FILELIST_"));
		}
		else if (percent == 40)
		{
			vect.add(WidgetLocale.Lookup("_SNPPACKAGE_SORTING_FILELIST_"));
		}
		else if (percent == 50)
		{
			vect.add(WidgetLocale.Lookup("_SNPPACKAGE_ARCHIVE_TEXTFILE_"));
		}
		else if (percent == 60)
		{
			vect.add(WidgetLocale.Lookup("_SNPPACKAGE_CREATING_REGISTRYKEYLIST_"));
		}
		else if (percent == 70)
		{
			vect.add(WidgetLocale.Lookup("_SNPPACKAGE_CREATING_REGISTRYVALUELIST_"));
		}
		else if (percent == 80)
		{
			vect.add(WidgetLocale.Lookup("_SNPPACKAGE_CREATING_SERVICESLIST_"));
		}
		else if (percent == 90)
		{
			vect.add(WidgetLocale.Lookup("_SNPPACKAGE_GENERATING_TIMESTAMP_"));
		}
		else if (percent == 100)
		{
			vect.add(WidgetLocale.Lookup("_SNPPACKAGE_CREATION_COMPLETE_"));
		}
		tableSnapshot.AddRow(vect);
	}
	
	/**
	 * cancelled is reset before the request, so it stays false even when the build request fails
	 * and false is returned. On success the table is refilled without a status row, and percent is
	 * forced to 0 so the initializing row shows at once, whatever the last poll left; running is
	 * not touched.
	 */
	public boolean StartProcess()
	{
		this.cancelled = false;
		
		Hashtable parameterList = new Hashtable();

		parameterList.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, this.strRelativePath);

		if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_BUILDSNAPSHOT, parameterList))
		{
			System.out.println( "*** Action SNP_BUILDSNAPSHOT failed" );
			return false;
		}
		ReloadSnapshotTable(false);
		percent = 0;
		updateProgressBar();
		
		return true;
	}
	
	/**
	 * cancelled is set only after the agent accepts the cancel. getProgression shows it only while
	 * the agent reports the build as not running and percent is not 100.
	 */
	public boolean StopProcess()
	{
		Hashtable parameterList = new Hashtable();

		parameterList.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, this.strRelativePath);

		if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_CANCELSNPPROCESS, parameterList))
		{
			System.out.println( "*** Action SNP_CANCELSNPPROCESS failed" );
			return false;
		}
		this.cancelled = true;

		return true;
	}

	/**
	 * Both snapshot commands need write capability on the package object type and a yes in the
	 * confirmation dialog. The results of StartProcess and StopProcess are ignored, and their
	 * failures are only printed. Other commands go to the parent handler.
	 */
	public void actionPerformed(ActionEvent event)
    {
		if (event.getActionCommand().equals(EVENT_BUILD_SNAPSHOT))
		{
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG,Handler.CAPOPERATION_WRITE))
			return;

			if (OptionPane.ShowConfirmDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_PACKAGER_STARTPROCESS_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
		    {
		    	StartProcess();
		    }
		}
		else if (event.getActionCommand().equals(EVENT_CANCEL_SNAPSHOT))
		{
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG,Handler.CAPOPERATION_WRITE))
			return;

			if (OptionPane.ShowConfirmDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_PACKAGER_STOPPROCESS_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
		    {
		    	StopProcess();
		    }
		}
		
		else	
	    	super.actionPerformed(event);
    }
	
	/**
	 * the name of the action performed when the build snapshot button is clicked.
	 */
	public static final String EVENT_BUILD_SNAPSHOT = "event_build_snapshot";
	/**
	 * the name of the action performed when the cancel button is clicked.
	 */
	public static final String EVENT_CANCEL_SNAPSHOT = "event_cancel_snapshot";
	
}
