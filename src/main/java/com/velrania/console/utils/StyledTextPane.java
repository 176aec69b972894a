/*
 * Renders marked-up help text into a read-only styled pane and turns embedded link runs into
 * console actions. setText splits the text at {ICON(name)} markers and hands each text piece down
 * a chain: AddTabs handles <t1>/<t2> indented lines, AddBoldText handles <b>, AddItalicText
 * handles <i>, and AddHyperLink handles {HELPLINK(...)} links. Each step returns true when it has
 * inserted the piece itself, and false tells the caller to insert the piece with the regular
 * style. Inserts append at the document's end, so pieces are handled strictly left to right. The
 * mouse listeners look up the character run under the pointer, switch the cursor over links, and
 * pass a clicked link's Command, Parameter and TaskNumber to Execute.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.JTextPane;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class StyledTextPane extends JTextPane {
  
  /**
   * Supplies the font preferences read in the constructor and carries out the navigation, wizard
   * and tutorial actions that Execute triggers.
   */
  ConsoleNodeServices console;
  /**
   * The pane's own styled document; all styles are registered in it and every piece of text is
   * appended to it.
   */
  StyledDocument doc;
  /**
   * These styles are static, so each new pane replaces them. SetColor and the setText themes
   * change the styles of the pane's own document.
   */
  public static Style regular;
  public static Style regularBlue;
  public static Style regularBold;
  public static Style regularItalic;
  public static Style iconStyle;
  
  /**
   * Registers three paragraph styles (t0, t1, t2) and five character styles in the pane's
   * document; setText and its helpers look them up by these names, so renaming one here breaks
   * those lookups.
   */
  public StyledTextPane(ConsoleNodeServices console) { 
    super();
    
    this.console = console;
    
    // Read-only, so mouse clicks only reach the link listener and never change the text.
    this.setEditable(false);
    this.setBackground(new Color(230,230,235));
    addMouseListener(new TextClickListener());  
    addMouseMotionListener(new TextMotionListener());  
    
    // The document must be fetched before any addStyle call, since the styles are registered in
    // it.
    doc = getStyledDocument();
    
    Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
    
    // t1 indents a paragraph by 20 pixels on both sides and t2 by 40; AddTabs applies them to
    // lines tagged <t1> or <t2>.
    Style tabStyle1 = doc.addStyle("t1", def);
    StyleConstants.setLeftIndent(tabStyle1,20);
    StyleConstants.setRightIndent(tabStyle1,20);
    // Font family and size come from the console preferences RowFontType and RowFontHeight, and
    // all three paragraph styles share them.
    StyleConstants.setFontFamily(tabStyle1, this.console.GetPreference("RowFontType"));
    StyleConstants.setFontSize(tabStyle1, this.console.GetPreferenceInteger("RowFontHeight"));
    
    Style tabStyle2 = doc.addStyle("t2", def);
    StyleConstants.setLeftIndent(tabStyle2,40);
    StyleConstants.setRightIndent(tabStyle2,40);
    StyleConstants.setFontFamily(tabStyle2, this.console.GetPreference("RowFontType"));
    StyleConstants.setFontSize(tabStyle2, this.console.GetPreferenceInteger("RowFontHeight"));

    // t0 has zero indents; AddTabs merges it in after each tabbed line so the following paragraph
    // starts flush left again.
    Style tabStyle0 = doc.addStyle("t0", def);
    StyleConstants.setLeftIndent(tabStyle0,0);
    StyleConstants.setRightIndent(tabStyle0,0);
    StyleConstants.setFontFamily(tabStyle0, this.console.GetPreference("RowFontType"));
    StyleConstants.setFontSize(tabStyle0, this.console.GetPreferenceInteger("RowFontHeight"));
    
    // regular is also the resolve parent of the icon style below, so attributes not set on icon,
    // such as the foreground that SetColor sets on regular, are looked up in regular.
    regular = doc.addStyle("regular", def);

    // Set icon style
    iconStyle = doc.addStyle("icon", regular);
    StyleConstants.setAlignment(iconStyle, StyleConstants.ALIGN_LEFT);
    
    // Set regular style
    StyleConstants.setAlignment(regular, StyleConstants.ALIGN_LEFT);
    
    // Set regular style blue
    regularBlue = doc.addStyle("regularBlue", def);
    // Blue underlined text is the theme 0 link look; the listeners treat any underlined run as a
    // link, and setText themes 1 and 2 recolour this style and drop the underline.
    StyleConstants.setForeground(regularBlue, Color.BLUE);
    StyleConstants.setUnderline(regularBlue, true);
    
    // Set bold style
    regularBold = doc.addStyle("regularBold", def);
    StyleConstants.setBold(regularBold, true);
    
    // Set italic style
    regularItalic = doc.addStyle("regularItalic", def);
    StyleConstants.setItalic(regularItalic, true);
  }
  
  /**
   * Overrides JTextPane.setText with theme 0, which does not clear the document, so each call
   * appends the new text after the existing content.
   */
  public void setText(String text)
  {
    setText(text, 0);
  }
    
  /**
   * Themes 1 and 2 set the link colour that the mouse listeners also test for; any theme above 0
   * empties the document first, while 0 or a negative theme leaves content in place and only
   * appends.
   */
  public void setText(String text, int theme)
  {
    if (theme==1)
    {
      StyleConstants.setForeground(doc.getStyle("regularBlue"), new Color(0x52, 0x6F, 0x97));
      StyleConstants.setUnderline(doc.getStyle("regularBlue"), false);
    }
    else if (theme==2)
    {
      StyleConstants.setForeground(doc.getStyle("regularBlue"), new Color(0xEA, 0x8C, 0x46));
      StyleConstants.setUnderline(doc.getStyle("regularBlue"), false);
    }
    
    // A failed remove is swallowed, and the new text is then appended after whatever content
    // remains.
    if (theme > 0)
    {
        try {
          doc.remove(0, doc.getLength());
        }
        catch(Exception e)
        {
        }
    }


    String sHtml = text;
      
    // Each text piece between icon markers goes through AddTabs; when AddTabs returns false it
    // found no markup to handle, and the piece is inserted with the regular style.
    int iPos = sHtml.indexOf("{ICON(");
    if(iPos != -1)	{			// if there is images then looks to the text
      try{
        while(iPos != -1) {
          if(iPos > 0) {				// insert the text in front of the image
            String s = sHtml.substring(0, iPos);
            if (!AddTabs(s))
              doc.insertString(doc.getLength(), s, doc.getStyle("regular"));
          }


          int iEndPos = sHtml.indexOf(")}", iPos);
          // The name starts 6 characters after the marker, the length of "{ICON("; for
          // "ab{ICON(x.png)}c" iPos is 2, the name is x.png and the rest after ")}" is c.
          String aImageName = sHtml.substring(iPos + 6, iEndPos);
          // The icon is set on the shared icon style right before the placeholder insert, so the
          // insert that follows carries the image named by this marker.
          StyleConstants.setIcon(doc.getStyle("icon"), IconTable.LoadImageIcon(aImageName));

          // The five placeholder characters carry the icon attribute, which the text pane draws as
          // the image in place of the text.
          doc.insertString(doc.getLength(), "ICON ", doc.getStyle("icon"));

          // Cutting off the handled part keeps iPos relative to the unprocessed rest; the text
          // after the last marker is handled after the loop.
          sHtml = sHtml.substring(iEndPos + 2);
          iPos = sHtml.indexOf("{ICON(");
        }
        if (!AddTabs(sHtml))
          doc.insertString(doc.getLength(), sHtml, doc.getStyle("regular"));
      }
      catch (BadLocationException e){
        System.err.println("Couldn't insert initial text into text pane.");
      }
     }
     else
        if (!AddTabs(sHtml))
        {
          try
          {
            // Without icon markers the whole text is one piece, and it lands here when AddTabs
            // found no markup in it.
            doc.insertString(doc.getLength(), sHtml, doc.getStyle("regular"));
          }
          catch (BadLocationException e){
            System.err.println("Please verify the text: " + sHtml );
          }
        }
    }


    /**
     * aColor is a hexadecimal RGB value parsed in base 16, so "336699" gives red 0x33, green 0x66
     * and blue 0x99; a non-hex string throws NumberFormatException to the caller. Only regular,
     * regularBold and regularItalic change, and icon follows regular through its parent; link runs
     * keep their colour.
     */
    public void SetColor(String aColor)
    {
      StyleConstants.setForeground(doc.getStyle("regular"), new Color(Integer.parseInt(aColor, 16)));
      StyleConstants.setForeground(doc.getStyle("regularBold"), new Color(Integer.parseInt(aColor, 16)));
      StyleConstants.setForeground(doc.getStyle("regularItalic"), new Color(Integer.parseInt(aColor, 16)));
    }
    
    /**
     * Splits text at <b>...</b> pairs: text before each pair goes on to AddItalicText, the bold
     * content is inserted as it is, and the rest after the last pair goes to AddItalicText too.
     * Returns false when no <b> was found and the later steps found no markup either, leaving the
     * insert to the caller.
     */
    private boolean AddBoldText(String text)
    {
        String BoldText = "";
        int iBoldPos = text.indexOf("<b>");
        if(iBoldPos != -1) {
            try {
                while (iBoldPos != -1) {
                    if (iBoldPos>0)
                    {
                       BoldText = text.substring(0, iBoldPos);
                    }
                    // BoldText is cleared after each pair and set only when the tag is not at
                    // position 0, so an empty prefix inserts nothing.
                    if (BoldText.equals(""))
                    {    
                        doc.insertString(doc.getLength(), BoldText, doc.getStyle("regular"));
                    }   
                    else
                        if (!AddItalicText(BoldText))
                            doc.insertString(doc.getLength(), BoldText, doc.getStyle("regular"));

                    int iBoldEnd = text.indexOf("</b>", iBoldPos);
                    // Content starts 3 characters after <b> and the rest 4 after </b>; for
                    // "x<b>y</b>z" the pieces are x, y and z. The bold content itself is not
                    // searched for <i> or links.
                    BoldText = text.substring(iBoldPos + 3, iBoldEnd);
                    doc.insertString(doc.getLength(), BoldText, doc.getStyle("regularBold"));
                    BoldText = text.substring(iBoldEnd + 4);
                    // The next tag is searched in the cut-off rest, so iBoldPos refers to the
                    // current text, which the catch below relies on.
                    iBoldPos = BoldText.indexOf("<b>");
                    text = BoldText;
                    BoldText = "";
                }
                if (!AddItalicText(text))
                    doc.insertString(doc.getLength(), text, doc.getStyle("regular"));
                return true;
            }catch (Exception e){
                // A <b> without a matching </b> leaves iBoldEnd at -1, so the substring call
                // throws; recovery starts from iBoldPos, which still points into the current text.
                System.err.println("Couldn't insert initial text into text pane. Verify <b> </b> statements in the Keyword.");
                // The text before the unclosed <b> is in already; the rest goes in once, tag and all.
                try {
                    text = text.substring(iBoldPos);
                    if (!AddItalicText(text))
                        doc.insertString(doc.getLength(), text, doc.getStyle("regular"));
                    return true;
                }catch (BadLocationException ex){
                }
                }
        }
        if(AddItalicText(text))
            return true;
        else
            return false;
    }    

    /**
     * Handles <t1> and <t2> line tags: each tagged section runs from after the 4-character tag up
     * to and including the next newline, or to the end of the text, and gets the matching indented
     * paragraph style. For "A<t1>B" plus a newline and "C", A goes in first, then B and its
     * newline styled t1, then t0 is merged at the new end and C goes in unindented. Untagged text
     * is passed to AddBoldText, with the same true/false rule.
     */
    private boolean AddTabs(String text)
    {
        String TabText = "";
        String styleName = "t1";
        int iTabPos = text.indexOf("<t1>");
        int iTabPos2 = text.indexOf("<t2>");
        // Chooses whichever tag comes first; t2 wins when both occur and t2 is earlier, or when
        // only t2 occurs.
        if (((iTabPos > iTabPos2) && (iTabPos >= 0) && (iTabPos2 >= 0))
                || ((iTabPos < 0) && (iTabPos2 >= 0)))
        {
            iTabPos = iTabPos2;
            styleName = "t2";
        }
        if(iTabPos != -1) {
            try {
                while (iTabPos != -1) {
                    // The text before a tag is set only when the tag is not at position 0; TabText
                    // is emptied at the end of each pass so no earlier text is reused.
                    if (iTabPos>0)
                    {
                       TabText = text.substring(0, iTabPos);
                    }
                    if (!TabText.equals("") && !AddBoldText(TabText))
                        doc.insertString(doc.getLength(), TabText, doc.getStyle("regular"));
                    // indexOf returns -1 when there is no newline, so adding 1 gives 0, which
                    // marks a section that runs to the end of the text.
                    int iTabEnd=text.indexOf("\n",iTabPos)+1;
                    if (iTabEnd==0)
                        iTabEnd = text.length();
                    TabText = text.substring(iTabPos + 4, iTabEnd);
                    // len marks where the section starts, so the paragraph style covers exactly
                    // what AddBoldText or the plain insert added.
                    int len = doc.getLength();
                    if (!AddBoldText(TabText))
                        doc.insertString(len, TabText, doc.getStyle("regular"));
                    // replace true swaps the paragraph's whole attribute set for the tab style
                    // instead of merging it.
                    doc.setParagraphAttributes(len, doc.getLength() - len, doc.getStyle(styleName), true);
                    TabText = text.substring(iTabEnd);
                    // A section that ends the text stops the loop here, and emptying text keeps
                    // the code after the loop from inserting anything.
                    if (TabText.equals(""))
                    {
                        text=TabText;
                        break;
                    }
                    // Merging t0 at the end of the document resets the indents for the paragraph
                    // that the next text starts, so the tab style does not carry over.
                    doc.setParagraphAttributes(doc.getLength(), 1, doc.getStyle("t0"), false);
                    // Tag positions are recomputed in the rest, and the style name is chosen again
                    // each pass since the earlier choice no longer applies.
                    iTabPos = TabText.indexOf("<t1>");
                    int iTabPos2a = TabText.indexOf("<t2>");
                    if (((iTabPos > iTabPos2a) && (iTabPos >= 0) && (iTabPos2a >= 0))
                            || ((iTabPos < 0) && (iTabPos2a >= 0)))
                    {
                        iTabPos = iTabPos2a;
                        styleName = "t2";
                    }
                    else
                        styleName = "t1";
                    text = TabText;
                    TabText = "";
                }
                // Text after the last tagged section has no tags left and goes through the bold,
                // italic and link steps.
                if (!text.equals(""))
                {    
                    if (!AddBoldText(text))
                        doc.insertString(doc.getLength(), text, doc.getStyle("regular"));
                }
                return true;
            }catch (Exception e){
                System.err.println("Couldn't insert initial text into text pane. Verify <b> </b> statements in the Keyword.");
                }
        }
        // Without tags the result is whatever AddBoldText returns, so false still means nothing
        // was inserted.
        if(AddBoldText(text))
            return true;
        else
            return false;
    }    
    
    /**
     * Same scheme as AddBoldText for <i>...</i>. Surrounding text goes on to AddHyperLink, and so
     * does the rest from an unclosed <i> on, tag and all.
     */
    private boolean AddItalicText(String text)
    {
        String ItalicText = "";
        int iItalicPos = text.indexOf("<i>");
        if(iItalicPos != -1) {
            try {
                // ItalicText is set only when <i> is not at position 0 and is cleared after each
                // pair, so an empty prefix inserts nothing.
                while (iItalicPos != -1) {
                    if (iItalicPos>0)
                    {
                       ItalicText = text.substring(0, iItalicPos);
                    }
                    if (ItalicText.equals(""))
                    {    
                        doc.insertString(doc.getLength(), ItalicText, doc.getStyle("regular"));
                    }   
                    else
                        if (!AddHyperLink(ItalicText))
                            doc.insertString(doc.getLength(), ItalicText, doc.getStyle("regular"));

                    int iItalicEnd = text.indexOf("</i>", iItalicPos);
                    // Content starts 3 characters after <i> and the rest 4 after </i>; the italic
                    // content is inserted directly, without link parsing.
                    ItalicText = text.substring(iItalicPos + 3, iItalicEnd);
                    doc.insertString(doc.getLength(), ItalicText, doc.getStyle("regularItalic"));
                    ItalicText = text.substring(iItalicEnd + 4);
                    iItalicPos = ItalicText.indexOf("<i>");
                    text = ItalicText;
                    ItalicText = "";
                }
                if (!AddHyperLink(text))
                    doc.insertString(doc.getLength(), text, doc.getStyle("regular"));
                return true;
            }catch (Exception e){
                System.err.println("Couldn't insert initial text into text pane. Verify <i> </i> statements in the Keyword.");
                // The text before the unclosed <i> is in already; the rest goes in once, tag and all.
                try {
                    text = text.substring(iItalicPos);
                    if (!AddHyperLink(text))
                        doc.insertString(doc.getLength(), text, doc.getStyle("regular"));
                    return true;
                }catch (BadLocationException ex){
                }
                return false;
                }
        }
        if(AddHyperLink(text))
            return true;
        else
            return false;
    }
    
    /**
     * Turns each {HELPLINK(label,Command/Parameter/TaskNumber)} marker into a link run and inserts
     * all other text plainly, with no further markup handling. Returns false when no marker is
     * found, leaving the insert to the caller.
     */
    private boolean AddHyperLink(String text)
    {
        String HyperLinkText = "";
        int iHyperLinkPos = text.indexOf("{HELPLINK(");
        if(iHyperLinkPos != -1) {
            try {
                while (iHyperLinkPos != -1) {
                    if (iHyperLinkPos>0)
                    {
                       HyperLinkText = text.substring(0, iHyperLinkPos);
                    }
                    // Text before a marker is inserted only when the marker is not at position 0,
                    // since HyperLinkText is cleared after each link.
                    if (!HyperLinkText.equals(""))
                    {    
                        doc.insertString(doc.getLength(), HyperLinkText, doc.getStyle("regular"));
                    }   


                    int iHyperLinkEnd = text.indexOf(")}", iHyperLinkPos);
                    // The content starts 10 characters after the marker, the length of
                    // "{HELPLINK(".
                    HyperLinkText = text.substring(iHyperLinkPos + 10, iHyperLinkEnd);
                    // For "{HELPLINK(Open,GoToNode/Home)}" the label run is " Open", Command is
                    // GoToNode, Parameter is Home and TaskNumber is 0.
                    StringTokenizer st = new StringTokenizer(HyperLinkText, ",");                   
                    // Every label gets a leading space, so a link stands one space apart from the
                    // text before it.
                    String s1 = " "+st.nextToken();
                    String s2 = st.nextToken();
                    StringTokenizer st1 = new StringTokenizer(s2,"/");
                    String s3 = st1.nextToken();
                    // Fewer than two comma parts or fewer than two slash parts make nextToken
                    // throw NoSuchElementException, which sends the rest of the text from the
                    // marker on into the catch.
                    String s4 = st1.nextToken();
                    String s5 = "0";
                    // TaskNumber is optional and defaults to "0", so the click listener can parse
                    // it as an int.
                    if (st1.hasMoreTokens())
                        s5 = st1.nextToken();
                    // The link data is stored as custom attributes on the shared regularBlue style
                    // right before the label is inserted; the click listener reads them back from
                    // the run under the pointer.
                    doc.getStyle("regularBlue").addAttribute("Parameter", s4);
                    doc.getStyle("regularBlue").addAttribute("Command", s3);
                    doc.getStyle("regularBlue").addAttribute("TaskNumber", s5);
                    doc.insertString(doc.getLength(), s1, doc.getStyle("regularBlue"));
                    
                    // Setting the character attributes with replace true makes the label's run
                    // hold exactly regularBlue's attributes, Command, Parameter and TaskNumber
                    // included.
                    doc.setCharacterAttributes(doc.getLength()-s1.length (), s1.length (), doc.getStyle("regularBlue"), true);
                    text = text.substring(iHyperLinkEnd + 2);
                    iHyperLinkPos = text.indexOf("{HELPLINK(");
                    HyperLinkText = "";
                }
                // The rest after the last link is inserted even when it is empty; inserting an
                // empty string leaves the document unchanged.
                doc.insertString(doc.getLength(), text, doc.getStyle("regular"));
                
                return true;
            }catch (Exception e){
                System.err.println("Couldn't insert initial text into text pane.");
                // The text before the faulty link is in already; the rest goes in once, as it is.
                try {
                    doc.insertString(doc.getLength(), text.substring(iHyperLinkPos), doc.getStyle("regular"));
                    return true;
                }catch (BadLocationException ex){
                }
                }
        }
        return false;
    }
    
    /**
     * command is the link's Command and parameter its Parameter. GoToNode maps short names to node
     * identifiers and passes unknown names through unchanged. An unknown Wizard name does nothing.
     */
    private void Execute(String command, String parameter, int tasknumber)
    {
      // GoToNode jumps to a console node, Wizard launches a wizard by event name, and GoToTutorial
      // opens a tutorial task; any other command only prints a message. AssetDisc and
      // AssetDiscovery lead to the same node.
      if (command.equals("GoToNode"))
      {
        if (parameter.equals("PatchManagers"))
         console.GoToTargetNode("_NODENAME_PATCHMANAGERPREMIUM_");
        else
        if (parameter.equals("PM"))
         console.GoToTargetNode("_NODENAME_PATCHMANAGEMENTPREMIUM_");
        else
        if (parameter.equals("Packages"))
         console.GoToTargetNode("Packages");
        else
        if (parameter.equals("PackageFactory"))
         console.GoToTargetNode("_NODENAME_PACKAGEFACTORY_");
        else
        if (parameter.equals("OperationalRules"))
         console.GoToTargetNode("_NODENAME_OPRULES_");
        else
        if (parameter.equals("VMScanner"))
         console.GoToTargetNode("_NODENAME_VMSCANNERS_");
        else
        if (parameter.equals("VM"))
         console.GoToTargetNode("_NODENAME_VULNERABILITYMANAGEMENT_");
        else
        if (parameter.equals("DeviceGroups"))
         console.GoToTargetNode("Device Groups");
        else
        if (parameter.equals("Queries"))
         console.GoToTargetNode("Queries");
        else
        if (parameter.equals("Rollouts"))
         console.GoToTargetNode("Rollouts");
        else
        if (parameter.equals("AssetDisc"))
         console.GoToTargetNode("_NODENAME_ASSETDISCOVERY_");
        else
        if (parameter.equals("VMUpdate"))
         console.GoToTargetNode("VMUpdate");
        else
        if (parameter.equals("VulnGrps"))
         console.GoToTargetNode("Vulnerability Groups");
        else
        if (parameter.equals("AdminGroup"))
         console.GoToTargetNode("_NODENAME_ADMINGROUPS_");
        else
        if (parameter.equals("DirectoryServers"))
         console.GoToTargetNode("_NODENAME_DIRECTORYSERVERS_");
        else
        if (parameter.equals("Home"))
         console.GoToTargetNode("_NODENAME_HOME_");
        else
        if (parameter.equals("DeviceTopology"))
         console.GoToTargetNode("_NODENAME_DEVICETOPOLOGY_");
        else
        if (parameter.equals("AssetDiscovery"))
         console.GoToTargetNode("_NODENAME_ASSETDISCOVERY_");
        else
        if (parameter.equals("Reports"))
         console.GoToTargetNode("_NODENAME_REPORTS_");
        else
        if (parameter.equals("OSD"))
         console.GoToTargetNode("_NODENAME_OSDEPLOYMENT_");
        else
        if (parameter.equals("UserGroups"))
         console.GoToTargetNode("User Groups");
        else
        if (parameter.equals("CR"))
         console.GoToTargetNode("Compliance Rules");
        else
        if (parameter.equals("AppMgmt"))
         console.GoToTargetNode("_NODENAME_APPLICATIONMANAGEMENT_");

        else
         console.GoToTargetNode(parameter);
      }
      else
      if (command.equals("Wizard"))
      {
        if (parameter.equals("OperationalRules"))
         console.LaunchWizard("event_oprulecreation_wizard");
        else
        if (parameter.equals("Rollouts"))
         console.LaunchWizard("event_rollout_wizard");
        else
        if (parameter.equals("Reports"))
         console.LaunchWizard("event_report_wizard");
        else
        if (parameter.equals("Packages"))
         console.LaunchWizard("event_softwarepackaging_wizard");
        else
        if (parameter.equals("Vulnerability"))
         console.LaunchWizard("event_vulnerability_wizard");
        else
        if (parameter.equals("OSD"))
         console.LaunchWizard("event_osd_wizard");
        else
        if (parameter.equals("PatchManagement"))
         console.LaunchWizard("event_patchpremium_wizard");
        else
        if (parameter.equals("PatchJobs"))
         console.LaunchWizard("event_patchjob_wizard");
        else
        if (parameter.equals("AssetDiscovery"))
          console.LaunchWizard("event_assetdiscovery_wizard");
        else
        if (parameter.equals("AppMgmt"))
          console.LaunchWizard("event_applistcreate_wizard");
        else
        if (parameter.equals("OpRuleDeployment"))
          console.LaunchWizard("event_opruledeployment_wizard");
        else
        if (parameter.equals("PackageDeployment"))
          console.LaunchWizard("event_packagedeployment_wizard");
      } 
      else
      if (command.equals("GoToTutorial"))
      {    
          // The panel state is read before the jump; only when the panel was showing is its last
          // selected node saved beforehand and its back action enabled afterwards.
          int guidedWasShown=0;
          if (console.GetGuidedHelpPanelDisplayState())
          {
              guidedWasShown=1;
              console.SetGuidedHelpLastSelectedNode();
          }
          TutorialListPanel.GoToTutorialTask(console, parameter, tasknumber);
          if (guidedWasShown!=0)
              console.EnableGuidedHelpBack();
      }
      else
          System.out.println("Nothing happen  " +command + "   " + parameter);
    }
    
    /**
     * Runs a clicked link's action; clicks on runs that do not pass the link test do nothing.
     */
    private class TextClickListener extends MouseAdapter
    { 
      public void mouseClicked(MouseEvent click) 
      { 
        try
        {        
          // A run counts as a link when it is underlined or in the theme 1 or theme 2 link colour.
          // Its TaskNumber must parse as an int.
          Element e = doc.getCharacterElement(viewToModel(click.getPoint()));
          // viewToModel maps the click point to a document offset, and the character element at
          // that offset is the run whose attributes decide whether it is a link.
          AttributeSet s = e.getAttributes();
          if ((StyleConstants.isUnderline(s)) || (StyleConstants.getForeground(s).equals(new Color(0x52, 0x6F, 0x97)))
              || (StyleConstants.getForeground(s).equals(new Color(0xEA, 0x8C, 0x46))))
          {
            // A link-looking run without Command, Parameter or TaskNumber yields null from
            // getAttribute, and the toString call throws into the catch, so no action runs.
            String Command = s.getAttribute ("Command").toString();
            String Parameter = s.getAttribute ("Parameter").toString();
            int tasknumber = Integer.valueOf(s.getAttribute ("TaskNumber").toString()).intValue();
            Execute(Command, Parameter, tasknumber);
          }
        }
        catch(Exception e)
        {
          // Any failure is only printed; the click has no further effect.
          e.printStackTrace();
        } 
      } 
    } 
    

    private class TextMotionListener extends MouseInputAdapter
    { 
      /**
       * Uses the same link test as the click listener, so the hand cursor shows over the runs that
       * the click listener treats as links.
       */
      public void mouseMoved(MouseEvent click) 
      { 
        Element e = doc.getCharacterElement(viewToModel(click.getPoint()));
        AttributeSet s = e.getAttributes();       
        if ((StyleConstants.isUnderline(s)) || (StyleConstants.getForeground(s).equals(new Color(0x52, 0x6F, 0x97)))
            || (StyleConstants.getForeground(s).equals(new Color(0xEA, 0x8C, 0x46))))
        {        
          setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
        else
          setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    }     
    
    /**
     * Pairs a type with an offset in two public fields set by the constructor.
     */
    private class Tabulation
    {
        public int iType;
        public int iOffset;
        public Tabulation(int type, int offset)
        {
           iType=type;
           iOffset=offset;
        }
        
        
    }
}
