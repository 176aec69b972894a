/*
 * Static helpers that show message, confirmation and input popups built on MessagePopup, each with
 * a chosen button set and an optional extra component. Each dialog is an anonymous MessagePopup
 * subclass whose click handlers store the answer in the shared static iResult or strInput and
 * close the window. The method then returns that static field after setVisible(true). The returned
 * value is the user's answer only if setVisible blocks until the popup closes. Because the fields
 * are static, every dialog shares them.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class OptionPane {
	/**
	 * Message kinds, passed straight through to MessagePopup as its type argument.
	 */
	public static final int ERROR_MESSAGE 			= 0;
	public static final int INFORMATION_MESSAGE 	= 1;
	public static final int WARNING_MESSAGE 		= 2;
	public static final int QUESTION_MESSAGE 		= 3;
	public static final int PLAIN_MESSAGE 			= 4;
	
	/**
	 * Answer codes stored in iResult; NO_OPTION equals 0, which is also the field's initial value.
	 */
	public static final int NO_OPTION 		= 0;
	public static final int YES_OPTION 		= 1;
	public static final int CLOSE_OPTION 	= 2;
	public static final int CANCEL_OPTION 	= 3;
	public static final int NO_ALL_OPTION 	= 4;
	public static final int YES_ALL_OPTION 	= 5;
	
	/**
	 * Shared by every dialog; a dialog whose handlers never set it returns whatever the previous
	 * dialog left, or 0 before any dialog has set it.
	 */
	private static int 		iResult = 0;
	/**
	 * Text answer of the last input dialog; it is null after Cancel, so callers can tell Cancel
	 * apart from an empty entry.
	 */
	private static String	strInput = new String();
	
	public static void ShowMessageDialog(ConsoleNodeServices console, String msg, String title, int messageType)	
	{
		// Single close button; OkClicked is overridden only to close the window, and nothing is
		// returned.
		MessagePopup pop = new MessagePopup(msg, title, messageType, PopupBase.CLOSE_BUTTON,null,console)
		{
			protected void OkClicked()
			{
				CloseWindow();
			}
		};
		pop.setVisible(true);
	}	

	public static void ShowMessageListDialog(ConsoleNodeServices console, String msg, String title, int messageType, Component component)	
	{
		// Wraps the component in a JScrollPane so that it scrolls inside the popup.
		MessagePopup pop = new MessagePopup(msg, title, messageType, PopupBase.CLOSE_BUTTON,new JScrollPane(component),console)
		{
			protected void OkClicked()
			{
				CloseWindow();
			}
		};
		pop.setVisible(true);
	}	
	
	/**
	 * Maps OkClicked to YES_OPTION and CancelClicked to NO_OPTION; if the popup closes any other
	 * way, iResult keeps the previous dialog's value.
	 */
	public static int ShowConfirmDialog(ConsoleNodeServices console, String msg, String title, int messageType)
	{			
		MessagePopup pop = new MessagePopup(msg, title, messageType,PopupBase.YES_NO_BUTTONS,null,console)
		{
			protected void OkClicked()
			{
				iResult = YES_OPTION;
				CloseWindow();
			}
			protected void CancelClicked()
			{
				iResult = NO_OPTION;
				CloseWindow();
			}
		};
		pop.setVisible(true);
			return iResult;
	}

	public static int ShowConfirmCancelDialog(ConsoleNodeServices console, String msg, String title, int messageType)
	{			
		// Three-way variant: NoClicked gives NO_OPTION and CancelClicked gives CANCEL_OPTION, so
		// callers must test for CANCEL_OPTION separately from a refusal.
		MessagePopup pop = new MessagePopup(msg, title, messageType,PopupBase.YES_NO_CANCEL_BUTTONS,null,console)
		{
			protected void OkClicked()
			{
				iResult = YES_OPTION;
				CloseWindow();
			}
			protected void NoClicked()
			{
				iResult = NO_OPTION;
				CloseWindow();
			}
			protected void CancelClicked()
			{
				iResult = CANCEL_OPTION;
				CloseWindow();
			}
		};
		pop.setVisible(true);
			return iResult;
	}
	
	/**
	 * Adds OkAllClicked, giving YES_ALL_OPTION (5), and NoAllClicked, giving NO_ALL_OPTION (4),
	 * beside the single yes, no and cancel answers.
	 */
	public static int ShowYesNoAllCancelDialog(ConsoleNodeServices console, String msg, String title, int messageType)
	{			
		MessagePopup pop = new MessagePopup(msg, title, messageType,PopupBase.YES_NO_ALL_CANCEL_BUTTONS,null,console)
		{
			protected void OkClicked()
			{
				iResult = YES_OPTION;
				CloseWindow();
			}
			protected void OkAllClicked()
			{
				iResult = YES_ALL_OPTION;
				CloseWindow();
			}
			protected void NoClicked()
			{
				iResult = NO_OPTION;
				CloseWindow();
			}
			protected void NoAllClicked()
			{
				iResult = NO_ALL_OPTION;
				CloseWindow();
			}
			protected void CancelClicked()
			{
				iResult = CANCEL_OPTION;
				CloseWindow();
			}
		};
		pop.setVisible(true);
		return iResult;
	}

	public static int ShowConfirmListDialog(ConsoleNodeServices console, String msg, String title, Component component)
	{			
		// Always shown as a warning, whatever the component holds.
		MessagePopup pop = new MessagePopup(msg, title, WARNING_MESSAGE,PopupBase.YES_NO_BUTTONS,new JScrollPane(component),console)
		{
			protected void OkClicked()
			{
				iResult = YES_OPTION;
				CloseWindow();
			}
			protected void CancelClicked()
			{
				iResult = NO_OPTION;
				CloseWindow();
			}
		};
		pop.setVisible(true);
		return iResult;
	}
	
	public static int ShowConfirmPanelDialog(ConsoleNodeServices console, String msg, String title, JPanel panel)
	{			
		MessagePopup pop = new MessagePopup(msg, title, WARNING_MESSAGE,PopupBase.YES_NO_BUTTONS,panel,console)
		{
			protected void OkClicked()
			{
				iResult = YES_OPTION;
				CloseWindow();
			}
			protected void CancelClicked()
			{
				iResult = NO_OPTION;
				CloseWindow();
			}
		};
		pop.setVisible(true);
		return iResult;
	}
	
	public static int ShowOkCancelPanelDialog(ConsoleNodeServices console, String msg, String title, JPanel panel)
	{			
		// Same codes as the yes/no dialogs, even with OK/Cancel buttons: OK gives YES_OPTION and
		// Cancel gives NO_OPTION.
		MessagePopup pop = new MessagePopup(msg, title, WARNING_MESSAGE,PopupBase.OK_CANCEL_BUTTONS,panel,console)
		{
			protected void OkClicked()
			{
				iResult = YES_OPTION;
				CloseWindow();
			}
			protected void CancelClicked()
			{
				iResult = NO_OPTION;
				CloseWindow();
			}
		};
		pop.setVisible(true);
		return iResult;
	}	

	public static void ShowValidateListDialog(ConsoleNodeServices console, String msg, String title, int messageType, Component component)
	{
		MessagePopup pop = new MessagePopup(msg, title, messageType, PopupBase.CLOSE_BUTTON,new JScrollPane(component),console)
		{
			protected void OkClicked()
			{
				CloseWindow();
			}
		};
		pop.setVisible(true);
	}	
	
	public static void ShowValidateListDialog(ConsoleNodeServices console, String msg, String title, Component component)
	{
		MessagePopup pop = new MessagePopup(msg, title, WARNING_MESSAGE, PopupBase.CLOSE_BUTTON,new JScrollPane(component),console)
		{
			protected void OkClicked()
			{
				CloseWindow();
			}
		};
		pop.setVisible(true);
	}
	
	public static int ShowYesNoCancelListDialog(ConsoleNodeServices console, String msg, String title, Component component)
	{
		MessagePopup pop = new MessagePopup(msg, title, WARNING_MESSAGE, PopupBase.YES_NO_CANCEL_BUTTONS,new JScrollPane(component),console)
		{
			protected void OkClicked()
			{
				iResult = YES_OPTION;
				CloseWindow();
			}
			protected void NoClicked()
			{
				iResult = NO_OPTION;
				CloseWindow();
			}
			protected void CancelClicked()
			{
				iResult = CANCEL_OPTION;
				CloseWindow();
			}
		};
		pop.setVisible(true);
		return iResult;
	}	
	
	/**
	 * Never sets iResult, so the returned value is left over from an earlier dialog and carries no
	 * answer from this one.
	 */
	public static int ShowValidatePanelDialog(ConsoleNodeServices console, String msg, String title, JPanel panel)
	{			
		MessagePopup pop = new MessagePopup(msg, title, WARNING_MESSAGE,PopupBase.CLOSE_BUTTON,panel,console)
		{
			protected void OkClicked()
			{
				CloseWindow();
			}
		};
		pop.setVisible(true);
		return iResult;
	}
	
	public static int ShowValidatePanelDialog(ConsoleNodeServices console, String msg, String title, JScrollPane panel)
	{			
		MessagePopup pop = new MessagePopup(msg, title, WARNING_MESSAGE,PopupBase.CLOSE_BUTTON,panel,console)
		{
			protected void OkClicked()
			{
				CloseWindow();
			}
		};
		pop.setVisible(true);
		return iResult;
	}
	
	public static int ShowValidatePanelDialog(ConsoleNodeServices console, String msg, String title, JScrollPane panel, int messageType)
	{			
		MessagePopup pop = new MessagePopup(msg, title, messageType,PopupBase.CLOSE_BUTTON,panel,console)
		{
			protected void OkClicked()
			{
				CloseWindow();
			}
		};
		pop.setVisible(true);
		return iResult;
	}
	
	/**
	 * Pre-fills the field with value; OK returns the field's text and Cancel returns null.
	 */
	public static String ShowInputDialog(ConsoleNodeServices console, String question, String title, String value, int messageType)
	{			
		final JTextField field = new JTextField();
		field.setText(value);
		MessagePopup pop = new MessagePopup(question, title, messageType,PopupBase.OK_CANCEL_BUTTONS, field,console)
		{
			protected void OkClicked()
			{
				strInput = field.getText();
				CloseWindow();
			}
			protected void CancelClicked()
			{
				strInput = null;
				CloseWindow();
			}
		};
		pop.setVisible(true);
		return strInput;
	}
	
	public static String ShowInputDialog(ConsoleNodeServices console, String question, String title, String value, int messageType, String regexFilter)
	{			
		final JTextField field = new JTextField();
		// Compiled once, up front; an invalid regex throws PatternSyntaxException before any popup
		// appears.
		final Pattern filterPattern = Pattern.compile(regexFilter);
		
		field.setText(value);       
        
		final MessagePopup pop = new MessagePopup(question, title, messageType,PopupBase.OK_CANCEL_BUTTONS, field,console)
		{
			protected void OkClicked()
			{
				strInput = field.getText();
				CloseWindow();
			}
			protected void CancelClicked()
			{
				strInput = null;
				CloseWindow();
			}
		};
		
		// Re-checks the text after each key release with matches(), so the whole text must fit the
		// pattern: with [0-9]+, "12" enables OK, while "12a" turns the field pink and disables OK.
		field.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e)
			{
			}
			public void keyReleased(KeyEvent e)
			{
				Matcher matcher = filterPattern.matcher(field.getText());
				if (!matcher.matches())
				{	
					field.setBackground(Color.PINK);
					pop.SetIsOkButtonEnabled(false);
				}
				else
				{
					field.setBackground(Color.WHITE);
					pop.SetIsOkButtonEnabled(true);
				}
			}
			public void keyTyped(KeyEvent e)
			{
				
			}
		});
		
		// Checks the pre-filled value before showing the popup, so a starting value that does not
		// match, e.g. empty text for [0-9]+, opens with OK disabled.
		Matcher matcher = filterPattern.matcher(field.getText());
		if (!matcher.matches())
		{
			field.setBackground(Color.PINK);
			pop.SetIsOkButtonEnabled(false);
		}
		
		pop.setVisible(true);
		return strInput;
	}
	
	/**
	 * Delegates with an empty selection, which keeps the combo box's own initial choice.
	 */
	public static String ShowInputDialog(ConsoleNodeServices console, String question, String title, Vector choice, int messageType)
	{			
			return ShowInputDialog(console, question, title, choice,"",messageType);	
	}
	
	public static String ShowInputDialog(ConsoleNodeServices console, String question, String title, Vector choice, String selected, int messageType)
	{			
		// Items in choice must be Strings, because OkClicked casts the selected item to String.
		final JComboBox combo = new JComboBox(choice);
		// Pins the box to 200 by 21 pixels and gives this one component the Metal UI.
		combo.setMinimumSize(new Dimension(200,21)); 
		combo.setPreferredSize(new Dimension(200,21)); 
		combo.setMaximumSize(new Dimension(200,21)); 
		combo.setUI(new MetalComboBoxUI());
		
		// selected must not be null; an empty string skips selection, and a value that is not in
		// the non-editable list leaves the current choice unchanged.
		if (selected.length() != 0)
			combo.setSelectedItem(selected);
		
		MessagePopup pop = new MessagePopup(question, title, messageType,PopupBase.OK_CANCEL_BUTTONS,combo,console)
		{
			protected void OkClicked()
			{
				strInput = (String)combo.getSelectedItem();
				CloseWindow();
			}
			protected void CancelClicked()
			{
				strInput = null;
				CloseWindow();
			}
		};
		pop.setVisible(true);
		return strInput;
	}
}
