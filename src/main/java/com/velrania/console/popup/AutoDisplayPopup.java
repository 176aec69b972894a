/*
 * Builds a form-style properties popup from a list of attribute definitions: each definition names
 * an attribute, its display type, a read-only flag, a grid row and type-specific parameters, and
 * CreateAndPlaceObjects turns each one into a label, an optional enable checkbox and a value
 * widget in a GridBagLayout panel. Every value widget implements PopupCollectable, so subclasses
 * can read, write and enable values by attribute name through the hashDisplayedElements table.
 * PopupCollectableManager ties an attribute's enabled state to its checkbox and to a boolean
 * expression over other attributes' values, and re-evaluates it whenever those widgets change.
 * After placement the builder sizes the value column to one of two fixed popup widths, wraps the
 * panel in a scroll pane and attaches balloon tips. Subclasses fill the optional, mandatory and
 * condition collections before building and supply OkClicked and actionPerformed.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.BooleanWrapper;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.ExpressionParser;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkLabel;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Concrete subclasses implement OkClicked and also actionPerformed, because this class declares
 * ActionListener without defining it; actionPerformed also receives the button clicks forwarded by
 * every CollectableTextAndButton field.
 */
abstract public class AutoDisplayPopup extends TabbedPanePopup implements ActionListener
{
	// --------------------------------------------------------------------------------------
	// Type definitions
	// --------------------------------------------------------------------------------------
	public class PopupCollectableManager implements DocumentListener, ActionListener, ListSelectionListener, ExpressionParser.VariableEvaluator
	{
		// --------------------------------------------------------------------------------------
		// Constants definition
		// --------------------------------------------------------------------------------------
		private static final String EVENT_CBSET = "CB_SET";
		/**
		 * Action commands that separate clicks on the optional checkbox itself from change
		 * notifications sent by the widgets a condition watches; both arrive through
		 * actionPerformed.
		 */
		private static final String EVENT_CHANGE = "CHANGE";

		/**
		 * Sets up the enable logic for one attribute's value widget. The condition is parsed once
		 * here; on a parse error the message goes to standard error and the parser is dropped, so
		 * the attribute behaves as if it had no condition. When a checkbox is given, it starts
		 * selected according to fSelected and the widget's set state is copied from it at once,
		 * before PostInit evaluates any condition.
		 */
		public PopupCollectableManager(PopupCollectable popupCollectable, JCheckBox cbSet, String strSetableCondition, boolean fSelected)
		{
			this.popupCollectable = popupCollectable;
			this.cbSet = cbSet;
			// Starts true, so HandleSetable only acts once a condition evaluates to false; an
			// attribute without a condition never leaves this state.
			fSetable = true;
			if (strSetableCondition != null)
			{
				expressionParser = new ExpressionParser();
				String strParseError = expressionParser.ParseExpression(new ExpressionParser.StringCharProvider(strSetableCondition));
				if (strParseError != null)
				{
					System.err.println("AutoDisplayPopup: failed to parse setable condition string with error: " + strParseError);
					expressionParser = null;
				}
			}
			if (this.cbSet != null)
			{
				this.cbSet.setActionCommand(EVENT_CBSET);
				this.cbSet.addActionListener(this);
				this.cbSet.setSelected(fSelected);
				// Reads the state back from the checkbox instead of using fSelected, so the widget
				// matches what the checkbox actually shows.
				this.popupCollectable.Set(this.cbSet.isSelected());
			}
		}

		/**
		 * Must run after every attribute widget exists, because it looks up the widgets named as
		 * variables in the condition; CreateAndPlaceObjects calls it during its sizing pass, after
		 * all rows and user-defined objects are created. It subscribes to each variable's widget
		 * under EVENT_CHANGE and then evaluates the condition once to set the initial state.
		 * Variables that name no displayed element, or an element with no widget at iDataX, are
		 * skipped.
		 */
		public void PostInit()
		{
			if (expressionParser != null)
			{
				Iterator iterator = expressionParser.GetListOfVariables().iterator();
				while (iterator.hasNext())
				{
					// The vector of each DisplayedElement is in column order, so index iDataX
					// holds the value widget.
					DisplayedElement displayedElement = (DisplayedElement)hashDisplayedElements.get(iterator.next());
					if (displayedElement != null && displayedElement.vecGraphicElements != null && displayedElement.vecGraphicElements.size() > iDataX)
						((PopupCollectable)displayedElement.vecGraphicElements.elementAt(iDataX)).AddChangeListener(EVENT_CHANGE, this);
				}
				HandleSetable();
			}
		}

		// --------------------------------------------------------------------------------------
		// Implementation of ExpressionParser.VariableEvaluator interface
		// --------------------------------------------------------------------------------------
		public Object Evaluate(String strName)
		{
			// The parser calls this for each variable during evaluation. An unknown name gives
			// null instead of an error. Otherwise the value is whatever the widget's GetValue
			// returns, for example the strings "true" or "false" for a CollectableCheckBox.
			Object oValue = null;
			PopupCollectable popupCollectable = GetPopupElementByName(strName);
			if (popupCollectable != null)
				oValue = popupCollectable.GetValue();
			return oValue;
		}

		/**
		 * Evaluates the condition and applies the result only when it differs from the last one. A
		 * missing parser, a null result or a non-Boolean result all count as true. Example: with
		 * the checkbox ticked, a result of false disables the checkbox and unsets the widget; a
		 * later true enables the checkbox again and sets the widget back, because the tick was
		 * kept.
		 */
		private void HandleSetable()
		{
			boolean fResult = true;
			if (expressionParser != null)
			{
				Object oResult = expressionParser.Evaluate(this);
				if (oResult != null && oResult instanceof Boolean)
					fResult = ((Boolean)oResult).booleanValue();
			}
			// Repeated notifications with an unchanged result leave the checkbox and the widget
			// untouched.
			if (fResult != fSetable)
			{
				fSetable = fResult;
				if (cbSet != null)
				{
					cbSet.setEnabled(fSetable);
					// While the condition holds, the checkbox decides. When the condition fails,
					// the widget is unset whatever the tick says, and the tick is kept for later.
					popupCollectable.Set(fSetable ? cbSet.isSelected() : false);
				}
				else
					popupCollectable.Set(fSetable);
			}
		}

		// --------------------------------------------------------------------------------------
		// Implementation of action listener interface
		// --------------------------------------------------------------------------------------
		@Override public void actionPerformed(ActionEvent event)
		{
			// EVENT_CBSET comes only from the optional checkbox. EVENT_CHANGE comes from
			// action-based widgets such as CollectableDateComboBox and CollectableCheckBox; text
			// widgets report through the DocumentListener methods below and lists through
			// valueChanged.
			if (event.getActionCommand().equals(EVENT_CBSET))
				popupCollectable.Set(cbSet.isSelected());
			else if (event.getActionCommand().equals(EVENT_CHANGE))
				HandleSetable();
		}

		// --------------------------------------------------------------------------------------
		// Implementation of DocumentListener interface
		// --------------------------------------------------------------------------------------
		@Override public void changedUpdate(DocumentEvent event)
		{
			// Any document change in a watched text widget runs the condition again, including
			// text set by code.
			HandleSetable();
		}
		@Override public void insertUpdate(DocumentEvent event)
		{
			HandleSetable();
		}
		@Override public void removeUpdate(DocumentEvent event)
		{
			HandleSetable();
		}

		// --------------------------------------------------------------------------------------
		// Implementation of ListSelectionListener interface
		// --------------------------------------------------------------------------------------
		@Override public void valueChanged(ListSelectionEvent event)
		{
			// Fires for a watched CollectableList on each selection change; since HandleSetable
			// only acts on a changed result, repeated events are harmless.
			HandleSetable();
		}

		/**
		 * Null when no condition was given or it failed to parse; HandleSetable then treats the
		 * condition as true.
		 */
		ExpressionParser expressionParser = null;
		/**
		 * The widget whose set state this manager drives. Set is called on it whenever a checkbox
		 * exists or the condition result changes, so it must be non-null in those cases.
		 */
		private PopupCollectable popupCollectable;
		private JCheckBox cbSet;
		/**
		 * The last applied condition result, which HandleSetable compares against to detect a
		 * change.
		 */
		private boolean fSetable;
	}

	/**
	 * Common contract for value widgets, so the popup can read, write and enable any attribute
	 * without knowing its Swing type. In the implementations here IsSet reports isEnabled, Set
	 * mostly maps to setEnabled (plus setEditable for text fields), and GetComponent returns the
	 * widget that receives balloon tips.
	 */
	public interface PopupCollectable
	{
		/**
		 * Text widgets return their text; the object-type panel returns its live vector of
		 * hashtables.
		 */
		public Object GetValue();
		/**
		 * Several implementations ignore this call, so it cannot be relied on for every widget
		 * type.
		 */
		public void SetValue(Object oValue);
		public void Set(boolean fSet);
		public boolean IsSet();
		/**
		 * Action-based widgets use strEvent as their action command. Document-based and list-based
		 * widgets register the manager directly, and one-way widgets register nothing.
		 */
		public void AddChangeListener(String strEvent, PopupCollectableManager parent);
		/**
		 * Returns the component that CreateAndPlaceObjects gives a balloon tip at the end of
		 * building.
		 */
		public JComponent GetComponent();
	}

	/**
	 * Display-only value widget for icon-and-text attributes. It never reports changes, so a
	 * condition that names it is evaluated against it only once, in PostInit.
	 */
	public class CollectableLabel extends JLabel implements PopupCollectable
	{
		public CollectableLabel(String strText)
		{
			super(strText);
			setFont(DefaultFontPB);
			// Uses the initial text as component name; CreateAndPlaceObjects renames it to the
			// attribute name afterwards.
			setName(strText);
		}
		public CollectableLabel()
		{
			super();
			setFont(DefaultFontPB);
			return;
		}
		public Object GetValue()
		{
			return getText();
		}
		public void SetValue(Object oValue)
		{
			setText((String)oValue);
		}
		public void Set(boolean fSet)
		{
			setEnabled(fSet);
		}
		public boolean IsSet()
		{
			return isEnabled();
		}
		public void AddChangeListener(String strEvent, PopupCollectableManager parent)
		{
			// nothing to register (one way component)
		}
		public JComponent GetComponent()
		{
			return this;
		}
	}

