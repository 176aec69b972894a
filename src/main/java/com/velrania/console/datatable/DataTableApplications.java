/*
 * Shows either the software list or the application list in one paged table, chosen by the
 * software flag given to the constructor. The constructor creates a different set of visible
 * columns for each mode, and GetData calls a different agent action for each, building rows in the
 * same column order. Filter fields set through SetOperator, SetCondition and SetField are sent
 * with each request. For licensed applications taken from the catalog, GetData replaces them with
 * a fixed application type filter unless the table is in search mode. Reload clears the rows and
 * refills the current page.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class is use to display the list of application or software in 'software and application node'.
 * 
 * It inherits from ConsolePaneDataTable and does both application and software data display.
 * 
 */
public class DataTableApplications extends ConsolePaneDataTable
{
	public DataColumn colName; //can be software name or application name
	public DataColumn colVersion; //can be software version or application version
	public DataColumn colType;
	private DataColumn colInstalledCount;
	private DataColumn colFileName;
    private DataColumn colFileChecksum;
    private DataColumn colFileSize;
	public DataColumn colIcon;
	public DataColumn colApplicationId; //can be software id or application id
	public DataColumn colHasFileFlag;
	/**
	 * Chooses the column set in the constructor, the agent action in GetData and the row layout
	 * built from each result.
	 */
	private boolean fSoftware = false; //to indicate if it is a software node or an application node
	private boolean fManagedApplication = false;
	private Integer iParentId;
    /**
     * Sent to the agent only in software mode.
     */
    private boolean fKeepAppliWith0File = false;
    /**
     * Selects the licensed applications type parameter instead of application lists, and together
     * with fFromCatalog enables the fixed type filter.
     */
    private boolean fIsLicensedApplication = false;
    /**
     * Changes the internal names chosen by SetField and turns on the catalog flag in the request
     * when fIsLicensedApplication is also set.
     */
    private boolean fFromCatalog = false;	
    /**
     * In search mode the user's filter is kept even for licensed catalog applications.
     */
    private boolean fSearch = false;	
	private String strOperator = "";
	private String strCondition = "";
	private String strField = ""; 
	
	public static final String EVENT_RELOAD = "event_reload";

	public DataTableApplications( ConsoleNodeServices p_consoleservices, boolean p_fSoftware, String p_strTitle, boolean p_fManagedApplication,
                              Integer p_iParentId, boolean p_fWithHeader, boolean p_fKeepAppliWith0File, boolean p_fIsLicensedApplication, boolean p_fFromCatalog, boolean p_fSearch )
	{
		super( null, p_consoleservices, p_strTitle, p_fWithHeader );

		fSoftware = p_fSoftware;
		fManagedApplication = p_fManagedApplication;
		iParentId = p_iParentId;
        fKeepAppliWith0File = p_fKeepAppliWith0File;
        fIsLicensedApplication = p_fIsLicensedApplication;
        fFromCatalog = p_fFromCatalog;
        fSearch = p_fSearch;
		
		// create columns
		if (!fSoftware)
		{
			colName = AddColumn( WidgetLocale.Lookup( "_DB_ATTR_NAME_" ), "ApplicationName" ); //$NON-NLS-1$
			colVersion = AddColumn( WidgetLocale.Lookup( "_DB_ATTR_APPLICATION_VERSION_" ), "ApplicationVersion" ); //$NON-NLS-1$
			colType = AddColumn( WidgetLocale.Lookup( "_LABEL_TYPE_" ), "ApplicationType" ); //$NON-NLS-1$
			colInstalledCount = AddColumn( WidgetLocale.Lookup( "_DB_ATTR_APPLICATION_INSTALLEDCOUNT_" ), "InstalledCount" ); //$NON-NLS-1$
			colFileName = AddColumn( WidgetLocale.Lookup( "_DB_ATTR_APPLICATION_FILENAME_" ), "OriginalFileName" ); //$NON-NLS-1$
			colFileChecksum = AddColumn( WidgetLocale.Lookup( "_DB_ATTR_APPLICATION_FILECHKSUM_" ), "OriginalFileChecksum" ); //$NON-NLS-1$
			colFileSize = AddColumn( WidgetLocale.Lookup( "_DB_ATTR_APPLICATION_FILESIZE_" ), "OriginalFileSize" ); //$NON-NLS-1$
		}
		else
		{
			colName = AddColumn( WidgetLocale.Lookup( "_DB_ATTR_NAME_" ), "Name" ); //$NON-NLS-1$
			colVersion = AddColumn( WidgetLocale.Lookup( "_DB_ATTR_APPLICATION_VERSION_" ), "Version" ); //$NON-NLS-1$
			colType = AddColumn( WidgetLocale.Lookup( "_LABEL_TYPE_" ), "Type" ); //$NON-NLS-1$
			// Holds the has-file flag of each software row; in software mode this column sits
			// right after Type, the same position GetData uses.
			colHasFileFlag = AddHiddenColumn("");
		}
		
		// Added last in both modes so that the icon and the id are always the final two values of
		// each row.
		colIcon = AddHiddenColumn( "" ); //$NON-NLS-1$
		colApplicationId = AddHiddenColumn( "" ); //$NON-NLS-1$

		SetupPaging();
	}

