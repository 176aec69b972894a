/*
 * Shows a dialog for the web-service settings of the agent's HTTP protocol handler, working
 * through the console's agent proxy. CreateAndPlaceObjects fetches the current values and adds a
 * labeled widget only for each setting returned, at fixed grid rows under a module header.
 * OkClicked turns the present widgets back into a typed value table and sends it. The window
 * refreshes the pane and closes only when the send succeeds with a zero result.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DisplayTools;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTextField;

public class ACWebServicePopup  extends ModuleSettingsPopup {
	private ConsoleNodeServices consoleServices;
	private JTextField textHttpPort;
	private CollectableTextField textThreadCount;	
	private CollectableTextField textCertPath;
	private CollectableCheckBox checkEnable;

	public ACWebServicePopup(ConsoleNodeServices consoleServices) {
		super(consoleServices);
		this.consoleServices = consoleServices;
		Init();
	}
	
	@Override
	protected void CreateAndPlaceObjects() {
		// Check on what is already present
    	AgentXmlProxy sclAgentProxy = GetConsole().GetAgentProxy();
	    
	    // Object-specific code to create the field boxes on the GUI
		// and connect them to the vectors and parameters used in the base class 
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Value widgets go in column 1 with weight 0.7 and labels in column 0 with weight 0.3, so
		// extra width goes mostly to the value column.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(5,5,5,10);
	    gridBagConstraints.weightx = 0.7;
	    gridBagConstraints.gridx = 1; 
	    GridBagConstraints gridBagCstrLbls = new GridBagConstraints();
	    gridBagCstrLbls.fill = GridBagConstraints.HORIZONTAL;	    
	    gridBagCstrLbls.anchor = GridBagConstraints.NORTH;
	    gridBagCstrLbls.insets = new Insets(5,10,5,5);
	    gridBagCstrLbls.weightx = 0.3;
	    gridBagCstrLbls.gridx = 0; gridBagCstrLbls.gridy = 0;
	    // The module header spans both columns on row 0; gridwidth is reset to 1 afterwards so
	    // later labels take one column.
	    gridBagCstrLbls.gridwidth=2;
	    
	    CollectableLabel module = new CollectableLabel();
		module.setPreferredSize(new Dimension(100,50));
		module.setIconTextGap(4);
		module.setText(WidgetLocale.Lookup("_MISC_WEBSERVICE_MODULE_"));
		module.setIcon(IconTable.LoadImageIcon("device/directaccess/httpprotocolhandler_l.gif"));
		GetGeneralPanel().add(module,gridBagCstrLbls);
	    gridBagCstrLbls.gridwidth=1;
	    
		Hashtable actionParams = new Hashtable();
		Hashtable retVal = null;
		// If the action fails or returns no vector, no setting widgets are created and all four
		// fields stay null.
		if (sclAgentProxy.PerformAction(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_GETVALUES, actionParams)) 
		{
			Vector vec = sclAgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vec != null) {
				// Every returned table is checked for all four keys; rows are fixed per key, so a
				// key repeated in a later table adds another widget to the same cell and the field
				// keeps the last one.
				for (int i = 0; i < vec.size(); i++) {
					Hashtable hashVal = (Hashtable) vec.elementAt(i);
					Object objVal = hashVal.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_ENABLEWEBSERVICE);
					if (objVal != null) {
						gridBagCstrLbls.gridy = 1;	
						GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_ENABLEWEBSERVICE)), gridBagCstrLbls);
						gridBagConstraints.gridy = 1;
						// Enabled when the value is "true" or "yes" in any case, or exactly "1";
						// anything else, such as "on", leaves the box unchecked.
						boolean enabled = objVal.toString().toLowerCase().compareTo("true") == 0 ||
										objVal.toString().toLowerCase().compareTo("yes") == 0 ||
										objVal.toString().compareTo("1") == 0;		
						checkEnable = new CollectableCheckBox(enabled);
						GetGeneralPanel().add(checkEnable, gridBagConstraints);
						new BalloonTip(checkEnable, Handler.AGTMOD_ATTRNAME_HTTPPROTO_ENABLEWEBSERVICE);
					}
					
					objVal = hashVal.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICEPORT);
					if (objVal != null) {
						gridBagCstrLbls.gridy = 2;	
						GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICEPORT)), gridBagCstrLbls);
				        gridBagConstraints.gridy = 2;
				        textHttpPort = DisplayTools.CreateJTextFieldPort(GetConsole(),"1619");
				        // The fetched value replaces the text the field was created with.
				        textHttpPort.setText(objVal.toString());
						GetGeneralPanel().add(textHttpPort, gridBagConstraints);
						new BalloonTip(textHttpPort, Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICEPORT);
					}
							

					objVal = hashVal.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICETHREADCOUNT);
					if (objVal != null) {
						gridBagCstrLbls.gridy = 3;	
						GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICETHREADCOUNT)), gridBagCstrLbls);
						gridBagConstraints.gridy = 3;
						textThreadCount = new CollectableTextField();
						DocumentJTextFieldFilter docTHREAD = new DocumentJTextFieldFilter("[0-9]*");
						// The filtered document is installed before setText so the fetched value
						// is inserted through it.
						textThreadCount.setDocument(docTHREAD);
						textThreadCount.setText(objVal.toString());
						GetGeneralPanel().add(textThreadCount, gridBagConstraints);
						new BalloonTip(textThreadCount, Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICETHREADCOUNT);
					}

					objVal = hashVal.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICECERTPATH);
					if (objVal != null) {
						gridBagCstrLbls.gridy = 4;	
						GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICECERTPATH)), gridBagCstrLbls);
						gridBagConstraints.gridy = 4;
						textCertPath = new CollectableTextField();
						textCertPath.setText(objVal.toString());
						GetGeneralPanel().add(textCertPath, gridBagConstraints);
						new BalloonTip(textCertPath, Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICECERTPATH);
					}
					
				}
			}
		}
		// Get a list of all params that is related to this autodisplay object
		// Note that this also means that the GetAttributes() has to create a similar format of data
		// from the GUI that was created above
		vecInitialParams = GetAttributes();
		retVal = null; // no longer required
	}
	
	/**
	 * Rows come out in the order enable, cert path, thread count, port, which differs from the
	 * order the widgets were placed in.
	 */
	private Vector GetAttributes() {
		Hashtable actionData = new Hashtable();
		Vector vec = new Vector();
		if (checkEnable != null) {
			actionData = new Hashtable();
			actionData.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_HTTPPROTO_ENABLEWEBSERVICE);
			actionData.put(Handler.DB_PARAM_VALUE, checkEnable.GetValue());
			vec.add(actionData);
		}
		
		if (textCertPath!= null) {
			actionData = new Hashtable();
			actionData.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICECERTPATH);
			actionData.put(Handler.DB_PARAM_VALUE, textCertPath.GetValue());
			vec.add(actionData);
		}
		
		if (textThreadCount!= null) {
			actionData = new Hashtable();
			actionData.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICETHREADCOUNT);
			actionData.put(Handler.DB_PARAM_VALUE, textThreadCount.getText());
			vec.add(actionData);
		}
		
		if (textHttpPort != null) {
			actionData = new Hashtable();
			actionData.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICEPORT);
			actionData.put(Handler.DB_PARAM_VALUE, textHttpPort.getText());
			vec.add(actionData);
		}

		return vec;
	}
	
	@Override
	protected void OkClicked() {
    	AgentXmlProxy sclProxy = GetConsole().GetAgentProxy();
		Hashtable actionData = new Hashtable();
		Hashtable hashValues = new Hashtable();
		
		Integer iIndex = new Integer(0);
		Integer iCount = new Integer(0);

		if (textHttpPort!= null)
			hashValues.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICEPORT, new Integer(textHttpPort.getText()));		
		if (textThreadCount != null)
			hashValues.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICETHREADCOUNT, new Integer(textThreadCount.getText()));
		if (textCertPath != null)
			hashValues.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICECERTPATH, textCertPath.getText());
		if (checkEnable != null)
			hashValues.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_ENABLEWEBSERVICE, new Boolean(checkEnable.isSelected()));
		
		actionData.put(Handler.DB_PARAM_VALUES, hashValues);
		// A failed send is printed and the window stays open.
		if (!sclProxy.PerformAction(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_SETVALUES, actionData)) {
			System.out.println("*** FAILED !! ************************");
			return;
		}
		// A nonzero result shows the message looked up as "_ERRORCODE_<n>_" and keeps the window
		// open.
		if (sclProxy.GetLatestResult() != 0) {
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + sclProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
			return;
		}

		// tell this pane to refresh
		consoleServices.RefreshCurrentlySelectedPane();
    	
		// And close the window
		CloseWindow();
    	sclProxy  = null;		
	}
	
	private Vector vecInitialParams = null;
}
