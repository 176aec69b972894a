/*
 * Shows one RPM package as a console tree node with two panes: a General table of attribute and
 * value rows, and a table of relays. Both are filled by actions sent through an agent proxy, keyed
 * by the package's path below the RPM packages root. FinishInitialisation builds the shared action
 * items, loads the package on the agent, adds the configuration and contents child nodes and
 * creates both panes. actionPerformed then dispatches edit, destroy, file-add, publish, cut, copy
 * and paste commands. Publishing runs a busy check, a virtual-path comparison with the server
 * record and an availability check before the publish call. Cut and copy entries are stored on the
 * parent node's vecCopiedPackages so a later paste can read them.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.popup.PackagerRpmEditPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;
import static com.velrania.console.utils.Handler.*;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Caches the package attributes that the General table's Reload reads from the agent;
 * AddPopupModification reuses them as the edit popup's current values.
 */
public class PackagerRpmCN extends ConsoleNode {
	/******************************************************** Attributes ***********************************************/
	private ConsoleNodeServices consoleNodeServices;
	/**
	 * Attribute and value rows for the General tab, rebuilt on every Reload.
	 */
	private ConsolePaneDataTable tableEntries;
	/**
	 * One row per relay holding this package, with five visible columns and four hidden ones.
	 */
	private ConsolePaneDataTable tableRelayList;
	/**
	 * Hidden relay-list columns holding the relay ID, GUID, address:port and icon per row; they
	 * are read back by row index when removing relays or publishing to selected relays.
	 */
	private DataColumn colDeviceID;
	private DataColumn colDeviceGUID;
	private DataColumn colDeviceAddrPort;
	private DataColumn colIcon;
	/**
	 * Every package action goes through this proxy, and results are read afterwards with
	 * GetFieldAsVector or GetLatestResult, so each read must follow the call whose result it
	 * expects.
	 */
	private AgentXmlProxy clientAgent;
	private Integer iDeviceId;
	private String strPackageName;
	/**
	 * Set in FinishInitialisation and again after the edit popup; most agent calls use it as the
	 * package name parameter.
	 */
	private String strRelativePath;
	private String strNodeIcon;
	private String strHeaderIcon;

	/**
	 * Parent node whose vecCopiedPackages list acts as the clipboard for cut, copy and paste.
	 */
	private PackagerTopRpmCN packagerTopRpm;
	/**
	 * Parallel vectors filled by the relay selection popup; index i in all four describes the same
	 * relay, and they are recreated before each relay publish.
	 */
	private Vector vecRelayAddrPort;
	private Vector vecRelayID;
	private Vector vecRelayGUID;
	/**
	 * Raw status keys of the relay list, in row order, so GetRowIcon can pick an icon for row i
	 * from element i.
	 */
	private Vector vecStatus;
	private Vector vecRelayNatAddrPort;

	/**
	 * Values cached by the General table's Reload; they are null until that Reload runs or when
	 * the agent omits the attribute.
	 */
	private String strArchiveType;
	private String strPublishVirtualPath;
	private String strCreationBy;
	private String strCreationDate;
	private String strModifiedBy;
	private String strLastModificationDate;
	private String strPackageStatus;
	/******************************************************* Constructors **********************************************/

	public PackagerRpmCN(ConsoleNodeServices _consoleNodeServices, AgentXmlProxy _clientAgent, Integer _iDeviceId,
			String _strPackageName, String _strNodeIcon, String _strHeaderIcon, PackagerTopRpmCN parentNode) {
		// The tree label drops the last four characters of the package name, so "base.rpm" is
		// shown as "base".
		super(_strPackageName.substring(0, _strPackageName.length() - 4), _consoleNodeServices, false);

		clientAgent = _clientAgent;
		iDeviceId = _iDeviceId;
		strPackageName = _strPackageName;
		strNodeIcon = _strNodeIcon;
		strHeaderIcon = _strHeaderIcon;
		consoleNodeServices = _consoleNodeServices;
		packagerTopRpm = parentNode;

		GetBaseTable().AddNameColumnDisplay();
	}

	/*********************************************** public Methods ****************************************************/
	public String GetOnlineHelpID() {
		return "swd/swd_con_packagerrpm";
	}

	public Component NodeSelected() {
		return super.NodeSelected();
	}

	public void NodeDeselected() {
		super.NodeDeselected();
	}

	public boolean CanEditNode() {
		return true;
	}

	public boolean CanDestroyNode() {
		return true;
	}

	/**
	 * The order matters: rights are read first, and the path is computed before the package load
	 * and before the child nodes and panes that use it.
	 */
	public void FinishInitialisation() {
		super.FinishInitialisation();

		// The enable checks of the action items below read this field each time the selection
		// changes, so it must be set before they are used.
		fManagePkg = CheckCapabilitiesRights.CheckCapability(GetConsole(), DB_CAPABILITY_PACKAGEMANAGE);

		final PackagerRpmCN packagerRpmCN = this;

		// These three items are created once and placed in both tables' action layers, so both
		// panes share the same instances.
		actionPublishMaster = new ActionItem("_ACTION_PUBLISH_PACKAGE_TO_MASTER_",
				"_TOOLTIP_PUBLISH_PACKAGE_TO_MASTER_", "device/packager/package_sendmaster.gif",
				EVENT_PUBLISH_PKG, packagerRpmCN, 1) {
			// Enabled only with package management rights and read access to the master device
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
					int iSelectedIndex, int cItemSelected) {
				setEnabled(false);
				if (fManagePkg
						&& ObjectTools.CheckAdminAccess(GetConsole().GetMasterId(), OBJECTTYPE_DEVICE, GetConsole(),
								CAPOPERATION_READ)) {
					setEnabled(true);
				}
			}
		};

