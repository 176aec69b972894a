package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Settings window for the AutoDiscovery agent module. It edits either the live values of one agent
 * (direct access) or the stored module parameters of a rollout, and shows only the settings its
 * source returns.
 */
public class ACAutodiscoverySettingsPopup extends ModuleSettingsPopup
{

	private ConsoleNodeServices 									consoleServices;
	private AutoDisplayPopup.CollectableTextField					textAddresses;
	private AutoDisplayPopup.CollectableTextField					textTCPPorts;
	private AutoDisplayPopup.CollectableTextField					textHTTPPorts;
	private AutoDisplayPopup.CollectableTextField					textNeighbours;
	private AutoDisplayPopup.CollectableTextField					textTimeout;
	private AutoDisplayPopup.CollectableTextField					textVerifyGap;
	private AutoDisplayPopup.CollectableTextField					textListenGap;
	private AutoDisplayPopup.CollectableTextField					textMaxDeviceAge;
	private AutoDisplayPopup.CollectableTextField					textFastVerifyGap;
	private AutoDisplayPopup.CollectableTextField					textScanCount;
	private AutoDisplayPopup.CollectableTextField					textMaxHopCount;
	/**
	 * Only the rollout path creates this combo, so the agent path never shows the discovery type.
	 */
	private CollectableComboBox 									comboDiscType;
	private AutoDisplayPopup.CollectableCheckBox					checkUseNetHood;
	private CollectableComboBox 									comboSameNetwork;
	private AutoDisplayPopup.CollectableCheckBox					checkCanLearn;
	private AutoDisplayPopup.CollectableCheckBox					checkUpload;
	private AutoDisplayPopup.CollectableCheckBox					checkAutoDisc;
	private AutoDisplayPopup.CollectableCheckBox					checkOsDetection;
	private AutoDisplayPopup.CollectableCheckBox					checkOnlyRelayDeviceList;
	private AutoDisplayPopup.CollectableTextField					textUploadInterval;
	/**
	 * Used only in direct mode; it stays null when the window is built with a rollout id.
	 */
	private AgentXmlProxy 											clientAgent;
	/**
	 * The rollout id, used only when fDirectAccess is false.
	 */
	private Integer 												iObjectId;
	private boolean 												fDirectAccess;

