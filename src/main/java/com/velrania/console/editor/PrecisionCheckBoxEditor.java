/*
 * Table cell editor that shows a centred, opaque check box ticked from the cell's Boolean value
 * and painted in the selected-row colour taken from the console preferences. DefaultCellEditor
 * runs the editing lifecycle, and this class restyles its check box each time editing starts.
 */
package com.velrania.console.editor;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class PrecisionCheckBoxEditor extends DefaultCellEditor {

	private Color selectedColor;
	private Color oddColor;
	private Color evenColor;

	/**
	 * Constructor
	 */
	public PrecisionCheckBoxEditor(final ConsoleNodeServices services) {
		super(new JCheckBox());

		// The superclass keeps the check box passed above as its editor component, so this cast
		// always succeeds.
		final JCheckBox checkBox = (JCheckBox) this.getComponent();
		checkBox.setOpaque(true);
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		checkBox.setBorder(BorderFactory.createEmptyBorder());
		checkBox.setBorderPainted(true);
		// Get Colors
		evenColor = new Color(services.GetPreferenceInteger("RowColorEven"));
		// Each preference integer becomes a colour through Color(int), which reads the low 24 bits
		// as RGB; for example, 0xE0E0E0 gives a light grey.
		oddColor = new Color(services.GetPreferenceInteger("RowColorOdd"));
		selectedColor = new Color(services.GetPreferenceInteger("RowColorSelected"));
	}

	/** 
	 * Overridden method to show the check box with the cell value and the selected color
	 */
	@Override
	public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {

		final JCheckBox checkBox = (JCheckBox) this.getComponent();
		// A null value leaves the box unticked, and a value that is not a Boolean fails the cast
		// with a ClassCastException.
		checkBox.setSelected((value != null && (((Boolean) value).booleanValue())));
		checkBox.setBackground(selectedColor);
		checkBox.setBorder(noFocusBorder);

		return checkBox;
	}

	/**
	 * Border used in place of a focus border.
	 */
	protected static Border noFocusBorder = new EmptyBorder(1,1,1,1);

}
