/*
 * Reads the agent's current debug settings through the proxy, builds an editable label-and-editor
 * grid for them, and sends the edited values back when OK is pressed. The constructor stores the
 * proxy and services, then calls CreateAndPlaceObjects. That method runs the get-values action and
 * adds a grid row for each known parameter found in the reply. It then wraps the panel in a scroll
 * pane sized between the inherited width and height limits. The editor fields are shared state:
 * each stays null unless its parameter came back from the agent. OkClicked relies on those nulls
 * so it sends only the parameters that were shown. A successful set refreshes the selected console
 * pane and closes the window.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

//===========================================================================
/**
 * The Class ACDebugSettingsLegacyPopup extends AutoDisplayPopup and this
 * displays a pop up dialog for viewing and editing the agent's debug settings.
 */
//===========================================================================
public class ACDebugSettingsLegacyPopup extends AutoDisplayPopup implements ActionListener
{
   /** Console Services const. */
   private ConsoleNodeServices consoleServices;

   // Debug Settings Dialog Components
   /** Debug - Out put file. */
   private CollectableTextField textOutputFile;

   /** Debug - Load first combo. */
   private CollectableComboBox comboLoadFirst;

   /** Debug - Enable text Fd. */
   private CollectableTextField textEnableList;

   /** Debug - Disable text Fd. */
   private CollectableTextField textDisableList;

   /** Debug - Enable types text Fd. */
   private CollectableTextField textEnableTypes;

   /** Debug - Clean on start chk box. */
   private CollectableCheckBox checkCleanStart;

   /** Debug - Clean Audit on start chk box. */
   private CollectableCheckBox checkCleanAuditStart;

   /** Debug - Max file size text Fd. */
   private CollectableTextField textMaxFileSize;

   /** Debug - Max Audit file size text Fd. */
   private CollectableTextField textMaxAuditFileSize;

   /** Debug - Max file count text Fd. */
   private CollectableTextField textMaxFileCount;

   /** Debug - Max Audit file count text Fd. */
   private CollectableTextField textMaxAuditFileCount;

   /** Debug - Time format text Fd. */
   private CollectableTextField textTimeFormat;

   /** Debug - Col separator text Fd. */
   private CollectableTextField textColSeparator;

   // Class objects and variables
   /** Agent's client proxy class object. */
   private AgentXmlProxy clientAgent;

   /** Agent's object id const. */
   private Integer iObjectID;

   //-------------------------------------------------------------------------
   /**
    * Instantiates a new aC debug settings legacy popup.
    *
    * @param _agentproxy  Agent's client proxy class object.
    * @param _services    Console Services const.
    * @param _objectID    Agent's object id const.
    */
   //-------------------------------------------------------------------------
   public ACDebugSettingsLegacyPopup(AgentXmlProxy _agentproxy, ConsoleNodeServices _services, Integer _objectID)
   {
      // Initialize our parent class
      super(new Vector(), new Vector(), _services);

      // Set our title
      this.setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

      // Save params
      clientAgent = _agentproxy;
      // The proxy must be stored before CreateAndPlaceObjects runs below, because that method
      // calls clientAgent.PerformAction at once. If this assignment came after that call, it would
      // throw a NullPointerException. consoleServices is kept for OkClicked, which needs it for
      // error dialogs and the refresh.
      consoleServices = _services;
      iObjectID = _objectID;

      // Create and place popup objects into panel
      CreateAndPlaceObjects();

      // Pack this window to cause the components to align nicely
      this.pack();

      // Center the window in the console
      CenterWindow();
   }

