/*
 * Provides a combo box that plugs into the popup framework through
 * AutoDisplayPopup.PopupCollectable, reporting its value and enabled state and forwarding its
 * changes to a PopupCollectableManager. In editable mode it keeps a copy of the starting list, and
 * on each key release it rebuilds the items from the typed prefix. The other constructors use the
 * Metal look and optionally a font. An optional parallel vector lets GetValue return a separate
 * value for each displayed item.
 */
package com.velrania.console.utils;

import com.velrania.console.popup.AutoDisplayPopup;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class CollectableComboBox extends JComboBox implements AutoDisplayPopup.PopupCollectable, KeyListener
{
	/**
	 * Parallel to the displayed items by index; when null, GetValue returns the selected item's
	 * text instead.
	 */
	public Vector	vecValues = null;

	
	public CollectableComboBox(Vector vec, Font font)
	{
		super(vec);
		setUI( new MetalComboBoxUI() );
		if (font != null)
			setFont(font);
	}
	
	/**
	 * The editable branch neither installs the Metal UI nor applies the font; only the
	 * non-editable branch does.
	 */
	public CollectableComboBox(Vector vec, boolean isEditable, Font font)
	{
		super(vec);
		if (isEditable)
		{
			// Keeps a snapshot of the full list, because keyReleased clears and refills the live
			// items on each edit.
			vecOriginalValues = (Vector )vec.clone();
			setEditable(true);
			setBorder(BorderFactory.createLineBorder(new Color(138,167,190)));
			setMaximumRowCount(10);

			JTextField	textField = (JTextField )getEditor().getEditorComponent();
			textField.addKeyListener(this);
		}
		else
		{
			setUI( new MetalComboBoxUI() );
			if (font != null)
				setFont(font);
		}
	}

	public CollectableComboBox(Font font)
	{
		super();
		setUI( new MetalComboBoxUI() );
		if (font != null)
			setFont(font);
	}

	public CollectableComboBox(Vector vec, Vector vecValues, Font font)
	{
		super(vec);
		this.vecValues = vecValues;
		setUI( new MetalComboBoxUI() );
		if (font != null)
			setFont(font);
	}
	
	/**
	 * Expects a selected item. With vecValues set, the selection index picks the matching entry,
	 * so both vectors must stay in the same order and length.
	 */
	public Object GetValue()
	{
		if (vecValues == null)
		{
			return getSelectedItem().toString();
		}
		else
		{
			int iIndex = getSelectedIndex();
			return vecValues.elementAt(iIndex);
		}
	}
	
	public void SetValue(Object objValue)
	{
		setSelectedItem(objValue);
	}

	public void AddItem(Object objItem)
	{
		super.addItem(objItem);
	}
	
	public void Set(boolean fSet)
	{
		setEnabled(fSet);
	}
	
	public boolean IsSet()
	{
		return isEnabled();
	}

	/**
	 * The control name becomes the action command, so the shared manager, acting as
	 * ActionListener, can tell which control fired.
	 */
	public void AddChangeListener(String strControl, AutoDisplayPopup.PopupCollectableManager controlManager)
	{
		setActionCommand(strControl);
		addActionListener(controlManager);
	}

	public JComponent GetComponent()
	{
		return this;
	}

    public void keyPressed(KeyEvent kp)
    {
    }

    public void keyReleased(KeyEvent kp)
    {
       	JTextField	textField = (JTextField )getEditor().getEditorComponent();
       	String		text = textField.getText();
		// Arrow keys move through the list and change the editor text. Syncing strOldText here
		// stops that navigation from being taken as a new filter.
		if ((kp.getKeyCode() == KeyEvent.VK_UP) || (kp.getKeyCode() == KeyEvent.VK_DOWN))
			strOldText = text;

       	if (strOldText.equals(text) == false)
       	{
       		int	iIndex;
       		String	strValue;

	       	// Rebuilds the list with the typed text first, then each original entry that starts
	       	// with it (case-sensitive), skipping empty entries and an exact match. For example,
	       	// originals alpha, alps and beta with "al" typed give al, alpha, alps.
	       	removeAllItems();
	       	addItem(text);
	       	for (iIndex = 0; iIndex < vecOriginalValues.size(); iIndex++)
	       	{
	       		strValue = vecOriginalValues.elementAt(iIndex).toString();
	       		if (strValue.length() > 0)
	       			if (strValue.startsWith(text))
	       				if (strValue.equals(text) == false)
				       		addItem(strValue);
	       	}

			// Hiding then showing the popup redisplays it with the new item list.
			hidePopup();
			showPopup();
			strOldText = text;
		}
    }

	public void keyTyped(KeyEvent kp)
	{
		strTyped = Character.toString(kp.getKeyChar());
	}

	String						strTyped = new String();  
	String						strOldText = new String("");
	private Vector				vecOriginalValues;
}
