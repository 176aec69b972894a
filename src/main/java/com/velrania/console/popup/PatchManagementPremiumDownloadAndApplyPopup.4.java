package com.velrania.console.popup;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.panel.PMAddPatchToGroupPanel;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Wizard popup for downloading and applying patches. In vulnerability mode it instead shows a
 * ticket popup and skips the superseded-patch check.
 */
public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase
{
    /**
     * Once true, setVisible returns at once, so the popup can no longer be shown or hidden through
     * it.
     */
    private boolean fClosePopup = false;
    private Vector vecSuperseededList = new Vector();
    private JPanel stepMailSinglePanel;
    private JPanel jSingleMailPanel;
    private JPanel jSingleTaskPanel;
    private JPanel stepMailPanel;
    private JComboBox comboExpectedResolutionDate;
    private JComboBox comboPriority;
    private JTextArea textMessage;
    private JTextField txtBCCRecipient;
    private JTextField txtCCRecipient;
    private JTextField txtRecipient;
    private JTextField textSubject;
    private JButton buttonRecipient;
    private JButton buttonCCRecipient;
    private JButton buttonBCCRecipient;
    private JPanel stepFixSelectionPanel;
    private JToggleButton cbSendEmail;
    private JCheckBox cbDownloadOnly;
    private JCheckBox cbDownloadAndApply;
    private JToggleButton cbTask = null;
    private JButton buttonTarget;
    private DataTableSorting tableObjectList;
    private DataColumn colObjectID;
    private DataColumn colObjectType;
    /**
     * Maps Handler.DB_PARAM_DEVICEID and Handler.DB_PARAM_GROUPID to vectors of Integer object
     * IDs. Each key is present only when at least one such row was found.
     */
    private Hashtable hLoadedAssignedObjects = new Hashtable();
    protected PMAddPatchToGroupPanel pmAddPatchToGroupPanel;
    /**
     * Defaults to the bulletin type. It picks the default mail subject, and it enables the
     * patch-job branch of FinishInitialisation only when set to Handler.OBJECTTYPE_PATCHJOB.
     */
    private String strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;
    /**
     * Each element is a Hashtable holding at least the bulletin name under
     * Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME.
     */
    private Vector vecBulletinDetails = new Vector();
    private boolean fVulnerability = false;

    @Override
    public void FinishInitialisation()
    {
        super.FinishInitialisation();
        // Steps are 1-based and panel indexes are 0-based, hence the -1. These names must match
        // the setName values given to the step panels.
        if(GetMainPanelNameAt(GetCurrentStep()-1).equals("bulletinpanel"))
        {
            // Next needs at least one bulletin row and is never enabled on the last available
            // step.
            SetNextButtonEnabled(pmAddPatchToGroupPanel.GetTableBulletinObjects().GetRowCount()>0 && GetCurrentStep()!=GetMaxAvailableStep());
        }
        else if(GetMainPanelNameAt(GetCurrentStep() - 1).equals("fixselectionpanel"))
            SetFinishButtonEnabled(false);
        else if(GetMainPanelNameAt(GetCurrentStep() - 1).equals("deploymenttypepanel"))
        {
            // Reaching the deployment type panel sends the wizard back to step 1.
            SetCurrentStep(1);
            SetNextButtonEnabled(true);
            SetFinishButtonEnabled(false);
        }
        else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
        {
            SetFinishButtonEnabled(true);
            if(IsPageAvailable("objectpanel") &&  tableObjectList !=null && tableObjectList.GetRowCount()>0)
            {
                // Selecting every row first makes GetSelectedRows hold one entry per row. The loop
                // below relies on that to index vecSelectedRows up to GetRowCount.
                tableObjectList.SetRowSelectionInterval(0, tableObjectList.GetRowCount() - 1);
                Vector vecDevices = new Vector();
                Vector vecGroups = new Vector();
                Vector vecSelectedRows = tableObjectList.GetSelectedRows();
                Integer objID;
                String objType;
                int iIndex;

                for(int i=0; i<tableObjectList.GetRowCount(); i++)
                {
                    iIndex = ((Integer)vecSelectedRows.elementAt(i)).intValue();
                    objID = (Integer)colObjectID.GetAt(iIndex);
                    objType = (String)colObjectType.GetAt(iIndex);
                    // Any type other than device is treated as a group.
                    if(objType.equals(Handler.OBJECTTYPE_DEVICE))
                        vecDevices.add(objID);
                    else
                        vecGroups.add(objID);
                }

                // Only non-empty lists are stored. A kind with no rows adds no key and leaves any
                // earlier entry for that key in place.
                if(vecDevices!=null && vecDevices.size()>0)
                    hLoadedAssignedObjects.put(Handler.DB_PARAM_DEVICEID, vecDevices);
                if(vecGroups!=null && vecGroups.size()>0)
                    hLoadedAssignedObjects.put(Handler.DB_PARAM_GROUPID, vecGroups);
            }
        }
    }


    @Override
    public void setVisible(boolean fVisible)
    {
        if (fClosePopup)
            return;

        // Vulnerability management : ticket popup
        if (fVulnerability)
        {
            // Ticket popups bypass the superseded-patch question entirely.
            super.setVisible(fVisible);
            return;
        }

        int iAction = 0;

        // Ask whether to continue when patches are superseded
        if (ContinueOnSuperseeded() == 1)
        {
            // Superseded by newer patch, but user OK to continue
            if (vecSuperseededList != null)
                vecSuperseededList.clear();

            super.setVisible(fVisible);
        }
        else
            // superseeded by newer download, user cancelled
            CloseWindow();
    }

    private JPanel addMailSingleStep()
    {
        stepMailSinglePanel = new JPanel(new GridBagLayout());
        stepMailSinglePanel.setName("mailsinglepanel");
        GridBagConstraints c = new GridBagConstraints();

        // Radio buttons to choose between sending an e-mail and creating a task
        c.gridx = 0;
        c.gridy = 0;
        // Each radio button takes half of the spare width.
        c.weightx = 1.0/2.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(5, 50, 5, 50);

        JPanel sendMailPanel = new JPanel(new GridBagLayout());

        // The mail option starts selected, matching the mail panel being the visible one below.
        cbSendEmail = new JRadioButton(WidgetLocale.Lookup("_MISC_SEND_EMAIL_"));
        cbSendEmail.setFont(DefaultFontPB);
        cbSendEmail.setSelected(true);
        cbSendEmail.setActionCommand("event_singlesendemail");
        cbSendEmail.addActionListener(this);
        sendMailPanel.add(cbSendEmail, c);

        cbTask = new JRadioButton(WidgetLocale.Lookup("_MISC_CREATETASK_"));
        cbTask.setFont(DefaultFontPB);
        cbTask.setSelected(false);

        // Task creation requires the task management capability and license
        if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_TASKMANAGE) ||
                !CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT))
            cbTask.setEnabled(false);

        cbTask.setActionCommand("event_singletask");
        cbTask.addActionListener(this);
        c.gridx = 1;
        sendMailPanel.add(cbTask, c);

        c.gridx = 0;
        // The following constraint values carry over to the mail/task panel and to the two panels
        // stacked inside it.
        c.gridwidth = 2;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(0,5, 0, 5);
        stepMailSinglePanel.add(sendMailPanel, c);

        // Add mail / task panel
        JPanel mailTaskPanel = new JPanel(new GridBagLayout());
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth=2;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(0,0,0,0);
        stepMailSinglePanel.add(mailTaskPanel, c);

        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0,5,0, 5);

        // The task and mail panels share cell (0,0) of mailTaskPanel. Only one should be visible
        // at a time, and the action events switch between them.
        jSingleTaskPanel = addTaskStep();
        jSingleTaskPanel.setVisible(false);
        jSingleTaskPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        mailTaskPanel.add(jSingleTaskPanel, c);

        jSingleMailPanel = addMailStep();
        jSingleMailPanel.setVisible(true);
        jSingleMailPanel.setBorder(BorderFactory.createEtchedBorder());

        mailTaskPanel.add(jSingleMailPanel, c);

        return stepMailSinglePanel;
    }


    private JPanel addMailStep()
    {
        // Create the panel for the mail
        stepMailPanel = new JPanel(new GridBagLayout());
        GridBagConstraints stepMailConstraint = new GridBagConstraints();
        stepMailConstraint.gridx = 0;
        stepMailConstraint.gridy = 0;
        stepMailConstraint.fill=GridBagConstraints.BOTH;
        stepMailConstraint.anchor=GridBagConstraints.CENTER;
        stepMailConstraint.weightx=1.0;
        stepMailConstraint.weighty=1.0;

        JPanel mailPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill=GridBagConstraints.BOTH;
        c.anchor=GridBagConstraints.CENTER;
        c.weightx=1.0;
        c.weighty=1.0;
        stepMailPanel.add(mailPanel, stepMailConstraint);

        GridBagConstraints cLabel = new GridBagConstraints();
        GridBagConstraints cTextField = new GridBagConstraints();
        // TO
        cLabel.gridx = 0;
        cLabel.anchor = GridBagConstraints.WEST;
        cLabel.insets = new Insets(5, 10, 5, 5);

        cTextField.gridx = 1;
        cTextField.fill = GridBagConstraints.HORIZONTAL;
        cTextField.anchor = GridBagConstraints.WEST;
        cTextField.weightx = 1.0;
        cTextField.insets = new Insets(5, 5, 5, 10);

        buttonRecipient = new JButton(WidgetLocale.Lookup("_POPUP_DEFINE_RECIPIENT_"));
        txtRecipient = new JTextField();
        BalloonTip balloontipAction = new BalloonTip(txtRecipient, "_POPUP_DEFINE_RECIPIENT_");
        // The first argument is the grid row. To, CC and BCC take rows 0 to 2, followed by subject
        // at 3, priority at 4, resolution date at 5 and notes at 6.
        CreateAddressSection(0, buttonRecipient, txtRecipient, mailPanel, cLabel, cTextField, "event_to");

        // COPY
        buttonCCRecipient = new JButton(WidgetLocale.Lookup("_POPUP_DEFINE_COPYRECIPIENT_"));
        txtCCRecipient = new JTextField();
        balloontipAction = new BalloonTip(txtCCRecipient, "_POPUP_DEFINE_COPYRECIPIENT_");
        CreateAddressSection(1, buttonCCRecipient, txtCCRecipient, mailPanel, cLabel, cTextField, "event_cc");

        // BCC
        buttonBCCRecipient = new JButton(WidgetLocale.Lookup("_POPUP_DEFINE_BCCRECIPIENT_"));
        txtBCCRecipient = new JTextField();
        balloontipAction = new BalloonTip(txtBCCRecipient, "_POPUP_DEFINE_BCCRECIPIENT_");
        CreateAddressSection(2, buttonBCCRecipient, txtBCCRecipient, mailPanel, cLabel, cTextField, "event_bcc");

        // Subject Panel

        //GridBagConstraints for the labels
        GridBagConstraints gc1 = new GridBagConstraints();
        gc1.gridx =0;
        gc1.gridy =3;
        gc1.gridwidth = 1;
        gc1.gridheight = 1;
        gc1.anchor = GridBagConstraints.CENTER;
        gc1.weightx = 0.0;
        gc1.weighty = 0.0;
        gc1.insets = new Insets(5,10,5,5);

        //GridBagConstraints for the fields
        GridBagConstraints gc2 = new GridBagConstraints();
        gc2.gridx =1;
        gc2.gridy =3;
        gc2.gridwidth = 1;
        gc2.gridheight = 1;
        gc2.fill = GridBagConstraints.HORIZONTAL;
        gc2.anchor = GridBagConstraints.CENTER;
        gc2.weightx = 1.0;
        gc2.weighty = 0.0;
        gc2.insets = new Insets(5,5,5,10);

        JLabel lblScript = new JLabel(WidgetLocale.Lookup("_POPUP_DEFINE_SUBJECT_"));
        lblScript.setFont(DefaultFontPB);
        lblScript.setPreferredSize(new Dimension(80,20));
        textSubject = new JTextField();
        textSubject.setFont(DefaultFontPB);
        textSubject.setPreferredSize(new Dimension(400,20));
        textSubject.setEditable(true);
        balloontipAction = new BalloonTip(textSubject, "_POPUP_DEFINE_SUBJECT_");

        // Can be bulletin or vulnerability
        if (fVulnerability)
            textSubject.setText(WidgetLocale.Lookup("_MISC_NEWTICKETLIST_"));
        // Else service pack or bulletin list
        else if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))
            textSubject.setText(WidgetLocale.Lookup("_MISC_NEWSERVICEPACKLIST_"));
        else
        {
            // The first name is joined with ": " and later ones with ", ". For example, names A
            // and B give "<prefix>: A, B", and no bulletins leave the bare prefix. A missing name
            // is appended as "null" by string concatenation.
            String strBulletinList = WidgetLocale.Lookup("_MISC_NEWBULLETINLIST_");
            Hashtable hItem;
            for(int i=0; i<vecBulletinDetails.size(); i++)
            {
                hItem = (Hashtable)vecBulletinDetails.elementAt(i);
                if(i>0)
                    strBulletinList += ", ";
                else
                    strBulletinList+=": ";
                strBulletinList += (String)hItem.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
            }
            textSubject.setText(strBulletinList);
        }
        mailPanel.add(lblScript, gc1);
        mailPanel.add(textSubject,gc2);

        // Priority Panel ***********************************************

        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridBagLayout());
        GridBagConstraints g1 = new GridBagConstraints();
        g1.gridx=0;
        g1.gridy=4;
        g1.anchor = GridBagConstraints.WEST;
        g1.weightx=0.0;
        g1.gridwidth = 2;
        mailPanel.add(panel1,g1);

        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx =0;
        c1.gridy =0;
        c1.weightx = 0.0;
        c1.anchor = GridBagConstraints.WEST;
        c1.insets = new Insets(5,10,5,5);

        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx =1;
        c2.gridy =0;
        c2.anchor = GridBagConstraints.WEST;
        c2.weightx = 0.0;
        c2.insets = new Insets(5,5,5,10);

        // COMBO PRIORITY
        JLabel label1 = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRIORITY));
        // The 200-pixel label width matches the resolution-date label. This keeps both combos
        // aligned even though they sit in separate sub-panels.
        label1.setPreferredSize(new Dimension(200,20));
        panel1.add(label1,c1);

        comboPriority = new JComboBox();
        comboPriority.setUI(new MetalComboBoxUI());
        comboPriority.setEditable(false);
        comboPriority.setPreferredSize(new Dimension(120, 20));
        // Index 0 is Minimal, 1 is Medium and 2 is High. The default is Minimal.
        comboPriority.addItem(WidgetLocale.Lookup("Minimal"));
        comboPriority.addItem(WidgetLocale.Lookup("Medium"));
        comboPriority.addItem(WidgetLocale.Lookup("High"));
        comboPriority.setSelectedIndex(0);

        panel1.add(comboPriority, c2);
        balloontipAction = new BalloonTip(comboPriority, Handler.AGTMOD_PATCHMANAGER_PARAM_PRIORITY);

        // COMBO EXPECTEDRESOLUTIONDATE *********************************
        JPanel panelResolution = new JPanel();
        panelResolution.setLayout(new GridBagLayout());
        GridBagConstraints gRes = new GridBagConstraints();
        gRes.gridx=0;
        gRes.gridy=5;
        gRes.anchor = GridBagConstraints.WEST;
        gRes.weightx=0.0;
        gRes.gridwidth = 2;
        mailPanel.add(panelResolution,gRes);

        GridBagConstraints c4 = new GridBagConstraints();
        c4.gridx = 1;
        c4.gridy = 0;
        c4.anchor = GridBagConstraints.WEST;
        c4.weightx = 0.0;
        c4.insets = new Insets(5, 5, 5, 10);

        JLabel labelResolutionDate = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXPECTEDRESOLUTIONDATE));
        labelResolutionDate.setPreferredSize(new Dimension(200, 20));
        // This reuses c1 from the priority section, giving column 0, row 0 with the same insets as
        // the priority label.
        panelResolution.add(labelResolutionDate, c1);

        comboExpectedResolutionDate= new DateComboBox(false);
        comboExpectedResolutionDate.setPreferredSize(new Dimension(120, 20));
        // Date changes are delivered to this class's actionPerformed.
        comboExpectedResolutionDate.addActionListener(this);
        panelResolution.add(comboExpectedResolutionDate,c4);

        balloontipAction = new BalloonTip(comboExpectedResolutionDate, Handler.AGTMOD_PATCHMANAGER_PARAM_EXPECTEDRESOLUTIONDATE);

        //Message Panel
        GridBagConstraints g3 = new GridBagConstraints();
        g3.gridx=0;
        g3.gridy=6;
        g3.gridwidth=2;
        g3.gridheight=1;
        g3.fill=GridBagConstraints.BOTH;
        g3.anchor=GridBagConstraints.CENTER;
        g3.weightx=1.0;
        g3.weighty=1.0;
        g3.insets = new Insets(5,5,5,5);

        textMessage = new JTextArea();
        textMessage.setLineWrap(true);
        textMessage.setWrapStyleWord(true);
        textMessage.setFont(DefaultFontPB);

        JScrollPane scrollPane1 = new JScrollPane(textMessage);
        scrollPane1.setPreferredSize(new Dimension(400, 150));

        mailPanel.add(scrollPane1, g3);
        TitledBorder notesborder= BorderFactory.createTitledBorder(WidgetLocale.Lookup("_DB_ATTR_NOTES_"));
        notesborder.setTitleFont(DefaultFontPB);
        // The empty border pads the text area inside the titled border: 20 on top, 10 on the other
        // sides.
        scrollPane1.setBorder(BorderFactory.createCompoundBorder(notesborder, BorderFactory.createEmptyBorder(20, 10, 10, 10)));

        //Removing the textMessage Key Listener
        KeyListener[] arrKeyListener = textMessage.getKeyListeners();
        // Only the key listeners registered at this point are removed. Any added later remain.
        for(int i=0;i<arrKeyListener.length;i++)
        {
            textMessage.removeKeyListener(arrKeyListener[i]);
        }

        // The wizard looks panels up by these names, so renaming one breaks the step checks in
        // FinishInitialisation.
        stepMailPanel.setName("mailpanel");
        return stepMailPanel;
    }

    private JPanel addFixSelectionStep()
    {
        // Create the panel for the fix selection
        stepFixSelectionPanel = new JPanel(new GridBagLayout());

        JPanel downloadPanel = new JPanel();
        downloadPanel.setLayout(new GridBagLayout());


        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.0;
        c.weighty = 0.0;
        // The larger top inset sets the download box apart from the top of the step. Later rows
        // reset it to 10.
        c.insets = new Insets(20, 10, 10, 10);
        TitledBorder borderA3= BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_FIXSELECTION_SUBTITLE_"));
        borderA3.setTitleFont(DefaultFontPB);
        downloadPanel.setBorder(BorderFactory.createCompoundBorder(borderA3, BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        stepFixSelectionPanel.add(downloadPanel,c);


        GridBagConstraints cCheckbox = new GridBagConstraints();
        cCheckbox.gridx = 0;
        cCheckbox.gridy = 0;
        cCheckbox.anchor = GridBagConstraints.WEST;
        cCheckbox.insets = new Insets(10, 10, 10, 10);

        cbDownloadOnly= new JCheckBox(WidgetLocale.Lookup("_MISC_DOWNLOAD_ONLY_"));
        // Both check boxes report to this class's actionPerformed through their action commands.
        // Nothing in this layout makes them mutually exclusive.
        cbDownloadOnly.setActionCommand("event_downloadonly");
        cbDownloadOnly.addActionListener(this);
        downloadPanel.add(cbDownloadOnly,cCheckbox);

        // Tooltip to explain flag
        BalloonTip balloontipAction = new BalloonTip(cbDownloadOnly, "_MISC_DOWNLOAD_ONLY_");

        cCheckbox.gridy = 1;
        cbDownloadAndApply= new JCheckBox(WidgetLocale.Lookup("_MISC_DOWNLOADANDAPPLY_"));
        cbDownloadAndApply.setActionCommand("event_downloadandapply");
        cbDownloadAndApply.addActionListener(this);
        downloadPanel.add(cbDownloadAndApply,cCheckbox);

        // Tooltip to explain flag
        balloontipAction = new BalloonTip(cbDownloadAndApply, "_MISC_DOWNLOADANDAPPLY_");

        // Add a panel to manage all the checkbox available for setting few options for patch
        c.gridx = 0;
        c.gridy = 1;
        c.insets = new Insets(10, 10, 10, 10);

        // Patch option check boxes go in row 1, below the download choices.
        JPanel AddPanelOptions = AddPanelOptions();
        stepFixSelectionPanel.add(AddPanelOptions,c);

        // Allow display target
        c.anchor = GridBagConstraints.CENTER;
        c.gridy = 2;
        c.insets = new Insets(10, 10, 10, 10);
        buttonTarget = new JButton(WidgetLocale.Lookup("_ACTION_DISPLAY_TARGET_"));
        buttonTarget.setFont(DefaultFontPB);
        buttonTarget.setPreferredSize(new Dimension(250, 30));
        stepFixSelectionPanel.add(buttonTarget,c);

        // The target button bypasses the shared action-command dispatch and calls
        // buttonTargetClicked directly.
        buttonTarget.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                buttonTargetClicked(e);
            }
        });
        // The button is always created and listened to, and GetDisplayTarget only decides whether
        // it is shown.
        buttonTarget.setVisible(GetDisplayTarget());



        // This must equal the "fixselectionpanel" name tested in FinishInitialisation, which
        // disables Finish on this step.
        stepFixSelectionPanel.setName("fixselectionpanel");
        return stepFixSelectionPanel;
    }


}
