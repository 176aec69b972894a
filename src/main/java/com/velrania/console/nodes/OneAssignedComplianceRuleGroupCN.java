package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneComplianceChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.ComplianceCriteriaResultPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Implements the node for one assigned compliance rule group
 */
public class OneAssignedComplianceRuleGroupCN
	extends ConsoleNodeAssign
	implements ActionListener
{

	private ConsoleNodeServices consoleNodeServices;
	
	/**
	 * Create the node for one assigned compliance rule group.
	 * @param _consoleNodeServices the console node services
	 * @param _iGroupId - group id
	 * @param _strGroupName - the group name
	 * @param _iAssignId - the assignment id
	 * @param _iCRuleId - the compliance rule id
	 */
	public OneAssignedComplianceRuleGroupCN(ConsoleNodeServices _consoleNodeServices, Integer _iGroupId, String _strGroupName,
          		Integer _iAssignId,
          		Integer _iCRuleId)
	{
		super(_strGroupName, _consoleNodeServices, false);
		this.consoleNodeServices = _consoleNodeServices;
		strGroupName = _strGroupName;
		iGroupId = _iGroupId;
    iAssignId = _iAssignId;
    iCRuleId = _iCRuleId;
    //
    // check the capabilities
    boolean fAssign = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_CRULEASSIGN);
    //
    // build the action item for evaluating the scores
    actionEvaluateScore = new ActionItem("_ACTION_EVALUATESCORE_","_TOOLTIP_EVALUATESCORE_","menus/evaluate.png",EVENT_EVALUATE_SCORE, this, 2){
      public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
      {
      	// fAssign is read once at construction, so the action's enabled state follows the assign
      	// capability at that time and ignores the selection range.
      	setEnabled(fAssign);
      }    	
    };

	}
	
	
	/////////////////////////////////////////////////////////////////////////
	// Overrides
	/////////////////////////////////////////////////////////////////////////

	/**
	 * @return the name of the online help topic corresponding to the selected node
	 */
	public String GetOnlineHelpID()
	{
		// The help id is the fixed prefix followed by the localized node name, so it changes with
		// the display language.
		return "_crs_devgrp_"+WidgetLocale.Lookup("_NODENAME_ASSIGNEDCRULES_DG_");
	}

  /**
   * @return the name of the online help topic corresponding to the selected pane
   */
  public String GetOnlineHelpTabID()
  {
    return "_crs_devgrp_";
  }


  /**
   * Selects the node
   */
  public Component NodeSelected()
  {
    return super.NodeSelected();
  }
  
  /**
   * Deselect the node
   */
  public void NodeDeselected()
  {
  	super.NodeDeselected();
  }
  
  /**
   * @param nLayer specifies in which layer we need to retrieve the actions
   * @return the actions for the specified layer
   */
  public Vector GetActionLayer(int nLayer)
  {
    Vector ptrVector = super.GetActionLayer(nLayer);
    if (ptrVector == null)
      ptrVector = new Vector();
    // The evaluate action is added only in layers 6 and 9. Other layers get what the superclass
    // returns, or an empty vector when it returns null.
    if ((nLayer == DynamicActions.ZONE_JTREE_MISC) || (nLayer == DynamicActions.ZONE_TABLE_MISC))
    	ptrVector.add(actionEvaluateScore);
    return ptrVector;
  }

  /**
   * Finished initialising, setup data
   */
  public void FinishInitialisation()
  {  
    tableDevice = new ConsolePaneDataTable(null, GetConsole(),"Persistency.OneCRuleGroup",true) {
      public void Reload()
      {
        // Without device-read capability the query is skipped, so rows are neither cleared nor
        // refreshed before the base reload.
        boolean fRead = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEREAD);
        if (fRead)
        	GetAssignement();
        super.Reload();
      }
      public Vector GetActionLayer(int nLayer)
      {
        return null;
      }
      /**
       * @return the object id of one particular row
       */
      public Integer GetRowObjectId(int iRow)
      {
        return (Integer)colObjectId.GetAt(iRow);
      }

      /**
       * @return the type of the specified row in the list
       */
      public String GetRowObjectType(int iRow)
      {
        return Handler.OBJECTTYPE_DEVICE;
      }

      /**
       * @return the name of the object on which the row is about
       */
      public String GetRowObjectName(int iRow)
      {
        return (String)colObject.GetAt(iRow);
      }

    	/**
    	 * This gives the icon associated to the row.
    	 * @param iRow the index of the row
    	 * @return the icon of the row
    	 */
    	public ImageIcon GetRowIcon(int iRow)
    	{
    		return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
    	}
      
      
      /**
       * @return true if we can destroy the selection
       */
      public boolean CanDestroySelection()
      {
        return false;
      }

    	/**
    	 * Whether we can edit the current selection
    	 */
    	public boolean CanEditSelection()
    	{
    		return true;
    	}

      /**
       * @return true whether we can search in current pane
       */
      public boolean CanSearch()
      {
        return false;
      }

    	/**
    	 * Shows the property page
    	 */
    	public void PropertiesInvoked()
    	{
    		Vector vecRows = GetSelectedRows();
    		if (vecRows.size() > 0)
    		{
    			Integer iRow = (Integer)vecRows.elementAt(0);
    			// Only the first selected row opens a popup. Its object id and score come from the
    			// hidden columns of that row.
    			ComplianceCriteriaResultPopup popup = new ComplianceCriteriaResultPopup(GetConsole(), iCRuleId, (Integer)colObjectId.GetAt(iRow.intValue()), (Integer)colScore.GetAt(iRow.intValue()));
    			popup.setVisible(true);
    		}
    	}

    	/**
    	 * @return true if the selection can be cut
    	 */
      public boolean CanCutSelection()
      {
      	return false;
      }

    	/**
    	 * @return true if the selection can be copied
    	 */
      public boolean CanCopySelection()
      {
      	return false;
      }

    	/**
    	 * @return true if pasting is allowed
    	 */
      public boolean CanPaste()
      {
      	return false;
      }
    };
    // The four visible columns and the four hidden ones below must stay in the same order as the
    // values each row vector gets in GetAssignement: name, score icon, last evaluation, status,
    // then object id, assignment id, raw score and icon name.
    colObject = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"), Handler.DB_PARAM_DEVICENAME);
    tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_COMPLIANT_"), Handler.DB_PARAM_SCORE);
    tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTEVALUATION_"), Handler.DB_PARAM_LASTEVALUATION);
    tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_STATUS);
    colObjectId = tableDevice.AddHiddenColumn("");
    colAssignId = tableDevice.AddHiddenColumn("");
    colScore = tableDevice.AddHiddenColumn("");
    colIcon = tableDevice.AddHiddenColumn("");
    
    tableDevice.SetIsAutoRefresh(true);
    tableDevice.SetTypeOfAutoRefresh("QuickAutoRefresh");
    tableDevice.SetupPaging();
    
    //
    // Create the heading table 
    JPanel panelHeading = new JPanel(new GridBagLayout());
    //
    // first row
    JLabel labelLabel = new JLabel(WidgetLocale.Lookup("_DB_ATTR_STATUS_"));
    labelLabel.setFont(DefaultFontCN.deriveFont(Font.BOLD));
    labelStatus = new JLabel();
    //
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(5,5,5,5);
    panelHeading.add(labelLabel, gbc);
    gbc.gridx++;
    gbc.insets = new Insets(5,5,5,45);
    panelHeading.add(labelStatus, gbc);
    //
    // activity filter
    JLabel labelFilter = new JLabel();
    labelFilter.setText(WidgetLocale.Lookup("_MISC_VIEWMODE_"));
    labelFilter.setFont(DefaultFontCN);
    comboFilter = new JComboBox();
    // vecFilter runs parallel to the combo items. The combo index picks the value sent as the type
    // parameter, and index 0 maps to the empty string for all results. Add or remove entries in
    // both at the same position.
    vecFilter = new Vector();
    comboFilter.setFont(DefaultFontCN);
    comboFilter.addItem(WidgetLocale.Lookup("_MISC_COMPLIANCE_ALL_"));    
    vecFilter.add("");
    comboFilter.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_COMPLIANT));    
    vecFilter.add(Handler.DB_PARAM_COMPLIANT);
    comboFilter.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_NOCOMPLIANT));    
    vecFilter.add(Handler.DB_PARAM_NOCOMPLIANT);
    comboFilter.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_NOTAVAILABLE));    
    vecFilter.add(Handler.DB_PARAM_NOTAVAILABLE);
    comboFilter.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_NOTEVALUATED));
    vecFilter.add(Handler.DB_PARAM_NOTEVALUATED);
    // Selecting index 0 and setting iViewMode before the listener is attached keeps this initial
    // selection from triggering a reload and keeps the two in step.
    comboFilter.setSelectedIndex(0);
    iViewMode = 0;
    comboFilter.setActionCommand(EVENT_COMBO_CHANGED);
    comboFilter.addActionListener(this);
    comboFilter.setUI(new MetalComboBoxUI());
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.insets = new Insets(5,5,5,5);
    panelHeading.add(labelFilter, gbc);
    gbc.gridx++;
    panelHeading.add(comboFilter, gbc);
    //
    // Fill the table
    tableDevice.SetHeadingPanel(panelHeading);
		AddPane(tableDevice, "_TABNAME_ASSIGNEDDEVICE_");
    
    
    // The chart pane uses the normal auto refresh, while the device table uses the quick one.
    ConsolePaneComplianceChart chartPane = new ConsolePaneComplianceChart(GetConsole(), iCRuleId, iGroupId);
    chartPane.SetIsAutoRefresh(true);
    chartPane.SetTypeOfAutoRefresh("NormalAutoRefresh");
    
    chartPane.AddMouseListener(new MouseInputAdapter() {
    	public void mouseClicked(MouseEvent event)
    	{
    	  if (event.getClickCount() == 2)
    	  {
    	  	String strStatus = chartPane.CheckSelection(event);
    	  	if (strStatus != null)
    	  	{
    	  		// The combo is not editable, so this only changes the filter when strStatus equals
    	  		// one of the localized labels added above. actionPerformed then reloads only if
    	  		// the index changed, before the view switches to the first pane.
    	  		comboFilter.setSelectedItem(strStatus);
    	  		GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);
    	  	}
    	  }
    	}      
    	
    	});
		AddPane(chartPane, "_COLNAME_RESULT_");
  }  

	/**
	 * Retrieves the result when performing a query on assigned computers
	 */
	private void GetAssignement()
	{
		// get the xml dom interface
		AgentXmlProxy xmlAgentProxy = GetConsole().GetAgentProxy();
		Hashtable ptrHashtable;
		//
		// remove all rows
		tableDevice.RemoveAllRows();
		//
		// get the devices of the assigned group
		ptrHashtable = new Hashtable();
		ptrHashtable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_CRULEGROUPASSIGN);
		ptrHashtable.put(Handler.DB_PARAM_OBJECTID, iAssignId);
		ptrHashtable.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CRULEGROUPCHILDREN);
		ptrHashtable.put("SortAttr", tableDevice.GetSortingInternalName());
		ptrHashtable.put("SortOrder", tableDevice.GetSortingOrder());
		// Offset and Count ask the agent for the current page only, as set up by SetupPaging.
		ptrHashtable.put("Offset", new Integer(tableDevice.GetCurrentBaseRowIndex()));
		ptrHashtable.put("Count", new Integer(tableDevice.GetRowCountPerPage()));
		// The filter value is the vecFilter entry at the combo index, an empty string for the
		// first entry.
		ptrHashtable.put(Handler.DB_PARAM_TYPE, (String)vecFilter.elementAt(iViewMode));
		if (xmlAgentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, ptrHashtable))
		{
			Vector vecValue;
			//
			// get the evaluation status
			vecValue = xmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_STATUS);
			if (vecValue != null)
			{
				// Only the first element of the status field is used for the heading label.
				strEvaluationStatus = (String)vecValue.elementAt(0);
				labelStatus.setText(WidgetLocale.Lookup(strEvaluationStatus));
			}
			//
			// get the eval total
			vecValue = xmlAgentProxy.GetFieldAsVector("Total");
			if (vecValue != null)
			{
				Integer iTotal = (Integer)vecValue.elementAt(0);
				// Total is handed to the table for paging, while the returned values hold at most
				// Count rows.
				tableDevice.SetTotalLineCount(iTotal);
			}
			//
			// get the values 
			Vector vecValues = xmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecValues != null)
			{
				Vector vecRows = new Vector();
				for (int iCurrentRow = 0; iCurrentRow < vecValues.size(); iCurrentRow++)
				{
					Hashtable ptrTable = (Hashtable)vecValues.elementAt(iCurrentRow);
					Vector vecLine = new Vector();
					String strName = (String)ptrTable.get(Handler.DB_PARAM_OBJECTNAME);
					Integer iID = (Integer)ptrTable.get(Handler.DB_PARAM_OBJECTID);
					Integer iAssignment = (Integer)ptrTable.get(Handler.DB_PARAM_ASSIGNID);
					String strIcon = (String)ptrTable.get(Handler.DB_PARAM_OBJECTSMALLICON);
					String strEval = (String)ptrTable.get(Handler.DB_PARAM_LASTEVALUATION);
					vecLine.add(strName);
					Integer iScore = new Integer(0);
					iScore = (Integer)ptrTable.get(Handler.DB_PARAM_SCORE);
					// A row with an empty last-evaluation text shows the unknown icon whatever its
					// score.
					if (strEval.length() == 0)
						vecLine.add(IconTable.LoadImageIcon("unknown.png"));
					else
						vecLine.add(GetCompliance(iScore));
					vecLine.add(DateTools.FormatAs(strEval, GetConsole()));
					vecLine.add(WidgetLocale.Lookup((String)ptrTable.get(Handler.DB_PARAM_STATUS)));
					// Hidden values follow: object id, assignment id, raw score for the properties
					// popup, and icon name for GetRowIcon.
					vecLine.add(iID);
					vecLine.add(iAssignment);
					vecLine.add(iScore);
					vecLine.add(strIcon);
					vecRows.add(vecLine);
				}
				tableDevice.AddListRow(vecRows);
			}
		}
		ptrHashtable = null;		
	}

  /**
   * Return the icon relative to the compliance
   * @param iCompliance 1 for compliant, 2 for no data, anything else for not compliant
   * @return - a compliant icon for the specified compliance
   */
  private ImageIcon GetCompliance(Integer iCompliance)
  {
  	// Score 1 shows yes and 2 shows no data. Any other value, for example 0, shows no.
  	if (iCompliance.intValue() == 1)
  		return IconTable.LoadImageIcon("yes.png");
  	if (iCompliance.intValue() == 2)
  		return IconTable.LoadImageIcon("nodata.png");
  	return IconTable.LoadImageIcon("no.png");
  }
	
	/**
	 * Handles the score evaluation action and the view mode filter changes
	 * @param actionEvent the tied action event
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		if (actionEvent.getActionCommand().equals(EVENT_EVALUATE_SCORE))
		{
			AgentXmlProxy xmlAgentProxy = GetConsole().GetAgentProxy();
			// parameters
			Hashtable ptrHashtable = new Hashtable();
			ptrHashtable.put(Handler.DB_PARAM_PARENTID, iCRuleId);
			// perform the action
			if (xmlAgentProxy.PerformAction(Handler.DB_ACTNAME_EVALUATE_COMPLIANCESCORE, ptrHashtable))
			{
				int iResult = xmlAgentProxy.GetLatestResult();
				// A successful call can still carry a nonzero result. It shows a warning built
				// from the code, so result 5 looks up _ERRORCODE_5_.
				if (iResult != 0)
				{
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
          		WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"), JOptionPane.WARNING_MESSAGE);									
				}
			}
			ptrHashtable = null;
		}			
		else
		if (actionEvent.getActionCommand().equals(EVENT_COMBO_CHANGED))
		{
			int iItem = comboFilter.getSelectedIndex();
			// Reloading only on a changed index avoids a fetch when the same entry is selected
			// again.
			if (iItem != iViewMode)
			{
				iViewMode = iItem;
				tableDevice.Reload();
			}
		}
		else
			super.actionPerformed(actionEvent);
	}
	
  /////////////////////////////////////////////////////////////////////////
  // Pure virtual
  /////////////////////////////////////////////////////////////////////////

	/**
	 * @return the name of the entry in the left tree
	 */
	public String GetEntryName()
	{
		// The tree entry name is taken from the parent node's text, not from this node.
		return GetJTreeNode().getParent().toString();
	}
	
	/**
	 * @return the object id of the selected node (the one treated by the current entry)
	 */
	public Integer GetObjectId()
	{
		// The node's object id is the assignment id, matching the object type below and the object
		// queried in GetAssignement.
		return iAssignId;
	}

	/**
	 * @return the object type of the current node
	 */
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_CRULEGROUPASSIGN;
	}

  /**
   * @return true if the node can be destroy, set to false if not already defined
   */
	public boolean CanDestroyNode()
	{
		return false;
	}

 	/**
	  * @return the type of icon we can have
	  */
 	public String GetNodeIconId()
 	{
 		return "devicegrp/group.gif";	
 	}
 
 	/**
	  * @return the type of icon we can have
	  */
 	public String GetHeaderIconId()
 	{
 		return "devicegrp/group_l.gif";	
 	}
  
  /////////////////////////////////////////////////////////////////////////
  // Overrides
  /////////////////////////////////////////////////////////////////////////

	/**
	 * @return the type of the assingment
	 */
	protected String GetAssignObjectType(int iTreeLevelIndex)
	{
		return Handler.OBJECTTYPE_DEVICE;
	}
	
	
 	/////////////////////////////////////////////////////////////////////////
  // Members
  /////////////////////////////////////////////////////////////////////////
 	
 	private JLabel labelStatus = new JLabel();
	private ConsolePaneDataTable tableDevice;
	private JComboBox comboFilter;
	private Vector vecFilter;
	private int iViewMode = 0;
	private DataColumn colObject;
  private DataColumn colScore;
  private DataColumn colObjectId;
  private DataColumn colAssignId;
  private DataColumn colIcon;
	private String strGroupName;
	private Integer iGroupId;
  private Integer iCRuleId;
  private Integer iAssignId;
  private String strEvaluationStatus;
	private ActionItem actionEvaluateScore;
	
	/// Events
	public static final String EVENT_EVALUATE_SCORE = "event_evaluatescore";
	public static final String EVENT_COMBO_CHANGED = "event_filter";
	
}
