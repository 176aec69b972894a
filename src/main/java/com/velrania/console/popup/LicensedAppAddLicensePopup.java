/*
 * Builds and runs a dialog that collects the details of one software license and submits them to
 * the agent as a single action. The details are vendor, SKU, purchase order, costs, license type,
 * serial, quantity, support contact, four dates and comments. The constructor stores the
 * identifiers and the optional hValues table, then CreateAndPlaceObjects reads starting values
 * from that table, or uses defaults when it is null. It also fetches the vendor list through
 * GetVendors and lays every control on one GridBagLayout panel inside a scroll pane. OkClicked
 * reads the controls back, turns dates into epoch seconds, and checks quantity and date order
 * before sending the table and closing the window. The four remove buttons clear a date combo to
 * the empty string, which OkClicked sends as 0.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.CurrencyConverter;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Popup dialog for adding or editing a license. PopupBase supplies the OK and Cancel hooks
 * overridden below, plus GetPanel, GetConsole, CloseWindow and CenterWindow, which are used here.
 * The popup is also registered as the ActionListener of all four date combos.
 */
public class LicensedAppAddLicensePopup extends PopupBase implements ActionListener
{
	/**
	 * Console interface kept for the vendor query in GetVendors and for normalizing the scroll
	 * increments of the outer scroll pane.
	 */
	private ConsoleNodeServices consoleServices;
	/**
	 * Single GridBagLayout panel holding every label, field, button and section header. It is
	 * wrapped in scrollPane at the end of CreateAndPlaceObjects.
	 */
	private JPanel panelDescription;
	/**
	 * Existing license attributes keyed by attribute name. Null means a new license:
	 * CreateAndPlaceObjects then uses defaults, and OkClicked adds the DB_PARAM_NEWVALUE flag.
	 */
	private Hashtable hValues;
	/**
	 * Passed back unchanged as "LicensedApplicationsID" in the table that OkClicked sends.
	 */
	private Integer iLicensedApplicationsID;
	/**
	 * Passed back unchanged under Handler.DB_PARAM_OBJECTID in the table that OkClicked sends.
	 */
	private Integer iLicenseID;
	/**
	 * Starting values for the controls, filled once in CreateAndPlaceObjects and read only while
	 * the form is being built.
	 */
	private String strInitialVendor;
	private String strInitialSerial;
	/**
	 * Stored license type name. It is passed through WidgetLocale so that it matches one of the
	 * translated entries of the license type combo.
	 */
	private String strInitialLicenseType;
	/**
	 * Starting quantity text, "1" for a new license.
	 */
	private String strInitialQuantity;
	private String strInitialPurchaseOrderNumber;
	private String strInitialComments;
	private String strInitialVendorSKU;
	private String strInitialPurchaseCost;
	private String strInitialWarrantyCost;
	private String strInitialSupportCost;
	private String strInitialSupportProvider;
	private String strInitialSupportProviderPhoneNumber;
	/**
	 * Each date is kept twice: the server-format string from hValues, and its value in epoch
	 * seconds. A value of 0 means no date and leaves the matching combo blank.
	 */
	private String strInitialDateReceived;
	private Integer iInitialDateReceived;
	private String strInitialServiceStartDate;
	private Integer iInitialServiceStartDate;
	private String strInitialPurchaseDate;
	private Integer iInitialPurchaseDate;
	private String strInitialExpirationDate;
	private Integer iInitialExpirationDate;
	/**
	 * Vendor names filled by GetVendors and handed to the editable vendor combo as its item list.
	 */
	private Vector vecVendors ;
	
	
	

	/**
	* This is the class constructor.
	*
	* @param consoleServices - The interface to the console
	*/
	public LicensedAppAddLicensePopup( final ConsoleNodeServices consoleServices, final Integer iLicensedApplicationsID, final Integer iLicenseID, final Hashtable hValues, AgentXmlProxy proxy)
	{
		// Title key for the window. The identifiers and table are stored before
		// CreateAndPlaceObjects runs because that method reads hValues. The two date formats
		// declared at the bottom are already usable at this point, because Java runs instance
		// field initializers right after super returns and before the rest of the constructor
		// body.
		super ("_WINTITLE_ADDLICENSE_POPUP_", consoleServices);

		// store the reference for updating later
		this.iLicensedApplicationsID = iLicensedApplicationsID;
		this.iLicenseID = iLicenseID;
		this.consoleServices = consoleServices;
		this.hValues = hValues;
		// Floor of 470 by 300 pixels for the window, applied before pack sizes the window to the
		// laid-out form.
		setMinimumSize(new Dimension(470,300));
		CreateAndPlaceObjects ();

		// pack must follow CreateAndPlaceObjects so the preferred size includes every row.
		// CenterWindow then places the final size on screen.
		pack ();
		CenterWindow ();
	}
	
