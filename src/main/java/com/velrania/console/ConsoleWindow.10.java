package com.velrania.console;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActionList;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeListener;

public class ConsoleWindow extends MtxFrame implements ActionListener, ChangeListener, ConsoleNodeServices
{
	private ActionItem saveviewPaneMenuItem;
	private ActionItem mailviewPaneMenuItem;
	private ActionItem exportPaneMenuItem;
	private ActionItem importPaneMenuItem;
	private ActionItem printviewPaneMenuItem;

	private boolean fMinimal = false;
	private boolean fModifyMyAccount = false;
	
	private JToolBar toolbarMain;
	private JMenu menuFile;
	private JMenu menuEdit;
	private JMenu menuTools;
	private JMenu menuWizard;
	private JMenu menuOptions;
	private JMenu menuHelp;
	
	private JPopupMenu rightHandPopup;
	private JPopupMenu jtreePopup;
	
	// Menus
	private DynamicActions dynamicActions = new DynamicActions();
	
	private boolean fValidity = true;
	
	@Override
	public MouseListener TriggerActionWidgetsRebuild()
	{
		int iZone = 0;
		
		// Empty out old menus
		if(GetSelectedConsoleNode() == null)
			return null;
		
		// Zone ids are walked from 0 until MapIdToZone returns null, so zones must be numbered
		// without gaps or the later ones are skipped.
		while(true)
		{
			DynamicActionList nowZone = dynamicActions.MapIdToZone(iZone);

			if(nowZone == null)
				break;

			// Each zone is emptied before it is refilled; without this, every rebuild would append
			// a second copy of each item.
			nowZone.MakeEmpty();
			iZone++;
		}

		//  file menu stuff, first group
		saveviewPaneMenuItem = new ActionItem("_ACTION_SAVEVIEW_", "_TOOLTIP_SAVEVIEW_", "menus/save.gif", "event_saveview", this, 1);
		dynamicActions.MapIdToZone(0).AddAction(saveviewPaneMenuItem);

		// The export and import items exist only while fValidity is set. Import also needs
		// fMinimal to be false.
		if(fValidity)
		{
			exportPaneMenuItem = new ActionItem("_ACTION_EXPORT_", "_TOOLTIP_EXPORT_", "menus/export.gif", "event_export", this, 1);
			dynamicActions.MapIdToZone(0).AddAction(exportPaneMenuItem);

			if(fMinimal == false)
			{
				importPaneMenuItem = new ActionItem("_ACTION_IMPORT_", "_TOOLTIP_IMPORT_", "menus/import.gif", "event_import", this, 1);
				dynamicActions.MapIdToZone(0).AddAction(importPaneMenuItem);
			}

		}

		// print
		printviewPaneMenuItem = new ActionItem("_ACTION_PRINTVIEW_", "_TOOLTIP_PRINTVIEW_", "menus/print.gif", "event_printview", this, 1, KeyEvent.VK_P, 2);
		dynamicActions.MapIdToZone(1).AddAction(printviewPaneMenuItem);

		//  quit menu stuff, second group
		dynamicActions.MapIdToZone(2).AddAction(new ActionItem("_ACTION_EXIT_", "_TOOLTIP_EXIT_", "menus/exit.gif", "event_exit", this, 1, KeyEvent.VK_Q, 2));
		

		// The license is checked once per rebuild. When the consolidated-master feature is
		// present, the out-of-box, op-rule-step, advisory and rule imports and the package items
		// are left out.
		boolean bConsolMaster = CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER);
		
