/*
 * Builds a scrollable Swing form of MSI installation options for one package, reading the options
 * from a client agent and sending the edited values back to it. The constructor records the
 * package path and the selected installation method, then calls Reload. Reload runs FetchOptions
 * to ask the agent for option values and a display order, then lays out one label and widget row
 * per option. Values reading "true" or "false" become check boxes and all others become text
 * fields. PaneSelected drives later reloads or the auto-refresh timer, and OkClicked posts every
 * widget's name and current value to the agent in one action.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

/**
 * Implements ConsolePane for a form, not a table: the save, search, edit and clipboard capability
 * checks all report false, and the export and listener hooks do nothing.
 */
public class ConsolePaneMsiPackageInstallation implements ConsolePane {

    private boolean fIsFromPane = false;


    /**
     * Passes a null default table, so the other constructor fills in a full user interface and the
     * install method.
     */
    public ConsolePaneMsiPackageInstallation(ConsoleNodeServices console, AgentXmlProxy clientAgent,
                                             String strRelativePath, boolean fIsFromPane) {
        this(console, clientAgent, strRelativePath, null, fIsFromPane);
    } 
    /**
     * Field initializers, such as the empty textParams, cbParams and XmlOptions, run before this
     * body, so Reload can iterate them even when the agent returns nothing.
     */
    public ConsolePaneMsiPackageInstallation(ConsoleNodeServices console, AgentXmlProxy clientAgent, 
                                             String strRelativePath, Hashtable hDefault, boolean fIsFromPane) {
        super();
        
        this.console       = console;
        this.clientAgent   = clientAgent;
        this.strRelativePath = strRelativePath;
        this.hDefault        = hDefault;
        this.fIsFromPane     = fIsFromPane;

        // Without caller defaults, falls back to a full user interface and the install method;
        // only the installation entry is read back below.
        if(this.hDefault == null) {
            this.hDefault = new Hashtable();
            this.hDefault.put(Handler.AGTMOD_PARAM_PACKAGERMSI_USER_INTERFACE,
                              Handler.AGTMOD_PARAM_PACKAGERMSI_FULL);
            this.hDefault.put(Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALLATION,
                              Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALL);
        }

        //One special case: The installation method needs to be put "in sync"
        //(by setting the internal variable). There is code in FetchOptions that takes 
        //care of figuring out wether Install/Uninstall/Repair is selected,
        //but that one uses strSelectedInstallation (which we will set here).
        String strSel = (String)this.hDefault.get(Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALLATION);
        // A missing or empty installation entry leaves strSelectedInstallation as "", and
        // FetchOptions then sends no option parameter.
        if(strSel != null && strSel.length() > 0) {
            SetSelectedInstallation(strSel);
        }


        // The panel must exist before CreateAndPlaceObject, because Reload hides, clears and
        // refills it. Setting the selection above first means the first fetch already carries it.
        mainPanel   = new JPanel(new GridBagLayout());
        CreateAndPlaceObject();

        // Wraps the filled form, replacing the empty scroll pane from the field initializer;
        // GetWidget and SetHeaderView both work on this instance.
        scrollPane = new JScrollPane(mainPanel);
        GetConsole().NormalizeScrollingIncrements(scrollPane);

    }


    /**
     * Builds the form through a full reload; the constructor calls it once.
     */
    public void CreateAndPlaceObject() {
        Reload();
    }

