/*
 * Shows one event log manager model in a popup. Its name, class and note are displayed read-only,
 * and an editable checkbox holds whether the model is enabled. On OK the checkbox state picks
 * either the enable or the disable agent action, sent with the model name. The current pane is
 * then refreshed and the window closed whatever the outcome. The constructor stores the strings
 * before Init and FillInformation run, because CreateAndPlaceObjects reads strModelEnabled and
 * FillInformation writes into the text fields it creates.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;

public class ACEventLogManagerEntryPopup extends ModuleSettingsPopup
{
        private                         ConsoleNodeServices consoleServices;

	private 			CollectableTextField		textModelName;
	private 			CollectableTextField		textModelClass;
	private 			CollectableTextField		textModelNote;
	private				CollectableCheckBox		checkModelEnabled;

	private				String				strModelName;
	private				String				strModelClass;
	private				String				strModelNote;
	private				String				strModelEnabled;
	
	private				AgentXmlProxy			clientAgent;

	public ACEventLogManagerEntryPopup(AgentXmlProxy clientAgent, String strModelName, String strModelClass, String strModelNote, String strModelEnabled, ConsoleNodeServices consoleServices)
	{
		super(consoleServices);
			
		this.clientAgent		= clientAgent;

		this.strModelName		= strModelName;
		this.strModelClass		= strModelClass;
		this.strModelNote		= strModelNote;
		this.strModelEnabled		= strModelEnabled;
		this.consoleServices		= consoleServices;
		
		Init();
		FillInformation();
	}
	
	protected void CreateAndPlaceObjects()
	{
		GridBagConstraints	gridBagControls, gridBagLabels;
		CollectableLabel	aLabel;
		boolean			fEnabled;
		
		// Controls sit in column 1 with weightx 1.0, so they take any extra width, while labels
		// stay in column 0.
		gridBagControls = new GridBagConstraints();
		gridBagControls.fill = GridBagConstraints.HORIZONTAL;
		gridBagControls.anchor = GridBagConstraints.NORTH;
		gridBagControls.insets = new Insets(5, 5, 5, 10);
		gridBagControls.weightx = 1.0;
		gridBagControls.gridx = 1;

		gridBagLabels = new GridBagConstraints();
		gridBagLabels.fill = GridBagConstraints.HORIZONTAL;
		gridBagLabels.anchor = GridBagConstraints.NORTH;
		gridBagLabels.insets = new Insets(5, 10, 5, 5);

		// The header spans both columns with a 100x50 preferred size; later rows reset gridwidth
		// to 1.
		gridBagLabels.gridx = 0;
		gridBagLabels.gridy = 0;
		gridBagLabels.gridwidth = 2;
		aLabel = new CollectableLabel();
		aLabel.setPreferredSize(new Dimension(100,50));
		aLabel.setIconTextGap(4);
		aLabel.setText(WidgetLocale.Lookup("_WINTITLE_EVENTLOGMANAGER_POPUP_"));
		aLabel.setIcon(IconTable.LoadImageIcon("device/directaccess/eventlogmanager_l.gif"));
		GetGeneralPanel().add(aLabel, gridBagLabels);
		
		// modelname
		gridBagLabels.gridy = 1;
		gridBagLabels.gridwidth = 1;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_COLNAME_MODELNAME_")), gridBagLabels);

		gridBagControls.gridy = 1;
		textModelName = new CollectableTextField();
		// The fields are not editable and have no border, so they read as plain text; only the
		// checkbox can change.
		textModelName.setEditable(false);
		textModelName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textModelName, gridBagControls);
		new BalloonTip(textModelName, "_COLNAME_MODELNAME_");
		
		// modelclass
		gridBagLabels.gridy = 2;
		gridBagLabels.gridwidth = 1;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_COLNAME_MODELCLASS_")), gridBagLabels);

		gridBagControls.gridy = 2;
		textModelClass = new CollectableTextField();
		textModelClass.setEditable(false);
		textModelClass.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textModelClass, gridBagControls);
		new BalloonTip(textModelClass, "_COLNAME_MODELCLASS_");
		
		// modelnote
		gridBagLabels.gridy = 3;
		gridBagLabels.gridwidth = 1;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_COLNAME_MODELNOTE_")), gridBagLabels);

		gridBagControls.gridy = 3;
		textModelNote = new CollectableTextField();
		textModelNote.setEditable(false);
		textModelNote.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textModelNote, gridBagControls);
		new BalloonTip(textModelNote, "_COLNAME_MODELNOTE_");
		
		// model enabled		
		gridBagLabels.gridy = 4;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_COLNAME_MODELENABLED_")), gridBagLabels);

		gridBagControls.gridy = 4;
		// The checkbox starts checked only when strModelEnabled matches the localized yes text,
		// ignoring case; any other text leaves it unchecked, and a null value throws
		// NullPointerException.
		fEnabled = false;
		if(strModelEnabled.equalsIgnoreCase(WidgetLocale.Lookup("_MISC_YES_")))
			fEnabled = true;
		checkModelEnabled = new CollectableCheckBox(fEnabled);
		GetGeneralPanel().add(checkModelEnabled, gridBagControls);
		new BalloonTip(checkModelEnabled, "_COLNAME_MODELENABLED_");

	}

	protected void FillInformation()
	{
		// Only the model name goes through the locale lookup, as a key; class and note are shown
		// as given.
		textModelName.setText(WidgetLocale.Lookup(strModelName));
		textModelClass.setText(strModelClass);
		textModelNote.setText(strModelNote);
	}
	
	
	protected void OkClicked()
	{
		Hashtable		request;
		Hashtable		aValues;
		
		request = new Hashtable();
		aValues = new Hashtable();

		// Only the model name is sent; the enabled state is conveyed by which action is chosen,
		// not as a value.
		aValues.put(Handler.AGTMOD_PARAM_MODELNAME, strModelName);
		
		request.put(Handler.DB_PARAM_VALUES, aValues);

		// The action is sent even when the checkbox was left at its starting state.
		if(checkModelEnabled.isSelected())
		{
			// A failed call is only printed to standard output; GetLatestResult is not checked,
			// and no dialog appears.
			if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_ENABLEMODEL, request))
			{
				System.out.println("*** FAILED !! ************************");
			}
		}
		else
		{
			if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_DISABLEMODEL, request))
			{
				System.out.println("*** FAILED !! ************************");
			}
		}
		// Refresh and close run on every path, so a failed action still closes the popup.
		consoleServices.RefreshCurrentlySelectedPane();
		CloseWindow();
	}

}
