/*
 * Shows and edits one OSD driver record kept by a remote agent, in a popup built on PopupBase. The
 * main constructor runs a fixed sequence: LoadEnum reads the driver type enum and sets the .inf
 * pattern, CreateAndPlaceObject builds the grid of widgets, LoadData fills them from the agent,
 * and CheckDriver sets the status line and the Ok button. Picking an .inf file or confirming with
 * Ok goes through SetDriver. SetDriver creates the driver first when iDriverId is still 0, then
 * sends the fields and tags and reloads. iDriverId, the tag table hTags and the snapshot vecSave
 * are shared by all these paths. They decide what is sent and when Ok is blocked.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * buttonOk, GetPanel and CloseWindow are not declared in this class, so they come from PopupBase;
 * buttonOk is disabled by every failed save or check and enabled only by CheckDriver.
 */
public class OSDDriverEditPopup extends PopupBase
{
	/**
	 * The call order matters. LoadEnum sets strRegExpInf, which CreateAndPlaceObject passes to
	 * CreateCheckTextField. The widgets must exist before LoadData writes into them. CheckDriver
	 * runs last because it writes tfStatus and toggles buttonOk.
	 */
	public OSDDriverEditPopup(ConsoleNodeServices console, Font DefaultFontPB, AgentXmlProxy agent, String strTitle, int iDriverId, String strArchitecture, String strDriverName, Integer iDisplayType, boolean fWizard, boolean fWinPE, Hashtable<String, String> hashFromTag)
	{
		super(strTitle, console);
		this.console = console;
		this.agent = agent;
		this.strArchitecture = strArchitecture;
		this.iDriverId = iDriverId;
		this.iDisplayType = iDisplayType;
		this.hashFromTag = hashFromTag;
		this.strDriverName = strDriverName;
		this.fWizard = fWizard;
		this.fWinPE = fWinPE;
		//Create Hashtable to keep all tags
		hTags = new Hashtable<String, String>();
		mainPanel = new JPanel(new GridBagLayout());
		GetPanel().add(mainPanel);
		// Must exist before LoadEnum, which appends the localized type labels to it.
		vecType = new Vector<String>();
		// Assigned before CreateAndPlaceObject, which sets this font on every label and field.
		this.DefaultFontPB = DefaultFontPB;
		LoadEnum();
		AddBalloonTipButton();
		CreateAndPlaceObject();
		LoadData();
		CheckDriver();
	}	
	/**
	 * Edits an existing driver by id, with every driver type shown, outside wizard and WinPE mode,
	 * and with no preset tags.
	 */
	public OSDDriverEditPopup(ConsoleNodeServices console, Font DefaultFontPB, AgentXmlProxy agent, String strTitle, int iDriverId, String strArchitecture, String strDriverName)
	{
		this(console, DefaultFontPB, agent, strTitle, iDriverId, strArchitecture, strDriverName, Handler.DRIVER_OSD_DISPLAYALL, false, false, null);
	}
	/**
	 * Starts with id 0, so LoadData reads nothing from the agent and CheckDriver shows the Unknown
	 * status until the driver is saved.
	 */
	public OSDDriverEditPopup(ConsoleNodeServices console, Font DefaultFontPB, AgentXmlProxy agent, String strTitle, String strArchitecture, String strDriverName, Integer iDisplayType, boolean fWizard, boolean fWinPE)
	{
		this(console, DefaultFontPB, agent, strTitle, 0, strArchitecture, strDriverName, iDisplayType, fWizard, fWinPE, null);
	}
	/**
	 * New driver with preset tags. LoadData shows the keys of hashFromTag in the tag list, and
	 * SetDriver attaches its values once the driver exists.
	 */
	public OSDDriverEditPopup(ConsoleNodeServices console, Font DefaultFontPB, AgentXmlProxy agent, String strTitle, String strArchitecture, String strDriverName, Hashtable<String, String> hashFromTag)
	{
		this(console, DefaultFontPB, agent, strTitle, 0, strArchitecture, strDriverName, Handler.DRIVER_OSD_DISPLAYALL, false, false, hashFromTag);
	}
	/**
	 * Asks the agent for the DriverType enum and fills vecType with localized labels. hashEnum
	 * maps each label back to the raw enum name. The display type filters the names: DISPLAYOTHER
	 * drops names starting with WinPE, DISPLAYWINPE keeps only those, and any other value keeps
	 * all of them.
	 */
	private void LoadEnum()
	{
		//Regular expression for the driver inf file
		strRegExpInf = "^.*[.][Ii][Nn][Ff]$";
		//Load DriverType Enum
		Hashtable parameters = new Hashtable();
		parameters.put("Name", "DriverType");
		if(agent.PerformAction("OSDGetEnum", parameters))
		{
			Vector G_Name = agent.GetFieldAsVector("Name");
			Vector G_Entry = agent.GetFieldAsVector("Entry");
			// On an empty or partial reply, hashEnum stays null and vecType stays empty.
			if(G_Name == null || G_Entry == null || G_Name.isEmpty() || G_Entry.isEmpty())
				return;

			// Only the first Entry of the reply is read; its Name vector holds the enum values.
			Hashtable table = (Hashtable)G_Entry.elementAt(0);
			Vector V_Entry = (Vector)table.get("Name");
			
			hashEnum = new Hashtable<String, String>();
			for(int i=0; i<V_Entry.size(); i ++)
			{
				String name = (String)V_Entry.elementAt(i);
				if(iDisplayType == Handler.DRIVER_OSD_DISPLAYOTHER)
				{
					if(name.startsWith("WinPE"))
						continue;
				}
				else if(iDisplayType == Handler.DRIVER_OSD_DISPLAYWINPE)
				{
					if(!name.startsWith("WinPE"))
					continue;
				}
				name = WidgetLocale.Lookup(name);
				vecType.add(name);
				hashEnum.put(name, (String)V_Entry.elementAt(i));
			}
		}
	}
	
