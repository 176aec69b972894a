/*
 * Builds and runs a Swing wizard step where patch job criteria are picked as check boxes grouped
 * by severity, type and product, with two radio buttons choosing between every product and a
 * chosen subset. InitializePatchJobCriteriaStep asks the agent proxy for the criteria, fills the
 * three sub-panels from the returned tables, sets the product mode and stores a snapshot of the
 * selections in hLoadedParams. Several methods walk the component tree recursively, descending
 * through JPanel, JScrollPane and JViewport children, to read selections into a table, apply
 * defaults, toggle the product boxes or test that boxes are ticked. hasCriteriaChanged compares a
 * fresh read against the snapshot, and the Microsoft Office product box shows or hides the parent
 * popup's Office step page.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class PMPatchJobCriteriaPanel extends JPanel
{
private ConsoleNodeServices console;
/**
 * Action results land in this proxy, so PerformAction must succeed before GetFieldAsVector can
 * read the criteria tables from it.
 */
private AgentXmlProxy agent;
/**
 * Owning popup; ManageStepPage is called on it only when GetStepPatchJobOfficePanel returns
 * non-null.
 */
private PatchManagementPremiumDownloadAndApplyPopup parent;
/**
 * Each sub-panel is named with its criteria key, and GetPatchJobCriteria uses that name to decide
 * whether its check boxes go into a name-to-Boolean table or a vector of selected products.
 */
private JPanel patchjobSeverityPanel;
private JPanel patchjobTypePanel;
private JPanel patchjobProductPanel;
private JRadioButton rbPJSelectTheseProducts;
private JRadioButton rbPJSelectAllProducts;

public  PMPatchJobCriteriaPanel(ConsoleNodeServices _console, AgentXmlProxy _agent, PatchManagementPremiumDownloadAndApplyPopup _parent)
{
	console = _console;
	agent = _agent;
	parent = _parent;
	CreateAndPlaceObjects();
}


/**
 * Lays out two columns: title rows span both, Severity sits in column 0 and Type in column 1 on
 * the same rows, and the product area spans both at the bottom. The check boxes themselves are
 * added later by InitializePJCriteriaSubPanels.
 */
