/*
 * Shows and saves the ApplicationMonitor agent module settings in one of two modes. In direct mode
 * it reads and writes through the agent proxy it is given. In rollout mode it reads and writes
 * module parameters for a rollout id through the console's agent proxy. Initialize turns whatever
 * values come back into attribute descriptors and a default-value table, and the base class builds
 * its elements from these. The controls are then found by name, and for rollout mode their values
 * are recorded as a snapshot. OkClicked validates the numeric fields and sends typed values in
 * direct mode, or name/value rows in rollout mode only when they differ from the snapshot.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
* ACApplicationMonitorSettingsPopup shows the main properties for ApplicationMonitor agent
*/
public class ACApplicationMonitorSettingsPopup extends AutoDisplayPopup implements ActionListener {

	/*
	 * Handle to the console services, used by various routines in the class
	 * to communicate with other objects.
	 */
	private ConsoleNodeServices consoleServices;

	// GUI Components

	private CollectableTextField textCheckInterval;
	/**
	 * These controls are looked up by attribute name after the base class builds its elements;
	 * each stays null when no value was returned for its attribute.
	 */
	private CollectableCheckBox  checkboxStopIfDetected;
	private CollectableCheckBox checkboxShowStoppedApp;
	private CollectableTextField textFileName;
	private CollectableTextArea textMessage;
	private CollectableTextField textCreateEventDelay;
	/**
	 * Set only by the direct-mode constructor; it stays null in rollout mode.
	 */
	private AgentXmlProxy clientAgent;
	
	/*
	 * fDirectAccess - means that we work directly with the agent rather then using database job for it
	 */
	private Integer iObjectId;
	/**
	 * Fixed by whichever constructor runs, and read by Initialize and OkClicked to choose the
	 * request path; iObjectId is set only when this is false.
	 */
	private boolean fDirectAccess;
	
	public ACApplicationMonitorSettingsPopup(AgentXmlProxy clientAgent,
											 ConsoleNodeServices consoleServices)
	{
		// Attributes and parameters start as null; Initialize supplies them later through
		// SetVectorAttrs and SetVectorParams.
		super(null, null, consoleServices);
		
		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;

		// Must be set before Initialize, which branches on it.
		fDirectAccess = true;		
		Initialize();
	}