	/**
	 * Loads from the agent when a driver id and an agent exist. That path reads the driver fields,
	 * then the hardware descriptions, then the tags, and finally reports a changed path.
	 * Otherwise, for a new driver, it only shows any preset tags. Reload and SetDriver call this
	 * again after each change.
	 */
	private void LoadData()
	{
		if(iDriverId != 0 && agent != null)
		{
			boolean unChecked = false;
			Hashtable parameters = new Hashtable();
			parameters.put("Id", iDriverId.toString());
			if(agent.PerformAction("OSDGetDriver", parameters))
			{
				Vector V_Name = agent.GetFieldAsVector("Name");
				String strName;
				String strValue;
				if(V_Name != null)
				{
					// OS and architecture can come in any order in the reply, so they are
					// collected first and passed to listSupportedOS after the loop.
					String strDriverOS = new String();
					String strDriverArchitecture= new String();
					Vector V_Value = agent.GetFieldAsVector("Value");
					for(int i=0; i<V_Name.size(); i++)
					{
						strName = (String)V_Name.elementAt(i);
						// The Value vector is read by the same index as Name, so the two must be
						// parallel and equally long.
						strValue = (String)V_Value.elementAt(i);
						if(strName.equals("Drv_Name"))
							tfName.setText(strValue);
						
						else if(strName.equals("Drv_Notes"))
							txtNotes.setText(strValue);
						
						else if(strName.equals("Drv_Path"))
						{
							String newPath = strValue;
							String oldPath = tfDriverInf.getText();
							// A warning is raised only when the field already held a non-empty
							// path, such as one just picked in the browser, and the agent reports
							// a different non-empty path. For example, the field shows a.inf and
							// the agent returns b.inf, so the field becomes b.inf and the error
							// dialog follows. On the first load the field is empty, so no warning
							// appears.
							if(newPath != null  && newPath != null && !newPath.equals("") && !oldPath.equals("")&& !newPath.equals(oldPath))
								unChecked = true;
							tfDriverInf.setText(strValue);
						}
						else if(strName.equals("Drv_DriverVer"))
							tfVersion.setText(strValue);
						else if(strName.equals("Drv_ClassFamily"))
						{
							tfType.setText(strValue);
							// Kept for GetClassFamily besides being shown in the Type field.
							strDriverClassFamily = strValue;
						}	
						else if(strName.equals("Drv_Manufacturer"))
							tfManf.setText(strValue);
						else if(strName.equals("Drv_DriverDesc"))
							tfDesc.setText(strValue);
						else if(strName.equals("Drv_Type"))
						{
							// A type name starting with WinPE classifies the driver as
							// WINPE_DRIVERS and shows its localized name; any other name shows the
							// localized "false" and classifies it as SYSTEM_DRIVERS. In WinPE mode
							// the field is enabled but read-only. It is colored green-ish for
							// WinPE drivers and red otherwise, so the match is visible at a
							// glance.
							if(strValue.startsWith("WinPE"))
							{
								tfWinpe.setText(WidgetLocale.Lookup(strValue));
								strDriverType = OSDTools.WINPE_DRIVERS;
								if(fWinPE)
								{
									tfWinpe.setEnabled(true);
									tfWinpe.setEditable(false);
									tfWinpe.setForeground(new Color(60, 179,113));
								}
							}
							else
							{
								tfWinpe.setText(WidgetLocale.Lookup("false"));
								strDriverType = OSDTools.SYSTEM_DRIVERS;
								if(fWinPE)
								{
									tfWinpe.setEnabled(true);
									tfWinpe.setEditable(false);
									tfWinpe.setForeground(Color.red);
								}
							}
						}
						else if(strName.equals("Drv_DriverOS"))
							strDriverOS = strValue;
						else if(strName.equals("Drv_Architecture"))
						{
							strDriverArchitecture = strValue;
							// The agent value replaces strArchitecture; checkChanges compares this
							// against the architecture kept in vecSave.
							strArchitecture = strValue;
						}
		
					}
					listSupportedOS(strDriverArchitecture, strDriverOS);
				}
			}
			
			//Retrieve the hardware list
			modelHw.clear();
			Hashtable par = new Hashtable();
			par.put("Id", iDriverId.toString());
			par.put("OrderBy", "true");
			if(agent.PerformAction("OSDGetDriverHardwareList", par))
			{
			  	Vector V_Entry = agent.GetFieldAsVector("Entry");
			  	if(V_Entry != null)
			  	{
			  		Iterator iter = V_Entry.iterator();
			  		while(iter.hasNext())
			  		{
			  			// Each entry is one hardware row with parallel Name and Value vectors;
			  			// only the DrvH_HardwareDesc value is listed.
			  			Hashtable map = (Hashtable)iter.next();
					  	Vector V_Name = (Vector)map.get("Name");
					  	Vector V_Value = (Vector)map.get("Value");
					  	for(int i=0; i<V_Value.size(); i++)
					  	{
					  		String strValue;
					  		String strName = (String)V_Name.elementAt(i);
					  		strValue = (String)V_Value.elementAt(i);
							if(strName.equals("DrvH_HardwareDesc"))
						  	{
								modelHw.addElement(strValue);
							}
					  	}
			  		}
			  	}
			}

			//retrieve the tag list
			if(iDriverId != 0)
			{
				// Replaces both the visible tag list and the name-to-id table in hTags.
				LoadTags();
			}
			
			// Shown after all loading, so the field already holds the path the agent reported.
			if(unChecked)
				OptionPane.ShowMessageDialog(console,
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERROR_INVALIDDRIVERREVERT_"),
					OptionPane.ERROR_MESSAGE);
			// tfDriverInf is disabled when built, so this call only resets its background to
			// white.
			this.checkTextField(tfDriverInf, strRegExpInf);
	 	}
	 	else
	 	{
	 		// Runs for a new driver that has preset tags; the keys become the visible tag names.
	 		if(iDriverId == 0 && hashFromTag != null && !hashFromTag.isEmpty())
	 		{
	 			modelTags.clear();
	 			hTags.clear();
	 			// From here hTags is the caller's table itself, not a copy, so SetDriver sends its
	 			// values as tag ids.
	 			hTags = hashFromTag;
	 			Enumeration engines = hashFromTag.keys();
	 			while(engines.hasMoreElements())
	 			{
	 				String strText = (String)engines.nextElement();
	 				modelTags.addElement(strText);
	 			}
	 		}
	 		this.checkTextField(tfDriverInf, strRegExpInf);
	 	}
	}
	/**
	 * Rebuilds the tag list and hTags from OSDGetTagList. Each entry adds its DrvT_Name to the
	 * list and maps that name to its DrvT_Id. An entry without a name is stored under the key "".
	 * Two tags with the same name both appear in the list, but only the later id is kept.
	 */
	private void LoadTags()
	{
		modelTags.clear();
		hTags.clear();
		Hashtable par = new Hashtable();
		par.put("Id", iDriverId.toString());
		if(agent.PerformAction("OSDGetTagList", par))
		{
			Vector V_Entry = agent.GetFieldAsVector("Entry");
			if(V_Entry != null)
			{
				Iterator iter = V_Entry.iterator();
				while(iter.hasNext())
				{
					Hashtable map = (Hashtable)iter.next();
					Vector V_Name = (Vector)map.get("Name");
					Vector V_Value = (Vector)map.get("Value");
					String strName;
					String strValue;
					String strKey = "";
					String strText = "";
					for(int i=0; i<V_Value.size(); i++)
					{
						strName = (String)V_Name.elementAt(i);
						strValue = (String)V_Value.elementAt(i);	
						
						if(strName.equals("DrvT_Name"))
						{
							modelTags.addElement(strValue);
							strKey = strValue;
						}
						if(strName.equals("DrvT_Id"))
							strText = strValue;	
						
					}

					hTags.put(strKey, strText);
				}
			}
		}
	}
	
