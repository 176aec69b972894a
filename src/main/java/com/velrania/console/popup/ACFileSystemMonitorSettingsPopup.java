/*
 * Builds and runs a settings dialog for the file system monitoring attributes of the
 * "ResourceMonitor" agent module, working in one of two modes fixed by the constructor: talking to
 * one agent through its own proxy, or reading and writing rollout parameters through the console's
 * agent proxy. CreateAndPlaceObjects reads the current values and, for each known attribute found,
 * adds a localized label in column 0 and a check box or text field in column 1, each attribute on
 * its own fixed grid row under a title row. OkClicked collects the widgets that were created and
 * writes them back in the same mode. In direct mode it sends them as one hashtable of values. In
 * rollout mode it compares GetAttributes output with a snapshot taken at build time and writes
 * only on a change. After a successful or skipped write it refreshes the selected pane and closes
 * the window.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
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
 * ACFileSystemMonitorSettingsPopup contains the GUI for the automatic file
 *  system monitor module
 */
public class ACFileSystemMonitorSettingsPopup extends ModuleSettingsPopup {

    // Class attributes
    private ConsoleNodeServices consoleServices;    // A reference to console services
    
    // Displayed attributes
    private CollectableCheckBox checkMonitoringEnabled;
    /**
     * Each widget field stays null unless its attribute appeared in the values read at build time.
     * OkClicked and GetAttributes skip null widgets, so only attributes that were shown are ever
     * written back.
     */
    private CollectableTextField textMonitoredDirectories;
    private CollectableCheckBox checkIncludeSubdirectories;
    private CollectableTextField textMonitoredActions;
    private CollectableTextField textIncludeFilters;
    private CollectableTextField textExcludeFilters;
    private CollectableCheckBox checkMonitorUSBDrives;

    /**
     * Set only by the agent constructor and used only when fDirectAccess is true; it stays null in
     * rollout mode.
     */
    private AgentXmlProxy clientAgent;  // When accessed directly
    /**
     * Set only by the rollout constructor; it is passed as the rollout id both when reading
     * parameters and when writing them.
     */
    private Integer iObjectId;  // When accessed via DB (rollout)
    private boolean fDirectAccess;  // true=direct, false=via DB
    /**
     * Filled only in rollout mode, at the end of CreateAndPlaceObjects. OkClicked reads it only in
     * that mode, so it can stay null in direct mode.
     */
    private Vector vecInitialParams = null;  // Keeps values initially read from DB

    /**
     * Constructs a file system monitor settings popup that talks directly to an agent
     * 
     * @param agentServer A connection to the agent
     * @param consoleServices A reference to the console services
     */   
    public ACFileSystemMonitorSettingsPopup(AgentXmlProxy agentServer, ConsoleNodeServices consoleServices) 
    {
        // The superclass receives the console services first; the mode fields below are then
        // assigned before Init, which is the last step of each constructor.
        super(consoleServices);
        this.clientAgent = agentServer;
        this.consoleServices = consoleServices;
        this.fDirectAccess = true;
        
        // Init runs after clientAgent and fDirectAccess are set, so the mode is known by then.
        Init();
    }
    
    /**
     * Constructs a file system monitor settings popup that reads and writes via the DB
     * 
     * @param iPolicyId The rollout id
     * @param consoleServices A reference to the console services
     */
    public ACFileSystemMonitorSettingsPopup(Integer iPolicyId, ConsoleNodeServices consoleServices) 
    {
        // Same order as the agent constructor, but with the rollout id and fDirectAccess false,
        // and clientAgent left null.
        super(consoleServices);
        this.iObjectId = iPolicyId;
        this.consoleServices = consoleServices;
        this.fDirectAccess = false;
        
        Init();
    }
    
