/*
 * A modal dialog with a loading icon that runs ExecuteProcess on its own thread. Subclasses put
 * their work in ExecuteProcess. CloseWindow releases a semaphore permit and disposes the dialog.
 * ShowPopupIsNeeded waits up to the sleep time (30 seconds by default) for that permit. It shows
 * the dialog only if no permit came and the return code is still 0, so quick tasks never display
 * it.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ModalThreadPopup extends PopupBase
{
    /**
     * ShowPopupIsNeeded shows the dialog only while this is 0, so a worker that sets a nonzero
     * code before the wait ends keeps it hidden.
     */
    protected int iExecuteProcessReturned = 0;
    protected JLabel labelIcon;

    private ReloadThread executionThread = null;

    protected int iSleepTime = 30;
    
    /**
     * Starts with no permits. CloseWindow adds one, and that permit is how the waiting caller
     * learns the work has ended.
     */
    protected Semaphore semDelay = new Semaphore(0, false);

    private class ReloadThread extends Thread
    {
        public void run()
        {
			ExecuteProcess();
        }
    }
    
    public ModalThreadPopup(ConsoleNodeServices console)
    {
        super( "", NO_BUTTON, true, console, true, true);

        // A null title makes Init use the "_MISC_PROCESSING_" label, and the worker starts at
        // once.
        Init(null, true);
    }

    public ModalThreadPopup(String sTitle, String sButtonSet, ConsoleNodeServices console, boolean bStartThread)
    {
        super( "", sButtonSet, true, console, true, true);

        Init(sTitle, bStartThread);
    }

    private void Init(String sTitle, boolean bStartThread)
    {
        // Configuration
        superPanel = new JPanel();
        superPanel.setLayout(new GridBagLayout());
        GetPanel().add(superPanel, BorderLayout.CENTER);
        
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5,10,5,5);

        if(sTitle != null)
        	labelIcon = new JLabel(WidgetLocale.Lookup(sTitle));
        else
        	labelIcon = new JLabel(WidgetLocale.Lookup("_MISC_PROCESSING_"));
        labelIcon.setFont    (DefaultFontPB);
        labelIcon.setIconTextGap(20);
        labelIcon.setIcon(IconTable.LoadImageIcon  ("loading.gif"));
        labelIcon.setMinimumSize(new Dimension(150, 50));

        superPanel.add(labelIcon, c);

        iDefaultHeight = 100;
        // A Thread can be started only once, so Start may run at most once per popup. A
        // constructor given bStartThread true has already called it.
        executionThread = new ReloadThread();
        
        // Start the execution thread right away if requested.
        if(bStartThread)
        	Start();
    }

    public void CloseWindow()
    {
        semDelay.release();
        dispose();
    }

    protected void Start()
    {
        executionThread.start(); // call run()
    }
    
    /**
     * The default just closes. An override that never reaches CloseWindow leaves ShowPopupIsNeeded
     * waiting the full sleep time and then showing the dialog.
     */
    protected void ExecuteProcess()
    {
        CloseWindow();
    }

    public int GetReturnCode()
    {
        return iExecuteProcessReturned;
    }
    
    protected void CloseClicked()
    {
        CloseWindow();
    }

    protected void OkClicked()
    {
        CloseWindow();
    }
    
    /**
     * The result is true in every path; the dialog's visibility is the only effect.
     */
    public boolean ShowPopupIsNeeded()
    {
        boolean bFinished = false;
        try
        {
            // A permit means the work already ended and CloseWindow ran, so the popup is not shown.
            bFinished = semDelay.tryAcquire(GetSleepTime(), TimeUnit.SECONDS);
        }
        catch (InterruptedException InterEx)
        {
            // If the thread has been interrupted, ignore it.
        }

        // Make sure that the thread has not return an error before showing panel.
    	if(!bFinished && GetReturnCode() == 0)
            setVisible(true);

        return true;
    }
    
    public void SetSleepTime(int iSleepTime)
    {
        this.iSleepTime = iSleepTime;
    }

    public int GetSleepTime()
    {
        return iSleepTime;
    }

    protected JPanel    superPanel;
}
// end ModalThreadPopup
