/*
 * Loads one named enumeration from the server and keeps it as three parallel vectors of raw names,
 * translated display names and value strings. Index i in each vector belongs to the same entry,
 * and lookups work by finding an index in one vector and reading another. The data comes either
 * from an enum-list request sent through a static shared proxy, or from a Hashtable that the
 * caller already fetched. Time zones are ordered by their numeric value, and a fixed set of groups
 * is re-sorted by translated name. The combo box helpers expect the combo items to be in this same
 * order.
 */
package com.velrania.console.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;

public class AgentEnum
{
   /**
    * Shared by every instance and set through SetProxy. While it is null, both server fill methods
    * return at once and the enum stays empty.
    */
   private static AgentXmlProxy agentXmlSharedConnection = null;

   /**
    * These three vectors stay index-aligned, so every fill and the sort add or remove in all three
    * together.
    */
   protected Vector vecNames = new Vector();
   protected Vector vecTranslatedNames = new Vector();
   protected Vector vecValues = new Vector();
   /**
    * Only the Hashtable constructor assigns this field, so instances from the other constructors
    * return the empty string from GetGroup.
    */
   public String strGroup = new String();

   /**
    * Orders by numeric value and then by name. For example, ("B",1) sorts before ("A",2), and
    * ("A",1) sorts before ("B",1).
    */
   class TimeZone implements Comparable
   {
	   public TimeZone(String strEnumName, Integer iEnumValue) {
		   this.strEnumName = strEnumName;
		   this.iEnumValue = iEnumValue;
	   }
	   public int compareTo(Object o) {
		   TimeZone tz = (TimeZone)o;
		   int iRes = iEnumValue.compareTo(tz.iEnumValue);
		   if(iRes != 0)
			   return iRes;
		   return strEnumName.compareTo(tz.strEnumName);
	   }
	   public String GetName() { return strEnumName; }
	   public Integer GetValue() { return iEnumValue; }
	   private String strEnumName;
	   private Integer iEnumValue;
   }
   
   /**
    * Holds one aligned row of the three vectors, so sorting moves name, value and translation
    * together. String.compareTo orders it by char code, so capital letters sort before lower-case
    * ones.
    */
   class EnumData implements Comparable
   {
	   public EnumData(String strName, String strValue, String strTranslatedName) {
		   this.strName = strName;
		   this.strValue = strValue;
		   this.strTranslatedName = strTranslatedName;
	   }
	   public int compareTo(Object o){
		   EnumData ed = (EnumData)o;
		   return strTranslatedName.compareTo(ed.strTranslatedName);
	   }
	   public String GetName() { return strName; }
	   public String GetValue() { return strValue; }
	   public String GetTranslatedName() { return strTranslatedName; }
	   private String strName;
	   private String strValue;
	   private String strTranslatedName;
   }

   /**
    * Time zones take the numeric-sort path. The listed groups are then re-sorted by translated
    * name, and any other group keeps the order in which the Hashtable enumerated its keys.
    */
   public AgentEnum (String strGroup)
   {
       // we need a special treatment if the time zone enum needs to be filled
       if (strGroup.equals(Handler.DB_PARAM_ENUMTIMEZONE))
           FillEnumTimeZonesFromAgent(strGroup);
       else
           FillEnumFromAgent(strGroup);

       // if these enums are loaded, we want to sort them by translated names
       if(strGroup.equals(Handler.DB_PARAM_ENUMMODULES) || strGroup.equals(Handler.DB_PARAM_ENUMCLASSTYPE)
            || strGroup.equals(Handler.DB_PARAM_ENUMFILTERTYPE) || strGroup.equals(Handler.DB_PARAM_ENUMDEVICETYPE)
            || strGroup.equals(Handler.DB_PARAM_ENUMROLLOUTOS) || strGroup.equals(Handler.DB_PARAM_ENUMUFOOTPRINTSCONTEXT)
          || strGroup.equals(Handler.DB_PARAM_ENUMPMFILTER))
          SortByTranslatedName();
   }

