/*
 * Part of the plain stand-in for the management server (see ManagementServer): the administrator's
 * clipboard, and the export and import of objects. A cut takes the objects out of the folder or
 * group they were cut from at once (the console reloads it then); a copy only notes them. A paste
 * puts what the clipboard holds into the target folder or group: cut objects themselves, copied
 * ones as new objects of the same attributes (named as CreateAutoName names), and a linked copy
 * (the console's copy from lost and found) or a copied device or user as one more relation to the
 * same object, devices and users being shared by their groups; the star tree's paste of one object
 * joins that object itself to the group. An export writes the object's attributes, with a device
 * group's subgroups when the console asks for them, as an XML file of the stand-in's own form
 * (Export, Object, Attribute), served by GET (ObjectStore.mapFiles); the import reads such a file
 * back: first it lists the objects whose name is already held, then it makes the others anew, in
 * the folder the exported object was in, and sets the listed ones the console is told to update.
 * A text that is not such a file is refused as invalid data (11).
 */
package com.velrania.standin;

import static com.velrania.standin.ObjectStore.Ids;
import static com.velrania.standin.ObjectStore.Int;
import static com.velrania.standin.ObjectStore.Rows;
import static com.velrania.standin.ObjectStore.Table;

import com.velrania.console.utils.Handler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ClipboardActions
{
	/** The answer to a text that is not an export: the data given is not valid. */
	private static final int ERROR_INVALID = 11;

	private final ObjectStore store;

	private ClipboardActions(ObjectStore store)
	{
		this.store = store;
	}

	public static void Register(ObjectStore store, Map<String, Function<Hashtable, Hashtable>> map)
	{
		ClipboardActions actions = new ClipboardActions(store);
		map.put(Handler.DB_ACTNAME_CLIPBOARD_CUT, actions::Cut);
		map.put(Handler.DB_ACTNAME_CLIPBOARD_COPY, actions::Copy);
		map.put(Handler.DB_ACTNAME_CLIPBOARD_PASTE, actions::Paste);
		map.put(Handler.DB_ACTNAME_PASTECHILDOBJECT, actions::PasteChild);
		map.put(Handler.DB_ACTNAME_OBJECT_EXPORT, actions::Export);
		map.put(Handler.DB_ACTNAME_OBJECT_IMPORT, actions::Import);
	}

	//-----------------------------------------------------------------------
	// The clipboard
	//-----------------------------------------------------------------------

	/** Params: CHILDID, CHILDTYPE (lists), PARENTID, PARENTTYPE. The objects leave their folder or group now. */
	private Hashtable Cut(Hashtable params)
	{
		synchronized (store.hashClipboard)
		{
			store.hashClipboard.clear();
			store.hashClipboard.putAll(params);
			store.hashClipboard.put("Cut", true);
		}
		store.DestroyRelation(Table(Handler.DB_PARAM_PARENTID, params.get(Handler.DB_PARAM_PARENTID), Handler.DB_PARAM_CHILDID, params.get(Handler.DB_PARAM_CHILDID),
			Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CHILDREN));
		return ManagementServer.Ok();
	}

	/** Params: CHILDID, CHILDTYPE (lists), PARENTID, and PARENTTYPE, or STATUS for a linked copy. */
	private Hashtable Copy(Hashtable params)
	{
		synchronized (store.hashClipboard)
		{
			store.hashClipboard.clear();
			store.hashClipboard.putAll(params);
		}
		return ManagementServer.Ok();
	}

	/** Params: PARENTID, PARENTTYPE: the target. A cut is pasted once; a copy can be pasted again. */
	private Hashtable Paste(Hashtable params)
	{
		synchronized (store.hashClipboard)
		{
			for (Integer iId : Ids(store.hashClipboard.get(Handler.DB_PARAM_CHILDID)))
			{
				ObjectStore.StoredObject object = store.Get(iId);
				if (object == null)
					continue;
				if (!store.hashClipboard.containsKey("Cut") && !store.hashClipboard.containsKey(Handler.DB_PARAM_STATUS)
					&& !object.strType.equals(Handler.OBJECTTYPE_DEVICE) && !object.strType.equals(Handler.OBJECTTYPE_USER))
					object = Make(object.strType, object.GetName(), object.hashAttrs, true);
				Relate(params, object);
			}
			if (store.hashClipboard.containsKey("Cut"))
				store.hashClipboard.clear();
		}
		return ManagementServer.Ok();
	}

	/** Params: PARENTID, PARENTTYPE, CHILDID, CHILDTYPE (the star tree's paste): the object itself joins the group; no VALUES, no new object. */
	private Hashtable PasteChild(Hashtable params)
	{
		ObjectStore.StoredObject object = store.Get(Int(params.get(Handler.DB_PARAM_CHILDID)));
		if (object != null)
			Relate(params, object);
		return ManagementServer.Ok();
	}

	/** The object joins the folder or group PARENTID, if the store holds it: as a subgroup when of the same type, else as a member. */
	private void Relate(Hashtable params, ObjectStore.StoredObject object)
	{
		if (store.Get(Int(params.get(Handler.DB_PARAM_PARENTID))) != null)
			store.CreateRelation(Table(Handler.DB_PARAM_PARENTID, params.get(Handler.DB_PARAM_PARENTID), Handler.DB_PARAM_CHILDID, object.iId, Handler.DB_PARAM_RELNAME,
				object.strType.equals(params.get(Handler.DB_PARAM_PARENTTYPE)) ? Handler.DB_RELATION_DIRECTSUBGROUPS : Handler.DB_RELATION_DIRECTMEMBERS));
	}

	/** A new object of the type and name (as CreateAutoName names from it, or as given: null when Create refuses it), with the attributes given but its own name. */
	private ObjectStore.StoredObject Make(String strType, String strName, Hashtable hashAttrs, boolean fAutoName)
	{
		Hashtable created = fAutoName ? store.CreateAutoName(Table(Handler.DB_PARAM_OBJECTTYPE, strType, Handler.DB_PARAM_OBJECTNAME, strName))
			: store.Create(Table(Handler.DB_PARAM_OBJECTTYPE, strType, Handler.DB_PARAM_OBJECTNAME, strName));
		if (created.get(Handler.DB_PARAM_OBJECTID) == null)
			return null;
		ObjectStore.StoredObject made = store.Get((Integer) ((Vector) created.get(Handler.DB_PARAM_OBJECTID)).get(0));
		String strMadeName = made.GetName();
		synchronized (hashAttrs) { made.hashAttrs.putAll(hashAttrs); }
		made.hashAttrs.put(Handler.DB_ATTRNAME_GENERAL_NAME, strMadeName);
		return made;
	}

	//-----------------------------------------------------------------------
	// Export and import
	//-----------------------------------------------------------------------

	/** Params: OBJECTTYPE, OBJECTID, and Relation (DIRECTSUBGROUPS) for a device group's subgroups. PATH: the file's path. */
	private Hashtable Export(Hashtable params)
	{
		ObjectStore.StoredObject object = store.Get(Int(params.get(Handler.DB_PARAM_OBJECTID)));
		if (object == null)
			return ManagementServer.Error(ERROR_INVALID);
		try
		{
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element export = document.createElement("Export");
			document.appendChild(export);
			Element top = Write(document, export, object, Handler.DB_RELATION_DIRECTSUBGROUPS.equals(params.get("Relation")));
			Vector<ObjectStore.StoredObject> vecParents = store.Parents(object.iId);
			if (!vecParents.isEmpty())
				top.setAttribute("Folder", String.valueOf(vecParents.get(0).iId));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(document), new StreamResult(out));
			String strPath = "/export/" + object.iId + ".xml";
			store.mapFiles.put(strPath, out.toByteArray());
			return ManagementServer.Ok(Handler.DB_PARAM_PATH, ObjectStore.One(strPath));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
		}
	}

	/** An Object element of the object's type and attributes (each with its value's type), and its subgroups' when asked. */
	private Element Write(Document document, Element parent, ObjectStore.StoredObject object, boolean fSubgroups)
	{
		Element element = document.createElement("Object");
		element.setAttribute("Type", object.strType);
		parent.appendChild(element);
		synchronized (object.hashAttrs)
		{
			for (Object key : object.hashAttrs.keySet())
			{
				Element attribute = document.createElement("Attribute");
				attribute.setAttribute("Name", key.toString());
				attribute.setAttribute("Type", object.hashAttrs.get(key).getClass().getSimpleName());
				attribute.setTextContent(object.hashAttrs.get(key).toString());
				element.appendChild(attribute);
			}
		}
		if (fSubgroups)
			for (Object row : Rows(store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, object.iId, Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTSUBGROUPS))))
				Write(document, element, store.Get((Integer) ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)), true);
		return element;
	}

	/**
	 * Params: VALUE, the file's text; CHECKOBJECTS "true" to list, as VALUES (OBJECTTYPE, OBJECTNAME,
	 * OBJECTID as text), the objects of the file whose name the type already holds; "false" to
	 * import: OBJECTTYPE and OBJECTID list those of them left as they are, the others take the
	 * file's attributes; the objects not held are made, in the folder or group of the file.
	 */
	private Hashtable Import(Hashtable params)
	{
		// LANGUAGE in place of VALUE asks for the out-of-box objects of a language (ImportOutOfBox): the stand-in ships none.
		if (params.containsKey(Handler.DB_PARAM_LANGUAGE))
			return ManagementServer.Ok();
		Vector vecHeld = new Vector();
		try
		{
			Element export = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(String.valueOf(params.get(Handler.DB_PARAM_VALUE)).getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			if (!export.getTagName().equals("Export") || Objects(export).isEmpty())
				return ManagementServer.Error(ERROR_INVALID);
			for (Element object : Objects(export))
				Read(object, object.getAttribute("Folder").matches("\\d+") ? Integer.parseInt(object.getAttribute("Folder")) : 0,
					"true".equals(params.get(Handler.DB_PARAM_CHECKOBJECTS)) ? vecHeld : null,
					params.get(Handler.DB_PARAM_OBJECTID) instanceof Vector ? (Vector) params.get(Handler.DB_PARAM_OBJECTID) : new Vector());
		}
		catch (Exception e)
		{
			return ManagementServer.Error(ERROR_INVALID);
		}
		return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecHeld);
	}

	/** Lists the object and its subobjects that are held into vecHeld; or, vecHeld null, imports them, the object into the folder or group of that id. */
	private void Read(Element element, int iFolder, Vector vecHeld, Vector vecKept)
	{
		String strType = element.getAttribute("Type");
		Hashtable hashAttrs = new Hashtable();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && ((Element) node).getTagName().equals("Attribute"))
				hashAttrs.put(((Element) node).getAttribute("Name"), Value(((Element) node).getAttribute("Type"), node.getTextContent()));
		String strName = String.valueOf(hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_NAME));
		Object held = store.GetId(Table(Handler.DB_PARAM_OBJECTTYPE, strType, Handler.DB_PARAM_OBJECTNAME, strName)).get(Handler.DB_PARAM_OBJECTID);
		ObjectStore.StoredObject object = held == null ? null : store.Get((Integer) ((Vector) held).get(0));
		if (vecHeld != null && object != null)
			vecHeld.add(Table(Handler.DB_PARAM_OBJECTTYPE, strType, Handler.DB_PARAM_OBJECTNAME, strName, Handler.DB_PARAM_OBJECTID, String.valueOf(object.iId)));
		else if (vecHeld == null && object != null && !vecKept.contains(String.valueOf(object.iId)))
			object.hashAttrs.putAll(hashAttrs);
		else if (vecHeld == null && object == null)
		{
			object = Make(strType, strName, hashAttrs, false);
			if (object != null)
				Relate(Table(Handler.DB_PARAM_PARENTID, iFolder, Handler.DB_PARAM_PARENTTYPE, store.Get(iFolder) == null ? "" : store.Get(iFolder).strType), object);
		}
		for (Element subobject : Objects(element))
			Read(subobject, object == null ? 0 : object.iId, vecHeld, vecKept);
	}

	private static Vector<Element> Objects(Element parent)
	{
		Vector<Element> vecObjects = new Vector<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && ((Element) node).getTagName().equals("Object"))
				vecObjects.add((Element) node);
		return vecObjects;
	}

	/** The value written, back in its type: a number, a truth value or a text. */
	private static Object Value(String strType, String strText)
	{
		switch (strType)
		{
		case "Integer": return Integer.valueOf(strText);
		case "Boolean": return Boolean.valueOf(strText);
		case "Double": return Double.valueOf(strText);
		default: return strText;
		}
	}
}
