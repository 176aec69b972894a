package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.Handler;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Tree node for devices assigned to its parent entry. Delete, copy, cut and paste are all switched
 * off below.
 */
public class AssignedDeviceCN extends ConsoleNodeAssign implements
		ActionListener {

	/**
	 * The node must already be attached under a parent, or getParent() returns null and toString()
	 * throws.
	 */
	@Override
	public String GetEntryName() {
		// Use the parent's description instead of our own
		return GetJTreeNode().getParent().toString();
	}	
	
	@Override
	public Integer GetObjectId() {
		// Always 0, whatever the parent is. A fresh Integer is created on each call, so compare
		// the result with equals, not ==.
		return new Integer(0);
	}
	
	@Override
	public String GetObjectType() {
		// Always the device type, even when strObjectType is a patch group; only the header icon
		// reacts to strObjectType.
		return Handler.OBJECTTYPE_DEVICE;
	}
	
	@Override
	public String GetHeaderPrincipalIconId() {
		// Patch groups use a different header icon
		if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP)) {
			return "v360_headerPM.png";
		}else{
			return "RightBanner.png";
		}
	}
	
	/**
	 * Flag if the object can be deleted/destroyed
	 * 
	 * @return true if the current node can be destroyed otherwise false
	 */
	@Override
	protected boolean CanDestroyNode() {
		// The node can never be deleted, copied, cut or pasted into; all four flags return false
		// unconditionally.
		return false;
	}

	/**
	 * Flag if the object can be copied
	 * 
	 * @return true if the current node can be copied otherwise false
	 */
	@Override
	protected boolean CanCopyNode() {
		return false;
	}
	
	/**
	 * Flag if the object can be cut
	 * 
	 * @return true if the current node can be cut otherwise false
	 */
    @Override
	protected boolean CanCutNode() {
		return false;
	}

	/**
	 * Flag if we can paste the current copied object in this node
	 * 
	 * @return true if the current node can paste the object otherwise false
	 */
	@Override
	protected boolean CanPasteInNode() {
		return false;
	}	
	
	/**
	 * Set flag for whether this node should reload when the combo-box items
	 * are changed.
	 */
	public void setReloadOnComboChanged(boolean fReloadOnComboChanged) {
		// Defaults to true (see fReloadOnComboChanged); pass false to change the combo-box items
		// without triggering a reload.
		this.fReloadOnComboChanged = fReloadOnComboChanged;
	}
	
	/**
	 * Starts as an empty string rather than null, so string calls on it before assignment do not
	 * throw.
	 */
	private String strTitle = "";
	protected String strParent;
	protected Integer iParentId;
	protected String strObjectType;
	protected String strRelationDevice;
	protected String strCapability;
	protected String strScheduleCapability;
	private String strEvaluationDate;
	private String strEvaluationType;
	private JLabel labelEvaluationStatus = new JLabel("");
	private boolean fIsApplication = false;
	protected boolean fIsOpRule = false;
	// Indicates if the current node is an OpRule Inventory Filter
	private boolean fIsInventoryFilter = false;
	private boolean fIsPatchGroup = false;
	private boolean fIsPackage = false;	

	protected ConsolePaneDataTable tableDevice;
	protected ConsolePaneChart paneBarChart;
	protected ConsolePaneChart panePieChart;

	protected DataColumn colDevice;
	protected DataColumn colCreateTime;
	
	// Shows when the assignment is inherited from a device group
	protected DataColumn colDeviceInheritedFromGroup;	
	protected DataColumn colUserName;
	protected DataColumn colInstalled;
	protected DataColumn colGlobalStatus;
	protected DataColumn colApplicationUsage;
	protected DataColumn colStatus;
	protected DataColumn colScheduleStatus;
	protected DataColumn colAffectedCount;
	protected DataColumn colSchedule;
	protected DataColumn colScheduleId;
	protected DataColumn colSpecialCase;
	protected DataColumn colDeviceId;
	protected DataColumn colAssignId;
	
	// Icon column of the device table
	protected DataColumn colIcon;
	protected DataColumn colGroupID; 

	protected int iCurrentRow;// Used to track selected row


	protected JPanel StatusPanel; // Contains all the filters.
	public JComboBox comboMode;
	public JComboBox comboCompliance;
	public JComboBox comboUsage;

	protected Vector vecStatusFilter;
	private Vector vecComplianceFilter;
	private Vector vecUsageFilter;
	protected Integer iStatusViewMode;
	private Integer iComplianceIndex;
	private Integer iUsageIndex;
	/**
	 * True by default, so combo-box changes reload the node until setReloadOnComboChanged(false)
	 * is called.
	 */
	protected boolean fReloadOnComboChanged = true;

	// The service node used by this node
	protected ConsoleNodeServices consoleNodeServices;
	
	// Used to signal cancel action
	private boolean fActionCancel = false;
	
	// Affecting Patches
	private ConsolePaneDataTable tableAffectingPatch;
	protected PopupBase AffectingPatchPopup;
	
	protected boolean fNodeSelected = false;
	private boolean fPGStatus = true; 
	

	// All the Actions related to this class
	public static final String EVENT_ASSIGN_DEVICE = "event_assign_device";
	/**
	 * Action command strings handled by this listener. Every value must stay distinct from the
	 * others, or two events become indistinguishable.
	 */
	public static final String EVENT_UNASSIGN_DEVICE = "event_unassign_device";
	public static final String EVENT_SCHEDULE_DEVICE = "event_schedule_device";
	
	public static final String EVENT_ACTIVATE_PATCHGROUP = "event_activate_patchgroup";
	public static final String EVENT_REASSIGN_PATCHGROUP = "event_reassign_patchgroup";
	public static final String EVENT_GETAFFECTINGPATCHES = "event_getaffectingpatches";	

	public static final String EVENT_ACTIVATE_MONITOBJ= "event_activate_monitobj";
	public static final String EVENT_REASSIGN_MONITOBJ = "event_reassign_monitobj";

	public static final String EVENT_ACTIVATE_APPLICATION = "event_activate_application";
	public static final String EVENT_REASSIGN_APPLICATION = "event_reassign_application";

	public static final String EVENT_ACTIVATE_OPRULE = "event_activate_oprule";
	public static final String EVENT_REASSIGN_OPRULE = "event_reassign_oprule";
	
	public static final String EVENT_ADVERTISE_OPRULE = "event_advertise_oprule";
	
	public static final String EVENT_COMBO_CHANGED = "event_combo_changed";
	public static final String EVENT_VIEW_OPERULELOG = "event_view_log";
	public static final String EVENT_VIEW_PATCHLOG = "event_view_patchlog";	
	
	// Activate or reassign an inventory filter
	public static final String EVENT_ACTIVATE_INVENTORYFILTER = "event_activate_invfilter";
	public static final String EVENT_REASSIGN_INVENTORYFILTER = "event_reassign_invfilter";	

	public static final String EVENT_CHANGESTATUS = "event_changestatus";
	public static final String EVENT_COMPLIANCE_CHANGED = "event_compliancechanged";
	public static final String EVENT_USAGE_CHANGED = "event_usagechanged";
	
	public static final String EVENT_EVALUATE_LICENSEDAPPS = "event_evaluate_licensedapps";
	
	public static final String EVENT_STATUSSELECTION = "event_statusselection";
	public static final String EVENT_SCHEDULESELECTION = "event_scheduleselection";

	public static final String EVENT_DIAGNOSTICS = "event_diagnostics";	
	
}