   /**
    * Builds the enum from data that was fetched already, as AgentEnumList.LoadAgentEnumGroup does,
    * so no request is sent. A null table leaves the enum empty.
    */
   public AgentEnum(String strGroup, Hashtable oHTData)
   {
	   // fill object datas with selected name and value
	   this.strGroup = strGroup;
	   FillEnumFromAgent(this.strGroup, oHTData);
	   // if these enums are loaded, we want to sort them by translated names
	   if(this.strGroup.equals(Handler.DB_PARAM_ENUMMODULES) || this.strGroup.equals(Handler.DB_PARAM_ENUMCLASSTYPE)
		   || this.strGroup.equals(Handler.DB_PARAM_ENUMFILTERTYPE)
		   || this.strGroup.equals(Handler.DB_PARAM_ENUMDEVICETYPE)
		   || this.strGroup.equals(Handler.DB_PARAM_ENUMROLLOUTOS)
		   || this.strGroup.equals(Handler.DB_PARAM_ENUMUFOOTPRINTSCONTEXT)
		   || this.strGroup.equals(Handler.DB_PARAM_ENUMPMFILTER))
		   SortByTranslatedName();
   }

   /**
    * Uses the given proxy only for this fill, and only when no shared proxy is set. The finally
    * block restores the previous value even if the fill throws. Groups built this way are not
    * re-sorted by translated name.
    */
   public AgentEnum (AgentXmlProxy proxy, String strGroup)
   {
       // fill object datas with selected name and value; the given proxy serves only while no
       // shared one is set, as the enum list is the server's
       AgentXmlProxy previous = agentXmlSharedConnection;
       agentXmlSharedConnection = (previous != null) ? previous : proxy;
       try
       {
           if (strGroup.equals(Handler.DB_PARAM_ENUMTIMEZONE))
               FillEnumTimeZonesFromAgent(strGroup);
           else
               FillEnumFromAgent(strGroup);
       }
       finally
       {
           agentXmlSharedConnection = previous;
       }
   }
   
   // getters
   public Vector GetNames() { return vecNames; }
   public String GetGroup() { return strGroup; }
   /**
    * Returns the argument unchanged when it is not a known value, so callers always get some text
    * to display.
    */
   public String GetTranslatedValue(String val){ int iIndex = vecValues.indexOf(val, 0); if(iIndex != -1) return (String)vecTranslatedNames.elementAt(iIndex); else return val;}
   public Vector GetTranslatedNames(){return vecTranslatedNames;}
   public Vector GetValues(){return vecValues;}

   /**
    * All three index getters throw ArrayIndexOutOfBoundsException for an index outside the
    * vectors.
    */
   public String GetSelectedValue(int iIndex) { return (vecValues.elementAt(iIndex)).toString(); }
   public String GetSelectedName(int iIndex) { return(vecNames.elementAt(iIndex)).toString(); }
   public String GetSelectedTranslatedName(int iIndex) { return(vecTranslatedNames.elementAt(iIndex)).toString(); }

   public String GetNameFromValue( String strValue)
   {
      int iIndex;
      // When values repeat, indexOf returns the first match. A miss gives the empty string rather
      // than null.
      iIndex = vecValues.indexOf(strValue);
      if (iIndex != -1)
         return (String) vecNames.elementAt(iIndex);
      else
         return "";
   }

   public String GetValueFromName( String strName)
   {
      int iIndex;
      iIndex = vecNames.indexOf(strName);
      if (iIndex != -1)
         return (String) vecValues.elementAt(iIndex);
      else
         return "";
   }

   public String GetValueFromTranslatedName( String strName)
   {
       int iIndex;
       iIndex = vecTranslatedNames.indexOf(strName);
       if (iIndex != -1)
           return (String) vecValues.elementAt(iIndex);
       else
           return "";
   }

   public boolean DoesValueExists( String strValue) {return (vecValues.indexOf(strValue) != -1);}
   