	/**
	 * Text value widget for string, numeric, range, date and read-only boolean attributes.
	 * CreateAndPlaceObjects may replace its document with a filtering one after construction.
	 */
	public class CollectableTextField extends JTextField implements PopupCollectable
	{
		public CollectableTextField(String strName, String strText)
		{
			super(strText);
			setFont(DefaultFontPB);
			setName(strName);
		}
		public CollectableTextField(String strText)
		{
			super(strText);
			setFont(DefaultFontPB);
		}
		public CollectableTextField()
		{
			super();
			setFont(DefaultFontPB);
			return;
		}
		public Object GetValue()
		{
			return getText();
		}
		public void SetValue(Object oValue)
		{
			setText((String)oValue);
		}
		/**
		 * Both enabled and editable follow the set state, so an unset field cannot be typed into.
		 * IsSet reports only the enabled flag.
		 */
		public void Set(boolean fSet)
		{
			setEnabled(fSet);
			setEditable(fSet);
		}
		public boolean IsSet()
		{
			return isEnabled();
		}
		/**
		 * Registers on the current document, so it has to run after any setDocument replacement,
		 * or the listener stays on the discarded document. PostInit runs after all fields are
		 * built, which meets this.
		 */
		public void AddChangeListener(String strEvent, PopupCollectableManager parent)
		{
			getDocument().addDocumentListener(parent);
		}
		public JComponent GetComponent()
		{
			return this;
		}
	}

	/**
	 * Masked text value widget for password attributes. The constructor's text is both the value
	 * and the component name until CreateAndPlaceObjects renames it.
	 */
	public class CollectablePasswordField extends JPasswordField implements PopupCollectable
	{
		public CollectablePasswordField(String strText)
		{
			super(strText);
			setFont(DefaultFontPB);
			setName(strText);
		}
		public CollectablePasswordField()
		{
			super();
			setFont(DefaultFontPB);
		}
		/**
		 * getPassword returns a char array, and a new String is built from it on each call.
		 */
		public Object GetValue()
		{
			return new String(getPassword());
		}
		public void SetValue(Object oValue)
		{
			setText((String)oValue);
		}
		public void Set(boolean fSet)
		{
			setEnabled(fSet);
			setEditable(fSet);
		}
		public boolean IsSet()
		{
			return isEnabled();
		}
		public void AddChangeListener(String strEvent, PopupCollectableManager parent)
		{
			getDocument().addDocumentListener(parent);
		}
		public JComponent GetComponent()
		{
			return this;
		}
	}

	/**
	 * Date combo value widget that exchanges values in the database date format of DateComboBox.
	 */
	public class CollectableDateComboBox extends DateComboBox implements PopupCollectable
	{
		/**
		 * Hands the enclosing popup's consoleServices to the combo; the outer constructor assigns
		 * that field before any widget is built.
		 */
		public CollectableDateComboBox()
		{
			SetConsoleNodeServices(consoleServices);
		}
		public Object GetValue()
		{
			return GetDbFormatDate();
		}
		public void SetValue(Object oValue)
		{
			SetDbFormatDate((String)oValue);
		}
		public void Set(boolean fSet)
		{
			// Enabling a combo whose selection is null or an empty string first calls
			// SetCurrentDate; disabling leaves the selection as it is.
			if (fSet)
			{
				Object oSelected = getSelectedItem();
				if (oSelected == null || oSelected.toString().equals(""))
					SetCurrentDate();
			}
			setEnabled(fSet);
		}
		public boolean IsSet()
		{
			return isEnabled();
		}
		/**
		 * Action-based: the manager gets EVENT_CHANGE through its actionPerformed each time the
		 * combo fires an action.
		 */
		public void AddChangeListener(String strEvent, PopupCollectableManager parent)
		{
			setActionCommand(strEvent);
			addActionListener(parent);
		}
		public JComponent GetComponent()
		{
			return this;
		}
	}

	/**
	 * One-way hyperlink value widget; SetText and SetUrl are thin wrappers used when hypertext
	 * attributes are built.
	 */
	public class CollectableLinkLabel extends LinkLabel implements PopupCollectable
	{
		public Object GetValue()
		{
			return getText();
		}
		public void SetValue(Object oValue)
		{
			setText((String)oValue);
		}
		public void SetText(String strText)
		{
			setText(strText);
		}
		public void SetUrl(String strUrl)
		{
			setUrl(strUrl);
		}
		public void Set(boolean fSet)
		{
			setEnabled(fSet);
		}
		public boolean IsSet()
		{
			return isEnabled();
		}
		public void AddChangeListener(String strEvent, PopupCollectableManager parent)
		{
			// not doing anything (one way component)
		}
		public JComponent GetComponent()
		{
			return this;
		}
	}

	/**
	 * Boolean value widget for editable boolean attributes. Its value is the string "true" or
	 * "false", not a Boolean, and SetValue does nothing, so callers change it through SetSelected.
	 */
	public class CollectableCheckBox extends JCheckBox implements PopupCollectable
	{
		/**
		 * Leaves the attribute id at its default of 0.
		 */
		public CollectableCheckBox(boolean fSelected)
		{
			setSelected(fSelected);
			setFont(DefaultFontPB);
		}
		public CollectableCheckBox()
		{
			super();
			setFont(DefaultFontPB);
		}
		/**
		 * Stores an attribute identifier that callers read back through GetId.
		 */
		public CollectableCheckBox(Integer attrId)
		{
			super();
			setFont(DefaultFontPB);
			iAttrId = attrId;
		}
		public String GetValue()
		{
			return isSelected() ? "true" : "false";
		}
		public void SetValue(Object oValue)
		{
			// do nothing, selection should be made with SetSelected()
		}
		// -------------------------------------------------------------------------
		// Function: SetOldSelection/GetOldSelection
		// Description: Keep information about the specific case where we have a
		//				selectable collectable with a default value. 
		//				In this case we need to set back the value either set by
		//				the user or the initial value in case it isn't changed.
		//				So we keep the selection state in this variable.
		// Parameters: fSelected=initial selection state
		// Returns: nothing
		// -------------------------------------------------------------------------
		public void SetOldSelection(Boolean fSelected)
		{
			// Only stored here; callers read it back through GetOldSelection to decide which state
			// to restore.
			fOldSelection = fSelected;
		}
		public Boolean GetOldSelection()
		{
			return fOldSelection;
		}
		public Integer GetId()
		{
			return iAttrId;
		}
		// -------------------------------------------------------------------------
		// Function: SetSelected
		// Description: Set the selection state of the component
		// Parameters: fSelected=new selection state
		// Returns: nothing
		// -------------------------------------------------------------------------
		public void SetSelected(boolean fSelected)
		{
			setSelected(fSelected);
		}

		// --------------------------------------------------------------------------------------
		// Private attributes
		// --------------------------------------------------------------------------------------
		private Boolean fOldSelection = false;		// previous selection status
		/**
		 * The boxed fields start at false and 0, so the getters return null only after a caller
		 * stores null.
		 */
		private Integer iAttrId = 0;				// Attribute identifier
		public void Set(boolean fSet)
		{
			setEnabled(fSet);
		}
		public boolean IsSet()
		{
			return isEnabled();
		}
		/**
		 * Overwrites the checkbox's action command with the event name, so the manager's
		 * actionPerformed sees EVENT_CHANGE on each toggle.
		 */
		public void AddChangeListener(String strEvent, PopupCollectableManager parent)
		{
			setActionCommand(strEvent);
			addActionListener(parent);
		}
		public JComponent GetComponent()
		{
			return this;
		}
	}

	/**
	 * Multi-line text widget. CollectableScrollTextArea removes this etched border again, so only
	 * the scroll pane draws a frame.
	 */
	public class CollectableTextArea extends JTextArea implements PopupCollectable
	{
		public CollectableTextArea(String strText)
		{
			super(strText);
			setBorder(BorderFactory.createEtchedBorder(1));
			setFont(DefaultFontPB);
			setName(strText);
		}
		public CollectableTextArea()
		{
			super();
			setBorder(BorderFactory.createEtchedBorder(1));
			setFont(DefaultFontPB);
			return;
		}
		public Object GetValue()
		{
			return getText();
		}
		public void SetValue(Object oValue)
		{
			setText((String)oValue);
		}
		public void Set(boolean fSet)
		{
			setEnabled(fSet);
		}
		public boolean IsSet()
		{
			return isEnabled();
		}
		public void AddChangeListener(String strEvent, PopupCollectableManager parent)
		{
			getDocument().addDocumentListener(parent);
		}
		public JComponent GetComponent()
		{
			return this;
		}
	}

	/**
	 * Scroll-pane wrapper that serves as the value widget for text attributes. Value, set state
	 * and change listening all delegate to the inner CollectableTextArea, while IsSet reads the
	 * scroll pane's own enabled flag, which Set keeps in step.
	 */
	public class CollectableScrollTextArea extends JScrollPane implements PopupCollectable
	{
		public CollectableScrollTextArea(CollectableTextArea textArea)
		{
			super(textArea);
			// Preferred size of 180x80; the value-column resize in CreateAndPlaceObjects later
			// replaces the width and keeps this height.
			setPreferredSize(new Dimension(180, 80));
			this.textArea = textArea;
			this.textArea.setBorder(null);
		}
		public Object GetValue()
		{
			return textArea.GetValue();
		}
		public void SetValue(Object oValue)
		{
			textArea.SetValue(oValue);
		}
		public CollectableTextArea GetTextArea()
		{
			return textArea;
		}

		public void Set(boolean fSet)
		{
			setEnabled(fSet);
			textArea.Set(fSet);
		}
		public boolean IsSet()
		{
			return isEnabled();
		}

		public void AddChangeListener(String strEvent, PopupCollectableManager parent)
		{
			textArea.AddChangeListener(strEvent, parent);
		}

		public JComponent GetComponent()
		{
			return this;
		}

		private CollectableTextArea textArea;
	}

	/**
	 * List value widget. GetValue casts the selected item to JLabel, so the items passed in must
	 * be JLabels; SetValue does nothing.
	 */
	public class CollectableList extends JList implements PopupCollectable
	{
		public CollectableList()
		{
			super();
		}
		public CollectableList(Vector vecItems)
		{
			super(vecItems);
		}
		public Object GetValue()
		{
			// Null when nothing is selected, otherwise the text of the selected label.
			return isSelectionEmpty() ? null : ((JLabel)getSelectedValue()).getText();
		}
		public void SetValue(Object oValue)
		{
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
		 * The manager is told about every selection change through valueChanged.
		 */
		public void AddChangeListener(String strEvent, PopupCollectableManager parent)
		{
			addListSelectionListener(parent);
		}
		public JComponent GetComponent()
		{
			return this;
		}
	}

