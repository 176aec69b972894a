/*
 * Edits the properties of one or more applications assigned to an application list.
 * CreateAndPlaceObjects asks the agent for the current values and always shows the application
 * name read-only. For the protected-application type it adds four editable rows: local backup,
 * recursive, a file type filter and an exclude type filter. The form goes inside a scroll pane
 * whose size is capped. OkClicked sends these four values back for the protected type only. On a
 * failed call or a non-zero result code it keeps the window open; otherwise it closes.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public class AppListsAppPropertiesPopup extends AutoDisplayPopup
	
{
	//--- Constructor
	public AppListsAppPropertiesPopup(String strType, Integer iApplicationListId, Vector vecAssignId, ConsoleNodeServices theConsole, AgentXmlProxy theAgent)
	{
		// Empty vectors go to the base class; this popup fills the panel itself in
		// CreateAndPlaceObjects.
		super(new Vector(), new Vector(), theConsole, PopupBase.OK_CANCEL_BUTTONS);
		
		this.strType = strType;
		this.iApplicationListId = iApplicationListId;
		this.vecAssignId = vecAssignId;
		console = theConsole;
		agent = theAgent;

		
		// More than one assignment id means several applications were selected, which changes the
		// title.
		if (vecAssignId.size()>1)
			setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_MULTIPLESELECTION_"));
		else
			setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));	

		CreateAndPlaceObjects();	
		pack();
		CenterWindow();
	}
	

	//--- CreateAndPlaceObjects ---
	protected void CreateAndPlaceObjects()
	{
		// These defaults (false, false, empty strings) are shown when the fetch fails or the type
		// is not protected.
		Boolean localBackup = new Boolean(false);
		Boolean recursive = new Boolean(false);
		String fileTypeFilter = new String("");
		String excludeTypeFilter = new String("");
		String applicationName = new String("");
		
		// ------ request the current properties ----
		Hashtable params = new Hashtable();
		params.put("ApplicationListsID", iApplicationListId);
		params.put(Handler.DB_PARAM_ASSIGNID, vecAssignId);
		
		if ( agent.PerformAction("V64DbApplicationGetAppListsAppProperties", params) )
		{
			// Only element 0 of each returned field is read, so with several selected ids the form
			// shows the first returned values.
			applicationName = (String)agent.GetFieldAsVector(Handler.DB_PARAM_APPLICATIONNAME).elementAt(0);
                                
			if (strType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
			{
				// The casts expect the agent to return Boolean values for these two fields.
				localBackup = (Boolean)agent.GetFieldAsVector(Handler.DB_PARAM_LOCALBACKUP).elementAt(0);
				recursive = (Boolean)agent.GetFieldAsVector(Handler.DB_PARAM_RECURSIVE).elementAt(0);
				fileTypeFilter = (String)agent.GetFieldAsVector(Handler.DB_PARAM_FILETYPEFILTER).elementAt(0); 
				excludeTypeFilter = (String)agent.GetFieldAsVector(Handler.DB_PARAM_EXCLUDETYPEFILTER).elementAt(0); }
		}		
		
		AddBalloonTipButton();

		// ------ placement objects on panel section ----
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(5, 5, 5, 10);
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.gridx = 1;

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 10, 5, 5);
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 1;

		// ----- Application Label and Text Field ---------
		CollectableLabel labelApplication = new CollectableLabel();
		labelApplication.setIconTextGap(4);
		labelApplication.setText(WidgetLocale.Lookup(Handler.DB_PARAM_APPLICATIONNAME));
		labelApplication.setIcon(IconTable.LoadImageIcon("application/apps_l.gif"));

		GetGeneralPanel().add(labelApplication, gridBagConstraints1);
		
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.gridwidth = 1;
		
		textApplicationName = new CollectableTextField(applicationName);
		// The name is read-only and borderless, so it reads like a label.
		textApplicationName.setEditable(false);
		textApplicationName.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		GetGeneralPanel().add(textApplicationName, gridBagConstraints2);

		// Rows 2 to 5 exist only for protected applications; otherwise the check boxes and filter
		// fields stay null, and OkClicked reads them only under the same test.
		if (strType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
		{
			// ----- Local Backup Label and Check Box ---------
			gridBagConstraints1.gridy = 2;
			GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.DB_PARAM_LOCALBACKUP)), gridBagConstraints1);
			
			gridBagConstraints2.gridy = 2;
			cbLocalBackup = new CollectableCheckBox();
			cbLocalBackup.setSelected(localBackup);
			GetGeneralPanel().add(cbLocalBackup, gridBagConstraints2);
			new BalloonTip(cbLocalBackup, Handler.DB_PARAM_LOCALBACKUP);
			
			// ----- Recursive Label and Check Box ---------
			gridBagConstraints1.gridy = 3;
			GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.DB_PARAM_RECURSIVE)), gridBagConstraints1);
			
			gridBagConstraints2.gridy = 3;
			cbRecursive = new CollectableCheckBox();
			cbRecursive.setSelected(recursive);
			GetGeneralPanel().add(cbRecursive, gridBagConstraints2);
			new BalloonTip(cbRecursive, Handler.DB_PARAM_RECURSIVE);

			// ----- File Type Filter Label and Text Field ---------
			gridBagConstraints1.gridy = 4;
			GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.DB_PARAM_FILETYPEFILTER)), gridBagConstraints1);
			
			gridBagConstraints2.gridy = 4;
			textFileTypeFilter = new CollectableTextField(fileTypeFilter);
			textFileTypeFilter.setEditable(true);
			GetGeneralPanel().add(textFileTypeFilter, gridBagConstraints2);
			new BalloonTip(textFileTypeFilter, Handler.DB_PARAM_FILETYPEFILTER);

			// ----- Exclude Type Filter Label and Text Field ---------
			gridBagConstraints1.gridy = 5;
			GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.DB_PARAM_EXCLUDETYPEFILTER)), gridBagConstraints1);
			
			gridBagConstraints2.gridy = 5;
			textExcludeTypeFilter = new CollectableTextField(excludeTypeFilter);
			textExcludeTypeFilter.setEditable(true);
			GetGeneralPanel().add(textExcludeTypeFilter, gridBagConstraints2);
			new BalloonTip(textExcludeTypeFilter, Handler.DB_PARAM_EXCLUDETYPEFILTER);						
		}

		// ----- resizing form section -----
		// adjust form size based on values
		int iMaxComponents = GetGeneralPanel().getComponentCount(); 
		boolean fMaxWidth = false; // flag to check for at least one width > normal width

		int iIndex = 0;

		// Stops at the first component whose preferred width exceeds WIDTH_NORMAL; a single wide
		// value is enough to widen the whole form.
		for (iIndex = 0; iIndex < iMaxComponents; iIndex++) 
		{
			int iWidth = GetGeneralPanel().getComponent(iIndex).getPreferredSize().width;
			if (iWidth > WIDTH_NORMAL) 
			{
				fMaxWidth = true;
				break;
			}
		}

		// display based on result of checks when sizing
		JScrollPane jSP = new JScrollPane(GetGeneralPanel());
		// Scrolls vertically only, so the width set below must fit the content.
		jSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		int iHeight=0, iWidth=0;

		// Caps the height; for example, a preferred height of HEIGHT_MAX plus 40 becomes
		// HEIGHT_MAX, and the vertical bar appears.
		if (jSP.getPreferredSize().height > HEIGHT_MAX)
			iHeight = HEIGHT_MAX;
		else
			iHeight = jSP.getPreferredSize().height;

		if (fMaxWidth)
			iWidth = WIDTH_LARGE_VALUES;
		else
			iWidth = WIDTH_NORMAL;

		jSP.setPreferredSize(new Dimension(iWidth, iHeight));

		GetPanel().add(jSP, BorderLayout.CENTER);
	}


	//--- OK button handling ---
	public void OkClicked()
	{
		// Other types have no editable field, so OK just closes without saving.
		if ( strType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION) ) 
		{
			Hashtable params = new Hashtable();
			params.put("ApplicationListsID", iApplicationListId);
			params.put(Handler.DB_PARAM_ASSIGNID, vecAssignId);
			params.put(Handler.DB_PARAM_LOCALBACKUP, cbLocalBackup.isSelected());
			params.put(Handler.DB_PARAM_RECURSIVE, cbRecursive.isSelected());
			params.put(Handler.DB_PARAM_FILETYPEFILTER, textFileTypeFilter.getText());
			params.put(Handler.DB_PARAM_EXCLUDETYPEFILTER, textExcludeTypeFilter.getText()); 
	        
			// On failure the window stays open so the edits are kept (the console's proxy has shown
			// a failed action).
			if ( !agent.PerformAction("V64DbApplicationSetAppListsAppProperties", params) )
			{
				System.out.println("*** Action SAVEOPTIONS failed");
				return;
			}
			// The action can succeed while the agent reports a non-zero code; the code builds the
			// message key, so a result of 5 looks up "_ERRORCODE_5_", and the window stays open.
			if ( agent.GetLatestResult() != 0 )
			{
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
        }
		
        // Reached only for a type that is not protected, or after both the save call and its
        // result check succeed.
        CloseWindow();
    }


	//--- Object declaration -- 
    private String strType;
		
    private Integer iApplicationListId;
	
    /**
     * The whole vector goes to the agent in both the read and the write, and its size decides the
     * window title.
     */
    private Vector vecAssignId;
	
    private CollectableTextField textApplicationName; 
	
    private CollectableCheckBox cbLocalBackup; 
	
	private CollectableCheckBox cbRecursive; 
	
    private CollectableTextField textFileTypeFilter ; 
	
    private CollectableTextField textExcludeTypeFilter; 
	
    private ConsoleNodeServices console;
	
    private AgentXmlProxy agent;
}
