/*
 * Plain text table cell editor backed by a JTextField, with all editing behaviour inherited from
 * DefaultCellEditor.
 */
package com.velrania.console.editor;

import com.velrania.console.nodes.ConsoleNodeServices;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class PrecisionTableCellEditor extends DefaultCellEditor {

	/**
	 * Constructor
	 */
	public PrecisionTableCellEditor(final ConsoleNodeServices services) {
		super(new JTextField());
	}

}
