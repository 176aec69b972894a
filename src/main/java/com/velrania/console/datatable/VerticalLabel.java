/*
 * A JLabel that draws its content a quarter turn right or left. paint turns and shifts the
 * Graphics and raises the painting flag, so that during the inherited painting getWidth, getHeight
 * and getInsets report the rotated geometry; it then clears the flag and undoes the transform. The
 * size hints swap width and height whenever a rotation is set, so layouts reserve a tall, narrow
 * area for the turned text.
 */
package com.velrania.console.datatable;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;

class VerticalLabel extends JLabel {
	  public static final int ROTATE_RIGHT = 1;
	  public static final int DONT_ROTATE = 0;
	  public static final int ROTATE_LEFT = -1;

	  /**
	   * Multiplied by 90 to get the angle: ROTATE_RIGHT turns +90 degrees and ROTATE_LEFT turns
	   * -90.
	   */
	  private int rotation = DONT_ROTATE;
	  /**
	   * True only around super.paint, so that layout code running outside painting still sees the
	   * real bounds.
	   */
	  private boolean painting = false;

	  public VerticalLabel() {
	  }

	  public VerticalLabel(Icon icon) {
	    super(icon);
	  }

	  public VerticalLabel(String text) {
	    super(text);
	  }

	  public VerticalLabel(String text,
	                       Icon icon,
	                       int horizontalAlignment) {
	    super(text, icon, horizontalAlignment);
	  }

	  public VerticalLabel(String text,
	                       int horizontalAlignment) {
	    super(text, horizontalAlignment);
	  }

	  public VerticalLabel(Icon icon,
	                       int horizontalAlignment) {
	    super(icon, horizontalAlignment);
	  }

	  public int getRotation() {
	    return rotation;
	  }

	  public void setRotation(int rotation) {
	    this.rotation = rotation;
	  }

	  public boolean isRotated() {
	    return (rotation != DONT_ROTATE);
	  }

	  /**
	   * A +90 turn alone would put the content at negative x, and a -90 turn at negative y; the
	   * shifts bring it back into view. They read the real size because painting is still false
	   * here.
	   */
	  public void paint(Graphics g) {
	    Graphics2D g2 = (Graphics2D)g;
	    if (isRotated()) {
	      g2.rotate(Math.toRadians(90 * rotation));
	    }
	    if (rotation == ROTATE_RIGHT) {
	      g2.translate(0, -getWidth());
	    } else if (rotation == ROTATE_LEFT) {
	      g2.translate(-getHeight(), 0);
	    }
	    painting = true;
	    super.paint(g2);
	    painting = false;
	    // The turn is undone first, so the shift is reversed in screen terms: for ROTATE_RIGHT the
	    // earlier (0, -width) in the turned frame equals (width, 0) on screen.
	    if (isRotated()) {
	      g2.rotate(-Math.toRadians(90 * rotation));
	    }
	    if (rotation == ROTATE_RIGHT) {
	      g2.translate(-getWidth(), 0);
	    } else if (rotation == ROTATE_LEFT) {
	      g2.translate(0, -getHeight());
	    }
	  }//paint

	  /**
	   * Insets turn with the content. Top 1, left 2, bottom 3, right 4 becomes top 4, left 1,
	   * bottom 2, right 3 under ROTATE_LEFT, and top 2, left 3, bottom 4, right 1 under
	   * ROTATE_RIGHT.
	   */
	  public Insets getInsets(Insets insets) {
	    insets = super.getInsets(insets);
	    if (painting) {
	      if (rotation == ROTATE_LEFT) {
	        int temp = insets.bottom;
	        insets.bottom = insets.left;
	        insets.left = insets.top;
	        insets.top = insets.right;
	        insets.right = temp;
	      } else if (rotation == ROTATE_RIGHT) {
	        int temp = insets.bottom;
	        insets.bottom = insets.right;
	        insets.right = insets.top;
	        insets.top = insets.left;
	        insets.left = temp;
	      }
	    }
	    return insets;
	  }

	  public Insets getInsets() {
	    Insets insets = super.getInsets();
	    if (painting) {
	      if (rotation == ROTATE_LEFT) {
	        int temp = insets.bottom;
	        insets.bottom = insets.left;
	        insets.left = insets.top;
	        insets.top = insets.right;
	        insets.right = temp;
	      } else if (rotation == ROTATE_RIGHT) {
	        int temp = insets.bottom;
	        insets.bottom = insets.right;
	        insets.right = insets.top;
	        insets.top = insets.left;
	        insets.left = temp;
	      }
	    }
	    return insets;
	  }

	  /**
	   * While a rotated label sized 16 wide by 80 tall is painting, the inherited painting sees 80
	   * wide by 16 tall, the natural shape for horizontal text.
	   */
	  public int getWidth() {
	    if (painting && isRotated()) {
	      return super.getHeight();
	    }
	    return super.getWidth();
	  }

	  public int getHeight() {
	    if (painting && isRotated()) {
	      return super.getWidth();
	    }
	    return super.getHeight();
	  }

	  /**
	   * For example, a preferred size of 80 by 16 becomes 16 by 80.
	   */
	  public Dimension getPreferredSize() {
	    Dimension size = super.getPreferredSize();
	    if (isRotated()) {
	      int temp = size.width;
	      size.width = size.height;
	      size.height = temp;
	    }
	    return size;
	  }

	  public Dimension getMinimumSize() {
	    Dimension size = super.getMinimumSize();
	    if (isRotated()) {
	      int temp = size.width;
	      size.width = size.height;
	      size.height = temp;
	    }
	    return size;
	  }//getMinimumSize

	  public Dimension getMaximumSize() {
	    Dimension size = super.getMaximumSize();
	    if (isRotated()) {
	      int temp = size.width;
	      size.width = size.height;
	      size.height = temp;
	    }
	    return size;
	  }//getMaximumSize
	}//VerticalLabel
