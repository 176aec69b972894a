/*
 * Shows one device's result against one compliance rule: a device header with a pass, fail or
 * no-data icon, the rule's criteria with their individual results, the rule's boolean relation
 * coloured by those results, and the conditions of the selected criteria group. The constructor
 * fetches everything in one agent call through GetData, then CreateAndPlaceObjects builds the
 * layout and loads the results table. Selecting a result row stores that row's table, class and
 * object type in fields and fetches its criteria into the lower table. DisplayResults reads those
 * fields to open a device, inventory, inventory-date or inventory-delta popup. The "only guilty"
 * checkbox only filters the results table, while vecResults always keeps every result for
 * colouring the relation.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableDeviceInventory;
import com.velrania.console.datatable.DataTableDeviceInventoryHistory;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Détail d'un score de compliance
 */
public class ComplianceCriteriaResultPopup extends PopupBase
{

	/**
	 * GetData runs before CreateAndPlaceObjects because the layout reads vecDevice, vecParams and
	 * strRelation. The inventory-read capability is checked only after layout, so fReadInventory
	 * is false while the first row is auto-selected; that selection only loads criteria and opens
	 * no inventory popup. Field initializers such as vecResults run before this body, so GetData
	 * and Reload find a non-null vecResults.
	 */
	public ComplianceCriteriaResultPopup(ConsoleNodeServices parent, Integer iCRuleV,
			Integer iDeviceIdV, Integer iScoreV)
	{
		super(WidgetLocale.Lookup("_WINTITLE_COMPLIANCE_SCORESUMMARY_"), PopupBase.OK_BUTTON, parent, "");

		//Init variables
		consoleNode = parent;
		iCRuleId	= iCRuleV;
		iDeviceId	= iDeviceIdV;
		iScore	= iScoreV;

		// fGuilty is still false here, so the agent receives false for the non-compliant flag on
		// this request.
		GetData();

		CreateAndPlaceObjects();

		//Check inventory rights
		if(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_INVENTORYREAD))
			fReadInventory = true;

