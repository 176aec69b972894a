/*
 * Table cell editor that edits values in a masked JPasswordField, with DefaultCellEditor handling
 * start, stop and value retrieval.
 */
package com.velrania.console.editor;

import com.velrania.console.nodes.ConsoleNodeServices;

import javax.swing.DefaultCellEditor;
import javax.swing.JPasswordField;

public class PrecisionPasswordEditor extends DefaultCellEditor {

	/**
	 * Constructor
	 */
	public PrecisionPasswordEditor(final ConsoleNodeServices services) {
		super(new JPasswordField());
	}
}
