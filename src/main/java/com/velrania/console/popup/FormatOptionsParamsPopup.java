/*
 * Lets the user edit a sub-report's format options for one format and sends the new values to the
 * agent. At construction, GetAttributes requests the option list. It turns each option into an
 * attribute descriptor and a name-to-value entry, and passes both to the AutoDisplayPopup base
 * through SetVectorAttrs and SetVectorParams. For the table format, widgets are fetched from the
 * general panel at positions computed from each option's display order, and the CSS combo toggles
 * them. OkClicked walks the panel in label and value pairs, maps localised list choices back to
 * their keys, and stores all values in one request.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

// -----------------------------------------------------------------------

public class FormatOptionsParamsPopup extends AutoDisplayPopup
{
	// -----------------------------------------------------------------------

	public FormatOptionsParamsPopup(ConsoleNodeServices Services, Integer SubReportId, String Format)
	{
		// Empty vectors go to the base here. The real attribute and parameter vectors are set
		// later by GetAttributes.
		super(	new Vector(),
				new Vector(),
	            Services);

		// These fields must be set before GetAttributes, because it builds its request from the
		// sub-report id and format, and it fills the index fields used later.
		consoleServices = Services;
		iSubReportId = SubReportId;
		strFormat = Format;

		this.setTitle(WidgetLocale.Lookup("_WINTITLE_REPORTFORMATOPTION_POPUP_"));
		
		GetAttributes();
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}

	// -----------------------------------------------------------------------
	
	protected void GetAttributes()
	{
      	// The attribute list is reset before the request, so after a failed request it stays empty
      	// and no parameters are set.
      	AgentXmlProxy Proxy = consoleServices.GetAgentProxy();

		Hashtable OptionsList = new Hashtable();
		OptionsList.put(Handler.DB_PARAM_OBJECTID, iSubReportId);
		OptionsList.put(Handler.DB_PARAM_FORMATNAME, strFormat);

		SetVectorAttrs(new Vector());

		if (Proxy.PerformAction(Handler.DB_ACTNAME_REPORT_LISTFORMATOPTIONS, OptionsList))
      	{
            Vector vectOptions = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if (vectOptions != null)
            {
		   		Hashtable htAttrs = null;
		   		Hashtable htOptionsData = new Hashtable();
		   		Vector vectAllAttrs = new Vector();

	   		    String strAttrName  = "";
	   			String strAttrType  = "";
	   			String strAttrValue = "";
				String strOptionNote = "";
				String strAvalilable = "";
				Integer iOptionId = null;
				Integer iAttrDisorder = null;

			   	// Each element is a hashtable for one option, holding its name, type, value,
			   	// available values, note, option id and display order.
			   	for (int index=0 ; index<vectOptions.size() ; index++)
			   	{
			   	   htAttrs = (Hashtable) vectOptions.elementAt(index);
			       strAttrName = (String)htAttrs.get(Handler.DB_PARAM_OBJECTATTRNAME);
			       strAttrType = (String)htAttrs.get(Handler.DB_PARAM_ATTRTYPE);

				   // The value becomes a display string by type. String, text and enum values go
				   // through the locale table, integers and doubles use toString, and booleans are
				   // taken as stored. Any other type leaves the value null.
				   strAttrValue = null;
				   if ( strAttrType.equals(Handler.ATTRTYPE_STRING)
				        || strAttrType.equals(Handler.ATTRTYPE_TEXT)
				        || strAttrType.equals(Handler.ATTRTYPE_ENUM)
				      )
				   { strAttrValue = WidgetLocale.Lookup( (String)htAttrs.get(Handler.DB_PARAM_ATTRVALUE) ); }
		           else if (strAttrType.equals(Handler.ATTRTYPE_INTEGER))
		           { strAttrValue = ((Integer)htAttrs.get(Handler.DB_PARAM_ATTRVALUE)).toString(); }
		           else if (strAttrType.equals(Handler.ATTRTYPE_DOUBLE))
		           { strAttrValue = ((Double)htAttrs.get(Handler.DB_PARAM_ATTRVALUE)).toString(); }
		           else if (strAttrType.equals(Handler.ATTRTYPE_BOOL))
		           { strAttrValue = (String)htAttrs.get(Handler.DB_PARAM_ATTRVALUE); }

			   	   // Get data
			   	   strAvalilable = (String)htAttrs.get("AvailableValues");
				   strOptionNote = (String)htAttrs.get(Handler.DB_PARAM_OPTIONNOTE);
				   iOptionId = (Integer)htAttrs.get(Handler.DB_PARAM_OPTIONID);
				   iAttrDisorder = (Integer)htAttrs.get(Handler.DB_PARAM_ATTRDISORDER);

				   Vector vectAttr = new Vector();

			   	   vectAttr.add(strAttrName);

			   	   // The value widget's panel position is derived from the display order, with its
			   	   // label one position before. For example, order 3 gives label 3 and value 5.
			   	   // The last three colour rows are shifted by 1, 2 and 3, one for each colour
			   	   // button before them. For example, with header colour at order 7 (value 13,
			   	   // button 14), odd-row colour at order 8 sits at 16, even-row at order 9 at 19,
			   	   // and border at order 10 at 22.
			   	   if (strAttrName.equals(Handler.DB_FORMATOPT_CSSVALUE))	             {iCSSValueIndex     = (2 * (iAttrDisorder.intValue())-1);}
			   	   else if (strAttrName.equals(Handler.DB_FORMATOPT_TABLEWIDTH))     {iTableWidthIndex   = (2 * (iAttrDisorder.intValue())-1);}
			   	   else if (strAttrName.equals(Handler.DB_FORMATOPT_TABLEBORDER))    {iTableBorderIndex  = (2 * (iAttrDisorder.intValue())-1);}
			   	   else if (strAttrName.equals(Handler.DB_FORMATOPT_CELLSPACING))    {iCellSpacingIndex  = (2 * (iAttrDisorder.intValue())-1);}
			   	   else if (strAttrName.equals(Handler.DB_FORMATOPT_CELLPADDING))    {iCellPaddingIndex  = (2 * (iAttrDisorder.intValue())-1);}
			   	   else if (strAttrName.equals(Handler.DB_FORMATOPT_TABLEALIGN))     {iTableAlignIndex   = (2 * (iAttrDisorder.intValue())-1);}
			   	   else if (strAttrName.equals(Handler.DB_FORMATOPT_HEADERCOLOR))    {iHeaderColorIndex  = (2 * (iAttrDisorder.intValue())-1);}
			   	   else if (strAttrName.equals(Handler.DB_FORMATOPT_ODDROWCOLOR))    {iOddRowColorIndex  = (2 * (iAttrDisorder.intValue()));}
			   	   else if (strAttrName.equals(Handler.DB_FORMATOPT_EVENROWCOLOR))   {iEvenRowColorIndex = (2 * (iAttrDisorder.intValue())+1);}
			   	   else if (strAttrName.equals(Handler.DB_FORMATOPT_BORDERCOLOR))    {iBorderColorIndex  = (2 * (iAttrDisorder.intValue())+2);}

				   // A non-empty available-values string overrides the type. "Colors" gives a
				   // colour chooser, a dash gives an integer spinner, and anything else gives a
				   // combo. The new type is kept in strAttrType so GetAvailableValues sees it.
				   if (strAvalilable.length()!=0)
				   { 
				      if (strAvalilable.equals("Colors"))
				      {
				   		vectAttr.add(Handler.ATTRTYPE_CHOOSERCOLOR);
				   		strAttrType = Handler.ATTRTYPE_CHOOSERCOLOR;
				   	  }			   		
				   	  else if (strAvalilable.contains("-"))
				   	  {
				   		vectAttr.add(Handler.ATTRTYPE_INTEGERSPINNER);
				   		strAttrType = Handler.ATTRTYPE_INTEGERSPINNER;
				   	  }			   		
				   	  else
				   	  {
				   		vectAttr.add(Handler.ATTRTYPE_USERCOMBO);
				   		strAttrType = Handler.ATTRTYPE_USERCOMBO;
				   	  }
				   }
				   else
				   { vectAttr.add(strAttrType); }

				   // Descriptor layout: 0 name, 1 widget type, 2 excluded flag (always false
				   // here), 3 display order, then any extras from GetAvailableValues. OkClicked
				   // reads these positions.
				   vectAttr.add(new Boolean(false));
				   vectAttr.add(iAttrDisorder);

				   if (strAvalilable.length()!=0)
				   { GetAvailableValues(vectAttr, strAvalilable, strAttrType); }

			   	   // All values go into one map keyed by option name, and that map becomes the
			   	   // whole parameter vector.
			   	   htOptionsData.put(strAttrName, strAttrValue);
			   	   GetVectorAttrs().add(vectAttr);
			   	}

		        vectAllAttrs.add(htOptionsData);
		        SetVectorParams(vectAllAttrs);
			}
		}
	}

	// -----------------------------------------------------------------------

	private void GetAvailableValues(Vector vectAttr, String strAvalilable, String strAttrType)
	{
	   // A range such as "1-10" appends "1" as the minimum and "10" as the maximum, both as
	   // strings. Any text after a second dash is ignored.
	   if (strAttrType.equals(Handler.ATTRTYPE_INTEGERSPINNER))
	   {
		   StringTokenizer strTok = new StringTokenizer(strAvalilable,"-");
		   String strBegin = strTok.nextToken();
		   String strEnd = strTok.nextToken();

		   // Add min value
		   vectAttr.add(strBegin);

		   // Add max value
		   vectAttr.add(strEnd);
       }
       else
       {
		   // Lists append their count at index 4, then each localised name. For example, "A,B"
		   // appends 2, Lookup("A") and Lookup("B"). Colour choosers also take this path, so
		   // "Colors" gives a count of 1.
		   StringTokenizer strTok = new StringTokenizer(strAvalilable,",");

		   // Add size of list values
	       vectAttr.add(new Integer(strTok.countTokens()));

		   // Add every list values
		   while( strTok.hasMoreTokens() )
		   {
		   	 String strValue = strTok.nextToken();
		   	 String strValueName = WidgetLocale.Lookup(strValue);
		   	 vectAttr.add(strValueName);
		   	 // This maps the displayed text back to its key so OkClicked can send the key. If two
		   	 // keys localise to the same text, the later one wins.
		   	 localisedValues.put(strValueName, strValue);
		   }
       }
	}

	// -----------------------------------------------------------------------
	
    protected void CreateAndPlaceUserDefinedObjects()
    {
    	// Only the table format has these fixed-position widgets. The positions computed in
    	// GetAttributes must match the panel's component order, or the casts below throw
    	// ClassCastException.
    	if (strFormat.equals("_DB_REPORTFORMAT_TABLE_"))
    	{
        	// Get jLabels & jTextField
           	labelCSSValue         = (JLabel)                GetGeneralPanel().getComponent(iCSSValueIndex-1);
           	comboCSSValue         = (CollectableComboBox)    GetGeneralPanel().getComponent(iCSSValueIndex);

           	labelTableWidth       = (JLabel)                GetGeneralPanel().getComponent(iTableWidthIndex-1);
           	textTableWidth        = (CollectableTextField)  GetGeneralPanel().getComponent(iTableWidthIndex);

           	labelTableBorder      = (JLabel)                GetGeneralPanel().getComponent(iTableBorderIndex-1);
           	textTableBorder       = (CollectableTextField)  GetGeneralPanel().getComponent(iTableBorderIndex);

           	labelCellSpacing      = (JLabel)                GetGeneralPanel().getComponent(iCellSpacingIndex-1);
           	textCellSpacing       = (CollectableTextField)  GetGeneralPanel().getComponent(iCellSpacingIndex);

           	labelCellPadding      = (JLabel)                GetGeneralPanel().getComponent(iCellPaddingIndex-1);
           	textCellPadding       = (CollectableTextField)  GetGeneralPanel().getComponent(iCellPaddingIndex);

           	labelTableAlign       = (JLabel)                GetGeneralPanel().getComponent(iTableAlignIndex-1);
           	comboTableAlign       = (CollectableComboBox)    GetGeneralPanel().getComponent(iTableAlignIndex);

           	labelHeaderColor      = (JLabel)                GetGeneralPanel().getComponent(iHeaderColorIndex-1);
           	textHeaderColor       = (CollectableTextColor)  GetGeneralPanel().getComponent(iHeaderColorIndex);
           	// Colour options have a third component, the chooser button, right after the text
           	// field.
           	butHeaderColor        = (JButton)               GetGeneralPanel().getComponent(iHeaderColorIndex+1);

           	labelOddRowColor      = (JLabel)                GetGeneralPanel().getComponent(iOddRowColorIndex-1);
           	textOddRowColor       = (CollectableTextColor)  GetGeneralPanel().getComponent(iOddRowColorIndex);
           	butOddRowColor        = (JButton)               GetGeneralPanel().getComponent(iOddRowColorIndex+1);

           	labelEvenRowColor     = (JLabel)                GetGeneralPanel().getComponent(iEvenRowColorIndex-1);
           	textEvenRowColor      = (CollectableTextColor)  GetGeneralPanel().getComponent(iEvenRowColorIndex);
           	butEvenRowColor       = (JButton)               GetGeneralPanel().getComponent(iEvenRowColorIndex+1);

           	labelBorderColor      = (JLabel)                GetGeneralPanel().getComponent(iBorderColorIndex-1);
           	textBorderColor       = (CollectableTextColor)  GetGeneralPanel().getComponent(iBorderColorIndex);
           	butBorderColor        = (JButton)               GetGeneralPanel().getComponent(iBorderColorIndex+1);

           	// Listen for changes of the CSS setting combo
	       	comboCSSValue.setActionCommand(EVENT_CHANGE);
	       	// The listener handles later combo changes, and the UpdateAttributes call below sets
	       	// the starting enabled state.
	       	comboCSSValue.addActionListener(this);

	       	UpdateAttributes();
       }
    }

	// -----------------------------------------------------------------------
	
    public void actionPerformed(ActionEvent e)
	{
    	// CSS setting changed: refresh enabled state of the fields
		if (e.getActionCommand().equals(EVENT_CHANGE))
		{ 
			  UpdateAttributes();
		}
		else
		{ super.actionPerformed(e); }
	}

	// -----------------------------------------------------------------------
	
	protected void UpdateAttributes()
	{
       // The check compares against localised text because the combo shows localised names. The
       // CSS combo itself stays enabled so the user can switch back.
       if ( comboCSSValue.getSelectedItem().toString().equals(WidgetLocale.Lookup("_MISC_USECSSSETTINGS_")) )
       {
		   labelTableWidth.setEnabled(false);
   		   textTableWidth.setEnabled(false);
   		   labelTableBorder.setEnabled(false);
   		   textTableBorder.setEnabled(false);

		   labelCellSpacing.setEnabled(false);
   		   textCellSpacing.setEnabled(false);

		   labelCellPadding.setEnabled(false);
   		   textCellPadding.setEnabled(false);

   		   labelTableAlign.setEnabled(false);
   		   comboTableAlign.setEnabled(false);

   		   labelHeaderColor.setEnabled(false);
   		   textHeaderColor.setEnabled(false);
   		   butHeaderColor.setEnabled(false);

   		   labelOddRowColor.setEnabled(false);
   		   textOddRowColor.setEnabled(false);
   		   butOddRowColor.setEnabled(false);

   		   labelEvenRowColor.setEnabled(false);
   		   textEvenRowColor.setEnabled(false);
   		   butEvenRowColor.setEnabled(false);

   		   labelBorderColor.setEnabled(false);
   		   textBorderColor.setEnabled(false);
   		   butBorderColor.setEnabled(false);
       }
       else
       {
		   labelTableWidth.setEnabled(true);
   		   textTableWidth.setEnabled(true);
   		   labelTableBorder.setEnabled(true);
   		   textTableBorder.setEnabled(true);

		   labelCellSpacing.setEnabled(true);
   		   textCellSpacing.setEnabled(true);

		   labelCellPadding.setEnabled(true);
   		   textCellPadding.setEnabled(true);

   		   labelTableAlign.setEnabled(true);
   		   comboTableAlign.setEnabled(true);

   		   labelHeaderColor.setEnabled(true);
   		   textHeaderColor.setEnabled(true);
   		   butHeaderColor.setEnabled(true);

   		   labelOddRowColor.setEnabled(true);
   		   textOddRowColor.setEnabled(true);
   		   butOddRowColor.setEnabled(true);

   		   labelEvenRowColor.setEnabled(true);
   		   textEvenRowColor.setEnabled(true);
   		   butEvenRowColor.setEnabled(true);

   		   labelBorderColor.setEnabled(true);
   		   textBorderColor.setEnabled(true);
   		   butBorderColor.setEnabled(true);
       }

       // The popup is validated and repainted so the new enabled states show at once.
       super.validate();
       super.repaint();
	}

	// -----------------------------------------------------------------------
	
	protected void OkClicked()
    {
		// The first pass collects the name, type and list size of every non-excluded attribute, in
		// matching positions across three vectors.
		AgentXmlProxy Proxy = consoleServices.GetAgentProxy();

		Vector vectAttrNames = new Vector();
	    Vector vectAttrTypes = new Vector();
	    Vector vectAvailables = new Vector();

	    Vector vectAttr = null;
		String strAttrName = "";
		String strAttrType = "";
		Boolean bExcluded = null;
		Integer iListSize = new Integer(0);

		for(int index=0 ; index<GetVectorAttrs().size() ; index++)
        {
		   vectAttr = (Vector)(GetVectorAttrs().elementAt(index));
           strAttrName = (String)(vectAttr.elementAt(0));
           strAttrType = (String)(vectAttr.elementAt(1));
           bExcluded = (Boolean)(vectAttr.elementAt(2));

           // Only descriptors with extras have an index 4. For a non-spinner it holds the list
           // count, and colour choosers count here too. For a spinner it holds the minimum, so its
           // size is set to 0.
           if (vectAttr.size()>4)
           {
   			 iListSize = null;
   			 if (!strAttrType.equals(Handler.ATTRTYPE_INTEGERSPINNER))
			 { iListSize = ((Integer)(vectAttr.elementAt(4))).intValue(); }
   		     else
  			 { iListSize = 0; }
           }
           else { iListSize=0; }

           if ( !bExcluded.booleanValue() )
           {
        	  vectAttrNames.addElement(strAttrName);
        	  vectAttrTypes.addElement(strAttrType);
        	  vectAvailables.addElement(iListSize);
		   }
	   	}

	    Hashtable hashOptionValues = new Hashtable();
	    String strCompName = "";
	    Object objCompValue = null;
	    Component comp = null;
	    int compIndex = 0;
	    int increment = 2;

    	// The walk assumes the panel alternates a label named after the attribute and its value
    	// widget. It steps by 2, or by 3 after a colour chooser to skip the button. Labels with no
    	// matching attribute name are skipped.
    	for (compIndex=0 ; compIndex<GetGeneralPanel().getComponentCount() ; compIndex+=increment)
	    {
        	  comp = GetGeneralPanel().getComponent(compIndex);
        	  strCompName = comp.getName();
 		 	  increment = 2;

 		 	  int iAttrPos = vectAttrNames.indexOf(strCompName);
 		 	  if (iAttrPos!=-1)
 		 	  {
	        	 strAttrType = vectAttrTypes.elementAt(iAttrPos).toString();
	        	 // The value widget is the component right after the label, read through
	        	 // PopupCollectable.
	        	 objCompValue = ((PopupCollectable)(GetGeneralPanel().getComponent(compIndex+1))).GetValue();

                 if (strAttrType.equals(Handler.ATTRTYPE_BOOL))
			     {
		           // Booleans are read from the check box selection and sent as "true" or "false".
		           Boolean bValue = new Boolean( ((JCheckBox)(GetGeneralPanel().getComponent(compIndex+1))).isSelected() );
		           hashOptionValues.put(strCompName, bValue.toString());
		         }
  				 else
                 {
	   			   iListSize = (Integer)vectAvailables.elementAt(iAttrPos);

	   			   // For list attributes the shown text is mapped back to its key. Text with no
	   			   // entry, such as a colour value, is sent as shown.
	   			   if (iListSize.intValue()!=0)
	   			   {
	   			   	  if (localisedValues.get(objCompValue.toString())!=null)
	   			   	  { hashOptionValues.put(strCompName, (String)localisedValues.get(objCompValue.toString()) ); }
	   			   	  else
	   			   	  { hashOptionValues.put(strCompName, objCompValue.toString() ); }
	   			   }
				   else
	   			   { hashOptionValues.put(strCompName, objCompValue.toString() ); }

	        	   // Color choosers are followed by their button
	        	   if (strAttrType.equals(Handler.ATTRTYPE_CHOOSERCOLOR))
	        	   { increment = 3; }
	             }
			  }
		}

		// All option values go in one request together with the sub-report id.
		Hashtable OptionsList = new Hashtable();
		OptionsList.put(Handler.DB_PARAM_OBJECTID, iSubReportId);
		OptionsList.put(Handler.DB_PARAM_OBJECTATTRS, hashOptionValues);

		// Store the format option values
		if ( !Proxy.PerformAction(Handler.DB_ACTNAME_REPORT_SETFORMATOPTIONVALUE, OptionsList) )
        { System.out.println("FAILED !! ************************" + OptionsList); return; }
		// If PerformAction returns false, only a console message is printed. A non-zero result
		// shows the localised error for that code; for example, result 12 uses "_ERRORCODE_12_".
		// In both cases the window stays open, and it closes only after success and a pane
		// refresh.
		if ( Proxy.GetLatestResult() != 0 )
        { OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + Proxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE); return; }

      	// refresh currently selected pane
      	consoleServices.RefreshCurrentlySelectedPane();

        // Close window
        CloseWindow();
	}

	// -----------------------------------------------------------------------

	private ConsoleNodeServices consoleServices;

	/**
	 * These are set once in the constructor and used both in the list request and in the store
	 * request.
	 */
	private Integer iSubReportId;
	private String  strFormat;
	
	private String  strReportStyle = null;

	/**
	 * This maps localised list text to its key. GetAvailableValues fills it and OkClicked reads
	 * it.
	 */
	private Hashtable localisedValues = new Hashtable();

	private int iComboIndex;
	/**
	 * These hold the general-panel positions of each table option's value widget, set in
	 * GetAttributes. The label sits one position before, and colour buttons one after.
	 */
	private int iCSSValueIndex;
	private int iTableWidthIndex;
	private int iTableBorderIndex;
	private int iCellSpacingIndex;
	private int iCellPaddingIndex;
	private int iTableAlignIndex;
	private int iHeaderColorIndex;
	private int iOddRowColorIndex;
	private int iEvenRowColorIndex;
	private int iBorderColorIndex;

	private JLabel labelCSSValue;
	private JLabel labelTableWidth;
	private JLabel labelTableBorder;
	private JLabel labelCellSpacing;
	private JLabel labelCellPadding;
	private JLabel labelTableAlign;
	private JLabel labelHeaderColor;
	private JLabel labelOddRowColor;
	private JLabel labelEvenRowColor;
	private JLabel labelBorderColor;

	private CollectableComboBox 	 comboCSSValue;
	private CollectableComboBox 	 comboTableAlign;
	private CollectableTextField 	 textTableWidth;
	private CollectableTextField 	 textTableBorder;
	private CollectableTextField 	 textCellSpacing;
	private CollectableTextField 	 textCellPadding;
	private CollectableTextColor 	 textHeaderColor;
	private CollectableTextColor 	 textOddRowColor;
	private CollectableTextColor 	 textEvenRowColor;
	private CollectableTextColor 	 textBorderColor;

	private JButton butHeaderColor;
	private JButton butOddRowColor;
	private JButton butEvenRowColor;
	private JButton butBorderColor;

    /**
     * This action command tells CSS combo changes apart from the base popup's own actions, which
     * go to super.actionPerformed.
     */
    private final String EVENT_CHANGE = "event_change";
    
	// -----------------------------------------------------------------------
}
// -----------------------------------------------------------------------
