/*
 * Shows and edits the properties of a report object in a dialog built on DBObjectPropertiesPopup,
 * adding report-specific widgets to its generic attribute panel. The constructor first runs
 * GetAttributes, which turns the report attribute definitions into descriptor vectors and loads
 * the report's current values. It then calls CreateAndPlaceObjects, pack and CenterWindow.
 * CreateAndPlaceUserDefinedObjects finds the report widgets in the general panel by display-order
 * position and switches between style-based and template-based layouts as the type combo changes.
 * Parallel vectors filled by the Get...List methods map a combo index to icons, raw template
 * names, types, option flags and sub-report counts. On OK, Valid sends only changed, visible,
 * editable attributes to ObjectTools.SetAttributes.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;

/**
 * Listens to its own type and style combos; any other action command is passed on to the base
 * popup's handler.
 */
public class ReportParamsPopup extends DBObjectPropertiesPopup implements ActionListener
{
	/**
	 * Opens the popup outside wizard mode.
	 */
	public ReportParamsPopup(ConsoleNodeServices ccsParent, Integer iObjectID, boolean fEditing)
	{
		this(ccsParent, iObjectID, fEditing, false);
	}
	// The AgentProxy used is passed via the ccsParent and should have already
	// been set up to connect to the relevant DB Agent. Nothing internal to
	// this class needs to worry about which agent it is actually connecting to.
	public ReportParamsPopup(ConsoleNodeServices ccsParent, Integer iObjectID, boolean fEditing, boolean fWizard)
	{
		// GetAttributes, called next, reads consoleServices and iReportId, so these fields must be
		// assigned before it runs.
		super(Handler.OBJECTTYPE_REPORT, iObjectID, fEditing, ccsParent);
		consoleServices = ccsParent;
		iReportId = iObjectID;
		fIsEditing = fEditing;
		this.fWizard = fWizard;
		GetAttributes();
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}

	/**
	 * Builds one descriptor vector per report attribute, laid out as name, type, read-only flag
	 * and display order. Enum types then get their enum group, user combos get a count followed by
	 * their choices, and a non-empty check regex comes last. Valid reads positions 0, 1, 2 and 4
	 * of this layout. The method then loads the report's current values through the agent.
	 */
	protected void GetAttributes()
	{
		AgentXmlProxy axpAxp;

		axpAxp = consoleServices.GetAgentProxy();

		// Create vector of columns
		SetVectorAttrs(new Vector<Vector>());

		// Get list of available attributes
		Vector <ObjectTypeAttr> vecAttr = consoleServices.GetObjectTypeAttributes(Handler.OBJECTTYPE_REPORT);

		// Initialize index of some components
		// from the attribute display order
		if (vecAttr != null)
			for (int i = 0; i < vecAttr.size(); i++)
			{
				ObjectTypeAttr oatObjectTypeAttr = vecAttr.elementAt(i);
				Vector vecOneAttr = new Vector();
				vecOneAttr.add(oatObjectTypeAttr.strName);
				String strDefaultAttr = oatObjectTypeAttr.strAttrType;
				// The general panel holds a label and its widget for each attribute, so display
				// order n puts the widget at index 2n-1 with its label just before it; display
				// order 3, for example, gives widget 5 and label 4.
				Integer iIndexAttr = oatObjectTypeAttr.iDisplayOrder;
				String strRegExp = oatObjectTypeAttr.strCheckRegex;

				// Override the attribute type of some attributes
				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_REPORTTYPE))
					iTypeIndex = iIndexAttr.intValue() * 2 - 1;

