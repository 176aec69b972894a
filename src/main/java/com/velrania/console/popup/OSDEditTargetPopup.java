/*
 * Edits one deployment target, or several at once, in a tabbed popup, and writes the result back
 * through the agent proxy in a single OSDSetMachine request. The constructor first builds the
 * validation patterns, the enum lists and the widgets of three panels (general, unattended
 * parameters, unattended info), then LoadData fills them from the first target, its associated
 * project and that project's Windows flavours. Shared flags (fMultiple, fPXE, fStaticIP,
 * fIsSetupDeployment, fIsSysprepDeployment) decide which fields are enabled, and radio-button
 * listeners keep them in step through checkPxe. Every validated field is coloured pink or white by
 * checkTextField, and checkFieldEnableOkButton and setOkEnabled read those colours to enable OK.
 * For a new target, setGroupId must be called: it names, creates and loads the machine, and
 * DeleteCreated can remove it again.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * 
 * This class displays a popup which allow the user to edit a target.
 */
public class OSDEditTargetPopup extends TabbedPanePopup
{
	/**
	 * Action command of the set-defaults button; actionPerformed compares against it to tell that
	 * button apart from the commands handled by the superclass.
	 */
	private static final String	EVENT_SETDEFAULTS = "event_setdefaults";

	/**
	 * Owner passed to every message and confirmation dialog and to the auto-name helper.
	 */
	private ConsoleNodeServices console = null;

	/**
	 * Proxy for every request; each PerformAction call replaces the fields read back with
	 * GetFieldAsVector, so results must be read right after their own request.
	 */
	private AgentXmlProxy				agent	= null;

	/**
	 * Filled by initEnum from the VistaGroup enum; unset if that request fails or omits the group.
	 */
	private String[] listWinEditions;

	private String[] listLanguage;

	/**
	 * Localised architecture labels shown in cbProcArchi; same index order as listProcArchi.
	 */
	private String[] listProcArchiLabels;

	/**
	 * Raw architecture values; OkClicked indexes this array with the combo's selected index, so
	 * its order must match listProcArchiLabels.
	 */
	private String[] listProcArchi;

	/**
	 * Yes/No labels for cbEnabled; in single mode index 0 means "Activated", in batch mode index 0
	 * is a blank "leave unchanged" entry and Yes/No move to 1 and 2.
	 */
	private String[] listEnable;

	private String[] listResolution;

	private String[] listColor;

	private String[] listRefresh;

	private String[] listTimezone;

	private String[] listDpi;

	/**
	 * Built by initEnum but never bound to a combo in this class.
	 */
	private String[] listNameSuffix;

	/**
	 * Integer ids of the targets being edited. Null or empty means a target not yet created, one
	 * element means a single edit, more than one means batch editing, which changes validation and
	 * what OkClicked sends.
	 */
	private Vector vecDeviceId				= null;

	/**
	 * Maps each displayed edition label to the raw edition value the agent returned; OkClicked
	 * uses it to send the raw value.
	 */
	private Hashtable WindowsType				= null;

	/**
	 * Reverse of WindowsType, raw value to label, so LoadData can select the label matching the
	 * stored M_VistaVersion.
	 */
	private Hashtable WindowsTypeInv			= null;

	/**
	 * Patterns from initRegExp. checkTextField compares the pattern string it receives against
	 * these fields with equals to know which kind of field it is checking.
	 */
	private String strRegExpIp				= "";

	private String strRegExpMac				= "";

	private String strRegExpProductKey		= "";

	private String strRegExpDns				= "";

	private String strRegExpName			= "";

	private String strRegExpName2			= "";

	private String strRegExpPxe				= "";

	private String strRegExpMask			= "";

	/**
	 * Suffix text saved when leaving PXE mode, restored by checkPxe when PXE mode is entered
	 * again.
	 */
	private String strSavedGroup			= "";	// for the pxe mode

	/**
	 * Saved MAC, IP, DNS and PXE-mask texts let checkPxe blank the fields that a mode does not use
	 * and bring the old values back when the user switches back.
	 */
	private String strSavedMac				= "";

	private String strSavedIpAddress		= "";

	private String strSavedDns				= "";

	private String strSavedPxe				= "";

	/**
	 * "0" means the target is not linked to a project; LoadData replaces it with the Prj_Id of the
	 * first associated project.
	 */
	private String strProjectId				= "0";	// non linked target

	/**
	 * Raw M_UseStatic value of the loaded target; "1" selects the static network option.
	 */
	private String strStaticUse				= "";

	private String strArchitecture			= "";

	/**
	 * Group of the target, from M_GrpId or setGroupId; used for the associated-projects lookup,
	 * the PXE-mask check, machine creation, and the positive-id test that adds blank edition and
	 * language entries.
	 */
	private Integer iGroupId				= 0;

	/**
	 * Id returned by OSDCreateMachine, exposed through getCreatedId; stays 0 when nothing was
	 * created.
	 */
	private Integer iCreatedId				= 0;

	/**
	 * Starts true and is cleared only after a successful save, so isOkClicked tells callers
	 * whether the edit was stored.
	 */
	private boolean fCancel					= true;

	private JPanel generalPanel				= null;

	private JPanel unattendedPanelParams	= null;

	private JPanel unattendedPanelInfo		= null;

	private JScrollPane scrollUnattendedParams = null;

	private JScrollPane scrollUnattendedInfo = null;

	/**
	 * True while rbPxe or rbPxeMenu is selected; checkPxe, the name key listener and
	 * checkFieldEnableOkButton read it.
	 */
	private boolean fPXE					= false;

	/**
	 * True while the static network option is selected; makes checkFieldEnableOkButton require
	 * valid static settings.
	 */
	private boolean fStaticIP				= false;

	private boolean fIsSetupDeployment		= false;	// non sysprep deployment

	private boolean fIsSysprepDeployment	= false;	// sysprep deployment

	/**
	 * Set in the constructor when more than one id is edited, before any widget exists, because
	 * initEnum and the widget setup read it.
	 */
	private boolean fMultiple				= false;

	/**
	 * Deployment type; values seen in this code are "DeploySetup", "DeployImage", "CaptureImage"
	 * and empty. LoadData can replace it with the target's stored type.
	 */
	private String strOperationType			= "";

	/**
	 * Groups rbTarget, rbPxe and rbPxeMenu so exactly one addressing mode is selected.
	 */
	private ButtonGroup butGroup			= null;

	private JRadioButton rbTarget			= null;

	private JRadioButton rbPxe				= null;

	private JRadioButton rbPxeMenu			= null;

	/**
	 * Groups rbNone, rbDhcp and rbStatic; rbNone exists only to let batch editing leave network
	 * settings untouched.
	 */
	private ButtonGroup butGroupNetwork		= null;

	private JRadioButton rbNone				= null;

	private JRadioButton rbDhcp				= null;

	private JRadioButton rbStatic			= null;

	private JButton bSetDefault;

	private JLabel lMac						= null;

	private JLabel lIpAddress				= null;

	private JLabel lProcArchi				= null;

	private JLabel lEnabled					= null;

	private JLabel lProdKey					= null;

	private JLabel lDns						= null;

	private JLabel lPxe						= null;

	private JLabel lName					= null;

	private JLabel lDesc					= null;

	private JLabel lNotes					= null;

	/**
	 * Red notice shown when the project gives no edition information; hidden when a linked project
	 * is loaded.
	 */
	private JTextArea textEditionNotice		= null;

	private JLabel lEdition					= null;

	private JLabel lLanguage				= null;

	private JLabel lNetSettings				= null;

	private JLabel lConfigIpAddress			= null;

	private JLabel lConfigMask				= null;

	private JLabel lConfigGateway			= null;

	private JLabel lConfigFavDns			= null;

	private JLabel lConfigAuxDns			= null;

	private JLabel lKeyboard				= null;

	private JLabel lResolution				= null;

	private JLabel lColor					= null;

	private JLabel lRefresh					= null;

	private JLabel lOrganisation			= null;

	private JLabel lWorkgroup				= null;

	private JLabel lAdminLogin				= null;

	private JLabel lAdminPass				= null;

	private JLabel lUserLogin				= null;

	private JLabel lUserPass				= null;

	private JLabel lTimezone				= null;

	private JLabel lFullName				= null;

	private JLabel lDomain					= null;

	private JLabel lUserLocale				= null;

	private JLabel lSystemLocale			= null;

	private JLabel lDpi						= null;

	private JLabel lCommand					= null;

	private JLabel lDomainAdminPass			= null;

	private JLabel lDomainAdminLogin		= null;

	private JTextField tfMac				= null;

	private JTextField tfIpAddress			= null;

	private JTextField tfProdKey			= null;

	private JTextField tfDns				= null;

	private JTextField tfPxe				= null;

	private JTextField tfName				= null;

	/**
	 * Numeric start of the name suffix used in PXE mode; its document filter is rebuilt from the
	 * name length so name plus suffix stays within 15 characters.
	 */
	private JTextField tfNameSuffix			= null;

	private JTextField tfDesc				= null;

	private JTextArea txtNotes				= null;

	private JTextField tfConfigIpAddress	= null;

	private JTextField tfConfigMask			= null;

	private JTextField tfConfigGateway		= null;

	private JTextField tfConfigFavDns		= null;

	private JTextField tfConfigAuxDns		= null;

	private JTextField tfOrganisation		= null;

	private JTextField tfWorkgroup			= null;

	private JTextField tfAdminLogin			= null;

	private JTextField tfUserLogin			= null;

	private JTextField tfFullName			= null;

	private JTextField tfDomain				= null;

	private JTextField tfCommand			= null;

	private JTextField tfDomainAdminLogin	= null;

	private JPasswordField pfAdminPass		= null;

	private JPasswordField pfUserPass		= null;

	private JPasswordField pfDomainAdminPass = null;

	private JComboBox cbProcArchi			= null;

	private JComboBox cbEnabled				= null;

	private JComboBox cbEdition				= null;

	private JComboBox cbLanguage			= null;

	private JComboBox cbResolution			= null;

	private JComboBox cbColor				= null;

	private JComboBox cbRefresh				= null;

	private JComboBox cbTimezone			= null;

	private JComboBox cbDpi					= null;

	/**
	 * Each balloon tip attaches a help tip, keyed by a locale string, to one widget; the fields
	 * only keep the tips referenced.
	 */
	private BalloonTip tfMacBalloon;

	private BalloonTip tfIpAddressBalloon;

	private BalloonTip tfProdKeyBalloon;

	private BalloonTip tfDnsBalloon;

	private BalloonTip tfPxeBalloon;

	private BalloonTip tfNameBalloon;

	private BalloonTip tfNameSuffixBalloon;

	private BalloonTip tfDescBalloon;

	private BalloonTip cbProcArchiBalloon;

	private BalloonTip cbEnabledBalloon;

	private BalloonTip txtNotesBalloon;

	private BalloonTip cbLanguageBalloon;

	private BalloonTip cbEditionBalloon;

	private BalloonTip tfConfigIpAddressBalloon;

	private BalloonTip tfConfigMaskBalloon;

	private BalloonTip tfConfigGatewayBalloon;

	private BalloonTip tfConfigFavDnsBalloon;

	private BalloonTip tfConfigAuxDnsBalloon;

	private BalloonTip tfOrganisationBalloon;

	private BalloonTip tfWorkgroupBalloon;

	private BalloonTip tfAdminLoginBalloon;

	private BalloonTip tfUserLoginBalloon;

	private BalloonTip tfFullNameBalloon;

	private BalloonTip tfDomainBalloon;

	private BalloonTip tfCommandBalloon;

	private BalloonTip tfDomainAdminLoginBalloon;

	private BalloonTip pfAdminPassBalloon;

	private BalloonTip pfUserPassBalloon;

	private BalloonTip pfDomainAdminPassBalloon;

	private BalloonTip cbResolutionBalloon;

	private BalloonTip cbColorBalloon;

	private BalloonTip cbRefreshBalloon;

	private BalloonTip cbTimezoneBalloon;

	private BalloonTip cbDpiBalloon;

	private BalloonTip rbTargetBalloon;

	private BalloonTip rbPxeBalloon;

	private BalloonTip rbPxeMenuBalloon;

	private BalloonTip rbNoneBalloon;

	private BalloonTip rbDhcpBalloon;

	private BalloonTip rbStaticBalloon;