	/**
	 * Lays out the widgets on the GridBag panel. In getConstraint the first argument is the row
	 * and the second the column. Read-only data fields are disabled; LoadData fills them from the
	 * agent.
	 */
	private void CreateAndPlaceObject()
	{
		mainPanel.setPreferredSize(new Dimension(600, 550 ));
		// Driver Inf File
		lDriverInf = new JLabel(WidgetLocale.Lookup("_DB_ATTR_DRIVERINFFILE_"));
		lDriverInf.setFont(DefaultFontPB);
		mainPanel.add(lDriverInf, getConstraint(1, 0, 1, 0.3, false, false));
		// This field re-checks the regex on every key release, and setKeyListener makes each key
		// press disable Ok.
		tfDriverInf = CreateCheckTextField("", strRegExpInf);
		tfDriverInf.setFont(DefaultFontPB);
		tfDriverInf.setEnabled(true);
		tfDriverInf.setMinimumSize(new Dimension(100, 20));
		setKeyListener(tfDriverInf);
		// Disabled so the user cannot type a path; the path is set through the Select button or by
		// LoadData. A disabled field also skips the regex check in checkTextField.
		tfDriverInf.setEnabled(false);
		mainPanel.add(tfDriverInf, getConstraint(1, 1, 1, 1.0, false, false));
		tfDriverInfBalloon = new BalloonTip(tfDriverInf,"_DB_ATTR_DRIVERINFFILE_");
		buttonSelectDriverInf = new JButton(WidgetLocale.Lookup("_COLNAME_SELECT_"));
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		buttonSelectDriverInf.setMinimumSize(new Dimension(75,20));
		mainPanel.add(buttonSelectDriverInf, getConstraint(1, 2, 1, 0.5, false, true));
		buttonSelectDriverInf.addActionListener(new java.awt.event.ActionListener() 
			{
		    	public void actionPerformed(java.awt.event.ActionEvent evt) 
		    	{
		    		buttonSelectDriverInf(evt);
		        }
		    });
		buttonSelectDriverInf.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SELECT_DRIVERINFFILE_"));
		// Driver Name
		lName = new JLabel(WidgetLocale.Lookup("Name"));
		lName.setFont(DefaultFontPB);
		mainPanel.add(lName, getConstraint(2, 0, 1, 0.5, true, false));
		// Prefilled with the name passed to the constructor; LoadData overwrites it with Drv_Name
		// for an existing driver.
		tfName = new JTextField(strDriverName);
		tfName.setFont(DefaultFontPB);
		tfName.setEnabled(true);
		mainPanel.add(tfName, getConstraint(2, 1, 1, 0.5, true, true));
		tfNameBalloon = new BalloonTip(tfName,"DriverName");
		// Version
		lVersion = new JLabel(WidgetLocale.Lookup("Version"));
		lVersion.setFont(DefaultFontPB);
		mainPanel.add(lVersion, getConstraint(3, 0, 1, 0.5, false, false));
		tfVersion = new JTextField();
		tfVersion.setFont(DefaultFontPB);
		// Version, manufacturer, type and description come only from the agent. The description
		// text is still sent back by SetDriver.
		tfVersion.setEnabled(false);
		mainPanel.add(tfVersion, getConstraint(3, 1, 1, 0.5, false, true));
		tfVersionBalloon = new BalloonTip(tfVersion,"DriverVersion");
		// Manufacturer
		lManf = new JLabel(WidgetLocale.Lookup("Manufacturer"));
		lManf.setFont(DefaultFontPB);
		mainPanel.add(lManf, getConstraint(4, 0, 1, 0.5, false, false));
		tfManf = new JTextField();
		tfManf.setFont(DefaultFontPB);
		tfManf.setEnabled(false);
		mainPanel.add(tfManf, getConstraint(4, 1, 1, 0.5, false, true));
		tfManfBalloon = new BalloonTip(tfManf,"DriverManufacturer");
		// Type
		lType = new JLabel(WidgetLocale.Lookup("Type"));
		lType.setFont(DefaultFontPB);
		mainPanel.add(lType, getConstraint(5, 0, 1, 0.5, false, false));
		tfType = new JTextField();
		tfType.setFont(DefaultFontPB);
		tfType.setEnabled(false);
		mainPanel.add(tfType, getConstraint(5, 1, 1, 0.5, false, true));
		tfTypeBalloon = new BalloonTip(tfType,"DriverType");
		// Description
		lDesc = new JLabel(WidgetLocale.Lookup("Description"));
		lDesc.setFont(DefaultFontPB);
		mainPanel.add(lDesc, getConstraint(6, 0, 1, 0.5, false, false));
		tfDesc = new JTextField();
		tfDesc.setFont(DefaultFontPB);
		tfDesc.setEnabled(false);
		mainPanel.add(tfDesc, getConstraint(6, 1, 1, 0.5, false, true));
		tfDescBalloon = new BalloonTip(tfDesc,"DriverDescription");
		// Supported OS's
		// Create List
		lSupportedOs = new JLabel(WidgetLocale.Lookup("DriverOS"));
		lSupportedOs.setFont(DefaultFontPB);
		// This overload spans 3 rows, so the OS list takes rows 7 to 9 and the hardware list rows
		// 10 to 12, which puts WinPE on row 13.
		mainPanel.add(lSupportedOs, getConstraint(7, 0, 1, 3, 0.5, false, false));
		modelOs = new DefaultListModel();
		lstSupportedOs = new JList();
		lstSupportedOs.setFont(DefaultFontPB);
		lstSupportedOs.setEnabled(false);
		lstSupportedOs.setModel( modelOs );
		scrollOs = new JScrollPane(lstSupportedOs);
		scrollOs.setMinimumSize(new Dimension(75,60));
		scrollOs.setPreferredSize(new Dimension(75,60));
		scrollOs.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		mainPanel.add(scrollOs, getConstraint(7, 1, 1, 3, 0.5, false, true));
		lstSupportedOsBalloon = new BalloonTip(scrollOs,"DriverOS");
		// Hardware list
		lSupportedHw = new JLabel(WidgetLocale.Lookup("DriverHw"));
		lSupportedHw.setFont(DefaultFontPB);
		mainPanel.add(lSupportedHw, getConstraint(10, 0, 1, 3, 0.5, false, false));
		modelHw = new DefaultListModel();
		lstSupportedHw = new JList();
		lstSupportedHw.setFont(DefaultFontPB);
		lstSupportedHw.setEnabled(false);
		lstSupportedHw. setModel( modelHw );
		lstSupportedHw.setOpaque( false );
		scrollHw = new JScrollPane(lstSupportedHw);
		scrollHw.setMinimumSize(new Dimension(75,60));
		scrollHw.setPreferredSize(new Dimension(75,60));
		scrollHw.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		mainPanel.add(scrollHw, getConstraint(10, 1, 1, 3, 0.5, false, true));
		// The list's parent is the scroll pane viewport; the new BalloonTip on that viewport
		// replaces the one stored for scrollOs.
		JComponent comp = (JComponent) scrollOs.getViewport().getView();

		comp = (JComponent) comp.getParent();
		lstSupportedOsBalloon = new BalloonTip(comp,"DriverOS");
		// WinPE
	    lWinpe = new JLabel(WidgetLocale.Lookup("WinPE"));
	    lWinpe.setFont(DefaultFontPB);
	    mainPanel.add(lWinpe, getConstraint(13, 0, 1, 0.5, false, false));
	    tfWinpe = new JTextField();
	    tfWinpe.setFont(DefaultFontPB);
	    tfWinpe.setEnabled(false);
	    mainPanel.add(tfWinpe, getConstraint(13, 1, 1, 0.5, false, true));
	    tfWinpeBalloon = new BalloonTip(tfWinpe,"WinPE");
		// Status
		lStatus = new JLabel(WidgetLocale.Lookup("Status"));
		lStatus.setFont(DefaultFontPB);
		lStatus.setMinimumSize(new Dimension(150, 20));
		mainPanel.add(lStatus, getConstraint(14, 0, 1, 0.5, false, false));
		tfStatus = new JTextField();
		tfStatus.setFont(DefaultFontPB);
		// Enabled but not editable, so the status text keeps its color while the user cannot
		// change it.
		tfStatus.setEnabled(true);
		tfStatus.setEditable(false);
		tfStatus.setPreferredSize(new Dimension(100, 20));
		mainPanel.add(tfStatus, getConstraint(14, 1, 2, 0.5, false, true));
		tfStatusBalloon = new BalloonTip(tfStatus,"DriverStatus");
		
		// Tag list
		// Create List
		lTags = new JLabel(WidgetLocale.Lookup("Tags"));
		lTags.setFont(DefaultFontPB);
		mainPanel.add(lTags, getConstraint(15, 0, 1, 1, 0.5, false, false));
		modelTags = new DefaultListModel();
		lstTags = new JList();
		lstTags.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) 
			{
			}
		});
		lstTags.setFont(DefaultFontPB);
		lstTags.setEnabled(true);
		lstTags.setModel( modelTags );
		scrollTags = new JScrollPane(lstTags);
		scrollTags.setMinimumSize(new Dimension(90,60));
		scrollTags.setPreferredSize(new Dimension(90,60));
		scrollTags.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// The tag list spans rows 15 to 17. The add button sits at its top in column 2 and the
		// remove button at row 17.
		mainPanel.add(scrollTags, getConstraint(15, 1, 1, 3, 1, false, false));
		lstTagsBalloon = new BalloonTip(lstTags,"Tags");
		buttonAddTag = new JButton();
		// Tag actions need a driver id on the agent, so both tag buttons stay disabled until
		// createDriver gets an id and enables them.
		if(iDriverId == 0)
			buttonAddTag.setEnabled(false);
		buttonAddTag.setIcon(IconTable.LoadImageIcon("buttons/btn_add.png"));
		buttonAddTag.setMaximumSize(new Dimension(20,20));
		mainPanel.add(buttonAddTag, getConstraint(15, 2, 1, 1, 0.1, false, true));
		buttonAddTag.addActionListener(new java.awt.event.ActionListener() 
		{
	    	public void actionPerformed(java.awt.event.ActionEvent evt)
	    	{
	    		buttonAddTagAction(evt);
	        }
	    });
		buttonAddTag.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_ADD_TAG_"));
		buttonRemoveTag = new JButton();
		if(iDriverId == 0)
			buttonRemoveTag.setEnabled(false);
		buttonRemoveTag.setIcon(IconTable.LoadImageIcon("buttons/btn_remove.png"));
		buttonRemoveTag.setMaximumSize(new Dimension(20,20));
		mainPanel.add(buttonRemoveTag, getConstraint(17, 2, 1, 1, 0.1, false, true));
		buttonRemoveTag.addActionListener(new java.awt.event.ActionListener() 
		{
	    	public void actionPerformed(java.awt.event.ActionEvent evt) 
	    	{
	    		buttonRemoveTagAction(evt);
	        }
	    });
		buttonRemoveTag.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_REMOVE_TAG_"));
		// Driver Notes
		lNotes = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NOTES_"));
		lNotes.setFont(DefaultFontPB);
		lNotes.setMinimumSize(new Dimension(150, 20));
		// Notes take rows 18 to 20; the text area is the only multi-line editable field and is
		// sent by SetDriver.
		mainPanel.add(lNotes, getConstraint(18, 0, 1, 3, 0.5, false, false));
		txtNotes = new JTextArea();
		txtNotes.setFont(DefaultFontPB);
		txtNotes.setEnabled(true);
		txtNotes.setLineWrap(true);
		txtNotes.setWrapStyleWord(true);
		txtNotes.setRows(3);
		txtNotes.setMinimumSize(new Dimension(75,50));
		txtNotes.setPreferredSize(new Dimension(75,50));
		mainPanel.add(txtNotes, getConstraint(18, 1, 1, 3, 0.5, false, true));
		txtNotesBalloon = new BalloonTip(txtNotes,"_DB_ATTR_NOTES_");
	}
	/**
	 * Opens the tag selection popup for the current driver id. Reload then reads the tag list back
	 * from the agent once setVisible returns.
	 */
	public void buttonAddTagAction(ActionEvent evt)
	{
		new OSDDriverTagPopup(console, agent, true, new Integer(0), "", null, iDriverId, "_WINTITLE_DRIVERTAGSELECT_POPUP_").setVisible(true);
		Reload();
	}
	/**
	 * Maps each selected tag name to its id through hTags and removes all of them in one
	 * OSDRemoveTagFromDriver call with a Vector of ids. With nothing selected no call is made. A
	 * failed call is only printed, and the list is reloaded anyway.
	 */
	public void buttonRemoveTagAction(ActionEvent evt)
	{
		Object[] objs = null;
		objs = lstTags.getSelectedValues();
		Vector V_NAME = new Vector();
		for(int i=0; i<objs.length; i++)
			V_NAME.add((String)hTags.get((String)objs[i]));
		if(V_NAME.size() > 0)
		{
			Hashtable par = new Hashtable();
			par.put("Id", iDriverId.toString());
			par.put("DrvT_Id", V_NAME);
			if(!agent.PerformAction("OSDRemoveTagFromDriver", par))
				System.out.println("Failed to remove tags from driver: " + iDriverId);

			Reload();
		}
	}
	/**
	 * Opens a remote file browser limited to .inf files. The anonymous subclass records the chosen
	 * path and whether Ok was pressed, and setVisible returns before the result is read. On Ok the
	 * path is shown and SetDriver(false) saves it, creating the driver if needed; CheckDriver then
	 * re-validates the driver. The field is re-checked in every case.
	 */
	public void buttonSelectDriverInf(ActionEvent evt)
	{
		RemoteBrowserPopup driverInf = new RemoteBrowserPopup(WidgetLocale.Lookup("_TABNAME_DRIVERFILE_"), WidgetLocale.Lookup("_WINTITLE_DRIVERFILE_POPUP_"), console, agent, "_NODENAME_AVAILABLEDRIVES_", true, false, false, GetInitializedVector(".inf"))
		{
			protected void OkClicked()
			{
				// Only the first selected file is taken, even if several were selected.
				strPath = GetSelectedFiles().elementAt(0).toString();
				buttonOk.setEnabled(false);
				isOkClicked = true;	
				CloseWindow();
			}
			public String getPath()
			{
				return strPath;
			}
			public Boolean isOkClicked()
			{
				return isOkClicked;
			}
			
			public String strPath = "";
			public Boolean isOkClicked = false;
			};
		
		driverInf.setVisible(true);
		if(driverInf.isOkClicked().booleanValue())
		{
			tfDriverInf.setText(driverInf.getPath());
			if(SetDriver(false))
				CheckDriver();
		} 
		this.checkTextField(tfDriverInf, strRegExpInf);
	}
	/**
	 * Fills an empty name with an automatic name built by OSDTools for a new driver object. A name
	 * already typed is kept, and nothing happens without an agent.
	 */
	protected void CreateName()
	{
		if(tfName.getText().equals("") && (agent != null))
		{
			String strName = OSDTools.CreateAutoName(console, agent, "_DB_NEW_DRIVER_", "_OBJECTTYPE_OSD_DRIVER_");
			tfName.setText(strName);
		}
		else return;
	}
	/**
	 * Builds constraints with x as the row (gridy) and y as the column (gridx). Fill is always
	 * horizontal whatever the fill flag says; that flag only anchors the cell to the top when
	 * false. endLine makes the cell take the rest of the row, overriding wd.
	 */
	private GridBagConstraints getConstraint(int x, int y, int wd, int ht, double weight, boolean fill, boolean endLine)
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = x;
		gridBagConstraints.gridx = y;
		gridBagConstraints.weightx = weight;
		gridBagConstraints.gridheight = ht;
		gridBagConstraints.gridwidth = wd;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		gridBagConstraints.insets = new Insets(5,5,5,5);
		
		if (endLine)
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		if (!fill)
			gridBagConstraints.anchor = GridBagConstraints.NORTH;
		return gridBagConstraints;
	}
	
	/**
	 * Same as the overload above with the default height of one row.
	 */
	private GridBagConstraints getConstraint(int x, int y, int wd, double weight, boolean fill, boolean endLine)
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = x;
		gridBagConstraints.gridx = y;
		gridBagConstraints.weightx = weight;
		gridBagConstraints.gridwidth = wd;
		gridBagConstraints.fill =  GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5,5,5,5);
		
		if (endLine)
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		if (!fill)
			gridBagConstraints.anchor = GridBagConstraints.NORTH;
		return gridBagConstraints;
	}
	
	/**
	 * Any key press disables Ok. Only a later successful CheckDriver enables it again, so typed
	 * but unchecked input cannot be confirmed.
	 */
	private void setKeyListener(JTextField TextField)
	{
		if(TextField == null) return;
		
		TextField.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e)
			{
				// the buttonOk should be disabled only if the user starts typing
				buttonOk.setEnabled(false);
			}
			public void keyReleased(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
		});
		
	}
	
	private void setItemListener(JComboBox ComboBox)
	{
		if(ComboBox == null) return;
		
			ComboBox.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// the buttonOk should be disabled only if user selects an item
					buttonOk.setEnabled(false);
				}
			});
	}

	/**
	 * Saves the form to the agent. For a new driver, an empty name sets error 13 and returns
	 * false; otherwise createDriver must yield a non-zero id. OSDSetDriver then sends id, name,
	 * description and notes, plus the path when it has changed. A non-zero result is shown as
	 * _ERRORCODE_n_, for example 5 gives _ERRORCODE_5_, and the method returns false. On success
	 * each tag id in hTags is attached, and the form is reloaded.
	 */
	public boolean SetDriver(boolean bRunFromOk)
	{
		//Create a new driver if the id equals to zero
		 if (iDriverId == 0)
		 {
			 if(tfName.getText().equals(""))
				{
					tfStatus.setText(WidgetLocale.Lookup("_ERRORCODE_13_"));
					tfStatus.setToolTipText(WidgetLocale.Lookup("_ERRORCODE_13_"));
					tfStatus.setCaretPosition(0);
					tfStatus.setForeground(Color.RED);
					buttonOk.setEnabled(false);
					return false;
				}
			createDriver();
			if (iDriverId == 0)
				return false;
		 }
		// Create a new hashtable to hold all the parameters.
	    Hashtable parameters = new Hashtable();
	    parameters.put("Id", iDriverId.toString());
	    parameters.put("Name", tfName.getText());
	    parameters.put("Description", tfDesc.getText());
	    parameters.put("Notes", txtNotes.getText());
	    // Called from Ok, the path is never resent. Otherwise it is sent unless the snapshot holds
	    // the same path, for example saveData took a.inf and the field still shows a.inf.
	    if(!bRunFromOk)
	    	if((vecSave == null || !((String)vecSave.elementAt(3)).equals(tfDriverInf.getText())))
	    		parameters.put("Path", tfDriverInf.getText());
	    agent.PerformAction("OSDSetDriver", parameters);
	    
	    // verify if there was any error, show it and disable buttonOk
	    int iResult = agent.GetLatestResult();
	    if(iResult != 0)
	    {
	    	tfStatus.setText(WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"));
			tfStatus.setToolTipText(WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"));
			tfStatus.setCaretPosition(0);
			tfStatus.setForeground(Color.RED);
			buttonOk.setEnabled(false);
	    	return false;
	    }
	    // The same table is cleared and refilled for each tag, so every OSDAddTagToDriver call
	    // carries one tag id; these results are not checked.
	    Enumeration engines = hTags.keys();
	    while(engines.hasMoreElements())
	    {
	    	parameters.clear();
	    	parameters.put("Id", iDriverId.toString());
	    	parameters.put("DrvT_Id", hTags.get(engines.nextElement()));
	    	agent.PerformAction("OSDAddTagToDriver", parameters);
	    }
	    // Reloads so the fields show what the agent stored, including the version, type and OS
	    // list derived from the new path.
	    LoadData();
	    return true;
	}
	
	/*
	 * Creates and initializes JTextField with a KeyListener that checks
	 * its content against the given regular expression
	 */
	public JTextField CreateCheckTextField(String Label, String RegExp)
	{
		final JTextField TField = new JTextField();
		final String strRegEx = RegExp;
		TField.setText(Label);
		TField.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e)
			{
			}

			public void keyPressed(KeyEvent e)
			{
			}

			public void keyReleased(KeyEvent e)
			{
				checkTextField(TField, strRegEx);
			}
		});
		return TField;
	}
	/*
	 * Checks the input values for a given TextField and regular expression
	 */
	public boolean checkTextField(JTextField Field, String strRegEx)
	{
		if(Field.isEnabled() == false)
		{
			Field.setBackground(Color.WHITE);
			return false;
		}
		Pattern pat = Pattern.compile(strRegEx);
		
		if (Field == null)
			return false;
		
		Matcher mat = pat.matcher(Field.getText());
		if(!mat.matches())
		{
			Field.setBackground(Color.PINK);
			return false;
		}
		Field.setBackground(Color.WHITE);
		return true;	
	}
	/**
	 * Asks the agent whether the driver is valid and reflects the answer in tfStatus and buttonOk.
	 * Result 0 shows Ok and is the only place in this class that enables buttonOk. Any other
	 * result shows _ERRORCODE_n_. A failed call shows StatusFailed, and a missing id or agent
	 * shows Unknown in blue. Every case other than result 0 disables Ok.
	 */
	public void CheckDriver()
	{
		Hashtable parameters = new Hashtable();
		if ((iDriverId != 0) && (agent != null))
		 {
			parameters.put("Id", iDriverId.toString());
			if(agent.PerformAction("OSDCheckDriver", parameters))
			{
				int iResult = agent.GetLatestResult();
				//Return if the driver is valid 
				if(iResult==0)
				{
					tfStatus.setText(WidgetLocale.Lookup("Ok"));
					tfStatus.setForeground(new Color(60,179,113));
					tfStatus.setToolTipText(WidgetLocale.Lookup("Ok"));
					buttonOk.setEnabled(true);
					return;
				}
				//Display the error
				tfStatus.setText(WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"));
				tfStatus.setToolTipText(WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"));
				tfStatus.setCaretPosition(0);
				tfStatus.setForeground(Color.RED);
				buttonOk.setEnabled(false);
				return;
			}
			tfStatus.setText(WidgetLocale.Lookup("StatusFailed"));
			tfStatus.setToolTipText(WidgetLocale.Lookup("StatusFailed"));
			tfStatus.setForeground(Color.RED);
			buttonOk.setEnabled(false);
		}
		else
		{
			tfStatus.setText(WidgetLocale.Lookup("Unknown"));
			tfStatus.setToolTipText(WidgetLocale.Lookup("Unknown"));
			tfStatus.setForeground(Color.BLUE);
			buttonOk.setEnabled(false);
		}
	}
	
	/**
	 * Creates the driver under the current name. A non-zero result is shown in tfStatus and
	 * iDriverId stays 0, which makes SetDriver stop. On success the first value of the Id field
	 * becomes the new driver id and the tag buttons are enabled. A failed call changes nothing.
	 */
	private void createDriver()
	{
		//Create the driver on the agent
		Hashtable par = new Hashtable();
		par.put("Name", tfName.getText());
		if(agent.PerformAction("OSDCreateDriver", par))
		{
			int iResult = agent.GetLatestResult();
			if(iResult != 0)
			{
				tfStatus.setText(WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"));
				tfStatus.setToolTipText(WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"));
				tfStatus.setCaretPosition(0);
				tfStatus.setForeground(Color.RED);
				buttonOk.setEnabled(false);
				return;
			}

			Vector vecId = agent.GetFieldAsVector("Id");
			// Keep the id returned for the new driver
			if(vecId.size() != 0)
				this.iDriverId = Integer.parseInt((String)vecId.elementAt(0));
			buttonAddTag.setEnabled(true);
			buttonRemoveTag.setEnabled(true);
		}
	}

	/**
	 * Snapshots the editable state by fixed index: 0 name, 1 description, 2 architecture, 3 path,
	 * 4 notes. SetDriver, restoreData and checkChanges read these indexes.
	 */
	public void saveData()
	{
		if(vecSave == null)
			vecSave = new Vector();
		else vecSave.clear();
		vecSave.add(tfName.getText());
		vecSave.add(tfDesc.getText());
		vecSave.add(strArchitecture);
		vecSave.add(tfDriverInf.getText());
		vecSave.add(txtNotes.getText());
	}
	/**
	 * Requires an earlier saveData. If name, description, path and notes all equal the snapshot,
	 * nothing happens. Otherwise they are written back and pushed to the agent with
	 * SetDriver(false). The architecture is not restored.
	 */
	public void restoreData()
	{
		if(tfName.getText().equals((String)vecSave.elementAt(0)) && tfDesc.getText().equals((String)vecSave.elementAt(1))
				&& tfDriverInf.getText().equals((String)vecSave.elementAt(3)) &&
				txtNotes.getText().equals((String)vecSave.elementAt(4)))
			return;
		tfName.setText((String)vecSave.elementAt(0));
		tfDesc.setText((String)vecSave.elementAt(1));
		tfDriverInf.setText((String)vecSave.elementAt(3));
		txtNotes.setText((String)vecSave.elementAt(4));
		SetDriver(false);
	}
	public void Reload()
	{
		LoadData();
	}
	/**
	 * Points the popup at another agent and reloads everything through it.
	 */
	public void setAgent(AgentXmlProxy agent)
	{
		this.agent = agent;
		Reload();
	}
	/**
	 * Switches the popup to another driver id and reloads fields, hardware and tags from the
	 * agent.
	 */
	public void setDriverId(Integer iDriverId)
	{
		if(this.iDriverId == iDriverId)
			return;
		this.iDriverId = iDriverId;
		Reload();
	}
	/**
	 * Without a snapshot any change is allowed. Otherwise, if the driver is associated with at
	 * least one image project and its architecture differs from the one in the snapshot, Ok is
	 * disabled and false is returned. For example, the snapshot holds x86, a newly chosen .inf
	 * makes LoadData report amd64, and one image uses the driver, so the change is blocked.
	 */
	public boolean checkChanges()
	{
		if(vecSave == null)
			return true;
			Hashtable par = new Hashtable();
			par.put("Id", iDriverId.toString());
			par.put("Type", "_OBJECTTYPE_OSD_IMAGE_");
			if(agent.PerformAction("OSDGetAssociatedProjects", par))
			{
				Vector V_Entry = agent.GetFieldAsVector("Entry");
				if(V_Entry != null && V_Entry.size() > 0)
				{
					if(!((String)vecSave.elementAt(2)).equals(strArchitecture))
					{
						tfStatus.setText(WidgetLocale.Lookup("_ERROR_OSD_DRIVER_ARCHI_"));
						tfStatus.setToolTipText(WidgetLocale.Lookup("_ERROR_OSD_DRIVER_ARCHI_"));
						tfStatus.setCaretPosition(0);
						tfStatus.setForeground(Color.RED);
						buttonOk.setEnabled(false);
						return false;
					}
				}
			}
		return true;
	}
	/**
	 * Checks the architecture rule first, then saves without resending the path. Only when both
	 * succeed is fCancel cleared and the window closed; otherwise the popup stays open with the
	 * error in tfStatus.
	 */
	protected void OkClicked()
	{
		if(!checkChanges())
			return;
		if(!SetDriver(true))
			return;
		fCancel = false;
		CloseWindow();	
	}
	/**
	 * Wraps one value in a Vector; used to pass the .inf filter to the remote browser.
	 */
	private static Vector GetInitializedVector(Object obj)
	{
		Vector vec = new Vector();
		vec.add(obj);
		return vec;
	}
	
	/*
	 *  Access functions for the driver data.
	 */
	public boolean isCancelClicked()
	{
		// Stays true unless OkClicked finished a successful save.
		return fCancel;
	}
	public Integer getDriverId()
	{
		return iDriverId;
	}
	public String getDriverName()
	{
		return tfName.getText();
	}
	/**
	 * Returns the architecture string; the WinPE or system classification comes from
	 * GetDriverType.
	 */
	public String getDriverType()
	{
		return strArchitecture;
	}
	/**
	 * Expands the comma-separated OS codes into Windows names, each listed once in first-seen
	 * order, and ignores unknown codes. Each name gets a 32-bit or 64-bit suffix; x86/amd64 lists
	 * both, and any other architecture leaves the list empty. For example, "XP/2003,Vista/UP" with
	 * amd64 lists six 64-bit entries from Windows XP to Windows 2008 R2. Tokens are not trimmed,
	 * so " ANY" with a leading space matches nothing.
	 */
	private void listSupportedOS(String Architecture, String DriverOS)
	{
		modelOs.clear();
		
		// Either value empty leaves the list cleared, as for a driver with no path yet.
		if(Architecture.equals("") || DriverOS.equals(""))
			return;
		
		// Split the supported OS list
		StringTokenizer st = new StringTokenizer(DriverOS, ","); 
		String query = new String();
		String user = new String(); 
		// Only list an OS once in the JList
		Vector vecUsers = new Vector();
		while(st.hasMoreTokens()) 
		{
			query = st.nextToken();
			
			// XP/2003.
			if(query.equals("XP/2003"))
			{
				user = "Windows XP";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
				user = "Windows 2003";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
			}
			
			else if(query.equals("Vista/2008"))
			{
				user = "Windows Vista";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
				user = "Windows 2008";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
			}
			
			else if(query.equals("7/2008R2"))
			{
				user = "Windows 7";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
			user = "Windows 2008 R2";
			if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
			}	
			
			else if(query.equals("Vista/UP"))
			{
				user = "Windows Vista";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
				user = "Windows 2008";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
				user = "Windows 7";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
				user = "Windows 2008 R2";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
			}

			else if(query.equals("ANY"))
			{
				user = "Windows XP";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
				user = "Windows 2003";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
				user = "Windows Vista";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
				user = "Windows 2008";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
				user = "Windows 7";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
				user = "Windows 2008 R2";
				if(vecUsers.indexOf(user)==-1)	{vecUsers.add(user);}
			}
		}
		
		int usersCount = vecUsers.size();
		for(int i=0; i<vecUsers.size(); i++)
		{
			user = (String)vecUsers.elementAt(i);
			
			// Add either the 32-bit or 64-bit suffix depending on the Architecture
			if(Architecture.equals("x86"))
			{
				user = user + " 32-bit";
				modelOs.addElement(user);
			}
			
			else if(Architecture.equals("amd64"))
			{
				user = user + " 64-bit";
				modelOs.addElement(user);
			}
			
			else if(Architecture.equals("x86/amd64"))
			{
				// Both entries are built from the same base name, so each OS appears twice, first
				// 32-bit then 64-bit.
				user = user + " 32-bit";
				modelOs.addElement(user);
				user = (String)vecUsers.elementAt(i);
				user = user + " 64-bit";
				modelOs.addElement(user);
			}
		}
	}
	public String GetDriverType()
	{
		// Null until LoadData reads a Drv_Type value; then WINPE_DRIVERS or SYSTEM_DRIVERS.
		return strDriverType;
	}
	
	public String GetClassFamily()
	{
		// Null until LoadData reads Drv_ClassFamily.
		return strDriverClassFamily;
	}
	
	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
	private Font DefaultFontPB = null;
	private String[] listArchiLabels = {WidgetLocale.Lookup("x86"), WidgetLocale.Lookup("amd64"), WidgetLocale.Lookup("x86/amd64")};
	private String[] listArchi = {"x86", "amd64", "x86/amd64"};
	/**
	 * Localized driver type labels kept by LoadEnum after the display type filter.
	 */
	private Vector vecType;
	/**
	 * Maps each localized type label back to its raw enum name.
	 */
	private Hashtable<String, String> hashEnum;
	// HashTables
	private Hashtable<String, String> hTags;
	// integers
	private Integer iDriverId = 0;
	/**
	 * Filter for the driver type enum, compared against the DISPLAYOTHER and DISPLAYWINPE
	 * constants in LoadEnum.
	 */
	private Integer iDisplayType = 0;
	private String strDriverName;
	/**
	 * Snapshot from saveData; null until it is first called.
	 */
	private Vector vecSave = null;
	/**
	 * Starts true and only OkClicked clears it.
	 */
	private boolean  fCancel = true;
	private boolean fWizard = false;
	/**
	 * WinPE mode: makes LoadData show the WinPE field as enabled, read-only and colored.
	 */
	private boolean fWinPE = false;
	// Driver Architecture
	private String strArchitecture = "";
	private String strRegExpInf = "";
	/**
	 * Tag name to tag id table from the caller; used only while the driver id is 0.
	 */
	private Hashtable<String, String> hashFromTag;
	
	// Main Panel (GridBag Layout)
	private JPanel mainPanel = null;
	// Labels
	private JLabel lName = null;
	private JLabel lDesc = null;
	private JLabel lNotes = null;
	private JLabel lStatus = null;
	private JLabel lDriverInf = null;
	private JLabel lVersion = null;
	private JLabel lManf = null;
	private JLabel lType = null;
	private JLabel lWinpe = null;
	private JLabel lSupportedOs = null;
	private JLabel lSupportedHw = null;
	private JLabel lTags = null;
	private JTextField tfVersion = null;
	private JTextField tfManf = null;
	private JTextField tfType = null;
	private JTextField tfWinpe = null;
	private JTextField tfName = null;
	private JTextField tfDesc = null;
	private JTextField tfStatus = null;
	private JTextField tfDriverInf = null;
	private JScrollPane scrollOs = null;
	private JScrollPane scrollHw = null;
	private JScrollPane scrollTags = null;
	private JList lstSupportedOs = null;
	private JList lstSupportedHw = null;
	private JList lstTags = null;
	private DefaultListModel modelOs = null;
	private DefaultListModel modelHw = null;
	private DefaultListModel modelTags = null;
	private JTextArea txtNotes = null;
	// buttons
	private JButton buttonSelectDriverInf;
	private JButton buttonAddTag;
	private JButton buttonRemoveTag;
	private String strDriverType;
	private String strDriverClassFamily;
	
	private BalloonTip tfVersionBalloon;
	private BalloonTip tfManfBalloon;
	private BalloonTip tfTypeBalloon;
	private BalloonTip tfWinpeBalloon;
	private BalloonTip tfNameBalloon;
	private BalloonTip tfDescBalloon;
	private BalloonTip tfStatusBalloon;
	private BalloonTip tfDriverInfBalloon;
	private BalloonTip lstSupportedOsBalloon;
	private BalloonTip lstSupportedHwBalloon;
	private BalloonTip txtNotesBalloon;
	private BalloonTip lstTagsBalloon;
}
