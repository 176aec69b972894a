package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.PMInstallOptionPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The patch management install properties popup.
 */
public class PatchManagementPremiumInstallPropertiesPopup extends AutoDisplayPopup implements ActionListener
{

    /**
     * Constructs the patch management install properties popup.
     */
    public PatchManagementPremiumInstallPropertiesPopup(ConsoleNodeServices console, Integer patchgroupid, AgentXmlProxy agent)
    {
        // Empty vectors: the popup content comes entirely from the install option panel.
        super(new Vector(), new Vector(), console, OK_CANCEL_BUTTONS);
        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
        consoleServices = console;
        this.agent = agent;
        // Set before CreateAndPlaceObjects, which builds the panel with this ID.
        iPatchGroupID = patchgroupid;

        AddBalloonTipButton();
        CreateAndPlaceObjects();
        pack();
        CenterWindow();
    }

    /**
     * Overriden method to construct the patch management install properties popup.
     */
    protected void CreateAndPlaceObjects()
    {
        pmInstallPanel = new PMInstallOptionPanel(consoleServices, iPatchGroupID, false, agent );
        pmInstallPanel.GetPatchJobOptionPanel().setVisible(false);
        GetPanel().setPreferredSize(new Dimension(400, 550));
        GetPanel().add(pmInstallPanel, BorderLayout.NORTH);
    }

    /**
     * Configures the popup for the given patchgroup ID.
     * @param patchgroupid The patch group ID
     */
    
    protected void SetPatchGroupID(Integer patchgroupid)
    {
        // This changes only the ID sent by SaveUserInput; the panel already built keeps the ID it
        // was given.
        iPatchGroupID = patchgroupid;
    }

    /**
     * Overriding key pressed to prevent pressing enter.
     *
     * @param e KeyEvent
     */
    public void keyPressed(KeyEvent e)
    {
        // Enter is not passed to the base handler; all other keys are.
        if (KeyEvent.VK_ENTER != e.getKeyCode()) super.keyPressed(e);
    }

    /**
     * Saves the install options through the agent.
     */
    public void SaveUserInput()
    {
        Hashtable request = new Hashtable();
        bSaveFailed = false;
        request.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupID);
        pmInstallPanel.FillRequest(request);        
        if (!agent.PerformAction("V64DbPatchManagementPremiumSaveOptions", request))
        {
            // A failed save is logged; OkClicked then keeps the window open.
            System.out.println("***** FAILED to Set Install Properties");
            bSaveFailed = true;
        }
        else if (agent.GetLatestResult() != 0)
        {
            bSaveFailed = true;
            OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Perform OK clicked.
     */
    protected void OkClicked()
    {
        // If the password check fails, nothing is saved and the popup stays open.
        if (!pmInstallPanel.CheckPasswords()) return;
        SaveUserInput();
        if (!bSaveFailed)
            CloseWindow();
    }


    private ConsoleNodeServices consoleServices;
    private Integer iPatchGroupID;
    private AgentXmlProxy agent;
    private PMInstallOptionPanel pmInstallPanel;
    private boolean bSaveFailed;

}