    /**
     * Builds the dialog in one pass. It places the title, fetches the current values for the
     * selected mode, and adds a labelled widget for each recognized attribute. Only attributes
     * present in the data get a widget, so the number of rows shown depends on what the source
     * returns.
     */
    protected void CreateAndPlaceObjects() 
    {
        // This console proxy is used only in the rollout branch; direct mode reads through
        // clientAgent instead.
        AgentXmlProxy agent = GetConsole().GetAgentProxy();
                
        // Constraints for the value column. gridx 1 with weightx 1.0 makes the widgets take the
        // spare width, and the wider right inset keeps them off the edge.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(5, 5, 5, 10);
        c.weightx = 1.0;
        c.gridx = 1;
        
        // Constraints for the label column at gridx 0. It starts at row 0 so the title can use it
        // before being narrowed.
        GridBagConstraints d = new GridBagConstraints();
        d.fill = GridBagConstraints.HORIZONTAL;
        d.anchor = GridBagConstraints.NORTH;
        d.insets = new Insets(5, 10, 5, 5);
        d.gridx = 0;
        d.gridy = 0;
        // The title spans both columns on row 0. The width is reset to 1 right after, so later
        // labels occupy column 0 only.
        d.gridwidth = 2;

        CollectableLabel titleLabel = new CollectableLabel();
        titleLabel.setPreferredSize(new Dimension(100, 50));
        titleLabel.setIconTextGap(4);
        
        titleLabel.setText(WidgetLocale.Lookup("_MISC_FILESYSTEMMONITOR_MODULE_"));
        titleLabel.setIcon(IconTable.LoadImageIcon("device/directaccess/filesystem_l.gif"));
        
        GetGeneralPanel().add(titleLabel, d);
        // Without this reset every label added later would also span the value column.
        d.gridwidth = 1;
        
        // Now retrieve actual values
        Hashtable htParams = new Hashtable();
        // Stays null if the read action fails. In that case only the title is shown and no widget
        // fields are created.
        Vector vecValues = null;
        
        if(fDirectAccess)
        {
            // Direct read sends an empty parameter table. The result vector is fetched only when
            // PerformAction reports success.
            if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RESOURCEMONITOR_GETVALUES, htParams))
            {
                vecValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            }
            