private void CreateAndPlaceObjects()
{
	setLayout(new GridBagLayout());

	// Font face and size come from console preferences; bold variants are derived from it for the
	// section labels.
	Font defaultfont = new Font(console.GetPreference("RowFontType"), Font.PLAIN, console.GetPreferenceInteger("RowFontHeight"));
	GridBagConstraints gridbagc = new GridBagConstraints();
	gridbagc.gridx = 0;
	gridbagc.gridy = 0;
	gridbagc.gridwidth = 2;
	gridbagc.fill = GridBagConstraints.HORIZONTAL;
	gridbagc.anchor = GridBagConstraints.WEST;
	gridbagc.weightx = 1;
	gridbagc.weighty = 0;

	gridbagc.insets = new Insets(15, 25, 5, 25);
	JLabel jLabel7 = new JLabel(WidgetLocale.Lookup("_MISC_PATCHJOB_CRITERIATITLE_"));
	jLabel7.setFont(defaultfont.deriveFont(Font.BOLD, defaultfont.getSize2D()));
	add(jLabel7, gridbagc);

	gridbagc.gridy ++;
	gridbagc.insets = new Insets(5, 25, 5, 5);
	JLabel jLabel7a = new JLabel(WidgetLocale.Lookup("_MISC_PATCHJOB_CRITERIASUBTITLE_"));
	add(jLabel7a, gridbagc);

	gridbagc.gridwidth = 1;
	gridbagc.gridy ++;
	gridbagc.insets = new Insets(10, 25, 5, 25);
	JLabel jLabel8a = new JLabel(WidgetLocale.Lookup("_MISC_PATCHJOB_DEPLOYSELECTION_"));
	add(jLabel8a, gridbagc);

	// Set defaults button...
	gridbagc.gridx = 1;
	// The defaults button keeps its natural size and hugs the right edge of column 1, on the same
	// row as the deploy-selection label.
	gridbagc.weightx = 0;
	gridbagc.weighty = 0;
	gridbagc.fill = GridBagConstraints.NONE;
	gridbagc.anchor = GridBagConstraints.EAST;
	gridbagc.insets = new Insets(10, 25, 5, 5);
	JButton jbDefault = new JButton(WidgetLocale.Lookup("_MISC_USEDEFAULTS_"));
	add(jbDefault, gridbagc);
	jbDefault.addActionListener(new java.awt.event.ActionListener()
		{
		public void actionPerformed(java.awt.event.ActionEvent ae)
			{
			// GetMainPanel is used because inside the anonymous listener this would refer to the
			// listener, not the panel.
			SetPatchJobDefaultCriteria(GetMainPanel());
			}
		});
	new BalloonTip(jbDefault, "_MISC_USEDEFAULTS_");

	gridbagc.gridx = 0;
	gridbagc.gridy ++;
	gridbagc.weightx = 1;
	gridbagc.weighty = 0;
	gridbagc.anchor = GridBagConstraints.NORTHWEST;
	gridbagc.fill = GridBagConstraints.HORIZONTAL;
	gridbagc.insets = new Insets(5, 45, 5, 5);
	JLabel jlPatchJobSeverity_label = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_SEVERITY));
	jlPatchJobSeverity_label.setFont(defaultfont.deriveFont(Font.BOLD, defaultfont.getSize2D()));
	add(jlPatchJobSeverity_label, gridbagc);

	gridbagc.gridy ++;
	gridbagc.weighty = 1;
	gridbagc.insets = new Insets(0, 25, 5, 5);
	patchjobSeverityPanel = new JPanel(new GridBagLayout());
	patchjobSeverityPanel.setName(Handler.DB_PARAM_SEVERITY);
	add(patchjobSeverityPanel, gridbagc);

	gridbagc.gridx = 1;
	// Stepping gridy back puts the Type label on the Severity label's row, so the two criteria
	// lists sit side by side.
	gridbagc.gridy --;
	gridbagc.weighty = 0;
	gridbagc.insets = new Insets(5, 45, 5, 5);
	JLabel jlPatchJobType_label = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_TYPE));
	jlPatchJobType_label.setFont(defaultfont.deriveFont(Font.BOLD, defaultfont.getSize2D()));
	add(jlPatchJobType_label, gridbagc);

	gridbagc.gridx = 1;
	gridbagc.gridy ++;
	gridbagc.weighty = 1;
	gridbagc.insets = new Insets(0, 25, 5, 5);
	patchjobTypePanel = new JPanel(new GridBagLayout());
	patchjobTypePanel.setName(Handler.DB_PARAM_TYPE);
	add(patchjobTypePanel, gridbagc);

	gridbagc.gridx = 0;
	gridbagc.gridy ++;
	gridbagc.weighty = 0;
	gridbagc.gridwidth = 2;
	gridbagc.insets = new Insets(10, 45, 0, 5);
	JLabel jlPatchJobProductName_label = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME));
	jlPatchJobProductName_label.setFont(defaultfont.deriveFont(Font.BOLD, defaultfont.getSize2D()));
	add(jlPatchJobProductName_label, gridbagc);

	gridbagc.gridx = 0;
	gridbagc.gridy ++;
	gridbagc.gridwidth = 2;
	gridbagc.gridheight = 1;
	gridbagc.weighty = 0;
	gridbagc.fill = GridBagConstraints.HORIZONTAL;
	gridbagc.insets = new Insets(5, 25, 0, 5);
	// The inner panel gets its own GridBagLayout and reuses gridbagc with gridy reset to 0; this
	// works because GridBagLayout keeps a copy of the constraints at each add, so earlier
	// placements are unaffected.
	JPanel tmpcriteria_panel = new JPanel(new GridBagLayout());
	add(tmpcriteria_panel, gridbagc);

			gridbagc.gridx = 0;
			gridbagc.gridy = 0;
			gridbagc.gridwidth = 1;
			gridbagc.weighty = 1;
			gridbagc.fill = GridBagConstraints.HORIZONTAL;
			gridbagc.insets = new Insets(0, 20, 5, 5);
			rbPJSelectAllProducts = new JRadioButton(WidgetLocale.Lookup("_MISC_PJ_ALWAYSPATCHFULLLISTPRODUCTS_"));
			rbPJSelectAllProducts.setFont( defaultfont );
			rbPJSelectAllProducts.setSelected(true);
			rbPJSelectAllProducts.addActionListener(new java.awt.event.ActionListener()
				{
				public void actionPerformed(java.awt.event.ActionEvent ae)
					{
					rbCriteriaSelectProductsClicked(ae);
					}
				});
			new BalloonTip(rbPJSelectAllProducts, "_MISC_PJ_ALWAYSPATCHFULLLISTPRODUCTS_");
			tmpcriteria_panel.add(rbPJSelectAllProducts, gridbagc);

			gridbagc.gridy ++;
			rbPJSelectTheseProducts = new JRadioButton(WidgetLocale.Lookup("_MISC_PJ_PATCHONLYSELECTEDPRODUCTS_"));
			rbPJSelectTheseProducts.setName(Handler.AGTMOD_PATCHMANAGER_PARAM_SELECTALLPRODUCTS);
			rbPJSelectTheseProducts.setFont( defaultfont );
			rbPJSelectTheseProducts.setSelected(true);
			rbPJSelectTheseProducts.addActionListener(new java.awt.event.ActionListener()
				{
				public void actionPerformed(java.awt.event.ActionEvent ae)
					{
					rbCriteriaSelectProductsClicked(ae);
					}
				});
			new BalloonTip(rbPJSelectTheseProducts, "_MISC_PJ_PATCHONLYSELECTEDPRODUCTS_");
			tmpcriteria_panel.add(rbPJSelectTheseProducts, gridbagc);

			// Both buttons were set selected, but ButtonGroup.add deselects a selected button when
			// the group already has a selection, so all-products stays selected. setSelected fires
			// no ActionListeners, so the product boxes are not toggled here.
			ButtonGroup group = new ButtonGroup();
			group.add(rbPJSelectAllProducts);
			group.add(rbPJSelectTheseProducts);

			gridbagc.gridx = 0;
			gridbagc.gridy ++;
			gridbagc.gridwidth = 1;
			gridbagc.gridheight = 1;
			gridbagc.weighty = 1;
			gridbagc.fill = GridBagConstraints.BOTH;
			gridbagc.insets = new Insets(0, 45, 0, 0);
			patchjobProductPanel = new JPanel(new GridBagLayout());
			patchjobProductPanel.setName(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
			JScrollPane criteriaSPPanel = new JScrollPane(patchjobProductPanel);
			console.NormalizeScrollingIncrements(criteriaSPPanel);
			// A fixed preferred size makes a long product list scroll instead of stretching the
			// dialog.
			criteriaSPPanel.setPreferredSize(new Dimension(400, 190));
			tmpcriteria_panel.add(criteriaSPPanel, gridbagc);

}

