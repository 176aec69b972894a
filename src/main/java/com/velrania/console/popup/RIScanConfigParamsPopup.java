/*
 * Builds a dialog for editing one parameter of a scan configuration: it reads the current values
 * from the agent with a get action and writes changes back with a set action, both through the
 * console's AgentXmlProxy. When the parameter name is "Protocol", the body is a two-pane editor.
 * The left pane lists protocols with an active checkbox, and the right pane lists the credentials
 * of whichever protocol is selected. Any other parameter gets a column of linked checkboxes
 * instead. In protocol mode, ActiveProtocol objects are the shared state: the protocol table model
 * owns them, the account table model points at the selected one, and the Add, Modify and Remove
 * popups change its lists in place. Save then serializes every protocol, while Valid reports
 * duplicate credentials by selecting the offending rows.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataTableHeaderRenderer;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.renderer.PrecisionCheckBoxRenderer;
import com.velrania.console.renderer.PrecisionPasswordRenderer;
import com.velrania.console.renderer.PrecisionTableCellRenderer;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Holds two separate modes chosen by fProtocol: protocol mode uses protocolTableModel, and option
 * mode uses the parallel vectors filled from the agent's option list.
 */
public class RIScanConfigParamsPopup extends AutoDisplayPopup
{
    /**
     * Set only in protocol mode, so Valid, AddPublicCommunity and AddSMBCredentials need that mode
     * because they call it directly.
     */
    private ScanConfigActiveProtocolTableModel protocolTableModel;
    
    /**
     * strParam is both the mode switch and the attribute name sent to the agent, so it must not be
     * null; equals is called on it straight away.
     */
    public RIScanConfigParamsPopup(ConsoleNodeServices console, Integer iConfigId, String strParam)
    {
        super(new Vector(), new Vector(), console);
        // Only the exact string "Protocol" selects protocol mode and its window title; any other
        // name falls through to the checkbox list.
        if (strParam.equals("Protocol"))
        {
        	setTitle(WidgetLocale.Lookup("_WINTITLE_ACTIVEPROTOCOL_POPUP_"));
        	fProtocol = true;
        }
        // These fields are assigned before CreateAndPlaceObjects because that method reads
        // consoleServices, iConfigId and strParam while building the body.
        consoleServices = console;
        this.iConfigId = iConfigId;
        this.strParam = strParam;
        // The body must exist before pack sizes the window to it, and CenterWindow runs after pack
        // so it centers the packed size.
        CreateAndPlaceObjects();
        pack();
        CenterWindow();
    }

