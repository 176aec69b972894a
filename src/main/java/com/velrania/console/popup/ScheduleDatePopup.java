/*
 * Builds a dialog that either leaves an agent timer untouched (disabled) or recreates it to run
 * immediately or from a chosen date and typed hour. The constructor lays out the controls, then
 * PreFill adds hourly times and selects today and immediate, before the window is packed and
 * centred. actionPerformed keeps the three radio buttons exclusive and enables the date and time
 * boxes only for deferred. On OK, unless disabled is chosen, the time is normalised, any agent
 * timer with the same name is deleted, and a new one is created with the action name, current
 * user, enable type and, for deferred, the enable time.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ScheduleDatePopup extends PopupBase
{
    private Boolean fFromWizard = false;
    private String strActionName;
    /**
     * Name of the agent timer that OK deletes, if it is present, and then creates again.
     */
    private String strTimerName;

    protected ConsoleNodeServices consoleServices;
    protected JRadioButton radioDisable;
    protected JRadioButton radioImmediate;
    protected JRadioButton radioLater;
    protected DateComboBox comboDate;
    protected JComboBox comboTime;

    public static final String EVENT_DISABLE = "event_disable";
    public static final String EVENT_IMMEDIATE = "event_immediate";
    public static final String EVENT_LATER = "event_later";
    /*
     * strTitle: Key of the title of the popup window
     * strKey: Key to be looked up
     * consoleServices: ConsoleNodeServices
     * strTimer: Name of Timer
     * strAction: Name of Action
     */
    public ScheduleDatePopup( String strTitle, String strKey, ConsoleNodeServices consoleServices, String strTimer, String strAction)
    {
        // Both the title and the key are translated through WidgetLocale before they are passed
        // on.
        super(
                WidgetLocale.Lookup(strTitle),
                consoleServices,
                WidgetLocale.Lookup(strKey));

        this.consoleServices = consoleServices;
        strTimerName = strTimer;
        strActionName = strAction;
        
        CreateAndPlaceObjects();
        // PreFill needs the combos that CreateAndPlaceObjects creates, and it runs before pack()
        // so the added items count toward the combo sizes.
        PreFill();

        pack();
        setResizable (true);
        CenterWindow();
    }
    
    private void CreateAndPlaceObjects( )
    {	
        JPanel top = new JPanel();

        top.setLayout( new GridBagLayout() );

        GridBagConstraints gbcRadioDisable = new GridBagConstraints();
        GridBagConstraints gbcRadioImmediate = new GridBagConstraints();
        GridBagConstraints gbcRadioLater = new GridBagConstraints();
        GridBagConstraints gbcDateLabel = new GridBagConstraints();
        GridBagConstraints gbcDate = new GridBagConstraints();
        GridBagConstraints gbcTimeLabel = new GridBagConstraints();
        GridBagConstraints gbcTime = new GridBagConstraints();

        // The radio buttons are not in a ButtonGroup, so actionPerformed keeps them exclusive.
        // Each one spans both columns above the date and time rows.
        gbcRadioDisable.gridx = 0;
        gbcRadioDisable.gridy = 1;
        gbcRadioDisable.gridwidth = 2;
        gbcRadioDisable.fill = GridBagConstraints.HORIZONTAL;
        gbcRadioDisable.weightx = 1.0;
        gbcRadioDisable.insets = new Insets(5,10,5,10);
        radioDisable = new JRadioButton(" " + WidgetLocale.Lookup("_POPUP_DEFINE_DISABLE_") + " ");
        radioDisable.setFont (DefaultFontPB);
        radioDisable.setActionCommand(EVENT_DISABLE);
        radioDisable.addActionListener(this);
        top.add(radioDisable, gbcRadioDisable);


        gbcRadioImmediate.gridx = 0;
        gbcRadioImmediate.gridy = 2;
        gbcRadioImmediate.gridwidth = 2;
        gbcRadioImmediate.fill = GridBagConstraints.HORIZONTAL;
        gbcRadioImmediate.weightx = 1.0;
        gbcRadioImmediate.insets = new Insets(5,10,5,10);
        radioImmediate = new JRadioButton(" " + WidgetLocale.Lookup("_POPUP_DEFINE_IMMEDIATE_")  + " ");
        radioImmediate.setFont (DefaultFontPB);
        radioImmediate.setActionCommand(EVENT_IMMEDIATE);
        radioImmediate.addActionListener(this);
        top.add(radioImmediate, gbcRadioImmediate);

        gbcRadioLater.gridx = 0;
        gbcRadioLater.gridy = 3;
        gbcRadioLater.gridwidth = 2;
        gbcRadioLater.fill = GridBagConstraints.HORIZONTAL;
        gbcRadioLater.weightx = 1.0;
        gbcRadioLater.insets = new Insets(5,10,5,10);
        radioLater = new JRadioButton(" " + WidgetLocale.Lookup("_POPUP_DEFINE_DEFERRED_")  + " ");
        radioLater.setFont (DefaultFontPB);
        radioLater.setActionCommand(EVENT_LATER);
        radioLater.addActionListener(this);
        top.add(radioLater, gbcRadioLater);

        gbcDateLabel.gridx = 0;
        gbcDateLabel.gridy = 4;
        gbcDateLabel.insets = new Insets(5,5,5,5);
        JLabel lblDate = new JLabel("     " + WidgetLocale.Lookup("_POPUP_DEFINE_DATE_") + " ");
        lblDate.setFont (DefaultFontPB);
        top.add(lblDate, gbcDateLabel);

        gbcTimeLabel.gridx = 0;
        gbcTimeLabel.gridy = 5;
        gbcTimeLabel.insets = new Insets(5,5,5,5);
        JLabel lblTime = new JLabel("     " + WidgetLocale.Lookup("_POPUP_DEFINE_TIME_") + " ");
        lblTime.setFont (DefaultFontPB);
        top.add(lblTime, gbcTimeLabel);

        gbcDate.gridx = 1;
        gbcDate.gridy = 4;
        gbcDate.insets = new Insets(5,5,5,10);
        gbcDate.fill = GridBagConstraints.HORIZONTAL;
        gbcDate.weightx = 1.0;
        comboDate = new DateComboBox();
        comboDate.setFont (DefaultFontPB);
        top.add(comboDate, gbcDate);

        gbcTime.gridx = 1;
        gbcTime.gridy = 5;
        gbcTime.insets = new Insets(5,5,5,10);
        gbcTime.fill = GridBagConstraints.HORIZONTAL;
        gbcTime.weightx = 1.0;
        comboTime = new JComboBox();
        comboTime.setFont (DefaultFontPB);
        // The combo is editable so an hour can be typed as well as picked. It stays disabled until
        // deferred is chosen.
        comboTime.setEditable (true);
        comboTime.setEnabled (false);
        
        comboTime.setUI(new javax.swing.plaf.metal.MetalComboBoxUI());
        top.add(comboTime, gbcTime);
        
        
        
        
        // Replace the editor's key handling: only digits, backspace and delete are accepted
        KeyListener[] al= comboTime.getEditor().getEditorComponent().getKeyListeners();
	  	// The listeners are removed after setUI because installing a UI can swap the editor.
	  	// Removing them all leaves the KeyAdapter below as the editor's only key listener.
	  	for (int i=0; i<al.length; i++)
	  	{
	  		comboTime.getEditor().getEditorComponent().removeKeyListener(al[i]);
	  	}
	  	
	  	comboTime.getEditor().getEditorComponent().addKeyListener(new KeyAdapter()
            {
               // Runs before the key changes the text, so a length above 4 means five or more
               // characters are already present, and focus then moves to the next component. Any
               // other key beeps and is consumed. Keys with no character, such as arrows, count as
               // other keys.
               public void keyPressed(KeyEvent evt)
               {
                   char c = evt.getKeyChar();
                   
                   // Backspace and delete are matched by character. VK_BACK_SPACE is 8 and
                   // VK_DELETE is 127, the same values as those control characters.
                   if ((!(Character.isDigit(c))) && (c != KeyEvent.VK_BACK_SPACE) && (c != KeyEvent.VK_DELETE))
                   {
                      comboTime.getEditor().getEditorComponent().getToolkit().beep();
                      evt.consume();
                      if (((String)comboTime.getEditor().getItem()).length() > 4)
                      {
                      	comboTime.getEditor().getEditorComponent().transferFocus();
                      }
                   }
                   
                   if ((Character.isDigit(c)) && (((String)comboTime.getEditor().getItem()).length() > 4))
                   {
                   	comboTime.getEditor().getEditorComponent().transferFocus();
                   }
               }

               // Consuming the event in keyTyped is what keeps the character out of the text, so a
               // colon cannot be typed. ValidateInputHour inserts it later.
               public void keyTyped(KeyEvent evt)
               {
                   char c = evt.getKeyChar();

                   if ((!(Character.isDigit(c))) && (c != KeyEvent.VK_BACK_SPACE) && (c != KeyEvent.VK_DELETE))
                   {
                      evt.consume();
                   }
               }
            });

        GetPanel().add(top, BorderLayout.CENTER);		
    }

    private void PreFill( )
    {
        // Adds 00:00 through 23:00, zero-padding hours under 10 so each item matches the HH:mm
        // form that ValidateInputHour expects. The first item added also becomes the selection.
        for (int j=0; j<=23; j++)
        {
            String strHours = "";
            if (j<10)
                strHours = "0";

            strHours = strHours + new Integer(j).toString();
            String strTime = strHours + ":00";
            comboTime.addItem(strTime);
        }
        comboDate.setEnabled (false);
        Calendar calendar = Calendar.getInstance();
        // Today is shown in the same MMM d, yyyy form that dateFormat parses in GetEnableTime, and
        // both use the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat ("MMM d, yyyy");
        comboDate.setSelectedItem(sdf.format(calendar.getTime()));
        comboTime.setEnabled (false);

        radioLater.setSelected (false);
        radioImmediate.setSelected (true);
        radioDisable.setSelected (false);
        
    }

    /**
     * The date pattern plus HH:mm, matching the string GetEnableTime builds from the two combos.
     */
    static final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm");

    /**
     * Returns the chosen date and time as seconds since the epoch, shifted so the local wall-clock
     * time reads as UTC, minus the TimeZoneOffset preference. Returns 0 when no date is selected
     * or the combined text does not parse.
     */
    protected Integer GetEnableTime()
    {
        try
        {
            Date date = new Date();
            String strDate = (String)comboDate.getSelectedItem();
            String strTime  = (String)comboTime.getSelectedItem();
            String strTimeName = strDate + " " + strTime;

            if (strDate == null)
            {
                return new Integer(0);
            }

            int nTimezoneOffset = consoleServices.GetPreferenceInteger("TimeZoneOffset");

            if (strDate == null)
                return new Integer(0);

            Date dateEnable = dateFormat.parse(strTimeName);
            // Epoch milliseconds are turned into seconds held in an Integer, and then the
            // preference is subtracted.
            Integer iUTCTime = new Integer(new Integer((new Long(dateEnable.getTime() / 1000)).toString()).intValue()) - nTimezoneOffset;
            // getTimezoneOffset gives the minutes to add to local time to reach UTC. In a zone two
            // hours ahead of UTC it is -120, so 7200 seconds are added back.
            int localTimezoneOffset = dateEnable.getTimezoneOffset();
            return iUTCTime - (localTimezoneOffset * 60);
        }
        catch (java.text.ParseException ex)
        {
            ex.printStackTrace();
            return new Integer(0);
        }
    }

    /**
     * When disabled is chosen, the agent's timers are left as they are and the window only closes.
     */
    protected void OkClicked( )
    {
        //Proxy for agent requests and hashtable for the request args.
        if (!radioDisable.isSelected())
        {
            AgentXmlProxy proxy = consoleServices.GetAgentProxy();
            Hashtable httTimerList = new Hashtable();
            Hashtable httTimerDelete = new Hashtable();
            Hashtable httTimerValues = new Hashtable();
            Hashtable httApcPrms = new Hashtable();

            // Normalises the typed time before any request, whichever radio button is chosen.
            ValidateInputHour (comboTime);
            httTimerList.put(Handler.AGTMOD_PARAM_TIMERNAME, strTimerName);
            // At this point httTimerList holds only the timer name, so the same table serves both
            // the list and the delete requests. The timer values are added to it only afterwards,
            // for create.
            if (proxy.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_LIST, httTimerList))
            {
                Vector vValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                for (int j=0; j < vValues.size(); j++)
                {
                    if (((String)vValues.elementAt(j)).equals(strTimerName))
                    {
                        if (proxy.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_DELETE, httTimerList))
                        {
                            ;
                        }
                    }
                }
            }
            // The action parameters nest the current user inside an info table, which sits inside
            // the parameter container.
            httTimerValues.put(Handler.AGTMOD_ATTRNAME_TIMERDELETECOUNT, new Integer(1));
            httTimerValues.put(Handler.AGTMOD_ATTRNAME_TIMERACTIONNAME, strActionName);
            Hashtable httTInfo = new Hashtable();
            httTInfo.put(Handler.HTTPPROTO_USER, GetConsole().GetCurrentUser());
            httApcPrms.put(Handler.HTTPPROTO_INFO, httTInfo);
            httTimerValues.put(Handler.AGTMOD_ATTRNAME_TIMERACTIONPARAMSCONT, httApcPrms);

            if (radioImmediate.isSelected())
            {
                httTimerValues.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE, Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEIMMEDIATE);
                httTimerValues.put(Handler.AGTMOD_ATTRNAME_TIMERCRONSPEC, new String("* %1 * * * *"));
            }
            else
            {
                httTimerValues.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE, Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEENABLETIME);

                // Adding the preference back cancels the subtraction inside GetEnableTime, so
                // iTime is the epoch seconds plus the local zone offset.
                Integer iSelectedTime = GetEnableTime();
                int nTimezoneOffset = consoleServices.GetPreferenceInteger("TimeZoneOffset");
                Integer iTime = iSelectedTime + nTimezoneOffset;
                httTimerValues.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETIME, iTime);
                httTimerValues.put(Handler.AGTMOD_ATTRNAME_TIMERCRONSPEC, new String("* * * * * *"));
            }
            httTimerList.put(Handler.AGTMOD_PARAM_TIMERVALUES, httTimerValues);
            proxy.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_CREATE, httTimerList);
            httTimerValues = null;
        }

        // Reached on every path, including when the agent requests return false.
        CloseWindow();
    }	


    /**
     * Focus changes do nothing; the time text is normalised only when OK is pressed.
     */
    public void focusGained(FocusEvent e)
    {}
	
	
    public void focusLost(FocusEvent e)
    {
    }

    /**
     * Rewrites the combo's text as HH:mm. Text that is not already two digits, a colon and two
     * digits is rebuilt from its digits: a colon goes after the second digit, at most four digits
     * are kept, and the result is padded with zeros. The selected item must not be null, since
     * toString is called on it.
     */
    protected void ValidateInputHour (JComboBox combo)
    {
        boolean fMatches = Pattern.compile("\\d\\d:\\d\\d").matcher(combo.getSelectedItem().toString()).matches();
        String strTime = combo.getSelectedItem().toString();
        String str = strTime;

        if (!fMatches)
        {
            str = "";
            int strLength = strTime.length();
            for (int j=0; j < strLength; j++)
            {
                char c = strTime.charAt(j);
                if (Character.isDigit(c))
                {
                    str = str + c;
                    if (str.length() == 2)
                        str += ":";

                    if (str.length() > 4)
                        break;
                }
            }
            // Padding counts the colon already present. For example, 123 gives 12:3, length 4, so
            // nothing is added; substring(3) is 3, which becomes 03, giving 12:03. Empty text pads
            // to 00:00.
            strLength = str.length();
            if (strLength < 5)
            {
                for (int j=0; j < 4 - strLength; j++)
                {
                    str += "0";
                    if (str.length() == 2)
                        str += ":";
                }
            }
        }

        String strHr = str.substring(0,2);
        int nH = new Integer(strHr).intValue();
        String strMn = str.substring(3);
        int nM = new Integer(strMn).intValue();

        // Out-of-range parts are clamped, not rejected, so 29:75 becomes 23:59. Values under 10
        // are zero-padded again.
        if (nH > 23)
            strHr = "23";
        else if (nH < 10)
            strHr = "0" + String.valueOf(nH);

        if (nM > 59)
            strMn = "59";
        else if (nM < 10)
            strMn = "0" + String.valueOf(nM);

        combo.setSelectedItem(strHr + ":" + strMn);
    }

    /**
     * Each radio button sets all three selections itself because there is no ButtonGroup, so
     * clicking the one already selected keeps it selected. Only deferred enables the date and time
     * combos.
     */
    public void actionPerformed (ActionEvent e)
    {
        if (e.getActionCommand().equals(EVENT_IMMEDIATE))
        {
            comboDate.setEnabled (false);
            comboTime.setEnabled (false);
            radioLater.setSelected (false);
            radioImmediate.setSelected (true);
            radioDisable.setSelected (false);
        }
        else if (e.getActionCommand().equals(EVENT_LATER))
        {
            comboDate.setEnabled (true);
            comboTime.setEnabled (true);
            radioImmediate.setSelected (false);
            radioLater.setSelected (true);
            radioDisable.setSelected (false);
        }
        else if (e.getActionCommand().equals(EVENT_DISABLE))
        {
            comboDate.setEnabled (false);
            comboTime.setEnabled (false);
            radioLater.setSelected (false);
            radioImmediate.setSelected (false);
            radioDisable.setSelected (true);
        }
        else
            super.actionPerformed(e);	
    }

}
