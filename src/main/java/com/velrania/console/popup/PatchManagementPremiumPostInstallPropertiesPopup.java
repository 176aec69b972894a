package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.PMPostInstallOptionPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Popup for editing the post-install options of a patch group.
 */
public class PatchManagementPremiumPostInstallPropertiesPopup extends AutoDisplayPopup implements ActionListener
{   
	/**
     * @param consoleServices console services
     * @param iPatchGroupID patch group whose options are edited
     * @param agent agent used to save the options
     */
    public PatchManagementPremiumPostInstallPropertiesPopup(ConsoleNodeServices consoleServices, Integer iPatchGroupID, AgentXmlProxy agent)
    {
    		// Empty vectors because the whole content is one panel, added in
    		// CreateAndPlaceObjects.
    		super(new Vector(), new Vector(), consoleServices, OK_CANCEL_BUTTONS);
    		
        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

        this.consoleServices = consoleServices;
        this.agent = agent;
        // Must be set before CreateAndPlaceObjects, because the panel is built with this id.
        this.iPatchGroupID = iPatchGroupID;
        
        AddBalloonTipButton();

        CreateAndPlaceObjects();
        
        pack();
        CenterWindow();
    }
    
    /**
     * Create the object for the popup and place them on the screen.
     */
    protected void CreateAndPlaceObjects()
    {
		pmPostInstallPanel = new PMPostInstallOptionPanel(consoleServices, iPatchGroupID, false, agent);
		
		GetPanel().add(pmPostInstallPanel, BorderLayout.CENTER);    	

    }

    /**
     * Only changes the id sent by SaveUserInput. The panel already built keeps the id it was
     * given.
     */
    protected void SetPatchGroupID(Integer iPatchGroupID)
    {
    		this.iPatchGroupID = iPatchGroupID;
    }
    
    /**
     * keyPressed: do nothing (except default implementation). Pressing enter is not close the popup, it can be used to validate entry in an entryfield.
     */
    public void keyPressed(KeyEvent e)
    {
    		// Enter stops here and never reaches the base handler.
    		if( e.getKeyCode() == KeyEvent.VK_ENTER )return;
		super.keyPressed(e);
    }

    public void SaveUserInput()
    {
		Hashtable hParams = new Hashtable();
		bSaveFailed = false;
	
		// Put before FillRequest, so a key of the same name filled in by the panel would replace
		// it.
		hParams.put(Handler.DB_PARAM_PATCHGROUPID,  iPatchGroupID);
		
		pmPostInstallPanel.FillRequest(hParams);
		
		// call
		if (agent.PerformAction("V64DbPatchManagementPremiumSaveOptions", hParams) == false)
		{
				System.out.println("***** FAILED to Set PreInstall Properties");
				bSaveFailed = true;
		}	
		else if (agent.GetLatestResult() != 0)
		{
				bSaveFailed = true;
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
		}
    }
    
    /** Saves the options and closes the popup.
     */
    protected void OkClicked()
    {
    		// The popup stays open when the save action fails, so the edits are kept.
    		SaveUserInput();
    		if (!bSaveFailed)
    			CloseWindow();
    }
 
    //-------------------------------------------------------------------
    // ATTRIBUTES
    //-------------------------------------------------------------------
	private ConsoleNodeServices consoleServices;
	
    private AgentXmlProxy agent;
    
    private Integer iPatchGroupID;
    
    private PMPostInstallOptionPanel pmPostInstallPanel;
    
    private boolean bSaveFailed;
}
