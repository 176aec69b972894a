/*
 * Builds the console node for one patch bulletin, with four tabbed panes: a General
 * attribute/value table, the bulletin's patches, a paged list of affected devices and the affected
 * products. Each pane is an anonymous table whose Reload sends one agent proxy action, keyed by
 * the patch manager id and bulletin id or by the bulletin name plus an optional product family id,
 * and fills its rows from the returned values vector. Every pane adds actions through
 * GetActionLayer and names this node as their listener, so actionPerformed dispatches them by
 * command string to popups and wizards. The General pane's Reload sets the bulletin name and link
 * path that the link action and the patch popup read later. The patches pane's hidden id and
 * language columns feed the fix, language details and add-to-patch-group commands.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.PatchManagementPremiumBulletinPropertiesPopup;
import com.velrania.console.popup.PatchManagementPremiumConfigPropertiesPopup;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.popup.PatchManagementPremiumLanguageDetailsPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SelectPatchGroupPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BrowserControl;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
 * Console tree node for one bulletin; it is also the ActionListener for every ActionItem its panes
 * create, because each item is built with this node as owner.
 */
public class OnePatchManagerPremiumBulletinCN extends ConsoleNode implements ActionListener {

	/**
	 * Constructor
	 */
	public OnePatchManagerPremiumBulletinCN(ConsoleNodeServices consoleNodeSvc, Integer iPatchManagerId, String strPatchManagerName, Integer iBulletinId, String strBulletinName, String strBulletinStatus, boolean blacklisted, Integer iProductFamilyId) {
		// The bulletin name becomes the node's display name in ConsoleNode.
		super(strBulletinName, consoleNodeSvc, false);

		/* Save the service input parameters */
		m_consoleNodeServices = consoleNodeSvc;
		// The patch manager id goes into the General and patches queries and to both
		// download-and-apply wizard calls; the name is passed only to the wizard.
		m_iPatchManagerId = iPatchManagerId;
		m_strPatchManagerName = strPatchManagerName;
		m_iBulletinId = iBulletinId;
		// The patches, devices and products queries send this name as the bulletin key, and its
		// "MS" prefix decides whether the link action is offered at all.
		m_strObjectName = strBulletinName;
		m_strBulletinStatus = strBulletinStatus;
		// A blacklisted bulletin gets no fix, fix-bulletin or add-to-patch-group actions in any
		// pane, and the flag is forwarded to the bulletin properties popup.
		m_fBlackListed = blacklisted;
		// Replaces the field's default of 0; a null or 0 value means no product family filter is
		// sent with the queries.
		m_iProductFamilyId = iProductFamilyId;
	}

	/**
	 * Retrieve node online help ID
	 */
	public String GetOnlineHelpID() {
		return "patch/con_bulletins";
	}



