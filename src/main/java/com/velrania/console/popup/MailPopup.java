/*
 * Shows a mail dialog that either sends a message right away or stores mail settings on a mail
 * object for a report, depending on which constructor built it. Each constructor first sets the
 * state that CreateAndPlaceObjects reads (subject, body, file names, report flags, stored format),
 * then calls it and centers the window. OkClicked checks the recipients, takes the current
 * administrator's address as sender and picks the SMTP server from console preferences or system
 * variables. It then either writes the attributes back through ObjectTools or builds and sends a
 * MailMessage. CancelClicked deletes an unsaved report mail object, and actionPerformed opens an
 * address picker for each recipient row.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.MailMessage;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

/**
 * The mode is fixed at construction: fReport is set only by the two constructors taking an object
 * id, fTemplateReport only by the one that also takes export formats, and attachment names and
 * paths only by the two file constructors.
 */
public class MailPopup extends PopupBase {
   
    /**
     * Blank send-mode dialog with no subject, body or attachment, so CreateAndPlaceObjects builds
     * only the address, subject and message rows, and OkClicked sends the message directly.
     */
    public MailPopup(ConsoleNodeServices consoleServices) {
        
        super(WidgetLocale.Lookup("_WINTITLE_MAIL_POPUP_"), consoleServices);
        this.consoleServices = consoleServices;

        this.CreateAndPlaceObjects();
        this.CenterWindow();
    }
    
    /**
     * Report-mode dialog for an existing mail object. Its stored attributes are read first so that
     * subject, body, file format and attachment flag are in the fields when CreateAndPlaceObjects
     * runs. The three recipient strings are applied afterwards because CreateAndPlaceObjects
     * replaces the text fields with new instances, which would drop any text set earlier.
     */
    public MailPopup(ConsoleNodeServices consoleServices, Integer iObjectId, boolean fIsEditing) {
        
        super(WidgetLocale.Lookup("_WINTITLE_MAIL_POPUP_"), consoleServices);
        this.consoleServices = consoleServices;
        this.iObjectId = iObjectId;
        this.fIsEditing = fIsEditing;
        this.fReport = true;
        String strRecipient;
        String strCCRecipient;
        String strBCCRecipient;
        
        Hashtable hashtblAttributes = ObjectTools.GetAttributes(this.iObjectId, Handler.OBJECTTYPE_MAIL, this.consoleServices);
        this.strFileFormat = (String)hashtblAttributes.get(Handler.DB_ATTR_FILEFORMAT);
        strRecipient = (String)hashtblAttributes.get(Handler.DB_ATTR_MAILRECIPIENT);
        strCCRecipient = (String)hashtblAttributes.get(Handler.DB_ATTR_MAILCCRECIPIENT);
        strBCCRecipient = (String)hashtblAttributes.get(Handler.DB_ATTR_MAILBCCRECIPIENT);
        this.strSubject = (String)hashtblAttributes.get(Handler.DB_ATTR_MAILSUBJECT);
        this.strBody = (String)hashtblAttributes.get(Handler.DB_ATTR_MAILMESSAGE);
        // The stored add-attachment value must be present as a Boolean because it is unboxed
        // directly; it later sets the initial state of the attachment checkbox.
        this.fAddAttachment = ((Boolean)hashtblAttributes.get(Handler.DB_ATTR_ADDATTACHMENT)).booleanValue();
        
        this.CreateAndPlaceObjects();
        this.txtRecipient.setText(strRecipient);
        this.txtCCRecipient.setText(strCCRecipient);
        this.txtBCCRecipient.setText(strBCCRecipient);
        this.CenterWindow();
    }
    
