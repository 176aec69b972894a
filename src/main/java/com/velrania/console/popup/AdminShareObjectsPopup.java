/*
 * Shows one checkbox for whether an administrator's membership in a group is shareable, preset
 * from the flag passed in. On OK, nothing is written unless the box state differs from that flag.
 * Turning sharing off shows a warning, while turning it on asks whether to apply sharing
 * retroactively. The new flag, plus the retroactive flag when the user confirms, is then written
 * on the direct-members relation between the administrator and the group, and the current pane
 * refreshes when the write returns 0. The popup closes in every case.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AdminShareObjectsPopup extends PopupBase implements ActionListener
{

	/**
	 * Constructor.
	 */
	public AdminShareObjectsPopup(String strGroupName, Integer iGroupId, Integer iShareable, Integer iAdminId,
			ConsoleNodeServices consoleServices)
	{
		super(WidgetLocale.Lookup("_WINTITLE_ADMINSHAREABLE_POPUP_"), consoleServices, WidgetLocale.Lookup("_POPUP_ADMINSHAREABLE_NOTE_"));
		this.iGroupId = iGroupId;
		this.iAdminId = iAdminId;
		this.iShareable = iShareable;
		this.strGroupName = strGroupName;

		this.consoleServices = consoleServices;

		// Build the form
		CreateAndPlaceObjects();

		CenterWindow();
	}

	/**
	 * Create the objects.
	 */
	private void CreateAndPlaceObjects()
	{
		GridBagConstraints gbConstraints = new GridBagConstraints();
		JPanel panelMain = new JPanel();

		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.insets = new Insets(5, 5, 5, 5);

		panelMain.setLayout(new GridBagLayout());
		panelMain.setPreferredSize(new Dimension(200, 50));
		GetPanel().add(panelMain, BorderLayout.CENTER);

		// Create the 'info' area
		gbConstraints = new GridBagConstraints();
		GridBagConstraints gbConstraintsLabelTime = new GridBagConstraints();
		GridBagConstraints gbConstraintsTime = new GridBagConstraints();
		JLabel label = new JLabel(WidgetLocale.Lookup("_POPUP_SHAREABLE_"));

		label.setFont(DefaultFontPB);

		// The check box now
		ShareBox = new JCheckBox();
		ShareBox.setFont(DefaultFontPB);
		// Any nonzero iShareable counts as shared; a null value would fail here.
		ShareBox.setSelected((iShareable.intValue() != 0));

		gbConstraintsLabelTime.gridx = 0;
		gbConstraintsLabelTime.gridy = 1;
		gbConstraintsLabelTime.fill = GridBagConstraints.HORIZONTAL;
		gbConstraintsLabelTime.weightx = 1;
		gbConstraintsLabelTime.insets = new Insets(5, 5, 5, 5);

		gbConstraintsTime.gridx = 1;
		gbConstraintsTime.gridy = 1;
		gbConstraintsTime.fill = GridBagConstraints.HORIZONTAL;
		gbConstraintsTime.weightx = 1;
		gbConstraintsTime.insets = new Insets(5, 5, 5, 5);

		panelMain.add(label, gbConstraintsLabelTime);
		panelMain.add(ShareBox, gbConstraintsTime);

		pack();
		setResizable(true);
	}

	/**
	 * Used to perform the button pressed code (Implements abstract base super class method).
	 */
	protected void OkClicked()
	{
		// iShare is always exactly 1 or 0.
		Integer iShare = new Integer((new Boolean(ShareBox.isSelected())).booleanValue() ? 1 : 0);

		// The compare uses the raw passed-in number. For example, iShareable 5 with the box
		// checked compares 1 with 5, finds them different and writes 1, even though both values
		// mean shared.
		if (iShare.compareTo(this.iShareable) != 0)
		{
			Hashtable hashAttrs = new Hashtable();

			if (iShare.intValue() == 0)
			{
				// Turning sharing off only warns; no confirmation is asked and no retroactive flag
				// is set.
				OptionPane.ShowMessageDialog(this.consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_OBJECTSHAREABLE_"), WidgetLocale
						.Lookup("_MESSAGEBOX_NORETROSHARE_"), OptionPane.WARNING_MESSAGE);
			}
			else
			{
				int iRet = OptionPane.ShowConfirmDialog(this.consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_OBJECTSHAREABLE_"), WidgetLocale
						.Lookup("_MESSAGEBOX_RETROSHARE_"), OptionPane.QUESTION_MESSAGE);
				// The retroactive flag is added only on Yes; any other answer still writes the new
				// shareable value, just without it.
				if (iRet == OptionPane.YES_OPTION)
				{
					hashAttrs.put(Handler.DB_PARAM_RETROSHAREABLE, new Boolean(true));
				}
			}
			hashAttrs.put(Handler.DB_PARAM_ADMINSHAREABLE, iShare);
			// The relation runs from the administrator to the group over direct members; a return
			// of 0 counts as success.
			int iRet = ObjectTools.SetRelationAttrs(this.iAdminId, Handler.OBJECTTYPE_ADMINISTRATOR, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
					this.iGroupId, Handler.DB_RELATION_DIRECTMEMBERS, hashAttrs, this.consoleServices);

			if (iRet == 0)
			{
				this.consoleServices.RefreshCurrentlySelectedPane();
			}
		}
		// Closes whether or not anything changed or the write succeeded.
		CloseWindow();
	}

	// Datum
	private JCheckBox ShareBox = new JCheckBox(); // The check box for the selections
	private String strGroupName;
	private Integer iGroupId;
	private Integer iShareable;
	private Integer iAdminId;

	private ConsoleNodeServices consoleServices;
}