	/**
	 * Integer spinner value widget with a step of 1.
	 */
	public class CollectableIntegerSpinner extends JSpinner implements PopupCollectable
	{
		public CollectableIntegerSpinner(Integer iValue, Integer iMin, Integer iMax)
		{
			super();
			// iStep has a field initializer, which Java runs before this constructor body, so it
			// is already 1 here. Example: value 5, min 1, max 10 gives a model that starts at 5
			// and steps by one; a value outside the range makes SpinnerNumberModel throw
			// IllegalArgumentException.
			setModel(new SpinnerNumberModel(iValue.intValue(), iMin.intValue(), iMax.intValue(), iStep));
			setBorder(BorderFactory.createEtchedBorder(1));
			setFont(DefaultFontPB);
			setSize(new Dimension(23, 23));
			((DefaultEditor)this.getEditor()).getTextField().setHorizontalAlignment(JTextField.LEFT);
		}
		/**
		 * Returns the model value, which this model keeps as an Integer.
		 */
		public Object GetValue()
		{
			return getValue();
		}
		public void SetValue(Object oValue)
		{
			setValue((Integer)oValue);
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
		 * Listens on the document of the editor's text field instead of the spinner's change
		 * events, because the manager is a DocumentListener; edits typed into the spinner run the
		 * condition again.
		 */
		public void AddChangeListener(String strEvent, PopupCollectableManager parent)
		{
			((DefaultEditor)this.getEditor()).getTextField().getDocument().addDocumentListener(parent);
		}
		public JComponent GetComponent()
		{
			return this;
		}

		private int iStep = 1;
	}

	// --------------------------------------------------------------------------------------
	// Class: CollectableTextColor
	// Description: Extension of JTextField taking care of defining the field and its embedded
	//				button value. In this case we add a button which launches a color
	//				modification popup.
	// --------------------------------------------------------------------------------------
	public class CollectableTextColor extends JTextField implements PopupCollectable, ActionListener
	{
		// --------------------------------------------------------------------------------------
		// Function: CollectableTextColor
		// Description: Constructor
		// Parameters: strColor=current color in string representation
		// Returns: nothing
		// --------------------------------------------------------------------------------------
		public CollectableTextColor(String strColor)
		{
			// Not editable: the color changes only through the companion button and its chooser
			// dialog, and the field shows the color as its background.
			setEditable(false);
			setSize(new Dimension(80, 20));
			setBorder(BorderFactory.createLineBorder(Color.BLACK));
			setFont(DefaultFontPB);
			// Expects a hexadecimal RGB string; any '#' is stripped first. Example: "#1a2b3c"
			// parses to 0x1a2b3c. An empty or non-hex string throws NumberFormatException, so
			// color attributes need a value.
			int iColor = Integer.parseInt(strColor.replaceAll("#", ""), 16);
			// The single-int Color constructor gives an opaque color, which GetValue depends on
			// when it drops the alpha byte.
			color = new Color(iColor);
			setBackground(color);

			// The button is not added here; CreateAndPlaceObjects places it in the column after
			// the field, using GetButton.
			buttonColor = new JButton();
			buttonColor.setText(WidgetLocale.Lookup("_ACTION_MODIFY_"));
			buttonColor.setFont(DefaultFontPB);
			buttonColor.setEnabled(true);
			buttonColor.setActionCommand(EVENT_COLOR);
			buttonColor.addActionListener(this);
			// One OK handler shared by every chooser dialog. It reads the chooser field when
			// clicked, so it sees the chooser created for the open dialog.
			okListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// Only OK changes the color; the dialog gets a null cancel listener, so
					// cancelling keeps the previous color.
					color = chooser.getColor();
					setBackground(color);
			    }
			};
		}
		// --------------------------------------------------------------------------------------
		// Function: GetValue
		// Description: Implementation of AutoDisplayPopup.PopupCollectable interface, return
		//				current color
		// Parameters: none
		// Returns: current color
		// --------------------------------------------------------------------------------------
		public Object GetValue()
		{
			// getRGB puts alpha in the top byte. Example: opaque #1a2b3c gives 0xff1a2b3c, hex
			// "ff1a2b3c", substring(2) "1a2b3c", result "#1a2b3c".
			int rgb = color.getRGB();
			return "#" + Integer.toHexString(rgb).substring(2);
		}
		// --------------------------------------------------------------------------------------
		// Function: SetValue
		// Description: Implementation of AutoDisplayPopup.PopupCollectable interface, does
		//				nothing here because this is done by choosing a new color
		// Parameters: value=ignored
		// Returns: nothing
		// --------------------------------------------------------------------------------------
		public void SetValue(Object value)
		{
			// do nothing, color is set by clicking on button
		}
		// --------------------------------------------------------------------------------------
		// Function: setEnabled
		// Description: Change the border color according to the state
		// Parameters: new state
		// Returns: nothing
		// --------------------------------------------------------------------------------------
		public void setEnabled(boolean value)
		{
			// Black border when enabled, light gray when disabled; the border is set before the
			// state itself changes.
			if (value)
				setBorder(BorderFactory.createLineBorder(Color.BLACK));
			else
				setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			super.setEnabled(value);
		}
		// --------------------------------------------------------------------------------------
		// Function: actionPerformed
		// Description: Implementation of ActionListener used here to intercept the button event
		// Parameters: event=event that has been triggered
		// Returns: nothing
		// --------------------------------------------------------------------------------------
		@Override public void actionPerformed(ActionEvent event)
		{
			if (event.getActionCommand().equals(EVENT_COLOR))
			{
				// A new chooser for each click, assigned before the dialog is created so that
				// okListener reads this one.
				chooser = new JColorChooser();
				// The dialog is modal, so this call returns only after the user closes it.
				JColorChooser.createDialog(this, WidgetLocale.Lookup("_PREF_CHOOSE_COLOUR_"), true, chooser, okListener, null).setVisible(true);
			}
		}
		// --------------------------------------------------------------------------------------
		// Function: GetButton
		// Description: Return the button allowing to modify the value, this is necessary for
		//				correctly add it to the GridBagLayout
		// Parameters: none
		// Returns: the embedded button
		// --------------------------------------------------------------------------------------
		public JButton GetButton()
		{
			return buttonColor;
		}
		// -------------------------------------------------------------------------
		// Attributes
		// -------------------------------------------------------------------------
		private static final String EVENT_COLOR = "event_color";
		private JButton buttonColor;
		private JColorChooser chooser = null;
		private Color color = null;
		private ActionListener okListener = null;

		// --------------------------------------------------------------------------------------
		// Implementation of PopupCollectable interface
		// --------------------------------------------------------------------------------------
		public void Set(boolean fSet)
		{
			setEnabled(fSet);
			setEditable(fSet);
			// The button follows the set state too, so the color of an unset attribute cannot be
			// changed.
			buttonColor.setEnabled(fSet);
		}
		public boolean IsSet()
		{
			return isEnabled();
		}
		public void AddChangeListener(String strEvent, PopupCollectableManager parent)
		{
			getDocument().addDocumentListener(parent);
		}
		public JComponent GetComponent()
		{
			return this;
		}
	}

	// --------------------------------------------------------------------------------------
	// Class: CollectableTextAndButton
	// Description: Extension of JTextField taking care of defining the field and its embedded
	//				button value. In this case we add a button which triggers a button event
	//				going through the ActionPerformed method below. This can be used to launch
	//				specific actions.
	// --------------------------------------------------------------------------------------
	public class CollectableTextAndButton extends JTextField implements PopupCollectable, ActionListener
	{
		// --------------------------------------------------------------------------------------
		// Function: CollectableTextAndButton
		// Description: Constructor, defining the action performed by the embedded button
		// Parameters: 1. strText=text to display
		//			   2. readOnly=is in readOnly Mode
		//			   3. strActionCommand=command generated when the button is pressed
		//			   4. strIconPath=path for the icon to display on the button
		//			   5. strToolTipKey=key of the button tooltip text
		// Returns: nothing
		// --------------------------------------------------------------------------------------
		public CollectableTextAndButton(String strText, Boolean readOnly, String strActionCommand, String strIconPath, String strToolTipKey)
		{
			// Text field with a companion action button whose clicks go to the enclosing popup.
			super(strText);
			fReadOnly = readOnly;
			// A read-only field starts disabled, and Set never enables it; only editability and
			// the button follow the set state.
			setEnabled(!fReadOnly);
			setFont(DefaultFontPB);
			setName(strText);

			button = new JButton();
			button.setActionCommand(strActionCommand);
			button.addActionListener(this);
			// strIconPath is loaded through IconTable and strToolTipKey is localized; the button
			// shows an icon and no text unless SetButtonText is called.
			button.setIcon(IconTable.LoadImageIcon(strIconPath));
			button.setToolTipText(WidgetLocale.Lookup(strToolTipKey));
		}
		// --------------------------------------------------------------------------------------
		// Function: GetButton
		// Description: Return the button allowing to modify the value, this is necessary for
		//				correctly add it to the GridBagLayout
		// Parameters: none
		// Returns: the embedded button
		// --------------------------------------------------------------------------------------
		public JButton GetButton()
		{
			return button;
		}
		// --------------------------------------------------------------------------------------
		// Function: SetValue
		// Description: Implementation of AutoDisplayPopup.PopupCollectable interface, set the
		//				text
		// Parameters: oValue=new text
		// Returns: nothing
		// --------------------------------------------------------------------------------------
		public void SetValue(Object oValue)
		{
			// Uses toString, so any object is accepted, but null is not.
			this.setText(oValue.toString());
		}
		// --------------------------------------------------------------------------------------
		// Function: GetValue
		// Description: Implementation of AutoDisplayPopup.PopupCollectable interface, return
		//				current text
		// Parameters: none
		// Returns: current text
		// --------------------------------------------------------------------------------------
		public Object GetValue()
		{
			return this.getText();
		}
		// --------------------------------------------------------------------------------------
		// Function: actionPerformed
		// Description: Implementation of ActionListener used here to intercept the button event
		//				and send it to the AutoDisplayPopup class for specific implementation
		// Parameters: event=event that has been triggered
		// Returns: nothing
		// --------------------------------------------------------------------------------------
		@Override public void actionPerformed(ActionEvent event)
		{
			// Forwards to the enclosing popup, where the subclass tells buttons apart by the
			// action command taken from the attribute definition.
			AutoDisplayPopup.this.actionPerformed(event);
		}

		// --------------------------------------------------------------------------------------
		// Private attributes
		// --------------------------------------------------------------------------------------
		private JButton button;
		/**
		 * Fixed at construction and read by Set.
		 */
		boolean fReadOnly;

		public void Set(boolean fSet)
		{
			// For read-only fields the enabled flag stays false, so IsSet keeps reporting false
			// for them whatever Set receives.
			if (!fReadOnly)
				setEnabled(fSet);	// JTextField
			setEditable(fSet);		// JTextField
			button.setEnabled(fSet); // JButton
		}
		public boolean IsSet()
		{
			return isEnabled();
		}
		public void AddChangeListener(String strEvent, PopupCollectableManager parent)
		{
			getDocument().addDocumentListener(parent);
		}
		public JComponent GetComponent()
		{
			return this;
		}

		public void SetButtonText(String strText)
		{
			button.setText(strText);
		}
	}

