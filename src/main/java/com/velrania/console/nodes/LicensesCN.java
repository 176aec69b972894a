/*
 * Shows the licenses reported by the agent in a sortable table beside a license event-log pane,
 * and handles the import and evaluate actions offered on that table. FinishInitialisation must run
 * before any action arrives, since it builds tableLicenses and the columns that Reload and
 * GetRowIcon read. Reload asks the agent proxy for all licenses and turns each entry into a row.
 * actionPerformed sends a chosen license file to the agent, re-reads validity from the database
 * and restarts the console when the import succeeds.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableEventLogs;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public class LicensesCN extends ConsoleNode implements ActionListener
{
	private DataTableSorting tableLicenses;
	
	private DataColumn colObjectName;
	private DataColumn colCount;
	private DataColumn colCountAvailable;
	private DataColumn colExpiry;
	private DataColumn colStatus;
	private DataColumn colIcon;
 /**
  * Holds whether the licenses are valid; set from the constructor flag and replaced by the
  * database check after a successful import.
  */
 private boolean fValidity;

	
	/**
	 * Action commands carried by the two table action items and matched in actionPerformed.
	 */
	public static final String EVENT_IMPORT_LICENSE = "event_import_license";
	public static final String EVENT_EVALUATE       = "event_evaluate_license";

	
	public LicensesCN(ConsoleNodeServices services)
	{
		// Delegates with fShortLicense set to true, so fValidity starts true.
		this(services,true);
	}
	
	public LicensesCN(ConsoleNodeServices services, boolean fShortLicense)
	{
		super(WidgetLocale.Lookup("_NODENAME_LICENSES_"),services,false);
		fValidity = fShortLicense;
	}
	
	public void FinishInitialisation()
	{
		// The anonymous table subclass supplies the actions, row icons and loading logic for the
		// license list.
		tableLicenses = new DataTableSorting(null,GetConsole(),"PersistencyLicenses",true)
		{
			// Only the miscellaneous table zone gets the import and evaluate items; any other row
			// index yields an empty layer.
			public Vector GetActionLayer(int iRow)
			{
				Vector layer = new Vector();

				
				if (iRow == DynamicActions.ZONE_TABLE_MISC)
				{
					layer.add(new ActionItem("_ACTION_IMPORT_LICENSE_","_TOOLTIP_IMPORT_LICENSE_","settings/license_import.gif",EVENT_IMPORT_LICENSE,LicensesCN.this,1)
					{
						// Enabling ignores the selection entirely and depends only on whether the
						// console holds the license-manage capability.
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
						{
							this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEMANAGE));
						}
					});
					// Same capability rule as the import item, but this item fires EVENT_EVALUATE.
					layer.add(new ActionItem("_ACTION_EVALUATE_LICENSE_","_TOOLTIP_EVALUATE_LICENSE_","menus/evaluate.png",EVENT_EVALUATE,LicensesCN.this,1)
						{ 					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected) 					{ 						this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEMANAGE)); 					} 				});
				}
				return layer;
			}
			
			public String GetOnlineHelpID()
			{
				return "fpac_introduction/fpac_concept_licenses_tab_licenses"; 
			}
			
			public ImageIcon GetRowIcon(int iRow)
			{
				return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
			}
			
			// Licenses can be neither destroyed nor edited from this table.
			public boolean CanDestroySelection()
			{
				return false;
			}
			
			public boolean CanEditSelection()
			{
				return false;
			}
			
			public void Reload()
			{
		 				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				Vector values = new Vector();
				// Rows are cleared before the request, so a failed request leaves the table empty.
				RemoveAllRows();
				Hashtable args = new Hashtable();
				// Polls information from DB, and converts it to table rows
				if (proxy.PerformAction(Handler.DB_ACTNAME_GETLICENSES,args))
				{
					values = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					Vector newrows = new Vector();
					if (values != null)
					{
						// The first element is one hashtable keyed by license name, each value
						// being a hashtable of that license's attributes.
						Hashtable allvalues = (Hashtable) values.elementAt(0);
						Enumeration e = allvalues.keys();
						while (e.hasMoreElements())
						{
							String key = (String)e.nextElement();
							Hashtable licendata = (Hashtable) allvalues.get(key);
							String icon = (String)licendata.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON);
							Integer numLicenses = (Integer)licendata.get(Handler.DB_ATTRNAME_LICENSE_COUNT);
							String expires = (String)licendata.get(Handler.DB_ATTRNAME_LICENSE_EXPIRY);
							String status = (String)licendata.get(Handler.DB_ATTRNAME_LICENSE_STATUS);
							Integer availLic = (Integer)licendata.get(Handler.DB_PARAM_LICENCES_COUNT);
							String statusText;
							// Valid and expiring statuses show as plain localized text; every
							// other status is wrapped in HTML so the cell renders red.
							if (status.equals(Handler.DB_LICENSESTATUS_VALID) || status.equals(Handler.DB_LICENSESTATUS_EXPIRING))
							{
								statusText = WidgetLocale.Lookup(status);
							}
							else
							{
								statusText = "<html><font color=red>"+WidgetLocale.Lookup(status)+"</html>";
							}

							// Values must follow the column order added in FinishInitialisation:
							// name, count, available, expiry, status, then the hidden icon path
							// that GetRowIcon reads.
							Vector newrow = new Vector();
							newrow.add(WidgetLocale.Lookup(key));
							newrow.add(numLicenses);
							// A missing available count becomes an empty cell rather than null.
							newrow.add(availLic == null  ? "" : availLic.toString());
							newrow.add(DateTools.FormatAs(expires,GetConsole()));
							newrow.add(statusText);
							newrow.add(icon);
							newrows.add(newrow);
						}
					}
					AddListRow(newrows);
				}
				else
				{
					System.out.println("*** FAILED !! ************************");
				}
 								// The base reload runs whether or not the agent request succeeded.
 								super.Reload();
				values = null;
			}
			
			
		};
		colObjectName = tableLicenses.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colCount = tableLicenses.AddColumn(WidgetLocale.Lookup("_COLNAME_COUNT_"));
		colCountAvailable = tableLicenses.AddColumn(WidgetLocale.Lookup("_COLNAME_COUNT_AVAILABLE_"));
		colExpiry = tableLicenses.AddColumn(WidgetLocale.Lookup("_COLNAME_EXPIRY_"));
		colStatus = tableLicenses.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		colIcon = tableLicenses.AddHiddenColumn(""); // This column contains the relative path to the icon the console should use. 
		AddPane(tableLicenses,"_TABNAME_LICENSES_",0);

		// The second pane lists license event logs; editing is refused here and row selection is
		// switched off below.
		DataTableEventLogs logs = new DataTableEventLogs(GetConsole(),new Integer(0),Handler.DB_EVENTLOG_MODELNAME_LICENSE,Handler.DB_EVENTLOG_MODELNAME_LICENSE,"Persistency.EventLogsCN.tableEventLogs",true,"")
		{
			public boolean CanEditSelection()
			{
				return(false);
			}
		};
		logs.GetSpreadsheetWidget().setRowSelectionAllowed(false);
		AddPane(logs,"_TABNAME_DAEVENTS_");
	}
	
	public String GetOnlineHelpID()
	{
		return "fpac_introduction/fpac_concept_licenses"; 
	}
	

	public void actionPerformed(ActionEvent event)
	{
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		if (event.getActionCommand().equals(EVENT_IMPORT_LICENSE))
		{
			final JFileChooser chooser = new JFileChooser();
			// Cancelling or closing the chooser returns without contacting the agent.
			int result = chooser.showOpenDialog(GetConsole().GetModalOwnerFrame());
			if (result != JFileChooser.APPROVE_OPTION)
			{
				return;
			}
			String contents = new String() ;
			File selected = chooser.getSelectedFile();
			if (selected != null)
			{
				try
				{
					BufferedReader reader = new BufferedReader(new FileReader(selected.getAbsolutePath()));
					String line;
					// Lines are concatenated with no separator, so the file's line breaks are not
					// part of the sent contents.
					while ((line = reader.readLine()) != null)
					{
						contents = contents + line;
					}
					reader.close();
				}
				catch (IOException ie)
				{
					// A read failure shows the import-failed dialog and stops before anything is
					// sent.
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_IMPORTLICENSE_FAILED_"), JOptionPane.ERROR_MESSAGE);
					System.out.println("*** Could not read "+selected.getAbsolutePath());
					return;
				}
			}
			
			Hashtable args = new Hashtable();
   args.put(Handler.DB_PARAM_LICENSE_FILE, contents);
			// If the request itself fails, no message is shown.
			if (proxy.PerformAction(Handler.DB_ACTNAME_LICENSE_IMPORT,args))
			{
				int iResult = proxy.GetLatestResult();
				if (iResult == 0)
				{
       // On success validity is re-read from the database; the table reload and the reboot warning
       // happen only when it is valid, but the console restarts in both cases.
       fValidity = CheckLicensesRights.GetLicensesValidityFromDb();
       if (fValidity){
       tableLicenses.Reload();
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_IMPORTLICENSE_REBOOTMASTER_"), JOptionPane.WARNING_MESSAGE);
						 }
      
      GetConsole().FullRestart();
       			}
				else
				{
       if (iResult == 16075)
       {
        // Result 16075 gets its own message, with the {1} placeholder replaced by a fixed version
        // string.
        String msgFilterInsightLicense = WidgetLocale.Lookup("_ERRORCODE_16075_").replaceAll( new String ("\\{1\\}"), "11.5.0" ) ;
        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), msgFilterInsightLicense, JOptionPane.ERROR_MESSAGE);
       }
       else if (iResult == 12)
       {
        // Result 12 shows the localized text looked up by its code, that is _ERRORCODE_12_.
        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"), JOptionPane.ERROR_MESSAGE);
       } 
       else if (iResult != 0)
       {
        // Any other nonzero result shows the generic failure dialog and prints the code.
        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_IMPORTLICENSE_FAILED_"), JOptionPane.ERROR_MESSAGE);
        System.out.println("*** Failed to Import "+proxy.GetLatestResult());
       }
				}
			}
		}
		else if (event.getActionCommand().equals(EVENT_EVALUATE))
		{
			Hashtable args = new Hashtable();
			
   // The evaluate result is not checked and the table is not reloaded.
   proxy.PerformAction(Handler.DB_ACTNAME_EVALUATELICENSES,args);
		}
		else
		{
			// Commands not handled here go to ConsoleNode's handler.
			super.actionPerformed(event);
		}
		proxy = null;
	}
	public String GetNodeIconId() { return("settings/license.gif"); }
	public String GetHeaderIconId() { return("settings/license_l.gif"); }
}
