/*
 * Provides a console pane for searching an index of devices. A text field takes a search key. A
 * paged table lists the matching devices the agent returns, and a styled text pane below it shows
 * the matching context for the selected row. The anonymous ConsolePaneDataTable subclass runs the
 * blocking agent query on a worker thread. It then passes the returned vectors and result
 * hashtable to the Swing event thread, which fills the status labels, the rows and the shared
 * hashResults. The reloadThread field, guarded by a one-permit semaphore, lets only the most
 * recently started worker post its results. The outer class mostly forwards ConsolePane calls to
 * that table, and it can also start an index update and read the index status.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.SearchCN;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.HashtableWrapper;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectClient;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class ConsolePaneIndexSearch implements ConsolePane, ObjectClient, java.awt.event.ActionListener
{
  // ---------------------------------------------------------------------------
  // Variables
  // ---------------------------------------------------------------------------

  private boolean fInitialSetupDone = false;
  private boolean fFind = false;
  private JPanel mainPanel;
  private JScrollPane scrollPane = new JScrollPane();
  private javax.swing.JSplitPane splitPane= new javax.swing.JSplitPane();
  private ConsoleNodeServices console;
  
  /**
   * Formatted time of the last index run. It is left empty when the agent reports zero, and it is
   * rewritten by both DisplayData and UpdateIndexedTime.
   */
  private String strIndexedDate = "";
  /**
   * Raw result hashtable of the last search, assigned on the event thread just before DisplayData
   * runs. Its keys are object ids plus the non-object keys that DisplayData skips. RowsSelected
   * looks up the selected row's id here to get its context.
   */
  private Hashtable hashResults = null;
  /**
   * Result code of the last index search. The worker thread writes it in GetDataToDisplay and
   * DisplayData reads it on the event thread; any nonzero value shows a warning dialog instead of
   * rows.
   */
  public int iLastError = 0;
  /**
   * The most recently started reload worker. A worker posts its results only if it is still this
   * thread, so an older search that finishes late is dropped.
   */
  private Thread reloadThread;
  /**
   * Single permit guarding reloadThread, so that replacing the worker in Reload and a worker
   * checking whether it is current never overlap.
   */
  private Semaphore mutex = new Semaphore(1, false);
  /**
   * Page that the running reload is loading. A second Reload while one is busy is ignored only
   * when it asks for this same page.
   */
  private Integer iPageNumber = new Integer(0);
  
  /**
   * Detail pane for the selected hit, written through doc with the named styles "regular" and
   * "regularBold" created in the constructor.
   */
  private JTextPane textResults = new JTextPane();
  private StyledDocument doc; 
  private Style regular;
  private Style regularBold;
  
  public ConsolePaneDataTable tableIndexSearch;
  public DataColumn colName;
  public DataColumn IdColumn; 
  private DataColumn colIcon;
  private boolean fReload = false;
  
  private JButton buttonFind = new JButton();
  /**
   * Holds the search key. An empty key makes Reload and GetDataToDisplay skip the search and only
   * refresh the index status labels.
   */
  private JTextField textFind = new JTextField();
  
  private JLabel labelLastIndexedTime = new JLabel();
  private JLabel labelLastStatus = new JLabel();

  /**
   * Proxy fetched once in the constructor and used for the index status and start-update requests.
   * GetDataToDisplay requests its own proxy from the console instead.
   */
  private AgentXmlProxy agent;
  private SearchCN searchNode;
  public Color mouseOutDefault;
  private ImageIcon iconRollover = IconTable.LoadImageIcon("searchR.png");
  private ImageIcon icon = IconTable.LoadImageIcon("search/search.gif");

  // ---------------------------------------------------------------------------
  // Creation
  // ---------------------------------------------------------------------------

  public ConsolePaneIndexSearch(ConsoleNodeServices console, SearchCN node)
  	{
    this.console = console;
    this.searchNode = node;

    agent = GetConsole().GetAgentProxy();
    
    //Fonts
    Integer rowFontHeight = (Integer) GetConsole().GetPreferenceInteger("RowFontHeight");
    // Row font and small font share the preferred font type. The small font is two points below
    // the preferred row height, so a height of 12 gives 10 for the status labels and the details
    // title.
    Font rowFont = new Font(GetConsole().GetPreference("RowFontType"), Font.PLAIN, rowFontHeight.intValue());
    Font smallFont = new Font(GetConsole().GetPreference("RowFontType"), Font.PLAIN, rowFontHeight - 2);
    
    //main panel
    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    
    //split pane
    splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);//have the top and down orientation
    splitPane.setDividerSize(10); //set the size of the splitPane divide
    splitPane.setBorder(BorderFactory.createEmptyBorder());
    splitPane.setOneTouchExpandable(false);
    ((BasicSplitPaneUI) splitPane.getUI()).getDivider().setBorder(
    					 									BorderFactory.createMatteBorder(
    															3, 0, 0, 0, new Color(210,210,210)));
    
    // Captures the pane so anonymous listeners can reach its actionPerformed. Inside the
    // AbstractAction below, this refers to the action itself.
    final ConsolePaneIndexSearch This = this;
    
    // Create PaneDataTable
    tableIndexSearch = new ConsolePaneDataTable(null, GetConsole(), "Persistency.CRuleCriteria", true)
	    {
        // Returning null gives the table no action layer of its own; the pane's actions come from
        // the outer GetActionLayer.
        public Vector GetActionLayer(int inLayer)
        	{
        	return null;
        	}
        
        // Just calls Reload, which already hands the query to a worker thread.
        public void startReloadAsync()
    	{
    	this.Reload();
    	}
        
       
		// Shows a busy label, then runs the query on a new worker thread. When the worker is still
		// current, it queues a Display on the event thread to apply the results, and that Display
		// clears fIsReloading.
		public void Reload()
        {
      	//Don't reload if no string to be found is specified!
		if (textFind.getText().toString().length() == 0) 
			{
			UpdateIndexedTime();
			return;
			}
		
		// A repeated request for the page already loading is ignored. A request for another page
		// starts a new worker, and the older worker's results are then dropped by the reloadThread
		// check.
		if ((fIsReloading)&&(iPageNumber.intValue() == GetCurrentPageNumber())) return;
    	fIsReloading = true;
    	iPageNumber = GetCurrentPageNumber();
    	DisplayBusyLabel();
          
    	// synch data table access
    	Runnable runnable = new Runnable()
    							{
    		                        public void run()
    		                        	{
    		                        	// The wrappers act as out-parameters so that
    		                        	// GetDataToDisplay can fill them on this worker thread.
    		                        	VectorWrapper vectData = new VectorWrapper();
    		                        	VectorWrapper vectStatus = new VectorWrapper();
    		                        	VectorWrapper vectRowTotal = new VectorWrapper();
    		                        	HashtableWrapper hashDevices = new HashtableWrapper();
    		                        	GetDataToDisplay(vectData, vectStatus, vectRowTotal, hashDevices);

    		                        	// The permit is taken before the comparison so the check
    		                        	// cannot interleave with Reload replacing reloadThread.
    		                        	mutex.acquireUninterruptibly();
    		                        	// A stale worker posts nothing and leaves fIsReloading for
    		                        	// the current worker's Display to clear.
    		                        	if (reloadThread == Thread.currentThread())
    		                        		{ 	
    		                        		// The following code will be executed in the event dispatching thread
    		                        		class Display implements Runnable
    		                        			{
    		                        			private Vector vecDate;
    		                        			private Vector vecStatus;
    		                        			private Vector vecRowCount;
    		                        			
    		                        			public Display(Vector inDate, Vector inStatus, Vector inCount) 
    		                        				{
	    		                        			vecDate = inDate;
	    		                        			vecStatus = inStatus;
	    		                        			vecRowCount = inCount;
	    		                        			}
    		                        			
    		                        			public void run()
    		                        				{
										    		// hashResults is set on the event thread, just
										    		// before the rows are built, so RowsSelected on the
										    		// same thread always sees results that match the
										    		// displayed rows.
										    		hashResults = hashDevices.hashtable; 
									    		
	    		                        			DisplayData(vecDate, vecStatus, vecRowCount);
    		                        				SuperReload(); // this reload notification on the GUI thread is needed to update the Swing content
											    	// fIsReloading is cleared only here, after the rows
											    	// are displayed, so an in-flight load of the same
											    	// page blocks repeat requests until then.
											    	fIsReloading = false;
							        				}
    		                        			}
    		                        		
    		                        		SwingUtilities.invokeLater(new Display(vectData.vector, vectStatus.vector, vectRowTotal.vector));

    		                        		}
    		                        	
    		                        	mutex.release();
    		                        	}
    	                        	};
    	// The permit is held while replacing and starting the worker, so a finishing worker sees
    	// either the old thread or the new one, never a half-updated state.
    	mutex.acquireUninterruptibly();
    	reloadThread = new Thread(runnable);
    	reloadThread.start();
    	mutex.release();
        }

       
        // Sends the key with the current page window, Offset being the page's base row index and
        // Count the rows per page. On success it fills the wrappers with the total, date, status
        // and result hashtable; on failure it sets only iLastError and leaves the wrappers
        // untouched.
        protected void GetDataToDisplay(VectorWrapper vectData, VectorWrapper vectStatus, VectorWrapper vectRowTotal, HashtableWrapper hashDevices)
        	{
			// Extract text to be found and process the search
        	String key = textFind.getText().toString();
			
        	// The key is read again because the field may change between Reload and the worker
        	// running. An empty key returns without filling anything.
        	if (key.length() == 0)
        		{
        		UpdateIndexedTime();
        		return;
        		}
        	
        	AgentXmlProxy agent = GetConsole().GetAgentProxy(true, false);
        	agent.SetBusyCursor(false);
			Hashtable hashRequest = new Hashtable();
			hashRequest.put(Handler.DB_PARAM_INDEXREQUEST, key);
			hashRequest.put("Offset", GetCurrentBaseRowIndex());
			hashRequest.put("Count", GetRowCountPerPage());
			
			if (agent.PerformAction(Handler.DB_ACTNAME_INDEXSEARCH, hashRequest))
				{
				// The result code is read even when the action succeeds, because DisplayData
				// treats any nonzero code as an error.
				iLastError = agent.GetLatestResult();
				vectRowTotal.vector = agent.GetFieldAsVector("Total");
				vectData.vector = agent.GetFieldAsVector(Handler.DB_PARAM_DATE);
				vectStatus.vector = agent.GetFieldAsVector(Handler.DB_PARAM_STATUS);
				hashDevices.hashtable = agent.GetHashTable();
				}
			else 
				{
				iLastError = agent.GetLatestResult();
				System.out.println("*** FAILED !! ************************");				
				}
        	}
        
        protected void DisplayData(Vector inDate, Vector inStatus, Vector inRowTotal)
        	{
        	//first clear the text pane content
        	RemoveAllRows();
        	textResults.setText("");
        	
        	// On error the emptied table is refreshed and a localized warning is shown, its key
        	// built from the code: code 5 looks up "_ERRORCODE_5_".
        	if (iLastError != 0)
        		{
        		SuperReload();
        		OptionPane.ShowMessageDialog(GetConsole(), 
        				 					 WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
        				 					 WidgetLocale.Lookup("_ERRORCODE_" + iLastError + "_"),
        				 					 OptionPane.WARNING_MESSAGE);
        		return;
        		}
        		
        	// The first element of the Total vector is the match count across all pages, which
        	// paging uses for its totals.
        	if (inRowTotal != null) SetTotalLineCount((Integer) inRowTotal.elementAt(0));
        	
        	strIndexedDate = "";
        	if (inDate != null)
        		{
        		Integer dtm = ((Integer) inDate.elementAt(0));
        		// The agent sends seconds, so the value is scaled to milliseconds: 1000 becomes
        		// 1,000,000. Zero leaves the date text empty.
        		long milli = dtm.longValue() * 1000;
    			if (milli != 0)
    				// at index start reset date is null (zero)
   					strIndexedDate =
   						DateTools.FormatMillisAs(milli, 0, GetConsole());
        		}
        	
        	labelLastIndexedTime.setText(
        			WidgetLocale.Lookup("_COLNAME_LASTINDEXEDTIME_") + ": " + strIndexedDate);
        	
        	String strTmp = "";
        	if (inStatus != null)
        		{
        		// The first status element is used as a locale key for the status label.
        		strTmp = (String) inStatus.elementAt(0);
        		}
        	
        	labelLastStatus.setText(
        			WidgetLocale.Lookup("_COLNAME_INDEXSTATUS_") + ": " + WidgetLocale.Lookup(strTmp));
        	
        	// No hits: the emptied table is refreshed and the method returns after the labels are
        	// updated.
        	if ((hashResults == null)||(hashResults.isEmpty()))
        		{
        			SuperReload();
        			return;
        			}        		

        	// Parse the HashTable to retreive the result to be displayed.
        	// The form of the Hashtable corespondenting to each corp object is:
        	// key: object id
        	// value: HashTable{((key: attribute name
        	//					 value: attribute value) ...
        	
            Vector vectResults              = new Vector();
        	// Rows are added in the hashtable's key order, which Hashtable does not define.
        	Enumeration enumeration = hashResults.keys();
        	while (enumeration.hasMoreElements()) 
        		{
              	Vector rowList     = new Vector();
    	    	String strObjId = (String) enumeration.nextElement();
    	    	// Skip the entries of the result hash that are not objects
    	    	if (strObjId.equals("ErrorCode")) continue;
    	    	if (strObjId.equals(Handler.DB_PARAM_DATE)) continue;
    	    	if (strObjId.equals(Handler.DB_PARAM_STATUS)) continue;
    	    	if (strObjId.equals("Total")) continue;
    	    	
    	    	// Every other value is taken to be the object's attribute hashtable. An attribute
    	    	// missing from it gives a null cell.
    	    	Hashtable hashObj = (Hashtable) hashResults.get(strObjId);
    	    	
    	    	Integer totalHits = (Integer) hashObj.get(Handler.DB_PARAM_INDEXFILEHIT);
    	    	Integer rating = (Integer) hashObj.get(Handler.DB_PARAM_INDEXFILESCORE);
    	 		String strName = (String) hashObj.get(Handler.DB_PARAM_DEVICENAME);
    	 		String strUser = (String) hashObj.get(Handler.DB_PARAM_DEVICEUSER);
    			String strType = (String) hashObj.get(Handler.DB_PARAM_TYPE);
    			String strDomain = (String) hashObj.get(Handler.DB_PARAM_DOMAINNAME);
    			String strIpAdd = (String) hashObj.get(Handler.DB_PARAM_DEVICEIPADDRESS);
    			String strIcon = (String) hashObj.get(Handler.DB_PARAM_OBJECTSMALLICON);
    			String strMac = (String) hashObj.get(Handler.DB_PARAM_MACADDRESS);
    			String strNetbios = (String) hashObj.get(Handler.DB_PARAM_DEVICENETBIOSNAME);
    			
    			// Go through the columns and feed in corresponding data
    			// 1st column: Rating
    			rowList.add(rating);

    			// 2nd column: Hits
    			rowList.add(totalHits);

    			// 3rd column: Name
    			rowList.add(strName);

    			// 4th column: User
    			rowList.add(strUser);

    			// 5th column: Type
    			rowList.add(WidgetLocale.Lookup(strType));

    			// 6th column: Domain
    			rowList.add(strDomain);
    			
    			// 7th column: NetBios
    			rowList.add(strNetbios);

    			// 8th column: IP Address
    			rowList.add(strIpAdd);  

    			// 9th column: Mac Address
    			rowList.add(strMac);

    			// 10th column: internal Id
    			rowList.add(strObjId);
    			
    			// 11th column: icon
				rowList.add(strIcon);

    			//Add the row to the rows
                vectResults.add(rowList);        			
        		}

            // All rows of the page are added at once, then the table is refreshed.
            AddListRow(vectResults);
            SuperReload();
        	}
        
        public boolean CanEditSelection()
          	{
       		// Editing is allowed only with exactly one selected row.
       		if (this.GetSelectedRows().size() == 1) return true;
          	else return false;
          }
          
        // Opens the device properties popup for the first selected row, and only when the console
        // grants write access on that device.
        public void PropertiesInvoked()
        	{
        	Vector rows = this.GetSelectedRows();
 		    if (rows.size() == 0) return;
		    else 
		    	{
			    Integer id = GetRowObjectId(((Integer) rows.elementAt(0)).intValue());
	        	boolean fAdmin = 
	        		ObjectTools.CheckAdminAccess(id, Handler.OBJECTTYPE_DEVICE,
	        									 GetConsole(), Handler.CAPOPERATION_WRITE);
	        	if(fAdmin) DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_DEVICE, id, GetConsole(), true);
		    	}
		    }

        
        public ImageIcon GetRowIcon(int inRow, int inColumn)
        	{
        	 // The icon is shown only in the name column, matched by its localized header text.
        	 // The icon file name comes from the hidden icon column of the same row.
        	 if(GetColumnName(inColumn).equals(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_NAME)))    // the name column shows the icon
        		 	{
        		  	return IconTable.LoadImageIcon((String) colIcon.GetAt(inRow));
        		  	}
        	 else 	return null;
        	}
        
        public Integer GetRowObjectId(int inRowIndex) 
        	{
        	// The id is stored as text and parsed here; a non-numeric id makes the Integer
        	// constructor throw NumberFormatException.
        	String strObjectId = (String) IdColumn.GetAt(inRowIndex);
        	return (new Integer(strObjectId));
        	 }
        	
        public String  GetRowObjectName(int inRowIndex) 
        	{
        	return (String) colName.GetAt(inRowIndex);
        	}
        
        public void RowsSelected(Vector inSelectedRows) 
        	{
        	// The base class handles the selection first; the detail pane is rebuilt only when at
        	// least one row is selected.
        	super.RowsSelected(inSelectedRows);
        	
        	if (inSelectedRows.size() > 0)
        		{
        		String itemText;
        		String sectionText = "";

        		textResults.setText("");
        		
        		Integer indexRow = ((Integer) inSelectedRows.elementAt(0)).intValue();
        		String id = (String) IdColumn.GetAt(indexRow);
        		
            	// Looks up the selected row's id in hashResults and reads its context hashtable,
            	// which must be present for every listed object.
            	Hashtable hashObj = (Hashtable) hashResults.get(id);
            	Hashtable hashContext = (Hashtable) hashObj.get(Handler.DB_PARAM_INDEXCONTEXT);
        		
            	Enumeration enumeration = hashContext.keys();
            	while (enumeration.hasMoreElements())
            		{
            		String key = (String) enumeration.nextElement(); 
            		// Each context entry becomes "key: text", where <b>...</b> marks the matched
            		// words to highlight. Entries are appended one after another with no separator
            		// added here.
            		itemText = key + ": " + (String) hashContext.get(key);
         			int boldText = itemText.indexOf("<b>");
         			
         			try 
         			{
         				// For "path: foo <b>bar</b> baz" this inserts "path: foo" plain, " bar"
         				// bold, then " baz" plain, so the space before the marker moves into the
         				// bold run. A "<b>" with no "</b>" after it goes in plain with the rest.
         				while (boldText != -1 && itemText.indexOf("</b>", boldText) != -1)
         					{
         					// Math.max keeps the cut at 0 when the marker starts the text, since
         					// boldText - 1 would be -1.
         					sectionText = itemText.substring(0, Math.max(boldText -1, 0));
         					doc.insertString(doc.getLength(), sectionText, doc.getStyle("regular"));
         					int endBoldText = itemText.indexOf("</b>", boldText);
         					// The offset 3 skips "<b>", and the 4 used just below skips "</b>".
         					sectionText = " " + itemText.substring(boldText+3, endBoldText);
         					doc.insertString(doc.getLength(), sectionText, doc.getStyle("regularBold"));
         					sectionText = itemText.substring(endBoldText+4);
         					// Later markers are searched in the remainder only, so indexes restart
         					// from the remainder's start.
         					boldText = sectionText.indexOf("<b>");
         					// startBoldText -1 because of the space character
         					// before and after an item that has to be highstlighted
         					itemText = sectionText;
         					}
         					// Whatever follows the last complete marker pair goes in plain.
         					doc.insertString(doc.getLength(), itemText, doc.getStyle("regular"));
         					} 
         			catch (BadLocationException ble) 
         				{
        				// If insertion fails, the rest of this entry is skipped and the next entry
        				// is still processed.
        				System.err.println("Couldn't insert initial text into text pane.");
         				} 
         			}
         			}
        		}
        	};
    	
    //definition of the PaneDataTable
    tableIndexSearch.AddColumn(WidgetLocale.Lookup("_COLNAME_RATING_"),
    							"Rating");
    tableIndexSearch.AddColumn(WidgetLocale.Lookup("_COLNAME_HITS_"),
							"Hits");
    // Kept so GetRowObjectName can read the name of a row.
    colName = tableIndexSearch.AddColumn(
				WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_NAME),
				Handler.DB_ATTRNAME_GENERAL_NAME);
    tableIndexSearch.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_USERNAME), 
    							Handler.DB_PARAM_USERNAME);
    tableIndexSearch.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_TYPE), 
    							Handler.DB_PARAM_TYPE);
    tableIndexSearch.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_DOMAINNAME), 
    							Handler.DB_PARAM_DOMAINNAME);
    tableIndexSearch.AddColumn(WidgetLocale.Lookup(
    							Handler.ATTRNAME_NETBIOSNAME), 
								Handler.ATTRNAME_NETBIOSNAME);
    tableIndexSearch.AddColumn(WidgetLocale.Lookup(
    							Handler.ATTRNAME_IPADDRESS),
    							Handler.ATTRNAME_IPADDRESS);
    tableIndexSearch.AddColumn(WidgetLocale.Lookup(
    							Handler.ATTRNAME_MACADDRESS),
								Handler.ATTRNAME_MACADDRESS);
    // Hidden columns hold the object id and the icon file name, the last two values of each row.
    IdColumn = tableIndexSearch.AddHiddenColumn("");
    colIcon = tableIndexSearch.AddHiddenColumn("");
    
    // One row at a time, which RowsSelected and PropertiesInvoked rely on when they read only the
    // first selected row.
    tableIndexSearch.SetSelectabilityToSingleRow();
    
    // Tell dataTable to set up paging stuff
    tableIndexSearch.SetupPaging(false);

    //create the heading panel containing the text edit line, the button
    //and the date value
    GridBagLayout gridBag = new GridBagLayout();
	// Header grid: row 0 holds the search field and button, row 1 the last-indexed time and row 2
	// the index status.
	JPanel panelFind = new JPanel(gridBag);
	GridBagConstraints gbc = new GridBagConstraints();
	
	//text line
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.insets = new Insets(10, 5, 5, 0);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	textFind.setPreferredSize(new Dimension(400, 23));
	// Pressing Enter in the field takes the same path as the button, through the pane's
	// actionPerformed with EVENT_FIND.
	textFind.addKeyListener(new KeyAdapter()
    	{
    	public void keyPressed(KeyEvent e)
    		{
    		if (e.getKeyChar() == KeyEvent.VK_ENTER)
    			{
    			actionPerformed(new ActionEvent(This, 0, EVENT_FIND));
    			}
    		}
    	});
	panelFind.add(textFind, gbc);
	new BalloonTip(textFind, "_MISC_SEARCH_", true);
	
	//button
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.weightx = 0.0;
	gbc.insets = new Insets(10, 5, 5, 0);		
    Action actionFind = new AbstractAction("", IconTable.LoadImageIcon("search/search.gif"))
    		{
    		public void actionPerformed(ActionEvent inEvent)
    			{
    			// Calling through This reaches the pane's handler; a bare actionPerformed here
    			// would call this action again.
    			This.actionPerformed(new ActionEvent(this, 0, EVENT_FIND));
    			}
    		};
    actionFind.putValue(AbstractAction.SHORT_DESCRIPTION, 
    					WidgetLocale.Lookup("_ACTION_LAUNCHFIND_"));
    JButton button = new JButton(actionFind);
	button.setPreferredSize(new Dimension(25, 25)); 
    panelFind.add(button, gbc);
			
	//date field
    gbc.gridx = 0;
    gbc.gridy = 1;
	panelFind.add(labelLastIndexedTime, gbc);
	labelLastIndexedTime.setFont(smallFont);

    gbc.gridy = 2;
	panelFind.add(labelLastStatus, gbc);
	labelLastStatus.setFont(smallFont);
	
	//insert panel in the header
	tableIndexSearch.SetHeadingPanel(panelFind);
	
    //Display the data table in the top part of the split pane
	((JComponent) tableIndexSearch.GetWidget()).setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 0));
	tableIndexSearch.GetWidget().setPreferredSize(new Dimension(250, 400));
	splitPane.setTopComponent(tableIndexSearch.GetWidget());
	
    //Display the text pane for the results detail in the bottom part of the pane 
	JPanel labelDetail = new JPanel(new BorderLayout());
	JLabel title = new JLabel(WidgetLocale.Lookup("_SEARCH_RESULTDETAILS_"));
	title.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
	title.setFont(smallFont);
	GridBagConstraints gbcTextPane = new GridBagConstraints();
	gbcTextPane.gridx = 0;
	gbcTextPane.gridy = 1;
	gbcTextPane.fill = GridBagConstraints.BOTH;
	
	textResults.setEditable(false);
	textResults.setBorder(BorderFactory.createEmptyBorder());
	textResults.setFont(rowFont);

	//Preparaing highlighted text for the results
    doc = textResults.getStyledDocument();
    Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        
    regular = doc.addStyle("regular", defaultStyle);
    regularBold = doc.addStyle("regularBold", defaultStyle);
    StyleConstants.setBold(regularBold, true);
    StyleConstants.setAlignment(regular, StyleConstants.ALIGN_LEFT);
    StyleConstants.setBackground(regularBold, new Color(255,221,123));

	JScrollPane textScrollPane = new JScrollPane(textResults, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	textScrollPane.setPreferredSize(new Dimension(400, 100));
	textScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	
	labelDetail.add(title, BorderLayout.NORTH);
	labelDetail.add(textScrollPane, BorderLayout.CENTER);
	
    splitPane.setBottomComponent(labelDetail);
    
	//add the split pane to the main panel
	mainPanel.add(splitPane, BorderLayout.CENTER);
	
    // Put the table inside a scroll pane
    scrollPane = new JScrollPane(mainPanel);
    scrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    
    this.GetConsole().NormalizeScrollingIncrements(scrollPane);
  	}

    /**
     * Requests the operation list from the agent and updates both labels from the entry named
     * "V64Db_IndexUpdate". If the request fails or that entry is absent, the labels keep their
     * text.
     */
    private void UpdateIndexedTime()
    //Retrieves the last indexing time and status from the agent
    {
    String strTmp = "";
    Hashtable hashRequest = new Hashtable();
	if (agent.PerformAction(Handler.DB_ACTNAME_INDEXGETOPERATIONS, hashRequest))
		{
		Vector vectTmp = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		if (vectTmp != null)
			{
			for (int i = 0 ; i < vectTmp.size(); i++)
				{
				Hashtable hashValues = (Hashtable) vectTmp.elementAt(i);
				String strName = (String) hashValues.get(Handler.DB_PARAM_NAME);
				if (strName.equals("V64Db_IndexUpdate"))
					{
					strTmp = (String) hashValues.get(Handler.DB_PARAM_STATUS);
					Integer indexDate = (Integer) hashValues.get(Handler.DB_PARAM_DATE);
					// Seconds to milliseconds, as in DisplayData; zero leaves the date text empty.
					long milli = indexDate.longValue() * 1000;
					String strLastIndexed = "";
					strIndexedDate = "";
	    			if (milli != 0)
	    				// at index start reset date is null (zero)
	   					strIndexedDate =
	   						DateTools.FormatMillisAs(milli, 0, GetConsole());
				
			    	labelLastIndexedTime.setText(
			    			WidgetLocale.Lookup("_COLNAME_LASTINDEXEDTIME_") + ": " + strIndexedDate);
	
			    	labelLastStatus.setText(
			    			WidgetLocale.Lookup("_COLNAME_INDEXSTATUS_") + ": " + WidgetLocale.Lookup(strTmp));
					}		
				}
			}
    	}
    }

  // ---------------------------------------------------------------------------
  // Methods
  // ---------------------------------------------------------------------------
  
    public void Reload()
    	{
    	// Forwards to the table's Reload, which runs the search on a worker thread.
    	tableIndexSearch.Reload();
    	}
    
    public Vector GetSelectedRows()
    	{
    	return tableIndexSearch.GetSelectedRows();
    	}

    public Integer GetSelectedRowCount()
    	{
    	return tableIndexSearch.GetSelectedRowCount();
    	}
    
    public Integer GetRowObjectId(int inRowIndex)
    	{
    	return tableIndexSearch.GetRowObjectId(inRowIndex);
    	}
    
    public String GetRowObjectName(int inRowIndex)
    	{
    	return tableIndexSearch.GetRowObjectName(inRowIndex);
    	}
    
    public void SetRowSelectionInterval(int iRow1, int iRow2)
		{tableIndexSearch.GetSpreadsheetWidget().setRowSelectionInterval(iRow1, iRow2);
		}

    /**
     * Only the ZONE_TABLE_MISC layer has items, start indexing and view node; any other layer gets
     * an empty vector.
     */
    public Vector GetActionLayer(int iLayer)
	    {
	    Vector actionLayer 	= new Vector();
	    switch (iLayer)
	    	{
	    	case DynamicActions.ZONE_TABLE_MISC:
		     	actionLayer.add(new ActionItem("_ACTION_INDEXSTART_",                    // Locale Label
				     						 "_TOOLTIP_INDEXSTART_",                    // Locale Tooltip
				     						 "menus/start.gif",                           // File name icon
				     						 EVENT_START,                                   // Event ID
				     						 this, 
				     						 1)                    // Action type
			     						 	{
			     	 						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			     	 							{
			     	 							// Start indexing is enabled only for users with the
			     	 							// system-variable management capability, whatever
			     	 							// the selection.
			     	 							setEnabled(CheckCapabilitiesRights.CheckCapability(ConsolePaneIndexSearch.this.GetConsole(),
			     	 									Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE));
			     	 							}
			     						 	});
		    
		    
		     	actionLayer.add(new ActionItem("_ACTION_VIEWNODE_",           // Locale Label
					     						 "_TOOLTIP_VIEWNODE_",            // Locale Tooltip
					     						 "search/viewnode.gif",       // File name icon
					     						 "event_opennode",                 // Event ID
					     						 this, 2));         // Action type
	    		break;
	    	}

	    return actionLayer;
	    }
    
    public java.awt.Component GetWidget()
      	{
        return scrollPane;
      	}

    public JComponent GetMainPanel()
    	{
    	return mainPanel;
    	}
    
    public String GetOnlineHelpID(){return "fpac_introduction/fpac_task_search_quick";}
    public void SetLabelLocaleId(String inLocaleId)
    	{
    	strLabelLocaleId = inLocaleId;
    	}
    public String getLabelLocaleId()
    	{
    return strLabelLocaleId;
    	}
    
    private String strLabelLocaleId;

    public void SetHeaderView(JPanel inPanel)
    	{scrollPane.setColumnHeaderView(inPanel);}

	public void AddMouseListener(MouseInputAdapter listener) {}
	
	public void SaveAsCsv(String title, String title2, boolean unused) {};
	public void SaveAsHtml(String title, String title2, boolean unused) {};
	public void SaveAsXml(String title, String title2, boolean unused) {};
	
	/**
	 * Status bar text. Cell 1 shows "shown/total" plus wording for zero, one or many, so 20 rows
	 * of 134 gives "20/134 " plus the plural message. Cell 2 shows the selected count with similar
	 * wording. Cells 3, 4, 6, 7 and 8 are empty strings, and any other cell is null.
	 */
	public Object GetStatusbarCellContent(int inColumnToRetrieve)
    	{
    	Object cellContent = null;
		switch (inColumnToRetrieve)
		  	{
		  	case 1:
			    {
			    int iTotalRows = tableIndexSearch.GetRowCount();
			    String count = iTotalRows + "/" + tableIndexSearch.GetCountTotalRows() + " ";
			    switch (iTotalRows)
			    	{
			    	case 0:
						count += WidgetLocale.Lookup("_STATUSBAR_0ENTRY_MESSAGE_");
						cellContent = count;
				    	break;
				    	
			    	case 1:
						count += WidgetLocale.Lookup("_STATUSBAR_1ENTRY_MESSAGE_");
						cellContent = count;
				    	break;
				    	
			    	default:
						count += WidgetLocale.Lookup("_STATUSBAR_2ENTRY_MESSAGE_");
						cellContent = count;
				    	break;
			    	}
			    break;
			    }
		    
			case 2:
			    {
			    Integer iSelectedRows = tableIndexSearch.GetSelectedRowCount();
			    String selectedRows = iSelectedRows.toString() + " ";
			    switch (iSelectedRows.intValue())
			    	{
			    	case 0:
						cellContent = selectedRows + WidgetLocale.Lookup("_STATUSBAR_0ENTRYSELECTED_MESSAGE_");
				    	break;
				    	
			    	case 1:
						cellContent = selectedRows + WidgetLocale.Lookup("_STATUSBAR_1ENTRYSELECTED_MESSAGE_");
				    	break;
				    	
			    	default:
						cellContent = selectedRows + WidgetLocale.Lookup("_STATUSBAR_2ENTRYSELECTED_MESSAGE_");
				    	break;
			    	}
			    break;
			    }

		  	case 3:
		  		cellContent = "";
		  		break;

		  	case 4:
		  		cellContent = "";
		  		break;
		  		
		  	case 6:
		  		cellContent = "";
		  		break;
		  		
		  	case 7:
		  		cellContent = "";
		  		break;
			    
			case 8:
				cellContent = "";
				break;
        }
        return cellContent;
      	}
    
    /**
     * This pane offers no saved view or search and no copy or cut, but it reports paste as
     * available.
     */
    public boolean CanSaveView()
    	{return false;}
    
    public boolean CanSearch()
    	{return false;}
    
    public boolean CanEditSelection()
	  	{
    	return tableIndexSearch.CanEditSelection();
	  	}
    
    public void PropertiesInvoked()
    	{tableIndexSearch.PropertiesInvoked();
    	}
    
    public boolean CanCopySelection()
	    {return false;}    
    
  	public boolean CanCutSelection()
  		{return false;}

  	public boolean CanPaste()
  	{return true;}
  
    public int SetPageOfChild(String inPaneName, String inChildNodeName)
		{return 0;}
    
    public void SetupPopupListeners(java.awt.event.MouseListener listener)
	  	{
	  	tableIndexSearch.SetupPopupListeners(listener);
	  	}

    /**
     * Only stored and returned here; PaneSelected goes by typeOfAutoRefresh instead.
     */
    private boolean fIsAutoRefresh = false;
    public void SetIsAutoRefresh(boolean fIsAutoR)
    {
    	fIsAutoRefresh = fIsAutoR;
    }
    public boolean IsAutoRefresh()
    {
    	return fIsAutoRefresh;
    }

    public void SetTypeOfAutoRefresh(String inType)
	    {typeOfAutoRefresh = inType;}
    
    /**
     * The first selection starts the initial load. The auto-refresh timer starts unless the type
     * is null or "NoAutoRefresh".
     */
    public void PaneSelected()
    	{
    	// This method is called if this pane is selected
    	DoInitialSetupIfNeeded();
    	if ((typeOfAutoRefresh != null)&&(!typeOfAutoRefresh.equals("NoAutoRefresh")))
    			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
    	}
    
    public void PaneDeselected()
    	{
    	// This method is called if this pane is deselected
    		GetConsole().StopAutoRefreshTimer();
    	}
    
    public void PopulationChanged()
  		{
    	}

    /**
     * Loads only once; InvalidateData clears the flag so the next PaneSelected loads again.
     */
    public void DoInitialSetupIfNeeded()
      	{
    	// Only needed to call Reload()
        if (!fInitialSetupDone)
            {
            startReloadAsync();
            fInitialSetupDone = true;
            }
      	}

    public void startReloadAsync()
		{this.Reload();
		}

    public void InvalidateData()
  		{
    	// Clears the detail text only; table rows stay until the next reload.
    	textResults.setText("");
  		fInitialSetupDone = false;
  		}

    public ConsoleNodeServices GetConsole() {return console;}
	  
    final Color COLOR_NORMAL = new Color(97, 176, 232);
    final Color COLOR_HOVER = new Color(234, 140, 70);
    final Color COLOR_ACTIVE = COLOR_NORMAL;
    final Color COLOR_BG_NORMAL = Color.LIGHT_GRAY;
    final Color COLOR_BG_ACTIVE = Color.LIGHT_GRAY;

	/**
	 * Default type keeps PaneSelected from starting the auto-refresh timer.
	 */
	protected String typeOfAutoRefresh = "NoAutoRefresh";
  	
  	public static final String EVENT_FIND             = "event_find";
  	public static final String EVENT_START            = "event_start";
  
    /**
     * Find reloads, open-node forwards to the search node, and start asks the agent to begin an
     * index update and then refreshes the status labels at once.
     */
    public void actionPerformed(ActionEvent e)
    	{
    	if (e.getActionCommand().equals(EVENT_FIND))
    		{
    		// Reload returns once the worker starts, so fFind is false again before the results
    		// are displayed.
    		fFind = true;
    		Reload();
    		fFind = false;
    		}
    	else if (e.getActionCommand().equals("event_opennode"))
    		searchNode.OpenNode();
    	else if (e.getActionCommand().equals(EVENT_START))
    		{
    		agent.PerformAction(Handler.DB_ACTNAME_INDEXSTARTUPDATE, new Hashtable());
    		UpdateIndexedTime();
    		}
    	}
    
    /**
     * Sets the key and reloads. Since the load is asynchronous, the returned count is the table's
     * row count at return time, before the new results are shown.
     */
    public int InitialiseParameters(String inString)
    	{
    	textFind.setText(inString);
    	Reload();
    	return tableIndexSearch.GetRowCount();
    	}
    
  public SelectedObjects GetSelectedObjects()
	  {
      // Builds the selection from the search node's selected id, not from the table selection.
      return new SelectedObjects(new Integer(searchNode.GetSelectedObjectId()), Handler.OBJECTTYPE_DEVICE);
	  }
  
  public Hashtable GetViewContext()
	{
	  // View context naming the device object type and the view shortcut target.
	  Hashtable inHash = new Hashtable();
	  Hashtable hs = new Hashtable();
	  hs.put(Handler.OBJECTTYPE_DEVICE, "");
	  inHash.put(Handler.OBJECTTYPE, hs);
	  inHash.put("wheretogo", DirectAccessShortcut.DAWHERETOGO.GOTO_VIEW);
	  return inHash;
	}


}
