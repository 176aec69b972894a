/*
 * Shows and edits five TCP/IP settings of an agent (default timeout, connection timeout, frame
 * size, connection queue maximum size and tunnel timeout) in a scrollable popup, working in one of
 * two modes fixed at construction. In direct mode the values are read from and written to an agent
 * through its proxy with the get and set TCP/IP actions; in rollout mode they are read and written
 * as module parameters of a rollout id under the module name AgentTcpIp. Building the window adds
 * one label and one numeric text field per value returned, and keeps each field's starting value
 * as an Integer baseline. When OK is pressed the text is parsed again, unusable input falls back
 * to the baseline or a fixed default, only values that differ from the baseline are sent, and then
 * the current pane is refreshed and the window closed.
 */
package com.velrania.console.popup;

import com.velrania.console.enums.OSFamily;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * The mode flag fDirectAccess set by the constructor decides both which read method fills the
 * panel and which write method OkClicked runs, so reading and writing always go to the same back
 * end.
 */
@SuppressWarnings("serial")
public class ACAgentCommunicationPopup extends AutoDisplayPopup implements ActionListener
{
  /**
   * Direct mode reads and later writes the settings through the given agent proxy. The fields are
   * assigned before CreateAndPlaceObjects because that method branches on fDirectAccess and calls
   * PerformAction on clientAgent. pack must come after the rows are created so the window fits the
   * filled panel, and CenterWindow must come after pack so it centers the final size.
   */
  public ACAgentCommunicationPopup(AgentXmlProxy clientAgent,ConsoleNodeServices consoleServices, OSFamily eOS)
  {
    super(new java.util.Vector(),new java.util.Vector(),consoleServices);
    setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

    // Caller has a direct access to the client agent
    this.clientAgent = clientAgent;
    this.consoleServices = consoleServices;
    fDirectAccess = true;
    this.eOS = eOS;

    CreateAndPlaceObjects();

    // Resizes properly the window
    pack();

    // Center on screen
    CenterWindow();
  }

  /**
   * Rollout mode treats the settings as rollout module parameters keyed by iRolloutId, and fetches
   * and saves them through the proxy returned by GetConsole(). The ordering is the same as in the
   * direct constructor: state first, then rows, then pack and centering.
   */
  public ACAgentCommunicationPopup(Integer iRolloutId, ConsoleNodeServices consoleServices, OSFamily eOS)
  {
    super(new java.util.Vector(),new java.util.Vector(),consoleServices);
    setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

    // Get the client agent proxy from the console to ask for properties
    this.iRolloutId = iRolloutId;
    this.clientAgent = GetConsole().GetAgentProxy();
    this.consoleServices = consoleServices;
    fDirectAccess = false;
    this.eOS = eOS;

    CreateAndPlaceObjects();

    // Resizes properly the window
    pack();

    // Center on screen
    CenterWindow();
  }

  /**
   * Only replaces the stored OS family; rows already built by CreateAndPlaceObjects are left as
   * they are.
   */
  public void SetSystem(OSFamily eOS)
  {
    this.eOS = eOS;
  }

