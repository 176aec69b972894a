package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Popup for editing a package's settings. What OK does depends on which tab of the selected
 * console node is active, matched by its localized name.
 */
public class PackagerSnpZipConfigurationPopup extends AutoDisplayPopup
{
	//Attributes of the object
    private Vector                  vecAttributes;
    private Vector                  vecParams;
    private ConsoleNodeServices     console;
    private String                  strRelativePath;
    private AgentXmlProxy           clientAgent;
    private Vector                  vecDataColumn;

    /**
     * Constructor
     */
    public PackagerSnpZipConfigurationPopup(Vector vAtributes, Vector vParams,ConsoleNodeServices Console,String RelativePath,
                                   AgentXmlProxy clientAgent,Vector vDataColumn)
    {
       super(vAtributes,vParams,Console);
       this.vecAttributes      = vAtributes;
       this.vecParams          = vParams;
       this.console            = Console;
       this.strRelativePath    = RelativePath;
       this.clientAgent        = clientAgent;
       this.vecDataColumn      = vDataColumn;

       //==========================================   Set the title of the window  ==========================================
        this.setTitle(console.GetSelectedConsoleNode().GetSelectedPaneName());
	
	   // The widgets must exist before pack() sizes the window, and the size must be known before
	   // CenterWindow() places it.
	   CreateAndPlaceObjects();
   	   pack();
	   CenterWindow();
    }//PackagerSnpZipConfigurationPopup

    @Override
    public void OkClicked()
    {
        String pane=this.console.GetSelectedConsoleNode().GetSelectedPaneName();
        if(pane.compareTo(WidgetLocale.Lookup("_TABNAME_GENERAL_"))==0)
        {
            //Rebuild the table from the name/value pairs of the panel
            this.console.GetSelectedConsoleNode().GetSelectedDataTable().RemoveAllRows();
            // The general panel holds name/value pairs in order: a label at even index i and its
            // PopupCollectable at i+1. An odd component count would make getComponent(i+1) throw.
            // The table is emptied first, so after this loop it holds exactly the panel's pairs.
            for(int i=0;i< this.GetGeneralPanel().getComponentCount();i+=2){
                Vector row=new Vector();

                //Get the name
                String strName=this.GetGeneralPanel().getComponent(i).getName();

                //Get the value
                String strValue=((PopupCollectable)this.GetGeneralPanel().getComponent(i+1)).GetValue().toString();

                row.add(strName);
                row.add(strValue);
                this.console.GetSelectedConsoleNode().GetSelectedDataTable().AddRow(row);

            }//for

            //Now send the new configuration to the agent.
            Hashtable hParams=new Hashtable();
            hParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME,strRelativePath);

            // Column 0 of the data table holds the names and column 1 the values, in the row order
            // the loop above just added.
            DataColumn NameColumn=(DataColumn)vecDataColumn.elementAt(0);
            DataColumn ValueColumn=(DataColumn)vecDataColumn.elementAt(1);

            // Only the RAM and free-disk rows are forwarded, as Integers. A value that is not a
            // whole number, an empty one included, shows an error and leaves the
            // popup open. That check runs after the table has been rebuilt and before any action is sent.
            for(int i=0;i<console.GetSelectedConsoleNode().GetSelectedDataTable().GetRowCount();i++){
                String strName=(String)NameColumn.GetAt(i);
                String strValue=(String)ValueColumn.GetAt(i);

                //Put in the params the values of RAM and HDD space only.
                try{
                if(strName.compareTo(WidgetLocale.Lookup("_MISC_PKG_RAM_"))==0)
                    hParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_MINRAM,new Integer(strValue));
                else
                   if(strName.compareTo(WidgetLocale.Lookup("_MISC_PKG_FREEDISK_"))==0)
                        hParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_MINDISK,new Integer(strValue));
                }catch(NumberFormatException e){
                    OptionPane.ShowMessageDialog(this.GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                 WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"),
                                                 OptionPane.ERROR_MESSAGE);
                    return;
                }
            }



            //Perform the action
            if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SETALLZIPSETTINGS,hParams))
            {
                    System.out.println("*** Error executing action SNP_SETMINSPACE");

            } //if
        }//if GENERAL
        else if(pane.compareTo(WidgetLocale.Lookup("_TABNAME_EXECUTIVEUSER_"))==0)
        {
            //Create the table where we put the parameters for the service
            Hashtable hParams=new Hashtable();

            //Get user name for execution
            String strLogin=((PopupCollectable)this.GetGeneralPanel().getComponent(1)).GetValue().toString();

            //Get password for execution
            String strPassword=((PopupCollectable)this.GetGeneralPanel().getComponent(3)).GetValue().toString();

            //Confirm password
            String strConfirmPassword=((PopupCollectable)this.GetGeneralPanel().getComponent(5)).GetValue().toString();

            //Get the value of the login option checkbox
            String selectedValue=((PopupCollectable)this.GetGeneralPanel().getComponent(7)).GetValue().toString();
            // Boolean(String) is true only for "true" in any letter case. Every other checkbox
            // value gives false.
            Boolean checkboxvalue=new Boolean(selectedValue);

            // The values sit at odd indices 1, 3, 5 and 7, each right after its label. A password
            // mismatch is rejected only when a login was entered. Returning leaves the popup open
            // and skips the refresh.
            if((strLogin.length()!=0)&&(strPassword.equals(strConfirmPassword)==false)){
                OptionPane.ShowMessageDialog(this.GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_MESSAGEBOX_DIFFERENTPWD_"),
                                             OptionPane.ERROR_MESSAGE);

                //The login field is not empty and the password and confirm password fields are different
                return;

            } //if

            // Login option, password and login go out in the same action the general tab uses,
            // keyed by the package's relative path.
            hParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME,strRelativePath);
            hParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_LOGINOPTION, checkboxvalue);
            hParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PASS,strPassword);
            hParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_LOGIN,strLogin);

           //Perform the action
            if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SETALLZIPSETTINGS,hParams))
            {
                    System.out.println("*** Error executing action SETALLZIPSETTINGS");

            } //if

        }//if EXECUTIVE USER
        else if(pane.compareTo(WidgetLocale.Lookup("_TABNAME_FILESPRESENT_"))==0){
            /*
            ====================================================================
                                        PRESENCE TAB
            ===================================================================*/

            //Get the file name
            String strFileName=((PopupCollectable)GetGeneralPanel().getComponent(1)).GetValue().toString();

                 
            //Add the file name as a new row of the table
            Vector rowData=new Vector();
            // The file tabs only add a row to the local table. No agent action is sent from these
            // branches.
            rowData.add(strFileName);

            //Insert the new row
            console.GetSelectedConsoleNode().GetSelectedDataTable().AddRow(rowData);
        }//else if PRESENCE TAB
        else if(pane.compareTo(WidgetLocale.Lookup("_TABNAME_FILESABSENT_"))==0){
            /*
            ====================================================================
                                      NON PRESENCE TAB
            ===================================================================*/

            //Get the file name
            String strFileName=((PopupCollectable)GetGeneralPanel().getComponent(1)).GetValue().toString();


            //Add the file name as a new row of the table
            Vector rowData=new Vector();
            rowData.add(strFileName);

            //Insert the new row
            console.GetSelectedConsoleNode().GetSelectedDataTable().AddRow(rowData);
            
        }//else if NON PRESENCE
        // Reached for every tab, including a pane matching none of the names. Agent failures are
        // only printed, so the window closes either way.
        console.RefreshCurrentlySelectedPane();
        this.CloseWindow();
    }//OKClicked
}//Class
