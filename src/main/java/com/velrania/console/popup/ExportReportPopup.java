/*
 * A dialog that edits the export settings (format, protocol, path, host, port, user, password) of
 * the report-export object identified by iPublishId. Each constructor stores its arguments, then
 * GetAttributes builds one row per attribute type and loads the object's current values through
 * the agent proxy before the widgets are built. CreateAndPlaceUserDefinedObjects keeps references
 * to the protocol and connection widgets and listens to the protocol combo, so actionPerformed can
 * clear and lock the connection fields whenever "file" is chosen. OkClicked saves only the changed
 * values after checking the path. CancelClicked deletes the object when it is not being edited.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;

public class ExportReportPopup
  extends DBObjectPropertiesPopup
  implements ActionListener
{
  /**
   * Non-template variant: fReportTemplate keeps its false default, so the format attribute keeps
   * its own enum group and no format is preselected. collectionId is the object whose attributes
   * are read and written; id is only stored as iReportId.
   */
  public ExportReportPopup(ConsoleNodeServices consoleService, Integer id, Integer collectionId, boolean fIsEditing)
  {
    super(Handler.OBJECTTYPE_REPORT_EXPORT, collectionId, fIsEditing, consoleService);
    
    this.consoleServices = consoleService;
    this.iPublishId = collectionId;
    this.iReportId = id;
    this.fIsEditing = fIsEditing;
    
    // The fields must be assigned before GetAttributes, which reads consoleServices and
    // iPublishId. The attribute rows and the current protocol and format must exist before the
    // widgets are set up, and pack sizes the window to its components before it is centred.
    GetAttributes();
    CreateAndPlaceObjects();
    pack();
    CenterWindow();
  }
  
  public ExportReportPopup(ConsoleNodeServices consoleService, Integer id, Integer collectionId, boolean fIsEditing, String sFormats)
  {
    super(Handler.OBJECTTYPE_REPORT_EXPORT, collectionId, fIsEditing, consoleService);
    
    this.consoleServices = consoleService;
    this.iPublishId = collectionId;
    this.iReportId = id;
    this.fIsEditing = fIsEditing;
    
    // Template mode swaps the format attribute's enum group in GetAttributes and preselects a
    // format in CreateAndPlaceUserDefinedObjects.
    this.fReportTemplate = true;
    this.strTemplateFormats = (sFormats == null ? "" : sFormats);
    
    GetAttributes();
    CreateAndPlaceObjects();
    pack();
    CenterWindow();
  }
  
  @Override
  protected void GetAttributes()
  {
    AgentXmlProxy agentProxy = this.consoleServices.GetAgentProxy();
    

    // Each row is [name, type, readOnly, displayOrder], plus the enum group only when the type is
    // enum. OkClicked reads only the first three elements.
    SetVectorAttrs(new Vector());
    

    // A null result leaves the row list empty, so no attribute counts as editable in OkClicked.
    Vector attrs = this.consoleServices.GetObjectTypeAttributes(Handler.OBJECTTYPE_REPORT_EXPORT);
    if (attrs != null) {
      for (int i = 0; i < attrs.size(); i++)
      {
        ObjectTypeAttr otAttr = (ObjectTypeAttr)attrs.elementAt(i);
        String strAttrName = otAttr.strName;
        String strAttrType = otAttr.strAttrType;
        Integer iDisplayOrder = otAttr.iDisplayOrder;
        String strEnumGroup = otAttr.strEnumGroup;
        
        Vector vecRow = new Vector();
        vecRow.add(strAttrName);
        
        // Only one override applies to each name. The template format override changes the enum
        // group, which is kept only if the type is enum. User and host are shown as non-localised
        // strings and the password as a password field.
        if ((strAttrName.equals(Handler.DB_ATTRNAME_EXPORTFORMAT)) && (this.fReportTemplate)) {
          strEnumGroup = Handler.DB_PARAM_ENUMTEMPLATEEXPORTFORMATS;
        } else if (strAttrName.equals(Handler.DB_ATTRNAME_EXPORTUSER)) {
          strAttrType = Handler.ATTRTYPE_STRINGNOLOCAL;
        } else if (strAttrName.equals(Handler.DB_ATTRNAME_EXPORTPASSWORD)) {
          strAttrType = Handler.ATTRTYPE_PASSWD;
        } else if (strAttrName.equals(Handler.DB_ATTRNAME_EXPORTHOST)) {
          strAttrType = Handler.ATTRTYPE_STRINGNOLOCAL;
        }
        
        vecRow.add(strAttrType);
        vecRow.add(otAttr.fReadOnly);
        vecRow.add(otAttr.iDisplayOrder);
        
        if (strAttrType.equals(Handler.ATTRTYPE_ENUM)) {
          vecRow.add(strEnumGroup);
        }
        GetVectorAttrs().add(vecRow);
      }
    }
    // An id of 0 skips loading, which leaves strCurrentPassword as "" and the current protocol and
    // format null.
    if (this.iPublishId.intValue() != 0)
    {
      Hashtable htGetAttr = new Hashtable();
      htGetAttr.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT_EXPORT);
      htGetAttr.put(Handler.DB_PARAM_OBJECTID, this.iPublishId);
      

      if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htGetAttr) == true)
      {
        Vector vecGetAttrValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        
        // The first element is a name-to-value table. It is stored even when null, because
        // OkClicked reads it as the baseline for detecting changes.
        SetVectorParams(vecGetAttrValues);
        if (vecGetAttrValues != null)
        {
          Hashtable htGetAttrValues = (Hashtable)vecGetAttrValues.elementAt(0);
          this.strCurrentPassword = ((String)htGetAttrValues.get(Handler.DB_ATTRNAME_EXPORTPASSWORD));
          this.strCurrentProtocol = ((String)htGetAttrValues.get(Handler.DB_ATTRNAME_EXPORTPROTOCOL));
          this.strCurrentFormat = ((String)htGetAttrValues.get(Handler.DB_ATTRNAME_EXPORTFORMAT));
        }
      }
    }
    agentProxy = null;
  }
  
  @Override
  protected void CreateAndPlaceUserDefinedObjects()
  {
    this.comboFormat = ((CollectableComboBox)GetPopupElementByName(Handler.DB_ATTRNAME_EXPORTFORMAT).GetComponent());
    
    // A new template export defaults to "html"; an existing one reselects the stored format.
    if (this.fReportTemplate)
    {
      if (!this.fIsEditing) {
        this.comboFormat.setSelectedItem("html");
      } else {
        this.comboFormat.setSelectedItem(this.strCurrentFormat);
      }
    }
    this.comboProtocol = ((CollectableComboBox)GetPopupElementByName(Handler.DB_ATTRNAME_EXPORTPROTOCOL).GetComponent());
    
    // This command sends protocol changes to the first branch of actionPerformed; any other
    // command goes to the superclass.
    this.comboProtocol.setActionCommand("modify_protocol");
    this.comboProtocol.addActionListener(this);
    
    this.textUser = ((AutoDisplayPopup.CollectableTextField)GetPopupElementByName(Handler.DB_ATTRNAME_EXPORTUSER).GetComponent());
    this.textHost = ((AutoDisplayPopup.CollectableTextField)GetPopupElementByName(Handler.DB_ATTRNAME_EXPORTHOST).GetComponent());
    this.textPort = ((AutoDisplayPopup.CollectableTextField)GetPopupElementByName(Handler.DB_ATTRNAME_EXPORTPORT).GetComponent());
    this.textPassword = ((AutoDisplayPopup.CollectablePasswordField)GetPopupElementByName(Handler.DB_ATTRNAME_EXPORTPASSWORD).GetComponent());
    
    // Reselect "file" so the protocol listener disables the remote connection fields
    if ("file".equals(this.strCurrentProtocol))
    {
      // Blanking strCurrentProtocol first is needed because actionPerformed returns early when the
      // selected value equals it. Without this, reselecting "file" would be ignored and the
      // connection fields would stay editable.
      String strtmp = this.strCurrentProtocol;
      this.strCurrentProtocol = "";
      this.comboProtocol.setSelectedItem(strtmp);
    }
  }
  
  @Override
  public void actionPerformed(ActionEvent ae)
  {
    if (ae.getActionCommand().equals("modify_protocol"))
    {
      String strModifyProtocol = (String)this.comboProtocol.GetValue();
      
      // Reselecting the protocol already applied does nothing, so the fields are not cleared
      // twice.
      if (strModifyProtocol.equals(this.strCurrentProtocol))
        return;
      // Choosing "file" empties and locks user, host, port and password, so nothing typed there is
      // saved.
      if (strModifyProtocol.equals("file"))
      {
        this.textUser.setText("");
        this.textUser.setEditable(false);
        this.textHost.setText("");
        this.textHost.setEditable(false);
        this.textPort.setText("");
        this.textPort.setEditable(false);
        this.textPassword.setText("");
        this.textPassword.setEditable(false);
      }
      else if ("file".equals(this.strCurrentProtocol))
      {
        this.textUser.setEditable(true);
        this.textHost.setEditable(true);
        this.textPort.setEditable(true);
        this.textPassword.setEditable(true);
      }
      // This value is the baseline for the next selection's comparisons.
      this.strCurrentProtocol = strModifyProtocol;
    }
    else
    {
      super.actionPerformed(ae);
    }
  }
  
  @Override
  protected void OkClicked()
  {
    AgentXmlProxy agentProxy = this.consoleServices.GetAgentProxy();
    

    // This is true only when the agent's reported OS contains LINUX or MAC in any letter case. A
    // failed call or missing values leave it false, so Windows path rules apply.
    boolean isNonWin = false;
    
    Hashtable htV64MasterGetInfo = new Hashtable();
    if (agentProxy.PerformAction(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION, htV64MasterGetInfo) == true)
    {
      Vector vecOSInfoValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if (vecOSInfoValues != null)
      {
        Hashtable htTemp = (Hashtable)vecOSInfoValues.elementAt(0);
        String strtmp = (String)htTemp.get(Handler.DB_PARAM_OPERATINGSYSTEM);
        if (strtmp.toUpperCase().matches(".*LINUX.*")) {
          isNonWin = true;
        }
        if (strtmp.toUpperCase().matches(".*MAC.*")) {
          isNonWin = true;
        }
      }
    }
    Vector vecEditableAttrs = new Vector();
    Vector vecTypes = new Vector();
    
    // The two lists are kept parallel, so indexOf on a name in vecEditableAttrs finds that
    // attribute's type in vecTypes. Read-only attributes are never saved.
    for (int i = 0; i < GetVectorAttrs().size(); i++)
    {
      Vector vecAttrRec = (Vector)GetVectorAttrs().elementAt(i);
      String strName = (String)vecAttrRec.elementAt(0);
      String strType = (String)vecAttrRec.elementAt(1);
      
      if (!((Boolean)vecAttrRec.elementAt(2)).booleanValue())
      {
        vecEditableAttrs.addElement(strName);
        vecTypes.addElement(strType);
      }
    }
    Hashtable htChanges = new Hashtable();
    
    Hashtable htCurrentValues = (Hashtable)GetVectorParams().elementAt(0);
    String strChangedExportPath = new String();
    
    String strChangedExportProtocol = new String();
    // Panel components are read as pairs: the even-indexed one carries the attribute name, and the
    // next one is its editor.
    for (int col = 0; col < GetGeneralPanel().getComponentCount(); col += 2)
    {
      String strName = GetGeneralPanel().getComponent(col).getName();
      
      if (vecEditableAttrs.indexOf(strName) != -1)
      {
        AutoDisplayPopup.PopupCollectable componentData = (AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(col + 1);
        
        Object newValue = componentData.GetValue();
        
        Object oldValue = htCurrentValues.get(strName);
        
        if (strName.equals(Handler.DB_ATTRNAME_EXPORTPATH)) {
          // An empty path stops the save before anything is written, and the dialog stays open.
          if (newValue.toString().length() == 0)
          {
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_EXPORTPATHEMPTY_"), OptionPane.ERROR_MESSAGE);
            

            return;
          }
          strChangedExportPath = newValue.toString();
        }
        // The protocol is captured even when unchanged, so path validation uses the protocol
        // currently shown.
        if (strName.equals(Handler.DB_ATTRNAME_EXPORTPROTOCOL)) {
          strChangedExportProtocol = newValue.toString();
        }
        // Values are compared as strings, and only differing ones go into htChanges.
        if (!newValue.toString().equals(oldValue.toString()))
        {
          String strType = vecTypes.elementAt(vecEditableAttrs.indexOf(strName)).toString();
          
          if ((strType.equals(Handler.ATTRTYPE_STRING)) || (strType.equals(Handler.ATTRTYPE_TEXT)) || (strType.equals(Handler.ATTRTYPE_DATE)) || (strType.equals(Handler.ATTRTYPE_ENUM)) || (strType.equals(Handler.ATTRTYPE_STRINGNOLOCAL)))
          {

            if (strName.equals(Handler.DB_ATTRNAME_EXPORTFORMAT)) {
              // The format is taken from the combo's selected item rather than from GetValue.
              htChanges.put(strName, this.comboFormat.getSelectedItem());
            } else {
              htChanges.put(strName, newValue);
            }
          }
          else if (strType.equals(Handler.ATTRTYPE_PASSWD))
          {
            // A password counts as changed only if it also differs from the value loaded in
            // GetAttributes.
            if (this.strCurrentPassword.equals(newValue) == false) {
              htChanges.put(strName, newValue);
            }
          }
          else if (strType.equals(Handler.ATTRTYPE_INTEGER))
          {
            // An empty number field is left out instead of parsed. Non-numeric text would throw
            // NumberFormatException from the constructor.
            if (newValue.toString().length() != 0) {
              htChanges.put(strName, new Integer(newValue.toString()));
            }
          }
          else if (strType.equals(Handler.ATTRTYPE_DOUBLE))
          {
            if (newValue.toString().length() != 0) {
              htChanges.put(strName, new Double(newValue.toString()));
            }
          }
          else if (strType.equals(Handler.ATTRTYPE_BOOL))
          {
            JCheckBox chkBox = (JCheckBox)GetGeneralPanel().getComponent(col + 1);
            htChanges.put(strName, new Boolean(chkBox.isSelected()));
          }
        }
      }
    }
    // Each pattern must match the whole path. The first accepts a drive letter and colon,
    // optionally followed by a slash or backslash path, e.g. "C:\out" or "D:". The second accepts
    // paths starting with "/", e.g. "/var/out". The third accepts relative paths whose first
    // character is not / : " * ? < > |, e.g. "reports/out". An empty path matches none of them.
    Pattern pat_RootVolume_Dir_Nolinux = Pattern.compile("^[a-zA-Z][:]([\\\\/][^:\\\"*?<>|]*)?");
    Pattern pat_SlashDir_Linux = Pattern.compile("^[/][^:\\\"*?<>|]*");
    Pattern pat_RelativeDir = Pattern.compile("^[^\\/:\"*?<>|][^:\"*?<>|]*$");
    
    // For "file", the path must fit the agent's OS: "C:\out" is rejected on a Linux agent and
    // "/var/out" on a Windows agent. Other protocols accept any of the three forms.
    if (strChangedExportProtocol.matches("file"))
    {
      if (isNonWin)
      {
        if ((!pat_SlashDir_Linux.matcher(strChangedExportPath).matches()) && (!pat_RelativeDir.matcher(strChangedExportPath).matches()))
        {
          OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_BADLINUXEXPORTPATH_"), OptionPane.ERROR_MESSAGE);
          


          return;
        }
      }
      else if ((!pat_RootVolume_Dir_Nolinux.matcher(strChangedExportPath).matches()) && (!pat_RelativeDir.matcher(strChangedExportPath).matches()))
      {
        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_BADWINDOWSEXPORTPATH_"), OptionPane.ERROR_MESSAGE);
        

        return;
      }
    }
    else
    {
      if ((!pat_SlashDir_Linux.matcher(strChangedExportPath).matches()) && (!pat_RelativeDir.matcher(strChangedExportPath).matches()) && (!pat_RootVolume_Dir_Nolinux.matcher(strChangedExportPath).matches()))
      {
        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_BADEXPORTPATH_"), OptionPane.ERROR_MESSAGE);
        

        return;
      }
    }
    // All changes are sent in one call, and 0 means success. The window closes whether or not the
    // call succeeded; a failure is only printed.
    int iRetVal = ObjectTools.SetAttributes(this.iPublishId, Handler.OBJECTTYPE_REPORT_EXPORT, htChanges, this.consoleServices);
    
    if (iRetVal == 0) {
      this.consoleServices.RefreshCurrentlySelectedPane();
    } else {
      System.out.println("FAILED !! ************************");
    }
    CloseWindow();
  }
  
  @Override
  protected void CancelClicked()
  {
    // When the popup was not opened for editing, cancelling destroys the export object at
    // iPublishId. The superclass cancel runs in both cases.
    if (!this.fIsEditing)
    {
      int iRetVal = ObjectTools.DestroyObject(this.iPublishId, Handler.OBJECTTYPE_REPORT_EXPORT, this.consoleServices);
      
      if (iRetVal == 0) {
        this.consoleServices.RefreshCurrentlySelectedPane();
      }
    }
    super.CancelClicked();
  }
  
  /**
   * This is set only by the template constructor.
   */
  private boolean fReportTemplate = false;
  private String strTemplateFormats = "";
  /**
   * The "" default lets OkClicked's password comparison run when no values were loaded.
   */
  private String strCurrentPassword = "";
  private ConsoleNodeServices consoleServices;
  private ConsoleNode node;
  private Integer iReportId;
  private Integer iPublishId;
  private CollectableComboBox comboFormat;
  private String strCurrentFormat;
  /**
   * This holds the protocol whose field state was last applied, and it is compared against each
   * new selection.
   */
  private String strCurrentProtocol;
  private AutoDisplayPopup.CollectableTextField textUser;
  private AutoDisplayPopup.CollectableTextField textHost;
  private AutoDisplayPopup.CollectableTextField textPort;
  private AutoDisplayPopup.CollectablePasswordField textPassword;
  private CollectableComboBox comboProtocol;
  private boolean fIsEditing;
  /**
   * This matches the literal command string set on and checked for the protocol combo.
   */
  public static final String MODIFY_PROTOCOL = "modify_protocol";
}
