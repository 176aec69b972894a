/*
 * Builds a dialog that shows and edits an agent's reboot-management settings, a non-intrusive-mode
 * flag and a numeric reboot gap, either directly on one agent or as module parameters of a
 * rollout. The constructor used sets fDirectAccess, which routes both the initial read and the
 * write on OK through either the direct-agent variant or the rollout variant. Reading queries the
 * proxy, adds a label and widget row only for each parameter the reply contains, and keeps the
 * loaded value as a baseline. The general panel is then wrapped in a scroll pane whose size is
 * capped. On OK, only values that differ from the baseline are sent, and the window refreshes the
 * selected pane and closes unless the write flagged a failure.
 */
package com.velrania.console.popup;

import com.velrania.console.enums.OSFamily;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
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

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Holds the widgets and baseline values shared by the read and write paths; a widget field stays
 * null when its parameter was not in the reply, and the write step then skips that parameter.
 */
public class ACAgentRebootPopup extends AutoDisplayPopup implements ActionListener
{
  /**
   * Edits one agent directly through the given proxy; the form is filled before pack, so the
   * window is sized to the rows actually added, and is then centered.
   */
  public ACAgentRebootPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices, OSFamily eOS)
  {
    super(new Vector(), new Vector(), consoleServices);
    this.setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

    this.clientAgent = clientAgent;
    this.consoleServices = consoleServices;

    this.fDirectAccess = true;

    this.eOS = eOS;

    CreateAndPlaceObjects();
    this.pack();
    CenterWindow();
  }

  /**
   * Edits the AgentReboot module parameters of the rollout with this id, using the console's own
   * agent proxy instead of one passed in.
   */
  public ACAgentRebootPopup(Integer iRolloutId, ConsoleNodeServices consoleServices, OSFamily eOS)
  {
    super(new Vector(), new Vector(), consoleServices);
    this.setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

    this.iRolloutId = iRolloutId;

    this.clientAgent = this.GetConsole().GetAgentProxy();
    this.consoleServices = consoleServices;

    this.fDirectAccess = false;

    this.eOS = eOS;

    CreateAndPlaceObjects();
    this.pack();
    CenterWindow();
  }


  /**
   * Only stores the OS family; rows already built are not rebuilt.
   */
  public void SetSystem(OSFamily eOS)
  {
    this.eOS = eOS;
  }


  protected void CreateAndPlaceObjects()
  {
    this.AddBalloonTipButton();
    //  Set up constraints for checkboxes and textfields
    GridBagConstraints secondColumn = new GridBagConstraints();

    secondColumn.fill = GridBagConstraints.HORIZONTAL;
    secondColumn.anchor = GridBagConstraints.NORTH;
    secondColumn.insets = new Insets(5,5,5,10);
    secondColumn.weightx = 1.0f;
    // Parameter widgets go in column 1 and stretch with the window, since only this column has a
    // horizontal weight; gridy starts at 0 and each read step increments it before adding a row.
    secondColumn.gridx = 1;
    secondColumn.gridy = 0;

    GridBagConstraints firstColumnWide = new GridBagConstraints();

    firstColumnWide.fill = GridBagConstraints.HORIZONTAL;
    firstColumnWide.anchor = GridBagConstraints.NORTH;
    firstColumnWide.insets = new Insets(5,10,5,5);
    firstColumnWide.gridx = 0;
    firstColumnWide.gridy = 0;
    // The header spans both columns on row 0; gridwidth is reset to 1 right after, so the
    // parameter labels that follow occupy column 0 alone.
    firstColumnWide.gridwidth = 2;

    CollectableLabel manlabel = new CollectableLabel();
    manlabel.setPreferredSize(new Dimension(100, 50));
    manlabel.setIconTextGap(4);
    manlabel.setText(WidgetLocale.Lookup("_NODENAME_AGENT_REBOOTMANAGEMENT_"));
    manlabel.setIcon(IconTable.LoadImageIcon("device/directaccess/agentrebootmanagement_l.gif"));

    GetGeneralPanel().add(manlabel, firstColumnWide);
    firstColumnWide.gridwidth = 1;

    // Both readers take the same two constraint objects and advance their gridy in step, so each
    // label lands on the row of its widget: with both parameters present the header is row 0, the
    // mode row 1 and the gap row 2.
    if(fDirectAccess)
    {
      ReadDirectAccess(firstColumnWide, secondColumn);
    }
    else
    {
      ReadRollout(firstColumnWide, secondColumn);
    }

    //  Check whether any component is wider than the normal width
    boolean fLargeFlag = false;

    for(int nIndex = 0; nIndex < GetGeneralPanel().getComponentCount(); nIndex++)
    {
      Dimension compSize;
      Component comp = GetGeneralPanel().getComponent(nIndex);

      if(comp == null)
        continue;

      compSize = comp.getPreferredSize();

      if(compSize == null)
        continue;

      // A single over-wide component, such as a long localized label, is enough to switch the
      // whole scroll area to the large width.
      if(compSize.width > AutoDisplayPopup.WIDTH_NORMAL)
      {
        fLargeFlag = true;
        break;
      }
    }

    //  Adjust the width and height of the scrollpanel
    JScrollPane scrollPane = new JScrollPane(GetGeneralPanel());

    if(scrollPane == null)
      return;

    
    int nWidth = AutoDisplayPopup.WIDTH_NORMAL;
    int nHeight;

    if(fLargeFlag)
      nWidth = AutoDisplayPopup.WIDTH_LARGE_VALUES;

    // Height follows the content but is capped at HEIGHT_MAX, and anything taller scrolls
    // vertically.
    if(scrollPane.getPreferredSize().height > AutoDisplayPopup.HEIGHT_MAX)
      nHeight = AutoDisplayPopup.HEIGHT_MAX;
    else
      nHeight = scrollPane.getPreferredSize().height;

    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setPreferredSize(new Dimension(nWidth, nHeight));
    scrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    // The scroll pane takes the general panel as its view and fills the center of the outer panel.
    GetPanel().add(scrollPane, BorderLayout.CENTER);
    
    return;
  }


  protected void ReadDirectAccess(GridBagConstraints col1, GridBagConstraints col2)
  {
    ReadDirectAccessCore(col1, col2);
  }

  
  protected void ReadDirectAccessCore(GridBagConstraints col1, GridBagConstraints col2)
  {
    // The get action needs no arguments, so an empty table is passed.
    Hashtable NilArg = new Hashtable();
    if(NilArg == null)
    return;
  
    //  Get current values for the parameters to be displayed
    if(!this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETREBOOT, NilArg))
      return;
  
    //  Get the resulting values
    Vector valueList = this.clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
  
    if(valueList == null)
      return;
  
    Vector paramValuePairs = new Vector();
  
    if(paramValuePairs == null)
      return;
  
    // Each reply entry is a table keyed by parameter name and may hold either or both parameters;
    // a parameter found in several entries adds one row per entry, and the fields are left
    // pointing at the last widget.
    for(int nIndex = 0; nIndex < valueList.size(); ++nIndex)
    {
      Hashtable specs = (Hashtable)valueList.elementAt(nIndex);
  
      if(specs == null)
        continue;
  
      String cmName = null;
      Integer fileId = null;
  
      //  Process the hard-coded string values
      String param;
      String value;
      Object rawValue;

      //  Add non intrusive mode if available
      param = Handler.AGTMOD_PARAM_NONINTRUSIVEMODE;
      rawValue = specs.get(param);
      value = rawValue != null ? rawValue.toString() : null;
      if(value != null)
      {
        ++col1.gridy;

        CollectableLabel theLabel = new CollectableLabel(WidgetLocale.Lookup(param));
        GetGeneralPanel().add(theLabel, col1);

        boolean flag = false;

        // True or yes in any case, or exactly 1, checks the box; every other value, such as on,
        // leaves it clear.
        if(value.toLowerCase().compareTo("true") == 0 || value.toLowerCase().compareTo("yes") == 0 || value.compareTo("1") == 0 )
          flag = true;

        this.checkNonIntrusiveMode = new CollectableCheckBox(flag);

        ++col2.gridy;

        GetGeneralPanel().add(this.checkNonIntrusiveMode, col2);
        BalloonTip xBalloonTip = new BalloonTip(checkNonIntrusiveMode, strBalloonPrefix + Handler.AGTMOD_PARAM_NONINTRUSIVEMODE);
        // The loaded state is kept as the baseline that the write step compares against.
        this.fNonIntrusiveMode = new Boolean(flag);
      }

      //  Reboot gap
      param = Handler.AGTMOD_PARAM_REBOOTGAP;
      rawValue = specs.get(param);
      value = rawValue != null ? rawValue.toString() : null;
      if(value != null)
      {
        ++col1.gridy;

        CollectableLabel theLabel = new CollectableLabel(WidgetLocale.Lookup(param));
        GetGeneralPanel().add(theLabel, col1);
        this.textRebootGap = new CollectableTextField();
        // The document filter limits the field to digits.
        this.textRebootGap.setDocument(new DocumentJTextFieldFilter("[0-9]+"));
        this.textRebootGap.setText(value);

        ++col2.gridy;
        GetGeneralPanel().add(this.textRebootGap, col2);
        BalloonTip xBalloonTip = new BalloonTip(this.textRebootGap, strBalloonPrefix + Handler.AGTMOD_PARAM_REBOOTGAP);
        // The baseline is read back from the field, not from the raw value, so it matches what the
        // user first sees.
        this.iRebootGap = new Integer(this.textRebootGap.getText());
      }
    }
  }


  protected void ReadRollout(GridBagConstraints col1, GridBagConstraints col2)
  {
    ReadRolloutCore(col1, col2);
  }


  /**
   * Asks the server for the AgentReboot module parameters of this rollout; each reply row carries
   * the parameter name under DB_PARAM_ATTRALIAS and its value under DB_PARAM_VALUE, so a row
   * matches at most one of the two parameters.
   */
  protected void ReadRolloutCore(GridBagConstraints col1, GridBagConstraints col2)
  {
    Hashtable things = new Hashtable();
    if(things == null)
      return;
  
    things.put(Handler.DB_PARAM_ROLLOUTID, this.iRolloutId);
    things.put(Handler.DB_PARAM_NAME, "AgentReboot");
  
    //  Get current values for the parameters to be displayed
    if(!this.clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, things))
      return;

    //  Get the resulting values
    Vector valueList = this.clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

    if(valueList == null)
      return;

    Vector paramValuePairs = new Vector();

    if(paramValuePairs == null)
      return;
  
    for(int nIndex = 0; nIndex < valueList.size(); ++nIndex)
    {
      Hashtable specs = (Hashtable)valueList.elementAt(nIndex);
  
      if(specs == null)
        continue;
  
      String cmName = null;
      Integer fileId = null;
  
      //  Process the hard-coded string values
      String param = null;
      String value = null;

      //  Add non intrusive mode if available
      param = Handler.AGTMOD_PARAM_NONINTRUSIVEMODE;
      value = null;

      Object rawAlias = specs.get(Handler.DB_PARAM_ATTRALIAS);
      String attrAlias = rawAlias != null ? rawAlias.toString() : null;
      if(attrAlias != null && attrAlias.equals(param) )
      {
        // The value is taken only once the alias matches, and it is parsed the same way as in the
        // direct read.
        value = specs.get(Handler.DB_PARAM_VALUE).toString();

        ++col1.gridy;

        CollectableLabel theLabel = new CollectableLabel(WidgetLocale.Lookup(param));
        GetGeneralPanel().add(theLabel, col1);

        boolean flag = false;

        if(value.toLowerCase().compareTo("true") == 0 || value.toLowerCase().compareTo("yes") == 0 || value.compareTo("1") == 0 )
          flag = true;

        this.checkNonIntrusiveMode = new CollectableCheckBox(flag);

        ++col2.gridy;

        GetGeneralPanel().add(this.checkNonIntrusiveMode, col2);
        BalloonTip xBalloonTip = new BalloonTip(checkNonIntrusiveMode, strBalloonPrefix + Handler.AGTMOD_PARAM_NONINTRUSIVEMODE);
        this.fNonIntrusiveMode = new Boolean(flag);
      }

      //  Reboot gap
      param = Handler.AGTMOD_PARAM_REBOOTGAP;
      value = null;

      // The alias of this same row is tested again, this time against the reboot-gap name.
      attrAlias = rawAlias != null ? rawAlias.toString() : null;
      if(attrAlias != null && attrAlias.equals(param) )
      {
        value = specs.get(Handler.DB_PARAM_VALUE).toString();

        ++col1.gridy;

        CollectableLabel theLabel = new CollectableLabel(WidgetLocale.Lookup(param));
        GetGeneralPanel().add(theLabel, col1);
        this.textRebootGap = new CollectableTextField();
        this.textRebootGap.setDocument(new DocumentJTextFieldFilter("[0-9]+"));
        this.textRebootGap.setText(value);

        ++col2.gridy;
        GetGeneralPanel().add(this.textRebootGap, col2);
        BalloonTip xBalloonTip = new BalloonTip(this.textRebootGap, strBalloonPrefix + Handler.AGTMOD_PARAM_REBOOTGAP);
        this.iRebootGap = new Integer(this.textRebootGap.getText());
      }
    }
  }


  protected void OkClicked()
  {
    // Writes finish before the refresh so the selected pane shows the new status; the window
    // stays open with the edits if the write failed.
    this.fWriteFailed = false;
    if(this.fDirectAccess)
      WriteDirectAccess();
    else
      WriteRollout();
    if(this.fWriteFailed)
      return;
  
    //  Refresh the currently selected pane to show the updated status
    this.consoleServices.RefreshCurrentlySelectedPane();
    CloseWindow();
  }


  protected void WriteDirectAccess()
  {
    WriteDirectAccessCore();
  }

  
  /**
   * Sends the agent only the parameters whose edited value differs from the baseline, as a table
   * keyed by parameter name that holds a Boolean and an Integer.
   */
  protected void WriteDirectAccessCore()
  {
    Hashtable things = new Hashtable();
    Hashtable values = new Hashtable();
  
    //  Generate the table of changes
    if(this.checkNonIntrusiveMode != null)
    {
      Boolean bNewValue = new Boolean(this.checkNonIntrusiveMode.isSelected());
      if(bNewValue != null && (this.fNonIntrusiveMode == null || !this.fNonIntrusiveMode.equals(bNewValue) ) )
      {
        values.put(Handler.AGTMOD_PARAM_NONINTRUSIVEMODE, bNewValue);
      }
    }

    // The gap is handled only when a baseline was loaded, which also means the text field exists.
    if(this.iRebootGap != null)
    {
      Integer iVal = null;

      try
      {
        iVal = new Integer(this.textRebootGap.getText());
      }
      catch(NumberFormatException xNFE)
      {
        iVal = null;
      }
      finally
      {
        // Empty, unparsable, zero or negative input falls back to the baseline if that is
        // positive, otherwise to 600. Example: baseline 300 and input 0 give 300, which equals the
        // baseline, so nothing is sent; baseline 0 and input 0 give 600, which differs and is
        // sent.
        if(iVal == null || iVal.intValue() <= 0)
        {
          if(this.iRebootGap != null && this.iRebootGap.intValue() > 0)
            iVal = new Integer(this.iRebootGap.intValue());
          else
            iVal = new Integer(600);
        }
      }

      if(iVal != null && (this.iRebootGap == null || !this.iRebootGap.equals(iVal) ) )
      {
        values.put(Handler.AGTMOD_PARAM_REBOOTGAP, iVal);
      }
    }

    // With nothing changed no request is made and fWriteFailed stays false, so OK still refreshes
    // and closes.
    if(values.size() == 0)
      return;

    //  Set up the action request
    things.put(Handler.DB_PARAM_VALUES, values);

    //  Send the new parameters to the agent
    if(!this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_SETREBOOT, things) || this.clientAgent.GetLatestResult() != 0)
    {
      // Failure is printed, reported and flagged, so OkClicked keeps the window open with the edits.
      System.out.println("*** FAILED !! ************************");
      // The error text is looked up by the proxy's latest result code; for example, a result of 5
      // uses the key _ERRORCODE_5_.
      OptionPane.ShowMessageDialog(this.consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + this.clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
      this.fWriteFailed = true;
    }
  }


  protected void WriteRollout()
  {
    WriteRolloutCore();
  }

  
  /**
   * Unlike the direct write, this sends changes as a list of name/value tables with both values
   * turned into strings, together with the rollout id and the module name.
   */
  protected void WriteRolloutCore()
  {
    Hashtable things = new Hashtable();
    Vector vec = new Vector();
    Hashtable values;
  
    //  Get the check box value
    if(this.checkNonIntrusiveMode != null)
    {
      Boolean bNewValue = new Boolean(this.checkNonIntrusiveMode.isSelected());
      if(bNewValue != null && (this.fNonIntrusiveMode == null || !this.fNonIntrusiveMode.equals(bNewValue) ) )
      {
        values = new Hashtable();
        if(values != null)
        {
          values.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_NONINTRUSIVEMODE);
          values.put(Handler.DB_PARAM_VALUE, bNewValue.toString());
          vec.add(values);
        }
      }
    }

    // This path tests the text field rather than the baseline before handling the gap; the parse
    // and fallback rules match the direct write.
    if(this.textRebootGap != null)
    {
      Integer iVal = null;

      try
      {
        iVal = new Integer(this.textRebootGap.getText());
      }
      catch(NumberFormatException xNFE)
      {
        iVal = null;
      }
      finally
      {
        if(iVal == null || iVal.intValue() <= 0)
        {
          if(this.iRebootGap != null && this.iRebootGap.intValue() > 0)
            iVal = new Integer(this.iRebootGap.intValue());
          else
            iVal = new Integer(600);
        }
      }

      if(iVal != null && (this.iRebootGap == null || !this.iRebootGap.equals(iVal) ) )
      {
        values = new Hashtable();
        if(values != null)
        {
          values.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_REBOOTGAP);
          values.put(Handler.DB_PARAM_VALUE, iVal.toString());
          vec.add(values);
        }
      }
    }

    // An unchanged form sends nothing and counts as success.
    if(vec.size() == 0)
      return;

  
    //  Set up the action request
    things.put(Handler.DB_PARAM_VALUES, vec);
  
    things.put(Handler.DB_PARAM_ROLLOUTID, this.iRolloutId);
    things.put(Handler.DB_PARAM_MODULENAME, "AgentReboot");

    // The server proxy has already shown a refused request; another error code is shown here.
    // Either way OkClicked keeps the window open with the edits.
    if(!this.clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, things))
    {
      System.out.println("*** FAILED !! ************************");
      this.fWriteFailed = true;
      return;
    }
    if(this.clientAgent.GetLatestResult() != 0)
    {
      OptionPane.ShowMessageDialog(this.consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + this.clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
      this.fWriteFailed = true;
    }
  }
  

  //  Regular data member
  protected ConsoleNodeServices consoleServices = null;
  protected AgentXmlProxy clientAgent = null;
  protected Integer iRolloutId = null;
  protected boolean fDirectAccess;
  /**
   * Reset at the start of every OK click and set by either write path on failure; OkClicked reads
   * it to decide whether to close.
   */
  private boolean fWriteFailed = false;
  protected OSFamily eOS = OSFamily.UNDEFINED;
  protected CollectableCheckBox checkNonIntrusiveMode = null;
  /**
   * Value loaded when the form was built and compared with the checkbox on OK; null if the
   * parameter was absent from the reply.
   */
  protected Boolean fNonIntrusiveMode = null;
  protected CollectableTextField textRebootGap = null;
  /**
   * Loaded reboot gap, compared with the edited text on OK; when positive, it is also the fallback
   * for invalid input.
   */
  protected Integer iRebootGap = null;
}
