/*
 * Builds a console node with four tabbed panes for financial asset settings: per-device-type
 * depreciation values, calculation-cost system variables, an evaluation schedule and a lifecycle
 * status table. FinishInitialisation creates the panes in that order, and each pane's anonymous
 * subclass reads its data from the agent proxy when reloaded. The device-type pane loads rows via
 * "V64DbFAMGetDeviceTypeList", and ParametersPopup edits the selected rows and sends them with
 * "V64DbFAMSetDeviceType". The shared keywords table maps localized depreciation labels back to
 * their keys for that write. The fManage flag, set once from the inventory-manage capability,
 * gates editing in all three editable panes.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableFAMManageStatus;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.datatable.DataTableSystemVariables;
import com.velrania.console.popup.AutoDisplayPopup;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CurrencyConverter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;

public class FinancialAssetManagementCN extends ConsoleNode implements ActionListener
{
	public FinancialAssetManagementCN( ConsoleNodeServices services )
	{
		super( WidgetLocale.Lookup( "_NODENAME_FINANCIALASSETMANAGEMENT_" ), services, false );
	}

	@Override
	public String GetOnlineHelpID()
	{
		return( "inventory/fam_globalsetts_config" );
	}

	@Override
	public void FinishInitialisation()
	{
		super.FinishInitialisation();
		// Must be set before the anonymous tables below are used, since all of their
		// CanEditSelection overrides return this flag rather than checking the capability again.
		fManage = CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE );
		// Unlike the scheduler table, this table gets no columns here; Reload adds them the first
		// time it runs.
		tableDeviceType = new DataTableSorting( null, GetConsole(), "Persistency.FAMDeviceType", true )
		{
			@Override
			public Vector GetActionLayer( int iRow )
			{
				return( new Vector() );
			}

			@Override
			public String GetOnlineHelpID()
			{
				return( "inventory/fam_ref_globalsetts_values" );
			}

			@Override
			public void Reload()
			{
				RemoveAllRows();
				String sCurrency = SystemVariable.GetSysVar( Handler.DB_SYSVAR_FAM_CALCULATIONCOST, Handler.DB_SYSVAR_FAM_CURRENCY ).toString();
				// Columns are rebuilt on the first load (colResidualValue still null) or when the
				// currency in the residual-value header no longer matches the system variable. For
				// example, a header ending " (EUR)" when the variable now reads USD clears and
				// re-adds all five columns, so the header follows the current currency.
				if( (colResidualValue == null) || ((colResidualValue != null) && !colResidualValue.GetLabel().equals( WidgetLocale.Lookup( "_COLNAME_RESIDUALVALUE_" ) + " (" + sCurrency + ")" )) )
				{
					tableDeviceType.RemoveAllColumns();
					colDevType = tableDeviceType.AddColumn( WidgetLocale.Lookup( "_COLNAME_DEVICETYPE_" ));
					colResidualValue	= tableDeviceType.AddColumn( WidgetLocale.Lookup( "_COLNAME_RESIDUALVALUE_" ) + " (" + sCurrency + ")" );
					colEstimatedLifeOfAsset	= tableDeviceType.AddColumn( WidgetLocale.Lookup( "_COLNAME_ESTIMATEDLIFEOFASSET_" ));
					colDepreciationType	= tableDeviceType.AddColumn( WidgetLocale.Lookup( "_MISC_DEPRECIATIONTYPE_" ));
					// The hidden last column holds the device type ID; each row built below must
					// list its values in this same column order.
					colDevTypeID = tableDeviceType.AddHiddenColumn( "" );
				}
				Hashtable htParams = new Hashtable();
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();

				if( proxy.PerformAction( "V64DbFAMGetDeviceTypeList", htParams ) )
				{
					int iErrorCode = proxy.GetLatestResult();
					// A nonzero agent result shows the localized error and returns before
					// super.Reload; the rows were already removed at the start, so the table stays
					// empty.
					if( iErrorCode != 0 )
					{
						OptionPane.ShowMessageDialog( 
							GetConsole(),
							WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ), 
							WidgetLocale.Lookup( "_ERRORCODE_" + iErrorCode + "_" ),
							OptionPane.ERROR_MESSAGE
						);
						proxy = null;
						return;
					}
					Vector vecValues = proxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
					// A null or empty list leaves the table empty, but super.Reload still runs.
					if(( vecValues != null ) && ( vecValues.size() > 0 ) )
					{
						Vector vecTable = new Vector();
						for( int i = 0; i < vecValues.size(); ++i)
						{
							Hashtable htValue = (Hashtable)vecValues.elementAt( i );
							Vector vecRow = new Vector();
							// Device and depreciation types are stored as localized text, so
							// ParametersPopup later reads the display strings back from these
							// columns.
							vecRow.add( WidgetLocale.Lookup( (String)htValue.get( "DeviceType" ) ) );
							vecRow.add( CurrencyConverter.Convert( htValue.get( "ResidualValue" ).toString() ) );
							vecRow.add( (Integer)htValue.get( "EstimatedLifeOfAsset" ) );
							vecRow.add( WidgetLocale.Lookup( (String)htValue.get( "DepreciationType" ) ) );
							vecRow.add( (Integer)htValue.get( "DeviceTypeID" ) );
							vecTable.add( vecRow );
						}
						// Maps each localized depreciation label back to its key so OkClicked can
						// turn the combo selection into the key the agent receives. It is filled
						// only when at least one row was returned.
						keywords.put( WidgetLocale.Lookup("_STRAIGHTLINE_"), "_STRAIGHTLINE_" );
						keywords.put( WidgetLocale.Lookup("_DECLININGBALANCE_"), "_DECLININGBALANCE_" );
						AddListRow( vecTable );
					}
				}
				super.Reload();
			}

			@Override
			public boolean CanEditSelection()
			{
				// Any non-empty selection is editable with manage rights; ParametersPopup handles
				// the one-row and many-row cases differently.
				if( GetSelectedRows().size() > 0 )
				{
					return( fManage );
				}
				else
				{
					return( false );
				}
			}

			@Override
			public void PropertiesInvoked()
			{
				if( GetSelectedRows().size() > 0 )
				{
                    ParametersPopup dlgParameters = new ParametersPopup( GetConsole() );
					dlgParameters.setVisible( true );
				}
			}
		};
		AddPane( tableDeviceType,  "_TABNAME_DEVICETYPE_" );

		tableCalculationCost = new DataTableSystemVariables( GetConsole(), Handler.DB_SYSVAR_FAM_CALCULATIONCOST, true )
		{
			@Override
			public void PropertiesInvoked()
			{
				// Reloading the device-type table afterwards lets a changed currency variable
				// rebuild its residual-value column header.
				DisplaySystemVariablesPropertiesPopup();
				tableDeviceType.Reload();
			}

			@Override
			public boolean CanEditSelection()
			{
				// Unlike the other panes, editing here needs no selection, only the manage right.
				return( fManage );
			}
		};
		AddPane( tableCalculationCost, "_TABNAME_PARAMETERS_" );

		tableSchedulerEntries = new ConsolePaneDataTable( null, GetConsole(), "PersistencyNODE_ID_SCHEDULEASSIGNEDCN", true )
		{
			@Override
			public Vector GetActionLayer( int iRow )
			{
				return( new Vector() );
			}

			@Override
			public String GetOnlineHelpID()
			{
				return( "inventory/task_fam_globalsetts_schedule" );
			}

			@Override
			public void Reload()
			{
				AgentXmlProxy proxy = this.GetConsole().GetAgentProxy();
				Vector vecTable = null;
				Vector vecValues = null;
				Hashtable parameters = new Hashtable();
				// A failed call is only logged; the schedule ID is still read from the proxy
				// below.
				if( !proxy.PerformAction( "V64DbFAMGetConfiguration", parameters ) )
				{
					System.out.println( "***** Check for Available Updates failed *****" );
				}
				vecValues = proxy.GetFieldAsVector( Handler.DB_PARAM_SCHEDULEID );
				if( vecValues!= null )
				{
					// Only the first element is used; when the field is null, the ID from the
					// previous load is kept.
					iScheduleId = (Integer)vecValues.elementAt( 0 );
				}

				// retrieve data and construct table
				tableSchedulerEntries.RemoveAllRows();
				ScheduleTools.InitPeriodVectors();
				// An ID of zero means no schedule is assigned, and the pane then shows no rows.
				if( iScheduleId != 0 )
				{
					vecTable = ScheduleTools.TranslateSchedule( iScheduleId, GetConsole() );
					Vector vecRow = new Vector();
					// The first three entries of the translated schedule fill the activation,
					// schedule and termination columns added after construction, and the ID goes
					// into the hidden fourth column.
					vecRow.add( (String)vecTable.elementAt( 0 ) );
					vecRow.add( (String)vecTable.elementAt( 1 ) );
					vecRow.add( (String)vecTable.elementAt( 2 ) );
					vecRow.add( iScheduleId );
					AddRow( vecRow );
				}
				vecTable = null;
				super.Reload();
			}

			@Override
			public Integer GetRowObjectId( int iRow )
			{
				// Reads the ID from the hidden column rather than the shared field, so it follows
				// the row that was clicked.
				return( (Integer)colScheduleId.GetAt( iRow ) );
			}

			@Override
			public String GetRowObjectType( int iRow )
			{
				return( Handler.OBJECTTYPE_SCHEDULERENTRY );
			}

			@Override
			public boolean CanEditSelection()
			{
				// Editing needs exactly one selected row, because PropertiesInvoked opens a popup
				// for a single object.
				if( GetSelectedRows().size() == 1 )
				{
					return( fManage );
				}
				else
				{
					return( false );
				}
			}

			@Override
			public void PropertiesInvoked()
			{
				if( CanEditSelection() )
				{
					Vector vecSel = GetSelectedRows();
					if( vecSel.size() == 0 )
					{
						return;
					}

					int iObjIndex = (Integer)vecSel.elementAt(0);
					if( GetRowObjectType( iObjIndex ) != null )
					{
						// After the schedule-entry popup, the ID held in iScheduleId (from the
						// last Reload) is written back through "V64DbFAMSetConfiguration"; a
						// failed call is only logged.
						DBObjectPropertiesPopup.InstantiatePopup( GetRowObjectType( iObjIndex ).toString(), GetRowObjectId( iObjIndex ), GetConsole(), true );
						Hashtable parameters = new Hashtable();
						parameters.put( Handler.DB_PARAM_SCHEDULEID, iScheduleId );
						if( !GetConsole().GetAgentProxy().PerformAction( "V64DbFAMSetConfiguration", parameters ) )
						{
							System.out.println( "***** ComplianceSetConfiguration failed *****");
						}
						parameters = null;
					}
				}
			}

			@Override
			public boolean CanCutSelection()
			{
				return( false );
			}

			@Override
			public boolean CanCopySelection()
			{
				return( false );
			}

			@Override
			public boolean CanDestroySelection()
			{
				return( false );
			}
		};

		// The visible columns must be added in the same order as the row values built in Reload.
		tableSchedulerEntries.AddColumn( WidgetLocale.Lookup("_COLNAME_ACTIVATION_") );
		tableSchedulerEntries.AddColumn( WidgetLocale.Lookup("_COLNAME_SCHEDULE_") );
		tableSchedulerEntries.AddColumn( WidgetLocale.Lookup("_COLNAME_TERMINATION_") );
		colScheduleId = tableSchedulerEntries.AddHiddenColumn( "" );
		AddPane( tableSchedulerEntries, "_TABNAME_EVALUATIONSCHEDULE_" );
		AddPane( new DataTableFAMManageStatus( this.GetConsole(), "Persistency.FAMManageStatus", true ),	"_TABNAME_LIFECYCLESTATUS_" );
	}

	@Override
	public Vector GetActionLayer( int iRow )
	{
		return( super.GetActionLayer( iRow ) );
	}

	@Override
	public String GetHeaderIconId()
	{
		return( "device/fam_l.png" );
	}

	@Override
	public String GetNodeIconId()
	{
		return( "device/fam.png" );
	}

	private ConsolePaneDataTable tableSchedulerEntries;
	private DataColumn colScheduleId;
	/**
	 * Zero means no schedule is assigned; Reload replaces this value from the agent configuration.
	 */
	private Integer iScheduleId = 0;
	private boolean fManage = false;
	
	private DataTableSorting tableDeviceType;
	private DataColumn colDevTypeID;
	private DataColumn colDevType;
	private DataColumn colResidualValue;
	private DataColumn colEstimatedLifeOfAsset;
	private DataColumn colDepreciationType;
	private DataTableSystemVariables tableCalculationCost;

	/**
	 * Builds the attribute descriptions and one parameter table from the device-type selection. It
	 * collects the selected device type IDs in vecDeviceTypeId and, when OK is pressed, sends only
	 * the edited values for all of those IDs.
	 */
	public class ParametersPopup extends AutoDisplayPopup
	{
        public ParametersPopup( ConsoleNodeServices services )
		{
			super( new Vector(), new Vector(), services );

    		Vector			vecSel		=	tableDeviceType.GetSelectedRows();
    		Hashtable		htParameters	=	new Hashtable();
    		String sCurrency = SystemVariable.GetSysVar( Handler.DB_SYSVAR_FAM_CALCULATIONCOST, Handler.DB_SYSVAR_FAM_CURRENCY ).toString();

    		vecDeviceTypeId			=	new Vector();
			
			// With one selected row the fields are prefilled from that row. With several rows they
			// get defaults of 0, 36 and straight line, and no DeviceType field is shown. The loop
			// rewrites the same three keys each time, so only the ID list grows per row.
			if( vecSel.size() == 1 )
			{
				int iObjIndex	=	(Integer)vecSel.elementAt(0);

				String sDeviceType		= (String)colDevType.GetAt( iObjIndex );
				Integer iDeviceTypeID		= (Integer)colDevTypeID.GetAt( iObjIndex );

				String sResidulValue = colResidualValue.GetAt(iObjIndex).toString();
				Integer iEstimatedLifeOfAsset = (Integer) colEstimatedLifeOfAsset.GetAt(iObjIndex);
				String sDepreciationType= (String) colDepreciationType.GetAt(iObjIndex);
		
				vecDeviceTypeId.add( iDeviceTypeID );
				htParameters.put(  "DeviceType", sDeviceType );
				// The residual-value key is the localized label plus currency; it must equal the
				// attribute name built below and the name compared in OkClicked.
				htParameters.put(  WidgetLocale.Lookup("ResidualValue") + " (" + sCurrency + ")", CurrencyConverter.ConvertForInput( sResidulValue) );
				htParameters.put(  "EstimatedLifeOfAsset", iEstimatedLifeOfAsset );
				htParameters.put(  "DepreciationType", sDepreciationType );
			}
			else
			{
				for( int i = 0; i < vecSel.size(); i++ )
				{
					int iObjIndex	=	(Integer)vecSel.elementAt( i );

					Integer iDeviceTypeID		= (Integer)colDevTypeID.GetAt( iObjIndex );
 
					vecDeviceTypeId.add( iDeviceTypeID );
					htParameters.put(  WidgetLocale.Lookup("ResidualValue") + " (" + sCurrency + ")", new String("0") );
					htParameters.put(  "EstimatedLifeOfAsset", new Integer(36) );
					htParameters.put(  "DepreciationType", new String(WidgetLocale.Lookup("_STRAIGHTLINE_")) );
				}
			}
    		
    		Vector vecAttrs		=	new Vector();
    		// Gives each attribute its position. With one row DeviceType is 1 and residual value
    		// is 2; with several rows residual value becomes 1.
    		int		num			=	1;
    		Vector	vecAttr;

			if( vecSel.size() == 1 )
			{
				vecAttr			=	new Vector();
				vecAttr.add( "DeviceType" );
				vecAttr.add( new String(Handler.ATTRTYPE_STRING) );
				vecAttr.add( new Boolean(true) );
				vecAttr.add( new Integer(num++) );
				vecAttrs.add( vecAttr );
			}

			vecAttr			=	new Vector();
			vecAttr.add( WidgetLocale.Lookup("ResidualValue") + " (" + sCurrency + ")" );
			vecAttr.add( new String( Handler.ATTRTYPE_DOUBLE ) );
			vecAttr.add( new Boolean(false) );
			vecAttr.add( new Integer(num++) );
			
			DecimalFormatSymbols decSymbols = new DecimalFormatSymbols( WidgetLocale.GetLocaleLanguage() );
			char decDelimeter = decSymbols.getDecimalSeparator();
			// Accepts digits, optionally followed by the locale's decimal separator and up to two
			// more digits. With '.' the pattern is \d+(\.\d{0,2})?, which accepts "100", "100."
			// and "100.25" but rejects "100.255".
			vecAttr.add( "\\d+(\\"+ decDelimeter + "\\d{0,2})?" );
			vecAttrs.add( vecAttr );

			vecAttr			=	new Vector();
			vecAttr.add( "EstimatedLifeOfAsset" );
			vecAttr.add( new String( Handler.ATTRTYPE_INTEGER ) );
			vecAttr.add( new Boolean(false) );
			vecAttr.add( new Integer(num++) );
			vecAttrs.add( vecAttr );

			vecAttr			=	new Vector();
			vecAttr.add( "DepreciationType" );
			vecAttr.add( Handler.ATTRTYPE_USERCOMBO );
			vecAttr.add( new Boolean(false) );
			vecAttr.add( new Integer(num++) );
			// The 2 is the count of combo choices listed after it.
			vecAttr.add( new Integer(2) );
			vecAttr.add( WidgetLocale.Lookup("_STRAIGHTLINE_") );
			vecAttr.add( WidgetLocale.Lookup("_DECLININGBALANCE_") );
			vecAttrs.add( vecAttr );

			SetVectorAttrs( vecAttrs );

			Vector vecAllParams = new Vector();
			vecAllParams.add( htParameters );
			SetVectorParams( vecAllParams );
			
			// Builds the UI last, after both the attributes and the parameters have been set.
			this.CreateAndPlaceObjects( "_AUTODISPLAYPOPUPDESCRIPTION_FAMPARAMETERS_" );
		}

		@Override
		public void CreateAndPlaceObjects( String sDescription )
		{
			super.CreateAndPlaceObjects( sDescription );

			//replace Residual Value Label
			for( int i = 0 ; i < this.GetGeneralPanel().getComponentCount(); i++)
			{
				if( this.GetGeneralPanel().getComponent(i).getName().equals("ResidualValue") && (this.GetGeneralPanel().getComponent(i) instanceof JLabel) )
				{
					String sCurrency = SystemVariable.GetSysVar( Handler.DB_SYSVAR_FAM_CALCULATIONCOST, Handler.DB_SYSVAR_FAM_CURRENCY ).toString();
					((JLabel)this.GetGeneralPanel().getComponent(i)).setText( WidgetLocale.Lookup("ResidualValue") + " (" + sCurrency + ")" );
					break;
				}
			}
		}

		@Override
		protected void OkClicked()
		{
			Hashtable		htOldParams	=	(Hashtable)GetVectorParams().elementAt(0);
			Hashtable		htNewParams	= new	Hashtable();		
    		String sCurrency = SystemVariable.GetSysVar( Handler.DB_SYSVAR_FAM_CALCULATIONCOST, Handler.DB_SYSVAR_FAM_CURRENCY ).toString();
			
			// Steps by two because the name is read from component i and the value from component
			// i+1, which is cast to PopupCollectable.
			for( int i = 0; i < GetGeneralPanel().getComponentCount(); i+=2 )
			{
				String sAttrName =	GetGeneralPanel().getComponent(i).getName();
				// The device type is shown but never sent; unnamed components are skipped as well.
				if( (sAttrName==null) || sAttrName.equals("DeviceType") )
				{
					continue;
				}
				PopupCollectable objValue = (PopupCollectable)GetGeneralPanel().getComponent(i+1);
				Object newValue = objValue.GetValue();
				Object oldValue = htOldParams.get(sAttrName);
        		// Values are sent whether changed or not: depreciation labels become keys through
        		// keywords, residual value becomes a double under the plain key "ResidualValue",
        		// and the rest are parsed as Integer. Only a changed value that was cleared to
        		// empty is sent as 0.
        		if ( oldValue != null)
				{
        			if (!newValue.toString().equals(oldValue.toString()))
					{	            	    
 						if(newValue.toString().length()==0)
        					htNewParams.put( sAttrName, new Integer(0) );
        					else if( sAttrName.equals("DepreciationType") )
        					{
        						htNewParams.put( sAttrName, keywords.get( newValue.toString() ));
        					}        						
        						else 
        							if ( sAttrName.equals( WidgetLocale.Lookup("ResidualValue") + " (" + sCurrency + ")" ) )
        								htNewParams.put( "ResidualValue", CurrencyConverter.GetDoubleValue(newValue.toString()) );
        							else
        								htNewParams.put( sAttrName, new Integer(newValue.toString()));
	            	}
	            	else
	            	{
	            	    if ( sAttrName.equals("DepreciationType"))
    					{
	            	        htNewParams.put ( sAttrName, keywords.get( newValue.toString() ));
					    }
	            	    else
	            	    	if ( sAttrName.equals( WidgetLocale.Lookup("ResidualValue") + " (" + sCurrency + ")" ) )
	            	    		htNewParams.put ( "ResidualValue", CurrencyConverter.GetDoubleValue(newValue.toString()) );
	    	            else 
		            	        htNewParams.put( sAttrName, new Integer(newValue.toString()));
	            	}
            	}
        		else
        		{
					// Covers attributes with no prefilled value in htOldParams; these take the
					// same conversions but without the empty check.
					if(sAttrName.equals("DepreciationType"))
        				htNewParams.put(  sAttrName, keywords.get( newValue.toString() ) );
    				else
    					if ( sAttrName.equals("ResidualValue") )
    						htNewParams.put ( "ResidualValue", CurrencyConverter.GetDoubleValue(newValue.toString()) );
            	    else
                 	        htNewParams.put( sAttrName, new Integer(newValue.toString()) );
				}
			}
			// Nothing is sent when no attribute produced a value.
			if( !htNewParams.isEmpty() )
			{
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				Hashtable	htParams	=	new Hashtable();
				htParams.put( "DeviceTypeID",		vecDeviceTypeId );
				htParams.put( Handler.DB_PARAM_VALUES,	htNewParams );

				// Answering yes adds the propagate flag to the request; any other answer sends the
				// change without it.
				if (OptionPane.ShowConfirmDialog( GetConsole(),	WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							 					 WidgetLocale.Lookup("_MESSAGEBOX_DEVICETYPEINFORATIONCHANGED_"), OptionPane.INFORMATION_MESSAGE ) == OptionPane.YES_OPTION)
							 						htParams.put( Handler.DB_PARAM_PROPAGATE,	true );
				// When the call goes through, a nonzero result shows the error and closes the
				// window; either way the device-type table is reloaded to show the stored values.
				if(proxy.PerformAction( "V64DbFAMSetDeviceType", htParams ))
				{
					int iErrorCode = proxy.GetLatestResult();
					if( iErrorCode != 0 )
					{
						OptionPane.ShowMessageDialog( 
							GetConsole(),
							WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ), 
							WidgetLocale.Lookup( "_ERRORCODE_" + iErrorCode + "_" ),
							OptionPane.ERROR_MESSAGE
						);
						proxy = null;
						this.CloseWindow();
					}
					tableDeviceType.Reload();
				}
				proxy = null;
			}
			// The window is closed even when nothing was sent or the call failed.
			this.CloseWindow();
		}
		
		/**
		 * IDs of every selected row, sent together as one vector under "DeviceTypeID".
		 */
		private Vector			vecDeviceTypeId			= null;

	}; //ParametersPopup

	/**
	 * Shared between the device-type table Reload, which fills it, and ParametersPopup.OkClicked,
	 * which reads it; keys are localized labels, values are the lookup keys.
	 */
	private Hashtable	keywords	=	new Hashtable();
} //FinancialAssetManagementCN
