package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableOpeRuleDependencies;
import com.velrania.console.datatable.DataTableOpeRulePackages;
import com.velrania.console.datatable.DataTableOpeRuleSteps;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * implements the visualization of one operation rule
 * 
 */
public class OneOpeRuleCN extends ConsoleNode implements ActionListener {

	/**
	 * The parameters table.
	 */
	private ConsolePaneDataTable tableParams;

	/**
	 * The steps table.
	 */
	private DataTableOpeRuleSteps tableSteps;

	/**
	 * The packages table.
	 */
	private DataTableOpeRulePackages tablePackages;

	/**
	 * The dependencies table.
	 */
	private DataTableOpeRuleDependencies tableDependencies;

	/**
	 * The permissions table.
	 */
	private ConsolePaneDataTable tableSecurity;

	// members for the parameters grid

	/**
	 * Selection list with possible operators.
	 *  
	 */
	private JComboBox comboOperator;

	/**
	 * Associated list with comparison operators.
	 *  
	 */
	private Vector vecOperators;

	/**
	 * The row currently changed in the parameters table.
	 *  
	 */
	private int iCurrentRow;

	/**
	 * Class Constructor.
	 */
	public OneOpeRuleCN(final String strRuleName,
			final ConsoleNodeServices consoleNodeServices) {
		super(strRuleName, consoleNodeServices, false);
	}

	/**
	 * Returns the ID of the context sensitive help page for this object.
	 */
	public String GetOnlineHelpID() {
		return "ors/or_firstoperationrule";
	}

	/**
	 * Builds the panes and child nodes of this console node.
	 */
	public void FinishInitialisation() {
		// Here the superclass step runs first, before any pane is added.
		super.FinishInitialisation();

		tableParams = new DataTableCollection(GetObjectId(),
				Handler.OBJECTTYPE_OPERULE, GetConsole(),
				"PersistencyAttributCN", true) {
			/**
			 * Reads all data from the database and refreshes the table.
			 */
			public void Reload() {
				AgentXmlProxy clientAgent = GetConsole().GetAgentProxy();
				// The FP integration system variable is read once per reload. Only its string
				// being non-empty matters below.
				SystemVariable objSysVar = SystemVariable.GetSysVar(
						Handler.DB_SYSVAR_GROUP_SECURITY,
						Handler.DB_SYSVAR_FPINTEGRATION);

				// Rows are cleared before the agent call, so a failed action leaves the table
				// empty.
				RemoveAllRows();

				// get all attributes which can be modified in the grid
				Vector vecAttr = GetAttributes();

				// get the current values
				Hashtable parameters = new Hashtable();
				parameters.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULE);
				parameters.put(Handler.DB_PARAM_OBJECTID, OneOpeRuleCN.this.GetObjectId());
				if (clientAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,
						parameters))
				{
					Vector vecValues = clientAgent
							.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vecValues != null) {
						// The table is hidden while rows are built and shown again afterwards.
						// When no values come back, its visibility is not changed.
						SetVisible(false);
						// Only the first element of the returned values is used.
						values = (Hashtable) vecValues.elementAt(0);
						Vector vecRows = new Vector();
						for (int iAttr = 0; iAttr < vecAttr.size(); iAttr++) {
							vecOneAttr = (Vector) vecAttr
									.elementAt(iAttr);
							// Each attribute entry holds the name at index 0, the key at index 1
							// and a flag at index 2; entries whose flag is 0 are not shown.
							if (((Integer) vecOneAttr.elementAt(2)).intValue() != 0) {
								String strAttrName = (String) vecOneAttr
										.elementAt(0);
								// the FP deployment attribute is only shown
								// when FP integration is configured
								if ((!strAttrName
										.equals(Handler.DB_ATTRNAME_FPDEPLOYMENT))
										|| (objSysVar.toString().length() != 0)) {
									String strAttrKey = (String) vecOneAttr
											.elementAt(1);
									String strAttrValue = GetAttrValue(
											strAttrKey, strAttrName, null, null);
									Vector vecRow = new Vector();
									vecRow.add(WidgetLocale.Lookup(strAttrName));
									vecRow.add(strAttrValue);
									// add the attribute key as the third
									// column
									vecRow.add(strAttrKey);
									// Each row has three entries: the localized name, the current
									// value and the attribute key.
									vecRows.add(vecRow);
								}
							}
						}
						AddListRow(vecRows);
						SetVisible(true);
					}
				} else {
					System.out.println("*** FAILED !! ************************");
				}
				// User column preferences are applied on every reload, including a failed one.
				ApplyUserPrefsToCols();
				Object o = null;

			} // end Reload
		};
		// Tabs appear in the order added: General, Steps, Packages, Dependencies. The last three
		// share the persistency key "PersistencyOpeRuleCN".
		AddPane(tableParams, "_TABNAME_GENERAL_");

		// Steps grid
		tableSteps = new DataTableOpeRuleSteps(null, GetConsole(),
				"PersistencyOpeRuleCN", GetObjectId(), true);
		AddPane(tableSteps, "_TABNAME_STEPS_");

		// Packages grid
		tablePackages = new DataTableOpeRulePackages(null, GetConsole(),
				"PersistencyOpeRuleCN", GetObjectId(), true);
		AddPane(tablePackages, "_TABNAME_PACKAGES_");

		// Dependencies grid
		tableDependencies = new DataTableOpeRuleDependencies(null, GetConsole(),
				"PersistencyOpeRuleCN", GetObjectId(), GetObjectType(), true);
		AddPane(tableDependencies, "_TABNAME_DEPENDENCES_");

		// A child node lists the objects assigned to this rule, under the rule's display name.
		AddChildNode(new AssignedObjectsCN(GetConsole(),
				Handler.OBJECTTYPE_OPERULE, GetObjectId(), this
						.toString(), ""));

		AddSecurityRightsPanel(this.GetObjectId(), this.GetObjectType(),
				GetConsole(), "");
	}

	/**
	 * Forwards all action events to the superclass.
	 */
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
	}

	/**
	 * Returns the object type of an operation rule.
	 */
	public String GetObjectType() {
		return Handler.OBJECTTYPE_OPERULE;
	}
}
