/*
 * Lets the user pick a comma- or semicolon-separated device file, map each of its header columns
 * to a device attribute, and then import the devices into the group given at construction.
 * OpenDeviceList reads and checks the file, filling vecColumns and vecDeviceList, and Reload turns
 * vecColumns into rows of a two-column mapping table whose destination cells use a sorted combo
 * box. A table listener keeps hashDatas as a snapshot of the current mapping so that one attribute
 * cannot be chosen for two source columns. The default mapping can be saved to and restored from
 * admin preferences. OkClicked turns the mapping into attribute and flag vectors and hands them to
 * a nested DeviceListFilePopup, whose own OK handler may set up a temporary schedule assignment
 * and then asks the agent to populate the group.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataTableHeaderRenderer;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.renderer.PrecisionTableCellRenderer;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BrowserControl;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DropDownButton;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.DefaultTableModel;

/**
 * Allow the user to select a csv formatted file to import devices
 * <br>The values are separated by a comma or a semicolon.<br>
 * The header line, if any, starts with DeviceName.
 */
public class ImportDevicesPopup extends PopupBase
{

	
	
	/**
	 * Holds translated name and equivalent objecttypeattr
	 */
	private Hashtable hashTranslation = new Hashtable();
	
	/**
	 * Hold column name as key and equivalent objecttypeattr
	 */
	private Hashtable hashColumns = new Hashtable();
	
	/**
	 * Hold source column name as key and the selected destination
	 */
	private Hashtable hashDatas = new Hashtable();
	/**
	 * Shows the absolute path of the chosen file; it is disabled so it only changes through
	 * OpenDeviceList, and its text decides whether the load/save defaults button is enabled.
	 */
	private JTextField textSourceFile;
	
	/**
	 * Red, read-only area where OpenDeviceList reports parse failures, a wrong value count with
	 * the line number, an unknown device type, or the notice that there is no header.
	 */
	private JTextArea areaError;
	
	/**
	 * Mapping model: column 0 holds a source column name from the file header and column 1 the
	 * translated name of the chosen destination attribute, or the "not imported" label.
	 */
	private DefaultTableModel tableModel;
	
	/**
	 * Drop-down offering save and load of the default mapping; it stays disabled until a file has
	 * been loaded.
	 */
	private DropDownButton loadSaveButton;
	
	/**
	 * Holds the header column names of the imported file
	 */
	private Vector vecColumns;
	
	
	
	/**
	 * Attributes for the mapped rows in table order, rebuilt on each OK click and passed to
	 * DeviceListFilePopup together with vecImportFlag.
	 */
	private Vector vecAttributes;
	
	
	
	/**
	 * Parsed data lines: a String[] of unquoted tokens per line when the file has a DeviceName
	 * header, or only the first token as a String per non-empty line when it has none.
	 */
	private Vector vecDeviceList;
	
	
	
	/**
	 * Name of the selected file as returned by the chooser; it is sent to the populate action
	 * under "FileName".
	 */
	private String strSelectedFileName;
	/**
	 * Target group: it is the parent id for populated devices and the key used to look up and
	 * create the group's schedule assignment.
	 */
	private Integer iGroupId;
	/**
	 * Id of the group assignment created by the nested SchedulePopup; a value other than 0 makes
	 * the import reset that assignment once the populate action has run.
	 */
	private Integer iAssignParameterID = new Integer(0);
	private Vector vecAvailableColumns;
	/**
	 * Set by the nested popup's OK handler once selected data was obtained, and read after that
	 * popup is shown to decide whether this window closes too.
	 */
	private boolean fCloseWindow = false;
	
	
	
	/**
	 * Builds the layout before pack so the packed size fits all components, then keeps OK disabled
	 * until OpenDeviceList has parsed a file without error.
	 */
	public ImportDevicesPopup(ConsoleNodeServices aConsole, Integer groupId, boolean pbDisabled)
	{
		// Import a list of devices
		super(WidgetLocale.Lookup("_WINTITLE_IMPORTDEVICES_POPUP_"), aConsole, "");
		iGroupId = groupId;
		CreateAndPlaceComponent();
		
		pack();
		setResizable(false);
		
		SetIsOkButtonEnabled(false);
		
		CenterWindow();
	}

	/**
	 * Visible components
	 */
	private void CreateAndPlaceComponent()
	{
        // Lays out its rows top to bottom by increasing gridy: intro text, learn-more label,
        // sample link, source field with browse button, error area, titled separator, destination
        // label, load/save button, then the mapping table. One GridBagConstraints object is
        // reused, so every row must reset the fields that the previous row changed.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GetPanel().add(panel, BorderLayout.CENTER);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridx = 0;
		constraints.gridy = 0;
		// The intro spans all three columns of the row that holds the label, the path field and
		// the browse button.
		constraints.gridwidth = 3;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(WidgetLocale.Lookup("_IMPORTDEVICE_INTRO_")), constraints);
        
        JLabel label = new JLabel(WidgetLocale.Lookup("_IMPORTDEVICE_LEARNMORE_"));
        constraints.gridy ++;
        panel.add(label, constraints);
        
        constraints.gridy++;
        // Clicking the sample link does not open a local file; it calls DownloadSampleFile, which
        // asks the agent for a file and opens it in the browser.
        LinkActionLabel link = new LinkActionLabel(GetConsole(), WidgetLocale.Lookup("_IMPORTDEVICE_SAMPLE_"), "download_samplefile")
        {
        	public void actionPerformed(ActionEvent ae)
        	{
        		DownloadSampleFile();
        	}
        };
        	
        panel.add(link, constraints);
        
        
        
        // From here the source row uses single cells: label in column 0, the path field in column
        // 1 taking all spare width (weightx 1), and the browse button in column 2.
        constraints.gridy++;
        constraints.gridwidth = 1;
		constraints.weightx = 0;		
		
        panel.add(new JLabel(WidgetLocale.Lookup("_IMPORTDEVICE_SOURCE_")), constraints);
        