    /**
     * Queries the agent again and rebuilds every row from scratch, so widgets from an earlier
     * call, and any unsaved edits in them, are replaced.
     */
    public void Reload() {

        FetchOptions();
        

        // The panel stays hidden while its children are removed and re-added, and is made visible
        // again only after every row is placed.
        mainPanel.setVisible(false);
        mainPanel.removeAll();


        int i, r;
		// Column 0 holds labels and column 1 holds widgets; each placed row moves gridy down by
		// one.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets               = new Insets(5, 5, 5, 5);
		gbc.anchor               = GridBagConstraints.WEST;
		gbc.fill                 = GridBagConstraints.HORIZONTAL;
		gbc.gridx                = 0;
		gbc.gridy                = 0;

        // FetchOptions moves the read-only package-name field to index 0, so only that slot is
        // checked; when present it becomes the top row, ahead of the agent's display order.
        if(textParams.length > 0 && textParams[0].getName().equals(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGE_NAME)) {
            JLabel   l  = new JLabel(GetWidgetDefaultOption(textParams[0].getName())); 
            gbc.gridx   = 0;
            mainPanel.add(l, gbc);
            gbc.gridx   = 1;
            mainPanel.add(textParams[0] , gbc);

            gbc.gridy++;
        }

        // XmlOptions maps decimal index strings to option names, for example {"0"->A, "1"->B}, so
        // rows follow that numeric order. An index with no entry, or a name with no matching
        // widget, adds no row. Widgets not named here stay off screen but are still submitted by
        // OkClicked.
        for(i=0;i<XmlOptions.size();i++) {
            
            String s = (String)XmlOptions.get(new Integer(i).toString());

            if(s != null) {

                // The break stops at the first text field carrying this name; the check-box search
                // below still runs for the same name.
                for(r=0;r<textParams.length;r++) {
                    if(textParams[r].getName().equals(s)) {
                        JLabel   l  = new JLabel(GetWidgetDefaultOption(textParams[r].getName())); 
                        gbc.gridx   = 0;
                        mainPanel.add(l, gbc);
                        gbc.gridx   = 1;
                        mainPanel.add(textParams[r] , gbc);

                        gbc.gridy++;
                        break;
                    }
                }

                for(r=0;r<cbParams.length;r++) {
                    if(cbParams[r].getName().equals(s)) {
                        JLabel l = new JLabel(GetWidgetDefaultOption(cbParams[r].getName())); 
                        gbc.gridx   = 0;
                        mainPanel.add(l, gbc);
                        gbc.gridx   = 1;
                        mainPanel.add(cbParams[r] , gbc);

                        gbc.gridy++;
                        break;
                    }
                }

            }
        }

        mainPanel.setVisible(true);

    }
    
    public String GetOnlineHelpID() {
        return("swd/swd_con_confignode_install");
    }

