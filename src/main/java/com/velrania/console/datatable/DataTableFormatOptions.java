/*
 * Shows the format options of one subreport as a three-column table (attribute, value, note) and
 * lets the user switch the subreport's format from a combo box in the heading. Reload asks the
 * agent proxy for the options of the current format, turns each typed value into display text and
 * hides the table-layout options when the CSS mode says CSS settings are used. Choosing another
 * format first checks write access on the parent report, then stores the new format on the
 * subreport and reloads; on refusal or failure the combo box is set back. The format field is
 * shared by the combo handler, Reload and UpdateComboFormat.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.ComboBoxReportFormat;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Acts both as the table pane and as the action listener of its own format combo box.
 */
public class DataTableFormatOptions  extends ConsolePaneDataTable implements ActionListener
{

    
    /**
     * The subreport id is used to list and write options; the report id only for the write-access
     * check.
     */
    public DataTableFormatOptions(DefaultMutableTreeNode dmtnNode, 
                                  ConsoleNodeServices cnsServices, 
                                  String strTableName, 
                                  String strFormatName, 
                                  Integer iSubReportID,
                                  Integer iReportID,
                                  boolean bEditMode)
    {
        super(dmtnNode, cnsServices, strTableName, bEditMode);
        strFormat = strFormatName;
        iSubReportId = iSubReportID;
        iReportId = iReportID; 
      
        AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
        // Only the value column's reference is kept in a field; the other two columns are
        // addressed by position through the row vectors.
        colOptionValue = AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
        AddColumn(WidgetLocale.Lookup("_COLNAME_NOTES_"));

        // Bau die Kopf-Komponenten
        JPanel panelHead = new JPanel(new GridBagLayout());
        
        JLabel labelFormatDesc = new JLabel(WidgetLocale.Lookup("_MISC_SUBREPORT_FORMAT_"));
        labelFormatDesc.setFont(DefaultFontDT);
       
        comboFormats = new ComboBoxReportFormat(cnsServices);
        // The combo box holds localized texts, so the stored format name is looked up before
        // selecting it.
        comboFormats.setSelectedItem(WidgetLocale.Lookup(strFormat));
        comboFormats.setActionCommand(EVENT_SET_FORMAT);
        // The listener is added after the initial selection, so building the panel does not run
        // the access check or write anything.
        comboFormats.addActionListener(this);

        
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 0; 
        gbc1.gridy = 0;
 
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 1;
        gbc2.gridy = 0;
        // Only the combo box gets insets; the label sits flush in column 0.
        gbc2.insets = new Insets(5,5,5,5);
        
        panelHead.add(labelFormatDesc, gbc1);
        panelHead.add(comboFormats, gbc2);
                
        SetHeadingPanel (panelHead);
    }

    
    public void Reload()
    {
        // The proxy holds the result of its last action, so fields are read right after
        // PerformAction.
        AgentXmlProxy sp = GetConsole().GetAgentProxy();

        // Reset the column values (the value can be changed outside this panel by
        // changing the subreport format value in the subreport panel )
        RemoveAllRows();
        
        // The listed options depend on the format, so both the subreport id and the current format
        // name are sent.
        Hashtable hIn = new Hashtable();
        hIn.put(Handler.DB_PARAM_OBJECTID, iSubReportId);
        hIn.put(Handler.DB_PARAM_FORMATNAME, strFormat);
            
       
        Vector vData = null;
        
        // On a false return the table stays empty, since all rows were removed above.
        if (sp.PerformAction(Handler.DB_ACTNAME_REPORT_LISTFORMATOPTIONS, hIn)) 
        {
            vData = sp.GetFieldAsVector(Handler.DB_PARAM_VALUES); 
   
            if(vData != null)
            {
                Vector vRows = new Vector();
                Vector vRow;
                
                for(int i = 0; i < vData.size(); i++)
                {
                    // Each element describes one option as a Hashtable keyed by the Handler
                    // parameter names.
                    Hashtable hData = (Hashtable)vData.elementAt(i);
                    String strName = (String)hData.get(Handler.DB_PARAM_ATTRNAME);
                    String strValType = (String)hData.get(Handler.DB_PARAM_ATTRTYPE);
                    
                    String strValue = null;
                    
                    // The value is turned into display text by its declared type; for a type not
                    // listed here the value cell receives null.
                    if( strValType.equals(Handler.ATTRTYPE_STRING) || 
                        strValType.equals(Handler.ATTRTYPE_TEXT) || 
                        strValType.equals(Handler.ATTRTYPE_ENUM)   )
                    {
                        strValue = (String)hData.get(Handler.DB_PARAM_ATTRVALUE);
                        strValue = WidgetLocale.Lookup(strValue);
                    }
                    else if (strValType.equals(Handler.ATTRTYPE_BOOL))
                    {
                        strValue = (String)hData.get(Handler.DB_PARAM_ATTRVALUE);
                        // Booleans arrive as strings; only exactly "true" shows Yes, anything else
                        // shows No.
                        strValue = strValue.equals("true")?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_");                        
                    }
                    else if (strValType.equals(Handler.ATTRTYPE_INTEGER))
                    {
                        // Integers and doubles arrive as objects and are shown via toString, e.g.
                        // a Double of 2.5 becomes "2.5".
                        strValue = ((Integer)hData.get(Handler.DB_PARAM_ATTRVALUE)).toString();
                    }
                    else if (strValType.equals(Handler.ATTRTYPE_DOUBLE))
                    {
                        strValue = ((Double)hData.get(Handler.DB_PARAM_ATTRVALUE)).toString();
                    }
                    
                    String strNote = (String)hData.get(Handler.DB_PARAM_OPTIONNOTE);
                    
                    Integer iOptionID = (Integer) hData.get(Handler.DB_PARAM_OPTIONID);
                    
                    // Merkt sich den CSS-Modus für die Auswertung der folgenden Optionen
                    if (strName.equals(Handler.DB_FORMATOPT_CSSVALUE))
                    {
                        // This holds the localized display text, which the check below compares
                        // against a localized key. The field is not reset per Reload, so until the
                        // CSS option row is reached, rows are filtered using the mode from the
                        // previous load. The CSS option must therefore come before the layout
                        // options in the result for hiding to take effect.
                        strCSSValue = strValue; 
                    }

                    // Bestimmte CSS Optionen werden nicht dargestellt, wenn die CSS Angaben benutzt werden 
                    if( strCSSValue.equals(WidgetLocale.Lookup("_MISC_USECSSSETTINGS_")) &&
                      ( strName.equals(Handler.DB_FORMATOPT_TABLEWIDTH) || 
                        strName.equals(Handler.DB_FORMATOPT_TABLEBORDER) || 
                        strName.equals(Handler.DB_FORMATOPT_CELLSPACING) || 
                        strName.equals(Handler.DB_FORMATOPT_CELLPADDING) || 
                        strName.equals(Handler.DB_FORMATOPT_TABLEALIGN) || 
                        strName.equals(Handler.DB_FORMATOPT_HEADERCOLOR) || 
                        strName.equals(Handler.DB_FORMATOPT_ODDROWCOLOR) ||
                        strName.equals(Handler.DB_FORMATOPT_EVENROWCOLOR) ||
                        strName.equals(Handler.DB_FORMATOPT_BORDERCOLOR) ) )
                    {
                       // Skipped rows never reach the row list, so they are absent from the table
                       // rather than blank.
                       continue;
                    }

                    vRow = new Vector();
                    // Names and notes arrive as localization keys and are translated for display.
                    vRow.add(WidgetLocale.Lookup(strName));
                    vRow.add(strValue);                  
                    vRow.add(WidgetLocale.Lookup(strNote));
                    vRows.add(vRow);
                } // Ende For

                // All collected rows are added in a single call after the loop.
                AddListRow(vRows); 
            }
        } 
        else
        {
            System.out.println("FAILED !! ************************");
        }
                
        // The superclass reload runs after the rows are filled, and also after a failed query.
        super.Reload();
        vData = null;
    }
  