	public ACApplicationMonitorSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices) {
		
		// Uses the same null start as the other constructor; here the values come from the rollout
		// module parameters instead of the agent.
		super(null, null, consoleServices);
		
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;

		fDirectAccess = false;
		Initialize(); 
	}
		
	private void  Initialize()
	{
		// Each descriptor holds a name, an attribute type, a Boolean flag (true only for the icon
		// and title entries) and an Integer position from 0 to 7. tblDefaultParam maps each name
		// to its initial string value.
		Vector vAllAttributes = new Vector();
		Hashtable tblDefaultParam = new Hashtable();
		
		// Large Icon
		Vector vecAttr1 = new Vector();
		vecAttr1.add("_DB_ATTR_LARGEICON_");
		vecAttr1.add(new String(Handler.ATTRTYPE_STRING));
		vecAttr1.add(new Boolean(true));
		vecAttr1.add(new Integer(0));
		vAllAttributes.add(vecAttr1);
		tblDefaultParam.put("_DB_ATTR_LARGEICON_", "application/apps_l.gif");
		
		//ApplicationMonitor title, only to show it in window
		Vector vecAttr3 = new Vector();
		vecAttr3.add("_MISC_APPLICATIONS_MODULE_");
		vecAttr3.add(new String(Handler.ATTRTYPE_STRING));
		vecAttr3.add(new Boolean(true));
		vecAttr3.add(new Integer(1));
		vAllAttributes.add(vecAttr3);
		tblDefaultParam.put("_MISC_APPLICATIONS_MODULE_", "");
		
		// If params stays null, the attribute and value setters below are skipped, so even the
		// icon and title entries are never handed to the base class.
		Hashtable params = null;
		if ( fDirectAccess )
		{
			Hashtable inparams = new Hashtable();
			// A successful direct call must return a non-empty values vector, because its first
			// row is used as the settings table.
			if ( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_APPLICATIONMONITOR_GETVALUES, inparams) )
			{
				Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				params = (Hashtable)vParams.elementAt(0);
			}
		}
		else
		{
			// Get handle to agent proxy
			AgentXmlProxy proxy = this.GetConsole().GetAgentProxy();
	
			// Set up parameters
			Hashtable inparams = new Hashtable();
			// Rollout mode identifies the module by rollout id and the fixed module name.
			inparams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			inparams.put(Handler.DB_PARAM_NAME, "ApplicationMonitor");
	
			if ( proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, inparams) )
			{
				// Get Agent Module Parameters
				Vector vecParams = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	
				params = new Hashtable();
				// Each returned row is flattened into an alias-to-value entry. For example, a row
				// with the check-interval alias and value "30" becomes params[check-interval] =
				// "30".
				for ( int i = 0 ; i < vecParams.size() ; i++ )
				{
					Hashtable ht = (Hashtable)vecParams.elementAt(i);
					params.put(ht.get(Handler.DB_PARAM_ATTRALIAS), ht.get(Handler.DB_PARAM_VALUE));
				}
			}
		}
	
		if ( params != null )
		{
			// Prints the whole settings table to standard output.
			System.out.println("values   " + params);
			
			// A setting becomes an element only when the source holds a value for it, and that
			// value is stored as a string default.
			Object oValue = params.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CHECKINTERVAL);
			if ( oValue != null )
			{
				Vector vecAttr = new Vector();
				vecAttr.add(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CHECKINTERVAL);
				vecAttr.add(new String(Handler.ATTRTYPE_INTEGER));
				vecAttr.add(new Boolean(false));
				vecAttr.add(new Integer(2));
				vAllAttributes.add(vecAttr);			
				tblDefaultParam.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CHECKINTERVAL, oValue.toString());
			}
			
			oValue = params.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_STOPIFDETECTED);
			if ( oValue != null )
			{
				Vector vecAttr = new Vector();
				vecAttr.add(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_STOPIFDETECTED);
				vecAttr.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttr.add(new Boolean(false));
				vecAttr.add(new Integer(3));
				vAllAttributes.add(vecAttr);			
				tblDefaultParam.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_STOPIFDETECTED,oValue.toString());
			}
	
			oValue = params.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_SHOWSTOPPEDAPPLICATIONSPOPUP);
			if ( oValue != null )
			{
				Vector vecAttr = new Vector();
				vecAttr.add(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_SHOWSTOPPEDAPPLICATIONSPOPUP);
				vecAttr.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttr.add(new Boolean(false));
				vecAttr.add(new Integer(4));
				vAllAttributes.add(vecAttr);			
				tblDefaultParam.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_SHOWSTOPPEDAPPLICATIONSPOPUP, oValue.toString());
			}
		
			oValue = params.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_FILENAME);
			if ( oValue != null )
			{
				Vector vecAttr = new Vector();
				vecAttr.add(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_FILENAME);
				vecAttr.add(new String(Handler.ATTRTYPE_STRING));
				vecAttr.add(new Boolean(false));
				vecAttr.add(new Integer(5));
				vAllAttributes.add(vecAttr);			
				tblDefaultParam.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_FILENAME, oValue.toString());
			}
	
			oValue = params.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_MESSAGE);
			if ( oValue != null )
			{
				Vector vecAttr = new Vector();
				vecAttr.add(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_MESSAGE);
				// The TEXT type is the one the message lookup later expects as a
				// CollectableScrollTextArea.
				vecAttr.add(new String(Handler.ATTRTYPE_TEXT));
				vecAttr.add(new Boolean(false));
				vecAttr.add(new Integer(6));
				vAllAttributes.add(vecAttr);			
				tblDefaultParam.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_MESSAGE, oValue.toString());
			}
			
			oValue = params.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CREATEEVENTDELAY);
			if ( oValue != null )
			{
				Vector vecAttr = new Vector();
				vecAttr.add(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CREATEEVENTDELAY);
				vecAttr.add(new String(Handler.ATTRTYPE_INTEGER));
				vecAttr.add(new Boolean(false));
				vecAttr.add(new Integer(7));
				vAllAttributes.add(vecAttr);			
				tblDefaultParam.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CREATEEVENTDELAY, oValue.toString());
			}
			
			// The descriptors and a single-row values vector must be set before
			// CreateAndPlaceObjects, which builds the elements from them.
			SetVectorAttrs(vAllAttributes);
	
			Vector vValues = new Vector();
			vValues.add(tblDefaultParam);
			SetVectorParams(vValues);
	
		}	
	
	
		// Elements whose attribute was missing from the source are not created, and their fields
		// stay null.
		CreateAndPlaceObjects();
		// The casts require the base class to build a CollectableTextField for INTEGER and STRING
		// attributes, and a CollectableCheckBox for BOOL attributes.
		textCheckInterval = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CHECKINTERVAL);
		checkboxStopIfDetected = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_STOPIFDETECTED);
		textFileName = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_FILENAME);
		CollectableScrollTextArea scrollMessage = (CollectableScrollTextArea)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_MESSAGE);
		// The editable text area is taken from inside its scroll wrapper, or left null when there
		// is no message element.
		textMessage = scrollMessage != null ? scrollMessage.GetTextArea() : null;
		textCreateEventDelay = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CREATEEVENTDELAY);
		checkboxShowStoppedApp = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_SHOWSTOPPEDAPPLICATIONSPOPUP);
		// The listener is wired only when all three controls exist.
		if ( checkboxShowStoppedApp != null && textFileName != null && textMessage != null )
		{
		checkboxShowStoppedApp.addActionListener(
				new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						// The file name and message fields are enabled only while the checkbox is
						// ticked, and this follows each click.
						textFileName.setEnabled(checkboxShowStoppedApp.isSelected());
						textMessage.setEnabled(checkboxShowStoppedApp.isSelected());
					}
				}
		);
		// The listener fires only on later clicks, so this call makes the initial enabled state
		// match the loaded checkbox value.
		textFileName.setEnabled(checkboxShowStoppedApp.isSelected());
		textMessage.setEnabled(checkboxShowStoppedApp.isSelected());
		}
		
		pack();
		CenterWindow();
		// In rollout mode the loaded values are recorded as a snapshot, which OkClicked compares
		// against to skip unchanged saves.
		if ( !fDirectAccess )
			vecInitialParams = GetAttributes();
	}

	//*************************************************************************
	// OK Clicked
	//*************************************************************************
	/*
	 * If the user selects "Ok", then this routine will run the appropriate
	 * action command to save the settings and close the dialog.
	 */
	@Override
	protected void OkClicked() {
		// Direct mode sends typed values (Integer, Boolean) nested under one parameter. Rollout
		// mode sends name/value string rows, and only when something changed. A value that is not a
		// number is reported; after a failed save the window stays open.
		try
		{
			// The values are parsed only to validate them, and the results are discarded. Empty
			// text also fails, which shows an error and keeps the window open.
			if ( textCheckInterval != null )
				Integer.parseInt(textCheckInterval.getText());
			if ( textCreateEventDelay != null )
				Integer.parseInt(textCreateEventDelay.getText());
		}
		catch ( NumberFormatException e )
		{
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
			return;
		}

		Hashtable	params = null;

		// Fetched in both modes but used only on the rollout path.
		AgentXmlProxy proxy = this.GetConsole().GetAgentProxy();

		if ( fDirectAccess )
		{
			// In direct mode the typed values are nested in one table under the VALUES parameter.
			params = new Hashtable();
			Hashtable inparams = new Hashtable();
			
			if ( textCheckInterval != null )
			{
				 // The text was checked to be numeric at the start of OkClicked.
				 inparams.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CHECKINTERVAL,
						 new Integer(textCheckInterval.getText()));
			}
			
			if ( checkboxStopIfDetected != null )
			{
				inparams.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_STOPIFDETECTED,
					new Boolean(checkboxStopIfDetected.isSelected()));
			}
			
			if ( checkboxShowStoppedApp != null )
			{
				inparams.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_SHOWSTOPPEDAPPLICATIONSPOPUP,
					new Boolean(checkboxShowStoppedApp.isSelected()));
			}
			
			if ( textFileName != null )
			{
				inparams.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_FILENAME,
					textFileName.getText());
			}
			
			if ( textMessage != null )
			{
				inparams.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_MESSAGE,
					textMessage.getText());
			}
			
			if ( textCreateEventDelay != null )
			{
				inparams.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CREATEEVENTDELAY,
					new Integer(textCreateEventDelay.getText()));
			}
			
			params.put(Handler.AGTMOD_PARAM_APPLICATIONMONITOR_VALUES,inparams);
			// A call fails here when the action fails or the result code is non-zero. The message
			// key is built from the code; for example, result 5 looks up "_ERRORCODE_5_".
			if ( !clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_APPLICATIONMONITOR_SETVALUES, params) || clientAgent.GetLatestResult() != 0 )
			{
				System.out.println("*** FAILED !! ************************" );
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			params = new Hashtable();
			params.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			
			// GetAttributes builds the rows in a fixed order, so Vector.equals compares them
			// position by position, and each Hashtable row is compared by content.
			Vector p = GetAttributes();
			
			// When nothing changed, no request is sent, and the window still refreshes and closes.
			if ( !vecInitialParams.equals(p))
			{
				params.put(Handler.DB_PARAM_VALUES, p);
				params.put(Handler.DB_PARAM_MODULENAME, "ApplicationMonitor");
				// A failed call reports only to standard output, and the window stays open.
				if ( !proxy.PerformAction( Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, params) )
				{
					System.out.println("*** FAILED !! ************************ " );
					return;
				}
				// A non-zero result code is shown through the same error-code message lookup as in
				// direct mode.
				if ( proxy.GetLatestResult() != 0 )
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + proxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// Runs when the save succeeded or was skipped.
		consoleServices.RefreshCurrentlySelectedPane();

		// Reached only after a successful or skipped save.
		CloseWindow();
		params = null;
	}	

	/**
	 * Builds one name/value row per existing control, always in the same order. Integer fields are
	 * normalized, so a typed "030" becomes "30" and compares equal to a loaded "30".
	 */
	private Vector GetAttributes()
	{
		Hashtable row = new Hashtable();
		Vector	vParams = new Vector();

		if ( textCheckInterval != null )
		{
			row = new Hashtable();
			row.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CHECKINTERVAL);
			// Throws NumberFormatException on text that is not a number. OkClicked checks this
			// first, and in rollout mode Initialize relies on the loaded value being numeric.
			row.put(Handler.DB_PARAM_VALUE, new Integer(textCheckInterval.getText()).toString());
			vParams.add(row);
		}
		
		if ( checkboxStopIfDetected != null )
		{
			row = new Hashtable();
			row.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_STOPIFDETECTED);
			row.put(Handler.DB_PARAM_VALUE,checkboxStopIfDetected.GetValue());
			vParams.add(row);
		}
		
		if ( checkboxShowStoppedApp != null )
		{
			row = new Hashtable();
			row.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_SHOWSTOPPEDAPPLICATIONSPOPUP);
			row.put(Handler.DB_PARAM_VALUE,checkboxShowStoppedApp.GetValue());
			vParams.add(row);
		}
		
		if ( textFileName != null )
		{
			row = new Hashtable();
			row.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_FILENAME);
			row.put(Handler.DB_PARAM_VALUE,textFileName.getText());
			vParams.add(row);
		}
		
		if ( textMessage != null )
		{
			row = new Hashtable();
			row.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_MESSAGE);
			row.put(Handler.DB_PARAM_VALUE,textMessage.getText());
			vParams.add(row);
		}
		
		if ( textCreateEventDelay != null )
		{
			row = new Hashtable();
			row.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CREATEEVENTDELAY);
			row.put(Handler.DB_PARAM_VALUE, new Integer(textCreateEventDelay.getText()).toString());
			vParams.add(row);
		}
		return vParams;
	}
	
	/**
	 * Assigned only in rollout mode, and read only by OkClicked's rollout path.
	 */
	private Vector vecInitialParams = null;
}
