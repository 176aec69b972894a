package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * CapabilityList
 * 
 * This is an object that has the job of handling the console
 * capabilities in its own area of space. It will handle the
 * communications with the server to get the capabilites and
 * handle the capabilities list generated there.
 *
 */
public class CapabilityList
{
	private ConsoleNodeServices console = null;
	private Vector vecCapaList = new Vector();
	private Hashtable capabilities = new Hashtable();
	private Vector vecCapaObjects = new Vector();

	/**
	 * CapabilityList
	 * 
	 * Constructor 
	 * 
	 * @param console
	 * 		Pointer to the parent ConsoleNodeServices object
	 */
	public CapabilityList(ConsoleNodeServices console) throws Exception
	{
		this.console = console;
		// Construction throws if the server call fails.
		this.LoadCapabilityHashtable();
		return;
	}
	
	/**
	 * LoadCapabilityHashtable
	 * 
	 * This function communicates with the server to gather the list of
	 * capabilities and generate the internal hashtable that describes the
	 * capabilities.
	 */
	private void LoadCapabilityHashtable()
			throws Exception
	{
		AgentXmlProxy proxy = console.GetAgentProxy();
		Hashtable paramsin = new Hashtable();
		// Rows of one object type must be consecutive; a type that appears again later replaces
		// its earlier entry and is listed twice in vecCapaObjects.
		if (proxy.PerformAction(Handler.DB_ACTNAME_LISTCAPABILITIES, paramsin) == true)
		{
			vecCapaList= proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			Vector vecObjectAttrs = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTATTRS);
			if (vecObjectAttrs != null)
			{
				String strLastObject = "";
				CapaObjectType capaObjectType = new CapaObjectType(strLastObject);
				Hashtable attributes = new Hashtable();
				for (int iRow=0; iRow < vecObjectAttrs.size(); iRow++)
				{
					String str = (String)vecObjectAttrs.elementAt(iRow);
					StringTokenizer st = new StringTokenizer(str, "\u00ac");
					Integer attrId = new Integer(st.nextToken());
					String strName = st.nextToken();
					String strObjectType = st.nextToken();
					Integer displayOrder = new Integer(st.nextToken());
					Integer section = new Integer(st.nextToken());
					String strAttrName = st.nextToken();
					String strIcon = st.nextToken();
					
					// entries with display order 0 are hidden
					if (displayOrder == 0)
						continue;

					if (!strObjectType.equals(strLastObject))
					{
						// store last type
						if (iRow != 0)
						{
							capaObjectType.CapaAttrs = attributes;
							capabilities.put(capaObjectType.strObjectType, capaObjectType);
						}
						
						// start for the new type
						capaObjectType = new CapaObjectType(strObjectType);
						vecCapaObjects.add(strObjectType);
						strLastObject = strObjectType;
						capaObjectType.iDisplayOrder = displayOrder;
						capaObjectType.iSection = section;
						capaObjectType.strIcon = strIcon;
						attributes = new Hashtable();
					}
					// A repeated attribute name within a type keeps the last id.
					attributes.put(strAttrName, attrId);

					// store
					if (iRow == vecObjectAttrs.size()-1)
					{
						capaObjectType.CapaAttrs = attributes;
						capabilities.put(capaObjectType.strObjectType, capaObjectType);
					}
				}
				// store the final type
				if (!strLastObject.equals(""))
				{
					capaObjectType.CapaAttrs = attributes;
					capabilities.put(capaObjectType.strObjectType, capaObjectType);
				}
			}
			vecObjectAttrs = null;
		}
		else
		{
			System.out.println("*** FAILED !! ************************");
			// A failed action raises a plain Exception without a message.
			throw new Exception();
		}
	}

	/**
	 * GetCapabilitiesForType
	 * 
	 * This function uses the local hashtable to retrieve the capabilities
	 * for the given object type (if possible).
	 * 
	 * @param 
	 * 		ObjectType: this is the key to allow us to find the capabilities
	 * 		for the given object type.
	 * 
	 * @return
	 * 		A pointer to the CapaObjectType object, or a null pointer.
	 */
	public CapaObjectType GetCapabilitiesForType(String ObjectType)
	{
		CapaObjectType capaObjectType = null;
		if (ObjectType != null)
		{
			// A null or unknown type gives null.
			capaObjectType = (CapaObjectType)capabilities.get(ObjectType);
		}
		return (capaObjectType);
	}

	public Vector GetCapabilitiesForAllTypes()
	{
		Vector capaObjectTypes = new Vector();
		// Types come back in the order they first appeared in the server rows.
		for (int i=0; i<vecCapaObjects.size(); i++)
		{
			String strObjectType = (String)vecCapaObjects.elementAt(i);
			CapaObjectType capaObjectType = (CapaObjectType)capabilities.get(strObjectType);
			capaObjectTypes.add(capaObjectType);
		}
		return (capaObjectTypes);
	}
	
	public Vector GetCapabilityList()
	{
		// The Values list as received from the server, not copied.
		return (vecCapaList);
	}
}