/**
 * Shared by both radio buttons: product boxes are enabled only in subset mode.
 */
public void rbCriteriaSelectProductsClicked(ActionEvent ae)
	{
	CriteriaProductSetEnable(patchjobProductPanel, rbPJSelectTheseProducts.isSelected());
	}

/**
 * _ccc must be a JViewport, JScrollPane or JPanel; any other type fails the final cast. Each
 * non-container child is enabled or disabled, and check boxes get the opposite tick: choosing all
 * products disables every box and ticks it, choosing a subset enables them all and clears them.
 * The Office box then reports its new tick to the parent so the Office page follows.
 */
private void CriteriaProductSetEnable(Component _ccc, boolean onoff)
{
Component [] domponents;
Component compo;
int j;

	if(_ccc instanceof JViewport)
		domponents = ((JViewport)_ccc).getComponents();
	else if(_ccc instanceof JScrollPane)
		domponents = ((JScrollPane)_ccc).getComponents();
	else
		domponents = ((JPanel)_ccc).getComponents();

	for (j = 0; j < domponents.length; j++)
		{
		compo = domponents[j];

		if( (compo instanceof JPanel) || (compo instanceof JScrollPane) || (compo instanceof JViewport) )
			{
			CriteriaProductSetEnable(compo, onoff);
			continue;
			}

		compo.setEnabled(onoff);
		if(compo instanceof JCheckBox)
			{
			// Toggle the checkbox has well
			((JCheckBox)compo).setSelected(!onoff);

			// This setting, must refresh Patch Job Parameters on the next screen
			if(parent.GetStepPatchJobOfficePanel() != null && compo.getName() != null &&
			   compo.getName().equalsIgnoreCase("Microsoft Office"))
				parent.ManageStepPage("patchjobofficepanel", ((JCheckBox)compo).isSelected());
			}
		}
	}

/**
 * Walks the whole panel: only boxes named Critical or Security patches end up ticked and every
 * other box is cleared. The all-products click at the end runs once per container visited and
 * fires rbCriteriaSelectProductsClicked, so the product boxes finish disabled and all ticked.
 */
