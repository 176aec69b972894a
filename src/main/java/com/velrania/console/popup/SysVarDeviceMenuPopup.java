/*
 * A dialog that edits one device-group system variable. The constructor stores the id, name, value
 * and notes it is given, then builds three rows: a name field, a value field that filters out
 * angle brackets, and a combo of menu device types preset from the notes. It then packs and
 * centres the window. OK sends a set action carrying the current field values under the device
 * group, refreshes the pane and group only when the agent reports success, and always closes.
 * Cancel on a dialog not opened for editing first sends a destroy action for the object id.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class SysVarDeviceMenuPopup extends AutoDisplayPopup {
    
    /**
     * Every field must be assigned before CreateAndPlaceComponents runs, because building the rows
     * reads strName, strValue and strDescription; the two empty vectors handed to the superclass
     * are not used again here.
     */
    public SysVarDeviceMenuPopup (ConsoleNodeServices console_services,
                                  Integer iObjectId, 
                                  String strName, 
                                  String strValue,
                                  String strNotes,
                                  boolean fIsEditing) {
        super(new Vector(), new Vector(), console_services); 
        this.setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
        consoleServices = console_services;
        this.iObjectId = iObjectId;
        this.strName = strName;
        this.strValue = strValue;
        this.strDescription = strNotes;
        this.fIsEditing = fIsEditing;
        CreateAndPlaceComponents();
        pack();
        CenterWindow();
    }

    protected  void CreateAndPlaceComponents() {

        AddBalloonTipButton();
        
        GridBagConstraints  constraintsEntry = new GridBagConstraints();
        constraintsEntry.fill = GridBagConstraints.HORIZONTAL;
        constraintsEntry.insets = new Insets(5,5,5,10);
        constraintsEntry.weightx = 1;
        constraintsEntry.gridx = 1;
        GridBagConstraints  constraintsPrompt = new GridBagConstraints();
        constraintsPrompt.gridx = 0;
        constraintsPrompt.gridy = 0;
        constraintsPrompt.fill = GridBagConstraints.HORIZONTAL;
        constraintsPrompt.insets = new Insets(5,10,5,5);
        // prompt and entry rows
        constraintsPrompt.gridy = 1;
        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_COLNAME_NAME_")), constraintsPrompt);
        constraintsEntry.gridy = constraintsPrompt.gridy;
        textName = new CollectableTextField(strName);
        new BalloonTip(textName, "_COLNAME_NAME_");
        GetGeneralPanel().add(textName, constraintsEntry);
        constraintsPrompt.gridy += 1;
        constraintsEntry.gridy = constraintsPrompt.gridy;
        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_COLNAME_VALUE_")), constraintsPrompt);
        textValue = new CollectableTextField(strValue);
        // The filter is built with a pattern that matches only text free of '<' and '>'.
        DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter("[^<>]*");
        textValue.setDocument(docFilter);
        // The value is set again because setDocument swaps in the new filtered document, which
        // does not carry the text passed to the field's constructor.
        textValue.setText(strValue);
        new BalloonTip(textValue, "_COLNAME_VALUE_");
        GetGeneralPanel().add(textValue, constraintsEntry);
        constraintsPrompt.gridy += 1;
        constraintsEntry.gridy = constraintsPrompt.gridy;
        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_COLNAME_MENUTYPE_")), constraintsPrompt);
        myEnum = new AgentEnum(Handler.DB_PARAM_MENUDEVICETYPES);
        comboDesc = new JComboBox(myEnum.GetTranslatedNames());
        comboDesc.setUI(new MetalComboBoxUI());
        comboDesc.setFont(DefaultFontPB);
        // The stored notes hold an enum value rather than a display name, so the combo is
        // positioned by value through myEnum.
        myEnum.SetComboByValue(comboDesc,strDescription);
        new BalloonTip(comboDesc, "_COLNAME_MENUTYPE_");
        GetGeneralPanel().add(comboDesc, constraintsEntry);
        GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
        GetPanel().setPreferredSize(new Dimension(500, 170));
    }
    
    
    @Override
    protected void OkClicked() {
        // Get a hold of the Agent Xml proxy to perform the action
        AgentXmlProxy   xml_proxy = consoleServices.GetAgentProxy();
        
        // Set the hashtable so that we can execute the action
        Hashtable   task_params = new Hashtable();
        
        task_params.put(Handler.DB_PARAM_GROUPNAME, Handler.DB_SYSVAR_GROUP_DEVICE);
        task_params.put(Handler.DB_PARAM_OBJECTID, iObjectId);
        task_params.put(Handler.DB_PARAM_NAME, textName.getText());
        task_params.put(Handler.DB_PARAM_VALUE, textValue.getText());
        // The selected index is mapped back through myEnum, so the notes receive the untranslated
        // value that SetComboByValue reads on the next open.
        task_params.put(Handler.DB_PARAM_NOTES, myEnum.GetSelectedValue(comboDesc.getSelectedIndex()));
        boolean bResult = xml_proxy.PerformAction(Handler.DB_ACTNAME_SYSTEMVARIABLES_SET, task_params);
        // Success needs both a true return and a latest result of 0. On any failure the window
        // still closes, with no refresh and no message.
        if (bResult && xml_proxy.GetLatestResult() == 0) {
            consoleServices.RefreshCurrentlySelectedPane();
            // The cached device group is reloaded as well as the visible pane, so other readers of
            // system variables see the new value.
            SystemVariable.RefreshGroup(Handler.DB_SYSVAR_GROUP_DEVICE);
        }
        
        CloseWindow();
    }

    @Override
    protected void CancelClicked() {
        // When the dialog was not opened for editing, the object id is destroyed on cancel.
        // Whether or not that destroy succeeds, the window is still closed by the superclass call
        // below.
        if (!fIsEditing) {
            // Not editing an existing variable, so destroy it on cancel
            AgentXmlProxy  xml_proxy = consoleServices.GetAgentProxy();
            Hashtable        task_params = null;
            task_params = new Hashtable();
            task_params.put(Handler.DB_PARAM_OBJECTID, iObjectId);
            
            boolean bResult = xml_proxy.PerformAction(Handler.DB_ACTNAME_SYSTEMVARIABLES_DESTROY, task_params);
            if (bResult && xml_proxy.GetLatestResult() == 0)
                consoleServices.RefreshCurrentlySelectedPane();
            task_params = null;
        }
        super.CancelClicked();
    }
    
    private  ConsoleNodeServices    consoleServices;
    private  Integer    iObjectId;
    private  String     strName;
    private  String     strValue;
    private  String     strDescription;
    private  boolean    fIsEditing;
    private  CollectableTextField  textName;
    private  CollectableTextField  textValue;  
    private  JComboBox             comboDesc;
    private  AgentEnum   myEnum;
}
