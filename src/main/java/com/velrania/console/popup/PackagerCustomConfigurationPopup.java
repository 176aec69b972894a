/*
 * Edits one pane of a custom package's configuration, with the pane chosen by strPaneName. On OK,
 * the size pane sends RAM and free-disk values to the agent, and the present and absent panes add
 * the entered value as a row to the selected data table. The mapping pane sends a source path and
 * a mapped path through a check action and then an add action on the agent. It also validates both
 * paths on each key release and enables OK only while both match. The window closes at the end of
 * OkClicked unless an earlier return keeps it open.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;

public class PackagerCustomConfigurationPopup extends AutoDisplayPopup
{
	private Vector 	vecAttributes;
	private Vector 	vecParams;
	private ConsoleNodeServices console;
    private String 	strRelativePath;
    private AgentXmlProxy clientAgent;
    private String 	strPaneName;
    private String 	strOSName;
    private boolean 	fMapping;
    private boolean 	fIsEditing;
	
	public PackagerCustomConfigurationPopup(Vector vecAttributes, Vector vecParams, ConsoleNodeServices console, String strRelativePath, AgentXmlProxy clientAgent, String strPaneName, boolean fMapping, boolean fIsEditing, String strOSName)
	{
		super(vecAttributes, vecParams, console);
		
		this.vecAttributes 		= vecAttributes;
		this.vecParams 			= vecParams;
		this.console 			= console;
		this.strRelativePath 	= strRelativePath;
		this.clientAgent 		= clientAgent;
		this.strOSName			= strOSName;
		this.strPaneName 		= strPaneName;
		this.fMapping 			= fMapping; 
		this.fIsEditing			= fIsEditing;

		this.setTitle(WidgetLocale.Lookup(this.strPaneName));

		CreateAndPlaceObjects();
		
		pack();
		CenterWindow();
	}
	
	private void CheckPathsCompatibility()
	{
		// The mapped path must begin with ., .., a drive letter with colon, or a ${name}
		// placeholder, then optionally a separator and more text. It may also begin with ., .., /
		// or a placeholder followed directly by text. None of : " * ? < > | may follow the prefix.
		// So "${ROOT}/bin" and "C:\tools" match, and "bin" does not.
		String strWindowsRegEx = "^(((\\.)|(\\.\\.)|([a-zA-Z][:])|(\\$\\{[^\\{\\}]+\\}))([\\\\/][^:\\\"*?<>|]*)?)|(((\\.)|(\\.\\.)|([/])|(\\$\\{[^\\{\\}]+\\}))[^:\\\"*?<>|]*)$";
		String strUserRegEx;
		
		// The source path follows the OS in strOSName: with Windows it must start with a drive
		// letter and colon, as in "D:\data"; otherwise it must start with /.
		if (strOSName.indexOf("Windows") != -1)
		{
			strUserRegEx = "^[a-zA-Z][:]([\\\\/][^:\\\"*?<>|]*)?";
		}
		else
		{
			strUserRegEx = "^[/][^:\\\"*?<>|]*";
		}
		
		Pattern strUserPattern = Pattern.compile(strUserRegEx);
		Pattern strPathPattern = Pattern.compile(strWindowsRegEx);
		
		// Components 1 and 3 of the general panel are cast to the source and mapped path fields;
		// the casts fail if the panel holds other components there.
		Matcher mMatcher = strUserPattern.matcher(((CollectableTextField)GetGeneralPanel().getComponent(1)).getText());
		boolean fMatch1 = mMatcher.matches();
		mMatcher = strPathPattern.matcher(((CollectableTextField)GetGeneralPanel().getComponent(3)).getText());
		boolean fMatch2 = mMatcher.matches();

		// A non-matching field turns pink and a matching one white, so the colour clears as soon
		// as the user corrects the text.
		if(fMatch1)
		{
			((CollectableTextField)GetGeneralPanel().getComponent(1)).setBackground(Color.WHITE);
		}
		else
		{
			((CollectableTextField)GetGeneralPanel().getComponent(1)).setBackground(Color.PINK);
		}
		
		if(fMatch2)
		{
			((CollectableTextField)GetGeneralPanel().getComponent(3)).setBackground(Color.WHITE);
		}
		else
		{
			((CollectableTextField)GetGeneralPanel().getComponent(3)).setBackground(Color.PINK);
		}
		
		// OK stays disabled until both paths match.
		buttonOk.setEnabled(fMatch1 && fMatch2);
	}
	
	protected void CreateAndPlaceUserDefinedObjects()
	{	
		// Only the mapping pane gets the path checks; running the check once here sets field
		// colours and the OK state for the loaded values before any key is pressed.
		if (strPaneName.compareTo("_TABNAME_MAPPING_")==0) 
		{
			CollectableTextField ctfMappedPath1 = (CollectableTextField)(GetGeneralPanel().getComponent(1));
			CollectableTextField ctfMappedPath2 = (CollectableTextField)(GetGeneralPanel().getComponent(3));	
			AddFilterRegEx(ctfMappedPath1);
			AddFilterRegEx(ctfMappedPath2);	
			CheckPathsCompatibility();
		}
		GetGeneralPanel().setPreferredSize(new Dimension(500, 60));
	}
	
	private void AddFilterRegEx(JTextField textField)
	{
		textField.addKeyListener(new KeyListener() 
		{
			public void keyPressed(KeyEvent event) {}

			// keyReleased fires after the typed key has reached the field, so the check sees the
			// current text.
			public void keyReleased(KeyEvent event) 
			{
				CheckPathsCompatibility();
			}

			public void keyTyped(KeyEvent event) {}
		});
	}
	
	public void OkClicked()
	{
		if (strPaneName.compareTo("_TABNAME_SIZE_")==0)
		{
			int 			i;
			Hashtable 		hashParams = new Hashtable();
			
			// Components come in pairs: the even index carries the title as its name and the next
			// index holds the value, so the loop steps by 2.
			for (i=0; i<GetGeneralPanel().getComponentCount(); i+=2)
			{
				hashParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
				
				// Save passed context data (in a Vector, as pairs of title/value data)
				String 		strPaneTitle = GetGeneralPanel().getComponent(i).getName();
				// The value's text must parse as an integer, or the Integer constructor throws
				// NumberFormatException.
				Object 		objPaneValue = new Integer(((PopupCollectable)GetGeneralPanel().getComponent(i+1)).GetValue().toString());
				
				// Titles are compared with localized strings, so only pairs named for RAM or free
				// disk are sent and any other pair is ignored.
				if (strPaneTitle.compareTo(WidgetLocale.Lookup("_MISC_PKG_RAM_")) == 0)
				{
					hashParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_RAM, objPaneValue);
				}
				else if (strPaneTitle.compareTo(WidgetLocale.Lookup("_MISC_PKG_FREEDISK_")) == 0)
				{
					hashParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DISK, objPaneValue);
				}

			}
			
			// A failed action is logged, a refused one shown, and the popup stays open.
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_SETSIZE, hashParams))
			{
				System.out.println("*** Error executing action AGTMOD_ACTNAME_CUSTOM_SETSIZE");
				return;
			} 
			else if (clientAgent.GetLatestResult() != 0)
			{
				// The message key is built from the agent result, so result 7 gives _ERRORCODE_7_.
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_"+clientAgent.GetLatestResult()+"_"), OptionPane.WARNING_MESSAGE);
				return;
			}
		}
		else if (strPaneName.compareTo(Handler.AGTMOD_PARAM_PACKAGER_PRESENT)==0) 
		{
			// The present and absent panes both add a one-column row with the entered text to the
			// data table selected in the current console node; nothing is sent to the agent.
			Object objValue = (Object)(((PopupCollectable)GetGeneralPanel().getComponent(1)).GetValue().toString());
			Vector vecRowValues = new Vector();
			vecRowValues.add(objValue);
			console.GetSelectedConsoleNode().GetSelectedDataTable().AddRow(vecRowValues);
		}
		else if (strPaneName.compareTo(Handler.AGTMOD_PARAM_PACKAGER_ABSENT)==0) 
		{
			Object objValue = (Object)(((PopupCollectable)GetGeneralPanel().getComponent(1)).GetValue().toString());
			Vector vecRowValues = new Vector();
			vecRowValues.add(objValue);
			console.GetSelectedConsoleNode().GetSelectedDataTable().AddRow(vecRowValues);
		}
		else if (strPaneName.compareTo("_TABNAME_MAPPING_")==0) 
		{
			Object objValue1 = (Object)(((PopupCollectable)GetGeneralPanel().getComponent(1)).GetValue().toString());
			Object objValue2 = (Object)(((PopupCollectable)GetGeneralPanel().getComponent(3)).GetValue().toString());
			
			// The loaded paths come from the first entry of vecParams and are compared with the
			// edited text; if neither changed, the popup just closes.
			Hashtable htLoadedParams = (Hashtable)vecParams.elementAt(0);
			String strLoadedPath1 = (String)(htLoadedParams.get("_COLNAME_SOURCEPATH_"));
			String strLoadedPath2 = (String)(htLoadedParams.get("_COLNAME_MAPPEDPATH_"));
			
			// Check if something actually has changed
			if (!objValue1.equals(strLoadedPath1) || !objValue2.equals(strLoadedPath2))
			{
				boolean fIsDir = true;
				// Without _COLNAME_ISDIR_ the entry counts as a directory; when the key is
				// present, only the Integer 1 means directory.
				if (htLoadedParams.containsKey("_COLNAME_ISDIR_")) { fIsDir = ((Integer)htLoadedParams.get("_COLNAME_ISDIR_")).intValue() == 1; }
				
				// Check for compatibility on Agent-side
				Hashtable htParams = new Hashtable();
				htParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);			
				htParams.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, objValue1);
				htParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MAPPEDPATH, objValue2);
				// Tell the agent whether an existing mapping is being edited
				htParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_EDITING, fIsEditing);
				htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, new Boolean(fIsDir));
				// A nonzero check result shows a warning and then falls through to CloseWindow;
				// only a failed action returns and keeps the popup open.
				if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_CHECKTARGETALREADYUSED, htParams))
				{
					int iError =  clientAgent.GetLatestResult();
					if (iError != 0)
					{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_"+iError+"_"), OptionPane.WARNING_MESSAGE);
					}
					else
					{
						// This local vecParams shadows the field and holds the check reply.
						Vector vecParams = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
						if (vecParams == null)
						{
							System.out.println("*** FAILED !! ************************");
							return;
						}
                        
						Hashtable htReturnedValues = (Hashtable)(vecParams.elementAt(0));
						// The reply must carry both flags as Boolean entries; the mapping id is
						// read only when the source is already mapped, and it is passed back in
						// the add request.
						boolean fSourceAlreadyMapped = ((Boolean)htReturnedValues.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_SOURCEALREADYMAPPED)).booleanValue(); 
						boolean fDestAlreadyTargeted = ((Boolean)htReturnedValues.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DESTALREADYTARGETED)).booleanValue();
						int iSourceMappingID = 0;
						if (fSourceAlreadyMapped)
							iSourceMappingID = ((Integer)htReturnedValues.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MAPPEDID)).intValue();

						
						// Mapped target is already used: ask the user before going on
						if (fDestAlreadyTargeted)
						{
							// Only a Yes answer goes on to the add step; any other answer returns
							// and leaves the popup open.
							int iOperation = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_PACKAGER_TARGET_USED_"), OptionPane.QUESTION_MESSAGE);
							if (iOperation != OptionPane.YES_OPTION)
							{
								// Continue modifying
								return;
							}
						}
						
						// Add path to custom package files, meanwhile granting compatibility on agent-side
						Hashtable htParams2 = new Hashtable();
						htParams2.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
						htParams2.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, objValue1);
						htParams2.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MAPPEDPATH, objValue2);
						htParams2.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_SOURCEALREADYMAPPED, new Boolean(fSourceAlreadyMapped));
						if (fSourceAlreadyMapped)
							htParams2.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MAPPEDID, new Integer(iSourceMappingID));
						
						// A nonzero add result shows a warning; in that case, and when the action
						// itself fails, the window still closes below.
						if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_ADDMAPPEDPATH, htParams2))
						{
							iError =  clientAgent.GetLatestResult();
							if (iError != 0)
							{
								OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_"+iError+"_"), OptionPane.WARNING_MESSAGE);
							}
						}
					}
				}
				else
				{
					System.out.println("*** Error executing action AGTMOD_ACTNAME_CUSTOM_CHECKTARGETALREADYUSED");
					return;
				}
			}
		}
		
		// Reached after a successful size action, after the present and absent panes, after an
		// unchanged mapping, for any other pane name, and after the mapping steps unless one of
		// them returned early.
		CloseWindow();
	}
}
