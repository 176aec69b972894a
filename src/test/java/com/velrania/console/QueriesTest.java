package com.velrania.console;

import static org.junit.Assert.assertEquals;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.nodes.AssignedQueriesCN;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OneQueryCN;
import com.velrania.console.nodes.OneQueryGroupCN;
import com.velrania.console.popup.CreateGroupAssignmentPopup;
import com.velrania.console.popup.QueriesTreePopup;
import com.velrania.console.popup.QueryParamsPopup;
import com.velrania.console.popup.SelectQueryForGroupPopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The Queries top node, built as RootConsoleNode builds it behind the licence check: a
 * query is created, given two criteria in the criterion popup (name starts with "Lab " and is
 * not "Lab gamma"), its preview lists the stand-in's devices that meet both, and leaving the
 * changed (so inactive) query sets it active on the user's yes.
 */
public class QueriesTest
{
	@Test
	public void QueryCriteriaSelectTheDevicesOfItsPreview() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		for (String strName : new String[] { "Lab alpha", "Lab beta", "Lab gamma" })
		{
			Hashtable params = new Hashtable();
			params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
			params.put(Handler.DB_PARAM_OBJECTNAME, strName);
			StandInSession.Server().Perform(Handler.DB_ACTNAME_OBJECT_CREATE, params);
		}
		OneQueryGroupCN queries = (OneQueryGroupCN) TopNode(console, Handler.OBJECTTYPE_QUERY_FOLDER);

