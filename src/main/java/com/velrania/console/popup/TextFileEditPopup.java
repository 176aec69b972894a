package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneFileEdition;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Base64Tools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The utils text file editor popup window.
 * 
 *
 */
public class TextFileEditPopup extends PopupBase
{
    /**
     * Constructor.
     * 
     * @param consoleServices The console services object.
     * @param clientAgent The agent XML proxy.
     * @param strFilePath Path to file to edit
     * @param buttonType Either OK_BUTTON or CLOSE_BUTTON
     */
    public TextFileEditPopup(ConsoleNodeServices consoleServices, AgentXmlProxy clientAgent, String strFilePath, String buttonType)
    {
        super(WidgetLocale.Lookup("_WINTITLE_TEXTFILEEDIT_POPUP_"), buttonType, consoleServices);
        
        // Save data
        this.consoleServices = consoleServices;
        this.clientAgent = clientAgent;
        this.strFilePath = strFilePath;
        
        // Only CLOSE_BUTTON makes the editor read-only; any other button type gives a writable
        // editor whose OK button writes the file back.
        if (buttonType == PopupBase.CLOSE_BUTTON)
            fWritable = false;
        else
            fWritable = true;
        
        // The fields above must be set first, because building the editor calls Reload, which
        // reads strFilePath and clientAgent.
        CreateAndPlaceObjects();
        CenterWindow();
    }
    
    /**
     * Creates the popup objects.
     */
    private void CreateAndPlaceObjects()
    {
        // Main panel for objects
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        GetPanel().add(mainPanel, BorderLayout.CENTER);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 1;
        c.weighty = 1;
        
        // Add text edit component
        fileEdit = new ConsolePaneFileEdition(consoleServices, fWritable){
            // Reads the file through the agent's get-file-size and read-file actions
            @Override
            public void Reload()
            {
                Integer iOffset, iLength;
                // The file size is assumed when the agent gives none
                Integer iMaxSize = new Integer(2000000), iFileSize = new Integer(1000000);
                String strContent = new String();
                
                // Call agent to get file size
                Hashtable<String, Object> params = new Hashtable<String, Object>();
                params.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strFilePath);
                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETFILESIZE, params))
                {
                    // Check return code
                    if (clientAgent.GetLatestResult() != 0)
                    {
                        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                        return;
                    }
                    
                    // Get file size
                    @SuppressWarnings("unchecked")
                    Vector<Object> vResult = (Vector<Object>)clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
                    if (vResult != null)
                        iFileSize = (Integer)vResult.elementAt(0);
                }
                
                // Set position and length
                if (iMaxSize < iFileSize)
                    iOffset = new Integer(iFileSize - iMaxSize);
                else
                    iOffset = new Integer(0);
                iLength = new Integer(iFileSize - iOffset);
                fTruncated = iOffset > 0;
                
                // Call agent with the latest offset, that is, set the length
                // equal to file size minus the offset and set offset to fief size minus max size.
                Hashtable<String, Object> readParams = new Hashtable<String, Object>();
                readParams.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strFilePath);
                readParams.put(Handler.AGTMOD_PARAM_COREUTILS_OFFEST, iOffset);
                readParams.put(Handler.AGTMOD_PARAM_COREUTILS_LENGTH, iLength);
                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_READFILE, readParams))
                {
                    // Check return code
                    if (clientAgent.GetLatestResult() != 0)
                    {
                        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                        return;
                    }
                    
                    // Get content
                    @SuppressWarnings("unchecked")
                    Vector<Object> vResult = (Vector<Object>)clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
                    if (vResult != null)
                        strContent += (String)vResult.elementAt(0);
                }
                
                // If nothing was read, the editor keeps its current text and no message is shown.
                if (strContent.length() > 0)
                {
                    // Decode base64 content
                    String strText = Base64Tools.DecodeBase64(GetConsole(), strContent);
                    
                    // If we have substititte EOL, replace with \n and remember
                    if (strText.indexOf("\r\n") != -1)
                    {
                        fConverted = true;
                        strText = strText.replaceAll("\r\n", "\n");
                    }
                    
                    SetText(strText);
                }
            }
        };
        // The editor widget is placed before Reload so that pack below sizes the window around the
        // loaded text.
        mainPanel.add(fileEdit.GetWidget(), c);
        
        // Reload content
        fileEdit.Reload();
        
        // Resize and set resizable
        pack();
        setResizable(true);
    }
    
    /**
     * When user clicks Ok.
     */
    @Override
    protected void OkClicked()
    {
        // Only part of the file was loaded, so writing it back would lose the rest
        if (fTruncated)
        {
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_DISPLAY_FILETOOBIG_"), OptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Get text to update
        String strText = fileEdit.GetText();
        
        // If substituted, restore
        if (fConverted)
            strText = strText.replaceAll("\n", "\r\n");

        // Update data
        Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
        hashtable.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strFilePath);
        hashtable.put(Handler.AGTMOD_PARAM_COREUTILS_FILECONTENT, Base64Tools.EncodeBase64(strText));
        // The pane is refreshed and the window closed only when the write call succeeds.
        if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_WRITEFILE, hashtable) || clientAgent.GetLatestResult() != 0)
        {
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
            return;
        }
        
        consoleServices.RefreshCurrentlySelectedPane();
        
        // Close the window
        CloseWindow();
    }
    
    /**
     * To prevent return key being activated buttons and spoil the
     * return in the text field.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        // Enter is kept from the base handler so that it inserts a newline in the text instead of
        // triggering the dialog button.
        if (e.getKeyCode() != KeyEvent.VK_ENTER)
            super.keyPressed(e);
    }
    
    private boolean fWritable = false;
    private boolean fConverted = false;
    private boolean fTruncated = false;
    private ConsolePaneFileEdition fileEdit;
    private ConsoleNodeServices consoleServices;
    private AgentXmlProxy clientAgent;
    private String strFilePath;
}
