/*
 * A modal OK/Cancel popup that wraps a PMAddPatchToGroupPanel for choosing patches for one patch
 * group. The panel and its options sit inside a fixed-size scroll pane. Pressing OK checks the
 * panel's list and closes the window only when PrepareLanguages succeeds. SaveUserInput sends the
 * group id, together with whatever the panel adds, as one agent request.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.PMAddPatchToGroupPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PatchManagementPremiumAddPatchToGroupPopup extends AutoDisplayPopup implements ActionListener {

	private ConsoleNodeServices consoleServices;
	private Integer iPatchGroupID;
	private AgentXmlProxy agent;
	private PMAddPatchToGroupPanel pmAddPatchToGroupPanel;

	public PatchManagementPremiumAddPatchToGroupPopup(ConsoleNodeServices consoleServices, Integer iPatchGroupID, AgentXmlProxy agent) {
		// The base class receives empty title and value vectors. The content is built later by
		// CreateAndPlaceObjects.
		super(new Vector(), new Vector(), consoleServices, OK_CANCEL_BUTTONS);
		setTitle(WidgetLocale.Lookup("_WINTITLE_SELECTPATCH_POPUP_"));

		this.consoleServices = consoleServices;
		this.agent = agent;
		this.iPatchGroupID = iPatchGroupID;
		AddBalloonTipButton();

		// Called only after the fields are set, because the panel is built from consoleServices,
		// iPatchGroupID and agent.
		CreateAndPlaceObjects();

		pack();
		CenterWindow();
	}

	@Override
	protected void CreateAndPlaceObjects() {
		JPanel panelWithOptions = new JPanel(new BorderLayout());
		pmAddPatchToGroupPanel = new PMAddPatchToGroupPanel(consoleServices, iPatchGroupID, agent, null);
		panelWithOptions.add(pmAddPatchToGroupPanel, BorderLayout.CENTER);
		panelWithOptions.add(pmAddPatchToGroupPanel.GetOptionsPanel(), BorderLayout.SOUTH);

		// The scroll pane is fixed at 715 by 700 as both its preferred and minimum size, so pack
		// sizes the window around it.
		JScrollPane m_spAdvancedOptions = new JScrollPane(panelWithOptions);
		m_spAdvancedOptions.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		m_spAdvancedOptions.setPreferredSize(new Dimension(715,700));
		m_spAdvancedOptions.setMinimumSize(new Dimension(715,700));
		consoleServices.NormalizeScrollingIncrements(m_spAdvancedOptions);
		GetPanel().add(m_spAdvancedOptions, BorderLayout.CENTER);
	}

	/**
	 * Changes the group id sent by later SaveUserInput calls.
	 */
	protected void SetPatchGroupID(Integer iPatchGroupID) {
		this.iPatchGroupID = iPatchGroupID;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Enter is swallowed here; every other key goes to the base handler.
		if (e.getKeyCode() != KeyEvent.VK_ENTER)
			super.keyPressed(e);
	}

	/**
	 * The panel adds its own entries to the request after the group id is put in. A failed request
	 * is only printed to standard output and is not reported to the caller.
	 */
	public void SaveUserInput() {
		Hashtable parametres = new Hashtable();
		parametres.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupID);

		pmAddPatchToGroupPanel.FillRequest(parametres);

		if (!agent.PerformAction("V64DbPatchManagementPremiumSaveOptions", parametres))
			System.out.println("***** FAILED to Set Install Properties");
	}

	@Override
	protected void OkClicked() {
		// With nothing selected, an information message is shown and the dialog stays open; so it
		// does when the server refuses the patches.
		if(pmAddPatchToGroupPanel.ListIsEmpty()) {
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_SELECTBULLETIN_"), OptionPane.INFORMATION_MESSAGE);
		} else if (pmAddPatchToGroupPanel.PrepareLanguages()) {
			CloseWindow();
		}
	}
}
