/*
 * Shows a package's change list in a two-column attribute/value table that is refilled from the
 * agent on every Reload, and lets the user start or cancel building that list.
 * FinishInitialisation must run first: it adds the contents child node and creates the table whose
 * Reload override calls ReloadChangesTable. ReloadChangesTable sends SNP_CHGINFO for the package
 * path and turns the reply into rows, then optionally calls getProgression, which asks for the
 * running status and percent and appends one status row. actionPerformed handles the build and
 * cancel commands. It shares fCancelled and iPercent with getProgression and updateProgressBar, so
 * the status row can report running, complete, cancelled or inactive.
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

/**** PackagerSnpChangesCN.java ****/


public class PackagerSnpChangesCN
			 extends ConsoleNode
{

  /**
   * Used as the parent of the confirmation dialogs in actionPerformed.
   */
  private ConsoleNodeServices consoleNodeServices;

  /**
   * Path sent to the agent as the package-name parameter in every request from this node; it is
   * fixed at construction.
   */
  private String strRelativePath;
  private String strPackageName;
  /**
   * Each request is a PerformAction call; its reply fields are then read back with
   * GetFieldAsVector.
   */
  AgentXmlProxy clientAgent;

  /**
   * Null until FinishInitialisation creates it, so ReloadChangesTable, getProgression and
   * updateProgressBar must not run earlier.
   */
  private ConsolePaneDataTable tableChanges;
  
  /**
   * Last running state reported by the agent; if a reply has no running field, the previous value
   * is kept.
   */
  private boolean fFlag;
  
  /**
   * Command strings matched in actionPerformed and attached to the action items built in
   * GetActionLayer.
   */
  public static final String EVENT_BUILD_CHANGELIST = "event_build_changelist";
  public static final String EVENT_CANCEL_CHANGELIST = "event_cancel_changelist";

  public PackagerSnpChangesCN(ConsoleNodeServices cnServices, AgentXmlProxy cAgent, String strPackageName, String strRelativePath )
  {
    super(WidgetLocale.Lookup("_NODENAME_CHANGES_"), cnServices, false );
    consoleNodeServices = cnServices;
    clientAgent = cAgent;

    this.strPackageName = strPackageName;
    this.strRelativePath = strRelativePath;
    
  }



    /**
     * Only the ZONE_TABLE_MISC layer gets the cancel and build items. Other layers get the
     * ancestor's list, or an empty vector instead of null.
     */
    public Vector GetActionLayer( int layerType )
    {
        Vector v = super.GetActionLayer(layerType);

        if (v == null)
            v = new Vector();

        //this will allow each node to have his own colum action icon layer.
        if (layerType == DynamicActions.ZONE_TABLE_MISC)
        {
          // create primary actions
            v.add(new ActionItem(
                "_ACTION_CANCEL_CHANGELIST_",
                "_TOOLTIP_CANCEL_CHANGELIST_",
                "device/packager/snp_stoppkg.gif",
                EVENT_CANCEL_CHANGELIST,
                this,
                1 ));

        v.add(new ActionItem(
                "_ACTION_BUILD_CHANGELIST_",
                "_TOOLTIP_BUILD_CHANGELIST_",
                "device/packager/snp_createpkg.gif",
                EVENT_BUILD_CHANGELIST,
                this,
                1 ));

        }
        return v;
    }


  /**
   * Adds the contents child, then creates the changes table and registers it as the General pane.
   */
  public void FinishInitialisation()
  {
	// install a child
	AddChildNode( new PackagerSnpChgContentsCN( GetConsole(), clientAgent, strRelativePath ) );
	
	// install the changes table
	// overload the Reload method

	tableChanges = new ConsolePaneDataTable( null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONTENTS", true )
		{
			// prevent the table from seeing an actions capability
			public Vector GetActionLayer( int layerType ) { return( null ); }

			// overload the Reload method
			public void Reload()
					{
						// Rows are refilled from the agent, with a status row, before the base
						// Reload runs.
						ReloadChangesTable( true );
						
						super.Reload();
					}	// end of Reload
			// the table is not editable
			public boolean CanEditSelection() { return( false ); }

			// end of local sub-class
		};
	
	// allow the auto refresh feature
	
	tableChanges.SetIsAutoRefresh( true );
  	tableChanges.SetTypeOfAutoRefresh( "NormalAutoRefresh" );

	// set the names of the table columns
	tableChanges.AddColumn( WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_") );
	// Every row added in this class holds a label for the first column and a value for the second.
	tableChanges.AddColumn( WidgetLocale.Lookup("_COLNAME_VALUES_") );

	// add as the main table of the installed node
	AddPane( tableChanges, "_TABNAME_GENERAL_", 0 );

	// end of FinishInitialisation
  }

  /**
   * A true fProgression appends the agent-reported status row through getProgression. The build
   * action passes false because it adds its own starting status row afterwards.
   */
  public void ReloadChangesTable(boolean fProgression)
  {
	// get the latest change list info from the agent
	
	int i = 0;
	
	// Rows are removed before the request, so a failed request leaves the table empty.
	tableChanges.RemoveAllRows();	
	
	// ask the agent for the change list info
        // Param for agent module
        Hashtable hshParams = new Hashtable();
        hshParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
        
	// On failure there are no data rows and no status row.
	if ( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_SNP_CHGINFO, hshParams ) == false )
	{
		System.out.println( "*** Action SNP_CHGINFO failed" );
		return;
	}
        
        Vector vecTemp = null;
        Vector vecRow = new Vector();
        Hashtable hshTemp = null;
        
        vecTemp = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_DATE);
        vecRow.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_CREATIONDATE_"));
        // Only the first element of the date field is shown.
        vecRow.add((String)vecTemp.elementAt(0));
        tableChanges.AddRow(vecRow);
        vecRow.clear();

        vecTemp = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKED);
        vecRow.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_TOTALSIZENEWFILES_"));
        // The packed size arrives as an Integer and is shown with the localized MB suffix; for
        // example, 12 becomes "12 MB".
        String st =  ((Integer)vecTemp.elementAt(0)).toString() + " " + WidgetLocale.Lookup("MB");        
        vecRow.add(st);
        tableChanges.AddRow(vecRow);
        
        // The three change categories, in order new, changed, deleted. v1 to v5 hold the labels
        // for each kind in the same order, so index i selects both the category and its labels.
        Vector v = new Vector();
        v.add(Handler.AGTMOD_PARAM_PACKAGERSNP_NEW);
        v.add(Handler.AGTMOD_PARAM_PACKAGERSNP_CHANGED);
        v.add(Handler.AGTMOD_PARAM_PACKAGERSNP_DELETED);
        
        Vector v1 = new Vector();
        v1.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_NEWDIRS_"));
        v1.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_CHANGEDDIRS_"));
        v1.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_DELETEDDIRS_"));

        Vector v2 = new Vector();
        v2.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_NEWFILES_"));
        v2.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_CHANGEDFILES_"));
        v2.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_DELETEDFILES_"));
        
        Vector v3 = new Vector();
        v3.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_NEWKEYS_"));
        v3.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_CHANGEDKEYS_"));
        v3.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_DELETEDKEYS_"));
        
        Vector v4 = new Vector();
        v4.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_NEWVALUES_"));
        v4.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_CHANGEDVALUES_"));
        v4.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_DELETEDVALUES_"));
        
        Vector v5 = new Vector();
        v5.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_NEWSERVICES_"));
        v5.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_CHANGEDSERVICES_"));
        v5.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_DELETEDSERVICES_"));

        // Each category's reply starts with a Hashtable of counts for directories, files, keys,
        // values and services. Each pass therefore adds five rows, giving fifteen rows after the
        // date and size rows. For example, with i = 1 the changed-directories label is paired with
        // the CHG_DIR count from the changed category.
        for (i = 0; i < v.size(); i++)
        {
          Vector vt = clientAgent.GetFieldAsVector((String)v.elementAt(i));

          hshTemp = (Hashtable)vt.elementAt(0);

          //add directory changes
          vecRow.clear();
          vecRow.add(v1.elementAt(i));
          //changes
          vecRow.add((Integer)hshTemp.get(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_DIR));

          tableChanges.AddRow(vecRow);

          //file
          vecRow.clear();
          vecRow.add(v2.elementAt(i));
          vecRow.add((Integer)hshTemp.get(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_FILE));

          tableChanges.AddRow(vecRow);

          //key
          vecRow.clear();
          vecRow.add(v3.elementAt(i));
          vecRow.add((Integer)hshTemp.get(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_KEY));

          tableChanges.AddRow(vecRow);

          //val
          vecRow.clear();
          vecRow.add(v4.elementAt(i));
          vecRow.add((Integer)hshTemp.get(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_VAL));

          tableChanges.AddRow(vecRow);

          //srv
          vecRow.clear();
          vecRow.add(v5.elementAt(i));
          vecRow.add((Integer)hshTemp.get(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_SRV));

          tableChanges.AddRow(vecRow);
        }

        // Added after the counts, so the status row is always the last row.
        if (fProgression)
        {
            getProgression();
        }
  }
  
  public String GetNodeIconId()
  {
    return( "device/packager/changes.gif" );
  }
  
  public String GetHeaderIconId()
  {
    return( "device/packager/changes_l.gif" );
  }


  public String GetOnlineHelpID()
  {
        return "swd/swd_con_snppkg_changes";
  }

  public Component NodeSelected()
		{
			// nothing to do		
			return super.NodeSelected();
		}
	
	public void NodeDeselected()
		{		
			// nothing to do
			super.NodeDeselected();
		}

	
	// --------------------------- support methods ---------------------------
	

        private void getProgression()
        {
            // A failed status request is only logged; the fields are still read afterwards.
            Vector v = null;

            Hashtable hshParams = new Hashtable();
            hshParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);

            if ( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_SNP_GETCHANGERUNNINGSTATUS, hshParams ) == false )
            {
                System.out.println( "*** Action SNP_GETCHANGERUNNINGSTATUS failed" );
            }

            v = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_RUNNING);

            if (v != null)
            {
                // The running and percent fields are each read only when present. Otherwise fFlag
                // and iPercent keep their earlier values.
                fFlag = (Boolean)v.elementAt(0);
            }

            Vector vecRow = null;

            v = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_PERCENT);

            if (v != null)
            {
                 iPercent = (Integer)v.elementAt(0);
            }


            vecRow = new Vector();
            vecRow.add(WidgetLocale.Lookup("_COLNAME_STATUS_"));

            // While running, the row names the current stage. Once stopped, 100 percent is checked
            // before fCancelled, so a run that reached 100 shows complete even after a cancel.
            if ( fFlag )
            {
                updateProgressBar();
                return;
            }
            else

            //means the process terminated
            if (iPercent == 100)
            {
                  vecRow.add(WidgetLocale.Lookup("_SNPCHANGE_CREATION_COMPLETE_"));

                  tableChanges.AddRow(vecRow);

                  return;
            }
            else if (fCancelled)
            {
                vecRow.add(WidgetLocale.Lookup("_SNPCHANGE_CREATION_CANCELLED_"));

                tableChanges.AddRow(vecRow);

                return;
            }
            else
            {
                vecRow.add(WidgetLocale.Lookup("_CONST_INACTIVE_"));                
                tableChanges.AddRow(vecRow);
            }

           
        }

        /**
         * Maps the percent in steps of ten to a stage label, from 0 (checking directories) to 100
         * (complete). Any other value, such as 35, adds a row holding only the status label.
         */
        private void updateProgressBar()
        {
            Vector vecRow = new Vector();
            vecRow.add(WidgetLocale.Lookup("_COLNAME_STATUS_"));

            if (iPercent == 0)
            {
                vecRow.add(WidgetLocale.Lookup("_SNPCHANGE_CHECKING_DIRECTORYLIST_"));
            }
            else if (iPercent == 10)
            {
                vecRow.add(WidgetLocale.Lookup("_SNPCHANGE_CHECKING_FILELIST_"));
            }
            else if (iPercent == 20)
            {
                vecRow.add(WidgetLocale.Lookup("_SNPCHANGE_CHECKING_REGISTRYKEYLIST_"));
            }
            else if (iPercent == 30)
            {
                vecRow.add(WidgetLocale.Lookup("_SNPCHANGE_CHECKING_REGISTRYVALUELIST_"));
            }
            else if (iPercent == 40)
            {
                vecRow.add(WidgetLocale.Lookup("_SNPCHANGE_CHECKING_SERVICESLIST_"));
            }
            else if (iPercent == 50)
            {
                vecRow.add(WidgetLocale.Lookup("_SNPCHANGE_CLEANING_FILELIST_"));
            }
            else if (iPercent == 60)
            {
                vecRow.add(WidgetLocale.Lookup("_SNPCHANGE_CLEANING_REGISTRYLIST_"));
            }
            else if (iPercent == 70)
            {
                vecRow.add(WidgetLocale.Lookup("_SNPCHANGE_MERGING_REGISTRYLIST_"));
            }
            else if (iPercent == 80)
            {
                vecRow.add(WidgetLocale.Lookup("_SNPCHANGE_FINDING_DEPENDENTFILES_"));
            }
            else if (iPercent == 90)
            {
                vecRow.add(WidgetLocale.Lookup("_SNPCHANGE_SAVING_BUILTCHANGELIST_"));
            }
            else if (iPercent == 100)
            {
                vecRow.add(WidgetLocale.Lookup("_SNPCHANGE_CREATION_COMPLETE_"));
            }

            tableChanges.AddRow(vecRow);
        }

        /**
         * The build and cancel commands both require write capability on packages and a YES in the
         * confirmation dialog. Any other command goes to the ancestor.
         */
        public void actionPerformed(ActionEvent e)
        {
            if( e.getActionCommand().equals(EVENT_BUILD_CHANGELIST) == true)
            {
                // stop if user doesn't have write capability
                if (CheckCapabilitiesRights.CheckCapabilityOperation( GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE ) == false)
                    return;

                //Creation of the changelist
                int iOptionSelected =OptionPane.ShowConfirmDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
                 WidgetLocale.Lookup("_MESSAGEBOX_PACKAGER_STARTPROCESS_"), OptionPane.QUESTION_MESSAGE);

                if (iOptionSelected == OptionPane.YES_OPTION )

				{

                    // Cleared before starting, so a cancel from an earlier run does not make a new
                    // run show as cancelled.
                    fCancelled = false;
                    
                    Hashtable hshParams = new Hashtable();
                    hshParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
                    if ( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_SNP_BUILDCHANGELIST, hshParams ) == false )
                    {
                        System.out.println( "*** Error executing action SNP_BUILDCHANGELIST");
                        // If the agent rejects the build, the table is left unchanged.
                        return;
                    }

                    //reloadChanges, because even if the changes are finished, if we
                    //refresh by selecting the node, it won't update the status panel.
                    ReloadChangesTable(false);
                    // The status row after starting is made locally rather than queried: percent 0
                    // adds the checking-directories stage row below the freshly loaded counts.
                    iPercent = 0;
                    updateProgressBar();
                            
                }
           }
            else
                if( e.getActionCommand().equals(EVENT_CANCEL_CHANGELIST) == true)
            {
                // stop if user doesn't have write capability
                if (CheckCapabilitiesRights.CheckCapabilityOperation( GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE ) == false)
                    return;

                //Cancellation of the changelist
                int iOptionSelected =OptionPane.ShowConfirmDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
                 WidgetLocale.Lookup("_MESSAGEBOX_PACKAGER_STOPPROCESS_"), OptionPane.QUESTION_MESSAGE);

                if (iOptionSelected == OptionPane.YES_OPTION )

				{
                    Hashtable hshParams = new Hashtable();
                    hshParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
                    if ( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_SNP_CANCELCHGPROCESS, hshParams ) == false )
                    {
                        System.out.println( "*** Action SNP_CANCELCHGPROCESS failed");
                    }
                    else
                    {
                        // Set only when the agent accepts the cancel. getProgression shows it once
                        // the agent reports not running and the percent is not 100.
                        fCancelled = true;
                    }                        
                }
            }
            else
            {
                super.actionPerformed(e);
            }
        }

        /**
         * Shared by actionPerformed and getProgression: whether the last accepted request was a
         * cancel.
         */
        private boolean fCancelled = false;
        /**
         * Last stage percent, either from the agent or reset to 0 when a build starts;
         * updateProgressBar reads it to pick the stage label.
         */
        private int iPercent = 0;
	// end of PackagerSnpChangesCN class
}
