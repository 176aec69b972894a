/*
 * Runs a multi-page wizard that creates an asset discovery scan job and links it to a scanner
 * device, a scan configuration, target lists and a schedule. The automatic path saves a
 * timestamped job and links it to shared default objects. The configurable path walks through
 * pages that ManageSteps, NextClicked and PreviousClicked show or hide by panel name. The job,
 * configuration and target list pages are built up front and keep their object ids in fields.
 * Finish or Scan Now links the chosen objects and destroys the unused pre-built ones, while Cancel
 * destroys any non-zero ids. Radio-button selections and flags such as fUseExistingScanConfig hold
 * the state the handlers read.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.datatable.DataTableVMTargetList;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneRIScanJobGroupCN;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Wizard dialog built on WizardBase. Every page is added once in addPages and then shown or hidden
 * with ManageStepPage, so the step numbers used in PreviousClicked depend on which
 * capability-gated pages exist. The object id fields start at 0, which the handlers treat as
 * nothing to link or destroy.
 */
public class AssetDiscoveryWizardPopup extends WizardBase {

	/**
	 * it is the scanner device id, with 0 meaning none was given. i is stored as iType.
	 * itScanjobFolder is the job folder the wizard was opened from, with 0 for none.
	 * vecManagedDevices is searched for the master device id. Everything the page builders read
	 * must be set before CreateAndPlaceObjects runs.
	 */
	public AssetDiscoveryWizardPopup (	Integer it,
										int i,
										Integer itScanjobFolder,
										ConsoleNodeServices ccn, 
										Vector vecManagedDevices)
	{
		super (	WidgetLocale.Lookup ("_WINTITLE_RISCANCREATE_POPUP_"), 
				ccn, 
				"wizard/assetdiscovery.png",
				"_RIWizard_");
		iScannerId = it;
		// With no scanner given, the master becomes the scanner only if it appears among the
		// managed devices. Otherwise the automatic and master-scanner options both start disabled,
		// which addDiscoveryTypeStep and addConfigurableStep read.
		if ( iScannerId.intValue()==0 )
		{
			int iMasterID = ccn.GetMasterId();
			// indexOf autoboxes the int id to an Integer and matches with equals, so a match needs
			// the vector to hold Integer ids.
			if( vecManagedDevices.indexOf( iMasterID) !=-1 )
				iScannerId = iMasterID;
			else
			{
				fAutomatic=false;
				fMasterScanner=false;
			}
		}
		iType = i;
		iScanJobFolder = itScanjobFolder;
		POPUP_MINIMUM_SIZE_X = 650;
		POPUP_MINIMUM_SIZE_Y = 642;

		// The agent proxy and both capability flags must be set before CreateAndPlaceObjects. The
		// page builders call agent actions, and addPages adds the configuration creation and
		// target list member pages only when the matching capability is granted.
		agent = GetConsole().GetAgentProxy();
		fManageTargetList = CheckCapabilitiesRights.CheckCapability (ccn, Handler.DB_CAPABILITY_TARGETLISTMANAGE);
		fManageScanConfig = CheckCapabilitiesRights.CheckCapability (ccn, Handler.DB_CAPABILITY_RISCANCONFIGMANAGE);
		// Starts with the Cancel/Next set; keyPressed and NextClicked read the strButtonType that
		// SwitchButtons records.
		SwitchButtons (CANCEL_NEXT_BTNS);
		CreateAndPlaceObjects ();
		pack();
		// The override below enables Next after the base setup, so the first page can advance.
		FinishInitialisation ();
		CenterWindow ();
	}

	/**
	 * Adds every page in a fixed order that sets the step numbers: discovery type 1, automatic 2,
	 * configurable 3, scanner 4, job 5 and select configuration 6. With the configuration
	 * capability, creation 7 and protocols 8 follow. Then come the target list selection, the
	 * member page with the target list capability, and the schedule page last. The order is also
	 * required because later builders read fields set by earlier ones, such as the configurable
	 * page's radio buttons and the creation pages' ids.
	 */
	protected void addPages ()
	{
		AddPage ( addDiscoveryTypeStep (),
				  "_ADW_STEP_DISCOVERYTYPE_", 
				  "inventory/adisc_wizard_type");
		AddPage ( addAutomaticScanStep (),
				  "_ADW_STEP_AUTOMATICSCAN_",
				  "inventory/adisc_wizard_autoscan");
		// Must come before addSelectScanConfiguration and addSelectTargetListStep, which change
		// the radio buttons and check boxes created here when their tables come back empty.
		AddPage ( addConfigurableStep (),
				  "_ADW_STEP_COFIGURABLESCAN_",
				  "inventory/adisc_wizard_config");
		
	    AddPage ( addChooseScannerStep (),
					"_VMW_STEP_CHOOSE_SCANNER_",
					"inventory/adisc_wizard_scanner");

		// Stores iScanJobId, which the schedule page needs when it relates the scanner to the job.
		AddPage ( addCreateScanJobStep (),
					"_VMW_STEP_SCANJOB_",
					"inventory/adisc_wizard_scan");
		AddPage ( addSelectScanConfiguration (),
					"_VMW_STEP_SELECTSCANCONFIG_",
					"inventory/adisc_wizard_scanconfselection");		
		// Without the configuration capability neither the creation page nor the protocol page
		// exists. scanConfigCreation and scanConfigActiveProtocolPropertiesPopup then stay null,
		// and PreviousClicked steps back by smaller amounts.
		if( fManageScanConfig)
		{
			AddPage ( addCreateScanConfigurationStep (),
					"_VMW_STEP_SCANCONFIG_", 
					"inventory/adisc_wizard_scanconf");
			AddPage ( addSelectActiveProtocolStep (),
						"_ADW_STEP_SELECT_ACTIVE_PROT_", 
						"inventory/adisc_wizard_protocols");
		}
		AddPage ( addSelectTargetListStep (),
					"_VMW_STEP_SELECTTARGETLIST_",
					"inventory/adisc_wizard_targetlist");
		// Without the target list capability the member page is absent and targetListCreation and
		// tableMembers stay null; most callers guard with fManageTargetList or a null check.
		if( fManageTargetList )
			AddPage ( addCreateTargetListAndAddMemberStep (),
					"_VMW_STEP_CREATE_TARGET_LIST_AND_MEMBER_", 
					"inventory/adisc_wizard_targetlistconf");
		
		// Built last, so that iScanJobId and iScannerId are known when it creates the scanner
		// relation and looks up the assignment id.
		AddPage ( addScheduleScanJobStep (),
					"_VMW_STEP_SCHEDULE_",
					"inventory/adisc_wizard_schedule");
		
		// ManageSteps hides the pages the current radio choices exclude. The automatic button is
		// then reselected only if it is still enabled, since the discovery type page may have
		// disabled it.
		ManageSteps ();
		automaticButton.setSelected(fAutomatic && automaticButton.isEnabled());
	}

	protected void CreateAndPlaceObjects ()
	{
		addPages ();
	}

	/**
	 * Enter in a text field or text area is swallowed, so typing a name or a login never advances
	 * the wizard. Elsewhere, Enter calls NextClicked only while the Cancel/Next or Scan Now set is
	 * shown. Every other key, and Enter under any other button set, goes to the base handler.
	 */
	public void keyPressed (KeyEvent ke)
	{
		if(	((ke.getSource () instanceof JTextField) && ke.getKeyCode ()==KeyEvent.VK_ENTER) ||
			((ke.getSource () instanceof JTextArea) && ke.getKeyCode ()==KeyEvent.VK_ENTER))
			return;
		if( ke.getKeyCode()==KeyEvent.VK_ENTER  && (strButtonType.equals (CANCEL_NEXT_BTNS) || strButtonType.equals (CANCEL_PREV_SCAN_BTNS)))
		    this.NextClicked();
		else
			super.keyPressed(ke);
	}
	
