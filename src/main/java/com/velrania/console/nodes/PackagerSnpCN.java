package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**** PackagerSnpCN.java ****/

public class PackagerSnpCN extends PackagerSnpAncestorCN
{
  // description: CN corresponding to a Win32 SNP package
  // parent: PackagerTopSnpCN: holds the copied packages vector
  // children: 
  //		PackagerSnpSnapshotCN
  //		PackagerSnpChangesCN
  //		PackagerSnpZipCN

  //custom actions
  private static final String PACKAGE_DELETE = "event_destroy_in_jtree";
  /**
   * Command strings matched in actionPerformed; any other command falls through to the ancestor.
   */
  private static final String PACKAGE_COPY = "event_copy_from_current_table";
  private static final String PACKAGE_CUT = "event_cut_from_current_table";
  private static final String PACKAGE_PASTE = "event_paste_to_current_table";
  
  private ConsoleNodeServices consoleNodeServices;
  private AgentXmlProxy clientAgent;
  private PackagerTopSnpCN packagerTopSnp;
  private Integer iDeviceId;
  private String strPackageName;
  private String strNodeIcon;
  private String strHeaderIcon;
  
  
	// constructor

	public PackagerSnpCN( ConsoleNodeServices cnServices, AgentXmlProxy cAgent, Integer deviceId, 
	                      String strPkgFileName, String strNodeIcon, String strHeaderIcon, PackagerTopSnpCN packagerTopSnp)
	{
		// construct the ancestor
		super(strPkgFileName.substring(0, strPkgFileName.length() - 4), 	// display node name
		      cnServices, 
		      strPkgFileName);													// package name
		
		// record construction info for later
		this.strPackageName = strPkgFileName;
		this.strNodeIcon = strNodeIcon;
		this.strHeaderIcon = strHeaderIcon;
		this.iDeviceId = deviceId;
		clientAgent = cAgent;
		consoleNodeServices = cnServices;
		this.packagerTopSnp = packagerTopSnp;
		// No destroy button is shown; deletion goes through the PACKAGE_DELETE command in
		// actionPerformed.
		SetHasDestroyButton( false );
	}
	
	public boolean CanDestroyNode()
	{
                return true;
	}


    public Vector GetActionLayer( int layerType )
    {
        // Never returns null: an empty vector stands in when the ancestor has no actions for this
        // layer.
        Vector v = super.GetActionLayer(layerType);

        if (v == null)
            v = new Vector();

        return v;

    }

    public String GetOnlineHelpID()
    {
        return "swd/swd_con_packagersnp";
    }
	

	// mandatory method

	protected void ReloadChildren()
	{
		// no more refreshable children of package files
		// nothing to do
	}
	
	
	// mandatory method

	public void FinishInitialisation()
	{
		// call the ancestor
		
		super.FinishInitialisation();

		// create the children of the package file

		AddChildNode( new PackagerSnpSnapshotCN( GetConsole(), clientAgent, strPackageName, GetRelativePath() ) );
		// Like the snapshot child above, each child receives the relative path computed now from
		// the tree selection and keeps it; it is not recomputed later.
		AddChildNode( new PackagerSnpChangesCN( GetConsole(), clientAgent, strPackageName, GetRelativePath() ) );
		AddChildNode( new PackagerSnpZipCN( GetConsole(), clientAgent, iDeviceId, strPackageName, GetRelativePath() ) );
	}

