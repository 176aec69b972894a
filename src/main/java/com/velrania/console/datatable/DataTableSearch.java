/*
 * Provides a Swing search table that looks up console objects through the agent proxy by object
 * type, attribute, operator and value, and lists each hit with its location path. The constructors
 * add one visible result column and four hidden columns, then build a heading panel whose controls
 * depend on the base-popup, query-popup and multi-attribute flags. Combo events update the shared
 * fields strObjectType, strAttribute, strAttrType and strOperator, which later searches read.
 * Find, whether from the button, the Enter key or SearchClicked, leads to Reload. Reload validates
 * the value, checks read capability, and fills rows either directly or from a worker thread that
 * hands its rows back to the Swing thread.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Every row built here must hold five entries in column order: result text, path vector, icon
 * name, object id and object type.
 */
public class DataTableSearch extends DataTableSorting {
	//*****************************************************************************
	//*****************************************************************************
	//** OBJECT ATTR SEARCH **
	//*****************************************************************************
	//*****************************************************************************

	/*
	 * notes on columns
	 * 
	 * resultColumn : get displayed value
	 * pathColumn : get node path vector
	 * iconColumn : get icon name
	 * IdColumn : get object id
	 * typeColumn : get object type
	 * 
	 */

	public DataTableSearch(	DefaultMutableTreeNode dftNode,
			ConsoleNodeServices console,
			String layout,
			boolean fBase,
			boolean fQuery,
			boolean mulitAttrs){

		// In this constructor fQuery only goes to the superclass, and fQueryPopup keeps its
		// default of false.
		super(dftNode, console, layout, fQuery);

		// Hidden columns are added after the result column, so the row vectors from
		// GetDataToDisplay list the visible text first and then path, icon, id and type.
		resultColumn = AddColumn(WidgetLocale.Lookup("_COLNAME_RESULT_"));

		pathColumn = AddHiddenColumn("");
		iconColumn = AddHiddenColumn("");
		IdColumn = AddHiddenColumn("");
		typeColumn = AddHiddenColumn("");

		// These flags must be set before CreateAndPlaceComponent, which picks the panel layout
		// from them.
		fBasePopup = fBase;
		fMultiAttrs = mulitAttrs;

		CreateAndPlaceComponent();

		// FillInComboBox runs while fInitialisation is still true, so combo events fired by adding
		// items are ignored until UpdateObjectAttributes clears the flag.
		FillInComboBox();
		ValidateData();
		fInitialisation = false;
		// Find stays disabled until a key release or an operator change decides that the input is
		// usable.
		buttonFind.setEnabled(false);
	}

	/**
	 * Builds the query-popup form for one attribute of a known type. There is no object or scope
	 * combo and FillInComboBox is not called. strObjectType stays empty until SetObjectType is
	 * called, and GetDataToDisplay skips the search while it is empty.
	 */
	public DataTableSearch(	DefaultMutableTreeNode dftNode, 
			ConsoleNodeServices console,
			String strAttributeType,
			String layout ){

		super(dftNode, console, layout, false );

		resultColumn = AddColumn(WidgetLocale.Lookup("_COLNAME_RESULT_"));

		pathColumn = AddHiddenColumn("");
		iconColumn = AddHiddenColumn("");
		IdColumn = AddHiddenColumn("");
		typeColumn = AddHiddenColumn("");
		fBasePopup = true;
		fQueryPopup = true;
		// strAttrType must be set before CreateAndPlaceComponent, because the query branch reads
		// it to decide whether the value needs the integer pattern.
		strAttrType = strAttributeType;
		strAttribute = Handler.DB_ATTRNAME_GENERAL_NAME;
		CreateAndPlaceComponent();
		ValidateData();
		fInitialisation = false;
	}

	/**
	 * No action layers are offered, whatever layer is asked for.
	 */
	public Vector GetActionLayer( int iCurrentLayer ){
		return null;
	}

	public String GetOnlineHelpID() {
		return "fpac_introduction/fpac_concept_search_advanced";
	}

