/*
 * Shows event-log entries for one object, or for license features, in a paged Swing table, fetched
 * through an agent proxy. A header panel holds a model combo, start and stop date combos with
 * reset buttons, an optional status combo, and purge and search buttons. The constructor picks one
 * of two modes. In license mode (object id 0 with a non-empty object type) the model list is
 * refilled on every Reload; otherwise the list is loaded once. Reload checks the date range and
 * then calls GetData. GetData builds one request from the combos and the console preferences, then
 * rebuilds all columns and rows from the reply, with hidden id, notified-date and type columns at
 * the end. actionPerformed serves the header buttons and the table actions, and most of its
 * branches end in Reload.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.ExternalIntegrationCN;
import com.velrania.console.popup.AlertManagementEventPropertyPopup;
import com.velrania.console.popup.EventFilterPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.TreePath;

public class DataTableEventLogs extends ConsolePaneDataTable implements ActionListener
{
	/**
	 * Delegates with an empty model type. In the admin and empty-type cases, that empty string is
	 * sent as the model-name filter of the type query.
	 */
	public DataTableEventLogs(ConsoleNodeServices consoleNodeServices, Integer iObjecID, String strObjectType, String strEventName, boolean fCheck, String strOS)
	{
		this(consoleNodeServices, iObjecID, strObjectType, "", strEventName, fCheck, strOS);
	}
		
	/**
	 * strOS filters the model list by operating-system pattern. An empty strObjectType gives a
	 * general view: a license entry goes first in the model list, and the panel opens on the alert
	 * model.
	 */
	public DataTableEventLogs(ConsoleNodeServices consoleNodeServices, Integer iObjecID, String strObjectType, String strModelType, String strEventName, boolean fCheck, String strOS)
	{
		super(null, consoleNodeServices, strEventName, fCheck);
		this.consoleNodeServices = consoleNodeServices;

		this.iObjectId = iObjecID;
		this.strObjectType = strObjectType;
		this.strModelType = strModelType;

		// Starts at -1 so that the first GetData with a selected model sees a changed index,
		// resets sorting to column 0 ascending and sends no sort attributes.
		iCurrentIndex = -1;

		JLabel label;

		HeaderPanel = new JPanel(new GridBagLayout());
		comboStartDate = new DateComboBox();
		comboStopDate = new DateComboBox();
		buttonResetStartDate = new JButton(IconTable.LoadImageIcon("no.png"));
		buttonResetStopDate = new JButton(IconTable.LoadImageIcon("no.png"));
		labelNoEvent = new JLabel(WidgetLocale.Lookup("_MISC_NOEVENTAVAILABLE_"));
		GridBagConstraints cnstLabel = new GridBagConstraints();
		cnstLabel.anchor = GridBagConstraints.NORTHWEST;
		cnstLabel.insets = new Insets(5, 10, 5, 0);

		GridBagConstraints cnstCombo = new GridBagConstraints();
		cnstCombo.anchor = GridBagConstraints.NORTHWEST;
		cnstCombo.fill = GridBagConstraints.HORIZONTAL;
		cnstCombo.insets = new Insets(5, 10, 5, 0);

		GridBagConstraints cnstButton = new GridBagConstraints();
		cnstButton.insets = new Insets(5, 5, 5, 0);

		// Once this listener is added, every selection change runs ManageComboModels. That method
		// checks buttonPurge and StatusLabel for null because both are created later in this
		// constructor.
		comboModels = new JComboBox<Object>();
		comboModels.addActionListener(this);
		comboModels.setActionCommand(EVENT_COMBOMODELS);
		
		// The single agent proxy used for every request in this class. Each reply is read from it
		// right after a PerformAction call, so a read must follow the call whose reply it wants.
		agent = GetConsole().GetAgentProxy();

		// Object mode: a non-zero object id, or no object type at all. The else branch is license
		// mode (id 0 with a type), which fills the combo through FillLicensesCombo.
		if (this.iObjectId!=0 || this.strObjectType.length() == 0)
		{
			label = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_EVENTLOGS_MODELNAME));
			label.setFont(DefaultFontDT);
			cnstLabel.gridx = 0;
			cnstLabel.gridy = 0;
			HeaderPanel.add(label, cnstLabel);
			
			vecModels = new Vector<Object>(); 
			Hashtable table = new Hashtable();
			// Only administrator types, administrator-group types or an empty type send a
			// model-name filter. Any other object type sends an empty parameter table.
			if (this.strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR) || this.strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP) || this.strObjectType.length()==0)
				table.put(Handler.DB_ATTRNAME_EVENTLOGS_MODELNAME, this.strModelType);

			// On a true return the reply is read field by field. On false the model and status
			// combos stay empty, so vecStatus stays empty and the status row is never built.
			if (agent.PerformAction(Handler.DB_ACTNAME_EVENTLOGS_GETTYPES, table) == true)
			{
				Vector models = agent.GetFieldAsVector(Handler.DB_ATTR_EVENTLOG_TYPENAME);
				if (models != null)
				{
					// With an empty object type, the localized license label goes in first, so
					// combo index 0 maps to the license key in vecModels.
					if(this.strObjectType.length()==0)
					{
						comboModels.addItem(WidgetLocale.Lookup("_EVENTLOG_MODELNAME_LICENSE_"));
						vecModels.add("_EVENTLOG_MODELNAME_LICENSE_");
					}
	
					for (int j = 0; j < models.size(); j++)
					{
						// With a non-empty strOS, some models are skipped. Mac OS X or SunOS hides
						// four keys (license, software distribution, power management, alert).
						// Linux hides seven. Any string matching NT or containing a 9 hides the
						// enable/disable-device model. For example, strOS "Linux" with the alert
						// key matches the Linux clause, so the alert key is skipped.
						if( strOS.length() != 0 )
						{
							String strModel = (String)models.elementAt(j);
							if( ((strOS.matches(".*Mac OS X.*") || strOS.matches(".*SunOS.*") ) &&
									(!strModel.equals("_EVENTLOG_MODELNAME_LICENSE_") && !strModel.equals("_EVENTLOG_MODELNAME_SOFTWAREDISTRIBUTION_") &&
											!strModel.equals("_EVENTLOG_MODELNAME_POWERMANAGEMENTTYPE_") && !strModel.equals(Handler.DB_EVENTLOG_MODELNAME_ALERT))) || 
									(strOS.matches(".*Linux.*") &&
											(!strModel.equals("_EVENTLOG_MODELNAME_LICENSE_") && !strModel.equals("_EVENTLOG_MODELNAME_SOFTWAREDISTRIBUTION_") &&
													!strModel.equals("_EVENTLOG_MODELNAME_MONITOREDAPPLICATION_") && !strModel.equals("_EVENTLOG_MODELNAME_PROHIBITEDAPPLICATION_") &&
													!strModel.equals("_EVENTLOG_MODELNAME_PROTECTEDAPPLICATION_") && !strModel.equals("_EVENTLOG_MODELNAME_POWERMANAGEMENTTYPE_") && !strModel.equals(Handler.DB_EVENTLOG_MODELNAME_ALERT))) ||
									(((strOS.matches(".*NT.*") || strOS.matches(".*9.*")) && strModel.equals("_EVENTLOG_MODELNAME_ENABLEDISABLEDEVICE_"))))
								continue;
						}
	
						// The combo and vecModels get the same element in the same step, which
						// keeps combo index i pointing at the untranslated key vecModels[i].
						comboModels.addItem(WidgetLocale.Lookup((String)models.elementAt(j)));
						vecModels.add((String)models.elementAt(j));
					}
				}
				
				// Get all status fields. Initialize combo
				Vector vecStatus = agent.GetFieldAsVector(Handler.DB_PARAM_STATUS);
				// Three fixed entries come first: "All" maps to an empty status, then
				// alert-and-notified, then unacknowledged alerts. The statuses from the reply
				// follow. vecStatus is filled only here, and its size later decides whether the
				// status row and the filter label exist.
				if (vecStatus != null)
				{
					comboStatus.addItem(WidgetLocale.Lookup("All"));
					this.vecStatus.add("");
					//Specific value
					comboStatus.addItem(WidgetLocale.Lookup("_EVENT_STATUS_ALERTANDNOTIFIED_"));
					this.vecStatus.add("_EVENT_STATUS_ALERTANDNOTIFIED_");
					
					comboStatus.addItem(WidgetLocale.Lookup("_EVENT_STATUS_UNACKNOWLEDGEDALERTS_"));
					this.vecStatus.add("_EVENT_STATUS_UNACKNOWLEDGEDALERTS_");
					
					for (int i = 0; i < vecStatus.size(); i++)
					{
						comboStatus.addItem(WidgetLocale.Lookup((String)vecStatus.elementAt(i)));
						this.vecStatus.add((String)vecStatus.elementAt(i));
					}
				}
			}
		}
		else
		{
			// In license mode the first column label is the license type, and the combo is filled
			// from the license-only type query.
			label = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_LICENSE_TYPE));
			label.setFont(DefaultFontDT);
			cnstLabel.gridx = 0;
			cnstLabel.gridy = 0;
			HeaderPanel.add(label, cnstLabel);
			
			FillLicensesCombo();
		}

		// The Metal UI is set explicitly on the model combo. The status combo gets the same UI
		// further down.
		comboModels.setUI(new MetalComboBoxUI());
		comboModels.setFont(DefaultFontDT);
		cnstCombo.gridx = 1;
		cnstCombo.gridy = 0;
		HeaderPanel.add(comboModels, cnstCombo);

		label = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_STARTDATE));
		label.setFont(DefaultFontDT);
		cnstLabel.gridx = 2;
		cnstLabel.gridy = 0;
		HeaderPanel.add(label, cnstLabel);
		
		comboStartDate.SetConsoleNodeServices(GetConsole());
		// Both date combos use a fixed 123 by 23 size. The reset buttons copy that height, and the
		// purge and search buttons use 90 by 23.
		comboStartDate.setPreferredSize(new Dimension(123, 23));
		cnstCombo.gridx = 3;
		cnstCombo.gridy = 0;
		HeaderPanel.add(comboStartDate, cnstCombo);
		
		buttonResetStartDate.addActionListener(this);
		buttonResetStartDate.setActionCommand(EVENT_RESET_START_DATE);
		buttonResetStartDate.setFont(DefaultFontDT);
		buttonResetStartDate.setToolTipText(WidgetLocale.Lookup("_MISC_NOTE_CLEAR_START_DATE_"));
		// Keeps the icon button's own width but takes the date combo's height, so both sit on the
		// same row height.
		buttonResetStartDate.setPreferredSize(new Dimension(buttonResetStartDate.getPreferredSize().width, comboStartDate.getPreferredSize().height));		
		cnstButton.gridx = 4;
		cnstButton.gridy = 0;
		HeaderPanel.add(buttonResetStartDate, cnstButton);
		
		buttonPurge = new JButton(WidgetLocale.Lookup("_ACTION_EVENTS_PURGE_"));
		buttonPurge.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_EVENTS_PURGE_"));
		buttonPurge.addActionListener(this);
		buttonPurge.setActionCommand(EVENT_PURGE);
		buttonPurge.setFont(DefaultFontDT);
		buttonPurge.setPreferredSize(new Dimension(90, 23));
		cnstButton.gridx = 5;
		cnstButton.gridy = 0;
		// GridBagLayout copies constraints at add time, so changing this shared object only
		// affects later adds. The left inset of 10 set here is put back to 5 before the stop-date
		// reset button is added.
		cnstButton.insets.left = 10;
		HeaderPanel.add(buttonPurge, cnstButton);

		// The status row exists only if statuses were loaded, that is in object mode after a
		// successful type query that returned statuses.
		if (this.vecStatus.size()>0)
		{
			StatusLabel = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_STATUS));
			StatusLabel.setFont(DefaultFontDT);
			cnstLabel.gridx = 0;
			cnstLabel.gridy = 1;
			HeaderPanel.add(StatusLabel, cnstLabel);
			
			comboStatus.setUI(new MetalComboBoxUI());
			comboStatus.setFont(DefaultFontDT);
			cnstCombo.gridx = 1;
			cnstCombo.gridy = 1;
			HeaderPanel.add(comboStatus, cnstCombo);
		}
		
		// Runs now that buttonPurge and StatusLabel exist. It disables purge and shows the status
		// row only when the first selected model is the alert model.
		ManageComboModels();

		label = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_ENDDATE));
		label.setFont(DefaultFontDT);
		cnstLabel.gridx = 2;
		cnstLabel.gridy = 1;
		HeaderPanel.add(label, cnstLabel);
		
		comboStopDate.SetConsoleNodeServices(GetConsole());
		comboStopDate.setPreferredSize(new Dimension(123, 23));
		cnstCombo.gridx = 3;
		cnstCombo.gridy = 1;
		
		HeaderPanel.add(comboStopDate, cnstCombo);
		
		buttonResetStopDate.addActionListener(this);
		buttonResetStopDate.setActionCommand(EVENT_RESET_STOP_DATE);		
		buttonResetStopDate.setFont(DefaultFontDT);
		buttonResetStopDate.setToolTipText(WidgetLocale.Lookup("_MISC_NOTE_CLEAR_STOP_DATE_"));
		buttonResetStopDate.setPreferredSize(new Dimension(buttonResetStopDate.getPreferredSize().width, comboStopDate.getPreferredSize().height));
		cnstButton.gridx = 4;
		cnstButton.gridy = 1;
		cnstButton.insets.left = 5;
		HeaderPanel.add(buttonResetStopDate, cnstButton);

		buttonSearch = new JButton(WidgetLocale.Lookup("_ACTION_FIND_"));
		buttonSearch.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_FINDEVENTS_"));
		buttonSearch.addActionListener(this);
		buttonSearch.setActionCommand(EVENT_UPDATE);
		buttonSearch.setFont(DefaultFontDT);
		buttonSearch.setPreferredSize(new Dimension(90, 23));
		cnstButton.gridx = 5;
		cnstButton.insets.left = 10;
		HeaderPanel.add(buttonSearch, cnstButton);

		label = new JLabel(WidgetLocale.Lookup("_MISC_GMTDATENOTE_"));
		label.setFont(DefaultFontDT.deriveFont((float)8.5));
		// The gridy 3, gridwidth 5, top inset 10 and horizontal fill set here stay on cnstLabel.
		// So labelNoEvent, placed below at gridx 5, also uses row 3 and a width of five cells.
		cnstLabel.gridy = 3;
		cnstLabel.gridx = 0;
		cnstLabel.gridwidth = 5;
		cnstLabel.insets.top = 10;
		cnstLabel.fill = GridBagConstraints.HORIZONTAL;
		HeaderPanel.add(label, cnstLabel);

		// Only license mode shows the no-event label. FillLicensesCombo has already set its
		// visibility from the result of the license type query.
		if ((this.iObjectId==0 && this.strObjectType.length()>0))
		{
			cnstLabel.gridx = 5;
			cnstLabel.fill = GridBagConstraints.HORIZONTAL;
			HeaderPanel.add(labelNoEvent, cnstLabel);
		}
		
		// The filter label starts disabled with plain text. GetData switches it to bold and
		// enabled when the reply reports active alert filters.
		if(this.vecStatus.size()>0)
		{
			labelFilter = new JLabel(WidgetLocale.Lookup("_MISC_EVENTS_NOALERTSFILTERED_"));
			labelFilter.setEnabled(false);
			labelFilter.setFont(DefaultFontDT.deriveFont(Font.PLAIN));
			
			cnstLabel.gridy = 4;
			cnstLabel.gridx = 0;
			cnstLabel.gridwidth = 6;
			cnstLabel.insets.top = 10;
			cnstLabel.fill = GridBagConstraints.HORIZONTAL;
			HeaderPanel.add(labelFilter, cnstLabel);
		}

		SetHeadingPanel(HeaderPanel);
		SetupPaging();

		// A first date column so the table has a header before any data. The first full GetData
		// removes all columns and rebuilds them from the reply.
		AddColumn(
			WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE),
			Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE
		);
		// The general view preselects the alert model and the alert-and-notified status. It also
		// sets fShowData, so the next Reload fetches data without a search click.
		if(this.strObjectType.length()==0)
			ViewAlerts(false);
	}

	/**
	 * Only the ZONE_TABLE_MISC layer gets actions; any other layer gets an empty vector. Most
	 * items override SetEnabledAccordingToSelection so that their state follows the selected model
	 * and rows.
	 */
	public Vector GetActionLayer(int iLayer)
	{
		Vector actions = new Vector();

		if(iLayer==DynamicActions.ZONE_TABLE_MISC)
		{
			actions.add(
				new ActionItem("_ACTION_FILTER_EVENTS_", "_TOOLTIP_FILTER_EVENTS_", "event/event_filter.gif", EVENT_FILTER_EVENTS, this, 1)
				{
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						// Filtering is offered only while the selected model key, read through the
						// parallel vecModels, is the alert model.
						setEnabled(false);
						
						if (comboModels != null && comboModels.getSelectedIndex()>=0 && ((String)vecModels.elementAt(comboModels.getSelectedIndex())).equals(Handler.DB_EVENTLOG_MODELNAME_ALERT))
							setEnabled(true);
					}
				}
			);
						
			actions.add(
				new ActionItem("_ACTION_ACKNOWLEDGE_EVENTS_", "_TOOLTIP_ACKNOWLEDGE_EVENTS_", "event/event_ack.gif", EVENT_ACKNOWLEDGE_EVENTS, this, 0)
				{
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						// Starts disabled and turns on at the first selected row whose status cell
						// shows the localized alert or notified text. It stays disabled with no
						// selection, or before GetData has built a status column.
						setEnabled(false);
						
						if (comboModels != null && comboModels.getSelectedIndex()>=0 && ((String)vecModels.elementAt(comboModels.getSelectedIndex())).equals(Handler.DB_EVENTLOG_MODELNAME_ALERT))
						{
						    Vector vecRowsIndex = GetSelectedRows();
							if (vecRowsIndex.size() <= 0)
								return;
							
							if(colStatus == null || colStatus.CountCells() == 0) {
								return;
							}
							
						      for (int i = 0; i < vecRowsIndex.size(); i++)
						      {
									Integer iRow = (Integer)vecRowsIndex.elementAt(i);
									String strStatus = (String)colStatus.GetAt(iRow);
									// The cells hold display text, so statuses are compared with
									// their localized labels rather than their keys.
									if(strStatus.equals(WidgetLocale.Lookup("_EVENT_STATUS_ALERT_")) ||
											strStatus.equals(WidgetLocale.Lookup("_EVENT_STATUS_NOTIFIED_")))
									{
										setEnabled(true);
										
										// No need to continue
										return;
									}
						      }
						}
					}
				}
			);
			// No override here, so this item keeps the enabling rule of ActionItem itself.
			actions.add(
				new ActionItem("_ACTION_REMOVE_EVENTS_", "_TOOLTIP_REMOVE_EVENTS_", "no.png", EVENT_REMOVE_EVENTS, this, 2)
			);
			
			actions.add(
				new ActionItem("_ACTION_CREATE_TICKET_", "_TOOLTIP_CREATE_TICKET_", "integration/RemedyForce.png", EVENT_CREATE_TICKET, this, 2)
				{
					// Depends only on the current user holding the system-variable management
					// capability, whatever the selection.
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE));
					}
				}
			);
		}
		
		return(actions);
	}

	public String GetOnlineHelpID()
	{
		// A fixed help topic id, the same whatever model or mode is shown.
		return "fpac_introduction/fpac_concept_licenses_tab_events"; 
	}

	/**
	 * Asks the agent for license types and replaces vecModels with the reply, which may be null.
	 * It appends entries without clearing the combo, so Reload empties the combo before calling
	 * it. If the request fails, the combo, vecModels and control states are left as they were.
	 */
	private void FillLicensesCombo()
	{
		Hashtable hshInParams = new Hashtable();

		hshInParams.put(Handler.DB_ATTR_EVENTLOG_TYPENAME, Handler.DB_EVENTLOG_MODELNAME_LICENSE);
		if (agent.PerformAction(Handler.DB_ACTNAME_EVENTLOGS_GETTYPES, hshInParams) == true)
		{
			// When non-null, this vector is the parallel key list for the combo entries added
			// next, one localized entry per key.
			vecModels = agent.GetFieldAsVector(Handler.DB_ATTR_EVENTLOG_TYPENAME);
			
			if (vecModels != null)
			{
				comboModels.setEnabled(true);
				
				for (int j = 0; j < vecModels.size(); j++)
					comboModels.addItem(WidgetLocale.Lookup((String)vecModels.elementAt(j)));
				
				comboStartDate.setEnabled(true);
				comboStopDate.setEnabled(true);
				buttonResetStartDate.setEnabled(true);
				buttonResetStopDate.setEnabled(true);
				labelNoEvent.setVisible(false);
			}
			else
			{
				comboStartDate.setEnabled(false);
				comboStopDate.setEnabled(false);
				buttonResetStartDate.setEnabled(false);
				buttonResetStopDate.setEnabled(false);
				labelNoEvent.setVisible(true);
				comboModels.setEnabled(false);				
			}

			ManageComboModels();
		}
	}
	
	/**
	 * Purge is disabled on every model change, because the rows shown may belong to the previous
	 * model. Reload enables it again when rows exist. The status row is shown only for the alert
	 * model, and GetData sends a status only while it is visible.
	 */
	private void ManageComboModels()
	{
		if(buttonPurge!=null)
			buttonPurge.setEnabled(false);
			
		
		if(StatusLabel != null && comboStatus != null)
		{
			int iSelectedindex = comboModels.getSelectedIndex();
			
			if (iSelectedindex>=0 && ((String)vecModels.elementAt(iSelectedindex)).equals(Handler.DB_EVENTLOG_MODELNAME_ALERT))
			{
				StatusLabel.setVisible(true);
				comboStatus.setVisible(true);
			}
			else
			{
				StatusLabel.setVisible(false);
				comboStatus.setVisible(false);
			}
		}		
	}
	
	/**
	 * Pasting is never offered on this table.
	 */
	public boolean CanPaste()
	{
		return(false);
	}
	
	/**
	 * strModelType is the key GetData last sent in object mode, so editing follows the model
	 * actually loaded, not the combo's current selection.
	 */
	public boolean CanEditSelection()
	{
		/* Only alert events, one row at a time */
		if (strModelType.equals("_EVENTLOG_MODELNAME_ALERT_") == true && GetSelectedRows().size() == 1)
			return(true);

		return(false);
	}		

	/**
	 * Opens the property popup for the first selected row, using its hidden event-log id, its
	 * status and its date. fRemainingDate is true when that row has a non-empty notified date.
	 * Alert, acknowledged and notified statuses get yes/no/cancel buttons; other statuses get
	 * ok/cancel. The table reloads unless the popup reports that it was cancelled.
	 */
	public void PropertiesInvoked()
	{
		boolean fRemainingDate = false;
		
		Vector SelectedRows = GetSelectedRows();

		if (SelectedRows.size() > 0)
		{
			Integer row = (Integer)SelectedRows.elementAt(0);
			
			Integer iObjectId = ((Integer)colEventLogID.GetAt(row));
			String strStatus = (String)colStatus.GetAt(row);
			String strEventDate = (String)colEventDate.GetAt(row);
			
			if(colNotifiedDate!=null)
			{
				String notifiedDate = (String)colNotifiedDate.GetAt(row);
				if (notifiedDate!=null && !notifiedDate.equals(""))
					fRemainingDate = true;
			}
			
			String sButtons = PopupBase.OK_CANCEL_BUTTONS;
			if(strStatus.equals(WidgetLocale.Lookup("_EVENT_STATUS_ALERT_")) || strStatus.equals(WidgetLocale.Lookup("_EVENT_STATUS_ACKNOWLEDGED_")) || strStatus.equals(WidgetLocale.Lookup("_EVENT_STATUS_NOTIFIED_")))
				sButtons = PopupBase.YES_NO_CANCEL_BUTTONS;

			int iSelectedindex = comboModels.getSelectedIndex();
			if (iSelectedindex != -1)
			{
				// The model key comes from vecModels at the combo's index, so the popup gets the
				// untranslated key, not the label shown.
				AlertManagementEventPropertyPopup popup = new AlertManagementEventPropertyPopup(consoleNodeServices, iObjectId, ((String)vecModels.elementAt(iSelectedindex)), strStatus, strEventDate, sButtons, fRemainingDate);
				popup.setVisible(true);
				
				if (popup.GetHowClosed() != OptionPane.CANCEL_OPTION)
					Reload();
			}
		}
	}
		
	/**
	 * Sets the purge button from the current row count, then returns at once while a reload is
	 * already running. fReload is set only around the fetch and is cleared after super.Reload.
	 */
	public void Reload()
	{
		if(GetRowCount() > 0)
			buttonPurge.setEnabled(true);
		else
			buttonPurge.setEnabled(false);

		if(fReload)
			return;

		String strStartDate = comboStartDate.GetDbFormatDate();
		String strStopDate = comboStopDate.GetDbFormatDate();

		// The range is checked only when both dates are set. Each date is converted to an integer
		// with the yyyy/MM/dd pattern, and a start that gives a larger integer than the stop shows
		// an error and stops the reload.
		if (strStartDate != null && strStopDate != null)
		{
			Integer iStartDate = DateTools.GetDateAsInteger(strStartDate, dateFormat);
			Integer iStopDate = DateTools.GetDateAsInteger(strStopDate,dateFormat);

			if (iStartDate.intValue() > iStopDate.intValue())
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_DATEFROM_GREATERTHAN_DATETO_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// In license mode the selected key is saved in strFeatureName before the combo is cleared
		// and refilled. It is then reselected by its localized text, so a feature that is still
		// listed stays selected.
		if (this.iObjectId==0 && this.strObjectType.length()>0)
		{
			int iSelectedindex = comboModels.getSelectedIndex();
			comboModels.removeAllItems();
			
			if (iSelectedindex != -1)
				strFeatureName = (String)vecModels.elementAt(iSelectedindex);
			
			FillLicensesCombo();
			
			if (iSelectedindex != -1)
				comboModels.setSelectedItem(WidgetLocale.Lookup(strFeatureName));				
		}
		
		// With no model list there is nothing to query. The rows are cleared and search is
		// disabled, but super.Reload still runs.
		if (vecModels==null)
		{
			RemoveAllRows();
			buttonSearch.setEnabled(false);
			
			super.Reload();
			return;
		}
		else
			buttonSearch.setEnabled(true);

		// Nothing is fetched until the search button or ViewAlerts sets fShowData, so a new panel
		// stays empty.
		if (fShowData==false)
			return;
			
		fReload = true;
		
		// The page start and the page size come from the paging set up in the constructor and are
		// passed as the request's Offset and Count.
		Integer t = new Integer(GetCurrentBaseRowIndex());
		Integer c = new Integer(GetRowCountPerPage());
		
		AddListRow(GetData(t, c, true));
		
		if (GetRowCount() > 0)
			buttonPurge.setEnabled(true);
		else
			buttonPurge.setEnabled(false);
		
		super.Reload();
		
		fReload = false;
	}
	
	/**
	 * Builds the GETEVENTS request, and when fFullList is true rebuilds all columns and returns
	 * the rows for the requested page. Each row has one cell per visible column, followed by the
	 * hidden id, notified date and type values. On a failed request it returns an empty vector.
	 */
	public Vector GetData(Integer offset, Integer count, boolean fFullList)
	{
		Vector vecData = new Vector();
		Hashtable hshInParams = new Hashtable();
		int iSelectedindex = -1;

		iSelectedindex =comboModels.getSelectedIndex();
		// A model change since the last call resets sorting to column 0 ascending. Sort attributes
		// are then left out of the request, because the old sort column may not exist in the new
		// model.
		if(iSelectedindex!=iCurrentIndex)
		{
			SetSortingColumnNumber(0);
			SetSortingOrder(true);
		}
		
		// License mode sends the model type fixed at construction plus the feature saved by
		// Reload. Object mode sends the selected key, the object id and the object type, and
		// stores that key in strModelType for use elsewhere.
		if (this.iObjectId==0 && this.strObjectType.length()!=0)
		{
			hshInParams.put(Handler.DB_ATTR_EVENTLOG_TYPENAME, strModelType);
			hshInParams.put(Handler.DB_PARAM_LICENSE_FEATURENAME, strFeatureName);
		}
		else
		{
			strModelType = (String)vecModels.elementAt(iSelectedindex);
			hshInParams.put(Handler.DB_ATTR_EVENTLOG_TYPENAME, strModelType);
			hshInParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
			hshInParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
		}
		
		// Add status if needed
		if(comboStatus != null && comboStatus.isVisible())
		{
			int iStatusIndex = comboStatus.getSelectedIndex();
			if(iStatusIndex >= 0)
				hshInParams.put(Handler.DB_PARAM_STATUS, vecStatus.elementAt(iStatusIndex));
		}

		String strStartDate = comboStartDate.GetDbFormatDate();
		if (strStartDate != null)
			hshInParams.put(Handler.DB_PARAM_STARTDATE, strStartDate);

		String strStopDate = comboStopDate.GetDbFormatDate();
		if (strStopDate != null)
			hshInParams.put(Handler.DB_PARAM_STOPDATE, strStopDate);

		if(iCurrentIndex == iSelectedindex)
		{
			hshInParams.put("SortAttr", GetSortingInternalName());
			hshInParams.put("SortOrder", GetSortingOrder());
		}

		// Don't forget the paging infos.
		hshInParams.put("Offset", offset);
		hshInParams.put("Count", count);
		
		boolean fAlert = false;
		if( iSelectedindex >= 0)
		{
			if(((String)vecModels.elementAt(iSelectedindex)).equals(Handler.DB_EVENTLOG_MODELNAME_ALERT))
				fAlert = true;
		}		
		// For the alert model, the stored event-filter preferences go along as a nested table: an
		// operator and a value for each of severity, category, acknowledged-by, modify-admin and
		// notes.
		if(fAlert)
		{
			Hashtable hshFilters = new Hashtable();
			hshFilters.put(Handler.DB_EVENTFILTER_SEVERITYOPERATOR,
					new String(GetConsole().GetPreference("EventFilterSeverityOperator")));
			hshFilters.put(Handler.DB_EVENTFILTER_SEVERITYVALUE,
					new String(GetConsole().GetPreference("EventFilterSeverityValue")));
			hshFilters.put(Handler.DB_EVENTFILTER_CATEGORYOPERATOR,
					new String(GetConsole().GetPreference("EventFilterCategoryOperator")));
			hshFilters.put(Handler.DB_EVENTFILTER_CATEGORYVALUE,
					new String(GetConsole().GetPreference("EventFilterCategoryValue")));
			hshFilters.put(Handler.DB_EVENTFILTER_ACKNOWLEDGEDBYOPERATOR,
					new String(GetConsole().GetPreference("EventFilterAcknowledgedByOperator")));
			hshFilters.put(Handler.DB_EVENTFILTER_ACKNOWLEDGEDBYVALUE,
					new String(GetConsole().GetPreference("EventFilterAcknowledgedByValue")));
			hshFilters.put(Handler.DB_EVENTFILTER_MODIFYADMINOPERATOR,
					new String(GetConsole().GetPreference("EventFilterModifyAdminOperator")));
			hshFilters.put(Handler.DB_EVENTFILTER_MODIFYADMINVALUE,
					new String(GetConsole().GetPreference("EventFilterModifyAdminValue")));
			hshFilters.put(Handler.DB_EVENTFILTER_NOTESOPERATOR,
					new String(GetConsole().GetPreference("EventFilterNotesOperator")));
			hshFilters.put(Handler.DB_EVENTFILTER_NOTESVALUE,
					new String(GetConsole().GetPreference("EventFilterNotesValue")));
			hshInParams.put(Handler.DB_PARAM_EVENTFILTERS,hshFilters);
		}
		
		// A full list starts from an empty table, replacing the constructor's placeholder column
		// and any columns from the previous model.
		if (fFullList==true)
		{
			RemoveAllRows();
			RemoveAllColumns();
		}
		
		// Recorded before the request, so even a failed request counts as the current model for
		// the next sort decision.
		iCurrentIndex = iSelectedindex;
		if (agent.PerformAction(Handler.DB_ACTNAME_EVENTLOGS_GETEVENTS, hshInParams) == true)
		{
			// The reply's Total gives the full number of matching events, which is more than the
			// rows on one page.
			SetTotalLineCount((Integer)agent.GetHashTable().get("Total"));

			if(labelFilter != null)
			{
				Vector vecFilters = agent.GetFieldAsVector(Handler.DB_PARAM_EVENTFILTERS);
				if(vecFilters!=null && vecFilters.size()>0)
				{
					labelFilter.setFont(DefaultFontDT.deriveFont(Font.BOLD));
					labelFilter.setText(WidgetLocale.Lookup("_MISC_EVENTS_ALERTSFILTERED_"));
					labelFilter.setEnabled(true);
				}
				else
				{
					labelFilter.setFont(DefaultFontDT.deriveFont(Font.PLAIN));
					labelFilter.setText(WidgetLocale.Lookup("_MISC_EVENTS_NOALERTSFILTERED_"));
					labelFilter.setEnabled(false);
				}
			}
			
			Vector vecFields = agent.GetFieldAsVector(Handler.DB_PARAM_FIELD);

			if (vecFields != null)
			{
				// Builds the columns from the field list. The feature-name field is skipped in
				// license mode and otherwise labelled as license type. Device name is skipped for
				// device objects. Type text, event-log id and notified date get no visible column,
				// only a flag. Status, event date and shared columns are kept for later lookups.
				boolean fHasID = false;
				boolean fHasRemainingDate = false;
				boolean fHasType = false;
				
				for (int i = 0; i < vecFields.size(); i++)
				{
					Hashtable field = (Hashtable)vecFields.elementAt(i);
					String strAttrName = (String)field.get(Handler.DB_PARAM_NAME);

					if(strAttrName.equals(Handler.DB_PARAM_LICENSE_FEATURENAME))
					{
						if (this.iObjectId==0 && this.strObjectType.length()!=0)
							continue;
						else
							strAttrName = Handler.DB_PARAM_LICENSE_TYPE;
					}
					
					if (strAttrName.equals(Handler.DB_PARAM_DEVICENAME)==true && strObjectType.equals(Handler.OBJECTTYPE_DEVICE)==true)
						continue;
					else if(strAttrName.equals(Handler.DB_PARAM_EVENTTYPETEXT)==true)
					{
						fHasType = true;
						continue;						
					}
					else if(strAttrName.equals(Handler.DB_PARAM_EVENTLOGID)==true)
					{
						fHasID = true;
						continue;
					}
					else if (strAttrName.equals(Handler.DB_PARAM_NOTIFIEDDATE) == true)
					{
						fHasRemainingDate = true;
						continue;
					}
					else if (strAttrName.equals(Handler.DB_ATTRNAME_STATUS)==true)
						colStatus = AddColumn(WidgetLocale.Lookup(strAttrName), strAttrName);
					else if (strAttrName.equals(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE)==true)
						colEventDate = AddColumn(WidgetLocale.Lookup(strAttrName), strAttrName);
					else if(strAttrName.equals(Handler.DB_ATTRNAME_EVENT_SHARED)) {
						colShared = AddColumn(WidgetLocale.Lookup(strAttrName), strAttrName);
					}
					else
						AddColumn(
							WidgetLocale.Lookup(strAttrName),
							strAttrName
						);
				}
				// Hidden columns are appended in the order id, notified date, type. The row cells
				// added at the end of each row follow the same order, and the two must stay in
				// step.
				if(fHasID)
					colEventLogID = AddHiddenColumn(Handler.DB_PARAM_EVENTLOGID);					
				if(fHasRemainingDate)
					colNotifiedDate = AddHiddenColumn(Handler.DB_PARAM_NOTIFIEDDATE);					
				if(fHasType)
					colEventType = AddHiddenColumn("");					
				
				Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUE);
				if (vecValues != null)
				{
					// Declared once outside the row loop and reassigned for each row when the
					// field list names them. The same field list applies to every row.
					Integer iEventLogId = new Integer(0);
					String strNotifiedDate = "";
					for (int i = 0; i < vecValues.size(); i++)
					{
						Vector vecRow = new Vector();

						Hashtable hashValues = (Hashtable)vecValues.elementAt(i);
						
						String strDescription = "";
						String strType = "";
						String eventType = "";
						boolean haveDescription = false;
						boolean haveType = false;

						// First pass: finds the raw type text and appends ENUM_ to it, so a raw
						// value K becomes KENUM_. This value fills the hidden type column and is
						// passed to the description translation. It stays empty when the reply has
						// no type field.
						for (int j = 0; j < vecFields.size(); j++)
						{
							Hashtable field = (Hashtable)vecFields.elementAt(j);
							String strAttrName = (String)field.get(Handler.DB_PARAM_NAME);
							
							if (strAttrName.equals(Handler.DB_PARAM_EVENTTYPETEXT))
							{
								String key = (String)hashValues.get(strAttrName);
								eventType = key;
								eventType += "ENUM_";
								break;
							}
						}
						
						// Second pass: one cell per visible column. Its skip rules mirror the
						// column loop above, so cells line up with headers.
						for (int j = 0; j < vecFields.size(); j++)
						{
							Hashtable field = (Hashtable)vecFields.elementAt(j);
							
							String strAttrName = (String)field.get(Handler.DB_PARAM_NAME);
							
							if (strAttrName.equals(Handler.DB_PARAM_DEVICENAME)==true && strObjectType.equals(Handler.OBJECTTYPE_DEVICE)==true)
								continue;
							else if(strAttrName.equals(Handler.DB_PARAM_LICENSE_FEATURENAME) && this.iObjectId==0 && this.strObjectType.length()>0)
								continue;
							else if(strAttrName.equals(Handler.DB_PARAM_EVENTLOGID)==true)
								iEventLogId  = (Integer)hashValues.get(strAttrName);
							else if(strAttrName.equals(Handler.DB_PARAM_NOTIFIEDDATE)==true)
								strNotifiedDate  = (String)hashValues.get(strAttrName);
							else if(strAttrName.equals(Handler.DB_PARAM_EVENTTYPETEXT)==true && fAlert==false)
								continue;
							else if(strAttrName.equals(Handler.DB_PARAM_EVENTTYPETEXT)==true && fAlert==true)
							{
								strType  = WidgetLocale.Lookup((String)hashValues.get(strAttrName));
								haveType = true;
								if(haveDescription==true)
									vecRow.add(WidgetLocale.TranslateDescriptionField(strType, strDescription, eventType));
							}
							else if(strAttrName.equals(Handler.DB_ATTRNAME_EVENT_DESCRIPTION)==true && fAlert == true)
							{
								strDescription  = (String)hashValues.get(strAttrName);								
								haveDescription = true;
								if(haveType==true)
									vecRow.add(WidgetLocale.TranslateDescriptionField(strType, strDescription, eventType));
							}
							else if(strAttrName.equals(Handler.DB_ATTRNAME_EVENT_SHARED)) {
								// The shared column shows a yes icon when the value is non-empty,
								// and an empty cell otherwise.
								String shared = (String)hashValues.get(strAttrName);
								if(shared.length() != 0) {
									vecRow.add(IconTable.LoadImageIcon("yes.png"));
								} else {
									vecRow.add("");
								}
							}
							else
							{
								// Any other field is formatted from its declared type and
								// translation flag, with the model and attribute name given for
								// special cases.
								Object objValue = TranslateValueForDisplay((String)field.get(Handler.DB_PARAM_TYPE), 
														(Boolean)field.get(Handler.DB_PARAM_ATTRNEEDTRANSLATION),
														hashValues.get(strAttrName),
														strModelType,
														strAttrName);
								vecRow.add(objValue);
							}
						}
						
						if(fHasID)
							vecRow.add(iEventLogId);
						
						if(fHasRemainingDate)
							vecRow.add(strNotifiedDate);
						
						if(fHasType)
							vecRow.add(eventType);
						
						vecData.add(vecRow);
					}
				}
			}
		}
		
		// For these five model keys, the license error check runs on a full load and only once,
		// until SetShowLicensePopup re-arms it. It uses the first error entry of the last agent
		// reply.
		if (fFullList==true && (strModelType.equals("_EVENTLOG_MODELNAME_PRINTERMONITOR_") || strModelType.equals("_EVENTLOG_MODELNAME_FILESYSTEMMONITOR_") ||
								strModelType.equals("_EVENTLOG_MODELNAME_WEBHISTORYMONITOR_") || strModelType.equals("_EVENTLOG_MODELNAME_ENABLEDISABLEDEVICE_") ||
								strModelType.equals("_EVENTLOG_MODELNAME_POWERMANAGEMENTTYPE_")))
		{
			Vector vErrors = agent.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
			if (fShowLicensePopup==true && vErrors != null)
			{
				fShowLicensePopup = false;
				CheckLicensesRights.CheckLicenseCount((Hashtable)vErrors.elementAt(0));
			}
		}
		
		return(vecData);
	}
	
	/**
	 * Picks the icon by comparing the column header with a localized label. Severity cells get an
	 * error icon, a warning icon, or a third icon for any other value. Status cells get status
	 * icons only when the alert model is loaded. Every other cell gets null.
	 */
	public ImageIcon GetRowIcon(int row, int col)
	{
		if (WidgetLocale.Lookup(Handler.DB_PARAM_EVENTSEVERITY).equals(GetColumnName(col))==true)
		{
			Object objValue = GetValueAt(row, col);
			if(objValue == null)
				return null;
			String value = objValue.toString();
			if (value.equals(WidgetLocale.Lookup("_MISC_EVENTLOG_ERROR_")))
				return(IconTable.LoadImageIcon("or/status_failure.gif"));
			else if(value.equals(WidgetLocale.Lookup("_MISC_EVENTLOG_WARNING_")))
				return(IconTable.LoadImageIcon("or/status_impossiblesending.gif"));
			else
				return(IconTable.LoadImageIcon("or/status_desactivate.gif"));
		}
		else if (strModelType.equals("_EVENTLOG_MODELNAME_ALERT_") && WidgetLocale.Lookup(Handler.DB_PARAM_STATUS).equals(GetColumnName(col))==true)
		{
			Object objValue = GetValueAt(row, col);
			if(objValue == null)
				return null;
			String value = objValue.toString();
			if (value.equals(WidgetLocale.Lookup("_EVENT_STATUS_ALERT_")))
				return(IconTable.LoadImageIcon("event/alert.png"));
			else if(value.equals(WidgetLocale.Lookup("_EVENT_STATUS_NOTIFIED_")))
				return(IconTable.LoadImageIcon("event/notified.png"));
			else if(value.equals(WidgetLocale.Lookup("_EVENT_STATUS_ACKNOWLEDGED_")))
				return(IconTable.LoadImageIcon("event/acknowledged.png"));
			else if(value.equals(WidgetLocale.Lookup("_EVENT_STATUS_CLOSED_")))
				return(IconTable.LoadImageIcon("event/closed.png"));
			else
				return(IconTable.LoadImageIcon("event/event.png"));
		}
		
		return null;
	}
		
	/**
	 * Applies the first matching rule. Connected-user fields show "not available" when empty.
	 * Power-management type codes become labels. Booleans become yes or no. Dates are formatted
	 * for the console. Values flagged for translation go through the locale lookup. Anything else
	 * is returned unchanged.
	 */
	private Object TranslateValueForDisplay(String strType, Boolean fTrslat, Object objTexteToTranslate, String strModelType, String strAttrName)
	{
		if (strAttrName.equals("_EVENTLOG_MODELPARAM_CONNECTEDUSER_")==true || strAttrName.equals("_EVENTLOG_MODELPARAM_CONNECTEDUSERDOMAIN_")==true)
		{
			if (objTexteToTranslate.toString().equals(""))
				objTexteToTranslate= WidgetLocale.Lookup("_MISC_NOTAVAILABLE_");
		}
		else if (strModelType.equals("_EVENTLOG_MODELNAME_POWERMANAGEMENTTYPE_")==true && strAttrName.equals(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_TYPE)==true)
		{
			// Only these exact codes are mapped. For example, 16 becomes the logon label, while 3,
			// or any code not listed, stays the original Integer.
			switch((Integer)objTexteToTranslate)
			{
				case 1: // EVENT_STARTUP
					objTexteToTranslate = WidgetLocale.Lookup("_POWERMANAGEMENT_EVENT_STARTUP_");
					break;
				case 2:	// EVENT_SHUTDOWN
					objTexteToTranslate = WidgetLocale.Lookup("_POWERMANAGEMENT_EVENT_SHUTDOWN_");
					break;
				case 4:	// EVENT_SLEEP
					objTexteToTranslate = WidgetLocale.Lookup("_POWERMANAGEMENT_EVENT_SLEEP_");
					break;
				case 16: // EVENT_LOGON
					objTexteToTranslate = WidgetLocale.Lookup("_POWERMANAGEMENT_EVENT_LOGON_");
					break;
				case 32: // EVENT_LOGOFF
					objTexteToTranslate = WidgetLocale.Lookup("_POWERMANAGEMENT_EVENT_LOGOFF_");
					break;
				case 64: // EVENT_STARTSCREENSAVER
					objTexteToTranslate = WidgetLocale.Lookup("_POWERMANAGEMENT_EVENT_STARTSCREENSAVER_");
					break;
				case 128: // EVENT_STOPSCREENSAVER
					objTexteToTranslate = WidgetLocale.Lookup("_POWERMANAGEMENT_EVENT_STOPSCREENSAVER_");
					break;
				case 256: // EVENT_LOCK
					objTexteToTranslate = WidgetLocale.Lookup("_POWERMANAGEMENT_EVENT_LOCK_");
					break;
				case 512: // EVENT_UNLOCK
					objTexteToTranslate = WidgetLocale.Lookup("_POWERMANAGEMENT_EVENT_UNLOCK_");
					break;
			}
		}
		else if (strType.equals("Boolean") == true)
			objTexteToTranslate =  WidgetLocale.Lookup(((Boolean)objTexteToTranslate).booleanValue() ? "_MISC_YES_" : "_MISC_NO_");
		else if (strType.equals("Date") == true)
			objTexteToTranslate = DateTools.FormatAs((String)objTexteToTranslate, GetConsole(), false);
		else if (fTrslat == true)
			objTexteToTranslate = WidgetLocale.Lookup((String)objTexteToTranslate);
		
		return(objTexteToTranslate);
	}
	
	/**
	 * Selects the alert model and the alert-and-notified status by their localized text. The
	 * parameter shadows the field of the same name, and true triggers an immediate Reload.
	 */
	public void ViewAlerts(boolean fReload)
	{
		fShowData = true;
		comboModels.setSelectedItem(WidgetLocale.Lookup(Handler.DB_EVENTLOG_MODELNAME_ALERT));
		comboStatus.setSelectedItem(WidgetLocale.Lookup("_EVENT_STATUS_ALERTANDNOTIFIED_"));
		if(fReload)
			Reload();
	}
	
	/**
	 * Setting this to true lets the next qualifying full load show the license error check again.
	 */
	public void SetShowLicensePopup(boolean fShowLicense)
	{
		fShowLicensePopup = fShowLicense;
	}
	
	/**
	 * Dispatches on the action command string. Commands not handled here go to the base class.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// Selecting the empty item is how a date is cleared, so the next request leaves out that
		// bound.
		if (ae.getActionCommand().equals(EVENT_RESET_START_DATE))
			comboStartDate.setSelectedItem("");
		else if (ae.getActionCommand().equals(EVENT_RESET_STOP_DATE))
			comboStopDate.setSelectedItem("");
		else if (ae.getActionCommand().equals(EVENT_UPDATE))
		{
			fShowData = true;
			Reload();
		}
		else if (ae.getActionCommand().equals(EVENT_COMBOMODELS))
			ManageComboModels();
		else if (ae.getActionCommand().equals(EVENT_ACKNOWLEDGE_EVENTS))
		{			
			// After confirmation, collects the ids of selected rows whose status is neither
			// acknowledged nor a plain event. It sets their status to acknowledged, records the
			// current user as both acknowledger and last modifier, and reloads. An empty result
			// also clears the console's alarm cell.
			if(OptionPane.ShowConfirmDialog(GetConsole(), 
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), 
							WidgetLocale.Lookup("_MESSAGEBOX_ACKNOWLEDGE_EVENTS_"),
							OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
			{
				Hashtable table = new Hashtable();
				
				table.put(Handler.DB_ATTRNAME_STATUS, "_EVENT_STATUS_ACKNOWLEDGED_");
				Vector vecSelectedRows = GetSelectedRows();
				
				Vector vecAlertIds = new Vector();

				for (int i = 0; i < vecSelectedRows.size(); i++)
				{
					int iRow = ((Integer)vecSelectedRows.elementAt(i)).intValue();
					String currentStatus = (String)colStatus.GetAt(iRow);
					
					if (!currentStatus.equals(WidgetLocale.Lookup("_EVENT_STATUS_ACKNOWLEDGED_")) && !currentStatus.equals(WidgetLocale.Lookup("_EVENT_STATUS_EVENT_")))
						vecAlertIds.add(colEventLogID.GetAt(iRow));
				}
				
				table.put(Handler.DB_ATTRNAME_EVENT_ACKNOWLEDGEDBY, consoleServices.GetCurrentUser());
				table.put(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY, consoleServices.GetCurrentUser());
				
				ObjectTools.SetAttributes(vecAlertIds, 
										  null, 
										  null, 
										  Handler.DB_EVENTLOG_MODELNAME_ALERT, 
										  Handler.OBJECTCLASS_EVENTLOG, 
										  table, 
										  GetConsole());
				
				Reload();
				if (GetRowCount() == 0)
					GetConsole().ClearAlarmCellContents();
			}
		}
		else if(ae.getActionCommand().equals(EVENT_FILTER_EVENTS))
		{
			// The filter popup gets this table as its second argument.
			EventFilterPopup popup = new EventFilterPopup(GetConsole(), this);
			popup.setVisible(true);
		}
		else if(ae.getActionCommand().equals(EVENT_PURGE) || ae.getActionCommand().equals(EVENT_REMOVE_EVENTS))
		{
			// Purge and remove share one request. Purge clears everything matching the current
			// filters. Remove also sends the selected event ids. Each asks its own confirmation
			// first, and a second question can add the ClosedTicket flag.
			boolean fClosedTicketFound = false;

			int iAnsw;
			
			if(ae.getActionCommand().equals(EVENT_PURGE))
				iAnsw = OptionPane.ShowConfirmDialog(GetConsole(), 
												WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
												WidgetLocale.Lookup("_MESSAGEBOX_EVENTSPURGE_"),
												OptionPane.QUESTION_MESSAGE);
			else
				iAnsw = OptionPane.ShowConfirmDialog(GetConsole(), 
												 WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
												 WidgetLocale.Lookup("_MESSAGE_CONF_DESTROY_MISC_EVENT_"),
												 OptionPane.INFORMATION_MESSAGE);
			
			if (iAnsw == OptionPane.YES_OPTION)
			{
				Hashtable hshInput = new Hashtable();
				int iSelectedindex = comboModels.getSelectedIndex();

				hshInput.put(Handler.DB_ATTR_EVENTLOG_TYPENAME, vecModels.elementAt(iSelectedindex));
				hshInput.put(Handler.DB_PARAM_OBJECTID, iObjectId);

				// We clean by object class
				String strClassToPass = strObjectType;
				if(ae.getActionCommand().equals(EVENT_REMOVE_EVENTS))
				{
					Vector vecEventsLogIds = new Vector();
					Vector vecSelectedRows = GetSelectedRows();
					// Walks the selection backwards. For the alert model, any row with a non-empty
					// shared cell and a status other than closed sets fClosedTicketFound, which
					// leads to the extra question.
					for (int i = (vecSelectedRows.size() - 1); i >= 0; i--)
					{
						Integer row = (Integer)vecSelectedRows.elementAt(i);

						vecEventsLogIds.add((Integer)colEventLogID.GetAt(row.intValue()));

						if (strModelType.equals(Handler.DB_EVENTLOG_MODELNAME_ALERT))
						{
							String ticketnumber = colShared.GetAt(row).toString();
							String status = colStatus.GetAt(row).toString();
							if(!ticketnumber.equals("") &&
									!status.equals(WidgetLocale.Lookup("_EVENT_STATUS_CLOSED_")))
								fClosedTicketFound = true;
						}
						if (strModelType.equals(Handler.DB_EVENTLOG_MODELNAME_LICENSE))
							strClassToPass = Handler.DB_EVENTLOG_MODELNAME_LICENSE;
						else
							strClassToPass = (String)vecModels.elementAt(comboModels.getSelectedIndex());
					}
					
					if(fClosedTicketFound)
					{
						if(OptionPane.ShowConfirmDialog(GetConsole(), 
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
								WidgetLocale.Lookup("_MESSAGE_DELETEEVENT_CLOSEDTICKET_"),
								OptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION)
							hshInput.put("ClosedTicket", true);
					}
					
					hshInput.put(Handler.DB_ATTRNAME_EVENT_EVENTID, vecEventsLogIds);
				}
				else
					if(OptionPane.ShowConfirmDialog(GetConsole(), 
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGE_PURGE_CLOSEDTICKET_"),
							OptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION)
						hshInput.put("ClosedTicket", true);
				hshInput.put(Handler.DB_PARAM_OBJECTTYPE, strClassToPass);
				
				// Add status if needed
				if(comboStatus != null && comboStatus.isVisible())
				{
					int iStatusIndex = comboStatus.getSelectedIndex();
					if(iStatusIndex >= 0)
						hshInput.put(Handler.DB_ATTRNAME_STATUS, vecStatus.elementAt(iStatusIndex));
				}

				String strStartDate = comboStartDate.GetDbFormatDate();
				if (strStartDate != null)
					hshInput.put(Handler.DB_PARAM_STARTDATE, strStartDate);

				String strStopDate = comboStopDate.GetDbFormatDate();
				if (strStopDate != null)
					hshInput.put(Handler.DB_PARAM_STOPDATE, strStopDate);
			
				// Get filters for the list
				iSelectedindex = comboModels.getSelectedIndex();
				if( iSelectedindex >= 0)
				{
					if(((String)vecModels.elementAt(iSelectedindex)).equals(Handler.DB_EVENTLOG_MODELNAME_ALERT))
					{
						Hashtable hshFilters = new Hashtable();
						hshFilters.put(Handler.DB_EVENTFILTER_SEVERITYOPERATOR,
								new String(GetConsole().GetPreference("EventFilterSeverityOperator")));
						hshFilters.put(Handler.DB_EVENTFILTER_SEVERITYVALUE,
								new String(GetConsole().GetPreference("EventFilterSeverityValue")));
						hshFilters.put(Handler.DB_EVENTFILTER_CATEGORYOPERATOR,
								new String(GetConsole().GetPreference("EventFilterCategoryOperator")));
						hshFilters.put(Handler.DB_EVENTFILTER_CATEGORYVALUE,
								new String(GetConsole().GetPreference("EventFilterCategoryValue")));
						hshFilters.put(Handler.DB_EVENTFILTER_ACKNOWLEDGEDBYOPERATOR,
								new String(GetConsole().GetPreference("EventFilterAcknowledgedByOperator")));
						hshFilters.put(Handler.DB_EVENTFILTER_ACKNOWLEDGEDBYVALUE,
								new String(GetConsole().GetPreference("EventFilterAcknowledgedByValue")));
						hshFilters.put(Handler.DB_EVENTFILTER_MODIFYADMINOPERATOR,
								new String(GetConsole().GetPreference("EventFilterModifyAdminOperator")));
						hshFilters.put(Handler.DB_EVENTFILTER_MODIFYADMINVALUE,
								new String(GetConsole().GetPreference("EventFilterModifyAdminValue")));
						hshFilters.put(Handler.DB_EVENTFILTER_NOTESOPERATOR,
								new String(GetConsole().GetPreference("EventFilterNotesOperator")));
						hshFilters.put(Handler.DB_EVENTFILTER_NOTESVALUE,
								new String(GetConsole().GetPreference("EventFilterNotesValue")));
						hshInput.put(Handler.DB_PARAM_EVENTFILTERS,hshFilters);
					}
				}	
				// The result of the purge call is not checked. The Reload that follows shows
				// whatever remains.
				agent.PerformAction(Handler.DB_ACTNAME_EVENTLOGS_PURGE, hshInput);	
				Reload();
			}
		}
		else if (ae.getActionCommand().equals(EVENT_CREATE_TICKET) == true)
		{
			// Collects the hidden type value (the ENUM_ form) of each selected row. It then
			// selects the integration node under global settings and passes the values to that
			// node's ManageIntegration.
			Vector vecSelectedRows = GetSelectedRows();
			Vector vecDescription = new Vector();

			for (int i = 0; i < vecSelectedRows.size(); i++)
			{
				int iRow = ((Integer)vecSelectedRows.elementAt(i)).intValue();
				vecDescription.add((String)colEventType.GetAt(iRow));
			}
			if (vecDescription.size()>0)
			{
				String[] entries = new String[3];
				
				// The first path component of tree row 0 is used as the root label of the path
				// built here.
				entries[0] = GetConsole().GetJTree().getPathForRow(0).getPathComponent(0).toString();
				entries[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
				entries[2] = WidgetLocale.Lookup("_NODENAME_INTEGRATION_");
				
				TreePath path = new TreePath(entries);
				GetConsole().SelectPath(path);
				((ExternalIntegrationCN)GetConsole().GetSelectedConsoleNode()).ManageIntegration("BMC Remedy Force", vecDescription);
			}
		}
		else
			super.actionPerformed(ae);
	}
	
	private ConsoleNodeServices consoleNodeServices;
	/**
	 * Together with strObjectType this sets the mode: 0 with a non-empty type is license mode.
	 */
	private Integer iObjectId = new Integer(0);
	private String strObjectType;
	/**
	 * Set at construction. In object mode GetData overwrites it with the selected key; in license
	 * mode it keeps its constructor value and is sent as the type name.
	 */
	private String strModelType;
	/**
	 * Set by Reload in license mode from the selected license entry, and null until such a
	 * selection exists.
	 */
	private String strFeatureName;

	/**
	 * True only between the start of the fetch and the end of super.Reload in Reload. A Reload
	 * call in that window returns right after setting the purge button.
	 */
	private boolean fReload = false;
	
	private JComboBox comboModels;
	/**
	 * Untranslated model keys that parallel the combo entries by index. FillLicensesCombo can set
	 * it to null.
	 */
	private Vector vecModels;
	/**
	 * The combo index used by the last GetData, compared with the current index to decide whether
	 * sorting is reset.
	 */
	private int iCurrentIndex;
	/**
	 * Set by GetData when the field list contains the matching attribute, and null before the
	 * first load.
	 */
	private DataColumn colEventLogID;
	private DataColumn colEventDate;
	private DataColumn colStatus;
	private DataColumn colNotifiedDate;
	private DataColumn colEventType;
	private DataColumn colShared;
	
	private AgentXmlProxy agent;
		
	private JPanel HeaderPanel;
	private DateComboBox comboStartDate;
	private DateComboBox comboStopDate;
	/**
	 * Created with the field so it exists even when no status row is built. vecStatus holds the
	 * untranslated status value for each combo index.
	 */
	private JComboBox comboStatus = new JComboBox();
	private Vector vecStatus = new Vector();
	private JLabel StatusLabel;

	private JButton buttonPurge;
	private JButton buttonSearch;
	private JButton buttonResetStartDate;
	private JButton buttonResetStopDate;
	private JLabel labelNoEvent;
	private JLabel labelFilter;		
	
	/**
	 * Stays false until the search button or ViewAlerts sets it, which keeps Reload from fetching.
	 */
	private boolean fShowData = false;
	
	/**
	 * Cleared after the license error check has run once.
	 */
	private boolean fShowLicensePopup = true;

	/**
	 * The pattern Reload uses to turn date strings into comparable integers.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	
	/**
	 * Command strings matched with equals in actionPerformed, so each one must be unique.
	 */
	public static final String EVENT_UPDATE = "event_update";
	public static final String EVENT_RESET_START_DATE = "event_reset_start_date";
	public static final String EVENT_RESET_STOP_DATE = "event_reset_stop_date";
	public static final String EVENT_PURGE = "event_purge";
	public static final String EVENT_COMBOMODELS = "event_combomodels";
	public static final String EVENT_FILTER_EVENTS = "event_filter_events";
	public static final String EVENT_ACKNOWLEDGE_EVENTS = "event_acknowledge_events";
	public static final String EVENT_REMOVE_EVENTS = "event_destroy";
	public static final String EVENT_CREATE_TICKET = "event_createticket";
	
}