	// virtuals
	public ImageIcon GetRowIcon( int p_iRow )
	{
		return IconTable.LoadImageIcon( (String) colIcon.GetAt( p_iRow ) );
	}

	public String GetRowObjectType( int p_iRow )
	{
		// The same object type is reported for every row, in both software and application mode.
		return Handler.OBJECTTYPE_MANAGEDAPPLICATION;
	}

	public Integer GetRowObjectId( int p_iRow )
	{
		return ( (Integer) colApplicationId.GetAt( p_iRow ) );
	}

	public String GetRowObjectName( int p_iRow )
	{
		return ( (String) colName.GetAt( p_iRow ) );
	}

	public boolean CanPaste()
	{
		return false;
	}

	public boolean CanEditSelection()
	{
		// Editing needs exactly one selected row and the managed application flag;
		// CanDestroySelection accepts any non-empty selection.
		if (GetSelectedRows().size() == 1 && (fManagedApplication))
		{
			return true;
		}
		return false;
	}

	public boolean CanDestroySelection()
	{
		if (GetSelectedRows().size() > 0)
		{
			return true;
		}
		return false;
	}

	public String GetOperator()
	{
		return strOperator;
	}

	public void SetOperator( String p_strValue )
	{
		strOperator = p_strValue;
	}

	public String GetCondition()
	{
		return strCondition;
	}

	public void SetCondition( String p_strValue )
	{
		strCondition = p_strValue;
	}

	public String GetField()
	{
		return strField;
	}

	public void SetField( String p_strValue )
	{
		// Maps a localized column label to an internal field name; for example, the localized name
		// label gives "ApplicationName" when fFromCatalog is true and "Name" otherwise.
		if ( WidgetLocale.Lookup( "_DB_ATTR_NAME_" ).equals( p_strValue ) ) //$NON-NLS-1$
		{
            if (fFromCatalog)
                strField = "ApplicationName"; //$NON-NLS-1$
            else
                strField = "Name"; //$NON-NLS-1$
		}
		else if ( WidgetLocale.Lookup( "_DB_ATTR_APPLICATION_VERSION_" ).equals( p_strValue ) ) //$NON-NLS-1$
		{
            if (fFromCatalog)
                strField = "ApplicationVersion"; //$NON-NLS-1$
            else
                strField = "Version"; //$NON-NLS-1$
		}
		else if ( WidgetLocale.Lookup( "Manufacturer" ).equals( p_strValue ) ) //$NON-NLS-1$
		{
			strField = "Manufacturer"; //$NON-NLS-1$
		}
		else
		{
			// Any label that matches none of the checks above, including null, sets the field to
			// "Type".
			strField = "Type"; //$NON-NLS-1$
		}
	}

