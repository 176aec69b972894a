/*
 * Turns an in-memory software inventory filter configuration into an XML string by appending tags
 * to StringBuffers. buildXml writes the XML declaration and the SWINVCONFIG root, then the
 * translate-rule list and then the cleaning-rule list. Each list method loops over its Vector and
 * calls a per-rule method, which writes nested elements through the small buildStartTag,
 * buildEndTag and buildOption helpers. An optional element or attribute is written only when its
 * getter returns non-null, and text content goes through escapeXml. Nothing is shared between
 * calls.
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Every member is static, so the class holds no state. Each method builds its output in a fresh
 * StringBuffer, and callers concatenate the returned strings in document order.
 */
public class SwInventoryFilterBuilder {

	/**
	 * One indentation level, appended repeatedly to show depth: two copies for a rule element,
	 * three for its children and four for their children.
	 */
	public static final String TAB = "    ";
	
	/**
	 * Returns the whole document as one string. A null obj still yields a well-formed document:
	 * the declaration and an empty SWINVCONFIG element, followed by two newlines.
	 */
	public static String buildXml( SwXmlInventoryObj obj ) {
		String xml = null;
		long timeStop   = 0;
		long timeStart  = 0;
		
		// Wall-clock start time, used only for the elapsed time printed to standard error before
		// returning.
		timeStart   = System.currentTimeMillis();
		
		StringBuffer builder = new StringBuffer();
		
		// building header
		builder.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
		
		// building content
		builder.append( SwInventoryFilterBuilder.buildStartTag( "SWINVCONFIG" ) );
		
		// Translate rules are appended before cleaning rules, so for a non-null obj
		// TRANSLATEFILELIST comes before TRANSLATESWLIST inside the root.
		if( obj != null ) {
			builder.append( SwInventoryFilterBuilder.buildXmlTranslateRules( obj.getListTranslateRules() ) );
			builder.append( SwInventoryFilterBuilder.buildXmlCleanRules( obj.getListCleaningRules() ) );
		}
		
		builder.append( SwInventoryFilterBuilder.buildEndTag( "SWINVCONFIG" ) );
		
		// Trailing blank line after the root end tag; it is part of the returned string.
		builder.append( "\n\n");
		// building xml
		xml = builder.toString();
		
		timeStop = System.currentTimeMillis();
		long deltaTime = timeStop - timeStart;
		
		// Diagnostic output only; the returned string does not depend on the timing.
		System.err.println( "Building Time:" + deltaTime + " millisec." );
		return xml;
	}
	
	/**
	 * Wraps each element of the vector in a TRANSLATEFILELIST element. A null vector returns an
	 * empty string, so no list element is written. An empty vector still writes the start and end
	 * tags.
	 */
	public static String buildXmlTranslateRules( Vector rules ) {
		
		StringBuffer builder = new StringBuffer();
		
		if( rules != null ) {
			// building constant part
			builder.append( "\n" );
			builder.append( SwInventoryFilterBuilder.TAB );
			builder.append( SwInventoryFilterBuilder.buildStartTag( "TRANSLATEFILELIST" ) );
			
			// building rules
			Enumeration enumRules = rules.elements();
			while( enumRules.hasMoreElements() ) {
				// Each element must be a TranslateRuleSwObj or the cast throws ClassCastException,
				// which is not caught here. A null element passes the cast, and the rule method
				// then returns only a newline.
				TranslateRuleSwObj rule = (TranslateRuleSwObj)enumRules.nextElement();
				builder.append( SwInventoryFilterBuilder.buildXmlOneTranslateRule( rule ) );
			}
			
			// terminating files tag
			builder.append( "\n" );
			builder.append( SwInventoryFilterBuilder.TAB );
			builder.append( SwInventoryFilterBuilder.buildEndTag( "TRANSLATEFILELIST" ) );
			// The two newlines separate this list from the TRANSLATESWLIST that buildXml appends
			// next.
			builder.append( "\n\n" );
		} // end if
		
		return builder.toString();
	}

