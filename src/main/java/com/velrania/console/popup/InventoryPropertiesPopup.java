/*
 * Edits the attributes of an inventory object. The constructor stores the object ids and
 * index-aligned vectors of attribute names, types, display orders and initial data. GetAttributes
 * turns these into per-attribute vectors and passes the initial values to the base class. OK
 * compares each editor's value with its initial value and sends only changed string and integer
 * attributes to the agent in one set-attributes action. When the dialog is not editing, Cancel
 * asks the agent to destroy the object with this id before closing.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Basic class for various DB Inventory object popups
 */
public class InventoryPropertiesPopup extends DBObjectPropertiesPopup implements
		ActionListener {

	// Constructor for the class
	public InventoryPropertiesPopup(String strTitle, Integer InvObjectTypeId,
			Integer InvId, ConsoleNodeServices consoleServices, String strClass,
			boolean fIsEditing, Vector vecAttrs, Vector vecTypes,
			Vector vecDisplayOrder, Vector vecData, ConsoleNode parentNode) {

		// The subclass fields are assigned before GetAttributes, which reads vecAttributes,
		// vecAttrType, vecDisplayOrder and vecData.
		super(strTitle, InvId,fIsEditing,consoleServices);
		this.iInvObjectTypeId = InvObjectTypeId;
		this.iInvId = InvId;
		this.consoleServices = consoleServices;
		this.strClass = strClass;
		this.fIsEditing = fIsEditing;
		this.vecAttributes = vecAttrs;
		this.vecAttrType = vecTypes;
		this.vecDisplayOrder = vecDisplayOrder;
		this.vecData = vecData;
		this.parentNode = parentNode;
		GetAttributes();
		// GetAttributes runs first so the attribute and value vectors are set when
		// CreateAndPlaceObjects is called.
		CreateAndPlaceObjects();
		
		pack();
		CenterWindow();
	}

	/**
	 * Sends only the attributes whose values changed, then closes the window whatever the outcome.
	 * An integer attribute whose text is not a number is refused first and the window stays open.
	 */
	protected void OkClicked() {
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();

		int count = 0;

		Vector strAttrNames = new Vector();
		Vector strAttrTypes = new Vector();

		// Builds index-aligned lists of the names and types of non-excluded attributes. Each entry
		// is the vector built in GetAttributes: name, type, excluded flag, order.
		for (int i = 0; i < GetVectorAttrs().size(); i++) {
			Vector vecAttrs = (Vector) GetVectorAttrs().elementAt(i);
			String strAttrName = (String) vecAttrs.elementAt(0);
			String strAttrType = (String) vecAttrs.elementAt(1);
			Boolean fExclude = (Boolean) vecAttrs.elementAt(2);
			if (!fExclude.booleanValue()) {
				strAttrNames.addElement(strAttrName);
				strAttrTypes.addElement(strAttrType);
			}
		}

		Hashtable hshUpdatedAttr = new Hashtable();
		// Take values from initial Vector
		Hashtable hshInitValues = (Hashtable) GetVectorParams().elementAt(0);

		boolean isReloadNeeded = false;
		String strParentName = "";
		String strNewName = "";
		if (parentNode != null) {
			strParentName = parentNode.toString();
		}
		// The general panel holds components in pairs. The even index carries the attribute key as
		// its name, and the next one is the PopupCollectable editor. For example, components 2 and
		// 3 describe the second attribute.
		for (int i = 0; i < GetGeneralPanel().getComponentCount(); i += 2) {
			String keyValue = GetGeneralPanel().getComponent(i).getName();
			if (strAttrNames.indexOf(keyValue) != -1) {
				Object returnedValue = ((PopupCollectable) GetGeneralPanel()
						.getComponent(i + 1)).GetValue();
				Object previousValue = hshInitValues.get(keyValue);
				// Values are compared as text, so an Integer 5 and the string "5" count as
				// unchanged. Changed values of types other than string and integer are not sent.
				if (!returnedValue.toString().equals(previousValue.toString())) {
					String strTmpType = strAttrTypes.elementAt(
							strAttrNames.indexOf(keyValue)).toString();
					if (strTmpType.equals(Handler.ATTRTYPE_STRING)
							|| strTmpType.equals(Handler.ATTRTYPE_STRINGNOLOCAL)) {

						hshUpdatedAttr.put(keyValue, returnedValue);
						// When the localized attribute key matches the parent node's text, the
						// change is flagged so the parent's base table is reloaded after a
						// successful save.
						if(WidgetLocale.Lookup(keyValue).equals(strParentName)){
							isReloadNeeded = true;
							strNewName = returnedValue.toString();
						}

					} else if (strTmpType.equals(Handler.ATTRTYPE_INTEGER)) {

						// Integer values are parsed from text; text that isn't a number is refused
						// and the window stays open.
						try {
						hshUpdatedAttr.put(keyValue, new Integer(returnedValue
								.toString()));
						} catch (NumberFormatException e) {
							OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
			}
		}
		// Nothing is sent when no value changed; the window still closes.
		if (!hshUpdatedAttr.isEmpty()) {
			Hashtable items = new Hashtable();
			items.put(Handler.DB_PARAM_OBJECTCLASS, strClass);
			items.put(Handler.DB_PARAM_OBJECTTYPEID, iInvObjectTypeId);
			items.put(Handler.DB_PARAM_OBJECTID, iInvId);
			items.put(Handler.DB_PARAM_OBJECTATTRS, hshUpdatedAttr);
			if (proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_SETATTRIBUTES,
					items)) {
				// A latest result of 0 counts as success; the current pane is refreshed whether or
				// not the parent is reloaded.
				if (proxy.GetLatestResult() == 0) {
					if (isReloadNeeded) {
						parentNode.ReloadBaseTable();
					} 
						
						consoleServices.RefreshCurrentlySelectedPane();
					}
				
			} else {
				System.out.println("FAILED !! ************************");
			}
		}
		CloseWindow();
		proxy = null;
	}

	protected void CancelClicked() {
		// When not editing, the object with this id is destroyed on the agent before the base
		// cancel runs.
		if (!fIsEditing) {
			Hashtable items = new Hashtable();
			items.put(Handler.DB_PARAM_OBJECTCLASS, strClass);
			items.put(Handler.DB_PARAM_OBJECTTYPEID, iInvObjectTypeId);
			items.put(Handler.DB_PARAM_OBJECTID, iInvId);
			AgentXmlProxy proxy = consoleServices.GetAgentProxy();
			if (proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_DESTROYOBJECT,
					items)) {
				if (proxy.GetLatestResult() == 0) {
						consoleServices.RefreshCurrentlySelectedPane();
					}
				
			}
			proxy = null;
		}
		super.CancelClicked();
	}

	/*
	 * To get attributes for a new object including regular attributes
	 */
	protected void GetAttributes() {
		// Each attribute becomes a vector of name, type, excluded flag and display order, taken
		// from the same index of the three input vectors. All flags start as false.
		SetVectorAttrs(new Vector());
		if (vecAttributes != null) {
			for (int i = 0; i < vecAttributes.size(); i++) {
				Vector vecAttr = new Vector();
				String strAttrName = (String) vecAttributes.elementAt(i);
				String strAttrType = (String) vecAttrType.elementAt(i);
				Integer iOrder = (Integer) vecDisplayOrder.elementAt(i);
				Boolean fIsExcluded = new Boolean(false);
				vecAttr.add(strAttrName);
				vecAttr.add(strAttrType);
				vecAttr.add(fIsExcluded);
				vecAttr.add(iOrder);
				GetVectorAttrs().add(vecAttr);
			}
		}
		// vecData becomes the parameter vector; OkClicked reads its element 0 as the hashtable of
		// initial values.
		SetVectorParams(vecData);

	}

	private Vector vecTypes = new Vector();
	private Vector vecLocalisedTypes = new Vector();
	private int iComboIndex;

	private CollectableComboBox combo;

	private boolean fIsEditing;

	private Vector vecAttributes;

	private Vector vecAttrType;

	private Vector vecData;

	private Vector vecDisplayOrder;

	private Integer iInvObjectTypeId;

	private Integer iInvId;

	private ConsoleNodeServices consoleServices;

	private ConsoleNode parentNode;

	private String strClass;

}
