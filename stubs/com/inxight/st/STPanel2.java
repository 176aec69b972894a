// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Shows the StarTree's model as a plain tree of labelled boxes joined by lines, left to right or
 * top down after the layout style. A click selects a node and loads it when it is a surrogate; a
 * double click folds or unfolds it; dragging or the wheel moves the view. The node under a popup
 * click is kept as the popup node before the project's own mouse listeners run.
 */
public class STPanel2 extends JPanel
{
	private final StarTree starTree = new StarTree(this);
	private final Map boxes = new LinkedHashMap();
	private final HashSet collapsed = new HashSet();
	private Link popupNode;
	private int offsetX = 0;
	private int offsetY = 0;
	private Point dragFrom;
	private double nextRow;

	public STPanel2()
	{
		setBackground(Color.white);
		MouseAdapter mouse = new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					dragFrom = e.getPoint();
					keepPopupNode(e);
				}

				public void mouseReleased(MouseEvent e)
				{
					dragFrom = null;
					keepPopupNode(e);
				}

				public void mouseDragged(MouseEvent e)
				{
					if (dragFrom != null && SwingUtilities.isLeftMouseButton(e))
					{
						offsetX += e.getX() - dragFrom.x;
						offsetY += e.getY() - dragFrom.y;
						dragFrom = e.getPoint();
						repaint();
					}
				}

				public void mouseWheelMoved(MouseWheelEvent e)
				{
					if (e.isShiftDown())
						offsetX -= e.getWheelRotation() * 30;
					else
						offsetY -= e.getWheelRotation() * 30;
					repaint();
				}

