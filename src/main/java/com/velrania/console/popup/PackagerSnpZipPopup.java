/*
 * Edits a package's archive type and its publish virtual path, and sends each change to the agent.
 * The virtual path widget is found among the general panel's widgets and disabled. Its text is
 * filled from a folder picker, which opens when the add-device action command arrives and accepts
 * only a folder the user may write to. On OK, two separate agent actions are sent in order,
 * archive type first and then virtual path, each keyed by the package's relative path. A failure
 * of either is only printed, and the pane is refreshed and the window closed either way.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

public class PackagerSnpZipPopup extends AutoDisplayPopup
{
    //Attributes of the object
    private Vector vecAttributes;
    private Vector vecParams;
    private ConsoleNodeServices console;
    private String strRelativePath;
    private AgentXmlProxy clientAgent;
    /**
     * Set by CreateAndPlaceUserDefinedObjects when a component with the virtual path name is
     * found, and null until then; the folder picker writes the chosen folder name into it.
     */
    private CollectableTextAndButton tfVirtualPAth;

    /**
     * Action command that makes actionPerformed open the package-folder picker instead of passing
     * the event to the base popup.
     */
    public static final String EVENT_BUTTON_ADDDEVICE      = "event_button_adddevice";

    /**
     * Constructor
     */
    public PackagerSnpZipPopup(Vector vAtributes, Vector vParams,ConsoleNodeServices Console,String RelativePath,
                                   AgentXmlProxy clientAgent)
    {
        super(vAtributes,vParams,Console);
        this.vecAttributes      = vAtributes;
        this.vecParams          = vParams;
        this.console            = Console;
        this.strRelativePath    = RelativePath;
        this.clientAgent        = clientAgent;

        //========================================== Set the title of the window ==========================================
        this.setTitle(console.GetSelectedConsoleNode().GetSelectedPaneName());
	
	CreateAndPlaceObjects();
   	pack();
	CenterWindow();
    }//PackagerSnpZipPopup
    
     protected void CreateAndPlaceUserDefinedObjects(){
        int nbWidgetUnderRoot = this.GetGeneralPanel().getComponentCount();
        // The general panel holds a name component and its widget in alternating slots, so the
        // loop steps by two and stops one short of the count to keep i+1 a valid index; with five
        // components only i=0 and i=2 are visited.
        for(int i=0 ; i<nbWidgetUnderRoot-1 ; i+=2){
            String strName = this.GetGeneralPanel().getComponent(i).getName();
            // Components without a name return null here and are skipped rather than compared.
            if (strName != null && strName.equals("_DB_ATTR_PUBLISHVIRTUALPATH_")){
                this.tfVirtualPAth= (CollectableTextAndButton) this.GetGeneralPanel().getComponent(i+1);
                
                //Disable the virtual path field of the package
                this.tfVirtualPAth.setEnabled(false);
                // Only the first matching pair is used.
                break;
            }
        }
    }

    @Override
    public void OkClicked()
    {
        //Get the selected archive type
        String strArchiveType=((CollectableComboBox)this.GetPopupElementByName("_DB_ATTR_ARCHIVETYPE_")).GetValue().toString();

        //========================================  Send the new archive type ========================================
              
        //Create the table where we put the parameters for the service
        Hashtable hParams=new Hashtable();
        // Both requests identify the package by the relative path given to the constructor.
        hParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME,strRelativePath);
        hParams.put(Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE,strArchiveType);

        //Perform the action
        if(!this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_CHANGEARCHIVETYPE,hParams))
        {
                // A failed archive-type change is only logged, and the virtual path request below
                // is still sent.
                System.out.println("*** Error executing action CHANGEARCHIVETYPE");

        }     
        
       
        //======================================== Change Virtual path of the package ======================================
       
        //Get the virtual path
        String strVirtualPath=((CollectableTextAndButton)this.GetPopupElementByName("_DB_ATTR_PUBLISHVIRTUALPATH_")).GetValue().toString();
      

        //Create the table where we put the parameters for the service
        Hashtable hVirtualParams=new Hashtable();
        hVirtualParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME,strRelativePath);
        hVirtualParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PUBLISHVIRTUALPATH,strVirtualPath);

        //Perform the action
        if(!this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_CHANGEPACKAGEPUBLISHVIRTUALPATH,hVirtualParams))
        {
                System.out.println("*** Error executing action CHANGEPACKAGEPUBLISHVIRTUALPATH");

        } //if
      
        // The refresh and close happen whether or not either agent action succeeded, so a failure
        // shows only on standard output.
        console.RefreshCurrentlySelectedPane();
        this.CloseWindow();
    }//OKClicked
    
   public void actionPerformed(ActionEvent eEvent){

        //Take the command
        String Command=eEvent.getActionCommand();

       if(Command.equals(EVENT_BUTTON_ADDDEVICE)){
            // The picker is limited to package folders and opens for a group selection. Its layout
            // override turns off multi-selection and adds a create-new-folder panel before the
            // base layout is built, then calls SetSelectionRoot after it.
            SelectObjectPopup dlgPopup = new SelectObjectPopup(consoleServices,
                                                          null,
                                                          Handler.OBJECTTYPE_OPPKG_FOLDER,
                                                          Handler.OBJECTTYPE_OPPKG,
                                                          Handler.OBJECTTYPE_OPPKG_FOLDER,
                                                          "_WINTITLE_SELECTPARENT_POPUP_",
                                                          "",
                                                          null,
                                                          SelectBasePopup.SELECT_GROUP,false)
            {
                public void CreateAndPlaceObjects(boolean flag)
                {
                    SetMultiSelectionEnabled(false);
                    AddCreatePanel("_DB_NEW_PKGFOLDER_",new Integer(0));
                    super.CreateAndPlaceObjects(flag);
                    SetSelectionRoot();
                }

                protected void OkClicked()
                {
                    Vector Element=GetSelectedObject();
                    // With nothing selected the user is asked to confirm; a YES answer closes the
                    // picker, and any other answer leaves it open for another choice.
                    if(Element.size()==0)
                    {
                     int iResponse = OptionPane.ShowConfirmDialog(
                            consoleServices,
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                            WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"),
                            OptionPane.INFORMATION_MESSAGE);

                    if(iResponse==OptionPane.YES_OPTION)
                       CloseWindow();

                    }
                    else
                    {
                        // Only the first selected entry is read, since multi-selection is turned
                        // off.
                        Hashtable objectData=(Hashtable)Element.elementAt(0);
                        Integer iObjectid=(Integer)objectData.get(Handler.DB_PARAM_OBJECTID);
                        String ObjectName=(String)objectData.get(Handler.DB_PARAM_OBJECTNAME);
                        
                        //Make the security check
                        if(ObjectTools.CheckAdminAccess(iObjectid,
                                              Handler.OBJECTTYPE_OPPKG_FOLDER,
                                              consoleServices,
                                              Handler.CAPOPERATION_WRITE))
                        {
                            // The outer popup's field is reached through PackagerSnpZipPopup.this
                            // because this code runs inside the anonymous picker. The folder name
                            // is written only after the write-access check passes; otherwise an
                            // error is shown and the picker stays open.
                            PackagerSnpZipPopup.this.tfVirtualPAth.setText(ObjectName);
                            CloseWindow();
                        } else{
                          //The object selected is not accessible
                          OptionPane.ShowMessageDialog(GetConsole(),
                                           WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                           WidgetLocale.Lookup("_ERRORCODE_12_"),
                                           OptionPane.ERROR_MESSAGE);
                         }//if
                    }//if
                }//OKClicked()            
            };
            dlgPopup.setVisible(true);            
        }     
       else{
           // Any other command is handled by the base popup.
           super.actionPerformed(eEvent);
        }
   }//actionPerformed

}//class