            if(vecValues != null) 
            {
                // Each element is a hashtable keyed by attribute name, and every attribute key is
                // checked in every element. If two elements carry the same key, two widgets are
                // added on the same row and the field keeps the later one.
                for(int j=0;j<vecValues.size();j++) 
                {
                    Hashtable htRead = (Hashtable)vecValues.elementAt(j);
                    Object oValue = null;
                    
                    // The grid row for each attribute is fixed (1 to 7), so the on-screen order
                    // does not depend on the order of keys or elements in the data.
                    oValue = htRead.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORINGENABLED);
                    if(oValue != null)
                    {
                        d.gridy = 1;
                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORINGENABLED)), d);
                        c.gridy = 1;
                        boolean bMonitoringEnabled = false;
                        // Accepts "true" and "yes" in any case, or exactly "1". For example, "YES"
                        // lowercases to "yes" and gives a checked box, while "on" or "0" gives an
                        // unchecked one.
                        if((oValue.toString().toLowerCase().compareTo("true") == 0) ||
                        		(oValue.toString().toLowerCase().compareTo("yes") == 0) ||
                           (oValue.toString().compareTo("1") == 0))
                        {
                        	bMonitoringEnabled = true;
                        }
                        checkMonitoringEnabled = new CollectableCheckBox(bMonitoringEnabled);
                        GetGeneralPanel().add(checkMonitoringEnabled, c);
                        BalloonTip tip = new BalloonTip(checkMonitoringEnabled, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORINGENABLED);
                    }
                    
                    oValue = htRead.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDDIRECTORIES);
                    if(oValue != null)
                    {
                        d.gridy = 2;
                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDDIRECTORIES)), d);
                        c.gridy = 2;
                        textMonitoredDirectories = new CollectableTextField();
                        // The value is shown through toString, so non-string values from the agent
                        // appear as their string form.
                        textMonitoredDirectories.setText(oValue.toString());
                        GetGeneralPanel().add(textMonitoredDirectories, c);
                        BalloonTip tip = new BalloonTip(textMonitoredDirectories, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDDIRECTORIES);
                    }
                    
                    oValue = htRead.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDESUBDIRECTORIES);
                    if(oValue != null)
                    {
                        d.gridy = 3;
                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDESUBDIRECTORIES)), d);
                        c.gridy = 3;
                        boolean bValue = false;
                        // Same boolean rule as for monitoring enabled: case-insensitive true or
                        // yes, or exactly 1.
                        if((oValue.toString().toLowerCase().compareTo("true") == 0) ||
                        		(oValue.toString().toLowerCase().compareTo("yes") == 0) ||
                           (oValue.toString().compareTo("1") == 0))
                        {
                        	bValue = true;
                        }
                        checkIncludeSubdirectories = new CollectableCheckBox(bValue);
                        GetGeneralPanel().add(checkIncludeSubdirectories, c);
                        BalloonTip tip = new BalloonTip(checkIncludeSubdirectories, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDESUBDIRECTORIES);
                    }

                    oValue = htRead.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDACTIONS);
                    if(oValue != null)
                    {
                        d.gridy = 4;
                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDACTIONS)), d);
                        c.gridy = 4;
                        textMonitoredActions = new CollectableTextField();
                        textMonitoredActions.setText(oValue.toString());
                        GetGeneralPanel().add(textMonitoredActions, c);
                        BalloonTip tip = new BalloonTip(textMonitoredActions, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDACTIONS);
                    }

                    oValue = htRead.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDEFILTERS);
                    if(oValue != null)
                    {
                        d.gridy = 5;
                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDEFILTERS)), d);
                        c.gridy = 5;
                        textIncludeFilters = new CollectableTextField();
                        textIncludeFilters.setText(oValue.toString());
                        GetGeneralPanel().add(textIncludeFilters, c);
                        BalloonTip tip = new BalloonTip(textIncludeFilters, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDEFILTERS);
                    }

                    oValue = htRead.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMEXCLUDEFILTERS);
                    if(oValue != null)
                    {
                        d.gridy = 6;
                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMEXCLUDEFILTERS)), d);
                        c.gridy = 6;
                        textExcludeFilters = new CollectableTextField();
                        textExcludeFilters.setText(oValue.toString());
                        GetGeneralPanel().add(textExcludeFilters, c);
                        BalloonTip tip = new BalloonTip(textExcludeFilters, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMEXCLUDEFILTERS);
                    }

                    oValue = htRead.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORUSBDEVICES);
                    if(oValue != null)
                    {
                        d.gridy = 7;
                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORUSBDEVICES)), d);
                        c.gridy = 7;
                        boolean bMonitorUSB = false;
                        // Same boolean rule again, applied to the USB device setting on row 7.
                        if((oValue.toString().toLowerCase().compareTo("true") == 0) ||
                        		(oValue.toString().toLowerCase().compareTo("yes") == 0) ||
                           (oValue.toString().compareTo("1") == 0))
                        {
                        	bMonitorUSB = true;
                        }
                        checkMonitorUSBDrives = new CollectableCheckBox(bMonitorUSB);
                        GetGeneralPanel().add(checkMonitorUSBDrives, c);
                        BalloonTip tip = new BalloonTip(checkMonitorUSBDrives, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORUSBDEVICES);
                    }
                }
			 }
        }
        else
        {
	        // Rollout read selects the stored parameters by rollout id and by the module name
	        // "ResourceMonitor".
	        htParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
	        htParams.put(Handler.DB_PARAM_NAME, "ResourceMonitor");
	
	        if(agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, htParams))
	        {
	            // The vector is fetched only after a successful action. If the action fails, no
	            // widgets are created, but the snapshot below is still taken.
	            vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	            
	            if(vecValues != null)
	            {
	                for(int j=0;j<vecValues.size();j++)
	                {
	                    // Each element here is one name/value pair. The name comes from the
	                    // attribute alias entry and is matched against the same attribute names
	                    // used in direct mode.
	                    Hashtable htRead = (Hashtable)vecValues.elementAt(j);
	                    String strName = htRead.get(Handler.DB_PARAM_ATTRALIAS).toString();
	                    String strValue = htRead.get(Handler.DB_PARAM_VALUE).toString();
	
	                    // An else-if chain, so a name matching none of the seven attributes adds
	                    // nothing to the dialog.
	                    if(strName.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORINGENABLED))
	                    {
	                        d.gridy = 1;
	                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORINGENABLED)), d);
	                        c.gridy = 1;
	                        boolean bMonitoringEnabled = false;
	                        // equalsIgnoreCase accepts the same set as the direct branch ("true",
	                        // "yes", "1"), since "1" has no case to ignore.
	                        if(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
	                        {
	                        	bMonitoringEnabled = true;
	                        }
	                        checkMonitoringEnabled = new CollectableCheckBox(bMonitoringEnabled);
	                        GetGeneralPanel().add(checkMonitoringEnabled, c);
	                        BalloonTip tip = new BalloonTip(checkMonitoringEnabled, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORINGENABLED);
	                    }
	                    else if(strName.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDDIRECTORIES))
	                    {
	                        d.gridy = 2;
	                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDDIRECTORIES)), d);
	                        c.gridy = 2;
	                        textMonitoredDirectories = new CollectableTextField();
	                        textMonitoredDirectories.setText(strValue);
	                        GetGeneralPanel().add(textMonitoredDirectories, c);
	                        BalloonTip tip = new BalloonTip(textMonitoredDirectories, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDDIRECTORIES);
	                    }
	                    else if(strName.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDESUBDIRECTORIES))
	                    {
	                        d.gridy = 3;
	                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDESUBDIRECTORIES)), d);
	                        c.gridy = 3;
	                        boolean bValue = false;
	                        if(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
	                        {
	                        	bValue = true;
	                        }
	                        checkIncludeSubdirectories = new CollectableCheckBox(bValue);
	                        GetGeneralPanel().add(checkIncludeSubdirectories, c);
	                        BalloonTip tip = new BalloonTip(checkIncludeSubdirectories, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDESUBDIRECTORIES);
	                    }
	                    else if(strName.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDACTIONS))
	                    {
	                        d.gridy = 4;
	                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDACTIONS)), d);
	                        c.gridy = 4;
	                        textMonitoredActions = new CollectableTextField();
	                        textMonitoredActions.setText(strValue);
	                        GetGeneralPanel().add(textMonitoredActions, c);
	                        BalloonTip tip = new BalloonTip(textMonitoredActions, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDACTIONS);
	                    }
	                    else if(strName.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDEFILTERS))
	                    {
	                        d.gridy = 5;
	                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDEFILTERS)), d);
	                        c.gridy = 5;
	                        textIncludeFilters = new CollectableTextField();
	                        textIncludeFilters.setText(strValue);
	                        GetGeneralPanel().add(textIncludeFilters, c);
	                        BalloonTip tip = new BalloonTip(textIncludeFilters, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDEFILTERS);
	                    }
	                    else if(strName.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMEXCLUDEFILTERS))
	                    {
	                        d.gridy = 6;
	                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMEXCLUDEFILTERS)), d);
	                        c.gridy = 6;
	                        textExcludeFilters = new CollectableTextField();
	                        textExcludeFilters.setText(strValue);
	                        GetGeneralPanel().add(textExcludeFilters, c);
	                        BalloonTip tip = new BalloonTip(textExcludeFilters, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMEXCLUDEFILTERS);
	                    }
	                    else if(strName.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORUSBDEVICES))
	                    {
	                        d.gridy = 7;
	                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORUSBDEVICES)), d);
	                        c.gridy = 7;
	                        boolean bMonitorUSB = false;
	                        if(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
	                        {
	                        	bMonitorUSB = true;
	                        }
	                        checkMonitorUSBDrives = new CollectableCheckBox(bMonitorUSB);
	                        GetGeneralPanel().add(checkMonitorUSBDrives, c);
	                        BalloonTip tip = new BalloonTip(checkMonitorUSBDrives, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORUSBDEVICES);
	                    }
	                }
	            }
	        }
	        
	        // Taken after all widgets are filled and in the same form OkClicked will build, with
	        // check box values read through GetValue. An untouched dialog therefore produces an
	        // equal vector. If nothing was read, the snapshot is an empty vector.
	        vecInitialParams = GetAttributes();
        }
	}
    
    /**
     * Writes the edited values back through the mode chosen at construction. Any failure returns
     * early, so the pane refresh and CloseWindow at the end run only after a successful or skipped
     * write.
     */
    protected void OkClicked() 
    {
        // Used only in the rollout branch, matching CreateAndPlaceObjects.
        AgentXmlProxy agent = GetConsole().GetAgentProxy(); 
        
        if(fDirectAccess)
        {
	        Hashtable htParams = new Hashtable();
	        // Maps attribute name to value and is nested in htParams under DB_PARAM_VALUES. Only
	        // widgets that exist contribute entries.
	        Hashtable htValues = new Hashtable();
	        
	        if(checkMonitoringEnabled != null)
	        {
	            // Direct mode sends check box states as Boolean objects rather than the GetValue
	            // form used by the rollout path.
	            htValues.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORINGENABLED, new Boolean(checkMonitoringEnabled.isSelected()));
	        }

	        if(textMonitoredDirectories != null)
	        {
	            htValues.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDDIRECTORIES, textMonitoredDirectories.getText());
	        }
	        
	        if(checkIncludeSubdirectories != null)
	        {
	            htValues.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDESUBDIRECTORIES, new Boolean(checkIncludeSubdirectories.isSelected()));
	        }

	        if(textMonitoredActions != null)
	        {
	            htValues.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDACTIONS, textMonitoredActions.getText());
	        }

	        if(textIncludeFilters != null)
	        {
	            htValues.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDEFILTERS, textIncludeFilters.getText());
	        }
	        
	        if(textExcludeFilters != null)
	        {
	            htValues.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMEXCLUDEFILTERS, textExcludeFilters.getText());
	        }
	        
	        if(checkMonitorUSBDrives != null)
	        {
	            htValues.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORUSBDEVICES, new Boolean(checkMonitorUSBDrives.isSelected()));
	        }

	        // A dialog with no widgets still sends the action, carrying an empty value table.
	        htParams.put(Handler.DB_PARAM_VALUES, htValues);
	        
	        // A failed set is reported to the user and the window stays open so the edits are kept.
	        if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RESOURCEMONITOR_SETVALUES, htParams) || clientAgent.GetLatestResult() != 0)
	        {
	            // The error text key is built from the result code. For example, a result of 5
	            // looks up "_ERRORCODE_5_".
	            System.out.println("*** FAILED !! ************************");
	            OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
	            return;
	        }
        }
        else
        {
	        Hashtable htParams = new Hashtable();
	        // The rollout id is added before the change check, but the write action is sent only
	        // when the values differ.
	        htParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
	                
	        // Rebuilt from the current widgets in the same fixed order as the snapshot, so the two
	        // vectors can be compared element by element.
	        Vector vecValues = GetAttributes();
	
	        // Vector.equals compares elements in order and Hashtable.equals compares entries. If
	        // nothing was edited, no write is sent and the code falls through to refresh and
	        // close.
	        if (!vecInitialParams.equals(vecValues))
	        {
	            htParams.put(Handler.DB_PARAM_VALUES, vecValues);
	            htParams.put(Handler.DB_PARAM_MODULENAME, "ResourceMonitor");
	            
	            // When the action itself fails, this path prints to the console and returns with
	            // no dialog, leaving the window open.
	            if(!agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, htParams))
	            {
	                System.out.println("*** FAILED !! ************************ ");
	                return;
	            }
	            // A completed action with a nonzero result shows the localized error for that code
	            // and also keeps the window open.
	            if(agent.GetLatestResult() != 0)
	            {
	                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
	                return;
	            }
	        }
        }
	        
        // Runs after either branch once the write succeeded or was skipped as
        // unchanged.
        consoleServices.RefreshCurrentlySelectedPane();
        // Closing comes after the refresh, so the pane is updated while this dialog still exists.
        CloseWindow();

        Object oTemp = null;
    }

    /**
     * Builds the rollout form of the settings: one hashtable per existing widget, holding its
     * attribute name under DB_PARAM_NAME and its value under DB_PARAM_VALUE. The order is always
     * enabled, directories, subdirectories, actions, include filters, exclude filters, USB. For
     * example, a dialog showing only the enabled box and the directories field returns two entries
     * in that order.
     */
    private Vector GetAttributes()
    {
        Hashtable htAttr = new Hashtable();
        Vector vecValues = new Vector();
        
        if(checkMonitoringEnabled != null)
        {
            // A fresh hashtable for each entry, so entries already added to the vector are not
            // changed by the next one.
            htAttr = new Hashtable();
            htAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORINGENABLED);
            // Check boxes contribute GetValue and text fields contribute getText. The snapshot and
            // the OK-time vector use the same calls, so equal widget states compare equal.
            htAttr.put(Handler.DB_PARAM_VALUE, checkMonitoringEnabled.GetValue());
        	vecValues.add(htAttr);
        }
        
        if(textMonitoredDirectories != null)
        {
            htAttr = new Hashtable();
            htAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDDIRECTORIES);
            htAttr.put(Handler.DB_PARAM_VALUE, textMonitoredDirectories.getText());
        	vecValues.add(htAttr);
        }
        
        if(checkIncludeSubdirectories != null)
        {
            htAttr = new Hashtable();
            htAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDESUBDIRECTORIES);
            htAttr.put(Handler.DB_PARAM_VALUE, checkIncludeSubdirectories.GetValue());
        	vecValues.add(htAttr);
        }

        if(textMonitoredActions != null)
        {
            htAttr = new Hashtable();
            htAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDACTIONS);
            htAttr.put(Handler.DB_PARAM_VALUE, textMonitoredActions.getText());
        	vecValues.add(htAttr);
        }

        if(textIncludeFilters != null)
        {
            htAttr = new Hashtable();
            htAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDEFILTERS);
            htAttr.put(Handler.DB_PARAM_VALUE, textIncludeFilters.getText());
        	vecValues.add(htAttr);
        }

        if(textExcludeFilters != null)
        {
            htAttr = new Hashtable();
            htAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMEXCLUDEFILTERS);
            htAttr.put(Handler.DB_PARAM_VALUE, textExcludeFilters.getText());
        	vecValues.add(htAttr);
        }

        if(checkMonitorUSBDrives != null)
        {
            htAttr = new Hashtable();
            htAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORUSBDEVICES);
            htAttr.put(Handler.DB_PARAM_VALUE, checkMonitorUSBDrives.GetValue());
        	vecValues.add(htAttr);
        }
        
        // Empty when no widgets were created, which then matches an empty snapshot and skips the
        // write.
        return vecValues;
    }
}
