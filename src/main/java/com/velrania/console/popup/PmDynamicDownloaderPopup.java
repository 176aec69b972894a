/*
 * Creates or updates a patch-manager dynamic downloader through the agent proxy, using a dialog
 * with a name field and a notes area. When it is constructed with a non-empty name, it first
 * fetches that downloader's name and notes with one agent action and prefills both fields. On OK
 * it rejects an empty name and sends the opening name, the edited name and the notes in a single
 * create action. Only when the agent's latest result is zero does it either refresh the current
 * pane or relabel the selected console node, depending on the flag given at construction, and then
 * close.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalTextFieldUI;

public class PmDynamicDownloaderPopup
		extends PopupBase
{
	/**
	 * The fields are assigned before CreateAndPlaceObjects because that method reads
	 * strDynamicDownloaderName. CenterWindow comes last because it centers on the size that pack()
	 * produces.
	 */
	public PmDynamicDownloaderPopup(ConsoleNodeServices 	refConsoleService,
							String 						strDynamicDownloaderName,
						    boolean 					fIsFromPane)
	{
		super(	WidgetLocale.Lookup("_WINTITLE_DYNAMICDOWNLOADERCREATE_POPUP_"),
				refConsoleService,
				WidgetLocale.Lookup("_POPUP_DYNAMICDOWNLOADERCREATE_NOTE_"));

		consoleServices = refConsoleService;
		this.strDynamicDownloaderName = strDynamicDownloaderName;
		this.fIsFromPane = fIsFromPane;

		CreateAndPlaceObjects();
		CenterWindow();
	}

	private void CreateAndPlaceObjects()
	{
		String strDownloaderName = "";
		String strDownloaderNotes = "";

		// An empty name means a new downloader, so the lookup is skipped and both fields start
		// blank. A null name throws NullPointerException here.
		if (strDynamicDownloaderName. length() > 0)
		{
			AgentXmlProxy		proxy 						= null;
			Hashtable 			htblParams 					= null;
			Vector 				arrDescription 	= null;
			Vector 				arrNotes		= null;
		
			proxy = GetConsole().GetAgentProxy();
			
			htblParams = new Hashtable();
			htblParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERNAME, 
					strDynamicDownloaderName);
		
			// If the info action fails, both fields keep their empty defaults and the dialog still
			// opens.
			if ( proxy.PerformAction(
					"V64DbPatchManagementPremiumGetDynamicDownloaderInfo",
					htblParams) )
			{
				arrDescription = proxy.GetFieldAsVector(
						Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERNAME);
				if (arrDescription != null)
				{
					// Only the first element of each returned vector is used. An empty vector
					// throws ArrayIndexOutOfBoundsException.
					strDownloaderName = (String)arrDescription.elementAt(0);
				}
				arrNotes = proxy.GetFieldAsVector(
						Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERNOTES);
				if (arrNotes != null)
				{
					strDownloaderNotes = (String)arrNotes.elementAt(0);
				}
			}
			
			htblParams 					= null;
			arrDescription 				= null;
			arrNotes 					= null;
		}

		JPanel strtitlePanel = new JPanel();

		strtitlePanel.setLayout(new GridBagLayout());
		GetPanel().add(strtitlePanel, BorderLayout.CENTER);

		GridBagConstraints strtitleGridBagConstraints = new GridBagConstraints();

		// The grid has two rows. Row 1 holds the name label in column 0 and the name field in
		// column 1. Row 2 holds the notes label and the notes area.
		strtitleGridBagConstraints.gridx = 0;
		strtitleGridBagConstraints.gridy = 1;
		strtitleGridBagConstraints.anchor 	= GridBagConstraints.WEST;
		strtitleGridBagConstraints.insets 	= new Insets(5,10,5,5);

		JLabel strtitleLabel = new JLabel(" " + 
				WidgetLocale.Lookup("_POPUP_DEFINE_PMDYNAMICDOWNLOADERNAME_") + " ");

		strtitleLabel.setFont(DefaultFontPB);
		strtitlePanel.add(strtitleLabel, strtitleGridBagConstraints);
		
		GridBagConstraints strtitleTextFieldGridBagConstraints = new GridBagConstraints();
		
		strtitleTextFieldGridBagConstraints.gridx = 1;
		strtitleTextFieldGridBagConstraints.gridy = 1;
		// weightx 1 gives the name field all extra horizontal space when the dialog widens.
		strtitleTextFieldGridBagConstraints.fill = GridBagConstraints.BOTH;
		strtitleTextFieldGridBagConstraints.weightx = 1;
		strtitleTextFieldGridBagConstraints.insets 	= new Insets(5,5,5,10);
		
		textDynDownloaderName.setText(strDownloaderName);
		textDynDownloaderName.setMinimumSize(new Dimension(150, 20));
		textDynDownloaderName.setPreferredSize(new Dimension(150, 20));
		textDynDownloaderName.setFont(DefaultFontPB);
		textDynDownloaderName.setUI(new MetalTextFieldUI());
		textDynDownloaderName.setFont(DefaultFontPB);
		
		strtitlePanel.add(textDynDownloaderName, strtitleTextFieldGridBagConstraints);

		GridBagConstraints notesLabelGridBagConstraints = new GridBagConstraints();

		notesLabelGridBagConstraints.gridx = 0;
		notesLabelGridBagConstraints.gridy = 2;
		notesLabelGridBagConstraints.fill 		= GridBagConstraints.HORIZONTAL;
		notesLabelGridBagConstraints.insets 	= new Insets(5,10,5,5);

		JLabel notesLabel = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_NOTES));

		notesLabel.setFont(DefaultFontPB);
		// The notes label is anchored NORTH so that it lines up with the first line of the
		// multi-line area, not its middle.
		notesLabelGridBagConstraints.anchor = GridBagConstraints.NORTH;
		strtitlePanel.add(notesLabel, notesLabelGridBagConstraints);

		GridBagConstraints notesTextAreaGridBagConstraints = new GridBagConstraints();

		notesTextAreaGridBagConstraints.gridx 	= 1;
		notesTextAreaGridBagConstraints.gridy 	= 2;
		notesTextAreaGridBagConstraints.fill 	= GridBagConstraints.BOTH;
		notesTextAreaGridBagConstraints.weightx = 1;
		// Only the notes area has weighty, so vertical resizing grows the notes area alone.
		notesTextAreaGridBagConstraints.weighty = 1;
		notesTextAreaGridBagConstraints.insets 	= new Insets(5,5,5,10);
		notesTextAreaGridBagConstraints.anchor = GridBagConstraints.NORTH;

		textNotes = new JTextArea();
		textNotes.setMinimumSize(new Dimension(150, 20));
		// Line wrap keeps long notes inside the column instead of pushing the dialog wider.
		textNotes.setLineWrap(true);
		textNotes.setFont(DefaultFontPB);
		textNotes.setEditable(true);
		textNotes.setText(strDownloaderNotes);
		
		strtitlePanel.add(textNotes, notesTextAreaGridBagConstraints);
			
		// pack() sizes the dialog from the components' preferred sizes, which the constructor's
		// CenterWindow then relies on.
		pack();
		textDynDownloaderName.requestFocus(true);
		this.setResizable(true);
	}

	/**
	 * Validates the name and saves through the agent. The dialog stays open on an empty name or a
	 * nonzero agent result.
	 */
	protected void OkClicked()
	{
		String strName = textDynDownloaderName.getText();

		// Only an exactly empty string is rejected. A name made of spaces passes.
		if (strName.equals(""))
		{
		    OptionPane.ShowMessageDialog(
				GetConsole(),
                WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_"),
                OptionPane.WARNING_MESSAGE);

		    textDynDownloaderName.requestFocus();
            return;
        }

		AgentXmlProxy		proxy 			= null;
		Hashtable 			params 			= null;

		proxy 		= GetConsole().GetAgentProxy();
		params 		= new Hashtable();
		
		// The name the dialog was opened with (empty for a new downloader) is sent alongside the
		// edited name, so a rename carries both values.
		params.put(	Handler.AGTMOD_PATCHMANAGER_PARAM_SAVEDDYNAMICDOWNLOADERNAME, 
				strDynamicDownloaderName);
		params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERNAME, 
				strName);
		params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERNOTES, 
				textNotes.getText());
		
		// A failed action is only logged. The result code check below decides whether the dialog
		// closes.
		if ( !proxy.PerformAction(
				"V64DbPatchManagementPremiumCreateDynamicDownloader",
				params))
    	{
			System.out.println("***** FAILED to create Dynamic Downloader");

    	}
		// A nonzero latest result returns without a message and leaves the dialog open with its
		// edits.
		if (proxy.GetLatestResult() != 0)
		{
			proxy 	= null;
			params 	= null;
			
			return;
		}

		proxy 	= null;
		params 	= null;
		
        // Opened from a pane, the whole pane is refreshed. Otherwise only the selected node's
        // label is changed to the new name.
        if (fIsFromPane)
            consoleServices.RefreshCurrentlySelectedPane();
        else
            consoleServices.GetSelectedConsoleNode().SetLabel(strName);
        
        CloseWindow();
	}

	/**
	 * Returns the field's current text, which may differ from the name given at construction.
	 */
	public  String 		GetName()
	{
		return textDynDownloaderName.getText();
	}

	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
	}

	private ConsoleNodeServices 	consoleServices;
	private JTextField 	textDynDownloaderName = new JTextField();
	private JTextArea textNotes = new JTextArea();
	/**
	 * The name given at construction, empty when creating. It is sent unchanged as the saved name
	 * on OK.
	 */
	private String 		strDynamicDownloaderName;
	/**
	 * Chooses between refreshing the pane and relabelling the selected node after a successful
	 * save.
	 */
	private boolean 	fIsFromPane;
}
