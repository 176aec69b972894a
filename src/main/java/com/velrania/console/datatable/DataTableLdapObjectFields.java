/*
 * Shows the directory-server attribute fields of one object type, either as a read-only pane or as
 * an editable dialog table. Reload asks the agent for the fields of the server and type given at
 * construction. It fills the object-class box from the returned table and makes one row from each
 * remaining field. In editor mode each row also carries the raw field name and a second copy of
 * the value in hidden columns, so edited values can be compared with the loaded ones. Edit rights
 * come from an admin-access check made once in the constructor.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.LdapObjectFieldsPopup;
import com.velrania.console.utils.AgentXmlProxy;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DataTableLdapObjectFields
	extends DataTableSorting
	implements ActionListener
{
	private Integer iServerId;
	private String strObjectType;

	public DataColumn colNames;
	public DataColumn colTranslatedNames;
	public DataColumn colAttributes;
	public DataColumn colOldAttributes;
	
	private JTextField textFilter;

    public DataTableLdapObjectFields(ConsoleNodeServices console, String strViewname, Integer iServerId, String strObjectType, boolean fIsFromPane)
    {
        super(null, console, strViewname, fIsFromPane);
        this.iServerId = iServerId;
        this.strObjectType = strObjectType;

    	// create the columns
    	colTranslatedNames = AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_")); 
    	
    	// In pane mode the values column is read-only and the hidden name and old-value columns
    	// are never created, so colNames and colOldAttributes stay null.
    	if (fIsFromPane)
    	{
        	colAttributes = AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"), "_COLNAME_VALUES_");    		
    	}
    	else
    	{
        	colAttributes = AddEditableColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"), "_COLNAME_VALUES_");
        	colNames = AddHiddenColumn("");
        	colOldAttributes = AddHiddenColumn("");
    	}
    	
		// create the heading panel
        JPanel HeadingPanel = new JPanel(new GridBagLayout());
        
        JLabel label = new JLabel( WidgetLocale.Lookup("_LDAP_OBJECTCLASS_"));
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5, 5, 5, 5);
        HeadingPanel.add(label, c);

        textFilter = new JTextField();
        textFilter.setPreferredSize( new Dimension( 100, 23) );
        textFilter.setMinimumSize( new Dimension( 100, 23));
        // Device objects default to the computer class and every other type to the user class,
        // until Reload replaces the text with the class the agent returns.
        textFilter.setText((strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) ? Handler.LDAP_CLASS_COMPUTER : Handler.LDAP_CLASS_USER);
        // Only the editor dialog lets the user change the object class.
        textFilter.setEnabled(!fIsFromPane);
        c.gridx++;
        c.fill = GridBagConstraints.HORIZONTAL;
        HeadingPanel.add(textFilter, c);
        
        SetHeadingPanel(HeadingPanel);

        // Field initializers run before this constructor body, so this assignment is not
        // overwritten by the initializer of fManage.
        fManage = ObjectTools.CheckAdminAccess(iServerId, Handler.OBJECTTYPE_DIRECTORYSERVER,
        		GetConsole(), Handler.CAPOPERATION_WRITE);
    }

    public String GetOnlineHelpID()
    {
    	String strHelpID;
    	
    	if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
    	{
    		strHelpID = "fpac_introduction/fpac_concept_directory_server_computer";
    	}
    	else
    	{
    		strHelpID = "fpac_introduction/fpac_concept_directory_server_user";
    	}

        return(strHelpID);
    }

    public void RowDoubleClicked(int iRow)
    {
    	// for editor dialog invoke popup
    	if (fIsFromPane && CanEditSelection())
    	{
    		PropertiesInvoked();
    	}
    }

    public boolean CanDestroySelection()
    {
        return(false);
    }

    public boolean CanSearch()
    {
        return(false);
    }

    public boolean CanEditSelection()
    {
        return(fManage);
    }

    public boolean CanCutSelection()
    {
        return(false);
    }

    public boolean CanCopySelection()
    {
        return(false);
    }

    public boolean CanPaste()
    {
        return(false);
    }

    public void PropertiesInvoked()
    {
    	LdapObjectFieldsPopup newPopup = new LdapObjectFieldsPopup(GetConsole(), iServerId, strObjectType);
        newPopup.setVisible(true);
    }

	public void Reload()
    {
        AgentXmlProxy proxyObj = GetConsole().GetAgentProxy();
        RemoveAllRows();
        
        // build param
    	Hashtable tblParams = new Hashtable();
    	tblParams.put(Handler.DB_PARAM_OBJECTID, iServerId);
    	tblParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
        if (proxyObj.PerformAction(Handler.DB_ACTNAME_DIRSERVER_GETOBJECTFIELDS, tblParams))
        {
    		// check for error
    		int iRet = proxyObj.GetLatestResult();
    		// A nonzero agent result is shown as a localized error code, for example 12 looks up
    		// "_ERRORCODE_12_". The method then returns with the rows already cleared and without
    		// the base reload.
    		if (iRet != 0)
    		{
	            OptionPane.ShowMessageDialog(GetConsole(),  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
	            	WidgetLocale.Lookup("_ERRORCODE_" + iRet + "_"), OptionPane.ERROR_MESSAGE);
	    		return;
    		}
    		
    		// read the result hashtable
        	Hashtable tblObjectFields = proxyObj.GetHashTable();
        	Vector vAllObjectFields = new Vector();
	
        	// Hashtable keys come back in no fixed order, so the rows are not in any set order
        	// before sorting.
        	Enumeration enumFields = tblObjectFields.keys();
        	while (enumFields.hasMoreElements())
        	{
        		String strField = (String)enumFields.nextElement();
        		
        		// the objectclass is not visible
        		if (strField.equals(Handler.DB_PARAM_OBJECTCLASS))
        		{
        			textFilter.setText((String)tblObjectFields.get(Handler.DB_PARAM_OBJECTCLASS));
        			continue;
        		}
        		else if (strField.equals("ErrorCode"))
        		{
        			// The error-code entry is returned alongside the fields and is not an
        			// attribute, so it is skipped.
        			continue;
        		}
        		
        		Vector vObject = new Vector();
                vObject.add(WidgetLocale.Lookup(strField));
        		vObject.add((String)tblObjectFields.get(strField));
        		if (!fIsFromPane)
        		{
        			// The order of these cells must match the order of the columns: translated
        			// name, value, then in editor mode the hidden raw name and old value.
        			vObject.add(strField); // this one is invisible
        			vObject.add((String)tblObjectFields.get(strField)); // same field but for comparison
        		}
        		vAllObjectFields.add(vObject);
        	}
			AddListRow(vAllObjectFields);
        }
        else
        {
        	// On a failed call the table stays empty, and the base reload still runs below.
        	System.out.println("*** FAILED !! ************************");
        }
        Vector vParams = null ;
        super.Reload();
    }

    public Vector GetActionLayer(int iLayerID)
    {
    	return(null);
    }
    
	public void actionPerformed(ActionEvent event)
	{
		super.actionPerformed(event);
	}
	
	public String GetObjectClass()
	{
		// Returns the current text of the box, which the user may have edited in editor mode or
		// Reload may have overwritten.
		return(textFilter.getText());
	}

	// member attributes ----------------------------------------------------------//
	private boolean fManage = false;
}
