package com.velrania.console;

import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.Autoscroll;

import javax.swing.tree.DefaultTreeModel;

import org.jdesktop.swingx.JXTree;

class ScrollingTree extends JXTree implements Autoscroll {

	public ScrollingTree(DefaultTreeModel model ){
        super(model);
    }
    
    public Insets getAutoscrollInsets(){
        // A 70-pixel margin on each edge triggers autoscroll while dragging; autoscroll itself
        // does nothing.
        return (new Insets(70,70,70,70));
    }
    
    public void autoscroll(Point p){
    }
}
