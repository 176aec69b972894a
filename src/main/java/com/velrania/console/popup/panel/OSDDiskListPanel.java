/*
 * Shows the agent's disks in a single-selection table, with a toolbar to create, edit and delete
 * disks and to open a disk's partition list, and lets the caller assign the selected disk to a
 * target. Each action sends named requests to the agent and then reloads the table. The table's
 * GetData refetches the whole disk list and caches it in vecDisk, and the actions read the
 * selected disk's id from index 4 of those cached rows. Disks whose creation was confirmed with OK
 * here are recorded in vecCreated, which lets them skip the irreversibility warning and lets
 * DeleteCreated remove them later. setOperationType pre-selects a disk whose wipe flag suits the
 * operation.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.OSDDiskEditPopup;
import com.velrania.console.popup.OSDPartitionListPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class OSDDiskListPanel extends JPanel {
	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
	@SuppressWarnings("unused")
	private Integer iProjectId = 0;
	/**
	 * Hidden last table column holding each row's disk id; AssignDisk reads the id from here
	 * rather than from vecDisk.
	 */
	private DataColumn colId = null;
	/**
	 * Wipe column holding the localized Dsk_Wipe text; setOperationType and MatchWipeRow compare
	 * its cells with the localized "Yes" and "No".
	 */
	private DataColumn colWipe = null;

	private String strOperationType = "";

	private Font DefaultFontPB = null;

	/**
	 * vecDisk is the last list built by GetData, one Vector per row laid out as name, size,
	 * partition count, wipe text, id; vecCreated holds the Integer ids of disks created through
	 * this panel and confirmed with OK.
	 */
	private Vector vecDisk = null, vecCreated = null;
	private ConsolePaneDataTable datatableDisk = null;

	// intended to choose the disk
	public OSDDiskListPanel(ConsoleNodeServices _console, Font DefaultFont,
			AgentXmlProxy agent) {
		// vecCreated is only assigned after the table is built and first loaded, so the toolbar
		// actions and DeleteCreated, which all read it, depend on construction having finished.
		console = _console;
		this.agent = agent;
		setLayout(new GridBagLayout());
		DefaultFontPB = DefaultFont;
		CreateAndPlaceObject();
		LoadData();
		vecCreated = new Vector();
	}

	private void LoadData() {
		if (agent == null) {
			return;
		}
	}

	/**
	 * Builds the toolbar in grid row 0 and the disk table in row 1; the actions are final locals
	 * so that the table's RowsSelected override can enable and disable them.
	 */
	private void CreateAndPlaceObject() {
		setPreferredSize(new Dimension(400, 350));

		// --> Create toolbar
		JToolBar toolbarDisk;
		toolbarDisk = new JToolBar(JToolBar.HORIZONTAL);
		toolbarDisk.setBorder(null);
		toolbarDisk.setFloatable(false);
		toolbarDisk.setMargin(new Insets(5, 20, 5, 20));
		toolbarDisk.setRollover(true);

		// --> Create disk
		final AbstractAction actionCreateDisk = new AbstractAction(
				WidgetLocale.Lookup("_OSDW_SELECT_CREATEDISK_"),
				IconTable.LoadImageIcon("osd/osdhdd_create.png")) {
			public void actionPerformed(ActionEvent e) {
				// An empty generated name means no name was produced, so nothing is created.
				String strDiskName = OSDTools.CreateAutoName(console, agent,
						"_DB_NEW_DISK_", "_OBJECTTYPE_OSD_DISK_"); // autoname
																	// disk
				if (strDiskName.length() == 0)
					return;
				// Id 0 asks the popup to create a new disk under the generated name.
				OSDDiskEditPopup PopupDiskEdit = new OSDDiskEditPopup(console,
						DefaultFontPB, agent,
						WidgetLocale.Lookup("_OSDW_CREATE_DISK_"),
						new Integer(0).intValue(), strDiskName);
				PopupDiskEdit.setVisible(true);

				// Only an OK records the id, which later exempts the disk from the warning gate
				// and includes it in DeleteCreated.
				if (PopupDiskEdit.isOkClicked())
					vecCreated.add(PopupDiskEdit.getDiskId());
				else {
					// disk was cancelled
					Hashtable<String, String> ht = new Hashtable<String, String>();
					String strdiskId = PopupDiskEdit.getDiskId().toString();

					// The popup can hold a disk id even after a cancel; "0" means no disk exists,
					// so only a nonzero id is deleted on the agent, and an error dialog appears
					// only when the request went through and the latest result is nonzero.
					if (!strdiskId.equals("0")) {
						ht.put("Id", strdiskId);
						if (agent.PerformAction("OSDDeleteDisk", ht)) {
							int errCode = agent.GetLatestResult();
							if (errCode != 0) {
								OptionPane.ShowMessageDialog(
										console,
										WidgetLocale
												.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										WidgetLocale.Lookup("_ERRORCODE_"
												+ errCode + "_"),
										OptionPane.ERROR_MESSAGE);
							}
						}
					}
				}
				// Reloads whatever the outcome, so the table shows the agent's current disk list.
				Reload();
			}
		};

		actionCreateDisk.putValue("ShortDescription",
				WidgetLocale.Lookup("_TOOLTIP_CREATE_DISK_"));
		toolbarDisk.add(actionCreateDisk);

		// -> Edit disk
		final AbstractAction actionEditDisk = new AbstractAction(
				WidgetLocale.Lookup("_OSDW_SELECT_EDITDISK_"),
				IconTable.LoadImageIcon("menus/properties.gif")) {
			public void actionPerformed(ActionEvent e) {
				// Assumes one selected row; RowsSelected enables this action only when exactly one
				// row is selected, and the table allows single-row selection.
				Integer iSelectedRow = (Integer) datatableDisk
						.GetSelectedRows().elementAt(0);
				Vector vecLine = (Vector) vecDisk.elementAt(iSelectedRow);
				Integer iDiskId = (Integer) vecLine.elementAt(4);
				// Disks created in this panel skip the gate; for any other disk, a confirm result
				// of 0 or a false return from OSDTools.ModifyDisk stops before the popup opens.
				if (!vecCreated.contains(iDiskId)) {
					if (OptionPane
							.ShowConfirmDialog(
									console,
									WidgetLocale
											.Lookup("_MESSAGEBOXTITLE_WARNING_"),
									WidgetLocale
											.Lookup("_WARNING_OSD_CHANGES_IRREVERSIBLE_"),
									OptionPane.WARNING_MESSAGE) == 0) {
						return;
					}
					if (!OSDTools.ModifyDisk(console, agent, iDiskId))
						return;
				}
				// The real id with an empty name opens the popup on the existing disk.
				OSDDiskEditPopup PopupDiskEdit = new OSDDiskEditPopup(console,
						DefaultFontPB, agent,
						WidgetLocale.Lookup("_OSDW_EDIT_DISK_"),
						iDiskId.intValue(), "");
				PopupDiskEdit.setVisible(true);
				Reload();
			}
		};

		actionEditDisk.putValue("ShortDescription",
				WidgetLocale.Lookup("_TOOLTIP_EDIT_DISK_"));
		toolbarDisk.add(actionEditDisk);

		// -> Delete disk
		final AbstractAction actionDelDisk = new AbstractAction(
				WidgetLocale.Lookup("_OSDW_SELECT_DELETEDISK_"),
				IconTable.LoadImageIcon("menus/unlink.png")) {
			public void actionPerformed(ActionEvent e) {
				Integer iSelectedRow = (Integer) datatableDisk
						.GetSelectedRows().elementAt(0);
				Vector vecLine = (Vector) vecDisk.elementAt(iSelectedRow);
				Integer iDiskId = (Integer) vecLine.elementAt(4);
				Hashtable<String, String> ht = new Hashtable<String, String>();
				ht.put("Id", iDiskId.toString());

				// delete it on the fly, no prompt
				if (agent.PerformAction("OSDDeleteDisk", ht)) {
					int errCode = agent.GetLatestResult();
					if (errCode != 0) {
						OptionPane.ShowMessageDialog(
								console,
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERRORCODE_" + errCode
										+ "_"), OptionPane.ERROR_MESSAGE);
					}
				}
				// Vector.remove gets an Integer here, so the remove(Object) overload drops the id
				// by value rather than treating it as an index; this runs whatever the agent
				// answered.
				vecCreated.remove(iDiskId);
				Reload();
			}
		};
		actionDelDisk.putValue("ShortDescription",
				WidgetLocale.Lookup("_TOOLTIP_DELETE_DISK_"));
		toolbarDisk.add(actionDelDisk);

		final AbstractAction actionEditPartition = new AbstractAction(
				WidgetLocale.Lookup("_OSDW_SELECT_EDITPARTITION_"),
				IconTable.LoadImageIcon("osd/osdpartition_add.png")) {
			public void actionPerformed(ActionEvent e) {

				Integer iSelectedRow = (Integer) datatableDisk
						.GetSelectedRows().elementAt(0);
				Vector vecLine = (Vector) vecDisk.elementAt(iSelectedRow);
				Integer iDiskId = (Integer) vecLine.elementAt(4);
				// Column 0 holds the localized disk name, which is passed on to the partition list
				// popup.
				String strDiskName = (String) vecLine.elementAt(0);
				// Same warning gate as the edit action, so a pre-existing disk's partitions open
				// only after the confirmation and a successful ModifyDisk.
				if (!vecCreated.contains(iDiskId)) {
					if (OptionPane
							.ShowConfirmDialog(
									console,
									WidgetLocale
											.Lookup("_MESSAGEBOXTITLE_WARNING_"),
									WidgetLocale
											.Lookup("_WARNING_OSD_CHANGES_IRREVERSIBLE_"),
									OptionPane.WARNING_MESSAGE) == 0) {
						return;
					}
					if (!OSDTools.ModifyDisk(console, agent, iDiskId))
						return;
				}
				OSDPartitionListPopup PopupPartitionList = new OSDPartitionListPopup(
						console, DefaultFontPB, agent, iDiskId, strDiskName);
				PopupPartitionList.setVisible(true);
				Reload();
			}
		};

		actionEditPartition.putValue("ShortDescription",
				WidgetLocale.Lookup("_TOOLTIP_EDIT_PARTITION_"));
		toolbarDisk.add(actionEditPartition);

		GridBagConstraints gridbag = new GridBagConstraints();
		gridbag.gridy = 0;
		gridbag.gridx = 0;
		gridbag.fill = GridBagConstraints.NONE;
		gridbag.anchor = GridBagConstraints.WEST;
		gridbag.gridwidth = 1;
		gridbag.insets = new Insets(5, 20, 5, 20);
		// Toolbar sits in row 0 at its natural size, pinned to the left.
		add(toolbarDisk, gridbag);

		// -------------------Create components-------------------------//
		datatableDisk = new ConsolePaneDataTable(null, console,
				"PersistencyDefaultCN", false) {
			// The table offers no per-row action layer.
			@Override
			public Vector GetActionLayer(int iRowNumber) {
				return null;
			}

			// Clears the rows and refills them from GetData before the base class reload; this
			// also refreshes vecDisk.
			public void Reload() {
				RemoveAllRows();
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),
						new Integer(GetRowCountPerPage()), true));
				super.Reload();
			}

			// base, count and the refresh flag are not sent to the agent: each call requests the
			// full OSDGetDiskList and replaces vecDisk with the result. Without an agent it
			// returns null and leaves vecDisk as it was; a failed request or a missing Entry field
			// gives an empty list.
			public Vector GetData(Integer base, Integer count,
					boolean bRefreshRowMapper) {
				Vector vecRet = new Vector();
				if (agent == null)
					return null;
				Hashtable<String, String> ht = new Hashtable<String, String>();

				if (agent.PerformAction("OSDGetDiskList", ht)) {
					Vector vecDiskData = agent.GetFieldAsVector("Entry");
					if (vecDiskData != null) {
						for (int i = 0; i < vecDiskData.size(); i++) {
							// Each entry carries parallel Name and Value vectors; entries missing
							// either one are skipped, and fields that are absent keep their
							// defaults of empty text or 0.
							Hashtable data = (Hashtable) vecDiskData
									.elementAt(i);
							Vector vecNames = (Vector) data.get("Name");
							Vector vecValues = (Vector) data.get("Value");
							Vector vecLine = new Vector();

							if ((vecNames != null) && (vecValues != null)) {
								String strDiskName = "";
								String strDiskSize = "";
								Integer iDiskId = 0;
								Integer iPartitionCount = 0;
								String strWipe = "";

								// Matches field names to positions; Dsk_Id and nbPartition go
								// through Integer.parseInt, which throws on non-numeric text. For
								// example Names [Dsk_Id, nbPartition, Dsk_Wipe] with Values ["7",
								// "3", "Yes"] gives id 7, partition count 3 and wipe text
								// Lookup("Yes"), with empty name and size.
								for (int j = 0; j < vecNames.size(); j++) {
									String strValueName = (String) vecNames
											.elementAt(j);
									if (strValueName.equals("Dsk_Name"))
										strDiskName = WidgetLocale
												.Lookup((String) vecValues
														.elementAt(j));
									else if (strValueName.equals("Dsk_Id"))
										iDiskId = Integer
												.parseInt((String) vecValues
														.elementAt(j));
									else if (strValueName.equals("Dsk_Size"))
										strDiskSize = OSDTools
												.MegaToGiga((String) vecValues
														.elementAt(j));
									else if (strValueName.equals("Dsk_Wipe"))
										strWipe = (String) vecValues
												.elementAt(j);
									else if (strValueName
											.equals("nbPartition"))
										iPartitionCount = Integer
												.parseInt((String) vecValues
														.elementAt(j));
								}
								// The order must match the four visible columns followed by the
								// hidden id column, since the actions read the id at index 4 and
								// the name at index 0.
								vecLine.add(strDiskName);
								vecLine.add(strDiskSize);
								vecLine.add(iPartitionCount);
								// The wipe text is localized here, so MatchWipeRow compares
								// localized strings with Lookup("Yes") and Lookup("No").
								vecLine.add(WidgetLocale.Lookup(strWipe));
								vecLine.add(iDiskId);
								vecRet.add(vecLine);
							}

						}
					}
				}
				vecDisk = vecRet;
				return vecRet;
			}

			// Ignores rowNb and uses the current selection, then behaves like the edit-disk
			// action, including the warning gate for disks not created here.
			public void RowDoubleClicked(int rowNb) {
				Integer iSelectedRow = (Integer) datatableDisk
						.GetSelectedRows().elementAt(0);
				Vector vecLine = (Vector) vecDisk.elementAt(iSelectedRow);
				Integer iDiskId = (Integer) vecLine.elementAt(4);
				if (!vecCreated.contains(iDiskId)) {
					if (OptionPane
							.ShowConfirmDialog(
									console,
									WidgetLocale
											.Lookup("_MESSAGEBOXTITLE_WARNING_"),
									WidgetLocale
											.Lookup("_WARNING_OSD_CHANGES_IRREVERSIBLE_"),
									OptionPane.WARNING_MESSAGE) == 0) {
						return;
					}
					if (!OSDTools.ModifyDisk(console, agent, iDiskId))
						return;
				}
				OSDDiskEditPopup PopupDiskEdit = new OSDDiskEditPopup(console,
						DefaultFontPB, agent,
						WidgetLocale.Lookup("_OSDW_EDIT_DISK_"),
						iDiskId.intValue(), "");
				PopupDiskEdit.setVisible(true);
				Reload();
			}

			// /////////////////////////////////////////////////////////////////////
			// Manage item selection: Called when the row selection is changed
			// /////////////////////////////////////////////////////////////////////
			public void RowsSelected(Vector vecSelection) {
				// Enable buttons, based on selection count
				if (vecSelection.size() == 1) {
					// Exactly one selected row enables the three row actions and the next step;
					// any other count disables the actions, and the next step is disabled only
					// when an agent is set.
					actionDelDisk.setEnabled(true);
					actionEditPartition.setEnabled(true);
					actionEditDisk.setEnabled(true);
					SetEnableNextButton(true);
				} else {
					actionDelDisk.setEnabled(false);
					actionEditPartition.setEnabled(false);
					actionEditDisk.setEnabled(false);
					if (agent != null)
						SetEnableNextButton(false);
				}
			}
		};
		// ------------------------------------------------------------------
		datatableDisk.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"),
				"_COLNAME_NAME_");
		datatableDisk.AddColumn(WidgetLocale.Lookup("_COLNAME_DISKSIZE_"),
				"_COLNAME_DISKSIZE_");
		datatableDisk.AddColumn(WidgetLocale.Lookup("_COLNAME_PARTITION_"),
				"_COLNAME_PARTITION_");
		colWipe = datatableDisk.AddColumn(
				WidgetLocale.Lookup("_COLNAME_WIPE_"), "_COLNAME_WIPE_");

		// Add extra column for disk id
		colId = datatableDisk.AddHiddenColumn("");
		// Runs after all five columns are added; selection is then limited to one row, which the
		// actions' elementAt(0) lookups rely on.
		datatableDisk.DoInitialSetupIfNeeded();
		datatableDisk
				.SetSelectabilityToSingleRow();/* specify selection type */

		datatableDisk.GetWidget().setPreferredSize(new Dimension(500, 250));
		// The first load happens here, before the constructor assigns vecCreated; GetData does not
		// read it.
		datatableDisk.Reload();
		GridBagConstraints gridbag2 = new GridBagConstraints();
		gridbag2.gridx = 0;
		gridbag2.gridy = 1;
		// Table in row 1, spanning two cells with both weights at 1, so it takes all spare space
		// when the panel resizes.
		gridbag2.fill = GridBagConstraints.BOTH;
		gridbag2.anchor = GridBagConstraints.CENTER;
		gridbag2.gridwidth = 2;
		gridbag2.weightx = 1;
		gridbag2.weighty = 1;
		gridbag2.insets = new Insets(5, 20, 40, 20);

		add(datatableDisk.GetWidget(), gridbag2);

	}

	// Assign the selected disk to the given target Id
	public boolean AssignDisk(Integer iTargetId) {
		// Target id 0 is refused before anything is sent. Otherwise the id from the hidden column
		// of the selected row goes to OSDAssignDisk, with the target as Id and the disk as DiskId.
		// Only a successful request with result code 0 returns true; a nonzero code is shown as an
		// error, and a failed request returns false with no message.
		if (iTargetId.intValue() == 0)
			return false;
		Integer iSelectedRow = (Integer) datatableDisk.GetSelectedRows()
				.elementAt(0);
		Integer iDiskId = (Integer) colId.GetAt(iSelectedRow);

		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("Id", iTargetId.toString());
		ht.put("DiskId", iDiskId.toString());

		if (agent.PerformAction("OSDAssignDisk", ht)) {
			int errCode = agent.GetLatestResult();
			if (errCode == 0)
				return true;
			OptionPane.ShowMessageDialog(console,
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERRORCODE_" + errCode + "_"),
					OptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	// Delete all disks created in this panel
	public void DeleteCreated() {
		// Does nothing with no recorded disks or no agent. Each recorded id other than 0 is
		// deleted in turn; the table is cleared on each pass so only one Id is sent, and an error
		// on one disk is reported without stopping the loop.
		if ((vecCreated.size() == 0) || (agent == null))
			return;
		Hashtable<String, String> ht = new Hashtable<String, String>();
		String strDiskId = new String();
		for (int i = 0; i < vecCreated.size(); i++) {
			ht.clear();

			strDiskId = ((Integer) vecCreated.elementAt(i)).toString();
			if (!strDiskId.equals("0")) {
				ht.put("Id", strDiskId);
				if (agent.PerformAction("OSDDeleteDisk", ht)) {
					int errCode = agent.GetLatestResult();
					if (errCode != 0) {
						OptionPane.ShowMessageDialog(
								console,
								WidgetLocale
										.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERRORCODE_" + errCode
										+ "_"), OptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}

	/**
	 * Skipped without an agent, since GetData would have nothing to fetch.
	 */
	public void Reload() {
		if (agent == null)
			return;
		datatableDisk.Reload();
	}

	public boolean NextButtonIsEnabled() {
		return false;
	}

	/**
	 * Has no body in this class; MatchWipeRow calls it after selecting a row.
	 */
	public void SetEnableNextButton(boolean bArg) {
	}

	/**
	 * Setting the agent reloads at once, so the table reflects the new agent's disk list.
	 */
	public void setAgent(AgentXmlProxy agent) {
		this.agent = agent;
		Reload();
	}

	/**
	 * Stores the operation type and pre-selects a disk whose wipe flag suits it: operations
	 * starting with CaptureImage want wipe "No", all others want wipe "Yes". A selected disk that
	 * already fits is left alone. A selected disk that does not fit brings a confirmation before
	 * the first fitting row is selected. With no selection, the first fitting row is chosen
	 * silently, and when no row fits an information message is shown.
	 */
	public void setOperationType(String strOperationType) {
		this.strOperationType = strOperationType;

		boolean bIsAnySelected = false;
		boolean bIsSelectionWiped = false;
		String strSelectionName = "";

		Vector vec = datatableDisk.GetSelectedRows();
		if (!vec.isEmpty()) {

			Integer i = (Integer) vec.elementAt(0);

			bIsSelectionWiped = ((String) colWipe.GetAt(i.intValue()))
					.equals(WidgetLocale.Lookup("Yes"));
			bIsAnySelected = true;
		}

		if (strOperationType.startsWith("CaptureImage")) {
			if (bIsAnySelected) {
				if (!bIsSelectionWiped)
					return;
				// For example, with wipe cells [Yes, No, No] and row 0 selected, the probe finds
				// row 1, and a confirm result of 1 then selects row 1.
				if (MatchWipeRow(false, false)) {
					if (OptionPane.ShowConfirmDialog(
							console,
							WidgetLocale
									.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_NOWIPEAUTOSET_"),
							OptionPane.QUESTION_MESSAGE) == 1)
						MatchWipeRow(false, true);
				} else
					OptionPane.ShowMessageDialog(
							console,
							WidgetLocale
									.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_NOWIPEMISSING_"),
							OptionPane.INFORMATION_MESSAGE);
			} else {
				if (!MatchWipeRow(false, true))
					OptionPane.ShowMessageDialog(
							console,
							WidgetLocale
									.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_NOWIPEMISSING_"),
							OptionPane.INFORMATION_MESSAGE);
			}
		} else {
			if (bIsAnySelected) {
				if (bIsSelectionWiped)
					return;
				if (MatchWipeRow(true, false)) {
					if (OptionPane.ShowConfirmDialog(console,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_WIPEAUTOSET_"),
							OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
						MatchWipeRow(true, true);
				} else
					OptionPane.ShowMessageDialog(
							console,
							WidgetLocale
									.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_WIPEMISSING_"),
							OptionPane.INFORMATION_MESSAGE);
			} else {
				// For example, with wipe cells [No, No, Yes] and nothing selected, row 2 becomes
				// the selection and no message appears.
				if (!MatchWipeRow(true, true))
					OptionPane.ShowMessageDialog(
							console,
							WidgetLocale
									.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_WIPEMISSING_"),
							OptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	// Seek the row with the same wipe value
	private boolean MatchWipeRow(boolean bWipe, boolean bSelect) {
		// Scans the wipe cells top to bottom and stops at the first one equal to the localized
		// "Yes" or "No", as chosen by bWipe. With bSelect false it only reports whether such a row
		// exists; with bSelect true it also makes that row the single selection and enables the
		// next step. Cells holding any other text never match.
		String strSelectionName = "";
		String strYesNo = WidgetLocale.Lookup("No");
		if (bWipe)
			strYesNo = WidgetLocale.Lookup("Yes");
		for (int i = 0; i < colWipe.CountCells(); i++) {
			if (((String) colWipe.GetAt(i)).equals(strYesNo)) {
				if (bSelect) {
					datatableDisk.SetRowSelectionInterval(i, i);
					SetEnableNextButton(true);
				}
				return true;
			}

		}
		return false;
	}
}
