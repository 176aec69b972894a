package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Implements the node of one device assigned for patch scanning
 */
public class OneAssignedDeviceForPatchScanningCN
  extends ConsoleNode
{

  /**
   * Create the node for one device.
   * @param _consoleNodeServices the console node services
   * @param _strDeviceName - the device name
   * @param _iDeviceID - id of device
   * @param _strSmallIcon - the icon of the node
   */
  public OneAssignedDeviceForPatchScanningCN(ConsoleNodeServices _consoleNodeServices, String _strDeviceName, Integer _iDeviceID, String _strSmallIcon)
  {
    super(_strDeviceName, _consoleNodeServices, false);
    strDeviceName = _strDeviceName;
    iDeviceID = _iDeviceID;
    strSmallIcon = _strSmallIcon;
  }

  /////////////////////////////////////////////////////////////////////////
  // Overrides
  /////////////////////////////////////////////////////////////////////////

  /**
    * @return the name of the online help topic corresponding to the selected node
    */
  public String GetOnlineHelpID()
  {
    return "patch/con_scanneddevice";
  }

  /**
   * @return the type of icon we can have
   */
  public String GetNodeIconId()
  {
    return strSmallIcon;
  }

  /**
   * Finished initialising, setup data
   */
  public void FinishInitialisation()
  {
    //
    // children table listing the patch inventory objects
    DataTableChildren table = new DataTableChildren(GetJTreeNode(), GetConsole(), "PersistencyDefaultCN", true)
    {
      public void Reload()
      {
        AgentXmlProxy xmlAgentProxy = GetConsole().GetAgentProxy();
        //
        // clear out the previous nodes
        TreePath TreePath = new TreePath(OneAssignedDeviceForPatchScanningCN.this.GetJTreeNode().getPath());
        // The expansion state is captured before the children are removed so the node can be
        // expanded again once they are rebuilt.
        boolean bIsExpanded = OneAssignedDeviceForPatchScanningCN.this.GetJTree().isExpanded(TreePath);
        OneAssignedDeviceForPatchScanningCN.this.RemoveAllChildNode();
        //
        // request the patch inventory objects of the device
        Hashtable ptrHashtable = new Hashtable();
        ptrHashtable.put(Handler.DB_PARAM_OBJECTID, iDeviceID);
        ptrHashtable.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_PATCHINVENTORY);
        ptrHashtable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
        //
        // browse through all attributes
        SetVisible(false);
        if (xmlAgentProxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETOBJECTS, ptrHashtable))
        {
          //
          // retrieve the vector of object and parse it
          Vector vecValues = xmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          if (vecValues != null)
          {
            int iAttributes = vecValues.size();
            // There is one entry per returned object. An empty result leaves the node without
            // children.
            ObjectTypeAttr[] ptrMenus = new ObjectTypeAttr[iAttributes];
            for (int iCurrentAttribute=0; iCurrentAttribute < iAttributes; iCurrentAttribute++)
            {
              Hashtable ptrTable = (Hashtable)vecValues.elementAt(iCurrentAttribute);
              String strAttributeName = (String)ptrTable.get(Handler.DB_PARAM_OBJECTNAME);
              Integer iAttributeId = (Integer)ptrTable.get(Handler.DB_PARAM_OBJECTID);
              Integer iDisplayOrder = (Integer)ptrTable.get(Handler.DB_PARAM_DISPLAYORDER);
              //
              // rename if necessary
              if (strAttributeName.equalsIgnoreCase("PatchManagement"))
                strAttributeName = WidgetLocale.Lookup("_NODENAME_MISSINGPATCHES_");
              ptrMenus[iCurrentAttribute] = new ObjectTypeAttr(iAttributeId, strAttributeName, "", false, true);
              ptrMenus[iCurrentAttribute].iDisplayOrder = iDisplayOrder;
              // Each element is switched to display-order comparison before Arrays.sort, so the
              // children appear by display order.
              ptrMenus[iCurrentAttribute].SetSortByDisplayOrder();
            }
            //
            // sort and build entries
            Arrays.sort(ptrMenus);
            for (int iCurrentAttribute=0; iCurrentAttribute < ptrMenus.length; iCurrentAttribute++)
            {
              ObjectTypeAttr ptrAttribute = ptrMenus[iCurrentAttribute];
              Hashtable ptrParameter = new Hashtable();
              ptrParameter.put(Handler.DB_ATTRNAME_GENERAL_NAME, ptrAttribute.strTranslatedName);
              ptrParameter.put(Handler.DB_PARAM_OBJECTID, ptrAttribute.iAttrId);
              // The attribute id is used for the child node, its key and its parameters alike.
              OneAssignedDeviceForPatchScanningCN.this.AddChildNode(new ObjectNameCN(Handler.OBJECTCLASS_PATCHINVENTORY, strDeviceName, iDeviceID, Handler.OBJECTTYPE_DEVICE, ptrAttribute.strTranslatedName, new Integer(ptrAttribute.iAttrId), GetConsole()),
                  new Integer(ptrAttribute.iAttrId), ptrParameter);
            }
          }
          // Re-expansion happens only after a successful query.
          if (bIsExpanded == true)
          {
            OneAssignedDeviceForPatchScanningCN.this.GetJTree().expandPath(TreePath);
          }
        }
        else
        {
          // Any failed query is reported as a disabled feature license.
          OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
              WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"), JOptionPane.ERROR_MESSAGE);
        }
        SetVisible(true);
        ptrHashtable = null;
        // The base reload runs only after the child nodes are rebuilt.
        super.Reload();
      }

      /**
       * Whether we can edit the current selection
       */
      public boolean CanEditSelection()
      {
        return false;
      }

      /**
       * @return true if we can destroy the selection
       */
      public boolean CanDestroySelection()
      {
        return false;
      }

      /**
       * @return true if the selection can be cut
       */
      public boolean CanCutSelection()
      {
        return false;
      }

      /**
       * @return true if the selection can be copied
       */
      public boolean CanCopySelection()
      {
        return false;
      }

      /**
       * @return true if you can paste inside this table
       */
      public boolean CanPasteInTable()
      {
        return false;
      }

      public boolean CanPaste()
      {
        return false;
      }
    };
    table.AddNameColumnDisplay();
    SetBaseTable(table,"_TABNAME_ATTRIBUTES_");
  }

 /////////////////////////////////////////////////////////////////////////
 // Members
 /////////////////////////////////////////////////////////////////////////

  private String strDeviceName;
  private Integer iDeviceID;
  private String strSmallIcon;
}
