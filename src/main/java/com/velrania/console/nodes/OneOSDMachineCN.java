/*
 * Provides the console tree node for one OSD target machine: a two-column attribute table and a
 * log-file pane, plus edit, delete and duplicate actions. FinishInitialisation builds both panes.
 * The table's Reload queries the agent three times in order: associated project, that project's
 * Windows flavours, then the machine itself. Reload derives from these which attributes to hide
 * and fills vecAttrName, vecAttrValue and listRow, which GetRowIcon later reads by row index.
 * hashMachine supplies M_Id, MGrp_Id and M_Architecture to every agent call and popup, and a
 * nonzero iProjectId makes the edit and destroy checks return false.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneLogFileEdition;
import com.velrania.console.popup.OSDEditTargetPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public class OneOSDMachineCN extends ConsoleNode implements ActionListener
{
	/**
	 * Set by Reload from the machine's deployment type and the project flavour; when false, the
	 * setup-related attributes are hidden. It keeps its previous value if the agent returns no
	 * DeploymentType.
	 */
	private boolean fIsSetupDeployment = false;
	/**
	 * Zero when built through the four-argument constructor; any other value makes
	 * CanEditSelection, CanDestroyNode and CanEditNode return false, and it is passed on to every
	 * OSDEditTargetPopup.
	 */
	Integer iProjectId = 0;
	private ConsolePaneLogFileEdition fileLog;
	private Font DefaultFontPB;
	/**
	 * Action command carried by the Duplicate menu item and matched again in actionPerformed.
	 */
	private static String EVENT_DUPLICATE = "event_duplicate";
	private ConsoleNodeServices consoleNodeServices;

	/* Constructor */
	public OneOSDMachineCN(ConsoleNodeServices consoleNodeServices, String name, AgentXmlProxy anAgent, Hashtable<String, String> hashMachine,	Integer iProjectId)
	{
		super(name, consoleNodeServices, false );
		this.consoleNodeServices=consoleNodeServices;
		this.agent = anAgent;
		this.hashMachine = hashMachine;
		this.iProjectId = iProjectId;
		// Row font built from the RowFontType and RowFontHeight preferences; it is passed to the
		// edit popups opened from this node.
		DefaultFontPB=new Font(this.consoleNodeServices.GetPreference("RowFontType"),Font.PLAIN, this.consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
	}

	/**
	 * Delegates with project id 0, so editing and deletion depend only on the OS management
	 * capability.
	 */
	public OneOSDMachineCN(ConsoleNodeServices consoleNodeServices, String name, AgentXmlProxy anAgent, Hashtable<String, String> hashMachine)
	{
		this(consoleNodeServices, name, anAgent, hashMachine, 0);
	}

	public String GetOnlineHelpID()
	{
		return "osd/osd_concept_osd_manager_subnode_target";
	}

	public String GetObjectType()
	{
		return "_OBJECTTYPE_OSD_TARGET_";
	}

	/**
	 * Always a new Integer 0 whatever the machine; the real machine id is read from hashMachine
	 * under M_Id.
	 */
	public Integer GetObjectId()
	{
		return new Integer(0);
	}

	public AgentXmlProxy GetDirectAccessAgent()
	{
		return agent;
	}

	/**
	 * Starts from the base class list, or an empty vector when that is null, and appends Duplicate
	 * only for the tree and table misc zones.
	 */
	public Vector GetActionLayer(int iLayerIdentifier)
	{
		Vector listAction = super.GetActionLayer(iLayerIdentifier);
		if (listAction == null)
		{
			listAction = new Vector();
		}

		if (iLayerIdentifier == DynamicActions.ZONE_JTREE_MISC || iLayerIdentifier == DynamicActions.ZONE_TABLE_MISC)
		{
			listAction.add(new ActionItem(
					"_ACTION_DUPLICATE_",
					"_TOOLTIP_DUPLICATE_",
					"menus/duplicate.png",
					EVENT_DUPLICATE,
					this, 3)
			{
				// Ignores the selection arguments; the item is enabled purely by the
				// _DB_CAP_OSMANAGE_ capability.
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
				}
			});

		}

		return listAction;
	}

	public void FinishInitialisation()
	{
		tableProperties = new ConsolePaneDataTable(null, GetConsole(), "PersistencyDefaultCN", true)
		{
			public Vector GetActionLayer(int iLayerIdentifier)
			{
				// Returning null keeps the properties table from contributing actions of its own.
				return null;
			}

			public void Reload()
			{
				// Rows are cleared first, so a failed agent call leaves the table empty rather
				// than stale.
				RemoveAllRows();
				Hashtable hashParam;
				String strOptionFlavore = new String();
				String idProject = new String();

				hashParam = new Hashtable();
				hashParam.put("Id", (String) hashMachine.get("M_Id"));
				hashParam.put("Type", "_OBJECTTYPE_OSD_TARGET_");
				if (agent.PerformAction("OSDGetAssociatedProjects", hashParam))
				{
					Vector vecEntry = agent.GetFieldAsVector("Entry");
					Vector vecRecordKey;
					Vector vecRecordValue;
					if (vecEntry != null)
					{
						Iterator itRow = vecEntry.iterator();
						// Only the first associated project entry is read; its parallel Name and
						// Value vectors are zipped into hashCell to reach Prj_Id.
						if (itRow.hasNext())
						{
							Hashtable hashRow = (Hashtable) itRow.next();
							vecRecordKey = (Vector) hashRow.get("Name");
							vecRecordValue = (Vector) hashRow.get("Value");
							Hashtable hashCell = new Hashtable();

							// Relies on the Value vector being at least as long as the Name
							// vector.
							for (int iIndexCol = 0; iIndexCol < vecRecordKey.size(); iIndexCol++)
							{
								hashCell.put((String) vecRecordKey.get(iIndexCol), (String) vecRecordValue.get(iIndexCol));
							}
							idProject = (String) hashCell.get("Prj_Id");
						}
					}
				}

				// Without an associated project idProject stays empty, the flavour lookup is
				// skipped, and strOptionFlavore stays empty.
				if (idProject.length() > 0)
				{
					hashParam.clear();
					hashParam.put("Id", idProject);

					// get Windows flavours for the associated project
					if (agent.PerformAction("OSDGetWindowsFlavours", hashParam))
					{
						Vector vecAvailable = agent.GetFieldAsVector("Available");
						Vector vecLanguage = agent.GetFieldAsVector("Language");
						Vector vecType = agent.GetFieldAsVector("Type");
						if(vecType != null && vecType.size() > 0)
						{
							strOptionFlavore = vecType.elementAt(0).toString();
						}
					}
				}

				// The same parameter table is reused, so it is cleared and reset to the machine id
				// before the machine query.
				hashParam.clear();
				hashParam.put("Id", (String) hashMachine.get("M_Id"));

				// get attributes of the machine
				if (agent.PerformAction("OSDGetMachine", hashParam))
				{
					// Stored in fields rather than locals because GetRowIcon checks their sizes
					// after Reload returns.
					vecAttrName = agent.GetFieldAsVector(Handler.DB_PARAM_NAME);
					vecAttrValue = agent.GetFieldAsVector(Handler.DB_PARAM_VALUE);

					Vector vecDeploymentType = agent.GetFieldAsVector("DeploymentType");
					if( (vecDeploymentType != null) && (vecDeploymentType.size() > 0) )
					{
						String tmpDeploymentType = (String) vecDeploymentType.elementAt(0);

						// Example: DeploySetup gives true; DeployImage with flavour WimVista2008
						// gives true; DeployImage with any other flavour, or an empty one when no
						// project was found, gives false.
						if( (tmpDeploymentType.equals("DeploySetup")) || 
							( (tmpDeploymentType.equals("DeployImage"))&&( (strOptionFlavore.equals("WimXP2003")) || (strOptionFlavore.equals("WimVista2008")) ) ) )
						{
							fIsSetupDeployment = true;
						}
						else
						{
							fIsSetupDeployment = false;
						}
					}

					// Sorting happens before rows are built, so the table row order follows
					// OSDTools' ordering of the attributes.
					OSDTools.sortVectorAttributes(consoleNodeServices, vecAttrName, vecAttrValue);
					// Rows are built only when both lists exist and have equal length; otherwise
					// listRow keeps its previous contents and nothing is added.
					if (vecAttrName != null && vecAttrValue != null && vecAttrValue.size() == vecAttrName.size())
					{
						listRow = new Vector();
						// screen resolution management
						String strHorizontalRes = "";
						String strVerticalRes = "";
			            // computer naming management
						String strSuffixStartNb = "";
						String strSuffixIncNb = "";

						for (int iIndex = 0; iIndex < vecAttrName.size(); iIndex++)
						{
							String strAttrName = (String) vecAttrName.elementAt(iIndex);

							// Attribute Name is prefixed with its type and an underscore: strip it and that's it!
							String strAttrNameWithoutType = strAttrName.substring(strAttrName.indexOf("_") + 1);

							// do not display some attributes
							if (strAttrNameWithoutType.equals("Id") ||
								strAttrNameWithoutType.equals("GrpId") ||
								strAttrNameWithoutType.equals("AdminPassword") ||
								strAttrNameWithoutType.equals("UserPassword") ||
								strAttrNameWithoutType.equals("DomainPasswd") ||
								strAttrNameWithoutType.equals("PxeFile") ||
								strAttrNameWithoutType.equals("PxePresent") ||
								strAttrNameWithoutType.equals("2003LicenseType") ||
								strAttrNameWithoutType.equals("2003LicenseNumber") ||
								!fIsSetupDeployment &&
								(
									strAttrNameWithoutType.equals("Workgroup") ||
									strAttrNameWithoutType.equals("VerticalRes") ||
									strAttrNameWithoutType.equals("UserLogin") ||
									strAttrNameWithoutType.equals("TimeZone") ||
									strAttrNameWithoutType.equals("RefreshRate") ||
									strAttrNameWithoutType.equals("Organisation") ||
									strAttrNameWithoutType.equals("Language") ||
									strAttrNameWithoutType.equals("HorizontalRes") ||
									strAttrNameWithoutType.equals("FullName") ||
									strAttrNameWithoutType.equals("FirstLogonCommand") ||
									strAttrNameWithoutType.equals("Dpi") ||
									strAttrNameWithoutType.equals("DomainAdmin") ||
									strAttrNameWithoutType.equals("Domain") ||
									strAttrNameWithoutType.equals("ColorDepth") ||
									strAttrNameWithoutType.equals("AdminLogin") ||
									strAttrNameWithoutType.equals("UseStatic") ||
									strAttrNameWithoutType.equals("StaticIPAddr") ||
									strAttrNameWithoutType.equals("StaticSubnetMask") ||
									strAttrNameWithoutType.equals("StaticGateway") ||
									strAttrNameWithoutType.equals("StaticDnsPrimary") ||
									strAttrNameWithoutType.equals("StaticDnsAux") ||
									strAttrNameWithoutType.equals("ProductKey")
								 ) 
								)
							{
								continue;
							}

							String strAttrValue = (String) vecAttrValue.elementAt(iIndex);

							// The two resolution attributes merge into one row. Whichever comes
							// first only stores its value and is skipped; the second emits
							// ScreenResolution. Example: HorizontalRes 1024 then VerticalRes 768
							// gives one row "1024 * 768". If only one is present, no resolution
							// row appears.
							if (strAttrNameWithoutType.equals("HorizontalRes"))
							{
								strHorizontalRes = strAttrValue;
								if (strVerticalRes.equals(""))
								{
									continue;
								}
								strAttrNameWithoutType = "ScreenResolution";
								strAttrValue = strHorizontalRes + " * " + strVerticalRes;
							}
							if (strAttrNameWithoutType.equals("VerticalRes"))
							{
								strVerticalRes = strAttrValue;
								if (strHorizontalRes.equals(""))
								{
									continue;
								}
								strAttrNameWithoutType = "ScreenResolution";
								strAttrValue = strHorizontalRes + " * " + strVerticalRes;
							}

							// The stored flag means static addressing, and it is shown later under
							// the DhcpEnabled label, hence the inversion: "1" becomes "false", any
							// other value "true", before localisation.
							if (strAttrNameWithoutType.equals("UseStatic"))
							{
								// Reversed the boolean
								if (strAttrValue.equals("1")) strAttrValue = "false";
								else strAttrValue = "true";
							}

							if (strAttrNameWithoutType.equals("PxePresent") ||
								strAttrNameWithoutType.equals("Status") ||
								strAttrNameWithoutType.equals("Enabled") ||
								strAttrNameWithoutType.equals("Architecture") ||
								strAttrNameWithoutType.equals("VistaVersion") ||
								strAttrNameWithoutType.equals("UseStatic"))
							{
								// These values are localisation keys, so the displayed text comes
								// from WidgetLocale.
								strAttrValue = WidgetLocale.Lookup(strAttrValue);
							}

						  // computer naming management
						  if (strAttrNameWithoutType.equals("SuffixStartNb"))
						  {
						    strSuffixStartNb = strAttrValue;
							if (strSuffixStartNb.equals(""))
							{
								continue;
							}
						  }
						  if (strAttrNameWithoutType.equals("SuffixIncNb"))
						  {
						    if (strSuffixStartNb.equals("")) continue;
						  }

						  if (strAttrNameWithoutType.equals("Enabled"))
						  {
						    // The renamed label EnableStatus is what GetRowIcon matches to pick
						    // its icon.
						    strAttrNameWithoutType = "EnableStatus";
						  }

						  if (strAttrNameWithoutType.equals("UseStatic"))
						  {
						    strAttrNameWithoutType = "DhcpEnabled";
						  }

						  if (strAttrNameWithoutType.equals("TargetMode"))
						  {
						    strAttrValue = WidgetLocale.Lookup(strAttrValue);
						  }

							// Each row holds the localised label and the display value, matching
							// the two columns added in FinishInitialisation.
							Vector vecRow = new Vector();
							vecRow.add(WidgetLocale.Lookup(strAttrNameWithoutType));
							vecRow.add(strAttrValue);

							listRow.add(vecRow);
						}
						// Rows are added before super.Reload runs, so the base reload sees the new
						// rows.
						AddListRow(listRow);
					}
				}

				super.Reload();
			}

			public void PropertiesInvoked()
			{
				// Double-clicking a property opens the same edit popup as the node's edit action.
				ShowProperties(); // Display target properties
			}

			// Selection is editable only outside a project and with OS management rights
			public boolean CanEditSelection()
			{
				if(iProjectId == 0)
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
				else
					return false;
			}

			/**
			 * Returns the icon associated with the cells
			 * @param iIndexRow Index of the line (0-INF)
			 * @param iIndexColumn Index of the column (0-INF)
			 * @return Returns the icon associated with the cell, null if no icon
			 */
			public ImageIcon GetRowIcon(int iIndexRow, int iIndexColumn)
			{

				  // Column 0 gets a blank icon. Column 1 compares the row's localised label and
				  // value against WidgetLocale lookups, so it depends on the same keys used in
				  // Reload.
				  if(iIndexColumn == 0)
				  {
				    return IconTable.LoadImageIcon("");
				  }
				  else if(iIndexColumn == 1)
				  {
				    if(vecAttrName.size() == 0 || vecAttrValue.size() == 0)
				    {
				    return IconTable.LoadImageIcon("");
				    }
				    else
				    {
				      // iIndexRow indexes listRow directly, which holds only the rows that
				      // survived filtering, in table order.
				      String StrName = ((Vector)listRow.elementAt(iIndexRow)).elementAt(0).toString();
				      String StrCellValue = ((Vector)listRow.elementAt(iIndexRow)).elementAt(1).toString();

				      // Example: a Status value equal to Lookup("OSD_StoppedOnError") gives
				      // critical.gif. Any status not listed falls to moderate.gif, the same icon
				      // used for warnings.
				      if(StrName.equals(WidgetLocale.Lookup("Status")))
				      {
				        if(StrCellValue.equals(WidgetLocale.Lookup("OSD_EndedWithNoError")))
				        {
				          return IconTable.LoadImageIcon("patchmanagement/successful.gif");
				        }
				        else if(StrCellValue.equals(WidgetLocale.Lookup("OSD_WarningGeneric")) || StrCellValue.equals(WidgetLocale.Lookup("OSD_WarningUnattend"))
				            || StrCellValue.equals(WidgetLocale.Lookup("OSD_InformationGeneric")))
				        {
				          return IconTable.LoadImageIcon("patchmanagement/moderate.gif");
				        }
				        else if(StrCellValue.equals(WidgetLocale.Lookup("Unknown")))
				        {
				          return IconTable.LoadImageIcon("patchmanagement/unknown.gif");
				        }
				        else if(StrCellValue.equals(WidgetLocale.Lookup("OSD_StoppedOnError")))
				        {
				          return IconTable.LoadImageIcon("patchmanagement/critical.gif");
				        }
				        else
				        {
				          return IconTable.LoadImageIcon("patchmanagement/moderate.gif");
				        }
				      }
				      else if(StrName.equals(WidgetLocale.Lookup("EnableStatus")))
				      {
				        // Any EnableStatus value other than the localised "Activated" is shown as
				        // critical.
				        if(StrCellValue.equals(WidgetLocale.Lookup("Activated")))
				        {
				          return IconTable.LoadImageIcon("patchmanagement/successful.gif");
				        }
				        else
				        {
				          return IconTable.LoadImageIcon("patchmanagement/critical.gif");
				        }
				      }
				    }
				  }

				  // Other rows in column 1, and any other column, fall back to the base class
				  // icon.
				  return super.GetRowIcon(iIndexRow, iIndexColumn);
				}
		};

		tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		// NormalAutoRefresh makes the base table call Reload periodically, repeating the three
		// agent queries each time.
		tableProperties.SetIsAutoRefresh(true);
		tableProperties.SetTypeOfAutoRefresh("NormalAutoRefresh");
		AddPane(tableProperties, "_TABNAME_GENERAL_");

		// The log pane is tied to this machine by returning M_Id, and the file type OSDMachine
		// selects which logs it reads.
		fileLog = new ConsolePaneLogFileEdition(GetConsole(), agent, false, false, false)
		{
			public String TypeFile()
			{
				return "OSDMachine";
			}

			public String GetMachineID()
			{
				return hashMachine.get("M_Id");
			}
		};

		AddPane(fileLog, "_TABNAME_LOGFILE_");

		// The base initialisation runs only after both panes have been added.
		super.FinishInitialisation();
	}

	// return true if the associated osd project is assigned to a image capture task
	private Boolean isProjectAssociatedImageCaptureType()
	{
		// get the group  Id of the machine
		Integer MGrpId = Integer.valueOf(hashMachine.get("MGrp_Id"));

		// get the project capture type
		if (OSDTools.isAssociatedProjectImageCaptureType(agent, MGrpId))
		{
			// The error dialog is shown here, so callers only need to abort when this returns
			// true.
			OptionPane.ShowMessageDialog(consoleNodeServices,
										 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										 WidgetLocale.Lookup("_ERROR_OSD_PROJECTCAPTUREASSOCIATED_"),
										 JOptionPane.ERROR_MESSAGE);

			return true;
		}

		return false;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Both the edit command and the tree properties command open the same popup.
		if (event.getActionCommand().equals("event_edit_properties") || event.getActionCommand().equals("event_properties_in_jtree"))
		{
			ShowProperties();
		}
		else
			if (event.getActionCommand().equals("event_destroy_in_jtree"))
			{
				// ask confirmation
				if (GetUserDestroySelfConfirm())
				{
				  // check that the associated project to the machine If it's a image capture task
				  if (isProjectAssociatedImageCaptureType())
				  {
				  // Deletion is abandoned before any agent call when the machine's project is used
				  // for image capture.
				  return;
				  }

				  Integer iObjectId = Integer.valueOf(hashMachine.get("M_Id"));
					Hashtable hashParams = new Hashtable();
					hashParams.put("Id", iObjectId.toString());
					if (agent.PerformAction("OSDDeleteMachine", hashParams))
					{
						// A nonzero result is turned into a localised key. Example: result 5 looks
						// up "_ERRORCODE_5_".
						int iResultCode = agent.GetLatestResult();
						if (iResultCode != 0)
						{
							String strResultMessage = WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_");
							String strResultInfo = WidgetLocale.Lookup("_ERRORCODE_" + Integer.toString(iResultCode) + "_");
							OptionPane.ShowMessageDialog(consoleNodeServices, strResultMessage, strResultInfo, JOptionPane.ERROR_MESSAGE);
						}
					}

					// The parent list reloads even when the delete call or its result failed, so
					// it reflects the agent's actual state.
					GetParentNode().ReloadBaseTable();
				}
			}
			else
				if (event.getActionCommand().equals(EVENT_DUPLICATE))
				{
				  Integer iObjectId = Integer.valueOf(hashMachine.get("M_Id"));
					Integer iParentObjectId = new Integer(0);
					// A positive id is treated as a successful duplicate; the parent reloads first
					// so the copy is listed before the popup opens.
					Integer iNewId = OSDTools.DuplicateObject(consoleNodeServices, agent, iObjectId, "_OBJECTTYPE_OSD_TARGET_");
					if (iNewId.intValue() > 0)
					{
						GetParentNode().ReloadBaseTable();
						Vector listIdToEdit = new Vector();
						listIdToEdit.add(iNewId);
						OSDEditTargetPopup Popup = new OSDEditTargetPopup(consoleNodeServices,
																		  DefaultFontPB,
																		  agent,
																		  listIdToEdit,
																		  "_WINTITLE_EDIT_TARGET_",
																		  hashMachine.get("M_Architecture"), "", iProjectId);
						Popup.setVisible(true);
						// Cancelling the popup removes the duplicate it was opened for, and the
						// reload below then drops it from the parent list.
						if (!Popup.isOkClicked())
						{
							Popup.DeleteCreated();
						}
					}
					GetParentNode().ReloadBaseTable();
				}
				else
				{
					super.actionPerformed(event);
				}
	}

	private void ShowProperties() // Display target properties
	{
		// Integer.valueOf requires M_Id and MGrp_Id to be numeric strings.
		Integer iObjectId = Integer.valueOf(hashMachine.get("M_Id"));
		Integer iGroupId = Integer.valueOf(hashMachine.get("MGrp_Id"));
		String strArchitecture = hashMachine.get("M_Architecture");
		Vector listId = new Vector(0);
		listId.add(iObjectId);
		OSDEditTargetPopup Popup = new OSDEditTargetPopup(consoleNodeServices, DefaultFontPB, agent, listId, "_WINTITLE_EDIT_TARGET_", strArchitecture, "", iProjectId);
		Popup.setGroupId(iGroupId);
		Popup.setVisible(true);
		// Both tables reload only after OK, since a cancelled popup changes nothing.
		if (Popup.isOkClicked())
		{
			ConsoleNode ascendant = this.GetParentNode();
			ascendant.ReloadBaseTable();
			ReloadBaseTable();
		}
	}

	public void ReloadBaseTable()
	{
		// Requires FinishInitialisation to have created tableProperties first.
		tableProperties.Reload();
	}

	public String GetNodeIconId()
	{
		return "osd/osdmachine.png";
	}

	public String GetHeaderIconId()
	{
		return "osd/osdmachine_l.png";
	}

	public String GetHeaderPrincipalIconId()
	{
		return "RightBanner.png";
	}

	protected boolean CanDestroyNode()
	{
		// Same rule as CanEditSelection: allowed only outside a project and with the OS management
		// capability.
		if(iProjectId == 0)
			return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
		else
			return false;
	}

	protected boolean CanEditNode()
	{
		if(iProjectId == 0)
			return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
		else
			return false;
	}

	/**
	 * Agent used for every OSD call from this node and its panes, and returned by
	 * GetDirectAccessAgent.
	 */
	private AgentXmlProxy agent;
	/**
	 * Machine record keyed by column names such as M_Id, MGrp_Id and M_Architecture.
	 */
	private Hashtable<String, String> hashMachine;
	private ConsolePaneDataTable tableProperties;

	/**
	 * vecAttrName and vecAttrValue are parallel lists from OSDGetMachine; listRow holds the
	 * filtered display rows that GetRowIcon reads by index.
	 */
	private Vector vecAttrName, listRow, vecAttrValue;
}
