/*
 * Builds a settings dialog for one agent module's parameters and saves the edited values when OK
 * is pressed. The values come either straight from an agent through an AgentXmlProxy or from a
 * rollout object identified by an id. The constructor chosen sets fDirectAccess, and both
 * CreateAndPlaceObjects and OkClicked branch on it, so values are always written back to the same
 * source they were read from. CreateAndPlaceObjects creates a label and editor only for each
 * parameter the source returns, and stores each editor in a field. OkClicked treats a null field
 * as "not shown" and sends only the parameters whose editors exist.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;


/**
 * Dialog for the module's parameters; the general panel holds labels in column 0 and editors in
 * column 1, one parameter per row.
 */
public class ACInfraStructManagementSettingsPopup extends ModuleSettingsPopup 
{
	/**
	 * Kept as the parent for error dialogs and to refresh the selected pane after a successful
	 * save.
	 */
	private ConsoleNodeServices consoleServices;
    /**
     * The text and combo editors, like the check boxes below, stay null until a matching parameter
     * is loaded, and OkClicked relies on that null to skip unsent values.
     */
    private CollectableTextField textTargetIPSubnets, textAllowSubnets, textProhibitedSubnets;
    private CollectableTextField textReadCommunity, textScanInterval;
    private CollectableComboBox  comboBandwidth, comboScanlimit;
	private CollectableCheckBox TopologyBox, WellKnownTCPBox, MSWindowsBox, WellKnownCommBox, ScanBox;
    private Vector vecScanLimit = new Vector();
	/**
	 * Set only by the direct-access constructor; every use is inside an fDirectAccess branch, so
	 * it may stay null in rollout mode.
	 */
	private AgentXmlProxy clientAgent;
	/**
	 * Set only by the rollout constructor and sent as the rollout id when reading and writing
	 * parameters.
	 */
	private Integer iObjectId;
	private boolean fDirectAccess;					// true=accesses the XML agent directly, false=accesses the rollout
	
	/**
	 * Direct mode: parameters are read from and written to the given agent proxy.
	 */
	public ACInfraStructManagementSettingsPopup( AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
	{		
		super(consoleServices);		
		this.clientAgent = clientAgent;	
		this.consoleServices = consoleServices;
		
		// Assigned before Init() so that anything Init reaches already sees the access mode.
		fDirectAccess = true;			
		Init();
	}

	/**
	 * Rollout mode: parameters are read from and written to the rollout object through the
	 * console's own proxy, and clientAgent is left null.
	 */
	public ACInfraStructManagementSettingsPopup( Integer iObjectId, ConsoleNodeServices consoleServices)
	{		
		super(consoleServices);			
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		
		fDirectAccess = false;
		Init();
	}
	
	/**
	 * Fetches the parameter list from the source picked by fDirectAccess and adds a label and
	 * editor row for each recognised parameter. Each parameter has a fixed row, so the order in
	 * which the source returns parameters does not change the layout.
	 */
	@Override
	protected void CreateAndPlaceObjects()
	{
		// Only the rollout branch uses this console proxy; the direct branch talks to clientAgent.
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		// One constraints object is reused for every editor, with only gridy changed before each
		// add.
		GridBagConstraints conData = new GridBagConstraints();		// constraints for data field				
		conData.fill = GridBagConstraints.HORIZONTAL;
		conData.anchor = GridBagConstraints.NORTH;
		// The editor's right inset of 10 mirrors the label's left inset of 10, so both columns
		// keep the same margin from the panel edges.
		conData.insets = new Insets( 5,5,5,10 );		
		// Only the editor column gets a weight, so extra width goes to the editors while labels
		// keep their preferred width.
		conData.weightx = 1.0;
		conData.gridx = 1;

		GridBagConstraints conText = new GridBagConstraints();		// constraints for label				
		conText.fill = GridBagConstraints.HORIZONTAL;
		conText.anchor = GridBagConstraints.NORTH;
		conText.insets = new Insets( 5,10,5,5 );
		conText.gridx = 0;
		conText.gridy = 0;
		// The title spans both columns on row 0; gridwidth is set back to 1 right after, so later
		// labels take only column 0.
		conText.gridwidth = 2;

		// Add a label over the whole panel
		CollectableLabel lblTopic = new CollectableLabel( );
		lblTopic.setPreferredSize( new Dimension( 100,50 ) );
		lblTopic.setIconTextGap( 4 );
		lblTopic.setText( WidgetLocale.Lookup( "_MISC_INFRASTRUCTUREMANAGEMENT_MODULE_" ));
		lblTopic.setIcon( IconTable.LoadImageIcon( "im/im_l.gif" ));
		GetGeneralPanel().add( lblTopic, conText );
		conText.gridwidth = 1;		
		// Empty in direct mode; in rollout mode it carries the rollout id and module name as
		// request arguments.
		Hashtable hashResults = new Hashtable();
		
		if( fDirectAccess )
		{	
		// Get the values
			if( clientAgent.PerformAction( Handler.INFRASTRUCT_ACTNAME_GETVALUES, hashResults ))	
			{
				// The results are read back from the proxy after the call, not from hashResults; a
				// null vector or a failed call leaves the panel with only its title.
				Vector vec = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
				if( vec != null )
				{
					// Each element is a table keyed by parameter name, and any key found adds its
					// row. If two elements carry the same key, both widgets go into the same cell
					// and the field ends up holding the later one, which OkClicked then reads.
					for( int i= 0; i<vec.size(); ++i )
					{
						Hashtable hashTmp = (Hashtable) vec.elementAt( i );
						Object obj;

						obj = hashTmp.get( Handler.INFRASTRUCT_PARAM_TARGETIPSUBNETS );
						if( obj != null )
						{
							// Direct mode uses rows 1 to 12, one per parameter, whatever order the
							// keys come in.
							conText.gridy = 1;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_TARGETIPSUBNETS )), conText );		
							textTargetIPSubnets = new CollectableTextField();
							conData.gridy = 1;			
							textTargetIPSubnets.setText( obj.toString() );
							GetGeneralPanel().add( textTargetIPSubnets, conData );
							// The BalloonTip is attached to the editor with the parameter key and
							// is not stored in a field.
							new BalloonTip( textTargetIPSubnets, Handler.INFRASTRUCT_PARAM_TARGETIPSUBNETS );
						}

						obj = hashTmp.get( Handler.INFRASTRUCT_PARAM_ALLOWSUBNETS );
						if( obj != null )
						{
							conText.gridy = 2;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_ALLOWSUBNETS )), conText );		
							textAllowSubnets = new CollectableTextField();
							conData.gridy = 2;			
							textAllowSubnets.setText( obj.toString());		
							GetGeneralPanel().add( textAllowSubnets, conData );
							new BalloonTip( textAllowSubnets, Handler.INFRASTRUCT_PARAM_ALLOWSUBNETS );
						}

