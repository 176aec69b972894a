/*
 * Shows a licensed application's dashboard as four JFreeChart panels in a two-column grid: license
 * counts, the authorization split, the compliance split and usage by bucket. A heading label above
 * the grid reports the last evaluation. The constructor builds the layout with empty chart panels;
 * GetDataToDisplay then runs GetValues, which queries the agent and folds its per-entry status
 * strings into counter fields, and DisplayData turns those counters into new charts on the same
 * panels. The evaluation type, which GetValues may replace with the agent's value, decides whether
 * the fourth slot holds a usage chart or a text notice. Double-clicking a chart section goes
 * through GotoNode to the assigned devices node, whose filter combos are then set from the
 * section's tooltip text.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.AssignedDeviceCN;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.MultiLineToolTip;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Handles the Licensed Application Chart View<p>
 */
public class ConsolePaneLicensedAppsChart extends ConsolePaneMultiThreaded implements ActionListener {

	/**
	 * Locale id stored and returned by the label accessors; no other code in this class reads it.
	 */
	private String strLabelLocaleId;
	/**
	 * Must be set before CreateAndPlaceComponent, which reads the font preferences through it; it
	 * later supplies the agent proxy, the console tree and the auto refresh timer.
	 */
	private ConsoleNodeServices consoleServices;
	/**
	 * Object name of the licensed application; GotoNode searches the agent for it to find the
	 * names of its hierarchy nodes.
	 */
	private String strSLMLabel;

	/**
	 * Rebuilt on every DisplayData call and handed to the matching ChartPanel; each is null until
	 * the first display, so the panels start out empty.
	 */
	private JFreeChart complianceStatusChart;
	private JFreeChart licenseStatusChart;
	private JFreeChart authorizationStatusChart;
	private JFreeChart usageStatusChart;
	
	/**
	 * Created once in CreateAndPlaceComponent and kept across reloads, so double-click listeners
	 * added in DisplayData stay attached while only the chart inside changes. usageStatusPanel
	 * stays null while the fourth slot shows the text notice.
	 */
	private ChartPanel complianceStatusPanel;
	private ChartPanel licenseStatusPanel;
	private ChartPanel authorizationStatusPanel;
	private ChartPanel usageStatusPanel;
	
	/**
	 * Two-column grid that holds the four titled chart slots; also returned for previews and as
	 * the main component.
	 */
	private JPanel mainPanel;

	/**
	 * Constructor
	 * @param consoleServices ConsoleNodeServices
	 * @param iLicensedAppId Node Id
	 * @param strSLMLabel Text label of the Node
	 * @param strEvaluationType Type of evaluation 
	 */
	public ConsolePaneLicensedAppsChart(ConsoleNodeServices consoleServices, Integer iLicensedAppId, String strSLMLabel, String strEvaluationType) {
		super(consoleServices);

		this.consoleServices = consoleServices;
		this.iLicensedAppId = iLicensedAppId;
		this.strSLMLabel = strSLMLabel;
		// Must be assigned before CreateAndPlaceComponent, because that method uses it to choose
		// between the usage chart and the text notice.
		this.strEvaluationType = strEvaluationType;

		// Builds the heading and the chart slots and replaces scrollPane with the display pane, so
		// the next line sets the scrolling increments on that pane.
		CreateAndPlaceComponent();
		GetConsole().NormalizeScrollingIncrements(scrollPane);
	}

