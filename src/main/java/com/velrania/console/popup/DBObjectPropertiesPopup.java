package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base for properties popups of one database object, which is identified by object type and ID.
 * Subclasses supply OkClicked; on Cancel, an object created just for this popup is destroyed on
 * the server.
 */
public abstract class DBObjectPropertiesPopup extends AutoDisplayPopup implements ActionListener
{
  private ConsoleNodeServices consoleServices;		//gained at the construction from up above
  private String strObjectType;						//object type of the subject object
  private Integer iObjectId;						//object ID of the subject object

  public DBObjectPropertiesPopup(String strObjectType, Integer iObjectId, boolean fIsEditing, ConsoleNodeServices consoleServices)
  {
    //parent class instantiation with nulls, together with build & PlaceObjects stage to be invoked from this class
    super(null, null, consoleServices);

	//set title
	setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

	this.strObjectType = strObjectType;
	this.iObjectId = iObjectId;
	this.consoleServices = consoleServices;
	this.fIsEditing = fIsEditing;
  }

  /**
   * Without an editing flag the popup counts as editing an existing object, so Cancel never
   * destroys it.
   */
  public DBObjectPropertiesPopup(String strObjectType, Integer iObjectId, ConsoleNodeServices consoleServices)
  {
    //parent class instantiation with nulls, together with build & PlaceObjects stage to be invoked from this class
    super(null, null, consoleServices);

	//set title
	setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

	this.strObjectType = strObjectType;
	this.iObjectId = iObjectId;
	this.consoleServices = consoleServices;
	this.fIsEditing = true;
  }

  public DBObjectPropertiesPopup(String strObjectType, Integer iObjectId, ConsoleNodeServices consoleServices, boolean fIsEditing)
  {
    //parent class instantiation with nulls, together with build & PlaceObjects stage to be invoked from this class
    super(null, null, consoleServices, fIsEditing);

	//set title
	setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

	this.strObjectType = strObjectType;
	this.iObjectId = iObjectId;
	this.consoleServices = consoleServices;
	this.fIsEditing = fIsEditing;
  }

  public DBObjectPropertiesPopup(String strObjectType, Integer iObjectId, String strOption, ConsoleNodeServices consoleServices)
  {
    //parent class instantiation with nulls, together with build & PlaceObjects stage to be invoked from this class
    super(null, null, consoleServices, strOption);

	//set title
	setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

	this.strObjectType = strObjectType;
	this.iObjectId = iObjectId;
	this.consoleServices = consoleServices;
  }

  public DBObjectPropertiesPopup(String strObjectType, Integer iObjectId, String strOption, ConsoleNodeServices consoleServices, boolean fIsEditing)
  {
    //parent class instantiation with nulls, together with build & PlaceObjects stage to be invoked from this class
    super(null, null, consoleServices, strOption, fIsEditing);

	//set title
	setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

	this.strObjectType = strObjectType;
	this.iObjectId = iObjectId;
	this.consoleServices = consoleServices;
	this.fIsEditing = fIsEditing;
  }

  //overriden - get description page path
  protected void CreateAndPlaceObjects()
  {
    // The description key is the prefix followed by the object type, so type "T" gives
    // "_AUTODISPLAYPOPUPDESCRIPTIONT".
    String strDescriptionParam = "_AUTODISPLAYPOPUPDESCRIPTION"+strObjectType;
    super.CreateAndPlaceObjects(strDescriptionParam);
  }

  /* STATIC METHODS */
  //instantiation of particular class for particular strObjectType

