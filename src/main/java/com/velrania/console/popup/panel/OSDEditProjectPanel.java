/*
 * Builds a Swing form for creating or editing one OSD project, and syncs it with an agent through
 * named actions. The constructor lays out the controls before LoadData fills them from
 * "OSDGetProject", because LoadData writes into those controls. setProject first creates the
 * project with "OSDCreateProject" while iProjectId is 0, then sends "OSDSetProject", reloads, and
 * for capture-type projects may offer to switch the post-process to shutdown. iProjectId is the
 * shared state every agent call keys on, and 0 means no project exists yet. saveData and
 * restoreData keep a snapshot of the fields in a Vector at fixed indexes.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class OSDEditProjectPanel extends JPanel
{
	// Calling node services
	private ConsoleNodeServices console = null;

	// Agent Xml
	private AgentXmlProxy agent = null;
	
	// Default Font
	private Font DefaultFontPB = null;

	// Variables to holds data
	private Vector vecSave = null;

	// Local controls
	private String[] listArchiLabels = {WidgetLocale.Lookup("x86"), WidgetLocale.Lookup("amd64")};
	/**
	 * Raw architecture values sent to the agent, matched by index to listArchiLabels, so combo
	 * index 1 maps to "amd64".
	 */
	private String[] listArchi = {"x86", "amd64"};
	private String[] listReboot;
	private String[] listLetter;
	/**
	 * Id of the edited project, where 0 means it has not been created yet; createProject replaces
	 * it with the id the agent returns.
	 */
	Integer iProjectId;
	String strProjectType ;
	/**
	 * Maps each localized post-process label back to the raw value the agent expects, so a
	 * selected label becomes "Reboot", "Shutdown" or "None" again.
	 */
	Hashtable<String, String> hashEnum;


	private JLabel lProjectId = null;
	private JLabel lProjectName = null;
	private JLabel lProjectDesc = null;
	private JLabel lProcessorArchi = null;
	private JLabel lSkipAutoDrivers = null;
	private JLabel lReboot = null;
	private JLabel lWim = null;
	private JLabel lMulticastEnabled = null;
	private JLabel lNotes = null;

	private JTextField tfProjectId = null;
	private JTextField tfProjectName = null;
	private JTextField tfProjectDesc = null;
	private JTextArea txtNotes = null;

	private JComboBox cbProcessorArchi = null;
	private JComboBox cbReboot = null;
	private JComboBox cbWim = null;

	private JCheckBox ckSkipAutoDrivers = null;
	private JCheckBox ckMulticastEnabled = null;

	private BalloonTip tfProjectNameBalloon;
	private BalloonTip tfProjectDescBalloon;
	private BalloonTip cbProcessorArchiBalloon;
	private BalloonTip cbRebootBalloon;
	private BalloonTip cbWimBalloon;
	private BalloonTip txtNotesBalloon;
	private BalloonTip tfProjectIdBalloon;
	private BalloonTip ckSkipAutoDriversBalloon;
	private BalloonTip ckMulticastEnabledBalloon;

	private boolean fInitialSetupDone = false;
	private boolean fIsAutoRefresh = false;
	/**
	 * Set by ProjectTypeElementsUnlock for types starting with "CaptureImage", and read by
	 * FixCaptureShutdown after each save.
	 */
	private boolean fCaptureShutdown = false;
	private String strLabelLocaleId;


	/**
	 * Creates and initializes an OSD project panel.
	 */
	public OSDEditProjectPanel(ConsoleNodeServices console, Font f, int id, String strProjectType, AgentXmlProxy agent)
	{
		super();
		this.console = console;
		this.agent = agent;
		this.strProjectType = strProjectType;
		DefaultFontPB = f;

		// Boxed so later code can call intValue and toString on it and createProject can assign
		// the parsed id.
		iProjectId = new Integer(id);

		// Controls must exist before LoadData, which sets their text and selection.
		CreateAndPlaceObject();

		LoadData();

		SetEnableNextButton(true);
	}	

	public OSDEditProjectPanel(ConsoleNodeServices console, Font f,String strProjectType, AgentXmlProxy agent)
	{
		this(console,f,0,strProjectType,agent);
	}	

	private String CreateProjectName()
	{
		String strResult = "";
		// An auto name is only requested for a project not yet created and when an agent is
		// present; otherwise the result is the empty string, which Reload treats as no name.
		if((iProjectId.intValue() == 0) && (this.agent != null))
			strResult = OSDTools.CreateAutoName(console, agent,"_DB_NEW_PROJECT_","_OBJECTTYPE_OSD_PROJECT_");
		
		return strResult;
	}

	/**
	 * Creates all swing components and place them at the right position.
	 */
	public void CreateAndPlaceObject()
	{
		// Row counter: each label uses row i, and its field uses i++ on the same row, so the rows
		// run from 1 (id) to 9 (notes).
		int i = 1;

		// set the layout
		setLayout(new GridBagLayout());
		
		// set the preferred size
		setPreferredSize(new Dimension(400, 350));


		// set Project Id
		lProjectId = new JLabel(WidgetLocale.Lookup("_LABEL_NUMBER_"));
		lProjectId.setFont(DefaultFontPB);
		// The id row stays hidden until LoadData shows it for an existing project.
		lProjectId.setVisible(false);
		add(lProjectId, getConstraint(i, 0, 1, .5, true,false));
	
		tfProjectId = new JTextField(iProjectId.toString());
		tfProjectId.setFont(DefaultFontPB);
		tfProjectId.setEnabled(false);
		tfProjectId.setVisible(false);
		add(tfProjectId, getConstraint(i++, 1, 1, .5, true,true));
		tfProjectIdBalloon = new BalloonTip(tfProjectId,"_LABEL_NUMBER_");

		// set Project Name
		lProjectName = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NAME_"));
		lProjectName.setFont(DefaultFontPB);
		add(lProjectName, getConstraint(i, 0, 1, .5, true,false));
	
		// The int argument sets the column count, not the text, so the name field starts empty.
		tfProjectName = new JTextField(iProjectId.intValue());
		tfProjectName.setFont(DefaultFontPB);
		tfProjectName.setEnabled(true);
		add(tfProjectName, getConstraint(i++, 1, 1, .5,true, true));
		tfProjectNameBalloon = new BalloonTip(tfProjectName,"_DB_ATTR_NAME_");

		//set Project Desc
		lProjectDesc = new JLabel(WidgetLocale.Lookup("_DB_ATTR_DESCRIPTION_"));
		lProjectDesc.setFont(DefaultFontPB);
		add(lProjectDesc, getConstraint(i, 0, 1, .5,false,false));

		tfProjectDesc = new JTextField();
		tfProjectDesc.setFont(DefaultFontPB);
		tfProjectDesc.setEnabled(true);
		add(tfProjectDesc, getConstraint(i++, 1, 1, .5,false, true));
		tfProjectDescBalloon = new BalloonTip(tfProjectDesc,"Description");


	
		//setArchitecture
		lProcessorArchi = new JLabel(WidgetLocale.Lookup("_DB_ATTR_PROCARCHITECTURE_"));
		lProcessorArchi.setFont(DefaultFontPB);
		add(lProcessorArchi, getConstraint(i, 0, 1, .5,false,false));

		cbProcessorArchi = new JComboBox(listArchiLabels);
		cbProcessorArchi.setUI(new MetalComboBoxUI());
		cbProcessorArchi.setFont(DefaultFontPB);
		cbProcessorArchi.setEnabled(true);
		add(cbProcessorArchi, getConstraint(i++, 1, 1, .5,false,true));
		cbProcessorArchiBalloon = new BalloonTip(cbProcessorArchi,"ArchitectureProject");


		//setReboot
		lReboot = new JLabel(WidgetLocale.Lookup("_DB_ATTR_POST_PROCESS_"));
		lReboot.setFont(DefaultFontPB);
		add(lReboot, getConstraint(i, 0, 1, .5,false,false));

		// The combo shows localized labels, and hashEnum turns the selected label back into the
		// raw value when saving.
		listReboot = new String[3];
		hashEnum = new Hashtable<String, String>();

		hashEnum.put(WidgetLocale.Lookup("Reboot"), "Reboot");
		hashEnum.put(WidgetLocale.Lookup("Shutdown"), "Shutdown");
		hashEnum.put(WidgetLocale.Lookup("None"), "None");

		listReboot[0] = WidgetLocale.Lookup("Reboot");
		listReboot[1] = WidgetLocale.Lookup("Shutdown");
		listReboot[2] = WidgetLocale.Lookup("None");

		cbReboot = new JComboBox(listReboot);
		cbReboot.setUI(new MetalComboBoxUI());
		cbReboot.setFont(DefaultFontPB);
		cbReboot.setEnabled(true);
		add(cbReboot, getConstraint(i++, 1, 1, .5,false,true));
		cbRebootBalloon = new BalloonTip(cbReboot,"_DB_ATTR_POST_PROCESS_");




		//setWim drive
		listLetter = new String[25];

		int k = 0;
		listLetter[k++] = WidgetLocale.Lookup(Handler.AGTMOD_OSD_PARAM_SYSTEM_DRIVE);
		for (char letter = 'C'; letter <= 'Z'; letter++) 
			listLetter[k++] = String.valueOf(letter);


		lWim = new JLabel(WidgetLocale.Lookup("_DB_ATTR_WIMDRIVE_"));
		lWim.setFont(DefaultFontPB);
		add(lWim, getConstraint(i, 0, 1, .5,false,false));

		cbWim = new JComboBox(listLetter);
		cbWim.setUI(new MetalComboBoxUI());
		cbWim.setFont(DefaultFontPB);
		cbWim.setEnabled(true);
		add(cbWim, getConstraint(i++, 1, 1, .5,false,true));
		cbWimBalloon = new BalloonTip(cbWim,"_DB_ATTR_WIMDRIVE_");



		//set Skip Auto Drivers
		lSkipAutoDrivers = new JLabel(WidgetLocale.Lookup("_DB_ATTR_SKIPAUTODRIVERS_"));
		lSkipAutoDrivers.setFont(DefaultFontPB);
		add(lSkipAutoDrivers, getConstraint(i, 0, 1, .5,false,false));
	
		ckSkipAutoDrivers = new JCheckBox();
		ckSkipAutoDrivers.setEnabled(true);
		add(ckSkipAutoDrivers, getConstraint(i++, 1, 1, .5,false,true));
		ckSkipAutoDriversBalloon = new BalloonTip(ckSkipAutoDrivers,"_DB_ATTR_SKIPAUTODRIVERS_");




		//set Multicast Enabled
		lMulticastEnabled = new JLabel(WidgetLocale.Lookup("_DB_ATTR_MULTICASTENABLED_"));
		lMulticastEnabled.setFont(DefaultFontPB);
		add(lMulticastEnabled, getConstraint(i, 0, 1, .5,false,false));
	
		ckMulticastEnabled = new JCheckBox();
		// Starts disabled; ProjectTypeElementsUnlock enables it only for "DeploySetup" and
		// "DeployImage".
		ckMulticastEnabled.setEnabled(false);
		add(ckMulticastEnabled, getConstraint(i++, 1, 1, .5,false,true));
		ckMulticastEnabledBalloon = new BalloonTip(ckMulticastEnabled,"_DB_ATTR_MULTICASTENABLED_");

		//set Notes
		lNotes = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NOTES_"));
		lNotes.setFont(DefaultFontPB);
		// The extra 3 is a grid height, so the notes label spans three rows next to the three-row
		// text area.
		add(lNotes, getConstraint(i, 0, 1,3, .5,false,false));
	
		txtNotes = new JTextArea();
		txtNotes.setFont(DefaultFontPB);
		txtNotes.setEnabled(true);
		txtNotes.setLineWrap(true);
		txtNotes.setWrapStyleWord(true);
		txtNotes.setRows(3);
		add(txtNotes, getConstraint(i++,1, 1, 3, 0.5,false,true));
		txtNotesBalloon = new BalloonTip(txtNotes,"_DB_ATTR_NOTES_");

 	}


	/**
	 * Next button state hook; does nothing in this panel.
	 */
	public void SetEnableNextButton(boolean fState)
	{
	}


	/**
	 * Create default constraint for swing container.
	 * 
	 * @param y grid coord y
	 * @param x grid coord x
	 * @param ySpan grid width
	 * @param xSpan grid height
	 * @param wx weightx
	 * @param bNoFill if false, anchor to the north
	 * @param endOfRow  endOfRow if true, end of the line
	 * 
	 * @return The GridBagConstraints object.
	 */
	private GridBagConstraints getConstraint(int y, int x, int ySpan,int xSpan, double wx, boolean bNoFill,boolean endOfRow)
	{

		// create the object
		GridBagConstraints gbc = new GridBagConstraints();

		// set coodr y and x
		gbc.gridy = y;
		// With bNoFill false the anchor is NORTH, but fill stays HORIZONTAL in both cases.
		gbc.gridx = x;

		// set the weight
		gbc.weightx = wx;
		
		// set the spans
		gbc.gridheight = xSpan;
		// The parameter names are swapped against their use: ySpan sets gridwidth and xSpan sets
		// gridheight.
		gbc.gridwidth = ySpan;
		// set the fill options
		gbc.fill = GridBagConstraints.HORIZONTAL;

		// set the padding
		gbc.insets = new Insets(5,5,5,5);

		// REMAINDER overrides any span given, so the component ends its row.
		if(endOfRow)
			gbc.gridwidth = GridBagConstraints.REMAINDER;

		if(!bNoFill)
	   		gbc.anchor = GridBagConstraints.NORTH;
		// return the constraint
		return gbc;
	}


	/**
	 * Create default constraint for swing container.
	 * 
	 * @param y grid coord y
	 * @param x grid coord x
	 * @param ySpan grid width
	 * @param wx weightx
	 * @param bNoFill if false, anchor to the north
	 * @param endOfRow  endOfRow if true, end of the line
	 * 
	 * @return The GridBagConstraints object.
	 */
	private GridBagConstraints getConstraint(int y, int x, int ySpan, double wx, boolean bNoFill,boolean endOfRow)
	{

		// create the object
		GridBagConstraints gbc = new GridBagConstraints();

		// set coodr y and x
		gbc.gridy = y;
		// Same as the seven-argument version but leaves gridheight at its default of one row.
		gbc.gridx = x;

		// set the weight and the span
		gbc.weightx = wx;
		gbc.gridwidth = ySpan;

		// set the fill options
		gbc.fill = GridBagConstraints.HORIZONTAL;

		// set the padding
		gbc.insets = new Insets(5,5,5,5);

		// When endOfRow is true, gridwidth becomes REMAINDER and ySpan is ignored.
		if(endOfRow)
			gbc.gridwidth = GridBagConstraints.REMAINDER;

		if(!bNoFill)
	   		gbc.anchor = GridBagConstraints.NORTH;

		// return the constraint
		return gbc;
	}


	/**
	 * Sends only the name; the other attributes are written later by setProject through
	 * "OSDSetProject".
	 */
	public void createProject()
	{
		Hashtable hashTb = new Hashtable();

		hashTb.put("Name", tfProjectName.getText());

		// When PerformAction returns false, nothing is shown and iProjectId stays 0, which
		// setProject treats as a failed create.
		if (agent.PerformAction("OSDCreateProject", hashTb)) {
			int error = agent.GetLatestResult();
			// A nonzero result code becomes a localized message key, so code 5 looks up
			// "_ERRORCODE_5_".
			if (error != 0)
			{
			    OptionPane.ShowMessageDialog(this.console,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				WidgetLocale.Lookup("_ERRORCODE_" + error +"_"),
				JOptionPane.ERROR_MESSAGE);
			}
			else {
				Vector vecId = agent.GetFieldAsVector("Id");
				// Only the first returned id is used; an empty vector leaves iProjectId at 0.
				if (vecId.size() != 0) {
					String id = (String) vecId.elementAt(0);
					iProjectId = Integer.parseInt(id);
				}
			}
		}
	}

	/**
	 * Returns true only when "OSDSetProject" succeeds and FixCaptureShutdown also returns true.
	 * With fOnlyAction true, only Id and Type are sent and the field values are not checked.
	 */
	public boolean setProject(boolean fOnlyAction)
	{
		// if project doesn't exist
		if(iProjectId.intValue() == 0)
		{
			// if the name is empty
			if(tfProjectName.getText().equals(""))
			{
				// show error message
			    	OptionPane.ShowMessageDialog(this.console,WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
					WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_"),
					JOptionPane.WARNING_MESSAGE);				
				// Returns before any agent call, so no project is created without a name.
				return false;
			}
			else
				// set project id
				createProject();

			// the project could not be created, so there is nothing to update
			if(iProjectId.intValue() == 0)
				return false;
		}

		// set other elements
	    Hashtable attrbtTable = new Hashtable();
	    // Every update is keyed by the id, which is nonzero from here on.
	    attrbtTable.put("Id", iProjectId.toString());


		if(fOnlyAction)
		{
			attrbtTable.put("Type", strProjectType);
		}
		else
		{
			if(tfProjectName.getText().equals(""))
			{
				// show error message
			    	OptionPane.ShowMessageDialog(this.console,WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
					WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_"),
					JOptionPane.WARNING_MESSAGE);				
				return false;
			}
			attrbtTable.put("Name", tfProjectName.getText());                     		
			attrbtTable.put("Description", tfProjectDesc.getText());                     		
			attrbtTable.put("Notes", txtNotes.getText());                     		

			// Sends the raw value found by index, not the localized label shown.
			attrbtTable.put("Architecture",listArchi[cbProcessorArchi.getSelectedIndex()]);
				
			attrbtTable.put("SkipAutoDrivers",ckSkipAutoDrivers.isSelected()?"TRUE":"FALSE");                     		
			attrbtTable.put("MulticastEnabled",ckMulticastEnabled.isSelected()?"TRUE":"FALSE");                     		


			String strReboot = (String) cbReboot.getSelectedItem();
			// The displayed label is converted back to its raw value through hashEnum.
			attrbtTable.put("Reboot", (String) hashEnum.get(strReboot));

			// The system-drive entry is shown localized but sent as the handler constant; plain
			// letters such as "D" are sent as they are.
			if(cbWim.getSelectedItem().equals(WidgetLocale.Lookup(Handler.AGTMOD_OSD_PARAM_SYSTEM_DRIVE)))
				attrbtTable.put("Drive",Handler.AGTMOD_OSD_PARAM_SYSTEM_DRIVE);
			else
				attrbtTable.put("Drive",((String) cbWim.getSelectedItem()));                    		

			attrbtTable.put("Type", strProjectType);

		}
	
		 // perform node attribute update action
	    if (agent.PerformAction("OSDSetProject", attrbtTable))
	    {
		    int error = agent.GetLatestResult();
		    if (error != 0)
		    {
			// show error message 
			OptionPane.ShowMessageDialog(this.console,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				WidgetLocale.Lookup("_ERRORCODE_" + error +"_"),
				JOptionPane.ERROR_MESSAGE);
			return false;
		    }
		    else
		    {
			// Reloading refreshes the form and, through "Prj_Type", fCaptureShutdown, which the
			// next call depends on.
			LoadData();
			return FixCaptureShutdown();
		    }
	    }

	    // Reached when PerformAction itself returns false; no message is shown in that case.
	    return false;

	}
	private void LoadData()
	{
		// Does nothing for an unsaved project (id 0) or without an agent, so the form keeps what
		// the user typed.
		if((iProjectId.intValue() != 0) && (this.agent != null)) {
			// Project Id
			Hashtable params = new Hashtable();
			params.put("Id", iProjectId.toString());
			tfProjectId.setText(iProjectId.toString());
			tfProjectId.setVisible(true);
			lProjectId.setVisible(true);

			// Exec action to load the attributes of the current OSD project
			if (agent.PerformAction("OSDGetProject", params)) {
				Vector vecName = agent.GetFieldAsVector("Name");
				if (vecName != null) {
					// Names and values are paired by position, so entry i of "Value" belongs to
					// field i of "Name".
					Vector vecVal = agent.GetFieldAsVector("Value");
					for (int i = 0; i < vecName.size(); i++) {
						String field = (String) vecName.elementAt(i);
						String value = (String) vecVal.elementAt(i);
						if(field.equals("Prj_Name"))
							tfProjectName.setText(value);
						else if(field.equals("Prj_Description"))
							tfProjectDesc.setText(value);
						else if(field.equals("Prj_Notes"))
							txtNotes.setText(value);
						else if(field.equals("Prj_Architecture"))
							cbProcessorArchi.setSelectedItem(WidgetLocale.Lookup(value));
						else if(field.equals("Prj_SkipAutoDrivers"))
						{
							// Only the exact string "TRUE" checks the box; any other value clears
							// it.
							if(value.equals("TRUE"))
								ckSkipAutoDrivers.setSelected(true);
							else
								ckSkipAutoDrivers.setSelected(false);
						}
						else if(field.equals("Prj_MulticastEnabled"))
						{
							if(value.equals("TRUE"))
								ckMulticastEnabled.setSelected(true);
							else
								ckMulticastEnabled.setSelected(false);
						}
						else if(field.equals("Prj_Reboot"))
							cbReboot.setSelectedItem(WidgetLocale.Lookup(value));
						else if(field.equals("Prj_WimDrive"))
							cbWim.setSelectedItem(value);
						else if(field.equals("Prj_Type"))
						{
							// The project type sets which controls are enabled, and whether a
							// capture needs shutdown.
							ProjectTypeElementsUnlock(value);
						}
					}
				}
			}
		}
	}

	/**
	 * Example: "DeployImage" enables post-process, drive, skip-drivers and multicast and clears
	 * fCaptureShutdown. "DeploySetup" differs only by disabling post-process, and "CustomDeploy"
	 * disables the drive and both checkboxes.
	 */
	private void ProjectTypeElementsUnlock(String strValue)
	{
		if(strValue.equals("DeploySetup"))
		{
			lReboot.setEnabled(false);
			cbReboot.setEnabled(false);
		}
		else
		{
			lReboot.setEnabled(true);
			cbReboot.setEnabled(true);
		}

		if(strValue.equals("CustomDeploy"))
		{
			cbWim.setEnabled(false);
			lWim.setEnabled(false);
		}
		else
		{
			cbWim.setEnabled(true);
			lWim.setEnabled(true);
		}

		// A prefix match, so any type whose name starts with "CaptureImage" counts.
		if(strValue.startsWith("CaptureImage"))
			fCaptureShutdown = true;
		else
			fCaptureShutdown = false;

		if(strValue.equals("DeploySetup") || strValue.equals("DeployImage"))
		{
			lSkipAutoDrivers.setEnabled(true);
			ckSkipAutoDrivers.setEnabled(true);
			lMulticastEnabled.setEnabled(true);
			ckMulticastEnabled.setEnabled(true);
		}
		else
		{
			lSkipAutoDrivers.setEnabled(false);
			ckSkipAutoDrivers.setEnabled(false);
			lMulticastEnabled.setEnabled(false);
			ckMulticastEnabled.setEnabled(false);
		}
	}

	/**
	 * Runs after a successful save. It returns true when no change is needed or the user declines,
	 * and false only when the follow-up update fails or PerformAction returns false.
	 */
	private boolean FixCaptureShutdown()
	{
		String strReboot = (String) cbReboot.getSelectedItem();

		if(fCaptureShutdown && !strReboot.equals(WidgetLocale.Lookup("Shutdown")))
		{
			int err = OptionPane.ShowConfirmDialog(this.console,
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
				WidgetLocale.Lookup("_MESSAGEBOX_CAPTURESHUTDOWN_"),
				JOptionPane.QUESTION_MESSAGE);

			// only switch to shutdown when the user accepted
			if(err != OptionPane.YES_OPTION)
			{
				// The user declined, so the saved setting stays and the save still counts as
				// successful.
				return true;
			}
			else
			{
				strReboot = WidgetLocale.Lookup("Shutdown");

				 // A second update carrying only Id and Reboot changes the post-process and leaves
				 // the other attributes as saved.
				 Hashtable attrbtTable = new Hashtable();
	   			 attrbtTable.put("Id", iProjectId.toString());
				 attrbtTable.put("Reboot", (String) hashEnum.get(strReboot));

				 if (agent.PerformAction("OSDSetProject", attrbtTable))
				 {
					int error = agent.GetLatestResult();
					if (error != 0)
					{
						// show error message 
						OptionPane.ShowMessageDialog(this.console,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + error +"_"),
							JOptionPane.ERROR_MESSAGE);
						return false;
					}
					else
					{
						// update combobox
						cbReboot.setSelectedItem(WidgetLocale.Lookup("Shutdown"));

						OptionPane.ShowMessageDialog(this.console,WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_SHUTDOWNCHANGED_"),
							JOptionPane.INFORMATION_MESSAGE);
						return true;
					}
				}
				// PerformAction returned false, so the combo keeps its old selection and no
				// message is shown.
				return false;
			}
		}
		else
			return true;
	}

	public void DeleteCreated()
	{
		// Removes only a project that was created; on failure a message is shown and iProjectId
		// keeps its value.
		if((iProjectId.intValue() != 0) && (this.agent != null))
		{
			// Project Id
			Hashtable params = new Hashtable();
			params.put("Id", iProjectId.toString());

			if (agent.PerformAction("OSDDeleteProject", params)) {
			    	int error = agent.GetLatestResult();
			    	if (error != 0)
				{
				    	OptionPane.ShowMessageDialog(this.console,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_" + error +"_"),
						JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	public void Reload()
	{
		// For a new project with an empty name field, the form asks for an auto name and never
		// replaces a name the user typed.
		if((iProjectId.intValue() == 0) && (tfProjectName.getText().toString().length() == 0))
		{
			String strProject = CreateProjectName();		
			if(strProject.length() != 0)
			{
				tfProjectName.setText(strProject);
				// LoadData returns at once for id 0, so for a new project only the generated name
				// shows up.
				LoadData();		
			}
		}
		else
			LoadData();
	}

	public int getProjectId()
	{
		// Unboxes the stored Integer.
		return iProjectId;
	}

	public void setProjectId(Integer iId)
	{
		iProjectId = iId;
		// Reloading right away fills the form for the new id.
		Reload();
	}

	public void setProjectType(String strType)
	{
		strProjectType = strType;
		// Updates the enabled state only and makes no agent call.
		ProjectTypeElementsUnlock(strProjectType);
	}

	public boolean setAgent(AgentXmlProxy updatedAgent)
	{		
		agent = updatedAgent;
		Reload();
		// True when a name is present after reloading, either typed, loaded, or generated for a
		// new project.
		return (tfProjectName.getText().length() != 0);
	}

	public void SetProjectName(String strName)
	{		
		tfProjectName.setText(strName);
	}

	public String getArchitecture()
	{		
		// The raw value for the selected index, as in setProject.
		return listArchi[cbProcessorArchi.getSelectedIndex()];
	}

	public void saveData()
	{
		if (vecSave == null)
			vecSave = new Vector();

		vecSave.clear();

	    	// The order here fixes the indexes that restoreData reads.
	    	vecSave.add(tfProjectName.getText());
    		vecSave.add(tfProjectDesc.getText());
		// The raw value is stored, and restoreData localizes it again before selecting.
		vecSave.add(listArchi[cbProcessorArchi.getSelectedIndex()]);
    		vecSave.add((String) cbWim.getSelectedItem());
    		vecSave.add(txtNotes.getText());

    		vecSave.add(Boolean.valueOf(ckSkipAutoDrivers.isSelected()));
    		vecSave.add(Boolean.valueOf(ckMulticastEnabled.isSelected()));

	}

	public void restoreData()
	{
	    // Needs saveData to have run first, since vecSave starts null.
	    tfProjectName.setText((String) vecSave.elementAt(0));
	    tfProjectDesc.setText((String) vecSave.elementAt(1));
	    cbProcessorArchi.setSelectedItem(WidgetLocale.Lookup((String) vecSave.elementAt(2)));
	    cbWim.setSelectedItem((String) vecSave.elementAt(3));
	    txtNotes.setText((String) vecSave.elementAt(4));

	    ckSkipAutoDrivers.setSelected((Boolean) vecSave.elementAt(5));
	    ckMulticastEnabled.setSelected((Boolean) vecSave.elementAt(6));

	    // Restoring also writes the values back to the agent with a full update, including its
	    // empty-name check and messages.
	    setProject(false);
	}

	public void setEditingPopup()
	{
	    // Architecture becomes read-only when editing through this popup.
	    cbProcessorArchi.setEnabled(false);
	    lProcessorArchi.setEnabled(false);
	}

	public String GetProjetcName()
	{		
		return tfProjectName.getText();
	}

	public Boolean GetMulticastEnabled()
	{		
		// The primitive result is autoboxed to Boolean.
		return ckMulticastEnabled.isSelected();
	}

}
