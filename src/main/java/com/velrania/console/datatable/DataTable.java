/*
 * Wraps a SwingX table in a layered Swing container that adds a heading strip, a busy placeholder
 * and a guided quick-start overlay, and forwards most row and column calls to a DataTableModel.
 * The constructor builds everything in one pass: font, renderers, row-stripe and selection
 * highlighters, key filters, the scroll pane and the layered overlay, reading most sizes and
 * colors from ConsoleNodeServices preferences. Overridden validate and repaint methods call the
 * quick-start display methods, so once actions exist the overlay panels are created lazily and
 * re-placed on every layout pass. Row selection changes flow through valueChanged into
 * RowsSelected for subclasses, and start, stop and run animate the full quick-start panel
 * shrinking into its reduced icon on a background thread.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.renderer.PrecisionCheckBoxRenderer;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.BusyPanel;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectClient;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.icon.ColumnControlIcon;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.painter.RectanglePainter;
import org.jdesktop.swingx.painter.effects.AreaEffect;
import org.jdesktop.swingx.painter.effects.ShadowPathEffect;
import org.jdesktop.swingx.table.ColumnControlButton;
import org.jdesktop.swingx.table.ColumnControlPopup;

/**
 * Listens for row selection changes, for its scroll pane becoming visible, and runs the
 * quick-start shrink animation as a Runnable.
 */