private void SetPatchJobDefaultCriteria(Component _ccc)
	{
	Component [] domponents;
	Component compo;
	int j;

	if(_ccc instanceof JViewport)
		domponents = ((JViewport)_ccc).getComponents();
	else if(_ccc instanceof JScrollPane)
		domponents = ((JScrollPane)_ccc).getComponents();
	else
		domponents = ((JPanel)_ccc).getComponents();

	for (j = 0; j < domponents.length; j++)
		{
		compo = domponents[j];

		if( (compo instanceof JPanel) || (compo instanceof JScrollPane) || (compo instanceof JViewport) )
			{
			SetPatchJobDefaultCriteria(compo);
			continue;
			}

		// Only critical and security patches are checked by default
		if (compo instanceof JCheckBox && compo.getName() != null &&
		    (compo.getName().equals(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL) ||
		     compo.getName().equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SECURITYPATCHES)))
			((JCheckBox)compo).setSelected(true);
		else if(compo instanceof JCheckBox)
			((JCheckBox)compo).setSelected(false);
		}

	// The select All products has now been clicked
	rbPJSelectAllProducts.doClick();
	}

public void InitializePatchJobCriteriaStep()
	{
	// An id of 0 means no job id is sent, and true builds the check boxes from scratch.
	InitializePatchJobCriteriaStep(new Integer(0), true);
	}

/**
 * new_value true creates the check boxes; false only re-ticks boxes already present by name.
 */
public void InitializePatchJobCriteriaStep(Integer _iPatchJobId, boolean new_value)
	{
	Hashtable htArgsList = new Hashtable ();


// Fetch Patch Job Parameters
	if(_iPatchJobId.intValue() != 0)
		htArgsList.put(Handler.DB_PARAM_PATCHJOBID, _iPatchJobId);

	// On failure nothing in the panel changes and the previous snapshot is kept.
	if(agent.PerformAction("V64DbPMPGetPatchJobCriteria", htArgsList))
		{
		// The sub-panels must be filled before the snapshot below, because GetPatchJobCriteria
		// reads the boxes themselves.
		InitializePJCriteriaSubPanels(Handler.DB_PARAM_SEVERITY, new_value);
		InitializePJCriteriaSubPanels(Handler.DB_PARAM_TYPE, new_value);
		InitializePJCriteriaSubPanels(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, new_value);

		Vector vVect = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_SELECTALLPRODUCTS);
		if(vVect == null || vVect.size() <= 0)
			{
			// Error fetching the current product selected
			rbPJSelectAllProducts.doClick();
			}
		else
			{
			// Element 0 is a Boolean; null or false means the job patches only selected products.
			Boolean _value = (Boolean)vVect.elementAt(0);
			if(_value == null || _value == false)
				{
				// setSelected fires no ActionListeners, so the ticks loaded from the agent
				// survive; the loop then enables the product boxes directly.
				rbPJSelectTheseProducts.setSelected(true);
				for(int k = 0; k < patchjobProductPanel.getComponentCount(); k ++)
					patchjobProductPanel.getComponent(k).setEnabled(true);
				}
			else
				rbPJSelectAllProducts.doClick();
			}

		// add these parameters to have the JobId name and criteria saved in case of modification
		// BE AWARE THAT, SEVERITY/TYPE/PRODUCTNAME must be declared before in the method
		GetPatchJobCriteria(GetMainPanel(), hLoadedParams);

		}
	}

/**
 * Reads the current boxes into a fresh table and compares it with the snapshot taken at load time.
 */
public boolean hasCriteriaChanged()
	{
	Hashtable _lhltemp = new Hashtable();

	GetPatchJobCriteria(GetMainPanel(), _lhltemp);

	return hasCriteriaChanged(hLoadedParams, _lhltemp);
	}

/**
 * Walks the keys of the first table; a key missing from the second, or a differing size, means
 * changed.
 */
