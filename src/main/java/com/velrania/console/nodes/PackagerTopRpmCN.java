/*
 * Serves as the top tree node for RPM packages in the console. It adds create-folder,
 * create-package and packaging-wizard actions to two action zones, and handles those commands
 * along with destroy, cut, copy and paste. Cut and copy fill vecCopiedPackages with one parameter
 * table per selected row, tagged CUT or COPY. A later paste sends each entry to the agent with the
 * current relative path as its target. Selected table rows are matched to tree children by the
 * same index, and a child counts as a folder when its node icon is the folder icon.
 */
package com.velrania.console.nodes;

import com.velrania.console.popup.PkgFromFileCreatePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Purpose: This is the packager Top node of RPM packages that contains all the different
 *				folders and packages.
 */
public class PackagerTopRpmCN extends PackagerBase implements ActionListener
{
	/**
	 * Agent proxy handed to the package creation popup and used to send paste actions.
	 */
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;
	private Integer iObjectId;

	/**
	 * Create a new <strong>PackagerTopRpmCN</strong> Object.
	 */
	public PackagerTopRpmCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent,
	                        Integer iObjectId)
	{
		// The display name comes from the locale table, and the remaining arguments are passed to
		// PackagerBase as they stand.
		super(consoleNodeServices, clientAgent, iObjectId, WidgetLocale.Lookup("_NODENAME_RPMPACKAGES_"),
				  "RPM", new String(), null, false);

		this.clientAgent = clientAgent;
		this.consoleNodeServices = consoleNodeServices;
		this.iObjectId = iObjectId;
	}


	/**
	 * Add action layers to the packager node
	 *
	 */
	public Vector GetActionLayer(int iLayer)
	{
		// The base actions come first so the create actions are appended after them, and a null
		// result is replaced so callers always get a non-null vector.
		Vector vecRet = super.GetActionLayer(iLayer);

		if (vecRet == null)
			vecRet = new Vector();

		// Only layers 9 and 6 get the create actions; any other layer sees just the base
		// actions.
		if (iLayer == DynamicActions.ZONE_TABLE_MISC || iLayer == DynamicActions.ZONE_JTREE_MISC)
		{
			// Create package folder
			vecRet.add(new ActionItem("_ACTION_CREATE_PACKAGEFOLDER_",
			                          "_TOOLTIP_CREATE_PACKAGEFOLDER_",
			                          "menus/folder_create.png",
			                          EVENT_CREATE_PACKAGEDIR, this, 1)
			{
				// Ignores the selection arguments: the action is enabled only when the
				// distribution license feature is present and the inherited fManagePkg flag is
				// set.
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					setEnabled(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION)
					           &&
					           fManagePkg);
				}
			});

			// Create package
			vecRet.add(new ActionItem("_ACTION_CREATE_PACKAGE_",
			                          "_TOOLTIP_CREATE_PACKAGE_",
			                          "device/packager/package_plus.gif",
			                          EVENT_CREATE_PACKAGE, this, 1)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					setEnabled(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION)
					           &&
					           fManagePkg);
				}
			});

			// Software packaging Wizard
			vecRet.add(new ActionItem("_ACTION_WIZARD_SOFTWAREPACKAGING_",
			                          "_TOOLTIP_WIZARD_SOFTWAREPACKAGING_",
			                          "device/packager/package_createwizard.gif",
			                          "event_softwarepackaging_wizard", this, 1)
			{
				// Unlike the create actions, the wizard is gated on two capabilities plus
				// fManagePkg, with no license check.
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					if (
					  CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PACKAGEASSIGN)
					  &&
					  CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEREAD)
					  &&
					  fManagePkg)
						setEnabled(true);
					else
						setEnabled(false);
				}
			});
		}

		return vecRet;
	}

	public String GetOnlineHelpID()
	{
		return "swd/swd_con_packagerrpm";
	}
	/**
	 * Child nodes reporting this same icon are treated as folders by the destroy and clipboard
	 * branches.
	 */
	public String GetNodeIconId()
	{ return "device/packager/folder.gif"; }

	public String GetHeaderIconId()
	{ return "device/packager/folder_l.gif"; }

	public String GetObjectType()
	{ return Handler.OBJECTTYPE_PACKAGE; }

	 /**
	  * Action handler
	  *
	  */
	 public void actionPerformed(ActionEvent actionEvent)
	 {
		// Commands are matched by string, and any command not handled here falls through to
		// PackagerBase.actionPerformed.
		if (actionEvent.getActionCommand().equals(EVENT_CREATE_PACKAGEDIR))
		{
			// The table is reloaded only when CreatePackageDir reports success.
			if (CreatePackageDir())
				this.GetBaseTable().Reload();
		}
		else if (actionEvent.getActionCommand().equals(EVENT_CREATE_PACKAGE))
		{
			(new PkgFromFileCreatePopup(toString(), GetConsole(), clientAgent, 2, GetRelativePath(),
			                     "DIRECTCREATIONTYPE")).show();
			this.GetBaseTable().Reload();
		}
		else if (actionEvent.getActionCommand().equals("event_destroy"))
		{
			// Without write capability on package operations the branch does nothing at all, not
			// even a reload.
			if(CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG,
			                                                    Handler.CAPOPERATION_WRITE))
			{
				Vector vecSelectedRows = GetBaseTable().GetSelectedRows();
				// Confirmation is asked once for the whole selection; if it is declined, nothing
				// is destroyed but the table is still reloaded.
				if(GetUserDestroyConfirm())
				{
					for (int i = vecSelectedRows.size() - 1; i >= 0; i--)
					{
						Hashtable htParams = new Hashtable();
						Integer iCurrentRowIndex = (Integer)vecSelectedRows.elementAt(i);
						// One row index reads both the names column and the tree child, so table
						// rows and tree children must stay in the same order.
						String strSelectedPackage = (String)GetBaseTable().GetNamesColumn().GetAt(
						    iCurrentRowIndex);
						ConsoleNode selectedNode = (ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(iCurrentRowIndex)).
						                           getUserObject();
						// Folders are passed to DestroyPackage with true and packages with false,
						// decided only by the child's icon.
						if ("device/packager/folder.gif".equals(selectedNode.GetNodeIconId()))
						{
							DestroyPackage(strSelectedPackage, true);
						}
						else
							DestroyPackage(strSelectedPackage, false);

					}
				}
				GetBaseTable().Reload();
			}
		}
		else if (actionEvent.getActionCommand().equals("event_cut_from_current_table"))
		{
			// A fresh vector replaces the previous clipboard, so any cut or copy, even of an empty
			// selection, discards earlier entries.
			vecCopiedPackages = new Vector();
			Vector vecSelectedRows = GetBaseTable().GetSelectedRows();
			for (int i = vecSelectedRows.size() - 1; i >= 0; i--)
			{
				Hashtable htParams = new Hashtable();
				Integer iCurrentRowIndex = (Integer)vecSelectedRows.elementAt(i);
				String strSelectedPackage = (String)GetBaseTable().GetNamesColumn().GetAt(
				    iCurrentRowIndex);
				ConsoleNode selectedNode = (ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(iCurrentRowIndex)).
				                           getUserObject();
				String strIconReturned = selectedNode.GetNodeIconId();

				// For example, relative path "apps/tools" and row "editor" give
				// "apps/tools/editor", sent as "apps/tools/editor.rpm" for a package; at the top,
				// with an empty path, no slash is added and it becomes "editor.rpm".
				String strPathToSend = GetRelativePath();
				if (strPathToSend.length() > 0)
					strPathToSend += "/";
				strPathToSend += strSelectedPackage;
				if ("device/packager/folder.gif".equals(strIconReturned))
				{
					htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
					htParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPathToSend);
				}
				else
				{
					htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
					htParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPathToSend + ".rpm");
				}
				// Cutting only marks the entries; nothing moves on the agent until a paste.
				htParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_COPYORCUT, "CUT");
				vecCopiedPackages.add(htParams);
			}
			GetBaseTable().Reload();
		}
		else if (actionEvent.getActionCommand().equals("event_copy_from_current_table"))
		{
			// Builds the same entries as the cut branch, except that they are tagged COPY.
			vecCopiedPackages = new Vector();
			Vector vecSelectedRows = GetBaseTable().GetSelectedRows();
			for (int i = vecSelectedRows.size() - 1; i >= 0; i--)
			{
				Hashtable htParams = new Hashtable();
				Integer iCurrentRowIndex = (Integer)vecSelectedRows.elementAt(i);
				String strSelectedPackage = (String)GetBaseTable().GetNamesColumn().GetAt(
				    iCurrentRowIndex);
				ConsoleNode selectedNode = (ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(iCurrentRowIndex)).
				                           getUserObject();
				String strIconReturned = selectedNode.GetNodeIconId();

				String strPathToSend = GetRelativePath();
				if (strPathToSend.length() > 0)
					strPathToSend += "/";
				strPathToSend += strSelectedPackage;
				if ("device/packager/folder.gif".equals(strIconReturned))
				{
					htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
					htParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPathToSend);
				}
				else
				{
					htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
					htParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPathToSend + ".rpm");
				}
				htParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_COPYORCUT, "COPY");
				vecCopiedPackages.add(htParams);
			}
			GetBaseTable().Reload();
		}
		else if (actionEvent.getActionCommand().equals("event_paste_to_current_table"))
		{
			// Without write capability the paste returns early and the clipboard is left
			// untouched.
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE))
				return;
			// An empty clipboard sends nothing and skips the reload.
			if (vecCopiedPackages.size() > 0)
			{
				Vector vecFailedPackages = new Vector();
				for (int i = 0; i < vecCopiedPackages.size(); i++)
				{
					Hashtable htTempParams = (Hashtable)vecCopiedPackages.elementAt(i);
					String strPath = GetRelativePath();
					// The stored tables are changed in place, so each paste overwrites the target
					// path and a copy can be pasted into several folders in turn.
					htTempParams.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strPath);
					// A failed paste is reported and kept; the remaining entries are still sent.
					boolean fPasted = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_PASTE, htTempParams);
					// The dialog appears only when the action was sent but the agent returned a
					// nonzero result; for example, result 5 looks up "_ERRORCODE_5_".
					if (fPasted && clientAgent.GetLatestResult() != 0)
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					if (! fPasted || clientAgent.GetLatestResult() != 0)
					{
						System.out.println("*** Action RPM_COPY failed");
						vecFailedPackages.add(htTempParams);
					}
				}
				this.GetBaseTable().Reload();
				// After a cut the clipboard keeps only the failed entries so the moved items cannot
				// be pasted twice; after a copy it is kept.
				if (((String)(((Hashtable)vecCopiedPackages.elementAt(0)).get(Handler.AGTMOD_PARAM_PACKAGERRPM_COPYORCUT))).equals("CUT"))
					vecCopiedPackages = vecFailedPackages;
			}
		}
		else
		{
			super.actionPerformed(actionEvent);
		}
	 }

	 // Used to copy Packages
	 public Vector vecCopiedPackages = new Vector();

	 /**
	  * These command strings link the ActionItems built in GetActionLayer to the branches of
	  * actionPerformed.
	  */
	 public static final String EVENT_CREATE_PACKAGEDIR = "event_create_packagedir";
	 public static final String EVENT_CREATE_PACKAGE = "event_create_package";
}
