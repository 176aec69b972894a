/*
 * Shows a session log as read-only text in a scrolling window, using the row font type and height
 * from the console preferences. One constructor asks the agent for a job session's log by job id
 * and session index, another sends an empty request under a different action, and the third takes
 * the text from a vector it is given. All three build the same layout: the text area inside a
 * scroll pane with preferred and minimum size 600 by 400, placed in the panel centre, then packed,
 * made resizable and centred. The OK action only closes the window.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// -----------------------------------------------------------------------

public class FileEditionPopup extends PopupBase
{
	// -----------------------------------------------------------------------

	public FileEditionPopup(ConsoleNodeServices Services,
							 AgentXmlProxy Proxy, 
							 Integer       SessionIndex,
							 String        JobGuid
							)
	{
	// The title comes from the locale table, and the popup gets a close button; the empty last
	// argument is passed to the base popup as is.
	super(WidgetLocale.Lookup("_WINTITLE_FILEDITION_POPUP_"),
		  PopupBase.CLOSE_BUTTON,
		  Services,""
		 );

	// Disable text edition
	textArea.setEditable(false);

	// Font initialisation
 	Font fontShown = new Font( Services.GetPreference("RowFontType"),
						   	   Font.PLAIN,
						   	   Services.GetPreferenceInteger("RowFontHeight")
						   	 );
	textArea.setFont(fontShown);

	// Request parameters
   	Hashtable  hashRequest = new Hashtable();
   	// The job guid and the session index together select which session's log the agent sends back.
   	hashRequest.put(Handler.VM_PARAM_JOBGUID, JobGuid);
    hashRequest.put(Handler.VM_PARAM_SESSIONINDEX, SessionIndex);
   	
   	// Request log
 	if (Proxy.PerformAction(Handler.VM_ACTNAME_GETSESSIONLOG, hashRequest))
    {
        // The log is read as the first element of the values field. If the action fails or no
        // values come back, no text is set, but the window is still built and shown.
        Vector vectResponse = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

		if (vectResponse != null)
        {
	   		textArea.setText( (String)vectResponse.elementAt(0) );
	   	}
 	}

 	// This replaces the scroll pane created with the field, so only this one, which wraps the text
 	// area, is added to the panel.
 	scrollPane = new JScrollPane(textArea);
 	scrollPane.setPreferredSize(new Dimension(600, 400));
 	scrollPane.setMinimumSize  (new Dimension(600, 400));
 	Services.NormalizeScrollingIncrements(scrollPane);
 	GetPanel().add(scrollPane, "Center");
	
	// The pack must come after the scroll pane is added so the window takes its 600 by 400
	// preferred size. Centring comes last so it uses the packed size.
	pack();
	setResizable(true); 
	CenterWindow();
	}

	// -----------------------------------------------------------------------

	public FileEditionPopup(ConsoleNodeServices Services,
							 AgentXmlProxy Proxy  
							)
	{
	super(WidgetLocale.Lookup("_WINTITLE_FILEDITION_POPUP_"),
		  PopupBase.CLOSE_BUTTON,
		  Services,""
		 );

	// Disable text edition
	textArea.setEditable(false);

	// Font initialisation
 	Font fontShown = new Font( Services.GetPreference("RowFontType"),
						   	   Font.PLAIN,
						   	   Services.GetPreferenceInteger("RowFontHeight")
						   	 );
	textArea.setFont(fontShown);

	// Request parameters
   	Hashtable  hashRequest = new Hashtable();
   	
   	// Request log
 	if (Proxy.PerformAction(Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_GETSESSIONLOG, hashRequest))
    {
        // Same handling as the first constructor, but the request carries no parameters and uses
        // the remote inventory log action.
        Vector vectResponse = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

		if (vectResponse != null)
        {
	   		textArea.setText( (String)vectResponse.elementAt(0) );
	   	}
 	}

 	scrollPane = new JScrollPane(textArea);
 	scrollPane.setPreferredSize(new Dimension(600, 400));
 	scrollPane.setMinimumSize  (new Dimension(600, 400));
 	Services.NormalizeScrollingIncrements(scrollPane);
 	GetPanel().add(scrollPane, "Center");
	
	pack();
	setResizable(true); 
	CenterWindow();
	}

	// -----------------------------------------------------------------------
	
	public FileEditionPopup(ConsoleNodeServices Services, Vector vectLog)
	{
		super(	WidgetLocale.Lookup("_WINTITLE_FILEDITION_POPUP_"),
			  	PopupBase.CLOSE_BUTTON,
			  	Services,""
			 );
			  
		textArea.setEditable(false);
		
		// Font initialisation
	 	Font fontShown = new Font( Services.GetPreference("RowFontType"),
							   	   Font.PLAIN,
							   	   Services.GetPreferenceInteger("RowFontHeight")
							   	 );
		textArea.setFont(fontShown);

	 	// No agent request is made here. The caller's vector must hold the log text as a String in
	 	// its first element.
	 	textArea.setText((String)vectLog.elementAt(0));

	 	scrollPane = new JScrollPane(textArea);
	 	scrollPane.setPreferredSize(new Dimension(600, 400));
     	scrollPane.setMinimumSize(new Dimension(600, 400));
	 	Services.NormalizeScrollingIncrements(scrollPane);
	 	
	 	GetPanel().add(scrollPane, "Center");
	 	
	 	pack();
	 	setResizable(true); 
	 	CenterWindow();
	}

	// -----------------------------------------------------------------------
	
	   protected void OkClicked()
	   {
          // The text is read-only, so there is nothing to save and OK only closes the window.
          CloseWindow();
       }

	// -----------------------------------------------------------------------
	
	   private JScrollPane scrollPane = new JScrollPane();
	   /**
	    * Protected, so subclasses can reach the text area that all three constructors fill.
	    */
	   protected JTextArea textArea   = new JTextArea();
	
	// -----------------------------------------------------------------------
}
// -----------------------------------------------------------------------
