/*
 * Shows a properties dialog for one file or directory on a remote agent and lets the user rename
 * it when it is writable. The constructor stores the entry's directory, name, size, access and
 * modification time, then builds a grid of label and value rows, packs the window and centers it.
 * On OK the original and edited names are each joined to the directory with "/" and sent to the
 * agent as a rename action. The directory flag chooses between the file and directory actions, and
 * for files a change of extension first raises a confirmation dialog.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

public class DAFilePropertiesPopup extends AutoDisplayPopup implements ActionListener
{
	/**
	 * Used only as the owner of the extension-changed confirmation dialog.
	 */
	private ConsoleNodeServices consoleServices;

	private CollectableTextField textFileName;
	private CollectableTextField textFileSize;
	private CollectableTextField textFileAccess;
	private CollectableTextField textLastModif;

	private String strFileDir;
	private String strFileName;
	/**
	 * Keeps the name as it was when the popup opened, because textFileName may be edited;
	 * OkClicked builds the rename source path from this value.
	 */
	private String strFileOldName;
	private String strFileSize;
	private String strFileAccess;
	private String strFileLastModif;
	private boolean fWritable;
	private boolean fDirectory;

	private AgentXmlProxy clientAgent;

	public DAFilePropertiesPopup(AgentXmlProxy clientAgent, String strFileDir, String strFileName, String strFileSize,
			String strFileAccess, String strFileLastModif, boolean fDirectory, boolean fWritable,
			ConsoleNodeServices consoleServices)
	{
		// The attribute vectors are empty, and the rows are built by hand in CreateAndPlaceObjects
		// instead. Writable entries get OK and Cancel buttons, read-only ones only a Close button.
		super(new Vector(), new Vector(), consoleServices, (fWritable ? PopupBase.OK_CANCEL_BUTTONS
				: PopupBase.CLOSE_BUTTON));

		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

		this.clientAgent = clientAgent;
		this.strFileDir = strFileDir;
		this.strFileName = strFileName;
		strFileOldName = strFileName;
		this.strFileSize = strFileSize;
		this.strFileAccess = strFileAccess;
		this.strFileLastModif = strFileLastModif;
		this.fDirectory = fDirectory;
		this.fWritable = fWritable;
		this.consoleServices = consoleServices;

		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}

	@Override
	protected void CreateAndPlaceObjects()
	{
		// Two constraint objects are reused for every row: values go in column 1 with weightx 1 so
		// they take the spare width, and labels go in column 0. Only gridy is changed before each
		// add.
		GridBagConstraints gbcType = new GridBagConstraints();
		gbcType.fill = GridBagConstraints.HORIZONTAL;
		gbcType.anchor = GridBagConstraints.NORTH;
		gbcType.insets = new Insets(5, 5, 5, 10);
		gbcType.weightx = 1.;
		gbcType.gridx = 1;

		GridBagConstraints gbcTypeLabel = new GridBagConstraints();
		gbcTypeLabel.fill = GridBagConstraints.HORIZONTAL;
		gbcTypeLabel.anchor = GridBagConstraints.NORTH;
		gbcTypeLabel.insets = new Insets(5, 10, 5, 5);
		gbcTypeLabel.gridx = 0;
		gbcTypeLabel.gridy = 0;

		CollectableLabel labelDA = new CollectableLabel();
		labelDA.setIconTextGap(4);
		labelDA.setText(WidgetLocale.Lookup("_POPUP_DISPLAY_NAME_"));
		labelDA.setIcon(IconTable.LoadImageIcon("device/directaccess/file_l.gif"));

		GetGeneralPanel().add(labelDA, gbcTypeLabel);

		gbcType.gridy = 0;
		textFileName = new CollectableTextField();
		textFileName.setText(strFileName);
		// A read-only entry shows its name in a non-editable, borderless field, so it looks like
		// the other plain value rows.
		if (!fWritable)
		{
			textFileName.setEditable(false);
			textFileName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}
		GetGeneralPanel().add(textFileName, gbcType);

		// Row 1 is left empty; GridBagLayout gives an empty row no height, so the size row sits
		// directly under the name.
		gbcTypeLabel.gridy = 2;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_POPUP_DISPLAY_SIZE_")), gbcTypeLabel);

		gbcType.gridy = 2;
		textFileSize = new CollectableTextField();
		textFileSize.setEditable(false);
		textFileSize.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		textFileSize.setText(strFileSize);
		GetGeneralPanel().add(textFileSize, gbcType);

		gbcTypeLabel.gridy = 3;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_POPUP_SELECT_ACCESS_")), gbcTypeLabel);

		gbcType.gridy = 3;
		textFileAccess = new CollectableTextField();
		textFileAccess.setEditable(false);
		textFileAccess.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		textFileAccess.setText(strFileAccess);
		GetGeneralPanel().add(textFileAccess, gbcType);

		gbcTypeLabel.gridy = 4;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME)),
				gbcTypeLabel);

		gbcType.gridy = 4;
		textLastModif = new CollectableTextField();
		textLastModif.setEditable(false);
		textLastModif.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		textLastModif.setText(strFileLastModif);
		GetGeneralPanel().add(textLastModif, gbcType);

		GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
	}

	@Override
	protected void OkClicked()
	{
		// Both paths are dir + "/" + name. For example, dir /tmp with old name a.txt and new name
		// b.txt gives /tmp/a.txt and /tmp/b.txt.
		String old_file = strFileDir + "/" + strFileOldName;
		String new_file = strFileDir + "/" + textFileName.getText();

		if (!fDirectory)
		{
			// Check if extension of the old filename has changed and display a
			// confirmation dialog if necessary.
			String strOldExt = "";
			// The extension runs from the last '.' and includes the dot, or is empty when the name
			// has no dot. For example, a.TXT and b.txt give .TXT and .txt, which match under
			// equalsIgnoreCase. Renaming notes to notes.md gives no extension against .md, which
			// differ, so the dialog is shown.
			if (strFileOldName.lastIndexOf(".") != -1)
				strOldExt = strFileOldName.substring(strFileOldName.lastIndexOf("."));
			String strNewExt = "";
			if (textFileName.getText().lastIndexOf(".") != -1)
				strNewExt = textFileName.getText().substring(textFileName.getText().lastIndexOf("."));
			if (!strOldExt.equalsIgnoreCase(strNewExt))
			{
				if (OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
						WidgetLocale.Lookup("_MESSAGEBOX_EXTENSIONCHANGED_"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
					return;
			}
		}
		// The agent receives the old path as the source and the new path as the destination.
		Hashtable params = new Hashtable();
		params.put(Handler.AGTMOD_PARAM_COREUTILS_SRCPATH, old_file);
		params.put(Handler.AGTMOD_PARAM_COREUTILS_DESTPATH, new_file);
		if (fDirectory)
		{
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_RENAMEDIR, params))
			{
			}
		}
		else
		{
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_RENAMEFILE, params))
			{
			}
		}

		// The window closes whatever the rename action returns.
		CloseWindow();
	}

}
