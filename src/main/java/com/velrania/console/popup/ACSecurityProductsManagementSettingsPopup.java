/*
 * Builds and submits a settings dialog for the security products management agent module, in one
 * of two modes fixed at construction. In direct mode, current values come from and go back to a
 * given client agent. In rollout mode, values are read from and written to a rollout object
 * through the console's own agent proxy. CreateAndPlaceObjects adds a label and a widget for each
 * parameter it receives, each on a fixed grid row, and OkClicked sends the widget values back.
 * Widget fields stay null for parameters that never arrived, and every later step skips null
 * widgets. In rollout mode, GetAttributes takes a snapshot right after the widgets are built and
 * again on OK, and the write happens only when the two snapshots differ.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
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

/**
 * This is the client class for the security products management module
 */
public class ACSecurityProductsManagementSettingsPopup extends ModuleSettingsPopup
{
	/**
	 * Direct mode: reads and writes go straight through the given agent proxy, and iObjectId stays
	 * null.
	 */
	public ACSecurityProductsManagementSettingsPopup(AgentXmlProxy client, ConsoleNodeServices services)
	{
		super(services);
		clientAgent = client;
		consoleServices = services;
		
		// Both CreateAndPlaceObjects and OkClicked branch on this flag, so it is set before Init
		// runs.
		fDirectAccess = true;
		
		Init();
	}

	/**
	 * Rollout mode: iObjObjId identifies the rollout whose module parameters are edited, and
	 * clientAgent stays null, so only the rollout branches may run.
	 */
	public ACSecurityProductsManagementSettingsPopup(Integer iObjId, ConsoleNodeServices services)
	{
		super(services);
		iObjectId = iObjId;
		consoleServices = services;
		
		// With this false, both CreateAndPlaceObjects and OkClicked use the console agent proxy
		// and the rollout database actions.
		fDirectAccess = false;
		
		Init();
	}

	/**
	 * Fetches the module parameters in the current mode and adds one row per parameter found. Row
	 * numbers are fixed (1 data file, 2 upload on startup, 3 differential upload, 4 interval, 5
	 * gap, 6 antivirus, 7 firewall, 8 spyware, 9 browsers), so the layout order never depends on
	 * the order the values arrive in. If the fetch fails or returns no vector, only the caption is
	 * shown, and all widget fields stay null.
	 */
	protected void CreateAndPlaceObjects()
	{
		setPreferredSize(new Dimension(650, 475));

		// Only the rollout branch uses this proxy; the direct branch talks to clientAgent instead.
		AgentXmlProxy Agent = GetConsole().GetAgentProxy();
		// Value column constraints: column 1 takes all extra width through weightx 1.0. The object
		// is reused for every row, and only gridy changes; GridBagLayout copies constraints when a
		// component is added, so this reuse is safe.
		GridBagConstraints GridBag = new GridBagConstraints();
		GridBag.fill = GridBagConstraints.HORIZONTAL;
		GridBag.anchor = GridBagConstraints.NORTH;
		GridBag.insets = new Insets(5,5,5,10);
		GridBag.weightx = 1.0;
		GridBag.gridx = 1;

		// Label column constraints, reused the same way in column 0, with the left inset widened
		// to 10.
		GridBagConstraints GridBagLbl = new GridBagConstraints();
		GridBagLbl.fill = GridBagConstraints.HORIZONTAL;
		GridBagLbl.anchor = GridBagConstraints.NORTH;
		GridBagLbl.insets = new Insets(5,10,5,5);
		GridBagLbl.gridx = 0;
		GridBagLbl.gridy = 0;
		// The caption spans both columns on row 0; the width is set back to 1 after it is added,
		// so every later label stays in column 0.
		GridBagLbl.gridwidth = 2;
		
		CollectableLabel caption = new CollectableLabel();
		caption.setPreferredSize(new Dimension(100, 50));
		caption.setIconTextGap(4);
		caption.setText(WidgetLocale.Lookup("_MISC_SECURITYPRODUCTSMANAGEMENT_MODULE_"));
		caption.setIcon(IconTable.LoadImageIcon("inventory/securityproducts_l.png"));
		GetGeneralPanel().add(caption, GridBagLbl);
		GridBagLbl.gridwidth = 1;

		// In direct mode this table is sent with no keys; the rollout branch fills in the rollout
		// id and module name.
		Hashtable Params = new Hashtable();
		Vector vecParams = null;
		
		if (fDirectAccess)
		{
			// read the current values directly from the agent
			if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SECURITYPRODUCTSMANAGEMENT_GETVALUES, Params))
			{
				// The result is a vector of hashtables, and each one may hold any subset of the
				// parameter keys. If a key appears in more than one entry, another widget is added
				// at the same grid cell, and the field keeps only the latest one.
				vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(vecParams!=null)
				{
					for(int i=0;i<vecParams.size();i++)
					{
						// Each element is cast without a check, so an element that is not a
						// Hashtable throws ClassCastException.
						Hashtable one = (Hashtable)vecParams.elementAt(i);
	
						Object datafile = one.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DATAFILE);
						if (datafile != null)
						{
							// Row 1 is the data file; its tip key is a literal string, while the
							// other rows use the parameter constant.
							GridBagLbl.gridy = 1;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DATAFILE)),
								GridBagLbl
							);
							GridBag.gridy = 1;
	
