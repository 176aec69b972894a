/*
 * Shows, for one administrator or other security object, a row per capability object type with an
 * icon per operation telling whether that operation is granted. The constructor builds the visible
 * operation columns, adding one more when remote security bypass is on, plus two hidden columns
 * for each type's section number and icon name. It also installs highlighters that shade rows by
 * section parity. Reload asks the agent for the object's assigned-capability relation and combines
 * the returned id-to-level table with each type's operation-to-id map through GetCapaAssign. Row
 * cells must be added in the same order as the columns built in the constructor.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.AdministratorPropertiesPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CapaObjectType;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;

/**
 * This class specialises ConsolePaneDataTable to display the list of capabilities applied
 * to the object passed in argument.
 */
public class DataTableCapabilities extends ConsolePaneDataTable
{

	/**
	 * Id of the object whose capabilities are listed; it is sent to the agent in Reload and
	 * checked for write access in PropertiesInvoked.
	 */
	private Integer iAdminId;

	/**
	 * Type of that object; GetCapaAssign uses it to choose how assignment levels turn into icons.
	 */
	private String strObjectType;

	private DataColumn colIcon;

	private DataColumn colSection;

	/**
	 * Column index where GetRowIcon shows the type's class icon instead of a value icon; 0 is the
	 * object-type name column.
	 */
	private int iSectionColumn;

	/**
	 * Capability object types read once at construction; every Reload turns each entry into one
	 * row.
	 */
	private Vector vecListCapabilities;

	/**
	 * Constructor for DataTableCapabilities.
	 */
	public DataTableCapabilities(
		DefaultMutableTreeNode selected_node,
		String objecttype,
		String objectname,
		Integer objectid,
		String name,
		ConsoleNodeServices localServix,
		boolean Bool)
	{
		super(selected_node, localServix, name, Bool);
		
		strObjectType = objecttype;
		iAdminId      = objectid;
		
		vecListCapabilities = GetConsole().GetCapabilityList().GetCapabilitiesForAllTypes();		
		iSectionColumn      = 0;

		AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECTTYPE_"   ));
		AddColumn(WidgetLocale.Lookup("_COLNAME_VIEW_"         ));
		AddColumn(WidgetLocale.Lookup("_COLNAME_MANAGE_"       ));
		AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGN_"       ));
		AddColumn(WidgetLocale.Lookup("_COLNAME_POPULATE_"     ));
		AddColumn(WidgetLocale.Lookup("_COLNAME_CAPASCHEDULE_" ));
		AddColumn(WidgetLocale.Lookup("_COLNAME_CONFIGURE_"    ));
		AddColumn(WidgetLocale.Lookup("_COLNAME_ACKNOWLEDGE_"  ));
		AddColumn(WidgetLocale.Lookup("_COLNAME_ACKNOWLEDGEUSERABSENT_"));
		AddColumn(WidgetLocale.Lookup("_COLNAME_ACKNOWLEDGEWINLOGON_"  ));
		// The bypass column is conditional, so Reload tests the same flag to keep each row's cells
		// aligned with the columns.
		if (GetConsole().RemoteBypassSecurity())
			AddColumn(WidgetLocale.Lookup("_COLNAME_BYPASSWINAUTH_"));
		// Hidden columns come after every visible one, matching Reload, which appends the section
		// and then the icon name last.
		colSection = AddHiddenColumn("");
		colIcon    = AddHiddenColumn(""); 

		GetSpreadsheetWidget().setSelectionBackground(new Color(255,221,123));
		
		// Shading alternates per section rather than per row: rows with an even section number get
		// the RowColorOdd preference, so sections 0 and 2 share one colour and section 1 gets the
		// other.
		HighlightPredicate highlightHalfOddPredicate = new HighlightPredicate()
		{
			public boolean isHighlighted(
				Component renderer,
				ComponentAdapter adapter)
			{
				// The hidden section cell is cast to Integer, so every row must carry an Integer
				// there.
				return (((Integer) colSection.GetAt(adapter.row)).intValue()% 2) == 0;
			}
		};
		AbstractHighlighter alternateOddRowHighlighter = new AbstractHighlighter(highlightHalfOddPredicate)
		{
			protected Component doHighlight(
				Component component,
				ComponentAdapter adapter)
			{
				 component.setBackground(new Color(consoleServices.GetPreferenceInteger("RowColorOdd")));
				 return component;
			}
		};
		
		HighlightPredicate highlightHalfEvenPredicate = new HighlightPredicate()
		{
			public boolean isHighlighted(
				Component renderer,
				ComponentAdapter adapter)
			{
				return (((Integer) colSection.GetAt(adapter.row)).intValue()% 2) != 0;
			}
		};
		AbstractHighlighter alternateEvenRowHighlighter = new AbstractHighlighter(highlightHalfEvenPredicate)
		{
			protected Component doHighlight(
				Component component,
				ComponentAdapter adapter)
			{
				 component.setBackground(new Color(consoleServices.GetPreferenceInteger("RowColorEven")));
				 return component;
			}
		};

		HighlightPredicate rolloverPredicate = new HighlightPredicate()
		{
			public boolean isHighlighted(
				Component renderer,
				ComponentAdapter adapter)
			{
				return adapter.isSelected();
			}
		};

		// The highlighters are applied in array order, so the third one is painted over the
		// section shading.
		GetSpreadsheetWidget().setHighlighters(
			new Highlighter[]
			{ alternateOddRowHighlighter, alternateEvenRowHighlighter, rolloverHighlighter });
	}

