package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.StopReloadException;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.event.MouseInputAdapter;

/**
 * This class is the Pane which displays a text area
 *
 */
public class ConsolePaneFileEdition implements ConsolePane {

    public ConsolePaneFileEdition(ConsoleNodeServices console, boolean fEditable) {
        super();
        this.console = console;
        mainPanel = new JPanel(new BorderLayout());
        textArea.setEditable(fEditable);
        // console must be non-null here, since the font is built from its row font preferences.
        DefaultFontDT = new Font(this.console.GetPreference("RowFontType"), Font.PLAIN, this.console.GetPreferenceInteger("RowFontHeight"));
        textArea.setFont(DefaultFontDT);
        mainPanel.add(textArea, BorderLayout.CENTER);
        // The field initializers have already created textArea, view and scrollPane. mainPanel
        // becomes the viewport view, and the viewport is then installed in the scroll pane.
        view.setView(mainPanel);
        scrollPane.setViewport(view);
        this.console.NormalizeScrollingIncrements(scrollPane);
    }

    /**
     * Needs to be redefined
     *
     */
    public void Reload() {
    }

    /***
     * Called to reload data content
     *
     */
    public Thread ReloadAsync() {
        return new Thread() {

            public void run() {
                try {
                    Reload();
                    GetConsole().getDataRequestMgr().currentThreadFinish(this);

                    GetConsole().TriggerStatusbarRefresh();

                    GetConsole().setReloading(false);

                } catch (StopReloadException e) {
                    System.out.println("ConsolePaneFileEdition >" + e.getMessage());
                } catch (ThreadDeath e2) {
                    System.err.println("java.lang.ThreadDeath CATCH");
                }
            }
        };
    }

    /**
     * set text
     *
     * @param text
     */
    public void SetText(String text) {
        textArea.setText(text);
    }

    /**
     * get text
     *
     * @return text
     */
    public String GetText() {
        return textArea.getText();
    }

    /**
     * Return the widget of this pane
     */
    public Component GetWidget() {
        return scrollPane;
    }

    /**
     * This pane main panel
     *
     */
    public JComponent GetMainPanel() {
        // This returns the scroll pane, the same object as GetWidget, not mainPanel.
        return scrollPane;
    }

    public String GetOnlineHelpID() {
        // strLabelLocaleId must be set first; its translated label is appended to the selected
        // node's tab help id.
        return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup(strLabelLocaleId);
    }

    public void SetLabelLocaleId(String strLabelLocaleId) {
        this.strLabelLocaleId = strLabelLocaleId;
    }

    public String getLabelLocaleId() {
        return strLabelLocaleId;
    }

    public void SetHeaderView(JPanel panel) {
        scrollPane.setColumnHeaderView(panel);
    }

    public void AddMouseListener(MouseInputAdapter mouseMIL) {
    }

    public void SaveAsCsv(String strFileName, String strTitle, boolean fUseCurrentSelection) {
    }

    public void SaveAsHtml(String strFileName, String strTitle, boolean fUseCurrentSelection) {
    }

    public void SaveAsXml(String strFileName, String strTitle, boolean fUseCurrentSelection) {
    }

    /**
     * Statusbar is not taking in consideration in that kind of table
     *
     * @return Object to be show in statusbar cell number cellIdx; null for not
     * concerned
     */
    public Object GetStatusbarCellContent(int cellIdx) {

        // Cells 3, 4, 6, 7 and 8 are blanked with an empty string. Every other index returns null,
        // meaning this pane has nothing for that cell.
        switch (cellIdx) {

            case 3:
                return "";
            case 4:
                return "";
            case 6:
                return "";
            case 7:
                return "";
            case 8:
                return "";
        }

        return null;
    }

    /**
     * This DT do not allow to edit selection
     *
     */
    public boolean CanEditSelection() {
        return false;
    }

    /**
     * This DT do not allow to save their view
     *
     */
    public boolean CanSaveView() {
        return false;
    }

    /**
     * This DT not support Search feature
     *
     * @return false
     */
    public boolean CanSearch() {
        return false;
    }

