/*
 * Shows one software cleaning rule (CleanRuleSwObj) as a console tree node with three table panes:
 * the rule's label and action, its match tags, and its modify tags. Each pane's Reload rebuilds
 * its rows from the shared rule object. Each pane's properties action is gated by the
 * inventory-filter-manage capability; it opens a popup on that same rule and, if the popup reports
 * validated data, reloads the pane and sets the dirty flag. The dirty flag, XML access and saving
 * are not stored here but forwarded to the parent node when it implements
 * IInventoryFilterConsoleNode. Deletion is handed to the parent SwCleanRulesCN, and a save action
 * in the misc zones triggers the parent's XML save.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.inventories.filter.IInventoryFilterConsoleNode;
import com.velrania.console.inventories.filter.sw.CleanRuleSwObj;
import com.velrania.console.popup.SwCleanRuleGeneralPopup;
import com.velrania.console.popup.SwCleanRuleMatchPopup;
import com.velrania.console.popup.SwCleanRuleModifyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * The Class OneSwCleanRuleCN.
 */
public class OneSwCleanRuleCN extends ConsoleNode implements ActionListener, IInventoryFilterConsoleNode
{
	
	/** The Constant EVENT_SAVE. */
	public static final String EVENT_SAVE          = "SAVE_EVENT";
	
	/**
	 * Assigned from the constructor argument. The capability checks inside the pane classes read
	 * the captured constructor parameter, which is the same object.
	 */
	private ConsoleNodeServices consoleNodeServices = null;
	