	/**
	 * Builds the whole form. One shared GridBagConstraints object places the rows, and its gridy
	 * goes up by one per row. Column 0 holds labels, column 1 holds the input, column 2 holds the
	 * date clear buttons, and section headers span every column. Because the object is reused,
	 * each setting a later add depends on must be reset before that add, or the previous row's
	 * value carries over.
	 */
	protected void CreateAndPlaceObjects ()
	{
		// Base class button that belongs to the balloon tips attached to each control below.
		AddBalloonTipButton ();
		panelDescription = new JPanel(new GridBagLayout ());
		// build the panel that holds the descriptive text
		GridBagConstraints constraints;
		constraints = new GridBagConstraints ();
		// Edit case: every starting value comes from hValues. A key that is absent gives null for
		// that value.
		if (hValues != null)
		{
			strInitialVendor = (String) hValues.get("_DB_ATTR_VENDOR_");
			strInitialSerial = (String) hValues.get("_DB_ATTR_SERIAL_");
			strInitialQuantity = (String) hValues.get("_DB_ATTR_QUANTITY_");
			strInitialPurchaseOrderNumber = (String) hValues.get("_DB_ATTR_PURCHASEORDERNUMBER_");
			strInitialLicenseType = (String) hValues.get("_DB_ATTR_LICENSE_TYPE_");
			strInitialVendorSKU = (String) hValues.get("VendorSKU");
			strInitialPurchaseCost = (String)hValues.get("PurchaseCostofAsset");
			strInitialWarrantyCost = (String)hValues.get("WarrantyCost");
			strInitialSupportCost = (String)hValues.get("SupportCost");
			strInitialSupportProvider = (String)hValues.get("SupportProvider");
			strInitialSupportProviderPhoneNumber = (String)hValues.get("SupportProviderPhoneNumber");
			strInitialPurchaseDate = (String) hValues.get("_DB_ATTR_PURCHASEDATE_");
			// Default 0 is kept when the string is absent, empty or fails to parse. A parse
			// failure only prints a stack trace, so the combo simply starts blank.
			iInitialPurchaseDate = new Integer(0);
			if (strInitialPurchaseDate != null && strInitialPurchaseDate.length() > 0)
			{
				try
				{
					Date TempDate = new Date();
					// dateFormatServer reads "yyyy/MM/dd HH:mm:ss" in the JVM default time zone.
					TempDate = dateFormatServer.parse(strInitialPurchaseDate);
					// getTime returns milliseconds, and dividing by 1000 gives seconds: 1234567000
					// ms becomes 1234567. The value then passes through a string into Integer, so
					// it must fit in an int.
					Integer TempInt = new Integer(new Long(TempDate.getTime() / 1000).toString());
					iInitialPurchaseDate = new Integer(TempInt.intValue());
				}
				catch (ParseException p)
				{
					p.printStackTrace();
				}
			}
			// Same parse and seconds conversion as the purchase date, for the expiration date.
			strInitialExpirationDate = (String) hValues.get("_DB_ATTR_EXPIRATIONDATE_");
			iInitialExpirationDate = new Integer(0);
			if (strInitialExpirationDate != null && strInitialExpirationDate.length() > 0)
			{
				try
				{
					Date TempDate = new Date();
					TempDate = dateFormatServer.parse(strInitialExpirationDate);
					Integer TempInt = new Integer(new Long(TempDate.getTime() / 1000).toString());
					iInitialExpirationDate = new Integer(TempInt.intValue());
				}
				catch (ParseException p)
				{
					p.printStackTrace();
				}
			}
			// Same parse and seconds conversion, for the date received.
			strInitialDateReceived = (String) hValues.get("DateReceived");
			iInitialDateReceived = new Integer(0);
			if (strInitialDateReceived != null && strInitialDateReceived.length() > 0)
			{
				try
				{
					Date TempDate = new Date();
					TempDate = dateFormatServer.parse(strInitialDateReceived);
					Integer TempInt = new Integer(new Long(TempDate.getTime() / 1000).toString());
					iInitialDateReceived = new Integer(TempInt.intValue());
				}
				catch (ParseException p)
				{
					p.printStackTrace();
				}
			}
			// Same parse and seconds conversion, for the service start date.
			strInitialServiceStartDate = (String) hValues.get("ServiceStartDate");
			iInitialServiceStartDate = new Integer(0);
			if (strInitialServiceStartDate != null && strInitialServiceStartDate.length() > 0)
			{
				try
				{
					Date TempDate = new Date();
					TempDate = dateFormatServer.parse(strInitialServiceStartDate);
					Integer TempInt = new Integer(new Long(TempDate.getTime() / 1000).toString());
					iInitialServiceStartDate = new Integer(TempInt.intValue());
				}
				catch (ParseException p)
				{
					p.printStackTrace();
				}
			}
			strInitialComments = (String) hValues.get("Comments");
		}
		else
		{
			// New license: every text starts empty except quantity, which starts at "1". Every
			// date starts at 0, so all four date combos open blank.
			strInitialVendor = new String("");
			strInitialSerial = new String("");
			strInitialQuantity = new String("1");
			strInitialPurchaseOrderNumber = new String("");
			strInitialLicenseType = new String("");
			strInitialPurchaseDate = new String("");
			iInitialPurchaseDate = new Integer(0);
			strInitialExpirationDate = new String("");
			iInitialExpirationDate = new Integer(0);
			strInitialComments = new String("");
			strInitialVendorSKU = new String("");
			strInitialPurchaseCost = new String("");
			strInitialWarrantyCost = new String("");
			strInitialSupportCost = new String("");
			strInitialSupportProvider = new String("");
			strInitialSupportProviderPhoneNumber = new String("");
			strInitialDateReceived = new String("");
			iInitialDateReceived = new Integer(0);
			strInitialServiceStartDate = new String("");
			iInitialServiceStartDate = new Integer(0);
		}

		// Currency code read from a system variable. It is appended in parentheses to the labels
		// of the three cost fields.
		String sCurrencyCode = SystemVariable.GetSysVar(Handler.DB_SYSVAR_FAM_CALCULATIONCOST,Handler.DB_SYSVAR_FAM_CURRENCY).toString();
		
		JLabel label = new JLabel ();
		label.setName("_LABEL_ADDLICENSE_");
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		// A 20-pixel bottom inset separates the heading row from the first section.
		constraints.insets = new Insets(1, 5, 20, 1); // space below header
		label.setIconTextGap(4);
		label.setText (WidgetLocale.Lookup("_LABEL_ADDLICENSE_"));
		label.setIcon 
			(
			IconTable.LoadImageIcon
			   ("application/applists_l.png"));
		// Heading occupies row 0, column 0.
		panelDescription.add (label, constraints);

		JPanel panelInfo = new JPanel();
		panelInfo.setBorder
			(BorderFactory.createTitledBorder 
				(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY), 
				 WidgetLocale.Lookup ("_SW_INFO_")));
		constraints.gridx = 0;
		constraints.gridy ++;
		// REMAINDER makes the header span all columns, and fill BOTH stretches it. The panel holds
		// no components, so only its titled top border shows, acting as a section divider.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(1, 5, 5, 1);
		panelDescription.add (panelInfo, constraints);
	
