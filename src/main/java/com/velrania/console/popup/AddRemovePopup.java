/*
 * Abstract base for popups that put a caller-supplied component on the left of a horizontal
 * toolbar split pane and a titled table of objects on the right, with Add and Remove buttons, plus
 * an optional Modify button, in the split pane's button bar. Subclasses call CreateAddRemovePanel
 * and AddLeftComponent to build the layout, implement OkClicked, and may override ManageButtons,
 * which the table calls on every change of row selection. actionPerformed removes the selected
 * rows itself on Remove and does nothing on Add or Modify, so those are left to subclass
 * overrides; every other command goes on to PopupBase.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.ButtonSplitPane;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ToolbarSplitPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

public abstract class AddRemovePopup extends PopupBase implements ActionListener
{
  /* Constructors
  ------------------------------------------------------*/

  public AddRemovePopup(String strWindowTitle, ConsoleNodeServices consoleNode)
  {
    super(strWindowTitle, consoleNode);

    this.consoleServices = consoleNode;

    // Adds the splitpane to the "core" panel
    GetPanel().add(splitPane, BorderLayout.CENTER);

    // Default size of 350x500, which SetDimension can replace.
    dimension = new Dimension(350, 500);
  }

  /* Protected methods
  ------------------------------------------------------*/
  /**
  * Create the Add/Remove panel
  */
  protected void CreateAddRemovePanel(String strTitle)
  {CreateAddRemovePanel(strTitle, false);}

  /**
   * Builds the buttons and the right-hand table. Modify exists only when bModifyButton is true;
   * otherwise GetModifyButton returns null, so callers must check for it. Calling this twice adds
   * a second set of buttons and replaces the right component.
   */
  protected void CreateAddRemovePanel(String strTitle, boolean bModifyButton)
  {
    int iButtons = 2;

    if (bModifyButton) iButtons = 3;
    // create the Add button
    this.buttonAdd = new ButtonSplitPane(IconTable.LoadImageIcon("buttons/btn_add.png"));
    this.buttonAdd.addActionListener(this);
    this.buttonAdd.setActionCommand(EVENT_ADD);
    this.buttonAdd.setFont(DefaultFontPB);
    this.buttonAdd.setPreferredSize(new Dimension(50, 25));
    splitPane.AddButton(this.buttonAdd);

    // create the Remove button
    this.buttonRemove = new ButtonSplitPane(IconTable.LoadImageIcon("buttons/btn_remove.png"));
    this.buttonRemove.addActionListener(this);
    this.buttonRemove.setActionCommand(EVENT_REMOVE);
    this.buttonRemove.setFont(DefaultFontPB);
    this.buttonRemove.setPreferredSize(new Dimension(50, 25));
    splitPane.AddButton(this.buttonRemove);

    if (bModifyButton)
    {
      // create the Modify button
      this.buttonModify = new ButtonSplitPane(IconTable.LoadImageIcon("buttons/edit.png"));
      this.buttonModify.addActionListener(this);
      this.buttonModify.setActionCommand(EVENT_MODIFY);
      this.buttonModify.setFont(DefaultFontPB);
      this.buttonModify.setPreferredSize(new Dimension(50, 25));
      // Modify starts disabled and nothing here enables it; an override of ManageButtons can do so
      // through GetModifyButton.
      this.buttonModify.setEnabled(false);
      splitPane.AddButton(this.buttonModify);
    }

    // create the parent panel
    JPanel panel = new JPanel(new BorderLayout());

    // Create a border
    TitledBorder tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup(strTitle));
    tb.setTitleFont(this.DefaultFontPB);
    panel.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(5,5,5,5)));

    GridBagConstraints gbConstraints = new GridBagConstraints();

    gbConstraints.gridx = 0;
    gbConstraints.gridy = 0;
    gbConstraints.gridwidth = 1;
    gbConstraints.gridheight = 1;
    gbConstraints.fill = GridBagConstraints.BOTH;
    gbConstraints.anchor = GridBagConstraints.CENTER;
    gbConstraints.insets = new Insets(5, 0, 0, 0);

    // Create the table
    tableObjects = new ConsolePaneDataTable(null, consoleServices, "PersistencyPopup", false)
    {
      public Vector GetActionLayer(int iRow)
      {return null;}

      public void Reload()
      {super.Reload();}

      public boolean CanEditSelection()
      {return false;}

      public void RowsSelected(Vector vecRows)
      {
        // Every selection change is passed to ManageButtons, so subclasses can react without
        // touching the table.
        ManageButtons(vecRows);
      }
    };
    panel.add(tableObjects.GetTablePanel(), BorderLayout.CENTER);

    splitPane.setRightComponent(panel);
  }

  protected void AddLeftComponent(Component comp)
  {
    splitPane.setLeftComponent(comp);
    // The divider command panel is set up only after the left component is in place; the two false
    // flags are passed as they stand.
    splitPane.InitialiseDividerCommandPanel(false, false);
  }

  /**
   * Selection hook for subclasses; by default it does nothing.
   */
  protected void ManageButtons(Vector vecRows)
  {return;}

  protected JButton GetAddButton()
  {return this.buttonAdd;}

  protected JButton GetRemoveButton()
  {return this.buttonRemove;}

  protected JButton GetModifyButton()
  {return this.buttonModify;}

  /* Public methods
  ------------------------------------------------------*/
public void AddTopPanel(JPanel paneTop)
{
  GetPanel().add(paneTop, BorderLayout.NORTH);
}

  /**
  * Handle the Add/Remove/Modify events; any other event is passed
  * on to the popup (base class).
  */
  public void actionPerformed(ActionEvent e)
  {
    // Add matches this test and falls through with no action, so a subclass must handle it in its
    // own actionPerformed.
    if (!e.getActionCommand().equals(EVENT_ADD))
    {
      if (e.getActionCommand().equals(EVENT_REMOVE))
      {
        Vector vecSelected = tableObjects.GetSelectedRows();

        // Rows are removed starting from the last element of the selection vector, so removing one
        // row does not shift the offsets still waiting; for example, with [1, 4], row 4 goes first
        // and then row 1.
        for (int iRow = vecSelected.size() - 1; iRow >= 0; iRow--)
        {
          int iOffset = ((Integer) vecSelected.elementAt(iRow)).intValue();

          tableObjects.RemoveRow(iOffset);
        }
        // The table reloads once, after all removals.
        tableObjects.Reload();
      }
      else
      {
        // Modify is ignored here; any other command, such as the base popup's own buttons, goes to
        // PopupBase.
        if (!e.getActionCommand().equals(EVENT_MODIFY))
          super.actionPerformed(e);
      }
    }
  }

  protected abstract void OkClicked();

  protected ConsolePaneDataTable GetTable()
  {
    return tableObjects;
  }

  /**
  * Set the dimension of the popup
  */
  protected void SetDimension(Dimension dim)
  {
    this.dimension = dim;
  }

  /* Data
  -----------------------------------------------------*/

  private ConsoleNodeServices consoleServices;
  private ConsolePaneDataTable tableObjects;
  private Dimension               dimension;
  private ButtonSplitPane buttonAdd;
  private ButtonSplitPane buttonRemove;
  private ButtonSplitPane buttonModify;
  protected final static String EVENT_ADD = "event_add";
  protected final static String EVENT_REMOVE = "event_remove";
  protected final static String EVENT_MODIFY = "event_modify";

  ToolbarSplitPane splitPane = new ToolbarSplitPane(JSplitPane.HORIZONTAL_SPLIT);
}