	/**
	 * Panel where the user builds a list of objects of one type, with a caption, Add and Remove
	 * buttons and a sorting table. Its value is a Vector of Hashtables keyed by the Handler object
	 * parameters (type, id, name, small icon), which it edits in place.
	 */
	public class CollectableObjectType extends JPanel implements PopupCollectable,ActionListener
	{
		/**
		 * Null numeric arguments become 0, and an iNbItems of 0 means no limit on the number of
		 * entries; a null value vector becomes an empty one.
		 */
		public CollectableObjectType(String strLabel, String strObjectType, Integer atom, Integer group, Integer nbItems, Integer parentId, Vector vecValues)
		{
			super();

			this.strObjectType = strObjectType;
			iAtom = atom == null ? 0 : atom.intValue();
			iGroup = group == null ? 0 : group.intValue();
			iNbItems = nbItems == null ? 0 : nbItems.intValue();
			iParentId = parentId == null ? 0 : parentId.intValue();
			if (vecValues != null)
				this.vecValues = vecValues;
			else
				this.vecValues = new Vector();
			setLayout(new GridBagLayout());

			GridBagConstraints consGrid = new GridBagConstraints();
			consGrid.gridx = 0;
			consGrid.gridy = 0;
			consGrid.fill = GridBagConstraints.HORIZONTAL;
			consGrid.insets = new Insets(5, 10, 5, 5);
			labelAttribute = new JLabel(strLabel);
			add(labelAttribute, consGrid);
			buttonAdd = new JButton(WidgetLocale.Lookup("_ACTION_ADD_"));
			consGrid.weightx = 0.5;
			consGrid.gridx = 1;
			buttonAdd.addActionListener(this);
			buttonAdd.setActionCommand(EVENT_ADD);
			add(buttonAdd, consGrid);
			buttonRemove = new JButton(WidgetLocale.Lookup("_ACTION_REMOVE_"));
			consGrid.gridx = 2;
			buttonRemove.addActionListener(this);
			buttonRemove.setActionCommand(EVENT_REMOVE);
			add(buttonRemove, consGrid);

			// Anonymous table whose Reload rebuilds every row from vecValues. The outer component
			// never edits rows directly; it changes the vector and then reloads.
			tableObjectList = new DataTableSorting(null, consoleServices, "PersistencyPopup", false)
			{
				public Vector GetActionLayer(int iRow)
				{
					return(null);
				}

				public void Reload()
				{
					RemoveAllRows();
					if (CollectableObjectType.this.vecValues != null)
					{
						// Hashtables without an object name are skipped and get no row. Row cells
						// follow the column order set up below: name, type, id, icon.
						for (int iLoop = 0; iLoop < CollectableObjectType.this.vecValues.size(); iLoop++)
						{
							Hashtable h = (Hashtable)CollectableObjectType.this.vecValues.elementAt(iLoop);
							Vector vec = new Vector();
							if (h.containsKey(Handler.DB_PARAM_OBJECTNAME))
							{
								String strTmp = (String)h.get(Handler.DB_PARAM_OBJECTNAME);
								// The sentinel name is stored untranslated and localized only for
								// display.
								if (strTmp.equals("_MISC_UNKNOWN_"))
									vec.add(WidgetLocale.Lookup("_MISC_UNKNOWN_"));
								else
									vec.add(strTmp);
								vec.add((String)h.get(Handler.DB_PARAM_OBJECTTYPE));
								vec.add((Integer)h.get(Handler.DB_PARAM_OBJECTID));
								vec.add((String)h.get(Handler.DB_PARAM_OBJECTSMALLICON));
								AddRow(vec);
							}
						}
					}
					super.Reload();
				}

				public void RowDoubleClicked(int iRow)
				{
				}

				public void RowsSelected(Vector vecSelected)
				{
				}

				// The row icon comes from the hidden icon column, which holds the small-icon
				// parameter.
				public ImageIcon GetRowIcon(int iRow)
				{
					return(IconTable.LoadImageIcon((String)colIcon.GetAt(iRow)));
				}
			};
			// Only the name column is visible. Type, id and icon are hidden columns that Remove
			// and GetRowIcon read back.
			tableObjectList.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
			colType = tableObjectList.AddHiddenColumn("");
			colID = tableObjectList.AddHiddenColumn("");
			colIcon = tableObjectList.AddHiddenColumn("");

			consGrid = new GridBagConstraints();
			consGrid.gridx = 0;
			consGrid.gridy = 1;
			consGrid.fill = GridBagConstraints.BOTH;
			consGrid.weightx = 1.0;
			consGrid
			.weighty = 1.0;
			consGrid.insets = new Insets(5, 10, 5, 5);
			consGrid.gridwidth = 3;
			int nWidth = tableObjectList.GetWidget().getPreferredSize().width;
			int nHeight;
			// For 1 to 4 items the height fits the list: 40 plus 21 per item, so 3 items give 40 +
			// 63 = 103 pixels. Zero (no limit) or 5 or more items use a fixed 150 pixels.
			if (iNbItems < 5 && iNbItems > 0)
			{	// show exactly the needed amount of space (keep some margin space)
				int nItemHeight = 21;
				nHeight = (nHeight = 40) + nItemHeight * iNbItems;
				tableObjectList.GetWidget().setPreferredSize(new Dimension(nWidth, nHeight));
			}
			else
			{	// show constant amount of space
				tableObjectList.GetWidget().setPreferredSize(new Dimension(nWidth, 150));
			}
			add(tableObjectList.GetWidget(), consGrid);
			// Fills the table from the initial vector.
			tableObjectList.Reload();
		}

		public void actionPerformed(ActionEvent event)
		{
			if (event.getActionCommand().equals(EVENT_ADD))
			{
				// Refuses Add before opening the selector when the limit is already reached.
				if (iNbItems > 0 && tableObjectList.GetRowCount() == iNbItems)
				{
					OptionPane.ShowMessageDialog(consoleServices
							, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_")
							, WidgetLocale.Lookup("_MESSAGEBOX_STEP_MAXITEMS_") + " " + iNbItems
							, OptionPane.ERROR_MESSAGE);
					return;
				}

				// The selector receives the parent type registered for strObjectType in the
				// console's object type list.
				String strParentType =
					consoleServices.GetObjectTypeList().GetType(strObjectType).GetParentType();

				// Selection mode from the two filters: group 1 with atom 0 selects groups only,
				// both 1 selects both, and any other combination selects atoms.
				int iType = SelectBasePopup.SELECT_ATOM;
				if (iGroup == 1 && iAtom == 0)
					iType = SelectBasePopup.SELECT_GROUP;
				else if (iGroup == 1 && iAtom == 1)
					iType = SelectBasePopup.SELECT_BOTH;

				// Devices get a different note key; the SaveUserInput callback below is what
				// changes vecValues.
				SelectObjectPopup popup =
					new SelectObjectPopup(consoleServices, new Integer(iParentId),
						Handler.OBJECTTYPE_OPERULE, strObjectType, strParentType,
						"_WINTITLE_SELECTOBJECTFORSTEP_POPUP_",
						strObjectType.equals(Handler.OBJECTTYPE_DEVICE) ?
								"_POPUP_DEVICEAGENT_NOTE_" : "_POPUP_SELECTOBJECTFORSTEP_NOTE_",
						null, Integer.valueOf(iType), false)
				{
					// Receives the objects the user picked. New entries are collected first,
					// skipping any whose type and id are already in vecValues, and the whole batch
					// is rejected if it would exceed the limit. Example: limit 3, two rows shown,
					// three picked with one duplicate gives two new entries; 2 + 2 = 4 > 3, so an
					// error is shown and nothing is added.
					public void SaveUserInput(Vector vecSelect)
					{
						Vector vecTmp = new Vector();
						for (int iLoop = 0; iLoop < vecSelect.size(); iLoop++)
						{
							boolean fFound = false;
							Hashtable hashElem = (Hashtable)vecSelect.elementAt(iLoop);
							Integer id = (Integer)hashElem.get(Handler.DB_PARAM_OBJECTID);
							String strName = (String)hashElem.get(Handler.DB_PARAM_OBJECTNAME);
							String strType = (String)hashElem.get(Handler.DB_PARAM_OBJECTTYPE);
							String strSmall = (String)hashElem.get(Handler.DB_PARAM_OBJECTSMALLICON);

							for (int iID = 0; iID < vecValues.size(); iID++)
							{
								Hashtable h = (Hashtable)vecValues.elementAt(iID);
								// Duplicates match on type and id together; names are not
								// compared.
								if (strType.equals((String)h.get(Handler.DB_PARAM_OBJECTTYPE))
										&& id.intValue() == ((Integer)h.get(Handler.DB_PARAM_OBJECTID)).intValue())
								{
									fFound = true;
									break;
								}
							}
							if (!fFound)
							{
								Hashtable h = new Hashtable();
								h.put(Handler.DB_PARAM_OBJECTTYPE, strType);
								h.put(Handler.DB_PARAM_OBJECTID, id);
								h.put(Handler.DB_PARAM_OBJECTNAME, strName);
								h.put(Handler.DB_PARAM_OBJECTSMALLICON, strSmall);
								vecTmp.add(h);
							}
						}
						if (iNbItems > 0 && tableObjectList.GetRowCount() + vecTmp.size() > iNbItems)
						{
							OptionPane.ShowMessageDialog(consoleServices
									, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_")
									, WidgetLocale.Lookup("_MESSAGEBOX_STEP_MAXITEMS_") + " " + iNbItems
									, OptionPane.ERROR_MESSAGE);
							return;
						}
						for (int iLoop = 0; iLoop < vecTmp.size(); iLoop++)
						{
							vecValues.add(vecTmp.elementAt(iLoop));
						}
					}
				};
				popup.setVisible(true);
				// Rebuilds the rows from vecValues, picking up any entries that SaveUserInput
				// appended.
				tableObjectList.Reload();
			}
			else if (event.getActionCommand().equals(EVENT_REMOVE))
			{
				// The selected row indices are read once, and each row is resolved to its type and
				// id from the table, which is reloaded only after the loop, so the indices stay
				// valid while entries are removed.
				Vector vecSelected = tableObjectList.GetSelectedRows();
				for (int iLoop = 0; iLoop < vecSelected.size(); iLoop++)
				{
					String strType = (String)colType.GetAt((Integer)vecSelected.elementAt(iLoop));
					Integer id = (Integer)colID.GetAt((Integer)vecSelected.elementAt(iLoop));
					for (int iID = 0; iID < vecValues.size(); iID++)
					{
						Hashtable hashElem = (Hashtable)vecValues.elementAt(iID);
						if (strType.equals((String)hashElem.get(Handler.DB_PARAM_OBJECTTYPE))
								&& id.intValue() == ((Integer)hashElem.get(Handler.DB_PARAM_OBJECTID)).intValue())
						{
							// Removes the first matching entry and stops; the next selected row
							// starts a new scan of the shortened vector.
							vecValues.remove(iID);
							break;
						}
					}
				}
				tableObjectList.Reload();
			}
		}

