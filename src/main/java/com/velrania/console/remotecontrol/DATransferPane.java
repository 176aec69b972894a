package com.velrania.console.remotecontrol;

import com.velrania.console.datatable.DataTableDATransferFiles;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Toolbar and path bar above a file table. The table is given this pane so it can drive the path
 * and button state.
 */
public class DATransferPane extends JPanel implements ActionListener
{
  public DATransferPane (DataTableDATransferFiles dataTableBrowse, ConsoleNodeServices console)
  {
    super (new BorderLayout ());
    this.dataTableBrowse = dataTableBrowse;
    this.console         = console ;
    Initialise ();
  }

  private void Initialise ()
  {
    // This runs before any button exists, so the table must not call back into this pane while
    // registering.
    dataTableBrowse.SetTransferPane (this);
    
		// The row font preferences also style the path field and the location label.
		String fontType   = console.GetPreference ("RowFontType");
		int    fontHeight = console.GetPreferenceInteger ("RowFontHeight");
		DefaultFontCN  = new Font (fontType, Font.PLAIN,  fontHeight);
		
    buttonParentFolder = new JButton (IconTable.LoadImageIcon ("device/directaccess/parentfolder.gif"));
    buttonParentFolder.setActionCommand (EVENT_PARENT_FOLDER_BUTTON);
    buttonParentFolder.addActionListener (this);
    buttonParentFolder.setToolTipText (WidgetLocale.Lookup("_TOOLTIP_PARENTFOLDER_"));
    
    
    buttonRefresh = new JButton (IconTable.LoadImageIcon ("menus/refresh.gif"));
    buttonRefresh.setActionCommand (EVENT_REFRESH_BUTTON);
    buttonRefresh.addActionListener (this);
    buttonRefresh.setToolTipText (WidgetLocale.Lookup("_TOOLTIP_REFRESH_"));
    
    buttonMkdir = new JButton (IconTable.LoadImageIcon ("device/directaccess/tf_mkdir.gif"));
    buttonMkdir.setActionCommand (EVENT_MKDIR_BUTTON);
    buttonMkdir.addActionListener (this);
    buttonMkdir.setToolTipText (WidgetLocale.Lookup("_TOOLTIP_MKDIR_"));
    
    
    buttonDelete = new JButton (IconTable.LoadImageIcon ("device/directaccess/tf_delete.gif"));
    buttonDelete.setActionCommand (EVENT_DELETE_BUTTON);
    buttonDelete.addActionListener (this);
    buttonDelete.setToolTipText (WidgetLocale.Lookup("_TOOLTIP_DELETE_"));
    
    buttonRename = new JButton (IconTable.LoadImageIcon ("device/directaccess/tf_rename.gif"));
    buttonRename.setActionCommand (EVENT_RENAME_BUTTON);
    buttonRename.addActionListener (this);
    buttonRename.setToolTipText (WidgetLocale.Lookup("_TOOLTIP_RENAME_"));
    
    
    
    
    labelCurrentDirPath = new JTextField ();
    labelCurrentDirPath.setEditable (false);
    labelCurrentDirPath.setFont (DefaultFontCN);
    labelCurrentDirPath.setText ("");
    labelCurrentDirPath.setBackground (new Color (119, 161, 202));
    labelCurrentDirPath.setForeground (Color.white);
    
    // Row 1 has the location label at its natural size in column 1, with the buttons filling
    // column 2. Row 2 has the path field spanning both columns.
    browsePanel = new JPanel (new GridBagLayout ());
    GridBagConstraints gbc = new GridBagConstraints ();
    gbc.gridwidth = 1; gbc.gridheight= 1;
    gbc.gridx = 1; gbc.gridy = 1;
    gbc.weightx = 0.0; gbc.weighty = 0.0;
    gbc.insets = new Insets (0, 5, 0, 5);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;

		labelIcon = new JLabel ();
    labelIcon.setFont (DefaultFontCN);
    browsePanel.add (labelIcon, gbc);
    
    FlowLayout fl = new FlowLayout ();
    fl.setAlignment (FlowLayout.RIGHT);
    fl.setHgap (0); fl.setVgap (0);
    
    JPanel panelButtons = new JPanel (fl);
    panelButtons.add (buttonRefresh);
    panelButtons.add (buttonParentFolder);
    panelButtons.add (buttonMkdir);
    panelButtons.add (buttonDelete);
    panelButtons.add (buttonRename);
    
    // Make every button square, sized to the refresh button's height
    Component [] allButtons = panelButtons.getComponents ();
    for (int i=0; i<allButtons.length; i++)
    {
      // Refresh is element 0, so later reads see its overridden size. The height does not change,
      // so every button gets the same h by h square.
      allButtons [i].setPreferredSize (new Dimension (buttonRefresh.getPreferredSize ().height,
                                                      buttonRefresh.getPreferredSize ().height));
       allButtons [i].setMinimumSize (new Dimension (buttonRefresh.getPreferredSize ().height,
                                                      buttonRefresh.getPreferredSize ().height));                                               
    }
                                                
                                                    
    gbc = new GridBagConstraints ();
    gbc.gridwidth = 1; gbc.gridheight= 1;
    gbc.gridx = 2; gbc.gridy = 1;
    gbc.weightx = 1.0; gbc.weighty = 1.0;
    gbc.insets = new Insets (5, 0, 5, 5);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    browsePanel.add (panelButtons, gbc);
    
    gbc = new GridBagConstraints ();
    gbc.gridx = 1; gbc.gridy = 2;
    gbc.weightx = 1.0; gbc.weighty = 1.0;
    gbc.gridwidth = 2;
    gbc.insets = new Insets (0, 0, 5, 0);
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    browsePanel.add (labelCurrentDirPath, gbc);
     
       
    
    add (browsePanel, BorderLayout.NORTH);
    add (dataTableBrowse.GetTablePanel (), BorderLayout.CENTER);
 
    
    // The path starts empty, so there is no parent folder to go to yet.
    buttonParentFolder.setEnabled (false);
  }
  
