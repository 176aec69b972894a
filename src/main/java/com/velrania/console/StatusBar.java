package com.velrania.console;

import com.velrania.console.frames.PreferencesWindow;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalProgressBarUI;

public class StatusBar extends JPanel {
    /**
     * Cell ids are keys for MapIdToLabel, not grid columns; the on-screen order is fixed by the
     * constructor.
     */
    public static final int CELL_PROGRESS_PANEL	            = 0;
    
    public static final int CELL_COUNT_ENTRIES	            = 1;
    
    public static final int CELL_COUNT_SELECTIONS           = 2;
    
    public static final int CELL_CUR_ADMIN		            = 3;
    
    public static final int CELL_CUR_SERVER		            = 4;
    
    public static final int CELL_REMOTE_CONTROL             = 5;
    
    public static final int CELL_ALERTS                     = 6;
    
    public static final int CELL_SSL                        = 7;
    
    public static final int CELL_PROGRESS_BAR_AUTOREFRESH   = 8;
    
    public StatusBar(ConsoleNodeServices _consoleNodeServices, String username, String server, String localPort) {
    	consoleServices = _consoleNodeServices;
        GridBagConstraints gridBagConstraint = new GridBagConstraints();
        setLayout(new GridBagLayout());
        
        int gridX = 0;
        
        // Create default progress progressPanel
        progressPanel = new JPanel(new BorderLayout());
        progressPanel.setPreferredSize(new Dimension(150, 20));
        progressPanel.setBorder(BorderFactory.createLineBorder(new Color(247,247,247)));
        // One preference-based font shared by all labels and reapplied by SetCellContents.
        DefaultFont = new Font(consoleServices.GetPreference("RowFontType"), Font.PLAIN, consoleServices.GetPreferenceInteger("RowFontHeight"));
        
        // Create informations label
        labelInformations = new JLabel(WidgetLocale.Lookup("_STATUSBAR_HELP_MESSAGE_"));
        labelInformations.setPreferredSize(new Dimension(300, 20));
        labelInformations.setFont(DefaultFont);
        
        // Create number of elements label
        labelNumberOfElements = new JLabel(" ");
        labelNumberOfElements.setPreferredSize(new Dimension(100, 20));
        labelNumberOfElements.setBorder(BorderFactory.createLineBorder(new Color(247,247,247)));
        labelNumberOfElements.setFont(DefaultFont);

        // Create number of elements selected label
        labelNumberOfElementsSelected = new JLabel(" ");
        labelNumberOfElementsSelected.setPreferredSize(new Dimension(150, 20));
        labelNumberOfElementsSelected.setBorder(BorderFactory.createLineBorder(new Color(247,247,247)));
        labelNumberOfElementsSelected.setFont(DefaultFont);

        // Create current server label
        labelCurrentServer = new JLabel(" " + server + ":" + localPort);
        labelCurrentServer.setPreferredSize(new Dimension(150, 20));
        labelCurrentServer.setBorder(BorderFactory.createLineBorder(new Color(247,247,247)));
        labelCurrentServer.setFont(DefaultFont);
        
        // Create current admin label
        labelCurrentAdmin = new JLabel(" " + username);
        labelCurrentAdmin.setPreferredSize(new Dimension(100, 20));
        labelCurrentAdmin.setBorder(BorderFactory.createLineBorder(new Color(247,247,247)));
        labelCurrentAdmin.setFont(DefaultFont);

        // Creation of panel for icon displaying current server alerts status
        labelAlerts = new JLabel("");
        labelAlerts.setPreferredSize(new Dimension(20, 20));
        labelAlerts.setBorder(BorderFactory.createLineBorder(new Color(247,247,247)));
        labelAlerts.setFont(DefaultFont);
        
        labelSSL = new JLabel("");
        labelSSL.setPreferredSize(new Dimension(20, 20));
        labelSSL.setBorder(BorderFactory.createLineBorder(new Color(247,247,247)));
        labelSSL.setFont(DefaultFont);
        
        // Creation of panel for icon displaying RemoteControl label
        labelRemoteControl = new JLabel("");
        labelRemoteControl.setPreferredSize(new Dimension(200, 20));
        labelRemoteControl.setBorder(BorderFactory.createLineBorder(new Color(247,247,247)));
        labelRemoteControl.setFont(DefaultFont);
        
        // Creation label for Remote Control DataBase connections
        labelConnectionRemoteControl = new JLabel("");
        labelConnectionRemoteControl.setPreferredSize(new Dimension(20, 20));
        labelConnectionRemoteControl.setBorder(BorderFactory.createLineBorder(new Color(247,247,247)));
        labelConnectionRemoteControl.setFont(DefaultFont);
        // Hidden at first; the remote control connection DB receives this label and controls its
        // icon.
        labelConnectionRemoteControl.setVisible(false);
        consoleServices.GetRemoteControlConnectionDB().SetIconLabel(labelConnectionRemoteControl);
        labelConnectionRemoteControl.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent mev) {
                    if (mev.getClickCount() == 2)
                        consoleServices.GetRemoteControlConnectionDB().ShowConnectionsPopup();
                }
        });

        
        // On démarre à COL 0 pour le coin gauche bas
        gridBagConstraint.gridx = gridX++;
        this.add(labelConnectionRemoteControl, gridBagConstraint);
        
        gridBagConstraint.gridx = gridX++;
        
        // Force statusbar to take up one cell
        gridBagConstraint.gridy = 0;
        gridBagConstraint.gridwidth = 1;
        gridBagConstraint.gridheight = 1;
        gridBagConstraint.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraint.anchor = GridBagConstraints.CENTER;
        // The constraint object is reused, so weightx 1, the insets and horizontal fill carry over
        // to every cell added after this. Column 0 keeps the defaults.
        gridBagConstraint.weightx = 1;
        gridBagConstraint.insets = new Insets(0, 2, 0, 0);

        this.add(labelInformations, gridBagConstraint);
        
        gridBagConstraint.gridx = gridX++;
        this.add(progressPanel, gridBagConstraint);

        gridBagConstraint.gridx = gridX++;
        this.add(labelNumberOfElements, gridBagConstraint);
  
        gridBagConstraint.gridx = gridX++;
        this.add(labelNumberOfElementsSelected, gridBagConstraint);
                
        gridBagConstraint.gridx = gridX++;
        this.add(labelCurrentServer, gridBagConstraint);

        
        gridBagConstraint.gridx = gridX++;
        this.add(labelAlerts, gridBagConstraint);
        
        gridBagConstraint.gridx = gridX++;
        this.add(labelSSL, gridBagConstraint);
        
        gridBagConstraint.gridx = gridX++;
        this.add(labelRemoteControl, gridBagConstraint);
        
        // Creation of progress bar
        LookAndFeel oldlf = UIManager.getLookAndFeel();
        try
        {
          UIManager.setLookAndFeel(new MetalLookAndFeel());
        }
        catch (UnsupportedLookAndFeelException ex)
        {
          ex.printStackTrace();
        }

        progressBarAutoRefresh = new JProgressBar();
        progressBarAutoRefresh.setUI(new MetalProgressBarUI());
        progressBarAutoRefresh.setMaximumSize(new Dimension(40, 20));
        progressBarAutoRefresh.setMinimumSize(new Dimension(40, 20));
        progressBarAutoRefresh.setPreferredSize(new Dimension(40, 20));
        progressBarAutoRefresh.setForeground(new Color(10,226, 69));
        // The bar starts full.
        progressBarAutoRefresh.setValue(100);
        progressBarAutoRefresh.setFont(new Font(consoleServices.GetPreference("RowFontType"), Font.BOLD, 10));
        progressBarAutoRefresh.setBorder(BorderFactory.createLineBorder(new Color(247,247,247)));
        progressBarAutoRefresh.setBorderPainted(false);
        progressBarAutoRefresh.setStringPainted(true);
        progressBarAutoRefresh.setString("");
        progressBarAutoRefresh.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mev) {
                if (mev.getClickCount() == 2) {
                    new PreferencesWindow(consoleServices, true).setVisible(true);
                }
        }});
        gridBagConstraint.gridx = gridX++;
        this.add(progressBarAutoRefresh, gridBagConstraint);
        
        try
        {
          UIManager.setLookAndFeel(oldlf);
        }
        catch (UnsupportedLookAndFeelException ex)
        {
          ex.printStackTrace();
        }

        gridBagConstraint.gridx = gridX++;
        this.add(labelCurrentAdmin, gridBagConstraint);
    }
    
    // Sets the text of the information label.
    public void SetStatus(String message) {
    	// An empty message is shown as a single space; a null message throws.
    	labelInformations.setText(message.length() > 0 ? message : " ");
    }
    
    public void SetCellContents(int cellID, Object cellContents) {
    	SetCellContents(cellID, cellContents,"");
    }
    
    /**
     * Only JLabel cells accept contents; the progress panel and progress bar are only logged. An
     * icon replaces the icon and leaves the text, anything else sets the text through toString. An
     * empty tooltip keeps the previous one.
     */
    public void SetCellContents(int cellID, Object cellContents, String toolTip) {
        if (MapIdToLabel(cellID) instanceof JLabel) {
            JLabel label = (JLabel) MapIdToLabel(cellID);
            label.setFont(DefaultFont);
            if (toolTip.length() != 0)
                label.setToolTipText(toolTip);
            
            if (cellContents instanceof ImageIcon) {
            	if (cellContents != "")
            		label.setIcon((ImageIcon) cellContents);
            }
            else
            	label.setText(cellContents.toString());

            label.setHorizontalTextPosition(SwingConstants.LEFT);
        }
        else {
            System.out.println("*** SetCellContents () : cannot set value to a non-JLabel cell");
        }

    }

    /**
     * Returns null for non-JLabel cells or a label without an icon; the cast assumes any icon set
     * is an ImageIcon.
     */
    public ImageIcon GetCellIcon(int cellID)
    {
      if (MapIdToLabel(cellID) instanceof JLabel)
      {
        return (ImageIcon) ((JLabel) MapIdToLabel(cellID)).getIcon();
      }
      else
      {
        System.out.println("*** SetCellContents () : cannot set value to a non-JLabel cell");
      }

      return null;
    }

    /**
     * Returns false only for an unknown id. Showing a cell appends it at the end of the panel
     * without grid constraints.
     */
    public boolean SetIsCellVisible(int cellID, boolean makeItVisible) {
        Component component = MapIdToLabel(cellID);
    
        if (component == null)
            return false;
        
        if (makeItVisible)
            this.add(component);
        else
            this.remove(component);
        
        this.doLayout();
        
        return true;
    }
    
    private Component MapIdToLabel(int cellID) {
        switch (cellID) {
        case CELL_PROGRESS_PANEL:           return progressPanel;
        case CELL_COUNT_ENTRIES:			return labelNumberOfElements;
        case CELL_COUNT_SELECTIONS:  		return labelNumberOfElementsSelected;
        case CELL_CUR_ADMIN:				return labelCurrentAdmin;
        case CELL_CUR_SERVER:               return labelCurrentServer;
        case CELL_REMOTE_CONTROL:           return labelRemoteControl;
        case CELL_ALERTS:                   return labelAlerts;
        case CELL_SSL:                      return labelSSL;
        case CELL_PROGRESS_BAR_AUTOREFRESH: return progressBarAutoRefresh;
        }
        
        // Unknown ids yield null.
        return null;
    }
    
    public void setMaximumProgressBarValue(int _maximum)
    {
        progressBarAutoRefresh.setMaximum(_maximum);
    }

    public int getMaximumProgressBarValue()
    {
        return progressBarAutoRefresh.getMaximum();
    }

    // Color OK / String ""
    public void setProgressBarColorOK()
    {
        // The OK and problem states fill the bar and hide its text.
        progressBarAutoRefresh.setStringPainted(false);
        progressBarAutoRefresh.setString("");
        progressBarAutoRefresh.setValue(progressBarAutoRefresh.getMaximum());
        progressBarAutoRefresh.setForeground(COLOR_OK_STATUS);
    }

    public void setProgressBarColorQuick()
    {
        progressBarAutoRefresh.setStringPainted(true);
        progressBarAutoRefresh.setForeground(COLOR_QUICK_REFRESH_STATUS);
    }

    public void setProgressBarColorNormal()
    {
        progressBarAutoRefresh.setStringPainted(true);
        progressBarAutoRefresh.setForeground(COLOR_NORMAL_REFRESH_STATUS);
    }

    // Color PB / String ""
    public void setProgressBarColorPb()
    {
        progressBarAutoRefresh.setStringPainted(false);
        progressBarAutoRefresh.setString("");
        progressBarAutoRefresh.setValue(progressBarAutoRefresh.getMaximum());
        progressBarAutoRefresh.setForeground(COLOR_PROBLEM_STATUS);
    }

    public void setProgressBarValue(int _currentValue, int _maximum)
    {
        currentValue = _currentValue;
        // The text shows what remains, not the value: current 15 with maximum 60 shows "45". The
        // bar's own maximum is set only through setMaximumProgressBarValue.
        progressBarAutoRefresh.setString(Integer.toString(_maximum - currentValue));
        progressBarAutoRefresh.setValue(_currentValue);
    }

    /**
     * The text is left unchanged.
     */
    public void setProgressBarValue(int _currentValue)
    {
        progressBarAutoRefresh.setValue(_currentValue);
        currentValue = _currentValue;
    }
    
    public int getProgressBarValue()
    {
        return progressBarAutoRefresh.getValue();
    }

    public JProgressBar GetProgressBar()
    {
        return progressBarAutoRefresh;
    }

    
    /**
     * Rebuilds the auto-refresh bar under Metal, carrying over its colour, maximum, value and
     * text; the new bar takes the old one's place in the panel, if it had one.
     */
    public StatusBar refresh()
    {
      Component component = MapIdToLabel(CELL_PROGRESS_BAR_AUTOREFRESH);
      int iIndex = getComponentZOrder(component);
      GridBagConstraints gridBagConstraint = ((GridBagLayout) getLayout()).getConstraints(component);
      remove(component);
      // Save color et currentvalue
      Color oldProgressBarForeground = progressBarAutoRefresh.getForeground();
      int oldProgressbarMaximum = progressBarAutoRefresh.getMaximum();
      int oldProgressbarValue = progressBarAutoRefresh.getValue();
      boolean fOldStringPainted = progressBarAutoRefresh.isStringPainted();
      String strOldString = progressBarAutoRefresh.getString();

      LookAndFeel oldlf = UIManager.getLookAndFeel();
      try
      {
          UIManager.setLookAndFeel(new MetalLookAndFeel());
      }
      catch (UnsupportedLookAndFeelException ex)
      {
          ex.printStackTrace();
      }

      // Creation du nouveau progresbar
      progressBarAutoRefresh = new JProgressBar();
      progressBarAutoRefresh.setUI(new MetalProgressBarUI());
      progressBarAutoRefresh.setMaximumSize(new Dimension(40, 20));
      progressBarAutoRefresh.setMinimumSize(new Dimension(40, 20));
      progressBarAutoRefresh.setPreferredSize(new Dimension(40, 20));
      progressBarAutoRefresh.setForeground(oldProgressBarForeground);
      progressBarAutoRefresh.setMaximum(oldProgressbarMaximum);
      progressBarAutoRefresh.setValue(oldProgressbarValue);
      progressBarAutoRefresh.setFont(DefaultFont);
      progressBarAutoRefresh.setBorder(BorderFactory.createLineBorder(new Color(247, 247, 247)));
      progressBarAutoRefresh.setStringPainted(fOldStringPainted);
      progressBarAutoRefresh.setString(strOldString);
      progressBarAutoRefresh.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent mev)
        {
          if (mev.getClickCount() == 2)
          {
            new PreferencesWindow(consoleServices, true).setVisible(true);
          }
        }
      });
      if (iIndex >= 0)
        add(progressBarAutoRefresh, gridBagConstraint, iIndex);

      try
      {
          UIManager.setLookAndFeel(oldlf);
      }
      catch (UnsupportedLookAndFeelException ex)
      {
          ex.printStackTrace();
      }

      return this;

    }

    
    public JPanel GetProgressPanel() {
        return progressPanel;
        }

    public JLabel GetStatusBarLabelAlerts() {
    	return labelAlerts;
    }
    
    public boolean IsStatusBarHasAlerts() {
    // This is an identity comparison: any icon other than the exact instance LoadImageIcon returns
    // for "noIcon" counts as an alert.
    if (labelAlerts.getIcon() != IconTable.LoadImageIcon("noIcon"))
    	return true;
    return false;
    }

    public JLabel GetStatusBarLabelSSL() {
    	return labelSSL;
    }
    
    // AutoRefresh Color theme
    public static final Color COLOR_OK_STATUS = new Color(157,247,141);
    public static final Color COLOR_PROBLEM_STATUS = new Color(239,95,97);
    /**
     * Normal and quick refresh use the same grey, so those two states look identical.
     */
    public static final Color COLOR_NORMAL_REFRESH_STATUS = new Color(187, 187, 187);
    public static final Color COLOR_QUICK_REFRESH_STATUS = new Color(187, 187, 187);

    private int currentValue;

    /**
     * Static, so every StatusBar shares one bar; constructing another StatusBar replaces the bar
     * the earlier instances' methods act on.
     */
    private static JProgressBar progressBarAutoRefresh;
    
    private JPanel panelStatusBar;
    
    private JLabel labelConnectionRemoteControl;

    
    private JLabel labelInformations;

    private JPanel progressPanel;

    private JLabel labelNumberOfElements;

    private JLabel labelNumberOfElementsSelected;

    private JLabel labelCurrentServer;

    private JLabel labelAlerts;
    
    private JLabel labelSSL;

    private JLabel labelCurrentAdmin;

    private JLabel labelRemoteControl;
    
    private Font DefaultFont;
    
    private ConsoleNodeServices consoleServices;
}
