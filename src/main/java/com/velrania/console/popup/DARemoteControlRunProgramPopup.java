package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.DATopRemoteControlCN;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Asks for a program path, arguments and program context, then has the agent of the remote
 * control session run it. The remote control node keeps the values for the next time.
 */
public class DARemoteControlRunProgramPopup extends PopupBase
{
	public DARemoteControlRunProgramPopup(AgentXmlProxy agent, ConsoleNodeServices console, DATopRemoteControlCN remoteControlNode)
	{
		super("_WINTITLE_PROCESSRUN_POPUP_", console);
		this.clientAgent = agent;
		this.console = console;
		this.remoteControlNode = remoteControlNode;

		Init();
		pack();
		CenterWindow();
	}

	/**
	 * Same layout as the process node's run popup: path label and field, arguments label and
	 * field, then the program context label and check box side by side.
	 */
	private void Init()
	{
		GetPanel().setLayout(new GridBagLayout());

		JLabel label = new JLabel(WidgetLocale.Lookup(DAProcessRunPopup._POPUP_PROCESSRUNPROGRAMMPATH_NOTE_));
		label.setIcon(IconTable.LoadImageIcon("device/directaccess/run.gif"));
		label.setIconTextGap(4);
		AddRow(label, 1, 1, 2, true);
		pathField.setText(remoteControlNode.strProccessPath);
		AddRow(pathField, 1, 2, 2, true);
		AddRow(new JLabel(WidgetLocale.Lookup(DAProcessRunPopup._POPUP_PROCESSRUNPROGRAMMARGUMENTS_NOTE_)), 1, 3, 2, true);
		argumentsField.setText(remoteControlNode.strProccessArguments);
		AddRow(argumentsField, 1, 4, 2, true);
		AddRow(new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_COREUTILS_PROGRAMCONTEXT)), 1, 5, 1, false);
		cbProgramContext.setSelected(remoteControlNode.fProgramContext);
		AddRow(cbProgramContext, 2, 5, 1, false);
	}

	private void AddRow(Component component, int iX, int iY, int iWidth, boolean fFill)
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = iX;
		constraints.gridy = iY;
		constraints.gridwidth = iWidth;
		constraints.insets = new Insets(5, iX == 1 ? 10 : 5, 5, iX == 1 ? 5 : 10);
		constraints.anchor = GridBagConstraints.WEST;
		if (fFill)
		{
			constraints.weightx = 1.0d;
			constraints.weighty = 1.0d;
			constraints.fill = GridBagConstraints.HORIZONTAL;
		}
		component.setFont(DefaultFontPB);
		if (component instanceof JLabel)
			component.setMinimumSize(new Dimension(150, 50));
		GetPanel().add(component, constraints);
	}

	/**
	 * An empty path runs nothing. Otherwise the program is run and what was typed is kept on the
	 * node, whether or not the run succeeded.
	 */
	protected void OkClicked()
	{
		if (!pathField.getText().equals(""))
		{
			Hashtable param = new Hashtable();
			param.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, pathField.getText());
			param.put(Handler.AGTMOD_PARAM_COREUTILS_PARAMETERS, argumentsField.getText());
			param.put(Handler.AGTMOD_PARAM_COREUTILS_PROGRAMCONTEXT, cbProgramContext.isSelected());
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_RUNPROGRAM, param) && clientAgent.GetLatestResult() != 0)
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERROR_PROCESS_RUN_"), JOptionPane.ERROR_MESSAGE);

			remoteControlNode.strProccessPath = pathField.getText();
			remoteControlNode.strProccessArguments = argumentsField.getText();
			remoteControlNode.fProgramContext = cbProgramContext.isSelected();
		}

		CloseWindow();
	}

	private DATopRemoteControlCN remoteControlNode;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices console;
	private JTextField pathField = new JTextField();
	private JTextField argumentsField = new JTextField();
	private JCheckBox cbProgramContext = new JCheckBox();
}