	/**
	 * Builds the whole popup and loads the targets' data; iProjectId must not be null because its
	 * string form is taken, and vecDeviceId may be null for a target still to be created.
	 */
	public OSDEditTargetPopup(ConsoleNodeServices console, Font deffont, AgentXmlProxy agent, Vector vecDeviceId,
								String strTitle, String strArchitecture, String strOperationType, Integer iProjectId)
	{
		// The superclass creates the tab container; AddTabComponent, GetTabCount and buttonOk used
		// below come from it.
		super(strTitle, console);

		this.console = console;
		this.agent = agent;
		// The default font is stored before any widget is created, since every widget is given
		// this font as it is built.
		DefaultFontPB = deffont;
		this.vecDeviceId = vecDeviceId;
		this.strArchitecture = strArchitecture;
		this.fPXE = false;
		this.strOperationType = strOperationType;

		// add balloon button
		this.AddBalloonTipButton();

		strProjectId = iProjectId.toString();

		generalPanel = new JPanel(new GridBagLayout());
		unattendedPanelParams = new JPanel(new GridBagLayout());
		unattendedPanelInfo = new JPanel(new GridBagLayout());

		// Batch mode has to be known before CreateAndPlaceObjects, which builds the enum lists
		// with a blank first entry and disables per-target fields when it is set.
		if (this.vecDeviceId != null && this.vecDeviceId.size() > 1)
		{
			fMultiple = true;
		}
		// An empty operation type is treated like DeploySetup, so the unattended tabs are shown by
		// default.
		if (fIsSetupDeployment || this.strOperationType.equals("DeploySetup") || this.strOperationType.equals(""))
		{
			fIsSetupDeployment = true;
		}

		// Creates every widget; LoadData and all later calls depend on these fields being
		// non-null.
		CreateAndPlaceObjects();

		generalPanel.setName(WidgetLocale.Lookup("_TABNAME_GENERAL_INFO_"));
		generalPanel.setFont(DefaultFontPB);
		JScrollPane uiGeneralPanel = new JScrollPane(generalPanel);
		uiGeneralPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		uiGeneralPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		uiGeneralPanel.setName(WidgetLocale.Lookup("_TABNAME_GENERAL_INFO_"));
		uiGeneralPanel.setMaximumSize(new Dimension(500, 470));

		// The general tab is added first, so it sits at index 0; setOperationType relies on that
		// when it removes or re-adds the other tabs.
		AddTabComponent(WidgetLocale.Lookup("_TABNAME_GENERAL_INFO_"), uiGeneralPanel);

		unattendedPanelParams.setName(WidgetLocale.Lookup("_TABNAME_OBJECTPARAMS_"));
		unattendedPanelParams.setFont(DefaultFontPB);
		unattendedPanelInfo.setName(WidgetLocale.Lookup("_TABNAME_UNATTENDED_INFO_"));
		unattendedPanelInfo.setFont(DefaultFontPB);
		// Both unattended panels get scroll panes now even if they are not shown, because
		// setOperationType and FixProductKey refer to these panes later.
		scrollUnattendedParams = new JScrollPane(unattendedPanelParams);
		scrollUnattendedParams.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollUnattendedParams.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollUnattendedParams.setName(WidgetLocale.Lookup("_TABNAME_OBJECTPARAMS_"));
		scrollUnattendedParams.setMaximumSize(new Dimension(500, 470));

		scrollUnattendedInfo = new JScrollPane(unattendedPanelInfo);
		scrollUnattendedInfo.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollUnattendedInfo.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollUnattendedInfo.setName(WidgetLocale.Lookup("_TABNAME_UNATTENDED_INFO_"));
		scrollUnattendedInfo.setMaximumSize(new Dimension(500, 470));

		// LoadData may change strOperationType and the two deployment flags, so the tab choice
		// below reads them only after it ran.
		LoadData();

		if (fIsSetupDeployment)
		{
			AddTabComponent(WidgetLocale.Lookup("_TABNAME_OBJECTPARAMS_"), scrollUnattendedParams);
			AddTabComponent(WidgetLocale.Lookup("_TABNAME_UNATTENDED_INFO_"), scrollUnattendedInfo);
		}
		else if (fIsSysprepDeployment)
		{
			AddTabComponent(WidgetLocale.Lookup("_TABNAME_OBJECTPARAMS_"), scrollUnattendedParams);
			AddTabComponent(WidgetLocale.Lookup("_TABNAME_UNATTENDED_INFO_"), scrollUnattendedInfo);
			// A sysprep image deployment uses DHCP only: DHCP is selected, which fires its
			// listener and disables the static fields, and the static option is disabled.
			rbDhcp.setSelected(true);
			rbStatic.setEnabled(false);
		}

		// In batch mode the per-target fields were already disabled by CreateAndPlaceObjects, so
		// the PXE field states are only computed for a single target.
		if (!fMultiple)
		{
			checkPxe();
		}
		// Colours every validated field once so the OK check below starts from current values.
		checkAllTextField();

		// A known architecture of the context is forced and locked; any other value leaves the
		// combo editable with whatever LoadData selected.
		if (this.strArchitecture.equals("amd64"))
		{
			cbProcArchi.setSelectedItem(WidgetLocale.Lookup("amd64"));

			// the architecture can't be editied
			cbProcArchi.setEnabled(false);
			lProcArchi.setEnabled(false);
		}
		else if (this.strArchitecture.equals("x86"))
		{
			cbProcArchi.setSelectedItem(WidgetLocale.Lookup("x86"));
			cbProcArchi.setEnabled(false);
			lProcArchi.setEnabled(false);
		}
		else
		{
			cbProcArchi.setEnabled(true);
			lProcArchi.setEnabled(true);
		}

		// Sets the initial OK state from the field colours produced above.
		checkFieldEnableOkButton();
	}

	/**
	 * Builds the validation patterns; must run before any CreateCheckTextField call, because each
	 * field's key listener keeps the pattern string it was given.
	 */
	private void initRegExp()
	{
		// One octet from 0 to 255, leading zeros allowed: "7", "042" and "250" match, "256" does
		// not.
		String strIp = "(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|(?:0*25[0-5])|(?:0*\\d{1,2}))";

		strRegExpIp = "(?:" + strIp + "\\." + strIp + "\\." + strIp + "\\." + "(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|(?:0*25[0-4])|(?:0*\\d{1,2}))" + ")";

		String strHex = "(?:[0-9a-fA-F]{2})";
		// Six hex pairs, each optionally followed by ':' or '-', so "00-1A-2B-3C-4D-5E",
		// "00:1a:2b:3c:4d:5e" and "001A2B3C4D5E" all match.
		strRegExpMac = "(?:" + strHex + "(:|-)?" + strHex + "(:|-)?" + strHex + "(:|-)?" + strHex + "(:|-)?" + strHex + "(:|-)?" + strHex + ")";

		String strSid = "(?:[0-9a-zA-Z]{5})";
		// Three alternatives: 25 letters or digits in one run, five groups of five joined by
		// dashes, or the empty string, so an empty key passes validation.
		strRegExpProductKey = "(?:" + strSid + "{5})" + "|(?:" + strSid + "-" + strSid + "-" + strSid + "-" + strSid + "-" + strSid + ")" + "|(?:)";

		// Up to 256 letters, digits, dots, underscores or dashes; the range starts at zero, so an
		// empty DNS name also matches.
		strRegExpDns = "(?:[0-9a-zA-Z\\._-]{0,256})";

		// One to three octets, each with its dot, then '*': "10.*", "192.168.*" and "192.168.1.*"
		// match, a bare "*" does not.
		strRegExpPxe = "(?:(?:" + strIp + "\\.){1,3}" + "\\*)";

		// Used as the document filter of the name field: 1 to 15 characters without spaces or the
		// listed punctuation. The 15 matches the limit used to size the name suffix.
		strRegExpName = "(?:[^ \\/:*?\"<>|,~!@#$%^&'.(){}_\\[\\]`]{1,15})";

		strRegExpMask = "(?:(?:255\\.)(?:(255|0)\\.)(?:(255|0)\\.)(?:(255|0)))";
	}

	/**
	 * Fills the combo lists. With fMul each list is one longer and index 0 holds "" meaning "leave
	 * unchanged"; for example listDpi becomes {"", "96", "120"} instead of {"96", "120"}.
	 */
	private void initEnum(boolean fMul)
	{
		WindowsType = new Hashtable();
		WindowsTypeInv = new Hashtable();

		// init enum field
		int iOffset = 0;
		if (fMul)
		{
			iOffset = 1;
		}

		listNameSuffix = new String[9 + iOffset];

		listNameSuffix[0 + iOffset] = WidgetLocale.Lookup("001");
		listNameSuffix[1 + iOffset] = WidgetLocale.Lookup("010");
		listNameSuffix[2 + iOffset] = WidgetLocale.Lookup("020");
		listNameSuffix[3 + iOffset] = WidgetLocale.Lookup("030");
		listNameSuffix[4 + iOffset] = WidgetLocale.Lookup("040");
		listNameSuffix[5 + iOffset] = WidgetLocale.Lookup("050");
		listNameSuffix[6 + iOffset] = WidgetLocale.Lookup("100");
		listNameSuffix[7 + iOffset] = WidgetLocale.Lookup("150");
		listNameSuffix[8 + iOffset] = WidgetLocale.Lookup("200");

		listProcArchiLabels = new String[2 + iOffset];

		listProcArchiLabels[0 + iOffset] = WidgetLocale.Lookup("x86");
		listProcArchiLabels[1 + iOffset] = WidgetLocale.Lookup("amd64");

		listProcArchi = new String[2 + iOffset];

		listProcArchi[0 + iOffset] = "x86";
		listProcArchi[1 + iOffset] = "amd64";

		listEnable = new String[2 + iOffset];

		listEnable[0 + iOffset] = WidgetLocale.Lookup("_MISC_YES_");
		listEnable[1 + iOffset] = WidgetLocale.Lookup("_MISC_NO_");

		// One OSDGetEnum request asks for all six server-side groups; the reply holds parallel
		// vectors, Name with the group name and Entry with a table whose "Name" vector lists that
		// group's entries.
		Hashtable Rqst = new Hashtable();
		Vector selectField = new Vector();

		selectField.add("ColorGroup");
		selectField.add("VistaGroup");
		selectField.add("LanguageGroup");
		selectField.add("ResolutionGroup");
		selectField.add("TimezoneGroup");
		selectField.add("RefreshGroup");
		Rqst.put("Name", selectField);

		if (agent.PerformAction("OSDGetEnum", Rqst))
		{
			Vector vecName = agent.GetFieldAsVector("Name");
			Vector vecEntry = agent.GetFieldAsVector("Entry");

			if (vecName != null && vecEntry != null)
			{
				for (int i = 0; i < vecName.size(); i++)
				{
					// get the name of the enum group
					String strGroupName = (String) vecName.elementAt(i);

					Hashtable Values = (Hashtable) vecEntry.elementAt(i);
					Vector vecEntryName = (Vector) Values.get("Name");

					// Allocated before the group name is checked; for an unknown group the loop
					// continues and the array is dropped.
					String[] listXXX = new String[vecEntryName.size() + iOffset];

					// each enum group
					if (strGroupName.equals("TimezoneGroup"))
					{
						listTimezone = listXXX;
					}
					else if (strGroupName.equals("RefreshGroup"))
					{
						listRefresh = listXXX;
					}
					else if (strGroupName.equals("VistaGroup"))
					{
						listWinEditions = listXXX;
					}
					else if (strGroupName.equals("LanguageGroup"))
					{
						listLanguage = listXXX;
					}
					else if (strGroupName.equals("ResolutionGroup"))
					{
						listResolution = listXXX;
					}
					else if (strGroupName.equals("ColorGroup"))
					{
						listColor = listXXX;
					}
					else
					{
						continue;
					}

					// entries of the group
					for (int j = 0; j < vecEntryName.size(); j++)
					{
						String strname = (String) vecEntryName.elementAt(j);
						// Entries are shifted by the offset so index 0 stays free for the blank
						// batch entry.
						listXXX[j + iOffset] = strname;
					}

					if (fMul)
					{
						listXXX[0] = "";
					}
				}
			}
		}

		// DPI has two fixed choices and needs no server lookup.
		listDpi = new String[2 + iOffset];

		listDpi[0 + iOffset] = "96";
		listDpi[1 + iOffset] = "120";

		// These four lists are built locally, so their blank batch entry is set here; the
		// server-built lists got theirs inside the loop.
		if (fMul)
		{
			listNameSuffix[0] = "";
			listProcArchi[0] = "";
			listEnable[0] = "";
			listDpi[0] = "";
		}
	}

