package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Base of the console's dialogs: a modal dialog owned by the console's frame, with an optional
 * note on top, the subclass's panel (GetPanel) in the middle and a button set at the bottom.
 * Each button calls its handler (OkClicked, CancelClicked, ...) after recording how the dialog
 * was closed (GetHowClosed, with the OptionPane codes). Enter in any component clicks OK; the
 * title-bar close records CLOSE_OPTION, closes the window and calls no handler.
 */
public class PopupBase extends PopupRaw implements ActionListener, KeyListener, ComponentListener
{
	// Button sets
	public static final String OK_BUTTON = "ok_btn";
	public static final String CANCEL_BUTTON = "cancel_btn";
	public static final String CLOSE_BUTTON = "close_btn";
	public static final String OK_CANCEL_BUTTONS = "ok_cancel_btn";
	public static final String OK_CANCEL_CHECK_BUTTONS = "ok_cancel_check_btn";
	public static final String ACTION_OK_CANCEL_BUTTONS = "action_ok_cancel_btn";
	public static final String START_CANCEL_BUTTONS = "start_cancel_btn";
	public static final String YES_NO_BUTTONS = "yes_no_btn";
	public static final String YES_NO_CANCEL_BUTTONS = "yes_no_cancel_btn";
	public static final String YES_NO_ALL_CANCEL_BUTTONS = "yes_no_all_cancel_btn";
	public static final String NONE_BUTTON = "none_btn";
	public static final String NO_BUTTON = "no_btn";

	public static final String EVENT_SHOW_HIDE_BALLOONTIPS = "event_show_hide_balloontips";

	private static final String EVENT_OK = "event_ok";
	private static final String EVENT_CANCEL = "event_cancel";
	private static final String EVENT_CLOSE = "event_close";
	private static final String EVENT_NO = "event_no";
	private static final String EVENT_OKALL = "event_okall";
	private static final String EVENT_NOALL = "event_noall";
	private static final String EVENT_START = "event_start";
	private static final String EVENT_CHECK = "event_check";
	private static final String EVENT_ACTION = "event_action";

	/**
	 * Fonts of the popups, from the row font preferences; each new popup sets them again.
	 */
	public static Font DefaultFontPB;
	public static Font DefaultFontPBBold;

	public PopupBase(String strTitle, ConsoleNodeServices console)
	{
		this(strTitle, OK_CANCEL_BUTTONS, console, "");
	}

	public PopupBase(String strTitle, ConsoleNodeServices console, String strNote)
	{
		this(strTitle, OK_CANCEL_BUTTONS, console, strNote);
	}

	public PopupBase(String strTitle, String strButtonType, ConsoleNodeServices console)
	{
		this(strTitle, strButtonType, console, "");
	}

	/**
	 * strNote (a locale key or a text) is shown above the panel; "" shows none.
	 */
	public PopupBase(String strTitle, String strButtonType, ConsoleNodeServices console, String strNote)
	{
		this(strTitle, strButtonType, false, console, false, true);

		if (strNote != null && !strNote.equals(""))
		{
			JTextArea areaNote = new JTextArea(WidgetLocale.Lookup(strNote));
			areaNote.setFont(DefaultFontPB);
			areaNote.setEditable(false);
			areaNote.setLineWrap(true);
			areaNote.setWrapStyleWord(true);
			areaNote.setOpaque(false);
			areaNote.setFocusable(false);
			areaNote.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
			headerPanel.add(areaNote, BorderLayout.NORTH);
		}
	}

	public PopupBase(String strTitle, String strButtonType, boolean fUndecorated, ConsoleNodeServices console, boolean fResizable)
	{
		this(strTitle, strButtonType, fUndecorated, console, fResizable, true);
	}

