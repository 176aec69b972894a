/*
 * Application frame that sets a console icon at construction and offers helpers to dispose of
 * itself or to centre itself on the primary screen.
 */
package com.velrania.console.frames;

import com.velrania.console.utils.IconTable;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class MtxFrame extends JFrame {


    // Constructor
	public MtxFrame(String sTitle) {
        super(sTitle);
        
        //JFrame Icon
        Image imgicon = IconTable.LoadImageIcon("v360_l.png").getImage();
        this.setIconImage(imgicon);   

    }


    /**
     * Close Window
     */
    public void CloseWindow() {
        this.dispose();

    }

    /**
     * Center frame on screen
     */
    public void CenterWindow() {
        Dimension dimOld, dimNew;
        dimOld = Toolkit.getDefaultToolkit().getScreenSize();
        dimNew = this.getSize();
        // Centring uses the current size, so call this after pack or setSize; for example, an
        // 800x600 frame on a 1920x1080 screen lands at (560, 240), while a frame still at 0x0
        // would put its corner at the screen centre.
        this.setLocation((int) (dimOld.width / 2 - dimNew.getWidth() / 2),
                (int) (dimOld.height / 2 - dimNew.getHeight() / 2));
    }


   
}