	//
	// Constructor
	//
	public ACAutodiscoverySettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices, boolean fStart, boolean fRefreshNode)
	{
		// store the parms
		super(consoleServices);
		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		// Selects the agent path, where both load and save go through clientAgent rather than the
		// database.
		this.fDirectAccess = true;
		// fStart and fRefreshNode also have initializers at the end of the class. Those run before
		// this body, so the values passed here win. Start mode swaps in the Start/Cancel buttons
		// once the display is built.
		this.fStart = fStart;
		this.fRefreshNode = fRefreshNode;
		// initialize the displayed object
		Init();
		// check the buttons
		if(this.fStart)
			SwitchButtons(PopupBase.START_CANCEL_BUTTONS);
	}

	//
	// Constructor
	//
	public ACAutodiscoverySettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices, boolean fRefreshNode)
	{
		// store the parameters
		super(consoleServices);
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		// This constructor never assigns fStart, so it keeps its initializer value of false. The
		// window has no Start button, and the start-mode hiding of settings never applies.
		this.fDirectAccess = false;
		this.fRefreshNode = fRefreshNode;
		Init();
	}

	//
	// Create and place the objects in the window
	//
	protected void CreateAndPlaceObjects()
	{
		// Variables
		AgentXmlProxy	proxy = GetConsole().GetAgentProxy();
		// define the constraints used for the components
		GridBagConstraints					objComponentConstraints;
		// Constraints for the value column, gridx 1. Only this column has a weightx, so it takes
		// any extra width.
		objComponentConstraints = new GridBagConstraints();
		objComponentConstraints.fill = GridBagConstraints.HORIZONTAL;
		objComponentConstraints.anchor = GridBagConstraints.NORTH;
		// A right inset of 10, against the labels' left inset of 10, gives equal outer margins,
		// with 5 on the inner sides of each pair.
		objComponentConstraints.insets.set(5, 5, 5, 10);
		objComponentConstraints.weightx = 1.0;
		objComponentConstraints.gridx = 1;
		//
		// define the constraints used for the labels
		GridBagConstraints					objLabelConstraints;
		// Both constraint objects are reused for every row by changing gridy. This relies on add()
		// copying the constraints at that moment, as GridBagLayout does, so later changes do not
		// move controls already placed.
		objLabelConstraints = new GridBagConstraints();
		objLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		objLabelConstraints.anchor = GridBagConstraints.NORTH;
		objLabelConstraints.insets.set(5, 10, 5, 5);
		objLabelConstraints.gridx = 0;
		objLabelConstraints.gridy = 0;
		// The header sits on row 0 and spans both columns.
		objLabelConstraints.gridwidth = 2;
		// add the header object	
		AutoDisplayPopup.CollectableLabel objHeaderLabel = new AutoDisplayPopup.CollectableLabel();
		objHeaderLabel.setPreferredSize(new Dimension(100,50));
		objHeaderLabel.setIconTextGap(4);
		objHeaderLabel.setText(WidgetLocale.Lookup("_MISC_AUTODISCOVERY_MODULE_"));
		objHeaderLabel.setIcon(IconTable.LoadImageIcon("device/directaccess/autodiscovery_l.gif"));
		GetGeneralPanel().add(objHeaderLabel,objLabelConstraints);
		// Back to one column, so the setting labels that follow stay in column 0.
		objLabelConstraints.gridwidth = 1;
		// Create the parameter hashtable
		Hashtable	paramsHash = new Hashtable();
		// Direct mode asks the agent itself, through clientAgent, for its current values. Rollout
		// mode reads the stored module parameters from the database. Both paths give each setting
		// the same fixed row: 1 discovery type, 2 max device age, 3 timeout, 4 addresses, 5 HTTP
		// ports, 6 verify gap, 7 neighbours, 8 TCP ports, 9 use nethood, 10 same network, 11 scan
		// count, 12 can learn, 13 only relay device list, 14 max hop count, 15 upload on startup,
		// 16 upload interval, 17 fast verify gap, 18 auto discovery, 19 OS detection. Because rows
		// are fixed, the order in which values arrive does not change the layout.
		if(fDirectAccess)
		{
			// An empty parameter table is sent. If the request fails or returns no values, only
			// the header is shown and every setting field stays null, so a later save sends an
			// empty value table.
			if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AUTODISC_GETVALUES, paramsHash))
			{
				// retrieve the values
				Vector valuesVec = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(valuesVec != null)
				{
					// Each returned hashtable may carry any subset of the settings, and a missing
					// key creates no row. If two hashtables carry the same key, a second control
					// is added to the same cell and the field keeps only the last one, which is
					// the one saved.
					for(int i=0; i<valuesVec.size(); ++i)
					{
						Hashtable	valueHash = (Hashtable)valuesVec.elementAt(i);
						// retrieve Max device age
						Object		objMaxDeviceAge = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCMAXDEVICEAGE);
						if(objMaxDeviceAge != null)
						{
							// add the label
							objLabelConstraints.gridy = 2;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCMAXDEVICEAGE)),objLabelConstraints);
							// add the editbox and attach a numeric filter to it because this is an integer value.
							textMaxDeviceAge = new AutoDisplayPopup.CollectableTextField();
							// The pattern also matches empty text, so the field can be cleared. It
							// has no sign character, so negative values cannot be typed.
							DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
							textMaxDeviceAge.setDocument(intFilter);
							textMaxDeviceAge.setText(objMaxDeviceAge.toString());
							objComponentConstraints.gridy = 2;
							GetGeneralPanel().add(textMaxDeviceAge, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textMaxDeviceAge, Handler.AGTMOD_ATTRNAME_AUTODISCMAXDEVICEAGE);
						}
						// Retrieve timeout
						Object		objTimeout = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCTIMEOUT);
						if(objTimeout != null)
						{
							// add the label
							objLabelConstraints.gridy = 3;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCTIMEOUT)),objLabelConstraints);
							// add the editbox and attach a numeric filter to it because this is an integer value.
							textTimeout = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
							textTimeout.setDocument(intFilter);
							objComponentConstraints.gridy = 3;
							textTimeout.setText(objTimeout.toString());
							GetGeneralPanel().add(textTimeout, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textTimeout, Handler.AGTMOD_ATTRNAME_AUTODISCTIMEOUT);
						}
						// Retrieve the addresses
						Object		objAddress = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCADDRESSES);
						if(objAddress != null)
						{
							// add the label
							objLabelConstraints.gridy = 4;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCADDRESSES)),objLabelConstraints);
							// add the editbox
							textAddresses = new AutoDisplayPopup.CollectableTextField();
							objComponentConstraints.gridy = 4;
							textAddresses.setText(objAddress.toString());
							GetGeneralPanel().add(textAddresses, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textAddresses, Handler.AGTMOD_ATTRNAME_AUTODISCADDRESSES);
						}
						// retrieve the http ports
						Object		objHttpPorts = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCHTTPPORTS);
						if(objHttpPorts != null)
						{
							// add the label
							objLabelConstraints.gridy = 5;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCHTTPPORTS)),objLabelConstraints);
							// add the editbox
							textHTTPPorts = new AutoDisplayPopup.CollectableTextField();
							objComponentConstraints.gridy = 5;
							textHTTPPorts.setText(objHttpPorts.toString());
							GetGeneralPanel().add(textHTTPPorts, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textHTTPPorts, Handler.AGTMOD_ATTRNAME_AUTODISCHTTPPORTS);
						}
						// In start mode the verify gap and fast verify gap rows are not built, so
						// their fields stay null and a save does not send them.
						if(!fStart)
						{
							// retrieve the verify gap
							Object		objVerifyGap = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCVERIFYGAP);
							if(objVerifyGap != null)
							{
								// add the label
								objLabelConstraints.gridy = 6;
								GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCVERIFYGAP)),objLabelConstraints);
								// add the editbox and attach a filter to it.
								textVerifyGap = new AutoDisplayPopup.CollectableTextField();
								DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
								textVerifyGap.setDocument(intFilter);
								objComponentConstraints.gridy = 6;
								textVerifyGap.setText(objVerifyGap.toString());
								GetGeneralPanel().add(textVerifyGap, objComponentConstraints);
								// also put a tool tip on this object
								BalloonTip toolTip = new BalloonTip(textVerifyGap, Handler.AGTMOD_ATTRNAME_AUTODISCVERIFYGAP);
							}
							Object	objFastVerifyGap = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCFASTVERIFYGAP);
							if(objFastVerifyGap != null)
							{
								// add the label
								objLabelConstraints.gridy = 17;
								GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCFASTVERIFYGAP)),objLabelConstraints);
								// add the editbox and attach a filter to it.
								textFastVerifyGap = new AutoDisplayPopup.CollectableTextField();
								DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
								textFastVerifyGap.setDocument(intFilter);
								objComponentConstraints.gridy = 17;
								textFastVerifyGap.setText(objFastVerifyGap.toString());
								GetGeneralPanel().add(textFastVerifyGap, objComponentConstraints);
								// also put a tool tip on this object
								BalloonTip toolTip = new BalloonTip(textFastVerifyGap, Handler.AGTMOD_ATTRNAME_AUTODISCFASTVERIFYGAP);
							}
						}
	
						// retrieve the neighbours
						Object		objNeighbours = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCNEIGHBOURS);
						if(objNeighbours != null)
						{
							// add the label
							objLabelConstraints.gridy = 7;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCNEIGHBOURS)),objLabelConstraints);
							// add the editbox
							textNeighbours = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
							textNeighbours.setDocument(intFilter);
							objComponentConstraints.gridy = 7;
							textNeighbours.setText(objNeighbours.toString());
							GetGeneralPanel().add(textNeighbours, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textNeighbours, Handler.AGTMOD_ATTRNAME_AUTODISCNEIGHBOURS);
						}
						// retrieve the tcp ports
						Object		objTCPPorts = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCTCPPORTS);
						if(objTCPPorts != null)
						{
							// add the label
							objLabelConstraints.gridy = 8;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCTCPPORTS)),objLabelConstraints);
							// add the editbox
							textTCPPorts = new AutoDisplayPopup.CollectableTextField();
							objComponentConstraints.gridy = 8;
							textTCPPorts.setText(objTCPPorts.toString());
							GetGeneralPanel().add(textTCPPorts, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textTCPPorts, Handler.AGTMOD_ATTRNAME_AUTODISCTCPPORTS);
						}
						// retrieve the use nethood type
						Object		objUseNetHood = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCUSENETHOOD);
						if(objUseNetHood != null)
						{
							// add the label
							objLabelConstraints.gridy = 9;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCUSENETHOOD)),objLabelConstraints);
							objComponentConstraints.gridy = 9;
							// add the checkbox
							boolean 	boolIsChecked = false;
							// Only "true" or "yes" in any case, or exactly "1", check the box.
							// Anything else, such as "false", "0" or "on", leaves it unchecked.
							// The test goes through toString(), so a Boolean true also checks it.
							if((objUseNetHood.toString().toLowerCase().compareTo("true") == 0) || 
							   (objUseNetHood.toString().toLowerCase().compareTo("yes") == 0) ||
							   (objUseNetHood.toString().compareTo("1") == 0))
							{
								boolIsChecked = true;
							}
							checkUseNetHood = new AutoDisplayPopup.CollectableCheckBox(boolIsChecked);
							GetGeneralPanel().add(checkUseNetHood, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(checkUseNetHood, Handler.AGTMOD_ATTRNAME_AUTODISCUSENETHOOD);
						}
						// retrieve the same network only type
						Object		objSameNetworkOnly = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCSAMENETWORKONLY);
						if(objSameNetworkOnly != null)
						{
							// add the label
							objLabelConstraints.gridy = 10;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCSAMENETWORKONLY)),objLabelConstraints);
							// add the combobox
							comboSameNetwork = new CollectableComboBox(DefaultFontPB);
							comboSameNetwork.AddItem(new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_NOFILTER)));	
							comboSameNetwork.AddItem(new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_DISCSAMENETWORK)));
							comboSameNetwork.AddItem(new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_RELAYSAMENETWORK)));
							comboSameNetwork.AddItem(new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_SAMENETWORK)));
							objComponentConstraints.gridy = 10;
							// The agent must return this value as an Integer, or the cast throws
							// ClassCastException. The value is the item index, 0 to 3, in the
							// order the four items above were added.
							Integer		index = (Integer)objSameNetworkOnly;
							comboSameNetwork.setSelectedIndex(index.intValue());
							GetGeneralPanel().add(comboSameNetwork, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(comboSameNetwork, Handler.AGTMOD_ATTRNAME_AUTODISCSAMENETWORKONLY);
						}
						// retrieve the scan count
						Object		objScanCount = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCSCANCOUNT);
						if(objScanCount != null)
						{
							// add the label
							objLabelConstraints.gridy = 11;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCSCANCOUNT)),objLabelConstraints);
							objComponentConstraints.gridy = 11;
							// add the editbox and attach a numeric filter to it because this is an integer value.
							textScanCount = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
							textScanCount.setDocument(intFilter);
							textScanCount.setText(objScanCount.toString());
							GetGeneralPanel().add(textScanCount, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textScanCount, Handler.AGTMOD_ATTRNAME_AUTODISCSCANCOUNT);
							
						}
						// retrieve can learn
						Object		objCanLearn = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCCANLEARN);
						if(objCanLearn != null)
						{
							// add the label
							objLabelConstraints.gridy = 12;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCCANLEARN)),objLabelConstraints);
							objComponentConstraints.gridy = 12;
							// add the checkbox
							boolean 	boolIsChecked = false;
							if((objCanLearn.toString().toLowerCase().compareTo("true") == 0) || 
							   (objCanLearn.toString().toLowerCase().compareTo("yes") == 0) ||
							   (objCanLearn.toString().compareTo("1") == 0))
							{
								boolIsChecked = true;
							}
							checkCanLearn = new AutoDisplayPopup.CollectableCheckBox(boolIsChecked);
							GetGeneralPanel().add(checkCanLearn, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(checkCanLearn, Handler.AGTMOD_ATTRNAME_AUTODISCCANLEARN);
						}
						// retrieve onlyRelayDeviceList
						Object		objOnlyRelayDeviceList = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCONLYRELAYDEVICELIST);
						if(objOnlyRelayDeviceList != null)
						{
							System.out.println("obj: " + objOnlyRelayDeviceList);
							// add the label
							objLabelConstraints.gridy = 13;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCONLYRELAYDEVICELIST)),objLabelConstraints);
							objComponentConstraints.gridy = 13;
							// add the checkbox
							boolean 	boolIsChecked = false;
							if((objOnlyRelayDeviceList.toString().toLowerCase().compareTo("true") == 0) || 
							   (objOnlyRelayDeviceList.toString().toLowerCase().compareTo("yes") == 0) ||
							   (objOnlyRelayDeviceList.toString().compareTo("1") == 0))
							{
								boolIsChecked = true;
							}
							checkOnlyRelayDeviceList = new AutoDisplayPopup.CollectableCheckBox(boolIsChecked);
							GetGeneralPanel().add(checkOnlyRelayDeviceList, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(checkOnlyRelayDeviceList, Handler.AGTMOD_ATTRNAME_AUTODISCONLYRELAYDEVICELIST);
						}
						// retrieve max hop count
						Object		objMaxHopCount = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCMAXHOPCOUNT);
						if(objMaxHopCount != null)
						{
							// add the label
							objLabelConstraints.gridy = 14;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCMAXHOPCOUNT)),objLabelConstraints);
							objComponentConstraints.gridy = 14;
							// add the editbox
							textMaxHopCount = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
							textMaxHopCount.setDocument(intFilter);
							textMaxHopCount.setText(objMaxHopCount.toString());
							GetGeneralPanel().add(textMaxHopCount, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textMaxHopCount, Handler.AGTMOD_ATTRNAME_AUTODISCMAXHOPCOUNT);
						}
						// In start mode the upload on startup, upload interval and auto-discovery
						// rows are likewise not built and not sent.
						if(!fStart)
						{
							// retrieve upload on startup
							Object		objUploadOnStartup = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADONSTARTUP);
							if(objUploadOnStartup != null)
							{
								// add the label
								objLabelConstraints.gridy = 15;
								GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADONSTARTUP)),objLabelConstraints);
								objComponentConstraints.gridy = 15;
								// add the checkbox
								boolean 	boolIsChecked = false;
								if((objUploadOnStartup.toString().toLowerCase().compareTo("true") == 0) || 
								   (objUploadOnStartup.toString().toLowerCase().compareTo("yes") == 0) ||
								   (objUploadOnStartup.toString().compareTo("1") == 0))
								{
									boolIsChecked = true;
								}
								checkUpload = new AutoDisplayPopup.CollectableCheckBox(boolIsChecked);
								GetGeneralPanel().add(checkUpload, objComponentConstraints);
								// also put a tool tip on this object
								BalloonTip toolTip = new BalloonTip(checkUpload, Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADONSTARTUP);
							}
							// retrieve upload interval
							Object		objUploadInterval = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADINTERVAL);
							if(objUploadInterval != null)
							{
								// add the label
								objLabelConstraints.gridy = 16;
								GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADINTERVAL)),objLabelConstraints);
								objComponentConstraints.gridy = 16;
								// add the editbox and attach a numeric filter to it because this is an integer value.
								textUploadInterval = new AutoDisplayPopup.CollectableTextField();
								DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
								textUploadInterval.setDocument(intFilter);
								textUploadInterval.setText(objUploadInterval.toString());
								GetGeneralPanel().add(textUploadInterval, objComponentConstraints);
								// also put a tool tip on this object
								BalloonTip toolTip = new BalloonTip(textUploadInterval, Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADINTERVAL);
							}
							// retrieve auto discovery
							Object		objAutoDisc = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADAUTODISC);
							if(objAutoDisc != null)
							{
								// add the label
								objLabelConstraints.gridy = 18;
								GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADAUTODISC)),objLabelConstraints);
								objComponentConstraints.gridy = 18;
								// add the checkbox
								boolean 	boolIsChecked = false;
								if((objAutoDisc.toString().toLowerCase().compareTo("true") == 0) || 
								   (objAutoDisc.toString().toLowerCase().compareTo("yes") == 0) ||
								   (objAutoDisc.toString().compareTo("1") == 0))
								{
									boolIsChecked = true;
								}
								checkAutoDisc = new AutoDisplayPopup.CollectableCheckBox(boolIsChecked);
								GetGeneralPanel().add(checkAutoDisc, objComponentConstraints);
								// also put a tool tip on this object
								BalloonTip toolTip = new BalloonTip(checkAutoDisc, Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADAUTODISC);
							}
						}
						// retrieve OS detection
						Object		objOSDetection = valueHash.get(Handler.AGTMOD_ATTRNAME_AUTODISCOSDETECTION);
						if(objOSDetection != null)
						{
							// add the label
							objLabelConstraints.gridy = 19;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCOSDETECTION)),objLabelConstraints);
							objComponentConstraints.gridy = 19;
							// add the checkbox
							boolean 	boolIsChecked = false;
							if((objOSDetection.toString().toLowerCase().compareTo("true") == 0) || 
							   (objOSDetection.toString().toLowerCase().compareTo("yes") == 0) ||
							   (objOSDetection.toString().compareTo("1") == 0))
							{
								boolIsChecked = true;
							}
							checkOsDetection = new AutoDisplayPopup.CollectableCheckBox(boolIsChecked);
							GetGeneralPanel().add(checkOsDetection, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(checkOsDetection, Handler.AGTMOD_ATTRNAME_AUTODISCOSDETECTION);
						}
						
						
					}	
					
				}
			}
		}
		else
		{
			// Rollout mode loads the parameters stored for rollout iObjectId through the console's
			// proxy, not clientAgent. Here the module is named under DB_PARAM_NAME, while the save
			// request names it under DB_PARAM_MODULENAME.
			paramsHash.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			// set the module name
			paramsHash.put(Handler.DB_PARAM_NAME, "AutoDiscovery");
			// Whether or not this request succeeds, the initial snapshot is taken after this
			// block. With no rows it is an empty list, and any later edit then counts as a change.
			if(proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, paramsHash))
			{
				
				// retrieve the returned attributes
				Vector valuesVec = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(valuesVec != null)
				{
					for(int i=0; i<valuesVec.size(); ++i)
					{
						Hashtable 			attrProp = (Hashtable)valuesVec.elementAt(i);
						// Rows are matched on the alias field, and unknown names are ignored. A
						// row lacking either the alias or the value makes toString throw
						// NullPointerException.
						String				strName = attrProp.get(Handler.DB_PARAM_ATTRALIAS).toString();
						String				strValue = attrProp.get(Handler.DB_PARAM_VALUE).toString();
						// retrieve the discovery type
						if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISTYPE))
						{
							// add the label
							objLabelConstraints.gridy = 1;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISTYPE)),objLabelConstraints);
							// add the combobox
							comboDiscType = new CollectableComboBox(DefaultFontPB);
							comboDiscType.AddItem(new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_BACKGROUNDTYPE)));
							comboDiscType.AddItem(new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_ONESHOTTYPE)));
							objComponentConstraints.gridy = 1;
							// The stored text is the item index in the order added: "0" selects
							// the AGTMOD_AUTODISC_BACKGROUNDTYPE item and "1" the
							// AGTMOD_AUTODISC_ONESHOTTYPE item. Non-numeric text makes new Integer
							// throw NumberFormatException.
							Integer		index = new Integer(strValue);
							comboDiscType.setSelectedIndex(index.intValue());
							GetGeneralPanel().add(comboDiscType, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(comboDiscType, Handler.AGTMOD_ATTRNAME_AUTODISTYPE);
						}
						// retrieve Max device age
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCMAXDEVICEAGE))
						{
							// add the label
							objLabelConstraints.gridy = 2;
							// Most rollout rows key their tool tips on the AGTMOD_ROLLOUTATTRNAME_
							// constants. The upload on startup, upload interval and auto-discovery
							// rows use the AGTMOD_ATTRNAME_ keys instead.
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCMAXDEVICEAGE)),objLabelConstraints);
							// add the editbox and attach a numeric filter to it because this is an integer value.
							textMaxDeviceAge = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
							textMaxDeviceAge.setDocument(intFilter);
							textMaxDeviceAge.setText(strValue);
							objComponentConstraints.gridy = 2;
							GetGeneralPanel().add(textMaxDeviceAge, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textMaxDeviceAge, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCMAXDEVICEAGE);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCTIMEOUT))
						{
							// add the label
							objLabelConstraints.gridy = 3;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCTIMEOUT)),objLabelConstraints);
							// add the editbox and attach a numeric filter to it because this is an integer value.
							textTimeout = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
							textTimeout.setDocument(intFilter);
							objComponentConstraints.gridy = 3;
							textTimeout.setText(strValue);
							GetGeneralPanel().add(textTimeout, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textTimeout, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCTIMEOUT);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCADDRESSES))
						{
							// add the label
							objLabelConstraints.gridy = 4;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCADDRESSES)),objLabelConstraints);
							// add the editbox
							textAddresses = new AutoDisplayPopup.CollectableTextField();
							objComponentConstraints.gridy = 4;
							textAddresses.setText(strValue);
							GetGeneralPanel().add(textAddresses, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textAddresses, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCADDRESSES);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCHTTPPORTS))
						{
							// add the label
							objLabelConstraints.gridy = 5;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCHTTPPORTS)),objLabelConstraints);
							// add the editbox
							textHTTPPorts = new AutoDisplayPopup.CollectableTextField();
							objComponentConstraints.gridy = 5;
							textHTTPPorts.setText(strValue);
							GetGeneralPanel().add(textHTTPPorts, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textHTTPPorts, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCHTTPPORTS);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCNEIGHBOURS))
						{
							// add the label
							objLabelConstraints.gridy = 7;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCNEIGHBOURS)),objLabelConstraints);
							// add the editbox
							textNeighbours = new AutoDisplayPopup.CollectableTextField();
							objComponentConstraints.gridy = 7;
							textNeighbours.setText(strValue);
							GetGeneralPanel().add(textNeighbours, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textNeighbours, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCNEIGHBOURS);
						}
						// verify gap
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCVERIFYGAP))
						{
							// add the label
							objLabelConstraints.gridy = 6;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCVERIFYGAP)),objLabelConstraints);
							// add the editbox and attach a numeric filter to it because this is an integer value.
							textVerifyGap = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
							textVerifyGap.setDocument(intFilter);
							objComponentConstraints.gridy = 6;
							textVerifyGap.setText(strValue);
							GetGeneralPanel().add(textVerifyGap, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textVerifyGap, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCVERIFYGAP);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCFASTVERIFYGAP))
						{
							// add the label
							objLabelConstraints.gridy = 17;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCFASTVERIFYGAP)),objLabelConstraints);
							// add the editbox and attach a numeric filter to it because this is an integer value.
							textFastVerifyGap = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
							textFastVerifyGap.setDocument(intFilter);
							objComponentConstraints.gridy = 17;
							textFastVerifyGap.setText(strValue);
							GetGeneralPanel().add(textFastVerifyGap, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textFastVerifyGap, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCFASTVERIFYGAP);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCTCPPORTS))
						{
							// add the label
							objLabelConstraints.gridy = 8;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCTCPPORTS)),objLabelConstraints);
							// add the editbox
							textTCPPorts = new AutoDisplayPopup.CollectableTextField();
							objComponentConstraints.gridy = 8;
							textTCPPorts.setText(strValue);
							GetGeneralPanel().add(textTCPPorts, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textTCPPorts, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCTCPPORTS);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCUSENETHOOD))
						{
							// add the label
							objLabelConstraints.gridy = 9;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCUSENETHOOD)),objLabelConstraints);
							objComponentConstraints.gridy = 9;
							// add the checkbox
							boolean 	boolIsChecked = false;
							// The test ignores case, so "TRUE", "Yes" and "1" check the box. Any
							// other text, such as "0" or "on", leaves it unchecked.
							if(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
							{
								boolIsChecked = true;
							}
							checkUseNetHood = new AutoDisplayPopup.CollectableCheckBox(boolIsChecked);
							GetGeneralPanel().add(checkUseNetHood, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(checkUseNetHood, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCUSENETHOOD);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCSAMENETWORKONLY))
						{
							// add the label
							objLabelConstraints.gridy = 10;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCSAMENETWORKONLY)),objLabelConstraints);
							// add the combobox
							comboSameNetwork = new CollectableComboBox(DefaultFontPB);
							comboSameNetwork.AddItem(new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_NOFILTER)));	
							comboSameNetwork.AddItem(new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_DISCSAMENETWORK)));
							comboSameNetwork.AddItem(new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_RELAYSAMENETWORK)));
							comboSameNetwork.AddItem(new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_SAMENETWORK)));
							objComponentConstraints.gridy = 10;
							// The same index rule as the direct path applies: 0 to 3 in the order
							// the four items were added, but given here as text, so non-numeric
							// text throws NumberFormatException.
							Integer		index = new Integer(strValue);
							comboSameNetwork.setSelectedIndex(index.intValue());
							GetGeneralPanel().add(comboSameNetwork, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(comboSameNetwork, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCSAMENETWORKONLY);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCSCANCOUNT))
						{
							// add the label
							objLabelConstraints.gridy = 11;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCSCANCOUNT)),objLabelConstraints);
							objComponentConstraints.gridy = 11;
							// add the editbox and attach a numeric filter to it because this is an integer value.
							textScanCount = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
							textScanCount.setDocument(intFilter);
							textScanCount.setText(strValue);
							GetGeneralPanel().add(textScanCount, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textScanCount, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCSCANCOUNT);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCCANLEARN))
						{
							// add the label
							objLabelConstraints.gridy = 12;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCCANLEARN)),objLabelConstraints);
							objComponentConstraints.gridy = 12;
							// add the checkbox
							boolean 	boolIsChecked = false;
							if(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
							{
								boolIsChecked = true;
							}
							checkCanLearn = new AutoDisplayPopup.CollectableCheckBox(boolIsChecked);
							GetGeneralPanel().add(checkCanLearn, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(checkCanLearn, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCCANLEARN);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCONLYRELAYDEVICELIST))
						{
							// add the label
							objLabelConstraints.gridy = 13;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCONLYRELAYDEVICELIST)),objLabelConstraints);
							objComponentConstraints.gridy = 13;
							// add the checkbox
							boolean 	boolIsChecked = false;
							if(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
							{
								boolIsChecked = true;
							}
							checkOnlyRelayDeviceList = new AutoDisplayPopup.CollectableCheckBox(boolIsChecked);
							GetGeneralPanel().add(checkOnlyRelayDeviceList, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(checkOnlyRelayDeviceList, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCONLYRELAYDEVICELIST);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCMAXHOPCOUNT))
						{
							// add the label
							objLabelConstraints.gridy = 14;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCMAXHOPCOUNT)),objLabelConstraints);
							objComponentConstraints.gridy = 14;
							// add the editbox
							textMaxHopCount = new AutoDisplayPopup.CollectableTextField();
							textMaxHopCount.setText(strValue);
							GetGeneralPanel().add(textMaxHopCount, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textMaxHopCount, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCMAXHOPCOUNT);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADONSTARTUP))
						{
							// add the label
							objLabelConstraints.gridy = 15;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADONSTARTUP)),objLabelConstraints);
							objComponentConstraints.gridy = 15;
							// add the checkbox
							boolean 	boolIsChecked = false;
							if(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
							{
								boolIsChecked = true;
							}
							checkUpload = new AutoDisplayPopup.CollectableCheckBox(boolIsChecked);
							GetGeneralPanel().add(checkUpload, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(checkUpload, Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADONSTARTUP);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADINTERVAL))
						{
							// add the label
							objLabelConstraints.gridy = 16;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADINTERVAL)),objLabelConstraints);
							objComponentConstraints.gridy = 16;
							// add the editbox and attach a numeric filter to it because this is an integer value.
							textUploadInterval = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter	intFilter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadInterval.setDocument(intFilter);
							textUploadInterval.setText(strValue);
							GetGeneralPanel().add(textUploadInterval, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(textUploadInterval, Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADINTERVAL);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADAUTODISC))
						{
							// add the label
							objLabelConstraints.gridy = 18;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADAUTODISC)),objLabelConstraints);
							objComponentConstraints.gridy = 18;
							// add the checkbox
							boolean 	boolIsChecked = false;
							if(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
							{
								boolIsChecked = true;
							}
							checkAutoDisc = new AutoDisplayPopup.CollectableCheckBox(boolIsChecked);
							GetGeneralPanel().add(checkAutoDisc, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(checkAutoDisc, Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADAUTODISC);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_AUTODISCOSDETECTION))
						{
							// add the label
							objLabelConstraints.gridy = 19;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCOSDETECTION)),objLabelConstraints);
							objComponentConstraints.gridy = 19;
							// add the checkbox
							boolean 	boolIsChecked = false;
							if(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
							{
								boolIsChecked = true;
							}
							checkOsDetection = new AutoDisplayPopup.CollectableCheckBox(boolIsChecked);
							GetGeneralPanel().add(checkOsDetection, objComponentConstraints);
							// also put a tool tip on this object
							BalloonTip toolTip = new BalloonTip(checkOsDetection, Handler.AGTMOD_ROLLOUTATTRNAME_AUTODISCOSDETECTION);
						}
						
					}
				}
				
			}
			// Get all the attribute
			vecInitialParams = GetAttributes();
		}
		Hashtable 	Attrib = null;
	}
		
	//
	// Add Balloon tip Button
	//
	public void AddBalloonTipButton()
	{
		// When fRefreshNode is false the button gets its own bold title and text. Otherwise the
		// parent's default button is used.
		JLabel	objTitleLabel;
		if(!fRefreshNode)
		{
			// create dynamic balloon tip
			objTitleLabel = new JLabel();
			// The title uses a bold variant of the window's default font.
			objTitleLabel.setFont(DefaultFontPB.deriveFont(Font.BOLD));
			objTitleLabel.setText(WidgetLocale.Lookup("_RSM_AUTODISCOVERY_"));
			AddBalloonTipButton(WidgetLocale.Lookup("_SELECTIONRELAY_METHOD_RSM_AUTODISCOVERY_"), objTitleLabel);
		}
		else
			super.AddBalloonTipButton();
	}


	//
	// Cancel clicked
	//
	protected void CancelClicked()
	{
		// Only Cancel sets this flag. OK and Start close the window with it still false, which is
		// how IsCancelClicked tells them apart.
		fCancelClicked = true;
		CloseWindow();	
	}

	//
	// Start clicked
	//
	protected void StartClicked()
	{
		// save all the parameter
		SaveAttributes();
	}
	
	//
	// OK Clicked
	//
	protected void OkClicked()
	{
		// save all the parameter
		SaveAttributes();
	}	
	
	//
	// Retrieve the result from the popup window
	//
	public boolean IsCancelClicked()
	{
		// Read after the window has closed; it is false unless Cancel was pressed.
		return fCancelClicked;
	}
	
	//
	// Save the attributes
	//
	private void SaveAttributes()
	{
		// Shared by OK and Start, this writes either straight to the agent or to the rollout
		// database, depending on fDirectAccess. It then refreshes the selected pane if
		// fRefreshNode is set, and closes the window last unless a request failed or a number
		// was refused.
		AgentXmlProxy	proxy = GetConsole().GetAgentProxy();
		if(fDirectAccess)
		{
			// Variables
			Hashtable	paramsHash = new Hashtable();
			// Direct mode sends typed values: text for addresses and ports, Integer for numeric
			// fields and combo indexes, Boolean for checkboxes. Only controls that were created
			// are included, so settings hidden in start mode or missing from the agent's reply are
			// not sent.
			Hashtable	valuesHash = new Hashtable();
			// build the database parameters
			if(textAddresses != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCADDRESSES, textAddresses.getText());
			if(textTCPPorts != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCTCPPORTS, textTCPPorts.getText());
			if(textHTTPPorts != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCHTTPPORTS, textHTTPPorts.getText());
			// Neighbours has a digit filter and is sent as an Integer. Its text must parse as
			// a whole number, or new Integer throws NumberFormatException, and an empty field
			// throws too; such a value is refused and the window stays open.
			try {
			if(textNeighbours != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCNEIGHBOURS, new Integer(textNeighbours.getText()));
			// The digit pattern also matches empty text and numbers beyond int range, such as
			// "3000000000". Either one makes new Integer throw NumberFormatException.
			if(textTimeout != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCTIMEOUT, new Integer(textTimeout.getText()));
			if(textVerifyGap != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCVERIFYGAP, new Integer(textVerifyGap.getText()));
			if(textFastVerifyGap != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCFASTVERIFYGAP, new Integer(textFastVerifyGap.getText()));
			if(textMaxDeviceAge != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCMAXDEVICEAGE, new Integer(textMaxDeviceAge.getText()));
			if(textScanCount != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCSCANCOUNT, new Integer(textScanCount.getText()));
			if(checkCanLearn != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCCANLEARN, new Boolean(checkCanLearn.isSelected()));
			if(checkUseNetHood != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCUSENETHOOD, new Boolean(checkUseNetHood.isSelected()));
			// comboDiscType is only created on the rollout path, so in direct mode this entry is
			// never sent.
			if(comboDiscType != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISTYPE, new Integer(comboDiscType.getSelectedIndex()));
			if(comboSameNetwork != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCSAMENETWORKONLY, new Integer(comboSameNetwork.getSelectedIndex()));
			// Max hop count, like neighbours, has a digit filter and is parsed as an Integer
			// here.
			if(textMaxHopCount != null)
			{
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCMAXHOPCOUNT, new Integer(textMaxHopCount.getText()));
			}
			if(textUploadInterval != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADINTERVAL, new Integer(textUploadInterval.getText()));
			} catch(NumberFormatException e) {
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			if(checkUpload != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADONSTARTUP, new Boolean(checkUpload.isSelected()));
			if(checkAutoDisc != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADAUTODISC, new Boolean(checkAutoDisc.isSelected()));
			if(checkOsDetection != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCOSDETECTION, new Boolean(checkOsDetection.isSelected()));
			if(checkOnlyRelayDeviceList != null)
				valuesHash.put(Handler.AGTMOD_ATTRNAME_AUTODISCONLYRELAYDEVICELIST, new Boolean(checkOnlyRelayDeviceList.isSelected()));
	
			// Add the values in the parameter
			paramsHash.put(Handler.AGTMOD_PARAM_AUTODISCVALUES, valuesHash);
			// The values are written before any start request, so a discovery started below runs
			// with them. A failed write is logged and reported, and the window stays open.
			if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AUTODISC_SETVALUES, paramsHash) || clientAgent.GetLatestResult() != 0)
			{
				// display a debug message
				System.out.println("*** FAILED !! ************************");
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			// are we in start mode, i.e. do we want to start the discovery immediately
			if(fStart)
			{
				// Start mode sends a separate start request with an empty parameter table after
				// a successful write.
				paramsHash = new Hashtable();
				if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AUTODISC_STARTDISCOVERY, paramsHash) || clientAgent.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
					
				}
			}
		}
		else
		{
			// Variables
			Hashtable	paramsHash = new Hashtable();
			// Add the parameters in the database parameters
			paramsHash.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			// GetAttributes lists the controls in the same fixed order as the snapshot taken when
			// the window was built, so Vector.equals compares the two lists position by position.
			// If nothing was edited, no database write is made, but the pane is still refreshed
			// and the window still closes.
			Vector	attrToSet = GetAttributes();
			// only send the parameters if they changed
			if(!vecInitialParams.equals(attrToSet))
			{
				paramsHash.put(Handler.DB_PARAM_VALUES, attrToSet);
				// set the module name
				paramsHash.put(Handler.DB_PARAM_MODULENAME, "AutoDiscovery");
				// perform the action
				if(proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, paramsHash))
				{
					
				}
				else
				{
					// display a debug message
					System.out.println("*** FAILED !! ************************ ");
					return;
				}
				if(proxy.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + proxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		// are we required to refresh the node
		if(fRefreshNode)
		{
			// refresh the panel
			consoleServices.RefreshCurrentlySelectedPane();
		}
		// close the window
		CloseWindow();
		Hashtable 	Attrib = null;
	}

	
	//
	// Retrieve all the attributes
	//
	private Vector	GetAttributes()
	{
		// Builds one name/value hashtable for each control that exists. Controls never created,
		// because their setting was absent or hidden, are skipped. Every value is text: field
		// contents as typed, combo indexes as decimal strings, and checkbox values from
		// GetValue().
		Hashtable	attributes = new Hashtable();
		// retrieve the returning attributes
		Vector	retAttr = new Vector();
		// The order of these blocks fixes the order of the returned list. SaveAttributes compares
		// that list with the initial snapshot position by position, so the order must stay the
		// same between the two calls.
		if(textAddresses != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCADDRESSES);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, textAddresses.getText());
			// set the attributes
			retAttr.add(attrProp);
		}
		if(textTCPPorts != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCTCPPORTS);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, textTCPPorts.getText());
			// set the attributes
			retAttr.add(attrProp);
		}
		if(textHTTPPorts != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCHTTPPORTS);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, textHTTPPorts.getText());
			// set the attributes
			retAttr.add(attrProp);
		}
		if(textNeighbours != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCNEIGHBOURS);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, textNeighbours.getText());
			// set the attributes
			retAttr.add(attrProp);
		}
		if(textTimeout != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCTIMEOUT);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, textTimeout.getText());
			// set the attributes
			retAttr.add(attrProp);
		}
		if(textVerifyGap != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCVERIFYGAP);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, textVerifyGap.getText());
			// set the attributes
			retAttr.add(attrProp);
		}
		if(textFastVerifyGap != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCFASTVERIFYGAP);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, textFastVerifyGap.getText());
			// set the attributes
			retAttr.add(attrProp);
		}
		if(textMaxDeviceAge != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCMAXDEVICEAGE);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, textMaxDeviceAge.getText());
			// set the attributes
			retAttr.add(attrProp);
		}
		if(textScanCount != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCSCANCOUNT);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, textScanCount.getText());
			// set the attributes
			retAttr.add(attrProp);
		}
		if(checkCanLearn != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCCANLEARN);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, checkCanLearn.GetValue());
			// set the attributes
			retAttr.add(attrProp);
		}
		if(checkUseNetHood != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCUSENETHOOD);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, checkUseNetHood.GetValue());
			// set the attributes
			retAttr.add(attrProp);
		}			
		if(comboSameNetwork != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCSAMENETWORKONLY);
			// add the selected index to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, new Integer(comboSameNetwork.getSelectedIndex()).toString());
			// set the attributes
			retAttr.add(attrProp);
		}			
		if(comboDiscType != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISTYPE);
			// add the selected index to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, new Integer(comboDiscType.getSelectedIndex()).toString());
			// set the attributes
			retAttr.add(attrProp);
		}			
		if(textMaxHopCount != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCMAXHOPCOUNT);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, textMaxHopCount.getText());
			// set the attributes
			retAttr.add(attrProp);
		}			
		if(textUploadInterval != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADINTERVAL);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, textUploadInterval.getText());
			// set the attributes
			retAttr.add(attrProp);
		}			
		if(checkUpload != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADONSTARTUP);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, checkUpload.GetValue());
			// set the attributes
			retAttr.add(attrProp);
		}			
		if(checkAutoDisc != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADAUTODISC);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, checkAutoDisc.GetValue());
			// set the attributes
			retAttr.add(attrProp);
		}			
		if(checkOsDetection != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCOSDETECTION);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, checkOsDetection.GetValue());
			// set the attributes
			retAttr.add(attrProp);
		}			
		if(checkOnlyRelayDeviceList != null)
		{
			// prepare the parameter
			Hashtable	attrProp = new Hashtable();
			attrProp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_AUTODISCONLYRELAYDEVICELIST);
			// add the value to the hashtable
			attrProp.put(Handler.DB_PARAM_VALUE, checkOnlyRelayDeviceList.GetValue());
			// set the attributes
			retAttr.add(attrProp);
		}								
		return retAttr;	
	}

	//
	// Variables
	//
	private boolean											fStart = false;
	private boolean											fRefreshNode = true;
	private boolean											fCancelClicked = false;
	/**
	 * A snapshot of GetAttributes() taken right after the rollout controls are built. It stays
	 * null in direct mode, where it is never read.
	 */
	private Vector 											vecInitialParams = null;


}
