package com.velrania.console.remotecontrol;

import java.awt.event.KeyEvent;

/**
 * Called from the HookListener thread, not the Swing event thread.
 */
public interface HookEventClient
{
    public void keyPressed(KeyEvent event);
    public void keyReleased(KeyEvent event);
};
