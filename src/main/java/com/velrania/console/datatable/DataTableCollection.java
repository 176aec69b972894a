package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Shows the attributes of one object as rows of translated name, display value and a hidden
 * attribute type.
 */
public class DataTableCollection extends ConsolePaneDataTable
{
	public DataTableCollection( Integer iObjectId, String strObjectType, ConsoleNodeServices cnsProperty, String strTitle, boolean fMustLoadedOnDisplay)
	{
		super(null, cnsProperty, strTitle, fMustLoadedOnDisplay);
		this.iObjectId = iObjectId;
		this.strObjectType = strObjectType;
		// Column order must match the cell order built in Reload: name, value, then the hidden
		// type.
		colAttrNames = AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		colTypes = AddHiddenColumn("");
	}

	@Override
	public String GetOnlineHelpID() { return "fpac_introduction/fpac_concept_tab_general"; }

	// update the lookup table from the db to reflect changes in the actual situation
	public void Reload()
	{
		AgentXmlProxy axpProxy = GetConsole().GetAgentProxy();

		RemoveAllRows();

        // start by getting the list of attributes liable to be retrieved
        Vector vecAttributes = GetAttributes();

		// now get the current values from the DB
		Hashtable htbParams = new Hashtable();
		htbParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
		htbParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
		boolean fStatus = axpProxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETATTR, htbParams);

		// if the connection was successful, add each entity 1 by 1 to the view
		if( fStatus)
		{
			Vector vecDestinations = null;
			vecDestinations = axpProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
			if( vecDestinations != null)
			{
				SetVisible( false);
				// Only the first element of the reply is used; it maps attribute names to raw
				// values and is kept in a field so GetAttrValue can fall back to it.
				values = (Hashtable)vecDestinations.elementAt(0);
				// go through each attribute in turn, and check if it needs to be added to the list
				int iCpt = 0;
                Vector entries = new Vector();
				for( iCpt=0; iCpt<vecAttributes.size(); iCpt++)
				{
					// Stored in the field because DisplayThisAttribute and GetAttrValue read the
					// current attribute from it; it must be set before either is called.
					vecOneAttr = (Vector)vecAttributes.elementAt(iCpt);
					// Index 2 is the display order; zero means the attribute is not shown.
					int iDisplayMode = ((Integer)vecOneAttr.elementAt(2)).intValue();

					if( iDisplayMode!=0 && DisplayThisAttribute())
					{
						String strAttrName = (String)vecOneAttr.elementAt(0);
						String strAttrType = (String)vecOneAttr.elementAt(1);

						// add the row to the list
						String strAttrValue = GetAttrValue(strAttrType,strAttrName,null,null);
						Vector entry = new Vector();
						entry.add( WidgetLocale.Lookup( strAttrName ) );
                        // The unknown marker comes back as a raw locale key and is translated
                        // here.
                        if(strAttrValue.equals("_MISC_UNKNOWN_"))
                            strAttrValue = WidgetLocale.Lookup("_MISC_UNKNOWN_");
                        else
                        if(strAttrName.equals("_DB_ATTR_APPLICATION_FILESIZE_"))
                        {
                             // convert the raw file size into a readable unit
                            strAttrValue = SizeConverter.Convert(strAttrValue).toString();
                        }

						entry.add( strAttrValue );
						entry.add( strAttrType );
						entries.add( entry );
					}
				}
				// All rows are added in one batch while the table is hidden.
				AddListRow( entries);
				SetVisible( true);
			}
		}
		else
			System.out.println("*** FAILED !! ************************");

