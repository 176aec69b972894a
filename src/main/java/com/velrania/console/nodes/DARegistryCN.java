/*
 * Browses and edits one registry key on a remote agent through an AgentXmlProxy and shows it as a
 * console tree node. FinishInitialisation builds a three-column table whose Reload asks the agent
 * for the key's values and subkeys, fills the rows, and adds one child node of this same class per
 * subkey, so the tree grows one level each time a node reloads. Every request names the key as
 * strKeyRoot, a backslash, then strFullPath. The toolbar actions from GetActionLayer come back
 * through actionPerformed, which dispatches on the command string to create or delete keys and
 * values or to open the value properties popup. Most writes end in a table Reload so rows and
 * children follow the agent's state, and the DB_CAPABILITY_DIRECTACCESSMANAGE capability gates
 * both the actions and whether the popup can edit.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.DARegistryCreateKeyPopup;
import com.velrania.console.popup.DARegistryPropertiesValuePopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Each instance stands for one key. Its children are created only by its own table's Reload and
 * get the same root and the same agent proxy.
 */
public class DARegistryCN extends ConsoleNode
{
    /**
     * Used as the parent for the confirmation and error dialogs.
     */
    private ConsoleNodeServices     consoleNodeServices;
    /**
     * Null until FinishInitialisation runs. Every action, the popup and name generation read it,
     * so that method must run first.
     */
    private ConsolePaneDataTable    tableEntries;
    /**
     * Shared with every child node. Each PerformAction is followed by GetFieldAsVector or
     * GetLatestResult, which read that call's response, so calls on it must not interleave.
     */
    private AgentXmlProxy           clientAgent;

    /**
     * Backslash-separated path relative to strKeyRoot, empty for the node at the root. For
     * example, root "R" with path "A\B" is sent as "R\A\B".
     */
    private String                  strFullPath;
    private String                  strLeafName;
    private String                  strNodeIcon;
    private String                  strHeaderIcon;
    private String                  strKeyRoot;

    /**
     * Column order is name, type, data, and it must match the order of the row vectors built in
     * Reload.
     */
    private DataColumn              colTabName;
    private DataColumn              colTabType;
    private DataColumn              colTabData;


    /**
     * Only stores the arguments. Nothing is asked of the agent until the table reloads.
     */
    public DARegistryCN(ConsoleNodeServices in_console, String in_strLeafName, String in_strFullPath, String in_strKeyRoot, String in_strNodeIcon, String in_strHeaderIcon, AgentXmlProxy in_clientAgent)
    {
        super(in_strLeafName, in_console, false);
        consoleNodeServices = in_console;
        strFullPath = in_strFullPath;
        strLeafName = in_strLeafName;
        strKeyRoot = in_strKeyRoot;
        strNodeIcon = in_strNodeIcon;
        strHeaderIcon = in_strHeaderIcon;
        clientAgent = in_clientAgent;
    }


