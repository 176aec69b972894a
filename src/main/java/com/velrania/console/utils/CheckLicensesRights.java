/*
 * Answers whether licensed features are available, and caches a Boolean per feature in
 * hashLicenses. SetProxy installs the proxy and seeds the list of known features. RefreshLicenses
 * sends that whole list in one request and fills the cache. CheckLicense queries one uncached
 * feature at a time. Overall validity follows the device-count feature. CheckLicenseCount uses the
 * services object stored by an earlier CheckLicense call to show a warning panel.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class CheckLicensesRights 
{
	private static AgentXmlProxy agentLicenseProxy;
	private static Hashtable hashLicenses = new Hashtable();
	/**
	 * Sent whole by RefreshLicenses. SetProxy appends the known features each time it runs, and
	 * CheckLicenseRight appends each feature it resolves.
	 */
	private static Vector vecAvailableLicenses = new Vector();
	/**
	 * Mirrors the device-count license and stays false until a refresh reads that feature.
	 */
	private static boolean fValidity=false;
	// Check Feature License
	private static boolean CheckLicenseRight(String feature)
	{
		// Cached false answers are returned without a new query.
		if(hashLicenses.containsKey(feature))
		{
			return ((Boolean)hashLicenses.get(feature)).booleanValue();
		}
		else
		{
			boolean result = false;
			
			Hashtable hashParams = new Hashtable();
			hashParams.put(Handler.DB_PARAM_LICENSE_FEATURENAME, feature);
				// Check against DB
			if (agentLicenseProxy.PerformAction(Handler.DB_ACTNAME_EXPIRY_DATE_LICENSE_CHECK, hashParams))
			{				
				if (agentLicenseProxy.GetLatestResult() == 0)
				{
					Vector vecResult = agentLicenseProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
					result = ((Boolean)vecResult.elementAt(0)).booleanValue();					
					hashLicenses.put(feature, (Boolean)vecResult.elementAt(0));
					// Adding the feature here makes later RefreshLicenses calls include it.
					vecAvailableLicenses.add(feature);
				}
			}
			
			return result;
		}
	}
	
	public static boolean GetLicensesValidityFromDb()
	{
		
		// A cached device-count entry counts as a finished lookup. It can come from
		// RefreshLicenses or from a direct CheckLicenseRight call.
		if(hashLicenses.containsKey(Handler.DB_LICENSEFEATURE_DEVICECOUNT))
		{
			return fValidity;
		}
		else
		{
			RefreshLicenses();
		}
		
		return fValidity;
	}
	
	public static boolean CheckLicense(ConsoleNodeServices p_consoleServices, String feature)
	{
		if (consoleServices == null)
		{
			consoleServices = p_consoleServices;
		}
		return CheckLicenseRight(feature);		

	}
	
	/**
	 * Must be called before any license check. Each call appends the full list again.
	 */
	public static void SetProxy(AgentXmlProxy agentProxy)
	{		
		agentLicenseProxy = agentProxy;
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_DEVICECOUNT);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_DISTRIBUTION);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_DIRECTACCESS);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_REMOTECONTROL);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_INVENTORY);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_TOPOLOGY);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_MULTICAST);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_RESOURCEMONITOR);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_OBJECTMONITORING);		
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_SCANNERCOUNT);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_TASKMANAGEMENT);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_COMPLIANCERULE);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_OSDEPLOYMENT);		
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_GREENIT);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_DEVICEMANAGEMENT);		
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_VULNERABILITYMGMTUPDATE);		
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_PATCHMGMTPREMIUMUPDATE);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_SWCATALOG);
		vecAvailableLicenses.add(Handler.DB_LICENSEFEATURE_SWCATALOGUPDATE);
	}
	
	@SuppressWarnings("unchecked")
	public static void RefreshLicenses()
	{
	
			Hashtable hshLicInfo=new Hashtable();
			hshLicInfo.put(Handler.DB_PARAM_LICENSE_FEATURENAME,vecAvailableLicenses);
			if (agentLicenseProxy.PerformAction(Handler.DB_ACTNAME_GETAVAILABLELICENSES, hshLicInfo))
			{
				// Validity is reset only after the request itself succeeds. A failed request keeps
				// the previous value.
				fValidity=false;
				if (agentLicenseProxy.GetLatestResult() == 0)
				{
					Vector vecLic = agentLicenseProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
					if(vecLic != null && vecLic.size() != 0)
					{
						// The answer is a single table at element 0 that maps each feature name to
						// a Boolean.
						Hashtable htLicResults = (Hashtable)vecLic.elementAt(0);
						if(htLicResults != null)
						{
							for (int i=0;i<vecAvailableLicenses.size();i++)
							{
								String feature=(String)vecAvailableLicenses.elementAt(i);
								if(htLicResults.containsKey(feature))
								{
									hashLicenses.put(feature, (Boolean)htLicResults.get(feature));
									if(feature.equals(Handler.DB_LICENSEFEATURE_DEVICECOUNT))
										fValidity=((Boolean)hashLicenses.get(Handler.DB_LICENSEFEATURE_DEVICECOUNT)).booleanValue();	
								}
								else
									hashLicenses.put(feature, false);
							}
						}
					}
				}
				
			}
	}

	
	public static void CheckLicenseCount(Hashtable licenseData)
	{
		
		// Status must be present, since it is compared with the valid status below. A valid
		// license returns without showing anything.
		String licFeatureName = (String)licenseData.get(Handler.DB_ATTRNAME_LICENSE_FEATURENAME);
		Integer licCount = (Integer)licenseData.get(Handler.DB_ATTRNAME_LICENSE_COUNT);
		Integer licUsedCount = (Integer)licenseData.get(Handler.DB_PARAM_LICENSE_USEDCOUNT);
		String status = (String)licenseData.get(Handler.DB_ATTRNAME_LICENSE_STATUS);
		String expiry = DateTools.FormatScanAs((String)licenseData.get(Handler.DB_ATTRNAME_LICENSE_EXPIRY), consoleServices);
		if(!status.equals(Handler.DB_LICENSESTATUS_VALID))
		{
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints gbc  = new GridBagConstraints();
			
			gbc.gridy = 0;
			gbc.gridx = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 5, 5);
			gbc.weightx = 1.0;
			JTextArea txt = new JTextArea();
			txt.setLineWrap(true);
			txt.setWrapStyleWord(true);
			txt.setText(WidgetLocale.Lookup("_FOLLWINGLICENCESEXPIRED_"+licFeatureName));
			txt.setBackground(null);
			txt.setEditable(false);
			panel.add(txt, gbc);
			
			gbc.gridy++;
			panel.add(new JLabel(WidgetLocale.Lookup("_CONTACTLICENCESEXPIRED_")), gbc);
			gbc.gridy++;
			// For example, 12 used of 50 with an expiry gives "<name> (12/50, <expiry>)". An empty
			// expiry leaves out the comma part.
			String msg = WidgetLocale.Lookup(licFeatureName)+" (" + licUsedCount + "/"+ licCount;
			if(expiry.length() != 0)
			{
				msg +=  ", "+expiry;
			}
			msg+= ")";
			panel.add(new JLabel(msg), gbc);
			// Auto refresh is stopped while the warning dialog is shown and restarted after the
			// dialog call returns.
			consoleServices.StopAutoRefreshTimer();
			OptionPane.ShowValidatePanelDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),"", panel);
			consoleServices.StartAutoRefreshTimer();
		}
		
	}
	

	//
	// The console services object for displaying messages in the right place
	//
	private static ConsoleNodeServices consoleServices;

}