    /**
     * Same as the previous constructor, but it also marks the mail as a template report.
     * CreateAndPlaceObjects then fills the format combo from the template export-format list, and
     * OkClicked stores the selected item text instead of a value from vecFormat.
     */
    public MailPopup(ConsoleNodeServices consoleServices, Integer iObjectId, boolean fIsEditing, String strExportFormats) {
        
        super(WidgetLocale.Lookup("_WINTITLE_MAIL_POPUP_"), consoleServices);
        this.consoleServices = consoleServices;
        this.iObjectId = iObjectId;
        this.fIsEditing = fIsEditing;
        this.strExportFormats = strExportFormats;
        this.fTemplateReport = true;
        this.fReport = true;
        String strRecipient;
        String strCCRecipient;
        String strBCCRecipient;
        
        Hashtable hashtblAttributes = ObjectTools.GetAttributes(this.iObjectId, Handler.OBJECTTYPE_MAIL, this.consoleServices);
        this.strFileFormat = (String)hashtblAttributes.get(Handler.DB_ATTR_FILEFORMAT);
        strRecipient = (String)hashtblAttributes.get(Handler.DB_ATTR_MAILRECIPIENT);
        strCCRecipient = (String)hashtblAttributes.get(Handler.DB_ATTR_MAILCCRECIPIENT);
        strBCCRecipient = (String)hashtblAttributes.get(Handler.DB_ATTR_MAILBCCRECIPIENT);
        this.strSubject = (String)hashtblAttributes.get(Handler.DB_ATTR_MAILSUBJECT);
        this.strBody = (String)hashtblAttributes.get(Handler.DB_ATTR_MAILMESSAGE);
        this.fAddAttachment = ((Boolean)hashtblAttributes.get(Handler.DB_ATTR_ADDATTACHMENT)).booleanValue();
        
        this.CreateAndPlaceObjects();
        this.txtRecipient.setText(strRecipient);
        this.txtCCRecipient.setText(strCCRecipient);
        this.txtBCCRecipient.setText(strBCCRecipient);
        this.CenterWindow();
    }
    
    /**
     * Send-mode dialog with attachments. strFileNames is only shown as the attachment row's label,
     * while strFilePaths is what OkClicked hands to the message. Both must be set before
     * CreateAndPlaceObjects, which checks strFileNames to decide whether that row exists.
     */
    public MailPopup(ConsoleNodeServices consoleServices, String strFilePaths, String strFileNames) {
        
        super(WidgetLocale.Lookup("_WINTITLE_MAIL_POPUP_"), consoleServices);
        this.consoleServices = consoleServices;
        this.strFilePaths = strFilePaths;
        this.strFileNames = strFileNames;
        
        this.CreateAndPlaceObjects();
        this.CenterWindow();
    }
    
    /**
     * Like the attachment constructor, but it also prefills subject and body. A null subject or
     * body leaves its field empty because CreateAndPlaceObjects copies only non-null values.
     */
    public MailPopup(ConsoleNodeServices consoleServices, String strFilePaths, String strFileNames, String strSubject, String strBody) {
        
        super(WidgetLocale.Lookup("_WINTITLE_MAIL_POPUP_"), consoleServices);
        this.consoleServices = consoleServices;
        this.strFilePaths = strFilePaths;
        this.strFileNames = strFileNames;
        this.strSubject = strSubject;
        this.strBody = strBody;
        
        this.CreateAndPlaceObjects();
        this.CenterWindow();
    }

