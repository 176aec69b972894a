/*
 * A dialog that edits three report system variables: CSS file, logo file and code page. The
 * constructor first asks the agent for the available CSS and logo file names, because the combos
 * are built directly from those lists. vecRows must supply one row per variable in a fixed order:
 * 0 CSS, 1 logo, 2 code page. Within each row, column 1 is the current value, column 3 the object
 * id and column 4 the notes. OK writes each variable back through SetSystemVariable as a separate
 * set action, then closes the window.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class SysVarReportPopup extends AutoDisplayPopup {
    
    /**
     * The order matters: the two list fetches must run before CreateAndPlaceComponents, otherwise
     * vecCSSFiles and vecLogoFiles would still be null when the combos are constructed from them.
     */
    public SysVarReportPopup (ConsoleNodeServices console_services, Vector<Vector> vecRows) {
        super(new Vector(), new Vector(), console_services); 
        this.setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
        consoleServices = console_services;
        this.vecRows = vecRows;
        GetCSSFilesList();
        GetLogoList();
        CreateAndPlaceComponents();
        pack();
        CenterWindow();
    }

    protected  void CreateAndPlaceComponents() {

        AddBalloonTipButton();
        
        GridBagConstraints  constraintsEntry = new GridBagConstraints();
        constraintsEntry.fill = GridBagConstraints.HORIZONTAL;
        constraintsEntry.insets = new Insets(5,5,5,10);
        constraintsEntry.weightx = 1;
        constraintsEntry.gridx = 1;
        constraintsEntry.gridy = 0;
        
        GridBagConstraints  constraintsPrompt = new GridBagConstraints();
        constraintsPrompt.gridx = 0;
        constraintsPrompt.gridy = 0;
        constraintsPrompt.fill = GridBagConstraints.HORIZONTAL;
        constraintsPrompt.insets = new Insets(5,10,5,5);
        
        // ************ CSS FILE ***********************************************
        constraintsPrompt.gridy++;
        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.DB_SYSVAR_CSSFILE)), constraintsPrompt);
        constraintsEntry.gridy++;

        comboCSSFile = new JComboBox(vecCSSFiles);
        comboCSSFile.setUI(new MetalComboBoxUI());
        comboCSSFile.setFont(DefaultFontPB);
        // This combo is not editable, so if the stored CSS name is not in the fetched list the
        // selection does not move. It stays on the first entry, or is null when the list is empty;
        // OkClicked falls back to the stored value in the null case.
        comboCSSFile.setSelectedItem(vecRows.elementAt(0).elementAt(1).toString());
        new BalloonTip(comboCSSFile, Handler.DB_SYSVAR_CSSFILE);
        GetGeneralPanel().add(comboCSSFile, constraintsEntry);

        // ************ LOGO FILE **********************************************
        constraintsPrompt.gridy++;
        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.DB_SYSVAR_LOGOFILE)), constraintsPrompt);
        constraintsEntry.gridy++;
        comboLogoFile = new JComboBox(vecLogoFiles);
        comboLogoFile.setUI(new MetalComboBoxUI());
        comboLogoFile.setFont(DefaultFontPB);
        // The logo list starts with an empty string whenever the fetch succeeds, so an empty
        // stored value matches that entry and "no logo" stays selectable.
        comboLogoFile.setSelectedItem(vecRows.elementAt(1).elementAt(1).toString());
        new BalloonTip(comboLogoFile, Handler.DB_SYSVAR_LOGOFILE);
        GetGeneralPanel().add(comboLogoFile, constraintsEntry);

        // ************ CODE PAGE **********************************************
        constraintsPrompt.gridy++;
        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.DB_SYSVAR_CODEPAGE)), constraintsPrompt);
        constraintsEntry.gridy++;
        // The code-page enum comes from the shared AgentEnumList rather than a new AgentEnum, and
        // OkClicked maps the selected index back through it.
        myEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMCODEPAGES);
        comboEncoding = new JComboBox(myEnum.GetTranslatedNames());
        comboEncoding.setUI(new MetalComboBoxUI());
        comboEncoding.setFont(DefaultFontPB);
        // now set it by the value
        myEnum.SetComboByValue(comboEncoding,vecRows.elementAt(2).elementAt(1).toString());
        new BalloonTip(comboEncoding, Handler.DB_SYSVAR_CODEPAGE);
        GetGeneralPanel().add(comboEncoding, constraintsEntry);
        
        GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
        GetPanel().setPreferredSize(new Dimension(500, 170));
    }

    
    /**
     * Leaves vecCSSFiles non-null in every case. It is empty when the action fails or the reply
     * has no name field; otherwise it holds the returned names in order.
     */
    private void GetCSSFilesList() {
        
        // Get a hold of the Agent Xml proxy to perform the action
        AgentXmlProxy   xml_proxy = consoleServices.GetAgentProxy();
        
        vecCSSFiles = new Vector();
        
        // Set the hashtable so that we can execute the action
        Hashtable task_params = new Hashtable();
        boolean bResult = xml_proxy.PerformAction(Handler.DB_ACTNAME_REPORT_LISTCSSFILES, task_params);
        if (bResult) {
            Vector vec = xml_proxy.GetFieldAsVector(Handler.DB_PARAM_NAME);
            if (vec != null) {
                // Add it to our list
                for (int i=0; i<vec.size(); i++) 
                    vecCSSFiles.add(vec.elementAt(i));
            }
        }
        task_params = null;
        
    }

    /**
     * If the action succeeds, the list is "" followed by the names, or just "" when the name field
     * is absent. If the action fails, the list is left completely empty, with no blank entry.
     */
    private void GetLogoList() {
        // Get a hold of the Agent Xml proxy to perform the action
        AgentXmlProxy   xml_proxy = consoleServices.GetAgentProxy();
        
        vecLogoFiles = new Vector();
        
        // Set the hashtable so that we can execute the action
        Hashtable task_params = new Hashtable();
        boolean bResult = xml_proxy.PerformAction(Handler.DB_ACTNAME_REPORT_LISTLOGOFILES, task_params);
        if (bResult) {
            Vector vec = xml_proxy.GetFieldAsVector(Handler.DB_PARAM_NAME);
            if (vec != null) {
                vecLogoFiles.add("");
                // Add it to our list
                for (int i=0; i<vec.size(); i++) 
                    vecLogoFiles.add(vec.elementAt(i));
            } else {
                vecLogoFiles.add("");
            }
        }
        task_params = null;
    }
    
    
    /**
     * Sends one set action in the reports group. The pane and the reports group are refreshed only
     * when PerformAction returns true and the latest result is 0; a failure is silent.
     */
    private void SetSystemVariable(String strName, String strValue, int iObjectId, String strNotes) {
        // Get a hold of the Agent Xml proxy to perform the action
        AgentXmlProxy   xml_proxy = consoleServices.GetAgentProxy();
        
        // Set the hashtable so that we can execute the action
        Hashtable task_params = new Hashtable();
        task_params.put(Handler.DB_PARAM_GROUPNAME, Handler.DB_SYSVAR_GROUP_REPORTS);
        task_params.put(Handler.DB_PARAM_NAME, strName);
        task_params.put(Handler.DB_PARAM_VALUE, strValue);
        task_params.put(Handler.DB_PARAM_OBJECTID, iObjectId);
        task_params.put(Handler.DB_PARAM_NOTES, strNotes);
        boolean bResult = xml_proxy.PerformAction(Handler.DB_ACTNAME_SYSTEMVARIABLES_SET, task_params);
        if (bResult && xml_proxy.GetLatestResult() == 0) {
            consoleServices.RefreshCurrentlySelectedPane();
            SystemVariable.RefreshGroup(Handler.DB_SYSVAR_GROUP_REPORTS);
        }
        task_params = null;
    }
        
    /**
     * The three writes are independent, so a failure in one does not stop the next. However,
     * Integer.parseInt on column 3 throws if that cell is not numeric, which skips the remaining
     * writes and the close. For a null file selection, the row's current value is sent unchanged.
     */
    @Override
    protected void OkClicked() {
       
        // Set System Variable for CSS File
        SetSystemVariable(Handler.DB_SYSVAR_CSSFILE, 
                          comboCSSFile.getSelectedItem() != null ? comboCSSFile.getSelectedItem().toString()
                                  : vecRows.elementAt(0).elementAt(1).toString(), 
                          Integer.parseInt(vecRows.elementAt(0).elementAt(3).toString()),
                          vecRows.elementAt(0).elementAt(4).toString());
        
        // Set System Variable for Logo File 
        SetSystemVariable(Handler.DB_SYSVAR_LOGOFILE, 
                          comboLogoFile.getSelectedItem() != null ? comboLogoFile.getSelectedItem().toString()
                                  : vecRows.elementAt(1).elementAt(1).toString(), 
                          Integer.parseInt(vecRows.elementAt(1).elementAt(3).toString()),
                          vecRows.elementAt(1).elementAt(4).toString());
        
        // Set System Variable for Code Page 
        SetSystemVariable(Handler.DB_SYSVAR_CODEPAGE, 
                          myEnum.GetSelectedValue(comboEncoding.getSelectedIndex()), 
                          Integer.parseInt(vecRows.elementAt(2).elementAt(3).toString()), 
                          vecRows.elementAt(2).elementAt(4).toString());
        
        // The window closes whatever the outcome of the three set actions.
        CloseWindow();
    }
    
    
    private ConsoleNodeServices     consoleServices;
    /**
     * One row per variable in the order CSS file, logo file, code page; each row is read at
     * columns 1, 3 and 4.
     */
    private Vector<Vector>          vecRows;
    private Vector                  vecCSSFiles = null;
    private Vector                  vecLogoFiles = null;
    private JComboBox               comboEncoding;
    private  JComboBox              comboCSSFile;
    private  JComboBox              comboLogoFile;
    private  AgentEnum              myEnum;
    
}