    /**
     * Puts a header label at NORTH and fills CENTER with either the protocol editor or the option
     * checkboxes, depending on fProtocol.
     */
    public void CreateAndPlaceObjects() {
        JLabel lblProtocol = new JLabel(WidgetLocale.Lookup("_MISC_RIPROTOCOL_"));
        lblProtocol.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        GetPanel().add(lblProtocol, BorderLayout.NORTH);
        if(fProtocol) {
            // The protocol list is requested with the protocol attribute name and this
            // configuration's id; if the action fails, the empty vector stays and the table shows
            // no rows.
            AgentXmlProxy axpScanConfig = consoleServices.GetAgentProxy();

            Hashtable hashParams = new Hashtable();
            hashParams.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_PROTOCOL);
            hashParams.put(Handler.DB_PARAM_OBJECTID, iConfigId);

            Vector vecActiveProtocol = new Vector();
            if(axpScanConfig.PerformAction(Handler.DB_ACTNAME_GETRICONFIGPARAMVALUES, hashParams))
                vecActiveProtocol = axpScanConfig.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            // The model is built first because the panel pulls its shared selection and account
            // models from it. SetGeneralPanel registers the panel so Valid can later cast
            // GetGeneralPanel() back to ScanConfigActiveProtocolPanel.
            protocolTableModel = new ScanConfigActiveProtocolTableModel(consoleServices, iConfigId, vecActiveProtocol);
            final ScanConfigActiveProtocolPanel selectedScanConfigPanel = new ScanConfigActiveProtocolPanel(consoleServices, protocolTableModel);
            SetGeneralPanel(selectedScanConfigPanel);
            GetPanel().add(selectedScanConfigPanel, BorderLayout.CENTER);
        } else {
            Vector vecLocations = new Vector();
            // vecCheckBoxes, vecAssignId and vecIsActive are filled together per option, so index
            // i in each refers to the same row; OkClicked depends on this alignment.
            vecCheckBoxes = new Vector();
            vecAssignId=new Vector();
            vecAccounts= new Vector();
            vecTextArea=new Vector();
            vecIsActive=new Vector();
    
            // Option values are requested under strParam itself; if the action fails, no rows are
            // built and an empty general panel is placed.
            AgentXmlProxy axpScanConfig = consoleServices.GetAgentProxy();
            // Get active options
            Hashtable hashOptions = new Hashtable();
            hashOptions.put(Handler.DB_PARAM_ATTRNAME, strParam);
            hashOptions.put(Handler.DB_PARAM_OBJECTID, iConfigId);
            if (axpScanConfig.PerformAction(Handler.DB_ACTNAME_GETRICONFIGPARAMVALUES, hashOptions)){
                Vector vecOptionsActive = axpScanConfig.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    
    
                //Label location
                GridBagConstraints addConstraints = new GridBagConstraints();
                addConstraints.fill = GridBagConstraints.HORIZONTAL;
                addConstraints.anchor = GridBagConstraints.NORTHWEST;
                addConstraints.insets = new Insets(5, 10, 5, 5);
                addConstraints.weightx = 1.0;
                addConstraints.gridx = 0;
            
                //CheckBox location
                GridBagConstraints checkConstraints = new GridBagConstraints();
                checkConstraints.fill = GridBagConstraints.HORIZONTAL;
                checkConstraints.anchor = GridBagConstraints.NORTHWEST;
                checkConstraints.insets = new Insets(5, 10, 5, 5);
                checkConstraints.weightx = 1.0;
                checkConstraints.gridx = 1;
    
                //TextField location
                GridBagConstraints textConstraints = new GridBagConstraints();
                textConstraints.fill = GridBagConstraints.HORIZONTAL;
                textConstraints.insets = new Insets(5, 10, 5, 5);
                textConstraints.weightx = 10.0;
                textConstraints.gridx = 2;
                
                // Row font taken from the RowFontType and RowFontHeight preferences; every option
                // label uses it.
                DefaultFontDT = new Font(consoleServices.GetPreference("RowFontType"), Font.PLAIN, consoleServices.GetPreferenceInteger("RowFontHeight"));
    
                int iMaxLength = 0;
    
                //General options
                checkConstraints.gridy = 0;
                addConstraints.gridy = 0;
                if(vecOptionsActive != null) {
                    // Declared final and sized to the option count so each checkbox's listener can
                    // reach every box. The listener only fires on a click after this loop has
                    // filled all slots.
                    final JCheckBox [] chkArray = new JCheckBox [vecOptionsActive.size()];
                    for (int iOpt = 0; iOpt < vecOptionsActive.size(); iOpt++) {
                        Hashtable hashTemp = (Hashtable) vecOptionsActive.elementAt(iOpt);
                        String strLocationName = (String)hashTemp.get(Handler.DB_PARAM_ENUMVALUE);
                        Integer iAssignmentID = (Integer) hashTemp.get(Handler.DB_PARAM_ASSIGNID);
                        // Compared with 1 below by unboxing, so each option entry has to carry
                        // this value; 1 means the option starts checked.
                        Integer iIsActivate = (Integer) hashTemp.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE);//flag for if it is checked
                        String strDescription = (String) hashTemp.get(Handler.DB_PARAM_DESCRIPTION);
                        vecAssignId.add(iAssignmentID);
                        vecIsActive.add(iIsActivate);
    
                        // Both constraints get the same row so a label and its checkbox line up;
                        // the shared objects are reused because add takes its own copy of the
                        // constraints.
                        checkConstraints.gridy = iOpt+1;
                        addConstraints.gridy = iOpt+1;
                        final JLabel lblLocation = new AutoDisplayPopup.CollectableLabel();
                        lblLocation.setText(WidgetLocale.Lookup(strLocationName));
                        lblLocation.setFont(DefaultFontDT);
                        lblLocation.setToolTipText(WidgetLocale.Lookup(strDescription));
                        final JCheckBox chkLocation = new JCheckBox();
                        // The first option is locked in place: a user cannot click it, but the
                        // listener below still sets it whenever another box is clicked.
                        if(iOpt==0){
                            chkLocation.setEnabled(false);
                        }
                        final JTextArea textLocation = new AutoDisplayPopup.CollectableTextArea();
                        textLocation.setFont(DefaultFontDT);
                        //set check boxes
    
                        if (iIsActivate == 1)
                        {
                            chkLocation.setSelected(true);
                        } else {
                            chkLocation.setSelected(false);
                        }
                        chkArray[iOpt] = chkLocation;
                        // Clicking a box checks every box before it and unchecks every box after
                        // it, and leaves the clicked box in the state the click toggled it to.
                        // Example with four boxes: clicking index 2 selects 0 and 1 and deselects
                        // 3.
                        chkLocation.addActionListener( new ActionListener(){
                            public void actionPerformed(ActionEvent evt){
                                // Boxes before the clicked one get checked, boxes after it unchecked
                                JCheckBox src = (JCheckBox) evt.getSource();
                                boolean fSetChecked = true;
                                for (int i = 0; i < chkArray.length; ++i)
                                {
                                    // Component does not override equals, so this is an identity
                                    // match that finds the clicked box's position.
                                    if (chkArray[i].equals(src))
                                    {
                                        fSetChecked = false;
                                        continue;
                                    }
                                    chkArray[i].setSelected(fSetChecked);
                                }
                            }
                        });
                            
                        // Label and checkbox of the first option are both shown disabled so the
                        // locked row looks inactive.
                        if(iOpt==0){
                            lblLocation.setEnabled(false);
                            chkLocation.setEnabled(false);
                        }
                        GetGeneralPanel().add(lblLocation,addConstraints);
                        GetGeneralPanel().add(chkLocation, checkConstraints);
                        // Stored in the same order as vecAssignId and vecIsActive so OkClicked can
                        // compare each box with its starting flag.
                        vecCheckBoxes.add(chkLocation);
                    }
                } 
            }
            // The general panel is placed even when no option rows were added.
            GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
        }
    }


    /**
     * Delegates to the protocol model's duplicate check; it needs protocol mode.
     */
    public boolean Valid()
    {
        return protocolTableModel.Valid();
    }


    /**
     * Delegates to the protocol model, which appends a default community entry to every active
     * passwords-only protocol.
     */
    public void AddPublicCommunity()
    {
        protocolTableModel.AddPublicCommunity();
    }


    /**
     * Delegates to the protocol model, which appends the pair only to active protocols named "SMB"
     * that take both logins and passwords.
     */
    public void AddSMBCredentials(String user, String password) 
    {
        protocolTableModel.AddSMBCredentials(user, password);
    }

    /**
     * In protocol mode, a successful save refreshes the selected pane and closes the window, and a
     * failed save takes the cancel path. The return keeps the option-mode code below from running.
     */
    protected void OkClicked()
    {
        if (fProtocol) {
            // Update protocol
            if(protocolTableModel.Save()) {
                consoleServices.RefreshCurrentlySelectedPane();
                CloseWindow();        	
            } else {
                CancelClicked();
            }
            return;
        }
        Vector vecAssignedID = new Vector();
        Vector vecIsAssigned = new Vector();
        Vector vecValues     = new Vector();
        Vector vecMultiValues = new Vector();

        // Only checkboxes whose state differs from their starting flag are sent. Example: starting
        // flags [1,0,0] and boxes now [on,on,off] send just the second option's id with 1.
        for (int i = 0; i < vecCheckBoxes.size(); i++)
        {
            Integer iID = (Integer) vecAssignId.elementAt(i);
            Integer iCheckState = (Integer) vecIsActive.elementAt(i);
            JCheckBox check = (JCheckBox) vecCheckBoxes.elementAt(i);
            if  ((check.isSelected() && iCheckState.intValue() == 0)  )
            {
                vecAssignedID.add(iID);
                vecIsAssigned.add(new Integer(1));

            } else if (!check.isSelected() && iCheckState.intValue() != 0)
            {
                vecAssignedID.add(iID);
                vecIsAssigned.add(new Integer(0));
            }
        }
        // When nothing changed, the window closes without contacting the agent.
        if (vecIsAssigned.size() == 0 && vecAssignedID.size() == 0 && vecMultiValues.size() == 0)
        {
            CloseWindow();
            return;
        }
        // The request carries the configuration id, the attribute name and two parallel vectors of
        // changed assignment ids and their new 1/0 states.
        Hashtable hashValues = new Hashtable();
        hashValues.put(Handler.DB_PARAM_OBJECTID, iConfigId);
        hashValues.put(Handler.DB_PARAM_ATTRNAME, strParam);
        hashValues.put(Handler.DB_PARAM_ASSIGNID, vecAssignedID);
        hashValues.put(Handler.DB_PARAM_ASSIGNMENTISACTIVATE, vecIsAssigned);
        // The pane is refreshed only when the action ran and the agent's latest result code is 0;
        // the window closes in every case.
        if (consoleServices.GetAgentProxy().PerformAction(Handler.DB_ACTNAME_SETCONFIGPARAMVALUES, hashValues)){
            if (consoleServices.GetLastAgentProxy().GetLatestResult() == 0) {
            consoleServices.RefreshCurrentlySelectedPane();
            }
        }
        CloseWindow();
    }
    
    private String strPasswd = new String();
	/**
	 * Parallel per-option vectors created in option mode; they stay null in protocol mode.
	 */
	protected Vector vecCheckBoxes, vecTextArea, vecAssignId, vecIsActive, vecAccounts;
    private Integer               iConfigId;
    private ConsoleNodeServices consoleServices;
    private String strParam;
    private String strLogin;
    private Font DefaultFontDT;
    
    /**
     * Chooses the dialog mode; it is set in the constructor before the body is built.
     */
    private boolean fProtocol = false;
    
    /**
     * One protocol row: its assignment id, raw protocol name, active flag, and credential lists.
     * userLogin exists only when fHasLogins is true, and userPassword only when fHasPasswords is
     * true; otherwise they stay null.
     */
    public class ActiveProtocol
    {
        public Integer iAssignId;
        public String strProtocol;
        public Boolean fIsActive;
        public boolean fHasLogins;
        public List<String> userLogin;
        public boolean fHasPasswords;
        public List<String> userPassword;


        /**
         * Parses the agent's account text, where each entry ends with ';'. Split with -1 keeps the
         * trailing empty piece, and the loop stops one short to drop it, so any text after the
         * final ';' is ignored. Example "admin:x;guest:;" yields admin/x and guest/"", because
         * split on ':' drops the trailing empty field and leaves one part. An entry with two or
         * more ':' gives three parts and is skipped.
         */
        public ActiveProtocol(Integer iAssignId, String strProtocol, Boolean fIsActive, boolean fHasLogins, boolean fHasPasswords, String strAccounts)
        {
            this.iAssignId = iAssignId;
            this.strProtocol = strProtocol;
            this.fIsActive = fIsActive;
            this.fHasLogins = fHasLogins;
            this.fHasPasswords = fHasPasswords;
            if(fHasLogins)
                userLogin = new ArrayList<String>();
            if(fHasPasswords)
                userPassword = new ArrayList<String>();
            if(strAccounts != null && !"".equals(strAccounts)) {
                if(fHasLogins && fHasPasswords) {
                    String [] accounts = strAccounts.split(";", -1);
                    for (int i = 0; i < accounts.length - 1; i++) {
                        String acc = accounts[i];
                        String [] logpass = acc.split(":");
                        if (logpass.length == 2) {
                            userLogin.add(logpass[0]);
                            userPassword.add(logpass[1]);
                        } else if(logpass.length == 1) {
                            userLogin.add(logpass[0]);
                            userPassword.add("");                        	
                        }
                    }
                } else if(fHasPasswords) {
                    // Passwords-only entries are kept whole per ';'-terminated piece, so a
                    // community string containing ':' or '~' survives intact.
                    String [] accounts = strAccounts.split(";", -1);
                    for (int i = 0; i < accounts.length - 1; i++) {
                        String acc = accounts[i];
                        userPassword.add(acc);
                    }
                }
            }
        }


        /**
         * Builds the same format the constructor parses, pairing logins and passwords until the
         * shorter list ends and closing each entry with ';'. Example: logins [admin, guest] and
         * passwords [x, ""] give "admin:x;guest:;", which parses back to the same two pairs.
         * Protocols without credentials give "".
         */
        public String GetAccounts()
        {
            if(fHasLogins && fHasPasswords) {
                StringBuffer sbRes = new StringBuffer();
                Iterator<String> itUsers = userLogin.iterator();
                Iterator<String> itPasswords = userPassword.iterator();
                for(;itUsers.hasNext() && itPasswords.hasNext();) {
                    String strUser = itUsers.next();
                    String strPassword = itPasswords.next();
                    sbRes.append(strUser).append(":").append(strPassword).append(";");
                }
                return sbRes.toString();
            } else if(fHasPasswords) {
                StringBuffer sbRes = new StringBuffer();
                for(String strPassword : userPassword) {
                    sbRes.append(strPassword).append(";");
                }
                return sbRes.toString();
            }
            return "";
        }
    }

    /**
     * Two-column model over the protocol list: a localized name and an editable active flag. It
     * also lazily creates the single selection model and account model that the panel and Valid
     * share.
     */
    public class ScanConfigActiveProtocolTableModel extends AbstractTableModel
    {
        private Integer iScanConfigId;

        private ArrayList<ActiveProtocol> activeProtocols;
        private DefaultListSelectionModel protocolListSelectionModel;
        private AccountTableModel userAccountTableModel;
        private ConsoleNodeServices consoleNodeServices;

        /**
         * Each agent entry becomes an ActiveProtocol. SNMP takes a passwords-only list of
         * community strings, an entry whose auth flag equals 1 takes login and password pairs, and
         * anything else has no credentials.
         */
        public ScanConfigActiveProtocolTableModel(ConsoleNodeServices consoleServices, Integer iScanConfigId, Vector<Hashtable> vecActiveProtocol)
        {
            this.consoleNodeServices = consoleServices;
            this.iScanConfigId = iScanConfigId;
            activeProtocols = new ArrayList<ActiveProtocol>(vecActiveProtocol.size());

            for (Hashtable hashTemp : vecActiveProtocol)
            {
                Integer iAssignId = (Integer) hashTemp.get(Handler.DB_PARAM_ASSIGNID);
                String strProtocol = (String) hashTemp.get(Handler.DB_PARAM_ENUMVALUE);
                String strAccounts = (String) hashTemp.get(Handler.DB_PARAM_ADMINLOGIN);
                Integer iIsActivate = (Integer) hashTemp.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE);
                Integer iNeedLogin  = (Integer) hashTemp.get(Handler.DB_PARAM_ASSIGNMENTISAUTH);
                Boolean fActivate;
                // The active flag is unboxed here, so a missing value would throw; the auth flag
                // below uses Integer.equals, so a missing value there just means no login.
                if (iIsActivate == 1)
                    fActivate = true;
                else
                    fActivate = false;

                ActiveProtocol op;
            	if("SNMP".equals(strProtocol))
                    op = new ActiveProtocol(iAssignId, strProtocol, fActivate, false, true, strAccounts);
            	else if(new Integer(1).equals(iNeedLogin))
                    op = new ActiveProtocol(iAssignId, strProtocol, fActivate, true, true, strAccounts);
            	else
                    op = new ActiveProtocol(iAssignId, strProtocol, fActivate, false, false, strAccounts);
                activeProtocols.add(op);
            }
        }


         /**
          * Only columns 0 and 1 exist; any other index throws instead of returning a default name.
          */
         public String getColumnName(int column)
         {
             if (column == 0)
                 return WidgetLocale.Lookup("_COLNAME_PROTOCOL_");
             else if (column == 1)
                 return WidgetLocale.Lookup("_COLNAME_ACTIVE_");
             else
                 throw new UnsupportedOperationException();
         }


         public int getColumnCount()
         {
             return 2;
         }


         public int getRowCount()
         {
             return activeProtocols.size();
         }


         /**
          * Column 0 shows the localized name while strProtocol keeps the raw value that Save, the
          * SNMP check and the SMB check compare against.
          */
         public Object getValueAt(int rowIndex, int columnIndex)
         {
             if (columnIndex == 0)
                 return WidgetLocale.Lookup(activeProtocols.get(rowIndex).strProtocol);
             else if (columnIndex == 1)
                 return activeProtocols.get(rowIndex).fIsActive;
             else
                 return null;
         }


         /**
          * JTable writes here only for editable cells, so in practice only column 1's Boolean
          * arrives and changes the active flag that Save later sends.
          */
         public void setValueAt(Object aValue, int rowIndex, int columnIndex)
         {
             if (columnIndex == 0)
                 activeProtocols.get(rowIndex).strProtocol = (String) aValue;
             else if (columnIndex == 1)
                 activeProtocols.get(rowIndex).fIsActive = (Boolean) aValue;

             fireTableCellUpdated(rowIndex, columnIndex);
         }


         /**
          * Declaring Boolean for column 1 makes JTable pick the Boolean renderer and a checkbox
          * editor for the active column.
          */
         public Class getColumnClass(int col)
         {
             if (col == 0)
                 return String.class;
             else if (col == 1)
                 return Boolean.class;
             else
                 throw new UnsupportedOperationException();
         }


         /**
          * Only the active flag can be edited; protocol names are read-only.
          */
         public boolean isCellEditable(int row, int col)
         {
             if (col == 0)
                 return false;
             else if (col == 1)
                 return true;
             else
                 throw new UnsupportedOperationException();
         }


         /**
          * Created once with single selection and returned on every call, so the panel's table and
          * its listener work on the same model.
          */
         public ListSelectionModel GetListSelectionModel()
         {
             if (protocolListSelectionModel == null)
             {
                 protocolListSelectionModel = new DefaultListSelectionModel();
                 protocolListSelectionModel.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
             }
             return protocolListSelectionModel;
         }


         /**
          * Created once and cached, so the panel, its listeners and Valid all switch the same
          * account model between protocols.
          */
         public AccountTableModel GetUserAccountsTableModel()
         {
             if (userAccountTableModel == null)
             {
                 userAccountTableModel = new AccountTableModel();
             }
             return userAccountTableModel;
         }
         
         
         /**
          * Sends every protocol, changed or not, as parallel vectors in list order: assignment
          * ids, 1/0 active flags, the ids again as values, and each protocol's serialized
          * accounts. Success here means only that PerformAction returned true.
          */
         public boolean Save() {
             Vector vecAssignId = new Vector();
             Vector vecIsActive = new Vector();
             Vector vecIds = new Vector();
             Vector vecValues = new Vector();
        	 for (ActiveProtocol op : activeProtocols) {
                vecAssignId.add(op.iAssignId);
        		 if (op.fIsActive)
        		 {
                     vecIsActive.add(new Integer(1));
        		 }
        		 else
        		 {
                     vecIsActive.add(new Integer(0));
        		 }
                 vecIds.add(op.iAssignId);
                 vecValues.add(op.GetAccounts());
        	 }
        	 
        	 Hashtable hashTemp = new Hashtable();
             hashTemp.put(Handler.DB_PARAM_OBJECTID, iScanConfigId);
             hashTemp.put(Handler.DB_PARAM_ATTRNAME, "Protocol");
             hashTemp.put(Handler.DB_PARAM_ASSIGNID, vecAssignId);
             hashTemp.put(Handler.DB_PARAM_ASSIGNMENTISACTIVATE, vecIsActive);
             hashTemp.put(Handler.DB_PARAM_VALUES, vecIds);
             hashTemp.put(Handler.DB_PARAM_ADMINLOGIN, vecValues);
             AgentXmlProxy axpRIOptions = consoleNodeServices.GetAgentProxy();
             if (axpRIOptions.PerformAction(Handler.DB_ACTNAME_SETRICONFIGPARAMVALUES, hashTemp))
             {
                 return true;
             }
             return false;
         }
         
         
         /**
          * Walks the active protocols in row order. iRow is incremented before any continue so it
          * always equals the row index. Passwords-only lists reject two equal strings; login lists
          * reject a pair whose login and password both match, so admin/x with admin/y passes but
          * admin/x twice fails. On the first duplicate, it shows that protocol, selects and
          * scrolls to the later copy, shows an error, and returns false.
          */
         public boolean Valid() {
        	 int iRow = -1;
             for (ActiveProtocol op : activeProtocols) {
            	 iRow ++;
	           	 if(!op.fIsActive) {
	           		 continue;
	           	 }
	           	 if(!op.fHasLogins || !op.fHasPasswords) {
	           		 if(op.fHasPasswords) {
		           		 List<String> logins = op.userPassword;
		           		 for(int iLogins = 0; iLogins < logins.size()-1; iLogins++) {
		           			 for(int iLogins2 = iLogins+1; iLogins2 < logins.size(); iLogins2++) {
		           				 if(logins.get(iLogins).equals(logins.get(iLogins2))) {
		           		             // Switching the account model first makes the account table
		           		             // hold this protocol's rows before the later duplicate row is
		           		             // selected in it. Selecting the protocol row also triggers
		           		             // the panel listener that picks the visible card.
		           		             userAccountTableModel.SetActiveProtocol(op);
		           		             JTable protocolTable = ((ScanConfigActiveProtocolPanel) GetGeneralPanel()).GetProtocolTable();
		           		             protocolTable.setRowSelectionInterval(iRow, iRow);
		           		             JTable userAccountTable = ((ScanConfigActiveProtocolPanel) GetGeneralPanel()).GetUserAccountTable();
		           		             // iLogins2 is the later of the two equal entries; for
		           		             // example, passwords [a, b, a] highlight row 2.
		           		             Rectangle rectCell = userAccountTable.getCellRect(iLogins2, 0, true);
		           		             userAccountTable.scrollRectToVisible(rectCell);
		           		           	 userAccountTable.requestFocusInWindow();
		           		           	 userAccountTable.changeSelection(iLogins2, 0, false, false);
		           		             OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
		           		                             WidgetLocale.Lookup("_ERROR_SEVERAL_SAME_LOGINS_"), OptionPane.ERROR_MESSAGE);
		           		             return false;
			           			 }
		           			 }
		           		 }
	           		 }
	           		 continue;
	           	 }
	           	 // Both lists exist here and have equal length, because the constructor, Add,
	           	 // Modify and Remove always change them in pairs.
	           	 List<String> logins = op.userLogin;
	          	 List<String> passwords = op.userPassword;
	          	 
	          	 for(int iLogins = 0; iLogins < logins.size()-1; iLogins++) {
	          		 for(int iLogins2 = iLogins+1; iLogins2 < logins.size(); iLogins2++) {
	          			 if(logins.get(iLogins).equals(logins.get(iLogins2))) {
	          				 if(passwords.get(iLogins).equals(passwords.get(iLogins2))) {
	          		             userAccountTableModel.SetActiveProtocol(op);
	          		             JTable protocolTable = ((ScanConfigActiveProtocolPanel) GetGeneralPanel()).GetProtocolTable();
	          		             protocolTable.setRowSelectionInterval(iRow, iRow);
	          		             JTable userAccountTable = ((ScanConfigActiveProtocolPanel) GetGeneralPanel()).GetUserAccountTable();
	          		             Rectangle rectCell = userAccountTable.getCellRect(iLogins2, 0, true);
	          		             userAccountTable.scrollRectToVisible(rectCell);
	          		           	 userAccountTable.requestFocusInWindow();
	          		           	 userAccountTable.changeSelection(iLogins2, 0, false, false);
	          		             OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
	          		                             WidgetLocale.Lookup("_ERROR_SEVERAL_SAME_LOGINS_"), OptionPane.ERROR_MESSAGE);
	          		             return false;
	          			 } } }
	           	 }
             }
        	 return true;
         }
         

         /**
          * Appends the default entry, in the same '~'-separated format CommunityPopup builds, to
          * each active protocol that has passwords but no logins. A second call adds an identical
          * entry, which Valid then reports as a duplicate.
          */
         public void AddPublicCommunity()
         {
             for (ActiveProtocol op : activeProtocols) {
            	 if(!op.fIsActive) {
            		 continue;
            	 }
            	 if(!op.fHasLogins || !op.fHasPasswords) {
            		 if(op.fHasPasswords) {
                    	 List<String> passwords = op.userPassword;
                    	 passwords.add("community=public~user=~authalgo=~authpass=~privacyalgo=~privacypass=~");
            		 }
            	 }
             }
         }
         

         /**
          * Only active protocols whose raw name is exactly "SMB" and which take both logins and
          * passwords receive the new pair; the lists grow together so their indexes stay aligned.
          */
         public void AddSMBCredentials(String user, String password) {
             for (ActiveProtocol op : activeProtocols) {
            	 if(!op.fIsActive || !"SMB".equals(op.strProtocol)) {
            		 continue;
            	 }
	           	 if(!op.fHasLogins || !op.fHasPasswords) {
	           		 continue;
	           	 }
	           	 List<String> logins = op.userLogin;
	          	 List<String> passwords = op.userPassword;
	          	 logins.add(user);
	          	 passwords.add(password);
             }
         }
    }
    
    /**
     * View over the credential lists of one ActiveProtocol, which stays null until
     * SetActiveProtocol is called. Column 0 is the login when the protocol has logins, and
     * otherwise the password or community; rows come straight from the shared lists.
     */
    public class AccountTableModel extends AbstractTableModel {
        private ActiveProtocol activeProtocol;

         /**
          * 0, 1 or 2 columns, one per list the protocol carries; 0 when no protocol is set, which
          * the panel uses to hide the editor card.
          */
         public int getColumnCount()
         {
             int iCount = 0;
             if(activeProtocol != null) {
	           	 if(activeProtocol.fHasLogins) {
	           		 iCount++;
	           	 }
	           	 if(activeProtocol.fHasPasswords) {
	           		 iCount++;
	           	 }
             }
          	 return iCount;
         }

         /**
          * Header names also serve as JTable column identifiers; the panel's tableChanged looks up
          * the password or community column by these localized names to attach the masking
          * renderer.
          */
         public String getColumnName(int column)
         {
        	 if(column == 0 && activeProtocol.fHasLogins) {
        		 return WidgetLocale.Lookup("_COLNAME_USER_");
        	 }
             if(activeProtocol != null && "SNMP".equals(activeProtocol.strProtocol)) {
            	 return WidgetLocale.Lookup("_COLNAME_COMMUNITY_");
             }
             return WidgetLocale.Lookup("_COLNAME_PASSWORD_");
         }
         

         /**
          * Counts the login list when present, since both lists have equal length; passwords-only
          * protocols count the password list.
          */
         public int getRowCount()
         {
        	 if(activeProtocol != null) {
               	 if(activeProtocol.fHasLogins) {
               		 return activeProtocol.userLogin.size();
               	 }
               	 if(activeProtocol.fHasPasswords) {
               		 return activeProtocol.userPassword.size();
               	 }
        	 }
          	 return 0;
         }


         /**
          * Column 0 holds the login when the protocol has one, and otherwise the password; column
          * 1 is always the password.
          */
         public Object getValueAt(int rowIndex, int columnIndex)
         {
        	 if(columnIndex == 0) {
        		 if(activeProtocol.fHasLogins) {
        			return activeProtocol.userLogin.get(rowIndex);
        		 } else if(activeProtocol.fHasPasswords) {
           			 return activeProtocol.userPassword.get(rowIndex);
        		 }
        	 } else {
        		if(activeProtocol.fHasPasswords) {
       			 	return activeProtocol.userPassword.get(rowIndex);
        		}
        	 }
             return null;
         }


         /**
          * Writes mirror getValueAt's column mapping, but since isCellEditable returns false,
          * JTable never calls this; edits go through the popups.
          */
         public void setValueAt(Object aValue, int rowIndex, int columnIndex)
         {
        	 if(columnIndex == 0) {
        		 if(activeProtocol.fHasLogins) {
        			 activeProtocol.userLogin.set(rowIndex, (String)aValue);
        		 } else if(activeProtocol.fHasPasswords) {
        			 activeProtocol.userPassword.set(rowIndex, (String)aValue);
        		 }
        	 } else {
        		if(activeProtocol.fHasPasswords) {
        			activeProtocol.userPassword.set(rowIndex, (String)aValue);
        		}
        	 }
             fireTableCellUpdated(rowIndex, columnIndex);
         }

        /**
         * Cells are read-only; Add, Modify and Remove change credentials through their own
         * dialogs.
         */
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }
         

         /**
          * Fires a structure change because the column count and names can differ between
          * protocols, making JTable rebuild its columns.
          */
         private void SetActiveProtocol(ActiveProtocol op)
         {
        	 activeProtocol = op;
        	 fireTableStructureChanged();
         }
         

         /**
          * Removes from the last index to the first, so earlier removals do not shift the rows
          * still to be removed. This relies on ascending indexes, which JTable.getSelectedRows
          * returns. Example [1,3]: row 3 goes first, then row 1; these int indexes call
          * List.remove by position.
          */
         void Remove(int[] iRows)
         {
        	 for(int iIndex = iRows.length-1; iIndex >= 0; iIndex--) {
	           	 if(activeProtocol.fHasLogins) {
	               	 activeProtocol.userLogin.remove(iRows[iIndex]);
	           	 }
	           	 if(activeProtocol.fHasPasswords) {
	               	  activeProtocol.userPassword.remove(iRows[iIndex]);
	           	 }
        	 }
              fireTableStructureChanged();
         }
        

         /**
          * Needs a protocol with logins; the panel enables Modify only then. After OK, both
          * entries are replaced at the same index via remove and add, so the row keeps its
          * position.
          */
         void Modify(int iRow)
         {
             PasswordPopup modifPopup = new PasswordPopup(GetConsole(), activeProtocol.userLogin.get(iRow), activeProtocol.userLogin); 
             modifPopup.setVisible(true);

             if(!modifPopup.isCancelled()) {
	             activeProtocol.userLogin.remove(iRow);
	             activeProtocol.userLogin.add(iRow, modifPopup.getLogin());
	             activeProtocol.userPassword.remove(iRow);
	             activeProtocol.userPassword.add(iRow, modifPopup.getPassword());
	             fireTableDataChanged();
             } 
         }
         

         /**
          * Passwords-only protocols get a CommunityPopup and store its combined string; all others
          * get a login and password pair. The Add button sits on the editor card, which the panel
          * never shows for protocols with no columns.
          */
         void Add()
         {
         	if(!activeProtocol.fHasLogins && activeProtocol.fHasPasswords) {
                CommunityPopup modifPopup = new CommunityPopup(GetConsole(), activeProtocol.userPassword); 
                modifPopup.setVisible(true);
                if(!modifPopup.isCancelled()) {
                    activeProtocol.userPassword.add(modifPopup.getPassword());
                    fireTableDataChanged();
                }
         	} else {
                PasswordPopup modifPopup = new PasswordPopup(GetConsole(), activeProtocol.userLogin); 
                modifPopup.setVisible(true);
                if(!modifPopup.isCancelled()) {
                    activeProtocol.userLogin.add(modifPopup.getLogin());
                    activeProtocol.userPassword.add(modifPopup.getPassword());
                    fireTableDataChanged();
                }
         	}
         }
    }
    
    
    /**
     * Dialog that collects an SNMP community plus optional v3 user, auth and privacy settings.
     * Callers read isCancelled and getPassword once setVisible returns.
     */
    public class CommunityPopup extends PopupBase
    {
    	/**
    	 * listPassword is the protocol's existing list, used only to refuse adding a second empty
    	 * community.
    	 */
    	public CommunityPopup(ConsoleNodeServices consoleService, List listPassword)
    	{
        	super(WidgetLocale.Lookup("_MISC_CREDENTIAL_"), consoleService);
        	this.listPassword = listPassword;
        	consoleNode = consoleService;
        	CreateAndPlaceObjects();
	    	CenterWindow();
    	}
    	
	    protected void CreateAndPlaceObjects()
	    {
			// Eight rows of two cells hold the seven label and field pairs plus the hide checkbox.
			JPanel containerPanel = new JPanel(new GridLayout(8, 2, 5, 5));
	
			JLabel lblPassword = new JLabel(WidgetLocale.Lookup("_LABEL_COMMUNITY_"));
			JLabel lblPasswordConfirm = new JLabel(WidgetLocale.Lookup("_LABEL_CONFIRMCOMMUNITY_"));
			
			chkHiddenPassword = new JCheckBox(WidgetLocale.Lookup("_LABEL_HIDDEN_COMMUNITY_"));
			chkHiddenPassword.setSelected(true);

			JLabel lblUser = new JLabel(WidgetLocale.Lookup("USMUser"));
			JLabel lblAuthAlgorithm = new JLabel(WidgetLocale.Lookup("AuthAlgorithm"));
			// The empty first item is selected by default and stands for no algorithm; items pass
			// through Lookup, so the getters return the localized text.
			comboAuthAlgorithm = new CollectableComboBox(DefaultFontPB);
			comboAuthAlgorithm.AddItem(WidgetLocale.Lookup(""));
			comboAuthAlgorithm.AddItem(WidgetLocale.Lookup("MD5"));
			comboAuthAlgorithm.AddItem(WidgetLocale.Lookup("SHA1"));
			comboAuthAlgorithm.setSelectedItem(WidgetLocale.Lookup(""));
			JLabel lblAuthPassword = new JLabel(WidgetLocale.Lookup("AuthPassword"));
			JLabel lblPrivacyAlgorithm = new JLabel(WidgetLocale.Lookup("PrivacyAlgorithm"));
			comboPrivacyAlgorithm = new CollectableComboBox(DefaultFontPB);
			comboPrivacyAlgorithm.AddItem(WidgetLocale.Lookup(""));
			comboPrivacyAlgorithm.AddItem(WidgetLocale.Lookup("AES"));
			comboPrivacyAlgorithm.AddItem(WidgetLocale.Lookup("DES"));
			comboPrivacyAlgorithm.setSelectedItem(WidgetLocale.Lookup(""));
			JLabel lblPrivacyPassword = new JLabel(WidgetLocale.Lookup("PrivacyPassword"));
	
			containerPanel.add(lblPassword);
			containerPanel.add(fieldPassword);
			new BalloonTip(fieldPassword, "_LABEL_COMMUNITY_", false);
	
			containerPanel.add(lblPasswordConfirm);
			containerPanel.add(fieldPasswordConfirm);
			new BalloonTip(fieldPasswordConfirm, "_LABEL_CONFIRMCOMMUNITY_", false);
			
			containerPanel.add(lblUser);
	        containerPanel.add(fieldUser);
			new BalloonTip(fieldUser, "USMUser", false);
	
			containerPanel.add(lblAuthAlgorithm);
	        containerPanel.add(comboAuthAlgorithm);
			new BalloonTip(comboAuthAlgorithm, "AuthAlgorithm", false);
	
			containerPanel.add(lblAuthPassword);
	        containerPanel.add(fieldAuthPassword);
			new BalloonTip(fieldAuthPassword, "AuthPassword", false);
	
			containerPanel.add(lblPrivacyAlgorithm);
	        containerPanel.add(comboPrivacyAlgorithm);
			new BalloonTip(comboPrivacyAlgorithm, "PrivacyAlgorithm", false);
	
			containerPanel.add(lblPrivacyPassword);
	        containerPanel.add(fieldPrivacyPassword);
			new BalloonTip(fieldPrivacyPassword, "PrivacyPassword", false);
	        
	        containerPanel.add(chkHiddenPassword);
			new BalloonTip(chkHiddenPassword, "_LABEL_HIDDEN_COMMUNITY_", false);
	        
	        JPanel panelHeader = new JPanel(new BorderLayout());
	
	        JTextArea txtArea = new JTextArea(WidgetLocale.Lookup("_AD_SNMP_V3_"));
	        txtArea.setFont(DefaultFontPB);
	        txtArea.setEditable(false);
	        txtArea.setLineWrap(true);
	        txtArea.setWrapStyleWord(true);
	        txtArea.setOpaque(false);
	        txtArea.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	        panelHeader.add(txtArea, BorderLayout.NORTH);
	        panelHeader.add(containerPanel, BorderLayout.CENTER);
	        
			GetPanel().add(panelHeader, BorderLayout.CENTER);
	    	
			// The checkbox starts selected, so all four secret fields start masked. '*' hides the
			// typed text and char 0 makes JPasswordField show it in plain text.
			chkHiddenPassword.addActionListener(new ActionListener()
			{
	    		public void actionPerformed(ActionEvent evt)
	    		{
	    			if (chkHiddenPassword.isSelected())
	    			{
	    				fieldPassword.setEchoChar('*');
	    				fieldPasswordConfirm.setEchoChar('*');
	    				fieldAuthPassword.setEchoChar('*');
	    				fieldPrivacyPassword.setEchoChar('*');
	    			}
	    			else
	    			{
	    				fieldPassword.setEchoChar('\000');
	    				fieldPasswordConfirm.setEchoChar('\000');
	    				fieldAuthPassword.setEchoChar('\000');
	    				fieldPrivacyPassword.setEchoChar('\000');
	    			}
	    		}
			});
	  		containerPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	    	// pack runs after every component is added so the fixed, non-resizable size fits them
	    	// all.
	    	AddBalloonTipButton();
	    	pack();
	    	setResizable(false);
	    }
    	
	    /**
	     * fCancel is set before the base handling so isCancelled already reads true when the
	     * caller resumes.
	     */
	    protected void CancelClicked()
	    {
	    	fCancel = true;
	    	super.CancelClicked();
	    }
	    
		/**
		 * The community and its confirmation must match. An empty community is refused only when
		 * the list already holds an empty string, and the dialog stays open. On a mismatch, both
		 * fields are cleared and an error is shown without closing.
		 */
		protected void OkClicked()
		{
	        // Password verification
	        if (fieldPassword.getText().equals(fieldPasswordConfirm.getText()))
	        {
	        	if("".equals(fieldPassword.getText()) && listPassword.contains("")) {
		            OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_COMMUNITYREQUIRED_"),
		                    WidgetLocale.Lookup("_MESSAGEBOX_COMMUNITY_EMPTY_EXIST_"), OptionPane.ERROR_MESSAGE);
		            return;
	        	}
	        	CloseWindow();
	        }
	        else
	        {
	            fieldPassword.setText("");
	            fieldPasswordConfirm.setText("");
	            OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMCOMMUNITY_"),
	                    WidgetLocale.Lookup("_MESSAGEBOX_CONFIRMCOMMUNITY_WRONGCOMMUNITY_"), OptionPane.ERROR_MESSAGE);
	        }
		}
		

		/**
		 * Community entries have no login, so this always returns null.
		 */
		public String getLogin()
		{
			return null;
		}
		

		/**
		 * Joins all six fields as key=value pairs, each ended by '~'. With community pub and user
		 * u, the result starts "community=pub~user=u~authalgo=". This whole string is stored as
		 * one password list entry.
		 */
		public String getPassword()
		{
			return "community=" + fieldPassword.getText() + "~" +
				"user=" + getUser() + "~" +
				"authalgo=" + getAuthAlgorithm() + "~" +
				"authpass=" + getAuthPassword() + "~" +
				"privacyalgo=" + getPrivacyAlgorithm() + "~" +
				"privacypass=" + getPrivacyPassword() + "~";
		}
		
		public String getUser()
		{
			return fieldUser.getText();
		}
		
		public String getAuthAlgorithm()
		{
			return comboAuthAlgorithm.getSelectedItem().toString();
		}
		
		public String getAuthPassword()
		{
			return fieldAuthPassword.getText();
		}
		
		public String getPrivacyAlgorithm()
		{
			return comboPrivacyAlgorithm.getSelectedItem().toString();
		}

		public String getPrivacyPassword()
		{
			return fieldPrivacyPassword.getText();
		}
		
		public boolean isCancelled()
		{
			return fCancel;
		}

	    /**
	     * Secret fields are JPasswordFields so the hide checkbox can switch their echo character;
	     * fieldUser is plain text.
	     */
	    private JPasswordField fieldPassword = new JPasswordField();
	    private JPasswordField fieldPasswordConfirm = new JPasswordField();
	    private JTextField fieldUser = new JTextField();
	    private JTextField fieldAuthAlgorithm;
	    private CollectableComboBox comboAuthAlgorithm = null;
	    private JPasswordField fieldAuthPassword = new JPasswordField();
	    private JTextField fieldPrivacyAlgorithm;
	    private CollectableComboBox comboPrivacyAlgorithm = null;
	    private JPasswordField fieldPrivacyPassword = new JPasswordField();
	    private JCheckBox chkHiddenPassword;
	    private List listPassword;
		/**
		 * Stays false unless CancelClicked runs; Add checks it before storing the result.
		 */
		private boolean fCancel = false;
		private ConsoleNodeServices consoleNode;
    }

    /**
     * Lays out the protocol table on the left and a two-card area on the right: one card holds
     * only an add-credential button, the other holds the credential table with Add, Modify and
     * Remove.
     */
    public class ScanConfigActiveProtocolPanel extends JPanel
    {

        private ScanConfigActiveProtocolTableModel protocolTableModel;
        private ListSelectionModel protocolListSelectionModel;
        private AccountTableModel userAccountTableModel;
        private TableCellRenderer tableHeaderRenderer;
        private ConsoleNodeServices console;
        private JTable protocolTable;
        private JTable userAccountTable;
        private JButton btnAdd, btnRemove, btnModify;

        /**
         * Takes the shared selection and account models from the protocol model, so selections
         * made here and in Valid reach the same objects. The header renderer uses the row font
         * from preferences and is shared by both tables.
         */
        public ScanConfigActiveProtocolPanel(final ConsoleNodeServices console, final ScanConfigActiveProtocolTableModel protocolTableModel)
        {
            this.protocolTableModel = protocolTableModel;
            this.protocolListSelectionModel = protocolTableModel.GetListSelectionModel();
            this.userAccountTableModel = protocolTableModel.GetUserAccountsTableModel();
            this.console = console;
        	Font DefaultFontPB = new Font(console.GetPreference("RowFontType"), Font.PLAIN, console.GetPreferenceInteger("RowFontHeight"));
            tableHeaderRenderer = new DataTableHeaderRenderer(DefaultFontPB);
            InitComponents();
        }


        public void InitComponents()
        {
            setLayout(new GridBagLayout());

        	protocolTable = new JTable(protocolTableModel);
            // Installs the model's shared selection model so the listener below, and Valid's
            // setRowSelectionInterval, act on one selection.
            protocolTable.setSelectionModel(protocolListSelectionModel);
            protocolTable.getTableHeader().setDefaultRenderer(tableHeaderRenderer);
            protocolTable.setRowHeight(console.GetPreferenceInteger("RowFontHeight") + console.GetPreferenceInteger("RowPadding"));
            protocolTable.setDefaultRenderer(Object.class, new PrecisionTableCellRenderer(console));
			protocolTable.setDefaultRenderer(Boolean.class, new PrecisionCheckBoxRenderer(console));

            // Caps the active column at the preferred width of its header, so the checkbox column
            // stays narrow and the name column gets the rest.
            TableColumn activeColumn = protocolTable.getColumnModel().getColumn(1);
            TableCellRenderer renderer = activeColumn.getHeaderRenderer();
            if (renderer == null)
            {
                renderer = protocolTable.getTableHeader().getDefaultRenderer();
            }
            Component component = renderer.getTableCellRendererComponent(protocolTable, activeColumn.getHeaderValue(), false, false, 0, 0);
            activeColumn.setMaxWidth((int) component.getPreferredSize().getWidth());

            JScrollPane tablePane = new JScrollPane(protocolTable);

            final JPanel propertiesPane = new JPanel(new GridBagLayout());
            userAccountTable = new JTable(userAccountTableModel)
            {
                // A structure change makes JTable rebuild its columns and drop the custom
                // renderer, so it is attached again here. A protocol without a password header
                // makes getColumn throw IllegalArgumentException, and the community header is used
                // instead. The column-count check skips this when no protocol is set, including
                // during construction.
                public void tableChanged(TableModelEvent e) {
             	   super.tableChanged(e);
                	   // Renderers get removed when the table is regenerated
                	   if (getModel() != null && getModel().getColumnCount() > 0) {
                    	 TableColumn column = null;
                    	 try {
                			column = getColumn(WidgetLocale.Lookup("_COLNAME_PASSWORD_"));
                    	 } catch(IllegalArgumentException e3) {
                			column = getColumn(WidgetLocale.Lookup("_COLNAME_COMMUNITY_"));
                    	 }
            		     column.setCellRenderer(new PrecisionPasswordRenderer(console));
            		 }
            	}
            	// A double-click opens Modify for a single selected row, but only while btnModify
            	// is enabled, which requires a protocol with logins.
            	protected void processMouseEvent(MouseEvent e) {
            	     super.processMouseEvent(e);
            	     if(btnModify.isEnabled()) {
	            	     if(e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() >= 2 && userAccountTable.getSelectedRowCount() == 1) {
	            	    	 userAccountTableModel.Modify(userAccountTable.getSelectedRow());
	            	     }
            	     }
            	}
                
            };
            userAccountTable.setRowHeight(console.GetPreferenceInteger("RowFontHeight") + console.GetPreferenceInteger("RowPadding"));
            userAccountTable.getTableHeader().setDefaultRenderer(tableHeaderRenderer);
            userAccountTable.setDefaultRenderer(Object.class, new PrecisionTableCellRenderer(console));
            // Multiple rows can be selected so Remove can delete several entries at once; Modify
            // still requires exactly one.
            userAccountTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            JScrollPane tableUsersPane = new JScrollPane(userAccountTable);

            btnRemove = new JButton(WidgetLocale.Lookup("_BUTTON_DELETE_"));
            btnRemove.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    // Ignores the click when nothing is selected; Remove receives the ascending
                    // indexes that its backward loop relies on.
                    if (userAccountTable.getSelectedRows().length > 0) {
                    	userAccountTableModel.Remove(userAccountTable.getSelectedRows());
                    }
                }
            });

            btnAdd = new JButton(WidgetLocale.Lookup("_BUTTON_ADD_"));
            btnAdd.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
               	    userAccountTableModel.Add();
                }
            });

            btnModify = new JButton(WidgetLocale.Lookup("_BUTTON_MODIFY_"));
            btnModify.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                	if(userAccountTable.getSelectedRowCount() == 1) {
                    	userAccountTableModel.Modify(userAccountTable.getSelectedRow());
                	}
                }
            });
            
            // The two cards are registered later under the names given to pane and propertiesPane,
            // and show looks them up by those same names.
            final JPanel panelCard = new JPanel(new CardLayout());
            
            final JButton btnCredential = new JButton(WidgetLocale.Lookup("_BUTTON_ADD_CREDENTIAL_"));
            JPanel pane = new JPanel();
            
            pane.add(btnCredential);
            // Reveals the editor card so a user can add the first credential to a protocol whose
            // list is still empty.
            btnCredential.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                	final CardLayout cl = (CardLayout)(panelCard.getLayout());
                    cl.show(panelCard, propertiesPane.getName());
                }
            });
            
            // On each protocol selection, the shared account model is pointed at that protocol,
            // then a card is chosen. No columns shows the button card with the button disabled; no
            // rows shows it enabled; otherwise the editor card is shown. A cleared selection gives
            // -1 and keeps the previous protocol.
            protocolTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    int iRow = ((ListSelectionModel) e.getSource()).getMinSelectionIndex();
                    if (iRow >= 0)
                    {
                        // protocolTableModel.userAccountTableModel is the cached instance, the
                        // same object as this panel's userAccountTableModel field.
                        ActiveProtocol op = protocolTableModel.activeProtocols.get(iRow);
                        protocolTableModel.userAccountTableModel.SetActiveProtocol(op);
                    }
                    if(ScanConfigActiveProtocolPanel.this.userAccountTableModel.getColumnCount() <= 0) {
                    	btnCredential.setEnabled(false);
                        final CardLayout cl = (CardLayout)(panelCard.getLayout());
                        cl.show(panelCard, pane.getName());
                    } else
                    if(ScanConfigActiveProtocolPanel.this.userAccountTableModel.getRowCount() <= 0) {
                    	btnCredential.setEnabled(true);
                        final CardLayout cl = (CardLayout)(panelCard.getLayout());
                        cl.show(panelCard, pane.getName());
                    } else {
                        final CardLayout cl = (CardLayout)(panelCard.getLayout());
                        cl.show(panelCard, propertiesPane.getName());
                    }
                }
            });
            userAccountTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                	// Modify is offered only for a single row of a protocol with logins, so
                	// passwords-only entries can only be added or removed; Remove needs at least
                	// one selected row.
                	btnModify.setEnabled(userAccountTable.getSelectedRowCount() == 1 && userAccountTableModel.activeProtocol.fHasLogins);
                	btnRemove.setEnabled(userAccountTable.getSelectedRowCount() > 0);
                }
            });
            // Both start disabled because no account row is selected yet.
            btnRemove.setEnabled(false);
            btnModify.setEnabled(false);
       	    btnRemove.repaint();
            
            // In the editor card, the account table spans all three columns of row 0 and takes all
            // spare height; the three buttons share row 1 at their natural size.
            GridBagConstraints gbc = new GridBagConstraints();

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 3;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(5, 5, 5, 5);
            gbc.fill = GridBagConstraints.BOTH;
            propertiesPane.add(tableUsersPane, gbc);
            gbc.gridwidth = 1;
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.SOUTH;
            propertiesPane.add(btnAdd, gbc);
            gbc.gridx = 1;
            propertiesPane.add(btnModify, gbc);
            gbc.gridx = 2;
            propertiesPane.add(btnRemove, gbc);
            propertiesPane.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TITLE_PROTOCOLSETTING_")));
           

            // The protocol table gets 0.6 of the spare width on the left, and the card area gets
            // 0.4 on the right.
            GridBagConstraints gbc2 = new GridBagConstraints();
            gbc2.gridwidth = 1;
            gbc2.gridheight = 1;
            gbc2.weightx = 0.6;
            gbc2.weighty = 1.0;

            gbc2.gridx = 0;
            gbc2.gridy = 0;
            gbc2.insets = new Insets(5, 5, 5, 5);
            gbc2.fill = GridBagConstraints.BOTH;
            add(tablePane, gbc2);
            gbc2.weightx = 0.4;

            gbc2.gridx = 1;
            gbc2.gridy = 0;
            gbc2.fill = GridBagConstraints.BOTH;
            // Names must be set before the cards are added, because CardLayout stores each card
            // under the name passed to add and show uses the same string.
            pane.setName("buttonCredential");
            propertiesPane.setName("propertiesCredential");
            panelCard.add(pane, pane.getName());
            panelCard.add(propertiesPane, propertiesPane.getName());
            // The initial card follows the same rules as the selection listener, applied to
            // whatever protocol the account model holds at this point; selecting row 0 below then
            // reruns the listener.
            if(userAccountTableModel.getColumnCount() <= 0) {
            	btnCredential.setEnabled(false);
                final CardLayout cl = (CardLayout)(panelCard.getLayout());
                cl.show(panelCard, pane.getName());
            } else
            if(userAccountTableModel.getRowCount() <= 0) {
                final CardLayout cl = (CardLayout)(panelCard.getLayout());
                cl.show(panelCard, pane.getName());
            } else {
                final CardLayout cl = (CardLayout)(panelCard.getLayout());
                cl.show(panelCard, propertiesPane.getName());
            }
            add(panelCard, gbc2);
	   		// Each half has a 260-pixel minimum, so the panel's minimum and preferred width is
	   		// their 520-pixel sum.
	   		tablePane.setMinimumSize(new Dimension(260,250));
	   		panelCard.setMinimumSize(new Dimension(260,250));
	   		setMinimumSize(new Dimension(520,250));
	   		setPreferredSize(new Dimension(520,250));
  		   // Selecting the first row fires the selection listener, so the dialog opens showing the
  		   // first protocol's credentials; it is skipped when the agent returned no protocols.
  		   if (protocolTable.getRowCount() > 0)
  		       protocolTable.setRowSelectionInterval(0, 0);
        }
        
        /**
         * Valid uses this to select the protocol row that holds a duplicate.
         */
        public JTable GetProtocolTable()
        {
        	return protocolTable;
        }
        
        /**
         * Valid uses this to scroll to, focus and select the duplicate credential row.
         */
        public JTable GetUserAccountTable()
        {
        	return userAccountTable;
        }
    }
}
