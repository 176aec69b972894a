package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneRolloutPostScript;
import com.velrania.console.datatable.DataTablePostInstallFiles;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

/**
 * The node shows the post-installation script of a rollout and the list of
 * files associated to it.
 */
public class OneRolloutPostScriptCN extends ConsoleNode {
    /**
     * Handle the creation of the node for script and file management
     * 
     * @param consoleNodeServices
     *            reference node object for the console
     * @param iRollout
     *            identifier for the rollout object
     */
    public OneRolloutPostScriptCN(final ConsoleNodeServices consoleNodeServices, final Integer iRollout) {
        // The node name comes from the locale table rather than from the rollout.
        super(WidgetLocale.Lookup("_NODENAME_POSTINSTALL_"), consoleNodeServices, false);
        this.iRollout = iRollout;
        // This node has no destroy button. The script and files belong to the rollout and are not
        // deleted from here.
        SetHasDestroyButton(false);
    }

    /**
     * The parent is initialised first. The script pane and then the files pane are added after it,
     * so they appear in that order.
     */
    public void FinishInitialisation() {
        // Handle
        super.FinishInitialisation();

        // NodeDeselected saves this pane's script when the user holds the rollout manage
        // capability. Without that capability, edits are not saved on leaving the node.
        scriptPanel = new ConsolePaneRolloutPostScript(GetConsole(), iRollout, false);
        AddPane(scriptPanel, "_TABNAME_SCRIPT_");
        tableFiles = new DataTablePostInstallFiles(GetConsole(),
                "Persistency.OneRolloutPostScriptCN.tableFiles", iRollout, true);
        AddPane(tableFiles, "_TABNAME_FILES_");
    }

    public String GetObjectType() {
        // This is the post-install file type, not the rollout type, although the node is built
        // from a rollout id.
        return Handler.OBJECTTYPE_ROLLOUTPOSTINTALLFILE;
    }

    public String GetNodeIconId() {
        return "device/packager/script.gif";
    }

    public String GetHeaderIconId() {
        return "device/packager/script_l.gif";
    }

    /**
     * get the help Id
     */
    public String GetOnlineHelpID() {
        return "rollout/con_rollout_postinstall";
    }

    /**
     * handle the quit from the script pane, ie save the updated script
     */
    public void NodeDeselected() {
        // Check the condition for all update in a panel
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
            // Background update of script
            scriptPanel.SaveScript();
        }

        // Handle
        super.NodeDeselected();
    }

    /** ref. to the script panel */
    private ConsolePaneRolloutPostScript scriptPanel;
    /** ref. to the list of files */
    private DataTablePostInstallFiles tableFiles;

    /** ref. to the associated object */
    private Integer iRollout;
}