    /**
     * Rebuilds textParams, cbParams and their balloon tips from the agent's package options, then
     * refreshes XmlOptions with the display order. Both requests share hParam, which holds the
     * package path and, when set, the selected installation. If a request fails or returns no
     * vector, the fields it would fill keep their previous contents.
     */
    private void FetchOptions() {
        int textIndex = 0;
        int cbIndex   = 0;
        
        // Font family and height come from console preferences and are applied to every widget
        // built below.
        Font f = new Font(GetConsole().GetPreference("RowFontType"),
                          Font.PLAIN, 
                          GetConsole().GetPreferenceInteger("RowFontHeight"));

        Hashtable hParam;

        hParam = new Hashtable();
        hParam.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strRelativePath);
        if(GetSelectedInstallation() != null && GetSelectedInstallation().length() > 0) {
            hParam.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTION, GetSelectedInstallation());
        }
        // Only the first table in the returned vector is read. Its keys are option names and its
        // values are each option's current setting as a string.
        if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETPACKAGEOPTIONS,hParam)) {
            Vector v = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
            if(v != null) {
                int i;
                Enumeration e;
                String[] strValues, strNames;
                
                Hashtable hVal = (Hashtable)v.elementAt(0);

                // Values and keys come from the same Hashtable through two separate views, and
                // position i in each is treated as one name/value pair.
                strValues = (String[])hVal.values().toArray(new String[0]);
                strNames  = new String[strValues.length];

                e = hVal.keys();
                // This first pass only counts, so both arrays can be sized exactly. A value of
                // "true" or "false" in any letter case counts as a check box; anything else counts
                // as a text field. Values {"true", "x", "FALSE"} give cbIndex 2 and textIndex 1.
                for(i=0;i<strNames.length;i++) {    
                    String s = strValues[i];
                    strNames[i] = (String)e.nextElement();                        
                    if(s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) {
                        cbIndex++;
                    } else {
                        textIndex++;
                    }
                }

                // The new arrays replace those from any earlier fetch. The counters are reset so
                // the second pass can reuse them as write positions.
                textParams  = new JTextField[textIndex];
                textParamsBalloon  = new BalloonTip[textIndex];
                cbParams    = new JCheckBox[cbIndex];
                cbParamsBalloon    = new BalloonTip[cbIndex];

                textIndex = cbIndex = 0;
                for(i=0;i<strNames.length;i++) {    
                    // Uses the same test as the counting pass, so each widget falls within the
                    // array sized for it.
                    if(strValues[i].equalsIgnoreCase("true") || strValues[i].equalsIgnoreCase("false")) {
                        cbParams[cbIndex]          = new JCheckBox();
                        cbParams[cbIndex].setName(strNames[i]);
                        cbParams[cbIndex].setSelected(strValues[i].equalsIgnoreCase("true"));
                        cbParams[cbIndex].setFont(f);
                        // The balloon gets the unlocalized locale key for the option name, or the
                        // name itself when it is not mapped.
                        cbParamsBalloon[cbIndex]          = new BalloonTip(cbParams[cbIndex], GetBalloonOptionFromWidget(strNames[i]) );

                        cbIndex++;
                    } else {
                        textParams[textIndex]          = new JTextField();
                        textParams[textIndex].setName(strNames[i]);
                        textParams[textIndex].setText(strValues[i]);
                        textParams[textIndex].setFont(f);
                        // A fixed 250x20 preferred size keeps the text fields a uniform width in
                        // the grid.
                        textParams[textIndex].setPreferredSize(new Dimension(250,20));
                        textParamsBalloon[textIndex]          = new BalloonTip(textParams[textIndex], GetBalloonOptionFromWidget(strNames[i]));
                        
                        //we can't allow the package name to be changed
                        if(GetWidgetDefaultOption(strNames[i]).equals(WidgetLocale.Lookup("_MSI_PACKAGE_NAME_"))) {
                            textParams[textIndex].setEditable(false);

                            //Put MSI_PACKAGE_NAME first in the list
                            JTextField hold,insert;
                            // Rotates the new field into slot 0 and shifts slots 0 to textIndex-1
                            // right by one. With [A,B] already placed and the package field P at
                            // index 2, the loop yields [P,A,B].
                            insert = textParams[textIndex];
                            for(int j=0; j <= textIndex; j++) {
                                hold = textParams[j];
                                textParams[j] = insert;
                                insert = hold;
                            }
                        }
                            
                        textIndex++;
                    }
                    
                }
            }
        }


        // Sends the same request parameters to ask for the display order; the first table returned
        // becomes XmlOptions, which Reload walks.
        if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETSPECIFICOPTIONS,hParam)) {
            Vector v = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
            if(v != null) {
                XmlOptions = (Hashtable)v.elementAt(0);
            }
        }
    }

   /**
    * Maps an agent option name to its localized label. Names not listed come back unchanged, so an
    * unknown option is labelled by its raw name. A null argument throws on the first compareTo.
    */
   private String GetWidgetDefaultOption(String strWidgetOption) {

        if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGE_NAME) == 0) {
            return(WidgetLocale.Lookup("_MSI_PACKAGE_NAME_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_MISSING) == 0) {
            return(WidgetLocale.Lookup("_MSI_FILE_MISSING_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_OLDER_VERSION) == 0) {
            return(WidgetLocale.Lookup("_MSI_FILE_OLDER_VERSION_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_EQUAL_VERSION) == 0) {
            return(WidgetLocale.Lookup("_MSI_FILE_EQUAL_VERSION_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_EXACT) == 0){
            return(WidgetLocale.Lookup("_MSI_FILE_EXACT_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_CHECKSUM) == 0) {
            return(WidgetLocale.Lookup("_MSI_CHECKSUM_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_REPLACE_ALL) == 0) {
            return(WidgetLocale.Lookup("_MSI_REPLACE_ALL_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_USER_DATA) == 0) {
            return(WidgetLocale.Lookup("_MSI_USER_DATA_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_MACHINE_DATA) == 0) {
            return(WidgetLocale.Lookup("_MSI_MACHINE_DATA_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_SHORTCUTS) == 0) {
            return(WidgetLocale.Lookup("_MSI_SHORTCUTS_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_LIST_OF_TRANSFORM) == 0) {
            return(WidgetLocale.Lookup("_MSI_LIST_OF_TRANSFORM_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_PATCH_NAME) == 0) {
            return(WidgetLocale.Lookup("_MSI_PATCH_NAME_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_MACHINE) == 0) {
            return(WidgetLocale.Lookup("_MSI_MACHINE_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_USER) == 0) {
            return(WidgetLocale.Lookup("_MSI_USER_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_DELETE_MSIFILES) == 0) {
            return(WidgetLocale.Lookup("_MSI_DELETE_MSIFILES_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_PROGRAM_CONTEXT) == 0) {
            return(WidgetLocale.Lookup("_MISC_PKG_PROGRAMCONTEXT_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_LOG_FILE) == 0) {
            return(WidgetLocale.Lookup("_MSI_LOG_FILE_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_OTHER_OPTIONS) == 0) {
            return(WidgetLocale.Lookup("_MSI_OTHEROPTIONS_"));
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_DEFAULT) == 0) {
            return(WidgetLocale.Lookup("_MSI_DEFAULT_"));
        } else if(strWidgetOption.compareTo(Handler.DB_PARAM_LANGUAGE) == 0) {
            return(WidgetLocale.Lookup("Language"));
        } else {
            return(strWidgetOption); 
        }
    }


    /**
     * Does the reverse of GetWidgetDefaultOption, turning a localized label back into an option
     * name. It also recognizes four run-as labels that have no forward mapping there. Each branch
     * calls WidgetLocale.Lookup again at call time, and unmatched labels are returned as given.
     */
    private String GetDefaultOptionFromWidget(String strWidgetOption) {

        if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_PACKAGE_NAME_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGE_NAME);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_FILE_MISSING_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_MISSING);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_FILE_OLDER_VERSION_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_OLDER_VERSION);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_FILE_EQUAL_VERSION_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_EQUAL_VERSION);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_FILE_EXACT_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_EXACT);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_CHECKSUM_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_CHECKSUM);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_REPLACE_ALL_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_REPLACE_ALL);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_USER_DATA_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_USER_DATA);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_MACHINE_DATA_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_MACHINE_DATA);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_SHORTCUTS_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_SHORTCUTS);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_LIST_OF_TRANSFORM_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_LIST_OF_TRANSFORM);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_PATCH_NAME_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_PATCH_NAME);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_MACHINE_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_MACHINE);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_USER_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_USER);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_DELETE_MSIFILES_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_DELETE_MSIFILES);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MISC_PKG_PROGRAMCONTEXT_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_PROGRAM_CONTEXT);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_LOG_FILE_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_LOG_FILE);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_OTHEROPTIONS_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_OTHER_OPTIONS);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MISC_PKG_LOGIN_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGER_RUNASADMINLOGIN);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MISC_PKG_GENERATEAUTOPASSWORD_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGER_RUNASAUTOGENPWD);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MISC_PKG_PWD_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGER_RUNASADMINPASSWORD);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MISC_PKG_CONTINUEINSTALL_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGER_RUNASCONTINUEINSTALL);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("_MSI_DEFAULT_")) == 0) {
            return(Handler.AGTMOD_PARAM_PACKAGERMSI_DEFAULT);
        } else if(strWidgetOption.compareTo(WidgetLocale.Lookup("Language")) == 0) {
            return(Handler.DB_PARAM_LANGUAGE);
        } else {
            return(strWidgetOption); 
        }
    }

    /**
     * Maps an option name to the raw locale key, not the looked-up text; FetchOptions hands this
     * key to each BalloonTip. The keys match those GetWidgetDefaultOption looks up, and unmapped
     * names are returned unchanged.
     */
    private String GetBalloonOptionFromWidget(String strWidgetOption) {

        if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGE_NAME) == 0) {
            return("_MSI_PACKAGE_NAME_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_MISSING) == 0) {
            return("_MSI_FILE_MISSING_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_OLDER_VERSION) == 0) {
            return("_MSI_FILE_OLDER_VERSION_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_EQUAL_VERSION) == 0) {
            return("_MSI_FILE_EQUAL_VERSION_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_EXACT) == 0){
            return("_MSI_FILE_EXACT_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_CHECKSUM) == 0) {
            return("_MSI_CHECKSUM_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_REPLACE_ALL) == 0) {
            return("_MSI_REPLACE_ALL_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_USER_DATA) == 0) {
            return("_MSI_USER_DATA_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_MACHINE_DATA) == 0) {
            return("_MSI_MACHINE_DATA_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_SHORTCUTS) == 0) {
            return("_MSI_SHORTCUTS_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_LIST_OF_TRANSFORM) == 0) {
            return("_MSI_LIST_OF_TRANSFORM_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_PATCH_NAME) == 0) {
            return("_MSI_PATCH_NAME_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_MACHINE) == 0) {
            return("_MSI_MACHINE_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_USER) == 0) {
            return("_MSI_USER_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_DELETE_MSIFILES) == 0) {
            return("_MSI_DELETE_MSIFILES_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_PROGRAM_CONTEXT) == 0) {
            return("_MISC_PKG_PROGRAMCONTEXT_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_LOG_FILE) == 0) {
            return("_MSI_LOG_FILE_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_OTHER_OPTIONS) == 0) {
            return("_MSI_OTHEROPTIONS_");
        } else if(strWidgetOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_DEFAULT) == 0) {
            return("_MSI_DEFAULT_");
        } else if(strWidgetOption.compareTo(Handler.DB_PARAM_LANGUAGE) == 0) {
            return("Language");
        } else {
            return(strWidgetOption); 
        }
    }

    //
    //  These are methods we need to implement in order to satisfy the ConsolePane 
    //  interface.
    //

    public Component GetWidget() {
        // Returns the scroll pane built in the constructor, not the inner form panel.
        return(scrollPane);
    }

    public JComponent GetMainPanel() {
        return(mainPanel);
    }

    /**
     * Sent as the option parameter on the next fetch; changing it does not alter the form until
     * Reload runs.
     */
    public String GetSelectedInstallation() {
        return(strSelectedInstallation);
    }

    public void SetSelectedInstallation(String strSelectedInstallation) {
        this.strSelectedInstallation = strSelectedInstallation;
    }
    /**
     * Takes effect at the next FetchOptions or OkClicked, since both send strRelativePath as the
     * package name.
     */
    public void SetRelativePath(String strRelativePath) {
        this.strRelativePath = strRelativePath;
    }

    public void SetLabelLocaleId(String strLabelLocaleId) {
        this.strLabelLocaleId = strLabelLocaleId;
    }
    
    public String getLabelLocaleId() {
        return(strLabelLocaleId);
    }

    /**
     * The header sits in the scroll pane's column header, so it stays in place while the form
     * scrolls.
     */
    public void SetHeaderView(JPanel header) {
        scrollPane.setColumnHeaderView(header);
    }    

    /**
     * The mouse and export hooks do nothing for this form.
     */
    public void AddMouseListener(MouseInputAdapter r) {
    }
 
    public void SaveAsCsv(String filePath, String fileName, boolean fAllColumns) {
    }

    public void SaveAsHtml(String filePath, String fileName, boolean fAllColumns) {
    }

    public void SaveAsXml(String filePath, String fileName, boolean fAllColumns) {
    }

    //
    //  Return the status line info for slot N (if any)
    //
    public Object GetStatusbarCellContent(int n) {

        // Slots 3, 4, 6, 7 and 8 get an empty string; every other slot falls through to null.
        switch (n) {
            case 3:
                return("");
            case 4:
                return("");
            case 6:
                return("");
            case 7:
                return("");
            case 8:
                return("");

    }
    return(null);
}


    /**
     * The pane reports no edit, save, search or clipboard support.
     */
    public boolean CanEditSelection() { return false; }
	public boolean CanSaveView()      { return false; }
	public boolean CanSearch()        { return false; }
	public boolean CanPaste()         { return false; }
	public boolean CanCutSelection()  { return false; }
	public boolean CanCopySelection() { return false; }
    
    public int SetPageOfChild(String p, String c) { return(0); }
    
    public Vector GetActionLayer(int i) { return(null); }
    
    /**
     * The first selection after construction or after InvalidateData reloads through
     * DoInitialSetupIfNeeded. After that, an auto-refresh type other than "NoAutoRefresh" hands
     * refreshing to the console timer, while the default type reloads right away.
     */
    public void PaneSelected() {
        DoInitialSetupIfNeeded();
        if(typeOfAutoRefresh != null && !typeOfAutoRefresh.equals("NoAutoRefresh")) {
            GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
        } else {
            Reload();
        }
    }

    public void PaneDeselected() { }

    public void PopulationChanged() { }

    public void PropertiesInvoked() { }

    /**
     * The flag is set only after the reload returns, and startReloadAsync calls Reload directly,
     * so the setup runs on the calling thread.
     */
    public void DoInitialSetupIfNeeded() {
        if(fInitialSetupDone == false) {
            startReloadAsync();
            fInitialSetupDone = true;
        }
    }

    public void startReloadAsync() {
       Reload();
    }

    /**
     * Only clears the flag; the data is fetched again at the next PaneSelected.
     */
    public void InvalidateData() {
        fInitialSetupDone = false;
    }

    public ConsoleNodeServices GetConsole() { return(console); }

    public void SetupPopupListeners(MouseListener m) { }

    public void SetIsAutoRefresh(boolean b) { fIsAutoRefresh = b; }

    public boolean IsAutoRefresh() { return(fIsAutoRefresh); }

    /**
     * PaneSelected compares this string with "NoAutoRefresh", and a null type also counts as no
     * auto refresh.
     */
    public void SetTypeOfAutoRefresh(String type) { typeOfAutoRefresh = type; }

    /**
     * Replaces the agent used by later fetches and by OkClicked; the form is not rebuilt here.
     */
    public void SetAgentXmlProxy(AgentXmlProxy a) {
        clientAgent = a;
    }

    /**
     * Sends every widget built by the last fetch, shown or not, as two parallel vectors: text
     * fields first in array order, then check boxes as "true" or "false". Index i of vNames pairs
     * with index i of vValues. Returns false and prints to standard output when the agent action
     * fails, and true otherwise.
     */
    public boolean OkClicked() {

        Vector vNames  = new Vector();
        Vector vValues = new Vector();

        int i;
        for(i=0;i<textParams.length;i++) {
            vNames.add(textParams[i].getName());
            vValues.add(textParams[i].getText());
        }

        for(i=0;i<cbParams.length;i++) {
            vNames.add(cbParams[i].getName());
            vValues.add(new Boolean(cbParams[i].isSelected()).toString());
        }

        Hashtable hParam = new Hashtable();

        // Besides the options, the request carries the current console user and the package path.
        hParam.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());
        hParam.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strRelativePath);
        
        hParam.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTIONS, vNames);
        hParam.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTION_VALUES, vValues);
        
        
        if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_MAKEXMLOPTIONSFILE,hParam)) {
            System.out.println("*** Error executing action MSIMAKEXMLOPTIONSFILE");
            return(false);
        }
        
        return(true);
    }


    private boolean fIsAutoRefresh = false;
    private String strLabelLocaleId;
    
    /**
     * This default sends PaneSelected down the immediate-reload branch instead of the timer.
     */
    protected String typeOfAutoRefresh = "NoAutoRefresh";
    
    /**
     * Guards the one-time reload in DoInitialSetupIfNeeded; InvalidateData resets it.
     */
    private boolean fInitialSetupDone = false;

     
	private JPanel mainPanel;
	/**
	 * The constructor replaces this with a pane wrapping mainPanel before any other method can use
	 * it.
	 */
	private JScrollPane scrollPane = new JScrollPane();
    private String      strRelativePath;
    private ConsoleNodeServices console;
    private AgentXmlProxy clientAgent;

    /**
     * Both start as empty arrays, so Reload and OkClicked iterate nothing until a fetch succeeds.
     */
    private JTextField[] textParams = new JTextField[0];
    private JCheckBox[]  cbParams = new JCheckBox[0];
    /**
     * Maps index strings to option names to give the row order; it stays empty until the
     * specific-options request succeeds.
     */
    private Hashtable    XmlOptions = new Hashtable();

    /**
     * Holds defaults from the caller or built in the constructor; the constructor reads its
     * installation entry.
     */
    private Hashtable    hDefault;

    /**
     * An empty string means no installation option is sent with fetches.
     */
    private String      strSelectedInstallation = "";

    /**
     * One balloon tip per widget, rebuilt alongside the widget arrays in FetchOptions.
     */
    BalloonTip[]         textParamsBalloon;
    BalloonTip[]         cbParamsBalloon;


}
