/*
 * Shows the task configuration as a two-row table of evaluation gap and helpdesk administrator,
 * and lets the user edit both in a popup. FinishInitialisation builds the table, and its Reload
 * fetches the settings from the agent into the iEvaluationGap, strAdmin and iIsGroup fields. A
 * double-click or the "event_edit_properties" command opens ModifyConfigurationPopup. That popup
 * edits copies of those values, fills the administrator through AdminListPopup or clears it, and
 * on OK sends them back and calls Reload. The jTextAdmin field is shared, so both popups read and
 * write the same text box.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SelectAdminPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TaskConfigurationCN extends ConsoleNode implements ActionListener
{
    /**
     * Construtor
     * @param consoleNodeServices Services given by the console
     */
 
    public TaskConfigurationCN (ConsoleNodeServices consoleNodeServices)
    {
        super(WidgetLocale.Lookup("_NODENAME_CONFIGURATION_"), consoleNodeServices, false);
        this.consoleNodeServices = consoleNodeServices;     
    }
    
    public String GetOnlineHelpID()
    {
        return ("fpac_objects/objects_concept_task_config"); 
    }

    public void FinishInitialisation()
    {
        // The anonymous subclass supplies the data: Reload replaces every row with freshly fetched
        // values, and selection handling routes edits to ModifyConfigurationPopup.
        tableConfiguration = new DataTableSorting(null,GetConsole(), "Persistency.DAPatchManagerCN.tableConfiguration", true) 
        {		                    
            public Vector GetActionLayer(int iRow) 
               { return new Vector(); }
            
            // Get datas from server
            public void Reload()
            {
                Vector vectValue;
                // The settings come back on the proxy after PerformAction, so the GetFieldAsVector
                // calls below must follow this request.
                AgentXmlProxy clientAgent = GetConsole().GetAgentProxy();
                
                // Request the task configuration
                Hashtable prmlist = new Hashtable();
                
                boolean fOk = clientAgent.PerformAction(Handler.DB_ACTNAME_TASKGETCONFIGURATION, prmlist);
                if(!fOk) System.out.println("***** Check for Available Updates failed *****");
                
                // Empty current content of table
                tableConfiguration.RemoveAllRows();
                
                // Add configuration information to table
                Vector vvInformation = new Vector();
                // Extract data
     
                vectValue = clientAgent.GetFieldAsVector(Handler.DB_PARAM_EVALUATIONGAP);
                if ( vectValue != null )
                {
                    // Only the first element is used; if the field is missing, the previous value
                    // stays (initially 0 or "").
                    iEvaluationGap = (Integer)vectValue.elementAt(0);
                }

                vectValue = clientAgent.GetFieldAsVector(Handler.DB_PARAM_ADMINLOGIN);
                if ( vectValue != null )
                {
                    strAdmin = (String)vectValue.elementAt(0);
                }

                vectValue = clientAgent.GetFieldAsVector(Handler.DB_PARAM_ISGROUP);
                if ( vectValue != null )
                {
                    // iIsGroup is stored for the popup but not shown as a row.
                    iIsGroup = (Integer)vectValue.elementAt(0);
                }

                {          
                    // Each row is a Vector of label then value, matching the order of the
                    // attribute and value columns added below.
                    Vector vvRowEntry = new Vector();
                    vvRowEntry.add(WidgetLocale.Lookup("_MISC_EVALUATIONGAP_"));
                    vvRowEntry.add(iEvaluationGap);
                    vvInformation.add(vvRowEntry);
                }
                {          
                    Vector vvRowEntry = new Vector();
                    vvRowEntry.add(WidgetLocale.Lookup("_MISC_HELPDESKADMIN_"));
                    vvRowEntry.add(strAdmin);
                    vvInformation.add(vvRowEntry);
                }

                // Add rows to table
                tableConfiguration.AddListRow(vvInformation);		                
                            
                // Free Vectors   
                vectValue = null;                
            } 
            
            // Any row opens the same popup, since the table has just one editable record.
            public void RowDoubleClicked(int iRow) {
               		ModifyConfigurationPopup();
            }
            public boolean CanEditSelection() {
         	   // Editing is offered only when exactly one row is selected; zero or several rows
         	   // disable it.
         	   if (GetSelectedRows().size() != 1) return false;
        	   return true;
        	}
            
        };
        
        // TABLE CONFIGURATION
        colAttribut = tableConfiguration.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
        colValue = tableConfiguration.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
        
        // Add tab to this Node
        AddPane(tableConfiguration,"_TABNAME_GENERAL_");        
    }

	public void actionPerformed(ActionEvent event) {
        // Only the edit command is handled here; every other command falls through to
        // ConsoleNode's handling.
        if (event.getActionCommand().equals("event_edit_properties")) {
            // Edit
            ModifyConfigurationPopup();    
        } else {
            super.actionPerformed(event);        // View
        }
	}

    public boolean  ModifyConfigurationPopup()
    {
        JLabel jLabelGap     = new JLabel(WidgetLocale.Lookup("_MISC_EVALUATIONGAP_"));
        JLabel jLabelAdmin   = new JLabel(WidgetLocale.Lookup("_MISC_HELPDESKADMIN_"));
        JTextField jTextGap = new JTextField();
        // The pattern allows one to nine digits, so the largest text, 999999999, stays below
        // Integer's maximum of 2147483647 when parsed on OK.
        jTextGap.setDocument(new DocumentJTextFieldFilter("[0-9]{1,9}"));
		jTextGap.setEditable(true);
		jTextGap.setPreferredSize(new Dimension(200,20));
		jTextGap.setText(iEvaluationGap.toString());
		new BalloonTip(jTextGap, "_MISC_EVALUATIONGAP_", 100);
		        
        // The admin box is read-only, so its text changes only through the select and remove
        // buttons. A new popup resets it from strAdmin.
        jTextAdmin.setEditable(false);
        jTextAdmin.setBackground(Color.WHITE);
        jTextAdmin.setPreferredSize(new Dimension(200,20));
        jTextAdmin.setText(strAdmin);
        // The group flag is edited on a copy, so cancelling the popup leaves iIsGroup as last
        // loaded.
        iIsGroupEdit = iIsGroup;
		new BalloonTip(jTextAdmin,"_MISC_HELPDESKADMIN_",110);

        // Button Select
        JButton oButtonSelectAdmin = new JButton();
        oButtonSelectAdmin.setIcon(IconTable.LoadImageIcon("admin/administrator.gif"));
        oButtonSelectAdmin.setPreferredSize(new Dimension(40, 20));
        oButtonSelectAdmin.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent event){
                    buttonAdminClicked(event);
                }});

        JButton oButtonRemoveAdmin = new JButton();
        oButtonRemoveAdmin.setIcon(IconTable.LoadImageIcon("menus/destroy.gif"));
        oButtonRemoveAdmin.setPreferredSize(new Dimension(40, 20));
        oButtonRemoveAdmin.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent event){
                    buttonRemoveClicked(event);
                }});
        
		// At OK, saving operation is done
		ModifyConfigurationPopup = new PopupBase("_WINTITLE_PROPERTIES_POPUP_", PopupBase.OK_CANCEL_BUTTONS, GetConsole())
		{
		    // Reads the dialog, sends all three settings in one set request, and closes only on
		    // success.
		    public void OkClicked(){                
                String strEvaluationGap = jTextGap.getText();
                // This local shadows the field, so the stored gap changes only when Reload reads
                // it back from the agent.
                Integer iEvaluationGap = new Integer(0);

                // An empty gap field is sent as 0, e.g. clearing "30" saves 0.
                if ( strEvaluationGap.length() != 0 )
                {
                    iEvaluationGap = new Integer(strEvaluationGap);
                }

                // strAdmin takes the box's text before the request, so it holds the edited value
                // even if the save fails.
                strAdmin = jTextAdmin.getText();

                AgentXmlProxy clientAgent = GetConsole().GetAgentProxy();
                // Request modification of the configuration
                Hashtable vectparams = new Hashtable();
                vectparams.put(Handler.DB_PARAM_EVALUATIONGAP, iEvaluationGap);
                vectparams.put(Handler.DB_PARAM_ADMINLOGIN, strAdmin);
                vectparams.put(Handler.DB_PARAM_ISGROUP, iIsGroupEdit);

                boolean fOk = clientAgent.PerformAction(Handler.DB_ACTNAME_TASKSETCONFIGURATION, vectparams);            
                // A failure is either a failed call or a nonzero result code. The error dialog is
                // shown only when the call itself succeeded, and its text is looked up as
                // "_ERRORCODE_<code>_". The return keeps the popup open.
                if(!fOk || clientAgent.GetLatestResult() != 0) {
                    System.out.println("***** Check for Available Updates failed *****");
                    if(fOk)
                        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

		        // Reloading before closing refreshes the table, and iEvaluationGap and iIsGroup,
		        // from what the agent now holds.
		        tableConfiguration.Reload();
		    	CloseWindow();
		    }
		};
		        
       JPanel jPanelChangeAdmin = new JPanel(new GridBagLayout());
       // One GridBagConstraints is reused for every cell, so any setting a block does not reset
       // (anchor, weightx) carries over from the block before.
       GridBagConstraints cGbc = new GridBagConstraints(); 
       
       // Label Gap part。
       {
           cGbc.gridx = 0;
           cGbc.gridy = 0;
           cGbc.anchor = GridBagConstraints.NORTHWEST;
           cGbc.fill = GridBagConstraints.NONE;
           cGbc.insets = new Insets(5, 10, 5, 0);
           jPanelChangeAdmin.add(jLabelGap, cGbc);
       }
       {
           cGbc.gridx = 1;
           cGbc.gridy = 0;
           // Only the gap field's column gets horizontal weight; the admin row resets weightx to 0
           // so its label does not take the extra space.
           cGbc.weightx = 1;
           cGbc.fill = GridBagConstraints.NONE;
           cGbc.insets = new Insets(5, 5, 5, 0);        
           jPanelChangeAdmin.add(jTextGap, cGbc);
       }

       // Label Admin Part。
       {
           cGbc.gridx = 0;
           cGbc.gridy = 1;
           cGbc.anchor = GridBagConstraints.NORTHWEST;
           cGbc.weightx = 0;
           cGbc.fill = GridBagConstraints.NONE;
           cGbc.insets = new Insets(5, 10, 5, 0);
           jPanelChangeAdmin.add(jLabelAdmin, cGbc);
       }
       {
           cGbc.gridx = 1;
           cGbc.gridy = 1;
           cGbc.anchor = GridBagConstraints.NORTHWEST;
           cGbc.fill = GridBagConstraints.NONE;
           cGbc.insets = new Insets(5, 5, 5, 0);        
           jPanelChangeAdmin.add(jTextAdmin, cGbc);
       }
       {
           cGbc.gridx = 2;
           cGbc.gridy = 1;
           cGbc.weightx = 0;
           cGbc.fill = GridBagConstraints.NONE;
           cGbc.insets = new Insets(5, 5, 5, 0);        
           jPanelChangeAdmin.add(oButtonSelectAdmin, cGbc);
       }
       {
           cGbc.gridx = 3;
           cGbc.gridy = 1;
           cGbc.weightx = 0;
           cGbc.fill = GridBagConstraints.NONE;
           cGbc.insets = new Insets(5, 5, 5, 0);        
           jPanelChangeAdmin.add(oButtonRemoveAdmin, cGbc);
       }
       
		// The whole grid goes into the centre of the popup's own panel, below which PopupBase
		// places its OK and Cancel buttons.
		ModifyConfigurationPopup.GetPanel().add(jPanelChangeAdmin, BorderLayout.CENTER);
		ModifyConfigurationPopup.AddBalloonTipButton();
		
		ModifyConfigurationPopup.setMinimumSize(new Dimension(550,190));
		ModifyConfigurationPopup.setVisible(true);
		// Always returns false; callers here ignore the result.
		return false;
	}
       
    private void buttonAdminClicked(ActionEvent event){
        AdminListPopup();
    }
    
    private void buttonRemoveClicked(ActionEvent event){
        // Clearing the text empties the admin sent on OK but leaves iIsGroupEdit as it was.
        jTextAdmin.setText("");
    }

    // Display the group of Admin
    public void AdminListPopup()
	{
		// Lets the user pick either a single administrator or an administrator group, and writes
		// the choice back into this node's edit state.
		SelectBasePopup selectAdminPopup = new SelectAdminPopup(GetConsole(), new Integer(0), 
				Handler.OBJECTTYPE_ADMINISTRATOR,
				Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
				"_WINTITLE_SELECTADMIN_POPUP_", 
				"_POPUP_SELECTADMIN_NOTE_", 
				WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_"), 
				null,
				SelectBasePopup.SELECT_BOTH,
				false)
		{
			public void SaveUserInput (Vector vSelectedObject)
			{
  				// Only the first selected object is used; a null or empty selection changes
  				// nothing.
  				if( (vSelectedObject != null) && (vSelectedObject.size() > 0) )
				{
 				    Hashtable vectObjectSelected = (Hashtable)vSelectedObject.elementAt(0);
  					String strObjectName = (String)vectObjectSelected.get(Handler.DB_PARAM_OBJECTNAME);
 				    String strObjectType = (String)vectObjectSelected.get(Handler.DB_PARAM_OBJECTTYPE);

 				    // The type decides the flag sent as DB_PARAM_ISGROUP: 0 for a single
 				    // administrator, 1 for anything else, i.e. a group.
 				    if ( strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR) )
 				    {
 				        iIsGroupEdit = 0;
 				    }
 				    else
 				    {
 				        iIsGroupEdit = 1;
 				    }
  					
 					jTextAdmin.setText(strObjectName);
				}
			}

 			protected void OkClicked() {
			    Vector vSelectedObject = GetSelectedObject();
			
			    // With nothing selected, an information box is shown and the popup stays open;
			    // otherwise the choice is saved and the popup closed.
			    if (vSelectedObject.size() == 0) {
  			        OptionPane.ShowMessageDialog(
  			                consoleServices,
  			                WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
  			                WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"),
  			                JOptionPane.INFORMATION_MESSAGE);
  			    } else {
  			        SaveUserInput(vSelectedObject);
  			        CloseWindow();
  			    }
			}

		};
		selectAdminPopup.setVisible(true);
	}

    public String GetHeaderIconId()
    {
        return "objects/configuration_l.png"; 
    }

    public String GetNodeIconId()
    {
        return "objects/configuration.png"; 
    }

    // The node itself cannot be edited
    public boolean CanEditNode()  
    { 
        // Editing goes through the table row and popup instead of the node itself.
        return false; 
    }

    //----------------------------------------------------------------------------
    // Private parts of the class
    
    private ConsoleNodeServices consoleNodeServices;

    // AgentProxy
    private AgentXmlProxy clientAgent;

    // Table of configuration values
    private DataTableSorting tableConfiguration;

    private DataColumn colAttribut;
    private DataColumn colValue;

    /**
     * Defaults shown until the first Reload; Reload overwrites them only for fields the agent
     * returns.
     */
    private Integer iEvaluationGap = new Integer(0);
    private String strAdmin = "";
    private Integer iIsGroup = new Integer(0);
    /**
     * Pending group flag for the open popup, copied from iIsGroup on opening and set by admin
     * selection.
     */
    private Integer iIsGroupEdit = new Integer(0);

    /**
     * Holds the most recently opened edit popup; each call replaces it.
     */
    private PopupBase ModifyConfigurationPopup ;
    /**
     * Created once per node and reused by every popup, so it keeps its last text between openings.
     */
    private JTextField jTextAdmin = new JTextField();

}