public boolean hasCriteriaChanged(Hashtable hloadedparams, Hashtable httemp)
	{
	if(hloadedparams.size() != httemp.size())
		return true;

	for(Iterator i = hloadedparams.keySet().iterator(); i.hasNext();)
		{
		String _lskeykey = (String)i.next();
		Object _lochash = httemp.get(_lskeykey);
		Object _loval = hloadedparams.get(_lskeykey);

		if(_lochash == null)
			return true;

		if(_loval instanceof Hashtable)
			{
			// Severity and type are stored as nested tables of name to Boolean, compared by
			// recursing.
			if(hasCriteriaChanged((Hashtable)_loval, (Hashtable)_lochash))
				return true;
			continue;
			}

		if(_loval instanceof Vector)
			{
			if(((Vector)_lochash).size() != ((Vector)_loval).size())
				return true;
			for(int i1 = 0; i1 < ((Vector)_lochash).size(); i1 ++)
				{
				// Vector elements are compared by reference; product names are the Strings
				// returned by getName on the same check boxes, so unchanged selections match.
				if(((Vector)_lochash).elementAt(i1) != ((Vector)_loval).elementAt(i1))
					return true;
				}
			continue;
			}

		// Leaf values are autoboxed booleans, which Boolean.valueOf returns as the shared TRUE and
		// FALSE objects, so reference comparison works: a loaded Critical=true against a current
		// Critical=false gives TRUE != FALSE, so this returns true.
		if(_loval != _lochash)
			{
			return true;
			}
		}

	return false;
	}

/**
 * Any name other than product or type falls through to the severity panel.
 */
private JPanel InitializePJCriteriaSubPanels(String _sCriteria, boolean new_view)
{
JPanel cur_panel;
Vector vMainVect;
Hashtable htSubHt;
Hashtable htSubHt_key2;

	if(_sCriteria.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME))
		cur_panel = patchjobProductPanel;
	else if(_sCriteria.equals(Handler.DB_PARAM_TYPE))
		cur_panel = patchjobTypePanel;
	else
		cur_panel = patchjobSeverityPanel;

	vMainVect = agent.GetFieldAsVector(_sCriteria);
	// With no data the panel is returned untouched and only a console message is printed.
	if(vMainVect == null || vMainVect.size() == 0)
	    {
	    System.out.println("***** the action could not fetch information for Object : " + _sCriteria);
	    return cur_panel;
	    }

	GridBagConstraints gridbagc = new GridBagConstraints();
	gridbagc.gridx = 0;
	gridbagc.gridy = 0;
	gridbagc.weightx = 1;
	gridbagc.weighty = 0;
	gridbagc.fill = GridBagConstraints.HORIZONTAL;
	gridbagc.anchor = GridBagConstraints.WEST;
	gridbagc.insets = new Insets(0, 20, 0, 15);

	// Key 1 contains the ordered list of Object Keys
	htSubHt = (Hashtable)vMainVect.elementAt(0);
	// Key 2 contains the ordered list of Object checked
	htSubHt_key2 = (Hashtable)vMainVect.elementAt(1);

	String _sTempString;
	// The first table maps index strings "0", "1", ... to criteria keys, giving display order; the
	// second maps each key to its Boolean tick state, and every key must have one or unboxing
	// fails.
	for(int i = 0; i < htSubHt.size(); i ++)
		{
		_sTempString = (String)htSubHt.get( (new Integer(i)).toString());

		if(new_view == false)
			{
			for(int j = 0; j < cur_panel.getComponentCount(); j ++)
				{
				Component cc = cur_panel.getComponent(j);
				// Matches existing boxes by their name, the criteria key, so the order of children
				// does not matter.
				if(cc != null && cc.getName().equals(_sTempString))
					{
					// Resetting defaults with the same objects (do not create checkboxes again)
					((JCheckBox)cc).setSelected((Boolean)htSubHt_key2.get(_sTempString));
					break;
					}
				}
			}
		else
			{
			// final so the Office listener below can read the box's own tick state.
			final JCheckBox cbObject = new JCheckBox();
			cbObject.setText(WidgetLocale.Lookup(_sTempString));
			cbObject.setName(_sTempString);
			cbObject.setSelected( (Boolean)htSubHt_key2.get(_sTempString));

			// The Office product checkbox toggles the Office step page
			if(_sTempString.equalsIgnoreCase("Microsoft Office") && _sCriteria.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME))
				{
				cbObject.addActionListener(new ActionListener()
					{
					public void actionPerformed(ActionEvent ae)
						{
						if(parent.GetStepPatchJobOfficePanel() != null)
							parent.ManageStepPage("patchjobofficepanel", cbObject.isSelected());
						}
					});
				}

			// gridy is advanced before each add, so the boxes take rows 1, 2, ... and row 0 stays
			// empty.
			gridbagc.gridy ++;
			cur_panel.add(cbObject, gridbagc);
			}
		}

	return cur_panel;
	}

/**
 * Reads only the product panel into a scratch table; the Office name appears in the vector only
 * when its box is ticked.
 */