		// Runs even when the request failed, which leaves the table empty.
		super.Reload();
	}

    /**
     * Per-attribute filter for subclasses; it takes no arguments, so overrides read vecOneAttr.
     */
    protected boolean DisplayThisAttribute()
    {
        return true;
    }

	/**
	 * Each entry has a fixed layout: 0 name, 1 type, 2 display order, 3 enum group, 4 translation
	 * flag. Reload and GetAttrValue index into it. If the object type has no attributes, the
	 * result is empty.
	 */
	protected Vector GetAttributes()
	{
        Vector attributes = new Vector();
        Vector objectTypeAttributes = GetConsole().GetObjectTypeAttributes( strObjectType );
		if( objectTypeAttributes == null)
		{
			super.Reload();
			return( attributes);
		}

		// go though each attribute in turn and and to the vector
		for( int iCpt=0; iCpt<objectTypeAttributes.size(); iCpt++)
		{
			ObjectTypeAttr oatAttr = (ObjectTypeAttr)objectTypeAttributes.elementAt(iCpt);
			Vector vecOneAttr = new Vector();
			vecOneAttr.add( oatAttr.strName );
			vecOneAttr.add( oatAttr.strAttrType );
			vecOneAttr.add( oatAttr.iDisplayOrder);
			vecOneAttr.add( oatAttr.strEnumGroup);
			vecOneAttr.add( oatAttr.fNeedTranslation);
			attributes.add( vecOneAttr);
		}

		return( attributes);
	}

    // format an attribute value for display according to its type
	public String GetAttrValue(String strType,String strAttr,Vector vecHints,Hashtable htbValues)
	{
		String strValue = null;
		if( vecHints == null)
			vecHints = vecOneAttr;

        if( htbValues == null)
            htbValues = values;

		// Unboxed below, so index 4 must hold a non-null Boolean.
		Boolean fNeedTranslation = (Boolean)vecHints.elementAt(4);

		if( strType.equals( Handler.ATTRTYPE_STRING ) ||
			strType.equals( Handler.ATTRTYPE_TEXT )
		  )
		{
			strValue = (String)htbValues.get(strAttr);
			if (fNeedTranslation)
				strValue = WidgetLocale.Lookup( strValue );
		}
		else
		{
			if( strType.equals( Handler.ATTRTYPE_ENUM ) )
				strValue = AgentEnumList.GetAgentEnum((String)vecHints.elementAt(3)).GetTranslatedValue((String)htbValues.get(strAttr));
			else
			if( strType.equals( Handler.ATTRTYPE_DATE ) )
				strValue = DateTools.FormatAs( htbValues.get(strAttr).toString(), GetConsole() );
			else
			if( strType.equals( Handler.ATTRTYPE_INTEGER ) )
				strValue = ((Integer)htbValues.get(strAttr)).toString();
			else
			if( strType.equals( Handler.ATTRTYPE_DOUBLE ) )
				strValue = ((Double)htbValues.get(strAttr)).toString();
			else
			if( strType.equals( Handler.ATTRTYPE_BOOL ) )
			{
				boolean fYes = ((Boolean)htbValues.get(strAttr)).booleanValue();
				strValue = WidgetLocale.Lookup( (fYes ? "_MISC_YES_" : "_MISC_NO_") );
			}
			else
				System.out.println("**** What the heck is this ???"+strType);
		}
		return( strValue);
	}

	// action interface - change access to some actions
    public boolean CanEditSelection() { return true; }
    public boolean CanSearch() { return false; }
    // no actions applicable to the collection
    public Vector GetActionLayer( int iLayerId) { return null; }
	/**
	 * Returning an empty string blanks status cells 3, 4, 6, 7 and 8.
	 */
	public Object GetStatusbarCellContent( int iCol)
	{
		switch( iCol)
		{
			case 3:
			case 4:
			case 6:
			case 7:
			case 8:
				return( "" );
			default:
				break;
		}

		return null;	// pass the ball to others
	}

	protected DataColumn colAttrNames;
	protected DataColumn colTypes;
	private String strObjectType;
	private Integer iObjectId;
	// temporary structure to hold the retrieved information
	protected Vector vecOneAttr = null;
	protected Hashtable values  = null;
}
