/*
 * Shows a modal About dialog whose fixed-size image label acts as both the picture and the
 * container for a scrolling styled text pane and a Close button, each placed at absolute pixel
 * bounds over the image. The text pane holds a serial number, fetched through the agent proxy and
 * passed through the locale table, followed by fixed notices. Underlined runs act as links: one
 * listener switches to a hand cursor over them, and another opens the vendor site when one is
 * clicked. The Close button, Enter and Escape all dispose the dialog.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BrowserControl;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * The dialog is its own action and key listener, so the button, the image label and the text pane
 * all send their events to the methods below.
 */
public class AboutPopup extends JDialog
							implements ActionListener, KeyListener
{
	private ConsoleNodeServices	console;
	private JLabel		imageLabel;

	/**
	 * Kept as fields because the two inner mouse listeners hit-test these after construction to
	 * find the styled run under the pointer.
	 */
	private StyledDocument doc;
	private JTextPane textArea;
	
	public AboutPopup(ConsoleNodeServices consoleServices, Frame parentFrame)
	{
		super(parentFrame);
		console = consoleServices;
		// Init builds the whole dialog inside the constructor, so it is complete before the caller
		// shows it.
		Init();
	}

	private void Init()
	{
		// JLabel has no layout manager by default, so the children added later keep the absolute
		// bounds they are given. The label's preferred size comes from the icon alone, so pack
		// fits the dialog to the image.
		imageLabel = new JLabel(IconTable.LoadImageIcon("about.png"));
		// keyPressed on this listener closes the dialog on Enter or Escape.
		imageLabel.addKeyListener(this);
		getContentPane().add(imageLabel);

		// Must run after imageLabel is created, because both AddText and AddButtons add their
		// components to it.
		AddText();

		AddButtons();
		
		setTitle(WidgetLocale.Lookup("_WINTITLE_ABOUT_POPUP_"));
		setResizable(false);
		// Being modal, a caller's setVisible(true) blocks until dispose closes the dialog.
		setModal(true);
		// pack must come before CenterWindow, because getSize reports zero until the dialog has
		// been laid out.
		pack();
		CenterWindow();
	}

	private void CenterWindow()
	{
		//Determine the X,Y location.
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension popupDimension = getSize();
		// Example: on a 1920x1080 screen, a 640x480 dialog gets x = 960 - 320 = 640 and y = 540 -
		// 240 = 300.
		int x = (int)(screenDimension.width  /2 - popupDimension.getWidth()/2);
		int y = (int)(screenDimension.height /2 - popupDimension.getHeight()/2);
		//Move the popup to the new X,Y location.
		setLocation(x,y);
	}

	private void CloseWindow()
	{
		// dispose releases the window and ends the modal wait that setVisible started.
		dispose();
	}

	private void AddText()
	{
		AgentXmlProxy xmlproxy = console.GetAgentProxy();
		// If the action fails, sTag stays empty and is still passed to WidgetLocale.Lookup when
		// the serial line is built.
		String sTag = "";
		Hashtable hashParameters = new Hashtable();

		// Runs with an empty parameter table. On success, the first element of the returned serial
		// number field becomes a locale key rather than being shown as is.
		if (xmlproxy.PerformAction(Handler.DB_ACTNAME_LICENSE_SERIALNUMNER, hashParameters))
		{
			Vector vecResult = null;
			vecResult = xmlproxy.GetFieldAsVector(Handler.DB_PARAM_LICENCES_SERIALNUMBER);
			sTag = (String)(vecResult.elementAt(0));
		}
		
		String          plain = "Tahoma";
		Style           style;
		StyleContext    styleContext;
		Font font1 = new Font(plain, Font.PLAIN, 10);
		Font font2 = new Font(plain, Font.BOLD, 10);
 
		//Typical setup for a text pane.
		textArea = new JTextPane();
		textArea.setEditable(false);
		textArea.addKeyListener(this);
		textArea.setOpaque(false);
		// These listeners read textArea and doc, and both are assigned in this method before any
		// mouse event can arrive.
		textArea.addMouseListener(new TextClickListener());
		textArea.addMouseMotionListener(new TextMotionListener());
 
		//Get the text pane's document and the default style.
		doc = textArea.getStyledDocument();
		styleContext = StyleContext.getDefaultStyleContext();
		// The added styles use the default style as their parent, so the blue styles, which set no
		// family or size, inherit the default font.
		style = styleContext.getStyle (StyleContext.DEFAULT_STYLE);
 
		Style regular = doc.addStyle("t1", style);
		StyleConstants.setLeftIndent(regular, 0);
		StyleConstants.setRightIndent(regular, 0);
		StyleConstants.setFontFamily(regular, plain);
		StyleConstants.setFontSize(regular, 10);
		
		// The body style is justified, since the pane never scrolls horizontally and its lines
		// wrap.
		Style buttonRegular = doc.addStyle("regular", style);
		StyleConstants.setAlignment(buttonRegular, StyleConstants.ALIGN_JUSTIFIED);
		StyleConstants.setFontFamily(buttonRegular, plain);
		StyleConstants.setFontSize(buttonRegular, 10);
 
		Color buttonFontColor = new Color(0,67,118);
		Style buttonRegularBold = doc.addStyle("regularBlue", style);
		StyleConstants.setForeground(buttonRegularBold, buttonFontColor);
		StyleConstants.setBold(buttonRegularBold, true);
		
		// Underline is the only attribute the mouse listeners test. Any run inserted with this
		// style becomes a link to the same fixed address, whatever its text says.
		Style buttonUnderline = doc.addStyle("underlineBlue", style);
		StyleConstants.setForeground(buttonUnderline, buttonFontColor);
		StyleConstants.setUnderline(buttonUnderline, true);
		
		// Every insert appends at getLength(), so the order of these calls is the order of the
		// text on screen.
		try
		{
			doc.insertString(doc.getLength(), "FootPrints Asset Core Version 11.5.0 Build 121004r" + '\n', doc.getStyle("regular"));
			String sNumber = WidgetLocale.Lookup("SerialNumber");
			sNumber = sNumber + ": " + WidgetLocale.Lookup(sTag) + '\n' + '\n';
			doc.insertString(doc.getLength(), sNumber, doc.getStyle("regular"));
			String sBmc = "Vendorco Group, LLC";
			doc.insertString(doc.getLength(), "Vendorco, Vendorco Group, and the Vendorco Group logo are the exclusive properties of ", doc.getStyle("regular"));
			doc.insertString(doc.getLength(), sBmc, doc.getStyle("underlineBlue"));
			doc.insertString(doc.getLength(), " are registered with the U.S. Patent and Trademark Office, and maybe registred or pending registration in other countries. All other Vendorco trademarks, service marks and logos may be registered or pending registration in the U.S. or in other countries. All other trademarks or registered trademarks are the property of their respective owners. " + '\n' + '\n', doc.getStyle("regular"));
			Calendar cal = Calendar.getInstance();
			// The end of the second range is the current calendar year when the dialog is built,
			// not a fixed value.
			String sYear = "\u00A9 Copyright 1999, 2009 Vendorco Group, LLC " + '\u00A9' + " Copyright 1996 - " + cal.get(Calendar.YEAR) + " Partnerco Group, LLC " + '\n' + '\n';
			doc.insertString(doc.getLength(), sYear, doc.getStyle("regular"));
			doc.insertString(doc.getLength(), "This product is proprietary and confidential to ", doc.getStyle("regular"));
			doc.insertString(doc.getLength(), sBmc, doc.getStyle("underlineBlue"));
			doc.insertString(doc.getLength(), ", its affiliates, or licensors. Your use of this information is subject to the terms and conditions of the applicable End User License agreement and to the proprietary and restricted rights notices for this product." + '\n' + '\n', doc.getStyle("regular"));
			
			doc.insertString(doc.getLength(), "Restricted Rights Legend" + '\n', doc.getStyle("regularBlue"));
			doc.insertString(doc.getLength(), "U.S. Government Restricted Rights to Computer Software. UNPUBLISHED --RIGHTS RESERVED UNDER THE COPYRIGHT LAWS OF THE UNITED STATES. Use, duplication, or disclosure of any data and computer software by the U.S. Government is subject to restrictions, as applicable, set forth in FAR Section 52.227-14, DFARS 252.227-7013, DFARS 252.227-7014, DFARS 252.227-7015, and DFARS 252.227-7025, as amended from time to time. Contractor/Manufacturer is Vendorco Group, LLC, 100 Sample Road, Exampleville, ST 00000, USA. Any contract notices should be sent to this address. More information can be found at ", doc.getStyle("regular"));
			doc.insertString(doc.getLength(), "www.vendorco.example. " + '\n' + '\n', doc.getStyle("underlineBlue"));
			

			doc.insertString(doc.getLength(), "Acknowledgements" + '\n' , doc.getStyle("regularBlue"));
			doc.insertString(doc.getLength(), "Partnerco, the Partnerco Group logo, Track-It!, FootPrints and Instant Expert are registered trademarks of Partnerco Group, LLC Microsoft is a registered trademark and Windows is a trademark of the Microsoft Corporation. " + '\n' + "Pentium is a trademark of the Intel Corporation." + '\n' + "Portions Copyright" + '\u00A9' + " 1989-95 GROUPE BULL " + '\n' 
				+ "Portions Copyright" + '\u00A9' + " 1999-2000 Sam Rivera " + '\n' 
				+ "Portions Copyright" + '\u00A9' + " 1998, 1999, 2000 Thai Open Source Software Center Ltd" + '\n' 
				+ "Portions Copyright" + '\u00A9' + " 2001 by First Peer, Inc. " + '\n' 
				+ "Portions Copyright" + '\u00A9' + " 1995 Lee Morgan " + '\n' 
				+ "Portions Copyright" + '\u00A9' + " 1994 Pat Quinn, Cold Spring Harbor Labs " + '\n' 
				+ "Portions Copyright" + '\u00A9' + " 1991 by Kim D. Hollis" + '\n' 
				+ "Portions Copyright" + '\u00A9' + " 1995-1998 Robin Ashe and Chris Vale" + '\n' 
				+ "Portions Copyright" + '\u00A9' + " 1999 - 2005 NetGroup, Politecnico di Torino (Italy)" + '\n' 
				+ "Portions Copyright" + '\u00A9' + " 2005 - 2008 CACE Technologies, Davis (California)" + '\n' 
				+ "Portions of Patch Management Copyright" + '\u00A9' + " 2009 by Shavlik Technologies, LLC" + '\n' + '\n', doc.getStyle("regular"));			
		}
		catch (Exception e)
		{
			// insertString can throw BadLocationException. Any text inserted before the failure
			// stays, and the dialog is still built and shown.
			System.err.println("Couldn't insert initial text into text pane. ");
		}
		JScrollPane scroller = new JScrollPane(textArea);
		scroller.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		scroller.setBackground(new Color(210,209,209));
		textArea.setBackground(new Color(210,209,209));
		// Without this, the caret left after the last insert would make the pane open scrolled to
		// the end.
		textArea.setCaretPosition(0);
		// Absolute bounds are needed because the parent label has no layout. This places a 620x226
		// area starting 190 pixels down the image.
		scroller.setBounds( 4, 190, 620, 226  );
		scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		console.NormalizeScrollingIncrements(scroller);
		scroller.getViewport().setBackground(new Color(210,209,209));
		// The empty viewport border insets the text 15 pixels from the top and 27 from each side.
		scroller.setViewportBorder( BorderFactory.createEmptyBorder( 15, 27, 0, 27 ) );
		imageLabel.add(scroller);
	}
	
	private void AddButtons()
	{
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		Color backgroundcolor = Color.white;
		buttonPanel.setBackground(backgroundcolor);
		// The panel is transparent so the image shows behind it, which means the white background
		// is never painted.
		buttonPanel.setOpaque(false);
		JButton buttonOK = new JButton();
		buttonOK.addActionListener(this);
		// The key listener here lets Enter or Escape close the dialog while the button has focus.
		buttonOK.addKeyListener(this);
		// actionPerformed compares this command string to decide whether to close.
		buttonOK.setActionCommand(EVENT_OK);
		buttonOK.setPreferredSize(new Dimension(80,25));
		buttonOK.setText(WidgetLocale.Lookup("_ACTION_CLOSE_"));
		buttonPanel.add(buttonOK);
		// With right-aligned flow, the button sits at the right end of this 200x30 strip over the
		// image.
		buttonPanel.setBounds(420, 430, 200, 30);
		imageLabel.add(buttonPanel);
	}
	
	private void OkClicked()
	{
		CloseWindow();
	}

	private void CloseClicked()
	{
		CloseWindow();
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// Any other command is ignored. EVENT_OK is the only one this dialog sets.
		if (command.equals(EVENT_OK))
			OkClicked();
	}
	
	// Implements KeyListener
	public void keyReleased(KeyEvent event)
	{
	}

	// Implements KeyListener
	public void keyPressed(KeyEvent event)
	{
		// Handled on press, so the release of the Enter that opened the dialog from the menu does
		// not close it. Enter and Escape both just close.
		int keycode = event.getKeyCode();
		if (keycode == KeyEvent.VK_ENTER)
			OkClicked();
		else if (keycode == KeyEvent.VK_ESCAPE)
			CloseClicked();
	}

	// Implements KeyListener
	public void keyTyped(KeyEvent event)
	{
	}
	
	private static final String EVENT_OK = "event_ok";
	
	// Opens the vendor site when underlined text is clicked.
	private class TextClickListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent event)
		{
			try
			{
				Point pt = new Point(event.getPoint());
				// viewToModel maps the click point to a document offset, and the character element
				// there carries the style attributes of that run.
				int pos = textArea.viewToModel(pt);
				Element elem = doc.getCharacterElement(pos);
				AttributeSet as = elem.getAttributes();
				boolean bUnderline = StyleConstants.isUnderline(as);
				if (bUnderline)
					BrowserControl.displayURL("http://www.vendorco.example");
			}
			catch (Exception exx)
			{
				// A failure to launch the browser is only printed, and the dialog stays open.
				exx.printStackTrace();
			}
		}
	}
	
	// Shows a hand cursor while hovering over underlined text.
	private class TextMotionListener extends MouseInputAdapter
	{
		public void mouseMoved(MouseEvent event)
		{
			Point pt = new Point(event.getPoint());
			int pos = textArea.viewToModel(pt);
			Element elem = doc.getCharacterElement(pos);
			AttributeSet as = elem.getAttributes();
			boolean bUnderline = StyleConstants.isUnderline(as);
			if (bUnderline)
				setCursor(new Cursor(Cursor.HAND_CURSOR));
			else
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
}
