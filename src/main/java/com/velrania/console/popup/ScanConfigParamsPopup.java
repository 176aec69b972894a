package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Edits which values of one scan configuration parameter ("Protocol" or "Stage") are active, one
 * checkbox per value. The "init" stage is always active. Stages run in order, so checking one
 * checks the stages before it and unchecks those after it.
 */
public class ScanConfigParamsPopup extends AutoDisplayPopup
{
	private ConsoleNodeServices consoleServices;
	private Integer iConfigId;
	private String strParam;
	// Same index in each vector refers to the same value.
	private Vector vecCheckBoxes = new Vector(), vecAssignId = new Vector(), vecIsActive = new Vector();

	public ScanConfigParamsPopup(ConsoleNodeServices console, Integer iConfigId, String strParam)
	{
		super(new Vector(), new Vector(), console);
		consoleServices = console;
		this.iConfigId = iConfigId;
		this.strParam = strParam;
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}

	public void CreateAndPlaceObjects()
	{
		final boolean fStage = !strParam.equals("Protocol");
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();
		Hashtable hashOptions = new Hashtable();
		hashOptions.put(Handler.DB_PARAM_ATTRNAME, strParam);
		hashOptions.put(Handler.DB_PARAM_OBJECTID, iConfigId);
		if (proxy.PerformAction(Handler.DB_ACTNAME_GETCONFIGPARAMVALUES, hashOptions))
		{
			Vector vecOptions = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecOptions != null)
			{
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.anchor = GridBagConstraints.NORTHWEST;
				constraints.insets = new Insets(5, 10, 5, 5);
				constraints.weightx = 1.0;
				for (int iOpt = 0; iOpt < vecOptions.size(); iOpt++)
				{
					Hashtable hashTemp = (Hashtable)vecOptions.elementAt(iOpt);
					String strValue = (String)hashTemp.get(Handler.DB_PARAM_ENUMVALUE);
					Integer iIsActivate = (Integer)hashTemp.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE);
					vecAssignId.add(hashTemp.get(Handler.DB_PARAM_ASSIGNID));
					vecIsActive.add(iIsActivate);

					// Protocol names are shown raw, stages translated, as in the parameter table.
					JLabel lblValue = new JLabel(fStage ? WidgetLocale.Lookup(strValue) : strValue);
					lblValue.setToolTipText(WidgetLocale.Lookup((String)hashTemp.get(Handler.DB_PARAM_DESCRIPTION)));
					JCheckBox chkValue = new JCheckBox();
					chkValue.setSelected("init".equals(strValue) || iIsActivate.intValue() == 1);
					chkValue.setEnabled(!"init".equals(strValue));
					if (fStage)
					{
						chkValue.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent evt)
							{
								boolean fSetChecked = true;
								for (int i = 0; i < vecCheckBoxes.size(); i++)
								{
									JCheckBox chk = (JCheckBox)vecCheckBoxes.elementAt(i);
									if (chk == evt.getSource())
									{
										fSetChecked = false;
										continue;
									}
									if (chk.isEnabled())
										chk.setSelected(fSetChecked);
								}
							}
						});
					}
					constraints.gridy = iOpt;
					constraints.gridx = 0;
					GetGeneralPanel().add(lblValue, constraints);
					constraints.gridx = 1;
					GetGeneralPanel().add(chkValue, constraints);
					vecCheckBoxes.add(chkValue);
				}
			}
		}
		GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
	}

	/**
	 * Sends only the values whose checkbox differs from the loaded state: 1 for newly checked, 0
	 * for newly unchecked.
	 */
	protected void OkClicked()
	{
		Vector vecAssignedID = new Vector();
		Vector vecIsAssigned = new Vector();
		for (int i = 0; i < vecCheckBoxes.size(); i++)
		{
			JCheckBox check = (JCheckBox)vecCheckBoxes.elementAt(i);
			int iCheckState = ((Integer)vecIsActive.elementAt(i)).intValue();
			if (!check.isEnabled())
				continue;
			if (check.isSelected() && iCheckState == 0)
			{
				vecAssignedID.add(vecAssignId.elementAt(i));
				vecIsAssigned.add(new Integer(1));
			}
			else if (!check.isSelected() && iCheckState != 0)
			{
				vecAssignedID.add(vecAssignId.elementAt(i));
				vecIsAssigned.add(new Integer(0));
			}
		}
		if (vecAssignedID.size() != 0)
		{
			Hashtable hashValues = new Hashtable();
			hashValues.put(Handler.DB_PARAM_OBJECTID, iConfigId);
			hashValues.put(Handler.DB_PARAM_ATTRNAME, strParam);
			hashValues.put(Handler.DB_PARAM_ASSIGNID, vecAssignedID);
			hashValues.put(Handler.DB_PARAM_ASSIGNMENTISACTIVATE, vecIsAssigned);
			if (consoleServices.GetAgentProxy().PerformAction(Handler.DB_ACTNAME_SETCONFIGPARAMVALUES, hashValues)
					&& consoleServices.GetLastAgentProxy().GetLatestResult() == 0)
				consoleServices.RefreshCurrentlySelectedPane();
		}
		CloseWindow();
	}
}