	/**
	 * Loads the first target, then its project's editions and languages. Data from the first
	 * target only fills fields in single mode (fSingle); in batch mode only its group id and
	 * deployment type are used. Returns at once for a target that has no id and no linked project.
	 */
	private void LoadData()
	{
		if (vecDeviceId == null && strProjectId.equals("0"))
			return;

		Hashtable Rqst = new Hashtable();
		boolean fSingle = false;
		String strHRes = "";
		String strVRes = "";
		String strVersion = "";
		String strLanguage = "";

		if (vecDeviceId != null && vecDeviceId.size() > 0)
		{
			if (vecDeviceId.size() == 1)
			{
				fSingle = true;
			}

			// Declared but not read below.
			Integer iTargetID = 0;

			// Turns true once M_Name has been applied; if M_SuffixStartNb comes later in the
			// reply, the suffix filter is rebuilt from the loaded name's length. For a 6-character
			// name the suffix may then have up to 9 digits.
			boolean fEdit = false;

			// Only the first id is queried, also in batch mode.
			Rqst.put("Id", ((Integer) vecDeviceId.elementAt(0)).toString());

			if (agent.PerformAction("OSDGetMachine", Rqst))
			{
				Vector vecName = agent.GetFieldAsVector("Name");
				Vector vecValue = agent.GetFieldAsVector("Value");

				Vector vecDeploymentType = agent.GetFieldAsVector("DeploymentType");

				if (vecDeploymentType != null && vecDeploymentType.size() > 0)
				{
					// The stored deployment type overrides the one passed to the constructor, and
					// setOperationType then shows or hides the unattended tabs and the product key
					// to match.
					strOperationType = (String) vecDeploymentType.elementAt(0);
					if (strOperationType.equals("DeploySetup"))
					{
						fIsSetupDeployment = true;
					}
					else
					{
						fIsSetupDeployment = false;
					}
					setOperationType(strOperationType);
				}

				if (vecName != null && vecValue != null)
				{
					for (int i = 0; i < vecName.size(); i++)
					{
						// parameter name
						String strName = (String) vecName.elementAt(i);
						// parameter value
						String strValue = (String) vecValue.elementAt(i);

						if (strName.equals("M_GrpId"))
						{
							// Checked separately from the chain below, so a group id is taken in
							// batch mode as well.
							iGroupId = Integer.parseInt(strValue);
						}
						if (strName.equals("M_SuffixStartNb"))
						{
							if (fSingle != false)
							{
								if (!strValue.equals(""))
								{
									if (fEdit)
									{
										int digit = 15 - tfName.getText().length();
										DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter("(?:[0-9]{0," + digit + "})");
										tfNameSuffix.setDocument(docFilter);
									}
									tfNameSuffix.setText(strValue);
								}
							}
						}
						else if (strName.equals("M_Mac"))
						{
							if (fSingle != false)
								tfMac.setText(strValue);
						}
						else if (strName.equals("M_Ip"))
						{
							if (fSingle != false)
								tfIpAddress.setText(strValue);
						}
						else if (strName.equals("M_Dns"))
						{
							if (fSingle != false)
								tfDns.setText(strValue);
						}
						else if (strName.equals("M_Architecture"))
						{
							if (fSingle != false)
								cbProcArchi.setSelectedItem(WidgetLocale.Lookup(strValue));
						}
						else if (strName.equals("M_Enabled"))
						{
							if (fSingle != false)
							{
								// "Activated" selects index 0, the Yes entry in single mode; any
								// other value selects No.
								if (strValue.equals("Activated"))
								{
									cbEnabled.setSelectedIndex(0);
								}
								else
								{
									cbEnabled.setSelectedIndex(1);
								}
							}
						}
						else if (strName.equals("M_ProductKey"))
						{
							if (fSingle != false)
							{
								// The product key is editable only for setup deployments; a
								// sysprep image re-enables it further down.
								tfProdKey.setEnabled(fIsSetupDeployment);
								lProdKey.setEnabled(fIsSetupDeployment);
								tfProdKey.setText(strValue);
							}
						}
						else if (strName.equals("M_Name"))
						{
							if (fSingle != false)
							{
								tfName.setText(strValue);
								fEdit = true;
							}
						}
						else if (strName.equals("M_Description"))
						{
							if (fSingle != false)
							{
								tfDesc.setText(strValue);
							}
						}
						else if (strName.equals("M_VistaVersion"))
						{
							if (fSingle != false)
							{
								// Kept as the raw value; it can only be selected once the edition
								// combo has been rebuilt from the project's flavours.
								strVersion = strValue;
							}
						}
						else if (strName.equals("M_Language"))
						{
							if (fSingle != false)
							{
								// The localised label is kept and selected after the language
								// combo may have been refilled.
								strLanguage = WidgetLocale.Lookup(strValue);
							}
						}
						else if (strName.equals("M_ColorDepth"))
						{
							if (fSingle != false)
							{
								cbColor.setSelectedItem(WidgetLocale.Lookup(strValue));
							}
						}
						else if (strName.equals("M_Dpi"))
						{
							if (fSingle != false)
							{
								cbDpi.setSelectedItem(WidgetLocale.Lookup(strValue));
							}
						}
						else if (strName.equals("M_RefreshRate"))
						{
							if (fSingle != false)
							{
								// The refresh rate is selected by its raw value, without
								// localisation.
								cbRefresh.setSelectedItem(strValue);
							}
						}
						else if (strName.equals("M_Workgroup"))
						{
							if (fSingle != false)
							{
								tfWorkgroup.setText(strValue);
							}
						}
						else if (strName.equals("M_Organisation"))
						{
							if (fSingle != false)
							{
								tfOrganisation.setText(strValue);
							}
						}
						else if (strName.equals("M_AdminLogin"))
						{
							if (fSingle != false)
							{
								tfAdminLogin.setText(strValue);
							}
						}
						else if (strName.equals("M_AdminPassword"))
						{
							if (fSingle != false)
							{
								pfAdminPass.setText(strValue);
							}
						}
						else if (strName.equals("M_UserLogin"))
						{
							if (fSingle != false)
							{
								tfUserLogin.setText(strValue);
							}
						}
						else if (strName.equals("M_UserPassword"))
						{
							if (fSingle != false)
							{
								pfUserPass.setText(strValue);
							}
						}
						else if (strName.equals("M_TimeZone"))
						{
							if (fSingle != false)
							{
								cbTimezone.setSelectedItem(WidgetLocale.Lookup(strValue));
							}
						}
						else if (strName.equals("M_FullName"))
						{
							if (fSingle != false)
							{
								tfFullName.setText(strValue);
							}
						}
						else if (strName.equals("M_Domain"))
						{
							if (fSingle != false)
							{
								tfDomain.setText(strValue);
							}
						}
						else if (strName.equals("M_DomainAdmin"))
						{
							if (fSingle != false)
							{
								tfDomainAdminLogin.setText(strValue);
							}
						}
						else if (strName.equals("M_DomainPasswd"))
						{
							if (fSingle != false)
							{
								pfDomainAdminPass.setText(strValue);
							}
						}
						else if (strName.equals("M_FirstLogonCommand"))
						{
							if (fSingle != false)
							{
								tfCommand.setText(strValue);
							}
						}
						else if (strName.equals("M_HorizontalRes"))
						{
							if (fSingle != false)
							{
								// Horizontal and vertical resolutions are collected separately and
								// combined after the loop.
								strHRes = strValue;
							}
						}
						else if (strName.equals("M_VerticalRes"))
						{
							if (fSingle != false)
							{
								strVRes = strValue;
							}
						}
						else if (strName.equals("M_PxeSubnet"))
						{
							if (fSingle != false)
							{
								// When capturing an image the PXE mask is not used: the value is
								// blanked and both PXE modes are disabled.
								if (strOperationType.equals("CaptureImage"))
								{
									strValue = "";
									rbPxe.setEnabled(false);
									tfPxe.setEnabled(false);
									rbPxeMenu.setEnabled(false);
								}
								tfPxe.setText(strValue);
								// A stored mask re-enables the subnet option and its field, so an
								// existing PXE target stays editable.
								if (!strValue.isEmpty())
								{
									rbPxe.setEnabled(true);
									tfPxe.setEnabled(true);
								}
							}
						}
						else if (strName.equals("M_TargetMode"))
						{
							if (fSingle != false)
							{
								// Selecting a radio fires its item listener, which sets fPXE and
								// runs checkPxe and the validity checks. SUBNET and MENU select
								// the PXE modes; any other value falls back to target mode.
								if (strValue.equals("SUBNET"))
								{
									rbPxe.setSelected(true);
								}
								else if (strValue.equals("MENU"))
								{
									rbPxeMenu.setSelected(true);
								}
								else
								{
									rbTarget.setSelected(true);
								}
							}
						}
						else if (strName.equals("M_Notes"))
						{
							if (fSingle != false)
							{
								txtNotes.setText(strValue);
							}
						}
						else if (strName.equals("M_UseStatic"))
						{
							if (fSingle != false)
							{
								strStaticUse = strValue;
								// "1" selects the static option, whose listener enables the static
								// fields; any other value selects DHCP.
								if (strStaticUse.equals("1"))
								{
									rbDhcp.setSelected(false);
									rbStatic.setSelected(true);
								}
								else
								{
									rbDhcp.setSelected(true);
									rbStatic.setSelected(false);
								}
							}
						}
						else if (strName.equals("M_StaticIPAddr"))
						{
							if (fSingle != false)
							{
								tfConfigIpAddress.setText(strValue);
							}
						}
						else if (strName.equals("M_StaticSubnetMask"))
						{
							if (fSingle != false)
							{
								tfConfigMask.setText(strValue);
							}
						}
						else if (strName.equals("M_StaticGateway"))
						{
							if (fSingle != false)
							{
								tfConfigGateway.setText(strValue);
							}
						}
						else if (strName.equals("M_StaticDnsPrimary"))
						{
							if (fSingle != false)
							{
								tfConfigFavDns.setText(strValue);
							}
						}
						else if (strName.equals("M_StaticDnsAux"))
						{
							if (fSingle != false)
							{
								tfConfigAuxDns.setText(strValue);
							}
						}
					}
				}

				// Applied after the loop so capture mode wins over any target mode read above.
				if (strOperationType.equals("CaptureImage"))
				{
					rbTarget.setSelected(true);
					rbPxe.setEnabled(false);
					tfPxe.setEnabled(false);
					rbPxeMenu.setEnabled(false);
				}

				if (!strHRes.equals("") && !strVRes.equals(""))
				{
					// Builds a key such as "1024x768" and selects the first combo entry containing
					// it, so labels with extra text after the size still match.
					String strRes = strHRes + "x" + strVRes;
					for (int i = 0; i < cbResolution.getItemCount(); i++)
					{
						String itemName = (String) cbResolution.getItemAt(i);

						if (itemName.contains(strRes))
						{
							if (fSingle != false)
							{
								cbResolution.setSelectedIndex(i);
								break;
							}
						}
					}
				}
			}

			// A second request looks up the projects associated with the target's group; only the
			// first entry is used and its Prj_Id replaces strProjectId.
			Rqst.clear();
			Rqst.put("Id", iGroupId.toString());
			Rqst.put("Type", "_OBJECTTYPE_OSD_TARGETLIST_");

			if (agent.PerformAction("OSDGetAssociatedProjects", Rqst))
			{
				Vector vecDescNodes = agent.GetFieldAsVector("Entry");

				if (vecDescNodes != null)
				{
					// only the first associated project is used
					Iterator iterator = vecDescNodes.iterator();
					if (iterator.hasNext())
					{

						// retrieve the string fields and their values.
						Hashtable mapDescNode = (Hashtable) iterator.next();
						Vector vecNames = (Vector) mapDescNode.get("Name");
						Vector vecValues = (Vector) mapDescNode.get("Value");
						Hashtable resultTable = new Hashtable();

						for (int j = 0; j < vecNames.size(); j++)
						{
							// Name and Value are parallel vectors; they are zipped into one table
							// so a field can be looked up by name.
							resultTable.put((String) vecNames.get(j), (String) vecValues.get(j));
						}
						strProjectId = (String) resultTable.get("Prj_Id");
					}
				}
			}
		}
		// Unlinked target: there is no project to list editions or languages, so both combos are
		// locked after the stored language is selected.
		if (strProjectId.equals("0"))
		{
			cbLanguage.setSelectedItem(strLanguage);
			cbEdition.setEnabled(false);
			cbLanguage.setEnabled(false);
			return;
		}

		// A linked target shows real editions, so the notice is hidden and the combo is rebuilt
		// from the project's flavours.
		textEditionNotice.setVisible(false);
		Rqst.clear();
		cbEdition.removeAllItems();
		Rqst.put("Id", strProjectId);

		if (agent.PerformAction("OSDGetWindowsFlavours", Rqst))
		{
			Vector vecAvail = agent.GetFieldAsVector("Available");
			Vector vecLanguage = agent.GetFieldAsVector("Language");
			Vector vecType = agent.GetFieldAsVector("Type");

			if (vecType != null)
			{
				String vType = vecType.elementAt(0).toString();
				// A DeployImage whose image type is one of these two types counts as a sysprep
				// deployment: product key and language become editable and the key is checked
				// again.
				if (strOperationType.equals("DeployImage") && (vType.equals("WimXP2003") || vType.equals("WimVista2008")))
				{
					fIsSysprepDeployment = true;
					lProdKey.setEnabled(true);
					tfProdKey.setEnabled(true);
					cbLanguage.setEnabled(true);
					checkTextField(tfProdKey, strRegExpProductKey);
				}
				else
				{
					fIsSysprepDeployment = false;
				}
			}

			if (vecAvail != null)
			{
				for (int i = 0; i < vecAvail.size(); i++)
				{
					// Each raw edition is shown under its localised label and recorded in both
					// maps, so the label can be turned back into the raw value and back again.
					String strEditionLabel = new String(WidgetLocale.Lookup(vecAvail.elementAt(i).toString()));
					WindowsType.put(strEditionLabel, vecAvail.elementAt(i));
					WindowsTypeInv.put(vecAvail.elementAt(i), strEditionLabel);
					cbEdition.addItem(strEditionLabel);
				}

				// With no editions, or in batch mode, a blank entry is added for targets in a
				// group (id > 0), so the edition can be left unset or unchanged.
				if (vecAvail.size() == 0 || fSingle == false)
				{
					// no OS installed
					if (iGroupId > 0)
					{
						cbEdition.addItem("");
						WindowsType.put("", "");
						WindowsTypeInv.put("", "");
						cbLanguage.setSelectedItem(strLanguage);
					}
				}
			}
			else
			{
				// no info about operating system
				cbEdition.addItem("");
				WindowsType.put("", "");
				WindowsTypeInv.put("", "");
				cbEdition.setEnabled(false);
				if (!fIsSysprepDeployment)
					textEditionNotice.setVisible(true);
			}
			if (vecLanguage != null)
			{
				// The project's languages replace the server enum list; they are added as
				// returned, without localisation.
				cbLanguage.removeAllItems();
				for (int i = 0; i < vecLanguage.size(); i++)
				{
					cbLanguage.addItem(vecLanguage.elementAt(i));
				}
				if (vecLanguage.size() == 0 || fSingle == false)
				{
					// no OS installed
					if (iGroupId > 0)
						cbLanguage.addItem("");
				}
			}
		}
		else
		{
			// no info about operating system
			cbEdition.addItem("");
			WindowsType.put("", "");
			WindowsTypeInv.put("", "");
		}

		// Restores the stored edition through the reverse map, which turns the raw value into its
		// label; with an empty map the raw value is tried directly.
		if (iGroupId > 0)
		{
			if (!WindowsTypeInv.isEmpty())
			{
				if (WindowsTypeInv.containsKey(strVersion))
				{
					cbEdition.setSelectedItem(WindowsTypeInv.get(strVersion));
				}
			}
			else
			{
				cbEdition.setSelectedItem(strVersion);
			}
			cbLanguage.setSelectedItem(strLanguage);
		}
	}