						obj = hashTmp.get( Handler.INFRASTRUCT_PARAM_PROHIBITEDSUBNETS );
						if( obj != null )
						{
							conText.gridy = 3;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_PROHIBITEDSUBNETS )), conText );		
							textProhibitedSubnets = new CollectableTextField();
							conData.gridy = 3;			
							textProhibitedSubnets.setText( obj.toString() );
							GetGeneralPanel().add( textProhibitedSubnets, conData );
							new BalloonTip( textProhibitedSubnets, Handler.INFRASTRUCT_PARAM_PROHIBITEDSUBNETS );
						}

						obj = hashTmp.get( Handler.INFRASTRUCT_PARAM_READCOMMUNITY );
						if( obj != null )
						{
							conText.gridy = 4;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_READCOMMUNITY )), conText );		
							textReadCommunity = new CollectableTextField();
							conData.gridy = 4;			
							textReadCommunity.setText( obj.toString() );
							GetGeneralPanel().add( textReadCommunity, conData );
							new BalloonTip( textReadCommunity, Handler.INFRASTRUCT_PARAM_READCOMMUNITY );
						}
						
						obj = hashTmp.get( Handler.INFRASTRUCT_PARAM_WELLKNOWNCOMM );
						if( obj != null )
						{
							conText.gridy = 5;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_WELLKNOWNCOMM )), conText );		
							boolean fChecked = false;
							// Checked only for "true" or "yes" in any case, or exactly "1"; for
							// example "Yes" checks the box, while "0", " 1" or "on" leave it
							// unchecked.
							if( obj.toString().toLowerCase().compareTo( "true" ) == 0 || obj.toString().toLowerCase().compareTo( "yes" ) == 0 
								|| obj.toString().compareTo( "1" ) == 0 )
								fChecked = true;	
							WellKnownCommBox = new CollectableCheckBox( fChecked );
							conData.gridy = 5;			
							GetGeneralPanel().add( WellKnownCommBox, conData );
							new BalloonTip( WellKnownCommBox, Handler.INFRASTRUCT_PARAM_WELLKNOWNCOMM );
						}
						
						obj = hashTmp.get( Handler.INFRASTRUCT_PARAM_SUBNETSCANLIMIT );
						if( obj != null )
						{
							conText.gridy = 6;		
							conData.gridy = 6;									
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_SUBNETSCANLIMIT )), conText );	
							// AgentEnum supplies the display names for the combo. SetComboByValue
							// selects the entry matching the stored value, and OkClicked maps the
							// selected index back through GetSelectedValue.
							AgentEnum agentEnum = new AgentEnum( Handler.DB_PARAM_ENUMIMSACANLIMIT );
							comboScanlimit = new CollectableComboBox( agentEnum.GetNames(), DefaultFontPB ); 
							agentEnum.SetComboByValue( comboScanlimit, obj.toString() );
							GetGeneralPanel().add( comboScanlimit, conData );
							new BalloonTip( comboScanlimit, Handler.INFRASTRUCT_PARAM_SUBNETSCANLIMIT );
						}
											
						obj = hashTmp.get( Handler.INFRASTRUCT_PARAM_BANDWIDTH );
						if( obj != null )
						{
							conText.gridy = 7;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_BANDWIDTH )), conText );	
							AgentEnum agentEnum = new AgentEnum( Handler.DB_PARAM_ENUMIMBANDWIDTH );
							comboBandwidth = new CollectableComboBox( agentEnum.GetNames(), DefaultFontPB ); 					
							agentEnum.SetComboByValue( comboBandwidth, obj.toString() );
							conData.gridy = 7;			
							GetGeneralPanel().add( comboBandwidth, conData );
							new BalloonTip( comboBandwidth, Handler.INFRASTRUCT_PARAM_BANDWIDTH );
						}

						obj = hashTmp.get( Handler.INFRASTRUCT_PARAM_TOPOLOGYDATA );
						if( obj != null )
						{
							conText.gridy = 8;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_TOPOLOGYDATA )), conText );		
							boolean fChecked = false;
							if( obj.toString().toLowerCase().compareTo( "true" ) == 0 || obj.toString().toLowerCase().compareTo( "yes" ) == 0 
								|| obj.toString().compareTo( "1" ) == 0 )
								fChecked = true;
							TopologyBox = new CollectableCheckBox( fChecked );
							conData.gridy = 8;			
							GetGeneralPanel().add( TopologyBox, conData );
							new BalloonTip( TopologyBox, Handler.INFRASTRUCT_PARAM_TOPOLOGYDATA );
						}
						
						obj = hashTmp.get( Handler.INFRASTRUCT_PARAM_WELLKNOWNTCPPORTS );
						if( obj != null )
						{
							conText.gridy = 9;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_WELLKNOWNTCPPORTS )), conText );		
							boolean fChecked = false;
							if( obj.toString().toLowerCase().compareTo( "true" ) == 0 || obj.toString().toLowerCase().compareTo( "yes" ) == 0 
								|| obj.toString().compareTo( "1" ) == 0 )
								fChecked = true;
							WellKnownTCPBox = new CollectableCheckBox( fChecked);
							conData.gridy = 9;			
							GetGeneralPanel().add( WellKnownTCPBox, conData );
							new BalloonTip( WellKnownTCPBox, Handler.INFRASTRUCT_PARAM_WELLKNOWNTCPPORTS );
						}

						obj = hashTmp.get( Handler.INFRASTRUCT_PARAM_MSWINDOWSINV );
						if( obj != null )
						{
							conText.gridy = 10;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_MSWINDOWSINV )), conText );		
							boolean fChecked = false;
							if( obj.toString().toLowerCase().compareTo( "true" ) == 0 || obj.toString().toLowerCase().compareTo( "yes" ) == 0 
								|| obj.toString().compareTo( "1" ) == 0 )
								fChecked = true;
							MSWindowsBox = new CollectableCheckBox( fChecked );
							conData.gridy = 10;			
							GetGeneralPanel().add( MSWindowsBox, conData );
							new BalloonTip( MSWindowsBox, Handler.INFRASTRUCT_PARAM_MSWINDOWSINV );
						}

						obj = hashTmp.get( Handler.INFRASTRUCT_PARAM_SCANONSTARTUP );
						if( obj != null )
						{
							conText.gridy = 11;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_SCANONSTARTUP )), conText );		
							conData.gridy = 11;			
							boolean fChecked = false;
							if( obj.toString().toLowerCase().compareTo( "true" ) == 0 || obj.toString().toLowerCase().compareTo( "yes" ) == 0 
								|| obj.toString().compareTo( "1" ) == 0 )
								fChecked = true;	
							// The checkbox shares row 11 with its label, set a few lines above.
							ScanBox = new CollectableCheckBox( fChecked );	
							GetGeneralPanel().add( ScanBox, conData );
							new BalloonTip( ScanBox, Handler.INFRASTRUCT_PARAM_SCANONSTARTUP );
						}
						
						obj = hashTmp.get( Handler.INFRASTRUCT_PARAM_SCANINTERVAL );
						if( obj != null )
						{
							conText.gridy = 12;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_SCANINTERVAL )), conText );		
							conData.gridy = 12;			
							textScanInterval = new CollectableTextField();
							// The digit-only filter is installed before setText, so the loaded
							// value is inserted into the filtering document rather than into the
							// default one that setDocument replaces.
							DocumentJTextFieldFilter documentScanInterval = new DocumentJTextFieldFilter( "[0-9]*" );
							textScanInterval.setDocument( documentScanInterval );
							textScanInterval.setText( obj.toString() );
							GetGeneralPanel().add( textScanInterval, conData );
							new BalloonTip( textScanInterval, Handler.INFRASTRUCT_PARAM_SCANINTERVAL );
						}
					
					}	// for( int i= 0; i<vec.size(); ++i )
				}	// if( vec != null )
			}	// if( clientAgent.PerformAction
		}
		else
		{
			// get the values from the rollout object
			hashResults.put( Handler.DB_PARAM_ROLLOUTID, iObjectId );
			// Names the module whose parameters the rollout returns; OkClicked sends the same name
			// under DB_PARAM_MODULENAME.
			hashResults.put( Handler.DB_PARAM_NAME, "InfrastructureManagement" );
			if( proxy.PerformAction( Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hashResults ))
			{
				// The rollout reply has a different shape from the direct one: one alias/value
				// pair per element, not one table holding all parameters.
				Vector vec = proxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
				if( vec != null )
				{
					for( int i= 0; i<vec.size(); ++i )
					{
						// Each entry describes a single parameter, so the else-if chain picks at
						// most one row per entry and skips unknown aliases.
						Hashtable hashTmp = (Hashtable) vec.elementAt( i );

						// Both keys must be present; a missing alias or value makes toString throw
						// a NullPointerException and stops building the panel.
						String sAlias = hashTmp.get( Handler.DB_PARAM_ATTRALIAS ).toString();
						String sValue = hashTmp.get( Handler.DB_PARAM_VALUE).toString();

						if( sAlias.equals( Handler.INFRASTRUCT_PARAM_TARGETIPSUBNETS ))
						{
							conText.gridy = 1;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_TARGETIPSUBNETS )), conText );		
							textTargetIPSubnets = new CollectableTextField();
							conData.gridy = 1;			
							textTargetIPSubnets.setText( sValue );
							GetGeneralPanel().add( textTargetIPSubnets, conData );
							new BalloonTip( textTargetIPSubnets, Handler.INFRASTRUCT_PARAM_TARGETIPSUBNETS );
						}

						else if( sAlias.equals( Handler.INFRASTRUCT_PARAM_ALLOWSUBNETS ))
						{
							conText.gridy = 2;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_ALLOWSUBNETS )), conText );		
							textAllowSubnets = new CollectableTextField();
							conData.gridy = 2;			
							textAllowSubnets.setText( sValue );		
							GetGeneralPanel().add( textAllowSubnets, conData );
							new BalloonTip( textAllowSubnets, Handler.INFRASTRUCT_PARAM_ALLOWSUBNETS );
						}

						else if( sAlias.equals( Handler.INFRASTRUCT_PARAM_PROHIBITEDSUBNETS ))
						{
							conText.gridy = 3;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_PROHIBITEDSUBNETS )), conText );		
							textProhibitedSubnets = new CollectableTextField();
							conData.gridy = 3;			
							textProhibitedSubnets.setText( sValue );
							GetGeneralPanel().add( textProhibitedSubnets, conData );
							new BalloonTip( textProhibitedSubnets, Handler.INFRASTRUCT_PARAM_PROHIBITEDSUBNETS );
						}

						else if( sAlias.equals( Handler.INFRASTRUCT_PARAM_READCOMMUNITY ))
						{
							conText.gridy = 4;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_READCOMMUNITY )), conText );		
							textReadCommunity = new CollectableTextField();
							conData.gridy = 4;			
							textReadCommunity.setText( sValue );
							GetGeneralPanel().add( textReadCommunity, conData );
							new BalloonTip( textReadCommunity, Handler.INFRASTRUCT_PARAM_READCOMMUNITY );
						}
						
						else if( sAlias.equals( Handler.INFRASTRUCT_PARAM_WELLKNOWNCOMM ))
						{
							conText.gridy = 5;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_WELLKNOWNCOMM )), conText );		
							boolean fChecked = false;
							// Same rule as direct mode: "true"/"yes" in any case or exactly "1"
							// checks the box.
							if( sValue.toLowerCase().compareTo( "true" ) == 0 
							||	sValue.toLowerCase().compareTo( "yes" ) == 0 
							||	sValue.compareTo( "1" ) == 0 )
								fChecked = true;	
							WellKnownCommBox = new CollectableCheckBox( fChecked );
							conData.gridy = 5;			
							GetGeneralPanel().add( WellKnownCommBox, conData );
							new BalloonTip( WellKnownCommBox, Handler.INFRASTRUCT_PARAM_WELLKNOWNCOMM );
						}
							
						else if( sAlias.equals( Handler.INFRASTRUCT_PARAM_SUBNETSCANLIMIT ))
						{
							// Both constraints are set before adding, so label and combo land on
							// row 6.
							conText.gridy = 6;				
							conData.gridy = 6;				
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_SUBNETSCANLIMIT )), conText );			
							AgentEnum agentEnum = new AgentEnum( Handler.DB_PARAM_ENUMIMSACANLIMIT );
							comboScanlimit = new CollectableComboBox( agentEnum.GetNames(), DefaultFontPB ); 
							agentEnum.SetComboByValue( comboScanlimit, sValue );
							GetGeneralPanel().add( comboScanlimit, conData );
							new BalloonTip( comboScanlimit, Handler.INFRASTRUCT_PARAM_SUBNETSCANLIMIT );
						}
						
						else if( sAlias.equals( Handler.INFRASTRUCT_PARAM_BANDWIDTH ))
						{
							conText.gridy = 7;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_BANDWIDTH )), conText );		
							AgentEnum agentEnum = new AgentEnum( Handler.DB_PARAM_ENUMIMBANDWIDTH );
							comboBandwidth = new CollectableComboBox( agentEnum.GetNames(), DefaultFontPB ); 				
							agentEnum.SetComboByValue( comboBandwidth, sValue );
							conData.gridy = 7;			
							GetGeneralPanel().add( comboBandwidth, conData );
							new BalloonTip( comboBandwidth, Handler.INFRASTRUCT_PARAM_BANDWIDTH );
						}

						else if( sAlias.equals( Handler.INFRASTRUCT_PARAM_TOPOLOGYDATA ))
						{
							conText.gridy = 8;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_TOPOLOGYDATA )), conText );		
							boolean fChecked = false;
							if( sValue.toLowerCase().compareTo( "true" ) == 0 
							||	sValue.toLowerCase().compareTo( "yes" ) == 0 
							||	sValue.compareTo( "1" ) == 0 )
								fChecked = true;
							TopologyBox = new CollectableCheckBox( fChecked );
							conData.gridy = 8;			
							GetGeneralPanel().add( TopologyBox, conData );
							new BalloonTip( TopologyBox, Handler.INFRASTRUCT_PARAM_TOPOLOGYDATA );
						}
						
						else if( sAlias.equals( Handler.INFRASTRUCT_PARAM_WELLKNOWNTCPPORTS ))
						{
							conText.gridy = 9;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_WELLKNOWNTCPPORTS )), conText );		
							boolean fChecked = false;
							if( sValue.toLowerCase().compareTo( "true" ) == 0 
							||	sValue.toLowerCase().compareTo( "yes" ) == 0 
							||	sValue.compareTo( "1" ) == 0 )
								fChecked = true;
							WellKnownTCPBox = new CollectableCheckBox( fChecked);
							conData.gridy = 9;			
							GetGeneralPanel().add( WellKnownTCPBox, conData );
							new BalloonTip( WellKnownTCPBox, Handler.INFRASTRUCT_PARAM_WELLKNOWNTCPPORTS );
						}

						else if( sAlias.equals( Handler.INFRASTRUCT_PARAM_MSWINDOWSINV ))
						{
							conText.gridy = 10;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_MSWINDOWSINV )), conText );		
							boolean fChecked = false;
							if( sValue.toLowerCase().compareTo( "true" ) == 0 
							||	sValue.toLowerCase().compareTo( "yes" ) == 0 
							||	sValue.compareTo( "1" ) == 0 )
								fChecked = true;
							MSWindowsBox = new CollectableCheckBox( fChecked );
							conData.gridy = 10;			
							GetGeneralPanel().add( MSWindowsBox, conData );
							new BalloonTip( MSWindowsBox, Handler.INFRASTRUCT_PARAM_MSWINDOWSINV );
						}

						else if( sAlias.equals( Handler.INFRASTRUCT_PARAM_SCANONSTARTUP ))
						{
							// Rollout mode places these two rows at 14 and 15 instead of 11 and
							// 12. A GridBag layout gives empty rows no height, so on screen they
							// still follow the Windows-inventory row directly.
							conText.gridy = 14;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_SCANONSTARTUP )), conText );		
							conData.gridy = 14;
							boolean fChecked = false;
							if( sValue.toLowerCase().compareTo( "true" ) == 0 
							||	sValue.toLowerCase().compareTo( "yes" ) == 0 
							||	sValue.compareTo( "1" ) == 0 )
								fChecked = true;	
							ScanBox = new CollectableCheckBox( fChecked );	
							GetGeneralPanel().add( ScanBox, conData );
							new BalloonTip( ScanBox, Handler.INFRASTRUCT_PARAM_SCANONSTARTUP );
						}
						
						else if( sAlias.equals( Handler.INFRASTRUCT_PARAM_SCANINTERVAL ))
						{
							conText.gridy = 15;					
							GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup( Handler.INFRASTRUCT_PARAM_SCANINTERVAL )), conText );		
							conData.gridy = 15;								
							textScanInterval = new CollectableTextField();
							DocumentJTextFieldFilter documentScanInterval = new DocumentJTextFieldFilter( "[0-9]*" );
							textScanInterval.setDocument( documentScanInterval );
							textScanInterval.setText( sValue );
							GetGeneralPanel().add( textScanInterval, conData );
							new BalloonTip( textScanInterval, Handler.INFRASTRUCT_PARAM_SCANINTERVAL );
						}
					
					}	// for( int i= 0; i<vec.size(); ++i )
				}	// if( vec != null )
			}	// if( proxy.PerformAction
		}

    	Object obj = null;
    }
	

    /**
     * Collects the current editor values and writes them to the source chosen by fDirectAccess. On
     * success it refreshes the selected pane and closes the dialog; every failure path shows a
     * dialog or prints a line and returns with the window left open.
     */
    @Override
    protected void OkClicked( )
    {
		// Used only by the rollout branch below.
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		if( fDirectAccess )
		{			
			Hashtable hashArgs;
			// Maps parameter keys to typed values: Strings from text fields and the scan-limit
			// combo, Integer for bandwidth and scan interval, and Boolean for the check boxes.
			Hashtable hashField = new Hashtable();
			
			if( textTargetIPSubnets != null )
				hashField.put( Handler.INFRASTRUCT_PARAM_TARGETIPSUBNETS, textTargetIPSubnets.getText() );
		
			if( textAllowSubnets != null )
				hashField.put( Handler.INFRASTRUCT_PARAM_ALLOWSUBNETS, textAllowSubnets.getText());
		
			if( textProhibitedSubnets != null )
				hashField.put( Handler.INFRASTRUCT_PARAM_PROHIBITEDSUBNETS, textProhibitedSubnets.getText() );
			
			if( textReadCommunity != null )
				hashField.put( Handler.INFRASTRUCT_PARAM_READCOMMUNITY,	textReadCommunity.getText() );
	
			if( comboBandwidth != null )
			{
				AgentEnum agentEnum = new AgentEnum( Handler.DB_PARAM_ENUMIMBANDWIDTH );
				// Converts the combo's selected index back to the value the agent stores, the
				// reverse of SetComboByValue used when loading.
				String sSelected = agentEnum.GetSelectedValue( comboBandwidth.getSelectedIndex());
				// The bandwidth value is parsed into an Integer here, for example "100" becomes
				// 100, while the scan limit below stays a String.
				hashField.put( Handler.INFRASTRUCT_PARAM_BANDWIDTH, new Integer( sSelected ) );
			}

			if( comboScanlimit != null )
			{
				AgentEnum agentEnum = new AgentEnum( Handler.DB_PARAM_ENUMIMSACANLIMIT );
				String sSelected = agentEnum.GetSelectedValue( comboScanlimit.getSelectedIndex());
				hashField.put( Handler.INFRASTRUCT_PARAM_SUBNETSCANLIMIT, sSelected );
			}
			
			if( TopologyBox != null )
				hashField.put( Handler.INFRASTRUCT_PARAM_TOPOLOGYDATA, new Boolean( TopologyBox.isSelected() ));
		
			if( WellKnownTCPBox != null )
				hashField.put( Handler.INFRASTRUCT_PARAM_WELLKNOWNTCPPORTS, new Boolean( WellKnownTCPBox.isSelected() ));
			
			if( MSWindowsBox != null )
				hashField.put( Handler.INFRASTRUCT_PARAM_MSWINDOWSINV, new Boolean( MSWindowsBox.isSelected() ));
	
			if( WellKnownCommBox != null )
				hashField.put( Handler.INFRASTRUCT_PARAM_WELLKNOWNCOMM,	new Boolean( WellKnownCommBox.isSelected()));
	
			// Only the interval parse is guarded. The field accepts digits only, so this fails for
			// empty text or a number too large for int such as "99999999999". The user then sees a
			// bad-value message and nothing is sent.
			try {
			if( textScanInterval != null )
				hashField.put( Handler.INFRASTRUCT_PARAM_SCANINTERVAL, new Integer( textScanInterval.getText()));	
			} catch( NumberFormatException e ) {
				OptionPane.ShowMessageDialog( consoleServices, WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ), WidgetLocale.Lookup( "_MESSAGEBOX_BADVALUE_" ), OptionPane.ERROR_MESSAGE );
				return;
			}
			
			if( ScanBox != null )
				hashField.put( Handler.INFRASTRUCT_PARAM_SCANONSTARTUP, new Boolean( ScanBox.isSelected() ));	
			
			// The agent expects all fields nested under a single values key rather than as
			// top-level arguments.
			hashArgs = new Hashtable();		
			hashArgs.put( Handler.INFRASTRUCT_PARAM_VALUES, hashField );
				
			// Send the values directly to the agent
			if( !clientAgent.PerformAction( Handler.INFRASTRUCT_ACTNAME_SETVALUES, hashArgs ) || clientAgent.GetLatestResult() != 0 )
			{
				System.out.println( "*** FAILED !! ************************");						
				OptionPane.ShowMessageDialog( consoleServices, WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ), WidgetLocale.Lookup( "_ERRORCODE_" + clientAgent.GetLatestResult() + "_" ), OptionPane.ERROR_MESSAGE );
				return;
			}
		}
		else
		{
			
			// store changed in the rollout object
			Hashtable hashArgs = new Hashtable();
			// Rollout mode sends a list of name/value entries for the rollout id instead of a
			// field table.
			hashArgs.put( Handler.DB_PARAM_ROLLOUTID, iObjectId );
			
			Hashtable hashResults = new Hashtable();
			// Every value in this list is a String, mirroring the alias/value pairs read in
			// CreateAndPlaceObjects, and an entry is added only for editors that were created.
			Vector vec = new Vector();
			
			if( textTargetIPSubnets != null )
			{
				Hashtable hashTmp = new Hashtable();
				hashTmp.put( Handler.DB_PARAM_NAME, Handler.INFRASTRUCT_PARAM_TARGETIPSUBNETS );
				hashTmp.put( Handler.DB_PARAM_VALUE, textTargetIPSubnets.getText());
				vec.add( hashTmp ); 
			}
		
			if( textAllowSubnets != null )
			{
				Hashtable hashTmp = new Hashtable();
				hashTmp.put( Handler.DB_PARAM_NAME, Handler.INFRASTRUCT_PARAM_ALLOWSUBNETS );
				hashTmp.put( Handler.DB_PARAM_VALUE, textAllowSubnets.getText());
				vec.add( hashTmp ); 
			}
		
			if( textProhibitedSubnets != null )
			{
				Hashtable hashTmp = new Hashtable();
				hashTmp.put( Handler.DB_PARAM_NAME, Handler.INFRASTRUCT_PARAM_PROHIBITEDSUBNETS );
				hashTmp.put( Handler.DB_PARAM_VALUE, textProhibitedSubnets.getText());
				vec.add( hashTmp ); 
			}
			
			if( textReadCommunity != null )
			{
				Hashtable hashTmp = new Hashtable();
				hashTmp.put( Handler.DB_PARAM_NAME, Handler.INFRASTRUCT_PARAM_READCOMMUNITY );
				hashTmp.put( Handler.DB_PARAM_VALUE, textReadCommunity.getText());
				vec.add( hashTmp ); 
			}
	
			if( comboBandwidth != null )
			{
				Hashtable hashTmp = new Hashtable();
				hashTmp.put( Handler.DB_PARAM_NAME, Handler.INFRASTRUCT_PARAM_BANDWIDTH );
				AgentEnum agentEnum = new AgentEnum( Handler.DB_PARAM_ENUMIMBANDWIDTH );
				// The combo value is sent as the stored string, not parsed into an Integer as in
				// direct mode.
				String sSelected = agentEnum.GetSelectedValue( comboBandwidth.getSelectedIndex());
				hashTmp.put( Handler.DB_PARAM_VALUE, sSelected );
				vec.add( hashTmp ); 
			}

			if( comboScanlimit != null )
			{
				Hashtable hashTmp = new Hashtable();
				hashTmp.put( Handler.DB_PARAM_NAME, Handler.INFRASTRUCT_PARAM_SUBNETSCANLIMIT );
				AgentEnum agentEnum = new AgentEnum( Handler.DB_PARAM_ENUMIMSACANLIMIT );
				String sSelected = agentEnum.GetSelectedValue( comboScanlimit.getSelectedIndex());
				hashTmp.put( Handler.DB_PARAM_VALUE, sSelected );
				vec.add( hashTmp ); 
			}
			
			if( TopologyBox != null )
			{
				Hashtable hashTmp = new Hashtable();
				hashTmp.put( Handler.DB_PARAM_NAME, Handler.INFRASTRUCT_PARAM_TOPOLOGYDATA );
				// Boolean.toString gives "true" or "false", which the loader's check reads back as
				// checked or unchecked.
				hashTmp.put( Handler.DB_PARAM_VALUE, new Boolean( TopologyBox.isSelected() ).toString());
				vec.add( hashTmp ); 
			}
		
			if( WellKnownTCPBox != null )
			{
				Hashtable hashTmp = new Hashtable();
				hashTmp.put( Handler.DB_PARAM_NAME, Handler.INFRASTRUCT_PARAM_WELLKNOWNTCPPORTS );
				hashTmp.put( Handler.DB_PARAM_VALUE, new Boolean( WellKnownTCPBox.isSelected()).toString());
				vec.add( hashTmp ); 
			}
			
			if( MSWindowsBox != null )
			{
				Hashtable hashTmp = new Hashtable();
				hashTmp.put( Handler.DB_PARAM_NAME, Handler.INFRASTRUCT_PARAM_MSWINDOWSINV );
				hashTmp.put( Handler.DB_PARAM_VALUE, new Boolean( MSWindowsBox.isSelected() ).toString());
				vec.add( hashTmp ); 
			}
	
			if( WellKnownCommBox != null )
			{
				Hashtable hashTmp = new Hashtable();
				hashTmp.put( Handler.DB_PARAM_NAME, Handler.INFRASTRUCT_PARAM_WELLKNOWNCOMM );
				hashTmp.put( Handler.DB_PARAM_VALUE, new Boolean( WellKnownCommBox.isSelected() ).toString());
				vec.add( hashTmp ); 
			}
	
			if( textScanInterval != null )
			{
				Hashtable hashTmp = new Hashtable();
				hashTmp.put( Handler.DB_PARAM_NAME, Handler.INFRASTRUCT_PARAM_SCANINTERVAL );
				// The interval is sent as raw text with no integer parse, so an empty field is
				// stored as an empty value in this mode.
				hashTmp.put( Handler.DB_PARAM_VALUE, textScanInterval.getText());
				vec.add( hashTmp ); 	
			}
			
			if( ScanBox != null )
			{
				Hashtable hashTmp = new Hashtable();
				hashTmp.put( Handler.DB_PARAM_NAME, Handler.INFRASTRUCT_PARAM_SCANONSTARTUP );
				hashTmp.put( Handler.DB_PARAM_VALUE, new Boolean( ScanBox.isSelected() ).toString());
				vec.add( hashTmp ); 	
			}
			
			hashArgs.put( Handler.DB_PARAM_VALUES, vec );
			hashArgs.put( Handler.DB_PARAM_MODULENAME, "InfrastructureManagement" );		
			// Perform rollout action
			if( !proxy.PerformAction( Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hashArgs ))
			{
				System.out.println( "*** FAILED !! ************************ ");
				return;
			}
			// A nonzero result code is shown through the same "_ERRORCODE_<n>_" lookup used in
			// direct mode.
			if( proxy.GetLatestResult() != 0 )
			{
				OptionPane.ShowMessageDialog( consoleServices, WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ), WidgetLocale.Lookup( "_ERRORCODE_" + proxy.GetLatestResult() + "_" ), OptionPane.ERROR_MESSAGE );
				return;
			}
		}

		// Reached only after a successful save in either mode; the pane is refreshed before the
		// window closes.
		consoleServices.RefreshCurrentlySelectedPane();
        CloseWindow();
		
  		Object obj= null;
    }
}