				// Style, CSS file, logo file and template are shown as user-filled combos whatever
				// type the definition gives; their choices are appended further down by the
				// Get...List calls.
				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_REPORTSTYLE))
				{
					strDefaultAttr = Handler.ATTRTYPE_USERCOMBO;
					iStyleIndex = iIndexAttr.intValue() * 2 - 1;
				}

				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_REPORTCSSFILE))
				{
					strDefaultAttr = Handler.ATTRTYPE_USERCOMBO;
					iCSSIndex = iIndexAttr.intValue() * 2 - 1;
				}

				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_REPORTLOGOFILE))
				{
					strDefaultAttr = Handler.ATTRTYPE_USERCOMBO;
					iLogoIndex = iIndexAttr.intValue() * 2 - 1;
				}

				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_REPORTTEMPLATE))
				{
					strDefaultAttr = Handler.ATTRTYPE_USERCOMBO;
					iTemplateIndex = iIndexAttr.intValue() * 2 - 1;
				}

				// Code page is forced to an enum, so its enum group lands at position 4 like that
				// of any other enum attribute.
				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_REPORTCODEPAGE))
				{
					strDefaultAttr = Handler.ATTRTYPE_ENUM;
					iCodePageIndex = iIndexAttr.intValue() * 2 - 1;
				}

				// The three output-format checkbox positions are kept so their visibility can
				// follow the report type.
				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_GENERATEXML))
					iXMLFormatIndex = iIndexAttr.intValue() * 2 - 1;

				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_GENERATEHTML))
					iHTMLFormatIndex = iIndexAttr.intValue() * 2 - 1;

				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_GENERATEPDF))
					iPDFFormatIndex = iIndexAttr.intValue() * 2 - 1;

				// Build Vector with one attribute summary
				vecOneAttr.add(strDefaultAttr);
				// The read-only flag sits at position 2; Valid leaves read-only attributes out of
				// the save.
				vecOneAttr.add(oatObjectTypeAttr.fReadOnly);
				vecOneAttr.add(iIndexAttr);

				// EnumType is kept only for the report type attribute; actionPerformed uses it to
				// turn the type combo's index into a type value.
				if (strDefaultAttr.equals(Handler.ATTRTYPE_ENUM))
				{
					vecOneAttr.add(oatObjectTypeAttr.strEnumGroup);

					// Get on the basis of the enum group the valid values
					// for the edit widget
					if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_REPORTTYPE))
						EnumType = AgentEnumList.GetAgentEnum(oatObjectTypeAttr.strEnumGroup);
				}
				// Fill the valid values of the style combo
				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_REPORTSTYLE))
					GetStyleList(vecOneAttr);

				// Position of the sub-report count field, which actionPerformed fills from the
				// chosen style.
				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_SUBREPORTCOUNT))
					iSubCountIndex = iIndexAttr.intValue() * 2 - 1;

				// Fill the valid values of the CSS file combo
				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_REPORTCSSFILE))
					GetCSSFilesList(vecOneAttr);

				// Fill the valid values of the logo file combo
				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_REPORTLOGOFILE))
					GetLogoList(vecOneAttr);

				// Fill the valid values of the template combo
				if (oatObjectTypeAttr.strName.equals(Handler.DB_ATTRNAME_REPORTTEMPLATE))
					GetTemplateList(vecOneAttr);

				// Add checking regex
				if (strRegExp.length() != 0)
					vecOneAttr.add(strRegExp);
				GetVectorAttrs().add(vecOneAttr);
			}

		// Asks the agent for the report's current values. On success the resulting vector of
		// hashtables goes to the base class, and Valid compares edits against its first hashtable.
		Hashtable htReportParms = new Hashtable();
		Vector <Hashtable> vecParams = null;
		htReportParms.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT);
		htReportParms.put(Handler.DB_PARAM_OBJECTID, iReportId);
		if (axpAxp.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htReportParms))
		{
			vecParams = (Vector <Hashtable>) axpAxp.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			SetVectorParams(vecParams);
			if (vecParams != null)
			{
				// Only the first row is used; its report type decides the initial layout.
				Hashtable htOneParams = vecParams.elementAt(0);
				strReportType = (String) htOneParams.get(Handler.DB_ATTRNAME_REPORTTYPE);
				// For template-based reports, the stored template name is passed through
				// WidgetLocale lookups and written back into the same hashtable. The original
				// value then matches the localized names listed in the template combo, so Valid
				// sees a change only when another template is picked.
				if (strReportType.equals(Handler.TEMPLATE_BASED))
				{
					String strTemplName = (String) htOneParams.get(Handler.DB_ATTRNAME_REPORTTEMPLATE);
					strTemplName = WidgetLocale.Lookup(strTemplName);
					strTemplName = WidgetLocale.Lookup(strTemplName);
					htOneParams.put(Handler.DB_ATTRNAME_REPORTTEMPLATE, strTemplName);
					vecParams = new Vector<Hashtable>();
				}
				vecParams.add(htOneParams);
			}
		}
		axpAxp = null;
	}

	/**
	 * Locates the report widgets in the general panel by the positions computed in GetAttributes,
	 * with each label at index-1 and its widget at index. The casts therefore need the panel to
	 * follow that label/widget pair layout. The method then wires the type and style combos to
	 * actionPerformed and applies the initial layout.
	 */
	protected void CreateAndPlaceUserDefinedObjects()
	{
		// Initialize type combo and define corresponding listener
		comboType = (CollectableComboBox) (GetGeneralPanel().getComponent(iTypeIndex));
		labelStyle = (JLabel) GetGeneralPanel().getComponent(iStyleIndex - 1);
		comboStyle = (CollectableComboBox) (GetGeneralPanel().getComponent(iStyleIndex));
		// The style and template combos draw icons through ReportsCellRenderer; the flag selects
		// which parallel vectors the renderer reads.
		comboStyle.setRenderer(new ReportsCellRenderer(false));
		labelSubreport = (JLabel) GetGeneralPanel().getComponent(iSubCountIndex - 1);
		textSubreport = (AutoDisplayPopup.CollectableTextField) (GetGeneralPanel().getComponent(iSubCountIndex));
		labelTemplate = (JLabel) GetGeneralPanel().getComponent(iTemplateIndex - 1);
		comboTemplate = (CollectableComboBox) (GetGeneralPanel().getComponent(iTemplateIndex));
		comboTemplate.setRenderer(new ReportsCellRenderer(true));
		labelCSSFile = (JLabel) GetGeneralPanel().getComponent(iCSSIndex - 1);
		comboCSSFile = (CollectableComboBox) (GetGeneralPanel().getComponent(iCSSIndex));
		labelLogoFile = (JLabel) GetGeneralPanel().getComponent(iLogoIndex - 1);
		comboLogoFile = (CollectableComboBox) (GetGeneralPanel().getComponent(iLogoIndex));
		labelXMLFormat = (JLabel) GetGeneralPanel().getComponent(iXMLFormatIndex - 1);
		chkXMLFormat = (JCheckBox) (GetGeneralPanel().getComponent(iXMLFormatIndex));
		labelHTMLFormat = (JLabel) GetGeneralPanel().getComponent(iHTMLFormatIndex - 1);
		chkHTMLFormat = (JCheckBox) (GetGeneralPanel().getComponent(iHTMLFormatIndex));
		labelPDFFormat = (JLabel) GetGeneralPanel().getComponent(iPDFFormatIndex - 1);
		chkPDFFormat = (JCheckBox) (GetGeneralPanel().getComponent(iPDFFormatIndex));
		labelCodePage = (JLabel) GetGeneralPanel().getComponent(iCodePageIndex - 1);
		comboCodePage = (CollectableComboBox) (GetGeneralPanel().getComponent(iCodePageIndex));
		comboType.setActionCommand(EVENT_CHANGETYPE);
		comboType.addActionListener(this);
		comboStyle.setActionCommand(EVENT_CHANGESTYLE);
		comboStyle.addActionListener(this);

		// Initialize report type (style or template)
		if (fIsEditing == true)
			comboType.setEnabled(false);
		else
		{
			// A new report preselects the system default CSS and logo files; any failure reading
			// those variables is ignored, and the combo keeps its current selection.
			try
			{
				Object strDefaultValue = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_REPORTS, Handler.DB_SYSVAR_CSSFILE).Value();
				comboCSSFile.setSelectedItem(strDefaultValue);
			} catch (Exception E)
			{
			}
			;
			try
			{
				Object strDefaultValue = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_REPORTS, Handler.DB_SYSVAR_LOGOFILE).Value();
				comboLogoFile.setSelectedItem(strDefaultValue);
			} catch (Exception E)
			{
			}
			;
			// The code page default falls back to UTF-8 when the system variable is null or empty.
			String strDefaultCodePage = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_REPORTS, Handler.DB_SYSVAR_CODEPAGE).Value();
			if ((strDefaultCodePage == null) || (strDefaultCodePage.length() == 0))
				strDefaultCodePage = "UTF-8";
			comboCodePage.setSelectedItem(strDefaultCodePage);
		}
		// Applies the layout for the report type read in GetAttributes.
		UpdateReportAttributes();
	}

	/**
	 * Shows the widgets of the current report type and hides those of the other type; the
	 * template-based branch leaves the checkbox selections as they are.
	 */
	protected void UpdateReportAttributes()
	{
		if (strReportType.equals(Handler.STYLE_BASED) == true)
		{
			labelTemplate.setVisible(false);
			comboTemplate.setVisible(false);
			labelStyle.setVisible(true);
			comboStyle.setVisible(true);
			labelCSSFile.setVisible(true);
			comboCSSFile.setVisible(true);
			labelLogoFile.setVisible(true);
			comboLogoFile.setVisible(true);
			labelSubreport.setVisible(true);
			textSubreport.setVisible(true);
			comboCodePage.setVisible(true);
			labelCodePage.setVisible(true);
			labelXMLFormat.setVisible(false);
			chkXMLFormat.setVisible(false);
			labelHTMLFormat.setVisible(false);
			chkHTMLFormat.setVisible(false);
			labelPDFFormat.setVisible(false);
			chkPDFFormat.setVisible(false);
			// Style-based reports are reset to HTML only, because Valid counts only the HTML box
			// for that type and would otherwise reject the save with the no-format error.
			chkXMLFormat.setSelected(false);
			chkHTMLFormat.setSelected(true);	// HTML is default value
			chkPDFFormat.setSelected(false);
		} else
		{
			labelTemplate.setVisible(true);
			comboTemplate.setVisible(true);
			labelStyle.setVisible(false);
			comboStyle.setVisible(false);
			labelCSSFile.setVisible(false);
			comboCSSFile.setVisible(false);
			labelLogoFile.setVisible(false);
			comboLogoFile.setVisible(false);
			labelSubreport.setVisible(false);
			textSubreport.setVisible(false);
			comboCodePage.setVisible(false);
			labelCodePage.setVisible(false);
			labelXMLFormat.setVisible(true);
			chkXMLFormat.setVisible(true);
			labelHTMLFormat.setVisible(true);
			chkHTMLFormat.setVisible(true);
			labelPDFFormat.setVisible(true);
			chkPDFFormat.setVisible(true);
		}
	}

	/**
	 * A style change copies that style's sub-report count into the text field, indexing
	 * vecSubReportCount by the combo index; GetStyleList filled both in the same order. A type
	 * change maps the selected index through EnumType and redraws the layout.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getActionCommand().equals(EVENT_CHANGESTYLE))
		{
			int iNum = comboStyle.getSelectedIndex();
			Integer iSubReport = (Integer) vecSubReportCount.elementAt(iNum);
			textSubreport.setText(iSubReport.toString());
		} else if (event.getActionCommand().equals(EVENT_CHANGETYPE))
		{
			int iNum = comboType.getSelectedIndex();
			strReportType = EnumType.GetSelectedValue(iNum);
			UpdateReportAttributes();
		}
    // Call base class actionPerformed()
		else
			super.actionPerformed(event);
	}

	/**
	 * Lists styles from the agent and appends their count and names to the style descriptor.
	 * Icons, names and sub-report counts go into parallel vectors at the same index as the combo
	 * entry. If the action fails or returns no values, nothing is appended and the vectors stay
	 * empty.
	 */
	private void GetStyleList(Vector vecOneAttr)
	{
		String strStyleName;
		String strStyleIcon;
		AgentXmlProxy axpAxp = consoleServices.GetAgentProxy();
		vecIconStyles = new Vector();
		vecNameStyles = new Vector();
		vecSubReportCount = new Vector();

		Hashtable htReportParms = new Hashtable();
		Vector vecStyleType;

		if (axpAxp.PerformAction(Handler.DB_ACTNAME_REPORT_LISTSTYLES, htReportParms) == true)
		{
			vecStyleType = axpAxp.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecStyleType != null)
			{
				Hashtable htStyleType;
				vecOneAttr.add(new Integer(vecStyleType.size()));

				for (int i = 0; i < vecStyleType.size(); i++)
				{
					htStyleType = (Hashtable) vecStyleType.elementAt(i);
					strStyleName = (String) htStyleType.get(Handler.DB_PARAM_REPORTSTYLENAME);
					strStyleIcon = (String) htStyleType.get(Handler.DB_PARAM_REPORTSTYLEICON);
					vecIconStyles.add(strStyleIcon);
					vecNameStyles.add(strStyleName);
					vecSubReportCount.add((Integer) htStyleType.get(Handler.DB_PARAM_SUBREPORTCOUNT));
					vecOneAttr.add(strStyleName);
				}
			}
		}
		axpAxp = null;
	}

	/**
	 * Appends the CSS file count and the names from the agent's name field to the descriptor, and
	 * keeps a copy in vecCSSFiles.
	 */
	private void GetCSSFilesList(Vector vecOneAttr)
	{
		AgentXmlProxy axpAxp = consoleServices.GetAgentProxy();
		vecCSSFiles = new Vector();
		Hashtable htReportParms = new Hashtable();

		if (axpAxp.PerformAction(Handler.DB_ACTNAME_REPORT_LISTCSSFILES, htReportParms) == true)
		{
			Vector vecFilesList = axpAxp.GetFieldAsVector(Handler.DB_PARAM_NAME);
			if (vecFilesList != null)
			{
				vecOneAttr.add(new Integer(vecFilesList.size()));
				for (int i = 0; i < vecFilesList.size(); i++)
				{
					vecCSSFiles.add(vecFilesList.elementAt(i));
					vecOneAttr.add(vecFilesList.elementAt(i));
				}
			}
		}
		axpAxp = null;
	}

	/**
	 * Works like the CSS list but adds a blank first entry, so the count is one more than the
	 * files returned; three files, for example, give a count of 4 with choices blank followed by
	 * the three names. A successful action with no list offers only the blank entry, and a failed
	 * action appends nothing.
	 */
	private void GetLogoList(Vector vecOneAttr)
	{
		AgentXmlProxy axpAxp = consoleServices.GetAgentProxy();
		vecLogoFiles = new Vector();
		Hashtable htReportParms = new Hashtable();

		if (axpAxp.PerformAction(Handler.DB_ACTNAME_REPORT_LISTLOGOFILES, htReportParms) == true)
		{
			Vector vecFilesList = axpAxp.GetFieldAsVector(Handler.DB_PARAM_NAME);
			if (vecFilesList != null)
			{
				vecOneAttr.add(new Integer(vecFilesList.size() + 1));
				vecLogoFiles.add("");
				vecOneAttr.add("");
				for (int i = 0; i < vecFilesList.size(); i++)
				{
					vecLogoFiles.add(vecFilesList.elementAt(i));
					vecOneAttr.add(vecFilesList.elementAt(i));
				}
			} else
			{
				vecOneAttr.add(new Integer(1));
				vecLogoFiles.add("");
				vecOneAttr.add("");
			}
		}
		axpAxp = null;
	}

	/**
	 * Lists templates from the agent, sorts them, and appends the count and localized names to the
	 * descriptor. It also fills parallel vectors of raw names, types, localized names, icons and
	 * option flags in the same sorted order. GetTemplateType, GetTemplateIcon, HasOptions, Valid
	 * and the renderer use these vectors to map a combo index or display name back to template
	 * data.
	 */
	private void GetTemplateList(Vector vecOneAttr)
	{
		String strTemplateName;

		AgentXmlProxy axpAxp = consoleServices.GetAgentProxy();
		vecTemplates = new Vector();
		vecTemplateTypes = new Vector();
		vecLocalisedTemplates = new Vector();
		vecIconTemplates = new Vector();
		vecTemplateOptions = new Vector();
		ArrayList arrayTemplates = new ArrayList();

		Hashtable htReportParms = new Hashtable();
		Vector vecStyleType;

		if (axpAxp.PerformAction(Handler.DB_ACTNAME_REPORT_LISTTEMPLATES, htReportParms) == true)
		{
			vecStyleType = axpAxp.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecStyleType != null)
			{
				Hashtable htStyleType;
				// The count is appended before sorting; sorting does not change the number of
				// entries, so the count matches the names added below.
				vecOneAttr.add(new Integer(vecStyleType.size()));

				for (int i = 0; i < vecStyleType.size(); i++)
				{
					String strIcon = "";
					String strCategory = "";

					htStyleType = (Hashtable) vecStyleType.elementAt(i);
					strTemplateName = (String) htStyleType.get(Handler.DB_PARAM_REPORTSTYLENAME);
					String strType = (String) htStyleType.get(Handler.DB_PARAM_OBJECTTYPE);
					strCategory = (String) htStyleType.get(Handler.DB_PARAM_CATEGORY);
					String strLocaleTemplateName = WidgetLocale.Lookup(strTemplateName);

					// The options flag is read as a Boolean under the DB_PARAM_ATTRID key;
					// HasOptions returns it for the selected template.
					Boolean fOptions = (Boolean) htStyleType.get(Handler.DB_PARAM_ATTRID);

					// The category picks the icon path; an unmatched category keeps an empty icon,
					// which sorts ahead of every listed path.
					if (strCategory.equals(Handler.REPORTCATEGORY_COMPILANCE))
						strIcon = "compliancerule/crule.png";
					else if (strCategory.equals(Handler.REPORTCATEGORY_VULNERABILITYMANAGEMENT))
						strIcon = "vulnerabilitymanagement/vulnerabilitymanagement.gif";
					else if (strCategory.equals(Handler.REPORTCATEGORY_PATCHMANAGEMENT))
						strIcon = "patchmanagement/patch.gif";
					else if (strCategory.equals(Handler.REPORTCATEGORY_TOPOLOGY))
						strIcon = "devicegrp/group.gif";
					else if (strCategory.equals(Handler.REPORTCATEGORY_POWERMANAGEMENT))
						strIcon = "inventory/powermanagement.gif";
					else if (strCategory.equals(Handler.REPORTCATEGORY_APPLICATIONLIST))
						strIcon = "application/applists.png";
					else if (strCategory.equals(Handler.REPORTCATEGORY_LICENSEDAPPLICATION))
						strIcon = "application/licensedapp.png";
					else if (strCategory.equals(Handler.REPORTCATEGORY_VIRTUALIZATION))
						strIcon = "virtualization/virtualisation.png";
					else if (strCategory.equals(Handler.REPORTCATEGORY_SPM))
						strIcon = "inventory/securityproducts.png";
					else if (strCategory.equals(Handler.REPORTCATEGORY_SUPPORTTOOLS))
						strIcon = "diagnostic/diagnostic.gif";

					Template template = new Template(strTemplateName, strType, strIcon, fOptions);
					arrayTemplates.add(template);
				}

				Template[] arrayTempl = new Template[arrayTemplates.size()];
				for (int i = 0; i < arrayTemplates.size(); i++)
					arrayTempl[i] = (Template) arrayTemplates.get(i);
				// Template.compareTo orders by icon path and then by localized name, so templates
				// of one category sit together; an icon starting with application/, for example,
				// comes before one starting with compliancerule/.
				Arrays.sort(arrayTempl);

				for (int i = 0; i < arrayTempl.length; i++)
				{
					Template template = arrayTempl[i];
					vecOneAttr.add(template.strName); // Localise name
					vecTemplates.add(template.strTemplateName);
					vecTemplateTypes.add(template.strType);
					vecLocalisedTemplates.add(template.strName);
					vecIconTemplates.add(template.strIcon);
					vecTemplateOptions.add(template.fOptions);
				}
			}
		}
		axpAxp = null;
	}

	/**
	 * First collects the name, type and enum group of each editable descriptor. It then walks the
	 * general panel in label/widget pairs, using each label's component name as the attribute
	 * name.
	 */
	protected boolean Valid()
	{
		String strAttrName;
		String strAttrType;
		String strEnumGroup;
		Boolean fAttrReadOnly;
		AutoDisplayPopup.PopupCollectable coComp;
		Object objValue;
		Object objOldValue;

		Vector vecEditField = new Vector();
		Vector vecEditFieldType = new Vector();
		Vector vecEditFieldEnumGroup = new Vector();

		for (int i = 0; i < GetVectorAttrs().size(); i++)
		{
			// Get attributed name, type, read only property and enumeration group from vector
			Vector vecOneParam = (Vector) GetVectorAttrs().elementAt(i);
			strAttrName = (String) vecOneParam.elementAt(0);
			strAttrType = (String) vecOneParam.elementAt(1);
			fAttrReadOnly = (Boolean) vecOneParam.elementAt(2);
			// Non-enum attributes get an empty group so that the three collected vectors stay
			// aligned by index.
			strEnumGroup = new String();
			if (strAttrType.equals(Handler.ATTRTYPE_ENUM))
				strEnumGroup = (String) vecOneParam.elementAt(4);

			// Field updated only if not read only
			if (fAttrReadOnly == false)
			{
				vecEditField.addElement(strAttrName);
				vecEditFieldType.addElement(strAttrType);
				vecEditFieldEnumGroup.addElement(strEnumGroup);
			}
		}

		// Now get values from GUI
		Hashtable htUpdate = new Hashtable();
		Hashtable htOriginal = (Hashtable) GetVectorParams().elementAt(0);
		int iNumberOfSelectedFormat = 0;

		// A step of 2 visits each label; the widget it describes sits at i + 1.
		for (int i = 0; i < GetGeneralPanel().getComponentCount(); i += 2)
		{
			strAttrName = GetGeneralPanel().getComponent(i).getName();
			// If field is not editable, doesn't add check on it
			if (strAttrName == null)
				continue;

			// If report type style, don't check for template field
			if ((strReportType.equals(Handler.STYLE_BASED) == true) && (strAttrName.equals(Handler.DB_ATTRNAME_REPORTTEMPLATE) == true || strAttrName.equals(Handler.DB_ATTRNAME_GENERATEXML) == true || strAttrName.equals(Handler.DB_ATTRNAME_GENERATEPDF) == true))
				continue;

			// If report type template; don't check for style field
			if ((strReportType.equals(Handler.TEMPLATE_BASED) == true) && (strAttrName.equals(Handler.DB_ATTRNAME_REPORTSTYLE) == true || strAttrName.equals(Handler.DB_ATTRNAME_SUBREPORTCOUNT) == true || strAttrName.equals(Handler.DB_ATTRNAME_REPORTCSSFILE) == true || strAttrName.equals(Handler.DB_ATTRNAME_REPORTLOGOFILE) == true))
				continue;

			// Only editable attributes are compared, and a value is queued only when its text form
			// differs from the original loaded in GetAttributes.
			if (vecEditField.indexOf(strAttrName) != -1)
			{
				coComp = (AutoDisplayPopup.PopupCollectable) GetGeneralPanel().getComponent(i + 1);
				objValue = coComp.GetValue();
				objOldValue = htOriginal.get(strAttrName);
				if (objValue.toString().equals(objOldValue.toString()) == false)
				{
					// Converts the widget value to the attribute's stored type before queuing it.
					strAttrType = vecEditFieldType.elementAt(vecEditField.indexOf(strAttrName)).toString();
					if (strAttrType.equals(Handler.ATTRTYPE_STRING) == true || strAttrType.equals(Handler.ATTRTYPE_TEXT) == true || strAttrType.equals(Handler.ATTRTYPE_DATE) == true)
						htUpdate.put(strAttrName, objValue);
					else if (strAttrType.equals(Handler.ATTRTYPE_INTEGER) == true)
						htUpdate.put(strAttrName, new Integer(objValue.toString()));
					else if (strAttrType.equals(Handler.ATTRTYPE_DOUBLE) == true)
						htUpdate.put(strAttrName, new Double(objValue.toString()));
					else if (strAttrType.equals(Handler.ATTRTYPE_ENUM) == true)
					{
						strEnumGroup = vecEditFieldEnumGroup.elementAt(vecEditField.indexOf(strAttrName)).toString();
						AgentEnum enumValue = AgentEnumList.GetAgentEnum(strEnumGroup);
						JComboBox combo = (JComboBox) GetGeneralPanel().getComponent(i + 1);
						htUpdate.put(strAttrName, enumValue.GetSelectedValue(combo.getSelectedIndex()));
					} else if (strAttrType.equals(Handler.ATTRTYPE_USERCOMBO) == true)
					{
						// The template combo shows localized names, so the chosen name is mapped
						// back through vecLocalisedTemplates to the raw template name at the same
						// index.
						if ((strAttrName.equals(Handler.DB_ATTRNAME_REPORTTEMPLATE) == true))
						{
							int iNum;
							iNum = vecLocalisedTemplates.indexOf(objValue);
							htUpdate.put(strAttrName, vecTemplates.elementAt(iNum).toString());
						} else
							htUpdate.put(strAttrName, objValue);
					} else if (strAttrType.equals(Handler.ATTRTYPE_BOOL) == true)
					{
						JCheckBox check = (JCheckBox) GetGeneralPanel().getComponent(i + 1);
						htUpdate.put(strAttrName, new Boolean(check.isSelected()));
					}
				}
        // Count the number of selected formats to generate report
				if ((strAttrName.equals(Handler.DB_ATTRNAME_GENERATEXML) || strAttrName.equals(Handler.DB_ATTRNAME_GENERATEHTML) || strAttrName.equals(Handler.DB_ATTRNAME_GENERATEPDF)))
				{
					// Formats are counted whether or not they changed, but only for boxes not
					// skipped above, so a style-based report counts only HTML.
					JCheckBox check = (JCheckBox) GetGeneralPanel().getComponent(i + 1);
					if (check.isSelected())
						iNumberOfSelectedFormat++;
				}
			}
		}

    // Don't write if no selected format
		if (iNumberOfSelectedFormat == 0)
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTEDFORMATS_"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Write only if needed
		if (htUpdate.isEmpty() == false)
		{
			// Write report attributes
			int iOperation = ObjectTools.SetAttributes(iReportId, Handler.OBJECTTYPE_REPORT, htUpdate, consoleServices);
			// Result 11: put the focus back on the first editable field
			if (iOperation == 11)
			{
				SetRequestFocusOnFirstEditableField();
				return false;
			} else if (iOperation != 0)
				return false;
		}
		// Reached when nothing changed or when the write returned 0.
		return true;
	}

	/**
	 * Saves through Valid; on success it refreshes the selected pane when
	 * UpdateConsoleNodeObjectGUI returns false, then closes the window. A failed Valid leaves the
	 * dialog open.
	 */
	protected void OkClicked()
	{
		if (Valid() == true)
		{
			if (UpdateConsoleNodeObjectGUI() == false)
				// Update selected pane
				consoleServices.RefreshCurrentlySelectedPane();
			CloseWindow();
		}
	}

	public String GetReportType()
	{
		return strReportType;
	}

	/**
	 * Looks up the selected template's type in the parallel vector filled by GetTemplateList.
	 */
	public String GetTemplateType()
	{
		int iNum;
		iNum = comboTemplate.getSelectedIndex();
		return (String) vecTemplateTypes.elementAt(iNum);
	}

	public String GetTemplateIcon()
	{
		int iNum;
		iNum = comboTemplate.getSelectedIndex();
		return (String) vecIconTemplates.elementAt(iNum);
	}

	/**
	 * Parses the sub-report text field, which actionPerformed fills from the selected style.
	 */
	public int GetSubReportCount()
	{
		int iNum;
		String strSubReport;
		strSubReport = textSubreport.getText();
		iNum = new Integer(strSubReport).intValue();
		return iNum;
	}

	/**
	 * Looks up the selected style's icon path in the vector filled by GetStyleList.
	 */
	public String GetStyleIcon()
	{
		int iNum;
		iNum = comboStyle.getSelectedIndex();
		return (String) vecIconStyles.elementAt(iNum);
	}

	protected CollectableComboBox GetComboType()
	{
		return comboType;
	}

	protected CollectableComboBox GetComboTemplate()
	{
		return comboTemplate;
	}

	/**
	 * Only template-based reports can have options; the flag comes from the template list.
	 */
	protected boolean HasOptions()
	{
		if (strReportType.equals(Handler.TEMPLATE_BASED) == true)
		{
			int iNum;
			iNum = comboTemplate.getSelectedIndex();
			return ((Boolean) vecTemplateOptions.elementAt(iNum)).booleanValue();
		} else
			return false;
	}

	// Data Members
	private ConsoleNodeServices consoleServices;
	private boolean fWizard = false;
	/**
	 * Widget positions in the general panel, computed as display order times 2 minus 1, with each
	 * label one position before its widget.
	 */
	private int iStyleIndex;
	private int iCSSIndex;
	private int iLogoIndex;
	private int iSubCountIndex;
	private int iTemplateIndex;
	private int iCodePageIndex;
	private int iTypeIndex;
	private int iXMLFormatIndex;
	private int iHTMLFormatIndex;
	private int iPDFFormatIndex;
	/**
	 * Loaded in GetAttributes and changed by the type combo; it selects the layout in
	 * UpdateReportAttributes and the fields Valid skips.
	 */
	private String strReportType = null;
	private AgentEnum EnumType;
	/**
	 * The style vectors run parallel to the style combo entries.
	 */
	private Vector vecIconStyles = null;
	private Vector vecNameStyles = null;
	private Vector vecSubReportCount = null;
	/**
	 * The template vectors run parallel to the template combo entries, in sorted order.
	 */
	private Vector vecTemplates = null;
	private Vector vecTemplateTypes = null;
	private Vector vecLocalisedTemplates = null;
	private Vector vecIconTemplates = null;
	private Vector vecTemplateOptions = null;
	private Vector vecCSSFiles = null;
	private Vector vecLogoFiles = null;
	private String strTemplateType = "";
	private CollectableComboBox comboStyle;
	private CollectableComboBox comboCSSFile;
	private CollectableComboBox comboLogoFile;
	private CollectableComboBox comboType;
	private CollectableComboBox comboTemplate;
	private CollectableComboBox comboCodePage;
	private AutoDisplayPopup.CollectableTextField textSubreport;
	private JCheckBox chkAllFormat;
	private JCheckBox chkXMLFormat;
	private JCheckBox chkHTMLFormat;
	private JCheckBox chkPDFFormat;
	private JLabel labelStyle;
	private JLabel labelCSSFile;
	private JLabel labelLogoFile;
	private JLabel labelSubreport;
	private JLabel labelTemplate;
	private JLabel labelCodePage;
	private JLabel labelXMLFormat;
	private JLabel labelHTMLFormat;
	private JLabel labelPDFFormat;
	private Integer iReportId;
	private boolean fIsEditing;

	public static final String EVENT_CHANGESTYLE = "event_changestyle";
	public static final String EVENT_CHANGETYPE = "event_changetype";

	/**
	 * Draws style or template combo entries with their icon. The same label is reused for every
	 * cell, so a value found in neither list keeps the text, icon and colors of the previously
	 * drawn cell.
	 */
	class ReportsCellRenderer extends JLabel implements ListCellRenderer
	{
		ReportsCellRenderer(boolean fTemp)
		{
			setOpaque(true);
			setIconTextGap(7);
			fTemplate = fTemp;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			int iVal = -1;
			if (fTemplate)
				iVal = vecLocalisedTemplates.indexOf(value, 0);
			else
				iVal = vecNameStyles.indexOf(value, 0);

			if (iVal != -1)
			{
				setText(value.toString());
				this.setFont(DefaultFontPB);

				if (fTemplate)
					setIcon(IconTable.LoadImageIcon((String) vecIconTemplates.elementAt(iVal)));
				else
					setIcon(IconTable.LoadImageIcon((String) vecIconStyles.elementAt(iVal)));

				if (isSelected)
				{
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				} else
				{
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}
			}
			return this;
		}

		boolean fTemplate = false;
	}

	/**
	 * Holds one listed template: strName is the localized name shown in the combo and returned by
	 * toString, while strTemplateName keeps the raw name that Valid saves.
	 */
	public class Template implements Comparable
	{
		public String strType;
		public String strIcon;
		public String strName;
		public String strTemplateName;
		public Boolean fOptions;

		public Template(String strTemplateName, String strType, String strIcon, Boolean fOptions)
		{
			this.strType = strType;
			strName = WidgetLocale.Lookup(strTemplateName);
			this.strTemplateName = strTemplateName;
			this.strIcon = strIcon;
			this.fOptions = fOptions;
		}

		public String toString()
		{
			return strName;
		}

		public int compareTo(Object o)
		{
			Template templ2 = (Template) o;
			// Sorting on icon and name
			int iVal = strIcon.compareTo(templ2.strIcon);
			if (iVal != 0)
				return iVal;
			else
				return strName.compareTo(templ2.strName);
		}
	}
}
