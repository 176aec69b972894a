/*
 * Caches AgentEnum objects by group name in a static Hashtable shared by all callers. GetAgentEnum
 * builds a missing group on first use through the shared-proxy constructor. LoadAgentEnumGroup
 * instead fetches all uncached groups in one request, and ClearAgentEnumList drops the cache so
 * that later calls fetch again.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AgentEnumList
{
	public AgentEnumList() {}

  public static AgentEnum GetAgentEnum(String strGroup)
  {
    //When GetAgentEnum is called with a null-ed parameter!!!
    if (strGroup == null)
      return null;

     // A cached entry is returned even if it was built empty, for example while no proxy was set,
     // until the cache is cleared.
     if (AgentEnumList.containsKey(strGroup))
       return (AgentEnum) AgentEnumList.get(strGroup);
     else
     {
       AgentEnumList.put(strGroup, new AgentEnum(strGroup));
        return (AgentEnum) AgentEnumList.get(strGroup);
     }
  }

  public static void LoadAgentEnumGroup(Vector vGroupName, AgentXmlProxy xmlAxp)
  {
    // Only names not cached yet are requested, and an empty list returns without any server call.
    Vector vGroup = new Vector();
    for (int i = 0; i < vGroupName.size(); i++)
    {
      String strGroup = (String) vGroupName.elementAt(i);
      if (AgentEnumList.containsKey(strGroup) == false)
        vGroup.add(strGroup);
    }

    if (vGroup.size() == 0)
      return;
    
    //Fill a list of enum
    Hashtable oParam = new Hashtable();
    oParam.put(Handler.DB_PARAM_ENUMNAME, vGroup);
    if(xmlAxp.PerformAction(Handler.DB_ACTNAME_ENUM_LIST, oParam))
    {
      Hashtable oHTEnums = xmlAxp.GetHashTable();

      if (oHTEnums != null)
      {
        // The reply holds an ErrorCode entry next to the groups. It is removed so that every
        // remaining key can be read as a group name mapped to its data table.
        oHTEnums.remove("ErrorCode");
        Enumeration keys = oHTEnums.keys();
        while (keys.hasMoreElements())
        {
          String strGroup = keys.nextElement().toString();
          Hashtable oHTData = (Hashtable) oHTEnums.get(strGroup);
          // put replaces any entry already cached under the same group name.
          AgentEnumList.put(strGroup, new AgentEnum(strGroup, oHTData));
        }
      }
    }
  }

  public static void ClearAgentEnumList()
  {
    AgentEnumList = new Hashtable();
  }

   private ConsoleNodeServices console = null;
   private static Hashtable AgentEnumList = new Hashtable();
}