	/**
	 * Brings the general-tab fields in line with fPXE. In PXE mode the MAC, IP and DNS fields are
	 * saved, blanked and disabled, the mask is enabled only for subnet mode, and DHCP is forced.
	 * Outside PXE mode the suffix is saved and hidden, the saved MAC/IP/DNS come back, and the
	 * mask is saved and blanked.
	 */
	private void checkPxe()
	{
		if (fPXE)
		{
			// The suffix is shown only for deployments that build names (setup or sysprep); pack()
			// resizes the window for the extra field.
			if (fIsSetupDeployment || fIsSysprepDeployment)
			{
				tfNameSuffix.setVisible(true);
				pack();
			}
			else
			{
				tfNameSuffix.setVisible(false);
			}
			// With nothing saved and an empty suffix, a default start is chosen from the digits
			// left within 15 characters: a 13-character name leaves 2 digits, giving "01"; 3 or
			// more give "001"; 0 leaves the suffix empty.
			if (strSavedGroup.equals("") && tfNameSuffix.getText().equals(""))
			{
				int digit = 15 - tfName.getText().length();
				DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter("(?:[0-9]{0," + digit + "})");
				tfNameSuffix.setDocument(docFilter);
				String textStart = "";
				if (digit >= 3)
				{
					tfNameSuffix.setText("001");
				}
				else if (digit == 2)
				{
					tfNameSuffix.setText("01");
				}
				else if (digit == 1)
				{
					tfNameSuffix.setText("1");
				}
			}
			else if (!strSavedGroup.equals(""))
			{
				tfNameSuffix.setText(strSavedGroup);
			}

			// disable fields
			lIpAddress.setEnabled(false);
			tfIpAddress.setEnabled(false);
			// Only the first non-empty value is saved; later calls in PXE mode see an
			// already-saved value and keep it, so repeated toggling does not overwrite the saved
			// text with a blank one.
			if (strSavedIpAddress.equals("") && !tfIpAddress.getText().equals(""))
			{
				strSavedIpAddress = tfIpAddress.getText();
			}
			tfIpAddress.setText("");
			// Disabled fields are set to white so a leftover pink does not block setOkEnabled.
			tfIpAddress.setBackground(Color.WHITE);

			lMac.setEnabled(false);
			tfMac.setEnabled(false);
			if (strSavedMac.equals("") && !tfMac.getText().equals(""))
			{
				strSavedMac = tfMac.getText();
			}
			tfMac.setText("");
			tfMac.setBackground(Color.WHITE);

			lDns.setEnabled(false);
			tfDns.setEnabled(false);
			if (strSavedDns.equals("") && !tfDns.getText().equals(""))
			{
				strSavedDns = tfDns.getText();
			}
			tfDns.setText("");
			tfDns.setBackground(Color.WHITE);

			// enable fields
			if (rbPxe.isSelected())
			{
				lPxe.setEnabled(true);
				tfPxe.setEnabled(true);
				rbPxe.setEnabled(true);
				if (!strSavedPxe.equals(""))
				{
					tfPxe.setText(strSavedPxe);
				}
			}
			else
			{
				lPxe.setEnabled(false);
				tfPxe.setEnabled(false);
				if (strSavedPxe.equals("") && !tfPxe.getText().equals(""))
				{
					strSavedPxe = tfPxe.getText();
				}
				tfPxe.setText("");
			}

			// disable static network
			rbDhcp.setSelected(true);
			rbStatic.setEnabled(false);
		}
		else
		{
			tfNameSuffix.setVisible(false);
			// The suffix is saved before it is cleared, so returning to PXE mode restores it
			// instead of the computed default.
			strSavedGroup = tfNameSuffix.getText();
			tfNameSuffix.setText("");

			// enable fields
			lIpAddress.setEnabled(true);
			tfIpAddress.setEnabled(true);
			if (!strSavedIpAddress.equals(""))
			{
				tfIpAddress.setText(strSavedIpAddress);
			}

			lMac.setEnabled(true);
			tfMac.setEnabled(true);
			if (!strSavedMac.equals(""))
			{
				tfMac.setText(strSavedMac);
			}

			lDns.setEnabled(true);
			tfDns.setEnabled(true);
			if (!strSavedDns.equals(""))
			{
				tfDns.setText(strSavedDns);
			}

			lPxe.setEnabled(false);
			tfPxe.setEnabled(false);
			if (!tfPxe.getText().equals(""))
			{
				strSavedPxe = tfPxe.getText();
			}
			tfPxe.setText("");
			tfPxe.setBackground(Color.WHITE);

			// enable static network
			if (!fIsSysprepDeployment)
				rbStatic.setEnabled(true);
		}
	}

	/**
	 * Recolours every validated field without deciding OK; disabled fields just turn white inside
	 * checkTextField.
	 */
	private void checkAllTextField()
	{
		checkTextField(tfMac, strRegExpMac);
		checkTextField(tfIpAddress, strRegExpIp);
		// DNS and auxiliary DNS are optional, so they are only checked when filled; an empty field
		// keeps its current colour.
		if (!tfDns.getText().equals(""))
			checkTextField(tfDns, strRegExpDns);
		checkTextField(tfProdKey, strRegExpProductKey);
		checkTextField(tfPxe, strRegExpPxe);

		checkTextField(tfConfigIpAddress, strRegExpIp);
		// The subnet mask field is validated with the IP pattern.
		checkTextField(tfConfigMask, strRegExpIp);
		checkTextField(tfConfigGateway, strRegExpIp);
		checkTextField(tfConfigFavDns, strRegExpIp);
		if (!tfConfigAuxDns.getText().equals(""))
			checkTextField(tfConfigAuxDns, strRegExpIp);
	}

	/**
	 * Creation order matters: the patterns must exist before the validating fields capture them,
	 * and the enum lists before the combos built from them. In batch mode the fields that identify
	 * one target (name, MAC, IP, DNS, PXE mask, suffix) are disabled afterwards.
	 */
	@Override
	protected void CreateAndPlaceObjects()
	{
		// load pattern for validation
		initRegExp();

		// load enumerator
		initEnum(fMultiple);

		CreateAndPlaceObjectsGeneralPanel();

		CreateAndPlaceObjectsUnattendedParamsPanel();

		CreateAndPlaceObjectsUnattendedInfoPanel();

		if (fMultiple)
		{
			tfNameSuffix.setEnabled(false);
			tfNameSuffix.setVisible(false);

			rbTarget.setEnabled(false);
			rbPxe.setEnabled(false);
			// disable fields
			lMac.setEnabled(false);
			tfMac.setEnabled(false);

			lIpAddress.setEnabled(false);
			tfIpAddress.setEnabled(false);

			lPxe.setEnabled(false);
			tfPxe.setEnabled(false);

			lDns.setEnabled(false);
			tfDns.setEnabled(false);

			lName.setEnabled(false);
			tfName.setEnabled(false);
		}
	}