	/**
	 * Reload the table.
	 */
	public void Reload()
	{
		AgentXmlProxy local_proxy = GetConsole().GetAgentProxy();
		// Rows are cleared before the rights check, so without the admin-read capability the table
		// is left empty.
		RemoveAllRows();

		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINREAD))
		{
			Hashtable local_params = new Hashtable();

			local_params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
			local_params.put(Handler.DB_PARAM_OBJECTID  , iAdminId     );
			local_params.put(Handler.DB_PARAM_RELNAME   , Handler.DB_RELATION_ASSIGNEDCAPABILITY);

			if (local_proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, local_params))
			{
				Vector reply = null;
				Vector vecRow;
				reply = local_proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

				if ((reply != null) && (vecListCapabilities != null))
				{
					// Only the first reply element is used; it maps capability id strings to
					// assignment levels.
					Hashtable hashTab   = (Hashtable) reply.elementAt(0);
					Vector    vectoAdd  = new Vector();
					String    capkey;  
					String    strIcon; 
					CapaObjectType capoType;
					Hashtable  capAttribs;
					
					for (int i = 0; i < vecListCapabilities.size(); i++)
					{
						capoType   = (CapaObjectType) vecListCapabilities.elementAt(i);
						capkey     = capoType.GetObjectType();
						strIcon    = capoType.GetIcon      ();
						capAttribs = capoType.GetCapaAttributes();
						// Cell order is the localized type name, one icon per operation in column
						// order, and then the section and icon name for the hidden columns.
						vecRow     = new Vector();
						vecRow.add(WidgetLocale.Lookup(capkey)                                                                                                                      );
						vecRow.add(GetCapaAssign(capAttribs, hashTab, Handler.CAPOPERATION_READ));
						vecRow.add(GetCapaAssign(capAttribs, hashTab, Handler.CAPOPERATION_WRITE));
						vecRow.add(GetCapaAssign(capAttribs, hashTab, Handler.CAPOPERATION_ASSIGN));
						vecRow.add(GetCapaAssign(capAttribs, hashTab, Handler.CAPOPERATION_POPULATE));
						vecRow.add(GetCapaAssign(capAttribs, hashTab, Handler.CAPOPERATION_SCHEDULE));
						vecRow.add(GetCapaAssign(capAttribs, hashTab, Handler.CAPOPERATION_CONFIGURE));
						vecRow.add(GetCapaAssign(capAttribs, hashTab, Handler.CAPOPERATION_ACKNOWLEDGE));
						vecRow.add(GetCapaAssign(capAttribs, hashTab, Handler.CAPOPERATION_ACKNOWLEDGEUSERABSENT));
						vecRow.add(GetCapaAssign(capAttribs, hashTab, Handler.CAPOPERATION_ACKNOWLEDGEWINLOGON));
						if (GetConsole().RemoteBypassSecurity())
							vecRow.add(GetCapaAssign(capAttribs, hashTab, Handler.CAPOPERATION_BYPASSWINAUTH));
						vecRow.add(capoType.GetSection());
						vecRow.add(strIcon                      );
						vectoAdd.add(vecRow);
					}
					AddListRow(vectoAdd);
				}
			}
			else 
				System.out.println("*** FAILED !! ************************");
		} // if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINREAD))

		// Runs on every path, including a refused rights check or a failed agent action.
		super.Reload();
	} // Reload()

	public String GetOnlineHelpID()
	{
		return "fpac_objects/objects_concept_admins_secprofile_capas";
	} // GetOnlineHelpID()

	// capAttribs maps the operation to a capability id, hashTab maps that id to its assignment level
	private ImageIcon GetCapaAssign(
		Hashtable capAttribs,
		Hashtable hashTab,
		String strOperation)
	{
		// When the type defines no capability for this operation, the method returns null and the
		// cell stays blank.
		if (capAttribs.containsKey(strOperation))
		{
			// The capability id is turned into a String to match the reply's keys; for example, an
			// operation mapped to id 17 looks up "17".
			Integer iRes = (Integer) hashTab.get(((Integer) capAttribs.get(strOperation)).toString());
			// For other object types any positive level counts as granted. For administrators,
			// level 1 is a direct grant and any other nonzero level, such as 2, shows the
			// granted-via-group icon.
			if (!strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR))
			{
				if (iRes.intValue() > 0)     return IconTable.LoadImageIcon("yes.png");
				else                         return IconTable.LoadImageIcon("no.png");
			} // if (!strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR))
			else
			{
				if (iRes.intValue() == 0)      return IconTable.LoadImageIcon("no.png");
				else if (iRes.intValue() == 1) return IconTable.LoadImageIcon("yes.png");
				else                           return IconTable.LoadImageIcon("admin/security/yes_grp.gif");
			} // else
		} // if (capAttribs.containsKey(strOperation))
		return null;
	} // GetCapaAssign()

	public ImageIcon GetRowIcon(int iRow)
	{
		// Loads the icon name that Reload stored in the hidden icon column.
		return IconTable.LoadImageIcon((String) colIcon.GetAt(iRow));
	} // GetRowIcon()

	public ImageIcon GetRowIcon(int iRow, int iCol)
	{
		if (iCol == iSectionColumn)    return GetRowIcon(iRow); // Hook the class icon to the current object type
		
		Object objectValue = GetValueAt(iRow, iCol);
		if (objectValue == null)       return null;
		
		String strTxt = objectValue.toString();
		// Other cells are matched by their text against the localized yes, no and yes-via-group
		// labels; any other text gets the "noIcon" resource.
		if      (strTxt.equals(WidgetLocale.Lookup("_MISC_YES_"           ))) return IconTable.LoadImageIcon("yes.png"              );
		else if (strTxt.equals(WidgetLocale.Lookup("_MISC_NO_"            ))) return IconTable.LoadImageIcon("no.png"               );
		else if (strTxt.equals(WidgetLocale.Lookup("_MISC_YESVIAGROUP_"   ))) return IconTable.LoadImageIcon("admin/security/yes_grp.gif");
		else                                                                  return IconTable.LoadImageIcon("noIcon"               );
	} // GetRowIcon()

	public Vector GetActionLayer(int iPopupLayer)
	{
		// This table offers no popup action layers.
		return null;
	} // GetActionLayer()

	public boolean CanEditSelection()
	{
		return true;
	} // CanEditSelection()

	public void PropertiesInvoked()
	{
		// The properties popup opens only when the console has write access on the listed object;
		// otherwise a localized error dialog is shown.
		if (ObjectTools.CheckAdminAccess(iAdminId, strObjectType, GetConsole(), Handler.CAPOPERATION_WRITE))
		{
			AdministratorPropertiesPopup foo = new AdministratorPropertiesPopup(strObjectType, iAdminId, GetConsole(), true, true);
			foo.setVisible(true);
		}
		else
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
	} // PropertiesInvoked()
} // class DataTableCapabilities