		// --------------------------------------------------------------------------------------
		// Implementation of PopupCollectable interface
		// --------------------------------------------------------------------------------------
		public Object GetValue()
		{
			// Returns the live vector, so the caller sees later Add and Remove edits, and edits
			// made by the caller affect this component.
			return vecValues;
		}
		public void SetValue(Object oValue)
		{
			// Takes the vector as given; with null, Reload shows an empty table.
			vecValues = (Vector)oValue;
			tableObjectList.Reload();
		}
		/**
		 * The panel and both buttons follow the set state; the table itself is left as it is.
		 */
		public void Set(boolean fSet)
		{
			setEnabled(fSet);
			buttonAdd.setEnabled(fSet);
			buttonRemove.setEnabled(fSet);
		}
		public boolean IsSet()
		{
			return isEnabled();
		}
		/**
		 * Edits never notify a manager, so conditions that name this attribute are evaluated
		 * against it only in PostInit.
		 */
		public void AddChangeListener(String strEvent, PopupCollectableManager parent)
		{
			// not doing anything (component is static)
		}
		public JComponent GetComponent()
		{
			return this;
		}

		// --------------------------------------------------------------------------------------
		// Attributes
		// --------------------------------------------------------------------------------------
		private DataTableSorting tableObjectList;
		private DataColumn colType;
		private DataColumn colID;
		private DataColumn colIcon;
		private JButton buttonAdd;
		private JButton buttonRemove;
		private JLabel labelAttribute;
		private String strObjectType;	// object type handled by the component
		private int iAtom;		// filter of atom
		private int iGroup;		// filter of group
		private int iNbItems;	// maximum number of selectable items
		private int iParentId;	// identifier of parent object for the selection component
		private Vector vecValues;
		private static final String EVENT_ADD = "event_add";
		private static final String EVENT_REMOVE = "event_remove";
	}

