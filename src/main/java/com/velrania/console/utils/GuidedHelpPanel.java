package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Panel shown above the right-hand pane while a tutorial runs. It steps through the tasks of the
 * tutorial, as the file read by TutorialListPanel lists them:
 * <tutorial name=".."> ... <task name="_HELPKEY_"> <node>A/B</node> <param name="..">value</param> </task> ...
 * A task shows the help text of its name, authorizes the nodes under its node paths and hands its
 * params to the wizards through GetInitParameters.
 */
public class GuidedHelpPanel extends JPanel implements ActionListener
{
	private ConsoleNodeServices console;
	private String strTutorial;
	private Vector<Element> vecTasks = new Vector<Element>();
	private int iTask = 1;

	private JLabel labelTitle = new JLabel();
	private StyledTextPane textTask;
	private JPanel panelContent = new JPanel(new BorderLayout());
	private JButton buttonBack = new JButton(WidgetLocale.Lookup("_ACTION_BACK_"));
	private JButton buttonPrevious = new JButton(WidgetLocale.Lookup("_ACTION_PREVIOUS_"));
	private JButton buttonNext = new JButton(WidgetLocale.Lookup("_ACTION_NEXT_"));

	public GuidedHelpPanel(ConsoleNodeServices console, String strTutorial, String strNodePath)
	{
		super(new BorderLayout());
		this.console = console;
		this.strTutorial = strTutorial;
		LoadTasks();

		textTask = new StyledTextPane(console);
		labelTitle.setIcon(IconTable.LoadImageIcon("guidedhelp/attendance_help.png"));
		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panelButtons.setOpaque(false);
		JButton buttons[] = { buttonBack, buttonPrevious, buttonNext };
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].addActionListener(this);
			panelButtons.add(buttons[i]);
		}
		// Back is offered only after a help link jumped away from another tutorial.
		buttonBack.setVisible(false);
		panelContent.setOpaque(false);
		panelContent.add(textTask, BorderLayout.CENTER);
		panelContent.add(panelButtons, BorderLayout.SOUTH);
		add(labelTitle, BorderLayout.NORTH);
		add(panelContent, BorderLayout.CENTER);
		setBackground(Color.WHITE);
	}

	/**
	 * Reads the tasks of the tutorial from the file TutorialListPanel chose.
	 */
	private void LoadTasks()
	{
		String strFile = TutorialListPanel.strFileToUse;
		if (strFile == null)
			return;
		try
		{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc;
			if (strFile.indexOf("/tutorials/Tutorials.xml") == 0)
				doc = dbFactory.newDocumentBuilder().parse(TutorialListPanel.class.getResourceAsStream(strFile));
			else
				doc = dbFactory.newDocumentBuilder().parse(new FileInputStream(strFile));
			NodeList tutorials = doc.getElementsByTagName("tutorial");
			for (int i = 0; i < tutorials.getLength(); i++)
			{
				Element tutorial = (Element)tutorials.item(i);
				if (!tutorial.getAttribute("name").equals(strTutorial))
					continue;
				NodeList tasks = tutorial.getElementsByTagName("task");
				for (int k = 0; k < tasks.getLength(); k++)
					vecTasks.add((Element)tasks.item(k));
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private Element GetTask()
	{
		if (iTask < 1 || iTask > vecTasks.size())
			return null;
		return vecTasks.elementAt(iTask - 1);
	}

	/**
	 * Shows the task iStep (counted from 1) and tells the console which task is current.
	 */
	public void Start(int iStep)
	{
		iTask = Math.max(1, Math.min(iStep, Math.max(1, vecTasks.size())));
		Element task = GetTask();
		String strTaskName = (task == null) ? "" : task.getAttribute("name");
		console.SetGuidedHelpPanelCurrentTaskId(iTask);
		console.SetGuidedHelpPanelCurrentTaskName(strTaskName);

		String strTitle = WidgetLocale.HelpLookup(strTutorial);
		if (vecTasks.size() > 0)
			strTitle += " (" + iTask + "/" + vecTasks.size() + ")";
		labelTitle.setText(strTitle);
		// The pane appends what it is given, so the previous task's text is removed first.
		try
		{
			textTask.getDocument().remove(0, textTask.getDocument().getLength());
		}
		catch (BadLocationException e)
		{
		}
		textTask.setText(strTaskName.equals("") ? "" : WidgetLocale.HelpLookup(strTaskName));
		buttonPrevious.setEnabled(iTask > 1);
		buttonNext.setEnabled(iTask < vecTasks.size());
		revalidate();
		repaint();
	}

	/**
	 * Shows the current task again, e.g. after the pane below was reloaded.
	 */
	public void Reload()
	{
		Start(iTask);
	}

	public String GetTitle()
	{
		return strTutorial;
	}

	public String GetCurrentTutorial()
	{
		return strTutorial;
	}

	public void setHidden(boolean fHidden)
	{
		panelContent.setVisible(!fHidden);
	}

	public void EnableBackAction()
	{
		buttonBack.setVisible(true);
	}

	/**
	 * True when the path (root first) lies under one of the node paths of the current task.
	 */
	public boolean IsCurrentTaskAuthorizedNode(Object[] nodePath)
	{
		Element task = GetTask();
		if (task == null)
			return false;
		NodeList nodes = task.getElementsByTagName("node");
		for (int i = 0; i < nodes.getLength(); i++)
		{
			StringTokenizer st = new StringTokenizer(nodes.item(i).getTextContent(), "/");
			if (nodePath.length < st.countTokens() + 1)
				continue;
			boolean fFound = true;
			for (int iToken = 1; st.hasMoreTokens() && fFound; iToken++)
				fFound = WidgetLocale.Lookup(st.nextToken()).equals(nodePath[iToken].toString());
			if (fFound)
				return true;
		}
		return false;
	}

	/**
	 * The params of the current task, name to value, for the wizard it opens.
	 */
	public Hashtable<String, String> GetInitParameters()
	{
		Hashtable<String, String> hashParams = new Hashtable<String, String>();
		Element task = GetTask();
		if (task != null)
		{
			NodeList params = task.getElementsByTagName("param");
			for (int i = 0; i < params.getLength(); i++)
				hashParams.put(((Element)params.item(i)).getAttribute("name"), params.item(i).getTextContent());
		}
		return hashParams;
	}

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == buttonBack)
		{
			buttonBack.setVisible(false);
			console.GuidedHelpPanelBack();
		}
		else if (event.getSource() == buttonPrevious)
			Start(iTask - 1);
		else if (event.getSource() == buttonNext)
			Start(iTask + 1);
	}
}
