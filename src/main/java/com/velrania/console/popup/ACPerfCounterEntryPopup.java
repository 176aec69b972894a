/*
 * Shows one performance-counter entry from a client agent in a read-only dialog, with a close
 * button and nothing written back. The constructor stores the agent proxy and the entry name,
 * calls Init, and then calls FillInformation. CreateAndPlaceObjects lays out a title and twelve
 * label/field rows and assigns the text fields. FillInformation asks the agent for the entry under
 * that name and copies each attribute of the reply into its field, turning the numeric operation
 * and operator codes and the boolean into localized text. FillInformation dereferences the fields
 * that CreateAndPlaceObjects assigns, so it has to run after they exist.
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
import java.util.Vector;

import javax.swing.BorderFactory;

public class ACPerfCounterEntryPopup extends ModuleSettingsPopup
{
	// Constructor
	//
	public ACPerfCounterEntryPopup(AgentXmlProxy clientAgent, String strEntryName, ConsoleNodeServices consoleServices)
	{
		super(consoleServices, PopupBase.CLOSE_BUTTON);

		// These are assigned before Init and FillInformation, because FillInformation reads
		// clientAgent and strEntryName when it sends the request.
		this.clientAgent = clientAgent;
		this.strEntryName = strEntryName;
		this.consoleServices = consoleServices;

		Init();

		// This runs after Init so the text fields it fills are already built; the dialog fetches
		// its data only once, when it is created.
		FillInformation();
	}

	// Creates all graphical elements
	//
	protected void CreateAndPlaceObjects()
	{
		// Value fields sit in column 1 with weightx 1.0, so they take all extra width. The labels
		// in column 0 keep their preferred width.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(5, 5, 5, 10);
		gbc.weightx = 1.0;
		gbc.gridx = 1;

		GridBagConstraints gbcLabel = new GridBagConstraints();
		gbcLabel.fill = GridBagConstraints.HORIZONTAL;
		gbcLabel.anchor = GridBagConstraints.NORTH;
		gbcLabel.insets = new Insets(5, 10, 5, 5);
		gbcLabel.gridx = 0;
	
		// The title spans both columns of row 0; the rows below use a gridwidth of 1.
		gbcLabel.gridy = 0;
		gbcLabel.gridwidth = 2;

		// Main title
		CollectableLabel LabelTitle = new CollectableLabel();
		LabelTitle.setPreferredSize(new Dimension(100, 50));
		LabelTitle.setIconTextGap(4);
		LabelTitle.setText(WidgetLocale.Lookup("_MISC_PERFCOUNTER_ENTRY_"));
		LabelTitle.setIcon(IconTable.LoadImageIcon("monitoring/perfcounters_l.gif"));
		GetGeneralPanel().add(LabelTitle, gbcLabel);

		// MonitoredObjectName
		gbcLabel.gridy = 1;
		// gbcLabel is reused for every row, so this single reset of gridwidth holds for all later
		// labels.
		gbcLabel.gridwidth = 1;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_MONITOBJNAME)),
							  gbcLabel);

		gbc.gridy = 1;
		textMonitObjectName = new CollectableTextField();
		// Non-editable and borderless, so each value reads as plain text beside its label.
		textMonitObjectName.setEditable(false);
		textMonitObjectName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textMonitObjectName, gbc);

		// The same attribute-name constant serves as the label's locale key and as this tip's key.
		// The balloon variable is simply overwritten for each later field.
		BalloonTip balloon = new BalloonTip(textMonitObjectName, Handler.AGTMOD_ATTRNAME_NTPERF_MONITOBJNAME); 

		// ObjectName
		gbcLabel.gridy = 2;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_OBJECT)),
							  gbcLabel);

		gbc.gridy = 2;
		textObjectName = new CollectableTextField();
		textObjectName.setEditable(false);
		textObjectName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textObjectName, gbc);

		balloon = new BalloonTip(textObjectName, Handler.AGTMOD_ATTRNAME_NTPERF_OBJECT); 
		
		// CounterName
		gbcLabel.gridy = 3;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_COUNTER)),
							  gbcLabel);

		gbc.gridy = 3;
		textCounterName = new CollectableTextField();
		textCounterName.setEditable(false);
		textCounterName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textCounterName, gbc);

		balloon = new BalloonTip(textCounterName, Handler.AGTMOD_ATTRNAME_NTPERF_COUNTER); 		

		// Instance
		gbcLabel.gridy = 4;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_INSTANCE)),
							  gbcLabel);

		gbc.gridy = 4;
		textInstance = new CollectableTextField();
		textInstance.setEditable(false);
		textInstance.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textInstance, gbc);

		balloon = new BalloonTip(textInstance, Handler.AGTMOD_ATTRNAME_NTPERF_INSTANCE); 		

		// Enabled
		gbcLabel.gridy = 5;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_STATUS)),
							  gbcLabel);

		gbc.gridy = 5;
		textEnabled = new CollectableTextField();
		textEnabled.setEditable(false);
		textEnabled.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textEnabled, gbc);

		balloon = new BalloonTip(textEnabled, Handler.AGTMOD_ATTRNAME_NTPERF_STATUS); 		

		// Count
		gbcLabel.gridy = 6;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_COUNT)),
							  gbcLabel);

		gbc.gridy = 6;
		textCount = new CollectableTextField();
		textCount.setEditable(false);
		textCount.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textCount, gbc);

		balloon = new BalloonTip(textCount, Handler.AGTMOD_ATTRNAME_NTPERF_COUNT); 		

		// Operation
		gbcLabel.gridy = 7;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_OPERATION)),
							  gbcLabel);

		gbc.gridy = 7;
		textOperation = new CollectableTextField();
		textOperation.setEditable(false);
		textOperation.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textOperation, gbc);

		balloon = new BalloonTip(textOperation, Handler.AGTMOD_ATTRNAME_NTPERF_OPERATION); 		

		// ThresholdValue
		gbcLabel.gridy = 8;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_THRESHOLD)),
							  gbcLabel);

		gbc.gridy = 8;
		textThresholdValue = new CollectableTextField();
		textThresholdValue.setEditable(false);
		textThresholdValue.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textThresholdValue, gbc);

		balloon = new BalloonTip(textThresholdValue, Handler.AGTMOD_ATTRNAME_NTPERF_THRESHOLD); 		

		// Operator
		gbcLabel.gridy = 9;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_OPERATOR)),
							  gbcLabel);

		gbc.gridy = 9;
		textOperator = new CollectableTextField();
		textOperator.setEditable(false);
		textOperator.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textOperator, gbc);

		balloon = new BalloonTip(textOperator, Handler.AGTMOD_ATTRNAME_NTPERF_OPERATOR); 		

		// Period
		gbcLabel.gridy = 10;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_PERIOD)),
							  gbcLabel);

		gbc.gridy = 10;
		textPeriod = new CollectableTextField();
		textPeriod.setEditable(false);
		textPeriod.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textPeriod, gbc);

		balloon = new BalloonTip(textPeriod, Handler.AGTMOD_ATTRNAME_NTPERF_PERIOD); 		

		// Frequency
		gbcLabel.gridy = 11;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_FREQUENCY)),
							  gbcLabel);

		gbc.gridy = 11;
		textFrequency = new CollectableTextField();
		textFrequency.setEditable(false);
		textFrequency.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textFrequency, gbc);

		balloon = new BalloonTip(textFrequency, Handler.AGTMOD_ATTRNAME_NTPERF_FREQUENCY); 		

		// Generate Event
		gbcLabel.gridy = 12;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_GENERATEEVENT)),
							  gbcLabel);

		gbc.gridy = 12;
		textGenerateEvent = new CollectableTextField();
		textGenerateEvent.setEditable(false);
		textGenerateEvent.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textGenerateEvent, gbc);

		balloon = new BalloonTip(textGenerateEvent, Handler.AGTMOD_ATTRNAME_NTPERF_GENERATEEVENT); 		
	}

	// Fills all GUI elements with the appropriate settings
	//
	protected void FillInformation()
	{
		// The request carries only the entry name, which picks the entry on the agent.
		Hashtable params = new Hashtable();
		params.put(Handler.AGTMOD_ATTRNAME_NTPERF_ENTRYNAME, strEntryName);

		// If the action fails, the dialog stays open with every field empty.
		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_NTPERF_GETCOUTERENTRY, params))
			return;

		// The reply is read from the proxy after the call, so it belongs to this request only if
		// nothing else used the proxy in between. A null vector also leaves the fields empty.
		Vector vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		if (vecParams != null)
		{
			// Only the first hashtable of the reply is used; any further ones are ignored.
			Hashtable ht = (Hashtable)vecParams.elementAt(0);
			textMonitObjectName.setText(ht.get(Handler.AGTMOD_ATTRNAME_NTPERF_MONITOBJNAME).toString());
			// Object, counter and status values are treated as locale keys and translated. The
			// monitored-object name, the instance and the count are shown as they are.
			textObjectName.setText(WidgetLocale.Lookup(ht.get(Handler.AGTMOD_ATTRNAME_NTPERF_OBJECT).toString()));
			textCounterName.setText(WidgetLocale.Lookup(ht.get(Handler.AGTMOD_ATTRNAME_NTPERF_COUNTER).toString()));
			textInstance.setText(ht.get(Handler.AGTMOD_ATTRNAME_NTPERF_INSTANCE).toString());
			textEnabled.setText(WidgetLocale.Lookup(ht.get(Handler.AGTMOD_ATTRNAME_NTPERF_STATUS).toString()));
			textCount.setText(ht.get(Handler.AGTMOD_ATTRNAME_NTPERF_COUNT).toString());

			// This starts empty, so an operation code that matches none of the three known
			// constants shows a blank field.
			String strOperation = new String();		
			// The attribute must be an Integer, or the cast fails. It is compared by value with
			// compareTo, so equal values match even when they are separate Integer objects.
			Integer iOperation = (Integer) ht.get(Handler.AGTMOD_ATTRNAME_NTPERF_OPERATION);

			if (iOperation.compareTo(Handler.AGTMOD_ATTRVALUE_NTPERF_OPERATION_VALUE) == 0)
				strOperation = new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_NTPERF_OPERATION_VALUE));
			else if (iOperation.compareTo(Handler.AGTMOD_ATTRVALUE_NTPERF_OPERATION_COUNT) == 0)
				strOperation = new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_NTPERF_OPERATION_COUNT));
			else if (iOperation.compareTo(Handler.AGTMOD_ATTRVALUE_NTPERF_OPERATION_AVERAGE) == 0)
				strOperation = new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_NTPERF_OPERATION_AVERAGE));
			textOperation.setText(strOperation);

			textThresholdValue.setText(ht.get(Handler.AGTMOD_ATTRNAME_NTPERF_THRESHOLD).toString());

			// As with the operation, a code that matches none of the five operator constants
			// leaves the field blank.
			String strOperator = new String();		
			Integer iOperator = (Integer) ht.get(Handler.AGTMOD_ATTRNAME_NTPERF_OPERATOR);

			if (iOperator.compareTo(Handler.AGTMOD_ATTRVALUE_NTPERF_OPERATOR_LESSTHAN) == 0)
				strOperator = new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_NTPERF_OPERATOR_LESSTHAN));
			else if (iOperator.compareTo(Handler.AGTMOD_ATTRVALUE_NTPERF_OPERATOR_LESSEQUALTHAN) == 0)
				strOperator = new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_NTPERF_OPERATOR_LESSEQUALTHAN));
			else if (iOperator.compareTo(Handler.AGTMOD_ATTRVALUE_NTPERF_OPERATOR_EQUAL) == 0)
				strOperator = new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_NTPERF_OPERATOR_EQUAL));
			else if (iOperator.compareTo(Handler.AGTMOD_ATTRVALUE_NTPERF_OPERATOR_GREATEREQUALTHAN) == 0)
				strOperator = new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_NTPERF_OPERATOR_GREATEREQUALTHAN));
			else if (iOperator.compareTo(Handler.AGTMOD_ATTRVALUE_NTPERF_OPERATOR_GREATERTHAN) == 0)
				strOperator = new String(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_NTPERF_OPERATOR_GREATERTHAN));
			textOperator.setText(strOperator);

			textFrequency.setText(ht.get(Handler.AGTMOD_ATTRNAME_NTPERF_FREQUENCY).toString());
			
			// Boolean.toString yields exactly "true" or "false", and that string is then looked up
			// as a locale key. For example, TRUE is shown as whatever the locale table holds for
			// "true".
			textGenerateEvent.setText(WidgetLocale.Lookup(((Boolean)ht.get(Handler.AGTMOD_ATTRNAME_NTPERF_GENERATEEVENT)).toString()));
			textPeriod.setText(ht.get(Handler.AGTMOD_ATTRNAME_NTPERF_PERIOD).toString());
		}
	}
    
	// OkClicked
	//
	 protected void OkClicked()
	 {
		 // Every field is read-only, so OK only closes the dialog and sends nothing to the agent.
		 CloseWindow();
	 }
    
	private ConsoleNodeServices	consoleServices;

	// Text fields
	private CollectableTextField textMonitObjectName;
	private CollectableTextField textObjectName;
	private CollectableTextField textCounterName;
	private CollectableTextField textInstance;
	private CollectableTextField textEnabled;
	private CollectableTextField textCount;
	private CollectableTextField textOperation;
	private CollectableTextField textThresholdValue;
	private CollectableTextField textOperator;
	private CollectableTextField textPeriod;
	private CollectableTextField textFrequency;
	private CollectableTextField textGenerateEvent;

	/**
	 * This is sent as the entry-name attribute to pick which counter entry the agent returns.
	 */
	private String				strEntryName;
	private AgentXmlProxy		clientAgent;
}
