/*
 * Part of the plain stand-in for the management server (see ManagementServer): the XML-RPC
 * reading and writing, in the form utils/AgentXmlProxy writes calls and reads answers.
 * A call is <methodCall><methodName>ACTION</methodName><params><param><value><struct>...
 * An answer is <methodResponse><params><param><value><struct>...</struct></value></param>
 * </params></methodResponse>, with no XML declaration before it, typed values only (string, i4,
 * i8, float, double, boolean, array, struct, base64) and no other entities than the five named
 * ones, since the console's reader takes nothing else.
 */
package com.velrania.standin;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlRpc
{
	/** The method name and the first parameter (the console sends one struct, or none). */
	public static class Call
	{
		public String strAction;
		public Hashtable hashParams = new Hashtable();
	}

	public static Call ReadCall(byte[] body) throws Exception
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		Call call = new Call();
		Element params = null;
		for (Element e : Children(root))
		{
			if (e.getTagName().equals("methodName"))
				call.strAction = e.getTextContent().trim();
			else if (e.getTagName().equals("params"))
				params = e;
		}
		if (params != null)
			for (Element param : Children(params))
			{
				Object value = ReadValue(Children(param).get(0));
				if (value instanceof Hashtable)
					call.hashParams = (Hashtable) value;
				break;
			}
		return call;
	}

	private static Object ReadValue(Element value)
	{
		List<Element> typed = Children(value);
		if (typed.isEmpty())
			return value.getTextContent();
		Element e = typed.get(0);
		String text = e.getTextContent();
		switch (e.getTagName())
		{
		case "i4":
		case "int":
			return Integer.valueOf(text.trim());
		case "i8":
			return Long.valueOf(text.trim());
		case "float":
			return Float.valueOf(text.trim());
		case "double":
			return Double.valueOf(text.trim());
		case "boolean":
			return Boolean.valueOf(text.trim().equals("1"));
		case "base64":
			return Base64.getMimeDecoder().decode(text.trim());
		case "array":
			Vector vector = new Vector();
			for (Element data : Children(e))
				for (Element item : Children(data))
					vector.add(ReadValue(item));
			return vector;
		case "struct":
			Hashtable hash = new Hashtable();
			for (Element member : Children(e))
			{
				String name = null;
				Object memberValue = null;
				for (Element part : Children(member))
				{
					if (part.getTagName().equals("name"))
						name = part.getTextContent();
					else
						memberValue = ReadValue(part);
				}
				if (name != null && memberValue != null)
					hash.put(name, memberValue);
			}
			return hash;
		default:
			return text;
		}
	}

	private static List<Element> Children(Node node)
	{
		List<Element> list = new Vector<Element>();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element)
				list.add((Element) child);
		return list;
	}

	public static String WriteResponse(Map result)
	{
		StringBuilder out = new StringBuilder("<methodResponse><params><param>");
		WriteValue(result, out);
		out.append("</param></params></methodResponse>");
		return out.toString();
	}

	private static void WriteValue(Object value, StringBuilder out)
	{
		out.append("<value>");
		if (value instanceof Integer)
			out.append("<i4>").append(value).append("</i4>");
		else if (value instanceof Long)
			out.append("<i8>").append(value).append("</i8>");
		else if (value instanceof Float)
			out.append("<float>").append(value).append("</float>");
		else if (value instanceof Double)
			out.append("<double>").append(value).append("</double>");
		else if (value instanceof Boolean)
			out.append("<boolean>").append(((Boolean) value) ? "1" : "0").append("</boolean>");
		else if (value instanceof byte[])
			out.append("<base64>").append(Base64.getEncoder().encodeToString((byte[]) value)).append("</base64>");
		else if (value instanceof List)
		{
			out.append("<array><data>");
			for (Object item : (List) value)
				WriteValue(item, out);
			out.append("</data></array>");
		}
		else if (value instanceof Map)
		{
			out.append("<struct>");
			for (Object entry : ((Map) value).entrySet())
			{
				out.append("<member><name>");
				WriteString(((Map.Entry) entry).getKey().toString(), out);
				out.append("</name>");
				WriteValue(((Map.Entry) entry).getValue(), out);
				out.append("</member>");
			}
			out.append("</struct>");
		}
		else
		{
			out.append("<string>");
			WriteString(String.valueOf(value), out);
			out.append("</string>");
		}
		out.append("</value>");
	}

	private static void WriteString(String text, StringBuilder out)
	{
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
	}
}
