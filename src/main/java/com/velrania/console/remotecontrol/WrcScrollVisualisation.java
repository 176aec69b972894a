/*
 * Shows the remote screen image in a scroll pane and forwards local keyboard, mouse, wheel and
 * focus events from the image label to a WrcConnection. The constructor registers the pane with
 * the shared Console.hookListener when the hook feature is on. It then creates a Robot, puts a
 * WrcImageLabel in the viewport, sizes the pane from the image, and finally attaches itself as
 * listener to the label, so events come from the label rather than the pane. With auto-scroll on,
 * the scrollbars are hidden, and mouse moves near an edge scroll the view and pull the cursor back
 * with the Robot. Focus changes toggle hook filtering and move clipboard contents between the two
 * sides.
 */
package com.velrania.console.remotecontrol;

import com.velrania.console.Console;

import java.awt.AWTException;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollPane;


public class WrcScrollVisualisation extends javax.swing.JScrollPane implements ComponentListener, MouseListener, MouseMotionListener, KeyListener, FocusListener, MouseWheelListener,HookEventClient
{
    /**
     * Field initializers run before this body, so robot starts null and myfAutoScroll starts true;
     * if Robot creation throws, robot stays null and edge scrolling is skipped while all event
     * forwarding still works.
     */
    public WrcScrollVisualisation(WrcConnection connection, Image image)
    {
        super();
        if (Console.fUseHookFeature)
        {
            // The hook listener is shared through Console and created by the first pane that needs
            // it; later panes only register with it.
            if (Console.hookListener == null)
            {
                Console.hookListener = new HookListener();
            }
            Console.hookListener.RegisterHookClient(this);
        }
        try
        {
            robot = new Robot();
        }
        catch (AWTException ex)
        {
            System.err.println(ex);
        }
        this.connection = connection;
        m_image = image;
        // Clearing the parent detaches the look-and-feel action map, so the scroll pane's
        // inherited key-bound scrolling actions find nothing to run.
        getActionMap().setParent(null);
        // The wheel is forwarded to the remote side in mouseWheelMoved instead of scrolling the
        // local view.
        setWheelScrollingEnabled(false);
        setName("ScrollVisualisation");
        setSize(0, 0);
        imageLabel = new WrcImageLabel();
        imageLabel.setLocation(0, 0);
        setViewportView(imageLabel);
        setAutoscrolls(true);
        // Sizes the pane from the image and applies the current auto-scroll scrollbar policy;
        // listeners are added last, once the label is in place.
        setRatio();
        AddEventListener();
    }

    private void LogEvent(String Action, KeyEvent Event)
    {
    }

    public void keyPressed(KeyEvent keyEvent)
    {
        LogEvent("keyPressed", keyEvent);
        connection.keyPressed(keyEvent);
        // Each key event is consumed after forwarding so no local component acts on it as well.
        keyEvent.consume();
    }

    public void keyReleased(KeyEvent keyEvent)
    {
        LogEvent("keyReleased", keyEvent);
        connection.keyReleased(keyEvent);
        keyEvent.consume();
    }

    public void keyTyped(KeyEvent keyEvent)
    {
        LogEvent("keyTyped", keyEvent);
        connection.keyTyped(keyEvent);
        keyEvent.consume();
    }

    public void mouseWheelMoved(MouseWheelEvent mouseWheelEvent)
    {
        // Only the number of wheel notches is sent; per MouseWheelEvent, negative values mean
        // rotation away from the user.
        connection.SendWheelMouved(mouseWheelEvent.getWheelRotation());
    }


    public void focusGained(FocusEvent e)
    {
        // Hook filtering is on only while the label has focus; this relies on Console.hookListener
        // having been created in the constructor under the same flag.
        if (Console.fUseHookFeature)
        {
            Console.hookListener.EnableFiltering();
        }
        // Focus gain pushes the local clipboard to the remote side and focus loss pulls the remote
        // clipboard back, so a copy made on one side is available on the other after switching.
        connection.SetClipboardToRemote();
    }

    public void focusLost(FocusEvent e)
    {
        if (Console.fUseHookFeature)
        {
            Console.hookListener.DisableFiltering();
        }
        connection.GetRemoteCliboardToLocal();
        connection.RestoreKeyDown();
    }

    public void componentHidden(ComponentEvent e)
    {
    }

    public void componentMoved(ComponentEvent e)
    {
	}