		CenterWindow();
		setResizable(true);
	}

	/**
	 * Builds three stacked blocks in panel: a header (device name, OS and guilty checkbox) at row
	 * 0, the criteria-group table with the relation pane at row 1, and the criteria detail table
	 * with its toolbar at row 3. Once both tables exist it loads the results, formats the relation
	 * and selects the first row, which cascades into loading that row's criteria.
	 */
	protected void CreateAndPlaceObjects()
	{
		//Container
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		//Layout constraints
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		gridbagconstraints.gridy = 0;
		gridbagconstraints.gridx = 0;
		gridbagconstraints.gridwidth = 1;
		gridbagconstraints.gridheight = 1;
		gridbagconstraints.anchor = GridBagConstraints.NORTHWEST;
		gridbagconstraints.fill = GridBagConstraints.BOTH;
		gridbagconstraints.insets = new Insets(5,5,5,5);

		//TOP
		JPanel panelTop = new JPanel();
		panelTop.setLayout(new GridBagLayout());
		panel.add(panelTop,gridbagconstraints);

		GridBagConstraints gridbagconstraintsTop = new GridBagConstraints();
		gridbagconstraintsTop.weightx = 1;
		gridbagconstraintsTop.anchor = GridBagConstraints.NORTHWEST;
		gridbagconstraintsTop.fill = GridBagConstraints.HORIZONTAL;
		gridbagconstraintsTop.insets = new Insets(5,5,5,5);

		//Compliance Image
		Integer iImage = new Integer(0);
		// Score 1 gives the "yes" icon, 2 the "no data" icon, and any other value, including 0,
		// keeps the "no" icon.
		String pathImg = "no_l.png";
		if(iScore == 1)
			pathImg = "yes_l.png";
		else if(iScore == 2)
			pathImg = "nodata_l.png";

		//Device Column
		Hashtable hashDevice = null;
		// vecDevice stays null when the agent call failed, and then no header labels are added and
		// the window keeps its base title. Only the first device entry is used.
		if (vecDevice != null)
		{
			hashDevice = (Hashtable) vecDevice.elementAt(0);
			String strDeviceName = (String) hashDevice.get(Handler.DB_PARAM_DEVICENAME);

			String strOS = (String) hashDevice.get(Handler.DB_PARAM_OPERATINGSYSTEM);
			String strOSVersion = (String) hashDevice.get(Handler.DB_PARAM_OSVERSION);
			String strDate = DateTools.FormatAs((String) hashDevice.get(Handler.DB_PARAM_LASTEVALUATION), GetConsole());

			JLabel labelDeviceName = new JLabel(strDeviceName);
			labelDeviceName.setIconTextGap(4);
			labelDeviceName.setIcon(IconTable.LoadImageIcon(pathImg));
			labelDeviceName.setFont(DefaultFontPB.deriveFont(Font.BOLD));

			gridbagconstraintsTop.gridy = 0;
			gridbagconstraintsTop.gridx = 0;
			panelTop.add(labelDeviceName,gridbagconstraintsTop);

			JLabel labelDevice = new JLabel(strOS+"   "+strOSVersion);

			gridbagconstraintsTop.gridy = 1;
			panelTop.add(labelDevice,gridbagconstraintsTop);

			// The title is replaced so that it carries the formatted last-evaluation date of the
			// device.
			setTitle(WidgetLocale.Lookup("_WINTITLE_COMPLIANCE_SCORESUMMARY_")+": "+strDate);

		}

		//Guilty CheckBox
		if (iScore != 1)
		{
			// The checkbox exists only when the device did not fully pass (score other than 1). On
			// a passing device fGuilty stays false and every criterion row is listed.
			checkBoxGuilty = new JCheckBox();
			checkBoxGuilty.setText("  " + WidgetLocale.Lookup("_POPUP_ONLYGUILTYCRITERIA_"));
			checkBoxGuilty.setSelected(false);
			checkBoxGuilty.setActionCommand(EVENT_SHOWGUILTY);
			checkBoxGuilty.addActionListener(this);

			gridbagconstraintsTop.gridx = 0;
			gridbagconstraintsTop.gridy = 4;
			panelTop.add(checkBoxGuilty,gridbagconstraintsTop);

			// Affiche les coupables
			checkBoxGuilty.setSelected(true);
			// setSelected does not fire an ActionEvent, so actionPerformed is not called here and
			// fGuilty has to be set by hand to match the checked box before the first Reload.
			fGuilty = true;
		}


		//Rules Panel
		JPanel panelRules = new JPanel(new GridBagLayout());
		//Layout constraints
		GridBagConstraints gridbagconstraintsRules = new GridBagConstraints();
		gridbagconstraintsRules.gridy = 0;
		gridbagconstraintsRules.gridx = 0;
		gridbagconstraintsRules.weightx = 1;
		gridbagconstraintsRules.weighty = 1;
		gridbagconstraintsRules.anchor = GridBagConstraints.NORTHWEST;
		gridbagconstraintsRules.fill = GridBagConstraints.BOTH;
		gridbagconstraintsRules.insets = new Insets(5,5,5,5);

		Border border = BorderFactory.createTitledBorder(
                WidgetLocale.Lookup("_MISC_CRITERIAGROUP_"));
		((TitledBorder)border).setTitleFont(DefaultFontPB.deriveFont(Font.BOLD));
		border = BorderFactory.createCompoundBorder(
	            border,
	        	BorderFactory.createEmptyBorder(0, 5, 5, 5));
		panelRules.setBorder(border);

        //Create Results Table
		tableResults = new ConsolePaneDataTable(null, consoleNode, "Persistency.CRuleResults", false)
		{
			// Returning null gives the table no per-row action layer.
			public Vector GetActionLayer(int i)
			{
            	return null;
			}

			//Desactive les "Flags" et desactive le "Load"
			public void Reload()
			{
				// Rebuilds rows from vecParams, which was fetched once by GetData, so toggling the
				// guilty filter costs no agent round trip.
				this.RemoveAllRows();

				// vecResults is refilled with every result in vecParams order, filtered or not.
				// FormatRelation depends on this, because criterion number n is coloured from
				// element n-1.
				vecResults.clear();

				//List of rows (Vector of Vector of String)
				Vector vecRows = new Vector();
				//Row (Vector of String)
				Vector vecRow;
				Hashtable hash;
				if(vecParams != null)
				{
					for(int i=0;i<vecParams.size();i++)
					{
						vecRow = new Vector();
						hash = (Hashtable) vecParams.elementAt(i);

						Integer iSucces = (Integer)hash.get(Handler.DB_PARAM_RESULT);
						vecResults.add(iSucces);

						// With the filter off every row is shown. With it on, only rows whose
						// non-compliant flag is true are shown; that flag must be present as a
						// Boolean or the unboxing fails.
						if(!fGuilty || (Boolean)hash.get(Handler.DB_PARAM_NOCOMPLIANT)){
							// The eight values must follow the column order declared below:
							// number, coloured result, name and localized type are visible; group
							// id, raw type, class and object type id fill the four hidden columns.
							vecRow.add((Integer)hash.get(Handler.DB_PARAM_QUERYCRITERIONNUMBER));
							vecRow.add(GetCompliance(iSucces));
							vecRow.add((String)hash.get(Handler.DB_PARAM_OBJECTNAME));
							String strType = (String)hash.get(Handler.DB_PARAM_OBJECTTYPE);
							vecRow.add(WidgetLocale.Lookup(strType));
							vecRow.add((Integer)hash.get(Handler.DB_PARAM_GROUPID));
							vecRow.add(strType);
							vecRow.add((String)hash.get(Handler.DB_PARAM_OBJECTCLASS));
							vecRow.add((Integer)hash.get(Handler.DB_PARAM_OBJECTTYPEID));

							vecRows.add(vecRow);
						}
					}

		            //Display the list of rows
		            this.AddListRow(vecRows);
				}
	            super.Reload();
			}

			public boolean CanEditSelection()
			{
				return false;
			}

			// Only the first selected index is used, since single-row selection is enforced. The
			// hidden columns of that row are copied into strTable, strClass and iObjectTypeId,
			// which DisplayResults and the inventory popups read later.
			public void RowsSelected(Vector selected)
			{
				if(selected.size()>0){
					int i = ((Integer)selected.elementAt(0)).intValue();
					Integer iSelectedID = (Integer)colId.GetAt(i);
					strTable 	= (String)colTable.GetAt(i);
					strClass 	= (String)(colClass.GetAt(i));
					iObjectTypeId 	= (Integer)(colObjectTypeId.GetAt(i));
				
					//Load the criteria of the selected group
					AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();
					Hashtable hashParam = new Hashtable();
					hashParam.put(Handler.DB_PARAM_GROUPID,iSelectedID);
					// The group id and a true result flag are sent to fetch the criteria of the
					// selected group.
					hashParam.put(Handler.DB_PARAM_RESULT,true);

					if (agentProxy.PerformAction(Handler.DB_ACTNAME_COMPLIANCEGETCRITERIAGROUP,hashParam))
					{
						vecCriteria = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (vecCriteria != null)
						{
							// The criteria table is reloaded only when the call succeeds and
							// returns values. Otherwise it keeps the criteria of the previously
							// selected group.
							tableCriteria.Reload();
						}
					}
				}
			}


		};//end Table

		// colNumber, colCompliant and colName are stored but not read elsewhere here. The fourth
		// visible column shows the localized object type.
		colNumber = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_SESSIONINDEX_"));
		colCompliant = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_RESULT_"));
		colName = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_TABLE_"));

		//Hidden columns
		colId = tableResults.AddHiddenColumn("");
		// Hidden columns are read by index in RowsSelected and must stay in the same order as the
		// values pushed in Reload.
		colTable = tableResults.AddHiddenColumn("");
		colClass = tableResults.AddHiddenColumn("");
		colObjectTypeId = tableResults.AddHiddenColumn("");

		//Results Details
		panelRules.add(tableResults.GetWidget(),gridbagconstraintsRules);

		//Relation
		JEditorPane jEditRelation = new JEditorPane();
		jEditRelation.setContentType("text/html; charset=UTF-8");
		jEditRelation.setText(strRelation);
		jEditRelation.setEditable(false);
		// A double click opens RelationPopup with strRelation as it is at click time, which is the
		// HTML produced by FormatRelation once the constructor has finished.
		jEditRelation.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if(e.getClickCount()==2)
				{
					RelationPopup(strRelation);
				}
	  		}
		});;


		gridbagconstraintsRules.gridx = 0;
		gridbagconstraintsRules.gridy = 1;
		gridbagconstraintsRules.weightx = 1;
		gridbagconstraintsRules.weighty = 1;

		// The relation pane sits in row 1 of panelRules, under the results table, and both share
		// the vertical space through weighty 1.
		JScrollPane scrollPane = new JScrollPane(jEditRelation,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(350,80));
		scrollPane.setMinimumSize(new Dimension(350,80));
		scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup("_GROUPRELATION_")),
          	BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		panelRules.add(scrollPane,gridbagconstraintsRules);


        gridbagconstraints.gridy = 1;
		gridbagconstraints.gridx = 0;
		gridbagconstraints.gridwidth = 1;
		gridbagconstraints.gridheight = 1;
		gridbagconstraints.weightx = 1;
		gridbagconstraints.weighty = 1;
		panel.add(panelRules,gridbagconstraints);

		//Criteria Details Panel
		Font fontKey = DefaultFontPB.deriveFont(Font.BOLD);

		JPanel panelCriteria = new JPanel();
		panelCriteria.setLayout(new GridBagLayout());


		//Display Current Values Button
		Action actionUpdate = new AbstractAction( "",IconTable.LoadImageIcon("search/search.gif") ){
            public void actionPerformed(ActionEvent e)
            {
            	// The toolbar search button does the same as double-clicking a criterion row.
            	DisplayResults();
            }};
        actionUpdate.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_CURRENTVALUES_"));

        //Toolbar
		JToolBar toolBar =  new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setBorder(null);
		toolBar.setFloatable(false);
		toolBar.setMargin(new Insets(0,0,0,0));
		toolBar.setRollover(true);

		toolBar.add(actionUpdate);

		// creation de la bordure
		Border borderCriteria = BorderFactory.createTitledBorder(
                WidgetLocale.Lookup("_MISC_DESCRIPTION_"));
		((TitledBorder)borderCriteria).setTitleFont(DefaultFontPB.deriveFont(Font.BOLD));
		borderCriteria = BorderFactory.createCompoundBorder(
          borderCriteria,
          	BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panelCriteria.setBorder(borderCriteria);

		//CreateTable
		tableCriteria = new DataTableSorting(null, consoleNode, "Persistency.CRuleCriteriaResults", false)
		{
			public Vector GetActionLayer(int i)
			{
            	return null;
			}

			//Desactive les "Flags" et desactive le "Load"
			public void Reload()
			{
				// Called only from RowsSelected after vecCriteria was checked for null. Each
				// criterion becomes attribute, operator, expected value, reversed flag and a
				// hidden attribute id.
				this.RemoveAllRows();

				//List of rows (Vector of Vector of String)
				Vector vecRows = new Vector();
				//Row (Vector of String)
				Vector vecRow;
				Hashtable hash;

				for(int i=0;i<vecCriteria.size();i++)
				{
					hash = (Hashtable) vecCriteria.elementAt(i);

					String strAttr = (String)hash.get(Handler.DB_PARAM_ATTRNAME);
					// Attribute names starting with a digit are shown as they are; other names are
					// treated as locale keys. An empty name would make charAt(0) throw.
					if (!Character.isDigit(strAttr.charAt(0)))
						strAttr = WidgetLocale.Lookup(strAttr);
					String strType = (String)hash.get(Handler.DB_PARAM_ATTRTYPE);
					strType = WidgetLocale.Lookup(strType);
					String strOperator = WidgetLocale.Lookup((String)hash.get(Handler.DB_PARAM_QUERYOPERATOR));
					String strOperatorDate = WidgetLocale.Lookup((String)hash.get(Handler.DB_PARAM_OPERATORDATE));
					String strValue = (String)hash.get(Handler.DB_PARAM_VALUE);

					Integer iReversed = ((Integer)hash.get(Handler.DB_PARAM_REVERSED));

					// Type and operator are compared after localization, so the date and
					// null-check keys go through Lookup as well. Date formatting is skipped for
					// "is null" and "is not null" because those carry no date value.
					if(strType.equals(WidgetLocale.Lookup(Handler.ATTRTYPE_DATE)) &&
							!strOperator.equals(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_ISNOTNULL)) &&
							!strOperator.equals(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_ISNULL)))
					{
						// An empty date operator means an absolute date, which is formatted for
						// the console; otherwise the value is a relative count of the unit named
						// by the date enum.
						if(strOperatorDate.length() == 0){
							strValue = DateTools.FormatAs(strValue,GetConsole());
						}
						else{
							strOperatorDate = dateEnum.GetNameFromValue(strOperatorDate);
							// For counts other than 1 and -1 the unit key is made plural by
							// dropping its last character and appending "S_": a key "ABC_" becomes
							// "ABCS_". The value "3" then reads as "3" followed by the localized
							// plural unit.
							if(!strValue.equals("1") && !strValue.equals("-1")){
								strOperatorDate = strOperatorDate.substring(0,strOperatorDate.length()-1) + "S" + "_";
							}
							strValue += " " + WidgetLocale.Lookup(strOperatorDate);
						}
					}

					// The translation flag must be present as a Boolean; when true the expected
					// value is itself looked up as a locale key.
					boolean bNeedtranslate = ((Boolean)hash.get(Handler.DB_PARAM_ATTRNEEDTRANSLATION)).booleanValue();

					vecRow = new Vector();
					vecRow.add(strAttr);
					vecRow.add(WidgetLocale.Lookup(strOperator));
					if (bNeedtranslate)
						vecRow.add(WidgetLocale.Lookup(strValue));
					else
						vecRow.add(strValue);
					// A reversed value of 1 shows yes and any other value shows no; a missing
					// value fails on intValue.
					vecRow.add(WidgetLocale.Lookup(((iReversed.intValue() == 1) ? "_MISC_YES_" : "_MISC_NO_")));
					vecRow.add((Integer) hash.get(Handler.DB_PARAM_ATTRID));

					//Add the row (Vector)
					this.AddRow(vecRow);
				}
			}

			//Display current values
			public void RowDoubleClicked(int i)
			{
				DisplayResults();
			}

			public boolean CanEditSelection()
			{
				return false;
			}
		};//end Table

		//Add columns
		tableCriteria.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
		tableCriteria.AddColumn(WidgetLocale.Lookup("_COLNAME_OPERATOR_"));
		tableCriteria.AddColumn(WidgetLocale.Lookup("_COLNAME_EXPECTEDVALUE_"));
		tableCriteria.AddColumn(WidgetLocale.Lookup("_COLNAME_REVERSEDCRITERION_"));

		// Hidden Columns
		colAttrId = tableCriteria.AddHiddenColumn("");

		// Single selection keeps DisplayResults working on exactly one attribute id.
		tableCriteria.SetSelectabilityToSingleRow();

		GridBagConstraints constraintsCriteria = new GridBagConstraints();
		constraintsCriteria.gridy = 0;
		constraintsCriteria.gridx = 0;
		constraintsCriteria.gridwidth = 1;
		constraintsCriteria.gridheight = 1;
		constraintsCriteria.anchor = GridBagConstraints.NORTHWEST;
		constraintsCriteria.fill = GridBagConstraints.HORIZONTAL;
		constraintsCriteria.insets = new Insets(0,0,0,0);
		panelCriteria.add(toolBar,constraintsCriteria);
		//end ToolBar

		constraintsCriteria.gridy = 1;
		constraintsCriteria.weightx = 1;
		constraintsCriteria.weighty = 1;
		constraintsCriteria.fill = GridBagConstraints.BOTH;
		panelCriteria.add(tableCriteria.GetWidget(),constraintsCriteria);
		//end Criteria TableWidget

		gridbagconstraints.gridy = 3;
		gridbagconstraints.gridx = 0;
		gridbagconstraints.gridwidth = 1;
		gridbagconstraints.gridheight = 1;
		panel.add(panelCriteria,gridbagconstraints);


		// Selecting the first row fires RowsSelected, which fills the criteria table before the
		// window is shown.
		tableResults.SetSelectabilityToSingleRow();
		// load data
		tableResults.Reload();
		// FormatRelation must run after tableResults.Reload, because it reads the vecResults that
		// Reload fills; the formatted text then replaces the raw relation shown earlier.
		FormatRelation();
		jEditRelation.setText(strRelation);

		// scroll to first row
		if(tableResults.GetRowCount()>0)
			tableResults.SetRowSelectionInterval(0,0);


		// Both tables get a fixed 350 by 150 preferred and minimum size so the GridBag layout
		// keeps them visible, and the outer panel gets 450 by 600.
		tableResults.GetMainPanel().setPreferredSize(new Dimension(350,150));
		tableResults.GetMainPanel().setMinimumSize(new Dimension(350,150));

		tableCriteria.GetMainPanel().setPreferredSize(new Dimension(350,150));
		tableCriteria.GetMainPanel().setMinimumSize(new Dimension(350,150));

		GetPanel().setPreferredSize(new Dimension(450,600));
		GetPanel().setMinimumSize(new Dimension(450,600));
		GetPanel().add(panel,"Center");

		// pack sizes the window from these preferred sizes before focus moves to the results
		// table.
		pack();
		tableResults.GetMainPanel().requestFocus();
	}

	/**
	 * Maps a result code to bold HTML for the result cell: 1 gives a green yes, 2 gives a
	 * light-blue "---" (no data), and any other value gives a red no. A null code throws on
	 * intValue.
	 */
	private String GetCompliance(Integer iComp)
	{
		if(iComp.intValue() == 1){
			return "<html><B><font color=green>"+WidgetLocale.Lookup("_MISC_YES_")+"</B></html>";
		}
		else if(iComp.intValue() == 2){
			return "<html><B><font color=#00BFFF>"+"---"+"</B></html>";
		}
		else{
			return "<html><B><font color=red>"+WidgetLocale.Lookup("_MISC_NO_")+"</B></html>";
		}
	}

	/**
	 * Sends rule id, device id and the guilty flag to the agent. On success it stores the device
	 * entry, the per-criterion results and the rule relation. On failure the vectors stay null and
	 * strRelation stays empty, and the layout code allows for both.
	 */
	private void GetData()
	{
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

		Hashtable hashParam = new Hashtable();
		hashParam.put(Handler.DB_PARAM_OBJECTID,iCRuleId);
		hashParam.put(Handler.DB_PARAM_DEVICEID,iDeviceId);
		hashParam.put(Handler.DB_PARAM_NOCOMPLIANT,fGuilty);
		if (agentProxy.PerformAction(Handler.DB_ACTNAME_GETCOMPLIANCECRITERIARESULTS,hashParam))
		{
			// vecDevice and vecParams are null when the reply lacks those fields, and both
			// consumers check for that.
			vecDevice = agentProxy.GetFieldAsVector(Handler.DB_PARAM_DEVICE);
			vecParams = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			Vector vecRelation = agentProxy.GetFieldAsVector(Handler.DB_PARAM_SQLQUERY);
			// Only the first element of the SQL query field is taken as the relation text.
			if (vecRelation != null)
				strRelation = (String) vecRelation.elementAt(0);
		}
		agentProxy = null;
	}

	/**
	 * Turns a relation such as "C1 AND C2" into coloured HTML: every criterion number is wrapped
	 * in red (0), green (1) or light blue (other codes) from vecResults. Operators and parentheses
	 * are then wrapped in black with spaces around them. With vecResults [1,0], "C2" becomes red
	 * bold, "C1 " green bold, and "AND" black.
	 */
	private void FormatRelation()
	{
		//C9 OR C10 AND C11
		//Format relation parameter
		String relationHTML = strRelation;
			Integer iSuccess = 0;
			int nbCriteria = 0;
		    if(vecResults!=null)
		    	nbCriteria = vecResults.size();
		    // Numbers are handled from the highest down to 1, and each number's result comes from
		    // element number-1 of vecResults.
		    for(int i = nbCriteria;i>0;i--){
		    	iSuccess = (Integer)vecResults.elementAt(i - 1);
				String strCriterion = (new Integer(i).toString());

				if(iSuccess.intValue() == 0){
					// The non-digit or line-boundary groups keep "1" from matching inside "10".
					// The matched neighbouring character, for example the "C" or the trailing
					// space, is put back through $1 and $2 inside the bold tag.
					relationHTML = relationHTML.replaceAll("(^|[^\\d])"+strCriterion+"([^\\d]|$)","<font color=red><B>$1"+strCriterion+"$2</B></font>");
				}
				else if(iSuccess.intValue() == 1){
					relationHTML = relationHTML.replaceAll("(^|[^\\d])"+strCriterion+"([^\\d]|$)","<font color=green><B>$1"+strCriterion+"$2</B></font>");
				}
				else
					relationHTML = relationHTML.replaceAll("(^|[^\\d])"+strCriterion+"([^\\d]|$)","<font color=#00BFFF><B>$1"+strCriterion+"$2</B></font>");

			}
		   // These replacements match the uppercase words anywhere in the string, not just as
		   // whole words.
		   relationHTML = relationHTML.replaceAll("OR","<font color=black> OR </font>");
		   relationHTML = relationHTML.replaceAll("AND","<font color=black> AND </font>");
		   relationHTML = relationHTML.replaceAll("NOT","<font color=black><B> NOT </B></font>");
		   relationHTML = relationHTML.replaceAll("\\(","<font color=black> ( </font>");
		   relationHTML = relationHTML.replaceAll("\\)","<font color=black> ) </font>");

		   // The result is wrapped in an html root with a dialog font so JEditorPane renders it as
		   // HTML.
		   strRelation = "<html> <font face='dialog' size='3'>";
		   strRelation += relationHTML;
		   strRelation += "</font> </html>";
	}

	/**
	 * Chooses the popup from the fields set by the last row selection. Device tables open the
	 * device properties; basic-class tables open the inventory-date or inventory-delta view, and
	 * other basic tables only print a message. All other classes open the inventory table filtered
	 * on the selected criterion's attribute.
	 */
	private void DisplayResults()
	{
	    //Raise the popup matching the object type
		if(strTable.equals(Handler.OBJECTTYPE_DEVICE))
		{
	    	// The device properties popup is opened on the device of this popup, not on any id
	    	// from the selected row.
	    	DevicePropertiesPopup devpopup = new DevicePropertiesPopup(
	    			Handler.OBJECTTYPE_DEVICE, iDeviceId, consoleNode,true,true);
			devpopup.setVisible(true);
		}
		else
		{
			// strTable and strClass start as empty strings, so before any row selection this falls
			// through to InventoryPopup.
			if(strClass.equals(Handler.OBJECTCLASS_BASIC))
			{
				if(strTable.equals(Handler.OBJECTTYPE_INVINTEGRATIONDATA)){
					InventorySummaryPopup(); // Afficher les dates de mises a jour d'inventaire
				}
				else if(strTable.equals(Handler.OBJECTTYPE_INVENTORYDELTA)){
					InventoryDeltaPopup(); //Afficher Delta
				}
				else
					System.out.println("Table not managed" + strTable);
			}
			else
			{
				// iAttrId resets to 0 when no criterion row is selected, so the inventory table
				// gets 0 for the attribute id.
				iAttrId = new Integer(0);
				Vector vecRows = tableCriteria.GetSelectedRows();
				if(vecRows.size()>0){
					int index = ((Integer)vecRows.elementAt(0)).intValue();
					iAttrId=((Integer)colAttrId.GetAt(index));
				}
				InventoryPopup();//Afficher PopUp Inventaire
			}
		}
	}



	/**
	 * Handles the guilty checkbox. Any other command goes to PopupBase, which handles its own
	 * buttons.
	 */
	public void actionPerformed(ActionEvent e){
		if( e.getActionCommand().equals(EVENT_SHOWGUILTY) ){
			// Reload re-filters the already fetched vecParams. Selecting row 0 again reloads the
			// criteria of the new first row; if the filter leaves no rows, the criteria table
			// keeps its previous content.
			fGuilty = checkBoxGuilty.isSelected();
			tableResults.Reload();
			// scroll to first row
			if(tableResults.GetRowCount()>0)
				tableResults.SetRowSelectionInterval(0,0);
		}
		else{
		    super.actionPerformed(e);
		}
	}

	/**
	 * OK closes the window.
	 */
	protected void OkClicked()
	{
	    // nettoyage, fermeture, ...
	    CloseWindow();
	}

	/**
	 * Needs the inventory-read capability and shows an error box without it. It builds a device
	 * inventory table for the selected class, object type, table and attribute, and shows it in a
	 * close-only popup, or a centred warning when the table has no data.
	 */
	public void InventoryPopup()
	{
		if (!fReadInventory)
		{
			OptionPane.ShowMessageDialog(consoleNode,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
			return;
		}

	    PopupBase popup = new PopupBase( "_WINTITLE_PROPERTIES_POPUP_", PopupBase.CLOSE_BUTTON, GetConsole() )
	    {
	        public void OkClicked()
	        {
	            CloseWindow();
	        }
	    };
	    // The table identifier is built from the class, so each inventory class has its own
	    // identifier.
	    String strIdentifier = "TABLE_ID_INVDEVICE" + strClass;
	    final DataTableDeviceInventory table = new DataTableDeviceInventory(strClass, iDeviceId, iObjectTypeId, strTable, iAttrId, strIdentifier, consoleNode,false);
	    table.Reload();

	    if(table.HasAvailableData())
	    {

	    	// The by-property and by-instance display toolbar is added for every class except
	    	// software, patch and vulnerability inventory; the final table is captured by the two
	    	// actions.
	    	if(!strClass.equals(Handler.OBJECTCLASS_SWINVENTORY) &&
	    	   !strClass.equals(Handler.OBJECTCLASS_PATCHINVENTORY) &&
	    	   !strClass.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
	    	{

		    /***************************************
		     * TOOLBAR
		     ***************************************/

		    //Create the actions (change display type)
			Action actionByInstance = new AbstractAction("",IconTable.LoadImageIcon("inventory/by_instance.gif")){
	        	public void actionPerformed(ActionEvent event){
	        		table.ModifyDisplay(Handler.DISPLAYTYPE_BYINSTANCE);
	            }};
	    	actionByInstance.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_ACTION_DISPLAY_BYINSTANCE_"));
	    	Action actionByProperty = new AbstractAction("",IconTable.LoadImageIcon("inventory/by_object.gif")){
	            public void actionPerformed(ActionEvent event){
	            	table.ModifyDisplay(Handler.DISPLAYTYPE_BYPROPERTY);
	            }};
	    	actionByProperty.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_ACTION_DISPLAY_BYPROPERTY_"));

	    	JToolBar toolBarDevice =  new JToolBar(SwingConstants.HORIZONTAL);
			toolBarDevice.setBorder(null);
			toolBarDevice.setFloatable(false);
			toolBarDevice.setMargin(new Insets(0,0,0,0));
			toolBarDevice.setRollover(true);

			toolBarDevice.add(actionByProperty);
			toolBarDevice.add(actionByInstance);

            //Add the toolbar to the popup
            popup.GetPanel().add(toolBarDevice, BorderLayout.NORTH);
			  }

            //Add the list of results
            popup.GetPanel().add(table.GetWidget(), BorderLayout.CENTER);

            // 600 by 400 with data; the no-data label gets a smaller 200 by 100 popup.
            popup.setPreferredSize(new Dimension(600, 400));
	    }
	    else
	    {
	    	JLabel lblWarning =  new JLabel(WidgetLocale.Lookup("_MISC_NO_DATAFORCRITERIAGROUP_"));

	    	lblWarning.setHorizontalAlignment(SwingConstants.CENTER);
            popup.GetPanel().add(lblWarning, BorderLayout.CENTER);
            popup.setPreferredSize(new Dimension(200, 100));
	    }

	    //Show the popup
	    popup.setVisible(true);
	}

	/**
	 * Needs the inventory-read capability. It shows, for the device, the last update date of each
	 * inventory kind in a two-column table whose rows come from one agent call made in Reload.
	 */
	public void InventorySummaryPopup()
	{
		if (!fReadInventory)
		{
			OptionPane.ShowMessageDialog(consoleNode,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
			return;
		}

	    PopupBase popup = new PopupBase( "_WINTITLE_PROPERTIES_POPUP_", PopupBase.CLOSE_BUTTON, GetConsole() )
	    {
	        public void OkClicked()
	        {
	            CloseWindow();
	        }
	    };

	    // Reload is overridden to fetch the dates itself rather than use the table's own loading;
	    // super.Reload is still called afterwards.
	    ConsolePaneDataTable table = new ConsolePaneDataTable(null, GetConsole(), "PersistencyDefaultCN", true)
		{

			public Vector GetActionLayer(int i)
			{
				return null;
			}

			//Desactive les "Flags" et desactive le "Load"
			public void Reload()
			{
		        AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

				RemoveAllRows();

				Hashtable hashParam = null;
				Hashtable hashValues = null;
				Vector vecTmpRow = null;
				Vector vecValues = null;
				Enumeration lstKeys = null;
				String strKey = null;
				String strValue = null;

				hashParam = new Hashtable();
				hashParam.put(Handler.DB_PARAM_OBJECTID,iDeviceId);
				// The device id is sent as the object id. When the call fails or returns no
				// values, the table stays empty.
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETLASTDATE,hashParam))
				{
					vecValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vecValues != null)
					{
						// Only the first entry is read; each of its keys is an inventory name
						// mapped to a date string. Hashtable keys come out in no set order, so the
						// row order is not fixed.
						hashValues = (Hashtable) vecValues.elementAt(0);
						vecValues = new Vector();

						lstKeys = hashValues.keys();
						while (lstKeys.hasMoreElements())
						{
							strKey = (String) lstKeys.nextElement();
							strValue = (String) hashValues.get(strKey);

							// Since && binds tighter than ||, a row is skipped when it is
							// VulnerabilityInventory and either the scanner-count license is
							// missing or the consolidated-master license is present, or when it is
							// PatchInventory and the premium patch-management license is missing.
							vecTmpRow = new Vector();
							//Cacher la capture Vulnerability, si pas de licence correspondantes
							if(strKey.equals("VulnerabilityInventory") &&
								(!CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_SCANNERCOUNT)
								||
								CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER))

								||
								//Cacher les patchs si pas de license correspondante
								strKey.equals("PatchInventory") &&
								(!CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
							)
								{

								}
							else{
								vecTmpRow.add(WidgetLocale.Lookup(strKey));

								// An empty date shows the localized "unknown" text instead of a
								// formatted date; a null value would throw on equals.
								if (!strValue.equals(""))
									vecTmpRow.add(DateTools.FormatAs(strValue,GetConsole()));
								else
									vecTmpRow.add(WidgetLocale.Lookup("_MISC_UNKNOWN_"));

								vecValues.add(vecTmpRow);
							}

						}
						// Skipped keys add nothing to vecValues, so the table holds one row per
						// shown inventory kind.
						AddListRow(vecValues);
					}
				}

	            super.Reload();
	            agentProxy = null;
	            hashParam = null;
	            hashValues = null;
	            vecTmpRow = null;
	            vecValues = null;
	            lstKeys = null;
	            strKey = null;
	            strValue = null;
			}
		};

	    table.AddColumn(WidgetLocale.Lookup("_TABNAME_INVENTORY_"));
	    table.AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEV_UPDATETIME_"));
	    table.Reload();



	    //Add the list of results
	    popup.GetPanel().add(table.GetWidget(), BorderLayout.CENTER);

	    popup.setPreferredSize(new Dimension(600, 400));

	    //Show the popup
	    popup.setVisible(true);
	}

	/**
	 * Needs the inventory-read capability. It shows the inventory history table of the device for
	 * the selected class in a 600 by 400 close-only popup.
	 */
	public void InventoryDeltaPopup()
	{
		if (!fReadInventory)
		{
			OptionPane.ShowMessageDialog(consoleNode,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
			return;
		}

	    PopupBase popup = new PopupBase( "_WINTITLE_PROPERTIES_POPUP_", PopupBase.CLOSE_BUTTON, GetConsole() )
	    {
	        public void OkClicked()
	        {
	            CloseWindow();
	        }
	    };

	    // This fixed action name is passed to the history table as its identifier.
	    String sActionName = "PersistencyNODE_ID_INVENTORYHISTORY";

	    DataTableDeviceInventoryHistory table = new DataTableDeviceInventoryHistory(strClass,iDeviceId,sActionName, consoleNode, false);
	    table.Reload();

        //Add the list of results
        popup.GetPanel().add(table.GetWidget(), BorderLayout.CENTER);

        popup.setPreferredSize(new Dimension(600, 400));

	    //Show the popup
	    popup.setVisible(true);
	}

	/**
	 * Shows the given relation HTML again in a small white panel, so a long relation can be read
	 * outside the 80-pixel scroll pane.
	 */
	public void RelationPopup(String strRelationPP)
	{
		//Editor relation
		JEditorPane jEdRelationPopUp = new JEditorPane();
		jEdRelationPopUp.setContentType("text/html; charset=UTF-8");
		jEdRelationPopUp.setText(strRelationPP);
		jEdRelationPopUp.setEditable(false);

	    PopupBase popup = new PopupBase( "_GROUPRELATION_", PopupBase.OK_BUTTON, GetConsole() )
	     {
	        public void OkClicked()
	        {
	            CloseWindow();
	        }
	    };

	    JPanel panelFrame = new JPanel(new GridBagLayout());
	    panelFrame.setBackground(Color.white);
	    GridBagConstraints gridbagconstraintsP = new GridBagConstraints();
	    gridbagconstraintsP.gridx = 0;
	    gridbagconstraintsP.gridy = 0;
	    gridbagconstraintsP.anchor = GridBagConstraints.NORTHWEST;
	    gridbagconstraintsP.fill = GridBagConstraints.HORIZONTAL;
		gridbagconstraintsP.insets = new Insets(5,5,5,5);

	    panelFrame.add(jEdRelationPopUp,gridbagconstraintsP);
	    popup.GetPanel().add(panelFrame, BorderLayout.CENTER);

	    popup.setPreferredSize(new Dimension(250, 150));

	    //Show the popup
	    popup.setVisible(true);
	}

	/**
	 * Raw relation text from GetData until FormatRelation replaces it with HTML; empty when the
	 * agent returned no relation.
	 */
	private String strRelation = "";
	/**
	 * Raw object type of the selected results row, used to choose the popup in DisplayResults.
	 */
	private String strTable = "";
	private String strClass = "";
	/**
	 * Object type id of the selected row, passed to the device inventory table.
	 */
	private Integer iObjectTypeId = new Integer(0);
	private Integer iAttrId = new Integer(0);
	/**
	 * Replaced in CreateAndPlaceObjects when the score is not 1; otherwise this unattached
	 * instance stays in the field.
	 */
	private JCheckBox checkBoxGuilty = new JCheckBox();
	/**
	 * True when only non-compliant criteria are listed. It is also sent to the agent in GetData,
	 * while still false.
	 */
	private boolean fGuilty = false;

	//DATA
	private ConsolePaneDataTable tableResults;
	private DataColumn colNumber;
	private DataColumn colName;
	private DataColumn colCompliant;
	private DataColumn colId;
	private DataColumn colTable;
	private DataColumn colClass;
	private DataColumn colObjectTypeId;

	/**
	 * Lower table of the selected group's criteria, filled from vecCriteria.
	 */
	private DataTableSorting tableCriteria;
	private DataColumn colAttrId;

    //Link to the console
    private ConsoleNodeServices consoleNode = null;

	//Recieved from Console
	private Integer iCRuleId;
	/**
	 * Device whose compliance result is shown; it is also the device opened by every inventory and
	 * properties popup.
	 */
	private Integer iDeviceId;
	private Integer iScore;

	//Data
	private Vector vecDevice;
	/**
	 * Per-criterion results from GetData, kept for the whole life of the popup so the guilty
	 * filter can re-filter them locally.
	 */
	private Vector vecParams;
	/**
	 * Criteria of the currently selected group, replaced on each successful RowsSelected call.
	 */
	private Vector vecCriteria;
	/**
	 * One result code per criterion in vecParams order, rebuilt on every results Reload and read
	 * by FormatRelation.
	 */
	private Vector vecResults = new Vector();
    //Security parameters
    private boolean fReadInventory = false;

   	//Par defaut
   	private AgentEnum dateEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMDATEVALUES);

	/** Event Names **/
	public static final String EVENT_SHOWGUILTY = "event_showguilty";
}