    /**
     * Adds six actions, but only for the tree and table misc zones. Other zones get the superclass
     * result, or an empty vector when that is null.
     */
    public Vector GetActionLayer(int in_nLayer)
    {
        Vector aVec = super.GetActionLayer(in_nLayer);

        if (aVec == null)
            aVec = new Vector();

        if ((in_nLayer == DynamicActions.ZONE_JTREE_MISC) || (in_nLayer == DynamicActions.ZONE_TABLE_MISC))
        {
            aVec.add(new ActionItem("_ACTION_DELETE_KEY_",      "_TOOLTIP_DELETE_KEY_",         "device/directaccess/keys_delete.gif",            EVENT_DELETE_KEY,           this, 1, 127, 0)
            {
                // Enabling depends only on the console's manage capability, not on the selection
                // or the row count. The other five actions use the same check.
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    setEnabled(CheckCapabilitiesRights.CheckCapability(DARegistryCN.this.GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
                }
            });

            aVec.add(new ActionItem("_ACTION_CREATE_KEY_",      "_TOOLTIP_CREATE_KEY_",     "device/directaccess/keys_create.gif",          EVENT_CREATE_KEY,       this, 1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    setEnabled(CheckCapabilitiesRights.CheckCapability(DARegistryCN.this.GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
                }
            });

            aVec.add(new ActionItem("_ACTION_DELETE_VALUE_",    "_TOOLTIP_DELETE_VALUE_",   "device/directaccess/value_delete.gif",  EVENT_DELETE_VALUE_NAME,    this,       3)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    setEnabled(CheckCapabilitiesRights.CheckCapability(DARegistryCN.this.GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
                }
            });

            aVec.add(new ActionItem("_ACTION_CREATE_STRINGVALUE_", "_TOOLTIP_CREATE_STRINGVALUE_",   "device/directaccess/stringvalue_create.gif",  EVENT_CREATE_STRING,    this, 1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    setEnabled(CheckCapabilitiesRights.CheckCapability(DARegistryCN.this.GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
                }
            });

            aVec.add(new ActionItem("_ACTION_CREATE_BINARYVALUE_", "_TOOLTIP_CREATE_BINARYVALUE_",   "device/directaccess/binaryvalue_create.gif",  EVENT_CREATE_BINARY,    this, 1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    setEnabled(CheckCapabilitiesRights.CheckCapability(DARegistryCN.this.GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
                }
            });

            aVec.add(new ActionItem("_ACTION_CREATE_DWORDVALUE_", "_TOOLTIP_CREATE_DWORDVALUE_",   "device/directaccess/dword_create.gif",  EVENT_CREATE_DWORD,    this, 1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    setEnabled(CheckCapabilitiesRights.CheckCapability(DARegistryCN.this.GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
                }
            });
        }

        return aVec;
    }


    public String GetOnlineHelpID()
    {
        return "remotemgr/con_registry";
    }


    /**
     * Builds the table and its columns and registers it as this node's pane. The table returns
     * null from GetActionLayer, so the actions come only from the node.
     */
    public void FinishInitialisation()
    {
        final DARegistryCN myself = this;

        tableEntries = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DATopRegistryCN.tableEntries", true)
        {
            public Vector GetActionLayer(int in_nLayer)
            {
                return null;
            }


            // Sends GETKEYSUBKEYS for the full key path. If the call fails, the current rows and
            // children are kept and only super.Reload runs.
            public void Reload()
            {
                Hashtable aFilter = new Hashtable();
                String strFullKeyPath = strKeyRoot + "\\" + strFullPath;
                aFilter.put(Handler.DB_PARAM_KEYPATH, strFullKeyPath);

                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REGISTRY_GETKEYSUBKEYS, aFilter))
                {
                    final Vector vecSubKeys = clientAgent.GetFieldAsVector(Handler.DB_PARAM_KEYSUBKEYS);
                    final Vector vecNames = clientAgent.GetFieldAsVector(Handler.DB_PARAM_KEYNAME);
                    final Vector vecTypes = clientAgent.GetFieldAsVector(Handler.DB_PARAM_KEYTYPE);
                    final Vector vecDatas = clientAgent.GetFieldAsVector(Handler.DB_PARAM_KEYDATA);

                    // Old rows and children are cleared only after a successful answer, so a
                    // failed call never leaves the node empty.
                    RemoveAllChildNode();
                    RemoveAllRows();

                    // The name, type and data vectors are read as parallel lists of equal length,
                    // and no rows are added unless all three came back.
                    if ((vecNames != null) && (vecTypes != null) && (vecDatas != null))
                    {
                        Vector vecRow = null;
                        Vector vecRows = new Vector();
                        // Walks from the last index down to 0, so rows appear in the reverse of
                        // the agent's order.
                        for (int i = vecNames.size() - 1; i > -1; i--)
                        {
                            vecRow = new Vector();
                            // An entry with empty name, empty data and type REG_SZ is the key's
                            // default value. It is shown with localized placeholder text, and the
                            // popup and DeleteValue check for the same triple to map it back.
                            if (((String) vecNames.elementAt(i)).length() == 0 &&
                                ((String) vecDatas.elementAt(i)).length() == 0 &&
                                 ((String) vecTypes.elementAt(i)).equals("REG_SZ"))
                            {
                                vecRow.add(WidgetLocale.Lookup("_MISC_REGNAME_DEFAULT_"));
                                vecRow.add((String) vecTypes.elementAt(i));
                                vecRow.add(WidgetLocale.Lookup("_MISC_REGDATA_DEFAULT_"));
                                vecRows.add(vecRow);
                            }
                            else
                            {
                                vecRow.add((String) vecNames.elementAt(i));
                                vecRow.add((String) vecTypes.elementAt(i));
                                vecRow.add((String) vecDatas.elementAt(i));

                                vecRows.add(vecRow);
                            }
                        }
                        // All rows are added in one call after the loop.
                        tableEntries.AddListRow(vecRows);
                    }

                    // When the agent sends no subkey list, the method returns here and
                    // super.Reload is not reached.
                    if (vecSubKeys == null)
                        return;

                    for (int i = 0; i < vecSubKeys.size(); i++)
                    {
                        String strLeaf = (String) vecSubKeys.elementAt(i);
                        String strPath = "";

                        // At the root a leaf "A" gets path "A". Under "A", a leaf "B" gets "A\B",
                        // so no leading backslash appears.
                        if (strFullPath.equals(""))
                            strPath = strPath + strLeaf;
                        else
                            strPath = strFullPath + "\\" + strLeaf;

                        AddChildNode(new DARegistryCN(GetConsole(), strLeaf, strPath, strKeyRoot, "device/directaccess/keys.gif", "device/directaccess/keys_l.gif", clientAgent));
                    }
                }
                super.Reload();
            }


            // Opens the popup for the first selected row. The clicked index is not passed on.
            public void RowDoubleClicked(int in_nRowIndex)
            {
                DisplayRegistryPropertiesValuePopup();
            }

        };

        colTabName = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUENAME_"));
        colTabType = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUETYPE_"));

        colTabData = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUEDATA_"));
        // Only the data column is marked editable. Name and type cells are not.
        colTabData.SetIsEditable(true);
        AddPane(tableEntries, null);
    }


    public String GetNodeIconId()
    {
        return strNodeIcon;
    }


    public String GetHeaderIconId()
    {
        return strHeaderIcon;
    }


    /**
     * The root node shows just the root string. Deeper nodes show the root, a backslash and the
     * relative path, matching the path sent to the agent.
     */
    public String GetHeaderTitle()
    {
        if (strFullPath.compareTo("") == 0)
            return strKeyRoot;
        else
            return strKeyRoot + "\\" + strFullPath;
    }


    /**
     * Writes a new value of the given type with empty data under a generated name, then reloads
     * whether or not the write worked. A failure is only printed.
     */
    private void CreateRegistryValue(String in_strValueKeywordType)
    {
        String strNewKeyName = "";
        String strValueData = ("");

        // The name is checked only against the rows now in the table, not against the agent.
        strNewKeyName = CreateAutomaticValueName();

        Hashtable aFilter = new Hashtable();
        String strFullKeyPath = strKeyRoot + "\\" + strFullPath ;
        aFilter.put(Handler.DB_PARAM_KEYPATH, strFullKeyPath);
        aFilter.put(Handler.DB_PARAM_KEYNAME, strNewKeyName);
        aFilter.put(Handler.DB_PARAM_KEYTYPE, in_strValueKeywordType);
        aFilter.put(Handler.DB_PARAM_KEYDATA, strValueData);

        if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REGISTRY_SETKEYVALUE, aFilter))
        {
            System.out.println("*** Update Registry Failed");
        }

        tableEntries.Reload();

    }


    /**
     * Tries the localized prefix followed by a space and 1, then 2, and so on, until no cell in
     * the name column equals the candidate exactly. With prefix P and rows "P 1" and "P 3", the
     * first pass matches "P 1" and the second returns "P 2".
     */
    private String CreateAutomaticValueName()
    {
        boolean bUnicityFound = false;
        String strNewKeyName = "";
        int nCounter = 0;

        while (!bUnicityFound)
        {
            bUnicityFound = true;

            strNewKeyName = new String(WidgetLocale.Lookup("_DB_REGISTRY_NEWVALUE_") + " ");
            nCounter++;
            strNewKeyName += nCounter;

            for (int i = 0; i < tableEntries.GetRowCount(); i++)
            {
                if (strNewKeyName.equals((String) colTabName.GetAt(i)))
                {
                    bUnicityFound = false;
                    break;
                }
            }
        }

        return strNewKeyName;
    }


    private void DisplayRegistryPropertiesValuePopup()
    {
        // Only the first selected index is used. An empty selection returns before anything is
        // shown.
        Vector        vecPosSelected = tableEntries.GetSelectedRows();
        String        strIconUrl;

        if (vecPosSelected.isEmpty())
        {
            return;
        }

        Integer nPos = (Integer) vecPosSelected.elementAt(0);

        String strValueName = (String)colTabName.GetAt(nPos);
        String strValueType = (String)colTabType.GetAt(nPos);
        String strValueData = (String)colTabData.GetAt(nPos);

        // The placeholder default-value row gets no popup.
        if (strValueName.equals(WidgetLocale.Lookup("_MISC_REGNAME_DEFAULT_")) &&
            strValueType.equals("REG_SZ") &&
            strValueData.equals(WidgetLocale.Lookup("_MISC_REGDATA_DEFAULT_")))
        {
            return;
        }

        // Each field definition is a vector of label, attribute type, a flag, a field index 0 to
        // 3, and for some data fields a pattern. The flag is true for the icon and the type, and
        // for name and data it is true only without the manage capability.
        Vector        vecTagDef = new Vector();
        Vector        vecTagVal = new Vector();

        Vector        vecDef = new Vector();
        vecDef.add("_DB_ATTR_LARGEICON_");
        vecDef.add(Handler.ATTRTYPE_STRING);
        vecDef.add(new Boolean(true));
        vecDef.add(new Integer(0));

        vecTagDef.add(vecDef);

            vecDef = new Vector();
        vecDef.add(WidgetLocale.Lookup("_POPUP_DEFINE_REGISTRYVALUE_"));
        vecDef.add(Handler.ATTRTYPE_STRING);
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE))
            vecDef.add(new Boolean(false));
        else
            vecDef.add(new Boolean(true));
        vecDef.add(new Integer(1));
        vecTagDef.add(vecDef);

