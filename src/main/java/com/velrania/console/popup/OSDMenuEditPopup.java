/*
 * A Swing dialog for creating or editing one menu record through an agent proxy, using the actions
 * "OSDGetMenu", "OSDCreateMenu" and "OSDSetMenu". The constructor stores its arguments and builds
 * the widgets in CreateAndPlaceObject. LoadData then copies the agent's Name/Value fields into
 * those widgets. OK calls setMenu, which first creates the menu when iMenuId is still 0 and then
 * sends every field back. In wizard mode a table of the menu's items and a toolbar are added; the
 * table's GetData fills the shared vecItems and vecDefault, which the selection handler and the
 * toolbar actions read by row index. Key listeners switch the OK button and paint invalid fields
 * pink, and the timeout check reads that colour to learn whether the scope is valid.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DisplayTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * GetPanel, buttonOk and CloseWindow are inherited, not declared here; this class fills the panel,
 * decides when OK is enabled and what OK saves.
 */
public class OSDMenuEditPopup extends PopupBase
{
	/*
	 * Constructor
	 * 		console - Console node
	 * 		font - Font
	 * 		agent - Agent xml proxy
	 * 		strTitle - Dialog title
	 * 		iMenuId - Id of the applied menu
	 * 		strMenuName - Name of the menu
	 * 		fWizard - Identifies if dialog is in wizard mode or not
	 */
	public OSDMenuEditPopup(final ConsoleNodeServices console, final Font font, final AgentXmlProxy agent, final String strTitle, final int iMenuId, final String strMenuName, final boolean fWizard)
	{
		// The fields are stored before CreateAndPlaceObject runs because the listeners and actions
		// built there read agent, iMenuId and fWizard.
		super(strTitle, console);
		this.console = console;
		this.agent = agent;
		this.iMenuId = iMenuId;
		this.strMenuName = strMenuName;
		this.fWizard = fWizard;

		// Every widget goes into this panel through one of the two getConstraint overloads.
		mainPanel = new JPanel(new GridBagLayout());
		GetPanel().add(mainPanel);

		// Must be set before CreateAndPlaceObject, since every label and field takes
		// DefaultFontPB.
		DefaultFontPB = font;
		AddBalloonTipButton();

		// Widgets must exist before LoadData, which writes into tfName, tfScope, tfTimeout,
		// txtNotes and, in wizard mode, reloads tableMenuItems.
		CreateAndPlaceObject();
		LoadData();
	}

	/*
	 * Prepare data to show in all the fields.
	 */
	private void LoadData()
	{
		// Load info for the selected menu.
		if (iMenuId != 0 && agent != null)
		{
			// The menu is fetched by its numeric id, sent as a string.
			Hashtable hTableParams = new Hashtable();
			hTableParams.put("Id", iMenuId.toString());
			// On success the agent exposes two parallel vectors: element i of "Value" belongs to
			// the attribute named at element i of "Name".
			if (agent.PerformAction("OSDGetMenu", hTableParams) == true)
			{
				Vector vecNames = agent.GetFieldAsVector("Name");

				// With no "Name" field the fields keep their constructed defaults, and the wizard
				// table is not reloaded either.
				if(vecNames == null)
				{
					return;
				}

				Vector vecValues = agent.GetFieldAsVector("Value");

				for(int i = 0; i < vecNames.size(); i++)
				{
					String name = (String) vecNames.elementAt(i);
					String value = (String) vecValues.elementAt(i);

					// A non-empty strMenuName wins over the stored name; for example, passing
					// "Lab" when the agent returns "Default" leaves "Lab" in the field.
					if (name.equals("BMen_Name"))
					{
						if(strMenuName.isEmpty() == false)
						{
							value = strMenuName;
						}
						tfName.setText(value);
					}

					else if (name.equals("BMen_Scope"))
					{
						// Painting the field white clears the pink "invalid" marker that tfScope
						// starts with, so the timeout listener may enable OK afterwards.
						tfScope.setText(WidgetLocale.Lookup(value));
						tfScope.setBackground(Color.WHITE);
					}

					else if (name.equals("BMen_TimeOut"))
					{
						tfTimeout.setText(value);
					}

					else if ((name.equals("BMen_Status")) && (fWizard == false))
					{
						if(value.equals("Activated"))
						{
							cbEnabled.setSelectedIndex(0);
						}
						else
						{
							cbEnabled.setSelectedIndex(1);
						}
					}

					else if(name.equals("M_Notes"))
					{
						txtNotes.setText(value);
					}
				}

				// Refresh the menu items table
				if(fWizard == true)
				{
					tableMenuItems.Reload();
				}
			}
		}
		else
		{
			// Reached when iMenuId is 0 (a new menu) or there is no agent; OK stays disabled until
			// a key listener enables it.
			buttonOk.setEnabled(false);
		}
	}

