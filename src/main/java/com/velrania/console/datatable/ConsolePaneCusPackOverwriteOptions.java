/*
 * Shows four checkboxes for a custom package's overwrite options, reads their state from an agent
 * and writes it back. The constructor builds the panel, wraps it in the scroll pane and calls
 * Reload. Reload clears the boxes and then requests GETOVERWRITE for the package at
 * strRelativePath. It copies four Boolean values from the first element of the returned vector.
 * OkClicked sends the box states and the current user with SETOVERWRITE and reports success. Most
 * of the remaining pane methods return fixed values or do nothing.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.MouseInputAdapter;

public class ConsolePaneCusPackOverwriteOptions implements ConsolePane {

	private boolean fIsAutoRefresh = false;
	private String strLabelLocaleId, strRelativePath;
	private ConsoleNodeServices console;
    private AgentXmlProxy clientAgent;

    /**
     * PaneSelected reloads directly when this is null or "NoAutoRefresh"; it passes any other
     * value to the console's StartAutoRefreshTimer.
     */
    protected String typeOfAutoRefresh = "NoAutoRefresh";
    private JPanel mainPanel;
    /**
     * The constructor replaces this empty scroll pane with one wrapping mainPanel, and GetWidget
     * returns that replacement.
     */
    private JScrollPane scrollPane = new JScrollPane();
    /**
     * DoInitialSetupIfNeeded sets fInitialSetupDone and InvalidateData clears it; fIsFromPane
     * decides whether OkClicked shows a warning dialog for result 41004.
     */
    private boolean fInitialSetupDone = false, fIsFromPane;
    private JCheckBox cbNonSystemFiles,cbSystemFiles,cbOlderFileVersionOnly,cbReadOnlyFile;
    BalloonTip cbNonSystemFilesBalloon, cbSystemFilesBalloon, cbOlderFileVersionOnlyBalloon, cbReadOnlyFileBalloon;
    
	
    /**
     * These locale keys are passed to WidgetLocale.Lookup to produce the checkbox labels.
     */
    public final String STR_OVERWRITE_NON_SYSTEM_FILE="_MISC_PKG_OVERWRITENONSYSFILES_",
            			STR_OVERWRITE_SYSTEM_FILE="_MISC_PKG_OVERWRITESYSFILES_",
            			STR_CHECK_FILE_VERSION="_MISC_PKG_CHECKFILEVERSION_",
            			STR_OVERWRITE_READ_ONLY_FILE="_MISC_PKG_OVERWRITEREADONLYFILES_";
    
    /**
     * The order matters: console must be set before GetConsole is used, mainPanel must exist
     * before the boxes are added, and Reload comes last because it sets the boxes. A null
     * clientAgent is allowed, and Reload then only logs.
     */
    public ConsolePaneCusPackOverwriteOptions(ConsoleNodeServices console, AgentXmlProxy clientAgent, String strRelativePath, boolean fIsFromPane) {
        this.console = console;
        this.clientAgent = clientAgent;
        this.strRelativePath = strRelativePath;
        this.fIsFromPane = fIsFromPane;
        mainPanel = new JPanel(new GridBagLayout());
        CreateAndPlaceObject();
        scrollPane = new JScrollPane(mainPanel);
        GetConsole().NormalizeScrollingIncrements(scrollPane);
        
        Reload();
    }
    /**
     * All four boxes share one GridBagConstraints in column 0, rows 0 to 3, with fonts taken from
     * the console's RowFontType and RowFontHeight preferences. A second call would add another set
     * of boxes to mainPanel.
     */
    public void CreateAndPlaceObject(){ 
        GridBagConstraints c = new GridBagConstraints();   
        Font fntDefault = new Font(GetConsole().GetPreference("RowFontType"), Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));

        cbNonSystemFiles=new JCheckBox(WidgetLocale.Lookup(STR_OVERWRITE_NON_SYSTEM_FILE));
    	cbNonSystemFiles.setFont(fntDefault);
    	c.gridx=0;
    	c.gridy=0;
    	c.anchor=GridBagConstraints.WEST;
    	c.insets=new Insets(5,10,5,5);
    	mainPanel.add(cbNonSystemFiles,c);
        this.cbNonSystemFilesBalloon = new BalloonTip(cbNonSystemFiles, "STR_OVERWRITE_NON_SYSTEM_FILE");
    	
    	
    	cbSystemFiles=new JCheckBox(WidgetLocale.Lookup(STR_OVERWRITE_SYSTEM_FILE));
    	cbSystemFiles.setFont(fntDefault);
    	// Only gridy changes here, so gridx, the WEST anchor and the insets carry over from the
    	// first box.
    	c.gridy=1;
    	mainPanel.add(cbSystemFiles,c);
        this.cbSystemFilesBalloon = new BalloonTip(cbSystemFiles, "STR_OVERWRITE_SYSTEM_FILE");
    	
    	cbOlderFileVersionOnly=new JCheckBox(WidgetLocale.Lookup(STR_CHECK_FILE_VERSION));
    	cbOlderFileVersionOnly.setFont(fntDefault);
    	c.gridy=2;
    	mainPanel.add(cbOlderFileVersionOnly,c);
        this.cbOlderFileVersionOnlyBalloon = new BalloonTip(cbOlderFileVersionOnly, "STR_CHECK_FILE_VERSION");
    	
    	cbReadOnlyFile=new JCheckBox(WidgetLocale.Lookup(STR_OVERWRITE_READ_ONLY_FILE));
    	cbReadOnlyFile.setFont(fntDefault);
    	c.gridy=3;
    	mainPanel.add(cbReadOnlyFile,c);
        this.cbReadOnlyFileBalloon = new BalloonTip(cbReadOnlyFile, "STR_OVERWRITE_READ_ONLY_FILE");
    	
    }
    @Override
    public String GetOnlineHelpID() {
    	return "swd/swd_con_confignode_overwrite";
    }
    
    /**
     * Clearing first means a failed action or a null vector leaves every box unchecked rather than
     * showing values from an earlier package.
     */
    @Override
    public void Reload() {
       	cbNonSystemFiles.setSelected(false);
       	cbSystemFiles.setSelected(false);
       	cbOlderFileVersionOnly.setSelected(false);
       	cbReadOnlyFile.setSelected(false);
       	
       	Hashtable htArgs = new Hashtable();
        htArgs.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
        
        // If the agent is null or the action returns false, only a console message is printed and
        // the boxes stay cleared.
        if(clientAgent != null && clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_GETOVERWRITE, htArgs)){
        	Vector vParams;

        	if((vParams=clientAgent.GetFieldAsVector( Handler.AGTMOD_PARAM_PACKAGER_VALUES))!=null)
        	{
        		// Only element 0 is read, so an empty vector makes elementAt throw
        		// ArrayIndexOutOfBoundsException.
        		Hashtable htValues=(Hashtable)vParams.elementAt(0);
	        	// Each value is cast to Boolean and unboxed for setSelected, so a missing key
	        	// gives null and throws NullPointerException.
	        	cbNonSystemFiles.setSelected((Boolean)htValues.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_NONSYSTEM));
	        	cbSystemFiles.setSelected((Boolean)htValues.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_SYSTEM));
	        	cbOlderFileVersionOnly.setSelected((Boolean)htValues.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_CHECKVERSION));
	        	cbReadOnlyFile.setSelected((Boolean)htValues.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_READONLY));
	        		        	
        	}
        }else
        System.out.println("*** Error in action GETOVERWRITE");        
       }
    
    @Override
    public Component GetWidget() {
        return scrollPane;
    }
    
    @Override
    public JComponent GetMainPanel() {
        return mainPanel;
    }
    
    @Override
    public void SetLabelLocaleId(String strLabelLocaleId) {
        this.strLabelLocaleId = strLabelLocaleId;
    }
    
    @Override
    public String getLabelLocaleId() {
        return this.strLabelLocaleId;
    }
    
    /**
     * Returns 0 for any arguments.
     */
    @Override
    public int SetPageOfChild(String arg0, String arg1) {
    		return 0;
    }
    
    public void SetHeaderView(JPanel panel) {
        this.scrollPane.setColumnHeaderView(panel);
    }
    
    /**
     * The pane offers no action layer for any index.
     */
    @Override
    public Vector GetActionLayer(int arg0) {
        return null;
    }
    
    /**
     * The listener is ignored.
     */
    public void AddMouseListener(MouseInputAdapter listener)
    {	
    }
    
    /**
     * This method and the five Can... methods after it all return false, so copy, cut, edit,
     * paste, save-view and search are unavailable here.
     */
    @Override
    public boolean CanCopySelection() {
        return false;
    }
    
    @Override
    public boolean CanCutSelection() {
        return false;
    }
    
    @Override
    public boolean CanEditSelection() {
        return false;
    }
    
    @Override
    public boolean CanPaste() {
        return false;
    }
    
    @Override
    public boolean CanSaveView() {
        return false;
    }
    
    @Override
    public boolean CanSearch() {
        return false;
    }
    
    /**
     * startReloadAsync calls Reload directly, so the first selection loads twice when PaneSelected
     * also reloads.
     */
    @Override
    public void DoInitialSetupIfNeeded()
    {
        if(!fInitialSetupDone){
            startReloadAsync();
            fInitialSetupDone = true;
        }
    }
    
    /**
     * Only the flag is cleared; the data reloads on the next DoInitialSetupIfNeeded.
     */
    @Override
    public void InvalidateData()
    {
        fInitialSetupDone = false;
    }
    
    @Override
    public void PaneSelected() {
        DoInitialSetupIfNeeded();
        if(typeOfAutoRefresh == null || typeOfAutoRefresh.equals("NoAutoRefresh"))
            Reload();
        else
            GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
    }
    public void SetAgentXmlProxy(AgentXmlProxy clientAgent){
        this.clientAgent = clientAgent;
    }
    /**
     * Columns 3, 4, 6, 7 and 8 get an empty string, and any other column gets null.
     */
    @Override
    public Object GetStatusbarCellContent(int iColumn) {
    //blank out these status bar cells
        switch(iColumn)
        {
            case 3: return "";
            case 4: return "";
            case 6: return "";
            case 7: return "";
            case 8: return "";
        }
        return null;
    }
    
    @Override
    public void PaneDeselected() {
        
    }
    
    @Override
    public void PopulationChanged() {
        
    }
    
    @Override
    public void PropertiesInvoked() {
    }
    
    @Override
    public void SaveAsCsv(String strFileName, String label, boolean fMultiple) {
        
    }
    
    @Override
    public void SaveAsHtml(String strFileName, String label, boolean fMultiple) {
        
    }
    
    @Override
    public void SaveAsXml(String strFileName, String label, boolean fMultiple) {
        
    }
    
    @Override
    public ConsoleNodeServices GetConsole() {
        return console;
    }
    
    /**
     * Runs Reload on the calling thread and returns only after it finishes.
     */
    @Override
    public void startReloadAsync() {
        Reload();
    }
    
    @Override
    public void SetupPopupListeners(MouseListener m) {
        
    }
    @Override
    public boolean IsAutoRefresh() {
        return fIsAutoRefresh;
    }
    /**
     * IsAutoRefresh is the only reader; PaneSelected decides by typeOfAutoRefresh instead.
     */
    public void SetIsAutoRefresh(boolean isAutoRefresh){
        this.fIsAutoRefresh=isAutoRefresh;
    }
    public void SetTypeOfAutoRefresh(String typeOfAutoRefresh){
        this.typeOfAutoRefresh = typeOfAutoRefresh;
    }
    /**
     * No reload happens here; the next Reload or OkClicked uses the new path.
     */
    public void SetRelativePath(String strRelativePath){
        this.strRelativePath = strRelativePath;
    }
	/**
	 * The booleans from the boxes are autoboxed into the argument table. Returns true only when
	 * the action succeeds and the latest result is not 41004.
	 */
	public boolean OkClicked()
{
		Hashtable htArgs = new Hashtable();
		  htArgs.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
		  htArgs.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());
		  htArgs.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_NONSYSTEM, cbNonSystemFiles.isSelected());
		  htArgs.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_SYSTEM, cbSystemFiles.isSelected());
		  htArgs.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_CHECKVERSION, cbOlderFileVersionOnly.isSelected());
		  htArgs.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_READONLY, cbReadOnlyFile.isSelected());
		  // A missing agent or a failed action is logged, and the method returns false.
		  if(clientAgent == null || !clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_SETOVERWRITE, htArgs)){
		      System.out.println("*** Error executing action CUSTOM_SETOVERWRITE");
		      return false;
		  }else
		  if(clientAgent.GetLatestResult() == 41004 ){
			  	if (fIsFromPane) {
			  	OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_VIEW_FILESFROMZIP_"), WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_UNDERCONSTRUCTION_"), OptionPane.WARNING_MESSAGE); }
			  return false ;
		      }
		  return true;
}
}
