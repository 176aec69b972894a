/*
 * Models one node of a packager tree in the console for the MSI, SNP, CUSTOM or RPM package type.
 * It fills Swing tree nodes with a folder-and-package listing fetched from an agent. The top node
 * is the one built with no packagerTopNode, and it owns a children data table. That table's Reload
 * checks the distribution license and then calls ReloadChildren, which lists entries for the
 * selected path through GetListPackage, orders them with CreateSortedHashtable and builds nodes
 * with recurseCreatePath. Folder creation, folder edits and deletions all go through
 * GetRelativePath, which turns the current tree selection into an agent path using the type's
 * separator and extension. The wizard event chains the packaging, operation rule and deployment
 * popups and then reloads the table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.popup.OpRuleCreationWizardPopup;
import com.velrania.console.popup.OpRuleDeploymentWizardPopup;
import com.velrania.console.popup.PackagerModifyFolderPopup;
import com.velrania.console.popup.SoftwarePackagingWizardPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Agent actions, node classes, separator and extension are all chosen by comparing strPackageType
 * with the literals MSI, SNP, CUSTOM and RPM.
 */
public abstract class PackagerBase extends ConsoleNode {

	private ConsoleNodeServices		consoleNodeServices;
	private Integer					iObjectId;
	private AgentXmlProxy			clientAgent;
	/**
	 * Built only on the top node by FinishInitialisation; it stays null on every other node.
	 */
	public DataTableChildren 		childrenTable;
	
	private String 					strRelativePath;
	private String 					strPackageType;
	/**
	 * Locale key such as _NODENAME_MSIPACKAGES_; its localized text must equal the top node's
	 * display name, or GetRelativePath never finds where the relative path starts.
	 */
	private String 					strPackageTopNodeName;


	/**
	 * A null packagerTopNode makes this node the top node and its own packagerTopNode; other nodes
	 * share the given top, which recurseCreatePath later casts to the type's matching top class.
	 */
	public PackagerBase
	( ConsoleNodeServices consoleNodeServices
	, AgentXmlProxy	clientAgent
	, Integer iObjectId
	, String nodename
	, String strPackageType
	, String strOsName
	, ConsoleNode packagerTopNode
	, boolean fIsPackage
	)
	{
		super(nodename, consoleNodeServices, false);

		this.clientAgent	= clientAgent;
		this.iObjectId		= iObjectId;
		this.strPackageType	= strPackageType;
		this.consoleNodeServices = consoleNodeServices ;
		this.strOsName = strOsName;
		this.fIsPackage = fIsPackage;
	
		// Starts false and is reset by ReloadChildren; recurseCreatePath sets it once a child node
		// is built.
		this.fHasChildren = false;
		
		this.strPackageTopNodeName = "_NODENAME_"+this.strPackageType+"PACKAGES_";
		
		if (packagerTopNode == null)
		{
			this.fIsTopNode = true;
			this.packagerTopNode = this;
		}
		else
		{
			this.fIsTopNode = false;
			this.packagerTopNode = packagerTopNode;
		}
		
		// MSI and SNP paths use a backslash; CUSTOM and RPM keep the default forward slash.
		if    (strPackageType.equals("MSI")
			|| strPackageType.equals("SNP"))
			this.strSlash = "\\";

		// The extension is cst for CUSTOM and otherwise the lowercased type, so MSI gives msi; it
		// decides which listing entries count as packages.
		this.strExtension = (strPackageType.equals("CUSTOM")) ? "cst" : strPackageType;
		this.strExtension = strExtension.toLowerCase();
	}
	
	public void FinishInitialisation()
	{
		super.FinishInitialisation();
		
		// Evaluated for every node, before the top-node check below.
		this.fManagePkg = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PACKAGEMANAGE);
		
		// Only the top node owns a children table; other nodes stop here.
		if (fIsTopNode == false)
			return;
			
