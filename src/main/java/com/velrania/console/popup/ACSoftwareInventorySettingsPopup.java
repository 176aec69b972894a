/*
 * Shows and saves an agent module's software inventory settings in a popup. The constructor picks
 * one of two modes: talking to a single agent through its own proxy, or editing the module
 * parameters stored for a rollout through the console's proxy. Initialize fetches the current
 * values and turns each parameter present into an attribute descriptor plus a string value for the
 * AutoDisplayPopup base. After CreateAndPlaceObjects it looks the widgets up by parameter name
 * into fields. OkClicked reads those fields back and sends them with the action of the current
 * mode. In rollout mode GetAttributes supplies both the starting snapshot and the new list, so
 * unchanged settings send nothing.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * fDirectAccess selects the mode for both loading and saving, and it is only assigned in the two
 * constructors.
 */
public class ACSoftwareInventorySettingsPopup extends AutoDisplayPopup implements ActionListener
{
	/**
	 * Direct mode, where values are loaded from and saved to the given agent proxy. The base
	 * starts with two empty vectors and Initialize fills them, so it is called last, after
	 * clientAgent and fDirectAccess are set.
	 */
	public ACSoftwareInventorySettingsPopup(AgentXmlProxy client, ConsoleNodeServices console)
    {
        super(new Vector(), new Vector(), console);
        clientAgent = client;

		consoleServices = console;

		fDirectAccess = true;

		Initialize();


    }


	/**
	 * Rollout mode, where the id is sent as the rollout key on both load and save. clientAgent
	 * stays null, so every agent call in this mode goes through the console proxy instead.
	 */
	public ACSoftwareInventorySettingsPopup(Integer iRolloutId, ConsoleNodeServices console)
    {
        super(new Vector(), new Vector(), console);
		iObjectId = iRolloutId;

		consoleServices = console;

		fDirectAccess = false;

		Initialize();

    }


