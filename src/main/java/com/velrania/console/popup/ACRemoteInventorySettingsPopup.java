/*
 * Builds and saves the settings dialog for a remote inventory module in one of two modes, fixed by
 * the constructor used. In direct mode the current values are read from, and written back to, a
 * client agent proxy. In rollout mode they are read and written as per-rollout module parameters
 * through the console's agent proxy, keyed by an object id. CreateAndPlaceObjects adds one
 * labelled control per attribute in the reply, at a fixed grid row. OkClicked runs CheckParameters
 * first, then sends the control values back. The IPv4 helpers count the targets named in the host
 * range fields, so an oversized range draws a warning.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Supplies CreateAndPlaceObjects to build the controls and OkClicked to save them.
 * GetGeneralPanel, DefaultFontPB, CloseWindow and GetConsole are inherited from outside this
 * class.
 */
public class ACRemoteInventorySettingsPopup extends ModuleSettingsPopup
{
	/**
	 * Direct-access constructor. The proxy and fDirectAccess = true are stored before Init() is
	 * called. iObjectId stays null in this mode.
	 */
	public ACRemoteInventorySettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
	{
		super(consoleServices);

		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		fDirectAccess = true;

		Init();
	}

	/**
	 * Rollout constructor. clientAgent stays null here, so only the non-direct branches, which use
	 * the console proxy and iObjectId, can run with this instance.
	 */
	public ACRemoteInventorySettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
	{
		super(consoleServices);

		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		fDirectAccess = false;

		Init();
	}

	/**
	 * Builds the header row and then one label/control pair per attribute found in the reply. An
	 * attribute that is absent leaves its field null, and every later reader skips a null field.
	 * Both GridBagConstraints objects are reused for every row, so gridy has to be set on each
	 * before its add call. GridBagLayout keeps a copy of the constraints at add time, so later
	 * changes do not move components already added.
	 */
	protected void CreateAndPlaceObjects()
	{
		// Only the rollout branch uses the console proxy. The direct branch talks to clientAgent.
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

		GridBagConstraints tmpGridBagConstraints = null;

		/* Standard right column that contains the input elements */
		tmpGridBagConstraints = new GridBagConstraints();
		// Input controls sit in column 1 and take all spare width (weightx 1). Labels in column 0
		// keep the default weight of 0, so they stay at their preferred width.
		tmpGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		tmpGridBagConstraints.anchor = GridBagConstraints.NORTH;
		tmpGridBagConstraints.insets.set(5,5,5,10);
		tmpGridBagConstraints.weightx = 1;
		tmpGridBagConstraints.gridx = 1;

		/* Standard left column that contains the labels */
		GridBagConstraints tmpGridBagConstraints2 = new GridBagConstraints();
		tmpGridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		tmpGridBagConstraints2.anchor = GridBagConstraints.NORTH;
		tmpGridBagConstraints2.insets.set(5,10,5,5);
		tmpGridBagConstraints2.gridx = 0;
		tmpGridBagConstraints2.gridy = 0;
		// The header spans both columns in row 0. gridwidth is reset to 1 right after it, so each
		// label stays in its own column.
		tmpGridBagConstraints2.gridwidth = 2;

		CollectableLabel lblTmp = new CollectableLabel();
		// Fixed 100x50 header showing the module icon and the localized module title.
		lblTmp.setPreferredSize(new java.awt.Dimension(100, 50));
		lblTmp.setIconTextGap(4);
		lblTmp.setText(WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_MODULE_"));

		lblTmp.setIcon(IconTable.LoadImageIcon("device/directaccess/remoteinventory_l.gif"));
		GetGeneralPanel().add(lblTmp, tmpGridBagConstraints2);

		tmpGridBagConstraints2.gridwidth = 1;

		/* Base settings */
		Hashtable hshRequest = new Hashtable();
		Object tmp = null;

		if (fDirectAccess)
		{
			// Direct mode: each element of the returned vector is a Hashtable keyed by attribute
			// name. Every attribute key is tested against each element. If an attribute appears in
			// more than one element, the field ends up holding the control built from the last
			// one.
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_GETVALUES, hshRequest))
			{
				Vector ret = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (ret != null)
				{
					for (int i = 0; i < ret.size(); ++i)
					{
						Hashtable hshRet = (Hashtable)ret.elementAt(i);

						tmp = hshRet.get(Handler.AGTMOD_ATTRNAME_SCRIPTCOUNT);
						if (tmp != null)
						{
							// Each attribute has a fixed row, from 1 (script count) to 11 (disable
							// IGMP), so the layout does not depend on the order of the reply.
							tmpGridBagConstraints2.gridy = 1;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_SCRIPTCOUNT)), tmpGridBagConstraints2);
							AgentEnum enumScriptCount = new AgentEnum(Handler.DB_PARAM_ENUMSCRIPTCOUNTLEVEL);
							comboScriptCountLevel = new CollectableComboBox(enumScriptCount.GetTranslatedNames(), DefaultFontPB);
							String scriptValue = tmp.toString();
							// The stored script count is numeric and is mapped to a locale key:
							// "5" to SCLow, "10" to SCNormal, "20" to SCHigh. Any other text is
							// passed to the lookup unchanged. For "10", the key SCNormal is looked
							// up, that translated label is turned back into an enum value, and the
							// matching combo entry is selected.
							if (scriptValue.equals("5"))
								scriptValue = "SCLow";
							else if (scriptValue.equals("10"))
								scriptValue = "SCNormal";
							else if (scriptValue.equals("20"))
								scriptValue = "SCHigh";
							enumScriptCount.SetComboByName(comboScriptCountLevel, enumScriptCount.GetValueFromTranslatedName(WidgetLocale.Lookup(scriptValue)));
							tmpGridBagConstraints.gridy = 1;
							GetGeneralPanel().add(comboScriptCountLevel, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(comboScriptCountLevel, Handler.AGTMOD_ATTRNAME_SCRIPTCOUNT);
						}

						tmp = hshRet.get(Handler.AGTMOD_ATTRNAME_HOSTTIMEOUT);
						if (tmp != null)
						{
							tmpGridBagConstraints2.gridy = 2;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HOSTTIMEOUT)), tmpGridBagConstraints2);
							textHostTimeout = new CollectableTextField();
							textHostTimeout.setText(tmp.toString());
							tmpGridBagConstraints.gridy = 2;
							GetGeneralPanel().add(textHostTimeout, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(textHostTimeout, Handler.AGTMOD_ATTRNAME_HOSTTIMEOUT);
						}