		labelVendor = new JLabel ();
		labelVendor.setName("_DB_ATTR_VENDOR_");
		labelVendor.setText (WidgetLocale.Lookup("_DB_ATTR_VENDOR_"));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		// fill is reset to NONE because the header row above left it at BOTH.
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelVendor, constraints);
		// The vendor list must be filled before the combo is built, since the combo is created
		// from this vector.
		vecVendors = new Vector();
		GetVendors(vecVendors);
		ecomboVendor = new CollectableComboBox(vecVendors, true, this.DefaultFontPB);
		ecomboVendor.setName("_DB_ATTR_VENDOR_");
		// Selects the stored vendor, or the empty string for a new license.
		ecomboVendor.setSelectedItem(strInitialVendor);
		ecomboVendor.setPreferredSize(new Dimension(200,20));
		// The tip is attached to the combo's editor component, the text field the user types into,
		// rather than to the combo itself.
		new BalloonTip ((JComponent)ecomboVendor.getEditor().getEditorComponent(), "_DB_ATTR_VENDOR_");
		// gridy is not incremented here, so the input goes into column 1 of the same row as its
		// label.
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (ecomboVendor, constraints);

		labelVendorSKU = new JLabel ();
		labelVendorSKU.setName("VendorSKU");
		labelVendorSKU.setText (WidgetLocale.Lookup("VendorSKU"));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelVendorSKU, constraints);
		textVendorSKU = new JTextField ();
		textVendorSKU.setName("VendorSKU");
		textVendorSKU.setEditable (true);
		textVendorSKU.setPreferredSize(new Dimension(200,20));
		textVendorSKU.setText (strInitialVendorSKU);
		new BalloonTip ((JComponent)textVendorSKU, "VendorSKU");
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (textVendorSKU, constraints);
		
		labelPurchaseOrderNumber = new JLabel ();
		labelPurchaseOrderNumber.setName("_DB_ATTR_PURCHASEORDERNUMBER_");
		labelPurchaseOrderNumber.setText (WidgetLocale.Lookup("_DB_ATTR_PURCHASEORDERNUMBER_"));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelPurchaseOrderNumber, constraints);
		textPurchaseOrderNumber = new JTextField ();
		textPurchaseOrderNumber.setName("_DB_ATTR_PURCHASEORDERNUMBER_");
		textPurchaseOrderNumber.setEditable (true);
		textPurchaseOrderNumber.setPreferredSize(new Dimension(200,20));
		textPurchaseOrderNumber.setText (strInitialPurchaseOrderNumber);
		new BalloonTip ((JComponent)textPurchaseOrderNumber, "_DB_ATTR_PURCHASEORDERNUMBER_");
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (textPurchaseOrderNumber, constraints);

		labelPurchaseCost = new JLabel ();
		labelPurchaseCost.setName("PurchaseCostofAsset");
		labelPurchaseCost.setText (WidgetLocale.Lookup("PurchaseCostofAsset") + " (" + sCurrencyCode + ")");
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelPurchaseCost, constraints);
		textPurchaseCost = new JTextField ();
		textPurchaseCost.setName("PurchaseCostofAsset");
		textPurchaseCost.setEditable (true);
		textPurchaseCost.setPreferredSize(new Dimension(200,20));
		// Pattern for the cost field: one or more digits, optionally followed by the locale's
		// decimal separator and up to two digits. The separator is backslash-escaped so a '.' is
		// matched literally. With a '.' separator, "12", "12." and "12.5" match, while "12.345"
		// and ".5" do not.
		textPurchaseCost.setDocument(new DocumentJTextFieldFilter("\\d+(\\" + new DecimalFormatSymbols(WidgetLocale.GetLocaleLanguage()).getDecimalSeparator() +"\\d{0,2})?"));
		// The text is set after the document is installed, so the starting value goes into the
		// document that carries the pattern.
		textPurchaseCost.setText (strInitialPurchaseCost);
		new BalloonTip ((JComponent)textPurchaseCost, "PurchaseCostofAsset");
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (textPurchaseCost, constraints);
		
		//<!-- Add License Type -->
		labelLicenseType = new JLabel ();
		// The label's component name uses the enum constant, while its text uses the attribute
		// key.
		labelLicenseType.setName(Handler.DB_PARAM_ENUM_LICENSETYPE);
		labelLicenseType.setText (WidgetLocale.Lookup("_DB_ATTR_LICENSE_TYPE_"));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelLicenseType, constraints);
		
		//<!-- Get LicenseType enum list -->
		AgentEnum enList = new AgentEnum(Handler.DB_PARAM_ENUM_LICENSETYPE);
		// Combo items are the translated names of the enum. OkClicked therefore sends the
		// displayed, translated string, not an internal value.
		comboLicenseType = new JComboBox(enList.GetTranslatedNames());
		comboLicenseType.setName(Handler.DB_PARAM_ENUM_LICENSETYPE);
		// Metal combo UI set explicitly on this combo only.
		comboLicenseType.setUI (new MetalComboBoxUI());
		comboLicenseType.setEditable (false);
		comboLicenseType.setPreferredSize(new Dimension(200,20));
		//Select the stored license type, or the first item if none is set
		if (strInitialLicenseType.length() == 0)
			comboLicenseType.setSelectedIndex(0);
		else
			comboLicenseType.setSelectedItem(WidgetLocale.Lookup(strInitialLicenseType));
		// Tip attached after the selection is set. It uses the attribute key rather than the enum
		// constant used as the component name.
		new BalloonTip ((JComponent)comboLicenseType, "_DB_ATTR_LICENSE_TYPE_");
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (comboLicenseType, constraints);

		labelSerial = new JLabel ();
		labelSerial.setName("_DB_ATTR_SERIAL_");
		labelSerial.setText (WidgetLocale.Lookup("_DB_ATTR_SERIAL_"));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelSerial, constraints);
		textSerial = new JTextField ();
		textSerial.setName("_DB_ATTR_SERIAL_");
		textSerial.setEditable (true);
		textSerial.setPreferredSize(new Dimension(200,20));
		textSerial.setText (strInitialSerial);
		new BalloonTip ((JComponent)textSerial, "_DB_ATTR_SERIAL_");
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (textSerial, constraints);
		
		labelQuantity = new JLabel ();
		labelQuantity.setName("_DB_ATTR_QUANTITY_");
		labelQuantity.setText (WidgetLocale.Lookup("_DB_ATTR_QUANTITY_"));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelQuantity, constraints);
		textQuantity = new JTextField ();
		textQuantity.setName("_DB_ATTR_QUANTITY_");
		textQuantity.setEditable (true);
		textQuantity.setPreferredSize(new Dimension(200,20));
		// Pattern for quantity: 0, any number from 1 to 9999999 without leading zeros, or exactly
		// 10000000. For example, "10000001" and "007" do not match.
		textQuantity.setDocument(new DocumentJTextFieldFilter("(10000000)|([1-9]\\d?\\d?\\d?\\d?\\d?\\d?)|0"));
		// Starting quantity, "1" for a new license, placed into the pattern-bearing document.
		textQuantity.setText (strInitialQuantity);
		new BalloonTip ((JComponent)textQuantity, "_DB_ATTR_QUANTITY_");
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (textQuantity, constraints);

		// Second section divider, built the same way as the first but with 5-pixel insets on all
		// sides.
		JPanel panelWs = new JPanel();
		panelWs.setBorder
			(BorderFactory.createTitledBorder 
				(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY), 
		 		WidgetLocale.Lookup ("_WS_")));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(5, 5, 5, 5);
		panelDescription.add (panelWs, constraints);
		labelWarrantyCost = new JLabel ();
		labelWarrantyCost.setName("WarrantyCost");
		// Warranty cost label, also suffixed with the currency code.
		labelWarrantyCost.setText (WidgetLocale.Lookup("WarrantyCost") + " (" + sCurrencyCode + ")");
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelWarrantyCost, constraints);
		textWarrantyCost = new JTextField ();
		textWarrantyCost.setName("WarrantyCost");
		textWarrantyCost.setEditable (true);
		textWarrantyCost.setPreferredSize(new Dimension(200,20));
		// Same cost pattern as the purchase cost field.
		textWarrantyCost.setDocument(new DocumentJTextFieldFilter("\\d+(\\" + new DecimalFormatSymbols(WidgetLocale.GetLocaleLanguage()).getDecimalSeparator() +"\\d{0,2})?"));
		textWarrantyCost.setText (strInitialWarrantyCost);
		new BalloonTip ((JComponent)textWarrantyCost, "WarrantyCost");
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (textWarrantyCost, constraints);
		labelSupportCost = new JLabel ();
		labelSupportCost.setName("SupportCost");
		labelSupportCost.setText (WidgetLocale.Lookup("SupportCost") + " (" + sCurrencyCode + ")");
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelSupportCost, constraints);
		textSupportCost = new JTextField ();
		textSupportCost.setName("SupportCost");
		textSupportCost.setEditable (true);
		textSupportCost.setPreferredSize(new Dimension(200,20));
		// Same cost pattern as the purchase cost field.
		textSupportCost.setDocument(new DocumentJTextFieldFilter("\\d+(\\" + new DecimalFormatSymbols(WidgetLocale.GetLocaleLanguage()).getDecimalSeparator() +"\\d{0,2})?"));
		textSupportCost.setText (strInitialSupportCost);
		new BalloonTip ((JComponent)textSupportCost, "SupportCost");
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (textSupportCost, constraints);
		labelSupportProvider = new JLabel ();
		labelSupportProvider.setName("SupportProvider");
		labelSupportProvider.setText (WidgetLocale.Lookup("SupportProvider"));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelSupportProvider, constraints);
		textSupportProvider = new JTextField ();
		textSupportProvider.setName("SupportProvider");
		textSupportProvider.setEditable (true);
		textSupportProvider.setPreferredSize(new Dimension(200,20));
		textSupportProvider.setText (strInitialSupportProvider);
		new BalloonTip ((JComponent)textSupportProvider, "SupportProvider");
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (textSupportProvider, constraints);
		labelSupportProviderPhoneNumber = new JLabel ();
		labelSupportProviderPhoneNumber.setName("SupportProviderPhoneNumber");
		labelSupportProviderPhoneNumber.setText (WidgetLocale.Lookup("SupportProviderPhoneNumber"));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelSupportProviderPhoneNumber, constraints);
		textSupportProviderPhoneNumber = new JTextField ();
		textSupportProviderPhoneNumber.setName("SupportProviderPhoneNumber");
		textSupportProviderPhoneNumber.setEditable (true);
		textSupportProviderPhoneNumber.setPreferredSize(new Dimension(200,20));
		textSupportProviderPhoneNumber.setText (strInitialSupportProviderPhoneNumber);
		new BalloonTip ((JComponent)textSupportProviderPhoneNumber, "SupportProviderPhoneNumber");
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (textSupportProviderPhoneNumber, constraints);
		
		// Dates
		JPanel panelDates = new JPanel();
		// Third section divider, which heads the four date rows.
		panelDates.setBorder
			(BorderFactory.createTitledBorder 
				(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY), 
				 WidgetLocale.Lookup ("_DATES_")));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(5, 5, 5, 5);
		panelDescription.add (panelDates, constraints);
		
		labelPurchaseDate = new JLabel ();
		labelPurchaseDate.setName("_DB_ATTR_PURCHASEDATE_");
		labelPurchaseDate.setText (WidgetLocale.Lookup("_DB_ATTR_PURCHASEDATE_"));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelPurchaseDate, constraints);
		// Date entry combos hold either "" for no date or a date string in dateHourFormat.
		comboPurchaseDate = new DateComboBox(false);
		comboPurchaseDate.setName("_DB_ATTR_PURCHASEDATE_");
		// All four date combos receive this same SimpleDateFormat instance. The time zone change
		// made in OkClicked therefore applies to every holder of the reference.
		comboPurchaseDate.setDateFormat(this.dateHourFormat);
		comboPurchaseDate.setPreferredSize(new Dimension(200,20));
		// Changes in the date combo are reported to this popup as action events.
		comboPurchaseDate.addActionListener(this);

		// A positive seconds value is shown through dateHourFormat. The multiplication is done on
		// a long, so seconds times 1000 cannot overflow an int; for example, 1234567 becomes
		// 1234567000 ms. Zero or a negative value leaves the combo blank.
		if (iInitialPurchaseDate.longValue() > 0)
		{
			Date dateTemp = new Date(iInitialPurchaseDate.longValue() * 1000);
			comboPurchaseDate.setSelectedItem(dateHourFormat.format(dateTemp));
		}
		else
		{
			comboPurchaseDate.setSelectedItem("");
		}
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (comboPurchaseDate, constraints);
		// Clear button for this row. Clicking it empties the combo, and OkClicked then sends 0 for
		// this date.
		JButton buttonPurchaseDate = new JButton ();
		buttonPurchaseDate.setName("_DB_ATTR_PURCHASEDATE_");
		buttonPurchaseDate.setIcon(IconTable.LoadImageIcon("no.png"));
		buttonPurchaseDate.setPreferredSize(new Dimension(40,20));
		buttonPurchaseDate.addActionListener
				(new ActionListener()
					{
						public void actionPerformed (ActionEvent event)
						{
							buttonRemovePurchaseDateClicked(event);
						}	
					}
				);
		// Column 2 with weightx 0, so extra width never goes to the button column. The button is
		// anchored EAST with a 5-pixel right inset.
		constraints.gridx = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 0, 1, 5);
		panelDescription.add (buttonPurchaseDate, constraints);
		new BalloonTip ((JComponent)comboPurchaseDate, "_DB_ATTR_PURCHASEDATE_");

		labelDateReceived = new JLabel ();
		labelDateReceived.setName("DateReceived");
		labelDateReceived.setText (WidgetLocale.Lookup("DateReceived"));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		// anchor is reset to WEST because the button above left it at EAST. The combo added next
		// in column 1 inherits WEST as well.
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelDateReceived, constraints);
		comboDateReceived = new DateComboBox(false);
		comboDateReceived.setName("DateReceived");
		comboDateReceived.setDateFormat(this.dateHourFormat);
		comboDateReceived.setPreferredSize(new Dimension(200,20));
		comboDateReceived.addActionListener(this);

		// Same blank-or-formatted choice as the purchase date.
		if (iInitialDateReceived.longValue() > 0)
		{
			Date dateTemp = new Date(iInitialDateReceived.longValue() * 1000);
			comboDateReceived.setSelectedItem(dateHourFormat.format(dateTemp));
		}
		else
		{
			comboDateReceived.setSelectedItem("");
		}
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (comboDateReceived, constraints);
		JButton buttonDateReceived = new JButton ();
		buttonDateReceived.setName("DateReceived");
		buttonDateReceived.setIcon(IconTable.LoadImageIcon("no.png"));
		buttonDateReceived.setPreferredSize(new Dimension(40,20));
		buttonDateReceived.addActionListener
				(new ActionListener()
					{
						public void actionPerformed (ActionEvent event)
						{
							buttonRemoveDateReceivedClicked(event);
						}	
					}
				);
		constraints.gridx = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 0, 1, 5);
		panelDescription.add (buttonDateReceived, constraints);
		new BalloonTip ((JComponent)comboDateReceived, "DateReceived");
		
		labelServiceStartDate = new JLabel ();
		labelServiceStartDate.setName("ServiceStartDate");
		labelServiceStartDate.setText (WidgetLocale.Lookup("ServiceStartDate"));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelServiceStartDate, constraints);
		comboServiceStartDate = new DateComboBox(false);
		comboServiceStartDate.setName("ServiceStartDate");
		comboServiceStartDate.setDateFormat(this.dateHourFormat);
		comboServiceStartDate.setPreferredSize(new Dimension(200,20));
		comboServiceStartDate.addActionListener(this);

		// Same blank-or-formatted choice as the purchase date.
		if (iInitialServiceStartDate.longValue() > 0)
		{
			Date dateTemp = new Date(iInitialServiceStartDate.longValue() * 1000);
			comboServiceStartDate.setSelectedItem(dateHourFormat.format(dateTemp));
		}
		else
		{
			comboServiceStartDate.setSelectedItem("");
		}
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (comboServiceStartDate, constraints);
		JButton buttonServiceStartDate = new JButton ();
		buttonServiceStartDate.setName("ServiceStartDate");
		buttonServiceStartDate.setIcon(IconTable.LoadImageIcon("no.png"));
		buttonServiceStartDate.setPreferredSize(new Dimension(40,20));
		buttonServiceStartDate.addActionListener
				(new ActionListener()
					{
						public void actionPerformed (ActionEvent event)
						{
							buttonRemoveServiceStartDateClicked(event);
						}	
					}
				);
		constraints.gridx = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 0, 1, 5);
		panelDescription.add (buttonServiceStartDate, constraints);
		new BalloonTip ((JComponent)comboServiceStartDate, "ServiceStartDate");
		
		labelExpirationDate = new JLabel ();
		labelExpirationDate.setName("_DB_ATTR_EXPIRATIONDATE_");
		labelExpirationDate.setText (WidgetLocale.Lookup("_DB_ATTR_EXPIRATIONDATE_"));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (labelExpirationDate, constraints);
		comboExpirationDate = new DateComboBox(false);
		comboExpirationDate.setName("_DB_ATTR_EXPIRATIONDATE_");
		comboExpirationDate.setDateFormat(this.dateHourFormat);
		comboExpirationDate.setPreferredSize(new Dimension(200,20));
		comboExpirationDate.addActionListener(this);

		// Same blank-or-formatted choice as the purchase date.
		if (iInitialExpirationDate.longValue() > 0)
		{
			Date dateTemp = new Date(iInitialExpirationDate.longValue() * 1000);
			comboExpirationDate.setSelectedItem(dateHourFormat.format(dateTemp));
		}
		else
		{
			comboExpirationDate.setSelectedItem("");
		}
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 20, 1, 1);
		panelDescription.add (comboExpirationDate, constraints);
		JButton buttonExpirationDate = new JButton ();
		buttonExpirationDate.setName("_DB_ATTR_EXPIRATIONDATE_");
		buttonExpirationDate.setIcon(IconTable.LoadImageIcon("no.png"));
		buttonExpirationDate.setPreferredSize(new Dimension(40,20));
		buttonExpirationDate.addActionListener
				(new ActionListener()
					{
						public void actionPerformed (ActionEvent event)
						{
							buttonRemoveExpirationDateClicked(event);
						}	
					}
				);
		constraints.gridx = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(1, 0, 1, 5);
		panelDescription.add (buttonExpirationDate, constraints);
		new BalloonTip ((JComponent)comboExpirationDate, "_DB_ATTR_EXPIRATIONDATE_");
		
		

		labelComments = new JLabel ();
		labelComments.setName("Comments");
		labelComments.setText (WidgetLocale.Lookup("Comments"));
		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		// This second anchor assignment overrides the NORTHWEST set just above, so WEST is the
		// anchor actually used.
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(5, 20, 5, 5);
		panelDescription.add (labelComments, constraints);
		textComments = new JTextArea ();
		textComments.setName("Comments");
		textComments.setEditable (true);
		textComments.setText (strInitialComments);
		// Long comments wrap at word boundaries instead of scrolling sideways.
		textComments.setWrapStyleWord (true);
		textComments.setLineWrap (true);
		// The text area sits in its own scroll pane, and the scroll pane, not the text area, is
		// added to the grid.
		JScrollPane scroll = new JScrollPane 
			(textComments,
			javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		new BalloonTip ((JComponent)textComments, "Comments");
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		// This is the only row given weighty 1, so the comments area takes all extra height when
		// the dialog grows.
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(5, 20, 5, 5);
		panelDescription.add (scroll, constraints);

		// add the content panel in a scroll pane
		scrollPane = new JScrollPane (panelDescription);
		// adjust the scroll pane increments
		consoleServices.NormalizeScrollingIncrements (scrollPane);
		// An outer scroll pane lets the whole form scroll when the dialog is smaller than it. It
		// is added to the panel supplied by the base class.
		GetPanel().add (scrollPane);
	}
	
	/**
	 * The Enter key is dropped here, and every other key goes on to the base handler.
	 */
	public void keyPressed(KeyEvent e)
	{
		if ( e.getKeyCode() != KeyEvent.VK_ENTER )
			super.keyPressed(e);
	}
	
	/**
	 * Empties the purchase date combo. The null check covers any event that arrives before the
	 * combo is built.
	 */
	private void buttonRemovePurchaseDateClicked(ActionEvent event)
	{
		if (comboPurchaseDate != null)
		{
			comboPurchaseDate.setSelectedItem("");	
		}
	}
	/**
	 * Empties the expiration date combo, which OkClicked then sends as 0.
	 */
	private void buttonRemoveExpirationDateClicked(ActionEvent event)
	{
		if (comboExpirationDate != null)
		{
			comboExpirationDate.setSelectedItem("");	
		}
	}
	
	/**
	 * Empties the date received combo, which OkClicked then sends as 0.
	 */
	private void buttonRemoveDateReceivedClicked(ActionEvent event)
	{
		if (comboDateReceived != null)
		{
			comboDateReceived.setSelectedItem("");	
		}
	}

	/**
	 * Empties the service start date combo, which OkClicked then sends as 0.
	 */
	private void buttonRemoveServiceStartDateClicked(ActionEvent event)
	{
		if (comboServiceStartDate != null)
		{
			comboServiceStartDate.setSelectedItem("");	
		}
	}

	/**
	 * Reads every control into hSend. Two checks can stop the save: an empty quantity and dates
	 * out of order. Each shows a warning and returns with the window still open and nothing sent.
	 * Only when both pass is the action performed and the window closed.
	 */
	protected void OkClicked()
	{
		Integer iPurchaseDate = new Integer(0);
		
		// Reset dateHourFormat to GMT timezone before parsing date from combobox
		dateHourFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		Hashtable hSend = new Hashtable();
		hSend.put("LicensedApplicationsID", iLicensedApplicationsID);
		hSend.put(Handler.DB_PARAM_OBJECTID, iLicenseID);
		// The vendor is whatever the editable combo currently holds, cast to String.
		hSend.put(Handler.DB_PARAM_VENDOR, (String)ecomboVendor.getSelectedItem());  
		hSend.put("VendorSKU", textVendorSKU.getText());
		// Empty cost fields are written back as "0" into the visible fields before conversion, so
		// the converter never sees empty text. This change stays in the form even if a later check
		// returns.
		if (textWarrantyCost.getText().equals("")) textWarrantyCost.setText("0");
		if (textSupportCost.getText().equals("")) textSupportCost.setText("0");
		if (textPurchaseCost.getText().equals("")) textPurchaseCost.setText("0");
		// CurrencyConverter turns the locale-formatted text into the double value that is sent.
		hSend.put("WarrantyCost", CurrencyConverter.GetDoubleValue(textWarrantyCost.getText()));
		hSend.put("SupportCost", CurrencyConverter.GetDoubleValue(textSupportCost.getText()));
		hSend.put("SupportProvider", textSupportProvider.getText());
		hSend.put("SupportProviderPhoneNumber", textSupportProviderPhoneNumber.getText());
		hSend.put("PurchaseCostofAsset", CurrencyConverter.GetDoubleValue(textPurchaseCost.getText()));
		hSend.put("Serial", textSerial.getText()); 		
		// An empty quantity stops the save with a warning. The table built so far is discarded.
		if (textQuantity == null || textQuantity.getText().toString().length() == 0) 
		{
			OptionPane.ShowMessageDialog
				(GetConsole(),
				 WidgetLocale.Lookup ("_MESSAGEBOXTITLE_WARNING_"),
				 WidgetLocale.Lookup ("_MESSAGEBOX_NOQUANTITY_"),
				 JOptionPane.WARNING_MESSAGE);
			return;
		}
		else
		{
			if (textQuantity.getText().equals("")) textQuantity.setText("0");
			// Quantity text is parsed with Integer and sent as a number.
			hSend.put("Quantity", new Integer(textQuantity.getText()));
		}
		// Sends the translated name shown in the license type combo.
		hSend.put(Handler.DB_PARAM_TYPE, (String)comboLicenseType.getSelectedItem());
		iPurchaseDate = new Integer(0);
		// An empty selection leaves 0. A parse error prints a stack trace and also leaves 0, so
		// unparseable text is sent the same as no date.
		try
		{
			Date TempDate = new Date();
			String strDateFromForm = (String)comboPurchaseDate.getSelectedItem();
			if (strDateFromForm.length() > 0)
			{
				// With the format set to GMT and no time part, a parsed day becomes midnight GMT.
				// The resulting seconds are therefore a multiple of 86400.
				TempDate = dateHourFormat.parse(strDateFromForm);
				Integer TempInt = new Integer(new Long(TempDate.getTime() / 1000).toString());
				iPurchaseDate = new Integer(TempInt.intValue());
			}
		}
		catch (ParseException p)
		{
			p.printStackTrace();
		}
		hSend.put("PurchaseDate", iPurchaseDate);
		// Sends an empty string when the purchase order field has no text.
		if (textPurchaseOrderNumber == null || textPurchaseOrderNumber.getText().toString().length() == 0) 
        {
			hSend.put("PurchaseOrderNumber", "");			
		}
		else
		{
			hSend.put("PurchaseOrderNumber", textPurchaseOrderNumber.getText());
		}
		// <!-- Save the new expiration date -->
		Integer iExpirationDate = new Integer(0);
		try
		{
			Date TempDate = new Date();
			String strDateFromForm = (String)comboExpirationDate.getSelectedItem();
			if (strDateFromForm.length() > 0)
			{
				TempDate = dateHourFormat.parse(strDateFromForm);
				Integer TempInt = new Integer(new Long(TempDate.getTime() / 1000).toString());
				iExpirationDate = new Integer(TempInt.intValue());
			}
		}
		catch (ParseException p)
		{
			p.printStackTrace();
		}
		hSend.put("ExpirationDate", iExpirationDate);
		// <!-- Save the new DateReceived -->
		Integer iDateReceived = new Integer(0);
		try
		{
			Date TempDate = new Date();
			String strDateFromForm = (String)comboDateReceived.getSelectedItem();
			if (strDateFromForm.length() > 0)
			{
				TempDate = dateHourFormat.parse(strDateFromForm);
				Integer TempInt = new Integer(new Long(TempDate.getTime() / 1000).toString());
				iDateReceived = new Integer(TempInt.intValue());
			}
		}
		catch (ParseException p)
		{
			p.printStackTrace();
		}
		hSend.put("DateReceived", iDateReceived);
		// <!-- Save the new ServiceStartDate -->
		Integer iServiceStartDate = new Integer(0);
		try
		{
			Date TempDate = new Date();
			String strDateFromForm = (String)comboServiceStartDate.getSelectedItem();
			if (strDateFromForm.length() > 0)
			{
				TempDate = dateHourFormat.parse(strDateFromForm);
				Integer TempInt = new Integer(new Long(TempDate.getTime() / 1000).toString());
				iServiceStartDate = new Integer(TempInt.intValue());
			}
		}
		catch (ParseException p)
		{
			p.printStackTrace();
		}
		hSend.put("ServiceStartDate", iServiceStartDate);
		// Adds the comments text to the table.
		if (textComments != null || textComments.getText().toString().length() > 0)
			hSend.put("Comments", textComments.getText());	
		// The order in which dates should be is always:
		// purchase date, date received, service start date, expiration date
		boolean bBadDates = false;
		// Date order check. A value of 0 means unset and is skipped. Each set date is compared
		// with the next set date in the order purchase, received, service start, expiration. The
		// first three may be equal, but a date before expiration must be strictly earlier.
		// Example: purchase 100, received 100, service 200, expiration 200. The first two
		// comparisons pass, but 200 >= 200 sets bBadDates.
		if (iPurchaseDate.intValue() != 0)
		{
			if (iDateReceived.intValue() != 0)
			{
				if (iServiceStartDate.intValue() != 0)
				{
					if (iExpirationDate.intValue() != 0)
					{
						// All four dates are set, so the full chain is checked.
						if ((iPurchaseDate.intValue() > iDateReceived.intValue()) || (iDateReceived.intValue() > iServiceStartDate.intValue()) || (iServiceStartDate.intValue() >= iExpirationDate.intValue()))
						{
							bBadDates = true;
						}
					}
					else
					{
						// Expiration is unset, so only purchase, received and service start are
						// chained.
						if ((iPurchaseDate.intValue() > iDateReceived.intValue()) || (iDateReceived.intValue() > iServiceStartDate.intValue()))
						{
							bBadDates = true;
						}
					}
				}
				else if (iExpirationDate.intValue() != 0)
				{
					// Service start is unset, so received is compared directly with expiration.
					if ((iPurchaseDate.intValue() > iDateReceived.intValue()) || (iDateReceived.intValue() >= iExpirationDate.intValue()))
					{
						bBadDates = true;
					}
				}
				else
				{
					if ((iPurchaseDate.intValue() > iDateReceived.intValue()))
					{
						bBadDates = true;
					}
				}
			}
			else if (iServiceStartDate.intValue() != 0)
			{
				// Received is unset, so purchase is compared directly with service start.
				if (iExpirationDate.intValue() != 0)
				{
					if ((iPurchaseDate.intValue() > iServiceStartDate.intValue()) || (iServiceStartDate.intValue() >= iExpirationDate.intValue()))
					{
						bBadDates = true;
					}
				}
				else
				{
					if ((iPurchaseDate.intValue() > iServiceStartDate.intValue()))
					{
						bBadDates = true;
					}
				}
			}
			else if (iExpirationDate.intValue() != 0)
			{
				// Only purchase and expiration are set, so purchase must be strictly earlier.
				if ((iPurchaseDate.intValue() >= iExpirationDate.intValue()))
				{
					bBadDates = true;
				}
			}
		}
		else if (iDateReceived.intValue() != 0)
		{
			// Purchase is unset, so the chain starts at the date received.
			if (iServiceStartDate.intValue() != 0)
			{
				if (iExpirationDate.intValue() != 0)
				{
					if ((iDateReceived.intValue() > iServiceStartDate.intValue()) || (iServiceStartDate.intValue() >= iExpirationDate.intValue()))
					{
						bBadDates = true;
					}
				}
				else
				{
					if ((iDateReceived.intValue() > iServiceStartDate.intValue()))
					{
						bBadDates = true;
					}
				}
			}
			else if (iExpirationDate.intValue() != 0)
			{
				if ((iDateReceived.intValue() >= iExpirationDate.intValue()))
				{
					bBadDates = true;
				}
			}
		}
		else if (iServiceStartDate.intValue() != 0)
		{
			if (iExpirationDate.intValue() != 0)
			{
				// Purchase and received are both 0 on this path, so the purchase test trips only
				// for a negative seconds value. In effect, the rule is service start before
				// expiration.
				if ((iPurchaseDate.intValue() > iServiceStartDate.intValue()) || (iServiceStartDate.intValue() >= iExpirationDate.intValue()))
				{
					bBadDates = true;
				}
			}
			else
			{
				if ((iPurchaseDate.intValue() > iServiceStartDate.intValue()))
				{
					bBadDates = true;
				}
			}
		}
		else if (iExpirationDate.intValue() != 0)
		{
			// Only expiration is set. With purchase at 0, the test trips only when expiration is
			// negative.
			if ((iPurchaseDate.intValue() >= iExpirationDate.intValue()))
			{
				bBadDates = true;
			}
		}
		
		// When the order check fails, a warning is shown and the method returns without sending.
		if (bBadDates)
		{
			OptionPane.ShowMessageDialog
				(GetConsole(),
				 WidgetLocale.Lookup ("_MESSAGEBOXTITLE_WARNING_"),
				 WidgetLocale.Lookup ("_MESSAGEBOX_BADDATES_"),
				 JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// Marks the record as new when the popup was opened without existing values.
		if (hValues == null) hSend.put(Handler.DB_PARAM_NEWVALUE, true);
		// The result of PerformAction is not checked, and the window closes after the call either
		// way.
		GetConsole().GetAgentProxy().PerformAction("V64DbLicensedApplicationsAddLicense", hSend);
		CloseWindow ();
	}

	protected void CancelClicked()
	{
		// Defers entirely to the base class behavior.
		super.CancelClicked(); 
	}
	/**
	 * Appends the vendor names returned by the agent to the given vector. It is called once while
	 * the form is built, before the vendor combo is created from that vector.
	 */
	private void GetVendors(Vector vecVendors)
	{
		AgentXmlProxy query = consoleServices.GetAgentProxy();
		Hashtable properties = new Hashtable();
		
		// An empty property table is sent with the vendor query.
		if (query.PerformAction ("V64DbGetLicensedAppsLicenseVendors", properties))
		{
			// Copies the returned vendor values into the caller's vector in their returned order.
			Vector vecList = query.GetFieldAsVector ("Vendor");
			int iRows;
			if (vecList != null)
			{
				iRows = vecList.size();
				if (iRows > 0)
				{
					for (int iLoop = 0; iLoop < iRows; iLoop++)
					{
						vecVendors.add(vecList.elementAt(iLoop));
					}
				}
			}
			else
			{
				// When the query succeeds but returns no Vendor field, the list gets a single
				// Integer 0 entry rather than a name.
				vecVendors.add(new Integer(0));
			}
		}
		else
		{
			// When the query fails, the list stays empty. Clearing the local reference has no
			// effect outside this method.
			query = null;
		}

	}
	// private objects
	private SimpleDateFormat dateHourFormat = new SimpleDateFormat("MMM d, yyyy");
	/**
	 * Format of the date strings in hValues. It is used only to read starting values, in the JVM
	 * default time zone.
	 */
	private SimpleDateFormat dateFormatServer = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	//<!-- Vendor, Serial, Quantity -->
	private JLabel labelVendor;
	private JLabel labelSerial, labelQuantity, labelPurchaseDate, labelExpirationDate, labelPurchaseOrderNumber, labelLicenseType, labelComments;
	/**
	 * Editable vendor combo built from vecVendors.
	 */
	private CollectableComboBox ecomboVendor;
	private JTextField textSerial, textQuantity, textPurchaseOrderNumber; 
	/**
	 * Date combos holding either "" for no date or text in dateHourFormat.
	 */
	private DateComboBox comboPurchaseDate, comboExpirationDate;
	/**
	 * Non-editable combo of translated license type names.
	 */
	private JComboBox comboLicenseType;
	private JTextArea textComments;
	private JLabel labelPurchaseCost, labelWarrantyCost, labelSupportCost, labelSupportProvider, labelSupportProviderPhoneNumber, labelVendorSKU, labelDateReceived, labelServiceStartDate;
	private JTextField textVendorSKU, textPurchaseCost, textWarrantyCost, textSupportCost, textSupportProvider, textSupportProviderPhoneNumber;
	/**
	 * Date combos for date received and service start, read and cleared the same way as the other
	 * two.
	 */
	private DateComboBox comboDateReceived, comboServiceStartDate;
	/**
	 * Outer scroll pane around the whole form, added to the base panel.
	 */
	private JScrollPane scrollPane;

}