	/**
	 * Retrieves the data from agent
	 */
	private void GetValues() {
		// Bold variant of the row font that CreateAndPlaceComponent stores in DefaultFont; every
		// text the status label receives below uses it.
		Font boldFont = DefaultFont.deriveFont(Font.BOLD);
		
		// All counters are reset to zero first, so a reload recounts from scratch instead of
		// adding onto the previous totals, and any field the agent does not return shows as zero.
		iAuthorized = new Integer(0);
		iUnauthorized = new Integer(0);
		iInstalledCount = new Integer(0);
		iQuantity = new Integer(0);
		iCompliant = new Integer(0);
		iCompliant_0 = new Integer(0);
		iCompliant_1 = new Integer(0);
		iCompliant_2 = new Integer(0);
		iCompliant_3 = new Integer(0);
		iCompliant_4 = new Integer(0);
		iNotCompliant = new Integer(0);
		iNotCompliant_0 = new Integer(0);
		iNotCompliant_1 = new Integer(0);
		iNotCompliant_2 = new Integer(0);
		iNotCompliant_3 = new Integer(0);
		iNotCompliant_4 = new Integer(0);
		iUsed = new Integer(0);
		iNotUsed = new Integer(0);
		iNotUsed_0 = new Integer(0);
		iNotUsed_1 = new Integer(0);
		iNotUsed_2 = new Integer(0);
		iNotUsed_3 = new Integer(0);
		iNotUsed_4 = new Integer(0);
		iConflict = new Integer(0);
		iConflict_0 = new Integer(0);
		iConflict_1 = new Integer(0);
		iConflict_2 = new Integer(0);
		iConflict_3 = new Integer(0);
		iConflict_4 = new Integer(0);
		iNotEvaluated = new Integer(0);
		iNotEvaluated_0 = new Integer(0);
		iNotEvaluated_1 = new Integer(0);
		iNotEvaluated_2 = new Integer(0);
		iNotEvaluated_3 = new Integer(0);
		iNotEvaluated_4 = new Integer(0);

		AgentXmlProxy proxy = consoleServices.GetAgentProxy();

		Hashtable htParams = new Hashtable();
		// The agent action is keyed by the licensed application id passed to the constructor.
		htParams.put("LicensedApplicationsID", iLicensedAppId);

		// A failed action is only logged. The reads below check each vector for null or empty, so
		// missing fields leave the zeroed counters and the current label text in place.
		if (!proxy.PerformAction("V64DbGetLicensedApplicationResults", htParams)) {
			System.out.println("Failed to evaluate licensed application.");
		}

		Vector vctLastEvaluationDate = proxy.GetFieldAsVector(Handler.DB_PARAM_LASTEVALUATION);
		Vector vctEvaluationType = proxy.GetFieldAsVector("_DB_ATTR_EVALUATIONTYPE_");
		Vector vctEvaluationStatus = proxy.GetFieldAsVector("_DB_ATTR_APPLICATIONSTATUS_");
		Vector vctAuthorized = proxy.GetFieldAsVector(Handler.STATUS_AUTHORIZED);
		Vector vctUnauthorized = proxy.GetFieldAsVector(Handler.STATUS_UNAUTHORIZED);
		Vector vctInstalled = proxy.GetFieldAsVector(Handler.DB_PARAM_INSTALLEDCOUNT);
		Vector vctQuantity = proxy.GetFieldAsVector("Quantity");
				
		// The type reported by the agent replaces the constructor value, so from here on
		// DisplayData and the license bar chart follow the agent's type.
		if (vctEvaluationType != null && vctEvaluationType.size() > 0) {
			strEvaluationType = (String)vctEvaluationType.elementAt(0);
		}

		// If no date field comes back, the label keeps its previous text; before any data arrives,
		// that is the not-evaluated text set at layout time.
		if (vctLastEvaluationDate != null && vctLastEvaluationDate.size() > 0) {
			String strLastEvaluationDate = (String)vctLastEvaluationDate.elementAt(0);
			if (strLastEvaluationDate.length() > 0) {
				// This marker arrives in the date field in place of a date; the label then shows
				// the localized evaluating text.
				if (strLastEvaluationDate.equals("_STATUS_EVALUATING_")) {
					labelEvaluationStatus.setText(WidgetLocale.Lookup("_STATUS_EVALUATING_"));					
					labelEvaluationStatus.setFont(boldFont);
				}
				else {
					// Only the text before the first '.' of the date is kept and passed to
					// DateTools for display.
					StringTokenizer st = new StringTokenizer(strLastEvaluationDate, ".");
					String strDate = st.nextToken();
					String strIcon = "";
					if (vctEvaluationStatus != null && vctEvaluationStatus.size() > 0) {
						strIcon = vctEvaluationStatus.elementAt(0).toString();
					}
					// For the not-evaluated status only the localized status is shown. Any other
					// status is followed by " - (", the localized last-evaluation caption, the
					// formatted date and ")".
					labelEvaluationStatus.setText(WidgetLocale.Lookup(strIcon) + (strIcon.equals("_STATUS_NOTEVALUATED_")?"":" - (" + WidgetLocale.Lookup("_DB_ATTR_LASTEVALUATIONDATE_") + " " + DateTools.FormatAs(strDate, GetConsole(), true) + ")"));
					labelEvaluationStatus.setFont(boldFont);
				}
			} else {
				// An empty date string makes the label show the localized unavailable text.
				labelEvaluationStatus.setText("- " + WidgetLocale.Lookup("_STATUS_UNAVAILABLE_"));
				labelEvaluationStatus.setFont(boldFont);
			}
		}

		if (vctAuthorized != null && vctAuthorized.size() > 0) {
			// The proxy must return these single values as Integer objects, or the cast throws
			// ClassCastException.
			iAuthorized = (Integer)vctAuthorized.elementAt(0);	
		}
		if (vctUnauthorized != null && vctUnauthorized.size() > 0) {
			iUnauthorized = (Integer)vctUnauthorized.elementAt(0);	
		}
		if (vctInstalled != null && vctInstalled.size() > 0) {
			iInstalledCount = (Integer)vctInstalled.elementAt(0);
		}
		if (vctQuantity != null && vctQuantity.size() > 0) {
			iQuantity = (Integer)vctQuantity.elementAt(0);
		}
		// Entries come back as fields named "0", "1", "2" and so on. The loop reads them in order
		// and stops at the first index whose field is missing or empty, so a gap ends the scan.
		for (int i = 0; ; i++) {
			// Check if we reached the end of the entries
			Vector vecComplianceStatus = proxy.GetFieldAsVector(new Integer(i).toString());

			if (vecComplianceStatus == null || vecComplianceStatus.size() <= 0) {
				break;
			}

			String strStatus = (String)vecComplianceStatus.elementAt(0);
			// StringTokenizer treats each '/' as a delimiter and skips empty tokens, so an entry
			// "_STATUS_COMPLIANT_//Usage_2//3" yields "_STATUS_COMPLIANT_", "Usage_2" and "3".
			StringTokenizer st = new StringTokenizer(strStatus,"//");

			String strCompliance = st.nextToken();
			String strUsage = st.nextToken();
			String strSCount = st.nextToken();
			
			// The third token must be a decimal integer; new Integer throws NumberFormatException
			// otherwise.
			Integer iSCount = new Integer(strSCount);

			// Each entry adds its count to its status total and to that status's usage bucket;
			// buckets Usage_1 to Usage_4 also add to iUsed, while Usage_0 does not. For the
			// example entry above, iCompliant_2, iCompliant and iUsed each grow by 3. An unknown
			// usage token still adds to the status total, and an unknown status adds to nothing.
			if (strCompliance.equals("_STATUS_NOTCOMPLIANT_")) {
				if (strUsage.equals("Usage_0")) {
					iNotCompliant_0 = new Integer(iNotCompliant_0.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_1")) {
					iNotCompliant_1 = new Integer(iNotCompliant_1.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_2")) {
					iNotCompliant_2 = new Integer(iNotCompliant_2.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_3")) {
					iNotCompliant_3 = new Integer(iNotCompliant_3.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_4")) {
					iNotCompliant_4 = new Integer(iNotCompliant_4.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				iNotCompliant = new Integer(iNotCompliant.intValue() + iSCount.intValue());
			}
			else if (strCompliance.equals("_STATUS_COMPLIANT_")) {
				if (strUsage.equals("Usage_0")) {
					iCompliant_0 = new Integer(iCompliant_0.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_1")) {
					iCompliant_1 = new Integer(iCompliant_1.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_2")) {
					iCompliant_2 = new Integer(iCompliant_2.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_3")) {
					iCompliant_3 = new Integer(iCompliant_3.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_4")) {
					iCompliant_4 = new Integer(iCompliant_4.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				iCompliant = new Integer(iCompliant.intValue() + iSCount.intValue());
			}
			else if (strCompliance.equals("_STATUS_CONFLICT_")) {
				if (strUsage.equals("Usage_0")) {
					iConflict_0 = new Integer(iConflict_0.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_1")) {
					iConflict_1 = new Integer(iConflict_1.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_2")) {
					iConflict_2 = new Integer(iConflict_2.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_3")) {
					iConflict_3 = new Integer(iConflict_3.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_4")) {
					iConflict_4 = new Integer(iConflict_4.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				iConflict = new Integer(iConflict.intValue() + iSCount.intValue());
			}
			else if (strCompliance.equals("_STATUS_NOTINSTALLED_")) {
				if (strUsage.equals("Usage_0")) {
					iNotUsed_0 = new Integer(iNotUsed_0.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_1")) {
					iNotUsed_1 = new Integer(iNotUsed_1.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_2")) {
					iNotUsed_2 = new Integer(iNotUsed_2.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_3")) {
					iNotUsed_3 = new Integer(iNotUsed_3.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_4")) {
					iNotUsed_4 = new Integer(iNotUsed_4.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				iNotUsed = new Integer(iNotUsed.intValue() + iSCount.intValue());
			}
			else if (strCompliance.equals("_STATUS_NOTEVALUATED_")) {
				if (strUsage.equals("Usage_0")) {
					iNotEvaluated_0 = new Integer(iNotEvaluated_0.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_1")) {
					iNotEvaluated_1 = new Integer(iNotEvaluated_1.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_2")) {
					iNotEvaluated_2 = new Integer(iNotEvaluated_2.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_3")) {
					iNotEvaluated_3 = new Integer(iNotEvaluated_3.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				else if (strUsage.equals("Usage_4")) { 
					iNotEvaluated_4 = new Integer(iNotEvaluated_4.intValue() + iSCount.intValue());
					iUsed = new Integer(iUsed.intValue() + iSCount.intValue());
				}
				iNotEvaluated = new Integer(iNotEvaluated.intValue() + iSCount.intValue());
			}
		}
	}

	/**
	 * Places all components
	 */
	public void CreateAndPlaceComponent() {
		// Row font from the user's preferences, kept in DefaultFont for the pie labels and the
		// status text of later reloads.
		DefaultFont = new Font(consoleServices.GetPreference("RowFontType"), Font.PLAIN, consoleServices.GetPreferenceInteger("RowFontHeight"));
		Font boldFont = DefaultFont.deriveFont(Font.BOLD);

		JPanel p = new JPanel(new GridBagLayout());
		p.setBackground(Color.white);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// Set the default gridBagConstraints values
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.insets = new Insets(5,5,5,5);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		// Placeholder text until GetValues sets the evaluation status from the agent reply.
		labelEvaluationStatus.setText("- " + WidgetLocale.Lookup("_STATUS_NOTEVALUATED_"));
		labelEvaluationStatus.setFont(boldFont);
		p.add(labelEvaluationStatus, gridBagConstraints);

		// Add the panel that will hold all panels into the scrollpane
		mainPanel = new JPanel(new GridLayout(0, 2, 5, 5));
		// GridLayout(0, 2) fills rows two slots at a time in the order panels are added, so
		// license and authorization form the top row and compliance and usage the bottom row.
		mainPanel.setPreferredSize(new Dimension(400, 400));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.setBackground(Color.white);
		// The inherited display pane replaces the field's initial JScrollPane; the grid becomes
		// its view, and the status label panel becomes the heading.
		scrollPane = GetDisplayPane();
		scrollPane.setViewportView(mainPanel);
		SetHeadingPanel(p);
		SetHeadingPanelBackground(Color.white);

		// Add the chart panel for the license status
		licenseStatusPanel = new ChartPanel(licenseStatusChart);
		// The chart is still null here, since DisplayData sets the real one; removing the popup
		// menu keeps JFreeChart's own context menu from appearing.
		licenseStatusPanel.setPopupMenu(null);
		licenseStatusPanel.setBackground(Color.white);

		// Overriding createToolTip gives the slot a MultiLineToolTip for its note text.
		JPanel pLicenseStatus = new JPanel(new BorderLayout()) {
			public JToolTip createToolTip() {
				return new MultiLineToolTip();
			}
		};
		pLicenseStatus.setBackground(Color.white);

		// Set the license border title
		TitledBorder border = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_LICENSESTATUS_"));
		border.setTitleFont(boldFont);
		// The compound border adds 5 pixels of padding inside the titled border on the left,
		// bottom and right.
		pLicenseStatus.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0,5,5,5)));
		pLicenseStatus.setToolTipText(WidgetLocale.Lookup("_MISC_NOTE_LICENSESTATUS_"));

		pLicenseStatus.add(licenseStatusPanel, BorderLayout.CENTER);
		mainPanel.add(pLicenseStatus);

		// Add the chart panel for the authorization status
		authorizationStatusPanel = new ChartPanel(authorizationStatusChart);
		authorizationStatusPanel.setPopupMenu(null);
		authorizationStatusPanel.setBackground(Color.white);

		JPanel pAuthorizationStatus = new JPanel(new BorderLayout()) {
			public JToolTip createToolTip() {
				return new MultiLineToolTip();
			}
		};
		pAuthorizationStatus.setBackground(Color.white);

		// Set the authorization border title
		border = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_AUTHORIZATIONSTATUS_"));
		border.setTitleFont(boldFont);
		pAuthorizationStatus.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0,5,5,5)));
		pAuthorizationStatus.setToolTipText(WidgetLocale.Lookup("_MISC_NOTE_AUTHORIZATIONSTATUS_"));
			
		pAuthorizationStatus.add(authorizationStatusPanel, BorderLayout.CENTER);
		mainPanel.add(pAuthorizationStatus);

		// Add the chart panel for the compliance status
		complianceStatusPanel = new ChartPanel(complianceStatusChart);
		complianceStatusPanel.setPopupMenu(null);
		complianceStatusPanel.setBackground(Color.white);

		JPanel pComplianceStatus = new JPanel(new BorderLayout()) {
			public JToolTip createToolTip() {
				return new MultiLineToolTip();
			}
		};
		pComplianceStatus.setBackground(Color.white);

		// Set the compliance border title
		border = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_COMPLIANCESTATUS_"));
		border.setTitleFont(boldFont);
		pComplianceStatus.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0,5,5,5)));
		pComplianceStatus.setToolTipText(WidgetLocale.Lookup("_MISC_NOTE_COMPLIANCESTATUS_"));	

		pComplianceStatus.add(complianceStatusPanel, BorderLayout.CENTER);
		mainPanel.add(pComplianceStatus);
		
		
		// Add the chart panel for the usage status if the evaluation type is application or software catalog
		if ( (!strEvaluationType.equals("_DB_OBJECTTYPE_APPLICATION_")) && (!strEvaluationType.equals("_DB_OBJECTTYPE_SOFTWARECATALOG_")) ) {		
			// Only application and software catalog evaluations get a usage chart. Any other type
			// gets a grey text slot, and usageStatusPanel stays null.
			usageStatusPanelWithText = new JPanel(new BorderLayout());
			usageStatusPanelWithText.setBackground(new Color(236,236,236));
			String strUsageChartUnavailable = WidgetLocale.Lookup("_MISC_USAGECHART_UNAVAILABLE_");
			// Replacing the first space with an HTML line break splits the notice after its first
			// word inside the centered label.
			strUsageChartUnavailable = strUsageChartUnavailable.replaceFirst(" ", "<br>");			
			String strHtml = "<html><center> " + strUsageChartUnavailable + " </center></html>";
		
			lText = new JLabel(strHtml);
			usageStatusPanelWithText.add(lText, BorderLayout.CENTER);
			mainPanel.add(usageStatusPanelWithText);	
		} else {
			// The chart slot gets the same title font, tooltip style and padding as the other
			// three.
			usageStatusPanel = new ChartPanel(usageStatusChart);
			usageStatusPanel.setPopupMenu(null);
			usageStatusPanel.setBackground(Color.white);
			
			usageStatusPanelWithText = new JPanel(new BorderLayout()) {
				public JToolTip createToolTip() {
					return new MultiLineToolTip();
				}
			};
			
			usageStatusPanelWithText.setBackground(Color.white);
		
			// Set the usage border title
			border = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_USAGESTATUS_"));
			border.setTitleFont(boldFont);
			usageStatusPanelWithText.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0,5,5,5)));
			usageStatusPanelWithText.setToolTipText(WidgetLocale.Lookup("_MISC_NOTE_USAGESTATUS_"));
		
			usageStatusPanelWithText.add(usageStatusPanel, BorderLayout.CENTER);
			mainPanel.add(usageStatusPanelWithText);
		}
			
	}

	/**
	 * Gets/Identifies the selected value on the authorization chart 
	 * @param e MouseEvent
	 * @return String
	 */
	public String CheckSelectionAuthorization(MouseEvent e) {
	    // Stays "" when the pointer is not over a section, because getToolTipText then returns
	    // null.
	    String strSelection = "";
		
		if ((authorizationStatusPanel.getToolTipText(e) != null)) {
			String strSelectedPart = authorizationStatusPanel.getToolTipText(e);
				
			// Use the tooltip to determine if the user has clicked on the pie chart
			strSelectedPart = strSelectedPart.substring(0, strSelectedPart.lastIndexOf(":"));
			strSelection = strSelectedPart;
		}
	    return strSelection;
	}

	/**
	 * Gets/Identifies the selected value on the compliance chart 
	 * @param e MouseEvent
	 * @return String
	 */
	public String CheckSelectionCompliance(MouseEvent e) {
	    String strSelection = "";
		
		if ((complianceStatusPanel.getToolTipText(e) != null)) {
			String strSelectedPart = complianceStatusPanel.getToolTipText(e);
				
			// Use the tooltip to determine if the user has clicked on the pie chart
			strSelectedPart = strSelectedPart.substring(0, strSelectedPart.lastIndexOf(":"));
			strSelection = strSelectedPart;
		}
	    return strSelection;
	}

	/**
	 * Gets/Identifies the selected value on the usage chart 
	 * @param e MouseEvent
	 * @return String
	 */
	public String CheckSelectionUsage(MouseEvent e) {
    	String strSelection = "";
    	
		// Reached only when usageStatusPanel exists, because its listener is attached only in the
		// chart layout.
		if ((usageStatusPanel.getToolTipText(e) != null)) {
    		String strSelectedPart = usageStatusPanel.getToolTipText(e);
    		
    		// Use the tooltip to determine which bar the user has clicked on
    		strSelection = strSelectedPart.substring(1, strSelectedPart.lastIndexOf("=") - 2);
    	}

        return strSelection;
	}

	
	/**
	 * Assigns the pane listener to the chart
	 */
	public void SetupPopupListeners(MouseListener m) {
		// The scroll pane and every chart panel get the same listener; the usage panel is skipped
		// while the text notice fills its slot.
		scrollPane.addMouseListener(m);
		complianceStatusPanel.addMouseListener(m);
		licenseStatusPanel.addMouseListener(m);
		authorizationStatusPanel.addMouseListener(m);
		if (usageStatusPanel != null)
			usageStatusPanel.addMouseListener(m);
	}

	/**
	 * @return Online help topic id
	 */
	public String GetOnlineHelpID() {
		return "inventory/topic_appmgmt_swlic_dashboard";
	}

	/**
	 * Sets panel label
	 * @param strLabelLocaleId Locale label
	 */
	public void SetLabelLocaleId(String strLabelLocaleId) { this.strLabelLocaleId = strLabelLocaleId; }
	
	/**
	 * @return Panel label
	 */
	public String getLabelLocaleId() { return strLabelLocaleId; }

	/**
	 * @return Console services
	 */
	public ConsoleNodeServices GetConsole() { return consoleServices; }

	/**
	 * Used by the Status Bar to get the console pane selection values
	 * @return Row selection values
	 */
	public Object GetStatusbarCellContent(int index) {
		// Indices 3, 4, 6, 7 and 8 show empty text; every other index returns null.
		switch(index) {
		case 3: return "";
		case 4: return "";
		case 6: return "";
		case 7: return "";
		case 8: return "";
		}
		return null;
	}

	/**
	 * Used to derive a console action from the inherited selected rows of the console pane
	 * @return Vector of row selection values
	 */
	public Vector GetActionLayer(int index) {
		// A chart pane has no row selection, so there is no action layer to return.
		return null;
	}

	/**
	 * Pane deselected event handler
	 */
	public void PaneDeselected() {
		// Stops any auto refresh timer started by PaneSelected.
		GetConsole().StopAutoRefreshTimer();
	}

	public void PopulationChanged() {
	}

	public void PropertiesInvoked() {}

	/**
	 * @return true if pane has auto refresh
	 */
	public boolean IsAutoRefresh() { return false; }

	public void SetTypeOfAutoRefresh(String type) { typeOfAutoRefresh = type; }
	/**
	 * Pane selected event handler
	 */
	public void PaneSelected() {
		// The first selection loads the data; later selections reuse it until InvalidateData
		// clears the flag.
		DoInitialSetupIfNeeded();

		// "NoAutoRefresh" is the default; any other value set through SetTypeOfAutoRefresh starts
		// the console timer with that type.
		if ( !typeOfAutoRefresh.equals("NoAutoRefresh") ) {
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
		}
	}

	public void DoInitialSetupIfNeeded() {
		// The flag keeps repeated selections from querying the agent again.
		if ( !fInitialSetupDone ) {
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}

	/**
	 * Refreshes pane records
	 */
	public void startReloadAsync() {
		// Delegates to the inherited Reload.
		Reload();
	}

	public void InvalidateData() {
		// Makes the next PaneSelected or DoInitialSetupIfNeeded call reload the data.
		fInitialSetupDone = false;
	}

	/**
	 * Console pane users are not allowed to edit
	 * @return false
	 */
	public boolean CanEditSelection() { return false; }

	/**
	 * Retrieves data from agent
	 */
	protected void GetDataToDisplay() {
		// Fills the counter fields and status label that DisplayData reads, so it must run before
		// DisplayData.
		GetValues();
	}

	/**
	 * Renders retrieved data to display
	 */
	protected void DisplayData() {
		// The five compliance sections are added in this order, and GeneratePieChart depends on
		// that order when it colors sections by index.
		labels_compliance[0] = WidgetLocale.Lookup(Handler.STATUS_COMPLIANT);
		values_compliance[0] = iCompliant.intValue();
		labels_compliance[1] = WidgetLocale.Lookup(Handler.STATUS_NOTCOMPLIANT);
		values_compliance[1] = iNotCompliant.intValue();
		labels_compliance[2] = WidgetLocale.Lookup(Handler.STATUS_CONFLICT);
		values_compliance[2] = iConflict.intValue();
		labels_compliance[3] = WidgetLocale.Lookup(Handler.STATUS_NOTINSTALLED);
		values_compliance[3] = iNotUsed.intValue();
		labels_compliance[4] = WidgetLocale.Lookup(Handler.STATUS_NOTEVALUATED);
		values_compliance[4] = iNotEvaluated.intValue();
		complianceStatusChart = GeneratePieChart(labels_compliance, values_compliance, true);
		complianceStatusPanel.setChart(complianceStatusChart);
		// Range zoom has to be turned off again on each new chart.
		complianceStatusPanel.setRangeZoomable(false);

		// The panels outlive the charts, so this flag stops each reload from stacking another
		// double-click listener on them.
		if (!fChartListenersAdded)
		complianceStatusPanel.addMouseListener(new MouseInputAdapter() {
		    public void mouseClicked(MouseEvent e) {
		        // Only double clicks navigate; GotoNode receives the clicked section key and the
		        // chart kind, which decides which combo gets set.
		        if (e.getClickCount() == 2) {
		        	String strSelection = CheckSelectionCompliance(e);
		        	if ((strSelection != null) && (strSelection.length() > 0)) {
		        		GotoNode(strSelection, "Compliance");
		        	}	        	
		        }
		    }
		});
		
		// Rebuilt from iQuantity, iAuthorized and iInstalledCount, plus iUsed for application or
		// software catalog types.
		licenseStatusChart = GenerateLicenseStatusBarChart();
		licenseStatusPanel.setChart(licenseStatusChart);
		licenseStatusPanel.setRangeZoomable(false);
		// Authorized is added first, then unauthorized, matching the two colors GeneratePieChart
		// assigns when the chart is not a compliance chart.
		labels_authorization[0] = WidgetLocale.Lookup("Authorized");
		values_authorization[0] = iAuthorized.intValue();
		labels_authorization[1] = WidgetLocale.Lookup("Unauthorized");
		values_authorization[1] = iUnauthorized.intValue();
		authorizationStatusChart = GeneratePieChart(labels_authorization, values_authorization, false);
		authorizationStatusPanel.setChart(authorizationStatusChart);
		authorizationStatusPanel.setRangeZoomable(false);
		
		if (!fChartListenersAdded)
		authorizationStatusPanel.addMouseListener(new MouseInputAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					String strSelection = CheckSelectionAuthorization(e);
					if ((strSelection != null) && (strSelection.length() > 0)) {
						GotoNode(strSelection, "Authorization");
					}	        	
				}
			}
		});

		// Set after both listeners are attached; the usage listener has its own flag because its
		// panel may not exist yet.
		fChartListenersAdded = true;

		// The type check of CreateAndPlaceComponent is repeated because GetValues may have
		// replaced the type, so the slot is switched to match the latest reply.
		if ( (!strEvaluationType.equals("_DB_OBJECTTYPE_APPLICATION_")) && (!strEvaluationType.equals("_DB_OBJECTTYPE_SOFTWARECATALOG_")) ) {
			// usageStatusPanel exists only once the chart layout has been used. In
			// that case it is hidden, and the text label is added only once.
			if (usageStatusPanel != null) {
				usageStatusPanel.setVisible(false);
				
			}
			usageStatusPanelWithText.setBackground(new Color(236,236,236));
			if (lText == null) {
				String strUsageChartUnavailable = WidgetLocale.Lookup("_MISC_USAGECHART_UNAVAILABLE_");
				strUsageChartUnavailable = strUsageChartUnavailable.replaceFirst(" ", "<br>");			
				String strHtml = "<html><center> " + strUsageChartUnavailable + " </center></html>";
			
				lText = new JLabel(strHtml);
				usageStatusPanelWithText.add(lText, BorderLayout.CENTER);
			}
		} 
		else {
			// Covers a switch to a chart type after the layout was built as text.
			usageStatusPanelWithText.setBackground(Color.WHITE);
			if (usageStatusPanel == null) {
				// The layout was built as text only; the chart panel takes the place of the text label.
				usageStatusPanel = new ChartPanel(usageStatusChart);
				usageStatusPanel.setPopupMenu(null);
				usageStatusPanel.setBackground(Color.white);
				if (lText != null) {
					usageStatusPanelWithText.remove(lText);
					lText = null;
				}
				usageStatusPanelWithText.add(usageStatusPanel, BorderLayout.CENTER);
				usageStatusPanelWithText.revalidate();
			}
			// Makes the panel visible again in case an earlier reply hid it.
			usageStatusPanel.setVisible(true);
			
			usageStatusChart = GenerateUsageBarChart();
			usageStatusPanel.setChart(usageStatusChart);
			usageStatusPanel.setRangeZoomable(false);

			// Add the mouse listener to the Usage Status chart (if the evaluation type is software catalog or application)
			if (!fUsageListenerAdded)
			usageStatusPanel.addMouseListener(new MouseInputAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						String strSelection = CheckSelectionUsage(e);
						if ((strSelection != null) && (strSelection.length() > 0)) {
							GotoNode(strSelection, "Usage");
						}	        	
					}
				}
			});
			// Set the first time this branch runs, so the usage panel gets exactly one listener.
			fUsageListenerAdded = true;
		}
	}


	/**
	 * Opens the assigned devices node of the licensed application for a chart selection
	 * @param strSelection Selected chart value
	 * @param strChartType Chart the selection comes from
	 */
	public void GotoNode(String strSelection, String strChartType) {
		// Searches the agent for the licensed application by name to get the names of the nodes on
		// its hierarchy.
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();

		Hashtable htParams = new Hashtable();
		htParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
		htParams.put(Handler.DB_PARAM_OBJECTNAME, strSLMLabel);
		htParams.put(Handler.DB_PARAM_QUERYOPERATOR, Handler.DB_QUERYOPERATOR_EQUAL);
		htParams.put("IsHierarchy", new Boolean(true));

		Vector vctNodes = new Vector();

		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCH, htParams)) {
			// A non-zero result code counts as not found; the path is then built with no hierarchy
			// nodes.
			if (proxy.GetLatestResult() != 0) {
				System.out.println("***** FAILED TO FIND OBJECT NODE *****");
			}
			else {
				Vector vctNodeAttributes = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				Vector vctSmallIcons = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTSMALLICON);
				// Without attributes or icons the method returns before touching the tree.
				if (vctNodeAttributes == null || vctSmallIcons == null) {
					return;
				}
				Hashtable htbNodeAttributes = (Hashtable)vctNodeAttributes.elementAt(0);
				// The name attribute is either a Vector of node names or a single String, which
				// becomes a one-element list.
				if (htbNodeAttributes.get(Handler.DB_PARAM_OBJECTNAME) instanceof Vector) {
					vctNodes = (Vector)htbNodeAttributes.get(Handler.DB_PARAM_OBJECTNAME);
				}
				else {
					vctNodes.add((String)htbNodeAttributes.get(Handler.DB_PARAM_OBJECTNAME));
				}
			}
		}

		// Four slots are added to the hierarchy names. With two names the array has 6 entries:
		// root at 0, application management at 1, the names at 2 and 3, then assigned objects at 4
		// and devices at 5, because the loop leaves i at 2.
		String[] strPath = new String[vctNodes.size()+4];
		TreePath selectPath = GetConsole().GetJTree().getPathForRow(0);
		// The root name comes from row 0 of the console tree.
		strPath[0] = selectPath.getPathComponent(0).toString();
		strPath[1] = WidgetLocale.Lookup("_NODENAME_APPLICATIONMANAGEMENT_");
	
		int i = 0;
		for(i = 0; i < vctNodes.size(); i++) {
			strPath[i+2] = WidgetLocale.Lookup((String)vctNodes.elementAt(i));
		}

		strPath[i+2] = WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_");
		strPath[i+3] = WidgetLocale.Lookup("_NODENAME_DEVICES_");

		// Select the assigned devices node before applying the selection to it
		TreePath path = new TreePath(strPath);
		// The path must be selected first, so that ReloadChildrenTableChart finds the assigned
		// devices node as the selected console node.
		GetConsole().SelectPath(path);
		// An empty where clause adds no attributes; only the chart selection filters the table.
		ReloadChildrenTableChart(new Hashtable(), strSelection, strChartType);
	}

	/**
	 * Applies a chart selection as filters to the selected assigned devices node and reloads its table
	 */
	public void ReloadChildrenTableChart(Hashtable htblWhereClause, String strSelection, String strChartType) {
		// Does nothing unless the selected console node is an AssignedDeviceCN.
		if (GetConsole().GetSelectedConsoleNode() instanceof AssignedDeviceCN) {
			// Add the where clause values to the node attributes
			Hashtable htblAttributes = GetConsole().GetSelectedConsoleNode().GetObjectNodeAttributes();
			Enumeration enumKeys = htblWhereClause.keys();
			while(enumKeys.hasMoreElements()) {
				String strKey = (String)enumKeys.nextElement();
				// Where clause entries overwrite node attributes that have the same key.
				htblAttributes.put(strKey, htblWhereClause.get(strKey));
			}

			((AssignedDeviceCN)GetConsole().GetSelectedConsoleNode()).setReloadOnComboChanged(false);
			((AssignedDeviceCN)GetConsole().GetSelectedConsoleNode()).comboMode.setSelectedIndex(0);
			((AssignedDeviceCN)GetConsole().GetSelectedConsoleNode()).comboCompliance.setSelectedIndex(0);
			((AssignedDeviceCN)GetConsole().GetSelectedConsoleNode()).comboUsage.setSelectedIndex(0);
			((AssignedDeviceCN)GetConsole().GetSelectedConsoleNode()).setReloadOnComboChanged(true);
			
			// The three combos were first reset to their first entry with reload on change
			// switched off. Only the combo that matches the chart kind now receives the selection,
			// and the table is reloaded at the end.
			if (strChartType.equals("Authorization"))
				((AssignedDeviceCN)GetConsole().GetSelectedConsoleNode()).comboMode.setSelectedItem(strSelection);
			else if (strChartType.equals("Compliance"))
				((AssignedDeviceCN)GetConsole().GetSelectedConsoleNode()).comboCompliance.setSelectedItem(strSelection);
			else if (strChartType.equals("Usage")) {
				// For the usage chart the selection is "series, category", as produced by
				// CheckSelectionUsage.
				boolean bCompFound = false;

				// Splitting "S, C" at the comma gives "S" and " C".
				StringTokenizer st = new StringTokenizer(strSelection, ",");
				if (st.countTokens() > 0) {
					String token = st.nextToken();
					// When the first token is a localized compliance status, it sets the
					// compliance combo, and the next token, with its leading space dropped, sets
					// the usage combo. Otherwise the first token alone sets the usage combo.
					if (token != null && (token.equals(WidgetLocale.Lookup(Handler.STATUS_COMPLIANT)) || token.equals(WidgetLocale.Lookup(Handler.STATUS_NOTCOMPLIANT)) || token.equals(WidgetLocale.Lookup(Handler.STATUS_CONFLICT)) ||
																		  token.equals(WidgetLocale.Lookup(Handler.STATUS_NOTINSTALLED)) || token.equals(WidgetLocale.Lookup(Handler.STATUS_NOTEVALUATED)))) {
						((AssignedDeviceCN)GetConsole().GetSelectedConsoleNode()).comboCompliance.setSelectedItem(token);
						token = st.nextToken();
						bCompFound = true;
					}
					if (token != null) {
						// If found a compliance value, then remove the space after the comma
						if (bCompFound)
							token = token.substring(1, token.length());
						((AssignedDeviceCN)GetConsole().GetSelectedConsoleNode()).comboUsage.setSelectedItem(token);
					}
				}
			}
						
			// Reloads the table with the new attributes and combo selections.
			GetConsole().GetSelectedConsoleNode().ReloadBaseTable();
		}
	}

	/**
	 * Creates the chart
	 * @param labels Value Names
	 * @param values Values
	 * @param fForComplianceCharts Compliance values in the charts
	 * @return JFreeChart
	 */
	public JFreeChart GeneratePieChart(String[] labels, double[] values, boolean fForComplianceCharts) {
		// One pie section per label, in array order; a repeated label replaces the earlier
		// section's value.
		DefaultPieDataset data = new DefaultPieDataset();
		for (int i = 0, nLength = labels.length; i < nLength; i++) {
			data.setValue(labels[i], values[i]);
		}

		// Empty title, with legend and tooltips on and URLs off; the tooltips are what the
		// CheckSelection methods read.
		JFreeChart chart = ChartFactory.createPieChart(
				"", 
				data,
				true, 
				true, 
				false
		);

		PiePlot plot = (PiePlot)chart.getPlot();
		plot.setCircular(true);
		// Zero counts are not ignored by the plot, so every status keeps its entry and its color
		// position.
		plot.setIgnoreZeroValues(false);
		plot.setLabelFont(DefaultFont);
		
		// Sections are colored by index in the order their keys were added: the five compliance
		// statuses for compliance charts, otherwise authorized then unauthorized.
		if (fForComplianceCharts) {
			Paint[] colors = new Paint[] 
			{
				new Color(0,176,80),
				new Color(192,0,0),
				new Color(255,255,0),
				new Color(79,129,189),
				new Color(127,127,127)
			};
			for (int i = 0; i < colors.length; i++) 
			{
				plot.setSectionPaint(i, colors[i]);
			}
		}
		else {
			Paint[] colors = new Paint[] 
			{
					new Color(0,176,80),
					new Color(192,0,0)
			};
			for (int i = 0; i < colors.length; i++) 
			{
				plot.setSectionPaint(i, colors[i]);
			}
		}
		// Section labels are removed from the plot; the legend and tooltips identify the sections.
		plot.setLabelGenerator(null);

		chart.setBackgroundPaint(Color.white);

		return chart;
	}


	/**
	 * Generates a StackedBarChart for License Status<p>
	 * The dataset is populated here
	 * @return JFreeChart
	 */
	public JFreeChart GenerateLicenseStatusBarChart() {
		// Four bars by default; a fifth, used bar is added for application and software catalog
		// types.
		int nLimit = 4;
		
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		// Create labels
		String strPurchased = WidgetLocale.Lookup("Purchased");
		String strAuthorized = WidgetLocale.Lookup("Authorized");
		String strInstalled = WidgetLocale.Lookup("Installed");
		String strUsed = WidgetLocale.Lookup("Used");		
		// The third bar shows the gap between purchased and installed. Quantity 10 with 7
		// installed gives "Available" 3; quantity 5 with 8 installed gives "OverLicensed" 3; equal
		// counts give "OverLicensed" 0.
		String strThirdBar = iQuantity.intValue() - iInstalledCount.intValue() > 0 ? WidgetLocale.Lookup("Available") : WidgetLocale.Lookup("OverLicensed");

		// Add values to the dataset.
		dataset.addValue(iQuantity, strPurchased, strPurchased);
		dataset.addValue(iAuthorized, strAuthorized, strAuthorized);
		dataset.addValue(iInstalledCount, strInstalled, strInstalled);
		dataset.addValue(iQuantity.intValue() - iInstalledCount.intValue() > 0 ? iQuantity.intValue() - iInstalledCount.intValue() : iInstalledCount.intValue() - iQuantity.intValue(), strThirdBar, strThirdBar);

		if (strEvaluationType.equals("_DB_OBJECTTYPE_APPLICATION_") || strEvaluationType.equals("_DB_OBJECTTYPE_SOFTWARECATALOG_")) {
			dataset.addValue(iUsed, strUsed, strUsed);
			nLimit = 5;
		}

		// With one series per category, the stacked chart draws plain single bars; legend and
		// tooltips are on, URLs off.
		JFreeChart chart = ChartFactory.createStackedBarChart(
				"", 
				"", 
				WidgetLocale.Lookup("Count"), 
				dataset, 
				PlotOrientation.VERTICAL, 
				true, 
				true, 
				false
		);
		chart.setBackgroundPaint(Color.white); 

		CategoryPlot plot = chart.getCategoryPlot();
		BarRenderer renderer = (BarRenderer)plot.getRenderer();
		
		// Sets maximum bar width
		renderer.setMaximumBarWidth(.05f);

		// nLimit must equal the number of series added above. Series 3, the third bar, gets one
		// color when installed exceeds purchased and another otherwise, including the equal case;
		// all other bars share a third color.
		for (int i = 0; i < nLimit; i++) {
			if (i == 3) {
				if (iQuantity.intValue() - iInstalledCount.intValue() < 0) {
					renderer.setSeriesPaint(i, new Color(192,0,0));
				} else {
					renderer.setSeriesPaint(i, new Color(0,176,80));
				}
			} else {
				renderer.setSeriesPaint(i, new Color(79,129,189));	
			}					
		}

		((NumberAxis)chart.getCategoryPlot().getRangeAxis()).setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		// The count axis was set to integer tick units above, so counts never show fractional
		// ticks.
		return chart;
	}

	/**
	 * Generates a StackedBarChart for Usage Status<p>
	 * The dataset is populated here
	 * @return JFreeChart
	 */
	public JFreeChart GenerateUsageBarChart() {
		// Create a simple DefaultCategoryDataset 
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		// One vector per status, each holding that status's five usage buckets in the order
		// Usage_0 to Usage_4.
		Vector vctCompliant = new Vector();
		Vector vctNotCompliant = new Vector();
		Vector vctConflict = new Vector();
		Vector vctNot_Installed = new Vector();
		Vector vctNot_Evaluated = new Vector();

		vctCompliant.add(iCompliant_0);
		vctCompliant.add(iCompliant_1);
		vctCompliant.add(iCompliant_2);
		vctCompliant.add(iCompliant_3);
		vctCompliant.add(iCompliant_4);
		vctNotCompliant.add(iNotCompliant_0);
		vctNotCompliant.add(iNotCompliant_1);
		vctNotCompliant.add(iNotCompliant_2);
		vctNotCompliant.add(iNotCompliant_3);
		vctNotCompliant.add(iNotCompliant_4);
		vctConflict.add(iConflict_0);
		vctConflict.add(iConflict_1);
		vctConflict.add(iConflict_2);
		vctConflict.add(iConflict_3);
		vctConflict.add(iConflict_4);
		vctNot_Installed.add(iNotUsed_0);
		vctNot_Installed.add(iNotUsed_1);
		vctNot_Installed.add(iNotUsed_2);
		vctNot_Installed.add(iNotUsed_3);
		vctNot_Installed.add(iNotUsed_4);
		vctNot_Evaluated.add(iNotEvaluated_0);
		vctNot_Evaluated.add(iNotEvaluated_1);
		vctNot_Evaluated.add(iNotEvaluated_2);
		vctNot_Evaluated.add(iNotEvaluated_3);
		vctNot_Evaluated.add(iNotEvaluated_4);
		
		// Create labels
		String strCompliant = WidgetLocale.Lookup(Handler.STATUS_COMPLIANT);
		String strNotCompliant = WidgetLocale.Lookup(Handler.STATUS_NOTCOMPLIANT);
		String strConflict = WidgetLocale.Lookup(Handler.STATUS_CONFLICT);
		String strNotNot_Installed = WidgetLocale.Lookup(Handler.STATUS_NOTINSTALLED);
		String strNot_Evaluated = WidgetLocale.Lookup(Handler.STATUS_NOTEVALUATED);
		
		// Categories are the localized usage bucket keys, and the axis caption comes from the
		// months key.
		Vector vctMonths = new Vector();
		vctMonths.add(WidgetLocale.Lookup("Usage_0"));
		vctMonths.add(WidgetLocale.Lookup("Usage_1"));
		vctMonths.add(WidgetLocale.Lookup("Usage_2"));
		vctMonths.add(WidgetLocale.Lookup("Usage_3"));
		vctMonths.add(WidgetLocale.Lookup("Usage_4"));
		
		// Add values to the dataset.
		String strU;
		// Each bucket stacks the five status counts. Since the statuses are first added in this
		// order, series 0 to 4 are compliant, not compliant, conflict, not installed and not
		// evaluated. For example, Usage_1 with 2 compliant and 1 conflict gives a bar of height 3.
		for (int i =0; i < vctMonths.size(); i++) {
			strU = (String)vctMonths.elementAt(i);
			dataset.addValue(((Integer)vctCompliant.elementAt(i)).doubleValue(), strCompliant, strU);
			dataset.addValue(((Integer)vctNotCompliant.elementAt(i)).doubleValue(), strNotCompliant, strU);
			dataset.addValue(((Integer)vctConflict.elementAt(i)).doubleValue(), strConflict, strU);
			dataset.addValue(((Integer)vctNot_Installed.elementAt(i)).doubleValue(), strNotNot_Installed, strU);
			dataset.addValue(((Integer)vctNot_Evaluated.elementAt(i)).doubleValue(), strNot_Evaluated, strU);
		}

		JFreeChart chart = ChartFactory.createStackedBarChart(
				"", 
				WidgetLocale.Lookup("_MISC_MONTHS_"), 
				WidgetLocale.Lookup("Count"), 
				dataset, 
				PlotOrientation.VERTICAL, 
				true, 
				true, 
				false
		);
		chart.setBackgroundPaint(Color.white); 

		CategoryPlot plot = chart.getCategoryPlot();
		BarRenderer renderer = (BarRenderer)plot.getRenderer();
		
		// Sets maximum bar width
		renderer.setMaximumBarWidth(.05f);

		// Sets paint colors for the series
		Paint[] colors = new Paint[] 
		{
				new Color(0,176,80),
				new Color(192,0,0),
				new Color(255,255,0),
				new Color(79,129,189),
				new Color(127,127,127)
		};
		// The five colors follow the same status order as the compliance pie, so each status has
		// the same color in both charts.
		for (int i = 0; i < colors.length; i++) 
		{
			renderer.setSeriesPaint(i, colors[i]);    
		}

		((NumberAxis)chart.getCategoryPlot().getRangeAxis()).setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		return chart;
	}

	/**
	 * No actions are handled by this pane
	 * @param e Event attributes
	 */
	public void actionPerformed(ActionEvent e)
	{
	}

	/**
	 * Used to export pane layout to image
	 * @return Displayed swing components
	 */
	public JPanel GetPreviewPanel() {
		// Returns the chart grid only, without the heading label; GetMainPanel returns the same
		// panel.
		return mainPanel;
	}
	
	/**
	 * @return JComponent holding the pane components
	 */
	public JComponent GetMainPanel() {
		return mainPanel;
	}

	/**
	 * @return false
	 */
	public boolean CanSaveView() { return false; }

	/**
	 * @return false
	 */
	public boolean CanSearch() { return false; }

	/**
	 * @return false
	 */
	public boolean CanCopySelection() { return false; }

	/**
	 * @return false
	 */
	public boolean CanCutSelection() { return false; }

	/**
	 * @return false
	 */
	public boolean CanPaste() { return false; }

	/**
	 * @return 0
	 */
	public int SetPageOfChild(String type, String clsid) {
		return 0;
	}
	
	public void SaveAsXml(String strFilename, String strComputerName, boolean fAppend)	{
		// Each export passes only the file name and format to SaveView; the computer name and
		// append flag are not passed on.
		SaveView(strFilename, "xml");
	}

	public void SaveAsHtml(String strFilename, String strComputerName, boolean fAppend)	{
		SaveView(strFilename, "html");
	}

	public void SaveAsCsv(String strFilename, String strComputerName, boolean fAppend)	{
		SaveView(strFilename, "csv");
	}

	/**
	 * Saving is not supported by this pane
	 */
	private void SaveView(String strFilename, String strExt) {
	}

	/**
	 * Replaced by the display pane in CreateAndPlaceComponent.
	 */
	private JScrollPane scrollPane = new JScrollPane();
	private boolean fInitialSetupDone = false;
	/**
	 * Set once the compliance and authorization double-click listeners are on their panels.
	 */
	private boolean fChartListenersAdded = false;
	/**
	 * Set once the usage panel has its listener.
	 */
	private boolean fUsageListenerAdded = false;
	private Font DefaultFont;
	/**
	 * Heading label whose text GetValues rewrites on each reload.
	 */
	private JLabel labelEvaluationStatus = new JLabel();
	private Integer iLicensedAppId = new Integer(0);
	/**
	 * Default type until the constructor or the agent reply sets it; decides the usage slot and
	 * the fifth license bar.
	 */
	private String strEvaluationType = new String("_DB_OBJECTTYPE_APPLICATION_");
	/**
	 * Fourth grid slot; holds either the usage chart panel or the text label lText.
	 */
	private JPanel usageStatusPanelWithText;
	
	/**
	 * Single values taken from the agent reply, kept at zero when the reply lacks them.
	 */
	Integer iAuthorized = new Integer(0);
	Integer iUnauthorized = new Integer(0);
	Integer iInstalledCount = new Integer(0);
	Integer iQuantity = new Integer(0);
	/**
	 * Status totals and per-bucket counts _0 to _4, filled by GetValues. iUsed sums buckets 1 to 4
	 * over all statuses, and iNotUsed holds the not-installed total.
	 */
	Integer iCompliant = new Integer(0);
	Integer iCompliant_0 = new Integer(0);
	Integer iCompliant_1 = new Integer(0);
	Integer iCompliant_2 = new Integer(0);
	Integer iCompliant_3 = new Integer(0);
	Integer iCompliant_4 = new Integer(0);
	Integer iNotCompliant = new Integer(0);
	Integer iNotCompliant_0 = new Integer(0);
	Integer iNotCompliant_1 = new Integer(0);
	Integer iNotCompliant_2 = new Integer(0);
	Integer iNotCompliant_3 = new Integer(0);
	Integer iNotCompliant_4 = new Integer(0);
	Integer iUsed = new Integer(0);
	Integer iNotUsed = new Integer(0);
	Integer iNotUsed_0 = new Integer(0);
	Integer iNotUsed_1 = new Integer(0);
	Integer iNotUsed_2 = new Integer(0);
	Integer iNotUsed_3 = new Integer(0);
	Integer iNotUsed_4 = new Integer(0);
	Integer iConflict = new Integer(0);
	Integer iConflict_0 = new Integer(0);
	Integer iConflict_1 = new Integer(0);
	Integer iConflict_2 = new Integer(0);
	Integer iConflict_3 = new Integer(0);
	Integer iConflict_4 = new Integer(0);
	Integer iNotEvaluated = new Integer(0);
	Integer iNotEvaluated_0 = new Integer(0);
	Integer iNotEvaluated_1 = new Integer(0);
	Integer iNotEvaluated_2 = new Integer(0);
	Integer iNotEvaluated_3 = new Integer(0);
	Integer iNotEvaluated_4 = new Integer(0);

	/**
	 * Arrays reused on each DisplayData call, sized to its sections: two authorization entries and
	 * five compliance entries.
	 */
	String[] labels_authorization = new String[2];
	double[] values_authorization = new double[2];
	String[] labels_compliance = new String[5];
	double[] values_compliance = new double[5];	
	/**
	 * Text notice shown in place of the usage chart; null while the chart is shown.
	 */
	JLabel lText;
	protected String typeOfAutoRefresh = "NoAutoRefresh";

}
