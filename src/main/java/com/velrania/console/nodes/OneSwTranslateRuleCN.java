/*
 * A console tree node that shows one software translate rule in three table panes: general label
 * and action, match criteria on path and size, and the tags it creates. Each pane rebuilds its
 * rows from the node's translateRule on Reload. On PropertiesInvoked, and only if the inventory
 * filter manage capability is held, a pane opens an editing popup on that same rule object; once
 * the popup validates, the pane reloads and the parent is marked as updated. The dirty flag, XML
 * content access and saving all go through the parent node when it implements
 * IInventoryFilterConsoleNode. Otherwise the getters return false or null and the setters do
 * nothing.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.inventories.filter.IInventoryFilterConsoleNode;
import com.velrania.console.inventories.filter.sw.TranslateRuleSwObj;
import com.velrania.console.popup.SwTranslateRuleGeneralPopup;
import com.velrania.console.popup.SwTranslateRuleMatchPopup;
import com.velrania.console.popup.SwTranslateRuleModifyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * @brief   This node is used to manage one rule node.
 */
public class OneSwTranslateRuleCN extends ConsoleNode implements ActionListener, IInventoryFilterConsoleNode
{
	/**
	 * Command string carried by the save ActionItem built in GetActionLayer; actionPerformed
	 * matches it and calls saveXmlFileContent.
	 */
	public static final String EVENT_SAVE = "SAVE_EVENT";
	/**
	 * The anonymous table panes use this field for their capability checks, while the node-level
	 * checks pass GetConsole() instead.
	 */
	private ConsoleNodeServices consoleNodeServices;
    /**
     * Constructor.
     * @param info
     * @param services
     * @param data: the translate rule shown by this node.
     */
    public OneSwTranslateRuleCN(String info,ConsoleNodeServices services, TranslateRuleSwObj data)
    {
        super(info, services, false);
        // The rule is stored before any pane is built, because every pane's Reload and popup read
        // it through getTranslateRule().
        this.translateRule = data;
        this.consoleNodeServices = services;
        
        // The destroy command this enables arrives in actionPerformed as "event_destroy_in_jtree",
        // which calls delete(); CanDestroyNode also returns true.
        SetHasDestroyButton(true);

        // General pane with two rows, each holding an attribute name and its value. All three
        // panes pass the same persistency id string.
        this.tableLabelAction = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_SWTRANSLATERULE", true)
        {
            @Override
            public Vector GetActionLayer(int layer)
            {
                // Returning null gives this table no actions of its own; the node's own
                // GetActionLayer still supplies the save item.
                return null;
            }
        
            @Override
            public boolean CanEditSelection()
            {
                    // Editing in this pane depends only on the inventory filter manage capability,
                    // whatever row is selected.
                    return CheckCapabilitiesRights.CheckCapability(
                            consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE);
            }
            @Override
            public void PropertiesInvoked()
            {       
                // The capability is checked again here, so the popup does not open without it even
                // when this method is reached directly.
                if(! CheckCapabilitiesRights.CheckCapability(
                        consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
                    return;

                
                   // The popup receives the node's own rule object. After validation the pane is
                   // rebuilt from that object, so the table shows whatever state the popup left in
                   // it.
                   SwTranslateRuleGeneralPopup popup = new SwTranslateRuleGeneralPopup(GetConsole(), true, getTranslateRule());
                          popup.setVisible(true);
                          if(popup.isDataValidate())
                          {
                            // After validation this pane is reloaded, the parent's dirty flag is
                            // set, and the tree label is reset from the rule's label. Only this
                            // pane updates the label, because only the general popup covers it.
                            tableLabelAction.Reload();
                            setDataUpdate(true);
                            SetLabel(getTranslateRule().getLabel());
                          }           
            }
        
           public boolean CanPasteInTable()
         {
             return false;
         }
            @Override
            public boolean CanDestroySelection()
            {
                return false;
            }
          @Override
          public String GetOnlineHelpID()
          {
              return "inventory/con_inv_invfilters_cleaning_general";
          }

        @Override
        public void Reload()
          {
            // Rows are cleared first, so repeated reloads replace the content instead of appending
            // to it.
            RemoveAllRows();
            
                        
            // With no rule the table stays empty, but super.Reload() still runs below.
            if(getTranslateRule()!=null)
            {
                Vector tmp = new Vector();
                
                tmp.add(WidgetLocale.Lookup("_ATTR_FILTERNAME_"));
                // A missing label puts null in the value cell, whereas the other panes use "" for
                // missing values.
                if(getTranslateRule().getLabel() !=null )
                    tmp.add(getTranslateRule().getLabel());
                else
                    tmp.add(null);    
                
                AddRow(tmp);
                tmp.clear();
                tmp.add(WidgetLocale.Lookup("_ATTR_ACTION_"));
                if(getTranslateRule().getAction() !=null )
                    tmp.add(WidgetLocale.Lookup(getTranslateRule().getAction().toString()));
                else
                    tmp.add(null);  
                
                AddRow(tmp);
             }
                // The base Reload runs after the rows are rebuilt, on both the null and non-null
                // rule paths.
                super.Reload();
          }
        };

        // Two columns, matching the two cells each general row holds.
        this.tableLabelAction.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
        this.tableLabelAction.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
        AddPane(this.tableLabelAction, "_TABNAME_GENERAL_");
        
        //tableMatchTag pane
        this.tableMatchTag = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_SWTRANSLATERULE", true)
        {
            @Override
            public Vector GetActionLayer(int layer)
            {
                return null;
            }

            @Override
            public boolean CanEditSelection()
            {
                    return CheckCapabilitiesRights.CheckCapability(
                            consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE);
            }
            @Override
            public void PropertiesInvoked()
            {       
                if(! CheckCapabilitiesRights.CheckCapability(
                            consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
                        return;
                
                // Same flow as the general pane, but validation only reloads this pane and sets
                // the dirty flag; the node label is left unchanged.
                SwTranslateRuleMatchPopup popup = new SwTranslateRuleMatchPopup(GetConsole(), true ,getTranslateRule());
                popup.setVisible(true);
                if(popup.isDataValidate())
                {
                    tableMatchTag.Reload();
                    setDataUpdate(true);
                }
            }
            
          public boolean CanPasteInTable()
           {
               return false;
           }
              @Override
              public boolean CanDestroySelection()
              {
                  return false;
              }
          @Override
          public String GetOnlineHelpID()
          {
              return "inventory/con_inv_invfilters_sw_filter_defs_matchfile"; 
          }

        @Override
        public void Reload()
          {
            RemoveAllRows();
            
            if(getTranslateRule()!=null)
            {
                // Each match row fills five cells in column order: tag name, value, operator,
                // case, data.
                Vector tmp = new Vector();
                
                tmp.add("PATH");
                // Only the path is checked for null here; getMatch() is dereferenced directly, so
                // the rule must carry a match object for this pane to load.
                if(getTranslateRule().getMatch().getPath() != null )
                    {
                        tmp.add(getTranslateRule().getMatch().getPath().getValue());
                        tmp.add(getTranslateRule().getMatch().getPath().getOperator());
                        tmp.add(getTranslateRule().getMatch().getPath().getCas());
                        // A null path data becomes "" so the fifth cell is always filled.
                        if(getTranslateRule().getMatch().getPath().getData()!=null )
                            tmp.add(getTranslateRule().getMatch().getPath().getData());
                        else
                            tmp.add("");
                    }
                else
                {
                    // A missing path still yields four empty cells, keeping the row as wide as the
                    // five columns.
                    tmp.add("");
                    tmp.add("");
                    tmp.add("");
                    tmp.add("");
                }
                    
                AddRow(tmp);
                
                tmp.clear();
                // The SIZE row leaves the value and case cells blank and puts the numeric size in
                // the last column. For example, size 1024 gives the row "SIZE", "", operator, "",
                // "1024".
                tmp.add("SIZE");
                if(getTranslateRule().getMatch().getSize() != null )
                {
                    tmp.add("");
                    tmp.add(getTranslateRule().getMatch().getSize().getOperator());
                    tmp.add("");
                    // Concatenating with "" turns the numeric size into a string for the cell.
                    tmp.add(getTranslateRule().getMatch().getSize().getSize()+"");
                }
                else
                {
                    tmp.add("");
                    tmp.add("");
                    tmp.add("");
                    tmp.add("");
                }
                    
                AddRow(tmp);
            }
            super.Reload();
          }
        };


        // Five columns, matching the five cells built for each match row in Reload.
        this.tableMatchTag.AddColumn(WidgetLocale.Lookup("_COLNAME_TAGNAME_"));
        this.tableMatchTag.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
        this.tableMatchTag.AddColumn(WidgetLocale.Lookup("_COLNAME_OPERATOR_"));
        this.tableMatchTag.AddColumn(WidgetLocale.Lookup("_COLNAME_CASE_"));
        this.tableMatchTag.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
        AddPane(this.tableMatchTag, "_TABNAME_MATCHFILETAG_");
        
        //tableModifyTag pane
        this.tableModifyTag = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_SWTRANSLATERULE", true)
        {
            @Override
            public Vector GetActionLayer(int layer)
            {
                return null;
            }
        
            @Override
            public boolean CanEditSelection()
            {
                    return CheckCapabilitiesRights.CheckCapability(
                            consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE);
            }
            @Override
            public void PropertiesInvoked()
            {       
                if(! CheckCapabilitiesRights.CheckCapability(
                               consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
                           return;
                
                    // Same flow as the match pane: after validation only this pane reloads and the
                    // parent is marked as updated.
                    SwTranslateRuleModifyPopup popup = new SwTranslateRuleModifyPopup(GetConsole(), true,getTranslateRule());
                    popup.setVisible(true);
                    if(popup.isDataValidate())
                    {
                        tableModifyTag.Reload();
                        setDataUpdate(true);
                    }
                
            }
            
          public boolean CanPasteInTable()
           {
               return false;
           }
              @Override
              public boolean CanDestroySelection()
              {
                  return false;
              }  

          @Override
          public String GetOnlineHelpID()
          {
              return "inventory/con_inv_invfilters_sw_filter_defs_create";
          }

        @Override
        public void Reload()
          {
            RemoveAllRows();
            
            if(getTranslateRule()!=null)
            {
                // Each created-tag row holds three cells: tag name, value, data. getCreate() is
                // dereferenced without a null check, just as getMatch() is in the match pane.
                Vector tmp = new Vector();
                
                tmp.add("NAME");
                if(getTranslateRule().getCreate().getName() != null)
                {
                    tmp.add(getTranslateRule().getCreate().getName().getValue());
                    // Missing data becomes "" so every row keeps its third cell.
                    if(getTranslateRule().getCreate().getName().getData() !=null)
                    tmp.add(getTranslateRule().getCreate().getName().getData());
                    else
                        tmp.add("");
                }
                else
                {
                    tmp.add("");
                    tmp.add("");
                }
                AddRow(tmp);
                
                tmp.clear();
                tmp.add("MANUFACTURER");
                if(getTranslateRule().getCreate().getManufacturer() !=null)
                    {
                        tmp.add(getTranslateRule().getCreate().getManufacturer().getValue());
                         if(getTranslateRule().getCreate().getManufacturer().getData() !=null)
                             tmp.add(getTranslateRule().getCreate().getManufacturer().getData());
                         else
                             tmp.add("");
                    }
                    else
                    {
                        tmp.add("");
                        tmp.add("");
                    }
                AddRow(tmp);
                
                tmp.clear();
                tmp.add("DESCRIPTION");
                if(getTranslateRule().getCreate().getDescription() !=null)
                    {
                    tmp.add(getTranslateRule().getCreate().getDescription().getValue());
                    if(getTranslateRule().getCreate().getDescription().getData() !=null)
                        tmp.add(getTranslateRule().getCreate().getDescription().getData());
                    else
                        tmp.add("");
                    }
                else
                {
                    tmp.add("");
                    tmp.add("");
                }
                AddRow(tmp); 
                
                tmp.clear();
                tmp.add("VERSION");
                if(getTranslateRule().getCreate().getVersion() !=null)
                {
                    tmp.add(getTranslateRule().getCreate().getVersion().getValue());
                    if(getTranslateRule().getCreate().getVersion().getData() !=null)
                        tmp.add(getTranslateRule().getCreate().getVersion().getData());
                    else
                        tmp.add("");
                    
                }
                else
                {
                    tmp.add("");
                    tmp.add("");
                }
                AddRow(tmp);
                
                tmp.clear();
                tmp.add("TYPE");
                // TYPE differs from the other tags: its value cell stays blank and the type goes
                // in the data column.
                if(getTranslateRule().getCreate().getType() !=null)
                {
                    tmp.add("");
                    tmp.add(getTranslateRule().getCreate().getType());
                }
                else
                {
                    tmp.add("");
                    tmp.add("");
                }
                AddRow(tmp);
            }
            super.Reload();
          }
        };


        // Three columns, matching the three cells of each created-tag row.
        this.tableModifyTag.AddColumn(WidgetLocale.Lookup("_COLNAME_TAGNAME_"));
        this.tableModifyTag.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
        this.tableModifyTag.AddColumn(WidgetLocale.Lookup("_COLNAME_DATA_"));
        AddPane(this.tableModifyTag, "_TABNAME_CREATETAG_");
    }

     /**
     * @brief   Property signaling if data has been updated or not.
     */
    public boolean isDataUpdate()
    {
        // The node keeps no dirty flag of its own; it reads the parent's, and reports false when
        // the parent does not implement IInventoryFilterConsoleNode.
        ConsoleNode node = GetParentNode();
        if(node instanceof IInventoryFilterConsoleNode)
            return ((IInventoryFilterConsoleNode)node).isDataUpdate();
        
        return false;
    }

    /**
    * @brief   Property signaling if data has been updated or not.
    */
    public void setDataUpdate(boolean dataUpdate)
    {
        // Forwarded to the parent, so every rule node under the same parent shares one flag; with
        // any other parent type the call does nothing.
        ConsoleNode node = GetParentNode();
        if(node instanceof IInventoryFilterConsoleNode)
            ((IInventoryFilterConsoleNode)node).setDataUpdate(dataUpdate);
    } 

     /**
     * @brief   Handler to the top inventory XML filter node. Get it from parent node.
     */
    public ConsoleNode getXmlInventoryTopNode()
    {
        // Forwarded to the parent; returns null when the parent does not implement
        // IInventoryFilterConsoleNode.
        ConsoleNode node = GetParentNode();
        if(node instanceof IInventoryFilterConsoleNode)
            return ((IInventoryFilterConsoleNode)node).getXmlInventoryTopNode();
        
        return null;
    }
    
    
    /**
      * @brief   Gets the content of the XML file.
     */
    public String getXmlFileContent()
    {
        // Content comes from the parent, or is null under any other parent type.
        ConsoleNode node = GetParentNode();
        if(node instanceof IInventoryFilterConsoleNode)
            return ((IInventoryFilterConsoleNode)node).getXmlFileContent();
        
        return null;
    }

    /**
     * @brief   Save the content of the XML file through the parent node.
    */
    public void saveXmlFileContent()
    {
        // Saving is done by the parent; under any other parent type the EVENT_SAVE action has no
        // effect.
        ConsoleNode node = GetParentNode();
        
        if(node instanceof IInventoryFilterConsoleNode)
            ((IInventoryFilterConsoleNode)node).saveXmlFileContent();
            
    }

     public  String GetOnlineHelpID()
    {
        return "inventory/con_inv_invfilters_sw_filter_defs";
    }

     public  String GetOnlineHelpTabID()
    {
        return "_InventoryFilters_SW_";
    }
    
    public  String GetEntryName()
    {
        // The entry name is the text of the parent tree node, not this rule's label.
        return GetJTreeNode().getParent().toString();
    }

    /**
     * Name of the icon associated with the node.
     */
    public  String GetNodeIconId()
    {
        return "inventory/filters/configdef.gif";
    }
    public  String GetHeaderIconId()
    {
        return "inventory/filters/configdef_l.gif";
    }

     /**
     * @brief   Whether the node can be copied or not.
     * @return  True/false.
     */
    protected boolean CanCopyNode()
    {
        return false;
    }
    
    /**
     * @brief   Whether the node can be cut or not.
     * @return  True/false.
     */
    protected boolean CanCutNode()
    {
        return false;
    }
    
    /**
     * @brief   Whether the node can be pasted or not.
     * @return  True/false.
     */
    protected boolean CanPasteInNode()
    {
        return false;
    }
    
    /**
     * @brief   Whether the node can be edited or not.
     * @return  True/false.
     */
    protected boolean CanEditNode()
    {
        // Node editing uses the same capability as the panes, but is checked through GetConsole()
        // rather than the stored services.
        return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE);
    }
    
    /**
     * @brief   Whether the node can be destroyed or not.
     * @return  True/false.
     */
    protected boolean CanDestroyNode()
    {
        return true;
    }

     /**
     * @brief   Access the popup menu.
     * @param   the id of the layer to get
     * @return  an Actionitems vector
     */
    public  Vector GetActionLayer(int layer)
    {
        // The superclass may return null; it is replaced by an empty vector so the save item can
        // always be added.
        Vector rt = super.GetActionLayer(layer);
        
        if(rt == null)
            rt = new Vector();

        // The save item is added only for the tree and table misc zones; other layers return the
        // base items unchanged.
        if(layer == DynamicActions.ZONE_JTREE_MISC ||
            layer == DynamicActions.ZONE_TABLE_MISC)
        {
           // Passing this as the listener routes the item's EVENT_SAVE command back to
           // actionPerformed.
           rt.add(new ActionItem("_ACTION_SAVE_INVENTORYFILTER_", "_TOOLTIP_SAVE_INVENTORYFILTER_",
                                    "inventory/filters/upload.gif", EVENT_SAVE, this, 1)
           {
               public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
               {
                   // The enabled state is recomputed on each selection change from the capability
                   // alone; the selection arguments are not used.
                   if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
                   {
                       setEnabled(true);
                       
                   }
                   else
                   {
                    setEnabled(false);
                   }
               }
           });
        }
        
       return rt;
    }
    

    /**
     * @brief   Processes action events on this node.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Search for event in JTree.
        if ("event_properties_in_jtree".equals(e.getActionCommand()))
        {
            // A properties request from the tree goes to whichever pane is showing, which opens
            // that pane's own popup.
            GetSelectedPane().PropertiesInvoked();
        }
        else if (e.getActionCommand().equals("event_destroy_in_jtree"))
        {
            // Deletion is handed to the parent through delete(), which casts the parent to
            // SwTranslateRulesCN.
            delete();
        }
        else if (e.getActionCommand().equals(EVENT_SAVE))
        {
            // Saving goes through the parent's saveXmlFileContent via the delegate method.
            saveXmlFileContent();
        }
        else
        {
            // Any other command falls through to ConsoleNode's handling.
            super.actionPerformed(e);
        }
    }
    
    /**
     * @brief   Asks the parent node to delete this translate rule.
     */
    private void delete()
    {
        ((SwTranslateRulesCN)this.GetParentNode()).confirmDeleteTranslateRule(translateRule);
    }

    
    /**
     * @return the rule
     */
    public TranslateRuleSwObj getTranslateRule()
    {
        // Returns the stored rule itself; the panes and popups all read and pass this one object.
        return translateRule;
    }


    /**
     * @param rule the rule to set
     */
    public void setTranslateRule(TranslateRuleSwObj rule)
    {
        // Replaces the rule but does not reload the panes; a pane shows the new rule only on its
        // next Reload.
        this.translateRule = rule;
    }

    /**
     * One table pane per tab; the anonymous subclasses refer to these fields to reload themselves
     * after a popup validates.
     */
    private ConsolePaneDataTable tableLabelAction = null; 
    private ConsolePaneDataTable tableMatchTag = null;
    private ConsolePaneDataTable tableModifyTag = null;
    /**
     * The rule shown by all three panes, set in the constructor or through setTranslateRule.
     */
    private TranslateRuleSwObj  translateRule = null;
}
