/*
 * An abstract console pane that shows a hierarchy as a StarTree graph inside a bordered panel. The
 * constructor builds the panel and an STPanel2. When that panel loads a surrogate node it hands
 * the link to LoadData, and when its selection changes it asks the console to refresh the
 * greyed-out actions. Reload builds one root node from the constructor values, installs it in a
 * new StdGraphDataModel, applies painter settings and the licence, and places the panel in the
 * centre of mainPanel. Setup is lazy: PaneSelected reloads once through DoInitialSetupIfNeeded,
 * and only InvalidateData makes the next selection reload again.
 */
package com.velrania.console.datatable;

import com.inxight.st.Link;
import com.inxight.st.STLicenseException;
import com.inxight.st.STPanel2;
import com.inxight.st.StarTree;
import com.inxight.st.StdGraphDataModel;
import com.inxight.st.StdGraphDataNode;
import com.inxight.st.StdPainter;
import com.inxight.st.StdTreeDataModel;
import com.inxight.st.StdTreeDataNode;
import com.inxight.st.TreeDataModel;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ModalThreadPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectClient;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.StarTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class ConsolePaneStarTree implements ConsolePane, ActionListener, ObjectClient
{
	/**
	 * Set once DoInitialSetupIfNeeded has started a reload; InvalidateData clears it so the next
	 * PaneSelected reloads.
	 */
	private boolean fInitialSetupDone = false;
	private ConsoleNodeServices console;
	private JPanel mainPanel;
	private JPanel headerPanel;
	/**
	 * Root name, type, icon and id are kept only for Reload, which rebuilds the root node from
	 * them on every reload.
	 */
	private String strRootName;
	private String strRootType;
	private String strIcon;
	private Integer iId;
	private boolean fIsAutoRefresh = false;

	protected STPanel2				stpanel;
	protected StdGraphDataModel		treeDataModel;
	protected StdTreeDataNode		rootNode;	
	/**
	 * Assigned only inside Reload, so readLicence and SearchInGraph need a reload to have run
	 * first; GetStarTree reads stpanel instead and does not depend on this.
	 */
	protected StarTree 				stree;

	private static final String		EVENT_SWITCH_HYPER_LAYOUT = "switch_hyper_layout";

	/**
	 * "NoAutoRefresh" means no timer; any other non-null value is passed to StartAutoRefreshTimer
	 * on each PaneSelected.
	 */
	protected String				typeOfAutoRefresh = "NoAutoRefresh";
	
		
	private String strLabelLocaleId;
	
	public ConsolePaneStarTree(ConsoleNodeServices console, String strRootName, String strIcon, Integer iId, String strRootType)
	{
		super();
		this.console = console;
		this.strRootName = strRootName;
		this.strIcon = strIcon;
		this.iId = iId;
		this.strRootType = strRootType;			
		
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createLineBorder(new Color(138,167,190),1));
		
		stpanel = new STPanel2()
			{
				// The panel's own surrogate handling runs first, then LoadData gets the same link
				// so a subclass can fill in that node's data.
				public void loadSurrogateNode(Link link)
					{
						super.loadSurrogateNode(link);
						
						LoadData(link);
					}
					
				public void selectionChanged(Object[] selectedObjects, Object[] previousObjects)
					{
						// The old and new selections are not passed on; any selection change only
						// triggers the console's grey-out check.
						GetConsole().TriggerActionsGreyOutApply(null, -1, 0);
					}
			};
	};
	
	/**
	 * Uses license.dat and company.dat from a licenses directory relative to the working directory
	 * when both files exist, otherwise loads both from the classpath. Failures are only printed
	 * and the pane keeps working.
	 */
	private void readLicence()
	{
		String path = "../../../../licenses/";
		File license = new File(path + "license.dat");
		File company = new File(path + "company.dat");

		if (license.exists() && company.exists())
		{
			try
			{
				stree.setLicense(null, license.getPath(), company.getPath());
			}
			catch(STLicenseException e)
			{
				System.out.println("Invalid License: " + e);
			}
		}
		else
		{
			try
			{
				// This branch catches every Exception rather than only STLicenseException, so any
				// failure while loading the resources is printed too.
				URL lic = ConsolePaneStarTree.class.getResource("/licenses/license.dat");
				URL com = ConsolePaneStarTree.class.getResource("/licenses/company.dat");
				
				stree.setLicense(null, lic,com);
			}
			catch(Exception e)
			{
				System.out.println("Invalid License: " + e);
			}
		}

   	}

	/**
	 * Empty by default; subclasses override it to load the data behind a surrogate link.
	 */
	public void LoadData(Link link)
	{
	}
	
	public void Reload() {
		StdGraphDataNode myRootNode;
		
		// An empty strRootType selects the constructor that takes the icon and a 0; any other type
		// selects the typed constructor. strRootType must not be null, because length() would
		// throw.
		if (strRootType.length() == 0) 
			myRootNode = new StarTreeNode(iId, strRootName, strIcon, strRootName, 0);
		else
			myRootNode = new StarTreeNode(iId, strRootName, strRootType, true);
	        
	    myRootNode.setUserObject(iId);
		myRootNode.setSurrogateData(0, true, "no_url");
		myRootNode.setIcon(IconTable.LoadImageIcon(strIcon).getImage() );
		myRootNode.setNodeColor(new Color(230, 230, 235));
		myRootNode.setTextColor(Color.black);
		myRootNode.setCueColor(Color.white);
		myRootNode.setCueBackgroundColor(Color.black);
		
		// Each reload starts a fresh model that holds only the root, so nodes from the previous
		// load are not kept.
		treeDataModel = 
				new StdGraphDataModel();

		treeDataModel.setRoot(myRootNode);

		StdPainter painter = stpanel.getStarTree().getPainter();

		painter.setStyle(2, true);

		painter.setMaxChars(30);
		painter.setTextSizeMode(0);

		stree = stpanel.getStarTree();
	    
		readLicence();
		stpanel.setOpaque(false);
				
		if (treeDataModel != null)
			stree.setTree (treeDataModel);

		// The font comes from the RowFontType and RowFontHeight preferences.
		stpanel.setFont(new Font(console.GetPreference("RowFontType"), Font.PLAIN, console.GetPreferenceInteger("RowFontHeight")));
		// Puts stpanel back, because ReloadAsyncWithoutPopup removes it before calling Reload.
		mainPanel.add(stpanel, BorderLayout.CENTER);
	}

	public void startReloadAsync()
	{
		int iDelay = 0;	
		if (console != null)
		{
			// The preference must parse as an integer, or new Integer throws
			// NumberFormatException. For example, "500" runs the reload under a popup with sleep
			// time 500, while "0" runs it directly on the caller's thread.
			iDelay = new Integer(console.GetPreference("WaitingPopupDelay")).intValue();		
		}			
		if (iDelay > 0)
		{
			ModalThreadPopup popupThread = new ModalThreadPopup(GetConsole())
			{					
				protected void ExecuteProcess()
				{
					// Sets the popup's iExecuteProcessReturned to 0 before the reload and to 1
					// after it, then closes the window.
					iExecuteProcessReturned = 0;
					ReloadAsyncWithoutPopup();
					iExecuteProcessReturned = 1;		
					CloseWindow();
				}
			};
			popupThread.SetSleepTime(iDelay);
			popupThread.ShowPopupIsNeeded();
		}
		else
		{
			ReloadAsyncWithoutPopup();
		}			
	}
	
	/**
	 * Exceptions are only printed. After one, the remaining steps are skipped, including the
	 * repaint; stpanel is still put back into mainPanel and setReloading(false) still runs.
	 */
	private void ReloadAsyncWithoutPopup()
	{
		try
		{
			mainPanel.remove(stpanel);		
			Reload();
			stpanel.repaintAll();
			GetConsole().TriggerStatusbarRefresh();				
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
		finally
		{
			// Re-adds the panel only when Reload failed before adding it back, so it is never
			// added twice.
			if (stpanel.getParent() != mainPanel)
				mainPanel.add(stpanel, BorderLayout.CENTER);
			// Sits in finally, so the console's reloading flag is cleared even when the reload
			// throws.
			GetConsole().setReloading(false);
		}
	}
	
	public Component GetWidget()
	{
		return mainPanel;
	}
	
	public JComponent GetMainPanel()
	{
		return mainPanel;
	}
	
	public String GetOnlineHelpID()
	{
		return "fpac_introduction/fpac_concept_tab_graph";
	}
		
	public void SetLabelLocaleId(String strLabelLocaleId)
	{
		this.strLabelLocaleId = strLabelLocaleId;
	}
	
	public String getLabelLocaleId()
	{
		return strLabelLocaleId;
	}
	
	/**
	 * Cells 3, 4, 6, 7 and 8 are blank strings; every other index gives null.
	 */
	public Object GetStatusbarCellContent(int cell)
	{
		switch (cell) 
		{
			case 0  : return null;
			case 1  : return null;
			case 2  : return null;
			case 3  : return "";
			case 4  : return "";
			case 5  : return null;
			case 6  : return "";
			case 7  : return "";
			case 8  : return "";
			case 9  : return null;
			case 10 : return null;
			default : return null;
		}
	}
		
	public boolean CanEditSelection()
	{
		return false;
	}

	/**
	 * Only the ZONE_TABLE_MISC layer gets an item, the layout switch, whose event comes back to
	 * actionPerformed here. Other layers get an empty Vector, not null.
	 */
	public Vector GetActionLayer(int iLayer)
	{
		Vector vecResult = new Vector();
		switch (iLayer)
		{
			case DynamicActions.ZONE_TABLE_MISC:
				vecResult.add(new ActionItem("_ACTION_SWITCH_HYPER_LAYOUT_", "_TOOLTIP_SWITCH_HYPER_LAYOUT_", "topology/layout.gif", ConsolePaneStarTree.EVENT_SWITCH_HYPER_LAYOUT, this, 1));
				break;
		}
		return vecResult;
	}

	public void SetupPopupListeners(MouseListener Listener)
	{
   		stpanel.addMouseListener(Listener);
    	
   		// On a popup trigger, whether on press or release, the selection is replaced by the popup
   		// node's link child, so menu actions apply to the node under the pointer.
   		stpanel.addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent evt)
					{
						if (evt.isPopupTrigger())
						{
							stpanel.getStarTree().clearSelection();
							if (stpanel.getPopupNode() != null)
								stpanel.getStarTree().setSelectedItem(stpanel.getPopupNode().getLinkChild());
						}
					}
					
				public void mouseReleased(MouseEvent evt)
					{
						if (evt.isPopupTrigger())
						{
							stpanel.getStarTree().clearSelection();
							if (stpanel.getPopupNode() != null)
								stpanel.getStarTree().setSelectedItem(stpanel.getPopupNode().getLinkChild());
						}
					}
			});
	}
	
	public void SetIsAutoRefresh(boolean fIsAutoRefresh)
    {
        this.fIsAutoRefresh = fIsAutoRefresh;
    }
	
    public boolean IsAutoRefresh()
	{
		return fIsAutoRefresh;
	}
    
	 public void SetTypeOfAutoRefresh(String typeOfAutoRefresh)
	    {
	        this.typeOfAutoRefresh = typeOfAutoRefresh;
	    }
	
	public void PaneSelected()
	{
		DoInitialSetupIfNeeded();
		if(typeOfAutoRefresh != null && !typeOfAutoRefresh.equals("NoAutoRefresh"))
		{
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);               
		}
	}

	/**
	 * Stops the console's auto-refresh timer on every deselection, whatever typeOfAutoRefresh
	 * holds.
	 */
	public void PaneDeselected()
	{
		GetConsole().StopAutoRefreshTimer();	
	}
		
	public void PopulationChanged()
	{
	}
	
	public void DoInitialSetupIfNeeded()
	{
		if (! fInitialSetupDone)
		{
			startReloadAsync();
								
			fInitialSetupDone = true;
		}
	}
	
	public void InvalidateData()
	{
		fInitialSetupDone = false;
	}
	
	public ConsoleNodeServices GetConsole()
	{
		return console;
	}
	
	public void PropertiesInvoked()
	{
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getActionCommand().equals(ConsolePaneStarTree.EVENT_SWITCH_HYPER_LAYOUT))
		{
			// cycle to the next layout style
			int iLayout = stpanel.getStarTree().getLayoutStyle();
			// Cycles 0→3→4→2→1→0; any other value is set back unchanged.
			switch(iLayout)
			{
				case 0:
					iLayout = 3;
					break;
				case 1:
					iLayout = 0;
					break;
				case 2:
					iLayout = 1;
					break;
				case 3:
					iLayout = 4;
					break;
				case 4:
					iLayout = 2;
					break;
			}
			stpanel.getStarTree().setLayoutStyle(iLayout);
			stpanel.repaintAll();
		}
		else
		{
			System.out.println("*** ConsolePaneStarTree Unkown Event: " + evt);
		}
	}


	/**
	 * An empty pattern returns before the old spotlights are cleared. Matching is a case-sensitive
	 * substring test, so "db" spotlights "mydb01" but not "DB". The model must be a
	 * StdTreeDataModel for the cast to succeed.
	 */
	public void SearchInGraph()
	{
	    String strPattern = console.GetObjectToSearch();
	    if (strPattern.length() == 0) 
	    	return;
	    
	    stree.clearSpotlights();
	    
	    TreeDataModel model = stree.getTree();
	    Enumeration nodeEnum = ((StdTreeDataModel)model).getNodes();
	    
	    Object node;
	    String result;
	    
	    // highlights every node whose text contains the given string
	    while(nodeEnum.hasMoreElements())
	    {
	      node = nodeEnum.nextElement();
	      result = model.getNodeData(node).getText();
	      if (result.indexOf(strPattern) != -1)
	        stree.addSpotlight(node);
	      
	    }
	    stpanel.repaintAll();
	}

	// Default implementations of actions
	
	public boolean CanSaveView()
		{return false;}
	
	public boolean CanSearch()
		{return true;}
	
	public boolean CanCopySelection()
		{return false;}
		
	public boolean CanCutSelection()
		{return false;}
			
	public boolean CanPaste()
		{return false;}
		
	public int SetPageOfChild(String strId, String strNewValue)
		{return 0;}
		
	public void SaveAsXml(String strFileName, String strTitle, boolean fWithAllAttributes)
		{}

	public void SaveAsHtml(String strFileName, String strTitle, boolean fWithAllAttributes)
		{}
	
	public void SaveAsCsv(String strFileName, String strTitle, boolean fWithAllAttributes)
		{}

	public StarTree GetStarTree() {
		return stpanel.getStarTree();
	}

	protected void AddHeader(JPanel panel) {
		headerPanel = panel;
		// Places the header at NORTH, above the graph at CENTER.
		mainPanel.add(headerPanel, BorderLayout.NORTH);
	}

	public SelectedObjects GetSelectedObjects()
	{
		// Returns a new SelectedObjects built from 0 and an empty string, whatever is selected in
		// the tree.
		return new SelectedObjects(new Integer(0), "");
	}
	
	public java.util.Hashtable GetViewContext()
	{
		return null;
	}
	

}