  ///////////////////////////////////////////////////
  //
  // Local methods
    @Override
    protected void CreateAndPlaceObjects()
    {
        // Add button
        AddBalloonTipButton();

        // Define constraint
        GridBagConstraints cons = new GridBagConstraints();
        // cons places the value fields in column 1 and stretches them horizontally; consLabel
        // places the labels in column 0. Both start at row 0, and each parameter increments both
        // gridy values once, so a parameter's label and field share a row.
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.anchor = GridBagConstraints.NORTH;
        cons.insets = new Insets(5, 5, 5, 10);  // Spacing to right of components
        cons.weightx = 1.0;
        cons.gridx = 1;
        cons.gridy = 0;

        GridBagConstraints consLabel = new GridBagConstraints();
        consLabel.fill = GridBagConstraints.HORIZONTAL;
        consLabel.anchor = GridBagConstraints.NORTH;
        consLabel.insets = new Insets(5, 10, 5, 5);  // Spacing to left of components
        consLabel.gridx = 0;
        consLabel.gridy = 0;
        // The header label spans both columns at row 0, so the first parameter lands at row 1.
        consLabel.gridwidth = 2;

        // Label icon
        CollectableLabel labelIcon = new CollectableLabel();
        labelIcon.setPreferredSize(new Dimension(100,50));
        labelIcon.setIconTextGap(4);
        labelIcon.setText(WidgetLocale.Lookup("_NODENAME_AGENT_COMMUNICATION_"));
        labelIcon.setIcon(IconTable.LoadImageIcon("device/directaccess/agentcommunication_l.gif"));
        GetGeneralPanel().add(labelIcon,consLabel);

        // Reset before any parameter row is added; left at 2, each parameter label would span into
        // the field column.
        consLabel.gridwidth = 1;

        // Both read methods add rows to the general panel and set the text fields and baselines.
        // If the read fails or returns nothing, the panel holds only the header label.
        if (fDirectAccess == true)
        {
            // Read from the client agent
            ReadDirectAccess(consLabel,cons);
        }
        else
        {
            // Read the rollout values
            ReadRollout(consLabel,cons);
        }

        // Check if there are large values
        boolean fLargeValues=false;
        // Scans the preferred widths of all components on the general panel. One component wider
        // than WIDTH_NORMAL is enough to switch the pane to WIDTH_LARGE_VALUES, and the loop stops
        // at the first such match.
        for(int i=0;i<GetGeneralPanel().getComponentCount();i++)
        {
            Component comp = GetGeneralPanel().getComponent(i);
            if(comp != null)
            {
                Dimension d = comp.getPreferredSize();
                if(d != null)
                {
                    if(d.width > WIDTH_NORMAL)
                    {
                        fLargeValues = true;
                        break;
                    }
                }
            }
        }
        // The general panel is wrapped in the scroll pane, and the pane, not the panel itself, is
        // placed in the center of the outer panel.
        JScrollPane pane = new JScrollPane(GetGeneralPanel());
        if(pane == null)
        {
            return;
        }
        int width = (fLargeValues == true) ? WIDTH_LARGE_VALUES : WIDTH_NORMAL;
        // The height is the pane's preferred height capped at HEIGHT_MAX. When the preferred
        // height exceeds the cap, the pane is set to exactly HEIGHT_MAX and the rows scroll
        // vertically instead of making the window taller.
        int height = (pane.getPreferredSize().height > HEIGHT_MAX) ? HEIGHT_MAX : pane.getPreferredSize().height;
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.setPreferredSize(new Dimension(width,height));
        pane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        GetPanel().add(pane,java.awt.BorderLayout.CENTER);
    }

    /**
     * Only delegates to ReadDirectAccessCore; both are protected, so either can be overridden
     * separately.
     */
    protected void ReadDirectAccess(GridBagConstraints consLabel,GridBagConstraints cons)
    {
        // (TCP/IP only)
        ReadDirectAccessCore(consLabel,cons);
    }

