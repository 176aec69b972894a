/*
 * A console tree node for one rollout: it shows the rollout's attributes in a General table and
 * keeps its child nodes in line with the rollout type and OS family read from those attributes.
 * FinishInitialisation builds the table and reloads it; besides filling rows, Reload sets eOSF and
 * eRT and calls OnOSFamilyUpdate or OnRolloutTypeUpdate when either one changes.
 * FinishInitialisation then calls OnRolloutTypeUpdate itself to build the children. The
 * agent-config and post-script children exist only when the type is not uninstall, and the
 * assigned-rollout-server child appears only with device-read capability. Copy, cut and paste are
 * enabled for the node.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.enums.RolloutType;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;



public class OneRolloutCN extends ConsoleNode implements ActionListener
{
   
    /** GUI Widgets */
    private ConsolePaneDataTable tableGeneral;

    // Sub nodes
    private DAAgentConfigCN      agentCfgCN;
    /**
     * Sub-node fields are kept between rebuilds so the same instances are re-added, and they are
     * set to null when the rollout becomes an uninstall.
     */
    private OneRolloutPostScriptCN postScriptCN;
    private AssignedRolloutServerCN rolloutServerCN;
    
    /** Member params */
    private Integer iRolloutId;

    /** Class constructor */
    public OneRolloutCN(String strName, Integer iObjectId, ConsoleNodeServices console)
    {
        // The base constructor takes no object id; iRolloutId keeps the constructor's id for
        // building the agent-config and post-script child nodes.
        super(strName, console, false);
        iRolloutId = iObjectId;
    }
    
    /** Drag&Drop and CopyPasteManager support **/
    protected boolean CanCopyNode()
    {return true;}
    
    protected boolean CanCutNode()
    {return true;}
    
    protected boolean CanPasteInNode()
    {return true;}

    public String GetOnlineHelpID()
    {
    	return "rollout/con_rollout";
    }
    
    public String GetObjectType()
    {
        return Handler.OBJECTTYPE_ROLLOUT;
    }
    
    public String GetNodeIconId()
    {
        return "rollout/rollout.gif";
    }

    public String GetHeaderIconId()
    {
        return "rollout/rollout_l.gif";
    }
    
    //Add/Remove some ConsoleNode
    public void OnRolloutTypeUpdate()
    {
        // Every child is removed first and the applicable ones are re-added, so repeated calls
        // don't duplicate children; cached instances are reused, except on uninstall, where the
        // two config nodes are dropped and rebuilt later if needed.
        RemoveAllChildNode();
        if(eRT.isUninstall())
        {
            agentCfgCN = null;
            postScriptCN = null;
        }
        else
        {
            // The agent-config node gets eOSF only when it is created; later family changes reach
            // it through OnOSFamilyUpdate.
            if(null==agentCfgCN)
                agentCfgCN = new DAAgentConfigCN(GetConsole(), iRolloutId, false, eOSF, 0);
            AddChildNode(agentCfgCN, Handler.DB_ATTRNAME_GENERAL_NAME);
                        
            if(null == postScriptCN)
                postScriptCN = new OneRolloutPostScriptCN(GetConsole(), iRolloutId); 
            AddChildNode(postScriptCN);
        }
        
        {
            // The rollout-server child depends only on the device-read capability, not on the
            // rollout type.
            if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEREAD))
            {
                if(null == rolloutServerCN)
                    rolloutServerCN = new AssignedRolloutServerCN(GetConsole(), toString(), GetObjectId(), GetObjectType());
                AddChildNode(rolloutServerCN);
            }
        }
    }
    
    public void OnOSFamilyUpdate()
    {
        // Does nothing while no agent-config node exists (before the first build or after an
        // uninstall); a node created later picks up the current eOSF through its constructor.
        if(agentCfgCN!=null)
            agentCfgCN.SetOSFamily(eOSF);
    }

    public void FinishInitialisation()
    {
        super.FinishInitialisation();

        // The table is created with a null object id; Reload puts OneRolloutCN.this.GetObjectId()
        // into the request, and the table offers no actions.
        tableGeneral = new ConsolePaneDataTable(null, GetConsole(), "PersistencyAttributCN", true)
        {
            /* No actions on the general table */
            public Vector GetActionLayer(int layer)
            {
                return null;
            }

            public void Reload()
            {
                AgentXmlProxy agentStub = GetConsole().GetAgentProxy();

                /* First the column names */
                tableGeneral.RemoveAllRows();

                // Each attrV entry is [name, displayOrder, type, enumGroup, needTranslation], read
                // back by indexes 0 to 4 below.
                Vector attrV = new Vector();
                Vector objectTypeAttr = GetConsole().GetObjectTypeAttributes(Handler.OBJECTTYPE_ROLLOUT);
                if(objectTypeAttr != null)
                {
                    for(int i = 0; i < objectTypeAttr.size(); i++)
                    {
                        ObjectTypeAttr tempObjectTypeAttr = (ObjectTypeAttr)objectTypeAttr.elementAt(i);
                        String attrName = tempObjectTypeAttr.strName;
                        Vector attr = new Vector();

                        attr.add(attrName);
                        attr.add(tempObjectTypeAttr.iDisplayOrder);
                        attr.add(tempObjectTypeAttr.strAttrType);
                        attr.add(tempObjectTypeAttr.strEnumGroup);
                        attr.add(tempObjectTypeAttr.fNeedTranslation);
                        attrV.add(attr);
                    }
                }
                else
                    System.out.println("*** FAILED !! ************************");

                Hashtable hs = new Hashtable();
                hs.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUT);
                hs.put(Handler.DB_PARAM_OBJECTID, OneRolloutCN.this.GetObjectId());

                if(agentStub.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hs))
                {
                    Vector attrV1 = agentStub.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    if(attrV1 != null)
                    {
                        Hashtable h = (Hashtable)attrV1.elementAt(0);
                        Vector allrows = new Vector();
                        for(int i = 0; i < attrV.size(); i++)
                        {
                            Vector attr = (Vector)attrV.elementAt(i);
                            String strName = (String)attr.elementAt(0);
                            Integer iDisplayOrder = (Integer)attr.elementAt(1);
                            String strType = (attr.elementAt(2)).toString();
                            String strEnumGroup = (attr.elementAt(3)).toString();
                            Boolean fNeedTranslation = (Boolean)attr.elementAt(4);

                            //Specifics verifications
                            Vector clients = null;
                            // Example: an OS value of OS_ROLLOUTLINUX64 maps to LINUX, while any
                            // value other than the Linux or macOS constants becomes WINDOWS; only
                            // a change from the previous family calls OnOSFamilyUpdate.
                            if(strName.equals(Handler.DB_ATTRNAME_ROLLOUTOS))
                            {
                                String os = ((String)h.get(strName));
                                OSFamily oldeOSF = eOSF;
                                
                                if(os.equals(Handler.OS_ROLLOUTLINUX) || os.equals(Handler.OS_ROLLOUTLINUX64))
                                    eOSF = OSFamily.LINUX;
                                else if(os.equals(Handler.OS_ROLLOUTMACOSX))
                                    eOSF = OSFamily.MACOSX;
                                else
                                    eOSF = OSFamily.WINDOWS;

                                if(false == oldeOSF.equals(eOSF))
                                    OnOSFamilyUpdate();
                            }
                            // An unrecognised type becomes UNDEFINED, and a change rebuilds the
                            // children. Both checks run before the display-order test, so hidden
                            // attributes still drive node state.
                            if(strName.equals(Handler.DB_ATTRNAME_ROLLOUTTYPE))
                            {
                                String type = ((String)h.get(strName));
                                RolloutType oldRolloutType = eRT;
                                
                                if(type.equals(Handler.ROLLOUT_TYPE_INSTALL))
                                    eRT = RolloutType.INSTALL;
                                else if(type.equals(Handler.ROLLOUT_TYPE_UNINSTALL))
                                    eRT = RolloutType.UNINSTALL;
                                else
                                    eRT = RolloutType.UNDEFINED;
                                
                                if(false == oldRolloutType.equals(eRT))
                                    OnRolloutTypeUpdate();
                            }

                            /* A display order of 0 hides the attribute */
                            if(iDisplayOrder.intValue() != 0)
                            {
                                String strValue = null;

                                // A bool becomes the yes or no text, a date goes through
                                // DateTools, and an enum is translated by its enum group; any
                                // other type uses toString, translated only when fNeedTranslation
                                // is set.
                                if(strType.equals(Handler.ATTRTYPE_BOOL))
                                    strValue = WidgetLocale.Lookup(((Boolean)h.get(strName)).booleanValue() ? "_MISC_YES_"
                                                                                                           : "_MISC_NO_");
                                else if(strType.equals(Handler.ATTRTYPE_DATE))
                                    strValue = DateTools.FormatAs((h.get(strName).toString()),
                                                                  GetConsole());
                                else if(strType
                                                .equals(Handler.ATTRTYPE_ENUM))
                                {
                                    AgentEnum ael = AgentEnumList
                                                                     .GetAgentEnum(strEnumGroup);
                                    strValue = ael
                                                   .GetTranslatedValue((String)h
                                                                                .get(strName));
                                }
                                else
                                {
                                    strValue = (h.get(strName).toString());
                                    if(fNeedTranslation.booleanValue())
                                        strValue = WidgetLocale.Lookup(strValue);
                                }
                                
                                // Two-cell rows that match the attribute and value columns added
                                // in FinishInitialisation.
                                Vector newRow = new Vector();
                                newRow.add(WidgetLocale.Lookup(strName));
                                newRow.add(strValue);
                                allrows.add(newRow);
                            }
                        }
                        AddListRow(allrows);
                    }
                }
                else
                {
                    System.out.println("*** FAILED !! ************************");
                }

                // The base Reload runs after this table's own rows have been added.
                super.Reload();
            }
        };

        // Columns must exist before the first Reload adds two-cell rows.
        tableGeneral.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
        tableGeneral.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

        // This first reload sets eOSF and eRT from the agent before the children are built below.
        tableGeneral.Reload();
        AddPane(tableGeneral, "_TABNAME_GENERAL_", 0);

        // Called explicitly because Reload calls it only when the type differs from the INSTALL
        // default; for example, an install rollout would otherwise get no child nodes.
        OnRolloutTypeUpdate();
        
        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }

    public void actionPerformed(ActionEvent e)
    {
        super.actionPerformed(e);
    }

    /**
     * State shared by Reload and the update methods; the instance initializer below gives the
     * defaults before the constructor body runs.
     */
    private OSFamily    eOSF;
    private RolloutType eRT;
    {
        // With UNDEFINED as the start value, the first OS value mapped by Reload differs from it
        // and calls OnOSFamilyUpdate, which has no agent-config node to update at that point.
        eOSF = OSFamily.UNDEFINED;
        eRT = RolloutType.INSTALL;
    }
};
