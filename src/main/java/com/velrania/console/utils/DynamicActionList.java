/*
 * Holds one zone's entries, ActionItem objects and JMenu submenus mixed in one raw vector, next to
 * public flags saying which places show them: left and right popups, toolbar, the File, Edit,
 * Tools, Wizard and Options menus, and the help tab.
 */
package com.velrania.console.utils;

import java.util.Vector;

import javax.swing.JMenu;

public class DynamicActionList {

  public boolean fLeftPopupWantsThisZone,
  fRightPopupWantsThisZone,
  fToolbarWantsThisZone,
  fMenuFileWantsThisZone,
  fMenuEditWantsThisZone,
  fMenuToolsWantsThisZone,
  fMenuWizardWantsThisZone,
  fMenuOptionsWantsThisZone,
  fMenuHelpViaTabWantsThisZone;

  private Vector vecList;

  public DynamicActionList(boolean fLeftPop, 
                           boolean fRightPopup, 
                           boolean fToolBar, 
                           boolean fFile,
                           boolean fEdit,
                           boolean fTools,
                           boolean fWizard,
                           boolean fOptions,
                           boolean fHelpViaTab )
  {
    fLeftPopupWantsThisZone = fLeftPop;
    fRightPopupWantsThisZone = fRightPopup;
    fToolbarWantsThisZone = fToolBar;
    fMenuFileWantsThisZone = fFile;
    fMenuEditWantsThisZone = fEdit;
    fMenuToolsWantsThisZone = fTools;
    fMenuWizardWantsThisZone = fWizard;
    fMenuOptionsWantsThisZone = fOptions;
    fMenuHelpViaTabWantsThisZone = fHelpViaTab;
  }

  /**
   * Must run before AddAction or AddMenu, since vecList stays null until then; calling it again
   * discards every entry.
   */
  public void MakeEmpty()
  {
    vecList = new Vector();
  }
  
  public void AddAction(ActionItem item)
  {
    vecList.add(item);  
  }
  
  public void AddMenu(JMenu m)
  {
    vecList.add(m);
  }

  /**
   * Returns the field itself, so changes made through it alter this list.
   */
  public Vector GetVec()
  {
    return vecList;
  }


}
