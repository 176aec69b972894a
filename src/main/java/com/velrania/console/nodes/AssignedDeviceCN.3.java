package com.velrania.console.nodes;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class AssignedDeviceCN
			extends ConsoleNodeAssign
			implements ActionListener
{

	protected String strParent;
	protected String strObjectType;
	protected ConsolePaneDataTable tableDevice;

	public JComboBox comboMode;
	public JComboBox comboCompliance;
	public JComboBox comboUsage;
	private String strEvaluationDate;


  /**
   *  Schedule devices.
   *
   */
  protected void TableDevicePropertiesInvoked ()
    {
    // Licensed-application rows are never scheduled from this table, so the properties action does
    // nothing for that object type.
    if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) == true)
      return;

    Vector vecRows = tableDevice.GetSelectedRows();

    if (vecRows != null && vecRows.size() != 0)
    {
      // The object type of the first selected row is used for the whole schedule dialog, so a
      // mixed selection is treated as that one type.
      int iRow = ((Integer) vecRows.elementAt(0)).intValue();
      if (tableDevice.GetRowObjectType(iRow) != null)
      {
          String strNewObjectType = tableDevice.GetRowObjectType(iRow);
          // For operational rules, any selected row marked as a monitored object cancels the whole
          // action, including the other selected rows. Nothing is scheduled in that case.
          if (fIsOpRule && colSpecialCase != null)
          {
            int iRowSelect;
            //  inhibit any monitored objects from scheduling
            for (int i=0; i<vecRows.size(); i++)
            {
              //  get the selected row
              iRowSelect = ((Integer) vecRows.elementAt(i)).intValue();

              // Both sides go through WidgetLocale.Lookup, so the column value is compared in its
              // localized form rather than as a raw key.
              if (WidgetLocale.Lookup ((String) colSpecialCase.GetAt(iRowSelect)).equals(WidgetLocale.Lookup ("_Mobj_")))
                  {
                  OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup ("_MESSAGEBOX_MONITOBJ_READONLY_"), 0);
                  return;
                  }
            }
          }

          //  construct vector containing selected devices ids
          Vector vecDeviceIds = new Vector ();
          //  construct vector containing selected devices names
          Vector vecDeviceNames = new Vector ();
          //  construct vector containing selected devices icons
          Vector vecDeviceIcons = new Vector ();
          Integer integerDeviceId;
          // Rows that fail the assign access check are dropped without a message. The error below
          // is shown only when every selected row is rejected.
          for (int i=0; i<vecRows.size(); i++)
          {
            iRow = ((Integer) vecRows.elementAt(i)).intValue();

            integerDeviceId = (Integer) colDeviceId.GetAt(iRow);
            //  check access to this device
            if (ObjectTools.CheckAdminAccess(new Integer(0), strObjectType, GetConsole (), integerDeviceId, Handler.OBJECTTYPE_DEVICE,
                                              Handler.CAPOPERATION_ASSIGN))
              {
                  // The id, name and icon vectors are filled in the same pass, so index i refers
                  // to the same device in all three.
                  vecDeviceIds.add(tableDevice.GetRowObjectId(iRow));
                  vecDeviceNames.add(tableDevice.GetRowObjectName(iRow));
                  vecDeviceIcons.add((String) colIcon.GetAt(iRow));
              }
            }

            if (vecDeviceIds.size() != 0)
            {

              //  open Schedule dialog for given object
              if (strTitle.equals(WidgetLocale.Lookup("_NODENAME_PATCHSCANNINGDEVICES_")))
                {
                SchedulePopup ScheDial = new SchedulePopup (vecDeviceIds, vecDeviceNames, vecDeviceIcons, strNewObjectType, false, GetConsole ());
                ScheDial.SetTabAssign(false);
                ScheDial.setVisible(true);
                }
              else
                {
                SchedulePopup ScheDial = new SchedulePopup (vecDeviceIds, vecDeviceNames, vecDeviceIcons, strNewObjectType, false, GetConsole ());
                ScheDial.setVisible(true);
                }

              //  refresh table
              tableDevice.Reload ();
            }
            else
              OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                WidgetLocale.Lookup ("_MESSAGEBOX_NOSCHEDULEENTRYFOUND_"), 0);
        }
      }
    }


  protected JPanel StatusPanel;
  protected Vector vecStatusFilter;
  private Vector vecComplianceFilter;
  private Vector vecUsageFilter;
  protected Integer iStatusViewMode;
  private Integer iComplianceIndex;
  private Integer iUsageIndex;
  private boolean fIsPatchGroup = false;
  protected ConsoleNodeServices consoleNodeServices;
  private JLabel labelEvaluationStatus = new JLabel("");
 /**
   * Build the filter panel
	 * @param table
   */
  protected void AddFilters (ConsolePaneDataTable table)
    {
    //  do not add filter for monitored, prohibited and protected applications
    if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) ||
        strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION)||
        strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION)
       )
          return;

		// Each filter vector is kept parallel to its combo. The item at index n shows the
		// localized label, and the vector holds the raw status at the same index n. Index 0 is
		// always the empty string, meaning no filtering.
		vecStatusFilter = new Vector ();
		vecComplianceFilter = new Vector ();
		vecUsageFilter = new Vector ();
    comboMode = new JComboBox();
    comboMode.setFont(DefaultFontCN);
    comboMode.setEditable(false);
      // Licensed applications keep the combo's natural width because it sits beside two more
      // combos on one row.
      if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) == false)
      {
          comboMode.setPreferredSize(new Dimension (220,20));
      }

    if (fIsPatchGroup)
    	{
      comboMode.addItem (WidgetLocale.Lookup ("_MISC_STATUS_VIEWMODE_ALL_"));
      new BalloonTip (comboMode, "_MISC_VIEWMODE_PM_DEV_");
    	}
    else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
	  {
    	
		comboMode.addItem(WidgetLocale.Lookup("_MISC_COMPLIANCE_ALL_"));
	
	  }
  	else
    	comboMode.addItem (WidgetLocale.Lookup ("_MISC_ASSIGNMENT_VIEWMODE_ALL_"));
	// This pairs with whichever "all" item was added above, keeping index 0 of the combo and the
	// vector aligned.
	vecStatusFilter.add ("");

    //  add mode items depending on object target type
    if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE) ||
        strObjectType.equals(Handler.OBJECTTYPE_OPPKG))
      {
      //  scan status items for parent patch scanning devices
      if (strParent.equals ("_NODENAME_PATCHSCANNING_"))
      {
        //  Deferred
        comboMode.addItem (WidgetLocale.Lookup (Handler.STATUS_SCANDEFERRED));
                     	vecStatusFilter.add (Handler.STATUS_SCANDEFERRED);
        //  Pause
        comboMode.addItem (WidgetLocale.Lookup (Handler.STATUS_SCANPAUSED));
                     	vecStatusFilter.add (Handler.STATUS_SCANPAUSED);
        //  Scan completed
        comboMode.addItem(WidgetLocale.Lookup (Handler.STATUS_SCANCOMPLETED));
                     	vecStatusFilter.add (Handler.STATUS_SCANCOMPLETED);
        //  Scan requested
        comboMode.addItem(WidgetLocale.Lookup (Handler.STATUS_SCANREQUESTED));
                     	vecStatusFilter.add (Handler.STATUS_SCANREQUESTED);
        //  Scan in progress
        comboMode.addItem (WidgetLocale.Lookup(Handler.STATUS_SCANINPROGRESS));
                    	vecStatusFilter.add (Handler.STATUS_SCANINPROGRESS);
        //  Scan cancelling
        comboMode.addItem (WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING));
                     	vecStatusFilter.add (Handler.STATUS_SCANCANCELLING);
        //  Scan out of date
        comboMode.addItem (WidgetLocale.Lookup(Handler.STATUS_SCANOUTOFDATE));
                     	vecStatusFilter.add (Handler.STATUS_SCANOUTOFDATE);
        //  Scan failed
        comboMode.addItem (WidgetLocale.Lookup(Handler.STATUS_SCANFAILED));
                     	vecStatusFilter.add (Handler.STATUS_SCANFAILED);
      }
      else
      {
      //  Pause
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED));
                   	vecStatusFilter.add (Handler.STATUS_ASSIGNPAUSED);
      //  Waiting
      comboMode.addItem(WidgetLocale.Lookup (Handler.GRPCHLDSTATUS_ATTR_NBWAITING));
                   	vecStatusFilter.add (Handler.STATUS_ASSIGNWAITING);
      //  Sent
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT));
                  	vecStatusFilter.add (Handler.STATUS_ASSIGNSENT);
      //  Ready
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBREADY));
                   	vecStatusFilter.add (Handler.STATUS_CONFIGUREDOK);
      //  Success
      comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSUCCEED));
                   	vecStatusFilter.add (Handler.STATUS_EXECUTEDOK);
      //  Failed
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBFAILED));
                   	vecStatusFilter.add (Handler.STATUS_EXECUTEFAILED);
      //  Not received
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBNOTRECEIVED));
                     	vecStatusFilter.add (Handler.STATUS_NOTRECEIVED);
      //  Planned
      comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPLANNED));
                     	vecStatusFilter.add (Handler.STATUS_ASSIGNPLANNED);
      //  Pending
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK));
                     	vecStatusFilter.add (Handler.STATUS_ASSIGNOK);
      //  Sending Error
      comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER));
                     	vecStatusFilter.add (Handler.STATUS_IMPOSSIBLESENDING);
          }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
      {
      //  Pause
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED));
                   	vecStatusFilter.add (Handler.STATUS_ASSIGNPAUSED);
      //  Waiting
      comboMode.addItem(WidgetLocale.Lookup (Handler.GRPCHLDSTATUS_ATTR_NBWAITING));
                   	vecStatusFilter.add (Handler.STATUS_ASSIGNWAITING);
      //  Sent
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT));
                  	vecStatusFilter.add (Handler.STATUS_ASSIGNSENT);
      //  Success
      comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSUCCEED));
                   	// Monitored objects reuse the success and failed labels but filter on
                   	// STATUS_ENABLED and STATUS_INVALID.
                   	vecStatusFilter.add (Handler.STATUS_ENABLED);
      //  Failed
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBFAILED));
                   	vecStatusFilter.add (Handler.STATUS_INVALID);
      //  Not received
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBNOTRECEIVED));
                     	vecStatusFilter.add (Handler.STATUS_NOTRECEIVED);
      //  Pending
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK));
                     	vecStatusFilter.add (Handler.STATUS_ASSIGNOK);
      //  Sending Error
      comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER));
                     	vecStatusFilter.add (Handler.STATUS_IMPOSSIBLESENDING);
      }
    else if (strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER) ||
             strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER))
      {
      //  Pause
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED));
                   	vecStatusFilter.add (Handler.STATUS_ASSIGNPAUSED);
      }
    else if (fIsPatchGroup)
      {
      //  Affected
      comboMode.addItem (WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED));
                   	vecStatusFilter.add (Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED);
      //  Not Affected
      comboMode.addItem(WidgetLocale.Lookup (Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED));
                   	vecStatusFilter.add (Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED);
      //  Patch Not received
      comboMode.addItem (WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE));
                     	vecStatusFilter.add (Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE);
      }
    else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ))
    {
    	 comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_AUTHORIZED));
         vecStatusFilter.add(Handler.STATUS_AUTHORIZED);
         comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_UNAUTHORIZED));
         vecStatusFilter.add(Handler.STATUS_UNAUTHORIZED);
    	 
    }

    // Selection is set, and iStatusViewMode is reset to the same index, before the listener is
    // attached. Building the combo therefore never triggers a filter event.
    comboMode.setSelectedIndex(0);
    iStatusViewMode = new Integer (0);
    comboMode.setActionCommand("event_combo_changed");
    comboMode.addActionListener(this);
    comboMode.setUI(new MetalComboBoxUI());
    StatusPanel = new JPanel ();
    StatusPanel.setLayout (new GridBagLayout ());
    // For patch groups, the two radio buttons fill column 0 and the view-mode label and combo move
    // to columns 1 and 2. In the other layouts the label sits in column 0.
    if (fIsPatchGroup)
    	{
    		JRadioButton buttonDefinitionStatus = new JRadioButton(" " + WidgetLocale.Lookup("_LABEL_STATUS_FILTER_"));
    		buttonDefinitionStatus.setSelected(true);
    		buttonDefinitionStatus.setActionCommand("event_statusselection");
    		buttonDefinitionStatus.addActionListener(this);

    		JRadioButton buttonDefinitionSchedule = new JRadioButton(" " + WidgetLocale.Lookup("_LABEL_SCHEDULE_FILTER_"));
    		buttonDefinitionSchedule.setSelected(false);
    		buttonDefinitionSchedule.setActionCommand("event_scheduleselection");
    		buttonDefinitionSchedule.addActionListener(this);

    		new BalloonTip(buttonDefinitionStatus, "_LABEL_STATUS_FILTER_");
    		new BalloonTip(buttonDefinitionSchedule, "_LABEL_SCHEDULE_FILTER_");

    		ButtonGroup group = new ButtonGroup ();
    		group.add(buttonDefinitionStatus);
    		group.add(buttonDefinitionSchedule);

    		// Reusing one constraints object after add is possible because GridBagLayout stores
    		// its own copy of the constraints for each component.
    		GridBagConstraints gridbagc = new GridBagConstraints ();
    		gridbagc.gridx = 0;
    		gridbagc.gridy = 0;
    		gridbagc.fill = GridBagConstraints.BOTH;
    		StatusPanel.add (buttonDefinitionStatus, gridbagc);
    		gridbagc.gridx = 0;
    		gridbagc.gridy = 1;
    		gridbagc.fill = GridBagConstraints.BOTH;
    		StatusPanel.add (buttonDefinitionSchedule, gridbagc);
    		
	  		JLabel labelStatus = new JLabel ();
	  		labelStatus.setText (WidgetLocale.Lookup ("_MISC_VIEWMODE_"));
	  		labelStatus.setFont (DefaultFontCN);
	  		GridBagConstraints gridbagcStatus = new GridBagConstraints ();
	  		gridbagcStatus.gridx = 1;
	  		gridbagcStatus.gridy = 0;
	  		GridBagConstraints gridbagcStatusCombo = new GridBagConstraints ();
	  		gridbagcStatusCombo.gridx = 2;
	  		gridbagcStatusCombo.gridy = 0;
	  		gridbagcStatusCombo.insets = new Insets (5, 5, 5, 5);
	  		StatusPanel.add (labelStatus, gridbagcStatus);
	  		StatusPanel.add (comboMode, gridbagcStatusCombo);
    	} 
    	else if ( strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) ) 
    	{
    		JPanel lastEvaluationPane = new JPanel ();
    		lastEvaluationPane.setLayout (new GridBagLayout ());
    	
    		JPanel		authorizationAndUsagePane = new JPanel ();
            authorizationAndUsagePane.setLayout (new GridBagLayout ());
    	
    		// The compliance and usage selections both start at index 0, the unfiltered entry
    		// added first to each combo.
    		iComplianceIndex = new Integer (0);
    		iUsageIndex = new Integer (0);
    	
			comboCompliance = new JComboBox ();
				comboCompliance.setFont (DefaultFontCN);
				comboCompliance.setEditable (false);
				
				// The listener is attached before any items are added. Adding the first item
				// selects it, so actionPerformed can receive "event_compliancechanged" while the
				// combo is still being filled.
				comboCompliance.setActionCommand("event_compliancechanged");
				comboCompliance.addActionListener(this);
				comboCompliance.setUI(new MetalComboBoxUI());
				
				comboCompliance.addItem (WidgetLocale.Lookup ("_MISC_COMPLIANCE_ALL_"));
				vecComplianceFilter.add ("");
				
			comboUsage = new JComboBox ();
				comboUsage.setFont (DefaultFontCN);
				comboUsage.setEditable (false);
				
				comboUsage.setActionCommand("event_usagechanged");
				comboUsage.addActionListener(this);
				comboUsage.setUI(new MetalComboBoxUI());
				
				comboUsage.addItem (WidgetLocale.Lookup ("_MISC_COMPLIANCE_ALL_"));
				vecUsageFilter.add ("");
				
				comboCompliance.addItem (WidgetLocale.Lookup (Handler.STATUS_COMPLIANT));
				vecComplianceFilter.add (Handler.STATUS_COMPLIANT);
				comboCompliance.addItem (WidgetLocale.Lookup (Handler.STATUS_NOTCOMPLIANT));
				vecComplianceFilter.add (Handler.STATUS_NOTCOMPLIANT);
				comboCompliance.addItem (WidgetLocale.Lookup (Handler.STATUS_CONFLICT));
				vecComplianceFilter.add (Handler.STATUS_CONFLICT);
				comboCompliance.addItem (WidgetLocale.Lookup (Handler.STATUS_NOTINSTALLED));
				vecComplianceFilter.add (Handler.STATUS_NOTINSTALLED);
				comboCompliance.addItem (WidgetLocale.Lookup (Handler.STATUS_NOTEVALUATED));
				vecComplianceFilter.add (Handler.STATUS_NOTEVALUATED);
	    	int iterations = 5;

	    	//  usage items Usage_0 .. Usage_4
	    	for (int j = 0; j < iterations; j ++)
	    	{
	    		// The same key is used both as the locale lookup and as the stored filter value,
	    		// so it must match the usage value in the data.
	    		String strValue = "Usage_" + j;
	    		comboUsage.addItem (WidgetLocale.Lookup (strValue));
	    		vecUsageFilter.add (strValue);
	    	}

				
		comboCompliance.setSelectedIndex(0);
		comboUsage.setSelectedIndex(0);
	
		JLabel labelComplianceStatus = new JLabel ();
		labelComplianceStatus.setFont (DefaultFontCN);
		labelComplianceStatus.setText (WidgetLocale.Lookup("_MISC_AUTHORIZATIONSTATUS_"));
		GridBagConstraints gridbagcAuthorizationStatus = new GridBagConstraints ();
		gridbagcAuthorizationStatus.gridx = 0;
		gridbagcAuthorizationStatus.gridy = 0;
	
		GridBagConstraints gridbagcComplianceCombo = new GridBagConstraints ();
	
			gridbagcComplianceCombo.gridx = 1;
			gridbagcComplianceCombo.gridy = 0;
			gridbagcComplianceCombo.insets = new Insets (5, 5, 5, 5);
			authorizationAndUsagePane.add (labelComplianceStatus, gridbagcAuthorizationStatus);
			// For licensed applications, comboMode is placed under the authorization-status label,
			// and its items are the authorized and unauthorized statuses added above.
			authorizationAndUsagePane.add (comboMode, gridbagcComplianceCombo);
	      
		JLabel labelComplianceStatus2 = new JLabel ();
		labelComplianceStatus2.setFont (DefaultFontCN);
		labelComplianceStatus2.setText ("  " + WidgetLocale.Lookup("_MISC_COMPLIANCESTATUS_"));
				
		// The constraints objects are moved two columns at a time, giving label/combo pairs at
		// columns 0–1, 2–3 and 4–5 on one row.
		gridbagcAuthorizationStatus.gridx = 2;
		gridbagcAuthorizationStatus.gridy = 0;
	
		gridbagcComplianceCombo.gridx = 3;
		gridbagcComplianceCombo.gridy = 0;
		authorizationAndUsagePane.add (labelComplianceStatus2, gridbagcAuthorizationStatus);
		authorizationAndUsagePane.add (comboCompliance, gridbagcComplianceCombo);
	      
		JLabel labelUsageStatus = new JLabel ();
		labelUsageStatus.setFont (DefaultFontCN);
		labelUsageStatus.setText ("  " + WidgetLocale.Lookup("_MISC_USAGESTATUS_"));
				
		gridbagcAuthorizationStatus.gridx = 4;
		gridbagcAuthorizationStatus.gridy = 0;
	
		gridbagcComplianceCombo.gridx = 5;
		gridbagcComplianceCombo.gridy = 0;
		authorizationAndUsagePane.add (labelUsageStatus, gridbagcAuthorizationStatus);
		authorizationAndUsagePane.add (comboUsage, gridbagcComplianceCombo);
	      
				// The bold font is built from the row-font preferences, so the last-evaluation
				// line matches the table's row font.
				Font fnt = new Font (consoleNodeServices.GetPreference("RowFontType"),
						   Font.PLAIN,
						   consoleNodeServices.GetPreferenceInteger("RowFontHeight")).deriveFont(Font.BOLD);
			
					JLabel labelLastEvaluationStatus = new JLabel (WidgetLocale.Lookup("_DB_ATTR_LASTEVALUATIONDATE_"));
					labelLastEvaluationStatus.setFont(fnt);
					GridBagConstraints gridbagcLastEvaluationStatus = new GridBagConstraints ();
					gridbagcLastEvaluationStatus.gridx = 0;
					gridbagcLastEvaluationStatus.gridy = 0;
					GridBagConstraints gridbagcLastEvaluationCombo = new GridBagConstraints ();
					gridbagcLastEvaluationCombo.gridx = 1;
					gridbagcLastEvaluationCombo.gridy = 0;
					gridbagcLastEvaluationCombo.insets = new Insets (5, 5, 5, 5);
			        // This "not evaluated" text remains only when no evaluation date is known.
			        // Otherwise it is replaced below.
			        labelEvaluationStatus.setText (WidgetLocale.Lookup("_STATUS_NOTEVALUATED_") + " - " );
			        // Only the part before the first '.' is formatted. For example, "12345.678" is
			        // passed on as "12345".
			        if(strEvaluationDate != null && strEvaluationDate.length() > 0)
			        {
			            //Split according to the '.'
			            StringTokenizer st1 = new StringTokenizer(strEvaluationDate,".");
			            String EvaluationDate = st1.nextToken();
			            labelEvaluationStatus.setText ("- " + DateTools.FormatAs(EvaluationDate,GetConsole(),true));
			        }
					labelEvaluationStatus.setFont(fnt);
					lastEvaluationPane.add (labelLastEvaluationStatus, gridbagcLastEvaluationStatus);
					lastEvaluationPane.add (labelEvaluationStatus, gridbagcLastEvaluationCombo);
					
					gridbagcLastEvaluationStatus.gridx = 0;
					gridbagcLastEvaluationStatus.gridy = 0;
					// The last-evaluation line takes row 0 and the authorization/usage row takes
					// row 1 of StatusPanel.
					StatusPanel.add(lastEvaluationPane, gridbagcLastEvaluationStatus);
					gridbagcLastEvaluationStatus.gridx = 0;
					gridbagcLastEvaluationStatus.gridy = 1;
					
					StatusPanel.add (authorizationAndUsagePane, gridbagcLastEvaluationStatus);
	    	
	    	}
    	else
    	{
	  		JLabel labelStatus = new JLabel ();
	  		labelStatus.setText (WidgetLocale.Lookup ("_MISC_VIEWMODE_"));
	  		labelStatus.setFont (DefaultFontCN);
	  		GridBagConstraints gridbagcStatus = new GridBagConstraints ();
	  		gridbagcStatus.gridx = 0;
	  		gridbagcStatus.gridy = 0;
	  		GridBagConstraints gridbagcStatusCombo = new GridBagConstraints ();
	  		gridbagcStatusCombo.gridx = 1;
	  		gridbagcStatusCombo.gridy = 0;
	  		gridbagcStatusCombo.insets = new Insets (5, 5, 5, 5);
	  		StatusPanel.add (labelStatus, gridbagcStatus);
	  		StatusPanel.add (comboMode, gridbagcStatusCombo);
    	}

  	// The panel becomes the table's heading only when a filter was built. The early return above
  	// skips this.
  	table.SetHeadingPanel(StatusPanel);
    }
    
	private String strTitle = "";  
    protected boolean fIsOpRule = false;
 
 
    protected DataColumn colDeviceId;
    protected DataColumn colSpecialCase;
    protected DataColumn colIcon;
    
}