						tmp = hshRet.get(Handler.AGTMOD_ATTRNAME_SCANTIMEOUT);
						if (tmp != null)
						{
							tmpGridBagConstraints2.gridy = 3;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_SCANTIMEOUT)), tmpGridBagConstraints2);
							textScanTimeout = new CollectableTextField();
							textScanTimeout.setText(tmp.toString());
							tmpGridBagConstraints.gridy = 3;
							GetGeneralPanel().add(textScanTimeout, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(textScanTimeout, Handler.AGTMOD_ATTRNAME_SCANTIMEOUT);
						}

						tmp = hshRet.get(Handler.AGTMOD_ATTRNAME_INCLUDEDHOSTRANGE);
						if (tmp != null)
						{
							tmpGridBagConstraints2.gridy = 4;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_INCLUDEDHOSTRANGE)), tmpGridBagConstraints2);
							textIncludedHostRange = new CollectableTextField();
							textIncludedHostRange.setText(tmp.toString());
							tmpGridBagConstraints.gridy = 4;
							GetGeneralPanel().add(textIncludedHostRange, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(textIncludedHostRange, Handler.AGTMOD_ATTRNAME_INCLUDEDHOSTRANGE);
						}

						tmp = hshRet.get(Handler.AGTMOD_ATTRNAME_EXCLUDEDHOSTRANGE);
						if (tmp != null)
						{
							tmpGridBagConstraints2.gridy = 5;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EXCLUDEDHOSTRANGE)), tmpGridBagConstraints2);
							textExcludedHostRange = new CollectableTextField();
							textExcludedHostRange.setText(tmp.toString());
							tmpGridBagConstraints.gridy = 5;
							GetGeneralPanel().add(textExcludedHostRange, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(textExcludedHostRange, Handler.AGTMOD_ATTRNAME_EXCLUDEDHOSTRANGE);
						}

						tmp = hshRet.get(Handler.AGTMOD_ATTRNAME_OPERATIONSHW);
						if (tmp != null)
						{
							tmpGridBagConstraints2.gridy = 6;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERATIONSHW)), tmpGridBagConstraints2);
							boolean bValue = false;
							// A flag counts as set for "true" or "yes" in any letter case, or for
							// exactly "1". Every other value, including "0", "no" and "", leaves
							// the box unchecked.
							if ( (tmp.toString().toLowerCase().compareTo("true") == 0) || (tmp.toString().toLowerCase().compareTo("yes") == 0) || (tmp.toString().compareTo("1") == 0) )
								bValue = true;
							checkboxHw = new CollectableCheckBox(bValue);
							tmpGridBagConstraints.gridy = 6;
							GetGeneralPanel().add(checkboxHw, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(checkboxHw, Handler.AGTMOD_ATTRNAME_OPERATIONSHW);
						}

						tmp = hshRet.get(Handler.AGTMOD_ATTRNAME_OPERATIONSSW);
						if (tmp != null)
						{
							tmpGridBagConstraints2.gridy = 7;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERATIONSSW)), tmpGridBagConstraints2);
							boolean bValue = false;
							if ( (tmp.toString().toLowerCase().compareTo("true") == 0) || (tmp.toString().toLowerCase().compareTo("yes") == 0) || (tmp.toString().compareTo("1") == 0) )
								bValue = true;
							checkboxSw = new CollectableCheckBox(bValue);
							tmpGridBagConstraints.gridy = 7;
							GetGeneralPanel().add(checkboxSw, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(checkboxSw, Handler.AGTMOD_ATTRNAME_OPERATIONSSW);
						}

						tmp = hshRet.get(Handler.AGTMOD_ATTRNAME_UPLOADPOLICY);
						if (tmp != null)
						{
							tmpGridBagConstraints2.gridy = 8;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_UPLOADPOLICY)), tmpGridBagConstraints2);
							AgentEnum enumUpload = new AgentEnum(Handler.DB_PARAM_ENUMSUPLOAD);
							comboUploadPolicy = new CollectableComboBox(enumUpload.GetTranslatedNames(), DefaultFontPB);
							// The policy must be an integer string. A non-numeric value throws
							// NumberFormatException out of this method. On save the combo's
							// selected index is written back as the value, so the list order
							// matters.
							enumUpload.SetComboByValue(comboUploadPolicy, enumUpload.GetSelectedValue(Integer.parseInt(tmp.toString())));
							tmpGridBagConstraints.gridy = 8;
							GetGeneralPanel().add(comboUploadPolicy, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(comboUploadPolicy, Handler.AGTMOD_ATTRNAME_UPLOADPOLICY);
						}

						tmp = hshRet.get(Handler.AGTMOD_ATTRNAME_USENMAP);
						if (tmp != null)
						{
							tmpGridBagConstraints2.gridy = 9;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_USENMAP)), tmpGridBagConstraints2);
							boolean bValue = false;
							if ( (tmp.toString().toLowerCase().compareTo("true") == 0) || (tmp.toString().toLowerCase().compareTo("yes") == 0) || (tmp.toString().compareTo("1") == 0) )
								bValue = true;
							checkboxUseNmap = new CollectableCheckBox(bValue);
							tmpGridBagConstraints.gridy = 9;
							GetGeneralPanel().add(checkboxUseNmap, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(checkboxUseNmap, Handler.AGTMOD_ATTRNAME_USENMAP);
						}

						tmp = hshRet.get(Handler.AGTMOD_ATTRNAME_NMAPPATH);
						if (tmp != null)
						{
							tmpGridBagConstraints2.gridy = 10;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NMAPPATH)), tmpGridBagConstraints2);
							textNmapPath = new CollectableTextField();
							textNmapPath.setText(tmp.toString());
							tmpGridBagConstraints.gridy = 10;
							GetGeneralPanel().add(textNmapPath, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(textNmapPath, Handler.AGTMOD_ATTRNAME_NMAPPATH);
						}

						tmp = hshRet.get(Handler.AGTMOD_ATTRNAME_DISABLENMAPIGMP);
						if (tmp != null)
						{
							tmpGridBagConstraints2.gridy = 11;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DISABLENMAPIGMP)), tmpGridBagConstraints2);
							boolean bValue = false;
							if ( (tmp.toString().toLowerCase().compareTo("true") == 0) || (tmp.toString().toLowerCase().compareTo("yes") == 0) || (tmp.toString().compareTo("1") == 0) )
								bValue = true;
							checkboxDisableNmapIgmp = new CollectableCheckBox(bValue);
							checkboxDisableNmapIgmp.setName(Handler.AGTMOD_ATTRNAME_DISABLENMAPIGMP);
							tmpGridBagConstraints.gridy = 11;
							GetGeneralPanel().add(checkboxDisableNmapIgmp, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(checkboxDisableNmapIgmp, Handler.AGTMOD_ATTRNAME_DISABLENMAPIGMP);
						}
					}
				}
			}
		}
		else
		{
			// Rollout mode asks for the parameters of module "RemoteInventory" under this rollout
			// id. Each reply element carries a single attribute as an alias/value pair.
			hshRequest.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			hshRequest.put(Handler.DB_PARAM_NAME, "RemoteInventory");

			if (agentProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hshRequest))
			{
				Vector ret = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (ret != null)
				{
					for (int i = 0; i < ret.size(); ++i)
					{
						Hashtable hshRet = (Hashtable)ret.elementAt(i);

						// Both the alias and the value must be present in every element. A missing
						// one makes toString throw NullPointerException.
						String strAttrName = hshRet.get(Handler.DB_PARAM_ATTRALIAS).toString();
						String strAttrValue = hshRet.get(Handler.DB_PARAM_VALUE).toString();

						// The else-if chain fills at most one control per element. An alias that
						// matches none of the known attribute names is ignored.
						if (strAttrName.equals(Handler.AGTMOD_ATTRNAME_SCRIPTCOUNT))
						{
							tmpGridBagConstraints2.gridy = 1;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_SCRIPTCOUNT)), tmpGridBagConstraints2);
							AgentEnum enumScriptCount = new AgentEnum(Handler.DB_PARAM_ENUMSCRIPTCOUNTLEVEL);
							comboScriptCountLevel = new CollectableComboBox(enumScriptCount.GetTranslatedNames(), DefaultFontPB);
							String scriptValue = strAttrValue;
							if (scriptValue.equals("5"))
								scriptValue = "SCLow";
							else if (scriptValue.equals("10"))
								scriptValue = "SCNormal";
							else if (scriptValue.equals("20"))
								scriptValue = "SCHigh";
							// Same numeric-to-label mapping as in direct mode. Here the plain
							// string value is used instead of toString on an Object.
							enumScriptCount.SetComboByName(comboScriptCountLevel, enumScriptCount.GetValueFromTranslatedName(WidgetLocale.Lookup(scriptValue)));
							tmpGridBagConstraints.gridy = 1;
							GetGeneralPanel().add(comboScriptCountLevel, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(comboScriptCountLevel, Handler.AGTMOD_ATTRNAME_SCRIPTCOUNT);
						}
						else if (strAttrName.equals(Handler.AGTMOD_ATTRNAME_HOSTTIMEOUT))
						{
							tmpGridBagConstraints2.gridy = 2;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HOSTTIMEOUT)), tmpGridBagConstraints2);
							textHostTimeout = new CollectableTextField();
							textHostTimeout.setText(strAttrValue);
							tmpGridBagConstraints.gridy = 2;
							GetGeneralPanel().add(textHostTimeout, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(textHostTimeout, Handler.AGTMOD_ATTRNAME_HOSTTIMEOUT);
						}
						else if (strAttrName.equals(Handler.AGTMOD_ATTRNAME_SCANTIMEOUT))
						{
							tmpGridBagConstraints2.gridy = 3;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_SCANTIMEOUT)), tmpGridBagConstraints2);
							textScanTimeout = new CollectableTextField();
							textScanTimeout.setText(strAttrValue);
							tmpGridBagConstraints.gridy = 3;
							GetGeneralPanel().add(textScanTimeout, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(textScanTimeout, Handler.AGTMOD_ATTRNAME_SCANTIMEOUT);
						}
						else if (strAttrName.equals(Handler.AGTMOD_ATTRNAME_INCLUDEDHOSTRANGE))
						{
							tmpGridBagConstraints2.gridy = 4;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_INCLUDEDHOSTRANGE)), tmpGridBagConstraints2);
							textIncludedHostRange = new CollectableTextField();
							textIncludedHostRange.setText(strAttrValue);
							tmpGridBagConstraints.gridy = 4;
							GetGeneralPanel().add(textIncludedHostRange, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(textIncludedHostRange, Handler.AGTMOD_ATTRNAME_INCLUDEDHOSTRANGE);
						}
						else if (strAttrName.equals(Handler.AGTMOD_ATTRNAME_EXCLUDEDHOSTRANGE))
						{
							tmpGridBagConstraints2.gridy = 5;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EXCLUDEDHOSTRANGE)), tmpGridBagConstraints2);
							textExcludedHostRange = new CollectableTextField();
							textExcludedHostRange.setText(strAttrValue);
							tmpGridBagConstraints.gridy = 5;
							GetGeneralPanel().add(textExcludedHostRange, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(textExcludedHostRange, Handler.AGTMOD_ATTRNAME_EXCLUDEDHOSTRANGE);
						}
						else if (strAttrName.equals(Handler.AGTMOD_ATTRNAME_OPERATIONSHW))
						{
							tmpGridBagConstraints2.gridy = 6;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERATIONSHW)), tmpGridBagConstraints2);
							boolean bValue = false;
							if ( (strAttrValue.toLowerCase().compareTo("true") == 0) || (strAttrValue.toLowerCase().compareTo("yes") == 0) || (strAttrValue.compareTo("1") == 0) )
								bValue = true;
							checkboxHw = new CollectableCheckBox(bValue);
							tmpGridBagConstraints.gridy = 6;
							GetGeneralPanel().add(checkboxHw, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(checkboxHw, Handler.AGTMOD_ATTRNAME_OPERATIONSHW);
						}
						else if (strAttrName.equals(Handler.AGTMOD_ATTRNAME_OPERATIONSSW))
						{
							tmpGridBagConstraints2.gridy = 7;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERATIONSSW)), tmpGridBagConstraints2);
							boolean bValue = false;
							if ( (strAttrValue.toLowerCase().compareTo("true") == 0) || (strAttrValue.toLowerCase().compareTo("yes") == 0) || (strAttrValue.compareTo("1") == 0) )
								bValue = true;
							checkboxSw = new CollectableCheckBox(bValue);
							tmpGridBagConstraints.gridy = 7;
							GetGeneralPanel().add(checkboxSw, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(checkboxSw, Handler.AGTMOD_ATTRNAME_OPERATIONSSW);
						}
						else if (strAttrName.equals(Handler.AGTMOD_ATTRNAME_UPLOADPOLICY))
						{
							tmpGridBagConstraints2.gridy = 8;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_UPLOADPOLICY)), tmpGridBagConstraints2);
							AgentEnum enumUpload = new AgentEnum(Handler.DB_PARAM_ENUMSUPLOAD);
							comboUploadPolicy = new CollectableComboBox(enumUpload.GetTranslatedNames(), DefaultFontPB);
							// Upload policy is parsed from its string value as in direct mode, so
							// non-numeric text throws NumberFormatException here too.
							enumUpload.SetComboByName(comboUploadPolicy, enumUpload.GetSelectedValue(Integer.parseInt(strAttrValue)));
							tmpGridBagConstraints.gridy = 8;
							GetGeneralPanel().add(comboUploadPolicy, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(comboUploadPolicy, Handler.AGTMOD_ATTRNAME_UPLOADPOLICY);
						}
						else  if (strAttrName.equals(Handler.AGTMOD_ATTRNAME_USENMAP))
						{
							tmpGridBagConstraints2.gridy = 9;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_USENMAP)), tmpGridBagConstraints2);
							boolean bValue = false;
							if ( (strAttrValue.toLowerCase().compareTo("true") == 0) || (strAttrValue.toLowerCase().compareTo("yes") == 0) || (strAttrValue.compareTo("1") == 0) )
								bValue = true;
							checkboxUseNmap = new CollectableCheckBox(bValue);
							tmpGridBagConstraints.gridy = 9;
							GetGeneralPanel().add(checkboxUseNmap, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(checkboxUseNmap, Handler.AGTMOD_ATTRNAME_USENMAP);
						}
						else if (strAttrName.equals(Handler.AGTMOD_ATTRNAME_NMAPPATH))
						{
							tmpGridBagConstraints2.gridy = 10;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NMAPPATH)), tmpGridBagConstraints2);
							textNmapPath = new CollectableTextField();
							textNmapPath.setText(strAttrValue);
							tmpGridBagConstraints.gridy = 10;
							GetGeneralPanel().add(textNmapPath, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(textNmapPath, Handler.AGTMOD_ATTRNAME_NMAPPATH);
						}
						else  if (strAttrName.equals(Handler.AGTMOD_ATTRNAME_DISABLENMAPIGMP))
						{
							tmpGridBagConstraints2.gridy = 11;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DISABLENMAPIGMP)), tmpGridBagConstraints2);
							boolean bValue = false;
							if ( (strAttrValue.toLowerCase().compareTo("true") == 0) || (strAttrValue.toLowerCase().compareTo("yes") == 0) || (strAttrValue.compareTo("1") == 0) )
								bValue = true;
							checkboxDisableNmapIgmp = new CollectableCheckBox(bValue);
							checkboxDisableNmapIgmp.setName(Handler.AGTMOD_ATTRNAME_DISABLENMAPIGMP);
							tmpGridBagConstraints.gridy = 11;
							GetGeneralPanel().add(checkboxDisableNmapIgmp, tmpGridBagConstraints);
							BalloonTip btTmp = new BalloonTip(checkboxDisableNmapIgmp, Handler.AGTMOD_ATTRNAME_DISABLENMAPIGMP);
						}
					}
				}
			}

			// Takes a snapshot with the same GetAttributes used at save time, so OkClicked can
			// tell whether anything was edited. If the fetch failed, no control exists and the
			// snapshot is an empty Vector.
			vecInitialParams = GetAttributes();
		}

		tmp = null;
	}

	/**
	 * Validates the fields, then writes them back through the proxy for the current mode. Direct
	 * mode always sends the values. Rollout mode sends them only when they differ from the
	 * snapshot, and sets fChanged when the save succeeds.
	 */
	protected void OkClicked()
	{
		if (CheckParameters() == false)
			return;
			
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

		if (fDirectAccess)
		{
			Hashtable hshRequest = new Hashtable();
			Hashtable hshValues = new Hashtable();

			if (comboScriptCountLevel != null)
			{
				// Reverse of the mapping used when building: the SCLow label gives "5", the
				// SCNormal label gives "10", and anything else falls to the default "20".
				String scriptValue = "20";
				if (comboScriptCountLevel.GetValue() == WidgetLocale.Lookup("SCLow"))
					scriptValue = "5";
				else if (comboScriptCountLevel.GetValue() == WidgetLocale.Lookup("SCNormal"))
					scriptValue = "10";
				// Direct mode sends typed values: an Integer for script count and upload policy, a
				// Boolean for each checkbox, and a String for text fields. Rollout mode instead
				// sends strings throughout, via GetAttributes.
				hshValues.put(Handler.AGTMOD_ATTRNAME_SCRIPTCOUNT, new Integer(scriptValue));
			}

			if (textHostTimeout != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_HOSTTIMEOUT, textHostTimeout.getText());
			if (textScanTimeout != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_SCANTIMEOUT, textScanTimeout.getText());
			if (textIncludedHostRange != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_INCLUDEDHOSTRANGE, textIncludedHostRange.getText());
			if (textExcludedHostRange != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_EXCLUDEDHOSTRANGE, textExcludedHostRange.getText());
			if (checkboxHw != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_OPERATIONSHW, new Boolean(checkboxHw.isSelected()));
			if (checkboxSw != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_OPERATIONSSW, new Boolean(checkboxSw.isSelected()));
			if (comboUploadPolicy != null)
			{
				String uploadValue = "";
				// The selected index is turned into text and parsed back to an Integer, so index 2
				// is sent as 2. With no selection the index is -1.
				uploadValue += comboUploadPolicy.getSelectedIndex();
				hshValues.put(Handler.AGTMOD_ATTRNAME_UPLOADPOLICY, new Integer(uploadValue));
			}
			if (checkboxUseNmap != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_USENMAP, new Boolean(checkboxUseNmap.isSelected()));
			if (textNmapPath != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_NMAPPATH, textNmapPath.getText());
			if (checkboxDisableNmapIgmp != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_DISABLENMAPIGMP, new Boolean(checkboxDisableNmapIgmp.isSelected()));
				
			hshRequest.put(Handler.AGTMOD_PARAM_REMOTEINVENTORYVALUES, hshValues);

			// The save fails if the action returns false or the result code is nonzero. The error
			// text is looked up by code, so a result of 3 shows the message for key
			// "_ERRORCODE_3_".
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_SETVALUES, hshRequest) == false || clientAgent.GetLatestResult() != 0)
			{
				System.out.println("*** FAILED !! ************************");
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				hshRequest = null;
				return;
			}
		}
		else
		{
			Hashtable hshRequest = new Hashtable();
			hshRequest.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

			Vector vecValues = GetAttributes();

			// Vector.equals compares element by element, and each Hashtable by its entries.
			// Unchanged values therefore send nothing, yet the pane is still refreshed and the
			// popup closed.
			if ( ! vecInitialParams.equals(vecValues))
			{
				// fChanged is raised before the call and cleared on both failure paths, so it
				// stays true only after a save that succeeded.
				fChanged = true;
				hshRequest.put(Handler.DB_PARAM_VALUES, vecValues);
				hshRequest.put(Handler.DB_PARAM_MODULENAME, "RemoteInventory");
				// If the action itself fails, only a console line is printed. A nonzero result
				// code instead shows the localized error dialog.
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hshRequest) == false)
				{
					System.out.println("*** FAILED !! ************************");
					fChanged = false;
					hshRequest = null;
					return;
				}
				if (agentProxy.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agentProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					fChanged = false;
					return;
				}
			}
		}

		// The pane is refreshed and the popup closed unless the write failed. A failed action is
		// printed and reported, and the popup stays open with the edits.
		consoleServices.RefreshCurrentlySelectedPane();

		CloseWindow();
	}
	
	/**
	 * Reads the timeout and range fields directly, skipping any whose attribute was not returned
	 * when the controls were built.
	 */
	private boolean CheckParameters()
	{
		// Each of hours, minutes and seconds is optional, must come in that order, and must be a
		// positive number with no leading zero. "1h30m" and "90s" match; "0s", "30m1h" and "5" do
		// not. The pattern also matches the empty string, which is why the length check follows.
		Pattern pRI = Pattern.compile("([1-9][0-9]*h)?([1-9][0-9]*m)?([1-9][0-9]*s)?");
		if ( (textHostTimeout != null) && ((!pRI.matcher(textHostTimeout.getText()).matches()) || (textHostTimeout.getText().length() == 0)) )
		{
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_RI_BADTIMEOUTFORMAT_"), OptionPane.WARNING_MESSAGE);
			return false;
		}

		if ( (textScanTimeout != null) && ((!pRI.matcher(textScanTimeout.getText()).matches()) || (textScanTimeout.getText().length() == 0)) )
		{
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_RI_BADTIMEOUTFORMAT_"), OptionPane.WARNING_MESSAGE);
			return false;
		}
		
		// An empty range field is allowed. A non-empty one must pass CheckIPRange, and a failure
		// in either field shows the same warning.
		if ( ((textIncludedHostRange != null) && (textIncludedHostRange.getText().length() > 0) && (CheckIPRange(textIncludedHostRange.getText()) == false)) ||
			 ((textExcludedHostRange != null) && (textExcludedHostRange.getText().length() > 0) && (CheckIPRange(textExcludedHostRange.getText()) == false)) )
		{
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERROR_BAD_IPRANGE_"), OptionPane.WARNING_MESSAGE);
			return false;
		}
		
		long includedQty = (textIncludedHostRange == null) ? 0 : howManyIPs(textIncludedHostRange.getText());
		long excludedQty = (textExcludedHostRange == null) ? 0 : howManyIPs(textExcludedHostRange.getText());
		
		if ( (includedQty > MAX_TARGET_SPECIFICATION_PER_FIELD) || (excludedQty > MAX_TARGET_SPECIFICATION_PER_FIELD) )
		{
			// The warning lists only the field or fields over the limit, each with its count,
			// between the intro and continue texts.
			String warning = WidgetLocale.Lookup("_MESSAGEBOX_TOOMANYTARGETS_INTRO_") + ".\r\n\r\n";
			if (includedQty > MAX_TARGET_SPECIFICATION_PER_FIELD)
				warning += " " + WidgetLocale.Lookup("_MESSAGEBOX_TOOMANYTARGETS_INCLUDED_") + ": " + includedQty + "\r\n";
			if (excludedQty > MAX_TARGET_SPECIFICATION_PER_FIELD)
				warning += " " + WidgetLocale.Lookup("_MESSAGEBOX_TOOMANYTARGETS_EXCLUDED_") + ": " + excludedQty + "\r\n";
			warning += "\r\n" + WidgetLocale.Lookup("_MESSAGEBOX_TOOMANYTARGETS_CONTINUE_");
			if (OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), warning, OptionPane.WARNING_MESSAGE) == OptionPane.NO_OPTION)
				return false;
			else
				return true;
		}
		else
		{
			return true;
		}
	}

	// Returns true if input string is a valid comma separated list of IPs, IP ranges, host names or CIDR ranges
	private boolean CheckIPRange(String in)
	{		
		String zeroTo255				= "(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|(?:0*25[0-5])|(?:0*\\d{1,2}))";
		String zeroTo255host			= "(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|(?:0*25[0-4])|(?:0*\\d{1,2}))";
		String zeroTo32				= "(?:(?:[0-9])|(?:1[0-9])|(?:2[0-9])|(?:3[0-2]))";
		String ipAddress 			= "(?:" + zeroTo255+ "\\." + zeroTo255 + "\\." + zeroTo255 + "\\." + zeroTo255host + ")";
		String hostname 			= "(?:\\d*[a-zA-Z][\\w-_]*(?:\\.\\d*[a-zA-Z][\\w-_]*)*)";
		String ipAddressCIDR		= "(?:" + zeroTo255+ "\\." + zeroTo255 + "\\." + zeroTo255 + "\\." + zeroTo255host + "/" + zeroTo32 + ")";
		
		String cleanIPv4PatternA	= "^(?:" + ipAddress + "(?:-" + ipAddress + ")?|" + hostname + "|" + ipAddressCIDR + ")";
		String cleanIPv4PatternB	= "(?:,(?:" + ipAddress + "(?:-" + ipAddress + ")?|" + hostname + "|" + ipAddressCIDR + "))*$";

		Pattern patRange = Pattern.compile(cleanIPv4PatternA + cleanIPv4PatternB);
		if (patRange.matcher(in).matches())
			return true;
		else
			return false;
	}
	
	private long howManyIPs(String in)
	{
		StringTokenizer tokenizer = new StringTokenizer(in, ",");
		long qty = 0;
		while (tokenizer.hasMoreTokens())
		{
			String tmp = tokenizer.nextToken();
			String original = tmp;

			// A CIDR piece is first rewritten to its host range. For a /31 or /32 prefix the
			// rewrite is empty, and an empty piece adds nothing.
			if (IsIPCIDR(tmp))
				tmp = getIPRangeFromCIDR(original);
				
			if (IsIP(tmp))
				qty++;
			else if (IsIPRange(tmp))
				qty += countIPsFromRange(tmp);
			else if (tmp.length() > 0)
				qty++;
		}
		return qty;
	}
	
	private long countIPsFromRange(String in)
	{
		long cnt = 0;
		
		if (IsIPRange(in) == false)
			return cnt;

		StringTokenizer tokenizer = new StringTokenizer(in, "-");
		long lower = ipToInt(tokenizer.nextToken());
		// IsIPRange guarantees exactly two dotted parts on either side of "-", so both tokens
		// exist.
		long upper = ipToInt(tokenizer.nextToken());
		if (upper < lower)
		{
			long tmp = lower;
			lower = upper;
			upper = tmp;
		}
		long diff = upper - lower;
		cnt = diff + 1;
		
		return cnt;
	}
	
	public static long ipToInt(String addr)
	{
		String[] addrArray = addr.split("\\.");
		long num = 0;
		for (int i=0;i<addrArray.length;i++)
		{
			int power = 3-i;
			// Math.pow makes the product a double, and += narrows the sum back to long. This is
			// exact for every value below 2^32.
			num += ((Integer.parseInt(addrArray[i])%256 * Math.pow(256,power)));
		}
		return num;
	}
	
	public static String IntToIP(long ip)
	{
		String addr = "";
		byte[] addrArray = new byte[4];
		
		addrArray[0] = (byte) ((ip >>> 24) & 0xFF);
		addrArray[1] = (byte) ((ip >> 16) & 0xFF);
		addrArray[2] = (byte) ((ip >> 8) & 0xFF);
		addrArray[3] = (byte) (ip & 0xFF);
		
		try
		{
			// getByAddress with a 4-byte array does no name lookup. getHostAddress then returns
			// the dotted-decimal text.
			addr = InetAddress.getByAddress(addrArray).getHostAddress();
		}
		catch (Exception e)
		{
			addr = "";
		}

		return addr;
	}

	// Convert CIDR to a string range IP-IP
	private String getIPRangeFromCIDR(String in)
	{
		// Input is expected in IP/CIDR notation
		if (IsIPCIDR(in) == false)
			return "";
		
		StringTokenizer tokenizer = new StringTokenizer(in, "/");
		String strBaseIP = tokenizer.nextToken();
		Integer cidr = Integer.valueOf(tokenizer.nextToken());
		// /32 and /31 leave no addresses once network and broadcast are removed, so an empty
		// string is returned.
		if ((cidr == 32) || (cidr == 31))
			return "";
		
		// Calculate start and end of subnet
		tokenizer = new StringTokenizer(strBaseIP, ".");
		Integer quad1 = Integer.valueOf(tokenizer.nextToken());
		Integer quad2 = Integer.valueOf(tokenizer.nextToken());
		Integer quad3 = Integer.valueOf(tokenizer.nextToken());
		Integer quad4 = Integer.valueOf(tokenizer.nextToken());
		// The octets are packed into an int. For a first octet of 128 or more the value is
		// negative and sign-extends into the long. Later masks keep only the low 32 bits, so the
		// result is unaffected.
		long base = (quad1 << 24) | ((quad2 & 0xFF) << 16) | ((quad3 & 0xFF) << 8) | (quad4 & 0xFF);
		// Network mask with the top cidr bits set. For /24 its low 32 bits are 0xFFFFFF00.
		long dw = (-1 << (32 - cidr));
		long startIP = ((base & dw) + 1);
		
		byte[] startIPArray = new byte[4];
		startIPArray[0] = (byte) ((startIP >>> 24) & 0xFF);
		startIPArray[1] = (byte) ((startIP >> 16) & 0xFF);
		startIPArray[2] = (byte) ((startIP >> 8) & 0xFF);
		startIPArray[3] = (byte) (startIP & 0xFF);
		String strStartIP = "";
		try
		{
			strStartIP = InetAddress.getByAddress(startIPArray).getHostAddress();
		}
		catch (Exception e)
		{
			return in;
		}
		
		long endIP = (((base & dw) + ((0x01 << (32 - cidr)) - 1)) - 1);
		byte[] endIPArray = new byte[4];
		endIPArray[0] = (byte) ((endIP >>> 24) & 0xFF);
		endIPArray[1] = (byte) ((endIP >> 16) & 0xFF);
		endIPArray[2] = (byte) ((endIP >> 8) & 0xFF);
		endIPArray[3] = (byte) (endIP & 0xFF);
		String strEndIP = "";
		try
		{
			strEndIP = InetAddress.getByAddress(endIPArray).getHostAddress();
		}
		catch (Exception e)
		{
			return in;
		}
		
		if ( (strStartIP.length() > 0) && (strEndIP.length() > 0) )
		{
			if (strStartIP == strEndIP)
				return strStartIP;
			else
				return strStartIP + "-" + strEndIP;
		}
		else
		{
			return in;
		}
	}
	
	// Returns true if input string is a valid IPv4
	private boolean IsIP(String in)
	{
		String zeroTo255 = "(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|(?:0*25[0-5])|(?:0*\\d{1,2}))";
		if (!Pattern.compile("^" + zeroTo255 + "\\." + zeroTo255 + "\\." + zeroTo255 + "\\." + "(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|(?:0*25[0-4])|(?:0*\\d{1,2}))" + "$").matcher(in).matches())
			return false;
		else
			return true;
	}
	
	// Returns true if input string is a valid IPv4 range
	private boolean IsIPRange(String in)
	{
		String zeroTo255 = "(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|(?:0*25[0-5])|(?:0*\\d{1,2}))";
		String ipAddress = zeroTo255 + "\\." + zeroTo255 + "\\." + zeroTo255 + "\\." + zeroTo255;
		if (!Pattern.compile("^" + ipAddress + "-" + ipAddress + "$").matcher(in).matches())
			return false;
		else
			return true;
	}
	
	// Returns true if input string is a valid IPv4 address in CIDR notation
	private boolean IsIPCIDR(String in)
	{
		String zeroTo255 = "(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|(?:0*25[0-5])|(?:0*\\d{1,2}))";
		if (!Pattern.compile("^" + zeroTo255 + "\\." + zeroTo255 + "\\." + zeroTo255 + "\\." + "(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|(?:0*25[0-4])|(?:0*\\d{1,2}))" + "/" + "(?:(?:[0-9])|(?:1[0-9])|(?:2[0-9])|(?:3[0-2]))" + "$").matcher(in).matches())
			return false;
		else
			return true;
	}
	
	/**
	 * Collects the current control values as a list of {name, value} Hashtables in a fixed order,
	 * skipping null controls. Every value is a string: "true" or "false" for checkboxes, the index
	 * for upload policy, and "5", "10" or "20" for script count. The fixed order matters because
	 * OkClicked compares the lists by position.
	 */
	private Vector GetAttributes()
	{
		Vector vecValues = new Vector();

		if (comboScriptCountLevel != null)
		{
			String scriptValue = "20";
			if (comboScriptCountLevel.GetValue() == WidgetLocale.Lookup("SCLow"))
				scriptValue = "5";
			else if (comboScriptCountLevel.GetValue() == WidgetLocale.Lookup("SCNormal"))
				scriptValue = "10";

			Hashtable hshValue = new Hashtable();
			hshValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_SCRIPTCOUNT);
			hshValue.put(Handler.DB_PARAM_VALUE, scriptValue);
			vecValues.add(hshValue);
		}

		if (textHostTimeout != null)
		{
			Hashtable hshValue = new Hashtable();
			hshValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_HOSTTIMEOUT);
			hshValue.put(Handler.DB_PARAM_VALUE, textHostTimeout.getText());
			vecValues.add(hshValue);
		}

		if (textScanTimeout != null)
		{
			Hashtable hshValue = new Hashtable();
			hshValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_SCANTIMEOUT);
			hshValue.put(Handler.DB_PARAM_VALUE, textScanTimeout.getText());
			vecValues.add(hshValue);
		}

		if (textIncludedHostRange != null)
		{
			Hashtable hshValue = new Hashtable();
			hshValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_INCLUDEDHOSTRANGE);
			hshValue.put(Handler.DB_PARAM_VALUE, textIncludedHostRange.getText());
			vecValues.add(hshValue);
		}

		if (textExcludedHostRange != null)
		{
			Hashtable hshValue = new Hashtable();
			hshValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_EXCLUDEDHOSTRANGE);
			hshValue.put(Handler.DB_PARAM_VALUE, textExcludedHostRange.getText());
			vecValues.add(hshValue);
		}

		if (checkboxHw != null)
		{
			Hashtable hshValue = new Hashtable();
			hshValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERATIONSHW);
			hshValue.put(Handler.DB_PARAM_VALUE, new Boolean(checkboxHw.isSelected()).toString());
			vecValues.add(hshValue);
		}

		if (checkboxSw != null)
		{
			Hashtable hshValue = new Hashtable();
			hshValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERATIONSSW);
			hshValue.put(Handler.DB_PARAM_VALUE, new Boolean(checkboxSw.isSelected()).toString());
			vecValues.add(hshValue);
		}

		if (comboUploadPolicy != null)
		{
			String uploadValue = "";
			uploadValue += comboUploadPolicy.getSelectedIndex();

			Hashtable hshValue = new Hashtable();
			hshValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_UPLOADPOLICY);
			hshValue.put(Handler.DB_PARAM_VALUE, uploadValue);
			vecValues.add(hshValue);
		}

		if (checkboxUseNmap != null)
		{
			Hashtable hshValue = new Hashtable();
			hshValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_USENMAP);
			hshValue.put(Handler.DB_PARAM_VALUE, new Boolean(checkboxUseNmap.isSelected()).toString());
			vecValues.add(hshValue);
		}

		if (textNmapPath != null)
		{
			Hashtable hshValue = new Hashtable();
			hshValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_NMAPPATH);
			hshValue.put(Handler.DB_PARAM_VALUE, textNmapPath.getText());
			vecValues.add(hshValue);
		}

		if (checkboxDisableNmapIgmp != null)
		{
			Hashtable hshValue = new Hashtable();
			hshValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_DISABLENMAPIGMP);
			hshValue.put(Handler.DB_PARAM_VALUE, new Boolean(checkboxDisableNmapIgmp.isSelected()).toString());		
			vecValues.add(hshValue);
		}
		
		return vecValues;
	}

	/**
	 * Hands every event to the superclass; this class adds no handling of its own.
	 */
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
	}

	/**
	 * Passed to the superclass and also used as the parent of the message dialogs and to refresh
	 * the selected pane.
	 */
	private ConsoleNodeServices consoleServices;

	/**
	 * Created in CreateAndPlaceObjects only when the matching attribute is in the reply. Every
	 * reader in this class checks for null first, and a null control is left out of the save.
	 */
	private CollectableTextField textHostTimeout;
	private CollectableTextField textScanTimeout;
	private CollectableCheckBox checkboxScanExtended;
	private CollectableCheckBox checkboxScanDead;
	private CollectableTextField textIncludedHostRange;
	private CollectableTextField textExcludedHostRange;
	private CollectableTextField textTcpPortRange;
	private CollectableTextField textUdpPortRange;
	private CollectableComboBox comboScriptCountLevel;
	private CollectableComboBox comboScanRateLevel;
	private CollectableComboBox comboUploadPolicy;
	private CollectableCheckBox checkboxWmi;
	private CollectableCheckBox checkboxSmb;
	private CollectableCheckBox checkboxSsh;
	private CollectableCheckBox checkboxSnmp;
	private CollectableCheckBox checkboxHw;
	private CollectableCheckBox checkboxSw;
	private CollectableCheckBox checkboxUpgradeWinPcap;
	private CollectableCheckBox checkboxUseNmap;
	private CollectableTextField textNmapPath;
	private CollectableCheckBox checkboxDisableNmapIgmp;

	/**
	 * Set only by the direct-access constructor.
	 */
	private AgentXmlProxy clientAgent;

	/**
	 * Rollout id sent with both the read and write requests. Set only by the rollout constructor.
	 */
	private Integer iObjectId;
	private boolean fDirectAccess;
	/**
	 * Snapshot of the attribute values after the controls are built. It is filled only in rollout
	 * mode, and only OkClicked reads it, in that same mode.
	 */
	private Vector vecInitialParams = null;
	/**
	 * Set only in rollout mode, when changed values were saved.
	 */
	public boolean fChanged = false;
	/**
	 * Per-field limit on the targets counted by howManyIPs. Going over it asks for confirmation
	 * rather than rejecting the input.
	 */
	public static final int MAX_TARGET_SPECIFICATION_PER_FIELD = 16384;
}
