package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Confirmation popup offering to go to the patch group or to the task.
 */
public class PatchManagementPremiumConfirmPopup extends PopupBase
{
    /**
     * Instantiates the popup
     *
     * @param strMessage The popup title
     * @param console The console node services
     * @param fIsTaskSelected Whether a task is selected
     */
    public PatchManagementPremiumConfirmPopup(String strMessage, ConsoleNodeServices console, boolean fIsTaskSelected)
    {
        // Yes, No and Cancel buttons; the base popup handles their actions.
        super(strMessage, PopupBase.YES_NO_CANCEL_BUTTONS, console);
        this.console = console;
        // Stored before CreateAndPlaceObjects, which reads it to enable or disable the go to task
        // checkbox.
        this.fIsTaskSelected = fIsTaskSelected;
        CreateAndPlaceObjects();
        pack();
        CenterWindow();
    }

    /**
     * OK button handler
     */
    public void OkClicked()
    {
        CloseWindow();
    }

    /**
     * Initializes popup window objects
     */
    public void CreateAndPlaceObjects()
    {
        // setup panel layout
        GetGeneralPanel().setLayout(new GridBagLayout());
        // gbc lays out column 0 (icon and checkboxes, weight 0.1) and gbc0 column 1 (text, weight
        // 0.9). Only gridy changes per row, so other settings carry over.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = gbc.HORIZONTAL;
        gbc.anchor = gbc.NORTH;
        gbc.insets = new Insets(5, 5, 5, 10);

        gbc.weightx = 0.1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        GridBagConstraints gbc0 = new GridBagConstraints();
        gbc0.fill = gbc0.HORIZONTAL;
        gbc0.anchor = gbc0.NORTH;
        gbc0.insets = new Insets(5, 10, 5, 5);

        gbc0.weightx = 0.9;
        gbc0.gridx = 1;
        gbc0.gridy = 0;

        // setup question icon
        JLabel iconLabel = new JLabel();
        iconLabel.setText("");

        iconLabel.setIcon(IconTable.LoadImageIcon("menus/question.gif"));
        GetGeneralPanel().add(iconLabel, gbc);

        // setup text area
        JTextArea textArea = new JTextArea();
        // The fixed preferred size makes the text wrap at word boundaries inside 260 pixels. A
        // null background lets the area show its parent's background.
        textArea.setPreferredSize(new Dimension(260, 50));
        textArea.setText(WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATICALLY_ACTIVATE_PATCHGROUP_"));
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setBackground(null);
        textArea.setEditable(false);
        GetGeneralPanel().add(textArea, gbc0);

        // setup check box for go to patch group
        gbc.gridy = 1;
        cbGoToPatchGroup = new JCheckBox();
        // The action command routes this checkbox's events to the mutual-exclusion logic in
        // actionPerformed.
        cbGoToPatchGroup.setActionCommand(EVENT_PATCHGROUP);
        cbGoToPatchGroup.addActionListener(this);
        GetGeneralPanel().add(cbGoToPatchGroup, gbc);

        gbc0.gridy = 1;
        GetGeneralPanel().add(new JLabel(WidgetLocale.Lookup("_MISC_GO_TO_PATCHGROUP_")), gbc0);

        // setup check box for go to task
        gbc.gridy = 2;
        cbGoToTask = new JCheckBox();
        cbGoToTask.setActionCommand(EVENT_TASK);
        cbGoToTask.addActionListener(this);
        GetGeneralPanel().add(cbGoToTask, gbc);

        // disable go to task checkbox if not task is selected.
        if (!fIsTaskSelected) cbGoToTask.setEnabled(false);
        gbc0.gridy = 2;
        GetGeneralPanel().add(new JLabel(WidgetLocale.Lookup("_MISC_GO_TO_TASK_")), gbc0);
        

        // add panels
        GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
    }

    /**
     * Overriding ActionListener here to be able to check mutual exclusive state
     * for checkbox 'go to task' and 'got to patchgroup'.
     * @see javax.swing.AbstractButton#addActionListener
     *
     */
    public void actionPerformed(ActionEvent e)
    {
        // Selecting one checkbox clears the other; both may be left unchecked. setSelected fires
        // no action event, so this cannot loop.
        if (e.getActionCommand().equals(EVENT_PATCHGROUP))
        {
            // verify checkbox status
            if (cbGoToPatchGroup.isSelected()) cbGoToTask.setSelected(false);            
        }
        else if (e.getActionCommand().equals(EVENT_TASK))
        {
            // verify checkbox status
            if (cbGoToTask.isSelected()) cbGoToPatchGroup.setSelected(false);
        }
        else
        {
            // Any other command, such as the popup buttons, goes to the base handler.
            super.actionPerformed(e);
        }
    }


    /**
     * Retrieves the general panel.
     *
     * @return General panel.
     */
    public JPanel GetGeneralPanel()
    {
        return jGeneralPanel;
    }
    
    

    /**
     * Retrieves the go to patch group selection.
     *
     * @return go to patch group selection
     */
    public JCheckBox GetGoToPatchGroup()
    {
        return cbGoToPatchGroup;
    }


    /**
     * Retrieves the go to task selection.
     *
     * @return go to task selection
     */
    public JCheckBox GetGoToTask()
    {
        return cbGoToTask;
    }


    /**
     * The field initializer runs before the constructor body, so the panel exists when
     * CreateAndPlaceObjects is called.
     */
    private JPanel jGeneralPanel = new JPanel();
    private ConsoleNodeServices console;

    private JCheckBox cbGoToPatchGroup;
    private JCheckBox cbGoToTask;
    private boolean fIsTaskSelected;
    
    /**
     * These commands must stay distinct from each other and from the button commands, or
     * actionPerformed routes events to the wrong branch.
     */
    private static final String EVENT_TASK = "event_task";
    private static final String EVENT_PATCHGROUP = "event_pg";
}