	public PopupBase(String strTitle, String strButtonType, boolean fUndecorated, ConsoleNodeServices console, boolean fResizable, boolean fModal)
	{
		super(WidgetLocale.Lookup(strTitle), console.GetModalOwnerFrame());
		consoleServices = console;
		setModal(fModal);
		setUndecorated(fUndecorated);
		setResizable(fResizable);

		DefaultFontPB = new Font(console.GetPreference("RowFontType"), Font.PLAIN, console.GetPreferenceInteger("RowFontHeight"));
		DefaultFontPBBold = DefaultFontPB.deriveFont(Font.BOLD);
		fDisplayBalloonTips = BalloonTip.fDisplayBalloonTips;

		// Every component placed in the popup, now or later, passes its keys to keyPressed.
		AddKeyListener(getContentPane());

		headerPanel = new JPanel(new BorderLayout());
		getContentPane().add(headerPanel, BorderLayout.NORTH);
		mainPanel = new JPanel(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		flowLayout.setVgap(15);
		buttonPanel = new JPanel(flowLayout);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		this.strButtonType = strButtonType;
		CreateButtons(strButtonType);

		addWindowListener(this);
	}

	protected ConsoleNodeServices GetConsole()
	{
		return consoleServices;
	}

	/**
	 * The panel the subclass fills, with a BorderLayout.
	 */
	public JPanel GetPanel()
	{
		return mainPanel;
	}

	/**
	 * How the popup was closed: OptionPane.YES_OPTION (1) for OK or Yes, NO_OPTION (0) for No,
	 * CLOSE_OPTION (2) for Close, CANCEL_OPTION (3) for Cancel, YES_ALL_OPTION and NO_ALL_OPTION
	 * for the "all" buttons. Handlers may set iClose themselves.
	 */
	public int GetHowClosed()
	{
		return iClose;
	}

	public void SetIsOkButtonEnabled(boolean fEnabled)
	{
		if (buttonOk != null)
			buttonOk.setEnabled(fEnabled);
	}

	public boolean IsOkButtonEnabled()
	{
		return buttonOk != null && buttonOk.isEnabled();
	}

	public void SetIsCancelButtonEnabled(boolean fEnabled)
	{
		if (buttonCancel != null)
			buttonCancel.setEnabled(fEnabled);
	}

	public void SetIsActionButtonEnabled(boolean fEnabled)
	{
		if (buttonAction != null)
			buttonAction.setEnabled(fEnabled);
	}

	/**
	 * Replaces the buttons by the set strType.
	 */
	public void SwitchButtons(String strType)
	{
		strButtonType = strType;
		RemoveButtons();
		CreateButtons(strType);
		buttonPanel.revalidate();
		buttonPanel.repaint();
	}

	protected void RemoveButtons()
	{
		buttonPanel.removeAll();
		buttonPanel.revalidate();
		buttonPanel.repaint();
	}

	/**
	 * Adds the buttons of the set strType to buttonPanel; an unknown set adds none.
	 */
	protected void CreateButtons(String strType)
	{
		if (OK_BUTTON.equals(strType))
			buttonOk = AddButton("_ACTION_OK_", EVENT_OK);
		else if (CANCEL_BUTTON.equals(strType))
			buttonCancel = AddButton("_ACTION_CANCEL_", EVENT_CANCEL);
		else if (CLOSE_BUTTON.equals(strType))
			buttonClose = AddButton("_ACTION_CLOSE_", EVENT_CLOSE);
		else if (OK_CANCEL_BUTTONS.equals(strType) || OK_CANCEL_CHECK_BUTTONS.equals(strType) || ACTION_OK_CANCEL_BUTTONS.equals(strType))
		{
			if (ACTION_OK_CANCEL_BUTTONS.equals(strType))
				buttonAction = AddButton("", EVENT_ACTION);
			buttonOk = AddButton("_ACTION_OK_", EVENT_OK);
			buttonCancel = AddButton("_ACTION_CANCEL_", EVENT_CANCEL);
			if (OK_CANCEL_CHECK_BUTTONS.equals(strType))
				AddButton("_ACTION_TEST_", EVENT_CHECK);
		}
		else if (START_CANCEL_BUTTONS.equals(strType))
		{
			AddButton("_ACTION_START_", EVENT_START);
			buttonCancel = AddButton("_ACTION_CANCEL_", EVENT_CANCEL);
		}
		else if (YES_NO_BUTTONS.equals(strType))
		{
			// No is the cancel of this set.
			buttonOk = AddButton("_MISC_YES_", EVENT_OK);
			buttonCancel = AddButton("_MISC_NO_", EVENT_CANCEL);
		}
		else if (YES_NO_CANCEL_BUTTONS.equals(strType) || YES_NO_ALL_CANCEL_BUTTONS.equals(strType))
		{
			buttonOk = AddButton("_MISC_YES_", EVENT_OK);
			if (YES_NO_ALL_CANCEL_BUTTONS.equals(strType))
				AddButton("_ACTION_YESTOALL_", EVENT_OKALL);
			buttonNo = AddButton("_MISC_NO_", EVENT_NO);
			if (YES_NO_ALL_CANCEL_BUTTONS.equals(strType))
				AddButton("_ACTION_NOTOALL_", EVENT_NOALL);
			buttonCancel = AddButton("_ACTION_CANCEL_", EVENT_CANCEL);
		}
	}

	private JButton AddButton(String strKey, String strCommand)
	{
		JButton button = new JButton(WidgetLocale.Lookup(strKey));
		button.addActionListener(this);
		button.setActionCommand(strCommand);
		button.setFont(DefaultFontPBBold);
		button.setMinimumSize(new Dimension(80, 25));
		buttonPanel.add(button);
		return button;
	}

	public void AddBalloonTipButton()
	{
		AddBalloonTipButton("", null);
	}

	/**
	 * Puts above the panel a strip holding component and strText (either may be empty) and the
	 * button that shows or hides the balloon tips.
	 */
	public void AddBalloonTipButton(String strText, JComponent component)
	{
		JPanel panelText = new JPanel(new BorderLayout());
		if (component != null)
			panelText.add(component, BorderLayout.NORTH);
		if (strText != null && !strText.equals(""))
		{
			JTextArea areaText = new JTextArea(strText);
			areaText.setFont(DefaultFontPB);
			areaText.setEditable(false);
			areaText.setLineWrap(true);
			areaText.setWrapStyleWord(true);
			areaText.setOpaque(false);
			areaText.setFocusable(false);
			panelText.add(areaText, BorderLayout.CENTER);
		}

		BalloonTipsButton = new JButton(WidgetLocale.Lookup("_PREF_BALLOONTIP_"));
		BalloonTipsButton.setFont(DefaultFontPB);
		BalloonTipsButton.setActionCommand(EVENT_SHOW_HIDE_BALLOONTIPS);
		BalloonTipsButton.addActionListener(this);
		JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panelButton.add(BalloonTipsButton);

		JPanel panelStrip = new JPanel(new BorderLayout());
		panelStrip.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 5));
		panelStrip.add(panelText, BorderLayout.CENTER);
		panelStrip.add(panelButton, BorderLayout.EAST);
		headerPanel.add(panelStrip, BorderLayout.SOUTH);
	}

	public void HideBalloonTipButton()
	{
		if (BalloonTipsButton != null)
			BalloonTipsButton.setVisible(false);
	}

	/**
	 * Sizes the popup to at least iDefaultWidth x iDefaultHeight and the minimum size, at most the
	 * screen less 100 pixels, then centres it.
	 */
	public void pack()
	{
		super.pack();
		dimension = getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int iWidth = Math.min(Math.max(dimension.width, Math.max(iDefaultWidth, POPUP_MINIMUM_SIZE_X)), screenSize.width - 100);
		int iHeight = Math.min(Math.max(dimension.height, Math.max(iDefaultHeight, POPUP_MINIMUM_SIZE_Y)), screenSize.height - 100);
		dimension = new Dimension(iWidth, iHeight);
		setSize(dimension);
		if (fAutoResising)
			setMinimumSize(new Dimension(Math.min(POPUP_MINIMUM_SIZE_X, iWidth), Math.min(POPUP_MINIMUM_SIZE_Y, iHeight)));
		CenterWindow();
	}

	/**
	 * A popup shown without being sized first is packed.
	 */
	@SuppressWarnings("deprecation")
	public void show()
	{
		if (getWidth() == 0 || getHeight() == 0)
			pack();
		super.show();
	}

	public void actionPerformed(ActionEvent e)
	{
		String strCommand = e.getActionCommand();
		if (EVENT_OK.equals(strCommand))
		{
			iClose = OptionPane.YES_OPTION;
			OkClicked();
		}
		else if (EVENT_CANCEL.equals(strCommand))
		{
			iClose = OptionPane.CANCEL_OPTION;
			CancelClicked();
		}
		else if (EVENT_CLOSE.equals(strCommand))
		{
			iClose = OptionPane.CLOSE_OPTION;
			CloseClicked();
		}
		else if (EVENT_NO.equals(strCommand))
		{
			iClose = OptionPane.NO_OPTION;
			NoClicked();
		}
		else if (EVENT_OKALL.equals(strCommand))
		{
			iClose = OptionPane.YES_ALL_OPTION;
			OkAllClicked();
		}
		else if (EVENT_NOALL.equals(strCommand))
		{
			iClose = OptionPane.NO_ALL_OPTION;
			NoAllClicked();
		}
		else if (EVENT_START.equals(strCommand))
			StartClicked();
		else if (EVENT_CHECK.equals(strCommand))
			CheckClicked();
		else if (EVENT_ACTION.equals(strCommand))
			ActionClicked();
		else if (EVENT_SHOW_HIDE_BALLOONTIPS.equals(strCommand))
		{
			fDisplayBalloonTips = !fDisplayBalloonTips;
			BalloonTip.SetVisible(fDisplayBalloonTips);
		}
	}

	protected void OkClicked()
	{
		CloseWindow();
	}

	protected void CancelClicked()
	{
		CloseWindow();
	}

	protected void CloseClicked()
	{
		CloseWindow();
	}

	protected void NoClicked()
	{
		CloseWindow();
	}

	protected void OkAllClicked()
	{
		CloseWindow();
	}

	protected void NoAllClicked()
	{
		CloseWindow();
	}

	protected void StartClicked()
	{
	}

	protected void CheckClicked()
	{
	}

	protected void ActionClicked()
	{
	}

	/**
	 * Enter clicks the OK button when it is shown and enabled.
	 */
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER && buttonOk != null && buttonOk.isShowing() && buttonOk.isEnabled())
			buttonOk.doClick();
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	private void AddKeyListener(Component component)
	{
		component.removeKeyListener(this);
		component.addKeyListener(this);
		if (component instanceof Container)
		{
			((Container) component).removeContainerListener(keyListenerInstaller);
			((Container) component).addContainerListener(keyListenerInstaller);
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++)
				AddKeyListener(children[i]);
		}
	}

	private final ContainerAdapter keyListenerInstaller = new ContainerAdapter()
	{
		public void componentAdded(ContainerEvent e)
		{
			AddKeyListener(e.getChild());
		}
	};

	public void windowClosing(WindowEvent e)
	{
		iClose = OptionPane.CLOSE_OPTION;
		CloseWindow();
	}

	public void componentResized(ComponentEvent e)
	{
	}

	public void componentMoved(ComponentEvent e)
	{
	}

	public void componentShown(ComponentEvent e)
	{
	}

	public void componentHidden(ComponentEvent e)
	{
	}

	protected ConsoleNodeServices consoleServices;
	protected int iClose = 0;
	protected String strButtonType;

	protected JPanel buttonPanel;
	protected JButton buttonOk;
	protected JButton buttonCancel;
	protected JButton buttonClose;
	protected JButton buttonNo;
	protected JButton buttonAction;
	protected JButton BalloonTipsButton;
	protected boolean fDisplayBalloonTips;

	/**
	 * Sizes used by pack. fAutoResising keeps the user from making the popup smaller than the
	 * minimum size.
	 */
	protected int POPUP_MINIMUM_SIZE_X = 300;
	protected int POPUP_MINIMUM_SIZE_Y = 150;
	protected int iDefaultWidth = 0;
	protected int iDefaultHeight = 0;
	protected boolean fAutoResising = true;
	protected Dimension dimension;

	private JPanel headerPanel;
	private JPanel mainPanel;
}
