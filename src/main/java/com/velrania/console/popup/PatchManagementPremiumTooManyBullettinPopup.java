/*
 * Warning dialog with an icon and a read-only, word-wrapped text area laid out side by side in a
 * GridBag panel. The text area shows the strImageSrc argument, and strNoteText goes to the
 * superclass. OK and Cancel both just close the window.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.IconTable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PatchManagementPremiumTooManyBullettinPopup extends PopupBase
{

	public PatchManagementPremiumTooManyBullettinPopup(ConsoleNodeServices console, String strTitle, String strImageSrc, String strNoteText, String strDetail)
	{
		super(strTitle, strNoteText, console);

		// Default size set before pack(); the dialog can be resized afterwards.
		iDefaultWidth = 600;
		iDefaultHeight = 300;
		
		JPanel p = new JPanel(); 
		p.setLayout( new GridBagLayout() );
        GetPanel().add( p, BorderLayout.CENTER);

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(5,10, 5, 10);
        JLabel iconement = new JLabel();
        iconement.setIconTextGap(4);
        iconement.setIcon(IconTable.LoadImageIcon("menus/warning.gif"));
        p.add(iconement,  gc);

        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 0;
        // Horizontal fill with weightx 1 gives all extra width to the text column, so the icon
        // column keeps its natural size.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.insets = new Insets(5,10, 5, 10);
        JTextArea labelDesc = new JTextArea();
        labelDesc.setFont(DefaultFontPB);
        labelDesc.setEditable(false);
        labelDesc.setLineWrap(true);
        labelDesc.setWrapStyleWord(true);
        // A non-opaque, borderless, uneditable text area takes on the panel background and reads
        // like a wrapping label.
        labelDesc.setOpaque(false);
        labelDesc.setText( strImageSrc );
		labelDesc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        p.add(labelDesc,  gc);

        // gestion de taille mini
		pack();
		setResizable(true);		//	let the user resize when too big
		
		CenterWindow();

	}

   protected void OkClicked()
   {
	   CloseWindow();
   }
   
   protected void CancelClicked()
   {
	   CloseWindow();
   }
   
}
