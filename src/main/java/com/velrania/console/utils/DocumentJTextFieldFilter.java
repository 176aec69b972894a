/*
 * Plain document that accepts an insertion only when the whole resulting text matches a regex and,
 * if a range was given, parses to an int inside it; rejected insertions are dropped silently.
 * SetText writes through the parent and skips both checks.
 */
package com.velrania.console.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DocumentJTextFieldFilter extends PlainDocument {

  private Pattern pattern = null;
  /**
   * Inclusive bounds read only when fMinMax is true, which only the three-argument constructor
   * sets; SetMinValue and SetMaxValue alone do not enable the check.
   */
  private int iMinValue = 0;
  private int iMaxValue = 0;
  private boolean fMinMax = false;

  public DocumentJTextFieldFilter(String regex)
  {
    super();
    pattern = Pattern.compile(regex);
  }

  public DocumentJTextFieldFilter(String regex, int iMinValue, int iMaxValue)
  {
    super();
    pattern = Pattern.compile(regex);
    this.iMinValue = iMinValue;
    this.iMaxValue = iMaxValue;
    fMinMax = true;
  }

  public void SetText(String strText)
  {
    try {
      super.insertString(0, strText, null);
    } catch (BadLocationException e) {

    }
  }

  public void SetMinValue(int iMinValue)
  {
    this.iMinValue = iMinValue;
  }

  public void SetMaxValue(int iMaxValue)
  {
    this.iMaxValue = iMaxValue;
  }

  @Override
  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
  {

    // build the resulting text in a scratch document and validate it before accepting the insert
    PlainDocument doc = new PlainDocument();
    doc.insertString(0, super.getText(0, super.getLength()), null);
    doc.insertString(offset, str, a);

    // matches() needs the entire text to fit: with "[0-9]+", inserting "a" after "12" yields "12a"
    // and is refused.
    Matcher match = pattern.matcher((doc.getText(0, doc.getLength())));
    if (!match.matches()) return;

    if (fMinMax) {
      int iVal = Integer.parseInt((doc.getText(0, doc.getLength())));
      // Example with bounds 1 to 10: "1" then "5" yields 15, which exceeds 10, so the second
      // keystroke is ignored.
      if (iVal > iMaxValue || iVal < iMinValue) { return; }
    }

    super.insertString(offset, str, a);
  }
}
