/*
 * Builds a small form that asks for the scope of an OSD test project: a question label, a scope
 * text field and a wrapped explanation, all inside a scroll pane that GetWidget returns. The scope
 * field is checked on every key release against a pattern of one to three dotted octets followed
 * by an asterisk. The check records its result only as the field's background colour: white for a
 * match and pink otherwise. OkClicked reads that colour back to accept or refuse, and GetScope
 * returns the raw text. Export, edit, children and action-layer members do nothing or return
 * false, zero or null.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

/**
 *
 * This class is used to get the scope from the user
 * for an OSD (Operating System Deployment) test project
 *
 */
public class ConsolePaneOSDTestProject implements ConsolePane{
	
	
	/**
	 * Stored by SetIsAutoRefresh and reported by IsAutoRefresh; nothing else in this class reads
	 * it.
	 */
	private boolean fIsAutoRefresh = false;
    private String strLabelLocaleId;
	/**
	 * Selects the branch in PaneSelected: null or "NoAutoRefresh" reloads directly, and any other
	 * value is handed to the console's auto-refresh timer.
	 */
	protected String typeOfAutoRefresh = "NoAutoRefresh";
	/**
	 * Cleared by InvalidateData and set by DoInitialSetupIfNeeded, so the initial reload runs once
	 * after each invalidation.
	 */
	private boolean fInitialSetupDone = false;

	private JPanel mainPanel;
	/**
	 * Replaced in the constructor by a scroll pane wrapping mainPanel; SetHeaderView and GetWidget
	 * act on that replacement.
	 */
	private JScrollPane scrollPane = new JScrollPane();
	
	// Local console
	private ConsoleNodeServices console;
	
	// Display field
    private JLabel labelQuestion = new JLabel(WidgetLocale.Lookup("_POPUP_OSDTESTPROJECT_QUESTION_"));
    private JLabel labelScope = new JLabel(WidgetLocale.Lookup("_POPUP_OSDTESTPROJECT_SCOPE_"));
    private JTextArea textExplanation = new JTextArea(WidgetLocale.Lookup("_POPUP_OSDTESTPROJECT_EXPLANATION_"));

    // Input field
    private JTextField textScope = new JTextField();
    
    // Tips
    BalloonTip textScopeBalloon = null;
    
	private boolean fIsFromPane;
	
	private boolean fMapping = false;
        
	public ConsolePaneOSDTestProject( ConsoleNodeServices console ) {
		// The console must be assigned before CreateAndPlaceObject, which reads the font
		// preferences through GetConsole.
		this.console = console;
		this.mainPanel = new JPanel(new GridBagLayout());
		this.CreateAndPlaceObject();
		// The scroll pane is built after the widgets are placed so that it wraps the filled panel.
		this.scrollPane = new JScrollPane(mainPanel);
		mainPanel.setPreferredSize(new Dimension(500, 150));
		GetConsole().NormalizeScrollingIncrements( scrollPane );
		Reload();
	}
	
	/**
	 * Description: Widgets are created and placed
	 *
	 */
	public void CreateAndPlaceObject() {

    	// One constraints object is reused for every widget, so each row inherits whatever the
    	// previous row left set. weightx is reset to 0 for the explanation row, but fill stays
    	// HORIZONTAL from the scope field, so the explanation also stretches across its cell.
    	GridBagConstraints gbConstraints = new GridBagConstraints();

    	Font fontH = new Font(GetConsole().GetPreference("RowFontType"), 
        		Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));
    	
    	Font fontP = new Font(GetConsole().GetPreference("RowFontType"), 
        		Font.PLAIN, GetConsole().GetPreferenceInteger("RowPadding"));
    	
    	int lineIndex = 0;//For each line adding
        labelQuestion.setIcon(IconTable.LoadImageIcon("menus/question.gif"));
        labelQuestion.setFont(fontH);
    	gbConstraints.gridx = 0;
    	// Row 0: the question starts at column 0 and spans three columns.
    	gbConstraints.gridwidth = 3;
    	gbConstraints.gridy = lineIndex;
    	gbConstraints.anchor = GridBagConstraints.WEST;    	
    	gbConstraints.insets = new Insets(5, 10, 5, 5);
    	mainPanel.add(labelQuestion, gbConstraints);
    	
    	
    	lineIndex++;//For each line adding
        labelScope.setFont(fontH);
    	gbConstraints.gridx = 0;
    	gbConstraints.gridwidth = 1;
    	gbConstraints.gridy = lineIndex;
    	gbConstraints.anchor = GridBagConstraints.WEST;    	
    	// The left inset of 45, against 10 for the question, indents the scope label beneath the
    	// question text.
    	gbConstraints.insets = new Insets(5, 45, 5, 5);
    	mainPanel.add(labelScope, gbConstraints);
    	
