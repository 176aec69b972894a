package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;

/** 
 * This class is used to display a popup window requesting the identify information of the user (login and password).
 */
public class RemoteAccessPopup extends AutoDisplayPopup implements ActionListener
{
	/**
	 * Constructor 
	 */
   public RemoteAccessPopup(Vector vecFieldNames, Vector vecFieldValues, ConsoleNodeServices console, String strName)
   {
      // OK_CANCEL_BUTTONS gives the popup OK and Cancel buttons.
      super(vecFieldNames, vecFieldValues, console, PopupBase.OK_CANCEL_BUTTONS, "_POPUP_IDENTIFICATION_NOTE_");
      
      this.setTitle(WidgetLocale.Lookup("_WINTITLE_IDENTIFICATION_POPUP_"));
      
      // Create and place objects of the window
      this.CreateAndPlaceObjects(WidgetLocale.Lookup("_DA_CREDENTIALS_DESCRIPTION_").replaceFirst("\\{DeviceName\\}", java.util.regex.Matcher.quoteReplacement(strName)), null);
      
      // Define the popup size according to the size of objects in it.
      this.pack();

      // Center the window
      this.CenterWindow();
   }

   /**
    * When the user clicked on OK object
    */
   protected void OkClicked()
   {
      // Note : with auto-popup, children components are position as CollectableLabel / CollectableTextField / ... in this order      
      AutoDisplayPopup.PopupCollectable jLogin = ((AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(1));
      // The general panel holds label/field pairs, so fields sit at odd indexes: 1 login, 3
      // password, 5 save checkbox. The field names passed in must keep this order.
      strLogin = (String)jLogin.GetValue();
      
      JPasswordField jPassword= ((JPasswordField)(AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(3));
      char[] tabPassword = jPassword.getPassword();
      // The credential fields below are set only here; callers read them after the popup closes.
      strPassword = new String(tabPassword);
      
      // Save the credentials or not
      JCheckBox jCheckBox = ((JCheckBox)(AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(5));      
      fSaveCredentials = jCheckBox.isSelected();
      
      // Close the window
      this.CloseWindow();
   }
   
   /** Login **/
   public String strLogin = null;
   
   /** Password **/
   public String strPassword = null;
   
   /** Save the credentials or not **/
   public boolean fSaveCredentials = false;
}