   /**
    * Copies each row into EnumData, sorts the rows, then clears and refills the three vectors in
    * the new order. Collections.sort is stable, so rows with equal translated names keep their
    * relative order.
    */
   private void SortByTranslatedName(){
	   int iSize = vecNames.size();
	   EnumData datas[] = new EnumData[iSize];
       for(int i=0;i<iSize;i++){
    	   datas[i] = new EnumData(vecNames.elementAt(i).toString(),
    			   vecValues.elementAt(i).toString(),
    			   vecTranslatedNames.elementAt(i).toString());
       }
       List list = Arrays.asList(datas);
       Collections.sort(list);
       Object[] objs = list.toArray();
       vecNames.removeAllElements();
       vecTranslatedNames.removeAllElements();
       vecValues.removeAllElements();
       for(int i=0;i<iSize;i++){
    	   EnumData ed = (EnumData) objs[i];
           vecNames.add(ed.GetName());
           vecTranslatedNames.add(ed.GetTranslatedName());
           vecValues.add(ed.GetValue());
       }
   }

   protected void FillEnumFromAgent(String strGroup)
   {
	   if(agentXmlSharedConnection == null)
		   return;
     //To get source from agent
     Hashtable param = new Hashtable();
     Vector values = new Vector();
     values.add(strGroup);
     param.put(Handler.DB_PARAM_ENUMNAME, values);
     if(agentXmlSharedConnection.PerformAction(Handler.DB_ACTNAME_ENUM_LIST, param))
     {
       // The reply is keyed by group name. The entry for this group maps each raw name to its
       // value string, and a missing entry leaves the enum empty.
       Hashtable enums = (Hashtable) agentXmlSharedConnection.GetHashTable().get(strGroup);
       if (enums != null)
       {
         Enumeration enumsName = enums.keys();
         while (enumsName.hasMoreElements())
         {
           String strName = enumsName.nextElement().toString();
           vecNames.add(strName);
           String strTranslated = strName;
           // The lookup of the whole name is what gets stored when the name has no '{'. The loop
           // below replaces it once a brace pair is found.
           String strLookupOut = WidgetLocale.Lookup(strTranslated);
           // replace every {key} part of the name by its translation
           int start = strTranslated.indexOf('{');
           // Each pass swaps one {key} for its lookup and then searches the new string again. For
           // example, "Disk {Size}" becomes "Disk " + Lookup("Size") + "".
           while(start >= 0)
           {
        	   int end = strTranslated.indexOf('}');
        	   // With a '{' but no '}' the loop stops, and the text from the last substitution, or
        	   // the whole-name lookup if there was none, is kept.
        	   if(end < 0)
        		   break;
        	   String strEntry = strTranslated.substring(start+1, end);
        	   strLookupOut = strTranslated.substring(0, start);
        	   strLookupOut += WidgetLocale.Lookup(strEntry);
        	   strLookupOut += strTranslated.substring(end+1);
        	   strTranslated = strLookupOut;
        	   start = strTranslated.indexOf('{');
           }
           vecTranslatedNames.add(strLookupOut);
           
           vecValues.add((String) enums.get(strName));
         }
       }
     }
   }

   private void FillEnumTimeZonesFromAgent(String strGroup)
   {
       if(agentXmlSharedConnection == null)
         return;
       //To get source from agent
       Hashtable param = new Hashtable();
       Vector values = new Vector();
       values.add(strGroup);
       param.put(Handler.DB_PARAM_ENUMNAME, values);
       if(agentXmlSharedConnection.PerformAction(Handler.DB_ACTNAME_ENUM_LIST, param))
       {
           Hashtable enums = (Hashtable) agentXmlSharedConnection.GetHashTable().get(strGroup);
           if (enums != null)
           {
               // The array is sized to the entry count and each key fills exactly one slot, so no
               // slot is left null for the sort.
               TimeZone [] aTimeZones = new TimeZone[enums.size()];
               int iIndex = 0;
               Enumeration enumsName = enums.keys();
               while (enumsName.hasMoreElements())
               {
                   String strName = enumsName.nextElement().toString();
                   String strVal = (String) enums.get(strName);
                   // Throws NumberFormatException if a value is not a decimal integer. Sorting on
                   // the Integer puts "10" after "9", which plain string order would not do.
                   Integer iVal = new Integer(strVal);
                   aTimeZones[iIndex++]= new TimeZone(strName, iVal);
               }
               List list = Arrays.asList(aTimeZones);
               Collections.sort(list);
               Object[] objs = list.toArray();
               for (iIndex = 0; iIndex < objs.length; iIndex++)
               {
            	   TimeZone tz = (TimeZone) objs[iIndex];
            	   String strName = tz.GetName();
                   vecNames.add(strName);
                   vecTranslatedNames.add(WidgetLocale.Lookup(strName));
                   Integer iVal = tz.GetValue();
                   // Values are stored back as strings, so lookups that take String arguments
                   // still match them.
                   vecValues.add(iVal.toString());
               }
           }
       }
   }