	public Vector GetData(Integer p_iOffset, Integer p_iCount, boolean p_fSorted)
	{
		String strActName;
        Vector vecData = null;
        Vector vecValues = new Vector();

		AgentXmlProxy AP = GetConsole().GetAgentProxy();

		Hashtable table = new Hashtable();
		table.put( "Offset", p_iOffset );
		table.put( "Count", p_iCount );
        // For licensed catalog applications outside search mode, the operator, field and condition
        // fields are overwritten with an equality filter on application type, and they keep these
        // values after the call.
        if (fIsLicensedApplication && fFromCatalog) {
            if( !fSearch )
            {
                strOperator = Handler.DB_QUERYOPERATOR_EQUAL;
                strField = Handler.DB_PARAM_APPLICATIONTYPE;  
                strCondition = new String( "_DB_SWLIST_" ). toLowerCase(); //$NON-NLS-1$
            }
            table.put ("AppliFromCatalog", true);
        }
        
        
        table.put(Handler.DB_PARAM_QUERYOPERATOR,strOperator);
        table.put(Handler.DB_PARAM_QUERYCRITERIONVALUE,strCondition);
        table.put(Handler.DB_PARAM_QUERYFIELDVALUE,strField);
		table.put( "SortAttr", GetSortingInternalName() );
		table.put( "SortOrder", GetSortingOrder() );

		if (fSoftware)
		{
			strActName = "V64DbApplicationGetSoftwareList";

			// The keep-with-zero-files and Windows-only parameters are added only in software
			// mode, and Windows-only is added only when the table is neither licensed nor from the
			// catalog.
			table.put( Handler.DB_PARAM_KEEPAPPLIWITH0FILE, fKeepAppliWith0File );
            
            if (!fIsLicensedApplication && !fFromCatalog)
                table.put( Handler.DB_PARAM_WINDOWSONLY, true );
		}
		else
		{
			// Only application mode sends the parent id.
			table.put( Handler.DB_PARAM_PARENTID, iParentId );
			strActName = "V64DbApplicationGetListOfApplications";
		}

        if (fIsLicensedApplication)
            table.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
        else
            table.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_APPLICATIONLISTS);
                	
		// If the action fails or no values come back, an empty vector is returned and the total
		// count keeps its previous value.
		if (AP.PerformAction(strActName, table))
		{
			Vector vecTotalCount = AP.GetFieldAsVector("Total");
            if(vecTotalCount != null)
                SetTotalLineCount((Integer) vecTotalCount.elementAt(0));
			vecData =  AP.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecData != null)
            {
					for (int iIndex = 0; iIndex < vecData.size(); iIndex++)
				{
					Vector vecRow = new Vector();
					Hashtable hashRows = (Hashtable) vecData.elementAt(iIndex);
					vecRow.add(hashRows.get("_DB_ATTR_NAME_")); //$NON-NLS-1$
					vecRow.add(hashRows.get("_DB_ATTR_APPLICATION_VERSION_")); //$NON-NLS-1$
					// The type is stored already localized, so the Type column shows translated
					// text instead of the raw value.
					vecRow.add(WidgetLocale.Lookup((String) hashRows.get("_DB_ATTR_APPLICATION_TYPE_"))); //$NON-NLS-1$
					if (!fSoftware)
                    {
						vecRow.add(hashRows.get("_DB_ATTR_APPLICATION_INSTALLEDCOUNT_")); //$NON-NLS-1$
						vecRow.add(hashRows.get("_DB_ATTR_APPLICATION_FILENAME_")); //$NON-NLS-1$
                        vecRow.add(hashRows.get("_DB_ATTR_APPLICATION_FILECHKSUM_")); //$NON-NLS-1$
                        // Application rows must carry the file size as an Integer, because it is
                        // cast and unboxed before SizeConverter formats it.
                        vecRow.add(SizeConverter.Convert(((Integer)hashRows.get("_DB_ATTR_APPLICATION_FILESIZE_")).intValue())); //$NON-NLS-1$
                    }
					else
						vecRow.add(hashRows.get("_DB_ATTR_SOFTHASFILE_")); //$NON-NLS-1$

					// Icon and object id come last, matching the hidden columns that the
					// constructor adds at the end.
					vecRow.add(hashRows.get(Handler.DB_PARAM_OBJECTSMALLICON));
					vecRow.add(hashRows.get(Handler.DB_PARAM_OBJECTID));
					vecValues.add(vecRow);
				}
					  }
		}
		table = null;
		return vecValues;
	}

	public void Reload()
	{
		RemoveAllRows();
		// Fetches one page starting at the current base row index, then lets the parent class
		// finish the reload.
		AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
		super.Reload();
	}

	/**
	 * @see com.velrania.console.datatable.ConsolePaneDataTable#GetActionLayer(int)
	 */
	public Vector GetActionLayer( int iLayer )
	{
		return null;
	}

}
