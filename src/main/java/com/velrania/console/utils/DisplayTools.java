/*
 * Builds preconfigured Swing widgets for the console: text fields backed by a
 * DocumentJTextFieldFilter that drops any insertion whose resulting text fails a regex, a hidden
 * SwingX busy spinner, and a port field. The integer and double factories both go through
 * CreateTextField and differ only in the regex they pass. The port field pairs a digits-only
 * filter with key and mouse listeners that range-check the number and fall back to a default
 * string supplied by the caller.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JTextField;

import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.painter.BusyPainter;

public class DisplayTools {
  
  /**
   * setDocument replaces the document that held the constructor's text, so the initial value is
   * written again through SetText, which skips the regex and keeps the value even if it would not
   * match.
   */
  public static JTextField CreateTextField(String strInit, String regex)
  {
    final JTextField txtResult = new JTextField(strInit);
    DocumentJTextFieldFilter doc = new DocumentJTextFieldFilter(regex);
    txtResult.setDocument(doc);
    doc.SetText(strInit);
    txtResult.setEditable(true);

    return txtResult;
  }

  public static JTextField CreateIntegerTextField(String strInit)
  {
    // Only digits pass: pasting "12a" into an empty field is refused as a whole and leaves it
    // unchanged.
    return CreateTextField(strInit, "[0-9]*");
  }

  public static JTextField CreateIntegerTextField()
  {
    return CreateIntegerTextField("");
  }
  
  public static JTextField CreateDoubleTextField(String strInit)
  {
    // The text must start with a digit and may hold one dot: typing "." into an empty field is
    // refused, while "3", "3." and "3.25" are accepted.
    return CreateTextField(strInit, "[0-9]+\\.?[0-9]*");
  }

  public static JTextField CreateDoubleTextField()
  {
    return CreateDoubleTextField("");
  }  

  /**
   * Returns the spinner already busy but invisible, so callers only toggle setVisible while work
   * runs. The 16-pixel point offset by 3.5 gives 3.5 + 16 + 3.5 = 23, centring it in the 23 by 23
   * label.
   */
  public static JXBusyLabel GetDefaultBusyLabel()
  {
    JXBusyLabel imageLabel = new JXBusyLabel(new Dimension(23, 23));
    Rectangle2D trajectory = new Rectangle2D.Float(0.0f, 0.0f, 5.5f, 1.0f);
    Ellipse2D point = new Ellipse2D.Float(3.5f, 3.5f, 16.0f, 16.0f);

    final BusyPainter busyPainter = new BusyPainter(trajectory, point);

    busyPainter.setTrailLength(7);
    busyPainter.setPoints(16);
    busyPainter.setFrame(2);

    imageLabel.setPreferredSize(new Dimension(23, 23));
    imageLabel.setBusyPainter(busyPainter);

    busyPainter.setBaseColor(new Color(0, 176, 232));
    busyPainter.setHighlightColor(new Color(0, 246, 252));
    imageLabel.setBusy(true);
    imageLabel.setVisible(false);
    
    return imageLabel;

  }

  public static JTextField CreateJTextFieldPort(final ConsoleNodeServices console, final String strDefaultPort)
  {
    final JTextField textPort = new JTextField();
    textPort.setDocument(new DocumentJTextFieldFilter("[0-9]+"));
    textPort.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e)
      {
      }

      @Override
      public void keyReleased(KeyEvent e)
      {
        // The filter checks only digits, not range: typing "70000" parses to 70000, which is at
        // least 65536, so the warning appears and the default replaces the text. Text Integer
        // cannot parse, such as "" or "99999999999", takes the catch path; finally still runs but
        // sees null.
        Integer port = new Integer(0);
        try {
          port = new Integer(textPort.getText());
        } catch (NumberFormatException ex) {
          port = null;
          return;
        } finally {
          // an empty field is tolerated while typing; only out-of-range values are reset
          if (port != null && (port < 0 || port >= 65536)) {
            OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                    WidgetLocale.Lookup("_PORT_WARNING_"), OptionPane.WARNING_MESSAGE);
            textPort.setText(strDefaultPort);
          }
        }
      }
    });

    textPort.addMouseListener(new MouseListener() {

      @Override
      public void mouseReleased(MouseEvent e)
      {
      }

      @Override
      public void mousePressed(MouseEvent e)
      {
      }

      @Override
      public void mouseExited(MouseEvent e)
      {
        // The finally block runs even after the catch returns, and here null counts as invalid:
        // leaving the field with the mouse while it is empty or holds "99999999999" shows the
        // warning, restores the default and requests focus.
        Integer port = new Integer(0);
        try {
          port = new Integer(textPort.getText());
        } catch (NumberFormatException ex) {
          port = null;
          return;
        } finally {
          if (port == null || port < 0 || port >= 65536) {
            OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                    WidgetLocale.Lookup("_PORT_WARNING_"), OptionPane.WARNING_MESSAGE);
            textPort.setText(strDefaultPort);
            textPort.requestFocus();
          }
        }
      }

      @Override
      public void mouseEntered(MouseEvent e)
      {
      }

      @Override
      public void mouseClicked(MouseEvent e)
      {
      }
    });

    return textPort;
  }

}
