/*
 * Shows a package's install script in an editable text area, loads it from an agent through an XML
 * proxy, and sends the edited text back to be saved or verified. The package type given to the
 * constructor selects the action names and the package-name parameter used by every later agent
 * call. Construction builds the panel and loads at once. Loading either decodes the Base64
 * contents the agent returns or fills the area with a template script. Saving is refused after a
 * failed load, reports agent errors in dialogs, and for MSI packages rebuilds a zip archive after
 * a successful save.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Base64Tools;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.MsiPackagerUtils;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StringWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.MouseInputAdapter;

public class ConsolePanePackageInstallScript implements ConsolePane {

	private boolean fIsAutoRefresh = false;
	private String strLabelLocaleId;
	protected String typeOfAutoRefresh = "NoAutoRefresh";
	private boolean fInitialSetupDone = false;
	private JPanel		mainPanel;
	private JTextArea 	textAreaScript;
	private String strRelativePath;
	private String strPackageType;
	private String strFileName;
	private ConsoleNodeServices consoleNodeServices;
	private AgentXmlProxy 	clientAgent;
	/**
	 * When false, no load request is made and the template is shown instead; it also decides
	 * whether ActionOnScript shows its warning dialog.
	 */
	private boolean fIsFromPane;
	/**
	 * Created only for the "MSI" type; saveScript touches it only on that type, so it is non-null
	 * whenever it is used.
	 */
	private MsiPackagerUtils PackagerMsiUtils;
	/**
	 * Set by loadScript when the agent rejects the load request, and checked by saveScript so that
	 * an empty area never overwrites the script on the agent.
	 */
	private boolean fLoadFailed = false;
	
	/**
	 * These defaults are the CUSTOM names, so a package type matching none of the branches below
	 * behaves like CUSTOM.
	 */
	private String strActionSaveScript = Handler.AGTMOD_ACTNAME_CUSTOM_SAVESCRIPTFILE;
	private String strPackageName = Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME;
	private String strLoadScript = Handler.AGTMOD_ACTNAME_CUSTOM_LOADSCRIPTFILE;
	private String strVerifyScript= Handler.AGTMOD_ACTNAME_CUSTOM_VERIFYSCRIPTFILE;
	
	public ConsolePanePackageInstallScript(
			ConsoleNodeServices 	consoleNodeServices, 
			AgentXmlProxy 			clientAgent,
			String 					strRelativePath,
			String 					strFileName,
			String					strPackageType,
			boolean					fIsFromPane) 
	{
		super();
		this.clientAgent = clientAgent;
		this.strRelativePath = strRelativePath;
		this.strFileName = strFileName;
		this.consoleNodeServices = consoleNodeServices;
		this.strPackageType = strPackageType;
		this.fIsFromPane = fIsFromPane;
		
		// strPackageType must not be null, since equals is called on it here and again in
		// saveScript.
		if (this.strPackageType.equals("CUSTOM"))
		{
			this.strActionSaveScript = Handler.AGTMOD_ACTNAME_CUSTOM_SAVESCRIPTFILE;
			this.strPackageName = Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME;
			this.strLoadScript = Handler.AGTMOD_ACTNAME_CUSTOM_LOADSCRIPTFILE;
			this.strVerifyScript = Handler.AGTMOD_ACTNAME_CUSTOM_VERIFYSCRIPTFILE;
		}
		else if (this.strPackageType.equals("MSI"))
		{
			this.strActionSaveScript = Handler.AGTMOD_ACTNAME_MSI_SAVESCRIPTFILE;
			this.strPackageName = Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME;
			this.strLoadScript = Handler.AGTMOD_ACTNAME_MSI_LOADSCRIPTFILE;
			this.strVerifyScript = Handler.AGTMOD_ACTNAME_MSI_VERIFYSCRIPTFILE;
			PackagerMsiUtils = new MsiPackagerUtils(consoleNodeServices, clientAgent);
		}
		else if (this.strPackageType.equals("RPM"))
		{
			this.strActionSaveScript = Handler.AGTMOD_ACTNAME_RPM_SAVESCRIPTFILE;
			this.strPackageName = Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME;
			this.strLoadScript = Handler.AGTMOD_ACTNAME_RPM_LOADSCRIPTFILE;
			this.strVerifyScript = Handler.AGTMOD_ACTNAME_RPM_VERIFYSCRIPTFILE;
		}
		else if (this.strPackageType.equals("SNP"))
		{
			this.strActionSaveScript = Handler.AGTMOD_ACTNAME_SNP_SAVESCRIPTFILE;
			this.strPackageName = Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME;
			this.strLoadScript = Handler.AGTMOD_ACTNAME_SNP_LOADSCRIPTFILE;
			this.strVerifyScript = Handler.AGTMOD_ACTNAME_SNP_VERIFYSCRIPTFILE;
		}
			
		
		// The panel must exist before CreateAndPlaceObject, which adds the scroll pane to it and
		// then loads the script.
		mainPanel = new JPanel(new BorderLayout());
		CreateAndPlaceObject();
	}
		
	public void CreateAndPlaceObject() 
	{
		textAreaScript = new JTextArea();
		// The text area is editable only when the console grants write capability on package
		// objects.
		if(!CheckCapabilitiesRights.CheckCapabilityOperation(
				GetConsole(),
				Handler.OBJECTTYPE_PACKAGE, 
				Handler.CAPOPERATION_WRITE, false)) {
			textAreaScript.setEditable(false);
		} else {
			textAreaScript.setEditable(true);
		}
		
		textAreaScript.setBorder(BorderFactory.createEtchedBorder());
		JScrollPane scrollPane = new JScrollPane(textAreaScript);
		GetConsole().NormalizeScrollingIncrements(scrollPane);
		mainPanel.add(scrollPane, BorderLayout.CENTER);
		// Loading comes last because it writes into textAreaScript, which was created above.
		loadScript();
	}	
	
	public void loadScript() 
	{
		String script = null;
		// Cleared on each call, so a Reload after an earlier failure can make saving possible
		// again.
		fLoadFailed = false;
		
		if (fIsFromPane==true) {
			Hashtable params = new Hashtable();
			// The relative path is sent under the type-specific package-name key chosen in the
			// constructor, together with the script's file name.
			params.put(strPackageName, strRelativePath);
			params.put(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTNAME, strFileName);
			if (clientAgent.PerformAction(strLoadScript, params)) {
				Vector v = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
				if (v != null) {
					// Only the first row of the returned values is read for the script contents.
					Hashtable row = (Hashtable)v.elementAt(0);
					v = new Vector();
					script = (String)row.get(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTCONTENTS);
				}
			} else {
				// The existing script could not be read, so nothing is shown and saving is refused.
				fLoadFailed = true;
				textAreaScript.setText("");
				return;
			}
		}
			
		
		// A null or empty result, including a successful request that returned no values, falls
		// through to the template.
		if ((script != null) && (script.length() > 0)) {
			textAreaScript.setText(Base64Tools.DecodeBase64(consoleNodeServices, script));
		} else {
			// The template's PrintLog and default error text use the file name minus its last four
			// characters, e.g. "setup.txt" gives "setup" and "_DB_SETUP_FAILED_". A file name
			// shorter than four characters makes substring throw.
			script =
				// Top
				"###############################################################\r\n" +
				"#                                                              \r\n" +
				"# " + WidgetLocale.Lookup("_MISC_SCRIPTS_ENTERSCRIPT_") + "\r\n" +
				"#                                                              \r\n" +
				"# " + WidgetLocale.Lookup("_MISC_SCRIPTS_EXITSCRIPT_") + "\r\n" +
				"#                                                              \r\n" +
				"###############################################################\r\n\r\n" +			
				// Includes
				"\r\ninclude \"time.chx\"" +			
				// Externs
				"\r\n\r\nextern int iErrorScript" +
				"\r\nextern int iErrorType" +
				"\r\nextern string strErrorText" +
				"\r\nextern string szEnvStringErrorCode" +
				"\r\nextern string szEnvStringErrorType" +
				"\r\nextern string szEnvStringErrorText" +
				"\r\nextern string szEndOfLine" +				
				"\r\nextern string szRuleName" +
				"\r\nextern string LogFile\r\n\r\n" +
				// PrintLog
				"\r\n###############################################################" +
				"\r\n# PrintLog" +
				"\r\n# Prints a log in the generic LogFile using the same format as the agent log" +
				"\r\n# szType : Type of the log : T for Trace, I for Info, D for Detail, ERR for Error" +
				"\r\n# szText : Text to print" +
				"\r\n###############################################################\r\n" +				
				"\r\nproc PrintLog (string szType, string szText)\r\n" +	
				"\r\n    Print (LogFile, TimeFormat (TimeGetAbsSeconds (), \"%Y/%m/%d %H:%M:%S \"))" +
				"\r\n    Print (LogFile, szRuleName + \"    \")\r\n" +								
				"\r\n    if (szType == \"ERR\")" +
				"\r\n        Print (LogFile, \"ERR \")" +
				"\r\n    else" +
				"\r\n        Print (LogFile, szType + \"   \")" +
				"\r\n    endif\r\n" +
				"\r\n    Print (LogFile, \"" + strFileName.substring(0, strFileName.length() - 4) + ": \" + szText)\r\n" +				
				"\r\nendproc\r\n\r\n" +			
				// On Error Script
				"\r\n###############################################################" +
				"\r\n# Procedure to update global error codes and exit the script." +
				"\r\n###############################################################\r\n" +				
				"\r\nproc ExitScriptOnError (int iErrorCode, string strErrorText)\r\n" +	
				"\r\n    int iReturned" +
				"\r\n    string szReturned\r\n" +								
				"\r\n    # Check if the given environment variable is valid.\r\n" +
				"\r\n    szReturned = GetEnvString (szEnvStringErrorCode)\r\n" +
				"\r\n    if (szReturned == \"\")" +
				"\r\n        PrintLog (\"T\", \"The environment variable '\" + szEnvStringErrorCode + \"' has not been found. Attempting to create and set it...\" + szEndOfLine)" +
				"\r\n    endif\r\n" +	
				"\r\n    # Update the environment variable.\r\n" +
				"\r\n    iErrorScript = iErrorCode\r\n" +
				"\r\n    SetEnvString (szEnvStringErrorType, \"ERRORTYPE_EXTERN\")\r\n" +
				"\r\n    if ((iErrorCode != 0) && (!StrLen (strErrorText)))\r\n" +
				"\r\n        strErrorText = \"_DB_" + strFileName.substring(0, strFileName.length() - 4).toUpperCase() + "_FAILED_\"\r\n" +
				"\r\n    endif\r\n" +								
				"\r\n    SetEnvString (szEnvStringErrorText, strErrorText)\r\n" +
				"\r\n    iReturned = SetEnvString (szEnvStringErrorCode, MakeStr (iErrorScript))\r\n" +
				"\r\n    if (iReturned == 1)" +
				"\r\n        PrintLog (\"T\", \"Environment variable updated successfully.\" + szEndOfLine)" +
				"\r\n    else" +
				"\r\n        PrintLog (\"ERR\", \"Environment variable update failed (ignored).\" + szEndOfLine)" +
				"\r\n    endif\r\n" +  							
				"\r\n    exit\r\n" +
				"\r\nendproc\r\n\r\n" +				
				// Final Script
				"\r\n###############################################################" +
				"\r\n# Procedure to update global error codes and exit the script." +
				"\r\n###############################################################\r\n" +	
				"\r\nproc ExitScript ()\r\n" +						
				"\r\n    ExitScriptOnError (0, \"\")\r\n" +
				"\r\nendproc\r\n\r\n" +				
				// Main Script
				"\r\n###############################################################" +
				"\r\n# Main Procedure" +
				"\r\n###############################################################\r\n" +	
				"\r\nproc main ()\r\n" +
				"\r\n    # ...\r\n" +
				"\r\n    ExitScript ()\r\n" +		
				"\r\nendproc\r\n\r\n";
	
			textAreaScript.setText(script);					
		}
	}

	/**
	 * Sends the current text with the given action and returns true only when the agent accepts
	 * the request and its latest result is 0. On other result codes the agent's error text and
	 * code are copied into the two wrapper arguments for the caller.
	 */
	private boolean ActionOnScript(String strAction,StringWrapper error,IntegerWrapper result){ 
		
		String script = textAreaScript.getText(); 
	 	// Two CRLF pairs are always appended to the text before it is sent.
	 	script += "\r\n\r\n";
		 // A null file name skips the agent entirely and the method reports success.
		 if (strFileName != null && script != null) { 
			 if (script.length() > 0) {
				 
					Hashtable params = new Hashtable();
					params.put(strPackageName, strRelativePath);
					params.put(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTNAME, strFileName); //Name of script
					params.put(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTCONTENTS, script); //Script
					if (!clientAgent.PerformAction(strAction,params)){
						System.out.println("*** Script "+strFileName+" failed.");
						return false;
					}else{
						// The request was delivered; the agent's result code decides between
						// success, the warning case and a reported error.
						int ir=clientAgent.GetLatestResult();
						if (ir==0){
							return true;
						}else if (ir==41004){
							Object tag = null;
							if(fIsFromPane==true){
								com.velrania.console.utils.OptionPane.ShowMessageDialog(GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_VIEW_FILESFROMZIP_"),
								WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_UNDERCONSTRUCTION_"),
								OptionPane.WARNING_MESSAGE);
							}
							return false;
						}else{
							// The result vector is read as the error text in element 0 and the
							// numeric code in element 1, so it must hold at least two elements.
							Vector v=clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
							if (v!=null){
								error.string=v.elementAt(0).toString();
								result.integer=new Integer(v.elementAt(1).toString());
							}
						}
						System.out.println("*** Script "+ strFileName+" : failed.");
						return false;
					}
				} else {
					System.out.println("*** Script " + strFileName +" empty : failed.");
					return false;
				}
			}
		 return true;
		 }
	/**
	 * Runs the same send path as saving but with the type's verify action; errors come back only
	 * through the wrappers, apart from the warning dialog.
	 */
	public boolean VerifyScript(StringWrapper error,IntegerWrapper resultcode)
		{
			return ActionOnScript(strVerifyScript,error,resultcode);
		}
	/**
	 * Sends the text with the type's save action and reports any failure in a dialog; failures are
	 * not returned to the caller.
	 */
	public void saveScript() 
	{
			StringWrapper error = new StringWrapper();	
			IntegerWrapper resultcode = new IntegerWrapper();	
			
			if (fLoadFailed) {
				OptionPane.ShowMessageDialog(consoleNodeServices,
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_SAVESCRIPTERROR_"),
						WidgetLocale.Lookup("_MESSAGEBOX_SAVESCRIPTERROR_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Non-empty error text from the agent is shown as a compilation error after the
			// localized message, while an empty one gives the generic save error. On success with
			// the MSI type the archive is rebuilt from the relative path.
			if(!ActionOnScript(strActionSaveScript, error, resultcode)){
				if (error!=null){
					if (error.string.length() > 0) {
						OptionPane.ShowMessageDialog(consoleNodeServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_COMPILATIONERROR_"),
							WidgetLocale.Lookup("_MESSAGEBOX_CHILLICOMPILATIONERROR_")+"\r\n\r\n"+error.string,
							OptionPane.ERROR_MESSAGE);		
					}
					else
					{
						OptionPane.ShowMessageDialog(consoleNodeServices,
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_SAVESCRIPTERROR_"),
								WidgetLocale.Lookup("_MESSAGEBOX_SAVESCRIPTERROR_"),
								OptionPane.ERROR_MESSAGE);		
					}
				}
			}
			else if (strPackageType.equals("MSI"))
			{
				// Update the zip archive.
				PackagerMsiUtils.CreateZipArchive(strRelativePath);
			}
	}

	/**
	 * Reloads the text from the agent, or shows the template, which replaces any unsaved edits in
	 * the area.
	 */
	public void Reload() {
		loadScript();
	}
	
	/**
	 * Set the relative path
	 * @param strRelativePath
	 */
	public void SetRelativePath(String strRelativePath) {
		// Affects only later load and save requests; the text already shown is not reloaded.
		this.strRelativePath = strRelativePath;
	}
	
	public String GetPackageType() {
		return this.strPackageType;
	}
	
	public javax.swing.JTextArea GetTextArea() {
		return this.textAreaScript;
	}
	/*****************************************************************************
	 * 					Implementation of ConsolePane Interface
	 *****************************************************************************/
	
	public Component GetWidget() {
		return mainPanel; 
	}
	
	public JComponent GetMainPanel() {
		return mainPanel;
	}
	
	/**
	 * This pane offers no action layers, whatever layer is asked for.
	 */
	public Vector GetActionLayer(int layer) {
		return null;
	}
		
	public int SetPageOfChild(String aRuleSetName, String aPageName) {
		return 0;
	}

	public void PaneDeselected() {		
	}
	
	public void PaneSelected () {		
	}
	
	/**
	 * Status bar cells 3, 4, 6, 7 and 8 are blanked with empty strings; every other index returns
	 * null.
	 */
	public Object GetStatusbarCellContent(int i) {
		switch (i) {
			case 3 : return "";			
			case 4 : return "";			
			case 6 : return "";						
			case 7 : return "";						
			case 8 : return "";									
		}
		return null;
	}
	
	public void SaveAsCsv(String fileName, String exportSection, boolean onlySelectedRows) {/* Not used */}
	public void SaveAsXml(String fileName, String exportSection, boolean onlySelectedRows) {/* Not used */}
	public void SaveAsHtml(String fileName, String exportSection, boolean onlySelectedRows) {/* Not used */}
	
	public boolean CanPaste() {return false;}
	public boolean CanCopySelection() {return false;}
	public boolean CanCutSelection() {return false;}
	public boolean CanEditSelection() {return false;}
	
	public boolean CanSaveView() {return false;}
	public boolean CanSearch() {return false;}
	
	/* Update View functions */
	
	public void DoInitialSetupIfNeeded() {		
		// The flag makes the reload run once per setup; InvalidateData clears it so the next call
		// loads again.
		if (fInitialSetupDone == false) {
			startReloadAsync();
			fInitialSetupDone = true;
		}		
	}

	public void startReloadAsync() {
		// The reload runs directly on the calling thread and returns after loadScript has
		// finished.
		Reload();
	}

	public void InvalidateData() {
		// Marks the data stale without reloading; the next DoInitialSetupIfNeeded call performs
		// the reload.
		fInitialSetupDone = false;
	}
	
	public void PopulationChanged() {} 	
	public void PropertiesInvoked() {}
	public void SetupPopupListeners(MouseListener listener) {/* Not used */}

	/*****************************************************************************
	 * 							Utility Functions
	 *****************************************************************************/
	
	public void SetLabelLocaleId(String strLabelLocaleId) {this.strLabelLocaleId = strLabelLocaleId;}
	public String getLabelLocaleId(){ return strLabelLocaleId;}
	public String GetOnlineHelpID() { 
		// Joins the selected console node's help tab ID with the localized label, so
		// SetLabelLocaleId must have been called first.
		return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup(strLabelLocaleId);
	}
	
	public void SetIsAutoRefresh(boolean fIsAutoRefresh) { 
		this.fIsAutoRefresh = fIsAutoRefresh; 
	}
	
	public boolean IsAutoRefresh() {return fIsAutoRefresh;}
	
	public void SetTypeOfAutoRefresh(String type) {typeOfAutoRefresh = type;}
	public ConsoleNodeServices GetConsole() {return consoleNodeServices;}
	
	public void AddMouseListener(MouseInputAdapter listener) {/* Not used */}
	
	public void SetAgentXmlProxy(AgentXmlProxy agtProxy) {
		// Replaces the proxy used by later load, save and verify calls; the MSI helper keeps the
		// proxy it was built with.
		this.clientAgent = agtProxy;
	}

	/**
	 * Always returns true, whether or not the save succeeded; failures are reported only through
	 * saveScript's dialogs.
	 */
	public boolean OkClicked() {
		saveScript();
		return true;
	}
}
