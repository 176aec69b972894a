/*
 * Edits a rollout's stored attributes in a property dialog. GetAttributes loads the attribute
 * descriptions and the current values from the agent, and CreateAndPlaceObjectFinalize then walks
 * the general panel's label/field pairs to find the OS, type, service and installer controls by
 * their label names. The OS combo drives comboboxChanged, which swaps the service name, install
 * directory and installer name between a Windows set and a non-Windows set held in fields. The
 * type combo drives SetInstallationPresentation, which greys the service-start controls for
 * uninstall. On OK, Valid compares each editable field with its loaded value, converts and checks
 * the changed ones by attribute type, and writes them back in one SetAttributes call before the
 * window closes.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class RolloutParamsPopup extends DBObjectPropertiesPopup 
{	
	/**
	 *  Constructor  
	 */
	public RolloutParamsPopup(ConsoleNodeServices consoleServices, Integer iRolloutId, boolean fIsEditing)
	{
		super(Handler.OBJECTTYPE_ROLLOUT, iRolloutId, fIsEditing, consoleServices);

		// Java runs the field initializers, such as comboOS = null, only after super returns, so
		// the controls are looked up by the explicit calls below and not during the superclass
		// constructor.
		this.consoleServices = consoleServices;
		this.iRolloutId = iRolloutId;
		this.fIsEditing = fIsEditing;
		
		this.agent = this.consoleServices.GetAgentProxy();

		// Attribute descriptions and stored values must be loaded before the controls are created
		// from them.
		GetAttributes();
		CreateAndPlaceObjects();
		
		// The OS listener is attached only after the controls exist, so building the panel cannot
		// trigger comboboxChanged while the text fields are still null.
		comboOS.setActionCommand( EVENT_OS_CHANGED );
		comboOS.addActionListener( this );
		
		// Seeds the "previous OS was non-Windows" flag from the loaded selection, so the first
		// comboboxChanged saves the loaded directory and installer name into the matching slot.
		// For example, a stored Linux rollout puts its values into unixInstallDir and
		// unixInstallerName and then shows them again, instead of overwriting them with the
		// defaults.
		fOldLinuxOS = IsLinuxRollout() || GetRolloutOsName().equals(Handler.OS_ROLLOUTMACOSX);
		comboboxChanged();
		
		SetInstallationPresentation();
		// Records the type selected once setup is done.
		strOldRolloutType = (String)comboType.getSelectedItem();
		
		this.pack();
		CenterWindow();
	}


	/**
	 *  GetAttributes 
	 */
	protected void GetAttributes() 
	{
		// Starts from an empty list on every call, so a reload replaces the rows instead of adding
		// to them.
		SetVectorAttrs(new Vector());
		
		Vector vecObjectTypeAttrs = consoleServices.GetObjectTypeAttributes(Handler.OBJECTTYPE_ROLLOUT);		
		if(vecObjectTypeAttrs != null)
		{
			//-------------------------------------------------------------------------------------------------
			//	Store Attributes describing Rollout Object into Vector of Vectors:
			//	Vector( Attr_1, Attr_2, ..., Attr_n ). Each of the entries is Vector subelement of outer Vector.
			//	Attr_i entry consists of 4-6 elements: AttrName, AttrType, ReadOnly, DisplayOrder, [EnumGroup], [CheckRegex].
			//-------------------------------------------------------------------------------------------------
	        for(int i = 0; i < vecObjectTypeAttrs.size(); i++)
	        {
	        	// Row layout: name, type, read-only flag and display order, then the enum group
	        	// and the check regex, each only when non-empty. When the enum group is empty but
	        	// a regex exists, the regex ends up at index 4, the slot Valid reads as the enum
	        	// group.
	        	Vector vecAttrRow = new Vector();

	        	ObjectTypeAttr objectTypeAttr = (ObjectTypeAttr)vecObjectTypeAttrs.elementAt(i);
	 
	        	String strAttrName = objectTypeAttr.strName;
	        	String strAttrType = objectTypeAttr.strAttrType;
	        	Boolean fReadOnly  = objectTypeAttr.fReadOnly;
	        	Integer iDisplayOrder = objectTypeAttr.iDisplayOrder;
	        	
	        	vecAttrRow.add(strAttrName);
	        	vecAttrRow.add(strAttrType);
				vecAttrRow.add(fReadOnly);
				vecAttrRow.add(iDisplayOrder);
				if(objectTypeAttr.strEnumGroup.length() != 0)
					{ vecAttrRow.add(objectTypeAttr.strEnumGroup);	}					
				if(objectTypeAttr.strCheckRegex.length() != 0)
					{ vecAttrRow.add(objectTypeAttr.strCheckRegex);	}					
				
				GetVectorAttrs().add(vecAttrRow);
	        }
		}
		
		//---------------------------------------------------------------------------------------------------
		//	Populate every attribute (param) of the object taking param values as stored in the database: 
		//---------------------------------------------------------------------------------------------------
        Hashtable htCmdScheduleReq = new Hashtable();

        // Asks the agent for every stored value of this rollout id. When the action fails, the
        // parameter vector is left unset and Valid has no old values to compare against.
        htCmdScheduleReq.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUT);
        htCmdScheduleReq.put(Handler.DB_PARAM_OBJECTID,	  iRolloutId);

        if(agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htCmdScheduleReq))
        	{ SetVectorParams(agent.GetFieldAsVector(Handler.DB_PARAM_VALUES)); }		
	}


    /**
     *  CreateAndPlaceObjectFinalize
     */
    protected void CreateAndPlaceObjectFinalize() 
    {
        super.CreateAndPlaceObjectFinalize();
        
		// The panel holds its components in pairs: the label at an even index carries the
		// attribute name, and its editor sits at the next odd index. That is why the loop steps by
		// 2 and reads the field at i+1.
		for( int i = 0; i < GetGeneralPanel().getComponentCount() - 2; i+=2) 
		{
		    String strCompName = GetGeneralPanel().getComponent(i).getName();
		    if( strCompName.equals(Handler.DB_ATTRNAME_ROLLOUTINSTALLERNAME) )
		    { tfInstallerName =
		    	((CollectableTextField)GetGeneralPanel().getComponent(i+1)); }
		    
		    else if( strCompName.equals(Handler.DB_ATTRNAME_ROLLOUTOS) )
		    {
				labelOS = (JLabel)GetGeneralPanel().getComponent(i);
			    comboOS = (CollectableComboBox)GetGeneralPanel().getComponent(i+1);
		    }
		    
		    else if( strCompName.equals(Handler.DB_ATTRNAME_ROLLOUTSERVICENAME) )
		    { tfServiceName =
		    	((CollectableTextField)GetGeneralPanel().getComponent(i+1)); }
		    
		    else if( strCompName.equals(Handler.DB_ATTRNAME_ROLLOUTINSTALLDIR) )
		    { tfInstallDir =
		    	((CollectableTextField)GetGeneralPanel().getComponent(i+1)); }
		    
		    else if( strCompName.equals(Handler.DB_ATTRNAME_ROLLOUTTYPE) )
		    {
				labelType = (JLabel)GetGeneralPanel().getComponent(i);
			    comboType = (CollectableComboBox)GetGeneralPanel().getComponent(i+1);
			    comboType.setActionCommand(EVENT_TYPE_CHANGED);
			    comboType.addActionListener(this);			    
		    }
		    
		    else if( strCompName.equals(Handler.DB_ATTRNAME_ROLLOUTSERVICESTART) )
		    {
			    labelServiceStart = (JLabel)GetGeneralPanel().getComponent(i);
				// The service-start check box is fetched by its attribute name instead of by
				// position after the label.
				cbServiceStart = (CollectableCheckBox)GetPopupElementByName("_DB_ATTR_ROLLOUT_SERVICESTART_");
		    }
		    
		    else if( strCompName.equals(Handler.DB_ATTRNAME_ROLLOUTSERVICEWINDOWSSTARTUPTYPE) )
		    {
			    labelServiceStartupType = (JLabel)GetGeneralPanel().getComponent(i);
				comboServiceStartupType = (CollectableComboBox)GetGeneralPanel().getComponent(i+1);
		    }
		    
		    else if( strCompName.equals(Handler.DB_ATTRNAME_ROLLOUTSILENTINSTALLER) )
		    {
			    cbSilentInstaller = (CollectableCheckBox)GetGeneralPanel().getComponent(i+1);
		    }		    
		}
		// Packs again because the superclass finalize step may have changed the layout.
		this.pack();
    }


	/*
	 *  comboboxChanged
	 */
	protected void comboboxChanged() 
	{
		// Captures what the user currently sees, before any slot is overwritten, so it can be
		// stored under the OS that was showing until now.
		String oldWinService = tfServiceName.getText();
		String oldWinDir     = tfInstallDir.getText();
		String oldWinFile    = tfInstallerName.getText();
		
		// Outside the wizard, any OS change re-enables the type combo. In the wizard its enabled
		// state is left as it is.
		if ( !fWizard )
		{
			comboType.setEnabled(true);
			labelType.setEnabled(true);
		}

		// fOldLinuxOS means the fields were showing the non-Windows set. In that case only the
		// directory and installer name are saved, because the service name there is a fixed
		// default.
		if ( fOldLinuxOS )
		{
		    unixInstallDir   = oldWinDir;
		    unixInstallerName = oldWinFile;
		}
		else
		{
		    winServiceName  = oldWinService;
		    winInstallDir   = oldWinDir;
		    winInstallerName = oldWinFile;
		}
		
		// The flag is cleared and then set again only in the non-Windows branch, so afterwards it
		// describes the OS that is now selected.
		fOldLinuxOS = false;
		
		String selection = (String)comboOS.getSelectedItem();	
		// Matches against localized labels, so the WidgetLocale keys must be the same ones used to
		// fill the combo. Any label other than the three Windows ones, including macOS, takes the
		// non-Windows branch.
		if ( selection.equals(WidgetLocale.Lookup(Handler.OS_ROLLOUTWINX32)) ||
		     selection.equals(WidgetLocale.Lookup(Handler.OS_ROLLOUTWINX64)) ||
		     selection.equals(WidgetLocale.Lookup(Handler.OS_ROLLOUTALLWINDOWS)))
		{
		    tfServiceName.setText(winServiceName);
		    tfServiceName.setEnabled(true);
		    tfInstallDir.setText(winInstallDir);
		    tfInstallDir.setEnabled(true);
		    tfInstallerName.setText(winInstallerName);
		    comboServiceStartupType.setEnabled(true);
		    cbSilentInstaller.setEnabled(true);
		    comboServiceStartupType.setEnabled(true);
		}
		else
		{
		    // Non-Windows example: switching from Windows x64 to Linux first stores the Windows
		    // texts in winServiceName and the related fields. It then shows the fixed service name
		    // and the Unix directory and installer, clears and disables the silent-installer box,
		    // and forces the startup type to automatic. Switching back restores the saved Windows
		    // texts.
		    tfServiceName.setText(DEFAULT_UNIX_SERVICE_NAME);
		    tfServiceName.setEnabled(false);
		    tfInstallDir.setText(unixInstallDir);
		    tfInstallDir.setEnabled(true);
		    tfInstallerName.setText(unixInstallerName);
		    comboServiceStartupType.setEnabled(false);
		    cbSilentInstaller.setSelected(false);
		    cbSilentInstaller.setEnabled(false);		    
		    
		    comboServiceStartupType.setSelectedItem(WidgetLocale.Lookup("_DB_SERVICESTARTUP_AUTOMATIC_"));		    
		    comboServiceStartupType.setEnabled(false);
			
			fOldLinuxOS = true;
		}
		// Re-applied because the startup-type enablement depends on the flag that was just
		// updated.
		SetInstallationPresentation();

	}

	/*
	 *  ComboTypeChanged
	 */
	protected void ComboTypeChanged() 
	{
		SetInstallationPresentation();
	}


	/*
	 * Disable service installation fields while uninstalling.
	 */
	public void SetInstallationPresentation()
	{
		// Compares against the localized label. Uninstall turns off all service-start controls;
		// every other type turns them on, the startup type only for Windows.
		if ( ((String)comboType.getSelectedItem()).equals(WidgetLocale.Lookup(Handler.ROLLOUT_TYPE_UNINSTALL)) )
		{
			labelServiceStart.setEnabled(false);
			cbServiceStart.setEnabled(false);
			
		    labelServiceStartupType.setEnabled(false);
		    comboServiceStartupType.setEnabled(false);
		}
		else
		{
			labelServiceStart.setEnabled(true);
			cbServiceStart.setEnabled(true);
			
		    labelServiceStartupType.setEnabled(true);
		    // fOldLinuxOS describes the current OS once comboboxChanged has run, so the startup
		    // type can be edited only on Windows.
		    comboServiceStartupType.setEnabled(!fOldLinuxOS);
		}
	}

	/*
	 *  SetRolloutType
	 */
	public void SetRolloutType( String type ) 
	{
		// The explicit call below refreshes the service controls for the new type whatever
		// selecting the item does.
		comboType.setSelectedItem(type);
		ComboTypeChanged();
	}

	/*
	 *  GetRolloutType
	 */
	public String GetRolloutType()
	{
		return (String)comboType.getSelectedItem();
	}

	/**
	 *  actionPerformed 
	 */
	public void actionPerformed(ActionEvent event) 
	{
		//-------------------------------------------------------------------------------
		//	EVENT_OS_CHANGED / EVENT_TYPE_CHANGED
		//-------------------------------------------------------------------------------
		if( event.getActionCommand().equals(EVENT_OS_CHANGED) )
		{
		    // The two combos are told apart by the action commands given to them at construction
		    // and in the finalize step. Every other command goes to the base dialog.
		    comboboxChanged();
		}
		else if( event.getActionCommand().equals(EVENT_TYPE_CHANGED) )
		{
		    ComboTypeChanged();
		    strNewRolloutType = GetRolloutType(); // store last type selected by the user
		}
		//-------------------------------------------------------------------------------
		//	Other (Default) events:
		//-------------------------------------------------------------------------------
		else { super.actionPerformed(event); }		
	}


	/*
	 *  UpdateRolloutServersData();
	 */
	protected void UpdateRolloutServersData()
	{
		// Sends only the object type and this rollout id; the agent action decides what to update.
		Hashtable htRolloutReq = new Hashtable();

		htRolloutReq.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUT);
		htRolloutReq.put(Handler.DB_PARAM_OBJECTID,   iRolloutId);

		agent.PerformAction(Handler.DB_ACTNAME_ROLLOUTUPDATEROLLOUTSERVERSDATA, htRolloutReq);
	}
	
	/*
	 *  OkClicked
	 */
	protected void OkClicked() {

		// Valid also writes the changed attributes, so the window closes only after a successful
		// save. On any failure it stays open with the user's input.
		if(Valid())
		{
			//*******************************************************************************************
			//	Cause the parent window to be updated; refresh the selected pane otherwise: 
			//******************************************************************************************* 
			if ( !UpdateConsoleNodeObjectGUI() )
				consoleServices.RefreshCurrentlySelectedPane();

			CloseWindow();
		}
	}
	
	/*
	 *  CancelClicked 
	 */
	protected void CancelClicked() {
		super.CancelClicked();
	}

	/**
	 * Returns true when nothing changed or the save succeeded. It returns false, after showing a
	 * message or moving focus, when a value fails a check or SetAttributes reports a nonzero
	 * result.
	 */
	protected boolean Valid() {

        // Execute actions according objects' attributes

        // Maps for attribute's names, types and findoptions
        Vector vecAttrs        = new Vector();
        // The three vectors run in parallel: index k of each describes the same editable
        // attribute, and indexOf on the names gives that index.
        Vector vecAttrTypes    = new Vector();
        Vector vecAttrFindOpts = new Vector();

        //--------------------------------------------------------------
        //	Fill-in lists of attributes that are not read-only:
        //--------------------------------------------------------------
        for(int i = 0; i < GetVectorAttrs().size(); i++)
        {
        	Vector vecAttr = (Vector)GetVectorAttrs().elementAt(i);

            String strName                = (String)vecAttr.elementAt(0);
            String strType                = (String)vecAttr.elementAt(1);
            Boolean fReadOnly             = (Boolean)vecAttr.elementAt(2);
            // Stays empty for a row of four elements.
            String strFindOpts            = new String();
 
            //  Optional fifth element (enumeration group or check regex)	           	
            if( vecAttr.size() >= 5) { strFindOpts = (String)vecAttr.elementAt(4); }
            
            //----------------------------------------------------------------------------------------
            //	Only attributes that are not read-only can be modified:
            //----------------------------------------------------------------------------------------
            if( !fReadOnly )
            {
                vecAttrs.addElement(strName);
                vecAttrTypes.addElement(strType);
                vecAttrFindOpts.addElement(strFindOpts);
            }
        }

    	//-----------------------------------------------------------------------
    	//  Updates objects' attributes data
    	//-----------------------------------------------------------------------

        Hashtable htAttrs = new Hashtable();
        Object oldValue;
    	
        // Get field's objects which are attributes
        Hashtable htLastValues = (Hashtable)GetVectorParams().elementAt(0);

        // Compare objects' own values with their old values (for
        // update only params that has been changed)
        for(int j = 0; j < GetGeneralPanel().getComponentCount(); j+=2)
        {
        	//-----------------------------------------------------------------------------
        	//  Since there are many components in every panel field, then
        	//	those only with component's name different than null can be attributes:
        	//-----------------------------------------------------------------------------
            String strCompName = GetGeneralPanel().getComponent(j).getName();
            // Only labels whose name is an editable attribute are handled; read-only and unnamed
            // components are skipped.
            if( (strCompName != null) && ((vecAttrs.indexOf(strCompName)) != -1) )
            {            	
				//	Get field (element) of the panel and retrieve its value as Object:	        	
                Object newValue = ((PopupCollectable)GetGeneralPanel().getComponent(j+1)).GetValue();

                // Get old param's attribute value:			
                oldValue = htLastValues.get(strCompName);
                
                // Compare new value to it's old value and if changed - update this param
                if(!newValue.toString().equals(oldValue.toString()))
                {
                    // Only changed values are converted and sent. The comparison is by string
                    // form, so "8080" typed over a stored 8080 counts as unchanged.
                    String tmpAttrType = vecAttrTypes.elementAt(vecAttrs.indexOf(strCompName)).toString();
                    
                    if(tmpAttrType.equals(Handler.ATTRTYPE_STRING) ||
                       tmpAttrType.equals(Handler.ATTRTYPE_TEXT)   ||
                       tmpAttrType.equals(Handler.ATTRTYPE_DATE)     )
                    {
                    	//--------------------------------------------------------------------------------------------
                    	//	Inspect the case of HTTP port:
                    	//--------------------------------------------------------------------------------------------
                        if( strCompName.equals( Handler.DB_ATTRNAME_ROLLOUTHTTPPORT ) )
                        {
                        	if(newValue.toString().length() == 0)
                        	{
                                OptionPane.ShowMessageDialog( GetConsole(),                                                                      WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                              WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUT_NOINSTALLDIR_"),
                                                              OptionPane.ERROR_MESSAGE                                                                              );
                                return false;
						    }
                        }                        
                        // String, text and date values are sent as the field returned them.
                        htAttrs.put(strCompName, newValue);
                    }
                    else if(tmpAttrType.equals(Handler.ATTRTYPE_INTEGER))
                    {
                        // An empty integer field becomes 0. Non-numeric text is rejected with
                        // a message.
                        Integer iValue = new Integer(0);

                    	// Integer example: "8080" becomes 8080, "abc" shows the bad-value message
                    	// and fails, and "" stays 0.
                    	if(newValue.toString().length() != 0)
                    	{
                    	    try { iValue = new Integer(newValue.toString()); }
                    	    catch(NumberFormatException e)
                    	    {
                    	        OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    	                                      WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"),
                    	                                      OptionPane.ERROR_MESSAGE );
                    	        return false;
                    	    }
                    	}
                    	
                    	//--------------------------------------------------------------------------------------------
                    	//	Inspect the case of HTTP port:
                    	//--------------------------------------------------------------------------------------------
                        if( strCompName.equals( Handler.DB_ATTRNAME_ROLLOUTHTTPPORT ) )
                        {
                        	// Port 0 or below, including an empty field, and anything over 65535
                        	// are rejected.
                        	if((iValue <= 0) || (iValue > 65535))
	                        {
                                OptionPane.ShowMessageDialog( GetConsole(),                                                                      WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                              WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUT_BADHTTPPORT_"),
                                                              OptionPane.ERROR_MESSAGE                                                                              );
                                return false;
						    }
                        }                        
                        // The value is sent as an Integer, not as the field's text.
                        htAttrs.put(strCompName, iValue);
                    }
                    else if(tmpAttrType.equals(Handler.ATTRTYPE_DOUBLE))
                    {
                    	// The double value is parsed from the field's text.
                    	Double dValue = new Double(newValue.toString());
                        htAttrs.put(strCompName, dValue);
                    }
                    else if(tmpAttrType.equals(Handler.ATTRTYPE_BOOL))
                    {
                    	//-------------------------------------------------------------------------------------
                    	//	Get Component of type CheckBox and its Value:
                    	//-------------------------------------------------------------------------------------
                        JCheckBox cb  = (JCheckBox)GetGeneralPanel().getComponent(j+1);
                        // Boolean values are read from the check box's selected state, not from
                        // GetValue.
                        Boolean fValue = new Boolean(cb.isSelected());
                        htAttrs.put(strCompName, fValue);
                    }
                    else if(tmpAttrType.equals(Handler.ATTRTYPE_ENUM))
                    {
                        String strValue;
                    	
                    	//-------------------------------------------------------------------------------------
                    	//	Get Component of type ComboBox and its Value:
                    	//-------------------------------------------------------------------------------------
                        JComboBox ComboBox  = (JComboBox)GetGeneralPanel().getComponent(j+1);
                    	int iIndex = ComboBox.getSelectedIndex();
                    	
                    	//-------------------------------------------------------------------------------------
                    	//	Get enumeration group name for this particular row:
                    	//-------------------------------------------------------------------------------------                    
                    	String strEnumGroup = vecAttrFindOpts.elementAt(vecAttrs.indexOf(strCompName)).toString();
                        // The combo's selected index is mapped through the row's enum group to the
                        // value that is stored, so the displayed label is never sent.
                        strValue = AgentEnumList.GetAgentEnum(strEnumGroup).GetSelectedValue(iIndex);
                        htAttrs.put(strCompName, strValue);
                    }
                }
            }
        }
        
		if(!htAttrs.isEmpty())
		{ 
			// All changed attributes go out in one call.
			int iResultAttrs = ObjectTools.SetAttributes(iRolloutId, Handler.OBJECTTYPE_ROLLOUT, htAttrs, consoleServices);
			
			// A result of 11 moves focus back to the first editable field and fails. Any other
			// nonzero result fails without moving focus.
			if(iResultAttrs == 11)
			{
				SetRequestFocusOnFirstEditableField(); 	
				return false;
			}

			if(iResultAttrs != 0) { return false; }
		}        
		return true;
	}

	public Boolean IsLinuxRollout()
	{
		String selection = (String)comboOS.getSelectedItem();
		// Case-insensitive substring test on the displayed label: any label that contains "linux"
		// in any case returns true.
		return selection.toUpperCase().matches(".*LINUX.*") ? true:false;
	}

	public String GetRolloutOsName()
	{
		// Maps the localized label back to its key. Anything that matches none of the four labels
		// is reported as macOS.
		String selection = (String)comboOS.getSelectedItem();	
		if ( selection.equals(WidgetLocale.Lookup(Handler.OS_ROLLOUTWINX32)) )
		{ return Handler.OS_ROLLOUTWINX32; }
		
		else if ( selection.equals(WidgetLocale.Lookup(Handler.OS_ROLLOUTWINX64)) )
		{ return Handler.OS_ROLLOUTWINX64; }
		
		else if ( selection.equals(WidgetLocale.Lookup(Handler.OS_ROLLOUTALLWINDOWS)) )
		{ return Handler.OS_ROLLOUTALLWINDOWS; }
		
		else if ( selection.equals(WidgetLocale.Lookup(Handler.OS_ROLLOUTLINUX)) ) 
		{ return Handler.OS_ROLLOUTLINUX; }
				
		else { return Handler.OS_ROLLOUTMACOSX; }
	}

	public void SetWizard()
	{
		// The constructor has already run comboboxChanged with this flag false, so it affects only
		// later OS changes.
		fWizard = true;
	}

	/**
	 * Windows and non-Windows slots hold the values shown for each OS family. comboboxChanged
	 * saves user edits into them and swaps them in and out; the literals are only the starting
	 * values.
	 */
	String winServiceName = "BMC FootPrints Asset Core Agent";
	String winInstallDir  = "${ProgramFiles}\\BMC Software\\FootPrints Asset Core\\Client";
	String unixInstallDir =	"/usr/local/bmc-software/footprints-asset-core/client";
	private static final String DEFAULT_UNIX_SERVICE_NAME = "BMCFootPrintsAssetCoreAgent";
	String winInstallerName  = "FPAC_Agent.exe";
	String unixInstallerName = "FPAC_Agent";

	/**
	 * True when the fields currently show the non-Windows set. It also keeps the startup-type
	 * combo disabled in SetInstallationPresentation.
	 */
	boolean			fOldLinuxOS = false;

	private ConsoleNodeServices consoleServices;
	private AgentXmlProxy agent;
	
    /**
     * These stay null until CreateAndPlaceObjectFinalize finds them by label name. A rollout
     * attribute missing from the panel leaves its control null, and the OS and type handlers use
     * them without checks.
     */
    protected JLabel          labelOS = null;
    public CollectableComboBox comboOS = null;

    protected JLabel          labelType = null;
    public CollectableComboBox comboType = null;

    protected JLabel            labelServiceStart = null;  
    protected CollectableCheckBox cbServiceStart = null;

    protected JLabel          labelServiceStartupType = null;
    protected CollectableComboBox comboServiceStartupType = null;

    protected CollectableTextField tfServiceName = null;
    protected CollectableTextField tfInstallDir  = null;
    protected CollectableTextField tfInstallerName = null;

    private CollectableCheckBox cbSilentInstaller = null;
    
    protected static final String EVENT_OS_CHANGED   = "event_os_changed";
    protected static final String EVENT_TYPE_CHANGED = "event_type_changed";
    Integer			iRolloutId;
    private String strOldRolloutType;
    private String strNewRolloutType;
	private Vector vecSecurityAttrs;

    @SuppressWarnings("unused")
    private Dimension dimInteger  = new Dimension(80, 23);
    @SuppressWarnings("unused")
    private Dimension dimString   = new Dimension(290, 23);
    
    private boolean fIsEditing    = false;
    private boolean fWizard       = false;
    
}	// File RolloutParamsPopup.java ends here.
