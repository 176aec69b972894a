/*
 * Lets the user pick an OS deployment manager and makes the given device a proxy of it. The
 * constructor fills a combo box with devices from an agent query and lays it out beside a label.
 * OK writes the OSD flag and the chosen parent id onto the device, then refreshes the deployment
 * node in the console tree and selects the device again.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OsDeploymentCN;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.TreePath;

public class OSDSelectProxyPopup extends PopupBase
{

	public OSDSelectProxyPopup(ConsoleNodeServices _console, Integer _iOSDDeviceID, String _strName, ConsoleNode _osDeploymentNode)
	{
		super("_MESSAGEBOX_OSD_SELECT_OSD_MANAGER_", PopupBase.OK_CANCEL_BUTTONS, _console);
		console = _console;
		iDefaultWidth = 480;
		iDefaultHeight = 240;
		iOSDDeviceID = _iOSDDeviceID;
		strName = _strName;
		osDeploymentNode = _osDeploymentNode;
		
		// Fonts come from the console's row font preferences.
		DefaultFontPB = new Font(console.GetPreference("RowFontType"),
				 Font.PLAIN,
				 console.GetPreferenceInteger("RowFontHeight"));
		DefaultFontPBBold = DefaultFontPB.deriveFont(Font.BOLD);
		
	    JPanel panel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		panel.setLayout(gridbag);
		
		masterOSDListCombo = new JComboBox();
		masterOSDListCombo.setPreferredSize(new Dimension(150,20));
		masterOSDListCombo.setFont(DefaultFontPB);
		masterOSDListCombo.setUI(new MetalComboBoxUI());
		// The tip is built for its effect on the combo box and is not used afterwards.
		@SuppressWarnings("unused")
		BalloonTip balloonHint = new BalloonTip(masterOSDListCombo, "_OSD_CHOOSE_OSD_MASTER_");
		OSDAsProxyCheckBox = new JLabel(WidgetLocale.Lookup("_OSD_SELECT_CONFIGURE_AS_PROXY_OF_"));

		AgentXmlProxy agent = GetConsole().GetAgentProxy();

		Vector vecValues = new Vector();
		Hashtable hash = new Hashtable();
        // Asks for devices with the OsDeployer attribute, together with each one's
        // OsDeployerParent value.
        hash.put(Handler.DB_PARAM_ATTRNAME, "OsDeployer");
        hash.put(Handler.DB_PARAM_NULLATTRNAME, "OsDeployerParent");
        if(agent.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, hash))
		{
			Vector vValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vValues!=null)
			{
				for(int i=0; i< vValues.size(); i++)
				{
					Hashtable elem = (Hashtable)vValues.elementAt(i);
					Integer iId = (Integer)elem.get(Handler.DB_PARAM_OBJECTID);
					String strVal = (String)elem.get(Handler.DB_PARAM_OBJECTNAME);
					Integer iParent = (Integer)elem.get("OsDeployerParent");
					// The device itself is left out when its id is given, and only devices whose
					// OsDeployerParent is 0 are offered.
					if(iOSDDeviceID==null || !iId.equals(iOSDDeviceID)){
						if(iParent.intValue()==0){
							ComboElement comboElem = new ComboElement(strVal,iId);
							masterOSDListCombo.addItem(comboElem);
						}
					}
				}
			}
		}
		
		// Label and combo share row 0. The combo takes all spare width and is aligned to the line
		// end.
		c.insets = new Insets(10,20,10,0);
		c.gridx=GridBagConstraints.RELATIVE;
		c.gridy=0; 
		c.weightx=0.0;
		c.anchor = GridBagConstraints.LINE_START;
		gridbag.setConstraints(OSDAsProxyCheckBox,c);
		panel.add(OSDAsProxyCheckBox);

		c.insets = new Insets(10,10,10,20);
		c.anchor = GridBagConstraints.LINE_END;
		c.weightx=1.0;
		gridbag.setConstraints(masterOSDListCombo,c);
		panel.add(masterOSDListCombo);
		AddMainPanel(panel);
	}

	public void pack()
	{
		super.pack();
	}
	
	private void AddMainPanel(JPanel _panel)
	{
		GetPanel().add(_panel, BorderLayout.CENTER);
	}
	
	/**
	 * With no item selected nothing is set and the window is closed. The window is
	 * disposed whether or not the attributes were set.
	 */
	protected void OkClicked()
	{
		Hashtable toSet = new Hashtable();
		// Marks the device as an OS deployment device alongside the parent id below.
		toSet.put("_DB_ATTR_OSD_", new Boolean(true));
		if(masterOSDListCombo.getSelectedItem()==null)
		{
			dispose();
			return;
		}
        toSet.put("_DB_ATTR_OSD_PARENT_", ((ComboElement)masterOSDListCombo.getSelectedItem()).GetObejctID());
		Vector v = new Vector();
		Vector v2 = new Vector();
		v.add(iOSDDeviceID);
		v2.add(strName);
		if(ObjectTools.SetAttributes(	v,
										v2,
										null, 
										Handler.OBJECTTYPE_DEVICE,
										Handler.OBJECTCLASS_BASIC,
										toSet,
										GetConsole(),
										"_WAITING_LOADMODULE_") == 0)
		{
			// On success, the node above osDeploymentNode is selected and reloaded as an
			// OsDeploymentCN, then the device is selected again by name.
			TreePath path = new TreePath(osDeploymentNode.GetParentNode().GetJTreeNode().getPath());
			consoleServices.SelectPath(path);
			((OsDeploymentCN)consoleServices.GetSelectedConsoleNode()).ReloadChildren();
			consoleServices.GetSelectedConsoleNode().SelectChildNode(strName);
		}
		dispose();		
	}


	protected ConsoleNodeServices console = null;
	private Font DefaultFontPBBold;

	private JComboBox masterOSDListCombo = new JComboBox();
	private JLabel OSDAsProxyCheckBox = new JLabel();
	/**
	 * May be null, in which case no device is left out of the combo.
	 */
	private Integer iOSDDeviceID;
	private String strName;
	private ConsoleNode osDeploymentNode;
	
	/**
	 * A combo item that shows a device name and carries that device's object id for OkClicked.
	 */
	class ComboElement
	{
		private String str;
		private Integer iID;
		public ComboElement(String _str, Integer _iID)
		{
			str = _str;
			iID = _iID;
		}
		public String toString()
		{
			return str;
		}
		public Integer GetObejctID()
		{
			return iID;
		}
	}
}
