/*
 * Shows a read-only properties window for one loaded agent module. The constructor lays out a
 * two-column grid of labels and borderless, non-editable value fields. It then asks the agent for
 * that module's attributes, writes them into the fields, and sizes and centres the window.
 * Building must come before filling, because the fill step writes into the fields that the build
 * step creates.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;

public class ACLoadedModuleEntryPopup extends AutoDisplayPopup implements ActionListener {

	private ConsoleNodeServices consoleServices;

	private CollectableTextField objText;
	private CollectableTextField versText;
	private CollectableTextArea descText;
	private CollectableTextField pathText;
	private CollectableTextField nameText;

	private String strModuleName;
	private AgentXmlProxy clientAgent;


	public ACLoadedModuleEntryPopup(AgentXmlProxy clientAgent, String mname, ConsoleNodeServices services) {
		// Empty attribute and data vectors are passed to the parent; this window's widgets are
		// instead created by hand in CreateAndPlaceObjects.
		super(new Vector(), new Vector(), services, PopupBase.CLOSE_BUTTON);
		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

		this.clientAgent = clientAgent;
		this.strModuleName = mname;
		this.consoleServices = services;

		CreateAndPlaceObjects();
		FillInformation();

		// Packing runs after the fields are filled, so the window is sized to the loaded values
		// rather than to empty fields.
		pack();
		CenterWindow();
	}

	@Override
	protected void CreateAndPlaceObjects() {
		CollectableLabel labelHeader;
		CollectableLabel labelName;
		CollectableLabel labelPath;
		CollectableLabel labelDescription;
		CollectableLabel labelVersion;
		CollectableLabel labelObjCount;

		// Value column: fixed at column 1 with weightx 1, so it takes any spare width while the
		// label column keeps its preferred width; each row below only changes gridy.
		GridBagConstraints general = new GridBagConstraints();
		general.fill = GridBagConstraints.HORIZONTAL;
		general.anchor = GridBagConstraints.NORTH;
		general.insets = new Insets(5, 5, 5, 10);
		general.weightx = 1;
		general.gridx = 1;

		// Label column: starts at row 0 spanning both columns so the header sits across the whole
		// grid.
		GridBagConstraints labels = new GridBagConstraints();
		labels.fill = GridBagConstraints.HORIZONTAL;
		labels.anchor = GridBagConstraints.NORTH;
		labels.insets = new Insets(5, 10, 5, 5);
		labels.gridx = 0;
		labels.gridy = 0;
		labels.gridwidth = 2;

		labelHeader = new CollectableLabel();
		labelHeader.setPreferredSize(new Dimension(100, 50));
		labelHeader.setIconTextGap(4);
		labelHeader.setText(WidgetLocale.Lookup("_MISC_LOADEDMODULE_ENTRY_"));
		labelHeader.setIcon(IconTable.LoadImageIcon("device/directaccess/modules_l.gif"));
		GetGeneralPanel().add(labelHeader, labels);

		// Name item

		labels.gridy = 1;
		// Reset after the header so each label takes only column 0 and leaves column 1 to its
		// value field.
		labels.gridwidth = 1;
		labelName = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_MODULENAME));
		GetGeneralPanel().add(labelName, labels);

		general.gridy = 1;
		nameText = new CollectableTextField();
		nameText.setEditable(false);
		// An empty border with editing turned off makes the field read like plain text beside its
		// label; every value row repeats this pattern.
		nameText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(nameText, general);

		// Path item

		labels.gridy = 2;
		labelPath = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MODULEPATH));
		GetGeneralPanel().add(labelPath, labels);

		general.gridy = 2;
		pathText = new CollectableTextField();
		pathText.setEditable(false);
		pathText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(pathText, general);

		// Version item

		labels.gridy = 3;
		labelVersion = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MODULEVERSION));
		GetGeneralPanel().add(labelVersion, labels);

		general.gridy = 3;
		versText = new CollectableTextField();
		versText.setEditable(false);
		versText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(versText, general);

		// ObjCount

		labels.gridy = 4;
		labelObjCount = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MODULEACTIONSCOUNT));
		GetGeneralPanel().add(labelObjCount, labels);

		general.gridy = 4;
		objText = new CollectableTextField();
		objText.setEditable(false);
		objText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(objText, general);

		// Description item

		labels.gridy = 5;
		labelDescription = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MODULEDESCRIPTION));
		GetGeneralPanel().add(labelDescription, labels);

		general.gridy = 5;
		descText = new CollectableTextArea();
		// Word wrapping lets a long description grow downward inside the value column instead of
		// widening the window.
		descText.setLineWrap(true);
		descText.setWrapStyleWord(true);
		descText.setOpaque(false);
		descText.setEditable(false);
		descText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(descText, general);

		GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
	}

	protected void FillInformation() {
		String strName;
		String strObjCount;
		String strDesc;
		String strPath;
		String strVersion;
		Hashtable rowAttributes;
		Hashtable parameters = new Hashtable();

		// The module name is the only request parameter; the agent's answer rows are read from
		// DB_PARAM_VALUES.
		parameters.put(Handler.AGTMOD_PARAM_MODULENAME, strModuleName);

		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENTMODULES_GET, parameters))
		{
			Vector vRows = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			// Every row overwrites all five fields, so if several rows come back the last one
			// stays visible; with no rows the fields stay blank.
			for (int i = 0; i < vRows.size(); i++) {
				rowAttributes = (Hashtable)vRows.elementAt(i);

				strDesc		= (String)rowAttributes.get(Handler.AGTMOD_ATTRNAME_MODULEDESCRIPTION);
				strVersion	= (String)rowAttributes.get(Handler.AGTMOD_ATTRNAME_MODULEVERSION);

				// Read with toString rather than a String cast, so the count may arrive as a
				// number or a string; the row must still contain this key.
				strObjCount	= rowAttributes.get(Handler.AGTMOD_ATTRNAME_MODULEACTIONSCOUNT).toString();
				// The name shown is the one requested, not a value read from the row.
				strName = strModuleName;

				strPath = (String)rowAttributes.get(Handler.AGTMOD_ATTRNAME_MODULEPATH);

				nameText.setText(strName);
				pathText.setText(strPath);
				descText.setText(strDesc);
				versText.setText(strVersion);
				objText.setText(strObjCount);
			}
		} else {
			// A failed request only prints to standard output; the window still opens, with empty
			// fields.
			System.out.println("*** FAILED !! ************************");
		}
	}

	protected void OkClicked() {
	}
}
