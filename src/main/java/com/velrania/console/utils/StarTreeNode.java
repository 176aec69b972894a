package com.velrania.console.utils;

import com.inxight.st.StdGraphDataNode;

/**
 * Represents a node in the StarTree
 */
public class StarTreeNode extends StdGraphDataNode {

	/**
     * Constructor for starting folders
     * @param iId
     *          is the object ID of the master or Remote Object
     * @param strLabel
     *          the name of folder to display
     * @param strIcon
     *          full name of the icon  to display in the folder select panel
     * @param strName
     * 			the name of folder to display in the folder select panel
     * @param iLevel
     *          the level of the node in the tree  
     */
	public StarTreeNode(Integer iId, String strLabel, String strIcon, String strName ,int iLevel) {
		// Folder roots carry an icon and a level, but strObjectType stays null and fAccess false.
		super(strLabel);
		this.iId = iId;
		this.strLabel = strLabel;
		this.strName = strName;
		this.strIcon = strIcon;
		this.iLevel = iLevel;
	}
	
	/**
     * Constructor for sub folders
     * @param iId
     *          id of the folder
     * @param strLabel
     *          the label to be displayed in the tree
     * @param strName
     *          the name the name of the folder , so the parent can control the path to this folder
     * @param strObjectType
     *          the type of the folder, e.g. "FolderDynamic"
     * @param fAccess
     *          true: the Object (e.g. a Device) below is a Remote Object, False if the folder, which the Console
     *          is connect to is Master
     * @param iLevel
     *          the level of the node in the tree            
     */
	public StarTreeNode(Integer iId, String strLabel, String strName, String strObjectType, boolean fAccess ,int iLevel) {
		// Sub folders carry a type, an access flag and a level, but no icon.
		super(strLabel);
		this.iId = iId;
		this.strLabel = strLabel;
		this.strName = strName;
		this.strObjectType = strObjectType;
		this.fAccess = fAccess;
		this.iLevel = iLevel;
	}
	
	/**
     * Constructor for non folder entries
     * @param iId
     *          id of the object
     * @param strLabel
     *          the label to be displayed in the tree
     * @param strObjectType
     *          the type of the folder, e.g. "FolderDynamic"
     * @param fAccess
     *          true: the Object (e.g. a Device) below is a Remote Object, False if the folder, which the Console
     *          is connect to is Master
     */
	public StarTreeNode(Integer iId, String strLabel, String strObjectType, boolean fAccess) {
		// Non-folder entries reuse the label as their name, keep level 0 and have a null icon.
		super(strLabel);
		this.iId = iId;
		this.strLabel = strLabel;
		this.strName = this.strLabel;
		this.strObjectType = strObjectType;
		this.fAccess = fAccess;
	}
	

    /**
     * Public and writable by any caller. strLabel keeps its own copy of the label passed to the
     * superclass, so later changes to one do not reach the other.
     */
    public Integer iId = new Integer (0);
	public String strObjectType;
    public String strLabel;
    public String strName;
    public String strIcon;
    public int iLevel;
	public boolean fAccess;
}
