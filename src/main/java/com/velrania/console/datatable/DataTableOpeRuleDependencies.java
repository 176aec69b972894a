/*
 * Shows the ordered dependencies of one operation rule on other rules and lets the user add,
 * remove and reorder them. Reload asks the agent for the objects related through the dependency
 * relation and fills a sequence column, a rule name column and a hidden id column; that hidden id
 * is what removal and reordering send back to the agent. Toolbar actions from GetActionLayer carry
 * command strings that actionPerformed routes to the four edit methods. Each edit checks write
 * access, then asks the selected console node to propagate the modification: a negative result
 * aborts the edit, and a result of 0 also stores a preference and sends all admin preferences.
 * Successful edits end in a Reload so the rows follow the agent's order.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.SelectDependentRulesPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataTableOpeRuleDependencies extends ConsolePaneDataTable implements ActionListener
{
    /**
     * Hidden column of dependency ids, the row key for every edit.
     */
    public DataColumn dependencesIDColumn;
    public DataColumn dependencesSequencesColumn;
    public DataColumn dependencesRuleName;
    private Integer iObjectId; // Object Id de l'opération (sert à récupérer ses dépendances)
    /**
     * Object type sent with each Reload and passed to the add popup.
     */
    private String strObjectType;
    private ConsoleNodeServices console;

    // Définition des boutons
    public static final String EVENT_ADD_DEPENDENCE             = "event_add_dependence";
    /**
     * Command strings shared by the action items and actionPerformed; each item's command must
     * equal one of these to reach its edit method.
     */
    public static final String EVENT_DELETE_DEPENDENCE          = "event_del_dependence";
    public static final String EVENT_UP_DEPENDENCE              = "event_up_dependence";
    public static final String EVENT_DOWN_DEPENDENCE            = "event_down_dependence";


    public DataTableOpeRuleDependencies( DefaultMutableTreeNode zeNode,
                                   ConsoleNodeServices pConsoleService,
                                   String zeComputerName,
                                   Integer pZeObjectId,
                                   String pStringType,
                                   boolean pbFilters ) {

        super(zeNode, pConsoleService, zeComputerName , pbFilters);
        console = pConsoleService;
        iObjectId = pZeObjectId;
        strObjectType = pStringType;
        // Column order must match the row vectors Reload builds: sequence, rule name, then hidden
        // id.
        dependencesSequencesColumn = AddColumn( WidgetLocale.Lookup( "_COLNAME_SEQUENCE_" ));
        dependencesRuleName        = AddColumn( WidgetLocale.Lookup( "_COLNAME_OPRULES_" ));
        this.dependencesIDColumn   = AddHiddenColumn( "");
    }

    public String GetOnlineHelpID()
    {
        return "ors/or_dependencies";
    }

    /**
     * DEF: recharge les données de cette table quand ce n'est pas une
     *      liste de type RefreshList.
     */
    public void Reload (  ){
        AgentXmlProxy pAgent    = console.GetAgentProxy();
        Hashtable     pInParams = null;

        // Rows are cleared first so a failed call leaves an empty table rather than stale rows.
        RemoveAllRows();
        pInParams = new Hashtable();
        pInParams.put( Handler.DB_PARAM_OBJECTTYPE, strObjectType );
        pInParams.put( Handler.DB_PARAM_OBJECTID, iObjectId );
        // The relation name limits the related objects to dependency links of this rule.
        pInParams.put( Handler.DB_PARAM_RELNAME   , Handler.DB_RELATION_OPRULEDEPENDENCES);

        if(pAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, pInParams)){
            Vector vParams = pAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vParams != null){
                Vector vData = new Vector();
                for (int i=0; i<vParams.size(); i++){
                    Hashtable hInfo        = (Hashtable)vParams.elementAt(i);
                    Integer pObjectId      = (Integer)hInfo.get(Handler.DB_PARAM_OBJECTID);
                    // The dependency number is shown as the sequence; rows keep the order the
                    // agent returns, with no sorting here.
                    Integer pReversePosDep = (Integer)hInfo.get(Handler.DB_PARAM_OPDEPNUMBER);
                    String  pRuleName      = (String)hInfo.get(Handler.DB_PARAM_OPRULENAME);

                    Vector vCurrent = new Vector();
                    vCurrent.add(pReversePosDep); // COLUMN Sequence
                    vCurrent.add(pRuleName);      // COLUMN Opérations
                    vCurrent.add(pObjectId);      // HIDDEN COLUMN ObjectId de l'opération
                    vData.add(vCurrent);
                }
                AddListRow(vData);
            }
        }
        else System.out.println("*** FAILED !! ************************");
        // The parent reload runs even when the agent call fails.
        super.Reload();
        pAgent      = null;
        pInParams   = null;
    }

    public Vector GetActionLayer( int iLayer ){
        Vector vectorActions = new Vector();
        // Only the miscellaneous table zone gets actions; any other layer gets an empty vector.
        if (iLayer == DynamicActions.ZONE_TABLE_MISC){
            // The delete action is also bound to the Delete key.
            vectorActions.add( new ActionItem("_ACTION_DELETE_DEPENDENCE_" , "_TOOLTIP_DELETE_DEPENDENCE_", "or/dependence_minus.gif", EVENT_DELETE_DEPENDENCE, this, 2, KeyEvent.VK_DELETE, 0));
            vectorActions.add( new ActionItem("_ACTION_ADD_DEPENDENCE_" , "_TOOLTIP_ADD_DEPENDENCE_", "or/dependence_plus.gif", EVENT_ADD_DEPENDENCE, this, 1));

            vectorActions.add( new ActionItem("_ACTION_UP_DEPENDENCE_", "_TOOLTIP_UP_DEPENDENCE_", "menus/up.gif", EVENT_UP_DEPENDENCE, this, 0)
             {
                public void SetEnabledAccordingToSelection( ListSelectionModel selModel , int iSelectedIndex, int cItemSelected )
                {
                    // Up is enabled only for one selected row that is not the first, matching the
                    // guard in MoveUpDependence; selecting row 0 disables it.
                    setEnabled ( cItemSelected == 1 && iSelectedIndex > 0 );
                }
            }); // Haut
            vectorActions.add( new ActionItem("_ACTION_DOWN_DEPENDENCE_", "_TOOLTIP_DOWN_DEPENDENCE_", "menus/down.gif", EVENT_DOWN_DEPENDENCE, this, 0)
            {
                public void SetEnabledAccordingToSelection( ListSelectionModel selModel , int iSelectedIndex, int cItemSelected )
                {
                    // Down is enabled only for one selected row before the last; with 3 rows,
                    // selecting row 2 disables it.
                    setEnabled ( cItemSelected == 1 && iSelectedIndex < DataTableOpeRuleDependencies.this.GetRowCount() - 1 );
                }
            }); // Bas
        }
        return vectorActions;
    }

    /** DEF: retrouve la colonne correspondant à la clé unique des enregistrements. */
    public DataColumn GetIDColumn()
    {
        return dependencesIDColumn;
    }

    /** DEF: rapporte le type de l'objet sur une ligne de la table. */
    public String GetRowObjectType( int iAtRow )
    {
        // Every row reports the operation rule type, whatever the row index.
        return Handler.OBJECTTYPE_OPERULE;
    }

    /** DEF: retourne la chaîne nécessaire à la confirmation d'un patch. */
    public String GetPatchedConfirmationString( String zeObjectName )
    {
        // Returns the type constant, not the given object name.
        return Handler.OBJECTTYPE_OPERULE;
    }

    /** DEF: retrouve le nom de l'objet sur une ligne de la table. */
    public String GetRowObjectName( int iAtRow )
    {
        // The name comes from the visible rule name column, not from the agent.
        return (String)dependencesRuleName.GetAt( iAtRow );
    }


    public Integer GetOpRuleId()
    {
        return iObjectId;
    }

    /**
     * Changes the rule targeted by later reloads and edits; it does not reload the table itself.
     */
    public void SetOpRuleId( Integer pZeObjectId )
    {
        iObjectId = pZeObjectId;
    }

    /**
     * Sends the ids of the two rows, current first and destination second, to the agent's
     * reverse-order action for this rule. The result is fetched and discarded, and the table
     * reloads whether or not the action succeeded, so the rows always show the agent's state.
     */
    private void UpdateDepNumber(int iCurRow, int iDestRow){
        AgentXmlProxy pAgent = GetConsole().GetAgentProxy();
        Hashtable     pInParams = new Hashtable();

        pInParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
        Vector vList = new Vector();
        vList.add((Integer)GetIDColumn().GetAt(iCurRow));
        vList.add((Integer)GetIDColumn().GetAt(iDestRow));
        pInParams.put(Handler.DB_PARAM_OPDEPENDENCEID, vList);

        if (pAgent.PerformAction(Handler.DB_ACTNAME_OPRULE_OPDEPREVERSEORDER, pInParams))
            pAgent.GetLatestResult();

        Reload();
        pAgent = null;
    }

    /**
     * Supprime les dépendances sélectionnées *
     */
    public void RemoveDependence(  ) {
        // *** Vérification des droits d'accès
        if (ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_OPERULE, GetConsole(), Handler.CAPOPERATION_WRITE)){
            // *** On prévient ses parents
            int  iNotify = consoleServices.GetSelectedConsoleNode().PerformPropagateModification(iObjectId,true);
            // Removal asks for propagation with true, while adding and moving pass false; a
            // negative result stops before any relation is touched.
            if (iNotify < 0) return;

            Vector vSelectedRows = GetSelectedRows();
            // Rows are read from the last selected to the first; the table does not change until
            // the Reload at the end, so every index still points at its original row.
            for (int i= vSelectedRows.size()-1; i>=0; i--){
                int iCurNumRow = ((Integer)vSelectedRows.elementAt(i)).intValue();
                // Destroys the dependency link between the row's rule id and this rule; a non-zero
                // code is printed and the loop goes on with the remaining rows.
                int iErrorCode = ObjectTools.DestroyRelation((Integer)GetIDColumn().GetAt(iCurNumRow),
                                                         Handler.OBJECTTYPE_OPERULE,
                                                         Handler.OBJECTTYPE_OPERULE,
                                                         iObjectId,
                                                         Handler.DB_RELATION_OPRULEDEPENDENCES,
                                                         GetConsole());
                if (iErrorCode != 0) System.out.println("*** ErrorCode "+iErrorCode);
            }
            // Only a notify result of exactly 0 stores the preference value "1" and pushes all
            // admin preferences; positive results skip this.
            if (iNotify == 0){
                GetConsole().SetPreference("OpRulePropagateModification", "1");
                GetConsole().SendAllAdminPrefToDb();
            }
            Reload();
        }
        else OptionPane.ShowMessageDialog(  GetConsole(),
                               WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                               WidgetLocale.Lookup( "_ERRORCODE_12_" ),
                               OptionPane.ERROR_MESSAGE );


    }

    /**
     * Ajoute des nouvelles dépendances sélectionnées *
     */
    public void AddDependence(  ) {
        // *** Vérification des droits d'accès
        if (ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_OPERULE, GetConsole(), Handler.CAPOPERATION_WRITE)){

            // The popup overrides OkClicked so propagation is asked only when the user confirms; a
            // negative result returns before super.OkClicked, so nothing is added.
            final SelectDependentRulesPopup zeRulesPopup = new SelectDependentRulesPopup(GetConsole(), iObjectId, strObjectType)
            {
                public void OkClicked()
                {
                    // *** On prévient ses parents
                    int  iNotify = DataTableOpeRuleDependencies.this.consoleServices.GetSelectedConsoleNode()
                                       .PerformPropagateModification(DataTableOpeRuleDependencies.this.iObjectId,false);
                    if (iNotify < 0) return;

                    super.OkClicked();
                    if (iNotify == 0){
                        GetConsole().SetPreference("OpRulePropagateModification", "1");
                        GetConsole().SendAllAdminPrefToDb();
                    }
                }
            };
            zeRulesPopup.setVisible( true );

            // Reload runs right after setVisible returns, whether the popup was confirmed or
            // cancelled.
            Reload();
            return;
        }
        else OptionPane.ShowMessageDialog(  GetConsole(),
                               WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                               WidgetLocale.Lookup( "_ERRORCODE_12_" ),
                               OptionPane.ERROR_MESSAGE );
    }

    /** DEF: déplace la dépendance select d'un cran vers le haut */
    public void MoveUpDependence(  ) {
        // *** Vérification des droits d'accès
        if (ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_OPERULE, GetConsole(), Handler.CAPOPERATION_WRITE))
         {
            // *** On prévient ses parents
            int  iNotify = consoleServices.GetSelectedConsoleNode().PerformPropagateModification(iObjectId,false);
            if (iNotify < 0) return;

            // *** Déplacement vers le haut
            Vector vSelectedRows = GetSelectedRows();
            // With zero or several rows selected nothing moves, yet propagation and the preference
            // update still happen.
            if (vSelectedRows.size() == 1){
                int iCurNumRow = ((Integer)vSelectedRows.elementAt(0)).intValue();
                if (iCurNumRow != 0){
                    // With row 2 selected, rows 2 and 1 are sent; after the reload the selection
                    // is set to row 1.
                    UpdateDepNumber(iCurNumRow,iCurNumRow-1);
                    SetRowSelectionInterval(iCurNumRow-1,iCurNumRow-1);
                }
            }
            if (iNotify == 0){
                GetConsole().SetPreference("OpRulePropagateModification", "1");
                GetConsole().SendAllAdminPrefToDb();
            }
        }else OptionPane.ShowMessageDialog(  GetConsole(),
                               WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                               WidgetLocale.Lookup( "_ERRORCODE_12_" ),
                               OptionPane.ERROR_MESSAGE );

    }

    /** DEF: déplace la dépendance select d'un cran vers le bas */
    public void MoveDownDependence(  ) {
        // *** Vérification des droits d'accès
        if (ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_OPERULE, GetConsole(), Handler.CAPOPERATION_WRITE))
         {
            // *** On prévient ses parents
            int  iNotify = consoleServices.GetSelectedConsoleNode().PerformPropagateModification(iObjectId,false);
            if (iNotify < 0) return;

            // *** Déplacement du haut vers le bas
            Vector vSelectedRows = GetSelectedRows();
            if (vSelectedRows.size() == 1){
                int iCurNumRow = ((Integer)vSelectedRows.elementAt(0)).intValue();
                // The last row cannot move down; with 4 rows, selecting row 3 leaves the order
                // unchanged.
                if (iCurNumRow != GetRowCount() - 1){
                    UpdateDepNumber(iCurNumRow,iCurNumRow+1);
                    SetRowSelectionInterval(iCurNumRow+1,iCurNumRow+1);
                }
            }
            if (iNotify == 0){
                GetConsole().SetPreference("OpRulePropagateModification", "1");
                GetConsole().SendAllAdminPrefToDb();
            }
        }else OptionPane.ShowMessageDialog(  GetConsole(),
                               WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                               WidgetLocale.Lookup( "_ERRORCODE_12_" ),
                               OptionPane.ERROR_MESSAGE );

    }

    public void actionPerformed( ActionEvent zeEvent ) {
        if (zeEvent.getActionCommand().equals(EVENT_ADD_DEPENDENCE)){
            AddDependence();
        }
        else if (zeEvent.getActionCommand().equals(EVENT_DELETE_DEPENDENCE)){
            RemoveDependence();
        }
        else if (zeEvent.getActionCommand().equals(EVENT_UP_DEPENDENCE)){
            MoveUpDependence();
        }
        else if (zeEvent.getActionCommand().equals(EVENT_DOWN_DEPENDENCE)){
            MoveDownDependence();
        }
        else super.actionPerformed(zeEvent);
    }

}
