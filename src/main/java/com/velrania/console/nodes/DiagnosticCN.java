package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDiagnostic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Node of the diagnostic tool
 *
 */
public class DiagnosticCN extends ConsoleNode implements ActionListener{

	// *******************
	// Private members
	// *******************

	/** Object type */
	private String strOjectType;
	/** Object ID */
	private Integer iObjectID;
	/** Icon */
	private String strIcon;
	/** Icon in large mode */
	private String strLIcon;
	/** Object Name */
	private String strObjectName;

	/**
	 * constructor
	 * @param Services services
	 * @param iObjectID object ID
	 * @param strOjectType object type
	 * @param strIcon icon
	 * @param strLIcon icon in large mode
	 * @param strObjectName node name
	 */
	public DiagnosticCN(ConsoleNodeServices Services, Integer iObjectID, String strOjectType,
			String strIcon, String strLIcon, String strObjectName){
		super(strObjectName, Services, false);
		this.strOjectType = strOjectType;
		this.iObjectID = iObjectID;
		this.strIcon = strIcon;
		this.strLIcon = strLIcon;
		this.strObjectName = strObjectName;
	}

	/**
	 * Gets the actions
	 */
	@Override
	public Vector GetActionLayer(int iLayer){
		Vector vectorActions = super.GetActionLayer(iLayer);
		// A null layer is replaced with an empty vector, so callers always get a list to add to or
		// iterate.
		if(vectorActions == null){
			vectorActions = new Vector();
		}
		return vectorActions;
	}

	/**
	 * @return false
	 */
    @Override
	public boolean CanCutNode(){
		// Cut, paste, copy, edit, destroy and bookmark are all refused for this node.
		return false;
	}

	/**
	 * @return false
	 */
    @Override
	protected boolean CanPasteInNode(){
		return false;
	}

	/**
	 * @return false
	 */
	@Override
	protected boolean CanCopyNode(){
		return false;
	}

	/**
	 * @return false
	 */
	@Override
	protected boolean CanEditNode(){
		return false;
	}

	/**
	 * @return false
	 */
	@Override
	protected boolean CanDestroyNode(){
		return false;
	}

	/**
	 * @return false
	 */
	@Override
    public boolean CanBookmarkNode(){
		return false;
	}

	@Override
	public String GetOnlineHelpID() {
		return "supporttools/con_diagnostic_tool";
	}

	public void FinishInitialisation() {
		// The superclass is initialized before the diagnostic pane is added, unlike nodes that add
		// their panes first.
		super.FinishInitialisation();
		// The pane receives the large icon and the node name, and is shown under the constants tab
		// key.
		AddPane(new ConsolePaneDiagnostic(GetConsole(), strOjectType, iObjectID, strLIcon, strObjectName), "_TABNAME_CONSTANTS_");
	}

	/**
	 * @return icon
	 */
	@Override
	public String GetNodeIconId() {
		return strIcon;
	}

	/**
	 * @return large icon
	 */
	@Override
	public String GetHeaderIconId() {
		return strLIcon;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		super.actionPerformed(ev);
	}
}
