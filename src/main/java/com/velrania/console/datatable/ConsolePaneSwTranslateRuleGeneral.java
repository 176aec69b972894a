/*
 * A form pane for editing a translate rule, with a name text field and an action combo box in a
 * GridBagLayout panel. That panel is wrapped in a scroll pane, and the scroll pane is what
 * GetWidget returns. The combo shows the localized labels of TranslateSwAction.VALUES in the same
 * order as vecActions, so a combo index maps straight back to an action. synchronizeBeanWithGui
 * and synchronizeGuiWithBean copy the two values between the form and a TranslateRuleSwObj. Most
 * other pane operations do nothing or report false.
 */
package com.velrania.console.datatable;

import com.velrania.console.inventories.filter.sw.TranslateRuleSwObj;
import com.velrania.console.inventories.filter.sw.TranslateSwAction;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class ConsolePaneSwTranslateRuleGeneral implements ConsolePane

{
	private boolean fIsAutoRefresh = false;
	private String strLabelLocaleId;
	private boolean fInitialSetupDone = false;
	private ConsoleNodeServices console = null;
	private Font DefaultFontPB = null;
		
	private JPanel mainPanel = null;
	private JScrollPane scrollPane = null;
	
	private JTextField tfName = null;
	private JLabel lAction = null;
	private JLabel lName = null;
	private JComboBox cbAction = null;
	/**
	 * Kept parallel to the combo entries: combo index i stands for vecActions element i.
	 */
	private Vector<TranslateSwAction> vecActions = null;
	
	public ConsolePaneSwTranslateRuleGeneral(ConsoleNodeServices console, Font defaultfontPB)
	{
		super();
		// console must be set before CreateAndPlaceObject, which calls GetConsole() to normalise
		// the scroll increments.
		this.console = console;
		mainPanel = new JPanel(new GridBagLayout());
		DefaultFontPB = defaultfontPB;
		CreateAndPlaceObject();
	}
	
	
	public void CreateAndPlaceObject()
	{
		mainPanel.setLayout(new GridBagLayout());
		
		lName = new JLabel(WidgetLocale.Lookup("_ATTR_FILTERNAME_"));
		lName.setFont(DefaultFontPB);
		lName.setIconTextGap(4);
		lName.setIcon(IconTable.LoadImageIcon("inventory/filters/config_l.gif"));
		lName.setMinimumSize(new Dimension(150,50));
		// Row 1 passes addspace true, so the label keeps the default centre anchor; row 2 passes
		// false and anchors to the top.
		mainPanel.add(lName,this.getConstraintAttribut(1,true));
		tfName = new JTextField();
		tfName.setFont(DefaultFontPB);
		tfName.setEnabled(true);
		new BalloonTip(tfName, "_ATTR_FILTERNAME_");
		mainPanel.add(tfName,this.getConstraintValue(1,true));

		lAction = new JLabel(WidgetLocale.Lookup("_ATTR_ACTION_"));
		lAction.setFont(DefaultFontPB);
		mainPanel.add(lAction,this.getConstraintAttribut(2,false));
		vecActions = new Vector<TranslateSwAction>(TranslateSwAction.VALUES);
		// Builds the display list in the same order as vecActions, turning each action's toString
		// key into localized text.
		Vector temp = new Vector();
		for (int i = 0;i < vecActions.size();i++)
		{
			temp.add(WidgetLocale.Lookup(vecActions.elementAt(i).toString()));
		}
		cbAction = new JComboBox(temp);
		
		cbAction.setUI(new MetalComboBoxUI());
		cbAction.setFont(DefaultFontPB);
		cbAction.setEnabled(true);
		new BalloonTip(cbAction, "_ATTR_ACTION_");
		mainPanel.add(cbAction, this.getConstraintValue(2,false));
		
		scrollPane = new JScrollPane(mainPanel);
		scrollPane.setPreferredSize(new Dimension(350, 160));
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		GetConsole().NormalizeScrollingIncrements(scrollPane);
	}
	/**
	 * Label column 0 fills its cell both ways, with a 10-pixel left inset; addspace false anchors
	 * it to the top.
	 */
	private GridBagConstraints getConstraintAttribut(int aGridY, boolean addspace){
		GridBagConstraints theConstraint = new GridBagConstraints();
		theConstraint.gridx = 0;
		theConstraint.gridy = aGridY;
		theConstraint.fill = GridBagConstraints.BOTH;
		theConstraint.insets = new Insets(5, 10, 5, 5);
		if(!addspace){
		theConstraint.anchor = GridBagConstraints.NORTH;
		}
		return theConstraint;
	}
	
	/**
	 * Value column 1 has weightx 1, so it takes all extra width, and fills only horizontally, with
	 * a 10-pixel right inset.
	 */
	private GridBagConstraints getConstraintValue(int aGridY, boolean addspace)
	{
		GridBagConstraints theConstraint = new GridBagConstraints();
		theConstraint.gridx = 1;
		theConstraint.gridy = aGridY;
		theConstraint.fill = GridBagConstraints.HORIZONTAL;
		theConstraint.weightx = 1;
		theConstraint.insets = new Insets(5, 5, 5, 10);
		if (!addspace)
		{
			theConstraint.anchor = GridBagConstraints.NORTH;
		}
		return theConstraint;
	}		  
  
	/**
	 * Maps the combo index back through vecActions. With no selection the index is -1, and
	 * elementAt throws ArrayIndexOutOfBoundsException.
	 */
	public void synchronizeBeanWithGui(TranslateRuleSwObj bean)
	{
		bean.setLabel(tfName.getText());
		bean.setAction(vecActions.elementAt(cbAction.getSelectedIndex()));
	}
	
	public void synchronizeGuiWithBean(TranslateRuleSwObj bean)
	{
		tfName.setText(bean.getLabel());
		// Selects by localized text. If two actions share a label, the first match is chosen; for
		// a non-editable combo, text not in the list leaves the current selection as it was.
		cbAction.setSelectedItem(WidgetLocale.Lookup(bean.getAction().toString()));;
	}
	
	public void Reload(){};
		
	public boolean IsAutoRefresh()
	{
		return fIsAutoRefresh;
	}
		
	/**
	 * Runs synchronously, and Reload is empty, so nothing happens here.
	 */
	public void startReloadAsync()
	{
		Reload();
	}
	
	public Component GetWidget()
	{
		return scrollPane;
	}

	public JComponent GetMainPanel()
	{
		return mainPanel;
	}
		
	public Object GetStatusbarCellContent(int cell)
	{
		switch (cell) 
		{
			case 0  : return null;
			case 1  : return null;
			case 2  : return null;
			case 3  : return "";
			case 4  : return "";
			case 5  : return null;
			case 6  : return "";
			case 7  : return "";
			case 8  : return "";
			case 9  : return null;
			case 10 : return null;
			default : return null;
		}
	}
	
	// Gibt eine liste von Actions an die zusätlich zu denen im Konsolen Baum angegeben werden.
	public Vector GetActionLayer(int iLayer)
		{
	        return null;        
		}
	
	public boolean CanEditSelection()
		{return false;}
	
	public boolean CanSaveView()
		{return false;}
	
	public boolean CanSearch()
		{return false;}
	
	public boolean CanCopySelection()
		{return false;}
		
	public boolean CanCutSelection()
		{return false;}
			
	public boolean CanPaste()
		{return false;}
	
	public String GetOnlineHelpID()
	{
		// Joins the selected console node's help tab ID with the localized label text, so
		// SetLabelLocaleId must have been called first.
		return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup(strLabelLocaleId);
	}
	
	public void SetLabelLocaleId(String strLabelLocaleId)
	{
		this.strLabelLocaleId = strLabelLocaleId;
	}
	
	public String getLabelLocaleId()
	{
		return strLabelLocaleId;
	}
	
	public void SetupPopupListeners(MouseListener Listener)
	{

	}
	
	public void PaneSelected()
	{
		DoInitialSetupIfNeeded();
		// Calls Reload on every selection, in addition to the one-time call through
		// DoInitialSetupIfNeeded.
		Reload();
	}

	public void PaneDeselected()
	{
	}
		
	public void PopulationChanged()
	{
	}
	
	public void PropertiesInvoked()
	{
	}

	
	public void DoInitialSetupIfNeeded()
	{
		if (! fInitialSetupDone)
		{
			startReloadAsync();
								
			fInitialSetupDone = true;
		}
	}
	
	public void InvalidateData()
	{
		fInitialSetupDone = false;
	}
	
	public ConsoleNodeServices GetConsole()
	{
		return console;
	}
			
	public int SetPageOfChild(String strId, String strNewValue)
		{return 0;}
		
	public void SaveAsXml(String strFileName, String strTitle, boolean fWithAllAttributes)
		{}

	public void SaveAsHtml(String strFileName, String strTitle, boolean fWithAllAttributes)
		{}
	
	public void SaveAsCsv(String strFileName, String strTitle, boolean fWithAllAttributes)
		{}
	
	/**
	 * These getters expose the form widgets so callers can adjust or read them directly.
	 */
	public JLabel GetLabelName()
	{
		return lName;
	}
	
	public JLabel GetLabelAction()
	{
		return lAction;
	}
	
	public JComboBox GetComboAction()
	{
		return cbAction;
	}
	
	public JTextField GetTextFieldName() {
		return tfName;
	}
}