public boolean IsPJOfficeOptionSelected()
	{
	// Emulate getting the Selected Products check boxes
	Hashtable hCriteria = new Hashtable();

	GetPatchJobCriteria(patchjobProductPanel, hCriteria);
	if(hCriteria != null && hCriteria.size() > 0)
		{
		Vector vSelectedProducts = (Vector)hCriteria.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
		if(vSelectedProducts != null && vSelectedProducts.size() > 0 && vSelectedProducts.contains("Microsoft Office"))
			return true;
		}

	return false;
	}

/**
 * Each recursive call owns its own table and vector but shares _ht. Severity and type panels store
 * a name-to-Boolean table under their panel name, for example Severity → {Critical=true,
 * Low=false}. The product panel stores its ticked names plus the all-products flag, but only when
 * at least one box is ticked; with none ticked both keys are absent, which hasCriteriaChanged sees
 * as a size change.
 */
public void GetPatchJobCriteria(Component _clppanel, Hashtable _ht)
	{
	Component [] domponents;
	Component compo;
	Hashtable subcriteria = new Hashtable();
	Vector vSelectedProducts = new Vector();

	if(_clppanel instanceof JViewport)
		domponents = ((JViewport)_clppanel).getComponents();
	else if(_clppanel instanceof JScrollPane)
		domponents = ((JScrollPane)_clppanel).getComponents();
	else
		domponents = ((JPanel)_clppanel).getComponents();

	for (int j = 0; j < domponents.length; j++)
		{
		compo = domponents[j];

		if( (compo instanceof JPanel) || (compo instanceof JScrollPane) || (compo instanceof JViewport) )
			{
			GetPatchJobCriteria(compo, _ht);
			continue;
			}

		// The name tested is the container's, so boxes count only when they sit directly inside a
		// named criteria panel.
		if (compo instanceof JCheckBox &&
		    _clppanel.getName() != null &&
		   (_clppanel.getName().equals(Handler.DB_PARAM_SEVERITY) || _clppanel.getName().equals(Handler.DB_PARAM_TYPE)) )
			subcriteria.put(((JCheckBox)compo).getName(), ((JCheckBox)compo).isSelected());
		else if (_clppanel.getName() != null && _clppanel.getName().equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME))
			{
			if (compo instanceof JCheckBox && ((JCheckBox)compo).isSelected())
				vSelectedProducts.add(((JCheckBox)compo).getName());
			}
		}

	if(_clppanel.getName() != null && (_clppanel.getName().equals(Handler.DB_PARAM_SEVERITY) || _clppanel.getName().equals(Handler.DB_PARAM_TYPE)) )
		_ht.put(_clppanel.getName(), subcriteria);
	else if(vSelectedProducts != null && vSelectedProducts.size() > 0)
		{
		_ht.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, vSelectedProducts);
		_ht.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SELECTALLPRODUCTS, rbPJSelectAllProducts.isSelected());
		}

	}

/**
 * Returns true at once when a ticked box sits directly in this container; an unticked box or a
 * sub-container returning false makes the result false, and a container without boxes gives true.
 * Example: Severity with Critical off and Security on gives true, Type with every box off gives
 * false, so the main panel gives false.
 */
public boolean CheckPatchJobCriteria(Component _clppanel)
	{
	Component [] domponents;
	Component compo;
	boolean allNotChecked = true;

	if(_clppanel instanceof JViewport)
		domponents = ((JViewport)_clppanel).getComponents();
	else if(_clppanel instanceof JScrollPane)
		domponents = ((JScrollPane)_clppanel).getComponents();
	else
		domponents = ((JPanel)_clppanel).getComponents();

	for (int j = 0; j < domponents.length; j++)
		{
		compo = domponents[j];

		if( (compo instanceof JPanel) || (compo instanceof JScrollPane) || (compo instanceof JViewport) )
			{
			allNotChecked &= CheckPatchJobCriteria(compo);
			continue;
			}

		if (compo instanceof JCheckBox && ((JCheckBox)compo).isSelected())
			return true;
		else if (compo instanceof JCheckBox && ((JCheckBox)compo).isSelected() == false)
			allNotChecked &= false;
		}

	return allNotChecked;
	}

/**
 * Lets anonymous listeners reach the outer panel instance.
 */
public JPanel GetMainPanel()
	{
	return this;
	}

/**
 * Field initializers run before the constructor body whatever their position, so this table exists
 * before any load; later loads overwrite its keys by put.
 */
private Hashtable hLoadedParams = new Hashtable();
}