        vecDef = new Vector();
        vecDef.add(WidgetLocale.Lookup("_POPUP_DISPLAY_REGISTRYTYPE_"));
        vecDef.add(Handler.ATTRTYPE_STRING);
        vecDef.add(new Boolean(true));
        vecDef.add(new Integer(2));
        vecTagDef.add(vecDef);

        vecDef = new Vector();
        vecDef.add(WidgetLocale.Lookup("_POPUP_DEFINE_REGISTRYDATA_"));
        vecDef.add(Handler.ATTRTYPE_STRINGNOLOCAL);
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE))
            vecDef.add(new Boolean(false));
        else
            vecDef.add(new Boolean(true));
        vecDef.add(new Integer(3));
        // REG_DWORD data must match "0", "0x", or "0x" plus up to eight characters from hex digits
        // and space, so "0x1F" fits and "1F" does not. REG_BINARY gets a class of hex digits and
        // space. Other types get no pattern.
        if (strValueType.equals("REG_DWORD"))
        {
            vecDef.add(new String("(^0$)|(^0x$)|(^0x[0-9 A-F a-f]{0,8}$)"));
        }
        else if (strValueType.equals("REG_BINARY"))
        {
            vecDef.add(new String("[0-9 A-F a-f]*"));
        }
        vecTagDef.add(vecDef);

        // Keyed by the same labels used as the first element of each field definition, which pairs
        // each field with its starting value.
        Hashtable dicVal = new Hashtable();

        strIconUrl = GetRegistryIconType(strValueType);

        dicVal.put("_DB_ATTR_LARGEICON_", strIconUrl);
        dicVal.put(WidgetLocale.Lookup("_POPUP_DEFINE_REGISTRYVALUE_"), strValueName);
        dicVal.put(WidgetLocale.Lookup("_POPUP_DISPLAY_REGISTRYTYPE_"), strValueType);
        dicVal.put(WidgetLocale.Lookup("_POPUP_DEFINE_REGISTRYDATA_"), strValueData);
        vecTagVal.add(dicVal);

        final DARegistryPropertiesValuePopup reg;
        // With the manage capability the popup offers OK and Cancel. Without it the popup offers
        // only Close.
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE))
            reg = new DARegistryPropertiesValuePopup(vecTagDef, vecTagVal, PopupBase.OK_CANCEL_BUTTONS, GetConsole());
        else
            reg = new DARegistryPropertiesValuePopup(vecTagDef, vecTagVal, PopupBase.CLOSE_BUTTON, GetConsole());

        // The lines after read the popup's results as soon as this call returns.
        reg.setVisible(true);

        // The new value is written first. Only when that succeeds and the name changed is the
        // entry under the old name deleted, so a rename leaves no entry under the old name. Only
        // the row shown is affected. If the set fails (false return or non-zero code), the old
        // value stays and one error dialog is shown.
        if (reg.IsModify())
        {
            // Set the new value, then delete the old one if it was renamed
            Hashtable aFilter = new Hashtable();
            String strFullKeyPath = strKeyRoot + "\\" + strFullPath ;
            aFilter.put(Handler.DB_PARAM_KEYPATH, strFullKeyPath);
            aFilter.put(Handler.DB_PARAM_KEYNAME, reg.GetValueName());
            aFilter.put(Handler.DB_PARAM_KEYTYPE, reg.GetValueType());
            aFilter.put(Handler.DB_PARAM_KEYDATA, reg.GetValueData() );

            // Success needs both a true return and a latest result of 0. The error text key is
            // built from the code, so a result of 5 looks up "_ERRORCODE_5_".
            if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REGISTRY_SETKEYVALUE, aFilter) || clientAgent.GetLatestResult() != 0)
            {
                OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
            }
            else if (!strValueName.equalsIgnoreCase(reg.GetValueName()))
            {
                Hashtable aDelFilter = new Hashtable();
                aDelFilter.put(Handler.DB_PARAM_KEYPATH, strFullKeyPath);
                aDelFilter.put(Handler.DB_PARAM_KEYNAME, strValueName);
                if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REGISTRY_DELETEVALUE, aDelFilter))
                    System.out.println("*** DeleteValue Registry Failed");
            }
            tableEntries.Reload();
        }
    }


    /**
     * REG_BINARY gets the binary icon, and REG_DWORD or REG_DWORD_BIG_ENDIAN get the dword icon.
     * Every other type, including unknown ones, gets the string icon.
     */
    private String GetRegistryIconType(String in_strRegistryType)
    {
        String str = "";

        if (in_strRegistryType.equals("REG_BINARY"))
        {
            str = "device/directaccess/binaryvalue_l.gif";
        }
        else
        {
            if (in_strRegistryType.equals("REG_DWORD") || in_strRegistryType.equals("REG_DWORD_BIG_ENDIAN"))
            {
                str = "device/directaccess/dword_l.gif";
            }
            else
            {
                str = "device/directaccess/stringvalue_l.gif";
            }
        }
        return str;
    }


    /**
     * Sends one delete request per selected row, taking each name from the name column; the
     * default-value placeholder row is sent with the empty name. A failure
     * is only printed, and the loop goes on to the next row.
     */
    private void DeleteValue()
    {
        // Does not reload the table itself. The delete branch of actionPerformed reloads after
        // calling it.
        Vector      vecPosSelected = tableEntries.GetSelectedRows();
        Hashtable   aFilter;
        Integer     itemIndex;

        for (int i = 0; i < vecPosSelected.size(); i++)
        {
            itemIndex = (Integer) vecPosSelected.elementAt(i);
            aFilter = new Hashtable();
            String strFullKeyPath = strKeyRoot + "\\" + strFullPath;
            aFilter.put(Handler.DB_PARAM_KEYPATH, strFullKeyPath);
            String strName = (String) colTabName.GetAt(itemIndex);
            if (strName.equals(WidgetLocale.Lookup("_MISC_REGNAME_DEFAULT_")) &&
                ((String) colTabType.GetAt(itemIndex)).equals("REG_SZ") &&
                ((String) colTabData.GetAt(itemIndex)).equals(WidgetLocale.Lookup("_MISC_REGDATA_DEFAULT_")))
                strName = "";
            aFilter.put(Handler.DB_PARAM_KEYNAME, strName);

            if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REGISTRY_DELETEVALUE, aFilter))
            {
                System.out.println("*** DeleteValue Registry Failed");
            }
        }
    }


    /**
     * Dispatches on the action command string. A command not matched here goes to the superclass.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals(EVENT_DELETE_VALUE_NAME))
        {
            if (OptionPane.ShowConfirmDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_REGISTRY_DELETEVALUE_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
            {
                DeleteValue();
            }
            // The reload runs even when the user answers no to the confirmation.
            tableEntries.Reload();
        }
        else
            if (e.getActionCommand().equals(EVENT_CREATE_KEY))
            {
                String strKeywordHeader = WidgetLocale.Lookup("_POPUP_REGISTRYCREATEKEY_NOTE_");
                Vector vecHeader = new Vector();
                Vector vecDef = new Vector();
                Vector vecContent = new Vector();

                String strIconBigUrl = "device/directaccess/keys.gif";

                vecDef.add("_DB_ATTR_LARGEICON_");
                vecDef.add(Handler.ATTRTYPE_STRING);
                vecDef.add(new Boolean(true));
                vecDef.add(new Integer(0));
                vecHeader.add(vecDef);

                vecDef = new Vector();
                vecDef.add(strKeywordHeader);
                vecDef.add(Handler.ATTRTYPE_STRING);
                vecDef.add(new Boolean(false));
                vecDef.add(new Integer(1));
                vecHeader.add(vecDef);

                Hashtable dicRegCreate = new Hashtable();

                dicRegCreate.put("_DB_ATTR_LARGEICON_", strIconBigUrl);
                dicRegCreate.put(WidgetLocale.Lookup("_POPUP_REGISTRYCREATEKEY_NOTE_"), "");
                vecContent.add(dicRegCreate);

                DARegistryCreateKeyPopup reg = new DARegistryCreateKeyPopup(vecHeader, vecContent, GetConsole());
                reg.setVisible(true);

                String strNewKeyName = reg.GetNewKeyName();
                // A cancelled or empty name returns without sending anything.
                if (strNewKeyName == null || strNewKeyName.equals(""))
                    return;

                Hashtable aFilter = new Hashtable();
                // With root "R" and new name "K", the path is "R\K" at the root and "R\A\K" under
                // path "A".
                String strFullKeyPath = strKeyRoot + "\\" + (strFullPath.equals("") ? "" : strFullPath + "\\") + strNewKeyName;
                aFilter.put(Handler.DB_PARAM_KEYPATH, strFullKeyPath);

                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REGISTRY_CREATEKEY, aFilter))
                {
                    // The reload creates the child node for the new key, so it must come before
                    // selecting that child by name.
                    tableEntries.Reload();  // Reload table to display created key/sub key
                    GetConsole().SelectChildOfCurrent(strNewKeyName);
                }
                else
                {
                    System.out.println("*** Create key  Registry Failed");
                }
            }
            else
                if (e.getActionCommand().equals(EVENT_DELETE_KEY))
                {
                    if (OptionPane.ShowConfirmDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_REGISTRY_DELETEKEY_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
                    {
                        int nErrCode = 0;
                        Hashtable aFilter = new Hashtable();
                        String strFullKeyPath = strKeyRoot + "\\" + strFullPath;
                        aFilter.put(Handler.DB_PARAM_KEYPATH, strFullKeyPath);
                        // Sent with the recursive flag false.
                        aFilter.put(Handler.DB_PARAM_KEYRECURSIVEDELETE, new Boolean(false));

                        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REGISTRY_DELETEKEY, aFilter))
                        {

                            nErrCode = (clientAgent.GetLatestResult());
                            // The delete counts as done only when the call returns true and the
                            // latest result is 0. Only then is the node removed from the tree.
                            if (nErrCode==0)
                            {
                                tableEntries.Reload();
                                RemoveThisNode();
                            }
                            else
                            {
                                OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERROR_REGISTRY_DELETEKEYFAILED_"), OptionPane.ERROR_MESSAGE);
                                System.out.println("*** DeleteKey Registry Failed !!!!!");
                            }

                        }
                        else
                        {
                            System.out.println("*** DeleteKey Registry Failed !!!");
                        }
                    }
                }
                else
                    if (e.getActionCommand().equals(EVENT_CREATE_STRING))
                    {
                        CreateRegistryValue("REG_SZ");
                    }
                    else
                        if (e.getActionCommand().equals(EVENT_CREATE_BINARY))
                        {
                            CreateRegistryValue("REG_BINARY");
                        }
                        else
                            if (e.getActionCommand().equals(EVENT_CREATE_DWORD))
                            {
                                CreateRegistryValue("REG_DWORD");
                            }
                            else
                                if (e.getActionCommand().equals("event_edit_properties"))
                                {
                                    DisplayRegistryPropertiesValuePopup();
                                }
                                else
                                    super.actionPerformed(e);
    }

    /**
     * These strings are given to the ActionItems and compared in actionPerformed, so each pair
     * must stay equal.
     */
    private static String EVENT_DELETE_VALUE_NAME = "event_delete_value_name";
    private static String EVENT_DELETE_KEY = "event_delete_key";
    private static String EVENT_CREATE_KEY = "event_create_key";
    private static String EVENT_CREATE_STRING = "event_create_string";
    private static String EVENT_CREATE_BINARY = "event_create_binary";
    private static String EVENT_CREATE_DWORD = "event_create_dword";
}
