/*
 * Shows a question with an icon and word-wrapped, read-only text, above two localised checkboxes
 * for going to the scan and going to the task. The constructor builds the layout, then calls pack
 * and CenterWindow. actionPerformed makes the checkboxes an optional either-or: ticking one clears
 * the other, but both may stay clear. OK only closes the window, so callers read the choice
 * afterwards through GetGoToScan and GetGoToTask.
 */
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

public class ScanWizardConfirmPopup extends PopupBase
{
    private JPanel jGeneralPanel = new JPanel();
    private ConsoleNodeServices console;
    private JCheckBox cbGoToScan;
    private JCheckBox cbGoToTask;
    /**
     * When false, the go-to-task checkbox is built disabled, which leaves scan as the only option
     * that can be ticked.
     */
    private boolean fIsTaskSelected;
    private String strQuestion;
    private static final String EVENT_TASK = "event_task";
    private static final String EVENT_SCAN = "event_scan";

    public ScanWizardConfirmPopup(String title, String strAQuestion, String hint, ConsoleNodeServices console, boolean fIsTaskSelected)
    {
        super(title, hint, console);

        this.console = console;
        this.fIsTaskSelected = fIsTaskSelected;
        this.strQuestion = strAQuestion;

        // The components must exist before pack(), which sizes the window from their preferred
        // sizes.
        CreateAndPlaceObjects();
        pack();
        CenterWindow();
    }

    public void OkClicked( )
    {
        CloseWindow();
    }

    public void CreateAndPlaceObjects()
    {
        GetGeneralPanel().setLayout(new GridBagLayout());

        GridBagConstraints gbcIcon = new GridBagConstraints();
        gbcIcon.fill = GridBagConstraints.HORIZONTAL;
        gbcIcon.anchor = GridBagConstraints.NORTH;
        gbcIcon.insets = new Insets(5, 5, 5, 10);
        // Column 0 (the icon, then the checkboxes) gets weight 0.1 and column 1 (the text and
        // labels) gets 0.9, so most extra width goes to the text side.
        gbcIcon.weightx = 0.1;

        gbcIcon.gridx = 0;
        gbcIcon.gridy = 0;


        GridBagConstraints gbcLabel = new GridBagConstraints();
        gbcLabel.fill = GridBagConstraints.HORIZONTAL;
        gbcLabel.anchor = GridBagConstraints.NORTH;
        gbcLabel.insets = new Insets(5, 10, 5, 5);
        gbcLabel.weightx = 0.9;

        gbcLabel.gridx = 1;
        gbcLabel.gridy = 0;



        JLabel lblIcon = new JLabel();
        lblIcon.setText("");
        lblIcon.setIcon(IconTable.LoadImageIcon("menus/question.gif"));
        GetGeneralPanel().add(lblIcon, gbcIcon);


        JTextArea tLabel = new JTextArea();
        tLabel.setPreferredSize(new Dimension(250,50));
        tLabel.setText(strQuestion);
        tLabel.setLineWrap(true);
        tLabel.setWrapStyleWord(true);
        // A null background makes the text area show its parent's background, so it reads as a
        // label while still wrapping whole words inside the fixed 250 by 50 size.
        tLabel.setBackground(null);
        tLabel.setEditable(false);

        GetGeneralPanel().add(tLabel, gbcLabel);

        // The same constraint objects are reused with only gridy changed; this works because
        // GridBagLayout stores its own copy of the constraints on each add.
        gbcIcon.gridy = 1;

        cbGoToScan = new JCheckBox();
        cbGoToScan.setActionCommand(EVENT_SCAN);
        cbGoToScan.addActionListener( this );
        GetGeneralPanel().add(cbGoToScan, gbcIcon);

        gbcLabel.gridy = 1;
        GetGeneralPanel().add(new JLabel(WidgetLocale.Lookup("_MESSAGEBOX_GOTOSCAN_")), gbcLabel);

        gbcIcon.gridy = 2;

        cbGoToTask = new JCheckBox();
        cbGoToTask.setActionCommand(EVENT_TASK);
        cbGoToTask.addActionListener( this );
        GetGeneralPanel().add(cbGoToTask, gbcIcon);
        if (!fIsTaskSelected)
            cbGoToTask.setEnabled(false);

        gbcLabel.gridy = 2;
        GetGeneralPanel().add(new JLabel(WidgetLocale.Lookup("_MISC_GO_TO_TASK_")), gbcLabel);

        GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
    }


    public void actionPerformed(ActionEvent e)
    {
        // Ticking one checkbox clears the other, and unticking leaves both clear, so neither
        // choice is required. Any other command goes to PopupBase.
        if( e.getActionCommand().equals( EVENT_SCAN ) )
        {
            if (cbGoToScan.isSelected())
                cbGoToTask.setSelected(false);
        }
        else if( e.getActionCommand().equals( EVENT_TASK ) )
        {
            if (cbGoToTask.isSelected())
                cbGoToScan.setSelected(false);
        }
        else
            super.actionPerformed(e);
    }

    public JPanel GetGeneralPanel() { return jGeneralPanel; }
    public JCheckBox GetGoToScan() { return cbGoToScan; }
    public JCheckBox GetGoToTask() { return cbGoToTask; }
}