    private boolean CheckEmailAddress(String strAddress) {
        
        boolean fIsOk = false;
        
        if (strAddress.indexOf(".") > 0 && strAddress.indexOf("@") > 0) {
            fIsOk = true;
        }

        if (fIsOk == false) {
            OptionPane.ShowMessageDialog(this.consoleServices, 
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_MAIL_INVALIDADDRESS_"),
                    OptionPane.ERROR_MESSAGE);
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * Places one address row at grid row y, with the button in column 0 and the text field in
     * column 1. The constraint objects are shared with the other rows and only gridy changes here;
     * this works because GridBagLayout copies the constraints when a component is added. The
     * button's action command is how actionPerformed tells the rows apart.
     */
    private void CreateAddressSection(int y, JButton objButton, JTextField objTextField, JPanel panelCenter, GridBagConstraints constraintsLabel, GridBagConstraints constraintsTextField, String strActionCmd)
    {
        constraintsLabel.gridy = y;
        objButton.setFont(DefaultFontPB);
        objButton.addActionListener(this); 
        objButton.setActionCommand(strActionCmd);
        objButton.setPreferredSize(new Dimension(80,20));
        panelCenter.add(objButton,constraintsLabel);

        constraintsTextField.gridy = y;
        objTextField.setFont(DefaultFontPB);
        objTextField.setPreferredSize(new Dimension(400,20));
        objTextField.setUI(new MetalTextFieldUI());
        panelCenter.add(objTextField,constraintsTextField);
        // Every key listener registered on the field at this point is removed, including any
        // installed by the new UI. Typing still works because Swing text components edit through
        // key bindings, not KeyListeners.
        KeyListener[] listeners;
        listeners = objTextField.getKeyListeners();
        for (int i=0;i<listeners.length;i++) {
            objTextField.removeKeyListener(listeners[i]);
        }

        // Validation runs only when the field loses focus, and it only reports problems. The text
        // is not cleared and focus is not kept, so OkClicked can still receive an address that
        // failed this check.
        objTextField.addFocusListener(
        new FocusListener() {
           
            public void focusGained(FocusEvent e) {
            }
        
            public void focusLost(FocusEvent e) {
                
                String strNext;
                String strAddresses = objTextField.getText();
                // Mail address check.
                if (strAddresses.equals(""))
                    return;

                if (strAddresses.indexOf(new String(";")) != -1) {
                    StringTokenizer tokenizer = new StringTokenizer(strAddresses, new String(";"));
                    while (tokenizer.hasMoreTokens()) {
                        strNext = tokenizer.nextToken();
                        if (!CheckEmailAddress(strNext))
                            return;
                    }
                }
                else {
                    if (!CheckEmailAddress(strAddresses))
                        return;
                }
            }
        }
        );
    }
    
    /**
     * Builds the whole form in a GridBagLayout panel placed in the center of the base panel. Rows
     * 0 to 2 are To, CC and BCC, row 3 is the subject, and row 4 is the message area spanning both
     * columns. Rows 5 and 6 depend on the mode: an attachment label when strFileNames is set;
     * otherwise, in report mode, the export format label and combo on row 5 and the attachment
     * checkbox on row 6.
     */
    private void CreateAndPlaceObjects()
    {
        JPanel panelCenter = new JPanel();

        panelCenter.setLayout(new GridBagLayout());
        this.GetPanel().add(panelCenter,BorderLayout.CENTER);
        GridBagConstraints constraintsLabel = new GridBagConstraints();
        GridBagConstraints constraintsTextField = new GridBagConstraints();
     
        // Column 0 holds the buttons and labels with no horizontal weight, while column 1 fills
        // horizontally with weightx 1.0, so the text fields take all extra width when the dialog
        // is resized.
        constraintsLabel.gridx = 0;
        constraintsLabel.anchor = GridBagConstraints.CENTER;
        constraintsLabel.insets = new Insets(5, 10, 5, 5);
        constraintsTextField.gridx = 1;
        constraintsTextField.fill = GridBagConstraints.HORIZONTAL;
        constraintsTextField.anchor = GridBagConstraints.CENTER;
        constraintsTextField.weightx = 1.0;
        constraintsTextField.insets = new Insets(5, 5, 5, 10);
        
        //// Recipient
        this.buttonRecipient = new JButton(WidgetLocale.Lookup("_POPUP_DEFINE_RECIPIENT_"));
        this.txtRecipient = new JTextField();
        this.CreateAddressSection(0, buttonRecipient, txtRecipient, panelCenter, constraintsLabel, constraintsTextField, EVENT_TO);
        
        //// CC Recipient
        this.buttonCCRecipient = new JButton(WidgetLocale.Lookup("_POPUP_DEFINE_COPYRECIPIENT_"));
        this.txtCCRecipient = new JTextField();
        this.CreateAddressSection(1, buttonCCRecipient, txtCCRecipient, panelCenter, constraintsLabel, constraintsTextField, EVENT_CC);

        //// BCC Recipient
        this.buttonBCCRecipient = new JButton(WidgetLocale.Lookup("_POPUP_DEFINE_BCCRECIPIENT_"));
        this.txtBCCRecipient = new JTextField();
        this.CreateAddressSection(2, buttonBCCRecipient, txtBCCRecipient, panelCenter, constraintsLabel, constraintsTextField, EVENT_BCC);
        
        GridBagConstraints constraintsLabelSubject = new GridBagConstraints();
        GridBagConstraints constraintsFieldSubject = new GridBagConstraints();
     
        constraintsLabelSubject.gridx = 0;
        constraintsLabelSubject.gridy = 3;
        constraintsLabelSubject.gridwidth = 1;
        constraintsLabelSubject.gridheight = 1;
        constraintsLabelSubject.anchor = GridBagConstraints.CENTER;
        constraintsLabelSubject.weightx = 0;
        constraintsLabelSubject.weighty = 0;
        constraintsLabelSubject.insets = new Insets(5, 10, 5, 5);
        constraintsFieldSubject.gridx = 1;
        constraintsFieldSubject.gridy = 3;
        constraintsFieldSubject.gridwidth = 1;
        constraintsFieldSubject.gridheight = 1;
        constraintsFieldSubject.fill = GridBagConstraints.HORIZONTAL;
        constraintsFieldSubject.anchor = GridBagConstraints.CENTER;
        constraintsFieldSubject.weightx = 1.0;
        constraintsFieldSubject.weighty = 0;
        constraintsFieldSubject.insets = new Insets(5, 5, 5, 10);

        //// Subject
        this.labelSubject = new JLabel(" " + WidgetLocale.Lookup("_POPUP_DEFINE_SUBJECT_") + " ");
        this.labelSubject.setFont(DefaultFontPB);
        
        //// Components
        this.labelSubject.setFont(DefaultFontPB);
        // The 80 by 20 preferred size matches the address buttons, so the subject label lines up
        // with them in column 0.
        this.labelSubject.setPreferredSize(new Dimension(80,20));
        this.textSubject = new JTextField();
        this.textSubject.setFont(DefaultFontPB);
        this.textSubject.setPreferredSize(new Dimension(400,20));
        this.textSubject.setEditable(true);
        
        //// Positioning
        panelCenter.add(this.labelSubject,constraintsLabelSubject);
        panelCenter.add(this.textSubject,constraintsFieldSubject);

        if (this.strSubject != null) {
            this.textSubject.setText(this.strSubject);
        }
        
        GridBagConstraints constraintsTextArea = new GridBagConstraints();
        
        constraintsTextArea.gridx = 0;
        constraintsTextArea.gridy = 4;
        constraintsTextArea.gridwidth = 2;
        constraintsTextArea.gridheight = 1;
        // BOTH fill with weighty 1.0 makes the message area the only row that grows vertically;
        // every other row has weighty 0.
        constraintsTextArea.fill = GridBagConstraints.BOTH;
        constraintsTextArea.anchor = GridBagConstraints.CENTER;
        constraintsTextArea.weightx = 1.0;
        constraintsTextArea.weighty = 1.0;
        constraintsTextArea.insets = new Insets(5, 10, 5, 10);
        
        this.textMessage = new JTextArea();
        this.textMessage.setLineWrap(true);
        this.textMessage.setWrapStyleWord(true);
        this.textMessage.setFont(DefaultFontPB);
        JScrollPane scrollPaneMessage = new JScrollPane(this.textMessage);
        scrollPaneMessage.setPreferredSize(new Dimension(400,150));

        panelCenter.add(scrollPaneMessage,constraintsTextArea);
        // As with the address fields, every key listener registered at this point is removed, and
        // the text area keeps editing through its key bindings.
        KeyListener[] listeners;
        listeners = this.textMessage.getKeyListeners();
        for (int i=0;i<listeners.length;i++) {
            this.textMessage.removeKeyListener(listeners[i]);
        }
        
        if (this.strBody != null) {
            this.textMessage.setText(this.strBody);
        }
        
        // File names take precedence over report mode: when they are given, the export format and
        // attachment checkbox are not built at all. No constructor sets both strFileNames and
        // fReport.
        if (this.strFileNames != null) {
            GridBagConstraints constraintsAttachment = new GridBagConstraints();

            constraintsAttachment.gridx = 0;
            constraintsAttachment.gridy = 5;
            constraintsAttachment.gridwidth = 2;
            constraintsAttachment.gridheight = 1;
            constraintsAttachment.fill = GridBagConstraints.HORIZONTAL;
            constraintsAttachment.anchor = GridBagConstraints.CENTER;
            constraintsAttachment.weightx = 1.0;
            constraintsAttachment.weighty = 0;
            constraintsAttachment.insets = new Insets(5, 10, 5, 10);

            // Attachment description
            this.labelAttach = new JLabel(" : " + this.strFileNames);
            this.labelAttach.setFont(DefaultFontPB);
            this.labelAttach.setIcon(IconTable.LoadImageIcon("device/directaccess/file.gif"));
            panelCenter.add(this.labelAttach,constraintsAttachment);        
        }
        else {
            // In report mode the label and combo share constraintsAttachment. The label is added
            // with gridx 0, then gridx is switched to 1 for the combo, which is added at the end
            // of this block. Because constraints are copied on add, the label keeps column 0.
            if (this.fReport)
            {
            GridBagConstraints constraintsAttachment = new GridBagConstraints();

            constraintsAttachment.gridx = 0;
            constraintsAttachment.gridy = 5;
            constraintsAttachment.gridwidth = 1;
            constraintsAttachment.gridheight = 1;
            constraintsAttachment.fill = GridBagConstraints.HORIZONTAL;
            constraintsAttachment.anchor = GridBagConstraints.CENTER;
            constraintsAttachment.weightx = 1.0;
            constraintsAttachment.weighty = 0;
            constraintsAttachment.insets = new Insets(5, 10, 5, 10);
            
            // Export Format
            this.labelAttach = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_EXPORTFORMAT));
            this.labelAttach.setFont(DefaultFontPB);
            panelCenter.add(this.labelAttach,constraintsAttachment);  
            
            constraintsAttachment.gridx = 1;
        
            // For regular reports the combo shows translated names, while vecFormat keeps the
            // matching raw values at the same indexes. OkClicked relies on that parallel order to
            // map the selected index back to a value, and SetComboByValue preselects the mail
            // object's stored format.
            AgentEnum agentExportFormats = new AgentEnum(Handler.DB_PARAM_ENUMEXPORTFORMATS);
            this.vecFormat = agentExportFormats.GetValues();
            this.comboFormat = new JComboBox(agentExportFormats.GetTranslatedNames());
            agentExportFormats.SetComboByValue(this.comboFormat, this.strFileFormat);
            this.comboFormat.setUI(new MetalComboBoxUI());    

            // Template reports discard the translated list and insert the raw template format
            // values as the items themselves, so OkClicked reads the item text directly instead of
            // vecFormat. A new object selects the first format, and an edited one selects the
            // stored format by item equality.
            if (this.fTemplateReport)
            {
                this.comboFormat.removeAllItems();

                AgentEnum agentTemplateExportFormats = new AgentEnum(Handler.DB_PARAM_ENUMTEMPLATEEXPORTFORMATS);
                
                if (agentTemplateExportFormats.GetValues() != null)
                {
                    for (int i=0;i<agentTemplateExportFormats.GetValues().size();i++)
                    {
                        String strFile = (String)agentTemplateExportFormats.GetValues().elementAt(i);
                        comboFormat.insertItemAt(strFile, i);
                    }
                }

                if (!this.fIsEditing)
                {
                    this.comboFormat.setSelectedIndex(0);
                }
                else
                {
                    this.comboFormat.setSelectedItem(this.strFileFormat);
                }
            }

            GridBagConstraints constraintsAttachment2 = new GridBagConstraints();

            constraintsAttachment2.gridx = 0;
            constraintsAttachment2.gridy = 6;
            constraintsAttachment2.gridwidth = 1;
            constraintsAttachment2.gridheight = 1;
            constraintsAttachment2.fill = GridBagConstraints.HORIZONTAL;
            constraintsAttachment2.anchor = GridBagConstraints.CENTER;
            constraintsAttachment2.weightx = 1.0;
            constraintsAttachment2.weighty = 0;
            constraintsAttachment2.insets = new Insets(5, 10, 5, 10);
            
            // The checkbox shows the add-attachment value loaded by the report constructors, which
            // are the only ones that reach this row.
            this.checkboxAttach.setSelected(this.fAddAttachment);
            panelCenter.add(this.checkboxAttach,constraintsAttachment2);

            panelCenter.add(this.comboFormat,constraintsAttachment);
            }
        }

        // pack sizes the dialog from the preferred sizes set above (fields 400 wide, message area
        // 400 by 150) before the constructor centers it.
        this.pack();
        this.setResizable(true);
    }
    
