/*
 * Builds check boxes for the languages that the agent's "V64DbPatchManagementPremiumGetLanguages"
 * action returns, sorted by localized name and laid out in up to two columns. The constructor
 * fetches with the stored request. UpdateLanguageStep fetches again with a new request and updates
 * the existing boxes' enabled and checked states by position. vecAllLanguages keeps language ids
 * in the same order as cbLanguages, so FillRequest can map each checked box back to its id.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PMLanguagesPanel extends JPanel implements ActionListener {
	
	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
	/**
	 * Used only for the fetch during construction; UpdateLanguageStep takes its own request.
	 */
	private Hashtable request = null;
	
	/**
	 * Entry i corresponds to element i of vecAllLanguages once both are sorted.
	 */
	public JCheckBox[] cbLanguages = null;
	public Vector vecAllLanguages = null;

	
	public PMLanguagesPanel(ConsoleNodeServices console, AgentXmlProxy agent, Hashtable request) {
		this.console = console;
		this.agent = agent;
		this.request = request;
		
		CreateMainPanel();
	}

	private void CreateMainPanel() {
		GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
		gridbagconstraints1.anchor = GridBagConstraints.NORTH;
		gridbagconstraints1.weightx = 0.0;
		gridbagconstraints1.weighty = 1.0;
		gridbagconstraints1.insets = new Insets(20, 10, 10, 10);

		JPanel panel = new JPanel(new GridBagLayout());
		add(panel, gridbagconstraints1);

		gridbagconstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridbagconstraints1.weighty = 0.0;
		gridbagconstraints1.insets = new Insets(5, 20, 5, 20);
		
		Vector vecInstalled = new Vector();
	
		
		// add checkboxes
		if (agent.PerformAction("V64DbPatchManagementPremiumGetLanguages", request)) {
			Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecValues != null) {
				// iCount2 is half the count rounded up. Example: 7 languages give iCount1 = 1 and
				// iCount2 = 4, so indices 0 to 3 fill column 1 and indices 4 to 6 fill column 2.
				int iCount1 = vecValues.size() % 2;
				int iCount2 = (vecValues.size() / 2) + iCount1;
				int iColumnIndex = 0;
				int iRowIndex = 0;

				cbLanguages = new JCheckBox[vecValues.size()];
				vecAllLanguages = new Vector();
				Vector vecLanguagesSort = new Vector();
				Vector vecLanguages = new Vector();
				Vector vecSelected = new Vector();
				Vector vecEnabled = new Vector();
				
				// Collects ids, selection and enabled flags in agent order, plus the localized
				// names used for sorting.
				for (int iIndex = 0; iIndex < vecValues.size(); iIndex++) {
					
					Hashtable hcValue = (Hashtable)vecValues.elementAt(iIndex);
					String strDisplayName = (String)hcValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
					Boolean fIsSelected = (Boolean)hcValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_ISSELECTED);
					Boolean fIsEnabled = (Boolean)hcValue.get(Handler.DB_PARAM_ISENABLED);
					
					vecAllLanguages.add(strDisplayName);
					vecLanguagesSort.add(WidgetLocale.Lookup(strDisplayName));
					vecSelected.add(fIsSelected);
					vecEnabled.add(fIsEnabled);
				}
				
				// Sorts by localized name; GetLanguagePosition then maps each sorted name back to
				// its agent position so the parallel vectors can be read.
				vecLanguages = sort(vecLanguagesSort);
				Vector vecAllLanguagesSorted = new Vector();

				for (int iIndex = 0; iIndex < vecLanguages.size(); iIndex++) {
					
					int iIndexLang = GetLanguagePosition((String)vecLanguages.elementAt(iIndex), vecLanguagesSort);
					
					String strDisplayName = (String)vecAllLanguages.elementAt(iIndexLang);
					Boolean fIsSelected = (Boolean)vecSelected.elementAt(iIndexLang);
					Boolean fIsEnabled = (Boolean)vecEnabled.elementAt(iIndexLang);
					
					vecAllLanguagesSorted.add(strDisplayName);
					
					// The column index is incremented at index 0, so the first column is 1.
					if (iIndex % iCount2 == 0) {
						iColumnIndex++;
						iRowIndex = 0;
					}

					gridbagconstraints1.weightx = 1.0;
					gridbagconstraints1.gridx = iColumnIndex;
					gridbagconstraints1.gridy = iRowIndex++;
					String strCBName = "  " + WidgetLocale.Lookup(strDisplayName);
					cbLanguages[iIndex] = new JCheckBox(strCBName);
					cbLanguages[iIndex].addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							cbLanguagesClicked(e);
						}
					});

					cbLanguages[iIndex].setEnabled(fIsEnabled);
					
					// The checked state is applied only to enabled languages; disabled ones start
					// unchecked.
					if (fIsSelected != null && fIsEnabled) {
						cbLanguages[iIndex].setSelected(fIsSelected);
					}

					panel.add(cbLanguages[iIndex], gridbagconstraints1);
				}
				
				// Replaces the agent-order id list so that ids line up with the check boxes.
				this.vecAllLanguages = vecAllLanguagesSorted;
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
	}

	public void cbLanguagesClicked(ActionEvent e) {
	}

	/**
	 * The identity comparison finds the entry because the sorted vector holds the same String
	 * objects as vecLanguage. Returns 0 when there is no match.
	 */
	public int GetLanguagePosition(String strLang, Vector vecLanguage) {
		for (int iIndex = 0; iIndex < vecLanguage.size(); iIndex++) {
			if ((String)vecLanguage.elementAt(iIndex) == strLang) {
				return iIndex;
			}
		}
		
		return 0;
	}

	/**
	 * Sorts in the natural order of the elements (case-sensitive for Strings) into a new Vector
	 * and leaves the input untouched.
	 */
	public static Vector sort(Vector vecUnsorted) {
		Object[] srtArray = vecUnsorted.toArray();
		Arrays.sort(srtArray);
		Vector vecSorted = new Vector();
		
		for (int iIndex = 0; iIndex < srtArray.length; iIndex++) {
			vecSorted.addElement(srtArray[iIndex]);
		}
		
		return vecSorted;
	}
	
	/**
	 * Check boxes are reused by position and their labels are not changed, so the result is
	 * expected to list the same languages as at construction.
	 */
	public void UpdateLanguageStep(Hashtable request) {
		
		if (agent.PerformAction("V64DbPatchManagementPremiumGetLanguages", request)) {
			Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecValues != null && cbLanguages != null) {
				
				vecAllLanguages = new Vector();
				Vector vecLanguagesSort = new Vector();
				Vector vecLanguages = new Vector();
				Vector vecSelected = new Vector();
				Vector vecEnabled = new Vector();
				
				for (int iIndex = 0; iIndex < vecValues.size(); iIndex++) {
					
					Hashtable hcValue = (Hashtable)vecValues.elementAt(iIndex);
					String strDisplayName = (String)hcValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
					Boolean fIsSelected = (Boolean)hcValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_ISSELECTED);
					Boolean fIsEnabled = (Boolean)hcValue.get(Handler.DB_PARAM_ISENABLED);
					
					vecAllLanguages.add(strDisplayName);
					vecLanguagesSort.add(WidgetLocale.Lookup(strDisplayName));
					vecSelected.add(fIsSelected);
					vecEnabled.add(fIsEnabled);
				}
				
				vecLanguages = sort(vecLanguagesSort);
				Vector vecAllLanguagesSorted = new Vector();
				
				for (int iIndex = 0; iIndex < vecLanguages.size(); iIndex++) {
					
					int iIndexLang = GetLanguagePosition((String)vecLanguages.elementAt(iIndex), vecLanguagesSort);
					
					String strDisplayName = (String)vecAllLanguages.elementAt(iIndexLang);
					Boolean fIsSelected = (Boolean)vecSelected.elementAt(iIndexLang);
					Boolean fIsEnabled = (Boolean)vecEnabled.elementAt(iIndexLang);
					
					vecAllLanguagesSorted.add(strDisplayName);					
					cbLanguages[iIndex].setEnabled(fIsEnabled);
					
					if (fIsSelected != null && fIsEnabled) {
						cbLanguages[iIndex].setSelected(fIsSelected);
					} else if (!fIsEnabled) {
						cbLanguages[iIndex].setSelected(false);
					}
				}
				
				this.vecAllLanguages = vecAllLanguagesSorted;
			}
		}		
	}

	/**
	 * Stores the ids of the checked boxes under the language id key; an empty Vector is stored
	 * when nothing is checked or there are no check boxes.
	 */
	public void FillRequest(Hashtable request) {
		Vector vecSelected = new Vector();

		for (int iIndex = 0; cbLanguages != null && iIndex < cbLanguages.length; iIndex++) {
			if (cbLanguages[iIndex].isSelected()) {
				vecSelected.add(vecAllLanguages.elementAt(iIndex));
			}
		}

		if (vecSelected != null) {
			request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, vecSelected);
		}
	}
	
	public JPanel GetMainPanel() {
		return this;
	}
}
