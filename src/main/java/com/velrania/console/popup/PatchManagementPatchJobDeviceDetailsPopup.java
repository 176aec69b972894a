/*
 * Shows one device's results in a patch job as a paged, sortable table under a header with the
 * device's name and icon. The constructor stores the job and device ids, then Initialise builds
 * the header and the table. Building the table also loads its first page. Each reload asks the
 * agent proxy for one page of rows, using the table's sort settings and the stored ids, and turns
 * each returned record into a row of localized, formatted cells. Double-clicking a row, or
 * invoking properties, opens a properties popup for the single selected row.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PatchManagementPatchJobDeviceDetailsPopup extends PopupBase {

	private ConsoleNodeServices console;

	ConsolePaneDataTable tableDetails;

	/**
	 * The job and device ids are sent with every page request made by the table's GetData.
	 */
	private Integer iPatchJobID;
	private Integer iDeviceID;
	private String strDeviceName;
	private String strLargeIcon;
	private DataColumn colPatchName;
	private DataColumn colPatchSize;
	private DataColumn columnStatus;

	public PatchManagementPatchJobDeviceDetailsPopup(ConsoleNodeServices console, String windowTitle, String strDeviceName, String strLargeIcon, Integer iPatchJobID, Integer iDeviceID) {
		super(windowTitle, PopupBase.CLOSE_BUTTON, console);
		this.console = console;
		this.iPatchJobID = iPatchJobID;
		this.iDeviceID = iDeviceID;
		this.strDeviceName = strDeviceName;
		this.strLargeIcon = strLargeIcon;
		// The minimum size is set before Initialise, because Initialise ends by packing the
		// window.
		POPUP_MINIMUM_SIZE_X = 800;
		POPUP_MINIMUM_SIZE_Y = 600;
		Initialise();
	}

	@Override
	protected void OkClicked() {
	}

	/**
	 * Builds a white, 100-pixel-high banner with a 25-point title label. The font comes from the
	 * "MenuFontType" preference.
	 */
	private JPanel GetHeaderPanel() {
		JPanel panelHeader = new JPanel(new GridBagLayout());
		panelHeader.setBackground(new Color(255, 255, 255));
		panelHeader.setPreferredSize(new Dimension(100, 100));
		panelHeader.setOpaque(true);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 5, 0, 0);

		JLabel lblTitle = new JLabel();
		lblTitle.setIconTextGap(4);
		lblTitle.setFont(new Font(console.GetPreference("MenuFontType"), Font.PLAIN, 25));
		lblTitle.setForeground(new Color(0x61b0e8));
		lblTitle.setText(WidgetLocale.Lookup(strDeviceName + " " + WidgetLocale.Lookup("Details")));
		lblTitle.setIcon(IconTable.LoadImageIcon(strLargeIcon));

		panelHeader.add(lblTitle, gbc);

		// The empty panel in column 1 takes all spare width (weightx 1). This keeps the title
		// pinned to the left.
		gbc.gridx = 1;
		gbc.weightx = 1;
		JPanel panelGlue = new JPanel();
		panelGlue.setBackground(Color.WHITE);
		panelHeader.add(panelGlue, gbc);

		// A second empty panel at (1,1) takes the spare height (weighty 1). This keeps the title
		// at the top of the banner.
		gbc.gridy = 1;
		gbc.weighty = 1;
		JPanel panelGlue2 = new JPanel();
		panelGlue2.setBackground(Color.WHITE);
		panelHeader.add(panelGlue2, gbc);

		return panelHeader;
	}

	/**
	 * Key presses are ignored by this popup.
	 */
	@Override
	public void keyPressed(KeyEvent event) {
	};

	/**
	 * The header goes north and the table's widget fills the centre; pack then sizes the window to
	 * them.
	 */
	private void Initialise() {
		GetPanel().add(GetHeaderPanel(), BorderLayout.NORTH);
		GetPanel().add(CreateTable().GetWidget(), BorderLayout.CENTER);
		super.pack();
	}

	public void Reload() {
		tableDetails.Reload();
	}

	private ConsolePaneDataTable CreateTable() {
		tableDetails = new ConsolePaneDataTable(null, GetConsole(), "Persistency.PatchJob.Details", true) {

			@Override
			public Vector GetActionLayer(int row) {
				return null;
			}

			// Clears the rows and fetches the page that starts at the current base row, sized by
			// the rows-per-page setting. It then lets the base class refresh.
			@Override
			public void Reload() {
				this.RemoveAllRows();
				AddListRow(this.GetData(new Integer(this.GetCurrentBaseRowIndex()), new Integer(this.GetRowCountPerPage()), true));
				super.Reload();
			};

			// Sends the sort column, sort order, offset, count, job id and device id in one
			// "V64DbPMPGetPatchJobDeviceDetails" request. If the request fails, it returns an
			// empty vector.
			@Override
			public Vector GetData(Integer iOffset, Integer iCount, boolean bFirstTime) {
				Vector patchjobdetails = new Vector();

				Hashtable params = new Hashtable();
				params.put("SortAttr", this.GetSortingInternalName());
				params.put("SortOrder", this.GetSortingOrder());
				params.put("Offset", iOffset);
				params.put("Count", iCount);
				params.put(Handler.DB_PARAM_PATCHJOBID, iPatchJobID);
				params.put(Handler.DB_PARAM_PATCHJOBDEVICEID, iDeviceID);

				AgentXmlProxy proxyAgent = console.GetAgentProxy();
				if (proxyAgent.PerformAction("V64DbPMPGetPatchJobDeviceDetails", params)) {

					Vector values = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					// The first element of "Total" becomes the table's total line count, which
					// paging relies on; if the field is absent, the count is left unchanged.
					Vector totalLineCount = proxyAgent.GetFieldAsVector("Total");
					if (totalLineCount != null)
						SetTotalLineCount((Integer) totalLineCount.elementAt(0));

					if (values != null) {
						for (int i = 0; i < values.size(); ++i) {
							Hashtable item = (Hashtable) values.elementAt(i);

							String name = (String) item.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
							String bulletinname = (String) item.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
							String language = (String) item.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE);
							String status = (String) item.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS);
							Integer iSize = (Integer) item.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHSIZE);
							String assignmentDate = (String) item.get(Handler.AGTMOD_PATCHMANAGER_PARAM_ASSIGNMENTDATE);
							String lastAttempt = (String) item.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LASTATTEMPT);
							Integer retryattempts = (Integer) item.get(Handler.AGTMOD_PATCHMANAGER_PARAM_RETRYATTEMPTS);

							// Cell order must match the AddColumn order in CreateTable: name,
							// bulletin, language, status, size, assignment, last attempt, retries.
							Vector row = new Vector();
							row.add(name);
							row.add(bulletinname);
							row.add(WidgetLocale.Lookup(language));
							// Status is stored already localized. For this reason, GetRowIcon
							// compares it against localized strings.
							row.add(WidgetLocale.Lookup(status));
							row.add(SizeConverter.Convert(iSize.intValue()));
							row.add(DateTools.FormatAs(assignmentDate, console));
							row.add(DateTools.FormatAs(lastAttempt, console));
							row.add(retryattempts);

							patchjobdetails.add(row);
						}
					}
				}
				return patchjobdetails;
			}

			@Override
			public ImageIcon GetRowIcon(int rowIndex, int iColumnId) {
				// Only column id 3 gets an icon. The row's status text picks one of three icons:
				// pending, failed (install or download failure) or installed (three variants). Any
				// other status gets no icon.
				if (iColumnId == 3) {
					String status = (String) columnStatus.GetAt(rowIndex);
					if (status.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPENDING_")))
						return IconTable.LoadImageIcon("patchmanagement/executionpending.gif");
					else if (status.equals(WidgetLocale.Lookup("_STATUS_INSTALLFAILED_")) || status.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADFAILURE)))
						return IconTable.LoadImageIcon("patchmanagement/installfailed.gif");
					else if (status.equals(WidgetLocale.Lookup("Installed")) || status.equals(WidgetLocale.Lookup("Effectively Installed")) || status.equals(WidgetLocale.Lookup("Explicitly Installed")))
						return IconTable.LoadImageIcon("patchmanagement/installedsuccessfully.gif");
				}
				return null;
			}

			@Override
			public ImageIcon GetRowIcon(int rowIndex) {
				return null;
			}

			// Both a double-click and the properties action open the same popup.
			@Override
			public void RowDoubleClicked(int rowIndex) {
				DisplayPropertyPopup();
			}

			@Override
			public void PropertiesInvoked() {
				DisplayPropertyPopup();
			}

			@Override
			public boolean CanSearch() {
				return false;
			}

		};

		// Each AddColumn takes a localized header and a sort key. The Language column sorts on the
		// language id while showing the language name.
		colPatchName = tableDetails.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
		tableDetails.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
		tableDetails.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_LANGUAGE), Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);

		columnStatus = tableDetails.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_STATUS), Handler.DB_PARAM_STATUS);

		colPatchSize = tableDetails.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE), Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHSIZE);
		tableDetails.AddColumn(WidgetLocale.Lookup("Assignment"), Handler.DB_PARAM_CREATETIME);
		tableDetails.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTATTEMPT_"), Handler.DB_PARAM_MODIFYTIME);
		tableDetails.AddColumn(WidgetLocale.Lookup("_COLNAME_NUMBEROFATTEMPT_"), "RetryAttempts");

		// Paging must be set up before the first Reload, because Reload reads the current base row
		// index and the rows-per-page count.
		tableDetails.SetupPaging();
		tableDetails.Reload();
		return tableDetails;
	}

	/**
	 * Shows the properties popup for the single selected row of the table.
	 */
	private void DisplayPropertyPopup() {
		Vector paramTitles = new Vector();
		Vector paramValues = new Vector();

		Vector selectionList = tableDetails.GetSelectedRows();
		if (selectionList.size() == 1) {
			int iIndex = ((Integer) selectionList.elementAt(0)).intValue();

			String patchname = (String) colPatchName.GetAt(iIndex);
			String bulletinname = (String) colPatchSize.GetAt(iIndex);
			// GetPopupParams fills paramTitles and paramValues, which are then passed to the
			// popup's constructor.
			String title = "";
			String windowIcon = "patchmanagement/bulletin_gray_l.gif";
			PatchManagementPremiumConfigPropertiesPopup.GetPopupParams(console, bulletinname, patchname, title, null, windowIcon, paramTitles, paramValues);

			PatchManagementPremiumConfigPropertiesPopup p = new PatchManagementPremiumConfigPropertiesPopup(paramTitles, paramValues, GetConsole(), console.GetAgentProxy(),
					PopupBase.CLOSE_BUTTON);
			p.setVisible(true);

		}
	}
}