	/**
	 * Builds the package path from the tree's current selection, not from this node's own
	 * position. Each element of the path is read whole: in Root, Packages, Office, Word the tokens
	 * after the Packages node form the path, so this yields "Office\Word.snp". If the selection
	 * has no Packages node, or ends at it, the result is empty.
	 */
	public String GetRelativePath()
	{
		 //build the complete path

		TreePath path = GetJTree().getSelectionPath();


		int i = 0;
        int iNbElem = 0;

        int iNbTokens = path.getPathCount();
        String strToken = "";

        String strPkgName = "";

        boolean fPackageSection = false;

        //search of the 'Packages' node
        for (i = 0; i < iNbTokens; i++)
        {                                 //e.g. goal=(Packages)
            strToken = path.getPathComponent(i).toString();


            //once the 'Packages' node is reached, the following tokens form the path
            if (strToken.compareTo(WidgetLocale.Lookup("_NODENAME_SNPPACKAGES_")) == 0)
            {
                fPackageSection = true;
            }


            if (fPackageSection == true)
            {
                // The Packages node itself is counted but never added to the path.
                if (iNbElem != 0)
                {
                    if (i < iNbTokens - 1)
                    {
                      //we construct the complete path
                      strPkgName += strToken ;
                      strPkgName += "\\";
                    }
                    else
                    {
                      // The last token takes the package extension. Earlier tokens get a backslash
                      // separator.
                      strPkgName += strToken;
                      strPkgName += strExtension;
                    } 

                }

                iNbElem += 1;
            }
        }

        return strPkgName;
    }
	
	
	// ---------------- Get node characteristics ----------------
	
