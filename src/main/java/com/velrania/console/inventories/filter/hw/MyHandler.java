/*
 * Builds an inventory filter object from a SAX parse of hardware rule XML. startElement pushes
 * each tag name on a stack and creates the object for that element. endElement fills the object
 * from the trimmed text gathered by characters, attaches it to its parent, and pops the stack
 * last. The stack lets shared tags such as ATTRNAME, ATTRVALUE and ACTION be read according to
 * their parent element. Finished WMI class rules and cleaning rules pile up in two lists in
 * document order. GetCompleteObject copies both lists into the result and is meant to be called
 * once parsing has ended.
 */
package com.velrania.console.inventories.filter.hw;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class MyHandler extends DefaultHandler{

	/**
	 * Each current field holds the object under construction for the open element of that kind; it
	 * is set when the element starts and attached to its parent, then cleared, when it ends.
	 */
	WmiClassObj currentWmiClassObj = null;
	WmiAttributeObj currentWmiAttributeObj = null;
	CleanRuleHwObj currentCleanRuleHwObj = null;
	MatchHwObj currentMatchHwObj = null;
	MatchHwTagValueObj currentMatchHwTagValueObj = null;
	MatchHwTagNameObj currentMatchHwTagNameObj = null;
	
	ModifyHwObj currentModifyHwObj = null;
	ModifyHwTagNameObj currentModifyHwTagNameObj = null;
	ModifyHwTagValueObj currentModifyHwTagValueObj = null;
	

	/**
	 * Numbers rules that lack a label, starting at 1 and rising once per unlabelled rule over the
	 * life of this handler.
	 */
	private int countEmptyCleanLabel = 1;
	/**
	 * Stack of open element names; the top is the element being handled and the one below it is
	 * its parent.
	 */
	private Vector 		vecOpenTags = new Vector();
	private Vector listWmiRules  = new Vector();
	private Vector listCleaningRules  = new Vector();

	/**
	 * Static, so each new handler overwrites it for every instance, and the static CreateWmiCLass
	 * can only run after some handler has been built.
	 */
	private static ConsoleNodeServices nodeServices;
	private StringBuffer strBuffer = new StringBuffer();


	public MyHandler(ConsoleNodeServices ns)
	{
		super();
		nodeServices = ns;
	}


	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// Starts a fresh text buffer at every element, so a leaf element's end sees only its own
		// text; a parent's end sees text that came after its last child started.
		strBuffer = new StringBuffer();
		vecOpenTags.add(qName);
		
		//<HWWMICLASS>
		if ( qName.equals("HWWMICLASS") ){
			currentWmiClassObj = new WmiClassObj();
		}
		
		//<ATTRIBUTE>
		else if ( qName.equals("ATTRIBUTE") )
		{
			currentWmiAttributeObj = new WmiAttributeObj();			
		}
		
		//<TRANSLATEHW>
		else if ( qName.equals("TRANSLATEHW") )
		{
			currentCleanRuleHwObj = new CleanRuleHwObj();
			
			// Two TRANSLATEHW elements without labels get the localized prefix followed by " 1"
			// and " 2", in that order.
			String value = attributes.getValue("label");
			if(value != null){				
				currentCleanRuleHwObj.setLabel(value);
			}else{
				currentCleanRuleHwObj.setLabel(WidgetLocale.Lookup("_NODENAME_INVCLEANINGFILTER_") + " " + countEmptyCleanLabel);
				countEmptyCleanLabel++;
			}					
		}
		
		//<MATCHHW>
		else if ( qName.equals("MATCHHW") )
		{
			currentMatchHwObj = new MatchHwObj();	
		}
		
		//<ATTRVALUE>
		else if ( qName.equals("ATTRVALUE") )
		{	
			
			// The tag was just pushed, so the parent is the second entry from the top; an
			// ATTRVALUE at the document root has no parent entry and elementAt throws.
			if(GetParentTag().equals("MATCHHW")){
				currentMatchHwTagValueObj = new MatchHwTagValueObj();
				
				String value = attributes.getValue("value");
				if(value != null){
					// Only attributes that are present override the defaults set by the
					// constructor; an unknown text makes valueOf throw IllegalArgumentException,
					// which ends the parse.
					MatchHwAttributeValue mhav = MatchHwAttributeValue.valueOf(value);
					currentMatchHwTagValueObj.setValue(mhav);
				}
				
				String cas = attributes.getValue("case");
				if(cas != null){
					MatchHwAttributeCase mhac = MatchHwAttributeCase.valueOf(cas);
					currentMatchHwTagValueObj.setCas(mhac);
				}
				
				String operator = attributes.getValue("operator");
				if(operator != null){
					MatchHwAttributeOperator mhao = MatchHwAttributeOperator.valueOf(operator);
					currentMatchHwTagValueObj.setOperator(mhao);
				}
			}
			
			else if (GetParentTag().equals("MODIFYHW")){
				currentModifyHwTagValueObj = new ModifyHwTagValueObj();
				
				//prendo i vari attributi (value, case, match)				
				String value = attributes.getValue("value");
				if(value != null){
					ModifyHwAttributeValue mhav = ModifyHwAttributeValue.valueOf(value);
					currentModifyHwTagValueObj.setValue(mhav);
				}
				
				String cas = attributes.getValue("case");
				if(cas != null){
					ModifyHwAttributeCase mhac = ModifyHwAttributeCase.valueOf(cas);
					currentModifyHwTagValueObj.setCas(mhac);
				}
				
				String match = attributes.getValue("match");
				if(match != null){
					currentModifyHwTagValueObj.setMatch(match);					
				}
			}
		}
		
		//<ATTRNAME>
		else if ( qName.equals("ATTRNAME") )
		{
			// Created here, rather than at the end, so its "value" attribute can be applied now;
			// the text is added when the element closes.
			if(GetParentTag().equals("MATCHHW")){
				currentMatchHwTagNameObj = new MatchHwTagNameObj();
				String value = attributes.getValue("value");
				if(value != null){
					MatchHwAttributeValue mhav = MatchHwAttributeValue.valueOf(value);
					currentMatchHwTagNameObj.setValue(mhav);
				}
			}
		}
		
		else if ( qName.equals("MODIFYHW") )
		{
			currentModifyHwObj = new ModifyHwObj();
		}		

	}


	public void endElement(String uri, String localName, String qName)
	{
		// Trimming drops the whitespace and line breaks around element text, so indented XML still
		// matches lookups and valueOf strings.
		String data = strBuffer.toString().trim();

		//<HWWMICLASS>
		if ( qName.equals("HWWMICLASS") )
		{
			listWmiRules.add(currentWmiClassObj);
			currentWmiClassObj = null;
		}
		
		//<CLASSNAME>
		else if ( qName.equals("CLASSNAME") )
		{			
			// Turns the class text into its enum name; an empty result means the enum has no
			// entry, and the raw text is used instead.
			String enumName = nodeServices.GetEnumWmiClasses().GetNameFromValue(data);			
			if(enumName.length() == 0) 
				enumName = data;
			
			//vedo se devo creare una entry per l'enum perchè classid == classname
			String cn = currentWmiClassObj.getClassName();
			String ci = currentWmiClassObj.getClassId();
			// Registers a new enum entry only when the class already holds an id and its current
			// name equals that id.
			if( ci!= null && cn.equals(ci) )
			{
				MyHandler.CreateWmiCLass(data, ci);
			}
			
			currentWmiClassObj.setClassName(data, enumName);
		}
		
		//<CLASSID>
		else if ( qName.equals("CLASSID") )
		{					
			// Reverse lookup from name to enum value, falling back to the raw text when nothing is
			// found.
			String enumValue = nodeServices.GetEnumWmiClasses().GetValueFromName(data);
			if(enumValue.length() == 0)
				enumValue = data;
			
			//vedo se devo creare una entry per l'enum perchè classid == classname
			String cn = currentWmiClassObj.getClassName();
			String ci = currentWmiClassObj.getClassId();
			if( cn!= null && cn.equals(ci) )
			{
				// After registering, the current name is used as the enum value, so the class is
				// stored with both its name and the id text.
				MyHandler.CreateWmiCLass(cn, data);
				enumValue = cn;
			}
			
			currentWmiClassObj.setClassName(enumValue, data);			
		}
		
		//<ATTRIBUTE> entro nel parent e ci inserisco l'attribtue object
		else if ( qName.equals("ATTRIBUTE") )
		{
			currentWmiClassObj.addAttribute(currentWmiAttributeObj);
			currentWmiAttributeObj = null;
		}
		
		//<ATTRNAME>
		else if ( qName.equals("ATTRNAME") )
		{
			// The same ATTRNAME tag means an attribute name, a match name or a modify name
			// depending on the enclosing element; under any other parent it is ignored.
			if(GetParentTag().equals("ATTRIBUTE")){				
				currentWmiAttributeObj.setName(data);
			}
			
			else if(GetParentTag().equals("MATCHHW")){
				currentMatchHwTagNameObj.setData(data);
				currentMatchHwObj.setName(currentMatchHwTagNameObj);
			}

			else if(GetParentTag().equals("MODIFYHW")){
				// The modify name object is built only now because no attributes are read from it.
				currentModifyHwTagNameObj = new ModifyHwTagNameObj();
				currentModifyHwTagNameObj.setData(data);
				currentModifyHwObj.setName(currentModifyHwTagNameObj);
			}
		}
		
		//<ATTRTYPE>
		else if ( qName.equals("ATTRTYPE") )
		{
			currentWmiAttributeObj.setType(WmiAttributeType.valueOf(data));
		}
		
		//<ATTRACTION>		
		else if ( qName.equals("ATTRACTION") )
		{
			// The text must be exactly "Accept" or "Reject"; other text, including lower-case
			// forms, throws.
			currentWmiAttributeObj.setAttraction(WmiAttributeAttraction.valueOf(data));
		}
		
		//<ATTRUNIT>		
		else if ( qName.equals("ATTRUNIT") )
		{
			currentWmiAttributeObj.setUnit(WmiAttributeUnit.valueOf(data));
		}
		
		//<ATTRVALUE>>
		else if ( qName.equals("ATTRVALUE") )
		{
			// The value object was created in startElement with its attributes; here it gets its
			// text and is hung on the enclosing match or modify object.
			if(GetParentTag().equals("MATCHHW")){
				currentMatchHwTagValueObj.setData(data);
				currentMatchHwObj.setValue(currentMatchHwTagValueObj);
			}
			
			else if (GetParentTag().equals("MODIFYHW")){
				currentModifyHwTagValueObj.setData(data);
				currentModifyHwObj.setValue(currentModifyHwTagValueObj);
			}
		}
		
		//</TRANSLATEHW> aggiungo alla master list la regole di cleaning creata
		else if ( qName.equals("TRANSLATEHW") )
		{
			listCleaningRules.add(currentCleanRuleHwObj);
			currentCleanRuleHwObj = null;		
		}
		
		//</MATCHHW> 
		else if ( qName.equals("MATCHHW") )
		{
			// Requires an open TRANSLATEHW around MATCHHW, since the match is attached to the
			// current cleaning rule.
			currentCleanRuleHwObj.setMatch(currentMatchHwObj);
			
			currentMatchHwObj = null;
		}
		
		
		else if ( qName.equals("ACTION") )
		{			
			// ACTION is a class action inside HWWMICLASS and a cleaning action inside TRANSLATEHW.
			if(GetParentTag().equals("HWWMICLASS")){				
				WmiClassAction wca = WmiClassAction.valueOf(data);
				currentWmiClassObj.setClassAction(wca);
			}
			
			else if(GetParentTag().equals("TRANSLATEHW")){		
				CleanHwAction chc = CleanHwAction.valueOf(data);
				currentCleanRuleHwObj.setAction(chc);
			}
		}
		
		//<MODIFYHW>
		else if ( qName.equals("MODIFYHW") )
		{		
			currentCleanRuleHwObj.setModify(currentModifyHwObj);
			currentModifyHwObj = null;
		}
		
		
		
		// Popping last keeps the parent lookups above pointing at this element's real parent while
		// it is handled.
		vecOpenTags.remove(vecOpenTags.size()-1);
	}


	public void characters(char[] ch, int start, int length)
	{
		// SAX may deliver one element's text in several calls, so the pieces are appended and only
		// read at endElement.
		strBuffer.append(ch, start, length);
	}


	/**
	 * Builds a new result each call from the rules gathered so far, keeping document order;
	 * calling it twice shares the same rule objects.
	 */
	public HwXmlInventoryObj GetCompleteObject()
	{
		HwXmlInventoryObj hxio = new HwXmlInventoryObj();
		
		for(int i=0; i<listWmiRules.size(); i++){
			hxio.addWmiRule((WmiClassObj)listWmiRules.elementAt(i));
		}
		
		for(int i=0; i<listCleaningRules.size(); i++){
			hxio.addCleaningRule((CleanRuleHwObj)listCleaningRules.elementAt(i));
		}
		
		return hxio;		
	}


	private String GetTag()
	{
		String tag = "";
		tag = (String)vecOpenTags.elementAt(vecOpenTags.size()-1);
		return tag;
	}


	/**
	 * Precondition: at least two tags are open, or elementAt gets a negative index and throws.
	 */
	private String GetParentTag()
	{
		String tag = "";
		tag = (String)vecOpenTags.elementAt(vecOpenTags.size()-2);
		return tag;
	}

	/**
	 * Asks the agent to add an enum entry whose name is the second argument and whose value is the
	 * first.
	 */
	public static void CreateWmiCLass(String data, String cn)
	{
		AgentXmlProxy xmlProxy = nodeServices.GetAgentProxy();
		Hashtable params = new Hashtable();
		
		params.put(Handler.DB_PARAM_ENUMNAME, cn);
		params.put(Handler.DB_PARAM_ENUMVALUE, data);
		boolean res = xmlProxy.PerformAction( Handler.DB_ACTNAME_INVENTORY_ADDWMICLASS, params );
	
		// Reloads the WMI class enum only on success, so later CLASSNAME and CLASSID lookups in
		// the same parse can find the new entry.
		if(res){
			//leggo gli enum Wmi classes
			nodeServices.LoadEnumWmiClasses();			
		}
		
		Object wmiNode = null;
	}
}
