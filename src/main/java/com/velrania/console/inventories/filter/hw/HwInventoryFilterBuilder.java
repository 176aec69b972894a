/*
 * Serialises an in-memory hardware inventory configuration into XML text. The root HWINVCONFIG
 * holds an HWINVWMILIST of HWWMICLASS entries followed by a TRANSLATEHWLIST of TRANSLATEHW rules.
 * Each helper returns a self-contained fragment that carries its own indentation, one TAB per
 * nesting level, plus surrounding newlines, and the callers simply concatenate these fragments.
 * Free text and attribute values pass through escapeXml, while the values of enum-like objects are
 * appended unchanged.
 */
package com.velrania.console.inventories.filter.hw;

import java.util.Vector;

public class HwInventoryFilterBuilder {

	
	/**
	 * This is one indentation level, and changing it affects only the layout, not the structure.
	 */
	public static final String TAB = "    ";
	
	/**
	 * buildXml
	 */
	public static String buildXml(HwXmlInventoryObj hwInventory) {

			// The elapsed build time is printed to standard error on every call.
			long start = System.currentTimeMillis();
			
			StringBuffer xml = new StringBuffer();

			xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			xml.append(buildStartTag("HWINVCONFIG"));


			// A null inventory still yields the declaration and an empty root element.
			if (hwInventory != null) {
				
				// The WMI class list is written before the cleaning rules, which fixes their order
				// in the output.
				xml.append(buildXmlWmiRules(hwInventory.getListWmiRules()));
				xml.append(buildXmlCleanRules(hwInventory.getListCleaningRules()));
				
			}
			
			xml.append(buildEndTag("HWINVCONFIG"));
			xml.append("\n\n");

			long end = System.currentTimeMillis();

			System.err.println("Building Time:" + (end-start) + " millisec.");
			
			return xml.toString();
	}
	
	
	/**
	 * buildXmlWmiRules
	 */

	public static String buildXmlWmiRules(Vector listRules) {
		
		StringBuffer xml = new StringBuffer();

		// A null list produces an empty string and no HWINVWMILIST element, while an empty vector
		// still produces an empty list element.
		if (listRules != null) {

			xml.append("\n<!-- Here are all the Hardware relative WMI classes -->\n");
			xml.append(TAB);
			xml.append(buildStartTag("HWINVWMILIST"));

			// This unchecked cast means any element that is not a WmiClassObj raises a
			// ClassCastException during the loop.
			for (WmiClassObj wmiRule : (Vector<WmiClassObj>) listRules) {
				xml.append(buildXmlOneWmiRule(wmiRule));
			}
			
			xml.append("\n");
			xml.append(TAB);
			xml.append(buildEndTag("HWINVWMILIST"));
			xml.append("\n\n");
			
		}
		
		return xml.toString();

	}
	
	
	
	/**
	 * buildXmlOneWmiRule
	 */
	public static String buildXmlOneWmiRule(WmiClassObj wmiRule) {

		StringBuffer xml = new StringBuffer();

		// A null rule contributes only the trailing newline.
		if (wmiRule != null) {

			xml.append("\n");
			xml.append(TAB);
			xml.append(TAB);
			xml.append(buildStartTag("HWWMICLASS"));
			
			//WmiClassRule
			if (wmiRule.getClassName() != null) {

				// CLASSID is written only alongside a class name; if the id is null, escapeXml
				// returns null and StringBuffer appends the text "null".
				xml.append("\n");
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildStartTag("CLASSNAME"));
				xml.append(escapeXml(wmiRule.getClassName()));
				xml.append(buildEndTag("CLASSNAME"));
				
				xml.append("\n");
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildStartTag("CLASSID"));
				xml.append(escapeXml(wmiRule.getClassId()));
				xml.append(buildEndTag("CLASSID"));

			}


