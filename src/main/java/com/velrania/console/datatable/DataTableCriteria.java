/*
 * Shows the criteria of one query as table rows and lets the user change the query's boolean
 * operator, its reversed flag and its active status from a heading panel. The constructor builds
 * the columns and the panel controls; Reload asks the agent proxy for the query status and
 * criteria and turns each criterion into a display row. Every control change goes through
 * actionPerformed, which checks write access, writes the attribute through
 * ObjectTools.SetAttributes and keeps the cached fields (strOperator, iReversedQuery,
 * iQueryStatus) in step with the controls. The operator and reversed changes also set the query
 * inactive and invalidate the preview table.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class DataTableCriteria extends DataTableSorting implements ActionListener
{
	public DataTableCriteria(String strObjType, Integer iQueryId, String strOperator, Integer iReversedQuery, ConsoleNodeServices console, 
							 String ptitle, ConsolePaneDataTable tablePrev, boolean fSortable)
	{
		super(null,console,ptitle,fSortable);
		this.iQueryId = iQueryId;
		this.strQueryType = strObjType;
		this.strOperator = strOperator;
		tablePreview = tablePrev;
		this.iReversedQuery = iReversedQuery;

		// The order of these AddColumn calls fixes the cell order that Reload must follow when it
		// builds each row vector.
		colCategory = AddColumn(WidgetLocale.Lookup("_COLNAME_CATEGORY_"));
		colAttributes = AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
		colCurOper = AddColumn(WidgetLocale.Lookup("_COLNAME_OPERATOR_"));
		colCurVal = AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
		colReversed = AddColumn(WidgetLocale.Lookup("_COLNAME_REVERSEDCRITERION_"));
		
		// The hidden columns come last, so Reload appends the criterion number and the criterion
		// id after the five visible values.
		colCritNumber = AddHiddenColumn("");
		colCritId = AddHiddenColumn("");		

		JPanel pnl = new JPanel(new GridBagLayout());
		GridBagConstraints grdbag;	
		JLabel lab;
       
 		// vecOp holds the raw operator values in the same order as the translated names shown in
 		// comboOp, so a combo index maps straight to the value to store.
 		myEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMBOOLOPERATORS);
        vecOp = myEnum.GetValues();
        comboOp = new JComboBox(myEnum.GetTranslatedNames());
        comboOp.setMinimumSize(new Dimension(150,20));
        myEnum.SetComboByValue(comboOp, strOperator);
        comboOp.setUI(new MetalComboBoxUI());
    
				
        // Index 0 of the status combo means inactive and index 1 means active;
        // UpdateStatusComboBox and ModifyQueryStatus rely on this order.
        comboStatus = new JComboBox();
  		comboStatus.setUI(new MetalComboBoxUI());
  		comboStatus.setFont(DefaultFontDT);
  		String str = "<html><font color=red><B> " + WidgetLocale.Lookup("_CONST_INACTIVE_") + "";
  		comboStatus.addItem(str);
  		str = "<html><font color=green> " + WidgetLocale.Lookup("_CONST_ACTIVE_") + "";
  		comboStatus.addItem(str);	    
  		comboStatus.setActionCommand(EVENT_STATUS);
		comboStatus.addActionListener(this);

		// Panel grid: row 0 holds the status label and combo; row 1 holds the operator label and
		// combo, then the reversed label and check box in columns 2 and 3.
		grdbag = new GridBagConstraints();
		grdbag.gridx = 0;
		grdbag.gridy = 0;
		grdbag.anchor = GridBagConstraints.WEST;		

		GridBagConstraints grdbagCombo = new GridBagConstraints();
		grdbagCombo.gridx = 1;
		grdbagCombo.gridy = 0;
		grdbagCombo.insets = new Insets(5, 5, 5, 10);
          	    	
        lab = new JLabel(WidgetLocale.Lookup("_MISC_QUERY_STATUS_"));
        lab.setFont(DefaultFontDT);
        pnl.add(lab, grdbag);
        pnl.add(comboStatus, grdbagCombo);	

		grdbag = new GridBagConstraints();
		grdbag.gridx = 0;
		grdbag.gridy = 1;		
        pnl.add(lab = new JLabel(WidgetLocale.Lookup("_MISC_QUERY_OPERATOR_")), grdbag);
        lab.setFont(DefaultFontDT);
        
		grdbag = new GridBagConstraints();
		grdbag.gridx = 1;
		grdbag.gridy = 1;
		grdbag.insets = new Insets(5, 5, 5, 10);
        comboOp.setFont(DefaultFontDT);
        comboOp.setActionCommand(EVENT_SET_OPERATOR);
        comboOp.addActionListener(this);
        pnl.add(comboOp, grdbag);        
      
        lab = new JLabel(WidgetLocale.Lookup("_MISC_QUERY_REVERSED_"));
        lab.setFont(DefaultFontDT);
        checkBox = new JCheckBox();
        checkBox.setFont(DefaultFontDT);
        // iReversedQuery is already set from the constructor argument, so the box starts out
        // showing the stored flag.
        UpdateCheckBox();
		checkBox.setActionCommand(EVENT_SET_REVERSED);
		checkBox.addActionListener(this);

		grdbag = new GridBagConstraints();
		grdbag.gridx = 2;
		grdbag.gridy = 1;
		grdbag.insets = new Insets(5, 10, 5, 5);
        pnl.add(lab, grdbag);		
        
		grdbag = new GridBagConstraints();
		grdbag.gridx = 3;
		grdbag.gridy = 1;
		grdbag.insets = new Insets(5, 5, 5, 5);
        pnl.add(checkBox, grdbag);        
        
       SetHeadingPanel(pnl);
       
	}

    public boolean CanDestroySelection()
    {
    	return false;	
    }   	     	

    public boolean CanSearch() { return false; }	
    public String GetOnlineHelpID() {return "fpac_objects/objects_concept_queries_criteria-based"; }	
    /**
     * Editing needs exactly one selected row and write access to the query.
     */
    public boolean CanEditSelection() 
	{		
		if ((GetSelectedRows().size() == 1) && 
		ObjectTools.CheckAdminAccess(iQueryId,Handler.OBJECTTYPE_QUERY,GetConsole(),Handler.CAPOPERATION_WRITE))
			return true;
		else
			return false;
	}
    public boolean CanCutSelection() 	{ return false; }	
    public boolean CanCopySelection()	{ return false; }
    public boolean CanPaste()			{ return false; }		
	
	/**
	 * Returns false when the agent call fails or when the query is in use and the user answers No
	 * to the warning. It returns true when the query is not in use, when no result field comes
	 * back, or when the user accepts the warning. A nonzero result value picks the
	 * "_ERRORCODE_<n>_" message text.
	 */
	public boolean IsQueryInUse()
	{
		AgentXmlProxy oAgent = GetConsole().GetAgentProxy();
		Hashtable oParams = new Hashtable();		
		oParams.put(Handler.DB_PARAM_OBJECTID, iQueryId);
		
		oAgent.PerformAction(Handler.DB_ACTNAME_QUERY_ISINUSE, oParams);
		if (oAgent.GetLatestResult() == 0)
		{
			Vector vecResult = oAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			oParams = null;			
			if (vecResult != null)
			{
				Integer in = (Integer)vecResult.elementAt(0);
				if (in.intValue() != 0)
				{
					if ( OptionPane.ShowConfirmDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
						WidgetLocale.Lookup("_ERRORCODE_" + in + "_"), OptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION)
						return false;
				}
			}
			return true;
		}		
		return false;
	}	
		
	/**
	 * Rebuilds every row and the translation map from the agent's GET_CRITERIA answer; a nonzero
	 * result shows the error and returns before super.Reload runs.
	 */
	public void Reload() 
	{		
	    AgentXmlProxy oProxy = GetConsole().GetAgentProxy();

		RemoveAllRows();        	    	
		attrTranslation = new Hashtable();
		
    	Hashtable oParams = new Hashtable();  
    	oParams.put(Handler.DB_PARAM_OBJECTID, iQueryId);     	
    	// Criterion id 0 is passed with the query id in the GET_CRITERIA request.
    	oParams.put(Handler.DB_PARAM_CRITERIONID, new Integer(0));     	
    	
    	if (oProxy.PerformAction(Handler.DB_ACTNAME_QUERY_GETCRITERIA, oParams))
        { 
   			int res = oProxy.GetLatestResult();
   			if (res != 0)
   			{
				OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
					WidgetLocale.Lookup("_ERRORCODE_" + res + "_"), OptionPane.ERROR_MESSAGE	);   			
				return;
   			}
   			else
   			{
   				Vector vecResult = oProxy.GetFieldAsVector(Handler.DB_ATTRNAME_QUERYSTATUS);
   				if (vecResult != null)
   				{
   					// Reading the status here, before the rows, keeps the status combo in step
   					// with the server on each reload.
   					iQueryStatus = (Integer)vecResult.elementAt(0);
   					UpdateStatusComboBox();
				}
   							
				vecResult = oProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vecResult != null)
				{	        		
					Vector vRows = new Vector();			
					for (int i=0; i < vecResult.size(); i++)
					{
						Hashtable oEmb = (Hashtable)vecResult.elementAt(i);
						
						String strObjectClass = (String)oEmb.get(Handler.DB_PARAM_OBJECTCLASS); 
						String strOLabel =  (String)oEmb.get(Handler.DB_PARAM_QUERYOBJECTTYPE);
						if (strOLabel.equalsIgnoreCase("PatchManagement"))
						{
							strOLabel = "_NODENAME_MISSINGPATCHES_";
						}
						
						
						
						String strAttrN = (String)oEmb.get(Handler.DB_PARAM_QUERYATTRNAME);						
						String strAttrType = (String)oEmb.get(Handler.DB_PARAM_QUERYATTRTYPE);
						
						String strOperName = (String)oEmb.get(Handler.DB_PARAM_QUERYOPERATORNAME);
						String strOperDate = (String)oEmb.get(Handler.DB_PARAM_OPERATORDATE);						

						String strVal =  (String)oEmb.get(Handler.DB_PARAM_QUERYCRITERIONVALUE);
						Integer iCriterionNumber = (Integer)oEmb.get(Handler.DB_PARAM_QUERYCRITERIONNUMBER);
						Integer iId = (Integer)oEmb.get(Handler.DB_PARAM_CRITERIONID);
						String strAlias = (String)oEmb.get(Handler.DB_PARAM_ATTRALIAS);
						Boolean fbNeedT = (Boolean)oEmb.get(Handler.DB_PARAM_ATTRNEEDTRANSLATION);
						
						Integer iReversed = (Integer)oEmb.get(Handler.DB_PARAM_REVERSED);
						
						boolean fNeedTime = true;
						// Event log criteria format their dates without the time part.
						if (strObjectClass.equals(Handler.OBJECTCLASS_EVENTLOG))						
							fNeedTime = false;
						
						
						// Boolean attributes are always recorded as needing translation, so
						// IsCriteriaNeedTranslation returns 1 for their alias.
						if (strAttrType.equals(Handler.ATTRTYPE_BOOL))
							fbNeedT = new Boolean("true");
							
						attrTranslation.put(strAlias, fbNeedT);
							
						Vector v = new Vector();
						v.add(WidgetLocale.Lookup(strOLabel));
						// Attribute names that start with a digit are shown as they are; any other
						// name is looked up in WidgetLocale.
						if (!Character.isDigit(strAttrN.charAt(0)))
							v.add(WidgetLocale.Lookup(strAttrN));
						else 
							v.add(strAttrN);
							
						v.add(WidgetLocale.Lookup(strOperName));
							
						// String and text values are translated only when the criterion says so;
						// enum and error values are always translated.
						if ( (strAttrType.equals(Handler.ATTRTYPE_STRING)) || (strAttrType.equals(Handler.ATTRTYPE_TEXT)) )
						{											
						   	if (fbNeedT.booleanValue())
						   	{
						   		strVal = WidgetLocale.Lookup(strVal);
						   	}
						}
						else if ( (strAttrType.equals(Handler.ATTRTYPE_ENUM)) || (strAttrType.equals(Handler.ATTRTYPE_ERROR)))
						{
							strVal = WidgetLocale.Lookup(strVal);
						}
						else if (strAttrType.equals(Handler.ATTRTYPE_DATE))
						{
							if ( (strOperName.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL)) || (strOperName.equals(Handler.DB_QUERYOPERATOR_ISNULL)))
								strVal = strVal;
							else
							{
								// An empty date operator means the value is an absolute date to
								// format; otherwise the value is a count shown with the enum label
								// for the date unit.
								if (strOperDate.length() == 0)
								{
									strVal = DateTools.FormatAs(strVal,GetConsole(),fNeedTime);
								}
								else
								{
									String strLabel = dateEnum.GetNameFromValue(strOperDate);
									
									// Any count other than 1 or -1 takes the plural key: the
									// trailing underscore is dropped and "S_" is appended, so a
									// label "_ABC_" becomes "_ABCS_". A value of "3" then shows as
									// "3 " plus the translated "_ABCS_", while "1" keeps "_ABC_".
									if ( (!strVal.equals("1")) && (!strVal.equals("-1")) )
									{
										
										String toto = strLabel;
										toto = strLabel.substring(0, strLabel.length() - 1);
										toto = toto + "S_";
											
										strLabel = toto;
									}

									strVal =  strVal + " " + WidgetLocale.Lookup(strLabel);
								}
							}
						}
						else if (strAttrType.equals(Handler.ATTRTYPE_BOOL))
						{
							String str = "_MISC_YES_";
							// A stored "1" shows as yes; any other value shows as no.
							if (strVal.equals("1"))
								str = "_MISC_YES_";
							else
								str = "_MISC_NO_";
								
							strVal = WidgetLocale.Lookup(str);								
						}
								
						v.add(strVal);
						
						String str = "_MISC_NO_";
						// Only a reversed value of exactly 1 shows as yes.
						if (iReversed.intValue() == 1)
								str = "_MISC_YES_";		
						v.add(WidgetLocale.Lookup(str));							
						v.add(iCriterionNumber);						
						v.add(iId);
						
						vRows.add(v);	
					}
					
				  	// All rows are added in one call after the loop, not one at a time.
				  	AddListRow( vRows );
				}
   			}					        		
		}
    	else
    	{
    	    System.out.println("*** FAILED !! ************************");
    	}		
		
		
		// The base class reload runs after the rows are filled, including when the agent call
		// fails.
		super.Reload();		
		
		oParams = null;
		oProxy	= null;
	}
	
	public Vector GetActionLayer(int nRow)
	{
		return null;
	}
	
	/**
	 * Deletes the criterion on the server using the id from the hidden column of row nRow; a
	 * failure is only printed, and this method does not remove the table row.
	 */
	public void DeleteRow(int nRow)
	{
	    AgentXmlProxy oProxy = GetConsole().GetAgentProxy();
    	Hashtable oParams = new Hashtable();
		
		oParams.put(Handler.DB_PARAM_OBJECTID, iQueryId);
		oParams.put(Handler.DB_PARAM_CRITERIONID, (Integer)colCritId.GetAt(nRow));   		
		
		oProxy.PerformAction(Handler.DB_ACTNAME_QUERY_DELETECRITERION, oParams);
		if (oProxy.GetLatestResult() != 0)
		{
			System.out.println("Failed to destroy one criterion");
		}			
		
		oParams = null;
		oProxy = null;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		// Operator change: the new value and status 0 are written in one update. On success the
		// cached operator changes, the status combo shows inactive and the preview must refresh.
		// On failure or missing access the combo goes back to the cached operator. The inequality
		// test also turns a repeated event for the current operator into a no-op.
		if (event.getActionCommand().equals(EVENT_SET_OPERATOR))
		{
			int i = comboOp.getSelectedIndex();
			if (i != -1 )
			{			
				if (ObjectTools.CheckAdminAccess(iQueryId,Handler.OBJECTTYPE_QUERY,GetConsole(),Handler.CAPOPERATION_WRITE))
				{
					String str = vecOp.elementAt(i).toString();
					
					if (!str.equals(strOperator))
					{
						Hashtable oParams = new Hashtable();
						oParams.put(Handler.DB_ATTRNAME_QUERYOPERATOR, str);
						oParams.put(Handler.DB_ATTRNAME_QUERYSTATUS, new Integer(0));
								
						if (ObjectTools.SetAttributes(iQueryId,Handler.OBJECTTYPE_QUERY,oParams,GetConsole()) == 0)
						{
							strOperator = str;
							SetQueryInactive();
							tablePreview.InvalidateData();
						}
						else
						{
							myEnum.SetComboByValue(comboOp, strOperator);
						}
					}
				}
				else
				{
   					OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE	);   			
					myEnum.SetComboByValue(comboOp, strOperator);
				}
			}
		}
		else if (event.getActionCommand().equals(EVENT_SET_REVERSED))
		{
			// The check box maps to 1 when checked and 0 otherwise; an unchanged value returns
			// before any access check or server call.
			Integer iReversed = new Integer(0);
			if (checkBox.isSelected())
				iReversed = new Integer(1);
			
			if (iReversed.intValue() == iReversedQuery.intValue())
				return;
				
			if (ObjectTools.CheckAdminAccess(iQueryId,Handler.OBJECTTYPE_QUERY,GetConsole(),Handler.CAPOPERATION_WRITE))
			{
				Hashtable oParams = new Hashtable();
				oParams.put(Handler.DB_ATTRNAME_REVERSEDQUERY, iReversed);
				oParams.put(Handler.DB_ATTRNAME_QUERYSTATUS, new Integer(0));
					
				if (ObjectTools.SetAttributes(iQueryId,Handler.OBJECTTYPE_QUERY,oParams,GetConsole()) == 0)
				{
					iReversedQuery = iReversed;
					SetQueryInactive();
					tablePreview.InvalidateData();
				}
				else
				{
					UpdateCheckBox();
				}
			}
			else
			{
				OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE	);   			
				UpdateCheckBox();
			}
		}		
		else if (event.getActionCommand().equals(EVENT_STATUS))		
		{
			// fNeed is false while UpdateStatusComboBox sets the combo, so selection changes made
			// by code do not write the status back to the server.
			if (fNeed)
				ModifyQueryStatus();
		}
		else
			super.actionPerformed(event);
	}
	
	/**
	 * Uses the selected combo index directly as the new status value (0 inactive, 1 active) and
	 * writes it only when it differs from the cached status. On failure the combo is reset from
	 * the cached value.
	 */
	public void ModifyQueryStatus()
	{
    	int iStatus = comboStatus.getSelectedIndex();
    	if (iStatus != iQueryStatus.intValue())				
    	{
			Hashtable oParams = new Hashtable();
			oParams.put(Handler.DB_ATTRNAME_QUERYSTATUS, new Integer(iStatus));
					
			if (ObjectTools.SetAttributes(iQueryId,Handler.OBJECTTYPE_QUERY,oParams,GetConsole()) == 0)
			{
				iQueryStatus = new Integer(iStatus);
			}
			else
			{
				UpdateStatusComboBox();
			}
    	}		
	}
	
	private void UpdateCheckBox()
	{
		if (iReversedQuery.intValue() == 0)
		{
			checkBox.setSelected(false);
		}		
		else
			checkBox.setSelected(true);				
	}
	
	/**
	 * Matches the local state to the status 0 that the operator and reversed updates write
	 * together with their change.
	 */
	private void SetQueryInactive()
	{
		iQueryStatus = new Integer(0);
		UpdateStatusComboBox();
	}

	/**
	 * JComboBox fires an action event when its selection changes, so fNeed is cleared around
	 * setSelectedIndex to keep actionPerformed from calling ModifyQueryStatus. Any nonzero status
	 * selects the active entry.
	 */
	private void UpdateStatusComboBox()
	{
		fNeed = false;
		if (iQueryStatus.intValue() == 0)
			comboStatus.setSelectedIndex(0);
		else
			comboStatus.setSelectedIndex(1);		
		fNeed = true;
	}
	
	
    /**
     * Joins the displayed category and attribute with a slash, so "A" and "B" give "A/B".
     */
    public String GetRowObjectName(int nRow)     { return (String)colCategory.GetAt(nRow) + "/" + (String)colAttributes.GetAt(nRow); }	
	public String GetRowObjectType(int nRow)	{ return Handler.OBJECTTYPE_CRITERION; }		
	public String GetPatchedConfirmationString(String strAct) 	{ return "_CRITERIA_"; }

	
	public Integer GetCriterionNumber(int nRow) { return (Integer)colCritNumber.GetAt(nRow); }
	public boolean IsQueryActive() { return iQueryStatus.intValue() != 0; }
	/**
	 * Returns 2 when the criteria have not been loaded or the alias is unknown, 1 when the alias
	 * needs translation and 0 when it does not.
	 */
	public int IsCriteriaNeedTranslation(String strAlias)
	{ 
		if (attrTranslation == null )
			return 2;
			
		if (!attrTranslation.containsKey(strAlias))
			return 2;
		
		return ((Boolean)attrTranslation.get(strAlias)).booleanValue() ? 1 : 0;
	}
	
	private Integer			iQueryId;
	private String			strQueryType;
	private String			strOperator;
	
	/**
	 * Default 0, replaced by the constructor argument.
	 */
	private Integer 		iReversedQuery = new Integer(0);
	/**
	 * Starts as active (1) until Reload reads the stored status.
	 */
	private Integer			iQueryStatus = new Integer(1);
	
	private ConsolePaneDataTable tablePreview;
	AgentEnum myEnum;
	private JComboBox comboStatus = new JComboBox();
	private JComboBox comboOp = new JComboBox();	
	/**
	 * Filled in the constructor from the operator enum and indexed in parallel with comboOp
	 * entries.
	 */
	private Vector vecOp = new Vector();
	private JCheckBox checkBox = new JCheckBox();
	
	private DataColumn 		colCurOper;
	private DataColumn  	colCurVal;
	private DataColumn		colAttributes;
	private DataColumn      colCategory;
	private DataColumn      colReversed;
	private DataColumn		colCritNumber;
	public 	DataColumn		colCritId;
	/**
	 * Guard flag for the status combo; see UpdateStatusComboBox.
	 */
	private boolean			fNeed = true;
	
	/**
	 * Maps an attribute alias to its need-translation flag; null until the first Reload, rebuilt
	 * on each one.
	 */
	private Hashtable		attrTranslation;
	
	public static final String EVENT_SET_OPERATOR = "event_set_operator";
	public static final String EVENT_SET_REVERSED = "event_set_reversed";
	public static final String EVENT_STATUS = "event_status";
	
	/**
	 * Resolved when the object is created and used by Reload to turn a date operator value into
	 * its unit label.
	 */
	private AgentEnum dateEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMDATEVALUES);
}
