/*
 * Builds a console node that lists product families, each with a device count, for one patch
 * manager object, showing either service packs or bulletins depending on strType.
 * FinishInitialisation creates the products table. Each table Reload clears the child nodes and
 * rows, fetches one sorted page from the agent through GetData, adds a row and a
 * OnePatchManagerPremiumProductCN child for every product, then restores the tree expansion. The
 * hide action opens a notes popup that sends the selected product ids to the agent and then
 * reloads the table. GetData and RowDoubleClicked both check the premium patch management license
 * first.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.TreePath;

public class PatchManagerPremiumProductListCN extends ConsoleNode implements ActionListener{

	/**
	 * Id of the patch manager object; it is sent with every product list request and passed to
	 * each child node together with strName.
	 */
	private Integer iObjectId;
	private String strName;
	/**
	 * Type constant given by the caller; it chooses the node name, the help topic and whether hide
	 * is offered, and it is sent to the agent as the type filter.
	 */
	private String strType;

	private JPanel panelHeader = new JPanel();

	private ConsolePaneDataTable tableProductsList;
	
	private DataColumn colProductName;
	private DataColumn colProductId;

	public static final String EVENT_HIDEPRODUCT="event_hideproduct";

	public PatchManagerPremiumProductListCN(ConsoleNodeServices oConsoleNodeServices, Integer iObjId, String strObjName, String strType)
	{
		// The service pack constant gives the by-product service pack name and any other value
		// gives the bulletin name; strType must not be null because equals is called on it.
		super(
				strType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK)?WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUMSPBYPRODUCT_"):
					WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUMBULLETINBYPRODUCT_"), 
					oConsoleNodeServices,
					false);

		this.iObjectId = iObjId;
		this.strName = strObjName;
		this.strType = strType;
	}

	@Override
	public String GetOnlineHelpID()
	{
		// Only the patch type maps to the bulletins topic; any other type, service pack included,
		// gets the service packs topic.
		if(strType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCH))
		{
			return "patch/con_bulletins_byproduct";
		}
		else
		{
			return "patch/con_servicepacks_byproduct";
		}
	}

	/**
	 * Must run before the table is shown or actionPerformed is used, since it creates
	 * tableProductsList and the column fields those read.
	 */
	public void FinishInitialisation()
	{
		// Products table
		tableProductsList = new ConsolePaneDataTable(null, GetConsole(),"Persistency.DAPatchManagerCN.tableProductList", true) {

			public Vector GetActionLayer(int iRowNumber) {
				Vector ovActionLayer = new Vector();
				// The hide action is offered only when the list is not for service packs, and only
				// in the misc zones of the tree or table; otherwise the layer stays empty.
				if(!strType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK)&&(iRowNumber == DynamicActions.ZONE_JTREE_MISC || iRowNumber == DynamicActions.ZONE_TABLE_MISC))
				{
					ovActionLayer.add(new ActionItem("_ACTION_HIDE_PRODUCT_", "_TOOLTIP_HIDE_PRODUCT_", 
							"vulnerabilitymanagement/log.gif", EVENT_HIDEPRODUCT, 
							PatchManagerPremiumProductListCN.this, 2));
				}
				return ovActionLayer;
			}

			public void Reload() {
				TreePath oTreePath = new TreePath(PatchManagerPremiumProductListCN.this.GetJTreeNode().getPath());
				boolean oldState = PatchManagerPremiumProductListCN.this.GetJTree().isExpanded(oTreePath);
				
				// Child nodes and rows are cleared first because GetData adds both again; skipping
				// this would list every product twice.
				PatchManagerPremiumProductListCN.this.RemoveAllChildNode();
				RemoveAllRows();
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
				// restore the expansion state of the node
				if(oldState)
					PatchManagerPremiumProductListCN.this.GetJTree().expandPath(oTreePath);
				super.Reload();
			}

			public Vector GetData(Integer iOffset, Integer iCount, boolean bUpdateResources)
			{
				Vector ovRows = new Vector();
				// Without the premium license nothing is requested, an error dialog is shown and
				// an empty row list is returned.
				if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
				{
					AgentXmlProxy oAgent = GetConsole().GetAgentProxy();	
					Integer iProductId ;
					String strProductName;
					Integer iDeviceCount ;
					Hashtable onetblLine;
					Hashtable htParams = new Hashtable();

					htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID, iObjectId);
					htParams.put(Handler.DB_PARAM_TYPE, strType);
					// With server sorting on, the current sort attribute and order are sent
					// together with the paging window (Offset, Count).
					htParams.put("SortAttr", GetSortingInternalName());
					htParams.put("SortOrder",GetSortingOrder());
					htParams.put("Offset",iOffset);
					htParams.put("Count", iCount);
					boolean bVal = oAgent.PerformAction("V64DbPatchManagementPremiumGetProductList", htParams);
					// If the call fails or no values come back, the method returns an empty vector
					// without any message.
					if (bVal)
					{
						Vector ovValues = oAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if(ovValues != null)
						{
							for(int i = 0 ; i < ovValues.size() ; i++)
							{
								onetblLine = (Hashtable) (ovValues.elementAt(i));
								iProductId = (Integer) onetblLine.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID);
								strProductName = onetblLine.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME).toString();
								iDeviceCount = (Integer) onetblLine.get(Handler.DB_PATCHMANAGEMENT_DEVICECOUNT);

								// Build the table row
								Vector ovline = new Vector();
								// Values must follow the column order set in FinishInitialisation:
								// name, device count, then the product id that the hide action
								// reads from the hidden column.
								ovline.add(strProductName);
								ovline.add(iDeviceCount);

								ovline.add(iProductId);

								ovRows.add(ovline);

								// Add child node

								PatchManagerPremiumProductListCN.this.AddChildNode(new OnePatchManagerPremiumProductCN(GetConsole(), iObjectId, strName, iProductId, strProductName, strType));
							}
						}
					}
					onetblLine = null;
				}
				else
				{
					OptionPane.ShowMessageDialog(GetConsole(), 
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"),
							OptionPane.ERROR_MESSAGE);
				}

				return ovRows;
			}

			public void RowDoubleClicked(int iRowNumber) {
				if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
				{
					// Selects the child node whose name equals the clicked row's product name, as
					// added by GetData.
					GetConsole().SelectChildOfCurrent(colProductName.GetAt(iRowNumber).toString());	
				}
			}

			public ImageIcon GetRowIcon(int iRow) {
				return IconTable.LoadImageIcon("patchmanagement/patchmanagement.gif");
			}

			public boolean CanEditSelection() {
				return false;
			}
		};

		colProductName = tableProductsList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME);
		tableProductsList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT), Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT);
		// Hidden column holding the product id, the third value of each row built in GetData.
		colProductId = tableProductsList.AddHiddenColumn("");


		tableProductsList.SetupSorting();
		tableProductsList.SetServerSorting(true);	
		
		tableProductsList.SetHeadingPanel(panelHeader);

		AddPane(tableProductsList,"_TABNAME_PRODUCTS_");

	}
	public void actionPerformed(ActionEvent event) {
		if(event.getActionCommand().equals(EVENT_HIDEPRODUCT))
		{
			// Anonymous popup whose instance initializer adds a line-wrapped notes area, in a
			// vertically scrolling pane, to the popup panel.
			final PopupBase oPopup = new PopupBase("_TITLE_HIDEPRODUCT_",
					GetConsole(),"_MESSAGE_HIDEPRODUCT_")
			{
				JTextArea oAreaNotes = new JTextArea();

				{
					oAreaNotes.setLineWrap(true);
					JScrollPane areaScrollPanel = new JScrollPane(oAreaNotes, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
					GetPanel().add(areaScrollPanel);
				}

				protected void OkClicked()
				{
					Vector vSelectedRows;
					// Selected row indexes are turned into product ids through the hidden column;
					// with no selection an empty id list is sent.
					vSelectedRows=tableProductsList.GetSelectedRows();
					Integer iIndex;
					Vector vProductIds = new Vector();

					for(int i=0; i<vSelectedRows.size(); i++)
					{
						// Get product id
						iIndex=(Integer)vSelectedRows.elementAt(i);
						vProductIds.add((Integer)colProductId.GetAt(iIndex.intValue()));
					}				
					AgentXmlProxy oAgent = GetConsole().GetAgentProxy();	
					Hashtable htParams = new Hashtable();
					htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, vProductIds);
					htParams.put(Handler.DB_PARAM_NOTES, oAreaNotes.getText());
					boolean bVal = oAgent.PerformAction("V64DbPatchManagementPremiumHideProduct", htParams);
					// A failed hide is written to the console output and reported in an error
					// dialog (by the proxy when the call fails); the popup closes either way.
					if (!bVal || oAgent.GetLatestResult() != 0)
					{
						System.out.println( "***** FAILED to Hide Product(s)" );
						if (bVal)
							OptionPane.ShowMessageDialog(GetConsole(), 
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_ERRORCODE_" + oAgent.GetLatestResult() + "_"),
									OptionPane.ERROR_MESSAGE);
					}					
					oAgent=null; 
					CloseWindow();
				}
			};
			oPopup.setVisible(true);
			// Rebuilds rows and child nodes from the server after the popup returns.
			tableProductsList.Reload();
		}
		else	
		{
			// Any other command goes to the base node's handler.
			super.actionPerformed(event); 
		}
	}

	// ------------------------------------------------------------------------------ //
	// abstract functions  
	// ------------------------------------------------------------------------------ //  
	public String GetHeaderIconId()
	{
		return "patchmanagement/patchmanagement_l.gif";
	}
	public String GetNodeIconId()
	{
		return "patchmanagement/patchmanagement.gif";
	}
	@Override
	public String GetHeaderPrincipalIconId() {
		return "v360_headerPM.png";
	}	
}
