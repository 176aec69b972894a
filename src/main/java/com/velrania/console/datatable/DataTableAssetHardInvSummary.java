/*
 * Shows a device's hardware summary with one row per inventory attribute and one column per
 * instance, under a heading that gives the last update date. Reload asks the agent for the
 * summary, stores the instances and the per-attribute name, unit, type, translation flag and
 * object type vectors, then rebuilds the table through DisplayByInstance. DisplayByInstance stores
 * a group counter for each row in a hidden column. The counter rises each time the object type
 * changes. Two highlighters read it to alternate background colours between groups of attributes
 * of the same object type, not between single rows.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;

public class DataTableAssetHardInvSummary extends DataTableDeviceInventory
{
        
    /**
     * Field initializers run after the superclass constructor returns and before this body, so the
     * highlighters exist when they are installed here.
     */
    public DataTableAssetHardInvSummary( String p_strName, Integer p_iDeviceId, Integer p_iDatabaseId, String p_strFamily, Integer p_iPermissions, String p_strPermissions, ConsoleNodeServices p_consoleservices, boolean p_fWithHeader ) 
    {
        super(p_strName, p_iDeviceId, p_iDatabaseId, p_strFamily, p_iPermissions, p_strPermissions, p_consoleservices, p_fWithHeader);
        GetSpreadsheetWidget().setHighlighters( new Highlighter[] {capaOddHighlighter, capaEvenHighlighter, 
                                                                   rolloverHighlighter } );
        AddHeader();
    }
    
    /**
     * Turns off the pagination and sorting flags so the whole summary is shown as a single
     * unsorted grid.
     */
    protected void InitMemberData()
    {
        fPagination = false;
        fSortingNeeded = false;
    }

    private void AddHeader()
    {
        JPanel pnlHeader = new JPanel( new GridBagLayout() );
        
        JLabel labelHeader = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_LASTUPDATEDATE)); 
        labelLastUpdate = new JLabel();
        // Gives the date label a component name so that it can be found by name.
        labelLastUpdate.setName( LastUpdateDateComponentName );
        
        /* Layout */
        GridBagConstraints gbConstraints = new GridBagConstraints();
        gbConstraints.weightx = 1.0;
        gbConstraints.weighty = 1.0;
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 0;
        gbConstraints.anchor = GridBagConstraints.EAST;
        gbConstraints.insets = new Insets(0,10,10,0);
        pnlHeader.add(labelHeader, gbConstraints);
        gbConstraints.gridx = 1;
        gbConstraints.anchor = GridBagConstraints.WEST;
        pnlHeader.add(labelLastUpdate, gbConstraints);
        SetHeadingPanel(pnlHeader);
    }

    public void Reload()
    {
        String strLastUpdate = ""; //$NON-NLS-1$
        
        AgentXmlProxy AP = GetConsole().GetAgentProxy();
        Hashtable hash = new Hashtable();
        // The request names the device id and its family as object id and object class.
        hash.put(Handler.DB_PARAM_OBJECTID, iDeviceId);
        hash.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
        
        if (AP.PerformAction(Handler.DB_ACTNAME_GETASSETHARDWARESUMMARY, hash))
        {
            vecData = AP.GetFieldAsVector(Handler.DB_PARAM_OBJECT);
            vecAttributes = AP.GetFieldAsVector(Handler.DB_PARAM_ATTRNAME);
            vecAttrUnits = AP.GetFieldAsVector(Handler.DB_PARAM_ATTRUNIT);
            vecAttrType = AP.GetFieldAsVector(Handler.DB_PARAM_ATTRTYPE);
            vecTranslation = AP.GetFieldAsVector(Handler.DB_PARAM_ATTRNEEDTRANSLATION);
            vecObjectType = AP.GetFieldAsVector(Handler.DB_PARAM_OBJECTTYPE);
            
            // Shows the formatted summary date as the last update, and adds an audit-in-progress
            // note with the audit time when the date is non-empty and is not later than the audit
            // time in string order.
            String strDate = (String)AP.GetHashTable().get(Handler.DB_PARAM_DATE);
            strLastUpdate = DateTools.FormatAs(strDate, GetConsole()); 
            
            String strAuditTime = (String)AP.GetHashTable().get(Handler.DB_PARAM_LASTAUDITTIME);
            if( null !=  strDate && null != strAuditTime && !strDate.isEmpty() && strDate.compareTo( strAuditTime ) <= 0)
                strLastUpdate += " - " + WidgetLocale.Lookup("_AUDITINPROGRESS_") + " " + DateTools.FormatAs(strAuditTime, GetConsole());
        }

        if (vecData != null)
        {
            // The InventoryEmptyFields preference decides whether attributes with no value in any
            // instance are still shown; GetPreference must return non-null because equals is
            // called on its result.
            DisplayByInstance(GetConsole().GetPreference("InventoryEmptyFields").equals( "true" ));
        }
        else
            RemoveAllRows();

        // Column preferences are applied while the table is hidden, because the columns may have
        // just been rebuilt.
        SetVisible(false);
        ApplyUserPrefsToCols();
        SetVisible(true);

        PopulationChanged();
        hash = null;
        // The label is updated last; it becomes empty when the agent action fails.
        labelLastUpdate.setText(strLastUpdate);
    }

    /* display the hardware inventory by instance (one column per instance of this widget)
     */
    private void DisplayByInstance(boolean p_fDisplayEmptyField)
    {
        // Rows and columns are both rebuilt on every call, since the number of instance columns
        // can change between reloads.
        RemoveAllRows();
        RemoveAllColumns();

        SetVisible(false);

        // The first column holds attribute names; each following column is one instance, in the
        // order in which the agent returned them.
        AddColumn(WidgetLocale.Lookup("_COLNAME_INVENTORY_ATTRIBUTES_"));
        for (int iData=0; iData < vecData.size(); iData++)
        {
            String strInstanceName = (String)((Hashtable) vecData.elementAt(iData)).get(Handler.DB_PARAM_NAME);
            AddColumn(strInstanceName);
        }

        // The hidden column is added after the instance columns so that it matches the counter
        // appended last to each row.
        colHighLightColumn = AddHiddenColumn(""); //$NON-NLS-1$
        
        SetVisible(true);
        
        String strAttr;
        String strType;
        String strUnit;
        
        Vector vecRow, vecRows = new Vector();
        String strPreviousObjectType = ""; //$NON-NLS-1$
        int iColumnHighLight = 0;
        
        Boolean fTranslate;
        
        for (int iAttributes = 0; iAttributes < vecAttributes.size(); iAttributes++)
        {
            vecRow = new Vector();
            strType = (String)vecAttrType.elementAt(iAttributes);
            strAttr = (String)vecAttributes.elementAt(iAttributes);
            strUnit = (String)vecAttrUnits.elementAt(iAttributes);
            // The translation vector holds Integer 0 or 1 per attribute, at the same index as the
            // attribute name.
            fTranslate = ((Integer)vecTranslation.elementAt(iAttributes)).equals(1); //translation variable contain integer (which value is 0 or 1). classic convertion imply (fTranslate) true when this value is 1.
            String strCurObjectType = WidgetLocale.Lookup((String)vecObjectType.elementAt(iAttributes));
            // Attribute names that start with a digit, and empty names, are shown as they are
            // instead of being localized.
            if (strAttr.length() != 0 && !Character.isDigit(strAttr.charAt(0)))
                strAttr = WidgetLocale.Lookup(strAttr);
            vecRow.add(strAttr);
            boolean fHasOneValue = false;
            
            for (int iData=0; iData < vecData.size(); iData++)
            {
                Hashtable hashtable = (Hashtable) vecData.elementAt(iData);
                Vector vecValues = (Vector) hashtable.get(Handler.DB_PARAM_ATTRVALUE);
                // Each instance's value vector must be indexed in the same order as the attribute
                // vectors.
                String strValue = (String)vecValues.get(iAttributes);
                // A row is kept if any instance has a non-empty value, or if empty fields are to
                // be displayed.
                if ((strValue != null && !strValue.equals(""))||(p_fDisplayEmptyField)) //$NON-NLS-1$
                    fHasOneValue = true;

                if (strType.equals(Handler.ATTRTYPE_DATE))
                    strValue = DateTools.FormatAs(strValue, GetConsole());

                // The unit is added only after date formatting and only to non-empty values; when
                // translation is on, the whole value including the unit is looked up.
                if (!strUnit.equals( "" ) && strValue != null && strValue.length() != 0) //$NON-NLS-1$
                    strValue = strValue + " " + WidgetLocale.Lookup(strUnit); //$NON-NLS-1$

                if (fTranslate)
                    vecRow.add(WidgetLocale.Lookup(strValue));
                else
                    vecRow.add(strValue);

            }
            
            /* alternate the color on object type */
            if (!strPreviousObjectType.equals(strCurObjectType))
                if(fHasOneValue) iColumnHighLight++;

            vecRow.add(iColumnHighLight);
            // Dropped rows do not update the previous object type; for example, kept rows of types
            // A, A, B, C get counters 1, 1, 2, 3.
            if(fHasOneValue)
            {
                vecRows.add(vecRow);
                strPreviousObjectType = strCurObjectType;
            }
        }

        AddListRow(vecRows);
    }

    /**
     * Matches rows whose group counter is even.
     */
    HighlightPredicate predicateOdd = new HighlightPredicate() {
        public boolean isHighlighted( Component renderer, ComponentAdapter adapter )
        {
            return ((Integer) colHighLightColumn.GetAt(adapter.row)).intValue() % 2 == 0;
        }
    };
    
    /**
     * Paints the rows matched by the even-counter predicate with the RowColorOdd preference
     * colour, read again on each paint.
     */
    Highlighter capaOddHighlighter = new AbstractHighlighter(predicateOdd) {
        protected Component doHighlight( Component component, ComponentAdapter adapter )
        {            
            component.setBackground(new Color(consoleServices.GetPreferenceInteger("RowColorOdd")));
            return component;
        }
    };

    
    /**
     * The exact complement of predicateOdd, so every row gets exactly one of the two group
     * colours.
     */
    HighlightPredicate predicateEven = new HighlightPredicate() {
        public boolean isHighlighted( Component renderer, ComponentAdapter adapter )
        {
            return !(((Integer) colHighLightColumn.GetAt(adapter.row)).intValue() % 2 == 0);
        }
    };
    
    /**
     * Paints rows with an odd group counter using the RowColorEven preference colour.
     */
    Highlighter capaEvenHighlighter = new AbstractHighlighter(predicateEven) {
        protected Component doHighlight( Component component, ComponentAdapter adapter )
        {            
            component.setBackground(new Color(consoleServices.GetPreferenceInteger("RowColorEven")));
            return component;
        }
    };

    
    /**
     * Matches whatever rows the adapter reports as selected.
     */
    HighlightPredicate predicateSelected = new HighlightPredicate() {
        public boolean isHighlighted( Component renderer, ComponentAdapter adapter )
        {
            return adapter.isSelected();
        }
    };
    

    /**
     * Set by DisplayByInstance; the highlighters read it at paint time to find each row's group
     * counter.
     */
    private DataColumn colHighLightColumn;
    private Vector vecObjectType; // object type of each attribute
    /**
     * Component name given to the last update label.
     */
    private static String LastUpdateDateComponentName = "labelLastUpdate"; //$NON-NLS-1$
    /**
     * Created in AddHeader and filled with text at the end of each Reload.
     */
    private JLabel labelLastUpdate;

}
