package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;

/**
 * Popup for editing or creating a single host access entry. It works either directly on an agent's
 * autostart variant or on a rollout object in the database. The agent variant is keyed by name and
 * stores the permission as an Integer. The database variant is keyed by ID, stores the permission
 * as a Boolean and adds an order. The constructor used fixes which path applies and stores it in
 * fDirectAccess.
 */
public class ACHostAccessEditPopup extends AutoDisplayPopup implements ActionListener
{
	private ConsoleNodeServices   consoleServices;    // The Console.
    private boolean               fWriteAccess;       // Is the user able to execute OK or only able to Close?
    private CollectableTextField  nameText;           // The text field for the hostname.
    private CollectableCheckBox   checkAccess;        // The checkbox for the host permission.
    private CollectableTextField  OrderText;          // The text field for the order of the host.
    private DocumentJTextFieldFilter OrderTextFilter; // Filter to deny non-integers in the order text field.
    private CollectableTextField  textAccess;         // The Textfield which shows the host permission.
    private String                strHostAccess;      // The name of the HostAccess object.
    private AgentXmlProxy         clientAgent;        // The local pointer to an AgentXmlProxy.
    private Integer               iObjectId;          // The ID of the rollout the host access belongs to.
    private Integer               iHostAccessID;      // The ID of the Hostaccess object in the database.
    private boolean               fDirectAccess;      // true if we are working with an autostart variant, false otherwise.

