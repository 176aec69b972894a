/*
 * Renames a package folder on the agent. The superclass lays out the attribute fields, and
 * OkClicked reads the new name from the general panel's second component. The new path keeps the
 * parent part of strRelativePath and puts the new name in place of the last part. It uses
 * backslash separators for MSI and SNP packages and slashes for CUSTOM and RPM, then sends that
 * type's own rename action with the new and old paths. A failed action leaves the window open;
 * otherwise, when fUpdate is set, the selected console node takes the new name before the window
 * closes.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PackagerModifyFolderPopup extends AutoDisplayPopup
{
    private ConsoleNodeServices consoleServices;
    private AgentXmlProxy clientAgent;
    /**
     * MSI, SNP, CUSTOM or RPM each select their own rename action; any other value sends nothing,
     * but OK still updates the label and closes.
     */
    private String strPackageType;
    /**
     * Full path of the folder being renamed, sent unchanged as the old folder.
     */
    private String strRelativePath;

    public PackagerModifyFolderPopup(String strRelativePath,
                                     String strPackageType,
                                     ConsoleNodeServices consoleServices,
                                     AgentXmlProxy clientAgent,
                                     Vector vecAttributes, Vector vecParams,
                                     boolean fUpdate) {
      super(vecAttributes, vecParams, consoleServices);
      setTitle(WidgetLocale.Lookup("_WINTITLE_PACKAGERMODIFYFOLDER_POPUP_"));
      this.consoleServices = consoleServices;
      this.clientAgent = clientAgent;
      this.strPackageType = strPackageType;
      this.strRelativePath = strRelativePath;
      // The field initializer declared at the end of the class runs before this body, so the value
      // passed in is kept.
      this.fUpdate = fUpdate;
      CreateAndPlaceObjects();
      pack();
      CenterWindow();
    }

    protected void OkClicked()
    {
          // Get directory attributes
  	    CollectableTextField temptext = (CollectableTextField) GetGeneralPanel().getComponent(1);
  	    // A read-only name field means the folder cannot be renamed, so OK just closes without
  	    // contacting the agent.
  	    if (!temptext.isEditable()) {
            CloseWindow();
            return;
        }
	    String strPath = "";
	    String strTemp = "";

	    String strNewFolderName = ( (PopupCollectable) GetGeneralPanel().getComponent(1)).
	        GetValue().toString();

	  	if ("MSI".equals(strPackageType))
  		{
  		    // Collects every token but the last, each followed by a backslash: 'apps\tools\old'
  		    // with the new name 'new' becomes 'apps\tools\new'. A path with one token becomes just
  		    // the new name.
  		    StringTokenizer strToken = new StringTokenizer(strRelativePath, "\\");
  		    int nbToken = strToken.countTokens();

  		    if (nbToken > 1)
  		    {
  		        for (int iIndex = 0; iIndex < nbToken - 1; iIndex++)
  		        {
  		            strTemp = strToken.nextToken();
          			strTemp += "\\";
          			strPath += strTemp;
  		        }
  		    }
  	        strPath += strNewFolderName;

  		    Hashtable hshParams = new Hashtable();
  	        hshParams.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDER, strPath);
  	        hshParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OLDFOLDER,strRelativePath );

	        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_MODIFYDIRNAME, hshParams) == false)
	        {
    		    System.out.println("*** Action MODIFYDIRNAME failed");
      		    // Returning here keeps the window open after a failed rename.
      		    return;
	        }
  		}

  	    else if ("SNP".equals(strPackageType))
        {
  		    StringTokenizer strToken = new StringTokenizer(strRelativePath, "\\");
  		    int nbToken = strToken.countTokens();

  		    if (nbToken > 1)
  		    {
  		        for (int iIndex = 0; iIndex < nbToken - 1; iIndex++)
  		        {
     		 		strTemp = strToken.nextToken();
     		 		strTemp += "\\";
     		 		strPath += strTemp;
  		        }
  		    }
  		    strPath += strNewFolderName;

  		    Hashtable hshParams = new Hashtable();
  	        hshParams.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDER, strPath);
  	        hshParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_OLDFOLDER, strRelativePath);

	        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_MODIFYDIRNAME, hshParams) == false)
	        {
  			    System.out.println("*** Action MODIFYDIRNAME failed");
  			    return;
	        }
  		}
  		else if ("CUSTOM".equals(strPackageType))
        {
    		// CUSTOM and RPM paths use '/' instead, so 'apps/old' becomes 'apps/new'.
    		StringTokenizer strToken = new StringTokenizer(strRelativePath, "/");
    		int nbToken = strToken.countTokens();

    		if (nbToken > 1)
    		{
	            for (int iIndex = 0; iIndex < nbToken - 1; iIndex++)
        		{
                    strTemp = strToken.nextToken();
                    strTemp += "/";
                    strPath += strTemp;
        		}
    		}
    		strPath += strNewFolderName;

            Hashtable hshParams = new Hashtable();
	        hshParams.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDER, strPath);
	        hshParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_OLDFOLDER, strRelativePath);

	        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_MODIFYDIRNAME, hshParams) == false)
	        {
                System.out.println("*** Action MODIFYDIRNAME failed");
                return;
	        }
  		}
  		else if ("RPM".equals(strPackageType))
        {
  		    StringTokenizer strToken = new StringTokenizer(strRelativePath, "/");
  		    int nbToken = strToken.countTokens();

  		    if (nbToken > 1)
  		    {
  		        for (int iIndex = 0; iIndex < nbToken - 1; iIndex++)
  		        {
     		 		strTemp = strToken.nextToken();
     		 		strTemp += "/";
     		 		strPath += strTemp;
  		        }
  		    }
  		    strPath += strNewFolderName;

  		    Hashtable hshParams = new Hashtable();
  	        hshParams.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDER, strPath);
  	        hshParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_OLDFOLDER, strRelativePath);

	        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_MODIFYDIRNAME, hshParams) == false)
	        {
  			    System.out.println("*** Action MODIFYDIRNAME failed");
  			    return;
	        }
  		}
  		
	    // The tree label gets the bare new folder name, not the full path, and only when fUpdate
	    // is set.
	    if (fUpdate) this.consoleServices.GetSelectedConsoleNode().SetLabel(strNewFolderName);
        CloseWindow();
    }

    private boolean fUpdate = false;
}