			// The action's value is appended without escaping.
			if (wmiRule.getClassAction() != null) {

				xml.append("\n");
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildStartTag("ACTION"));
				xml.append(wmiRule.getClassAction().getValue());
				xml.append(buildEndTag("ACTION"));

			}

			// The ATTRIBUTES element is omitted entirely when the list is null or empty.
			if (wmiRule.getListAttributes() != null && wmiRule.getListAttributes().size() > 0) {
				
				xml.append("\n");
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildStartTag("ATTRIBUTES"));
				
				// This newline is needed because each attribute fragment begins with indentation
				// rather than a line break and ends with a newline, which also leaves the closing
				// tag below on its own line.
				xml.append("\n");

				for (WmiAttributeObj wmiAttribute : (Vector<WmiAttributeObj>) wmiRule.getListAttributes()) {
					
					xml.append(buildXmlOneWmiAttribute(wmiAttribute));
				}
				
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildEndTag("ATTRIBUTES"));
				
			}
			
			
			xml.append("\n");
			xml.append(TAB);
			xml.append(TAB);
			xml.append(buildEndTag("HWWMICLASS"));

		}
		
		// This newline is appended even for a null rule, so each call ends one line.
		xml.append("\n");
		
		return xml.toString();
	}
	

	
	/**
	 * buildXmlOneWmiAttribute
	 */
	public static String buildXmlOneWmiAttribute(WmiAttributeObj wmiAttribute) {

		StringBuffer xml = new StringBuffer();

		// The opening line has indentation but no leading newline, because the caller supplies the
		// line break before it.
		if (wmiAttribute != null) {

			xml.append(TAB);
			xml.append(TAB);
			xml.append(TAB);
			xml.append(TAB);
			xml.append(buildStartTag("ATTRIBUTE"));
			
			if (wmiAttribute.getName() != null) {

				xml.append("\n");
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildStartTag("ATTRNAME"));
				xml.append(escapeXml(wmiAttribute.getName()));
				xml.append(buildEndTag("ATTRNAME"));
			}



			// The type element is skipped when the type is null or equal to the NONE constant; the
			// unit check below follows the same rule.
			if (wmiAttribute.getType() != null && !WmiAttributeType.WMI_ATTRIBUTE_TYPE_NONE.equals(wmiAttribute.getType())) {

				xml.append("\n");
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildStartTag("ATTRTYPE"));
				xml.append(wmiAttribute.getType().getValue());
				xml.append(buildEndTag("ATTRTYPE"));
			}



			if (wmiAttribute.getUnit() != null && !WmiAttributeUnit.WMI_ATTRIBUTE_UNIT_NONE.equals(wmiAttribute.getUnit())) {
				xml.append("\n");
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildStartTag("ATTRUNIT"));
				xml.append(wmiAttribute.getUnit().getValue());
				xml.append(buildEndTag("ATTRUNIT"));

			}



			// The attraction's value is written unescaped whenever it is present.
			if (wmiAttribute.getAttraction() != null) {
				
				xml.append("\n");
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildStartTag("ATTRACTION"));
				xml.append(wmiAttribute.getAttraction().getValue());
				xml.append(buildEndTag("ATTRACTION"));

			}

			
			xml.append("\n");
			xml.append(TAB);
			xml.append(TAB);
			xml.append(TAB);
			xml.append(TAB);
			xml.append(buildEndTag("ATTRIBUTE"));
		}

		xml.append("\n");

		return xml.toString();
	}
	
	
	
	/**
	 * buildXmlCleanRules
	 */

	public static String buildXmlCleanRules(Vector listRules) {
		StringBuffer xml = new StringBuffer();

		if (listRules != null) {


			// The list opens with a fixed maxpass attribute; because buildOption starts with a
			// space, the tag reads <TRANSLATEHWLIST maxpass="10" >.
			xml.append(TAB);
			xml.append("<" + "TRANSLATEHWLIST"
					+ buildOption("maxpass", "10")
					+ " >");

			for (CleanRuleHwObj cleanRule : (Vector<CleanRuleHwObj>) listRules) {

				xml.append(buildXmlOneCleanRule(cleanRule));

			}

			xml.append(TAB);
			xml.append(buildEndTag("TRANSLATEHWLIST"));
		}
		// Unlike the WMI list, the two trailing newlines are appended even when the list is null.
		xml.append("\n\n");
		
		return xml.toString();
	}
		
	/**
	 * buildXmlOneCleanRule
	 */

	public static String buildXmlOneCleanRule(CleanRuleHwObj cleaningRule) {
		StringBuffer xml = new StringBuffer();

		if (cleaningRule != null) {

			xml.append("\n");
			xml.append(TAB);
			xml.append(TAB);
			// The opening tag is built in pieces so that an optional label attribute can go in
			// before the ">".
			xml.append("<" + "TRANSLATEHW");

			// The label is trimmed, and a blank one is dropped; for example, "  Disk  " becomes
			// label="Disk", while "   " produces no attribute.
			if (cleaningRule.getLabel() != null && cleaningRule.getLabel().trim().length() != 0) {
				xml.append(buildOption("label", cleaningRule.getLabel().trim()));
			}

			xml.append(">");

			if (cleaningRule.getMatch() != null) {
				
				xml.append("\n");
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildStartTag("MATCHHW"));

				// ATTRVALUE is written only when its data is non-empty, and its value, operator
				// and case attributes are each added only when set.
				if (cleaningRule.getMatch().getValue() != null
						&& cleaningRule.getMatch().getValue().getData() != null
						&& cleaningRule.getMatch().getValue().getData().length() != 0) {
					
					xml.append("\n");
					xml.append(TAB);
					xml.append(TAB);
					xml.append(TAB);
					xml.append(TAB);
					xml.append("<" + "ATTRVALUE");
					
					if (cleaningRule.getMatch().getValue().getValue() != null) {
						xml.append(buildOption("value", cleaningRule.getMatch().getValue().getValue().getValue()));
					}
					
					if (cleaningRule.getMatch().getValue().getOperator() != null) {
						xml.append(buildOption("operator", cleaningRule.getMatch().getValue().getOperator().getValue()));
					}
					
					if (cleaningRule.getMatch().getValue().getCas() != null) {
						xml.append(buildOption("case", cleaningRule.getMatch().getValue().getCas().getValue()));
					}
					
					xml.append(">");
					
					if (cleaningRule.getMatch().getValue().getData() != null) {
						xml.append(escapeXml(cleaningRule.getMatch().getValue().getData()));
					}
					
					xml.append(buildEndTag("ATTRVALUE"));

				}

				// ATTRNAME follows the same non-empty-data rule and carries only a value
				// attribute.
				if (cleaningRule.getMatch().getName() != null
						&& cleaningRule.getMatch().getName().getData() != null
						&& cleaningRule.getMatch().getName().getData().length() != 0) {
					
					xml.append("\n");
					xml.append(TAB);
					xml.append(TAB);
					xml.append(TAB);
					xml.append(TAB);
					xml.append("<" + "ATTRNAME");
					
					if (cleaningRule.getMatch().getName().getValue() != null) {
						xml.append(buildOption("value", cleaningRule.getMatch().getName().getValue().getValue()));
					}
					
					xml.append(">");
					
					xml.append(escapeXml(cleaningRule.getMatch().getName().getData()));

					xml.append(buildEndTag("ATTRNAME"));
					
				}

				
				xml.append("\n");
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildEndTag("MATCHHW"));

			}

			// The action's value is appended unescaped; a new rule defaults to ACCEPT, so this is
			// normally present.
			if (cleaningRule.getAction() != null) {

				xml.append("\n");
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildStartTag("ACTION"));
				xml.append(cleaningRule.getAction().getValue());
				xml.append(buildEndTag("ACTION"));

			}

			if (cleaningRule.getModify() != null) {

				xml.append("\n");
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildStartTag("MODIFYHW"));

				// Unlike the match block, this ATTRVALUE is written whenever the value object
				// exists, even with empty data, and its match attribute is a plain string escaped
				// by buildOption.
				if (cleaningRule.getModify().getValue() != null) {
					
					xml.append("\n");
					xml.append(TAB);
					xml.append(TAB);
					xml.append(TAB);
					xml.append(TAB);
					xml.append("<" + "ATTRVALUE");
					
					if (cleaningRule.getModify().getValue().getValue() != null) {
						xml.append(buildOption("value", cleaningRule.getModify().getValue().getValue().getValue()));
					}
					
					if (cleaningRule.getModify().getValue().getMatch() != null) {
						xml.append(buildOption("match", cleaningRule.getModify().getValue().getMatch()));
					}
					
					if (cleaningRule.getModify().getValue().getCas() != null) {
						xml.append(buildOption("case", cleaningRule.getModify().getValue().getCas().getValue()));
					}
					
					xml.append(">");
					
					if (cleaningRule.getModify().getValue().getData() != null) {
						xml.append(escapeXml(cleaningRule.getModify().getValue().getData()));
					}
					
					xml.append(buildEndTag("ATTRVALUE"));

				}

				// The modify ATTRNAME carries no attributes, only the escaped name data.
				if (cleaningRule.getModify().getName() != null
						&& cleaningRule.getModify().getName().getData() != null
						&& cleaningRule.getModify().getName().getData().length() != 0) {
					
					xml.append("\n");
					xml.append(TAB);
					xml.append(TAB);
					xml.append(TAB);
					xml.append(TAB);
					xml.append(buildStartTag("ATTRNAME"));

					xml.append(escapeXml(cleaningRule.getModify().getName().getData()));

					xml.append(buildEndTag("ATTRNAME"));
					
				}


				xml.append("\n");
				xml.append(TAB);
				xml.append(TAB);
				xml.append(TAB);
				xml.append(buildEndTag("MODIFYHW"));

			}

			xml.append("\n");
			xml.append(TAB);
			xml.append(TAB);
			xml.append(buildEndTag("TRANSLATEHW"));

		}

		xml.append("\n");

		return xml.toString();
	}


	/**
	 * buildStartTag
	 */
	public static String buildStartTag(String tag) {
		// Tag names are not escaped, so callers pass only literal element names.
		return "<" + tag + ">";
	}

	/**
	 * buildEndTag
	 */
	public static String buildEndTag(String tag) {
		return "</" + tag + ">";
	}

	/**
	 * buildOption
	 */
	public static String buildOption(String option, String value) {
		// Only the value is escaped, and the leading space lets the result go directly after a tag
		// name; for example, ("label", "A&B") gives  label="A&amp;B".
		return " " + option + "" + "=\"" + escapeXml(value) + "\"";
	}

	private static String escapeXml(String text) {
		// Null passes through as null, and StringBuffer.append then writes it as "null".
		if (text == null) {
			return text;
		}
		// The ampersand is replaced first so that entities produced by the later replacements are
		// not escaped again; for example, "a<b" becomes "a&lt;b", and an input of "&lt;" becomes
		// "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
