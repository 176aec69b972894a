/*
 * Shows a dialog where the user picks the output formats (XML, HTML and/or PDF) and then starts
 * generation for one report. When it is built, the three checkboxes are preset from the report's
 * stored generate-format attributes. OkClicked refuses an empty choice. Otherwise it passes the
 * three flags, with the report, schedule and filter ids, to the report generation action. The ids
 * of the generated results are kept for GetGeneratedResultIds.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ReportTools;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SelectFormatsForReportPopup extends PopupBase
{
    //
    //  Constructor
    //
    public SelectFormatsForReportPopup(ConsoleNodeServices consoleServices, Integer iReportId, Integer iScheduleId, Integer iFilterId)
    {
        super(WidgetLocale.Lookup("_WINTITLE_SELECTFORMATS_POPUP_"), consoleServices);

        this.consoleServices = consoleServices;
        this.iReportId = iReportId;
        this.iScheduleId = iScheduleId;
        // The filter id is kept in iObjectId and passed as the third id to the report generation
        // call.
        this.iObjectId = iFilterId;
        
        CreateAndPlaceObjects();
        // Packing happens after the components are placed, so the window is sized to fit them.
        pack();
        CenterWindow();
    }

    //
    //  Descendant overrides
    //
    protected void CreateAndPlaceObjects()
    {
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GetPanel().add(mainPanel, BorderLayout.CENTER);

        // gbc2 places the labels in column 0, and gbc places the checkboxes in column 1, which
        // takes the extra width; both step through rows 1 to 3 together.
        Insets insets2 = new Insets(5, 5, 5, 10);
        Insets insets3 = new Insets(5, 10, 5, 5);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets2;
        gbc.weightx = 1.0;
        gbc.gridx = 1;
        gbc.gridy = 0;
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbc2.insets = insets3;
        gbc2.gridwidth = 2;
        mainPanel.add(new JLabel(WidgetLocale.Lookup("_POPUP_SELECTFORMATS_NOTE_")), gbc2);

        // Reset after the note row, which spans both columns; otherwise every label would also
        // span both columns.
        gbc2.gridwidth = 1;
        
        gbc2.gridy = 1;
        mainPanel.add(new JLabel("XML"), gbc2);

        gbc.gridy = 1;
        ckbXML = new JCheckBox();
        ckbXML.setFont(DefaultFontPB);
        mainPanel.add(ckbXML, gbc);
        
        gbc2.gridy = 2;
        mainPanel.add(new JLabel("HTML"), gbc2);

        gbc.gridy = 2;
        ckbHTML = new JCheckBox();
        ckbHTML.setFont(DefaultFontPB);
        mainPanel.add(ckbHTML, gbc);
        
        gbc2.gridy = 3;
        mainPanel.add(new JLabel("PDF"), gbc2);

        gbc.gridy = 3;
        ckbPDF = new JCheckBox();
        ckbPDF.setFont(DefaultFontPB);
        mainPanel.add(ckbPDF, gbc);
        
        // Must run after the three checkboxes exist, because it sets their state.
        SetDefaultReportFormats();
    }

    private void SetDefaultReportFormats()
    {
        AgentXmlProxy Proxy = GetConsole().GetAgentProxy();
        Hashtable hashtable = new Hashtable();
        hashtable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT);
        hashtable.put(Handler.DB_PARAM_OBJECTID, iReportId);
        // The defaults are applied only when the action succeeds and its latest result code is 0;
        // otherwise all boxes stay unchecked.
        if (Proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashtable) == true)
        {
            int iErrorCode = Proxy.GetLatestResult();
            if (iErrorCode != 0)
            {
                System.out.println("Failed to call ObjectGetAttrs ");
            }
            else
            {
                Vector vecValues = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if (vecValues != null)
                {
                    // Only the first returned element is read, and each flag is unboxed from a
                    // Boolean, so all three attributes must be present or the unboxing throws.
                    Hashtable hashtableValues = (Hashtable)vecValues.elementAt(0);
                    ckbXML.setSelected(((Boolean)hashtableValues.get(Handler.DB_ATTRNAME_GENERATEXML)).booleanValue());
                    ckbHTML.setSelected(((Boolean)hashtableValues.get(Handler.DB_ATTRNAME_GENERATEHTML)).booleanValue());
                    ckbPDF.setSelected(((Boolean)hashtableValues.get(Handler.DB_ATTRNAME_GENERATEPDF)).booleanValue());
                }
            }
        }
        hashtable = null;
    }

    protected void OkClicked()
    {
        // If nothing is checked, an error is shown and the dialog stays open.
        if ((ckbXML.isSelected() == false) && (ckbHTML.isSelected() == false) && (ckbPDF.isSelected() == false))
        {
            OptionPane.ShowMessageDialog(consoleServices,
                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                         WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTEDFORMATS_"),
                                         JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The wrapper is passed to the generation call, and its vector is read afterwards as the
        // list of generated result ids.
        VectorWrapper vectorWrapper = new VectorWrapper();
        Hashtable hashtable = new Hashtable();
        hashtable.put(Handler.DB_PARAM_FORMATXML, ckbXML.isSelected());
        hashtable.put(Handler.DB_PARAM_FORMATHTML, ckbHTML.isSelected());
        hashtable.put(Handler.DB_PARAM_FORMATPDF, ckbPDF.isSelected());
        ReportTools.CallReportGenerationAction(consoleServices, iReportId, iScheduleId, iObjectId, vectorWrapper, hashtable);
        vecGeneratedResultIds = vectorWrapper.vector;
        CloseWindow();
    }

    protected void RefreshAfterClick()
    {
        consoleServices.RefreshCurrentlySelectedPane();
    }

    /**
     * Returns null until OK has completed a generation request.
     */
    public Vector GetGeneratedResultIds()
    {
        return vecGeneratedResultIds;
    }
    
    //
    //  Data members
    //
    private ConsoleNodeServices consoleServices;
    private Integer iReportId;
    private Integer iScheduleId;
    private Integer iObjectId;
    private JPanel mainPanel = null;
    private JCheckBox ckbXML;
    private JCheckBox ckbHTML;
    private JCheckBox ckbPDF;
    private Vector vecGeneratedResultIds;
}
