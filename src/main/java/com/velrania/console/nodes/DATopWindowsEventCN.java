/*
 * Lists the event-log categories reported by the agent in a table and mirrors each category as a
 * child node. On Reload, the anonymous table removes existing child nodes and rows, then asks the
 * agent for the categories. For each one it adds a row and a DAWindowsEventCN child built with the
 * category's position. Double-clicking a row selects the child whose name equals that row's first
 * cell, which works because both use the same translated category name. The table offers no action
 * items.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class DATopWindowsEventCN extends ConsoleNode implements ActionListener
{
	/**
	 * Constructor
	 * @param parent ConsoleNodeServices
	 * @param objectId Integer
	 * @param clientAgent AgentXmlProxy
	 */
	public DATopWindowsEventCN(ConsoleNodeServices parent, Integer objectId, AgentXmlProxy clientAgent) {
		super(WidgetLocale.Lookup("_NODENAME_WINDOWSEVENT_"), parent, false);
		this.clientAgent = clientAgent;
	}

	/**
	 * GetOnlineHelpID
	 * @return String
	 */
	public String GetOnlineHelpID() {
		return "remotemgr/con_winevents";
	}

	/**
	 * FinishInitialisation
	 */
	public void FinishInitialisation()
	{
		tableEntries = new DataTableSorting(null, GetConsole(), "Persistency.DATopWindowsEventCN.tableEntries", true)
		{
			/**
			 * GetActionLayer
			 * @param rowIndex int
			 * @return Vector
			 */
			public Vector GetActionLayer(int rowIndex)
			{
				// Returning null means no action items are offered for any zone.
				return null;
			}
			/**
			 * Reload
			 */
			public void Reload()
			{
				// Child nodes are removed before rebuilding, so repeated reloads do not stack
				// duplicate children.
				RemoveAllChildNode();

				int		i = 0;
				Hashtable	AgentParms;

				// Clear the data currently held in the table.
				RemoveAllRows();
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_DIRECTACCESSREAD))
				{
					AgentParms = new Hashtable();
					if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_WINDOWSEVENTS_GETCATEGORIES, AgentParms))
					{
						Vector vsValues = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_WINDOWSEVENTS_VALUES);
						// A null values field only prints a console line, leaving both the table
						// and the child list empty.
						if (vsValues == null)
						{
							// No processes to display ...
							System.out.println("No processes to display");
						}
						else
						{
							// Get the data from the Agent resulting XML.
							Vector dataValues = new Vector();
							for (i=0; i < vsValues.size(); i++)
							{
								// Each entry is a Hashtable keyed by the category field names. The
								// name, type and description are then used as lookup keys for
								// WidgetLocale, not shown raw.
								Hashtable	EventValue = (Hashtable)vsValues.elementAt(i);
								String	strCatName = (String)EventValue.get(Handler.AGTMOD_PARAM_WINDOWSEVENTS_CATNAME);
								String	strCatType = (String)EventValue.get(Handler.AGTMOD_PARAM_WINDOWSEVENTS_CATTYPE);
								String	strCatDescription = (String)EventValue.get(Handler.AGTMOD_PARAM_WINDOWSEVENTS_CATDESC);
								Integer	iCatSize = (Integer)EventValue.get(Handler.AGTMOD_PARAM_WINDOWSEVENTS_CATSIZE);

								// Gather the data itself
								Vector Row = new Vector();
								Row.add(WidgetLocale.Lookup(strCatName));
								Row.add(WidgetLocale.Lookup(strCatType));
								Row.add(WidgetLocale.Lookup(strCatDescription));
								// The size must be present, since a null Integer here would fail
								// on intValue. SizeConverter turns the raw number into the
								// displayed text.
								Row.add(SizeConverter.Convert(iCatSize.intValue()));
								dataValues.add(Row);

								// Add the node
								DAWindowsEventCN TmpNode = new DAWindowsEventCN(
										GetConsole(),
										WidgetLocale.Lookup(strCatName),
										i,
										"device/directaccess/winevent.gif",
										"device/directaccess/winevent_l.gif",
										clientAgent);
								// The child is built with the loop index i and the same translated
								// name placed in the first column.
								AddChildNode(TmpNode);
							}
							AddListRow(dataValues);
						}
					}
					else
					{
						// Failed !!!
						System.out.println("Action EventGetCategories failed.");
					}
				}
				else
					// No authorisation block
					OptionPane.ShowMessageDialog(
							 GetConsole(),
							 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							 WidgetLocale.Lookup("_ERRORCODE_12_"),
							 OptionPane.ERROR_MESSAGE);
				super.Reload();
			}

			/**
			 * RowDoubleClicked
			 * @param rowIndex int
			 */
			public void RowDoubleClicked(int rowIndex)
			{
				// Selection is matched by the string form of the name cell, so two categories with
				// the same translated name cannot be told apart.
				GetConsole().SelectChildOfCurrent(EventCategoryNameCol.GetAt(rowIndex).toString());
			}

			/**
			 * GetRowIcon
			 * @param rowIndex int
			 * @return ImageIcon
			 */
			public ImageIcon GetRowIcon(int rowIndex) {
				return IconTable.LoadImageIcon("device/directaccess/winevent.gif");
			}
		};
		EventCategoryNameCol = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
		tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_"));
		// The literal "FileSize" is passed through the locale lookup as the header key.
		tableEntries.AddColumn(WidgetLocale.Lookup("FileSize"));
		AddPane(tableEntries, null);
	}

	/**
	 * Returns the icon id associated to this node.
	 * @return String
	 **/
	public String	GetNodeIconId()
	{
		return "device/directaccess/folder_winevent.gif";
	}

	/**
	 * Returns the header icon id associated to this node.
	 * @return String
	 **/
	public String	GetHeaderIconId()
	{
		return "device/directaccess/folder_winevent_l.gif";
	}

	private DataTableSorting	tableEntries;
	private Integer		iObjectId;

	private DataColumn EventCategoryNameCol;
	private AgentXmlProxy clientAgent;
}