	/**
	 * Builds the edition, language and product key rows and the network box with the
	 * None/DHCP/Static options and the five static fields, all starting disabled.
	 */
	private void CreateAndPlaceObjectsUnattendedParamsPanel()
	{
		JPanel networkSettings = null;
		TitledBorder etched;

		unattendedPanelParams.setMinimumSize(new Dimension(500, 470));

		textEditionNotice = new JTextArea();
		textEditionNotice.setFont(DefaultFontPB);
		textEditionNotice.setEditable(false);
		textEditionNotice.setLineWrap(true);
		textEditionNotice.setWrapStyleWord(true);
		textEditionNotice.setOpaque(false);
		textEditionNotice.setForeground(Color.RED);
		textEditionNotice.setText(WidgetLocale.Lookup("_OSDW_WINDOWSEDITIONNOTE_"));
		textEditionNotice.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The notice takes row 1 across the panel; rows 2 to 5 follow below it.
		unattendedPanelParams.add(textEditionNotice, getConstraint(1, 0, true, true));

		lEdition = new JLabel(WidgetLocale.Lookup("_OSDW_WINDOWSEDITION_"));
		lEdition.setFont(DefaultFontPB);
		unattendedPanelParams.add(lEdition, getConstraint(2, 0, false, false));
		cbEdition = new JComboBox();
		cbEdition.setUI(new MetalComboBoxUI());
		cbEdition.setFont(DefaultFontPB);
		cbEdition.setPreferredSize(new Dimension(280, 20));
		unattendedPanelParams.add(cbEdition, getConstraint(2, 1, false, true));
		cbEditionBalloon = new BalloonTip(cbEdition, "_OSDW_WINDOWSEDITION_");

		lLanguage = new JLabel(WidgetLocale.Lookup("Language"));
		lLanguage.setFont(DefaultFontPB);
		unattendedPanelParams.add(lLanguage, getConstraint(3, 0, false, false));
		cbLanguage = new JComboBox(listLanguage);
		cbLanguage.setUI(new MetalComboBoxUI());
		cbLanguage.setFont(DefaultFontPB);
		unattendedPanelParams.add(cbLanguage, getConstraint(3, 1, false, true));
		cbLanguageBalloon = new BalloonTip(cbLanguage, "Language");

		lProdKey = new JLabel(WidgetLocale.Lookup("ProductKey"));
		lProdKey.setFont(DefaultFontPB);
		unattendedPanelParams.add(lProdKey, getConstraint(4, 0, false, false));
		tfProdKey = CreateCheckTextField("", strRegExpProductKey);
		tfProdKey.setFont(DefaultFontPB);
		tfProdKey.setPreferredSize(new Dimension(250, 20));
		unattendedPanelParams.add(tfProdKey, getConstraint(4, 1, false, true));
		tfProdKeyBalloon = new BalloonTip(tfProdKey, "ProductKey");

		etched = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_OSDW_IPFINALSETTINGS_"));
		etched.setTitleFont(DefaultFontPB);
		networkSettings = new JPanel(new GridBagLayout());
		networkSettings.setBorder(BorderFactory.createCompoundBorder(etched, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		GridBagConstraints constraints = new GridBagConstraints();

		butGroupNetwork = new ButtonGroup();
		// "No changes" starts selected, visible and enabled only in batch mode, so a batch edit
		// leaves network settings alone unless the user picks something else.
		rbNone = new JRadioButton(WidgetLocale.Lookup("_OSDW_NOCHANGES_"), fMultiple);

		butGroupNetwork.add(rbNone);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.FIRST_LINE_START;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 10, 0);
		networkSettings.add(rbNone, constraints);
		rbNoneBalloon = new BalloonTip(rbNone, "_OSDW_NOCHANGES_RADIO_");

		rbNone.setEnabled(fMultiple);
		rbNone.setVisible(fMultiple);
		rbNone.addItemListener(new ItemListener()
		{
			// Choosing "no changes" disables every static field and the defaults button, then
			// recomputes colours and the OK state; fStaticIP turns false so the static values are
			// no longer required.
			public void itemStateChanged(ItemEvent ev)
			{
				if (rbNone.isSelected())
				{
					fStaticIP = false;

					lConfigIpAddress.setEnabled(false);
					tfConfigIpAddress.setEnabled(false);

					lConfigMask.setEnabled(false);
					tfConfigMask.setEnabled(false);

					lConfigGateway.setEnabled(false);
					tfConfigGateway.setEnabled(false);

					lConfigFavDns.setEnabled(false);
					tfConfigFavDns.setEnabled(false);

					lConfigAuxDns.setEnabled(false);
					tfConfigAuxDns.setEnabled(false);
					bSetDefault.setEnabled(false);
					checkAllTextField();
					checkFieldEnableOkButton();
				}
			}
		});

		// DHCP starts selected for a single target; in batch mode "no changes" holds the selection
		// instead.
		rbDhcp = new JRadioButton(WidgetLocale.Lookup("_OSDW_IPDHCP_"), !fMultiple);
		butGroupNetwork.add(rbDhcp);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1;
		constraints.insets = new Insets(0, 5, 10, 0);
		networkSettings.add(rbDhcp, constraints);
		rbDhcpBalloon = new BalloonTip(rbDhcp, "_OSDW_IPDHCP_RADIO_");

		rbDhcp.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ev)
			{
				// The DHCP listener does the same as the "no changes" one: static fields and the
				// defaults button are disabled and OK is recomputed.
				if (rbDhcp.isSelected())
				{
					fStaticIP = false;

					lConfigIpAddress.setEnabled(false);
					tfConfigIpAddress.setEnabled(false);

					lConfigMask.setEnabled(false);
					tfConfigMask.setEnabled(false);

					lConfigGateway.setEnabled(false);
					tfConfigGateway.setEnabled(false);

					lConfigFavDns.setEnabled(false);
					tfConfigFavDns.setEnabled(false);

					lConfigAuxDns.setEnabled(false);
					tfConfigAuxDns.setEnabled(false);
					bSetDefault.setEnabled(false);
					checkAllTextField();
					checkFieldEnableOkButton();
				}
			}
		});

		rbStatic = new JRadioButton(WidgetLocale.Lookup("_OSDW_IPSTATIC_"), false);
		butGroupNetwork.add(rbStatic);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 1;
		constraints.insets = new Insets(0, 5, 10, 0);
		// Static addressing starts disabled in batch mode; there is no listener path in this class
		// that enables it while batch editing.
		rbStatic.setEnabled(!fMultiple);
		networkSettings.add(rbStatic, constraints);
		rbStaticBalloon = new BalloonTip(rbStatic, "_OSDW_IPSTATIC_RADIO_");

		rbStatic.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ev)
			{
				if (rbStatic.isSelected())
				{
					// Turning on static addressing sets fStaticIP, so checkFieldEnableOkButton
					// then requires valid mask, gateway and primary DNS, and also a valid IP for a
					// single target.
					fStaticIP = true;

					// the static IP address is only editable for a single target without PXE mask
					if (!fMultiple && tfPxe.getText().equals(""))
					{
						lConfigIpAddress.setEnabled(true);
						tfConfigIpAddress.setEnabled(true);
					}

					lConfigMask.setEnabled(true);
					tfConfigMask.setEnabled(true);

					lConfigGateway.setEnabled(true);
					tfConfigGateway.setEnabled(true);

					lConfigFavDns.setEnabled(true);
					tfConfigFavDns.setEnabled(true);

					lConfigAuxDns.setEnabled(true);
					tfConfigAuxDns.setEnabled(true);
					bSetDefault.setEnabled(true);
					checkAllTextField();
					checkFieldEnableOkButton();
				}
			}
		});

		// The leading spaces indent the static labels under the radio buttons.
		lConfigIpAddress = new JLabel("           " + WidgetLocale.Lookup("Ip"));
		lConfigIpAddress.setFont(DefaultFontPB);
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(0, 5, 10, 0);
		networkSettings.add(lConfigIpAddress, constraints);
		lConfigIpAddress.setEnabled(false);

		tfConfigIpAddress = CreateCheckTextField("", strRegExpIp);
		tfConfigIpAddress.setFont(DefaultFontPB);
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(0, 0, 10, 5);
		networkSettings.add(tfConfigIpAddress, constraints);
		tfConfigIpAddress.setEnabled(false);
		tfConfigIpAddressBalloon = new BalloonTip(tfConfigIpAddress, "StaticIp");

		lConfigMask = new JLabel("           " + WidgetLocale.Lookup("_OSDW_IPPATTERN_"));
		lConfigMask.setFont(DefaultFontPB);
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.weightx = 0;
		constraints.insets = new Insets(0, 5, 10, 0);
		networkSettings.add(lConfigMask, constraints);
		lConfigMask.setEnabled(false);

		// The mask field is created with the IP pattern, so any dotted address that passes that
		// pattern is accepted as a mask.
		tfConfigMask = CreateCheckTextField("", strRegExpIp);
		tfConfigMask.setFont(DefaultFontPB);
		constraints.gridx = 1;
		constraints.gridy = 4;
		constraints.weightx = 1;
		constraints.insets = new Insets(0, 0, 10, 5);
		networkSettings.add(tfConfigMask, constraints);
		tfConfigMask.setEnabled(false);
		tfConfigMaskBalloon = new BalloonTip(tfConfigMask, "_OSDW_IPPATTERN_");

		lConfigGateway = new JLabel("           " + WidgetLocale.Lookup("_OSDW_IPGATEWAY_"));
		lConfigGateway.setFont(DefaultFontPB);
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.weightx = 0;
		constraints.insets = new Insets(0, 5, 10, 0);
		networkSettings.add(lConfigGateway, constraints);
		lConfigGateway.setEnabled(false);

		tfConfigGateway = CreateCheckTextField("", strRegExpIp);
		tfConfigGateway.setFont(DefaultFontPB);
		constraints.gridx = 1;
		constraints.gridy = 5;
		constraints.weightx = 1;
		constraints.insets = new Insets(0, 0, 10, 5);
		networkSettings.add(tfConfigGateway, constraints);
		tfConfigGateway.setEnabled(false);
		tfConfigGatewayBalloon = new BalloonTip(tfConfigGateway, "_OSDW_IPGATEWAY_");

		lConfigFavDns = new JLabel("           " + WidgetLocale.Lookup("_OSDW_IPDNSSERVER_"));
		lConfigFavDns.setFont(DefaultFontPB);
		constraints.gridx = 0;
		constraints.gridy = 6;
		constraints.weightx = 0;
		constraints.insets = new Insets(0, 5, 10, 0);
		networkSettings.add(lConfigFavDns, constraints);
		lConfigFavDns.setEnabled(false);

		tfConfigFavDns = CreateCheckTextField("", strRegExpIp);
		tfConfigFavDns.setFont(DefaultFontPB);
		constraints.gridx = 1;
		constraints.gridy = 6;
		constraints.weightx = 1;
		constraints.insets = new Insets(0, 0, 10, 5);
		networkSettings.add(tfConfigFavDns, constraints);
		tfConfigFavDns.setEnabled(false);
		tfConfigFavDnsBalloon = new BalloonTip(tfConfigFavDns, "_OSDW_IPDNSSERVER_");

		lConfigAuxDns = new JLabel("           " + WidgetLocale.Lookup("_OSDW_IPDNSAUX_"));
		lConfigAuxDns.setFont(DefaultFontPB);
		constraints.gridx = 0;
		constraints.gridy = 7;
		constraints.weightx = 0;
		constraints.insets = new Insets(0, 5, 10, 0);
		networkSettings.add(lConfigAuxDns, constraints);
		lConfigAuxDns.setEnabled(false);

		tfConfigAuxDns = CreateCheckTextField("", strRegExpIp);
		tfConfigAuxDns.setFont(DefaultFontPB);
		constraints.gridx = 1;
		constraints.gridy = 7;
		constraints.weightx = 1;
		constraints.insets = new Insets(0, 0, 10, 5);
		networkSettings.add(tfConfigAuxDns, constraints);
		tfConfigAuxDns.setEnabled(false);
		tfConfigAuxDnsBalloon = new BalloonTip(tfConfigAuxDns, "_OSDW_IPDNSAUX_");

		bSetDefault = new JButton(WidgetLocale.Lookup("_OSDW_SETIPDEFAULTS_"));
		bSetDefault.setFont(DefaultFontPB);
		bSetDefault.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_OSDW_SETIPDEFAULTS_"));
		constraints.gridx = 1;
		constraints.gridy = 8;
		constraints.weightx = 1;
		constraints.insets = new Insets(0, 0, 5, 5);
		networkSettings.add(bSetDefault, constraints);
		bSetDefault.setActionCommand(EVENT_SETDEFAULTS);
		// The popup itself receives the click; actionPerformed picks it out by EVENT_SETDEFAULTS.
		bSetDefault.addActionListener(this);
		bSetDefault.setEnabled(false);

		unattendedPanelParams.add(networkSettings, getConstraint(5, 0, false, true));
	}

	/**
	 * Builds the unattended-info rows (display, organisation, accounts, time zone, domain and
	 * first logon command), one label and one widget per row from row 1 to 16.
	 */
	private void CreateAndPlaceObjectsUnattendedInfoPanel()
	{
		unattendedPanelInfo.setMinimumSize(new Dimension(500, 470));

		lResolution = new JLabel(WidgetLocale.Lookup("ScreenResolution"));
		lResolution.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lResolution, getConstraint(1, 0, false, false));
		// Combos take the arrays from initEnum as they are, so in batch mode their first entry is
		// the blank "unchanged" value.
		cbResolution = new JComboBox(listResolution);
		cbResolution.setUI(new MetalComboBoxUI());
		cbResolution.setFont(DefaultFontPB);
		unattendedPanelInfo.add(cbResolution, getConstraint(1, 1, false, true));
		cbResolutionBalloon = new BalloonTip(cbResolution, "ScreenResolution");

		lColor = new JLabel(WidgetLocale.Lookup("ColorDepth"));
		lColor.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lColor, getConstraint(2, 0, false, false));
		cbColor = new JComboBox(listColor);
		cbColor.setUI(new MetalComboBoxUI());
		cbColor.setFont(DefaultFontPB);
		unattendedPanelInfo.add(cbColor, getConstraint(2, 1, false, true));
		cbColorBalloon = new BalloonTip(cbColor, "ColorDepth");

		lRefresh = new JLabel(WidgetLocale.Lookup("RefreshRate"));
		lRefresh.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lRefresh, getConstraint(3, 0, false, false));
		cbRefresh = new JComboBox(listRefresh);
		cbRefresh.setUI(new MetalComboBoxUI());
		cbRefresh.setFont(DefaultFontPB);
		cbRefresh.setPreferredSize(new Dimension(220, 20));
		unattendedPanelInfo.add(cbRefresh, getConstraint(3, 1, false, true));
		cbRefreshBalloon = new BalloonTip(cbRefresh, "RefreshRate");

		lDpi = new JLabel(WidgetLocale.Lookup("Dpi"));
		lDpi.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lDpi, getConstraint(4, 0, false, false));
		cbDpi = new JComboBox(listDpi);
		cbDpi.setUI(new MetalComboBoxUI());
		cbDpi.setFont(DefaultFontPB);
		cbDpi.setPreferredSize(new Dimension(220, 20));
		unattendedPanelInfo.add(cbDpi, getConstraint(4, 1, false, true));
		cbDpiBalloon = new BalloonTip(cbDpi, "Dpi");

		lOrganisation = new JLabel(WidgetLocale.Lookup("Organisation"));
		lOrganisation.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lOrganisation, getConstraint(5, 0, false, false));
		tfOrganisation = new JTextField();
		tfOrganisation.setFont(DefaultFontPB);
		unattendedPanelInfo.add(tfOrganisation, getConstraint(5, 1, false, true));
		tfOrganisationBalloon = new BalloonTip(tfOrganisation, "Organisation");

		lWorkgroup = new JLabel(WidgetLocale.Lookup("Workgroup"));
		lWorkgroup.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lWorkgroup, getConstraint(6, 0, false, false));
		tfWorkgroup = new JTextField();
		tfWorkgroup.setFont(DefaultFontPB);
		unattendedPanelInfo.add(tfWorkgroup, getConstraint(6, 1, false, true));
		tfWorkgroupBalloon = new BalloonTip(tfWorkgroup, "Workgroup");

		lAdminLogin = new JLabel(WidgetLocale.Lookup("AdminLogin"));
		lAdminLogin.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lAdminLogin, getConstraint(7, 0, false, false));
		tfAdminLogin = new JTextField();
		tfAdminLogin.setFont(DefaultFontPB);
		unattendedPanelInfo.add(tfAdminLogin, getConstraint(7, 1, false, true));
		tfAdminLoginBalloon = new BalloonTip(tfAdminLogin, "AdminLogin");

		lAdminPass = new JLabel(WidgetLocale.Lookup("AdminPassword"));
		lAdminPass.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lAdminPass, getConstraint(8, 0, false, false));
		pfAdminPass = new JPasswordField();
		pfAdminPass.setFont(DefaultFontPB);
		// Password fields echo '*'; OkClicked reads them with getPassword.
		pfAdminPass.setEchoChar('*');
		unattendedPanelInfo.add(pfAdminPass, getConstraint(8, 1, false, true));
		pfAdminPassBalloon = new BalloonTip(pfAdminPass, "AdminPassword");

		lUserLogin = new JLabel(WidgetLocale.Lookup("UserLogin"));
		lUserLogin.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lUserLogin, getConstraint(9, 0, false, false));
		tfUserLogin = new JTextField();
		tfUserLogin.setFont(DefaultFontPB);
		unattendedPanelInfo.add(tfUserLogin, getConstraint(9, 1, false, true));
		tfUserLoginBalloon = new BalloonTip(tfUserLogin, "UserLogin");

		lUserPass = new JLabel(WidgetLocale.Lookup("UserPassword"));
		lUserPass.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lUserPass, getConstraint(10, 0, false, false));
		pfUserPass = new JPasswordField();
		pfUserPass.setFont(DefaultFontPB);
		pfUserPass.setEchoChar('*');
		unattendedPanelInfo.add(pfUserPass, getConstraint(10, 1, false, true));
		pfUserPassBalloon = new BalloonTip(pfUserPass, "UserPassword");

		lTimezone = new JLabel(WidgetLocale.Lookup("Timezone"));
		lTimezone.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lTimezone, getConstraint(11, 0, false, false));
		cbTimezone = new JComboBox(listTimezone);
		cbTimezone.setUI(new MetalComboBoxUI());
		cbTimezone.setFont(DefaultFontPB);
		unattendedPanelInfo.add(cbTimezone, getConstraint(11, 1, false, true));
		cbTimezoneBalloon = new BalloonTip(cbTimezone, "Timezone");

		lFullName = new JLabel(WidgetLocale.Lookup("FullName"));
		lFullName.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lFullName, getConstraint(12, 0, false, false));
		tfFullName = new JTextField();
		tfFullName.setFont(DefaultFontPB);
		unattendedPanelInfo.add(tfFullName, getConstraint(12, 1, false, true));
		tfFullNameBalloon = new BalloonTip(tfFullName, "FullName");

		lDomain = new JLabel(WidgetLocale.Lookup("Domain"));
		lDomain.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lDomain, getConstraint(13, 0, false, false));
		tfDomain = new JTextField();
		tfDomain.setFont(DefaultFontPB);
		unattendedPanelInfo.add(tfDomain, getConstraint(13, 1, false, true));
		tfDomainBalloon = new BalloonTip(tfDomain, "Domain");

		lDomainAdminLogin = new JLabel(WidgetLocale.Lookup("DomainAdmin"));
		lDomainAdminLogin.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lDomainAdminLogin, getConstraint(14, 0, false, false));
		tfDomainAdminLogin = new JTextField();
		tfDomainAdminLogin.setFont(DefaultFontPB);
		unattendedPanelInfo.add(tfDomainAdminLogin, getConstraint(14, 1, false, true));
		tfDomainAdminLoginBalloon = new BalloonTip(tfDomainAdminLogin, "DomainAdmin");

		lDomainAdminPass = new JLabel(WidgetLocale.Lookup("DomainPasswd"));
		lDomainAdminPass.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lDomainAdminPass, getConstraint(15, 0, false, false));
		pfDomainAdminPass = new JPasswordField();
		pfDomainAdminPass.setFont(DefaultFontPB);
		pfDomainAdminPass.setEchoChar('*');
		unattendedPanelInfo.add(pfDomainAdminPass, getConstraint(15, 1, false, true));
		pfDomainAdminPassBalloon = new BalloonTip(pfDomainAdminPass, "DomainPasswd");

		lCommand = new JLabel(WidgetLocale.Lookup("FirstLogonCommand"));
		lCommand.setFont(DefaultFontPB);
		unattendedPanelInfo.add(lCommand, getConstraint(16, 0, false, false));
		tfCommand = new JTextField();
		tfCommand.setFont(DefaultFontPB);
		unattendedPanelInfo.add(tfCommand, getConstraint(16, 1, false, true));
		tfCommandBalloon = new BalloonTip(tfCommand, "FirstLogonCommand");
	}

	/**
	 * Builds the general tab: name and suffix, description, architecture, enabled flag, then the
	 * three addressing modes, each with its own fields indented one column to the right, and the
	 * notes.
	 */
	private void CreateAndPlaceObjectsGeneralPanel()
	{
		generalPanel.setMinimumSize(new Dimension(500, 470));

		lName = new JLabel(WidgetLocale.Lookup("Name"));
		lName.setFont(DefaultFontPB);
		generalPanel.add(lName, getConstraint(1, 0, true, false));
		tfName = new JTextField();
		// The name field accepts only text that matches the name pattern, which keeps it to 15
		// characters.
		DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter(strRegExpName);
		tfName.setDocument(docFilter);
		tfName.setFont(DefaultFontPB);
		tfName.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e)
			{
			}

			public void keyPressed(KeyEvent e)
			{
			}

			// After each key the suffix filter is rebuilt to allow 15 minus the name length
			// digits; for a 6-character name that is up to 9 digits. In PXE mode the suffix is
			// also reset to a default of the right width.
			public void keyReleased(KeyEvent e)
			{
				int digit = 15 - tfName.getText().length();
				DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter("(?:[0-9]{0," + digit + "})");
				tfNameSuffix.setDocument(docFilter);
				if (fPXE)
				{
					if (digit >= 3)
					{
						tfNameSuffix.setText("001");
					}
					else if (digit == 2)
					{
						tfNameSuffix.setText("01");
					}
					else if (digit == 1)
					{
						tfNameSuffix.setText("1");
					}
				}
			}
		});
		generalPanel.add(tfName, getConstraint(1, 1, true, false));
		tfNameBalloon = new BalloonTip(tfName, "TargetName");

		// The suffix is not a validating field; only the digit filter set by the name's key
		// listener and checkPxe limits it.
		tfNameSuffix = new JTextField();
		generalPanel.add(tfNameSuffix, getConstraint(1, 2, true, true));
		tfNameSuffixBalloon = new BalloonTip(tfNameSuffix, "TargetSuffix");

		lDesc = new JLabel(WidgetLocale.Lookup("Description"));
		lDesc.setFont(DefaultFontPB);
		generalPanel.add(lDesc, getConstraint(2, 0, true, false));
		tfDesc = new JTextField();
		tfDesc.setFont(DefaultFontPB);
		generalPanel.add(tfDesc, getConstraint(2, 1, true, true));
		tfDescBalloon = new BalloonTip(tfDesc, "Description");

		lProcArchi = new JLabel(WidgetLocale.Lookup("Architecture"));
		lProcArchi.setFont(DefaultFontPB);
		generalPanel.add(lProcArchi, getConstraint(3, 0, false, false));
		cbProcArchi = new JComboBox(listProcArchiLabels);
		cbProcArchi.setUI(new MetalComboBoxUI());
		cbProcArchi.setFont(DefaultFontPB);
		generalPanel.add(cbProcArchi, getConstraint(3, 1, false, true));
		cbProcArchiBalloon = new BalloonTip(cbProcArchi, "ArchitectureTargetList");

		lEnabled = new JLabel(WidgetLocale.Lookup("Enabled"));
		lEnabled.setFont(DefaultFontPB);
		generalPanel.add(lEnabled, getConstraint(4, 0, false, false));
		cbEnabled = new JComboBox(listEnable);
		cbEnabled.setUI(new MetalComboBoxUI());
		cbEnabled.setFont(DefaultFontPB);
		cbEnabled.setPreferredSize(new Dimension(250, 20));
		generalPanel.add(cbEnabled, getConstraint(4, 1, false, true));
		cbEnabledBalloon = new BalloonTip(cbEnabled, "Enabled");

		butGroup = new ButtonGroup();
		rbTarget = new JRadioButton(WidgetLocale.Lookup("Target"), true);
		rbTarget.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ev)
			{
				// Target mode: fPXE is cleared, checkPxe restores MAC/IP/DNS, and colours and OK
				// are recomputed.
				if (rbTarget.isSelected() != false)
				{
					fPXE = false;
					checkPxe();
					checkAllTextField();
					checkFieldEnableOkButton();
				}
			}
		});
		butGroup.add(rbTarget);
		generalPanel.add(rbTarget, getConstraint(5, 0, true, false));
		rbTargetBalloon = new BalloonTip(rbTarget, "TargetRadio");

		lMac = new JLabel(WidgetLocale.Lookup("Mac"));
		lMac.setFont(DefaultFontPB);
		// Label in column 1 and field in column 2, so the fields sit one column right of their
		// radio button.
		generalPanel.add(lMac, getConstraint(6, 1, true, false));
		tfMac = CreateCheckTextField("", strRegExpMac);
		tfMac.setFont(DefaultFontPB);
		generalPanel.add(tfMac, getConstraint(6, 2, true, true));
		tfMacBalloon = new BalloonTip(tfMac, "Mac");

		lIpAddress = new JLabel(WidgetLocale.Lookup("Ip"));
		lIpAddress.setFont(DefaultFontPB);
		generalPanel.add(lIpAddress, getConstraint(7, 1, false, false));
		tfIpAddress = CreateCheckTextField("", strRegExpIp);
		tfIpAddress.setFont(DefaultFontPB);
		generalPanel.add(tfIpAddress, getConstraint(7, 2, false, true));
		tfIpAddressBalloon = new BalloonTip(tfIpAddress, "Ip");

		lDns = new JLabel(WidgetLocale.Lookup("Dns"));
		lDns.setFont(DefaultFontPB);
		generalPanel.add(lDns, getConstraint(8, 1, false, false));
		tfDns = CreateCheckTextField("", strRegExpDns);
		tfDns.setFont(DefaultFontPB);
		generalPanel.add(tfDns, getConstraint(8, 2, false, true));
		tfDnsBalloon = new BalloonTip(tfDns, "Dns");

		rbPxe = new JRadioButton(WidgetLocale.Lookup("PxeSubnet"), false);
		rbPxe.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ev)
			{
				if (rbPxe.isSelected() != false)
				{
					// Subnet and menu modes both set fPXE; checkPxe tells them apart by whether
					// rbPxe is selected.
					fPXE = true;
					checkPxe();
					checkAllTextField();
					checkFieldEnableOkButton();
				}
			}
		});
		butGroup.add(rbPxe);
		generalPanel.add(rbPxe, getConstraint(9, 0, false, true));
		rbPxeBalloon = new BalloonTip(rbPxe, "PxeSubnetRadio");

		lPxe = new JLabel(WidgetLocale.Lookup("PxeSubnet"));
		lPxe.setFont(DefaultFontPB);
		generalPanel.add(lPxe, getConstraint(10, 1, false, false));
		tfPxe = CreateCheckTextField("", strRegExpPxe);
		tfPxe.setFont(DefaultFontPB);
		generalPanel.add(tfPxe, getConstraint(10, 2, false, true));
		tfPxeBalloon = new BalloonTip(tfPxe, "PxeSubnet");

		rbPxeMenu = new JRadioButton(WidgetLocale.Lookup("MENU"), false);
		rbPxeMenu.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ev)
			{
				if (rbPxeMenu.isSelected() != false)
				{
					fPXE = true;
					checkPxe();
					checkAllTextField();
					checkFieldEnableOkButton();
				}
			}
		});
		butGroup.add(rbPxeMenu);
		generalPanel.add(rbPxeMenu, getConstraint(11, 0, false, true));
		rbPxeMenuBalloon = new BalloonTip(rbPxeMenu, "MENU");

		lNotes = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NOTES_"));
		lNotes.setFont(DefaultFontPB);
		generalPanel.add(lNotes, getConstraint(12, 0, false, true));
		txtNotes = new JTextArea();
		txtNotes.setFont(DefaultFontPB);
		txtNotes.setEnabled(true);
		txtNotes.setLineWrap(true);
		txtNotes.setWrapStyleWord(true);
		txtNotes.setRows(3);
		generalPanel.add(txtNotes, getConstraint(12, 1, false, true));
		txtNotesBalloon = new BalloonTip(txtNotes, "_DB_ATTR_NOTES_");
	}

	/**
	 * Builds a constraint for a grid cell: line becomes gridy and column gridx, fill is horizontal
	 * with 5-pixel insets. bEndCurrentLine makes the widget span the rest of the row; when
	 * bNoAnchor is false the widget is anchored to the top, otherwise the default centre anchor
	 * stays.
	 */
	private GridBagConstraints getConstraint(int line, int column, boolean bNoAnchor, boolean bEndCurrentLine)
	{
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.gridy = line;
		constraint.gridx = column;
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.insets = new Insets(5, 5, 5, 5);
		if (bEndCurrentLine != false)
		{
			constraint.gridwidth = GridBagConstraints.REMAINDER;
		}
		if (bNoAnchor == false)
		{
			constraint.anchor = GridBagConstraints.NORTH;
		}
		return constraint;
	}

	/**
	 * Creates a text field that re-validates itself and recomputes the OK button after each key
	 * release. The pattern is captured when the field is created, so later changes to the pattern
	 * fields do not reach it.
	 */
	public JTextField CreateCheckTextField(String strDefault, final String strRegEx)
	{
		final JTextField field = new JTextField();

		field.setText(strDefault);
		field.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e)
			{
			}

			public void keyPressed(KeyEvent e)
			{
			}

			public void keyReleased(KeyEvent e)
			{
				checkTextField(field, strRegEx);
				checkFieldEnableOkButton();
			}
		});
		return field;
	}

	/**
	 * Decides the OK state. In batch mode only the static settings matter, and only when static
	 * addressing is chosen. For one target, at least one way to reach it is needed: a valid MAC, a
	 * valid IP, a filled valid DNS name, a valid PXE mask, or menu mode. With static addressing,
	 * IP, mask, gateway and primary DNS must be valid and the auxiliary DNS must be empty or
	 * valid.
	 */
	public void checkFieldEnableOkButton()
	{
		if (vecDeviceId != null && vecDeviceId.size() > 1)
		{
			// The && chain stops at the first failing check, so fields after it are not recoloured
			// on this pass.
			if (fStaticIP != false)
				if (checkTextField(tfConfigMask, strRegExpIp) && checkTextField(tfConfigGateway, strRegExpIp) && checkTextField(tfConfigFavDns, strRegExpIp) && (tfConfigAuxDns.getText().equals("") || (!tfConfigAuxDns.getText().equals("") && checkTextField(tfConfigAuxDns, strRegExpIp))))
				{
					tfConfigAuxDns.setBackground(Color.WHITE);
					setOkEnabled(true);
				}
				else
					setOkEnabled(false);
			else
				setOkEnabled(true);
		}
		else if (!checkTextField(tfMac, strRegExpMac) && !checkTextField(tfIpAddress, strRegExpIp) && (tfDns.getText().equals("") || !checkTextField(tfDns, strRegExpDns)) && !checkTextField(tfPxe, strRegExpPxe) && !rbPxeMenu.isSelected())
		{
			// None of the addressing fields is usable; outside PXE mode the three fields are
			// painted pink so the user sees that one of them is needed. Disabled fields return
			// false from checkTextField, so in PXE mode only a valid mask or menu mode passes.
			if (fPXE == false)
			{
				tfMac.setBackground(Color.PINK);
				tfIpAddress.setBackground(Color.PINK);
				tfDns.setBackground(Color.PINK);
			}
			setOkEnabled(false);
		}
		else
		{
			// At least one addressing field is valid, so all three are cleared of pink even though
			// the others may be empty or invalid.
			if (fPXE == false)
			{
				tfMac.setBackground(Color.WHITE);
				tfIpAddress.setBackground(Color.WHITE);
				tfDns.setBackground(Color.WHITE);
			}
			if (fStaticIP != false)
				if (checkTextField(tfConfigIpAddress, strRegExpIp) && checkTextField(tfConfigMask, strRegExpIp) && checkTextField(tfConfigGateway, strRegExpIp) && checkTextField(tfConfigFavDns, strRegExpIp) && (tfConfigAuxDns.getText().equals("") || (!tfConfigAuxDns.getText().equals("") && checkTextField(tfConfigAuxDns, strRegExpIp))))
				{
					tfConfigAuxDns.setBackground(Color.WHITE);
					setOkEnabled(true);
				}
				else
					setOkEnabled(false);
			else
				setOkEnabled(true);
		}
	}

	/**
	 * Returns whether the text fully matches the pattern and paints the field pink or white to
	 * match. A disabled field counts as not valid but is painted white. In batch mode the MAC, DNS
	 * and PXE-mask fields and both IP fields are accepted without a check, since they are not
	 * edited per target there.
	 */
	public Boolean checkTextField(JTextField textField, String strRegEx)
	{
		if (textField.isEnabled() == false)
		{
			textField.setBackground(Color.WHITE);
			return false;
		}
		// A new Pattern is compiled on every call; matches() requires the whole text to match, not
		// just part of it.
		Pattern pattern = Pattern.compile(strRegEx);

		if (vecDeviceId != null && vecDeviceId.size() > 1 && (strRegEx.equals(strRegExpMac) ||
		textField.equals(tfIpAddress) || textField.equals(tfConfigIpAddress) || strRegEx.equals(strRegExpDns) || strRegEx.equals(strRegExpPxe)))
		{
			return true;
		}

		if (textField == null)
			return false;
		if (pattern.matcher(textField.getText()).matches() == false)
		{
			textField.setBackground(Color.PINK);
			return false;
		}
		textField.setBackground(Color.WHITE);

		return true;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// The defaults button fills mask, gateway and both DNS fields from the agent's default
		// adapter settings; the static IP itself is not copied. The StaticIPAddr field is only
		// used to tell that defaults were returned.
		if (ae.getActionCommand().equals(EVENT_SETDEFAULTS))
		{
			Hashtable Rqst = new Hashtable();
			if (agent.PerformAction("OSDGetDefaultNetworkAdapterParams", Rqst))
			{
				Vector vecValue = agent.GetFieldAsVector("StaticIPAddr");
				if (vecValue != null)
				{
					// Each value is the first element of its field's vector.
					tfConfigMask.setText(agent.GetFieldAsVector("StaticSubnetMask").elementAt(0).toString());
					tfConfigGateway.setText(agent.GetFieldAsVector("StaticGateway").elementAt(0).toString());
					tfConfigFavDns.setText(agent.GetFieldAsVector("StaticDnsPrimary").elementAt(0).toString());
					tfConfigAuxDns.setText(agent.GetFieldAsVector("StaticDnsAux").elementAt(0).toString());
					checkAllTextField();
					checkFieldEnableOkButton();
				}
			}
		}
		else
		{
			// Every other command is left to the superclass.
			super.actionPerformed(ae);
		}
	}

	/**
	 * Disabling is done at once. Enabling happens only if no relevant field is pink; otherwise the
	 * button is left as it is. For a single target at least one of MAC, IP or PXE mask must be
	 * free of pink, and the product key and the static fields must all be free of it.
	 */
	public void setOkEnabled(boolean bEnabled)
	{
		if (bEnabled == false)
		{
			buttonOk.setEnabled(false);
		}
		else
		{
			if (fMultiple)
			{
				if (tfConfigGateway.getBackground() != Color.PINK && tfConfigMask.getBackground() != Color.PINK && tfConfigFavDns.getBackground() != Color.PINK && tfConfigAuxDns.getBackground() != Color.PINK)
				{
					buttonOk.setEnabled(true);
				}
			}
			else
			{
				if (tfMac != null && tfProdKey != null && tfPxe != null && tfIpAddress != null && (tfMac.getBackground() != Color.PINK || tfIpAddress.getBackground() != Color.PINK || tfPxe.getBackground() != Color.PINK) && tfProdKey.getBackground() != Color.PINK && tfConfigIpAddress.getBackground() != Color.PINK && tfConfigGateway.getBackground() != Color.PINK && tfConfigMask.getBackground() != Color.PINK && tfConfigFavDns.getBackground() != Color.PINK && tfConfigAuxDns.getBackground() != Color.PINK)
				{
					buttonOk.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Single edit: every value is sent, so an empty value overwrites the stored one. Batch edit:
	 * empty or null values are skipped, so those settings stay as they are on each target.
	 */
	private void addParamToHashTable(Hashtable htRqst, String paramName, String paramValue)
	{
		if (vecDeviceId.size() == 1)
		{
			htRqst.put(paramName, paramValue);
		}
		else
		{
			// for batch edition, only add parameter to hashTable if not empty
			if (paramValue != null && !paramValue.equals(""))
				htRqst.put(paramName, paramValue);
		}
	}

	/**
	 * Validates and saves. The checks run in order: a single target needs a name; a PXE mode is
	 * refused if another target in the group already uses one; an unchanged or empty product key
	 * may send the user back to edit it. Then one OSDSetMachine request carries all ids and the
	 * collected values.
	 */
	@Override
	protected void OkClicked()
	{
		if (vecDeviceId == null || vecDeviceId.size() == 0)
		{
			return;
		}

		// one targets only - the name is mandatory
		if ((vecDeviceId.size() == 1) && (tfName.getText().equals("")))
		{
			// The dialog stays open after this error so the user can enter a name.
			OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERROR_OSD_EMPTYNAME_"), JOptionPane.ERROR_MESSAGE);
		}
		else if ((vecDeviceId.size() == 1) && (rbPxe.isSelected() || rbPxeMenu.isSelected()) && IsPxeMaskExisting())
		{
			// After the error the mode goes back to target, whose listener restores MAC/IP/DNS.
			OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERROR_OSD_PXEMASKEXISTING_"), JOptionPane.ERROR_MESSAGE);
			rbTarget.setSelected(true);
		}
		else if (!FixProductKey())
		{
			return;
		}
		else
		{
			Hashtable Rqst = new Hashtable();
			Vector vecId = new Vector();

			boolean fError = false;

			for (int i = 0; i < vecDeviceId.size(); i++)
			{
				// Ids are sent as strings in one vector, so a batch edit is a single request.
				vecId.add(((Integer) vecDeviceId.elementAt(i)).toString());
			}

			Rqst.put("Id", vecId);

			if (vecDeviceId.size() > 1)
			{
				// Batch combos carry a blank entry at index 0: index 1 means Activated, 2
				// Deactivated, 0 leaves the state unchanged.
				if (cbEnabled.getSelectedIndex() == 1)
				{
					addParamToHashTable(Rqst, "Enabled", "Activated");
				}
				else if (cbEnabled.getSelectedIndex() == 2)
				{
					addParamToHashTable(Rqst, "Enabled", "Deactivated");
				}

				if (!tfProdKey.getText().equals(""))
				{
					addParamToHashTable(Rqst, "Key", tfProdKey.getText());
				}

				// With "no changes" selected, no network keys are sent; otherwise UseStatic is
				// sent, and with static addressing each filled static field as well. The static IP
				// is never sent in batch mode.
				if (rbNone.isSelected() == false)
				{
					addParamToHashTable(Rqst, "UseStatic", rbStatic.isSelected() ? "true" : "false");
					if (rbStatic.isSelected() != false)
					{
						if (!tfConfigMask.getText().equals(""))
							addParamToHashTable(Rqst, "StaticSubnetMask", tfConfigMask.getText());
						if (!tfConfigGateway.getText().equals(""))
							addParamToHashTable(Rqst, "StaticGateway", tfConfigGateway.getText());
						if (!tfConfigFavDns.getText().equals(""))
							addParamToHashTable(Rqst, "StaticDnsPrimary", tfConfigFavDns.getText());
						if (!tfConfigAuxDns.getText().equals(""))
							addParamToHashTable(Rqst, "StaticDnsAux", tfConfigAuxDns.getText());
					}
				}

				if (!tfDesc.getText().equals(""))
					addParamToHashTable(Rqst, "Description", tfDesc.getText());
				if (!txtNotes.getText().equals(""))
					addParamToHashTable(Rqst, "Notes", txtNotes.getText());

				if (cbEdition.getSelectedItem() != null && !((String) cbEdition.getSelectedItem()).equals(""))
				{
					String sEditionId = (String) cbEdition.getSelectedItem();

					// The selected label is turned back into the raw edition value when the map
					// knows it; otherwise the label is sent as it is.
					if (!WindowsType.isEmpty() && WindowsType.containsKey(cbEdition.getSelectedItem()))
					{
						sEditionId = (String) WindowsType.get(cbEdition.getSelectedItem());
					}
					addParamToHashTable(Rqst, Handler.DB_PARAM_VERSION, sEditionId);
				}

				if (!((String) cbLanguage.getSelectedItem()).equals(""))
					addParamToHashTable(Rqst, "Language", (String) cbLanguage.getSelectedItem());
				if (!((String) cbColor.getSelectedItem()).equals(""))
					addParamToHashTable(Rqst, "ColorDepth", (String) cbColor.getSelectedItem());
				if (!tfOrganisation.getText().equals(""))
					addParamToHashTable(Rqst, "Organisation", tfOrganisation.getText());
				if (!tfWorkgroup.getText().equals(""))
					addParamToHashTable(Rqst, "Workgroup", tfWorkgroup.getText());
				if (!tfAdminLogin.getText().equals(""))
					addParamToHashTable(Rqst, "Admin", tfAdminLogin.getText());
				if (!String.valueOf(pfAdminPass.getPassword()).equals(""))
					addParamToHashTable(Rqst, "Passwd", String.valueOf(pfAdminPass.getPassword()));
				if (!tfUserLogin.getText().equals(""))
					addParamToHashTable(Rqst, "UserLogin", tfUserLogin.getText());
				if (!String.valueOf(pfUserPass.getPassword()).equals(""))
					addParamToHashTable(Rqst, "UserPasswd", String.valueOf(pfUserPass.getPassword()));
				if (!((String) cbTimezone.getSelectedItem()).equals(""))
					addParamToHashTable(Rqst, "TimeZone", (String) cbTimezone.getSelectedItem());
				if (!tfFullName.getText().equals(""))
					addParamToHashTable(Rqst, "FullName", tfFullName.getText());
				if (!tfDomain.getText().equals(""))
					addParamToHashTable(Rqst, "Domain", tfDomain.getText());
				if (!tfDomainAdminLogin.getText().equals(""))
					addParamToHashTable(Rqst, "DomainAdmin", tfDomainAdminLogin.getText());
				if (!String.valueOf(pfDomainAdminPass.getPassword()).equals(""))
					addParamToHashTable(Rqst, "DomainPasswd", String.valueOf(pfDomainAdminPass.getPassword()));

				if (!((String) cbDpi.getSelectedItem()).equals(""))
					addParamToHashTable(Rqst, "Dpi", (String) cbDpi.getSelectedItem());

				if (!tfCommand.getText().equals(""))
					addParamToHashTable(Rqst, "FirstLogon", tfCommand.getText());

				String sRfr = (String) cbRefresh.getSelectedItem();
				if (!sRfr.equals(""))
				{
					// Only the part before the first space is sent: "60 Hz" becomes "60"; a value
					// without a space is sent whole.
					if (sRfr.indexOf(" ") > 0)
					{
						sRfr = sRfr.substring(0, sRfr.indexOf(" "));
					}
					addParamToHashTable(Rqst, "RefreshRate", sRfr);
				}
			}
			else
			{
				addParamToHashTable(Rqst, "Name", tfName.getText());
				addParamToHashTable(Rqst, "Description", tfDesc.getText());
				addParamToHashTable(Rqst, "Mac", tfMac.getText());
				addParamToHashTable(Rqst, "Ip", tfIpAddress.getText());
				addParamToHashTable(Rqst, "Dns", tfDns.getText());
				// The combo index picks the raw value; in single mode there is no blank entry, so
				// index 0 is x86 and 1 is amd64.
				addParamToHashTable(Rqst, "Architecture", listProcArchi[cbProcArchi.getSelectedIndex()]);
				addParamToHashTable(Rqst, "UseStatic", rbStatic.isSelected() ? "true" : "false");

				if (rbStatic.isSelected() != false)
				{
					// A static IP is stored only without a PXE mask; with a mask the address field
					// was not editable.
					if (tfPxe.getText().equals(""))
						addParamToHashTable(Rqst, "StaticIPAddr", tfConfigIpAddress.getText());
					addParamToHashTable(Rqst, "StaticSubnetMask", tfConfigMask.getText());
					addParamToHashTable(Rqst, "StaticGateway", tfConfigGateway.getText());
					addParamToHashTable(Rqst, "StaticDnsPrimary", tfConfigFavDns.getText());
					addParamToHashTable(Rqst, "StaticDnsAux", tfConfigAuxDns.getText());
				}

				addParamToHashTable(Rqst, "Language", (String) cbLanguage.getSelectedItem());
				addParamToHashTable(Rqst, "Key", tfProdKey.getText());
				addParamToHashTable(Rqst, "ColorDepth", (String) cbColor.getSelectedItem());
				addParamToHashTable(Rqst, "Organisation", tfOrganisation.getText());
				addParamToHashTable(Rqst, "Workgroup", tfWorkgroup.getText());
				addParamToHashTable(Rqst, "Admin", tfAdminLogin.getText());
				addParamToHashTable(Rqst, "Passwd", String.valueOf(pfAdminPass.getPassword()));
				addParamToHashTable(Rqst, "UserLogin", tfUserLogin.getText());
				addParamToHashTable(Rqst, "UserPasswd", String.valueOf(pfUserPass.getPassword()));
				addParamToHashTable(Rqst, "TimeZone", (String) cbTimezone.getSelectedItem());
				addParamToHashTable(Rqst, "FullName", tfFullName.getText());
				addParamToHashTable(Rqst, "Domain", tfDomain.getText());
				addParamToHashTable(Rqst, "DomainAdmin", tfDomainAdminLogin.getText());
				addParamToHashTable(Rqst, "DomainPasswd", String.valueOf(pfDomainAdminPass.getPassword()));
				addParamToHashTable(Rqst, "Dpi", (String) cbDpi.getSelectedItem());
				addParamToHashTable(Rqst, "FirstLogon", tfCommand.getText());
				if (cbEdition.getSelectedItem() == null)
				{
					addParamToHashTable(Rqst, Handler.DB_PARAM_VERSION, "");
				}
				else
				{
					String sEditionId = (String) cbEdition.getSelectedItem();
					if (!WindowsType.isEmpty() && WindowsType.containsKey(cbEdition.getSelectedItem()))
					{
						sEditionId = (String) WindowsType.get(cbEdition.getSelectedItem());
					}
					addParamToHashTable(Rqst, Handler.DB_PARAM_VERSION, sEditionId);
				}

				// Single-mode index 0 is Yes, so it maps to Activated and anything else to
				// Deactivated.
				if (cbEnabled.getSelectedIndex() == 0)
				{
					addParamToHashTable(Rqst, "Enabled", "Activated");
				}
				else
				{
					addParamToHashTable(Rqst, "Enabled", "Deactivated");
				}

				addParamToHashTable(Rqst, "Mask", tfPxe.getText());
				// The suffix is sent only together with a PXE mask; without one an empty suffix
				// clears the stored value.
				if (!tfPxe.getText().equals(""))
					addParamToHashTable(Rqst, "NameSuffix", tfNameSuffix.getText());
				else
					addParamToHashTable(Rqst, "NameSuffix", "");

				String sMode;
				// The mode follows the selected radio: subnet, menu, or MAC for target mode, the
				// same values LoadData reads back from M_TargetMode.
				if (rbPxe.isSelected())
				{
					sMode = "SUBNET";
				}
				else if (rbPxeMenu.isSelected())
				{
					sMode = "MENU";
				}
				else
				{
					sMode = "MAC";
				}
				addParamToHashTable(Rqst, "Mode", sMode);
				addParamToHashTable(Rqst, "Notes", txtNotes.getText());

				String sRfr = (String) cbRefresh.getSelectedItem();
				if (sRfr.indexOf(" ") > 0)
				{
					sRfr = sRfr.substring(0, sRfr.indexOf(" "));
				}
				addParamToHashTable(Rqst, "RefreshRate", sRfr);
			}

			String strHRes = "";
			String strVRes = "";
			String strRes = (String) cbResolution.getSelectedItem();

			// An empty resolution, the blank batch entry, sends nothing.
			if (strRes.equals(""))
			{
			}
			else
			{
				// A label such as "1024x768 something" splits at 'x' into "1024" and "768
				// something", and the second part is cut at its first space, giving 1024 and 768.
				String[] parts = strRes.split("x");
				String part1 = parts[0]; // 640
				String part2 = parts[1].split(" ")[0]; // 480
				strHRes = part1;
				strVRes = part2;
				addParamToHashTable(Rqst, "HResolution", strHRes);
				addParamToHashTable(Rqst, "VResolution", strVRes);
			}

			// A refused request shows its error code, as a nonzero result does.
			if (!agent.PerformAction("OSDSetMachine", Rqst) || agent.GetLatestResult() != 0)
			{
				int iResult = agent.GetLatestResult();
				fError = true;
				// The error text is looked up from the agent's latest result code.
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), JOptionPane.ERROR_MESSAGE);
			}

			// fCancel is cleared only once the save succeeded, so isOkClicked reports true only
			// then. On an error the window stays open with the edits.
			if (fError == false)
			{
				fCancel = false;
				CloseWindow();
			}
		}
	}

	/**
	 * Returns false when the user chose to fix the product key, which stops OkClicked. The dialog
	 * is only shown when the key field is enabled and holds either the exact literal below or
	 * nothing.
	 */
	private boolean FixProductKey()
	{
		String strKey = tfProdKey.getText();

		if (tfProdKey.isEnabled() && (strKey.equals("ABCDE-FGHIJ-KLMNO-PQRST-UVWXY") || strKey.equals("")))
		{
			int result = OptionPane.ShowConfirmDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
						WidgetLocale.Lookup("_MESSAGEBOX_EDITPRODUCTKEY_"), JOptionPane.QUESTION_MESSAGE);

			// Yes: the parameter tab is brought to front and the whole key selected so it can be
			// typed over. No: the save goes on with the key as it is.
			if (result == OptionPane.YES_OPTION)
			{
				// show the product key field so the user can edit it
				GetTabbedPanel().setSelectedComponent(scrollUnattendedParams);
				tfProdKey.grabFocus();
				tfProdKey.setSelectionStart(0);
				tfProdKey.setSelectionEnd(strKey.length());
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * Creates a target for a popup opened with no ids; returns at once when ids exist. An empty
	 * name stops creation with an error. On success the new id is stored and vecDeviceId becomes a
	 * one-element vector, so the popup then edits that target as a single one.
	 */
	public void CreateMachine()
	{
		if (vecDeviceId != null && vecDeviceId.size() > 0)
		{
			// If we have an id we are in editing
			return;
		}

		if (tfName.getText().equals(""))
		{
			OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERROR_OSD_EMPTYNAME_"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		Hashtable Rqst = new Hashtable();

		Rqst.put("Name", tfName.getText());
		Rqst.put("Ip", tfIpAddress.getText());
		Rqst.put("Mac", tfMac.getText());
		Rqst.put("GroupId", iGroupId.toString());

		// A refused request falls through to the generic add-target error; an accepted one with a
		// nonzero result shows that result's error text instead.
		if (agent.PerformAction("OSDCreateMachine", Rqst))
		{
			int iResult = agent.GetLatestResult();
			if (iResult != 0)
			{
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				Vector vecId = agent.GetFieldAsVector("Id");
				if (vecId != null && vecId.size() > 0)
				{
					// The new id arrives as a string and is parsed into an Integer, the type
					// OkClicked and LoadData expect in vecDeviceId.
					iCreatedId = Integer.parseInt((String) vecId.elementAt(0));
					vecDeviceId = new Vector();
					vecDeviceId.add(iCreatedId);
				}
			}
			return;
		}

		OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERROR_OSD_ADDTARGET_"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Fills an empty name with an automatic name from OSDTools, built from the target type names
	 * given here; a name already typed is kept.
	 */
	public void CreateName()
	{
		if (tfName.getText().equals(""))
		{
			if (agent == null)
				return;

			// we using the category description (ie "target")
			String strNodeTypeWOSD = "Target";
			String strNodeType = "_OBJECTTYPE_OSD_TARGET_";

			String strName = OSDTools.CreateAutoName(console, agent, strNodeTypeWOSD, strNodeType);

			tfName.setText(strName);

			return;
		}
	}

	/**
	 * Stores the group and, for a popup without targets, runs the creation steps in order: a name
	 * is needed before CreateMachine, and CreateMachine must set vecDeviceId before LoadData can
	 * load the new target. The architecture is set again afterwards because LoadData may have
	 * selected the stored one.
	 */
	public void setGroupId(Integer iGroupId)
	{
		this.iGroupId = iGroupId;
		if (vecDeviceId == null || vecDeviceId.size() == 0)
		{
			CreateName();
			CreateMachine();
			LoadData();
			if (strArchitecture.equals("amd64"))
			{
				cbProcArchi.setSelectedItem(WidgetLocale.Lookup("amd64"));
			}
			else if (strArchitecture.equals("x86"))
			{
				cbProcArchi.setSelectedItem(WidgetLocale.Lookup("x86"));
			}
		}
	}

	/**
	 * Deletes the first id in vecDeviceId, which after CreateMachine is the newly created target;
	 * vecDeviceId must not be null or empty. Only a nonzero result is reported; a refused request
	 * is ignored.
	 */
	public void DeleteCreated()
	{
		Hashtable Rqst = new Hashtable();

		Rqst.put("Id", ((Integer) vecDeviceId.elementAt(0)).toString());

		if (agent.PerformAction("OSDDeleteMachine", Rqst))
		{
			int iResult = agent.GetLatestResult();
			if (iResult != 0)
			{
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), JOptionPane.ERROR_MESSAGE);
			}
			return;
		}
	}

	public Integer getCreatedId()
	{
		return iCreatedId;
	}

	public boolean isOkClicked()
	{
		return !fCancel;
	}

	/**
	 * Shows or hides the unattended tabs and the product key for a deployment type. Any non-empty
	 * type other than DeploySetup removes the tab at index 1 and locks the key; DeploySetup or an
	 * empty type adds both tabs back when only the general tab is left and re-checks the key.
	 */
	public void setOperationType(String strOperationType)
	{
		if (!strOperationType.equals("DeploySetup") && strOperationType.length() != 0)
		{
			if (GetTabCount() > 1)
				RemoveTabComponent(1);

			// no tab and no product key
			lProdKey.setEnabled(false);
			tfProdKey.setEnabled(false);
			// The locked key is painted white so an earlier pink does not block setOkEnabled.
			tfProdKey.setBackground(Color.WHITE);
		}
		else
		{
			if (GetTabCount() == 1)
			{
				AddTabComponent(WidgetLocale.Lookup("_TABNAME_OBJECTPARAMS_"), scrollUnattendedParams);
				AddTabComponent(WidgetLocale.Lookup("_TABNAME_UNATTENDED_INFO_"), scrollUnattendedInfo);
			}
			lProdKey.setEnabled(true);
			tfProdKey.setEnabled(true);
			checkTextField(tfProdKey, strRegExpProductKey);
		}
	}

	/**
	 * Lists the targets in the current group and returns true when one of them uses subnet or menu
	 * mode. For a single edit the target being edited is skipped by comparing M_Id with its id; in
	 * batch mode any such target counts. Returns false when the request is refused or returns no
	 * entries.
	 */
	private boolean IsPxeMaskExisting()
	{
		Hashtable Rqst = new Hashtable();

		Rqst.put("Id", iGroupId.toString());

		if (agent.PerformAction("OSDGetMachineList", Rqst))
		{
			Vector vecDescNodes = agent.GetFieldAsVector("Entry");

			if (vecDescNodes != null)
			{
				for (Iterator iterator = vecDescNodes.iterator(); iterator.hasNext();)
				{
					// retrieve the string fields and their values.
					Hashtable mapDescNode = (Hashtable) iterator.next();
					Vector vecNames = (Vector) mapDescNode.get("Name");
					Vector vecValues = (Vector) mapDescNode.get("Value");
					Hashtable resultTable = new Hashtable();

					for (int j = 0; j < vecNames.size(); j++)
					{
						// As in LoadData, the parallel Name and Value vectors are zipped into one
						// table to read M_Id and M_TargetMode.
						resultTable.put((String) vecNames.get(j), (String) vecValues.get(j));
					}

					String strTargertId = (String) resultTable.get("M_Id");
					String strPxeTargetMode = (String) resultTable.get("M_TargetMode");
					if (vecDeviceId.size() == 1)
					{
						Integer iCurrentID = (Integer) vecDeviceId.elementAt(0);
						if ((strPxeTargetMode.equals("SUBNET") || strPxeTargetMode.equals("MENU")) && !strTargertId.equals(iCurrentID.toString()))
							return true;
					}
					else
					{
						if (strPxeTargetMode.equals("SUBNET") || strPxeTargetMode.equals("MENU"))
							return true;
					}
				}
			}
		}
		return false;
	}
}
