package com.velrania.console;

import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;
import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.datatable.DataTableEventLogs;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.AboutPopup;
import com.velrania.console.popup.AppListCreationWizard;
import com.velrania.console.popup.AssetDiscoveryWizardPopup;
import com.velrania.console.popup.OSDeploymentWizardPopup;
import com.velrania.console.popup.OpRuleCreationWizardPopup;
import com.velrania.console.popup.OpRuleDeploymentWizardPopup;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.popup.ReportWizard;
import com.velrania.console.popup.RolloutWizardPopup;
import com.velrania.console.popup.SoftwarePackagingWizardPopup;
import com.velrania.console.popup.VulnerabilityManagementWizardPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BrowserControl;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.PrintConsolePane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

public class ConsoleWindow extends MtxFrame implements ActionListener,
                                                       ChangeListener,
                                                       ConsoleNodeServices
{
    /**
     * Holds this window typed as ConsoleNodeServices; OpenAboutPopup passes it together with the
     * window itself.
     */
    private ConsoleNodeServices This = this;
    
	private StatusBar       statusBar         = null;

    private ConsoleNode     lastSelectedNode  = null;
    /**
     * True only while GoToTargetNode is running. It is reset only at the very end of that method,
     * so an exception thrown before then leaves it set.
     */
    private boolean         fGotoNode         = false;

    // HTTP port of the help server
    private int iPort;

    // locale folder of the help files
    private static String  strHelpLocal;

    // boolean used if the cancel button is clicked in the patch management wizards
    private boolean fCancelClicked = false;

    /**
     * Opens the wizard named by the event string. An unknown string does nothing, and a null
     * string throws NullPointerException at the first equals. Some wizards chain into a follow-up
     * wizard or a tree jump.
     */
    public void LaunchWizard(String strWizardType)
    {
        if(strWizardType.equals("event_oprulecreation_wizard"))
        {
            OpRuleCreationWizardPopup newWizard =
                new OpRuleCreationWizardPopup(this,
                                              GetTopNodeId(Handler.OBJECTTYPE_OPERULE_FOLDER),
                                              false);
            // The wizard's results are read as soon as setVisible returns, so this order relies on
            // setVisible blocking until the wizard closes.
            newWizard.setVisible(true);
            String strCreatedOpRuleName = newWizard.GetOpRuleName();
            // Deployment is only offered when the creation wizard returned a rule name.
            if((strCreatedOpRuleName != null) && (strCreatedOpRuleName != ""))
            {
                // get the confirmation before showing the deployment wizard
                if(OptionPane.ShowConfirmDialog(
                    this,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_PROCEEDWITHOPRULEDEPLOYMENT_"),
                    3) == 1)
                {
                    // Only an answer of 1 from the confirmation dialog leads here. The deployment
                    // wizard is given the name of the rule just created.
                    OpRuleDeploymentWizardPopup deploymnentWizard =
                        new OpRuleDeploymentWizardPopup(strCreatedOpRuleName, this, false);
                    deploymnentWizard.setVisible(true);
                }
            }
        }
        else if(strWizardType.equals("event_rollout_wizard"))
        {
            RolloutWizardPopup theRolloutWizard =
                new RolloutWizardPopup(this, false, new Integer(0));
            theRolloutWizard.setVisible(true);
        }
        else if(strWizardType.equals("event_report_wizard"))
        {
            ReportWizard theReportWizard =
                new ReportWizard(this, new Integer(0));
            theReportWizard.setVisible(true);
        }
        else if(strWizardType.equals("event_applistcreate_wizard"))
        {
            AppListCreationWizard theAppListWizard =
                new AppListCreationWizard(this);
            theAppListWizard.setVisible(true);
        }
        else if(strWizardType.equals("event_osd_wizard"))
        {
            // Construction and display are both inside the try. An UnsupportedOperationException
            // from either one is shown as an error dialog and does not propagate.
            try
            {
                OSDeploymentWizardPopup theOSDWizard =
                    new OSDeploymentWizardPopup(this, true);
                theOSDWizard.setVisible(true);
            }
            catch(UnsupportedOperationException unSuppEx)
            {
                OptionPane.ShowMessageDialog(
                    this,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    unSuppEx.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
        else if(strWizardType.equals("event_vulnerability_wizard"))
        {
            try
            {
                VulnerabilityManagementWizardPopup theVulnerabilityWizard =
                    new VulnerabilityManagementWizardPopup(null,
                                                           1,
                                                           new Integer(0),
                                                           this);
            theVulnerabilityWizard.setVisible(true);
            }
            catch(UnsupportedOperationException unSuppEx)
            {
                OptionPane.ShowMessageDialog(
                    this,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    unSuppEx.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
        else if(strWizardType.equals("event_assetdiscovery_wizard"))
        {
            // Collects the object ids of targets that have the scanner attribute. The discovery
            // wizard opens only when at least one id is found; otherwise a warning is shown. If
            // PerformAction returns false, nothing is shown at all.
            Vector vnTargerVMServerId = new Vector();
            AgentXmlProxy agentProxy  = this.GetAgentProxy();   
            
            Hashtable parameters = new Hashtable();
            parameters.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_RISCANNER);  
            // The boolean is autoboxed to Boolean before it is stored in the Hashtable.
            parameters.put(Handler.DB_PARAM_ASSIGNACCESS, true);                   
            if(agentProxy.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, parameters))
            {
                Vector vnList = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if(vnList!=null)
                {
                    for(int i=0;i<vnList.size();i++)
                    {
                        // Each element must be a Hashtable holding an Integer under the object-id
                        // key. Anything else throws ClassCastException.
                        vnTargerVMServerId.add((Integer)((Hashtable)vnList.elementAt(i)).get(Handler.DB_PARAM_OBJECTID)); 
                    }
                }
                // The vector is created above and is never null here, so only the size check
                // matters.
                if(vnTargerVMServerId!=null && vnTargerVMServerId.size()>0)
                {
                    AssetDiscoveryWizardPopup theAssetDiscoveryWizard =
                            new AssetDiscoveryWizardPopup(new Integer(0), 
                                                          1, 
                                                          new Integer(0), 
                                                          this, 
                                                          vnTargerVMServerId);
                    theAssetDiscoveryWizard.setVisible(true);                            
                }
                else
                {
                    OptionPane.ShowMessageDialog(
                            this,
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                            WidgetLocale.Lookup("_NORISCANNER_"),
                            JOptionPane.WARNING_MESSAGE);
                }
            }            
        }
        else if(strWizardType.equals("event_packagedeployment_wizard"))
        {
            OpRuleDeploymentWizardPopup deploymnentWizard =
                 new OpRuleDeploymentWizardPopup(this, true);

            deploymnentWizard.setVisible(true);
        }
        else if(strWizardType.equals("event_opruledeployment_wizard"))
        {
            OpRuleDeploymentWizardPopup deploymnentWizard =
                 new OpRuleDeploymentWizardPopup(this, false);

            deploymnentWizard.setVisible(true);
        }
        else if (strWizardType.equals("event_patchpremium_wizard"))
        {
            // The field is shared by every run of the patch wizards, so it is cleared before each
            // run. Only the CancelClicked override below sets it.
            fCancelClicked = false;
            String strObjectToAssociate = "";
            // Each capability flag requires both the assign right and the manage right.
            boolean fIsPatchgroupAssignCapabilityPresent = (CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_PATCHGROUPASSIGN)
                                                            && CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_PATCHGROUPMANAGE));
            boolean fIsPatchPatchjobAssignCapabilityPresent = (CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_PATCHJOBASSIGN)
                                                               && CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_PATCHJOBMANAGE));
            // The wizard is restricted to one object type when a right is missing. If the patch
            // group rights are missing, patch jobs are used, even when the patch job rights are
            // missing too. If the patch job rights alone are missing, patch groups are used. With
            // both sets present, the string stays empty.
            if(!fIsPatchgroupAssignCapabilityPresent)
            {
                strObjectToAssociate = Handler.OBJECTTYPE_PATCHJOB;
            }
            else if (!fIsPatchPatchjobAssignCapabilityPresent)
            {
                strObjectToAssociate = Handler.OBJECTTYPE_PATCHGROUP;
            }
            // The anonymous subclass records the cancel in this window. It then calls super so the
            // wizard's own cancel handling still runs.
            PatchManagementPremiumDownloadAndApplyPopup premiumDownloadAndApplyWizard = new PatchManagementPremiumDownloadAndApplyPopup(this,
                                                                                                                                        new Integer(0),
                                                                                                                                        Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID,
                                                                                                                                        strObjectToAssociate,
                                                                                                                                        false)
                                                                                                                           {
                                                                                                                            // Called when the cancel button is clicked.
                                                                                                                            public void CancelClicked()
                                                                                                                            {
                                                                                                                                ConsoleWindow.this.fCancelClicked = true;
                                                                                                                                super.CancelClicked();
                                                                                                                            }
                                                                                                                           };
            // This is checked before the wizard is shown. A wizard that already reports
            // CANCEL_OPTION straight after construction is never displayed.
            if(premiumDownloadAndApplyWizard.GetHowClosed() != JOptionPane.CANCEL_OPTION)
            {
                premiumDownloadAndApplyWizard.setVisible(true);
                // A patch job is jumped to only when cancel was not clicked. The patch group and
                // task choices are then tried in that order, and the first one that matches wins.
                if(premiumDownloadAndApplyWizard.IsPatchJobDeployment() && !fCancelClicked)
                {
                    this.GoToNode(premiumDownloadAndApplyWizard.GetPatchJobName(), Handler.OBJECTTYPE_PATCHJOB);
                }
                else if(premiumDownloadAndApplyWizard.GetGoToPatchGroupSelected())
                {
                    this.GoToNode(premiumDownloadAndApplyWizard.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
                }
                else if(premiumDownloadAndApplyWizard.GetGoToTaskSelected())
                {                                 
                    this.GoToNode(premiumDownloadAndApplyWizard.GetTaskName(), Handler.OBJECTTYPE_TASK);
                }
            }
        }
        else if (strWizardType.equals("event_patchjob_wizard"))
        {
            fCancelClicked = false;
            // This variant always associates with patch jobs, whatever rights the user has.
            String strObjectToAssociate = Handler.OBJECTTYPE_PATCHJOB;
            PatchManagementPremiumDownloadAndApplyPopup premiumDownloadAndApplyWizard = new PatchManagementPremiumDownloadAndApplyPopup( this,
                                                                                                                                           new Integer(0),
                                                                                                                                           Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID,
                                                                                                                                           strObjectToAssociate,
                                                                                                                                           false)
                                                                                                                          {
                                                                                                                           // Called when the cancel button is clicked.
                                                                                                                           public void CancelClicked()
                                                                                                                           {
                                                                                                                               ConsoleWindow.this.fCancelClicked = true;
                                                                                                                               super.CancelClicked();
                                                                                                                           }
                                                                                                                          };

            // As above, a wizard that reports CANCEL_OPTION after construction is never shown.
            if(premiumDownloadAndApplyWizard.GetHowClosed() != JOptionPane.CANCEL_OPTION)
            {
                premiumDownloadAndApplyWizard.setVisible(true);
                if(premiumDownloadAndApplyWizard.IsPatchJobDeployment() && !fCancelClicked)
                {
                    this.GoToNode(premiumDownloadAndApplyWizard.GetPatchJobName(), Handler.OBJECTTYPE_PATCHJOB);
                }
            }
        }
        else if (strWizardType.equals("event_softwarepackaging_wizard"))
        {
            SoftwarePackagingWizardPopup theSoftwarePackagingWizard =
                new SoftwarePackagingWizardPopup(this);
            theSoftwarePackagingWizard.setVisible(true);
            Hashtable parameters = theSoftwarePackagingWizard.GetPackageParams();
            boolean isReference =  theSoftwarePackagingWizard.IsReference();
            // The follow-up step is only offered when the packaging wizard returned parameters and
            // the package is not a reference.
            if((parameters != null) && (isReference==false))
            {
                 // The radio panel is embedded in the confirmation dialog. "Create rule" is
                 // selected by default, and the ButtonGroup makes the two choices mutually
                 // exclusive.
                 JPanel messagePanel = new JPanel(new BorderLayout());
                 javax.swing.JRadioButton createOpruleButton = new JRadioButton(" " + WidgetLocale.Lookup("_LABEL_OPRULE_CREATE_"));
                 createOpruleButton.setSelected(true);
                 javax.swing.JRadioButton packageDeploymentButton = new JRadioButton(" " + WidgetLocale.Lookup("_LABEL_PACKAGE_DEPLOY_"));
                 messagePanel.add(createOpruleButton, BorderLayout.NORTH);
                 messagePanel.add(packageDeploymentButton, BorderLayout.SOUTH);
                 messagePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
                 javax.swing.ButtonGroup buttonsGroup = new javax.swing.ButtonGroup();
                 buttonsGroup.add(createOpruleButton);
                 buttonsGroup.add(packageDeploymentButton);

                 // get the confirmation before going to the next step
                 int confirmationDialogAnswer = OptionPane.ShowConfirmPanelDialog(this,
                                                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                                                                 WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_PROCEEDWITHNEXTSTEP_"),
                                                                                 messagePanel);
                 // Only an answer of 1 continues. The same variable is reused for the second
                 // confirmation below.
                 if(confirmationDialogAnswer == 1)
                 {
                     // The rule wizard is built from the package parameters whichever radio button
                     // is chosen.
                     OpRuleCreationWizardPopup newWizard =
                         new OpRuleCreationWizardPopup(parameters,
                                                       this,
                                                       GetTopNodeId(Handler.OBJECTTYPE_OPERULE_FOLDER),
                                                       false);
                     // The relation with the parent folder is created before the choice is
                     // checked, so it is made even when the wizard is never shown.
                     newWizard.CreateRelationWithParentFolder();
                     if(createOpruleButton.isSelected())
                     {
                         newWizard.setVisible(true);
                     }
                     String strCreatedOpRuleName = newWizard.GetOpRuleName();
                     // When the deploy choice is selected, the wizard was never made visible, but
                     // its rule name is still read here.
                     if((strCreatedOpRuleName != null) && (strCreatedOpRuleName != ""))
                     {
                         // get the confirmation before showing the deployment wizard
                         if(createOpruleButton.isSelected())
                         {
                            // The second confirmation is asked only for the create choice. With
                            // the deploy choice, the answer is still 1 from the first dialog, so
                            // the deployment wizard opens directly.
                            confirmationDialogAnswer = OptionPane.ShowConfirmDialog(
                                                                   this,
                                                                   WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                                                   WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_PROCEEDWITHOPRULEDEPLOYMENT_"),
                                                                   3);
                         }
                         if(confirmationDialogAnswer == 1)
                         {
                             OpRuleDeploymentWizardPopup deploymnentWizard =
                                 new OpRuleDeploymentWizardPopup(strCreatedOpRuleName, this, true);
                             deploymnentWizard.setVisible(true);
                         }
                     }

                 }
            }
        }
    }

	/*
	 * Loads the configured theme pack from the "skins" folder and applies it to the GUI
	 */
    private void ApplyLookAndFeelAsConfigured()
    {
		boolean packLoaded = false;

		// name of the theme pack file
        String strThemepackName = null;
        // Unless IsFromFP is true, the pack file name comes from the ThemePackFilename preference;
        // otherwise a fixed file name is used.
        if(!IsFromFP())
            strThemepackName = GetPreference("ThemePackFilename");
        else
            strThemepackName = "BMCFootprints.zip";

		try {
				// first check if the theme pack file exists in the "skins" folder,
				// if it doesn't exist there then check into the jar.
				// If it is found then load the theme file. Else the exception is
				// ignored so the java theme will remain intact

				File themePack = new File("skins/"+strThemepackName);

				URL themepackURL;
				// A pack in the "skins" folder relative to the working directory wins over a copy
				// bundled on the classpath.
				if(themePack.exists())
				{
					themepackURL = themePack.toURL();
				}
				else
				{
					// getResource returns null when the pack is absent. Any failure from there on,
					// Errors included, is caught as Throwable, and the current look and feel is
					// kept.
					themepackURL = ConsoleWindow.class.getResource("/skins/"+strThemepackName);
				}

				// Load theme pack
				SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack(themepackURL));

				// enable it
				SkinLookAndFeel.enable();
				// This is set only after the skin has been loaded and enabled without error.
				packLoaded = true;
			} catch (Throwable e) {
				System.out.println("*** Error: "+strThemepackName+" file was not found or is corrupted. Switching to Java.");
			}

		try {

				// only use the java Look and Feel when we didnt find any trusty theme pack
				if(packLoaded == false)
		        {
                    // An empty LookAndFeel preference keeps the current look and feel. Any failure
                    // here is only printed.
                    String strLookAndFeel = this.GetPreference("LookAndFeel");
		        	if ( strLookAndFeel.length() > 0 )
		        		UIManager.setLookAndFeel(strLookAndFeel);
		        }
		}
		catch (Exception e)
        {
			e.printStackTrace();
		}

        // store the selected row colors of the current look and feel;
        // these should always be set no matter what page the user is on
        String strRowSelectedColor     = new Integer(UIManager.getColor("Tree.selectionBackground").getRGB()).toString();
        String strRowSelectedTextColor = new Integer(UIManager.getColor("Tree.selectionForeground").getRGB()).toString();
        // The selection colors are read after the look and feel is settled, so they match the one
        // in use. They are stored as the signed ARGB int from getRGB, so opaque white becomes "-1"
        // and opaque black "-16777216".
        this.SetPreference("RowColorSelected", strRowSelectedColor);
        this.SetPreference("RowColorSelectedText", strRowSelectedTextColor);

        // refresh returns the status bar to keep, so the field is replaced. It is skipped while
        // the status bar has not been created.
        if (statusBar != null)
        	statusBar = statusBar.refresh();
    }

    /**
     * Displays the table of contents of the online help
     */
    public void HelpRequestedOnTOC()
    {
        // calculated the URL path of the index page
        String strURLPath = CalculateHelpPath("index.html");
        // The English fallback switches the active locale only around the path calculation and
        // restores the previous locale afterwards.
        if(strURLPath == null)
        {
            System.out.println("ONLINE HELP: native language HTML file not found, trying to fall back on help/English/ counterpart.");
            String strAppLocale = WidgetLocale.GetActiveLocaleId();
            WidgetLocale.LoadLocaleNamed("English");
            strURLPath = CalculateHelpPath("startme.html");
            WidgetLocale.LoadLocaleNamed(strAppLocale);
        }
        HelpDisplay(strURLPath);
    }

    /**
     * Displays the online help of the selected node
     */
    private void HelpRequestedOnNode()
    {
        // calculate the actual locale path
        String strActualLocaleId = WidgetLocale.GetActiveLocaleId();
        // calculate the URL value of the HTML file path
        String strFilePath = "";
        // if the help locale is not the active one, load it
        if(strActualLocaleId.equals(this.strHelpLocal)==false)
        {
            // The help locale is loaded only for the path calculation and then swapped back. The
            // ID is cleaned the same way in both branches: non-ASCII characters are removed,
            // spaces become underscores and apostrophes are dropped, so "Patch Job's Settings"
            // gives "Patch_Jobs_Settings.html".
            WidgetLocale.LoadLocaleNamed(this.strHelpLocal);
            // get the file URL path
        strFilePath = CalculateHelpPath(this.lastSelectedNode.GetOnlineHelpID().replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_").replaceAll("'", "") + ".html");
            // reset the locale
            WidgetLocale.LoadLocaleNamed(strActualLocaleId);
        }
        // else load directly the file
        else
        {
            // get the file URL path
            strFilePath = CalculateHelpPath(this.lastSelectedNode.GetOnlineHelpID().replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_").replaceAll("'", "") + ".html");
        }
        // if path was not found then try with the English locale
        if(strFilePath==null)
        {
            System.out.println("ONLINE HELP: native language HTML file not found, trying to fall back on help/English/ counterpart.");
            String strAppLocale = WidgetLocale.GetActiveLocaleId();
            WidgetLocale.LoadLocaleNamed("English");
            // The English fallback only replaces spaces. Apostrophes and non-ASCII characters are
            // kept.
            strFilePath = CalculateHelpPath(this.lastSelectedNode.GetOnlineHelpID().replaceAll(" ", "_") + ".html");
            WidgetLocale.LoadLocaleNamed(strAppLocale);
        }
        HelpDisplay(strFilePath);
    }

    /**
     * The API for the online help
     */
    public void HelpRequestedOnTab()
    {
        // This requires a selected node; a null lastSelectedNode throws NullPointerException. When
        // tab-specific help is disabled, node help is shown instead.
        if(this.lastSelectedNode.GetIsTabSpecificHelpDisabled())
        {
            //view help for Node
            this.HelpRequestedOnNode();
            return;
        }
        // calculate the actual locale path
        String strActualLocaleId = WidgetLocale.GetActiveLocaleId();
        // calculate the URL value of the HTML file path
        String strFilePath = "";
        // if the help locale is not the active one, load it
        if(strActualLocaleId.equals(this.strHelpLocal)==false)
        {
            // The same temporary locale swap and file name cleaning as for node help, but the ID
            // comes from the node's selected pane.
            WidgetLocale.LoadLocaleNamed(this.strHelpLocal);
            // get the file URL path
            strFilePath = CalculateHelpPath(this.lastSelectedNode.GetSelectedPane().GetOnlineHelpID().replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_").replaceAll("'", "") + ".html");
            // reset the locale
            WidgetLocale.LoadLocaleNamed(strActualLocaleId);
        }
        // else load directly the file
        else
        {
            // get the file URL path
            strFilePath = CalculateHelpPath(this.lastSelectedNode.GetSelectedPane().GetOnlineHelpID().replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_").replaceAll("'", "") + ".html");
        }
        // if path was not found then try with the English locale
        if(strFilePath==null)
        {
            System.out.println("ONLINE HELP: native language HTML file not found, trying to fall back on help/English/ counterpart. (from " + this.lastSelectedNode.GetSelectedPane().GetOnlineHelpID().replaceAll(" ", "_") + "_.html)" );
            String strAppLocale = WidgetLocale.GetActiveLocaleId();
            WidgetLocale.LoadLocaleNamed("English");
            strFilePath = CalculateHelpPath(this.lastSelectedNode.GetSelectedPane().GetOnlineHelpID().replaceAll(" ", "_") + ".html");
            WidgetLocale.LoadLocaleNamed(strAppLocale);
        }
        HelpDisplay(strFilePath);
    }

    /**
     * The API for the online help
     */
    public void HelpRequestedOnWizard(String strFileNamePrefix)
    {
        // calculate the actual locale path
        String strActualLocaleId = WidgetLocale.GetActiveLocaleId();
        // calculate the URL value of the HTML file path
        String strFilePath = "";
        // if the help locale is not the active one, load it
        if(strActualLocaleId.equals(this.strHelpLocal)==false)
        {
            // The prefix is cleaned the same way as the node help IDs.
            WidgetLocale.LoadLocaleNamed(this.strHelpLocal);
            // get the file URL path
        	strFilePath = CalculateHelpPath(strFileNamePrefix.replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_").replaceAll("'", "") + ".html");
            // reset the locale
            WidgetLocale.LoadLocaleNamed(strActualLocaleId);
        }
        // else load directly the file
        else
        {
            // get the file URL path
        	strFilePath = CalculateHelpPath(strFileNamePrefix.replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_").replaceAll("'", "") + ".html");
        }
        // if path was not found then try with the unmodified file name
        if(strFilePath==null)
        {
            System.out.println("ONLINE HELP: native language HTML file not found");
        	// The fallback keeps the prefix unchanged rather than switching to English.
        	strFilePath = CalculateHelpPath(strFileNamePrefix +".html");
        }
        HelpDisplay(strFilePath);
    }


    /** Utility function, prints a given ConsolePane.
    */
    public void Print(ConsolePane cp)
    {
        //Create a printer job
        PrinterJob job = PrinterJob.getPrinterJob();
        // Only the pane's main panel is printed.
        job.setPrintable(new PrintConsolePane(cp.GetMainPanel()));

        //go to the print dialog, and don't do anything if the user cancels
        if(!job.printDialog())
        return;

        try
        {
            // Printing starts only after the user confirms the print dialog. A failure is reported
            // in a dialog with no parent window.
            job.print();
        }
        catch (PrinterException e)
        {
	         JOptionPane.showMessageDialog(null, "The printing job failed: "+e);
        }
    }

    /**
     * Calculate the URL of a help file
     * @param pstrFileName the name of the file to calculate URL from
     * @return the calculated URL
     */
    public String CalculateHelpPath(String pstrFileName)
    {
        // URL String value of the help file
        String strHelpFileAsURL = null;

		// Check the type of communication (Normal http/https or ssl)
		String communication = System.getProperty("cmd_ssl");
        // The cmd_ssl system property must be set, because a null value throws
        // NullPointerException here. An empty value means the saved console state is consulted
        // instead.
        if(communication.length() == 0)
        {
            // default to no SSL
            communication = "0";
            
            // check if saved in file
            try
            {
                Properties prefs = new Properties();
                // The folder and the file name are joined without a separator, so
                // NAMPAppDataFolder must end with one.
                prefs.load( new FileInputStream(System.getProperty("NAMPAppDataFolder")+"ConsoleState.properties") );
                communication = prefs.getProperty("ssl");
            }
            catch(Exception e)
            {
                // If loading fails, the communication value stays at "0".
                e.printStackTrace(System.out);
            }             
            
            // default to no SSL
            if(communication==null)
                communication = "0";
        }
		// A non-numeric value throws NumberFormatException.
		int idCommunication = Integer.parseInt(communication);


        // proxy used to retrieve the host address
        AgentXmlProxy agentProxy = GetAgentProxy();
            
        // build the prefix string of the help URL
        String strPrefix = "http";
        // Modes 2 and 3 select https; any other number, 0 included, selects http.
        if(idCommunication == 2
               || idCommunication == 3)
        {
            strPrefix = "https";
        }

        // build the address up to the help directory
        String strHelpPath = strPrefix + "://" + agentProxy.getHostAddress() + ":" + iPort + "/help/";
        // The locale folder is joined to the file name with the platform separator, so on Windows
        // a backslash appears inside the URL.
        String strFullPath = strHelpPath + strHelpLocal + File.separatorChar + pstrFileName;
        
        return strFullPath;
    }

    
    /**
     * Opens the given help URL in the browser
     */
    public static void HelpDisplay(String pstrFileURL)
    {
        // verify the path
        if(pstrFileURL==null)
        {
            // A null path only shows a warning and never opens the browser.
            JOptionPane.showMessageDialog(null, "Cannot open help file <" + pstrFileURL + ">.", null, JOptionPane.WARNING_MESSAGE);
            return;
        }
        else if (pstrFileURL.endsWith("html"))
            pstrFileURL = pstrFileURL + "?id=ref";

        BrowserControl.displayURL(pstrFileURL);
    }

	public void OpenAboutPopup()
	{
		new AboutPopup(This, this).setVisible(true);
	}

	public void GoHome()
	{
        // Selects a path holding only the first component of row 0, which is the tree root.
        TreePath homepath = new TreePath(new String[] { GetJTree().getPathForRow(0).getPathComponent(0).toString() });
        SelectPath(homepath);
	}

	public void GoToTargetNode(String strTargetTreePath)
	{
		GoToTargetNode(strTargetTreePath, null);
	}

	public void GoToTargetNode(String strTargetTreePath, String strSubPath)
	{
            GoToTargetNode(strTargetTreePath, strSubPath, null);
        }
	/**
	 * Builds a path of localized node names that always starts with the root, adds a deeper branch
	 * for known keys and appends an optional unlocalized sub-node. It then selects that node and
	 * can switch its tab.
	 */
	public void GoToTargetNode(String strTargetTreePath, String strSubPath, String pSubTab)
	{

            // Set the goto to node boolean to true for Goto in tree
            fGotoNode = true;
            String[] treePath = new String[1];
            // These keys sit under the Global Settings branch, so the path has three levels.
            if(strTargetTreePath.equals("_NODENAME_LICENSES_") || strTargetTreePath.equals("Rollouts") || strTargetTreePath.equals("_NODENAME_ADMINGROUPS_") || strTargetTreePath.equals("_NODENAME_DIRECTORYSERVERS_"))
            {
                    treePath = new String[3];

                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
                    treePath[2] = WidgetLocale.Lookup(strTargetTreePath);
            }
            else if (strTargetTreePath.equals("_NODENAME_PATCHMANAGERPREMIUM_"))
            {
                    treePath = new String[3];
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("PatchManagement");
                    treePath[2] = WidgetLocale.Lookup(strTargetTreePath);
            }
            else if(strTargetTreePath.equals("_NODENAME_PATCHSCANNINGGROUPS_") || strTargetTreePath.equals("_NODENAME_PATCHSCANNINGDEVICES_"))
            {
                    treePath    = new String[4];
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("PatchManagement");
                    treePath[2] = WidgetLocale.Lookup("_NODENAME_PATCHSCANNING_");
                    treePath[3] = WidgetLocale.Lookup(strTargetTreePath);
            }
            else if (strTargetTreePath.equals("_NODENAME_PACKAGEFACTORY_"))
            {
                    treePath = new String[3];
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("Packages");
                    treePath[2] = WidgetLocale.Lookup(strTargetTreePath);
            }
            else if(strTargetTreePath.equals("_NODENAME_VMSCANNERS_"))
            {
                    treePath = new String[3];
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("_NODENAME_VULNERABILITYMANAGEMENT_");
                    treePath[2] = WidgetLocale.Lookup(strTargetTreePath);
            }
            else if(strTargetTreePath.equals("VMUpdate"))
            {
                    treePath = new String[4];
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("_NODENAME_VULNERABILITYMANAGEMENT_");
                    treePath[2] = WidgetLocale.Lookup("_NODENAME_CONFIGURATION_");
                    treePath[3] = WidgetLocale.Lookup("_NODENAME_UPDATE_");
            }
            else if(strTargetTreePath.equals("Vulnerability Groups"))
            {
                treePath = new String[3];
                treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                treePath[1] = WidgetLocale.Lookup("_NODENAME_VULNERABILITYMANAGEMENT_");
                treePath[2] = WidgetLocale.Lookup("Vulnerability Groups");
            }
            else if(strTargetTreePath.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
            {
                    treePath = new String[2];
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("Compliance Rules");
            }
            else if(strTargetTreePath.equals("_NODENAME_HOME_"))
            {
                    // The home key keeps the one-element array, so only the root is selected.
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
            }
            else
            {
                // Any other key is treated as a direct child of the root.
                treePath = new String[2];
                treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                treePath[1] = WidgetLocale.Lookup(strTargetTreePath);
            }
            // The sub-path is appended as given, without a locale lookup.
            if(strSubPath != null && strSubPath.length() != 0)
            {
                    String[] treePathTmp = new String[treePath.length+1];

                    for(int i=0;i<treePath.length;i++)
                    {
                            treePathTmp[i] = treePath[i];
                    }
                    treePathTmp[treePath.length] = strSubPath;

                    treePath = treePathTmp;
            }

            TreePath path = new TreePath(treePath);
            // The events and sub-tab steps below use lastSelectedNode, so they depend on this
            // selection having updated it.
            this.SelectPath(path);

            this.ScrollPathToVisible();

	// show the alerts when going to the events node
	if(strTargetTreePath.equals("_NODENAME_EVENTS_"))
	{
		((com.velrania.console.datatable.DataTableEventLogs)(((ConsoleNode)lastSelectedNode).GetSelectedDataTable())).ViewAlerts(true);
	}

            // Ability to move to a specific tab on the node
            if(pSubTab != null && !pSubTab.isEmpty()){
                // The tab switch happens after the node is selected and scrolled into view.
                this.lastSelectedNode.SetSelectedPane(pSubTab);
            }

            // Reset the boolean to its default value
            fGotoNode = false;
    }

}
