/*
 * Shows the read-only properties of one patch bulletin in a popup and, when the popup is opened
 * for a blacklisted bulletin, lets the user edit that bulletin's hidden notes. The constructor
 * stores its arguments, builds the grid in CreateAndPlaceObjects, then loads one bulletin record
 * from the agent proxy in FillInComponents and writes it into those components. The optional
 * arguments decide which rows and tabs exist, and the same null checks and flag are tested again
 * while filling, so both methods must agree. The notes text loaded from the agent is kept as a
 * backup, and CloseClicked saves notes only when the text differs from it.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkLabel;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PatchManagementPremiumBulletinPropertiesPopup extends AutoDisplayPopup implements ActionListener
{
	private ConsoleNodeServices 						consoleServices;	
	private Integer 									iBulletinID;
	private String 										strPatchName;
	private Integer 									iDeviceCount;
	/**
	 * Shown exactly as given, with no number formatting.
	 */
	private String 										strDownloadedPatchesCount;
	
	
	/**
	 * Passes null for every optional value and false for the flag, so the CVE, device count and
	 * downloaded count rows and the notes tab are all left out.
	 */
	public PatchManagementPremiumBulletinPropertiesPopup(ConsoleNodeServices _consoleServices, Integer _iBulletinID)
	{
		this(_consoleServices, _iBulletinID, null, null, null, false);
	}
	
	public PatchManagementPremiumBulletinPropertiesPopup(
			ConsoleNodeServices 	_consoleServices, 
			Integer 				_iBulletinID,
			String					_strPatchName,
			Integer					_iDeviceCount,
			String					_strDownloadedPatchesCount,
			boolean					_fIsFromBlackList)
	{
		super(new Vector(), new Vector(), _consoleServices, CLOSE_BUTTON);

		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
		
		// These fields must be set before CreateAndPlaceObjects runs, because the layout reads
		// them to decide which optional rows to add.
		consoleServices 				= 	_consoleServices;	
		iBulletinID 					= 	_iBulletinID;
		strPatchName 					= 	_strPatchName;
		iDeviceCount					=	_iDeviceCount;
		strDownloadedPatchesCount		=	_strDownloadedPatchesCount;
		fIsFromBlackList				=	_fIsFromBlackList;
		
		iClose 							= 	0;

		// Components must exist before FillInComponents writes into them, and pack comes last so
		// the window is sized to the loaded text.
		CreateAndPlaceObjects();
		
		FillInComponents();

		pack();
		CenterWindow();
	}
	
	/**
	 * Labels go in column 0 and values in column 1, and iCurrentRow moves down one row after each
	 * value is placed. With every optional row present the rows run as icon 0, name 1, title 2,
	 * date 3, URL 4, CVE 5, severity 6, device count 7, downloaded count 8, summary 9. Each
	 * missing optional row moves the later rows up by one.
	 */
	protected void CreateAndPlaceObjects()
	{
		int iCurrentRow = 0;
		
		JPanel 					panelBasic 		= new JPanel(new GridBagLayout());
		GridBagConstraints		constraints		= new GridBagConstraints();
		constraints.fill						= GridBagConstraints.HORIZONTAL;
		constraints.insets						= new Insets(5, 5, 5, 10);
		constraints.weightx						= 1;
		constraints.anchor						= GridBagConstraints.NORTH;
		constraints.gridx						= 1;

		GridBagConstraints constraintsLabels	= new GridBagConstraints();
		constraintsLabels.gridx					= 0;
		constraintsLabels.gridy					= iCurrentRow;
		constraintsLabels.fill					= GridBagConstraints.HORIZONTAL;
		constraintsLabels.anchor				= GridBagConstraints.NORTH;
		constraintsLabels.insets				= new Insets(5, 10, 5, 5);
		
		// Image
		constraintsLabels.gridy = iCurrentRow++;
		// The icon spans both columns; gridwidth is set back to 1 for the label rows that follow.
		constraintsLabels.gridwidth = 2;
		labelIcon = new AutoDisplayPopup.CollectableLabel();
		labelIcon.setPreferredSize(new Dimension(100, 50));
		labelIcon.setIconTextGap(4);
		labelIcon.setText(WidgetLocale.Lookup("_MISC_PATCHMANAGEMENT_BULLETIN_"));
		// The gray icon stays in place unless FillInComponents finds a recognised status.
		labelIcon.setIcon(IconTable.LoadImageIcon("patchmanagement/bulletin_gray_l.gif"));
		
		panelBasic.add(labelIcon, constraintsLabels);

		// ///////////////////////////////////////////
		// Name.
		// ///////////////////////////////////////////
		constraintsLabels.gridy = iCurrentRow;
		constraintsLabels.gridwidth = 1;
		panelBasic.add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME)), constraintsLabels);
		
		constraints.gridy = iCurrentRow++;
		textName = new AutoDisplayPopup.CollectableTextField();
		textName.setEditable(false);
		textName.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		panelBasic.add(textName, constraints);
		
		// ///////////////////////////////////////////
		// Title.
		// ///////////////////////////////////////////
		constraintsLabels.gridy = iCurrentRow;
		panelBasic.add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE)), constraintsLabels);
		
		constraints.gridy = iCurrentRow++;
		textTitle = new AutoDisplayPopup.CollectableTextArea();
		textTitle.setLineWrap(true);
		textTitle.setWrapStyleWord(true);
		textTitle.setOpaque(false);
		textTitle.setEditable(false);
		textTitle.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		panelBasic.add(textTitle, constraints);
	
		// ///////////////////////////////////////////
		// Date posted.
		// ///////////////////////////////////////////
		constraintsLabels.gridy = iCurrentRow;
		panelBasic.add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DATEPOSTED)), constraintsLabels);
		
		constraints.gridy = iCurrentRow++;
		textDatePosted = new AutoDisplayPopup.CollectableTextField();
		textDatePosted.setEditable(false);
		textDatePosted.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		panelBasic.add(textDatePosted, constraints);
		
		// ///////////////////////////////////////////
		// Url.
		// ///////////////////////////////////////////
		constraintsLabels.gridy = iCurrentRow;
		panelBasic.add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_URL)), constraintsLabels);

		constraints.gridy = iCurrentRow++;
		UrlLabel = new LinkLabel();
		panelBasic.add(UrlLabel, constraints);
		
		//////////////////////////////////////////
		// CVE url
		//////////////////////////////////////////
		if(strPatchName != null)
		{
			constraintsLabels.gridy = iCurrentRow;
			panelBasic.add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.DB_PARAM_CVEID)), constraintsLabels);

			constraints.gridy = iCurrentRow++;
			CveUrlLabel = new LinkLabel();
			panelBasic.add(CveUrlLabel, constraints);
		}
		
		// ///////////////////////////////////////////
		// Severity.
		// ///////////////////////////////////////////
		constraintsLabels.gridy = iCurrentRow;
		panelBasic.add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY)), constraintsLabels);

		constraints.gridy = iCurrentRow++;
		// The server sends a severity key rather than display text. The label shows the localized
		// text for that key and picks the icon by comparing the raw key. Any key outside the four
		// known levels gets the unknown icon. NewSeverity must not be null, because equals is
		// called on it.
		textSeverity = new JLabel()
		{
			public void setText(String NewSeverity)
			{
				super.setText(WidgetLocale.Lookup(NewSeverity));
				
				if(NewSeverity.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL)) setIcon(IconTable.LoadImageIcon("patchmanagement/critical.gif"));		
				else if(NewSeverity.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT)) setIcon(IconTable.LoadImageIcon("patchmanagement/important.gif"));
				else if(NewSeverity.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE)) setIcon(IconTable.LoadImageIcon("patchmanagement/moderate.gif"));
				else if(NewSeverity.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW)) setIcon(IconTable.LoadImageIcon("patchmanagement/low.gif"));
				else setIcon(IconTable.LoadImageIcon("patchmanagement/unknown.gif"));
			}
		};
		textSeverity.setIconTextGap(4);
		panelBasic.add(textSeverity, constraints);

		if(iDeviceCount != null)
		{
			///////////////////////////////////////////
			// Device Count.
			///////////////////////////////////////////
			constraintsLabels.gridy = iCurrentRow;
			constraintsLabels.gridwidth = 1;
			panelBasic.add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.DB_PARAM_DEVICECOUNT)), constraintsLabels);

			constraints.gridy = iCurrentRow++;
			labelDeviceCount = new AutoDisplayPopup.CollectableLabel(iDeviceCount.toString());
			panelBasic.add(labelDeviceCount, constraints);
		}
		
		if(strDownloadedPatchesCount != null)
		{
			///////////////////////////////////////////
			// Downloaded patches count.
			///////////////////////////////////////////
			constraintsLabels.gridy = iCurrentRow;
			constraintsLabels.gridwidth = 1;
			panelBasic.add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNUMBER)), constraintsLabels);

			constraints.gridy = iCurrentRow++;
			labelDownloadedPatchesCount = new AutoDisplayPopup.CollectableLabel(strDownloadedPatchesCount);
			panelBasic.add(labelDownloadedPatchesCount, constraints);
		}
		
		// ///////////////////////////////////////////
		// Summary.
		// ///////////////////////////////////////////
		constraintsLabels.gridy = iCurrentRow;
		panelBasic.add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUMMARY)), constraintsLabels);

		constraints.gridy = iCurrentRow++;
		textSummary = new AutoDisplayPopup.CollectableTextArea();
		textSummary.setLineWrap(true);
		textSummary.setWrapStyleWord(true);
		textSummary.setOpaque(false);
		textSummary.setEditable(false);
		textSummary.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		panelBasic.add(textSummary, constraints);
		
		// Blacklisted bulletins get two tabs: the general grid and an editable notes area. Other
		// bulletins get only the grid, placed in the centre of the base panel.
		if(fIsFromBlackList)
		{
			AddTabComponent(WidgetLocale.Lookup("_TABNAME_GENERAL_"), panelBasic);
			
			JPanel panelNotes = new JPanel();
			
			// textBlackListNotes is created by its field initializer, so it already exists here
			// even though nothing in this method creates it.
			textBlackListNotes.setLineWrap(true);
			textBlackListNotes.setLineWrap(true);
			textBlackListNotes.setWrapStyleWord(true);
			textBlackListNotes.setRows(6);
			
			JScrollPane jsaNotes = new JScrollPane(textBlackListNotes, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			
			BorderLayout notesLayout = new BorderLayout();
			notesLayout.setVgap(5);
			notesLayout.setHgap(5);
			
			panelNotes.setLayout(notesLayout);
			panelNotes.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			panelNotes.add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup("_LABEL_BULLETINHIDDENNOTES_")), BorderLayout.NORTH);
			panelNotes.add(jsaNotes, BorderLayout.CENTER);
			
			AddTabComponent(WidgetLocale.Lookup("_TABNAME_HIDDENNOTES_"), panelNotes);
		}
		else
		{
			GetPanel().add(panelBasic, BorderLayout.CENTER);
		}
	}
	
	/**
	 * Sends the bulletin ID, the blacklist flag and the patch name when one is given, then reads
	 * only the first row of the returned values. If the action fails or returns no rows, every
	 * field stays empty and the icon stays gray. Each key read with toString must be present in
	 * the row, or a NullPointerException is thrown.
	 */
	protected void FillInComponents()
	{
		Hashtable 				hashWebTable		= null;
		AgentXmlProxy			proxy				= GetConsole().GetAgentProxy();
		Hashtable				hashParameters		= new Hashtable();
		hashParameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, iBulletinID);
		hashParameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BLACKLIST, fIsFromBlackList);
		if(strPatchName != null)
		{
			hashParameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, strPatchName);
		}
		
		if (proxy.PerformAction("V64DbPatchManagementPremiumGetBulletin", hashParameters))
		{
			Vector vector = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vector != null)
			{
				hashWebTable = (Hashtable)vector.elementAt(0);	
				
				textName.setText(hashWebTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME).toString());
				textTitle.setText(hashWebTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE).toString());
				textDatePosted.setText(DateTools.FormatAs(hashWebTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_DATEPOSTED).toString(),consoleServices, false));
				textSummary.setText(hashWebTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUMMARY).toString());
				textSeverity.setText(hashWebTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY).toString());
				
				if(fIsFromBlackList)
				{
					// Kept so CloseClicked can tell whether the user changed the notes.
					strHiddenNotesBackup 		= hashWebTable.get(Handler.DB_PARAM_HIDDENNOTES).toString();
					textBlackListNotes.setText(strHiddenNotesBackup);
				}
				
				String strBulletinName = hashWebTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME).toString();
				// matches() requires the whole name to fit, so "MS08-067" builds path +
				// "/MS08-067.mspx". "MS08-067a" fails the match and shows the no-link text with an
				// empty URL.
				String pattern = "MS[0-9][0-9]-[0-9][0-9][0-9]";
				Pattern r = Pattern.compile(pattern);
				
				Matcher m = r.matcher(strBulletinName);
				if(m.matches())
				{
					String strPath	= (String)hashWebTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATH);
					String url 		= strPath + "/" + strBulletinName + ".mspx";
					UrlLabel.setText(url);
					UrlLabel.setUrl(url);
				}
				else
				{
					UrlLabel.setText(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_NOLINKAVAILABLE));
					UrlLabel.setUrl("");
				}
				
				if(strPatchName != null)
				{
					String strCVEUrl = (String)hashWebTable.get(Handler.DB_PARAM_CVEURL);
					// A missing or empty CVE URL shows the no-link text, even when a CVE ID is
					// present.
					if(strCVEUrl != null && strCVEUrl.length() != 0)
					{
						CveUrlLabel.setText((String)hashWebTable.get(Handler.DB_PARAM_CVEID));
						CveUrlLabel.setUrl((String)hashWebTable.get(Handler.DB_PARAM_CVEURL));
					}
					else
					{
						CveUrlLabel.setText(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_NOLINKAVAILABLE));
						CveUrlLabel.setUrl("");
					}
				}
				String strStatus	= hashWebTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS).toString();
				
				// A status that matches none of the three known values leaves the gray icon set in
				// CreateAndPlaceObjects.
				if(strStatus.equals(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_SUCCESS))
				{
					labelIcon.setIcon(IconTable.LoadImageIcon("patchmanagement/bulletin_green_l.gif"));
				}
				else if(strStatus.equals(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_PARTIALFAILURE))
				{
					labelIcon.setIcon(IconTable.LoadImageIcon("patchmanagement/bulletin_yellow_l.gif"));
				}
				else if(strStatus.equals(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_FAILURE))
				{
					labelIcon.setIcon(IconTable.LoadImageIcon("patchmanagement/bulletin_red_l.gif"));
				}
			}
		}

		hashParameters = null;
	}
	
	/**
	 * Enter is swallowed so it does not reach the base class handling. Every other key is passed
	 * on.
	 */
	public void keyPressed(KeyEvent event)
	{
		if (event.getKeyCode() != KeyEvent.VK_ENTER)
			super.keyPressed(event);
	}
	
	/**
	 * When the popup is not for a blacklisted bulletin, the notes area and the backup both start
	 * with no text and are never edited, so they compare equal and the window closes with no agent
	 * call. Otherwise the notes are saved only when they differ from the text loaded in
	 * FillInComponents.
	 */
	protected void CloseClicked()
	{
		if(textBlackListNotes != null && textBlackListNotes.getText() != null && !textBlackListNotes.getText().equals(strHiddenNotesBackup))
		{
			AgentXmlProxy	proxy		= GetConsole().GetAgentProxy();
			Hashtable		hashParams	= new Hashtable();
			hashParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, iBulletinID);
			hashParams.put(Handler.DB_PARAM_HIDDENNOTES, textBlackListNotes.getText());
			// A failed save is printed and the window stays open, so the edited notes are kept.
			boolean fResult 			= proxy.PerformAction("V64DbPatchManagementPremiumSetHiddenBulletinNotes", hashParams);
			
			if(!fResult)
			{
				System.out.println("***** FAILED to save hidden notes");
				return;
			}
			// iClose moves from 0 to 1 only when a notes save succeeded.
			iClose	= 1;
			
			proxy		= null;
			hashParams 	= null;
		}
		
		CloseWindow();
	}
	
	/**
	 * Closes without the notes check and save done by CloseClicked.
	 */
	protected void OkClicked()
	{
		CloseWindow();
	}
	
	//--------------------------------------------
	// Declare our component objects
	//--------------------------------------------
	private boolean								fIsFromBlackList		= false;
	private AutoDisplayPopup.CollectableTextField 	textName;
	private AutoDisplayPopup.CollectableTextArea	textTitle;
	private AutoDisplayPopup.CollectableTextField 	textDatePosted;
	/**
	 * A plain JLabel rather than a collectable one, because its setText is overridden to choose an
	 * icon.
	 */
	private JLabel									textSeverity;
	private AutoDisplayPopup.CollectableLabel		labelDeviceCount;
	private AutoDisplayPopup.CollectableLabel		labelDownloadedPatchesCount;
	private AutoDisplayPopup.CollectableTextArea	textSummary;
	/**
	 * Created at field initialization, so it exists for every popup. It is only shown and filled
	 * for blacklisted bulletins.
	 */
	private JTextArea								textBlackListNotes		= new JTextArea();
	private AutoDisplayPopup.CollectableLabel		labelIcon;
	private LinkLabel 								UrlLabel;
	/**
	 * Only created when a patch name was passed. It stays null otherwise.
	 */
	private LinkLabel 								CveUrlLabel;
	/**
	 * Holds the notes text as last loaded from the agent. CloseClicked compares against it to
	 * decide whether a save is needed.
	 */
	private String									strHiddenNotesBackup	= "";
}
