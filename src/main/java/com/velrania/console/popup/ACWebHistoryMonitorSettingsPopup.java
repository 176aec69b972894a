package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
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
 * Settings dialog for web history monitoring in the ResourceMonitor module. It either reads and
 * writes the value on an agent directly, or edits the module parameters stored for a rollout
 * through the console's proxy.
 */
public class ACWebHistoryMonitorSettingsPopup extends ModuleSettingsPopup
{
	/**
	 * Stays null unless the source reported the attribute; a null control is not saved.
	 */
	private CollectableCheckBox checkMonitoringEnabled;

	private AgentXmlProxy clientAgent;
	private Integer iObjectId;
	private boolean fDirectAccess;
	private Vector vecInitialParams = null;
	private ConsoleNodeServices consoleServices;

	public ACWebHistoryMonitorSettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
	{
		super(consoleServices);
		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		this.fDirectAccess = true;
		Init();
	}

	public ACWebHistoryMonitorSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
	{
		super(consoleServices);
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		this.fDirectAccess = false;
		Init();
	}

	protected void CreateAndPlaceObjects()
	{
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(5, 5, 5, 10);
		c.weightx = 1.0;
		c.gridx = 1;
		c.gridy = 1;

		GridBagConstraints d = new GridBagConstraints();
		d.fill = GridBagConstraints.HORIZONTAL;
		d.anchor = GridBagConstraints.NORTH;
		d.insets = new Insets(5, 10, 5, 5);
		d.gridx = 0;
		d.gridy = 0;
		d.gridwidth = 2;

		CollectableLabel titleLabel = new CollectableLabel();
		titleLabel.setPreferredSize(new Dimension(100, 50));
		titleLabel.setIconTextGap(4);
		titleLabel.setText(WidgetLocale.Lookup("_MISC_WEBHISTORYMONITOR_MODULE_"));
		titleLabel.setIcon(IconTable.LoadImageIcon("device/directaccess/web_l.gif"));
		GetGeneralPanel().add(titleLabel, d);
		d.gridwidth = 1;
		d.gridy = 1;

		// Direct mode reads records keyed by attribute name; rollout mode reads one alias/value
		// record per attribute.
		Object oValue = null;
		Hashtable htParams = new Hashtable();
		Vector vecValues = null;
		if (fDirectAccess)
		{
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RESOURCEMONITOR_GETVALUES, htParams))
				vecValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			for (int j = 0; vecValues != null && j < vecValues.size(); j++)
			{
				Object o = ((Hashtable)vecValues.elementAt(j)).get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_WEBHISTORYMONITORINGENABLED);
				if (o != null)
					oValue = o;
			}
		}
		else
		{
			AgentXmlProxy agent = GetConsole().GetAgentProxy();
			htParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			htParams.put(Handler.DB_PARAM_NAME, "ResourceMonitor");
			if (agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, htParams))
				vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			for (int j = 0; vecValues != null && j < vecValues.size(); j++)
			{
				Hashtable htRead = (Hashtable)vecValues.elementAt(j);
				if (htRead.get(Handler.DB_PARAM_ATTRALIAS).toString().equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_WEBHISTORYMONITORINGENABLED))
					oValue = htRead.get(Handler.DB_PARAM_VALUE);
			}
		}

		if (oValue != null)
		{
			String strValue = oValue.toString();
			GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_WEBHISTORYMONITORINGENABLED)), d);
			checkMonitoringEnabled = new CollectableCheckBox(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equals("1"));
			GetGeneralPanel().add(checkMonitoringEnabled, c);
			new BalloonTip(checkMonitoringEnabled, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_WEBHISTORYMONITORINGENABLED);
		}

		// The rollout snapshot lets OkClicked skip the write when nothing changed.
		if (!fDirectAccess)
			vecInitialParams = GetAttributes();
	}

	protected void OkClicked()
	{
		if (fDirectAccess)
		{
			Hashtable htValues = new Hashtable();
			if (checkMonitoringEnabled != null)
				htValues.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_WEBHISTORYMONITORINGENABLED, new Boolean(checkMonitoringEnabled.isSelected()));
			Hashtable htParams = new Hashtable();
			htParams.put(Handler.DB_PARAM_VALUES, htValues);
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RESOURCEMONITOR_SETVALUES, htParams) || clientAgent.GetLatestResult() != 0)
			{
				System.out.println("*** FAILED !! ************************");
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			Vector vecValues = GetAttributes();
			if (!vecInitialParams.equals(vecValues))
			{
				Hashtable htParams = new Hashtable();
				htParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
				htParams.put(Handler.DB_PARAM_VALUES, vecValues);
				htParams.put(Handler.DB_PARAM_MODULENAME, "ResourceMonitor");
				AgentXmlProxy agent = GetConsole().GetAgentProxy();
				if (!agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, htParams))
				{
					System.out.println("*** FAILED !! ************************ ");
					return;
				}
				if (agent.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		consoleServices.RefreshCurrentlySelectedPane();
		CloseWindow();
	}

	/**
	 * The rollout form of the settings: one name/value table per shown control.
	 */
	private Vector GetAttributes()
	{
		Vector vecValues = new Vector();
		if (checkMonitoringEnabled != null)
		{
			Hashtable htAttr = new Hashtable();
			htAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_WEBHISTORYMONITORINGENABLED);
			htAttr.put(Handler.DB_PARAM_VALUE, checkMonitoringEnabled.GetValue());
			vecValues.add(htAttr);
		}
		return vecValues;
	}
}
