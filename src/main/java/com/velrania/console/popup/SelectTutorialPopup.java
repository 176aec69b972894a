/*
 * Asks the user to pick one tutorial from a combo box that lists the localized names of the
 * supplied tutorials, in list order. GetSelectedTutorial maps the combo's index back into that
 * list and returns the tutorial's own name, or an empty string after Cancel. The constructor
 * builds, packs and centres the window.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.TutorialListPanel;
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

public class SelectTutorialPopup extends PopupBase {

    private ConsoleNodeServices consoleServices; // interface to the console nodes

    /**
     * The list is assigned after the field initializer of vecTutorials has run, so the empty
     * default is replaced before CreateAndPlaceObjects reads it.
     */
    public SelectTutorialPopup(ConsoleNodeServices consoleServicesOriginIn, Vector vecTutorialList) {
        super(WidgetLocale.Lookup("_WINTITLE_SELECTTUTORIAL_POPUP_"), consoleServicesOriginIn);

        consoleServices = consoleServicesOriginIn;

        vecTutorials = vecTutorialList;

        CreateAndPlaceObjects();
        pack();
        CenterWindow();
    }

    // create and place the static objects for the panel
    protected void CreateAndPlaceObjects() {
        // set up components
        JPanel panel = new JPanel(new java.awt.GridBagLayout());
        GetPanel().add(panel, BorderLayout.CENTER);

        // combo box for list of tutorials
        java.awt.GridBagConstraints combocon = new java.awt.GridBagConstraints();
        combocon.fill = java.awt.GridBagConstraints.HORIZONTAL;
        combocon.insets = new java.awt.Insets(5, 5, 5, 10);
        combocon.weightx = 1;
        combocon.gridx = 1;
        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraints.insets = new java.awt.Insets(5, 10, 5, 5);
        constraints.gridwidth = 2;
        panel.add(new JLabel(WidgetLocale.Lookup("_POPUP_SELECTTUTORIAL_NOTE_")), constraints);
        constraints.gridwidth = 1;
        constraints.gridy = 1;
        panel.add(new JLabel(WidgetLocale.Lookup("_MISC_AVAILABLETUTORIALS_")), constraints);

        // combo box for list of tutorials
        combocon.gridy = 1;

        comboTutorials = new JComboBox();
        comboTutorials.setFont(DefaultFontPB);
        comboTutorials.setUI(new javax.swing.plaf.metal.MetalComboBoxUI());
        // Items are added in list order, so combo index i names vecTutorials element i. The shown
        // text goes through HelpLookup, while the list keeps the plain name.
        for (int i = 0; i < vecTutorials.size(); i++) {
            comboTutorials.addItem(WidgetLocale.HelpLookup(((TutorialListPanel.Tutorial) vecTutorials.elementAt(i)).getName()));
        }
        panel.add(comboTutorials, combocon);
    }

    protected void OkClicked() {
        CloseWindow();
    }

    protected void CancelClicked() {
        fCancel = true;
        CloseWindow();
    }

    /**
     * Returns the untranslated name of the element at the combo's selected index, or the empty
     * string once Cancel was pressed.
     */
    public String GetSelectedTutorial() {
        if (fCancel == false) {
            return ((TutorialListPanel.Tutorial) vecTutorials.elementAt(comboTutorials.getSelectedIndex())).getName();
        } else {
            return "";
        }
    }

    protected void RefreshAfterClick() {
        consoleServices.RefreshCurrentlySelectedPane();
    }

    private Vector vecTutorials = new Vector();

    /**
     * Only CancelClicked sets this to true.
     */
    private Boolean fCancel = false;

    private JComboBox comboTutorials;

}