	/**
	 * Instantiates a new one sw clean rule cn.
	 * 
	 * @param sName
	 *            the s name
	 * @param consoleNodeServices
	 *            the console node services
	 * @param newCleanRule
	 *            the new clean rule
	 */
	public OneSwCleanRuleCN( final String sName, final ConsoleNodeServices consoleNodeServices, final CleanRuleSwObj newCleanRule )
	{
		super( sName, consoleNodeServices, false );
		// The rule is stored before the panes are built, but the panes read it through
		// getCleanRule() each time they reload. So a later setCleanRule changes what they show on
		// their next Reload.
		this.setCleanRule( newCleanRule );
		this.consoleNodeServices = consoleNodeServices;
		// The destroy button leads to the "event_destroy_in_jtree" command, which actionPerformed
		// routes to delete().
		SetHasDestroyButton( true );
		
		/*------------------------------------------------ Tab General ------------------------------------------------------*/
		this.tableLabelAction = new ConsolePaneDataTable( null, GetConsole(), "PersistencyNODE_ID_SWCLEANRULE", true ) //$NON-NLS-1$
			{
				/*
				 * (non-Javadoc)
				 * @see
				 * com.velrania.console.datatable.ConsolePaneDataTable#CanDestroySelection
				 * ()
				 */
				@Override
				public boolean CanDestroySelection()
				{
					// Rows in this pane are rebuilt from the rule on every Reload, so no row can
					// be removed, pasted or given per-row actions on its own.
					return false;
				}
				
				public boolean CanPasteInTable()
				{
					return false;
				}
				
				/*
				 * (non-Javadoc)
				 * @see
				 * com.velrania.console.datatable.ConsolePaneDataTable#GetActionLayer
				 * (int)
				 */
				@Override
				public Vector GetActionLayer( final int iLayer )
				{
					return null;
				}
				
				/*
				 * (non-Javadoc)
				 * @see
				 * com.velrania.console.datatable.ConsolePaneDataTable#CanEditSelection
				 * ()
				 */
				@Override
				public boolean CanEditSelection()
				{
					// Editing is allowed only when the console services grant the
					// inventory-filter-manage capability. PropertiesInvoked checks the same
					// capability again before opening the popup.
					return CheckCapabilitiesRights.CheckCapability( consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE );
				}
				
				/*
				 * (non-Javadoc)
				 * @see
				 * com.velrania.console.datatable.ConsolePaneDataTable#PropertiesInvoked
				 * ()
				 */
				@Override
				public void PropertiesInvoked()
				{
					if( !CheckCapabilitiesRights.CheckCapability( consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE ) )
					{
						return;
					}
					
					// The popup gets the live rule object, not a copy made here, so its edits land
					// directly in the rule this node displays.
					final SwCleanRuleGeneralPopup cleanRuleGeneralPopup = new SwCleanRuleGeneralPopup( GetConsole(), true, getCleanRule() );
					cleanRuleGeneralPopup.setVisible( true );
					// The pane only reloads and the dirty flag is only set when the popup reports
					// validated data. If the user closes the popup without validating, nothing on
					// this node changes.
					if( cleanRuleGeneralPopup.isDataValidate() )
					{
						// Called through the outer field, so this is the same table instance,
						// rebuilt from the rule the popup just edited.
						OneSwCleanRuleCN.this.tableLabelAction.Reload();
						// This goes through this node's setDataUpdate, which marks the parent
						// filter node as changed. If the parent does not implement
						// IInventoryFilterConsoleNode, the flag is dropped.
						setDataUpdate( true );
						// Only the general pane renames the tree node, because only its popup
						// edits the label. The other two panes leave the label untouched.
						SetLabel( getCleanRule().getLabel() );
					}
				}
				
				/*
				 * (non-Javadoc)
				 * @see
				 * com.velrania.console.datatable.ConsolePaneDataTable#GetOnlineHelpID
				 * ()
				 */
				@Override
				public String GetOnlineHelpID()
				{
					return "inventory/con_inv_invfilters_cleaning_general"; //$NON-NLS-1$
				}
				
				/*
				 * (non-Javadoc)
				 * @see
				 * com.velrania.console.datatable.ConsolePaneDataTable#Reload()
				 */
				@Override
				public void Reload()
				{
					// Rows are cleared first, so a null rule leaves an empty table rather than
					// stale rows.
					RemoveAllRows();
					
					if( getCleanRule() != null )
					{
						Vector actionAtt = new Vector();
						
						// Each row has two cells, attribute and value, matching the two columns
						// added after this class. The attribute name is a localized key, for
						// example "_ATTR_FILTERNAME_".
						actionAtt.add( WidgetLocale.Lookup( "_ATTR_FILTERNAME_" ) ); //$NON-NLS-1$
						if( getCleanRule().getLabel() != null )
						{
							actionAtt.add( getCleanRule().getLabel() );
						}
						else
						{
							// A null cell is added rather than skipping it, so the row keeps its
							// two-cell shape.
							actionAtt.add( null );
						}
						AddRow( actionAtt );
						
						// The same Vector is cleared and refilled for the second row instead of
						// allocating a new one.
						actionAtt.clear();
						actionAtt.add( WidgetLocale.Lookup( "_ATTR_ACTION_" ) ); //$NON-NLS-1$
						if( getCleanRule().getAction() != null )
						{
							// The action's toString() is used as a locale key, so the value cell
							// shows the localized name of the action rather than its raw text.
							actionAtt.add( WidgetLocale.Lookup( getCleanRule().getAction().toString() ) );
						}
						else
						{
							actionAtt.add( null );
						}
						AddRow( actionAtt );
					}
					
					// The base Reload runs after the rows are added, including when the rule is
					// null and no rows were added.
					super.Reload();
				}
			};
		
		// Column order must match the cell order built in Reload: attribute first, value second.
		this.tableLabelAction.AddColumn( WidgetLocale.Lookup( "_COLNAME_ATTRIBUTES_" ) ); //$NON-NLS-1$
		this.tableLabelAction.AddColumn( WidgetLocale.Lookup( "_COLNAME_VALUES_" ) ); //$NON-NLS-1$
		
		AddPane( this.tableLabelAction, "_TABNAME_GENERAL_" ); //$NON-NLS-1$
		
		/*------------------------------------------------ Tab Match Tag ------------------------------------------------------*/
		this.tableMatchTag = new ConsolePaneDataTable( null, GetConsole(), "PersistencyNODE_ID_SWCLEANRULE", true ) //$NON-NLS-1$
		{
			/*
			 * (non-Javadoc)
			 * @see
			 * com.velrania.console.datatable.ConsolePaneDataTable#CanDestroySelection
			 * ()
			 */
			@Override
			public boolean CanDestroySelection()
			{
				// Like the general pane, rows here come only from the rule's match section, so
				// row-level destroy and paste are refused.
				return false;
			}
			
			public boolean CanPasteInTable()
			{
				return false;
			}
			
			/*
			 * (non-Javadoc)
			 * @see
			 * com.velrania.console.datatable.ConsolePaneDataTable#GetActionLayer
			 * (int)
			 */
			@Override
			public Vector GetActionLayer( final int iLayer )
			{
				return null;
			}
			
			/*
			 * (non-Javadoc)
			 * @see
			 * com.velrania.console.datatable.ConsolePaneDataTable#CanEditSelection
			 * ()
			 */
			@Override
			public boolean CanEditSelection()
			{
				// Same capability gate as the general pane, checked against the constructor's
				// console services.
				return CheckCapabilitiesRights.CheckCapability( consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE );
			}
			
			/*
			 * (non-Javadoc)
			 * @see
			 * com.velrania.console.datatable.ConsolePaneDataTable#PropertiesInvoked
			 * ()
			 */
			@Override
			public void PropertiesInvoked()
			{
				if( !CheckCapabilitiesRights.CheckCapability( consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE ) )
				{
					return;
				}
				
				final SwCleanRuleMatchPopup cleanRuleMatchPopup = new SwCleanRuleMatchPopup( GetConsole(), true, getCleanRule() );
				cleanRuleMatchPopup.setVisible( true );
				// On validated data only this pane is reloaded. The general pane and the node
				// label are not touched, since the match popup is not expected to change them.
				if( cleanRuleMatchPopup.isDataValidate() )
				{
					OneSwCleanRuleCN.this.tableMatchTag.Reload();
					setDataUpdate( true );
				}
			}
			
			/*
			 * (non-Javadoc)
			 * @see
			 * com.velrania.console.datatable.ConsolePaneDataTable#GetOnlineHelpID
			 * ()
			 */
			@Override
			public String GetOnlineHelpID()
			{
				return "inventory/con_inv_invfilters_cleaning_match"; //$NON-NLS-1$
			}
			
			/*
			 * (non-Javadoc)
			 * @see
			 * com.velrania.console.datatable.ConsolePaneDataTable#Reload()
			 */
			@Override
			public void Reload()
			{
				// The pane always shows five fixed rows in the order NAME, MANUFACTURER, VERSION,
				// TYPE, FILECOUNT, each with five cells. A null rule leaves it empty.
				RemoveAllRows();
				if( getCleanRule() != null )
				{
					Vector actionAtt = new Vector();
					
					// The tag names in the first cell are literal text and are not passed through
					// WidgetLocale, unlike the general pane's attribute names.
					actionAtt.add( "NAME" ); //$NON-NLS-1$
					// getMatch() is dereferenced without a null test, so a non-null rule shown
					// here must carry a non-null match section. Only the per-tag entries may be
					// null.
					if( getCleanRule().getMatch().getName() != null )
					{
						actionAtt.add( getCleanRule().getMatch().getName().getValue() );
						actionAtt.add( getCleanRule().getMatch().getName().getOperator() );
						// Cells go in the order value, operator, case (getCas), data, filling the
						// columns added after this class from left to right.
						actionAtt.add( getCleanRule().getMatch().getName().getCas() );
						if( getCleanRule().getMatch().getName().getData() != null )
						{
							actionAtt.add( getCleanRule().getMatch().getName().getData() );
						}
						else
						{
							// A null data field becomes an empty string so the cell shows blank
							// instead of a null value.
							actionAtt.add( "" ); //$NON-NLS-1$
						}
					}
					else
					{
						// An absent tag entry yields four empty cells, keeping every row at
						// exactly five cells. For example, a rule with no name match shows "NAME"
						// followed by four blanks.
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
					}
					AddRow( actionAtt );
					
					actionAtt.clear();
					actionAtt.add( "MANUFACTURER" ); //$NON-NLS-1$
					if( getCleanRule().getMatch().getManufacturer() != null )
					{
						actionAtt.add( getCleanRule().getMatch().getManufacturer().getValue() );
						actionAtt.add( getCleanRule().getMatch().getManufacturer().getOperator() );
						actionAtt.add( getCleanRule().getMatch().getManufacturer().getCas() );
						if( getCleanRule().getMatch().getManufacturer().getData() != null )
						{
							actionAtt.add( getCleanRule().getMatch().getManufacturer().getData() );
						}
						else
						{
							actionAtt.add( "" ); //$NON-NLS-1$
						}
					}
					else
					{
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
					}
					AddRow( actionAtt );
					
					actionAtt.clear();
					actionAtt.add( "VERSION" ); //$NON-NLS-1$
					if( getCleanRule().getMatch().getVersion() != null )
					{
						actionAtt.add( getCleanRule().getMatch().getVersion().getValue() );
						actionAtt.add( getCleanRule().getMatch().getVersion().getOperator() );
						actionAtt.add( getCleanRule().getMatch().getVersion().getCas() );
						if( getCleanRule().getMatch().getVersion().getData() != null )
						{
							actionAtt.add( getCleanRule().getMatch().getVersion().getData() );
						}
						else
						{
							actionAtt.add( "" ); //$NON-NLS-1$
						}
					}
					else
					{
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
					}
					AddRow( actionAtt );
					
					actionAtt.clear();
					actionAtt.add( "TYPE" ); //$NON-NLS-1$
					if( getCleanRule().getMatch().getType() != null )
					{
						actionAtt.add( getCleanRule().getMatch().getType().getValue() );
						actionAtt.add( getCleanRule().getMatch().getType().getOperator() );
						actionAtt.add( getCleanRule().getMatch().getType().getCas() );
						if( getCleanRule().getMatch().getType().getData() != null )
						{
							actionAtt.add( getCleanRule().getMatch().getType().getData() );
						}
						else
						{
							actionAtt.add( "" ); //$NON-NLS-1$
						}
					}
					else
					{
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
					}
					AddRow( actionAtt );
					
					actionAtt.clear();
					// The file-count entry has no value or case of its own. Its operator goes in
					// the operator column and its size in the data column.
					actionAtt.add( "FILECOUNT" ); //$NON-NLS-1$
					if( getCleanRule().getMatch().getFileCount() != null )
					{
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( getCleanRule().getMatch().getFileCount().getOperator() );
						actionAtt.add( "" ); //$NON-NLS-1$
						// The size is turned into text by appending an empty string. For example,
						// a size of 3 gives the cell "3".
						actionAtt.add( getCleanRule().getMatch().getFileCount().getSize() + "" ); //$NON-NLS-1$
					}
					else
					{
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
					}
					AddRow( actionAtt );
				}
				
				// The base Reload runs after all five rows are added.
				super.Reload();
			}
		};
		
		// These five columns line up with the five cells of each row built in Reload: tag name,
		// value, operator, case, data.
		this.tableMatchTag.AddColumn( WidgetLocale.Lookup( "_COLNAME_TAGNAME_" ) ); //$NON-NLS-1$
		this.tableMatchTag.AddColumn( WidgetLocale.Lookup( "_COLNAME_VALUE_" ) ); //$NON-NLS-1$
		this.tableMatchTag.AddColumn( WidgetLocale.Lookup( "_COLNAME_OPERATOR_" ) ); //$NON-NLS-1$
		this.tableMatchTag.AddColumn( WidgetLocale.Lookup( "_COLNAME_CASE_" ) ); //$NON-NLS-1$
		this.tableMatchTag.AddColumn( WidgetLocale.Lookup( "_ATTR_DATA_" ) ); //$NON-NLS-1$
		
		AddPane( this.tableMatchTag, "_TABNAME_MATCHTAG_" ); //$NON-NLS-1$
		
		/*------------------------------------------------ Tab Modify Tag ------------------------------------------------------*/
		this.tableModifyTag = new ConsolePaneDataTable( null, GetConsole(), "PersistencyNODE_ID_SWCLEANRULE", true ) //$NON-NLS-1$
		{
			/*
			 * (non-Javadoc)
			 * @see
			 * com.velrania.console.datatable.ConsolePaneDataTable#CanDestroySelection
			 * ()
			 */
			@Override
			public boolean CanDestroySelection()
			{
				// Rows come only from the rule's modify section, so row-level destroy and paste
				// are refused.
				return false;
			}
			
			public boolean CanPasteInTable()
			{
				return false;
			}
			
			/*
			 * (non-Javadoc)
			 * @see
			 * com.velrania.console.datatable.ConsolePaneDataTable#GetActionLayer
			 * (int)
			 */
			@Override
			public Vector GetActionLayer( final int iLayer )
			{
				return null;
			}
			
			/*
			 * (non-Javadoc)
			 * @see
			 * com.velrania.console.datatable.ConsolePaneDataTable#CanEditSelection
			 * ()
			 */
			@Override
			public boolean CanEditSelection()
			{
				return CheckCapabilitiesRights.CheckCapability( consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE );
			}
			
			/*
			 * (non-Javadoc)
			 * @see
			 * com.velrania.console.datatable.ConsolePaneDataTable#PropertiesInvoked
			 * ()
			 */
			@Override
			public void PropertiesInvoked()
			{
				if( !CheckCapabilitiesRights.CheckCapability( consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE ) )
				{
					return;
				}
				
				final SwCleanRuleModifyPopup cleanRuleModifyPopup = new SwCleanRuleModifyPopup( GetConsole(), true, getCleanRule() );
				cleanRuleModifyPopup.setVisible( true );
				// As with the match pane, only this pane is reloaded and the parent is marked
				// dirty after validated edits.
				if( cleanRuleModifyPopup.isDataValidate() )
				{
					OneSwCleanRuleCN.this.tableModifyTag.Reload();
					setDataUpdate( true );
				}
			}
			
			/*
			 * (non-Javadoc)
			 * @see
			 * com.velrania.console.datatable.ConsolePaneDataTable#GetOnlineHelpID
			 * ()
			 */
			@Override
			public String GetOnlineHelpID()
			{
				return "inventory/con_inv_invfilters_cleaning_modify"; //$NON-NLS-1$
			}
			
			/*
			 * (non-Javadoc)
			 * @see
			 * com.velrania.console.datatable.ConsolePaneDataTable#Reload()
			 */
			@Override
			public void Reload()
			{
				// The pane shows five fixed rows in the order NAME, MANUFACTURER, DESCRIPTION,
				// VERSION, TYPE. Unlike the match pane, it has DESCRIPTION and no FILECOUNT row.
				RemoveAllRows();
				if( getCleanRule() != null )
				{
					Vector actionAtt = new Vector();
					
					actionAtt.add( "NAME" ); //$NON-NLS-1$
					// getModify() is dereferenced without a null test, so a non-null rule must
					// carry a non-null modify section. Only the per-tag entries may be null.
					if( getCleanRule().getModify().getName() != null )
					{
						actionAtt.add( getCleanRule().getModify().getName().getValue() );
						// For modify entries the third cell holds getMatch() instead of an
						// operator, and it lands under the operator column. A null match becomes
						// an empty string.
						if( getCleanRule().getModify().getName().getMatch() != null )
						{
							actionAtt.add( getCleanRule().getModify().getName().getMatch() );
						}
						else
						{
							actionAtt.add( "" ); //$NON-NLS-1$
						}
						actionAtt.add( getCleanRule().getModify().getName().getCas() );
						if( getCleanRule().getModify().getName().getData() != null )
						{
							actionAtt.add( getCleanRule().getModify().getName().getData() );
						}
						else
						{
							actionAtt.add( "" ); //$NON-NLS-1$
						}
					}
					else
					{
						// An absent modify entry yields four empty cells, so each row still has
						// five cells matching the columns.
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
					}
					AddRow( actionAtt );
					
					actionAtt.clear();
					actionAtt.add( "MANUFACTURER" ); //$NON-NLS-1$
					if( getCleanRule().getModify().getManufacturer() != null )
					{
						actionAtt.add( getCleanRule().getModify().getManufacturer().getValue() );
						if( getCleanRule().getModify().getManufacturer().getMatch() != null )
						{
							actionAtt.add( getCleanRule().getModify().getManufacturer().getMatch() );
						}
						else
						{
							actionAtt.add( "" ); //$NON-NLS-1$
						}
						actionAtt.add( getCleanRule().getModify().getManufacturer().getCas() );
						if( getCleanRule().getModify().getManufacturer().getData() != null )
						{
							actionAtt.add( getCleanRule().getModify().getManufacturer().getData() );
						}
						else
						{
							actionAtt.add( "" ); //$NON-NLS-1$
						}
					}
					else
					{
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
					}
					AddRow( actionAtt );
					
					actionAtt.clear();
					actionAtt.add( "DESCRIPTION" ); //$NON-NLS-1$
					if( getCleanRule().getModify().getDescription() != null )
					{
						actionAtt.add( getCleanRule().getModify().getDescription().getValue() );
						if( getCleanRule().getModify().getDescription().getMatch() != null )
						{
							actionAtt.add( getCleanRule().getModify().getDescription().getMatch() );
						}
						else
						{
							actionAtt.add( "" ); //$NON-NLS-1$
						}
						actionAtt.add( getCleanRule().getModify().getDescription().getCas() );
						if( getCleanRule().getModify().getDescription().getData() != null )
						{
							actionAtt.add( getCleanRule().getModify().getDescription().getData() );
						}
						else
						{
							actionAtt.add( "" ); //$NON-NLS-1$
						}
					}
					else
					{
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
					}
					AddRow( actionAtt );
					
					actionAtt.clear();
					actionAtt.add( "VERSION" ); //$NON-NLS-1$
					if( getCleanRule().getModify().getVersion() != null )
					{
						actionAtt.add( getCleanRule().getModify().getVersion().getValue() );
						if( getCleanRule().getModify().getVersion().getMatch() != null )
						{
							actionAtt.add( getCleanRule().getModify().getVersion().getMatch() );
						}
						else
						{
							actionAtt.add( "" ); //$NON-NLS-1$
						}
						actionAtt.add( getCleanRule().getModify().getVersion().getCas() );
						if( getCleanRule().getModify().getVersion().getData() != null )
						{
							actionAtt.add( getCleanRule().getModify().getVersion().getData() );
						}
						else
						{
							actionAtt.add( "" ); //$NON-NLS-1$
						}
					}
					else
					{
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
					}
					AddRow( actionAtt );
					
					actionAtt.clear();
					actionAtt.add( "TYPE" ); //$NON-NLS-1$
					if( getCleanRule().getModify().getType() != null )
					{
						actionAtt.add( getCleanRule().getModify().getType().getValue() );
						if( getCleanRule().getModify().getType().getMatch() != null )
						{
							actionAtt.add( getCleanRule().getModify().getType().getMatch() );
						}
						else
						{
							actionAtt.add( "" ); //$NON-NLS-1$
						}
						actionAtt.add( getCleanRule().getModify().getType().getCas() );
						if( getCleanRule().getModify().getType().getData() != null )
						{
							actionAtt.add( getCleanRule().getModify().getType().getData() );
						}
						else
						{
							actionAtt.add( "" ); //$NON-NLS-1$
						}
					}
					else
					{
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
						actionAtt.add( "" ); //$NON-NLS-1$
					}
					AddRow( actionAtt );
				}
				
				super.Reload();
			}
		};
		
		// Same five column headers as the match pane. Here the operator column holds each modify
		// entry's match text.
		this.tableModifyTag.AddColumn( WidgetLocale.Lookup( "_COLNAME_TAGNAME_" ) ); //$NON-NLS-1$
		this.tableModifyTag.AddColumn( WidgetLocale.Lookup( "_COLNAME_VALUE_" ) ); //$NON-NLS-1$
		this.tableModifyTag.AddColumn( WidgetLocale.Lookup( "_COLNAME_OPERATOR_" ) ); //$NON-NLS-1$
		this.tableModifyTag.AddColumn( WidgetLocale.Lookup( "_COLNAME_CASE_" ) ); //$NON-NLS-1$
		this.tableModifyTag.AddColumn( WidgetLocale.Lookup( "_ATTR_DATA_" ) ); //$NON-NLS-1$
		
		AddPane( this.tableModifyTag, "_TABNAME_MODIFYTAG_" ); //$NON-NLS-1$
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.inventories.filter.IInventoryFilterConsoleNode#isDataUpdate()
	 */
	@Override
	public boolean isDataUpdate()
	{
		// The dirty state lives in the parent filter node. This node only reports it, and gives
		// false when the parent is missing or is not an IInventoryFilterConsoleNode.
		final ConsoleNode parent = GetParentNode();
		if( parent instanceof IInventoryFilterConsoleNode )
		{
			final IInventoryFilterConsoleNode invParent = (IInventoryFilterConsoleNode)parent;
			return invParent.isDataUpdate();
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.inventories.filter.IInventoryFilterConsoleNode#setDataUpdate(boolean)
	 */
	@Override
	public void setDataUpdate( final boolean newDataUpdate )
	{
		// The value is forwarded to the parent. With no suitable parent the call does nothing, so
		// edits made in the popups are then not flagged.
		final ConsoleNode parent = GetParentNode();
		if( parent instanceof IInventoryFilterConsoleNode )
		{
			final IInventoryFilterConsoleNode invParent = (IInventoryFilterConsoleNode)parent;
			invParent.setDataUpdate( newDataUpdate );
		}
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.inventories.filter.IInventoryFilterConsoleNode#getXmlInventoryTopNode()
	 */
	@Override
	public ConsoleNode getXmlInventoryTopNode()
	{
		// The parent is asked for the top node, so the result comes from the closest
		// IInventoryFilterConsoleNode ancestor chain. Null is returned when the direct parent is
		// not one.
		final ConsoleNode parent = GetParentNode();
		if( parent instanceof IInventoryFilterConsoleNode )
		{
			final IInventoryFilterConsoleNode invParent = (IInventoryFilterConsoleNode)parent;
			return invParent.getXmlInventoryTopNode();
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.inventories.filter.IInventoryFilterConsoleNode#getXmlFileContent()
	 */
	@Override
	public String getXmlFileContent()
	{
		// XML content is held by the parent chain, not by this node. Null is returned when the
		// direct parent does not implement the interface.
		final ConsoleNode parent = GetParentNode();
		if( parent instanceof IInventoryFilterConsoleNode )
		{
			final IInventoryFilterConsoleNode invParent = (IInventoryFilterConsoleNode)parent;
			return invParent.getXmlFileContent();
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.inventories.filter.IInventoryFilterConsoleNode#saveXmlFileContent()
	 */
	@Override
	public void saveXmlFileContent()
	{
		// Reached from the save action through actionPerformed. Saving is done by the parent, so
		// the write covers whatever content the parent holds, not only this rule.
		final ConsoleNode parent = GetParentNode();
		if( parent instanceof IInventoryFilterConsoleNode )
		{
			final IInventoryFilterConsoleNode invParent = (IInventoryFilterConsoleNode)parent;
			invParent.saveXmlFileContent();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetOnlineHelpID()
	 */
	@Override
	public String GetOnlineHelpID()
	{
		return "inventory/con_inv_invfilters_sw_cleaning"; //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetEntryName()
	 */
	@Override
	public String GetEntryName()
	{
		// The entry name is the text of the parent tree node, not this node's own label. The node
		// must therefore already sit under a parent in the tree.
		return GetJTreeNode().getParent().toString();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetNodeIconId()
	 */
	@Override
	public String GetNodeIconId()
	{
		return "inventory/filters/cleaning.gif"; //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetHeaderIconId()
	 */
	@Override
	public String GetHeaderIconId()
	{
		return "inventory/filters/cleaning_l.gif"; //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#CanCopyNode()
	 */
	@Override
	protected boolean CanCopyNode()
	{
		// Copy, cut and paste are refused for this node. The rule can only be edited through the
		// pane popups or removed with destroy.
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#CanCutNode()
	 */
	@Override
	protected boolean CanCutNode()
	{
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#CanPasteInNode()
	 */
	@Override
	protected boolean CanPasteInNode()
	{
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#CanEditNode()
	 */
	@Override
	protected boolean CanEditNode()
	{
		// Unlike the panes, this check uses the console from GetConsole() instead of the
		// constructor's services.
		return CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE );
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#CanDestroyNode()
	 */
	@Override
	protected boolean CanDestroyNode()
	{
		// Destroy is always offered. The actual removal is left to the parent's
		// confirmDeleteCleanRule, reached through delete().
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetActionLayer(int)
	 */
	@Override
	public Vector GetActionLayer( final int iLayer )
	{
		// The base class's actions for the layer are kept. A new list is created when the base
		// returns null, so the save item can still be added.
		Vector actionList = super.GetActionLayer( iLayer );
		
		if( actionList == null )
		{
			actionList = new Vector();
		}
		
		// The save item is added only in the tree and table misc zones. Other layers get the base
		// list unchanged, or an empty list if the base gave none.
		if( ( iLayer == DynamicActions.ZONE_JTREE_MISC ) || ( iLayer == DynamicActions.ZONE_TABLE_MISC ) )
		{
			// The item is registered with this node as listener and EVENT_SAVE as its command.
			// actionPerformed maps that command to saveXmlFileContent.
			actionList.add( new ActionItem( "_ACTION_SAVE_INVENTORYFILTER_", //$NON-NLS-1$
											"_TOOLTIP_SAVE_INVENTORYFILTER_", //$NON-NLS-1$
											"inventory/filters/upload.gif", //$NON-NLS-1$
											OneSwCleanRuleCN.EVENT_SAVE, this, 1 )
			{
				@Override
				public void SetEnabledAccordingToSelection( final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected )
				{
					// Enabled state depends only on the inventory-filter-manage capability. The
					// selection arguments are ignored, so any selection gives the same result.
					if( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE ) )
					{
						this.setEnabled( true );
					}
					else
					{
						this.setEnabled( false );
					}
				}
			} );
		}
		return actionList;
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * com.velrania.console.nodes.ConsoleNode#actionPerformed(java.awt.event
	 * .ActionEvent)
	 */
	@Override
	public void actionPerformed( final ActionEvent event )
	{
		// Properties goes to whichever pane is currently selected. That pane's PropertiesInvoked
		// decides which of the three popups opens.
		if( "event_properties_in_jtree".equals( event.getActionCommand() ) ) //$NON-NLS-1$
		{
			GetSelectedPane().PropertiesInvoked();
		}
		else if( event.getActionCommand().equals( "event_destroy_in_jtree" ) ) //$NON-NLS-1$
		{
			// Destroy is handled here instead of in the base class, so removal goes through the
			// parent's rule list.
			delete();
		}
		else if( event.getActionCommand().equals( OneSwCleanRuleCN.EVENT_SAVE ) )
		{
			saveXmlFileContent();
		}
		else
		{
			// Any other command falls through to the base class, which keeps the shared node
			// behaviour.
			super.actionPerformed( event );
		}
	}
	
	/**
	 * Delete.
	 */
	private void delete()
	{
		// The cast requires the direct parent to be a SwCleanRulesCN. Under any other parent the
		// cast throws before the rule is handed over.
		final SwCleanRulesCN parent = (SwCleanRulesCN)GetParentNode();
		parent.confirmDeleteCleanRule( this.getCleanRule() );
	}
	
	/**
	 * Gets the clean rule.
	 * 
	 * @return the clean rule
	 */
	public CleanRuleSwObj getCleanRule()
	{
		// Returns the current rule reference. Every pane's Reload reads it again each time, rather
		// than holding its own copy.
		return this.cleanRule;
	}
	
	/**
	 * Sets the clean rule.
	 * 
	 * @param newCleanRule
	 *            the new clean rule
	 */
	public void setCleanRule( final CleanRuleSwObj newCleanRule )
	{
		// Only the reference is replaced. No pane is reloaded here, so the new rule appears on
		// each pane's next Reload.
		this.cleanRule = newCleanRule;
	}
	
	/** The table label action. */
	private ConsolePaneDataTable tableLabelAction = null;
	
	/** The table match tag. */
	private ConsolePaneDataTable tableMatchTag    = null;
	
	/** The table modify tag. */
	private ConsolePaneDataTable tableModifyTag   = null;
	
	/** The clean rule. */
	private CleanRuleSwObj       cleanRule        = null;
}
