/*
 * Base class for console panes that load their data on a background thread and show a busy
 * indicator in the meantime. The constructor builds a top panel with an optional heading above a
 * card panel that switches between a busy card and a scroll pane. Reload shows the busy card,
 * calls the subclass's GetDataToDisplay on a new thread, then returns to the event dispatch thread
 * to call DisplayData and show the scroll pane. Subclasses fill the scroll pane from DisplayData;
 * the remaining ConsolePane methods return fixed values or do nothing.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BusyPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public abstract class ConsolePaneMultiThreaded implements ConsolePane
{
    /**
     * The busy card is added first, and CardLayout shows the first card added, so the pane shows
     * the busy indicator until the first reload completes.
     */
    public ConsolePaneMultiThreaded(com.velrania.console.nodes.ConsoleNodeServices pConsole)
    {
    	console = pConsole;
    	
    	topPanel = new JPanel(new BorderLayout());

        generalPanel = new JPanel(new CardLayout());
        generalPanel.setBackground(Color.WHITE);
        
        busyPanel = new BusyPanel(BusyPanel.BusyPanelSize.LARGE);
        scrollDisplay = new JScrollPane();
        scrollDisplay.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        
        generalPanel.add(busyPanel, BUSY_PANEL);
        generalPanel.add(scrollDisplay, DISPLAY_PANEL);
        
        // The heading stays hidden until SetHeadingPanel or SetHeadingVisible turns it on.
        headingPanel.setVisible(false);
        headingPanel.setBackground(new Color(240, 240, 240));
        topPanel.add(headingPanel, BorderLayout.NORTH);
        topPanel.add(generalPanel, BorderLayout.CENTER);
    }
    
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#Reload()
	 */
	public void Reload()
	{
		// Rejects a call while a reload is running; the flag is cleared only at the end of the
		// display step, so overlapping calls are dropped, not queued.
		if (fIsReloading) {
			return;
		}
		fIsReloading = true;
		
        ((CardLayout)generalPanel.getLayout()).show(generalPanel, BUSY_PANEL);
        busyPanel.SetBusy(true);
        
        Runnable asyncLoader = new Runnable() {
        	public void run()
        	{
        		// Perform logic here in a synchronous manner
        		RuntimeException loadFailure = null;
        		// A runtime failure in GetDataToDisplay is held rather than thrown at once, so the
        		// display step below is still scheduled and the busy card and flag are reset.
        		try {
        			GetDataToDisplay();
        		} catch (RuntimeException e) {
        			loadFailure = e;
        		}
        		
        		class Display implements Runnable {
        			public Display()
        			{
        			}
        			
					public void run()
					{
						// DisplayData runs on the event dispatch thread even after a failed load,
						// so it must cope with whatever GetDataToDisplay left behind.
						DisplayData();
						
						// Back on the event dispatch thread: show the loaded data
				        ((CardLayout)generalPanel.getLayout()).show(generalPanel, DISPLAY_PANEL);
				        busyPanel.SetBusy(false);
				        fIsReloading = false;
					}
        		}
        		SwingUtilities.invokeLater(new Display());
        		// The held failure is rethrown only after the display step is scheduled, ending
        		// the worker thread with that exception.
        		if (loadFailure != null) {
        			throw loadFailure;
        		}
        	}
        };
        
        // Each reload starts a new thread, and the field keeps only the latest one.
        reloadThread = new Thread(asyncLoader);
        reloadThread.start();
	}
	
	/**
	 * Called on the worker thread, so implementations must not touch Swing components.
	 */
	protected abstract void GetDataToDisplay();
	
	/**
	 * Called on the event dispatch thread after each load attempt, before the display card is
	 * shown.
	 */
	protected abstract void DisplayData();
	
	protected JScrollPane GetDisplayPane()
	{
		return scrollDisplay;
	}
	
	/**
	 * Makes the heading visible, gives it a new GridBagLayout and adds c at cell 0,0 with weight 1
	 * and horizontal fill, so it stretches across the pane width.
	 */
	public void SetHeadingPanel(Component c)
	{
		headingPanel.setVisible(true);
		headingPanel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraint = new GridBagConstraints();
		
		gridBagConstraint.gridy = 0;
		gridBagConstraint.gridx = 0;
		
		gridBagConstraint.weightx = 1.0;
		gridBagConstraint.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraint.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraint.insets = new Insets(0, 0, 0, 0);
		
		headingPanel.add(c, gridBagConstraint);
	}
	
	public void SetHeadingPanelBackground(Color c)
	{
		headingPanel.setBackground(c);
	}
	
	public void SetHeadingVisible(boolean fIsVisible)
	{
		headingPanel.setVisible(fIsVisible);
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanCopySelection()
	 */
	public boolean CanCopySelection()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanCutSelection()
	 */
	public boolean CanCutSelection()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanEditSelection()
	 */
	public boolean CanEditSelection()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanPaste()
	 */
	public boolean CanPaste()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanSaveView()
	 */
	public boolean CanSaveView()
	{
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanSearch()
	 */
	public boolean CanSearch()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#DoInitialSetupIfNeeded()
	 */
	public void DoInitialSetupIfNeeded()
	{
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetActionLayer(int)
	 */
	public Vector GetActionLayer(int nLayerIndex)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetConsole()
	 */
	public ConsoleNodeServices GetConsole()
	{
		return console;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetMainPanel()
	 */
	public JComponent GetMainPanel()
	{
		// Returns the scroll pane that subclasses fill, while GetWidget returns the outer panel
		// that also holds the heading and the busy card.
		return scrollDisplay;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetOnlineHelpID()
	 */
	public String GetOnlineHelpID()
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetStatusbarCellContent(int)
	 */
	public Object GetStatusbarCellContent(int anRowID)
	{
		// Returns an empty string for status bar rows 3, 4, 6, 7 and 8, and null for every other
		// row.
		switch (anRowID)
		{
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

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetWidget()
	 */
	public Component GetWidget()
	{
		return topPanel;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#InvalidateData()
	 */
	public void InvalidateData()
	{
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#IsAutoRefresh()
	 */
	public boolean IsAutoRefresh()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#PaneDeselected()
	 */
	public void PaneDeselected()
	{
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#PaneSelected()
	 */
	public void PaneSelected()
	{
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#PopulationChanged()
	 */
	public void PopulationChanged()
	{
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#PropertiesInvoked()
	 */
	public void PropertiesInvoked()
	{
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SaveAsCsv(java.lang.String, java.lang.String, boolean)
	 */
	public void SaveAsCsv(String strColumnDelimiter,
						  String strRowDelimiter,
						  boolean fIncludeHeaders)
	{
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SaveAsHtml(java.lang.String, java.lang.String, boolean)
	 */
	public void SaveAsHtml(String strDocumentTitle, String strPath,
			boolean fIncludeRowount)
	{
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SaveAsXml(java.lang.String, java.lang.String, boolean)
	 */
	public void SaveAsXml(String strPath,
						  String strTitle,
						  boolean fIncludeRowount)
	{
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SetLabelLocaleId(java.lang.String)
	 */
	public void SetLabelLocaleId(String strLabelLocaleId)
	{
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SetPageOfChild(java.lang.String, java.lang.String)
	 */
	public int SetPageOfChild(String strChildLabel, String strLabelRoot)
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SetupPopupListeners(java.awt.event.MouseListener)
	 */
	public void SetupPopupListeners(MouseListener popupListener)
	{
		// The popup listener is attached to the card panel only.
		generalPanel.addMouseListener(popupListener);
	}
    
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#getLabelLocaleId()
	 */
	public String getLabelLocaleId()
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#startReloadAsync()
	 */
	public void startReloadAsync()
	{
		// Reload already runs the load on its own thread, so this call just delegates.
		Reload();
	}
	
	private JPanel topPanel;
	private JPanel headingPanel = new JPanel();
	
    /**
     * Card names passed to both add and CardLayout.show; the two must match for the switch to
     * work.
     */
    private String DISPLAY_PANEL = "DisplayPanel";
    private String BUSY_PANEL = "BusyPanel";
    
    private JPanel generalPanel;
    
    protected JScrollPane scrollDisplay;
    private BusyPanel busyPanel;
    
    //Maintain a thread
    private Thread reloadThread;
    private boolean fIsReloading = false;
    
	//--------------------------
	//
	//	Private members
	//
	//--------------------------
	// this console is the parent object that created this one
	private ConsoleNodeServices console = null;
}
