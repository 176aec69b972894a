/*
 * Split button: an outer JButton lays out a main button and a south-pointing arrow, and the arrow
 * opens a popup built from a vector of objects with optional parallel vectors of icons and
 * tooltips. Picking an item copies its text, icon and tooltip onto the main button, records its
 * position and clicks the main button, so the listener registered through addActionListener fires.
 * setEnabled toggles that listener and the arrow rather than the outer button.
 */
package com.velrania.console.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.metal.MetalButtonUI;

public class DropDownButton extends JButton {
  // Components
  private JButton mainButton;
  private JButton dropDownButton;
  private JPopupMenu dropDownMenu;

  // Members
  private Vector vecAllObjects, vecAllIcons, vecAllToolTip;
  /**
   * Maps each item's display text to its menu position so a menu action can recover the index from
   * its action command; items with equal text share a key and the later position wins.
   */
  private TreeMap<String, Integer> maplastSelectedIndex;
  /**
   * Next menu position, reset to 0 by InitMenuItems and advanced by AddMI.
   */
  private Integer iItemIndex;

  public DropDownButton(Vector vecAllObjectsSet)
  {
    this(vecAllObjectsSet, null, null, 0);
  }

  public DropDownButton(Vector vecAllObjectsSet, Vector vecAllIconsSet, Vector vecToolTip, int iSelIndex)
  {
    mainButton = new JButton();
    mainButton.setBorderPainted(false);
    mainButton.setUI(new MetalButtonUI());

    dropDownButton = new BasicArrowButton(BasicArrowButton.SOUTH);
    dropDownButton.setUI(new MetalButtonUI());
    dropDownButton.setBorderPainted(false);
    dropDownButton.addMouseListener(new MouseListener() {
      @Override
      public void mousePressed(MouseEvent arg0)
      {
        // Opens on press and on release; x is the arrow width minus the menu width so the menu's
        // right edge meets the arrow's, and y is the outer button's height so it opens below.
        if (dropDownButton.isEnabled()) dropDownMenu.show(arg0.getComponent(), dropDownButton.getWidth()-dropDownMenu.getWidth(), getHeight());
      }

      @Override
      public void mouseExited(MouseEvent arg0)
      {
      }

      @Override
      public void mouseEntered(MouseEvent arg0)
      {
      }

      @Override
      public void mouseClicked(MouseEvent arg0)
      {
      }

      @Override
      public void mouseReleased(MouseEvent arg0)
      {
        if (dropDownButton.isEnabled()) dropDownMenu.show(arg0.getComponent(), dropDownButton.getWidth()-dropDownMenu.getWidth(), getHeight());
      }
    });

    setBorderPainted(false);
    this.setLayout(new BorderLayout());
    // Negative insets let the two children extend 3 pixels into the outer button's margin on every
    // side.
    this.setMargin(new Insets(-3, -3, -3, -3));
    setUI(new MetalButtonUI());
    
    dropDownMenu = new JPopupMenu();
    // Attaching the menu as the arrow's component popup also lets the platform popup trigger show
    // it.
    dropDownButton.setComponentPopupMenu(dropDownMenu);

    add(mainButton, BorderLayout.CENTER);
    add(dropDownButton, BorderLayout.EAST);

    InitMenuItems(vecAllObjectsSet, vecAllIconsSet, vecToolTip, iSelIndex);
  }

  @Override
  public void setEnabled(boolean fEnabled)
  {
    // super.setEnabled is not called; the main button stays enabled and only loses the listener
    // and turns grey. A true call leaves the listener registered once.
    if (!fEnabled) {
      mainButton.removeActionListener(mainButtonListener);
      mainButton.setForeground(Color.GRAY);
    } else {
      mainButton.removeActionListener(mainButtonListener);
      mainButton.addActionListener(mainButtonListener);
      mainButton.setForeground(Color.BLACK);
    }

    dropDownButton.setEnabled(fEnabled);
  }