		// Publishing to relays needs only the package management right, while the master and
		// reference actions also need read access to the master device.
		actionPublishRelay = new ActionItem("_ACTION_PUBLISH_RELAY_PKG_", "_TOOLTIP_PUBLISH_RELAY_PKG_",
				"device/packager/package_sendrelay.gif", EVENT_PUBLISH_RELAY_PKG, packagerRpmCN,
				1) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
					int iSelectedIndex, int cItemSelected) {
				setEnabled(fManagePkg);
			}
		};

		actionPkgReference = new ActionItem("_ACTION_PACKAGE_REFERENCE_", "_TOOLTIP_PACKAGE_REFERENCE_",
				"device/packager/notify_master.png", EVENT_PUBLISH_REFERENCE, packagerRpmCN, 1) {
			// Enabled only with package management rights and read access to the master device
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
					int iSelectedIndex, int cItemSelected) {
				setEnabled(false);
				if (fManagePkg
						&& ObjectTools.CheckAdminAccess(GetConsole().GetMasterId(), OBJECTTYPE_DEVICE, GetConsole(),
								CAPOPERATION_READ)) {
					setEnabled(true);
				}
			}
		};

		// The path comes from the tree selection, so the value cached here matches this node only
		// while it is the selected node.
		strRelativePath = GetRelativePath();

		Hashtable load = new Hashtable();
		load.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);

		// The package is loaded on the agent before the child nodes and tables query it; a failed
		// load is only logged and construction continues.
		if (!clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_LOADPACKAGE, load)) {
			System.out.println("*** Action RPM_LOADPACKAGE failed");
		}

		// Both child nodes receive the same path string and work on the agent through the same
		// proxy.
		AddChildNode(new PackagerRpmConfigurationCN(GetConsole(), clientAgent, strRelativePath));
		AddChildNode(new PackagerRpmContentsCN(GetConsole(), clientAgent, strRelativePath));

		tableEntries = new ConsolePaneDataTable(null, GetConsole(), "Persistency.PackagerMsiCN.tableEntries", true) {
			public Vector GetActionLayer(int iLayer) {
				Vector listAction = new Vector();

				// Actions are offered only in the table and tree misc zones; any other layer gets
				// an empty list.
				if (iLayer == DynamicActions.ZONE_TABLE_MISC || iLayer == DynamicActions.ZONE_JTREE_MISC) {
					listAction.add(new ActionItem("_ACTION_ADD_FILESTOZIP_", "_TOOLTIP_ADD_FILESTOZIP_",
							"device/packager/filestozip_add.gif", EVENT_ADD_FILESTOZIP, packagerRpmCN,
							1) {
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
								int iSelectedIndex, int cItemSelected) {
							setEnabled(fManagePkg);
						}
					});

					listAction.add(actionPublishMaster);
					listAction.add(actionPublishRelay);
					listAction.add(actionPkgReference);
				}

				return listAction;
			}

			// Rows are removed only after the values vector is known to be present, so a failed
			// action or a null result leaves the previous rows on screen, and the null case
			// returns without calling super.Reload.
			public void Reload() {
				Hashtable load = new Hashtable();
				load.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);

				if (clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_GETPACKAGEPARAM, load)) {
					Vector vectorPackager = clientAgent.GetFieldAsVector(AGTMOD_PARAM_PACKAGER_VALUES);

					if (vectorPackager == null) {
						System.out.println("*** FAILED !! ************************");
						return;
					}

					RemoveAllRows();

					// Only the first element of the returned vector is read; it holds every
					// attribute of this package.
					Hashtable packageInfo = (Hashtable) vectorPackager.elementAt(0);

					/* Archive Type */
					strArchiveType = (String) packageInfo.get(AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE);

					Vector row = new Vector();
					row.add(WidgetLocale.Lookup("_MISC_ARCHIVE_TYPE_"));
					row.add(strArchiveType);
					tableEntries.AddRow(row);

					/* Publish Virtual Path */
					strPublishVirtualPath = (String) packageInfo.get(AGTMOD_PARAM_PACKAGERRPM_PUBLISHVIRTUALPATH);

					row = new Vector();
					row.add(WidgetLocale.Lookup("_DB_ATTR_PUBLISHVIRTUALPATH_"));
					// A publish path equal to DB_PKGTOPNODE_NAME is a locale key and is shown
					// translated; any other path is shown as is.
					if (strPublishVirtualPath.equals(DB_PKGTOPNODE_NAME))
						row.add(WidgetLocale.Lookup(strPublishVirtualPath));
					else
						row.add(strPublishVirtualPath);
					tableEntries.AddRow(row);

					/* Creation By */
					strCreationBy = (String) packageInfo.get(AGTMOD_PARAM_PACKAGER_CREATED_BY);

					// The optional attributes follow one rule: a null value omits the row, and an
					// empty string adds the row with a blank value.
					if (strCreationBy != null) {
						row = new Vector();
						row.add(WidgetLocale.Lookup("_DB_ATTR_CREATEDBY_"));
						if (strCreationBy.length() == 0)
							row.add("");
						else
							row.add(strCreationBy);
						tableEntries.AddRow(row);
					}

					/* Creation Time */
					strCreationDate = (String) packageInfo.get(AGTMOD_PARAM_PACKAGERRPM_CREATION_DATE);

					if (strCreationDate != null) {
						row = new Vector();
						row.add(WidgetLocale.Lookup("_DB_ATTR_CREATETIME_"));
						if (strCreationDate.length() == 0)
							row.add("");
						else
							row.add(DateTools.FormatAs(strCreationDate, GetConsole(), false));
						tableEntries.AddRow(row);
					}

					/* Last Modified By */
					strModifiedBy = (String) packageInfo.get(AGTMOD_PARAM_PACKAGERRPM_MODIFIED_BY);

					if (strModifiedBy != null) {
						row = new Vector();
						row.add(WidgetLocale.Lookup("_DB_ATTR_LASTMODIFIEDBY_"));

						if (strModifiedBy.length() == 0)
							row.add("");
						else
							row.add(strModifiedBy);

						tableEntries.AddRow(row);
					}

					/* Last Modification Time */
					strLastModificationDate = (String) packageInfo.get(AGTMOD_PARAM_PACKAGERRPM_LAST_MODIFICATION_DATE);

					if (strLastModificationDate != null) {
						row = new Vector();
						row.add(WidgetLocale.Lookup("_DB_ATTR_LASTMODIFYTIME_"));

						if (strLastModificationDate.length() == 0)
							row.add("");
						else
							row.add(DateTools.FormatAs(strLastModificationDate, GetConsole(), false));

						tableEntries.AddRow(row);
					}

					/* Package Status */
					strPackageStatus = (String) packageInfo.get(AGTMOD_PARAM_PACKAGERRPM_STATUS);

					// The status row exists only when the agent supplies a stored status string,
					// even though its text may come from the live publish status.
					if (strPackageStatus != null) {
						row = new Vector();
						row.add(WidgetLocale.Lookup("_DB_ATTR_PACKAGE_STATUS_"));

						Hashtable _load = new Hashtable();
						_load.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
						// The live publish status is requested here; if the call fails, fPublish
						// is cleared and the stored status string is shown instead.
						if (!clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_GETPUBLISHSTATUS, _load)) {
							System.out.println("*** Action RPM_GETPUBLISHSTATUS failed");
							fPublish = false;
						}

						// fPublish is true only after a successful publish from this node, so only
						// then is the live publish state shown.
						if (fPublish) {
							Vector vector = null;
							int iPublishStatus = 0;
							boolean fStillPublishing = false;

							// The status number is read only when the running flag is present; if
							// either field is missing, iPublishStatus stays 0 and the row reads
							// ReadyToPublish.
							vector = clientAgent.GetFieldAsVector(AGTMOD_PARAM_PACKAGERSNP_RUNNING);
							if (vector != null) {
								fStillPublishing = ((Boolean) vector.elementAt(0)).booleanValue();
								vector = clientAgent.GetFieldAsVector(AGTMOD_PARAM_PACKAGER_STATUSNUMBER);
								if (vector != null) {
									iPublishStatus = ((Integer) vector.elementAt(0)).intValue();
								}
							}

							// Example: status 1 with the running flag true shows the sending text,
							// status 1 with the flag false shows the error text, and any value
							// outside 0 to 3 also shows the error text.
							if (iPublishStatus == 0) {
								row.add(WidgetLocale.Lookup("ReadyToPublish"));
							} else if (iPublishStatus == 1) {
								if (fStillPublishing) {
									row.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_SENDING_"));
								} else {
									row.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"));
								}
							} else if (iPublishStatus == 2) {
								row.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_COMPLETE_"));
							} else if (iPublishStatus == 3) {
								row.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_STATUSOK_"));
							} else {
								row.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"));
							}
						} else {
							// Without a live status, the stored status string is used as a locale
							// key; an empty string gives a blank cell.
							if (strPackageStatus.length() == 0)
								row.add("");
							else
								row.add(WidgetLocale.Lookup(strPackageStatus));
						}
						tableEntries.AddRow(row);
					}
				}

				// super.Reload runs only after the rows have been added, so it sees the complete
				// row set.
				super.Reload();
			}

			// Double-click and Properties both open the edit popup, and only with the write right
			// on package objects; without it they return silently.
			public void RowDoubleClicked(int iRow) {
				if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), OBJECTTYPE_OPPKG, CAPOPERATION_WRITE))
					return;
				AddPopupModification();
			}

			public void PropertiesInvoked() {
				if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), OBJECTTYPE_OPPKG, CAPOPERATION_WRITE))
					return;
				AddPopupModification();
			}

			// General rows are attributes of the package, so deletion is disabled and editing goes
			// through the popup.
			public boolean CanDestroySelection() {
				return false;
			}

			public boolean CanEditSelection() {
				return true;
			}

			public String GetOnlineHelpID() {
				return "swd/swd_con_storagerelays";
			}
		};

		tableEntries.SetIsAutoRefresh(true);
		tableEntries.SetTypeOfAutoRefresh("NormalAutoRefresh");
		tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
		tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
		AddPane(tableEntries, "_TABNAME_GENERAL_");

		// The relay list pane; its rows carry hidden relay identity columns that the publish and
		// remove actions read back.
		tableRelayList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DeviceRelayList", true) {
			public Vector GetActionLayer(int iLayer) {
				Vector listAction = new Vector();

				if (iLayer == DynamicActions.ZONE_TABLE_MISC || iLayer == DynamicActions.ZONE_JTREE_MISC) {
					listAction.add(actionPublishMaster);
					listAction.add(actionPublishRelay);
					// Extra action shown only in this pane: it resends the package to the relays
					// selected in this table.
					listAction.add(new ActionItem("_ACTION_PUBLISHTOSELECTEDRELAY_PKG_",
							"_TOOLTIP_PUBLISHTOSELECTEDRELAY_PKG_", "device/packager/package_resendrelay.gif",
							EVENT_PUBLISHTOSELECTEDRELAY_PKG, packagerRpmCN, 2) {
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
								int iSelectedIndex, int cItemSelected) {
							setEnabled(fManagePkg);
						}
					});
				}

				return listAction;
			}

			// The rows and vecStatus are both cleared first, so after any failure they stay empty
			// together and row indices still match vecStatus.
			public void Reload() {
				RemoveAllRows();

				vecStatus = new Vector();

				Hashtable load = new Hashtable();
				load.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);

				if (clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_GETRELAYSLIST, load)) {
					Vector vectorPackager = clientAgent.GetFieldAsVector(AGTMOD_PARAM_PACKAGER_VALUES);
					if (vectorPackager != null) {
						// The agent's relay list is passed to the local database proxy for device
						// details; if that call fails, the agent's own vector is used unchanged,
						// and a null result returns without calling super.Reload.
						AgentXmlProxy _local = GetConsole().GetAgentProxy();

						Hashtable load2 = new Hashtable();
						load2.put(DB_PARAM_VALUES, vectorPackager);

						if (_local.PerformAction(DB_ACTNAME_GETDEVICEINFO, load2)) {
							vectorPackager = _local.GetFieldAsVector(AGTMOD_PARAM_PACKAGER_VALUES);

							if (vectorPackager == null) {
								System.out.println("*** FAILED !! ************************");
								return;
							}
						}

						Hashtable packageInfo = null;

						// Each entry becomes one row of nine values in column order: name, status,
						// up-to-date, retry count and last send time, then the hidden ID, GUID,
						// address:port and icon.
						for (int cRun = 0; cRun < vectorPackager.size(); cRun++) {
							packageInfo = (Hashtable) vectorPackager.elementAt(cRun);

							Vector _row = new Vector();
							_row.add((String) packageInfo.get(DB_PARAM_DEVICENAME));
							String strStatus = (String) packageInfo.get(AGTMOD_PARAM_PACKAGERRPM_RELAYPUBLISHSTATUS);
							_row.add(WidgetLocale.Lookup(strStatus));
							// The raw status key is kept in vecStatus, in the same position as its
							// row, for the icon lookup.
							vecStatus.add((String) packageInfo.get(AGTMOD_PARAM_PACKAGERRPM_RELAYPUBLISHSTATUS));
							// An up-to-date value of 0 shows No and any other value shows Yes; a
							// missing value would fail the unboxing.
							_row.add(WidgetLocale.Lookup(((Integer) packageInfo.get(AGTMOD_PARAM_PACKAGERRPM_UPTODATE))
									.intValue() == 0 ? "_MISC_NO_" : "_MISC_YES_"));
							_row.add((Integer) packageInfo.get(AGTMOD_PARAM_PACKAGERRPM_RETRYCOUNT));
							// The last send time arrives in seconds and is scaled to milliseconds,
							// so 90 becomes 90000; 0 or a missing value gives a blank cell.
							Integer iTime = (Integer) packageInfo.get(AGTMOD_PARAM_PACKAGERRPM_LASTSENDTIME);
							if (iTime != null) {
								if (iTime.intValue() == 0) {
									_row.add("");
								} else {
									_row.add(DateTools.FormatMillisAs(iTime.longValue() * 1000, 0, GetConsole()));
								}
							} else {
								_row.add("");
							}

							_row.add((Integer) packageInfo.get(DB_PARAM_ADMINISTRATED_RELAYID));
							_row.add((String) packageInfo.get(DB_PARAM_ADMINISTRATED_RELAYGUID));
							_row.add((String) packageInfo.get(DB_PARAM_ADMINISTRATED_RELAYADDRPORT));

							_row.add((String) packageInfo.get(DB_PARAM_OBJECTSMALLICON));

							tableRelayList.AddRow(_row);
						}
					}
				}

				super.Reload();
			}

			// The row icon path comes from the hidden icon column of the same row.
			public ImageIcon GetRowIcon(int iRow) {
				return IconTable.LoadImageIcon((String) colIcon.GetAt(iRow));
			}

			// Column 0 shows the device icon and column 1 a status icon, where three status keys
			// map to success, one to failure and all others to unknown; other columns get an empty
			// ImageIcon.
			public ImageIcon GetRowIcon(int iRow, int iColumn) {
				ImageIcon pic = new ImageIcon();
				if (iColumn == 0) {
					pic = GetRowIcon(iRow);
				} else if (iColumn == 1) {
					String status = (String) vecStatus.elementAt(iRow);
					if (status.equalsIgnoreCase("_SNPZIP_PUBLISH_STATUSOK_")
							|| status.equalsIgnoreCase("PublishedOK")
							|| status.equalsIgnoreCase("_STATUS_PKGPUBLISHED_")) {
						pic = IconTable.LoadImageIcon("patchmanagement/successful.gif");
					} else if (status.equalsIgnoreCase("_STATUS_PKGPUBLISHFAILED_")) {
						pic = IconTable.LoadImageIcon("patchmanagement/critical.gif");
					} else {
						pic = IconTable.LoadImageIcon("patchmanagement/unknown.gif");
					}
				}

				return pic;
			}

			/*
			 * One or more items selected in table, then allow destroy
			 */
			public boolean CanDestroySelection() {
				// Removal is allowed for any non-empty selection; the removal itself happens in
				// actionPerformed under event_destroy.
				if (GetSelectedRows().size() > 0) {
					return true;
				}

				return false;
			}

			@Override
			public boolean CanEditSelection() {
				return false;
			}
		};

		// Columns must be added in the same order as the values of each row built in Reload; the
		// hidden column handles are kept for the lookups by row index.
		tableRelayList.SetIsAutoRefresh(true);
		tableRelayList.SetTypeOfAutoRefresh("NormalAutoRefresh");
		tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_"));
		tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_ISUPTODATE_"));
		tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_RETRYCOUNT_"));
		tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTSENDTIME_"));
		colDeviceID = tableRelayList.AddHiddenColumn("");
		colDeviceGUID = tableRelayList.AddHiddenColumn("");
		colDeviceAddrPort = tableRelayList.AddHiddenColumn("");
		colIcon = tableRelayList.AddHiddenColumn("");

		AddPane(tableRelayList, "_TABNAME_RELAYLIST_");
	}

	/**
	 * Builds one descriptor vector per attribute and a map of current values, then opens the RPM
	 * edit popup on this package's path.
	 */
	public void AddPopupModification() {
		Vector vecAttributesList = new Vector();
		Vector vecPreviousNamesList = new Vector();
		Hashtable hashCurrentValues = new Hashtable();
		Vector vecVectbase = null;

		// Descriptor layout: attribute key, attribute type, a Boolean no-edit flag, a position
		// Integer, and then extra elements that depend on the type.
		vecVectbase = new Vector();
		vecVectbase.add("_DB_ATTR_LARGEICON_");
		vecVectbase.add(ATTRTYPE_STRING);
		vecVectbase.add(new Boolean(true));// noedit
		vecVectbase.add(new Integer(0));
		vecAttributesList.add(vecVectbase);

		vecVectbase = new Vector();
		vecVectbase.add("_DB_ATTR_NAME_");
		vecVectbase.add(ATTRTYPE_STRING);
		vecVectbase.add(new Boolean(false));// noedit
		vecVectbase.add(new Integer(1));
		vecAttributesList.add(vecVectbase);

		vecVectbase = new Vector();
		vecVectbase.add("_DB_ATTR_ARCHIVETYPE_");
		// The combo descriptor carries two more Integers followed by its choices, ZIP and PKG.
		vecVectbase.add(ATTRTYPE_USERCOMBO);
		vecVectbase.add(new Boolean(false));// noedit
		vecVectbase.add(new Integer(2));
		vecVectbase.add(new Integer(2));
		vecVectbase.add(new String("ZIP"));
		vecVectbase.add(new String("PKG"));
		vecAttributesList.add(vecVectbase);

		vecVectbase = new Vector();
		vecVectbase.add("_DB_ATTR_PUBLISHVIRTUALPATH_");
		// The text-with-button descriptor carries the button's event name, icon path and tooltip
		// key.
		vecVectbase.add(ATTRTYPE_TEXTANDBUTTON);
		vecVectbase.add(new Boolean(false));// noedit
		vecVectbase.add(new Integer(3));
		vecVectbase.add("event_button_adddevice");
		vecVectbase.add("device/client_plus.gif");
		vecVectbase.add("_TOOLTIP_SELECT_EXISTINGDEVICE_");
		vecAttributesList.add(vecVectbase);

		vecVectbase = new Vector();
		vecVectbase.add("_DB_ATTR_CREATEDBY_");
		vecVectbase.add(ATTRTYPE_STRING);
		vecVectbase.add(new Boolean(true));// noedit
		vecVectbase.add(new Integer(4));
		vecAttributesList.add(vecVectbase);

		vecVectbase = new Vector();
		vecVectbase.add("_DB_ATTR_CREATETIME_");
		vecVectbase.add(ATTRTYPE_STRING);
		vecVectbase.add(new Boolean(true));// noedit
		vecVectbase.add(new Integer(5));
		vecAttributesList.add(vecVectbase);

		vecVectbase = new Vector();
		vecVectbase.add("_DB_ATTR_LASTMODIFIEDBY_");
		vecVectbase.add(ATTRTYPE_STRING);
		vecVectbase.add(new Boolean(true));// noedit
		vecVectbase.add(new Integer(6));
		vecAttributesList.add(vecVectbase);

		vecVectbase = new Vector();
		vecVectbase.add("_DB_ATTR_LASTMODIFYTIME_");
		vecVectbase.add(ATTRTYPE_STRING);
		vecVectbase.add(new Boolean(true));// noedit
		vecVectbase.add(new Integer(7));
		vecAttributesList.add(vecVectbase);

		// Current values are keyed by the same attribute keys; the name drops four characters like
		// the tree label, and the cached strings stay null until the General table has reloaded.
		hashCurrentValues.put("_DB_ATTR_LARGEICON_", GetHeaderIconId());
		hashCurrentValues.put("_DB_ATTR_NAME_", strPackageName.substring(0, strPackageName.length() - 4));
		hashCurrentValues.put("_DB_ATTR_ARCHIVETYPE_", strArchiveType);
		hashCurrentValues.put("_DB_ATTR_PUBLISHVIRTUALPATH_", strPublishVirtualPath);
		hashCurrentValues.put("_DB_ATTR_CREATEDBY_", strCreationBy);
		hashCurrentValues.put("_DB_ATTR_CREATETIME_", strCreationDate);
		hashCurrentValues.put("_DB_ATTR_LASTMODIFIEDBY_", strModifiedBy);
		hashCurrentValues.put("_DB_ATTR_LASTMODIFYTIME_", strLastModificationDate);

		// The popup receives the current values wrapped in a vector holding one map.
		vecPreviousNamesList.add(hashCurrentValues);

		new PackagerRpmEditPopup(vecAttributesList, vecPreviousNamesList, GetConsole(), strRelativePath, clientAgent)
				.show();

		// The path is read again from the tree selection so later actions use the current path.
		strRelativePath = GetRelativePath();
	}

	/**
	 * Builds this package's path below the RPM packages root from the tree's current selection,
	 * not from this node's own position. Each element of the path is read whole. The root token,
	 * the localized _NODENAME_RPMPACKAGES_ label, is skipped, folders get "/" and the last token
	 * gets ".rpm". Example: Console, RPM Packages, tools, base gives "tools/base.rpm". If no token matches
	 * the root label, the result is empty.
	 */
	public String GetRelativePath() {
		String strRelPath = "";
		int iFlagCursor = 0;
		int iFlagRoot = 0;

		TreePath path = GetJTree().getSelectionPath();
		int cTokens = path.getPathCount();
		String token;
		for (int i = 0; i < cTokens; i++) {
			token = path.getPathComponent(i).toString();
			if (token.compareTo(WidgetLocale.Lookup("_NODENAME_RPMPACKAGES_")) == 0)
				iFlagRoot = 1;
			if (iFlagRoot == 1) {
				if (iFlagCursor != 0) {
					if (i < cTokens - 1) {
						strRelPath += token;
						strRelPath += "/";
					} else {
						strRelPath += token;
						strRelPath += ".rpm";
					}
				}
				iFlagCursor++;
			}
		}

		return strRelPath;
	}

	public String GetNodeIconId() {
		return strNodeIcon;
	}

	public String GetHeaderIconId() {
		return strHeaderIcon;
	}

	public String GetObjectType() {
		return OBJECTTYPE_PACKAGE;
	}

	/**
	 * The confirmation table gets one row: the full package name, extension included, and the
	 * localized object type.
	 */
	protected void FillOutUserConfirmTable(DataTable t, Vector vecDestroyBase, ConsolePaneDataTable pane) {
		Vector row = new Vector();
		row.addElement(strPackageName);
		row.addElement(WidgetLocale.Lookup(OBJECTTYPE_PACKAGE));
		t.AddRow(row);
	}

	/**
	 * Each branch here except cut and copy checks the write right on package objects before
	 * acting; unknown commands go to the superclass.
	 */
	public void actionPerformed(ActionEvent e) {
		/* Remove the selected relays from the package */
		if (e.getActionCommand().equals("event_destroy")) {

			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), OBJECTTYPE_OPPKG, CAPOPERATION_WRITE))
				return;

			// The selected row indices are read before the dialog, and the relay IDs are looked up
			// from them after a Yes answer.
			Vector vecPane = tableRelayList.GetSelectedRows();
			int iAnswer = OptionPane.ShowConfirmCancelDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_STORAGERELAY_"), WidgetLocale.Lookup("_MESSAGEBOX_REMOVERELAY_"),
					OptionPane.QUESTION_MESSAGE);

			if (iAnswer == OptionPane.YES_OPTION) {
				Hashtable load = new Hashtable();
				load.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);

				Vector vectorId = new Vector();
				// Row indices are mapped to relay IDs through the hidden ID column.
				for (int cRun = 0; cRun < vecPane.size(); cRun++) {
					Integer iParam = ((Integer) vecPane.elementAt(cRun));
					vectorId.add(((Integer) colDeviceID.GetAt(iParam.intValue())));
				}

				load.put(AGTMOD_PARAM_PACKAGERRPM_RELAYID, vectorId);

				if (!clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_REMOVERELAY, load)) {
					System.out.println("*** Action AGTMOD_ACTNAME_RPM_REMOVERELAY failed");
				}
			}

			// The relay list is reloaded whatever the answer was.
			tableRelayList.Reload();
		} else if (e.getActionCommand().equals(EVENT_ADD_FILESTOZIP)) {
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), OBJECTTYPE_OPPKG, CAPOPERATION_WRITE))
				return;

			// Clearing fPublish makes the General table show the stored status instead of the live
			// publish state.
			fPublish = false;
			AddFilesToZipArchive();
		} else if (e.getActionCommand().equals(EVENT_PUBLISH_PKG) || e.getActionCommand().equals(EVENT_PUBLISH_RELAY_PKG)
				|| e.getActionCommand().equals(EVENT_PUBLISH_REFERENCE)
				|| e.getActionCommand().equals(EVENT_PUBLISHTOSELECTEDRELAY_PKG)) {
			// All four publish commands share the busy, virtual-path and availability checks below
			// before their paths split.
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), OBJECTTYPE_OPPKG, CAPOPERATION_WRITE))
				return;

			Hashtable load = new Hashtable();
			load.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
			if (!clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_GETPUBLISHSTATUS, load)) {
				System.out.println("*** Action RPM_GETPUBLISHSTATUS failed");
			}
			// If the running flag is true, the package is busy, a message is shown and nothing is
			// sent.
			Vector vector = clientAgent.GetFieldAsVector(AGTMOD_PARAM_PACKAGERSNP_RUNNING);
			if (vector != null && ((Boolean) vector.elementAt(0)).booleanValue() == true) {
				OptionPane.ShowMessageDialog(consoleNodeServices,
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_BUSY_"), OptionPane.INFORMATION_MESSAGE);
				return; // If packager is building, don't send.
			}

			// check that the package's virtual path on the server is the same as
			// on the agent
			{
				// Keeps only the text after the last slash or backslash, so "tools/base.rpm" gives
				// "base.rpm"; a path without separators is kept whole.
				String strPackageName = strRelativePath.replaceAll("^.*[/\\\\]([^/\\\\]*)$", "$1");
				Hashtable htbPkgParam = new Hashtable();
				htbPkgParam.put(DB_PARAM_PACKAGENAME, strPackageName);

				AgentXmlProxy _local = GetConsole().GetAgentProxy();
				// The comparison below runs only when the lookup succeeds, returns result 0 and
				// reports the package as existing; otherwise the flow goes straight to the
				// availability check.
				if (!_local.PerformAction("V64dbGetPackageVirtualPath", htbPkgParam))
					System.out.println("*** Action DB_ACTNAME_PACKAGES_GETPACKAGEVIRTUALPATH failed");
				else if (_local.GetLatestResult() == 0 // if request shows no
														// error
						&& ((Boolean) _local.GetFieldAsVector(DB_PARAM_RESULT).elementAt(0)).booleanValue()) // and
																												// package
																												// exists
				{
					String strPackageVirtualPath = (String) _local.GetFieldAsVector(AGTMOD_PARAM_PACKAGERRPM_PUBLISHVIRTUALPATH)
							.elementAt(0);

					Hashtable load1 = new Hashtable();
					load1.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);

					if (!clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_GETPACKAGEPARAM, load1))
						System.out.println("*** Action RPM_GETPACKAGEPARAM failed");
					else {
						Vector vectorPackager = clientAgent.GetFieldAsVector(AGTMOD_PARAM_PACKAGER_VALUES);

						if (vectorPackager == null) {
							System.out.println("*** FAILED !! ************************");
						} else {
							String strAgentPublishVirtualPath = (String) ((Hashtable) vectorPackager.elementAt(0))
									.get(AGTMOD_PARAM_PACKAGERRPM_PUBLISHVIRTUALPATH);

							// Normalises the agent's path: runs of slashes or backslashes with any
							// spaces around them become one "/", a leading "/" is added if
							// missing, and one trailing "/" is removed. For example apps\tools/
							// becomes apps/tools/, then /apps/tools/, then /apps/tools.
							final String f_strSlashPattern = " *[\\\\/]+ *";
							final String f_strAnyCause = "^([^/]|$)";
							final String f_strEndSlashes = "/$";
							strAgentPublishVirtualPath = strAgentPublishVirtualPath.replaceAll(f_strSlashPattern, "/");
							strAgentPublishVirtualPath = strAgentPublishVirtualPath.replaceAll(f_strAnyCause, "/$1");
							strAgentPublishVirtualPath = strAgentPublishVirtualPath.replaceAll(f_strEndSlashes, "");

							// if virtual paths are not the same
							if (!strAgentPublishVirtualPath.equals(strPackageVirtualPath)) {
								int iMessageAnswer = OptionPane.ShowConfirmCancelDialog(GetConsole(),
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISH_VIRTUAL_PATHS_DO_NOT_MATCH_"),
										WidgetLocale.Lookup("_MESSAGEBOX_TAKE_THE_PACKAGE_VIRTUAL_PATH_"),
										OptionPane.QUESTION_MESSAGE);

								// No writes the server's path onto the agent, and publishing stops
								// if that fails; Cancel stops publishing; any other answer
								// continues with the agent's path unchanged.
								switch (iMessageAnswer) {
								case OptionPane.NO_OPTION:
									Hashtable htbChangePublishVirtualPath = new Hashtable();
									htbChangePublishVirtualPath.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
									htbChangePublishVirtualPath.put(AGTMOD_PARAM_PACKAGERRPM_PUBLISHVIRTUALPATH,
											strPackageVirtualPath);
									if (!clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_CHANGEPACKAGEPUBLISHVIRTUALPATH,
											htbChangePublishVirtualPath)) {
										System.out.println("*** Action RPM_CHANGEPACKAGEPUBLISHVIRTUALPATH failed");
										return;
									}
									break;
								case OptionPane.CANCEL_OPTION:
									return;
								default:
									break;
								}
							}
						}
					}
				}
			}

			Hashtable load2 = new Hashtable();
			load2.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
			// If the availability call itself fails, nothing is published, but the base table is
			// still reloaded below.
			if (!clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_PKGAVAILABLE, load2)) {
				System.out.println("*** Action RPM_PKGAVAILABLE failed");
			} else {
				int iResult = clientAgent.GetLatestResult();
				if (iResult != 0) {
					// Result 52005 is not logged because it is handled below and publishing
					// continues after it.
					if (iResult != 52005)
						System.out.println("*** No package available to publish : " + iResult);

					// 52003 and 52004 each show a warning, and because only 0 and 52005 go on to
					// publish, both stop here.
					if (iResult == 52003) {
						OptionPane.ShowMessageDialog(GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
								WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_EMPTY_"), OptionPane.WARNING_MESSAGE);
					} else if (iResult == 52004) {
						OptionPane.ShowMessageDialog(GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
								WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_UNDERCONSTRUCTION_"), OptionPane.WARNING_MESSAGE);
					} else if (iResult == 52005) {

						// For 52005 the rename warning and the edit popup are shown, and
						// publishing then continues through the check below.
						if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), OBJECTTYPE_OPPKG,
								CAPOPERATION_WRITE))
							return;

						OptionPane.ShowMessageDialog(GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
								WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_FORCE_RENAME_"), OptionPane.WARNING_MESSAGE);

						AddPopupModification();

						fPublish = false;

						GetParentNode().GetBaseTable().Reload();
						consoleNodeServices.RefreshCurrentlySelectedPane();
					}
				}

				if (iResult == 0 || iResult == 52005) {
					// Publishing to selected relays uses the hidden columns of the rows chosen in
					// the relay table; with no selection it returns before the base table reload.
					if (e.getActionCommand().equals(EVENT_PUBLISHTOSELECTEDRELAY_PKG)) {
						Vector vecRowsSelected = tableRelayList.GetSelectedRows();
						if (vecRowsSelected == null || vecRowsSelected.size() == 0)
							return;

						Object _loas = null;

						Vector vecDeviceArgs = new Vector();
						// load2 is reused, so it is cleared first and then holds only the device
						// list and the user.
						load2.clear();

						for (int cRun = 0; cRun < vecRowsSelected.size(); cRun++) {
							Integer iParam = ((Integer) vecRowsSelected.elementAt(cRun));

							Integer iDeviceID = ((Integer) colDeviceID.GetAt(iParam.intValue()));
							String strDeviceGUID = ((String) colDeviceGUID.GetAt(iParam.intValue()));
							String strDeviceAddrPort = ((String) colDeviceAddrPort.GetAt(iParam.intValue()));

							Hashtable deviceArgs = new Hashtable();
							// Each device entry carries the package path read again from the tree
							// selection, together with that relay's ID, GUID and address:port.
							deviceArgs.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, GetRelativePath());

							deviceArgs.put(DB_PARAM_ADMINISTRATED_RELAYID, iDeviceID);
							deviceArgs.put(DB_PARAM_ADMINISTRATED_RELAYGUID, strDeviceGUID);
							deviceArgs.put(DB_PARAM_ADMINISTRATED_RELAYADDRPORT, strDeviceAddrPort);

							vecDeviceArgs.add(deviceArgs);
						}

						load2.put(DB_PARAM_VALUES, vecDeviceArgs);
						load2.put(AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUserId());

						// A failed call is only logged; a call that succeeds with a non-zero
						// result shows the publish error warning.
						if (!clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_RESETANDPUBLISH, load2)) {
							System.out.println("***** FAILED TO PUBLISH TO SELECTED RELAY *****");
						} else if (clientAgent.GetLatestResult() != 0) {
							OptionPane.ShowMessageDialog(GetConsole(),
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
									WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"), OptionPane.WARNING_MESSAGE);
						}
					} else {
						// Master, relay and reference publishing send the package path and the
						// current user, with extra keys added per command below.
						load2.clear();
						load2.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
						load2.put(AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUserId());

						if (e.getActionCommand().equals(EVENT_PUBLISH_RELAY_PKG)) {
							// The parallel relay vectors are recreated so that only relays chosen
							// in this popup are sent.
							vecRelayAddrPort = new Vector();
							vecRelayID = new Vector();
							vecRelayGUID = new Vector();
							vecRelayNatAddrPort = new Vector(); // nattedrelay

							new SelectObjectPopup(GetConsole(), new Integer(0), OBJECTTYPE_PGPKG, OBJECTTYPE_DEVICE,
									OBJECTTYPE_DEVICE_GROUP, "_WINTITLE_SELECT_ADMINISTRATED_RELAY_",
									"_POPUP_SELECTRELAY_NOTE_", DB_RELATION_OPPKGDEVICE, SelectBasePopup.SELECT_ATOM,
									false) {
								// Resolves the chosen objects to relay device records through the
								// local proxy and appends ID, GUID, address:port and NAT
								// address:port to the outer vectors, keeping them the same length.
								public void SaveUserInput(Vector vectorDataTable) {

									AgentXmlProxy _local = GetConsole().GetAgentProxy();

									Vector vectorDataTableReturn = new Vector();

									Hashtable load2 = new Hashtable();
									load2.put(DB_PARAM_VALUES, vectorDataTable);

									if (!_local.PerformAction(DB_ACTNAME_DEVICE_LISTFORRELAY, load2)) {
										System.out.println("*** Error in package publishing");
									}

									Vector vectorPackager = _local.GetFieldAsVector(DB_PARAM_VALUES);

									if (vectorPackager != null) {

										for (int cRun = 0; cRun < vectorPackager.size(); cRun++) {
											Hashtable packageInfo = (Hashtable) vectorPackager.elementAt(cRun);

											String strDeviceIP = (String) packageInfo
													.get(DB_PARAM_ADMINISTRATED_RELAYADDRPORT);
											Integer iDeviceID = (Integer) packageInfo.get(DB_PARAM_OBJECTID);
											String strDeviceGUID = (String) packageInfo.get(DB_PARAM_GLOBALLYUNIQUEID);
											String strDeviceNatIP = (String) packageInfo
													.get(DB_PARAM_ADMINISTRATED_RELAYNATADDRPORT);

											vecRelayAddrPort.add(strDeviceIP);
											vecRelayID.add(iDeviceID);
											vecRelayGUID.add(strDeviceGUID);
											vecRelayNatAddrPort.add(strDeviceNatIP); // nattedrelay
										}
									}

									vectorDataTableReturn = null;

								}
							}.show();

							// The vectors are read right after show() returns; an empty list is
							// treated as a cancel and nothing is published.
							if (vecRelayAddrPort.size() == 0) {
								System.out.println("*** User has Cancelled the operation");
								return;
							}

							Object _loas = null;

							Vector vecDeviceArgs = new Vector();

							// One map per chosen relay, built from the same index in each parallel
							// vector.
							for (int cRun = 0; cRun < vecRelayAddrPort.size(); cRun++) {
								Hashtable deviceArgs = new Hashtable();

								deviceArgs.put(DB_PARAM_ADMINISTRATED_RELAYID, (Integer) vecRelayID.elementAt(cRun));
								deviceArgs.put(DB_PARAM_ADMINISTRATED_RELAYGUID, (String) vecRelayGUID.elementAt(cRun));
								deviceArgs.put(DB_PARAM_ADMINISTRATED_RELAYADDRPORT,
										(String) vecRelayAddrPort.elementAt(cRun));
								deviceArgs.put(DB_PARAM_ADMINISTRATED_RELAYNATADDRPORT,
										(String) vecRelayNatAddrPort.elementAt(cRun));

								vecDeviceArgs.add(deviceArgs);
							}

							load2.put(DB_PARAM_VALUES, vecDeviceArgs);
						} else if (e.getActionCommand().equals(EVENT_PUBLISH_REFERENCE)) {
							// Reference publishing sends the normal publish action with the
							// package reference flag set.
							load2.put(AGTMOD_PARAM_PACKAGER_PACKAGEREFERENCE, true);
						}

						// Only a successful call with result 0 sets fPublish, so the General table
						// switches to the live publish status on refresh.
						if (!clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_PUBLISHPKG, load2)) {
							System.out.println("*** Error in package publishing");
						} else if (clientAgent.GetLatestResult() != 0) {
							OptionPane.ShowMessageDialog(GetConsole(),
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
									WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"), OptionPane.WARNING_MESSAGE);
						} else {
							fPublish = true;
							consoleNodeServices.RefreshCurrentlySelectedPane();
						}
					}
				}
			}
			// Reached after every publish path that does not return early, so the base table
			// reflects the new state.
			GetBaseTable().Reload();
		} else if (e.getActionCommand().equals(BASE_EVENT_EDIT_PROPERTIES)) {
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), OBJECTTYPE_OPPKG, CAPOPERATION_WRITE))
				return;

			AddPopupModification();

			// After an edit the parent's table and the selected pane are refreshed, and fPublish
			// is cleared so the stored status is shown.
			fPublish = false;
			GetParentNode().GetBaseTable().Reload();
			consoleNodeServices.RefreshCurrentlySelectedPane();
		} else if (e.getActionCommand().equals("event_properties_in_jtree")) {
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), OBJECTTYPE_OPPKG, CAPOPERATION_WRITE))
				return;

			AddPopupModification();
			fPublish = false;
			GetParentNode().GetBaseTable().Reload();
			consoleNodeServices.RefreshCurrentlySelectedPane();
		} else if (e.getActionCommand().equals("event_destroy_in_jtree")) {

			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), OBJECTTYPE_OPPKG, CAPOPERATION_WRITE))
				return;

			// The destroy action is sent only after the user confirms, and the package is
			// addressed by its current relative path; the refreshes below run either way.
			if (GetUserDestroySelfConfirm()) {
				Hashtable hashPackageInfo = new Hashtable();

				hashPackageInfo.put(AGTMOD_PARAM_PACKAGER_ISDIR, AGTMOD_PARAM_PACKAGER_FILES);
				hashPackageInfo.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, GetRelativePath());
				if (!clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_DESTROY, hashPackageInfo))
					System.out.println("*** Action RPM_DESTROY failed");
			}

			fPublish = false;
			GetParentNode().GetBaseTable().Reload();
			consoleNodeServices.RefreshCurrentlySelectedPane();
		} else if (e.getActionCommand().equals("event_cut_from_current_table")) {

			// A new clipboard list replaces the old one on the parent, so earlier cut or copy
			// entries are dropped.
			packagerTopRpm.vecCopiedPackages = new Vector();

			Vector vecSelected = GetBaseTable().GetSelectedRows();

			// Selected rows are walked from last to first, so the clipboard holds them in reverse
			// selection order.
			for (int iForBase = vecSelected.size() - 1; iForBase >= 0; iForBase--) {
				Hashtable hashPackageInfo = new Hashtable();
				Integer iCurrent = (Integer) vecSelected.elementAt(iForBase);
				String strObjectName = "";

				strObjectName = (String) GetBaseTable().GetNamesColumn().GetAt(iCurrent.intValue());

				String strRefNodeIcon = "";
				DefaultMutableTreeNode mti = null;

				// The tree child at the same index as the table row supplies the icon, so this
				// relies on the base table rows following the tree's child order.
				mti = (DefaultMutableTreeNode) GetJTreeNode().getChildAt(iCurrent.intValue());
				strRefNodeIcon = ((ConsoleNode) mti.getUserObject()).GetNodeIconId();

				String strPath = GetRelativePath();

				// Example: path "tools" and row name "base" give "tools/base"; folders are sent as
				// is and files get ".rpm", so "tools/base.rpm".
				if (strPath.length() > 0)
					strPath += "/";
				String strPackage = strPath + strObjectName;

				if ("device/packager/folder.gif".equals(strRefNodeIcon)) {
					hashPackageInfo.put(AGTMOD_PARAM_PACKAGER_ISDIR, AGTMOD_PARAM_PACKAGER_FOLDERS);
					hashPackageInfo.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPackage);
				} else {
					hashPackageInfo.put(AGTMOD_PARAM_PACKAGER_ISDIR, AGTMOD_PARAM_PACKAGER_FILES);
					hashPackageInfo.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPackage + ".rpm");
				}

				// Cut and copy build identical entries except for this marker, which the paste
				// branch checks.
				hashPackageInfo.put(AGTMOD_PARAM_PACKAGERRPM_COPYORCUT, "CUT");
				packagerTopRpm.vecCopiedPackages.add(hashPackageInfo);
			}

			GetBaseTable().Reload();

		} else if (e.getActionCommand().equals("event_copy_from_current_table")) {
			GetJTree().getSelectionPath().toString();

			packagerTopRpm.vecCopiedPackages = new Vector();

			Vector vecSelected = GetBaseTable().GetSelectedRows();

			for (int iForBase = vecSelected.size() - 1; iForBase >= 0; iForBase--) {
				Hashtable hashPackageInfo = new Hashtable();

				Integer iCurrent = (Integer) vecSelected.elementAt(iForBase);
				String strObjectName = "";
				strObjectName = (String) GetBaseTable().GetNamesColumn().GetAt(iCurrent.intValue());

				String strRefNodeIcon = "";
				DefaultMutableTreeNode mti = null;
				mti = (DefaultMutableTreeNode) GetJTreeNode().getChildAt(iCurrent.intValue());
				strRefNodeIcon = ((ConsoleNode) mti.getUserObject()).GetNodeIconId();

				String strPath = GetRelativePath();

				if (strPath.length() > 0)
					strPath += "/";
				String strPackage = strPath + strObjectName;

				if ("device/packager/folder.gif".equals(strRefNodeIcon)) {
					hashPackageInfo.put(AGTMOD_PARAM_PACKAGER_ISDIR, AGTMOD_PARAM_PACKAGER_FOLDERS);
					hashPackageInfo.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPackage);
				} else {
					hashPackageInfo.put(AGTMOD_PARAM_PACKAGER_ISDIR, AGTMOD_PARAM_PACKAGER_FILES);
					hashPackageInfo.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPackage + ".rpm");
				}

				hashPackageInfo.put(AGTMOD_PARAM_PACKAGERRPM_COPYORCUT, "COPY");
				packagerTopRpm.vecCopiedPackages.add(hashPackageInfo);
			}

			GetBaseTable().Reload();

		} else if (e.getActionCommand().equals("event_paste_to_current_table")) {
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), OBJECTTYPE_OPPKG, CAPOPERATION_WRITE))
				return;

			if (packagerTopRpm.vecCopiedPackages.size() > 0) {

				for (int i = 0; i < packagerTopRpm.vecCopiedPackages.size(); i++) {
					Hashtable hashPackageInfo = (Hashtable) packagerTopRpm.vecCopiedPackages.elementAt(i);

					String strPath = GetRelativePath();

					// The destination path is written into the stored entry itself, so each paste
					// overwrites the path set by the previous paste.
					hashPackageInfo.put(AGTMOD_PARAM_PACKAGER_PATH, strPath);

					if (!clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_PASTE, hashPackageInfo))
						System.out.println("*** Action RPM_COPY failed");
				}

				// Only the first entry's marker is checked; a cut list is cleared after one paste,
				// while a copy list stays available for more pastes.
				if (((String) ((Hashtable) packagerTopRpm.vecCopiedPackages.elementAt(0))
						.get(AGTMOD_PARAM_PACKAGERRPM_COPYORCUT)).equals("CUT"))
					packagerTopRpm.vecCopiedPackages = new Vector();

				GetBaseTable().Reload();
			}
		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * Asks the agent about the archive state first and opens a remote file browser only when the
	 * result allows adding files.
	 */
	private void AddFilesToZipArchive() {
		Hashtable load = new Hashtable();
		load.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);

		if (!clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_ISZIPUNDERCONSTRUCTION, load)) {
			System.out.println("*** Action RPM_ISZIPUNDERCONSTRUCTION failed");
		} else {
			int iResult = clientAgent.GetLatestResult();
			// Result 41004 does nothing, 41005 shows a warning, and any other result opens the
			// browser.
			if (iResult != 41004) {
				if (iResult == 41005) {
					OptionPane.ShowMessageDialog(GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_REMOVE_FILESFROMZIP_"),
							WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_PUBLISHING_"), OptionPane.WARNING_MESSAGE);
				} else {
					Vector vectorFilterExt = new Vector();
					// The browser is filtered to ".rpm" files.
					vectorFilterExt.add(".rpm");

					RemoteBrowserPopup fileBrowser = new RemoteBrowserPopup(
							WidgetLocale.Lookup("_WINTITLE_ADDFILESTOPKG_POPUP_"),
							WidgetLocale.Lookup("_TABNAME_ADDFILE_"), GetConsole(), clientAgent,
							"_NODENAME_AVAILABLEDRIVES_", true, false, true, vectorFilterExt) {
						protected void CreateAndPlaceObjects() {
							super.CreateAndPlaceObjects();
						}

						protected void OkClicked() {
							Hashtable loadAction = new Hashtable();

							loadAction.put(AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
							loadAction.put(AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());
							// Only the first selected file is sent, together with the package path
							// and the current user.
							loadAction.put(AGTMOD_PARAM_PACKAGER_FILES, GetSelectedFiles().elementAt(0));

							if (!clientAgent.PerformAction(AGTMOD_ACTNAME_RPM_ADDFILESTOZIPARCHIVE, loadAction)) {
								System.out.println("*** Action RPM_ADDFILESTOZIPARCHIVE failed");
							}

							// The window closes whether or not the add action succeeded.
							CloseWindow();
						}
					};

					fileBrowser.show();
				}
			}
		}
	}

	/**
	 * Set true only after a successful publish from this node and cleared by edits, file adds,
	 * destroys and failed status calls; the General table's Reload uses it to choose between the
	 * live and the stored status.
	 */
	private boolean fPublish = false;
	private ActionItem actionPublishMaster;
	private ActionItem actionPublishRelay;
	private ActionItem actionPkgReference;

	/**
	 * These command strings are matched in actionPerformed and must stay equal to the event names
	 * given to the action items.
	 */
	public final static String BASE_EVENT_EDIT_PROPERTIES = "event_edit_properties";
	public final static String EVENT_ADD_FILESTOZIP = "add_files_to_zip";

	public final static String EVENT_PUBLISH_PKG = "event_publish_pkg";
	public final static String EVENT_PUBLISH_RELAY_PKG = "event_publish_relay_pkg";
	public final static String EVENT_PUBLISHTOSELECTEDRELAY_PKG = "event_publishtoselectedrelay_pkg";
	public final static String EVENT_PUBLISH_REFERENCE = "event_publish_reference";
	/**
	 * Package management right, read in FinishInitialisation and used by every action item's
	 * enable check.
	 */
	private boolean fManagePkg = false;
}
