package com.velrania.console;

import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Base64Tools;
import com.velrania.console.utils.DynamicActionList;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * This is the main console frame. It builds its menus, toolbar and both popups from the
 * DynamicActions zones, and it keeps preferences and connection data. It serves nodes through
 * ConsoleNodeServices with agent proxies, export and the server clipboard.
 */
public class ConsoleWindow
    extends MtxFrame
    implements ActionListener, ChangeListener, ConsoleNodeServices
{
  // Some menu-level items
  private ActionItem saveviewPaneMenuItem, mailviewPaneMenuItem, exportPaneMenuItem, printviewPaneMenuItem;

  // Configuration Preferences
  private Properties propertiesPreferences                = new Properties();          // Configuration settings
  /**
   * Connection settings are kept apart from the general preferences and read through
   * GetConnectionPreference.
   */
  private Properties connectionPreferences                = new Properties();          // Configuration settings used for connecting
  /**
   * The user and password are handed unchanged to every new agent proxy.
   */
  private String     strCurrentUser, strCurrentPassword;                               // Connection info
  private Integer    iCurrentUserID;
  /**
   * The master GUID stays null until it is set, and it is passed as-is to each proxy.
   */
  private String     strMasterUID                         = null;                      // Connection info
  private Integer    iMasterID;
  private String     strMasterName                        = "";
  private boolean    fModifyMyAccount                     = false;
  /**
   * This counts SetPreference calls only.
   */
  private int        iNumberOfAccessToSetPref             = 0;

  // Parts of the interface
  private JToolBar toolbarMain; // This is needed at multiple places.
  private JMenu    menuFile, menuEdit, menuTools, menuWizard, menuOptions, menuHelp;
  private JPopupMenu rightHandPopup, jtreePopup;

  // The list containing all actions
  private DynamicActions dynamicActions = new DynamicActions();

  // Useful fonts used to create menu entries.
  private Font defaultFont;

  // Current State info
  private ConsoleNode lastSelectedNode = null; // The last node we selected in the Tree

  private AgentXmlProxy agentProxy;

  // Our current Rollout MRU
  private Vector vecMRUqueue = null;

  /**
   * These write-access flags are returned by GetWriteAccessTopNode for the matching folder types.
   */
  private boolean fManageRollout   = false;
  private boolean fManageOpRule    = false;
  private boolean fManagePatchGroup= false;

  private int     iPort;

  /**
   * This is reported by IsInitialiasing.
   */
  private boolean fInit=true;

  /* *
   * This beast takes a menu, and then fills it in with ActionItems.
   * It has to handle certain things:
   *    - If the menu is not empty, then put a separator in. Otherwise the separator will appear
   *      at the start of the menu which we don't want.
   *    - Try transforming the ActionItem into a JMenuItem. This way the Item in the menu is
   *      greyed out if the MenuItem is greyed out.
   * @param mnuElement - the menu which must be filled in.
   * @param vecElements - the vector of ActionItems which is to be added to the menu.
   * */
  private void DoOneMenuZone(JMenu mnuElement, Vector vecElements)
  {
    // If we are not the first/initial menu element, then add separator, otherwise not.
    if (mnuElement == null) return;
    // A separator is added only when the menu already holds items. Zones are then divided from
    // each other, but the menu never starts with a separator.
    if (mnuElement.getItemCount() > 0)
      mnuElement.add(new JSeparator());

    // vecElements must not be null. The caller passes only non-empty zone vectors.
    for (int iIter = 0; iIter < vecElements.size(); iIter++)
    {
      // Every element of a menu zone must be an ActionItem, because there is no instanceof check
      // here.
      ActionItem aiElement = (ActionItem) vecElements.elementAt(iIter);

      // Create the new item
      JMenuItem mnuNew = new JMenuItem();

      // Apply the font !!!!
      mnuNew.setFont(defaultFont);

      // This line is crucial ! It adopts both text and icons.
      mnuNew.setAction(aiElement);

      // Prerequisite to allow mapping.
      mnuNew.setActionCommand(aiElement.GetActionCommand());

      // Add the keyboard shortcut.
      if (aiElement.GetKeyboardShortcutKey() != 0)
        mnuNew.setAccelerator(KeyStroke.getKeyStroke(aiElement.GetKeyboardShortcutKey(),
            aiElement.GetKeyboardShortcutModifier()));

      // Add it to the menu
      mnuElement.add(mnuNew);
    } // For
  } // DoOneMenuZone

  //
  // DynAction processing FOR startup sequence only.
  //
  private void DoOneActionZone(DynamicActionList dalElement)
  {
    // File ? Sure ...
    if (dalElement.fMenuFileWantsThisZone && dalElement.GetVec().size() > 0)
      DoOneMenuZone(menuFile, dalElement.GetVec());

    // Edit ? Sure ...
    if (dalElement.fMenuEditWantsThisZone && dalElement.GetVec().size() > 0)
      DoOneMenuZone(menuEdit, dalElement.GetVec());

    // Tools ? Sure ...
    if (dalElement.fMenuToolsWantsThisZone && dalElement.GetVec().size() > 0)
      DoOneMenuZone(menuTools, dalElement.GetVec());

    // Wizard ? Sure ...
    if (dalElement.fMenuWizardWantsThisZone && dalElement.GetVec().size() > 0)
      DoOneMenuZone(menuWizard, dalElement.GetVec());

    // Options ? Sure ...
    if (dalElement.fMenuOptionsWantsThisZone && dalElement.GetVec().size() > 0)
      DoOneMenuZone(menuOptions, dalElement.GetVec());

    // Help ? Sure ...
    if (dalElement.fMenuHelpViaTabWantsThisZone && dalElement.GetVec().size() > 0)
      DoOneMenuZone(menuHelp, dalElement.GetVec());

    //
    // Toolbar ?
    // ***
    if (dalElement.fToolbarWantsThisZone && dalElement.GetVec().size() > 0)
    {
      // Add separator if toolbar is not empty
      if (toolbarMain.getComponentCount() > 0)
        toolbarMain.addSeparator(new Dimension(4, 2));

      // Add all items to the bar
      for (int iIter = 0; iIter < dalElement.GetVec().size(); iIter++)
      {
        // This one ?
        ActionItem aiElement = (ActionItem) dalElement.GetVec().elementAt(iIter);

        // Toplevel items cannot have menus, so toolbar items can't either. So we can ignore these.
        if (aiElement.GetActions() != null) continue;

        // Create the button and attach us
        final JButton btnNew = new JButton();

        // Create us a toggle UI
        btnNew.setUI(new BasicToggleButtonUI());

        // This line is crucial ! It adopts both text and icons.
        btnNew.setAction(aiElement);

        // Prerequisite to allow mapping.
        btnNew.setActionCommand(aiElement.GetActionCommand());

        // This line eats up the text field, so there's only one icon
        btnNew.setText(null);

        // Make us transparent
        btnNew.setOpaque(false);

        // Force a height
        btnNew.setPreferredSize(new Dimension(22, 22));

        // Add some SetStatus code
        final MouseInputAdapter mmmm = new MouseInputAdapter()
        {
          public void mouseEntered(MouseEvent me)
          {
            SetStatus(btnNew.getToolTipText());
          }

          public void mouseReleased(MouseEvent me)
          {
          }

          public void mouseExited(MouseEvent me)
          {
            SetStatus(WidgetLocale.Lookup("_STATUSBAR_HELP_MESSAGE_"));
          }
        }; // MouseInputAdapter

        // The listener shows the button's tooltip in the status bar on entry and restores the
        // default help message on exit.
        btnNew.addMouseListener(mmmm);

        // Add the button to our toolbar
        toolbarMain.add(btnNew);
      } // for
    } // if

    // Now do the Left hand pane Popup ???
    if (dalElement.fLeftPopupWantsThisZone && dalElement.GetVec().size() > 0)
    {
      // If we are not empty before we add separator
      if (jtreePopup.getComponentCount() > 0)
        jtreePopup.add(new JSeparator());

      // Add all items to the popup
      for (int iIter = 0; iIter < dalElement.GetVec().size(); iIter++)
      {
        // This one ?
        if (dalElement.GetVec().elementAt(iIter) instanceof ActionItem)
        {
          // Create the new item
          ActionItem aiElement = (ActionItem) dalElement.GetVec().elementAt(iIter);
          // An action with sub-actions becomes a submenu in the popup, and its sub-actions become
          // the submenu's items.
          if (aiElement.GetActions() != null)
          {
            // This ActionItem creates a Menu instead of a MenuItem.
            List<ActionItem> vecActions = aiElement.GetActions();
            // JMenu(Action) takes its text and icon from the action.
            JMenu mnuNew = new JMenu(aiElement);
            if (vecActions != null)
            {
              // The first sub-action overwrites this value before any comparison is made.
              String strTag = new String();
              boolean fFirst = true;
              for (ActionItem aiElementx : vecActions)
              {
                // Put a separator in, remember the hanging tag.
                if (fFirst)
                {
                  strTag = aiElementx.GetMenuSeparatorName();
                  fFirst = false;
                }
                else
                {
                  // A separator goes in only where the separator name differs from the previous
                  // sub-action's. Tags A, A, B give "a1 a2 | b1", and the first sub-action is
                  // never preceded by one.
                  if (!strTag.equals(aiElementx.GetMenuSeparatorName()))
                    mnuNew.add(new JSeparator());
                  strTag = aiElementx.GetMenuSeparatorName();
                }

                // Create the new item
                JMenuItem jmNew = new JMenuItem();

                // This line is crucial ! It adopts both text and icons.
                jmNew.setAction(aiElementx);

                // Apply Font
                jmNew.setFont(defaultFont);

                // Prerequisite to allow mapping.
                jmNew.setActionCommand(aiElementx.GetActionCommand());

                // Add to new entry
                mnuNew.add(jmNew);

              } // for
            } // If

            // Add to menu
            jtreePopup.add(mnuNew);

          }
          else
          {
            // Create the new item
            JMenuItem mnuNew = new JMenuItem();

            // This line is crucial ! It adopts both text and icons.
            mnuNew.setAction(aiElement);

            // Apply Font
            mnuNew.setFont(defaultFont);

            // Prerequisite to allow mapping.
            mnuNew.setActionCommand(aiElement.GetActionCommand());

            // Add accelerator attributes if any.
            if (aiElement.GetKeyboardShortcutKey() != 0)
              mnuNew.setAccelerator(KeyStroke.getKeyStroke(aiElement.GetKeyboardShortcutKey(),
                  aiElement.GetKeyboardShortcutModifier()));

            // Add the item to the popup
            jtreePopup.add(mnuNew);
          } // else can_create
        }
        else // is it a jmenu ???
        if (dalElement.GetVec().elementAt(iIter) instanceof JMenu)
        {
          // Ready-made JMenu entries are accepted only in the left popup and are added as they
          // are. Entries of any other type are skipped.
          jtreePopup.add((JMenu) dalElement.GetVec().elementAt(iIter));
        } // if-JMenu.
      } // for
    }

    // Now do the Right hand pane Popup ???
    if (dalElement.fRightPopupWantsThisZone && dalElement.GetVec().size() > 0)
    {
      // If we are not empty before we add separator
      if (rightHandPopup.getComponentCount() > 0)
        rightHandPopup.add(new JSeparator());

      // Add all items to the popup
      for (int iIter = 0; iIter < dalElement.GetVec().size(); iIter++)
      {

        // This one ?
        ActionItem aiElement = (ActionItem) dalElement.GetVec().elementAt(iIter);
        // Every right-popup entry must be an ActionItem. Unlike the left popup there is no
        // instanceof check.
        if (aiElement.GetActions() != null)
        {
          // This ActionItem creates a Menu instead of a MenuItem.
          List<ActionItem> vecActions = aiElement.GetActions();
          JMenu mnuNew = new JMenu(aiElement);
          if (vecActions != null)
          {
            String strTag = new String();
            boolean fFirst = true;
            for (ActionItem aiElementx : vecActions)
            {
              // Put a separator in, remember the hanging tag.
              if (fFirst)
              {
                strTag = aiElementx.GetMenuSeparatorName();
                fFirst = false;
              }
              else
              {
                // This applies the same separator rule as the left popup: a separator appears only
                // where the separator name changes.
                if (!strTag.equals(aiElementx.GetMenuSeparatorName()))
                  mnuNew.add(new JSeparator());
                strTag = aiElementx.GetMenuSeparatorName();
              }
              // Create the new item
              JMenuItem jmNew = new JMenuItem();

              // This line is crucial ! It adopts both text and icons.
              jmNew.setAction(aiElementx);

              // Apply Font
              jmNew.setFont(defaultFont);

              // Prerequisite to allow mapping.
              jmNew.setActionCommand(aiElementx.GetActionCommand());

              // Add to new entry
              mnuNew.add(jmNew);
            } // for
          } // If

          // Add to menu
          rightHandPopup.add(mnuNew);

        }
        else
        {
          // Create the new item
          JMenuItem mnuNew = new JMenuItem();

          // This line is crucial ! It adopts both text and icons.
          mnuNew.setAction(aiElement);

          // Apply Font
          mnuNew.setFont(defaultFont);

          // Prerequisite to allow mapping.
          mnuNew.setActionCommand(aiElement.GetActionCommand());

          // Add accelerator attributes if any.
          if (aiElement.GetKeyboardShortcutKey() != 0)
            mnuNew.setAccelerator(KeyStroke.getKeyStroke(aiElement.GetKeyboardShortcutKey(),
                aiElement.GetKeyboardShortcutModifier()));

          rightHandPopup.add(mnuNew);
        }
      } // for
    } // if
  } // DoOneActionZone

  /* *
   * This code makes sure that when something is selected it gets send the current
   * selection status to the currently active dynaction panes.
   * */
  public void TriggerActionsGreyOutApply(ListSelectionModel Isolearner, int iFirstSelectionIndex, int iLastSelectionIndex)
  {
    // Go through the list and reset all actions fields here.
    for (int iIter = 0; true; iIter++)
    {

      // This one ?
      DynamicActionList dalElement = dynamicActions.MapIdToZone(iIter);
      // Zones are walked by id from 0 upward until MapIdToZone returns null. Ids must therefore be
      // contiguous, because zones after a gap are never updated.
      if (dalElement == null) break;

      Vector vecElements = dalElement.GetVec();
      if (vecElements != null)
        for (int iIter2 = 0; iIter2 < vecElements.size(); iIter2++)
          if (vecElements.elementAt(iIter2) instanceof ActionItem)
          {
            ActionItem aiElement = (ActionItem) vecElements.elementAt(iIter2);
            // Top-level actions and their sub-actions are enabled from the same selection range.
            aiElement.SetEnabledAccordingToSelection(Isolearner, iFirstSelectionIndex, iLastSelectionIndex);
            List<ActionItem> vecActions = aiElement.GetActions();
            if (vecActions != null)
              for (ActionItem aiElementx : vecActions)
                aiElementx.SetEnabledAccordingToSelection(Isolearner, iFirstSelectionIndex, iLastSelectionIndex);
          }
    }

    // And also do some special ones for certain selections
    if (lastSelectedNode != null && saveviewPaneMenuItem != null)
    {
      // Save and mail are both enabled from CanSaveView.
      ConsolePane wPanel = lastSelectedNode.GetSelectedPane();
      if (wPanel != null)
        saveviewPaneMenuItem.setEnabled(wPanel.CanSaveView());
    } // If

    // Update Mail
    if (lastSelectedNode != null && mailviewPaneMenuItem != null)
    {
      // This is left unchanged when no pane is selected.
      ConsolePane wPanel = lastSelectedNode.GetSelectedPane();
      if (wPanel != null)
        mailviewPaneMenuItem.setEnabled(wPanel.CanSaveView());
    } // If

    // Update Export
    if (lastSelectedNode != null && exportPaneMenuItem != null)
      exportPaneMenuItem.setEnabled(lastSelectedNode.isExportable());

    // Update Print View
    if (lastSelectedNode != null && printviewPaneMenuItem != null)
      if (lastSelectedNode.GetSelectedPane() != null)
        printviewPaneMenuItem.setEnabled(true);
      else printviewPaneMenuItem.setEnabled(false);
  } // TriggerActionsGreyOutApply

  //
  //----------------------------------------------------------------------------
  // GENERIC PREFERENCE HANDLING
  //----------------------------------------------------------------------------
  //
  public void UpdatePreference(String strKey, String strValue)
  {
    // We just add it to the list
    propertiesPreferences.setProperty(strKey, strValue);
  } // UpdatePreference

  //
  // void SetPreference (String strKey, String strValue)
  // -------------------------------------------------------
  //
  public void SetPreference(String strKey, String strValue)
  {
    // We just add it to the list
    propertiesPreferences.setProperty(strKey, strValue);

    // Only SetPreference increments this counter. UpdatePreference stores a value without counting
    // it and without refreshing the look and feel.
    iNumberOfAccessToSetPref = iNumberOfAccessToSetPref + 1;

    // Refresh our Look and Feel live ???
    if (strKey.equals("LookAndFeel")
        || strKey.equals("ThemePackFilename"))
    {
      // The look and feel must be applied before the component tree is updated. Otherwise the
      // existing components would be refreshed with the old UI delegates.
      ApplyLookAndFeelAsConfigured();
      SwingUtilities.updateComponentTreeUI(this);
    } // if

  } // SetPreference

  //
  // String GetPreference (String strKey)
  // -------------------------------------------------------
  //
  public String GetPreference(String strKey)
  {
    // Should not happen
    if (strKey == null) return null;

    // Get property
    return (String) propertiesPreferences.getProperty(strKey);
  } // GetPreference

  //
  // Properties GetPropertiesPreferences ()
  // -------------------------------------------------------
  //
  public Properties GetPropertiesPreferences()
  {
    // This returns the live Properties object, not a copy. Changes made through it change the
    // preferences directly.
    return propertiesPreferences;
  } // GetPropertiesPreferences

  //
  // String GetConnectionPreference (String strKey)
  // -------------------------------------------------------
  //
  public String GetConnectionPreference(String strKey)
  {
    // Should not happen
    if (strKey == null) return null;

    // Get property
    return (String) connectionPreferences.getProperty(strKey);
  } // GetConnectionPreference

  //
  // Differentiate non-existing keys !
  //
  public int GetPreferenceInteger(String strKey)
  {
    // A missing key yields 0. A present but non-numeric value makes Integer.parseInt throw
    // NumberFormatException.
    if (propertiesPreferences.containsKey(strKey))
      return Integer.parseInt((String) propertiesPreferences.getProperty(strKey));
    else return 0;
  } // GetPreferenceInteger

  //
  // Integer GetCurrentUserId ()
  // -------------------------------------------------------
  //
  public Integer GetCurrentUserId()
  {

    // Retrieve once, then use
    if (iCurrentUserID == null)
    {
      // The id is looked up only on the first call and cached afterwards. fModifyMyAccount is set
      // only here, so it reflects the account only after this method has run once.
      iCurrentUserID = ObjectTools.GetObjectId(strCurrentUser, Handler.OBJECTTYPE_ADMINISTRATOR, this);

      // Let's check modify privileges
      if (iCurrentUserID.equals(Handler.USERID_ADMIN)) fModifyMyAccount = true;
      else
      {

        // Retrieve info !
        Hashtable hAdmInfo = ObjectTools.GetAttributes(iCurrentUserID, Handler.OBJECTTYPE_ADMINISTRATOR, this);
        // The MODIFYINFO attribute must be present and a Boolean, or the cast and unboxing fail.
        // The administrator id skips this lookup and always gets modify rights.
        fModifyMyAccount = ((Boolean) hAdmInfo.get(Handler.DB_ATTRNAME_MODIFYINFO)).booleanValue();
      } // else
    } // if

    return iCurrentUserID;
  } // GetCurrentUserId

  //
  // Integer GetMasterId ()
  // -------------------------------------------------------
  //
  public Integer GetMasterId()
  {

    // Retrieve once, then use
    if (iMasterID == null)
    {

      // Retrieve from current connected Master
      AgentXmlProxy ag = GetAgentProxy(false, false);
      Hashtable hParameters = new Hashtable();
      // iMasterID is assigned only on success. If the action fails or returns no values it stays
      // null, and the next call queries the master again.
      if (ag.PerformAction(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION, hParameters))
      {
        Vector<?> vecResult = (Vector<?>) ag.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        if (vecResult != null)
        {
          // Only the first row of the returned values is used.
          Hashtable hValues = (Hashtable) vecResult.elementAt(0);
          iMasterID = (Integer) hValues.get(Handler.DB_PARAM_DEVICEID);
          strMasterName = (String) hValues.get(Handler.DB_PARAM_DEVICENAME);
        } // if
      } // if
    } // if

    // Return it !
    return iMasterID;
  } // GetMasterId

  //
  // String GetMasterName ()
  // -------------------------------------------------------
  //
  public String GetMasterName()
  {
    // The name is filled in together with the master id.
    if (iMasterID == null) GetMasterId();

    // This stays "" until a GetMasterId call has succeeded.
    return strMasterName;
  } // GetMasterName

  //
  // boolean GetWriteAccessTopNode (String strObjecttype)
  // -------------------------------------------------------
  //
  public boolean GetWriteAccessTopNode(String strObjecttype)
  {
    // strObjecttype must not be null. Any type other than the three folder types has no write
    // access.
    if (strObjecttype.equals(Handler.OBJECTTYPE_ROLLOUT_FOLDER)) return fManageRollout;
    else if (strObjecttype.equals(Handler.OBJECTTYPE_OPERULE_FOLDER)) return fManageOpRule;
    else if (strObjecttype.equals(Handler.OBJECTTYPE_PATCHGROUP_FOLDER)) return fManagePatchGroup;
    return false;
  } // GetWriteAccessTopNode

  //
  // String GetCurrentUser ()
  // -------------------------------------------------------
  //
  public String GetCurrentUser()
  {
    // Return the current user, copy OK because atomic.
    return strCurrentUser;
  } // GetCurrentUser

  //
  // String GetCurrentUserPassword ()
  // -------------------------------------------------------
  //
  public String GetCurrentUserPassword()
  {
    // Return the current password, copy OK because atomic.
    return strCurrentPassword;
  } // GetCurrentUserPassword

  //
  // Integer GetCurrentHttpPort ()
  // -------------------------------------------------------
  //
  public Integer GetCurrentHttpPort()
  {
    // The int port is autoboxed, so this never returns null.
    return iPort;
  } // GetCurrentHttpPort

  //
  // String GetMasterGUID ()
  // -------------------------------------------------------
  //
  public String GetMasterGUID()
  {
    // Return the master GUID, copy OK because atomic.
    return strMasterUID;
  } // GetMasterGUID

  //
  // boolean IsInitialiasing ()
  // -------------------------------------------------------
  //
  public boolean IsInitialiasing()
  {
    // Return the init flag
    return fInit;
  } // IsInitialiasing

  /* *
   * Creates a new proxy to the connected agent with the default options.
   * */
  public AgentXmlProxy GetAgentProxy()
  {
    return GetAgentProxy(true, true);
  } // GetAgentProxy

  //
  // AgentXmlProxy GetAgentProxy (boolean, boolean)
  // -------------------------------------------------------
  //
  public AgentXmlProxy GetAgentProxy(boolean fCreateThread, boolean fDelayCreation)
  {
    // Every call builds a new proxy. It also replaces agentProxy, so GetLastAgentProxy returns
    // whichever proxy was made last, including those made internally by GetMasterId and the
    // clipboard methods.
    AgentXmlProxy agPrx = new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"), iPort, strCurrentUser, strCurrentPassword, this, fCreateThread, fDelayCreation);

    // Adopt
    agentProxy = agPrx;

    // Return the connection
    return agPrx;
  } // GetAgentProxy

  //
  // AgentXmlProxy GetLastAgentProxy ()
  // -------------------------------------------------------
  //
  public AgentXmlProxy GetLastAgentProxy()
  {
    // This is null until GetAgentProxy has been called at least once.
    return agentProxy;
  } // GetLastAgentProxy

  //
  // void MemorizeDndContext (Vector vecElements, Vector vecTypes, ConsoleNode dnPanel)
  // -------------------------------------------------------
  //
  /* * The drag and drop context is not kept by this window. */
  public void MemorizeDndContext(Vector vecElements, Vector vecTypes, ConsoleNode dnPanel) {}

  //
  // void WriteExportFile (File fidFile, Vector vecDownloadValues, Vector vecCoreExportValues, AgentXmlProxy agTest)
  // -------------------------------------------------------
  //
  /* * This routine writes an xml file that is being exported. For corebased
   * elements, it is possible to export both values and core info based upon
   * the incoming information. Every exported object is in its own filepair ! */
  public void WriteExportFile(File fidFile, Vector vecDownloadValues, Vector vecCoreExportValues, AgentXmlProxy agTest)
  {
    // Write the info extracted from the database.
    if (vecDownloadValues != null)
    {

      // The first element is the source path handed to HttpGet. Further elements are ignored.
      String strFile = vecDownloadValues.elementAt(0).toString();

      // Make sure the target ends in .xml
      String strROOT = fidFile.getAbsolutePath().toLowerCase();
      String strFileToWrite = fidFile.getAbsolutePath();
      // The check runs on the lower-cased path, so a name already ending in ".XML" gets no second
      // extension.
      if (!strROOT.endsWith(".xml")) strFileToWrite = strFileToWrite + ".xml";

      // Download the file using HttpGet direct technique !
      try
      {
        // Download failures are only printed. The caller is not told, and the core part below
        // still runs.
        agTest.HttpGet(strFile, new FileOutputStream(strFileToWrite), 10 * 1000, null, 0);
      } // try
      catch (Exception eeee)
      {
        eeee.printStackTrace();
      } // catch
    } // If vecDownloadValues

    // This folder is exportable from a core information standpoint !!!
    if (vecCoreExportValues != null)
    {

      // Check what is the filesize
      String strCoreFile = vecCoreExportValues.elementAt(0).toString();
      String strContents = new String();
      Integer iCap = new Integer(2 * 1000 * 1000); // 2 megabyte
      // This size is used when GETFILESIZE cannot be performed or returns no result vector. It is
      // below iCap, so the read then starts at offset 0 with length 1,000,000.
      int iFileSize = 1000 * 1000; // Assumed size when the agent reports none
      Integer iStart;
      Integer iFileLength;
      Vector vecResult;

      // Inquizitive, give the filesize
      Hashtable hParameters = new Hashtable();
      hParameters.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strCoreFile);
      if (agTest.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETFILESIZE, hParameters))
      {
        int iResult = agTest.GetLatestResult();
        // A non-zero result shows the error and returns before any config file is written. The
        // download part above may already have written its file.
        if (iResult != 0)
        {
          OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
          return;
        } // If

        // We have the info
        vecResult = (Vector) agTest.GetFieldAsVector(Handler.DB_PARAM_RESULT);
        // The first result element must be an Integer byte count.
        if (vecResult != null) iFileSize = ((Integer) vecResult.elementAt(0)).intValue();
      } // If

      // Read at most the last iCap bytes of the file
      if (iCap.intValue() < iFileSize) iStart = new Integer(iFileSize - iCap.intValue());
      else iStart = new Integer(0);
      // Only the tail of the core file is read, at most iCap bytes. With a 5,000,000-byte file the
      // offset is 3,000,000 and the length 2,000,000. With a 500,000-byte file the offset is 0 and
      // the whole file is read.
      iFileLength = new Integer(iFileSize - iStart.intValue());

      Hashtable hParameters2 = new Hashtable();
      hParameters2.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strCoreFile);
      hParameters2.put(Handler.AGTMOD_PARAM_COREUTILS_OFFEST, iStart);
      hParameters2.put(Handler.AGTMOD_PARAM_COREUTILS_LENGTH, iFileLength);

      // Download it !!!
      if (agTest.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_READFILE, hParameters2))
      {
        // Retrieve status
        int iResult = agTest.GetLatestResult();

        // Did the download fail ???
        if (iResult != 0)
        {
          // The same error message as the size query is used for a failed read.
          OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
          return;
        } // If

        // We have the info
        vecResult = (Vector) agTest.GetFieldAsVector(Handler.DB_PARAM_RESULT);
        // When the agent returns no result vector, strContents keeps its previous value and the
        // config file is still written from it.
        if (vecResult != null) strContents = (String) vecResult.elementAt(0);
      } // if

      // Write the decoded contents into a _config.xml file beside the export file
      String strROOT = fidFile.getAbsolutePath().toLowerCase();
      String strFileToWrite = fidFile.getAbsolutePath();
      if (!strROOT.endsWith(".xml")) strFileToWrite = strFileToWrite + ".xml";

      // The config file sits beside the export file with "_config" inserted before the extension.
      // For example "/tmp/rollout.xml" becomes "/tmp/rollout_config.xml", and "/tmp/rollout" first
      // becomes "/tmp/rollout.xml" and then the same name.
      int iPointer = strFileToWrite.lastIndexOf(".xml");
      String strTMPFileToWrite = strFileToWrite.substring(0, iPointer);
      strFileToWrite = strTMPFileToWrite + "_config.xml";
      try
      {
        String strDecoded = Base64Tools.DecodeBase64(this, strContents);
        // The decoded text is written as UTF-8 explicitly, not in the platform default charset.
        BufferedWriter bwOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(strFileToWrite), "UTF-8"));
        bwOut.write(strDecoded);
        bwOut.close();
      } // try
      catch (IOException ieieio)
      {
        // Write errors are printed only. No dialog is shown.
        ieieio.printStackTrace();
        return;
      } // catch
    } // If
  } // WriteExportFile

  //
  // File ChooseFile ()
  // -------------------------------------------------------
  //
  /* * This function asks for the export file over here Chooser, and returns
   * it to the caller. */
  public File ChooseFile()
  {
    // Setup the choice !
    File file = null;
    FileFilter filter = new FileFilter()
    {
      public boolean accept(File f)
      {
        // Directories must be accepted, or the user could not navigate into them.
        if (f.isDirectory()) return true;
        String extension = f.getName();
        // The match is case-sensitive, so files ending in ".XML" are not listed.
        return extension.endsWith(".xml");
      } // accept

      public String getDescription()
      {
        return "XML Files";
      } // getDescription
    }; // Filter

    // Choose our file !
    JFileChooser fc = new JFileChooser();

    // Only this filter !!!
    fc.setAcceptAllFileFilterUsed(false);
    // The accept-all filter is switched off first, which leaves this XML filter as the only
    // choice.
    fc.addChoosableFileFilter(filter);
    fc.setDialogTitle(WidgetLocale.Lookup("_WINTITLE_EXPORT_POPUP_"));

    // Set the initial current dir
    String strDefaultDisValue = GetPreference("SavingDirectory");
    // The stored directory uses forward slashes, for example "C:\exports" is kept as "C:/exports".
    // Without a stored value the chooser opens at its own default.
    if (strDefaultDisValue != null) fc.setCurrentDirectory(new File(strDefaultDisValue));

    // Show the save dialog
    int returnVal = fc.showSaveDialog(this);

    // Remember the directory, whether or not the dialog was canceled
    SetPreference("SavingDirectory", fc.getCurrentDirectory().getAbsolutePath().replace('\\', '/'));

    boolean fReturnResult = false;
    // Only APPROVE_OPTION continues. Cancel or a dialog error returns null, but the directory has
    // still been remembered.
    switch (returnVal)
    {
    case JFileChooser.APPROVE_OPTION: // Yes, we need to save the file
      fReturnResult = true;
      break;
    } // switch
    // file is still null here.
    if (!fReturnResult) return file;

    // Construct the file
    file = fc.getSelectedFile();

    // Does the file exist ?
    if (file.exists())
    {
      if (OptionPane.ShowConfirmDialog(this, WidgetLocale.Lookup("_WINTITLE_FILEEXISTS_"), WidgetLocale.Lookup("_POPUP_FILEEXISTS_"), 3) == JOptionPane.YES_OPTION)
        return (file); // Overwrite existing
      // File deletion is needed, because HTTP_GET appends to existing file !!!
      file.delete();
    } // if

    return file;
  } // ChooseFile

  //
  // void CutToServerClipboard ()
  // -------------------------------------------------------
  //
  public void CutToServerClipboard(Vector vecChildIds, Vector vecChildTypes, Integer iParentId, String strParentType)
  {
    AgentXmlProxy agPrx = GetAgentProxy();
    Hashtable hParameters = new Hashtable();
    hParameters.put(Handler.DB_PARAM_CHILDID, vecChildIds);
    hParameters.put(Handler.DB_PARAM_CHILDTYPE, vecChildTypes);
    hParameters.put(Handler.DB_PARAM_PARENTID, iParentId);
    hParameters.put(Handler.DB_PARAM_PARENTTYPE, strParentType);

    if (agPrx.PerformAction(Handler.DB_ACTNAME_CLIPBOARD_CUT, hParameters))
    {
      int iResult = agPrx.GetLatestResult();

      // All done ... ???
      if (iResult == 0)
      {
        // Refresh
        RefreshCurrentlySelectedPane();
        // After a successful cut the MRU queue is emptied and dropped, so RefreshMRU runs with
        // vecMRUqueue null and no entry from before the move survives.
        if (vecMRUqueue != null) vecMRUqueue.clear();
        vecMRUqueue = null;
        RefreshMRU();
      }
      else
      {
        // Server errors are printed to the console only. The user sees nothing.
        System.out.println("*** Server-Side Error: " + iResult);
      } // else
    }
    else
    {
      // This branch is reached when the cut action itself could not be performed, as opposed to a
      // non-zero server result.
      System.out.println("*** DANG IT !!");
    } // else
  } // CutToServerClipboard

  //
  // void CopyToServerClipboard ()
  // -------------------------------------------------------
  //
  public void CopyToServerClipboard(Vector vecChildIds, Vector vecChildTypes, boolean fClear, Integer iParentId, String strParentType)
  {
    AgentXmlProxy agPrx = GetAgentProxy();
    Hashtable hParameters = new Hashtable();
    hParameters.put(Handler.DB_PARAM_CHILDID, vecChildIds);
    hParameters.put(Handler.DB_PARAM_CHILDTYPE, vecChildTypes);
    hParameters.put(Handler.DB_PARAM_PARENTID, iParentId);

    // When clearing, a status of 0 is sent in place of the parent type. The parent type is sent
    // only when fClear is false.
    if (fClear) hParameters.put(Handler.DB_PARAM_STATUS, new Integer(0));
    else hParameters.put(Handler.DB_PARAM_PARENTTYPE, strParentType);
    // Unlike a cut, a successful copy refreshes neither the pane nor the MRU queue.
    if (agPrx.PerformAction(Handler.DB_ACTNAME_CLIPBOARD_COPY, hParameters))
    {
      int iResult = agPrx.GetLatestResult();

      // Report failures only
      if (iResult != 0)
      {
        System.out.println("*** Server-Side Error: " + iResult);
      } // if
    }
    else
    {
      System.out.println("*** DANG IT !!");
    } // else
  } // CopyToServerClipboard

} // ConsoleWindow
