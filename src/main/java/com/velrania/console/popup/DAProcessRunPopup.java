/*
 * Asks for a program path, its arguments and a program-context flag, then asks the agent to run
 * that program. The form is prefilled from the process node passed in, and OkClicked writes the
 * entered values back to that node so the next popup opens with them. The constructor builds the
 * grid in Init before calling pack and CenterWindow, so the window is sized to the filled form. A
 * non-zero agent result shows an error dialog, and a zero result reloads the process node.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.DATopProcessCN;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DAProcessRunPopup extends PopupBase
{
	// ------------------------------------------------------------------------------
	// Input: DATopProcessCN dATopProcessCN: container with values from previous
	// settings
	//
	// Used to request and to set parameters for the "Run Program" function.
	//
	// ------------------------------------------------------------------------------
	public DAProcessRunPopup(AgentXmlProxy agent, ConsoleNodeServices console, DATopProcessCN dATopProcessCN)
	{
		super("_WINTITLE_PROCESSRUN_POPUP_", console);
		this.clientAgent = agent;
		this.console = console;
		this.dATopProcessCN = dATopProcessCN;

		Init();
		pack();
		CenterWindow();
	}

	/**
	 * Lays out five rows in column 1 of a grid: an icon note, the path field, an arguments note,
	 * the arguments field, and a final row. The final row holds the context label in column 1 and
	 * its checkbox in column 2. The first four items span two columns, so they stretch across both
	 * cells of that last row.
	 */
	private void Init()
	{

		JLabel label;
		GridBagConstraints gridBagConstraintsLabel;

		JPanel panel = GetPanel();
		panel.setLayout(new GridBagLayout());

		// Each row gets a fresh constraints object, and among the first four rows only gridy
		// differs.
		gridBagConstraintsLabel = new GridBagConstraints();
		gridBagConstraintsLabel.gridwidth = 2;
		gridBagConstraintsLabel.gridheight = 1;
		gridBagConstraintsLabel.gridx = 1;
		gridBagConstraintsLabel.gridy = 1;
		gridBagConstraintsLabel.weightx = 1.0d;
		gridBagConstraintsLabel.weighty = 1.0d;
		gridBagConstraintsLabel.insets = new Insets(5, 10, 5, 5);
		gridBagConstraintsLabel.anchor = GridBagConstraints.WEST;
		gridBagConstraintsLabel.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel();
		label.setFont(DefaultFontPB);
		label.setIconTextGap(4);
		label.setIcon(IconTable.LoadImageIcon("device/directaccess/run.gif"));
		label.setText(WidgetLocale.Lookup(_POPUP_PROCESSRUNPROGRAMMPATH_NOTE_));
		label.setMinimumSize(new Dimension(150, 50));
		panel.add(label, gridBagConstraintsLabel);

		// Add a field to choose program to run;
		gridBagConstraintsLabel = new GridBagConstraints();
		gridBagConstraintsLabel.gridwidth = 2;
		gridBagConstraintsLabel.gridheight = 1;
		gridBagConstraintsLabel.gridx = 1;
		gridBagConstraintsLabel.gridy = 2;
		gridBagConstraintsLabel.weightx = 1.0d;
		gridBagConstraintsLabel.weighty = 1.0d;
		gridBagConstraintsLabel.insets = new Insets(5, 10, 5, 5);
		gridBagConstraintsLabel.anchor = GridBagConstraints.WEST;
		gridBagConstraintsLabel.fill = GridBagConstraints.HORIZONTAL;

		// This replaces the field created at declaration, so the field shown in the panel is the
		// one OkClicked later reads.
		pathField = new JTextField();
		pathField.setFont(DefaultFontPB);
		panel.add(pathField, gridBagConstraintsLabel);

		// Notice about arguments;
		gridBagConstraintsLabel = new GridBagConstraints();
		gridBagConstraintsLabel.gridwidth = 2;
		gridBagConstraintsLabel.gridheight = 1;
		gridBagConstraintsLabel.gridx = 1;
		gridBagConstraintsLabel.gridy = 3;
		gridBagConstraintsLabel.weightx = 1.0d;
		gridBagConstraintsLabel.weighty = 1.0d;
		gridBagConstraintsLabel.insets = new Insets(5, 10, 5, 5);
		gridBagConstraintsLabel.anchor = GridBagConstraints.WEST;
		gridBagConstraintsLabel.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel();
		label.setFont(DefaultFontPB);
		label.setIconTextGap(4);
		label.setText(WidgetLocale.Lookup(_POPUP_PROCESSRUNPROGRAMMARGUMENTS_NOTE_));
		label.setMinimumSize(new Dimension(150, 50));
		panel.add(label, gridBagConstraintsLabel);

		// Add a field to type arguments;
		gridBagConstraintsLabel = new GridBagConstraints();
		gridBagConstraintsLabel.gridwidth = 2;
		gridBagConstraintsLabel.gridheight = 1;
		gridBagConstraintsLabel.gridx = 1;
		gridBagConstraintsLabel.gridy = 4;
		gridBagConstraintsLabel.weightx = 1.0d;
		gridBagConstraintsLabel.weighty = 1.0d;
		gridBagConstraintsLabel.insets = new Insets(5, 10, 5, 5);
		gridBagConstraintsLabel.anchor = GridBagConstraints.WEST;
		gridBagConstraintsLabel.fill = GridBagConstraints.HORIZONTAL;

		argumentsField = new JTextField();
		argumentsField.setFont(DefaultFontPB);
		// Both fields are filled from the node only after argumentsField exists, and the path text
		// goes into the new pathField added above.
		pathField.setText(dATopProcessCN.strProccessPath);
		argumentsField.setText(dATopProcessCN.strProccessArguments);
		panel.add(argumentsField, gridBagConstraintsLabel);

		// Add CheckBox "Program context"
		GridBagConstraints gridBagConstraintsCB = new GridBagConstraints();
		gridBagConstraintsCB.gridwidth = 1;
		gridBagConstraintsCB.gridheight = 1;
		gridBagConstraintsCB.gridx = 1;
		gridBagConstraintsCB.gridy = 5;
		gridBagConstraintsCB.insets = new Insets(5, 10, 5, 5);
		gridBagConstraintsCB.anchor = GridBagConstraints.WEST;

		JLabel labelProgramContext = new JLabel();
		labelProgramContext.setFont(DefaultFontPB);
		// The label text is looked up with the same key the agent parameter uses for this flag.
		labelProgramContext.setText(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_COREUTILS_PROGRAMCONTEXT));
		labelProgramContext.setMinimumSize(new Dimension(150, 50));

		panel.add(labelProgramContext, gridBagConstraintsCB);

		gridBagConstraintsCB = new GridBagConstraints();
		gridBagConstraintsCB.gridwidth = 1;
		gridBagConstraintsCB.gridheight = 1;
		gridBagConstraintsCB.gridx = 2;
		gridBagConstraintsCB.gridy = 5;
		gridBagConstraintsCB.insets = new Insets(5, 5, 5, 10);
		gridBagConstraintsCB.anchor = GridBagConstraints.WEST;

		// The checkbox is the instance created at declaration, and its state is restored from the
		// node's last run.
		cbProgramContext.setSelected(dATopProcessCN.fProgramContext);

		panel.add(cbProgramContext, gridBagConstraintsCB);
	}

	@Override
	protected void OkClicked()
	{
		// An empty path skips both the agent call and the write-back, so the node keeps its
		// earlier values and the window just closes.
		String strFileName = pathField.getText();
		if (!strFileName.equals(""))
		{
			Hashtable param = new Hashtable();
			param.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strFileName);
			param.put(Handler.AGTMOD_PARAM_COREUTILS_PARAMETERS, argumentsField.getText());
			// The flag is stored as a boxed Boolean by autoboxing, next to the path and argument
			// strings.
			param.put(Handler.AGTMOD_PARAM_COREUTILS_PROGRAMCONTEXT, cbProgramContext.isSelected());
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_RUNPROGRAM, param))
			{
				// The result is read only after PerformAction returned true, and zero means
				// success. For example, 0 reloads the node, while 1 shows the error dialog.
				int iRetVal = clientAgent.GetLatestResult();

				if (iRetVal != 0)
					OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERROR_PROCESS_RUN_"), JOptionPane.ERROR_MESSAGE);
				else
				{
					dATopProcessCN.Reload();
				}
			}
			// These values are saved whether or not the run succeeded, so a failed attempt is
			// still prefilled next time.
			dATopProcessCN.strProccessPath = pathField.getText();
			dATopProcessCN.strProccessArguments = argumentsField.getText();
			dATopProcessCN.fProgramContext = cbProgramContext.isSelected();
		}

		CloseWindow();
	}

	/**
	 * Holds the previous settings. The constructor sets it before calling Init, which reads it.
	 */
	private DATopProcessCN dATopProcessCN = null;
	private AgentXmlProxy clientAgent;
	private JTextField pathField = new JTextField();
	private JTextField argumentsField = new JTextField();
	private JCheckBox cbProgramContext = new JCheckBox();
	private ConsoleNodeServices console;

	/**
	 * These keys equal their own names and are passed to WidgetLocale.Lookup to get the note
	 * texts.
	 */
	public final static String _POPUP_PROCESSRUNPROGRAMMPATH_NOTE_ = "_POPUP_PROCESSRUNPROGRAMMPATH_NOTE_";
	public final static String _POPUP_PROCESSRUNPROGRAMMARGUMENTS_NOTE_ = "_POPUP_PROCESSRUNPROGRAMMARGUMENTS_NOTE_";

}