	/**
	 * Each descriptor is a four-element Vector: parameter name, type constant, a Boolean and an
	 * Integer. The matching value goes into hshParams under the same name. The icon and module
	 * label are always described, but they reach the base only if the value fetch succeeds, since
	 * SetVectorAttrs sits inside that branch.
	 */
	private void Initialize()
	{
        Vector vecAttrs = new Vector();
        Hashtable hshParams = new Hashtable();
		Vector vecTmp;


		// Create the large icon
		vecTmp = new Vector();
		vecTmp.add("_DB_ATTR_LARGEICON_");
		vecTmp.add(new String(Handler.ATTRTYPE_STRING));
		vecTmp.add(new Boolean(true));					// read-access
		// The Integer values rise with each descriptor added in this method, from 0 to 15 with no
		// 8.
		vecTmp.add(new Integer(0));
		vecAttrs.add(vecTmp);
		hshParams.put("_DB_ATTR_LARGEICON_", "inventory/software_l.gif");


		// Module label
		vecTmp = new Vector();
		vecTmp.add("_MISC_SOFTWAREINVENTORY_MODULE_");
		vecTmp.add(new String( Handler.ATTRTYPE_STRING));
		vecTmp.add(new Boolean(true));					// read-access
		vecTmp.add(new Integer(1));
		vecAttrs.add(vecTmp);
		hshParams.put("_MISC_SOFTWAREINVENTORY_MODULE_", "");


       // Set the default values
       AgentXmlProxy xap = GetConsole().GetAgentProxy();


       Hashtable hshValues = null;

       if (fDirectAccess)
       {
            Hashtable hshRequest = new Hashtable();

            // An empty request asks the agent for its current values. On success, the first
            // element of the returned vector is taken as the name-to-value map.
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SOFTWAREINVENTORY_GETVALUES, hshRequest))
            {
                Vector vecValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                hshValues = (Hashtable) vecValues.elementAt(0);
            }
        }
        else        // Find the default values
        {

			Hashtable hshRequest = new Hashtable();
			hshRequest.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			hshRequest.put(Handler.DB_PARAM_NAME, "SoftwareInventory");


			// The rollout store returns one Hashtable per parameter, and these are flattened into
			// alias-to-value pairs so both modes reach the code below with the same shape. A
			// repeated alias keeps the last value, and because Hashtable rejects null keys and
			// values, every entry must carry both.
			if (xap.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hshRequest))
			{

				Vector vec = xap.GetFieldAsVector(Handler.DB_PARAM_VALUES);

				hshValues = new Hashtable();
				for (int i = 0; i < vec.size(); i++)
				{
					Hashtable hsh = (Hashtable) vec.elementAt(i);
					hshValues.put(hsh.get(Handler.DB_PARAM_ATTRALIAS), hsh.get(Handler.DB_PARAM_VALUE));
				}

			}

        }


       // hshValues stays null when the fetch action returns false, and then neither descriptors
       // nor params reach the base before CreateAndPlaceObjects.
       if (hshValues != null)
       {
		   Object obj;

		   // Translation file
		   obj = hshValues.get(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_TRANSLATIONFILE);
		   // Tries the agent-module key first and falls back to the plain key. The field switches
		   // to the fallback name whenever the first key is absent, even if the fallback is absent
		   // too. That name is then used for the widget lookup and for both save paths.
		   if (obj == null)
		   {
			   obj = hshValues.get(Handler.PARAM_SOFTWAREINVENTORY_TRANSLATIONFILE);
			   strTranslationFileParam = Handler.PARAM_SOFTWAREINVENTORY_TRANSLATIONFILE;
		   }


		   // Every parameter below follows this pattern: it is described only if the fetched
		   // values contain it, and its value is stored as text through toString. A Boolean
		   // therefore becomes true or false, and an Integer becomes its decimal digits.
		   if (obj != null)
		   {
			   vecTmp = new Vector();
			   vecTmp.add(strTranslationFileParam);
			   vecTmp.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
			   vecTmp.add(new Boolean(false));
			   vecTmp.add(new Integer(2));
			   vecAttrs.add(vecTmp);
			   hshParams.put(strTranslationFileParam, obj.toString());
		   }


		   // SCANADDREMOVE
		   obj = hshValues.get(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANADDREMOVE);
		   if (obj != null)
		   {
			   vecTmp = new Vector();
			   vecTmp.add(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANADDREMOVE);
			   // Boolean parameters get the BOOL type, while the interval and gap values further
			   // down get INTEGER. Directory, extension and translation entries use STRINGNOLOCAL.
			   vecTmp.add(new String(Handler.ATTRTYPE_BOOL));
			   vecTmp.add(new Boolean(false));
			   vecTmp.add(new Integer(3));
			   vecAttrs.add(vecTmp);
			   hshParams.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANADDREMOVE, obj.toString());
		   }


		   // SCANMSI
		   obj = hshValues.get(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANMSI);
		   if (obj != null)
		   {
			   vecTmp = new Vector();
			   vecTmp.add(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANMSI);
			   vecTmp.add(new String(Handler.ATTRTYPE_BOOL));
			   vecTmp.add(new Boolean(false));
			   vecTmp.add(new Integer(4));
			   vecAttrs.add(vecTmp);
			   hshParams.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANMSI, obj.toString());
		   }


		   // Exclude Directories
		   obj = hshValues.get(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXCLUDEDIRS);
		   if (obj != null)
		   {
			   vecTmp = new Vector();
			   vecTmp.add(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXCLUDEDIRS);
			   vecTmp.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
			   vecTmp.add(new Boolean(false));
			   vecTmp.add(new Integer(5));
			   vecAttrs.add(vecTmp);
			   hshParams.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXCLUDEDIRS, obj.toString());
		   }


		   // Include Directories
		   obj = hshValues.get(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANINCLUDEDIRS);
		   if (obj != null)
		   {
			   vecTmp = new Vector();
			   vecTmp.add(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANINCLUDEDIRS);
			   vecTmp.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
			   vecTmp.add(new Boolean(false));
			   vecTmp.add(new Integer(6));
			   vecAttrs.add(vecTmp);
			   hshParams.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANINCLUDEDIRS, obj.toString());
		   }


		   // File Extensions
		   obj = hshValues.get(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXTENSIONS);
		   if (obj != null)
		   {
			   vecTmp = new Vector();
			   vecTmp.add(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXTENSIONS);
			   vecTmp.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
			   vecTmp.add(new Boolean(false));
			   vecTmp.add(new Integer(7));
			   vecAttrs.add(vecTmp);
			   hshParams.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXTENSIONS, obj.toString());
		   }

		   // SCANHIDDENFILES
		   obj = hshValues.get(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENFILES);
		   if (obj != null)
		   {
			   vecTmp = new Vector();
			   vecTmp.add(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENFILES);
			   vecTmp.add(new String(Handler.ATTRTYPE_BOOL));
			   vecTmp.add(new Boolean(false));
			   vecTmp.add(new Integer(9));
			   vecAttrs.add(vecTmp);
			   hshParams.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENFILES, obj.toString());
		   }


		   // SCANHIDDENDIRS
		   obj = hshValues.get(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENDIRS);
		   if (obj != null)
		   {
			   vecTmp = new Vector();
			   vecTmp.add(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENDIRS);
			   vecTmp.add(new String(Handler.ATTRTYPE_BOOL));
			   vecTmp.add(new Boolean(false));
			   vecTmp.add(new Integer(10));
			   vecAttrs.add(vecTmp);
			   hshParams.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENDIRS, obj.toString());
		   }


		   // SCANUPLOADONSTARTUP
		   obj = hshValues.get(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADONSTARTUP);
		   if (obj != null)
		   {
			   vecTmp = new Vector();
			   vecTmp.add(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADONSTARTUP);
			   vecTmp.add(new String(Handler.ATTRTYPE_BOOL));
			   vecTmp.add(new Boolean(false));
			   vecTmp.add(new Integer(11));
			   vecAttrs.add(vecTmp);
			   hshParams.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADONSTARTUP, obj.toString());
		   }


		   // SCAN UPLOADINTERVAL
		   obj = hshValues.get(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADINTERVAL);
		   if (obj != null)
		   {
			   vecTmp = new Vector();
			   vecTmp.add(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADINTERVAL);
			   vecTmp.add(new String(Handler.ATTRTYPE_INTEGER));
			   vecTmp.add(new Boolean(false));
			   vecTmp.add(new Integer(12));
			   vecAttrs.add(vecTmp);
			   hshParams.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADINTERVAL, obj.toString());
		   }


		   // SCAN UPDATEINTERVAL
		   obj = hshValues.get(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPDATEINTERVAL);
		   if (obj != null)
		   {
			   vecTmp = new Vector();
			   vecTmp.add(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPDATEINTERVAL);
			   vecTmp.add(new String(Handler.ATTRTYPE_INTEGER));
			   vecTmp.add(new Boolean(false));
			   vecTmp.add(new Integer(13));
			   vecAttrs.add(vecTmp);
			   hshParams.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPDATEINTERVAL, obj.toString());
		   }



		   // DIFFERENCIALUPLOAD
		   obj = hshValues.get(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_DIFFERENCIALUPLOAD);
		   if (obj != null)
		   {
			   vecTmp = new Vector();
			   vecTmp.add(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_DIFFERENCIALUPLOAD);
			   vecTmp.add(new String(Handler.ATTRTYPE_BOOL));
			   vecTmp.add(new Boolean(false));
			   vecTmp.add(new Integer(14));
			   vecAttrs.add(vecTmp);
			   hshParams.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_DIFFERENCIALUPLOAD, obj.toString());
		   }


		   // SCAN UPLOADGAP
		   obj = hshValues.get(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADGAP);
		   if (obj != null)
		   {
			   vecTmp = new Vector();
			   vecTmp.add(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADGAP);
			   vecTmp.add(new String(Handler.ATTRTYPE_INTEGER));
			   vecTmp.add(new Boolean(false));
			   vecTmp.add(new Integer(15));
			   vecAttrs.add(vecTmp);
			   hshParams.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADGAP, obj.toString());
		   }


		   // Create the attributes
		   SetVectorAttrs(vecAttrs);

		   Vector vecValues = new Vector();
		   vecValues.add(hshParams);
		   SetVectorParams(vecValues);

	   }

       // The name lookups below follow this call. Every field they fill is checked for null before
       // use in OkClicked and GetAttributes, so a field left null is skipped when saving.
       CreateAndPlaceObjects();


		// Extract all the textboxes and checkboxes
		textTranslationFile = (CollectableTextField) GetPopupElementByName(strTranslationFileParam);
		checkboxScanAddRemove = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANADDREMOVE);
		checkboxScanMsi = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANMSI);
		textIncludeDirs = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANINCLUDEDIRS);
		textExcludeDirs = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXCLUDEDIRS);
		textExtensions = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXTENSIONS);
		checkboxHiddenFiles = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENFILES);
		checkboxHiddenDirs = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENDIRS);
		checkboxUploadOnStartup = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADONSTARTUP);
		textUploadInterval = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADINTERVAL);
		textUploadGap = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADGAP);
		checkboxDifferencialUpload = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_DIFFERENCIALUPLOAD);
		textUpdateInterval = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPDATEINTERVAL);

		pack();
		CenterWindow();

        // Save the initial values
        if (!fDirectAccess)
            vecInitialParams = GetAttributes();

	}


    /**
     * Saves the widget values with the action of the current mode, then refreshes the selected
     * pane and closes. In direct mode the values go as typed objects in one map; in rollout mode
     * they go as the name/value list from GetAttributes.
     */
    @Override
    protected void OkClicked()
    {

		AgentXmlProxy xap = GetConsole().GetAgentProxy();


		// Save the details
		if (fDirectAccess)
		{

			Hashtable hshRequest = new Hashtable();

            // Create the values Hashtable
            Hashtable hshNewValues = new Hashtable();

			// An empty interval is not sent. Digits beyond int range make new Integer throw
			// NumberFormatException; such a value is refused and the window stays open.
			try {
			// For example, 30 becomes Integer 30, while abc or a value with a leading space
			// throws. Because the return happens before the request is built, none of the three
			// numbers is sent when any one of them fails.
			if (textUpdateInterval != null && textUpdateInterval.getText().length() > 0)
				hshNewValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPDATEINTERVAL, new Integer(textUpdateInterval.getText()));

			if (textUploadInterval != null && textUploadInterval.getText().length() > 0)
				hshNewValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADINTERVAL, new Integer(textUploadInterval.getText()));

			if (textUploadGap != null && textUploadGap.getText().length() > 0)
				hshNewValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADGAP, new Integer(textUploadGap.getText()));
			} catch (NumberFormatException e) {
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			// Text parameters are sent even when empty, unlike the intervals, so clearing one of
			// these fields sends an empty string.
			if (textExtensions != null)
				hshNewValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXTENSIONS, textExtensions.getText());

			if (textExcludeDirs != null)
				hshNewValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXCLUDEDIRS, textExcludeDirs.getText());

			if (textIncludeDirs != null)
				hshNewValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANINCLUDEDIRS, textIncludeDirs.getText());

			if (textTranslationFile != null)
				hshNewValues.put(strTranslationFileParam, textTranslationFile.getText());

			// Checkbox states are sent as Boolean objects from isSelected, whereas GetAttributes
			// uses GetValue for the rollout path.
			if (checkboxUploadOnStartup != null)
				hshNewValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADONSTARTUP, new Boolean(checkboxUploadOnStartup.isSelected()));

			if (checkboxHiddenDirs != null)
				hshNewValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENDIRS, new Boolean(checkboxHiddenDirs.isSelected()));

			if (checkboxHiddenFiles != null)
				hshNewValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENFILES, new Boolean(checkboxHiddenFiles.isSelected()));

			if (checkboxScanMsi != null)
				hshNewValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANMSI, new Boolean(checkboxScanMsi.isSelected()));

			if (checkboxScanAddRemove != null)
				hshNewValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANADDREMOVE, new Boolean(checkboxScanAddRemove.isSelected()));

			if (checkboxDifferencialUpload != null)
				hshNewValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_DIFFERENCIALUPLOAD, new Boolean(checkboxDifferencialUpload.isSelected()));


            hshRequest.put(Handler.DB_PARAM_VALUES, hshNewValues);

            // Failure is either the action returning false or a nonzero latest result. The message
            // key embeds that result, so a result of 5 looks up _ERRORCODE_5_.
            if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SOFTWAREINVENTORY_SETVALUES, hshRequest) || clientAgent.GetLatestResult() != 0)
            {
                System.out.println("*** FAILED !! ************************");
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                return;
            }

		}
		else
		{

			Hashtable hshRequest = new Hashtable();
			hshRequest.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);


			// Save the parameters
			Vector vecAttributes = GetAttributes();
			
			// Don't make the call if we didn't make any changes
			if (!vecInitialParams.equals(vecAttributes))
			{
				// The whole list is sent, not just the changed entries, together with the same
				// module name used when loading.
				hshRequest.put(Handler.DB_PARAM_VALUES, vecAttributes);
				hshRequest.put(Handler.DB_PARAM_MODULENAME, "SoftwareInventory");

				// A false return only prints to standard output and shows no dialog. A nonzero
				// result is shown with the same _ERRORCODE_ key scheme as direct mode.
				if (!xap.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hshRequest))
				{
					System.out.println("*** FAILED !! ************************");
					return;
				}
				if (xap.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + xap.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}

			}

		}
		

        // Refresh and close happen only when the save succeeded. A failed save is printed to
        // standard output, reported, and the dialog stays open.
        consoleServices.RefreshCurrentlySelectedPane();	
		
		CloseWindow();

        Object obj=null;
    }



	/**
	 * Builds the rollout-mode payload as a list of Hashtables, each holding a parameter name and
	 * its current widget value, skipping null fields. Interval and gap values stay raw text here,
	 * without the integer parsing done in direct mode. The fixed append order is what lets two
	 * results be compared with equals.
	 */
	private Vector GetAttributes()
	{
        Hashtable hshParams = new Hashtable();
		Vector vecAttributes = new Vector();
		Hashtable hshTmp;


		if (textTranslationFile != null)
		{
			hshTmp = new Hashtable();
			// Uses the translation key chosen in Initialize, so the value is written back under
			// the name it was read from.
			hshTmp.put(Handler.DB_PARAM_NAME, strTranslationFileParam);
			hshTmp.put(Handler.DB_PARAM_VALUE, textTranslationFile.getText());
			vecAttributes.add(hshTmp);
		}

		if (checkboxScanAddRemove != null)
		{
			hshTmp = new Hashtable();
			hshTmp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANADDREMOVE);
			hshTmp.put(Handler.DB_PARAM_VALUE, checkboxScanAddRemove.GetValue());
			vecAttributes.add(hshTmp);
		}


		if (checkboxScanMsi != null)
		{
			hshTmp = new Hashtable();
			hshTmp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANMSI);
			hshTmp.put(Handler.DB_PARAM_VALUE, checkboxScanMsi.GetValue());
			vecAttributes.add(hshTmp);
		}


		if (textIncludeDirs != null)
		{
			hshTmp = new Hashtable();
			hshTmp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANINCLUDEDIRS);
			hshTmp.put(Handler.DB_PARAM_VALUE, textIncludeDirs.getText());
			vecAttributes.add(hshTmp);
		}


		if (textExcludeDirs != null)
		{
			hshTmp = new Hashtable();
			hshTmp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXCLUDEDIRS);
			hshTmp.put(Handler.DB_PARAM_VALUE, textExcludeDirs.getText());
			vecAttributes.add(hshTmp);
		}


		if (textExtensions != null)
		{
			hshTmp = new Hashtable();
			hshTmp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXTENSIONS);
			hshTmp.put(Handler.DB_PARAM_VALUE, textExtensions.getText());
			vecAttributes.add(hshTmp);
		}

		if (checkboxHiddenFiles != null)
		{
			hshTmp = new Hashtable();
			hshTmp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENFILES);
			hshTmp.put(Handler.DB_PARAM_VALUE, checkboxHiddenFiles.GetValue());
			vecAttributes.add(hshTmp);
		}


		if (checkboxHiddenDirs != null)
		{
			hshTmp = new Hashtable();
			hshTmp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENDIRS);
			hshTmp.put(Handler.DB_PARAM_VALUE, checkboxHiddenDirs.GetValue());
			vecAttributes.add(hshTmp);
		}

		if (checkboxUploadOnStartup != null)
		{
			hshTmp = new Hashtable();
			hshTmp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADONSTARTUP);
			hshTmp.put(Handler.DB_PARAM_VALUE, checkboxUploadOnStartup.GetValue());
			vecAttributes.add(hshTmp);
		}


		if (textUploadInterval != null)
		{
			hshTmp = new Hashtable();
			hshTmp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADINTERVAL);
			hshTmp.put(Handler.DB_PARAM_VALUE, textUploadInterval.getText());
			vecAttributes.add(hshTmp);
		}


		if (textUploadGap != null)
		{
			hshTmp = new Hashtable();
			hshTmp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADGAP);
			hshTmp.put(Handler.DB_PARAM_VALUE, textUploadGap.getText());
			vecAttributes.add(hshTmp);
		}


		if (checkboxDifferencialUpload != null)
		{
			hshTmp = new Hashtable();
			hshTmp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_DIFFERENCIALUPLOAD);
			hshTmp.put(Handler.DB_PARAM_VALUE, checkboxDifferencialUpload.GetValue());
			vecAttributes.add(hshTmp);
		}


		if (textUpdateInterval != null)
		{
			hshTmp = new Hashtable();
			hshTmp.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPDATEINTERVAL);
			hshTmp.put(Handler.DB_PARAM_VALUE, textUpdateInterval.getText());
			vecAttributes.add(hshTmp);
		}


        return vecAttributes;

	}


	private ConsoleNodeServices consoleServices;
	/**
	 * Widget fields are filled once in Initialize by name lookup and read in OkClicked and
	 * GetAttributes, and each is null-checked before use.
	 */
	private CollectableTextField textTranslationFile;
	private CollectableCheckBox checkboxScanAddRemove;
	private CollectableCheckBox checkboxScanMsi;
	private CollectableTextField textIncludeDirs;
	private CollectableTextField textExcludeDirs;
	private CollectableTextField textExtensions;
	private CollectableCheckBox checkboxHiddenFiles;
	private CollectableCheckBox checkboxHiddenDirs;
	private CollectableCheckBox checkboxUploadOnStartup;
	private CollectableTextField textUploadInterval;
	private CollectableTextField textUploadGap;
	private CollectableCheckBox checkboxDifferencialUpload;
	private CollectableTextField textUpdateInterval;


    /**
     * Set only by the direct-mode constructor, so it is null in rollout mode.
     */
    private AgentXmlProxy clientAgent;
	/**
	 * Set only by the rollout-mode constructor and sent as the rollout key on load and save.
	 */
	private Integer iObjectId;			// Rollout id
	/**
	 * True for the agent-proxy constructor and false for the rollout one; it chooses the branch in
	 * both Initialize and OkClicked.
	 */
	private boolean fDirectAccess;
    /**
     * Snapshot from GetAttributes, taken at the end of Initialize in rollout mode. It stays null
     * in direct mode, where it is never read.
     */
    private Vector vecInitialParams = null;
	/**
	 * Starts as the agent-module key; Initialize switches it to the plain key when the fetched
	 * values lack the first.
	 */
	private String strTranslationFileParam = Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_TRANSLATIONFILE;

}
