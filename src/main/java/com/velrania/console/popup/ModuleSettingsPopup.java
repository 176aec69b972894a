/*
 * An abstract base for module settings dialogs built on AutoDisplayPopup with empty attribute and
 * parameter vectors. Init builds the components with CreateAndPlaceObjects and wraps the general
 * panel in a scroll pane sized within fixed limits. It then adds the balloon-tip button, packs and
 * centers the window. Subclasses supply OkClicked.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public abstract class ModuleSettingsPopup extends AutoDisplayPopup
{
    private ConsoleNodeServices consoleServices;

    public ModuleSettingsPopup(ConsoleNodeServices console)
    {
        super(new Vector(), new Vector(), console);

        setTitle                 (WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

        consoleServices          = console;
    }

    public ModuleSettingsPopup(ConsoleNodeServices console, String objType)
    {
        super(new Vector(), new Vector(), console, objType);

        setTitle                 (WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

        consoleServices          = console;
    }

    protected void Init()
    {
        CreateAndPlaceObjects();

        //Auto-size appropriately.
        int iScrollPanelWidth = 0;
        int iScrollPanelHeight = 0;
        boolean bMustEnlarge = false;

        Component test;
        // A single component wider than WIDTH_NORMAL switches the whole panel to
        // WIDTH_LARGE_VALUES. The loop stops at the first such component.
        for(int i = 0; i < GetGeneralPanel().getComponentCount(); i++)
        {
            test = GetGeneralPanel().getComponent(i);

            if(test.getPreferredSize().width > WIDTH_NORMAL)
            {
                bMustEnlarge = true;
                break;
            }
        }
        scrollEditablePanel = new JScrollPane(GetGeneralPanel());
        scrollEditablePanel.setHorizontalScrollBarPolicy  (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollEditablePanel.setVerticalScrollBarPolicy  (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        //Adjust the panel according to our legal maximum size and general panel size.
        iScrollPanelHeight = ((scrollEditablePanel.getPreferredSize().height > HEIGHT_MAX) ? HEIGHT_MAX : scrollEditablePanel.getPreferredSize().height);
        iScrollPanelWidth = (bMustEnlarge ? (WIDTH_LARGE_VALUES) : WIDTH_NORMAL);

        scrollEditablePanel.setPreferredSize(new Dimension(iScrollPanelWidth, iScrollPanelHeight));

        scrollEditablePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Normalize the scrolling increments of the panel
        consoleServices.NormalizeScrollingIncrements(scrollEditablePanel);

        GetPanel().add(scrollEditablePanel, BorderLayout.CENTER);

        AddBalloonTipButton();
        pack();
        CenterWindow();
    }

    abstract protected void OkClicked();
}
// end ModuleSettingsPopup