							textTranslationFile = new CollectableTextField();
							textTranslationFile.setText(datafile.toString());
							GetGeneralPanel().add(textTranslationFile, GridBag);
							
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(textTranslationFile, "SecProdDataFile");
						}
						
						// the upload on startup checkbox
						Object uploadOnStartup = one.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADONSTARTUP);
						if (uploadOnStartup != null)
						{
							GridBagLbl.gridy = 2;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADONSTARTUP)),
								GridBagLbl
							);
							GridBag.gridy = 2;

							// A value counts as checked when it is "true" or "yes" in any case, or
							// exactly "1". For example, "YES" gives checked, while "on" or "0"
							// gives unchecked. The same rule repeats for every checkbox in both
							// modes.
							boolean fSelected = false;
							if ((uploadOnStartup.toString().toLowerCase().compareTo("true") == 0) || (uploadOnStartup.toString().toLowerCase().compareTo("yes") == 0) || (uploadOnStartup.toString().compareTo("1") == 0))
								fSelected = true;

							checkUploadOnStartup = new CollectableCheckBox(fSelected);
							GetGeneralPanel().add(checkUploadOnStartup, GridBag);
							
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(checkUploadOnStartup, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADONSTARTUP);
						}

						// differencial upload
						Object differencialUpload = one.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DIFFERENCIALUPLOAD);
						if (differencialUpload != null)
						{
							GridBagLbl.gridy = 3;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DIFFERENCIALUPLOAD)),
								GridBagLbl
							);
							GridBag.gridy = 3;

							boolean fSelected = false;
							// Same true/yes/1 rule as above, here for row 3.
							if ((differencialUpload.toString().toLowerCase().compareTo("true") == 0) || (differencialUpload.toString().toLowerCase().compareTo("yes") == 0) || (differencialUpload.toString().compareTo("1") == 0))
								fSelected = true;

							checkDifferencialUpload = new CollectableCheckBox(fSelected);
							GetGeneralPanel().add(checkDifferencialUpload, GridBag);
							
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(checkDifferencialUpload, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DIFFERENCIALUPLOAD);
						}

						// the upload interval text field
						Object uploadInterval = one.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADINTERVAL);
						if (uploadInterval != null)
						{
							GridBagLbl.gridy = 4;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADINTERVAL)),
								GridBagLbl
							);
							GridBag.gridy = 4;

							textUploadInterval = new CollectableTextField();
							// The field only accepts digits, which lets OkClicked parse its text
							// as an Integer. The document is installed before setText, so the
							// loaded value is also entered into the filtered document.
							DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadInterval.setDocument(filter);
							textUploadInterval.setText(uploadInterval.toString());
							GetGeneralPanel().add(textUploadInterval, GridBag);

							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(textUploadInterval, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADINTERVAL);
						}

						// the upload gap text field
						Object uploadGap = one.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADGAP);
						if (uploadGap != null)
						{
							GridBagLbl.gridy = 5;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADGAP)),
								GridBagLbl
							);
							GridBag.gridy = 5;

							textUploadGap = new CollectableTextField();
							// Same digits-only filter as the interval field.
							DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadGap.setDocument(filter);
							textUploadGap.setText(uploadGap.toString());
							GetGeneralPanel().add(textUploadGap, GridBag);

							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(textUploadGap, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADGAP);
						}

						// the antivirus products checkbox
						Object antivirusProducts = one.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_ANTIVIRUSPRODUCTS);
						if (antivirusProducts != null)
						{
							GridBagLbl.gridy = 6;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_ANTIVIRUSPRODUCTS)),
								GridBagLbl
							);
							GridBag.gridy = 6;

							boolean fSelected = false;
							// Same true/yes/1 rule, here for row 6.
							if ((antivirusProducts.toString().toLowerCase().compareTo("true") == 0) || (antivirusProducts.toString().toLowerCase().compareTo("yes") == 0) || (antivirusProducts.toString().compareTo("1") == 0))
								fSelected = true;

							checkAntivirusProducts = new CollectableCheckBox(fSelected);
							GetGeneralPanel().add(checkAntivirusProducts, GridBag);
							
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(checkAntivirusProducts, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_ANTIVIRUSPRODUCTS);
						}

						// the firewall products checkbox
						Object firewallProducts = one.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_FIREWALLPRODUCTS);
						if (firewallProducts != null)
						{
							GridBagLbl.gridy = 7;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_FIREWALLPRODUCTS)),
								GridBagLbl
							);
							GridBag.gridy = 7;

							boolean fSelected = false;
							// Same true/yes/1 rule, here for row 7.
							if ((firewallProducts.toString().toLowerCase().compareTo("true") == 0) || (firewallProducts.toString().toLowerCase().compareTo("yes") == 0) || (firewallProducts.toString().compareTo("1") == 0))
								fSelected = true;

							checkFirewallProducts = new CollectableCheckBox(fSelected);
							GetGeneralPanel().add(checkFirewallProducts, GridBag);
							
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(checkFirewallProducts, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_FIREWALLPRODUCTS);
						}

						// the spyware products checkbox
						Object spywareProducts = one.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_SPYWAREPRODUCTS);
						if (spywareProducts != null)
						{
							GridBagLbl.gridy = 8;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_SPYWAREPRODUCTS)),
								GridBagLbl
							);
							GridBag.gridy = 8;

							boolean fSelected = false;
							// Same true/yes/1 rule, here for row 8.
							if ((spywareProducts.toString().toLowerCase().compareTo("true") == 0) || (spywareProducts.toString().toLowerCase().compareTo("yes") == 0) || (spywareProducts.toString().compareTo("1") == 0))
								fSelected = true;

							checkSpywareProducts = new CollectableCheckBox(fSelected);
							GetGeneralPanel().add(checkSpywareProducts, GridBag);
							
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(checkSpywareProducts, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_SPYWAREPRODUCTS);
						}

						// the browser products checkbox
						Object browserProducts = one.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_BROWSERSPRODUCTS);
						if (browserProducts != null)
						{
							GridBagLbl.gridy = 9;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_BROWSERSPRODUCTS)),
								GridBagLbl
							);
							GridBag.gridy = 9;

							boolean fSelected = false;
							// Same true/yes/1 rule, here for row 9; the widget is stored in
							// checkBrowsersProducts.
							if ((browserProducts.toString().toLowerCase().compareTo("true") == 0) || (browserProducts.toString().toLowerCase().compareTo("yes") == 0) || (browserProducts.toString().compareTo("1") == 0))
								fSelected = true;

							checkBrowsersProducts = new CollectableCheckBox(fSelected);
							GetGeneralPanel().add(checkBrowsersProducts, GridBag);
							
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(checkBrowsersProducts, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_BROWSERSPRODUCTS);
						}
					}
				}
			}
		}
		else
		{
			// Rollout read: the rollout id plus the module name select which stored parameters
			// come back.
			Params.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			Params.put(Handler.DB_PARAM_NAME, "SecurityProductsManagement" );
			if(Agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS,Params))
			{
				//Create the table from what we were given.
				vecParams = Agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(vecParams!=null)
				{
					for(int i=0;i<vecParams.size();i++)
					{
						Hashtable one = (Hashtable)vecParams.elementAt(i);
	
						// Both the alias and the value are read with toString, so an entry that
						// lacks either one throws NullPointerException.
						String name = one.get(Handler.DB_PARAM_ATTRALIAS).toString();
	
						String value = one.get(Handler.DB_PARAM_VALUE).toString();
							
						// Exactly one branch of this else-if chain matches per entry, and an alias
						// that matches none is ignored.
						if (name.equals(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DATAFILE))
						{
							GridBagLbl.gridy = 1;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DATAFILE)),
								GridBagLbl
							);
							GridBag.gridy = 1;
	
							textTranslationFile = new CollectableTextField();
							textTranslationFile.setText(value);
							GetGeneralPanel().add(textTranslationFile, GridBag);
	
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(textTranslationFile, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DATAFILE);
						}
						else
						// the upload on startup checkbox
						if (name.equals(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADONSTARTUP))
						{
							GridBagLbl.gridy = 2;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADONSTARTUP)),
								GridBagLbl
							);
							GridBag.gridy = 2;
	
							boolean fSelected = false;
							// equalsIgnoreCase on "1" acts as an exact match, so this gives the
							// same result as the direct-mode test.
							if ((value.equalsIgnoreCase("true")) || (value.equalsIgnoreCase("yes")) || (value.equalsIgnoreCase("1")))
								fSelected = true;
	
							checkUploadOnStartup = new CollectableCheckBox(fSelected);
							GetGeneralPanel().add(checkUploadOnStartup, GridBag);
							
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(checkUploadOnStartup, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADONSTARTUP);
						}
						else
						// differencial upload
						if (name.equals(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DIFFERENCIALUPLOAD))
						{
							GridBagLbl.gridy = 3;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DIFFERENCIALUPLOAD)),
								GridBagLbl
							);
							GridBag.gridy = 3;
	
							boolean fSelected = false;
							if ((value.equalsIgnoreCase("true")) || (value.equalsIgnoreCase("yes")) || (value.equalsIgnoreCase("1")))
								fSelected = true;
	
							checkDifferencialUpload = new CollectableCheckBox(fSelected);
							GetGeneralPanel().add(checkDifferencialUpload, GridBag);
							
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(checkDifferencialUpload, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DIFFERENCIALUPLOAD);
						}
						else
						// the upload interval text field
						if (name.equals(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADINTERVAL))
						{
							GridBagLbl.gridy = 4;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADINTERVAL)),
								GridBagLbl
							);
							GridBag.gridy = 4;
	
							textUploadInterval = new CollectableTextField();
							DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadInterval.setDocument(filter);
							// The stored value goes through the digits-only document, just like
							// the interval in direct mode.
							textUploadInterval.setText(value);
							GetGeneralPanel().add(textUploadInterval, GridBag);
	
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(textUploadInterval, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADINTERVAL);
						}
						else
						// the upload gap text field
						if (name.equals(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADGAP))
						{
							GridBagLbl.gridy = 5;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADGAP)),
								GridBagLbl
							);
							GridBag.gridy = 5;
	
							textUploadGap = new CollectableTextField();
							DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadGap.setDocument(filter);
							textUploadGap.setText(value);
							GetGeneralPanel().add(textUploadGap, GridBag);
	
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(textUploadGap, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADGAP);
						}
						else
						// the antivirus products checkbox
						if (name.equals(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_ANTIVIRUSPRODUCTS))
						{
							GridBagLbl.gridy = 6;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_ANTIVIRUSPRODUCTS)),
								GridBagLbl
							);
							GridBag.gridy = 6;
	
							boolean fSelected = false;
							if ((value.equalsIgnoreCase("true")) || (value.equalsIgnoreCase("yes")) || (value.equalsIgnoreCase("1")))
								fSelected = true;
	
							checkAntivirusProducts = new CollectableCheckBox(fSelected);
							GetGeneralPanel().add(checkAntivirusProducts, GridBag);
							
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(checkAntivirusProducts, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_ANTIVIRUSPRODUCTS);
						}
						else
						// the firewall products checkbox
						if (name.equals(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_FIREWALLPRODUCTS))
						{
							GridBagLbl.gridy = 7;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_FIREWALLPRODUCTS)),
								GridBagLbl
							);
							GridBag.gridy = 7;
	
							boolean fSelected = false;
							if ((value.equalsIgnoreCase("true")) || (value.equalsIgnoreCase("yes")) || (value.equalsIgnoreCase("1")))
								fSelected = true;
	
							checkFirewallProducts = new CollectableCheckBox(fSelected);
							GetGeneralPanel().add(checkFirewallProducts, GridBag);
							
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(checkFirewallProducts, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_FIREWALLPRODUCTS);
						}
						else
						// the spyware products checkbox
						if (name.equals(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_SPYWAREPRODUCTS))
						{
							GridBagLbl.gridy = 8;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_SPYWAREPRODUCTS)),
								GridBagLbl
							);
							GridBag.gridy = 8;
	
							boolean fSelected = false;
							if ((value.equalsIgnoreCase("true")) || (value.equalsIgnoreCase("yes")) || (value.equalsIgnoreCase("1")))
								fSelected = true;
	
							checkSpywareProducts = new CollectableCheckBox(fSelected);
							GetGeneralPanel().add(checkSpywareProducts, GridBag);
							
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(checkSpywareProducts, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_SPYWAREPRODUCTS);
						}
						else
						// the browser products checkbox
						if (name.equals(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_BROWSERSPRODUCTS))
						{
							GridBagLbl.gridy = 9;
							GetGeneralPanel().add(
								new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_BROWSERSPRODUCTS)),
								GridBagLbl
							);
							GridBag.gridy = 9;
	
							boolean fSelected = false;
							if ((value.equalsIgnoreCase("true")) || (value.equalsIgnoreCase("yes")) || (value.equalsIgnoreCase("1")))
								fSelected = true;
	
							checkBrowsersProducts = new CollectableCheckBox(fSelected);
							GetGeneralPanel().add(checkBrowsersProducts, GridBag);
							
							// add balloon tip to this field
							new com.velrania.console.utils.BalloonTip(checkBrowsersProducts, Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_BROWSERSPRODUCTS);
						}
					}
				}
			}
			// Baseline taken after every widget exists. On OK, Vector.equals compares it element
			// by element with a fresh snapshot, and since GetAttributes always uses the same
			// order, the two match only when every value is unchanged.
			vecInitialParams = GetAttributes();
		}
		Params = null;
	}
	
	// The Ok button has been pressed
	protected void OkClicked()
	{
		// Fetched in both modes, but only the rollout branch uses it.
		AgentXmlProxy Agent = GetConsole().GetAgentProxy();
		if (fDirectAccess)
		{
			// Values are sent with types: the data file as a String, checkboxes as Boolean, and
			// the interval and gap as Integer.
			Hashtable Params = new Hashtable();
			Hashtable values = new Hashtable();
			if(textTranslationFile != null)
			values.put(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DATAFILE, (Object)textTranslationFile.getText());
	
			if(checkUploadOnStartup != null)
			values.put(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADONSTARTUP, (Object)(new Boolean(checkUploadOnStartup.isSelected())));

			if(checkDifferencialUpload != null)
			values.put(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DIFFERENCIALUPLOAD, (Object)(new Boolean(checkDifferencialUpload.isSelected())));

			// An empty field leaves its key out entirely rather than sending zero. The digits-only
			// filter keeps the Integer parse from failing on letters, but a number above the int
			// range, such as 3000000000, still throws NumberFormatException.
			if(textUploadInterval != null && textUploadInterval.getText().length() > 0)
			values.put(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADINTERVAL, (Object)(new Integer(textUploadInterval.getText())));

			if(textUploadGap != null && textUploadGap.getText().length() > 0)
			values.put(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADGAP, (Object)(new Integer(textUploadGap.getText())));

			if(checkAntivirusProducts != null)
			values.put(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_ANTIVIRUSPRODUCTS, (Object)(new Boolean(checkAntivirusProducts.isSelected())));

			if(checkFirewallProducts != null)
			values.put(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_FIREWALLPRODUCTS, (Object)(new Boolean(checkFirewallProducts.isSelected())));

			if(checkSpywareProducts != null)
			values.put(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_SPYWAREPRODUCTS, (Object)(new Boolean(checkSpywareProducts.isSelected())));

			if(checkBrowsersProducts != null)
			values.put(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_BROWSERSPRODUCTS, (Object)(new Boolean(checkBrowsersProducts.isSelected())));

			// The agent expects the values nested under a single values key, not spread across the
			// top-level table.
			Params.put(Handler.DB_PARAM_VALUES, (Object)values);
			// A failed write prints to standard output, is reported, and leaves the window open with
			// the edits.
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SECURITYPRODUCTSMANAGEMENT_SETVALUES,Params) || clientAgent.GetLatestResult() != 0)
			{
				System.out.println("*** FAILED !! ************************");
				// The message text is chosen by result code; for example, a result of 5 looks up
				// "_ERRORCODE_5_". The return skips the refresh and close below.
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			Params = null;
		}
		else
		{
			Hashtable Params = new Hashtable();
			// Rollout write: the target rollout id goes first, and the values and module name are
			// added only when something changed.
			Params.put(Handler.DB_PARAM_ROLLOUTID,iObjectId);

			// vecInitialParams is set only by the rollout branch of CreateAndPlaceObjects, so that
			// method must have run before OK is pressed.
			Vector vecResultParams = GetAttributes();
			// When nothing changed, no request is sent, and control goes straight to the refresh
			// and close below.
			if (!vecInitialParams.equals(vecResultParams))
			{
				// Unlike direct mode, the values go out as the name/value list from GetAttributes,
				// with checkbox values taken from GetValue and text fields taken as raw text.
				Params.put(Handler.DB_PARAM_VALUES, vecResultParams);
				Params.put(Handler.DB_PARAM_MODULENAME,"SecurityProductsManagement");
				// A transport failure only prints to standard output and returns, with no dialog,
				// so the window stays open with the edits.
				if(!Agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS,Params))
				{
					System.out.println( "*** FAILED !! ************************");
					return;
				}
				// The request went through, but the agent reported an error code, which is shown
				// the same way as in direct mode; the window then stays open.
				if(Agent.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + Agent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
			Params = null;
		}
		// Runs in both modes after a successful write, or when nothing needed writing.
		consoleServices.RefreshCurrentlySelectedPane();
		// The pane is refreshed before the window closes, so the console shows the values just
		// written.
		CloseWindow();
		Agent = null;
	}

	//////////////////////////////////////////////////////////////////////////
	// internal implementation
	//////////////////////////////////////////////////////////////////////////

	private Vector GetAttributes()   
	{                            
		// Builds one name/value hashtable per existing widget, in a fixed order that matches the
		// grid rows, so two snapshots taken over the same widgets line up element by element.
		// Unlike the direct-mode OK path, empty text fields are kept here as empty strings. This
		// Params table is never filled in or returned.
		Hashtable Params = new Hashtable();
		Vector atts = new Vector();

		if (textTranslationFile != null)
		{
			Hashtable param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,  Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DATAFILE);   
			param.put(Handler.DB_PARAM_VALUE, textTranslationFile.getText());        
			atts.add(param);
		}

		if (checkUploadOnStartup != null)
		{
			Hashtable param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,  Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADONSTARTUP);
			// Checkbox values come from the widget's own GetValue, so their format is whatever
			// that method produces, not a Boolean.
			param.put(Handler.DB_PARAM_VALUE, checkUploadOnStartup.GetValue());
			atts.add(param);
		}

		if (checkDifferencialUpload != null)
		{
			Hashtable param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,  Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DIFFERENCIALUPLOAD);
			param.put(Handler.DB_PARAM_VALUE, checkDifferencialUpload.GetValue());
			atts.add(param);
		}

		if (textUploadInterval != null)
		{
			Hashtable param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,  Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADINTERVAL); 
			// The interval and gap are kept as raw text here, with no parsing, so an empty field
			// cannot throw.
			param.put(Handler.DB_PARAM_VALUE, textUploadInterval.getText());        
			atts.add(param);
		}

		if (textUploadGap != null)
		{
			Hashtable param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,  Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADGAP); 
			param.put(Handler.DB_PARAM_VALUE, textUploadGap.getText());        
			atts.add(param);
		}

		if (checkAntivirusProducts != null)
		{
			Hashtable param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,  Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_ANTIVIRUSPRODUCTS); 
			param.put(Handler.DB_PARAM_VALUE, checkAntivirusProducts.GetValue());
			atts.add(param);
		}

		if (checkFirewallProducts != null)
		{
			Hashtable param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,  Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_FIREWALLPRODUCTS); 
			param.put(Handler.DB_PARAM_VALUE, checkFirewallProducts.GetValue());
			atts.add(param);
		}

		if (checkSpywareProducts != null)
		{
			Hashtable param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,  Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_SPYWAREPRODUCTS); 
			param.put(Handler.DB_PARAM_VALUE, checkSpywareProducts.GetValue());
			atts.add(param);
		}

		if (checkBrowsersProducts != null)
		{
			Hashtable param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,  Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_BROWSERSPRODUCTS); 
			param.put(Handler.DB_PARAM_VALUE, checkBrowsersProducts.GetValue());
			atts.add(param);
		}

		// The vector is empty when no parameter widgets were created, and two empty snapshots
		// compare equal.
		return atts;
	}    

	//////////////////////////////////////////////////////////////////////////
	// member vars
	//////////////////////////////////////////////////////////////////////////

	private ConsoleNodeServices consoleServices;

	// the translation file text field
	private CollectableTextField textTranslationFile;
	// the upload on startup checkbox
	private CollectableCheckBox checkUploadOnStartup;
	// differencial upload
	private CollectableCheckBox checkDifferencialUpload;
	// the upload interval text field
	private CollectableTextField textUploadInterval;
	// the upload gap text field
	private CollectableTextField textUploadGap;
	// the antivirus products checkbox
	private CollectableCheckBox checkAntivirusProducts;
	// the firewall products checkbox
	private CollectableCheckBox checkFirewallProducts;
	// the spyware products checkbox
	private CollectableCheckBox checkSpywareProducts;
	// the browsers products checkbox
	private CollectableCheckBox checkBrowsersProducts;
	// the client agent
	private AgentXmlProxy clientAgent;

	/**
	 * The rollout id used for both the read and the write in rollout mode; it is null in direct
	 * mode.
	 */
	private Integer iObjectId;
	/**
	 * Fixed by the constructor that was used, and never changed after.
	 */
	private boolean fDirectAccess;

	// the parameters as loaded, to detect changes on OK
	private Vector vecInitialParams = null;
}