	/*
	 * Create objects.
	 */
	private void CreateAndPlaceObject()
	{
		// IP Scope Regular expression
		strRegExpScope="(?:(?:" +
						"(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|(?:0*25[0-5])|(?:0*\\d{1,2}))" +
						"\\.){1,3}" +
						"\\*)";

		// Index 0 means yes and index 1 means no; LoadData and setMenu both rely on that order.
		listEnable = new String[2];
		listEnable[0] = WidgetLocale.Lookup("_MISC_YES_");
		listEnable[1] = WidgetLocale.Lookup("_MISC_NO_");

		// line counts grid rows and row is the grid column: labels go in column row, fields in row
		// + 1, and line++ after each field moves to the next grid row.
		int line = 0, row = 0;

		// The wizard layout is larger to make room for the toolbar and the item table.
		if(fWizard == true)
		{
			mainPanel.setPreferredSize(new Dimension(600, 450));
		}
		else
		{
			mainPanel.setPreferredSize(new Dimension(400, 200));
		}

		// Title
		lTitle = new JLabel(WidgetLocale.Lookup("PxeMenuCreation"));
		lTitle.setFont(DefaultFontPB);
		// endofLine true makes the title cell take the rest of its grid row.
		mainPanel.add(lTitle, getConstraint(line++, row, 1, 1.0, true, true));

		lName = new JLabel(WidgetLocale.Lookup("MenuName"));
		lName.setFont(DefaultFontPB);
		mainPanel.add(lName, getConstraint(line, row, 1, 0.5, true, false));

		// Menu name
		tfName = new JTextField(strMenuName);
		tfName.setFont(DefaultFontPB);
		tfName.setEnabled(true);
		// The pattern ".+" accepts any text of one or more characters; an empty name turns the
		// field pink and disables OK. Each listener sets OK from its own field's check alone.
		tfName.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent ke)
			{
			}

			public void keyTyped(KeyEvent ke)
			{
			}