    public void componentResized(ComponentEvent e)
    {
    }

    public void componentShown(ComponentEvent e)
    {
    }

    private void handleException(Throwable t)
    {
        System.err.println(t);
    }

    /**
     * Adds the firing component's on-screen origin to the event point, which is relative to that
     * component; getLocationOnScreen throws IllegalComponentStateException if the component is not
     * showing, and mouseMoved catches it.
     */
    private Point GetAbsoluteCurrentPosition(MouseEvent mouseEvent)
    {
        Point relativePointVue = mouseEvent.getPoint();
        Point labelPosition = mouseEvent.getComponent().getLocationOnScreen();
        return new Point(relativePointVue.x + labelPosition.x, relativePointVue.y + labelPosition.y);
    }

    private void SetAbsoluteCursorPosition(Point NewPoint)
    {
        robot.mouseMove((int) NewPoint.getX(), (int) NewPoint.getY());
    }

    /**
     * Edge zones are the outer 20 percent of the visible area on each side. Example: visible width
     * 800 at screen x 100 gives a left threshold of 260 and a right threshold of 740. A move to
     * screen x 200 while the horizontal value is above 0 puts the cursor back at 260 and changes
     * the value by 200 - 260 = -60. The event point is not updated by the Robot move, so later
     * checks still use the original position.
     */
    public boolean imageLabel_MouseMoved(MouseEvent mouseEvent)
    {
        boolean fResp = false;
        if (myfAutoScroll && robot != null)
        {
            Dimension dim = getVisibleRect().getSize();
            int OffsetX = dim.width;
            int OffsetY = dim.height;

            // percentage of the visible area near each edge that triggers scrolling
            int seuil = 20;

            int AbsoluteX = 0;
            int AbsoluteY = 0;


            AbsoluteX = (int) getLocationOnScreen().getX() + (OffsetX * seuil / 100);
            // Scrolling left or up needs a value above 0, so nothing happens at the start of the
            // content; JScrollBar.setValue clamps the result to the bar's range.
            if  (((int)GetAbsoluteCurrentPosition(mouseEvent).getX() < AbsoluteX) && (getHorizontalScrollBar().getValue() > 0))
            {
                Point newpoint = new Point(AbsoluteX, (int) GetAbsoluteCurrentPosition(mouseEvent).getY());
                SetAbsoluteCursorPosition(newpoint);
                getHorizontalScrollBar().setValue(getHorizontalScrollBar().getValue() + ((int)GetAbsoluteCurrentPosition(mouseEvent).getX() - AbsoluteX));
            }

            AbsoluteX = (int) getLocationOnScreen().getX() + (OffsetX - (OffsetX * seuil / 100));
            // Right and bottom zones scroll only while value plus visible amount is below the
            // maximum, that is, before the view reaches the far end.
            if  (((int)GetAbsoluteCurrentPosition(mouseEvent).getX() > AbsoluteX) && ((getHorizontalScrollBar().getValue() + getHorizontalScrollBar().getVisibleAmount()) < getHorizontalScrollBar().getMaximum()))
            {
                Point newpoint = new Point(AbsoluteX, (int) GetAbsoluteCurrentPosition(mouseEvent).getY());
                SetAbsoluteCursorPosition(newpoint);
                getHorizontalScrollBar().setValue(getHorizontalScrollBar().getValue() + ((int)GetAbsoluteCurrentPosition(mouseEvent).getX() - AbsoluteX));
            }
            AbsoluteY = (int) getLocationOnScreen().getY() + (OffsetY * seuil / 100);
            if  (((int)GetAbsoluteCurrentPosition(mouseEvent).getY() < AbsoluteY) && (getVerticalScrollBar().getValue() > 0))
            {
                Point newpoint = new Point((int) GetAbsoluteCurrentPosition(mouseEvent).getX(), AbsoluteY);
                SetAbsoluteCursorPosition(newpoint);
                getVerticalScrollBar().setValue(getVerticalScrollBar().getValue() + ((int)GetAbsoluteCurrentPosition(mouseEvent).getY() - AbsoluteY));
            }

            AbsoluteY = (int) getLocationOnScreen().getY() + (OffsetY - (OffsetY * seuil / 100));
            if  (((int)GetAbsoluteCurrentPosition(mouseEvent).getY() > AbsoluteY) && ((getVerticalScrollBar().getValue() + getVerticalScrollBar().getVisibleAmount()) < getVerticalScrollBar().getMaximum()))
            {
                Point newpoint = new Point((int) GetAbsoluteCurrentPosition(mouseEvent).getX(), AbsoluteY);
                SetAbsoluteCursorPosition(newpoint);
                getVerticalScrollBar().setValue(getVerticalScrollBar().getValue() + ((int)GetAbsoluteCurrentPosition(mouseEvent).getY() - AbsoluteY));
            }
        }
        // fResp is never set to true here, so mouseMoved forwards every move to the connection as
        // well.
        return fResp;
    }


