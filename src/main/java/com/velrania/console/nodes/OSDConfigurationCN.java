/*
 * Shows the OSD environment settings as an attribute/value table and opens a properties popup to
 * edit them. Each reload asks the agent for the environment and sorts the name and value vectors.
 * It strips each name up to its first underscore and localises names and selected values. It drops
 * the TFTP password and all Multicast settings, and records for each shown row the index of its
 * source attribute. GetRowIcon uses that index map to place status icons beside the Status and
 * InitStatus values. Edits from either the table or the tree event go through ShowProperties,
 * which reloads the table when the popup is confirmed.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.popup.OSDBasePopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class OSDConfigurationCN extends ConsoleNode implements ActionListener
{    
    public OSDConfigurationCN(ConsoleNodeServices consolenodeservices, AgentXmlProxy agentxmlproxy, String strInName, boolean fIsProxyOSDInParam)
    {
        super(WidgetLocale.Lookup("_NODENAME_CONFIGURATION_"), consolenodeservices, false);
        this.consoleNodeServices = consolenodeservices;
        agent = agentxmlproxy;
        strName = strInName;
        fIsProxyOSD = fIsProxyOSDInParam;
        // The row font comes from console preferences: family from RowFontType, size from
        // RowFontHeight, and style 0, which is Font.PLAIN.
        DefaultFontPB = new Font(this.consoleNodeServices.GetPreference("RowFontType"), 0, this.consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
    }
    
    public String GetOnlineHelpID()
    {
            return "osd/osd_concept_osd_manager_subnode_configuration";
    }
    
    public String GetObjectType()
    {
        return "_OBJECTTYPE_OSD_";
    }
    
    public Integer GetObjectId()
    {
        return new Integer(0);
    }
    
    public AgentXmlProxy GetDirectAccessAgent() 
    {
        return agent;
    }
    
    public void FinishInitialisation()
    {
        tableProperties = new ConsolePaneDataTable(null, GetConsole(), "PersistencyDefaultCN", true) {
            public Vector GetActionLayer(int iRow)
            {
                    return null;
            }
            
            public void Reload()
            {
                RemoveAllRows();
                // The row-to-attribute map is recreated on every reload because skipped attributes
                // make table rows and vector indices diverge. For example, if attribute 2 is the
                // TFTP password, row 2 maps to attribute 3.
                vecRowAttrIndex = new Vector();
                
                Hashtable hashInParams = new Hashtable();
    
                // No input parameters are sent. If the action fails, the table stays empty and the
                // map stays empty, while vecAttrName and vecAttrValue keep their earlier contents.
                if (agent.PerformAction("OSDGetEnvironment", hashInParams))
                {
                    // Retrieve the environment attributes
                    vecAttrName = agent.GetFieldAsVector(Handler.DB_PARAM_NAME);
                    vecAttrValue = agent.GetFieldAsVector(Handler.DB_PARAM_VALUE);
                    
                    // Sort the vector
                    OSDTools.sortVectorAttributes(consoleNodeServices, vecAttrName, vecAttrValue);

                    // Rows are built only when both vectors exist and have equal length, since
                    // each name is paired with the value at the same index.
                    if ((vecAttrName != null) && (vecAttrValue != null) && (vecAttrValue.size() == vecAttrName.size()))
                    {
                        int iLine;
                        String strAttrName;
                        String strAttrValue;
                        Vector vecLine = null;
                        Vector vecAllRows = new Vector();
                        
                        for (iLine = 0; iLine < vecAttrName.size(); iLine++)
                        {
                            strAttrName = (String)vecAttrName.elementAt(iLine);
                            // Drops everything up to and including the first underscore, so
                            // Env_Status becomes Status. A name with no underscore is kept whole
                            // because indexOf returns -1 and substring(0) returns the full string.
                            strAttrName = strAttrName.substring(strAttrName.indexOf("_") + 1);                          
                            strAttrValue = (String)vecAttrValue.elementAt(iLine);
                                
                            // These attributes carry status keys, so the value itself is localised
                            // instead of being shown raw.
                            if (strAttrName.equals("Status") || 
                                strAttrName.equals("DhcpSkip") ||
                                strAttrName.equals("TftpIntUse") ||
                                strAttrName.equals("TftpIntStatus") ||
                                strAttrName.equals("DhcpIntUse") ||
                                strAttrName.equals("DhcpIntStatus"))
                            {
                                strAttrValue = WidgetLocale.Lookup(strAttrValue);
                            }
                            else if (strAttrName.equals("InitStatus"))
                            {
                                String strPercent = "";
                                
                                // For example, a value of 45 yields the InitRunningPercent text
                                // with {Percent} replaced by 45. The braces are escaped because
                                // replaceAll takes a regular expression. Values of three or more
                                // characters are treated as status keys and localised.
                                if (strAttrValue.length() < 3)
                                {
                                    // A short value is the initialisation progress percentage
                                    strPercent = WidgetLocale.Lookup("InitRunningPercent").replaceAll(new String("\\{Percent\\}"), strAttrValue);
                                    strAttrValue = strPercent;
                                }
                                else
                                    strAttrValue = WidgetLocale.Lookup(strAttrValue);
                            }
                            else if (strAttrName.equals("CreationTime"))
                                strAttrName = WidgetLocale.Lookup("CreateTime");
                            else if (strAttrName.equals("TftpPasswd"))
                                continue;
                            // Ignore the Multicast parameters
                            else if(strAttrName.startsWith("Multicast"))
                                continue;

                            // Reached only for attributes that were not skipped; the stripped name
                            // is localised for the attribute column.
                            vecLine = new Vector();                            
                                
                            // Fill the table
                            // Attribute column
                            vecLine.add(WidgetLocale.Lookup(strAttrName));
                            // Value Column
                            vecLine.add(strAttrValue);
                            vecAllRows.add(vecLine);
                            // The original index iLine, not the row number, is recorded so
                            // GetRowIcon can find the raw name and value behind each shown row.
                            vecRowAttrIndex.add(new Integer(iLine));
                        }
                       
                        // All rows are added in one call after the loop.
                        AddListRow(vecAllRows);
                    }
                }
                super.Reload();
            }
            
            public void PropertiesInvoked()
            {
                    OSDConfigurationCN.this.ShowProperties();
            }

            // Editing requires the OS manage capability, the same check CanEditNode applies to the
            // node.
            public boolean CanEditSelection()
            {
                return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
            }

            public boolean CanPaste()
            {
                return false;
            }           
            
            // Column 0, and column 1 when either attribute vector is empty, get IconTable's icon
            // for an empty id. Column 1 gets a status icon only on the Env_Status and
            // Env_InitStatus rows. Every other case falls back to the base table's icon.
            public ImageIcon GetRowIcon(int iRowNumber, int iColNumber)
            {
                if (iColNumber == 0)
                {
                    return IconTable.LoadImageIcon("");
                }
                if (iColNumber == 1)
                {
                    if ((vecAttrName.size() == 0) || (vecAttrValue.size() == 0))
                        return IconTable.LoadImageIcon("");
                    
                    // The bounds check against the map skips rows beyond those built by the last
                    // reload.
                    if (iRowNumber >= 0 && iRowNumber < vecRowAttrIndex.size())
                    {
                        // check if the attribute shown on this row is status or initstatus
                        int iAttr = ((Integer)vecRowAttrIndex.elementAt(iRowNumber)).intValue();
                        String sCurAttr = (String)vecAttrName.elementAt(iAttr);
                        String sCurAttrValue = (String)vecAttrValue.elementAt(iAttr);
                       
                        // The comparisons use the raw, unstripped name and unlocalised value, so
                        // they are unaffected by display text. A Status of Ok shows the successful
                        // icon, Unknown the low icon, and anything else the critical icon.
                        if (sCurAttr.equals("Env_Status"))
                        {
                            if (sCurAttrValue.equals("Ok"))
                            {
                                return IconTable.LoadImageIcon("patchmanagement/successful.gif");
                            }
                            if (sCurAttrValue.equals("Unknown"))
                            {
                                return IconTable.LoadImageIcon("patchmanagement/low.gif");
                            }
                            return IconTable.LoadImageIcon("patchmanagement/critical.gif");
                        }
                        else if (sCurAttr.equals("Env_InitStatus"))
                        {
                            if (sCurAttrValue.equals("InitComplete"))
                            {
                                return IconTable.LoadImageIcon("patchmanagement/successful.gif");
                            }
                            // Mirrors the Reload rule: a value under three characters is an
                            // in-progress percentage and gets the moderate icon.
                            if (sCurAttrValue.length() < 3)
                            {
                                return IconTable.LoadImageIcon("patchmanagement/moderate.gif");
                            }
                            return IconTable.LoadImageIcon("patchmanagement/critical.gif");
                        }
                    }
                }

                return super.GetRowIcon(iRowNumber, iColNumber);
            }            
        };
        
        tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
        tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

        AddPane(tableProperties, "_TABNAME_GENERAL_");
        // The base initialisation runs last, after the General pane has been registered.
        super.FinishInitialisation();
    }
    
    /**
     * Handles the tree's properties command itself and passes every other command to the base
     * node.
     */
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        
        if (action.equals("event_properties_in_jtree"))
                        ShowProperties();
                else
                        super.actionPerformed(e);
    }
    
    /**
     * When the user cancels, the popup's operation is cancelled and the table is left as it was.
     * When the user confirms, the table is queried again from the agent so changes appear.
     */
    private void ShowProperties()
    {
        OSDBasePopup dlg = new OSDBasePopup(consoleNodeServices, agent, "_WINTITLE_PROPERTIES_POPUP_", "ConfigPopup", strName, fIsProxyOSD, "", "action_ok_cancel_btn");
        
        dlg.setVisible(true);
        
        // cancel the operation if the user hit cancel
        if (! dlg.isOkClicked())
        {
            dlg.cancelOperation();
        }
        else
        {
            // Reload the attributes table to display the modifications
            tableProperties.Reload();
        }
    }
    
    public String GetNodeIconId()
    {
            return "objects/configuration.png";
    }

    public String GetHeaderIconId()
    {
            return "objects/configuration_l.png";
    }
    
    protected boolean CanEditNode()
    {
            return CheckCapabilitiesRights.CheckCapability(this.GetConsole(), "_DB_CAP_OSMANAGE_");
    }
    
    private Font DefaultFontPB = null;
    private ConsolePaneDataTable tableProperties;
    private ConsolePaneDataTable tableMulticast;
    /**
     * Raw names and values from the last successful OSDGetEnvironment call, still prefixed.
     * GetRowIcon reads them after Reload.
     */
    private Vector vecAttrName;
    private Vector vecAttrValue;
    /**
     * Maps each displayed row to its index in vecAttrName and vecAttrValue.
     */
    private Vector vecRowAttrIndex = new Vector();
    private boolean fIsProxyOSD = false;
    private AgentXmlProxy   agent = null;
    private String strName;
    private ConsoleNodeServices consoleNodeServices;
}
