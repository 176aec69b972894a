/*
 * Shows the values of one parameter of a scan configuration: its phases, or, when the parameter is
 * "Protocol", its protocols with an extra column that counts their accounts. Reload fetches the
 * parameter values for the configuration id and builds one row per record. Each row holds a name,
 * an activation icon, a description, the optional account summary, and two hidden cells with the
 * raw value and its assignment id. Rows can be edited through a popup that covers the whole
 * parameter, but they can never be destroyed.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ScanConfigParamsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class DataTableConfigParams extends ConsolePaneDataTable
{
	public DataTableConfigParams( Integer iConfigId, String strParam, ConsoleNodeServices cnsProperty, String strTitle, boolean fMustLoadedOnDisplay)
	{
		super( null, cnsProperty, strTitle, fMustLoadedOnDisplay );
		this.iConfigId = iConfigId;
		this.strParam = strParam;
        // The match is exact and case-sensitive; only "Protocol" turns on the account column and
        // the untranslated names.
        if( this.strParam.equals("Protocol") )
            fProtocol = true;
		colEnumName = AddColumn( WidgetLocale.Lookup("_COLNAME_NAME_"));
		colValue = AddColumn( WidgetLocale.Lookup("_COLNAME_ACTIVATED_"));
		colDescription = AddColumn(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_"));
        if( fProtocol)
        	colAccount = AddColumn( WidgetLocale.Lookup("_COLNAME_ACCOUNTS_"));

		// colEnumName is rebound here to the first hidden column, which receives the raw value in
		// Reload, so GetRowObjectName returns the untranslated name, not the displayed one.
		colEnumName = AddHiddenColumn("");
		colAssignId = AddHiddenColumn("");
	}

	// no actions applicable on the simple node
	public Vector GetActionLayer( int iLayerId) { return null; }

	public String GetOnlineHelpID()  {

		if( strParam.equals("Protocol") ) return "vm/vm_task_scanconfig_actprotocols";
		else return "vm/vm_task_scanconfig_phases";
	}

	public boolean CanDestroySelection() { return false; }

	// dump the content of the xml formatted data into this lookup table
	public void Reload()
	{
		AgentXmlProxy axpProxy = GetConsole().GetAgentProxy();
	    // clear the list prior to proceeding
		RemoveAllRows();

        Hashtable llProperties = null;
		Hashtable htbParams = new Hashtable();
		htbParams.put(Handler.DB_PARAM_ATTRNAME, strParam);
		htbParams.put(Handler.DB_PARAM_OBJECTID, iConfigId);
		// The values are selected by parameter name and configuration id; if the request fails no
		// rows are added, but the base reload still runs.
		boolean fStatus = axpProxy.PerformAction(Handler.DB_ACTNAME_GETCONFIGPARAMVALUES, htbParams);
		// if the connection was successful, add each entity 1 by 1 to the view
		if( fStatus)
		{
			Vector vecDestinations = null;
			vecDestinations = axpProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			Vector entries = new Vector();
			if( vecDestinations!=null)
			{
				for( int i=0; i<vecDestinations.size(); i++)
				{
					llProperties = (Hashtable)vecDestinations.elementAt(i);

					String strPhase = (String)llProperties.get(Handler.DB_PARAM_ENUMVALUE);
					Integer AssignId = (Integer)llProperties.get(Handler.DB_PARAM_ASSIGNID);
					Integer iActivate = (Integer)llProperties.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE);
					String strDescript = (String)llProperties.get(Handler.DB_PARAM_DESCRIPTION);

					Vector entry = new Vector();
					// Protocol names are shown as stored, while phase names are treated as locale
					// keys and looked up.
					if( fProtocol)
                        entry.addElement( strPhase);
                    else
                	    entry.addElement( WidgetLocale.Lookup(strPhase));

					// init is a special case
                    if( strPhase.equals("init"))
                        entry.addElement( IconTable.LoadImageIcon("admin/security/always.gif"));
                    else
                    {
					    // Only an activation value of exactly 1 counts as active; every other
					    // value shows the "no" icon.
					    if( iActivate.intValue() == 1)
						    entry.addElement( IconTable.LoadImageIcon("yes.png"));
					    else
						    entry.addElement( IconTable.LoadImageIcon("no.png"));
                    }
					entry.addElement(WidgetLocale.Lookup(strDescript));

                    if( fProtocol)
                    {
                        Integer iAuth = (Integer)llProperties.get(Handler.DB_PARAM_ASSIGNMENTISAUTH);
                        String strAuth = (String)llProperties.get(Handler.DB_PARAM_ADMINLOGIN);
                        // show the number of credentials with a Lookup'd 'credential(s)' string,
                        // for SNMP the number of communities with a Lookup'd SNMP community(ies) string
                        StringBuffer strBuffer = new StringBuffer();
                        // When no authentication is required the cell shows a single notice;
                        // otherwise it counts the entries in the stored list, and an empty list
                        // leaves the cell blank.
                        if( iAuth.intValue()==0)
                            strBuffer.append(WidgetLocale.Lookup("_MISC_AUTHENTIFICATIION_NOT_REQUIRED_"));
                        else
                        if( "SNMP".equals(strPhase))
                        {
                            if( !"".equals(strAuth))
                            {
                                // Splitting with limit -1 keeps the empty piece after a trailing
                                // semicolon, and the count is the number of pieces minus one, so
                                // each entry is expected to end with ";". For example, "a;b;"
                                // gives three pieces, a count of 2 and the plural label, while
                                // "a;" gives two pieces, a count of 1 and the singular label.
                                String strCommu[] = strAuth.split(";", -1);
                                strBuffer.append(strCommu.length-1).append(" ");
                                if( strCommu.length>2)
                                    strBuffer.append(WidgetLocale.Lookup("_MISC_SNMPCOMMUNITIES_"));
                                else
                                    strBuffer.append(WidgetLocale.Lookup("_MISC_SNMPCOMMUNITY_"));
                            }
                        }
                        else
                        {
                            if( !"".equals(strAuth))
                            {
                                String strLogin[] = strAuth.split(";", -1);
                                strBuffer.append(strLogin.length-1).append(" ");
                                if( strLogin.length>2)
                                    strBuffer.append(WidgetLocale.Lookup("_MISC_CREDENTIALS_"));
                                else
                                    strBuffer.append(WidgetLocale.Lookup("_MISC_CREDENTIAL_"));
                            }
                        }
                        entry.addElement(strBuffer.toString());
                    }

					// The two hidden cells come last, in the same order as the hidden columns
					// added after the visible ones in the constructor.
					entry.addElement(strPhase);
					entry.addElement(AssignId);
					entries.add(entry);
				}
			}
			// AddListRow runs even when the value vector is null, and in that case it gets an
			// empty list.
			AddListRow( entries);
		}
		super.Reload();
		llProperties = null;
	}

	// user can only edit values, not destroy them
	public boolean CanEditSelection()
	{
		// Editing needs write rights on scan configurations and a selection of one or more rows.
		if( !CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_SCANCONFIGURATION, Handler.CAPOPERATION_WRITE, false))
			return( false);

		return( GetSelectedRows().size() >= 1);
	}

	// we need to indicate the elements for actions & capabilities
	public String GetRowObjectName( int iRow) { return( (String)colEnumName.GetAt( iRow) ); }

	// open the popup for editing the parameters of this configuration
	public void PropertiesInvoked()
	{
		// Only a null selection stops the popup; the popup edits the whole parameter of the
		// configuration rather than the selected rows, and the table is not reloaded afterwards.
		if( GetSelectedRows() == null )
			return;

		ScanConfigParamsPopup spPopup = new ScanConfigParamsPopup( GetConsole(), iConfigId, strParam);
		spPopup.setVisible( true );
	}

	private Integer iConfigId   = null;
  	private String  strParam     = null;

    public DataColumn colEnumName;
    private DataColumn colValue;
    private DataColumn colAccount;
    private DataColumn colAssignId;  // hidden
    public DataColumn colDescription;
    private boolean fProtocol = false;
}
