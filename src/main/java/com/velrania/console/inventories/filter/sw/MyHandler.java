/*
 * Builds a software inventory filter definition from SAX parse events, collecting translate rules
 * and cleaning rules. startElement pushes each tag name on a stack, clears the text buffer and
 * creates the object for that tag from its attributes. characters appends text, and endElement
 * reads the trimmed text, attaches the object to its enclosing object and clears the field. Shared
 * child tags such as NAME are dispatched on the parent tag read from the stack. After parsing,
 * GetCompleteObject gathers both rule lists into one inventory object.
 */
package com.velrania.console.inventories.filter.sw;

import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Nothing here resets the label counters, the tag stack or the rule lists, so a second parse with
 * the same instance appends to the results of the first.
 */
class MyHandler extends DefaultHandler {
	/**
	 * Runs on every opening tag. Clearing the buffer makes a leaf element's text exactly what
	 * characters delivers between its start and end. The push must come before any GetParentTag
	 * call, so that this tag is on top of the stack and the entry below it is the parent.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String s = null;

		strBuffer.setLength(0);
		vecOpenTags.add(qName);

		if (qName.equals("TRANSLATEFILE")) {
			currentTranslateFile = new TranslateRuleSwObj();
			s = attributes.getValue("label");
			// A TRANSLATEFILE without a label gets the localized default name plus a running
			// number: the first unlabeled one gets suffix 1, the next gets 2. This counter is kept
			// apart from the one for cleaning rules.
			if (s != null) {
				currentTranslateFile.setLabel(s);
			} else {
				currentTranslateFile.setLabel(WidgetLocale.Lookup("_NODENAME_FILTERDEFINITION_") + " " + countEmptyTranslateLabel);
				countEmptyTranslateLabel++;
			}
		} else if (qName.equals("MATCHFILE")) {
			// PATH and SIZE attach to this object in endElement, so they must be nested inside
			// MATCHFILE.
			currentTranslateMatchFileObj = new TranslateMatchFileObj();

		} else if (qName.equals("PATH")) {
			// Each attribute is optional; when one is absent, its setter is simply not called.
			currentTranslatePathObj = new TranslatePathObj();
			s = attributes.getValue("value");
			if (s != null) {
				TranslatePathAttributeValue tpav = TranslatePathAttributeValue.valueOf(s);
				currentTranslatePathObj.setValue(tpav);
			}
			s = attributes.getValue("operator");
			if (s != null) {
				TranslatePathAttributeOperator tpao = TranslatePathAttributeOperator.valueOf(s);
				currentTranslatePathObj.setOperator(tpao);
			}
			s = attributes.getValue("case");
			if (s != null) {
				TranslatePathAttributeCase tpac = TranslatePathAttributeCase.valueOf(s);
				currentTranslatePathObj.setCas(tpac);
			}

		} else if (qName.equals("CREATESW")) {
			// Collects the NAME, MANUFACTURER, VERSION, DESCRIPTION and TYPE children of a
			// translate rule.
			currentTranslateCreateSwObj = new TranslateCreateSwObj();

		} else if (qName.equals("MATCHSW")) {
			currentCleanMatchSwObj = new CleanMatchSwObj();

		} else if (qName.equals("MODIFYSW")) {
			currentCleanModifySwObj = new CleanModifySwObj();

		} else if (qName.equals("TRANSLATESW")) {
			// Opens a cleaning rule. It starts with ACCEPT and empty match and modify parts until
			// its MATCHSW, MODIFYSW and ACTION children replace them.
			currentCleanRuleSwObj = new CleanRuleSwObj();
			s = attributes.getValue("label");
			if (s != null) {
				currentCleanRuleSwObj.setLabel(s);
			} else {
				// Same numbering scheme as for translate rules, with its own counter starting at
				// 1.
				currentCleanRuleSwObj.setLabel(WidgetLocale.Lookup("_NODENAME_INVCLEANINGFILTER_") + " " + countEmptyCleanLabel);
				countEmptyCleanLabel++;
			}

		} else if (qName.equals("FILECOUNT")) {
			// FILECOUNT reuses the size object type to hold a count with an operator; the number
			// itself comes from the element text in endElement.
			currentCleanSizeObj = new TranslateSizeObj();
			s = attributes.getValue("operator");
			if (s != null) {
				TranslateSizeAttributeOperator sao = TranslateSizeAttributeOperator.valueOf(s);
				currentCleanSizeObj.setOperator(sao);
			}

		} else if (qName.equals("SIZE")) {
			currentTranslateSizeObj = new TranslateSizeObj();
			s = attributes.getValue("operator");
			if (s != null) {
				TranslateSizeAttributeOperator sao = TranslateSizeAttributeOperator.valueOf(s);
				currentTranslateSizeObj.setOperator(sao);
			}

			/* common tags :
			 * - NAME
			 * - MANUFACTURER (MANF)
			 * - VERSION
			 * - DESCRIPTION (DESC)
			 */
		} else if (qName.equals("NAME")) {
			// The same tag name maps to a different entry type by parent. Under CREATESW it is a
			// translate entry with only a value attribute; under MATCHSW it is a match entry with
			// value, operator and case; under MODIFYSW it is a modify entry with value, case and a
			// raw match string. Any other parent creates nothing.
			if (GetParentTag().equals("CREATESW")) {
				currentNameTranslateEntryObj = new TranslateEntryObj();
				s = attributes.getValue("value");
				if (s != null) {
					TranslateEntryAttributeValue teav = TranslateEntryAttributeValue.valueOf(s);
					currentNameTranslateEntryObj.setValue(teav);
				}
			} else if (GetParentTag().equals("MATCHSW")) {
				currentNameCleanMatchEntryObj = new CleanMatchEntryObj();
				s = attributes.getValue("value");
				if (s != null) {
					CleanMatchEntryAttributeValue teav = CleanMatchEntryAttributeValue.valueOf(s);
					currentNameCleanMatchEntryObj.setValue(teav);
				}
				s = attributes.getValue("operator");
				if (s != null) {
					CleanMatchEntryAttributeOperator teav = CleanMatchEntryAttributeOperator.valueOf(s);
					currentNameCleanMatchEntryObj.setOperator(teav);
				}
				s = attributes.getValue("case");
				if (s != null) {
					CleanMatchEntryAttributeCase cmeac = CleanMatchEntryAttributeCase.valueOf(s);
					currentNameCleanMatchEntryObj.setCas(cmeac);
				}
			} else if (GetParentTag().equals("MODIFYSW")) {
				currentNameCleanModifyEntryObj = new CleanModifyEntryObj();
				s = attributes.getValue("value");
				if (s != null) {
					CleanModifyEntryAttributeValue cmeav = CleanModifyEntryAttributeValue.valueOf(s);
					currentNameCleanModifyEntryObj.setValue(cmeav);
				}
				// The match attribute is stored as given, not converted to a typed value.
				s = attributes.getValue("match");
				if (s != null) {
					currentNameCleanModifyEntryObj.setMatch(s);
				}
				s = attributes.getValue("case");
				if (s != null) {
					CleanModifyEntryAttributeCase cmeac = CleanModifyEntryAttributeCase.valueOf(s);
					currentNameCleanModifyEntryObj.setCas(cmeac);
				}
			}

		} else if (qName.equals("MANUFACTURER") || qName.equals("MANF")) {
			if (GetParentTag().equals("CREATESW")) {
				currentManufacturerTranslateEntryObj = new TranslateEntryObj();
				s = attributes.getValue("value");
				if (s != null) {
					TranslateEntryAttributeValue teav = TranslateEntryAttributeValue.valueOf(s);
					currentManufacturerTranslateEntryObj.setValue(teav);
				}
			} else if (GetParentTag().equals("MATCHSW")) {
				currentManufCleanMatchEntryObj = new CleanMatchEntryObj();
				s = attributes.getValue("value");
				if (s != null) {
					CleanMatchEntryAttributeValue teav = CleanMatchEntryAttributeValue.valueOf(s);
					currentManufCleanMatchEntryObj.setValue(teav);
				}
				s = attributes.getValue("case");
				if (s != null) {
					CleanMatchEntryAttributeCase cmeac = CleanMatchEntryAttributeCase.valueOf(s);
					currentManufCleanMatchEntryObj.setCas(cmeac);
				}
				s = attributes.getValue("operator");
				if (s != null) {
					CleanMatchEntryAttributeOperator teav = CleanMatchEntryAttributeOperator.valueOf(s);
					currentManufCleanMatchEntryObj.setOperator(teav);
				}
			} else if (GetParentTag().equals("MODIFYSW")) {
				currentManufCleanModifyEntryObj = new CleanModifyEntryObj();
				s = attributes.getValue("value");
				if (s != null) {
					CleanModifyEntryAttributeValue cmeav = CleanModifyEntryAttributeValue.valueOf(s);
					currentManufCleanModifyEntryObj.setValue(cmeav);
				}
				s = attributes.getValue("match");
				if (s != null) {
					currentManufCleanModifyEntryObj.setMatch(s);
				}
				s = attributes.getValue("case");
				if (s != null) {
					CleanModifyEntryAttributeCase cmeac = CleanModifyEntryAttributeCase.valueOf(s);
					currentManufCleanModifyEntryObj.setCas(cmeac);
				}
			}

		} else if (qName.equals("VERSION")) {
			if (GetParentTag().equals("CREATESW")) {
				currentVersionTranslateEntryObj = new TranslateEntryObj();
				s = attributes.getValue("value");
				if (s != null) {
					TranslateEntryAttributeValue teav = TranslateEntryAttributeValue.valueOf(s);
					currentVersionTranslateEntryObj.setValue(teav);
				}
			} else if (GetParentTag().equals("MATCHSW")) {
				currentVersionCleanMatchEntryObj = new CleanMatchEntryObj();
				s = attributes.getValue("value");
				if (s != null) {
					CleanMatchEntryAttributeValue teav = CleanMatchEntryAttributeValue.valueOf(s);
					currentVersionCleanMatchEntryObj.setValue(teav);
				}
				s = attributes.getValue("case");
				if (s != null) {
					CleanMatchEntryAttributeCase cmeac = CleanMatchEntryAttributeCase.valueOf(s);
					currentVersionCleanMatchEntryObj.setCas(cmeac);
				}
				s = attributes.getValue("operator");
				if (s != null) {
					CleanMatchEntryAttributeOperator cmeao = CleanMatchEntryAttributeOperator.valueOf(s);
					currentVersionCleanMatchEntryObj.setOperator(cmeao);
				}
			} else if (GetParentTag().equals("MODIFYSW")) {
				currentVersionCleanModifyEntryObj = new CleanModifyEntryObj();
				s = attributes.getValue("value");
				if (s != null) {
					CleanModifyEntryAttributeValue cmeav = CleanModifyEntryAttributeValue.valueOf(s);
					currentVersionCleanModifyEntryObj.setValue(cmeav);
				}
				s = attributes.getValue("match");
				if (s != null) {
					currentVersionCleanModifyEntryObj.setMatch(s);
				}
				s = attributes.getValue("case");
				if (s != null) {
					CleanModifyEntryAttributeCase cmeac = CleanModifyEntryAttributeCase.valueOf(s);
					currentVersionCleanModifyEntryObj.setCas(cmeac);
				}
			}

		} else if (qName.equals("DESCRIPTION") || qName.equals("DESC")) {
			if (GetParentTag().equals("CREATESW")) {
				currentDescriptionTranslateEntryObj = new TranslateEntryObj();
				s = attributes.getValue("value");
				if (s != null) {
					TranslateEntryAttributeValue teav = TranslateEntryAttributeValue.valueOf(s);
					currentDescriptionTranslateEntryObj.setValue(teav);
				}
			} else if (GetParentTag().equals("MODIFYSW")) {
				currentDescCleanModifyEntryObj = new CleanModifyEntryObj();
				s = attributes.getValue("value");
				if (s != null) {
					CleanModifyEntryAttributeValue cmeav = CleanModifyEntryAttributeValue.valueOf(s);
					currentDescCleanModifyEntryObj.setValue(cmeav);
				}
				s = attributes.getValue("case");
				if (s != null) {
					CleanModifyEntryAttributeCase cmeac = CleanModifyEntryAttributeCase.valueOf(s);
					currentDescCleanModifyEntryObj.setCas(cmeac);
				}
			}

		} else if (qName.equals("TYPE")) {
			// TYPE creates an entry object only under MATCHSW or MODIFYSW; under CREATESW,
			// endElement stores its text directly as a string.
			if (GetParentTag().equals("MATCHSW")) {
				currentTypeCleanMatchEntryObj = new CleanMatchEntryObj();
				s = attributes.getValue("value");
				if (s != null) {
					CleanMatchEntryAttributeValue cmeav = CleanMatchEntryAttributeValue.valueOf(s);
					currentTypeCleanMatchEntryObj.setValue(cmeav);
				}
				s = attributes.getValue("case");
				if (s != null) {
					CleanMatchEntryAttributeCase cmeac = CleanMatchEntryAttributeCase.valueOf(s);
					currentTypeCleanMatchEntryObj.setCas(cmeac);
				}
				s = attributes.getValue("operator");
				if (s != null) {
					CleanMatchEntryAttributeOperator cmeao = CleanMatchEntryAttributeOperator.valueOf(s);
					currentTypeCleanMatchEntryObj.setOperator(cmeao);
				}
			} else if (GetParentTag().equals("MODIFYSW")) {
				currentTypeCleanModifyEntryObj = new CleanModifyEntryObj();
				s = attributes.getValue("value");
				if (s != null) {
					CleanModifyEntryAttributeValue cmeav = CleanModifyEntryAttributeValue.valueOf(s);
					currentTypeCleanModifyEntryObj.setValue(cmeav);
				}
				s = attributes.getValue("case");
				if (s != null) {
					CleanModifyEntryAttributeCase cmeac = CleanModifyEntryAttributeCase.valueOf(s);
					currentTypeCleanModifyEntryObj.setCas(cmeac);
				}
			}
		}
	}
	/**
	 * Runs on every closing tag. Container tags hand their finished object to the enclosing one
	 * and null their field, so the next element of that kind starts fresh. Leaf tags first copy
	 * the trimmed text into their entry. The stack pop comes last, so GetParentTag in the branches
	 * still sees this tag on top.
	 */
	public void endElement(String uri, String localName, String qName) {
		// Trimming drops the indentation and newlines around a leaf's text. For container tags the
		// buffer still holds the last child's text and is not used.
		String s = strBuffer.toString().trim();

		if (qName.equals("TRANSLATEFILE")) {
			// A rule joins the list only when its element closes, so list order is closing order.
			listTranslateRules.add(currentTranslateFile);
			currentTranslateFile = null;
		} else if (qName.equals("MATCHFILE")) {
			// Replaces the rule's match object with the one built from the MATCHFILE children.
			currentTranslateFile.setMatch(currentTranslateMatchFileObj);
			currentTranslateMatchFileObj = null;
		} else if (qName.equals("PATH")) {
			currentTranslatePathObj.setData(s);
			currentTranslateMatchFileObj.setPath(currentTranslatePathObj);
			currentTranslatePathObj = null;
		} else if (qName.equals("CREATESW")) {
			currentTranslateFile.setCreate(currentTranslateCreateSwObj);
			currentTranslateCreateSwObj = null;
		} else if (qName.equals("MATCHSW")) {
			// Replaces the empty default match part set in the rule's constructor; MODIFYSW below
			// does the same for the modify part.
			currentCleanRuleSwObj.setMatch(currentCleanMatchSwObj);
			currentCleanMatchSwObj = null;
		} else if (qName.equals("MODIFYSW")) {
			currentCleanRuleSwObj.setModify(currentCleanModifySwObj);
			currentCleanModifySwObj = null;
		} else if (qName.equals("TRANSLATESW")) {
			listCleaningRules.add(currentCleanRuleSwObj);
			currentCleanRuleSwObj = null;
		} else if (qName.equals("SIZE")) {
			// Text that is not a whole number, such as "10 MB" or an empty element, makes
			// parseLong throw NumberFormatException. The exception is caught, so the size is just
			// not set and the object is still attached with its operator.
			try {
				currentTranslateSizeObj.setSize(Long.parseLong(s));
			} catch (NumberFormatException nfex1) {
			}
			currentTranslateMatchFileObj.setSize(currentTranslateSizeObj);
			currentTranslateSizeObj = null;
		} else if (qName.equals("FILECOUNT")) {
			try {
				currentCleanSizeObj.setSize(Long.parseLong(s));
			} catch (NumberFormatException nfex1) {
			}
			// Attaches to the match part opened by MATCHSW, so FILECOUNT must appear inside
			// MATCHSW.
			currentCleanMatchSwObj.setFileCount(currentCleanSizeObj);
			currentCleanSizeObj = null;
		} else if (qName.equals("ACTION")) {
			// ACTION text is parsed by the action type of the enclosing rule. For a cleaning rule
			// the text must equal a display value, so "Reject" works, while "REJECT" throws
			// IllegalArgumentException out of endElement.
			if (GetParentTag().equals("TRANSLATESW")) {
				currentCleanSwAction = CleanSwAction.valueOf(s);
				currentCleanRuleSwObj.setAction(currentCleanSwAction);
				currentCleanSwAction = null;
			} else if (GetParentTag().equals("TRANSLATEFILE")) {
				currentTranslateSwAction = TranslateSwAction.valueOf(s);
				currentTranslateFile.setAction(currentTranslateSwAction);
				currentTranslateSwAction = null;
			}
		} else if (qName.equals("NAME")) {
			if (GetParentTag().equals("CREATESW")) {
				currentNameTranslateEntryObj.setData(s);
				currentTranslateCreateSwObj.setName(currentNameTranslateEntryObj);
				currentNameTranslateEntryObj = null;
			} else if (GetParentTag().equals("MATCHSW")) {
				currentNameCleanMatchEntryObj.setData(s);
				currentCleanMatchSwObj.setName(currentNameCleanMatchEntryObj);
				currentNameCleanMatchEntryObj = null;
			} else if (GetParentTag().equals("MODIFYSW")) {
				currentNameCleanModifyEntryObj.setData(s);
				currentCleanModifySwObj.setName(currentNameCleanModifyEntryObj);
				currentNameCleanModifyEntryObj = null;
			}
		} else if (qName.equals("MANUFACTURER") || qName.equals("MANF")) {
			if (GetParentTag().equals("CREATESW")) {
				currentManufacturerTranslateEntryObj.setData(s);
				currentTranslateCreateSwObj.setManufacturer(currentManufacturerTranslateEntryObj);
				currentManufacturerTranslateEntryObj = null;
			} else if (GetParentTag().equals("MATCHSW")) {
				currentManufCleanMatchEntryObj.setData(s);
				currentCleanMatchSwObj.setManufacturer(currentManufCleanMatchEntryObj);
				currentManufCleanMatchEntryObj = null;
			} else if (GetParentTag().equals("MODIFYSW")) {
				currentManufCleanModifyEntryObj.setData(s);
				currentCleanModifySwObj.setManufacturer(currentManufCleanModifyEntryObj);
				currentManufCleanModifyEntryObj = null;
			}
		} else if (qName.equals("VERSION")) {
			if (GetParentTag().equals("CREATESW")) {
				currentVersionTranslateEntryObj.setData(s);
				currentTranslateCreateSwObj.setVersion(currentVersionTranslateEntryObj);
				currentVersionTranslateEntryObj = null;
			} else if (GetParentTag().equals("MATCHSW")) {
				currentVersionCleanMatchEntryObj.setData(s);
				currentCleanMatchSwObj.setVersion(currentVersionCleanMatchEntryObj);
				currentVersionCleanMatchEntryObj = null;
			} else if (GetParentTag().equals("MODIFYSW")) {
				currentVersionCleanModifyEntryObj.setData(s);
				currentCleanModifySwObj.setVersion(currentVersionCleanModifyEntryObj);
				currentVersionCleanModifyEntryObj = null;
			}
		} else if (qName.equals("DESCRIPTION") || qName.equals("DESC")) {
			if (GetParentTag().equals("CREATESW")) {
				currentDescriptionTranslateEntryObj.setData(s);
				currentTranslateCreateSwObj.setDescription(currentDescriptionTranslateEntryObj);
				currentDescriptionTranslateEntryObj = null;
			} else if (GetParentTag().equals("MODIFYSW")) {
				currentDescCleanModifyEntryObj.setData(s);
				currentCleanModifySwObj.setDescription(currentDescCleanModifyEntryObj);
				currentDescCleanModifyEntryObj = null;
			}
		} else if (qName.equals("TYPE")) {
			// Under CREATESW the type is kept as plain text with no entry object; startElement
			// creates none for this case.
			if (GetParentTag().equals("CREATESW")) {
				currentTranslateCreateSwObj.setType(s);
			} else if (GetParentTag().equals("MATCHSW")) {
				currentTypeCleanMatchEntryObj.setData(s);
				currentCleanMatchSwObj.setType(currentTypeCleanMatchEntryObj);
				currentTypeCleanMatchEntryObj = null;
			} else if (GetParentTag().equals("MODIFYSW")) {
				currentTypeCleanModifyEntryObj.setData(s);
				currentCleanModifySwObj.setType(currentTypeCleanModifyEntryObj);
				currentTypeCleanModifyEntryObj = null;
			}
		}
		// Pops this element's tag, keeping the stack equal to the path of currently open elements.
		vecOpenTags.remove(vecOpenTags.size() - 1);
	}
	/**
	 * SAX may split one text node across several calls, so the text is appended here and only read
	 * in endElement.
	 */
	public void characters(char[] ch, int start, int length) {
		strBuffer.append(ch, start, length);
	}
	/**
	 * Copies both rule lists into a new inventory object, translate rules first and then cleaning
	 * rules, each in closing order. Each call builds a fresh inventory from the same rule
	 * instances. A rule whose element is still open is not included, since it joins its list only
	 * at its closing tag.
	 */
	public SwXmlInventoryObj GetCompleteObject() {
		SwXmlInventoryObj sxio;
		int i = 0;

		sxio = new SwXmlInventoryObj();
		for (i = 0;i < listTranslateRules.size();i++) {
			sxio.addTranslateRule((TranslateRuleSwObj)listTranslateRules.elementAt(i));
		}
		for (i = 0;i < listCleaningRules.size();i++) {
			sxio.addCleaningRule((CleanRuleSwObj)listCleaningRules.elementAt(i));
		}
		return sxio;
	}
	/**
	 * Returns the innermost open tag, which is the top of the stack.
	 */
	private String GetTag() {
		return (String)vecOpenTags.elementAt(vecOpenTags.size() - 1);
	}
	/**
	 * Returns the entry just below the top. Within startElement and endElement the top is the
	 * current tag, so this is the enclosing element. It needs at least two open tags; with only
	 * the root open, elementAt throws ArrayIndexOutOfBoundsException.
	 */
	private String GetParentTag() {
		return (String)vecOpenTags.elementAt(vecOpenTags.size() - 2);
	}
	/**
	 * Translate-rule objects under construction. Each is set when its element opens and set back
	 * to null once it is attached at its closing tag.
	 */
	TranslateRuleSwObj currentTranslateFile;
	TranslatePathObj currentTranslatePathObj;
	TranslateMatchFileObj currentTranslateMatchFileObj;
	TranslateCreateSwObj currentTranslateCreateSwObj;
	TranslateSwAction currentTranslateSwAction;
	TranslateSizeObj currentTranslateSizeObj;
	TranslateEntryObj currentNameTranslateEntryObj;
	TranslateEntryObj currentManufacturerTranslateEntryObj;
	TranslateEntryObj currentVersionTranslateEntryObj;
	TranslateEntryObj currentDescriptionTranslateEntryObj;
	/**
	 * Running numbers for default labels. Each starts at 1 and grows only when a label attribute
	 * is missing.
	 */
	private int countEmptyTranslateLabel = 1;
	private int countEmptyCleanLabel = 1;

	/**
	 * Same pattern for cleaning rules. The entry fields are split by tag and by part, because a
	 * NAME under MATCHSW and one under MODIFYSW need different entry types.
	 */
	CleanRuleSwObj currentCleanRuleSwObj;
	CleanMatchSwObj currentCleanMatchSwObj;
	CleanModifySwObj currentCleanModifySwObj;
	CleanSwAction currentCleanSwAction;

	/**
	 * Holds the FILECOUNT object between its start and end tags.
	 */
	TranslateSizeObj currentCleanSizeObj;
	CleanModifyEntryObj currentDescCleanModifyEntryObj;
	CleanModifyEntryObj currentManufCleanModifyEntryObj;
	CleanModifyEntryObj currentNameCleanModifyEntryObj;
	CleanModifyEntryObj currentTypeCleanModifyEntryObj;
	CleanModifyEntryObj currentVersionCleanModifyEntryObj;
	CleanMatchEntryObj currentManufCleanMatchEntryObj;
	CleanMatchEntryObj currentNameCleanMatchEntryObj;
	CleanMatchEntryObj currentTypeCleanMatchEntryObj;
	CleanMatchEntryObj currentVersionCleanMatchEntryObj;

	/**
	 * Tag names of the open elements, innermost last; all parent lookups read from it.
	 */
	private Vector vecOpenTags = new Vector();
	/**
	 * Finished rules in closing order, read by GetCompleteObject.
	 */
	private Vector listTranslateRules = new Vector();
	private Vector listCleaningRules = new Vector();
	/**
	 * Text of the element being read, cleared at each start tag.
	 */
	private StringBuffer strBuffer = new StringBuffer();
}
