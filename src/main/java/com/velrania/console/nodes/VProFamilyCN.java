package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  VProFamilyCN is the table driven node that displays Inventory data for an
 *  Intel VPRO client.
 *  It knows its Family name (Network, Memory, Computer X family) that corresponds to the Inventory
 *  sections returned by the agent and it knows its parent node's name and id.
 *  A table is used to display the information, like the other table driven nodes.
 */
	public class VProFamilyCN extends ConsoleNode implements ActionListener {

  /**
   *  The object holding the viewer of this node.
   */
	  private ConsolePaneDataTable  subTableObj;

  /**
   *  The object holding the name of the parent node that corresponds to this
   *  node in the tree (for now being the remote system).
   */
	  private String  strObjectName;

  /**
   *  The id of the parent node that corresponds to this node in the tree (for
   *  now being the remote system.)
   */
	  private Integer  iObjectId;

  /**
   *  The family name of this inventory section.
   */

	  private String  strFamily;

  /**
   *  Object ID of the parent
   */
	  private Integer    iParentId;
  /**
   *  Hash data structure containing all the information of a Inventory
   *
   */
    Hashtable hFamily;

  /**
   *  The object type.
   */
	  private String  strObjectType;

  /**
   *  String to hold the display preference.
   */
	  private String  strDisplayPreference;

  /**
   *  The list of attributes in the Inventory.
   */
	  private Vector  vecAttributes;

  /**
   *  Attribute types.
   */
	private Vector  vecAttrType;

  /**
   *  Attribute units.
   */
	private Vector  vecAttrUnits;

  /**
   *  Translations.
   */
	private Vector  vecTranslation;
	
	/**
	 * One properties Hashtable per item, kept in step with vecColumn, so entry n of both comes
	 * from the same item. Each Hashtable maps an attribute name to its String value.
	 */
	private Vector  vecData;

  /**
   *  Column identifiers.
   */
	  private Vector vecColumn;

  /**
   *  Default Constructor
   *  @param _strFamily
   *  @param _consoleServices
   *  @param _hFamily
   *  @param _strObjectName
   *  @param _iObjectId
   */
	  public VProFamilyCN(final String _strFamily , final ConsoleNodeServices _consoleServices ,
	                         final Hashtable _hFamily, final String _strObjectName, final Integer _iObjectId) {
		// The node title is the localised family name, while strFamily keeps the raw key that
		// GetObjectType returns.
		super(WidgetLocale.Lookup(_strFamily), _consoleServices, false);

		this.strObjectName  = _strObjectName;
		this.iObjectId      = _iObjectId;
		this.strFamily       = _strFamily;
		this.hFamily    = _hFamily;

		iParentId                   = 0;
		// Both vectors are filled only in FinishInitialisation, so the display methods have no
		// items to show before it runs.
		vecColumn     = new Vector();
                vecData         = new Vector();
		// Display the name column.
		GetBaseTable().AddNameColumnDisplay();
	  }

  /**
   *  @return GetOnlineHelpID
   */
	  public String GetOnlineHelpID() {
		// Every family node gets the same help id, built from the fixed prefix and the localised
		// hardware inventory node name.
		return "_DeviceInventory_" + WidgetLocale.Lookup("_NODENAME_HWINVENTORY_");
	}

  /**
   *  @return GetOnlineHelpTabID
   */
    public String GetOnlineHelpTabID() {
		return "_DeviceInventory_";
	}

  /**
   *  Don't do any actions on children; we have a table here, only base table actions.
   *  @param iLayer
   *  @return Vector
   */
	  public Vector GetActionLayer(final int iLayer) {
		Vector vecActionItems = super.GetActionLayer(iLayer);

		if (vecActionItems == null) {
		  vecActionItems = new Vector();
		}

		return vecActionItems;
	  }

  /**
   *  Finish initialising the node.
   *  Called from the parent-Object.
   */
	  public void FinishInitialisation() {

		GetConsole().GetAgentProxy();
		vecAttributes            = new Vector();
		vecAttrUnits = new Vector();
		vecAttrType          = new Vector();
		vecTranslation  = new Vector();
                
                hFamily.size();
                // A family comes in one of two shapes. If its "Item" entry is a Vector, the items
                // are unnamed Hashtables identified by their index. Otherwise every entry of the
                // family is an instance name mapped to that instance's properties Hashtable, and
                // any other value type fails the cast.
                Object obItem = hFamily.get("Item");
                
                if( obItem instanceof Vector ) {
                    //The items of the family are given as a list
                    Vector vecItem = (Vector)obItem;
                                        
                    for (int col = 0; col < vecItem.size(); col++) {
                        // Unnamed items use their index as identifier, for example "0", "1" and
                        // "2" for three items.
                        vecColumn.addElement(col+"");
			Hashtable hItem = (Hashtable)vecItem.elementAt(col);
			Enumeration eAttribute = hItem.keys(); //Get the properties of the item
			// The loop runs exactly hItem.size() times, so nextElement is never called past the
			// last key. Only the first item's keys (col == 0) become the attribute list, so keys
			// found only in later items are never shown. Their order follows Hashtable
			// enumeration, not the order the agent sent.
			for (int row = 0; row < hItem.size(); row++) 
                        {
                            String strAttr = (String) eAttribute.nextElement();
                            if (col == 0) 
                            {
				vecAttributes.addElement(strAttr);
                            }
                        } 
                        vecData.addElement(hItem);
                    }
                }
                else {
                    //Loop the Instances in the family containing each items' properties
                    Enumeration eInstanceNames = hFamily.keys();
                    // Bounded by the family's size, so the enumeration yields exactly one name per
                    // pass. As above, only the first enumerated instance defines the attributes.
                    // An empty family leaves both vectors empty, which gives a table with no rows.
                    for (int col = 0; col < hFamily.size(); col++) {
                        String strItemName = (String)eInstanceNames.nextElement();
			vecColumn.addElement(strItemName);

			Hashtable hItem = (Hashtable)hFamily.get(strItemName);
			Enumeration eAttribute = hItem.keys(); //Get the properties of the item
			for (int row = 0; row < hItem.size(); row++) 
                        {
                                String strAttr = (String)eAttribute.nextElement();
                                if (col == 0) 
                                {
									vecAttributes.addElement(strAttr);
                                }
                        } 
                        vecData.addElement(hItem);
                    }
                }

		// Create sub-table panel.
	    subTableObj = new DataTableSorting(null, GetConsole(), "PersistencyObjNameVPro", true) 
            {
		/**
		* Handler queried each time the selected object(s) changes.
		* Offers switching between the display by instance and by property.
		* @param iLayer
		* @return Vector
		*/
		public Vector GetActionLayer(final int iLayer) 
                {
			// Starts empty rather than from the base table's items, so no edit, paste or delete
			// actions are offered here.
			Vector vecActionItems = new Vector();

			// The two display switches are offered only for this exact flag value; any other
			// selection gets an empty menu. Their events go to the outer node, which handles them
			// in actionPerformed.
			if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
			  vecActionItems.add( new ActionItem("_ACTION_DISPLAY_BYINSTANCE_",
                                                "_TOOLTIP_DISPLAY_BYINSTANCE_",
                                                "inventory/by_instance.gif", EVENT_DISPLAY_BYINSTANCE,
                                                VProFamilyCN.this, 1));
				vecActionItems.add( new ActionItem("_ACTION_DISPLAY_BYPROPERTY_",
                                                "_TOOLTIP_DISPLAY_BYPROPERTY_",
                                                "inventory/by_object.gif", EVENT_DISPLAY_BYPROPERTY,
                                                VProFamilyCN.this, 1));
			}

			return vecActionItems;
		}

		/**
		 * Reload the table.
		 */
		public void Reload() {
			super.Reload();
		}

		/**
		 * @return boolean
		 */
		public boolean CanEditSelection() {
			// Don't allow editing objects in this table.
			return false;
		}

		/**
		 * @return boolean
		 */
		public boolean CanPasteInTable() {
			// Don't allow pasting in this panel.
			return false;
		}

		/**
		 * @return boolean
		 */
		public boolean CanDestroySelection() {
			// Don't allow destroying objects in this panel.
			return false;
		}
	};

	// Add it.
	AddPane(subTableObj, null);

        //Display value by instance by default
        DisplayByInstance();
	 }

        /**
         * Display the value by Item (fill the table with all the items for a family)
         */
        private void DisplayByInstance() 
        {
		// Both rows and columns are cleared because the other display mode uses a different column
		// layout. The table stays hidden while the headers are redefined.
		subTableObj.RemoveAllRows();
		subTableObj.RemoveAllColumns();
                subTableObj.SetVisible( false );
     
		// The first column holds the attribute name, then comes one column per item headed by its
		// index whatever the item's name. Three items therefore give four columns, headed by the
		// attribute label, "0", "1" and "2".
		subTableObj.AddColumn(WidgetLocale.Lookup("_COLNAME_INVENTORY_ATTRIBUTES_"));
                Vector vecRow = new Vector();
                //Define the column headers
                for( int nItem = 0; nItem< vecColumn.size() ; nItem++)
                    subTableObj.AddColumn(Integer.valueOf(nItem).toString());
                subTableObj.SetVisible( true );

		// Now create a row for each attribute of this family
                Vector vectRows = new Vector();
                for( int nAttribute = 0; nAttribute < vecAttributes.size(); nAttribute++)
                {
                    vecRow = new Vector();
                    //If the attribute's name starts with Characteristics..
                    //translate only the "Characteristics" part of the attribute's name
                    if( vecAttributes.elementAt(nAttribute).toString().startsWith("Characteristics ")) {
                        StringTokenizer stAttr = new StringTokenizer(vecAttributes.elementAt(nAttribute).toString()," ");
                        if( stAttr.countTokens() == 2 ) {
                            //Tokenize
                            String sChar = WidgetLocale.Lookup(stAttr.nextToken());
                            String sCharC = stAttr.nextToken();
                            vecRow.addElement(sChar+" "+sCharC);
                        }
                        else
                            vecRow.addElement(vecAttributes.elementAt(nAttribute).toString());
                    }
                    else
                        vecRow.addElement(WidgetLocale.Lookup(vecAttributes.elementAt(nAttribute).toString()));

                    for( int nItem = 0;nItem < vecData.size(); nItem++)
                    {
                        // Each value is looked up by attribute name in every item in vecData
                        // order, so the cells line up with the index headers. Each value must be a
                        // String.
                        vecRow.addElement(WidgetLocale.Lookup((String)((Hashtable)vecData.elementAt(nItem)).get(vecAttributes.elementAt(nAttribute))));
                    }
                    vectRows.addElement(vecRow);
                }
                // All rows are added in a single call once the whole list is built.
                subTableObj.AddListRow(vectRows);
        }

        /**
        * Display the value by Property (one column per attribute, one row per item)
        */
            private void DisplayByProperty() 
            {
            subTableObj.RemoveAllRows();
            subTableObj.RemoveAllColumns();
                subTableObj.SetVisible( false );
             Vector vecCompleteTable = new Vector();
             Vector vecHeader = new Vector();
             //Build the table column-wise first, one line per attribute
             Vector vecVerticalTable = new Vector();
             // The table is built transposed first, with each line holding an attribute name
             // followed by one value per instance. The first line holds the instance label and the
             // indexes 0..n-1, and it becomes the first column of the final table.
             Vector vecLine = new Vector();
             vecHeader.add(WidgetLocale.Lookup(Handler.DB_PARAM_INSTANCENAME));
             vecLine.add(WidgetLocale.Lookup(Handler.DB_PARAM_INSTANCENAME));
             for (int nInstance = 0; nInstance < vecData.size() ; nInstance++ )
                 vecLine.add(nInstance);
             vecVerticalTable.add(vecLine);

             String strRealName = "";
             for(int nAttr = 0; nAttr < vecAttributes.size() ; nAttr++) {
                 strRealName = vecAttributes.elementAt(nAttr).toString();
                 if (strRealName.startsWith("Characteristics ")) {
                    StringTokenizer stAttr = new StringTokenizer(strRealName," ");
                    if (stAttr.countTokens() == 2 ) {
                        //Tokenize
                        String sChar = WidgetLocale.Lookup(stAttr.nextToken());
                        String sCharC = stAttr.nextToken();
                        strRealName = sChar+" "+sCharC;
                    }
                 }
                else
                    strRealName = WidgetLocale.Lookup(strRealName);
                 vecLine = new Vector();
                 vecLine.add(strRealName);
                 // An attribute is kept only if at least one instance has a non-null, non-empty
                 // value. Attributes that are empty everywhere produce no column.
                 boolean bNotEmpty = false;
                 for(int nInstance = 0; nInstance < vecData.size() ; nInstance++) {
                     // Missing values stay null in the line, so a kept attribute still has one
                     // cell per instance.
                     String strAttrValue = (String)((Hashtable)vecData.elementAt(nInstance)).get(vecAttributes.elementAt(nAttr));
                    if( strAttrValue != null && !strAttrValue.equals(""))
                        bNotEmpty = true;
                    vecLine.add(strAttrValue);
                 }
                 if(bNotEmpty ) {
                    vecHeader.add(strRealName);
                    vecVerticalTable.add(vecLine);
                 }
             }

             //Fill the Horizontal table pane
             for (int nAttribute = 0; nAttribute < vecVerticalTable.size(); nAttribute++)
             {   //Column header
                 String strAttributeName = ((Vector)vecVerticalTable.elementAt(nAttribute)).elementAt(0).toString();
                 subTableObj.AddColumn( strAttributeName, vecHeader.elementAt(nAttribute).toString());
             }

             // Transposes the vertical lines: row n takes element n of every line, starting at 1
             // to skip the names. Two instances and three kept attributes give 2 rows of 4 cells,
             // the first cell being the instance index. Line 0 always exists, so with no instances
             // no rows are added.
             for (int nLine = 1; nLine < ((Vector)vecVerticalTable.elementAt(0)).size() ; nLine++)
             {
                 Vector vecLineInhorizontalTable = new Vector();
                 for (int nAttribute = 0; nAttribute < vecVerticalTable.size(); nAttribute++)
                 {
                     vecLineInhorizontalTable.add(((Vector)vecVerticalTable.elementAt(nAttribute)).elementAt(nLine));
                 }
                 vecCompleteTable.add(vecLineInhorizontalTable);
             }
             subTableObj.AddListRow(vecCompleteTable);
        }

        /**
         *  Get the objects type.
         *  @return String
         */
        public String GetObjectType() {
                return strFamily;
        }


        /**
         *  Get the node icon id.
         *  @return String
         */
        public String GetNodeIconId() {
                return "bullet.gif";
        }

        /**
         *  Get the header icon id.
         *  @return String
         */
        public String GetHeaderIconId() {
                return "bullet.gif";
        }

        /**
         * Each switch rebuilds the table only when the mode actually changes, so choosing the
         * current mode again does nothing. Other commands go to the base node.
         */
        public void actionPerformed(ActionEvent e) {
                // Switch the table between the display by property and by instance.
                if (e.getActionCommand().equals(EVENT_DISPLAY_BYPROPERTY)) {
                    if (!strDisplayType.equals(Handler.DISPLAYTYPE_BYPROPERTY)) {
                        strDisplayType = Handler.DISPLAYTYPE_BYPROPERTY;
                        DisplayByProperty();
                    }
                } else if (e.getActionCommand().equals(EVENT_DISPLAY_BYINSTANCE)) {
                    if (!strDisplayType.equals(Handler.DISPLAYTYPE_BYINSTANCE)) {
                        strDisplayType = Handler.DISPLAYTYPE_BYINSTANCE;
                        DisplayByInstance();
                    }
                }
                else  {
                        super.actionPerformed(e);
                }
         }


        /**
         *  @return boolean
         */
	  protected boolean CanCopyNode() {
		return false;
	}

  /**
   *  @return boolean
   */
	  protected boolean CanDestroyNode() {
		return false;
	}

  /**
   *  @return boolean
   */
	  protected boolean CanEditNode() {
		return false;
	}

	/**
	 * Starts as by-instance because FinishInitialisation ends with DisplayByInstance. If the two
	 * disagree, the first switch to the mode actually shown is ignored.
	 */
	private String strDisplayType = Handler.DISPLAYTYPE_BYINSTANCE;
	
    /**
     * Action commands carried by the display-switch menu items and matched in actionPerformed.
     */
    public static final String  EVENT_DISPLAY_BYPROPERTY                    = "event_display_byproperty";

	public static final String  EVENT_DISPLAY_BYINSTANCE = "event_display_byinstance";
}