   // Override Function -------------------------------------------------------
   //-------------------------------------------------------------------------
   /**
    * Creates and places objects into the popup panel.
    */
   //-------------------------------------------------------------------------
   @Override
   protected void CreateAndPlaceObjects()
   {
      // Constraints for the editor column (gridx 1). The weightx of 1 gives this column all extra
      // horizontal space, so editors stretch while labels keep their preferred width. gridy is set
      // again before each add.
      GridBagConstraints   gbcText = new GridBagConstraints();
      gbcText.fill       = GridBagConstraints.HORIZONTAL;
      gbcText.anchor     = GridBagConstraints.NORTH;
      gbcText.insets     = new Insets(5, 5, 5, 10);
      gbcText.weightx    = 1;
      gbcText.gridx      = 1;

      // Constraints for the label column (gridx 0). One object is reused for every label, with
      // gridy changed to the parameter's fixed row before each add.
      GridBagConstraints   gbcLabel = new GridBagConstraints();
      gbcLabel.fill      = GridBagConstraints.HORIZONTAL;
      gbcLabel.anchor    = GridBagConstraints.NORTH;
      gbcLabel.insets    = new Insets(5, 10, 5, 5);
      gbcLabel.gridx     = 0;
      gbcLabel.gridy     = 0;
      // The header label at row 0 spans both columns. gridwidth is set back to 1 just after it is
      // added, so later labels take only column 0.
      gbcLabel.gridwidth = 2;
      CollectableLabel debugLbl = new CollectableLabel();
      debugLbl.setPreferredSize(new Dimension(100,50));
      debugLbl.setIconTextGap(4);
      debugLbl.setText(WidgetLocale.Lookup("_MISC_DEBUG_MODE_"));
      debugLbl.setIcon(IconTable.LoadImageIcon("device/directaccess/debug_l.gif"));
      GetGeneralPanel().add(debugLbl, gbcLabel);
      // Without this reset, every parameter label would also span the editor column and overlap
      // its editor.
      gbcLabel.gridwidth = 1;

      // Get values
      Hashtable htReq = new Hashtable();
      // objRes is reassigned inside each if-condition below. Each branch therefore sees only the
      // value for its own key, never one left over from the previous check.
      Object        objRes = null;
      String        sActName = Handler.AGTMOD_ACTNAME_AGENT_GETDEBUGVALUES;
      // The get request carries an empty table. If the action fails, or yields no value vector,
      // only the header is shown and every editor field stays null. OkClicked then sends an empty
      // value table.
      if (clientAgent.PerformAction(sActName, htReq) == true)
      {
         // Get values vector
         Vector vResList = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

         // Each element is cast to Hashtable, so the reply must be a vector of tables. A row may
         // hold any subset of the parameter keys, and each key is tested independently.
         if (vResList != null)
         {
            // Loop though rows
            for (int iCheck=0; iCheck<vResList.size(); iCheck++)
            {
               // Get a row
               Hashtable htLine = (Hashtable)vResList.elementAt(iCheck);

               // Check for output file parameter
               if ( (objRes = htLine.get(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE)) != null)
               {
                  // Every parameter has a fixed grid row (1 to 13), so the on-screen order does
                  // not depend on the order of keys in the reply. If a later row repeats a key, a
                  // new editor is added at the same cell and the field refers to the newest one.
                  gbcLabel.gridy = 1;
                  // The parameter key itself is passed to WidgetLocale.Lookup, so the same string
                  // serves as the wire key and the locale key for the label text.
                  CollectableLabel fileLbl =
                     new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE));
                  GetGeneralPanel().add(fileLbl, gbcLabel);
                  gbcText.gridy    = 1;
                  textOutputFile   = new CollectableTextField();
                  textOutputFile.setText(objRes.toString());
                  GetGeneralPanel().add(textOutputFile, gbcText);
               }

               // Check for load first parameter
               if ( (objRes = htLine.get(Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST)) != null)
               {
                  gbcLabel.gridy = 2;
                  CollectableLabel loadlistLbl =
                     new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST));
                  GetGeneralPanel().add(loadlistLbl, gbcLabel);
                  gbcText.gridy   = 2;
                  // The combo offers exactly two localized entries, one for the enable list and
                  // one for the disable list.
                  comboLoadFirst  = new CollectableComboBox(DefaultFontPB);
                  comboLoadFirst.AddItem(
                     WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST));
                  comboLoadFirst.AddItem(
                     WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST));

                  // Both sides are localized before comparing. A reply naming the enable-list key
                  // selects the enable entry. Any other value, including an unknown one, falls to
                  // the disable entry.
                  if (WidgetLocale.Lookup(objRes.toString()).equals(
                         WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST)))
                  {
                     comboLoadFirst.setSelectedItem(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST));
                  }
                  else
                  {
                     comboLoadFirst.setSelectedItem(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST));
                  }
                  GetGeneralPanel().add(comboLoadFirst, gbcText);
               }

               // Check for enable list parameter
               if ( (objRes = htLine.get(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST)) != null)
               {
                  gbcLabel.gridy = 3;
                  CollectableLabel enlistLbl =
                        new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST));
                  GetGeneralPanel().add(enlistLbl, gbcLabel);
                  gbcText.gridy     = 3;
                  textEnableList    = new CollectableTextField();
                  textEnableList.setText(objRes.toString());
                  GetGeneralPanel().add(textEnableList, gbcText);
               }

               // Check for disable list parameter
               if ( (objRes = htLine.get(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST)) != null)
               {
                  gbcLabel.gridy = 4;
                  CollectableLabel dislistLbl =
                        new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST));
                  GetGeneralPanel().add(dislistLbl, gbcLabel);
                  gbcText.gridy     = 4;
                  textDisableList   = new CollectableTextField();
                  textDisableList.setText(objRes.toString());
                  GetGeneralPanel().add(textDisableList, gbcText);
               }

               // Check for enable types parameter
               if ( (objRes = htLine.get(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES)) != null)
               {
                  gbcLabel.gridy    = 5;
                  CollectableLabel typeLbl =
                        new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES));
                  GetGeneralPanel().add(typeLbl, gbcLabel);
                  gbcText.gridy        = 5;
                  textEnableTypes      = new CollectableTextField();
                  textEnableTypes.setText(objRes.toString());
                  GetGeneralPanel().add(textEnableTypes, gbcText);
               }

               // Check for maximum file size parameter
               if ( (objRes = htLine.get(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE)) != null)
               {
                  gbcLabel.gridy    = 6;
                  CollectableLabel maxfilesizeLbl =
                        new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE));
                  GetGeneralPanel().add(maxfilesizeLbl, gbcLabel);
                  gbcText.gridy        = 6;
                  // The field gets a document built with the pattern [0-9]* before its text is
                  // set. Swapping a document after setText would drop the agent's value, because
                  // the new document starts empty.
                  DocumentJTextFieldFilter fldfilternum =
                        new DocumentJTextFieldFilter("[0-9]*");
                  textMaxFileSize      = new CollectableTextField();
                  textMaxFileSize.setDocument(fldfilternum);
                  textMaxFileSize.setText(objRes.toString());
                  GetGeneralPanel().add(textMaxFileSize, gbcText);
               }

               // Check for maximum file count parameter
               if ( (objRes = htLine.get(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT)) != null)
               {
                  gbcLabel.gridy    = 7;
                  CollectableLabel maxfilecntLbl =
                        new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT));
                  GetGeneralPanel().add(maxfilecntLbl, gbcLabel);
                  gbcText.gridy        = 7;
                  // Same digit-pattern document as the file-size field, created fresh here because
                  // a document belongs to one text field.
                  DocumentJTextFieldFilter fldfilternum =
                        new DocumentJTextFieldFilter("[0-9]*");
                  textMaxFileCount     = new CollectableTextField();
                  textMaxFileCount.setDocument(fldfilternum);
                  textMaxFileCount.setText(objRes.toString());
                  GetGeneralPanel().add(textMaxFileCount, gbcText);
               }

               // Check for clean on start parameter
               if ( (objRes = htLine.get(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART)) != null)
               {
                  gbcLabel.gridy    = 8;
                  CollectableLabel clnstartLbl =
                     new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART));
                  GetGeneralPanel().add(clnstartLbl, gbcLabel);
                  gbcText.gridy = 8;

                  // Text is read as true when it is "true" or "yes" in any letter case, or exactly
                  // "1". For example, "YES" gives true, while "on", "0" or " 1" with a space give
                  // false.
                  boolean bState = false;
                  if (objRes.toString().toLowerCase().compareTo("true") == 0 ||
                      objRes.toString().toLowerCase().compareTo("yes") ==  0 ||
                      objRes.toString().compareTo("1") ==  0)
                  {
                     bState = true;
                  }
                  // The checkbox holds no text, so OkClicked sends its state as a Boolean rather
                  // than the original string.
                  checkCleanStart = new CollectableCheckBox(bState);
                  GetGeneralPanel().add(checkCleanStart, gbcText);
               }
               // Check for maximum audit file size parameter
               if ( (objRes = htLine.get(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE)) != null)
               {
                  gbcLabel.gridy    = 9;
                  CollectableLabel maxauditfilesizeLbl =
                        new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE));
                  GetGeneralPanel().add(maxauditfilesizeLbl, gbcLabel);
                  gbcText.gridy        = 9;
                  // Audit size and count reuse the same digit-pattern document setup as the debug
                  // file fields.
                  DocumentJTextFieldFilter fldfilternum =
                        new DocumentJTextFieldFilter("[0-9]*");
                  textMaxAuditFileSize = new CollectableTextField();
                  textMaxAuditFileSize.setDocument(fldfilternum);
                  textMaxAuditFileSize.setText(objRes.toString());
                  GetGeneralPanel().add(textMaxAuditFileSize, gbcText);
               }

               // Check for maximum audit file count parameter
               if ( (objRes = htLine.get(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT)) != null)
               {
                  gbcLabel.gridy    = 10;
                  CollectableLabel maxauditfilecntLbl =
                        new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT));
                  GetGeneralPanel().add(maxauditfilecntLbl, gbcLabel);
                  gbcText.gridy        = 10;
                  DocumentJTextFieldFilter fldfilternum =
                        new DocumentJTextFieldFilter("[0-9]*");
                  textMaxAuditFileCount = new CollectableTextField();
                  textMaxAuditFileCount.setDocument(fldfilternum);
                  textMaxAuditFileCount.setText(objRes.toString());
                  GetGeneralPanel().add(textMaxAuditFileCount, gbcText);
               }

               // Check for clean audit on start parameter
               if ( (objRes = htLine.get(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART)) != null)
               {
                  gbcLabel.gridy    = 11;
                  CollectableLabel cleanauditstartLbl = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART));
                  GetGeneralPanel().add(cleanauditstartLbl, gbcLabel);
                  gbcText.gridy = 11;

                  // Same true/yes/1 rule as the clean-on-start checkbox.
                  boolean bState = false;
                  if (objRes.toString().toLowerCase().compareTo("true") == 0 ||
                      objRes.toString().toLowerCase().compareTo("yes") ==  0 ||
                      objRes.toString().compareTo("1") ==  0)
                  {
                     bState = true;
                  }
                  checkCleanAuditStart = new CollectableCheckBox(bState);
                  GetGeneralPanel().add(checkCleanAuditStart, gbcText);
               }
               // Check for audit column separator parameter
               if ( (objRes = htLine.get(Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR)) != null)
               {
                  gbcLabel.gridy = 12;
                  CollectableLabel colseparatorLbl =
                     new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR));
                  GetGeneralPanel().add(colseparatorLbl, gbcLabel);
                  gbcText.gridy  = 12;
                  // The separator is shown verbatim, with no filter, so any characters the user
                  // types are sent back unchanged.
                  textColSeparator = new CollectableTextField();
                  textColSeparator.setText(objRes.toString());
                  GetGeneralPanel().add(textColSeparator, gbcText);
               }

               // Check for time format parameter
               if ( (objRes = htLine.get(Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT)) != null)
               {
                  gbcLabel.gridy = 13;
                  CollectableLabel timeformatLbl =
                     new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT));
                  GetGeneralPanel().add(timeformatLbl, gbcLabel);
                  gbcText.gridy = 13;
                  textTimeFormat = new CollectableTextField();
                  String sTimeStr = objRes.toString();
                  // An empty time format is replaced by the pattern %Y/%m/%d %H:%M:%S before
                  // display. Pressing OK without editing therefore sends that pattern, not the
                  // empty string.
                  if (sTimeStr.equals(""))
                  {
                     sTimeStr = new String("%Y/%m/%d %H:%M:%S");
                  }
                  textTimeFormat.setText(sTimeStr);
                  GetGeneralPanel().add(textTimeFormat, gbcText);
               }
            }  // for
         }
      }

      {
         // This sizing runs after the loop so it measures every component that was actually added,
         // including the header.
         boolean bAdjustSize = false;

         // For looking at sizes of the components
         for (int iComCount=0;iComCount<GetGeneralPanel().getComponentCount();iComCount++)
         {
            Component comChk = GetGeneralPanel().getComponent(iComCount);
            // A single component wider than WIDTH_NORMAL is enough to switch the viewport to
            // WIDTH_LARGE_VALUES. The loop stops at the first such component.
            if ((comChk.getPreferredSize()).width > WIDTH_NORMAL)
            {
               bAdjustSize = true;
               break;
            }
         }

         // Create scroller to hold panel
         JScrollPane scrolPlane = new JScrollPane();
         // The general panel becomes the scroll pane's view. The scroll pane, not the panel, is
         // what goes into GetPanel below.
         scrolPlane.setViewportView(GetGeneralPanel());
         scrolPlane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
         scrolPlane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

         // The height is the scroll pane's preferred height, capped at HEIGHT_MAX. For a short
         // form the pane fits its content exactly. For a taller one it stops at HEIGHT_MAX and the
         // as-needed vertical scrollbar appears.
         int iPlaneHeight = HEIGHT_MAX;
         if ((scrolPlane.getPreferredSize()).height <= HEIGHT_MAX)
         {
            iPlaneHeight = (scrolPlane.getPreferredSize()).height;
         }
         // The width is one of two fixed values rather than the content width. Anything wider than
         // the chosen width is reached with the horizontal scrollbar.
         int iPlaneWidth = WIDTH_NORMAL;
         if (bAdjustSize == true)
         {
            iPlaneWidth = WIDTH_LARGE_VALUES;
         }

         // Set the size of the scroller, the panel will resize accordingly
         scrolPlane.setPreferredSize(new Dimension(iPlaneWidth, iPlaneHeight));

         // Add the scroller to the popup panel
         GetPanel().add(scrolPlane, BorderLayout.CENTER);
      }
   }

   // Override Action Handlers ------------------------------------------------
   //-------------------------------------------------------------------------
   /**
    * OK button clicked function. Sends the debug values to the agent.
    */
   //-------------------------------------------------------------------------
   @Override
   protected void OkClicked()
   {
      // Collect the edited values
      Hashtable vaTableList = new Hashtable();

      // Check and assign values
      if (textOutputFile != null)
      {
         // Each editor is checked for null because it exists only if its parameter was in the
         // reply. The keys written here are the same keys that were read, so the agent gets back
         // only what it reported.
         vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE, textOutputFile.getText());
      }

      if (comboLoadFirst != null)
      {
         // This reverses the mapping used when loading. The localized combo text is turned back
         // into the raw enable-list or disable-list key, so the agent never receives display text.
         if (comboLoadFirst.getSelectedItem().toString().equals(
             WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST)))
         {
            vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST,
                               Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST);
         }
         else
         {
            vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST,
                               Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST);
         }
      }

      if (textEnableList != null)
      {
         vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST, textEnableList.getText());
      }

      if (textDisableList != null)
      {
         vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST, textDisableList.getText());
      }

      // new Integer throws NumberFormatException for empty text or for digits beyond the int
      // range. With the digits-only document those are the only failures; for example,
      // "3000000000" overflows.
      try
      {
      if (textMaxFileSize != null)
      {
         vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE,
                            new Integer(textMaxFileSize.getText()));
      }

      if (textMaxAuditFileSize != null)
      {
         vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE,
                            new Integer(textMaxAuditFileSize.getText()));
      }

      if (textMaxFileCount != null)
      {
         vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT,
                            new Integer(textMaxFileCount.getText()));
      }

      if (textMaxAuditFileCount != null)
      {
         vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT,
                            new Integer(textMaxAuditFileCount.getText()));
      }
      }
      catch (NumberFormatException ex)
      {
         // Keep the dialog open so the user can correct the numeric value
         OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                      WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
         // The return comes before the request is built, so nothing is sent. Values already put
         // into vaTableList are simply discarded with the local table.
         return;
      }

      // The remaining string fields are placed after the numeric block. A bad number therefore
      // stops the save before they are even collected.
      if (textColSeparator != null)
      {
         vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR,
                            textColSeparator.getText());
      }

      if (textEnableTypes != null)
      {
         vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES,
                            textEnableTypes.getText());
      }

      if (textTimeFormat != null)
      {
         vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT,
                            textTimeFormat.getText());
      }

      if (checkCleanStart != null)
      {
         // The two clean-on-start flags are sent as Boolean objects, whatever string form the
         // agent reported them in.
         vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART, new Boolean(checkCleanStart.isSelected()));
      }

      if (checkCleanAuditStart != null)
      {
         vaTableList.put(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART, new Boolean(checkCleanAuditStart.isSelected()));
      }

      // Build the message to send to agent
      Hashtable htReq = new Hashtable();
      // The whole edited table is nested under the relay-values key rather than merged into the
      // request's top level.
      htReq.put(Handler.AGTMOD_PARAM_RELAYVALUES, vaTableList);
      String sActName   = Handler.AGTMOD_ACTNAME_AGENT_SETDEBUGVALUES;
      // A failed set request is shown (the agent's proxy shows none itself) and the window stays
      // open with its edits.
      if (clientAgent.PerformAction(sActName, htReq) == false || clientAgent.GetLatestResult() != 0)
      {
         // Failure covers both a failed action call and a nonzero result code. The message key is
         // built from that code, so result 12 looks up "_ERRORCODE_12_".
         System.out.println("*** FAILED !! ************************");
         OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                      WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
         // Returning here skips the refresh and CloseWindow. The window stays open so the user can
         // retry with the same edits.
         return;
      }

      // Refresh selected console pane
      consoleServices.RefreshCurrentlySelectedPane();

      // Close the popup
      CloseWindow();
   }
}
