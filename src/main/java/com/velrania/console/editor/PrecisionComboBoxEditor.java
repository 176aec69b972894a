/*
 * Table cell editor that edits through the combo box the caller supplies, leaving commit and
 * cancel handling to DefaultCellEditor.
 */
package com.velrania.console.editor;

import com.velrania.console.nodes.ConsoleNodeServices;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class PrecisionComboBoxEditor extends DefaultCellEditor {


	/**
	 * Constructor with services and combobox
	 */
	public PrecisionComboBoxEditor(final ConsoleNodeServices services, final JComboBox comboBox) {
		super(comboBox);
	}

}
