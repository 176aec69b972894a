/*
 * A dialog for changing the comments on an existing attachment. The constructor reads the starting
 * file name and comments from the given table. It then lays out a header, a read-only file-name
 * field and an editable, wrapping comments area, then packs and centers the window. On OK, the
 * object id and type, file id, file name and comments go to the agent's "V64DbAddAttachment"
 * action. The window then closes and the selected pane refreshes.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ModifyAttachmentPopup extends PopupBase
    implements ActionListener
{
    private ConsoleNodeServices consoleServices;
    private JPanel              panelDescription;
    private AgentXmlProxy       clientAgent;
    private Hashtable           hValues;
    
    //Information display infos like name and comments.
    private Integer iObjectID; 
    private Integer iFileID;
    private String  strObjectType;
    private String  strFileName;
    private String  strInitialFileName;
    private String  strComments;
    private String  strInitialComments;

    private JLabel   labelFileName;
    private JLabel   labelComments;
    private JTextField textFileName;
    private JTextArea  textComments;
    BalloonTip textFileNameBalloon;
    BalloonTip textCommentsBalloon;

    /**
     * values may be null, and then both fields start empty. A table missing the
     * "_DB_ATTR_FILENAME_" or "Comments" key gives a null starting text for that field.
     */
    public ModifyAttachmentPopup(ConsoleNodeServices console, Integer iObjectId, String strObjectType, Integer iFileId, Hashtable values, AgentXmlProxy proxy)
    {
        super("_WINTITLE_MODIFYATTACHMENT_POPUP_", console);
        
        this.iObjectID       = iObjectId;        
        this.iFileID         = iFileId;
        this.consoleServices = console;
        this.clientAgent     = proxy;
        this.strObjectType   = strObjectType;
        this.hValues         = values;

        CreateAndPlaceObjects();
        pack();
        CenterWindow();
    }

    protected void CreateAndPlaceObjects()
    {
        GridBagConstraints c;

        panelDescription = new JPanel(new GridBagLayout());
        c                = new GridBagConstraints();

        if(hValues != null)
        {
            strInitialFileName   = (String) hValues.get ("_DB_ATTR_FILENAME_");
            strInitialComments   = (String) hValues.get ("Comments");
        }
        else
        {
            strInitialFileName   = new String ("");
            strInitialComments   = new String ("");
        }
                    
        JLabel label = new JLabel();
 
        //Icon
        c.gridx      = 0;
        // One constraints object is reused for every cell, so settings such as anchor and weighty
        // carry over to later cells unless reset. The rows are: row 0 is the header spanning two
        // columns, row 1 holds the file name, row 2 holds the comments.
        c.gridy      = 0;
        c.weightx    = 1.0;
        c.gridwidth  = 2;
        c.gridheight = 1;
        c.anchor     = GridBagConstraints.WEST;
        c.fill       = GridBagConstraints.BOTH;
        //top, left, bottom, right
        c.insets     = new Insets(5, 5, 20, 5);
        label.setIconTextGap(4);
        label.setText(WidgetLocale.Lookup("_LABEL_MODIFYATTACHMENT_"));
        label.setIcon(IconTable.LoadImageIcon("attachment_l.png"));
        panelDescription.add(label, c);

        //attachment name label
        labelFileName = new JLabel();
        labelFileName.setText (WidgetLocale.Lookup("FileName"));
        c.gridx      = 0;
        c.gridy      = 1;
        c.weightx    = 1.0;
        c.gridwidth  = 1;
        c.gridheight = 1;
        c.fill       = GridBagConstraints.BOTH;
        //top, left, bottom, right
        c.insets     = new Insets(5, 5, 5, 5);
        panelDescription.add(labelFileName, c);
        
        //attachment name textbox
        textFileName = new JTextField();
        textFileName.setMinimumSize(new Dimension(200,20));
        textFileName.setPreferredSize(new Dimension(200, 20));
        // The file name cannot be edited, so OkClicked sends back the starting name unchanged.
        textFileName.setEditable(false);
        textFileName.setText(strInitialFileName);
        textFileNameBalloon = new BalloonTip(textFileName, "_DB_ATTR_FILENAME_");
        c.gridx      = 1;
        c.gridy      = 1;
        c.weightx    = 1.0;
        c.gridwidth  = 1;
        c.gridheight = 1;
        c.fill       = GridBagConstraints.BOTH;
        //top, left, bottom, right
        c.insets     = new Insets(5, 5, 5, 5);
        panelDescription.add(textFileName, c);


        //comments label
        labelComments = new JLabel();
        labelComments.setText (WidgetLocale.Lookup("Comments"));
        c.gridx      = 0;
        c.gridy      = 2;
        c.weightx    = 1.0;
        c.gridwidth  = 1;
        c.gridheight = 1;
        // Anchoring to the cell's top-left and not filling keeps the label beside the first line
        // of the taller comments area.
        c.anchor     = GridBagConstraints.FIRST_LINE_START;    
        c.fill       = GridBagConstraints.NONE;
        //top, left, bottom, right
        c.insets     = new Insets(5, 5, 5, 5);
        panelDescription.add(labelComments, c);
        
        //comments textbox
        textComments = new JTextArea();
        textComments.setEditable(true);
        textComments.setLineWrap(true);
        textComments.setWrapStyleWord(true);
        textComments.setPreferredSize(new Dimension(200, 60));
        textComments.setText(strInitialComments);
        textCommentsBalloon = new BalloonTip(textComments, "Comments");
        c.gridx      = 1;
        c.gridy      = 2;
        c.weightx    = 1.0;
        // Only the comments area gets vertical weight, so any extra height in the panel goes to
        // it.
        c.weighty    = 1.0;
        c.gridwidth  = 1;
        c.gridheight = 1;
        c.fill       = GridBagConstraints.BOTH;
        //top, left, bottom, right
        c.insets     = new Insets(5, 5, 5, 5);
        panelDescription.add(textComments, c);

        
        
        GetPanel().add(panelDescription);
        
    }

    // The Enter key is not passed on to the base class
    public void keyPressed(KeyEvent keyEvent)
    {
        // Enter is dropped here; every other key goes to PopupBase.keyPressed.
        if (keyEvent.getKeyCode() != KeyEvent.VK_ENTER)
        	super.keyPressed(keyEvent);
    }
    
    protected void OkClicked()
    {
        
        Hashtable hashAttributes = new Hashtable();
        hashAttributes.put(Handler.DB_PARAM_OBJECTID,   iObjectID);
        hashAttributes.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
        hashAttributes.put("FileId",     iFileID);
        hashAttributes.put("FileName",   textFileName.getText().toString());
        hashAttributes.put("Comments",    textComments.getText().toString());

        // The action's boolean result is not checked, so the window closes and the pane refreshes
        // whether or not the agent call succeeded.
        GetConsole().GetAgentProxy().PerformAction("V64DbAddAttachment", hashAttributes);    
        CloseWindow();
        GetConsole().RefreshCurrentlySelectedPane();
    }

    protected void CancelClicked()
    {
            super.CancelClicked();
    }
}
// end ModifyAttachmentPopup
