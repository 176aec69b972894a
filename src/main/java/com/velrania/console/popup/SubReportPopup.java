/*
 * Shows and edits a sub-report object's properties. The constructor first fills the attribute rows
 * and the value row, then builds and places the widgets from them. OkClicked reads back only the
 * writable attributes from the general panel and saves them through ObjectTools. Each attribute
 * row is a Vector ordered as name, type, read-only flag and display order; OkClicked reads name
 * and flag by those positions.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

public class SubReportPopup extends DBObjectPropertiesPopup implements ActionListener
{
	public SubReportPopup( Integer iSubReportId, ConsoleNodeServices consoleServices )
	{
	 	super(Handler.OBJECTTYPE_SUBREPORT, iSubReportId, consoleServices);
		 		
		this.consoleServices = consoleServices;
		// Kept here because OkClicked needs the id to save the values.
		this.iSubReportId = iSubReportId;
	 		
		// Get attributes for this sub report step
		GetAttributes();
	    		
		// Create all objects
		CreateAndPlaceObjects();

		pack();
		CenterWindow();
	}
	
	/**
	 * Rows must exist before CreateAndPlaceObjects in the constructor runs, since the widgets are
	 * built from them. If the type has no attribute list, the row vector is left empty.
	 */
	protected void GetAttributes()
	{
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();
		// Get attributes names & types
		SetVectorAttrs(new Vector() );
   
		Vector vecAttrs = consoleServices.GetObjectTypeAttributes(Handler.OBJECTTYPE_SUBREPORT);
		if( vecAttrs != null )
		{
			for(int i=0;i<vecAttrs.size();i++)
			{
				ObjectTypeAttr attr = (ObjectTypeAttr)vecAttrs.elementAt(i);
				
				Vector vecAttrsRow = new Vector(); 								// attribute row
				String strName = attr.strName;
				String strAttrType = attr.strAttrType; 
				Integer iDisplayOrder = attr.iDisplayOrder; 
				Boolean fReadOnly = attr.fReadOnly; 
				
				vecAttrsRow.add(strName); 													// attribute name
				vecAttrsRow.add(strAttrType); 											// attribute type
				vecAttrsRow.add(fReadOnly); 												// read only status
				vecAttrsRow.add(iDisplayOrder); 										// display order
				// Position 2 holds the read-only flag that OkClicked later uses to pick writable
				// fields.
				GetVectorAttrs().add(vecAttrsRow); 									// add vector of attribute (row) to another vector, instead of an hashtable
			}
		}
  
		// get params for this sub report
		Hashtable hQuery = new Hashtable();
		hQuery.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SUBREPORT);
		hQuery.put(Handler.DB_PARAM_OBJECTID, iSubReportId );
		if( proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hQuery ) )
		{ 
			Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			// Only the first returned row is used as the object's values.
			Hashtable hRowValues = (Hashtable)vecValues.elementAt(0);

			Integer iSubReportNumber = (Integer)hRowValues.get(Handler.DB_ATTRNAME_SUBREPORTNUMBER);
			// Replaces the shown name with one built from the number, so number 3 gives
			// "_DB_SUBREPORT3_".
			String strName = "_DB_SUBREPORT" + iSubReportNumber.toString() + "_";
			hRowValues.put( Handler.DB_ATTRNAME_GENERAL_NAME, strName );

			Vector vecParams = new Vector();
			vecParams.add(hRowValues);
			SetVectorParams(vecParams);
		}

		Object o = null;
	}

	protected void OkClicked()
	{   
		Vector vecAttribs = new Vector();
  		
	 	// build info
	 	for(int i=0;i<GetVectorAttrs().size();i++)
	 	{
	 		Vector vecAttrsRow = (Vector)GetVectorAttrs().elementAt(i); 	// attribute row
		
	 		String strName = (String)vecAttrsRow.elementAt(0); 						// attribute name
	 		// Position 2 is the read-only flag set in GetAttributes.
	 		Boolean fReadOnly = (Boolean)vecAttrsRow.elementAt(2); 					// read only status
  			
	 		// build read/write only attributes
	 		if(fReadOnly == false) vecAttribs.addElement(strName);
	 	}
  		
	 	Hashtable hValues = new Hashtable();
 		// The panel holds components in pairs, a named component at i and its editor at i+1, so
 		// the loop steps by two.
 		for(int i=0;i<GetGeneralPanel().getComponentCount();i+=2)
		{
			String strAttrName = GetGeneralPanel().getComponent(i).getName();
			// Skips read-only and unknown attributes, so only writable values are saved.
			if( vecAttribs.indexOf(strAttrName) != -1) 
    	{ 
    		hValues.put(strAttrName,(String)((AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(i+1)).GetValue());
 	    }
		}

		// commit values
		if( ObjectTools.SetAttributes(iSubReportId, Handler.OBJECTTYPE_SUBREPORT, hValues, consoleServices) == 0 )
		{
			// A return of 0 refreshes the pane and closes the popup; any other value prints a
			// message and leaves it open.
			consoleServices.RefreshCurrentlySelectedPane();
			CloseWindow();
		}
		else
		{
			System.out.println("*** FAILED !! ************************");
		}
	}

	// public functions
	
	public JPanel GetPopupPanel()
	{
		return super.GetGeneralPanel();
	}
	
	//Member Variables
	private ConsoleNodeServices consoleServices;
	private Integer iSubReportId;
}
