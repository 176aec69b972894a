/*
 * Shows an auto-built form asking for a new registry key name. OK stores the form's value and
 * closes, and the caller then reads it through GetNewKeyName.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

public class DARegistryCreateKeyPopup extends AutoDisplayPopup
{
  private ConsoleNodeServices console;
  // input parameter
  private String              strNewKeyName;

  public DARegistryCreateKeyPopup(Vector vectParamAttr, Vector vectDynamicAttr, ConsoleNodeServices aconsole)
  {
    super(vectParamAttr, vectDynamicAttr, aconsole);

    setTitle(WidgetLocale.Lookup("_WINTITLE_REGISTRYCREATEKEY_POPUP_"));
    console = aconsole;

    CreateAndPlaceObjects();
    pack();

    CenterWindow();
  }

  /**
   * Component 1 of the general panel must be the name field placed by CreateAndPlaceObjects;
   * toString throws if its value is null.
   */
  protected void OkClicked()
  {
    // get new key name value
    strNewKeyName = ((PopupCollectable) (GetGeneralPanel().getComponent(1))).GetValue().toString();
    CloseWindow();
  }

  /**
   * Returns null unless OK was clicked.
   */
  public String GetNewKeyName()
  {
    return strNewKeyName;
  }
}
