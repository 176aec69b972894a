package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Edits the Cisco NAC notify-on-change setting, either live on a client agent or as module
 * parameters of a rollout.
 */
public class ACCiscoNacSettingsPopup extends ModuleSettingsPopup
{
	/*
	 * This constructor is used when editing modules on directly accessed clients
	 */
	public ACCiscoNacSettingsPopup(AgentXmlProxy agentProxy, ConsoleNodeServices cNodeServices)
	{
		// Set the standard window members
		super(cNodeServices);		

		// Set seed information
		clientAgent = agentProxy;
		consoleServices = cNodeServices;
		// fDirectAccess selects which proxy and which actions load and save use. clientAgent is
		// set only in this constructor, and iObjectId only in the other one.
		fDirectAccess = true;
		
		// Standard initialization call
		Init();
	}

	/*
	 * This constructor is used when editing modules in a rollout
	 */
	public ACCiscoNacSettingsPopup(Integer iNewObjectId, ConsoleNodeServices cNodeServices)
	{
		// Set the standard window members
		super(cNodeServices);

		// Set seed information
		iObjectId = iNewObjectId;
		consoleServices = cNodeServices;
		fDirectAccess = false;
		
		// Standard initialization call
		Init();
	}

	/**
	 * The checkbox is created only if the response carries the notify-on-change attribute.
	 * Otherwise it stays null, and OK sends an empty value set.
	 */
	protected void CreateAndPlaceObjects()
	{
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		// constraints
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
        gbc_labels.gridwidth 		= 2;

		// Add the icon/description icon on top
		CollectableLabel labelIcon = new CollectableLabel();
		labelIcon.setPreferredSize(new Dimension(100, 50));
		labelIcon.setIconTextGap(4);
		labelIcon.setText(WidgetLocale.Lookup("_MISC_CISCONAC_MODULE_"));
		labelIcon.setIcon(IconTable.LoadImageIcon("device/directaccess/cisconac_l.gif"));
		GetGeneralPanel().add(labelIcon, gbc_labels);

		// After the header, labels take only column 0 so the checkbox can sit in column 1.
		gbc_labels.gridwidth 		= 1;

		Hashtable htParams = new Hashtable();
		Vector attrValues;

		if(fDirectAccess == true)
		{
			if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CISCONAC_GETVALUES, htParams))
			{
				attrValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (attrValues != null)
				{
	
					for (int x = 0; x < attrValues.size(); x++)
					{
						// Get current item
						Hashtable ht = (Hashtable)attrValues.elementAt(x);
	
						// Get attribute value
						Object objRet = ht.get(Handler.AGTMOD_PARAM_CISCONACNOTIFYONCHANGE);
						// If several entries carry the attribute, each one adds another label and
						// checkbox on row 1, and the field keeps the last one.
						if (objRet != null)
						{
							// EWW! hack for now
							gbc_labels.gridy = 1;
							// Add label for this attribute
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CISCONACNOTIFYONCHANGE)), gbc_labels);
		
							gbc_fields.gridy = 1;
		
							boolean blChecked = false;
		
							// Determine checked state by contents of result
							String strTest = objRet.toString().toLowerCase();
							// "true", "yes" and "1" in any case count as checked. Anything else
							// leaves the box unchecked, the same rule the rollout branch applies
							// with equalsIgnoreCase.
							if (strTest.compareTo("true") == 0 || strTest.compareTo("yes") == 0 || strTest.compareTo("1") == 0)
								blChecked = true;
		
							// Add checkbox
							checkNacNotifyOnChange = new CollectableCheckBox(blChecked);
							GetGeneralPanel().add(checkNacNotifyOnChange, gbc_fields);
						}
					}
				}
			}
		}
		else
		{
			htParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			// The module name must match the one sent when saving in OkClicked.
			htParams.put(Handler.DB_PARAM_NAME, "CiscoNAC");

			if(proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, htParams))
			{
				attrValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (attrValues != null)
				{
					for (int x = 0; x < attrValues.size(); x++)
					{
						// Get current item
						Hashtable ht = (Hashtable)attrValues.elementAt(x);

						// Get attribute name and value
						String alias =   ht.get(Handler.DB_PARAM_ATTRALIAS).toString();
						// A missing alias or value throws NullPointerException here.
						String value = ht.get(Handler.DB_PARAM_VALUE).toString();

						if (alias.equals(Handler.AGTMOD_PARAM_CISCONACNOTIFYONCHANGE) == true)
						{
							gbc_labels.gridy = 1;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CISCONACNOTIFYONCHANGE)), gbc_labels);
	
							gbc_fields.gridy = 1;
	
							boolean blChecked = false;
	
							// Determine checked state by contents of result
							if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("1"))
							{
								blChecked = true;
							}
	
							// Add checkbox
							checkNacNotifyOnChange = new CollectableCheckBox(blChecked);
							GetGeneralPanel().add(checkNacNotifyOnChange, gbc_fields);
						}
					}
				}
			}

			// Snapshot taken after the checkbox exists, so OkClicked can skip writing unchanged
			// attributes. vecInitialParams is set only in rollout mode, which is also the only
			// mode that reads it.
			vecInitialParams = GetAttributes();
		}
		
		attrValues = null;
	}

	protected void OkClicked()
	{
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		Hashtable htParams;
		
		if (fDirectAccess == true)
		{
			htParams = new Hashtable();
			Hashtable htValues;

			htValues = new Hashtable();

			// Take value for check box (if there is one)
			if (checkNacNotifyOnChange != null)
				htValues.put(Handler.AGTMOD_PARAM_CISCONACNOTIFYONCHANGE, new Boolean(checkNacNotifyOnChange.isSelected()));

			
			htParams.put(Handler.DB_PARAM_VALUES, htValues);
	
			// A failure is reported and the window stays open with the edits.
			if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CISCONAC_SETVALUES, htParams) != true || clientAgent.GetLatestResult() != 0)
			{
				System.out.println("*** FAILED !! ************************");
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			htParams = new Hashtable();
			htParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			
			// Get current attribute state
			Vector vecNewCurParams = GetAttributes();

			// Only send the update to the DB when the attributes have changed
			if (vecInitialParams.equals(vecNewCurParams) != true)
			{
				htParams.put(Handler.DB_PARAM_VALUES, vecNewCurParams);
				htParams.put(Handler.DB_PARAM_MODULENAME, "CiscoNAC");

				if(proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, htParams) != true)
				{
					System.out.println("*** FAILED !! ************************");
					return;
				}
				if(proxy.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + proxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		consoleServices.RefreshCurrentlySelectedPane();

		// Close ourselves
		CloseWindow();

		// Cleanup
		htParams = null;
	}

	/**
	 * Returns an empty Vector when there is no checkbox, otherwise a single entry holding the
	 * parameter name and the checkbox value.
	 */
	private Vector GetAttributes()
	{
		Hashtable htAttr = new Hashtable();
		Vector vecAttrs = new Vector();

		// Take value for check box (if there is one)
		if (checkNacNotifyOnChange != null)
		{
			// Create the item to hold the data
			htAttr = new Hashtable();
			// Set attribute name
			htAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_CISCONACNOTIFYONCHANGE);
			// Set value
			htAttr.put(Handler.DB_PARAM_VALUE, checkNacNotifyOnChange.GetValue());

			// Add item to collection
			vecAttrs.add(htAttr);
		}

		return vecAttrs;
	}
	
	
	//----------------------------------------------
	// Data
	//----------------------------------------------
	private CollectableCheckBox checkNacNotifyOnChange;
	private Integer iObjectId;
	private boolean fDirectAccess;
	private Vector vecInitialParams = null;

	private ConsoleNodeServices consoleServices;
	private AgentXmlProxy clientAgent;
}
