/*
 * Shows the diagnostic accounts as a table of logins and passwords, lets the user add, modify or
 * remove rows, and on OK asks the agent to run a diagnostic on one object or on several objects.
 * getValues fetches the stored accounts from the agent and parses them into the shared
 * activeAccount field. AccountTableModel reads and edits the two parallel lists held in that
 * field. OkClicked turns the lists back into one "login:password;" string and sends it with the
 * object identifiers. The model reports no columns until getValues has set activeAccount, so
 * CreateAndPlaceObjects calls getValues before it builds the table.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataTableHeaderRenderer;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.renderer.PrecisionPasswordRenderer;
import com.velrania.console.renderer.PrecisionTableCellRenderer;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class SupportToolsParamsPopup extends PopupBase implements ActionListener
{
    /**
     * Shared by both constructors: the console gives preferences, the agent proxy and the current
     * user.
     */
    private ConsoleNodeServices   console;
    /**
     * The single-object target set by the first constructor; it stays null when the vector
     * constructor is used.
     */
    private Integer               iObjectID;
    private String                strObjectType;
    private String                strDiagType;
    
    /**
     * These start empty, so after the single-object constructor OkClicked finds vecObjectID empty
     * and sends the scalar fields instead.
     */
    private Vector                vecObjectID = new Vector();
    private Vector                vecObjectType = new Vector();
    private Vector                vecDiagType = new Vector();
    
    private Hashtable            hashValues = null;
    private Font                 DefaultFontPB;
                                  
    private JTable               userAccountTable;
    private TableCellRenderer     tableHeaderRenderer;
    
    private JButton                btnRemove, btnAdd, btnModify;
    private AccountTableModel      userAccountTableModel;
    /**
     * Holds the account lists that the table shows and edits and that OkClicked serializes;
     * getValues sets it.
     */
    private ActiveAccount          activeAccount;
    
    
    public SupportToolsParamsPopup(ConsoleNodeServices console, Integer iObjectID, String strObjectType, String strDiagType)
    {
        // The title is a localization key.
        super("_WINTITLE_DIAGNOSTIC_POPUP_", console);

        this.console = console;
        this.iObjectID = iObjectID;
        this.strObjectType = strObjectType;
        this.strDiagType = strDiagType;
        
        // The header font uses the same family and height preferences that set the row height, so
        // headers match the rows.
        Font headerFont = new Font(
                this.console.GetPreference("RowFontType"),
                Font.PLAIN,
                this.console.GetPreferenceInteger("RowFontHeight"));
        tableHeaderRenderer = new DataTableHeaderRenderer(headerFont);
        
        // The window is packed inside CreateAndPlaceObjects, so its size is known by the time it
        // is centred.
        CreateAndPlaceObjects();
        CenterWindow();
    }

    //----------------------------------------------------------------------------------------------
    // Diagnostics for several objects at once
    public SupportToolsParamsPopup(
            ConsoleNodeServices console,
            Vector vecObjectID,
            Vector vecObjectType,
            Vector vecDiagType)
    {
        // The three vectors are sent as given, and nothing here checks that their lengths match.
        // If vecObjectID is empty, OkClicked falls back to the scalar fields, which this
        // constructor leaves null.
        super("_WINTITLE_DIAGNOSTIC_POPUP_", console);

        this.console = console;
        this.vecObjectID = vecObjectID;
        this.vecObjectType = vecObjectType;
        this.vecDiagType = vecDiagType;
        
        Font headerFont = new Font(
                this.console.GetPreference("RowFontType"),
                Font.PLAIN,
                this.console.GetPreferenceInteger("RowFontHeight"));
        tableHeaderRenderer = new DataTableHeaderRenderer(headerFont);
        
        CreateAndPlaceObjects();
        CenterWindow();
    }

    //----------------------------------------------------------------------------------------------
    private void CreateAndPlaceObjects()
    {
        // The model must exist before the table is built. Until getValues sets activeAccount it
        // reports zero columns and zero rows.
        userAccountTableModel = new AccountTableModel();
        super.AddBalloonTipButton();
        // The return value is ignored; the call is made for its side effect of filling
        // activeAccount.
        getValues();

        JPanel panelAll = new JPanel(new GridBagLayout());

        JPanel mainPanel = new JPanel(new GridBagLayout());
        
        userAccountTable = new JTable(userAccountTableModel){
            @Override
            public void tableChanged(TableModelEvent e)
            {
                // After a structure change, such as the one Remove fires, JTable rebuilds its
                // columns, so the password renderer has to be attached again. getColumn throws if
                // no column has that header, so this is skipped while the model has no columns.
                super.tableChanged(e);
                if (getModel()!= null && getModel().getColumnCount() > 0)
                {
                    getColumn(WidgetLocale.Lookup("_COLNAME_PASSWORD_")).setCellRenderer(new PrecisionPasswordRenderer(console));
                }
            }
            @Override
            protected void processMouseEvent(MouseEvent e)
            {
                super.processMouseEvent(e);
                // btnModify is enabled only when exactly one row is selected, so a double-click
                // edits only in that state. The row count is also checked here.
                if (btnModify.isEnabled())
                {
                    if ((e.getID() == MouseEvent.MOUSE_CLICKED) && (e.getClickCount() >= 2)
                            && (userAccountTable.getSelectedRowCount() == 1))
                    {
                        userAccountTableModel.Modify(userAccountTable.getSelectedRow());
                    }
                }
            }
        };    
            
        // Row height is the font height plus padding; for example, 12 plus 4 gives 16 pixels.
        userAccountTable.setRowHeight( console.GetPreferenceInteger("RowFontHeight") 
                + console.GetPreferenceInteger("RowPadding"));

        userAccountTable.getTableHeader().setDefaultRenderer(tableHeaderRenderer);
        userAccountTable.setDefaultRenderer(Object.class,
                new PrecisionTableCellRenderer(console));
        // Multiple selection lets Remove delete several accounts at once.
        userAccountTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        JScrollPane scrollPaneUserAccount = new JScrollPane(userAccountTable);
        
        btnRemove = new JButton(WidgetLocale.Lookup("_BUTTON_DELETE_"));
        btnRemove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Remove is called only with a non-empty selection, so the model never receives an
                // empty array.
                if (userAccountTable.getSelectedRows().length > 0)
                {
                    userAccountTableModel.Remove(userAccountTable.getSelectedRows());
                }
            }
        });
        btnAdd = new JButton(WidgetLocale.Lookup("_BUTTON_ADD_"));
        btnAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                userAccountTableModel.Add();
            }
        });
        btnModify = new JButton(WidgetLocale.Lookup("_BUTTON_MODIFY_"));
        btnModify.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (userAccountTable.getSelectedRowCount() == 1)
                {
                    userAccountTableModel.Modify(userAccountTable.getSelectedRow());
                }
            }
        });
        // Keeps the buttons in step with the selection: Modify needs exactly one row, Remove needs
        // one or more.
        userAccountTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener(){
                    public void valueChanged(ListSelectionEvent e){
                        btnModify.setEnabled(userAccountTable.getSelectedRowCount() == 1);
                        btnRemove.setEnabled(userAccountTable.getSelectedRowCount() > 0);
                    }});
        // Nothing is selected at start, so both selection-dependent buttons start disabled.
        btnRemove.setEnabled(false);
        btnModify.setEnabled(false);
        btnRemove.repaint();

        //---------------------------------------------------------------------------------------------------
        GridBagConstraints gbc = new GridBagConstraints();

        // First line: Add HTML in order to let the label breaks in several lines.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;
        // Wrapping the text in html lets the label break over several lines inside the
        // three-column span.
        mainPanel.add(new JLabel("<html>" + WidgetLocale.Lookup("_MISC_SUPPORTTOOLS_CREDENTIALS_") + "</html>"),
                gbc);

        // Second line: account table
        gbc.gridy = 1;
        gbc.gridheight = 1;
        // Non-zero weights make the table cell take all extra space when the window is resized.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        mainPanel.add(scrollPaneUserAccount,
                gbc);

        // Third line: buttons
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 2;
        // The button row gets no vertical weight and no fill, so the buttons keep their natural
        // size below the table.
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.SOUTH;
        mainPanel.add(btnAdd,
                gbc);
        gbc.gridx = 1;
        mainPanel.add(btnModify,
                gbc);
        gbc.gridx = 2;
        mainPanel.add(btnRemove,
                gbc);

        mainPanel.setPreferredSize(new Dimension(400, 500));
        
        // The finished panel goes into the container provided by PopupBase, and pack sizes the
        // window from the preferred size of 400 by 500.
        super.GetPanel().add(mainPanel);

        this.pack();
    }
    
    /**
     * Asks the agent for the stored diagnostic parameters with an empty parameter table. If the
     * action fails, the vector stays empty and no record is read.
     */
    private Hashtable getValues()
    {
        if (hashValues == null)
        {
            AgentXmlProxy agentProxy = console.GetAgentProxy();
            Hashtable hashParams = new Hashtable();
            
            Vector vecParamValues = new Vector();
            if (agentProxy.PerformAction("V64DbGetDiagnosticConfigParamValues",
                    hashParams))
            {
                vecParamValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            }

            // Refresh local memory.
            for (Iterator iterator = vecParamValues.iterator(); iterator.hasNext();)
            {
                // Each record builds a new ActiveAccount from its admin-login string, so when
                // several records come back only the last one is kept.
                Hashtable hashCurrent = (Hashtable) iterator.next();
                
                String strFullPath = (String)hashCurrent.get(Handler.DB_PARAM_ADMINLOGIN);
                
                activeAccount = new ActiveAccount(strFullPath);
            }
            if (activeAccount == null)
            {
                // With no record, an empty account keeps the table at two columns and zero rows
                // rather than no columns.
                activeAccount = new ActiveAccount(null);
            }

            hashParams = null;
        }

        return hashValues;
    }
    //----------------------------------------------------------------------------------------------
    private JLabel getLabel(String strKey)
    {
        JLabel label = new JLabel(WidgetLocale.Lookup(strKey));
        label.setName(strKey);
        label.setFont(DefaultFontPB);
        label.setMinimumSize(new Dimension(150, 20));

        return label;
    }
    
    //----------------------------------------------------------------------------------------------
    // Sends the diagnostic request, adding the console administrator's credentials
    // when a password check is required
    protected void OkClicked()
    {
        // Administrator Account
        Vector vecAccount = new Vector();
        // The vector holds a single string of every account. For example, rows a/x and b/empty
        // give "a:x;b:;".
        vecAccount.add(activeAccount.GetAccounts());
        
        Hashtable hashParameters = new Hashtable();
        
        // AgentProxy Instance
        AgentXmlProxy agentProxy = console.GetAgentProxy();
        
        // Parameters
        Hashtable hashParams = new Hashtable();
        hashParams.put(Handler.DB_PARAM_ADMINLOGIN, vecAccount);
        
        // Several objects were given
        if (vecObjectID.size() > 0)
        {
            hashParams.put(Handler.DB_PARAM_OBJECTID, vecObjectID);
            hashParams.put(Handler.DB_PARAM_OBJECTTYPE, vecObjectType);
            hashParams.put("DiagnosticType", vecDiagType);
        }
        else{
            hashParams.put(Handler.DB_PARAM_OBJECTID, iObjectID);
            hashParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
            hashParams.put("DiagnosticType", strDiagType);
        }
        
        // Administrator's Password should be checked
        boolean doPasswordCheck = 
            ((Boolean)ObjectTools.GetAttributes(GetConsole().GetCurrentUserId(), 
                Handler.OBJECTTYPE_ADMINISTRATOR, 
                GetConsole()).get(Handler.DB_ATTRNAME_PASSWORDCHECK)).booleanValue();
        if (doPasswordCheck) {
            String strLogin = GetConsole().GetCurrentUser();
            String strPwd = GetConsole().GetCurrentUserPassword();
            // Uses the same "login:password;" layout as the account list.
            String strTempPwd = strLogin + ":" + strPwd + ";";
            hashParams.put("DiagnosticConsoleAdmin", strTempPwd);
        }

        boolean bSuccess = agentProxy
                .PerformAction("V64DbRequestDiagnostic", hashParams);
        // The confirmation appears only when the agent reports success, but the window closes
        // whatever the result.
        if (bSuccess)
        {
            OptionPane.ShowMessageDialog(
                    console,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_LAUNCHDIAGNOSTIC_"),
                    JOptionPane.INFORMATION_MESSAGE);
                
        }

        hashParams = null;
        
        CloseWindow();
    }

    @SuppressWarnings("unchecked")
    public class AccountTableModel extends AbstractTableModel 
    {
        public int getColumnCount()
        {
            // Columns exist only once getValues has created activeAccount; the tableChanged
            // override checks this count before looking up the password column.
            if (activeAccount != null)
                return 2;
            else
                return 0;
        }

        public String getColumnName(int column)
        {
            // Any index other than 0 gets the password header, which the tableChanged override
            // looks up to attach its renderer.
            if (column == 0)
            {
                return WidgetLocale.Lookup("_COLNAME_USER_");
            }
            else
            {
                return WidgetLocale.Lookup("_COLNAME_PASSWORD_");
            }
        }

        public int getRowCount()
        {
            if (activeAccount != null)
            {
                return activeAccount.userLogin.size();
            }
            else
            {
                return 0;
            }
        }

        /**
         * Column 0 reads the login list; every other column reads the password list at the same
         * row.
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            if(columnIndex == 0)
                return activeAccount.userLogin.get(rowIndex);
            else
                return activeAccount.userPassword.get(rowIndex);
        }

        /**
         * Cells report themselves not editable, so JTable's editor never calls this; it writes
         * straight into the chosen list and notifies listeners.
         */
        public void setValueAt(Object value, int rowIndex, int columnIndex)
        {
            if(columnIndex == 0)
                activeAccount.userLogin.set(rowIndex, (String)value);
            else
                activeAccount.userPassword.set(rowIndex, (String)value);
            
            fireTableCellUpdated(rowIndex, columnIndex);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return false;
        }
        
        /**
         * Goes through the indices from last to first so that each removal leaves the smaller
         * indices still to come unchanged. For rows {1,3}, row 3 goes first and then row 1. In
         * ascending order, removing row 1 would shift the old row 3 down to index 2, and the later
         * removal at index 3 would hit the wrong row. This relies on the array being in ascending
         * order.
         */
        void Remove(int[] rows)
        {  
            for (int i = rows.length-1; i >=0; i--)
            {
                activeAccount.userLogin.remove(rows[i]);
                activeAccount.userPassword.remove(rows[i]);
            }
            
            // A structure change makes JTable rebuild its columns, and the tableChanged override
            // then attaches the password renderer again.
            fireTableStructureChanged();
        }
        
        void Modify(int row)
        {
            // The popup receives the current login and the full login list; its result is read as
            // soon as setVisible returns.
            PasswordPopup pp = new PasswordPopup(GetConsole(),
                    activeAccount.userLogin.get(row),
                    activeAccount.userLogin);

            pp.setVisible(true);

            if (pp.isCancelled() == false)
            {
                // Removing and then adding at the same index replaces the entry in place, keeping
                // login and password aligned at that row.
                activeAccount.userLogin.remove(row);
                activeAccount.userLogin.add(row, pp.getLogin());
                
                activeAccount.userPassword.remove(row);
                activeAccount.userPassword.add(row, pp.getPassword());
                
                fireTableDataChanged();
            }
        }
        
        /**
         * Appends one login and its password, so both lists grow by one and stay the same length.
         */
        void Add()
        {
            PasswordPopup pp = new PasswordPopup(GetConsole(),
                    activeAccount.userLogin);

            pp.setVisible(true);

            if (pp.isCancelled() == false)
            {
                activeAccount.userLogin.add(pp.getLogin());
                activeAccount.userPassword.add(pp.getPassword());
                
                fireTableDataChanged();
            }
        }
        
    }
    
    /**
     * Parallel lists: the login at index i belongs to the password at index i. The table model and
     * the serializer both rely on the two lists having the same length.
     */
    public class ActiveAccount {
        public List<String> userLogin = new ArrayList<String>();
        public List<String> userPassword = new ArrayList<String>();

        /**
         * Create a new ActiveAccount.
         *
         * @param logPwd: String containing account login and password
         * seperated by ':', each account is separated by ';'.
         */
        public ActiveAccount(String logPwd) {
            // The -1 limit keeps trailing empty pieces, and the loop then skips the last piece, so
            // only entries ending in ';' are read. For "a:x;b;" the pieces are ["a:x","b",""],
            // giving a/x and b with an empty password. For "a:x" there is one piece and no entry
            // is read.
            if ((logPwd != null) && (!"".equals(logPwd))) {
                String logPwds[] = logPwd.split("[;]", -1);
                for (int i=0; i < logPwds.length - 1; i++) {
                    // An entry with more than one ':' splits into three or more parts and is
                    // dropped. "a:" loses its trailing empty part, giving one part, so the
                    // password becomes empty.
                    String pr[] = logPwds[i].split(":");
                    if (pr.length == 2) {
                        userLogin.add(pr[0]);
                        userPassword.add(pr[1]);
                    }
                    else if (pr.length == 1) {
                        userLogin.add(pr[0]);
                        userPassword.add("");
                    }
                }
            }
        }

        /**
         * Get active diagnostics accounts as a string.
         *
         * @return : String containing account login and password
         * seperated by ':', each account is separated by ';'.
         */
        public String GetAccounts() {
            StringBuffer ret = new StringBuffer();
            Iterator iterLogin = userLogin.iterator();
            Iterator iterPwd = userPassword.iterator();
            while (iterLogin.hasNext() && iterPwd.hasNext()) {
                String login = (String)iterLogin.next();
                String pwd = (String)iterPwd.next();
                ret.append(login).append(":").append(pwd).append(";");
            }
            return ret.toString();
        }

    }

}
