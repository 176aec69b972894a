/*
 * Edits one script file of a package in a text area. FinishInitialisation builds the pane and
 * allows editing only when the user has write access to the package object. It then calls
 * loadSnpScript, which fetches the script from the agent and decodes it from Base64, or fills in a
 * default template when nothing comes back. NodeDeselected calls saveSnpScript before the base
 * handling, so leaving the node sends the text back to the agent. A nonzero agent result is
 * reported in an error dialog. The last four characters of the file name are dropped for the node
 * title and for names inside the template.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Base64Tools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * File:			PackagerSnpOneScriptCN.java
 *
 * Description:		Frame that contains one SNP script.
 *
 */


public class PackagerSnpOneScriptCN extends ConsoleNode
{
	/**
	 * Shared by loadSnpScript and saveSnpScript, so it must exist before either one runs;
	 * FinishInitialisation creates it before loading.
	 */
	private JTextArea textAreaScript;
	/**
	 * The full script name, sent as the script-name parameter on both load and save. Only the
	 * trimmed form, without the last four characters, is shown or written into the template.
	 */
	private String strFileName;
	private String strRelativePath;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;

	public PackagerSnpOneScriptCN(String strName, ConsoleNodeServices cnServices,
							AgentXmlProxy client, String strPathRel)
	{
		// This needs a name of at least four characters, or substring throws
		// StringIndexOutOfBoundsException. For example, "Init.abc" gives the lookup key "Init".
		super(WidgetLocale.Lookup(strName.substring(0, strName.length() - 4)), cnServices, false);
		strFileName = strName;
		clientAgent = client;
		strRelativePath = strPathRel;
		consoleNodeServices = cnServices;
	}
	
	
	/**
	 * Function:		FinishInitialisation
	 * Description:		Overrides method defined in superclass.
	 */
	public void FinishInitialisation()
	{
		JPanel panelGeneral = new JPanel();
		panelGeneral.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		// A single grid cell with full weight and fill, so the scrolled text area takes up the
		// whole panel inside a 15-pixel margin.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(15,15,15,15);
		textAreaScript = new JTextArea();
		// If the current user is not admin, prevent him from editing
		boolean bAdmin = ObjectTools.CheckAdminAccess(ObjectTools.GetObjectId(strRelativePath, Handler.OBJECTTYPE_PACKAGE,
					GetConsole()), Handler.OBJECTTYPE_PACKAGE, 
										GetConsole(), Handler.CAPOPERATION_WRITE);
		if (!bAdmin)
		{
			textAreaScript.setEditable(false);
		}
		else
		{
			textAreaScript.setEditable(true);
		}
		textAreaScript.setBorder(BorderFactory.createEtchedBorder());
		
		panelGeneral.add(new JScrollPane(textAreaScript), gbc);
		AddGenericPane(panelGeneral, null, "_PackagerNodes_" + WidgetLocale.Lookup("_NODENAME_SCRIPTS_"));
		
		// Must come after the text area is created, since loading writes straight into it.
		loadSnpScript();
	}

	
	/**
	 * Function:		GetNodeIconId
	 * Description:		See ConsoleNode.GetNodeIconId
	 */
	public String GetNodeIconId()
	{
		return "device/packager/script.gif";
	}

	/**
	 * Function:		GetHeaderIconId
	 * Description:		See ConsoleNode.GetHeaderIconId
	 */
	public String GetHeaderIconId()
	{
		return "device/packager/script_l.gif";
	}
	
    public String GetOnlineHelpID()
    {
        return "swd/swd_con_scripts";
	}
	
	public void NodeDeselected()
	{
		// Saves first, while the text area still holds the edits. Every deselection sends a save
		// call, even when nothing changed.
		saveSnpScript();
		super.NodeDeselected();
	}
	
