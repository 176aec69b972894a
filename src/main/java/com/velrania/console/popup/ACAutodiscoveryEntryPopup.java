/*
 * Shows a read-only window of the details the agent holds for one autodiscovered device, with only
 * a close button. The constructor stores the agent proxy and device name, calls the base Init(),
 * then FillInformation(). CreateAndPlaceObjects() lays out a header label over thirteen
 * label/value rows, and FillInformation() asks the agent for the entry named by the device name
 * and writes each returned attribute into the matching field. The fields and header label are
 * shared between these two methods, so layout and filling depend on them existing first.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;

public class ACAutodiscoveryEntryPopup extends ModuleSettingsPopup
{
	public ACAutodiscoveryEntryPopup(AgentXmlProxy agentProxy, String szDeviceName, ConsoleNodeServices cNodeServices)
	{
		// Set the standard window members
		super(cNodeServices, PopupBase.CLOSE_BUTTON);

		// Set seed information
		clientAgent = agentProxy;
		// The same name serves as the lookup key sent to the agent and as the value shown in the
		// device name field.
		strDeviceName = szDeviceName;
		consoleServices = cNodeServices;
		
		// Standard initialization call
		Init();

		// Fill in information on this screen from given agent proxy
		FillInformation();
	}

	/**
	 * Row 0 holds the header label across both columns; rows 1 to 13 each hold a localized caption
	 * on the left and a read-only value on the right.
	 */
	protected void CreateAndPlaceObjects()
	{
		// constraint settings
		GridBagConstraints    gbc_fields = new GridBagConstraints();
        gbc_fields.fill             = GridBagConstraints.HORIZONTAL;
        gbc_fields.anchor 			= GridBagConstraints.NORTH;
        
        gbc_fields.insets 			= new Insets(5, 5, 5, 10);
        gbc_fields.weightx 			= 1f;
        
        gbc_fields.gridx 			= 1;

		GridBagConstraints    gbc_labels = new GridBagConstraints();
        gbc_labels.fill             = GridBagConstraints.HORIZONTAL;
        gbc_labels.anchor 			= GridBagConstraints.NORTH;        
        gbc_labels.insets 			= new Insets(5, 10, 5, 5);
        
        gbc_labels.gridx 			= 0;        
        gbc_labels.gridy 			= 0;
        // Spanning two columns lets the header sit above both the caption and value columns.
        gbc_labels.gridwidth 		= 2;

		// Add the icon/description icon on top
		labelIcon = new CollectableLabel();
		// No icon is set here; FillInformation picks one from the device type.
		labelIcon.setPreferredSize(new Dimension(100, 50));
		labelIcon.setIconTextGap(4);
		labelIcon.setText(WidgetLocale.Lookup("_MISC_AUTODISCOVEREDDEVICE_"));
		GetGeneralPanel().add(labelIcon, gbc_labels);

		// The first argument is the grid row and the second is a locale key that is looked up to
		// give the caption text.
		AddTextField(1, Handler.AGTMOD_ATTRNAME_AUTODISCDEVICENAME, textDeviceName);
		AddTextField(2, Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEIPADDRESS, textIPAddress);
		AddTextField(3, Handler.AGTMOD_ATTRNAME_AUTODISCDEVICESTATUS, textStatus);
		AddTextField(4, Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEHTTPPORT, textHTTPPort);		
		AddTextField(5, Handler.AGTMOD_ATTRNAME_AUTODISCMACADDRESS, textMacAddress);
		AddTextField(6, Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEDISCOVERYTIME, textDiscoveryTime);
		AddTextField(7, Handler.AGTMOD_ATTRNAME_AUTODISCDEVICERESPONSETIME, textResponseTime);
		AddTextField(8, Handler.AGTMOD_ATTRNAME_AUTODISCDEVICERELAYENABLED, textRelayEnabled);
		AddTextField(9, Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEHOPCOUNT, textHopCount);
		AddTextField(10, "_POPUP_DISPLAY_AGENTVERSION_", textAgentVersion);
		AddTextField(11, Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEOS, textOS);
		AddTextField(12, Handler.AGTMOD_ATTRNAME_AUTODISCTYPE, textType);
		// Wrapping keeps a long note inside the value column instead of widening the window.
		textAeraNote.setLineWrap(true);
		AddTextAera(13, Handler.AGTMOD_ATTRNAME_AUTODISCNOTE, textAeraNote);		
	}

	protected void FillInformation()	
	{
		// The request carries only the device name, which identifies the entry to fetch.
		Hashtable htParams = new Hashtable();

		htParams.put(Handler.AGTMOD_PARAM_AUTODISCNAME, strDeviceName);

		// A true result means the reply holds a vector of attribute tables; on failure the fields
		// stay empty and only a console line is printed.
		if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AUTODISC_GET, htParams) == true)
		{
			Vector entries = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			// Every pass overwrites every field, so when several entries come back the last one is
			// what stays on screen; an empty vector leaves all fields blank.
			for(int i=0;i<entries.size();i++){
				Hashtable param = (Hashtable) entries.elementAt(i);
				
				textDeviceName.SetValue(strDeviceName);
				textIPAddress.SetValue((String) param.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEIPADDRESS));

				// The discovery time arrives as an Integer count of seconds and is widened to long
				// before scaling.
				long t =  (((Integer) param.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEDISCOVERYTIME)).longValue());
				
				//The time we get is in seconds, not millisecond...
				textDiscoveryTime.SetValue(DateTools.FormatMillisAs(t*1000, 0, GetConsole()));
				Integer status  = ((Integer) param.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICESTATUS));
				// The status is matched against five known values; a status matching none of them
				// leaves the field with whatever it held before, which is empty on the first pass.
				if(status.compareTo(Handler.AGTMOD_ATTRVALUE_AUTODISCSTATUS_UNVERIFIED) == 0)
					textStatus.SetValue(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_STATUS_UNVERIFIED));
				else if(status.compareTo(Handler.AGTMOD_ATTRVALUE_AUTODISCSTATUS_VERIFYING) == 0)
					textStatus.SetValue(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_STATUS_VERIFYING));
				else if(status.compareTo(Handler.AGTMOD_ATTRVALUE_AUTODISCSTATUS_VERIFIED) == 0)
					textStatus.SetValue(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_STATUS_VERIFIED));
				else if(status.compareTo(Handler.AGTMOD_ATTRVALUE_AUTODISCSTATUS_LEARNED) == 0)
					textStatus.SetValue(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_STATUS_LEARNED));
				else if(status.compareTo(Handler.AGTMOD_ATTRVALUE_AUTODISCSTATUS_INVALID) == 0)
					textStatus.SetValue(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_STATUS_INVALID));
					
				// The relay flag is read as a Boolean and shown as a localized yes or no.
				if(((Boolean) param.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICERELAYENABLED)).booleanValue()  == true)
					textRelayEnabled.SetValue(WidgetLocale.Lookup("_MISC_YES_"));
				else
					textRelayEnabled.SetValue(WidgetLocale.Lookup("_MISC_NO_"));
				
				// toString() lets these values display whatever type the reply gives them.
				textHopCount.SetValue(param.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEHOPCOUNT).toString());
				textHTTPPort.SetValue(param.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEHTTPPORT).toString());
				textMacAddress.SetValue(param.get(Handler.AGTMOD_ATTRNAME_AUTODISCMACADDRESS).toString());
				textResponseTime.SetValue(param.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICERESPONSETIME).toString());
	
				String agtVersion = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERMAJ).toString();
				agtVersion += new String(".");
				agtVersion += param.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERMIN).toString();
				agtVersion += new String(".");
				agtVersion += param.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERREV).toString();
				agtVersion += new String(".");
				agtVersion += param.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERBUILD).toString();
				// "0.0.." matches only when major and minor are 0 and revision and build render as
				// empty strings; that case shows the localized "none" text instead.
				if(agtVersion.equals("0.0..")){
					textAgentVersion.SetValue(WidgetLocale.Lookup("_MISC_NONE_"));
				}else{
					textAgentVersion.SetValue(agtVersion);
				}
	
				String os = (String) param.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEOS);
				textOS.SetValue(os);
				
				String icon = null;
				String type;
				// Type codes map as 0 to PC, 1 to printer, 4 to switch, 5 to server and anything
				// else to other; only PC and printer get their own icon, the rest share the
				// unknown-device icon.
				Integer iIcon =  (Integer) param.get(Handler.AGTMOD_ATTRNAME_AUTODISCTYPE);
				if(iIcon.intValue() == 0){
					type = WidgetLocale.Lookup("_DB_AUTODISCTYPE_PC_");
					icon = "device/client_autodisc.gif";
				}
				else if(iIcon.intValue() == 1){
					type = WidgetLocale.Lookup("_DB_AUTODISCTYPE_PRINTER_");
					icon = "device/client_autodisc_print.gif";
				}
				else if (iIcon.intValue() == 4){
					type = WidgetLocale.Lookup("_DB_AUTODISCTYPE_SWITCH_");
					icon = "device/client_autodisc_unk.gif";
				}
				else if (iIcon.intValue() == 5){
					type = WidgetLocale.Lookup("_DB_AUTODISCTYPE_SERVER_");
					icon = "device/client_autodisc_unk.gif";
				}
				else{
					type = WidgetLocale.Lookup("_DB_AUTODISCTYPE_OTHER_");
					icon = "device/client_autodisc_unk.gif";
				}
				textType.SetValue(type);
				// The icon goes on the header label, so the top of the window reflects the device
				// type.
				labelIcon.setIcon(IconTable.LoadImageIcon(icon));
				
				String note = (String) param.get(Handler.AGTMOD_ATTRNAME_AUTODISCNOTE);
				// The note fills the wrapping text area placed in row 13.
				textAeraNote.SetValue(note);
			}		

		}
		else
		{
			// TODO : Handle failure better
			System.out.println("*** FAILED !! ************************");
		}	
	}

	/**
	 * Places a caption in column 0 anchored west and the value in column 1 stretched horizontally;
	 * the value is made non-editable and borderless so it reads as plain text.
	 */
	private void AddTextField(int y, String text, CollectableTextField entry)
	{
	    //the left side
		GridBagConstraints leftSide = new GridBagConstraints();
		leftSide.gridy =  y;
		leftSide.gridx =  0;		
		leftSide.anchor = GridBagConstraints.WEST;
		leftSide.insets = new Insets(5, 10, 5, 5); 
		
		//the right side
		GridBagConstraints rightSide = new GridBagConstraints();
		rightSide.gridy =  y;
		rightSide.gridx =  1;
		rightSide.fill =   GridBagConstraints.HORIZONTAL;
		rightSide.insets = new Insets(5, 10, 5, 5);

		// The caption is the localized text for the key, not the key itself.
		String entryText =  WidgetLocale.Lookup(text);

		CollectableLabel textFieldLabel = new CollectableLabel(entryText);
		GetGeneralPanel().add(textFieldLabel, leftSide);

		entry.setEditable(false);
		entry.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		GetGeneralPanel().add(entry, rightSide);
	}

	/**
	 * Same layout as AddTextField but for the multi-line note area.
	 */
	private void AddTextAera(int y, String text, CollectableTextArea entry)
	{
	    //the left side
		GridBagConstraints leftSide = new GridBagConstraints();
		leftSide.gridy =  y;
		leftSide.gridx =  0;		
		leftSide.anchor = GridBagConstraints.WEST;
		leftSide.insets = new Insets(5, 10, 5, 5); 
		
		//the right side
		GridBagConstraints rightSide = new GridBagConstraints();
		rightSide.gridy =  y;
		rightSide.gridx =  1;
		rightSide.fill =   GridBagConstraints.HORIZONTAL;
		rightSide.insets = new Insets(5, 10, 5, 5);

		String entryText =  WidgetLocale.Lookup(text);

		CollectableLabel textFieldLabel = new CollectableLabel(entryText);
		GetGeneralPanel().add(textFieldLabel, leftSide);

		// Read-only and borderless like the single-line fields.
		entry.setEditable(false);
		entry.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		GetGeneralPanel().add(entry, rightSide);
	}
	
	/**
	 * Nothing is saved, since the window is built with only a close button and every field is
	 * non-editable.
	 */
	protected void OkClicked() 
	{
		
	}               

	/*   Fields   */
	private CollectableTextField textDeviceName = new com.velrania.console.popup.AutoDisplayPopup.CollectableTextField();
	/**
	 * These fields are created by instance initializers, which run before the constructor calls
	 * Init() and FillInformation(), so both methods find them ready.
	 */
	private CollectableTextField textIPAddress = new com.velrania.console.popup.AutoDisplayPopup.CollectableTextField();
	private CollectableTextField textStatus = new com.velrania.console.popup.AutoDisplayPopup.CollectableTextField();
	private CollectableTextField textHTTPPort = new com.velrania.console.popup.AutoDisplayPopup.CollectableTextField();
	private CollectableTextField textMacAddress = new com.velrania.console.popup.AutoDisplayPopup.CollectableTextField();
	private CollectableTextField textDiscoveryTime = new com.velrania.console.popup.AutoDisplayPopup.CollectableTextField();
	private CollectableTextField textResponseTime = new com.velrania.console.popup.AutoDisplayPopup.CollectableTextField();
	private CollectableTextField textRelayEnabled = new com.velrania.console.popup.AutoDisplayPopup.CollectableTextField();
	private CollectableTextField textHopCount = new com.velrania.console.popup.AutoDisplayPopup.CollectableTextField(); 
	private CollectableTextField textAgentVersion = new com.velrania.console.popup.AutoDisplayPopup.CollectableTextField();
	private CollectableTextField textType = new com.velrania.console.popup.AutoDisplayPopup.CollectableTextField();
	private CollectableTextField textOS = new com.velrania.console.popup.AutoDisplayPopup.CollectableTextField();
	private CollectableTextArea textAeraNote = new com.velrania.console.popup.AutoDisplayPopup.CollectableTextArea();
	/**
	 * Kept as a field because CreateAndPlaceObjects creates it and FillInformation later sets its
	 * icon.
	 */
	private CollectableLabel labelIcon; 
	private String strDeviceName;
	/**
	 * Used by FillInformation to send the lookup and read back the entry.
	 */
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleServices;
}
