/*
 * Shows a dialog for the Wake-on-LAN module settings. It either edits a live agent directly
 * through clientAgent or edits the stored parameters of a rollout object identified by iObjectId.
 * Initialize fetches the current values for whichever mode applies and builds a descriptor and a
 * parameter value only for each setting that came back. The base class then builds the widgets,
 * and Initialize looks them up by attribute name. OkClicked first validates the wakeners text. In
 * direct mode it then sends a typed value table to the agent; in stored mode it sends the
 * GetAttributes rows, but only when they differ from the snapshot taken at open time.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ACWakeOnLanSettingsPopup extends AutoDisplayPopup implements ActionListener 
{
	private ConsoleNodeServices consoleServices;

	private CollectableCheckBox checkboxLocal;
	private CollectableTextField textWakeners;
	private CollectableCheckBox checkboxAuto;
	private CollectableComboBox comboFallback;
	
	private AgentXmlProxy clientAgent;
	/**
	 * Rollout object id, set only by the stored-mode constructor and left null in direct mode.
	 */
	private Integer iObjectId;
	/**
	 * True when editing a live agent and false when editing stored rollout parameters; Initialize
	 * and OkClicked both branch on it to pick their fetch and save paths.
	 */
	private boolean fDirectAccess;
	
	public ACWakeOnLanSettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consolServices) {
		super(new Vector(), new Vector(), consolServices);
		this.clientAgent = clientAgent;
		this.consoleServices = consolServices;
		fDirectAccess = true;
		// Initialize must run after the mode flag and the proxy or id are assigned, because it
		// reads them to decide where to fetch values from.
		Initialize();
	}
	
	public ACWakeOnLanSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices) {
		super(new Vector(), new Vector(), consoleServices);
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		fDirectAccess = false;
		Initialize();
	}
	
	private void Initialize() {
		// Check on what is already present
		Vector vecVectorAttributes = new Vector();
		Hashtable hashParameters = new Hashtable();
	
		// CREATE large icon vector
		Vector vectorLARGEICON = new Vector();
		// Each descriptor is a vector of name, type constant, a Boolean flag and an Integer; the
		// Integers run 0 to 5 across the descriptors built here, and the fallback descriptor adds
		// a fifth element naming its enum.
		vectorLARGEICON.add("_DB_ATTR_LARGEICON_");
		vectorLARGEICON.add(new String(Handler.ATTRTYPE_STRING));
		vectorLARGEICON.add(new Boolean(true));
		vectorLARGEICON.add(new Integer(0));
		vecVectorAttributes.add(vectorLARGEICON);
		// The parameter table is keyed by the same names as the descriptors, so each descriptor
		// finds its value here.
		hashParameters.put("_DB_ATTR_LARGEICON_", "device/directaccess/wakeonlan_l.gif");
	
		// CREATE module name vector
		Vector vectorMisc = new Vector();
		vectorMisc.add("_MISC_WAKEONLAN_MODULE_");
		vectorMisc.add(new String(Handler.ATTRTYPE_STRING));
		vectorMisc.add(new Boolean(true));
		vectorMisc.add(new Integer(1));
		vecVectorAttributes.add(vectorMisc);
		hashParameters.put("_MISC_WAKEONLAN_MODULE_", "");
	
		Hashtable hashData = null;
		if (fDirectAccess) {
			Hashtable actionData = new Hashtable();
			// In direct mode the agent returns a vector whose first element is already a table
			// keyed by attribute name; if the action fails, hashData stays null.
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_WAKEONLAN_GETVALUES, actionData)) {
				Vector vecData = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				hashData = (Hashtable) vecData.elementAt(0);
			}
		} else {
			AgentXmlProxy sclProxy = GetConsole().GetAgentProxy();
			Hashtable actionData = new Hashtable();
			actionData.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			actionData.put(Handler.DB_PARAM_NAME, "WakeOnLan");
			// Stored mode returns one row per attribute, each holding an alias and a value. These
			// are flattened into one alias-to-value table, so both modes feed the same lookups
			// below.
			if (sclProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, actionData)) {
				Vector vecData = sclProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				hashData = new Hashtable();
				for (int cnt=0; cnt<vecData.size(); cnt++) {
					Hashtable hashAtt = (Hashtable)vecData.elementAt(cnt);
					// Hashtable rejects null keys and values, so a row lacking its alias or value
					// throws NullPointerException here.
					hashData.put(hashAtt.get(Handler.DB_PARAM_ATTRALIAS), hashAtt.get(Handler.DB_PARAM_VALUE));
				}
			}
		}

		// When neither fetch succeeded, the descriptors built above are dropped and the base class
		// keeps the empty vectors passed to its constructor.
		if (hashData != null) {
			// Method attribute
			Object objValue = hashData.get(Handler.AGTMOD_ATTRNAME_WAKEONLAN_LOCAL);
			// Each setting gets a descriptor only if the source returned it, and its value is
			// stored as a string via toString, for example a Boolean true becomes "true".
			if (objValue!=null) {
				Vector vec = new Vector();
				vec.add(Handler.AGTMOD_ATTRNAME_WAKEONLAN_LOCAL);
				vec.add(new String(Handler.ATTRTYPE_BOOL));
				vec.add(new Boolean(false));
				vec.add(new Integer(2));
				vecVectorAttributes.add(vec);
				hashParameters.put(Handler.AGTMOD_ATTRNAME_WAKEONLAN_LOCAL, objValue.toString());
			}
			objValue = hashData.get(Handler.AGTMOD_ATTRNAME_WAKEONLAN_WAKENERS);
			if (objValue!=null) {
				Vector vec = new Vector();
				vec.add(Handler.AGTMOD_ATTRNAME_WAKEONLAN_WAKENERS);
				vec.add(new String(Handler.ATTRTYPE_STRING));
				vec.add(new Boolean(false));
				vec.add(new Integer(3));
				vecVectorAttributes.add(vec);
				hashParameters.put(Handler.AGTMOD_ATTRNAME_WAKEONLAN_WAKENERS, objValue.toString());
			}
			objValue = hashData.get(Handler.AGTMOD_ATTRNAME_WAKEONLAN_AUTO);
			if (objValue!=null) {
				Vector vec = new Vector();
				vec.add(Handler.AGTMOD_ATTRNAME_WAKEONLAN_AUTO);
				vec.add(new String(Handler.ATTRTYPE_BOOL));
				vec.add(new Boolean(false));
				vec.add(new Integer(4));
				vecVectorAttributes.add(vec);
				hashParameters.put(Handler.AGTMOD_ATTRNAME_WAKEONLAN_AUTO, objValue.toString());
			}

			objValue = hashData.get(Handler.AGTMOD_ATTRNAME_WAKEONLAN_FALLBACK);
			if (objValue!=null) {
				Vector vec = new Vector();
				vec.add(Handler.AGTMOD_ATTRNAME_WAKEONLAN_FALLBACK);
				vec.add(new String(Handler.ATTRTYPE_ENUM));
				vec.add(new Boolean(false));
				vec.add(new Integer(5));
				vec.add(Handler.DB_PARAM_ENUM_WAKEONLAN_FALLBACK);
				vecVectorAttributes.add(vec);
				hashParameters.put(Handler.AGTMOD_ATTRNAME_WAKEONLAN_FALLBACK, objValue.toString());
			}

			// The parameters are wrapped in a one-element vector, giving a single row of values
			// for the base class.
			SetVectorAttrs(vecVectorAttributes);
			Vector vecVector0 = new Vector();
			vecVector0.add(hashParameters);
			SetVectorParams(vecVector0);
		}
		
		CreateAndPlaceObjects();

		// These casts must match the widget types the base class creates for bool, string and enum
		// attributes; later code null-checks each field before use.
		checkboxLocal = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_WAKEONLAN_LOCAL);
		textWakeners = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_WAKEONLAN_WAKENERS);
		checkboxAuto = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_WAKEONLAN_AUTO);
		comboFallback = (CollectableComboBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_WAKEONLAN_FALLBACK);
		
		pack(); // Needed to properly get the size below
		CenterWindow();
		
		// The snapshot is only taken in stored mode, which is also the only path in OkClicked that
		// reads vecInitialParams.
		if (fDirectAccess == false) {
			// Object table so we need to make sure the changes get stored
			// (which is done separately for direct agent access and stored
			// configurations)
			// And gather all the params as they are right now, to later
			// compare to see if changes were made
			vecInitialParams = GetAttributes();
		}
	}

	private boolean CheckParameters()
	{
		// With no wakeners field there is nothing to validate, so the check passes.
		if (textWakeners == null)
			return true;

		Pattern pattern = Pattern.compile("([-_.0-9a-zA-Z]+:[0-9]+)?(,[-_.0-9a-zA-Z]+:[0-9]+)*");
		Matcher matcher = pattern.matcher(textWakeners.getText());
		if (!matcher.matches()) {
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_MESSAGEBOX_WAKEONLAN_BADWAKENERSFORMAT_"), OptionPane.ERROR_MESSAGE);
			// Returning false makes OkClicked stop before anything is sent.
			return false;
		}

		return true;
	}
	
	/**
	 * A bad wakeners list keeps the dialog open. Direct mode sends every present value each time;
	 * stored mode sends only when something changed. A failed send is reported and the window
	 * stays open.
	 */
	@Override
	protected void OkClicked() {
		if(!CheckParameters())
			return;
		
		// Only the stored-mode branch uses this proxy; direct mode sends through clientAgent.
		AgentXmlProxy sclProxy = GetConsole().GetAgentProxy();
		
		if (fDirectAccess) {
			Hashtable actionData = new Hashtable();
			Hashtable hashValues = new Hashtable();
			
			// Direct mode sends typed values (Booleans, raw text), unlike the value rows
			// GetAttributes builds for stored mode.
			if (checkboxLocal != null)
				hashValues.put(Handler.AGTMOD_ATTRNAME_WAKEONLAN_LOCAL, new Boolean(checkboxLocal.isSelected()));
			
			if (textWakeners != null) 
				hashValues.put(Handler.AGTMOD_ATTRNAME_WAKEONLAN_WAKENERS, textWakeners.getText());			
				
			if (checkboxAuto != null)
				hashValues.put(Handler.AGTMOD_ATTRNAME_WAKEONLAN_AUTO, new Boolean(checkboxAuto.isSelected()));
			
			if (comboFallback != null) {
				// The combo shows localized labels, so the selected text is matched against the
				// lookup of each key to recover the key. Any text matching none of the first three
				// maps to DIRECTBROADCAST.
				String val = (String)comboFallback.getSelectedItem();		
				if (val.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_NONE))) {
					hashValues.put(Handler.AGTMOD_ATTRNAME_WAKEONLAN_FALLBACK, Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_NONE);
				} else if (val.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_UNICAST))) {
					hashValues.put(Handler.AGTMOD_ATTRNAME_WAKEONLAN_FALLBACK, Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_UNICAST);
				} else if (val.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_BROADCAST))) {
					hashValues.put(Handler.AGTMOD_ATTRNAME_WAKEONLAN_FALLBACK, Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_BROADCAST);
				} else {
					hashValues.put(Handler.AGTMOD_ATTRNAME_WAKEONLAN_FALLBACK, Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_DIRECTBROADCAST);
				}	
			}
			
			actionData.put(Handler.AGTMOD_PARAM_WAKEONLAN_VALUES, hashValues);

			// Send the action to the agent
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_WAKEONLAN_SETVALUES, actionData) || clientAgent.GetLatestResult() != 0) {
				System.out.println("*** FAILED !! ************************");
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		} else {
			Hashtable actionData = new Hashtable();
			actionData.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

			Vector vec = GetAttributes();
			// Vector.equals compares the rows element by element, so any edited value triggers a
			// save. When nothing changed, nothing is sent, but the dialog still refreshes and
			// closes.
			if (!vecInitialParams.equals(vec)) {
				actionData.put(Handler.DB_PARAM_VALUES, vec);
				actionData.put(Handler.DB_PARAM_MODULENAME, "WakeOnLan");
				
				// Send the action to the agent
				if (!sclProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, actionData)) {
					System.out.println("*** FAILED !! ************************");
					return;
				}
				if (sclProxy.GetLatestResult() != 0) {
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + sclProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// Refresh view so changes are noticed
		consoleServices.RefreshCurrentlySelectedPane();
		
		// Close the window
		CloseWindow();
		sclProxy = null;
	}
	
	/**
	 * Builds name/value rows for each present widget in the fixed order local, wakeners, auto,
	 * fallback. Because both the snapshot and the later comparison use it, this order must stay
	 * stable. The fallback value is mapped back from label to key as in OkClicked.
	 */
	private Vector GetAttributes() {
		Hashtable actionData = new Hashtable();		
		Vector vec = new Vector();
		if (checkboxLocal != null) {
			actionData = new Hashtable();
			actionData.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_WAKEONLAN_LOCAL);
			actionData.put(Handler.DB_PARAM_VALUE, checkboxLocal.GetValue());
			vec.add(actionData);
		}
		
		if (textWakeners != null) {
			actionData = new Hashtable();
			actionData.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_WAKEONLAN_WAKENERS);
			actionData.put(Handler.DB_PARAM_VALUE, textWakeners.getText());
			vec.add(actionData);
		}

		if (checkboxAuto != null) {
			actionData = new Hashtable();
			actionData.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_WAKEONLAN_AUTO);
			actionData.put(Handler.DB_PARAM_VALUE, checkboxAuto.GetValue());
			vec.add(actionData);
		}
		
		if (comboFallback != null) {
			actionData = new Hashtable();
			actionData.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_WAKEONLAN_FALLBACK);
			String val = (String)comboFallback.getSelectedItem();	
			if (val.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_NONE))) {
				actionData.put(Handler.DB_PARAM_VALUE, Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_NONE);
			} else if (val.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_UNICAST))) {
				actionData.put(Handler.DB_PARAM_VALUE, Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_UNICAST);
			} else if (val.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_BROADCAST))) {
				actionData.put(Handler.DB_PARAM_VALUE, Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_BROADCAST);
			} else {
				actionData.put(Handler.DB_PARAM_VALUE, Handler.AGTMOD_PARAM_WAKEONLAN_FALLBACK_DIRECTBROADCAST);
			}
			vec.add(actionData);
		}
		return vec;
	}
	
	/**
	 * Snapshot of GetAttributes taken when the stored-mode dialog opens.
	 */
	private Vector vecInitialParams = null;
}
