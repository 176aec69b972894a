package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Base64Tools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;

/**
 * Creates the GUI for the postinstallation-script of a rollout.
 * <p>The script is loaded from the agent in a Base64-encoded form,
 * converted into a readable form here, shown to the user and may be
 * changed. Changed content is sent back to the agent.</p>
 * <p>If this Panel is invoked from the workflow wizard, different
 * insets and anchoring are used.</p>
 */
public class ConsolePaneRolloutPostScript implements ConsolePane, ActionListener
                                                      
{
    public ConsolePaneRolloutPostScript(ConsoleNodeServices console, Integer iRolloutId, boolean fFromWizard)
    {
        // The fields must be assigned before the widgets are built, because the layout reads
        // fFromWizard and the access check reads iRolloutId.
        this.console = console;
        this.iRolloutId = iRolloutId;
        this.fFromWizard = fFromWizard;
        
        /*
            Creating GUI
        */
        CreateAndPlaceComponents();
    }
    
    
    private void CreateAndPlaceComponents()
    {
        /*
            Outer Panel
        */
        scriptPanel = new JPanel();
        // The single cell fills the whole panel in both directions (weight 1.0 on each axis), so
        // the text area grows with the tab.
        scriptPanel.setLayout(new GridBagLayout());
        
        /*
            Preferences and ressources for format of text
        */
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        // In the wizard the area is pinned to the top left with no top inset; elsewhere it gets a
        // 15 pixel margin above and below.
        if (fFromWizard) {
            c.anchor = GridBagConstraints.NORTHWEST;
            c.insets = new Insets(0, 10, 10, 10);
        } else
            c.insets = new Insets(15, 10, 15, 10);
        
        textAreaScript = new JTextArea();
        // The write check on this rollout decides two things: whether the text area can be edited,
        // and whether the save action is enabled (see GetActionLayer).
        fManageRollout = ObjectTools.CheckAdminAccess(iRolloutId, Handler.OBJECTTYPE_ROLLOUT, GetConsole(), Handler.CAPOPERATION_WRITE);
        if (fManageRollout == false)
            textAreaScript.setEditable(false);
        else
            textAreaScript.setEditable(true);
        JScrollPane textAreaScriptScrollPane = new JScrollPane(textAreaScript);
        scriptPanel.add(textAreaScriptScrollPane, c);
        
        // The zero-width empty border replaces the scroll pane's default border, so only the
        // insets above frame the text.
        textAreaScriptScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0 ,0));
        textAreaScriptScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        textAreaScriptScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        GetConsole().NormalizeScrollingIncrements(textAreaScriptScrollPane);
    }
    
    
    /**
     * Reloads the pane.
     */
    public void Reload()
    {
        // Reload is the only call that loads the script. Text typed since the last load is
        // replaced without being saved.
        LoadScript();
    }

    
    /**
     * Fetches the according string-array from Database and sets the text on the text field.
     */
    public void LoadScript()
    {
        AgentXmlProxy clientAgent = console.GetAgentProxy();
        /*
            Loading script
        */
        String  strScript = null;
        Hashtable hshParameter = new Hashtable();
        hshParameter.put(Handler.DB_PARAM_OBJECTID, iRolloutId);
        // If the agent call fails or returns no field, strScript stays null and the help template
        // below is shown instead.
        if (clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_LOADPOSTSCRIPT, hshParameter)) {
            Vector vecStrings = clientAgent.GetFieldAsVector(Handler.DB_PARAM_ROLLOUTSCRIPT);
            if (vecStrings != null) {
                // Only the first element of the returned field is used as the encoded script.
                strScript = (String)vecStrings.elementAt(0);
            }
        }
        
        /*
            Converting it to readable text from Base64-encoded text
        */
        if (strScript == null || strScript.length() <= 0) {
            /*
                None found -> insert Help-text
            */
        	strCurrentContent = "###############################################################\r\n" +
            "#                                                              \r\n" +
            "# " + WidgetLocale.Lookup("_MISC_SCRIPTS_ENTERSCRIPT_") + "\r\n" + 
            "#                                                              \r\n" +
            "###############################################################\r\n\r\n" +
            "proc main ()\r\n" +
            "# ...\r\n" +
            "endproc\r\n\r\n";
        	// The template also becomes strCurrentContent. Saving without editing it therefore
        	// matches and sends nothing.
        	textAreaScript.setText(strCurrentContent);
        } else {        
            // strCurrentContent holds the decoded text, so SaveScript compares the user's edits
            // against readable text, not the encoded form.
            strCurrentContent = Base64Tools.DecodeBase64(console, strScript);
            textAreaScript.setText(strCurrentContent);

        }
        
        clientAgent = null;
        strScript = null;
    }
    
    /**
     * Sends the script to the agent if it has been changed.
     */
    public boolean SaveScript()
    {
    	AgentXmlProxy clientAgent = console.GetAgentProxy();
    	String	strContent = textAreaScript.getText();
        
    	if (strContent != null) {
            // Only non-empty text that differs from the last loaded or saved content is sent.
            // Empty or unchanged text returns true without contacting the agent.
            if (strContent.length() > 0 && !strContent.equals(strCurrentContent)) {
                /*
                    Changed -> Save the text by sending it to agent.
                */
                Hashtable hshParameter = new Hashtable();
                hshParameter.put(Handler.DB_PARAM_OBJECTID, iRolloutId);
                hshParameter.put(Handler.DB_PARAM_ROLLOUTSCRIPT, strContent);
                // A failed agent call returns false and leaves strCurrentContent unchanged, so the
                // text still counts as changed on the next attempt.
                if (clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SAVEPOSTSCRIPT, hshParameter) == false) {
                    System.out.println("*** Script not saved.");
                    return false;
                }
                // A nonzero result means the agent rejected the script. The first element of the
                // result field is shown as the compilation message, and false is returned.
                if (clientAgent.GetLatestResult() != 0) {
                    String  strTemp = (clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT)).elementAt(0).toString();
                    OptionPane.ShowMessageDialog(console, 
                                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_COMPILATIONERROR_"), 
                                                        WidgetLocale.Lookup("_MESSAGEBOX_CHILLICOMPILATIONERROR_") + "\r\n\r\n" + strTemp, 
                                                        OptionPane.ERROR_MESSAGE);
                    System.out.println("*** Script : not saved.");
                    return false;
                }
                
                // The baseline moves only after the agent accepts the script. From then on, saving
                // the same text again is skipped.
                strCurrentContent = strContent;
            } else
                System.out.println("*** Script empty : not saved.");
        }
        
        strContent = null;
        clientAgent = null;
        
        // True means either that nothing needed sending or that the agent accepted the script.
        return true;
    }
    
    
    /**
     * Returns a widget which can be placed in a tab. 
     * @return Object Widget to be placed in tab.
     */
    public Component GetWidget()
    {
        return scriptPanel;
    }
    
    
    /**
     * Returns a JComponent of what can be selected by user.
     * @return JComponent currently selected by user
     */
    public JComponent GetMainPanel()
    {
    	return scriptPanel;
    }
    
    
    public String GetOnlineHelpID()
    {
    	return "rollout/con_rollout_postinstall_script";
    }
    
    
    public void SetLabelLocaleId(String strLabelLocaleId)
    {
        this.strLabelLocaleId = strLabelLocaleId;
    }
    
    
    public String getLabelLocaleId()
    {
        return(this.strLabelLocaleId);
    }
    
    
    public void AddMouseListener(MouseInputAdapter mouseAdapter)
    {
        scriptPanel.addMouseListener(mouseAdapter);
    }
    
    
    /**
     * Saves the content of the script as an xml file
     * @param strFileName name of file, to write xml content into
     * @param  strFileDescription description of object save by proxy but here in order to match interface
     * @param  boolean fWholeContent saves whole content of view but here in order to match interface
     */
    public void SaveAsXml(String strFileName, String  strFileDescription, boolean fWholeContent)
    {
        SaveView(strFileName, "xml"); 
    }
    
    
    /**
     * Saves the content of the script as an html file
     * @param  strFileName name of file, to write html content into
     * @param  strReferencer description of file
     * @param  boolean fWholeContent saves whole content of view but here in order to match interface
     */
    public void SaveAsHtml(String strFileName, String  strReferencer, boolean fWholeContent)
    {
        SaveView(strFileName, "html"); 
    }
    
    
    /**
     * Saves the content of the script as an csv file
     * @param  strFileName name of file, to write csv content into
     * @param  strReferencer description of file
     * @param  boolean fWholeContent saves whole content of view but here in order to match interface
     */
    public void SaveAsCsv(String strFileName, String  strReferencer, boolean fWholeContent)
    {
        SaveView(strFileName, "csv"); 
    }
    
    
    private void SaveView(String strFileName, String strFileOutputMethod)
    {
    }
    
    
    public Object GetStatusbarCellContent(int iColumn)
    {
        Object objContent = null;

        // Columns 3, 4, 6, 7 and 8 show an empty string; every other column gets null.
        switch (iColumn) {
            case 3 :     objContent = "";
                         break;
            case 4 :     objContent = "";
                         break;
            case 6 :     objContent = ""; 
                         break;
            case 7 :     objContent = "";
                         break;
            case 8 :     objContent = "";
                         break;
        }

        return objContent;
    }
    
    
    /**
     * Returns whether whether there are any selected items which can be edited.
     * @return boolean hether there are any selected items which can be edited.
     */
    public boolean CanEditSelection()
    {
    	return false;
    }


    /**
     * Returns whether content of pane can be saved.
     * @return boolean whether content of pane can be saved.
     */
    public boolean CanSaveView()
    {
        return false;
    }
    
    
    /**
     * Returns whether items can be searched in pane.
     * @return boolean whether items can be searched in pane.
     */
    public boolean CanSearch()
    {
        return false;
    }
    
    
    /**
     * Returns whether it is possible to copy selection to clipboard.
     * @return boolean whether it is possible to copy selection to clipboard.
     */
    public boolean CanCopySelection()
    {
        return false;
    }
    
    
    /**
     * Returns whether it is possible to cut selection and copy to clipboard.
     * @return boolean whether it is possible to cut selection and copy to clipboard.
     */
    public boolean CanCutSelection()
    {
        return false;
    }
    
    
    /**
     * Returns whether it is possible to paste selection from clipboard.
     * @return boolean whether it is possible to paste selection from clipboard.
     */
    public boolean CanPaste()
    {
    	return false;
    }
    
    
    public int SetPageOfChild(String strChildId, String strPageName)
    {
        // not supported
        
        return 0;
    }
    
    
    /**
     * Returns the action items attached to the given layer.
     * @return Vector action items of the layer.
     */
    public Vector GetActionLayer(int iLayerIndex)
    {
        Vector      vecAction;
        ActionItem  actActionItem;
        
        /*
            Add new actionitems here
        */
        vecAction = new Vector();
        // Only layer 9 carries an action, the save button. Every other index returns an empty
        // vector, not null.
        switch (iLayerIndex) {
            case DynamicActions.ZONE_TABLE_MISC :
                                        actActionItem = new ActionItem("_ACTION_ROLLOUTSAVESCRIPT_", "_TOOLTIP_ROLLOUTSAVESCRIPT_", "yes.png", 
                                                                       ConsolePaneRolloutPostScript.EVENT_SAVESCRIPT, this, 1) 
                                                                                        { public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
                                                                                          {
                                                                                              // Enablement ignores the selection range and follows
                                                                                              // only the write access found when the widgets were
                                                                                              // built.
                                                                                              setEnabled(fManageRollout);
                                                                                          }
                                                                       }; vecAction.add(actActionItem);
        }
        
        return vecAction;
    }
    
    
    /**
     *  Handles the event when clicking 'save Script'.
     */
    public void actionPerformed(ActionEvent e)
    {
        /*
            Depending on the event call routines for handling the event.
        */
        if (e.getActionCommand().equals(ConsolePaneRolloutPostScript.EVENT_SAVESCRIPT) == true)
            SaveScript();
    }
    
    
    public void SetupPopupListeners(MouseListener ml)
    {
        scriptPanel.addMouseListener(ml);
    }
    
    
    /**
     * Sets if this panel is in auto refresh mode or not.
     * 
     * @param fIsAutoRefresh
     *          Whether this panel is in auto refresh mode or not.
     */
    public void SetIsAutoRefresh(boolean fIsAutoRefresh)
    {
        this.fIsAutoRefresh = fIsAutoRefresh;
    }
    
    
    /**
     * Returns whether this panel is in auto refresh mode or not.
     * 
     * @return boolean
     *          whether this panel is in auto refresh mode or not.
     */
    public boolean IsAutoRefresh()
    {
        return fIsAutoRefresh;
    }
    
    
    /**
     * Sets whether the auto-refresh timer was started and with what ID.
     * <p>This is done automatically when the pane is used as a tab in a
     * <code>AutomaticRefresh</code>-TabbedPane. Don't change this.</p>
     * 
     *  @param strID ID of refresh timer running automatically.
     */
    public void SetTypeOfAutoRefresh(String strID)
    {
        typeOfAutoRefresh = strID;
    }
    
    
    /**
     * Invoked when pane is selected. Asks proxy for data if not already done.
     */
    public void PaneSelected()
    {
        /*
            Initial setup, asking proxy to populate table
        */
        DoInitialSetupIfNeeded();
        
        if (typeOfAutoRefresh != null && !typeOfAutoRefresh.equals("NoAutoRefresh"))
            GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
    }
    
    
    /**
     * Invoked when pane is deselected.
     */
    public void PaneDeselected()
    {
        // The timer is stopped on every deselection, whether or not PaneSelected started one.
        GetConsole().StopAutoRefreshTimer();
    }
    
    
    /**
     * Invoked when population has changed.
     */
    public void PopulationChanged()
    {
    }
    
    
    public void PropertiesInvoked()
    {
        // currently no properties
    }
    
    
    /**
     * Checks and performs initial setup if needed.
     */
    public void DoInitialSetupIfNeeded()
    {
        /*
            If this is first time the Pane is selected, we will
            do initial setup (if needed)
        */
        if (fInitialSetupDone == false) {
            /*
                Asking proxy for data.
            */
            startReloadAsync();
            
            // The flag is set after the load, so the script is loaded once per selection cycle
            // until InvalidateData clears it.
            fInitialSetupDone = true;
        }
    }
    
    
    /**
     * Reloads the data of the pane.
     */
    public void startReloadAsync()
    {
        /*
            Loading the script
        */
        Reload();
    }
    
    /**
     * Resets the internal flag so that a data reload can be performed the next time the pane is selected.
     */
    public void InvalidateData()
    {
        // Clearing the flag makes the next PaneSelected load the script again, discarding unsaved
        // edits.
        fInitialSetupDone = false;
    }
    
    
    public ConsoleNodeServices GetConsole()
    {
        return console;
    }
    
    private boolean fInitialSetupDone = false;
    private boolean fManageRollout = false;
    private boolean fFromWizard = false;
    private ConsoleNodeServices console;
    private Integer                 iRolloutId;
    private JPanel                  scriptPanel;
    
    /**
     * With this default, PaneSelected starts no timer unless SetTypeOfAutoRefresh is called first.
     */
    protected String typeOfAutoRefresh = "NoAutoRefresh";
    
    /**
     * actionPerformed compares the command string of the ActionItem against this value, so both
     * must stay identical.
     */
    public static final String  EVENT_SAVESCRIPT = "event_savescript";
    
    private boolean            fIsAutoRefresh = false;
    
    
    /**
     * Localisation identifier for this pane. If this pane has a setting tab opened,
     * the setting tab will have the same localisation id.
     */
    private String          strLabelLocaleId;
    
    /** 
     * Textarea for all content of the script
     */
    private JTextArea textAreaScript;
    
    /**
     * Contains the up-to-date content of the script
     */
    private String  strCurrentContent;
    
}
