/*
 * Edits one checkbox that maps to the "not only primary user" attribute of one or more assignment
 * objects of type strObjectType. With exactly one id it reads the current value from the agent and
 * on Ok writes only when the box changed. With any other count it starts from the console
 * preference and on Ok always writes the value to every id.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;

/** 
 * Presents user's associated application properties
 */
public class ApplicationUserPropertiesPopup extends PopupBase
{
  /* [Creation methods]
  ------------------------------------------------------------------------------------- */

  public ApplicationUserPropertiesPopup (String strObjectType, Vector vecAssignId, ConsoleNodeServices pconsoleServices)
  {
    super(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"), pconsoleServices, "");
    this.strObjectType = strObjectType;
    this.vecAssignId = vecAssignId;
    CreateAndPlaceObjects ();
    AddBalloonTipButton();
    pack();
    setResizable(false);
    CenterWindow();
  }

  protected void CreateAndPlaceObjects ()
  {
    // Balloon tips show only when the preference string parses as true; any other text hides them.
    BalloonTip.SetVisible(Boolean.parseBoolean(consoleServices.GetPreference("BalloonTip")));
    
    GridBagConstraints gbc = new GridBagConstraints();
    cboxPrimaryUser = new JCheckBox(" "+ WidgetLocale.Lookup("_PREF_USERASSIGNMENTNOTONLYPRIMARYUSER_"));
    cboxPrimaryUser.setName("_PREF_USERASSIGNMENTNOTONLYPRIMARYUSER_");
    
    gbc.gridy = 0; gbc.gridx = 0; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5,10,5,5);
    new BalloonTip(cboxPrimaryUser, "_DB_ATTR_NOTONLYPRIMARYUSER_"); 
    
    // Only a single assignment has one current value to read; for several ids no shared value
    // exists.
    if(vecAssignId.size()==1)
    {
      AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();

      Hashtable htParams = new Hashtable<String,Object>();
      htParams.put(Handler.DB_PARAM_OBJECTTYPE,strObjectType);
      htParams.put(Handler.DB_PARAM_OBJECTID,(Integer)vecAssignId.elementAt(0));
      if (xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,htParams))
      {
        Vector vecAttr = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          
        if (vecAttr!=null)
        {
          Hashtable htTempValues = (Hashtable) vecAttr.elementAt(0);
          // An attribute value of 1 checks the box and any other number unchecks it. The result is
          // kept in fOldValue so OkClicked can detect a change.
          int iOnlyPrimary = ((Integer) htTempValues.get(Handler.DB_ATTRNAME_NOTONLYPRIMARYUSER)).intValue();
          fOldValue = (iOnlyPrimary==1);
          cboxPrimaryUser.setSelected(fOldValue);
        }
      }
    }
    else
    {
        // For several ids, the box starts checked only when the preference is exactly "true".
        cboxPrimaryUser.setSelected(GetConsole().GetPreference("UserAssignmentNotOnlyPrimaryUser").equals("true")?true:false);
    }
    GetPanel().add(cboxPrimaryUser,BorderLayout.CENTER);
  }
  
  /* [Handle user clicked buttons]
  ------------------------------------------------------------------------------------- */

  protected void OkClicked ()
  {
    Hashtable htAttribute = new Hashtable<String,Object>();
    boolean fNewValue = cboxPrimaryUser.isSelected();
    // A single assignment is written only when the box differs from the value read at creation;
    // several ids are always written, as nothing was read for them.
    if(vecAssignId.size()==1)
    {
      if(fOldValue!=fNewValue)
      {
        // The boolean is stored as 1 for checked and 0 for unchecked, the same encoding that was
        // read.
        htAttribute.put(Handler.DB_ATTRNAME_NOTONLYPRIMARYUSER, new Integer(fNewValue?1:0));
      }
    }    
    else        
    {
      htAttribute.put(Handler.DB_ATTRNAME_NOTONLYPRIMARYUSER, new Integer(fNewValue?1:0));
    }
    // SetAttributes is skipped when nothing changed; the window closes either way.
    if(!htAttribute.isEmpty())
    {
      ObjectTools.SetAttributes(vecAssignId, null, null, strObjectType, 
          Handler.OBJECTCLASS_BASIC, htAttribute, GetConsole());
    }
    CloseWindow();
  }
  
  /* [Attributes]
  ------------------------------------------------------------------------------------- */
  
  /** Ids of the assignments whose properties are edited */
  private Vector vecAssignId;
  private String strObjectType;
  private JCheckBox cboxPrimaryUser;
  private boolean fOldValue;
}
