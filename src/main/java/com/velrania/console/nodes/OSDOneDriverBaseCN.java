/*
 * Base tree node for one driver entry: it keeps the agent, the node services and a class family,
 * takes its label from the localized name, and uses OSDTools to pick both its tree icon and header
 * icon from the class family. A plain row font comes from the RowFontType and RowFontHeight
 * preferences.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;

public class OSDOneDriverBaseCN extends ConsoleNode
{
        	

   public OSDOneDriverBaseCN(String strClassFamily,String strName,AgentXmlProxy agent,ConsoleNodeServices consoleNodeServices)
   {
     super(WidgetLocale.Lookup(strName),consoleNodeServices,false);
     this.agent = agent;
     this.consoleNodeServices = consoleNodeServices;
     this.strClassFamily = strClassFamily;
     DefaultFontPB=new Font(this.consoleNodeServices.GetPreference("RowFontType"),Font.PLAIN,this.consoleNodeServices.GetPreferenceInteger("RowFontHeight"));     
   }	  

  public String GetNodeIconId() 
  { 
    return OSDTools.GetClassFamilyIcon(strClassFamily);
  }

  public String GetHeaderIconId()  
  { 
    return OSDTools.GetClassFamilyIcon(strClassFamily);
  }
	   
  protected AgentXmlProxy agent;
    
  protected ConsoleNodeServices consoleNodeServices;
  protected Font DefaultFontPB;    
  protected String strClassFamily;
}
