/*
 * Builds the console node for a single transfer window, with a general attribute pane, an
 * assigned-objects child node, a planning pane for its schedule and a security rights panel. The
 * planning pane's unit combo, direction combo and shareable checkbox all report to
 * actionPerformed, which sends each one to its own handler. The unit and direction handlers check
 * the new value, ask for write access and a confirmation, and then write slots and slot type
 * through the schedule table. If any step refuses the change or the save returns a nonzero code,
 * the combos go back to the index stored in the schedule table and the checkbox is toggled back.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableSchedule;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OneTransferWindowCN extends ConsoleNode implements ActionListener
{
	
  /**
   * These action commands are set on the planning pane's controls in FinishInitialisation, and
   * actionPerformed compares against them to pick a handler, so each must differ from the commands
   * the base class handles.
   */
  public static final String EVENT_CHANGED_SCHEDULECOMBO = "EVENT_CHANGED_SCHEDULECOMBO";
  public static final String EVENT_CHANGED_DIRECTIONCOMBO = "EVENT_CHANGED_DIRECTIONCOMBO";
  public static final String EVENT_CHANGED_SHAREABLECHECKBOX = "EVENT_CHANGED_SHAREABLECHECKBOX";
	
    public OneTransferWindowCN(String treeLabel, ConsoleNodeServices console)
    {
        super(treeLabel, console, false);
        RegisterDragDrop(Handler.OBJECTTYPE_DEVICE, 1);
    }

    
    public String GetOnlineHelpID()
    {
        return "swd/swd_con_tw";
    }

    public void FinishInitialisation()
    {
        super.FinishInitialisation();

        // General attribute pane for this transfer window, loaded by object id and type.
        tableGeneral = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_TRANSFERWINDOW,  GetConsole(), "PersistencyAttributCN", true);
        AddPane(tableGeneral, "_TABNAME_GENERAL_");

        //to show assigned objects
        AssignedObjectsCN AssignedObjectsCN_node = new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_TRANSFERWINDOW, GetObjectId(), this.toString(), "");
        AddChildNode(AssignedObjectsCN_node);
        
        // The schedule table owns the unit combo, direction combo, shareable checkbox and the
        // stored selection indexes that the handlers below read and write; this node only
        // registers itself as listener on those controls.
        tableSchedule = new DataTableSchedule( null,GetObjectId(), GetObjectType(), GetConsole(), "PersistencyTranferWindowScheduleCN",true);
        
        tableSchedule.comboSlotTypes.setActionCommand(EVENT_CHANGED_SCHEDULECOMBO);
        tableSchedule.comboSlotTypes.addActionListener(this);
        
        tableSchedule.transferDirectionComboBox.setActionCommand(EVENT_CHANGED_DIRECTIONCOMBO);
        tableSchedule.transferDirectionComboBox.addActionListener(this);
        // The direction combo starts disabled, so the user cannot change direction from this pane
        // until it is enabled.
        tableSchedule.transferDirectionComboBox.setEnabled(false);
        
        tableSchedule.shareableCheckBox.setActionCommand(EVENT_CHANGED_SHAREABLECHECKBOX);
        tableSchedule.shareableCheckBox.addActionListener(this);
        
	    AddPane(tableSchedule, "_TABNAME_PLANNING_");
	    
        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");

    }

         /**
          * Checks first that the existing cells fit the new unit, then refuses percent or
          * per-thousand with multicast, and only when the index has really changed asks for write
          * access and confirmation before saving. Every refusal puts the combo back to
          * iUnitCurSelectedIndex, which changes only after a successful save.
          */
         private void ManageUnitComboBoxChanges()
        {
            boolean value = true; 
        	// Percent checks the cells against 100 and per-thousand against 1000; any other unit
        	// leaves value true, so no bound check is done.
        	if( tableSchedule.comboSlotTypes.getSelectedItem().toString().equals(WidgetLocale.Lookup("_DB_TRNWINSLOT_PERCENT_")))
        	    {
        	    	value = tableSchedule.CheckCells(100);
        	    }
        	else if( tableSchedule.comboSlotTypes.getSelectedItem().toString().equals(WidgetLocale.Lookup("_DB_TRNWINSLOT_PERTHOUSAND_")) )
        	    {
        	    	value = tableSchedule.CheckCells(1000);
        	    }
        	 // Returning here, after the combo is reverted, skips both the multicast check and the
        	 // save.
        	 if(value == false)
    		 { 
    		      OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERROR_VALUEOUTOFBOUND_"), OptionPane.ERROR_MESSAGE);
    		      tableSchedule.comboSlotTypes.setSelectedIndex(tableSchedule.iUnitCurSelectedIndex);
    		      return;
    		 }
        	
         // Percent and per-thousand units are refused while the direction is multicast; the same
         // rule guards direction changes in ManageDirectionComboBoxChanges.
         if( (tableSchedule.comboSlotTypes.getSelectedItem().toString().equals(WidgetLocale.Lookup("_DB_TRNWINSLOT_PERCENT_")) ||
        	    tableSchedule.comboSlotTypes.getSelectedItem().toString().equals(WidgetLocale.Lookup("_DB_TRNWINSLOT_PERTHOUSAND_"))) && 
        	   tableSchedule.transferDirectionComboBox.getSelectedItem().toString().equals(WidgetLocale.Lookup("_DB_TRANSWINDIR_MULTICAST_")) ) 
        	    {
      		      OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERROR_PERCENTAGENOTAVAILABLEFORMULTICAST_"), OptionPane.ERROR_MESSAGE);
      		      tableSchedule.comboSlotTypes.setSelectedIndex(tableSchedule.iUnitCurSelectedIndex);
        	    }
        	else
        	    {
            	     int newIndex = tableSchedule.comboSlotTypes.getSelectedIndex();

            	     // There is no prompt or save when the selection equals the stored index, as
            	     // after a revert, or when the stored index is -1; in the -1 case the stored
            	     // index is also left as it was.
            	     if( (tableSchedule.iUnitCurSelectedIndex != newIndex) && (tableSchedule.iUnitCurSelectedIndex != -1) )
            	         {
            		      if ( ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_TRANSFERWINDOW,GetConsole(), Handler.CAPOPERATION_WRITE) )
            	                  {
                                      if( OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_PROCEEDQUESTION_NOTE_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
                                            {
                                             // Writes the slots together with the slot type; zero
                                             // means success, and any other value is looked up as
                                             // an _ERRORCODE_<n>_ message.
                                             int errorcode =tableSchedule.SaveSlotsAndSlotTypeToDB();

                                             if( errorcode != 0 )
                                                  {
                                                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + errorcode + "_"), OptionPane.ERROR_MESSAGE);
                                                    tableSchedule.comboSlotTypes.setSelectedIndex(tableSchedule.iUnitCurSelectedIndex);
                                                  }
                                             else
                                                 {
                                                    // Example: the stored index is 0, the user picks 2
                                                    // and confirms, and the save returns 0, so 2 becomes
                                                    // the stored index; had the save returned 5, the
                                                    // message for _ERRORCODE_5_ would show and the combo
                                                    // would go back to 0.
                                                    tableSchedule.iUnitCurSelectedIndex = newIndex;
                                                 }
                                            }
                                        else
                                            {
                                              tableSchedule.comboSlotTypes.setSelectedIndex(tableSchedule.iUnitCurSelectedIndex);
                                            }            		      
            	                  }
            		      else
            				      {
                                     OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                                     tableSchedule.comboSlotTypes.setSelectedIndex(tableSchedule.iUnitCurSelectedIndex);
            				      }
                         }
        	    }
        }
         
    /**
     * Keeps the shareable checkbox in line with the direction: multicast clears and disables it,
     * and any other direction enables it but leaves its tick as it is.
     */
    private void AccurateShareableCheckBoxWithDirectionCombo()
    {
         if( tableSchedule.transferDirectionComboBox.getSelectedItem().toString().equals(WidgetLocale.Lookup("_DB_TRANSWINDIR_MULTICAST_")) )
   	         {
                  tableSchedule.shareableCheckBox.setSelected(false);
                  tableSchedule.shareableCheckBox.setEnabled(false);
   	         }
   	     else
		         {
   	       	      tableSchedule.shareableCheckBox.setEnabled(true);
		         }
    }
         
       /**
        * Follows the same flow as the unit handler but for the direction combo, with
        * iDirectionCurSelectedIndex as the restore point, no cell bound check, and the
        * direction-change note placed before the proceed question in the confirmation.
        */
       private void ManageDirectionComboBoxChanges()
       {
    	   if( (tableSchedule.comboSlotTypes.getSelectedItem().toString().equals(WidgetLocale.Lookup("_DB_TRNWINSLOT_PERCENT_")) ||
           	    tableSchedule.comboSlotTypes.getSelectedItem().toString().equals(WidgetLocale.Lookup("_DB_TRNWINSLOT_PERTHOUSAND_"))) && 
           	   tableSchedule.transferDirectionComboBox.getSelectedItem().toString().equals(WidgetLocale.Lookup("_DB_TRANSWINDIR_MULTICAST_")) ) 
           	    {
      		      OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERROR_PERCENTAGENOTAVAILABLEFORMULTICAST_"), OptionPane.ERROR_MESSAGE);
      		      tableSchedule.transferDirectionComboBox.setSelectedIndex(tableSchedule.iDirectionCurSelectedIndex);
           	    }
           	else
           	    {
           	         int newIndex = tableSchedule.transferDirectionComboBox.getSelectedIndex();

                	 if( (tableSchedule.iDirectionCurSelectedIndex != newIndex) && (tableSchedule.iDirectionCurSelectedIndex != -1) )
                	        {
                             if ( ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(), Handler.CAPOPERATION_WRITE) )
             	                   {
                                       if( OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),  WidgetLocale.Lookup("_DIRECTIONCHANGE_NOTE_") + WidgetLocale.Lookup("_PROCEEDQUESTION_NOTE_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
                                           {
                                         	  // Adjusting the checkbox first means it already
                                         	  // matches the new direction when the save runs.
                                         	  AccurateShareableCheckBoxWithDirectionCombo();
                                             int errorcode =tableSchedule.SaveSlotsAndSlotTypeToDB();

                                            if( errorcode != 0 )
                                               {
                                                 OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + errorcode + "_"), OptionPane.ERROR_MESSAGE);
                                                 tableSchedule.transferDirectionComboBox.setSelectedIndex(tableSchedule.iDirectionCurSelectedIndex);
                                                 // After the old direction is restored the checkbox
                                                 // is synced again, so a checkbox cleared by a
                                                 // multicast attempt is re-enabled but stays
                                                 // unticked.
                                                 AccurateShareableCheckBoxWithDirectionCombo();
                                               }
                                             else
                                                {
                                                 tableSchedule.iDirectionCurSelectedIndex = newIndex;
                                                }
                                          }
                                      else
                                           {
                                            tableSchedule.transferDirectionComboBox.setSelectedIndex(tableSchedule.iDirectionCurSelectedIndex);
                                           }            		      
             	                  }
             		      else
             				      {
                                        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                                        tableSchedule.transferDirectionComboBox.setSelectedIndex(tableSchedule.iDirectionCurSelectedIndex);
             				      }
                	       }
          		    }  
       }
       
    /**
     * A shareable toggle is saved at once, with no confirmation; without write rights it is undone.
     */
    private void ManageShareableCheckBoxChanges()
    {
           if ( !ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(), Handler.CAPOPERATION_WRITE) )
              {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                // isSelected already gives the state after the click, so negating it restores the
                // state before the click.
                tableSchedule.shareableCheckBox.setSelected(!tableSchedule.shareableCheckBox.isSelected());
                return;
              }
           int errorcode = tableSchedule.SaveSlotsAndSlotTypeToDB();
           if( errorcode != 0 )
              {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + errorcode + "_"), OptionPane.ERROR_MESSAGE);
               //undo the toggle
                tableSchedule.shareableCheckBox.setSelected(!tableSchedule.shareableCheckBox.isSelected());
              }
         
    }
    
    
	/**
	 * Routes by action command string; any command not listed here goes to
	 * ConsoleNode.actionPerformed.
	 */
	public void actionPerformed(ActionEvent event) 
	{
		String action = event.getActionCommand();
		
		if (action.equals(EVENT_CHANGED_SCHEDULECOMBO))
		{
			ManageUnitComboBoxChanges(); 
		}
		else if (action.equals(EVENT_CHANGED_DIRECTIONCOMBO))
		{
			ManageDirectionComboBoxChanges(); 
		}
		else if (action.equals(EVENT_CHANGED_SHAREABLECHECKBOX))
		{
            ManageShareableCheckBoxChanges();
		}
		else
		{
			super.actionPerformed(event);
		}
	}
	
	public String GetObjectType()
    {
        return Handler.OBJECTTYPE_TRANSFERWINDOW;
    }
	
    private ConsolePaneDataTable tableGeneral;
    /**
     * Set only in FinishInitialisation, and the handlers assume it is set; no control event can
     * arrive earlier, because the listeners are registered in that same call.
     */
    private  DataTableSchedule tableSchedule;
    private  ConsolePaneDataTable tableDevices;  

}
