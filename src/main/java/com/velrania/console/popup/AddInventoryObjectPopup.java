/*
 * Lets the user pick an inventory object type from a combo box and asks the agent to add that type
 * under a given parent. The combo shows localized labels, but OkClicked maps the selected index
 * back to the raw type name in vecDBObjectTypes. That name is sent with the object class, parent
 * type and parent id as one inventory action through the agent proxy, and the current pane is
 * refreshed only when the agent reports result 0. The constructor must build the form before
 * filling the combo, because CreateAndPlaceObjects replaces the combo field.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class AddInventoryObjectPopup extends PopupBase implements ActionListener
{

/**
* Constructor.
* @param strClass - The class of the object type
*/

  public AddInventoryObjectPopup(String strClass, String strParentType, Integer iParentId, Vector vecDBObjectTypes, ConsoleNodeServices consoleServices)
  {
    super(WidgetLocale.Lookup("_WINTITLE_ADDINVOBJECTTYPE_POPUP_"), consoleServices, WidgetLocale.Lookup("_POPUP_ADDINVOBJECTTYPE_NOTE_"));
    this.strClass = strClass;
    this.strParentType = strParentType;
    this.iParentId = iParentId;
    this.vecDBObjectTypes = vecDBObjectTypes;
    this.consoleServices = consoleServices;

    // Build the form
    CreateAndPlaceObjects();

    // Items are added in vector order, so combo index i always matches element i of
    // vecDBObjectTypes, which OkClicked relies on to recover the untranslated name; sorting or
    // filtering the combo would break that mapping. Each element must be a String or the cast
    // fails.
    for (int i = 0; i < this.vecDBObjectTypes.size(); i++)
	{
	  combo.addItem(WidgetLocale.Lookup((String) this.vecDBObjectTypes.elementAt(i)));
	}

    CenterWindow();
  }

/**
* Create the objects.
*/

  private void CreateAndPlaceObjects()
  {
    GridBagConstraints gbConstraints = new GridBagConstraints();
    JPanel panelMain = new JPanel();

    gbConstraints.gridx=0;
    gbConstraints.gridy=0;
    gbConstraints.fill=GridBagConstraints.HORIZONTAL;
    gbConstraints.insets=new Insets(5,5,5,5);

    panelMain.setLayout(new GridBagLayout());
    // The central panel asks for a fixed 200x50 pixels, whatever its content.
    panelMain.setPreferredSize(new Dimension(200, 50));
    GetPanel().add(panelMain, BorderLayout.CENTER);

    //Create the 'info' area
    gbConstraints= new GridBagConstraints();
    GridBagConstraints gbConstraintsLabelTime = new GridBagConstraints();
    GridBagConstraints gbConstraintsTime = new GridBagConstraints();
    JLabel label= new JLabel(WidgetLocale.Lookup("_POPUP_AVAILABLE_OBJECTTYPES_"));

    label.setFont(DefaultFontPB);

    //The combo box now
    combo = new JComboBox();
    combo.setPreferredSize(new Dimension(150, 25));
    combo.setFont(DefaultFontPB);
    // The Metal combo UI is set on this box only, apart from the look and feel of the rest of the
    // window.
    combo.setUI(new MetalComboBoxUI());

    // The label goes in column 0 and the combo in column 1 of row 1; both have weightx 1, so extra
    // width is split evenly between them.
    gbConstraintsLabelTime.gridx=0;
    gbConstraintsLabelTime.gridy=1;
    gbConstraintsLabelTime.fill=GridBagConstraints.HORIZONTAL;
    gbConstraintsLabelTime.weightx=1;
    gbConstraintsLabelTime.insets=new Insets(5,5,5,5);

    gbConstraintsTime.gridx=1;
    gbConstraintsTime.gridy=1;
    gbConstraintsTime.fill=GridBagConstraints.HORIZONTAL;
    gbConstraintsTime.weightx=1;
    gbConstraintsTime.insets=new Insets(5,5,5,5);

    panelMain.add(label, gbConstraintsLabelTime);
    panelMain.add(combo, gbConstraintsTime);

    // pack sizes the window from the preferred sizes set above, so it must run after every
    // component is added.
    pack();
    setResizable(true);
  }
/**
* Used to perform the button pressed code (Implements abstract base super class method).
*/
  protected void OkClicked()
  {
    AgentXmlProxy proxy = consoleServices.GetAgentProxy();
    Hashtable hashAttrs = null;
    boolean boolRet = false;
    // getSelectedIndex returns -1 when nothing is selected, for example when the vector was empty;
    // strTypeName is then null, no action is sent and the window stays open.
    int iSource = this.combo.getSelectedIndex();
    String strTypeName = (iSource >= 0) ? (String) vecDBObjectTypes.elementAt(iSource) : null;

   if (strTypeName != null)
    {
      hashAttrs = new Hashtable();
      hashAttrs.put(Handler.DB_PARAM_OBJECTCLASS, strClass);
      hashAttrs.put(Handler.DB_PARAM_OBJECTTYPE, strTypeName);
      hashAttrs.put(Handler.DB_PARAM_PARENTTYPE, strParentType);
      hashAttrs.put(Handler.DB_PARAM_PARENTID, iParentId);

      // A refresh needs both a true return and a latest result of 0; for example, a true return
      // with result 3 closes the window without refreshing.
      boolRet = proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_ADDOBJECTTYPE, hashAttrs);
      if (boolRet)
      {
        if (proxy.GetLatestResult() == 0)
        {
          this.consoleServices.RefreshCurrentlySelectedPane();
        }
      }
      // The window closes whatever the outcome, but only once a type was chosen.
      CloseWindow();
    }
    hashAttrs = null;
  }



  // Datum
  private Vector        vecDBObjectTypes = new Vector(); // The vector of object types being passed in
  private JComboBox     combo = new JComboBox();                          // The combo box for the selections
  private String        strClass;

  private String	strParentType;
  private Integer	iParentId;

  private ConsoleNodeServices consoleServices;
}