	public String GetNodeIconId()
	{
		return strNodeIcon;
	}
	public String GetHeaderIconId()
	{
		return strHeaderIcon;
	}
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_PACKAGE;
	}

	// Used for destroying node
	protected void FillOutUserConfirmTable /*virtual*/ ( DataTable userConfirmTable, Vector tableRows, ConsolePaneDataTable consolePaneDTSentByUser )
	{
		// The destroy confirmation lists this one package, as its file name with extension and its
		// localized type.
		Vector oneRow = new Vector();
		
		oneRow.addElement( strPackageName );
		oneRow.addElement( WidgetLocale.Lookup(Handler.OBJECTTYPE_PACKAGE) );
		userConfirmTable.AddRow( oneRow );
	}

        public void actionPerformed(ActionEvent e)
        {
            if( e.getActionCommand().equals(PACKAGE_DELETE) == true)
            {
                 // stop if user doesn't have destroy capability
               if (CheckCapabilitiesRights.CheckCapabilityOperation( GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE ) == false)
                    return;

                // display confirmation, opportunity to cancel
		if (GetUserDestroySelfConfirm() == true)
		{
                    // The agent deletes by relative path. A failed delete is only logged, and the
                    // parent table and pane are refreshed below whether the delete failed,
                    // succeeded or the user cancelled.
                    Hashtable hshActn = new Hashtable();

                    hshActn.put(Handler.AGTMOD_PARAM_PACKAGER_PATH,GetRelativePath());
                                        
                    // delete from agent

                    if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_DELETE, hshActn) == false)
                    {
                    	System.out.println("*** Error in deleting package");
                    }

                }
                
      		// point to do after the node is finished with its work

		// refresh the baseTab
                GetParentNode().GetBaseTable().Reload();


		// refresh the current frame, the node and its extensions
                consoleNodeServices.RefreshCurrentlySelectedPane();

            }
            else
            if( e.getActionCommand().equals(PACKAGE_CUT) == true)
            {
                // Cutting replaces whatever was copied or cut before. The clipboard lives on
                // packagerTopSnp, so every node given the same instance shares it.
                packagerTopSnp.vecCopiedPackages = new Vector();

                //get from the selected rows in the table the Name column
                Vector vecSelectedRows = GetBaseTable().GetSelectedRows();

                // Rows are walked last to first, so the clipboard holds them in reverse selection
                // order. The row index is also used as a tree child index, so table rows must stay
                // in the same order as this node's children.
                for (int iRow = vecSelectedRows.size()-1 ; iRow >= 0; iRow--)
                {
                   Hashtable hshActn = new Hashtable();

                    Integer selectedRow = (Integer)vecSelectedRows.elementAt(iRow);

                    //get the 'Name' column value
                    String strTmp = (String)GetBaseTable().GetNamesColumn().GetAt(selectedRow);

                    //icon is a string...
                    String iconSource = ((ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(selectedRow)).getUserObject()).GetNodeIconId();

                    String strLevel = GetRelativePath();

                    // The entry name is the relative path, a slash, then the row's name; when the
                    // relative path is empty it is the name alone.
                    if (strLevel.length() > 0)
                        strLevel += "/";

                    String strName = strLevel + strTmp;

                    //folders keep their name, packages get the .snp suffix
                    if ("device/packager/folder.gif".equals(iconSource))
                    {
                        hshActn.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
                        hshActn.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strName);
                    }
                    else
                    {
                        hshActn.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
                        hshActn.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strName + ".snp");
                    }
                    // Every entry of one clipboard carries the same COPY or CUT flag, because
                    // paste reads it from the first entry only.
                    hshActn.put(Handler.AGTMOD_PARAM_PACKAGERSNP_COPYORCUT, "CUT");

                    packagerTopSnp.vecCopiedPackages.add(hshActn);
                }

                GetBaseTable().Reload();
            }
            else
            if( e.getActionCommand().equals(PACKAGE_COPY) == true)
            {    
                
                String strPath = GetJTree().getSelectionPath().toString();

                // vecCopiedPackages holds one Hashtable of action params per package
                packagerTopSnp.vecCopiedPackages = new Vector();

                //get from the selected rows in the table the Name column
                Vector vecSelectedRows = GetBaseTable().GetSelectedRows();

                // Same as the cut branch apart from the COPY flag; the row order and naming rules
                // there apply here too.
                for (int iRow = vecSelectedRows.size()-1 ; iRow >= 0; iRow--)
                {
                    Hashtable hshActn = new Hashtable();

                    Integer selectedRow = (Integer)vecSelectedRows.elementAt(iRow);
                    
                    //get the 'Name' column value
                    String strTmp = (String)GetBaseTable().GetNamesColumn().GetAt(selectedRow);

                    String iconSource = ((ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(selectedRow)).getUserObject()).GetNodeIconId();

                    String strLevel = GetRelativePath();

                    if (strLevel.length() > 0)
                        strLevel += "/";
                    
                    String strName = strLevel + strTmp;


                    //folders keep their name, packages get the .snp suffix
                    if ("device/packager/folder.gif".equals(iconSource))
                    {
                        hshActn.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
                        hshActn.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strName);
                    }
                    else
                    {
                        hshActn.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
                        hshActn.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strName + ".snp");
                    }
                    hshActn.put(Handler.AGTMOD_PARAM_PACKAGERSNP_COPYORCUT, "COPY");
                    
                    packagerTopSnp.vecCopiedPackages.add(hshActn);
                }

                GetBaseTable().Reload();
            }
            else
                if( e.getActionCommand().equals(PACKAGE_PASTE) == true)
            {
               if (CheckCapabilitiesRights.CheckCapabilityOperation( GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE ) == false)
                    return;
               // An empty clipboard makes paste do nothing, and this check also guards the read of
               // the first entry below.
               if ( packagerTopSnp.vecCopiedPackages.size() > 0)
               {
                    for (int i = 0; i < packagerTopSnp.vecCopiedPackages.size(); i++)
                    {
                        // The destination path is written into the stored entry itself, so a
                        // copied entry pasted again has its previous destination overwritten.
                        Hashtable hshActnVec = (Hashtable) packagerTopSnp.vecCopiedPackages.elementAt(i);
                        
                        //get the newpath (current selected path) for the 'To' parameter
                        String newDestName = GetRelativePath();
                        
                        //add the 'To' value
                        hshActnVec.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, newDestName);

                        // A failed paste is only logged, and the remaining entries are still
                        // pasted.
                        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_PASTE, hshActnVec) == false)
                        {
                            System.out.println("*** Action SNP_COPY failed");
                        }
                    }

                    //clear the vecCopiedPackage if used in CUT
                    String strTmp = (String) ((Hashtable)packagerTopSnp.vecCopiedPackages.elementAt(0)).get(Handler.AGTMOD_PARAM_PACKAGERSNP_COPYORCUT);

                    // A cut clipboard is emptied after one paste; a copied one stays for further
                    // pastes.
                    if (strTmp.equals("CUT"))
                        packagerTopSnp.vecCopiedPackages = new Vector();

                    //refresh table
                    GetBaseTable().Reload();

               }

            }
            else
            {
                super.actionPerformed(e);
            }
        }

  /**
   * Appended to the last path element by GetRelativePath; cut and copy add the same suffix as a
   * literal.
   */
  private String strExtension = ".snp";

  private Vector vecRelayAddrPort;
  private Vector vecRelayID;
  private Vector vecRelayGUID;
}
