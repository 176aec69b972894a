/*
 * Builds a dialog for editing a driver tag's name, description and notes, and sends the result to
 * an agent through AgentXmlProxy actions. With fEditableTags it offers a combo of existing tags
 * fetched with "OSDGetTagList" and fills the other fields from the chosen entry. On OK it saves
 * that tag with "OSDSetDriverTag" and then links it to a driver with "OSDAddTagToDriver".
 * Otherwise it shows a free-text name and creates a tag with "OSDCreateDriverTag" when the tag id
 * is 0, then saves it. listTags and strCurrentTagId are shared: FillInTagsCombo fills them,
 * TagNameChanged updates them, and OkClicked reads them. After every request succeeds the window
 * closes and the console refreshes its current pane.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class OSDDriverTagPopup extends PopupBase implements ActionListener
{
    // Members
    private ConsoleNodeServices    consoleServices;
    
    private JPanel				   panelDescription;
    private AgentXmlProxy          clientAgent;
    /**
     * Kept as passed in; only its "DrvT_Description" and "DrvT_Notes" entries are read, in the
     * constructor, to seed the text fields.
     */
    private Hashtable              hValues;
    private Integer                iTagID; //TagID can be 0 when Creating new tag
    private Integer                iDriverID;     
    /**
     * Chooses the mode: true builds cbTags and leaves textTagName null, false does the reverse, so
     * every later use must branch on this flag.
     */
    private boolean                fEditableCombo;
    private String                 strObjectType;
    private String                 strTagName;
    private String                 strInitialTagName;
    private String                 strDescription;
    private String                 strInitialDescription;
    private String                 strNotes;
    private String                 strInitialNotes;
    
	private JLabel                 labelTagName;
	private JLabel                 labelDescriptions;
	private JLabel                 labelNotes;
	
	private JTextField             textTagName;
	private JTextField             textDescription;
	private JTextArea              textNotes;
	
	private JComboBox<Object>      cbTags;
    
    
    // Methods
    public OSDDriverTagPopup( ConsoleNodeServices console, AgentXmlProxy agent, boolean fEditableTags, Integer iTagID,                                  
                                    String strInitialTagName, Hashtable hValues, Integer iDriverID, String strType ) 
    {
        super( strType, console );
    
        this.consoleServices = console;
        this.iTagID = iTagID;
        this.strInitialTagName = strInitialTagName;
        this.clientAgent = agent;
        this.fEditableCombo = fEditableTags;
        this.hValues = hValues;
        this.iDriverID = iDriverID;
        
        
        // With no map the initial description and notes stay null, and setText(null) on the Swing
        // text fields leaves them empty.
        if ( hValues != null )
        {   
        	strInitialDescription = (String)hValues.get("DrvT_Description");	
        	strInitialNotes = (String)hValues.get("DrvT_Notes");        		
        }
     
        AddBalloonTipButton();
        CreateAndPlaceObjects();    
        
        pack();
        CenterWindow();
        // The combo's listener is added after its items, so no selection event has fired yet.
        // Calling TagNameChanged directly fills description, notes and strCurrentTagId for the
        // first item, replacing any values taken from hValues. An empty list instead disables OK
        // and tells the user no tags exist.
        if(fEditableCombo){
        	if(cbTags.getItemCount() == 0){
        		SetIsOkButtonEnabled(false);
        		OptionPane.ShowMessageDialog( consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_NOTAGSAVAILABLE_"), OptionPane.INFORMATION_MESSAGE );
        	} else{
        		TagNameChanged("comboBoxChanged");
        	}
        }
    }

    // This method sizes and instantiates the objects in the popup dialog.
    protected void CreateAndPlaceObjects() 
    {
    	// Lays out a two-column grid with labels in column 0 and editors in column 1, rows 0 to 2.
    	// One constraints object is reused, so any field not reset carries over. For example,
    	// weighty 1.0 set for the description field also applies to the notes label, and
    	// FIRST_LINE_START stays the anchor for all later cells.
    	panelDescription = new JPanel( new GridBagLayout() );    
    	     	
        GridBagConstraints constraintsTagDescription = new GridBagConstraints();
        
        // Tag Name
		this.labelTagName = new JLabel( );
		this.labelTagName.setText( WidgetLocale.Lookup("_LABEL_TAGNAME_"));
		this.labelTagName.setIcon( IconTable.LoadImageIcon( "osd/ObjectTag_l.png" ) );
		constraintsTagDescription.gridx = 0;
		constraintsTagDescription.gridy = 0;
		constraintsTagDescription.weightx = 1.0;	
		constraintsTagDescription.gridwidth = 1;				
		constraintsTagDescription.gridheight = 1;
		constraintsTagDescription.fill = GridBagConstraints.BOTH;
		constraintsTagDescription.insets = new Insets(5, 5, 5, 5);
		panelDescription.add( this.labelTagName, constraintsTagDescription  );
		
		if(fEditableCombo){
			// cbTags is still null during this call, so FillInTagsCombo skips its removeAllItems
			// step here.
			cbTags = new JComboBox<Object>( FillInTagsCombo() );
    		cbTags.setUI(new MetalComboBoxUI());
    		cbTags.setMinimumSize(new Dimension(220,20));
    		cbTags.setPreferredSize(new Dimension(220,20));
    		cbTags.addActionListener( 
    				new ActionListener()
    				{
    					public void actionPerformed( ActionEvent evt ) 
    					{
    						comboTagNameChange(evt);
    					}
    				});
    		
    		textComboTagBalloon = new BalloonTip(cbTags, "_COLNAME_TAGNAME_SELECT_");
        	
            constraintsTagDescription.gridx = 1;
            constraintsTagDescription.gridy = 0; 
            constraintsTagDescription.gridwidth = 1;				
            constraintsTagDescription.gridheight = 1;	
            constraintsTagDescription.weightx = 1.0;
            constraintsTagDescription.fill = GridBagConstraints.NONE;
    		constraintsTagDescription.insets = new Insets(5, 5, 5, 5);
            panelDescription.add( this.cbTags , constraintsTagDescription  );
		} else{			
			// Free-text mode starts with the name passed to the constructor, which the user may
			// change before OK.
			this.textTagName = new JTextField(  );
			this.textTagName.setMinimumSize(new Dimension(220,20));
			this.textTagName.setPreferredSize(new Dimension(220,20));
			this.textTagName.setEditable( true );
			this.textTagName.setText(strInitialTagName);
			textTagNameBalloon = new BalloonTip(this.textTagName, "_COLNAME_TAGNAME_");
			constraintsTagDescription.gridx = 1;
			constraintsTagDescription.gridy = 0; 
			constraintsTagDescription.weightx = 1.0;
			constraintsTagDescription.gridwidth = 1;		
			constraintsTagDescription.gridheight = 1;
			constraintsTagDescription.fill = GridBagConstraints.NONE;
			constraintsTagDescription.insets = new Insets(5, 5, 5, 5);
			panelDescription.add( this.textTagName, constraintsTagDescription  );
		}
		
		// Tag Description
		this.labelDescriptions = new JLabel( );
		this.labelDescriptions.setText( WidgetLocale.Lookup(Handler.DB_PARAM_DESCRIPTION) );		
		constraintsTagDescription.gridx = 0;
		constraintsTagDescription.gridy = 1;
		constraintsTagDescription.weightx = 1.0;	
		constraintsTagDescription.gridwidth = 1;				
		constraintsTagDescription.gridheight = 1;
		constraintsTagDescription.anchor = GridBagConstraints.FIRST_LINE_START;
		constraintsTagDescription.fill = GridBagConstraints.NONE;
		constraintsTagDescription.insets = new Insets(5, 5, 5, 5);
		panelDescription.add( this.labelDescriptions, constraintsTagDescription  );						
		
		this.textDescription = new JTextField(  );
		this.textDescription.setEditable( true );
		this.textDescription.setMinimumSize(new Dimension(220,20));
		this.textDescription.setPreferredSize(new Dimension(220,20));
		this.textDescription.setText(strInitialDescription);
		textDescriptionBalloon = new BalloonTip(this.textDescription, Handler.DB_PARAM_DESCRIPTION);
		constraintsTagDescription.gridx = 1;
		constraintsTagDescription.gridy = 1; 
		constraintsTagDescription.weightx = 1.0;
		constraintsTagDescription.weighty = 1.0;
		constraintsTagDescription.gridwidth = 1;		
		constraintsTagDescription.gridheight = 1;
		constraintsTagDescription.fill = GridBagConstraints.BOTH;
		constraintsTagDescription.insets = new Insets(5, 5, 5, 5);
		panelDescription.add( this.textDescription, constraintsTagDescription  );
		
		//Notes
		this.labelNotes = new JLabel( );
		this.labelNotes.setText( WidgetLocale.Lookup(Handler.DB_PARAM_NOTES) );
		constraintsTagDescription.gridx = 0;
		constraintsTagDescription.gridy = 2;
		constraintsTagDescription.weightx = 1.0;	
		constraintsTagDescription.gridwidth = 1;				
		constraintsTagDescription.gridheight = 1;
		constraintsTagDescription.anchor = GridBagConstraints.FIRST_LINE_START;
		constraintsTagDescription.fill = GridBagConstraints.NONE;
		constraintsTagDescription.insets = new Insets(5, 5, 5, 5);
		panelDescription.add( this.labelNotes, constraintsTagDescription  );				
		// Notes get a taller preferred height (60) than the single-line fields, and wrap at word
		// boundaries.
		this.textNotes = new JTextArea(  );
		this.textNotes.setEnabled( true );
		this.textNotes.setLineWrap( true );
		this.textNotes.setWrapStyleWord( true );
		this.textNotes.setMinimumSize(new Dimension(220,20));
		this.textNotes.setPreferredSize(new Dimension(220,60));
		this.textNotes.setText(strInitialNotes);
		constraintsTagDescription.gridx = 1;
		constraintsTagDescription.gridy = 2; 
		constraintsTagDescription.weightx = 1.0;
		constraintsTagDescription.weighty = 1.0;
		constraintsTagDescription.gridwidth = 1;		
		constraintsTagDescription.gridheight = 1;
		constraintsTagDescription.fill = GridBagConstraints.BOTH;
		constraintsTagDescription.insets = new Insets(5, 5, 5, 5);
		panelDescription.add( this.textNotes, constraintsTagDescription );
		textNotesBalloon = new BalloonTip(this.textNotes, "_DB_ATTR_NOTES_");
		
		this.GetPanel().add( this.panelDescription );
    }
    
    /**
     * Clears listTags and asks the agent for the tag list. Each "Entry" holds parallel "Name" and
     * "Value" vectors that are zipped into one map per tag. For example, Name [DrvT_Id, DrvT_Name]
     * with Value ["7", "Audio"] gives {DrvT_Id=7, DrvT_Name=Audio}, and "Audio" becomes a combo
     * item. Items are in the same order as listTags. If the request fails, the returned vector is
     * empty.
     */
    private Vector FillInTagsCombo()
    {
    	Hashtable     data;       
        Boolean       fResult;   	
    	
    	Hashtable              hValues;
        Vector                 names;
        Vector                 values;   

        data = new Hashtable();
        Vector cbDataTmp = new Vector();
        
        listTags.clear();
        
        if( this.cbTags != null )
            this.cbTags.removeAllItems();
        // Request the tag list from the agent.

        fResult = clientAgent.PerformAction( "OSDGetTagList", data );
        if(fResult)
        {        	
	        Vector ObjectValues = clientAgent.GetFieldAsVector( "Entry" );
	        if( ObjectValues != null )
	        {
	            for( Enumeration elements = ObjectValues.elements(); elements.hasMoreElements(); )
	            {
	                hValues = (Hashtable)elements.nextElement();
	
	                names = (Vector)hValues.get( "Name" );
	                values = (Vector)hValues.get( "Value" );
	                
	    			Hashtable hValuesLocal = new Hashtable();
	    			
	                // Loops over the names, so the values vector must be at least as long as the
	                // names vector.
	                for( int i = 0; i < names.size(); i++ )
	                {
	                	hValuesLocal.put((String)names.get(i), (String)values.get(i));
	                }
	                
	                listTags.add(hValuesLocal);
                	cbDataTmp.add((String)hValuesLocal.get("DrvT_Name"));
                	
                	// Only the first tag's id is taken while the id is still "0". TagNameChanged
                	// later replaces it with the id of the selected tag.
                	if(strCurrentTagId.equals("0")){
                		strCurrentTagId = (String)hValuesLocal.get("DrvT_Id");
                	}
	             }           
	            
	          }   
        	}
        return cbDataTmp;
    }
    
    /**
     * JComboBox sends "comboBoxChanged" when the selection changes. Any other action command is
     * passed on but ignored by TagNameChanged.
     */
    public void comboTagNameChange(ActionEvent evt)
    {
    	String strEvent = evt.getActionCommand();
    	TagNameChanged(strEvent);
    }
    
    /**
     * Compares the selected item, ignoring case, with each DrvT_Name in listTags and uses the
     * first match to fill description, notes and strCurrentTagId. If nothing matches, including
     * when there is no selection, the fields are cleared and the id falls back to "0".
     */
    public void TagNameChanged(String strEvent)
    {
    	if ("comboBoxChanged".equals(strEvent)) 
    	{   
    		boolean fObjectTagInit;  
    		fObjectTagInit = true;    		
            for( int i = 0; i < listTags.size(); i++ ) //Find the selected tag in the list
    	        {    			
    	        	String strCurrentObject = cbTags.getSelectedItem() == null ? "" : cbTags.getSelectedItem().toString();        	                        	
    	        	if(strCurrentObject.equalsIgnoreCase(listTags.elementAt(i).get("DrvT_Name"))){
    	        		  	        			
    	        		textDescription.setText(listTags.elementAt(i).get("DrvT_Description"));    				
    					textNotes.setText(listTags.elementAt(i).get("DrvT_Notes"));
    					strCurrentTagId = listTags.elementAt(i).get("DrvT_Id");
    					fObjectTagInit = false;
    					break;
    	        	}   			
    	        	              		        	
    	        }
            
            if(fObjectTagInit){
            	textDescription.setText("");    				
				textNotes.setText("");
				strCurrentTagId = "0";
            }
    	}
    }
    
    /**
     * Enter is swallowed here, so it never reaches the base class handler; all other keys are
     * passed on.
     */
    public void keyPressed( KeyEvent evt ) 
    {
        if( evt.getKeyCode() == KeyEvent.VK_ENTER )
            return;
        
        super.keyPressed( evt );
    }

    /**
     * Any failed request returns early and leaves the dialog open. Only a run where every request
     * succeeds reaches CloseWindow and the refresh.
     */
    protected void OkClicked() 
    {
    	Hashtable                data;     
        
        data = new Hashtable();
        
        if(fEditableCombo)
        {
        	// The id comes from the last combo selection, not from iTagID, so in this mode the
        	// selected tag is what gets saved.
        	data.put( "Id", strCurrentTagId );
        	data.put( "Description", textDescription.getText().toString());       
            data.put( "Notes", textNotes.getText().toString() );    
            data.put( "Name", cbTags.getSelectedItem().toString() );    
            
            clientAgent.PerformAction( "OSDSetDriverTag", data );
            // A nonzero agent result stops here without a message, unlike the later requests.
            if (clientAgent.GetLatestResult() != 0)
            	return;
            
            // Linking happens only when a real driver id was given; null or 0 saves the tag
            // without linking it to any driver.
            if (this.iDriverID != null && this.iDriverID != 0)
            {
	            data.clear();
	            data.put( "Id", this.iDriverID.toString() );
	            data.put( "DrvT_Id", strCurrentTagId );
	            
	            if (!clientAgent.PerformAction( "OSDAddTagToDriver", data ))
	            	return;
	            if (clientAgent.GetLatestResult() != 0)
	            {
	            	// The error text is looked up from the result code, so result 5 uses the key
	            	// "_ERRORCODE_5_".
	            	OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE );
	            	return;
	            }
            
            }
        }
        else
        {
        	String tagId;
        	
        	// A tag id of 0 means a new tag: it is first created with only its name, and the agent
        	// must return exactly one "Id" value, which is used for the save that follows.
        	if (this.iTagID == 0)
        	{
	            data.put( "Name", textTagName.getText().toString() );
	            clientAgent.PerformAction( "OSDCreateDriverTag", data );
                if (clientAgent.GetLatestResult() != 0)
                	return;
                
                Vector vIds;
                vIds = clientAgent.GetFieldAsVector( "Id");
                if (vIds == null || vIds.size() != 1 )
                	return;
                
                tagId = (String)vIds.elementAt(0);
        	}
        	else
        	{
        		// An existing tag keeps its id, and only the save request below is sent.
        		tagId = this.iTagID.toString();
        	}
                        
            clientAgent.GetFieldAsVector( "Id");
            data.clear();
            data.put( "Id", tagId);
        	data.put( "Description", textDescription.getText().toString());       
            data.put( "Notes", textNotes.getText().toString() );    
            // The name is sent again with the save, so a name edited in the text field is stored
            // for existing tags too.
            data.put( "Name", textTagName.getText().toString() );    
            
            if (!clientAgent.PerformAction( "OSDSetDriverTag", data ))
            	return;
            if (clientAgent.GetLatestResult() != 0)
            {
            	OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE );
            	return;
            }
        }
        
        CloseWindow();
    	GetConsole().RefreshCurrentlySelectedPane();
    }

    /**
     * Adds nothing to the base behaviour; nothing is sent to the agent on cancel.
     */
    protected void CancelClicked() 
    {
        super.CancelClicked();
    }

    
    // Our passive data storage.
    
    private Vector<Hashtable<String, String>> listTags = new Vector<Hashtable<String, String>>();
    /**
     * "0" means no existing tag matches the current selection. In combo mode this string is sent
     * as the "Id" on OK.
     */
    private String strCurrentTagId = "0";
    /**
     * Set in CreateAndPlaceObjects; only one of the two name balloons is created, depending on
     * fEditableCombo.
     */
    BalloonTip                          textTagNameBalloon;
    BalloonTip                          textComboTagBalloon;
    BalloonTip                          textDescriptionBalloon;    
    BalloonTip                          textNotesBalloon; 
}
