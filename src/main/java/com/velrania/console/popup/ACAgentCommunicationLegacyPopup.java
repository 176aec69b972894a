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

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
* This is the Agent Communication Popup from the Console connected to the
* agent.<br>
* This is not the state of the art Popup.
*
*/
public class ACAgentCommunicationLegacyPopup
    extends AutoDisplayPopup 
  implements ActionListener
{

  /**
  * Events used in this class :<br>
  * EVENT_BUTTON_ADDDEVICE = button is pressed to add a device to the table
  */
  public static final String EVENT_BUTTON_ADDDEVICE = "event_button_adddevice";

  /**
   * This is refreshed after OK so the pane reflects the values just written.
   */
  protected ConsoleNodeServices consoleServices = null;

  /**
  * Instance of the AgentProxy used for this popup
  */
  protected AgentXmlProxy clientAgent = null;

  /**
  * id for rollout if it is not a direct access.<br>
  * if this is set and fDirectAccess is NOT set, the properties are read by
  * ask via this rollout.
  */
  protected Integer iRolloutId = null;

  /**
  * this ivar is set to true if the popup is used with direct acess of the
  * device via the AgentProxy.<br>
  * if true, the agent is asked directly, otherwise the rollout is used
  */
  protected boolean fDirectAccess = false;

  /**
  * the operating system of the target device.
  */
  protected OSFamily eOS = OSFamily.UNDEFINED;

  /**
  * the http protocol handler port
  */
  protected CollectableTextField textPort = null;
  /**
   * This holds the port as read when the popup opened. Writes compare the edited value with it and
   * send only on a difference. It stays null when no value was read.
   */
  protected Integer iPort = null;

  /**
  * the console port
  */
  protected CollectableTextField textConsolePort = null;
  protected Integer iConsolePort = null;

  /**
  * the remote control port
  */
  protected CollectableTextField textRemoteCtrlPort = null;
  protected Integer iRemoteCtrlPort = null;

  /**
  * if set, relay is in hierarchical mode (agent to central server)
  */
  protected AutoDisplayPopup.CollectableTextAndButton textParentName = null;
  /**
   * This holds the parent name as read. WriteDirectAccessRelay and WriteRolloutRelay send the name
   * only when the field text differs from it.
   */
  protected String strParentName = null;

  /**
  * if set, relay is in hierarchical mode (agent to central server)
  */
  protected CollectableTextField textParentPort = null;
  /**
   * This holds the parent port as read. In rollout mode a blank value is held as 0.
   */
  protected Integer iParentPort = null;

  /**
  * tcp/ip timout for tcp/ip send and receive
  */
  protected CollectableTextField textTcpIpTimeout = null;
  protected Integer iTcpIpTimeout = null;

  /**
  * connection timout for tcp/ip send and receive
  */
  protected CollectableTextField textTcpIpConnectionTimeout = null;
  protected Integer iTcpIpConnectionTimeout = null;

  /**
  * max framesize for received commands
  */
  protected CollectableTextField textTcpIpFrameSize = null;
  protected Integer iTcpIpFrameSize = null;

  /**
  * connection queue in the software firewall feature
  */
  protected CollectableTextField textConnectionQueueMaxSize = null;
  protected Integer iConnectionQueueMaxSize = null;

  /**
  * reverse channel tunnel timeout in the software firewall feature
  */
  protected CollectableTextField textTunnelTimeout = null;
  protected Integer iTunnelTimeout = null;

  /**
  * CTOR
  * @param clientAgent  instance of the AgentProxy for direct access
  */
  public ACAgentCommunicationLegacyPopup(
    AgentXmlProxy clientAgent, ConsoleNodeServices theConsoleServices, OSFamily eOS )
  {
    super( new Vector(), new Vector(), theConsoleServices );

    // set title, object vectors
    setTitle( WidgetLocale.Lookup( "_WINTITLE_PROPERTIES_POPUP_" )  );

    this.clientAgent = clientAgent;
    consoleServices = theConsoleServices;

    // set popup modality
    fDirectAccess = true;
    this.eOS = eOS;

    // fDirectAccess, eOS and clientAgent must be set before this call. CreateAndPlaceObjects uses
    // them to choose between the direct and rollout read paths and sends the agent queries during
    // construction.
    CreateAndPlaceObjects();    
    pack();
    CenterWindow();
  }
  
  /**
  * CTOR
  * @param iRolloutId  Id for rollout if not direct access is used
  */
  public ACAgentCommunicationLegacyPopup( 
    Integer iRolloutId, ConsoleNodeServices theConsoleServices, OSFamily eOS)
  {
    super( new Vector(), new Vector(), theConsoleServices );

    // set title, object vectors
    setTitle( WidgetLocale.Lookup( "_WINTITLE_PROPERTIES_POPUP_" ) );

    this.iRolloutId = iRolloutId;
    // In rollout mode the console's own agent proxy is used, and the rollout id selects which
    // configuration is read and written.
    clientAgent = GetConsole().GetAgentProxy();
    consoleServices = theConsoleServices;

    // set popup modality
    fDirectAccess = false;
    this.eOS = eOS;

    // iRolloutId and fDirectAccess must be set before this call, because the rollout read methods
    // put iRolloutId into every query.
    CreateAndPlaceObjects();
    pack();
    CenterWindow();
  }
  
  /**
  * set the OS of the target device
  */
  public void SetSystem( OSFamily eOS )
  {
    this.eOS = eOS;
  }

  /**
  * callback from base class what collectable objects to put onto the internal
  * panel
  */
  @Override
  protected void CreateAndPlaceObjects()
  {
    // set popup title and add the additional "BalloonTip" button
    AddBalloonTipButton();

  //-------------------------------------------------------------------------
  // define common values for alle labels and fields
  //-------------------------------------------------------------------------
    GridBagConstraints constraintsFields = new GridBagConstraints();

    constraintsFields.fill        = GridBagConstraints.HORIZONTAL;
    constraintsFields.anchor      = GridBagConstraints.NORTH;
    constraintsFields.insets      = new Insets( 5, 5, 5, 10 );
    constraintsFields.weightx     = 1.0;
    constraintsFields.gridx       = 1;
    // Labels and fields share row numbers. Every label add increments constraintsLabels.gridy and
    // every field add increments constraintsFields.gridy, so each label must be paired with
    // exactly one field or the two columns drift apart.
    constraintsFields.gridy       = 0;

    GridBagConstraints constraintsLabels = new GridBagConstraints();

    constraintsLabels.fill        = GridBagConstraints.HORIZONTAL;
    constraintsLabels.anchor      = GridBagConstraints.NORTH;
    constraintsLabels.insets      = new Insets( 5, 10, 5, 5 );
    constraintsLabels.gridx       = 0;
    constraintsLabels.gridy       = 0;
    // The header label spans both columns. The width is reset to 1 after it is added, so the
    // labels below occupy column 0 only.
    constraintsLabels.gridwidth   = 2;

    // add placeholder for icon
    CollectableLabel label = new CollectableLabel();
    label.setPreferredSize( new Dimension( 100, 50 ) );
    label.setIconTextGap( 4 );
    label.setText( WidgetLocale.Lookup( "_NODENAME_AGENT_COMMUNICATION_" )  );
    label.setIcon( IconTable.LoadImageIcon( "device/directaccess/agentcommunication_l.gif" )  );
    GetGeneralPanel().add( label, constraintsLabels );
    // This reset applies to all later labels. Without it, every label would also cover the field
    // column.
    constraintsLabels.gridwidth = 1;

    if ( fDirectAccess )
      ReadDirectAccess( constraintsLabels, constraintsFields );
    else
      ReadRollout( constraintsLabels, constraintsFields );
    
    //-------------------------------------------------------------------------
    // Check if exists values, which are very long. 
    // For better quality (right adjusted ajacritus) they have an own big width. 
    // !!!!!!
    // For better readability of the normal parameters (e.g. agent port) we do 
    // not use the big width for all parameters. 
    // !!!!!!
    //-------------------------------------------------------------------------
    boolean b_are_large_values = false;
    // The first component wider than WIDTH_NORMAL switches the whole scroll pane to
    // WIDTH_LARGE_VALUES. Otherwise the normal width is kept so short values stay readable.
    for ( int i = 0 ; i < GetGeneralPanel().getComponentCount(); i++ )
    {
      Component comp = GetGeneralPanel().getComponent( i );
      if ( comp != null )
      {
        Dimension dim = comp.getPreferredSize();
        if ( dim != null )
        {
          if ( dim.width > WIDTH_NORMAL )
          {
            b_are_large_values = true;
            break;
          }
        }
      }
    }

    JScrollPane scrollpane = new JScrollPane( GetGeneralPanel() );
    if ( scrollpane == null )
      return;
    
    int i_width = WIDTH_NORMAL;
    if ( b_are_large_values )
      i_width = WIDTH_LARGE_VALUES;
    
    // The height is capped at HEIGHT_MAX. Shorter content keeps its own height, so a popup with
    // few rows does not leave empty space, and taller content scrolls.
    int i_height = HEIGHT_MAX;
    if ( scrollpane.getPreferredSize().height < HEIGHT_MAX ) 
      i_height = scrollpane.getPreferredSize().height;
    
    scrollpane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    scrollpane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
    // The height is measured before this call because, once a preferred size is set,
    // getPreferredSize returns that fixed value instead of the content size.
    scrollpane.setPreferredSize( new Dimension( i_width,i_height) );
    scrollpane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    // add general panel to popup
    GetPanel().add( scrollpane, "Center" );
    
  }

  /**
  * callback from base class to handle accepted modification, i.e. to save
  * the value
  */
  @Override
  protected void OkClicked()
  {
    // write configuration for direct access or rollout
    if ( fDirectAccess )
      WriteDirectAccess();
    else
      WriteRollout();

    // This refresh runs after every module write, whether or not those writes succeeded, so the
    // pane re-reads whatever was stored.
    consoleServices.RefreshCurrentlySelectedPane();

    // The popup closes even when a write failed, because failures are only printed.
    CloseWindow();
  }

  //---------------------------------------------------------------------------
  // each agent module is read and written in its own method
  //---------------------------------------------------------------------------

  protected void ReadDirectAccess(
    GridBagConstraints constraintsLabels, GridBagConstraints constraintsFields)
  {
    // The call order fixes the row order on the panel: HTTP handler rows first, then relay, then
    // core.
    ReadDirectAccessHttpProtocolHandler( constraintsLabels, constraintsFields );
    ReadDirectAccessRelay              ( constraintsLabels, constraintsFields );
    ReadDirectAccessCore               ( constraintsLabels, constraintsFields );
  }

  // http protocol handler
  protected void ReadDirectAccessHttpProtocolHandler( 
    GridBagConstraints constraintsLabels, GridBagConstraints constraintsFields)
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();
    if ( hashInput == null )
      return;

    // read current values via agent in XML form
    if ( !clientAgent.PerformAction(
      Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_GETVALUES, hashInput ) )
    {
      // If the query fails, this module's fields stay null, and the matching write later sends
      // nothing for them.
      return;  
    }
    
    //-------------------------------------------------------------------------
    // finished querying values via agent, process result now
    //-------------------------------------------------------------------------
    // process result vector
    Vector result = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );

    // anything there ??
    if ( result == null )
      return;
    
    // process it (iterate just because otherwise we need a subfunction)
    for ( int lIdx = 0; lIdx < result.size(); ++lIdx )
    {
      // get current value as hash table
      Hashtable hash = (Hashtable) result.elementAt( lIdx );
      if ( hash == null )
        continue;

      // http port
      String strAttr = Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT;
      String strValue = hash.get( strAttr ) != null ? hash.get( strAttr ).toString() : null;
      if ( strValue != null )
      {
        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAttr ) ), constraintsLabels );

        // set up new value
        this.textPort = new CollectableTextField();
        textPort.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textPort.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textPort, constraintsFields );

        new BalloonTip( this.textPort, this.strBalloonPrefix+Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT );
        // The baseline is parsed from the field after setText, so an unedited field always
        // compares equal on write.
        iPort = new Integer( textPort.getText() );
      }

      // console port
      strAttr = Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT;
      strValue = hash.get( strAttr ) != null ? hash.get( strAttr ).toString() : null;
      if ( strValue != null )
      {
        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAttr ) ), constraintsLabels );

        // set up new value
        this.textConsolePort = new CollectableTextField();
        textConsolePort.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textConsolePort.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textConsolePort, constraintsFields );

        new BalloonTip( this.textConsolePort, this.strBalloonPrefix+Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT );
        iConsolePort = new Integer( textConsolePort.getText() );
      }
    }
  }
  
  // relay
  protected void ReadDirectAccessRelay( 
    GridBagConstraints constraintsLabels, GridBagConstraints constraintsFields)
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();
    if ( hashInput == null )
      return;

    // Only the relay query passes this flag.
    hashInput.put( Handler.AGTMOD_PARAM_USAGEDISPLAY, true );

    // read current values via agent in XML form
    if ( !clientAgent.PerformAction(
      Handler.AGTMOD_ACTNAME_RELAY_GETVALUES, hashInput ) )
    {
      return;  
    }

    //-------------------------------------------------------------------------
    // finished querying values via agent, process result now
    //-------------------------------------------------------------------------
    // process result vector
    Vector result = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );

    // anything there ??
    if ( result == null )
      return;

    // process it (iterate just because otherwise we need a subfunction)
    for ( int lIdx = 0; lIdx < result.size(); ++lIdx )
    {
      // get current value as hash table
      Hashtable hash = (Hashtable) result.elementAt( lIdx );
      if ( hash == null )
        continue;

      // Relay parent name
      String strAttr = Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME;
      String strValue = hash.get( strAttr ) != null ? hash.get( strAttr ).toString() : null;
      if ( strValue != null )
      {
        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAttr ) ), constraintsLabels );

        // set up new value
        this.textParentName = new CollectableTextAndButton( 
          strValue, false, EVENT_BUTTON_ADDDEVICE, "device/client_plus.gif", "_TOOLTIP_SELECT_EXISTINGDEVICE_" );

        // set up panel and its layout
        GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // This inner panel fills a single field cell. The text takes all extra width through
        // weightx 1, and the button stays at its natural width in column 1.
        JPanel panel = new JPanel( gridBagLayout );

        // set up value
        gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor      = GridBagConstraints.LINE_START;
        gridBagConstraints.insets      = new Insets( 0, 0, 0, 10 );
        gridBagConstraints.gridx       = 0;
        gridBagConstraints.gridy       = 0;
        gridBagConstraints.weightx = 1.0;

        panel.add( this.textParentName, gridBagConstraints );
        new BalloonTip( this.textParentName, this.strBalloonPrefix+Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME );

        // set up button
        gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor      = GridBagConstraints.LINE_END;
        gridBagConstraints.insets      = new Insets( 0, 10, 0, 0 );
        gridBagConstraints.gridx       = 1;
        gridBagConstraints.gridy       = 0;
        gridBagConstraints.weightx = 0.0;

        panel.add( this.textParentName.GetButton(), gridBagConstraints );

        constraintsFields.gridy++;
        GetGeneralPanel().add( panel, constraintsFields );

        // The baseline is copied from the field text, so an untouched name is not resent.
        strParentName = new String( textParentName.getText() );
      }

      // Relay parent port
      strAttr = Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT;
      strValue = hash.get( strAttr ) != null ? hash.get( strAttr ).toString() : null;
      if ( strValue != null )
      {
        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAttr ) ), constraintsLabels );

        // set up new value
        this.textParentPort = new CollectableTextField();
        textParentPort.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textParentPort.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textParentPort, constraintsFields );

        if ( textParentPort.getText().length() != 0 )
          iParentPort = new Integer( textParentPort.getText() );
      }
    }
  }

  // AgentTcpIp
  protected void ReadDirectAccessCore( 
    GridBagConstraints constraintsLabels, GridBagConstraints constraintsFields)
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();
    if ( hashInput == null )
      return;

    // read current values via agent in XML form
    if ( !clientAgent.PerformAction(
      Handler.AGTMOD_ACTNAME_AGENT_GETTCPIP, hashInput ) )
    {
      return;  
    }
    
    //-------------------------------------------------------------------------
    // finished querying values via agent, process result now
    //-------------------------------------------------------------------------
    // process result vector
    Vector result = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
    if ( result == null )
      return;
    
    // process it (iterate just because otherwise we need a subfunction)
    for ( int lIdx = 0; lIdx < result.size(); ++lIdx )
    {
      // get current value as hash table
      Hashtable hash = (Hashtable) result.elementAt( lIdx );
      if ( hash == null )
        continue;

      // tcp/ip timout for send and receive
      String strAttr = Handler.AGTMOD_PARAM_DEFAULTTIMEOUT;
      String strValue = hash.get( strAttr ) != null ? hash.get( strAttr ).toString() : null;
      if ( strValue != null )
      {
        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAttr ) ), constraintsLabels );

        // set up new value
        this.textTcpIpTimeout = new CollectableTextField();
        textTcpIpTimeout.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textTcpIpTimeout.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textTcpIpTimeout, constraintsFields );

        new BalloonTip( this.textTcpIpTimeout, this.strBalloonPrefix+Handler.AGTMOD_PARAM_DEFAULTTIMEOUT );
        iTcpIpTimeout = new Integer( textTcpIpTimeout.getText() );
      }

      // connection timout for tcp/ip send and receive
      strAttr = Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT;
      strValue = hash.get( strAttr ) != null ? hash.get( strAttr ).toString() : null;
      if ( strValue != null )
      {
        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAttr ) ), constraintsLabels );

        // set up new value
        this.textTcpIpConnectionTimeout = new CollectableTextField();
        textTcpIpConnectionTimeout.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textTcpIpConnectionTimeout.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textTcpIpConnectionTimeout, constraintsFields );

        new BalloonTip( this.textTcpIpConnectionTimeout, this.strBalloonPrefix+Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT );
        iTcpIpConnectionTimeout = new Integer( textTcpIpConnectionTimeout.getText() );
      }

      // max framesize for received commands
      strAttr = Handler.AGTMOD_PARAM_FRAMESIZE;
      strValue = hash.get( strAttr ) != null ? hash.get( strAttr ).toString() : null;
      if ( strValue != null )
      {
        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAttr ) ), constraintsLabels );

        // set up new value
        this.textTcpIpFrameSize = new CollectableTextField();
        textTcpIpFrameSize.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textTcpIpFrameSize.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textTcpIpFrameSize, constraintsFields );

        new BalloonTip( this.textTcpIpFrameSize, this.strBalloonPrefix+Handler.AGTMOD_PARAM_FRAMESIZE );
        iTcpIpFrameSize = new Integer( textTcpIpFrameSize.getText() );
      }

      // connection queue in the software firewall feature
      strAttr = Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE;
      strValue = hash.get( strAttr ) != null ? hash.get( strAttr ).toString() : null;
      if ( strValue != null )
      {
        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAttr ) ), constraintsLabels );

        // set up new value
        this.textConnectionQueueMaxSize = new CollectableTextField();
        textConnectionQueueMaxSize.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textConnectionQueueMaxSize.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textConnectionQueueMaxSize, constraintsFields );

        new BalloonTip( this.textConnectionQueueMaxSize, this.strBalloonPrefix+Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE );
        iConnectionQueueMaxSize = new Integer( textConnectionQueueMaxSize.getText() );
      }

      // reverse channel tunnel timeout in the software firewall feature
      strAttr = Handler.AGTMOD_PARAM_TUNNELTIMEOUT;
      strValue = hash.get( strAttr ) != null ? hash.get( strAttr ).toString() : null;
      if ( strValue != null )
      {
        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAttr ) ), constraintsLabels );

        // set up new value
        this.textTunnelTimeout = new CollectableTextField();
        textTunnelTimeout.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textTunnelTimeout.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textTunnelTimeout, constraintsFields );

        new BalloonTip( this.textTunnelTimeout, this.strBalloonPrefix+Handler.AGTMOD_PARAM_TUNNELTIMEOUT );
        iTunnelTimeout = new Integer( textTunnelTimeout.getText() );
      }
    }
  }
  
  
  protected void ReadRollout(
    GridBagConstraints constraintsLabels, GridBagConstraints constraintsFields)
  {
    // This reads the same three modules in the same order as direct access, so both modes show the
    // same layout.
    ReadRolloutHttpProtocolHandler( constraintsLabels, constraintsFields );
    ReadRolloutRelay              ( constraintsLabels, constraintsFields );
    ReadRolloutCore               ( constraintsLabels, constraintsFields );
  }

  // http protocol handler
  protected void ReadRolloutHttpProtocolHandler( 
    GridBagConstraints constraintsLabels, GridBagConstraints constraintsFields)
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();
    if ( hashInput == null )
      return;

    // Rollout queries are keyed by rollout id plus module name. The result is a list of name/value
    // rows rather than one map.
    hashInput.put( Handler.DB_PARAM_ROLLOUTID, iRolloutId );
    hashInput.put( Handler.DB_PARAM_NAME, "HttpProtocolHandler" );

    if ( !clientAgent.PerformAction(
      Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hashInput ) )
    {
      return;  
    }
    
    // process result vector
    Vector result = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );

    // anything there ??
    if ( result == null )
      return;
    
    // process it (iterate just because otherwise we need a subfunction)
    for ( int lIdx = 0; lIdx < result.size(); ++lIdx )
    {
      // get current value as hash table
      Hashtable hash = (Hashtable) result.elementAt( lIdx );
      if ( hash == null )
        continue;

      // http port
      String strAttr = hash.get( Handler.DB_PARAM_NAME ).toString();
      // name/value already has the correct value
      if ( strAttr != null && strAttr.equals( Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT )  )
      {
        String strAlias = Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT;
        String strValue = hash.get( Handler.DB_PARAM_VALUE ).toString();
        
        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAlias ) ), constraintsLabels );

        // set up new value
        this.textPort = new CollectableTextField();
        textPort.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textPort.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textPort, constraintsFields );

        new BalloonTip( this.textPort, this.strBalloonPrefix+Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT );
        iPort = new Integer( textPort.getText() );
      }

      // console port
      strAttr = hash.get( Handler.DB_PARAM_NAME ).toString();
      // name/value already has the correct value
      if ( strAttr != null && strAttr.equals( Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT )  )
      {
        String strAlias = Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT;
        String strValue = hash.get( Handler.DB_PARAM_VALUE ).toString();

        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAlias ) ), constraintsLabels );

        // set up new value
        this.textConsolePort = new CollectableTextField();
        textConsolePort.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textConsolePort.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textConsolePort, constraintsFields );

        new BalloonTip( this.textConsolePort, this.strBalloonPrefix+Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT );
        iConsolePort = new Integer( textConsolePort.getText() );
      }
    }
  }
  
  // remote control
  protected void ReadRolloutRemoteControl( 
    GridBagConstraints constraintsLabels, GridBagConstraints constraintsFields)
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();
    if ( hashInput == null )
      return;

    hashInput.put( Handler.DB_PARAM_ROLLOUTID, iRolloutId );
    hashInput.put( Handler.DB_PARAM_NAME, "RemoteControl" );

    if ( !clientAgent.PerformAction(
      Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hashInput ) )
    {
      return;  
    }
    
    // process result vector
    Vector result = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );

    // anything there ??
    if ( result == null )
      return;

    Vector vecAttrDefs = new Vector();
    if ( vecAttrDefs == null )
      return;
    
    // process it (iterate just because otherwise we need a subfunction)
    for ( int lIdx = 0; lIdx < result.size(); ++lIdx )
    {
      // get current value as hash table
      Hashtable hash = (Hashtable) result.elementAt( lIdx );
      if ( hash == null )
        continue;

      // tcp port
      String strAlias;
      // Remote control and core rows are matched on DB_PARAM_ATTRALIAS, while the HTTP handler
      // rows are matched on DB_PARAM_NAME.
      String strAttr = hash.get( Handler.DB_PARAM_ATTRALIAS ).toString();
      String strValue = null;

      strAlias = Handler.AGTMOD_PARAM_REMOTECONTROL_TCPPORT;
      // attrname must contain correct value
      if ( strAttr != null && strAttr.equals( strAlias )  )
      {
        strValue = hash.get( Handler.DB_PARAM_VALUE ).toString();

        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAlias ) ), constraintsLabels );

        // set up new value
        this.textRemoteCtrlPort = new CollectableTextField();
        textRemoteCtrlPort.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textRemoteCtrlPort.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textRemoteCtrlPort, constraintsFields );

        new BalloonTip( this.textRemoteCtrlPort, this.strBalloonPrefix+Handler.AGTMOD_PARAM_REMOTECONTROL_TCPPORT );
        iRemoteCtrlPort = new Integer( textRemoteCtrlPort.getText() );
      }
    }
  }
  
  // relay table
  protected void ReadRolloutRelay( 
    GridBagConstraints constraintsLabels, GridBagConstraints constraintsFields)
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();
    if ( hashInput == null )
      return;

    hashInput.put( Handler.DB_PARAM_ROLLOUTID, iRolloutId );
    hashInput.put( Handler.DB_PARAM_NAME, "Relay" );

    if ( !clientAgent.PerformAction(
      Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hashInput ) )
    {
      return;  
    }
    
    // process result vector
    Vector result = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );

    // anything there ??
    if ( result == null )
      return;

    Vector vecAttrDefs = new Vector();
    if ( vecAttrDefs == null )
      return;
    
    // process it (iterate just because otherwise we need a subfunction)
    for ( int lIdx = 0; lIdx < result.size(); ++lIdx )
    {
      // get current value as hash table
      Hashtable hash = (Hashtable) result.elementAt( lIdx );
      if ( hash == null )
        continue;

      // relay table
      String strAlias;
      String strAttr = hash.get( Handler.DB_PARAM_ATTRALIAS ).toString();
      String strValue = null;

      strAlias = Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME;
      // attrname must contain correct value
      if ( strAttr != null && strAttr.equals( strAlias )  )
      {
        strValue = hash.get( Handler.DB_PARAM_VALUE ).toString();

        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAlias ) ), constraintsLabels );

        // set up new value
        this.textParentName = new CollectableTextAndButton( 
          strValue, false, EVENT_BUTTON_ADDDEVICE, "device/client_plus.gif", "_TOOLTIP_SELECT_EXISTINGDEVICE_" );

        // set up panel and its layout
        GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        JPanel panel = new JPanel( gridBagLayout );

        // set up value
        gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor      = GridBagConstraints.LINE_START;
        gridBagConstraints.insets      = new Insets( 0, 0, 0, 10 );
        gridBagConstraints.gridx       = 0;
        gridBagConstraints.gridy       = 0;
        gridBagConstraints.weightx = 1.0;

        panel.add( this.textParentName, gridBagConstraints );
        new BalloonTip( this.textParentName, this.strBalloonPrefix+Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME );

        // set up button
        gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor      = GridBagConstraints.LINE_END;
        gridBagConstraints.insets      = new Insets( 0, 10, 0, 0 );
        gridBagConstraints.gridx       = 1;
        gridBagConstraints.gridy       = 0;
        gridBagConstraints.weightx = 0.0;

        panel.add( this.textParentName.GetButton(), gridBagConstraints );

        constraintsFields.gridy++;
        GetGeneralPanel().add( panel, constraintsFields );

        strParentName = new String( textParentName.getText() );
      }

      strAlias  = Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT;
      // The parent port row is matched on DB_PARAM_NAME, while the parent name row just above is
      // matched on DB_PARAM_ATTRALIAS.
      String strName = hash.get( Handler.DB_PARAM_NAME ).toString();
      strValue = null;
      // attrname must contain correct value
      if ( strName != null && strName.equals( strAlias )  )
      {
        strValue = hash.get( Handler.DB_PARAM_VALUE ).toString();

        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAlias ) ), constraintsLabels );

        // set up new value
        this.textParentPort = new CollectableTextField();
        textParentPort.setDocument( new DocumentJTextFieldFilter( "[0-9]*" ) );
        
        // if value is empty (which is allowed for parent port) we set it to 0
        if (strValue.length()==0)
          iParentPort =  new Integer( 0 );
        else
          iParentPort = new Integer( strValue );
        
        // A zero parent port leaves the field blank. WriteRolloutRelay turns a blank field back
        // into 0, so the value round-trips unchanged.
        if ( iParentPort.intValue()!=0 ) // only if != 0 display it
          textParentPort.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textParentPort, constraintsFields );

        new BalloonTip( this.textParentPort, this.strBalloonPrefix+Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT );
      }
    }
  }
  
  // AgentTcpIp
  protected void ReadRolloutCore( 
    GridBagConstraints constraintsLabels, GridBagConstraints constraintsFields)
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();
    if ( hashInput == null )
      return;

    hashInput.put( Handler.DB_PARAM_ROLLOUTID, iRolloutId );
    hashInput.put( Handler.DB_PARAM_NAME, "AgentTcpIp" );

    if ( !clientAgent.PerformAction(
      Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hashInput ) )
    {
      return;  
    }
    
    // process result vector
    Vector result = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );

    // anything there ??
    if ( result == null )
      return;

    Vector vecAttrDefs = new Vector();
    if ( vecAttrDefs == null )
      return;
    
    // process it (iterate just because otherwise we need a subfunction)
    for ( int lIdx = 0; lIdx < result.size(); ++lIdx )
    {
      // get current value as hash table
      Hashtable hash = (Hashtable) result.elementAt( lIdx );
      if ( hash == null )
        continue;

      // tcp/ip timout for send and receive
      String strAlias;
      String strAttr = hash.get( Handler.DB_PARAM_ATTRALIAS ).toString();
      String strValue = null;

      // timeout
      strAlias = Handler.AGTMOD_PARAM_DEFAULTTIMEOUT;
      // attrname must contain correct value
      if ( strAttr != null && strAttr.equals( strAlias )  )
      {
        strValue = hash.get( Handler.DB_PARAM_VALUE ).toString();

        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAlias ) ), constraintsLabels );

        // set up new value
        this.textTcpIpTimeout = new CollectableTextField();
        textTcpIpTimeout.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textTcpIpTimeout.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textTcpIpTimeout, constraintsFields );

        new BalloonTip( this.textTcpIpTimeout, this.strBalloonPrefix+Handler.AGTMOD_PARAM_DEFAULTTIMEOUT );
        iTcpIpTimeout = new Integer( textTcpIpTimeout.getText() );
      }

      // connection timeout
      strAlias = Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT;
      // attrname must contain correct value
      if ( strAttr != null && strAttr.equals( strAlias )  )
      {
        strValue = hash.get( Handler.DB_PARAM_VALUE ).toString();

        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAlias ) ), constraintsLabels );

        // set up new value
        this.textTcpIpConnectionTimeout = new CollectableTextField();
        textTcpIpConnectionTimeout.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textTcpIpConnectionTimeout.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textTcpIpConnectionTimeout, constraintsFields );

        new BalloonTip( this.textTcpIpConnectionTimeout, this.strBalloonPrefix+Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT );
        iTcpIpConnectionTimeout = new Integer( textTcpIpConnectionTimeout.getText() );
      }

      // framesize
      strAlias = Handler.AGTMOD_PARAM_FRAMESIZE;
      // attrname must contain correct value
      if ( strAttr != null && strAttr.equals( strAlias )  )
      {
        strValue = hash.get( Handler.DB_PARAM_VALUE ).toString();

        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAlias ) ), constraintsLabels );

        // set up new value
        this.textTcpIpFrameSize = new CollectableTextField();
        textTcpIpFrameSize.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textTcpIpFrameSize.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textTcpIpFrameSize, constraintsFields );

        new BalloonTip( this.textTcpIpFrameSize, this.strBalloonPrefix+Handler.AGTMOD_PARAM_FRAMESIZE );
        iTcpIpFrameSize = new Integer( textTcpIpFrameSize.getText() );
      }

      // connection queue in the software firewall feature
      strAlias = Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE;
      // attrname must contain correct value
      if ( strAttr != null && strAttr.equals( strAlias )  )
      {
        strValue = hash.get( Handler.DB_PARAM_VALUE ).toString();
        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAlias ) ), constraintsLabels );

        // set up new value
        this.textConnectionQueueMaxSize = new CollectableTextField();
        textConnectionQueueMaxSize.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textConnectionQueueMaxSize.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textConnectionQueueMaxSize, constraintsFields );

        new BalloonTip( this.textConnectionQueueMaxSize, this.strBalloonPrefix+Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE );
        iConnectionQueueMaxSize = new Integer( textConnectionQueueMaxSize.getText() );
      }

      // tunnel timeout
      strAlias = Handler.AGTMOD_PARAM_TUNNELTIMEOUT;
      // attrname must contain correct value
      if ( strAttr != null && strAttr.equals( strAlias ) )
      {
        strValue = hash.get( Handler.DB_PARAM_VALUE ).toString();

        // set up label and value (and tooltip)
        constraintsLabels.gridy++;
        GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( strAlias ) ), constraintsLabels );

        // set up new value
        this.textTunnelTimeout = new CollectableTextField();
        textTunnelTimeout.setDocument( new DocumentJTextFieldFilter( "[0-9]+" ) );
        textTunnelTimeout.setText( strValue );

        constraintsFields.gridy++;
        GetGeneralPanel().add( this.textTunnelTimeout, constraintsFields );

        new BalloonTip( this.textTunnelTimeout, this.strBalloonPrefix+Handler.AGTMOD_PARAM_TUNNELTIMEOUT );
        iTunnelTimeout = new Integer( textTunnelTimeout.getText() );
      }
    }
  }
  
  /**
   * Each module is written with its own agent call, in this order. A failure in one module does
   * not stop the later ones.
   */
  protected void WriteDirectAccess()
  {
    WriteDirectAccessHttpProtocolHandler();
    WriteDirectAccessRemoteControl();
    WriteDirectAccessRelay();
    WriteDirectAccessCore();
  }

  // http protocol handler
  protected void WriteDirectAccessHttpProtocolHandler()
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();

    // This maps attribute name to new value. Only changed attributes are put in, and an empty map
    // skips the agent call.
    Hashtable hashValues = new Hashtable();

    // The field is null when the read failed or returned no port. In that case nothing is sent for
    // it.
    if ( textPort != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textPort.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        // Any other throwable gets the same fallback computed, but it is then rethrown. The
        // finally block still runs, and then the whole write method exits without sending anything
        // for this module.
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          if ( iPort != null && iPort.intValue() > 0 && iPort.intValue() < 65536 )
            ii = new Integer( iPort.intValue() );
          else
            ii = new Integer( 1610 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          // This finally block runs on every path out of the try. Input that is not a number, is
          // zero, or falls outside 1..65535 is replaced by the port read at open if that port is
          // in range, otherwise by 1610. For example, "70000" parses but is out of range, so a
          // read value of 1610 is used, it equals iPort, and nothing is sent.
          if ( iPort != null && iPort.intValue() > 0 && iPort.intValue() < 65536 )
            ii = new Integer( iPort.intValue() );
          else
            ii = new Integer( 1610 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iPort == null || !iPort.equals( ii ) )
        {
          // The HTTP handler and relay ports go into the map as Integer, while the remote control
          // and core values go in as strings.
          hashValues.put( Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT, ii );
        }
      }
    }
    
    if ( textConsolePort != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textConsolePort.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          if ( iConsolePort != null && iConsolePort.intValue() > 0 && iConsolePort.intValue() < 65536 )
            ii = new Integer( iConsolePort.intValue() );
          else
            ii = new Integer( 1611 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          if ( iConsolePort != null && iConsolePort.intValue() > 0 && iConsolePort.intValue() < 65536 )
            ii = new Integer( iConsolePort.intValue() );
          else
            ii = new Integer( 1611 );
        }
      }

      if ( ii != null )
      {
        // determine if value has been modified
        if ( iConsolePort == null || !iConsolePort.equals( ii ) )
        {
          hashValues.put( Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT, ii );
        }
      }
    }
    
    // only set changed values
    if ( hashValues.size() == 0 )
      return;

    // prepare input arg
    hashInput.put( Handler.DB_PARAM_VALUES, hashValues );

    if ( !clientAgent.PerformAction(
      Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_SETVALUES, hashInput ) )
    {
      // A failed set only prints to stdout. OkClicked still refreshes and closes the popup.
      System.out.println( "*** FAILED !! ************************" );
      return;
    }
  }

  // remote control
  protected void WriteDirectAccessRemoteControl()
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();

    Hashtable hashValues = new Hashtable();

    // This is skipped entirely when no remote control field was built.
    if ( textRemoteCtrlPort != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textRemoteCtrlPort.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        // Same fallback as the other ports, with 5400 as the default.
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          if ( iRemoteCtrlPort != null && iRemoteCtrlPort.intValue() > 0 && iRemoteCtrlPort.intValue() < 65536 )
            ii = new Integer( iRemoteCtrlPort.intValue() );
          else
            ii = new Integer( 5400 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          if ( iRemoteCtrlPort != null && iRemoteCtrlPort.intValue() > 0 && iRemoteCtrlPort.intValue() < 65536 )
            ii = new Integer( iRemoteCtrlPort.intValue() );
          else
            ii = new Integer( 5400 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iRemoteCtrlPort == null || !iRemoteCtrlPort.equals( ii ) )
        {
          hashValues.put( Handler.AGTMOD_PARAM_REMOTECONTROL_TCPPORT, ii.toString() );
        }
      }
    }
    
    // only set changed values
    if ( hashValues.size() == 0 )
      return;

    // prepare input arg
    hashInput.put( Handler.DB_PARAM_VALUES, hashValues );

    if ( !clientAgent.PerformAction(
      Handler.AGTMOD_ACTNAME_REMOTECONTROL_SETVALUES, hashInput ) )
    {
      System.out.println( "*** FAILED !! ************************" );
      return;
    }
  }

  // relay
  protected void WriteDirectAccessRelay()
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();

    Hashtable hashValues = new Hashtable();

    // The name is sent whenever it differs from the one read, including when the field was cleared
    // to an empty string.
    if ( textParentName != null )
    {
      String  ss     = new String( textParentName.getText() );
      if ( ss != null )
      {
        // determine if value has been modified
        if ( strParentName == null || !strParentName.equals( ss ) )
        {
          hashValues.put( Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME, ss  );
        }
      }
    }

    if ( textParentPort != null )
    {
      Integer ii   = null;
      try
      {
        ii = new Integer( textParentPort.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        // The direct access parent port must be in 1..65535. Otherwise it falls back to the read
        // value or 1610.
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          if ( iParentPort != null && iParentPort.intValue() > 0 && iParentPort.intValue() < 65536 )
            ii = new Integer( iParentPort.intValue() );
          else
            ii = new Integer( 1610 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          if ( iParentPort != null && iParentPort.intValue() > 0 && iParentPort.intValue() < 65536 )
            ii = new Integer( iParentPort.intValue() );
          else
            ii = new Integer( 1610 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iParentPort == null || !iParentPort.equals( ii ) )
        {
          hashValues.put( Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT, ii );
        }
      }
    }
    
    // only set changed values
    if ( hashValues.size() == 0 )
      return;

    // prepare input arg
    hashInput.put( Handler.DB_PARAM_VALUES, hashValues );

    if ( !clientAgent.PerformAction(
      Handler.AGTMOD_ACTNAME_RELAY_SETVALUES, hashInput ) )
    {
      System.out.println( "*** FAILED !! ************************" );
      return;
    }
  }
  
  // AgentTcpIp
  protected void WriteDirectAccessCore()
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();

    Hashtable hashValues = new Hashtable();

    if ( textTcpIpTimeout != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textTcpIpTimeout.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        // Timeouts are only checked for being positive and have no upper bound. Zero, a negative
        // value or text that does not parse falls back to the read value, else 30.
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iTcpIpTimeout != null && iTcpIpTimeout.intValue() > 0 )
            ii = new Integer( iTcpIpTimeout.intValue() );
          else
            ii = new Integer( 30 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iTcpIpTimeout != null && iTcpIpTimeout.intValue() > 0 )
            ii = new Integer( iTcpIpTimeout.intValue() );
          else
            ii = new Integer( 30 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iTcpIpTimeout == null || !iTcpIpTimeout.equals( ii ) )
        {
          hashValues.put( Handler.AGTMOD_PARAM_DEFAULTTIMEOUT, ii.toString() );
        }
      }
    }
    
    if ( textTcpIpConnectionTimeout != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textTcpIpConnectionTimeout.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        // Same rule as the send and receive timeout, with 5 as the default.
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iTcpIpConnectionTimeout != null && iTcpIpConnectionTimeout.intValue() > 0 )
            ii = new Integer( iTcpIpConnectionTimeout.intValue() );
          else
            ii = new Integer( 5 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iTcpIpConnectionTimeout != null && iTcpIpConnectionTimeout.intValue() > 0 )
            ii = new Integer( iTcpIpConnectionTimeout.intValue() );
          else
            ii = new Integer( 5 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iTcpIpConnectionTimeout == null || !iTcpIpConnectionTimeout.equals( ii ) )
        {
          hashValues.put( Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT, ii.toString() );
        }
      }
    }
    
    if ( textTcpIpFrameSize != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textTcpIpFrameSize.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        if ( ii == null || ii.intValue() <= 0 )
        {
          // Same positive-only rule, with 262144 as the default frame size.
          if ( iTcpIpFrameSize != null && iTcpIpFrameSize.intValue() > 0 )
            ii = new Integer( iTcpIpFrameSize.intValue() );
          else
            ii = new Integer( 262144 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iTcpIpFrameSize != null && iTcpIpFrameSize.intValue() > 0 )
            ii = new Integer( iTcpIpFrameSize.intValue() );
          else
            ii = new Integer( 262144 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iTcpIpFrameSize == null || !iTcpIpFrameSize.equals( ii ) )
        {
          hashValues.put( Handler.AGTMOD_PARAM_FRAMESIZE, ii.toString() );
        }
      }
    }
    
    if ( textConnectionQueueMaxSize != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textConnectionQueueMaxSize.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        if ( ii == null || ii.intValue() <= 0 )
        {
          // In direct access mode the queue size must be positive, with 10 as the default.
          if ( iConnectionQueueMaxSize != null && iConnectionQueueMaxSize.intValue() > 0 )
            ii = new Integer( iConnectionQueueMaxSize.intValue() );
          else
            ii = new Integer( 10 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iConnectionQueueMaxSize != null && iConnectionQueueMaxSize.intValue() > 0 )
            ii = new Integer( iConnectionQueueMaxSize.intValue() );
          else
            ii = new Integer( 10 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iConnectionQueueMaxSize == null || !iConnectionQueueMaxSize.equals( ii ) )
        {
          hashValues.put( Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE, ii.toString() );
        }
      }
    }
    
    if ( textTunnelTimeout != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textTunnelTimeout.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        if ( ii == null || ii.intValue() <= 0 )
        {
          // Same positive-only rule, with 10 as the default.
          if ( iTunnelTimeout != null && iTunnelTimeout.intValue() > 0 )
            ii = new Integer( iTunnelTimeout.intValue() );
          else
            ii = new Integer( 10 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iTunnelTimeout != null && iTunnelTimeout.intValue() > 0 )
            ii = new Integer( iTunnelTimeout.intValue() );
          else
            ii = new Integer( 10 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iTunnelTimeout == null || !iTunnelTimeout.equals( ii ) )
        {
          hashValues.put( Handler.AGTMOD_PARAM_TUNNELTIMEOUT, ii.toString() );
        }
      }
    }
    
    // only set changed values
    if ( hashValues.size() == 0 )
      return;

    // prepare input arg
    hashInput.put( Handler.DB_PARAM_VALUES, hashValues );

    if ( !clientAgent.PerformAction(
      Handler.AGTMOD_ACTNAME_AGENT_SETTCPIP, hashInput ) )
    {
      System.out.println( "*** FAILED !! ************************" );
      return;
    }
  }

  /**
   * This uses the same module order as WriteDirectAccess. Each module is sent as its own rollout
   * set action with its own module name.
   */
  protected void WriteRollout()
  {
    WriteRolloutHttpProtocolHandler();
    WriteRolloutRemoteControl();
    WriteRolloutRelay();
    WriteRolloutCore();
  }
  
  // http protocol handler
  protected void WriteRolloutHttpProtocolHandler()
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();

    // compose arg structure
    Vector vecValues = new Vector();

    if ( textPort != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textPort.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          if ( iPort != null && iPort.intValue() > 0 && iPort.intValue() < 65536 )
            ii = new Integer( iPort.intValue() );
          else
            ii = new Integer( 1610 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          if ( iPort != null && iPort.intValue() > 0 && iPort.intValue() < 65536 )
            ii = new Integer( iPort.intValue() );
          else
            ii = new Integer( 1610 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iPort == null || !iPort.equals( ii ) )
        {
          // create entry for this name/value pair
          Hashtable hash = new Hashtable();
          if ( hash != null )
          {
            // A rollout write sends a vector of name/value hashtables, while a direct access write
            // sends a single map keyed by attribute name.
            hash.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT );
            hash.put( Handler.DB_PARAM_VALUE, ii.toString() );
            vecValues.add( hash );
          }
        }
      }
    }

    if ( textConsolePort != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textConsolePort.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          if ( iConsolePort != null && iConsolePort.intValue() > 0 && iConsolePort.intValue() < 65536 )
            ii = new Integer( iConsolePort.intValue() );
          else
            ii = new Integer( 1611 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          if ( iConsolePort != null && iConsolePort.intValue() > 0 && iConsolePort.intValue() < 65536 )
            ii = new Integer( iConsolePort.intValue() );
          else
            ii = new Integer( 1611 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iConsolePort == null || !iConsolePort.equals( ii ) )
        {
          // create entry for this name/value pair
          Hashtable hash = new Hashtable();
          if ( hash != null )
          {
            hash.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT );
            hash.put( Handler.DB_PARAM_VALUE, ii.toString() );
            vecValues.add( hash );
          }
        }
      }
    }
    
    // only set changed values
    if ( vecValues.size() == 0 )
      return;
    
    // prepare input arg
    hashInput.put( Handler.DB_PARAM_VALUES, vecValues );
    hashInput.put( Handler.DB_PARAM_ROLLOUTID, iRolloutId );
    // The module name must match the one used in ReadRolloutHttpProtocolHandler. Note that the
    // read passes it under DB_PARAM_NAME and the write passes it under DB_PARAM_MODULENAME.
    hashInput.put( Handler.DB_PARAM_MODULENAME, "HttpProtocolHandler" );

    if ( !clientAgent.PerformAction(
      Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hashInput ) )
    {
      System.out.println( "*** FAILED !! ************************" );
      return;
    }
  }

  // remote control
  protected void WriteRolloutRemoteControl()
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();

    // compose arg structure
    Vector vecValues = new Vector();

    if ( textRemoteCtrlPort != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textRemoteCtrlPort.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          if ( iRemoteCtrlPort != null && iRemoteCtrlPort.intValue() > 0 && iRemoteCtrlPort.intValue() < 65536 )
            ii = new Integer( iRemoteCtrlPort.intValue() );
          else
            ii = new Integer( 5400 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 || ii.intValue() >= 65536 )
        {
          if ( iRemoteCtrlPort != null && iRemoteCtrlPort.intValue() > 0 && iRemoteCtrlPort.intValue() < 65536 )
            ii = new Integer( iRemoteCtrlPort.intValue() );
          else
            ii = new Integer( 5400 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iRemoteCtrlPort == null || !iRemoteCtrlPort.equals( ii ) )
        {
          // create entry for this name/value pair
          Hashtable hash = new Hashtable();
          if ( hash != null )
          {
            hash.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_REMOTECONTROL_TCPPORT );
            hash.put( Handler.DB_PARAM_VALUE, ii.toString() );
            vecValues.add( hash );
          }
        }
      }
    }
    
    // only set changed values
    if ( vecValues.size() == 0 )
      return;

    // prepare input arg
    hashInput.put( Handler.DB_PARAM_VALUES, vecValues );
    hashInput.put( Handler.DB_PARAM_ROLLOUTID, iRolloutId );
    // This must match "RemoteControl" in ReadRolloutRemoteControl.
    hashInput.put( Handler.DB_PARAM_MODULENAME, "RemoteControl" );

    if ( !clientAgent.PerformAction(
      Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hashInput ) )
    {
      System.out.println( "*** FAILED !! ************************" );
      return;
    }
  }

  // relay
  protected void WriteRolloutRelay()
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();

    // compose arg structure
    Vector vecValues = new Vector();

    if ( textParentName != null )
    {
      String  ss     = textParentName.getText();

      if ( ss != null )
      {
        // determine if value has been modified
        if ( strParentName == null || !strParentName.equals( ss ) )
        {
          // create entry for this name/value pair
          Hashtable hash = new Hashtable();
          if ( hash != null )
          {
            hash.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME );
            hash.put( Handler.DB_PARAM_VALUE, ss  );
            vecValues.add( hash );
          }
        }
      }

      // set new autoselect flag for this row
      Hashtable tobeCreated = new Hashtable();
      // This row is built in addition to the parent name row, and its value is decided below.
      tobeCreated.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTENABLE );

      // without a parent name we ask the user if he wants the auto select enabled
      if ( ss.equals( "" ) )
      {
        // This dialog only comes up when the parent name is empty. An answer of 1 stores "true"
        // and any other answer stores "false". A non-empty parent name always stores "false".
        int iAutoSel = OptionPane.ShowConfirmDialog(
          this.GetConsole(), 
          WidgetLocale.Lookup( "_MESSAGEBOXTITLE_CONFIRM_" ), 
          WidgetLocale.Lookup( "_MESSAGEBOX_ENABLEAUTOSELECT_" ), 
          OptionPane.QUESTION_MESSAGE
        );
        if ( iAutoSel == OptionPane.YES_OPTION )
          tobeCreated.put( Handler.DB_PARAM_VALUE, "true" );
        else
          tobeCreated.put( Handler.DB_PARAM_VALUE, "false" );
      }
      else
      {
        tobeCreated.put( Handler.DB_PARAM_VALUE, "false" );
      }

      // The auto select row is added whenever the parent name field exists, even if neither the
      // name nor the port changed. So in that case vecValues is never empty and the set action
      // always runs.
      vecValues.add( tobeCreated );
    }
    
    if ( textParentPort != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        // An empty parent port is read as 0 here, matching how ReadRolloutRelay stores a blank
        // value. For example, a blank field read from a blank rollout value gives 0 equal to 0, so
        // no port row is sent.
        if (textParentPort.getText().length()==0)
          ii =  new Integer( 0 );
        else
          ii = new Integer( textParentPort.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        // In rollout mode the parent port range starts at 0, not 1, because 0 stands for a blank
        // port. The direct access relay write rejects 0.
        if ( ii == null || ii.intValue() < 0 || ii.intValue() >= 65536 )
        {
          if ( iParentPort != null && iParentPort.intValue() >= 0 && iParentPort.intValue() < 65536 )
            ii = new Integer( iParentPort.intValue() );
          else
            ii = new Integer( 1610 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() < 0 || ii.intValue() >= 65536 )
        {
          if ( iParentPort != null && iParentPort.intValue() >= 0 && iParentPort.intValue() < 65536 )
            ii = new Integer( iParentPort.intValue() );
          else
            ii = new Integer( 1610 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iParentPort == null || !iParentPort.equals( ii ) )
        {
          // create entry for this name/value pair
          Hashtable hash = new Hashtable();
          if ( hash != null )
          {
            hash.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT );
            hash.put( Handler.DB_PARAM_VALUE, ii.toString() );
            vecValues.add( hash );
          }
        }
      }
    }
    
    // only set changed values
    if ( vecValues.size() == 0 )
      return;
    
    // prepare input arg
    hashInput.put( Handler.DB_PARAM_VALUES, vecValues );
    hashInput.put( Handler.DB_PARAM_ROLLOUTID, iRolloutId );
    // This must match "Relay" in ReadRolloutRelay.
    hashInput.put( Handler.DB_PARAM_MODULENAME, "Relay" );

    if ( !clientAgent.PerformAction(
      Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hashInput ) )
    {
      System.out.println( "*** FAILED !! ************************" );
      return;
    }
  }
  
  // AgentTcpIp
  protected void WriteRolloutCore()
  {
    // prepare input arg
    Hashtable hashInput = new Hashtable();

    // compose arg structure
    Vector vecValues = new Vector();

    if ( textTcpIpTimeout != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textTcpIpTimeout.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iTcpIpTimeout != null && iTcpIpTimeout.intValue() > 0 )
            ii = new Integer( iTcpIpTimeout.intValue() );
          else
            ii = new Integer( 30 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iTcpIpTimeout != null && iTcpIpTimeout.intValue() > 0 )
            ii = new Integer( iTcpIpTimeout.intValue() );
          else
            ii = new Integer( 30 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iTcpIpTimeout == null || !iTcpIpTimeout.equals( ii ) )
        {
          // create entry for this name/value pair
          Hashtable hash = new Hashtable();
          if ( hash != null )
          {
            hash.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_DEFAULTTIMEOUT );
            hash.put( Handler.DB_PARAM_VALUE, ii.toString() );
            vecValues.add( hash );
          }
        }
      }
    }
    
    if ( textTcpIpConnectionTimeout != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textTcpIpConnectionTimeout.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iTcpIpConnectionTimeout != null && iTcpIpConnectionTimeout.intValue() > 0 )
            ii = new Integer( iTcpIpConnectionTimeout.intValue() );
          else
            ii = new Integer( 5 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iTcpIpConnectionTimeout != null && iTcpIpConnectionTimeout.intValue() > 0 )
            ii = new Integer( iTcpIpConnectionTimeout.intValue() );
          else
            ii = new Integer( 5 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iTcpIpConnectionTimeout == null || !iTcpIpConnectionTimeout.equals( ii ) )
        {
          // create entry for this name/value pair
          Hashtable hash = new Hashtable();
          if ( hash != null )
          {
            hash.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT );
            hash.put( Handler.DB_PARAM_VALUE, ii.toString() );
            vecValues.add( hash );
          }
        }
      }
    }
    
    if ( textTcpIpFrameSize != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textTcpIpFrameSize.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iTcpIpFrameSize != null && iTcpIpFrameSize.intValue() > 0 )
            ii = new Integer( iTcpIpFrameSize.intValue() );
          else
            ii = new Integer( 262144 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iTcpIpFrameSize != null && iTcpIpFrameSize.intValue() > 0 )
            ii = new Integer( iTcpIpFrameSize.intValue() );
          else
            ii = new Integer( 262144 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iTcpIpFrameSize == null || !iTcpIpFrameSize.equals( ii ) )
        {
          // create entry for this name/value pair
          Hashtable hash = new Hashtable();
          if ( hash != null )
          {
            hash.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_FRAMESIZE );
            hash.put( Handler.DB_PARAM_VALUE, ii.toString() );
            vecValues.add( hash );
          }
        }
      }
    }
    
    if ( textConnectionQueueMaxSize != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textConnectionQueueMaxSize.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        // In rollout mode a queue size of 0 is accepted and is also the fallback. The direct
        // access write requires more than 0 and falls back to 10.
        if ( ii == null || ii.intValue() < 0 )
        {
          if ( iConnectionQueueMaxSize != null && iConnectionQueueMaxSize.intValue() >= 0 )
            ii = new Integer( iConnectionQueueMaxSize.intValue() );
          else
            ii = new Integer( 0 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() < 0 )
        {
          if ( iConnectionQueueMaxSize != null && iConnectionQueueMaxSize.intValue() >= 0 )
            ii = new Integer( iConnectionQueueMaxSize.intValue() );
          else
            ii = new Integer( 0 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iConnectionQueueMaxSize == null || !iConnectionQueueMaxSize.equals( ii ) )
        {
          // create entry for this name/value pair
          Hashtable hash = new Hashtable();
          if ( hash != null )
          {
            hash.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE );
            hash.put( Handler.DB_PARAM_VALUE, ii.toString() );
            vecValues.add( hash );
          }
        }
      }
    }

    if ( textTunnelTimeout != null )
    {
      // determine if value is present and in correct range
      Integer ii = null;
      try
      {
        ii = new Integer( textTunnelTimeout.getText() );
      }
      catch ( NumberFormatException e )
      {
        // invalid number, ingnore ]
        ii = null;
      }
      catch ( Throwable e )
      {
        if ( ii == null || ii.intValue() <= 0 )
        {
          // If the tunnel timeout is not positive, it falls back to the value read, else to the
          // literal here.
          if ( iTunnelTimeout != null && iTunnelTimeout.intValue() > 0 )
            ii = new Integer( iTunnelTimeout.intValue() );
          else
            ii = new Integer( 10 );
        }
        
        // always rethrow
        throw e;
      }
      finally
      {
        // if intial value, use default
        if ( ii == null || ii.intValue() <= 0 )
        {
          if ( iTunnelTimeout != null && iTunnelTimeout.intValue() > 0 )
            ii = new Integer( iTunnelTimeout.intValue() );
          else
            ii = new Integer( 10 );
        }
      }
      
      if ( ii != null )
      {
        // determine if value has been modified
        if ( iTunnelTimeout == null || !iTunnelTimeout.equals( ii ) )
        {
          // create entry for this name/value pair
          Hashtable hash = new Hashtable();
          if ( hash != null )
          {
            hash.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_TUNNELTIMEOUT );
            hash.put( Handler.DB_PARAM_VALUE, ii.toString() );
            vecValues.add( hash );
          }
        }
      }
    }
    
    // only set changed values
    if ( vecValues.size() == 0 )
      return;
    
    // prepare input arg
    hashInput.put( Handler.DB_PARAM_VALUES, vecValues );
    hashInput.put( Handler.DB_PARAM_ROLLOUTID, iRolloutId );
    // This must match "AgentTcpIp" in ReadRolloutCore.
    hashInput.put( Handler.DB_PARAM_MODULENAME, "AgentTcpIp" );

    if ( !clientAgent.PerformAction(
      Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hashInput ) )
    {
      System.out.println( "*** FAILED !! ************************" );
      return;
    }
  }
  
  /**
   * When add device button is pressed, a select node popup is shown 
   * and the user can select 1 device from all devices available in the 
   * database. It will return the name of the selected device. 
   * 
   * @param ev the action event
   */
  @Override
  public void actionPerformed( ActionEvent ev )
  { 
    // Only the parent name button is handled here. Every other command goes to the base class.
    if ( ev.getActionCommand().equals( EVENT_BUTTON_ADDDEVICE ) )
    {
      // show the select node popup, so the device acting as relay parent
      // can be selected
      SelectObjectPopup popup = 
        new SelectObjectPopup( 
          GetConsole(),
          null,
          Handler.OBJECTTYPE_ROLLOUT, 
          Handler.OBJECTTYPE_DEVICE, 
          Handler.OBJECTTYPE_DEVICE_GROUP, 
          "_WINTITLE_SELECTDEVICE_POPUP_", 
          "_POPUP_DEVICEAGENT_NOTE_",
          null,
          SelectBasePopup.SELECT_ATOM,
          true
        )
        { 
          /**
          * callback. Saves all selected data received from the SelectObjectPopup
          * @param vecSelectedObjects Vector<Hashtable<DB_PARAM_OBJECTNAME, String>
          */
          @Override
          public void SaveUserInput( Vector vecSelectedObjects )
          {
            //-------------------------------------------------
            // at this time we know there is only one selected device
            //-------------------------------------------------
            for ( int idx = 0; idx < vecSelectedObjects.size(); idx++ )
            {
              // get values from the object table of the select node popup
              // as hash table
              Hashtable hash = 
                (Hashtable)vecSelectedObjects.elementAt( idx );
              
              // get object name and id from received hash
              String ss_devicename = (String)hash.get( Handler.DB_PARAM_OBJECTNAME );
              // The object id is cast to Integer, so the select popup must deliver the id as an
              // Integer.
              Integer ii_deviceid = (Integer)hash.get( Handler.DB_PARAM_OBJECTID );

              // write the found name to the devicename text in the popup
              // so user can see what device is selected
              ACAgentCommunicationLegacyPopup.this.textParentName.setText( ss_devicename );
              
              //-------------------------------------------------------------------------------
                
              AgentXmlProxy clientAgent = GetConsole().GetAgentProxy();
              
              // prepare input parameter for agent proxy
              Hashtable agentInput = new Hashtable();
              
              // set object type of current pane node (parent type is parent for vector)
              agentInput.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE );
              
              // set up object id
              agentInput.put( Handler.DB_PARAM_OBJECTID, ii_deviceid );
                
              // perform action through agent
              if ( !clientAgent.PerformAction( Handler.DB_ACTNAME_OBJECT_GETATTR, agentInput ) )
              {
                // on failure the port is left unchanged
              }
              else
              {
                Vector vecAttrs = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
                if(vecAttrs !=null && vecAttrs.size() > 0)
                {
                  // Only the first attribute row is used.
                  Hashtable row = (Hashtable)vecAttrs.elementAt( 0 );

                  String ss   = row.get( Handler.ATTRNAME_HTTPPORT ) != null ? row.get( Handler.ATTRNAME_HTTPPORT ).toString() : null;
                  
                  // The parent port is overwritten with the selected device's HTTP port, so
                  // choosing a device sets both the name and the port.
                  if ( ss != null )
                    ACAgentCommunicationLegacyPopup.this.textParentPort.setText( ss );
                }
              }
            }
            
            // close select popup after selection of ONE device
            CloseWindow();
          }
        };      
      // Single-row selection is what lets SaveUserInput treat the selection as one device.
      popup.GetTableObjects().SetSelectabilityToSingleRow();
      popup.setVisible( true );
    }
    else
    {
      // Events not handled here, such as the base popup's own buttons, are passed on to
      // AutoDisplayPopup.
      super.actionPerformed( ev );
    }
  }
  
}
