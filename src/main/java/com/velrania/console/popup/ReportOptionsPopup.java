package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * This class allow the user to set the parameters of a report.
 */
public class ReportOptionsPopup extends AutoDisplayPopup
{
	/**
	 * Constructor
	 */
   public ReportOptionsPopup(Vector vecAssignID, ConsoleNodeServices console)
   {
      // Empty vectors give no automatic fields; the panel is built by hand below.
      super(new Vector(), new Vector(), console);
      
      // Init
      this.vecAssignID = vecAssignID;
      this.console = console;
      
      // Set the title
      this.setTitle(WidgetLocale.Lookup("_WINTITLE_REPORT_OPTIONS_"));
      
      // Create the panel
      this.CreateAndPlaceObjects();
      
      this.pack();

      // Center the window
      this.CenterWindow();
   }
    
   /**
    * Create the panel window
    */
    public void CreateAndPlaceObjects() 
    {
    	// Init
    	Boolean cbAutomaticEnable = false;
    	
       	// Retrieve the value of the report options
    	AgentXmlProxy agentProxy = this.GetConsole().GetAgentProxy();
    	Hashtable hashRequest = new Hashtable();
    	hashRequest.put(Handler.DB_PARAM_ASSIGNID, vecAssignID);
        // The box starts checked only if the request succeeds, the field is present, and every
        // entry is true. An empty vector also leaves it checked; a failed request, a missing field
        // or any false entry leaves it unchecked.
        if (agentProxy.PerformAction(Handler.DB_ACTNAME_REPORT_ASSIGNMENTGETOPTIONS, hashRequest))
        {
        	Vector vecAutomaticGeneration = agentProxy.GetFieldAsVector(Handler.DB_PARAM_AUTOMATICGENERATION);	
        	if (vecAutomaticGeneration != null)
        	{
	        	// Init
	        	cbAutomaticEnable = true;
	        	
	        	for (int i = 0; i < vecAutomaticGeneration.size(); i++)
	        	{
	            	// Entries are cast to Boolean and unboxed, so a null entry throws.
	            	if (!((Boolean) vecAutomaticGeneration.elementAt(i)) &&
	            		cbAutomaticEnable)
	            		cbAutomaticEnable = false;
	        	}
        	}
        }
        String strAutomatic = null;
      	int iAutomatic = 0;
      	
      	// Layout
      	GridBagConstraints gbcCheckBox = new GridBagConstraints();
      	gbcCheckBox.fill = GridBagConstraints.HORIZONTAL;  
      	gbcCheckBox.anchor = GridBagConstraints.WEST;
      	gbcCheckBox.insets = new Insets(5,10,5,5); 
      	gbcCheckBox.gridwidth = 1; 
      	gbcCheckBox.weightx = 1.0; // Use all the place available
      	gbcCheckBox.gridx = 0;

        GridBagConstraints gbcValue = new GridBagConstraints();
      	gbcValue.fill = GridBagConstraints.HORIZONTAL;
      	gbcValue.anchor = GridBagConstraints.EAST;
      	gbcValue.insets = new Insets(5,10,5,5); 
      	gbcValue.gridwidth = GridBagConstraints.REMAINDER; // REMAINDER : the value will be on the right of the label
      	gbcValue.weightx = 0.0;
      	gbcValue.gridx = 1;
      	
      	// Generate the font
      	Font font = new Font(console.GetPreference("RowFontType"), Font.PLAIN , console.GetPreferenceInteger("RowFontHeight"));
      	
      	// Automatic generation
      	JLabel jLabelAutomatic = new CollectableLabel();
        jLabelAutomatic.setText(WidgetLocale.Lookup(Handler.DB_PARAM_AUTOMATICGENERATION));
        this.GetGeneralPanel().add(jLabelAutomatic, gbcCheckBox);  

        cbGenerationAuto = new JCheckBox();
        cbGenerationAuto.setSelected(cbAutomaticEnable);
        cbGenerationAuto.setFont(font);
        this.GetGeneralPanel().add(cbGenerationAuto, gbcValue);
        
        // Add the panel
      	this.GetPanel().add(this.GetGeneralPanel(), "Center");
   }
   
   /**
    * This function is called when the ok button is pressed.
    */
    public void OkClicked()
    {
    	// Init
    	Vector vecGeneration = new Vector();
    	
    	
    	// Create the values
    	for(int i = 0; i < vecAssignID.size(); i++)
    	{
    		// One entry per assignment ID keeps the two vectors parallel. Every assignment gets
    		// the same value, so mixed states become uniform.
    		vecGeneration.add(cbGenerationAuto.isSelected());
    	}

    	// Execute the requested
    	AgentXmlProxy agentProxy = this.GetConsole().GetAgentProxy();
    	Hashtable hashRequest = new Hashtable();
    	hashRequest.put(Handler.DB_PARAM_ASSIGNID, vecAssignID);
    	hashRequest.put(Handler.DB_PARAM_AUTOMATICGENERATION, vecGeneration);
    	// On failure the user is told and the window stays open.
    	if (!agentProxy.PerformAction(Handler.DB_ACTNAME_REPORT_ASSIGNMENTSETOPTIONS, hashRequest))
    	{
    		System.out.println("***** Failed to set options for the report *****");
    		return;
    	}
    	if (agentProxy.GetLatestResult() != 0)
    	{
    		OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agentProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
    		return;
    	}
    	vecGeneration = null;
    	
    	// Close the window
    	this.CloseWindow();
    }
    
    /**
     * Console
     */
    private ConsoleNodeServices console;
    
    /**
     * Report identification
     */
    private Vector vecAssignID;
    
    /**
     * The check boxes
     */
    private JCheckBox cbGenerationAuto;
}
