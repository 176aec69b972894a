package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>Title: WizardObjectPage</p>
 */

public class WizardObjectPage extends JPanel {
  
  /** The scanner id */
	private Integer iScannerId = new Integer(0);

	/** The console services */
  private ConsoleNodeServices console;
  
  /** The internal object id */
  private Integer iObjectId = new Integer(0);
  
  /** The assigned parent group id */
  private Integer iGroupId = new Integer(0);
  
  /** The name of the parent group */
  private String strParentName = "";
  
  /** The parent input field */
  private JTextField textParent;
  
  /** Holds the type of the new object*/
  private String strObjectType;
  
  /** Holds the type of the parent object*/
  private String strParentType;
  
  
  /** The object name input field */
  private JTextField textObjectName ;
  
  /** The properties popup associated with this object */
  private DBObjectPropertiesPopup objectPopup;

  /**
   * Constructs the object wizard page
   * 
   * @param objectType (String) The type of the object
   * @param parentType (String) The type of the parent object
   */
  public WizardObjectPage(String objectType, String parentType, Vector readonlyFields, ConsoleNodeServices console, String strToolTipParent, String strTitle,  String parentAutoNameView) {
  	// A null name makes the page look up its name from the title and flag the creation as coming
  	// from the wizard. The scanner id defaults to 0.
  	this(objectType, parentType, readonlyFields, console, strToolTipParent, strTitle, parentAutoNameView, null, new Integer(0));
  }

  public WizardObjectPage(String objectType, String parentType, Vector readonlyFields, ConsoleNodeServices console, String strToolTipParent, String strTitle,  String parentAutoNameView, String strName) {
  	this(objectType, parentType, readonlyFields, console, strToolTipParent, strTitle, parentAutoNameView, strName, new Integer(0));
  }

  public WizardObjectPage(String objectType, String parentType, Vector readonlyFields, ConsoleNodeServices console, String strToolTipParent, String strTitle,  String parentAutoNameView, Integer idScanner) {
  	this(objectType, parentType, readonlyFields, console, strToolTipParent, strTitle, parentAutoNameView, null, idScanner);
  }

  public WizardObjectPage(String objectType, String parentType, Vector readonlyFields, ConsoleNodeServices console, String strToolTipParent, String strTitle,  String parentAutoNameView, String strName, Integer idScanner) {
    // Every constructor ends here, so all field setup belongs in this one.
    this.console = console;
    strObjectType = objectType;
    strParentType = parentType;
    iScannerId = idScanner;
    
    int i;

    // Set the main layout
    this.setLayout(new GridBagLayout());
    final GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.NORTH;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5,5,5,5);
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.gridwidth = 1;
   
    String strNameLookup;
    if (strName == null)
    	strNameLookup = WidgetLocale.Lookup(strTitle);
    else
    	strNameLookup = strName;
    