public class DataTable implements
    ListSelectionListener, ComponentListener, ObjectClient, Runnable
{

    /**
     * Holds the brace-delimited text taken from the last handled selection event's toString;
     * valueChanged compares against it to skip repeats, and ResetSelectedIndex empties it so the
     * next event is reported.
     */
    private String strOldSelection = "";
    
    /**
     * Static, so every DataTable instance shares one full-or-reduced quick-start state; the
     * constructor and SetQuickStartDisplay write it and both display methods read it.
     */
    private static boolean fDisplayQuickStart = false;

    /**
     * Per-cell selection grid indexed [row][col] that MyJXTable.isCellSelected reads in place of
     * the selection models; by Java indexing rules it has to cover every cell such a table asks
     * about.
     */
    protected boolean[][] selectedCells;
    protected boolean[][] selectedCellsTemp;

    /**
     * Assigned only when this instance is a DataTableSchedule, and then it is the same object as
     * spreadsheetWidget.
     */
    protected MyJXTable forSelectionJTable;
    
    /**
     * Installed in the order odd, even, selected, rollover; SwingX applies them in that order, so
     * a later highlighter's background wins for the same cell.
     */
    protected Highlighter oddHighlighter;
    protected Highlighter evenHighlighter;
    protected Highlighter selectedHighlighter;
    protected Highlighter rolloverHighlighter;
    
    /**
     * Table variant whose selected look comes from the selectedCells grid rather than the row and
     * column selection models, so any pattern of cells can show as selected.
     */
    class MyJXTable extends PrecisionJXTable
    {
        public MyJXTable(TableModel dm)
        {
            super(dm);
        }

        public boolean isCellSelected(int row, int col)
        {
            return selectedCells[row][col];
        }
    }

    /**
     * Width taken off the overlay width when sizing the full quick-start panel; see
     * ResizeAndPlaceQuickStartPanel.
     */
    protected final int iPadding = 60;
    protected final int iBottomOffset = 15;
    protected final int iRightOffset = 15;

    /**
     * Top-left position of whichever quick-start panel was placed last; both placement methods
     * overwrite these two fields.
     */
    protected int iMarginTop = 0;
    protected int iMarginLeft = 0;

    /**
     * Built from the RowFontType and RowFontHeight preferences and shared by the cell renderer,
     * the header renderer and the heading panel.
     */
    protected Font DefaultFontDT;

    protected ConsoleNodeServices consoleServices;

    // If true, then instance is part of and handled by DataTables
    protected boolean fIsFromPane;

    /**
     * Handle the animation loop in run polls; stop, or a later start, replaces it and the old loop
     * then exits at its next check.
     */
    private volatile Thread thread;

    /**
     * DataTable constructors
     * @param services A pointer back to the ConsoleNode's ConsoleNodeServices interface
     */

    public DataTable(ConsoleNodeServices services)
    {
        // Delegates with fromPane false, so GetWidget hands out the plain content panel instead of
        // the layered overlay.
        this(services, false);
    }

    public DataTable(ConsoleNodeServices services,
                     boolean fromPane)
    {

        consoleServices = services;
        this.fIsFromPane = fromPane;

        // Built first because both cell renderers and the header renderer created below take this
        // font.
        DefaultFontDT = new Font(consoleServices.GetPreference("RowFontType"),
                                 Font.PLAIN,
                                 consoleServices
                                     .GetPreferenceInteger("RowFontHeight"));

        enabledTableCellRenderer = new MyCellRenderer(DefaultFontDT, this);
        disabledTableCellRenderer = new DisableCellRenderer(
            enabledTableCellRenderer);

        // The saved QuickStartDisplay preference is loaded only while the guided help panel is not
        // displayed; otherwise the shared static flag keeps its current value.
        if (!consoleServices.GetGuidedHelpPanelDisplayState())
        {
            fDisplayQuickStart = Boolean
                .parseBoolean(this.consoleServices.GetPreference("QuickStartDisplay"));
        }

      
		// baseModel is a field initializer, and Java runs field initializers before the
		// constructor body, so the model already exists here even though it is declared further
		// down.
		if(this instanceof DataTableSchedule)
		{
			forSelectionJTable = new MyJXTable(baseModel);
            spreadsheetWidget = (PrecisionJXTable)forSelectionJTable;
		}
		else
		{
            spreadsheetWidget = new PrecisionJXTable(baseModel);
		}
        // Column control and sorting start off; horizontal scrolling is on so wide tables scroll
        // instead of squeezing columns into the viewport.
        spreadsheetWidget.setColumnControlVisible(false);
        spreadsheetWidget.setHorizontalScrollEnabled(true);
        spreadsheetWidget.setSortable(false);
        spreadsheetWidget.setGridColor(new Color(consoleServices.GetPreferenceInteger("GridsTableColor")));

        
        // Odd-row stripe; the preference is read on every cell paint, so a changed RowColorOdd
        // shows on the next repaint without rebuilding the highlighter.
        oddHighlighter = new AbstractHighlighter(HighlightPredicate.ODD)
		{

			@Override
			protected Component doHighlight(Component comp,
			                                ComponentAdapter adapter)
			{
			    comp.setBackground(
			    		new Color(consoleServices.GetPreferenceInteger("RowColorOdd")));
				return comp;
			}

		};
		
		// Even-row stripe, read from RowColorEven the same way on every paint.
		evenHighlighter = new AbstractHighlighter(HighlightPredicate.EVEN)
		{

			@Override
			protected Component doHighlight(Component comp,
			                                ComponentAdapter adapter)
			{
				comp.setBackground(
						new Color(consoleServices.GetPreferenceInteger("RowColorEven")));
				return comp;
			}

		};
		
		// Matches cells the adapter reports as selected; for a MyJXTable that answer comes from
		// the overridden isCellSelected and so from selectedCells.
		HighlightPredicate selectedPredicate = new HighlightPredicate()
		{

			@Override
			public boolean isHighlighted(Component renderer,
			                             ComponentAdapter adapter)
			{
				return adapter.isSelected();
			}
		};

		// Uses the fixed COLOR_SELECTED constant on the services object rather than a preference.
		selectedHighlighter = new AbstractHighlighter(selectedPredicate)
		{

			@Override
			protected Component doHighlight(Component comp,
			                                ComponentAdapter adapter)
			{
				comp.setBackground(consoleServices.COLOR_SELECTED);
				return comp;
			}

		};

        // Last in the chain, so a hovered row shows the rollover color even when it is also
        // selected or striped.
        rolloverHighlighter = new AbstractHighlighter(
                HighlightPredicate.ROLLOVER_ROW)
		{

			@Override
			protected Component doHighlight(Component comp,
			                                ComponentAdapter adapter)
			{
			    comp.setBackground(consoleServices.COLOR_ROLLOVER);
				return comp;
			}

		};

		spreadsheetWidget.setHighlighters(oddHighlighter, evenHighlighter,
				selectedHighlighter, rolloverHighlighter);
		
        // The header renderer also holds the sorting column and order that the sorting getters and
        // setters below read and write.
        colHeadingsRenderer = new DataTableHeaderRenderer(DefaultFontDT);

        // Registers this object so every row selection change reaches valueChanged.
        ListSelectionModel rowSM = spreadsheetWidget.getSelectionModel();
        rowSM.addListSelectionListener(this);

        // Object and String columns share the enabled renderer; SetEnabled later swaps only the
        // Object.class entry.
        spreadsheetWidget.setDefaultRenderer(Object.class,
                                             enabledTableCellRenderer);
        spreadsheetWidget.setDefaultRenderer(String.class,
                                             enabledTableCellRenderer);
        // Boolean columns get a check box renderer that SetEnabled never replaces.
        spreadsheetWidget.setDefaultRenderer(Boolean.class,
                                             new PrecisionCheckBoxRenderer(consoleServices));
        spreadsheetWidget.getTableHeader().setDefaultRenderer(
            colHeadingsRenderer);
        // Column dragging by the header is turned off.
        spreadsheetWidget.getTableHeader().setReorderingAllowed(false);

        // Every validation of the scroll pane first refreshes both quick-start panels, so their
        // bounds follow resizes and scroll bars appearing or disappearing.
        scrollPane = new JScrollPane(spreadsheetWidget)
        {
            public void validate()
            {
                DisplayQuickStartPanel();
                DisplayReducedQuickStartPanel();

                super.validate();
            }
        };

        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Registering this listener makes componentShown run whenever the scroll pane becomes
        // visible.
        scrollPane.addComponentListener(this);
        scrollPane.getViewport().setBackground(Color.white);

        // Row height is font height plus padding; for example a 12 pixel font with 4 padding gives
        // 16 pixel rows, the same sum ResizeAndPlaceQuickStartPanel uses to estimate the table's
        // height.
        spreadsheetWidget.setRowHeight(services
            .GetPreferenceInteger("RowFontHeight")
                                       + services
                                           .GetPreferenceInteger("RowPadding"));

        // F2, Ctrl+V, Ctrl+C, Ctrl+X and Shift+Delete are masked out of the table's bindings, so
        // JTable's default edit and clipboard actions for these keys do not run from the table.
        KeyStroke[] keys = new KeyStroke[] {
            KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0),
            KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                                   InputEvent.SHIFT_MASK) };

        // Both the focused map and the ancestor-of-focused map are wrapped, since a stroke can
        // resolve through either condition.
        FilteringInputMap inmap = new FilteringInputMap(spreadsheetWidget
            .getInputMap(JComponent.WHEN_FOCUSED), keys);

        spreadsheetWidget.setInputMap(JComponent.WHEN_FOCUSED,
                                      inmap);

        FilteringInputMap inmapConditionally = new FilteringInputMap(spreadsheetWidget
            .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT), keys);

        spreadsheetWidget.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
                                      inmapConditionally);

        // A click anywhere in the table collapses the full quick-start panel to its reduced icon,
        // saves that choice, and shows the icon's highlighted image for 1500 ms.
        spreadsheetWidget.addMouseListener(new MouseListener()
        {

            public void mouseClicked(MouseEvent e)
            {
                if (quickStartPanel != null)
                {
                    // Set before DisplayReducedQuickStartPanel so that, if that call creates the
                    // reduced panel, it starts with the highlighted image.
                    fHighlightReducedQS = true;
                    quickStartPanel.setVisible(false);

                    SetQuickStartDisplay(false, true);
                    DisplayReducedQuickStartPanel();
                    reducedQuickStartPanel.SetImage(IconTable
                        .LoadImageIcon("guidedhelp/instantexpert_over.png")
                        .getImage());

                    // Daemon timer, so it does not keep the JVM alive; its task restores the
                    // normal image once and then cancels the timer.
                    final java.util.Timer highlightTimer = new java.util.Timer(true);
                    highlightTimer.schedule(new java.util.TimerTask()
                    {

                        @Override
                        public void run()
                        {
                            reducedQuickStartPanel
                                .SetImage(IconTable
                                    .LoadImageIcon(
                                        "guidedhelp/instantexpert_out.png")
                                    .getImage());
                            highlightTimer.cancel();
                        }
                    }, 1500);

                }
            }

            public void mousePressed(MouseEvent e)
            {
            }

            public void mouseReleased(MouseEvent e)
            {
            }

            public void mouseEntered(MouseEvent e)
            {
            }

            public void mouseExited(MouseEvent e)
            {
            }

        });

        // Each repaint request first stretches headerAndTableParent to the full overlay size,
        // because a JLayeredPane has no layout manager by default, and then re-places the
        // quick-start panels.
        overLayPanel = new JLayeredPane()
        {

            public void repaint()
            {
                headerAndTableParent.setBounds(0,
                                               0,
                                               overLayPanel.getWidth(),
                                               overLayPanel.getHeight());
                DisplayQuickStartPanel();
                DisplayReducedQuickStartPanel();

                super.repaint();

            }

        };

        // Refreshes the full panel while quick start is on; otherwise refreshes the reduced icon,
        // but not while animPanel is showing, so the shrink animation can finish before the icon
        // appears.
        headerAndTableParent = new JPanel(new BorderLayout())
        {
            public void validate()
            {
                if (fDisplayQuickStart)
                {
                    DisplayQuickStartPanel();
                }
                else if ((null == animPanel) || (!animPanel.isVisible()))
                {
                    DisplayReducedQuickStartPanel();
                }
                super.validate();
            }
        };

        // The heading strip sits in BorderLayout.NORTH above the scroll pane and uses the row
        // font.
        headingPanel.setFont(DefaultFontDT);
        headerAndTableParent.add(headingPanel, BorderLayout.NORTH);
        headerAndTableParent.add(scrollPane, BorderLayout.CENTER);

        // Table content is on the default layer; the quick-start panel goes on PALETTE_LAYER,
        // animPanel ten above it and the reduced icon on MODAL_LAYER, so every overlay paints over
        // the table.
        overLayPanel.add(headerAndTableParent, new Integer(JLayeredPane.DEFAULT_LAYER));

        // The overlay has no size yet, so these bounds start at zero; the repaint override
        // stretches them once the overlay is laid out.
        headerAndTableParent.setBounds(0,
                                       0,
                                       overLayPanel.getWidth(),
                                       overLayPanel.getHeight());
        // The heading strip stays hidden until SetHeadingPanel puts content in it.
        headingPanel.setVisible(false);
    }

    public void componentHidden(ComponentEvent e)
    {
    }

    public void componentMoved(ComponentEvent e)
    {
    }

    public void componentResized(ComponentEvent ev)
    {
    }

    public void componentShown(ComponentEvent ev)
    {
        // REVIEWME -- forces header repaint. A little bit
        // of a hack. Maybe there's a better technique of
        // getting this right.
        fireStructureBaseModelChanged();
    }

    /**
     * Single model behind the table; the row and column methods below change it and then a fire
     * method tells the table.
     */
    protected DataTableModel baseModel = new DataTableModel();
    protected JLayeredPane overLayPanel;
    protected JPanel headerAndTableParent;

    /**
     * Area above the scroll pane for caller-supplied controls, filled by SetHeadingPanel.
     */
    private JPanel headingPanel = new JPanel();

    /**
     * Created lazily by DisplayQuickStartPanel on its first call with actions; run reads its
     * bounds, so the animation needs it and animPanel to exist.
     */
    protected QuickStartPanel quickStartPanel;
    protected JXPanel animPanel;
    protected ImagePanel reducedQuickStartPanel;
    protected JScrollPane scrollBottomPanel;

    /**
     * Makes the reduced icon start highlighted when its creation is triggered by a click in the
     * table.
     */
    private boolean fHighlightReducedQS = false;

    protected JScrollPane scrollPane;
    private BusyPanel busyPanel;

    /**
     * True while busyPanel fills the center slot in place of scrollPane; DisplayTable and
     * DisplayBusyLabel check it so each swap happens once.
     */
    protected boolean fDisplayBusyPanel = false;
    private JPanel dataPanel = new JPanel();

    private String SCROLLPANE_PANEL = "ScrollPanePanel";
    private String BUSY_PANEL = "BusyPanel";

    protected DataTableHeaderRenderer colHeadingsRenderer;
    /**
     * The disabled renderer wraps the enabled one.
     */
    private TableCellRenderer enabledTableCellRenderer;
    private TableCellRenderer disabledTableCellRenderer;

    protected PrecisionJXTable spreadsheetWidget;

    /**
     * Base version has no attribute list and returns null.
     */
    public Vector GetDisplayedAttributes()
    {
        return null;
    }

    /**
     * Input map that masks chosen strokes: for them lookup returns null without consulting the
     * parent, while every other stroke resolves through the wrapped parent map.
     */
    public class FilteringInputMap extends InputMap
    {
        private KeyStroke[] keys;

        public FilteringInputMap(InputMap parent,
                                 KeyStroke[] keys)
        {
            super();
            setParent(parent);
            this.keys = keys;
        }

        /**
         * @return null for any event that matches on of the passed in
         *         keystrokes. Otherwise returns parent.get(event).
         */
        public Object get(KeyStroke event)
        {
            // Linear scan; KeyStroke.equals compares key code, modifiers and press or release
            // type, so Ctrl+Shift+V, for instance, is not masked by Ctrl+V.
            for (int i = 0; i < keys.length; i++)
            {
                if (event.equals(keys[i]))
                {
                    return null;
                }
            }
            // InputMap.get checks this map's own bindings, none here, and then the parent.
            return super.get(event);
        }
    }

    /**
     * Hiding also disables the table; AddListRow relies on this because fireDataBaseModelChanged
     * fires only while the table is visible.
     */
    public void SetVisible(boolean val)
    {
        spreadsheetWidget.setVisible(val);
        spreadsheetWidget.setEnabled(val);
    }

    /**
     * Also toggles editing and swaps only the Object.class renderer, so columns whose class is
     * String or Boolean keep their renderers either way.
     */
    public void SetEnabled(boolean val)
    {
        spreadsheetWidget.setEnabled(val);
        spreadsheetWidget.setEditable(val);

        if (val == true)
        {
            spreadsheetWidget.setDefaultRenderer(Object.class,
                                                 enabledTableCellRenderer);
        }
        else
        {
            spreadsheetWidget.setDefaultRenderer(Object.class,
                                                 disabledTableCellRenderer);
        }

        spreadsheetWidget.repaint();
    }

    /**
     * Does nothing in a mini console or when no quick-start actions exist. The first call builds
     * the quick-start panel and a hidden, rounded, shadowed animPanel for run; every call syncs
     * both panels' visibility with the shared flag and re-places the full panel.
     */
    public void DisplayQuickStartPanel()
    {
        if ((consoleServices != null) && (!consoleServices.IsMiniConsole())
            && (actionList.size() > 0))
        {
            if (quickStartPanel == null)
            {
                quickStartPanel = new QuickStartPanel(consoleServices,
                                                      actionList,
                                                      this);
                quickStartPanel.setOpaque(false);

                overLayPanel.add(quickStartPanel, JLayeredPane.PALETTE_LAYER);

                animPanel = new JXPanel();
                // White at alpha 230, the bottom stop of a vertical gradient that runs from
                // COLOR_GRAY at y 0 to this color at y 500.
                Color c = new Color(255, 255, 255, 230);
                GradientPaint background = new GradientPaint(0f,
                                                             0f,
                                                             COLOR_GRAY,
                                                             0f,
                                                             500f,
                                                             c);
                // Rounded rectangle with 30 pixel corner arcs, filled with the gradient and
                // outlined by a 1 pixel dark gray border.
                RectanglePainter painter = new RectanglePainter(7,
                                                                7,
                                                                13,
                                                                13,
                                                                30,
                                                                30,
                                                                true,
                                                                background,
                                                                1,
                                                                Color.DARK_GRAY);
                painter.setAntialiasing(true);

                // Gray drop shadow offset 3 pixels right and down, 5 pixels wide.
                ShadowPathEffect pe = new ShadowPathEffect();
                pe.setOffset(new Point(3, 3));
                pe.setEffectWidth(5);
                pe.setBrushColor(new Color(150, 150, 150));
                painter.setAreaEffects(new AreaEffect[] { pe });

                CompoundPainter cp = new CompoundPainter(
                    new Painter[] { painter });

                animPanel.setBackgroundPainter(cp);
                animPanel.setOpaque(false);
                animPanel.setVisible(false);
                // Placed ten layers above PALETTE_LAYER so the shrinking copy paints over the full
                // panel it replaces.
                overLayPanel.add(animPanel,
                                 new Integer(JLayeredPane.PALETTE_LAYER + 10));
            }

            if (reducedQuickStartPanel != null)
            {
                reducedQuickStartPanel.setVisible(!fDisplayQuickStart);
            }
            quickStartPanel.setVisible(fDisplayQuickStart);

            ResizeAndPlaceQuickStartPanel();
        }
    }

    /**
     * Estimates table height as (RowPadding + RowFontHeight) times the row count. The panel gets
     * 66% of the height below the heading, unless 34% of that space, less 15 for a horizontal bar,
     * exceeds the table estimate; then it takes all the rows leave. Example: overlay 600 high,
     * empty heading, no bars, 5 rows of 20: estimate 100, 34% is 204, so height is 600-100-0-15-35
     * = 450, top is 600-450-15 = 135, left is 45.
     */
    void ResizeAndPlaceQuickStartPanel()
    {

        int preferedHeight;

        // Integer.parseInt throws NumberFormatException if either preference is not a decimal
        // integer.
        preferedHeight = (Integer.parseInt(consoleServices
            .GetPreference("RowPadding")) + Integer.parseInt(consoleServices
            .GetPreference("RowFontHeight")))
                         * spreadsheetWidget.getRowCount();

        // Takes 66% of the remaining space
        int qsHeight = (int) ((overLayPanel.getHeight() - headingPanel
            .getHeight()) * 0.66);

        // Takes 34% of the remaining space
        int preferedHeightCandidate = (int) ((overLayPanel.getHeight()
                                              - headingPanel.getHeight() - (scrollPane
            .getHorizontalScrollBar().isVisible() ? 15
                : 0)) * 0.34);

        if (preferedHeightCandidate > preferedHeight)
        {
            // If the table requires less space than calculated by the other
            // algorithm,
            // the quick start panel takes the remaining space
            qsHeight = overLayPanel.getHeight() - preferedHeight
                       - headingPanel.getHeight() - 15
                       - (scrollPane.getHorizontalScrollBar().isVisible() ? 50
                           : 35);
        }

        // Margin from the top in order to leave visible a part of the table
        iMarginTop = overLayPanel.getHeight() - qsHeight - 15
                     - (scrollPane.getHorizontalScrollBar().isVisible() ? 15
                         : 0);

        // margin from the left in order to not have it submitted under the
        // scroll bar
        iMarginLeft = 45
                      - (scrollPane.getVerticalScrollBar().isVisible() ? 15 : 0);

        // The width leaves iPadding, 60 pixels, free; with no vertical scroll bar that is 45 on
        // the left and 15 on the right.
        quickStartPanel.setBounds(iMarginLeft,
                                  iMarginTop,
                                  overLayPanel.getWidth() - iPadding,
                                  qsHeight);

        quickStartPanel.validate();

    }

    /**
     * Same guards as DisplayQuickStartPanel. The first call builds the reduced icon on MODAL_LAYER
     * with hover images and a click handler that reopens the full panel; every call syncs both
     * panels' visibility with the shared flag and re-places the icon.
     */
    public void DisplayReducedQuickStartPanel()
    {
        if ((actionList.size() > 0) && !consoleServices.IsMiniConsole())
        {
            if (reducedQuickStartPanel == null)
            {
                reducedQuickStartPanel = new ImagePanel(IconTable
                    .LoadImageIcon("guidedhelp/instantexpert_out.png")
                    .getImage());

                overLayPanel.add(reducedQuickStartPanel,
                                 JLayeredPane.MODAL_LAYER);

                reducedQuickStartPanel.addMouseListener(new MouseListener()
                {

                    // Saves the full-panel choice as the preference and shows the full panel
                    // again.
                    public void mouseClicked(MouseEvent e)
                    {
                        SetQuickStartDisplay(true, true);
                        DisplayQuickStartPanel();
                    }

                    public void mousePressed(MouseEvent e)
                    {
                    }

                    public void mouseReleased(MouseEvent e)
                    {
                    }

                    public void mouseEntered(MouseEvent e)
                    {
                        reducedQuickStartPanel.SetImage(IconTable
                            .LoadImageIcon("guidedhelp/instantexpert_over.png")
                            .getImage());
                    }

                    public void mouseExited(MouseEvent e)
                    {
                        reducedQuickStartPanel.SetImage(IconTable
                            .LoadImageIcon("guidedhelp/instantexpert_out.png")
                            .getImage());
                    }
                });
                // Picks the starting image according to whether a table click triggered this
                // creation.
                if (fHighlightReducedQS)
                {
                    reducedQuickStartPanel.SetImage(IconTable
                        .LoadImageIcon("guidedhelp/instantexpert_over.png")
                        .getImage());
                }
                else
                {
                    reducedQuickStartPanel.SetImage(IconTable
                        .LoadImageIcon("guidedhelp/instantexpert_out.png")
                        .getImage());
                }
            }
            reducedQuickStartPanel.setOpaque(false);

            if (quickStartPanel != null)
            {
                quickStartPanel.setVisible(fDisplayQuickStart);
            }
            reducedQuickStartPanel.setVisible(!fDisplayQuickStart);
            PlaceReducedQuickStartPanel();
        }
    }

    /**
     * Pins the 27 by 114 icon to the overlay's right edge, its top 135 pixels above the bottom,
     * with 15 more for a horizontal bar and 15 further left for a vertical bar. Example: an 800 by
     * 600 overlay with both bars gives left 800-27-15 = 758 and top 600-120-15-15 = 450.
     */
    void PlaceReducedQuickStartPanel()
    {
        // Nothing is placed until the scroll pane exists, since the scroll bar checks below read
        // it.
        if (scrollPane == null)
        {
            return;
        }

        // Margin from the top in order to leave visible a part of the table
        iMarginTop = overLayPanel.getHeight() - 120 - 15
                     - (scrollPane.getHorizontalScrollBar().isVisible() ? 15
                         : 0);
        // margin from the left in order to not have it submitted under the
        // scroll bar
        iMarginLeft = overLayPanel.getWidth() - 27
                      - (scrollPane.getVerticalScrollBar().isVisible() ? 15 : 0);

        reducedQuickStartPanel.setBounds(iMarginLeft,
                                         iMarginTop,
                                         27,
                                         114);
        reducedQuickStartPanel.validate();
    }

    /**
     * Reverses DisplayBusyLabel: when the busy panel is showing it stops it, puts the scroll pane
     * back in the center, restarts auto-refresh and asks for a status bar refresh; either way the
     * busy flag ends up false.
     */
    protected void DisplayTable()
    {
        if (fDisplayBusyPanel)
        {
            busyPanel.SetBusy(false);
            headerAndTableParent.remove(busyPanel);
            headerAndTableParent.add(scrollPane, BorderLayout.CENTER);
            consoleServices.StartAutoRefreshTimerIfNeeded();
            consoleServices.TriggerStatusbarRefresh();
            // updateUI reinstalls the panel's look-and-feel delegate, and setting a UI revalidates
            // and repaints, so the swapped child is laid out.
            headerAndTableParent.updateUI();
        }

        fDisplayBusyPanel = false;

    }

    /**
     * Displays the busy label in place of the table while the table is empty.
     */

    protected void DisplayBusyLabel()
    {

        // Already showing, so nothing is re-added and the refresh timer is not stopped a second
        // time.
        if (fDisplayBusyPanel)
        {
            return;
        }

        // Don't display the busy label if there are items in the
        // table.
        if (GetRowCount() != 0)
        {
            return;
        }

        // Created once and reused for every later busy period.
        if (busyPanel == null)
        {
            busyPanel = new BusyPanel(BusyPanel.BusyPanelSize.LARGE);
        }

        fDisplayBusyPanel = true;
        headerAndTableParent.remove(scrollPane);
        headerAndTableParent.add(busyPanel, BorderLayout.CENTER);
        busyPanel.SetBusy(true);
        // Auto-refresh is paused while busy and resumed by DisplayTable.
        consoleServices.StopAutoRefreshTimerIfNeeded();
        headerAndTableParent.updateUI();
    }

    /**
     * Quick-start actions; both display methods do nothing while this is empty, and the full panel
     * receives this list when it is first built.
     */
    protected List<ActionItem> actionList = new ArrayList<ActionItem>();

    public void AddQuickStartAction(ActionItem action)
    {
        actionList.add(action);
    }

    /**
     * Later display calls then return at once, while panels already created keep their current
     * visibility and place.
     */
    public void RemoveAllQuickStartAction()
    {
        actionList.clear();
    }

    /**
     * Goes through the overlay's repaint override, which also resizes the content panel and
     * re-places the quick-start panels.
     */
    public void Repaint()
    {
        overLayPanel.repaint();
    }

    /**
     * Returns a JComponent which can be added to a container
     */
    public Component GetWidget()
    {
        Component widget;
        // A pane-hosted table hands out the layered overlay with its quick-start layers; a
        // standalone one hands out only the content panel, so the overlay layers are not part of
        // what it returns.
        if (fIsFromPane)
        {
            widget = overLayPanel;
        }
        else
        {
            widget = headerAndTableParent;
        }

        return widget;

    }

    /**
     * Returns the main datatable panel. Different than the return value of
     * GetWidget in that GetWidget returns the JLayeredPane when the instance
     * is handled by a pane. GetMainPanel always returns the JPanel.
     */
    public JComponent GetMainPanel()
    {
        return headerAndTableParent;
    }

    public JXTable GetSpreadsheetWidget()
    {
        return spreadsheetWidget;
    }

    /**
     * Column control and horizontal scrolling are switched on or off together.
     */
    public void SetVisibilityOfColumnControl(boolean newVisibility)
    {
        spreadsheetWidget.setColumnControlVisible(newVisibility);
        spreadsheetWidget.setHorizontalScrollEnabled(newVisibility);
    }

    /**
     * Returns the main panel for tables. This panel contains the JTable. The
     * busy panel replaces the JScrollPane when indeterminate work is happening.
     */
    public JPanel GetTablePanel()
    {
        return headerAndTableParent;
    }

    /**
     * Base version has no row icons and returns null.
     */
    public ImageIcon GetRowIcon(int rowIndex)
    {
        // No op; could be implemented by subclasses
        return null;
    }

    /**
     * Returns the icon associated with a particular row.
     * 
     * @param rowIndex The row index for the icon.
     * @param variant The variant selection. Only variant 0 returns an icon.
     */

    public ImageIcon GetRowIcon(int rowIndex,
                                int variant)
    {
        if (variant == 0)
        {
            return GetRowIcon(rowIndex);
        }
        return null;
    }

    /**
     * Get the name of the current sorting column
     * 
     * @return The name of the sorting column
     */

    public String GetSortingInternalName()
    {
        // FIXME -- THE MODEL COLUMN AT SHOULD TAKE INTO ACCOUNT THE ARRANGEMENT OF THE COLUMNS
        DataColumn sortCol = baseModel.ColumnAt(colHeadingsRenderer
            .GetSortingColumn());
        // Falls back to an empty string when the header renderer's sorting column index maps to no
        // model column.
        String internalName;
        if (sortCol == null)
        {
            internalName = "";
        }
        else
        {
            internalName = sortCol.GetInternalName();
        }

        return internalName;
    }

    /**
     * Looks up a model column by index straight through baseModel.ColumnAt.
     */
    public DataColumn GetDataColumn(int sortingColumn)
    {
        return baseModel.ColumnAt(sortingColumn);
    }

    /**
     * Get the sorting column number
     * 
     * @return The sorting column number
     */

    public int GetSortingColumnNumber()
    {
        return colHeadingsRenderer.GetSortingColumn();
    }

    /**
     * Set the sorting column number
     */
    public void SetSortingColumnNumber(int i)
    {
        colHeadingsRenderer.SetSortingColumnNumber(i);
    }

    /**
     * Only updates the header renderer's state; the table was made non-sortable, so no rows move
     * here.
     */
    public void SetSortingOrder(boolean asc)
    {
        colHeadingsRenderer.SetSortingOrder(asc);
    }

    public String GetSortingOrder()
    {
        return colHeadingsRenderer.GetSortingOrdering();
    }

    /**
     * Add a selection interval. This calls the underlying jtable
     */
    public void AddRowSelectionInterval(int start,
                                        int end)
    {
        // Indexes are view rows; JTable accepts start and end in either order and throws
        // IllegalArgumentException when they are outside the row range.
        spreadsheetWidget.addRowSelectionInterval(start, end);
    }

    public int GetSelectedRowCount()
    {
        return spreadsheetWidget.getSelectedRowCount();
    }

    /**
     * Walks from the lowest to the highest selected index and keeps only indexes that are really
     * selected, so gaps are skipped: rows 2 and 5 selected gives [2, 5]. With nothing selected
     * both bounds are -1, the single test fails and the result is empty.
     */
    public Vector GetSelectedRows()
    {
        Vector value = new Vector();
        int startIndex = spreadsheetWidget.getSelectionModel()
            .getMinSelectionIndex();
        int endIndex = spreadsheetWidget.getSelectionModel()
            .getMaxSelectionIndex();

        for (int i = startIndex; i <= endIndex; i++)
        {
            if (spreadsheetWidget.getSelectionModel().isSelectedIndex(i))
            {
                value.add(new Integer(i));
            }
        }

        return value;
    }

    /**
     * Allows an additional panel to be added to the working area of the
     * datatable. It is expected that this panel will appear at the very top of
     * the scrollpane instead of inside the scrollpane.
     * 
     * @param headingPanel JComponent to place on the Headings panel.
     */

    public void SetHeadingPanel(Component headingPanel)
    {

        // Each call adds another component to the strip instead of replacing the previous one.
        this.headingPanel.setVisible(true);
        this.headingPanel.add(headingPanel);

    }

    public void SetHeadingPanel(Component headingPanel,
                                GridBagConstraints c)
    {

        // Switches the strip to GridBagLayout on each call so the constraints take effect;
        // components added earlier without constraints are laid out with GridBagLayout's default
        // constraints.
        this.headingPanel.setLayout(new GridBagLayout());
        this.headingPanel.setVisible(true);
        this.headingPanel.add(headingPanel, c);

    }

    /**
     * Returns the row count
     * 
     * @return An integer specifying the number of rows.
     */

    public int GetRowCount()
    {
        // View row count; DisplayBusyLabel uses it to decide whether the table is empty.
        return spreadsheetWidget.getRowCount();
    }

    public int GetModelColumnCount()
    {
        return baseModel.getColumnCount();
    }

    public String GetModelColumnName(int i)
    {
        return baseModel.getColumnName(i);
    }

    /**
     * Localizes the given name with WidgetLocale.Lookup and returns the first model column whose
     * displayed name equals it, or -1 when none does.
     */
    public int GetModelColumnPosition(String columnName)
    {
        int i;
        int retvalue = -1;
        for (i = 0; i < baseModel.getColumnCount(); i++)
        {
            if (baseModel.getColumnName(i).equals(WidgetLocale
                .Lookup(columnName)))
            {
                retvalue = i;
                break;
            }
        }
        return retvalue;
    }

    public void RowsSelected(Vector selRows)
    {
    }

    public DataColumn AddColumn(String columnHeading)
    {
        return AddColumn(columnHeading, null);
    }

    public DataColumn AddColumn(String columnHeading,
                                String internalName)
    {
        // The third constructor argument is false here and in AddEditableColumn, and true in
        // AddHiddenColumn.
        DataColumn newColumn = new DataColumn(columnHeading,
                                              internalName,
                                              false);
        baseModel.AddColumn(newColumn);
        // The current name of view column 0 is put on the table's hidden list, keeping it out of
        // the column control menu; HideColumn ignores names already listed.
        spreadsheetWidget.HideColumn(spreadsheetWidget.getColumnName(0));
        // A structure change makes the table rebuild its columns and header from the model.
        fireStructureBaseModelChanged();
        return newColumn;
    }

    public DataColumn AddHiddenColumn(String columnHeading)
    {
        // Uses the fixed heading _hidden_ with the hidden flag set and fires no structure change,
        // so the view only learns of the column at the next structure change.
        DataColumn newColumn = new DataColumn("_hidden_", null, true);
        baseModel.AddColumn(newColumn);
        return newColumn;
    }

    /**
     * Same steps as AddColumn, except that the column is marked editable before it reaches the
     * model.
     */
    public DataColumn AddEditableColumn(String columnHeading,
                                        String internalName)
    {
        DataColumn newColumn = new DataColumn(columnHeading,
                                              internalName,
                                              false);
        newColumn.SetIsEditable(true);
        baseModel.AddColumn(newColumn);
        spreadsheetWidget.HideColumn(spreadsheetWidget.getColumnName(0));
        fireStructureBaseModelChanged();
        return newColumn;
    }

    public void AddRow(Vector row)
    {
        // The data change that follows reaches the table only while it is visible.
        baseModel.AddRow(row);
        fireDataBaseModelChanged();
    }

    /**
     * Takes a Vector whose entries are row Vectors. The table is hidden so each AddRow skips its
     * own fire, then shown again with one data change for the whole batch. Null entries are
     * skipped, a null list does nothing, and an entry that is not a Vector throws
     * ClassCastException.
     */
    public void AddListRow(Vector row)
    {
        if (row != null)
        {
            SetVisible(false);

            for (int i = 0; i < row.size(); i++)
            {
                if (row.get(i) != null)
                {
                    AddRow((Vector) row.get(i));

                }
            }

            SetVisible(true);
            fireDataBaseModelChanged();
        }
    }

    /**
     * Builds one Vector per row, read cell by cell from every model column, hidden ones included;
     * the row count comes from the view while the cells come from the model at the same index.
     */
    public Vector GetListRow()
    {
        Vector retValue = new Vector();

        for (int i = 0; i < GetRowCount(); i++)
        {
            Vector rowItem = new Vector();
            for (int j = 0; j < GetModelColumnCount(); j++)
            {
                rowItem.add(baseModel.ColumnAt(j).GetAt(i));

            }
            retValue.add(rowItem);
        }

        return retValue;

    }

    /**
     * RemoveRow and the three removal methods after it fire no table event from this class.
     */
    public void RemoveRow(int row)
    {
        baseModel.RemoveRow(row);
    }

    public void RemoveAllRows()
    {
        baseModel.RemoveAllRows();
    }

    public void RemoveVisibleColumns()
    {
        baseModel.RemoveVisibleColumns();
    }

    public void RemoveAllColumns()
    {
        baseModel.RemoveAllColumns();
    }

    /**
     * For a MyJXTable the answer comes from the selectedCells grid.
     */
    public boolean IsCellSelected(int row,
                                  int col)
    {
        return spreadsheetWidget.isCellSelected(row, col);
    }

    public void ClearSelection()
    {
        spreadsheetWidget.clearSelection();
    }

    public void SetRowSelectionInterval(int x,
                                        int y)
    {
        spreadsheetWidget.setRowSelectionInterval(x, y);
    }

    public void SetRowHeight(int rowHeight)
    {
        spreadsheetWidget.setRowHeight(rowHeight);
    }

    /**
     * Searches the column the header renderer marks as sorted; the SearchSensitiveCase preference
     * must be exactly "true" for a case-sensitive search.
     */
    public int RowSearch(String s)
    {
        int columnSearch = GetSortingColumnNumber();

        if (consoleServices.GetPreference("SearchSensitiveCase").equals("true"))
        {
            return baseModel.RowSearch(s, columnSearch, true);
        }
        return baseModel.RowSearch(s, columnSearch, false);
    }

    /**
     * SwapRows and SetValueAt write the model directly and fire no event from this class.
     */
    public void SwapRows(int firstRow,
                         int secondRow)
    {
        baseModel.SwapRows(firstRow, secondRow);
    }

    public void SetValueAt(Object obj,
                           int row,
                           int col)
    {
        baseModel.setValueAt(obj, row, col);
    }

    /**
     * Only logs the event to standard output.
     */
    public void actionPerformed(ActionEvent evt)
    {
        System.out.println("*** CPDT Unkown Event: " + evt);
    }

    /**
     * Deduplicates selection events by the text between the first '{' and the first '}' of the
     * event's toString: an event with the same text as the last handled one is ignored, and one
     * with no such text is always handled. A handled event passes the full selected row list to
     * RowsSelected.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        String strnew = "";

        int a = e.toString().indexOf('{');
        int b = e.toString().indexOf('}') + 1;

        // After the +1, b is never -1, so the a < b test is what rejects a missing or misplaced
        // closing brace.
        if (a != -1 && b != -1 && a < b)
            strnew = e.toString().substring(a, b);

        if ((strnew.equals("") || (strnew.equals(strOldSelection) == false)))
        {
            strOldSelection = strnew;
            RowsSelected(GetSelectedRows());
        }
    }

    /**
     * Makes the next selection event be handled even if its text matches the last one.
     */
    public void ResetSelectedIndex()
    {
        strOldSelection = "";
    }

    protected void fireStructureBaseModelChanged()
    {
        baseModel.fireTableStructureChanged();
    }

    /**
     * Skipped while the table is hidden; AddListRow depends on this to batch its rows, and a
     * hidden table gets no update until a later fire while visible.
     */
    protected void fireDataBaseModelChanged()
    {
        if (spreadsheetWidget.isVisible())
        {
            baseModel.fireTableDataChanged();
        }
    }

    public JPanel GetHeadingPanel()
    {
        return headingPanel;
    }

    /**
     * Runs the shrink animation on a new minimum-priority thread; storing it in thread is what
     * keeps the loop in run going, and a second start replaces the handle so the earlier loop
     * exits at its next check.
     */
    public synchronized void start()
    {
        thread = new Thread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Clearing the handle ends the loop at its next check, within about one 40 ms sleep.
     */
    public synchronized void stop()
    {
        thread = null;
    }

    /**
     * Every 40 ms tick shrinks animPanel by 120 pixels in width and 120 times the start
     * height-to-width ratio in height, moves its corner right and down by the same amounts, and
     * sets alpha to the current height over the full panel's height. Example: a 600 by 300 panel
     * has ratio 0.5, so heights go 300, 240, 180, 120 with alpha 1, 0.8, 0.6; at 120, under 140,
     * the loop stops and shows the reduced icon.
     */
    @Override
    public void run()
    {
        Thread myThread = Thread.currentThread();
        int step = 120;

        double ratio = 0.5;
        boolean isFirst = true;
        Rectangle r = null;
        Rectangle rQuick = null;
        while (thread == myThread)
        {
            // The full panel's bounds are read every tick because its height is the reference for
            // the alpha.
            rQuick = quickStartPanel.getBounds();

            // The first tick starts from the full panel's bounds and swaps which panel is showing;
            // later ticks continue from animPanel's last bounds.
            if (isFirst)
            {
                r = rQuick;
                ratio = r.getHeight() / r.getWidth();

                isFirst = false;
                animPanel.setVisible(true);
                quickStartPanel.setVisible(false);
            }
            else
            {
                r = animPanel.getBounds();
            }

            // The threshold is checked against the height before this tick's shrink.
            if (r.getHeight() < 140)
            {
                animPanel.setVisible(false);
                DisplayReducedQuickStartPanel();
                break;
            }

            animPanel.setBounds(r.x + step, r.y
                                                  + (int) (ratio * step),
                                                  (int) r.getWidth() - step, (int) r
                                                      .getHeight()
                                                                 - (int) (ratio * step));

            animPanel.setAlpha((float) (r.getHeight() / rQuick.getHeight()));

            try
            {
                thread.sleep(40);
            }
            catch (InterruptedException e)
            {
                break;
            }
        }
        // The handle is cleared only if no newer start has replaced it, so a restarted animation
        // keeps running.
        synchronized (this)
        {
            if (thread == myThread)
            {
                thread = null;
            }
        }
    }

    /**
     * Sets the static flag shared by all instances and redraws nothing itself; with fSaveValue it
     * also stores the choice in the QuickStartDisplay preference that the constructor reads.
     */
    public void SetQuickStartDisplay(boolean newIsDisplay,
                                     boolean fSaveValue)
    {
        fDisplayQuickStart = newIsDisplay;

        if (fSaveValue)
        {
            consoleServices.SetPreference("QuickStartDisplay",
                                          Boolean.toString(newIsDisplay));
        }
    }

    /**
     * Top stop of animPanel's background gradient.
     */
    public static final Color COLOR_GRAY = new Color(234, 234, 234, 230);

    public static final Color COLOR_DARK_GRAY = new Color(64, 64, 64, 230);

    public static final Color COLOR_ORANGE = new Color(255, 221, 123, 230);

    public static final Color COLOR_TRANSPARENT = new Color(255, 255, 255, 0);

    /**
     * The Java program allows users to click right mouse button and specify
     * which column to display/hide. The problem is that even though we call
     * " spreadsheetWidget.HideColumn";, the menu will still display a column
     * that has empty header label (which means hiding is not permanent). This
     * class overrides the createDefaultColumnControl to add a FILTER so that we
     * can filter out the column with empty lable, eventually to prevent them
     * from being displayed by clicking right mouse button.
     */
    public class PrecisionJXTable extends JXTable
    {

        // List object for the columns which are labelled with "" and will be
        // hidden
        protected List<String> listHiddenColumn = new ArrayList<String>(2);

        /**
         * Constructor that passes in the table model
         * 
         * @param dm Table model
         */
        public PrecisionJXTable(TableModel dm)
        {
            super(dm);
        }

        /**
         * This method accepts the parameter as label the client wants to hide
         * 
         * @param strColumnName String columns name, which will be left out of
         *            the column control menu
         */
        public void HideColumn(String strColumnName)
        {
            // Names already listed are ignored, so repeated AddColumn calls passing the same name
            // do not grow the list.
            if (!listHiddenColumn.contains(strColumnName))
            {
                listHiddenColumn.add(strColumnName);
            }

        }

        /**
         * Overrides the internal createDefaultColumnControl and applies FILTER
         * 
         */
        protected javax.swing.JComponent createDefaultColumnControl()
        {
            // Each popup rebuild passes its menu items through the overridden addItem, which
            // decides what reaches the popup menu.
            ColumnControlButton columnControl = new ColumnControlButton(this,
                                                                        new ColumnControlIcon())
            {

                @Override
                protected ColumnControlPopup createColumnControlPopup()
                {
                    return new DefaultColumnControlPopup()
                    {
                        @Override
                        protected void addItem(JMenuItem item)
                        {
                            // Compares by menu item text, so any column whose heading equals a
                            // listed name is left out of the menu as well.
                            if (!"".equals(item.getText())
                                && !listHiddenColumn.contains(item.getText()))
                            {
                                getPopupMenu().add(item);
                            }

                        }
                    };
                }

            };
            return columnControl;
        }

        public void SetRowSelectionAllowed(boolean b)
        {
            setRowSelectionAllowed(b);
        }
    }

    /**
     * @return Since this is not a bookmarkable type... it returns null
     */
    public Hashtable GetViewContext()
    {
        return null;

    }

    /**
     * @return Selected objects
     */
    public SelectedObjects GetSelectedObjects()
    {
        // Base version reports an empty selected-objects value whatever the table's selection is.
        return new SelectedObjects(0, "");
    }
}
