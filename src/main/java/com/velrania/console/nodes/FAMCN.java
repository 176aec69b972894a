/*
 * Provides a console node for financial asset management data, laid out according to the object
 * type given at construction. For a device group it adds a members table whose properties action
 * opens FAMPopup. With several selected rows, that action collects the latest and earliest date
 * over the selection for six date columns and passes both, with the device ids. With one row, it
 * first loads that device's info into the agent proxy and hands the proxy to the popup. Any other
 * type gets a single ConsolePaneFAM, to which actionPerformed forwards tree-level properties
 * requests.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneFAM;
import com.velrania.console.datatable.DataTableFAMDevices;
import com.velrania.console.popup.FAMPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

public class FAMCN extends ConsoleNode implements ActionListener
{
  /**
   * Id of the group or object whose financial data this node shows; it is passed to the table, the
   * pane and the multi-row popup.
   */
  private Integer      iObjectId;
  /**
   * Checked in FinishInitialisation to choose between the members table and the FAM pane; the
   * single-row properties path sets it to the device type.
   */
  private String strObjectType;

    //********************
    // Table for FAM Devices
    //********************
    private DataTableFAMDevices tableFAM;

    private ConsolePaneFAM consolePaneFAM;
    //********************
    // Main constructor
    //********************
    public FAMCN(ConsoleNodeServices consoleNodeServices, Integer iObjId, String sObjType)
    {
      super(WidgetLocale.Lookup("_NODENAME_FAM_"), consoleNodeServices, false);
      iObjectId = iObjId;
      strObjectType = sObjType;
    }
    public String GetOnlineHelpID()
    { 
      return("inventory/con_fam"); 
    }

    //*******************************************************
    //* FinishInitialisation.
    //* Builds the members table for a device group, or the FAM pane otherwise.
    //*******************************************************
    public void FinishInitialisation()
    {
      // Read only once, here; CanEditSelection uses this value, so a capability change after
      // initialisation is not seen.
      fManage = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE);

      if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
      {
        //Create the FAM device Table
        tableFAM = new  DataTableFAMDevices(this.GetConsole(), "Persistency.FAMDevices", iObjectId, true)
        {
          public boolean CanEditSelection()
          {
                // Editing needs at least one selected row and the manage capability; with no
                // selection it is refused whatever the capability.
                return ((GetSelectedRows().size() >=1) ? FAMCN.this.fManage : false);
          }

          public void PropertiesInvoked()
          {
            AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
            Vector vecObjectsToManage = new Vector();

            Vector selectedRows = GetSelectedRows();
            // More than one row takes the bulk path, built from the table's own cells; a single
            // row instead asks the agent for that device's details.
            if (selectedRows.size() > 1)
            {
              // Each column keeps a max and a min that both start at 0. For the min, 0 also means
              // no value seen yet, so a column with no dates in any selected row sends 0 for both.
              Integer iPurchaseDateMaxValue = new Integer(0);
              Integer iServiceStartDateMaxValue = new Integer(0);
              Integer iDateReceivedMaxValue = new Integer(0);
              Integer iSupportExpirationDateMaxValue = new Integer(0);
              Integer iInvoiceDateMaxValue = new Integer(0);
              Integer iWarrantyExpirationDateMaxValue = new Integer(0);

              Integer iPurchaseDateMinValue = new Integer(0);
              Integer iServiceStartDateMinValue = new Integer(0);
              Integer iDateReceivedMinValue = new Integer(0);
              Integer iSupportExpirationDateMinValue = new Integer(0);
              Integer iInvoiceDateMinValue = new Integer(0);
              Integer iWarrantyExpirationDateMinValue = new Integer(0);


              // The date pattern comes from the user's DateFormat preference and the locale
              // language, and it is used to parse every date cell below.
              String sPrefDateFormat = GetConsole().GetPreference("DateFormat");
              sPrefDateFormat = DateTools.GetDateFormat(sPrefDateFormat, false);
              SimpleDateFormat iFormat = new SimpleDateFormat(sPrefDateFormat,WidgetLocale.GetLocaleLanguage());             

              for (int i = 0; i < selectedRows.size(); i++) //Number of selected devices
              {
                // Selected rows hold table row indexes; the device id is looked up for each row
                // and collected for the popup.
                int iRowIndex = (Integer)selectedRows.elementAt(i);
                Integer iRowObjectId = GetRowObjectId(iRowIndex);//Current deviceId
                vecObjectsToManage.add(iRowObjectId);

                String strCurrentRowValue = null;
                Integer iCurrentRowValue = null;

                
                //Purchase Date column
                strCurrentRowValue = (colPurchaseDate.GetAt(iRowIndex)==null)?new String(""):colPurchaseDate.GetAt(iRowIndex).toString();
                // A null cell becomes an empty string and the length test skips it, so empty dates
                // affect neither bound.
                if ((strCurrentRowValue != null)&&(strCurrentRowValue.length() > 0 ))
                {
                  iCurrentRowValue = DateTools.GetDateAsInteger(strCurrentRowValue,iFormat);
                  if(iPurchaseDateMaxValue.intValue() < iCurrentRowValue.intValue()) //is max
                    iPurchaseDateMaxValue = iCurrentRowValue;        
                  // Example: cells parsing to 35, then 20, then an empty cell give max 35 and min
                  // 20. The first value replaces the 0 min, the second lowers it, and the empty
                  // one is skipped.
                  if((iPurchaseDateMinValue.intValue() == 0)||(iPurchaseDateMinValue.intValue() > iCurrentRowValue.intValue()))
                    iPurchaseDateMinValue = iCurrentRowValue;        
                }
                //invoice Date column
                strCurrentRowValue = (colInvoiceDate.GetAt(iRowIndex)==null)?new String(""):colInvoiceDate.GetAt(iRowIndex).toString();
                // The remaining five columns repeat the same max and min steps, each with its own
                // pair of variables.
                if ((strCurrentRowValue != null)&&(strCurrentRowValue.length() > 0 ))
                {
                  iCurrentRowValue = DateTools.GetDateAsInteger(strCurrentRowValue,iFormat);
                  if(iInvoiceDateMaxValue.intValue() < iCurrentRowValue.intValue()) //is max
                    iInvoiceDateMaxValue = iCurrentRowValue;      
                  if((iInvoiceDateMinValue.intValue() == 0)||(iInvoiceDateMinValue.intValue() > iCurrentRowValue.intValue()))
                    iInvoiceDateMinValue = iCurrentRowValue;    
                }  
                //Date Received column
                strCurrentRowValue = (colDateReceived.GetAt(iRowIndex)==null)?new String(""):colDateReceived.GetAt(iRowIndex).toString();
                if ((strCurrentRowValue != null)&&(strCurrentRowValue.length() > 0 ))
                {
                  iCurrentRowValue = DateTools.GetDateAsInteger(strCurrentRowValue,iFormat);
                  if(iDateReceivedMaxValue.intValue() < iCurrentRowValue.intValue()) //is max
                    iDateReceivedMaxValue = iCurrentRowValue;       
                  if((iDateReceivedMinValue.intValue() == 0)||(iDateReceivedMinValue.intValue() > iCurrentRowValue.intValue()))
                    iDateReceivedMinValue = iCurrentRowValue;       
                }  
                //ServiceStartDate column
                strCurrentRowValue = (colServiceStartDate.GetAt(iRowIndex)==null)?new String(""):colServiceStartDate.GetAt(iRowIndex).toString();
                if ((strCurrentRowValue != null)&&(strCurrentRowValue.length() > 0 ))
                {
                  iCurrentRowValue = DateTools.GetDateAsInteger(strCurrentRowValue,iFormat);
                  if(iServiceStartDateMaxValue.intValue() < iCurrentRowValue.intValue()) //is max
                    iServiceStartDateMaxValue = iCurrentRowValue;          
                  if((iServiceStartDateMinValue.intValue() == 0)||(iServiceStartDateMinValue.intValue() > iCurrentRowValue.intValue()))
                    iServiceStartDateMinValue = iCurrentRowValue;       
                }                 
                //SupportDate column
                strCurrentRowValue = (colSupportDate.GetAt(iRowIndex)==null)?new String(""):colSupportDate.GetAt(iRowIndex).toString();
                if ((strCurrentRowValue != null)&&(strCurrentRowValue.length() > 0 ))
                {
                  iCurrentRowValue = DateTools.GetDateAsInteger(strCurrentRowValue,iFormat);
                  if(iSupportExpirationDateMaxValue.intValue() < iCurrentRowValue.intValue()) //is max
                    iSupportExpirationDateMaxValue = iCurrentRowValue;     
                  if((iSupportExpirationDateMinValue.intValue() == 0)||(iSupportExpirationDateMinValue.intValue() > iCurrentRowValue.intValue()))
                    iSupportExpirationDateMinValue = iCurrentRowValue;       
                } 
                //WarrantyDate column
                strCurrentRowValue = (colWarrantyExpirationDate.GetAt(iRowIndex)==null)?new String(""):colWarrantyExpirationDate.GetAt(iRowIndex).toString();
                if ((strCurrentRowValue != null)&&(strCurrentRowValue.length() > 0 ))
                {
                  iCurrentRowValue = DateTools.GetDateAsInteger(strCurrentRowValue,iFormat);
                  if(iWarrantyExpirationDateMaxValue.intValue() < iCurrentRowValue.intValue()) //is max
                    iWarrantyExpirationDateMaxValue = iCurrentRowValue;       
                  if((iWarrantyExpirationDateMinValue.intValue() == 0)||(iWarrantyExpirationDateMinValue.intValue() > iCurrentRowValue.intValue()))
                    iWarrantyExpirationDateMinValue = iCurrentRowValue;       
                }  
              }
              Hashtable hshParameters = new Hashtable();
              // Max values go under the plain column keys, and min values go under the same keys
              // with a _MIN suffix.
              hshParameters.put("PurchaseDate",iPurchaseDateMaxValue);
              hshParameters.put("ServiceStartDate",iServiceStartDateMaxValue);
              hshParameters.put("DateReceived",iDateReceivedMaxValue);
              hshParameters.put("SupportExpirationDate",iSupportExpirationDateMaxValue);
              hshParameters.put("InvoiceDate",iInvoiceDateMaxValue);
              hshParameters.put("WarrantyExpirationDate",iWarrantyExpirationDateMaxValue);

              hshParameters.put("PurchaseDate_MIN",iPurchaseDateMinValue);
              hshParameters.put("ServiceStartDate_MIN",iServiceStartDateMinValue);
              hshParameters.put("DateReceived_MIN",iDateReceivedMinValue);
              hshParameters.put("SupportExpirationDate_MIN",iSupportExpirationDateMinValue);
              hshParameters.put("InvoiceDate_MIN",iInvoiceDateMinValue);
              hshParameters.put("WarrantyExpirationDate_MIN",iWarrantyExpirationDateMinValue);

              // The popup receives the group id, the ids of every selected device and all the date
              // bounds.
              FAMPopup  popup = new FAMPopup(GetConsole(),FAMCN.this.iObjectId, agentProxy, vecObjectsToManage, hshParameters);
              popup.setVisible(true);
            }
            else
            {
              Hashtable hashPayload = new Hashtable();
              // Only the first selected row is used here; this branch runs whenever the selection
              // size is not above one.
              int iRowIndex = (Integer)selectedRows.elementAt(0);
              Integer iRowObjectId = GetRowObjectId(iRowIndex);//Current deviceId
              hashPayload.put(Handler.DB_PARAM_DEVICEID, iRowObjectId);

              // The device info is loaded into agentProxy, which the popup is given; a failed call
              // is logged or shown and the popup is not opened.
              if (agentProxy.PerformAction("V64DbFAMGetDeviceInfo", hashPayload) == false)
              {
                System.out.println("***** Failed to get Financial Asset Management Properties *****");
                return;
              }
              // A call that runs but returns a nonzero result shows the localised error for that
              // code, and no popup opens; for example, result 12 looks up _ERRORCODE_12_.
              if (agentProxy.GetLatestResult() != 0)
              {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agentProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                return;
              }
              FAMCN.this.strObjectType = Handler.OBJECTTYPE_DEVICE;
              // This popup form takes the proxy, which still holds the device info just loaded,
              // instead of a parameter table.
              FAMPopup  popup = new FAMPopup(GetConsole(),GetRowObjectId(iRowIndex), agentProxy);
              popup.setVisible(true);
            }
            agentProxy = null;
            vecObjectsToManage = null;
          }//END Properties invoked
        };//END Class


        

        //++++++++
        AddPane(tableFAM, "_TABNAME_MEMBERS_");
      }
      else
      {  
          //Create the FAM pane
          consolePaneFAM = new  ConsolePaneFAM(this.GetConsole(), iObjectId);

          //++++++++
          AddPane(consolePaneFAM, "");//No label for the banner.

      }
    }
    
    public void actionPerformed(ActionEvent evt)
    {
      // The tree-level properties command goes to the FAM pane built in FinishInitialisation;
      // every other command goes to ConsoleNode.
      if (evt.getActionCommand().equals("event_properties_in_jtree"))
      {
           consolePaneFAM.PropertiesInvoked();
      }
      else super.actionPerformed(evt);    
    }
    public String GetHeaderIconId() 
    {  
      return("device/fam_l.png");  
    }

    //*******************************************************
    //* GetNodeIconId.
    //* Get the icon name to associate with this node
    //*******************************************************
     public String GetNodeIconId()
    {
      return ("device/fam.png");
    }
    
    public boolean CanEditNode()
    {
      // The node itself always reports that it cannot be edited; row editing is decided by the
      // table's CanEditSelection.
      return false;
    }

    /**
     * Stays false until FinishInitialisation reads the capability, so rows cannot be edited before
     * then.
     */
    private boolean fManage = false;
}
