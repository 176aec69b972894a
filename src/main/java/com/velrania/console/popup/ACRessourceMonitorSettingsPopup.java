package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Vector;

public class ACRessourceMonitorSettingsPopup extends AutoDisplayPopup implements ActionListener {

	public ACRessourceMonitorSettingsPopup(Integer iObjectId, 
										   ConsoleNodeServices consoleServices ) {
		// The empty vectors and this constructor's own CreateAndPlaceObjects call leave the tab
		// content to this class alone.
		super(	new Vector(), 
				new Vector(),
				consoleServices);
		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		fDirectAccess = false;
		// The tabs must exist before pack so the window is sized to fit them.
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}

	/**
	 * This method is called in the constructor to initialize the overall panel.
	 * 
	 * @return void.
	 */
	protected void CreateAndPlaceObjects() {
		// Create the printer popup and store its general panel in the tabbed panel
		printerPopup = 
			new ACPrinterMonitorSettingsPopup(iObjectId, 
											  consoleServices);
		
		// Create the filesystem popup and store its general panel in the tabbed panel
		fileSystemPopup = 
			new ACFileSystemMonitorSettingsPopup(iObjectId, 
											  	 consoleServices);
		
		// Create the webhistory popup and store its general panel in the tabbed panel
		webHistoryPopup = 
			new ACWebHistoryMonitorSettingsPopup(iObjectId, 
				   								 consoleServices);
		
		// Each sub popup is built for the same object id, and only its general panel is shown
		// here, as a tab. The sub popups are kept in fields because OkClicked hands the saving to
		// them.
		GetTabbedPanel().addTab(WidgetLocale.Lookup("_NODENAME_PRINTERMONITOR_"),
						  printerPopup.GetGeneralPanel());
		
		GetTabbedPanel().addTab(WidgetLocale.Lookup("_NODENAME_FILESYSTEMSMONITOR_"),
				  fileSystemPopup.GetGeneralPanel());
		
		GetTabbedPanel().addTab(WidgetLocale.Lookup("_NODENAME_WEBHISTORYMONITOR_"),
				  webHistoryPopup.GetGeneralPanel());
	}
	
	/**
	 * This method is called to save the content of all the popup fields. 
	 * Each sub popup saves its own fields. The popup will then be removed from the screen.
	 * A sub popup closes itself once saved; one still displayable refused its values or failed
	 * to save (and said why), so this popup stays open and the later sub popups are not saved.
	 * @return void.
	 */
	protected void OkClicked() {
		AgentXmlProxy agentClient = GetConsole().GetAgentProxy();
		// fDirectAccess is always false in this class, so the sub popups always do the saving.
		if (!fDirectAccess) {
			printerPopup.OkClicked();
			if (printerPopup.isDisplayable()) return;
			fileSystemPopup.OkClicked();
			if (fileSystemPopup.isDisplayable()) return;
			webHistoryPopup.OkClicked();
			if (webHistoryPopup.isDisplayable()) return;
		}
		// The refresh runs once, after all three saves.
		consoleServices.RefreshCurrentlySelectedPane();
		CloseWindow();
	}
	
	private ACPrinterMonitorSettingsPopup printerPopup = null;
	private ACFileSystemMonitorSettingsPopup fileSystemPopup = null;
	private ACWebHistoryMonitorSettingsPopup webHistoryPopup = null;
	
	private ConsoleNodeServices consoleServices;
	private AgentXmlProxy clientAgent;
	private Integer iObjectId;
	private boolean  fDirectAccess;
}