    /**
     * This DT do not allow to copy selection to clipboard
     *
     */
    public boolean CanCopySelection() {
        return false;
    }

    /**
     * This DT do not allow to cut from it
     *
     * @return false
     */
    public boolean CanCutSelection() {
        return false;
    }

    /**
     * This DT do not allow to paste in it
     *
     * @return false
     */
    public boolean CanPaste() {
        return false;
    }

    /**
     * This pane don't have any child
     *
     */
    public int SetPageOfChild(String strChildRedKey, String strNewPageId) {
        return 0;
    }

    /**
     * No ActionItem for this pane
     *
     * @return null
     */
    public Vector GetActionLayer(int layer) {
        // This returns null, not an empty vector, so callers must handle a null action layer.
        return null;
    }

    public void SetupPopupListeners(MouseListener popup2) {
        // The listener is attached to the scroll pane, not the text area, so it only gets events
        // that reach the scroll pane itself.
        scrollPane.addMouseListener(popup2);
    }
    private boolean fIsAutoRefresh = false;

    /**
     * Set auto refresh mode
     *
     * @param fIsAutoRefresh The auto refresh On/Off
     */
    public void SetIsAutoRefresh(boolean fIsAutoRefresh) {
        // This is only stored and reported by IsAutoRefresh. PaneSelected decides from
        // typeOfAutoRefresh instead.
        this.fIsAutoRefresh = fIsAutoRefresh;
    }

    /**
     * Get auto refresh mode
     *
     * @return The auto refresh On/Off
     */
    public boolean IsAutoRefresh() {
        return fIsAutoRefresh;
    }

    /**
     * Set the type auto refresh mode
     *
     * @param typeOfAutoRefresh
     */
    public void SetTypeOfAutoRefresh(String typeOfAutoRefresh) {
        this.typeOfAutoRefresh = typeOfAutoRefresh;
    }

    /**
     * This function is called when this Pane became selected
     *
     */
    public void PaneSelected() {
        DoInitialSetupIfNeeded();
        // Both null and "NoAutoRefresh" mean no timer. Any other value is passed to the console as
        // the refresh type.
        if ((typeOfAutoRefresh != null) && !"NoAutoRefresh".equals(typeOfAutoRefresh)) {
            GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
        }
    }

    /**
     * This function is called when this Pane no longer selected
     *
     */
    public void PaneDeselected() {
        GetConsole().StopAutoRefreshTimer();
    }

    /**
     * This function is called when population changed
     *
     */
    public void PopulationChanged() {
    }

    /**
     * This function is called when Properties is invoked from popup.
     *
     */
    public void PropertiesInvoked() {
    }

    public void DoInitialSetupIfNeeded() {
        if (fInitialSetupDone == false) {
            // Reload runs synchronously on the calling thread. The flag is set only after it
            // returns, so an exception leaves setup to be retried on the next selection.
            startReloadAsync();
            fInitialSetupDone = true;
        }
    }

    public void startReloadAsync() {
        Reload();
    }

    /**
     * This function must be called subsequently to data changed for that pane
     *
     */
    public void InvalidateData() {
        // Clearing the flag makes the next PaneSelected run Reload again.
        fInitialSetupDone = false;
    }

    /**
     * Retrieve console associated to this datatable pane
     *
     * @return the console
     */
    public ConsoleNodeServices GetConsole() {
        return console;
    }
    private boolean fInitialSetupDone = false;
    private String strLabelLocaleId;
    /**
     * Main pane
     */
    public JPanel mainPanel;
    /**
     * Scroll pane
     */
    protected JScrollPane scrollPane = new JScrollPane();
    /**
     * console associated to this datatable pane
     */
    protected ConsoleNodeServices console;
    /**
     * viewport
     */
    private JViewport view = new JViewport();
    /**
     * text area
     */
    protected JTextArea textArea = new JTextArea();
    /**
     * Default font
     */
    protected Font DefaultFontDT;
    /**
     * By default the pane does not start an auto refresh timer when selected.
     */
    protected String typeOfAutoRefresh = "NoAutoRefresh";
}