	/**
	 * Initialize console pane
	 */
	public void FinishInitialisation() {

		// The anonymous tables below pass this reference as ActionItem owner, since inside their
		// bodies "this" refers to the table itself.
		final OnePatchManagerPremiumBulletinCN owner=this;
		/*****************************************************************************/
		/* Add the bulletin paramaters tab to the console for this KB                */
		/*****************************************************************************/

		m_tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAGeneralPatchPremiumCN.tableGeneralList", true) {
			public Vector GetActionLayer(int layerIdx) {
				Vector v = new Vector();
				// The link action is offered only in the misc table and tree zones and only for
				// bulletin names starting with "MS"; its enabled state then depends on the path
				// built in Reload.
				if ( (layerIdx == DynamicActions.ZONE_TABLE_MISC || layerIdx == DynamicActions.ZONE_JTREE_MISC) && m_strObjectName.startsWith("MS"))
				{
					v.add(new ActionItem("_ACTION_MICROSOFT_LINK_", "_TOOLTIP_MICROSOFT_LINK_",
							"patchmanagement/ms_bulletinlink.gif", EVENT_MICROSOFT_LINK, owner,1){
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							// Stays disabled until the General pane's Reload has built a link
							// path; the field starts as the empty string, so before the first load
							// this check sees "" rather than null.
							if( m_strBulletinPathOrig.length() == 0){
								this.setEnabled(false);
								return;
							}
							this.setEnabled(true);
						}
					});
				}
				
				// Fix-bulletin needs a bulletin that is not blacklisted; the item is enabled only
				// with at least one selected row and the patch group manage capability.
				if(!m_fBlackListed && ( layerIdx == DynamicActions.ZONE_TABLE_MISC || layerIdx == DynamicActions.ZONE_JTREE_MISC) ){
					v.add(new ActionItem("_ACTION_FIXBULLETIN_", "_TOOLTIP_FIXBULLETIN_",
						"patchmanagement/fixbulletin.gif", EVENT_FIXBULLETIN_ENTRY, owner,2){
					//disable on read-only access to selection
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
						// Disabled first, so any path that fails either check leaves it off.
						this.setEnabled(false);
					
						Vector rows = GetSelectedRows();
							if(rows != null && rows.size() > 0){
								if ( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE) ){
									this.setEnabled(true);
								}
						}
						}
					});
			}
				return v;
			}

			// Rows are cleared before the license check, so an unlicensed console shows an empty
			// table plus an error dialog.
			public void Reload() {

				m_tableParams.RemoveAllRows();

				// check patchmanagement premium license
				if(CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true){

					AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();
					Hashtable hashParams = new Hashtable();
					// The General pane keys its query by patch manager id and bulletin id, while
					// the other panes key by bulletin name.
					hashParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID, m_iPatchManagerId );
					hashParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, m_iBulletinId );

					// When the action fails, the table stays empty and the link path keeps its
					// previous value.
					if( xmlProxy.PerformAction("V64DbPatchManagementPremiumGetBulletin", hashParams) != false ){

						Vector vValues = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if( vValues != null ){
							// Only the first returned record is read; rows are then added in a
							// fixed order: name, title, date posted, summary.
							Hashtable hash = (Hashtable) vValues.elementAt(0);
							Vector v;

							v = new Vector();
							v.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME));
							// Stores the name that AddPopupModificationPatches later passes to the
							// patch popup and that the link pattern is tested against; it stays
							// null until this Reload has succeeded once.
							m_strBulletinName=(String) hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
							v.add(hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME));
							m_tableParams.AddRow(v);

							v = new Vector();
							v.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE));
							v.add(hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE));
							m_tableParams.AddRow(v);

							v = new Vector();
							v.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DATEPOSTED));
							// The posted date is turned into a string and reformatted by DateTools
							// with the node services; the record must carry it, since toString is
							// called on it.
							v.add( DateTools.FormatAs( hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_DATEPOSTED).toString(), m_consoleNodeServices, false) );
							m_tableParams.AddRow(v);

							v = new Vector();
							v.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUMMARY));
							v.add(hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUMMARY));

							m_tableParams.AddRow(v);
							// build bulletin ms link from bulletin information
							if( Pattern.compile("MS[0-9][0-9]-[0-9][0-9][0-9]").matcher(m_strBulletinName).matches() ){
								m_strBulletinPathOrig = (String) hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATH);
								m_strBulletinPathOrig = m_strBulletinPathOrig + "/"+m_strBulletinName+".mspx";
							}
							else
							{
								m_strBulletinPathOrig ="";
							}


						}// if ( vValues!=null)
						vValues = null;

					}


				}else{
					// feature license disabled

					OptionPane.ShowMessageDialog(
							GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"),
							OptionPane.ERROR_MESSAGE
					);

				}

				// The base Reload runs in both branches, after the rows are in place.
				super.Reload();
			}


			public String GetOnlineHelpID() {
				return "patch/con_bulletin_general";
			}

			/* Default is to launch the patch bulletin properties for details */
			public void RowDoubleClicked( int row )
			{
				// check patchmanagement premium license
				if(CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true)
				{
					// Opens the properties popup for this node's bulletin whichever row was
					// double-clicked, since every row describes the same bulletin.
					PatchManagementPremiumBulletinPropertiesPopup p = new PatchManagementPremiumBulletinPropertiesPopup(GetConsole(),
							m_iBulletinId,
							null, null, null, m_fBlackListed);
					p.setVisible(true);
				}
			}

			// Editing is allowed only with the license and exactly one selected row; zero or
			// several selected rows return false.
			public boolean CanEditSelection()
			{
				// check patchmanagement premium license
				if(CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true &&
						GetSelectedRows().size()==1) {
					return true;
				}else {
					return false;
				}
			}
		};

		// Column order must match the two-element rows built in Reload: label, then value.
		m_tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		m_tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		AddPane(m_tableParams,"_TABNAME_GENERAL_");


		/*****************************************************************************/
		/* Add the patches table pane for this bulletin                              */
		/*****************************************************************************/



		m_tablePatchesList = new DataTableSorting(null, GetConsole(), "Persistency.DAPatchPremiumCN.tablePatchesList", true) {
			public String GetOnlineHelpID() {
				return "patch/con_bulletin_patches";
			}

			public Vector GetActionLayer(int layerIdx) {
				Vector v = new Vector();

				if ( (layerIdx == DynamicActions.ZONE_TABLE_MISC || layerIdx == DynamicActions.ZONE_JTREE_MISC) && m_strObjectName.startsWith("MS"))
				{
					v.add(new ActionItem("_ACTION_MICROSOFT_LINK_", "_TOOLTIP_MICROSOFT_LINK_",
							"patchmanagement/ms_bulletinlink.gif", EVENT_MICROSOFT_LINK, owner,1){
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if(m_strBulletinPathOrig.length()==0){
								this.setEnabled(false);
								return;
							}
							this.setEnabled(true);
						}
					});
				}

				// The per-patch fix action is offered only in the table zone, not the tree zone,
				// and only when the bulletin is not blacklisted.
				if(!m_fBlackListed && ( layerIdx == DynamicActions.ZONE_TABLE_MISC )){
					v.add(new ActionItem("_ACTION_FIX_", "_TOOLTIP_FIX_",
							"patchmanagement/fix.gif", EVENT_FIX_ENTRY, owner,2){
						//disable on read-only access to selection
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
							this.setEnabled(false);

							Vector rows = GetSelectedRows();
							if(rows != null && rows.size() > 0){

								if ( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE) ){
									this.setEnabled(true);
								}
							}
						}
					});
				}

				// Fix-bulletin, language details and add-to-patch-group are offered in both zones;
				// the first and last are skipped for blacklisted bulletins.
				if( layerIdx == DynamicActions.ZONE_TABLE_MISC || layerIdx == DynamicActions.ZONE_JTREE_MISC)
				{
					if(!m_fBlackListed){
						v.add(new ActionItem("_ACTION_FIXBULLETIN_", "_TOOLTIP_FIXBULLETIN_",
								"patchmanagement/fixbulletin.gif", EVENT_FIXBULLETIN_ENTRY, owner,2){
							//disable on read-only access to selection
							// specific code for fixupbulletin
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
								this.setEnabled(false);

								Vector rows = GetSelectedRows();
								if(rows != null && rows.size() > 0){

									if ( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE) ){
										this.setEnabled(true);
									}
							}
							}
						});}

					v.add(new ActionItem("_ACTION_LANGUAGEDETAILS_", "_TOOLTIP_LANGUAGEDETAILS_",
							"patchmanagement/check_links.gif", EVENT_LANGUAGEDETAILS_ENTRY, owner,0){
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
							// Language details needs exactly one selected row whose status is not
							// the looked-up NOTREQUESTED text; status cells hold looked-up text,
							// so the constant is looked up before the comparison.
							Vector rows = m_tablePatchesList.GetSelectedRows();
							if( rows.size() == 1 ){
								int row = ((Integer)rows.elementAt(0)).intValue();
								String status = (String) m_colStatus.GetAt(row);
								if (status.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_NOTREQUESTED))){
									this.setEnabled(false);
								}else{
									this.setEnabled(true);
									}
							}else this.setEnabled(false);
						}

					});
					if(!m_fBlackListed){
						v.add(new ActionItem("_ACTION_ADD_PATCHTOPATCHGROUP_", "_TOOLTIP_ADD_PATCHTOPATCHGROUP_",
									"patchmanagement/add_patch_group.gif", EVENT_ADD_PATCH, owner,2){
							//disable on read-only access to selection
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
								this.setEnabled(false);

								Vector rows = GetSelectedRows();
								if(rows != null && rows.size() > 0){

									if ( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE) ){
										this.setEnabled(true);
									}
							}
							}
						});}
				}

				return v;
			}

			public void Reload() {
				m_tablePatchesList.RemoveAllRows();

				// check patchmanagement premium license
				if(CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true){

					AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();

					Hashtable hashParams = new Hashtable();
					hashParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID, m_iPatchManagerId );

					// Patches are requested by bulletin name, not id, within the patch manager.
					hashParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME, m_strObjectName );
					// The family filter is added only for a non-null, non-zero id; otherwise the
					// key is left out of the request.
					if( m_iProductFamilyId != null && m_iProductFamilyId.intValue() != 0 ){
						hashParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, m_iProductFamilyId );
					}
					if( xmlProxy.PerformAction("V64DbPatchManagementPremiumGetBulletinPatchList", hashParams) != false ){
						Vector vValues = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if( vValues != null ){
							Hashtable hash;
							// All rows are collected first and then added with one AddListRow
							// call.
							Vector v = new Vector();
							for (int nbrowList = 0; nbrowList < vValues.size(); nbrowList++)
							{
								hash                  = (Hashtable) vValues.elementAt(nbrowList);

								Integer patchId 	  = (Integer)hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID);
								// Each field read with toString must be present in the record;
								// fileSize must also be non-null, because intValue is called on it
								// further down.
								String patchName      = hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME).toString();
								String patchVersion   = hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION).toString();
								String severityText   = hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY).toString();
								// Severity, status, details, text, CVE id, SQ number and URL pass
								// through WidgetLocale.Lookup, so the table holds the looked-up
								// text, not the raw values.
								severityText          = WidgetLocale.Lookup(severityText);
								String statusText	  = hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS).toString();
								statusText			  = WidgetLocale.Lookup (statusText);
								Integer fileSize      = (Integer)hash.get(Handler.DB_PARAM_FILESIZE);
								String details        = hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_DETAILS).toString();
								details				  = WidgetLocale.Lookup (details);
								// The comparison runs after the lookup: a details value whose
								// looked-up text is exactly "NoFailure" is shown as an empty cell.
								if (details.equals("NoFailure"))
								{
									details="";
								}
								String text      	  = hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT).toString();
								text				  = WidgetLocale.Lookup (text);
								String cveid		  = hash.get(Handler.DB_PARAM_CVEID).toString();
								cveid				  = WidgetLocale.Lookup (cveid);
								String sqnumber		  = hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER).toString();
								sqnumber			  = WidgetLocale.Lookup (sqnumber);
								// Superseded-by and device count are kept as returned; device
								// count is the value the fix and add-to-patch-group handlers later
								// test against zero.
								String superceded     = (String)hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY);
								Integer devicecount   = (Integer)hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT);
								String url      	  = hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_URL).toString();
								url					  = WidgetLocale.Lookup(url);
								Integer languageId    =(Integer) hash.get( Handler.DB_PARAM_SUPPORTEDLANGUAGES );

								// Element order must match the columns added after this table:
								// twelve visible values, then the patch id and language id for the
								// two hidden columns.
								Vector v2 = new Vector();
								v2.add(patchName);
								v2.add(patchVersion);
								v2.add(WidgetLocale.Lookup(severityText));
								v2.add(devicecount);
								v2.add(statusText);
								// A size of 0 shows the looked-up "Unknown" text; any other size
								// is formatted by SizeConverter.
								if (fileSize.intValue()==0)
									v2.add(WidgetLocale.Lookup("Unknown"));
								else v2.add(SizeConverter.Convert(fileSize.intValue()));
								v2.add(details);
								v2.add(cveid);
								v2.add(sqnumber);
								v2.add(superceded);
								v2.add(text);
								v2.add(url);
								v2.add( patchId );
								v2.add( languageId );
								v.add(v2);
							}
							m_tablePatchesList.AddListRow(v);
						} // if( vValues != null ){

					}

				}else{

					// feature license disabled
					OptionPane.ShowMessageDialog(
							GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"),
							OptionPane.ERROR_MESSAGE
					);
				}
				super.Reload();
			}

			/*
			 * Show the patch properties popup for the selected patch
			 */
			public void RowDoubleClicked( int row )
			{
				// check patchmanagement premium license
				if(CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true)
				{
					// Opens the patch configuration popup, which reads the first selected row, not
					// the row argument.
					AddPopupModificationPatches();
				}
			}


			// Picks the icon from the looked-up status text: DOWNLOADED, PUBLISHSENT or
			// PUBLISHEDOK give green, DOWNLOADFAILURE or URLHANDLEFAILURE give red,
			// DOWNLOADPARTIALFAILURE gives yellow, and any other status gives gray.
			public ImageIcon GetRowIcon(int row) {
				String statusText      = (String)m_colStatus.GetAt(row);
				if(
						statusText.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADED))
						||  statusText.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_PUBLISHSENT))
						||  statusText.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_PUBLISHEDOK))
				){
					return  IconTable.LoadImageIcon("patchmanagement/patch_green.gif");
				}
				if(
						statusText.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADFAILURE))
						||statusText.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_URLHANDLEFAILURE))

				){
					return IconTable.LoadImageIcon("patchmanagement/patch_red.gif");
				}

				if (statusText.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADPARTIALFAILURE))){
					return IconTable.LoadImageIcon("patchmanagement/patch_yellow.gif");
				}
				return IconTable.LoadImageIcon("patchmanagement/patch_gray.gif");

			}

			public ImageIcon GetRowIcon(int row, int col){
				ImageIcon iic = null;

				// Column 0 shows the status icon and the severity column a severity icon; every
				// other column gets null.
				if(col == 0){
					iic = GetRowIcon(row);
				}else{
					// The column is identified by comparing its model column name with the
					// severity column's label.
					String s = GetModelColumnName(col);
					if (s.equals(m_colSeverity.GetLabel())) {
						String strtable = "";
						Object obj = GetValueAt(row, col);
						if (obj != null)
							strtable = obj.toString();

						// Matched by prefix against looked-up severity names, from Critical down
						// to Low, with the unknown icon when none matches; a null cell is treated
						// as empty text.
						if(strtable.startsWith(WidgetLocale.Lookup("Critical")))
						{
							return IconTable.LoadImageIcon("patchmanagement/critical.gif");
						}
						else if(strtable.startsWith(WidgetLocale.Lookup("Important")))
						{
							return IconTable.LoadImageIcon("patchmanagement/important.gif");
						}
						else if(strtable.startsWith(WidgetLocale.Lookup("Moderate")))
						{
							return IconTable.LoadImageIcon("patchmanagement/moderate.gif");
						}
						else  if(strtable.startsWith(WidgetLocale.Lookup("Low")))
						{
							return IconTable.LoadImageIcon("patchmanagement/low.gif");
						}
						else
						{
							return IconTable.LoadImageIcon("patchmanagement/unknown.gif");
						}
					}
				}

				return iic;
			}

			// Same rule as the General pane: the license and exactly one selected row.
			public boolean CanEditSelection()
			{
				// check patchmanagement premium license
				if(CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true &&
						GetSelectedRows().size()==1) {
					return true;
				}else {
					return false;
				}
			}
		};

		// These DataColumn handles let the action handlers and icon code read cells by row index.
		m_colPatchName      = m_tablePatchesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME));
		m_colPatchVersion   = m_tablePatchesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION));
		// Severity is the only column here that is given an internal name as well as a label.
		m_colSeverity       = m_tablePatchesList.AddColumn(Handler.DB_PARAM_SEVERITY,WidgetLocale.Lookup("_MISC_BULLETIN_SEVERITY_"));
		m_colDeviceCount    = m_tablePatchesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT));
		m_colStatus         = m_tablePatchesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS));
		m_colFileSize       = m_tablePatchesList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE));
		m_tablePatchesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DETAILS));
		m_tablePatchesList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_CVEID));
		m_tablePatchesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER));
		m_tablePatchesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY));
		m_tablePatchesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT));
		// This column holds the URL value from each record, which AddPopupModificationPatches
		// passes to the patch popup.
		m_colUrl			= m_tablePatchesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LASTDOWNLOADEDURL));

		// The hidden columns have empty labels; each row's last two elements fill them.
		m_colPatchId = m_tablePatchesList.AddHiddenColumn("");
		m_colSupportedLanguagesId = m_tablePatchesList.AddHiddenColumn("");

		AddPane(m_tablePatchesList, "_TABNAME_PATCHS_");

		/***********************************************************************/
		/* Add the affected devices table pane for this bulletin          */
		/***********************************************************************/

		m_tableDevices = new ConsolePaneDataTable(null, GetConsole(), "Persistency.Patches.Devices", true) {

			public void Reload() {

				RemoveAllRows();

				// Requests the current page window, base row index and rows per page, with ids
				// included, so the hidden id and icon columns are filled.
				Vector vDevices = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()),true);

				AddListRow(vDevices);

				super.Reload();
			}

			public String GetOnlineHelpID() {
				return "patch/con_bulletin_affdevs";
			}

			public Vector GetData(Integer iOffset, Integer iCount, boolean fIncludeIDs) {

				AgentXmlProxy xmlProxy;
				Hashtable hashParams;
				Hashtable hash;
				String strName;
				Vector v = new Vector();;

				xmlProxy = GetConsole().GetAgentProxy();

				hashParams = new Hashtable();
				// Devices are requested by bulletin name plus the optional family filter; the
				// table's current sort attribute and order are sent with the paging window.
				hashParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME, m_strObjectName);

				if( m_iProductFamilyId != null && m_iProductFamilyId.intValue() != 0 ){
					hashParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, m_iProductFamilyId );
				}

				hashParams.put("SortAttr", GetSortingInternalName());
				hashParams.put("SortOrder", GetSortingOrder());
				hashParams.put("Offset", iOffset);
				hashParams.put("Count", iCount);

				if( xmlProxy.PerformAction("V64DbPatchManagementPremiumGetDeviceListBulletin", hashParams) != false )
				{
					Vector vTotal;
					Vector vValues;

					// The total row count used for paging comes from a separate "Total" field;
					// when it is absent, the table's previous total is left unchanged.
					vTotal = xmlProxy.GetFieldAsVector("Total");
					if( vTotal != null )
					{
						Integer nbtotal = (Integer) vTotal.elementAt(0);
						m_tableDevices.SetTotalLineCount(nbtotal);
					}

					vValues = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if( vValues != null )
					{
						for(int ib = 0; ib < vValues.size(); ++ib )
						{

							hash = (Hashtable) vValues.elementAt(ib);

							Integer id = (Integer) hash.get(Handler.DB_PARAM_OBJECTID);
							strName   = (String) hash.get(Handler.DB_PARAM_OBJECTNAME);

							// The OS language value passes through WidgetLocale.Lookup; name and
							// OS are shown as returned.
							String strLanguage = (String) hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
							String strOs      = (String) hash.get(Handler.DB_PARAM_OPERATINGSYSTEM);
							String strIcon    = (String) hash.get(Handler.DB_PARAM_OBJECTSMALLICON);

							Vector v2 = new Vector();
							v2.add(strName);
							v2.add(strOs);
							v2.add(WidgetLocale.Lookup(strLanguage));

							// Without ids, each row has only the three visible values; Reload
							// always asks for ids because GetRowIcon reads the icon name from the
							// last hidden column.
							if( fIncludeIDs )
							{
								v2.add( id );
								v2.add( strIcon );
							}

							v.add(v2);

						}
					}
				}

				hashParams = null;
				xmlProxy = null;

				return v;
			}


			public ImageIcon GetRowIcon(int iRow) {
				// The icon name comes from the hidden icon column that GetData fills.
				return IconTable.LoadImageIcon((String) m_colDeviceIcon.GetAt(iRow));
			}

			public Vector GetActionLayer(int layerIdx) {
				Vector v = new Vector();

				if ( (layerIdx == DynamicActions.ZONE_TABLE_MISC || layerIdx == DynamicActions.ZONE_JTREE_MISC) && m_strObjectName.startsWith("MS"))
				{
					v.add(new ActionItem("_ACTION_MICROSOFT_LINK_", "_TOOLTIP_MICROSOFT_LINK_",
							"patchmanagement/ms_bulletinlink.gif", EVENT_MICROSOFT_LINK, owner,1){
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if(m_strBulletinPathOrig.length()==0){
								this.setEnabled(false);
								return;
							}
							this.setEnabled(true);
						}
					});
				}

				// In this pane, fix-bulletin is enabled by the patch group manage capability
				// alone, with no selection needed.
				if(!m_fBlackListed && ( layerIdx == DynamicActions.ZONE_TABLE_MISC || layerIdx == DynamicActions.ZONE_JTREE_MISC) ){
					v.add(new ActionItem("_ACTION_FIXBULLETIN_", "_TOOLTIP_FIXBULLETIN_",
							"patchmanagement/fixbulletin.gif", EVENT_FIXBULLETIN_ENTRY, owner,2){
						//disable on read-only access to selection
						// specific code for fixupbulletin
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
							if ( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE) ){
								this.setEnabled(true);
							}else{
								this.setEnabled(false);
						}
						}
					});
				}
				return v;
			}

			public boolean CanEditSelection()
			{
				// Device rows are never editable.
				return false;
			}
		};

		m_tableDevices.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_DEVICENAME),           Handler.DB_PARAM_DEVICENAME);
		m_tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_OS_"),                       Handler.DB_PARAM_OPERATINGSYSTEM);
		m_tableDevices.AddColumn(WidgetLocale.Lookup("OSLanguage"), Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
		// Two hidden columns follow: the first takes the device id and the second the icon name,
		// matching the order of GetData's rows.
		m_tableDevices.AddHiddenColumn("");
		m_colDeviceIcon = m_tableDevices.AddHiddenColumn("");

		// Paging is set up after the columns are defined and before the pane is added.
		m_tableDevices.SetupPaging();

		AddPane(m_tableDevices, "_TABNAME_DEVICES_");

		/*****************************************************************************/
		/* Add the affected products table pane for this bulletin                    */
		/*****************************************************************************/

		m_tableProducts = new DataTableSorting(null, GetConsole(), "Persistency.Patches.Products", true) {
			public String GetOnlineHelpID() {
				return "patch/con_bulletin_affprods";
			}

			public void Reload() {

				AgentXmlProxy xmlProxy;
				Hashtable hash;
				Hashtable hashParams;

				m_tableProducts.RemoveAllRows();

				xmlProxy = GetConsole().GetAgentProxy();

				hashParams = new Hashtable();
				hashParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME, m_strObjectName);
				if( m_iProductFamilyId != null && m_iProductFamilyId.intValue() != 0 ){
					hashParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, m_iProductFamilyId );
				}

				if( xmlProxy.PerformAction("V64DbPatchManagementPremiumGetAffectedProducts", hashParams) != false ){
					Vector vValues;

					vValues = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if( vValues != null ){
						Vector vTemp = new Vector();

						for(int ib = 0; ib < vValues.size(); ++ib ){

							hash = (Hashtable) vValues.elementAt(ib);
							String strPatch          = (String) hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
							String strProductName        = (String) hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
							String strProductFamilyName = (String) hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME);
							String strServicePack   = (String) hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK);

							Vector vTemp2 = new Vector();
							// Row order matches the four columns: patch, product, family, service
							// pack.
							vTemp2.add(strPatch);
							vTemp2.add(strProductName);
							vTemp2.add(strProductFamilyName);
							vTemp2.add(strServicePack);

							vTemp.add(vTemp2);
						}
						m_tableProducts.AddListRow(vTemp);
					}
				}

				hash = null;
				hashParams = null;
				xmlProxy = null;

				super.Reload();

			}

			public Vector GetActionLayer(int layerIdx) {
				Vector v = new Vector();
				if ( (layerIdx == DynamicActions.ZONE_TABLE_MISC || layerIdx == DynamicActions.ZONE_JTREE_MISC) && m_strObjectName.startsWith("MS"))
				{
					v.add(new ActionItem("_ACTION_MICROSOFT_LINK_", "_TOOLTIP_MICROSOFT_LINK_",
							"patchmanagement/ms_bulletinlink.gif", EVENT_MICROSOFT_LINK, owner,1){
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if(m_strBulletinPathOrig.length()==0){
								this.setEnabled(false);
								return;
							}
							this.setEnabled(true);
						}
					});
				}
				// Same fix-bulletin rule as the General pane: at least one selected row and the
				// patch group manage capability.
				if(!m_fBlackListed && (layerIdx == DynamicActions.ZONE_TABLE_MISC || layerIdx == DynamicActions.ZONE_JTREE_MISC) ){
					v.add(new ActionItem("_ACTION_FIXBULLETIN_", "_TOOLTIP_FIXBULLETIN_",
							"patchmanagement/fixbulletin.gif", EVENT_FIXBULLETIN_ENTRY, owner,2){
						//disable on read-only access to selection
						// specific code for fixupbulletin
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
							this.setEnabled(false);

							Vector rows = GetSelectedRows();
							if(rows != null && rows.size() > 0){

								if ( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE) ){
									this.setEnabled(true);
								}
						}
						}
					});
				}
				return v;
			}

			public boolean CanEditSelection()
			{
				// Product rows are never editable.
				return false;
			}

		};

		m_tableProducts.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME));
		m_tableProducts.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME));
		m_tableProducts.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME));
		m_tableProducts.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK));

		AddPane(m_tableProducts, "_TABNAME_PRODUCTS_");

	}

	/**
	 * Builds the patch configuration popup for the first selected row of the patches table; a row
	 * must be selected, since elementAt(0) throws on an empty selection, and the bulletin name it
	 * passes is only set by the General pane's Reload.
	 */
	public void AddPopupModificationPatches(){
		Vector vrows = m_tablePatchesList.GetSelectedRows();
		// The selected index is converted through its string form into an Integer row index.
		Integer currentRowInt = new Integer(vrows.elementAt(0).toString());

		String patchNameSel = (String) m_colPatchName.GetAt(currentRowInt);

		String origpath = (String) m_colUrl.GetAt(currentRowInt);
		String bulletinName = m_strBulletinName;
		// Two line breaks are appended to the URL before it is handed to the popup.
		origpath = origpath+"\n\n";

		String fileSize = (String) m_colFileSize.GetAt(currentRowInt);

		Vector vParams = new Vector();
		Vector vValues = new Vector();

		// GetPopupParams fills vParams and vValues in place; the popup is then built from them
		// with a close button and shown.
		PatchManagementPremiumConfigPropertiesPopup.GetPopupParams(m_consoleNodeServices, fileSize, patchNameSel, bulletinName,
				origpath, GetHeaderIconId(), vParams, vValues);

		PatchManagementPremiumConfigPropertiesPopup p2 = new PatchManagementPremiumConfigPropertiesPopup(
				vParams, vValues, GetConsole(), m_consoleNodeServices.GetAgentProxy(), PopupBase.CLOSE_BUTTON
		);
		p2.setVisible(true);

	}

	/**
	 * Returns a new Vector holding the elements of the given one, sorted.
	 *
	 * @param v sort the Vector
	 * @return a sorted Vector
	 */

	public static Vector sort(Vector v) {

		Object[] a = v.toArray();

		Arrays.sort(a);

		Vector vTemp = new Vector();

		for(int i=0;i < a.length;i++)
			vTemp.addElement(a[i]);

		return vTemp;
	}


	/**
	 * Dispatches on the action command string; commands not handled here go to
	 * ConsoleNode.actionPerformed.
	 */
	public void actionPerformed(ActionEvent e) {

		// On the General pane an edit opens the bulletin popup; on any other pane it is handled as
		// a patch edit on the patches table's selection.
		if (e.getActionCommand().equals("event_edit_properties")) {

			/*****************************************************************************/
			/* Edit the bulletin properties                                       */
			/*****************************************************************************/

			if(GetSelectedPane()==m_tableParams){
				PatchManagementPremiumBulletinPropertiesPopup patchproperties = new PatchManagementPremiumBulletinPropertiesPopup(GetConsole(),
						m_iBulletinId, null, null, null, m_fBlackListed);
				patchproperties.setVisible(true);
			} else{
				AddPopupModificationPatches();
			}

		} else if (e.getActionCommand().equals("event_properties_in_jtree")) {

			/*****************************************************************************/
			/* Display the bulletin properties popup                                     */
			/*****************************************************************************/

			PatchManagementPremiumBulletinPropertiesPopup PatchManagementPremiumBulletinPropertiesPopup = new PatchManagementPremiumBulletinPropertiesPopup(GetConsole(),
					m_iBulletinId, null, null, null, m_fBlackListed);
			PatchManagementPremiumBulletinPropertiesPopup.setVisible(true);

		} else if (e.getActionCommand().equals(EVENT_MICROSOFT_LINK)) {
			/*****************************************************************************/
			/* Link to the MS bulletin                                                   */
			/*****************************************************************************/

			m_strBulletinPath = m_strBulletinPathOrig;
			// Opens in the browser the link path built by the General pane's Reload.
			BrowserControl.displayURL(m_strBulletinPath);

		} else if (e.getActionCommand().equals(EVENT_FIXBULLETIN_ENTRY)){
			/*****************************************************************************/
			/* start download and apply wizard                                           */
			/*****************************************************************************/
			String title = WidgetLocale.Lookup("_WINTITLE_PATCHPREMIUMWIZARD_POPUP_");

			// The wizard gets two panel sets: STARTUP_PANELS and then
			// PG_SEV_LANG_DEV_PGOPT_SCHED_PANELS; the per-patch fix below uses
			// PG_LANG_DEV_PGOPT_SCHED_PANELS instead.
			Vector vStartupPanels = new Vector();
			vStartupPanels.add( PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS );
			vStartupPanels.add( PatchManagementPremiumDownloadAndApplyPopup.PG_SEV_LANG_DEV_PGOPT_SCHED_PANELS );

			Vector vBulletins = new Vector();
			vBulletins.add(m_iBulletinId);
			Vector languages = new Vector();
			// bk gets bit 0x01 when any row of the whole patches table has a device count above
			// zero; counts 0, 0, 3 give bk = 1, all zeros give 0. Languages are collected from
			// every row, selected or not.
			int bk = 0x00;
			for(int i = 0; i < m_tablePatchesList.GetRowCount();++i){
				languages.add((Integer) m_colSupportedLanguagesId.GetAt(i));
				if(((Integer) m_colDeviceCount.GetAt(i)).intValue() > 0){
					bk |= 0x01;
				}
			}

			// The whole bulletin is passed by id together with the product family id; bk is boxed
			// to an Integer for this constructor.
			PatchManagementPremiumDownloadAndApplyPopup patchproperties = new PatchManagementPremiumDownloadAndApplyPopup(
					title, languages,
					m_iPatchManagerId,
					m_strPatchManagerName,
					vBulletins,
					m_iProductFamilyId,
					Integer.valueOf(bk),
					vStartupPanels, GetConsole()	);

			// The popup is shown only if it was not already closed while being built; after
			// setVisible returns, a patch group choice takes precedence over a task choice for
			// navigation.
			if( patchproperties.GetHowClosed() != OptionPane.CLOSE_OPTION ){
				patchproperties.setVisible(true);

				if( patchproperties.GetGoToPatchGroupSelected() ){
					GetConsole().GoToNode(
							patchproperties.GetPatchGroupName(),
							Handler.OBJECTTYPE_PATCHGROUP
					);
				}else if (patchproperties.GetGoToTaskSelected() ){

					GetConsole().GoToNode(
							patchproperties.GetTaskName(),
							Handler.OBJECTTYPE_TASK
					);
				}
			}
		} else if (e.getActionCommand().equals(EVENT_FIX_ENTRY)){
			/*****************************************************************************/
			/* start download and apply wizard                                           */
			/*****************************************************************************/
			Vector vStartupPanels = new Vector();
			vStartupPanels.add( PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS );
			vStartupPanels.add( PatchManagementPremiumDownloadAndApplyPopup.PG_LANG_DEV_PGOPT_SCHED_PANELS );

			String title = WidgetLocale.Lookup("_WINTITLE_PATCHPREMIUMWIZARD_POPUP_");

			// The per-patch fix uses only the selected rows; with none selected, nothing happens.
			Vector v = m_tablePatchesList.GetSelectedRows();
			if( v.size() > 0 ){

				Vector vPatches = new Vector();
				Vector languages = new Vector();
				int bk = 0x00;
				// For each selected row, the hidden patch id and language id are collected, and
				// bit 0x01 is set in bk if that row's device count is above zero.
				for(int i = 0; i < v.size();++i){
					Integer In =  (Integer) v.elementAt(i);
					vPatches.add( (Integer) m_colPatchId.GetAt( In.intValue() ) );
					languages.add((Integer) m_colSupportedLanguagesId.GetAt(In.intValue()));
					if(((Integer) m_colDeviceCount.GetAt(In)).intValue() > 0){
						bk |= 0x01;
					}

				}

				// This constructor takes the patch id key and the list of patch ids instead of
				// bulletin ids, and bk as a plain int.
				PatchManagementPremiumDownloadAndApplyPopup PatchManagementPremiumDownloadAndApplyPopup = new PatchManagementPremiumDownloadAndApplyPopup(
						title, languages,
						m_iPatchManagerId,
						m_strPatchManagerName,
						Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID,
						vPatches,
						bk,
						vStartupPanels,
						GetConsole()
				);
				if( PatchManagementPremiumDownloadAndApplyPopup.GetHowClosed() != OptionPane.CLOSE_OPTION ){
					PatchManagementPremiumDownloadAndApplyPopup.setVisible(true);

					if( PatchManagementPremiumDownloadAndApplyPopup.GetGoToPatchGroupSelected() ){
						GetConsole().GoToNode(
								PatchManagementPremiumDownloadAndApplyPopup.GetPatchGroupName(),
								Handler.OBJECTTYPE_PATCHGROUP
						);
					}else if (PatchManagementPremiumDownloadAndApplyPopup.GetGoToTaskSelected() ){

						GetConsole().GoToNode(
								PatchManagementPremiumDownloadAndApplyPopup.GetTaskName(),
								Handler.OBJECTTYPE_TASK
						);
					}

				}

			}
		} else if (e.getActionCommand().equals(EVENT_LANGUAGEDETAILS_ENTRY)){
			// Uses the first selected row's hidden patch id and its version; the action item keeps
			// this enabled only when exactly one row is selected.
			Vector v = m_tablePatchesList.GetSelectedRows();
			if(v.size() > 0){
				Integer in =  (Integer) v.elementAt(0);
				Integer patchID = (Integer) m_colPatchId.GetAt(in.intValue());
				String version = (String) m_colPatchVersion.GetAt(in.intValue());
				PatchManagementPremiumLanguageDetailsPopup popup = new PatchManagementPremiumLanguageDetailsPopup(patchID, new Integer(1), version, GetConsole());
				popup.setVisible(true);
			}
		} else if (e.getActionCommand().equals(EVENT_ADD_PATCH)){
			Vector patchIds = new Vector();
			Vector versions = new Vector();
			Vector languages = new Vector();
			// Becomes true when any selected row has a device count of 0 and is passed as the
			// popup's last argument; once set, it stays true for the rest of the loop.
			boolean alllanguagesmissing = false;
			Vector v = m_tablePatchesList.GetSelectedRows();
			for(int i = 0; i < v.size(); i++){
				Integer in =  (Integer) v.elementAt(i);
				String version = (String) m_colPatchVersion.GetAt(in.intValue());
				patchIds.add((Integer) m_colPatchId.GetAt( in.intValue() ));
				versions.add(version);
				languages.add((Integer) m_colSupportedLanguagesId.GetAt(in.intValue()));
				if(((Integer) m_colDeviceCount.GetAt(in.intValue())).intValue() == 0){
					alllanguagesmissing = true;
				}
			}

			// The three lists are index-aligned: entry i of each comes from the same selected row.
			Hashtable params = new Hashtable();
			params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, patchIds);
			params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION, versions);
			params.put(Handler.DB_PARAM_SUPPORTEDLANGUAGES, languages);

			// The patch group popup is opened for device objects with the collected patch ids,
			// versions and languages.
			SelectPatchGroupPopup popup = new SelectPatchGroupPopup(GetConsole(),
					Handler.OBJECTTYPE_DEVICE,
					null, params, alllanguagesmissing);
			popup.setVisible(true);

		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * Set the icon for the header panel depending on the bulletin status
	 */
	public String GetHeaderIconId() {
		// The header icon follows the status given at construction: success green, partial failure
		// yellow, failure red, anything else gray; reloading the tables does not change it.
		if (m_strBulletinStatus.equals(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_SUCCESS)){
			return "patchmanagement/bulletin_green_l.gif";
		}
		else if (m_strBulletinStatus.equals(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_PARTIALFAILURE)){
			return "patchmanagement/bulletin_yellow_l.gif";
		}
		else if (m_strBulletinStatus.equals(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_FAILURE)){
			return "patchmanagement/bulletin_red_l.gif";
		}
		else {
			return "patchmanagement/bulletin_gray_l.gif";
		}
	}

	/**
	 * Set the icon for the tree depending on the bulletin status
	 */
	public String GetNodeIconId() {
		// Same status mapping as GetHeaderIconId, using the tree icon names that lack the _l
		// suffix.
		if (m_strBulletinStatus.equals(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_SUCCESS))
		{
			return "patchmanagement/bulletin_green.gif";
		}
		else if (m_strBulletinStatus.equals(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_PARTIALFAILURE))
		{
			return "patchmanagement/bulletin_yellow.gif";
		}
		else if (m_strBulletinStatus.equals(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_FAILURE))
		{
			return "patchmanagement/bulletin_red.gif";
		}
		else {
			return "patchmanagement/bulletin_gray.gif";
		}
	}

	/**
	 * Principal header icon
	 */
	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerPM.png";
	}


	/**
	 * Can edit the bulletin node.
	 */
	public boolean CanEditNode() {
		return true;
	}





	/**
	 * Private members
	 */
	private String m_strBulletinPath;
	/**
	 * Starts empty so the link actions begin disabled; the General pane's Reload sets it to the
	 * built link or back to empty.
	 */
	private String m_strBulletinPathOrig = new String("");
	/**
	 * Filled only by the General pane's Reload, from the returned record; m_strObjectName comes
	 * from the constructor instead.
	 */
	private String m_strBulletinName;
	private String m_strBulletinStatus;

	private ConsoleNodeServices m_consoleNodeServices;
	private Integer m_iPatchManagerId;
	private String m_strPatchManagerName;
	private Integer m_iBulletinId;
	private String m_strObjectName;


	/**
	 * Overwritten in the constructor, so this default only holds until the constructor body runs.
	 */
	private Integer m_iProductFamilyId = new Integer(0);

	private DataTableSorting m_tablePatchesList;
	private DataColumn m_colSupportedLanguagesId;
	private DataColumn m_colPatchId;
	private DataColumn m_colPatchName;
	private DataColumn m_colPatchVersion;
	private DataColumn m_colSeverity;
	private DataColumn m_colDeviceCount;
	private DataColumn m_colStatus;
	private DataColumn m_colFileSize;
	private DataColumn m_colUrl;


	private DataTableSorting m_tableProducts;
	private ConsolePaneDataTable m_tableDevices;
	private DataColumn m_colDeviceIcon;
	private ConsolePaneDataTable m_tableParams;

	/**
	 * Replaced by the constructor argument before any pane is built.
	 */
	private boolean m_fBlackListed=false;
	/**
	 * PopupCommand.
	 */

	public static final String EVENT_MICROSOFT_LINK = "event_microsoft_link";
	/**
	 * Command strings that actionPerformed compares against; each ActionItem built in the panes
	 * carries one of these.
	 */
	public final static String EVENT_FIX_ENTRY = "event_fix_entry";
	public final static String EVENT_FIXBULLETIN_ENTRY = "event_fixbulletin_entry";
	public final static String EVENT_ADD_PATCH = "event_add_patch";
	public final static String EVENT_LANGUAGEDETAILS_ENTRY = "event_languagedetails_entry";

}
