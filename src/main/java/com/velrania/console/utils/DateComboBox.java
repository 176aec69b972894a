/*
 * Turns a JComboBox into a date field whose drop-down is a month calendar rather than a list,
 * selected by installing a look-and-feel-specific UI from updateUI. The combo holds one item, the
 * shown date string. DatePopup parses that string to pick the month it opens on, rebuilds the day
 * grid on each open or month change, and on a click writes the chosen day back through
 * setSelectedItem or SetDbFormatDate. Action listeners are kept in this class's own set and called
 * only from popup choices. Once SetConsoleNodeServices has run, DateTools converts between the
 * shown text and the database text.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.sun.java.swing.plaf.motif.MotifComboBoxUI;
import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * DateComboBox.java
 * 
 * Data field that can also show a pop up date selector in swing.
 */
public class DateComboBox extends JComboBox
{
  // **************************************************************************
  // **************************************************************************
  /** Constructor */
  public DateComboBox()
  {
    super();
  }
  public DateComboBox(boolean fDefault) 
  {
    super();
    // When true, the first UpdatePopup adds a footer with Today and Tomorrow entries. When false,
    // the popup has only the navigation bar and the day grid.
    this.fDefault = fDefault;
  }

  //
  // Set the date format
  public void setDateFormat(SimpleDateFormat dateFormat)
  {
    // This pattern formats the picked day and parses the current item in DatePopup.show.
    // SetConsoleNodeServices replaces it, so a format set before that call is lost.
    this.dateFormat = dateFormat;
  }
  public void setSelectedItem(Object o)
  {
    // remove the items, then add the new one
    removeAllItems();
    // Clearing first keeps the combo's list at exactly one entry, the value last set.
    addItem(o);
    super.setSelectedItem(o);
  }

  // **************************************************************************
  // **************************************************************************
  public void setActionCommand(String strActionCommand)
  {
    // A null or empty command stops NotifyActionListeners from sending any event.
    this.strActionCommand = strActionCommand;
  }
  public void addActionListener(ActionListener listener)
  {
    // Listeners go into this class's own set, not the combo's listener list, so only
    // NotifyActionListeners calls them. Adding the same listener twice stores it once.
    setActionListeners.add(listener);
  }
  public void removeActionListener(ActionListener listener)
  {
    setActionListeners.remove(listener); 
  }
  private void NotifyActionListeners()
  {
    // iterate through the listeners and call them.
    Iterator i = setActionListeners.iterator();
    // With no command set, nothing is sent, even when listeners are registered.
    if (strActionCommand == null || strActionCommand.equals(""))
      return;

    // One event, with id 0 and this combo as source, is shared by every listener. The set is a
    // HashSet, so call order is not fixed.
    ActionEvent e = new ActionEvent(this, 0, strActionCommand);
    while (i.hasNext())
    {
      // get the listener and call the AE with our node.
      ActionListener l = (ActionListener)i.next();
      l.actionPerformed(e);
    }
  }
  // **************************************************************************
  // **************************************************************************
  /** Set our internal ConsoleNodeServices so we can convert dates. */
  public void SetConsoleNodeServices(ConsoleNodeServices consoleNodeServices)
  {
    // A non-null service turns on DateTools conversion in SetCurrentDate, GetDbFormatDate,
    // SetDbFormatDate and the popup.
    this.consoleNodeServices = consoleNodeServices;
    // Forces the yyyy/MM/dd pattern, e.g. 2024/03/07. The popup parses the output of
    // DateTools.FormatDateForDBInsert with it.
    this.dateFormat = new SimpleDateFormat("yyyy/MM/dd");
  }
  
  /** Set the current date into this combobox. */
  public void SetCurrentDate()
  {
    // Without services, today is shown in dateFormat as it stands. By default that gives text like
    // "Mar 7, 2024".
    String strDate = dateFormat.format(new Date());
    // if we have consoleNodeServices reference set, then format the date
    if (consoleNodeServices != null)
      strDate = DateTools.FormatDateAs(strDate, consoleNodeServices, true);
    // Replaces whatever was selected, because setSelectedItem keeps a single item.
    setSelectedItem(strDate);
  }

