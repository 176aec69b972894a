/*
 * A read-only pane that shows the deployment options of one patch job in a two-column grid. Reload
 * clears the panel and adds a link label that calls back into the owning ConsolePanePatchJob. It
 * then asks the agent proxy to load the options and turns the returned fields into PatchItem rows,
 * which LoadOptionData lays out. Both methods share the iGridIndex row counter, so the link and
 * the option rows stack in the order they are added.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConsolePanePatchJobDeploymentOptions implements ConsolePane {

	JPanel MainPanel;

	/**
	 * Next free GridBag row. Reload and LoadOptionData both take rows from it by post-increment,
	 * so rows follow the order in which components are added.
	 */
	private int iGridIndex = 0;

	public static final String EVENT_PATCHJOBDESCRIPTIONOPTIONS = "event_patchjobdescriptionoptions";

	ConsolePanePatchJob consolePanePatchJob;

	Font DefaultFont;

	/**
	 * Id of the patch job. It is sent as the patch group id in the load request and is also used
	 * for the write-access check on the link.
	 */
	Integer iObjectID;

	/**
	 * LABEL items fill only column 0, while CHECKIMAGE items also put a yes/no check icon in
	 * column 1.
	 */
	public enum PATCHITEMTYPE {
		LABEL, CHECKIMAGE
	}

	public ConsolePanePatchJobDeploymentOptions(ConsoleNodeServices console, Integer iObjectID,
			ConsolePanePatchJob consolePanePatchJob) {

		this.console = console;
		this.iObjectID = iObjectID;
		this.consolePanePatchJob = consolePanePatchJob;

		// Font name and size come from the console's row preferences. Only the link label uses
		// this font.
		DefaultFont = new Font(this.console.GetPreference("RowFontType"), Font.PLAIN,
				this.console.GetPreferenceInteger("RowFontHeight"));

		MainPanel = new JPanel(new GridBagLayout());
		MainPanel.setBackground (Color.white);

	}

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

	@Override
	public void DoInitialSetupIfNeeded() {
		return;
	}

	@Override
	public Vector GetActionLayer(int iLayer) {
		return null;
	}

	@Override
	public ConsoleNodeServices GetConsole() {
		return null;
	}

	@Override
	public JComponent GetMainPanel() {
		return MainPanel;
	}

	@Override
	public String GetOnlineHelpID() {
		return null;
	}

	@Override
	public Object GetStatusbarCellContent(int iCellId) {
		return null;
	}

	@Override
	public Component GetWidget() {
		return MainPanel;
	}

	@Override
	public void InvalidateData() {
		return;
	}

	@Override
	public boolean IsAutoRefresh() {
		return false;
	}

	@Override
	public void PaneDeselected() {
		return;
	}

	@Override
	public void PaneSelected() {
		return;
	}

	@Override
	public void PopulationChanged() {
		return;
	}

	@Override
	public void PropertiesInvoked() {
		return;
	}

	@Override
	public void Reload() {

		// removeAll empties the panel so that a second Reload does not add its components on top
		// of the first set.
		MainPanel.setOpaque (false);

		MainPanel.removeAll ();

		// The anonymous subclass overrides actionPerformed, so clicking the link calls
		// DisplayWizardPopup(1) on the owning patch job pane.
		LinkActionLabel jLinkLabel = new LinkActionLabel (console,
				WidgetLocale.Lookup ("_MISC_PATCHJOBDEPLOYMENTOPTIONSDESCRIPTION_"),
				EVENT_PATCHJOBDESCRIPTIONOPTIONS,
				new Color (60,120,180),
				DefaultFont) {
			
			@Override
			public void actionPerformed (ActionEvent e) {
				consolePanePatchJob.DisplayWizardPopup (1);
			}
		};

		// The link stays clickable only when CheckAdminAccess grants write access to this
		// patch-job object. Otherwise it is shown disabled.
		jLinkLabel.setEnabled (ObjectTools.CheckAdminAccess (iObjectID,Handler.OBJECTTYPE_PATCHJOB,console,Handler.CAPOPERATION_WRITE));

		GridBagConstraints gbc = new GridBagConstraints ();
		gbc.gridy = iGridIndex++;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.insets = new Insets (10,5,0,0);
		// A gridwidth of 2 lets the link span both columns that the option rows use below it.
		gbc.gridwidth = 2;

		MainPanel.add (jLinkLabel,gbc);

		// load patch manager
		Hashtable PatchManagerData = new Hashtable ();
		// The request map carries the patch job id and a patch-job flag of 1 as parameters of the
		// load action.
		PatchManagerData.put (Handler.DB_PARAM_PATCHGROUPID, iObjectID);
		PatchManagerData.put (Handler.DB_PARAM_ISPATCHJOB, 1);

		String strPatchManagerData = new String ();

		AgentXmlProxy Proxy = console.GetAgentProxy ();

		// When PerformAction returns false, the panel keeps only the link label, with no option
		// rows and no filler panel.
		if (Proxy.PerformAction ("V64DbPatchManagementPremiumLoadOptions", PatchManagerData)) {

			// Each field comes back as a vector, and only its first element is read.
			strPatchManagerData = (String) Proxy.GetFieldAsVector (Handler.DB_PARAM_PATCHMANAGERNAME).elementAt (0);

			
			Vector<PatchItem> vecPatchData = new Vector<PatchItem>();
			vecPatchData.add (new PatchItem(WidgetLocale.Lookup ("_MISC_PATCH_DOWNLOADFROM_") + " " +strPatchManagerData, false, PATCHITEMTYPE.LABEL));
			// A flag counts as set only when its first value is exactly the string "1". For
			// example, "0" or "true" both give an unchecked icon.
			vecPatchData.add (new PatchItem(WidgetLocale.Lookup ("_MISC_PM_INFORMATIONPOPUPON_"), ((String) Proxy.GetFieldAsVector (Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUP).elementAt (0)).equals("1")?true:false, PATCHITEMTYPE.CHECKIMAGE));
			vecPatchData.add (new PatchItem(WidgetLocale.Lookup ("_MISC_PM_QUIETMODEON_"), ((String) Proxy.GetFieldAsVector (Handler.AGTMOD_PATCHMANAGER_PARAM_QUIETMODE).elementAt (0)).equals("1")?true:false, PATCHITEMTYPE.CHECKIMAGE));
			vecPatchData.add (new PatchItem(WidgetLocale.Lookup ("StopOnError"), ((String) Proxy.GetFieldAsVector (Handler.AGTMOD_PATCHMANAGER_PARAM_STOPONERROR).elementAt (0)).equals("1")?true:false, PATCHITEMTYPE.CHECKIMAGE));
			vecPatchData.add (new PatchItem(WidgetLocale.Lookup ("LockMouseAndKeyboard"), ((String) Proxy.GetFieldAsVector (Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARD).elementAt (0)).equals("1")?true:false, PATCHITEMTYPE.CHECKIMAGE));			
			vecPatchData.add (new PatchItem(WidgetLocale.Lookup ("_MISC_PM_REBOOTTYPEON_"), ((String) Proxy.GetFieldAsVector (Handler.AGTMOD_PATCHMANAGER_PARAM_REBOOTTYPE).elementAt (0)).equals("1")?true:false, PATCHITEMTYPE.CHECKIMAGE));
			
			
			LoadOptionData(vecPatchData);

		}

	}


	/**
	 * Appends one grid row for each item in list order and then adds a filler panel in the row
	 * after the last item. It relies on Reload having set up MainPanel and advanced iGridIndex
	 * past the link row.
	 */
	private void LoadOptionData(Vector<PatchItem> vecPatchItem) {

		GridBagConstraints gbc = new GridBagConstraints ();
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;

		JLabel jLabel = null;

		for (PatchItem item:vecPatchItem)
		{
			jLabel = null;

			// Every label, including the composed download-from text, is passed through
			// WidgetLocale.Lookup before it is shown.
			jLabel = new JLabel(WidgetLocale.Lookup (item.GetLabel()));
			if (item.GetType() == PATCHITEMTYPE.LABEL)
			{

				gbc.gridy = iGridIndex++;
				gbc.gridx = 0;
				gbc.insets = new Insets (20,10,0,0);

				MainPanel.add (jLabel, gbc);	
			}
			else if (item.GetType() == PATCHITEMTYPE.CHECKIMAGE)
			{
				gbc.gridy = iGridIndex++;
				gbc.gridx = 0;
				gbc.insets = new Insets (20,10,0,0);

				MainPanel.add (jLabel, gbc);

				// The same constraints object is reused with only gridx changed, so the icon lands
				// in the same row as its text.
				gbc.gridx = 1;
				jLabel = new JLabel();
				if (item.IsEnable())
				{
					jLabel.setIcon (IconTable.LoadImageIcon("checkbox_yes.png"));
				}
				else
				{
					jLabel.setIcon (IconTable.LoadImageIcon("checkbox_no.png"));
				}

				MainPanel.add (jLabel, gbc);
			}
		}

		// The filler takes the current row without incrementing the counter. Its weights of 1 soak
		// up the extra space so the rows stay packed at the top left. For example, with the link
		// in row 0 and six items in rows 1 to 6, the filler goes in row 7.
		gbc.gridy = iGridIndex;
		gbc.gridx = 0;
		gbc.insets = new Insets (0,0,0,0);
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;

		JPanel jContenFill = new JPanel ();
		jContenFill.setBackground (Color.white);

		MainPanel.add (jContenFill, gbc);		

	}

	@Override
	public void SaveAsCsv(String strPath, String strOptions,
			boolean fAllColumns) {
		return;
	}

	@Override
	public void SaveAsHtml(String arg0, String arg1, boolean arg2) {
		return;
	}

	@Override
	public void SaveAsXml(String arg0, String arg1, boolean arg2) {
		return;
	}

	@Override
	public void SetLabelLocaleId(String arg0) {	
		return;	
	}

	@Override
	public int SetPageOfChild(String arg0, String arg1) {
		return 0;
	}

	@Override
	public void SetupPopupListeners(MouseListener arg0) {
		return;
	}

	@Override
	public String getLabelLocaleId() {
		return null;
	}

	@Override
	public void startReloadAsync() {

	}

	/**
	 * Set in the constructor and used to read preferences, check access and get the agent proxy.
	 */
	private ConsoleNodeServices console = null;

	/**
	 * One display row: its text, whether its check is set, and how it is laid out.
	 */
	public class PatchItem {

		private String strLabel = null;
		private PATCHITEMTYPE Type = null;
		/**
		 * The default of true is always replaced, because the constructor assigns this field from
		 * its argument.
		 */
		private boolean fIsEnable = true;

		public PatchItem (String strLabel, boolean fIsEnable, PATCHITEMTYPE Type)
		{
			this.strLabel = strLabel;
			this.fIsEnable = fIsEnable;
			this.Type = Type;
		}

		public String GetLabel ()
		{
			return this.strLabel;
		}

		public PATCHITEMTYPE GetType () {

			return this.Type;
		}

		public boolean IsEnable ()
		{
			return this.fIsEnable;
		}

	}

}
