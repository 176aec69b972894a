package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The ACUpdatePopup class is used to display a popup to edit the update URL parameter used during the upgrade of the agent.
 *
 */
public class ACUpdatePopup extends ModuleSettingsPopup
{
	//===========================================================================
	//		CLASS MEMBERS														=
	//===========================================================================
	private ConsoleNodeServices	consoleServices;

	/**
	 * Null when the agent did not report this parameter; OkClicked sends only the fields that
	 * exist.
	 */
	private AutoDisplayPopup.CollectableTextField	textUpdateURL;
	private AutoDisplayPopup.CollectableTextField	textUpdateFrequency;
	private AutoDisplayPopup.CollectableTextField	textUpdateRetryCount;
	private AutoDisplayPopup.CollectableTextField	textUpdateRetryTimeout;

	private	AgentXmlProxy		clientAgent;
	/**
	 * Used only when fDirectAccess is false; clientAgent is used only when it is true.
	 */
	private	Integer				iObjectId;
	private	boolean				fDirectAccess;
	/**
	 * Text last put in the URL field, with the password masked. OkClicked sends the URL only when
	 * the field differs from it, so pressing OK unchanged never rewrites the URL.
	 */
	private	String				strPreviousURL;
	

	//===========================================================================
	//		CLASS PUBLIC METHODS												=
	//===========================================================================

	public ACUpdatePopup
	(
		AgentXmlProxy			clientAgent,
		ConsoleNodeServices		consoleServices
	)
	{
		// Both constructors set the fields before Init(), so anything it runs sees the access mode
		// and target already set.
		super(consoleServices);		

		this.clientAgent		= clientAgent;
		this.consoleServices	= consoleServices;

		fDirectAccess	= true;

		Init();
	}

	//===========================================================================
	public ACUpdatePopup
	(
		Integer				iObjectId,
		ConsoleNodeServices	consoleServices
	)
	{
		super(consoleServices);
		
		this.iObjectId			= iObjectId;
		this.consoleServices	= consoleServices;

		fDirectAccess	= false;

		Init();
	}


	//===========================================================================
	//		CLASS PRIVATE METHODS												=
	//===========================================================================

