/*
 * Builds, once in the constructor, a scrollable welcome panel that stands in for a DataTable's
 * rows. The console tree's current selection picks a pair of localization keys for a title and a
 * description. Numbered step lines, the given action links, any tutorials for the current path and
 * a home link follow. Everything is stacked in one GridBagLayout grid whose row counter advances
 * as each piece is placed. A reduce icon at the right of the first row switches the quick start
 * display off and starts the attached table, while validate() pins the inner panel's preferred
 * size to its minimum.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.StyledTextPane;
import com.velrania.console.utils.TutorialListPanel;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.painter.RectanglePainter;
import org.jdesktop.swingx.painter.effects.AreaEffect;
import org.jdesktop.swingx.painter.effects.ShadowPathEffect;

class QuickStartPanel extends JXPanel
{
    /**
     * Source of preferences, the tree selection, localized help and navigation, used while
     * building and later from the link handlers.
     */
    ConsoleNodeServices console;

    /**
     * Serves as the horizontal inset in pixels for most rows and also as the point size of the
     * large font; tutorial lines are indented by twice this value less 5, i.e. 55.
     */
    private static final int QUICKSTART_PADDING = 30;

    // Global labels for localization
    StyledTextPane lAboutDesc;

    /**
     * Inner grid holding all content; it is the scroll pane's view and is resized by validate().
     */
    JPanel panelData;

    JScrollPane scrollPanel;
    /**
     * Kept as a field so the hover handlers can swap its image.
     */
    JLabel lReduceIcon;
    /**
     * Each action becomes one next-step link, in list order.
     */
    List<ActionItem> actionList;
    /**
     * Table this panel stands in for; the reduce icon calls back into it.
     */
    DataTable attachedDataTable;

    /**
     * The console tree must already have a selected path, because the build reads
     * getSelectionPath() directly.
     */
    public QuickStartPanel(ConsoleNodeServices Console,
        List<ActionItem> ActionList, DataTable attachedDataTable)
    {
        super(
            new GridBagLayout());

        this.console = Console;
        actionList = ActionList;
        this.attachedDataTable = attachedDataTable;

        CreateQuickStartPanel();
    }

    /**
     * Create the main welcome panel that's displayed when no table is shown
     */
    private void CreateQuickStartPanel()
    {

        // Set up fonts
        Font bigLabelFont = new Font(
            console.GetPreference("RowFontType"), Font.PLAIN,
            QUICKSTART_PADDING);
        Font smallLabelFont = new Font(
            console.GetPreference("RowFontType"), Font.PLAIN, 12);
        Font smallLabelBoldFont = smallLabelFont.deriveFont(Font.BOLD);

        // Set up colors
        Color linkColor = new Color(82, 111, 151);

        // Transparent so the rounded background painter shows through.
        panelData = new JPanel(
            new GridBagLayout());
        panelData.setOpaque(false);

        // Draw vertical gradient behind the quickstart panel
        Color gradColor2 = new Color(255, 255, 255, 230);
        // Vertical gradient from the table gray at y=0 to nearly opaque white at y=500; the paint
        // is non-cyclic, so below 500 it stays at the end colour.
        GradientPaint gp2 = new GradientPaint(0, 0, DataTable.COLOR_GRAY, 0, 500,
            gradColor2);
        // Rounded rectangle inset from the panel edges, filled with the gradient and outlined in
        // dark gray; the larger bottom and right insets leave room for the shadow offset by 3,3.
        RectanglePainter rp = new RectanglePainter(7, 7, 13, 13, 30, 30, true,
                gp2, 1.0f, Color.DARK_GRAY);
        rp.setAntialiasing(true);

        ShadowPathEffect spe = new ShadowPathEffect();
        spe.setOffset(new Point(3, 3));
        spe.setEffectWidth(5);

        spe.setBrushColor(new Color(150, 150, 150));
        rp.setAreaEffects(new AreaEffect[] { spe });

        // Painted behind all children, including the transparent scroll pane and panelData.
        this.setBackgroundPainter(new CompoundPainter(new Painter[] { rp }));

        // Grid row for the next component; sections advance it after placing so items stack
        // downward.
        int rowPos = 0;

        // Welcome Text
        GridBagConstraints c = new GridBagConstraints();

        // Determine which document based on the selected tree path
        String docDescTitle = "";
        String docDesc = "";
        // Decides whether the description and numbered lines are added and how wide the next-steps
        // header spans.
        boolean bTitleSet = false;
        // The path includes the root, so length 2 means a direct child of the root. Only that
        // node's display text is compared against localized node names, and the first match wins.
        if (console.GetJTree().getSelectionPath().getPath().length == 2) // one deep only
        {
            if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(
                    WidgetLocale.Lookup("_NODENAME_OPRULES_")))
            {
                docDescTitle = "_GETSTARTED_ORS_";
                docDesc = "_GETSTARTED_ORS_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(
                    WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENT_")))
            {
                docDescTitle = "_GETSTARTED_PATCHMANAGEMENT_";
                docDesc = "_GETSTARTED_PATCHMANAGEMENT_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(
                    WidgetLocale.Lookup("_NODENAME_ASSETDISCOVERY_")))
            {
                docDescTitle = "_GETSTARTED_ASSETDISCOVERY_";
                docDesc = "_GETSTARTED_ASSETDISCOVERY_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(
                    WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_")))
            {
                docDescTitle = "_GETSTARTED_DEVICEGROUPS_";
                docDesc = "_GETSTARTED_DEVICEGROUPS_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(
                    WidgetLocale.Lookup("_NODENAME_USERGROUPS_")))
            {
                docDescTitle = "_GETSTARTED_USERGROUPS_";
                docDesc = "_GETSTARTED_USERGROUPS_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(
                    WidgetLocale.Lookup("_NODENAME_OSDEPLOYMENT_")))
            {
                docDescTitle = "_GETSTARTED_OSD_";
                docDesc = "_GETSTARTED_OSD_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(
                    WidgetLocale.Lookup("_NODENAME_PACKAGES_")))
            {
                docDescTitle = "_GETSTARTED_PACKAGES_";
                docDesc = "_GETSTARTED_PACKAGES_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(
                    WidgetLocale.Lookup("_NODENAME_VULNERABILITYMANAGEMENT_")))
            {
                docDescTitle = "_GETSTARTED_VULNERABILITYMANAGEMENT_";
                docDesc = "_GETSTARTED_VULNERABILITYMANAGEMENT_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(
                    WidgetLocale.Lookup("Compliance Rules")))
            {
                docDescTitle = "_GETSTARTED_CRS_";
                docDesc = "_GETSTARTED_CRS_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(
                    WidgetLocale.Lookup("_NODENAME_APPLICATIONMANAGEMENT_")))
            {
                docDescTitle = "_GETSTARTED_APPLICATIONMANAGEMENT_";
                docDesc = "_GETSTARTED_APPLICATIONMANAGEMENT_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(
                    WidgetLocale.Lookup("Monitored Objects")))
            {
                docDescTitle = "_GETSTARTED_RESOURCEMANAGEMENT_";
                docDesc = "_GETSTARTED_RESOURCEMANAGEMENT_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(
                    WidgetLocale.Lookup("_NODENAME_TASKMANAGEMENT_")))
            {
                docDescTitle = "_GETSTARTED_TASKS_";
                docDesc = "_GETSTARTED_TASKS_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(
                    WidgetLocale.Lookup("_NODENAME_QUERIES_")))
            {
                docDescTitle = "_GETSTARTED_QUERIES_";
                docDesc = "_GETSTARTED_QUERIES_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(WidgetLocale.Lookup("_NODENAME_REPORTS_")))
            {
                docDescTitle = "_GETSTARTED_REPORTS_";
                docDesc = "_GETSTARTED_REPORTS_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[1].
                toString().equals(WidgetLocale.Lookup("_NODENAME_EVENTS_")))
            {
                docDescTitle = "_GETSTARTED_AE_";
                docDesc = "_GETSTARTED_AE_DESC_";
            }
        }

        else if (console.GetJTree().getSelectionPath().getPath().length == 3) // 2 deep!  warning, could return documentation from other node type if same leaf used twice in other location
        {

            // At length 3 only the last node, index 2, is compared; the middle node is not
            // checked.
            if (console.GetJTree().getSelectionPath().getPath()[2].toString().
                equals(WidgetLocale.Lookup("LicensedApplications Groups")))
            {
                docDescTitle = "_GETSTARTED_SLM_";
                docDesc = "_GETSTARTED_SLM_DESC_";
            }

            else if (console.GetJTree().getSelectionPath().getPath()[2].
                toString().equals(WidgetLocale.Lookup("_NODENAME_ROLLOUTS_")))
            {
                docDescTitle = "_GETSTARTED_RO_";
                docDesc = "_GETSTARTED_RO_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[2].
                toString().equals(WidgetLocale.Lookup("_NODENAME_ADMIN_")))
            {
                docDescTitle = "_GETSTARTED_SECADM_";
                docDesc = "_GETSTARTED_SECADM_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[2].
                toString().equals(WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_")))
            {
                docDescTitle = "_GETSTARTED_SEC_";
                docDesc = "_GETSTARTED_SEC_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[2].
                toString().equals(WidgetLocale.Lookup("_NODENAME_TRANSFERWINDOWS_")))
            {
                docDescTitle = "_GETSTARTED_TWS_";
                docDesc = "_GETSTARTED_TWS_DESC_";
            }

            else if (console.GetJTree().getSelectionPath().getPath()[2].
                toString().equals(WidgetLocale.Lookup("_NODENAME_DIRECTORYSERVERS_")))
            {
                docDescTitle = "_GETSTARTED_AD_";
                docDesc = "_GETSTARTED_AD_DESC_";
            }

            else if (console.GetJTree().getSelectionPath().getPath()[2].
                  toString().equals(WidgetLocale.Lookup("_NODENAME_SYSTEMVARIABLES_")))
            {
              docDescTitle = "_GETSTARTED_CONFIG_";
              docDesc = "_GETSTARTED_CONFIG_DESC_";
            }

            else if (console.GetJTree().getSelectionPath().getPath()[2].
                  toString().equals(WidgetLocale.Lookup("_NODENAME_LICENSES_")))
            {
              docDescTitle = "_GETSTARTED_LIC_";
              docDesc = "_GETSTARTED_LIC_DESC_";
            }
            else if (console.GetJTree().getSelectionPath().getPath()[2].
                  toString().equals(WidgetLocale.Lookup("_NODENAME_CUSTINVOBJECTTYPES_")))
            {
              docDescTitle = "_GETSTARTED_CIO_";
              docDesc = "_GETSTARTED_CIO_DESC_";
            }

        }
        else if (console.GetJTree().getSelectionPath().getPath().length == 4) // 3 deep!  warning, could return documentation from other node type if same leaf used twice in other location
        {

            // At length 4 only the two inventory filter nodes have guides; any other leaf leaves
            // the keys empty.
            if (console.GetJTree().getSelectionPath().getPath()[3].toString().
                 equals(WidgetLocale.Lookup("_NODENAME_HWINVENTORYFILTERS_")))
             {
                 docDescTitle = "_GETSTARTED_HWIF_";
                 docDesc = "_GETSTARTED_HWIF_DESC_";
             }
             else if (console.GetJTree().getSelectionPath().getPath()[3].toString().
                 equals(WidgetLocale.Lookup("_NODENAME_SWINVENTORYFILTERS_")))
             {
                 docDescTitle = "_GETSTARTED_SWIF_";
                 docDesc = "_GETSTARTED_SWIF_DESC_";
             }

        }
        // An unmatched path leaves both keys empty, so no title, description or numbered lines
        // appear.
        if (!docDescTitle.equals(""))
        {
            bTitleSet = true;
            c.insets = new Insets(20, QUICKSTART_PADDING, 20, QUICKSTART_PADDING);
            c.weighty = 0.0;
            c.weightx = 1.0;
            // The title takes columns 1-2 of row 0; column 3 of that row is kept for the reduce
            // icon.
            c.gridx = 1;
            c.gridy = rowPos;
            c.gridwidth = 2;
            c.anchor = GridBagConstraints.FIRST_LINE_START;
            c.fill = GridBagConstraints.BOTH;

            JLabel lTitle = new JLabel(
                WidgetLocale.Lookup(docDescTitle));
            lTitle.setFont(bigLabelFont);
            lTitle.setForeground(new Color(115, 115, 115));
            panelData.add(lTitle, c);
        }

        // Reduce icon position
        c.insets = new Insets(20, 20, 20, 20);
        c.weighty = 0.0;
        c.weightx = 0.0;
        // Column 3 of row 0, so the icon sits at the right end of the first row whether or not a
        // title exists.
        c.gridx = 3;
        c.gridy = rowPos;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.FIRST_LINE_END;
        c.fill = GridBagConstraints.BOTH;

        // Reduce Icon
        lReduceIcon = new JLabel(
            IconTable.LoadImageIcon("reduce_gray_l.png"));
        // Only clicks and hover do anything; hover swaps the gray image for the highlighted one
        // and back.
        lReduceIcon.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e)
            {
                // Guarded on the table still holding a quick start panel. The display is switched
                // off before start() is called on the table.
                if (attachedDataTable.quickStartPanel != null)
                {
                    attachedDataTable.SetQuickStartDisplay(false, true);

                    attachedDataTable.start();
                }
            }

            public void mousePressed(MouseEvent e)
            {
            }

            public void mouseReleased(MouseEvent e)
            {
            }

            public void mouseEntered(MouseEvent e)
            {
                lReduceIcon.setIcon(IconTable.LoadImageIcon("reduce_over_l.png"));
            }

            public void mouseExited(MouseEvent e)
            {
                lReduceIcon.setIcon(IconTable.LoadImageIcon("reduce_gray_l.png"));
            }
        });
        panelData.add(lReduceIcon, c);

        if (bTitleSet)
        {
            // Row 0 holds the title, so the description starts at row 1.
            rowPos++;
            lAboutDesc = new StyledTextPane(console);
            // The font goes before the text: a style change on a pane holding text is redrawn later on
            // the event thread, which deadlocks with this layout when the window is built off it.
            lAboutDesc.setFont(smallLabelFont);
            lAboutDesc.setText(WidgetLocale.Lookup(docDesc), 1);
            lAboutDesc.setOpaque(false);

            c.insets = new Insets(0, QUICKSTART_PADDING, 5, QUICKSTART_PADDING);
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            // Spans columns 1-3 below the title; rowPos is post-incremented so the first numbered
            // line goes on the next row.
            c.gridy = rowPos++;
            c.gridwidth = 3;
            c.anchor = GridBagConstraints.LINE_START;
            c.fill = GridBagConstraints.BOTH;
            panelData.add(lAboutDesc, c);

            // Numbered keys are tried in sequence: docDesc + "1_", docDesc + "2_" and so on.
            int docNum = 1;
            Vector docRightLabels = new Vector();

            JLabel lItem;

            String descNum;

            // Add numbered description lines while localized entries exist
            while (!WidgetLocale.Lookup(docDesc + docNum + "_").equals(
                docDesc + docNum + "_"))
            {
                // A lookup that returns its own key unchanged counts as missing and ends the loop.
                // For example, if the "1_" and "2_" keys exist and "3_" does not, two lines are
                // added.
                descNum = docDesc + docNum + "_";

                // Column 1 shows the image named by the step number, e.g. 2.png, at its natural
                // size since fill is NONE.
                lItem = new JLabel(
                    IconTable.LoadImageIcon(docNum + ".png"));
                lItem.setOpaque(false);
                c.insets = new Insets(0, QUICKSTART_PADDING, 3, 4);
                c.weighty = 0.0;
                c.weightx = 0;
                c.gridx = 1;
                c.gridy = rowPos;
                c.gridwidth = 1;
                c.anchor = GridBagConstraints.LINE_START;
                c.fill = GridBagConstraints.NONE;
                panelData.add(lItem, c);

                // docRightLabels holds the panes in order, so elementAt(docNum - 1) is the pane
                // just added; its font is set before its text, as for the description.
                docRightLabels.add(new StyledTextPane(console));
                ( (StyledTextPane) docRightLabels.elementAt(docNum - 1)).
                    setFont(smallLabelFont);
                ( (StyledTextPane) docRightLabels.elementAt(docNum - 1)).
                    setText(WidgetLocale.Lookup(docDesc + docNum + "_"),
                            1);
                ( (StyledTextPane) docRightLabels.elementAt(docNum - 1)).
                    setOpaque(false);

                c.insets = new Insets(0, 0, 3, QUICKSTART_PADDING);
                c.weighty = 0.0;
                c.weightx = 1.0;
                c.gridx = 2;
                // The text spans columns 2-3 on the same row as its number image; rowPos advances
                // only here, once per pair.
                c.gridy = rowPos++;
                c.gridwidth = 2;
                c.anchor = GridBagConstraints.LINE_START;
                c.fill = GridBagConstraints.BOTH;
                panelData.add( (Component)docRightLabels.
                              elementAt(docNum - 1), c);

                docNum++;
            }

        }

        // Next Steps header
        // Print out next steps

        // Defaults to going over title
        if (!bTitleSet)
        {
            // Without a title, the header takes row 0 instead, sharing it with the reduce icon.
            rowPos = 0;
        }

        c.insets = new Insets(20, QUICKSTART_PADDING, 20, QUICKSTART_PADDING);
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        c.gridy = rowPos++;
        // With a title the header is below the icon's row and can span 3 columns; without one it
        // must stop before column 3. This width also carries over to every later row, since
        // gridwidth is not set again.
        c.gridwidth = bTitleSet ? 3 : 2;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        JLabel lHeaderNext = new JLabel(
            WidgetLocale.Lookup("_HELP_TITLE_QUICKSTARTPANEL_"));
        lHeaderNext.setFont(bigLabelFont);
        lHeaderNext.setForeground(new Color(115, 115, 115));
        panelData.add(lHeaderNext, c);

        // Paint each of these next steps out
        Iterator iaction;
        ActionItem action;

        // One link per action, each on its own row; an empty list just adds no rows.
        for (iaction = actionList.iterator(); iaction.hasNext(); )
        {
            action = ( (ActionItem) iaction.next());

            c.insets = new Insets(0, QUICKSTART_PADDING, 5, 0);
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            c.gridy = rowPos++;
            c.anchor = GridBagConstraints.FIRST_LINE_START;
            c.fill = GridBagConstraints.HORIZONTAL;

            // Link text is the localized tooltip text of the action; the action and its command
            // are passed along for the click.
            LinkActionLabel lSteps = new LinkActionLabel(console,
                WidgetLocale.Lookup(action.GetToolTipText()),
                action.GetActionCommand(), action, linkColor, smallLabelFont);
            panelData.add(lSteps,
                          c);

        }

        // Tutorials are looked up by the console's full current path, not by the tree selection
        // used above.
        String strCurrPath = console.GetCurrentFullPath();

        Vector vtutorials = TutorialListPanel.GetTutorialList(console, strCurrPath);
        // The help section is added only when at least one tutorial exists.
        if(null != vtutorials && vtutorials.size() > 0)
        {
          TutorialListPanel.Tutorial tu = (TutorialListPanel.Tutorial) vtutorials.elementAt(0);
          tu.getName();


          JLabel lHelpTitle = new JLabel(WidgetLocale.Lookup("_HELP_"));
          lHelpTitle.setIcon(
               IconTable.LoadImageIcon("guidedhelp/attendance.png"));
           lHelpTitle.setIconTextGap(5);
           lHelpTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
           lHelpTitle.setFont(smallLabelBoldFont);
           lHelpTitle.setForeground(new Color(115, 115, 115));

           // A 25-pixel top gap separates the help section from the action links.
           c.insets = new Insets(25, QUICKSTART_PADDING, 5,
                                 0);
          c.weighty = 0.0;
          c.weightx = 1.0;
          c.gridx = 1;
          c.gridy = rowPos++;
          c.anchor = GridBagConstraints.FIRST_LINE_START;
          c.fill = GridBagConstraints.BOTH;

          panelData.add(lHelpTitle, c);
          for(int k=0; k< vtutorials.size(); k++)
          {
            tu = (TutorialListPanel.Tutorial) vtutorials.elementAt(k);
            // Final so the click handler below can capture it.
            final String strTutoName = tu.getName();

            int botInset = 5;
            // The last tutorial line gets a 15-pixel bottom gap instead of 5, before the home
            // link.
            if(k == vtutorials.size()-1 )
                botInset = 15;
            // Indented 55 pixels (2 x 30 - 5), deeper than the help title.
            c.insets = new Insets(0, QUICKSTART_PADDING*2 -5, botInset, 0);
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            c.gridy = rowPos++;
            c.anchor = GridBagConstraints.FIRST_LINE_START;
            c.fill = GridBagConstraints.BOTH;

            String strInformation = "- " + WidgetLocale.HelpLookup(strTutoName);

            LinkActionLabel lTitle = new LinkActionLabel(console, strInformation,
                 "Go help", null, linkColor, smallLabelFont) {
               // If guided help is off it is switched on; if already shown it is switched off and
               // on again, so the on transition happens in both cases. Only then is the tutorial
               // named with the selected path's text and that path reselected.
               public void actionPerformed(ActionEvent e) {
                   if (this.isEnabled()) {
                       TreePath tp = console.GetJTree().getSelectionPath();
                       if (!console.GetGuidedHelpPanelDisplayState())
                       {
                           console.SetGuidedHelpState(true);
                       }
                       else
                       {
                           console.SetGuidedHelpState(false);
                           console.SetGuidedHelpState(true);
                       }
                       console.SetGuidedHelpLoadingTutorial(tp.toString(),strTutoName );
                       console.SelectPath(tp);
                   }

              }
            };
            panelData.add(lTitle, c);
          }//next tutor
        }

        // Now place Home button at bottom of screen
        if(null != vtutorials && vtutorials.size() > 0)
          c.insets = new Insets(0, QUICKSTART_PADDING, 25,
                              QUICKSTART_PADDING);
        else
          c.insets = new Insets(15, QUICKSTART_PADDING, 25,
                                QUICKSTART_PADDING);
         // Top gap is 0 after tutorials, whose last line already leaves 15, and 15 otherwise.
         // Weighty 1.0 on this last row only sends all spare vertical space below the home link,
         // keeping content at the top.
         c.weighty = 1.0;
         c.weightx = 1.0;
         c.gridx = 1;
         c.gridy = rowPos++;
         c.anchor = GridBagConstraints.NORTHWEST;
         c.fill = GridBagConstraints.HORIZONTAL;
        LinkActionLabel lHome = new LinkActionLabel(console,
            WidgetLocale.Lookup("_HELP_LINK_GOHOME_"), "Go home", null, linkColor, smallLabelFont) {
            public void actionPerformed(ActionEvent e) {
                if (this.isEnabled()) {
                    console.GoHome();
                }
           }
        };
        lHome.SetIcon(IconTable.LoadImageIcon("house25.png"));
        panelData.add(lHome, c);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // Set up scrollpanel
        gridBagConstraints.gridx = 0;
        // The scroll pane is this panel's only child and fills it. Its insets of 12 top/left and
        // 19 bottom/right keep it within the rounded rectangle inset 7 and 13.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(12, 12, 19, 19);
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;

        scrollPanel = new JScrollPane(
            panelData, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Both the scroll pane and its viewport are transparent so the background painter shows
        // through.
        scrollPanel.setOpaque(false);
        scrollPanel.getViewport().setOpaque(false);
        scrollPanel.setBorder(new EmptyBorder(0,0,0,0));
        // Arrow and wheel scrolling move 10 pixels per unit.
        scrollPanel.getVerticalScrollBar().setUnitIncrement(10);
        add(scrollPanel, gridBagConstraints);
    }

    /**
     * Height from the last layout; 0 before panelData has been laid out.
     */
    public int GetPanelDataHeight()
    {
      return panelData.getHeight();
    }

    // This method prevents the panel to expand itself when scrollbar is displayed
    public void validate()
    {
      // Layout runs first; the preferred size pinned below is what the scroll pane uses on its
      // next layout pass.
      super.validate();

      // Make panelData get the size it needs and not more
      // This prevents the panelData to exceed the width or height of the scrollpane
      panelData.setPreferredSize(new Dimension(panelData.getMinimumSize()));
    }


    /**
     * Hovering redraws the pane's localized text with style 2 and leaving restores style 1, the
     * style used when panes are first filled.
     */
    private void AddMouseListener(final StyledTextPane comp, final String strLinkKeyword)
    {
      comp.addMouseListener(new MouseListener()
      {
        public void mouseClicked(MouseEvent e) { }
        public void mousePressed(MouseEvent e) { }
        public void mouseReleased(MouseEvent e) { }
        public void mouseEntered(MouseEvent e)
        {
          comp.setText( WidgetLocale.Lookup(strLinkKeyword), 2);
        }
        public void mouseExited(MouseEvent e)
        {
          comp.setText( WidgetLocale.Lookup(strLinkKeyword), 1);
        }
      });
    }

}
