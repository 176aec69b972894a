package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

/**
 * Multi-step popup: the wizard's image and the list of its steps on the left, the title and
 * description of the current step above its page, and Cancel, Previous, Next and Finish below.
 * Steps are numbered from 1 in the order of AddPage; a page named by ManageStepPage(name, false)
 * is left out of the list and skipped by Next and Previous. Subclasses add their pages, then call
 * FinishInitialisation, and override NextClicked, PreviousClicked and FinishClicked.
 */
abstract public class WizardBase extends PopupBase
{
	public static final String CANCEL_PREV_NEXT_BTNS = "cancel_prev_next_btn";
	public static final String CANCEL_PREV_NEXT_FINISH_BTNS = "cancel_prev_next_finish_btn";

	private static final String EVENT_PREVIOUS = "event_previous";
	private static final String EVENT_NEXT = "event_next";
	private static final String EVENT_FINISH = "event_finish";

	/**
	 * strImage is the icon shown on the left; strHelpSection names the wizard's section of the
	 * online help.
	 */
	public WizardBase(String strTitle, ConsoleNodeServices console, String strImage, String strHelpSection)
	{
		super(strTitle, CANCEL_PREV_NEXT_FINISH_BTNS, console);
		fGuidedHelpMode = console.GetGuidedHelpPanelDisplayState();

		JPanel panelLeft = new JPanel(new BorderLayout());
		panelLeft.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panelLeft.add(new JLabel(IconTable.LoadImageIcon(strImage)), BorderLayout.NORTH);
		panelSteps.setLayout(new BoxLayout(panelSteps, BoxLayout.Y_AXIS));
		panelSteps.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		panelLeft.add(panelSteps, BorderLayout.CENTER);
		GetPanel().add(panelLeft, BorderLayout.WEST);

		labelStepTitle.setFont(DefaultFontPBBold);
		areaStepDescription.setFont(DefaultFontPB);
		areaStepDescription.setEditable(false);
		areaStepDescription.setLineWrap(true);
		areaStepDescription.setWrapStyleWord(true);
		areaStepDescription.setOpaque(false);
		areaStepDescription.setFocusable(false);
		JPanel panelHeader = new JPanel(new BorderLayout());
		panelHeader.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
		panelHeader.add(labelStepTitle, BorderLayout.NORTH);
		panelHeader.add(areaStepDescription, BorderLayout.CENTER);
		JPanel panelRight = new JPanel(new BorderLayout());
		panelRight.add(panelHeader, BorderLayout.NORTH);
		panelPages.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 10));
		panelRight.add(panelPages, BorderLayout.CENTER);
		GetPanel().add(panelRight, BorderLayout.CENTER);

		AddBalloonTipButton();
	}

	/**
	 * Builds the pages; the subclass calls it before FinishInitialisation.
	 */
	abstract protected void CreateAndPlaceObjects();

	/**
	 * Appends a page; strTitle is the locale key of its step, strHelp its page of the online help.
	 */
	public void AddPage(Component panel, String strTitle, String strHelp)
	{
		WizardPage page = new WizardPage();
		page.panel = panel;
		page.strTitle = strTitle;
		page.strHelp = strHelp;
		vecPages.add(page);
		panelPages.add(panel, String.valueOf(vecPages.size()));
		UpdateSteps();
	}

	/**
	 * Makes the pages named strName available or not.
	 */
	public void ManageStepPage(String strName, boolean fAvailable)
	{
		for (int i = 0; i < vecPages.size(); i++)
		{
			if (strName.equals(GetMainPanelNameAt(i)))
				GetPage(i + 1).fAvailable = fAvailable;
		}
		UpdateSteps();
	}

	public boolean IsPageAvailable(String strName)
	{
		for (int i = 0; i < vecPages.size(); i++)
		{
			if (strName.equals(GetMainPanelNameAt(i)))
				return GetPage(i + 1).fAvailable;
		}
		return false;
	}

	public void SetStepText(String strName, String strTitle, String strHelp)
	{
		for (int i = 0; i < vecPages.size(); i++)
		{
			if (strName.equals(GetMainPanelNameAt(i)))
			{
				GetPage(i + 1).strTitle = strTitle;
				GetPage(i + 1).strHelp = strHelp;
			}
		}
		UpdateSteps();
	}

	public void SetPageDescription(int iStep, String strDescription)
	{
		GetPage(iStep).strDescription = strDescription;
		UpdateSteps();
	}

	/**
	 * Name of the page at iIndex, counted from 0.
	 */
	public String GetMainPanelNameAt(int iIndex)
	{
		return GetPage(iIndex + 1).panel.getName();
	}

	public Component GetCurrentPanel()
	{
		return GetPage(iCurrentStep).panel;
	}

	public int GetCurrentStep()
	{
		return iCurrentStep;
	}

	public int GetMaxStep()
	{
		return vecPages.size();
	}

	/**
	 * Number of the last available step, 0 when none is.
	 */
	public int GetMaxAvailableStep()
	{
		for (int iStep = vecPages.size(); iStep > 0; iStep--)
		{
			if (GetPage(iStep).fAvailable)
				return iStep;
		}
		return 0;
	}

	/**
	 * Shows the page of step iStep. Previous and Next are enabled when an available step comes
	 * before or after it, and Finish is enabled on the last available step.
	 */
	public void SetCurrentStep(int iStep)
	{
		iCurrentStep = iStep;
		((CardLayout) panelPages.getLayout()).show(panelPages, String.valueOf(iStep));
		SetPreviousButtonEnabled(GetAvailableStep(iStep, -1) != 0);
		boolean fNext = GetAvailableStep(iStep, 1) != 0;
		SetNextButtonEnabled(fNext);
		if (!fNext)
			SetFinishButtonEnabled(true);
		UpdateSteps();
	}

	/**
	 * Called once the pages are added: shows the first available step with Finish disabled,
	 * unless that step is the last one.
	 */
	public void FinishInitialisation()
	{
		SetFinishButtonEnabled(false);
		SetCurrentStep(GetAvailableStep(0, 1));
	}

	protected void NextClicked()
	{
		int iStep = GetAvailableStep(iCurrentStep, 1);
		if (iStep != 0)
			SetCurrentStep(iStep);
	}

	protected void PreviousClicked()
	{
		int iStep = GetAvailableStep(iCurrentStep, -1);
		if (iStep != 0)
			SetCurrentStep(iStep);
	}

	protected void FinishClicked()
	{
		CloseWindow();
	}

	public void SetNextButtonEnabled(boolean fEnabled)
	{
		buttonNext.setEnabled(fEnabled);
	}

	public boolean IsNextButtonEnabled()
	{
		return buttonNext.isEnabled();
	}

	public void SetPreviousButtonEnabled(boolean fEnabled)
	{
		buttonPrevious.setEnabled(fEnabled);
	}

	public void SetFinishButtonEnabled(boolean fEnabled)
	{
		buttonFinish.setEnabled(fEnabled);
	}

	public boolean IsFinishButtonEnabled()
	{
		return buttonFinish.isEnabled();
	}

	public void SetTitle(String strTitle)
	{
		setTitle(strTitle);
	}

	/**
	 * Enables or disables the tool bar and everything in it.
	 */
	protected void ToolBarSetEnable(JToolBar toolBar, boolean fEnabled)
	{
		ContainerSetEnable(toolBar, fEnabled);
	}

	/**
	 * Enables or disables the panel and everything in it.
	 */
	protected void PanelSetEnable(JPanel panel, boolean fEnabled)
	{
		ContainerSetEnable(panel, fEnabled);
	}

	private void ContainerSetEnable(Container container, boolean fEnabled)
	{
		container.setEnabled(fEnabled);
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof Container)
				ContainerSetEnable((Container) children[i], fEnabled);
			else
				children[i].setEnabled(fEnabled);
		}
	}

	protected void CreateButtons(String strType)
	{
		if (CANCEL_PREV_NEXT_BTNS.equals(strType) || CANCEL_PREV_NEXT_FINISH_BTNS.equals(strType))
		{
			super.CreateButtons(CANCEL_BUTTON);
			buttonPrevious = AddWizardButton("_ACTION_PREVIOUS_", EVENT_PREVIOUS);
			buttonNext = AddWizardButton("_ACTION_NEXT_", EVENT_NEXT);
			buttonFinish = AddWizardButton("_ACTION_FINISH_", EVENT_FINISH);
		}
		else
			super.CreateButtons(strType);
	}

	private JButton AddWizardButton(String strKey, String strCommand)
	{
		JButton button = new JButton(WidgetLocale.Lookup(strKey));
		button.addActionListener(this);
		button.setActionCommand(strCommand);
		button.setFont(DefaultFontPBBold);
		button.setMinimumSize(new Dimension(80, 25));
		buttonPanel.add(button);
		return button;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (EVENT_NEXT.equals(e.getActionCommand()))
			NextClicked();
		else if (EVENT_PREVIOUS.equals(e.getActionCommand()))
			PreviousClicked();
		else if (EVENT_FINISH.equals(e.getActionCommand()))
		{
			iClose = OptionPane.YES_OPTION;
			FinishClicked();
		}
		else
			super.actionPerformed(e);
	}

	/**
	 * F1 opens the online help page of the current step.
	 */
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_F1)
			GetConsole().HelpRequestedOnWizard(GetPage(iCurrentStep).strHelp);
		else
			super.keyPressed(e);
	}

	private WizardPage GetPage(int iStep)
	{
		return (WizardPage) vecPages.elementAt(iStep - 1);
	}

	/**
	 * Next available step from iStep in direction iWay (1 or -1), 0 when there is none.
	 */
	private int GetAvailableStep(int iStep, int iWay)
	{
		for (iStep += iWay; iStep > 0 && iStep <= vecPages.size(); iStep += iWay)
		{
			if (GetPage(iStep).fAvailable)
				return iStep;
		}
		return 0;
	}

	/**
	 * Lists the available steps, the current one in bold, and shows its title and description.
	 */
	private void UpdateSteps()
	{
		panelSteps.removeAll();
		int iNumber = 0;
		for (int iStep = 1; iStep <= vecPages.size(); iStep++)
		{
			if (!GetPage(iStep).fAvailable)
				continue;
			iNumber++;
			JLabel label = new JLabel(iNumber + ". " + WidgetLocale.Lookup(GetPage(iStep).strTitle));
			label.setFont(iStep == iCurrentStep ? DefaultFontPBBold : DefaultFontPB);
			label.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
			panelSteps.add(label);
		}
		panelSteps.revalidate();
		panelSteps.repaint();

		if (iCurrentStep <= vecPages.size())
		{
			labelStepTitle.setText(WidgetLocale.Lookup(GetPage(iCurrentStep).strTitle));
			areaStepDescription.setText(GetPage(iCurrentStep).strDescription);
		}
	}

	private static class WizardPage
	{
		Component panel;
		String strTitle;
		String strHelp;
		String strDescription = "";
		boolean fAvailable = true;
	}

	protected JButton buttonPrevious;
	protected JButton buttonNext;
	protected JButton buttonFinish;
	protected boolean fGuidedHelpMode;

	private int iCurrentStep = 1;
	private Vector vecPages = new Vector();
	private JPanel panelSteps = new JPanel();
	private JPanel panelPages = new JPanel(new CardLayout());
	private JLabel labelStepTitle = new JLabel();
	private JTextArea areaStepDescription = new JTextArea();
}