	protected void CreateAndPlaceObjects()
	{
		// Only the central branch uses this proxy; direct access goes through clientAgent.
		AgentXmlProxy	proxy;


		// grab a reference to the agent
		proxy	= consoleServices.GetAgentProxy();

		// Position the text components correctly
		GridBagConstraints constraintsField	= new GridBagConstraints();
		// Fields sit in column 1 and take all extra width (weightx 1.0). Labels sit in column 0.
		// The wider outer insets, 10 on the field's right and the label's left, frame the grid.
		constraintsField.fill					= GridBagConstraints.HORIZONTAL; 
		constraintsField.anchor				= GridBagConstraints.NORTH; 
		constraintsField.insets				= new Insets(5,5,5,10);
		constraintsField.weightx				= 1.0;
		constraintsField.gridx					= 1;
		
		GridBagConstraints constraintsLabel	= new GridBagConstraints();
		constraintsLabel.fill					= GridBagConstraints.HORIZONTAL; 
		constraintsLabel.anchor				= GridBagConstraints.NORTH; 
		constraintsLabel.insets				= new Insets(5,10,5,5);
		constraintsLabel.gridx					= 0;
		constraintsLabel.gridy					= 0;
		// The title spans both columns on row 0. Each parameter then gets a fixed row from 1 to 4,
		// so a missing parameter leaves its row empty without shifting the others.
		constraintsLabel.gridwidth				= 2;
		
		// Title bar
		AutoDisplayPopup.CollectableLabel	labelTitle	= new AutoDisplayPopup.CollectableLabel();
		labelTitle.setPreferredSize(new Dimension(100,50));
		labelTitle.setIconTextGap(4);
		labelTitle.setText(WidgetLocale.Lookup("_MISC_UPDATE_"));
		labelTitle.setIcon(IconTable.LoadImageIcon("device/directaccess/update_l.gif"));
		GetGeneralPanel().add(labelTitle, constraintsLabel);
		
		// reset the gridwidth for the components to be placed
		constraintsLabel.gridwidth = 1;


		// retrieve the update URL parameter 
		Hashtable	params	= new Hashtable();
		// Stays null if the action fails. Then no field is created and OK sends an empty set of
		// values.
		Vector		vec		= null;
		if (fDirectAccess)
		{
			// Direct access
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETUPGRADEPARAMETERS, params))
			{
				// Get values
				vec	= clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			}
		}
		else
		{
			// Central access
			params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUT);
			// In central mode the values are the attributes of the rollout object, not the live
			// agent.
			params.put(Handler.DB_PARAM_OBJECTID, iObjectId);
			if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params))
			{
				// Get values
				vec	= proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			}
		}

		// did we retrieve it successfully ?
		if (vec != null)
		{
			// find the parameter
			for (int multiCount = 0; multiCount < vec.size(); ++multiCount)
			{
				// grab values
				Hashtable hash	= (Hashtable)vec.elementAt(multiCount);

				// find matching entries
				Object	value;

				////////////////////////////////////////////////////////////////
				// Update URL
				value	= hash.get(Handler.AGTMOD_PARAM_AGENT_UPGRADEURL);
				// Every entry in vec is checked for every key. A key found in more than one entry
				// adds another label and field on the same row, and the member keeps the last one.
				if (value != null)
				{
					// label
					constraintsLabel.gridy	= 1;
					GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_UPGRADEURL)), constraintsLabel);
						
					// text field
					constraintsField.gridy		= 1;
					textUpdateURL	= new AutoDisplayPopup.CollectableTextField();					
					String strMask1	= new String();
					String strMask2	= null;
					try
					{
						// we have a copy of the URL.  We could compare here then to avoid additional update
						strPreviousURL	= value.toString();
						
						// Mask the password only
						// we also need to change all spaces to a designated pattern.  The reason
						// for this is that we need to keep the space in the password, which the
						// URI parser does not accept
						String	strURL	= value.toString().replace(" ", "%20");
						// Each space becomes "%20" so the URI parser accepts the string. For
						// example, "a b" becomes "a%20b", and the replace below turns "%20" back
						// into "a b", while plus signs are kept as they are.
						URI		u		= new URI(strURL);
						strMask1	= u.getUserInfo();
						strMask2	= strMask1;
						if (strMask1 != null)
						{
							// Keeps the user name and colon and hides the rest. "admin:secret"
							// becomes "admin:*****". Without a colon, indexOf is -1, so the whole
							// user info becomes "*****".
							strMask2	= strMask1.substring(0, strMask1.indexOf(":")+1) + "*****";
						}
						
						// Create a new URI with the mask
						u	= new URI(u.getScheme(), strMask2, u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getFragment());

						// we also need to replace all of the substitution strings with a real space.
						// For more information, also read the comment in the OkClicked() method
						strMask1	= u.toString().replace("%20", " ");
						
						// keep the masked copy for comparison
						strPreviousURL	= strMask1;
					}
					// catch any errors
					catch (URISyntaxException e)
					{
						// On a parse failure the field shows empty and strPreviousURL keeps the
						// raw value.
						System.out.println("** URISyntaxException.");
						strMask1	= "";
					}
					textUpdateURL.setText(strMask1);
					GetGeneralPanel().add(textUpdateURL, constraintsField);
					
					// tool tip
					new BalloonTip(textUpdateURL, Handler.AGTMOD_PARAM_AGENT_UPGRADEURL);
				}

				////////////////////////////////////////////////////////////////
				// update frequency
				value	= hash.get(Handler.AGTMOD_PARAM_AGENT_UPGRADEFREQUENCY);
				if (value != null)
				{
					// label
					constraintsLabel.gridy	= 2;
					GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_UPGRADEFREQUENCY)), constraintsLabel);
						
					// text field
					constraintsField.gridy				= 2;
					textUpdateFrequency	= new AutoDisplayPopup.CollectableTextField();					

					// filter out non-numeric chars
					DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
					// The filter accepts digits only, so the text holds no sign or separator when
					// it reaches new Integer in OkClicked.
					textUpdateFrequency.setDocument(filter);
					
					// assign value
					textUpdateFrequency.setText(value.toString());
					GetGeneralPanel().add(textUpdateFrequency, constraintsField);
					
					// tool tip
					new BalloonTip(textUpdateFrequency, Handler.AGTMOD_PARAM_AGENT_UPGRADEFREQUENCY);
				}

				////////////////////////////////////////////////////////////////
				// update retryCount 
				value	= hash.get(Handler.AGTMOD_PARAM_AGENT_UPGRADERETRYCOUNT);
				if (value != null)
				{
					// label
					constraintsLabel.gridy	= 3;
					GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_UPGRADERETRYCOUNT)), constraintsLabel);
						
					// text field
					constraintsField.gridy				= 3;
					textUpdateRetryCount	= new AutoDisplayPopup.CollectableTextField();					

					// filter out non-numeric chars
					DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
					textUpdateRetryCount.setDocument(filter);
					
					// assign value
					textUpdateRetryCount.setText(value.toString());
					GetGeneralPanel().add(textUpdateRetryCount, constraintsField);
					
					// tool tip
					new BalloonTip(textUpdateRetryCount, Handler.AGTMOD_PARAM_AGENT_UPGRADERETRYCOUNT);
				}


				////////////////////////////////////////////////////////////////
				// update retryTimeout  
				value	= hash.get(Handler.AGTMOD_PARAM_AGENT_UPGRADERETRYTIMEOUT);
				if (value != null)
				{
					// label
					constraintsLabel.gridy	= 4;
					GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_UPGRADERETRYTIMEOUT)), constraintsLabel);
						
					// text field
					constraintsField.gridy				= 4;
					textUpdateRetryTimeout	= new AutoDisplayPopup.CollectableTextField();					

					// filter out non-numeric chars
					DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
					textUpdateRetryTimeout.setDocument(filter);
					
					// assign value
					textUpdateRetryTimeout.setText(value.toString());
					GetGeneralPanel().add(textUpdateRetryTimeout, constraintsField);
					
					// tool tip
					new BalloonTip(textUpdateRetryTimeout, Handler.AGTMOD_PARAM_AGENT_UPGRADERETRYTIMEOUT);
				}
			}
		} // if (vec != null)

		// add the panel
		GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);

		// all installed		
		params	= null;
	}


	//===========================================================================
	protected void OkClicked()
	{
		// Holds only a changed URL and the numeric fields that were shown. Keys absent here are
		// not sent.
		Hashtable	params 	= new Hashtable();
		Hashtable	values 	= new Hashtable();

		// 	UPDATE URL
		if (textUpdateURL != null)
		{
			// did the URL actually change ?
			// since the password with spaces is different from the cleartext one, it would
			// trigger an update every time when opening and pushing ok with the substituted notation. So this
			// entry is split from the 'if' statement just above and checked against the previous string copy
			if (!strPreviousURL.equals(textUpdateURL.getText()))
			{
				// yes.  Parse it and check it 
				String	strMask1	= new String();
				String	strMask2	= null;
				try
				{
					// This is the text as typed, compared and parsed without the "%20" substitution
					// used when loading.
					URI		u		= new URI(textUpdateURL.getText());
					strMask1	= u.getUserInfo();
					strMask2	= strMask1;
					if (strMask1 != null)
					{
						strMask2	= strMask1.substring(0, strMask1.indexOf(":")+1) + "*****";
					}
										
					// Determine if the URL is valid
					if ((u.getScheme() == null) || (u.getHost() == null) || (u.getPort() == 0))
					{
						OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_UPDATE_URLBADFORMAT_"), JOptionPane.ERROR_MESSAGE);
						// Returning here also skips the numeric fields, so nothing at all is
						// saved.
						return;
					}
					
					// Build the updated URL
					u	= new URI(u.getScheme(), strMask1, u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getFragment());
					
					// store
					values.put(Handler.AGTMOD_PARAM_AGENT_UPGRADEURL, u.toString());
				}
				catch (URISyntaxException e)
				{
					System.out.println("** URISyntaxException.");
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_UPDATE_URLBADFORMAT_"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// A number that is empty or too large for an int is refused and the window stays open.
		try
		{
		// 	FREQUENCY
		if (textUpdateFrequency != null)
		{
			// store
			values.put(Handler.AGTMOD_PARAM_AGENT_UPGRADEFREQUENCY, new Integer(textUpdateFrequency.getText()));
		}

		// 	RETRY COUNT 
		if (textUpdateRetryCount != null)
		{
			// store
			values.put(Handler.AGTMOD_PARAM_AGENT_UPGRADERETRYCOUNT, new Integer(textUpdateRetryCount.getText()));
		}

		// 	RETRY TIMEOUT
		if (textUpdateRetryTimeout != null)
		{
			// store
			values.put(Handler.AGTMOD_PARAM_AGENT_UPGRADERETRYTIMEOUT, new Integer(textUpdateRetryTimeout.getText()));
		}
		}
		catch (NumberFormatException e)
		{
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Direct Access 
		if (fDirectAccess)
		{
			// assign values
			params.put(Handler.DB_PARAM_VALUES, values);
			
			// Set attributes
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_SETUPGRADEPARAMETERS, params) || clientAgent.GetLatestResult() != 0)
			{
				// A failure is logged and shown, and the window stays open.
				System.out.println("*** FAILED !! ************************");
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), JOptionPane.ERROR_MESSAGE);
				return;
			}			
		}
		// Central Access
		else
		{
			// set the attributes
			int iRetVal	= ObjectTools.SetAttributes(iObjectId, Handler.OBJECTTYPE_ROLLOUT, values, consoleServices);
			// Any nonzero return code counts as a failure and is logged with its value; the window
			// stays open (the console's proxy shows the errors of its popup list).
			if (iRetVal != 0)
			{
				System.out.println("*** FAILED !! ************************ " + iRetVal);
				return;
			}
		}

		// update the parent
		consoleServices.RefreshCurrentlySelectedPane();
		CloseWindow();
	}
}
