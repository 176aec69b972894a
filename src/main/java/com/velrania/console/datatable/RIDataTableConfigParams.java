package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ScanConfigParamsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class shows the tab of a configuration with the selected parameters and the general description.
 */
public class RIDataTableConfigParams extends ConsolePaneDataTable
{
	public RIDataTableConfigParams(Integer iConfigId, String strParam, ConsoleNodeServices consoleServices, String strLabelLocaleId,
			boolean fAutoRefresh)
	{
		super(null, consoleServices, strLabelLocaleId, fAutoRefresh);
		this.iConfigId = iConfigId;
		this.strParam = strParam;
		// strParam must be non-null here. Only the exact value "Protocol" adds the accounts column
		// and its per-row text.
		if (this.strParam.equals("Protocol")){
			fProtocol = true;
		}

		// Create all the columns
		colEnumName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));	//0
		colValue = AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATED_")); //1
		colDescription =  AddColumn(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_")); //2
		if (fProtocol){
			colAccount = AddColumn(WidgetLocale.Lookup("_COLNAME_ACCOUNTS_")); //3
		}

		// Create hidden columns
		colEnumName = AddHiddenColumn("");
		colAssignId = AddHiddenColumn("");
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePaneDataTable#GetActionLayer(int)
	 */
	public Vector GetActionLayer(int iLayer)
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePaneDataTable#CanDestroySelection()
	 */
	public boolean CanDestroySelection()
	{
		return false;
	}

	public void Reload()
	{
		Hashtable hCallContext;

		AgentXmlProxy Proxy = GetConsole().GetAgentProxy();

		// Clear all entries
		RemoveAllRows();

		// Get all values of this parameter for the RI configuration
		hCallContext = new Hashtable();

		hCallContext.put(Handler.DB_PARAM_ATTRNAME, strParam);
		hCallContext.put(Handler.DB_PARAM_OBJECTID, iConfigId);

		if (Proxy.PerformAction(Handler.DB_ACTNAME_GETRICONFIGPARAMVALUES,
				hCallContext))
		{
			Vector vecRows = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			Vector vecList = new Vector();

			if (vecRows != null)
			{
				for (int i = 0; i < vecRows.size(); i++)
				{
					Hashtable hashRow = (Hashtable) vecRows.elementAt(i);

					String strName = (String) hashRow
							.get(Handler.DB_PARAM_ENUMVALUE);
					Integer iAssignId = (Integer) hashRow.get(Handler.DB_PARAM_ASSIGNID);
					Integer iActivated = (Integer) hashRow
							.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE);
					String strDescription = (String) hashRow.get(Handler.DB_PARAM_DESCRIPTION);
					// This is a single row, will contain elements
					// that match the columns of this table
					Vector vecNewLine = new Vector();
					// Fill columns from element data
					// Activated is located a column 1 in the display
					vecNewLine.add(WidgetLocale.Lookup(strName));

					// The "init" entry always shows the fixed "always" icon, whatever its
					// activation flag says.
					if(strName.equals("init")){
						vecNewLine.add(IconTable.LoadImageIcon("admin/security/always.gif"));
					}else{
						// Any value other than 1 shows the "no" icon. The field must be present
						// because it is unboxed.
						if (iActivated == 1) {
							vecNewLine.add(IconTable.LoadImageIcon("yes.png"));
						} else {
						vecNewLine.add(IconTable.LoadImageIcon("no.png"));
						}
					}
					vecNewLine.add(WidgetLocale.Lookup(strDescription));

					// This value fills the optional accounts column (index 3). Values must be
					// added in column order so the hidden name and assign ID stay in the last two
					// slots.
					if (fProtocol){
						Integer iAssignId_isAuth = (Integer) hashRow.get(Handler.DB_PARAM_ASSIGNMENTISAUTH);
						String strAssignId_adminLogin = (String) hashRow.get(Handler.DB_PARAM_ADMINLOGIN);
						StringBuffer strBuffer = new StringBuffer();
						// Unboxing needs the auth flag in every row when fProtocol is set. A value
						// of 0 means no credential count is shown for this row.
						if (iAssignId_isAuth == 0) {
							strBuffer.append(WidgetLocale.Lookup("_MISC_AUTHENTIFICATIION_NOT_REQUIRED_"));
						} else if ("SNMP".equals(strName)) {
							if (!"".equals(strAssignId_adminLogin)) {
							// The limit -1 keeps trailing empty strings, so length - 1 equals the
							// number of ';' in the login list. For example, "a;b;" gives 3 parts,
							// which shows as "2" with the plural label, and "a;" gives 2 parts,
							// which shows as "1" with the singular label.
							String[] strArrAdminLogin = strAssignId_adminLogin.split(";",
							    -1);

							strBuffer
							    .append(strArrAdminLogin.length - 1)
							    .append(" ");

							if (strArrAdminLogin.length > 2) {
								strBuffer.append(WidgetLocale
								    .Lookup("_MISC_SNMPCOMMUNITIES_"));
							} else {
								strBuffer.append(WidgetLocale
								    .Lookup("_MISC_SNMPCOMMUNITY_"));
							}
							}
						} else {
							if (!"".equals(strAssignId_adminLogin)) {
							String[] strArrAdminLogin = strAssignId_adminLogin.split(";",
							    -1);

							strBuffer
							    .append(strArrAdminLogin.length - 1)
							    .append(" ");

							if (strArrAdminLogin.length > 2) {
								strBuffer.append(WidgetLocale
								    .Lookup("_MISC_CREDENTIALS_"));
							} else {
								strBuffer.append(WidgetLocale
								    .Lookup("_MISC_CREDENTIAL_"));
							}
							}
						}
						vecNewLine.add(strBuffer.toString());
					}

					// Add a hidden column with the name
					vecNewLine.add(strName);
					// Add a hidden column with the association ID
					vecNewLine.add(iAssignId);
					vecList.add(vecNewLine);
				}
			}
			AddListRow(vecList);
		}
		// This runs even when the action fails. The rows were already removed above, so a failed
		// call leaves an empty table.
		super.Reload();
	}

	/*
	 * @see com.velrania.console.datatable.ConsolePaneDataTable#CanEditSelection()
	 */
	public boolean CanEditSelection() {
		// Editing needs write capability on RI scan configurations first. After that, at least one
		// row must be selected.
		if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),
				Handler.OBJECTTYPE_RISCANCONFIGURATION,
				Handler.CAPOPERATION_WRITE, false))
			return false;
		if (GetSelectedRows().size() >= 1)
			return true;
		return false;
	}

	/*
	 * @see com.velrania.console.datatable.ConsolePaneDataTable#GetRowObjectName(int)
	 */
	public String GetRowObjectName(int iRow) {
		// After the constructor, colEnumName refers to the hidden column, so this returns the raw
		// enum name, not the localized label.
		return (String) colEnumName.GetAt(iRow);
	}

	/*
	 * Open the parameter dialog
	 * @see com.velrania.console.datatable.ConsolePaneDataTable#PropertiesInvoked()
	 */
	public void PropertiesInvoked() {
		// The popup edits the whole parameter for this configuration, not only the selected rows.
		if (GetSelectedRows() == null)
			return;
		new ScanConfigParamsPopup(GetConsole(), iConfigId, strParam).setVisible(true);
	}

	/* Members and constants */
	// Set only when the parameter shown is "Protocol"
	private boolean fProtocol = false;

	// the config ID
	private Integer iConfigId;
	
	// Define the context in which the tab will show
	private String strParam;

	// Columns of this table
	public DataColumn colEnumName;
	private DataColumn colValue;
	public DataColumn colDescription;

	// Here are the credentials for the protocols only
	private DataColumn colAccount;

	// AssignId hidden column
	private DataColumn colAssignId;
}
