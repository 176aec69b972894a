/*
 * Turns the choices made for the filter into one regular expression string. build appends in a
 * fixed order: an optional start anchor, the element wrapped in a group, its quantifier, then an
 * optional end anchor. Each choice is recognized by identity against the constants of Position,
 * Element and Cardinality. An unrecognized or null choice adds nothing, so a null element yields
 * an empty group.
 */
package com.velrania.console.inventories.filter.regularExpression;

/**
 * Description of regular expression filter
 *
 */
public class RegularExpressionBuilder {
	
	public static final String START_LINE_CHAR = "^";
	public static final String END_LINE_CHAR = "$";
	
	public static final String CARDINALITY_ONE_OR_MORE_CHAR = "+";
	public static final String CARDINALITY_ZERO_OR_MORE_CHAR = "*";
	public static final String CARDINALITY_OPTIONAL_CHAR = "?";
	
	public static final String ELEMENT_START_SET_CHAR = "[";
	public static final String ELEMENT_END_SET_CHAR = "]";
	/**
	 * Inside a bracket set the caret negates, so the not-in-set choice reuses the start-anchor
	 * string: a parameter abc gives [^abc].
	 */
	public static final String ELEMENT_NOT_IN_CHAR = START_LINE_CHAR;
	
	public static final String ELEMENT_ANYTHING_EXCEPT_LINE_BREAK_CHAR = ".";
	/**
	 * The Java escape puts a real newline character into the pattern, and the alternation lets the
	 * group match any character or a line break.
	 */
	public static final String ELEMENT_ANYTHING_INCLUDING_LINE_BREAK_CHAR = "(.|\n)";
	public static final String ELEMENT_ANY_DIGIT_CHAR = "[0-9]";
	public static final String ELEMENT_ANY_LETTER_CHAR = "[a-zA-Z]";
	public static final String ELEMENT_ANY_DIGIT_OR_LETTER_CHAR = "[0-9a-zA-Z]";
	public static final String ELEMENT_TAB_CHAR = "\t";
	
		
	/**
	 * Build Regular Expression
	 * @param pos
	 * @param cardinality
	 * @param cardinalityMinRange
	 * @param cardinalityMaxRange
	 * @param element
	 * @param elementParam
	 * @return the built regular expression
	 */
	public static String build(Position pos, Cardinality cardinality, int cardinalityMinRange, int cardinalityMaxRange, Element element, String elementParam) {
		
		StringBuffer regEx = new StringBuffer();
		
		if (Position.POSITION_LINE_BEGIN.equals(pos)) {
			regEx.append(START_LINE_CHAR);
		}
		
		// For example, LINE_BEGIN, ANY_DIGIT, EXACTLY and min 3 give "^([0-9]){3}".
		regEx.append("(");
		
		// The group makes the quantifier cover the whole element: text ab with ONE_OR_MORE gives
		// (ab)+, whereas ab+ would repeat only b. A TEXT parameter is appended as given, so its
		// characters are read as regex syntax.
		if (Element.ELEMENT_TEXT.equals(element)) {
			regEx.append(elementParam);
		} else if (Element.ELEMENT_CHARACTER_IN_SET.equals(element)) {
			regEx.append(ELEMENT_START_SET_CHAR).append(elementParam).append(ELEMENT_END_SET_CHAR);
		} else if (Element.ELEMENT_CHARACTER_NOT_IN_SET.equals(element)) {
			regEx.append(ELEMENT_START_SET_CHAR).append(ELEMENT_NOT_IN_CHAR).append(elementParam).append(ELEMENT_END_SET_CHAR);
		} else if (Element.ELEMENT_ANYTHING_EXCEPT_LINE_BREAK.equals(element)) {
			regEx.append(ELEMENT_ANYTHING_EXCEPT_LINE_BREAK_CHAR);
		} else if (Element.ELEMENT_ANYTHING_INCLUDING_LINE_BREAK.equals(element)) {
			regEx.append(ELEMENT_ANYTHING_INCLUDING_LINE_BREAK_CHAR);
		} else if (Element.ELEMENT_ANY_DIGIT.equals(element)) {
			regEx.append(ELEMENT_ANY_DIGIT_CHAR);
		} else if (Element.ELEMENT_ANY_LETTER.equals(element)) {
			regEx.append(ELEMENT_ANY_LETTER_CHAR);
		} else if (Element.ELEMENT_ANY_DIGIT_OR_LETTER.equals(element)) {
			regEx.append(ELEMENT_ANY_DIGIT_OR_LETTER_CHAR);
		} else if (Element.ELEMENT_TAB.equals(element)) {
			regEx.append(ELEMENT_TAB_CHAR);
		}
		
		regEx.append(")");
		
		if (Cardinality.CARDINALITY_ONE_OR_MORE.equals(cardinality)) {
			regEx.append(CARDINALITY_ONE_OR_MORE_CHAR);
		} else if (Cardinality.CARDINALITY_ZERO_OR_MORE.equals(cardinality)) {
			regEx.append(CARDINALITY_ZERO_OR_MORE_CHAR);
		} else if (Cardinality.CARDINALITY_OPTIONAL.equals(cardinality)) {
			regEx.append(CARDINALITY_OPTIONAL_CHAR);
		} else if (Cardinality.CARDINALITY_EXACTLY.equals(cardinality)) {
			// EXACTLY uses only the minimum; the maximum is ignored here.
			regEx.append("{").append(cardinalityMinRange).append("}");
		} else if (Cardinality.CARDINALITY_AT_LEAST.equals(cardinality)) {
			// A maximum left at zero or below the minimum leaves the run open-ended.
			regEx.append("{").append(cardinalityMinRange).append(",").append(cardinalityMaxRange > 0 && cardinalityMaxRange >= cardinalityMinRange ? String.valueOf(cardinalityMaxRange) : "").append("}");
		}
		
		// The end anchor comes after the quantifier. For example, LINE_END, ANY_LETTER and
		// AT_LEAST with min 2 and max 4 give ([a-zA-Z]){2,4}$. Since pos holds one value, a
		// pattern never gets both anchors.
		if (Position.POSITION_LINE_END.equals(pos)) {
			regEx.append(END_LINE_CHAR);
		}
				
		return regEx.toString();
	}

}
