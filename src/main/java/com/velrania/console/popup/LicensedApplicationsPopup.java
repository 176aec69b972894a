/*
 * Edits a licensed-applications record through the generic object properties popup it extends.
 * GetAttributes loads the record's current values and builds one description row per attribute
 * type: name, type, read-only flag, display order and optional extras. These rows are what
 * CreateAndPlaceObjects lays out as label and field pairs. The category attribute becomes an
 * editable combo filled from the agent. Without the software catalog license, the evaluation type
 * is shown and chosen as localized text. Valid maps that text back to the raw constant before
 * saving, and OkClicked passes the new evaluation type on to the selected console node.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

public class LicensedApplicationsPopup extends DBObjectPropertiesPopup {
  private ConsoleNodeServices consoleServices;
  private Integer iLicensedApplicationsId;

  /**
   * Panel component index of the category field, computed in GetAttributes and read by keyPressed.
   */
  private int iComboIndex;
  private CollectableComboBox combo;
  
  public LicensedApplicationsPopup(Integer licensedapplicationsid,
                                   ConsoleNodeServices consoleServices,
                                   boolean writable) {
    super(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,
          licensedapplicationsid,
          writable,
          consoleServices);

    this.consoleServices = consoleServices;
    this.iLicensedApplicationsId = licensedapplicationsid;

    // Attributes must be loaded before the components are created, since the layout is built from
    // these rows.
    GetAttributes();
    CreateAndPlaceObjects();
    pack();
    CenterWindow();
  }

  protected void GetAttributes() {
    AgentXmlProxy agent = consoleServices.GetAgentProxy(); 
    // values of the object attributes as vector of vectors (rows)
    SetVectorAttrs(new Vector<Vector<Object>>());

    // get parameters column values
    Vector vector = null;
    Hashtable<String, Object> params = new Hashtable<String, Object>();
    params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
    params.put(Handler.DB_PARAM_OBJECTID, iLicensedApplicationsId);
    if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params)) {
      vector = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

      if (vector != null) {
        // Only the first returned row is used; it is wrapped again in a fresh vector below.
        Hashtable row = (Hashtable) vector.elementAt(0);
        String evaltype = (String) row.get("_DB_ATTR_EVALUATIONTYPE_");

        // without the software catalog license, the evaluation type is shown localized
        if(!CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_SWCATALOG)) {
          if(evaltype.equals(Handler.OBJECTTYPE_SOFTWARECATALOG)) {
            row.put("_DB_ATTR_EVALUATIONTYPE_",
                      WidgetLocale.Lookup(Handler.OBJECTTYPE_APPLICATION));
          }
          else {
            row.put("_DB_ATTR_EVALUATIONTYPE_",
                      WidgetLocale.Lookup(evaltype));
          }
        }
        else {
          row.put("_DB_ATTR_EVALUATIONTYPE_", evaltype);
        }

        vector = new Vector<Hashtable>();
        vector.add(row);

        // strLicensedAppName used in Valid() to determine if Name field has been changed
        strLicensedAppName = (String) row.get(Handler.DB_ATTRNAME_GENERAL_NAME);
      }

      SetVectorParams(vector);
    }
    vector = null;
    
    // For each value of Object attribute list
    vector = consoleServices.GetObjectTypeAttributes(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
    
    if (vector != null) {
      for (int i = 0; i < vector.size(); i++) {
        ObjectTypeAttr currAttr = (ObjectTypeAttr) vector.elementAt(i);

        Vector<Object> rowvalues = new Vector<Object>();
        String strname = currAttr.strName;
        String strtype = currAttr.strAttrType;
        // Each row is built as name, type, read-only flag, display order, then optional extras in
        // the order added below.
        Integer inddisp = currAttr.iDisplayOrder;
        Boolean isreadonly = currAttr.fReadOnly;
        
        // Category is forced to an editable combo. Its field index is display order times two
        // minus one, matching the label/field pairs Valid walks: display order 3 gives component
        // 5.
        if(strname.equals("_DB_ATTR_CATEGORY_")) {
          strtype = Handler.ATTRTYPE_EDITABLECOMBO;
          isreadonly = new Boolean("false");
          iComboIndex = inddisp.intValue() * 2 - 1; 
        }

        rowvalues.add(strname);
        // Without the license, evaluation type becomes a user combo with a count of 2 followed by
        // the localized application and query labels, instead of the enum group.
        if(strname.equals("_DB_ATTR_EVALUATIONTYPE_")
           && !CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_SWCATALOG)) {
          rowvalues.add(Handler.ATTRTYPE_USERCOMBO);
        }
        else {
          rowvalues.add(strtype);
        }
        rowvalues.add(isreadonly);
        rowvalues.add(inddisp);

        if(strname.equals("_DB_ATTR_EVALUATIONTYPE_")
           && !CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_SWCATALOG)) {
          rowvalues.add(new Integer(2));
          rowvalues.add(WidgetLocale.Lookup(Handler.OBJECTTYPE_APPLICATION));
          rowvalues.add(WidgetLocale.Lookup(Handler.OBJECTTYPE_QUERY));
        }
        else if (currAttr.strEnumGroup.length() != 0) {
          rowvalues.add(currAttr.strEnumGroup);
        }

        if (currAttr.strCheckRegex.length() != 0) {
          rowvalues.add(currAttr.strCheckRegex);
        }
        
        // Category values are appended after any enum group or regex that was already added.
        if(strname.equals("_DB_ATTR_CATEGORY_")) {
          GetCategories(rowvalues);
        }

        GetVectorAttrs().add(rowvalues);
      }
    }
  }
  
  Object[] objCategories;
  /**
   * Appends the choice list to the category row as a count followed by the names. A null list
   * appends a count of 0. An empty list or a failed action appends nothing.
   */
  private void GetCategories(Vector rowValues) {
    AgentXmlProxy agent = consoleServices.GetAgentProxy();

    Vector vCategories = null;
    // call function to get categories
    Hashtable<String, Object> params = new Hashtable<String, Object>();
    // No parameters are sent; the agent returns every category under the category field.
    if(agent.PerformAction("V64DbGetLicensedApplicationCategories", params)) {
      vCategories = agent.GetFieldAsVector(Handler.DB_PARAM_CATEGORY);
      if(vCategories != null) {
        int size = vCategories.size();
        if(size > 0) {
          objCategories = new Object[size];
          rowValues.add(new Integer(size));
          for(int i=0; i<size; i++) {
            rowValues.add(vCategories.elementAt(i));
          }
          objCategories = vCategories.toArray();
        }
      }
      else {
        rowValues.add(new Integer(0));
      }
    }
   vCategories = null;
  }
  
  protected boolean Valid() {
    // Collects the names of attributes whose read-only flag (element 2) is false; only those
    // fields are saved.
    Boolean valid;
    // get editable args
    String name;
    Vector<String> protected_args = new Vector<String>();
    for(int i=0;i<GetVectorAttrs().size();i++) {
      Vector temp = (Vector)GetVectorAttrs().elementAt(i);
      name = (String)temp.elementAt(0);
      valid = (Boolean)temp.elementAt(2);
      if(!valid.booleanValue()) {
        protected_args.addElement(name);
      }
    }
    
    String strname;
    String strvalue;
    Hashtable<String, String> changed = new Hashtable<String, String>();

    // Components come in label/field pairs, so the step is 2; the label's name identifies the
    // attribute and the next component holds its value.
    for (int i = 0; i < GetGeneralPanel().getComponentCount(); i = i + 2) {
      strname = GetGeneralPanel().getComponent(i).getName();

      if (strname != null) { // avoid lines to be included
        if(strname.equals(Handler.DB_ATTRNAME_GENERAL_NAME)) { // get LicensedApp name after a modification
          strvalue = (String)((PopupCollectable)GetGeneralPanel().getComponent(i + 1)).GetValue();
          // An unchanged name is not sent; every other editable field with a non-null value is
          // sent whether or not it changed.
          if(strvalue != null && strvalue.equals(strLicensedAppName)) { // unchanged
            continue;
          }
        }
 
        if(protected_args.indexOf(strname) != -1) {
          // check valids and get changed args
          strvalue = (String)((PopupCollectable)GetGeneralPanel().getComponent(i + 1)).GetValue();
          // The localized labels shown without the license are turned back into the raw type
          // constants, and the result is kept for OkClicked.
          if(strname.equals("_DB_ATTR_EVALUATIONTYPE_")) { // get new evaluation type
            strNewEvalType = strvalue;
            if(strNewEvalType.equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_APPLICATION))) {
              strNewEvalType = Handler.OBJECTTYPE_APPLICATION;
              strvalue = Handler.OBJECTTYPE_APPLICATION;
            }
            else if(strNewEvalType.equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_QUERY))) {
              strNewEvalType = Handler.OBJECTTYPE_QUERY;
              strvalue = Handler.OBJECTTYPE_QUERY;
            }
          }
          if(strvalue != null) {
            changed.put(strname, strvalue);
          }
        }
      }
    }
    if (changed.isEmpty()) {
      return true;
    }


    int errorcode = ObjectTools.SetAttributes(iLicensedApplicationsId,
                                              Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,
                                              changed,
                                              consoleServices);
    
    // Error 11 moves focus to the first editable field before refusing. Any other nonzero code
    // simply refuses, leaving the popup open.
    if (errorcode == 11) {
      SetRequestFocusOnFirstEditableField();    
      return false;      
    } else if (errorcode != 0) {
      return false;
    }

    return true;
  }

  // override abstract functions
  protected void OkClicked() {
    if (Valid()) {

      // When the node's GUI is not updated directly, the whole selected pane is refreshed instead.
      if (!UpdateConsoleNodeObjectGUI()) {
        consoleServices.RefreshCurrentlySelectedPane();
      }
      // Update EvalType in order to conditionnate menu "Evaluate"
      Hashtable<String, String> params = new Hashtable<String, String>();
      // strNewEvalType stays empty unless Valid processed an editable evaluation-type field, so
      // the node is only updated in that case.
      if (strNewEvalType != null && strNewEvalType.length() != 0) {
        params.put("_DB_ATTR_EVALUATIONTYPE_", strNewEvalType);
        consoleServices.GetSelectedConsoleNode().UpdateParameters(params);
      }
      
      CloseWindow();
    }
  }

  /*
   * Needed to select buttonOk on carriage return when a combo is displayed
   * instead of closing the combo popup
   */
  public void keyPressed(KeyEvent event) {
    // The component at iComboIndex is cast to a combo, relying on the category field being placed
    // at that index.
    combo = (CollectableComboBox) GetGeneralPanel().getComponent(iComboIndex);

    // Enter while the combo list is open moves focus to the OK button instead of being handled by
    // the base popup.
    if ((event.getKeyCode() == KeyEvent.VK_ENTER) && combo.isPopupVisible()) {
      buttonOk.requestFocus();
    }
    else {
      super.keyPressed(event);
    }
  }
  
  private String strLicensedAppName = new String("");
  private String strNewEvalType="";
  
  public static final String EVENT_CHANGETYPE = "event_changetype";
}