	// function that loads a script
	public void loadSnpScript()
	{
		// Variable that contains the script
		String strScript = null;
		
		// Prepare the call.
		Hashtable vecValues = new Hashtable();
		vecValues.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
		vecValues.put(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTNAME, strFileName);
		
		// On failure strScript stays null, so the template is used instead.
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_LOADSCRIPTFILE, vecValues))
		{
			// Retrieve the content of the script
			Vector vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
			// Extract the information from the vector
			if (vecParams != null)
			{
				// Only the first record is read, so a non-null result needs at least one element,
				// or elementAt throws.
				Hashtable vecTemp = (Hashtable)vecParams.elementAt(0);
				Vector vecContents = new Vector();
				strScript = (String)vecTemp.get(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTCONTENTS);
			}
		}
		
		if (strScript!=null && strScript.length()>0)
		{	// A missing or empty script gets the default template below.
			// The agent returns the script in Base64 form, and it is decoded before being shown.
			textAreaScript.setText(Base64Tools.DecodeBase64(consoleNodeServices, strScript));
		}
		else
		{
			// The template lines end in CRLF. The file name is inserted twice: the trimmed name
			// prefixes PrintLog messages, and its uppercase form builds the default error text.
			// For example, "Init.abc" gives "_DB_INIT_FAILED_".
			textAreaScript.setText(
				// Start of File
				"###############################################################\r\n" +
				"#                                                              \r\n"+
				"# " + WidgetLocale.Lookup("_MISC_SCRIPTS_ENTERSCRIPT_") + "\r\n" +
				"#                                                              \r\n" +
				"# " + WidgetLocale.Lookup("_MISC_SCRIPTS_EXITSCRIPT_") + "\r\n" +
				"#                                                              \r\n" +
				"###############################################################\r\n\r\n" +
				// Variables
				"\r\n" +
				"include \"time.chx\"" +
				"\r\n\r\n" +
				"extern int iErrorScript" +
				"\r\n" +
				"extern int iErrorType" +
				"\r\n" +
				"extern string strErrorText" +
				"\r\n" +
				"extern string szEnvStringErrorCode" +
				"\r\n" +
				"extern string szEnvStringErrorType" +
				"\r\n" +
				"extern string szEnvStringErrorText" +
				"\r\n" +
				"extern string szEndOfLine" +
				"\r\n" +
				"extern string szRuleName" +
				"\r\n" +
				"extern string LogFile\r\n\r\n" +
				
				// PrintLog function
				"\r\n" +
				"###############################################################" +
				"\r\n" +
				"# PrintLog" +
				"\r\n" +
				"# Prints a log in the generic LogFile using the same format as the agent log" +
				"\r\n" +
				"# szType : Type of the log : T for Trace, I for Info, D for Detail, ERR for Error" +
				"\r\n" +
				"# szText : Text to print" +
				"\r\n" +
				"###############################################################\r\n" +
				"\r\n" +
				"proc PrintLog (string szType, string szText)\r\n"+
				"\r\n" +
				"    Print (LogFile, TimeFormat (TimeGetAbsSeconds (), \"%Y/%m/%d %H:%M:%S \"))" +
				"\r\n" +
				"    Print (LogFile, szRuleName + \"    \")\r\n" +
				"\r\n" +
				"    if (szType == \"ERR\")" +
				"\r\n" +
				"        Print (LogFile, \"ERR \")" +
				"\r\n" +
				"    else" +
				"\r\n" +
				"        Print (LogFile, szType + \"   \")" +
				"\r\n" +
				"    endif\r\n" +
				"\r\n" +
				"    Print (LogFile, \"" + strFileName.substring(0, strFileName.length() - 4) + ": \" + szText)\r\n" +
				"\r\n" +
				"endproc\r\n\r\n" +
				
				// ExitScriptOnError function
				"\r\n" +
				"###############################################################" +
				"\r\n" +
				"# Procedure to update global error codes and exit the script." +
				"\r\n" +
				"###############################################################\r\n" +
				"\r\n" +
				"proc ExitScriptOnError (int iErrorCode, string strErrorText)\r\n" +
				"\r\n" +
				"    int iReturned" +
				"\r\n" +
				"    string szReturned\r\n" +
				"\r\n" +
				"    # Check if the given environment variable is valid.\r\n" +
				"\r\n" +
				"    szReturned = GetEnvString (szEnvStringErrorCode)\r\n" +
				"\r\n" +
				"    if (szReturned == \"\")" +
				"\r\n" +
				"        PrintLog (\"T\", \"The environment variable '\" + szEnvStringErrorCode + \"' has not been found. Attempting to create and set it...\" + szEndOfLine)" +
				"\r\n" +
				"    endif\r\n" +
				"\r\n" +
				"    # Update the environment variable.\r\n" +
				"\r\n" +
				"    iErrorScript = iErrorCode\r\n" +
				"\r\n" +
				"    SetEnvString (szEnvStringErrorType, \"ERRORTYPE_EXTERN\")\r\n" +
				"\r\n" +
				"    if ((iErrorCode != 0) && (!StrLen (strErrorText)))\r\n" +
				"\r\n" +
				"        strErrorText = \"_DB_" + strFileName.substring(0, strFileName.length() - 4).toUpperCase() + "_FAILED_\"\r\n" +
				"\r\n" +
				"    endif\r\n" +
				"\r\n" +
				"    SetEnvString (szEnvStringErrorText, strErrorText)\r\n" +
				"\r\n" +
				"    iReturned = SetEnvString (szEnvStringErrorCode, MakeStr (iErrorScript))\r\n" +
				"\r\n" +
				"    if (iReturned == 1)" +
				"\r\n" +
				"        PrintLog (\"T\", \"Environment variable updated successfully.\" + szEndOfLine)" +
				"\r\n" +
				"    else" +
				"\r\n" +
				"        PrintLog (\"ERR\", \"Environment variable update failed (ignored).\" + szEndOfLine)" +
				"\r\n" +
				"    endif\r\n" +
				"\r\n" +
				"    exit\r\n" +
				"\r\n" +
				"endproc\r\n\r\n" +
				
				// ExitScript function
				"\r\n" +
				"###############################################################" +
				"\r\n" +
				"# Procedure to update global error codes and exit the script." +
				"\r\n" +
				"###############################################################\r\n" +
				"\r\n" +
				"proc ExitScript ()\r\n" +
				"\r\n" +
				"    ExitScriptOnError (0, \"\")\r\n" +
				"\r\n" +
				"endproc\r\n\r\n" +
				
				// Main procedure
				"\r\n" +
				"###############################################################" +
				"\r\n" +
				"# Main Procedure" +
				"\r\n" +
				"###############################################################\r\n" +
				"\r\n" +
				"proc main ()\r\n" +
				"\r\n" +
				"    # ...\r\n" +
				"\r\n" +
				"    ExitScript ()\r\n" +
				"\r\n" +
				"endproc\r\n\r\n");
		}
	}

	// function that saves a script
	public void saveSnpScript()
	{
		// Variable that contains the script
        
		String strTextOfScript = textAreaScript.getText();
        
		// The text sent always ends with the two CRLF pairs added here.
		strTextOfScript += "\r\n\r\n";
		if (strFileName != null && strTextOfScript != null)
		{
			if (strTextOfScript.length() > 0)
			{
				// Prepare the call.
				Hashtable vecValues = new Hashtable();
				vecValues.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
				vecValues.put(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTNAME, strFileName);
				// The contents go into the call as plain text, taken directly from the text area.
				vecValues.put(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTCONTENTS, strTextOfScript);
				
				// A failed action is only logged, and no dialog is shown to the user.
				if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SAVESCRIPTFILE, vecValues))
					System.out.println("*** Script " + strFileName + " not saved.");
				else
				{
					// The action ran, but a nonzero result means the agent rejected the script. If
					// result data came back, its first element is shown as the compilation error;
					// otherwise a generic save error is shown.
					if (clientAgent.GetLatestResult() != 0)
					{
						// Retrieve the error message
						Vector vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
						// Something has gone wrong when compiling the script !
						if (vecParams != null)
						{
							String strError = vecParams.elementAt(0).toString();
							OptionPane.ShowMessageDialog(consoleNodeServices, 
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_COMPILATIONERROR_"),
								WidgetLocale.Lookup("_MESSAGEBOX_CHILLICOMPILATIONERROR_")
								+ "\r\n\r\n" + strError, OptionPane.ERROR_MESSAGE);
						}
						else
						{
							OptionPane.ShowMessageDialog(consoleNodeServices, 
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_SAVESCRIPTERROR_"),
								WidgetLocale.Lookup("_MESSAGEBOX_SAVESCRIPTERROR_"), OptionPane.ERROR_MESSAGE);
						}
						System.out.println("*** Script " + strFileName + " : not saved.");
					}
				}
			}
			else
			{
				System.out.println("*** Script " + strFileName + " empty : not saved.");
			}
		}
	}//saveSnpScript


}
