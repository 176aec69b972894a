/*
 * Edits a regular expression in a single text field. Pressing Enter in that field only checks the
 * syntax and turns the field red on failure. The Test button compiles the expression and runs it
 * on sample text, colouring the sample field and listing the captured groups. When the type is
 * "Pattern", the text is a wildcard pattern and is converted to an anchored regex before each
 * compile. setTfToUpdate links a caller's field: its text is loaded into the editor, and OkClicked
 * writes the edited text back.
 */
package com.velrania.console.popup;

import com.velrania.console.inventories.filter.regularExpression.Cardinality;
import com.velrania.console.inventories.filter.regularExpression.Element;
import com.velrania.console.inventories.filter.regularExpression.Position;
import com.velrania.console.inventories.filter.regularExpression.RegularExpressionBuilder;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class RegularExpressionHelper extends PopupBase implements ActionListener
{

  
  /**
   * These action commands are compared in actionPerformed. EVENT_TEST comes from the Test button
   * and EVENT_PATTERN_UPDATE from Enter in the editor field.
   */
  public static final String EVENT_TEST = "test";
  public static final String EVENT_PATTERN_UPDATE = "updatePattern";
  public static final String EVENT_ADD_PATTERN = "addPattern";

  public static final String EVENT_UPDATE_CARDINALITY = "updateCardinality";

  public static final String EVENT_UPDATE_ELEMENT = "updateElement";

  private ConsoleNodeServices console;
  
  /**
   * Type of this current editor (can be "Pattern" or Regex)
   */
  private String strType;
  
	/** Constructor **/
	public RegularExpressionHelper(ConsoleNodeServices console, Object type)
	{
		super(WidgetLocale.Lookup("_WINTITLE_REGULAREXPRESSIONHELPER_POPUP_"), console);
		// A null type throws here. Only "Pattern" changes the text before compiling; "Regex" and
		// any other value compile it as typed.
		strType = type.toString();
		initGui();
		this.console = console;
	}
	
	@Override
  protected void OkClicked()
  {
	  // Without a linked field, OK only closes the window.
	  if (tfToUpdate != null)
	  {
	    tfToUpdate.setText(tfNatif.getText());
	  }
	  CloseWindow();
  }

	private void initGui()
	{
	  // gbcLabel is reused across both panels, so the gridx, weightx and fill values set for one
	  // component carry over to the later ones unless they are reset.
	  GridBagConstraints gbcLabel = new GridBagConstraints();
		gbcLabel.fill = GridBagConstraints.HORIZONTAL;  
		gbcLabel.anchor = GridBagConstraints.NORTH;
		gbcLabel.insets = new Insets(5,10,5,5); 
		gbcLabel.gridx = 0;

		GridBagConstraints gbcValue = new GridBagConstraints();
		gbcValue.insets = new Insets(5,10,5,5);
		gbcValue.weightx = 1.0;
		gbcValue.fill = GridBagConstraints.HORIZONTAL;
		gbcValue.anchor = GridBagConstraints.NORTH;
		gbcValue.gridx = 0;
		
		// An explicit size is set here and no pack follows; the update methods below pack, which
		// resizes the window.
		this.setSize(450,300);
		pMain = new JPanel(); 		
		pMain.setLayout(new GridBagLayout());		
		
		//Natif editor
		pNatifEditor = new JPanel();		
		pNatifEditor.setLayout(new GridBagLayout());
		Border natifeditorborder = BorderFactory.createTitledBorder(null, WidgetLocale.Lookup("_POPUP_NATIVEREGEX_SUBTITLE_"), TitledBorder.LEFT, TitledBorder.TOP);
		Border natifeditorMarg = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		pNatifEditor.setBorder(new CompoundBorder(natifeditorborder,natifeditorMarg));
		tfNatif = new JTextField();
		tfNatif.addActionListener(this);
		tfNatif.setActionCommand(EVENT_PATTERN_UPDATE);
		gbcLabel.gridy=0;
		// With weightx 1.0 the editor field stretches across its panel.
		gbcLabel.weightx = 1.0;
    pNatifEditor.add(tfNatif, gbcLabel);
    gbcValue.gridy=0;
    pMain.add(pNatifEditor, gbcValue);

    //Validator after translation
    pValidator = new JPanel();
    pValidator.setLayout(new GridBagLayout());
    Border validatorborder = BorderFactory.createTitledBorder(null, WidgetLocale.Lookup("_POPUP_TEST_SUBTITLE_"), TitledBorder.LEFT, TitledBorder.TOP);
    Border validatorMarg = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    pValidator.setBorder(new CompoundBorder(validatorborder,validatorMarg));
    tfTest = new JTextField(15);
    gbcLabel.gridy=0;
    pValidator.add(tfTest, gbcLabel);
    jbValidator = new JButton(WidgetLocale.Lookup("_ACTION_TEST_"));
    jbValidator.setActionCommand(EVENT_TEST);
    jbValidator.addActionListener(this);
    // The Test button goes in column 1 with weightx 0, so the sample field takes all the extra
    // width.
    gbcLabel.gridx = 1;
    gbcLabel.weightx = 0.0;
    pValidator.add(jbValidator, gbcLabel);

    //Match groups found by the test
    taMatchGroup = new JTextArea(3, 30);
    JScrollPane spMatchGroup = new JScrollPane(taMatchGroup);
    spMatchGroup.setBorder(BorderFactory.createTitledBorder(null, WidgetLocale.Lookup("_POPUP_MATCHGROUPS_SUBTITLE_"), TitledBorder.LEFT, TitledBorder.TOP));
    taMatchGroup.setEditable(false);
    // The group list fills row 1 across both columns. Its weighty, together with the validator
    // panel's weighty below, gives the extra height to the group list.
    gbcLabel.fill = GridBagConstraints.BOTH;
    gbcLabel.gridx = 0;
    gbcLabel.gridy = 1;
    gbcLabel.gridwidth = 2;
    gbcLabel.weighty = 1.0;
    gbcLabel.weightx = 1.0;
    pValidator.add(spMatchGroup, gbcLabel);
    gbcValue.gridx = 0;
    gbcValue.gridy = 1;
    gbcValue.weighty = 1.0;
    gbcValue.fill = GridBagConstraints.BOTH;
    pMain.add(pValidator, gbcValue);

    this.GetPanel().add(pMain, "Center");
	}
	
	/**
	 * Handle the editor events, the other events go to the parent
	 */
	public void actionPerformed(ActionEvent evEventObject)	
	{
	  // Enter gives a syntax check only: the compiled pattern is discarded. The white background
	  // is reset first, so a field that was red turns back to normal once the text compiles.
	  if (EVENT_PATTERN_UPDATE.equals(evEventObject.getActionCommand()))
     {

       try
      {
         String strTmp = tfNatif.getText();
         tfNatif.setBackground(Color.white);
         
         if (this.strType.equals("Pattern"))
         {
           strTmp = PatternToRegex(strTmp);
         }
        
         Pattern pat = Pattern.compile(strTmp);
      }
      catch (PatternSyntaxException e)
      {
        tfNatif.setFocusable(true);
        // Red marks text that does not compile; the stack trace is printed to stderr.
        tfNatif.setBackground(Color.red);
        System.err.println("Error de Pattern");
        e.printStackTrace();
      }
      
     }
   
	  else  if (EVENT_TEST.equals(evEventObject.getActionCommand()))
		{
		  // The pattern stays null when compiling fails, which skips the matching step.
		  Pattern pat = null;
		  
      try
      {
        // Groups from the previous test are cleared first.
        taMatchGroup.setText("");
        tfNatif.setBackground(Color.white);
         
         String strTmp = tfNatif.getText();
         
         if (this.strType.equals("Pattern"))
         {
           strTmp = PatternToRegex(strTmp);
         }
        
         pat = Pattern.compile(strTmp);
      }
      catch (PatternSyntaxException e)
      {
        tfNatif.setFocusable(true);
        tfNatif.setBackground(Color.red);
        e.printStackTrace();
        System.err.println("Error de Pattern");
      }
		  
		  if (pat != null)
		  {
		    Matcher m = pat.matcher(tfTest.getText());
		 
        // find() accepts a match anywhere in the sample. In Pattern mode the added ^ and $ force
        // the whole sample to match.
        if (m.find())
        {
          tfTest.setBackground(Color.green);
          
          // Group 0, the whole match, is skipped, so only capture groups are listed. For example,
          // (a)(b) tested on "xab" lists "\1=a" and "\2=b" on separate lines. A group that took no
          // part in the match prints as null.
          for(int i = 0; i <= m.groupCount(); i++)
          {
            if (i != 0) 
              taMatchGroup.setText(taMatchGroup.getText()+"\\"+i+"="+m.group(i)+"\n");
          }
          
        }
        else
          tfTest.setBackground(Color.red);
		    
		  }
		}
	  else if (EVENT_ADD_PATTERN.equals(evEventObject.getActionCommand()))
    {
	    
	    // The casts need the combo boxes to hold Cardinality, Position and Element items.
	    Cardinality card = (Cardinality) cbCardinality.getSelectedItem();
	    Position position = (Position)cbPosition.getSelectedItem();
	    Element element = (Element)cbElement.getSelectedItem();
	    
	    // If a field is empty or not a number, its bound stays 0.
	    int cardmin=0, cardmax=0;
	    try{
	      cardmin = Integer.parseInt(tfCardinalityMin.getText());
	    }
	    catch(NumberFormatException e){
	      //Nothing to do 
	    }
	    try{
        cardmax = Integer.parseInt(tfCardinalityMax.getText());
      }
      catch(NumberFormatException e){
        //Nothing to do 
      }

	    String strAdd = RegularExpressionBuilder.build(position, card, cardmin, cardmax, element, tfElementValue.getText());
	    // The built fragment is added at the end of the editor text. It is not checked until Enter
	    // or Test.
	    tfNatif.setText(tfNatif.getText()+strAdd);
    }
	  else  if (EVENT_UPDATE_CARDINALITY.equals(evEventObject.getActionCommand()))
    {
	    updateCardinalityPanel();
    }
	  else if (EVENT_UPDATE_ELEMENT.equals(evEventObject.getActionCommand()))
    {
	    updateElementPanel();
    }
    else
    {
      super.actionPerformed(evEventObject);
    }
		
	}
	
	private void updateCardinalityPanel()
  {
	  Cardinality select = (Cardinality)cbCardinality.getSelectedItem();
	  // EXACTLY shows only the minimum field and its label, AT_LEAST shows both bounds, and any
	  // other choice hides all four. pack then resizes the window to fit.
	  if (Cardinality.CARDINALITY_EXACTLY.equals(select))
    {
      lOf.setVisible(true);
      lAtMost.setVisible(false);
      
      tfCardinalityMax.setVisible(false);
      tfCardinalityMin.setVisible(true);
    }
	  else if (Cardinality.CARDINALITY_AT_LEAST.equals(select))
	  {
	    lOf.setVisible(true);
	    lAtMost.setVisible(true);
	    
	    tfCardinalityMax.setVisible(true);
      tfCardinalityMin.setVisible(true);
	  }
	  else
	  {
	    lOf.setVisible(false);
	    lAtMost.setVisible(false);
	    
	    tfCardinalityMax.setVisible(false);
      tfCardinalityMin.setVisible(false);
	  }
	  
	  this.pack();
  }
	
	private void updateElementPanel()
  {
	  Element select = (Element)cbElement.getSelectedItem();
	  // The value field is shown only for the three elements that take user text: a set, a negated
	  // set, or literal text.
	  if (Element.ELEMENT_CHARACTER_IN_SET.equals(select) ||
	      Element.ELEMENT_CHARACTER_NOT_IN_SET.equals(select) || 
	      Element.ELEMENT_TEXT.equals(select))
	  {
	    tfElementValue.setVisible(true);
	  }
	  else
	  {
	    tfElementValue.setVisible(false);
	  }
	  
	  this.pack();
  }

	public void setTfToUpdate(JTextField tf)
	{
	  // Passing null unlinks the field, so OK no longer writes back.
	  tfToUpdate = tf;
	  if (tfToUpdate != null)
	  {
	    tfNatif.setText(tfToUpdate.getText());
	  }
	}
	
	private String PatternToRegex(String strPattern)
  {
	  StringBuilder strBuilder = new StringBuilder();
    int iNumChar;
    char aCurrent;
    char[]  charArray = strPattern.toCharArray();

    // Init
    iNumChar = charArray.length;
    // The ^ and $ anchors make the converted pattern match a whole string. ? becomes exactly one
    // character and * any run. For example, "file?.log" becomes "^file.{1}\.log$".
    strBuilder.append("^");

    for(int iChar = 0 ; iChar < iNumChar ; iChar++)
    {
      // Get the current characters
      aCurrent = charArray[iChar];
      if (aCurrent == '?')
      {
        strBuilder.append(".{1}");
      }
      else if (aCurrent == '*')
      {
        strBuilder.append(".*");
      }
      else if ((aCurrent == '.') || (aCurrent == '^') || (aCurrent == '\\') ||
          (aCurrent == '{') || (aCurrent == '}') || (aCurrent == '[') || (aCurrent == ']'))
      {
        strBuilder.append("\\");
        strBuilder.append(aCurrent);
      }
      else
      {
        strBuilder.append(aCurrent);
      }
    }

    strBuilder.append("$");
    return strBuilder.toString();
  }
	
	
	
	
	private JPanel pMain = null;

	//PATTERN BUILDER
	
	//cardinality
	private JPanel  pPatternBuilder = null;
  private JComboBox cbPosition = null;
  
  private JPanel  pCardinality =  null;
  private JComboBox cbCardinality =  null;
  private JLabel lOf = null;
  private JLabel lAtMost = null;
  private JTextField tfCardinalityMin= null;
  private JTextField tfCardinalityMax= null;
  
  private JPanel  pElement =  null;
  private JComboBox cbElement =  null;
  private JTextField tfElementValue =  null;
  
  private JButton jbAddPattern =  null;
  
  //Natif editor
  private JPanel pNatifEditor = null;
  /**
   * The text of this field is what gets compiled, tested and written back on OK.
   */
  private JTextField tfNatif = null;
  
  //Validator after translation
  private JPanel pValidator = null;
  private JTextField tfTest  = null;
  private JButton jbValidator  = null;
  /**
   * Holds the groups found by the last successful Test.
   */
  private JTextArea taMatchGroup =  null;
  
  //text component edit with this editor
  private JTextField tfToUpdate = null;

}
