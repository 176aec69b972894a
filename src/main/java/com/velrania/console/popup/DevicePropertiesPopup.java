/*
 * Shows a device's attributes in a properties dialog and writes the edited ones back to the
 * database. The constructor calls GetAttributes, which loads the device's current values and the
 * per-attribute descriptors and decides which attributes are read-only from agent presence, OS
 * name, scanner licences, rights and retired state; the popup is then laid out from those two
 * vectors. On OK, Valid compares each editable field with the loaded values, converts the changed
 * ones by attribute type and saves them with ObjectTools.SetAttributes. Cancelling a device that
 * is not being edited force-destroys it.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.Border;

class DevicePropertiesPopup extends DBObjectPropertiesPopup
{
	public DevicePropertiesPopup(String strTitle, Integer iDeviceId, ConsoleNodeServices consoleServices, boolean fIsEditing, boolean fAllReadOnly)
	{
		super(strTitle,iDeviceId,fIsEditing,consoleServices);

		this.consoleServices = consoleServices;
		this.iDeviceId = iDeviceId;
		this.fIsEditing = fIsEditing;
		this.fAllReadOnly = fAllReadOnly;	// if true -> just show the popup in read-only mode, no OK allowed, only Close

		// GetAttributes must run before CreateAndPlaceObjects because it fills the descriptor and
		// parameter vectors the layout reads, and it can switch fAllReadOnly on for a retired
		// device.
		GetAttributes();

		CreateAndPlaceObjects();

		pack();
		CenterWindow();
	}

	protected void GetAttributes()
	{
		AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();
		// Starts an empty descriptor vector, so each attribute row appended in the loop below goes
		// into a fresh list.
		SetVectorAttrs(new Vector());
		String strRegex = "";

		// Get all device attributes from database as parameters
		Hashtable paramTable = new Hashtable();
		paramTable.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_DEVICE);
		paramTable.put(Handler.DB_PARAM_OBJECTID,iDeviceId);
		if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, paramTable))
		{
			// Only the first result row is used, and it maps attribute names to values; each
			// attribute read here must be present, since toString is called on it directly.
			Hashtable row = (Hashtable)agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES).elementAt(0);
			strOsName = row.get(Handler.DB_ATTRNAME_DEV_OSNAME).toString();
			strGUID = row.get(Handler.DB_ATTRNAME_DEV_AGENTGUID).toString();
			String topologyType = row.get(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE).toString();
			String strVersion = FormatVersion(row.get(Handler.DB_ATTRNAME_DEV_AGENTVERMAJOR).toString(),
											  row.get(Handler.DB_ATTRNAME_DEV_AGENTVERMINOR).toString(),
											  row.get(Handler.DB_ATTRNAME_DEV_AGENTREVISION).toString(),
											  row.get(Handler.DB_ATTRNAME_DEV_AGENTBUILD).toString());
			if (strVersion.equals("0.0.0.0"))
				fWithoutAgent = true;
			// Stores the combined version under a synthetic attribute name, matching the single
			// read-only Agent Version descriptor that the loop below adds in place of the four
			// parts.
			row.put("_DB_ATTR_DEV_AGENTVERSION_",strVersion);
			SetVectorParams(agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES));

			// A retired device overrides the constructor flag and opens the whole popup read-only.
			if (topologyType.equals("_DB_DEVTYPE_RETIRED_"))
			{
				// this is a retired device -> set all to read-only
				fAllReadOnly = true;
			}
		}

		// Get Device Object Attributes Form DB
		Vector objVectAttribs = consoleServices.GetObjectTypeAttributes(Handler.OBJECTTYPE_DEVICE);

		if (objVectAttribs != null)
		{
			// Go through all object type attributes
			Object objDisplayOrderVersionMajor = null;
			// A value of 1 means one or more version parts have been skipped and the combined row
			// is still pending; objDisplayOrderVersionMajor keeps the major part's display order
			// for that row.
			int iStateVersion = 0;
			for (int i = 0; i < objVectAttribs.size(); i++)
			{
				ObjectTypeAttr attr = (ObjectTypeAttr)objVectAttribs.elementAt(i);
				String strName = attr.strName;
				String strType = attr.strAttrType;
				Integer iDisplayOrder = attr.iDisplayOrder;
				Boolean fReadOnly = attr.fReadOnly;
				String strEnumGroup = attr.strEnumGroup;
				String strCheckRegex = attr.strCheckRegex;

				// Check for specific cases and set attribute values accordingly
				if (strName.equals(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE))
				{
					// Topologytype as string
					strType = Handler.ATTRTYPE_STRING;
					strEnumGroup = "";
				}
				else if (strName.equals(Handler.DB_ATTRNAME_SCANNER))
				{
					// The licence check runs only when the descriptor itself allows editing.
					if (fReadOnly==false)
					{
						// check if there are scanner licences available
						Hashtable paramTable2 = new Hashtable();
						// -1 stands for an unknown licence count and is handled like no licences.
						int iScannerCount = -1;
						if (agentProxy.PerformAction(Handler.DB_ACTNAME_GET_AVAILABLE_LICENSES_COUNT, paramTable2) && agentProxy.GetFieldAsVector(Handler.DB_PARAM_LICENCES_COUNT) != null)
						{
							Object objScannerCount = ((Hashtable)agentProxy.GetFieldAsVector(Handler.DB_PARAM_LICENCES_COUNT).elementAt(0)).get("_DB_LICENSEFEATURE_SCANNERCOUNT_");
							if (objScannerCount!=null)
								iScannerCount = Integer.valueOf(objScannerCount.toString()).intValue();
						}
						agentProxy=null;

						// check if scanning is enabled
						int iScannerEnabled = 0;
						Vector vecParams = GetVectorParams();
						if (vecParams != null)
						{
							// Scanning counts as enabled for "true" or "yes" in any case, or for
							// "1"; this needs the device values to have loaded.
							String value = ((Hashtable)vecParams.elementAt(0)).get(Handler.DB_ATTRNAME_SCANNER).toString();
							if (value.toLowerCase().compareTo("true")==0 || value.toLowerCase().compareTo("yes")==0 || value.compareTo("1")==0)
								iScannerEnabled = 1;
						}
	
						// Example: 0 free licences and scanning off makes the field read-only,
						// while 0 licences with scanning already on leaves it editable.
						if (iScannerCount<=0 && iScannerEnabled==0)
							fReadOnly = true;
					}

					// Whatever the licence result, the scanner field is locked when there is no
					// agent or the OS name contains one of these substrings.
					if (fWithoutAgent==true	|| strOsName.contains("Solaris") || strOsName.contains("95")
											|| strOsName.contains("98") || strOsName.contains("Mac OS X"))
					{
						fReadOnly = true;
					}
				}
				else if (strName.equals(Handler.DB_ATTRNAME_RISCANNER))
				{
					// Same lock rule as the scanner field.
					if (fWithoutAgent==true	|| strOsName.contains("Solaris") || strOsName.contains("95")
											|| strOsName.contains("98") || strOsName.contains("Mac OS X"))
						fReadOnly = true;
				}
				else if (strName.equals(Handler.DB_ATTRNAME_ROLLOUTSERVER))
				{
					// Same rule as above, without the Mac OS X check.
					if (fWithoutAgent==true	|| strOsName.contains("Solaris") || strOsName.contains("95")
											|| strOsName.contains("98"))
						fReadOnly = true;
				}
				else if (strName.equals("_DB_ATTR_OSD_"))
				{
					// OSD stays editable only with an agent and an OS name containing Vista, XP or
					// Windows 2003.
					if (fWithoutAgent==true	|| (!strOsName.contains("Vista")
											&& !strOsName.contains("XP")
											&& !strOsName.contains("Windows 2003")))
						fReadOnly = true;
				}
				else if (strName.equals(Handler.DB_ATTRNAME_PATCHPROXY) ||
						 strName.equals("_DB_ATTR_PATCHCONFIGFILEVERSION_"))
				{
					// Patch proxy and patch config file version need an agent to be editable.
					if (fWithoutAgent==true)
						fReadOnly = true;
				}
				else if (strName.equals(Handler.DB_ATTRNAME_PKGFACTORY))
				{
					if (fWithoutAgent==true)
						fReadOnly = true;
				}


				// If atribute Handler.DB_ATTRNAME_PATCHPROXY and no rights for Patch Group and Job configuration set don't add them to the GUI
				if(!strName.equals(Handler.DB_ATTRNAME_PATCHPROXY) || 
				   CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_PATCHGROUPCONFIGURE) || 
				   CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_PATCHJOBCONFIGURE))
				{
					// Extract version attributes to agent version
					if (strName.equals(Handler.DB_ATTRNAME_DEV_AGENTVERMAJOR) ||
						strName.equals(Handler.DB_ATTRNAME_DEV_AGENTVERMINOR) ||
						strName.equals(Handler.DB_ATTRNAME_DEV_AGENTREVISION) ||
						strName.equals(Handler.DB_ATTRNAME_DEV_AGENTBUILD))
					{
						// The four version parts get no rows of their own; only the major part's
						// display order is kept.
						if (strName.equals(Handler.DB_ATTRNAME_DEV_AGENTVERMAJOR))
							objDisplayOrderVersionMajor = iDisplayOrder;
						iStateVersion = 1;
					}
					else
					{
						// If version attributes are already added -> add only one 'Agent Version' attribute
						if (iStateVersion!=0)
						{
							// The combined row is added just before the first non-version
							// attribute that follows the parts; if the version attributes come
							// last in the list, no combined row is added.
							iStateVersion = 0;
							// Descriptor layout: name, type, read-only flag, display order, then
							// the optional enum group and check regex; Valid reads index 4 as the
							// enum group.
							Vector vecTemp = new Vector();
							vecTemp.add("_DB_ATTR_DEV_AGENTVERSION_");
							vecTemp.add(Handler.ATTRTYPE_STRING);
							vecTemp.add(new Boolean(true));
							vecTemp.add(objDisplayOrderVersionMajor);
							GetVectorAttrs().add(vecTemp);
						}

						// add attribute to vector
						Vector vecSorted = new Vector();
						vecSorted.add(strName);
						vecSorted.add(strType);
						vecSorted.add(fReadOnly);
						vecSorted.add(iDisplayOrder);
						// Both trailing entries are optional, so the index of the regex depends on
						// whether an enum group was added.
						if (strEnumGroup.length()!=0)
							vecSorted.add(strEnumGroup);
						if (strCheckRegex.length()!=0)
							vecSorted.add(strCheckRegex);
						GetVectorAttrs().add(vecSorted);
					}
				}

			} // end foreach attribute
		} // end if
	}

	/**
	 * Adds the LDAP warning only when the descriptor list includes the entry DN attribute and the
	 * device has a non-empty value for it.
	 */
	protected void CreateAndPlaceUserDefinedObjects()
	{
		// check if a LDAP directory is used (field entrydn present)
		Vector vecDBAttr = GetVectorAttrs();
		Vector vecDBParam = GetVectorParams();
		String strLDAPEntrydn = "";
		if (vecDBAttr!=null && vecDBParam!=null)
		{
			for (int i=0; i<vecDBAttr.size(); i++)
			{
				// look for the entrydn attribute
				if (((Vector)vecDBAttr.elementAt(i)).elementAt(0).toString().equals("_DB_ATTR_ENTRYDN_"))
				{
					strLDAPEntrydn = (String)((Hashtable)vecDBParam.elementAt(0)).get("_DB_ATTR_ENTRYDN_");
					break;
				}
			}
		}

		// A missing or empty entry DN means the device is not synchronized from an LDAP directory,
		// so no warning is shown.
		if (strLDAPEntrydn!=null && strLDAPEntrydn.length()!=0)
		{
			// look up the correct fields and flag them as red
			Border fRedFields = BorderFactory.createLineBorder(Color.RED, 1);
			// All four fields must exist in the popup, since GetComponent is called on each lookup
			// result without a check.
			GetPopupElementByName(Handler.DB_ATTRNAME_GENERAL_NAME).GetComponent().setBorder(fRedFields);
			GetPopupElementByName(Handler.ATTRNAME_DOMAINNAME).GetComponent().setBorder(fRedFields);
			GetPopupElementByName("FAMLocation").GetComponent().setBorder(fRedFields);
			GetPopupElementByName(Handler.DB_ATTRNAME_GENERAL_NOTES).GetComponent().setBorder(fRedFields);		
			
			// show warning above fields
			JLabel warningLabel = new JLabel(WidgetLocale.Lookup("_WARNING_SYNCHROLDAP_PARAMS_"));
			warningLabel.setBorder(fRedFields);

			// place warning on generel panel
			GridBagConstraints gbc = new GridBagConstraints();
			// Cell 0,0 spanning two columns puts the warning at the top of the general panel.
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5,5,5,5);
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.gridwidth = 2;
			GetGeneralPanel().add(warningLabel, gbc);
		}
	}

	private String FormatVersion(String major, String minor, String revision, String build)
	{
		String strResult = new String();
		if (major.equals(""))
			major = "0";
		if (minor.equals(""))
			minor = "0";
		if (revision.equals(""))
			revision = "0";
		if (build.equals(""))
			build = "0";
		strResult = major + "." + minor + "." + revision + "." + build;
		return strResult;
	}

	protected void CancelClicked()
	{
		// A device that is not being edited already has a database record under iDeviceId, so
		// cancelling removes it before the popup closes.
		if (fIsEditing==false)
		{
			// destroy device and close popup
			AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
			Hashtable paramTable = new Hashtable();
			paramTable.put(Handler.DB_PARAM_CHILDID, iDeviceId);
			agentProxy.PerformAction(Handler.DB_ACTNAME_DEVICE_FORCEDESTROY, paramTable);
		}

		// close popup
		super.CancelClicked();
	}

	/**
	 * Returns true when nothing changed or the save succeeded; returns false when the user
	 * declines the identity warning (which also closes the popup), when no remote connection is
	 * available, or when SetAttributes reports an error.
	 */
	protected boolean Valid()
	{
		// Check if the attributes have been changed
		Vector vecNames = new Vector();
		Vector vecTypes = new Vector();
		Vector vecEnums = new Vector();
		boolean fBoolChanged = false;

		// Extract names
		for (int i = 0; i < GetVectorAttrs().size(); i++)
		{
			Vector vector = (Vector)GetVectorAttrs().elementAt(i);
			String name = (String)vector.elementAt(0);
			String type = (String)vector.elementAt(1);
			Boolean fReadOnly = (Boolean)vector.elementAt(2);

			String enumName = new String();
			if (type.equals(Handler.ATTRTYPE_ENUM) && vector.size()>=5)
				enumName = (String)vector.elementAt(4);

			// Only editable attributes are candidates for saving.
			if (fReadOnly==false)
			{
				vecNames.addElement(name);
				vecTypes.addElement(type);
				vecEnums.addElement(enumName);
			}
		}

		Hashtable hashParams = new Hashtable();
		// The loaded values are the baseline for detecting changes, so this needs the device
		// values to have loaded.
		Hashtable curParams = (Hashtable)GetVectorParams().elementAt(0);

		// check which attributes were changed and also fill these attributes in hashParams
		for (int ai=0; ai<GetGeneralPanel().getComponentCount(); ai+=2)
		{
			String strName = GetGeneralPanel().getComponent(ai).getName();
			if (strName!=null && vecNames.indexOf(strName)!=-1) // only editable attributes
			{
				Object objValue = ((AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(ai+1)).GetValue();
				Object objNewValue = curParams.get(strName);

				// Values are compared by their string form, so an Integer 5 and the text "5" count
				// as unchanged.
				if (objValue.toString().equals(objNewValue.toString())==false)
				{
					// put values in hashParams
					String type = vecTypes.elementAt(vecNames.indexOf(strName)).toString();
					if (type.equals(Handler.ATTRTYPE_STRING)
						|| type.equals(Handler.ATTRTYPE_TEXT)
						|| type.equals(Handler.ATTRTYPE_DATE))
					{
						hashParams.put(strName, objValue);
					}
					else if (type.equals(Handler.ATTRTYPE_INTEGER))
					{
						// An emptied integer field is saved as 0.
						if (objValue.toString().length()==0)
							hashParams.put(strName, new Integer(0));
						else
							hashParams.put(strName, new Integer(objValue.toString()));
					}
					else if (type.equals(Handler.ATTRTYPE_DOUBLE))
					{
						hashParams.put(strName, new Double(objValue.toString()));
					}
					else if (type.equals(Handler.ATTRTYPE_BOOL))
					{
						// The value comes from the checkbox state, and the flag set here requires
						// a remote connection before saving.
						hashParams.put(strName, new Boolean(((JCheckBox)GetGeneralPanel().getComponent(ai+1)).isSelected()));
						fBoolChanged = true;
					}
					else if (type.equals(Handler.ATTRTYPE_ENUM))
					{
						// Maps the selected combo index to the agent value of the attribute's enum
						// group.
						hashParams.put(strName, AgentEnumList.GetAgentEnum(vecEnums.elementAt(vecNames.indexOf(strName)).toString()).GetSelectedValue((((JComboBox)GetGeneralPanel().getComponent(ai+1)).getSelectedIndex())));
					}
				}
			}
		}

		if (hashParams.isEmpty()==false)
		{

			// ask for operation confirmation because of updated by agent identity
			if (strGUID.length() != 0)
			{
				// A non-empty GUID means the device is updated by an agent identity, so the user
				// must confirm; answering No closes the popup without saving.
				if (OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_UPDATEDBYIDENTITY_"), OptionPane.WARNING_MESSAGE) == OptionPane.NO_OPTION)
				{
					// close the Modify-Popup
					CloseWindow();
					return false;
				}
			}

			if (fBoolChanged==true)
			{
				// a changed boolean attribute needs a remote connection to the agent
				if (fWithoutAgent==false && RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId, GetConsole(), "", 0)==null)
				{
					// Shown when a device that has an agent cannot be reached; devices without an
					// agent skip this check.
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MISC_OPERATION_LOG_FAILURE_"), OptionPane.ERROR_MESSAGE);
					return false;
				}
			}

			// 0 means success; 11 moves focus to the first editable field, and any other non-zero
			// code also returns false, which keeps the popup open.
			int iReturn = ObjectTools.SetAttributes(iDeviceId,Handler.OBJECTTYPE_DEVICE, hashParams, consoleServices);
			if (iReturn == 0)
			{
				// succeeded
			}
			else
			{
				if (iReturn == 11)
				{
					SetRequestFocusOnFirstEditableField();
					return false;
				}
				return false;
			}
		}

		return true;
	}

	/**
	 * In read-only mode the popup closes without validating; otherwise it closes only after Valid
	 * succeeds, and the open pane is refreshed when the node cannot update itself.
	 */
	protected void OkClicked()
	{
		if (fAllReadOnly)
		{
			// just close the popup if we are in read only mode
			CloseWindow();
		}
		else
		{
			if (Valid())
			{
				// update myself, if possible
				if (UpdateConsoleNodeObjectGUI()==false)
				{
					// something seems to be different -> refresh complete currently opened pane
					consoleServices.RefreshCurrentlySelectedPane();
				}

				// close popup
				CloseWindow();
			}
		}
	}

	private ConsoleNodeServices consoleServices;
	private boolean fWithoutAgent = false;
	private boolean fIsEditing;
	private String strOsName;
	/**
	 * Defaults to empty, so the identity confirmation is skipped when no device values were
	 * loaded.
	 */
	private String strGUID="";

	private Integer iDeviceId;	// DeviceId for Modify
}