	/**
	 * Writes one TRANSLATEFILE element with up to three children in fixed order: MATCHFILE, ACTION
	 * and CREATESW. Each child is written only when its getter is non-null. A null rule produces
	 * just a newline, and a rule whose parts are all null produces an empty TRANSLATEFILE element.
	 */
	public static String buildXmlOneTranslateRule( TranslateRuleSwObj rule ) {
		
		StringBuffer builder = new StringBuffer();
		
		if( rule != null ) {
			builder.append( "\n" );
			builder.append( SwInventoryFilterBuilder.TAB );
			builder.append( SwInventoryFilterBuilder.TAB );
			
			// building constant part
			builder.append( "<TRANSLATEFILE" );
					
			// A label that is blank after trimming is omitted rather than written as an empty
			// attribute. A written label is trimmed and escaped.
			if( (rule.getLabel() != null) && (rule.getLabel().trim().length() != 0) ) {
				builder.append( SwInventoryFilterBuilder.buildOption( "label", escapeXml( rule.getLabel().trim() ) ) );
			}
			
			// The start tag is closed only after the optional label attribute, so any attribute
			// has to be appended before this point.
			builder.append( ">" );
			
			/** 
			 * building child tags
			 * */
			
			// matching file tag
			if( rule.getMatch() != null ) {
				
				// MATCHFILE is opened and closed even when neither PATH nor SIZE is present, which
				// gives an empty element.
				builder.append( "\n" );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.buildStartTag( "MATCHFILE" ) );
				
				// PATH is the first possible MATCHFILE child and SIZE the second; either may be
				// absent.
				if( rule.getMatch().getPath() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					// The start tag stays open here so the optional value, operator and case
					// attributes can follow. It is closed at the '>' below.
					builder.append( "<PATH" ); // no end tag
					if( rule.getMatch().getPath().getValue() != null ) {
						// The value object is unwrapped with a second getValue() to reach the
						// string. '&' is replaced first so the entities added afterwards are not
						// escaped again. For example, "a<b" becomes "a&lt;b"; with '&' replaced
						// last it would become "a&amp;lt;b".
						builder.append( SwInventoryFilterBuilder.buildOption( "value", escapeXml( rule.getMatch().getPath().getValue().getValue() ) ) );
					}
					// Operator and case are taken from their value objects and written as
					// returned, without passing through escapeXml.
					if( rule.getMatch().getPath().getOperator() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "operator", rule.getMatch().getPath().getOperator().getValue() ) );
					}
					if( rule.getMatch().getPath().getCas() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "case", rule.getMatch().getPath().getCas().getValue() ) );
					}
					
					builder.append( ">" );
					
					// PATH text is optional; with no data the element is written as an open and
					// close tag with nothing between them.
					if( rule.getMatch().getPath().getData() != null ) {
						builder.append( escapeXml( rule.getMatch().getPath().getData() ) );
					}
					
					// end of path tag
					builder.append( SwInventoryFilterBuilder.buildEndTag( "PATH" ) );					
				}
				
				// SIZE has only an optional operator attribute. Its text is whatever getSize()
				// returns, appended through StringBuffer.append without escapeXml.
				if( rule.getMatch().getSize() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<SIZE" );
					if( rule.getMatch().getSize().getOperator() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "operator", rule.getMatch().getSize().getOperator().getValue() ) );
					}
					
					builder.append( ">" );
					builder.append( rule.getMatch().getSize().getSize() );
					builder.append( SwInventoryFilterBuilder.buildEndTag( "SIZE" ) );
				}
				
				// The closing tag goes on its own line at the same three-tab depth as the opening
				// MATCHFILE tag.
				builder.append( "\n" );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.buildEndTag( "MATCHFILE" ));
			}
			
			// action tag
			if( rule.getAction() != null ) {
				// ACTION text is the action object's getValue() result, written as returned.
				builder.append( "\n" );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				
				builder.append( SwInventoryFilterBuilder.buildStartTag( "ACTION" ) );
				builder.append( rule.getAction().getValue() );
				builder.append( SwInventoryFilterBuilder.buildEndTag( "ACTION" ) );
			}
			
			// create sw tag
			if( rule.getCreate() != null ) {
				// CREATESW children come in fixed order: NAME, MANUFACTURER, DESCRIPTION, VERSION,
				// TYPE. Each is written only when its getter is non-null, and CREATESW itself is
				// written even if all of them are null.
				builder.append( "\n" );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				
				builder.append( SwInventoryFilterBuilder.buildStartTag( "CREATESW" ) );

				// name tag
				if( rule.getCreate().getName() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<NAME" );
					// The value attribute is left out when the value object equals
					// TRANSLATE_ENTRY_TYPE_NONE. The comparison uses the object itself, not its
					// string. NAME data below is escaped.
					if( (rule.getCreate().getName().getValue() != null) &&
						(!TranslateEntryAttributeValue.TRANSLATE_ENTRY_TYPE_NONE.equals( rule.getCreate().getName().getValue() )) ) {
						
						// The attribute string is appended as returned, without passing through
						// escapeXml.
						builder.append( SwInventoryFilterBuilder.buildOption( "value", rule.getCreate().getName().getValue().getValue()) );
					}
					builder.append( ">" );
					if( rule.getCreate().getName().getData() != null ) {
						builder.append( escapeXml( rule.getCreate().getName().getData() ) );
					}
					builder.append( SwInventoryFilterBuilder.buildEndTag( "NAME" ) );
				}
				
				// manufacturer tag
				if( rule.getCreate().getManufacturer() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<MANUFACTURER" );
					// Same rule as NAME: the value attribute is dropped for a null value object or
					// one equal to TRANSLATE_ENTRY_TYPE_NONE, and the element text is escaped.
					if( (rule.getCreate().getManufacturer().getValue() != null) &&
						(!TranslateEntryAttributeValue.TRANSLATE_ENTRY_TYPE_NONE.equals( rule.getCreate().getManufacturer().getValue() )) ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "value", rule.getCreate().getManufacturer().getValue().getValue()) );
					}
					builder.append( ">" );
					if( rule.getCreate().getManufacturer().getData() != null ) {
						builder.append( escapeXml( rule.getCreate().getManufacturer().getData() ) );
					}
					builder.append( SwInventoryFilterBuilder.buildEndTag( "MANUFACTURER" ) );
				}
				
				// description tag
				if( rule.getCreate().getDescription() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<DESCRIPTION" );
					// DESCRIPTION and VERSION repeat the NAME pattern exactly, differing only in
					// tag name and getter.
					if( (rule.getCreate().getDescription().getValue() != null) &&
						(!TranslateEntryAttributeValue.TRANSLATE_ENTRY_TYPE_NONE.equals( rule.getCreate().getDescription().getValue() )) ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "value", rule.getCreate().getDescription().getValue().getValue()) );
					}
					builder.append( ">" );
					if( rule.getCreate().getDescription().getData() != null ) {
						builder.append( escapeXml( rule.getCreate().getDescription().getData() ) );
					}
					builder.append( SwInventoryFilterBuilder.buildEndTag( "DESCRIPTION" ) );
				}
				// version tag
				if( rule.getCreate().getVersion() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<VERSION" );
					if( (rule.getCreate().getVersion().getValue() != null) &&
						(!TranslateEntryAttributeValue.TRANSLATE_ENTRY_TYPE_NONE.equals( rule.getCreate().getVersion().getValue() )) ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "value", rule.getCreate().getVersion().getValue().getValue()) );
					}
					builder.append( ">" );
					if( rule.getCreate().getVersion().getData() != null ) {
						builder.append( escapeXml( rule.getCreate().getVersion().getData() ) );
					}
					builder.append( SwInventoryFilterBuilder.buildEndTag( "VERSION" ) );
				}
				// type tag
				if( rule.getCreate().getType() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( SwInventoryFilterBuilder.buildStartTag( "TYPE" ) );
					// TYPE has no attributes. The type is escaped and appended as element text.
					builder.append( escapeXml( rule.getCreate().getType() ) );
					builder.append( SwInventoryFilterBuilder.buildEndTag( "TYPE" ) );
				}
				
				// terminate create sw tag
				builder.append( "\n" );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.buildEndTag( "CREATESW" ) );
			} // end if create != null
			
			// Closes TRANSLATEFILE on its own line at two-tab depth, matching its opening.
			builder.append( "\n" );
			builder.append( SwInventoryFilterBuilder.TAB );
			builder.append( SwInventoryFilterBuilder.TAB );
			builder.append( SwInventoryFilterBuilder.buildEndTag( "TRANSLATEFILE" ) );
		} // end if
		
		// Appended for null and non-null rules alike, so every call ends with a newline; a null
		// rule adds one blank line to the list.
		builder.append( "\n" );
		return builder.toString();
	}
	
	/**
	 * Wraps each element in a TRANSLATESWLIST element. Unlike the translate list, a null vector
	 * still returns two newlines, and the start tag is preceded only by one TAB, not by a newline.
	 */
	public static String buildXmlCleanRules( Vector rules ) {
		
		StringBuffer builder = new StringBuffer();
		
		if( rules != null ) {
			// building constant part
			builder.append( SwInventoryFilterBuilder.TAB );
			// The attribute is passed inside the tag name because buildStartTag inserts its
			// argument verbatim. This yields <TRANSLATESWLIST maxpass="10" > with a space before
			// the '>', while the end tag below uses the bare name.
			builder.append( SwInventoryFilterBuilder.buildStartTag( "TRANSLATESWLIST maxpass=\"10\" " ) );
			
			// building rules
			Enumeration enumRules = rules.elements();
			while( enumRules.hasMoreElements() ) {
				// Same cast rule as the translate list: each element must be a CleanRuleSwObj, and
				// a null element yields only a newline.
				CleanRuleSwObj rule = (CleanRuleSwObj)enumRules.nextElement();
				builder.append( SwInventoryFilterBuilder.buildXmlOneCleanRule( rule ) );
			}
			
			// terminating list tag
			builder.append( SwInventoryFilterBuilder.TAB );
			builder.append( SwInventoryFilterBuilder.buildEndTag( "TRANSLATESWLIST" ) );
		}
		// Written even for a null vector, so this method never returns an empty string.
		builder.append( "\n\n" );
		
		return builder.toString();
	}

	/**
	 * Writes one TRANSLATESW element with up to three children in fixed order: MATCHSW, ACTION and
	 * MODIFYSW. It uses the same null rules as buildXmlOneTranslateRule, so a null rule yields
	 * only a newline.
	 */
	public static String buildXmlOneCleanRule( CleanRuleSwObj rule ) {
		
		StringBuffer builder = new StringBuffer();
		
		if( rule != null ) {
			builder.append( "\n" );
			builder.append( SwInventoryFilterBuilder.TAB );
			builder.append( SwInventoryFilterBuilder.TAB );
			
			// building constant part
			builder.append( "<TRANSLATESW" );
					
			// Label handling matches TRANSLATEFILE. For example, "  My & co " is trimmed and
			// escaped to label="My &amp; co".
			if( (rule.getLabel() != null) && (rule.getLabel().trim().length() != 0) ) {
				builder.append( SwInventoryFilterBuilder.buildOption( "label", escapeXml( rule.getLabel().trim() ) ) );
			}
			
			builder.append( ">" );
			
			/** 
			 * building child tags
			 * */
			
			// matching sw tag
			if( rule.getMatch() != null ) {
				
				// MATCHSW children are NAME, MANUFACTURER, VERSION, TYPE and FILECOUNT, in that
				// order, with no DESCRIPTION here. The element is written even when all of them
				// are null.
				builder.append( "\n" );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.buildStartTag( "MATCHSW" ) );
				
				// name tag
				if( rule.getMatch().getName() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<NAME" );
					// In MATCHSW, the NAME value attribute is written as returned. Its text content
					// below is escaped.
					if( rule.getMatch().getName().getValue() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption(
											"value",
											rule.getMatch().getName().getValue().getValue() ) );
					}
					// Operator and case come from value objects and are written as returned; the
					// same holds for every MATCHSW child below.
					if( rule.getMatch().getName().getOperator() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption(
											"operator",
											rule.getMatch().getName().getOperator().getValue() ) );
					}
					if( rule.getMatch().getName().getCas() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption(
							"case", 
							rule.getMatch().getName().getCas().getValue() ) );
					}
					builder.append( ">" );
					if( rule.getMatch().getName().getData() != null ) {
						builder.append( escapeXml( rule.getMatch().getName().getData() ) );
					}
					builder.append( SwInventoryFilterBuilder.buildEndTag( "NAME" ) );
				}
				
				// manufacturer tag
				if( rule.getMatch().getManufacturer() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<MANUFACTURER" );
					// String.replaceAll treats '<' as a literal in its regex, so "1.0<2.0" becomes
					// "1.0&lt;2.0", while '&', '>' and quotes pass through unchanged.
					if( rule.getMatch().getManufacturer().getValue() != null ) {
						// From MANUFACTURER on, the value attribute has '<' replaced, and nothing
						// else. The text is fully escaped.
						builder.append( SwInventoryFilterBuilder.buildOption( 
								"value", 
								rule.getMatch().getManufacturer().getValue().getValue().replaceAll("<", "&lt;") ) );
					}
					
					if( rule.getMatch().getManufacturer().getOperator() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption(
											"operator",
											rule.getMatch().getManufacturer().getOperator().getValue() ) ); 
					}
					
					if( rule.getMatch().getManufacturer().getCas() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption(
							"case", 
							rule.getMatch().getManufacturer().getCas().getValue() ) );
					}
					
					builder.append( ">" );
					
					if( rule.getMatch().getManufacturer().getData() != null ) {
						builder.append( escapeXml( rule.getMatch().getManufacturer().getData() ) );
					}
					builder.append( SwInventoryFilterBuilder.buildEndTag( "MANUFACTURER" ) );
				} // end manufacturer
				
				// version tag
				if( rule.getMatch().getVersion() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<VERSION" );
					// VERSION uses the same value, operator, case and text handling as
					// MANUFACTURER.
					if( rule.getMatch().getVersion().getValue() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( 
								"value", 
								rule.getMatch().getVersion().getValue().getValue().replaceAll("<", "&lt;") ) );
					}
					
					if( rule.getMatch().getVersion().getOperator() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption(
											"operator",
											rule.getMatch().getVersion().getOperator().getValue() ) ); 
					}
					
					if( rule.getMatch().getVersion().getCas() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption(
							"case", 
							rule.getMatch().getVersion().getCas().getValue() ) );
					}
					
					builder.append( ">" );
					
					if( rule.getMatch().getVersion().getData() != null ) {
						builder.append( escapeXml( rule.getMatch().getVersion().getData() ) );
					}
					builder.append( SwInventoryFilterBuilder.buildEndTag( "VERSION" ) );
				} // end version
	
				// type tag
				if( rule.getMatch().getType() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<TYPE" );
					// TYPE here is a full match element with value, operator and case attributes,
					// unlike the attribute-free TYPE inside CREATESW.
					if( rule.getMatch().getType().getValue() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( 
								"value", 
								rule.getMatch().getType().getValue().getValue().replaceAll("<", "&lt;") ) );
					}
					
					if( rule.getMatch().getType().getOperator() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption(
											"operator",
											rule.getMatch().getType().getOperator().getValue() ) ); 
					}
					
					if( rule.getMatch().getType().getCas() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption(
							"case", 
							rule.getMatch().getType().getCas().getValue() ) );
					}
					
					builder.append( ">" );
					
					if( rule.getMatch().getType().getData() != null ) {
						builder.append( escapeXml( rule.getMatch().getType().getData() ) );
					}
					builder.append( SwInventoryFilterBuilder.buildEndTag( "TYPE" ) );
				} // end type
				
				// file count tag
				if( rule.getMatch().getFileCount() != null ) {
					// FILECOUNT mirrors SIZE in MATCHFILE: an optional operator attribute, with
					// the getSize() result appended as text without escapeXml.
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<FILECOUNT" );
					 
					if( rule.getMatch().getFileCount().getOperator() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption(
											"operator",
											rule.getMatch().getFileCount().getOperator().getValue() ) ); 
					}
										
					builder.append( ">" );
					builder.append( rule.getMatch().getFileCount().getSize() );
					builder.append( SwInventoryFilterBuilder.buildEndTag( "FILECOUNT" ) );
				} // end file count
				
				builder.append( "\n" );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.buildEndTag( "MATCHSW" ));
			} // end matching sw tag
			
			// action tag
			if( rule.getAction() != null ) {
				// ACTION is written exactly as in TRANSLATEFILE, from the action object's
				// getValue() as returned.
				builder.append( "\n" );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				
				builder.append( SwInventoryFilterBuilder.buildStartTag( "ACTION" ) );
				builder.append( rule.getAction().getValue() );
				builder.append( SwInventoryFilterBuilder.buildEndTag( "ACTION" ) );
			}
			
			// modify sw tag
			if( rule.getModify() != null ) {
				// MODIFYSW children are NAME, MANUFACTURER, DESCRIPTION, VERSION and TYPE. Each
				// has optional value, match and case attributes in that order, and MODIFYSW is
				// written even if all children are null.
				builder.append( "\n" );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				
				builder.append( SwInventoryFilterBuilder.buildStartTag( "MODIFYSW" ) );

				// name tag
				if( rule.getModify().getName() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<NAME" );
					// The value attribute is dropped for a null value object or one equal to
					// CLEAN_MODIFY_ENTRY_VALUE_NONE. Otherwise its string is written without
					// escapeXml.
					if( (rule.getModify().getName().getValue() != null) &&
						(!CleanModifyEntryAttributeValue.CLEAN_MODIFY_ENTRY_VALUE_NONE.equals(rule.getModify().getName().getValue())) ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "value", rule.getModify().getName().getValue().getValue()) );
					}
					// Match is a plain string and goes through escapeXml, so a match of a<b is
					// written as match="a&lt;b".
					if( rule.getModify().getName().getMatch() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "match", escapeXml( rule.getModify().getName().getMatch() ) ) );
					}
					// Case comes from a value object and is written as returned.
					if( rule.getModify().getName().getCas() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "case", rule.getModify().getName().getCas().getValue() ) );
					}

					builder.append( ">" );
					if( rule.getModify().getName().getData() != null ) {
						builder.append( escapeXml( rule.getModify().getName().getData() ) );
					}
					builder.append( SwInventoryFilterBuilder.buildEndTag( "NAME" ) );
				}
				
				// manufacturer tag
				if( rule.getModify().getManufacturer() != null ){
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<MANUFACTURER" );
					// MANUFACTURER repeats the NAME handling for value, match, case and text.
					if( (rule.getModify().getManufacturer().getValue() != null) &&
						(!CleanModifyEntryAttributeValue.CLEAN_MODIFY_ENTRY_VALUE_NONE.equals(rule.getModify().getManufacturer().getValue())) ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "value", rule.getModify().getManufacturer().getValue().getValue()) );
					}
					if( rule.getModify().getManufacturer().getMatch() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "match", escapeXml( rule.getModify().getManufacturer().getMatch() ) ) );
					}
					if( rule.getModify().getManufacturer().getCas() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "case", rule.getModify().getManufacturer().getCas().getValue() ) );
					}
					builder.append( ">" );
					if( rule.getModify().getManufacturer().getData() != null ) {
						builder.append( escapeXml( rule.getModify().getManufacturer().getData() ) );
					}
					builder.append( SwInventoryFilterBuilder.buildEndTag( "MANUFACTURER" ) );
				}
				
				// description tag
				if( rule.getModify().getDescription() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<DESCRIPTION" );
					if( (rule.getModify().getDescription().getValue() != null) &&
						(!CleanModifyEntryAttributeValue.CLEAN_MODIFY_ENTRY_VALUE_NONE.equals(rule.getModify().getDescription().getValue())) ) {
						// For DESCRIPTION, VERSION and TYPE, the match attribute and the text are
						// fully escaped.
						builder.append( SwInventoryFilterBuilder.buildOption( "value", rule.getModify().getDescription().getValue().getValue()) );
					}
					if( rule.getModify().getDescription().getMatch() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "match", escapeXml( rule.getModify().getDescription().getMatch() ) ) );
					}
					if( rule.getModify().getDescription().getCas() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "case", rule.getModify().getDescription().getCas().getValue() ) );
					}
					builder.append( ">" );
					if( rule.getModify().getDescription().getData() != null ) {
						builder.append( escapeXml( rule.getModify().getDescription().getData() ) );
					}
					builder.append( SwInventoryFilterBuilder.buildEndTag( "DESCRIPTION" ) );
				}
				
				// version tag
				if( rule.getModify().getVersion() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<VERSION" );
					if( (rule.getModify().getVersion().getValue() != null) &&
						(!CleanModifyEntryAttributeValue.CLEAN_MODIFY_ENTRY_VALUE_NONE.equals(rule.getModify().getVersion().getValue())) ) {
						// Same omission rule as NAME; match and text are fully escaped.
						builder.append( SwInventoryFilterBuilder.buildOption( "value", rule.getModify().getVersion().getValue().getValue()) );
					}
					if( rule.getModify().getVersion().getMatch() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "match", escapeXml( rule.getModify().getVersion().getMatch() ) ) );
					}
					if( rule.getModify().getVersion().getCas() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "case", rule.getModify().getVersion().getCas().getValue() ) );
					}
					builder.append( ">" );
					if( rule.getModify().getVersion().getData() != null ) {
						builder.append( escapeXml( rule.getModify().getVersion().getData() ) );
					}
					
					builder.append( SwInventoryFilterBuilder.buildEndTag( "VERSION" ) );
				}

				// type tag
				if( rule.getModify().getType() != null ) {
					builder.append( "\n" );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					builder.append( SwInventoryFilterBuilder.TAB );
					
					builder.append( "<TYPE" );
					if( (rule.getModify().getType().getValue() != null) &&
						(!CleanModifyEntryAttributeValue.CLEAN_MODIFY_ENTRY_VALUE_NONE.equals(rule.getModify().getType().getValue())) ) {
						// Same omission rule as NAME; match and text are fully escaped.
						builder.append( SwInventoryFilterBuilder.buildOption( "value", rule.getModify().getType().getValue().getValue()) );
					}
					if( rule.getModify().getType().getMatch() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "match", escapeXml( rule.getModify().getType().getMatch() ) ) );
					}
					if( rule.getModify().getType().getCas() != null ) {
						builder.append( SwInventoryFilterBuilder.buildOption( "case", rule.getModify().getType().getCas().getValue() ) );
					}
					builder.append( ">" );
					if( rule.getModify().getType().getData() != null ) {
						builder.append( escapeXml( rule.getModify().getType().getData() ) );
					}
					
					builder.append( SwInventoryFilterBuilder.buildEndTag( "TYPE" ) );
				}

				// terminate modify sw tag
				builder.append( "\n" );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.TAB );
				builder.append( SwInventoryFilterBuilder.buildEndTag( "MODIFYSW" ) );
			} // end if modify != null
			
			builder.append( "\n" );
			builder.append( SwInventoryFilterBuilder.TAB );
			builder.append( SwInventoryFilterBuilder.TAB );
			builder.append( SwInventoryFilterBuilder.buildEndTag( "TRANSLATESW" ) );
		} // end if
		
		builder.append( "\n" );
		return builder.toString();
	}
	
	/** ---------------------------------------
	 *  Utility functions for builder
	 * --------------------------------------- */
	public static String buildStartTag( String tag ) {
		// The tag string is inserted verbatim, which lets callers include attributes in it, as
		// TRANSLATESWLIST does. For example, buildStartTag("ACTION") returns <ACTION>.
		return "<" + tag + ">";
	}
	
	public static String buildEndTag( String tag ) {
		// Returns the closing form, for example </PATH>. It carries no attributes, so callers pass
		// only the bare name.
		return "</" + tag + ">";
	}
	
	public static String buildOption( String option, String value ) {
		// The leading space lets options be appended straight after a tag name or a previous
		// option. The value is inserted verbatim, so callers escape it beforehand where needed;
		// buildOption("case", "x") returns  case="x".
		return " " + option + "=\"" + value + "\"";
	}
	
	/**
	 * Escapes the five XML markup characters, '&' first, for element text and attribute values.
	 */
	private static String escapeXml( String text ) {
		// Each replaceAll compiles its pattern as a regex, but none of these five characters is
		// special there, so each is matched literally. Callers check for null first, because
		// calling replaceAll on a null text throws NullPointerException. For example, Tom's "A&B"
		// becomes Tom&apos;s &quot;A&amp;B&quot;.
		return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;");
	}

}
