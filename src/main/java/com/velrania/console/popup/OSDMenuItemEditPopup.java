/*
 * Dialog for editing a menu item's caption and description. The constructor builds the two text
 * fields and then fills them. In deferred mode it uses the preloaded values; otherwise it asks the
 * agent for the item's fields by id. On OK, immediate mode sends the edits to the agent with
 * OSDSetMenuItem and closes only if that succeeds, while deferred mode just closes and callers
 * read the edits through GetUpdatedFields or the getters. saveData and restoreData keep a snapshot
 * of both texts, and restoring also resends them to the agent.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class OSDMenuItemEditPopup extends PopupBase {

	@SuppressWarnings("unchecked")
	public OSDMenuItemEditPopup(ConsoleNodeServices console, Font font,
			AgentXmlProxy agent, int iMenuItemId, boolean fApplyImmediately,
			String strPreloadName, String strPreloadDesc) {
		super("_OSDW_SELECT_EDITMENUITEM_", console);
		this.console = console;
		this.agent = agent;
		this.iMenuItemId = iMenuItemId;
		this.fApplyImmediately = fApplyImmediately;
		this.strPreloadName = strPreloadName;
		this.strPreloadDesc = strPreloadDesc;
 
		// add our own panel to the base class panel
		mainPanel = new JPanel(new GridBagLayout());
		GetPanel().add(mainPanel);

		DefaultFontPB = font;

		// Create and place our customized properties
		AddBalloonTipButton();
		// The fields must exist before LoadData runs, because it writes into tfName and
		// tfDescription.
		CreateAndPlaceObject();
		LoadData();
	}

	private void LoadData() {
		// Deferred mode never contacts the agent, and the preloaded description is treated as a
		// locale key for display.
		if(fApplyImmediately == false){
			tfName.setText(strPreloadName);
			tfDescription.setText(WidgetLocale.Lookup(strPreloadDesc));
			return;
		}
		
		// An id of 0 means there is no item to fetch, so OK is disabled and the fields stay empty.
		if (iMenuItemId == 0 || agent == null) {
			buttonOk.setEnabled(false);
			return;
		}

		Hashtable params = new Hashtable();
		params.put("Id", iMenuItemId.toString());
		if (agent.PerformAction("OSDGetMenuItem", params)) {
			// The reply holds parallel Name and Value vectors, and index i of each forms one field
			// pair. Only MPa_Name and MPa_Description are used; other fields are skipped.
			Vector vecFields = agent.GetFieldAsVector("Name");
			if (vecFields == null)
				return;
			
			Vector vecValues = agent.GetFieldAsVector("Value");

			for (int i = 0; i < vecFields.size(); i++) {
				String strFieldName = (String) vecFields.elementAt(i);
				String strFieldValue = (String) vecValues.elementAt(i);

				if (strFieldName.equals("MPa_Name")) {
					tfName.setText(strFieldValue);
				} else if (strFieldName.equals("MPa_Description")) {
					tfDescription.setText(WidgetLocale.Lookup(strFieldValue));
				} 
			}
		}
	}

	private void CreateAndPlaceObject() {
		mainPanel.setPreferredSize(new Dimension(400, 120));
		int iRow = 0;
		int iColumn = 0;

		JTextArea questionArea = new JTextArea(WidgetLocale.Lookup("PxeMenuItemEdition"));
		questionArea.setFont(DefaultFontPB);
		questionArea.setLineWrap(true);
		questionArea.setWrapStyleWord(true);
		questionArea.setEditable(false);
		questionArea.setOpaque(false);
		// Row 0 holds the instruction text across the whole row. Rows 1 and 2 each put a label in
		// column 0 and a field in column 1 that ends the line.
		mainPanel.add(questionArea, getConstraint(iRow++, iColumn, 1, 1.0, true,
				true));

		
		lName = new JLabel(WidgetLocale.Lookup("MenuItemCaption"));
		lName.setFont(DefaultFontPB);
		mainPanel.add(lName, getConstraint(iRow, iColumn, 1, 0.5, true, false));
		
		tfName = new JTextField();
		tfName.setFont(DefaultFontPB);
		tfName.setEnabled(true);
		tfName.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
			public void keyReleased(KeyEvent e){
				// OK stays enabled only while the name has at least one character. Clearing the
				// name fails ".+", which disables OK and turns the field pink.
				if(CheckTextField(tfName, ".+") == true){
					buttonOk.setEnabled(true);
				}else{
					buttonOk.setEnabled(false);
				}
			}
		});
		
		mainPanel.add(tfName, getConstraint(iRow++, iColumn + 1, 1, 0.5, true, true));
		tfNameBalloon = new BalloonTip(tfName, "MenuItemCaption");
		

		
		lDescription = new JLabel(WidgetLocale.Lookup("MenuItemDescription"));
		lDescription.setFont(DefaultFontPB);
		mainPanel.add(lDescription, getConstraint(iRow, iColumn, 1, 0.5, true, false));
		
		tfDescription = new JTextField();
		tfDescription.setFont(DefaultFontPB);
		tfDescription.setEnabled(true);
		
		mainPanel.add(tfDescription, getConstraint(iRow++, iColumn + 1, 1, 0.5, true, true));
		tfDescriptionBalloon = new BalloonTip(tfDescription, "MenuItemDescription");

	}

	/**
	 * bEndOfLine replaces iColumnspan with REMAINDER so the cell fills the rest of the row.
	 * Because fill is always HORIZONTAL, bFill false only anchors the cell to the top.
	 */
	private GridBagConstraints getConstraint(int row, int column,
			int iColumnspan, double weightx, boolean bFill, boolean bEndOfLine) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = row;
		gridBagConstraints.gridx = column;
		gridBagConstraints.weightx = weightx;
		gridBagConstraints.gridwidth = iColumnspan;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		if (bEndOfLine)
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		if (bFill == false)
			gridBagConstraints.anchor = GridBagConstraints.NORTH;
		return gridBagConstraints;
	}
	
	@SuppressWarnings("unchecked")
	public Boolean CheckTextField(JTextField jTextField, String regex){
		// A disabled field is reset to white and counts as not matching.
		if(jTextField.isEnabled() == false){
			jTextField.setBackground(Color.WHITE);
			return false;
		}
		
		// Compile regular expression
		Pattern pattern = Pattern.compile(regex);
		if (jTextField == null) return false;
		
		// Determine if there is a match
		Matcher matcher = pattern.matcher(jTextField.getText());
		// matches() needs the whole text to fit the regex, not just part of it; for example, ""
		// fails ".+" while "Boot" passes.
		boolean matchFound = matcher.matches();
		if (!matchFound) { 
			jTextField.setBackground(Color.PINK);
		}else{
			jTextField.setBackground(Color.WHITE);
		}		
		return matchFound;
	}
	
	@SuppressWarnings("unchecked")
	public boolean setMenuItem(){
		// Nothing is sent unless there is both an item id and an agent, the same guard LoadData
		// uses.
		if (iMenuItemId == 0 || agent == null) return false;
		
		Hashtable params = new Hashtable();
		params.put("Id", iMenuItemId.toString());
		params.put("Name", tfName.getText());
		params.put("Description", tfDescription.getText());

		if (agent.PerformAction("OSDSetMenuItem", params)) {
			int result = agent.GetLatestResult();
			// A non-zero result is shown through a locale key built from it; for example, result 5
			// looks up "_ERRORCODE_5_".
			if (result != 0)
			{
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + result + "_"), JOptionPane.OK_OPTION);
				return false;
			}
			
			// Reloads from the agent so the fields show what was actually stored.
			LoadData();
			return true;
		}
		
		return false;		
	}
	
	public String GetMenuId() {
		return iMenuItemId.toString();
	}
	
	public String GetMenuName() {
		return tfName.getText();
	}

	public String GetMenuDescription() {
		return tfDescription.getText();
	}
	
	@SuppressWarnings("unchecked")
	public void saveData(){
		if(vecSave == null)
			vecSave = new Vector();
		
		// Clearing first keeps the snapshot at exactly two entries, name then description, which
		// is the order restoreData reads them in.
		vecSave.clear();
		vecSave.add(tfName.getText());
		vecSave.add(tfDescription.getText());
	}
	
	public void restoreData(){
		int pos = 0;
		tfName.setText((String)vecSave.elementAt(pos++));
		tfDescription.setText((String)vecSave.elementAt(pos++));
		// Restoring also writes the snapshot back to the agent, and the boolean result is not used
		// here.
		setMenuItem();
	}
	
	public void Reload(){
		LoadData();
	}
	
	@SuppressWarnings("unchecked")
	public Hashtable<String, String> GetUpdatedFields() {
		Hashtable htFields = new Hashtable();

		// Returns an empty table unless OK completed, so a cancelled dialog yields no changes. The
		// keys match the field names LoadData reads from the agent.
		if(isOkClicked){
			htFields.put("MPa_Name", tfName.getText());
			htFields.put("MPa_Description", tfDescription.getText());
		}
		return htFields;
	}
	
	protected void OkClicked()
	{
		// In immediate mode the window stays open when the agent update fails; deferred mode
		// closes at once.
		if((fApplyImmediately == true && setMenuItem()) || fApplyImmediately == false){
			isOkClicked = true;
			CloseWindow();
		}
	}
	
	public boolean isOkClicked(){
		return isOkClicked;
	}
	
	
	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
	private Font DefaultFontPB = null;
	/**
	 * Boxed Integer, so toString() can build the id string for agent parameters and GetMenuId.
	 */
	private Integer iMenuItemId = 0;
	private Vector vecSave = null;
	/**
	 * True sends edits to the agent on OK; false only leaves them in the fields for the caller to
	 * collect.
	 */
	private boolean fApplyImmediately = true;
	private String strPreloadName;
	private String strPreloadDesc;
	private boolean isOkClicked = false;
	
	private JPanel mainPanel = null;
	private JTextField tfName = null;
	private JTextField tfDescription = null;
	
	private JLabel lName = null;
	private JLabel lDescription = null;
	
	private BalloonTip tfNameBalloon; 
	private BalloonTip tfDescriptionBalloon;	
}
