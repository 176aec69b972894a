/*
 * Builds the tree node that lists OS image types and offers image creation. On first
 * initialisation and on every base-table reload it clears its children, asks the agent for
 * "OSDGetImagesTypeList", and adds one OSDOneImageTypeFamilyCN per returned type. Each of these
 * children shares this node's agent proxy. The create action generates an automatic name and opens
 * a properties popup. On OK it rebuilds the children and selects the new image under its type
 * node; on cancel it deletes any image the popup already created.
 */
package com.velrania.console.nodes;

import com.velrania.console.popup.OSDBasePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public class OSDTopImageCN extends ConsoleNode {
	protected AgentXmlProxy			clientAgent;
	protected ConsoleNodeServices	consoleNodeServices;
	protected Font					DefaultFontPB;

	/**
	 * Shared by the action item built in GetActionLayer and the test in actionPerformed, so both
	 * sides must use this same constant.
	 */
	private static final String		EVENT_CREATE				= "event_create";

	// Constructor
	public OSDTopImageCN (ConsoleNodeServices theConsole, AgentXmlProxy iClientAgent) {
		super (WidgetLocale.Lookup("_NODENAME_IMAGES_"), theConsole, true);
		clientAgent = iClientAgent;
		consoleNodeServices = theConsole;

		// Get the default fonts size.
		DefaultFontPB = new Font (consoleNodeServices.GetPreference ("RowFontType"), Font.PLAIN, consoleNodeServices.GetPreferenceInteger ("RowFontHeight"));

    	GetBaseTable().AddDisplayedAttribute ("_COLNAME_IMAGESTYPE_", "_DB_ATTR_NAME_");
	}

	@Override
	public String GetObjectType () {
		return ("_OBJECTTYPE_OSD_IMAGE_");
	}

	@Override
	public Integer GetObjectId () {
		// A fixed zero id; this node stores no object id of its own.
		return new Integer (0);
	}

	@Override
	public AgentXmlProxy GetDirectAccessAgent () {
		return clientAgent;
	}
	
	@Override
	public void FinishInitialisation () {
		AddChildNodes ();
	}
	
	@Override
	public void ReloadBaseTable () {
		AddChildNodes ();
	}

	// Populate the tree with ChildNodes.
	private void AddChildNodes () {
		// Clearing first keeps repeated reloads from stacking duplicate type nodes; if the agent
		// call then fails, the node is left with no children.
		RemoveAllChildNode();
		
		Hashtable myParams = new Hashtable();
		
		if (clientAgent.PerformAction ("OSDGetImagesTypeList", myParams)) {
			// A null vector means the reply had no ImageType field, and the node stays empty.
			Vector <String> imageType = clientAgent.GetFieldAsVector("ImageType");
			String		imageTypeElement;
			if (imageType != null) {
				for (int num=0; num<imageType.size(); num++) {
					imageTypeElement = imageType.elementAt(num);
					AddChildNode (new OSDOneImageTypeFamilyCN(imageTypeElement, clientAgent, consoleNodeServices));
				}
			}
		}
		else {
			// Failure is only printed to standard output; the user sees no dialog.
			System.out.println ("*** FAILED !! ************************");
		}
	}

	/*
	 * Get the action list according to the selected layer
	 */
	@Override
	public Vector GetActionLayer(int iLayerId) {
		Vector actions = super.GetActionLayer(iLayerId);
		if (actions == null)
			actions = new Vector();
		
		// The create action is offered only in the tree and table misc zones; other layers get
		// just the inherited actions.
		if(iLayerId == DynamicActions.ZONE_JTREE_MISC || iLayerId == DynamicActions.ZONE_TABLE_MISC) {
			actions.add(new ActionItem ("_ACTION_CREATE_IMAGE_", "_TOOLTIP_CREATE_IMAGE_", "osd/osdimage_create.png", EVENT_CREATE, this, 1) {
				public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
					// Enablement ignores the selection arguments and depends only on the OS-manage
					// capability of the current console.
					this.setEnabled(CheckCapabilitiesRights.CheckCapability(OSDTopImageCN.this.GetConsole(), "_DB_CAP_OSMANAGE_"));

				}
			});
		}
		
		return actions;
	}

	/*
	 * Handle action. Called when an action is selected in the RMB menu.
	 */
	public void actionPerformed(ActionEvent e) {
		// -----------------------------------------------------------------------
		// Create image
		// -----------------------------------------------------------------------
		if (e.getActionCommand().equals(EVENT_CREATE) == true) {
			String nameVal = OSDTools.CreateAutoName(GetConsole(), clientAgent, WidgetLocale.Lookup("_DB_NEW_IMAGE_"), "_OBJECTTYPE_OSD_IMAGE_");
			
			// An empty generated name ends the action before any popup is shown.
			if (nameVal.length() == 0)
				return;

			OSDBasePopup imagePopup = new OSDBasePopup(consoleNodeServices, clientAgent, "_WINTITLE_PROPERTIES_POPUP_", "ImagePopup", nameVal);
			imagePopup.setVisible (true);
			
			if (imagePopup.isOkClicked ()) {
				GoToImage (imagePopup.GetType(), imagePopup.GetName ());
			}
			else {
				// On cancel, a non-zero created id means the popup already stored an image, so it
				// is deleted to leave nothing behind.
				Integer newId = imagePopup.getCreatedId ();
				if (newId.intValue() != 0) {
					DeleteImage (newId);
				}
			}
		}
		else if (e.getActionCommand().equals("refresh_displayed_pane") == true) {
			// Reload the hierarchy
			AddChildNodes ();
			
			// Call the standard mechanism.
			super.actionPerformed (e);
		}
		else if (e.getActionCommand().equals(EVENT_CREATE) == false) {
			// Any remaining command goes to the base handler.
			super.actionPerformed(e);
		}

		return;
	}

	public void GoToImage (String iSellersName, String iImageName) {
		// Children are rebuilt first so that a type node created by the popup exists before it is
		// looked up by its localized label.
		AddChildNodes ();
		ConsoleNode 	newSelectedNode = SelectChildNode(WidgetLocale.Lookup(iSellersName));
		// The type node's table is reloaded so the new image row is present before it is selected
		// by name.
		newSelectedNode.ReloadBaseTable ();
		SelectChildNode(newSelectedNode, iImageName);
	}

	private void DeleteImage (Integer iImageId) {
		Hashtable	actionParams = new Hashtable ();
		
		actionParams.put ("Id", iImageId.toString());
		
		if (clientAgent.PerformAction ("OSDDeleteOsImage", actionParams)) {
			int 	lastError = clientAgent.GetLatestResult ();
			// Errors are shown only when the call succeeds but returns a non-zero result; for
			// example, result 12 looks up the key "_ERRORCODE_12_".
			if (lastError != 0) {
				OptionPane.ShowMessageDialog (consoleNodeServices, WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup ("_ERRORCODE_" + lastError + "_"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	@Override
	public String			GetNodeIconId () {
		return "osd/osdimage.png";
	}

	@Override
	public String GetHeaderIconId() {
		return "osd/osdimage_l.png";
	}

	@Override
	public String GetOnlineHelpID () {
		return "osd/osd_concept_osd_manager_subnode_images";
	}
}
