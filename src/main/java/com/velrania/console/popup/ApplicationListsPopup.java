package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/*******************************************************************
		Properties popup of an application list
********************************************************************/
public class ApplicationListsPopup extends DBObjectPropertiesPopup implements ActionListener
{
	/*
		Constructor
	*/
	public ApplicationListsPopup(Integer iApplicationListsID, ConsoleNodeServices inConsoleServices)
	{
		// GetAttributes must fill the attribute and value vectors before CreateAndPlaceObjects
		// runs.
		super(Handler.OBJECTTYPE_APPLICATIONLISTS, iApplicationListsID, inConsoleServices);
		consoleServices = inConsoleServices;
		this.iApplicationListsId = iApplicationListsID;

		GetAttributes();
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}
	
	
	/*
		Fill the attributes vector with values (attribute name, type, readonly, order, enum group, check/default value)
		used for displaying on the popup user interface

		This function collects data in two steps:
				first it is get attributes which (for the sake of optimization of attributes retriving) 
				is got vector of hast table.
				However, this data is insufficient. Therefore, after we collect these, then we retrive also
				the other necessary data (to know which attribute belongs to type box, to be able to get list
				of check restrictions)
	*/
	protected void GetAttributes()
	{
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();

		// Resetting the vector keeps a repeated call from appending duplicate descriptors.
		SetVectorAttrs(new Vector());

		// First, get the attribute values of the selected object
		Hashtable hashParams = new Hashtable();
		hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_APPLICATIONLISTS);
		hashParams.put(Handler.DB_PARAM_OBJECTID, iApplicationListsId);

		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashParams))
		{
			Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecValues != null)
			{
				// Only the first value row is used. It is rewrapped as a one-element vector for
				// SetVectorParams.
				Hashtable attribValues = (Hashtable)vecValues.elementAt(0);

				// Add it to a wrapper vector
				vecValues = new Vector();
				vecValues.add(attribValues);
				// The current name is kept so OkClicked can skip sending it when unchanged.
				strAppListsName = (String)attribValues.get(Handler.DB_ATTRNAME_GENERAL_NAME);
			}

			// store retrieved results within internal Vector
			SetVectorParams(vecValues);
		}
		proxy = null;

		Vector vec = null;

		// Now get the attribute descriptions of the object type
		vec = consoleServices.GetObjectTypeAttributes(Handler.OBJECTTYPE_APPLICATIONLISTS);
		// there is the list of the attributes
		if (vec != null)
		{
			// For each attribute we create a Vector containing the Hash and the other necessary data
			for (int index=0; index<vec.size(); index++)
			{
				ObjectTypeAttr attrdescr = (ObjectTypeAttr)vec.elementAt(index);

				Vector vecTmp = new Vector();	// each element contains (attribute name, type, readonly, order, enum group, check/default value)

				// Get the attribute name and keep it
				String strAttrName = attrdescr.strName;
				String strAttrType = attrdescr.strAttrType;
				Integer iDisplayOrder = attrdescr.iDisplayOrder;
				Boolean fReadOnly = attrdescr.fReadOnly;

				// field with the following attributes are read only
				if (strAttrName.equals(Handler.DB_ATTRNAME_GENERAL_TYPE) || strAttrName.equals("_DB_ATTR_SOURCE_"))
				{
					// Type and source are forced read-only, whatever the descriptor says.
					fReadOnly = new Boolean(true);
				}

				// Fixed positions: 0 name, 1 type, 2 read-only flag, 3 order. Enum group and regex
				// follow only when non-empty, so position 4 can hold either one.
				vecTmp.add(strAttrName);
				vecTmp.add(strAttrType);
				vecTmp.add(fReadOnly);
				vecTmp.add(iDisplayOrder);

				// check the type of box
				if (attrdescr.strEnumGroup.length() != 0)
				{
					vecTmp.add(attrdescr.strEnumGroup);
				}

				// add the check regular expression, if any
				if (attrdescr.strCheckRegex.length() != 0)
				{
					vecTmp.add(attrdescr.strCheckRegex);
				}

				// store the data directly within this main Vector
				GetVectorAttrs().add(vecTmp);
			}
		}
	}
	

	/*
		Function for getting parents list attributes after creation
	*/
	public Hashtable GetSavedParams()
	{
		return hashAttributs;
	}

	/*
	 Function  called whenever user click OK for creating / modifying application list
	*/
	protected void OkClicked()
	{
		// Despite its name, this collects the attributes whose read-only flag is false. Only those
		// are written back.
		Vector vecUnmodifiableAttr = new Vector();
		String str;

		// get the names of all attributes that are not read only
		for (int index = 0; index < GetVectorAttrs().size(); index++)
		{
			Vector vecAttr = (Vector)GetVectorAttrs().elementAt(index);

			str = (String)vecAttr.elementAt(0);
			if (!(((Boolean)vecAttr.elementAt(2)).booleanValue()))
			{
				vecUnmodifiableAttr.addElement(str);
			}
		}
		
		hashAttributs = new Hashtable();

		// retrieve data from GUI fields (we retrieve only those attributes not readonly)
		String strName;
		int index = 0;
	
		// The panel is read as label/field pairs: the label at index holds the attribute name and
		// its field is at index+1.
		while (index < GetGeneralPanel().getComponentCount())
		{
			strName = GetGeneralPanel().getComponent(index).getName();
		
			// The name attribute is skipped when its field still equals the loaded name, e.g.
			// "Lists A" left untouched is not sent.
			if ((strName != null) && (!strName.equals(Handler.DB_ATTRNAME_GENERAL_NAME) ||
				!((String)((PopupCollectable)GetGeneralPanel().getComponent(index+1)).GetValue()).equals(strAppListsName)))
			{
				if (vecUnmodifiableAttr.indexOf(strName) != -1)
				{
					// attribute value is read from the field following its label
					str = (String)((PopupCollectable)GetGeneralPanel().getComponent(index+1)).GetValue();
					hashAttributs.put(strName, str);
				}
			}
			index += 2;							
		}

		// Set obtained attributes into the object
		int iRet = ObjectTools.SetAttributes(iApplicationListsId, Handler.OBJECTTYPE_APPLICATIONLISTS, hashAttributs, consoleServices);	

		// On success the pane is refreshed and the window closes. On failure the window stays open
		// with the edits (the console's proxy shows the errors of its popup list).
		if (iRet == 0)
		{
			// update the currently selected pane
			consoleServices.RefreshCurrentlySelectedPane();
			CloseWindow();
		}
		else
		{
			System.out.println("*** FAILED !! ************************");
			hashAttributs = new Hashtable();
		}
	}

	
	// internal variable
	private Integer iApplicationListsId;
	private ConsoleNodeServices consoleServices;

	private String strAppListsName = new String("");
	private Hashtable hashAttributs = new Hashtable();
}