  /**
   * Rebuilds the menu and resets the index map and counter, so it can be called again to replace
   * the items. Icons and tooltips apply only when their vector has exactly as many entries as the
   * objects. A non-null object vector needs at least one element, since with size 0 the clamp
   * gives -1.
   */
  public void InitMenuItems(Vector vecAllObjectsSet, Vector vecAllIconsSet, Vector vecToolTip, int iSelIndex)
  {

    vecAllObjects = vecAllObjectsSet;
    vecAllIcons = vecAllIconsSet;
    vecAllToolTip = vecToolTip;

    iItemIndex = 0;
    maplastSelectedIndex = new TreeMap<String, Integer>();
    dropDownMenu.removeAll();
    if (vecAllObjects != null) {
      for (int i = 0; i < vecAllObjects.size(); i++) {
        Icon icn = null;
        String strTip = "";

        if (vecAllIcons != null && vecAllIcons.size() == vecAllObjects.size()) {
          icn = (Icon) vecAllIcons.elementAt(i);
        }

        if (vecToolTip != null && vecToolTip.size() == vecAllObjects.size()) {
          strTip = (String) vecToolTip.elementAt(i);
        }

        dropDownMenu.add(AddMI(vecAllObjects.elementAt(i).toString(), icn, strTip));
      }

      // Clamps the requested selection, e.g. with three items -1 becomes 0 and 5 becomes 2.
      int iSel = iSelIndex < 0 ? 0 : iSelIndex >= vecAllObjects.size() ? vecAllObjects.size() - 1 : iSelIndex;

      mainButton.setText(vecAllObjects.elementAt(iSel).toString());

      if (vecAllToolTip != null && vecAllToolTip.size() == vecAllObjects.size()) {
        mainButton.setToolTipText((String) vecAllToolTip.elementAt(iSel));
      }

      if (vecAllIcons != null && vecAllIcons.size() == vecAllObjects.size()) {
        mainButton.setIcon((Icon) vecAllIcons.elementAt(iSel));
      }

    }
  }

  /**
   * Each call takes the next index from iItemIndex, so items must be added in menu order for
   * GetLastSelectedItem to match their position. strToolTip must not be null; an empty string
   * means no tooltip.
   */
  private JMenuItem AddMI(String strName, Icon icn, String strToolTip)
  {
    final JMenuItem mi = new JMenuItem(strName, icn);
    maplastSelectedIndex.put(strName, iItemIndex++);

    if (strToolTip.length() > 0) {
      mi.setToolTipText(strToolTip);
    }

    mi.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // A JMenuItem's action command defaults to its text, the same key stored in
        // maplastSelectedIndex.
        iLastItemIndex = maplastSelectedIndex.get(e.getActionCommand());

        mainButton.setText(e.getActionCommand());
        // Finds the icon by comparing display texts and takes the first match; skipped when the
        // icon vector is absent or its size differs.
        if (vecAllObjects != null && vecAllIcons != null && vecAllIcons.size() == vecAllObjects.size()) {
          for (int i = 0; i < vecAllObjects.size(); i++) {
            if (vecAllObjects.elementAt(i).toString().equals(e.getActionCommand())) {
              mainButton.setIcon((Icon) vecAllIcons.elementAt(i));
              break;
            }
          }
        }

        if (vecAllObjects != null && vecAllToolTip != null && vecAllToolTip.size() == vecAllObjects.size()) {
          for (int i = 0; i < vecAllObjects.size(); i++) {
            if (vecAllObjects.elementAt(i).toString().equals(e.getActionCommand())) {
              mainButton.setToolTipText((String) vecAllToolTip.elementAt(i));
              break;
            }
          }
        }

        // The programmatic click fires the tracked listener, so choosing an item both selects and
        // runs it.
        GetMainButton().doClick();
      }
    });
    return mi;
  }

  public JButton GetMainButton()
  {
    return mainButton;
  }

  public JButton GetDropDownButton()
  {
    return dropDownButton;
  }

  public JPopupMenu GetMenu()
  {
    return dropDownMenu;
  }

  private ActionListener mainButtonListener;

  /**
   * Keeps only the latest listener for setEnabled to remove and re-add; an earlier one stays on
   * the main button but is no longer tracked.
   */
  @Override
  public void addActionListener(ActionListener l)
  {
    mainButtonListener = l;
    this.GetMainButton().addActionListener(mainButtonListener);
  }

  private Integer iLastItemIndex = 0;

  /**
   * Position of the last item chosen from the menu, 0 until a choice is made; InitMenuItems and
   * SetSelectedItem leave it untouched.
   */
  public Integer GetLastSelectedItem()
  {
    return iLastItemIndex;
  }

  /**
   * Changes only the text; icon, tooltip and the recorded index stay as they were.
   */
  public void SetSelectedItem(String strSetItem)
  {
    mainButton.setText(strSetItem);
  }

  /**
   * Names the children instead of the outer button, e.g. "proto" gives "proto",
   * "proto_DropDownButton" and "proto_DropDownMenu".
   */
  @Override
  public void setName(String strSet)
  {
    mainButton.setName(strSet);
    dropDownButton.setName(strSet + "_DropDownButton");
    dropDownMenu.setName(strSet + "_DropDownMenu");
  }
}
