/*
 * Shows an operation rule's name, status, description, step names and dependencies through the
 * generic auto-display popup. Two static helpers build the arguments for the super() call. One
 * describes seven display items by key, type and position. The other queries the agent for the
 * rule, then each of its steps, then its dependency list, and stores the results in one hashtable
 * under the same keys. The constructor builds the widgets, finds the step list by its key, and
 * opens a step popup when a step is double-clicked.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.MouseInputAdapter;

public class ACOpeRuleEntryPopup extends AutoDisplayPopup implements ActionListener {

	private ConsoleNodeServices consoleServices;

	private String strOpeRuleId;
	private CollectableList listStepList;
	private AgentXmlProxy clientAgent; 


	/**
	 * Each item is a four-element vector holding a key, an attribute type, a Boolean flag and a
	 * position from 0 to 6. These keys must match the keys used in the data hashtable built below.
	 */
	private static Vector getInitialAutoDisplayPopupAttributes()
	{
		Vector title = new Vector();
		Vector item;

		item = new Vector();
		item.add("_DB_ATTR_LARGEICON_");
		item.add(new String(Handler.ATTRTYPE_STRING));
		item.add(new Boolean(true));
		item.add(new Integer(0));
		title.add(item);

		item = new Vector();
		item.add("_MISC_OPRULE_ENTRY_");
		item.add(new String(Handler.ATTRTYPE_STRING));
		item.add(new Boolean(true));
		item.add(new Integer(1));
		title.add(item);

		item = new Vector();
		item.add(Handler.AGTMOD_ATTRNAME_OPERULENAME);
		item.add(new String(Handler.ATTRTYPE_STRING));
		item.add(new Boolean(true));
		item.add(new Integer(2));
		title.add(item);

		item = new Vector();
		item.add(Handler.AGTMOD_ATTRNAME_OPERULESTATUS);
		item.add(new String(Handler.ATTRTYPE_STRING));
		item.add(new Boolean(true));
		item.add(new Integer(3));
		title.add(item);

		item = new Vector();
		item.add(Handler.AGTMOD_ATTRNAME_OPERULEDESCRIPTION);
		item.add(new String(Handler.ATTRTYPE_TEXT));
		item.add(new Boolean(true));
		item.add(new Integer(4));
		title.add(item);

		// List attributes

		item = new Vector();
		item.add("_POPUP_DISPLAY_STEPLIST_");
		item.add(new String(Handler.ATTRTYPE_LIST));
		item.add(new Boolean(true));
		item.add(new Integer(5));
		title.add(item);

		item = new Vector();
		item.add("_POPUP_DISPLAY_DEPENDENCELIST_");
		item.add(new String(Handler.ATTRTYPE_LIST));
		item.add(new Boolean(true));
		item.add(new Integer(6));
		title.add(item);

		return title;
	}

	/**
	 * Static so it can run inside the super() call before any instance field is set, which is why
	 * the agent and rule id are passed in. It returns a one-element vector holding a single
	 * hashtable.
	 */
	private static Vector getInitialAutoDisplayPopupParameters(AgentXmlProxy clientAgent, String strOpeRuleId)
	{
		Vector vData = new Vector();
		Hashtable params = new Hashtable();

		params.put(
			"_DB_ATTR_LARGEICON_",
			"or/oprules_l.gif");

		params.put(
			"_MISC_OPRULE_ENTRY_",
			"");

		Vector vRows;
		Hashtable parameters = new Hashtable();
		Hashtable rowAttributes;

		parameters.put(Handler.AGTMOD_PARAM_OPERULES_ID, strOpeRuleId);

		int nStepCount = 0;
		// Get basic information
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_OPERULES_GET, parameters))
		{
			vRows = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			// If the rule request fails or yields null, neither list key is stored, and only the
			// icon and header entries reach the popup.
			if (vRows != null) {
				// Each row overwrites the three text values and the step count, so with several
				// rows the last one wins; with no rows the count stays 0 and no steps are fetched.
				for (int rownum=0; rownum < vRows.size(); rownum++) {					
					rowAttributes = (Hashtable)vRows.elementAt(rownum);

					params.put(
						Handler.AGTMOD_ATTRNAME_OPERULENAME, 
						((rowAttributes.get(Handler.AGTMOD_ATTRNAME_OPERULENAME)).toString()));

					params.put(
						Handler.AGTMOD_ATTRNAME_OPERULESTATUS, 
						((rowAttributes.get(Handler.AGTMOD_ATTRNAME_OPERULESTATUS)).toString()));

					params.put(
						Handler.AGTMOD_ATTRNAME_OPERULEDESCRIPTION, 
						((rowAttributes.get(Handler.AGTMOD_ATTRNAME_OPERULEDESCRIPTION)).toString()));

					nStepCount	= ((Integer)rowAttributes.get(Handler.AGTMOD_ATTRNAME_OPERULESTEPCOUNT)).intValue();
				}


				Vector vSteps = new Vector();
				// Steps are numbered from 1 to the count. A failed fetch only prints a message,
				// and that step is shown as an empty entry so positions still match step numbers.
				for (int i = 1; i <= nStepCount; i++) {
					parameters = new Hashtable();

					parameters.put(Handler.AGTMOD_PARAM_OPERULES_ID, strOpeRuleId);
					parameters.put(Handler.AGTMOD_PARAM_OPERULES_STEPNUMBER, new Integer(i));

					if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_OPERULES_GETSTEP, parameters))
					{
						vRows = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (vRows != null && !vRows.isEmpty()) {
							rowAttributes = (Hashtable)vRows.elementAt(0);
							vSteps.add((rowAttributes.get(Handler.AGTMOD_ATTRNAME_OPERULESTEPNAME)).toString());
						}
					} else {
						System.out.println("*** Step " + i + " FAILED !! ************************");
					}
					// Padding applies whenever the step added nothing, including a successful call
					// that returned no rows. Example with a count of 3 where step 2 fails: size is
					// 1 after step 1, a blank is added at step 2, and step 3 brings the size to 3,
					// giving ["a", "", "c"].
					if (vSteps.size() < i) {
						vSteps.add("");
					}
				}
				params.put("_POPUP_DISPLAY_STEPLIST_", vSteps);


				Vector vSub = new Vector();
				parameters = new Hashtable();

				parameters.put(Handler.AGTMOD_PARAM_OPERULES_ID, strOpeRuleId);

				if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_OPERULES_GETDEPENDENCIESLIST, parameters))
				{
					vRows = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vRows != null) {
						for (int i = 0; i < vRows.size(); i++) {
							// Dependency rows are plain strings, not attribute hashtables as in
							// the other replies.
							vSub.add(new String((String)vRows.elementAt(i)));
						}
					}
				}
				params.put("_POPUP_DISPLAY_DEPENDENCELIST_", vSub);
			}
		}

		vData.add(params);
		return vData;
	}

	public ACOpeRuleEntryPopup(AgentXmlProxy clientAgent, String opeRuleId, ConsoleNodeServices services) 
	{
		super(
			getInitialAutoDisplayPopupAttributes(), 
			getInitialAutoDisplayPopupParameters(clientAgent, opeRuleId),
			services);
		
		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

		this.clientAgent = clientAgent;
		this.strOpeRuleId = opeRuleId;
		this.consoleServices = services;

		CreateAndPlaceObjects();

		// The cast relies on CreateAndPlaceObjects having built a CollectableList for this
		// list-typed key.
		listStepList = (CollectableList) GetPopupElementByName("_POPUP_DISPLAY_STEPLIST_");

		listStepList.addMouseListener(new MouseInputAdapter() {

			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					// List positions start at 0 and step numbers at 1, so the third row (index 2)
					// opens step 3. The blank padding above keeps this match even when a step
					// fetch failed.
					int index = listStepList.getSelectedIndex() + 1;

					new ACOpeRuleStepEntryPopup(clientAgent, strOpeRuleId, index, consoleServices).setVisible(true);
				}
			}
		});

		// Packing runs after the lists are filled and the listener attached, so the window is
		// sized to the loaded content.
		pack();
		CenterWindow();
	}

	protected void OkClicked() {
		
		CloseWindow();
	}
}
