package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTablePatches;
import com.velrania.console.utils.WidgetLocale;

/**
 * This class represents the Downloads In Progress Console Node of the premium patch manager. 
 * <p>
 * It will be instantiated in the object tree.
 * 
 *
 */
public class PatchManagerPremiumDownloadsInProgressCN extends ConsoleNode 
{
	private Integer 		iObjectId;
	/**
	 * Created only in FinishInitialisation and null until then.
	 */
	private DataTablePatches tablePatchesProgress;

	/**
	 * Constructor
	 * @param gc The Global Console Services
	 */
	public PatchManagerPremiumDownloadsInProgressCN(ConsoleNodeServices gc,Integer objectId) 
	{
		super(WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUMDOWNLOADSINPROGRESS_"), gc, false);
		// objectId is kept only so it can be passed to the table when FinishInitialisation builds
		// it.
		iObjectId = objectId;
	}
	
	@Override
	public String GetOnlineHelpID() 
	{
		return "patch/con_downloadsprogress";
	}

	  /**
	   * Runs at the end of initial node creation.
	   * We now have all the information to initialise the tables
	   */
	@Override
	public void FinishInitialisation() 
	{
		// Create table
		tablePatchesProgress = new DataTablePatches(null, GetConsole(), "PersistencyNODE_ID_PATCHGROUPCN", iObjectId,false,true)
					 				{  				 					
										@Override
										public void PropertiesInvoked() 
										{
											// Opening properties on a row shows the patch
											// properties through the table's own display.
											DisplayPatchesProperties();
										}
									};
	    // Display table
		AddPane(tablePatchesProgress,"_TABNAME_PATCHESPROGRESS_");

		// The base initialisation runs last, after the progress table pane is in place.
		super.FinishInitialisation();
	}

	
	  @Override
		public String GetHeaderIconId() {
		return "patchmanagement/bulletin_l.gif";
	}
	  
	  @Override
		public String GetNodeIconId() {
		return "patchmanagement/download_patch.gif";
	}
	  @Override
		public String GetHeaderPrincipalIconId() {
			return "v360_headerPM.png";
		}

}