  public static void InstantiatePopup(String strObjectType, Integer iObjectId, ConsoleNodeServices consoleServices, boolean fIsEditing)
   {

	// Write access is checked before any popup is built; without it only the error message is
	// shown.
	if (ObjectTools.CheckAdminAccess(iObjectId, strObjectType, consoleServices, Handler.CAPOPERATION_WRITE))
	{
	  // Stays null only when the administrator with ID 1 was requested, so nothing is displayed in
	  // that case.
	  PopupBase propertiesPopup = null;

      if (strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR))
      {
		// the administrator with ID 1 cannot be edited
    	if (iObjectId.intValue()!=1)
		{
          propertiesPopup = new AdministratorPropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing, false);
		}
		else
		{
		  OptionPane.ShowMessageDialog(consoleServices,
			                           WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
			                           WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
        }
      }
      else if (strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP))
	  {
        propertiesPopup = new AdministratorPropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing, false);
	  }
      else if (strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT))
        propertiesPopup = new RolloutParamsPopup(consoleServices, iObjectId, fIsEditing);
      else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
        propertiesPopup = new MonitoredObjectParamsPopup(consoleServices, iObjectId, fIsEditing);
      else if (strObjectType.equals(Handler.OBJECTTYPE_TRANSFERWINDOW))
        propertiesPopup = new TransferWindowPropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing);
      else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
        propertiesPopup = new DevicePropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing, false);
      else if (strObjectType.equals(Handler.OBJECTTYPE_QUERY))
        propertiesPopup = new QueryParamsPopup(consoleServices, iObjectId, fIsEditing);
      else if (strObjectType.equals(Handler.OBJECTTYPE_DIRECTORYSERVER))
        propertiesPopup = new DirectoryServerParamsPopup(consoleServices, iObjectId, fIsEditing);
	  else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
        propertiesPopup = new DeviceGroupPropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing);
      else if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE))
        propertiesPopup = new OpRulePropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing);
      else if (strObjectType.equals(Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS) ||
               strObjectType.equals(Handler.OBJECTTYPE_OPERULEGROUPASSIGNS) ||
               strObjectType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS) ||
               strObjectType.equals(Handler.OBJECTTYPE_OPERULEUSERASSIGNS))
        propertiesPopup = new SchedulePopup(iObjectId, strObjectType, true, consoleServices, true);
      else if (strObjectType.equals(Handler.OBJECTTYPE_SCHEDULERENTRY))
	    propertiesPopup = new SchedulePopup(iObjectId, strObjectType, true, consoleServices, true);
      else if (strObjectType.equals(Handler.OBJECTTYPE_SUBREPORT))
        propertiesPopup = new SubReportPopup(iObjectId, consoleServices);
      else if (strObjectType.equals(Handler.OBJECTTYPE_TASK))
        propertiesPopup = new TaskParamsPopup(consoleServices, iObjectId, false);
      else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT))
	    propertiesPopup = new ReportParamsPopup(consoleServices, iObjectId, fIsEditing);
      else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_RESULT))
        propertiesPopup = new ReportResultPopup(iObjectId, consoleServices);
      else if (strObjectType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION))
	    propertiesPopup = new ManagedApplicationPropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing);
      else if (strObjectType.equals(Handler.OBJECTTYPE_SCANPORT))
        propertiesPopup = new SimplePropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing) {
          // General panel components come in label/value pairs: the label at an even index carries
          // the attribute name and its value component follows it. Only the first port range field
          // found is checked; a bad range blocks the parent validation.
          protected boolean Valid() {
            for(int i=0 ; i < this.GetGeneralPanel().getComponentCount(); i+=2)
              if("_DB_ATTR_PORTRANGE_".equals(this.GetGeneralPanel().getComponent(i).getName())) {
                if(!VulnerabilityManagementPortAssignationPopup.isValidRange((String)((AutoDisplayPopup.PopupCollectable)this.GetGeneralPanel().getComponent(i+1)).GetValue())) {
  		          OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERROR_BAD_RANGE_"), JOptionPane.ERROR_MESSAGE);
                  return false;
                }
                // The port range field was found and accepted, so the remaining pairs are not
                // scanned.
                break;
              }
              return super.Valid();
            }
        };
      else if (strObjectType.equals(Handler.OBJECTTYPE_USER))
          propertiesPopup = new UserPropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing);
      else if (strObjectType.equals(Handler.OBJECTTYPE_PACKAGE))
	    propertiesPopup = new PackagePropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing);
      else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
        propertiesPopup = new LicensedApplicationsPopup(iObjectId, consoleServices, fIsEditing);
      else if (strObjectType.equals(Handler.OBJECTTYPE_EXTERNALINTEGRATION))
        propertiesPopup = new ExternalIntegrationPopup(consoleServices, iObjectId, "", fIsEditing, null);
      else if (strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS)) {
		 // The application list popup needs its source field wired to the type field after the
		 // standard fields are built.
		 propertiesPopup = new SimplePropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing) {
  			public void CreateAndPlaceObjects(){
 	  		super.CreateAndPlaceObjects();
  			DBObjectPropertiesPopup.ManageAppListSourceField(GetGeneralPanel(),GetConsole());
  			}
  		};
      }
      else
        propertiesPopup = new SimplePropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing);

      // Shown here and not returned, so callers cannot reach the popup.
      if (propertiesPopup != null)
        propertiesPopup.setVisible(true); //display the popup window
	}
	else //no access
	{
		OptionPane.ShowMessageDialog(consoleServices,
									 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									 WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
	}
  }

   /**
    * Builds a popup for the object type and returns it without showing it and without any access
    * check. Every branch assigns a popup, so the result is never null.
    */
   public static DBObjectPropertiesPopup InstantiatePropertiesPopup(String strObjectType, Integer iObjectId, ConsoleNodeServices consoleServices, boolean fIsEditing, boolean fHideBalloonTips)
   {
     DBObjectPropertiesPopup prop = null;

     if (strObjectType.equals(Handler.OBJECTTYPE_REPORT))
	     prop = new ReportParamsPopup(consoleServices, iObjectId, fIsEditing, fHideBalloonTips);
	 else if (strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT))
	     prop = new RolloutParamsPopup(consoleServices, iObjectId, fIsEditing);
	 else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
	     prop = new DeviceGroupPropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing);
     else if (strObjectType.equals(Handler.OBJECTTYPE_SCANPORT))
         prop =  new SimplePropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing) {
           protected boolean Valid() {
             for(int i=0 ; i < this.GetGeneralPanel().getComponentCount(); i+=2)
               if("_DB_ATTR_PORTRANGE_".equals(this.GetGeneralPanel().getComponent(i).getName())) {
                 if(!VulnerabilityManagementPortAssignationPopup.isValidRange((String)((AutoDisplayPopup.PopupCollectable)this.GetGeneralPanel().getComponent(i+1)).GetValue())) {
 		          OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERROR_BAD_RANGE_"), JOptionPane.ERROR_MESSAGE);
                   return false;
                 }
                 break;
               }

               return super.Valid();
             }
         };
     else if (strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS)) {
       prop =  new SimplePropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing) {

        public void CreateAndPlaceObjects(){
        	super.CreateAndPlaceObjects();
        	DBObjectPropertiesPopup.ManageAppListSourceField(GetGeneralPanel(),GetConsole());
        }
        };
     }
     else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
         prop = new LicensedApplicationsPopup(iObjectId, consoleServices, fIsEditing);
     else
         prop =  new SimplePropertiesPopup(strObjectType, iObjectId, consoleServices, fIsEditing) {
           protected boolean Valid() {
             return super.Valid();
           }
         };


	 // The balloon tips button exists only after construction, so it is hidden here and not in the
	 // constructors.
	 if (fHideBalloonTips)
		 prop.BalloonTipsButton.setVisible(false);


     return prop;
   }
  /***** OBJECT'S ACTIVITY ****/

  //method to be invoked on [Ok] click
  protected abstract void OkClicked();

  //method to be invoked on [Cancel] click
  protected void CancelClicked()
  {
	//a newly created object is cancelled, so it has to be destroyed on the server as well
	if (!fIsEditing)
	{
	  // The GUI pane is refreshed only when the destroy call returns 0; on any other result the
	  // entry stays as it is.
	  if (ObjectTools.DestroyObject(iObjectId, strObjectType, consoleServices)==0)
	  {
		//object destroyed, delete the entry in the GUI
        consoleServices.RefreshCurrentlySelectedPane();
	  }
	}

	// The parent cancel runs in every case, whether or not the server object was destroyed.
	super.CancelClicked();
  }

  //validation of the GUI
  protected boolean Valid()
  {
	//checks for the valid values in GUI components

	return true;
  }

  //method to get and display the attribute values
  protected void GetAttributes()
  {
    // The basic object class is the default when no class is given.
    GetAttributes(Handler.OBJECTCLASS_BASIC);
  }

  protected void GetAttributes(String strObjectClass)
  {
	AgentXmlProxy pProxy = consoleServices.GetAgentProxy();


    // Each attribute becomes a vector holding name, type, read-only flag and display order. The
    // enum group and check regex follow only when they are non-empty, so without an enum group the
    // regex takes the fifth slot.
    Vector vAttrs = new Vector();

	//initialization
	SetVectorAttrs(new Vector());

	//getting available attributes
    Vector attrs = consoleServices.GetObjectTypeAttributes(strObjectType);
    // If the object type has no attribute list, the attribute vector is left empty but values are
    // still requested.
    if(attrs != null) {
      for(int i = 0 ; i < attrs.size() ; i++)
      {
        ObjectTypeAttr oAttr = (ObjectTypeAttr)attrs.elementAt(i);

        vAttrs = new Vector();
        vAttrs.add(oAttr.strName);
        vAttrs.add(oAttr.strAttrType);

        // the name of a top node is read-only
        if (oAttr.strName.equals("_DB_ATTR_NAME_") && consoleServices.IsTopNode(strObjectType,iObjectId))
          vAttrs.add(new Boolean(true));
        else
          vAttrs.add(oAttr.fReadOnly);
        vAttrs.add(oAttr.iDisplayOrder);

        // Optional entries are appended only when non-empty, so the vector length varies from 4 to
        // 6.
        if (oAttr.strEnumGroup.length() != 0)
          vAttrs.add(oAttr.strEnumGroup);
        if (oAttr.strCheckRegex.length() != 0)
          vAttrs.add(oAttr.strCheckRegex);

        GetVectorAttrs().add(vAttrs);
      }
    }

    //Prepare for GetValues
    Hashtable params = new Hashtable();
    params.put(Handler.DB_PARAM_OBJECTCLASS, strObjectClass); //retrieving only the given objectclass
	params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
	params.put(Handler.DB_PARAM_OBJECTID, iObjectId);

	//obtaining information
	if (pProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params))
	{
	  // Values are replaced only when the server action succeeds; on failure the parameter vector
	  // keeps its earlier contents.
	  Vector vValues = pProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	  SetVectorParams(vValues);
	}

    vAttrs = null;
    pProxy = null;
  }
  private boolean fIsEditing = true; //false if the object was newly created for this popup and has to be destroyed on Cancel

  private String strDBobjectName; //full DB object name, useful for final refresh of the change in the main window GUI

   //extracts the DB object name from the general panel components, if there is any
   protected String GetGUIComponentObjectName()
   {
     // Returns null when no matching pair is found.
     String strDBobjectName = null;
     Component component = null;
     String componentName = null;
     //go for all the components and look for and extract the first component named _DB_ATTR_NAME_, _DB_ATTR_ADMIN_LOGIN_
     for(int iCounter = 0; (iCounter < GetGeneralPanel().getComponentCount()); iCounter+= 2) //+=2 -> skipping TextLabels
     {
       component = GetGeneralPanel().getComponent(iCounter);
       componentName = component.getName();
       component = GetGeneralPanel().getComponent(iCounter+1); //as the CollectableTextField is on the first odd position from there
       // The value must be a CollectableTextField; a name label paired with any other component is
       // skipped.
       if (((component instanceof CollectableTextField) && ((componentName.equals("_DB_ATTR_NAME_")) || (componentName.equals("_DB_ATTR_ADMIN_LOGIN_")))))
       {
           //assign the DBobjectPrimary's name from this found component
           strDBobjectName = ((PopupCollectable)component).GetValue().toString();
           break;
       }
     }

     return strDBobjectName;
   }
   /**
    * Stores the name as first built, the baseline that UpdateConsoleNodeObjectGUI compares
    * against.
    */
   protected void CreateAndPlaceObjectFinalize()
   {
     //after successfull object creation on the server, copy the full DBobject name
     //we will verify it later on, at the UpdateConsoleNodeObjectGUI() user finalization stage
     strDBobjectName = GetGUIComponentObjectName();

   }
   /**
    * Returns true only when a rename was detected and the console node was refreshed.
    */
   protected boolean UpdateConsoleNodeObjectGUI()
   {
     //refresh entry name of the client - in case of the name related stuff- in case of name change -
     //identify this occurence by getting the newest full model object name
     //take it and if there is any, compare with already stored strDBobjectName
     //if those 2 differ, invoke consoleServices.RefreshConsoleNodeObject(iObjectId, strObjectType, strModelDBobjectName);
     //so the model is proven to show the most valuable model name at any given time

     //check for any object name change occurence in the model
     String strModelDBobjectName = null;
     strModelDBobjectName = GetGUIComponentObjectName();
     // If either name is missing, no rename is detected and no refresh happens.
     if ((strModelDBobjectName != null) && (strDBobjectName != null))
     {
       // The comparison uses the name as typed, before any case adjustment. With lowercase set,
       // "Host1" changed to "HOST1" still counts as a change and is refreshed as "host1".
       if (!strModelDBobjectName.equals(strDBobjectName))
       {
         //if destination object is device, check the DeviceName_case sysvar setting and set rename according to it
         if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
         {
           // Only devices have their name case forced by the connection management system
           // variable; other types keep the typed name.
           String strDevicenameEvaluation = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_CONNMANAGEMENT, Handler.DB_SYSVAR_DEVICENAME_CASE).Value();
           //if destination name is required to be in different case, adjust it
           if (strDevicenameEvaluation.equals(Handler.DB_SYSVAR_LOWERCASE))
           {
             strModelDBobjectName = strModelDBobjectName.toLowerCase();
           }
           else if (strDevicenameEvaluation.equals(Handler.DB_SYSVAR_UPPERCASE))
           {
             strModelDBobjectName = strModelDBobjectName.toUpperCase();
           }
         }
         //invoke refresh for the found new name
         consoleServices.RefreshConsoleNodeObject(iObjectId, strObjectType, strModelDBobjectName);
         return true;
       }
     }
     strModelDBobjectName = null;

     return false; //no refresh on this occurence
   }
   /**
    * Static, so these indices are shared by every application list popup. Each call to
    * ManageAppListSourceField overwrites them, and the type listener reads them only when an event
    * fires.
    */
   private static int iTypeIndex=-1;
   private static int iSourceIndex=-1;
	/**
	 * Links the source field to the type field. Choosing the protected application type forces the
	 * source to application and disables it; any other type enables it again.
	 */
	private static void ManageAppListSourceField(JPanel panel, ConsoleNodeServices consolePane) {
		// Reset so that indices from an earlier panel are never reused when a field is absent from
		// this one.
		iTypeIndex = -1;
		iSourceIndex = -1;

		String strParamName;
		//go for all the components and find the type and source fields
		for (int iCounter = 0; iCounter < panel.getComponentCount() - 2; iCounter += 2) {

			strParamName = panel.getComponent(iCounter).getName(); //parameter name is set as the TextLabel name

			if (strParamName != null) {
				if (strParamName
						.equals(Handler.DB_ATTRNAME_GENERAL_TYPE)) {
					iTypeIndex = iCounter+1;
				}
				else if (strParamName.equals("_DB_ATTR_SOURCE_")) {
					iSourceIndex = iCounter+1;
					// Without the software catalog license the source is fixed to application. The
					// method returns before the type listener is attached, so the field stays
					// disabled.
					if (!CheckLicensesRights.CheckLicense(consolePane,
							Handler.DB_LICENSEFEATURE_SWCATALOG)) {
						((javax.swing.JComboBox) panel.getComponent(iSourceIndex))
								.setSelectedItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_APPLICATION));
						((javax.swing.JComboBox) panel.getComponent(iSourceIndex))
								.setEnabled(false);
						return;
					}
				}
			}
		}
		// The listener is attached only when both fields are present.
		if (iTypeIndex >=0 && iSourceIndex >=0) {
			(((javax.swing.JComboBox) panel.getComponent(iTypeIndex))).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				int selid = (((javax.swing.JComboBox) panel.getComponent(iTypeIndex))).getSelectedIndex();
				String strSource = "";
					// A negative index means nothing is selected, so the source field is left
					// untouched.
					if(selid>=0) {
						strSource = (String)(((javax.swing.JComboBox) panel.getComponent(iTypeIndex))).getItemAt(selid);
						if(strSource.equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))) {
							((javax.swing.JComboBox) panel.getComponent(iSourceIndex)).setSelectedItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_APPLICATION));
							((javax.swing.JComboBox) panel.getComponent(iSourceIndex)).setEnabled(false);
						}
						else {
							((javax.swing.JComboBox) panel.getComponent(iSourceIndex)).setEnabled(true);
						}
					}
				}
			});
		}
	}

	public void SetBalloonTipsDisplayMode(boolean boolValue)
	{
		fDisplayBalloonTips = boolValue;
	}

}
