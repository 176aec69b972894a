/*
 * Lets the user either name a new OSD target list or pick an existing one from a table filled by
 * the agent's "OSDGetGroupList" action and filtered by architecture. The constructor builds the
 * widgets and then loads data, and the table's GetData stores its rows in vecTargetList, which
 * processNext and getSelectedGroupId later read by row index. processNext accepts a selected row,
 * selects a row whose name matches the typed text, or calls CreateTargetList. CreateTargetList
 * records the new group's id in iCreatedId, which DeleteCreated, isCreatedSelected and the
 * architecture filter then use. The Next-button hooks do nothing in this class, so double-click
 * and enabling logic only take effect where a subclass overrides them.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class ConsolePaneOSDTargetList implements ConsolePane
{
	/**
	 * console and agent are assigned before CreateAndPlaceObject because the table's first Reload
	 * queries the agent; LoadData must come after, since it dereferences the table built there.
	 */
	public ConsolePaneOSDTargetList(ConsoleNodeServices console, Font font, AgentXmlProxy agentXmlProxy)
	{
		this.console	= console;
		agent			= agentXmlProxy;
		mainPanel		= new JPanel(new GridBagLayout());
		DefaultFontPB	= font;
		CreateAndPlaceObject();
		LoadData();
	}
	
	private boolean fInitialSetupDone = false;
	private boolean fIsAutoRefresh = false;
	
	private String strLabelLocaleId;
	private ConsoleNodeServices console	= null;
	private AgentXmlProxy agent			= null;
	
	private Vector vecTargetList		= null;
	
	private Font DefaultFontPB	= null;
	private DataColumn colTargetListName;
	private DataColumn colId;
	
	private String strTargetListName		= "";
	private boolean fUseExistingTargetList	= false;
	private boolean fIsNameEditable			= true;
	/**
	 * Zero means no group has been created; DeleteCreated and isCreatedSelected treat it as
	 * "none".
	 */
	private Integer iCreatedId				= new Integer(0);
	/**
	 * While empty or anything other than "amd64", the filter in GetData keeps every row.
	 */
	private String strArchitecture			= "";
	private JPanel mainPanel				= null;
	private JScrollPane scrollPane			= null;
	private ConsolePaneDataTable datatableMachineGroup = null;
	
	private JTextField tfNewTargetList	= null;
	
	private JRadioButton createNewTargetList;
	private JRadioButton useExistingTargetList;
	
	BalloonTip createNewTargetListBalloon; 
	BalloonTip useExistingTargetListBalloon;

	/**
	 * Without an agent nothing is queried; otherwise the table's Reload ends up in the GetData
	 * override below.
	 */
	private void LoadData()
	{		
		if (agent == null) return;
		
		datatableMachineGroup.Reload();	
	}
	
	private void CreateAndPlaceObject()
	{
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setPreferredSize(new Dimension(400, 350));
						
		// DataTable
		datatableMachineGroup = new ConsolePaneDataTable(null, console, "PersistencyDefaultCN", false)
		{
			public Vector GetActionLayer(int rowIndex) {
				return null;
			}
			
			public void Reload()
			{
		        RemoveAllRows();
	
		        Integer iBaseRowIndex = new Integer(GetCurrentBaseRowIndex());
		        Integer iRowCountPerPage = new Integer(GetRowCountPerPage());
				
		        AddListRow(GetData(iBaseRowIndex, iRowCountPerPage, true));
		        super.Reload();
			}
			
			// The paging arguments are not used; the full group list is fetched each time.
			public Vector GetData(Integer BaseRowIndex, Integer RowCountPerPage, boolean CalculateRowCount)
			{	
				if (agent == null) return null;
						
				Vector vecResult 		= new Vector();
				Hashtable hashParams	= new Hashtable();
				hashParams.put("Id", "");
				hashParams.put("Architecture", strArchitecture);
			
				// If the action fails, vecResult stays empty and still replaces vecTargetList
				// below.
				if (agent.PerformAction("OSDGetGroupList", hashParams))
				{
					Vector vec = agent.GetFieldAsVector("Entry");
					if (vec != null) 
					{
						for (int i = 0; i < vec.size(); i++)
						{
							Hashtable hash = (Hashtable)vec.elementAt(i);
							// Each entry holds parallel vectors, so index j pairs a column name
							// with its value; Integer.parseInt throws on a non-numeric MGrp_Id.
							Vector vecFieldName = (Vector)hash.get("Name");
							Vector vecFieldData = (Vector)hash.get("Value");
							String name = "";
							Integer id = new Integer(0);
							String arch = "";
							
							Vector vecRowData = new Vector();
							for (int j = 0; j < vecFieldName.size(); j++)
							{
								String colName = (String)vecFieldName.elementAt(j);
								if (colName.equals("MGrp_Name"))
									name = (String)vecFieldData.elementAt(j);
								else if (colName.equals("MGrp_Id"))
									id = Integer.parseInt((String)vecFieldData.elementAt(j));
								else if (colName.equals("MGrp_Architecture"))
									arch = (String)vecFieldData.elementAt(j);
							}
							// With architecture "amd64", a row stays only if its own architecture
							// is "amd64" or it is the group just created. For example, arch "x86"
							// with id 5 is dropped while iCreatedId is 0, but kept once iCreatedId
							// is 5.
							if (!strArchitecture.equals("amd64") || strArchitecture.equals(arch) || id.equals(iCreatedId))
							{
								// Order name, architecture, id matches the two visible columns
								// plus the hidden id column; getSelectedGroupId reads element 2.
								vecRowData.add(name);
								vecRowData.add(arch);
								vecRowData.add(id);
								vecResult.add(vecRowData);
							}
						}
					}
					// This only ever enables the option. useExistingTargetList is still null
					// during the first Reload in CreateAndPlaceObject, hence the check.
					if (vecResult.size() > 0 && useExistingTargetList != null)
					{
						useExistingTargetList.setEnabled(true);
					}
				}
				// Row indexes in vecTargetList are used as table row indexes elsewhere, so both
				// must keep the same order.
				vecTargetList = vecResult;
				return vecResult;
			}
			
			public void RowDoubleClicked(int rowIdx)
			{
				if (NextButtonIsEnabled())
				{
					// The name is copied into the text field before ClickNext so processNext finds
					// it there.
					tfNewTargetList.setText((String)colTargetListName.GetAt(rowIdx));
					ClickNext();
				}
			}
			
			public void RowsSelected(Vector rowsindex)
			{				
				// The table allows single selection only, so size 1 is the normal case; an empty
				// selection disables Next only while the "use existing" option is not selected.
				if (rowsindex.size() == 1)
				{							
					Integer iRowIndex = (Integer)rowsindex.elementAt(0);
					tfNewTargetList.setText((String)colTargetListName.GetAt(iRowIndex));

					SetEnableNextButton(true);
				}
				else if (useExistingTargetList != null && !useExistingTargetList.isSelected())
				{
					SetEnableNextButton(false);
				}
			}
		};
		colTargetListName = datatableMachineGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "_COLNAME_NAME_");
		datatableMachineGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_ARCHITECTURE_"), "_COLNAME_ARCHITECTURE_");
		// Holds the group id per row; isCreatedSelected compares it with iCreatedId.
		colId = datatableMachineGroup.AddHiddenColumn("");
		datatableMachineGroup.DoInitialSetupIfNeeded();
		datatableMachineGroup.SetSelectabilityToSingleRow();
		datatableMachineGroup.GetWidget().setPreferredSize(new Dimension(500, 250));
		// This load runs before the radio buttons exist; its row count decides at the end whether
		// "use existing" starts disabled.
		datatableMachineGroup.Reload();

		GridBagConstraints gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 2;
		gridbagConstraints.fill = GridBagConstraints.BOTH;
		gridbagConstraints.anchor = GridBagConstraints.CENTER;
		gridbagConstraints.gridwidth = 2;
		gridbagConstraints.weightx = 1;	
		gridbagConstraints.weighty = 1;	
		gridbagConstraints.insets = new Insets(5,20,40,20);
		mainPanel.add(datatableMachineGroup.GetWidget(), gridbagConstraints);
			
		gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.anchor = GridBagConstraints.WEST;
		gridbagConstraints.insets = new Insets(20,20,10,10);
		gridbagConstraints.gridwidth = 1;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;	
		createNewTargetList 	= new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_CREATETARGETLIST_"));		
		useExistingTargetList 	= new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_USEEXISTINGTARGETLIST_"));
		
		/* Tooltips */
		createNewTargetListBalloon = new BalloonTip(createNewTargetList,"_OSDW_SELECT_CREATETARGETLIST_");
		useExistingTargetListBalloon = new BalloonTip(useExistingTargetList,"_OSDW_SELECT_USEEXISTINGTARGETLIST_");
		
		ActionListener listener = new ActionListener()
		{

			public void actionPerformed(ActionEvent arg0) {
				// Both radio buttons share this listener, so the state is always read from
				// useExistingTargetList.
				fUseExistingTargetList = useExistingTargetList.isSelected();
				datatableMachineGroup.SetEnabled(fUseExistingTargetList);
				
				if (fUseExistingTargetList)
				{
					// Preselects the first row so an existing list is chosen by default; with an
					// empty table nothing is selected and Next is disabled.
					if (datatableMachineGroup.GetRowCount() > 0)
						datatableMachineGroup.SetRowSelectionInterval(0, 0);
					if (datatableMachineGroup.GetSelectedRowCount() == 0)
					{
						SetEnableNextButton(false);
					}
					fIsNameEditable = false;
				}
				else
				{
					// Switching back to "create new" regenerates an automatic name in the text
					// field.
					CreateName();
					SetEnableNextButton(true);
					fIsNameEditable = true;
				}
			}
			
		};
		ButtonGroup radioButtons = new ButtonGroup();
		radioButtons.add(createNewTargetList);
		radioButtons.add(useExistingTargetList);
		createNewTargetList.addActionListener(listener);
		useExistingTargetList.addActionListener(listener);
		datatableMachineGroup.SetEnabled(false);
		// setSelected does not fire action events, so the listener and CreateName do not run here;
		// the name is first generated in setAgent.
		createNewTargetList.setSelected(true);
		mainPanel.add(createNewTargetList, gridbagConstraints);
		gridbagConstraints.gridy = 1;
		if (datatableMachineGroup.GetRowCount() == 0)
		{
			useExistingTargetList.setEnabled(false);
		}
		
		mainPanel.add(useExistingTargetList, gridbagConstraints);
		
		// The field is not placed in mainPanel here; it serves as the holder of the chosen or
		// generated name.
		tfNewTargetList = new JTextField();

		// Wrap the main panel in a scroll pane.
		scrollPane = new JScrollPane(mainPanel);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		GetConsole().NormalizeScrollingIncrements(scrollPane);
	}
	
	/**
	 * An empty name returns without calling the agent. On an agent error iCreatedId keeps its old
	 * value, and processNext relies on that to detect failure.
	 */
	public void CreateTargetList()
	{
		strTargetListName = tfNewTargetList.getText();
		if (strTargetListName.length() == 0)
			return;
		
		int iErrorCode;
		Hashtable hash 	= new Hashtable();
		hash.put("Name", strTargetListName);
		hash.put("Architecture", strArchitecture);
	
		if (agent.PerformAction("OSDCreateGroup", hash))
		{
			iErrorCode = agent.GetLatestResult();
			if (iErrorCode != 0)
				OptionPane.ShowMessageDialog(console,
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						  WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"), OptionPane.ERROR_MESSAGE);
			else
			{
				Vector vecGrpId = agent.GetFieldAsVector("Id");
				// The new id is stored before reloading so the filter in GetData keeps the new row
				// even under "amd64".
				iCreatedId = Integer.parseInt((String)vecGrpId.elementAt(0));
				int i = 0;
				datatableMachineGroup.Reload();
				for (i = 0; i < datatableMachineGroup.GetRowCount(); i++)
				{ 
					String name = colTargetListName.GetAt(i).toString();
					if (name.equals(strTargetListName))
					{
						break;
					}
				}
				datatableMachineGroup.SetRowSelectionInterval(i, i);
				SetEnableNextButton(true);
			}
		}
	}
	
	/**
	 * Returns true when a target list is settled in strTargetListName or the table selection. For
	 * example, with "create new" selected and "Lab1" typed while vecTargetList already has "Lab1"
	 * at index 2, row 2 is selected and nothing is created.
	 */
	public boolean processNext()
	{
		Vector row = datatableMachineGroup.GetSelectedRows();
		if (!useExistingTargetList.isSelected() || row == null || row.size() <= 0)
		{
			if (tfNewTargetList.getText().length() <= 0)
			{
				OptionPane.ShowMessageDialog(console,
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							  WidgetLocale.Lookup("_ERROR_OSD_SELECT_TARGETLIST_"), OptionPane.ERROR_MESSAGE);
				return false;
			}
			else
			{
				int i;
				int iFoundTargetListInDataTable = -1;
				// Without a break the last matching name wins.
				for (i = 0; i < vecTargetList.size(); i++)
				{
					if (((String)((Vector)vecTargetList.elementAt(i)).elementAt(0)).equals(tfNewTargetList.getText()))
					{
						iFoundTargetListInDataTable = i;
					}
				}
				if (iFoundTargetListInDataTable >= 0 && iFoundTargetListInDataTable < datatableMachineGroup.GetRowCount())
				{
					datatableMachineGroup.SetRowSelectionInterval(iFoundTargetListInDataTable, iFoundTargetListInDataTable);
					strTargetListName = tfNewTargetList.getText();
				}
				else
				{
					String strMsg = tfNewTargetList.getText();
					String msgToReplace = new String("\\{OSDTargetList\\}");
					WidgetLocale.Lookup("_MESSAGEBOX_CREATE_OSDTARGETLIST_FROM_TEXTFIELD_").replaceAll(msgToReplace, strMsg);
					
					// CreateTargetList reports no result, so an unchanged id means creation failed
					// or was skipped.
					Integer iPrevCreatedId = iCreatedId;
					CreateTargetList();
					if (iCreatedId.equals(iPrevCreatedId))
						return false;
				}
			}
		}
		else
		{
			// Row indexes are Integers from the table's selection.
			int rowIndex = ((Integer)row.elementAt(0)).intValue();
			String sRowEntry = (String)colTargetListName.GetAt(rowIndex);
			if (!strTargetListName.equals(sRowEntry))
				strTargetListName = sRowEntry;
		}
		return true;
	}
	
	//Delete TargetList, if one has been created
	public void DeleteCreated()
	{
		// Nothing is deleted unless a group was created through this pane and an agent is present.
		if (iCreatedId.intValue() == 0 || agent == null)
			return;
		
		int iErrorCode;
		Hashtable hash 	= new Hashtable();
		hash.put("Id", iCreatedId.toString());
	
		if (agent.PerformAction("OSDDeleteGroup", hash))
		{
			iErrorCode = agent.GetLatestResult();
			if (iErrorCode != 0)
				OptionPane.ShowMessageDialog(console,
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						  WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"), OptionPane.ERROR_MESSAGE);
		}
	}
	
	// Checks if the selected line equals to the created targetlist
	public boolean isCreatedSelected()
	{
		// Requires a selected row; with none, elementAt(0) throws.
		Vector v = datatableMachineGroup.GetSelectedRows();
		Integer rowIndex = (Integer)v.elementAt(0);
		Integer id = (Integer)colId.GetAt(rowIndex.intValue());
		if (iCreatedId.intValue() != 0 && id.intValue() == iCreatedId.intValue())
			return true;
		else
			return false;
	}
	
	/**
	 * These three hooks are no-ops here, so RowDoubleClicked never acts and the enable calls have
	 * no effect unless overridden.
	 */
	public boolean 		NextButtonIsEnabled() {									return false; }
	public void			ClickNext() {};
	public void			SetEnableNextButton(boolean enabled) {};
	
	protected void	CreateName()
	{
		// The generated name depends on the current agent, which is why setAgent calls this.
		String autoname = OSDTools.CreateAutoName(console, agent, "_DB_NEW_TARGETLIST_", "_OBJECTTYPE_OSD_TARGETLIST_");
		tfNewTargetList.setText(autoname);
	}
	
	//* Interface implementation
	public void     		Reload() { LoadData(); }
	public boolean			IsAutoRefresh() { return fIsAutoRefresh; }

	public void			startReloadAsync() { Reload(); }

	public Component 		GetWidget() { return scrollPane; }
	public JComponent 		GetMainPanel() { return mainPanel; }
	/**
	 * Columns 3, 4, 6, 7 and 8 get an empty cell; every other column gets null.
	 */
	public Object 			GetStatusbarCellContent(int Column)
	{
		switch (Column)
		{
		case 3:		return "";
		case 4:		return "";
		case 6:		return "";
		case 7:		return "";
		case 8:		return "";
		}
		return null;
	}
	public Vector GetActionLayer(int rowIndex) {	return null; }

	/**
	 * Combines the selected node's help tab id with the localized label set via SetLabelLocaleId.
	 */
	public String GetOnlineHelpID()			{ return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup(strLabelLocaleId); }
	public void SetLabelLocaleId(String id)	{ strLabelLocaleId = id;	}
	public String getLabelLocaleId()	    { return strLabelLocaleId;				}
	public void SetupPopupListeners(MouseListener listener)	{ }

	public void PaneSelected() {
		DoInitialSetupIfNeeded();
		// Any value other than null or "NoAutoRefresh" starts the console timer with that type.
		if (typeOfAutoRefresh != null && !"NoAutoRefresh".equals(typeOfAutoRefresh))
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
	}
		
	//* Called when this tab is deselected.
	public void PaneDeselected() { GetConsole().StopAutoRefreshTimer(); }

	public void PopulationChanged() {}
		
	public void PropertiesInvoked() {}

	/**
	 * Reloads only on the first call after construction or after InvalidateData clears the flag.
	 */
	public void DoInitialSetupIfNeeded() {
		if(fInitialSetupDone == false) {
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}
		
	public void InvalidateData() { fInitialSetupDone = false; }
	public ConsoleNodeServices GetConsole()	{ return console; }
	
	public boolean CanSaveView() { return false; }
	public boolean CanEditSelection() { return false; }
	public boolean CanSearch() { return false; }
	public boolean CanPaste() { return false; }
	public boolean CanCutSelection() { return false; }
	public boolean CanCopySelection() { return false; }
	public int SetPageOfChild(String selectedItemName, String curPage) { return 0; }
	public void SaveAsXml(String fileName, String filename2, boolean setting) {}
	public void SaveAsHtml(String fileName, String filename2, boolean setting) {}
	public void SaveAsCsv(String fileName, String filename2, boolean setting) {}
	
	public int getSelectedGroupId()
	{
		// Reads the id from vecTargetList rather than the hidden column; returns 0 unless exactly
		// one row is selected.
		Vector v = datatableMachineGroup.GetSelectedRows();
		if ( v != null && v.size() == 1)
		{
			Integer rowIndex = (Integer)v.elementAt(0);
			Integer id = (Integer)((Vector)vecTargetList.elementAt(rowIndex.intValue())).elementAt(2);
			return id.intValue();
		}
		else
			return 0;
	}
	/**
	 * A new name and a reload are both needed because each depends on the agent.
	 */
	public void setAgent(AgentXmlProxy agent)
	{
		this.agent = agent;
		CreateName();
		Reload();
	}
	
	public void setArchitecture(String strArchitecture)
	{
		// Reloads only when the value changes, since the filter in GetData depends on it.
		if (!this.strArchitecture.equals(strArchitecture))
		{
			this.strArchitecture = strArchitecture;
			Reload();
		}
	}
	
	/**
	 * Also disables the "create new" option, so the user cannot switch back to it after this call.
	 */
	public void setExistingSelected()
	{
		fUseExistingTargetList = true;
		useExistingTargetList.setSelected(true);
		useExistingTargetList.setEnabled(true);
		datatableMachineGroup.SetEnabled(true);
		createNewTargetList.setEnabled(false);
		fIsNameEditable = true;
	}
	
	public boolean IsNameEditable()
	{
		return fIsNameEditable;
	}
	
	protected String typeOfAutoRefresh = "NormalAutoRefresh";
		
}
