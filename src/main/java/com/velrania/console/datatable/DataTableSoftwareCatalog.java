package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.SoftwareCatalogPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/// table du catalogue logiciel : liste les logiciels associes a un objet
//	ou, en mode license unit, les license units ajoutees.
//
//	Utilise des DataColumns pour la construction du spreadsheet.

public class DataTableSoftwareCatalog extends ConsolePaneDataTable 
{

	/// Constructor
	//==============

	public DataTableSoftwareCatalog (Integer iObjectID, String strObjectType, ConsoleNodeServices console, 
		String strTreeNodeTitle, boolean fIsLicenseUnitOnly, boolean fChangeButtonBar)
	{
		// Automatic mode is off here, so an object ID of 0 loads nothing.
		this (iObjectID, strObjectType, console, strTreeNodeTitle, fIsLicenseUnitOnly, fChangeButtonBar, 
			false);
	}



	/// Constructor
	//==============

	public DataTableSoftwareCatalog (Integer iObjectID, String strObjectType, ConsoleNodeServices console, 
		String strTreeNodeTitle, boolean fIsLicenseUnitOnly, boolean fChangeButtonBar, boolean fIsAutomatic)
	{
		super (null, console, strTreeNodeTitle, fChangeButtonBar);

		this.iObjectID = iObjectID;
		this.strObjectType = strObjectType;
		this.console = console;
		this.fLicenseUnitOnly = fIsLicenseUnitOnly;
		this.fIsAutomatic = fIsAutomatic;

		/// Create associated DataColumn objects
		//======================================

		if (fLicenseUnitOnly)
		{
			// License unit mode: only the monitor and count columns are editable, and
			// LicenseUnitOnlyReload depends on this column order.
			colName = AddColumn (WidgetLocale.Lookup (Handler.DB_PARAM_NAME), Handler.DB_PARAM_OBJECTNAME);
			colMonitor = AddEditableColumn (WidgetLocale.Lookup ("ToBeMonitored"), "ToBeMonitored");
			colLicenseCount = AddEditableColumn (WidgetLocale.Lookup ("LicenseCount"), "LicenseCount");
			colManufacturer = AddHiddenColumn ("ManufacturerName");
			colObjectID = AddHiddenColumn (Handler.DB_PARAM_OBJECTID);
		}
		else
		{
			colName = AddColumn (WidgetLocale.Lookup (Handler.DB_PARAM_NAME), Handler.DB_PARAM_OBJECTNAME);
			colVersion = AddColumn (WidgetLocale.Lookup (Handler.DB_PARAM_VERSION), Handler.DB_PARAM_VERSION);
			colType = AddColumn (WidgetLocale.Lookup (Handler.DB_PARAM_TYPE), Handler.DB_PARAM_OBJECTTYPE);
			colManufacturer = AddColumn (WidgetLocale.Lookup ("_COLNAME_MANUFACTURERNAME_"), "ManufacturerName");
			colCategory = AddColumn (WidgetLocale.Lookup ("_DB_ATTR_CATEGORY_"), "CategoryName");
			colObjectID = AddHiddenColumn (Handler.DB_PARAM_OBJECTID);
			colAssignID = AddHiddenColumn (Handler.DB_PARAM_ASSIGNID);
		}

		/// Check capabilities rights
		//===========================

		fManage = CheckCapabilitiesRights.CheckCapability (GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE);
	}



	/// retourne l'identificateur de la page d'aide en ligne associee
	/// a ce widget.
	//=========================================================================

	public String GetOnlineHelpID() {
		return "inventory/con_appmgmt_swlic_apps";
	}
    
    

	/// Action Layer
	//==============

