/*
 * Shows the report format names passed in a combo box so the user can pick one for the preview.
 * The constructor stores the list, builds a note row and a labelled combo row, then packs and
 * centers the window. OK just closes it, Cancel sets a flag and closes it, and the caller then
 * reads the choice from GetFormat.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Lets the user choose one of the given report formats for the preview.
 */
public class SelectReportFormatForPreviewPopup extends PopupBase
{
    private ConsoleNodeServices consoleServices;
                
    public SelectReportFormatForPreviewPopup( ConsoleNodeServices consoleServices, Vector vecFormats ) {
        super(   WidgetLocale.Lookup("_WINTITLE_PREVIEWSELECTFORMAT_POPUP_"),
                consoleServices );
        this.consoleServices = consoleServices;
        
        // Has to be set before CreateAndPlaceObjects, which fills the combo from it. Each element
        // is cast to String when it is added.
        this.vecFormats = vecFormats;
        
        CreateAndPlaceObjects();

        this.pack();
        this.CenterWindow();
    } //public SelectReportFormatForPreviewPopup
        
    protected void CreateAndPlaceObjects() {
        JPanel         _panel       = null;
        GridBagConstraints gbc         = null;
        GridBagConstraints gbc2         = null;
        
                
        _panel = new JPanel( new GridBagLayout() );

                this.GetPanel().add( _panel, BorderLayout.CENTER );

        // Constraints for column 1, the combo, which takes all extra width (weightx 1.0).
        gbc = new GridBagConstraints();
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.gridx      = 1;
        gbc.insets     = new Insets( 5, 5, 5, 10 );
        gbc.weightx    = 1.0;
        
        gbc2 = new GridBagConstraints();
        gbc2.gridx     = 0;
        gbc2.gridy     = 0;
        gbc2.fill      = GridBagConstraints.HORIZONTAL;
        gbc2.insets    = new Insets( 5, 10, 5, 5 );
        
        // The note spans both columns in row 0; gridwidth goes back to 1 so the row-1 label stays
        // in column 0.
        gbc2.gridwidth = 2;
        _panel.add(new javax.swing.JLabel(WidgetLocale.Lookup("_POPUP_PREVIEWSELECTFORMAT_NOTE_")), gbc2);
        gbc2.gridwidth = 1;
                
        gbc2.gridy = 1;
        _panel.add(new javax.swing.JLabel(WidgetLocale.Lookup("_MISC_AVAILABLEFORMATS_")), gbc2);
        
        gbc.gridy = 1;
        comboFormats = new JComboBox();
                comboFormats.setFont(DefaultFontPB);
        // Forces the Metal combo UI whatever look and feel is installed.
        comboFormats.setUI(new MetalComboBoxUI());
        
        for(int i = 0; i < vecFormats.size(); i++)
        {
            comboFormats.addItem( (String) vecFormats.elementAt(i) );
        }
        _panel.add(comboFormats, gbc);
        
    } //protected void CreateAndPlaceObjects
        protected void OkClicked() {
             CloseWindow();
        } //protected void OkClicked
        
        protected void CancelClicked() {
            fCancel = true;
             CloseWindow();
        } //protected void CancelClicked

        /**
         * After Cancel this returns the empty string. Otherwise it returns the selected item,
         * which is null if the format list was empty.
         */
        public String GetFormat() {
        if(!fCancel)
            return (String)comboFormats.getSelectedItem();
        return "";
    } //public String GetFormat()

        /**
         * Refreshes the pane currently selected in the console.
         */
        protected void RefreshAfterClick() {
                consoleServices.RefreshCurrentlySelectedPane();
        }


        private Vector vecFormats = new Vector();
        
        /**
         * Stays false unless CancelClicked ran, and GetFormat checks it.
         */
        private Boolean fCancel = false;
        
        private JPanel mainPanel = null;
        private JComboBox comboFormats;
}
