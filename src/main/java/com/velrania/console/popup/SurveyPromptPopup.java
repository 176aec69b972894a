/*
 * Shows a survey invitation popup with a gradient background, a logo, a localized title and text,
 * and three radio choices of which only one can be selected. The constructor sets the size and
 * fonts from console preferences, then builds the layout in SetDisplayPanel, which needs those
 * fonts already set. On OK the window closes and a new thread sends the survey action with a
 * counter value to the agent proxy. For the participate choice it also opens the survey URL in a
 * browser.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BrowserControl;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.MattePainter;

public class SurveyPromptPopup extends PopupBase
{
	JXPanel displayMain;

	String strSurveyURl;
	AgentXmlProxy agentProxy;

	/**
	 * The field initializers for the radio buttons, text areas and label run after super returns
	 * and before this body, so these widgets already exist when SetDisplayPanel styles them.
	 */
	public SurveyPromptPopup(ConsoleNodeServices services, String surveyUrl, AgentXmlProxy _agentProxy)
	{
		super(WidgetLocale.Lookup("_WINTITLE_SURVEY_POPUP_"), PopupBase.OK_BUTTON, services);
		// The console field's own initializer sets it to null right after the super call, so it
		// must be assigned here before GetPreference is used below.
		this.console = services;
		strSurveyURl = surveyUrl;
		agentProxy = _agentProxy;

		iDefaultWidth = 600;
		iDefaultHeight = 460;

		// Style 0 is Font.PLAIN. Family and point size come from the row font preferences, and the
		// bold variant derived next is used for the title.
		DefaultFontPB = new Font(console.GetPreference("RowFontType"), 0, console.GetPreferenceInteger("RowFontHeight"));
		DefaultFontPBBold = DefaultFontPB.deriveFont(Font.BOLD);

		SetDisplayPanel();
	}

	/* Create a color gradient */
	private GradientPaint GetGradientPaint()
	{
		Color color1 = new Color(165, 211, 239);
		Color color2 = new Color(250, 250, 250);

		// The gradient runs vertically from light blue at y=0 to near-white at y=380. This
		// constructor makes an acyclic paint, so everything below y=380 stays near-white.
		return new GradientPaint(0, 0, color1, 0, 380, color2);
	}

	private void SetDisplayPanel()
	{
		// Main panel
		JPanel panel = new JPanel(new BorderLayout());
		
		JPanel logoPanel = new JPanel();

		// panel, painter and layout for Gradient
		displayMain = new SurveyGradentPanel();
		
		// The matte painter fills the panel background with the gradient, and it shows through the
		// text widgets because they are set non-opaque below.
		MattePainter painter = new MattePainter(GetGradientPaint());
		displayMain.setBackgroundPainter(painter);

		// constraints
		GridBagConstraints cstr = null;
		
		logoPanel.setLayout(new BorderLayout());
		logoPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		logoPanel.add(new JLabel(IconTable.LoadImageIcon("survey.png")), BorderLayout.NORTH); 
		panel.add(logoPanel, BorderLayout.WEST);
		
		// Adjust look & feel
		surveyTitle.setEditable(false);
		surveyTitle.setOpaque(false);
		surveyTitle.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The title is bold at 1.5 times the base size, so a 12-point row font gives 18 points.
		// The invitation text and signature use 1.2 times, giving 14.4 points.
		surveyTitle.setFont(DefaultFontPBBold.deriveFont(DefaultFontPB.getSize2D() * 1.5f ));
		surveyTitle.setText(WidgetLocale.Lookup("_MESSAGEBOX_SURVEY_TITLE_"));

		surveyInvitationText.setEditable(false);
		surveyInvitationText.setOpaque(false);
		surveyInvitationText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		surveyInvitationText.setText(WidgetLocale.Lookup("_MESSAGEBOX_SURVEY_INVITATIONTEXT_"));
		surveyInvitationText.setFont(DefaultFontPB.deriveFont(DefaultFontPB.getSize2D() * 1.2f ));

		surveyTeamSignature.setOpaque(false);
		surveyTeamSignature.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		surveyTeamSignature.setText(WidgetLocale.Lookup("_MESSAGEBOX_SURVEY_SIGNATURENUMARATEAM_"));
		surveyTeamSignature.setFont(DefaultFontPB.deriveFont(DefaultFontPB.getSize2D() * 1.2f ));

		// Every widget goes in column 1, one per row from 0 to 6, stretched across the width by
		// weightx 1.0.
		cstr = new GridBagConstraints();
		cstr.insets = new Insets(20, 20, 0, 20);
		cstr.weighty = 0.0;
		cstr.weightx = 1.0;
		cstr.gridx = 1;
		cstr.gridy = 0;
		cstr.anchor = GridBagConstraints.FIRST_LINE_START;
		cstr.fill = GridBagConstraints.BOTH;
		displayMain.add(surveyTitle, cstr);

		cstr = new GridBagConstraints();
		cstr.insets = new Insets(20, 20, 0, 20);
		cstr.weighty = 0.0;
		cstr.weightx = 1.0;
		cstr.gridx = 1;
		cstr.gridy = 1;
		cstr.anchor = GridBagConstraints.NORTHWEST;
		cstr.fill = GridBagConstraints.BOTH;
		surveyInvitationText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		displayMain.add(surveyInvitationText, cstr);

		cstr = new GridBagConstraints();
		cstr.insets = new Insets(20, 20, 0, 20);
		cstr.weighty = 0.0;
		cstr.weightx = 1.0;
		cstr.gridx = 1;
		cstr.gridy = 2;
		cstr.anchor = GridBagConstraints.NORTHWEST;
		cstr.fill = GridBagConstraints.BOTH;
		displayMain.add(surveyTeamSignature, cstr);

		cstr = new GridBagConstraints();
		// A top inset of 60 instead of 20 sets the three choices apart from the text above them.
		cstr.insets = new Insets(60, 20, 0, 20);
		cstr.weighty = 0.0;
		cstr.weightx = 1.0;
		cstr.gridx = 1;
		cstr.gridy = 3;
		cstr.anchor = GridBagConstraints.NORTHWEST;
		cstr.fill = GridBagConstraints.BOTH;
		displayMain.add(radiobuttonParticipateNow, cstr);

		cstr = new GridBagConstraints();
		cstr.insets = new Insets(20, 20, 0, 20);
		cstr.weighty = 0.0;
		cstr.weightx = 1.0;
		cstr.gridx = 1;
		cstr.gridy = 4;
		cstr.anchor = GridBagConstraints.NORTHWEST;
		cstr.fill = GridBagConstraints.BOTH;
		displayMain.add(radiobuttonRemindLater, cstr);

		cstr = new GridBagConstraints();
		cstr.insets = new Insets(20, 20, 0, 20);
		cstr.weighty = 0.0;
		cstr.weightx = 1.0;
		cstr.gridx = 1;
		cstr.gridy = 5;
		cstr.anchor = GridBagConstraints.NORTHWEST;
		cstr.fill = GridBagConstraints.BOTH;
		displayMain.add(radiobuttonDontPromptAnymore, cstr);

		// The group keeps exactly one choice selected. With participate preselected, exactly one
		// branch in OkClicked applies.
		ButtonGroup btnGroupStartAfter = new ButtonGroup();

		btnGroupStartAfter.add(radiobuttonParticipateNow);
		btnGroupStartAfter.add(radiobuttonRemindLater);
		btnGroupStartAfter.add(radiobuttonDontPromptAnymore);

		radiobuttonParticipateNow.setSelected(true);

		cstr = new GridBagConstraints();
		cstr.insets = new Insets(20, 20, 0, 20);
		// Row 6 holds an empty transparent panel, and weighty 1.0 makes it the only row with
		// vertical weight. It absorbs the leftover height, so the rows above stay packed at the
		// top.
		cstr.weighty = 1.0;
		cstr.weightx = 1.0;
		cstr.gridx = 1;
		cstr.gridy = 6;
		cstr.anchor = GridBagConstraints.NORTHWEST;
		cstr.fill = GridBagConstraints.BOTH;
		JPanel emptyPnl = new JPanel();
		emptyPnl.setOpaque(false);
		displayMain.add(emptyPnl, cstr);

		panel.add(displayMain, BorderLayout.CENTER);
		// The title and invitation wrap at word boundaries. The signature is a JLabel and does not
		// wrap.
		surveyTitle.setLineWrap(true);
		surveyTitle.setWrapStyleWord(true);

		surveyInvitationText.setLineWrap(true);
		surveyInvitationText.setWrapStyleWord(true);

		// This matches iDefaultWidth and iDefaultHeight set in the constructor.
		setPreferredSize(new Dimension(600, 460));

		// Add main panel
		AddMainPanel(panel);
	}

	protected void OkClicked()
	{
		// The window closes first. The agent call and browser launch then run on a new thread, so
		// the caller does not wait on them.
		CloseWindow();

		new Thread()
		{
			public void run()
			{
				// Each choice sends the same set-survey action and differs only in the counter
				// value. Only this branch opens the URL.
				if (radiobuttonParticipateNow.isSelected())
				{
					// set resetNextRunCounter to 35
					Hashtable targetarguments = new Hashtable();
					targetarguments.put(Handler.AGTMOD_PARAM_SURVEYRESETCOUNTER, new Integer(35));
					agentProxy.PerformAction(Handler.ACTMOD_ACTNAME_SETSURVEY, targetarguments);
					// open URL
					BrowserControl.displayURL(strSurveyURl);
				}
				else if (radiobuttonRemindLater.isSelected())
				{
					// set resetNextRunCounter to 5
					Hashtable targetarguments = new Hashtable();
					targetarguments.put(Handler.AGTMOD_PARAM_SURVEYRESETCOUNTER, new Integer(5));
					agentProxy.PerformAction(Handler.ACTMOD_ACTNAME_SETSURVEY, targetarguments);
				}
				else if (radiobuttonDontPromptAnymore.isSelected())
				{
					// set resetNextRunCounter to 0
					Hashtable targetarguments = new Hashtable();
					targetarguments.put(Handler.AGTMOD_PARAM_SURVEYRESETCOUNTER, new Integer(0));
					agentProxy.PerformAction(Handler.ACTMOD_ACTNAME_SETSURVEY, targetarguments);
				}
			}
		}.start();
	}

	private void AddMainPanel(JPanel panel)
	{
		// Add the main panel at the center of the popup
		GetPanel().add(panel, BorderLayout.CENTER);
	}
	
	/**
	 * The GridBagLayout lets the constraints built in SetDisplayPanel apply, and JXPanel supports
	 * the background painter.
	 */
	class SurveyGradentPanel extends JXPanel
	{
		public SurveyGradentPanel()
		{
			super(new GridBagLayout());
		}
	}

	/**
	 * The labels are looked up once, when the popup is constructed.
	 */
	private JRadioButton radiobuttonParticipateNow = new JRadioButton(WidgetLocale.Lookup("_MESSAGEBOX_SURVEY_PATICIPATENOW_"));
	private JRadioButton radiobuttonRemindLater = new JRadioButton(WidgetLocale.Lookup("_MESSAGEBOX_SURVEY_REMINDMELATER_"));
	private JRadioButton radiobuttonDontPromptAnymore = new JRadioButton(WidgetLocale.Lookup("_MESSAGEBOX_SURVEY_DONTPROMPTMEANYMORE_"));

	private JTextArea surveyTitle = new JTextArea();
	private JTextArea surveyInvitationText = new JTextArea();
	private JLabel surveyTeamSignature = new JLabel();

	private ConsoleNodeServices console = null;
	private Font DefaultFontPBBold;
}