    public Vector GetActionLayer(int iActionLayer)
    {
        // This table offers no action layers.
        return null;
    }
    
    /** Deaktiviere die Suche innerhalb dieser Tabelle. */
    public boolean CanSearch()
    {
        // Searching is disabled for this table.
        return false;      
    }

    /** Return the id of the online help page. */
    public String GetOnlineHelpID()
    {
        // Identifier of the online help page for this tab.
        return "fpac_objects/objects_concept_subreports_format_tab";
    }

    public void actionPerformed(ActionEvent ae)
    {
        String action = ae.getActionCommand();
         
        if(action.equals(EVENT_SET_FORMAT) == true) {
            
          // Write access is checked on the parent report, not on the subreport being changed.
          if(!ObjectTools.CheckAdminAccess(iReportId, 
                                            Handler.OBJECTTYPE_REPORT, 
                                            GetConsole(), 
                                            Handler.CAPOPERATION_WRITE))
           {
               // On missing rights an error is shown and the combo box is reset to the stored
               // format before returning.
               OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                            WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);

             // Setze Anzeige zurück!!
             comboFormats.SetFormat(strFormat);
             
             return;
           }
            
          // An index of -1 means nothing is selected, and then nothing happens.
          if(comboFormats.getSelectedIndex() != -1) 
          {

            String strNewFormat = comboFormats.GetSubReportFormat();
            
            // Re-selecting the current format writes nothing.
            if(strNewFormat.equals(strFormat) == false)
            {
              // A nonzero result from SetFormat counts as failure, so only the display is reverted
              // and the stored format stays.
              if(SetFormat(strNewFormat) != 0) 
              {
                // Setze Anzeige zurück!!
                comboFormats.SetFormat(strFormat);
              } 
              else 
              {
                // Änderungen ok!
                strFormat = strNewFormat;
                // The stored format is updated first so that Reload queries the options of the new
                // format.
                Reload();
                return;
              }
            }
          }
         }
         else  
         {
        // Commands other than the format change go to the superclass handler.
        super.actionPerformed(ae);
         }

    } // Ende Methode

    
    /**
    Setzt den angezeigten Wert in der Combo-Box auf das übergebene Format
    und merkt sich dieses Format.
    */
    public void UpdateComboFormat(String strNewFormat)
    {
        // The listener is removed so this programmatic selection does not trigger the access check
        // and a write through actionPerformed; the table is not reloaded here.
        comboFormats.removeActionListener(this);
        comboFormats.setSelectedItem(WidgetLocale.Lookup(strNewFormat));
        comboFormats.addActionListener(this);
        strFormat = strNewFormat;
    }
    
    
    private int SetFormat(String strNewFormat)
    {
        int iRet;
        Hashtable h = new Hashtable();
        // Only the format attribute is written.
        h.put(Handler.DB_ATTRNAME_FORMAT, strNewFormat);
        
        // The ObjectTools result is passed through unchanged; the caller treats 0 as success.
        iRet = ObjectTools.SetAttributes(iSubReportId, 
                                          Handler.OBJECTTYPE_SUBREPORT,
                                          h, GetConsole());
        return iRet;  
    }
    
    /**
    Liefert den im UI eingestellten Format Wert.
    */
    public String GetSubReportFormat()
    {
       // Reflects the last successful change or UpdateComboFormat call, not a selection that was
       // refused or failed.
       return strFormat; 
    }
    
    
    /** Hält die ID des Subreports, um die Optionen abzufragen und zu setzen. */
    private Integer iSubReportId;
    /** Hält die ID des übergeordneten Reports, um die Rechte abzufragen. */
    private Integer iReportId;

    
    /** Speichert das aktuell ausgewählte Format. */
    private String strFormat = "";

    /** Hält ggf. den CSS-Modus (_MISC_USECSSSETTINGS_) für die Anzeige der Optionen. */
    private String strCSSValue = "";
    
    
    /** Kombobox zum Anzeigen und Einstellen des aktuellen Reportformates. */
    private ComboBoxReportFormat comboFormats;
    /** Spalte mit den Values */
    private DataColumn colOptionValue;


    /** Event für das Setzen des Formatnamens. */
    public static final String EVENT_SET_FORMAT = "event_set_format";

}
