/*
 * Lists objects the agent reports as lost and found, and lets the user open their properties or
 * destroy them. The table keeps each object's id, raw type and icon in hidden columns; the destroy
 * handler and the properties popup read id and type from those hidden columns rather than from the
 * visible, localized type. FinishInitialisation must run first, since actionPerformed and
 * NodeDeselected use tableObjects.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class LostAndFoundCN extends ConsoleNode 
{
	private ConsolePaneDataTable tableObjects;
	
	private DataColumn columnName;

	private DataColumn columnType;
	private DataColumn columnId;
	private DataColumn columnIcon;
	
	
	public LostAndFoundCN(ConsoleNodeServices services)
	{
		super(WidgetLocale.Lookup("_NODENAME_LOSTANDFOUND_"),services,false);
		// Turns on the node's destroy button; the "event_destroy" command is handled in
		// actionPerformed.
		SetHasDestroyButton(true);
	}
	
	public String GetObjectType() { return(null); }
	
	public void FinishInitialisation()
	{
		tableObjects = new ConsolePaneDataTable(null,GetConsole(),"PersistencyLostAndFound",true)
		{
			// No custom actions are offered for any row.
			public Vector GetActionLayer(int iRow)
			{
				return(null);
			}
			
			public void Reload()
			{

							AgentXmlProxy proxy = GetConsole().GetAgentProxy();
					
					// Rows are cleared first, so a failed request leaves the table empty.
					RemoveAllRows();
					Hashtable hashtab = new Hashtable();
					
					if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETLOSTANDFOUND,hashtab))
					{
						
						Vector resultarray = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (resultarray != null)
						{
							Vector rows = new Vector(); 
							for (int i=0;i<resultarray.size();i++)
							{
								Hashtable hash = (Hashtable) resultarray.elementAt(i);
								String objecttype = (String) hash.get(Handler.DB_PARAM_OBJECTTYPE);
								String objectname = (String) hash.get(Handler.DB_PARAM_OBJECTNAME);
								
								Integer objectid   = (Integer) hash.get(Handler.DB_PARAM_OBJECTID);
								String icon = (String) hash.get(Handler.DB_PARAM_OBJECTSMALLICON);
														
								// Order matches the columns: name, localized type, then hidden id,
								// raw type and icon; columnType therefore holds the raw type, not
								// the localized text.
								Vector row = new Vector();
								row.add(objectname);
								row.add(WidgetLocale.Lookup(objecttype));
								row.add(objectid);
								row.add(objecttype);
								row.add(icon);
								
								rows.add(row);
							}
							
							AddListRow(rows);
						}
					}




					// The base reload runs whether or not the agent request succeeded.
					super.Reload();
				proxy = null; 
			}
			
					
			
			public Integer GetRowObjectId(int iRow)	
			{ return((Integer)columnId.GetAt(iRow)); }
			public String GetRowObjectType(int iRow)
			{ return((String)columnType.GetAt(iRow)); }
			public ImageIcon GetRowIcon(int iRow)
			{ return(IconTable.LoadImageIcon((String)columnIcon.GetAt(iRow))); }
			
			// The base confirmation text is ignored; every destroy confirmation uses this fixed
			// key.
			public String GetPatchedConfirmationString(String baseConfStr)
			{
				 return "_DB_OBJECTTYPE_LOSTANDFOUND_" ;
			}
			
			public boolean CanCutSelection()
			{ return(false); }
			
			// Only the first selected row is opened; with no selection nothing happens, and a row
			// without a type is skipped.
			public void PropertiesInvoked()
			{
				GetConsole().GetSelectedConsoleNode().GetSelectedDataTable();
				
				Vector rows = GetSelectedRows();
				if (rows.size() == 0)
					return;
				
				int selrow = ((Integer)rows.elementAt(0)).intValue();
				
				if (GetRowObjectType(selrow) != null)
					DBObjectPropertiesPopup.InstantiatePopup(GetRowObjectType(selrow).toString(),GetRowObjectId(selrow),GetConsole(),true);
			}
		};
		
		columnName = tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECTTYPE_"));
		columnId   = tableObjects.AddHiddenColumn("");
		columnType = tableObjects.AddHiddenColumn("");
		columnIcon = tableObjects.AddHiddenColumn("");
		AddPane(tableObjects,"");
	}
	
			
	public void actionPerformed(ActionEvent event)
	{
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		if (event.getActionCommand().equals("event_destroy"))
		{
		
		   int noperm = 0;
		   Vector rows = tableObjects.GetSelectedRows();
		   
		   // Nothing is destroyed unless the user confirms the whole selection.
		   if (GetUserDestroyConfirm() == false)
		   	return;

			
			Vector tempVector = rows;
			
			// these parameters determine whether user will be asked to force delete a autodiscovered device and all associated entities
			int asked = 0;
			// asked keeps the force prompt to at most once per batch; forceall carries that single
			// answer to every later linked object in the batch.
			boolean forceall = false;

			// loop from back to front for correct row deletion
			for (int i=tempVector.size()-1;i>=0;i--) 
			{   
		   
  			int idx = ((Integer)tempVector.elementAt(i)).intValue();
			   
			   Integer objId = (Integer)columnId.GetAt(idx); 
			   String  type  = (String) columnType.GetAt(idx);
			   
			   // Objects without write access are skipped and only counted; one error dialog
			   // covers all of them after the loop.
			   if (ObjectTools.CheckAdminAccess(objId,type,GetConsole(),Handler.CAPOPERATION_WRITE))
			   {			
						 int result = ObjectTools.DestroyObject(objId, type, GetConsole());
						
						// A linked-device result leads to a forced destroy through the agent,
						// followed by a second ordinary destroy of the same object.
						if (result == Handler.V64_ERROR_DEVICELINKEDTOOBJECT)
						{				      
							 
							 if (asked == 0)
							 {
			       // Any answer other than yes leaves forceall false, so linked objects in the
			       // rest of the batch are left in place.
			       int userChoice = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup("_MESSAGEBOX_FORCE_DESTROY_ALLDEVICES_"), JOptionPane.QUESTION_MESSAGE);
			       if (userChoice == OptionPane.YES_OPTION)
			       {
								 forceall = true;
							 }
								asked = 1;
							 }
		    
									if (forceall)
									{
              Hashtable args = new Hashtable();
       		     args.put(Handler.DB_PARAM_OBJECTTYPE, type);
       		     args.put(Handler.DB_PARAM_OBJECTID  , objId);
												
											// perform the force action
              if (proxy.PerformAction(Handler.DB_ACTNAME_DEVICE_FORCEDESTROY,args))
              {
               // destroy the object
               ObjectTools.DestroyObject(objId, type, GetConsole());
              }
						}	
			    
			   } 
				
			} 
			else
				noperm++;
		   }   
		    // For example, three selected rows with two lacking write access still produce just
		    // one error dialog.
		    if (noperm!= 0)
		     {
		      OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NODESTROYRIGHT_"), JOptionPane.ERROR_MESSAGE);
		     }
		     
		   	// The table is reloaded once after the whole batch, whatever the individual results.
		   	tableObjects.Reload(); 
			
		}
		else
		{
			super.actionPerformed(event);
		}
		proxy = null;
	}
	
	public void NodeDeselected()
	{
		super.NodeDeselected();
		// The table's data is invalidated each time the node is deselected, after the base
		// deselection runs.
		tableObjects.InvalidateData();
	}
	
	public String GetOnlineHelpID()
	{
			return "fpac_introduction/fpac_concept_common_node_lostandfound"; 
	}
	
	
	public String GetNodeIconId() 
	{ return("settings/lostfound.gif"); }
	
	public String GetHeaderIconId() 
	{ return("settings/lostfound_l.gif");} 
}
