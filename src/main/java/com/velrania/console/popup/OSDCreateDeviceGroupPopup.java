/*
 * Asks the user for a group name and has the agent create the group through OSDCreateGroup. The
 * constructor builds the text field with the start name before CreateAndPlaceObjects, so layout
 * reuses that field. CreateName then fills in an automatic name only when the start name is empty.
 * OkClicked closes the window only when the agent reports result 0.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Popup to create a device group
 */
public class OSDCreateDeviceGroupPopup extends PopupBase {

  /**
   * 
   * @param consoleNode  Console node
   * @param startParam   Initial group name
   */
  public OSDCreateDeviceGroupPopup(ConsoleNodeServices consoleNode, String startParam) {			  
	super(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"), consoleNode);
    this.consoleNode = consoleNode;
    tfGroupName = new JTextField(startParam);
    CreateAndPlaceObjects();
    CreateName();
    CenterWindow();
  }
	
  protected void CreateName()
  {
	if(!tfGroupName.getText().equals(""))
		return;
	AgentXmlProxy xmlProxy = consoleNode.GetAgentProxy();
	String strBaseName = OSDTools.CreateAutoName(consoleNode, xmlProxy, "_DB_NEW_TARGETLIST_", "_OBJECTTYPE_OSD_TARGETLIST_");
	tfGroupName.setText(strBaseName);
  }

  /**
   * Create and place objects
   */
  protected void CreateAndPlaceObjects() {
    JPanel      openPanel ;
    JLabel      label     ;

    // Create / Add panel
    openPanel = new JPanel( new GridBagLayout() );

    // Add name field
    label = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NAME_"));
    label.setMinimumSize(new Dimension(150,50));
    GridBagConstraints gridbag = new GridBagConstraints();
    gridbag.gridy=1;
    gridbag.gridx=0;
    gridbag.fill=GridBagConstraints.HORIZONTAL;
    gridbag.insets = new Insets(5,5,5,5);
    gridbag.anchor = GridBagConstraints.NORTH;

    openPanel.add(label,gridbag);

    // Keep the field created with the initial name
    if(tfGroupName == null)
      tfGroupName = new JTextField();
    tfGroupName.setEnabled(true);
    tfGroupName.setPreferredSize(new Dimension(150,20));

    gridbag.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.gridx=1;
    openPanel.add(tfGroupName,gridbag);

    GetPanel().add(openPanel,BorderLayout.CENTER);
    
    pack();
    setResizable(false);
  }

  protected void OkClicked()
  {
	AgentXmlProxy xmlProxy = consoleNode.GetAgentProxy();
	Hashtable hParams = new Hashtable();
	hParams.put("Name", tfGroupName.getText());
	
    // If the action fails, no message is shown and the window stays open; a non-zero result shows
    // its localized error and also leaves the window open for another try.
    if( xmlProxy.PerformAction("OSDCreateGroup", hParams) )
    {
	  int intLatestResult = xmlProxy.GetLatestResult();
      if( intLatestResult == 0 ){
  	    CloseWindow();
      }else
    	OptionPane.ShowMessageDialog(consoleNode, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_"+intLatestResult+"_"), OptionPane.ERROR_MESSAGE);
    }
  }

  private JTextField tfGroupName = null;
  private ConsoleNodeServices consoleNode;
}
