/*
 * A console tree node that shows one configuration pane for the patch-manager object given by
 * iObjectId. The constructor only stores the services and the id. FinishInitialisation gets a
 * remote agent connection for that id, builds the pane over it with normal auto-refresh turned on,
 * and adds it to the node. On deselection the node stops the console's auto-refresh timer and
 * turns the pane's auto-refresh off. The node cannot be destroyed from the tree.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePanePatchManagerPremiumConfiguration;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PatchManagerPremiumConfigurationCN extends ConsoleNode  implements ActionListener{

	private AgentXmlProxy                                 clientAgent;               // Agent to access
	private ConsoleNodeServices                           consoleNodeServices;
	/**
	 * Identifies the managed object; it is used both to open the remote connection and to build
	 * the pane.
	 */
	private Integer                                       iObjectId;
	private ConsolePanePatchManagerPremiumConfiguration   panePatchManagerPremiumConfiguration;

	
	public PatchManagerPremiumConfigurationCN(ConsoleNodeServices consoleNodeServices, Integer iObjectId) 
	{
		super(WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUMCONFIGURATION_"), consoleNodeServices, false);
		this.consoleNodeServices = consoleNodeServices;
		this.iObjectId = iObjectId;
	}
	
	@Override
	public String GetOnlineHelpID() 
	{
		return "patch/con_patchconfiguration";
	}

	@Override
	protected boolean CanDestroyNode() 
	{
		return(false); 
	}
	
	@Override
	public Component NodeSelected() 
	{
		return super.NodeSelected();
	}

	@Override
	public void NodeDeselected()
	{
		// The console-wide timer is stopped before the pane's flag is cleared, so no refresh fires
		// for a pane that is no longer shown.
		GetConsole().StopAutoRefreshTimer();
		// Needs FinishInitialisation to have run first; until then this pane field is still null.
		panePatchManagerPremiumConfiguration.SetIsAutoRefresh(false);
		super.NodeDeselected();
	}

    public void FinishInitialisation() 
    {
        int      iInitState;

        super.FinishInitialisation();

        iInitState = 0;

		// The proxy returned here is shared with the pane built next, so the pane talks to the
		// agent behind this object id.
		clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iObjectId,GetConsole(),"",iInitState);		

		panePatchManagerPremiumConfiguration = new ConsolePanePatchManagerPremiumConfiguration(clientAgent, consoleNodeServices, iObjectId);
		panePatchManagerPremiumConfiguration.SetIsAutoRefresh(true);
		panePatchManagerPremiumConfiguration.SetTypeOfAutoRefresh("NormalAutoRefresh");
        AddPane(panePatchManagerPremiumConfiguration,"",0);
    }    

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
    }    
	
	@Override
	public String GetNodeIconId() {
		return "objects/configuration.png";
	}
		 
	@Override
	public String GetHeaderIconId() {
		return "objects/configuration_l.png";
	}
		 
	@Override
	public String GetHeaderPrincipalIconId() {
		return "v360_headerPM.png";
	}

}
