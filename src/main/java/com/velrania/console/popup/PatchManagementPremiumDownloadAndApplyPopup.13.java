package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StringWrapper;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;
import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;

public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase
{
  private AgentXmlProxy agent;

  private String strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;
  private String strDownloadType;//This field will contains a value depending of the downloading use case in Patch Management premium.
  															//Thus two potential values are possible: use case 1 with
  															//Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIRECTDOWNLOAD and use case 2 with 
  															//Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_WIZARDDOWNLOAD.
  private Vector vecVulnerabilityID;
  private boolean fIsPatchJob= false;
  private Vector vecBulletinDetails = new Vector();
  private Vector vecServicePackDetails = new Vector();
  private boolean fVulnerability=false;  // if FALSE then bulletins or service packs

  private JComboBox comboExpectedResolutionDate; 
  private JComboBox comboPriority;
  private JTextArea textMessage;
  private JTextField txtBCCRecipient;
  private JTextField txtCCRecipient;
  private JTextField txtRecipient;
  private JTextField textSubject;
  private JPanel PatchJobPanel;
  private JRadioButton rbPatchJobOption;
  private JRadioButton rbPatchGroupOption;
  private JPanel PatchGroupPanel;
  private JRadioButton radioAutomaticMode;
  private JRadioButton radioManualMode;
  private JPanel stepPatchJobOfficePanel;
  private ConsoleNodeServices consoleServices;

  /**
   * Returns true only when the current administrator has a non-empty mail address and an SMTP
   * server is set, showing an error dialog on the first check that fails.
   */
  private boolean CheckMailConfiguration()
  {
    String admin = "";

    Hashtable hash = new Hashtable();
    hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
    hash.put(Handler.DB_PARAM_OBJECTID, consoleServices.GetCurrentUserId());

    boolean ok = agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hash);
    if ( ok == true )
    {
      Vector vecAdmin = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if ( vecAdmin != null )
      {
        // If the lookup returns several rows, the last row's address wins. No rows, or a failed
        // lookup, leaves the address empty and leads to the error below.
        for ( int i = 0; i < vecAdmin.size(); i++ )
        {
          Hashtable hashAdmin = (Hashtable)vecAdmin.elementAt(i);
          admin = (String)hashAdmin.get(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS);
        }
      }
    }

    if ( admin.equals("") == true )
    {
      OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
      		WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOCURRENTADMINMAILADDRESS_"), 0);

      return false;
    }

    // The server is checked only after the address, so at most one error dialog is shown per call.
    String strServer = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER).toString();
    if ( strServer.equals("") == true )
    {
      OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
        WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOSMTPSERVER_"), 0);

      return false;
    }

    return true;
  }

  /**
   * Sends one mail through the agent built from the dialog fields. It returns false only when no
   * recipient or sender address is found. The send result itself does not change the return value;
   * a failed send is only printed to the console.
   */
  private boolean SendMail()
  {
    Integer port;
    String server, strMailFormat, strUserFormat;
    String from = new String(), recipient = new String(), strCC = new String(), strBCC = new String();
    String subject = new String();
    StringWrapper message = new StringWrapper();

    // The mail is refused only when To, CC and BCC are all empty, so a CC or BCC alone is enough.
    if ( txtRecipient.getText().equals("") == true )
    {
      if((txtCCRecipient.getText().equals("") == true)&&(txtBCCRecipient.getText().equals("") == true))
      {
        OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
      		WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NORECIPIENT_"), 0);

        return false;
      }
    }

    recipient += txtRecipient.getText();
    strCC += txtCCRecipient.getText();
    strBCC += txtBCCRecipient.getText();

    Hashtable hash = new Hashtable();
    hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
    hash.put(Handler.DB_PARAM_OBJECTID, consoleServices.GetCurrentUserId());

    boolean ok = agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hash);
    if ( ok == true )
    {
      Vector vecAdmin = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if ( vecAdmin != null )
      {
        for ( int j = 0; j < vecAdmin.size(); j++ )
        {
          Hashtable hashAdmin = (Hashtable)vecAdmin.elementAt(j);
          from = (String)hashAdmin.get(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS);
        }
      }
    }

    // Same rule as CheckMailConfiguration: the last administrator row gives the sender, and an
    // empty sender stops the send.
    if ( from.equals("") == true )
    {
      OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
      		WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOCURRENTADMINMAILADDRESS_"), 0);

      return false;
    }

    subject=textSubject.getText();

    message.string += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRIORITY);
    message.string += " : \r\n";
    message.string += "  "+(String)(comboPriority.getSelectedItem());
    message.string += "\r\n\r\n\r\n";

    String strExpectedResolutionDate = (String)(comboExpectedResolutionDate.getSelectedItem());
    if((strExpectedResolutionDate!= null )&&(strExpectedResolutionDate.length()>0))
    {
      message.string += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXPECTEDRESOLUTIONDATE);
      message.string += " : \r\n";
      message.string += "  "+strExpectedResolutionDate;
      message.string += "\r\n\r\n\r\n";
    }

    if(textMessage.getText().length()>0)
    {
      message.string += textMessage.getText();
      message.string += "\r\n\r\n\r\n";
    }

    // Called after priority, date and free text have been added, so the list of items and the
    // attachment note come last in the body.
    Vector attachment =BuildAttachedFiles(message);

    // Get mail server settings from the system variables
    port = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PORT).toInteger();
    server = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER).toString();
    strMailFormat = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_ENCRYPTION).toString();
    strUserFormat = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_AUTHENTICATION).toString();

    Vector vecServers = new Vector();

    Hashtable hashServer = new Hashtable();
    hashServer.put(Handler.DB_PARAM_MAILSERVERNAME, server);
    hashServer.put(Handler.DB_PARAM_MAILSERVERPORT, port);
    hashServer.put(Handler.DB_PARAM_MAILSENDER, from);
    hashServer.put(Handler.DB_PARAM_MAILRECIPIENT, recipient);
    // CC and BCC keys are put only when they are non-empty, so the agent sees them as absent
    // rather than as empty strings.
    if((strCC != null)&&(strCC.length()>0))
      hashServer.put(Handler.DB_PARAM_MAILCCRECIPIENT, strCC);
    if((strBCC != null)&&(strBCC.length()>0))
      hashServer.put(Handler.DB_PARAM_MAILBCCRECIPIENT, strBCC);
    hashServer.put(Handler.DB_PARAM_MAILSUBJECT, subject);

    hashServer.put(Handler.DB_PARAM_MAILMESSAGE, message.string);
    hashServer.put(Handler.DB_PARAM_MAILENCRYPTION, strMailFormat);
    hashServer.put(Handler.DB_PARAM_MAILAUTHENTICATION, strUserFormat);
    hashServer.put(Handler.DB_PARAM_MAILFILEATTACHMENT, attachment);

    vecServers.add(hashServer);

    // The table used for the administrator lookup is reused, and the object type and id keys are
    // cleared so the send request carries only the server list.
    hash.clear();
    hash.put(Handler.DB_PARAM_VALUES, vecServers);
    if ( agent.PerformAction(Handler.AGTMOD_ACTNAME_SMTP_SENDMAIL, hash) == false )
    {
      System.out.println("***** FAILED to Send mail from "+server+":"+port);
    }
    return true;
  }

  /**
   * Appends a summary of the selected items to the given body in place and returns one attachment
   * table per item. File names and contents are collected in two parallel vectors that must stay
   * index-aligned.
   */
  private Vector BuildAttachedFiles(StringWrapper strHtmlHeader)
  {
    String strFileName="";
    Vector vecAttachedFiles = new Vector();
    Vector vecFileName = new Vector();
    Vector vecFileContent = new Vector();

    // build the file list
    if(fVulnerability)//vulnerabilities
    {
      strHtmlHeader.string+=WidgetLocale.Lookup("_MISC_NEWTICKETLIST_");
      strHtmlHeader.string+=" : \r\n";
      // An ID whose details lookup fails or returns no values gets neither a body line nor a file,
      // so there can be fewer attachments than IDs.
      for (int i = 0; i < vecVulnerabilityID.size(); i++)
      {
        Integer vulnID_to_download=(Integer)vecVulnerabilityID.elementAt(i);

        Hashtable hash = new Hashtable();
        Vector vectVulnID=new Vector();
        vectVulnID.add(vulnID_to_download);
        hash.put(Handler.DB_PARAM_VULNID, vectVulnID);
        if(GetConsole().GetPreference("Language").equals("Francais")==true)
          hash.put(Handler.DB_PARAM_FRSIRTLANG, new Integer(1)); // 1= french, 0= english
        else
          hash.put(Handler.DB_PARAM_FRSIRTLANG, new Integer(0));

        boolean ok = agent.PerformAction(Handler.DB_ACTNAME_GETVULNDETAILS, hash);
        if (ok == true)
        {
          Vector vecValue = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          if( vecValue != null )
          {
            // Only the first returned row is used for each ID.
            Hashtable hashVal = (Hashtable)vecValue.elementAt(0);
            if(hashVal!=null)
            {
              strHtmlHeader.string+="  ";
              strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_VULNERABILITY_PARAM_TICKET);
              strHtmlHeader.string+=" ";
              strHtmlHeader.string+=((Integer)vecVulnerabilityID.elementAt(i));
              strHtmlHeader.string+=" :\r\n      ";
              strHtmlHeader.string+=(String)hashVal.get(Handler.DB_PARAM_ADVTITLE);
              strHtmlHeader.string+="\r\n";
            }

            // For ID 1234 this gives the localized ticket label followed by "_1234.html". The file
            // is added even when the first row is null, so the header line and the file can
            // disagree.
            strFileName=WidgetLocale.Lookup(Handler.AGTMOD_VULNERABILITY_PARAM_TICKET)+"_"+((Integer)vecVulnerabilityID.elementAt(i))+".html";
            vecFileName.add(strFileName);
            vecFileContent.add(AddVulHtmlFile(hashVal,vulnID_to_download));
          }
        }
      }
      strHtmlHeader.string+="\r\n\r\n";
      strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_VULNERABILITY_PARAM_SEEATTACHEDFILESFORDETAILS);
    }
    else
    {
      // Any object type other than service pack is handled as bulletins, which includes the
      // default type.
      if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))// service pack
      {
        strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SERVICEPACKSDOWNLOADING);
        strHtmlHeader.string+=" :\r\n";
        for (int i = 0; i < vecServicePackDetails.size(); i++)
        {
          Hashtable hashVal = (Hashtable)vecServicePackDetails.elementAt(i);

          strHtmlHeader.string+="  "+(i+1)+" - ";
          strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
          strHtmlHeader.string+= "  ";
          strHtmlHeader.string+=(String)hashVal.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
          strHtmlHeader.string+=" : ";
          strHtmlHeader.string+=(String)hashVal.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME);
          strHtmlHeader.string+= "\r\n\r\n";

          // Service pack files are numbered by list position starting at 1, not by an ID, so the
          // first one is the label followed by "_1.html".
          strFileName=WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK)+"_"+(i+1)+".html";
          vecFileName.add(strFileName);
          vecFileContent.add(AddServicePackHtmlFile(hashVal));
        }
       strHtmlHeader.string+="\r\n\r\n";
       strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_VULNERABILITY_PARAM_SEEATTACHEDFILESFORDETAILS);
      }
      else // bulletins
      {
        strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BULLETINSDOWNLOADING);
        strHtmlHeader.string+=" :\r\n";
        for (int i = 0; i < vecBulletinDetails.size(); i++)
        {
          Hashtable hashVal = (Hashtable)vecBulletinDetails.elementAt(i);
          Integer iBulletinID = (Integer)hashVal.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID);

          strHtmlHeader.string+="  ";
          strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
          strHtmlHeader.string+="  ";
          strHtmlHeader.string+=(String)hashVal.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
          strHtmlHeader.string+=" :\r\n      ";
          strHtmlHeader.string+=(String)hashVal.get(Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE);
          strHtmlHeader.string+="\r\n\r\n";

          // Bulletin files use the bulletin ID from the details table, so bulletin 42 becomes the
          // label followed by "_42.html".
          strFileName=WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BULLETIN)+"_"+iBulletinID+".html";
          vecFileName.add(strFileName);
          vecFileContent.add(AddBulletinHtmlFile(hashVal));
        }
        strHtmlHeader.string+="\r\n\r\n";
        strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_VULNERABILITY_PARAM_SEEATTACHEDFILESFORDETAILS);
      }
    }

    // Add these file to the attachment
    for(int j=0;j<vecFileName.size();j++)
    {
      Hashtable hashFile = new Hashtable();
      hashFile.put(Handler.DB_PARAM_MAILFILEID, vecFileName.elementAt(j));
      hashFile.put(Handler.DB_PARAM_MAILFILECONTENT, vecFileContent.elementAt(j));
      vecAttachedFiles.add(hashFile);
    }

    return vecAttachedFiles;
  }

  public boolean IsPatchJobDeployment()
  {
    // Before the option button exists, the stored flag answers instead of the radio state.
    if ( rbPatchJobOption == null )
      return fIsPatchJob;

    if (rbPatchJobOption.isSelected())
      return true;

    return false;
  }

  public boolean IsPatchGroupDeployment()
  {
    if ( rbPatchGroupOption == null )
      return false;

    if (rbPatchGroupOption.isSelected())
      return true;

    return false;
  }

  public boolean IsPatchGroupModeSelected()
  {
  	if (radioAutomaticMode == null)
      return false;
  	
  	return radioAutomaticMode.isSelected();
  }
  
  private boolean IsCustomPatchModeSelected()
  {
  	if (radioManualMode == null)
      return false;
  	
  	return radioManualMode.isSelected();
  }

  public JPanel GetStepPatchJobOfficePanel()
  {
    return stepPatchJobOfficePanel;
  }

  /**
   * Recurses through nested panels, scroll panes and viewports and enables or disables only the
   * leaf components; the containers themselves are left as they are. Any other container type must
   * be a JPanel or the cast fails.
   */
  private void EnablePanel(Component comp, boolean bVisible )
  {
    Component[] comps;

    if(comp instanceof JViewport)
      comps= ((JViewport)comp).getComponents();
    else if(comp instanceof JScrollPane)
      comps= ((JScrollPane)comp).getComponents();
    else
      comps= ((JPanel)comp).getComponents();

    for (int i= 0; i < comps.length; i++)
    {
      Component c= comps[i];

      if ((( c instanceof JPanel )==true)||((c instanceof JScrollPane)==true)||((c instanceof JViewport)==true))
        EnablePanel(c, bVisible);
      else
        c.setEnabled(bVisible);
    }
  }

  /**
   * Chooses the action to perform and sets the download type:
   * a direct download when no patch group page is available and the manual mode is selected,
   * otherwise a download and apply from the wizard.
   */
  private String DefinePerformAction()
  {
  	String actionName="";
    // Sets strDownloadType as a side effect, so this must run before anything that reads the
    // download type.
    if ( IsPageAvailable("patchgrouppanel") == false && IsCustomPatchModeSelected() == true){
      strDownloadType=Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIRECTDOWNLOAD;

      if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))
        actionName = "V64DbPatchManagementPremiumDownloadServicePacks";
      else
        actionName = "V64DbPatchManagementPremiumDownloadPatches";
    }else{
      strDownloadType=Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_WIZARDDOWNLOAD;
      
      actionName = "V64DbPatchManagementPremiumDownloadAndApply";
    }
    return actionName;
  }

  /**
   * Puts the console's patch preferences into the automatic fields
   * of the patch group panel or the patch job panel.
   */
  private void ApplyPreferences(boolean PatchGroupMode)
  {
    Hashtable hash= new Hashtable();

    // Keys are locale tags of the checkboxes to fill, and values are the stored console
    // preferences.
    hash.put("_CHECKBOX_INFORMATIONWINDOW_", consoleServices.GetPreference("PMInformationPopup"));
    hash.put("_CHECKBOX_QUIETMODE_",         consoleServices.GetPreference("PMQuietMode"));
    hash.put("_CHECKBOX_REBOOTTYPE_",        consoleServices.GetPreference("PMRebootType"));
    
    UpdateAutomaticFields(PatchGroupMode ? PatchGroupPanel : PatchJobPanel, hash);
  
  }

}