				public void mouseClicked(MouseEvent e)
				{
					if (!SwingUtilities.isLeftMouseButton(e))
						return;
					StdTreeDataNode node = nodeAt(e.getPoint());
					starTree.setSelectedItem(node);
					if (node != null && node.fSurrogate)
						loadSurrogateNode(node.getLink());
					else if (node != null && e.getClickCount() == 2 && node.getChildCount() > 0 && !collapsed.remove(node))
						collapsed.add(node);
					repaintAll();
				}
			};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addMouseWheelListener(mouse);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public StarTree getStarTree()
	{
		return starTree;
	}

	/** The link of the node under the last popup click, or null. */
	public Link getPopupNode()
	{
		return popupNode;
	}

	/** Asks for the children of a surrogate node; here the node only stops being one. */
	public void loadSurrogateNode(Link link)
	{
		((StdTreeDataNode)link.getLinkChild()).fSurrogate = false;
	}

	/** Called on every selection change; does nothing here. */
	public void selectionChanged(Object[] selectedObjects, Object[] previousObjects)
	{
	}

	public void repaintAll()
	{
		revalidate();
		repaint();
	}

	void treeChanged()
	{
		collapsed.clear();
		popupNode = null;
		offsetX = 0;
		offsetY = 0;
		StdTreeDataNode root = root();
		if (root != null && root.fSurrogate)
			loadSurrogateNode(root.getLink());
		repaintAll();
	}

	public String getToolTipText(MouseEvent e)
	{
		StdTreeDataNode node = nodeAt(e.getPoint());
		return node == null ? null : node.tooltipText;
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		boxes.clear();
		StdTreeDataNode root = root();
		if (root == null)
			return;
		Graphics2D g2 = (Graphics2D)g;
		g2.setFont(getFont());
		FontMetrics fm = g2.getFontMetrics();
		int h = Math.max(fm.getHeight(), 16) + 6;

		// rows: leaves one after the other, parents centred on their children
		Map places = new LinkedHashMap();
		nextRow = 0;
		place(root, 0, places);
		int maxW = 0;
		for (Iterator it = places.keySet().iterator(); it.hasNext();)
			maxW = Math.max(maxW, fm.stringWidth(label((StdTreeDataNode)it.next())) + 30);
		boolean fVertical = (starTree.layoutStyle % 2) != 0;
		for (Iterator it = places.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			StdTreeDataNode node = (StdTreeDataNode)entry.getKey();
			double[] place = (double[])entry.getValue();
			int w = fm.stringWidth(label(node)) + 30;
			int x, y;
			if (fVertical)
			{
				x = 10 + (int)(place[1] * (maxW + 10)) + (maxW - w) / 2;
				y = 10 + (int)place[0] * (h + 40);
			}
			else
			{
				x = 10 + (int)place[0] * (maxW + 40);
				y = 10 + (int)(place[1] * (h + 8));
			}
			boxes.put(node, new Rectangle(x + offsetX, y + offsetY, w, h));
		}

		Stroke plain = g2.getStroke();
		Stroke dashed = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {4f, 4f}, 0f);
		g2.setColor(Color.gray);
		for (Iterator it = boxes.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			StdTreeDataNode node = (StdTreeDataNode)entry.getKey();
			Rectangle child = (Rectangle)entry.getValue();
			Rectangle parent = (Rectangle)boxes.get(node.getParent());
			if (parent == null)
				continue;
			g2.setStroke(node.link != null && node.link.getLinkData().linkStyle == 2 ? dashed : plain);
			if (fVertical)
				g2.drawLine(parent.x + parent.width / 2, parent.y + parent.height, child.x + child.width / 2, child.y);
			else
				g2.drawLine(parent.x + parent.width, parent.y + parent.height / 2, child.x, child.y + child.height / 2);
		}
		g2.setStroke(plain);

		for (Iterator it = boxes.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			StdTreeDataNode node = (StdTreeDataNode)entry.getKey();
			Rectangle r = (Rectangle)entry.getValue();
			g2.setColor(starTree.spotlights.contains(node) ? Color.yellow : node.nodeColor);
			g2.fillRect(r.x, r.y, r.width, r.height);
			boolean fSelected = node == starTree.getSelectedItem();
			g2.setColor(fSelected ? Color.blue : Color.lightGray);
			g2.drawRect(r.x, r.y, r.width, r.height);
			if (fSelected)
				g2.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
			if (node.icon != null)
				g2.drawImage(node.icon, r.x + 3, r.y + (r.height - 16) / 2, 16, 16, null);
			g2.setColor(node.textColor);
			g2.drawString(label(node), r.x + 22, r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2);
			// cue: the node has children that are not shown
			if (node.fSurrogate || collapsed.contains(node))
			{
				g2.setColor(node.cueBackgroundColor);
				g2.fillOval(r.x + r.width - 5, r.y + r.height / 2 - 5, 10, 10);
				g2.setColor(node.cueColor);
				g2.drawLine(r.x + r.width - 3, r.y + r.height / 2, r.x + r.width + 3, r.y + r.height / 2);
				g2.drawLine(r.x + r.width, r.y + r.height / 2 - 3, r.x + r.width, r.y + r.height / 2 + 3);
			}
		}
	}

	private double place(StdTreeDataNode node, int depth, Map places)
	{
		double row;
		int count = collapsed.contains(node) ? 0 : node.getChildCount();
		if (count == 0)
			row = nextRow++;
		else
		{
			double first = place((StdTreeDataNode)node.getChildAt(0), depth + 1, places);
			double last = first;
			for (int i = 1; i < count; i++)
				last = place((StdTreeDataNode)node.getChildAt(i), depth + 1, places);
			row = (first + last) / 2;
		}
		places.put(node, new double[] {depth, row});
		return row;
	}

	private String label(StdTreeDataNode node)
	{
		String text = node.text == null ? "" : node.text;
		int max = starTree.getPainter().maxChars;
		if (max > 0 && text.length() > max)
			text = text.substring(0, max) + "...";
		return text;
	}

	private StdTreeDataNode root()
	{
		TreeDataModel model = starTree.getTree();
		return model instanceof StdTreeDataModel ? ((StdTreeDataModel)model).root : null;
	}

	private StdTreeDataNode nodeAt(Point p)
	{
		for (Iterator it = boxes.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			if (((Rectangle)entry.getValue()).contains(p))
				return (StdTreeDataNode)entry.getKey();
		}
		return null;
	}

	private void keepPopupNode(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			StdTreeDataNode node = nodeAt(e.getPoint());
			popupNode = node == null ? null : node.getLink();
		}
	}
}
