package com.velrania.console.popup;

import com.velrania.console.datatable.DataTableHostAccess;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Shows a rollout's host access entries from the database in a table. Toolbar buttons add or
 * delete entries, and the popup offers only a Close button.
 */
public class ACHostAccessSettingsPopup extends AutoDisplayPopup implements ActionListener
{
	private ConsoleNodeServices consoleServices;	   // The Console.
    private AgentXmlProxy       clientAgent;            // The local pointer to an AgentXmlProxy.
    private Integer             iObjectId;          // The ID of the rollout whose host access entries are shown.
    private boolean             fDirectAccess;      // true if we are working with an autostart variant.
    
    /** ********************************************************+
     * Constructor for the host access settings of a rollout.
     * @param iObjectId         the value of this gives us the ObjectID for the rollouts.
     * @param consoleServices   the Console in which who is called.
     */
    public ACHostAccessSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
    {
        // In CLOSE_BUTTON mode OK only closes the popup.
        super(new Vector(), // command
              new Vector(), // flags
              consoleServices,
              PopupBase.CLOSE_BUTTON);
        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
        
        this.iObjectId              = iObjectId;
        this.consoleServices        = consoleServices;
        // Always the database variant, which is passed to the table so it works on rollout objects
        // rather than an agent's autostart list.
        this.fDirectAccess          = false;

        CreateAndPlaceObjects();
        
        pack();
        CenterWindow();
    }

    /** ********************************************************+
     * This method creates the host access table with its toolbar, defines the layout and places them.
     */
    protected void CreateAndPlaceObjects()
    {
        // Erstelle das Objekt zu Anzeige der Tabelle
        DataTableHostAccess     tableHosts     = new DataTableHostAccess (null, consoleServices, "Persistency.DAHostAccessCN.tableHosts", null, iObjectId, fDirectAccess, false);
        // Define panel to add the table to
        javax.swing.JPanel      tablePanel   = new javax.swing.JPanel(new BorderLayout());
        
        // Erstelle einen Action fuer das Hinzufuegen eines neuen Hostaccess objektes.
        Action              Action1     = new AbstractAction(  (String) tableHosts.actionCreateEntry.getValue(Action.NAME),
                                                                (Icon)   tableHosts.actionCreateEntry.getValue(Action.SMALL_ICON)) {
            // tableHosts is captured by these anonymous actions, so it must stay effectively
            // final.
            public void actionPerformed(ActionEvent e) {
                // Forwards to the table's own create handling by its command string, then reloads
                // so the new entry appears.
                tableHosts.actionPerformed(new ActionEvent( this, 0, "add_hostaccess"));
                tableHosts.Reload();
            }
        };

        // Erstelle einen Action fuer das Loeschen des angewaehlten Hostaccess objektes.
        Action              Action2     = new AbstractAction(  (String) tableHosts.actionDestroyEntry.getValue(Action.NAME),
                                                                (Icon)   tableHosts.actionDestroyEntry.getValue(Action.SMALL_ICON)) {
            public void actionPerformed(ActionEvent e) {
                // Same for deleting the selected entry, followed by a reload so it disappears from
                // the list.
                tableHosts.actionPerformed(new ActionEvent( this, 0, "event_destroy"));
                tableHosts.Reload();
            }
        };

        // Short Descriptions nutzen
        Action1.putValue(Action.SHORT_DESCRIPTION, tableHosts.actionCreateEntry.getValue(Action.SHORT_DESCRIPTION));
        // The toolbar buttons reuse the table actions' name, icon and tooltip, so they match the
        // table's own actions.
        Action2.putValue(Action.SHORT_DESCRIPTION, tableHosts.actionDestroyEntry.getValue(Action.SHORT_DESCRIPTION));
        
        // Erstelle die Buttons Icons
        JToolBar                toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setBorder(null);
        toolBar.setFloatable(false);
        toolBar.setMargin(new Insets(5, 5, 5, 5));
        toolBar.setRollover(true);
        toolBar.add(Action1);
        toolBar.add(Action2);
        tablePanel.add(toolBar, BorderLayout.NORTH);

        tablePanel.add(tableHosts.GetWidget(), BorderLayout.CENTER);

        GetPanel().add(tablePanel, BorderLayout.CENTER);
    }

    /** ********************************************************+
     * This method closes the popup.
     */
    protected void OkClicked()
    {
        // Nothing to save here; all changes go through the table actions.
        CloseWindow();
    }

}