	/**
	 * Builds the heading panel in one of three layouts and places Find in column 2 of the value
	 * row. The full layout shows object and scope, attribute, operator and value in rows 1 to 4. A
	 * base popup shows operator and value, plus an attribute row when fMultiAttrs is set. A query
	 * popup shows operator in row 2 and value in row 3.
	 */
	private void CreateAndPlaceComponent(){

		// The action turns the click into an EVENT_FIND event for actionPerformed, so the button
		// and Enter take the same path as menu-driven calls.
		Action findAction = new AbstractAction("",IconTable.LoadImageIcon("search/search.gif")){
			public void actionPerformed(ActionEvent e) {
				DataTableSearch.this.actionPerformed(new ActionEvent(this, 0, EVENT_FIND));
			}
		};

		panelDescription = new JPanel(new GridBagLayout());

		GridBagConstraints gridBagConstraint = new GridBagConstraints();

		findAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_ACTION_LAUNCHFIND_"));

		buttonFind = new JButton(findAction);

		gridBagConstraint.insets = new Insets( 0, 5, 0, 0 );
		gridBagConstraint.anchor = GridBagConstraints.WEST;

		// The button is 25 by 25 pixels by default and is widened to 50 only in the full layout.
		buttonFind.setPreferredSize( new Dimension(25, 25) );

		if ( !fBasePopup ) {
			comboOperator.setActionCommand(EVENT_OPERATOR);
			comboOperator.addActionListener(this);

			GridBagConstraints temp = new GridBagConstraints();

			AddComboBox( "_SEARCH_SELECT_OBJECT_", comboObject, 0, 1, panelDescription );
			AddComboBox("", comboType, 1, 1, panelDescription);

			comboObject.setActionCommand(EVENT_SET_OBJECT);
			comboObject.addActionListener(this);

			AddComboBox( "_SEARCH_SELECT_ATTRIBUTE_", comboAttribute, 0, 2, panelDescription );

			comboAttribute.setActionCommand(EVENT_SET_ATTRIBUTE);
			comboAttribute.addActionListener(this);

			// The text field and the enum combo sit in the same grid cells, (0,4) for the label
			// and (1,4) for the input. Only one of them is visible at a time, and
			// EVENT_SET_ATTRIBUTE swaps them when an enum attribute is picked.
			AddTextField( "_SEARCH_DEFINE_VALUE_", textName, 0, 4, panelDescription );
			AddComboBox("", comboEnumValue, 0, 4, panelDescription);
			comboEnumValue.setVisible(false);
			// The operator row is added after the value row, but its gridy of 3 places it above
			// the value, because grid position rather than the order of adding decides the layout.
			AddComboBox( "_SEARCH_SELECT_OPERATOR_", comboOperator, 0, 3, panelDescription );
			gridBagConstraint.gridx = 2;
			gridBagConstraint.gridy = 4;

			buttonFind.setPreferredSize( new Dimension( 50, 25) );

			temp.gridx = 4;
			temp.gridy = 3;
			temp.insets = new Insets( 5, 10, 5, 5 );
		}
		else {
			//check if query multi attr popup

			if ( !fQueryPopup )	{
				comboOperator.setActionCommand( EVENT_OPERATOR );
				comboOperator.addActionListener( this );

				gridBagConstraint.gridx = 2;

				// With several attributes the operator list is loaded only after an attribute is
				// selected, through EVENT_SET_ATTRIBUTE.
				if( fMultiAttrs ){
					AddComboBox( "_SEARCH_SELECT_ATTRIBUTE_", comboAttribute, 0, 2, panelDescription );

					comboAttribute.setActionCommand( EVENT_SET_ATTRIBUTE );
					comboAttribute.addActionListener( this );

					AddComboBox( "_SEARCH_SELECT_OPERATOR_", comboOperator, 0, 3, panelDescription );
					AddTextField( "_SEARCH_DEFINE_VALUE_", textName, 0, 4, panelDescription );
					AddComboBox("", comboEnumValue, 0, 4, panelDescription);
					comboEnumValue.setVisible(false);

					gridBagConstraint.gridy = 4;
				}
				else {
					AddComboBox( "_SEARCH_SELECT_OPERATOR_", comboOperator, 0, 2, panelDescription );
					AddTextField( "_SEARCH_DEFINE_VALUE_", textName, 0, 3, panelDescription );
					gridBagConstraint.gridy = 3;
					// A single-attribute base popup fixes the object type to device and the
					// attribute to the general name, so the operator list can be fetched right
					// away below.
					strObjectType = Handler.OBJECTTYPE_DEVICE;
				}

				strAttribute = Handler.DB_ATTRNAME_GENERAL_NAME;
				strAttrType = Handler.ATTRTYPE_STRING;

				if (!fMultiAttrs)
					UpdateComboOperators();
				// Clearing the flag here lets later combo events reach actionPerformed. The
				// constructor clears it again in any case.
				fInitialisation = false;
			}
			else {
				comboOperator.setActionCommand(EVENT_OPERATOR);
				comboOperator.addActionListener(this);

				AddComboBox( "_SEARCH_SELECT_OPERATOR_", comboOperator, 0, 2, panelDescription );
				AddTextField( "_SEARCH_DEFINE_VALUE_", textName, 0, 3, panelDescription );

				gridBagConstraint.gridx = 2;
				gridBagConstraint.gridy = 3;

				// For integer attributes the value must be one or more digits. The field starts at
				// "0" so that it already passes.
				if ( strAttrType.equals(Handler.ATTRTYPE_INTEGER) ){
					pattern = Pattern.compile("[0-9]+");
					textName.setText("0");
				}
			}
		}
		textName.addKeyListener(	new KeyAdapter(){

			public void keyPressed(KeyEvent e){
				// doClick has no effect while the button is disabled, so Enter cannot start a
				// search that the checks have blocked.
				if (e.getKeyChar() == KeyEvent.VK_ENTER)
					buttonFind.doClick();
			}

			// The pattern check colours the field pink and disables Find on a mismatch. It is
			// skipped for the null and not-null operators and while the enum combo is shown.
			// Outside query popups the second check below runs last, so there the button state
			// depends only on the operator and on whether a value is present, while the colour
			// still reflects the pattern.
			public void keyReleased(KeyEvent e){

				if (pattern != null && !pattern.matcher(textName.getText()).matches() && !strOperator.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL) && !strOperator.equals(Handler.DB_QUERYOPERATOR_ISNULL) && !comboEnumValue.isVisible()){
					textName.setBackground(Color.PINK);
					buttonFind.setEnabled(false);
				}
				else {
					textName.setBackground(Color.WHITE);
					buttonFind.setEnabled(true);
				}

				if (!fQueryPopup){
					if (strOperator.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL) || strOperator.equals(Handler.DB_QUERYOPERATOR_ISNULL))
						buttonFind.setEnabled(true);
					else {
						if ((textName.getText().length() == 0 && !comboEnumValue.isVisible() ) )
							buttonFind.setEnabled(false);
						else
							buttonFind.setEnabled(true);
					}
				}
			}
		});

		// gridBagConstraint holds the cell chosen by whichever branch ran above. SetHeadingPanel
		// passes the finished panel to the superclass.
		panelDescription.add( buttonFind, gridBagConstraint );
		SetHeadingPanel( panelDescription );
	}

	/**
	 * Puts the translated label in column xPos and the combo in column xPos+1 of the same row. An
	 * empty label gives the combo a bottom inset of 5 instead of 0, which pads rows that have no
	 * caption.
	 */
	private void AddComboBox( String label, JComboBox combo,
			int xPos, int yPos, JPanel panel ){

		GridBagConstraints gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx = xPos;
		gridBagConstraint.gridy = yPos;
		gridBagConstraint.anchor = GridBagConstraints.WEST;
		gridBagConstraint.insets = new Insets( 5, 5, 0, 5 );
		JLabel temp = new JLabel(WidgetLocale.Lookup(label));
		temp.setFont(DefaultFontDT );
		panel.add( temp, gridBagConstraint );

		GridBagConstraints gridBagConstraint1 = new GridBagConstraints();
		gridBagConstraint1.gridx = xPos +1;
		gridBagConstraint1.gridy = yPos;
		gridBagConstraint1.fill = GridBagConstraints.HORIZONTAL;

		if ( label.length() != 0 )
			gridBagConstraint1.insets = new Insets( 5, 5, 0, 5 );
		else
			gridBagConstraint1.insets = new Insets( 5, 5, 5, 5 );

		combo.setUI(new MetalComboBoxUI());
		combo.setMinimumSize(new Dimension( 150, 25 ));
		combo.setFont(DefaultFontDT );
		panel.add(combo, gridBagConstraint1);
	}

	/**
	 * Works like AddComboBox, but the label and the field both use 5-pixel insets on every side.
	 */
	private void AddTextField( String label, JTextField text, 
			int xPos, int yPos, JPanel panel ){

		GridBagConstraints gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx = xPos;
		gridBagConstraint.gridy = yPos;
		gridBagConstraint.anchor = GridBagConstraints.WEST;
		gridBagConstraint.insets = new Insets( 5, 5, 5, 5 );
		JLabel temp = new JLabel( WidgetLocale.Lookup(label) );
		temp.setFont( DefaultFontDT );
		panel.add(temp, gridBagConstraint);

		GridBagConstraints gridBagConstraint1 = new GridBagConstraints();
		gridBagConstraint1.gridx = xPos +1;
		gridBagConstraint1.gridy = yPos;
		gridBagConstraint1.fill = GridBagConstraints.HORIZONTAL;
		text.setMinimumSize(new Dimension( 150, 25 ));
		gridBagConstraint1.insets = new Insets( 5, 5, 5, 5 );
		text.setFont(DefaultFontDT );
		panel.add(text, gridBagConstraint1);
	}

	/**
	 * Only the full layout fills these combos. Object types are sorted by translated name in a
	 * TreeMap, which is then drained with firstKey and remove. This keeps item i of comboObject
	 * paired with code i in vecObject, a pairing that EVENT_SET_OBJECT relies on. Types that share
	 * a translated name keep only the last one added.
	 */
	public void FillInComboBox(){

		if ( !fBasePopup ) {
			Vector temp = GetConsole().GetObjectTypeList().GetAvailableObjectForSearch();
			TreeMap aTreeMap = new TreeMap();

			for (int i = 0; i < temp.size(); i ++){
				String strObjectType = (String)temp.elementAt(i);
				aTreeMap.put(WidgetLocale.Lookup(strObjectType), strObjectType);
			}

			int iAvailableObjectSize = aTreeMap.size();
			for (int i = 0; i < iAvailableObjectSize; i ++){
				String strObject = (String)aTreeMap.firstKey();
				String strObjectType = (String)aTreeMap.remove(strObject);

				vecObject.add(strObjectType);
				comboObject.addItem(WidgetLocale.Lookup(strObject));
			}
			comboObject.setSelectedItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_DEVICE));

			// The type is set directly because the selection event above arrived while
			// fInitialisation was true and was ignored.
			strObjectType = Handler.OBJECTTYPE_DEVICE;
			UpdateObjectAttributes(Handler.OBJECTTYPE_DEVICE);

			// GetDataToDisplay compares the selected text of this scope combo against these
			// translated labels to decide which of its searches run. Topology is the default
			// scope.
			comboType.addItem(WidgetLocale.Lookup("_MISC_TOPOLOGY_"));
			comboType.addItem(WidgetLocale.Lookup("_MISC_HIERARCHY_"));
			comboType.addItem(WidgetLocale.Lookup("_MISC_LOSTANDFOUND_"));
			comboType.addItem(WidgetLocale.Lookup("_MISC_ALL_"));
			comboType.setSelectedItem(WidgetLocale.Lookup("_MISC_TOPOLOGY_"));
		}
	}

	/**
	 * Rebuilds the attribute list for a type and leaves out attributes whose display order is 0.
	 * The list is sorted by translated name with the same index pairing between comboAttribute and
	 * vecAttribute. The attribute is reset to the general name as a string.
	 */
	public void UpdateObjectAttributes( String strObjectType ){

		comboAttribute.removeAllItems();
		vecAttribute.clear();

		Vector temp = GetConsole().GetObjectTypeAttributes( strObjectType );
		TreeMap newMap = new TreeMap();

		for( int i = 0; i < temp.size(); i++ ){ 
			ObjectTypeAttr attr = (ObjectTypeAttr)temp.elementAt( i );

			if ( attr.iDisplayOrder.intValue() != 0 )
				newMap.put(WidgetLocale.Lookup(attr.strName), attr.strName);
		}

		int iVecSize = newMap.size();
		for (int i = 0; i < iVecSize; i++ ){

			String strNameToDisplay = (String)newMap.firstKey();
			String strAttrName = (String) newMap.remove(strNameToDisplay);
			vecAttribute.add(strAttrName);
			comboAttribute.addItem(strNameToDisplay);
		}
		strAttribute = Handler.DB_ATTRNAME_GENERAL_NAME;
		strAttrType = Handler.ATTRTYPE_STRING;
		// fInitialisation is cleared before the selection below, so that selection runs the
		// EVENT_SET_ATTRIBUTE branch, which loads the operators and the value editor.
		fInitialisation = false;
		comboAttribute.setSelectedItem(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_NAME));
	}


	/**
	 * Asks the agent which operators apply to the current strObjectType and strAttribute. The
	 * combo holds the translated names and vecOperator holds the raw codes at the same indices.
	 * Contains is preselected when it is offered, and equal otherwise. If the action fails the
	 * combo is left empty and strOperator keeps its previous value.
	 */
	public void UpdateComboOperators() {

		AgentXmlProxy myProxy = GetConsole().GetAgentProxy();
		String strActionName = "";
		Hashtable hshParams = new Hashtable();

		comboOperator.removeAllItems();
		vecOperator.clear();
		strActionName = Handler.DB_ACTNAME_QUERY_GETATTROPERATORS;
		hshParams.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strObjectType);
		hshParams.put(Handler.DB_PARAM_QUERYATTRNAME, strAttribute);

		if ( myProxy.PerformAction(strActionName, hshParams) ){
			Vector vec = myProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if ( vec != null ){
				for (int i = 0; i < vec.size(); i ++){
					String strField = (String)vec.elementAt(i);
					comboOperator.addItem(WidgetLocale.Lookup(strField));
					vecOperator.add(strField);
				}
			}
			if ( vecOperator.contains(Handler.DB_QUERYOPERATOR_CONTAINS)){
				comboOperator.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_CONTAINS));
				strOperator = Handler.DB_QUERYOPERATOR_CONTAINS;
			}
			else{
				comboOperator.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_EQUAL));
				strOperator = Handler.DB_QUERYOPERATOR_EQUAL;
			}
		}  
		myProxy = null;
	}

	/**
	 * The call is asynchronous only when Reload takes its worker-thread path.
	 */
	public void startReloadAsync(){
		Reload();
	}

	/**
	 * An empty value stops the search unless the operator is null or not-null or an enum value is
	 * selected. Enum values are turned from the combo index into a name. Dates are checked and
	 * then reformatted for the database. Without the read capability for "<type>/<read operation>"
	 * no search is made, and only the superclass reload runs.
	 */
	public void Reload(){

		if (strOperator.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL) || strOperator.equals(Handler.DB_QUERYOPERATOR_ISNULL) || comboEnumValue.isVisible())
		{}
		else {

			if ( textName.getText().length() == 0 )
				return ;
		}

		strObjectToFind = textName.getText().toString();

		if ( strAttrType.equals(Handler.ATTRTYPE_ENUM)){
			strObjectToFind = myEnum.GetSelectedName(comboEnumValue.getSelectedIndex());
		}
		else if ( strAttrType.equals(Handler.ATTRTYPE_DATE) ){

			if ( !strOperator.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL) && !strOperator.equals(Handler.DB_QUERYOPERATOR_ISNULL)){
				if ( !DateTools.IsValidDate(strObjectToFind, GetConsole()) ){
					String strDateFormat = GetConsole().GetPreference("DateFormat");

					// When no date format preference is set, the warning names the year-month-day
					// format key instead.
					if (strDateFormat.equals("_DB_DATEFORMAT_NONE_"))
						strDateFormat = "_DB_DATEFORMAT_YMD_";

					OptionPane.ShowMessageDialog(	GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_" ),
							WidgetLocale.Lookup("_MESSAGEPREFIX_BADDATEFORMAT_" ) + 
							"\n" + WidgetLocale.Lookup(strDateFormat),
							JOptionPane.WARNING_MESSAGE );
					return;
				}
				strObjectToFind = DateTools.FormatForDB(strObjectToFind, GetConsole());
			}
		}

		//	CAPABILITY
		String strOperation = Handler.CAPOPERATION_READ;
		String strCapaName = strObjectType + "/" + strOperation;
		strCapaName = consoleServices.GetCapabilityName(strCapaName);

		if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapaName)){
			super.Reload();
			return;
		}

		RemoveAllRows();
		// Base popups, and callers that turned fUseReloadThread off, load rows on the calling
		// thread. InitialiseParameters needs this, because it reads the row count right after
		// Reload.
		if (fBasePopup || !fUseReloadThread){
			listRow = GetDataToDisplay();
			System.out.println(listRow);
			AddListRow(listRow);
			fTableLoaded = true;
			super.Reload();
		}
		else {
			// While the console is initialising, rows are also loaded on the calling thread.
			if (GetConsole().IsInitialiasing()){
				listRow = GetDataToDisplay();
				AddListRow(listRow);
				SuperReload();
			}
			else {
				// A reload already running for the same page makes this call a no-op. A request
				// for a different page starts a new worker, and the older worker's rows are later
				// dropped because reloadThread no longer points to it.
				if (fIsReloading && iPageNumber.intValue() == GetCurrentPageNumber()) 	return;

				fIsReloading = true;
				iPageNumber = GetCurrentPageNumber();

				DisplayBusyLabel();

				// The worker runs the slow agent calls before taking the semaphore. Under the
				// semaphore it posts its rows only if it is still reloadThread, so only the newest
				// request updates the table. Display then runs on the Swing thread, where the
				// table is changed and fIsReloading is cleared.
				Runnable reloadRunnable = new Runnable(){
					public void run(){

						Vector vecData = GetDataToDisplay();
						mutex.acquireUninterruptibly();
						if (reloadThread == Thread.currentThread()){

							class Display implements Runnable{
								Vector vecData = new Vector();
								public Display(Vector vec){
									vecData = vec;
								}

								public void run(){

									listRow = vecData;
									AddListRow(vecData);
									SuperReload();
									fIsReloading = false;
								}
							}

							SwingUtilities.invokeLater(new Display(vecData));
						}
						mutex.release();
					}			
				};

				// reloadThread is replaced under the same semaphore that the workers use for their
				// check. An older worker therefore either posts before the swap or sees the new
				// thread and drops its rows.
				mutex.acquireUninterruptibly();
				reloadThread = new Thread(reloadRunnable);
				reloadThread.start();
				mutex.release();	
			}
		}
	}

	/**
	 * In base popups a hit whose name equals this value is skipped. Returning "" skips only hits
	 * with an empty name.
	 */
	protected String GetFilteredElement(){ return ""; }

	/**
	 * Runs up to four agent searches and merges their rows. For devices in the full layout the
	 * scope decides which run. For example, All runs the hierarchy, topology and lost-and-found
	 * searches, Topology runs only the topology search, Hierarchy runs only the main one, and Lost
	 * and found runs only that one. In base popups the scope combo is empty, so strSearchType is
	 * null and every later use of it is guarded by !fBasePopup first.
	 */
	private Vector GetDataToDisplay(){ 

		Vector vecList = new Vector();
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy(true, fBasePopup);
		agentProxy.SetBusyCursor(false);
		Hashtable hshParams = new Hashtable();

		strSearchType = (String)comboType.getSelectedItem();
		boolean fContinue = true;

		if (!fBasePopup){
			if (strSearchType.equals(WidgetLocale.Lookup("_MISC_TOPOLOGY_")) || strSearchType.equals(WidgetLocale.Lookup("_MISC_LOSTANDFOUND_")))
				fContinue = false;
		}

		if ( strObjectType.length() != 0 && fContinue ) {

			// In the single-attribute mode, administrators are searched by login instead of the
			// chosen attribute.
			if (!fMultiAttrs && strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR))
				hshParams.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_ATTRNAME_ADMIN_LOGIN);
			else
				hshParams.put(Handler.DB_PARAM_ATTRNAME, strAttribute );
			hshParams.put( Handler.DB_PARAM_OBJECTTYPE, strObjectType );
			hshParams.put(Handler.DB_PARAM_OBJECTNAME, strObjectToFind );
			hshParams.put(Handler.DB_PARAM_QUERYOPERATOR, strOperator );
			// IsHierarchy is true only for the full layout.
			hshParams.put( "IsHierarchy" , new Boolean(!fBasePopup) );

			// Base popups search devices only in the scanned topology type unless
			// AllowScannedDevices was called.
			if (fBasePopup && !fScannedDevices && strObjectType.equals(Handler.OBJECTTYPE_DEVICE)){
				String strTopologyType = "_DB_DEVTYPE_SCANNED_";
				hshParams.put("TopologyType", strTopologyType);
			}

			if (fWithAgent & strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
				hshParams.put(Handler.DB_PARAM_DEVICEGUID, Handler.DB_PARAM_DEVICEGUID);

			// The assignment parameters are sent only with a non-empty search condition and a
			// non-empty target type.
			if (strSearchCondition.length() > 0) {
				hshParams.put(Handler.DB_PARAM_TYPE, strSearchCondition);

				if (strObjectTypeToAssignTo.length() > 0){
					hshParams.put(Handler.DB_PARAM_OBJECTID, iObjectID);
					hshParams.put(Handler.DB_PARAM_PARENTTYPE, strObjectTypeToAssignTo);
					hshParams.put(Handler.DB_PARAM_MANAGEMENT_TYPE, strManagementType);
				}
			}

			if ( agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCH, hshParams) ) {

				agentProxy.GetLatestResult();
				Vector vecValues = agentProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES);	
				Vector vecIcons = agentProxy.GetFieldAsVector( Handler.DB_PARAM_OBJECTSMALLICON );	
				Vector vecIDs = agentProxy.GetFieldAsVector( Handler.DB_PARAM_OBJECTID );

				if ( vecValues != null && vecIcons != null ) {

					int iValuesSize = vecValues.size();
					for (int i = 0; i < iValuesSize; i ++ ){

						Vector vecRow = new Vector();
						Vector vecNode = new Vector();
						Hashtable htTemp = (Hashtable)vecValues.elementAt( i );
						String strObjectName="";

						// The object name comes back either as a path vector or as a single
						// string. In base popups the displayed name is the path's first element. A
						// single string becomes a one-element path.
						if( htTemp.get( Handler.DB_PARAM_OBJECTNAME ) instanceof Vector ) {

							vecNode = (Vector)htTemp.get( Handler.DB_PARAM_OBJECTNAME );

							if( fBasePopup )
								strObjectName = (String)vecNode.elementAt( 0 );
						}
						else {
							strObjectName = (String)htTemp.get(Handler.DB_PARAM_OBJECTNAME);
							vecNode.add(strObjectName);
						}
						if ( fBasePopup ) {

							if( !strObjectName.equals( GetFilteredElement() ) ) {

								String strObjectIcon = (String)vecIcons.elementAt(i);
								vecRow.add( strObjectName );
								vecRow.add( vecNode );
								vecRow.add( strObjectIcon );
								vecRow.add( (Integer)vecIDs.elementAt(i) );
								vecRow.add(strObjectType);
							}
							else
								continue;
						}
						else {
							String strObjectIcon="";
							String strLocation = "";

							if ( vecNode != null ) {

								// A node key is put at the front of the path for administrator and
								// group hits. A one-element administrator path is taken as a
								// single administrator, and a longer one as being under the groups
								// node.
								if( strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR)){
									if (vecNode.size() == 1)
										vecNode.add(0,"_NODENAME_ADMIN_");
									else
										vecNode.add(0,"_NODENAME_ADMINGROUPS_");
								}
								else if( strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)){
									vecNode.add(0,"_NODENAME_ADMINGROUPS_");
								}
								else if( strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)){
									vecNode.add(0,"_NODENAME_VULNERABILITYGROUPS_");
								}
								// The location is the translated first element followed by each
								// later element, joined with " / ". For example, administrator
								// "bob" becomes ["_NODENAME_ADMIN_","bob"] and shows as
								// "<translated admin node> / bob".
								strLocation = WidgetLocale.Lookup((String)vecNode.elementAt( 0 ));
								for( int j = 1 ; j < vecNode.size(); j = j+1 ) {
									String value = (String)vecNode.elementAt( j );
									if (strLocation.length() != 0)
										strLocation+= " / ";
									strLocation += value;
								}
								strObjectIcon = (String)vecIcons.elementAt( i );
								vecRow.add( strLocation );
								vecRow.add(vecNode);
								vecRow.add( strObjectIcon );
								vecRow.add( (Integer)vecIDs.elementAt(i) );
								vecRow.add(strObjectType);
							}
						}
						vecList.add(vecRow);
					}	
				}
			}

			// A second pass searches the group type with the same parameter map, so keys set for
			// the first pass stay in it. Row entries are filled only in base popups, and they are
			// tagged with the group type.
			if (strObjectGroupType.length() != 0 ){
				hshParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType);
				hshParams.put(Handler.DB_PARAM_ATTRNAME, strAttribute);
				hshParams.put(Handler.DB_PARAM_OBJECTNAME, strObjectToFind);
				hshParams.put(Handler.DB_PARAM_QUERYOPERATOR, strOperator);
				hshParams.put( "IsHierarchy" , new Boolean(!fBasePopup) );

				if ( agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCH, hshParams) ) {

					if ( agentProxy.GetLatestResult() == 0 ) {
						Vector vecValues = agentProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES);	
						Vector vecIcons = agentProxy.GetFieldAsVector( Handler.DB_PARAM_OBJECTSMALLICON );	
						Vector vecIDs = agentProxy.GetFieldAsVector( Handler.DB_PARAM_OBJECTID );
	
						if ( vecValues != null && vecIcons != null ) {
							int iValuesSize = vecValues.size();
							for (int i = 0; i < iValuesSize; i ++ ){

								Vector vecRow = new Vector();
								Vector vecNode = new Vector();
								Hashtable htTemp = (Hashtable)vecValues.elementAt( i );
								String strObjectName="";

								if( htTemp.get( Handler.DB_PARAM_OBJECTNAME ) instanceof Vector ) {

									vecNode = (Vector)htTemp.get( Handler.DB_PARAM_OBJECTNAME );
									if( fBasePopup )
										strObjectName = (String)vecNode.elementAt( 0 );
								}
								else {
									strObjectName = (String)htTemp.get(Handler.DB_PARAM_OBJECTNAME);
									vecNode.add(strObjectName);
								}
								if ( fBasePopup ) {
									String strObjectIcon = (String)vecIcons.elementAt(i);
									vecRow.add( strObjectName );
									vecRow.add( vecNode );
									vecRow.add( strObjectIcon );
									vecRow.add( (Integer)vecIDs.elementAt(i) );
									vecRow.add(strObjectGroupType);
								}
								vecList.add(vecRow);
							}
						}
					}
				}
			}
		}

		// This topology search reuses hshParams, so keys put earlier stay in the request. Its
		// success is judged by GetLatestResult, not by PerformAction's return value.
		if ( !fBasePopup && strObjectType.equals(Handler.OBJECTTYPE_DEVICE) && !strSearchType.equals(WidgetLocale.Lookup("_MISC_HIERARCHY_")) && !strSearchType.equals(WidgetLocale.Lookup("_MISC_LOSTANDFOUND_"))){
			//search in _NODENAME_DEVICETOPOLOGY_
			hshParams.put( Handler.DB_PARAM_OBJECTTYPE, strObjectType );
			if (! fBasePopup)
				hshParams.put(Handler.DB_PARAM_ATTRNAME, strAttribute);
			hshParams.put(Handler.DB_PARAM_OBJECTNAME, strObjectToFind );
			hshParams.put(Handler.DB_PARAM_QUERYOPERATOR, strOperator );

			agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCHDEVICETOPOLOGY, hshParams);

			if (agentProxy.GetLatestResult() == 0){

				Vector vecValues = agentProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
				Vector vecIcons = agentProxy.GetFieldAsVector( Handler.DB_PARAM_OBJECTSMALLICON );
				Vector vecIDs = agentProxy.GetFieldAsVector( Handler.DB_PARAM_OBJECTID );

				if (vecValues != null && vecIcons != null){

					int iSize = vecValues.size();
					for ( int i = 0; i < iSize; i ++ ){

						Vector vecRow = new Vector();
						Vector vecNode = new Vector();

						Hashtable htTemp = (Hashtable)vecValues.elementAt(i);

						if( htTemp.get( Handler.DB_PARAM_OBJECTNAME ) instanceof Vector ) {
							vecNode = (Vector)htTemp.get( Handler.DB_PARAM_OBJECTNAME );	
						}
						else
							vecNode.add((String)htTemp.get(Handler.DB_PARAM_OBJECTNAME));

						if ( vecNode != null ) {

							// The label is built before the node key is added at index 0. For
							// example, the path ["siteA","dev1"] gives "<translated topology> /
							// siteA / dev1" and the stored path
							// ["_NODENAME_DEVICETOPOLOGY_","siteA","dev1"].
							String strLocation = WidgetLocale.Lookup("_NODENAME_DEVICETOPOLOGY_");

							for( int j = 0; j < vecNode.size(); j = j+1 ) {
								String value = (String)vecNode.elementAt( j );
								if (strLocation.length() != 0)
									strLocation+= " / ";

								strLocation += value;
							}
							String strObjectIcon = (String)vecIcons.elementAt( i );
							vecRow.add(strLocation);
							vecNode.add(0, "_NODENAME_DEVICETOPOLOGY_");
							vecRow.add(vecNode);
							vecRow.add(strObjectIcon);
							vecRow.add((Integer)vecIDs.elementAt(i));
							vecRow.add(strObjectType);
							vecList.add(vecRow);
						}
					}
				}
			}	
		}
		// Lost-and-found hits carry only a name. Their location is always "<global settings> /
		// <lost and found> / name", and the icon and id are read from each result table instead of
		// from parallel vectors.
		if ( !fBasePopup && strObjectType.equals(Handler.OBJECTTYPE_DEVICE) && !strSearchType.equals(WidgetLocale.Lookup("_MISC_HIERARCHY_")) && !strSearchType.equals(WidgetLocale.Lookup("_MISC_TOPOLOGY_"))){
			//search in _NODENAME_LOSTANDFOUND_

			hshParams.put( Handler.DB_PARAM_OBJECTTYPE, strObjectType );
			if (! fBasePopup)
				hshParams.put(Handler.DB_PARAM_ATTRNAME, strAttribute);
			hshParams.put(Handler.DB_PARAM_OBJECTNAME, strObjectToFind );
			hshParams.put(Handler.DB_PARAM_QUERYOPERATOR, strOperator );

			agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCHDEVICELOSTANDFOUND, hshParams);
			if (agentProxy.GetLatestResult() == 0){

				Vector vecValues = agentProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );

				if (vecValues != null){
					int iSize = vecValues.size();

					for ( int i = 0; i < iSize; i ++ ){

						Vector vecRow = new Vector();
						Vector vecNode = new Vector();
						Hashtable htTemp = (Hashtable)vecValues.elementAt(i);

						String strObjectName = (String)htTemp.get(Handler.DB_PARAM_OBJECTNAME);
						vecNode.add(strObjectName);

						String strLocation = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
						strLocation += " / ";
						strLocation += WidgetLocale.Lookup("_NODENAME_LOSTANDFOUND_");
						strLocation += " / ";
						strLocation += strObjectName;
						String strObjectIcon = (String)htTemp.get( Handler.DB_PARAM_OBJECTSMALLICON );

						vecRow.add(strLocation);
						vecNode.add(0, "_NODENAME_LOSTANDFOUND_");
						vecRow.add(vecNode);
						vecRow.add(strObjectIcon);
						vecRow.add(htTemp.get(Handler.DB_PARAM_OBJECTID));
						vecRow.add(strObjectType);

						vecList.add(vecRow);
					}
				}
			}
		}

		agentProxy = null;

		return vecList;
	}

	/**
	 * Editing is offered only in the full layout, and only when exactly one row is selected.
	 */
	public boolean CanEditSelection(){

		if ( !fBasePopup && !fQueryPopup){	
			if ( GetSelectedRows().size() == 1 )
				return true;
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * Opens the properties of the first selected row only after ObjectTools grants write access.
	 * It uses the current strObjectType rather than the row's type column.
	 */
	public void PropertiesInvoked(){

		Vector vecSelectedRows = GetSelectedRows();
		if( vecSelectedRows.size() != 0 ) {

			Integer objectID = GetRowObjectId((Integer)vecSelectedRows.elementAt(0));
			if (ObjectTools.CheckAdminAccess(objectID ,strObjectType, GetConsole(), Handler.CAPOPERATION_WRITE))
				DBObjectPropertiesPopup.InstantiatePopup( strObjectType, objectID, GetConsole(), true);
		}
	}

	public boolean CanPaste(){
		return false;
	}

	public boolean CanSearch() { 
		return false; 
	}

	public ImageIcon GetRowIcon(int iRow){
		return IconTable.LoadImageIcon((String)iconColumn.GetAt(iRow));
	}

	public Integer GetRowObjectId(int iRow){ 
		return (Integer)IdColumn.GetAt(iRow); 
	}

	public String GetObjectTypeToFind() { 
		return strObjectType; 
	}

	/**
	 * The object's own name is the last element of its path, because node keys are only ever put
	 * at the front.
	 */
	public String GetRowObjectName(int iRow){ 

		Vector vecPath = (Vector)pathColumn.GetAt(iRow);
		return (String)vecPath.elementAt(vecPath.size() - 1 );
	}

	/**
	 * In the single-attribute mode only the type is stored. With several attributes the attribute
	 * list is rebuilt, but only when the type actually changes.
	 */
	public void SetObjectType( String strNewObjectType ){

		if(!fMultiAttrs)
			strObjectType = strNewObjectType;
		else if ( !strObjectType.equals(strNewObjectType) ){
			strObjectType = strNewObjectType;
			UpdateObjectAttributes(strObjectType);
		}
	}

	/**
	 * Drives the combos as a user would, so their listeners run in order: the object reloads the
	 * attributes, the attribute reloads the operators, and then the operator is picked. The
	 * attribute and operator are matched as displayed text. The scope is forced to All, and one
	 * search is run on the calling thread by turning fUseReloadThread off for that call. The
	 * returned value is the number of rows found.
	 */
	public int InitialiseParameters( String objectType, String objectAttribute, String objectOperator, String objectToFind ){

		if (!objectType.equals(strObjectType))
			comboObject.setSelectedItem(WidgetLocale.Lookup(objectType));
		if (objectAttribute.length() == 0){
			if (objectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR))
				comboAttribute.setSelectedItem(WidgetLocale.Lookup(Handler.DB_ATTRNAME_ADMIN_LOGIN));
			else
				comboAttribute.setSelectedItem(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_NAME));
		}
		if (!objectAttribute.equals(strAttribute))
			comboAttribute.setSelectedItem(objectAttribute);
		if (objectOperator.length() != 0)
			comboOperator.setSelectedItem(objectOperator);
		else
			comboOperator.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_EQUAL));
		textName.setText(objectToFind);
		if (objectToFind.length() != 0)
			buttonFind.setEnabled(true);
		comboType.setSelectedItem(WidgetLocale.Lookup("_MISC_ALL_"));
		RemoveAllRows();
		fUseReloadThread = false;
		Reload();
		fUseReloadThread = true;
		return GetRowCount();
	}

	/**
	 * A non-empty condition is sent as the type parameter of the main search.
	 */
	public void SetSearchCondition( String value ) { 
		strSearchCondition = value;
	}

	/**
	 * These values are sent only when a search condition is also set.
	 */
	public void SetSearchParameters(int objectID, String objectTypeToAssignTo, String managementType){

		strObjectTypeToAssignTo = objectTypeToAssignTo;
		iObjectID = objectID;
		strManagementType = managementType;
	}

	/**
	 * A non-empty group type adds a second search pass for that type in GetDataToDisplay.
	 */
	public void SetObjectGroupType( String value ) { 
		strObjectGroupType = value;
	}

	public boolean IsTableLoaded(){
		return fTableLoaded;
	}

	public void SetTableLoaded( boolean fValue ){
		fTableLoaded = fValue;
	}

	public void AllowScannedDevices(){
		fScannedDevices = true;
	}

	public void OnlyDevicesWithAgent(){
		fWithAgent = true;
	}

	/**
	 * Events are ignored while fInitialisation is true, so setup code can fill combos without side
	 * effects.
	 */
	public void actionPerformed( ActionEvent event ) {

		if ( fInitialisation )
			return ;

		if ( event.getActionCommand().equals( EVENT_FIND ) ) {

			//	Validate
			RemoveAllRows();
			Reload();
		}
		else if(event.getActionCommand().equals(EVENT_OPERATOR) ){

			int iSelectedOperator = comboOperator.getSelectedIndex();

			// The size check matters because UpdateComboOperators adds each combo item before its
			// code. The event from the first addItem therefore arrives while vecOperator is still
			// empty.
			if ( iSelectedOperator != -1 && vecOperator.size() > 0 ){
				strOperator = (String)vecOperator.elementAt(iSelectedOperator);

				// The null and not-null operators need no value, so the field is cleared and Find
				// is enabled.
				if (strOperator.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL) || strOperator.equals(Handler.DB_QUERYOPERATOR_ISNULL)){
					textName.setText("");
					textName.setBackground(Color.WHITE);
					buttonFind.setEnabled(true);
				}

				if (fQueryPopup){

					String strField = textName.getText();
					// In query popups an integer field that is blank or flagged pink is reset to
					// "0", which passes the pattern.
					if ( strAttrType.equals(Handler.ATTRTYPE_INTEGER) && (textName.getBackground() == Color.PINK || (strField.trim().length() == 0))){
						textName.setText("0");
						textName.setBackground(Color.WHITE);
						buttonFind.setEnabled(true);
					}
				}
				else{

					if ( (strOperator.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL) || strOperator.equals(Handler.DB_QUERYOPERATOR_ISNULL)) || (textName.getText().length() > 0 || comboEnumValue.isVisible()) )
						buttonFind.setEnabled(true);
					else 
						buttonFind.setEnabled(false);
				}
			}
		}
		else if ( event.getActionCommand().equals(EVENT_SET_OBJECT) ){

			int iSelectedObjectType = comboObject.getSelectedIndex();
			if ( iSelectedObjectType == -1 )
				return ;

			String strNewObject = (String)comboObject.getSelectedItem();

			if ( ((strNewObject.length() == 0) || (strNewObject.equals(strObjectType))) )
				return ;								

			// The scope choice applies only to devices, so other types are fixed to Hierarchy with
			// the combo disabled.
			if (strNewObject.equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_DEVICE))){
				comboType.setSelectedItem(WidgetLocale.Lookup("_MISC_TOPOLOGY_"));
				comboType.setEnabled(true);
			}
			else{
				comboType.setSelectedItem(WidgetLocale.Lookup("_MISC_HIERARCHY_"));
				comboType.setEnabled(false);
			}

			strObjectType = (String)vecObject.elementAt( iSelectedObjectType );

			UpdateObjectAttributes( (String)vecObject.elementAt( iSelectedObjectType ) );
		}
		else if ( event.getActionCommand().equals(EVENT_SET_ATTRIBUTE) ){

			if ( comboAttribute.getItemCount() <= 0 )
				return ;

			int iSelectedAttributeIndex = comboAttribute.getSelectedIndex();
			if ( iSelectedAttributeIndex == -1 )
				return ;

			// The operators are reloaded before strAttrType changes, and UpdateComboOperators
			// reads only the type and attribute codes.
			strAttribute = (String)vecAttribute.elementAt(iSelectedAttributeIndex);
			ObjectTypeAttr attrType = consoleServices.GetObjectTypeList().
			GetType(strObjectType).GetAttribute(strAttribute);

			UpdateComboOperators( );
			strAttrType = attrType.strAttrType;

			// Enum attributes swap the text field for a combo of translated names. Reload later
			// maps the selected index back to a name through the same AgentEnum.
			if (attrType.strAttrType.equals(Handler.ATTRTYPE_ENUM)){
				myEnum = new AgentEnum(attrType.strEnumGroup);  
				comboEnumValue.removeAllItems();

				Vector vec = myEnum.GetTranslatedNames();

				for (int i = 0; i < vec.size(); i++){
					comboEnumValue.addItem(vec.elementAt(i));
				}
				comboEnumValue.setVisible(true);
				comboOperator.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_EQUAL));
				textName.setVisible(false);
				textName.setText("");
			}
			else {

				comboEnumValue.setVisible(false);
				textName.setVisible((true));
				buttonFind.setEnabled(false);

				// Here the pattern allows digits and dots and also accepts empty text. For
				// example, "3.5" passes, while "3a" turns the field pink.
				if (attrType.strAttrType.equals(Handler.ATTRTYPE_INTEGER)){
					pattern = Pattern.compile("[0-9.]*");
					if(!pattern.matcher(textName.getText()).matches()){
						textName.setBackground(Color.PINK);
						buttonFind.setEnabled(false);
					}
					else
						textName.setBackground(Color.WHITE);
				}
				else{
					pattern = null;
					textName.setBackground(Color.WHITE);
				}
			}

			// Base popups are revalidated because swapping the field and the enum combo changes
			// the panel layout.
			if (fBasePopup){
				panelDescription.validate();
				panelDescription.repaint();
			}
		}
	}

	public String GetSearchType(){
		return strSearchType;
	}

	public boolean TextNameHasFocusOnIt(){
		return textName.hasFocus();
	}

	/**
	 * Does the same as pressing Find, but skips the fInitialisation check.
	 */
	public void SearchClicked() {
		RemoveAllRows();
		Reload();
	}

	private String strObjectType = "";
	private String strAttribute;
	private String strAttrType;

	private String strObjectToFind = "";
	/**
	 * Holds the raw operator code, not the translated text shown in the combo.
	 */
	public String strOperator = Handler.DB_QUERYOPERATOR_CONTAINS;
	private String strObjectGroupType = "";

	private String strObjectTypeToAssignTo = ""; 		
	private String strManagementType = "";
	private int iObjectID = 0;

	public DataColumn resultColumn;
	public DataColumn pathColumn;
	public DataColumn iconColumn;
	public DataColumn IdColumn;
	public DataColumn typeColumn;

	private JPanel mainPanel = new JPanel();
	private JComboBox comboObject = new JComboBox();
	private JComboBox comboAttribute = new JComboBox();
	private JComboBox comboType = new JComboBox();
	public JComboBox comboOperator = new JComboBox();
	public JComboBox comboEnumValue = new JComboBox();
	private AgentEnum myEnum;
	private String strSearchType;
	private String strSearchCondition = "";			
	/**
	 * Each of these vectors holds the raw codes for the items of its combo, at matching indices.
	 */
	protected Vector vecObject = new Vector();
	protected Vector vecAttribute = new Vector();
	protected Vector vecOperator = new Vector();

	private JButton buttonFind = new JButton();
	public JTextField textName = new JTextField();
	/**
	 * When null, the typed value is not checked against any pattern.
	 */
	private Pattern pattern;

	//	Basepopup display
	protected JPanel panelDescription;
	private boolean fBasePopup = false;
	private boolean fQueryPopup = false;
	private boolean fMultiAttrs;
	private boolean fTableLoaded = false;
	private String strObjectTypeToSearch = "";
	/**
	 * Stays true until setup finishes. While it is set, actionPerformed ignores every event.
	 */
	private boolean fInitialisation = true;
	private boolean fScannedDevices = false;
	private boolean fWithAgent = false;

	private Vector listRow;
	/**
	 * Points to the newest reload worker. Only that worker may post its rows.
	 */
	private Thread reloadThread;
	/**
	 * Used as a binary lock around replacing and checking reloadThread.
	 */
	private Semaphore mutex = new Semaphore(1, false);
	/**
	 * Holds the page number of the reload in progress, for the check that skips duplicate
	 * requests.
	 */
	private Integer iPageNumber = new Integer(0);

	//	Commands
	public static final String EVENT_FIND = "event_find";
	public static final String EVENT_SET_OBJECT = "event_set_object";
	public static final String EVENT_SET_ATTRIBUTE = "event_set_attribute";
	public static final String EVENT_OPERATOR = "event_operator";
	
	/**
	 * use alternative thread to perform search
	 * if false then search is immediate
	 */
	boolean fUseReloadThread = true;
}
