/*
 * Shows and edits the properties of a report result object. The constructor fetches the object's
 * attribute values from the agent, reformats its name as a local date and builds one descriptor
 * for each object type attribute before the inherited CreateAndPlaceObjects lays out the fields.
 * OkClicked reads back only the writeable fields from the general panel and sends them through
 * ObjectTools.SetAttributes. It refreshes the selected pane on success and closes the window in
 * every case.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class ReportResultPopup extends DBObjectPropertiesPopup
	implements ActionListener
{
	//=========================================================================== 
	public ReportResultPopup(
		Integer ObjectId,  
		ConsoleNodeServices console)
	{
		super(Handler.OBJECTTYPE_REPORT_RESULT, ObjectId, console);
		
		this.console = console;
		this.iResultId = ObjectId;
		
			//
			// Get the attribute name, value and read only flag for the object
			//
		GetAttributes();
		// GetAttributes has already filled the attribute and parameter vectors that this call
		// works from.
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}
	
	// ---------------------------------------------------------------------------
	protected void GetAttributes()
	{		
		AgentXmlProxy proxy = console.GetAgentProxy();
		  		  
		SetVectorAttrs( new Vector() );

		int iReportStyle = 0; 

			//
			// Fill in the vectors with the values
			//
		Hashtable h = new Hashtable();
			
		h.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT_RESULT);
		h.put(Handler.DB_PARAM_OBJECTID, iResultId);

		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, h))
		{				
			Vector vec = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				
			if (vec != null)
			{	
				// Only the first hashtable is kept. Its name attribute holds a date string, which
				// is replaced by its DateTools.FormatAs form before the hashtable is wrapped in a
				// new one-element vector.
				Hashtable ht = (Hashtable)vec.elementAt(0);
					
				String strLocalDate = (String)ht.get(Handler.DB_ATTRNAME_GENERAL_NAME);
			
				// iReportStyle decides which status attributes are affected below. It stays 0 if
				// the action fails or returns no values.
				iReportStyle = ((Integer)ht.get(Handler.DB_ATTRNAME_REPORTSTYLE)).intValue();
				
				ht.put(Handler.DB_ATTRNAME_GENERAL_NAME, DateTools.FormatAs(strLocalDate, GetConsole() , false));
				
				vec = new Vector();
				vec.add(ht);
			}
			
			SetVectorParams(vec);
		}
		
			//
			// Don't retrieve and set values if nothing is available
			//		
		ObjectTypeAttr ota = null;
		String strName;
		String strAttrType;
		Boolean fReadOnly;		
		Integer iDisplayOrder;
		
		Vector vecObjectTypeAttr = console.GetObjectTypeAttributes(Handler.OBJECTTYPE_REPORT_RESULT);
		  
		if (vecObjectTypeAttr != null)
        {
            for (int i = 0; i < vecObjectTypeAttr.size(); i++)
            {
                    //
                    // Get the object type attributes
                    //
                ota = (ObjectTypeAttr)vecObjectTypeAttr.elementAt(i);
                
                Vector vec = new Vector();
                
                strName = ota.strName;
                strAttrType = ota.strAttrType;
                iDisplayOrder = ota.iDisplayOrder; 
                fReadOnly = ota.fReadOnly;
				    			
				// With a non-zero report style, the PDF, XML and HTML status attributes get
				// display order 0; otherwise the general status attribute does. All other
				// attributes keep their configured order.
				if ((iReportStyle != 0) && 
					((strName.equals(Handler.DB_ATTRNAME_PDFSTATUS)) ||
					(strName.equals(Handler.DB_ATTRNAME_XMLSTATUS)) ||
					(strName.equals(Handler.DB_ATTRNAME_HTMLSTATUS))))
				{
					iDisplayOrder = 0;
				}
				else if ((iReportStyle == 0) &&
						(strName.equals(Handler.DB_ATTRNAME_STATUS)))
				{
					iDisplayOrder = 0;
				}
            
                // The descriptor holds name, type, read-only flag and display order in that order,
                // and OkClicked reads positions 0 and 2.
                vec.add(strName);
                vec.add(strAttrType);
                vec.add(fReadOnly);
                vec.add(iDisplayOrder);
                
                GetVectorAttrs().add(vec);
                
            }
		}
	}

	// ---------------------------------------------------------------------------
	protected void OkClicked()
	{	
			//
			// First make a copy of the writeable attribute names 
 			//
		Vector vWriteableAttrs = new Vector();
 		
  		for (int i = 0; i < GetVectorAttrs().size(); i++)
  		{ 			
 			Vector v = (Vector)GetVectorAttrs().elementAt(i);
 			String str = (String)v.elementAt(0);
 			Boolean fReadOnly = (Boolean)v.elementAt(2);
 			  			
 			if (!fReadOnly.booleanValue())
 				vWriteableAttrs.addElement(str);
 		}
 		
  		  		
  			
  			//
			// Now fill a hashtable with only the writeable attributes, if there
			// are any
			//   		 			
		String strAttrName;
		String strAttrValue;
		AutoDisplayPopup.PopupCollectable ca;
		Hashtable hWriteableAttrs = new Hashtable();
		
		// The general panel holds components in pairs: a component carrying the attribute name at
		// an even index, followed by its PopupCollectable editor. That is why the loop steps by
		// two and casts the next component.
		for (int i = 0; i < GetGeneralPanel().getComponentCount(); i += 2)
		{
			strAttrName = (GetGeneralPanel().getComponent(i)).getName();
			
			if (vWriteableAttrs.indexOf(strAttrName) != -1)
			{							
				ca = (AutoDisplayPopup.PopupCollectable)(GetGeneralPanel().getComponent(i + 1));
				strAttrValue = (String)ca.GetValue();
												
				hWriteableAttrs.put(strAttrName, strAttrValue);
			}					
			
		}
  		
			//
			// Call SetAttributes function
			//
		if (ObjectTools.SetAttributes(iResultId, 
										  Handler.OBJECTTYPE_REPORT_RESULT, 
										  hWriteableAttrs,
										  console) == 0)
		  {
		  	// A return of 0 counts as success. Any other value only prints a message, and the
		  	// window closes either way.
		  	console.RefreshCurrentlySelectedPane();	
		  }
		  else
		  {
		  	System.out.println("*** FAILED !! ************************");
		  }
					
		CloseWindow();
	}
	
	// ---------------------------------------------------------------------------
	private ConsoleNodeServices console;
	private Integer iResultId;
}
