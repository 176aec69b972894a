/*
 * Builds a Swing form for the settings of an information popup shown before patch installation,
 * and moves those settings between the form and one of two stores. The constructor lays out
 * labelled rows in a grid, optionally adds an op rule row, and then calls FillInComponents.
 * FillInComponents loads values through the agent when a non-zero patch group ID is set, and from
 * console preferences otherwise. FillRequest writes them back, either into a caller's request
 * table or into the preferences when that table is null. Checkbox listeners enable or disable the
 * later rows by their position in the grid and by component name.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PMPreInstallOptionPanel extends JPanel
{
	private ConsoleNodeServices console;	

	private JPanel mainPanel;		
	/**
	 * Null or 0 means no patch group, so FillInComponents reads and FillRequest is expected to
	 * write console preferences. It is also read once during construction to decide whether the op
	 * rule row exists.
	 */
	private Integer iPatchGroupID; 
	/**
	 * Sent to the agent as 1 or 0 when loading options, and it hides the op rule row when true at
	 * construction time.
	 */
	private boolean fIsPatchJob = false;
	private AgentXmlProxy agent;
	/**
	 * When true, the op rule row is shown even with no patch group ID.
	 */
	private boolean fIsFromWizard = false;
	
	/**
	 * Initialize the panel
	 * 
	 * @param console
	 * @param iPatchGroupID - the patch group id, if 0 or NULL we use default values from the console preferences
	 * @param fIsPatchJob 
	 * @param agent
	 * @param fIsFromWizard 
	 */
	public PMPreInstallOptionPanel(ConsoleNodeServices console, Integer iPatchGroupID, boolean fIsPatchJob, AgentXmlProxy agent, boolean fIsFromWizard)
	{
		super();

		this.console = console;
		this.iPatchGroupID = iPatchGroupID;
		this.fIsPatchJob = fIsPatchJob;
		this.agent = agent;
		this.fIsFromWizard = fIsFromWizard;
	
		initComponents();
	}
	
	/**
	 * Initialize the panel
	 * 
	 * @param console
	 * @param agent
	 * @param fIsFromWizard
	 */
	public PMPreInstallOptionPanel(ConsoleNodeServices console, AgentXmlProxy agent,boolean fIsFromWizard)
	{
		// Delegates with patch group 0, so values come from console preferences, and the op rule
		// row appears only if fIsFromWizard is true.
		this(console, new Integer(0),false, agent,fIsFromWizard);
	}
	
	/**
	 * Initialize the panel
	 * 
	 * @param console
	 * @param agent
	 */
	public PMPreInstallOptionPanel(ConsoleNodeServices console, AgentXmlProxy agent)
	{
		// Same as the three-argument form with fIsFromWizard false, so with group 0 the op rule
		// row is never built.
		this(console, new Integer(0),false, agent,false);
	}
	
	/**
	 * Each row adds a label at gridx 0 and a field at gridx 1, label first. UpdateItems relies on
	 * this fixed add order because it enables components by index in mainPanel.
	 */
	private void initComponents()
	{				
		mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c_fields = new GridBagConstraints();
		c_fields.fill = GridBagConstraints.HORIZONTAL;
		c_fields.insets = new Insets(5, 5, 5, 10);
		// Only the field column gets weightx 1.0, so extra horizontal space goes to the inputs and
		// the labels keep their preferred width.
		c_fields.weightx = 1.0;
		c_fields.anchor = GridBagConstraints.NORTH;		
		c_fields.gridx = 1;
		
		// Labels
		GridBagConstraints c_labels = new GridBagConstraints();
		c_labels.gridx = 0;
		c_labels.gridy = 0;
		c_labels.fill = GridBagConstraints.HORIZONTAL;
		c_labels.anchor = GridBagConstraints.NORTH;		
		c_labels.insets = new Insets(5, 10, 5, 5);
		c_labels.gridy = 0;
		c_labels.gridwidth = 1;
		
		// Row 0 puts the label at index 0 and the checkbox at index 1. UpdateItems skips exactly
		// these two, so the master checkbox can never disable itself.
		mainPanel.add(new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUP)), c_labels);
		c_fields.gridy = 0;
		cbInformationPopup = new JCheckBox();
		cbInformationPopup.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				UpdateItems();
			}
		});
		mainPanel.add(cbInformationPopup, c_fields);
		new BalloonTip(cbInformationPopup,Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUP);	
		
		c_labels.gridy = 1;
		mainPanel.add(new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTEXT)+" "+WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EMPTYFIELDPRECISION)), c_labels);
		
		c_fields.gridy = 1;
		textInformationPopup = new JTextArea();
		textInformationPopup.setEditable(true);
		textInformationPopup.setLineWrap(true);
		textInformationPopup.setWrapStyleWord(true);
		textInformationPopup.setOpaque(true);
		textInformationPopup.setPreferredSize(new Dimension(150, 150));
		mainPanel.add(textInformationPopup, c_fields);
		new BalloonTip(textInformationPopup,Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTEXT);	
				
		c_labels.gridy = 2;
		mainPanel.add(new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXTENDCOUNTDOWN)), c_labels);

		c_fields.gridy = 2;
		cbExtendCountdown = new JCheckBox();
		cbExtendCountdown.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				UpdateCountDown();
			}
		});
		mainPanel.add(cbExtendCountdown, c_fields);
		new BalloonTip(cbExtendCountdown,Handler.AGTMOD_PATCHMANAGER_PARAM_EXTENDCOUNTDOWN);	
				
		c_labels.gridy = 3;		
		JLabel jlabel = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUT));
		// The name is set to the localized text so UpdateCountDown can find components by name.
		// This label's name is not in that method's list, so the extend checkbox does not toggle
		// it.
		jlabel.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUT));
		mainPanel.add(jlabel, c_labels);
		c_fields.gridy = 3;
		textInformationPopupTimeOut = new JTextField();
		textInformationPopupTimeOut.setEditable(true);		
		textInformationPopupTimeOut.setPreferredSize(new Dimension(150, 20));
		mainPanel.add(textInformationPopupTimeOut, c_fields);
		new BalloonTip(textInformationPopupTimeOut,Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUT);	
		
		c_labels.gridy = 4;		
		jlabel = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTINC));
		// The increment label and its field share this localized name, and UpdateCountDown toggles
		// both of them together with the extend countdown checkbox.
		jlabel.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTINC));
		mainPanel.add(jlabel, c_labels);
		c_fields.gridy = 4;
		textInformationPopupTimeOutInc = new JTextField();
		textInformationPopupTimeOutInc.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTINC));
		textInformationPopupTimeOutInc.setEditable(true);		
		// The increment and maximum fields get a document filter built with the pattern [0-9]*.
		// The plain timeout field above has no filter.
		DocumentJTextFieldFilter filterTimeOutInc = new DocumentJTextFieldFilter("[0-9]*");
		textInformationPopupTimeOutInc.setDocument(filterTimeOutInc);
		textInformationPopupTimeOutInc.setPreferredSize(new Dimension(150, 20));
		mainPanel.add(textInformationPopupTimeOutInc, c_fields);
		new BalloonTip(textInformationPopupTimeOutInc,Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTINC);	
		
		c_labels.gridy = 5;		
		jlabel = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTMAX));
		jlabel.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTMAX));
		mainPanel.add(jlabel, c_labels);
		c_fields.gridy = 5;
		textInformationPopupTimeOutMax = new JTextField();
		textInformationPopupTimeOutMax.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTMAX));
		textInformationPopupTimeOutMax.setEditable(true);		
		DocumentJTextFieldFilter filterTimeOutMax = new DocumentJTextFieldFilter("[0-9]*");
		textInformationPopupTimeOutMax.setDocument(filterTimeOutMax);
		textInformationPopupTimeOutMax.setPreferredSize(new Dimension(150, 20));
		mainPanel.add(textInformationPopupTimeOutMax, c_fields);
		new BalloonTip(textInformationPopupTimeOutMax,Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTMAX);	

		// Op rule
		// Display the opRule binder only outside a patch job, from the wizard or for an existing patch group
		if((!fIsPatchJob)&&(fIsFromWizard || ((this.iPatchGroupID!=null) && (this.iPatchGroupID.intValue()!=0)))){
			c_labels.gridy = 6;
			mainPanel.add(new JLabel(WidgetLocale.Lookup(Handler.OBJECTTYPE_OPERULE)), c_labels);
	
			c_fields.gridy = 6;
			textOpRuleName = new JTextField();
			textOpRuleName.setName(WidgetLocale.Lookup(Handler.OBJECTTYPE_OPERULE));
			// Not editable by typing, so the name changes only through SelectOpRule or
			// RemoveOpRule.
			textOpRuleName.setEditable(false);
			textOpRuleName.setPreferredSize(new Dimension(150, 20));
			mainPanel.add(textOpRuleName, c_fields);	
			// The select and remove buttons go into a third column with weightx 0, so they do not
			// take space from the text field. No rows are added after this, so the changed
			// constraints are not reused.
			c_fields.gridx = 2;
			JPanel panel = new JPanel();
			
			JButton selectOpRule = new JButton("...");
			selectOpRule.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					SelectOpRule();
				}
			});	
			JButton removeOpRule= new JButton(IconTable.LoadImageIcon("buttons/btn_remove.png"));
			removeOpRule.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					RemoveOpRule();
				}
			});	
			panel.add(selectOpRule);
			panel.add(removeOpRule);
			c_fields.weightx = 0;
			mainPanel.add(panel, c_fields);
			new BalloonTip(textOpRuleName,Handler.OBJECTTYPE_OPERULE);
		}
		
		add(mainPanel, BorderLayout.CENTER);
				
		// Runs last, after every field exists, because it writes into all of them and then calls
		// UpdateItems.
		FillInComponents();
	}

	/**
	 * Clears only the displayed name. The next FillRequest with a request table then sends an
	 * empty string for the op rule. This is reachable only when the op rule row was built.
	 */
	public void RemoveOpRule(){
		textOpRuleName.setText("");
	}
	
	public void SelectOpRule()
	{		
		// Opens a picker for a single op rule object, browsed by folder. Only the chosen object's
		// name is kept, which is what FillRequest later sends.
		new SelectRelatedObjectPopup(console, null, Handler.OBJECTTYPE_OPERULE_FOLDER, Handler.OBJECTTYPE_OPERULE, Handler.OBJECTTYPE_OPERULE_FOLDER, "_WINTITLE_ASSIGNOPRULE_POPUP_", "_POPUP_ASSIGNOPRULE_NOTE_", Handler.DB_RELATION_DIRECTMEMBERS, SelectBasePopup.SELECT_ATOM, true, false)
		{		
			@Override
			public void CreateAndPlaceObjects(boolean reload)
			{
				super.CreateAndPlaceObjects(reload);
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void SaveUserInput(Vector params)
			{				
				// Takes the first entry of params as the chosen object's table and copies its
				// object name into the text field.
				Hashtable selectObject = (Hashtable)params.elementAt(0);
				String objectName = (String)selectObject.get(Handler.DB_PARAM_OBJECTNAME);
				textOpRuleName.setText(objectName);
			}
		}.setVisible(true);
	}
	
	public void FillInComponents()
	{
		// A non-zero ID loads from the agent. Null or 0 falls back to console preferences, and the
		// op rule name is never read from preferences.
		if((iPatchGroupID!=null)&&(iPatchGroupID.intValue()!=0))
		{
			Hashtable request = new Hashtable();

			request.put(Handler.DB_PARAM_PATCHGROUPID,this.iPatchGroupID);	
			request.put(Handler.DB_PARAM_ISPATCHJOB,(fIsPatchJob)?new Integer(1):new Integer(0));	
			// If the action fails, nothing is set and the fields keep their current contents.
			// UpdateItems still runs below.
			if (agent.PerformAction("V64DbPatchManagementPremiumLoadOptions",request))
			{				
				// Each value is the first element of the returned field vector. Checkboxes are
				// selected only when the text equals "1".
				cbInformationPopup.setSelected(((String)agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUP).elementAt(0)).equals("1"));
				textInformationPopup.setText((String)agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTEXT).elementAt(0));
				cbExtendCountdown.setSelected(((String)agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_EXTENDCOUNTDOWN).elementAt(0)).equals("1"));
				textInformationPopupTimeOut.setText((String)agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUT).elementAt(0));
				textInformationPopupTimeOutInc.setText((String)agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTINC).elementAt(0));
				textInformationPopupTimeOutMax.setText((String)agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTMAX).elementAt(0));		
				if(textOpRuleName!=null)
					textOpRuleName.setText((String)agent.GetFieldAsVector(Handler.DB_PARAM_OPRULENAME).elementAt(0));
			}			
		}
		else
		{
			cbInformationPopup.setSelected(console.GetPreference("PMInformationPopup").equals("1")); 
			textInformationPopup.setText(console.GetPreference("PMInformationPopupText"));
			cbExtendCountdown.setSelected(console.GetPreference("PMExtendCountdown").equals("1"));
			textInformationPopupTimeOut.setText(console.GetPreference("PMInformationPopupTimeOut"));
			textInformationPopupTimeOutInc.setText(console.GetPreference("PMInformationPopupTimeOutInc"));
			textInformationPopupTimeOutMax.setText(console.GetPreference("PMInformationPopupTimeOutMax"));		
		}						
		// Brings enabled states in line with the loaded checkbox values, because setSelected here
		// does not fire the action listeners.
		UpdateItems();
	}
	
	/**
	 * Enables or disables every component after index 1 to match the information popup checkbox.
	 * That covers all later rows, including the op rule row and its button panel. When the box is
	 * checked, UpdateCountDown then refines the increment and maximum rows.
	 */
	private void UpdateItems()
	{							
		for(int i=2;i<mainPanel.getComponentCount();i++)
			mainPanel.getComponent(i).setEnabled(cbInformationPopup.isSelected());
		if(cbInformationPopup.isSelected())
			UpdateCountDown();
	}		
	
	/**
	 * Scans all grid components and sets the enabled state of those whose name equals one of the
	 * two localized names, which are the increment and maximum labels and fields, to match the
	 * extend countdown checkbox. The break stops checking other names once one matches.
	 */
	private void UpdateCountDown()
	{
		Vector componentsName = new Vector();
		componentsName.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTINC)); 
		componentsName.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTMAX));
		for(int i=0;i<mainPanel.getComponentCount();i++)
		{
			for(int j=0;j<componentsName.size();j++)
			{
				if((mainPanel.getComponent(i).getName()!=null)&&(mainPanel.getComponent(i).getName().equals((String)componentsName.elementAt(j))))
				{
					mainPanel.getComponent(i).setEnabled(cbExtendCountdown.isSelected());
					break;
				}
			}
		}
	}
	
	/**
	 * With a table, values are stored under handler keys, with checkboxes encoded as "1" or "0"
	 * and the op rule name added only if that row exists. With null, the same values except the op
	 * rule go to console preferences under the keys FillInComponents reads.
	 */
	@SuppressWarnings("unchecked")
	public void FillRequest(Hashtable request)
	{
		if(request!=null)
		{
			request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUP,cbInformationPopup.isSelected()?"1":"0");
			request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTEXT,textInformationPopup.getText());
			request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_EXTENDCOUNTDOWN,cbExtendCountdown.isSelected()?"1":"0");
			request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUT,textInformationPopupTimeOut.getText());
			request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTINC,textInformationPopupTimeOutInc.getText());
			request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTMAX,textInformationPopupTimeOutMax.getText());
			if(textOpRuleName!=null)
				request.put(Handler.DB_PARAM_OPRULENAME,textOpRuleName.getText());
		}
		else
		{
			console.SetPreference("PMInformationPopup",cbInformationPopup.isSelected()?"1":"0");
			console.SetPreference("PMInformationPopupText",textInformationPopup.getText());
			console.SetPreference("PMExtendCountdown", cbExtendCountdown.isSelected()?"1":"0");
			console.SetPreference("PMInformationPopupTimeOut",textInformationPopupTimeOut.getText());
			console.SetPreference("PMInformationPopupTimeOutInc",textInformationPopupTimeOutInc.getText());
			console.SetPreference("PMInformationPopupTimeOutMax",textInformationPopupTimeOutMax.getText());
		}	
	}
	
	public JPanel GetMainPanel()
	{
		return mainPanel;
	}
	
	/**
	 * Only stores the ID. It does not reload the fields or add or remove the op rule row, which
	 * were both settled during construction.
	 */
	public void SetPatchGroupID(Integer iPatchGroupID)
	{
		this.iPatchGroupID = iPatchGroupID;
	}
	
	/**
	 * Only stores the flag. It affects the next FillInComponents call but not the row layout
	 * already built.
	 */
	public void SetIsPatchJob(boolean fIsPatchJob)
	{
		this.fIsPatchJob = fIsPatchJob;
	}
		
	private JCheckBox cbInformationPopup;
	private JCheckBox cbExtendCountdown;
	private JTextArea textInformationPopup;
	private JTextField textInformationPopupTimeOut;
	private JTextField textInformationPopupTimeOutInc;
	private JTextField textInformationPopupTimeOutMax;	
	/**
	 * Null unless the op rule row was built in initComponents.
	 */
	private JTextField textOpRuleName;
}
