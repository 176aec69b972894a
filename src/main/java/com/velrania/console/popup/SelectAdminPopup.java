/*
 * Builds a selection popup, puts IDs into the inherited vecMemberList before the widgets are
 * created, and on save links each chosen object to a parent through direct-member relations. The
 * first constructor starts from a parent ID and may gather related objects. The second takes a
 * ready member list and leaves the parent null, so saving does nothing.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;

import java.util.Hashtable;
import java.util.Vector;

public class SelectAdminPopup extends SelectBasePopup
{
	public SelectAdminPopup(ConsoleNodeServices consoleServices, Integer iParentId, String strObjectType, String strObjectGroupType, String strWindowTitle,
			String strNoteKey, String strTopNode, String strRelation, Integer iSelectionMode, boolean fIsGroup)
	{
		super(consoleServices, strObjectType, strObjectGroupType, strWindowTitle, strNoteKey, iSelectionMode);
		this.consoleServices = consoleServices;
		this.iParentId = iParentId;
		this.strTopNode = strTopNode;
		this.strRelation = strRelation;
		this.iSelectionMode = iSelectionMode;
		this.fIsGroup = fIsGroup;
		// get preselected objects
		// getting members of a group
		if (this.strRelation == null)
		{
			if (this.iSelectionMode.compareTo(SELECT_GROUP) != 0)
				GetRelatedObjects(this.iParentId, this.strObjectGroupType, Handler.DB_RELATION_DIRECTMEMBERS);
		}
		else
		{
			// getting capability table entries
			GetRelatedObjects(this.iParentId, Handler.OBJECTTYPE_CAPABILITY, this.strRelation);
			// fixed userid ADMIN and SYSTEM
			vecMemberList.add(Handler.USERID_ADMIN);
			vecMemberList.add(Handler.USERID_SYSTEM);
		}
		// The title is compared with the raw key, not with looked-up text. For that title ADMIN
		// and SYSTEM are added instead of the parent, so when a relation is also set both IDs end
		// up in the list twice.
		if (!strWindowTitle.equals("_WINTITLE_ASSIGNADMINANDGROUP_POPUP_"))
			vecMemberList.add(this.iParentId);
		else
		{
			vecMemberList.add(Handler.USERID_ADMIN);
			vecMemberList.add(Handler.USERID_SYSTEM);
		}
		// Runs only after vecMemberList has been filled.
		CreateAndPlaceObjects();
	}

	public SelectAdminPopup(ConsoleNodeServices consoleServices, Vector vecMemberList, String strObjectType, String strObjectGroupType, String strWindowTitle,
			String strNoteKey, String strTopNode, Integer iSelectionMode)
	{
		super(consoleServices, strObjectType, strObjectGroupType, strWindowTitle, strNoteKey, iSelectionMode);
		this.consoleServices = consoleServices;
		this.strObjectType = strObjectType;
		this.strObjectGroupType = strObjectGroupType;
		this.strTopNode = strTopNode;
		this.strRelation = null;
		this.iSelectionMode = iSelectionMode;
		this.fIsGroup = false;
		// No parent ID is set here, so iParentId stays null and SaveUserInput returns at once.
		this.vecMemberList = vecMemberList;
		CreateAndPlaceObjects();
	}

	@Override
	public void SaveUserInput(Vector vecAllObjects)
	{
		Hashtable htblTemp = null;
		String strObjectName = null;
		Integer iObjectId = null;
		int iErrorCode = 0;
		// The member-list form has no parent, so there is nothing to link the selection to.
		if (iParentId == null)
			return;
		for (int i = 0; i < vecAllObjects.size(); i++)
		{
			htblTemp = (Hashtable) vecAllObjects.elementAt(i);
			strObjectName = (String) htblTemp.get(Handler.DB_PARAM_OBJECTNAME);
			iObjectId = (Integer) htblTemp.get(Handler.DB_PARAM_OBJECTID);
			// fIsGroup swaps the two ends. With parent 7 and selected object 12, a group popup
			// calls CreateRelation(12, ..., 7, ...); otherwise it calls CreateRelation(7, ..., 12,
			// ...).
			if (fIsGroup)
				iErrorCode = ObjectTools.CreateRelation(iObjectId, strObjectType, strObjectGroupType, iParentId, Handler.DB_RELATION_DIRECTMEMBERS, consoleServices);
			else
				iErrorCode = ObjectTools.CreateRelation(iParentId, strObjectType, strObjectGroupType, iObjectId, Handler.DB_RELATION_DIRECTMEMBERS, consoleServices);
			// A failed relation is only printed, and the loop goes on with the next object.
			if (iErrorCode != 0)
				System.out.println("*** ErrorCode " + iErrorCode);
		}
	}

	// Member variables
	protected String strGroupName;
	protected ConsoleNodeServices consoleServices;
	private String strRelation;
	private Integer iParentId;
	private boolean fIsGroup;
}
