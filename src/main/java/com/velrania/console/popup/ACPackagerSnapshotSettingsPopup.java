/*
 * Builds and saves a settings popup for the packager snapshot module, with up to three fields:
 * package extension, retry limit and retry interval. In direct mode it reads and writes the values
 * through the client agent passed in. Otherwise it loads and stores them as rollout module
 * parameters for an object id through the console's agent proxy. CreateAndPlaceObjects creates
 * only the fields whose values came back, and leaves the others null. OkClicked and GetAttributes
 * both skip null fields. In rollout mode, a snapshot taken at build time lets OkClicked skip the
 * save when nothing changed.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

public class ACPackagerSnapshotSettingsPopup 
	extends ModuleSettingsPopup 
{
	// pieces from main window
	private ConsoleNodeServices consoleServices;
	
	// pieces for popup
	private CollectableTextField textPackageExtension;
	/**
	 * Both retry fields accept only digits, and each stays null when no value for it was loaded.
	 */
	private CollectableTextField textRetryMax, textRetryInterval;
	
	// used when the popup is called directly
	private AgentXmlProxy clientAgent;
	
	/**
	 * The rollout id sent with both the load and the save requests when fDirectAccess is false.
	 */
	private Integer iObjectId;
	/**
	 * Chooses the path in CreateAndPlaceObjects and OkClicked: true uses clientAgent, false uses
	 * the console proxy with iObjectId.
	 */
	private boolean fDirectAccess;

	// constructors
	public ACPackagerSnapshotSettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
	{ 
		// Direct mode: the values are read from and written to the given client agent, and
		// iObjectId stays null.
		super(consoleServices); 
		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		fDirectAccess = true;
		Init();
	}
	public ACPackagerSnapshotSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
	{ 
		// Rollout mode: clientAgent stays null, so only the console proxy is used with this id.
		super(consoleServices); 
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		fDirectAccess = false;
		Init();
	}

	// PROTECTED ------------------------------------------------------------
	protected void CreateAndPlaceObjects()
	{
		// Only the rollout branch uses this proxy; the direct branch goes through clientAgent.
		AgentXmlProxy cmdProxy = GetConsole().GetAgentProxy();

		// Text boxes sit in column 1 with weightx 1.0, so they take any extra width; gridy is set
		// for each row before the box is added.
		GridBagConstraints oConnTextBox = new GridBagConstraints();
		oConnTextBox.fill       = java.awt.GridBagConstraints.HORIZONTAL;
		oConnTextBox.anchor     = java.awt.GridBagConstraints.NORTH;
		oConnTextBox.insets     = new java.awt.Insets(5,5,5,10);
		oConnTextBox.weightx    = 1.0;
		oConnTextBox.gridx      = 1;

		// Labels go in column 0; the title label spans both columns in row 0.
		GridBagConstraints oConnLocalLabel = new GridBagConstraints();		
		oConnLocalLabel.fill       = java.awt.GridBagConstraints.HORIZONTAL;
		oConnLocalLabel.anchor     = java.awt.GridBagConstraints.NORTH;
		oConnLocalLabel.insets     = new java.awt.Insets(5,10,5,5);
		oConnLocalLabel.gridx      = 0;
		oConnLocalLabel.gridy      = 0;
		oConnLocalLabel.gridwidth  = 2;

		CollectableLabel lblTitle = new CollectableLabel();
		lblTitle.setPreferredSize(new Dimension(100, 50));
		lblTitle.setIconTextGap(4);
		lblTitle.setText(WidgetLocale.Lookup("_MISC_SNPPACKAGE_MODULE_"));
		lblTitle.setIcon(IconTable.LoadImageIcon("device/packager/package_msi_l.gif"));
		GetGeneralPanel().add(lblTitle, oConnLocalLabel);
		// The same constraints object is reused for later labels. GridBagLayout copies the
		// constraints when a component is added, so changing gridwidth and gridy afterwards does
		// not move components already placed.
		oConnLocalLabel.gridwidth  = 1;

		
		Hashtable <String, Object> hshParams;
		Vector vecVals;
		
		AgentXmlProxy proxy = cmdProxy;
		
		Object objRetVal = null;
		Object objVal;

    if(fDirectAccess)
    {
    	hshParams = new Hashtable <String, Object> ();
    		    	
    	// The get action takes no parameters and returns a vector of hashtables keyed by attribute
    	// name; any entry may hold any of the three attributes.
    	if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETVALUES, hshParams))
    	{
    		vecVals = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    		
    		if(vecVals != null)
    		{
    			for(int i=0; i < vecVals.size(); i++)
    			{
    				@SuppressWarnings("unchecked")
						Hashtable <String, Object> hshVals = (Hashtable <String, Object>) vecVals.elementAt(i);
    				
    				// should be PackageExtension in here
    				objVal = hshVals.get(Handler.AGTMOD_ATTRNAME_SNP_PACKAGEEXTENSION);
    				// Each attribute has a fixed row (extension 1, retry limit 2, retry interval
    				// 3), so the layout does not depend on the order the values arrive in.
    				if(objVal != null)
    				{
    					oConnLocalLabel.gridy = 1;
    		      GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_SNP_PACKAGEEXTENSION)), oConnLocalLabel);

    		      oConnTextBox.gridy = 1;      
    	      
              textPackageExtension = new CollectableTextField();
              textPackageExtension.setText(objVal.toString());
              GetGeneralPanel().add(textPackageExtension, oConnTextBox);
              BalloonTip oBalloonTip = new BalloonTip(textPackageExtension, Handler.AGTMOD_ATTRNAME_SNP_PACKAGEEXTENSION);
    				}

    				// should be RetryLimit in here
    				objVal = hshVals.get(Handler.AGTMOD_ATTRNAME_SNP_RETRYLIMIT);
    				if(objVal != null)
    				{
    					oConnLocalLabel.gridy = 2;
    		      GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_SNP_RETRYLIMIT)), oConnLocalLabel);

    		      oConnTextBox.gridy = 2;      
    	      
              textRetryMax = new CollectableTextField();
              // The digit-only document still allows an empty field, which is why OkClicked
              // catches NumberFormatException when parsing.
              DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter("[0-9]*");
              textRetryMax.setDocument(docFilter);
              textRetryMax.setText(objVal.toString());
              GetGeneralPanel().add(textRetryMax, oConnTextBox);
              BalloonTip oBalloonTip = new BalloonTip(textRetryMax, Handler.AGTMOD_ATTRNAME_SNP_RETRYLIMIT);
    				}

    				// should be RetryInterval in here
    				objVal = hshVals.get(Handler.AGTMOD_ATTRNAME_SNP_RETRYINTERVAL);
    				if(objVal != null)
    				{
    					oConnLocalLabel.gridy = 3;
    		      GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_SNP_RETRYINTERVAL)), oConnLocalLabel);

    		      oConnTextBox.gridy = 3;      
    	      
              textRetryInterval = new CollectableTextField();
              DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter("[0-9]*");
              textRetryInterval.setDocument(docFilter);
              textRetryInterval.setText(objVal.toString());
              GetGeneralPanel().add(textRetryInterval, oConnTextBox);
              BalloonTip oBalloonTip = new BalloonTip(textRetryInterval, Handler.AGTMOD_ATTRNAME_SNP_RETRYINTERVAL);
    				}    				
    			}
    		}
    	}
    }
    else
    {      
	    hshParams = new Hashtable <String, Object> ();
      // The request names both the rollout and the module, so only this module's parameters come
      // back.
      hshParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
      hshParams.put(Handler.DB_PARAM_NAME, "PackagerSnapshot");

      if(proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hshParams))
      {
      	vecVals = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    		
      	if(vecVals != null)
      	{
      		String strValue, strAlias;
    			for(int i=0; i < vecVals.size(); i++)
    			{
    				@SuppressWarnings("unchecked")
						Hashtable <String, Object> hshVals = (Hashtable <String, Object>) vecVals.elementAt(i);
    				
    				// Each returned entry must carry both an alias and a value, because toString
    				// on a missing key throws NullPointerException here.
    				strAlias = (hshVals.get(Handler.DB_PARAM_ATTRALIAS)).toString();
    				strValue = (hshVals.get(Handler.DB_PARAM_VALUE)).toString();	
    				
    				// Aliases that match none of the three attributes are ignored, and no field is
    				// created for them.
    				if(strAlias.equals(Handler.AGTMOD_ATTRNAME_SNP_PACKAGEEXTENSION))
    				{
    					oConnLocalLabel.gridy = 1;
    		      GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_SNP_PACKAGEEXTENSION)), oConnLocalLabel);

    		      oConnTextBox.gridy = 1;      
    	      
              textPackageExtension = new CollectableTextField();
              textPackageExtension.setText(strValue);
              GetGeneralPanel().add(textPackageExtension, oConnTextBox);
              BalloonTip oBalloonTip = new BalloonTip(textPackageExtension, Handler.AGTMOD_ATTRNAME_SNP_PACKAGEEXTENSION);
    				}
    				else if(strAlias.equals(Handler.AGTMOD_ATTRNAME_SNP_RETRYLIMIT))
    				{
    					oConnLocalLabel.gridy = 2;
    		      GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_SNP_RETRYLIMIT)), oConnLocalLabel);

    		      oConnTextBox.gridy = 2;      
    		      
              textRetryMax = new CollectableTextField();
              DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter("[0-9]*");
              textRetryMax.setDocument(docFilter);
              textRetryMax.setText(strValue);
              GetGeneralPanel().add(textRetryMax, oConnTextBox);
              BalloonTip oBalloonTip = new BalloonTip(textRetryMax, Handler.AGTMOD_ATTRNAME_SNP_RETRYLIMIT);
    				}
    				else if(strAlias.equals(Handler.AGTMOD_ATTRNAME_SNP_RETRYINTERVAL))
    				{
    					oConnLocalLabel.gridy = 3;
    		      GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_SNP_RETRYINTERVAL)), oConnLocalLabel);

    		      oConnTextBox.gridy = 3;      
    		      
              textRetryInterval = new CollectableTextField();
              DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter("[0-9]*");
              textRetryInterval.setDocument(docFilter);
              textRetryInterval.setText(strValue);
              GetGeneralPanel().add(textRetryInterval, oConnTextBox);
              BalloonTip oBalloonTip = new BalloonTip(textRetryInterval, Handler.AGTMOD_ATTRNAME_SNP_RETRYINTERVAL);
    				}
    			}	
      	}
    	}
    	
    	// Snapshot of the field texts right after they are filled in. OkClicked compares it with
    	// the current texts to skip saving when nothing changed. It stays null in direct mode,
    	// where it is never read.
    	vecInitialParams = GetAttributes();
    }
    
    objRetVal = null;
    hshParams = null;
    vecVals = null;
    objVal = null;    
	} 
	
	protected void OkClicked()
	{
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		
		if(fDirectAccess)
		{
	    Hashtable <String, Object> hshParams, hshVals;
	    
	    hshParams = new Hashtable <String, Object> ();
	    hshVals = new Hashtable <String, Object> ();
	    
      // Fields that were never created are left out, so only the attributes that were loaded are
      // sent back.
      if(textPackageExtension != null)
      	hshVals.put(Handler.AGTMOD_ATTRNAME_SNP_PACKAGEEXTENSION, textPackageExtension.getText());
      
      // The retry fields must hold at least one digit and fit in an int. new Integer("") or an
      // overlong number throws NumberFormatException, which is shown as a value not valid.
      try
      {
      if(textRetryMax != null)
      	hshVals.put(Handler.AGTMOD_ATTRNAME_SNP_RETRYLIMIT, new Integer(textRetryMax.getText()));
      
      if(textRetryInterval != null)
      	hshVals.put(Handler.AGTMOD_ATTRNAME_SNP_RETRYINTERVAL, new Integer(textRetryInterval.getText()));
      }
      catch(NumberFormatException nfe)
      {
        // keep the window open so the value can be corrected
        OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
        return;
      }
      
      // Direct mode sends one hashtable of attribute name to value; rollout mode instead sends a
      // vector of name/value tables.
      hshParams.put(Handler.DB_PARAM_VALUES, hshVals);

	    // Fails when the call itself fails or when the agent reports a nonzero result. The message
	    // key is built from the code, for example result 5 looks up "_ERRORCODE_5_". The window
	    // stays open.
	    if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SETVALUES, hshParams) || clientAgent.GetLatestResult() != 0)
	    {
	      System.out.println("*** FAILED !! ************************");
	      OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
	      return;
	    }
		}
		else
		{
      Hashtable <String, Object> hshParams = new Hashtable <String, Object> ();
      hshParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
      
      // Vector.equals compares the entries in order with Hashtable.equals. It matches the snapshot
      // only when the same fields exist with identical text, for example "3" edited to "03" counts
      // as a change.
      Vector vecModifiedParams = GetAttributes();      

      // only send the parameters when they were changed
      if(vecInitialParams.equals(vecModifiedParams))
      {
      }            
      else
      {
        // The retry values go out as the raw field text, with no Integer parsing as in direct
        // mode, so an empty field is sent as is.
        hshParams.put(Handler.DB_PARAM_VALUES, vecModifiedParams);
        hshParams.put(Handler.DB_PARAM_MODULENAME, "PackagerSnapshot");
        
        // A failed call is only printed to standard output, with no dialog, and the window stays
        // open.
        if(!proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hshParams))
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
    
    // Refresh the select pane
    consoleServices.RefreshCurrentlySelectedPane();
    // Reached after success or no change. A failed save is shown and the window stays open.
    CloseWindow();
	}
	
	/**
	 * Collects the current field texts as name/value hashtables in a fixed order: extension, retry
	 * limit, retry interval. Null fields are skipped. For example, if only the retry limit was
	 * loaded and reads "3", the result is one entry with name RETRYLIMIT and value "3". An empty
	 * vector comes back when no field was loaded.
	 */
	private Vector GetAttributes()
	{
    Hashtable <String, Object> hshAttrs = new Hashtable <String, Object> ();
    Vector <Object> vecParams = new Vector <Object> ();
    
    if(textPackageExtension != null)
    {
	    hshAttrs = new Hashtable <String, Object> ();
			hshAttrs.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_SNP_PACKAGEEXTENSION);
			hshAttrs.put(Handler.DB_PARAM_VALUE, textPackageExtension.getText());
		  vecParams.add(hshAttrs);      	
    }

    if(textRetryMax != null)
    {
	    hshAttrs = new Hashtable <String, Object> ();
			hshAttrs.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_SNP_RETRYLIMIT);
			hshAttrs.put(Handler.DB_PARAM_VALUE, textRetryMax.getText());
		  vecParams.add(hshAttrs);      	
    }

    if(textRetryInterval != null)
    {
	    hshAttrs = new Hashtable <String, Object> ();
			hshAttrs.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_SNP_RETRYINTERVAL);
			hshAttrs.put(Handler.DB_PARAM_VALUE, textRetryInterval.getText());
		  vecParams.add(hshAttrs);      	
    }
          
    return vecParams;
	}

	/**
	 * Button handling is passed on unchanged to ModuleSettingsPopup.
	 */
	public void actionPerformed(ActionEvent e) { super.actionPerformed(e); }  
	// PRIVATE --------------------------------------------------------------
	private Vector vecInitialParams = null;
}
