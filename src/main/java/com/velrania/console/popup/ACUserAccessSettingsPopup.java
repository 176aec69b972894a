/*
 * Builds a close-only popup that lists the user access entries of one object in a table and sits
 * an add/remove toolbar above it. The toolbar actions copy the name, icon and tooltip of the
 * table's own create and destroy actions, then send the table a command string and reload it. The
 * constructor builds the components first, then packs and centers the window, and OK only closes
 * it.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataTableUserAccess;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;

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
import javax.swing.SwingConstants;

/**
 * The ACUserAccessSettingsPopup class is used to display a popup that allow the user
 * to set the host access privileges on the host to manage.
 *
 */
public class ACUserAccessSettingsPopup extends AutoDisplayPopup implements ActionListener
{
	//===========================================================================
	//		CLASS MEMBERS														=
	//===========================================================================
	private ConsoleNodeServices	consoleServices;
	private DataTableUserAccess	tableUsers;

	
	private	AgentXmlProxy	clientAgent;
	private	Integer			iObjectId;
	/**
	 * Set to false by the only constructor and passed on to the table.
	 */
	private	boolean			fDirectAccess;
	

	//===========================================================================
	//		CLASS PUBLIC METHODS												=
	//===========================================================================

	public ACUserAccessSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
	{
		// The empty attribute and value vectors give the base popup no generated fields, so the
		// window's content comes only from CreateAndPlaceObjects.
		super(new Vector(), new Vector(), consoleServices, PopupBase.CLOSE_BUTTON);
		
		this.iObjectId			= iObjectId;
		this.consoleServices	= consoleServices;

		this.fDirectAccess		= false;

		// Components must be added before pack(), since pack sizes the window from them.
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}


	//===========================================================================
	//		CLASS PRIVATE METHODS												=
	//===========================================================================

	protected void CreateAndPlaceObjects()
	{
		tableUsers = new DataTableUserAccess(null, consoleServices, "Persistency.DAHostAccessCN.tableHosts", null, iObjectId, fDirectAccess, false);

		JPanel	pane = new JPanel(new BorderLayout());

		// The source of the forwarded event is this wrapper action, and its command string picks
		// the table's add handling.
		Action actionAdd = new AbstractAction(
			(String) tableUsers.actionCreateEntry.getValue("Name"),
			(Icon) tableUsers.actionCreateEntry.getValue("SmallIcon"))
		{
			public void actionPerformed(ActionEvent e)
			{
				tableUsers.actionPerformed(new ActionEvent(this, 0, "add_useraccess"));
				// Reload right after each command so the list shows the added or removed entry.
				tableUsers.Reload();
			}
		};

		Action actionDestroy = new AbstractAction(
			(String) tableUsers.actionDestroyEntry.getValue("Name"),
			(Icon) tableUsers.actionDestroyEntry.getValue("SmallIcon"))
		{
			public void actionPerformed(ActionEvent e)
			{
				tableUsers.actionPerformed(new ActionEvent(this, 0, "destroy_useraccess"));
				tableUsers.Reload();
			}
		};

		// AbstractAction's constructor takes only a name and an icon, so the tooltip is copied
		// separately.
		actionAdd.putValue("ShortDescription", tableUsers.actionCreateEntry.getValue("ShortDescription"));
		actionDestroy.putValue("ShortDescription", tableUsers.actionDestroyEntry.getValue("ShortDescription"));

		JToolBar bar = new JToolBar(SwingConstants.HORIZONTAL);
		bar.setBorder(null);
		bar.setFloatable(false);
		bar.setMargin(new Insets(5,5,5,5));
		bar.setRollover(true);

		bar.add(actionAdd);
		bar.add(actionDestroy);

		pane.add(bar, BorderLayout.NORTH);
		pane.add(tableUsers.GetWidget(), BorderLayout.CENTER);

		GetPanel().add(pane, BorderLayout.CENTER);
	}


	//===========================================================================
	protected void OkClicked()
	{
		// close the window
		CloseWindow();
	}

}