    // Allocate an object on the DB, and retrieve its internal ID
    AgentXmlProxy agent = this.console.GetAgentProxy();
    Hashtable params = new Hashtable();
    params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
    params.put(Handler.DB_PARAM_OBJECTNAME, strNameLookup);
    // The wizard flag is true only when no explicit name was given. In that case the name sent is
    // the looked-up title text.
    params.put(Handler.DB_PARAM_FROMWIZARD, new Boolean(strName == null));
    // The object id is read only when the action succeeds and the result is 0. Otherwise iObjectId
    // stays 0, the error is shown (a refused request by the console's proxy, a nonzero result
    // here), and SaveAttributes and CreateParentRelation refuse the page.
    boolean fSent = agent.PerformAction(Handler.DB_ACTNAME_OBJECT_CREATEAUTONAME, params);
    if (fSent && (agent.GetLatestResult() == 0)) {
      Vector temp = agent.GetFieldAsVector(Handler.DB_PARAM_OBJECTID);
      iObjectId = (Integer)temp.elementAt(0);
      temp = agent.GetFieldAsVector(Handler.DB_PARAM_OBJECTNAME);
      String formattedName = (String)temp.elementAt(0);
    }
    else if (fSent)
      OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), JOptionPane.ERROR_MESSAGE);
    
    // Instantiate the properties popup of the associated object
    objectPopup = DBObjectPropertiesPopup.InstantiatePropertiesPopup(strObjectType,
                                                                        iObjectId,
                                                                        this.console,
                                                                        false, true);
    
    // The page reuses the popup's general panel instead of building its own fields. Hiding fields
    // and appending the parent row therefore changes that panel directly.
    JPanel commonpanel = objectPopup.GetGeneralPanel();
    Component[] objComponents = commonpanel.getComponents();
    // The general panel holds components as label/field pairs, so i steps by two. objComponents[i]
    // is the label that carries the property name, and objComponents[i+1] is its editor.
    for(i=0; i < objComponents.length-1; i=i+2) {
      String propName = objComponents[i].getName();
      if(propName.equals(Handler.DB_ATTRNAME_GENERAL_NAME)) {
        textObjectName = (JTextField)objComponents[i+1];
      }
      // Read-only properties are hidden, not disabled, so both the label and the field of the pair
      // disappear.
      if(readonlyFields.indexOf(propName) != -1) {
      	objComponents[i].setVisible(false);
        objComponents[i+1].setVisible(false);
      }
    }

    //Get the default group object id
    Hashtable groupParams;
    groupParams = console.GetTopNodeParams(strParentType);

    if (groupParams != null) {
      Integer iObjectIdDef = (Integer)groupParams.get(Handler.DB_PARAM_OBJECTID);
      // The top node is preselected as the parent only when the user has write access to it.
      // Otherwise iGroupId stays 0 and CreateParentRelation returns false.
      if(ObjectTools.CheckAdminAccess(iObjectIdDef, strParentType, console, Handler.CAPOPERATION_WRITE)) {
        iGroupId = iObjectIdDef;
        strParentName = WidgetLocale.Lookup((String)groupParams.get(Handler.DB_PARAM_OBJECTNAME));
      }
    }

    // Insert the default group name
    final GridBagConstraints c1 = new GridBagConstraints();
    c1.gridx = 0;
    // The parent row goes below every row the general panel already holds, so it never overlaps
    // the popup's own fields.
    c1.gridy = objectPopup.GetComponentNumbers()+6;
    c1.anchor = GridBagConstraints.NORTHWEST;
    c1.fill = GridBagConstraints.HORIZONTAL;
    c1.insets = new Insets(25,10,5,5);
    c1.weightx = 0.0;
    c1.gridheight = 1;

    JLabel parentLabel = new JLabel(WidgetLocale.Lookup("_DB_ATTRNAME_PARENT_"));
    textParent = new JTextField(strParentName);
    textParent.setPreferredSize(new Dimension(150, 23));
    textParent.setMinimumSize(new Dimension(150, 23));
    // The parent can't be typed in. It changes only through the selection dialog or SetParent.
    textParent.setEnabled(false);
    new BalloonTip(textParent, "_DB_ATTRNAME_PARENT_");
    
    JButton but = new JButton("....");
    but.setPreferredSize(new Dimension(23, 23));
    but.setMinimumSize(new Dimension(23, 23));
    but.setMaximumSize(new Dimension(23, 23));
    but.setToolTipText(WidgetLocale.Lookup(strToolTipParent));
    but.addActionListener(new ActionListener() 
		    {
		    	public void actionPerformed(ActionEvent evt) 
		  	  {
		      	  SelectBasePopup createGroup = new SelectObjectPopup(console, null, strParentType, 
		  			  																strObjectType, strParentType, 
		  			  																"_WINTITLE_SELECTPARENT_POPUP_", "", null, SelectBasePopup.SELECT_GROUP, false) 
		          {
          		// Multi-selection is turned off before the base class lays out its objects, so at
          		// most one parent can be picked. SaveUserInput and OkClicked rely on this when
          		// they read only element 0.
          		public void CreateAndPlaceObjects(boolean value)
				    {
    				  SetMultiSelectionEnabled(false);
    				  AddCreatePanel(parentAutoNameView, iScannerId);
    				  super.CreateAndPlaceObjects(value);
    				  // Make a self-link if strObjectType represent a group other than a Group (e.g. a Network)
    				  if (console.IsAGroup(strObjectType))
    				  {
    					  Vector v = new Vector();
    					  v.add(iObjectId);
    					  SetMemberList(v);
    				  }
    				  TreePanelHierarchy.GetTree().setSelectionRow(0);
				    }
          		
              @Override
              public void SaveUserInput(Vector selectedObj) 
              {
              	// Only the first selected entry is used; single selection is set in
              	// CreateAndPlaceObjects.
              	Hashtable parametersTable = (Hashtable)selectedObj.elementAt(0);
              	Integer selectedId = (Integer)parametersTable.get(Handler.DB_PARAM_OBJECTID);
              	strParentName = (String)parametersTable.get(Handler.DB_PARAM_OBJECTNAME);
      		        if(ObjectTools.CheckAdminAccess(selectedId, strParentType, console, Handler.CAPOPERATION_WRITE)) {
      		          iGroupId = selectedId;
      		          textParent.setText(strParentName);
      		        }
      		        else
      		        {
                  OptionPane.ShowMessageDialog(GetConsole(),
                      WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                      WidgetLocale.Lookup("_ERRORCODE_12_"),
                      JOptionPane.ERROR_MESSAGE);
      		        }
              }

              @Override
              protected void OkClicked() 
              {
                Vector selectedObjects = this.GetSelectedObject();
                if(selectedObjects.size() == 0)
                {
                  // With nothing selected, the user is asked whether to continue.
                  int option = OptionPane.ShowConfirmDialog(console,
                      WidgetLocale
                              .Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                              WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"),
                              JOptionPane.YES_NO_CANCEL_OPTION);
                  // Only NO closes the dialog. YES and CANCEL leave it open so a parent can still
                  // be chosen.
                  if (option == JOptionPane.NO_OPTION)
                  {
                    this.CloseWindow();
                  }
                }
                else
                {
                  Hashtable parametersTable = (Hashtable)selectedObjects.elementAt(0);
                  Integer selectedId = (Integer)parametersTable.get(Handler.DB_PARAM_OBJECTID);
                  strParentName = (String)parametersTable.get(Handler.DB_PARAM_OBJECTNAME);
    		          if(ObjectTools.CheckAdminAccess(selectedId, strParentType, console, Handler.CAPOPERATION_WRITE)) {
    		            iGroupId = selectedId;
    		            textParent.setText(strParentName);
    		          }
    		          else
    		          {
                  OptionPane.ShowMessageDialog(GetConsole(),
                      WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                      WidgetLocale.Lookup("_ERRORCODE_12_"),
                      JOptionPane.ERROR_MESSAGE);
    		            // Denied access returns without closing, so the user can pick another
    		            // parent.
    		            return;
    		          }

                  CloseWindow();
                }
              };
		      	  };
		    	  createGroup.setVisible(true);		    	  

		      };
      }
    );
    
    // The label goes in column 0, the field in column 1 and the button in column 2, all on the row
    // set in c1.gridy. Only the field takes extra width.
    commonpanel.add(parentLabel, c1);
    c1.gridx = 1;
    c1.weightx = 1.0;
    c1.insets = new Insets(25,5,5,5);
    commonpanel.add(textParent, c1);

    // add the button
    c1.gridx = 2;
    c1.fill = GridBagConstraints.NONE;
    c1.weightx = 0.0;
    commonpanel.add(but, c1);

    this.add(commonpanel, c);
  }


  /**
   * Sets the parent tree node
   * 
   * @param groupid The parent group id
   */
  public void SetParent(Integer groupid) 
  {
  	// The name comes from the group's stored attributes, not from the text field.
  	strParentName = (String)ObjectTools.GetAttributes(groupid, strParentType, console).get(Handler.DB_ATTRNAME_GENERAL_NAME);  	

    if (iGroupId.equals(groupid))
      textParent.setText(WidgetLocale.Lookup(strParentName));
    else {
    	iGroupId = groupid;
      textParent.setText(strParentName);
    }
        
      
  }
	

	/**
	 * Gets the private member: iobjectId
	 * 
	 * @return	Integer
	 */
	public Integer GetObjectId() {
		return iObjectId;
	}

	/**
	 * Gets the private member: iGroupId
	 * 
	 * @return Integer
	 */
	public Integer GetParentId() {
	  return iGroupId;
	}


	/**
	 * Gets the object name as entered by the user
	 * 
	 * @return String The object name
	 */
	public String GetObjectName() {
	  return textObjectName.getText();
	}


  /**
   * Sets the object name  
   * 
   * @param name The object name
   */
  public void SetObjectName(String name) {
    textObjectName.setText(name);
  }


  /**
   * Gives the focus to the object name field and selects its text
   */
  public void SetRequestFocusOnNameField() {
  	textObjectName.requestFocus();
  	textObjectName.setSelectionStart(0);
  	textObjectName.setSelectionEnd(textObjectName.getText().length());
  }


	/**
	 * Creates the relation in the DB with the parent object
	 */
	public boolean CreateParentRelation() {
		// A parent id of 0 means no parent was chosen or allowed, and an object id of 0 that the
		// object was not created, so no relation is created. CreateRelation reports success with 0.
		if (iGroupId.intValue() != 0 && iObjectId.intValue() != 0)
			// Link this object to its parent
			if (ObjectTools.CreateRelation(iObjectId, strObjectType, strParentType, iGroupId, Handler.DB_RELATION_DIRECTMEMBERS, console) == 0)
				return true;
			else
				return false;
		else
			return false;
	}


	/**
	 * Save this object attributes  
	 */
	public boolean SaveAttributes()
	{
    // The object was not created (the error was shown when the page was built): nothing to save.
    if (iObjectId.intValue() == 0)
      return false;
    // An empty name is rejected before the popup is validated. Focus goes back to the name field
    // so the user can correct it.
    if (GetObjectName().length() == 0)
    {
      OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_"), JOptionPane.WARNING_MESSAGE);
      textObjectName.requestFocus();
      return false;
    }
    // Attributes are read from the popup only after it validates. A failed check returns false
    // without reading them.
    if (objectPopup.Valid())
      objectPopup.GetAttributes();       
    else
      return false;
    return true;
	}


  /**
   * Gets the object properties popup  
   * 
   * @return	DBObjectPropertiesPopup
   */
  public DBObjectPropertiesPopup GetPropertiesPopup() {
    return objectPopup;
  }


	/**
	 * Gets the private member: iScannerId
	 * 
	 * @return	Integer
	 */
	public Integer GetScannerId() {
		return iScannerId;
	}


	/**
	 * Sets the private member: iScannerId
	 * 
	 * @param 	Integer iScannerId
	 */
	public void SetScannerId(Integer iScannerId) {
		this.iScannerId = iScannerId;
	}

}