			public void keyReleased(KeyEvent ke)
			{
				// Check textfield contents
				if(CheckTextField(tfName, ".+"))
				{
					buttonOk.setEnabled(true);
				}
				else
				{
					buttonOk.setEnabled(false);
				}
			}
		});

		mainPanel.add(tfName, getConstraint(line++, row + 1, 1, 0.5, true, true));

		tfNameBalloon = new BalloonTip(tfName, "MenuName");

		lScope = new JLabel(WidgetLocale.Lookup("MenuScope"));
		lScope.setFont(DefaultFontPB);
		mainPanel.add(lScope, getConstraint(line, row, 1, 0.5, false, false));

		// Ip range
		tfScope = new JTextField("");
		tfScope.setFont(DefaultFontPB);
		tfScope.setEnabled(true);
		// Pink marks the scope as invalid until it matches or LoadData fills it; the timeout
		// listener reads this colour instead of re-running the scope check.
		tfScope.setBackground(Color.PINK);
		tfScope.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent ke)
			{
			}

			public void keyTyped(KeyEvent ke)
			{
			}

			public void keyReleased(KeyEvent ke)
			{
				// Check textfield contents
				if(CheckTextField(tfScope, strRegExpScope))
				{
					buttonOk.setEnabled(true);
				}
				else
				{
					buttonOk.setEnabled(false);
				}
			}
		});

		mainPanel.add(tfScope, getConstraint(line++, row + 1, 1, 0.5, false, true));

		tfScopeBalloon = new BalloonTip(tfScope, "MenuScope");

		lTimeout = new JLabel(WidgetLocale.Lookup("MenuTimeout"));
		lTimeout.setFont(DefaultFontPB);
		mainPanel.add(lTimeout, getConstraint(line, row, 1, 0.5, false, false));

		// Time out
		tfTimeout = DisplayTools.CreateIntegerTextField();
		tfTimeout.setFont(DefaultFontPB);
		tfTimeout.setEnabled(true);
		// New menus start with a 30 second timeout.
		tfTimeout.setText("30");
		tfTimeout.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent ke)
			{
			}

			public void keyTyped(KeyEvent ke)
			{
			}

			public void keyReleased(KeyEvent ke)
			{
				// Checks timeout interval
				if((tfTimeout != null) && tfTimeout.getText().isEmpty())
				{
					// An emptied field is rewritten to "0" so the parseInt below gets a number;
					// clearing the field therefore counts as a valid timeout of 0.
					tfTimeout.setText("0");
				}

				// Valid range is 0 to 3600 inclusive. For example, 45 paints the field white and
				// defers to the scope colour, while 3601 paints it pink and disables OK.
				if((tfTimeout != null) &&
				   (0 <= Integer.parseInt(tfTimeout.getText())) &&
				   (Integer.parseInt(tfTimeout.getText()) <= 3600))
				{
					tfTimeout.setBackground(Color.WHITE);
					// This is an identity comparison with the Color.PINK constant; it works
					// because CheckTextField and the constructor set exactly that constant.
					buttonOk.setEnabled(tfScope.getBackground() != Color.PINK);
				}
				else
				{
					tfTimeout.setBackground(Color.PINK);
					buttonOk.setEnabled(false);
				}
			}
		});

		mainPanel.add(tfTimeout, getConstraint(line++, row + 1, 1, 0.5, false, true));

		tfTimeoutBalloon = new BalloonTip(tfTimeout, "MenuTimeout");

		// Outside wizard mode only; in wizard mode cbEnabled stays null, which is why LoadData,
		// setMenu, saveData and restoreData all test fWizard before touching it.
		if(fWizard == false)
		{
			lEnabled = new JLabel(WidgetLocale.Lookup("MenuEnabled"));
			lEnabled.setFont(DefaultFontPB);
			mainPanel.add(lEnabled, getConstraint(line, row, 1, 0.5, false, false));

			cbEnabled = new JComboBox(listEnable);
			cbEnabled.setUI(new MetalComboBoxUI());
			cbEnabled.setFont(DefaultFontPB);
			cbEnabled.setPreferredSize(new Dimension(250, 20));
			// Defaults to "no" until LoadData reads an "Activated" status.
			cbEnabled.setSelectedIndex(1);

			mainPanel.add(cbEnabled, getConstraint(line++, row + 1, 1, 0.5, false, true));

			cbEnabledBalloon = new BalloonTip(cbEnabled, "MenuEnabled");
		}

		lNotes = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NOTES_"));
		lNotes.setFont(DefaultFontPB);
		lNotes.setMinimumSize(new Dimension(150, 20));
		mainPanel.add(lNotes, getConstraint(line, row, 1, 0.5, false, false));

		// Notes
		txtNotes = new JTextArea();
		txtNotes.setFont(DefaultFontPB);
		txtNotes.setEnabled(true);
		txtNotes.setLineWrap(true);
	    txtNotes.setWrapStyleWord(true);
	    txtNotes.setRows(3);
		// The seven-argument overload lets the notes area span three grid rows, with a vertical
		// weight of 3.
		mainPanel.add(txtNotes, getConstraint(line++, row + 1, 1, 3, 0.5, false, true));

		txtNotesBalloon = new BalloonTip(txtNotes, "_DB_ATTR_NOTES_");

		// Moves past the grid rows covered by the notes area, so the toolbar lands below it.
		line += 3;

		// Create a Table with the menu items if dialog is in wizard mode.
		if(fWizard == true)
		{
			JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
			toolBar.setBorder(null);
			toolBar.setFloatable(false);
			toolBar.setMargin(new Insets(5, 20, 5, 20));
			toolBar.setRollover(true);

			// A new menu has no id yet, so setMenu creates and saves it first; if that fails, no
			// item dialog opens.
			actionAddMenuItem = new AbstractAction(WidgetLocale.Lookup("_TOOLTIP_ADD_MENUITEM_"), IconTable.LoadImageIcon("buttons/btn_add.png"))
			{
				public void actionPerformed(ActionEvent ae)
				{
					// If Menu doesn't exists, create it
					if(iMenuId == 0)
					{
						// Set menu options
						if(setMenu() == false)
						{
							return;
						}
					}
					// Receives the current iMenuId, which setMenu may have just set.
					OSDMenuItemAddPopup OSDMenuItem = new OSDMenuItemAddPopup(console, DefaultFontPB, agent, iMenuId);
					OSDMenuItem.setVisible(true);
					if(OSDMenuItem.isOkClicked())
					{
					}
					// Runs whatever the item dialog returned, so the fields and table reflect any
					// change.
					LoadData();
				}
			};
			actionAddMenuItem.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_CREATE_PROJECT_"));
			toolBar.add(actionAddMenuItem);

			actionDelMenuItem = new AbstractAction(WidgetLocale.Lookup("_TOOLTIP_REMOVE_MENUITEM_"), IconTable.LoadImageIcon("buttons/btn_remove.png"))
			{
				public void actionPerformed(ActionEvent ae)
				{
					// Selected values are row positions, used to read the hidden id and internal
					// columns.
					Vector vecSelectedRows = tableMenuItems.GetSelectedRows();
					if ((vecSelectedRows == null) || (vecSelectedRows.size() < 1))
					{
						return;
					}
					Integer iNumberDeleted = 0;
					for (int j = 0; j < vecSelectedRows.size(); j++)
					{
						Integer iRow = (Integer) vecSelectedRows.elementAt(j);
						Integer iMenuItemId = (Integer) colId.GetAt(iRow);
						String strInternal = colInternal.GetAt(iRow).toString();
						// Rows whose internal flag is "Yes" are skipped and never deleted.
						if(strInternal.equals("Yes"))
						{
							continue;
						}
						// removeMenuItem returns 1 per successful deletion and 0 otherwise, so the
						// total counts deletions.
						Integer iDeleted = removeMenuItem(iMenuItemId);
						iNumberDeleted += iDeleted;
					}
					LoadData();
				}
			};
			actionDelMenuItem.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_REMOVE_PROJECT_"));
			toolBar.add(actionDelMenuItem);

			actionUpMenuItem = new AbstractAction(WidgetLocale.Lookup("_TOOLTIP_MOVEUP_MENUITEM_"), IconTable.LoadImageIcon("menus/up.gif"))
			{
				public void actionPerformed(ActionEvent ae)
				{
					Vector VecSelectedRows = tableMenuItems.GetSelectedRows();
					if ((VecSelectedRows == null) || (VecSelectedRows.size() != 1))
					{
						return;
					}
					Integer iRow = (Integer) VecSelectedRows.elementAt(0);

					// Row 0 has nothing above it to swap with.
					if(iRow == 0)
					{
						return;
					}

					Integer iMenuItemId = (Integer) colId.GetAt(iRow);
					// The two rows swap their order values. Both values come from the table before
					// any reload, so the second save still sees the old ones; for example, A at
					// row 2 with order 3 and B at row 1 with order 2 end up as A=2 and B=3.
					Integer iMenuItemIdCurrentOrder = (Integer) colOrder.GetAt(iRow - 1);
					SaveMenuOrder(iMenuItemId, iMenuItemIdCurrentOrder);

					Integer iMenuItemIdOrderUp = (Integer) colId.GetAt(iRow - 1);
					Integer iMenuItemIdOrderDown = (Integer) colOrder.GetAt(iRow);
					SaveMenuOrder(iMenuItemIdOrderUp, iMenuItemIdOrderDown);

					// Reload goes through LoadData, which reloads the table in wizard mode; the
					// selection then follows the moved item to its new row.
					Reload();
					Integer iNewRowPosition = iRow - 1;
					tableMenuItems.SetRowSelectionInterval(iNewRowPosition, iNewRowPosition);
				}
			};
			actionUpMenuItem.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_MOVEUP_MENUITEM_"));
			toolBar.add(actionUpMenuItem);

			actionDownMenuItem = new AbstractAction(WidgetLocale.Lookup("_TOOLTIP_MOVEDOWN_MENUITEM_"), IconTable.LoadImageIcon("menus/down.gif"))
			{
				public void actionPerformed(ActionEvent ae)
				{
					Vector VecSelectedRows = tableMenuItems.GetSelectedRows();
					if ((VecSelectedRows == null) || (VecSelectedRows.size() != 1))
					{
						return;
					}
					Integer iRow = (Integer) VecSelectedRows.elementAt(0);

					// The last row is taken from vecItems, the rows loaded by the table's latest
					// Reload.
					if(iRow == (vecItems.size() - 1))
					{
						return;
					}

					Integer iMenuItemId = (Integer) colId.GetAt(iRow);
					// Mirrors the move-up swap, using the row below instead of the row above.
					Integer iMenuItemIdCurrentOrder = (Integer) colOrder.GetAt(iRow + 1);
					SaveMenuOrder(iMenuItemId, iMenuItemIdCurrentOrder);

					Integer iMenuItemIdOrderUp = (Integer) colId.GetAt(iRow + 1);
					Integer iMenuItemIdOrderDown = (Integer) colOrder.GetAt(iRow);
					SaveMenuOrder(iMenuItemIdOrderUp, iMenuItemIdOrderDown);

					Reload();
					Integer iNewRowPosition = iRow + 1;
					tableMenuItems.SetRowSelectionInterval(iNewRowPosition, iNewRowPosition);
				}
			};
			actionDownMenuItem.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_MOVEDOWN_MENUITEM_"));
			toolBar.add(actionDownMenuItem);

			actionDefaultMenuItem = new AbstractAction(WidgetLocale.Lookup("_TOOLTIP_MAKEDEFAULT_MENUITEM_"), IconTable.LoadImageIcon("yes.png"))
			{
				public void actionPerformed(ActionEvent ae)
				{
					Vector VecSelectedRows = tableMenuItems.GetSelectedRows();
					if ((VecSelectedRows == null) || (VecSelectedRows.size() != 1))
					{
						return;
					}
					Integer iRow = (Integer) VecSelectedRows.elementAt(0);
					Integer iMenuItemId = (Integer) colId.GetAt(iRow);

					Hashtable hTableParams = new Hashtable();
					hTableParams.put("Id", iMenuItemId.toString());
					// The key is the handler's default constant and the value is the literal
					// "default".
					hTableParams.put(Handler.DB_PARAM_DEFAULT, "default");

					// The error dialog appears only when the action ran and reported a nonzero
					// code; a failed PerformAction shows nothing.
					if (agent.PerformAction("OSDSetMenuItem", hTableParams) == true)
					{
						int iErrorCode = agent.GetLatestResult();
						if (iErrorCode != 0)
						{
							OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"), OptionPane.ERROR_MESSAGE);
						}
					}
					Reload();
					// Reselects the same row so the user keeps the selection after the refresh.
					tableMenuItems.SetRowSelectionInterval(iRow, iRow);
				}
			};
			actionDefaultMenuItem.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_MAKEDEFAULT_MENUITEM_"));
			toolBar.add(actionDefaultMenuItem);

			actionPropertiesMenuItem = new AbstractAction(WidgetLocale.Lookup("_ACTION_PROPERTIES_"), IconTable.LoadImageIcon("menus/properties.gif"))
			{
				public void actionPerformed(ActionEvent ae)
				{
					Vector VecSelectedRows = tableMenuItems.GetSelectedRows();
					if ((VecSelectedRows == null) || (VecSelectedRows.size() != 1))
					{
						return;
					}
					Integer iRow = (Integer) VecSelectedRows.elementAt(0);
					Integer iMenuItemId = (Integer) colId.GetAt(iRow);
					// Opens the item editor for the selected item id, then refreshes the dialog
					// afterwards.
					OSDMenuItemEditPopup OSDMenu = new OSDMenuItemEditPopup(console, DefaultFontPB, agent, iMenuItemId, true, "", "");
					OSDMenu.setVisible(true);
					LoadData();
				}
			};
			actionPropertiesMenuItem.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_PROPERTIES_MENUITEM_"));
			toolBar.add(actionPropertiesMenuItem);

			mainPanel.add(toolBar, getConstraint(line++, row, 1, 1.0, false, true));

			// Create the table
			tableMenuItems = new ConsolePaneDataTable(null, console, "PersistencyDefaultCN", false)
			{
				public Vector GetActionLayer(int iRow)
				{
					return null;
				}

				// Clears the rows, fetches, stores the result in vecItems for the move-down and
				// selection logic, adds the rows, and only then lets the base class refresh.
				public void Reload()
				{
					RemoveAllRows();
					vecItems = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true);
					AddListRow(vecItems);
					super.Reload();
				}

				// Returns null without an agent and an empty vector when the request fails. Each
				// "Entry" element is a hashtable holding parallel "Name" and "Value" vectors for
				// one item.
				public Vector GetData(Integer iBaseRow, Integer iRowCount, boolean fRefresh)
				{
					if (agent == null)
					{
						return null;
					}
					RemoveAllRows();
					Vector vecRows = new Vector();
					Hashtable hTableParams = new Hashtable();
					hTableParams.put("Id", iMenuId.toString());
					if (agent.PerformAction("OSDGetMenu", hTableParams) == true)
					{
						// The vector is reused and cleared on each fetch, so element i always
						// matches row i of the new data.
						if (vecDefault == null)
						{
							vecDefault = new Vector();
						}
						else
						{
							vecDefault.clear();
						}

						Vector vecEntries = agent.GetFieldAsVector("Entry");
						if (vecEntries != null)
						{
							for (Hashtable hEntry : (Vector<Hashtable>) vecEntries)
							{
								Vector vecNames = (Vector) hEntry.get("Name");
								Vector vecValues = (Vector) hEntry.get("Value");

								// Map attribute names to their values
								Hashtable hAttributes = new Hashtable();
								// If a name repeats, the later value replaces the earlier one.
								for (int i = 0; i < vecNames.size(); i++)
								{
									hAttributes.put((String) vecNames.get(i), (String) vecValues.get(i));
								}

								// Integer.valueOf throws NumberFormatException when the attribute
								// is missing or not numeric, and that stops the whole fetch.
								Integer iMenuItemId = Integer.valueOf((String) hAttributes.get("MPa_Id"));
								String strName = (String) hAttributes.get("MPa_Name");
								String strProjectName = (String) hAttributes.get("Prj_Name");
								String strDescription = (String) hAttributes.get("MPa_Description");
								String strStatus = (String) hAttributes.get("MPa_Status");
								String strDefault = (String) hAttributes.get("MPa_Default");
								String strInternal = (String) hAttributes.get("MPa_Internal");
								Integer iProjectId = Integer.valueOf((String) hAttributes.get("MPa_ProjectId"));
								Integer iOrder = Integer.valueOf((String) hAttributes.get("MPa_Order"));

								// The nine values follow the column order: five visible columns,
								// then order, internal, project id and item id in the hidden
								// columns.
								Vector vecRow = new Vector();
								vecRow.add(WidgetLocale.Lookup(strName));
								vecRow.add(WidgetLocale.Lookup(strProjectName));
								vecRow.add(WidgetLocale.Lookup(strDescription));
								vecRow.add(WidgetLocale.Lookup(strStatus));
								// The default column holds an empty string; its content comes from
								// the icon that GetRowIcon returns.
								vecRow.add("");
								vecRow.add(iOrder);
								vecRow.add(strInternal);
								vecRow.add(iProjectId);
								vecRow.add(iMenuItemId);

								vecDefault.add(strDefault);
								vecRows.add(vecRow);
							}
						}
					}
					return vecRows;
				}

				public ImageIcon GetRowIcon(int iRow, int iCol)
				{
					// The column is found by its localized header. The yes icon appears when the
					// row's flag equals the default constant, ignoring case.
					if (GetColumnName(iCol).equals(WidgetLocale.Lookup("_COLNAME_DEFAULT_")) && (vecDefault != null) && !vecDefault.isEmpty())
					{
						if(vecDefault.elementAt(iRow).toString().equalsIgnoreCase(Handler.DB_PARAM_DEFAULT))
						{
							return IconTable.LoadImageIcon("yes.png");
						}
					}
					return null;
				}

				public void RowsSelected(Vector vecSelectedRows)
				{
					super.RowsSelected(vecSelectedRows);

					// With exactly one row selected, Default is enabled unless the row is already
					// the default, Up unless it is the first row, and Down unless it is the last.
					// Any other selection count leaves only Add enabled.
					if (vecSelectedRows.size() == 1)
					{
						actionAddMenuItem.setEnabled(true);
						actionDelMenuItem.setEnabled(true);
						actionPropertiesMenuItem.setEnabled(true);

						Integer iRow = (Integer) vecSelectedRows.elementAt(0);

						if(vecDefault.elementAt(iRow).toString().equalsIgnoreCase(Handler.DB_PARAM_DEFAULT))
						{
							actionDefaultMenuItem.setEnabled(false);
						}
						else
						{
							actionDefaultMenuItem.setEnabled(true);
						}

						if(iRow == 0)
						{
							actionUpMenuItem.setEnabled(false);
						}
						else
						{
							actionUpMenuItem.setEnabled(true);
						}

						if((vecItems != null) && iRow == (vecItems.size() - 1))
						{
							actionDownMenuItem.setEnabled(false);
						}
						else
						{
							actionDownMenuItem.setEnabled(true);
						}

					}
					else
					{
						actionAddMenuItem.setEnabled(true);
						actionDelMenuItem.setEnabled(false);
						actionUpMenuItem.setEnabled(false);
						actionDownMenuItem.setEnabled(false);
						actionDefaultMenuItem.setEnabled(false);
						actionPropertiesMenuItem.setEnabled(false);
					}
				}

				public void RowDoubleClicked(int iRow)
				{
					// A double-click sends the properties event command.
					actionPerformed(new ActionEvent(this, 0, EVENT_PROPERTIES));
				}

				public ImageIcon GetRowIcon(int iRow)
				{
					return null;
				}
			};

			// Create table columns
			colName = tableMenuItems.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "MPa_Name");
			// Columns are added in the same order as the values in each row built by GetData, and
			// the hidden ones line up with positions five to eight.
			colProjectName = tableMenuItems.AddColumn(WidgetLocale.Lookup("_COLNAME_PROJECTNAME_"), "Prj_Name");
			colDescription = tableMenuItems.AddColumn(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_"), "MPa_Description");
			colStatus = tableMenuItems.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), "MPa_Status");
			colDefault = tableMenuItems.AddColumn(WidgetLocale.Lookup("_COLNAME_DEFAULT_"), "MPa_Default");

			// add hidden columns
			colOrder = tableMenuItems.AddHiddenColumn("");
			colInternal = tableMenuItems.AddHiddenColumn("");
			colProjectId = tableMenuItems.AddHiddenColumn("");		// Contains project IDs
			colId = tableMenuItems.AddHiddenColumn("");

			// then set the list
			tableMenuItems.DoInitialSetupIfNeeded();

			// The table spans eight grid rows with full horizontal weight, so it takes most of the
			// extra space in wizard mode.
			tableMenuItems.GetWidget().setPreferredSize(new Dimension(400, 300));
			mainPanel.add(tableMenuItems.GetWidget(), getConstraint(line++, row, 1, 8, 1.0, false, true));
		}
	}

	/*
	 * GetConstraint - Gets constraint for layout.
	 */
	private GridBagConstraints getConstraint(final int line, final int col, final int gridwidth, final int gridHeight, final double weightx, final boolean alignRight, final boolean endofLine)
	{
		// weighty equals gridHeight, so taller cells get more of the extra vertical space; fill
		// BOTH stretches the widget in both directions.
		GridBagConstraints constr = new GridBagConstraints();
		constr.gridy = line;
		constr.gridx = col;
		constr.weightx = weightx;
		constr.weighty = gridHeight;
		constr.gridheight = gridHeight;
		constr.gridwidth = gridwidth;
		constr.fill = GridBagConstraints.BOTH;
		constr.insets = new Insets(5, 5, 5, 5);

		if (endofLine)
		{
			// endofLine overrides the gridwidth argument and closes the grid row.
			constr.gridwidth = GridBagConstraints.REMAINDER;
		}

		if (!alignRight)
		{
			// alignRight true keeps the default CENTER anchor; false pins the cell to the
			// top-left.
			constr.anchor = GridBagConstraints.FIRST_LINE_START;
		}

		return constr;
	}

	/*
	 * GetConstraint - Gets constraint for layout.
	 */
	private GridBagConstraints getConstraint(final int line, final int col, final int gridwidth, final double weightx, final boolean alignRight, final boolean endofLine)
	{
		// Unlike the other overload, weighty stays 0 and fill is horizontal only, so these rows
		// never grow taller.
		GridBagConstraints constr = new GridBagConstraints();
		constr.gridy = line;
		constr.gridx = col;
		constr.weightx = weightx;
		constr.gridwidth = gridwidth;
		constr.fill = GridBagConstraints.HORIZONTAL;
		constr.insets = new Insets(5, 5, 5, 5);

		if (endofLine)
		{
			constr.gridwidth = GridBagConstraints.REMAINDER;
		}

		if (!alignRight)
		{
			constr.anchor = GridBagConstraints.FIRST_LINE_START;
		}

		return constr;
	}

	/*
	 * removeMenuItem - Delete selected Menu item
	 * Parameters:
	 * 		iMenuItemId - Identifies the item to be deleted.
	 * Return the number of deletion succeed.
	 */
	public Integer removeMenuItem(Integer iMenuItemId)
	{
		// If menu item id = 0, there is nothing to delete
		if(iMenuItemId == 0)
		{
			// An id of 0 sends no request and counts as no deletion.
			return 0;
		}

		Hashtable hTableParams = new Hashtable();
		hTableParams.put("Id", iMenuItemId.toString());
		// Returns 1 only when the action ran and reported code 0. A nonzero code shows its
		// localized error and returns 0; a failed PerformAction returns 0 silently.
		if (agent.PerformAction("OSDDeleteMenuItem", hTableParams) == true)
		{
			int iErrorCode = agent.GetLatestResult();
			if (iErrorCode == 0)
			{
				return 1;
			}
			else
			{
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"), OptionPane.ERROR_MESSAGE);
			}
		}
		return 0;
	}

	/*
	 * SaveMenuOrder - Saves menu item order
	 * Parameters:
	 * 		iMenuItemId - Identifies the item Id.
	 * 		order - Specifies the new order.
	 */
	public void SaveMenuOrder(Integer iMenuItemId, Integer order)
	{
		Hashtable hTableParams = new Hashtable();
		hTableParams.put("Id", iMenuItemId.toString());
		hTableParams.put("Order", order.toString());

		// Errors are only shown; callers cannot tell whether the order was saved.
		if (agent.PerformAction("OSDSetMenuItem", hTableParams) == true)
		{
			int iErrorCode = agent.GetLatestResult();
			if (iErrorCode != 0)
			{
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"), OptionPane.ERROR_MESSAGE);
			}
		}
	}

	/*
	 * CheckTextField - Checks the textfield contents.
	 * Parameters:
	 * 		textField - Identifies the textfiled to be checked.
	 * 		strRegularExpression - Specifies the regular expression.
	 */
	public Boolean CheckTextField(final JTextField textField, final String strRegularExpression)
	{
		// A disabled field is reported invalid but painted white, so it is not marked pink.
		if (textField.isEnabled() == false)
		{
			textField.setBackground(Color.WHITE);
			return false;
		}
		else
		{
			// The pattern is compiled on every call, and matches() must cover the whole text.
			Pattern regExp = Pattern.compile(strRegularExpression);
			if (textField == null)
			{
				return false;
			}

			Matcher reg = regExp.matcher(textField.getText());

			if (reg.matches())
			{
				textField.setBackground(Color.WHITE);
				return true;
			}
			else
			{
				textField.setBackground(Color.PINK);
				return false;
			}
		}
	}

	/*
	 * createMenu - Creates new PXE menu
	 */
	private boolean createMenu()
	{
		// Menu HashTable parameters
		Hashtable hTableParams = new Hashtable();
		// Only the name is sent at creation; setMenu sends the other fields afterwards.
		hTableParams.put("Name", tfName.getText());

		if(agent.PerformAction("OSDCreateMenu", hTableParams) == true)
		{
			int iErrorCode = agent.GetLatestResult();
			if(iErrorCode != 0)
			{
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"), OptionPane.ERROR_MESSAGE);
				// Moves the caret to the start of the name field after the error dialog.
				tfName.setCaretPosition(0);
				return false;
			}
			else
			{
				Vector vecId = agent.GetFieldAsVector("Id");
				if((vecId != null) && !vecId.isEmpty())
				{
					// The first returned "Id" becomes iMenuId, so later calls update this menu
					// instead of creating another. If no id comes back, the method returns false.
					iMenuId = Integer.parseInt((String)vecId.elementAt(0));
					return true;
				}
			}
		}
		return false;
	}

	/*
	 * setMenu - Sets menu.
	 */
	public boolean setMenu()
	{
		// If Menu does not exist, then create it.
		if(iMenuId == 0)
		{
			// An empty name stops creation before any request is sent.
			if(tfName.getText().isEmpty())
			{
				tfName.setCaretPosition(0);
				return false;
			}
			if(createMenu() == false)
			{
				return false;
			}
		}
		// Menu HashTable parameters
		Hashtable hTableParams = new Hashtable();
		// Keeping strMenuName in step makes LoadData show the typed name rather than the stored
		// one.
		strMenuName = tfName.getText().toString();
		hTableParams.put("Id", iMenuId.toString());
		hTableParams.put("Name", tfName.getText());
		hTableParams.put("Scope", tfScope.getText());
		hTableParams.put("TimeOut", tfTimeout.getText());
		hTableParams.put("Notes", txtNotes.getText());

		if (fWizard == false)
		{
			if(cbEnabled.getSelectedIndex() == 0)
			{
				hTableParams.put(Handler.AGTMOD_ATTRNAME_STATUS, "Activated");
			}
			else
			{
				hTableParams.put(Handler.AGTMOD_ATTRNAME_STATUS, "Deactivated");
			}
		}

		// A failed PerformAction returns false without a dialog. A nonzero code shows its error
		// and returns false. Only full success refreshes the fields through LoadData and returns
		// true.
		if(agent.PerformAction("OSDSetMenu", hTableParams) == true)
		{
			int iErrorCode = agent.GetLatestResult();
			if(iErrorCode != 0)
			{
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"), OptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		else
		{
			return false;
		}
		LoadData();

		return true;
	}

	/*
	 * saveData - Saves current dialog data.
	 */
	public void saveData()
	{
		// Snapshot order is name, scope, timeout, the status index outside wizard mode, then
		// notes; restoreData reads in the same order, so both must change together.
		if(vecSave == null)
		{
			vecSave = new Vector();
		}

		vecSave.clear();
		vecSave.add(tfName.getText());
		vecSave.add(tfScope.getText());
		vecSave.add(tfTimeout.getText());

		if (fWizard == false)
		{
			vecSave.add(cbEnabled.getSelectedIndex());
		}

		vecSave.add(txtNotes.getText());
	}

	/*
	 * restoreData - Restore data to the fields.
	 */
	public void restoreData()
	{
		// Requires an earlier saveData call. After restoring, it calls setMenu, which writes to
		// the agent and may create the menu.
		int varId = 0;

		tfName.setText((String)vecSave.elementAt(varId++));
		tfScope.setText((String)vecSave.elementAt(varId++));
		tfTimeout.setText((String)vecSave.elementAt(varId++));

		if(fWizard == false)
		{
			cbEnabled.setSelectedIndex((Integer)vecSave.elementAt(varId++));
		}
		txtNotes.setText((String)vecSave.elementAt(varId++));

		setMenu();
	}

	/*
	 * Reload - Refresh dialog.
	 */
	public void Reload()
	{
		LoadData();
	}
	/*
	 * OkClicked - Action to do when clicked ok.
	 */
	protected void OkClicked()
	{
		// The window closes only when setMenu succeeds; otherwise it stays open with the user's
		// edits.
		if(setMenu() == true)
		{
			isOkClicked = true;
			CloseWindow();
		}
	}

	/*
	 * getMenuId - Returns new Menu id.
	 */
	public Integer getMenuId()
	{
		// Still 0 if the menu was never created.
		return iMenuId;
	}

	/*
	 * getMenuName - Returns Menu name.
	 */
	public String getMenuName()
	{
		// Returns the field's current text, which may differ from what was last saved.
		return tfName.getText();
	}

	/*
	 * isOkClicked - Returns true if OK has been clicked.
	 */
	public boolean isOkClicked()
	{
		return isOkClicked;
	}

	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
	private Font DefaultFontPB = null;
	/**
	 * 0 means no menu exists yet. The value is boxed, so toString works on it, and the == 0 tests
	 * unbox it.
	 */
	private Integer iMenuId = 0;
	private String strMenuName;
	private boolean fWizard = false;
	/**
	 * Filled in CreateAndPlaceObject before any scope listener can run.
	 */
	private String strRegExpScope = "";
	private Vector vecSave = null;
	/**
	 * The rows from the table's latest Reload, used to find the last row.
	 */
	private Vector vecItems;
	/**
	 * Holds the default flags parallel to the table rows, read by GetRowIcon and RowsSelected.
	 */
	private Vector vecDefault;
	private boolean isOkClicked = false;
	private AbstractAction actionAddMenuItem = null;
	private AbstractAction actionDelMenuItem = null;
	private AbstractAction actionUpMenuItem = null;
	private AbstractAction actionDownMenuItem = null;
	private AbstractAction actionDefaultMenuItem = null;
	private AbstractAction actionPropertiesMenuItem = null;

	// UI components
	private JPanel mainPanel = null;
	private ConsolePaneDataTable tableMenuItems = null;
	private JTextField tfName = null;
	private JTextField tfScope = null;
	private JTextField tfTimeout = null;
	private JComboBox cbEnabled = null;
	private JTextArea txtNotes = null;
	private JLabel lTitle = null;
	private JLabel lName = null;
	private JLabel lScope = null;
	private JLabel lTimeout = null;
	private JLabel lEnabled = null;
	private JLabel lNotes = null;
	private String[] listEnable;

	// The columns of the data table
	private DataColumn colName;
	private DataColumn colProjectName;
	private DataColumn colDescription;
	private DataColumn colStatus;
	private DataColumn colDefault;
	private DataColumn colOrder;
	private DataColumn colInternal;
	private DataColumn colProjectId;
	private DataColumn colId;

	// BalloonTip
	private BalloonTip tfNameBalloon;
	private BalloonTip tfScopeBalloon;
	private BalloonTip tfTimeoutBalloon;
	private BalloonTip cbEnabledBalloon;
	private BalloonTip txtNotesBalloon;

	/**
	 * The command string sent when a table row is double-clicked.
	 */
	private static final String EVENT_PROPERTIES = "event_properties";
}
