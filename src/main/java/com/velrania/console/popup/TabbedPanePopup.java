/*
 * Base class for popups whose content is a set of tabs, each a GridBagLayout panel, inside a
 * JTabbedPane. The pane is created lazily, added to the popup panel once, and registered so every
 * tab change calls the overridable TabSelected hook. Subclasses build tabs with AddTabPanel and
 * place components through a shared default constraint whose grid position is set for each
 * placement. Per-tab title and last X/Y entries are kept in a lazily created vector of hashtables.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

abstract public class TabbedPanePopup extends PopupBase implements ChangeListener {

    //Variables
    protected ConsoleNodeServices consoleServices;
    //Constants
    private final static String PANEL_TITLE = "Panel Title";
    /**
     * These are the keys of each hashtable in vecTabPanelInformation: the tab title to match, and
     * the stored last X and Y positions.
     */
    private final static String LAST_X = "Last X";
    private final static String LAST_Y = "Last Y";

    public TabbedPanePopup(String strTitle, ConsoleNodeServices console) {
        super(strTitle, console);

        consoleServices = console;

        // The constructors without strText build the tab pane at once. Those with strText leave it
        // until the first GetTabbedPanel call.
        GetTabbedPanel();
        InitDefaultConstraintForComponent();
    }

    public TabbedPanePopup(String strTitle, String strText, ConsoleNodeServices console) {
        super(strTitle, strText, console);

        consoleServices = console;

        InitDefaultConstraintForComponent();
    }

    public TabbedPanePopup(String strTitle, ConsoleNodeServices console, String strConstraint) {
        super(strTitle, console, strConstraint);

        consoleServices = console;

        GetTabbedPanel();
        InitDefaultConstraintForComponent();
    }

    public TabbedPanePopup(String strTitle, String strText, ConsoleNodeServices console, String strConstraint) {
        super(strTitle, strText, console, strConstraint);

        consoleServices = console;

        InitDefaultConstraintForComponent();
    }

    //Abstract method for creating and placing objects
    abstract protected void CreateAndPlaceObjects();

    //Abstract method OK clicked
    @Override
    abstract protected void OkClicked();

    protected JTabbedPane GetTabbedPanel() {
        // Every tab operation goes through this method, so the pane is created and added to the
        // popup panel exactly once, whichever method runs first.
        if (mainPanel == null) {

            mainPanel = new JTabbedPane();
            mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
            mainPanel.setFont(DefaultFontPB);
            // Registering this popup as listener routes selection changes to TabSelected.
            mainPanel.addChangeListener(this);

            GetPanel().add(mainPanel);
        }

        return mainPanel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        TabSelected();
    }

    /**
     * Empty by default. Subclasses override it to react when the selected tab changes.
     */
    public void TabSelected() {
    }

    protected void SetDefaultConstraintForComponent(GridBagConstraints constraint) {
        DefaultConstraint = constraint;
    }

    protected GridBagConstraints GetDefaultConstraintForComponent() {
        return DefaultConstraint;
    }

    /**
     * Keeps an existing constraint object but resets fill, anchor and insets to horizontal, north
     * and a 5-pixel margin. Grid positions are left as they were.
     */
    protected void InitDefaultConstraintForComponent() {
        if (DefaultConstraint == null) {
            DefaultConstraint = new GridBagConstraints();
        }

        DefaultConstraint.fill = GridBagConstraints.HORIZONTAL;
        DefaultConstraint.anchor = GridBagConstraints.NORTH;
        DefaultConstraint.insets = new Insets(5, 5, 5, 5);
    }

    protected JPanel AddTabPanel(String title) {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        // The tab title also becomes the panel's component name, so the panel can be matched by
        // name.
        panel.setName(title);
        panel.setFont(DefaultFontPB);

        GetTabbedPanel().addTab(title, panel);

        return panel;
    }

    protected JPanel AddTabPanel(String title, int index) {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setName(title);
        panel.setFont(DefaultFontPB);

        // Inserts at the given position and shifts later tabs right. The index must lie between 0
        // and the current tab count.
        GetTabbedPanel().insertTab(title, null, panel, null, index);

        return panel;
    }

    protected void AddTabComponent(String title, Component panel) {
        panel.setFont(DefaultFontPB);
        GetTabbedPanel().addTab(title, panel);
    }

    protected void RemoveTabComponent(int nIndex) {
        GetTabbedPanel().remove(nIndex);
    }

    protected int GetTabCount() {
        return GetTabbedPanel().getTabCount();
    }

    protected void AddToTab(JPanel panel, Component obj, int x, int y) {

        // One shared constraint is reused for every placement. GridBagLayout copies the
        // constraints when a component is added, so changing x and y afterwards does not move
        // components already placed.
        GetDefaultConstraintForComponent().gridx = x;
        GetDefaultConstraintForComponent().gridy = y;

        panel.add(obj, GetDefaultConstraintForComponent());
    }

    protected void AddToTab(JPanel panel, Component obj, GridBagConstraints constraint) {
        panel.add(obj, constraint);
    }

    /**
     * Returns the stored X of the first entry whose title matches, parsed from its text (for
     * example "12" gives 12). Returns 0 when there are no entries or no match.
     */
    protected int GetLastXPosForTab(String title) {

        if (vecTabPanelInformation != null) {
            for (int nLoop = 0; nLoop < GetVectorTabPanelInformation().size(); nLoop++) {

                Hashtable hash = (Hashtable) GetVectorTabPanelInformation().elementAt(nLoop);

                if (hash.get(PANEL_TITLE).toString().compareTo(title) == 0) {
                    return new Integer(hash.get(LAST_X).toString()).intValue();
                }
            }
        }

        return 0;
    }

    /**
     * Same lookup as GetLastXPosForTab, but returns the stored Y position, again 0 when nothing
     * matches.
     */
    protected int GetLastYPosForTab(String title) {

        if (vecTabPanelInformation != null) {
            for (int nLoop = 0; nLoop < GetVectorTabPanelInformation().size(); nLoop++) {

                Hashtable hash = (Hashtable) GetVectorTabPanelInformation().elementAt(nLoop);

                if (hash.get(PANEL_TITLE).toString().compareTo(title) == 0) {
                    return new Integer(hash.get(LAST_Y).toString()).intValue();
                }
            }
        }

        return 0;
    }

    protected Vector GetVectorTabPanelInformation() {

        // Created on first access, so callers never get null here. The lookups above check the
        // field directly and return 0 until it exists.
        if (vecTabPanelInformation == null) {
            vecTabPanelInformation = new Vector();
        }

        return vecTabPanelInformation;
    }

    /*
     * Variables
     */
    private JTabbedPane mainPanel = null;

    private Vector vecTabPanelInformation = null;

    private GridBagConstraints DefaultConstraint = null;
}