    /**
     * Checks input, finds the sender and SMTP server, then either saves settings on the mail
     * object (report mode) or sends the message. Every early return keeps the dialog open so the
     * user can correct the input. Reaching the end closes it even if saving or sending failed.
     */
    protected void OkClicked() {

        AgentXmlProxy proxy = this.consoleServices.GetAgentProxy();
        String strSenderAddress = new String();
        String strRecipient = new String();
        String strCCRecipient = new String();
        String strBCCRecipient = new String();
        MailMessage message = new MailMessage();

        // At least one of the three recipient fields must be non-empty. Text made only of spaces
        // counts as non-empty, because only an exact match with "" is rejected.
        if (this.txtRecipient.getText().equals("")  && this.txtCCRecipient.getText().equals("") && this.txtBCCRecipient.getText().equals("")) {
            OptionPane.ShowMessageDialog(this.consoleServices, 
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NORECIPIENT_"),
                    OptionPane.ERROR_MESSAGE);                
                return;
        }
        else {
            strRecipient += this.txtRecipient.getText();
            strCCRecipient += this.txtCCRecipient.getText();
            strBCCRecipient += this.txtBCCRecipient.getText();
        }

        // The sender is the mail address attribute of the administrator object for the current
        // user. If the lookup fails or returns no values, the sender stays empty and the dialog
        // reports a missing address. When several attribute tables come back, the last one read
        // wins.
        Hashtable hashtblParams = new Hashtable();
        hashtblParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
        hashtblParams.put(Handler.DB_PARAM_OBJECTID, consoleServices.GetCurrentUserId());
        if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashtblParams)) {
            Vector vecAttributes =proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vecAttributes != null) {
                for (int i=0;i<vecAttributes.size();i++) {
                    Hashtable hashtblValues = (Hashtable)vecAttributes.elementAt(i);
                    strSenderAddress = (String)hashtblValues.get(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS);

                }
            }
        }

        if (strSenderAddress.equals("")) {
           OptionPane.ShowMessageDialog(this.consoleServices, 
                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOCURRENTADMINMAILADDRESS_"),
                OptionPane.ERROR_MESSAGE);                
            return;
        }

        String strServer = new String("");
        Integer valPort = new Integer(0);
        String strAuthentication = new String("");
        String strUserName = new String("");
        String strPassword = new String("");
        
        // Console preferences take precedence over the system mail settings
        strServer = this.GetConsole().GetPreference("SMTPServerName");
        // A non-empty console server name switches every SMTP setting to console preferences,
        // including port and credentials. User name and password are attached unless the
        // authentication preference equals the never value.
        if (strServer.length() > 0)
        {
            valPort = this.GetConsole().GetPreferenceInteger("SMTPServerPort");
            strAuthentication = this.GetConsole().GetPreference("SMTPAuthentication");
            strUserName = this.GetConsole().GetPreference("SMTPUserName");
            strPassword = this.GetConsole().GetPreference("SMTPPassword");            
            if (!strAuthentication.equals("_DB_SYSVAR_MAIL_AUTHENTICATENEVER_")) {
                message.AddUserAuthentication(strUserName, strPassword);
            }
        }
        else
        {
            // Without a console server, server and port come from the mail system variables and no
            // authentication is added. A port that cannot be converted to an integer shows the
            // mail error for that server and keeps the dialog open.
            strServer = SystemVariable.GetSysVar( Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER ).toString();
            try {
                valPort = SystemVariable.GetSysVar( Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PORT ).toInteger();
            }
            catch (Exception ex) {
                message.MailErrorMessage(strServer, false, this.GetConsole());
                return;
            }
        }

        // The server check runs in both modes, so report settings are saved only when
        // CheckMailServer accepts the server and port, even though nothing is sent then.
        if (!message.CheckMailServer(strServer, valPort)) {
            message.MailErrorMessage(strServer, false, this.GetConsole());
            return;
        }

        if (this.fReport) {
            String strMessage = this.textMessage.getText();
            // Report messages are limited to 2000 characters: 2000 is accepted, while 2001 shows
            // the too-long error and keeps the dialog open. Send mode has no such limit.
            if (strMessage.length() > 2000)
            {
                OptionPane.ShowMessageDialog(this.consoleServices, 
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_MAIL_MESSAGETOOLONG_"),
                    OptionPane.ERROR_MESSAGE);                
                return;
            }

            // The table used for the administrator query is cleared and reused for the mail
            // object's attributes. The sender is stored as the current user's id, not as the
            // resolved address.
            hashtblParams.clear();
            hashtblParams.put(Handler.DB_ATTR_MAILRECIPIENT, strRecipient);
            hashtblParams.put(Handler.DB_ATTR_MAILCCRECIPIENT, strCCRecipient);
            hashtblParams.put(Handler.DB_ATTR_MAILBCCRECIPIENT, strBCCRecipient);
            hashtblParams.put(Handler.DB_ATTR_SENDERID, this.consoleServices.GetCurrentUserId());
            hashtblParams.put(Handler.DB_ATTR_MAILSUBJECT, this.textSubject.getText());
            hashtblParams.put(Handler.DB_ATTR_MAILMESSAGE, strMessage);
            hashtblParams.put(Handler.DB_ATTR_ADDATTACHMENT, new Boolean(this.checkboxAttach.isSelected()));
            int iCombo = this.comboFormat.getSelectedIndex();
            // Template reports store the item shown at the selected index; regular reports store
            // the matching entry of vecFormat.
            hashtblParams.put(Handler.DB_ATTR_FILEFORMAT, this.fTemplateReport ? (String) this.comboFormat.getItemAt(iCombo) : (String) this.vecFormat.elementAt(iCombo));

            // A 0 result from SetAttributes refreshes the selected pane; any other result closes
            // the dialog without a refresh.
            if (ObjectTools.SetAttributes(this.iObjectId, Handler.OBJECTTYPE_MAIL, hashtblParams, this.consoleServices) == 0) {
                this.consoleServices.RefreshCurrentlySelectedPane();
            }
        }

        else {
            // Send mode copies server, port, addresses, sender, subject and text into the
            // MailMessage, plus the attachment paths when strFilePaths was given. Authentication
            // was added earlier only when the console preferences supplied the server.
            message.AddSmtpServer(strServer);
            message.AddSmtpPort(valPort);
            message.AddRecipients(strRecipient);
            message.AddCCRecipients(strCCRecipient);
            message.AddBCCRecipients(strBCCRecipient);
            message.AddSender(strSenderAddress);
            message.AddSubject(this.textSubject.getText());
            message.AddText(this.textMessage.getText());
            if (this.strFilePaths != null)
                message.AddAttachements(this.strFilePaths);

            hashtblParams.clear();

            String strWarning = "";
            boolean fMessageOk = message.SendMessage();

            // A failed send shows the message's own error text, and the dialog still closes
            // afterwards.
            if (!fMessageOk) {
                OptionPane.ShowMessageDialog(this.consoleServices, 
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    message.GetErrorMessage(),
                    OptionPane.ERROR_MESSAGE);         

            }
        }
      
        this.CloseWindow();
        message = null;
    }
    /**
     * For a report popup that is not editing, cancel destroys the mail object at iObjectId and
     * refreshes the pane on a 0 result. In edit mode and in send mode nothing is destroyed. The
     * base class cancel runs in every case.
     */
    protected void CancelClicked() {
        
        if (this.fReport && !this.fIsEditing)
        {
            if (ObjectTools.DestroyObject(this.iObjectId, Handler.OBJECTTYPE_MAIL, this.consoleServices) == 0) {
                this.consoleServices.RefreshCurrentlySelectedPane();
            }                    
        }
        
        super.CancelClicked();
    }
    
    /**
     * Each address button opens a SelectAdminAddressPopup bound to this dialog and to its own text
     * field. Any other command goes to the base class handler.
     */
    public void actionPerformed(ActionEvent event) {

        String strActionCommand = event.getActionCommand();
        
        if (strActionCommand.equals(EVENT_TO)) {
            SelectAdminAddressPopup popupToSelect = new SelectAdminAddressPopup(this.consoleServices, this, this.txtRecipient);
            popupToSelect.setVisible(true);
            popupToSelect = null;
        }
        else if (strActionCommand.equals(EVENT_CC)) {
            SelectAdminAddressPopup popupCCSelect = new SelectAdminAddressPopup(this.consoleServices, this, this.txtCCRecipient);
            popupCCSelect.setVisible(true);
            popupCCSelect = null;
        }
        else if (strActionCommand.equals(EVENT_BCC)) {
            SelectAdminAddressPopup popupBCCSelect = new SelectAdminAddressPopup(this.consoleServices, this, this.txtBCCRecipient);
            popupBCCSelect.setVisible(true);
            popupBCCSelect = null;
     }
        else {
            super.actionPerformed(event);
        }    

    }

    /**
     * Set only by the report constructors. It decides whether a new template report preselects the
     * first format and whether cancel keeps the mail object.
     */
    private boolean            fIsEditing = false;
    private ConsoleNodeServices consoleServices;
    private Integer            iObjectId;
    private boolean            fReport = false; // True: settings are stored on the mail object instead of being sent
    /**
     * Set only by the constructor taking export formats. It switches the combo to raw template
     * values and makes OkClicked store the selected item.
     */
    private boolean            fTemplateReport = false;
    private String             strExportFormats = "";
    /**
     * Replaced by a new combo in report mode. Outside report mode this initial combo is never
     * added to the panel.
     */
    private JComboBox<Object>         comboFormat = new JComboBox();
    private String             strFileFormat;
    /**
     * Raw format values parallel to the translated combo items for regular reports: combo index i
     * maps to element i here.
     */
    private Vector             vecFormat = new Vector();
    private boolean            fAddAttachment = true;
    /**
     * A single checkbox instance created with the dialog. It is placed only in report mode, and
     * its state is saved as the add-attachment attribute.
     */
    private JCheckBox          checkboxAttach = new JCheckBox(WidgetLocale.Lookup(Handler.DB_PARAM_MAILADDATTACHMENT));
    
    /**
     * Constructor inputs: the paths go to the MailMessage as attachments, the names only label the
     * attachment row, and subject and body prefill their fields.
     */
    String               strFilePaths = null;
    String               strFileNames = null;
    String               strSubject = null;
    String               strBody = null;
    
    /**
     * The recipient fields, address buttons, subject components and message area created here are
     * replaced by new instances in CreateAndPlaceObjects. Any reference taken before it runs
     * points to a component that is not shown.
     */
    public JTextField    txtRecipient = new JTextField();
    public JButton       buttonRecipient = new JButton();
    public JTextField    txtCCRecipient = new JTextField();
    public JButton       buttonCCRecipient = new JButton();
    public JTextField    txtBCCRecipient = new JTextField();
    public JButton       buttonBCCRecipient = new JButton();    
    public JLabel        labelSubject = new JLabel();
    public JTextField    textSubject = new JTextField();
    public JLabel        labelAttach = new JLabel();
    public JTextArea     textMessage = new JTextArea();
    public JButton       buttonOK = new JButton();
    public JButton       buttonCancel = new JButton();

    private int iStartupHeight;
    private int iStartupWidth;

    /**
     * Action commands set on the three address buttons by CreateAddressSection and matched in
     * actionPerformed.
     */
    public static final String EVENT_TO = "event_to";
    public static final String EVENT_CC = "event_cc";
    public static final String EVENT_BCC = "event_bcc";
}
