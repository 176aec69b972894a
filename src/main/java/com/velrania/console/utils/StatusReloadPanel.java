/*
 * A panel with one label that shows the loading icon while its state is true and the fix icon
 * while false, swapping and repainting only when the state changes.
 */
package com.velrania.console.utils;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusReloadPanel extends JPanel {
    private JLabel label = null;
	private Icon iconLoading = null;
	private Icon iconFix = null;
	private boolean currentState;
	
	public StatusReloadPanel() {
		label = new JLabel();
		add(label);
		
		iconLoading = IconTable.LoadImageIcon("loading.gif");
		iconFix = IconTable.LoadImageIcon("fix.gif");
		
		currentState = false;
		
		label.setDisabledIcon(iconFix);
		
		// Since the state starts false, this call installs the loading icon.
		setStatus(true);
	}
	
	public void setStatus(boolean state) {
		if (currentState != state) {
			currentState = state;
			
			if (currentState)
				label.setIcon(iconLoading);
			else {
				label.setIcon(iconFix);
			}
			repaint();
		}
	}
}
