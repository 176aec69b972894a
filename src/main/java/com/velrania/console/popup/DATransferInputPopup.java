/*
 * Prompts for a path in a popup with an icon label above a text field that starts filled with the
 * given path. OK simply closes the window, leaving the entered text in pathField.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DATransferInputPopup extends PopupBase {
	public DATransferInputPopup(ConsoleNodeServices consoleNodeServices, String title,
			ImageIcon icon, String label, String strPath) {
		super(title, consoleNodeServices);

		console = consoleNodeServices;
		
		Init(icon, label, strPath);
		pack();
		CenterWindow();
		// Focus and a full selection are set after pack so that typing replaces the whole
		// suggested path; for example, "/tmp/x" is selected from 0 to 6.
		pathField.requestFocus();
		pathField.setSelectionStart(0);
		pathField.setSelectionEnd(pathField.getText().length());
	}

	/**
	 * Build the label with its icon and the path field
	 */
	private void Init(ImageIcon icon, String label, String strPath) {
		JPanel panel = GetPanel();
		panel.setLayout(new GridBagLayout());

		// Create label
		GridBagConstraints constraintsLabel = new GridBagConstraints();
		// Label and field both span two columns from column 1 and differ only in row, 1 and 2, so
		// the field sits directly under the label.
		constraintsLabel.gridwidth = 2;
		constraintsLabel.gridheight = 1;
		constraintsLabel.gridx = 1;
		constraintsLabel.gridy = 1;
		constraintsLabel.weightx = 1.0;
		constraintsLabel.weighty = 1.0;
		constraintsLabel.insets = new Insets(5, 10, 5, 5);
		constraintsLabel.anchor = GridBagConstraints.WEST;
		constraintsLabel.fill = GridBagConstraints.HORIZONTAL;

		JLabel labelText =new JLabel();
		labelText.setFont(DefaultFontPB);
		labelText.setIconTextGap(4);
		labelText.setIcon(icon);
		labelText.setText(label);
		labelText.setMinimumSize(new Dimension(150, 50));
		
		panel.add(labelText, constraintsLabel);
		
		// Create edit box
		GridBagConstraints constraintsEdit = new GridBagConstraints();
		constraintsEdit.gridwidth = 2;
		constraintsEdit.gridheight = 1;
		constraintsEdit.gridx = 1;
		constraintsEdit.gridy = 2;
		constraintsEdit.weightx = 1.0;
		constraintsEdit.weighty = 1.0;
		constraintsEdit.insets = new Insets(5, 10, 5, 5);
		constraintsEdit.anchor = GridBagConstraints.WEST;
		constraintsEdit.fill = GridBagConstraints.HORIZONTAL;

		// Replaces the JTextField created by the field initializer, which runs before this method;
		// the field added here is the one pathField refers to afterwards.
		pathField = new JTextField();
		pathField.setFont(DefaultFontPB);
		pathField.setText(strPath);

		panel.add(pathField, constraintsEdit);
	}

	protected void OkClicked() {
		CloseWindow();
	}

	protected JTextField pathField = new JTextField(); 
	private ConsoleNodeServices console;
}