		SwingUtilities.invokeLater(() -> queries.actionPerformed(new ActionEvent(queries, 0, OneQueryGroupCN.EVENT_CREATE_ENTRY)));
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof QueryParamsPopup), "event_ok");
		DeviceGroupsTest.WaitFor(() -> queries.GetChildrenNodes().length == 1);
		OneQueryCN query = (OneQueryCN) queries.GetChildrenNodes()[0];
		AssetDiscoveryTest.Select(console, query);

		SwingUtilities.invokeLater(() -> query.actionPerformed(new ActionEvent(query, 0, OneQueryCN.EVENT_ADD_CRITERIA)));
		Window criteria = StandInSession.Await(w -> w instanceof QueriesTreePopup);
		AddCriterion(criteria, Handler.DB_QUERYOPERATOR_STARTSWITH, "Lab ");
		AddCriterion(criteria, "_DB_QUERYOPERATOR_NOTEQUAL_", "Lab gamma");
		DeviceGroupsTest.Click(criteria, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !criteria.isShowing());

		SwingUtilities.invokeAndWait(() -> query.SetSelectedPane("_TABNAME_PREVIEW_"));
		ConsolePaneDataTable preview = (ConsolePaneDataTable) query.GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> preview.GetRowCount() == 2);
		TreeSet<String> names = new TreeSet<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < preview.GetRowCount(); i++)
				names.add((String) preview.GetValueAt(i, 0));
		});
		assertEquals("[Lab alpha, Lab beta]", names.toString());

		// Leaving the changed query asks to set it active again.
		SwingUtilities.invokeLater(() -> console.GetJTree().setSelectionPath(new TreePath(queries.GetJTreeNode().getPath())));
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"))), "event_ok");
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_OBJECTID, query.GetObjectId());
		DeviceGroupsTest.WaitFor(() -> Integer.valueOf(1).equals(((Hashtable) ((Vector) StandInSession.Server().Perform(Handler.DB_ACTNAME_OBJECT_GETATTR, params)
			.get(Handler.DB_PARAM_VALUES)).get(0)).get(Handler.DB_ATTRNAME_QUERYSTATUS)));

		// Once a subreport shows the query, adding a criterion warns first; No leaves the query as it is.
		Hashtable subreport = new Hashtable();
		subreport.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SUBREPORT);
		subreport.put(Handler.DB_PARAM_OBJECTNAME, "subreport");
		subreport.put(Handler.DB_PARAM_OBJECTID, ((Vector) StandInSession.Server().Perform(Handler.DB_ACTNAME_OBJECT_CREATE, subreport).get(Handler.DB_PARAM_OBJECTID)).get(0));
		subreport.put(Handler.DB_PARAM_OBJECTATTRS, new Hashtable(Collections.singletonMap(Handler.DB_ATTRNAME_QUERYSUBREPORT, query.toString())));
		StandInSession.Server().Perform(Handler.DB_ACTNAME_OBJECT_SETATTR, subreport);
		SwingUtilities.invokeLater(() -> query.actionPerformed(new ActionEvent(query, 0, OneQueryCN.EVENT_ADD_CRITERIA)));
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"))), "event_cancel");
	}

	/** Queries assigned to a device group that no administrator populates are linked to the group. */
	@Test
	public void QueryAssignedToAGroupWithNoPopulatorIsLinked() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iGroup = ObjectTools.CreateObject("Lab group", Handler.OBJECTTYPE_DEVICE_GROUP, console);
		ObjectTools.SetAttributes(ObjectTools.CreateObject("Lab query", Handler.OBJECTTYPE_QUERY, console), Handler.OBJECTTYPE_QUERY,
			new Hashtable(Collections.singletonMap(Handler.DB_ATTRNAME_QUERYTYPE, Handler.OBJECTTYPE_DEVICE)), console);
		ConsoleNode root = (ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject();
		AssignedQueriesCN assigned = new AssignedQueriesCN(console, "Lab group", iGroup, Handler.OBJECTTYPE_DEVICE_GROUP, 0);
		SwingUtilities.invokeAndWait(() -> root.AddChildNode(assigned));
		AssetDiscoveryTest.Select(console, assigned);

		SwingUtilities.invokeLater(() -> assigned.actionPerformed(new ActionEvent(assigned, 0, AssignedQueriesCN.EVENT_ASSIGN_QUERY)));
		Window select = StandInSession.Await(w -> w instanceof SelectQueryForGroupPopup);
		DeviceGroupsTest.SelectAtom(select, "Lab query");
		SwingUtilities.invokeLater(DeviceGroupsTest.Button(select, "event_ok")::doClick);
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"))), "event_ok");

		DeviceGroupsTest.WaitFor(() -> Related(iGroup, Handler.DB_RELATION_ASSIGNEDQUERY) == 1);
	}

	/**
	 * A patch group made from a query (as the query node's action makes it) when a patch group folder
	 * already has the query's name: the query is assigned to a device group of its name, which the
	 * patch group gets.
	 */
	@Test
	public void PatchGroupFromAQueryGetsTheQuerysDeviceGroup() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iQuery = ObjectTools.CreateObject("Patched", Handler.OBJECTTYPE_QUERY, console);
		ObjectTools.CreateObject("Patched", Handler.OBJECTTYPE_PATCHGROUP_FOLDER, console);
		SwingUtilities.invokeLater(() -> new CreateGroupAssignmentPopup("_ACTION_CREATE_PATCHGROUP_FROMQUERY_", console, Handler.OBJECTTYPE_PATCHGROUP_FOLDER,
			Handler.OBJECTTYPE_QUERY, iQuery, "Patched").setVisible(true));
		Window popup = StandInSession.Await(w -> w instanceof CreateGroupAssignmentPopup);
		DeviceGroupsTest.Click(popup, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !popup.isShowing());

		Integer iGroup = ObjectTools.GetObjectId("Patched", Handler.OBJECTTYPE_DEVICE_GROUP, console);
		assertEquals(1, Related(iGroup, Handler.DB_RELATION_ASSIGNEDQUERY));
		assertEquals(1, Related(iGroup, Handler.DB_RELATION_PATCHGROUPDEVICEGROUP));
	}

	/** How many objects the server lists in that relation of the device group. */
	private static int Related(Integer iGroup, String strRelation) throws Exception
	{
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP);
		params.put(Handler.DB_PARAM_OBJECTID, iGroup);
		params.put(Handler.DB_PARAM_RELNAME, strRelation);
		return ((Vector) StandInSession.Server().Perform(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params).getOrDefault(Handler.DB_PARAM_VALUES, new Vector())).size();
	}

	/** The folder of that type, added under the root as RootConsoleNode adds it, and selected. */
	static ConsoleNode TopNode(ConsoleWindow console, String strType) throws Exception
	{
		ConsoleNode root = (ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject();
		Hashtable htTopNode = (Hashtable) ((Hashtable) console.GetHashtableTopNodes().get(strType)).clone();
		Integer oObjectId = (Integer) htTopNode.get(Handler.DB_PARAM_OBJECTID);
		String sName = WidgetLocale.Lookup((String) htTopNode.get(Handler.DB_PARAM_OBJECTNAME));
		htTopNode.put(Handler.DB_ATTRNAME_GENERAL_NAME, sName);
		ConsoleNode[] node = new ConsoleNode[1];
		SwingUtilities.invokeAndWait(() -> {
			node[0] = strType.equals(Handler.OBJECTTYPE_QUERY_FOLDER) ? new OneQueryGroupCN(sName, oObjectId, console)
				: new com.velrania.console.nodes.OneReportGroupCN(sName, oObjectId, console);
			root.AddChildNode(node[0], oObjectId, htTopNode);
		});
		AssetDiscoveryTest.Select(console, node[0]);
		return node[0];
	}

	/** In the criterion popup: the Name attribute, the operator and the value, then Add. */
	private static void AddCriterion(Window criteria, String strOperator, String strValue) throws Exception
	{
		JTree tree = (JTree) StandInSession.Member(criteria, "tree");
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < tree.getRowCount(); i++)
				if (Handler.DB_ATTRNAME_GENERAL_NAME.equals(((WinPopupTreeNode) tree.getPathForRow(i).getLastPathComponent()).strDescription))
					tree.setSelectionRow(i);
		});
		JComboBox operators = (JComboBox) StandInSession.Member(criteria, "comboOperators");
		DeviceGroupsTest.WaitFor(() -> operators.getItemCount() > 0);
		JTextField value = (JTextField) StandInSession.Member(criteria, "jTextFieldValues");
		SwingUtilities.invokeAndWait(() -> {
			operators.setSelectedItem(WidgetLocale.Lookup(strOperator));
			value.setText(strValue);
		});
		DeviceGroupsTest.Click(criteria, "event_add");
	}
}