  /** Get the date in a db format, will return null on no data. */
  public String GetDbFormatDate()
  {
    // Null is returned when no services are set, when nothing is selected, or when the conversion
    // yields an empty string.
    String strDate = null;

    if (consoleNodeServices != null)
    {
      Object o = getSelectedItem();
      if (o != null)
      {
        strDate = DateTools.FormatDateForDBInsert(o.toString(), consoleNodeServices, false);
        // An empty converted string, such as from the "" item set by SetDbFormatDate(null), is
        // reported as null so callers see one "no date" value.
        if (strDate != null && strDate.equals(""))
          strDate = null;
      }
    }
    return strDate;
  }
  public void SetDbFormatDate(String strDate)
  {
    // Both a service and a non-null input are needed to convert. Otherwise the field is cleared to
    // "" and does not keep its old value.
    if (consoleNodeServices != null && strDate != null)
    {
      String strFormattedDate = DateTools.FormatDateAs(strDate, consoleNodeServices, true);
      setSelectedItem(strFormattedDate);
    }
    else
    {
      setSelectedItem("");
    }
  }

  // **************************************************************************
  // **************************************************************************
  /** Method overriden to correctly handle pop up with date selector when needed. */
  public void updateUI()
  {
    // Asks UIManager which combo UI the current look and feel would use, then installs a subclass
    // of the same family so the combo keeps its look while the popup is replaced.
    ComboBoxUI cb = (ComboBoxUI)UIManager.getUI(this);
    ComboBoxUI dcb = null;
    if (cb instanceof MetalComboBoxUI)
      dcb = new MetalDateComboBoxUI();
    else if (cb instanceof MotifComboBoxUI)
      dcb = new MotifDateComboBoxUI();
    else if (cb instanceof WindowsComboBoxUI)
      dcb = new WindowsDateComboBoxUI();
    else
      dcb = new SkinDateComboBoxUI();
    // setUI makes the new UI call createPopup, which builds a fresh DatePopup for this combo.
    setUI(dcb);
  }
  
  /** Different UI depending on what L&F we use...*/
  class MetalDateComboBoxUI extends MetalComboBoxUI
  {
    protected ComboPopup createPopup()
    {
      // Each UI subclass changes only createPopup. Painting, the arrow button and listener setup
      // come from the parent UI.
      return new DatePopup(comboBox);
    }
  }
  class WindowsDateComboBoxUI extends WindowsComboBoxUI
  {
    protected ComboPopup createPopup()
    {
      return new DatePopup(comboBox);
    }
  }
  class MotifDateComboBoxUI extends MotifComboBoxUI
  {
    protected ComboPopup createPopup()
    {
      return new DatePopup(comboBox);
    }
  }
  class SkinDateComboBoxUI extends MetalComboBoxUI
  {
    protected ComboPopup createPopup()
    {
      // Any look and feel not matched above falls back to the Metal-based UI.
      return new DatePopup(comboBox);
    }
  }

