package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.ObjectInfo;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 * Data table pane that loads its data on a background thread and
 * displays it on the event dispatch thread.
 */
public  abstract class ConsolePaneMultiThreadedDataTable extends ConsolePaneDataTable
{
    public ConsolePaneMultiThreadedDataTable(DefaultMutableTreeNode treeNode, ConsoleNodeServices consoleServices,
											 String labelLocaleId, boolean autoRefresh)
	{
		super(treeNode, consoleServices, labelLocaleId, autoRefresh);
	}

	@Override
	public void startReloadAsync()
	{
		this.Reload();
	}

    @Override
    public void Reload()
    {
		// A reload already in progress swallows further requests. The flag is set before the
		// thread starts, so a second call returns at once.
		if (fIsReloading)
			return; // Ignore reloads while busy

		fIsReloading = true;
		DisplayBusyLabel();

        Runnable loader = new Runnable()
		{
		    public void run()
		    {
		        // This runs on the background thread, so a derived class must not touch Swing
		        // components in GetDataToDisplay.
		        GetDataToDisplay();

				class Display implements Runnable
				{
					public void run()
					{
						// Bring the loaded data to the table
						DisplayData();

						ObjectInfo pselObj = GetConsole().GetSelectedObject();
						if (pselObj != null)
						{
							// Search for object, regardless of pane state
							int nRow = RowSearch(pselObj.GetObjectName());
							if (nRow != -1)
							{
								SetRowSelectionInterval(nRow, nRow);
								ScrollToARow(nRow);
							}

							// The pending selection is cleared even when no row matched, so it
							// applies to one reload only.
							GetConsole().ClearSelectedObject();
						}
					} // Run
				}

				// Swing components may only be changed on the event dispatch thread, so display is
				// queued there after loading ends.
				SwingUtilities.invokeLater(new Display());
			}
		};

		reloadThread = new Thread(loader);
		reloadThread.start();
	}

	protected  void GetDataToDisplay()
	{
		// This method must be implemented by the derived class
	}

	protected  void DisplayData()
	{
		// This method must be implemented by the derived class
	}

	// Private data members
	private Thread reloadThread;

}
