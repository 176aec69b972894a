/*
 * Shows an auto-built form for a registry value's name, type and data. OK copies the three fields
 * and sets fIsModify before closing, so callers check IsModify before using the getters.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

public class DARegistryPropertiesValuePopup extends AutoDisplayPopup
{
  // input parameter
  private String              strName, strType, strData;
  private boolean             fIsModify;
  private ConsoleNodeServices console;

  public DARegistryPropertiesValuePopup(Vector vectParamAttr, Vector vectDynamicAttr, String type, ConsoleNodeServices aconsole)
  {
    super(vectParamAttr, vectDynamicAttr, aconsole, type);

    setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
    console = aconsole;

    CreateAndPlaceObjects();
    pack();

    // Stays false unless OkClicked runs, so any other way of closing leaves IsModify false and
    // every getter null.
    fIsModify = false;

    CenterWindow();
  }

  @Override
  protected void OkClicked()
  {
    // Indexes 1, 3 and 5 must match the order in which CreateAndPlaceObjects places the editable
    // fields; a null value makes toString throw.
    strName = ((PopupCollectable) (GetGeneralPanel().getComponent(1))).GetValue().toString();
    strType = ((PopupCollectable) (GetGeneralPanel().getComponent(3))).GetValue().toString();
    strData = ((PopupCollectable) (GetGeneralPanel().getComponent(5))).GetValue().toString();
    fIsModify = true;
    CloseWindow();
  }

  public String GetValueName()
  {
    return strName;
  }

  public String GetValueType()
  {
    return strType;
  }

  public String GetValueData()
  {
    return strData;
  }

  public boolean IsModify()
  {
    return fIsModify;
  }
}