  public void SetLocalisationIcon (ImageIcon icon, String strText)
  {
		labelIcon.setIcon (icon);
		labelIcon.setText (strText);
  }
  
  /**
   * During a transfer, or with no path, every button except refresh is off. Otherwise mkdir and
   * parent are on, delete needs at least one selected row, and rename needs exactly one. Refresh
   * is never changed here.
   */
  public void ManageTransferPaneButtons (boolean bDatInProgress, int nbRowsSelected)
  {
    if (bDatInProgress)
    {
      buttonParentFolder.setEnabled (false);
      buttonMkdir.setEnabled (false);
      buttonRename.setEnabled (false);
      buttonDelete.setEnabled (false);
    }
    else
    {
      // An empty path field means no directory is open.
      if (this.GetDirectoryPath ().equals (""))
      {
        buttonParentFolder.setEnabled (false);
        buttonMkdir.setEnabled (false);
        buttonRename.setEnabled (false);
        buttonDelete.setEnabled (false);
      }
      else
      {
        buttonMkdir.setEnabled (true);
        if (nbRowsSelected == 0)
        {
          buttonRename.setEnabled (false);
          buttonDelete.setEnabled (false);
        }
        else if (nbRowsSelected == 1)
        {
          buttonRename.setEnabled (true);
          buttonDelete.setEnabled (true);
        }
        else
        {
          buttonRename.setEnabled (false);
          buttonDelete.setEnabled (true);
        }
        
        buttonParentFolder.setEnabled (true);
      }
    }
  }
  
  /**
   * ManageTransferPaneButtons reads this field, so set the path before recomputing the buttons.
   */
  public void SetDirectoryPath (String path)
  {
    labelCurrentDirPath.setText (path);
  }
  
  public String GetDirectoryPath ()
  {
    return labelCurrentDirPath.getText ();
  }
   
  
  /**
   * Dispatches on the command strings below; any other command is ignored.
   */
  public void actionPerformed (ActionEvent e)
  {
    if (e.getActionCommand ().equals (EVENT_PARENT_FOLDER_BUTTON))
    {
      ButtonParentFolderAction ();
    }
    else if (e.getActionCommand ().equals (EVENT_REFRESH_BUTTON))
    {
      Refresh ();
    }
    else if (e.getActionCommand ().equals (EVENT_MKDIR_BUTTON))
    {
      MakeDirectory ();
    }
    else if (e.getActionCommand ().equals (EVENT_DELETE_BUTTON))
    {
      Delete ();
    }
    else if (e.getActionCommand ().equals (EVENT_RENAME_BUTTON))
    {
      Rename ();
    }
  }
  
  public void ButtonParentFolderAction ()
  {
    
  }
  
  public void Refresh ()
  {
    
  }
  
  public void MakeDirectory ()
  {
    
  }
  
  public void Delete ()
  {
    
  }
  
  public void Rename ()
  {
    
  }
  
  private JButton buttonMkdir;
  private JButton buttonRename;
  private JButton buttonDelete;
  private JButton buttonParentFolder;
  private JButton buttonRefresh;
  protected JTextField labelCurrentDirPath;
  protected JLabel     labelIcon;
  
  private JPanel     browsePanel;
  
  protected DataTableDATransferFiles dataTableBrowse;
  
  
  private ConsoleNodeServices console;
  private Font                 DefaultFontCN;
  
  /**
   * Matched with equals in actionPerformed, so each value must stay distinct.
   */
  public static final String EVENT_PARENT_FOLDER_BUTTON = "event_parent_folder_button";
  public static final String EVENT_REFRESH_BUTTON = "event_refresh_button";
  public static final String EVENT_MKDIR_BUTTON = "event_mkdir_button";
  public static final String EVENT_DELETE_BUTTON = "event_delete_button";
  public static final String EVENT_RENAME_BUTTON = "event_remane_button";

};