    	gbConstraints.gridwidth = 1;
    	gbConstraints.gridx = 1;
    	gbConstraints.gridy = lineIndex;        
        
        //The scope is validated as it is typed.
        textScope = CreateIPTextField("");
    	// At this point textScope has been replaced by the validating field from
    	// CreateIPTextField. The balloon tip created below is therefore attached to the field that
    	// is actually shown in the panel.
    	textScope.setPreferredSize(new Dimension(100, 20));
    	textScope.setMaximumSize(new Dimension(100, 20));
        gbConstraints.weightx = 1;        
    	gbConstraints.insets = new Insets(5, 10, 5, 5);
    	gbConstraints.anchor = GridBagConstraints.WEST;
    	gbConstraints.fill = GridBagConstraints.HORIZONTAL;
    	textScope.setFont(fontH);
    	textScope.setEnabled(true);
    	mainPanel.add(textScope, gbConstraints);
    	textScopeBalloon = new BalloonTip(textScope, "_POPUP_OSDTESTPROJECT_SCOPE_");
        
        
        lineIndex++;
        textExplanation.setFont(fontP);
        textExplanation.setEditable(false);
        textExplanation.setOpaque(false);
        textExplanation.setLineWrap(true);
        textExplanation.setWrapStyleWord(true);
        textExplanation.setBorder(BorderFactory.createEmptyBorder(0, 0, 0 ,0 ));
        gbConstraints.weightx = 0;
    	// Row 2: the explanation spans three columns like the question, and its top inset of 20
    	// separates it from the scope row.
    	gbConstraints.gridwidth = 3;
    	gbConstraints.gridx = 0;
    	gbConstraints.gridy = lineIndex;
    	gbConstraints.anchor = GridBagConstraints.WEST;    	
    	gbConstraints.insets = new Insets(20, 10, 5, 20);
    	mainPanel.add(textExplanation, gbConstraints);        

	}
	
	public String GetScope(){
		// Returns the text exactly as typed, whether or not it passed the pattern check; validity
		// is only acted on in OkClicked.
		return this.textScope.getText();
	}
        
	/**
	 * Validates the initial text once before returning, so the field's colour matches its starting
	 * value. With the empty string passed from CreateAndPlaceObject the field starts pink, because
	 * the pattern needs at least one octet and a period.
	 */
	public JTextField CreateIPTextField(String ip) {
		final JTextField field = new JTextField();
		field.setText(ip);
		field.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				checkIpAddress(field);
			}

			public void keyTyped(KeyEvent e) {
			}
		});
		
		checkIpAddress(field);
		return field;
	}
        
	private void checkIpAddress(JTextField field) {
		String IPADDRESS_PATTERN = "(?:(?:" + // begin opening octets
				"(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|(?:0*25[0-5])|(?:0*\\d{1,2}))" + // choice
				// of
				// numbers
				"\\.){1,3}" + // 1 to 3 octets with trailing periods
				"\\" + "*)"; // trailing wildcard

				Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);
				Matcher matcher = pattern.matcher(field.getText());
				// matches() requires the whole text to fit the pattern, so any character after the
				// asterisk also gives pink.
				if (matcher.matches())
					field.setBackground(Color.WHITE);
				else
					field.setBackground(Color.PINK);		
	}	
	
	/**
	 * Does nothing, so the constructor, startReloadAsync and PaneSelected have no visible effect
	 * when they call it.
	 */
	public void Reload() {
	}		
	
	
	// Not implemented. Does nothing
	public void SaveAsCsv( String filename, String delimiter, boolean saveAllRows ) {
	}
	
	// Not implemented. Does nothing
	public void SaveAsHtml( String filename, String title, boolean saveAllRows ) {
	}

	// Not implemented. Does nothing
	public void SaveAsXml( String filename, String title, boolean saveAllRows ) {
	}
	
    // Edit menu
    public boolean CanEditSelection( ) {
    	return false;
    }
    public boolean CanSaveView( ) {
    	return false;
    }
    public boolean CanSearch( ) {
    	return false;
    }
    
    public boolean CanPaste( ) {
    	return false;
    }
	
	public boolean CanCutSelection() {
		return false;
	}

	public boolean CanCopySelection() {
		return false;
	}
		
	public ConsoleNodeServices GetConsole() {
		return this.console;
	}
	
    // UIManager (children)
	// This pane has no children !        
    public int SetPageOfChild( String childName, String subName ) {
    	return 0;
    }
	
    // UIManager (refresh)
	public void InvalidateData() {
		fInitialSetupDone = false;
	}
	
	// called when pane is selected for the first time
	public void DoInitialSetupIfNeeded() {
		if ( !fInitialSetupDone ) {
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}
	
	// This pane does not have its own thread
	public void startReloadAsync(  ) {
		this.Reload();
	}
	
	// called when pane is deselected
	public void PaneDeselected() {
	}
	
	// called when pane is selected
	public void PaneSelected() {
		DoInitialSetupIfNeeded();
		
		// The null test comes first, so equals is never called on a null type.
		if ( typeOfAutoRefresh == null ||  typeOfAutoRefresh.equals("NoAutoRefresh") ) {
			this.Reload();
		} else {
			GetConsole().StartAutoRefreshTimer( typeOfAutoRefresh );
		}
	}

	// inherited from ConsolePane
	public void PopulationChanged() {
	}
	
	/**
	 * UIManager (popup+toolbar)
	 * 
	 * @param listener
	 */
	public void SetupPopupListeners( final MouseListener listener ) {
	}	
	
	/**
	 * UIManager (refresh)
	 * 
	 * @param isAutoRefresh
	 */
	public void SetIsAutoRefresh( boolean isAutoRefresh ) {
		this.fIsAutoRefresh = isAutoRefresh;
	}
	
	/**
	 * UIManager (refresh)
	 */
	public boolean IsAutoRefresh() {
		return this.fIsAutoRefresh;
	}
	
	// UIManager (refresh)
	public void SetTypeOfAutoRefresh( String typeOfAutoRefresh ) {
		this.typeOfAutoRefresh = typeOfAutoRefresh;
	}	
	
	// Widget getter / setter (menu)
	public String getLabelLocaleId(){ return this.strLabelLocaleId; }
	public void SetLabelLocaleId( String labelLocaleId ) { strLabelLocaleId = labelLocaleId; }
	
	// status bar management
    public Object GetStatusbarCellContent( int columnIndex ) {
        String content = "";
        
        // Columns 3, 4, 6, 7 and 8 give an empty string, with 8 keeping its initial value; any
        // other index gives null. For example, index 5 returns null and index 8 returns "".
        switch( columnIndex ) {
        case 3:
        	content = "";
            break;
        case 4:
        	content = "";
            break;
        case 6:
        	content = "";
            break;
        case 7:
        	content = "";
            break;
        case 8:
            break;
            default:
            	content = null;
            	break;
        }
        return content;
    }    
	
    /**
     * This pane has no action layer
     */
    public Vector GetActionLayer( int iLayer ) {
    	return null;
    }    
	
	/**
	 * This is the help displayed for this particular pane.
	 * @return a string ID for the help file
	 */
	public String GetOnlineHelpID() {
		// Concatenates the selected node's help tab ID with the localized label, so
		// SetLabelLocaleId must have been called before help is requested.
		return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID()+WidgetLocale.Lookup( strLabelLocaleId );
	}	
	
	public void SetHeaderView( JPanel panel ) {
		// The header is set on the scroll pane's column header, so it stays fixed above the form
		// while the panel scrolls.
		scrollPane.setColumnHeaderView( panel );
	}	
	
	public void AddMouseListener( MouseInputAdapter listener ) {
		
	}
	
    // UIManager (properties)
	public void PropertiesInvoked() {
	}

	/**
	 * Get the scrollpane that shows the main panel
	 */

	// UIManager
	public Component GetWidget() {
		return this.scrollPane;
	}
	
	public JComponent GetMainPanel() {
		return this.mainPanel;
	}
	
    /**
     * Shows an error and refuses if the scope is not valid.
     */
    public boolean OkClicked() {

    	// Validity is read back from the background colour set by checkIpAddress rather than by
    	// re-running the pattern. An untouched empty field is therefore still pink and is refused.
    	if ( this.textScope.getBackground() == Color.PINK){

			OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ), 
					WidgetLocale.Lookup( "_ERROR_OSD_BADSCOPE_" ),
					JOptionPane.ERROR_MESSAGE );
    		// Returns false only after the error dialog has been shown, so the caller receives the
    		// refusal once the user has seen the message.
    		return false;
    	}
    	else{
    		return true;
    	}
    }    
	
}