		this.childrenTable = new DataTableChildren(GetJTreeNode(), this.consoleNodeServices, "PersistencyDefaultCN", true)
		{
			// With the distribution license, the tree under this node is rebuilt before the
			// table's own reload runs. Without it, an error is shown, the child nodes are removed
			// and the rows are cleared.
			public void Reload()
			{
				if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION ))
				{	
					PackagerBase.this.ReloadChildren();
					super.Reload();
				}
				else
				{
					OptionPane.ShowMessageDialog(GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"),
							JOptionPane.OK_OPTION);
					PackagerBase.this.RemoveAllChildNode();
					super.Reload();
					RemoveAllRows();
				}
			}
			
			public boolean CanDestroySelection()
			{
				// Destroy and cut accept any non-empty selection, whether the rows are folders or
				// packages.
				if (GetSelectedRows().size() > 0)
					return true;
				else
					return false;
			}
			
			public boolean CanCutSelection()
			{
				if (GetSelectedRows().size() > 0)
					return true;
				else
					return false;
			}

			public String GetRowObjectType(int iRow)
			{
				return Handler.OBJECTTYPE_PACKAGE;
			}

			public Integer GetRowObjectId(int iRow)
			{
				// Rows carry no object id; each is identified only by its type and its name.
				return null;
			}

			public void RowDoubleClicked(int iRow)
			{
				// Selects the tree child carrying the row's name, so a double-click opens that
				// folder or package.
				GetConsole().SelectChildOfCurrent(GetRowObjectName(iRow),iRow);
			}
			
			public boolean CanEditSelection()
			{
				return CanEditPackagerSelection();
			}
			
			public void PropertiesInvoked()
			{
				PackagerPropertiesInvoked();
			}

		};

		// Set NODENAME for Popup Name
		childrenTable.AddNameColumnDisplay();
		
		// Set sorting to first column(Name)
		childrenTable.SetSortingColumnNumber(0);
		
		// Connect ControlPanel with personal Data Table
		SetBaseTable(childrenTable);
	}
	
	// Builds the path below the packager top node from the selected tree path
	protected String GetRelativePath()
	{
		// Reads each element of the selection path whole, e.g. Root, Packages, Apps, Setup.
		// Elements before the packager top node are ignored, and the top node itself is skipped.
		// For a package in MSI this gives "Apps\Setup.msi". If the top node is never found, the
		// result is "".
		int iIndex = 0;
		String strDirectory = "";
		String strName = "";
		int iPosition = 0;

		// Reads the JTree selection rather than this node, so the result depends on what is
		// currently selected.
		TreePath path = GetJTree().getSelectionPath();
		int iNbrTokens = path.getPathCount();

		for (int i = 0; i < iNbrTokens; i++)
		{
			strDirectory = path.getPathComponent(i).toString();

			// The display name must equal the localized text of strPackageTopNodeName.
			if (strDirectory.compareTo(WidgetLocale.Lookup(strPackageTopNodeName))==0)
				iPosition = 1;

			if (iPosition == 1)
			{
				if (iIndex != 0)
				{
					if (i < iNbrTokens - 1)
					{
						strName += strDirectory;
						// Folders in the middle of the path get a trailing separator so the next
						// element joins correctly.
						strName += strSlash;
					}
					else
					{
						// Only package nodes get the extension.
						strName += strDirectory;
						if (this.fIsPackage)
							strName += "." + this.strExtension;
					}
				}
				iIndex++;
			}
		}
		return strName;
	}

	/**
	 * Opens the folder popup for strFolder under the selected path and returns true only when the
	 * popup reports close code 1. With bNewFolder the popup gets the parent path alone; otherwise
	 * the name is appended, so MSI path Apps and folder New give Apps\New.
	 */
	protected boolean ModifyFolder(String strFolder, boolean bNewFolder)
	{
		Vector paramsDefinition = new Vector();
		Vector tmpVector = new Vector();
		Vector paramsValue = new Vector();
		
		// Single field definition holding the label, the string type, a flag and the value 1; the
		// flag carries fHasChildren only for new folders.
		tmpVector.add(WidgetLocale.Lookup("_POPUP_DEFINE_FOLDERNAME_"));
		tmpVector.add(Handler.ATTRTYPE_STRING);
		tmpVector.add(new Boolean(bNewFolder ? this.fHasChildren : false));

		tmpVector.add(new Integer(1));
		
		paramsDefinition.add(tmpVector);
		
		int iReturn;

		tmpVector= new Vector();
		Hashtable ht = new Hashtable();
		// The field's initial value is keyed by the same localized label as its definition.
		ht.put(WidgetLocale.Lookup("_POPUP_DEFINE_FOLDERNAME_"), strFolder);
		paramsValue.add(ht);

		String strPath = GetRelativePath();

		// The separator goes only between a non-empty parent path and the name, so a folder
		// directly under the top node gives just its name.
		if (strPath.length() > 0)
			strPath += strSlash;

		if (bNewFolder==false)
			strPath += strFolder;

		PackagerModifyFolderPopup mfp = new PackagerModifyFolderPopup(strPath, this.strPackageType, GetConsole(),
				this.clientAgent, paramsDefinition, paramsValue, bNewFolder);

		mfp.show();

		iReturn = mfp.GetHowClosed();
		if (iReturn == 1)
			return true;

		return false;
	}

	/**
	 * Asks the agent for the entries below strName, using the type's list action and name
	 * parameter. It returns the agent's value vector. It returns null for an unknown type, and
	 * also for a failed action after showing a connection error. An empty strName sends no name
	 * parameter at all.
	 */
	protected Vector GetListPackage(String strName)
	{
		Hashtable myHashTable;
		String strAction;
		String strPackageName = null;
		Vector vDatas = null;

		if ( this.strPackageType.equals("CUSTOM") )
		{
			strPackageName = Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME;
			strAction = Handler.AGTMOD_ACTNAME_CUSTOM_GETLISTPACKAGE;
		}
		else
			if ( this.strPackageType.equals("MSI") )
			{
				strPackageName	= Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME;
				strAction		= Handler.AGTMOD_ACTNAME_MSI_GETLISTPACKAGE;
			}
			else
				if (this.strPackageType.equals("SNP"))
				{
					strPackageName = Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME;
					// SNP uses its data-directory listing action rather than a package listing.
					strAction = Handler.AGTMOD_ACTNAME_SNP_GETLISTDATADIRS;
				}
				else
					if (this.strPackageType.equals("RPM"))
					{
						strPackageName = Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME;
						strAction = Handler.AGTMOD_ACTNAME_RPM_GETLISTPACKAGE;
					}
					else
					{
						System.out.println("***** FAILED to ReloadChildren. No Packager Type found!");
						return vDatas;
					}

		myHashTable = new Hashtable();
		
		if (strName.length() > 0)
			myHashTable.put(strPackageName, strName);

		if (this.clientAgent.PerformAction(strAction,myHashTable))
		{
			vDatas = this.clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
		}
		else
		{
			System.out.println("*** FAILED !! ************************");
			OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup( "_MESSAGEBOX_CONNECTION_FAILED_"),
					JOptionPane.OK_OPTION);
		}
		return vDatas;
	}

	/**
	 * Rebuilds every child of this node from the agent listing for the selected path. Only the
	 * first hashtable of the returned vector is read. Its entries, keyed "0", "1" and so on, are
	 * reordered by CreateSortedHashtable, and each path is turned into nodes by recurseCreatePath.
	 */
	protected synchronized void ReloadChildren()
	{
		Vector vDatas;
		Hashtable elementAt;
		this.fHasChildren = false;
		TreePath ExpansionTreePath = new TreePath(GetJTreeNode().getPath());
		// The expansion state is recorded before the children are removed, so it can be restored
		// after the rebuild.
		boolean isExpanded = GetJTree().isExpanded(ExpansionTreePath);
		String strName = "";

		RemoveAllChildNode();
		
		if ((vDatas = GetListPackage(GetRelativePath())) != null && vDatas.size() > 0)
		{
			elementAt = (Hashtable) vDatas.elementAt(0);
			// An ASC table order keeps the listing order and any other order reverses it; folders
			// come before packages either way.
			Hashtable ht = CreateSortedHashtable(elementAt, GetBaseTable().GetSortingOrder().equalsIgnoreCase("ASC"));
			int i = 0;
			strName = new String("");
			// Keys are strings, so the counter is concatenated to an empty string, and the loop
			// ends at the first missing key. For example, {"0":"Apps","1":"Setup.msi"} visits both
			// entries and stops at "2".
			strName = (String) ht.get(strName + i++);

			while (strName != null)
			{
				recurseCreatePath(strName, this);
				strName = (String) ht.get("" + i++);
			}
		}
		if (isExpanded == true)
			GetJTree().expandPath(ExpansionTreePath);
	}

	/**
	 * Editing is allowed with no selection, or with one row whose tree child is a folder; a null
	 * selection or several rows refuse it.
	 */
	protected boolean CanEditPackagerSelection()
	{
		Vector vVisualIndex = GetBaseTable().GetSelectedRows();

		if (vVisualIndex != null && vVisualIndex.size() <= 1)
		{
			if (vVisualIndex.size() == 0)
				return true;

			Integer row = (Integer) vVisualIndex.elementAt(0);
			String strName = (String) GetBaseTable().GetNamesColumn().GetAt(row);

			// Uses the table row number as the child index of this tree node, so table rows and
			// tree children must be in the same order.
			ConsoleNode selectedNode = (ConsoleNode) ((DefaultMutableTreeNode) GetJTreeNode().getChildAt(
					row)).getUserObject();

			// A folder is recognised by its icon id string.
			if (selectedNode.GetNodeIconId() == "device/packager/folder.gif")
				return true;	
			else
				return false;
		}
		else
			return false;
	}

	protected void PackagerPropertiesInvoked()
	{
		// An empty destination makes a call with no selection open the new-folder popup directly
		// under the selected path.
		PackagerPropertiesInvoked(new String());
	}

	protected void PackagerPropertiesInvoked(String destinationNode)
	{
        // Without write capability on package operations, nothing is opened.
        if(! CheckCapabilitiesRights.CheckCapabilityOperation(
            GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) )
            return ;
            
		Vector vVisualIndex = GetBaseTable().GetSelectedRows();

		// With no row selected, the popup opens in new-folder mode for destinationNode.
		if (vVisualIndex.size() == 0)
		{
			ModifyFolder(destinationNode, true);
		}
		else
		{
			Integer row = (Integer) vVisualIndex.elementAt(0);
			String strName = (String) GetBaseTable().GetNamesColumn().GetAt(row);

			// check if this a folder or a package
			String strParentPath = GetRelativePath();
			// The selected row is probed by listing its full path, so Apps plus Tools gives
			// Apps\Tools on MSI. A non-empty first result hashtable opens the popup in new-folder
			// mode. An empty one opens it for the existing name and then reloads the table. A null
			// or empty listing also falls back to new-folder mode.
			Vector vDatas = GetListPackage((strParentPath.length() > 0 ? strParentPath + strSlash : "") + strName);
			Hashtable elementAt;

			if (vDatas != null && vDatas.size() > 0)
			{
				if ((elementAt = (Hashtable) vDatas.elementAt(0)) != null
						&& elementAt.size() > 0)
					ModifyFolder(strName, true);
				else {
					ModifyFolder(strName, false);
					GetBaseTable().Reload();
				}
			}
			else
				ModifyFolder(strName, true);
		}
	}

	/**
	 * Reorders a listing keyed "0" to "n-1" into a new table with the same kind of keys, folders
	 * first and then packages. Ascending walks keys upward from 0 until one is missing. Descending
	 * starts at size-1 and walks down to 0, so it relies on contiguous keys. For example,
	 * {"0":"b.msi","1":"A","2":"c.msi"} gives A, b.msi, c.msi ascending and A, c.msi, b.msi
	 * descending.
	 */
	private Hashtable CreateSortedHashtable(Hashtable hTable, boolean bSorting)
	{
		Hashtable hSortedHashTable = new Hashtable();
		Hashtable hFolderHashTable = new Hashtable();
		Hashtable hPackageHashTable = new Hashtable();
		String strName = null;
		String tmp[];
		StringTokenizer stkTokenizer;
		int iNbrTokens;
		int iFolder = 0;
		int iPackage = 0;
		int iIncrement;

		iIncrement = (bSorting) ? 0 : (hTable.size() - 1);

		strName = new String("");
		strName = (String) hTable.get(strName + iIncrement);
		
		while (strName != null)
		{
			int i = 0;
			int j = 0;
			int k = 0;
			// Splits on forward slash whatever the type's separator is, then classes the entry by
			// whether its first segment ends with the extension, compared in lower case.
			stkTokenizer = new StringTokenizer(strName, "/");
			iNbrTokens = stkTokenizer.countTokens();

			if (strName.length() == 0)
				return hSortedHashTable;

			tmp = new String[iNbrTokens];
			for (; i < iNbrTokens; i++)
				tmp[i] = stkTokenizer.nextToken();

			if (tmp[j].toLowerCase().endsWith("." + this.strExtension))
			{
				// The two Integer-keyed group tables keep entries in scan order, so the chosen
				// direction is kept inside each group.
				hPackageHashTable.put(iPackage, strName);
				iPackage++;
			}
			else
			{
				hFolderHashTable.put(iFolder, strName);
				iFolder++;
			}

			if (bSorting)	 iIncrement++;
			else if (--iIncrement < 0) break;
			strName = (String) hTable.get("" + iIncrement);
		}

		strName = null;
		int l = 0;
		int m = 0;
		
		// Folders are copied first and packages second, sharing one running counter l so the
		// output keys stay contiguous.
		for (; m < hFolderHashTable.size(); m++)
		{
			hSortedHashTable.put("" + l++, hFolderHashTable.get(m));
		}

		for (m = 0; m < hPackageHashTable.size(); m++)
		{
			hSortedHashTable.put("" + l++, hPackageHashTable.get(m));
		}
		return hSortedHashTable;
	}

	/**
	 * Creates the nodes for one listing path under node, splitting it on the type's separator. A
	 * first segment without the package extension is a folder: an existing child with that display
	 * name is reused, otherwise a directory node of the type is created and added. On the top node
	 * the remaining segments are handled under that folder, so MSI Apps\Setup.msi gives folder
	 * Apps holding package Setup.msi. On other nodes only the first segment is built.
	 */
	private void recurseCreatePath(String strName, ConsoleNode node)
	{
		ConsoleNode returnedNode = null;
		DefaultMutableTreeNode defaultMutableTreeNode;
		String tmp[];
		StringTokenizer stTokenizer;
		int iNbrTokens;

		// StringTokenizer skips empty tokens, so the trailing separator added for the recursion
		// produces no empty segment.
		stTokenizer = new StringTokenizer(strName, this.strSlash);
		iNbrTokens = stTokenizer.countTokens();

		// The recursion ends here once no segments remain.
		if (strName.length() == 0)
			return;

		tmp = new String[iNbrTokens];
		for (int j = 0; j < iNbrTokens; j++)
			tmp[j] = stTokenizer.nextToken();

		// This flag belongs to the node running the method; during recursion that is still the top
		// node, not the folder being filled.
		this.fHasChildren = false;

		if (!tmp[0].toLowerCase().endsWith("." + this.strExtension))
		{
			for (int i = 0; i < node.GetJTreeNode().getChildCount(); i++)
			{
				defaultMutableTreeNode = (DefaultMutableTreeNode)node.GetJTreeNode().getChildAt(i);

				if (defaultMutableTreeNode.toString().equals(tmp[0]))
				{
					returnedNode = (ConsoleNode) defaultMutableTreeNode.getUserObject();
					break;
				}
			}

			if (returnedNode == null)
			{
				// Directory nodes receive the shared top node cast to the type's top class, so
				// that top node must be of that class.
				if (this.strPackageType.equals("MSI"))
					returnedNode = new PackagerMsiDirectoryCN(this.iObjectId,tmp[0],GetConsole(),true,this.clientAgent,(PackagerTopMsiCN)this.packagerTopNode);
				else
					if (this.strPackageType.equals("CUSTOM"))
						returnedNode = new PackagerCustomDirectoryCN(this.iObjectId,tmp[0],GetConsole(),true, this.clientAgent, this.strOsName,(PackagerTopCustomCN)this.packagerTopNode);
					else
						if (this.strPackageType.equals("SNP"))
							returnedNode = new PackagerSnpDirectoryCN(this.iObjectId,tmp[0],GetConsole(),true,this.clientAgent,(PackagerTopSnpCN)this.packagerTopNode);
						else
							if (this.strPackageType.equals("RPM"))
								returnedNode = new PackagerRpmDirectoryCN(this.iObjectId,tmp[0],GetConsole(),true,this.clientAgent,(PackagerTopRpmCN)this.packagerTopNode);
				node.AddChildNode(returnedNode);
			}

			this.fHasChildren = true;

			if (this.fIsTopNode)
			{
				String tmpstr = "";
				// Joins the remaining segments with a separator after each one, so tokens Apps,
				// Sub, Setup.msi give Sub\Setup.msi\ for MSI.
				for (int j = 1; j < tmp.length; j++)
				{
					tmpstr = tmpstr + tmp[j];
					tmpstr = tmpstr + this.strSlash;
				}
				
				recurseCreatePath(tmpstr, returnedNode);
			}
		}
		else
		{
			// Package nodes take the type's small and large icon paths together with the top node
			// cast to the type's top class.
			if (this.strPackageType.equals("MSI"))
				node.AddChildNode(new PackagerMsiCN(GetConsole(), this.clientAgent, this.iObjectId, tmp[0],"device/packager/package_msi.gif", "device/packager/package_msi_l.gif", (PackagerTopMsiCN) this.packagerTopNode));
			else if (this.strPackageType.equals("CUSTOM"))
				node.AddChildNode(new PackagerCustomCN(GetConsole(), this.clientAgent, this.strOsName, this.iObjectId, tmp[0],"device/packager/package_cust.gif", "device/packager/package_cust_l.gif", (PackagerTopCustomCN) this.packagerTopNode));
			else if (strPackageType.equals("SNP"))
				node.AddChildNode(new PackagerSnpCN(GetConsole(), this.clientAgent, this.iObjectId, tmp[0], "device/packager/package_snp.gif", "device/packager/package_snp_l.gif", (PackagerTopSnpCN) this.packagerTopNode));
			else if (strPackageType.equals("RPM"))
				node.AddChildNode(new PackagerRpmCN(GetConsole(), this.clientAgent, this.iObjectId, tmp[0],"device/packager/package_rpm.gif", "device/packager/package_rpm_l.gif", (PackagerTopRpmCN) this.packagerTopNode));
			this.fHasChildren = true;
		}
	}

	/**
	 * Asks the agent to create a folder under the selected path, then opens the folder popup for
	 * the name the agent returned. If that popup is not closed with code 1, the new folder is
	 * deleted and the deletion result is returned. Otherwise, or when no name comes back, the
	 * method returns true.
	 */
	protected boolean CreatePackageDir()
	{
		Vector vPackageName;
		Hashtable myHashTable;
		String strAction;
		String strReturned;

        if(! CheckCapabilitiesRights.CheckCapabilityOperation(
            GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) )
            return false;
        	
		if (this.strPackageType.equals("CUSTOM"))
			strAction = Handler.AGTMOD_ACTNAME_CUSTOM_CREATENEWDIR;
		else
			if (this.strPackageType.equals("MSI"))
				strAction = Handler.AGTMOD_ACTNAME_MSI_CREATENEWDIR;
			else
				if (this.strPackageType.equals("SNP"))
					strAction = Handler.AGTMOD_ACTNAME_SNP_CREATEDIR;
				else
					if (this.strPackageType.equals("RPM"))
						strAction = Handler.AGTMOD_ACTNAME_RPM_CREATENEWDIR;
					else
					{
						System.out.println("***** FAILED to CreatePackageDir. No Packager Type found!");
						return false;
					}

		myHashTable = new Hashtable();
		myHashTable.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, GetRelativePath());
		// The localized text of the parameter key itself is sent as the proposed folder name.
		myHashTable.put(Handler.AGTMOD_PARAM_PACKAGER_NEWFOLDER, WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_NEWFOLDER));

		if (this.clientAgent.PerformAction(strAction,myHashTable) == false)
		{
			System.out.println("*** Action MSICREATENEWDIR failed");
			return false;
		}

		vPackageName = this.clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_NEWFOLDER);

		if (vPackageName != null)
		{
			// Only the first returned name is used.
			strReturned = (String) vPackageName.elementAt(0);
			if (ModifyFolder(strReturned, false) == false)
				return DestroyPackage(strReturned, true);
		}
		return true;
	}
	
	/**
	 * Deletes a folder or a package below the selected path through the type's agent action, and
	 * returns whether that action succeeded. A package gets the extension appended, so MSI path
	 * Apps and file Setup give Apps\Setup.msi. A folder is sent as Apps\Setup together with the
	 * folder marker.
	 */
	protected boolean DestroyPackage(String strFile, boolean bIsDirectory)
	{
		Hashtable myHashTable;
		String strAction;
		String strParam;
		String strTmpPath;
		String strFullPath;

		if (this.strPackageType.equals("CUSTOM"))
		{
			strParam = Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME;
			strAction = Handler.AGTMOD_ACTNAME_CUSTOM_DESTROY;
		}
		else
			if (this.strPackageType.equals("MSI"))
			{
				strParam	= Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME;
				strAction	= Handler.AGTMOD_ACTNAME_MSI_UNLOADFILEINFO;
			}
			else
				if (this.strPackageType.equals("SNP"))
				{
					// SNP sends the path under the generic path parameter rather than a
					// package-name parameter.
					strParam = Handler.AGTMOD_PARAM_PACKAGER_PATH;
					strAction = Handler.AGTMOD_ACTNAME_SNP_DELETE;
				}
				else
					if (this.strPackageType.equals("RPM"))
					{
						strParam = Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME;
						strAction = Handler.AGTMOD_ACTNAME_RPM_DESTROY;
					}
					else
					{
						System.out.println("***** FAILED to DestroyPackage. No Packager Type found!");
						return false;
					}

		strTmpPath = GetRelativePath();
		
		if (strTmpPath.length() > 0)
			strTmpPath += this.strSlash;
		
		strFullPath = strTmpPath + strFile;

		myHashTable = new Hashtable();
		
		if (bIsDirectory)
		{
			myHashTable.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
			myHashTable.put(strParam, strFullPath);
		}
		else
		{
			myHashTable.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FILES);
			myHashTable.put(strParam, strFullPath + "." + this.strExtension);
		}

		if (this.clientAgent.PerformAction(strAction,myHashTable))
		{
			return true;
		}
		else
		{
			System.out.println("*** delete directory failed failed");
			return false;
		}
	}

	/**
	 * Handles the software packaging wizard event; any other command goes to the base class.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if( event.getActionCommand().equals( EVENT_SOFTWAREPACKAGING_WIZARD ) )
		{
			// STEP 1 : Get package parameters
			SoftwarePackagingWizardPopup wizardPopup =
				new SoftwarePackagingWizardPopup(
					GetConsole(),
					this.iObjectId,
					this.strPackageType,
					this.strOsName );
			wizardPopup.setVisible( true );
			Hashtable packageParams = wizardPopup.GetPackageParams();
			// A null parameter table or a reference package ends the chain with no further popups
			// and no reload. Otherwise the table is reloaded after the popups whatever was chosen,
			// using childrenTable, which exists only on the top node.
			boolean reference = wizardPopup.IsReference();
			if( packageParams != null
				&& (! reference ) )
			{
				// STEP 2 : open wizard for operation rule creation
				int choice;
				
				// Display option message 
				JPanel panel = new JPanel(new BorderLayout());
	            JRadioButton radioOption1 = new JRadioButton(" "+WidgetLocale.Lookup("_LABEL_OPRULE_CREATE_"));
	            radioOption1.setSelected(true);
	            JRadioButton radioOption2 = new JRadioButton(" "+WidgetLocale.Lookup("_LABEL_PACKAGE_DEPLOY_"));
	            panel.add(radioOption1,BorderLayout.NORTH);
	            panel.add(radioOption2,BorderLayout.SOUTH);
	            panel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
	            
	            // Create a button group
	            ButtonGroup group = new ButtonGroup();
	            group.add(radioOption1);
	            group.add(radioOption2);	            
	            
	            choice = OptionPane.ShowConfirmPanelDialog(
	                    GetConsole(),
	                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
	                    WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_PROCEEDWITHNEXTSTEP_"),
	                    panel );

				// The rule wizard is built and linked to the operation rule top folder even when
				// deploy is chosen; it is shown only for the create option.
				if( choice == OptionPane.YES_OPTION )
				{
					OpRuleCreationWizardPopup wizard = new OpRuleCreationWizardPopup(packageParams, 
							GetConsole(),
							GetConsole().GetTopNodeId(Handler.OBJECTTYPE_OPERULE_FOLDER),
							false);
					wizard.CreateRelationWithParentFolder();
					
					if (radioOption1.isSelected())
					{
						wizard.setVisible(true);
					}
					
					// STEP3 : open deployment wizard
					String strOpRuleName = wizard.GetOpRuleName();
					// Manage wizard cancel
					if( strOpRuleName != null
						&& strOpRuleName != "" )
					{
						// A null or empty rule name has already stopped the chain. With the deploy
						// option the second question is skipped, so choice still holds YES from
						// the first dialog and deployment opens directly.
						if (radioOption1.isSelected())
						{
							choice = OptionPane.ShowConfirmDialog(
									GetConsole(),
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
									WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_PROCEEDWITHOPRULEDEPLOYMENT_"),
				               		JOptionPane.QUESTION_MESSAGE
			            			);
						}
						
						if( choice == OptionPane.YES_OPTION )
						{
							OpRuleDeploymentWizardPopup deployWizard =
								new OpRuleDeploymentWizardPopup(
										strOpRuleName,
										GetConsole(),
										true );
							deployWizard.setVisible( true );
						}
					}
				}
				// Refresh package treenode
				this.childrenTable.Reload();
			}
		}
		else
		{
			super.actionPerformed(event);
		}
	}	
	
	/**
	 * Null on any node other than the top node, and before FinishInitialisation has run.
	 */
	public DataTableChildren GetChildrenTable()
	{
		return this.childrenTable;
	}
	
	/** Is it the top Node ? */
	private boolean			fIsTopNode				= false;
	
	/** Top Node of the instance */
	private ConsoleNode		packagerTopNode;
	
	/** Does the folder contain some package */
	protected boolean				fHasChildren;
	
	/** Has the capability to Manage deployment section */
	protected boolean				fManagePkg				= false;
	
	/** Is it a package */
	private boolean					fIsPackage				= false;
	
	/** OS name */
	private String					strOsName;
	
	/** \\ for windows and / for Unix */
	private String					strSlash				= "/";
	
	/** package extension */
	private String					strExtension;
	
	/** Software packaging wizard button */
	public static final String		EVENT_SOFTWAREPACKAGING_WIZARD = "event_softwarepackaging_wizard";
	public static final String		EVENT_PACKAGEDEPLOYMENT_WIZARD = "event_packagedeployment_wizard";

}
