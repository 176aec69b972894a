package com.velrania.console.popup;

import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableVMTargetList;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Modal properties popup for one target list, with a General tab and a Members tab. The console's
 * auto-refresh timer stays stopped while it is open.
 */
public class VMTargetListSummaryPopup extends PopupRaw
{
	// data
	private Integer iTargetListId;
	private ConsoleNodeServices consoleNode;

	/**
	 * The timer is stopped here, so every way of closing must go through CloseWindow to restart
	 * it.
	 */
	public VMTargetListSummaryPopup(ConsoleNodeServices consoleNode, Integer iTargetListId)
	{
		super(consoleNode.GetModalOwnerFrame(), WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"), true);

		// store ConsoleNode
		this.consoleNode = consoleNode;
		this.iTargetListId = iTargetListId;

		//
		// disable refresh timer while the popup is open
		// it will be restored when we close the popup
		//
		consoleNode.StopAutoRefreshTimer();

		// this will create all the objects and place them on the screen
		CreateAndPlaceObjects();

		// center the window
		CenterWindow();
	}


	protected void CreateAndPlaceObjects()
	{
		// create table
		DataTableCollection dtCollectionInfo = new DataTableCollection(iTargetListId,Handler.OBJECTTYPE_TARGETLIST,  consoleNode, "PersistencyAttributCN", true)
		{
			public void PropertiesInvoked()
			{
				// not used here
			}
		};

		// create the data table
		DataTableVMTargetList dtMembers= new DataTableVMTargetList (null, consoleNode, "PersistencyAttributCN",iTargetListId, true)
		{
			public void PropertiesInvoked()
			{
				// not used here
			}
		};

		// tabs
		JTabbedPane jTabStrip = new JTabbedPane(JTabbedPane.TOP);
		jTabStrip.addTab(WidgetLocale.Lookup("_TABNAME_GENERAL_"), dtCollectionInfo.GetWidget());
		jTabStrip.addTab(WidgetLocale.Lookup("_TABNAME_MEMBERS_"), dtMembers.GetWidget());

		// load the info and then the contents
		dtCollectionInfo.Reload();
		dtMembers.Reload();

		// Listen to close
		addWindowListener(new WindowAdapter()
		{
			// Closing from the title bar also goes through CloseWindow, so the timer is restarted.
			public void windowClosing(WindowEvent e)
			{
				CloseWindow();
			}
		});

		// close button
		JButton btnClose = new JButton(WidgetLocale.Lookup("_ACTION_CLOSE_"));
		btnClose.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					CloseWindow();
				}
			});

		// create
		JPanel jRawObjectPanel = new JPanel();
		add(jRawObjectPanel);

		// layout
		jRawObjectPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5,5,5,5);
		c.fill = GridBagConstraints.BOTH;

		// tab strip
		c.gridwidth = 3;
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.CENTER;

		// The fixed preferred size, together with setResizable(false) below, keeps the tabs at
		// 450x400 whatever the table contents.
		jTabStrip.setPreferredSize(new Dimension(450, 400));
		jRawObjectPanel.add(jTabStrip, c);

		// The button sits alone in column 2 of row 1 and is anchored EAST. The tab strip spans
		// columns 0 to 2, so the button lines up with its right edge.
		c.ipady = 0;
		c.fill = GridBagConstraints.NONE;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridx = 2;
		c.anchor = GridBagConstraints.EAST;
		jRawObjectPanel.add(btnClose,c);

		// pack and size
		pack();
		setResizable(false);
	}

	/**
	 * Restarts the timer stopped in the constructor, then disposes. Both the Close button and the
	 * window-closing event come here.
	 */
	public void CloseWindow()
	{
		//
		// turn timer back on
		//
		consoleNode.StartAutoRefreshTimerIfNeeded();
		// close window
		dispose();
	}
}