        constraints.gridx=1;
        constraints.weightx = 1;
        textSourceFile = new JTextField();
        textSourceFile.setPreferredSize(new Dimension(150, 23));
        textSourceFile.setEnabled(false);
        panel.add(textSourceFile, constraints);
        
        constraints.gridx=2;
        constraints.weightx = 0;
        
		JButton button = new JButton(WidgetLocale.Lookup("_ACTION_BROWSE_"));
        // The error area is created here but placed in its own full-width row below the source
        // row.
        areaError = new JTextArea();
        areaError.setPreferredSize(new Dimension(150, 46));
        
        button.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent ae)
            {
            	OpenDeviceList();
            }	
        });
        
        panel.add(button, constraints);
        
        areaError.setForeground(Color.RED);
        areaError.setLineWrap(true);
        areaError.setWrapStyleWord(true);
        areaError.setEditable(false);
        areaError.setOpaque(false);
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth=3;
        panel.add(areaError, constraints);
		
       // A label with only a top gray matte border and a title acts as a titled horizontal
       // separator above the mapping section.
       TitledBorder titled = BorderFactory.createTitledBorder(
       		BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY),
       		WidgetLocale.Lookup("_IMPORTDEVICE_FIELDMAPPING_")
       );
        
      
        JLabel fLine = new JLabel();
        fLine.setBorder(titled);
        constraints.gridx = 0;
        constraints.gridy++;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so this component ends its row; the
        // rows below keep that setting.
        constraints.gridwidth=0;
        constraints.weightx = 1;
        constraints.weighty=0;
        constraints.gridheight=1;
        constraints.fill=GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5,5,0,5);
       
        panel.add(fLine, constraints);
		
    	JLabel label2 = new JLabel(WidgetLocale.Lookup("_IMPORTDEVICE_DESTINATIONCOLUMN_"));
        constraints.gridy++;
        constraints.insets = new Insets(0,5,5,5);
         
        panel.add(label2, constraints);
        
        // The drop-down entries are localized strings, and the listener tells them apart by
        // comparing the action command with the same lookup.
        Vector vec = new Vector();
		vec.add(WidgetLocale.Lookup("_ACTION_SAVEDEFAULTS_"));
		vec.add(WidgetLocale.Lookup("_ACTION_LOADDEFAULTS_"));
		
		loadSaveButton = new DropDownButton(vec);
        loadSaveButton.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent ae)
            {
        		// Any command other than the save label is treated as load.
        		if (ae.getActionCommand().equals(WidgetLocale.Lookup("_ACTION_SAVEDEFAULTS_")))
        		{
        			SaveAsPreferences();
        		}
        		else
        		{
        			LoadPreferences();
        		}
        	}	
        });
		
        constraints.gridy++;
        constraints.gridx = 0;
        constraints.gridwidth=0;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor=GridBagConstraints.EAST;
        panel.add(loadSaveButton, constraints);
        // Enabled only at the end of a successful OpenDeviceList, when the path field is
        // non-empty.
        loadSaveButton.setEnabled(false);
		
		
		// Table description .. start
		tableModel = new DefaultTableModel(
				new String[] {WidgetLocale.Lookup("_COLUMN_SOURCE_"), WidgetLocale.Lookup("_COLUMN_DESTINATION_")}
				, 0
		)
		{
            // Source names come from the file and cannot be edited; only the destination column
            // can, through the combo box editor set below.
            public boolean isCellEditable(int row, int column)
            {
            	if (column==0)
            	{
            		return false;
            	}
            	return true;
            }
        };
      
		
		JTable table = new JTable(tableModel)
		{
            public Class getColumnClass(int column)
            {
            		// The column class is taken from the value in row 0, so the renderer is picked
            		// by the runtime type of the first row's cell.
            		return getValueAt(0, column).getClass();
            }
        };
		
		// The listener and the other methods address columns by model index 0 and 1, and fixed
		// column order keeps the view matching them.
		table.getTableHeader().setReorderingAllowed(false);
		DataTableHeaderRenderer renderer = new DataTableHeaderRenderer(DefaultFontPB);
		table.getTableHeader().setDefaultRenderer(renderer);
		// Row height is the sum of two console preferences, for example a font height of 16 and
		// padding of 4 give rows 20 pixels high.
		table.setRowHeight(GetConsole().GetPreferenceInteger("RowFontHeight") + GetConsole().GetPreferenceInteger("RowPadding"));
		table.setDefaultRenderer(Object.class, new PrecisionTableCellRenderer(GetConsole()));
		
		// Checks each edit of a destination cell against the hashDatas snapshot, rejecting an
		// attribute already chosen for another row and otherwise refreshing the snapshot.
		table.getModel().addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent te)
            { 
				// addRow and removeRow fire events whose column is TableModelEvent.ALL_COLUMNS
				// (-1), so those are skipped and only single-cell updates are handled.
				int currentColumn = te.getColumn();
				int currentRow = te.getFirstRow();
				
				if (currentColumn < 0 || currentRow < 0)
				{
					return;
				}
				
				// The new destination label and the row's source name, which is the key of
				// hashDatas.
				String strNewValue = (String)tableModel.getValueAt(currentRow, currentColumn);
				String strRowColumnName = (String)(tableModel.getDataVector().get(currentRow)).elementAt(0);
				String strOldValue = (String)hashDatas.get(strRowColumnName);
				
				// An unchanged value needs no work; this also stops the revert below from looping,
				// because the second event it fires carries the old value.
				if (!strOldValue.equals(strNewValue))
				{
					// check if it is already used ?!
					if (hashDatas.containsValue(strNewValue) && !strNewValue.equals(WidgetLocale.Lookup("_NOTIMPORTFIELD_")))
					{
						OptionPane.ShowMessageDialog(
								GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
								WidgetLocale.Lookup("_MESSAGEBOX_DUPLICATED_RECORD_"),
								OptionPane.ERROR_MESSAGE
								);
						// Puts the previous label back; hashDatas keeps its old contents, so the
						// mapping stays free of duplicates.
						tableModel.setValueAt(strOldValue, currentRow, currentColumn);
					}
					else
					{
						// Rebuilds hashDatas from every row so later duplicate checks see the
						// accepted change.
						LoadDataInMemory();
					}
				}
            }	
		});
		
		
		
	
		
		// The combo box lists device attributes and, when the inventory license is present, the
		// attributes of the other object type, all sorted by translated name after a first "not
		// imported" entry.
		Vector vec1 = GetConsole().GetObjectTypeAttributes(Handler.OBJECTTYPE_DEVICE);
		Vector vecFAM = GetConsole().GetObjectTypeAttributes(Handler.OBJECTTYPE_FAM);
		JComboBox box = new JComboBox();
		
		// Sets a Metal combo box UI directly on the editor, so it does not follow the current look
		// and feel.
		box.setUI(new MetalComboBoxUI());
		box.addItem(WidgetLocale.Lookup("_NOTIMPORTFIELD_"));
		// Remove _DB_ATTR_PARENT_ by default;
		int nRelatedCount = vec1.size() - 1;
		if (CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_INVENTORY))
		{
			nRelatedCount += vecFAM.size();
		}
		
		
		vecAvailableColumns = new Vector();
		vecAvailableColumns.add("");
		
		
		// Translated names collect here for sorting, while hashTranslation maps each name back to
		// its attribute and hashColumns maps the attribute's column name to it.
		String[] strTemp = new String[nRelatedCount];
		int iAllCount = 0;
		// Sorting Combobox
		for (int j=0; j < vec1.size(); j++)
    	{
    		ObjectTypeAttr objAttr = (ObjectTypeAttr)vec1.elementAt(j);
    		// The parent attribute is never offered as a destination.
    		if (!objAttr.strName.equals("_DB_ATTR_PARENT_"))
    		{
    			strTemp[iAllCount] = WidgetLocale.Lookup(objAttr.strName);
    			hashTranslation.put(strTemp[iAllCount], objAttr);
    			hashColumns.put(objAttr.strAttrColumn, objAttr);
    			iAllCount++;
    		}
    	}
		
		if (CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_INVENTORY))
		{
			for (int j=0; j < vecFAM.size(); j++)
			{
				ObjectTypeAttr objAttr = (ObjectTypeAttr)vecFAM.elementAt(j);
				
				// These entries go after the device entries at offset iAllCount, which is not
				// advanced here, so j alone walks the rest of the array.
				strTemp[iAllCount+j] = WidgetLocale.Lookup(objAttr.strName);
					hashTranslation.put(strTemp[iAllCount+j], objAttr);
				hashColumns.put(objAttr.strAttrColumn, objAttr);
			
			}
		}
		// Sorting the translated labels gives an alphabetical list; the "not imported" entry was
		// added before the sort and stays first.
		Arrays.sort(strTemp);
		for (int i=0; i < strTemp.length; i++)
		{
			box.addItem(strTemp[i]);
			ObjectTypeAttr objAttr = (ObjectTypeAttr)hashTranslation.get(strTemp[i]);
			// Each sorted label is resolved through hashTranslation to collect the translated
			// column names of the attributes, in the same order as the combo entries.
			vecAvailableColumns.add(WidgetLocale.Lookup(objAttr.strAttrColumn));
			
		}
		
		
		
       // Every destination cell is edited with the shared combo box, so the cell holds the
       // translated label picked, not the attribute object.
       table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(box));
       constraints.gridx = 0;
       constraints.gridwidth=0;
       constraints.gridy = constraints.gridy + 1;
       constraints.fill=GridBagConstraints.BOTH;
       JScrollPane scrollPane = new JScrollPane(table);
       // Fixed preferred size for the table viewport; the window is packed around it and then made
       // non-resizable.
       scrollPane.setPreferredSize(new Dimension(250, 350));
       scrollPane.getViewport().setBackground(Color.WHITE);
       panel.add(scrollPane, constraints);
             
	}
	
	
	/**
	 * Trigger web browser to get sample imported device list file
	 */
	private void DownloadSampleFile()
    {
		// The action is sent with no parameters; a sample file is offered only when the call
		// succeeds and its latest result is 0.
		Hashtable hash = new Hashtable();
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		if (proxy.PerformAction(Handler.DB_ACTNAME_GETSAMPLEIMPORTFILE, hash) && proxy.GetLatestResult() == 0)
		{
			// Stays 0, which gives plain http, whenever the state file cannot be read or its ssl
			// entry is missing or not a number, since the catch below only logs the error.
			int ssl = 0;
			try
			{
				// Get ssl
				Properties systemProps = new Properties();
    			// The state file is looked up by plain string concatenation onto the folder named
    			// by the NAMPAppDataFolder system property.
    			try (FileInputStream pin = new FileInputStream(System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties"))
    			{
    				systemProps.load(pin);
    			}
    			ssl = Integer.parseInt(systemProps.getProperty("ssl"));
			}
			catch (Exception e)
			{
				e.printStackTrace(System.out);
			}
			// Trigger browser
            String tokenPath = (String)proxy.GetHashTable().get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENPATHSTART);
			String strFileName = (String)proxy.GetHashTable().get("FileName");
			
			String strUrl = "http" + (ssl>0 ? "s":"") + "://" + proxy.getHostAddress() + ":" + proxy.getHostPort() + "/"+ tokenPath + strFileName + "?temporaryToken=" + proxy.GetHashTable().get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENID) + "&temporaryTokenPath=/" + tokenPath;
			// Spaces are the only characters encoded before the URL is handed to the browser.
			BrowserControl.displayURL(strUrl.replaceAll(" ", "%20"));			
		}
    }
    
	
	/**
	 * Let the user pick a csv file (comma or semicolon separated)
	 * and fill the mapping table with its columns
	 */
		private void OpenDeviceList()
		{
			// Reads the chosen file, splits it into non-empty trimmed lines, checks the header and
			// every data line, then fills vecColumns and vecDeviceList and rebuilds the table; any
			// failure shows a message in the error area and leaves OK disabled.
			FixedAquaBugFileChooser fsbFileChooser = new FixedAquaBugFileChooser();
			
			// Only directories and names ending in .csv in any letter case are listed, and the
			// all-files filter is turned off just below.
			FileFilter csvFileFilter = new FileFilter()
			{
				public boolean accept(File file) 
				{
					if (file.isDirectory()) 
					{
						return true;
					}
					
					return  file.getName().toLowerCase().endsWith(".csv");  
				}
				
				public String getDescription()
				{
					return "CSV Files";
				}
			};
			
			fsbFileChooser.setAcceptAllFileFilterUsed(false);
			fsbFileChooser.addChoosableFileFilter(csvFileFilter);
			
			// Get  previous path
			String pstrDirectory = GetConsole().GetPreference("SavingDirectory"); 
			// Starts in the last directory used, read from the SavingDirectory preference.
			if(pstrDirectory != null)
			{ 
				fsbFileChooser.setCurrentDirectory(new File(pstrDirectory)); 
			}
			// The chooser's directory is written back to SavingDirectory with forward slashes
			// before the return code is checked, so it is kept even when the user cancels.
			int iRetCode = fsbFileChooser.showOpenDialog(GetConsole().GetModalOwnerFrame());
			
			// Save path
			GetConsole().SetPreference("SavingDirectory",fsbFileChooser.getCurrentDirectory().getAbsolutePath().replace('\\','/'));  
			
			// A cancel leaves the previous table and data untouched; past this point the table
			// rows are cleared before the new file is read.
			if (iRetCode != JFileChooser.APPROVE_OPTION)
			{
				return;
			}

			// Clear the mapping table
			for (int iRow = tableModel.getRowCount() - 1; iRow >= 0; iRow --)
				tableModel.removeRow(iRow); 

	 
			 File fFile = fsbFileChooser.getSelectedFile();
			 Vector vecLines = new Vector();
			 if (fFile != null)
			 {
				 // Kept for the populate action; the full path goes to the text field, which later
				 // enables the load/save button.
				 strSelectedFileName = fsbFileChooser.getName(fFile);
				 
				 textSourceFile.setText(fFile.getAbsolutePath());
				try (FileInputStream fis = new FileInputStream(fFile))
				{
					long lFileLength = fFile.length(); // Bytes
					// The whole file is read into one byte array indexed by int, so anything above
					// Integer.MAX_VALUE bytes is refused; the message shows that limit as
					// 2147483647/1024/1024 = 2047 MB.
					if (lFileLength > Integer.MAX_VALUE) // 2147483647  bytes
					{
						OptionPane.ShowMessageDialog(
								GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_MESSAGEBOX_FILEISTOOLARGE_") + " " + (Integer.MAX_VALUE/1024/1024) + WidgetLocale.Lookup("_MISC_MB_"),
								OptionPane.ERROR_MESSAGE
								);
						
						return;
					}
					byte[] bFileData = new byte[(int)lFileLength];
					int iStartAt = 0;
					int iReadBytes = 0;
					// read may return fewer bytes than asked, so the loop keeps going until the
					// array is full or read returns -1 at end of stream.
					while (iStartAt < bFileData.length && (iReadBytes = fis.read(bFileData, iStartAt, bFileData.length - iStartAt)) >= 0)
					{
						iStartAt += iReadBytes;
					}
					
					// A short read here means the stream ended early; it is reported through the
					// IOException handler below.
					if (iStartAt < bFileData.length)
					{
						throw new IOException("Could not completely read file " + fFile.getName());
					}
					
					// Bytes are decoded as UTF-8; a leading byte order mark then appears as one
					// char, which is dropped so the first header token can still equal DeviceName.
					String strFullFileContents = new String(bFileData, "utf-8");
					if (strFullFileContents.startsWith("\uFEFF") || strFullFileContents.startsWith("\uFFFE"))
					{
						// Strip the byte order mark
						strFullFileContents = strFullFileContents.substring(1);
					}
					
					// Splits on "\n" and drops a "\r" right before it, so both LF and CRLF files
					// work; for "A\r\nB\n\nC" the lines are "A", "B" and "C", because blank lines
					// are skipped after trimming.
					int iIndex = strFullFileContents.indexOf("\n");
					while (iIndex > -1)
					{
						String strLine;
						if (iIndex > 0 && strFullFileContents.charAt(iIndex-1) == '\r')
						{
							strLine = strFullFileContents.substring(0, iIndex - 1);
						}
						else
						{
							strLine = strFullFileContents.substring(0, iIndex);
						}
						
						strLine = strLine.trim();
						if (strLine.length() > 0)
						{
							vecLines.add(strLine);
						}
						strFullFileContents = strFullFileContents.substring(iIndex + 1);
						iIndex = strFullFileContents.indexOf("\n");
					}
					
					// Text after the last newline is the final line when the file does not end
					// with a newline.
					String strLastLine = strFullFileContents.trim();
					if (strLastLine.length() > 0) 
					{
						vecLines.add(strLastLine);
					}
				}
				 
				catch (StringIndexOutOfBoundsException ex)
				{
					// Both catch blocks log the path, show the bad-file message and keep OK
					// disabled, leaving the table empty since it was cleared above.
					System.out.println("Could not parse file " + fFile.getAbsolutePath());
					areaError.setText(WidgetLocale.Lookup("_MESSAGEBOX_BADFILEIMPORT_"));
					SetIsOkButtonEnabled(false);
					
					return;
				} 
				catch (IOException ex)
				{
					System.out.println("Could not read " + fFile.getAbsolutePath());
					areaError.setText(WidgetLocale.Lookup("_MESSAGEBOX_BADFILEIMPORT_"));
					SetIsOkButtonEnabled(false);
					return;
				}
				 
			} 
			else 
			{
				// With no selected file nothing is read, vecLines stays empty, and the check below
				// reports a bad file.
				System.out.println("*** fFile null ");
			}
			// Fresh vectors on each load, so data from an earlier file never mixes with the new
			// one.
			vecDeviceList = new Vector();
			vecColumns = new Vector();
			
			if (vecLines.size() == 0)
			{
				areaError.setText(WidgetLocale.Lookup("_MESSAGEBOX_BADFILEIMPORT_"));
				SetIsOkButtonEnabled(false);
				return;
			}
			
			// The separator is chosen from the first line only: no comma means semicolon.
			// "DeviceName;IP" gives ";", and a line holding both a comma and a semicolon gives
			// ",".
			String strHeaderLine = (String)vecLines.elementAt(0);
			String strTokenSeparator = new String();
			if (strHeaderLine.indexOf(",") == -1)
			{
				strTokenSeparator = ";";
			}
			else
			{
				strTokenSeparator = ",";
			}
			// Rebuild column for the first table (new mapping)
			String[] strHeaderTokens = strHeaderLine.split(strTokenSeparator, -1);
			// split with limit -1 keeps trailing empty tokens, so "DeviceName,IP," counts 3
			// tokens; every data line must later have that same count.
			int nTokenCount = strHeaderTokens.length;
			// Double quotes are removed from every header token before any comparison.
			String strToken = strHeaderTokens[0].replaceAll("\"","");
			int iColumnIndex = 0;
			int iDeviceTypeColumnIndex = 0;
			boolean fNoHeaderFound = false;
			// A single-token file is accepted only when that token is DeviceName; otherwise there
			// is neither a header nor a usable list and loading stops.
			if ((nTokenCount == 1) && (!strToken.equals("DeviceName")))
			{
				// There is only one token in the file which is not DeviceName
				System.out.println("There is only one token in the file which is not DeviceName");
				areaError.setText(WidgetLocale.Lookup("_MESSAGEBOX_BADFILEIMPORT_"));
				SetIsOkButtonEnabled(false);
				
				return;
			}
			// A header must start with DeviceName; each token becomes a source column in file
			// order and the position of the device type column is recorded.
			if (strToken.equals("DeviceName"))
			{
				vecColumns.add(strToken);
				iColumnIndex ++;	
				// Read columns
				for (int k = 1; k < nTokenCount; k++)
				{
					// Add other column
					strToken = strHeaderTokens[k].replaceAll("\"","");
					if (strToken.equals(Handler.DB_PARAM_ENUMDEVICETYPE))
					{
						// DeviceName always takes index 0, so 0 can mean "no device type column"
						// in the checks below.
						iDeviceTypeColumnIndex = iColumnIndex;
					}
					
					vecColumns.add(strToken);
					iColumnIndex++;
				}
			}
			else
			{
				// Treat all column as a devicename
				areaError.setText(WidgetLocale.Lookup("_MESSAGEBOX_NOHEADERFOUND_DEFAULTDEVICENAME_"));
				// With no header the whole file is read as device names, vecColumns stays empty
				// and the table gets no rows; the notice remains shown because the text is cleared
				// only when a header exists.
				fNoHeaderFound = true;
			}

			// Process line to import start at position (headerType?1:0)
			AgentEnum ae = null;
			// The device type enumeration is fetched only when a device type column exists, and is
			// used only then.
			if (iDeviceTypeColumnIndex != 0)
			{
				ae = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMDEVICETYPE);
			}
			
			for (int iLineCount= (fNoHeaderFound?0:1); iLineCount < vecLines.size(); iLineCount ++)
			{
				String strRawLine = (String)vecLines.elementAt(iLineCount);
				String[] strValueTokens = strRawLine.split(strTokenSeparator, -1);
				// A non-empty vecColumns means a header was found.
				if (vecColumns.size() > 0)
				{
					if (strValueTokens.length != nTokenCount)
					{
						// The reported number is 1-based among the kept non-blank lines, so with
						// blank lines skipped it can differ from the line number in the file.
						areaError.setText(WidgetLocale.Lookup("_MESSAGEBOX_BADVALUECOUNT_") + " " +(iLineCount+1));	
						SetIsOkButtonEnabled(false);
						return;
					}
					else
					{
						for (int j=0; j < strValueTokens.length; j++)
						{
							// Quotes are stripped from every value the same way as from header
							// tokens.
							strValueTokens[j] = strValueTokens[j].replaceAll("\"",""); 
						}
						
						// Check value of devicetype
						if (iDeviceTypeColumnIndex != 0)
						{
							String strDeviceType = strValueTokens[iDeviceTypeColumnIndex];
							// The length check keeps charAt(0) from running on an empty string.
							if (strDeviceType.length() != 0)
							{
								while (strDeviceType.charAt(0) == '"' && strDeviceType.charAt(strDeviceType.length() - 1) == '"')
								{
									strDeviceType = strDeviceType.substring(1, strDeviceType.length() - 1);
								}
							}
							
							// The type must be a value of the device type enumeration or exactly
							// "Workstation"; the first failing line stops the load and names the
							// bad value.
							if (!ae.DoesValueExists(strDeviceType) && !strDeviceType.equals("Workstation"))
							{
								areaError.setText(WidgetLocale.Lookup("_MESSAGEBOX_BADDEVICETYPE_") + strDeviceType);
								SetIsOkButtonEnabled(false);
								return;
							}
							
							vecDeviceList.add(strValueTokens);
						}
						else
						{
							vecDeviceList.add(strValueTokens);
						}
						
						
					}
					
				}
				else
				{ 
					// No header found. One column only
					if (strValueTokens.length > 0 && strValueTokens[0].length() > 0)
					{
						// Only the first token of each line is kept, and lines whose first token
						// is empty are dropped.
						vecDeviceList.add(strValueTokens[0]);
					}
				}
			}
		 
			if (textSourceFile == null || textSourceFile.getText().length()==0)
			{
				loadSaveButton.setEnabled(false);
			}
			else
			{
				loadSaveButton.setEnabled(true);
			}
			// OK is enabled only here, after every line passed its checks.
			SetIsOkButtonEnabled(true);
			// With no header the notice set earlier stays visible; otherwise old errors are
			// cleared.
			if (!fNoHeaderFound)
				areaError.setText("");
			// Builds the table rows from vecColumns, which is empty when there is no header.
			Reload(); 
		}
		
		/**
		 * Rebuilds hashDatas from every table row as source name to current destination label,
		 * giving the listener a snapshot of the accepted mapping.
		 */
		private void LoadDataInMemory()
		{
			Vector vecDataVector = tableModel.getDataVector();
			hashDatas.clear();
			for (int iRow = 0; iRow < vecDataVector.size(); iRow++)
			{
				Vector vecDataItem = (Vector)vecDataVector.get(iRow);
				String strLeftValue = (String)vecDataItem.elementAt(0);
				String strRightValue = (String)tableModel.getValueAt(iRow, 1);
				hashDatas.put(strLeftValue, strRightValue);
			}
		}
		 

		/**
		 * Load data in tablemodel
		 */
		private void Reload()
		{
			// Appends one row per header column; it does not clear the table, so OpenDeviceList
			// clears it first.
			for (int i=0; i < vecColumns.size(); i++)
		 	{
				String strNewLabel = (String)vecColumns.elementAt(i);
				Vector vecRowTable = new Vector();
				vecRowTable.add(strNewLabel);
				
				// A header name equal to an attribute's column name is mapped to that attribute
				// automatically, for example a header token matching an attribute's strAttrColumn
				// shows that attribute's translated name.
				if (hashColumns.containsKey(strNewLabel))
				{
					ObjectTypeAttr objAttr = (ObjectTypeAttr)hashColumns.get(strNewLabel);
					vecRowTable.add(WidgetLocale.Lookup(objAttr.strName));
				}
				else
				{
					// Unknown header names start as not imported.
					vecRowTable.add(WidgetLocale.Lookup("_NOTIMPORTFIELD_"));
				}
				
				tableModel.addRow(vecRowTable);
			}
		 	// Rows added by addRow do not pass the listener's cell check, so the snapshot is built
		 	// here.
		 	LoadDataInMemory();
		}
		
		
		/**
		 * Saves as admin preferences the mapping of each row whose destination is a known
		 * attribute, using the attribute's column name as key and the source column name as value.
		 */
		private void SaveAsPreferences()
		{
			int iReturn = OptionPane.ShowConfirmDialog(
				GetConsole(),
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
				WidgetLocale.Lookup("_POPUP_SAVEDEFAULTMAPPING_MESSAGE_"),
				OptionPane.INFORMATION_MESSAGE);
			
			// Only an explicit No stops the save; any other answer goes on.
			if (iReturn == OptionPane.NO_OPTION)
			{
				return;
			}
			
			Vector vecDataVector = tableModel.getDataVector();
			for (int i=0; i < vecDataVector.size(); i++)
			{
				Vector vecRow = (Vector)vecDataVector.get(i);
				String strLeftText = (String)vecRow.elementAt(0);
				String strComboValue = (String)tableModel.getValueAt(i,1);
				// A label not in hashTranslation, such as the "not imported" entry, gives null and
				// the row is skipped.
				ObjectTypeAttr objAttr = (ObjectTypeAttr)hashTranslation.get(strComboValue);
			
				if (objAttr != null)
				{
					// Identical names are left out since Reload already maps them; for example a
					// source column "IP Addr" mapped to an attribute whose column name is
					// "IPAddress" stores IPAddress = "IP Addr".
					if (!strLeftText.equals(objAttr.strAttrColumn))
					{
						GetConsole().SaveAdminPreference(objAttr.strAttrColumn, strLeftText);
					}
				}
			}
		}
		
		/**
		 * Undoes SaveAsPreferences: for each source column saved as a preference value, finds the
		 * key holding it and selects the attribute with that column name.
		 */
		private void LoadPreferences()
		{
			Vector vecData = tableModel.getDataVector();
			Properties properties = GetConsole().GetPropertiesPreferences();
			for (int i=0; i < vecData.size(); i++)
			{
				Vector vecTemp = (Vector)vecData.get(i);
				String strDataValue = (String)vecTemp.elementAt(0);
				// containsValue is a quick filter before scanning every key for the one whose
				// preference value equals this source name.
				if (properties.containsValue(strDataValue))
				{
					Enumeration enu = properties.keys();
					while (enu.hasMoreElements())
					{
						String strObjectAttr = enu.nextElement().toString();
						if (GetConsole().GetPreference(strObjectAttr).equals(strDataValue))
						{
							ObjectTypeAttr objAttr = (ObjectTypeAttr)hashColumns.get(strObjectAttr);
							if (objAttr != null)
							{
								// setValueAt fires the table listener, so a restored choice
								// already taken by another row is rejected and reverted like a
								// manual edit.
								tableModel.setValueAt(WidgetLocale.Lookup(objAttr.strName), i, 1);
							}
							
							// Only the first matching key is applied for each row.
							break;
						}
					}
				}
			}
			
		}
	    

		/**
		 * Turns the table into one attribute per mapped row plus a "1"/"0" flag per row in table
		 * order, warns if nothing is mapped, and otherwise opens DeviceListFilePopup, whose OK
		 * handler runs the import.
		 */
		protected void OkClicked()
		{
			vecAttributes = new Vector();
			Vector vecImportFlag = new Vector();
			
			// Read the destination column
			Vector vecData = tableModel.getDataVector();
			for (int i=0; i < vecData.size(); i++)
			{
				Vector vecTemp = (Vector)vecData.get(i);
				String strDataValue = (String)vecTemp.elementAt(1);
				
				// Rows left as "not imported" add only a "0" flag and no attribute, so
				// vecAttributes may be shorter than vecImportFlag.
				if (!strDataValue.equals(WidgetLocale.Lookup("_NOTIMPORTFIELD_")))
				{
					// A destination equal to the translated "DeviceName" is swapped for the
					// translated general name attribute before the lookup.
					if (strDataValue.equals(WidgetLocale.Lookup("DeviceName")))
					{
						strDataValue = WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_NAME);
					}
					// A label with no attribute is logged, and a null is still added so attributes
					// stay in row order.
					if ((ObjectTypeAttr)hashTranslation.get(strDataValue) == null)
					{
						System.out.println("** attr null for  ".concat(strDataValue).concat("  ").concat(String.valueOf(i)));
					}
					
					vecAttributes.add((ObjectTypeAttr)hashTranslation.get(strDataValue));
					vecImportFlag.add("1");
				}
				else
				{
					vecImportFlag.add("0");	
				}
			}
			
			// Reset before each attempt so only a successful run of the nested popup closes this
			// window.
			fCloseWindow = false;
			
			// Warn if there is nothing to import 
			if (vecImportFlag.size() > 0 && !vecImportFlag.contains("1"))
			{
				// Shown when the table has rows but none is mapped; with no rows at all the nested
				// popup still opens.
				OptionPane.ShowMessageDialog(
						GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
						WidgetLocale.Lookup("_POPUP_NOTHINGTOIMPORT_MESSAGE_"),
						OptionPane.ERROR_MESSAGE
						
				);
				
				return;	
			}
			
			
			
			
			// Receives the mapped attributes, the parsed lines and the import flags; its OkClicked
			// below calls the agent using fields of this popup through ImportDevicesPopup.this.
			DeviceListFilePopup deviceListPopup = new DeviceListFilePopup(GetConsole(),vecAttributes, vecDeviceList, vecImportFlag, true)
			{
				/**
				 * OK button of frmDeviceListFile
				 */		
				protected void OkClicked()
				{
					
					
					// With no selected rows the user is asked whether to skip importing; Yes only
					// closes the nested popup, any other answer goes on with the empty selection.
					if (listFile.GetSelectedRows().size() == 0)
					{
						//Confirm if there is no importing of devices
						int iReturn = OptionPane.ShowConfirmDialog(
							GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_POPUP_SELECTIMPORTDEVICE_MESSAGE_"),
							OptionPane.INFORMATION_MESSAGE);
						
						
						if (iReturn == OptionPane.YES_OPTION)
						{
							CloseWindow();
							return;
						}
					}
					// Populate group with device selected
					
					
					VectorWrapper wrapperUsedAttributes = new VectorWrapper();
					VectorWrapper wrapperTableData = new VectorWrapper();
					// GetSelectedData fills the two wrappers with the attributes used and the
					// table data; false only closes the nested popup.
					if (listFile.GetSelectedData(wrapperUsedAttributes, wrapperTableData))
					{
						// Set before any agent call, so the outer window closes after this popup
						// even if later calls fail.
						ImportDevicesPopup.this.fCloseWindow = true;
						
						AgentXmlProxy proxy = GetConsole().GetAgentProxy();
						Hashtable hash = new Hashtable();
						// The schedule step runs only when this system variable is set and true.
						SystemVariable sysVar = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_OPRULE, Handler.DB_SYSVAR_OPRULE_MODIFYSCHEDULER);
						
						if (sysVar != null && sysVar.toBoolean())
						{
							Integer scheduleId = new Integer(0);
							Integer assignId = new Integer(0);
							
							hash.put(Handler.DB_PARAM_GROUPID, ImportDevicesPopup.this.iGroupId);
							// Reads the group's current assignment id and schedule id from the
							// first entry of each returned field; both stay 0 if the call fails.
							if (proxy.PerformAction(Handler.DB_ACTNAME_OPRULE_GETDEVICEASSIGNIDFROMGROUP, hash))
							{
								assignId = (Integer)proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTID).elementAt(0);
								scheduleId = (Integer)proxy.GetFieldAsVector(Handler.DB_PARAM_SCHEDULEID).elementAt(0);
							}
							// An assignment id of 0 means the group has none, and the schedule
							// step is skipped.
							if (assignId.intValue() != 0)
							{
								int iReturn = OptionPane.ShowConfirmDialog(
										GetConsole(),
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_QUESTION_"),
										WidgetLocale.Lookup("_MESSAGEBOX_MODIFY_DEFAULT_SCHEDULER_"),
										OptionPane.QUESTION_MESSAGE);				
								if (iReturn == OptionPane.YES_OPTION)
								{

									// A new scheduler entry named "Schedule_" plus the group id is
									// created; it is final so the anonymous SchedulePopup can use
									// it.
									final Integer iScheduleId = ObjectTools.CreateObject("Schedule_" + ImportDevicesPopup.this.iGroupId, Handler.OBJECTTYPE_SCHEDULERENTRY, GetConsole());
									
									hash = new Hashtable();
									hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SCHEDULERENTRY);
									hash.put(Handler.DB_PARAM_OBJECTID, scheduleId);
									
									// Copies nine validity and frequency attributes from the
									// group's existing schedule into the new entry, so the
									// schedule popup opens with those values.
									if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hash))
									{
										Vector vector = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
										if ((vector != null) && (vector.size() != 0))
										{
											Hashtable hashResult = (Hashtable) vector.elementAt(0);
											hash = new Hashtable();
											hash.put(Handler.DB_PARAM_SCHEDULEENABLETYPE, (Integer) hashResult.get(Handler.DB_PARAM_SCHEDULEENABLETYPE));
											hash.put(Handler.DB_PARAM_SCHEDULEENABLETIME, (Integer) hashResult.get(Handler.DB_PARAM_SCHEDULEENABLETIME));
											hash.put(Handler.DB_PARAM_SCHEDULEDISABLECOUNT, (Integer) hashResult.get(Handler.DB_PARAM_SCHEDULEDISABLECOUNT));
											hash.put(Handler.DB_PARAM_SCHEDULEDISABLETIME, (Integer) hashResult.get(Handler.DB_PARAM_SCHEDULEDISABLETIME));
											hash.put(Handler.DB_PARAM_SCHEDULEFREQMINUTES, (String) hashResult.get(Handler.DB_PARAM_SCHEDULEFREQMINUTES));
											hash.put(Handler.DB_PARAM_SCHEDULEFREQHOURS, (String) hashResult.get(Handler.DB_PARAM_SCHEDULEFREQHOURS));
											hash.put(Handler.DB_PARAM_SCHEDULEFREQDAYS, (String) hashResult.get(Handler.DB_PARAM_SCHEDULEFREQDAYS));
											hash.put(Handler.DB_PARAM_SCHEDULEFREQWEEKDAYS, (String) hashResult.get(Handler.DB_PARAM_SCHEDULEFREQWEEKDAYS));
											hash.put(Handler.DB_PARAM_SCHEDULEFREQMONTHS, (String) hashResult.get(Handler.DB_PARAM_SCHEDULEFREQMONTHS));
											ObjectTools.SetAttributes(iScheduleId, Handler.OBJECTTYPE_SCHEDULERENTRY, hash, GetConsole());
										}
									}
									
									// Its OK writes the edited schedule, creates a group
									// assignment and stores the new assignment id for the reset
									// after the import; its Cancel destroys the created entry.
									SchedulePopup schedulePopup = new SchedulePopup(assignId, iScheduleId, false, GetConsole())
									{
										protected void OkClicked()
										{
											// A null from either getter leaves the popup open
											// without writing anything further.
											Hashtable attrs = GetValidityAndFrequency();
											if (attrs == null)
												return;
											ObjectTools.SetAttributes(iScheduleId, Handler.OBJECTTYPE_SCHEDULERENTRY, attrs, GetConsole());
											
												
											Integer iAssignEnableTime = GetAssignEnableTime();
											if (iAssignEnableTime == null)
												return;
											AgentXmlProxy proxy = GetConsole().GetAgentProxy();
											Hashtable hash = GetAssignment();
											hash.put(Handler.DB_PARAM_ASSIGNMENTENABLETIME, iAssignEnableTime);
											hash.put(Handler.DB_PARAM_GROUPID, ImportDevicesPopup.this.iGroupId);
											hash.put(Handler.DB_PARAM_SCHEDULEID, iScheduleId);
											
											if (proxy.PerformAction(Handler.DB_ACTNAME_OPRULE_CREATEGROUPASSIGNMENT, hash))
											{
												Vector vecTemp = proxy.GetFieldAsVector(Handler.DB_PARAM_ASSIGNID);
												if (vecTemp != null)
												{
													// Stored on the outer popup so the code after the
													// populate action can reset this assignment.
													ImportDevicesPopup.this.iAssignParameterID = (Integer)vecTemp.elementAt(0);
												}
											}
											
											CloseWindow();
										}
										
										// Destroys the created scheduler entry so a cancel leaves
										// no unused schedule object behind.
										protected void CancelClicked()
										{
											ObjectTools.DestroyObject(iScheduleId, Handler.OBJECTTYPE_SCHEDULERENTRY, GetConsole());
											CloseWindow();
										}			
									};
									
									schedulePopup.setVisible(true);
								}
							}
						}
						
						Vector vecReturn = new Vector();
						
						// 990 is the code shown if the populate call itself fails; otherwise it
						// becomes the agent's latest result.
						int iErrorReturn = 990;
						if (wrapperUsedAttributes.vector != null && wrapperUsedAttributes.vector.size() > 0)
						{
							hash = new Hashtable();
							hash.put(Handler.DB_PARAM_PARENTID, ImportDevicesPopup.this.iGroupId);
							// Table data is sent only when there is some and the inventory license
							// is present; the used attributes are always sent.
							if (wrapperTableData.vector  != null &&  wrapperTableData.vector.size() > 0 && CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY))
							{
								// Table data to set on the devices
								hash.put(Handler.DB_PARAM_VALUES, wrapperTableData.vector);
							}
							
							hash.put(Handler.DB_PARAM_OBJECTATTRS, wrapperUsedAttributes.vector);
							// "Authorized" is the nested list's answer to whether unknown devices
							// may be created.
							hash.put("Authorized" , listFile.CanCreateUnknownDevice());
							hash.put("FileName", ImportDevicesPopup.this.strSelectedFileName);
							if (proxy.PerformAction(Handler.DB_ACTNAME_POPULATEDEVICEGROUP_FROMLIST, hash))
							{
								// Per-device errors come back in the errors field and are shown
								// below only when the overall result is 0.
								iErrorReturn = proxy.GetLatestResult();
								vecReturn = proxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
							}
							else
							{
								System.out.println("FAILED !! ************************");	
							}
						
							Vector vecTemp = null;
							
							// Reset the temporary group assignment
							if (ImportDevicesPopup.this.iAssignParameterID.intValue() != 0)
							{
								// The reset runs whether or not the populate action succeeded, as
								// soon as an assignment id was recorded.
								AgentXmlProxy proxyTemp = GetConsole().GetAgentProxy();
								Hashtable hashTemp = new Hashtable();
								hashTemp.put(Handler.DB_PARAM_ASSIGNID, ImportDevicesPopup.this.iAssignParameterID);
								proxyTemp.PerformAction(Handler.DB_ACTNAME_OPRULE_RESETGROUPASSIGNMENT, hashTemp);
							}
							
							// A non-zero result picks a message by building the key "_ERRORCODE_"
							// + code + "_", for example "_ERRORCODE_990_" after a failed call.
							if (iErrorReturn != 0)
							{
								OptionPane.ShowMessageDialog(
										GetConsole(),
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										WidgetLocale.Lookup("_ERRORCODE_"+iErrorReturn+"_"),
										OptionPane.ERROR_MESSAGE);
							}
							else
							{
								Hashtable hashError = new Hashtable();
								// The results popup opens only when the first returned entry holds
								// some data; the current pane is refreshed either way.
								if ((vecReturn.size() != 0) && !((Hashtable)vecReturn.elementAt(0)).isEmpty())
								{
									ImportDeviceListResultsPopup popupResult = new ImportDeviceListResultsPopup(GetConsole(), vecReturn);
									popupResult.setVisible(true);
									
								}
								GetConsole().RefreshCurrentlySelectedPane();
							
								
							}
							CloseWindow();
						}
				 	}
					else
					{
						// Reached when GetSelectedData returns false: the nested popup closes and
						// fCloseWindow stays false, so this window stays open.
						CloseWindow();
					}
				}	
			};
			// fCloseWindow is read right after setVisible returns, and is true only if the nested
			// OK handler obtained selected data.
			deviceListPopup.setVisible(true);
			
			if (fCloseWindow)
				CloseWindow();
		}
		
		/**
		 * Adds nothing to JFileChooser beyond a no-argument constructor with package access;
		 * OpenDeviceList uses it as its open dialog.
		 */
		private class FixedAquaBugFileChooser extends JFileChooser
		{
			FixedAquaBugFileChooser()
			{
			}
		} 
		
		

		
    
}