	// -------------------------------------------------------------------------
	// Function: AutoDisplayPopup
	// Description: Constructor
	// Parameters: 1. vecList=list of definition attributes for each object that needs to be displayed
	//				each definition attribute is a vector containing the following elements
	//				attribute name, type of display, read-only flag, position in popup, type specific parameters
	//			   2. vecValues=object attributes values
	//			   3. consoleServices=access to console services
	// Returns: nothing
	// -------------------------------------------------------------------------
	public AutoDisplayPopup(Vector vecList, Vector vecValues, ConsoleNodeServices consoleServices)
	{
		// Defaults to a layout without tabs.
		this(vecList, vecValues, consoleServices, false);
	}
	// -------------------------------------------------------------------------
	// Function: AutoDisplayPopup
	// Description: Constructor
	// Parameters: 1. vecList=list of definition attributes for each object that needs to be displayed
	//				each definition attribute is a vector containing the following elements
	//				attribute name, type of display, read-only flag, position in popup, type specific parameters
	//			   2. vecValues=object attributes values
	//			   3. consoleServices=access to console services
	// Returns: nothing
	// -------------------------------------------------------------------------
	public AutoDisplayPopup(Vector vecList, Vector vecValues, ConsoleNodeServices consoleServices, boolean fTabbedPanel)
	{
		// Only stores definitions and values; no widgets exist until a subclass calls
		// CreateAndPlaceObjects.
		super("_WINTITLE_PROPERTIES_POPUP_", consoleServices);
		vecAttributes = vecList;
		vecParameters = vecValues;
		this.consoleServices = consoleServices;
		this.fTabbedPanel = fTabbedPanel;
	}
	// -------------------------------------------------------------------------
	// Function: AutoDisplayPopup
	// Description: Constructor
	// Parameters: 1. vecList=list of definition attributes for each object that needs to be displayed
	//				each definition attribute is a vector containing the following elements
	//				attribute name, type of display, read-only flag, position in popup, type specific parameters
	//			   2. vecValues=object attributes values
	//			   3. consoleServices=access to console services
	// Returns: nothing
	// -------------------------------------------------------------------------
	public AutoDisplayPopup(Vector vecList, Vector vecValues, ConsoleNodeServices consoleServices, String strTitle)
	{
		this(vecList, vecValues, consoleServices, strTitle, false);
	}
	// -------------------------------------------------------------------------
	// Function: AutoDisplayPopup
	// Description: Constructor
	// Parameters: 1. vecList=list of definition attributes for each object that needs to be displayed
	//				each definition attribute is a vector containing the following elements
	//				attribute name, type of display, read-only flag, position in popup, type specific parameters
	//			   2. vecValues=object attributes values
	//			   3. consoleServices=access to console services
	// Returns: nothing
	// -------------------------------------------------------------------------
	public AutoDisplayPopup(Vector vecList, Vector vecValues, ConsoleNodeServices consoleServices, String strTitle, String strNote)
	{
		// This variant passes a note to the base popup and never uses the tabbed layout.
		super("_WINTITLE_PROPERTIES_POPUP_", strTitle, consoleServices, strNote);
		vecAttributes = vecList;
		vecParameters = vecValues;
		this.consoleServices = consoleServices;
		this.fTabbedPanel = false;
	}
	// -------------------------------------------------------------------------
	// Function: AutoDisplayPopup
	// Description: Constructor
	// Parameters: 1. vecList=list of definition attributes for each object that needs to be displayed
	//				each definition attribute is a vector containing the following elements
	//				attribute name, type of display, read-only flag, position in popup, type specific parameters
	//			   2. vecValues=object attributes values
	//			   3. consoleServices=access to console services
	// Returns: nothing
	// -------------------------------------------------------------------------
	public AutoDisplayPopup(Vector vecList, Vector vecValues, ConsoleNodeServices consoleServices, String strTitle, boolean fTabbedPanel)
	{
		super("_WINTITLE_PROPERTIES_POPUP_", strTitle, consoleServices);
		vecAttributes = vecList;
		vecParameters = vecValues;
		this.consoleServices = consoleServices;
		this.fTabbedPanel = fTabbedPanel;
	}
	/**
	 * Only matters before CreateAndPlaceObjects, which reads the flag once when it places the
	 * scroll pane.
	 */
	protected void SetTabbedPanel(boolean fTabbedPanel)
	{
		this.fTabbedPanel = fTabbedPanel;
	}
	public boolean IsTabbedPanel()
	{
		return fTabbedPanel;
	}
	/**
	 * Implemented by subclasses, which can read entered values through GetPopupElementByName.
	 */
	abstract protected void OkClicked();
	protected void CreateAndPlaceObjects()
	{
		// Builds the form with no balloon tip button key and no extra component.
		CreateAndPlaceObjects("", (JComponent)null);
	}
	/**
	 * Builds the form with an optional explanatory text. The key is looked up together with a
	 * found flag; only a key that resolves produces an italic, transparent, non-editable text area
	 * in the console's row font, which is passed on as the balloon button component. An unknown
	 * key passes null, as the no-argument variant does.
	 */
	protected void CreateAndPlaceObjects(String strTextKey)
	{
		BooleanWrapper fTmp = new BooleanWrapper();
		fTmp.bool = false;
		JTextArea textArea = null;

		String strText = WidgetLocale.Lookup(strTextKey, fTmp);
		if (fTmp.bool)
		{
			textArea = new JTextArea(strText);
			textArea.setOpaque(false);
			textArea.setAutoscrolls(false);
			textArea.setBorder(null);
			textArea.setEditable(false);
			textArea.setFont(new Font(GetConsole().GetPreference("RowFontType"),
							 Font.ITALIC,
							 GetConsole().GetPreferenceInteger("RowFontHeight")));
		}
		CreateAndPlaceObjects("", textArea);
	}
	/**
	 * Main builder. Subclasses must fill the optional, mandatory and setable-condition collections
	 * before calling it, because iDataX and every row are derived from them here. Order of steps:
	 * one row per visible attribute, the user-defined hook, the balloon button, each manager's
	 * PostInit during measuring, the value-column resize, the scroll pane, the finalize hook, then
	 * the balloon tips.
	 */
	protected void CreateAndPlaceObjects(String strBalloonButtonKey, JComponent balloonButtonComponent)
	{
		// Columns: 0 label, 1 optional checkbox when any attribute is optional, then the value
		// widget. Each row vector mirrors these columns, so index iDataX is the value widget, with
		// null in the checkbox slot of non-optional rows.
		iDataX = setOptionalAttributes.isEmpty() ? 1 : 2;
		// A new table on each call; AddDisplayedElements works only after this point.
		hashDisplayedElements = new Hashtable();
		String strLargeIcon = null;
		Object oTmp = null;
		if (vecAttributes != null)
		{
			Hashtable hashParams;
			// Without values, every attribute gets an empty string, so each optional checkbox
			// starts ticked because oTmp is non-null. With values, only the first Hashtable of
			// vecParameters is read.
			if (vecParameters == null)
			{
				hashParams = new Hashtable();
				for (int iLoop = 0; iLoop < vecAttributes.size(); iLoop++)
					hashParams.put(((Vector)vecAttributes.elementAt(iLoop)).elementAt(0), "");
			}
			else
				hashParams = (Hashtable)vecParameters.elementAt(0);

			// #############
			// Create fields
			for (int iLoop = 0; iLoop < vecAttributes.size(); iLoop++)
			{
				Vector vec = (Vector)vecAttributes.elementAt(iLoop);
				// fAllReadOnly overrides each definition's own read-only flag.
				Boolean fReadOnly = true;
				if (!fAllReadOnly)
					fReadOnly = (Boolean)vec.elementAt(2);
				String strDisplayType = (String)vec.elementAt(1);
				// Row position; 0 hides the attribute, but it is still checked for the large icon
				// first.
				int iX = (Integer)vec.elementAt(3);

				// The large icon is read before the hidden check, so a hidden _DB_ATTR_LARGEICON_
				// attribute can decorate the row-1 label, provided it comes earlier in the
				// definition list than the row-1 attribute. Its value must be present in the
				// parameters.
				if (vec.elementAt(0).toString().compareTo("_DB_ATTR_LARGEICON_") == 0)
					strLargeIcon = new String(hashParams.get(vec.elementAt(0)).toString());

				if (iX == 0)
					continue;
				String strName = (String)vec.elementAt(0);
				Vector vecGraphicElements = new Vector();
				DisplayedElement displayedElement = new DisplayedElement();
				displayedElement.vecGraphicElements = vecGraphicElements;
				// Registered before its widgets exist; the same vector is filled below.
				hashDisplayedElements.put(strName, displayedElement);

				// Name
				String strText = Character.isDigit(strName.charAt(0)) ? strName : WidgetLocale.Lookup(strName);
				// Names starting with a digit are shown as they are and all others localized;
				// mandatory names get a trailing " *".
				if (mandatoryAttributes.contains(strName))
					strText += " *";
				JLabel labelAttribute = new JLabel(strText);
				labelAttribute.setName((String)vec.elementAt(0));
				labelAttribute.setFont(DefaultFontPB);
				labelAttribute.setMinimumSize(new Dimension(150, 20));
				// Label constraints for column 0; consGrid1 places the value widget in column
				// iDataX of the same row.
				GridBagConstraints consGrid = new GridBagConstraints();
				consGrid.gridx = 0;
				consGrid.gridy = iX;
				consGrid.fill = GridBagConstraints.BOTH;
				consGrid.insets = new Insets(5, 10, 5, 5);
				GridBagConstraints consGrid1 = new GridBagConstraints();
				consGrid1.gridx = iDataX;
				consGrid1.gridy = iX;
				consGrid1.fill = GridBagConstraints.HORIZONTAL;
				consGrid1.weightx = 1.0;
				consGrid1.insets = new Insets(5, 5, 5, 10);
				// Row 1 with a large icon shows the icon beside its label and gets a 50-pixel
				// minimum height; all other rows anchor label and value to the top.
				if (iX == 1 && strLargeIcon != null)
				{	// try to load a large icon
					labelAttribute.setIconTextGap(4);
					labelAttribute.setIcon(IconTable.LoadImageIcon(strLargeIcon));
					labelAttribute.setMinimumSize(new Dimension(150, 50));
				}
				else
				{
					consGrid.anchor = GridBagConstraints.NORTH;
					consGrid1.anchor = GridBagConstraints.NORTH;
				}
				// Only the last definition in list order takes the extra vertical space, whatever
				// its row number.
				if (iLoop == vecAttributes.size() - 1)
				{
					consGrid.fill = GridBagConstraints.HORIZONTAL;
					consGrid.weighty = 1.0;
					consGrid1.fill = GridBagConstraints.HORIZONTAL;
					consGrid1.weighty = 1.0;
				}
				GetGeneralPanel().add(labelAttribute, consGrid);
				vecGraphicElements.add(labelAttribute);

				// Optional checkbox
				JCheckBox checkBox = null;
				// Optional attributes get an enable checkbox in column 1, named after the
				// attribute.
				if (setOptionalAttributes.contains(strName))
				{
					checkBox = new JCheckBox();
					checkBox.setName(strName);
					GridBagConstraints consGrid2 = new GridBagConstraints();
					consGrid2.gridx = 1;
					consGrid2.gridy = iX;
					consGrid2.insets = new Insets(5, 5, 5, 5);
					GetGeneralPanel().add(checkBox, consGrid2);
				}
				// Non-optional rows get a null placeholder, keeping index iDataX on the value
				// widget; the sizing loop skips nulls.
				if (!setOptionalAttributes.isEmpty())
					vecGraphicElements.add(checkBox);

				// create variable entry fields with data
				PopupCollectable popupElem = null;
				// Value
				oTmp = hashParams.get(vec.elementAt(0));
				// Missing values show as empty strings; oTmp keeps the raw object for types that
				// expect a Vector.
				String strValue = oTmp == null ? "" : oTmp.toString();
				if (strDisplayType.equals(Handler.ATTRTYPE_TEXT))
				{
					// Text attributes become a wrapped text area inside a scroll pane; the scroll
					// pane is the value widget and fills both directions. Read-only areas also
					// wrap at word boundaries.
					CollectableTextArea textAreaValue = new CollectableTextArea(strValue);
					textAreaValue.setEditable(!fReadOnly);
					textAreaValue.setLineWrap(true);
					// This tip goes on the inner area; the end of the method adds another one on
					// the scroll pane.
					new BalloonTip(textAreaValue, strBalloonPrefix + strName);
					if (fReadOnly)
						textAreaValue.setWrapStyleWord(true);
					consGrid1.fill = GridBagConstraints.BOTH;

					CollectableScrollTextArea scrollTextArea = new CollectableScrollTextArea(textAreaValue);
					GetGeneralPanel().add(scrollTextArea, consGrid1);
					scrollTextArea.setName(strName);
					vecGraphicElements.add(scrollTextArea);
					popupElem = scrollTextArea;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_HYPERTEXT))
				{
					String strLabel = "";
					String strLink = "";

					// A hypertext value is either a plain string used as both label and link, or a
					// Vector with the label and optionally the link. Example: ["Docs"] links to
					// "Docs", while ["Docs", target] shows Docs and links to the target.
					Vector vecLink = oTmp instanceof Vector ? (Vector)oTmp : null;
					strLabel = vecLink == null ? strValue : vecLink.elementAt(0).toString();
					if (vecLink == null || vecLink.size() == 1)
					{
						strLink = strLabel;
					}
					else
					{
						strLabel = vecLink.elementAt(0).toString();
						strLink = vecLink.elementAt(1).toString();
					}
					CollectableLinkLabel linkLabel = new CollectableLinkLabel();
					linkLabel.SetText(strLabel);
					linkLabel.SetUrl(strLink);
					linkLabel.setName(strName);
					GetGeneralPanel().add(linkLabel, consGrid1);
					vecGraphicElements.add(linkLabel);
					popupElem = linkLabel;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_STRING) || strDisplayType.equals(Handler.ATTRTYPE_STRINGNOLOCAL))
				{
					CollectableTextField textField = null;
					// STRINGNOLOCAL always shows the raw value. Plain STRING values are localized
					// for display, except on an editable row 1, where the raw value is kept so it
					// can be edited.
					if (strDisplayType.equals(Handler.ATTRTYPE_STRINGNOLOCAL))
						textField = new CollectableTextField(strName, strValue);
					else
					{
						if (iX == 1 && !fReadOnly)
							textField = new CollectableTextField(strName, strValue);
						else
							textField = new CollectableTextField(strName, WidgetLocale.Lookup(strValue));
					}
					textField.setName(strName);
					// A fifth definition element is a filter expression; an empty one keeps the
					// default document.
					if (vec.size() == 5)
					{
						String strFilter = (String)vec.elementAt(4);
						if (!strFilter.equals(""))
						{
							DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter(strFilter);
							// setDocument drops the text given to the constructor, so the value is
							// written again through the filter's SetText.
							textField.setDocument(filter);
							filter.SetText(strValue);
						}
					}
					textField.setEditable(!fReadOnly);
					if (fReadOnly)
						textField.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
					GetGeneralPanel().add(textField, consGrid1);
					vecGraphicElements.add(textField);
					popupElem = textField;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_INTEGER) || strDisplayType.equals(Handler.ATTRTYPE_DOUBLE))
				{
					CollectableTextField textField = new CollectableTextField(strName, strValue);
					textField.setEditable(!fReadOnly);
					textField.setName(strName);
					// Numeric fields always get a filter: the fifth element when present and
					// non-empty, otherwise a built-in integer or decimal pattern.
					String strRegex = "";
					if (vec.size() == 5)
						strRegex = (String)vec.elementAt(4);
					if (strDisplayType.equals(Handler.ATTRTYPE_INTEGER))
					{
						DocumentJTextFieldFilter docFilter;
						if (!strRegex.equals(""))
							docFilter = new DocumentJTextFieldFilter(strRegex);
						else
							docFilter = new DocumentJTextFieldFilter("^0|([1-9][0-9]*)$");
						textField.setDocument(docFilter);
						docFilter.SetText(strValue);
					}
					else if (strDisplayType.equals(Handler.ATTRTYPE_DOUBLE))
					{
						// The default decimal pattern describes 0 or a number without a leading
						// zero, optionally followed by a point and digits, such as 12.5.
						DocumentJTextFieldFilter docFilter;
						if (!strRegex.equals(""))
							docFilter = new DocumentJTextFieldFilter(strRegex);
						else
							docFilter = new DocumentJTextFieldFilter("^(0|([1-9][0-9]*))(\\.[0-9]*)?$");
						textField.setDocument(docFilter);
						docFilter.SetText(strValue);
					}
					if (fReadOnly)
						textField.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
					GetGeneralPanel().add(textField, consGrid1);
					vecGraphicElements.add(textField);
					popupElem = textField;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_RANGEINTEGER))
				{
					CollectableTextField textField = new CollectableTextField(strName, strValue);
					textField.setEditable(!fReadOnly);
					textField.setName(strName);
					DocumentJTextFieldFilter docFilter;
					// Range integers need elements 4 and 5 as Integer minimum and maximum, which
					// go to the filter together with the integer pattern.
					docFilter = new DocumentJTextFieldFilter("^0|([1-9][0-9]*)$",
							((Integer)vec.elementAt(4)).intValue(),
							((Integer)vec.elementAt(5)).intValue());
					textField.setDocument(docFilter);
					docFilter.SetText(strValue);

					if (fReadOnly)
						textField.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
					GetGeneralPanel().add(textField, consGrid1);
					vecGraphicElements.add(textField);
					popupElem = textField;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_DATE))
				{
					// Dates are reformatted for display by DateTools using the console; the field
					// holds the formatted text, not the raw value.
					CollectableTextField textField = new CollectableTextField(strName, DateTools.FormatAs(strValue, GetConsole()));
					textField.setEditable(!fReadOnly);
					textField.setName(strName);
					if (fReadOnly)
						textField.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
					GetGeneralPanel().add(textField, consGrid1);
					vecGraphicElements.add(textField);
					popupElem = textField;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_BOOL))
				{
					boolean fSelected = false;
					// "true" or "yes" in any case, or "1", count as selected; anything else,
					// including an empty value, is unselected.
					if (strValue.toLowerCase().compareTo("true") == 0 || strValue.toLowerCase().compareTo("yes") == 0 || strValue.compareTo("1") == 0)
						fSelected = true;
					// Editable booleans become a checkbox; read-only ones become a borderless text
					// field showing the localized yes or no.
					if (!fReadOnly)
					{
						CollectableCheckBox boolCheckBox = new CollectableCheckBox(fSelected);
						boolCheckBox.setEnabled(!fReadOnly);
						boolCheckBox.setName(strName);
						GetGeneralPanel().add(boolCheckBox, consGrid1);
						vecGraphicElements.add(boolCheckBox);
						popupElem = boolCheckBox;
					}
					else
					{
						// YES/NO for readOnlyMode
						CollectableTextField textField = new CollectableTextField();
						if (fSelected)
							textField.setText(WidgetLocale.Lookup("_MISC_YES_"));
						else
							textField.setText(WidgetLocale.Lookup("_MISC_NO_"));
						textField.setEditable(!fReadOnly);
						if (fReadOnly)
							textField.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
						textField.setName(strName);
						GetGeneralPanel().add(textField, consGrid1);
						vecGraphicElements.add(textField);
						popupElem = textField;
					}
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_ENUM))
				{
					// Element 4 names the AgentEnum whose translated names and values fill the
					// combo; the current value selects the entry.
					AgentEnum en = AgentEnumList.GetAgentEnum((String)vec.elementAt(4));
					CollectableComboBox comboBox = new CollectableComboBox(en.GetTranslatedNames(), en.GetValues(), DefaultFontPB);
					en.SetComboByValue(comboBox, strValue);
					comboBox.setEnabled(!fReadOnly);
					GetGeneralPanel().add(comboBox, consGrid1);
					vecGraphicElements.add(comboBox);
					comboBox.setName(strName);
					popupElem = comboBox;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_USERCOMBO))
				{
					// Element 4 is the item count and the items follow from index 5. Example: a
					// count of 3 needs exactly 8 elements, with items at 5, 6 and 7. On a size
					// mismatch no value widget is created, so the row has only its label and
					// GetPopupElementByName returns null for it.
					int nItems = ((Integer)vec.elementAt(4)).intValue();
					// Check size of vector according to the number of elements
					if (vec.size() == 4 + nItems + 1)
					{
						Vector vecItems = new Vector();
						for (int i = 5; i < vec.size(); i++)
							vecItems.add(vec.elementAt(i));
						CollectableComboBox comboBox = new CollectableComboBox(vecItems, DefaultFontPB);
						comboBox.setName(strName);
						comboBox.setEnabled(!fReadOnly);
						// The current value is selected only when real values were supplied.
						if (vecParameters != null)
							comboBox.setSelectedItem(strValue);
						GetGeneralPanel().add(comboBox, consGrid1);
						vecGraphicElements.add(comboBox);
						popupElem = comboBox;
					}
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_EDITABLECOMBO))
				{
					int nItems = ((Integer)vec.elementAt(4)).intValue();
					// Check size of vector according to the number of elements
					if (vec.size() == 4 + nItems + 1)
					{
						Vector vecItems = new Vector();
						for (int i = 5; i < vec.size(); i++)
							vecItems.add(vec.elementAt(i));
						// Same layout as the user combo but editable; the balloon tip goes on the
						// editor component.
						CollectableComboBox comboBox = new CollectableComboBox(vecItems, true, DefaultFontPB);
						comboBox.setName(strName);
						comboBox.setEnabled(!fReadOnly);
						if (vecParameters != null)
							comboBox.setSelectedItem(strValue);
						GetGeneralPanel().add(comboBox, consGrid1);
						vecGraphicElements.add(comboBox);
						new BalloonTip((JComponent)(comboBox.getEditor().getEditorComponent()), strBalloonPrefix + strName);
						popupElem = comboBox;
					}
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_PASSWD) || strDisplayType.equals(Handler.ATTRTYPE_EPASSWD))
				{
					// Both password types use the same masked field, holding the value as given.
					CollectablePasswordField passwordField = new CollectablePasswordField(strValue);
					passwordField.setEditable(!fReadOnly);
					passwordField.setName(strName);
					if (fReadOnly)
						passwordField.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
					GetGeneralPanel().add(passwordField, consGrid1);
					vecGraphicElements.add(passwordField);
					popupElem = passwordField;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_CHOOSERCOLOR))
				{
					// Color attributes take two columns: the swatch at iDataX and its button in
					// the next column. Both go into the row vector, so the width calculation
					// counts the button column.
					CollectableTextColor textColor = new CollectableTextColor(strValue);
					textColor.setName(strName);
					GetGeneralPanel().add(textColor, consGrid1);
					vecGraphicElements.add(textColor);
					consGrid1.gridx++;
					GetGeneralPanel().add(textColor.GetButton(), consGrid1);
					vecGraphicElements.add(textColor.GetButton());
					popupElem = textColor;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_TEXTANDBUTTON))
				{
					// Elements 4, 5 and 6 are the button's action command, icon path and tooltip
					// key; the button sits in the column after the field.
					CollectableTextAndButton tb =
						new CollectableTextAndButton(strValue, fReadOnly, vec.elementAt(4).toString(), vec.elementAt(5).toString(), vec.elementAt(6).toString());
					tb.setName(strName);
					GetGeneralPanel().add(tb, consGrid1);
					vecGraphicElements.add(tb);
					consGrid1.gridx++;
					GetGeneralPanel().add(tb.GetButton(), consGrid1);
					vecGraphicElements.add(tb.GetButton());
					popupElem = tb;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_ICONANDTEXT))
				{
					// An icon-and-text value is a Vector holding the text and optionally an
					// ImageIcon; any other value shows an empty label.
					Vector vecValues = oTmp instanceof Vector ? (Vector)oTmp : null;
					CollectableLabel label =
						new CollectableLabel(vecValues == null ? "" : vecValues.elementAt(0).toString());
					if (vecValues != null && vecValues.size() > 1)
						label.setIcon((ImageIcon)vecValues.elementAt(1));
					label.setName(strName);
					GetGeneralPanel().add(label, consGrid1);
					vecGraphicElements.add(label);

					popupElem = label;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_DATECOMBO))
				{
					CollectableDateComboBox dateCB = new CollectableDateComboBox();
					// The value is passed in the database date format that SetDbFormatDate
					// expects.
					dateCB.SetValue(strValue);
					dateCB.setName(strName);

					GetGeneralPanel().add(dateCB, consGrid1);
					vecGraphicElements.add(dateCB);

					popupElem = dateCB;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_INTEGERSPINNER))
				{
					String strMin = (String)vec.elementAt(4);
					String strMax = (String)vec.elementAt(5);
					// Elements 4 and 5 are the minimum and maximum as strings, and an empty value
					// starts at the minimum. Example: value "", min "1", max "10" starts at 1.
					CollectableIntegerSpinner spinner =
						new CollectableIntegerSpinner(new Integer(strValue.equals("") ? strMin : strValue), new Integer(strMin), new Integer(strMax));
					spinner.setName(strName);

					GetGeneralPanel().add(spinner, consGrid1);
					vecGraphicElements.add(spinner);

					popupElem = spinner;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_LIST))
				{
					// Without values, or with no entry for this attribute, the list starts empty;
					// otherwise the entry must be a Vector of JLabels.
					CollectableList list = (vecParameters == null || oTmp == null) ? new CollectableList() : new CollectableList((Vector)oTmp);
					list.setName(strName);
					GetGeneralPanel().add(list, consGrid1);
					vecGraphicElements.add(list);

					popupElem = list;
				}
				else if (strDisplayType.equals(Handler.ATTRTYPE_OBJECTTYPE))
				{
					// the component shows the label text itself, hide the attribute label
					labelAttribute.setVisible(false);
					// Object-type panels draw their own caption. Without an optional checkbox in
					// the row they span every column from 0 and are marked full width, so sizing
					// gives them the whole popup width.
					if (checkBox == null)
					{	// no box for optional attribute, have to take all available screen size
						consGrid1.gridx = 0;
						consGrid1.gridwidth = GridBagConstraints.REMAINDER;
						consGrid1.weighty = 1.0;
						displayedElement.fDataElementFullWidth = true;
					}
					consGrid1.fill = GridBagConstraints.BOTH;
					// Elements 4 to 8: object type, atom filter, group filter, item limit and
					// parent id.
					CollectableObjectType object = new CollectableObjectType(
							strText,
							(String)vec.elementAt(4),
							(Integer)vec.elementAt(5),
							(Integer)vec.elementAt(6),
							(Integer)vec.elementAt(7),
							(Integer)vec.elementAt(8),
							oTmp instanceof Vector ? (Vector)oTmp : null);
					object.setName(strName);
					GetGeneralPanel().add(object, consGrid1);
					vecGraphicElements.add(object);

					popupElem = object;
				}

				// evaluate setable condition string and store the collectable, associated with the checkBox
				// if set
				String strSetableCondition = (String)mapSetableConditionAttributes.get(strName);
				// A manager exists only for optional or conditional attributes. The checkbox
				// starts ticked when the parameters hold any value for the attribute, even an
				// empty string.
				if (checkBox != null || strSetableCondition != null)
					displayedElement.manager = new PopupCollectableManager(popupElem, checkBox, strSetableCondition, oTmp != null);
			}
		}

		// Hook for subclasses to add rows, for example through AddDisplayedElements; those rows
		// join the PostInit, sizing and balloon tip passes below.
		CreateAndPlaceUserDefinedObjects();
		AddBalloonTipButton(strBalloonButtonKey, balloonButtonComponent);

		// ################
		// Calculate columns size and size to give to the scroll bar
		int iPanelSize = 0;
		// vecColumn keeps the widest preferred width seen for each column index; iY adds up each
		// row's tallest component to estimate the content height.
		Vector vecColumn = new Vector();
		int iY = 0;
		for (Enumeration e = hashDisplayedElements.elements(); e.hasMoreElements();)
		{
			// PostInit runs here, after every row exists, so a condition may name any attribute
			// whatever its order.
			DisplayedElement displayedElement = (DisplayedElement)e.nextElement();
			// complete any additional post initialization
			if (displayedElement.manager != null)
				displayedElement.manager.PostInit();
			int iMax = 0;
			for (int iLoop = 0; iLoop < displayedElement.vecGraphicElements.size(); iLoop++)
			{
				if (vecColumn.size() <= iLoop)
					vecColumn.add(new Integer(0));

				JComponent comp = (JComponent)displayedElement.vecGraphicElements.elementAt(iLoop);
				// Skips checkbox placeholders; the column entry already exists, so indices stay
				// aligned.
				if (comp == null)
					continue;
				int iNewValue = comp.getPreferredSize().width;
				// Full-width rows do not widen the shared columns; only the width of their value
				// widget is tracked, in iPanelSize.
				if (!displayedElement.fDataElementFullWidth)
				{
					if (iNewValue > ((Integer)vecColumn.elementAt(iLoop)).intValue())
						vecColumn.set(iLoop, new Integer(iNewValue));
				}
				else if (iLoop == iDataX)
				{
					if (iNewValue > iPanelSize)
						iPanelSize = iNewValue;
				}
				iNewValue = comp.getPreferredSize().height;
				if (iNewValue > iMax)
					iMax = iNewValue;
			}
			iY += iMax;
		}

		// ################
		// Calculate total size
		int iTotalSize = 0;
		for (int iLoop = 0; iLoop < vecColumn.size(); iLoop++)
			iTotalSize += ((Integer)vecColumn.elementAt(iLoop)).intValue();
		// A full-width row wider than all columns together sets the total instead.
		if (iPanelSize > iTotalSize)
			iTotalSize = iPanelSize;

		// ################
		// Resize data column (i.e. take into account all space available)
		int iX = iTotalSize < WIDTH_NORMAL ? WIDTH_NORMAL : WIDTH_LARGE_VALUES;
		// Two fixed popup widths. Example: columns of 150 (label), 300 (value) and 80 (color
		// button) total 530, which is not below WIDTH_NORMAL, so iX becomes 650 and the value
		// column gets 650 - 150 - 80 = 420.
		int iSize = iX;
		// Subtracts every column except the value column; when no row reaches the value column,
		// iSize stays the full width.
		if (vecColumn.size() > iDataX)
		{
			iSize -= ((Integer)vecColumn.elementAt(0)).intValue(); // label
			if (!setOptionalAttributes.isEmpty())
				iSize -= ((Integer)vecColumn.elementAt(1)).intValue(); // optional check boxes
			for (int iLoop = iDataX+1; iLoop < vecColumn.size(); iLoop++)
				iSize -= ((Integer)vecColumn.elementAt(iLoop)).intValue();
		}
		// A remainder of zero or less leaves preferred widths unchanged. Otherwise every value
		// widget gets width iSize, or iX for full-width rows, and keeps its preferred height.
		if (iSize > 0)
		{
			for (Enumeration e = hashDisplayedElements.elements(); e.hasMoreElements();)
			{
				DisplayedElement displayedElement = (DisplayedElement)e.nextElement();
				if (displayedElement.vecGraphicElements.size() > iDataX)
				{
					JComponent comp = (JComponent)displayedElement.vecGraphicElements.elementAt(iDataX);
					comp.setPreferredSize(new Dimension(displayedElement.fDataElementFullWidth ? iX : iSize,
														comp.getPreferredSize().height));
				}
			}
		}

		// Put all of this into a scrolling panel
		scrollEditablePanel = new JScrollPane(GetGeneralPanel());
		scrollEditablePanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollEditablePanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		consoleServices.NormalizeScrollingIncrements(scrollEditablePanel);
		// Content taller than HEIGHT_MAX caps the viewport height, so the pane scrolls vertically.
		if (iY > HEIGHT_MAX)
			scrollEditablePanel.setPreferredSize(new Dimension(scrollEditablePanel.getPreferredSize().width, HEIGHT_MAX));
		// The pane is widened by the vertical bar's width whether or not the bar ends up showing.
		if (scrollEditablePanel.getVerticalScrollBar() != null)
		{
			Dimension dim = scrollEditablePanel.getPreferredSize();
			dim.width += scrollEditablePanel.getVerticalScrollBar().getPreferredSize().width;
			scrollEditablePanel.setPreferredSize(dim);
		}
		scrollEditablePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// A tabbed popup adds the scroll pane as the localized general tab and places the tabbed
		// pane; otherwise the scroll pane fills the center directly.
		if (fTabbedPanel)
		{
			GetTabbedPanel().addTab(WidgetLocale.Lookup("_TABNAME_GENERAL_"), scrollEditablePanel);
			GetPanel().add(GetTabbedPanel(), BorderLayout.CENTER);
		}
		else
		{
			GetPanel().add(scrollEditablePanel, BorderLayout.CENTER);
		}

		// Hook for subclasses, called once the panel is in place and before balloon tips are
		// attached.
		CreateAndPlaceObjectFinalize();

		// Add balloon tips
		for (Enumeration e = hashDisplayedElements.elements(); e.hasMoreElements();)
		{
			DisplayedElement displayedElement = (DisplayedElement)e.nextElement();
			// Every row that has a value column must hold a PopupCollectable with a non-null name
			// at iDataX, since it is cast here and its name read; this includes rows added through
			// AddDisplayedElements.
			if (displayedElement.vecGraphicElements != null && displayedElement.vecGraphicElements.size() > iDataX)
			{
				JComponent component = ((PopupCollectable)(displayedElement.vecGraphicElements.elementAt(iDataX))).GetComponent();
				// With a step-name prefix, these two attributes use their bare name as tip key;
				// every other widget uses the prefix plus its name.
				if (strBalloonPrefix.startsWith("_DB_STEPNAME_")
					&& (component.getName().equals("_DB_ATTR_OPSTEP_VERIFCONDITION_") ||
						component.getName().equals("_DB_ATTR_OPSTEP_STOPONERROR_")))
					new BalloonTip(component, component.getName());
				else
					new BalloonTip(component, strBalloonPrefix + component.getName());
			}
		}
	}
	/**
	 * Returns an attribute's value widget. It is null for unknown names, for hidden rows (row 0 is
	 * never registered) and for rows without a value widget. Valid only after
	 * CreateAndPlaceObjects has created the table.
	 */
	protected PopupCollectable GetPopupElementByName(String strName)
	{
		DisplayedElement displayedElement = (DisplayedElement)hashDisplayedElements.get(strName);
		if (displayedElement != null && displayedElement.vecGraphicElements != null && displayedElement.vecGraphicElements.size() > iDataX)
			return(PopupCollectable)displayedElement.vecGraphicElements.elementAt(iDataX);
		else
			return null;
	}
	/**
	 * Registers a subclass row. To be found by GetPopupElementByName and sized correctly, the
	 * vector should follow the built-in column order, with the value widget at iDataX.
	 */
	protected void AddDisplayedElements(String strName, Vector vecGraphic)
	{
		DisplayedElement displayedElement = new DisplayedElement();
		displayedElement.vecGraphicElements = vecGraphic;
		hashDisplayedElements.put(strName, displayedElement);
	}
	/**
	 * Gives focus to the first editable plain text field or text-and-button field, in the order
	 * they were added to the general panel, and selects all of its text. Other widget types,
	 * password fields included, are passed over.
	 */
	protected void SetRequestFocusOnFirstEditableField()
	{
		for (int iLoop = 0; iLoop < GetGeneralPanel().getComponentCount(); iLoop++)
		{
			Component component = GetGeneralPanel().getComponent(iLoop);
			if (component instanceof CollectableTextField)
			{
				if (((CollectableTextField)component).isEditable())
				{
					((CollectableTextField)component).requestFocus();
					((CollectableTextField)component).setSelectionStart(0);
					((CollectableTextField)component).setSelectionEnd(((CollectableTextField)component).getText().length());
					break;
				}
			}
			else if (component instanceof CollectableTextAndButton)
			{
				if (((CollectableTextAndButton)component).isEditable())
				{
					((CollectableTextAndButton)component).requestFocus();
					((CollectableTextAndButton)component).setSelectionStart(0);
					((CollectableTextAndButton)component).setSelectionEnd(((CollectableTextAndButton)component).getText().length());
					break;
				}
			}
		}
	}
	/**
	 * Every pack runs the focus selection again, so packing a second time moves focus back to the
	 * first editable field.
	 */
	public void pack()
	{
		super.pack();
		SetRequestFocusOnFirstEditableField();
	}
	protected void CreateAndPlaceUserDefinedObjects()
	{
		// nothing by default
	}
	protected void CreateAndPlaceObjectFinalize()
	{
		// nothing by default
	}
	/**
	 * Created lazily with a GridBagLayout, which the row constraints need; a panel given through
	 * SetGeneralPanel must use GridBagLayout for those constraints to apply.
	 */
	protected JPanel GetGeneralPanel()
	{
		if (editablePanel == null)
		{
			editablePanel = new JPanel();
			editablePanel.setLayout(new GridBagLayout());
		}
		return editablePanel;
	}
	/**
	 * Must be called before CreateAndPlaceObjects, which adds to and wraps whichever panel is
	 * current.
	 */
	protected void SetGeneralPanel(JPanel editablePanel)
	{
		this.editablePanel = editablePanel;
	}
	protected Vector GetVectorAttrs()
	{
		return vecAttributes;
	}
	public Vector GetVectorParams()
	{
		return vecParameters;
	}
	protected void SetVectorAttrs(Vector vecList)
	{
		vecAttributes = vecList;
	}
	public void SetVectorParams(Vector vecValues)
	{
		vecParameters = vecValues;
	}
	/**
	 * Returns the live set; names added before CreateAndPlaceObjects create the checkbox column
	 * and the per-row enable checkboxes.
	 */
	protected Set GetOptionalAttributes()
	{
		return setOptionalAttributes;
	}
	/**
	 * Live vector of attribute names whose labels get the mandatory marker.
	 */
	protected Vector GetMandatoryAttributes()
	{
		return mandatoryAttributes;
	}
	/**
	 * Live map from attribute name to condition string; each entry gives that attribute a
	 * PopupCollectableManager.
	 */
	protected Map GetSetableConditionAttributes()
	{
		return mapSetableConditionAttributes;
	}
	protected Map GetCheckRegex()
	{
		return mapRegexp;
	}
	/**
	 * Counts registered rows, hidden ones excluded; valid only after CreateAndPlaceObjects.
	 */
	public int GetComponentNumbers()
	{
		return hashDisplayedElements.size();
	}
	/**
	 * Prefix put in front of each attribute name to form balloon tip keys; set it before
	 * CreateAndPlaceObjects.
	 */
	protected void SetBalloonTipsPrefix(String strName)
	{
		strBalloonPrefix = strName;
	}
	/**
	 * One row of the form, keyed by attribute name in hashDisplayedElements.
	 */
	protected class DisplayedElement
	{
		/**
		 * Row components in column order: label, the checkbox slot when optional attributes exist,
		 * the value widget and any companion button.
		 */
		public Vector vecGraphicElements = null;
		/**
		 * Null unless the attribute is optional or conditional.
		 */
		public PopupCollectableManager manager = null;
		/**
		 * Set for object-type panels that span the whole row; such rows are left out of column
		 * widths and resized to the full popup width.
		 */
		public boolean fDataElementFullWidth = false;
	}
	/**
	 * CreateAndPlaceObjects replaces it with the pane that wraps the general panel.
	 */
	protected JScrollPane scrollEditablePanel = new JScrollPane();

	// --------------------------------------------------------------------------------------
	// Private attributes
	// --------------------------------------------------------------------------------------
	private Vector vecAttributes;	// Attributes definition (information on how to display attributes)
	/**
	 * Element 0 is a Hashtable from attribute name to value; later elements are not read here.
	 */
	private Vector vecParameters;	// Attributes values    
	/**
	 * Names of attributes that get an enable checkbox; whether it is empty decides iDataX.
	 */
	private HashSet setOptionalAttributes = new HashSet();
	private JPanel editablePanel = null;
	private boolean fTabbedPanel;
	private Vector mandatoryAttributes = new Vector();
	private Map mapSetableConditionAttributes = new HashMap();
	private Map mapRegexp = new HashMap();

	/**
	 * Column index of value widgets, 1 or 2, and also their index in each row vector; set at the
	 * start of CreateAndPlaceObjects.
	 */
	protected int iDataX;
	protected String strBalloonPrefix = "";
	/**
	 * Static and mutable, so a change affects every popup built after it.
	 */
	protected static int WIDTH_LARGE_VALUES = 650;
	protected static int WIDTH_NORMAL = 530;
	protected static int HEIGHT_MAX = 420;

	/**
	 * When true, every attribute is built read-only whatever its definition says; it must be set
	 * before CreateAndPlaceObjects.
	 */
	protected boolean fAllReadOnly = false;
	/**
	 * Maps attribute name to DisplayedElement; null until CreateAndPlaceObjects runs.
	 */
	protected Hashtable hashDisplayedElements;
}