		if(fValidity)
		{
			dynamicActions.MapIdToZone(13).AddAction(new ActionItem("_ACTION_OPEN_CURRENTUSER_", "_TOOLTIP_CURRENTUSER_", "menus/properties.gif", "event_currentuser", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel source, int firstSelection, int lastSelection)
						{
							// This ignores the selection and follows fModifyMyAccount at the
							// moment enablement is evaluated.
							setEnabled(fModifyMyAccount);
						}
					});
			dynamicActions.MapIdToZone(13).AddAction(new ActionItem("_ACTION_OPEN_USERPREFS_", "_TOOLTIP_OPEN_USERPREFS_", "menus/prefs.gif", "user_prefs", this, 1));
		}

		mailviewPaneMenuItem = new ActionItem("_ACTION_SEND_MAIL_", "_TOOLTIP_SEND_MAIL_", "menus/sendmail.gif", "send_mail", this, 1);
		dynamicActions.MapIdToZone(25).AddAction(mailviewPaneMenuItem);

		if(fValidity)
		{
			if(bConsolMaster == false)
			{
				dynamicActions.MapIdToZone(26).AddAction(new ActionItem("_ACTION_IMPORT_OUTOFBOX_", "_TOOLTIP_IMPORT_OUTOFBOX_", "or/import_or.png", "event_importoutofbox", this, 1));
				dynamicActions.MapIdToZone(26).AddAction(new ActionItem("_ACTION_IMPORT_OPRULESTEP_", "_TOOLTIP_IMPORT_OPRULESTEP_", "or/import_or.png", "import_opsteps", this, 1));
			}

			if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
				dynamicActions.MapIdToZone(26).AddAction(new ActionItem("_ACTION_IMPORT_CHECKSCRIPTS_", "_TOOLTIP_IMPORT_CHECKSCRIPTS_", "diagnostic/import_checkscripts.png", "Import_checkscripts", this, 1));

			dynamicActions.MapIdToZone(26).AddAction(new ActionItem("_ACTION_IMPORT_REPORTTEMPLATE_", "_TOOLTIP_IMPORT_REPORTTEMPLATE_", "report/import_template.png", "import_reporttemplates", this, 1));

			if(bConsolMaster == false)
				dynamicActions.MapIdToZone(26).AddAction(new ActionItem("_ACTION_IMPORT_ADVISORIES_", "_TOOLTIP_IMPORT_ADVISORIES_", "vulnerabilitymanagement/import_advisories.png", "import_advisories", this, 1));

			if(bConsolMaster == false)
				dynamicActions.MapIdToZone(26).AddAction(new ActionItem("_ACTION_IMPORT_RULES_", "_TOOLTIP_IMPORT_RULES_", "vulnerabilitymanagement/import_test.png", "import_rules", this, 1));

			if(bConsolMaster == false)
			{
				dynamicActions.MapIdToZone(27).AddAction(new ActionItem("_ACTION_CREATE_UPGRADEPKG_", "_TOOLTIP_CREATE_UPGRADEPKG_", "menus/upgrade.gif", "event_upgradepackages", this, 1));
				dynamicActions.MapIdToZone(27).AddAction(new ActionItem("_ACTION_CLEANUP_PACKAGES_", "_TOOLTIP_CLEANUP_PACKAGES_", "menus/packages_cleanup.gif", "event_cleanuppackages", this, 1));
			}
		}

		//  help menu stuff, third group
		dynamicActions.MapIdToZone(14).AddAction(new ActionItem("_ACTION_HELP_CURRENTNODE_", "_TOOLTIP_HELP_CURRENTNODE_", "menus/node.gif", "help_on_consolenode", this, 1, KeyEvent.VK_F1, 0));
		dynamicActions.MapIdToZone(15).AddAction(new ActionItem("_ACTION_HELP_CURRENTPANE_", "_TOOLTIP_HELP_CURRENTPANE_", "menus/tab.gif", "help_on_tabpane", this, 1));

		dynamicActions.MapIdToZone(15).AddAction(new ActionItem("_ACTION_HELP_TOC_", "_TOOLTIP_HELP_TOC_", "menus/contents.gif", "help_on_tableofcontents", this, 1));

		dynamicActions.MapIdToZone(15).AddAction(new ActionItem("_ACTION_ABOUT_", "_TOOLTIP_ABOUT_", "menus/help.gif", "event_about", this, 1));

		if(fValidity)
		{
			// Wizard section
			// 1. Rollout
			ActionItem actionRolloutWizard = new ActionItem("_ACTION_ROLLOUT_WIZARD_", "_TOOLTIP_ROLLOUT_WIZARD_", "rollout/rollout_createwizard.gif", "event_rollout_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel source, int firstSelection, int lastSelection)
						{
							// The item starts disabled and is enabled only when all four rollout
							// capabilities pass.
							this.setEnabled(false);

							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_ROLLOUTMANAGE) == false
									|| CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_ROLLOUTEXECUTE) == false
									|| CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_ROLLOUTPOPULATE) == false
									|| CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_ROLLOUTSCHEDULE) == false)
							{
								this.setEnabled(false);
								return;
							}
							this.setEnabled(true);
						}
					};

			dynamicActions.MapIdToZone(19).AddAction(actionRolloutWizard);

			// 2. OSD Deployment
			ActionItem actionOSDWizard = new ActionItem("_ACTION_OSD_WIZARD_", "_TOOLTIP_OSD_WIZARD_", "osd/osd_createwizard.png", "event_osd_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel source, int firstSelection, int lastSelection)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, "_DB_CAP_OSMANAGE_")
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, "_DB_CAP_OSMANAGE_")
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, "_DB_CAP_OSREAD_"))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			// The wizard item is always built, but it is added to a zone only when the feature is
			// licensed.
			if(CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_OSDEPLOYMENT))
				dynamicActions.MapIdToZone(21).AddAction(actionOSDWizard);
			

			// 3. Software Packaging
			ActionItem actionSoftwarepackagingWizard = new ActionItem("_ACTION_SOFTWAREPACKAGING_WIZARD_", "_TOOLTIP_SOFTWAREPACKAGING_WIZARD_", "device/packager/package_createwizard.gif", "event_softwarepackaging_wizard",
					this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel source, int firstSelection, int lastSelection)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PACKAGEASSIGN)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PACKAGEMANAGE)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_DEVICEREAD))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			if(CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_DISTRIBUTION))
				dynamicActions.MapIdToZone(21).AddAction(actionSoftwarepackagingWizard);

			// 4. Software Distribution
			ActionItem actionSoftwaredeployWizard = new ActionItem("_ACTION_PACKAGEDEPLOYMENT_WIZARD_", "_TOOLTIP_PACKAGEDEPLOYMENT_WIZARD_", "device/packager/package_deploywizard.gif",
					"event_packagedeployment_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel source, int firstSelection, int lastSelection)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PACKAGEASSIGN)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PACKAGEMANAGE))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			if(CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_DISTRIBUTION))
				dynamicActions.MapIdToZone(21).AddAction(actionSoftwaredeployWizard);

			// 5. OpRule Creation
			ActionItem actionOprulecreationWizard = new ActionItem("_ACTION_OPRULECREATION_WIZARD_", "_TOOLTIP_OPRULECREATION_WIZARD_", "or/oprules_createwizard.gif", "event_oprulecreation_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel source, int firstSelection, int lastSelection)
						{
							this.setEnabled(false);

							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_OPRULEASSIGN) == false
									|| CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_OPRULEMANAGE) == false
									|| CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_OPRULEREAD) == false)
								this.setEnabled(false);
							else
								this.setEnabled(true);
						}
					};

			dynamicActions.MapIdToZone(21).AddAction(actionOprulecreationWizard);

			// 6. OpRule Deploy
			ActionItem actionOpruledeployWizard = new ActionItem("_ACTION_OPRULEDEPLOYMENT_WIZARD_", "_TOOLTIP_OPRULEDEPLOYMENT_WIZARD_", "or/oprules_deploywizard.gif", "event_opruledeployment_wizard", this,
					0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel source, int firstSelection, int lastSelection)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_OPRULEASSIGN) == true
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_OPRULEREAD) == true)
								this.setEnabled(true);
							else
								this.setEnabled(false);
						}
					};

			dynamicActions.MapIdToZone(21).AddAction(actionOpruledeployWizard);

			// 7. Patch Premium Deploy
			ActionItem actionPatchWizard = new ActionItem("_ACTION_PATCHPREMIUM_WIZARD_", "_TOOLTIP_PATCHPREMIUM_WIZARD_", "patchmanagement/download_activate_bulletin_wizard.gif",
					"event_patchpremium_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel source, int firstSelection, int lastSelection)
						{
							this.setEnabled(false);

							// Either the patch group pair or the patch job pair of capabilities is
							// enough to enable this wizard.
							if((CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PATCHGROUPASSIGN) == true && CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PATCHGROUPMANAGE) == true)
									|| (CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PATCHJOBASSIGN) == true && CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PATCHJOBMANAGE) == true))
								this.setEnabled(true);
							else
								this.setEnabled(false);
						}
					};

			if(CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
				dynamicActions.MapIdToZone(22).AddAction(actionPatchWizard);

			// 8. Vulner Wizard
			ActionItem actionVulnerabilityWizard = new ActionItem("_ACTION_VULNERABILITY_WIZARD_", "_TOOLTIP_VULNERABILITY_WIZARD_", "vulnerabilitymanagement/scanjob_wizard.gif",
					"event_vulnerability_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel source, int firstSelection, int lastSelection)
						{
							if(CheckCapabilitiesRights.CheckCapabilityOperation(ConsoleWindow.this, Handler.OBJECTTYPE_SCANCONFIGURATION, Handler.CAPOPERATION_READ, false) == true
									&& CheckCapabilitiesRights.CheckCapabilityOperation(ConsoleWindow.this, Handler.OBJECTTYPE_TARGETLIST, Handler.CAPOPERATION_READ, false) == true
									&& CheckCapabilitiesRights.CheckCapabilityOperation(ConsoleWindow.this, Handler.OBJECTTYPE_SCANJOB, Handler.CAPOPERATION_WRITE, false) == true
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_SCANJOBASSIGN)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_DEVICEREAD))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			if(CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_SCANNERCOUNT))
				dynamicActions.MapIdToZone(23).AddAction(actionVulnerabilityWizard);

			// 9. Asset Wizard
			ActionItem actionAssetdiscoveryWizard = new ActionItem("_ACTION_ASSETDISCOVERY_WIZARD_", "_TOOLTIP_ASSETDISCOVERY_WIZARD_", "assetdiscovery/scanjob_wizard.gif",
					"event_assetdiscovery_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel source, int firstSelection, int lastSelection)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_RISCANCONFIGREAD)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_TARGETLISTREAD)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_RISCANJOBMANAGE)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_RISCANJOBASSIGN)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_ASSETDISCOVERYMANAGE)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_DEVICEREAD))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			dynamicActions.MapIdToZone(20).AddAction(actionAssetdiscoveryWizard);

			// 10. Report wizard
			ActionItem actionReportWizard = new ActionItem("_ACTION_REPORT_WIZARD_", "_TOOLTIP_REPORT_WIZARD_", "report/report_createwizard.png", "event_report_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel source, int firstSelection, int lastSelection)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_REPORTREAD) && CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_REPORTMANAGE))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			dynamicActions.MapIdToZone(24).AddAction(actionReportWizard);

			// 11. Applist wizard
			ActionItem actionApplistWizard = new ActionItem("_ACTION_APPLIST_WIZARD_", "_TOOLTIP_APPLIST_WIZARD_", "application/applist_createwizard.png", "event_applistcreate_wizard",
					this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel source, int firstSelection, int lastSelection)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_APPLISTSREAD)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_APPLISTSMANAGE)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_APPLISTSASSIGN)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_MANAGEDAPPLIREAD)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_MANAGEDAPPLIMANAGE))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			if(CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
				dynamicActions.MapIdToZone(20).AddAction(actionApplistWizard);
		}

		// Now process the full guiactionlayer
		ConsoleNode n;
		Vector vecGUILayer;
		int iLayer;
		int iLoopItems;
		// This flag stays true until the first action item is processed with a table pane present.
		// In practice that happens in layer 9, because tablepaneSelected is null before that
		// layer.
		boolean fFirstUsageOfQuickStartPane = true;
		ConsolePaneDataTable tablepaneSelected = null;

		iLayer = 0;

		while(true)
		{
			DynamicActionList nowZone = dynamicActions.MapIdToZone(iLayer);

			if(nowZone == null)
				break;
			
			// layer 9 feeds the quick start panel
			if(iLayer == 9)
			{
				n = GetSelectedConsoleNode();
				
				// With no selected node, tablepaneSelected stays null and the quick start panel is
				// left untouched.
				if (n == null)
					;
				else
					if (fFirstUsageOfQuickStartPane)
					{
						tablepaneSelected = n.GetSelectedDataTable();
						if (tablepaneSelected != null)
							tablepaneSelected.RemoveAllQuickStartAction();
					}
			}

			// Node layer N is appended to zone N after the window's own items, so built-in entries
			// come first in each zone.
			vecGUILayer = GetSelectedConsoleNode().GetActionLayer(iLayer);
			
			if(vecGUILayer != null)
			{
				for(iLoopItems = 0; iLoopItems < vecGUILayer.size(); iLoopItems++)
				{
					// Any element that is not an ActionItem is cast to JMenu. A layer holding any
					// other type throws ClassCastException here.
					if(vecGUILayer.elementAt(iLoopItems) instanceof ActionItem)
					{
						ActionItem a = (ActionItem) vecGUILayer.elementAt(iLoopItems);
						
						// Once layer 9 has set tablepaneSelected, items in every later layer also
						// get their enablement evaluated here. Only layer 9 items go to the quick
						// start panel.
						if (tablepaneSelected != null)
						{
							// Enablement is computed with no selection model and an empty range,
							// so overrides must tolerate a null source. The overrides in this file
							// ignore their arguments.
							a.SetEnabledAccordingToSelection(null, 0, 0);
							
							// Only items enabled at this moment reach the quick start panel. Later
							// changes in rights do not add or remove them until the next rebuild.
							if (a.isEnabled() && iLayer == 9)
								tablepaneSelected.AddQuickStartAction(a);
							
							fFirstUsageOfQuickStartPane = false;
						}
						
						nowZone.AddAction(a);
					}
					else
					{
						nowZone.AddMenu((JMenu) vecGUILayer.elementAt(iLoopItems));
					}
				}
			}
			iLayer++;
		}
		
		if (tablepaneSelected != null)
		{
			// parseBoolean gives false for a missing value or anything other than "true" in any
			// case, so an unset preference shows the reduced panel.
			if(Boolean.parseBoolean(GetPreference("QuickStartDisplay")))
				tablepaneSelected.DisplayQuickStartPanel();
			else
				tablepaneSelected.DisplayReducedQuickStartPanel();
		}
		
		// The menus are emptied here so that DoOneActionZone below can refill them without
		// duplicates. menuFile, menuEdit and toolbarMain must already exist.
		menuFile.removeAll();
		menuEdit.removeAll();
		// Only menuTools is null-checked. When it is non-null, the Wizard, Options and Help menus
		// are assumed to exist too.
		if(menuTools != null)
		{
			menuTools.removeAll();
			menuWizard.removeAll();
			menuOptions.removeAll();
			menuHelp.removeAll();
		}
		// Toolbar components are removed from the last index down until none remain.
		while(toolbarMain.getComponentCount() > 0)
			toolbarMain.remove(toolbarMain.getComponentCount() - 1);
		toolbarMain.repaint();

		// A fresh popup is created on each rebuild. The listener reads the rightHandPopup field
		// when the event fires, so listeners returned by earlier rebuilds show the newest popup.
		rightHandPopup = new JPopupMenu();
		MouseAdapter mouseListener = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// Both press and release are checked because the popup trigger arrives on press on
				// some platforms and on release on others.
				if(e.isPopupTrigger())
				{
					rightHandPopup.show(e.getComponent(), e.getX(), e.getY());
				}
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				if(e.isPopupTrigger())
				{
					rightHandPopup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		};

		jtreePopup = new JPopupMenu();

		// Now , do all the actionZones
		iZone = 0;
		
		while(true)
		{
			DynamicActionList nowZone = dynamicActions.MapIdToZone(iZone);

			if(nowZone == null)
				break;

			DoOneActionZone(nowZone);
			iZone++;
		}

		// Enablement is applied once, after every widget has been rebuilt.
		TriggerActionsGreyOutApply(null, -1, 0);
		
		return mouseListener;
	}

}