    protected void ReadDirectAccessCore(GridBagConstraints consLabel,GridBagConstraints cons)
    {
        // Read values from client agent
        Hashtable parametersIn = new Hashtable();
        if(parametersIn == null)
        {
            return;
        }
        // Asks the agent for its TCP/IP settings with no input parameters. The result is then read
        // back from the proxy with GetFieldAsVector, so this call must come first; on failure the
        // method returns and no rows are added.
        if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETTCPIP,parametersIn) == false)
        {
            return;
        }

        // Each element is expected to be a Hashtable mapping parameter names directly to their
        // values; an element of any other type would fail the cast below.
        Vector vValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        if(vValues == null)
        {
            return;
        }

        // Display
        for(int i=0;i<vValues.size();i++)
        {
            Hashtable item = (Hashtable)vValues.elementAt(i);
            if(item == null)
            {
                continue;
            }

            // Timeout
            String strParamName = Handler.AGTMOD_PARAM_DEFAULTTIMEOUT;
            // A parameter absent from the item is skipped, so only the settings the agent reports
            // get a row and a text field; the write methods skip any field left null. If several
            // items carry the same name, a row is added for each and the field reference ends on
            // the last one.
            Object objValue = item.get(strParamName);
            String strValue = (objValue != null) ? objValue.toString() : null;
            if(strValue != null)
            {
                consLabel.gridy++;
                GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strParamName)),consLabel);
                textTcpIpTimeout = new CollectableTextField();
                textTcpIpTimeout.setDocument(new DocumentJTextFieldFilter("[0-9]+"));
                textTcpIpTimeout.setText(strValue);
                cons.gridy++;
                GetGeneralPanel().add(textTcpIpTimeout,cons);

                // The balloon tip key is strBalloonPrefix followed by the parameter name, as for
                // every setting below.
                new BalloonTip(
                    textTcpIpTimeout,
                    strBalloonPrefix + Handler.AGTMOD_PARAM_DEFAULTTIMEOUT);

                // Initialize variable
                iTcpIpTimeout = new Integer(textTcpIpTimeout.getText());
            }

            // Connection timeout
            strParamName = Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT;
            // Each following block repeats the timeout steps with its own parameter name, field
            // and baseline. The blocks are independent, so one missing parameter does not stop the
            // others from being shown.
            objValue = item.get(strParamName);
            strValue = (objValue != null) ? objValue.toString() : null;
            if(strValue != null)
            {
                consLabel.gridy++;
                GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strParamName)),consLabel);
                textTcpIpConnectionTimeout = new CollectableTextField();
                textTcpIpConnectionTimeout.setDocument(new DocumentJTextFieldFilter("[0-9]+"));
                textTcpIpConnectionTimeout.setText(strValue);
                cons.gridy++;
                GetGeneralPanel().add(textTcpIpConnectionTimeout,cons);

                new BalloonTip(
                    textTcpIpConnectionTimeout,
                    strBalloonPrefix + Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT);

                // Initialize variable
                iTcpIpConnectionTimeout = new Integer(textTcpIpConnectionTimeout.getText());
            }

            // Frame size
            strParamName = Handler.AGTMOD_PARAM_FRAMESIZE;
            objValue = item.get(strParamName);
            strValue = (objValue != null) ? objValue.toString() : null;
            if(strValue != null)
            {
                consLabel.gridy++;
                GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strParamName)),consLabel);
                textTcpIpFrameSize = new CollectableTextField();
                textTcpIpFrameSize.setDocument(new DocumentJTextFieldFilter("[0-9]+"));
                textTcpIpFrameSize.setText(strValue);
                cons.gridy++;
                GetGeneralPanel().add(textTcpIpFrameSize,cons);

                new BalloonTip(
                    textTcpIpFrameSize,
                    strBalloonPrefix + Handler.AGTMOD_PARAM_FRAMESIZE);

                // Initialize variable
                iTcpIpFrameSize = new Integer(textTcpIpFrameSize.getText());
            }

            // Queue max size
            strParamName = Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE;
            objValue = item.get(strParamName);
            strValue = (objValue != null) ? objValue.toString() : null;
            if(strValue != null)
            {
                consLabel.gridy++;
                GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strParamName)),consLabel);
                textConnectionQueueMaxSize = new CollectableTextField();
                textConnectionQueueMaxSize.setDocument(new DocumentJTextFieldFilter("[0-9]+"));
                textConnectionQueueMaxSize.setText(strValue);
                cons.gridy++;
                GetGeneralPanel().add(textConnectionQueueMaxSize,cons);

                new BalloonTip(
                    textConnectionQueueMaxSize,
                    strBalloonPrefix + Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE);

                // Initialize variable
                iConnectionQueueMaxSize = new Integer(textConnectionQueueMaxSize.getText());
            }

            // Tunnel timeout
            strParamName = Handler.AGTMOD_PARAM_TUNNELTIMEOUT;
            objValue = item.get(strParamName);
            strValue = (objValue != null) ? objValue.toString() : null;
            if(strValue != null)
            {
                consLabel.gridy++;
                GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strParamName)),consLabel);
                textTunnelTimeout = new CollectableTextField();
                textTunnelTimeout.setDocument(new DocumentJTextFieldFilter("[0-9]+"));
                textTunnelTimeout.setText(strValue);
                cons.gridy++;
                GetGeneralPanel().add(textTunnelTimeout,cons);

                new BalloonTip(
                    textTunnelTimeout,
                    strBalloonPrefix + Handler.AGTMOD_PARAM_TUNNELTIMEOUT);

                // Initialize variable
                iTunnelTimeout = new Integer(textTunnelTimeout.getText());
            }
        }
    }

    /**
     * Only delegates to ReadRolloutCore.
     */
    protected void ReadRollout(GridBagConstraints consLabel,GridBagConstraints cons)
    {
        // (TCP/IP only)
        ReadRolloutCore(consLabel,cons);
    }

  protected void ReadRolloutCore(GridBagConstraints consLabel,GridBagConstraints cons)
  {
    // Read values from database
    Hashtable parametersIn = new Hashtable();
    if(parametersIn == null)
    {
      return;
    }
    // The query is keyed by the rollout id and the module name AgentTcpIp; WriteRolloutCore saves
    // under the same module name but passes it under the DB_PARAM_MODULENAME key.
    parametersIn.put(Handler.DB_PARAM_ROLLOUTID,iRolloutId);
    parametersIn.put(Handler.DB_PARAM_NAME,"AgentTcpIp");
    // On failure, or when no DB_PARAM_VALUES vector comes back, the method returns and only the
    // header row remains.
    if(clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS,parametersIn) == false)
    {
      return;
    }

    Vector vValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    if(vValues == null)
    {
      return;
    }

    Vector vItems = new Vector();
    if(vItems == null)
    {
      return;
    }

    // Display
    for(int i=0;i<vValues.size();i++)
    {
      // Unlike the direct read, each item here holds a single parameter: its name under
      // DB_PARAM_ATTRALIAS and its value under DB_PARAM_VALUE. Rows therefore appear in the order
      // the items are returned, not in the fixed order of the blocks below.
      Hashtable item = (Hashtable)vValues.elementAt(i);
      if(item == null)
      {
        continue;
      }

      // Is it timeout
      Object objParamName = item.get(Handler.DB_PARAM_ATTRALIAS);
      // The alias is compared against each of the five names in turn, so at most one block
      // matches. An item with no alias, or with an alias that is none of the five, adds nothing.
      String strParamName = (objParamName != null) ? objParamName.toString() : null;
      String strNodeName = Handler.AGTMOD_PARAM_DEFAULTTIMEOUT;
      if(strParamName != null)
      {
        if(strParamName.equals(strNodeName) == true)
        {
          String strValue = item.get(Handler.DB_PARAM_VALUE).toString();
          consLabel.gridy++;
          GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strNodeName)),consLabel);
          textTcpIpTimeout = new CollectableTextField();
          textTcpIpTimeout.setDocument(new DocumentJTextFieldFilter("[0-9]+"));
          textTcpIpTimeout.setText(strValue);
          cons.gridy++;
          GetGeneralPanel().add(textTcpIpTimeout,cons);

          new BalloonTip(
              textTcpIpTimeout,
              strBalloonPrefix + Handler.AGTMOD_PARAM_DEFAULTTIMEOUT);

          // Initialize variable
          iTcpIpTimeout = new Integer(textTcpIpTimeout.getText());
        }
      }

      // Is it connection timeout
      strNodeName = Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT;
      if(strParamName != null)
      {
        if(strParamName.equals(strNodeName) == true)
        {
          String strValue = item.get(Handler.DB_PARAM_VALUE).toString();
          consLabel.gridy++;
          GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strNodeName)),consLabel);
          textTcpIpConnectionTimeout = new CollectableTextField();
          textTcpIpConnectionTimeout.setDocument(new DocumentJTextFieldFilter("[0-9]+"));
          textTcpIpConnectionTimeout.setText(strValue);
          cons.gridy++;
          GetGeneralPanel().add(textTcpIpConnectionTimeout,cons);

          new BalloonTip(
              textTcpIpConnectionTimeout,
              strBalloonPrefix + Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT);

          // Initialize variable
          iTcpIpConnectionTimeout = new Integer(textTcpIpConnectionTimeout.getText());
        }
      }

      // Is it frame size
      strNodeName = Handler.AGTMOD_PARAM_FRAMESIZE;
      if(strParamName != null)
      {
        if(strParamName.equals(strNodeName) == true)
        {
          String strValue = item.get(Handler.DB_PARAM_VALUE).toString();
          consLabel.gridy++;
          GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strNodeName)),consLabel);
          textTcpIpFrameSize = new CollectableTextField();
          textTcpIpFrameSize.setDocument(new DocumentJTextFieldFilter("[0-9]+"));
          textTcpIpFrameSize.setText(strValue);
          cons.gridy++;
          GetGeneralPanel().add(textTcpIpFrameSize,cons);

          new BalloonTip(
              textTcpIpFrameSize,
              strBalloonPrefix + Handler.AGTMOD_PARAM_FRAMESIZE);

          // Initialize variable
          iTcpIpFrameSize = new Integer(textTcpIpFrameSize.getText());
        }
      }

      // Is it queue max size
      strNodeName = Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE;
      if(strParamName != null)
      {
        if(strParamName.equals(strNodeName) == true)
        {
          String strValue = item.get(Handler.DB_PARAM_VALUE).toString();
          consLabel.gridy++;
          GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strNodeName)),consLabel);
          textConnectionQueueMaxSize = new CollectableTextField();
          textConnectionQueueMaxSize.setDocument(new DocumentJTextFieldFilter("[0-9]+"));
          textConnectionQueueMaxSize.setText(strValue);
          cons.gridy++;
          GetGeneralPanel().add(textConnectionQueueMaxSize,cons);

          new BalloonTip(
              textConnectionQueueMaxSize,
              strBalloonPrefix + Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE);

          // Initialize variable
          iConnectionQueueMaxSize = new Integer(textConnectionQueueMaxSize.getText());
        }
      }

      // Is it tunnel timeout
      strNodeName = Handler.AGTMOD_PARAM_TUNNELTIMEOUT;
      if(strParamName != null)
      {
        if(strParamName.equals(strNodeName) == true)
        {
          String strValue = item.get(Handler.DB_PARAM_VALUE).toString();
          consLabel.gridy++;
          GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strNodeName)),consLabel);
          textTunnelTimeout = new CollectableTextField();
          textTunnelTimeout.setDocument(new DocumentJTextFieldFilter("[0-9]+"));
          textTunnelTimeout.setText(strValue);
          cons.gridy++;
          GetGeneralPanel().add(textTunnelTimeout,cons);

          new BalloonTip(
              textTunnelTimeout,
              strBalloonPrefix + Handler.AGTMOD_PARAM_TUNNELTIMEOUT);

          // Initialize variable
          iTunnelTimeout = new Integer(textTunnelTimeout.getText());
        }
      }
    }
  }

  /**
   * Writes first, then refreshes the selected pane so it shows the stored values, then closes. A
   * failed write is only printed to standard output, and the refresh and close still happen.
   */
  @Override
  protected void OkClicked()
  {
    if(fDirectAccess == true)
    {
      WriteDirectAccess();
    }
    else
    {
      WriteRollout();
    }

    // Refresh currently selected pane
    consoleServices.RefreshCurrentlySelectedPane();

    // And close dialog
    CloseWindow();
  }

  /**
   * Only delegates to WriteDirectAccessCore.
   */
  protected void WriteDirectAccess()
  {
    // Write Agent TCP/IP values(Timeouts...)
    WriteDirectAccessCore();
  }

  /**
   * Builds a one-entry change set for the remote control TCP port and sends it with the remote
   * control set action. Valid ports are 1 to 65535; input outside that range, or input that is not
   * a number, falls back to the baseline iRemoteCtrlPort when that is in range, and otherwise to
   * 5400. Example: text 70000 with baseline 5400 gives 5400, which equals the baseline, so nothing
   * is sent; text 6000 is sent as the string 6000.
   */
  protected void WriteDirectAccessRemoteControl()
  {
    Hashtable parametersIn = new Hashtable();
    Hashtable parametersOut = new Hashtable();

    // Remote Control port
    if(textRemoteCtrlPort != null)
    {
      Integer iValue = null;
      try
      {
        iValue = new Integer(textRemoteCtrlPort.getText());
      }
      catch(java.lang.NumberFormatException nfe)
      {
        iValue = null;
      }
      finally
      {
        // The finally block runs after both a successful parse and a NumberFormatException, so the
        // range check also sees the null left by the catch. After this block iValue is never null.
        if((iValue == null)|| (iValue.intValue() <= 0)||(iValue.intValue() >= 65536))
        {
          if((iRemoteCtrlPort != null)&&(iRemoteCtrlPort.intValue() > 0)&&(iRemoteCtrlPort.intValue() < 65536))
          {
            iValue = new Integer(iRemoteCtrlPort.intValue());
          }
          else
          {
            iValue = new Integer(5400);
          }
        }
      }
      if(iValue != null)
      {
        if((iRemoteCtrlPort == null)||(iRemoteCtrlPort.equals(iValue) == false))
        {
          // Value has been modified
          parametersOut.put(Handler.AGTMOD_PARAM_REMOTECONTROL_TCPPORT,iValue.toString());
        }
      }
    }

    // With no changed value, the agent is not contacted.
    if(parametersOut.size() == 0)
    {
    	return;
    }

    // Set values
    parametersIn.put(Handler.DB_PARAM_VALUES,parametersOut);
    if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REMOTECONTROL_SETVALUES,parametersIn) == false)
    {
        System.out.println("*** FAILED !! ************************");
    }
  }

  /**
   * Each of the five settings is handled the same way. The field text is parsed; a non-number or a
   * value of zero or less is replaced by the baseline when the baseline is positive, and otherwise
   * by a fixed default; the result goes into parametersOut only if it differs from the baseline. A
   * null field, for a setting the read did not return, is skipped entirely.
   */
  protected void WriteDirectAccessCore()
  {
    Hashtable parametersIn = new Hashtable();
    Hashtable parametersOut = new Hashtable();

    // Timeout
    if(textTcpIpTimeout != null)
    {
        Integer iValue = null;
        try
        {
            iValue = new Integer(textTcpIpTimeout.getText());
        }
        catch(java.lang.NumberFormatException nfe)
        {
            iValue = null;
        }
        finally
        {
            // Example: with baseline 30, text 0 is replaced by 30, which equals the baseline, so
            // the timeout is not sent; text 45 is sent as 45. Empty text, or a number too large
            // for an int, throws NumberFormatException and also falls back to 30. The default 30
            // is used only when the baseline is null or not positive.
            if((iValue == null)|| (iValue.intValue() <= 0))
            {
                if((iTcpIpTimeout != null)&&(iTcpIpTimeout.intValue() > 0))
                {
                    iValue = new Integer(iTcpIpTimeout.intValue());
                }
                else
                {
                    iValue = new Integer(30);
                }
            }
        }
        if(iValue != null)
        {
            // Values are compared as Integers with equals, so text 045 parses to 45 and counts as
            // unchanged against a baseline of 45.
            if((iTcpIpTimeout == null)||(iTcpIpTimeout.equals(iValue) == false))
            {
                // Value has been modified
                parametersOut.put(Handler.AGTMOD_PARAM_DEFAULTTIMEOUT,iValue.toString());
            }
        }
    }

    // Connection timeout
    if(textTcpIpConnectionTimeout != null)
    {
      Integer iValue = null;
      try
      {
        iValue = new Integer(textTcpIpConnectionTimeout.getText());
      }
      catch(java.lang.NumberFormatException nfe)
      {
        iValue = null;
      }
      finally
      {
        if((iValue == null)|| (iValue.intValue() <= 0))
        {
          if((iTcpIpConnectionTimeout != null)&&(iTcpIpConnectionTimeout.intValue() > 0))
          {
            iValue = new Integer(iTcpIpConnectionTimeout.intValue());
          }
          else
          {
            // The connection timeout falls back to 5 when no positive baseline exists.
            iValue = new Integer(5);
          }
        }
      }
      if(iValue != null)
      {
        if((iTcpIpConnectionTimeout == null)||(iTcpIpConnectionTimeout.equals(iValue) == false))
        {
          // Value has been modified
          parametersOut.put(Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT,iValue.toString());
        }
      }
    }

    // Frame size
    if(textTcpIpFrameSize != null)
    {
      Integer iValue = null;
      try
      {
        iValue = new Integer(textTcpIpFrameSize.getText());
      }
      catch(java.lang.NumberFormatException nfe)
      {
        iValue = null;
      }
      finally
      {
        if((iValue == null)|| (iValue.intValue() <= 0))
        {
          if((iTcpIpFrameSize != null)&&(iTcpIpFrameSize.intValue() > 0))
          {
            iValue = new Integer(iTcpIpFrameSize.intValue());
          }
          else
          {
            // The frame size default is 262144; the queue maximum size and the tunnel timeout
            // below both use 10.
            iValue = new Integer(262144);
          }
        }
      }
      if(iValue != null)
      {
        if((iTcpIpFrameSize == null)||(iTcpIpFrameSize.equals(iValue) == false))
        {
          // Value has been modified
          parametersOut.put(Handler.AGTMOD_PARAM_FRAMESIZE,iValue.toString());
        }
      }
    }

    // Connection Queue Max Size
    if(textConnectionQueueMaxSize != null)
    {
      Integer iValue = null;
      try
      {
        iValue = new Integer(textConnectionQueueMaxSize.getText());
      }
      catch(java.lang.NumberFormatException nfe)
      {
        iValue = null;
      }
      finally
      {
        if((iValue == null)|| (iValue.intValue() <= 0))
        {
          if((iConnectionQueueMaxSize != null)&&(iConnectionQueueMaxSize.intValue() > 0))
          {
            iValue = new Integer(iConnectionQueueMaxSize.intValue());
          }
          else
          {
            iValue = new Integer(10);
          }
        }
      }
      if(iValue != null)
      {
        if((iConnectionQueueMaxSize == null)||(iConnectionQueueMaxSize.equals(iValue) == false))
        {
          // Value has been modified
          parametersOut.put(Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE,iValue.toString());
        }
      }
    }

    // Tunnel Timeout
    if(textTunnelTimeout != null)
    {
      Integer iValue = null;
      try
      {
        iValue = new Integer(textTunnelTimeout.getText());
      }
      catch(java.lang.NumberFormatException nfe)
      {
        iValue = null;
      }
      finally
      {
        if((iValue == null)|| (iValue.intValue() <= 0))
        {
          if((iTunnelTimeout != null)&&(iTunnelTimeout.intValue() > 0))
          {
            iValue = new Integer(iTunnelTimeout.intValue());
          }
          else
          {
            iValue = new Integer(10);
          }
        }
      }
      if(iValue != null)
      {
        if((iTunnelTimeout == null)||(iTunnelTimeout.equals(iValue) == false))
        {
          // Value has been modified
          parametersOut.put(Handler.AGTMOD_PARAM_TUNNELTIMEOUT,iValue.toString());
        }
      }
    }

    // All changed values are sent together in one set TCP/IP action, as a Hashtable of parameter
    // name to string value under DB_PARAM_VALUES.
    if(parametersOut.size() == 0)
    {
      return;
    }

    // Set values
    parametersIn.put(Handler.DB_PARAM_VALUES,parametersOut);
    if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_SETTCPIP,parametersIn) == false)
    {
        System.out.println("*** FAILED !! ************************");
    }
  }

  /**
   * Only delegates to WriteRolloutCore.
   */
  protected void WriteRollout()
  {
    // (TCP/IP only)
    WriteRolloutCore();
  }

    /**
     * Uses the same parsing, fallback and change rules as WriteDirectAccessCore, except for the
     * queue maximum size. Each changed setting becomes its own Hashtable holding DB_PARAM_NAME and
     * DB_PARAM_VALUE, and these are collected in a Vector in the fixed order timeout, connection
     * timeout, frame size, queue maximum size, tunnel timeout.
     */
    protected void WriteRolloutCore()
    {
        Hashtable parametersIn = new Hashtable();

    // Build values
    Vector vValues = new Vector();

    // Timeout
    if(textTcpIpTimeout != null)
    {
        Integer iValue = null;
        try
        {
            iValue = new Integer(textTcpIpTimeout.getText());
        }
        catch(java.lang.NumberFormatException nfe)
        {
            iValue = null;
        }
        finally
        {
            if((iValue == null)|| (iValue.intValue() <= 0))
            {
                if((iTcpIpTimeout != null)&&(iTcpIpTimeout.intValue() > 0))
                {
                    iValue = new Integer(iTcpIpTimeout.intValue());
                }
                else
                {
                    iValue = new Integer(30);
                }
            }
        }
        if(iValue != null)
        {
            if((iTcpIpTimeout == null)||(iTcpIpTimeout.equals(iValue) == false))
            {
                // Value has been modified
                Hashtable value = new Hashtable();
                if(value != null)
                {
                    value.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_DEFAULTTIMEOUT);
                    value.put(Handler.DB_PARAM_VALUE,iValue.toString());
                    vValues.add(value);
                }
            }
        }
    }

    // Connection timeout
    if(textTcpIpConnectionTimeout != null)
    {
        Integer iValue = null;
        try
        {
            iValue = new Integer(textTcpIpConnectionTimeout.getText());
        }
        catch(java.lang.NumberFormatException nfe)
        {
            iValue = null;
        }
        finally
        {
            if((iValue == null)|| (iValue.intValue() <= 0))
            {
                if((iTcpIpConnectionTimeout != null)&&(iTcpIpConnectionTimeout.intValue() > 0))
                {
                    iValue = new Integer(iTcpIpConnectionTimeout.intValue());
                }
                else
                {
                    iValue = new Integer(5);
                }
            }
        }
        if(iValue != null)
        {
            if((iTcpIpConnectionTimeout == null)||(iTcpIpConnectionTimeout.equals(iValue) == false))
            {
                // Value has been modified
                Hashtable value = new Hashtable();
                if(value != null)
                {
                    value.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT);
                    value.put(Handler.DB_PARAM_VALUE,iValue.toString());
                    vValues.add(value);
                }
            }
        }
    }

    // Frame size
    if(textTcpIpFrameSize != null)
    {
        Integer iValue = null;
        try
        {
            iValue = new Integer(textTcpIpFrameSize.getText());
        }
        catch(java.lang.NumberFormatException nfe)
        {
            iValue = null;
        }
        finally
        {
            if((iValue == null)|| (iValue.intValue() <= 0))
            {
                if((iTcpIpFrameSize != null)&&(iTcpIpFrameSize.intValue() > 0))
                {
                    iValue = new Integer(iTcpIpFrameSize.intValue());
                }
                else
                {
                    iValue = new Integer(262144);
                }
            }
        }
        if(iValue != null)
        {
            if((iTcpIpFrameSize == null)||(iTcpIpFrameSize.equals(iValue) == false))
            {
                // Value has been modified
                Hashtable value = new Hashtable();
                if(value != null)
                {
                    value.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_FRAMESIZE);
                    value.put(Handler.DB_PARAM_VALUE,iValue.toString());
                    vValues.add(value);
                }
            }
        }
    }

    // Queue Max Size
    if(textConnectionQueueMaxSize != null)
    {
        Integer iValue = null;
        try
        {
            iValue = new Integer(textConnectionQueueMaxSize.getText());
        }
        catch(java.lang.NumberFormatException nfe)
        {
            iValue = null;
        }
        finally
        {
            // Unlike the other settings, and unlike the direct write, the queue maximum size
            // accepts zero here: only negative or unparsable input falls back, and the last-resort
            // default is 0. Example: text 0 with baseline 10 is kept as 0 and sent as changed,
            // whereas WriteDirectAccessCore would replace it with 10 and send nothing.
            if((iValue == null)|| (iValue.intValue() < 0))
            {
                if((iConnectionQueueMaxSize != null)&&(iConnectionQueueMaxSize.intValue() >= 0))
                {
                    iValue = new Integer(iConnectionQueueMaxSize.intValue());
                }
                else
                {
                    iValue = new Integer(0);
                }
            }
        }
        if(iValue != null)
        {
            if((iConnectionQueueMaxSize == null)||(iConnectionQueueMaxSize.equals(iValue) == false))
            {
                // Value has been modified
                Hashtable value = new Hashtable();
                if(value != null)
                {
                    value.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE);
                    value.put(Handler.DB_PARAM_VALUE,iValue.toString());
                    vValues.add(value);
                }
            }
        }
    }

    // Tunnel Timeout
    if(textTunnelTimeout != null)
    {
        Integer iValue = null;
        try
        {
            iValue = new Integer(textTunnelTimeout.getText());
        }
        catch(java.lang.NumberFormatException nfe)
        {
            iValue = null;
        }
        finally
        {
            if((iValue == null)|| (iValue.intValue() <= 0))
            {
                if((iTunnelTimeout != null)&&(iTunnelTimeout.intValue() > 0))
                {
                    iValue = new Integer(iTunnelTimeout.intValue());
                }
                else
                {
                    iValue = new Integer(10);
                }
            }
        }
        if(iValue != null)
        {
            if((iTunnelTimeout == null)||(iTunnelTimeout.equals(iValue) == false))
            {
                // Value has been modified
                Hashtable value = new Hashtable();
                if(value != null)
                {
                    value.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_TUNNELTIMEOUT);
                    value.put(Handler.DB_PARAM_VALUE,iValue.toString());
                    vValues.add(value);
                }
            }
        }
    }

    // With no changed setting, no database action is performed.
    if(vValues.size() == 0)
    {
      return;
    }

    // Set values in database/registry
    parametersIn.put(Handler.DB_PARAM_VALUES,vValues);
    // The rollout id and the module name AgentTcpIp, the same name ReadRolloutCore queried, select
    // which parameter set the values are stored into.
    parametersIn.put(Handler.DB_PARAM_ROLLOUTID,iRolloutId);
    parametersIn.put(Handler.DB_PARAM_MODULENAME,"AgentTcpIp");
    if(clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS,parametersIn) == false)
    {
        System.out.println("*** FAILED !! ************************");
    }
  }

  /**
   * Adds no handling of its own; every action event is passed to the base popup.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
      super.actionPerformed(e);
  }

  
  ///////////////////////////////////////////////////
  //
  // Members

    protected ConsoleNodeServices consoleServices = null;

    // Direct
    protected AgentXmlProxy clientAgent = null;

    // DB
    protected Integer iRolloutId = null;

    // Direct or Rollout
    protected boolean fDirectAccess = false;

    // OS
    protected OSFamily eOS = OSFamily.UNDEFINED;

    // Port For TCP/IP
    protected CollectableTextField textPort = null;
    protected Integer iPort = null;

    // Console Port For TCP/IP
    protected CollectableTextField textConsolePort = null;
    protected Integer iConsolePort = null;

    // Remote Control Port For TCP/IP
    protected CollectableTextField textRemoteCtrlPort = null;
    /**
     * Read by WriteDirectAccessRemoteControl, which skips the port when the field is null and
     * otherwise uses this Integer both as the baseline and as the first fallback.
     */
    protected Integer iRemoteCtrlPort = null;

    // Parent name
    protected CollectableTextAndButton textParentName = null;
    protected String strParentName = null;

    // Parent port
    protected CollectableTextField textParentPort = null;
    protected Integer iParentPort = null;

    // Timeout for TCPIP
    protected CollectableTextField textTcpIpTimeout = null;
    /**
     * Each settings field is paired with an Integer baseline set when its row is created. The
     * baseline is both the reference for detecting a change and the first fallback for invalid
     * input; both stay null when the setting was not returned by the read.
     */
    protected Integer iTcpIpTimeout = null;
    // Connection Timeout for TCPIP
    protected CollectableTextField textTcpIpConnectionTimeout = null;
    protected Integer iTcpIpConnectionTimeout = null;
    // Frame Size for TCPIP
    protected CollectableTextField textTcpIpFrameSize = null;
    protected Integer iTcpIpFrameSize = null;
    // Connection Queue Max Size for TCPIP
    protected CollectableTextField textConnectionQueueMaxSize = null;
    /**
     * This is the only setting whose rollout write accepts zero as a valid value.
     */
    protected Integer iConnectionQueueMaxSize = null;
    // Tunnel Timeout for TCPIP
    protected CollectableTextField textTunnelTimeout = null;
    protected Integer iTunnelTimeout = null;
}
