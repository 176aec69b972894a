package com.velrania.console.utils;

import java.awt.FontMetrics;
import java.util.StringTokenizer;

public class StringTools {

  private static FontMetrics fmPlain;
  private static FontMetrics fmBold;
  private static FontMetrics fmItalic;
  private static boolean fLanguageWithoutSpaces;
 
  /**
   * Wraps text into Swing HTML and inserts <br> wherever the next word would pass iSize minus 60
   * pixels. The metrics are stored in static fields that CharGetPixelSize and GetNextWordWidth
   * read, so this must run before either of them.
   */
  public static String StringToHtml(String sText, int iSize, FontMetrics fm1, FontMetrics fm2, FontMetrics fm3, boolean fForLanguageWithoutSpaces) {

    fmPlain = fm1;
    fmBold = fm2;
    fmItalic = fm3;
    fLanguageWithoutSpaces = fForLanguageWithoutSpaces;

    String sConvertedString = "";
    int iStringSize = 0;
    char cLastTag = 'P';
    
    int iSringLenght = sText.length();
    int i = 0;
    
    while (i < iSringLenght) {
      
      int inc =1;
      char ch = sText.charAt(i);
      
      // "<br" always consumes four characters and restarts the line width. "<b>" and "<i>" switch
      // the font used for widths. A "<b" or "<i" not followed as checked falls through and is
      // copied as text.
      if(ch == '<' && (i+1 < iSringLenght) && (sText.charAt(i+1) == 'b')) {
        
        if(i+2 < iSringLenght && sText.charAt(i+2) == 'r') {
          iStringSize = 0;
          sConvertedString += "<br>";
          inc =4;
        }
        else
          if(i+2 < iSringLenght && sText.charAt(i+2) == '>') {
            cLastTag = 'B';
            sConvertedString += "<b>";
            inc =3;
          }
      }
      else if(ch == '<' && (i+1 < iSringLenght) && (sText.charAt(i+1) == 'i')) {
        if(i+2 < iSringLenght && sText.charAt(i+2) == '>') {
          cLastTag = 'I';
          sConvertedString += "<i>";
          inc =3;
        }
      }
      else if(ch == '<' && (i+2 < iSringLenght) && (sText.charAt(i+1) == '/')) {
        // Any closing tag returns widths to the plain font; nesting is not tracked.
        cLastTag ='P';
        sConvertedString += "</";
        sConvertedString += sText.charAt(i+2);
        sConvertedString += ">";
        inc =4;
      }
      if((inc) ==1) {

        iStringSize += CharGetPixelSize(ch,cLastTag);
        // check the width of the next word. If it doesn't fit, put it to next line;
        if((ch == ' ' || fLanguageWithoutSpaces)                                    // it's end of word
            && (iStringSize + GetNextWordWidth(sText, i+1, cLastTag) + 1  > iSize -60) // iStringSize + nextwordsize
                                                                                      // don't fit  
        ) {
          // The space where the line breaks is replaced by this <br> and not emitted. Example:
          // iSize 300 gives a limit of 240, and a width of 200 plus a 45 pixel next word plus 1 is
          // 246, so the line breaks.
          sConvertedString += "<br>";
          iStringSize = 0;
          // without spaces the current char is processed again on the new line
          if((ch != ' ') && fLanguageWithoutSpaces)
            i--;
        }
        else {

          // Spaces become &nbsp; so HTML rendering does not collapse runs of them.
          if (ch == ' ')
            sConvertedString += "&nbsp;";
          else 
              sConvertedString +=ch;      // append current char     
        }
      i +=1;
      }
      else
        i += inc;
    }
  String sHtmlText = "<html><font face='Dialog'>";
  sHtmlText += sConvertedString;
  sHtmlText += "</font></html>";
  return sHtmlText;
  }

  /**
   * Example: "<b>ab</b><br>" gives 2.
   */
  public static int HtmlStringGetCharCount(String sString) {
    // remove HTML tags from string
    sString = sString.replaceAll("<[/]{0,1}[BbIi][Rr]{0,1}>", "");
    return sString.length();
  }
  
  public static int GetNextWordWidth(String sText, int iPos,char chars) {
    
    // Without spaces every character is a break point, so only the current width is tested.
    if(fLanguageWithoutSpaces)
      return 0;

    String sNextWord = sText.substring(iPos); // skip current symbol
    
    // remove HTML tags from string
    sNextWord = sNextWord.replaceAll("<[/]{0,1}[bBiI][rR]{0,1}>", "");
    
    if(sNextWord.startsWith(" "))
      return 0;
    else {
      // get the first word from string (tokens separated by spaces)
      StringTokenizer st = new StringTokenizer(sNextWord," ");
      if(st.countTokens() >= 1)           // if current iPos in front of word
        return(StringGetPixelSize(st.nextToken(),chars));  // return width of the next word
      else
        return(0);    // no word follows
    }
  }
  // returns the size in pixel for selected string
  
  public static int StringGetPixelSize(String sString,char cTag) {
    int iStringLength = sString.length();
    int iStringSize = 0;
    for(int i = 0;i<iStringLength;i++) {
      iStringSize += CharGetPixelSize(sString.charAt(i),cTag);
    }
    return(iStringSize);
  }
  
  // returns the size in pixel for selected symbol
  
  public static int CharGetPixelSize(char ch,char cTag) {
    switch (cTag) {
      case 'I':
        return(fmItalic.stringWidth(String.valueOf(ch)));
      case 'B':
        return(fmBold.stringWidth(String.valueOf(ch)));
      default:
        return(fmPlain.stringWidth(String.valueOf(ch)));
    }
  }
  
  
  /*
   * Return 0 if versions are equal, 1 if current version is greater, 2 if new version greater
   */
  static public int CompareVersion(String s1,String s2) {

    if(s1.equals(s2))
      return(0);
    else if(s1.equals("") && s2.length() > 0)
      return 2;
    else if(s2.equals("") && s1.length() > 0)
      return 1;
    
    StringTokenizer st1 = new StringTokenizer(s1,".");
    StringTokenizer st2 = new StringTokenizer(s2,".");
    
    // When s2 has more parts, this loop consumes both tokenizers, so the loop below does not run.
    if(st2.countTokens() > st1.countTokens()) {
      // check is second version greater than first wihout last digits
      while(st2.hasMoreTokens()) {
        String str2 = st2.nextToken();
        String str1 = "";
        
        if(st1.hasMoreTokens())
          str1 = st1.nextToken();
        
        if(str1.length() == 0) str1 = "0";
        if(str2.length() == 0) str2 = "0";
        
        if(Integer.valueOf(str1).intValue() > Integer.valueOf(str2).intValue()) 
          return 1;
        else if(Integer.valueOf(str1).intValue() < Integer.valueOf(str2).intValue())
          return 2;
      }  
    }
    
    // check is first version greater than second version wihout last digits
    
    while(st1.hasMoreTokens()) {
      String str1 = st1.nextToken();
      
      String str2 = "";
      
      if(st2.hasMoreTokens())
        str2 = st2.nextToken();
            
      if(str1.length() == 0) str1 = "0";
      if(str2.length() == 0) str2 = "0";
      
      if(Integer.valueOf(str1).intValue() > Integer.valueOf(str2).intValue())
        return 1;
      else if(Integer.valueOf(str1).intValue() < Integer.valueOf(str2).intValue())
        return 2;
    }    
    
    return 0;
  }
}
