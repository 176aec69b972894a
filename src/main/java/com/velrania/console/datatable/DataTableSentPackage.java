/*
 * Lists the devices for one package with each device's localized status, fetched through the
 * console's agent proxy, and supplies per-cell icons. Reload asks the proxy for the package's
 * device rows and maps each one to a device name, a localized status and a hidden icon path.
 * GetRowIcon later reads these columns back to choose an icon for the name and status cells.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class DataTableSentPackage
	extends ConsolePaneDataTable
{
	
	/**
	 * Package whose device list Reload requests; set once by the constructor.
	 */
	private Integer iPackageID;
	
	protected DataColumn colDeviceName;
	protected DataColumn colStatus;
	protected DataColumn colIcon;
	
	
	public DataTableSentPackage( Integer iPackageID,
	                             ConsoleNodeServices oSrv,
							                    String sTitle,
							                   boolean bVisible	)
	{
		super( null, oSrv, sTitle, bVisible );

		this.iPackageID = iPackageID;
		
		colDeviceName = this.AddColumn( WidgetLocale.Lookup( "_COLNAME_DEVICENAME_" ) );
		colStatus = this.AddColumn( WidgetLocale.Lookup( "_COLNAME_STATUS_" ) );
		// Hidden third column keeps each row's small icon path for GetRowIcon(int).
		colIcon = this.AddHiddenColumn( "" );		
	}


	public String GetOnlineHelpID()
	{
		return( "swd/swd_con_packager" );	
	}
	
	
	public void Reload()
	{
		AgentXmlProxy oProxy = this.GetConsole().GetAgentProxy();
		// Rows are cleared first, so a reload replaces the list, and a failed action leaves it
		// empty.
		this.RemoveAllRows();
		Hashtable oTableRow = new Hashtable();

		oTableRow = new Hashtable();
		
		Hashtable oResultTable;
		oTableRow.put( Handler.DB_PARAM_PACKAGEID, iPackageID );
		if( oProxy.PerformAction( "V64dbGetDeviceListPackage", oTableRow ) )
		{
			Vector oPackage = oProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
			if( oPackage != null )
			{
				this.SetVisible( false );
				Hashtable oRow = null;
				Vector oRowValues = null;
				Vector oTableRows = new Vector();
				
				for( int i = 0; i < oPackage.size(); ++i )
				{
					// Values are added in column order: device name, status, icon path.
					oRowValues = new Vector();
					oRow = (Hashtable) oPackage.elementAt( i );

					oRowValues.add( oRow.get( Handler.DB_PARAM_DEVICENAME ) );
					String status = (String) oRow.get( Handler.DB_PARAM_STATUS );
					
					// Status is stored already localized, which is why GetRowIcon compares it
					// against localized keys.
					oRowValues.add( WidgetLocale.Lookup( status ) );
					oRowValues.add( oRow.get( Handler.DB_PARAM_OBJECTSMALLICON ) );
					
					oTableRows.add( oRowValues );
				}
				this.AddListRow( oTableRows );				
				this.SetVisible( true );
			}
		}
		else
		{
			System.out.println( "*** FAILED !! ************************" );
		}
		  		
		// Runs on both the success and failure paths.
		super.Reload();
		oResultTable = null;
	}


	public ImageIcon GetRowIcon( int iRow )
	{
		return( IconTable.LoadImageIcon( (String)colIcon.GetAt( iRow ) ) );
	}
	
	
	public ImageIcon GetRowIcon( int iRow, int iCol )
	{
		// Any column other than 0 or 1 gets this empty icon.
		ImageIcon oIcon = new ImageIcon();
		if( iCol == 0 )
		{
			oIcon = this.GetRowIcon( iRow );
		}
		else if( iCol == 1 )
		{
			String status = (String)colStatus.GetAt( iRow );
			
			// A row whose text matches the localized OK key gets successful.gif, one matching the
			// error key gets critical.gif, and any other text gets unknown.gif.
			if( status.equals( WidgetLocale.Lookup( "_PACKAGESENT_STATUS_OK_" ) ) )
			{
				oIcon = IconTable.LoadImageIcon( "patchmanagement/successful.gif" );
			}
			else if( status.equals( WidgetLocale.Lookup( "_PACKAGESENT_STATUS_ERROR_" ) ) )
			{
				oIcon = IconTable.LoadImageIcon( "patchmanagement/critical.gif" );
			}
			else
			{
				oIcon = IconTable.LoadImageIcon( "patchmanagement/unknown.gif" );
			}	
		}
		return( oIcon );
	}
	
	
	public boolean CanEditSelection()
	{
		return( true );
	}

	
	public boolean CanSearch()
	{
		return( false );
	}

	
	public Vector GetActionLayer( int iRow )
	{
		Vector oActionLayer = null;
		
		return( oActionLayer );
	}


	public Object GetStatusbarCellContent( int iCellIndex )
	{
		// Cells 3, 4, 6, 7 and 8 get an empty string, and every other index gets null.
		switch( iCellIndex )
		{
			case 3: return( "" );
			case 4: return( "" );
			case 6: return( "" );
			case 7: return( "" );
			case 8: return( "" );
		}
		return( null );
	}
}