	public Vector GetActionLayer (int iLayer)
	{
		Vector actions = new Vector();

		// Only status bar 9 gets actions; any other ID returns an empty vector.
		if (iLayer == DynamicActions.ZONE_TABLE_MISC)
		{
			actions.add (new ActionItem ("_ACTION_ADD_SOFTWARE_",
										"_TOOLTIP_ADD_SOFTWARE_", "application/application_plus.png",
									 	"event_add_software", this, 1)
		   	{
		   		public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
		        	setEnabled ((fManage & fAvailable));
		        }
		    });
			actions.add (new ActionItem ("_ACTION_REMOVE_SOFTWARE_",
										"_TOOLTIP_REMOVE_SOFTWARE_", "application/application_minus.png",
									 	"event_remove_software", this, 2)
		   	{
		   		public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
		        	// Remove stays disabled while no row is selected.
		        	if (GetSelectedRows().size() > 0)
	 	            	setEnabled ((fManage & fAvailable));
		        	else
		        		setEnabled (false);
		        }
		    });
		}
		
		return (actions);
	}



	/// effectue le reload pour le cas fLicenseUnitOnly
	//==================================================

	private void LicenseUnitOnlyReload()
	{
		/// Recuperation de tous les elementes deja dans la table
		/// On garde : ToBeMonitored, LicenseCount
		//========================================================

		Vector vData = GetListRow();
		Hashtable hashtable = new Hashtable();
		
		for (int iCounter = 0; iCounter < GetRowCount(); iCounter++)
		{
			// Cells are read by position: name, monitor, count, manufacturer. This only works
			// while the column order built in the constructor stays the same.
			Vector vTempData = (Vector)vData.get (iCounter);
			Hashtable hashLocal = new Hashtable();
		
			hashLocal.put (Handler.DB_PARAM_NAME, (String)vTempData.get (0));
			hashLocal.put ("ToBeMonitored", (Boolean)vTempData.get (1));
			hashLocal.put (Handler.DB_PARAM_LICENCES_COUNT, (Integer)vTempData.get (2));
			hashLocal.put ("ManufacturerName", (String)vTempData.get (3));
			
			hashtable.put ((String)vTempData.get (0), hashLocal);
		}
		
		/// On efface tout et on rajoute les elements
		//===========================================
				
		RemoveAllRows();
		
		// With no license units the table is left empty and nothing else is added.
		if (hashLicenseUnits.isEmpty())
		{
			super.Reload();
			return;
		}

		/// At this pointer there is some elements, so we add the rows
		//============================================================

		Vector vRows = new Vector();
		
		/// Ajout du refresh pour optimisation
		//---------------------------------------------------
		
		SetVisible (false);		

		// Hashtable enumeration order is unspecified, so rows do not follow the order in which
		// units were added.
		for ( Enumeration e = hashLicenseUnits.elements(); e.hasMoreElements();)
		{
			Hashtable hLicenses = (Hashtable) e.nextElement();
			Vector vColumns = new Vector();

			vColumns.add(hLicenses.get (Handler.DB_PARAM_NAME));
			/// Fait partie de old value
			//---------------------------------
			String strLastElementName = "";
			/// Nouvel element
			//---------------
			String strNewElementName = (String) hLicenses.get (Handler.DB_PARAM_NAME);		

			// Entries with no name produce no row.
			if (null != strNewElementName)
			{			
				if (hashtable.containsKey (strNewElementName))
				{
					// The snapshot map is written back into hashLicenseUnits under the same name,
					// with ObjectID taken from the new entry. This keeps the user's edits across
					// later reloads.
					Hashtable hLocalTable = (Hashtable)hashtable.get ((String)hLicenses.get (Handler.DB_PARAM_NAME));
					vColumns.add(hLocalTable.get ("ToBeMonitored"));
					vColumns.add(hLocalTable.get (Handler.DB_PARAM_LICENCES_COUNT));
					hLocalTable.put (Handler.DB_PARAM_OBJECTID, ((Integer)hLicenses.get (Handler.DB_PARAM_OBJECTID)));
					hashLicenseUnits.put (((String)hLicenses.get (Handler.DB_PARAM_NAME)), hLocalTable);
				}
				else
				{
					vColumns.add(hLicenses.get ("ToBeMonitored"));
					vColumns.add(hLicenses.get (Handler.DB_PARAM_LICENCES_COUNT));
				}
				
				// Rows are filled in the same order as the license unit columns: name, monitor,
				// count, manufacturer, then the hidden object ID.
				vColumns.add(hLicenses.get ("ManufacturerName"));
				vColumns.add(hLicenses.get (Handler.DB_PARAM_OBJECTID));
				vRows.add (vColumns);
			}
		}

		AddListRow (vRows);
		
		/// Ajout du refresh pour optimisation
		//---------------------------------------------------

		SetVisible (true);
	}



	/// effectue le reload pour le cas suite a EVENT_ADD_SOFWARE
	/// pour tous elements
	//==========================================================

	private void AllElementsReload()
	{
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
		AgentXmlProxy agentXmlProxy = null;
		Vector v = null;
		Vector vListRow = null;
		Vector vColumn = null;
		Hashtable hParams = null;
		Hashtable hValues = null;
		Hashtable hList = new Hashtable();

		RemoveAllRows();

		if (iObjectID != null) 
		{
			// An object ID of 0 gives an empty table without calling the agent, unless automatic
			// mode is on. fAvailable keeps its previous value in that case.
			if ((iObjectID.intValue() == 0) && (!fIsAutomatic))
			{
				super.Reload();
				return;
			}
			
			hParams = new Hashtable();
			hParams.put (Handler.DB_PARAM_OBJECTID, iObjectID);
		    hParams.put ("Source", strObjectType);

				// The result sets fAvailable, which enables or disables the add and remove
				// actions.
				if (agentProxy.PerformAction ("V64DbSwCatGetSoftwareCatalogList", hParams))
			 	{
					fAvailable = true;
					v = agentProxy.GetFieldAsVector (Handler.DB_PARAM_VALUES);
							
					// A successful call with no value list leaves the table empty but available.
					if (v != null)
					{
						/// Ajout du refresh pour optimisation
						//---------------------------------------------------
						
						SetVisible (false);		

						vListRow = new Vector();
						
						for (int iFileIndex = 0; iFileIndex < v.size(); iFileIndex++)
						{
							vColumn = new Vector();
							hValues = (Hashtable)v.elementAt (iFileIndex);

							// The order must match the catalog columns: name, version, type,
							// manufacturer, category, object ID, assign ID. Type and category hold
							// localized text.
							vColumn.add (hValues.get (Handler.DB_PARAM_OBJECTNAME));
							vColumn.add (hValues.get (Handler.DB_PARAM_VERSION));
							vColumn.add (WidgetLocale.Lookup ((String)hValues.get (Handler.DB_PARAM_OBJECTTYPE)));
							vColumn.add (hValues.get ("ManufacturerName"));						
							vColumn.add (WidgetLocale.Lookup ((String)hValues.get ("CategoryName")));
							vColumn.add (hValues.get (Handler.DB_PARAM_OBJECTID));
							vColumn.add (hValues.get (Handler.DB_PARAM_ASSIGNID));

							vListRow.addElement (vColumn);
						}
						
						AddListRow (vListRow);
						
						/// Ajout du refresh pour optimisation
						//---------------------------------------------------
						SetVisible (true);							
					}
				}
				else
				{
					System.out.println ("*** FAILED !! ************************");
					fAvailable = false;
				}				
				agentXmlProxy = null;
		}
		else 
			super.Reload();
	}



	/// surcharge de Reload()
	//=========================================================================

	public void Reload()
	{
		/// On doit savoir si c'est le reload pour les elements disponibles (AllElements)
		/// ou le reload pour les elements pour license count (license unit only).
		/// Dans le deuxieme cas, on ne met qu'une partie des informations et lors du
		/// reload on complete seulement ce qui manquent.
		//=========================================================================

		if (fLicenseUnitOnly)
			LicenseUnitOnlyReload();
		else
			AllElementsReload(); /// Reload pour le add software normal
							

		super.Reload();
	}



	/// permet d'associer une icone a une ligne du tableau
	//=========================================================================

	public ImageIcon GetRowIcon (int iRowIndex)
	{
		// In catalog mode the icon follows the Type cell text. Any other text, and every row in
		// license unit mode, gets the license unit icon.
		if (!fLicenseUnitOnly)
	   		if (colType.GetAt (iRowIndex).toString().equals("Application"))
	   			return (IconTable.LoadImageIcon("inventory/softwaretitle.png"));
	   		else if (colType.GetAt (iRowIndex).toString().equals("Suite"))
	   			return (IconTable.LoadImageIcon("inventory/softwaresuite.png"));
	   	return (IconTable.LoadImageIcon("inventory/licenseunit.png"));
	}



	/// interdit l'edition de la selection
	//=========================================================================

	public boolean CanEditSelection()
	{
		return (false);
	}



	/// empeche la recherche d'elements dans le tableau
	//=========================================================================

	public boolean CanSearch()
	{
		return (false);
	}
	
	/// surcharge de GetStatusbarCellContent
	/// permet de changer le contenu de la statusbar
	//==============================================
	
	public Object GetStatusbarCellContent (int iColumn)
	{
	    // Cells 3, 4, 6, 7 and 8 are shown blank; every other index returns null.
	    switch (iColumn)
	    {
	    	case 3: return ("");
	    	case 4: return ("");
	    	case 6: return ("");
	    	case 7: return ("");
	    	case 8: return ("");
	    }
	    return (null);
	}	



	/// lance un thread qui met la cellule (0, 2) en edition
	/// et lui donne le focus
	//==============================

	private void ReloadThread()
	{
		// Row 0, column 2 is the LicenseCount column in license unit mode. The thread retries
		// editCellAt every 100 ms until an editor component exists, then gives it focus. An
		// interrupt is only printed and the loop goes on.
		new Thread ("AddSoftware_ReloadThread")
		{
			public void run()
			{
				do
				{
					GetSpreadsheetWidget().editCellAt (0, 2);

					try {
						sleep (100);
					}catch (InterruptedException e){
						System.out.println ("*** ReloadThread exception from DataTableSoftwareCatalog : "+e);
					}


				}while (GetSpreadsheetWidget().getEditorComponent() == null);

				GetSpreadsheetWidget().getEditorComponent().requestFocusInWindow();
			}
		}.start();
	}



	/// return fAvailable
	/// sert a savoir s'il y a une erreur ou pas dans le traitement
	//=========================================

	public boolean IsReady()
	{
		return (fAvailable);
	}




	/// Actions
	//=========

	/// surcharge de actionPerformed
	//===================================================
	
	/*
     * add software => (EVENT_ADD_SOFTWARE)
     */

	public static final String EVENT_ADD_SOFTWARE				= "event_add_software";
	public static final String EVENT_REMOVE_SOFTWARE			= "event_remove_software";
	
	public void actionPerformed (ActionEvent event)
	{
		String strAction = event.getActionCommand();
				
		if (strAction.equals (EVENT_ADD_SOFTWARE))
		{
			SoftwareCatalogPopup softwareCatalogPopup = new SoftwareCatalogPopup (console,
					iObjectID, strObjectType, true, fLicenseUnitOnly?this:null, fIsAutomatic);
				/// on passe par la methode IsReady()
				//=====================================
			if (!softwareCatalogPopup.IsReady())
				return;

			softwareCatalogPopup.setVisible (true);

			/// on met a jour la table
			//==============================================================================
			
			Reload();
			
			/// Ajout du refresh pour optimisation
			//---------------------------------------------------			

			if (fLicenseUnitOnly)
			{
				GetSpreadsheetWidget().repaint();
				
				// The focus thread edits row 0, so it is started only when at least one row
				// exists.
				if (GetListRow().size() > 0)
					ReloadThread();
			}
		}
		else if (strAction.equals (EVENT_REMOVE_SOFTWARE))
		{
			/// supprime les entries de hashLicenseUnits
			/// prealablement ajoutees
			//===========================================================================
			if (fLicenseUnitOnly)
			{
				Vector vLine = GetSelectedRows();
				for (int iCounter = 0; iCounter < vLine.size(); iCounter++)
					hashLicenseUnits.remove (colName.GetAt (((Integer)vLine.elementAt(iCounter)).intValue()));
			
				Reload();
			}
			else
			{
	
				/// suppression du support
				/// fait appel a l'action V64DbSwCatRemoveApplication
				//==============================================
			
				Vector vAssignIds =  new Vector();
				Vector vLine = GetSelectedRows();
	
				// All selected assign IDs are sent in a single agent call.
				for (int iCounter = 0; iCounter < vLine.size(); iCounter++)
					vAssignIds.add (colAssignID.GetAt (((Integer)vLine.elementAt(iCounter)).intValue()));
		
				/// Fait d'appeler la classe pour l'effacement 
				//============================================
			
				AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
				Hashtable hParams = new Hashtable();
									
				hParams.put (Handler.DB_PARAM_ASSIGNID, vAssignIds);
				hParams.put ("Source", strObjectType);
			
				// The table is reloaded only when removal succeeds; on failure the rows stay as
				// shown.
				if (agentProxy.PerformAction ("V64DbSwCatRemoveApplication", hParams))
				{
					Reload();
				}
				
				hParams = null;
			}
		}
		else
			super.actionPerformed (event);	
	}
		
	
	
    /// Variables & Constants
    //=======================

    private ConsoleNodeServices console;
    private Integer iObjectID;
    private String strObjectType;

    /** Si l'utilisateur a le droit de manage */
    private boolean fManage = false;

    /** la valeur retour de reload. Elle permet de savoir si le chargement
     *  s'est bien effectue ou pas. */
    private boolean fAvailable = false;
    
    /** sert a savoir si c'est pour ajouter une license unit pour avoir le count ou
	    pour ajouter un element dans software catalog */
    private boolean fLicenseUnitOnly = false;

    /** mode automatique : le chargement se fait meme si l'objectID vaut 0 */
    private boolean fIsAutomatic = false;

    public DataColumn colObjectID;
    public DataColumn colName;
    public DataColumn colVersion;
    public DataColumn colType;
    public DataColumn colManufacturer;
    protected DataColumn colCategory; 
    protected DataColumn colAssignID;
    public DataColumn colCategoryID;
    public DataColumn colMonitor;
    public DataColumn colLicenseCount;

    /** Hashtable des LicenseUnits ajoutees.
     *	En cle on aura le nom de la license unit.
     *  En valeur, on aura ses attributs (ToBeMonitored, LicenseCount, ObjectID...).
     */
    public Hashtable <String, Hashtable> hashLicenseUnits = new Hashtable <String, Hashtable>();

}