   /**
    * Works like the two server fill methods, but reads a caller-supplied table. Time zone names
    * get only a whole-name lookup, with no {key} expansion.
    */
   protected void FillEnumFromAgent(String strGroup, Hashtable enums)
   {
      if (enums != null)
      {
          // if time zone enums requested need sort fill time zone specific
          if (strGroup.equals(Handler.DB_PARAM_ENUMTIMEZONE))
          {
              TimeZone [] aTimeZones = new TimeZone[enums.size()];
              int iIndex = 0;
              Enumeration enumsName = enums.keys();
              while (enumsName.hasMoreElements())
              {
                  String strName = enumsName.nextElement().toString();
                  String strVal = (String) enums.get(strName);
                  Integer iVal = new Integer(strVal);
                  aTimeZones[iIndex++]= new TimeZone(strName, iVal);
              }
              List list = Arrays.asList(aTimeZones);
              Collections.sort(list);
              Object[] objs = list.toArray();
              for (iIndex = 0; iIndex < objs.length; iIndex++)
              {
                  TimeZone tz = (TimeZone) objs[iIndex];
                  String strName = tz.GetName();
                  vecNames.add(strName);
                  vecTranslatedNames.add(WidgetLocale.Lookup(strName));
                  Integer iVal = tz.GetValue();
                  vecValues.add(iVal.toString());
              }
          }
          else // normally fill enum fields
          {
            Enumeration enumsName = enums.keys();
            while (enumsName.hasMoreElements())
            {
              String strName = enumsName.nextElement().toString();
              String strTranslated = strName;
              vecNames.add(strName);
              String strLookupOut = WidgetLocale.Lookup(strTranslated);
              // replace every {key} part of the name by its translation
              int start = strTranslated.indexOf('{');
              while(start >= 0)
              {
            	  int end = strTranslated.indexOf('}');
            	  if(end < 0)
            		  break;
            	  String strEntry = strTranslated.substring(start+1, end);
            	  strLookupOut = strTranslated.substring(0, start);
            	  strLookupOut += WidgetLocale.Lookup(strEntry);
            	  strLookupOut += strTranslated.substring(end+1);
            	  strTranslated = strLookupOut;
            	  start = strTranslated.indexOf('{');
              }
              vecTranslatedNames.add(strLookupOut);
              vecValues.add((String) enums.get(strName));
            }
          }
       }
   }

   /**
    * Sets the proxy for all instances that fill from the server after this call.
    */
   public static void SetProxy(AgentXmlProxy axp)
   {agentXmlSharedConnection = axp;}

   /******************************************************************************
    ** Special selector for ComboBox items
    ** It automatically define the good selected item
    ******************************************************************************/
   public int SetComboByValue(JComboBox cbox, String strValue)
   {
     // An unknown value falls back to the first item, and the returned position tells the caller
     // which index was chosen. On an empty combo box, index 0 makes setSelectedIndex throw
     // IllegalArgumentException.
     int iPos = vecValues.indexOf(strValue);
     if (iPos == -1)
       iPos = 0;
     
     cbox.setSelectedIndex(iPos);
     return iPos;
   }
   public int SetComboByName(JComboBox cbox, String strName)
   {
     // Same as SetComboByValue, but matches on the raw name.
     int iPos = vecNames.indexOf(strName);
     if (iPos == -1)
       iPos = 0;
 
     cbox.setSelectedIndex(iPos);
     return iPos;
   }
   public int SetComboByTranslation(JComboBox cbox, String strText)
   {
	   // Same as SetComboByValue, but matches on the translated display text.
	   int iPos = vecTranslatedNames.indexOf(strText);
	   if (iPos == -1)
		   iPos = 0;
	   
	   cbox.setSelectedIndex(iPos);
	   return iPos;
   }
 }