	/**
	 * Completes the automatic path in one click. It saves the job under a generated name, then
	 * finds or creates a default scan configuration and target list, falling back to per-user
	 * copies when the shared ones are not readable. It links both to the job, shows the
	 * confirmation popup and closes. If neither a usable default nor the right to create one
	 * exists, it returns to the type page with automatic disabled, or cancels when no objects of
	 * that type exist.
	 */
	protected void ScanNowClicked ()
	{

		// A schedule that fails validation stops here with nothing saved and the wizard left open.
		if( !scheduledPopup.Validate() )
			return;
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		// The name is the localized prefix, an underscore and the current time formatted as
		// yyyy-MM-dd_HH-mm-ss, so it changes once per second. strScanName is later used to select
		// the job in the console tree.
		strScanName = WidgetLocale.Lookup ("_AUTOMATIC_MASTER_RISCANJOB_") + "_"+sdf.format(cal.getTime());
		scanJobCreation.SetObjectName(strScanName);
		// A failed save returns with the wizard open; fCreateScanJob is set only after the save
		// succeeds.
		if( !scanJobCreation.SaveAttributes() )
			return;
		fCreateScanJob=true;
		// A parent id of 0 means the job has no folder. A failed parent relation does not abort:
		// it sets fLostAndFound, and an information message is shown after the confirmation popup.
		if (scanJobCreation.GetParentId().intValue() != 0)
			if (! scanJobCreation.CreateParentRelation ())
				fLostAndFound = true;
		// Looks up the shared default configuration by its localized name; an id of 0 means it
		// does not exist.
		iAutomaticScanConfigId =ObjectTools.GetObjectId(WidgetLocale.Lookup ("_AUTOMATIC_MASTER_RISCANCONFIGURATION_"), Handler.OBJECTTYPE_RISCANCONFIGURATION,GetConsole());
		if( iAutomaticScanConfigId.intValue() !=0)
		{
			// The shared configuration exists but the user cannot read it, so a per-user copy is
			// looked up. Its name is the shared name, an underscore and the current user name, for
			// example the shared name followed by _operator for a user named operator.
			if( !ObjectTools.CheckAdminAccess( iAutomaticScanConfigId, Handler.OBJECTTYPE_RISCANCONFIGURATION, GetConsole (), Handler.CAPOPERATION_READ))
			{
				// A readable per-user copy, like a readable shared one, is reused and sets
				// fDefaultScan. The credential step below then opens a fresh parameters popup on
				// that configuration instead of using the one built for the new configuration.
				iAutomaticScanConfigId =ObjectTools.GetObjectId(WidgetLocale.Lookup ("_AUTOMATIC_MASTER_RISCANCONFIGURATION_") +"_"+GetConsole().GetCurrentUser(), Handler.OBJECTTYPE_RISCANCONFIGURATION,GetConsole());
				if( iAutomaticScanConfigId.intValue() ==0)
				{
					// Neither copy exists. The pre-built configuration page object is renamed to
					// the per-user name and saved, which needs the configuration capability;
					// without it, automatic mode is given up.
					if( fManageScanConfig)
					{
						scanConfigCreation.SetObjectName(WidgetLocale.Lookup ("_AUTOMATIC_MASTER_RISCANCONFIGURATION_") +"_"+GetConsole().GetCurrentUser());
						if( !scanConfigCreation.SaveAttributes())
							return;
						// iScanConfigId is the id the configuration page reported when it was
						// built, so after the save it becomes the default. fCreateScanConfig keeps
						// that object from being destroyed further down.
						iAutomaticScanConfigId=iScanConfigId;
						if (! scanConfigCreation.CreateParentRelation ())
							fLostAndFound = true;
						fCreateScanConfig=true;
					}
					else
						fAutomatic= false;
				}
				else
					fDefaultScan=true;
			}
			else
				fDefaultScan=true;
		}
		else
		{
			// No shared configuration exists at all, so the pre-built configuration is saved under
			// the shared name itself, provided the user holds the configuration capability.
			if( fManageScanConfig)
			{
				scanConfigCreation.SetObjectName(WidgetLocale.Lookup ("_AUTOMATIC_MASTER_RISCANCONFIGURATION_"));
				if( !scanConfigCreation.SaveAttributes())
						return;
				iAutomaticScanConfigId=iScanConfigId;
				if (! scanConfigCreation.CreateParentRelation ())
					fLostAndFound = true;
				fCreateScanConfig=true;
			}
			else
				fAutomatic= false;
		}
		
		// Automatic mode is impossible without a configuration. When configurations exist, the
		// user goes back to the type page with automatic disabled and configurable selected. When
		// none exist the wizard is cancelled, which destroys the pre-built objects, including the
		// job just saved.
		if(!fAutomatic)
		{
			if(	tableScanConfig.GetRowCount()>0)
			{
				OptionPane.ShowMessageDialog(GetConsole(), 
					  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_WARNING_"),
					  WidgetLocale.Lookup("_AUTOMATICRISCAN_NOTAVAILABLE_SCANCONFIG_"),
					  OptionPane.WARNING_MESSAGE);
				// Called while the automatic page is current, so it re-shows the discovery type
				// page, restores step 1 and brings back the Cancel/Next buttons.
				PreviousClicked();
				automaticButton.setSelected(false);
				automaticButton.setEnabled(false);
				configurableButton.setSelected(true);
			}
			else
			{
				OptionPane.ShowMessageDialog(GetConsole(), 
						WidgetLocale.Lookup ("_MESSAGEBOXTITLE_WARNING_"),
						WidgetLocale.Lookup("_RISCAN_IMPOSSIBLE_SCANCONFIG_"),
						OptionPane.WARNING_MESSAGE);
				CancelClicked ();
			}
			return;
		}
		// Same search order for the target list: the shared name, then a per-user copy when the
		// shared list is unreadable, then saving the pre-built target list page object under the
		// missing name.
		iAutomaticTargetListId =ObjectTools.GetObjectId(WidgetLocale.Lookup ("_AUTOMATIC_MASTER_TARGET_"), Handler.OBJECTTYPE_TARGETLIST,GetConsole());
		if( iAutomaticTargetListId.intValue()!= 0)
		{
			if( !ObjectTools.CheckAdminAccess( iAutomaticTargetListId, Handler.OBJECTTYPE_TARGETLIST, GetConsole (), Handler.CAPOPERATION_READ))
			{
				iAutomaticTargetListId =ObjectTools.GetObjectId(WidgetLocale.Lookup ("_AUTOMATIC_MASTER_TARGET_")+"_"+GetConsole().GetCurrentUser(), Handler.OBJECTTYPE_TARGETLIST,GetConsole());
				if( iAutomaticTargetListId.intValue() == 0)
				{
					if( fManageTargetList)
					{
						targetListCreation.SetObjectName( WidgetLocale.Lookup ("_AUTOMATIC_MASTER_TARGET_")+"_"+GetConsole().GetCurrentUser());
						if( !targetListCreation.SaveAttributes())
							return;
						iAutomaticTargetListId=iTargetListId;
						if (! targetListCreation.CreateParentRelation ())
							fLostAndFound = true;
						fCreateTargetList=true;
					}
					else
						fAutomatic= false;
				}
				else
					fDefaultTarget=true;
			}
			else
			{
				// The shared list is readable and is reused. The scanner's network range is
				// requested against it, and on success the first returned assignment id is kept in
				// iAssignTargetId. A non-zero agent result shows an invalid-address error but does
				// not stop the scan.
				fDefaultTarget=true;
				Hashtable htParams = new Hashtable ();
				htParams.put (Handler.DB_PARAM_DEVICEID,iScannerId);
				htParams.put (Handler.DB_PARAM_OBJECTID,iAutomaticTargetListId);
				if (agent.PerformAction (Handler.DB_ACTNAME_GETDEVICENETWORKRANGE, htParams))
				{
					int iLatestResult= agent.GetLatestResult ();
					if (iLatestResult != 0)
					{
						OptionPane.ShowMessageDialog(GetConsole (), 
												     WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
												     WidgetLocale.Lookup("_MESSAGEBOX_INVALIDADDRESS_"),
												     OptionPane.ERROR_MESSAGE);
					}
					else
					{
						Vector vecAssignId= agent.GetFieldAsVector (Handler.DB_PARAM_ASSIGNID);
						if (vecAssignId!= null)
						{
							// Only the first assignment id in the returned vector is kept.
							iAssignTargetId=(Integer)vecAssignId.elementAt(0);
						}
					}
				}
			}
		}
		else
		{
			// No shared list exists, so the pre-built list is saved under the shared name when the
			// target list capability allows; otherwise automatic mode is given up.
			if( fManageTargetList)
			{
				targetListCreation.SetObjectName( WidgetLocale.Lookup ("_AUTOMATIC_MASTER_TARGET_"));
				if( !targetListCreation.SaveAttributes())
					return;
				iAutomaticTargetListId=iTargetListId;
				if (! targetListCreation.CreateParentRelation ())
					fLostAndFound = true;
				fCreateTargetList=true;
			}
			else
				fAutomatic= false;
		}
		// Same fallback as for the configuration, keyed on whether any target lists exist; here
		// the page change happens before the warning is shown.
		if(!fAutomatic)
		{
			if(	tableTargetList.GetRowCount()>0)
			{
				PreviousClicked();
				automaticButton.setSelected(false);
				automaticButton.setEnabled(false);
				configurableButton.setSelected(true);
				OptionPane.ShowMessageDialog(GetConsole(), 
					  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_WARNING_"),
					  WidgetLocale.Lookup("_AUTOMATICRISCAN_NOTAVAILABLE_TARGETLIST_"),
					  OptionPane.WARNING_MESSAGE);
			}
			else
			{
				OptionPane.ShowMessageDialog(GetConsole(), 
					  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_WARNING_"),
					  WidgetLocale.Lookup("_RISCAN_IMPOSSIBLE_TARGETLIST_"),
					  OptionPane.WARNING_MESSAGE);
				CancelClicked ();
			}
			return;
		}
		// The pre-built configuration is destroyed unless it was saved as a default above; a
		// destroy failure is only printed to standard output.
		if( !fCreateScanConfig )
		{
			int iLatestResult = ObjectTools.DestroyObject (iScanConfigId, Handler.OBJECTTYPE_RISCANCONFIGURATION, GetConsole ());
			if (iLatestResult != 0)
				System.out.println ("Error delete scanconfig = " + WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"));
		}
		// Credentials apply when the login or the password is non-empty. For a reused default, a
		// new parameters popup is opened on that configuration's id. Otherwise the popup already
		// bound to iScanConfigId, now the default, receives them. OkClicked is then called as if
		// the user had confirmed the popup.
		if( !((fieldLogin.getText ().length () == 0) && (fieldPassword.getText ().length () == 0)))
		{
			if(fDefaultScan)
				scanConfigActiveProtocolPropertiesPopup = new RIScanConfigParamsPopup (GetConsole(), iAutomaticScanConfigId, "Protocol");
			scanConfigActiveProtocolPropertiesPopup.AddSMBCredentials(fieldLogin.getText (),fieldPassword.getText ());
			scanConfigActiveProtocolPropertiesPopup.OkClicked();
		}
		// Likewise, the pre-built target list is destroyed unless it became the default list.
		if ( (!fCreateTargetList) )
		{
			int iLatestResult = ObjectTools.DestroyObject (iTargetListId, Handler.OBJECTTYPE_TARGETLIST, GetConsole ());
			if (iLatestResult != 0)
				System.out.println ("Error delete targetlist = " + WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"));
		}
		
		// Links the default configuration and then the default target list to the job. Each
		// failure shows the localized message for its code, and the method carries on.
		int iLatestResult = ObjectTools.CreateRelation (iAutomaticScanConfigId,
	     									Handler.OBJECTTYPE_RISCANCONFIGURATION,
	     									Handler.OBJECTTYPE_RISCANJOB,
	     									iScanJobId,
	     									Handler.DB_RELATION_RISCANJOBCONFIG,
							     			this.GetConsole ());
		
		if (iLatestResult != 0)
			OptionPane.ShowMessageDialog (GetConsole (), 
					  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
					  WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"),
					  OptionPane.ERROR_MESSAGE);
		
		iLatestResult = ObjectTools.CreateRelation (iAutomaticTargetListId,
	     									Handler.OBJECTTYPE_TARGETLIST,
	     									Handler.OBJECTTYPE_RISCANJOB,
	     									iScanJobId,
	     									Handler.DB_RELATION_RISCANJOBTARGETLIST,
							     			this.GetConsole ());
		if (iLatestResult != 0)
			OptionPane.ShowMessageDialog (GetConsole (), 
					  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
					  WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"),
					  OptionPane.ERROR_MESSAGE);
		
		// When the wizard was opened on a job folder, the selected console node is cast to the job
		// group node and its children table reloaded so the new job appears. This relies on that
		// node still being the selected one.
		if( iScanJobFolder.intValue() != 0)
		{
		    ((OneRIScanJobGroupCN) GetConsole ().GetSelectedConsoleNode ()).GetChildrenTable().Reload();	
		}		
		
		// fScheduleJob is set to true only here and in FinishClicked, and only from the
		// job-scheduling capability.
		if (CheckCapabilitiesRights.CheckCapability (GetConsole(), Handler.DB_CAPABILITY_RISCANJOBSCHEDULE))
			fScheduleJob=true;

		String strMsgActivate="";
		// The else belongs to the inner if, so without scheduling rights the message stays empty.
		// With them, automatic mode gets the go-to message and any other mode gets the activate
		// message.
		if (fScheduleJob )
		if( automaticButton.isSelected())
		  strMsgActivate= WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_SCANJOB_GOTO_");
		else
		  strMsgActivate= WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_SCANJOB_ACTIVATE_");

		// Confirmation popup with overridden handlers. Yes activates the job when scheduling is
		// allowed or in automatic mode, No activates it only in automatic mode, and both end in
		// GoToObjects.
		RIScanWizardConfirmPopup wizardConfirm = new RIScanWizardConfirmPopup (	WidgetLocale.Lookup ("_MESSAGEBOXTITLE_CONFIRMATION_"),
				  																strMsgActivate,
				  																PopupBase.YES_NO_BUTTONS, 
				  																this.GetConsole())
		{
			public void OkClicked()
			{
				if ( fScheduleJob || automaticButton.isSelected())
				{
					ActivateJob();
					// In automatic mode the go-to check box is forced on, so GoToObjects navigates
					// to the job.
					if( automaticButton.isSelected())
					    this.GetGoToScan().setSelected(true);
				}
				GoToObjects();
			}

			protected void GoToObjects ()
			{
				// Builds the tree path from the first row's path through the localized asset
				// discovery and scanners nodes, the master device name and the scheduled jobs
				// node. That node is selected and its pane refreshed first, so its children exist
				// before the job name is appended and selected.
				if( GetGoToScan() != null && GetGoToScan().isSelected())
				{			
					TreePath path = null;
					path = GetConsole ().GetJTree ().getPathForRow (0)
					.pathByAddingChild (WidgetLocale.Lookup ("_NODENAME_ASSETDISCOVERY_"))
					.pathByAddingChild (WidgetLocale.Lookup ("_NODENAME_RISCANNERS_"))
					.pathByAddingChild (GetConsole ().GetMasterName ())
					.pathByAddingChild (WidgetLocale.Lookup ("_NODENAME_SCHEDULEDJOBS_"));
					GetConsole ().SelectPath (path);
					GetConsole ().RefreshCurrentlySelectedPane ();
					if (strScanName != null && !"".equals(strScanName))
						path = path.pathByAddingChild (strScanName);
					GetConsole ().SelectPath (path);	
					GetConsole ().GetSelectedConsoleNode ().TabSelected();
				}
				// Closes the popup whether or not navigation ran.
				CloseWindow();
			}

			public void CancelClicked()
			{
				if ( automaticButton.isSelected())
					ActivateJob();
				GoToObjects();
			}
		};
		// The lost-and-found notice and CloseWindow follow once this call returns.
		wizardConfirm.setVisible (true);	

		if (fLostAndFound)
			OptionPane.ShowMessageDialog(GetConsole(), 
					  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_INFORMATION_"),
					  WidgetLocale.Lookup("_MESSAGEBOX_LOSTANDFOUND_"),
					  OptionPane.INFORMATION_MESSAGE);
		
		CloseWindow ();
	}

	/**
	 * Routes button commands. Scan Now sets iClose to 1 before running ScanNowClicked. The balloon
	 * toggle lets the base class handle the event, then copies fDisplayBalloonTips to the creation
	 * pages' property popups and to the balloon tips listed below. Other commands go to the base
	 * class.
	 */
	public void actionPerformed (ActionEvent ae)
	{
		String strActionName = ae.getActionCommand ();
		if (strActionName.equals (EVENT_SCANNOW))
		{
			iClose = 1;
			ScanNowClicked ();
		}
		else if (strActionName.equals (EVENT_SHOW_HIDE_BALLOONTIPS))
		{
			super.actionPerformed(ae);
			scanJobCreation.GetPropertiesPopup().SetBalloonTipsDisplayMode(fDisplayBalloonTips);
			// The configuration and target list pages exist only with their capabilities, hence
			// the null checks; the job page always exists.
			if (scanConfigCreation != null)
				scanConfigCreation.GetPropertiesPopup().SetBalloonTipsDisplayMode(fDisplayBalloonTips);
			if (targetListCreation != null)
				targetListCreation.GetPropertiesPopup().SetBalloonTipsDisplayMode(fDisplayBalloonTips);
			automaticButtonBalloon.SetVisible(fDisplayBalloonTips);
			configurableButtonBalloon.SetVisible(fDisplayBalloonTips);
			masterButtonBalloon.SetVisible(fDisplayBalloonTips);
			otherScannerButtonBalloon.SetVisible(fDisplayBalloonTips);
			existingScanConfButtonBalloon.SetVisible(fDisplayBalloonTips);
			newScanConfButtonBalloon.SetVisible(fDisplayBalloonTips);
			sMBButtonBalloon.SetVisible(fDisplayBalloonTips);
			sSHButtonBalloon.SetVisible(fDisplayBalloonTips);
			sNMPButtonBalloon.SetVisible(fDisplayBalloonTips);
			sWMIButtonBalloon.SetVisible(fDisplayBalloonTips);
			sGSOAPButtonBalloon.SetVisible(fDisplayBalloonTips);
			existingTargetListButtonBalloon.SetVisible(fDisplayBalloonTips);
			newTargetListButtonBalloon.SetVisible(fDisplayBalloonTips);
			subnetButtonBalloon.SetVisible(fDisplayBalloonTips);
		}
		else
			super.actionPerformed (ae);
	}

	/**
	 * Completes the configurable path. After schedule validation and a check that a new target
	 * list has members, it gives the job its parent folder and links either the selected
	 * configuration or the new one. It then links either every selected existing list or the new
	 * list, reloads the folder view, shows the confirmation popup and an optional lost-and-found
	 * notice, and closes.
	 */
	protected void FinishClicked ()
	{
		if( !scheduledPopup.Validate() )
			return;
		// A new target list must have at least one member row; with existing lists the member
		// table is not read.
		if( !fUseExistingTargetList&& (tableMembers.GetRowCount () <= 0))
		{
			OptionPane.ShowMessageDialog(GetConsole(), 
										 WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
										 WidgetLocale.Lookup ("_ERROR_ADD_AT_LEAST_ONE_MEMBER_"),
										 OptionPane.ERROR_MESSAGE);
			return;
		}
		// Kept in a local because the confirmation popup's GoToObjects reads it to choose between
		// the search-based path and the direct tree path.
		Integer iScanJobParent=scanJobCreation.GetParentId();
		if (iScanJobParent.intValue() != 0)
			if (! scanJobCreation.CreateParentRelation ())
				fLostAndFound = true;
		int iLatestResult;
		// Reusing a configuration. The pre-built one, which exists only with the configuration
		// capability, is destroyed, and a failed destroy is only printed.
		if( fUseExistingScanConfig )
		{
			if( fManageScanConfig) 
			{
				 int iDestroyResult = ObjectTools.DestroyObject (iScanConfigId, Handler.OBJECTTYPE_RISCANCONFIGURATION, GetConsole ());
				 if (iDestroyResult != 0)
					System.out.println ("Error delete scanconfig = " + WidgetLocale.Lookup ("_ERRORCODE_" + iDestroyResult + "_"));
			}
			// The table is single-select, and NextClicked refuses to leave its page with nothing
			// selected, so element 0 of the selection is the chosen row. Its hidden id column
			// gives the configuration to link.
			int iSelectedRow = ((Integer) tableScanConfig.GetSelectedRows().get (0)).intValue ();
			iLatestResult = ObjectTools.CreateRelation ((Integer) colScanConfigId.GetAt (iSelectedRow),
					     									Handler.OBJECTTYPE_RISCANCONFIGURATION,
					     									Handler.OBJECTTYPE_RISCANJOB,
					     									iScanJobId,
					     									Handler.DB_RELATION_RISCANJOBCONFIG,
									     					this.GetConsole ());
			if (iLatestResult != 0)
				OptionPane.ShowMessageDialog (GetConsole (), 
						  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
						  WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"),
						  OptionPane.ERROR_MESSAGE);
		}
		else
		{
			// New configuration: first the parent relation, then OkClicked on the protocol popup
			// to commit the protocol choices, then the relation to the job.
			if (! scanConfigCreation.CreateParentRelation ())
				fLostAndFound = true;
			scanConfigActiveProtocolPropertiesPopup.OkClicked();
			iLatestResult = ObjectTools.CreateRelation (iScanConfigId,
					Handler.OBJECTTYPE_RISCANCONFIGURATION,
					Handler.OBJECTTYPE_RISCANJOB,
					iScanJobId,
					Handler.DB_RELATION_RISCANJOBCONFIG,
					this.GetConsole ());
			if (iLatestResult != 0)
				OptionPane.ShowMessageDialog (GetConsole (), 
						WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"),
						OptionPane.ERROR_MESSAGE);
		}

		// Existing target lists allow a multiple selection, and each selected list is linked. Each
		// relation's failure is reported as it occurs.
		if( fUseExistingTargetList )
		{
			// Reusing lists: the pre-built list, present only with the target list capability, is
			// destroyed first.
			if( fManageTargetList)
			{
				iLatestResult = ObjectTools.DestroyObject (iTargetListId, Handler.OBJECTTYPE_TARGETLIST, GetConsole ());
				if (iLatestResult != 0)
					System.out.println ("Error delete targetlist = " + WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"));
			}
			Vector vecRows = tableTargetList.GetSelectedRows();
			// Reset after the destroy so the shared check below this branch does not report the
			// destroy result again; relation failures are reported inside the loop.
			iLatestResult = 0;
			for (int i = 0; i < vecRows.size(); i++) {
				int iSelectedRow = ((Integer) vecRows.elementAt(i)).intValue();
				int iRelationResult = ObjectTools.CreateRelation ((Integer) colTargetListId.GetAt (iSelectedRow),
						Handler.OBJECTTYPE_TARGETLIST,
						Handler.OBJECTTYPE_RISCANJOB,
						iScanJobId,
						Handler.DB_RELATION_RISCANJOBTARGETLIST,
						this.GetConsole ());
				if (iRelationResult != 0)
					OptionPane.ShowMessageDialog (GetConsole (), 
							WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup ("_ERRORCODE_" + iRelationResult + "_"),
							OptionPane.ERROR_MESSAGE);
			}
		}

		else
		{
			// New list: it is saved first, and a failed save returns with the wizard open.
			if( !targetListCreation.SaveAttributes())
				return;
			fCreateTargetList=true;
			if (! targetListCreation.CreateParentRelation ())
				fLostAndFound = true;
			iLatestResult = ObjectTools.CreateRelation (iTargetListId,
					Handler.OBJECTTYPE_TARGETLIST,
					Handler.OBJECTTYPE_RISCANJOB,
					iScanJobId,
					Handler.DB_RELATION_RISCANJOBTARGETLIST,
					this.GetConsole ());
		}

		// Only the new-list branch can reach this with a non-zero code, since the existing-list
		// branch leaves it at 0.
		if (iLatestResult != 0)
			OptionPane.ShowMessageDialog (GetConsole (), 
										  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
										  WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"),
										  OptionPane.ERROR_MESSAGE);
		if( iScanJobFolder.intValue() != 0)
		{
		    ((OneRIScanJobGroupCN) GetConsole ().GetSelectedConsoleNode ()).GetChildrenTable().Reload();	
		}
		
		// Only with the scheduling capability does the popup below offer activation; otherwise its
		// message is empty.
		if (CheckCapabilitiesRights.CheckCapability (GetConsole(), Handler.DB_CAPABILITY_RISCANJOBSCHEDULE))
			fScheduleJob=true;
		
		RIScanWizardConfirmPopup wizardConfirm = new RIScanWizardConfirmPopup (	WidgetLocale.Lookup ("_MESSAGEBOXTITLE_CONFIRMATION_"),
																				fScheduleJob ? WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_SCANJOB_ACTIVATE_") : "",
																				PopupBase.YES_NO_BUTTONS,
																				this.GetConsole())
		{
			// Yes activates the job when scheduling is allowed; in every case it then navigates.
			public void OkClicked()
			{
				if (fScheduleJob)
					ActivateJob();
				GoToObjects();
			}

			protected void GoToObjects ()
			{
				// The scanner node in the path is the master device name, or the selected
				// scanner's name when the master option is not chosen.
				if( GetGoToScan() != null && GetGoToScan().isSelected())
				{
					String strPath = GetConsole().GetMasterName();
					if( !masterButton.isSelected() )
					{
						int iSelectedRow = ((Integer) tableScannerManager.GetSelectedRows().get (0)).intValue ();
						strPath = (String) colDeviceName.GetAt (iSelectedRow);
					}

					// When the job has a parent folder, its node names are found by searching for
					// the job name with IsHierarchy set. The first result's name value is then
					// taken, either as a vector or as a single string.
					if( iScanJobParent.intValue() !=0 )
				{
					Hashtable htFilterValues = new Hashtable ();
					htFilterValues.put (Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_RISCANJOB);
					htFilterValues.put (Handler.DB_PARAM_OBJECTNAME, strScanName);
					htFilterValues.put (Handler.DB_PARAM_QUERYOPERATOR, Handler.DB_QUERYOPERATOR_EQUAL);
					htFilterValues.put ("IsHierarchy", new Boolean (true));

					if (agent.PerformAction (Handler.DB_ACTNAME_OBJECT_SEARCH, htFilterValues))
					{
						int iLastestResult = agent.GetLatestResult ();
						Vector vecObjectNameValues = new Vector ();
						if (iLastestResult != 0)
						{
							System.out.println ("***** FAILED TO FIND OBJECT NODE *****");
							CloseWindow();
						}
						else
						{
							Vector vecValues = agent.GetFieldAsVector (Handler.DB_PARAM_VALUES);
							Vector vecParentIcons = agent.GetFieldAsVector (Handler.DB_PARAM_OBJECTSMALLICON);
							if (vecValues != null && vecParentIcons != null)
							{
								Hashtable htValues = (Hashtable) vecValues.elementAt (0);
									Object objName = htValues.get (Handler.DB_PARAM_OBJECTNAME);
									if (objName instanceof Vector)
										vecObjectNameValues = (Vector) htValues.get (Handler.DB_PARAM_OBJECTNAME);
									else
										vecObjectNameValues.add ((String) htValues.get (Handler.DB_PARAM_OBJECTNAME));
							}
							else
							{
								System.out.println ("Search failed for object " + strScanName + " of type " +  Handler.OBJECTTYPE_RISCANJOB);
								CloseWindow();
							}
						}
						
						// The array holds five fixed components plus the found names. For example,
						// two names give a seven-element path: root, asset discovery, scanners,
						// scanner, scheduled jobs, folder, job. If the search failed, the window
						// has already been closed and only the five fixed components are used.
						int iIndex = 0;
						int iSize = vecObjectNameValues.size();
						String[] paths = new String[iSize+5];
						
						// The root component is the string form of the tree's first-row node.
						paths[iIndex++] = GetConsole ().GetJTree ().getPathForRow (0).getPathComponent(0).toString();
						paths[iIndex++]= WidgetLocale.Lookup ("_NODENAME_ASSETDISCOVERY_");
						paths[iIndex++] =  WidgetLocale.Lookup ("_NODENAME_RISCANNERS_");
						paths[iIndex++] = strPath;
						paths[iIndex++]= WidgetLocale.Lookup ("_NODENAME_SCHEDULEDJOBS_");
						int iFirstIndex = iIndex;
						for( int i = iFirstIndex; i < iSize+iFirstIndex; i++)
						{
							 paths[i] =(String) vecObjectNameValues.elementAt(i-iFirstIndex);
						}
						TreePath path = new TreePath (paths);
						// The path is selected, the pane refreshed so it loads its children, then
						// the path is selected again and scrolled into view.
						GetConsole ().SelectPath (path);
						GetConsole ().RefreshCurrentlySelectedPane ();	
						GetConsole ().SelectPath (path);
						GetConsole ().ScrollPathToVisible();
					}
				}
				else
				{					
					// Without a parent folder the job sits directly under scheduled jobs, so the
					// path is built by appending node names. It uses the same select, refresh and
					// select sequence as the automatic path.
					TreePath path = null;
					path = GetConsole ().GetJTree ().getPathForRow (0)
					.pathByAddingChild (WidgetLocale.Lookup ("_NODENAME_ASSETDISCOVERY_"))
					.pathByAddingChild (WidgetLocale.Lookup ("_NODENAME_RISCANNERS_"))
					.pathByAddingChild (strPath)
					.pathByAddingChild (WidgetLocale.Lookup ("_NODENAME_SCHEDULEDJOBS_"));
					GetConsole ().SelectPath (path);
					GetConsole ().RefreshCurrentlySelectedPane ();
					if (strScanName != null && !"".equals(strScanName))
						path = path.pathByAddingChild (strScanName);
					GetConsole ().SelectPath (path);	
				}
			}
			// Closes the popup whether or not navigation ran.
			CloseWindow();
			}

			// No skips activation and only navigates.
			public void CancelClicked()
			{
				GoToObjects();
			}
		};
		wizardConfirm.setVisible (true);	
		
		if (fLostAndFound)
			OptionPane.ShowMessageDialog(GetConsole(), 
										 WidgetLocale.Lookup ("_MESSAGEBOXTITLE_INFORMATION_"),
										 WidgetLocale.Lookup("_MESSAGEBOX_LOSTANDFOUND_"),
										 OptionPane.INFORMATION_MESSAGE);
		
		CloseWindow ();
	}

	/**
	 * Sets the scanner job assignment's status to waiting and reads the agent's latest result. The
	 * already-active and waiting-to-be-sent codes each show an information message; other results
	 * show nothing. iScanJobAssignmentId is null when no scanner was related to the job.
	 */
	public void ActivateJob()
	{
		Hashtable htFieldsToModify = new Hashtable ();
		Hashtable htFieldsToModifyAttributes = new Hashtable ();
		htFieldsToModifyAttributes.put (Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING);
		ObjectTools.SetAttributes (iScanJobAssignmentId, Handler.OBJECTTYPE_RISCANNERJOBASSIGN, htFieldsToModifyAttributes, this.GetConsole ());
		int iLatestResult = agent.GetLatestResult ();
		if (iLatestResult == Handler.V64_ERROR_RULEALREADYACTIVE)
		{
			OptionPane.ShowMessageDialog (GetConsole (),
										  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_INFORMATION_"),
										  WidgetLocale.Lookup ("_MESSAGEBOX_OPRULE_RULEALREADYACTIVE_"),
										  OptionPane.INFORMATION_MESSAGE);
		}
		else if (iLatestResult == Handler.V64_ERROR_RULEWAITINGTOBESENT)
		{
			OptionPane.ShowMessageDialog (GetConsole (),
										  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_INFORMATION_"),
										  WidgetLocale.Lookup ("_MESSAGEBOX_OPRULE_ASSIGNMENTWAITING_"),
										  OptionPane.INFORMATION_MESSAGE);
		}	
	}
	/**
	 * Destroys, in turn, the pre-built job, configuration and target list whose ids are non-zero,
	 * printing failures, before passing on to the base class. fFromScanConfig skips this clean-up.
	 */
	protected void CancelClicked()
	{
		if( !fFromScanConfig)
		{
			if( iScanJobId.intValue()!=0)
			{
				int iLatestResult = ObjectTools.DestroyObject (iScanJobId, Handler.OBJECTTYPE_RISCANJOB, GetConsole ());
				if (iLatestResult != 0)
					System.out.println ("Error delete scanjob = " + WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"));
			}
			if( iScanConfigId.intValue()!=0)
			{
			int iLatestResult = ObjectTools.DestroyObject (iScanConfigId, Handler.OBJECTTYPE_RISCANCONFIGURATION, GetConsole ());
			if (iLatestResult != 0)
				System.out.println ("Error delete scanconfig = " + WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"));
			}
			if( iTargetListId.intValue() !=0)
			{
				int iLatestResult = ObjectTools.DestroyObject (iTargetListId, Handler.OBJECTTYPE_TARGETLIST, GetConsole ());
				if (iLatestResult != 0)
					System.out.println ("Error delete targetlist = " + WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"));
			}	
		}
		super.CancelClicked();	
	}
	/**
	 * Builds the scanner page: a sortable, single-select table of devices usable as scanners,
	 * filled by an agent device-listing action, with a toolbar to add or remove scanners.
	 * Selecting exactly one row enables Next, and a double-click advances while Next is enabled.
	 */
	private JPanel addChooseScannerStep ()
	{
		tableScannerManager = new DataTableSorting (null, GetConsole (), "PersistencyDefaultCN", false)
		{
			public Vector GetActionLayer (int iSelectedRow)
			{
				return null;
			}

			// Clears the rows and asks the agent for devices with the scanner property that the
			// user may assign. Each result becomes a row of name, address, OS, icon and id,
			// matching the column order added below. Nothing is added when the action fails or
			// returns no values.
			public void Reload ()
			{
				RemoveAllRows ();
				Vector vecDevices = new Vector ();
				
				Hashtable htParams = new Hashtable ();
				htParams.put (Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_RISCANNER);
				htParams.put (Handler.DB_PARAM_ASSIGNACCESS, new Boolean (true));
				if (agent.PerformAction (Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, htParams))
				{
					Vector vecValues = agent.GetFieldAsVector (Handler.DB_PARAM_VALUES);
					if (vecValues != null)
					{
						for (int i = 0; i < vecValues.size(); i++)
						{
							Hashtable htVlues = (Hashtable) vecValues.elementAt(i);
							Integer iObjectId = (Integer) htVlues.get (Handler.DB_PARAM_OBJECTID);
							String strDeviceName = (String) htVlues.get (Handler.DB_PARAM_OBJECTNAME);
							String strDeviceIcon = (String) htVlues.get (Handler.DB_PARAM_OBJECTSMALLICON);
							String strIpAddress = (String) htVlues.get (Handler.DB_PARAM_IPADDRESS);
							String strOperatingSystem = (String) htVlues.get (Handler.DB_PARAM_OPERATINGSYSTEM);
		
							Vector vecRow = new Vector ();
							vecRow.add (strDeviceName);
							vecRow.add (strIpAddress);
							vecRow.add (strOperatingSystem);
							vecRow.add (strDeviceIcon);
							vecRow.add (iObjectId);
		
							// Reload is first called after the outer field is assigned, so that
							// field refers to this same table.
							tableScannerManager.AddRow (vecRow);
						}
					}
				}
				super.Reload ();
			}	

			public void RowDoubleClicked (int iSelectedRow)
			{
				if (IsNextButtonEnabled ())
				{
				NextClicked();
				}
			}

			public void RowsSelected (Vector vecSelectedRows)
			{
				// Exactly one selected row enables Next and Remove. The null check is needed
				// because the first row selection is made before the remove button is created.
				if( vecSelectedRows.size() == 1)
				{
					SetNextButtonEnabled (true);
					if (null != removeDeviceButton)
						removeDeviceButton.setEnabled (true);
				}
				else
				{
					SetNextButtonEnabled (false);
					if (null != removeDeviceButton)
						removeDeviceButton.setEnabled (false);
				}
		    }
			
			// Row icons are loaded from the path stored in the hidden icon column.
			public ImageIcon GetRowIcon (int iSelectedRow)
			{
				return (IconTable.LoadImageIcon ((String) colDeviceIcon.GetAt (iSelectedRow)));
			}
			
		};

		// Three visible columns and two hidden ones, icon and device id, in the same order as the
		// row vectors built in Reload.
		colDeviceName = tableScannerManager.AddColumn (WidgetLocale.Lookup ("_COLNAME_DEVICENAME_"));
		tableScannerManager.AddColumn (WidgetLocale.Lookup ("_COLNAME_IPADDRESS_"));
		tableScannerManager.AddColumn (WidgetLocale.Lookup ("_COLNAME_OS_"));
		colDeviceIcon = tableScannerManager.AddHiddenColumn ("");
		colDeviceID = tableScannerManager.AddHiddenColumn ("");
		// Single-row selection, so NextClicked and removeDeviceButtonClicked read only element 0
		// of the selection.
		tableScannerManager.SetSelectabilityToSingleRow();
		tableScannerManager.Reload ();
		if( tableScannerManager.GetRowCount() > 0)
		tableScannerManager.SetRowSelectionInterval(0,0);
		// The add action opens the scanner picker and then reselects the first row, so Next and
		// Remove follow the reloaded table.
		Action actionAddDeviceClick = new AbstractAction (
				"",
				IconTable.LoadImageIcon ("device/client_plus.gif"))
		{
			public void actionPerformed (ActionEvent ae)
			{
				addDeviceButtonClicked (ae);
				if( tableScannerManager.GetRowCount() > 0)
					tableScannerManager.SetRowSelectionInterval(0,0);
			}
		};
		actionAddDeviceClick.putValue (Action.SHORT_DESCRIPTION, WidgetLocale.Lookup ("_TOOLTIP_ADDRISCANNER_"));
		addDeviceButton = new JButton (actionAddDeviceClick);
		addDeviceButton.setEnabled (true);

		Action actionDelDeviceClick_n = new AbstractAction (
				"",
				IconTable.LoadImageIcon ("device/client_minus.gif"))
		{
			public void actionPerformed (ActionEvent ae)
			{
				removeDeviceButtonClicked (ae);
			}
		};
		actionDelDeviceClick_n.putValue (Action.SHORT_DESCRIPTION, WidgetLocale.Lookup ("_TOOLTIP_DELRISCANNER_"));
		removeDeviceButton = new JButton (actionDelDeviceClick_n);

		// Remove starts enabled only when the table has rows.
		if( tableScannerManager.GetRowCount() > 0)
			removeDeviceButton.setEnabled (true);
		else
			removeDeviceButton.setEnabled (false);
		
		// Non-floating toolbar with the add and remove buttons, placed above the table.
		JToolBar buttonsToolBar = new JToolBar (JToolBar.HORIZONTAL);
		buttonsToolBar.setBorder (null);
		buttonsToolBar.setFloatable (false);
		buttonsToolBar.setMargin (new Insets (5, 5, 5, 5));
		buttonsToolBar.setRollover (true);
		buttonsToolBar.add (addDeviceButton);
		buttonsToolBar.add (removeDeviceButton);

		JPanel jpanelStep = new JPanel (new BorderLayout ());
		jpanelStep.setPreferredSize (new Dimension (100, 100));
		jpanelStep.setName (CHOOSE_SCANNER_STEP);
		jpanelStep.setBorder (BorderFactory.createEmptyBorder (20, 10, 10, 10));
		jpanelStep.add (buttonsToolBar, BorderLayout.NORTH);
		tableScannerManager.GetWidget ().setPreferredSize (new Dimension (200, 300));
		jpanelStep.add (tableScannerManager.GetWidget (), BorderLayout.CENTER);
		return jpanelStep;
	}

	/**
	 * Builds the job page with the general audit and notes fields hidden, passing iScannerId to
	 * it. The object id it reports is kept in iScanJobId for every later relation and for Cancel.
	 */
	private JPanel addCreateScanJobStep ()
	{
		Vector vecFieldsToNotShow = new Vector ();	//hide general fields
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_CREATEDBY);
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_CREATETIME);
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY);
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME);
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_NOTES);

		scanJobCreation = new WizardObjectPage (Handler.OBJECTTYPE_RISCANJOB, Handler.OBJECTTYPE_RISCANJOB_FOLDER,
												vecFieldsToNotShow, GetConsole (), "_TOOLTIP_SELECTPARENT_",
												"_DB_NEW_RISCANJOB_", "_DB_NEW_RISCANJOBFOLDER_", iScannerId);
		iScanJobId = scanJobCreation.GetObjectId();
		// The name is the key that ManageStepPage and NextClicked use to find this page.
		scanJobCreation.setName("CREATE_SCANJOB_PANE");
		return scanJobCreation;
	}

	/**
	 * Same pattern for the scan configuration. addSelectActiveProtocolStep binds its parameters
	 * popup to the iScanConfigId stored here, so this page must be built first.
	 */
	private JPanel addCreateScanConfigurationStep ()
	{
		Vector vecFieldsToNotShow = new Vector ();	//hide general fields
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_CREATEDBY);
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_CREATETIME);
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY);
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME);
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_NOTES);
		scanConfigCreation = new WizardObjectPage (	Handler.OBJECTTYPE_RISCANCONFIGURATION, Handler.OBJECTTYPE_RISCANCONFIG_FOLDER,
												vecFieldsToNotShow, GetConsole (), "_TOOLTIP_SELECTPARENT_",
												"_DB_NEW_RISCANCONFIGURATION_", "_DB_NEW_RISCANCONFIGURATION_FOLDER_");
		iScanConfigId = scanConfigCreation.GetObjectId();
		scanConfigCreation.setName("CREATE_SCANCONFIG_PANE");
		
		return scanConfigCreation;
	}
	
	/**
	 * Wraps the protocol panel of a parameters popup, opened on the new configuration id after
	 * AddPublicCommunity, in a titled border anchored top-left. The protocol check boxes on the
	 * configurable page write into this popup's protocol table.
	 */
	private JPanel addSelectActiveProtocolStep ()
	{
		scanConfigActiveProtocolPropertiesPopup = new RIScanConfigParamsPopup (GetConsole(), iScanConfigId, "Protocol");
		scanConfigActiveProtocolPropertiesPopup.AddPublicCommunity();

		JPanel jpnPanel = new JPanel ();
		TitledBorder titledBorder = BorderFactory.createTitledBorder (WidgetLocale.Lookup ("_TABNAME_ACTIVEPROTOCOL_"));
		titledBorder.setTitleFont (DefaultFontPB.deriveFont (Font.BOLD));
		jpnPanel.setBorder (BorderFactory.createCompoundBorder (titledBorder, BorderFactory.createEmptyBorder (0, 0, 0, 0)));
		JPanel panel = scanConfigActiveProtocolPropertiesPopup.GetPanel();
		panel.setBorder(BorderFactory.createEmptyBorder (0, 0, 0, 0));
		jpnPanel.add (panel);		
		JPanel jpn = new JPanel (new GridBagLayout ());
		GridBagConstraints gridBagConstraints = new GridBagConstraints ();

		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets (5, 10, 5, 10);
		gridBagConstraints.gridy = 0; 
		gridBagConstraints.gridx = 0;
		jpn.add (jpnPanel, gridBagConstraints);
		
		jpn.setName("SELECT_PROTOCOLPHASES_PANE");
		return jpn;
	}
	
	/**
	 * Builds the target list page: the creation form above a member table bound to the new target
	 * list id, with toolbar actions that forward commands to the member table. When a scanner is
	 * already known, its network range is requested into the new list first, matching the subnet
	 * box that starts ticked.
	 */
	private JPanel addCreateTargetListAndAddMemberStep ()
	{
		Vector vecFieldsToNotShow = new Vector ();	//hide general fields
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_CREATEDBY);
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_CREATETIME);
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY);
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME);
		vecFieldsToNotShow.add (Handler.DB_ATTRNAME_GENERAL_NOTES);
		
		targetListCreation = new WizardObjectPage (Handler.OBJECTTYPE_TARGETLIST, Handler.OBJECTTYPE_TARGETLIST_FOLDER,
				vecFieldsToNotShow, GetConsole (), "_TOOLTIP_SELECTPARENT_",
				"_DB_NEW_TARGETLIST_", "_DB_NEW_TARGETLISTFOLDER_");
		iTargetListId = targetListCreation.GetObjectId();
		
		tableMembers = new DataTableVMTargetList(null, GetConsole(), "PersistencyAttributCN", iTargetListId, false);
	    // Each toolbar action copies the name and icon of the member table's own action and
	    // forwards a command string to its actionPerformed; only the device-list action reloads
	    // the table afterwards.
	    Action actionDeviceTableAddDevListAction = new AbstractAction(
	            (String)tableMembers.actionAddDeviceFromList.getValue(AbstractAction.NAME),
	            (Icon)tableMembers.actionAddDeviceFromList.getValue(AbstractAction.SMALL_ICON))
	    {
	        public void actionPerformed(ActionEvent e)
	        {
	            tableMembers.actionPerformed(new ActionEvent(this, 0, "event_open_devicelist"));
	            tableMembers.Reload();
	        }
	    };
	    Action actionDeviceTableAddExistsDev = new AbstractAction(
	            (String)tableMembers.actionAddExistingDevices.getValue(AbstractAction.NAME),
	            (Icon)tableMembers.actionAddExistingDevices.getValue(AbstractAction.SMALL_ICON))
	    {
	        public void actionPerformed(ActionEvent e)
	        {
	            tableMembers.actionPerformed(new ActionEvent(this, 0, "event_add_existingdevices"));
	        }
	    };
	    Action actionDeviceTableAddExistsDevGr = new AbstractAction(
	            (String)tableMembers.actionAddExistingDevGroups.getValue(AbstractAction.NAME),
	            (Icon)tableMembers.actionAddExistingDevGroups.getValue(AbstractAction.SMALL_ICON))
	    {
	        public void actionPerformed(ActionEvent e)
	        {
	            tableMembers.actionPerformed(new ActionEvent(this, 0, "event_add_existingdevicegroups"));
	        }
	    };
	    Action actionDeviceTableAddSingleDev = new AbstractAction(
	            (String)tableMembers.actionAddSingleDevice.getValue(AbstractAction.NAME),
	            (Icon)tableMembers.actionAddSingleDevice.getValue(AbstractAction.SMALL_ICON))
	    {
	        public void actionPerformed(ActionEvent e)
	        {
	            tableMembers.actionPerformed(new ActionEvent(this, 0, "event_add_device"));
	        }
	    };
	    Action actionRemoveDevice_n = new AbstractAction(
	            (String)tableMembers.actionRemoveDevice.getValue(AbstractAction.NAME),
	            (Icon)tableMembers.actionRemoveDevice.getValue(AbstractAction.SMALL_ICON))
	    {
	        public void actionPerformed(ActionEvent e)
	        {
	            tableMembers.actionPerformed(new ActionEvent(this, 0, "event_del_device_wizard"));
	        }
	    };
	    
	    
	    // Tooltips are copied separately because the wrappers were created with only a name and an
	    // icon.
	    actionDeviceTableAddDevListAction.putValue(Action.SHORT_DESCRIPTION, tableMembers.actionAddDeviceFromList.getValue(Action.SHORT_DESCRIPTION));
	    actionDeviceTableAddExistsDev.putValue (Action.SHORT_DESCRIPTION, tableMembers.actionAddExistingDevices.getValue (Action.SHORT_DESCRIPTION));
	    actionDeviceTableAddExistsDevGr.putValue (Action.SHORT_DESCRIPTION, tableMembers.actionAddExistingDevGroups.getValue (Action.SHORT_DESCRIPTION));
	    actionDeviceTableAddSingleDev.putValue (Action.SHORT_DESCRIPTION, tableMembers.actionAddSingleDevice.getValue (Action.SHORT_DESCRIPTION));
	    actionRemoveDevice_n.putValue (Action.SHORT_DESCRIPTION, tableMembers.actionRemoveDevice.getValue (Action.SHORT_DESCRIPTION));
	    
	    JToolBar buttonsToolBar = new JToolBar (JToolBar.HORIZONTAL);
	    buttonsToolBar.setBorder (null);
	    buttonsToolBar.setFloatable (false);
	    buttonsToolBar.setMargin (new Insets (5, 5, 5, 5));
	    buttonsToolBar.setRollover (true);
	    buttonsToolBar.add (actionDeviceTableAddDevListAction);
	    buttonsToolBar.add (actionDeviceTableAddExistsDev);
	    buttonsToolBar.add (actionDeviceTableAddExistsDevGr);
	    buttonsToolBar.add (actionDeviceTableAddSingleDev);
	    buttonsToolBar.add (actionRemoveDevice_n);
	    
	    // Remove starts disabled and then follows the table selection, enabled whenever any member
	    // row is selected.
	    actionRemoveDevice_n.setEnabled (false);
	    final JTable jtableMember = (JTable) tableMembers.GetSpreadsheetWidget ();
	    jtableMember.getSelectionModel ().addListSelectionListener (
	            new ListSelectionListener ()
	            {
	                public void valueChanged (ListSelectionEvent lse)
	                {
	                    if (jtableMember.getSelectionModel ().isSelectionEmpty ())
	                        actionRemoveDevice_n.setEnabled (false);
	                    else
	                        actionRemoveDevice_n.setEnabled (true);
	                }
	            }
	    );
	    
	    Color c = Color.white;
	    JPanel pnlMember = new JPanel(new BorderLayout ());
	    pnlMember.add (buttonsToolBar, BorderLayout.NORTH);
	    pnlMember.add (tableMembers.GetWidget(), BorderLayout.CENTER);
	    pnlMember.setBackground (c);

       
	    tableMembers.GetWidget ().setPreferredSize (new Dimension (180, 275));
	    tableMembers.GetWidget ().setMinimumSize (new Dimension (180, 275));


	    // Form on row 0 and member panel on row 1, both stretched horizontally.
	    JPanel pnlFinalOne = new JPanel (new GridBagLayout());
	    pnlFinalOne.setName("CREATE_TARGETLIST_MEMBER_PANE");
	    GridBagConstraints gridBagConstraints = new GridBagConstraints ();
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
 		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
 		gridBagConstraints.insets = new Insets (0, 0, 0, 0);
 		gridBagConstraints.gridy = 0;
 		gridBagConstraints.gridx = 0;
 		gridBagConstraints.weighty = 0.5;
 		gridBagConstraints.gridwidth = 1;
 		gridBagConstraints.gridheight = 1;
 		pnlFinalOne.add(targetListCreation, gridBagConstraints);
	    gridBagConstraints.gridy = 1;
	    pnlFinalOne.add(pnlMember, gridBagConstraints);
	    
		// With a scanner already chosen, its network range is requested against the new list. The
		// first returned assignment id is kept in iAssignTargetId so the subnet box can later
		// remove that member. A non-zero agent result shows an invalid-address error.
		if( iScannerId.intValue() != 0)
		{
			Hashtable htParams = new Hashtable ();
			htParams.put (Handler.DB_PARAM_DEVICEID,iScannerId);
			htParams.put (Handler.DB_PARAM_OBJECTID,iTargetListId);
			if (agent.PerformAction (Handler.DB_ACTNAME_GETDEVICENETWORKRANGE, htParams))
			{
				int iLatestResult= agent.GetLatestResult ();
				if (iLatestResult != 0 )
				{
					OptionPane.ShowMessageDialog(GetConsole (), 
							WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_MESSAGEBOX_INVALIDADDRESS_"),
							OptionPane.ERROR_MESSAGE);
				}
				else
				{
					Vector vecAssignId= agent.GetFieldAsVector (Handler.DB_PARAM_ASSIGNID);
					if (vecAssignId!= null)
					{
						iAssignTargetId=(Integer)vecAssignId.elementAt(0);
					}
				}
			}
		}
		// Shows whatever the list holds after the range request.
		tableMembers.Reload ();
		return pnlFinalOne;
	}

	/**
	 * Builds the schedule page. With a scanner, it relates the scanner to the job and looks up
	 * that relation's assignment id, keeping the last one returned; the schedule popup is then
	 * bound to that assignment and its first tab removed. Without a scanner, or if no id comes
	 * back, an unbound schedule popup is used.
	 */
	private JPanel addScheduleScanJobStep ()
	{
		// Reset so that a missing scanner or an empty lookup leaves it null, which selects the
		// unbound popup below.
		iScanJobAssignmentId = null;
		if( iScannerId.intValue() != 0)
		{
			int iLatestResult = ObjectTools.CreateRelation (iScannerId, 
															Handler.OBJECTTYPE_DEVICE,
															Handler.OBJECTTYPE_RISCANJOB, 
															iScanJobId, 
															Handler.DB_RELATION_RISCANJOBSCANNER, 
															this.GetConsole ()); 
			// A failed relation is reported, but the lookup still runs.
			if (iLatestResult != 0)
				OptionPane.ShowMessageDialog (GetConsole (), 
						  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
						  WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"),
						  OptionPane.ERROR_MESSAGE);
					Hashtable htParams = new Hashtable ();
					htParams.put (Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
					htParams.put (Handler.DB_PARAM_OBJECTID, iScannerId);
					htParams.put (Handler.DB_PARAM_CHILDID, iScanJobId);
					htParams.put (Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_RISCANJOBSCANNER);
					
					if (agent.PerformAction (Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParams ))
					{
			    		Vector vecValues = agent.GetFieldAsVector (Handler.DB_PARAM_VALUES);
			    		if (vecValues != null)
			    		{
			    			for( Iterator iterator = vecValues.iterator(); iterator.hasNext(); )
			    			{
			    				Hashtable htValues = (Hashtable) iterator.next();
			    				iScanJobAssignmentId = (Integer)htValues.get( Handler.DB_PARAM_ASSIGNID );
			    			}
						}
					}
		}
		
		if( iScanJobAssignmentId != null)
		{
			// removeTabAt(0) relies on the popup panel's first component being a tabbed pane.
			scheduledPopup = new SchedulePopup (iScanJobAssignmentId,"_DB_OBJECTTYPE_RISCANNERJOBASSIGN_",false, GetConsole());
			((JTabbedPane)scheduledPopup.GetPanel().getComponent(0)).removeTabAt(0);
		}
		else 
		{
			scheduledPopup = new SchedulePopup (GetConsole(),"_DB_OBJECTTYPE_RISCANNERJOBASSIGN_");
		}
		
		JPanel jpanelStep = new JPanel (new BorderLayout ());
		jpanelStep.setName(SCANJOB_FREQUENCY_PANE);
		jpanelStep.add (scheduledPopup.GetTabbedPanel(), BorderLayout.CENTER);
		return jpanelStep;
	}

	/**
	 * Builds the first page: automatic and configurable radio buttons in one group, each with a
	 * description. Under the automatic option sit login and password fields, whose values
	 * ScanNowClicked applies as SMB credentials. Either button re-runs ManageSteps so the visible
	 * pages follow the choice.
	 */
	private JPanel addDiscoveryTypeStep ()
	{
		JPanel p = new JPanel(new BorderLayout() );
		p.setName("CREATE_DISCOVERYTYPE_PANE");
		p.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JPanel pnlDiscType = new JPanel (new GridBagLayout ());		
		GridBagConstraints gridBagConstraints = new GridBagConstraints ();
		pnlDiscType.setBorder( BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder( WidgetLocale.Lookup(
										"_ADW_STEP_DISCOVERYTYPE_TITLE_" ) ),
										BorderFactory.createEmptyBorder(5,5,5,5)) );

		automaticButton = new JRadioButton (" "+WidgetLocale.Lookup("_ADW_LABEL_AUTOMATIC_"));
		configurableButton = new JRadioButton (" "+WidgetLocale.Lookup("_ADW_LABEL_CONFIGURABLE_"));
		automaticButtonBalloon = new BalloonTip(automaticButton,"_ADW_LABEL_AUTOMATIC_");
		automaticButtonBalloon.SetVisible(fDisplayBalloonTips);
		configurableButtonBalloon = new BalloonTip(configurableButton,"_ADW_LABEL_CONFIGURABLE_");
		configurableButtonBalloon.SetVisible(fDisplayBalloonTips);
		
		ButtonGroup group = new ButtonGroup( );
		group.add( automaticButton );
		group.add( configurableButton );
		
		ActionListener listener = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				ManageSteps ();
			}
		};
		
		automaticButton.addActionListener( listener );
		configurableButton.addActionListener( listener );

		JTextArea textArea = new JTextArea();
		textArea.append(WidgetLocale.Lookup ("_ADW_LABEL_AUTOMATICLABEL_")+"\n");
		textArea.setEditable( false );
		textArea.setCursor( null );
		textArea.setOpaque( false );
		textArea.setFocusable( false );
		
		JTextArea textArea2 = new JTextArea();
		textArea2.append(WidgetLocale.Lookup ("_ADW_LABEL_CONFIGURABLELABEL_")+"\n");
		textArea2.setEditable( false );
		textArea2.setCursor( null );
		textArea2.setOpaque( false );
		textArea2.setFocusable( false);
		
		// These replace the fields' initial instances, so ScanNowClicked reads the ones placed on
		// this page.
		fieldLogin = new JTextField ();
		fieldLogin.setPreferredSize (new Dimension (150,23));
		fieldPassword = new JPasswordField ();
		fieldPassword.setPreferredSize(new Dimension (	150, 23));
		JLabel labelLogin = new JLabel (WidgetLocale.Lookup ("_LABEL_WLOGIN_"));
		JLabel labelPassword = new JLabel (WidgetLocale.Lookup ("_LABEL_WPASSWORD_"));
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
 		gridBagConstraints.gridwidth = 1;
 		gridBagConstraints.insets = new Insets( 10, 10, 10, 10 );
		pnlDiscType.add( automaticButton, gridBagConstraints );
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		gridBagConstraints.insets = new Insets( 10, 40, 10, 10 );
		pnlDiscType.add( textArea, gridBagConstraints );

		JPanel pnlLoginMDP = new JPanel (new GridBagLayout ());	
		GridBagConstraints gridBagConstraintsLogin = new GridBagConstraints ();
		gridBagConstraintsLogin.gridx = 0;
		gridBagConstraintsLogin.gridy = 0;
		gridBagConstraintsLogin.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraintsLogin.gridwidth = 1;
		gridBagConstraintsLogin.weightx = 0;
		gridBagConstraintsLogin.insets = new Insets(5,30,0,30);
		pnlLoginMDP.add (labelLogin,gridBagConstraintsLogin);
		gridBagConstraintsLogin.gridx = 1;
		gridBagConstraintsLogin.gridy = 0;
		gridBagConstraintsLogin.gridwidth = 1;
		gridBagConstraintsLogin.fill=GridBagConstraints.HORIZONTAL;
		pnlLoginMDP.add (fieldLogin,gridBagConstraintsLogin);
		gridBagConstraintsLogin.gridx = 0;
		gridBagConstraintsLogin.gridy = 1;
		gridBagConstraintsLogin.gridwidth = 1;
		gridBagConstraintsLogin.weightx = 0;
		gridBagConstraintsLogin.fill=GridBagConstraints.NONE;
		pnlLoginMDP.add (labelPassword,gridBagConstraintsLogin);
		gridBagConstraintsLogin.gridx = 1;
		gridBagConstraintsLogin.gridy = 1;
		gridBagConstraintsLogin.gridwidth = 1;
		gridBagConstraintsLogin.fill=GridBagConstraints.HORIZONTAL;
		pnlLoginMDP.add (fieldPassword,gridBagConstraintsLogin);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
		pnlDiscType.add(pnlLoginMDP,gridBagConstraints);
      
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.ipady = 0;
		gridBagConstraints.insets = new Insets( 10, 10, 10, 10 );
		pnlDiscType.add( configurableButton, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets( 10, 40, 10, 10 );
		pnlDiscType.add( textArea2, gridBagConstraints );
		
		// Automatic is disabled when the constructor ruled it out or the master cannot be made a
		// scanner. The || short-circuits, so SetMasterAssetDiscovery, which may write the master's
		// scanner attribute, runs only while fAutomatic is true.
		if( !fAutomatic || !SetMasterAssetDiscovery() )
		{

			automaticButton.setEnabled(false);
			automaticButton.setSelected(false);
			configurableButton.setSelected(true);

		}
		else
			automaticButton.setSelected(true);
	    
		p.add(pnlDiscType,BorderLayout.CENTER);
		return p;
	}

	/**
	 * Builds the automatic page: a read-only, word-wrapped description that fills the width. On
	 * reaching it, NextClicked shows the Scan Now buttons with Next disabled.
	 */
	private JPanel addAutomaticScanStep ()
	{
		JPanel p = new JPanel(new BorderLayout() );
		p.setName("CREATE_AUTOMATICSCAN_PANE");
		JPanel pnlDiscType = new JPanel (new GridBagLayout ());		
		GridBagConstraints gridBagConstraints = new GridBagConstraints ();
		JTextArea textArea = new JTextArea();
		textArea.append(WidgetLocale.Lookup ("_ADW_LABEL_AUTOMATICSCANLABEL_")+"\n");
		textArea.setEditable( false );
		textArea.setCursor( null );
		textArea.setOpaque( false );
		textArea.setFocusable( false );
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
 		gridBagConstraints.gridwidth = 1;
 		gridBagConstraints.weightx=1;
 		gridBagConstraints.insets = new Insets( 10, 10, 10, 10 );
		pnlDiscType.add( textArea, gridBagConstraints );
		p.add(pnlDiscType,BorderLayout.CENTER);
		return p;
	}

	/**
	 * Builds the configurable page as four titled groups stacked in rows 0 to 3. They hold the
	 * scanner choice, the configuration choice with five protocol boxes, the target list choice
	 * with a subnet box, and the schedule choice. Radio changes re-run ManageSteps.
	 */
	private JPanel addConfigurableStep ()
	{
		JPanel	p_main = new JPanel (new GridBagLayout ());
		p_main.setName ("CREATE_COFIGURABLESCAN_PANE");
		GridBagConstraints gridBagConstraintsMain = new GridBagConstraints ();

		JPanel pnlChooseScannerType = new JPanel (new GridBagLayout ());		
		GridBagConstraints gridBagConstraintsChooseScannerType = new GridBagConstraints ();
		pnlChooseScannerType.setBorder( BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder( WidgetLocale.Lookup(
										"_ADW_STEP_COFIGURABLESCAN_TITLE1_" ) ),
										BorderFactory.createEmptyBorder(5,5,5,5)));
		
		masterButton = new JRadioButton (" "+WidgetLocale.Lookup("_ADW_LABEL_MASTER_"));
		otherScannerButton = new JRadioButton(" "+WidgetLocale.Lookup("_ADW_LABEL_OTHERSCANNER_"));
		masterButtonBalloon = new BalloonTip(masterButton,"_ADW_LABEL_MASTER_");
		masterButtonBalloon.SetVisible(fDisplayBalloonTips);
		otherScannerButtonBalloon = new BalloonTip(otherScannerButton,"_ADW_LABEL_OTHERSCANNER_");
		otherScannerButtonBalloon.SetVisible(fDisplayBalloonTips);
		
		ButtonGroup groupScanner = new ButtonGroup( );
		groupScanner.add( masterButton );
		groupScanner.add( otherScannerButton );
		ActionListener listenerGroupScanner = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				ManageSteps ();
			}
		};
		masterButton.addActionListener( listenerGroupScanner );
		otherScannerButton.addActionListener( listenerGroupScanner );
		
		gridBagConstraintsChooseScannerType.gridx = 0;
		gridBagConstraintsChooseScannerType.gridy = 0;
		gridBagConstraintsChooseScannerType.weightx = 0.5;
		gridBagConstraintsChooseScannerType.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsChooseScannerType.anchor = GridBagConstraints.LINE_START;
		gridBagConstraintsChooseScannerType.insets = new Insets( 5, 5, 5, 5 );
		pnlChooseScannerType.add( masterButton, gridBagConstraintsChooseScannerType );
		
		gridBagConstraintsChooseScannerType.gridx = 1;
		gridBagConstraintsChooseScannerType.gridy = 0;
		pnlChooseScannerType.add( otherScannerButton, gridBagConstraintsChooseScannerType );

		// When the master is not usable, the other-scanner option is forced, which adds the
		// scanner page to the path.
		if( ! fMasterScanner)
    	{
    		masterButton.setSelected( false );
    		masterButton.setEnabled(false);
    		otherScannerButton.setSelected( true );
		}
		else
		{
			masterButton.setSelected(true) ;
		}
		

		JPanel pnlChooseScanConfigType = new JPanel (new GridBagLayout ());		
		GridBagConstraints gridBagConstraintsChooseScanConfigType = new GridBagConstraints ();
		pnlChooseScanConfigType.setBorder( BorderFactory.createCompoundBorder(
											BorderFactory.createTitledBorder( WidgetLocale.Lookup(
													"_ADW_STEP_COFIGURABLESCAN_TITLE2_" ) ),
													BorderFactory.createEmptyBorder(5,5,5,5)));
		
		existingScanConfButton = new JRadioButton( " "+WidgetLocale.Lookup("_ADW_LABEL_EXISTINGSCANCONF_"));
		newScanConfButton = new JRadioButton( " "+WidgetLocale.Lookup("_ADW_LABEL_NEWSCANCONF_"));
		existingScanConfButtonBalloon= new BalloonTip(existingScanConfButton,"_ADW_LABEL_EXISTINGSCANCONF_");
		existingScanConfButtonBalloon.SetVisible(fDisplayBalloonTips);
		newScanConfButtonBalloon= new BalloonTip(newScanConfButton,"_ADW_LABEL_NEWSCANCONF_");
		newScanConfButtonBalloon.SetVisible(fDisplayBalloonTips);
		
		// Choosing a new configuration enables the protocol boxes; choosing an existing one
		// disables them and leaves their ticks unchanged.
		ActionListener listenerScanConfToCreate = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				sMBButton.setEnabled( true );
				sSHButton.setEnabled( true );
				sNMPButton.setEnabled( true );
				sWMIButton.setEnabled( true );
				sGSOAPButton.setEnabled( true );
				ManageSteps ();
			}
		};
		ActionListener listenerScanConfToExist = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				sMBButton.setEnabled( false );
				sSHButton.setEnabled( false );
				sNMPButton.setEnabled( false );
				sWMIButton.setEnabled( false );
				sGSOAPButton.setEnabled( false );
				ManageSteps ();
			}
		};
		
		newScanConfButton.addActionListener( listenerScanConfToCreate );
		existingScanConfButton.addActionListener( listenerScanConfToExist );
		sMBButton = new JCheckBox (" "+WidgetLocale.Lookup ("_ADW_LABEL_SMB_"));
		sSHButton = new JCheckBox (" "+WidgetLocale.Lookup ("_ADW_LABEL_SSH_"));
		sNMPButton = new JCheckBox (" "+WidgetLocale.Lookup ("_ADW_LABEL_SNMP_"));
		sGSOAPButton = new JCheckBox (" "+WidgetLocale.Lookup ("_ADW_LABEL_GSOAP_"));
		sWMIButton = new JCheckBox (" "+WidgetLocale.Lookup ("_ADW_LABEL_WMI_"));
		sMBButtonBalloon = new BalloonTip(sMBButton,"_ADW_LABEL_SMB_");
		sMBButtonBalloon.SetVisible(fDisplayBalloonTips);
		sSHButtonBalloon = new BalloonTip(sSHButton,"_ADW_LABEL_SSH_");
		sSHButtonBalloon.SetVisible(fDisplayBalloonTips);
		sNMPButtonBalloon = new BalloonTip(sNMPButton,"_ADW_LABEL_SNMP_");
		sNMPButtonBalloon.SetVisible(fDisplayBalloonTips);
		sGSOAPButtonBalloon = new BalloonTip(sGSOAPButton,"_ADW_LABEL_GSOAP_");
		sGSOAPButtonBalloon.SetVisible(fDisplayBalloonTips);
		sWMIButtonBalloon = new BalloonTip(sWMIButton,"_ADW_LABEL_WMI_");
		sWMIButtonBalloon.SetVisible(fDisplayBalloonTips);
		
		// Each protocol box writes its state to column 1 of one row of the protocol table: SMB row
		// 0, SSH row 1, SNMP row 2, GSOAP row 3 and WMI row 4. PreviousClicked reads the same
		// cells back when leaving the protocol page, so these indexes must stay in step.
		ActionListener listenerSMB = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				if( sMBButton.isSelected() )
				{
					((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
							GetGeneralPanel()).GetProtocolTable().setValueAt (new Boolean (true), 0, 1);
				}
				else
				{
					((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
							GetGeneralPanel()).GetProtocolTable().setValueAt (new Boolean (false), 0, 1);
				}
			}
		};
        sMBButton.addActionListener( listenerSMB );
        
        ActionListener listenerSSH = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				if( sSHButton.isSelected() )
				{
					((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
							GetGeneralPanel()).GetProtocolTable().setValueAt (new Boolean (true), 1, 1);
				}
				else
				{
					((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
							GetGeneralPanel()).GetProtocolTable().setValueAt (new Boolean (false), 1, 1);
				}
			}
		};
        sSHButton.addActionListener( listenerSSH );
        
        ActionListener listenerSNMP = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				if( sNMPButton.isSelected() )
				{
					((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
							GetGeneralPanel()).GetProtocolTable().setValueAt (new Boolean (true), 2, 1);
				}
				else
				{
					((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
							GetGeneralPanel()).GetProtocolTable().setValueAt (new Boolean (false), 2, 1);
				}
			}
		};
        sNMPButton.addActionListener( listenerSNMP );
        
        
        ActionListener listenerGSOAP = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				if( sGSOAPButton.isSelected() )
				{
					((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
							GetGeneralPanel()).GetProtocolTable().setValueAt (new Boolean (true), 3, 1);
				}
				else
				{
					((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
							GetGeneralPanel()).GetProtocolTable().setValueAt (new Boolean (false), 3, 1);
				}
			}
		};
        sGSOAPButton.addActionListener( listenerGSOAP );
        
        ActionListener listenerWMI = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				if( sWMIButton.isSelected() )
				{
					((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
							GetGeneralPanel()).GetProtocolTable().setValueAt (new Boolean (true), 4, 1);
				}
				else
				{
					((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
							GetGeneralPanel()).GetProtocolTable().setValueAt (new Boolean (false), 4, 1);
				}
			}
		};
        sWMIButton.addActionListener( listenerWMI );
		
		ButtonGroup groupScanConfig = new ButtonGroup( );
		groupScanConfig.add( existingScanConfButton );
		groupScanConfig.add( newScanConfButton );
		
		gridBagConstraintsChooseScanConfigType.gridx = 0;
		gridBagConstraintsChooseScanConfigType.gridy = 0;
		gridBagConstraintsChooseScanConfigType.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsChooseScanConfigType.anchor = GridBagConstraints.LINE_START;
		gridBagConstraintsChooseScanConfigType.weightx = 0.5;
		gridBagConstraintsChooseScanConfigType.insets = new Insets( 5, 5, 5, 5 );
		pnlChooseScanConfigType.add( existingScanConfButton, gridBagConstraintsChooseScanConfigType );
		
		gridBagConstraintsChooseScanConfigType.gridx = 1;
		gridBagConstraintsChooseScanConfigType.gridy = 0;
		pnlChooseScanConfigType.add( newScanConfButton, gridBagConstraintsChooseScanConfigType );
		
		// Without the configuration capability only existing configurations can be chosen here.
		if( !fManageScanConfig )
		{
			newScanConfButton.setEnabled(false);
		}
		gridBagConstraintsChooseScanConfigType.gridx = 0;
		gridBagConstraintsChooseScanConfigType.gridy = 1;
		gridBagConstraintsChooseScanConfigType.gridwidth=2;
		gridBagConstraintsChooseScanConfigType.anchor = GridBagConstraints.LINE_START;
		gridBagConstraintsChooseScanConfigType.insets = new Insets( 5, 25, 5, 5 );
		pnlChooseScanConfigType.add( sMBButton, gridBagConstraintsChooseScanConfigType );
		// All five boxes start ticked and disabled, matching the existing-configuration default
		// selected below.
		sMBButton.setSelected (true);
		sMBButton.setEnabled (false);
		
		gridBagConstraintsChooseScanConfigType.gridx = 0;
		gridBagConstraintsChooseScanConfigType.gridy = 2;
		pnlChooseScanConfigType.add( sSHButton, gridBagConstraintsChooseScanConfigType );
		sSHButton.setSelected (true);
		sSHButton.setEnabled (false);
		
		gridBagConstraintsChooseScanConfigType.gridx = 0;
		gridBagConstraintsChooseScanConfigType.gridy = 3;
		pnlChooseScanConfigType.add( sNMPButton, gridBagConstraintsChooseScanConfigType );
		sNMPButton.setSelected (true);
		sNMPButton.setEnabled (false);
		
		gridBagConstraintsChooseScanConfigType.gridx = 0;
		gridBagConstraintsChooseScanConfigType.gridy = 4;
		pnlChooseScanConfigType.add( sGSOAPButton, gridBagConstraintsChooseScanConfigType );
		sGSOAPButton.setSelected (true);
		sGSOAPButton.setEnabled (false);
		
		gridBagConstraintsChooseScanConfigType.gridx = 0;
		gridBagConstraintsChooseScanConfigType.gridy = 5;
		pnlChooseScanConfigType.add( sWMIButton, gridBagConstraintsChooseScanConfigType );
		sWMIButton.setSelected (true);
		sWMIButton.setEnabled (false);
		
		// Existing configuration is the default; addSelectScanConfiguration switches to new when
		// no configuration exists.
		existingScanConfButton.setSelected( true );

		//----------------------------------------------------------------------------
		JPanel pnlChooseTargetListType = new JPanel (new GridBagLayout ());		
		GridBagConstraints gridBagConstraintsChooseTargetListType = new GridBagConstraints ();
		pnlChooseTargetListType.setBorder( BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder( WidgetLocale.Lookup(
										"_ADW_STEP_COFIGURABLESCAN_TITLE3_" ) ),
										BorderFactory.createEmptyBorder(5,5,5,5)));
		
		existingTargetListButton = new JRadioButton( " "+WidgetLocale.Lookup( "_ADW_LABEL_EXISTINGTARGETLIST_" ));
		newTargetListButton = new JRadioButton( " "+WidgetLocale.Lookup( "_ADW_LABEL_NEWTARGETLIST_" ));
		existingTargetListButtonBalloon = new BalloonTip(existingTargetListButton,"_ADW_LABEL_EXISTINGTARGETLIST_" );
		existingTargetListButtonBalloon.SetVisible(fDisplayBalloonTips);
		newTargetListButtonBalloon = new BalloonTip(newTargetListButton,"_ADW_LABEL_NEWTARGETLIST_");
		newTargetListButtonBalloon.SetVisible(fDisplayBalloonTips);
		
		// The subnet box is usable only while a new list is chosen.
		ActionListener listenerTargetListToCreate = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				subnetButton.setEnabled( true );
				ManageSteps ();
			}
		};
		
		ActionListener listenerTargetListToExist = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				subnetButton.setEnabled( false );
				ManageSteps ();
			}
		};
		
		existingTargetListButton.addActionListener( listenerTargetListToExist );
		newTargetListButton.addActionListener( listenerTargetListToCreate );
		subnetButton = new JCheckBox(" "+WidgetLocale.Lookup("_ADW_LABEL_SUBNET_"));
		subnetButtonBalloon = new BalloonTip(subnetButton,"_ADW_LABEL_SUBNET_" );
		subnetButtonBalloon.SetVisible(fDisplayBalloonTips);
		
		
		ButtonGroup groupTargetList = new ButtonGroup( );
		groupTargetList.add( existingTargetListButton );
		groupTargetList.add( newTargetListButton );
		
		// Without the target list capability only existing lists can be chosen here.
		if( !fManageTargetList )
		{
			newTargetListButton.setEnabled(false);
		}
		
		gridBagConstraintsChooseTargetListType.gridx = 0;
		gridBagConstraintsChooseTargetListType.gridy = 0;
		gridBagConstraintsChooseTargetListType.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsChooseTargetListType.anchor = GridBagConstraints.LINE_START;
		gridBagConstraintsChooseTargetListType.weightx = 0.5;
		gridBagConstraintsChooseTargetListType.insets = new Insets( 5, 5, 5, 5 );
		pnlChooseTargetListType.add( existingTargetListButton, gridBagConstraintsChooseTargetListType );
		
		gridBagConstraintsChooseTargetListType.gridx = 1;
		gridBagConstraintsChooseTargetListType.gridy = 0;
		pnlChooseTargetListType.add( newTargetListButton, gridBagConstraintsChooseTargetListType );
		
		gridBagConstraintsChooseTargetListType.gridx = 0;
		gridBagConstraintsChooseTargetListType.gridy = 1;
		gridBagConstraintsChooseTargetListType.anchor = GridBagConstraints.LINE_START;
		gridBagConstraintsChooseTargetListType.insets = new Insets( 5, 25, 5, 5 );
		pnlChooseTargetListType.add( subnetButton, gridBagConstraintsChooseTargetListType );
		// Starts ticked, matching the range that addCreateTargetListAndAddMemberStep requests into
		// the new list when a scanner is known.
		subnetButton.setSelected (true);
		subnetButton.setEnabled (false);
		
		ActionListener listenerSubnet = new ActionListener( )
		{
			public void actionPerformed( ActionEvent ae )
			{
				// Ticking requests the scanner's network range into the new list and records the
				// returned assignment id. Unticking removes the member with the recorded id when
				// there is one. The member table is reloaded either way.
				if( subnetButton.isSelected() )
				{
					Hashtable htParams = new Hashtable ();
					htParams.put (Handler.DB_PARAM_DEVICEID,iScannerId);
					htParams.put (Handler.DB_PARAM_OBJECTID,iTargetListId);

					if (agent.PerformAction (Handler.DB_ACTNAME_GETDEVICENETWORKRANGE, htParams))
					{
						
						int iLatestResult= agent.GetLatestResult ();
						if (iLatestResult != 0 )
						{
							OptionPane.ShowMessageDialog(GetConsole (), 
									WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_MESSAGEBOX_INVALIDADDRESS_"),
									OptionPane.ERROR_MESSAGE);
						}
						else
						{
							Vector vecAssignId= agent.GetFieldAsVector (Handler.DB_PARAM_ASSIGNID);
							if (vecAssignId!= null)
							{
								iAssignTargetId=(Integer)vecAssignId.elementAt(0);
							}
						}
					}
	                tableMembers.Reload();
				}
				else
				{
					Hashtable htParams = new Hashtable ();
					Vector vectorAssign=new Vector();
					if( null!=iAssignTargetId )
					{
						vectorAssign.add(new Integer (iAssignTargetId.intValue()));
						htParams.put (Handler.DB_PARAM_OBJECTID, iTargetListId);
						htParams.put (Handler.DB_PARAM_ASSIGNID, vectorAssign);
		
						if (agent.PerformAction (Handler.DB_ACTNAME_REMOVETARGETLISTMEMBERS,
									  htParams))
						{
							tableMembers.Reload ();
						}
					}
					else
					{
						tableMembers.Reload ();
					}
				}

			}
		};
		subnetButton.addActionListener( listenerSubnet );
		
		
		// Existing list is the default; addSelectTargetListStep switches to new when no list
		// exists.
		existingTargetListButton.setSelected( true );
		
		//----------------------------------------------------------------------------
		JPanel pnlChooseScheduleType = new JPanel (new GridBagLayout ());		
		GridBagConstraints gridBagConstraintsChooseScheduleType = new GridBagConstraints ();
		pnlChooseScheduleType.setBorder( BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder( WidgetLocale.Lookup(
										"_ADW_STEP_COFIGURABLESCAN_TITLE4_" ) ),
										BorderFactory.createEmptyBorder(5,5,5,5)));
		
		nowScheduleButton = new JRadioButton (" "+WidgetLocale.Lookup("_ADW_LABEL_NOWSCHEDULE_"));
		newScheduleButton = new JRadioButton( " "+WidgetLocale.Lookup("_ADW_LABEL_NEWSCHEDULE_"));
		nowScheduleButtonBalloon = new BalloonTip(nowScheduleButton,"_ADW_LABEL_NOWSCHEDULE_");
		nowScheduleButtonBalloon.SetVisible(fDisplayBalloonTips);
		newScheduleButtonBalloon = new BalloonTip(newScheduleButton,"_ADW_LABEL_NEWSCHEDULE_");
		newScheduleButtonBalloon.SetVisible(fDisplayBalloonTips);
		
		ButtonGroup groupSchedule = new ButtonGroup( );
		groupSchedule.add( nowScheduleButton );
		groupSchedule.add( newScheduleButton );
		
		// The schedule buttons reuse the scanner group's listener, so they too just re-run
		// ManageSteps.
		nowScheduleButton.addActionListener( listenerGroupScanner );
		newScheduleButton.addActionListener( listenerGroupScanner );
		
		gridBagConstraintsChooseScheduleType.gridx = 0;
		gridBagConstraintsChooseScheduleType.gridy = 0;
		gridBagConstraintsChooseScheduleType.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsChooseScheduleType.anchor = GridBagConstraints.LINE_START;
		gridBagConstraintsChooseScheduleType.weightx = 0.5;
		gridBagConstraintsChooseScheduleType.insets = new Insets( 5, 5, 5, 5 );
		pnlChooseScheduleType.add( nowScheduleButton, gridBagConstraintsChooseScheduleType );
		
		gridBagConstraintsChooseScheduleType.gridx = 1;
		gridBagConstraintsChooseScheduleType.gridy = 0;
		pnlChooseScheduleType.add( newScheduleButton, gridBagConstraintsChooseScheduleType );
		// Run now is the default, which hides the schedule page and makes Finish appear on the
		// target list pages.
		nowScheduleButton.setSelected( true );
		
		gridBagConstraintsMain.gridx = 0;
		gridBagConstraintsMain.gridy = 0;
		gridBagConstraintsMain.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsMain.anchor = GridBagConstraints.LINE_START;
		p_main.add( pnlChooseScannerType, gridBagConstraintsMain );
		
		gridBagConstraintsMain.gridx = 0;
		gridBagConstraintsMain.gridy = 1;
		p_main.add( pnlChooseScanConfigType, gridBagConstraintsMain );
		
		gridBagConstraintsMain.gridx = 0;
		gridBagConstraintsMain.gridy = 2;
		p_main.add( pnlChooseTargetListType, gridBagConstraintsMain );
		
		gridBagConstraintsMain.gridx = 0;
		gridBagConstraintsMain.gridy = 3;
		p_main.add( pnlChooseScheduleType, gridBagConstraintsMain );
		
		return p_main;
	}


	/**
	 * Enables Next after the base initialisation, so the first page can always advance.
	 */
	public void FinishInitialisation ()
	{
		super.FinishInitialisation ();
		SetNextButtonEnabled (true);
	}

	/**
	 * Builds the configuration selection page: a single-select table of every scan configuration
	 * the agent lists, with hidden id and icon columns. One selected row enables Next. While
	 * existing configurations are in use, a click with any button but the first opens a summary of
	 * the selected one. With no configurations the new-configuration path is forced.
	 */
	private JPanel addSelectScanConfiguration () {
		tableScanConfig = new ConsolePaneDataTable(null,
				GetConsole(),
				"PersistencyDefaultCN",
				false) {
			public Vector GetActionLayer(int iLayer) {
				return null;
			}

			public void RowsSelected(Vector vecSelected) {
				if (vecSelected.size() == 1) {
					SetNextButtonEnabled(true);
				} else {
					SetNextButtonEnabled(false);
				}
			}

			public void PropertiesInvoked() {
				Integer iObjectId;
				Vector vecSelectedItems = GetSelectedRows();

				if (vecSelectedItems.size() > 0) {
					int iSelectedRow = ((Integer) vecSelectedItems.get(0)).intValue();
					iObjectId = (Integer) colScanConfigId.GetAt(iSelectedRow);
					RIScanConfigSummaryPopup scanConfigSummaryPopup = new RIScanConfigSummaryPopup(GetConsole(), iObjectId);
					scanConfigSummaryPopup.setVisible(true);
				}
			}

			public ImageIcon GetRowIcon(int iRow) {
				return (IconTable.LoadImageIcon((String) colScanConfigIcon.GetAt(iRow)));
			}

			// Rows are name, id and icon, in column order, added as one batch.
			public void Reload() {
				RemoveAllRows();
				Hashtable htParams = new Hashtable();
				htParams.put( Handler.DB_PARAM_OBJECTTYPE , Handler.OBJECTTYPE_RISCANCONFIGURATION );
				if( agent.PerformAction ( Handler.DB_ACTNAME_OBJECT_LIST, htParams ) )
				{
					Vector vecValues = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
					if( vecValues != null )    
					{
						Vector vecData = new Vector();
						for(int i=0; i < vecValues.size(); i++)
						{
							Vector vecRow = new Vector();
							Hashtable htValues = (Hashtable) vecValues.elementAt( i );
							String strObjectName = (String) htValues.get( Handler.DB_PARAM_OBJECTNAME );
							Integer iObjectId = (Integer) htValues.get( Handler.DB_PARAM_OBJECTID );
							String strIcon = (String) htValues.get( Handler.DB_PARAM_OBJECTSMALLICON );
							vecRow.add(strObjectName);
							vecRow.add(iObjectId);
							vecRow.add(strIcon);
							vecData.add(vecRow);
						}
						AddListRow(vecData);
					}
				}   
				
				super.Reload();
			}

		};

		colScanconfigName = tableScanConfig.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colScanConfigId = tableScanConfig.AddHiddenColumn("");
		colScanConfigIcon = tableScanConfig.AddHiddenColumn("");

		tableScanConfig.Reload();
		tableScanConfig.SetSelectabilityToSingleRow();
		// The first row is preselected, and the properties listener is attached only when rows
		// exist.
		if (tableScanConfig.GetRowCount() > 0) {
			tableScanConfig.SetRowSelectionInterval(0, 0);
			MouseAdapter propertiesPopup = new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					if (fUseExistingScanConfig)
						if( me.getButton()!=MouseEvent.BUTTON1 )
							tableScanConfig.PropertiesInvoked();
				}

			};
			tableScanConfig.AddMouseListener(propertiesPopup);
		}

		tableScanConfig.GetWidget().setPreferredSize(new Dimension(300, 300));
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				tableScanConfig.SetEnabled (fUseExistingScanConfig);
				ManageSteps ();
				if (fUseExistingScanConfig) {
					if(tableScanConfig.GetSelectedRowCount ()==0)
						SetNextButtonEnabled (false);
				} else {
					SetNextButtonEnabled (true);
				}
			}
		};

		// No configurations: existing is deselected and disabled, new is selected and the protocol
		// boxes are enabled, so ManageSteps routes through the creation and protocol pages.
		if( tableScanConfig.GetRowCount() <= 0)
		{
			fUseExistingScanConfig =false;
			existingScanConfButton.setSelected(false);
			existingScanConfButton.setEnabled(false);
			newScanConfButton.setSelected(true);
			sMBButton.setEnabled(true);
			sSHButton.setEnabled(true);
			sNMPButton.setEnabled(true);
			sGSOAPButton.setEnabled(true);
			sWMIButton.setEnabled(true);
		}
		else
		{
			fUseExistingScanConfig =true;
		}
		JPanel wizardPanel = new JPanel();
		wizardPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.weighty = 0;
		c.gridy = 0;
		c.gridx = 0;
		c.gridwidth = 1;
		c.insets = new Insets(20,20,5,20);
		c.insets = new Insets(5,20,5,20);
        c.gridy = 2;
		c.gridx = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(20,20,20,20);
		wizardPanel.add(tableScanConfig.GetWidget(), c);
		wizardPanel.setName("SELECT_SCANCONFIG_PANE");
		return wizardPanel;
	}
	
	/**
	 * Builds the target list selection page like the configuration one, but the table allows
	 * several rows. Any selection enables Next, and FinishClicked links each selected list. The
	 * summary popup opens only when exactly one row is selected.
	 */
	private JPanel addSelectTargetListStep () {
		tableTargetList = new ConsolePaneDataTable(null,
				GetConsole(),
				"PersistencyDefaultCN",
				false) {
			public Vector GetActionLayer(int iLayer) {
				return null;
			}

			public void RowsSelected(Vector vecSelected) {
				
				if (vecSelected.size() >= 1) {
					SetNextButtonEnabled(true);
				} else {
					SetNextButtonEnabled(false);
				}
			}

			public void PropertiesInvoked() {
				Integer iObjectId;
				Vector vecSelectedItems = GetSelectedRows();

				if (vecSelectedItems.size() == 1) {
					int iSelectedRow = ((Integer) vecSelectedItems.get(0)).intValue();
					iObjectId = (Integer) colTargetListId.GetAt(iSelectedRow);
					VMTargetListSummaryPopup scanConfigSummaryPopup = 
						new VMTargetListSummaryPopup(GetConsole(), iObjectId);
					scanConfigSummaryPopup.setVisible(true);
				}
			}

			public ImageIcon GetRowIcon(int iRow) {
				return (IconTable.LoadImageIcon((String) colTargetListIcon.GetAt(iRow)));
			}

			public void Reload() {
				RemoveAllRows();
				Hashtable htParams = new Hashtable();
				htParams.put( Handler.DB_PARAM_OBJECTTYPE , Handler.OBJECTTYPE_TARGETLIST );
				if( agent.PerformAction ( Handler.DB_ACTNAME_OBJECT_LIST, htParams ) )
				{
					Vector vecValues = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
					if( vecValues != null )      
					{
						Vector vecData = new Vector();
						for(int i=0; i < vecValues.size(); i++)
						{
							Vector vecRow = new Vector();
							Hashtable htValues = (Hashtable) vecValues.elementAt( i );
							String strObjectName = (String) htValues.get( Handler.DB_PARAM_OBJECTNAME );
							Integer iObjectId = (Integer) htValues.get( Handler.DB_PARAM_OBJECTID );
							String strIcon = (String) htValues.get( Handler.DB_PARAM_OBJECTSMALLICON );
							vecRow.add(strObjectName);
							vecRow.add(iObjectId);
							vecRow.add(strIcon);
							vecData.add(vecRow);
						}
						AddListRow(vecData);
					}
				}   
				super.Reload();
			}

		};

		colTargetListName = tableTargetList.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colTargetListId = tableTargetList.AddHiddenColumn("");
		colTargetListIcon = tableTargetList.AddHiddenColumn("");

		tableTargetList.Reload();
		if (tableTargetList.GetRowCount() > 0) {
			tableTargetList.SetRowSelectionInterval(0, 0);
			MouseAdapter propertiesPopup = new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					if (fUseExistingTargetList)
						if( me.getButton()!=MouseEvent.BUTTON1 )
						tableTargetList.PropertiesInvoked();
				}

			};
			tableTargetList.AddMouseListener(propertiesPopup);
		}

		tableTargetList.GetWidget().setPreferredSize(new Dimension(300, 200));
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				tableTargetList.SetEnabled (fUseExistingTargetList);
				if (fUseExistingTargetList) {
					ManageStepPage("CREATE_TARGETLIST_MEMBER_PANE", false);
					if(tableTargetList.GetSelectedRowCount ()==0)
						SetNextButtonEnabled (false);
				} else {
					ManageStepPage("CREATE_TARGETLIST_MEMBER_PANE", true);
					SetNextButtonEnabled (true);
				}
				

			}
		};
		// No lists forces the new-list path and enables the subnet box; otherwise existing lists
		// are used.
		fUseExistingTargetList =true;
		if( tableTargetList.GetRowCount() <= 0)
		{
			existingTargetListButton.setSelected(false);
			existingTargetListButton.setEnabled(false);
			newTargetListButton.setSelected(true);
			subnetButton.setEnabled(true);
			fUseExistingTargetList =false;
		}
		else
		{
			fUseExistingTargetList =true;
		}
		JPanel wizardPanel = new JPanel();
		wizardPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.gridy = 0;
		c.gridx = 0;
		c.gridwidth = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.insets = new Insets(20,20,5,20);
        c.gridy = 1;
        c.insets = new Insets(5,20,5,20);
        c.gridy = 2;
		c.gridx = 0;
        c.insets = new Insets(20,20,20,20);
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		wizardPanel.add(tableTargetList.GetWidget(), c);
		wizardPanel.setName("SELECT_TARGETLIST_PANE");
		return wizardPanel;
	}
	
	/**
	 * Sets page visibility from the radio buttons and returns true. Automatic shows only the type
	 * and automatic pages. Otherwise it shows the configurable and job pages, then either the
	 * selection page or the creation and protocol pages. It shows the selection or member target
	 * list page, the scanner page unless the master is chosen, and the schedule page only for a
	 * later schedule. It also sets the two use-existing flags that FinishClicked relies on.
	 */
	private boolean ManageSteps()
	{
		if( automaticButton.isSelected())
		{
			ManageStepPage("CREATE_DISCOVERYTYPE_PANE",true);
			ManageStepPage("CREATE_AUTOMATICSCAN_PANE",true);
			ManageStepPage("CREATE_COFIGURABLESCAN_PANE",false);
			ManageStepPage(CHOOSE_SCANNER_STEP,false);
			ManageStepPage("CREATE_SCANJOB_PANE",false);
			ManageStepPage("SELECT_SCANCONFIG_PANE",false);
			ManageStepPage("CREATE_SCANCONFIG_PANE",false);
			ManageStepPage("SELECT_PROTOCOLPHASES_PANE",false);
			ManageStepPage("SELECT_TARGETLIST_PANE",false);
			// The member page exists only with the target list capability, so it is toggled only
			// then.
			if( fManageTargetList)
				ManageStepPage("CREATE_TARGETLIST_MEMBER_PANE",false);
			ManageStepPage(SCANJOB_FREQUENCY_PANE,false);
		}
		else
		{
			ManageStepPage("CREATE_AUTOMATICSCAN_PANE",false);
			ManageStepPage("CREATE_COFIGURABLESCAN_PANE",true);
			ManageStepPage("CREATE_SCANJOB_PANE",true);
			if(existingScanConfButton.isSelected())
			{
				ManageStepPage("SELECT_SCANCONFIG_PANE",true);
				ManageStepPage("CREATE_SCANCONFIG_PANE",false);
				ManageStepPage("SELECT_PROTOCOLPHASES_PANE",false);
				fUseExistingScanConfig=true;
			}
			else
			{
				ManageStepPage("SELECT_SCANCONFIG_PANE",false);
				ManageStepPage("CREATE_SCANCONFIG_PANE",true);
				ManageStepPage("SELECT_PROTOCOLPHASES_PANE",true);
				fUseExistingScanConfig=false;
			}
			if(existingTargetListButton.isSelected())
			{
				if( fManageTargetList)
					ManageStepPage("CREATE_TARGETLIST_MEMBER_PANE",false);
				ManageStepPage("SELECT_TARGETLIST_PANE",true);
				fUseExistingTargetList=true;
				
			}
			else
			{
				if( fManageTargetList)
					ManageStepPage("CREATE_TARGETLIST_MEMBER_PANE",true);
				ManageStepPage("SELECT_TARGETLIST_PANE",false);
				fUseExistingTargetList=false;
			}
			if( masterButton.isSelected())
				ManageStepPage(CHOOSE_SCANNER_STEP,false);
			else
				ManageStepPage(CHOOSE_SCANNER_STEP,true);
			if( nowScheduleButton.isSelected())
			{
				ManageStepPage(SCANJOB_FREQUENCY_PANE,false);
			}
			else
			{
				ManageStepPage(SCANJOB_FREQUENCY_PANE,true);
			}
		}
		return true;
	}
	/**
	 * Validates or saves the current page and toggles visibility to choose which pages follow. It
	 * then lets the base class advance and picks the button set and enabled states for the new
	 * current page. An early return keeps the user on the current page.
	 */
	protected void NextClicked ()
	{
		// Refreshes visibility from the radio buttons before the page-specific handling below
		// overrides parts of it.
		ManageSteps();
		// Leaving the scanner page moves the job to the selected scanner. Any previous scanner
		// relation is removed and the new one created, then the assignment and schedule ids are
		// refreshed; either relation failure stops here.
		if (GetCurrentPanel ().getName () ==CHOOSE_SCANNER_STEP)
		{
			Vector vSelectedScanner = tableScannerManager.GetSelectedRows ();
			if (vSelectedScanner != null && !vSelectedScanner.isEmpty ())
			{
				// GetAt receives the selected row index; the device id found there becomes the new
				// iScannerId.
				iScannerId = (Integer)colDeviceID.GetAt ((Integer) vSelectedScanner.get (0));
			}
			int iLatestResult;
			if( scanJobCreation.GetScannerId().intValue()!= 0)
			{
				iLatestResult = ObjectTools.DestroyRelation (		scanJobCreation.GetScannerId(), 
																	Handler.OBJECTTYPE_DEVICE,
																	Handler.OBJECTTYPE_RISCANJOB, 
																	iScanJobId, 
																	Handler.DB_RELATION_RISCANJOBSCANNER, 
																	this.GetConsole ()); 

				if (iLatestResult != 0 )
				{
					OptionPane.ShowMessageDialog(GetConsole (), 
												  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
												  WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"),
												  OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		
			// Stored on the job page before the relation is made, so a later pass through this
			// page removes the right relation.
			scanJobCreation.SetScannerId(iScannerId);
			iLatestResult = ObjectTools.CreateRelation (	iScannerId, 
															Handler.OBJECTTYPE_DEVICE,
															Handler.OBJECTTYPE_RISCANJOB, 
															iScanJobId, 
															Handler.DB_RELATION_RISCANJOBSCANNER, 
															this.GetConsole ());
			if (iLatestResult != 0 )
			{
				OptionPane.ShowMessageDialog(GetConsole (), 
						  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
						  WidgetLocale.Lookup ("_ERRORCODE_" + iLatestResult + "_"),
						  OptionPane.ERROR_MESSAGE);
				return;
			}
			// Looks up the scanner-job relation. For each result it stores the assignment id and
			// hands the schedule id to the schedule popup, so the last result wins.
			Hashtable htParams = new Hashtable ();
			htParams.put (Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
			htParams.put (Handler.DB_PARAM_OBJECTID, iScannerId);
			htParams.put (Handler.DB_PARAM_CHILDID, iScanJobId);
			htParams.put (Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_RISCANJOBSCANNER);
			if (agent.PerformAction (Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParams ))
			{
	    		Vector vecValues = agent.GetFieldAsVector (Handler.DB_PARAM_VALUES);
	    		if (vecValues != null)
	    		{
	    			for( Iterator iterator = vecValues.iterator(); iterator.hasNext(); )
	    			{
	    				Hashtable htValues = (Hashtable) iterator.next();
	    				iScanJobAssignmentId = (Integer)htValues.get( Handler.DB_PARAM_ASSIGNID );
	    				Integer idScheduleId = (Integer)htValues.get( Handler.DB_PARAM_SCHEDULEID );
	    				scheduledPopup.SetScheduleId(idScheduleId);
	    			}
				}
			}
			
			// With the subnet box ticked, the range member recorded for the previous scanner is
			// removed. The new scanner's range is then requested into the new list, and its
			// assignment id recorded.
			if (subnetButton.isSelected())
			{
				Hashtable htParams2 = new Hashtable ();
				Vector vectorAssign=new Vector();
				if( null!=iAssignTargetId )
				{
					vectorAssign.add(new Integer (iAssignTargetId.intValue()));
					htParams2.put (Handler.DB_PARAM_OBJECTID, iTargetListId);
					htParams2.put (Handler.DB_PARAM_ASSIGNID, vectorAssign);
		
					if (agent.PerformAction (Handler.DB_ACTNAME_REMOVETARGETLISTMEMBERS,
	    		  			  htParams2))
					{
					}
				}
				Hashtable htParams3 = new Hashtable ();
				htParams3.put (Handler.DB_PARAM_DEVICEID,iScannerId);
				htParams3.put (Handler.DB_PARAM_OBJECTID,iTargetListId);
				if (agent.PerformAction (Handler.DB_ACTNAME_GETDEVICENETWORKRANGE, htParams3))
				{
					iLatestResult = agent.GetLatestResult ();
					if (iLatestResult != 0 )
					{
						
						OptionPane.ShowMessageDialog(GetConsole (), 
								WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_MESSAGEBOX_INVALIDADDRESS_"),
								OptionPane.ERROR_MESSAGE);
					}
					else
					{
						Vector vecAssignId= agent.GetFieldAsVector (Handler.DB_PARAM_ASSIGNID);
						if (vecAssignId!= null)
						{
							iAssignTargetId=(Integer)vecAssignId.elementAt(0);
						}
					}
				}
			}

			if (tableMembers != null)
				tableMembers.Reload ();
			// Hides the type, automatic, configurable and scanner pages so the base class advances
			// to the job page.
			ManageStepPage("CREATE_DISCOVERYTYPE_PANE",false);
			ManageStepPage("CREATE_AUTOMATICSCAN_PANE",false);
			ManageStepPage("CREATE_COFIGURABLESCAN_PANE",false);
			ManageStepPage(CHOOSE_SCANNER_STEP,false);
			ManageStepPage("CREATE_SCANJOB_PANE",true);
		}
		else if (GetCurrentPanel ().getName () ==CREATE_SCANJOB_PANE)
		{
			// Leaving the job page saves it, and a failure stays on the page. It records the job's
			// name for tree navigation and opens either the configuration selection page or the
			// creation page.
			if( !scanJobCreation.SaveAttributes())
				return;
			fCreateScanJob=true;
			strScanName=scanJobCreation.GetObjectName();
			if( existingScanConfButton.isSelected() )
			{
				ManageStepPage("CREATE_DISCOVERYTYPE_PANE",false);
				ManageStepPage("CREATE_AUTOMATICSCAN_PANE",false);
				ManageStepPage("CREATE_COFIGURABLESCAN_PANE",false);
				ManageStepPage(CHOOSE_SCANNER_STEP,false);
				ManageStepPage("CREATE_SCANJOB_PANE",false);
				ManageStepPage("SELECT_SCANCONFIG_PANE",true);
				fUseExistingScanConfig=true;
			}
			else if( newScanConfButton.isSelected() )
			{
				ManageStepPage("CREATE_DISCOVERYTYPE_PANE",false);
				ManageStepPage("CREATE_AUTOMATICSCAN_PANE",false);
				ManageStepPage("CREATE_COFIGURABLESCAN_PANE",false);
				ManageStepPage(CHOOSE_SCANNER_STEP,false);
				ManageStepPage("CREATE_SCANJOB_PANE",false);
				ManageStepPage("SELECT_SCANCONFIG_PANE",false);
				ManageStepPage("CREATE_SCANCONFIG_PANE",true);
				fUseExistingScanConfig=false;
			}
		}
		else if (GetCurrentPanel().getName ().equals("SELECT_SCANCONFIG_PANE"))
		{
			// With an existing configuration, nothing selected disables Next and stays. The target
			// list choice then shows either the selection page, with the schedule page only for a
			// later schedule, or the member page.
			if(fUseExistingScanConfig && tableScanConfig.GetSelectedRowCount()==0)
			{
				SetNextButtonEnabled(false);
				return;
			}
			if( existingTargetListButton.isSelected() )
			{
				ManageStepPage("CREATE_DISCOVERYTYPE_PANE",false);
				ManageStepPage("CREATE_AUTOMATICSCAN_PANE",false);
				ManageStepPage("CREATE_COFIGURABLESCAN_PANE",false);
				ManageStepPage(CHOOSE_SCANNER_STEP,false);
				ManageStepPage("CREATE_SCANJOB_PANE",false);
				ManageStepPage("SELECT_SCANCONFIG_PANE",false);
				ManageStepPage("CREATE_SCANCONFIG_PANE",false);
				ManageStepPage("SELECT_PROTOCOLPHASES_PANE",false);
				ManageStepPage("SELECT_TARGETLIST_PANE",true);
				if( nowScheduleButton.isSelected() )
				{
					if( fManageTargetList)
						ManageStepPage("CREATE_TARGETLIST_MEMBER_PANE",false);
					ManageStepPage(SCANJOB_FREQUENCY_PANE,false);
				}
				else
				{
					if( fManageTargetList)
						ManageStepPage("CREATE_TARGETLIST_MEMBER_PANE",false);
					ManageStepPage(SCANJOB_FREQUENCY_PANE,true);
				}
				fUseExistingTargetList=true;
			}
			else if( newTargetListButton.isSelected() )
			{
				ManageStepPage("CREATE_DISCOVERYTYPE_PANE",false);
				ManageStepPage("CREATE_AUTOMATICSCAN_PANE",false);
				ManageStepPage("CREATE_COFIGURABLESCAN_PANE",false);
				ManageStepPage(CHOOSE_SCANNER_STEP,false);
				ManageStepPage("CREATE_SCANJOB_PANE",false);
				ManageStepPage("SELECT_SCANCONFIG_PANE",false);
				ManageStepPage("CREATE_SCANCONFIG_PANE",false);
				ManageStepPage("SELECT_PROTOCOLPHASES_PANE",false);
				ManageStepPage("SELECT_TARGETLIST_PANE",false);
				if( fManageTargetList)
					ManageStepPage("CREATE_TARGETLIST_MEMBER_PANE",true);
				fUseExistingTargetList=false;
			}
		}
		else if (GetCurrentPanel ().getName ().equals("CREATE_SCANCONFIG_PANE"))
		{
			// The new configuration must save before the protocol page is shown.
			if( !scanConfigCreation.SaveAttributes())
				return;
			fCreateScanConfig=true;
			
			ManageStepPage("CREATE_DISCOVERYTYPE_PANE",false);
			ManageStepPage("CREATE_AUTOMATICSCAN_PANE",false);
			ManageStepPage("CREATE_COFIGURABLESCAN_PANE",false);
			ManageStepPage(CHOOSE_SCANNER_STEP,false);
			ManageStepPage("CREATE_SCANJOB_PANE",false);
			ManageStepPage("SELECT_SCANCONFIG_PANE",false);
			ManageStepPage("CREATE_SCANCONFIG_PANE",false);
			ManageStepPage("SELECT_PROTOCOLPHASES_PANE",true);
		}
		else if (GetCurrentPanel ().getName ().equals("SELECT_PROTOCOLPHASES_PANE"))
		{
			// The protocol choices must pass the popup's Valid check; the target list choice is
			// then routed as on the configuration selection page.
			if (!scanConfigActiveProtocolPropertiesPopup.Valid ())
			    return;
			if( existingTargetListButton.isSelected() )
			{
				ManageStepPage("CREATE_DISCOVERYTYPE_PANE",false);
				ManageStepPage("CREATE_AUTOMATICSCAN_PANE",false);
				ManageStepPage("CREATE_COFIGURABLESCAN_PANE",false);
				ManageStepPage(CHOOSE_SCANNER_STEP,false);
				ManageStepPage("CREATE_SCANJOB_PANE",false);
				ManageStepPage("SELECT_SCANCONFIG_PANE",false);
				ManageStepPage("CREATE_SCANCONFIG_PANE",false);
				ManageStepPage("SELECT_PROTOCOLPHASES_PANE",false);
				ManageStepPage("SELECT_TARGETLIST_PANE",true);
				if( nowScheduleButton.isSelected() )
				{
					ManageStepPage("CREATE_TARGETLIST_MEMBER_PANE",false);
					ManageStepPage(SCANJOB_FREQUENCY_PANE,false);
				}
				else
				{
					if( fManageTargetList)
						ManageStepPage("CREATE_TARGETLIST_MEMBER_PANE",false);
					ManageStepPage(SCANJOB_FREQUENCY_PANE,true);
				}
				fUseExistingTargetList=true;
			}
			else if( newTargetListButton.isSelected() )
			{
				ManageStepPage("CREATE_DISCOVERYTYPE_PANE",false);
				ManageStepPage("CREATE_AUTOMATICSCAN_PANE",false);
				ManageStepPage("CREATE_COFIGURABLESCAN_PANE",false);
				ManageStepPage(CHOOSE_SCANNER_STEP,false);
				ManageStepPage("CREATE_SCANJOB_PANE",false);
				ManageStepPage("SELECT_SCANCONFIG_PANE",false);
				ManageStepPage("CREATE_SCANCONFIG_PANE",false);
				ManageStepPage("SELECT_PROTOCOLPHASES_PANE",false);
				ManageStepPage("SELECT_TARGETLIST_PANE",false);
				if( fManageTargetList)
					ManageStepPage("CREATE_TARGETLIST_MEMBER_PANE",true);
				fUseExistingTargetList=false;
			}
		}
		else if (GetCurrentPanel ().getName ().equals("SELECT_TARGETLIST_PANE"))
		{
			// Existing lists need at least one selected row; the schedule page is then made
			// visible.
			if(fUseExistingTargetList && tableTargetList.GetSelectedRowCount()==0)
			{
				SetNextButtonEnabled(false);
				return;
			}
			ManageStepPage("CREATE_DISCOVERYTYPE_PANE",false);
			ManageStepPage("CREATE_AUTOMATICSCAN_PANE",false);
			ManageStepPage("CREATE_COFIGURABLESCAN_PANE",false);
			ManageStepPage(CHOOSE_SCANNER_STEP,false);
			ManageStepPage("CREATE_SCANJOB_PANE",false);
			ManageStepPage("SELECT_SCANCONFIG_PANE",false);
			ManageStepPage("CREATE_SCANCONFIG_PANE",false);
			ManageStepPage("SELECT_PROTOCOLPHASES_PANE",false);
			ManageStepPage("SELECT_TARGETLIST_PANE",false);
			if( fManageTargetList)
				ManageStepPage("CREATE_TARGETLIST_MEMBER_PANE",false);
			ManageStepPage(SCANJOB_FREQUENCY_PANE,true);
		}
		else if (GetCurrentPanel ().getName ().equals("CREATE_TARGETLIST_MEMBER_PANE"))
		{
			// The new list is saved first, and then it must have at least one member before the
			// wizard moves on.
			if( !targetListCreation.SaveAttributes())
				return;
			fCreateTargetList=true;
			if( tableMembers.GetRowCount () <= 0)
			{
				OptionPane.ShowMessageDialog(GetConsole(), 
						WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
						  WidgetLocale.Lookup ("_ERROR_ADD_AT_LEAST_ONE_MEMBER_"),
						  OptionPane.ERROR_MESSAGE);

				return;
			}
		}
		else if (GetCurrentPanel ().getName ().equals(SCANJOB_FREQUENCY_PANE))
		{
		}
		else if (GetCurrentPanel ().getName ().equals("CREATE_DISCOVERYTYPE_PANE"))
		{
			// From the type page, automatic shows its single page next, while configurable shows
			// the configurable page.
			if( automaticButton.isSelected())
			{
				ManageStepPage("CREATE_DISCOVERYTYPE_PANE",false);
				ManageStepPage("CREATE_AUTOMATICSCAN_PANE",true);
			}
			else if( configurableButton.isSelected())
			{
				ManageStepPage("CREATE_DISCOVERYTYPE_PANE",false);
				ManageStepPage("CREATE_AUTOMATICSCAN_PANE",false);
				ManageStepPage("CREATE_COFIGURABLESCAN_PANE",true);
			}
			
		}
		else if (GetCurrentPanel ().getName ().equals("CREATE_COFIGURABLESCAN_PANE"))
		{
			// Other scanner leads to the scanner page, master straight to the job page.
			if( otherScannerButton.isSelected() )
			{
				ManageStepPage("CREATE_DISCOVERYTYPE_PANE",false);
				ManageStepPage("CREATE_AUTOMATICSCAN_PANE",false);
				ManageStepPage("CREATE_COFIGURABLESCAN_PANE",false);
				ManageStepPage(CHOOSE_SCANNER_STEP,true);
			}
			else if( masterButton.isSelected() )
			{
				ManageStepPage("CREATE_DISCOVERYTYPE_PANE",false);
				ManageStepPage("CREATE_AUTOMATICSCAN_PANE",false);
				ManageStepPage("CREATE_COFIGURABLESCAN_PANE",false);
				ManageStepPage(CHOOSE_SCANNER_STEP,false);
				ManageStepPage("CREATE_SCANJOB_PANE",true);
			}
			if(newTargetListButton.isEnabled() && newTargetListButton.isSelected() && subnetButton.isSelected())
			{
			}
		}
		else
		{
			// An unrecognised page name shows an error and still falls through to the base advance
			// below.
			OptionPane.ShowMessageDialog(GetConsole(), 
					WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
					"This Action do not exist",
					OptionPane.ERROR_MESSAGE);
		}
		// The base class advances to the next visible page; the checks below then set the buttons
		// from the new current page's name.
		super.NextClicked();
		// The Cancel/Next set, shown on the first page, becomes the Scan Now set; the checks below
		// replace it again on the configurable pages.
		if(strButtonType.compareTo (CANCEL_NEXT_BTNS) == 0)
			SwitchButtons (CANCEL_PREV_SCAN_BTNS);
		// On the automatic page Next is disabled, leaving Scan Now, Previous and Cancel.
		if (GetCurrentPanel ().getName ().equals("CREATE_AUTOMATICSCAN_PANE"))
		{
			SwitchButtons (CANCEL_PREV_SCAN_BTNS);
			SetNextButtonEnabled(false);	
		}
		if (GetCurrentPanel().getName ().equals(CREATE_CONFIGURABLESCAN_PANE))
		{
			SwitchButtons (CANCEL_PREV_NEXT_BTNS);
			managePreviousAndNextButtons(GetCurrentStep ());
		}
		if (GetCurrentPanel().getName ().equals(CHOOSE_SCANNER_STEP))
		{
			SwitchButtons (CANCEL_PREV_NEXT_BTNS);
			managePreviousAndNextButtons(GetCurrentStep ());
		}
		if (GetCurrentPanel ().getName ().equals(CREATE_SCANJOB_PANE))
		{
			SwitchButtons (CANCEL_PREV_NEXT_BTNS);
			managePreviousAndNextButtons(GetCurrentStep ());
		}
		if( GetCurrentPanel().getName ().equals(SELECT_SCANCONFIG_PANE))
		{
			SwitchButtons (CANCEL_PREV_NEXT_BTNS);
			managePreviousAndNextButtons(GetCurrentStep ());
		}
		if( GetCurrentPanel ().getName ().equals(SCANJOB_FREQUENCY_PANE))
		{
			SwitchButtons (CANCEL_PREV_NEXT_FINISH_BTNS);
			managePreviousAndNextButtons(GetCurrentStep ());
		}
		if( GetCurrentPanel ().getName ().equals(SELECT_TARGETLIST_PANE))
		{
			// On the target list selection or member page, run now makes it the last page, with
			// Next off and Finish on; a later schedule keeps Next for the schedule page.
			if( nowScheduleButton.isSelected() )
			{
				SwitchButtons (CANCEL_PREV_NEXT_FINISH_BTNS);
				managePreviousAndNextButtons(GetCurrentStep ());
				SetNextButtonEnabled(false);
				SetFinishButtonEnabled(true);
			}
			else if( newScheduleButton.isSelected() )
			{
				SwitchButtons (CANCEL_PREV_NEXT_BTNS);
				managePreviousAndNextButtons(GetCurrentStep ());
			}
		}
		if( GetCurrentPanel ().getName ().equals(CREATE_TARGETLIST_MEMBER_PANE))
		{
			if( nowScheduleButton.isSelected() )
			{
				SwitchButtons (CANCEL_PREV_NEXT_FINISH_BTNS);
				managePreviousAndNextButtons(GetCurrentStep ());
				SetNextButtonEnabled(false);
				SetFinishButtonEnabled(true);
			}
			else if( newScheduleButton.isSelected() )
			{
				SwitchButtons (CANCEL_PREV_NEXT_BTNS);
				managePreviousAndNextButtons(GetCurrentStep ());
			}
		}
		if( GetCurrentPanel().getName ().equals(CREATE_SCANCONFIG_PANE))
		{
			SwitchButtons (CANCEL_PREV_NEXT_BTNS);
			managePreviousAndNextButtons(GetCurrentStep ());
		}
		if( GetCurrentPanel().getName ().equals(SELECT_PROTOCOLPHASES_PANE))
		{
			SwitchButtons (CANCEL_PREV_NEXT_BTNS);
			managePreviousAndNextButtons(GetCurrentStep ());
		}
		// Focus goes to the name field only when that page's object has not been saved yet.
		if( GetCurrentPanel().getName ().equals(CREATE_SCANJOB_PANE) && !fCreateScanJob)
		{
			scanJobCreation.SetRequestFocusOnNameField();
		}
		else if( GetCurrentPanel().getName ().equals(CREATE_SCANCONFIG_PANE) && !fCreateScanConfig)
		{
			scanConfigCreation.SetRequestFocusOnNameField();
		}
		else if( GetCurrentPanel().getName ().equals(CREATE_TARGETLIST_MEMBER_PANE) && !fCreateTargetList)
		{
			targetListCreation.SetRequestFocusOnNameField();
		}
	}
	
	/**
	 * Steps back by hiding the current page and re-showing the pages before it. The step counter
	 * moves back by the number of visible pages between them. Buttons are then reset through
	 * managePreviousAndNextButtons, and ManageSteps runs again at the end. Unlisted pages fall to
	 * the base class.
	 */
	protected void PreviousClicked ()
	{
	    if (GetCurrentPanel ().getName ().equals (CREATE_AUTOMATICSCAN_PANE))
	    {
			ManageStepPage(CREATE_AUTOMATICSCAN_PANE,false);
	        ManageStepPage(CREATE_DISCOVERYTYPE_PANE,true);
	        SwitchButtons (CANCEL_NEXT_BTNS);
			// The discovery type page is always step 1.
			SetCurrentStep(1);
			managePreviousAndNextButtons(GetCurrentStep ());

	    }
	    else if( GetCurrentPanel().getName ().equals (CREATE_CONFIGURABLESCAN_PANE))
	    {
	    	ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,false);
	        ManageStepPage(CREATE_DISCOVERYTYPE_PANE,true);
	        SwitchButtons (CANCEL_NEXT_BTNS);
	        SetCurrentStep(1);
	        managePreviousAndNextButtons(GetCurrentStep ());

	    }
	    else if( GetCurrentPanel().getName ().equals (CHOOSE_SCANNER_STEP))
	    {
	    	ManageStepPage(CHOOSE_SCANNER_STEP,false);
	    	ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,true);
	        ManageStepPage(CREATE_DISCOVERYTYPE_PANE,true);
	        SwitchButtons (CANCEL_PREV_NEXT_BTNS);
	        // Back to the configurable page, one step earlier.
	        SetCurrentStep(GetCurrentStep() -1);
	        managePreviousAndNextButtons(GetCurrentStep ());
	    }
	    else if( GetCurrentPanel().getName ().equals (CREATE_SCANJOB_PANE))
	    {
	    	ManageStepPage(CREATE_SCANJOB_PANE,false);
	        ManageStepPage(CREATE_DISCOVERYTYPE_PANE,true);
	        ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,true);
	        // From the job page (5), back one reaches the scanner page (4) when another scanner
	        // was chosen; otherwise back two reaches the configurable page (3).
	        if( otherScannerButton.isSelected() )
	        {
	        	ManageStepPage(CHOOSE_SCANNER_STEP,true);
	        	SetCurrentStep(GetCurrentStep() -1);
	        }
	        else
	        	SetCurrentStep(GetCurrentStep() -2);
	        SwitchButtons (CANCEL_PREV_NEXT_BTNS);
	        managePreviousAndNextButtons(GetCurrentStep ());
	    }
	    else if( GetCurrentPanel ().getName ().equals ("SELECT_SCANCONFIG_PANE"))
	    {
			ManageStepPage("SELECT_SCANCONFIG_PANE",false);
			ManageStepPage(CREATE_SCANJOB_PANE,true);
			ManageStepPage(CREATE_DISCOVERYTYPE_PANE,true);
			ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,true);
			if( otherScannerButton.isSelected() )
				ManageStepPage(CHOOSE_SCANNER_STEP,true);
			else
				ManageStepPage(CHOOSE_SCANNER_STEP,false);
			// From configuration selection (6) back one to the job page (5).
			SetCurrentStep(GetCurrentStep()-1);
			SwitchButtons (CANCEL_PREV_NEXT_BTNS);
			managePreviousAndNextButtons(GetCurrentStep ());

	    }
	    else if( GetCurrentPanel().getName ().equals (CREATE_SCANCONFIG_PANE))
	    {
			ManageStepPage(CREATE_SCANCONFIG_PANE,false);
			ManageStepPage("SELECT_SCANCONFIG_PANE",false);
			ManageStepPage(CREATE_SCANJOB_PANE,true);
			if( otherScannerButton.isSelected() )
				ManageStepPage(CHOOSE_SCANNER_STEP,true);
			else
				ManageStepPage(CHOOSE_SCANNER_STEP,false);
			ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,true);
			ManageStepPage(CREATE_DISCOVERYTYPE_PANE,true);
	        SwitchButtons (CANCEL_PREV_NEXT_BTNS);
	        // From the creation page (7) back two to the job page (5), skipping the hidden
	        // selection page.
	        SetCurrentStep(GetCurrentStep()-2);
	        managePreviousAndNextButtons(GetCurrentStep ());

	    }
	    else if( GetCurrentPanel().getName ().equals (SELECT_PROTOCOLPHASES_PANE))
	    {
			ManageStepPage(SELECT_PROTOCOLPHASES_PANE,false);
			ManageStepPage(CREATE_SCANCONFIG_PANE,true);
			ManageStepPage(SELECT_SCANCONFIG_PANE,false);
			ManageStepPage(CREATE_SCANJOB_PANE,true);
			if( otherScannerButton.isSelected() )
				ManageStepPage(CHOOSE_SCANNER_STEP,true);
			else
				ManageStepPage(CHOOSE_SCANNER_STEP,false);
			ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,true);
			ManageStepPage("CREATE_DISCOVERYTYPE_PANE",true);
	        SwitchButtons (CANCEL_PREV_NEXT_BTNS);
	        // From the protocol page (8) back one to the creation page (7).
	        SetCurrentStep(GetCurrentStep()-1);
	        managePreviousAndNextButtons(GetCurrentStep ());
	        // Each enabled protocol box is re-synced from the table cell its listener writes,
	        // since the table may have been edited on the protocol page.
	        if(sMBButton.isEnabled())
	        	sMBButton.setSelected(((Boolean)((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
	        		GetGeneralPanel()).GetProtocolTable().getValueAt (0, 1)).booleanValue ()); 
	        if(sSHButton.isEnabled())
	        	sSHButton.setSelected(((Boolean)((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
	        		GetGeneralPanel()).GetProtocolTable().getValueAt (1, 1)).booleanValue ()); 
	        if(sNMPButton.isEnabled())
	        	sNMPButton.setSelected(((Boolean)((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
	        		GetGeneralPanel()).GetProtocolTable().getValueAt (2, 1)).booleanValue ()); 
	        if(sGSOAPButton.isEnabled())
	        	sGSOAPButton.setSelected(((Boolean)((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
	        		GetGeneralPanel()).GetProtocolTable().getValueAt (3, 1)).booleanValue ()); 
	        if(sWMIButton.isEnabled())
	        	sWMIButton.setSelected(((Boolean)((RIScanConfigParamsPopup.ScanConfigActiveProtocolPanel)scanConfigActiveProtocolPropertiesPopup.
	        		GetGeneralPanel()).GetProtocolTable().getValueAt (4, 1)).booleanValue ()); 
	    }
	    else if( GetCurrentPanel ().getName ().equals ("SELECT_TARGETLIST_PANE"))
	    {
			ManageStepPage("SELECT_TARGETLIST_PANE",false);
			// From the target list page (9), an existing config goes back 3 to the select-config
			// page (6), or 1 when the config creation pages are absent, and a new config goes back
			// 1 to the protocol page (8).
			if( existingScanConfButton.isSelected())
			{
				ManageStepPage("SELECT_SCANCONFIG_PANE",true);
				ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,false);
				ManageStepPage(SELECT_PROTOCOLPHASES_PANE,false);
				SetCurrentStep(GetCurrentStep() - (fManageScanConfig ? 3 : 1));
			}
			else 
			{
				ManageStepPage("SELECT_SCANCONFIG_PANE",false);
				ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,true);
				ManageStepPage(SELECT_PROTOCOLPHASES_PANE,true);
				SetCurrentStep(GetCurrentStep() -1);
			}
			ManageStepPage(CREATE_SCANJOB_PANE,true);
			ManageStepPage(CREATE_DISCOVERYTYPE_PANE,true);
			ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,true);
			SwitchButtons (CANCEL_PREV_NEXT_BTNS);
	        managePreviousAndNextButtons(GetCurrentStep ());
	    }
		else if( GetCurrentPanel().getName ().equals (CREATE_TARGETLIST_MEMBER_PANE))
		{
			ManageStepPage(CREATE_TARGETLIST_MEMBER_PANE,false);
			ManageStepPage(SELECT_TARGETLIST_PANE,false);

			// From the member page (10), going back 4 reaches page 6 (2 when the config creation
			// pages are absent) and going back 2 reaches page 8, following the same layout as the
			// target list page.
			if( existingScanConfButton.isSelected())
			{
				ManageStepPage("SELECT_SCANCONFIG_PANE",true);
				ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,false);
				ManageStepPage(SELECT_PROTOCOLPHASES_PANE,false);
				SetCurrentStep(GetCurrentStep() - (fManageScanConfig ? 4 : 2));
			}
			else 
			{
				ManageStepPage("SELECT_SCANCONFIG_PANE",false);
				ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,true);
				ManageStepPage(SELECT_PROTOCOLPHASES_PANE,true);
				SetCurrentStep(GetCurrentStep() -2);
			}
			ManageStepPage(CREATE_SCANJOB_PANE,true);
			ManageStepPage(CHOOSE_SCANNER_STEP,true);
			ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,true);
			ManageStepPage(CREATE_DISCOVERYTYPE_PANE,true);
			SwitchButtons (CANCEL_PREV_NEXT_BTNS);
			managePreviousAndNextButtons(GetCurrentStep ());
		}
		else if( GetCurrentPanel ().getName ().equals (SCANJOB_FREQUENCY_PANE))
		{
			// With all pages present, from the schedule page (11) back two reaches the selection
			// page (9) for existing lists, and back one reaches the member page (10) for a new
			// list.
			ManageStepPage(SCANJOB_FREQUENCY_PANE,false);
			if( existingTargetListButton.isSelected() )
			{
				if( fManageTargetList)
					ManageStepPage(CREATE_TARGETLIST_MEMBER_PANE,false);
				ManageStepPage(SELECT_TARGETLIST_PANE,true);

				if( existingScanConfButton.isSelected())
				{
					ManageStepPage("SELECT_SCANCONFIG_PANE",true);
					ManageStepPage(CREATE_SCANCONFIG_PANE,false);
					ManageStepPage("SELECT_ACTIVEPROTOCOL_PANE",false);
				}
				else 
				{
					ManageStepPage("SELECT_SCANCONFIG_PANE",false);
					ManageStepPage(CREATE_SCANCONFIG_PANE,true);
					ManageStepPage("SELECT_ACTIVEPROTOCOL_PANE",true);
				}
				ManageStepPage(CREATE_SCANJOB_PANE,true);
				if( masterButton.isSelected() )
					ManageStepPage(CHOOSE_SCANNER_STEP,false);
				else
					ManageStepPage(CHOOSE_SCANNER_STEP,true);
				ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,true);
				ManageStepPage(CREATE_AUTOMATICSCAN_PANE,false);
				ManageStepPage(CREATE_DISCOVERYTYPE_PANE,true);
				SetCurrentStep(GetCurrentStep() -2);
			}
			else 
			{
				if( fManageTargetList)
					ManageStepPage(CREATE_TARGETLIST_MEMBER_PANE,true);
				ManageStepPage(SELECT_TARGETLIST_PANE,false);
				if( existingScanConfButton.isSelected())
				{
					ManageStepPage("SELECT_SCANCONFIG_PANE",true);
					ManageStepPage(CREATE_SCANCONFIG_PANE,false);
					ManageStepPage("SELECT_ACTIVEPROTOCOL_PANE",false);
				}
				else 
				{
					ManageStepPage("SELECT_SCANCONFIG_PANE",false);
					ManageStepPage(CREATE_SCANCONFIG_PANE,true);
					ManageStepPage("SELECT_ACTIVEPROTOCOL_PANE",true);
				}
				ManageStepPage(CREATE_SCANJOB_PANE,true);
				if( masterButton.isSelected() )
					ManageStepPage(CHOOSE_SCANNER_STEP,false);
				else
					ManageStepPage(CHOOSE_SCANNER_STEP,true);
				ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,true);
				ManageStepPage(CREATE_AUTOMATICSCAN_PANE,false);
				ManageStepPage(CREATE_DISCOVERYTYPE_PANE,true);
				SetCurrentStep(GetCurrentStep() -1);
			}
			ManageStepPage(CREATE_SCANJOB_PANE,true);
			ManageStepPage(CREATE_DISCOVERYTYPE_PANE,true);
			ManageStepPage(CREATE_CONFIGURABLESCAN_PANE,true);
			SwitchButtons (CANCEL_PREV_NEXT_BTNS);
			managePreviousAndNextButtons(GetCurrentStep ());

		}
		else
		{
			super.PreviousClicked ();
		}
		// Re-applies visibility from the radio buttons after the manual toggling above.
		ManageSteps();
	}
	
	/**
	 * Requires the device management capability, then opens a device picker. Its save handler
	 * marks each picked device as a scanner through the agent, counting devices without write
	 * access and reporting them once. The scanner table reloads afterwards.
	 */
	protected void addDeviceButtonClicked( ActionEvent actionEvent ) {
		if (!CheckCapabilitiesRights.CheckCapability (
		        GetConsole (),
		        Handler.DB_CAPABILITY_DEVICEMANAGE ))
		{
			OptionPane.ShowMessageDialog(GetConsole(), 
					  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
					  WidgetLocale.Lookup ("_ERRORCODE_12_"),
					  OptionPane.ERROR_MESSAGE);
		    return;
		}
		new SelectObjectPopup (	GetConsole (),
														null,
														null,
  														Handler.OBJECTTYPE_DEVICE,
  														Handler.OBJECTTYPE_DEVICE_GROUP,
  														"_TOOLTIP_ADDRISCANNER_",
  														"_POPUP_DEVICEAGENT_NOTE_",
  														null,
  														SelectBasePopup.SELECT_ATOM,
  														false )
		{
		    public void SaveUserInput (Vector vecObjectIds)
		    {
				Hashtable  htParams;
				String strIcon;
				Integer    iDeviceId;
				int iLatestResult;
				int iErrorRights = 0;
				
				Hashtable __htSelectedDevice;

				// Walks the picked devices from last to first; each entry is a hashtable holding
				// the object id and small icon.
				for ( int iIndex = vecObjectIds.size() - 1 ; iIndex >= 0 ; iIndex-- )
				{
					__htSelectedDevice = (Hashtable) vecObjectIds.elementAt( iIndex );
					iDeviceId = (Integer)__htSelectedDevice.get( Handler.DB_PARAM_OBJECTID );
					strIcon = (String) __htSelectedDevice.get( Handler.DB_PARAM_OBJECTSMALLICON );
	
					if( !ObjectTools.CheckAdminAccess(   iDeviceId, Handler.OBJECTTYPE_DEVICE, GetConsole (), Handler.CAPOPERATION_WRITE))
						iErrorRights++;
					else
					{
		            	Vector vecSelectedDevices = new Vector();
		           		vecSelectedDevices.add( iDeviceId );

						htParams = new Hashtable ();
						htParams.put (Handler.DB_PARAM_OBJECTID, vecSelectedDevices);
						htParams.put (Handler.DB_PARAM_VALUE, new Integer (1));
						AgentXmlProxy agent = GetConsole().GetAgentProxy();
						if( agent.PerformAction (Handler.DB_ACTNAME_DEVICESETRISCANNER, htParams ))
		    			{
		    			    iLatestResult = agent.GetLatestResult ();
		    			    // An agent result of 1 is looked up under error key 30001, and any
		    			    // other non-zero code under its own key; for example, 7 gives
		    			    // _ERRORCODE_7_.
		    			    if ( iLatestResult != 0)
		    			        OptionPane.ShowMessageDialog (GetConsole (),
		    			                                     WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
		    			                                     WidgetLocale.Lookup ("_ERRORCODE_"+
		                                                      									((iLatestResult==1)?
		                                                      											30001 : iLatestResult)+"_"),
		    			                                     OptionPane.ERROR_MESSAGE);
		    			}
			    	}
				}
				// One rights error message covers all refused devices, however many.
				if( iErrorRights != 0 )
					OptionPane.ShowMessageDialog(GetConsole(), 
												 WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
												 WidgetLocale.Lookup ("_ERRORCODE_12_"),
												 OptionPane.ERROR_MESSAGE);
		    }
		}.setVisible (true);
		

		// Reloads after setVisible returns so newly marked scanners show.
		tableScannerManager.Reload();
	}
	
	/**
	 * After a capability check and a confirmation, clears the scanner setting on the one selected
	 * device if the user may write it. It then reloads the table and reselects its first row;
	 * declining the confirmation still reloads.
	 */
	protected void removeDeviceButtonClicked (ActionEvent actionEvent)
	{
	   	Vector vecSelectedDevices;
		int iLatestResult;
		int iErrorRights;
		Hashtable htParams;
		Integer iDeviceId = new Integer( 0 );
		Vector vSelectedScanner;

		if (!CheckCapabilitiesRights.CheckCapability (
		        GetConsole (),
		        Handler.DB_CAPABILITY_DEVICEMANAGE ))
		{
		    OptionPane.ShowMessageDialog(GetConsole(), 
		                                 WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
		                                 WidgetLocale.Lookup ("_ERRORCODE_12_"),
		                                 OptionPane.ERROR_MESSAGE);
			return;
		}

		int iUserResponseForRelationTarget = OptionPane.ShowConfirmDialog(GetConsole (),
		                            WidgetLocale.Lookup ("_MESSAGEBOXTITLE_CONFIRM_"),
		                            WidgetLocale.Lookup ("_MESSAGE_CONF_DESTROY_MISC_MEMBER_RELATION_"),
		                            OptionPane.QUESTION_MESSAGE);
		if ( iUserResponseForRelationTarget == OptionPane.YES_OPTION )
		{

			iErrorRights = 0;

			vSelectedScanner = tableScannerManager.GetSelectedRows ();
			if (vSelectedScanner != null && !vSelectedScanner.isEmpty ())
			{
				iDeviceId = (Integer)colDeviceID.GetAt ((Integer) vSelectedScanner.get (0));
			}

			// iDeviceId starts at 0, so no selection skips the agent call.
			if( iDeviceId.intValue()!=0 )
			{	
				if( !ObjectTools.CheckAdminAccess(  iDeviceId, Handler.OBJECTTYPE_DEVICE, GetConsole (), Handler.CAPOPERATION_WRITE))
					iErrorRights++;
				else
				{
					vecSelectedDevices = new Vector();
					vecSelectedDevices.add( iDeviceId );
					htParams = new Hashtable ();
					htParams.put (Handler.DB_PARAM_OBJECTID, vecSelectedDevices);
					// Sends value 0 where adding a scanner sends 1.
					htParams.put (Handler.DB_PARAM_VALUE, new Integer (0));
					AgentXmlProxy proxy = GetConsole().GetAgentProxy();
					if( proxy.PerformAction (Handler.DB_ACTNAME_DEVICESETRISCANNER, htParams ))
					{
					    iLatestResult = proxy.GetLatestResult ();
					    if( iLatestResult != 0)
					        OptionPane.ShowMessageDialog (GetConsole (),
					                                      WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
					                                      WidgetLocale.Lookup ("_ERRORCODE_" + (( iLatestResult == 1 ) ? 30001 : iLatestResult) + "_"),
					                                      OptionPane.ERROR_MESSAGE);				
					}
				}
			}
			if( iErrorRights != 0 )
				OptionPane.ShowMessageDialog(GetConsole(), 
											 WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
											 WidgetLocale.Lookup ("_ERRORCODE_12_"),
											 OptionPane.ERROR_MESSAGE);
		}
		
		tableScannerManager.Reload();
		if(tableScannerManager.GetRowCount() > 0)
			tableScannerManager.SetRowSelectionInterval(0,0);
	}
	
	/**
	 * Sets Previous, Next and Finish from the step number, with later checks overriding earlier
	 * ones. Step 1 gets Previous off, Next on and Finish off. A middle step such as 3 of 11 gets
	 * Previous and Next on and Finish off. The last step gets Previous on, Next off and Finish on.
	 */
	private void managePreviousAndNextButtons(int step){
		if(step > 1){
			SetPreviousButtonEnabled (true);
			SetFinishButtonEnabled(false);
		}else{
			SetPreviousButtonEnabled (false);
			SetFinishButtonEnabled(true);
		}
		if(step == GetMaxStep()){
			SetNextButtonEnabled (false);
			SetFinishButtonEnabled(true);
		}else{
			SetNextButtonEnabled (true);
			SetFinishButtonEnabled(false);
		}
		if(step == 1){
			SetNextButtonEnabled (true);
			SetFinishButtonEnabled(false);
		}
	}
	
	/**
	 * All four known sets build the same four buttons, with this popup as listener and fixed
	 * action commands. The Scan Now set only relabels the fourth button and gives it
	 * EVENT_SCANNOW, which actionPerformed routes to ScanNowClicked. Which buttons are usable is
	 * set by the enable calls elsewhere, and unknown types go to the base class.
	 */
	protected void CreateButtons (String strType)
	{
		// The panel is created once and reused; SwitchButtons removes the old buttons before new
		// ones are added.
		if (buttonPanel == null)
		{
			buttonPanel = new JPanel ();
			FlowLayout flowLayout = new FlowLayout ();
			flowLayout.setAlignment (FlowLayout.RIGHT);
			flowLayout.setVgap (15);
			buttonPanel.setLayout (flowLayout);
		}

		if ( strType.compareTo(CANCEL_PREV_NEXT_BTNS) == 0 )
		{
			buttonCancel = new JButton (WidgetLocale.Lookup ("_ACTION_CANCEL_"));
			buttonCancel.addActionListener (this);
			buttonCancel.setActionCommand ("event_cancel");
			buttonCancel.setFont (DefaultFontPBBold);
			buttonCancel.setMinimumSize (new Dimension (80, 25));

			buttonPrevious = new JButton (WidgetLocale.Lookup ("_ACTION_PREVIOUS_"));
			buttonPrevious.addActionListener (this);
			buttonPrevious.setActionCommand ("event_previous");
			buttonPrevious.setFont (DefaultFontPBBold);
			buttonPrevious.setMinimumSize (new Dimension (80, 25));

			buttonNext = new JButton (WidgetLocale.Lookup ("_ACTION_NEXT_"));
			buttonNext.addActionListener (this);
			buttonNext.setActionCommand ("event_next");
			buttonNext.setFont (DefaultFontPBBold);
			buttonNext.setMinimumSize (new Dimension (80, 25));
			
			buttonFinish = new JButton (WidgetLocale.Lookup ("_ACTION_FINISH_"));
			buttonFinish.addActionListener (this);
			buttonFinish.setActionCommand ("event_finish");
			buttonFinish.setFont (DefaultFontPBBold);
			buttonFinish.setMinimumSize (new Dimension (80, 25));
			
			buttonPanel.add (buttonCancel);
			buttonPanel.add (buttonPrevious);
			buttonPanel.add (buttonNext);
			buttonPanel.add (buttonFinish);

			
		}
		else if ( strType.compareTo(CANCEL_PREV_NEXT_FINISH_BTNS) == 0 )
		{
			buttonCancel = new JButton (WidgetLocale.Lookup ("_ACTION_CANCEL_"));
			buttonCancel.addActionListener (this);
			buttonCancel.setActionCommand ("event_cancel");
			buttonCancel.setFont (DefaultFontPBBold);
			buttonCancel.setMinimumSize (new Dimension (80, 25));

			buttonPrevious = new JButton (WidgetLocale.Lookup ("_ACTION_PREVIOUS_"));
			buttonPrevious.addActionListener (this);
			buttonPrevious.setActionCommand ("event_previous");
			buttonPrevious.setFont (DefaultFontPBBold);
			buttonPrevious.setMinimumSize (new Dimension (80, 25));

			buttonNext = new JButton (WidgetLocale.Lookup ("_ACTION_NEXT_"));
			buttonNext.addActionListener (this);
			buttonNext.setActionCommand ("event_next");
			buttonNext.setFont (DefaultFontPBBold);
			buttonNext.setMinimumSize (new Dimension (80, 25));
			
			buttonFinish = new JButton (WidgetLocale.Lookup ("_ACTION_FINISH_"));
			buttonFinish.addActionListener (this);
			buttonFinish.setActionCommand ("event_finish");
			buttonFinish.setFont (DefaultFontPBBold);
			buttonFinish.setMinimumSize (new Dimension (80, 25));
		
			
			buttonPanel.add (buttonCancel);
			buttonPanel.add (buttonPrevious);
			buttonPanel.add (buttonNext);
			buttonPanel.add (buttonFinish);	
		}
		else if ( strType.compareTo(CANCEL_NEXT_BTNS) == 0 )
		{
			buttonCancel = new JButton (WidgetLocale.Lookup ("_ACTION_CANCEL_"));
			buttonCancel.addActionListener (this);
			buttonCancel.setActionCommand ("event_cancel");
			buttonCancel.setFont (DefaultFontPBBold);
			buttonCancel.setMinimumSize (new Dimension (80, 25));

			buttonPrevious = new JButton (WidgetLocale.Lookup ("_ACTION_PREVIOUS_"));
			buttonPrevious.addActionListener (this);
			buttonPrevious.setActionCommand ("event_previous");
			buttonPrevious.setFont (DefaultFontPBBold);
			buttonPrevious.setMinimumSize (new Dimension (80, 25));

			buttonNext = new JButton (WidgetLocale.Lookup ("_ACTION_NEXT_"));
			buttonNext.addActionListener (this);
			buttonNext.setActionCommand ("event_next");
			buttonNext.setFont (DefaultFontPBBold);
			buttonNext.setMinimumSize (new Dimension (80, 25));
			
			buttonFinish = new JButton (WidgetLocale.Lookup ("_ACTION_FINISH_"));
			buttonFinish.addActionListener (this);
			buttonFinish.setActionCommand ("event_finish");
			buttonFinish.setFont (DefaultFontPBBold);
			buttonFinish.setMinimumSize (new Dimension (80, 25));
			
			buttonPanel.add (buttonCancel);
			buttonPanel.add (buttonPrevious);
			buttonPanel.add (buttonNext);
			buttonPanel.add (buttonFinish);

			
		}
		else if ( strType.compareTo(CANCEL_PREV_SCAN_BTNS) == 0 )
		{
			buttonCancel = new JButton (WidgetLocale.Lookup ("_ACTION_CANCEL_"));
			buttonCancel.addActionListener (this);
			buttonCancel.setActionCommand ("event_cancel");
			buttonCancel.setFont (DefaultFontPBBold);
			buttonCancel.setMinimumSize (new Dimension (80, 25));

			buttonPrevious = new JButton (WidgetLocale.Lookup ("_ACTION_PREVIOUS_"));
			buttonPrevious.addActionListener (this);
			buttonPrevious.setActionCommand ("event_previous");
			buttonPrevious.setFont (DefaultFontPBBold);
			buttonPrevious.setMinimumSize (new Dimension (80, 25));

			buttonNext = new JButton (WidgetLocale.Lookup ("_ACTION_NEXT_"));
			buttonNext.addActionListener (this);
			buttonNext.setActionCommand ("event_next");
			buttonNext.setFont (DefaultFontPBBold);
			buttonNext.setMinimumSize (new Dimension (80, 25));
			
			buttonFinish = new JButton (WidgetLocale.Lookup ("_ACTION_SCANNOW_"));
			buttonFinish.addActionListener (this);
			buttonFinish.setActionCommand (EVENT_SCANNOW);
			buttonFinish.setFont (DefaultFontPBBold);
			buttonFinish.setMinimumSize (new Dimension (80, 25));
			
			buttonPanel.add (buttonCancel);
			buttonPanel.add (buttonPrevious);
			buttonPanel.add (buttonNext);
			buttonPanel.add (buttonFinish);

			
		}
		else
		{
			super.CreateButtons( strType );
		}
	}

	/**
	 * Records the set name first, since keyPressed and NextClicked compare strButtonType, then
	 * rebuilds the buttons and refreshes the panel layout.
	 */
	public void SwitchButtons (String strType)
	{
		strButtonType = strType;
		RemoveButtons();
		CreateButtons( strType );
		buttonPanel.revalidate();
		buttonPanel.repaint();
	}	
	
	/**
	 * Makes sure the master device is a scanner. When its scanner attribute is false, write access
	 * is required and the attribute is set to true. Returns false when access is missing or the
	 * update result is non-zero, and true when the master already was, or now is, a scanner. The
	 * attribute is cast to Boolean, so it must be present in the returned table.
	 */
	private boolean SetMasterAssetDiscovery()
	{
		Hashtable htMasterProperties = ObjectTools.GetAttributes (GetConsole ().GetMasterId (), Handler.OBJECTTYPE_DEVICE, this.GetConsole ());
		if (!((Boolean) htMasterProperties.get (Handler.DB_ATTRNAME_RISCANNER)).booleanValue())
		{
			if (!ObjectTools.CheckAdminAccess (GetConsole ().GetMasterId (), Handler.OBJECTTYPE_DEVICE, GetConsole (), Handler.CAPOPERATION_WRITE))
				return false;
			Hashtable htParams = new Hashtable ();
			htParams.put (Handler.DB_ATTRNAME_RISCANNER, new Boolean (true));
			int iLatestResult = ObjectTools.SetAttributes (GetConsole ().GetMasterId (), Handler.OBJECTTYPE_DEVICE, Handler.OBJECTCLASS_BASIC, htParams, this.GetConsole ());
			if (iLatestResult != 0)
				return false;
		}
		return true;
	}
	
	/**
	 * Button set names compared by SwitchButtons, CreateButtons and keyPressed.
	 */
	public static String CANCEL_NEXT_BTNS = "cancel_next_btn";
	public static String CANCEL_PREV_SCAN_BTNS = "cancel_prev_scan_btn";
	/**
	 * Action command of the Scan Now button.
	 */
	protected static final String EVENT_SCANNOW = "event_scannow";
	
	/**
	 * Scanner device for the job; 0 means none chosen, and NextClicked replaces it from the
	 * scanner page.
	 */
	public Integer iScannerId = new Integer(0);
	/**
	 * Assignment id of the scanner network range member last requested into a target list. It is
	 * null until a request succeeds and is used by the subnet box and NextClicked to remove that
	 * member.
	 */
	public Integer iAssignTargetId;
	private Integer iScanJobFolder= new Integer(0);
	private int iType;
	private Integer iScannerIdUpdated;
	/**
	 * Ids reported by the pre-built creation pages; CancelClicked destroys any that are non-zero.
	 */
	private Integer iScanJobId= new Integer(0);
	private WizardObjectPage scanJobCreation;
	private Integer iScanConfigId= new Integer(0);
	/**
	 * Default configuration and target list ids chosen or created by ScanNowClicked.
	 */
	private Integer iAutomaticScanConfigId= new Integer(0);
	private RIScanConfigParamsPopup scanConfigActiveProtocolPropertiesPopup;
	private DataTableVMTargetList tableMembers;
	private Integer iTargetListId= new Integer(0);
	private Integer iAutomaticTargetListId= new Integer(0);
	/**
	 * Bound to the job's scanner assignment when one existed as the schedule page was built;
	 * NextClicked later passes it the schedule id.
	 */
	private SchedulePopup scheduledPopup;
	/**
	 * Assignment id of the scanner-job relation, set by the schedule page builder and by the
	 * scanner page in NextClicked; ActivateJob updates its status.
	 */
	private Integer iScanJobAssignmentId;

	/**
	 * Panel names used as keys for ManageStepPage and to recognise the current page.
	 * CREATE_CONFIGURABLESCAN_PANE holds the same spelling the configurable page sets as its name,
	 * so both must change together.
	 */
	private static String CHOOSE_SCANNER_STEP = "CHOOSE_SCANNER_STEP";
	private static final String CREATE_SCANJOB_PANE = "CREATE_SCANJOB_PANE";
	private static final String CREATE_SCANCONFIG_PANE = "CREATE_SCANCONFIG_PANE";
	private static final String SELECT_ACTIVEPROTOCOL_PANE ="SELECT_ACTIVEPROTOCOL_PANE";
	private static final String SELECT_PROTOCOLPHASES_PANE ="SELECT_PROTOCOLPHASES_PANE";
	private static final String CREATE_DISCOVERYTYPE_PANE ="CREATE_DISCOVERYTYPE_PANE";
	private static final String CREATE_AUTOMATICSCAN_PANE ="CREATE_AUTOMATICSCAN_PANE";
	private static final String CREATE_CONFIGURABLESCAN_PANE ="CREATE_COFIGURABLESCAN_PANE";
	private static final String CREATE_TARGETLIST_MEMBER_PANE ="CREATE_TARGETLIST_MEMBER_PANE";
	private static String SCANJOB_FREQUENCY_PANE ="SCANJOB_FREQUENCY_PANE";
	private static final String SELECT_SCANCONFIG_PANE = "SELECT_SCANCONFIG_PANE";
	private static final String SELECT_TARGETLIST_PANE = "SELECT_TARGETLIST_PANE";
	private DataTableSorting tableScannerManager;
	private DataColumn colDeviceName;
	private DataColumn colDeviceIcon;
	private DataColumn colDeviceID;
	private JButton addDeviceButton;
	private JButton removeDeviceButton;
	/**
	 * Set once the matching object has been saved, so Next no longer focuses its name field and
	 * ScanNowClicked keeps the object.
	 */
	private boolean fCreateScanJob = false;
	private boolean fCreateScanConfig = false;
	private boolean fCreateTargetList = false;
	/**
	 * False when the constructor found no usable master; disables the master option.
	 */
	private boolean fMasterScanner = true;

	private WizardObjectPage scanConfigCreation;
	ConsolePaneDataTable tableScanConfig;
	DataColumn colScanconfigName;
	DataColumn colScanConfigId;
	DataColumn colScanConfigIcon;
	private WizardObjectPage targetListCreation;
	ConsolePaneDataTable tableTargetList;
	DataColumn colTargetListName;
	DataColumn colTargetListId;
	DataColumn colTargetListIcon;
	/**
	 * Decide which path FinishClicked takes for the configuration and the target list; set by
	 * ManageSteps, NextClicked and the selection page builders.
	 */
	private boolean fUseExistingScanConfig = false;
	private boolean fUseExistingTargetList = false;
	/**
	 * Set when ScanNowClicked reuses an existing default configuration or target list.
	 */
	private boolean fDefaultScan = false;
	private boolean fDefaultTarget = false;
	/**
	 * Capabilities read in the constructor; they decide which creation pages exist.
	 */
	private boolean fManageScanConfig = false;
	private boolean fManageTargetList = false;
	
	/**
	 * Cleared when automatic discovery cannot be offered or completed.
	 */
	private boolean fAutomatic = true;
	private boolean fScheduleJob=false;
	/**
	 * Set when a parent relation fails, and shows an information message before the wizard closes.
	 */
	private boolean fLostAndFound = false;
	
	/**
	 * Job name used to select the job in the console tree after finishing.
	 */
	private String strScanName;
	
	private JRadioButton automaticButton;
	private JRadioButton configurableButton;
	private JRadioButton masterButton;
	private JRadioButton otherScannerButton;
	private JRadioButton existingScanConfButton;
	private JRadioButton newScanConfButton;
	private JCheckBox sMBButton;
	private JCheckBox sSHButton;
	private JCheckBox sNMPButton;
	private JCheckBox sGSOAPButton;
	private JCheckBox sWMIButton;
	private JRadioButton existingTargetListButton;
	private JRadioButton newTargetListButton;
	private JCheckBox subnetButton;
	private JRadioButton nowScheduleButton;
	private JRadioButton newScheduleButton;
	private AgentXmlProxy agent;
	
	/**
	 * When true, CancelClicked leaves the pre-built objects in place.
	 */
	private boolean fFromScanConfig=false;
	BalloonTip automaticButtonBalloon;
	BalloonTip configurableButtonBalloon;
	BalloonTip masterButtonBalloon;
	BalloonTip otherScannerButtonBalloon;
	BalloonTip existingScanConfButtonBalloon;
	BalloonTip newScanConfButtonBalloon;
	BalloonTip sMBButtonBalloon;
	BalloonTip sSHButtonBalloon;
	BalloonTip sNMPButtonBalloon;
	BalloonTip sGSOAPButtonBalloon;
	BalloonTip sWMIButtonBalloon;
	BalloonTip existingTargetListButtonBalloon;
	BalloonTip newTargetListButtonBalloon;
	BalloonTip subnetButtonBalloon;
	BalloonTip nowScheduleButtonBalloon;
	BalloonTip newScheduleButtonBalloon;
	
	/**
	 * Initial instances, replaced in addDiscoveryTypeStep.
	 */
	JTextField fieldLogin = new JTextField ();
	JPasswordField fieldPassword = new JPasswordField ();
}