    /** ********************************************************+
     * Constructor for editing a HostAccess entry through the agent.
     * @param clientAgent       the current agent.
     * @param strHostAccess     the value of this gives us the name of the current Hostaccess.
     *                          If it is null we have to create a new HostAccess.
     * @param mode              defines if you can work in the popup, or if you can only read the information from the popup.
     * @param consoleServices   the Console in which who is called.
     */
    public ACHostAccessEditPopup(AgentXmlProxy clientAgent,
                                 String strHostAccess,
                                 String mode,
                                 ConsoleNodeServices consoleServices)
    {
        super(new Vector(), // command
              new Vector(), // flags
              consoleServices,
              mode);
        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
        // Only the CLOSE_BUTTON mode makes the popup read-only; any other mode string enables OK.
        if (mode.equals(PopupBase.CLOSE_BUTTON) == true)
        {
            fWriteAccess                 = false;
        }
        else 
        {
            fWriteAccess                = true;
        }

        this.clientAgent            = clientAgent;
        this.strHostAccess          = strHostAccess;
        this.consoleServices        = consoleServices;
        // Must be set before CreateAndPlaceObjects, which reads both flags to decide whether the
        // order field is editable and whether the permission shows as a checkbox or as read-only
        // text.
        this.fDirectAccess          = true;             // We work with an autostart variant.

        CreateAndPlaceObjects();
        // A null name means a new entry, so the fields stay empty.
        if (strHostAccess != null) FillInformation();       // If we got a name always fill the information.

        pack();
        CenterWindow();
    }
    /** ********************************************************+
     * Constructor for editing a HostAccess object of a rollout in the database.
     * @param iObjectId         the value of this gives us the ObjectID for the rollouts.
     * @param iHostAccessID     the value of this gives us the ID of the Hostaccess object.
     *                          If it is null we have to create a new HostAccess.
     * @param mode              defines if you can work in the popup, or if you can only read the information from the popup.
     * @param consoleServices   the Console in which who is called.
     */
    public ACHostAccessEditPopup(Integer iObjectId,
                                 Integer iHostAccessID,
                                 String mode,
                                 ConsoleNodeServices consoleServices)
    {
        super(new Vector(), // command
              new Vector(), // flags
              consoleServices,
              mode);
        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

        this.iObjectId              = iObjectId;
        this.iHostAccessID          = iHostAccessID;
        this.consoleServices        = consoleServices;
        // As in the agent constructor, both flags are assigned before the widgets are built,
        // because CreateAndPlaceObjects reads them.
        this.fDirectAccess          = false;

        if (mode.equals(PopupBase.CLOSE_BUTTON) == true)
        {
            fWriteAccess            = false;
        }
        else 
        {
            fWriteAccess            = true;
        }

        CreateAndPlaceObjects();
        // A null ID means a new entry; OkClicked then creates the object and its relation to the
        // rollout.
        if (iHostAccessID != null) FillInformation();       // if we got an ID, always fill the information.

        pack();
        CenterWindow();
    }
    /** ********************************************************+
     * This method creates the labels and fields of the popup, defines the layout and places them.
     */
    protected void CreateAndPlaceObjects()
    {
        AutoDisplayPopup.CollectableLabel labelHostAccess;
        GridBagConstraints    gb                  = new GridBagConstraints();

        AddBalloonTipButton();
        setPreferredSize(new Dimension(400,240));

        // --- Preset the textField constraints
        gb.fill = GridBagConstraints.HORIZONTAL;
        gb.anchor = GridBagConstraints.NORTH;
        gb.insets = new Insets(5,5,5,10);
        gb.weightx = 1.0;
        gb.gridx = 1;

        // --- Preset the label constraints
        GridBagConstraints gbl = new GridBagConstraints();
        gbl.fill = GridBagConstraints.HORIZONTAL;
        gbl.anchor = GridBagConstraints.NORTH;
        gbl.insets = new Insets(5,10,5,5);
        gbl.gridx = 0;
        gbl.gridy = 0;
        // The header label spans both columns; gridwidth is reset to 1 below so each later label
        // takes only column 0.
        gbl.gridwidth=2;
        labelHostAccess = new AutoDisplayPopup.CollectableLabel();
        labelHostAccess.setPreferredSize(new Dimension(100,50));
        labelHostAccess.setIconTextGap(4);
        labelHostAccess.setText(WidgetLocale.Lookup("_MISC_HOSTACCESS_ENTRY_"));
        labelHostAccess.setIcon(IconTable.LoadImageIcon("device/directaccess/hostaccess_l.gif"));
        GetGeneralPanel().add(labelHostAccess, gbl);

        gbl.gridwidth=1;

        // --- Add the Order label and field
        gbl.gridy = 1;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_USERACCESSORDER)),gbl);

        gb.gridy = 1;
        OrderText = new CollectableTextField();
        // The pattern accepts only digit strings starting with 1 to 9, e.g. "12" but not "0" or
        // "012", so the order is a positive integer when it is parsed on save.
        OrderTextFilter = new DocumentJTextFieldFilter("[1-9][0-9]*");
        OrderText.setDocument(OrderTextFilter);
        // In the autostart variant the order is only shown; OkClicked neither checks nor sends it
        // there.
        if (fDirectAccess == true){
            // Prevent editing in the autostart variant.
            OrderText.setEditable(false);
            OrderText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        GetGeneralPanel().add(OrderText, gb);
        new BalloonTip(OrderText, Handler.AGTMOD_ATTRNAME_USERACCESSORDER, 70);

        // --- Add a Hostname label and field
        gbl.gridy = 2;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HOSTACCESSHOST)),gbl);

        gb.gridy = 2;
        nameText = new CollectableTextField();
        if (fWriteAccess == false)
        {
            nameText.setEditable(false);
            nameText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        GetGeneralPanel().add(nameText, gb);
        new BalloonTip(nameText, "HostAccessName");

        // --- Add a CheckBox for Host permission
        gbl.gridy = 3;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HOSTACCESSPERMISSION)),gbl);

        gb.gridy = 3;
        checkAccess = new CollectableCheckBox();
        textAccess = new CollectableTextField();

        // Both the checkbox and the text field are always created and filled, but only one is
        // placed. Read-only popups show the localised yes/no text; writable ones show the checkbox
        // that OkClicked reads.
        if (fWriteAccess == false)
        {
            textAccess.setEditable(false);
            textAccess.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            GetGeneralPanel().add(textAccess, gb);
            new BalloonTip(textAccess, Handler.AGTMOD_ATTRNAME_HOSTACCESSPERMISSION, 70);
        }
        else
        {
            GetGeneralPanel().add(checkAccess, gb);
            new BalloonTip(checkAccess, Handler.AGTMOD_ATTRNAME_HOSTACCESSPERMISSION, 70);
        }

        GetPanel().add (GetGeneralPanel(), BorderLayout.CENTER);
    }

    /** ********************************************************+
     * This method fills all fields (if there are some) with content.
     * Nothing more.
     */
    protected void FillInformation ()
    {
        // The database path goes through the console's proxy, the autostart path through the agent
        // passed to the constructor.
        AgentXmlProxy         proxy               = consoleServices.GetAgentProxy();
        Hashtable             Params              = new Hashtable();
        Vector                Rows                = null;

        // Get a list of HostAccess.
        if ( fDirectAccess == true)
        {
            Params.put(Handler.AGTMOD_PARAM_HOSTACCESSNAME, strHostAccess);
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_HOSTACCESS_GET, Params))
            {
                Rows = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            }
        }
        else
        {
            Params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUTHOSTACCESS);
            Params.put(Handler.DB_PARAM_OBJECTID, iHostAccessID);
            if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, Params))
            {
                Rows = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            }
        }

        // If the request fails or returns nothing, the fields stay as created: empty hostname and
        // order, unchecked permission.
        if (Rows != null)
        {
            // Every row overwrites the same fields, so if several rows come back the last one is
            // shown.
            for (int i=0; i<Rows.size(); i++)
            {
                Hashtable single = (Hashtable) Rows.elementAt(i);

                nameText.setText( (String) single.get(Handler.AGTMOD_ATTRNAME_HOSTACCESSHOST));
                
                // Check if we're operating in an autostart context.
                // If so, then HostAccessAgentPermission is an Integer,
                // otherwise it's a Boolean.

                if (fDirectAccess == true)
                {
                    // In the autostart variant the permission is an Integer: 0 means no, any other
                    // value means yes.
                    if( ((Integer) single.get(Handler.AGTMOD_ATTRNAME_HOSTACCESSPERMISSION)).compareTo(new Integer(0)) == 0)
                    {
                        checkAccess.setSelected(new Boolean(false));
                        textAccess.setText(WidgetLocale.Lookup("_MISC_NO_"));
                    }
                    else
                    {
                        checkAccess.setSelected(new Boolean(true));
                        textAccess.setText(WidgetLocale.Lookup("_MISC_YES_"));
                    }
                }
                else
                {
                    // In the database variant the permission is a Boolean.
                    boolean b = ((Boolean) single.get(Handler.AGTMOD_ATTRNAME_HOSTACCESSPERMISSION)).booleanValue();
                    if ( !b)
                    {
                        checkAccess.setSelected(new Boolean(false));
                        textAccess.setText(WidgetLocale.Lookup("_MISC_NO_"));
                    }
                    else
                    {
                        checkAccess.setSelected(new Boolean(true));
                        textAccess.setText(WidgetLocale.Lookup("_MISC_YES_"));
                    }
                }

                // The order is expected as an Integer in both variants.
                OrderText.setText(((Integer) single.get(Handler.AGTMOD_ATTRNAME_HOSTACCESSORDER)).toString());

            }
        }
    }
    
    /** ********************************************************+
     * This method saves all information from the popup
     * and closes the popup.
     */
    protected void OkClicked ()
    {
        AgentXmlProxy         proxy               = GetConsole().GetAgentProxy();

        // Make sure the hostname has something in it
        String strHostName = nameText.getText();
        // Each validation failure shows an error and returns without closing, so the user can
        // correct the input.
        if (strHostName == null)
        {
            OptionPane.ShowMessageDialog(consoleServices,
                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                         WidgetLocale.Lookup("_MESSAGEBOX_DAHOSTACCESS_NOHOSTNAME_"),
                                         OptionPane.ERROR_MESSAGE);
            return;
        }
        // Only an empty string is rejected; a hostname made of spaces passes.
        if ( strHostName.equals("") )
        {
            OptionPane.ShowMessageDialog(consoleServices,
                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                         WidgetLocale.Lookup("_MESSAGEBOX_DAHOSTACCESS_NOHOSTNAME_"),
                                         OptionPane.ERROR_MESSAGE);
            return;
        }

        // Make sure that the Order is not empty
        if (fDirectAccess != true)
        {
            // Checked only in the database variant, where the order is saved. This keeps new
            // Integer below from getting an empty string, which would throw NumberFormatException.
            String strOrder = OrderText.getText();
            if (strOrder == null)
            {
                OptionPane.ShowMessageDialog(consoleServices,
                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                            WidgetLocale.Lookup("_MESSAGEBOX_DAHOSTACCESS_NOORDER_"),
                                            OptionPane.ERROR_MESSAGE);
                return;
            }

            if ( strOrder.equals("") )
            {
                OptionPane.ShowMessageDialog(consoleServices,
                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                            WidgetLocale.Lookup("_MESSAGEBOX_DAHOSTACCESS_NOORDER_"),
                                            OptionPane.ERROR_MESSAGE);
                return;
            }
        }
        
        // Save the values
        Hashtable Params        = new Hashtable();
        Hashtable AttrTable     = new Hashtable();
        Vector Items            = null;
        int i;

            
        if ( fDirectAccess == true)
        {
            // Save the hostname and host permission.
            if ( strHostAccess != null )
            {
                // must be renamed first
                AttrTable.put(Handler.AGTMOD_ATTRNAME_HOSTACCESSHOST, nameText.getText());
                // When editing, the entry is addressed by its current name and the field's
                // hostname goes in as an attribute, so a changed name renames the entry.
                Params.put(Handler.AGTMOD_PARAM_HOSTACCESSNAME, strHostAccess);
            }
            else
            {
                // When creating, the name from the field becomes the key of the new entry and no
                // separate hostname attribute is sent.
                Params.put(Handler.AGTMOD_PARAM_HOSTACCESSNAME, nameText.getText());
            }
            if (checkAccess.isSelected() == true)
            {
                // The agent takes the permission as 1 or 0, matching what FillInformation reads
                // back.
                AttrTable.put(Handler.AGTMOD_ATTRNAME_HOSTACCESSPERMISSION, new Integer(1));
            }
            else
            {
                AttrTable.put(Handler.AGTMOD_ATTRNAME_HOSTACCESSPERMISSION, new Integer(0));
            }
            
            // Add the Table of values to the Params Table
            Params.put(Handler.AGTMOD_PARAM_HOSTACCESSVALUES, AttrTable);
            
            // Call the agent
            if ( strHostAccess != null )
            {
                // A failed set or create is printed to stdout and shown (the agent's proxy shows
                // none itself); the popup stays open.
                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_HOSTACCESS_SET, Params) && clientAgent.GetLatestResult() == 0)
                {
                    /* Save was OK */
                }
                else
                {
                    System.out.println("*** FAILED !! ************************");
                    OptionPane.ShowMessageDialog(consoleServices,
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                 WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"),
                                                 OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            else
            {
                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_HOSTACCESS_CREATE, Params) && clientAgent.GetLatestResult() == 0)
                {
                    /* Create was OK */
                }
                else
                {
                    System.out.println("*** FAILED !! ************************");
                    OptionPane.ShowMessageDialog(consoleServices,
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                 WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"),
                                                 OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
        else
        {
            // Save the hostname, order and host permission.
            AttrTable.put(Handler.AGTMOD_ATTRNAME_HOSTACCESSHOST, nameText.getText());
            Params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUTHOSTACCESS);
            // The database stores the permission as a Boolean, unlike the agent's 1/0.
            AttrTable.put(Handler.AGTMOD_ATTRNAME_HOSTACCESSPERMISSION, new Boolean(checkAccess.isSelected()));
            // The order cannot be empty here because it was checked above, and the filter keeps it
            // to digits; a number too large for an int is refused.
            try
            {
                AttrTable.put(Handler.AGTMOD_ATTRNAME_HOSTACCESSORDER, new Integer(OrderText.getText()));
            }
            catch (NumberFormatException e)
            {
                OptionPane.ShowMessageDialog(consoleServices,
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"),
                                             OptionPane.ERROR_MESSAGE);
                return;
            }

            Params = new Hashtable();
            Params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUT);
            Params.put(Handler.DB_PARAM_OBJECTID, iObjectId);
            // Default-List holen
            Params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_ROLLOUTHOSTACCESS);
            // Collects the names of all host access entries already related to this rollout, for
            // the duplicate check. If the query fails the list stays empty and no duplicate is
            // found.
            Vector vectorHosts = new Vector();
            if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, Params))
            {
                Items = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if (Items != null)
                {
                    for (i=0;i<Items.size();i++)
                    {
                        Hashtable     h;
                        h = (Hashtable) Items.elementAt(i);
                        vectorHosts.add((String) h.get(Handler.DB_PARAM_OBJECTNAME));
                    }
                }
            }

            // Duplicates are refused only when creating; an edit may set a name another entry of
            // the rollout already uses. The match is exact and case-sensitive.
            if ( (iHostAccessID == null) && (vectorHosts.indexOf(nameText.getText()) != -1))
            {
                OptionPane.ShowMessageDialog(consoleServices,
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_MESSAGEBOX_HOSTACCESSEXISTSFORROLLOUT_"),
                                             OptionPane.ERROR_MESSAGE);
                return;
            }
            else
            {
                // A new entry needs an object ID and a relation to the rollout before its
                // attributes can be set.
                if ( iHostAccessID == null )
                {
                    // create objectId
                    iHostAccessID = ObjectTools.CreateAutoName(nameText.getText(), Handler.OBJECTTYPE_ROLLOUTHOSTACCESS, consoleServices);
                    // create relation
                    ObjectTools.CreateRelation( iHostAccessID,
                                                Handler.OBJECTTYPE_ROLLOUTHOSTACCESS,
                                                Handler.OBJECTTYPE_ROLLOUT,
                                                iObjectId,
                                                Handler.DB_RELATION_ROLLOUTHOSTACCESS,
                                                consoleServices );

                }
            }
            
            // set attributes
            if (ObjectTools.SetAttributes(iHostAccessID, Handler.OBJECTTYPE_ROLLOUTHOSTACCESS, AttrTable, consoleServices) == 0)
            {
                /* Create was OK */
            }
            else
            {
                // SetAttributes returns 0 on success; on any other result the popup stays open
                // (the console's proxy shows the errors of its popup list).
                System.out.println("*** FAILED !! ************************");
                return;
            }
        }

        // Refreshes the pane showing the host access entries so it reflects the change before the
        // popup closes.
        consoleServices.RefreshCurrentlySelectedPane();
        
        CloseWindow();
    }
}
