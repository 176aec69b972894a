/*
 * Shows a dialog where the user picks a WMI class and an action for a WmiClassObj, then writes
 * both choices back into that object. The constructor stores the inputs, builds the two combo
 * boxes, preselects the object's current values, then sizes and centers the window. OK copies the
 * selections into the object and sets a flag that the caller reads through isDataValidate. When
 * editing, the class combo is disabled, so only the action can change.
 */
package com.velrania.console.popup;

import com.velrania.console.inventories.filter.hw.WmiClassAction;
import com.velrania.console.inventories.filter.hw.WmiClassObj;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.plaf.metal.MetalComboBoxUI;

@SuppressWarnings("serial")
public class WmiRulePopup extends PopupBase
{
    public WmiRulePopup(ConsoleNodeServices _consoleServices, boolean fIsEditing, WmiClassObj wmiObj)
    {
    	// The title key depends on the editing flag: properties for an existing rule, selection
    	// for a new one.
    	super((fIsEditing == true) ? "_WINTITLE_PROPERTIES_POPUP_" : "_WINTITLE_SELECTWMI_POPUP_", _consoleServices);

    	this.consoleServices = _consoleServices;
    	this.wmiObj = wmiObj;
        this.fIsEditing = fIsEditing;

        // The fields must be assigned first because initGui reads consoleServices and fIsEditing.
        // The combos must exist before synchronizeGuiWithBean selects values in them.
        initGui();

        synchronizeGuiWithBean();
        
        this.pack();

        this.CenterWindow();
    }

    
    private void initGui()
    {   
    	AddBalloonTipButton();
    	
    	pMain = new JPanel();
        pMain.setLayout(new GridBagLayout());
        
        // NAME
        lName = new JLabel(WidgetLocale.Lookup("_POPUP_DEFINE_NAME_"));
        lName.setFont(DefaultFontPB);
        GridBagConstraints gbc0 = new GridBagConstraints();
        gbc0.gridx = 0;
        gbc0.gridy = 1;
        gbc0.fill = GridBagConstraints.BOTH;
        gbc0.insets = new Insets(5, 10, 5, 5);
        
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 1;
        gbc1.gridy = 1;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.weightx = 1;
        gbc1.insets = new Insets(5, 5, 5, 10);
        
        lName.setIconTextGap(4);
        lName.setIcon(IconTable.LoadImageIcon("inventory/filters/wmifilter_l.gif"));
        lName.setMinimumSize(new Dimension(150, 50));
        pMain.add(lName, gbc0);
        
        // The same enum that lists these values maps the chosen value back to a name in
        // synchronizeBeanWithGui.
        cbName = new JComboBox<String> (consoleServices.GetEnumWmiClasses().GetValues());       
        cbName.setUI(new MetalComboBoxUI());
        cbName.setFont(DefaultFontPB);
        // An existing rule keeps its class, so the combo is only usable when creating a new one.
        cbName.setEnabled(fIsEditing?false:true);
        new BalloonTip(cbName, "_POPUP_DEFINE_NAME_");
        pMain.add(cbName, gbc1);
        
        // ACTION
        lAction = new JLabel(WidgetLocale.Lookup("_POPUP_SELECT_ACTION_"));
        lAction.setFont(DefaultFontPB);
        GridBagConstraints gbcA0 = new GridBagConstraints();
        gbcA0.gridx = 0;
        gbcA0.gridy = 2;
        gbcA0.fill = GridBagConstraints.BOTH;
        gbcA0.insets = new Insets(5, 10, 5, 5);
        
        GridBagConstraints gbcA1 = new GridBagConstraints();
        gbcA1.gridx = 1;
        gbcA1.gridy = 2;
        gbcA1.fill = GridBagConstraints.HORIZONTAL;
        gbcA1.weightx = 1;
        gbcA1.insets = new Insets(5, 5, 5, 10);
        
        gbcA0.anchor  = GridBagConstraints.NORTH;
        gbcA1.anchor  = GridBagConstraints.NORTH;
        
        pMain.add(lAction, gbcA0);
        
        // vecActions and vStringsActions are filled in the same order, so combo index i always
        // maps back to vecActions element i.
        vecActions = new Vector<WmiClassAction>(WmiClassAction.VALUES);
        Vector<String> vStringsActions = new Vector<String>();

        for (int i = 0; i < vecActions.size(); i++)
        {
        	vStringsActions.add( WidgetLocale.Lookup( vecActions.elementAt(i).toString() ) );
        }
        cbAction = new JComboBox<String> (vStringsActions);
        cbAction.setUI(new MetalComboBoxUI());
        cbAction.setFont(DefaultFontPB);
        cbAction.setEnabled(true);
        new BalloonTip(cbAction, "_POPUP_SELECT_ACTION_");
        pMain.add(cbAction, gbcA1);
                
        scrollEditablePanel = new JScrollPane(pMain);
        scrollEditablePanel.setPreferredSize( new Dimension(420, 100) );
        scrollEditablePanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollEditablePanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        GetPanel().add(scrollEditablePanel, BorderLayout.CENTER);
    }
    
    /**
     * Returns true only after OK was pressed. Closing the window any other way leaves it false.
     */
    public boolean isDataValidate() {
		return fDataValidate;
	}
    

    @Override
    protected void OkClicked()
    {
        // The object is updated before the flag is set and the window closes, so a caller that
        // sees true also sees the new values.
        synchronizeBeanWithGui();
        
        fDataValidate = true;
        
        CloseWindow();
    }


    private void synchronizeGuiWithBean()
    {

        if( wmiObj.getClassName() != null )
        {       	
        	// For a non-editable JComboBox, a string that is not in the list leaves the default
        	// first item selected.
        	cbName.setSelectedItem( wmiObj.getClassName().toString() );
        	         	
        } 

        if( wmiObj.getClassAction() != null )
        {
        	// Matching is done on localized text, so this lookup must give the same string as the
        	// one used to build the combo.
        	cbAction.setSelectedItem( WidgetLocale.Lookup( wmiObj.getClassAction().toString() ) );
        	  	
        } 

    }


    private void synchronizeBeanWithGui()
    {
    	// Both the displayed value and the name looked up from it are passed to setClassName.
    	String val = consoleServices.GetEnumWmiClasses().GetNameFromValue((String)cbName.getSelectedItem());
    	wmiObj.setClassName( (String)cbName.getSelectedItem(), val );
    	// This depends on the index alignment between cbAction and vecActions set up in initGui.
    	wmiObj.setClassAction( vecActions.elementAt(cbAction.getSelectedIndex()) );
    }

    
    /**
     * Set only in OkClicked.
     */
    private boolean fDataValidate = false;

    private WmiClassObj wmiObj = null;
    private boolean fIsEditing = false;
    
    private JScrollPane		scrollEditablePanel = null;
      
    private JPanel  pMain = null;
    
    private JLabel lName = null;
    private JComboBox cbName = null;
    
    private JLabel lAction = null;
    private JComboBox cbAction = null;
    private Vector<WmiClassAction> vecActions = null;
           
    protected ConsoleNodeServices consoleServices;

}
