/*
 * Fetches one device's inventory for a given family from the agent proxy and shows it in a table,
 * either one row per inventory object or one row per attribute. The constructor stores its
 * arguments, lets InitMemberData decide on pagination, then sets up either paging or a local
 * sorter and picks the preference key for the display type. For the software family it also builds
 * a type-filter combo whose changes come back through actionPerformed into Reload. Reload sends
 * the agent request, stores the objects in vecData, rebuilds the parallel attribute vectors in
 * GetObjectAttributes and then draws the table with DisplayByProperty or DisplayByInstance. Those
 * vectors must stay index-aligned, and strDisplayType records the layout last drawn so that
 * ModifyDisplay redraws only on a change.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalComboBoxUI;

// **********************************************
//
// Table that displays data from device inventory tables
//
// **********************************************

public class DataTableDeviceInventory extends ConsolePaneDataTable {
    private String strInvObject;
    private Integer iInvObjectId;
    protected Integer iDeviceId;		// identifies the selected item
    protected String    strFamily;
    private Integer iAttrId;

    public DataTableDeviceInventory(String strFamily, Integer iDeviceId, Integer iInvObjectId, String strInvObject,
			   Integer iAttrId, String strTitle, ConsoleNodeServices services, boolean bIsFromPane
			   )
    {
        // Delegates with "All" as the software type filter, which Reload treats as no filter at
        // all.
        this(strFamily, iDeviceId, iInvObjectId, strInvObject, iAttrId, strTitle, services, bIsFromPane, "All");
    }

    
    // in Constructor, we set the Column information and load the table data
    public DataTableDeviceInventory(String strFamily, Integer iDeviceId, Integer iInvObjectId, String strInvObject,
			   Integer iAttrId, String strTitle, ConsoleNodeServices services, boolean bIsFromPane,
			   String strDefaultSoftwareTypeFilter
			   )
    {
		// Field initializers declared at the bottom of the class run after this super call returns
		// and before the assignments below, so those assignments are not overwritten by the
		// initializers.
		super(null, services, strTitle, bIsFromPane);

		this.strFamily = strFamily;
	    this.iDeviceId = iDeviceId;
	  this.iInvObjectId = iInvObjectId;
	  this.strInvObject = strInvObject;
	    this.iAttrId = iAttrId;
	    this.strDefaultSoftwareTypeFilter = strDefaultSoftwareTypeFilter;

	    // Must run before the fPagination test below, because it is what sets fPagination from the
	    // family.
	    InitMemberData();
	    if (fPagination) {
		SetupPaging();
	    }
	    else {
		// Without paging, the model is wrapped in a TableSorter. Reload later sorts through
		// this.sorter, so this path is the one that makes local sorting possible.
		this.baseModel = new DataTableModel();
		this.sorter = new TableSorter(baseModel);
		// set the data table to have this data model
		this.spreadsheetWidget.setModel(this.sorter);
		if (this.fSortingNeeded)
		    SetupSorting();
	    }

		// Any family not listed here, including patch and vulnerability, falls through to the
		// security key. Reload consults this key only for families it does not force to the
		// by-property layout.
		if (this.strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY))
		this.strDisplayPreference = "CustInventoryDisplayType";
		else if (this.strFamily.equals(Handler.OBJECTCLASS_HWINVENTORY))
		this.strDisplayPreference = "HwInventoryDisplayType";
		else if (this.strFamily.equals(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY))
		this.strDisplayPreference = "SecurityProductsInventoryDisplayType";
		else if (this.strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY))
		this.strDisplayPreference = "SwInventoryDisplayType";
		else
		this.strDisplayPreference = "SecurityInventoryDisplayType";

		if (this.strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY)) {
		// Overrides how the enum is filled so that the software types come from the agent for this
		// particular device. Each accepted entry appends one raw name, one translated name and one
		// value, keeping the three lists aligned by index.
		this.enumSWType = new  AgentEnum(Handler.DB_PARAM_ENUMSOFTWARETYPES) {

				@Override
				protected void  FillEnumFromAgent(String strEnumParamName)     {
				AgentXmlProxy   xmlProxy        = DataTableDeviceInventory.this.GetConsole().GetAgentProxy ();
				if (xmlProxy == null)   return;
				Hashtable   params      = new Hashtable ();
				params.put(Handler.DB_PARAM_DEVICEID, DataTableDeviceInventory.this.iDeviceId);
				if (xmlProxy. PerformAction (Handler.DB_ACTNAME_GETSOFTTYPES, params))        {
					Vector  vecEnumNames    = xmlProxy.GetFieldAsVector (Handler.DB_PARAM_ENUMNAME);
				Vector  vecEnumValues   = xmlProxy.GetFieldAsVector (Handler.DB_PARAM_ENUMVALUE);

				// If either field is missing from the reply, the enum stays empty and nothing is
				// added.
				if (vecEnumNames == null || vecEnumValues == null)      return;

				for (int nPos = 0; nPos < vecEnumNames.size (); nPos++) {
							vecNames.add (vecEnumNames.elementAt(nPos).toString());
							String strName = vecEnumNames.elementAt(nPos).toString();
							String strLocName = WidgetLocale.Lookup(strName);
							// Replaces each {token} in the name with its localized lookup. For
							// example "A {B} C" becomes "A " + Lookup("B") + " C". A name with no
							// brace keeps the lookup of the whole name. An opening brace with no
							// closing brace stops the loop, leaving the text as it stood at that
							// point.
							int nStartPos = strName.indexOf('{');
							while(nStartPos >= 0) {
									int nEndPos = strName.indexOf('}');
									if(nEndPos == -1)
									break;
									String strMatch = strName.substring(nStartPos + 1, nEndPos);
									strLocName = strName.substring(0, nStartPos) + WidgetLocale.Lookup(strMatch) + strName.substring(nEndPos + 1);
									strName = strLocName;
									nStartPos = strName.indexOf('{');
							}
							vecTranslatedNames.add (strLocName);
							vecValues.add (vecEnumValues.elementAt(nPos).toString());
				}
			}
				}
		};

		// The combo lists translated names and starts on the default filter. The listener is added
		// only after the selection is set, so that initial selection does not trigger a Reload.
		comboType = new JComboBox(enumSWType.GetTranslatedNames());
		enumSWType.SetComboByName(comboType, strDefaultSoftwareTypeFilter);
		comboType.setUI(new MetalComboBoxUI());
		// Selecting a type fires EVENT_RELOAD, which actionPerformed routes to Reload. Reload then
		// reads the new selected index to build the filter.
		comboType.setActionCommand(EVENT_RELOAD);
		comboType.addActionListener(this);

		// Set Size of ComboBox text field
		comboType.setMinimumSize(new Dimension(200,23));

		// Row 0 holds the type label and the combo. Row 1, holding the last-update label, is added
		// only when the table comes from a pane. A single constraints object is reused, so only
		// gridx, gridy and anchor change between adds.
		JPanel headingPanel = new JPanel (new GridBagLayout());

		JLabel lastUpdateLabel = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_LASTUPDATEDATE));
		labelLastUpdate = new JLabel("");
		labelLastUpdate.setName(LastUpdateDateComponentName);
		JLabel typeLabel = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_TYPE));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		headingPanel.add(typeLabel, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		headingPanel.add(comboType, gridBagConstraints);
		if( fIsFromPane )
		{
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
			headingPanel.add(lastUpdateLabel, gridBagConstraints);
			gridBagConstraints.gridx = 1;
			gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
			headingPanel.add(labelLastUpdate, gridBagConstraints);
		}

		SetHeadingPanel(headingPanel);
	}
    }
    
    /**
     * Asks the agent for the inventory dates of this device and keeps the formatted date of the
     * entry whose object type matches. If several entries match, the last one wins. Returns ""
     * when the action fails or nothing matches.
     */
    protected String GetInventoryLastUpdateDate(String strObjectType)
    {
	    AgentXmlProxy   xmlProxy    = GetConsole().GetAgentProxy();
	    String          strDate     = "";
	    Hashtable       params      = new Hashtable();
	    
        params.put(Handler.DB_PARAM_OBJECTID,           iDeviceId);
	    if (xmlProxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETLASTDATE, params))        {
		
            String strRawDate = "";
            Vector vecValues = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (null != vecValues)
            {
                Hashtable hash = null;
                for (int i=0; i < vecValues.size(); i++)
                {
                    hash = (Hashtable)vecValues.elementAt(i);
                    if(((String)hash.get(Handler.DB_PARAM_OBJECTTYPE)).equals(strObjectType))
                    {
                        strRawDate = (String)hash.get(Handler.DB_PARAM_DATE);
                        strDate = DateTools.FormatAs (strRawDate, GetConsole ());
                    }    
                }   
            }  
            // The audit time is taken from the top-level reply, not from the matching entry. When
            // the raw date compares as a string at or below it, an audit-in-progress note with the
            // formatted audit time is appended.
            String auditTime = (String)xmlProxy.GetHashTable().get(Handler.DB_PARAM_LASTAUDITTIME);
            if(!strRawDate.isEmpty() && strRawDate.compareTo(auditTime) <= 0)
            {
                strDate += " - " + WidgetLocale.Lookup ("_AUDITINPROGRESS_") + " " +  DateTools.FormatAs (auditTime, GetConsole ());
            }
	    }
	return strDate;
    }

    // purpose: Initalize member data from passed-in parameters
    protected void InitMemberData()
    {
	// Paging is enabled for the software, patch and vulnerability families. Every other family is
	// loaded in one request and sorted locally.
	this.fPagination = strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY) ||
		strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)  ||
		strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY);
		this.fSortingNeeded = true;
	}

	// purpose: read the table from agent and display the values
	public void  Reload()   {
		// Hardware uses the asset hardware summary action and sends only the device id. Every
		// other family uses the device inventory action and adds the class, type id, attribute id,
		// and optionally the software filter and paging parameters.
		AgentXmlProxy   xmlProxy        = GetConsole().GetAgentProxy ();
		//only for inventory from pane
		String strLastUpdate = "";
		Hashtable   params          = new Hashtable ();

		String sActionName = Handler.DB_ACTNAME_INVENTORY_GETDEVICE;

		params.put(Handler.DB_PARAM_OBJECTID, this.iDeviceId);
		if (!strFamily.equals (Handler.OBJECTCLASS_HWINVENTORY))
		{
			params.put(Handler.DB_PARAM_OBJECTCLASS,     this.strFamily);
			params.put(Handler.DB_PARAM_OBJECTTYPEID,      this.iInvObjectId);
			params.put(Handler.DB_PARAM_ATTRID,            this.iAttrId);
			if (strFamily.equals (Handler.OBJECTCLASS_SWINVENTORY))
			{
				// Maps the combo index back to an enum value. Only a value other than "All" is
				// sent as a filter.
				String filterValue = enumSWType.GetSelectedValue(comboType.getSelectedIndex());
				if (!filterValue.equals("All"))
				{
					params.put(Handler.DB_PARAM_OBJECTFILTERPARAM, filterValue);
				}
			}

			if (fPagination)    {
				// Offset and Count select the page the agent returns. The Total field read later
				// gives the full count across all pages.
				params.put("Offset", GetCurrentBaseRowIndex());
				params.put("Count", GetRowCountPerPage());
		
				// Sort parameters are sent only once a previous load has filled vecData, so the
				// first paged request leaves the ordering to the agent.
				if (this.vecData != null)   {
					params.put("SortAttr", GetSortingInternalName());
					params.put("SortOrder", GetSortingOrder());
				}
			}
		}
		else
			sActionName = Handler.DB_ACTNAME_GETASSETHARDWARESUMMARY;
			
		if (xmlProxy.PerformAction (sActionName, params))        {
			// Each element is a Hashtable for one inventory object, keyed by attribute name and
			// also holding its object id and names.
			this.vecData            = xmlProxy.GetFieldAsVector (Handler.DB_PARAM_OBJECT);  // that's table data!

			// The attribute vectors are rebuilt on every successful reply, so both display methods
			// always work with the current response.
			GetObjectAttributes (xmlProxy.GetFieldAsVector (Handler.DB_PARAM_OBJECTATTRS), 
					 xmlProxy.GetFieldAsVector (Handler.DB_PARAM_OBJECTTYPE));
			if (this.vecData != null) {
				Vector  vecTotal       = xmlProxy.GetFieldAsVector ("Total");
				if (vecTotal != null)       {
					// Only the first element of Total is used, and it is cast to Integer.
					SetTotalLineCount ((Integer)vecTotal.elementAt (0));
				}

				// These three families always use the by-property layout. The others use the
				// stored preference, and the result is kept in strDisplayType so that
				// ModifyDisplay can tell whether a change is needed.
				if(strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY) || strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY) ||
				   strFamily.equals (Handler.OBJECTCLASS_SWINVENTORY)) {
					strDisplayType = Handler.DISPLAYTYPE_BYPROPERTY;
				} else {
					strDisplayType = GetConsole ().GetPreference (this.strDisplayPreference);
				}

				if (strDisplayType.equals (Handler.DISPLAYTYPE_BYPROPERTY)) {
					// When the InventoryEmptyFields preference is "true", attributes with no value
					// in any object are still shown.
					DisplayByProperty (GetConsole ().GetPreference ("InventoryEmptyFields").equals("true"));
				}   else  {
					DisplayByInstance (GetConsole ().GetPreference ("InventoryEmptyFields").equals("true"));
				}

				if(sActionName.equals(Handler.DB_ACTNAME_GETASSETHARDWARESUMMARY))
				{
					// For hardware the date and audit time come straight from the reply. As in
					// GetInventoryLastUpdateDate, the audit note is added when the date compares
					// at or below the audit time.
					String strDate = (String)xmlProxy.GetHashTable().get(Handler.DB_PARAM_DATE);
					strLastUpdate = DateTools.FormatAs(strDate, GetConsole());
					String auditTime = (String)xmlProxy.GetHashTable().get(Handler.DB_PARAM_LASTAUDITTIME);
					if(!strDate.isEmpty() && strDate.compareTo(auditTime) <= 0)
					{
						strLastUpdate += " - " + WidgetLocale.Lookup ("_AUDITINPROGRESS_") + " " +  DateTools.FormatAs (auditTime, GetConsole ());
					}
				}
			}
			else {
				// An empty reply clears the rows. With paging, the total is also reset to 0 so the
				// pager shows no pages.
				this.RemoveAllRows();
				if (fPagination) {
					SetTotalLineCount (0);
				}
			}

			if( fIsFromPane )
			{
				if(!sActionName.equals(Handler.DB_ACTNAME_GETASSETHARDWARESUMMARY))
				{
					// Every non-hardware family asks for the date of the "SoftwareInventory"
					// object type.
					strLastUpdate = GetInventoryLastUpdateDate("SoftwareInventory");
				}
				labelLastUpdate.setText(strLastUpdate);
			}
		}

		// Paged tables are ordered by the agent through SortAttr and SortOrder, so only non-paged
		// tables are sorted here. Any value other than "Desc" sorts ascending.
		if(!fPagination)
		{
		int nSorterCol       = GetSortingColumnNumber ();
		if (GetSortingOrder ().equals ("Desc"))  this.sorter.sortByColumn (nSorterCol, false);
		else                                    this.sorter.sortByColumn (nSorterCol, true);
		}

		xmlProxy        = null;

		// Runs after the rows and columns have been rebuilt.
		super.Reload();
	}
    
     //return false to disable Edit property
    public boolean CanEditSelection()
    { return false;
    }
        
    /**
     * Each attribute string is split on "¬". Tokens 1, 3, 5, 7 and 9 are read as name, type, unit,
     * count and translate flag, and the tokens between them are skipped. For example
     * "Size¬x¬int¬x¬MB¬x¬3¬x¬false¬x" gives name Size, type int, unit MB, count 3 and no
     * translation. StringTokenizer drops empty tokens, so "-" stands for an empty field. A string
     * with fewer than ten tokens throws NoSuchElementException.
     */
    private void GetObjectAttributes (Vector    vecAttrNames, Vector vecObjTypes)
    {
    this.vecAttributes  = new Vector ();
    this.vecAttrUnits   = new Vector ();
    this.vecAttrType    = new Vector ();
        this.vecTranslation = new Vector ();
        this.vecObjectType  = new Vector ();

    Vector  vecHiddenNames      = new Vector ();
    Vector  vecHiddenUnits      = new Vector ();
    Vector  vecHiddenTypes      = new Vector ();
        Vector  vecHiddenTranslate  = new Vector ();
        Vector  vecHiddenObjTypes   = new Vector ();

		// Object types are used only when there is exactly one per attribute, which keeps
		// vecObjectType aligned with vecAttributes.
		Boolean hasObjectTypes = vecObjTypes != null && vecObjTypes.size() == vecAttrNames.size();

    if (vecAttrNames != null) {
        for (int i = 0; i < vecAttrNames.size (); i++)       {
		String  strNameAndTypeAndEnum  = (String) vecAttrNames.elementAt (i);
		StringTokenizer st      = new StringTokenizer (strNameAndTypeAndEnum, "¬");
		String  strName         = st.nextToken ();
		if (strName.equals("-"))    strName = "";
		st.nextToken ();
		String  strType         = st.nextToken ();
		if (strType.equals("-"))    strType = "";
		st.nextToken ();
		String  strUnit         = st.nextToken ();
		if (strUnit.equals("-"))    strUnit = "";
		st.nextToken ();

		String strCount = st.nextToken();
		Integer nCount = new Integer(strCount);
		
		st.nextToken ();
			String strTranslate = st.nextToken();
		Boolean fTranslate = new Boolean(strTranslate.equals("true"));
		st.nextToken ();
		
		// Attributes with a nonzero count are listed first and those with a zero count afterwards,
		// each group keeping its order. For example counts [0,2,0,5] give the order 2nd, 4th, 1st,
		// 3rd.
		if(nCount.intValue() !=0) {
		    vecAttributes.add (strName);
		    vecAttrUnits.add (strUnit);
		    vecAttrType.add (strType);
		    vecTranslation.add (fTranslate);
			if(hasObjectTypes) {
				vecObjectType.add ((String) vecObjTypes.elementAt(i));
			}
		} else {
		    vecHiddenNames.add (strName);
		    vecHiddenUnits.add (strUnit);
		    vecHiddenTypes.add (strType);
		    vecHiddenTranslate.add (fTranslate);
			if(hasObjectTypes) {
				vecHiddenObjTypes.add ((String) vecObjTypes.elementAt(i));
			}
		}
        }

	// Appending the zero-count attributes to every vector in step keeps all five vectors aligned
	// by index.
	for(int i=0; i<vecHiddenNames.size(); i++) {
		vecAttributes.add(vecHiddenNames.elementAt(i));
		vecAttrUnits.add(vecHiddenUnits.elementAt(i));
		vecAttrType.add(vecHiddenTypes.elementAt(i));
		vecTranslation.add(vecHiddenTranslate.elementAt(i));
		if(hasObjectTypes) {
			vecObjectType.add (vecHiddenObjTypes.elementAt(i));
		}
	}
    }
    }

    /**
     * Builds one vector per attribute, with its localized header at index 0 and then one cell per
     * object. A last vector holds the object ids. These vectors are then transposed into list
     * rows, giving one table row per object and one column per attribute whose flag is set.
     */
    private void DisplayByProperty (boolean fDisplayEmptyFields)
    {
		RemoveAllColumns ();
		RemoveAllRows ();

		SetVisible (false);

	// Row contain column data
	Vector  vecRows         = new Vector ();  
	Vector  vecNamesCols    = new Vector ();
	Vector  vecListRows     = new Vector ();
	Vector  vecRowFlags     = new Vector ();

	for (int nAttr = 0; nAttr < this.vecAttributes.size (); nAttr++)     {
		String  strAttributeName        = (String) this.vecAttributes.elementAt (nAttr);
		String  strType                 = (String) this.vecAttrType.elementAt (nAttr);
		String  strUnits                = (String) this.vecAttrUnits.elementAt (nAttr);
		Boolean bNeedTranslate          = (Boolean) this.vecTranslation.elementAt (nAttr);

		// Patch SupportedLanguages is skipped before anything is added, so vecNamesCols and
		// vecRows stay aligned.
		if (this.strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY) && strAttributeName.equalsIgnoreCase("SupportedLanguages")) {
			continue;
		}

		Vector  vecAttrCells    =  new Vector (); 

		vecNamesCols.add ((String) this.vecAttributes.elementAt (nAttr));
		vecAttrCells.add (WidgetLocale.Lookup((String) this.vecAttributes.elementAt (nAttr)));
		// Set when any object has a non-empty value, or when empty fields are to be shown. It
		// decides whether this attribute becomes a column.
		boolean pRow = false;
		
		for (int i = 0; i < this.vecData.size (); i++) {
			String  strAttr = (String)((Hashtable)this.vecData.elementAt(i)).get((String) this.vecAttributes.elementAt (nAttr));

			if((strAttr != null && !strAttr.equals("")) || fDisplayEmptyFields) {
				pRow = true;
			}
			if (strType.equals (Handler.ATTRTYPE_DATE))        {
				strAttr = DateTools.FormatAs (strAttr, GetConsole ());
			}
			if (!strUnits.equals("") && strAttr != null && strAttr.length() != 0)        {
				strAttr += " " + WidgetLocale.Lookup (strUnits);
			}

			// Security values that parse as integers are shown as they are, and all others are
			// localized. Integer parsing also fails on null, so a null value goes through the
			// lookup.
			if(this.strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY)) {
				boolean isInt = true;
				try{
					new Integer(strAttr);
				}catch(NumberFormatException e) {
					isInt = false;						
					vecAttrCells.add(WidgetLocale.Lookup(strAttr));
				}
				if(isInt == true) {
					vecAttrCells.add(strAttr);	
				}
			} else if(strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY) && strAttributeName.equalsIgnoreCase("FileSize")) {
				// A patch file size of "0" or "" is shown as the Unknown label. Any other value is
				// formatted by SizeConverter.
				String fileSize = strAttr.equals("0") || strAttr.equals("") ? (WidgetLocale.Lookup("Unknown")) : SizeConverter.Convert(strAttr);
				vecAttrCells.add(fileSize);
			} else if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY) && 
                        (strInvObject.equalsIgnoreCase("Power Management") || strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Management"))||
						 strInvObject.equalsIgnoreCase("Power Schemes") || strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Schemes")))) {
		        // For power management objects, integer values are treated as seconds and mapped
		        // to localized labels, for example 900 to the 15-minute label. Values without a
		        // label get the seconds suffix, so 45 becomes "45 " followed by the seconds label.
		        // InstanceName values are left as plain numbers, and non-integers are localized.
		        boolean isInt = true;
				try {
					new Integer(strAttr);
				} catch(NumberFormatException e) {
					isInt = false;						
					vecAttrCells.add(WidgetLocale.Lookup(strAttr));
				}
				if(isInt == true) {
					String strTimeout = (String)this.vecAttributes.elementAt (nAttr);
					if(!strTimeout.equals("InstanceName") && !strTimeout.equals(WidgetLocale.Lookup("InstanceName"))) {
						Integer timeout = new Integer(strAttr);
						if(timeout.intValue() == 0) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_NEVER_");
						} else if(timeout.intValue() == 60) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_1M_");
						} else if(timeout.intValue() == 120) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_2M_");
						} else if(timeout.intValue() == 180) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_3M_");
						} else if(timeout.intValue() == 300) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_5M_");
						} else if(timeout.intValue() == 600) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_10M_");
						} else if(timeout.intValue() == 900) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_15M_");
						} else if(timeout.intValue() == 1200) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_20M_");
						} else if(timeout.intValue() == 1500) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_25M_");
						} else if(timeout.intValue() == 1800) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_30M_");
						} else if(timeout.intValue() == 2700) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_45M_");
						} else if(timeout.intValue() == 3600) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_1H_");
						} else if(timeout.intValue() == 7200) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_2H_");
						} else if(timeout.intValue() == 10800) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_3H_");
						} else if(timeout.intValue() == 14400) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_4H_");
						} else if(timeout.intValue() == 18000) {
							strAttr = WidgetLocale.Lookup("_DB_PWRTIMEOUT_5H_");
						} else {
							strAttr += " " + WidgetLocale.Lookup("_MISC_SECONDS_");
						}
					}
					vecAttrCells.add(strAttr);	
				}
			} else if (bNeedTranslate)      {
				vecAttrCells.add (WidgetLocale.Lookup(strAttr));
			}   else        {
				vecAttrCells.add (strAttr);
			}
		}
		vecRows.add (vecAttrCells);
		vecRowFlags.add(pRow);
	}

	// add additional column for ObjectIDs 
	Vector  vecObjectIDs    =  new Vector ();
	// The id vector is always flagged visible and comes last, so it always becomes the hidden id
	// column.
	vecObjectIDs.add (WidgetLocale.Lookup("id"));
	for (int i = 0; i < this.vecData.size (); i++)
	vecObjectIDs.add ((Integer)((Hashtable)this.vecData.elementAt(i)).get(Handler.DB_PARAM_OBJECTID));
	vecRows.add (vecObjectIDs);
	vecRowFlags.add(true);

	// now add columns; the last one is the hidden ID
	for (int nRow = 0; nRow < vecRows.size (); nRow++)	{
		if ((Boolean)vecRowFlags.elementAt(nRow)) {
			String  strNameCol      = (String) ((Vector)vecRows.elementAt (nRow)).elementAt(0);
		
			if(nRow == 0 && !strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY)) {
				columnName = AddColumn(strNameCol, (String) vecNamesCols.elementAt(nRow));
			} else if (nRow == 4 && strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY)) {
				columnName = AddColumn(strNameCol, (String) vecNamesCols.elementAt(nRow));
			} else if(nRow == vecRows.size () - 1)   {      // not usually displayed
				columnID = AddHiddenColumn (strNameCol);
			} else if (nRow == 1 && strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY)) {
				columnVersion = AddColumn(strNameCol, (String) vecNamesCols.elementAt(nRow));
			} else if (nRow == 6 && strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY)) {
				columnNbFiles = AddColumn(strNameCol, (String) vecNamesCols.elementAt(nRow));
			} else          {
				AddColumn (strNameCol, (String) vecNamesCols.elementAt(nRow));
			}
		}
	}

	// Now we need to turn rows into cols
	for (int nCurColInx = 1; nCurColInx < ((Vector)vecRows.elementAt (0)).size(); nCurColInx++)        {
		Vector  vecCol          = new Vector ();

		for (int nRow = 0; nRow < vecRows.size (); nRow++)        {
			if ((Boolean)vecRowFlags.elementAt(nRow)) {
				vecCol.add (((Vector)vecRows.elementAt (nRow)).elementAt(nCurColInx));
		}
		}
		vecListRows.add (vecCol);
	}
       
	this.AddListRow (vecListRows);
    }

    /**
     * Draws the transposed layout: a first column for attribute names, then one column per object,
     * and one row per attribute. Rows are dropped when no object has a value and empty fields are
     * hidden.
     */
    private void DisplayByInstance (boolean fDisplayEmptyFields)        {
	RemoveAllRows ();
	RemoveAllColumns ();

	SetVisible (false);

	// First we display all columns, 
	AddColumn (WidgetLocale.Lookup ("_COLNAME_INVENTORY_ATTRIBUTES_"));

	// then one column for each inventory object
	Vector  vecObjNames = new Vector ();
	for (int i = 0; i < vecData.size (); i++)       {
		Hashtable hash = (Hashtable)vecData.elementAt(i);
		String  strObjName = (String) hash.get(Handler.DB_PARAM_OBJECTNAME);
		String  strSWName = (String) hash.get(Handler.DB_PARAM_NAME);
		vecObjNames.add (strObjName);
		// Software columns are titled from the Name field, and all other families from ObjectName.
		// Security object names that are not integers are localized.
		if(!strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY)) {
			if(strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY)) {			
				boolean isInt = true;
				try{
					new Integer(strObjName);
				}catch(NumberFormatException e) {
					isInt = false;						
					AddColumn(WidgetLocale.Lookup(strObjName));	
				}
				if(isInt == true) {
					AddColumn(strObjName);	
				}	
			} else {
				AddColumn (strObjName);
			}
		} else {
			AddColumn (strSWName);
		}
	}
	SetVisible (true);

	// now, we need to fill each Column with attributes
	Vector  vecListRows = new Vector ();
	for (int nAttr = 0; nAttr < this.vecAttributes.size(); nAttr++)        {
		Vector  vecAttrCells = new Vector ();
		String strType = (String) this.vecAttrType.elementAt (nAttr);
		String  strAttr = (String) this.vecAttributes.elementAt (nAttr);
		String  strUnits = (String) this.vecAttrUnits.elementAt (nAttr);
		Boolean bNeedTranslate = (Boolean)this.vecTranslation.elementAt (nAttr);

		String  strAttrDisplay = strAttr;
		
		// Attribute labels are localized unless they start with a digit. The patch
		// SupportedLanguages row is skipped only on this localized path.
		if (strAttr.length() != 0 && !Character.isDigit(strAttr.charAt(0)))	{
			strAttrDisplay = WidgetLocale.Lookup (strAttr);

			if (this.strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY) && strAttrDisplay.equals(WidgetLocale.Lookup("SupportedLanguages"))) {
				continue;
			}
		}

		// When there is one object type per attribute, the type is used as a prefix, so type
		// "Disk" and label "Size" give "Disk - Size".
		if (this.vecObjectType != null && this.vecObjectType.size() == this.vecAttributes.size ())	{
			String  strObjType = (String) this.vecObjectType.elementAt (nAttr);
			String  strSuffix = " - ";
			strAttrDisplay = strObjType + strSuffix + strAttrDisplay;
		}

		vecAttrCells.add (strAttrDisplay);

		boolean	fDisplayAttr = false;
		// vecData is indexed with the same i as vecObjNames, so each cell lines up with the column
		// added for that object.
		for (int i = 0; i < vecObjNames.size (); i++)        {
			// we get value for attribute based on its name
			String  strValue = (String)((Hashtable)vecData.elementAt (i)).get (strAttr);

			if((strValue != null && !strValue.equals("")) || fDisplayEmptyFields)
				fDisplayAttr = true;

			if (strType.equals (Handler.ATTRTYPE_DATE))        {
				strValue = DateTools.FormatAs (strValue, GetConsole ());
			}

			if (!strUnits.equals("") && strValue != null && strValue.length() != 0)        {
				strValue += " " + WidgetLocale.Lookup (strUnits);
			}

			// Cell values get the same security, patch file size, power timeout, translation and
			// unit handling as in DisplayByProperty.
			if(strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY)) {
				boolean isInt = true;
				try{
					new Integer(strValue);
				}catch(NumberFormatException e) {
					isInt = false;						
					vecAttrCells.add(WidgetLocale.Lookup(strValue));	
				}
				if(isInt == true) {
					vecAttrCells.add(strValue);	
				}	
			} else if(strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY) && strAttr.equalsIgnoreCase("FileSize")) {
				String fileSize = strValue.equals("0") || strValue.equals("") ? (WidgetLocale.Lookup("Unknown")) : SizeConverter.Convert(strValue);
				vecAttrCells.add(fileSize);
			} else if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY) && 
				   (strInvObject.equalsIgnoreCase("Power Management") || strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Management")) ||
					strInvObject.equalsIgnoreCase("Power Schemes") || strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Schemes")))) {

				boolean isInt = true;
				try{
					new Integer(strValue);
				}catch(NumberFormatException e) {
					isInt = false;						
					vecAttrCells.add(WidgetLocale.Lookup(strValue));
				}
				if(isInt == true) {
					if(!strAttrDisplay.equals("InstanceName") && !strAttrDisplay.equals(WidgetLocale.Lookup("InstanceName"))) {
						Integer timeout = new Integer(strValue);
						if(timeout.intValue() == 0) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_NEVER_");
						} else if(timeout.intValue() == 60) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_1M_");
						} else if(timeout.intValue() == 120) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_2M_");
						} else if(timeout.intValue() == 180) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_3M_");
						} else if(timeout.intValue() == 300) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_5M_");
						} else if(timeout.intValue() == 600) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_10M_");
						} else if(timeout.intValue() == 900) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_15M_");
						} else if(timeout.intValue() == 1200) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_20M_");
						} else if(timeout.intValue() == 1500) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_25M_");
						} else if(timeout.intValue() == 1800) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_30M_");
						} else if(timeout.intValue() == 2700) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_45M_");
						} else if(timeout.intValue() == 3600) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_1H_");
						} else if(timeout.intValue() == 7200) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_2H_");
						} else if(timeout.intValue() == 10800) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_3H_");
						} else if(timeout.intValue() == 14400) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_4H_");
						} else if(timeout.intValue() == 18000) {
							strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_5H_");
						} else {
							strValue += " " + WidgetLocale.Lookup("_MISC_SECONDS_");
						}
					}
					vecAttrCells.add(strValue);	
				}
			} else if (bNeedTranslate)      {
				vecAttrCells.add (WidgetLocale.Lookup(strValue));
			}       else    {
				vecAttrCells.add (strValue);
			}
		}
		// A row is kept only when some object has a value, or when empty fields are to be shown.
		if (fDisplayAttr == true)
			vecListRows.add (vecAttrCells);
	}

	AddListRow (vecListRows);
    }

    // purpose: make Icons for items in particular column if we want - overridable
    public ImageIcon    GetRowIcon (int nRow, int nCol)  
    { 
		// Icons are produced only for the patch Severity column and the vulnerability CVSS column.
		// Every other cell returns null.
		ImageIcon icon;
		if(strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
		{
			if(GetColumnName(nCol).equals(WidgetLocale.Lookup("Severity")))
			{
				icon = new ImageIcon();
				String strSeverity = "";
				Object value = GetValueAt(nRow, nCol);
				if(value != null)
				{
					strSeverity = value.toString();
				}
				// The severity is matched by prefix against localized words, so a value such as
				// "Critical (x)" still gets the critical icon. Anything unmatched, including a
				// null cell, gets the unknown icon.
				if(strSeverity.startsWith(WidgetLocale.Lookup("Critical")))
				{
					icon = IconTable.LoadImageIcon("patchmanagement/critical.gif");
				}
				else if(strSeverity.startsWith(WidgetLocale.Lookup("Important")))
				{
					icon = IconTable.LoadImageIcon("patchmanagement/important.gif");
				}
				else if(strSeverity.startsWith(WidgetLocale.Lookup("Moderate")))
				{
					icon = IconTable.LoadImageIcon("patchmanagement/moderate.gif");
				}
				else if(strSeverity.startsWith(WidgetLocale.Lookup("Low")))
				{
					icon = IconTable.LoadImageIcon("patchmanagement/low.gif");
				}
				else 
				{
					icon = IconTable.LoadImageIcon("patchmanagement/unknown.gif");
				}
				return icon;
			}
		}
		else if(strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
		{
			if(GetColumnName(nCol).equals(WidgetLocale.Lookup(Handler.DB_PARAM_CVSS)))
			{
				// A null, empty or "Undefined" score counts as 0.0 and gets the low icon. The
				// ranges are below 2.5 low, below 5.0 medium, below 7.5 high, and anything else
				// critical, so a score of 6.1 gets the high icon.
				Object value = GetValueAt(nRow, nCol);
				if(value == null)
				{
					value = "0.0";
				}
				String strSeverity = value.toString();
				if(strSeverity.length() == 0 || strSeverity.equals("Undefined"))
				{
					strSeverity = "0.0";
				}
				Double vulnerabilityScore = new Double(strSeverity);
				if(vulnerabilityScore < 2.5)
				{
					icon = IconTable.LoadImageIcon("vulnerabilitymanagement/low.gif");
				}
				else if(vulnerabilityScore < 5.0)
				{
					icon = IconTable.LoadImageIcon("vulnerabilitymanagement/medium.gif");
				}
				else if(vulnerabilityScore < 7.5)
				{
					icon = IconTable.LoadImageIcon("vulnerabilitymanagement/high.gif");
				}
				else
				{
					icon = IconTable.LoadImageIcon("vulnerabilitymanagement/critical.gif");
				}
				return icon;
			}
		}
		return null;
	}
	
	/**
	 * True once a reload has returned object data, and false again after a reply with no object
	 * field.
	 */
	public boolean HasAvailableData ()
	{ return this.vecData != null ? true : false;
	}
	
	public Vector   GetActionLayer (int nRow)
	{ return null;
	} // this table has no associated Action menu
    
    public void ModifyDisplay(String strDisplayType)
    {
		// The choice is saved under this family's display preference key, which Reload reads.
		// The table is rebuilt only when the type actually changes.
		if (strDisplayType.equals (Handler.DISPLAYTYPE_BYINSTANCE)) {
			GetConsole ().SetPreference (this.strDisplayPreference, Handler.DISPLAYTYPE_BYINSTANCE);
				if (!this.strDisplayType.equals (Handler.DISPLAYTYPE_BYINSTANCE)) {
				this.strDisplayType = Handler.DISPLAYTYPE_BYINSTANCE;
				DisplayByInstance (GetConsole ().GetPreference ("InventoryEmptyFields").equals("true"));
				}
		}
		else {
			GetConsole ().SetPreference (this.strDisplayPreference, Handler.DISPLAYTYPE_BYPROPERTY);
			if (!this.strDisplayType.equals (Handler.DISPLAYTYPE_BYPROPERTY)) {
				this.strDisplayType = Handler.DISPLAYTYPE_BYPROPERTY;
				DisplayByProperty (GetConsole ().GetPreference ("InventoryEmptyFields").equals("true"));
			}
		}
		// The base reload runs whether or not the layout was redrawn.
		super.Reload();
	}

    /**
     * EVENT_RELOAD comes from the software type combo. Every other command goes to the base class.
     */
    public void actionPerformed (ActionEvent e)
    {
		if (e.getActionCommand ().equals (EVENT_RELOAD))	Reload ();
	else
		super.actionPerformed (e);
	}
	
	
	// Fields
	private String          strDisplayType                  = Handler.DISPLAYTYPE_BYPROPERTY;   // by default we display attribs and properties
	private String          strDisplayPreference; // preference key holding the display type for this inventory family
    private String strDefaultSoftwareTypeFilter;
    /**
     * vecAttributes, vecAttrType, vecAttrUnits and vecTranslation are parallel: index i of each
     * describes the same attribute, in the order set by GetObjectAttributes.
     */
    protected Vector  vecAttributes;
        protected Vector  vecAttrType;
        protected Vector  vecAttrUnits;
        protected Vector  vecTranslation;
        /**
         * Holds one object type per attribute, or stays empty when the reply's types do not match
         * the attributes one to one.
         */
        private Vector  vecObjectType;
    /**
     * Null until a reply contains object data. Its being non-null also enables the sort parameters
     * in paged requests.
     */
    protected Vector  vecData;
    protected boolean fPagination = false; // turn On/Off inventory pagination
    /**
     * Set by DisplayByProperty according to row position. Columns added through the other branches
     * are not kept in fields.
     */
    private DataColumn columnID;
    private DataColumn columnName;
    private DataColumn columnVersion;
    private DataColumn columnNbFiles;
	/**
	 * Created only for the software family. Other families keep the empty default combo, which is
	 * never added to a panel.
	 */
	private AgentEnum enumSWType;
	private JComboBox comboType	= new JComboBox();
    private JLabel labelLastUpdate = new JLabel();
	public static final String  EVENT_RELOAD = "event_reload";
	protected boolean fSortingNeeded = true;
	/**
	 * Name given to the last-update label component.
	 */
	private static String LastUpdateDateComponentName = "labelLastUpdate";
    
}
