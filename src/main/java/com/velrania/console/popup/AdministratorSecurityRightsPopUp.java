/*
 * A dialog for editing the read, write and assign access levels that link administrators or
 * administrator groups with a set of objects. A constructor stores the targets and the starting
 * levels, builds the layout and selects the matching radio button in each group. When OK is
 * pressed, the three selections are read back as numbers and sent out for every target. They go
 * either as attributes on a security-profile relation, or as assign-access-right actions through
 * the agent proxy. The codes are 0 for deny, 1 for inherit and 2 for allow.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Each access kind has one panel of three radio buttons in a ButtonGroup, so only one level per
 * kind can be selected at a time.
 */
public class AdministratorSecurityRightsPopUp extends PopupBase implements ActionListener
{
//	ACCESS Rights Panel
	public AdministratorSecurityRightsPopUp(Vector vecObjectType, Vector vecObjectId, String strAdminType, Integer iAdminId, String strAdminName, Integer iReadRight, Integer iWriteRight, Integer iAssignRight, Vector vecAssignId, String strRelation, ConsoleNodeServices console)
	{
		// Every argument is stored before Init runs, because Init reads the admin name, type and
		// rights to fill the components.
		super(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"), console, "_POPUP_ADMINRIGHTS_NOTE_");

		this.console 			= console;
		this.strAdminType  		= strAdminType;
		this.strAdminName		= strAdminName;
		this.vecObjectType 		= vecObjectType;
		this.vecObjectId 		= vecObjectId;
		this.iReadRight 	= iReadRight;
		this.iWriteRight 	= iWriteRight;
		this.iAssignRight 	= iAssignRight;
		this.iAdminId	 	= iAdminId;
		this.vecAssignId	= vecAssignId;
		this.strRelation	= strRelation;

		// A failure in Init is printed and swallowed, so the window is still packed and centered,
		// possibly with only part of its layout.
		try {
			Init( );
		} catch(Exception e) {
			e.printStackTrace();
		}

		pack();
		CenterWindow();
	}

//	ACCESS Rights Panel
	public AdministratorSecurityRightsPopUp(String strAdminType, Integer iAdminId, Vector vecObjectType, Vector vecObjectId, String strAdminName, Integer iReadRight, Integer iWriteRight, Integer iAssignRight, Vector vecAssignId, String strRelation, ConsoleNodeServices console)
	{
		// This overload differs from the other only in parameter order (admin type and id first).
		// It is the only path that sets fMultiAdmin, which hides the name label and swaps the
		// object and admin roles in OkClicked.
		super(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"), console, "_POPUP_ADMINRIGHTS_NOTE_");

		this.console 			= console;
		this.strAdminType  		= strAdminType;
		this.strAdminName		= strAdminName;
		this.vecObjectType 		= vecObjectType;
		this.vecObjectId 		= vecObjectId;
		this.iReadRight 	= iReadRight;
		this.iWriteRight 	= iWriteRight;
		this.iAssignRight 	= iAssignRight;
		this.iAdminId	 	= iAdminId;
		this.vecAssignId	= vecAssignId;
		this.strRelation	= strRelation;
		// Must be set before Init, which reads it to decide whether the name label and text are
		// shown.
		this.fMultiAdmin	= true;

		try {
			Init( );
		} catch(Exception e) {
			e.printStackTrace();
		}

		pack();
		CenterWindow();
	}

	private void Init() throws Exception
	{
		jLabelAdminName.setFont(DefaultFontPB);
		jTextAdminName.setFont(DefaultFontPB);
		jPanelRead.setFont(DefaultFontPB);
		jPanelWrite.setFont(DefaultFontPB);
		jPanelAssign.setFont(DefaultFontPB);

		jPanelMain.setLayout(gridBagLayoutMain);
		this.GetPanel().add(jPanelMain, BorderLayout.CENTER);

		// row 1
		GridBagConstraints named = new GridBagConstraints();
		named.gridwidth = 1;
		named.gridheight = 1;
		named.weightx = 0;
		named.insets = new Insets(5,5,5,5);
		named.anchor = GridBagConstraints.WEST;
		named.fill = GridBagConstraints.BOTH;
		// In multi-admin mode the label is not added and the text is never set, so the text label
		// placed in column 1 shows nothing.
		if (!fMultiAdmin)
		{
			jPanelMain.add(jLabelAdminName, named);
			jTextAdminName.setText(strAdminName);
		}

		GridBagConstraints namef = new GridBagConstraints();
		namef.gridwidth = 1;
		namef.gridheight = 1;
		namef.gridx = 1;
		namef.weightx = 1;
		namef.insets = new Insets(5,5,5,5);
		namef.anchor = GridBagConstraints.WEST;
		namef.fill = GridBagConstraints.BOTH;
		// Added in both modes so that column 1 always exists and the rights panels below, spanning
		// two columns, keep the same width.
		jPanelMain.add(jTextAdminName, namef);

		// row 2 Read

		GridBagConstraints readb = new GridBagConstraints();
		// Each rights panel spans both columns of the name row; rows 2 to 4 stack read, write and
		// assign in that order.
		readb.gridwidth = 2;
		readb.gridheight = 1;
		readb.gridy = 2;
		readb.insets = new Insets(5,10,5,10);
		readb.anchor = GridBagConstraints.CENTER;
		readb.fill = GridBagConstraints.BOTH;
		jPanelMain.add(jPanelRead, readb);

		jPanelRead.setLayout(gridBagLayoutRead);
		jPanelRead.setBorder(BorderFactory.createEtchedBorder());
		TitledBorder readborder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_READACCESS_"));
		readborder.setTitleFont(DefaultFontPB);
		// The compound border with a zero empty border replaces the etched border set just above,
		// so only the titled border is visible.
		jPanelRead.setBorder(BorderFactory.createCompoundBorder(readborder, BorderFactory.createEmptyBorder(0, 0, 0, 0)));

		GridBagConstraints readallow = new GridBagConstraints();
		readallow.gridwidth = 1;
		readallow.gridheight = 1;
		readallow.gridx = 1;
		// The equal weights of 10 share the extra width evenly among the allow, deny and inherit
		// buttons, in columns 1 to 3.
		readallow.weightx = 10;
		readallow.insets = new Insets(5,5,5,5);
		readallow.anchor = GridBagConstraints.WEST;
		radioReadAllow = new JRadioButton(WidgetLocale.Lookup("_POPUP_DEFINEACCESS_ALLOW_"));
		jPanelRead.add(radioReadAllow, readallow);

		GridBagConstraints readdeny = new GridBagConstraints();
		readdeny.gridwidth = 1;
		readdeny.gridheight = 1;
		readdeny.gridx = 2;
		readdeny.weightx = 10;
		readdeny.insets = new Insets(5,5,5,5);
		readdeny.anchor = GridBagConstraints.WEST;
		radioReadDeny = new JRadioButton(WidgetLocale.Lookup("_POPUP_DEFINEACCESS_DENY_"));
		jPanelRead.add(radioReadDeny, readdeny);

		GridBagConstraints readinherit = new GridBagConstraints();
		readinherit.gridwidth = 1;
		readinherit.gridheight = 1;
		readinherit.gridx = 3;
		readinherit.weightx = 10;
		readinherit.insets = new Insets(5,5,5,5);
		readinherit.anchor = GridBagConstraints.WEST;
		radioReadInherit = new JRadioButton(WidgetLocale.Lookup("_POPUP_DEFINEACCESS_INHERIT_"));
		jPanelRead.add(radioReadInherit, readinherit);

		// row 3 Write

		GridBagConstraints writeb = new GridBagConstraints();
		writeb.gridwidth = 2;
		writeb.gridheight = 1;
		writeb.gridy = 3;
		writeb.insets = new Insets(5,10,5,10);
		writeb.anchor = GridBagConstraints.CENTER;
		writeb.fill = GridBagConstraints.BOTH;
		jPanelMain.add(jPanelWrite, writeb);

		jPanelWrite.setLayout(gridBagLayoutWrite);
		jPanelWrite.setBorder(BorderFactory.createEtchedBorder());
		TitledBorder writeborder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_WRITEACCESS_"));
		writeborder.setTitleFont(DefaultFontPB);
		jPanelWrite.setBorder(BorderFactory.createCompoundBorder(writeborder, BorderFactory.createEmptyBorder(0, 0, 0, 0)));

		GridBagConstraints writeallow = new GridBagConstraints();
		writeallow.gridwidth = 1;
		writeallow.gridheight = 1;
		writeallow.gridx = 1;
		writeallow.weightx = 10;
		writeallow.insets = new Insets(5,5,5,5);
		writeallow.anchor = GridBagConstraints.WEST;
		radioWriteAllow = new JRadioButton(WidgetLocale.Lookup("_POPUP_DEFINEACCESS_ALLOW_"));
		jPanelWrite.add(radioWriteAllow, writeallow);

		GridBagConstraints writedeny = new GridBagConstraints();
		writedeny.gridwidth = 1;
		writedeny.gridheight = 1;
		writedeny.gridx = 2;
		writedeny.weightx = 10;
		writedeny.insets = new Insets(5,5,5,5);
		writedeny.anchor = GridBagConstraints.WEST;
		radioWriteDeny = new JRadioButton(WidgetLocale.Lookup("_POPUP_DEFINEACCESS_DENY_"));
		jPanelWrite.add(radioWriteDeny, writedeny);

		GridBagConstraints writeinherit = new GridBagConstraints();
		writeinherit.gridwidth = 1;
		writeinherit.gridheight = 1;
		writeinherit.gridx = 3;
		writeinherit.weightx = 10;
		writeinherit.insets = new Insets(5,5,5,5);
		writeinherit.anchor = GridBagConstraints.WEST;
		radioWriteInherit = new JRadioButton(WidgetLocale.Lookup("_POPUP_DEFINEACCESS_INHERIT_"));
		jPanelWrite.add(radioWriteInherit, writeinherit);


		// row 4 Assign

		GridBagConstraints assignb = new GridBagConstraints();
		assignb.gridwidth = 2;
		assignb.gridheight = 1;
		assignb.gridy = 4;
		assignb.insets = new Insets(5,10,5,10);
		assignb.anchor = GridBagConstraints.CENTER;
		assignb.fill = GridBagConstraints.BOTH;
		jPanelMain.add(jPanelAssign, assignb);

		jPanelAssign.setLayout(gridBagLayoutAssign);
		jPanelAssign.setBorder(BorderFactory.createEtchedBorder());
		TitledBorder assignborder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_ASSIGNACCESS_"));
		assignborder.setTitleFont(DefaultFontPB);
		jPanelAssign.setBorder(BorderFactory.createCompoundBorder(assignborder, BorderFactory.createEmptyBorder(0, 0, 0, 0)));

		GridBagConstraints assignallow = new GridBagConstraints();
		assignallow.gridwidth = 1;
		assignallow.gridheight = 1;
		assignallow.gridx = 1;
		assignallow.weightx = 10;
		assignallow.insets = new Insets(5,5,5,5);
		assignallow.anchor = GridBagConstraints.WEST;
		radioAssignAllow = new JRadioButton(WidgetLocale.Lookup("_POPUP_DEFINEACCESS_ALLOW_"));
		jPanelAssign.add(radioAssignAllow, assignallow);

		GridBagConstraints assigndeny = new GridBagConstraints();
		assigndeny.gridwidth = 1;
		assigndeny.gridheight = 1;
		assigndeny.gridx = 2;
		assigndeny.weightx = 10;
		assigndeny.insets = new Insets(5,5,5,5);
		assigndeny.anchor = GridBagConstraints.WEST;
		radioAssignDeny = new JRadioButton(WidgetLocale.Lookup("_POPUP_DEFINEACCESS_DENY_"));
		jPanelAssign.add(radioAssignDeny, assigndeny);

		GridBagConstraints assigninherit = new GridBagConstraints();
		assigninherit.gridwidth = 1;
		assigninherit.gridheight = 1;
		assigninherit.gridx = 3;
		assigninherit.weightx = 10;
		assigninherit.insets = new Insets(5,5,5,5);
		assigninherit.anchor = GridBagConstraints.WEST;
		radioAssignInherit = new JRadioButton(WidgetLocale.Lookup("_POPUP_DEFINEACCESS_INHERIT_"));
		jPanelAssign.add(radioAssignInherit, assigninherit);


		// The buttons are grouped only after all nine exist, because the fields are null until
		// Init creates them.
		groupWrite.add(radioWriteAllow);
		groupWrite.add(radioWriteDeny);
		groupWrite.add(radioWriteInherit);

		groupRead.add(radioReadAllow);
		groupRead.add(radioReadDeny);
		groupRead.add(radioReadInherit);

		groupAssign.add(radioAssignAllow);
		groupAssign.add(radioAssignDeny);
		groupAssign.add(radioAssignInherit);

		// Runs last, so the doClick calls that preselect the rights act on buttons that are
		// already grouped and mutually exclusive.
		SetComponentValues();

	}

	/**
	 * Applies the three stored rights, then sets the name label's icon and localized text from the
	 * admin type. It throws a NullPointerException if strAdminType is null.
	 */
	private void SetComponentValues() {

	 	SetReadAccessRights(iReadRight);
		SetWriteAccessRights(iWriteRight);
	 	SetAssignAccessRights(iAssignRight);

		String strFrameTitle = new String();
		String strIconName	 = new String();

		// Only the administrator and administrator-group types get an icon. For any other type,
		// both strings keep their initial values.
		if ((strAdminType.compareTo(Handler.OBJECTTYPE_ADMINISTRATOR) == 0))
		{
			strFrameTitle = WidgetLocale.Lookup(Handler.OBJECTTYPE_ADMINISTRATOR);
			strIconName = "admin/administrator.gif";
		}
		else if ((strAdminType.compareTo(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP) == 0))
		{
			strFrameTitle = WidgetLocale.Lookup(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);
			strIconName = "admingrp/admingrp.gif";
		}

		jLabelAdminName.setIconTextGap(4);
		jLabelAdminName.setIcon(IconTable.LoadImageIcon(strIconName));
		jLabelAdminName.setMinimumSize(new Dimension(150,50));
		jLabelAdminName.setText(WidgetLocale.Lookup(strAdminType));

	 }

    /**
     * Maps 0 to deny, 1 to inherit and 2 to allow, and uses doClick so the selection also fires
     * the button's action event. Any other value selects nothing, and a null right throws on
     * intValue.
     */
    private void SetReadAccessRights(Integer right)
    {
	    if (right.intValue() == 0)
	    {
	    	radioReadDeny.doClick();
	    }
    	else if (right.intValue() == 1)
    	{
    		radioReadInherit.doClick();
    	}
	    else if (right.intValue() == 2)
	    {
	    	radioReadAllow.doClick();
	    }
    }

    /**
     * Uses the same 0/1/2 mapping as the read rights, applied to the write group.
     */
    private void SetWriteAccessRights(Integer right)
    {
    	if (right.intValue() == 0)
	    {
	    	radioWriteDeny.doClick();
	    }
    	else if (right.intValue() == 1)
    	{
    		radioWriteInherit.doClick();
    	}
	    else if (right.intValue() == 2)
	    {
	    	radioWriteAllow.doClick();
	    }
    }
    /**
     * Uses the same 0/1/2 mapping as the read rights, applied to the assign group.
     */
    private void SetAssignAccessRights(Integer right)
    {
    	if (right.intValue() == 0)
	    {
	    	radioAssignDeny.doClick();
	    }
    	else if (right.intValue() == 1)
    	{
    		radioAssignInherit.doClick();
    	}
	    else if (right.intValue() == 2)
	    {
	    	radioAssignAllow.doClick();
	    }
    }

    /**
     * Inherit is the fallback, so 1 is returned when no button is selected. For example, a
     * starting read right of 5 selects nothing in SetReadAccessRights and comes back here as 1.
     */
    public Integer GetReadAccessRights()
    {
    	if (radioReadDeny.isSelected())
    		return new Integer(0);
    	else if (radioReadAllow.isSelected())
    		return new Integer(2);
    	else
    		return new Integer(1);
	}

	/**
	 * Mirrors the read getter: deny gives 0, allow gives 2, and anything else, including no
	 * selection, gives 1.
	 */
	public Integer GetWriteAccessRights()
	{
		if (radioWriteDeny.isSelected())
	    	return new Integer(0);
	    else if (radioWriteAllow.isSelected())
	    	return new Integer(2);
	    else
	    	return new Integer(1);
	}
	/**
	 * Mirrors the read getter for the assign group, with the same fallback to 1.
	 */
	public Integer GetAssignAccessRights()
	{
		if (radioAssignDeny.isSelected())
	    	return new Integer(0);
	    else if (radioAssignAllow.isSelected())
	    	return new Integer(2);
	    else
	    	return new Integer(1);
	}

	/**
	 * Adds no handling of its own; every event goes to PopupBase, including the events fired by
	 * the preselecting doClick calls.
	 */
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
	}

	/**
	 * Writes the current selections for every entry in vecObjectId, then always closes the window.
	 * A failed action or relation call does not stop the loop or keep the dialog open.
	 */
	public void OkClicked()
	{
		AgentXmlProxy xmlProxy = console.GetAgentProxy();
		Hashtable values = new Hashtable();

		// In relation mode, every object is treated as OBJECTTYPE_QUERY and vecObjectType is not
		// read. The rights go onto the security-profile relation between that object and the one
		// admin.
		if (strRelation != null)
		{
			// The rights table is built once before the loop, because the selections cannot change
			// while it runs and every object gets the same three values.
			Hashtable table = new Hashtable();
			table.put(Handler.DB_PARAM_READACCESS, GetReadAccessRights());
			table.put(Handler.DB_PARAM_WRITEACCESS, GetWriteAccessRights());
			table.put(Handler.DB_PARAM_ASSIGNACCESS, GetAssignAccessRights());
			
			for (int i = 0; i < vecObjectId.size(); i++)
			{
				// A non-null vecAssignId means the relations are only updated here; its contents
				// are never read, only whether it is null.
				if (vecAssignId != null)
				{
					ObjectTools.SetRelationAttrs((Integer)vecObjectId.elementAt(i), Handler.OBJECTTYPE_QUERY, strAdminType, iAdminId, Handler.DB_RELATION_SECURITYPROFILE, table,console);
				}
				else
				{
					int rc = -1;	
					rc = ObjectTools.CreateRelation((Integer)vecObjectId.elementAt(i), Handler.OBJECTTYPE_QUERY, strAdminType, iAdminId, Handler.DB_RELATION_SECURITYPROFILE, console);
					// Attributes are set only when CreateRelation returns 0. Any other return code
					// skips that object silently, and the loop moves on.
					if ((rc == 0))
					{
						ObjectTools.SetRelationAttrs((Integer)vecObjectId.elementAt(i), Handler.OBJECTTYPE_QUERY, strAdminType, iAdminId, Handler.DB_RELATION_SECURITYPROFILE, table,console);
					}							
				}
			}
		}
		else
		{
			if (!fMultiAdmin)
			{
				// Single-admin mode pairs entry i of vecObjectType with entry i of vecObjectId as
				// the object, with the stored admin as the grantee. vecObjectType therefore needs
				// at least as many entries as vecObjectId, or elementAt throws.
				for (int i = 0; i < vecObjectId.size(); i++)
				{
					// The same values table is reused on each pass. That is safe because all seven
					// keys are overwritten every time, so nothing carries over from the previous
					// object.
					values.put(Handler.DB_PARAM_OBJECTTYPE, (String)vecObjectType.elementAt(i));
					values.put(Handler.DB_PARAM_OBJECTID, (Integer)vecObjectId.elementAt(i));
					values.put(Handler.DB_PARAM_ADMINOBJECTTYPE, strAdminType);
					values.put(Handler.DB_PARAM_ADMINOBJECTID, iAdminId);

					values.put(Handler.DB_PARAM_READACCESS, GetReadAccessRights());
					values.put(Handler.DB_PARAM_WRITEACCESS, GetWriteAccessRights());
					values.put(Handler.DB_PARAM_ASSIGNACCESS, GetAssignAccessRights());

					// A failed action is only logged to standard output, and the remaining objects
					// are still processed.
					if (xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_ASSIGNACCESSRIGHT, values) == false)
						System.out.println("*** ObjectSetAccessRights action Failed !!!!!!!");
				}
			}
		//fMultiAdmin
			else
			{
				// Multi-admin mode swaps the roles: the stored admin becomes the object, and each
				// vector entry becomes the admin object that receives the rights over it.
				for (int i = 0; i < vecObjectId.size(); i++)
				{
					values.put(Handler.DB_PARAM_OBJECTTYPE, strAdminType);
					values.put(Handler.DB_PARAM_OBJECTID, iAdminId);
					values.put(Handler.DB_PARAM_ADMINOBJECTTYPE, (String)vecObjectType.elementAt(i));
					values.put(Handler.DB_PARAM_ADMINOBJECTID, (Integer)vecObjectId.elementAt(i));

					values.put(Handler.DB_PARAM_READACCESS, GetReadAccessRights());
					values.put(Handler.DB_PARAM_WRITEACCESS, GetWriteAccessRights());
					values.put(Handler.DB_PARAM_ASSIGNACCESS, GetAssignAccessRights());

					if (xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_ASSIGNACCESSRIGHT, values) == false)
						System.out.println("*** ObjectSetAccessRights action Failed !!!!!!!");
				}
			}
		}
		// Closes even when some actions or relation calls failed, so results are visible only in
		// the console output.
		CloseWindow();
		values = null;


	}

	// UI declaration
	private JPanel jPanelMain = new JPanel();
	/**
	 * The main grid holds the name row and the three rights panels below it.
	 */
	private GridBagLayout gridBagLayoutMain = new GridBagLayout();
	private JLabel  jLabelAdminName = new JLabel();

	/**
	 * A JLabel rather than a text field, so the admin name is shown but cannot be edited.
	 */
	private JLabel  jTextAdminName = new JLabel();

	private JPanel  jPanelRead = new JPanel();
	private JPanel  jPanelWrite = new JPanel();
	private JPanel  jPanelAssign = new JPanel();

	private GridBagLayout gridBagLayoutWrite = new GridBagLayout();
	private GridBagLayout gridBagLayoutRead = new GridBagLayout();
	private GridBagLayout gridBagLayoutAssign = new GridBagLayout();

	/**
	 * The radio buttons are created in Init, not here, and stay null until Init has run.
	 */
	private JRadioButton radioReadAllow;
	private JRadioButton radioReadDeny;
	private JRadioButton radioReadInherit;
	private JRadioButton radioWriteAllow;
	private JRadioButton radioWriteDeny;
	private JRadioButton radioWriteInherit;
	private JRadioButton radioAssignAllow;
	private JRadioButton radioAssignDeny;
	private JRadioButton radioAssignInherit;

	// ButtonGroups;
	private ButtonGroup groupRead = new ButtonGroup();
	private ButtonGroup groupWrite = new ButtonGroup();
	private ButtonGroup groupAssign = new ButtonGroup();

	/**
	 * Both vectors are replaced by the constructor arguments, and both loops in OkClicked run over
	 * vecObjectId's size.
	 */
	private Vector vecObjectType = new Vector();
	private Vector vecObjectId  = new Vector();
	
	/**
	 * In OkClicked this is only tested against null, to choose between updating and creating
	 * relations.
	 */
	private Vector vecAssignId  = null;
	/**
	 * A non-null value switches OkClicked to the relation path; the string itself is never read.
	 */
	private String strRelation	= null;
	
	private ConsoleNodeServices console, console_p;
	/**
	 * Defaults to false, so the first constructor yields single-admin mode.
	 */
	private boolean fMultiAdmin = false;

	private String strAdminType;
	private Integer iAdminId;
	private String strAdminName			= null;
	/**
	 * These start as null, but SetComponentValues calls intValue on each, so a constructor must
	 * supply all three.
	 */
	private Integer	iReadRight			= null;
	private Integer	iWriteRight			= null;
	private Integer	iAssignRight		= null;

}
