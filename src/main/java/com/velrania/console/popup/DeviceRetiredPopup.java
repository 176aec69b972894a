/*
 * Confirms retiring one or more devices or relays, showing a warning icon, a message chosen by
 * relay flag and device count, and an optional checkbox to run an uninstall rollout first. On OK,
 * a ticked box opens the rollout wizard; unless the wizard reports cancel, every listed device's
 * topology type is set to retired and the popup closes. Afterwards the caller reads
 * IsCancelClicked and IsGoToNodeValid. Resizing is allowed, but pack records the packed size as a
 * minimum that componentResized restores.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class DeviceRetiredPopup extends PopupBase implements ActionListener
{
	public DeviceRetiredPopup(ConsoleNodeServices consoleServices, String strOS, Vector vecDeviceName, Vector vecDeviceId, boolean fUninstallRollout, boolean fRolloutExecute, boolean fRelayToRetire)
	{
		super(WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),consoleServices,"");

		this.consoleServices = consoleServices;
		this.strOsName = strOS;
		this.vecDeviceName = vecDeviceName;
		this.vecDeviceId = vecDeviceId;
		this.fUninstallRollout = fUninstallRollout;
		this.fRolloutExecute = fRolloutExecute;
		this.fRelayToRetire = fRelayToRetire;

		// Content is built before pack so the packed size, which becomes the minimum, covers the
		// message and checkbox.
		CreateAndPlaceObjects();
		pack();
		setResizable(true);

		CenterWindow();
	}

	/**
	 * Is called when the user resized the popup
	 */
	public void componentResized(ComponentEvent event)
	{
		// set the theoretical minimum size
		if (getWidth()<iWidth)
			setSize(iWidth,getHeight());
		// Width and height are restored separately; example: with a recorded minimum width of 350,
		// dragging to 200 wide resets the width to 350 and keeps the height.
		if (getHeight()<iHeight)
			setSize(getWidth(),iHeight);

		CenterWindow();
	}

	/**
	 * Packs the PopUp Windows in the proper size
	 */
	public void pack()
	{
		// iWidth and iHeight start at 0, so the first pack records the packed size; a later pack
		// that comes out smaller is grown back to that size.
		super.pack();

		// set the theoretical minimum size
		if (getWidth()<iWidth)
			setSize(iWidth,getHeight());
		else
			iWidth = getWidth();
		if (getHeight()<iHeight)
			setSize(getWidth(),iHeight);
		else
			iHeight = getHeight();

		CenterWindow();
	}

	/**
	 * Create the Object on the Popup
	 */
	private void CreateAndPlaceObjects()
	{
		// Create panel
		superPanel = new JPanel();
		superPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		// Place Icon
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5,10,5,10);

		JLabel IconLabel = new JLabel();
		IconLabel.setIconTextGap(4);
		IconLabel.setIcon(IconTable.LoadImageIcon("menus/warning.gif"));
		superPanel.add(IconLabel,gbc);

		// Create text
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(5,10,5,10);

		JTextArea TextArea = new JTextArea();
		TextArea.setFont(DefaultFontPB);
		TextArea.setEditable(false);
		TextArea.setLineWrap(true);
		TextArea.setWrapStyleWord(true);
		TextArea.setOpaque(false);
		// One id chooses the singular message; any other count chooses the plural.
		if (fRelayToRetire==true)
			TextArea.setText((vecDeviceId.size()==1) ? WidgetLocale.Lookup("_MESSAGEBOX_RETIRED_RELAY_") : WidgetLocale.Lookup("_MESSAGEBOX_RETIRED_RELAYS_"));
		else
			TextArea.setText((vecDeviceId.size()==1) ? WidgetLocale.Lookup("_MESSAGEBOX_RETIRED_DEVICE_") : WidgetLocale.Lookup("_MESSAGEBOX_RETIRED_DEVICES_"));
		TextArea.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		superPanel.add(TextArea,gbc);

		// Place checkbox (uninstall rollout)
		cBox = new JCheckBox(WidgetLocale.Lookup("_MESSAGEBOX_PUSHUNINSTALL_"));

		// place Checkbox only if an uninstall rollout is possible
		if (fUninstallRollout==true && fRolloutExecute==true && vecDeviceName.size()>0)
		{
			// Row 2 in the text column; when the box is not placed it still exists unselected, so
			// isSelected in OkClicked returns false.
			gbc.gridy = 2;
			superPanel.add(cBox,gbc);
		}

		GetPanel().add(superPanel, "Center"); // add the created content
	}

	protected void OkClicked()
	{
		// Reset on each OK so an earlier cancel does not carry over.
		fCancel = false;
		if  (cBox.isSelected())
		{
			RolloutWizardPopup rolloutWizardPopup = new RolloutWizardPopup(consoleServices, vecDeviceName, strOsName, Handler.ROLLOUT_TYPE_UNINSTALL, false);
			rolloutWizardPopup.setVisible(true);
			// A cancelled wizard stops the retirement and leaves this popup open.
			fCancel = rolloutWizardPopup.IsCancelClicked();
			fGoToNode = rolloutWizardPopup.IsGoToNodeValid();
		}

		if (fCancel==false)
		{
			// set as retired
			Hashtable paramTable = new Hashtable();
			// The same parameter table is sent for every id, and the SetAttributes results are not
			// checked.
			paramTable.put(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE, "_DB_DEVTYPE_RETIRED_");
			for (int i=0; i<vecDeviceId.size(); i++)
			{
				ObjectTools.SetAttributes((Integer)vecDeviceId.elementAt(i),Handler.OBJECTTYPE_DEVICE,paramTable,consoleServices);
			}

			// close popup
			CloseWindow();
		}
	}

	protected void CancelClicked()
	{
		// Recorded so the caller can tell a cancel apart from a completed retirement.
		fCancel = true;
		super.CancelClicked();
	}

	public boolean IsCancelClicked()
	{
		return fCancel;
	}
	public boolean IsGoToNodeValid()
	{
		return fGoToNode;
	}

	private ConsoleNodeServices consoleServices;
	private Vector vecDeviceName;
	private Vector vecDeviceId;
	private String strOsName;

	private boolean fUninstallRollout = false;
	private boolean fRolloutExecute = false;
	private boolean fRelayToRetire = false;

	private JPanel superPanel;
	private JCheckBox cBox;
	private int iWidth;
	private int iHeight;

	/**
	 * Read by callers through IsCancelClicked and IsGoToNodeValid.
	 */
	boolean fCancel = false;
	boolean fGoToNode = false;
}