    private void AddEventListener()
    {
        imageLabel.addFocusListener(this);
        imageLabel.addKeyListener(this);
        imageLabel.addMouseMotionListener(this);
        imageLabel.addMouseListener(this);
        imageLabel.addMouseWheelListener(this);
    }

    public void mouseClicked(MouseEvent mouseEvent)
    {
        // Each mouse forwarder passes the label's current size with the event, giving the
        // connection the displayed area that the event coordinates refer to.
        connection.mouseClicked(mouseEvent, imageLabel.getSize());
    }

    public void mouseDragged(MouseEvent mouseEvent)
    {
       connection.mouseDragged(mouseEvent, imageLabel.getSize());

    }

    public void mouseEntered(MouseEvent mouseEvent)
    {
    }

    public void mouseExited(MouseEvent mouseEvent)
    {
    }

    /**
     * Any Throwable from the edge-scroll code is logged and swallowed; in that case this move is
     * not forwarded either.
     */
    public void mouseMoved(MouseEvent mouseEvent)
    {
        try
        {
            boolean fResp = false;
            if (mouseEvent.getSource() == imageLabel)
            {
                fResp = imageLabel_MouseMoved(mouseEvent);
            }
            if (!fResp)
            {
                connection.mouseMoved(mouseEvent, imageLabel.getSize());
            }
        }
        catch (Throwable t)
        {
            handleException(t);
        }
    }

    public void mousePressed(MouseEvent mouseEvent)
    {
        connection.mousePressed(mouseEvent, imageLabel.getSize());
    }

    public void mouseReleased(MouseEvent mouseEvent)
    {
        connection.mouseReleased(mouseEvent,imageLabel.getSize());
    }

    /**
     * Auto-scroll replaces the scrollbars: true hides both bars (NEVER) and false shows them as
     * needed; revalidate lays the pane out again for the new policy.
     */
    public void setAutoScroll(boolean b)
    {
        myfAutoScroll = b;
        if (b)
        {
            setScrollVisible(false);
        }
        else
        {
            setScrollVisible(true);
        }
        this.revalidate();
    }

    public void SetChangeCurseur(Cursor curseur)
    {
        imageLabel.setCursor(curseur);
    }

    /**
     * Replaces the image in both this pane and the label, then recomputes the preferred size from
     * it.
     */
    public void SetImage(Image image)
    {
        m_image = image;
        imageLabel.setImage(image);
        setRatio();
    }

    /**
     * With no image it only logs; otherwise the preferred size becomes the image size, with this
     * pane as observer for an image that is still loading.
     */
    public void setRatio()
    {
        if (m_image == null)
        {
            System.out.println("setRatio : no image found");
        }
        else
        {
            System.out.println("l'image doit être intacte");
            int w = m_image.getWidth(this);
            int h = m_image.getHeight(this);
            setPreferredSize(new Dimension(w, h));
            setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // Runs after the AS_NEEDED policies are set, so with auto-scroll on the NEVER policies
            // win.
            setAutoScroll(myfAutoScroll);
            revalidate();
        }
    }

    /**
     * Focus goes to the label because the key and focus listeners are attached to it, not to the
     * pane.
     */
    public void RequestRemoteControlFocus()
    {
        imageLabel.requestFocus();
    }

    private void setScrollVisible(boolean visible)
    {
        if (visible)
        {
            setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        else
        {
            setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        }
    }


    private WrcConnection connection;

    private Image m_image;

    /**
     * Null when Robot creation failed; imageLabel_MouseMoved checks it before edge scrolling.
     */
    private Robot robot = null;

    /**
     * Starts true, so a new pane hides its scrollbars and edge-scrolls until setAutoScroll(false)
     * is called.
     */
    private boolean myfAutoScroll = true;

    /**
     * Viewport view and source of every forwarded input event.
     */
    private WrcImageLabel imageLabel = null;

    private HookListener hookListener;
}