  /** Date Pop up list of options for the date field */
  class DatePopup implements ComboPopup, 
                             MouseMotionListener,
                             MouseListener,
                             KeyListener,
                             PopupMenuListener
  {
    // **************************************************************************
    // **************************************************************************    
    public DatePopup(JComboBox comboBox)
    {
      // The cast requires the combo to be a DateComboBox, which holds for the UIs installed by
      // updateUI.
      this.comboBox = (DateComboBox)comboBox;
      // The calendar starts at the current moment. It holds the month being shown and changes with
      // navigation and day picks.
      this.calendar = Calendar.getInstance();

      // set the current color schemes from the UIManager
      colorBackground         = UIManager.getColor("ComboBox.background");
      colorForeground         = UIManager.getColor("ComboBox.foreground");
      // Colors are read once, so a later look-and-feel change reaches the popup only through the
      // new DatePopup that updateUI creates.
      colorSelectedBackground = UIManager.getColor("ComboBox.selectionBackground");
      colorSelectedForeground = UIManager.getColor("ComboBox.selectionForeground");
      
      // The header and popup menu are built once here. The day grid is built later by UpdatePopup.
      InitPopup();
    }
    
    // **************************************************************************
    // **************************************************************************    
    public void show() 
    {
      // if combo listed date is not empty, use it as date to show
      Object o = comboBox.getSelectedItem();
      // With services set, the shown text is turned back into database text, then parsed with
      // dateFormat to choose the month to open on.
      if (o != null)
      {
        String strDate = o.toString();
        if (consoleNodeServices != null)
        {
          // the combobox shows the formatted date, so convert it
          // back to the db format before parsing it.
          strDate = DateTools.FormatDateForDBInsert(strDate, consoleNodeServices, false);
        }
        
        try 
        {
          // If parsing fails, for example on the empty item, the exception is dropped and the
          // calendar keeps its last month, or the current month on first open.
          calendar.setTime(dateFormat.parse(strDate));
        } 
        catch (ParseException x) 
        {
        }
      }
      // The grid is rebuilt before showing so it matches the month just parsed.
      UpdatePopup();
      // Shown directly below the combo, at its left edge.
      popupMenu.show(comboBox, 0, comboBox.getHeight());
    }
    public void hide()
    {
      popupMenu.setVisible(false);
    }
    public JList getList()
    {
      // Returns an empty placeholder list. The calendar does not use it, but ComboPopup requires a
      // list.
      return list;
    }
    public MouseListener getMouseListener()
    {
      return this;
    }
    public MouseMotionListener getMouseMotionListener()
    {
      return this;
    }
    public KeyListener getKeyListener()
    {
      return this;
    }
    public boolean isVisible() 
    {
      return popupMenu.isVisible();
    }
    public void uninstallingUI()
    {
      // Undoes the listener added in InitPopup when the UI is replaced.
      popupMenu.removePopupMenuListener(this);
    }
    
    // **************************************************************************
    // **************************************************************************    
    public void mousePressed(MouseEvent e) { }
    public void mouseReleased(MouseEvent e) { }
    public void mouseClicked(MouseEvent e) 
    {
      // Only left clicks on an enabled combo toggle the popup.
      if (!SwingUtilities.isLeftMouseButton(e))
        return;
      if (!comboBox.isEnabled())
        return;
    
      TogglePopup();
      // Focus goes to the editor when the combo is editable, so typing still reaches the text
      // field after the popup opens.
      if (comboBox.isEditable())
        comboBox.getEditor().getEditorComponent().requestFocus();
      else
        comboBox.requestFocus();
    }
    public void mouseEntered(MouseEvent e)
    {
      // Tracks whether the pointer is over the component these listeners are attached to.
      // popupMenuWillBecomeInvisible reads it.
      fIsMouseInside = true;
    }
    public void mouseExited(MouseEvent e)
    {
      fIsMouseInside = false;
    }
    public void mouseDragged(MouseEvent e) { }
    public void mouseMoved(MouseEvent e) { }

    // **************************************************************************
    // **************************************************************************    
    public void keyPressed(KeyEvent e) { }
    public void keyTyped(KeyEvent e) { }
    public void keyReleased(KeyEvent e)
    {
      // Space or Enter on release opens or closes the popup, like a click.
      if (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER)
        TogglePopup();
    }

    // **************************************************************************
    // **************************************************************************    
    public void popupMenuCanceled(PopupMenuEvent e) { }
    public void popupMenuWillBecomeInvisible(PopupMenuEvent ev)
    {
      // If the popup closes while the pointer is inside, e.g. the user clicked the combo to close
      // it, the next toggle must hide and not reopen.
      fHideNext = fIsMouseInside;
    }
    public void popupMenuWillBecomeVisible(PopupMenuEvent ev)
    {
    }
    
    // **************************************************************************
    // **************************************************************************    
    protected void TogglePopup()
    {
      // A pending fHideNext makes this call hide even though the popup is already invisible. The
      // flag is then cleared, so it affects only one toggle.
      if (isVisible() || fHideNext)
        hide();
      else
        show();
      fHideNext = false;
    }
  
    
    // **************************************************************************
    // ** Calendar utility methods
    // **************************************************************************    
    protected JLabel CreateUpdateButton(final int field, final int amount)
    {
      // Builds a label that acts as a button. Releasing the mouse on it moves the calendar by
      // amount units of field and redraws the grid.
      final JLabel label = new JLabel();
      final Border selectedBorder = new EtchedBorder();
      // The empty border copies the etched border's insets, so swapping them on hover does not
      // change the label's size or move its neighbours.
      final EmptyBorder unselectedBorder = new EmptyBorder(selectedBorder.getBorderInsets(new JLabel()));
      label.setBorder(unselectedBorder);
      label.setForeground(colorForeground);
      label.addMouseListener(new MouseAdapter()
      {
        public void mouseReleased(MouseEvent e)
        {
          // Calendar.add keeps the day valid. For example, January 31 plus one month gives the
          // last day of February, and the grid then shows February.
          calendar.add(field, amount);
          UpdatePopup();
        }

        public void mouseEntered(MouseEvent e)
        {
          label.setBorder(selectedBorder);
        }

        public void mouseExited(MouseEvent e)
        {
          label.setBorder(unselectedBorder);
        }

      });
      return label;
    }
    
    protected void InitPopup()
    {
      int iXOffset = 6;
      // Today's day and month text are captured once when the popup is built and are used later
      // only to mark today in the grid.
      calendarNow = Calendar.getInstance();
      // dayFormat "d" gives the day without padding, e.g. "7", so the parsed int can be compared
      // with the grid's loop counter.
      iNowDay = new Integer(dayFormat.format(calendarNow.getTime())).intValue();
      szNowMonthYear = monthFormat.format(calendarNow.getTime());

      // Initialize the top container
      JPanel top = new JPanel();
      top.setBorder(BorderFactory.createLineBorder(Color.black));
      top.setLayout(new BoxLayout(top, BoxLayout.X_AXIS));
      top.setBackground(colorBackground);
      top.setOpaque(true);
      
      // previous year button
      JLabel label = CreateUpdateButton(Calendar.YEAR, -1);
      label.setText("<<");
      label.setToolTipText(WidgetLocale.Lookup("_WIZARD_PREVIOUSYEAR_"));
      top.add(Box.createHorizontalStrut(iXOffset));
      top.add(label);
      // Struts put 6 pixels at the outer edges and 10 between the arrows and the month label.
      iXOffset = 10;
      top.add(Box.createHorizontalStrut(iXOffset));
      
      // previous month button
      label = CreateUpdateButton(Calendar.MONTH, -1);
      label.setText("<");
      label.setToolTipText(WidgetLocale.Lookup("_WIZARD_PREVIOUSMONTH_"));
      top.add(label);
      top.add(Box.createHorizontalStrut(iXOffset));
      
      // current month
      labelMonth = new JLabel("", JLabel.CENTER);
      labelMonth.setForeground(colorForeground);
      // Glue on both sides keeps the month label centered between the two arrow groups.
      top.add(Box.createHorizontalGlue());
      top.add(labelMonth);
      top.add(Box.createHorizontalGlue());
      top.add(Box.createHorizontalStrut(iXOffset));
      
      // next month button
      label = CreateUpdateButton(Calendar.MONTH, 1);
      label.setText(">");
      label.setToolTipText(WidgetLocale.Lookup("_WIZARD_NEXTMONTH_"));
      top.add(label);
      
      // next year button
      label = CreateUpdateButton(Calendar.YEAR, 1);
      label.setText(">>");
      label.setToolTipText(WidgetLocale.Lookup("_WIZARD_NEXTYEAR_"));
      iXOffset = 10;
      top.add(Box.createHorizontalStrut(iXOffset));
      top.add(label);
      iXOffset = 6;
      top.add(Box.createHorizontalStrut(iXOffset));

      // The popup uses BorderLayout: the navigation bar goes North, UpdatePopup adds the day grid
      // in Center and, when fDefault is true, the footer in South.
      popupMenu = new JPopupMenu();
      popupMenu.setBorder(BorderFactory.createLineBorder(Color.black));
      popupMenu.setLayout(new BorderLayout());
      popupMenu.setBackground(colorBackground);
      popupMenu.addPopupMenuListener(this);
      popupMenu.add("North", top);
    }
    
    /** Create the selection days by day of month */
    protected void UpdatePopup()
    {
      // The footer check uses footer == null, so the footer is built on the first fill only and is
      // not rebuilt on later months.
      if (DateComboBox.this.fDefault == true && footer == null)
      {
        footer = new JPanel();
        footer.setBorder(BorderFactory.createLineBorder(Color.black));
        footer.setLayout(new GridBagLayout());
        footer.setBackground(colorBackground);
        footer.setOpaque(true);

        /** today button */
        final JLabel labelToday = new JLabel();
        final Border selectedBorder = new EtchedBorder();
        final EmptyBorder unselectedBorder = new EmptyBorder(selectedBorder.getBorderInsets(new JLabel()));
        labelToday.setBorder(unselectedBorder);
        labelToday.setForeground(colorForeground);
        labelToday.addMouseListener(new MouseListener()
        {
          public void mousePressed(MouseEvent e) { }
          public void mouseClicked(MouseEvent e) { }
          public void mouseReleased(MouseEvent e)
          {
            // set the new date an close out.
            labelToday.setOpaque(false);
            labelToday.setBackground(colorBackground);
            labelToday.setForeground(colorForeground);
            // The selected item becomes the looked-up Today text itself, not a formatted date, and
            // setSelectedItem makes it the combo's only entry.
            comboBox.setSelectedItem(WidgetLocale.Lookup("_WIZARD_TODAY_"));
            // Listeners are told of the choice before the popup closes. Nothing is sent if no
            // action command is set.
            comboBox.NotifyActionListeners();            
            TogglePopup();
            comboBox.requestFocus();
          }
          public void mouseEntered(MouseEvent e)
          {
            labelToday.setOpaque(true);
            labelToday.setBackground(colorSelectedBackground);
            labelToday.setForeground(colorSelectedForeground);
          }
          public void mouseExited(MouseEvent e)
          {
            labelToday.setOpaque(false);
            labelToday.setBackground(colorBackground);
            labelToday.setForeground(colorForeground);
          }
        });
        labelToday.setText(WidgetLocale.Lookup("_WIZARD_TODAY_"));
        labelToday.setHorizontalAlignment(JLabel.CENTER);

        /** Tomorrow button */
        final JLabel labelTomorrow = new JLabel();
        labelTomorrow.setBorder(unselectedBorder);
        labelTomorrow.setForeground(colorForeground);
        labelTomorrow.addMouseListener(new MouseListener()
        {
          public void mousePressed(MouseEvent e) { }
          public void mouseClicked(MouseEvent e) { }
          public void mouseReleased(MouseEvent e)
          {
            // set the new date an close out.
            labelTomorrow.setOpaque(false);
            labelTomorrow.setBackground(colorBackground);
            labelTomorrow.setForeground(colorForeground);
            comboBox.setSelectedItem(WidgetLocale.Lookup("_WIZARD_TOMORROW_"));
            comboBox.NotifyActionListeners();
            TogglePopup();
            comboBox.requestFocus();
          }
          public void mouseEntered(MouseEvent e)
          {
            labelTomorrow.setOpaque(true);
            labelTomorrow.setBackground(colorSelectedBackground);
            labelTomorrow.setForeground(colorSelectedForeground);
          }
          public void mouseExited(MouseEvent e)
          {
            labelTomorrow.setOpaque(false);
            labelTomorrow.setBackground(colorBackground);
            labelTomorrow.setForeground(colorForeground);
          }
        });
        labelTomorrow.setText(WidgetLocale.Lookup("_WIZARD_TOMORROW_"));
        labelTomorrow.setHorizontalAlignment(JLabel.CENTER);
        
        // and make both the same size so that there is no confusion about
        // which one is the bigger button...
        if (labelTomorrow.getPreferredSize().width > labelToday.getPreferredSize().width)
          labelToday.setPreferredSize(labelTomorrow.getPreferredSize());
        else
          labelTomorrow.setPreferredSize(labelToday.getPreferredSize());
        
        // gridbag the 2 labels
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        footer.add(labelToday, gbc);
        gbc.gridx = 1;
        footer.add(labelTomorrow, gbc);

        // add to the popup menu
        popupMenu.add("South", footer);
      }
      
      
      // The same "MMM yyyy" text is used for the header and, below, to decide whether this is
      // today's month.
      String szDate = monthFormat.format(calendar.getTime());
      labelMonth.setText(szDate); 

      // The old day panel is removed before a new one is made, so the Center region holds only the
      // current month.
      if (panelDays != null)
        popupMenu.remove(panelDays);

      // Zero rows and seven columns let the grid grow by weeks. The first row holds the weekday
      // headers, Monday to Sunday.
      panelDays = new JPanel(new GridLayout(0, 7));
      panelDays.setBorder(BorderFactory.createLineBorder(Color.black));
      panelDays.setBackground(colorBackground);
      panelDays.setOpaque(true);

      // A copy is moved to day 1, so building the grid does not change the day held in calendar.
      Calendar calendarTmp = (Calendar)calendar.clone();
      JLabel label = null;
      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.CENTER);
      label.setForeground(colorForeground);
      label.setText(WidgetLocale.Lookup("_COLNAME_MONDAY_"));
      panelDays.add(label);

      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.CENTER);
      label.setForeground(colorForeground);
      label.setText(WidgetLocale.Lookup("_COLNAME_TUESDAY_"));
      panelDays.add(label);

      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.CENTER);
      label.setForeground(colorForeground);
      label.setText(WidgetLocale.Lookup("_COLNAME_WEDNESDAY_"));
      panelDays.add(label);

      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.CENTER);
      label.setForeground(colorForeground);
      label.setText(WidgetLocale.Lookup("_COLNAME_THURSDAY_"));
      panelDays.add(label);

      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.CENTER);
      label.setForeground(colorForeground);
      label.setText(WidgetLocale.Lookup("_COLNAME_FRIDAY_"));
      panelDays.add(label);

      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.CENTER);
      label.setForeground(colorForeground);
      label.setText(WidgetLocale.Lookup("_COLNAME_SATURDAY_"));
      panelDays.add(label);

      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.CENTER);
      label.setForeground(colorForeground);
      label.setText(WidgetLocale.Lookup("_COLNAME_SUNDAY_"));
      panelDays.add(label);

      calendarTmp.set(Calendar.DAY_OF_MONTH, 1);
      
      // number of empty cells before the first day of the month,
      // the week starts on Monday
      int iBlankDays = (calendarTmp.get(Calendar.DAY_OF_WEEK) + 5) % 7;
      // Calendar's DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 gives Monday 0 blanks,
      // Sunday (1+5)%7=6 blanks and Saturday (7+5)%7=5 blanks.
      for (int i = 0; i < iBlankDays; i++)
      {
        JLabel l = new JLabel("");
        panelDays.add(l);
      }

      // getActualMaximum gives the real length of the month, e.g. 29 for a leap-year February.
      for (int i = 1; i <= calendarTmp.getActualMaximum(Calendar.DAY_OF_MONTH); i++)
      {
        final int iDay = i;
        final JLabel labelDay = new JLabel(String.valueOf(i));
        labelDay.setHorizontalAlignment(SwingConstants.CENTER);
        // Today gets a red border only when the shown month text equals the month captured in
        // InitPopup.
        if (szDate.equals(szNowMonthYear) && i == iNowDay)
          labelDay.setBorder(BorderFactory.createLineBorder(Color.RED));
        labelDay.setForeground(colorForeground);
        labelDay.addMouseListener(new MouseListener()
        {
          public void mousePressed(MouseEvent e) { }
          public void mouseClicked(MouseEvent e) { }
          public void mouseReleased(MouseEvent e)
          {
            // set the new date an close out.
            labelDay.setOpaque(false);
            labelDay.setBackground(colorBackground);
            labelDay.setForeground(colorForeground);
            // The chosen day goes into the shown month and year, and is then formatted with
            // dateFormat.
            calendar.set(Calendar.DAY_OF_MONTH, iDay);
            String strDate = dateFormat.format(calendar.getTime());

            // Without services the formatted text is shown as is. With services it is treated as
            // database text and converted for display by SetDbFormatDate.
            if (consoleNodeServices == null)
              comboBox.setSelectedItem(strDate);
            else
              comboBox.SetDbFormatDate(strDate);
            comboBox.NotifyActionListeners();
            // The popup is visible at this point, so the toggle hides it.
            TogglePopup();
            comboBox.requestFocus();
          }
          public void mouseEntered(MouseEvent e)
          {
            labelDay.setOpaque(true);
            labelDay.setBackground(colorSelectedBackground);
            labelDay.setForeground(colorSelectedForeground);
          }
          public void mouseExited(MouseEvent e)
          {
            labelDay.setOpaque(false);
            labelDay.setBackground(colorBackground);
            labelDay.setForeground(colorForeground);
          }
        });
        panelDays.add(labelDay);
      }
      popupMenu.add("Center", panelDays);
      popupMenu.pack();
    }

    // ************************************************************************
    // ** Data 
    // ************************************************************************
    protected DateComboBox comboBox;
    /**
     * Updated by mouseEntered and mouseExited, read only when the popup becomes invisible.
     */
    protected boolean fIsMouseInside = false;
    /**
     * Set when the popup closes with the pointer inside, cleared by the next TogglePopup.
     */
    protected boolean fHideNext = false;

    protected JPopupMenu popupMenu;
    protected JLabel labelMonth;
    protected JList list = new JList(); // dummy object to return for getList
    /**
     * Null until the first UpdatePopup, then replaced on each call.
     */
    protected JPanel panelDays = null;
    protected JPanel footer;

    protected Calendar calendar;
    /**
     * "MMM yyyy" is used for the header text and for the today-month comparison.
     */
    protected SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy");
    protected SimpleDateFormat dayFormat = new SimpleDateFormat("d");
    protected Color colorSelectedBackground;
    protected Color colorSelectedForeground;
    protected Color colorBackground;
    protected Color colorForeground;

    /**
     * Captured once in InitPopup, so the today marker does not move if the popup stays open across
     * midnight.
     */
    private Calendar calendarNow;
    private int iNowDay;
    private String szNowMonthYear;
  }

  // **************************************************************************
  // **************************************************************************
  private boolean fDefault = false;
  /**
   * Holds listeners from addActionListener. Only NotifyActionListeners reads it.
   */
  private HashSet setActionListeners = new HashSet();
  private String strActionCommand = null;
  /**
   * Default display pattern, used until setDateFormat or SetConsoleNodeServices replaces it.
   */
  protected SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
  /**
   * Package-visible so DatePopup can check it. Null turns off all DateTools conversion.
   */
  ConsoleNodeServices consoleNodeServices = null;
}
