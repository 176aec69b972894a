package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultTreeModel;

/**
 * The report list shown for relating reports to a parent object.
 * All reports related to the parent object are listed; report folders
 * are shown as groups.
 */
public class SelectRelatedReportPopup extends SelectRelatedObjectPopup {
	
	/**
	 * It takes the same parameters as a construcor of SelectRelatedObjectPopup
	 * except here is the objecttypes are known by default (reports, report
	 * folders)
	 * @param consoleServices
	 * @param iParentId
	 * @param strParentType
	 * @param strRelation
	 * @param fAllowSameSelection
	 * @param fAllowMultipleSelection
	 */
	public SelectRelatedReportPopup( ConsoleNodeServices consoleServices,
                                         Integer iParentId,
                                         String strParentType,
                                         String strRelation,
                                         boolean fAllowSameSelection,
                                         boolean fAllowMultipleSelection )
	{
		// The object and group types are fixed to reports and report folders, and the selection
		// mode is always SELECT_ATOM when passed to the base class.
		super( consoleServices, iParentId, strParentType, 
  			   Handler.OBJECTTYPE_REPORT, Handler.OBJECTTYPE_REPORT_FOLDER, 
  			   "_WINTITLE_ASSIGNREPORT_POPUP_", "_POPUP_ASSIGNDEVICEGROUP_NOTE_", 
  			   strRelation, SELECT_ATOM, fAllowSameSelection );
		
		// Multi- and same selection are set only after the base constructor has run, from the
		// caller's flags.
		SetMultiSelectionEnabled( fAllowMultipleSelection );
		this.fAllowSameSelection = fAllowSameSelection;
	} //public SelectRelatedReportPopup
	
	public void CreateAndPlaceObjects( boolean fAdvanced ) {
		// fAdvanced is ignored and the base layout is always built in advanced mode.
		super.CreateAndPlaceObjects( true );

		/*
		 * The user is able to enable/disable the auto generation
		 * of the vulnerability group objects for the report
		 */
		if( strParentType.equals( Handler.OBJECTTYPE_VULNERABILITY_GROUP ) ) {
			// This panel is added to the south of the main panel only for a vulnerability group
			// parent.
			JPanel panel = new JPanel();
			Font font = new Font( 
			 	consoleServices.GetPreference( "RowFontType" ),
			 	Font.PLAIN,
			 	consoleServices.GetPreferenceInteger( "RowFontHeight" ) );
			
			GridBagConstraints gbc = new GridBagConstraints();
			panel.setLayout( new GridBagLayout() );

			gbc.gridx      = 0;
			gbc.gridy      = 0;
			gbc.fill       = GridBagConstraints.NONE;
			gbc.anchor     = GridBagConstraints.WEST;
			// Of the spare width, 0.1 goes to the label column and 0.9 to the checkbox column.
			gbc.weightx    = 0.1;
			gbc.weighty    = 1;
			gbc.insets     = new Insets (5, 5, 5, 5);
			JLabel label = new JLabel( WidgetLocale.Lookup(Handler.DB_PARAM_AUTOMATICGENERATION) );
				label.setFont( DefaultFontPB);
				panel.add ( label, gbc );	
			
	        gbc.gridx      = 1;
	        gbc.gridy      = 0;
	        gbc.fill       = GridBagConstraints.HORIZONTAL;
	        gbc.anchor     = GridBagConstraints.WEST;
	        gbc.weightx    = 0.9;
	        gbc.insets     = new Insets( 5, 5, 5, 5 );
			// The checkbox exists only for a vulnerability group parent. SaveUserInput reads it
			// under the same condition, so the two checks must stay in step or isSelected runs on
			// null.
			cbAutomaticGeneration = new JCheckBox();
			cbAutomaticGeneration.setFont(font);
			panel.add ( cbAutomaticGeneration, gbc ); 
			
			GetMainPanel().add( panel, BorderLayout.SOUTH );
		} //if
		
	} //public void CreateAndPlaceObjects
	
	/**
	 * Appends children to the given node. First come the direct report-folder subgroups, then the
	 * reports related to the parent object that sit in that folder, each in query order.
	 */
	protected void GetSubGroups( WinPopupTreeNode parent, DefaultTreeModel model ) {
	  
	    AgentXmlProxy agentXmlProxy = GetConsole().GetAgentProxy();

	    /*
	     * nothing to load for an unnamed node.
	     */
	    if( parent.toString().length() == 0 )
	      return;
	      
	    // The node id serves as the folder id for both the subgroup query and the report query.
	    Integer iSubGroup = parent.iId;
	    Vector vec;
	    Integer _iId;
	    String _strName;
	    String _strIcon;
	    
	    Hashtable hash = new Hashtable();
	    hash.put( Handler.DB_PARAM_OBJECTTYPE,
	              strObjectGroupType );
		hash.put( Handler.DB_PARAM_OBJECTID,
		          iSubGroup );
		hash.put( Handler.DB_PARAM_RELNAME,
		          Handler.DB_RELATION_DIRECTSUBGROUPS );
		hash.put( Handler.DB_PARAM_TYPE,
		          Handler.TEMPLATE_BASED );
		
		if( agentXmlProxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,
		                                 hash ) ) {
		  vec = agentXmlProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
		  
		  if ( vec != null) {
		    for( int i = 0; i < vec.size(); i++) {
		      Hashtable h = (Hashtable) vec.elementAt(i);
		      _iId     = (Integer) h.get( Handler.DB_PARAM_OBJECTID );
		      _strName = (String)  h.get( Handler.DB_PARAM_OBJECTNAME );
		      _strIcon = (String)  h.get( Handler.DB_PARAM_OBJECTSMALLICON );
		      boolean selectable = true;
				// An object already in the member list can be selected only if the same selection
				// is allowed.
				if(vecMemberList.indexOf(_iId)!=-1)
				{
					selectable = fAllowSameSelection;
				}
		      
		      // Folder nodes are selectable only in SELECT_GROUP or SELECT_BOTH mode. An empty
		      // icon name falls back to the default group icon.
		      model.insertNodeInto( new WinPopupTreeNode( _iId,
		                                                  _strName,
		                                                  _strIcon.length() != 0 ? _strIcon : strGroupIcon,
								  strObjectGroupType,
		                                                  ( iSelectionMode.compareTo( SELECT_GROUP ) != 0 && iSelectionMode.compareTo( SELECT_BOTH ) != 0 ) ? false : selectable ), /* <-- Can the object group be selected ? */
		                             parent,
		                             parent.getChildCount());
		    }
		    
		  }
		}
		
		/* 
		 * Let's check the objects too.
		 */
		if( iSelectionMode.compareTo( SELECT_GROUP ) != 0 ) {
		  // The same table is reused. Clearing it drops the subgroup keys before the report query
		  // is built.
		  hash.clear();
		  hash.put( Handler.DB_PARAM_OBJECTTYPE, strParentType );
		  hash.put( Handler.DB_PARAM_OBJECTID, iParentId );
		  hash.put( Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OBJECTREPORTSTEMPLATE );
		  // This key limits the related reports to those under this folder.
		  hash.put( Handler.DB_PARAM_PARENTID, iSubGroup );
		  
		  if( agentXmlProxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,
		                                   hash ) ) {
		    vec = agentXmlProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
		    
		    if ( vec != null ) {
		    for( int i = 0; i < vec.size(); i++ ) {
		      Hashtable h = (Hashtable) vec.elementAt(i);
		      _iId     = (Integer) h.get( Handler.DB_PARAM_OBJECTID );
		      _strName = (String)  h.get( Handler.DB_PARAM_OBJECTNAME );
		      _strIcon = (String)  h.get( Handler.DB_PARAM_OBJECTSMALLICON );
		      boolean installed = true;

					if( installed ) {
						// A report already related to the parent can be selected only if the same
						// selection is allowed.
						if( vecMemberList.indexOf( _iId ) != -1 )
							installed = fAllowSameSelection;
						model.insertNodeInto( new WinPopupTreeNode( _iId,
																		_strName,
																		_strIcon.length() != 0 ? _strIcon : strAtomIcon,
																		strObjectType,
																		installed ),
																		parent,
																		parent.getChildCount() );
					} //if installed
					
		    } //for( int i = 0; i <
		    } //if vec != null
		  } //if agentXmlProxy.PerformAction
		} //if
		
		vec = null;
	  
	} //protected void GetSubGroups

	/**
	 * Loads all objects related to the parent object into the object table.
	 */
	protected void GetObjectList( String strObjectType ) {
		
	  AgentXmlProxy agentXmlProxy = GetConsole().GetAgentProxy();
	  
	  Hashtable hash = new Hashtable();
	  hash.put( Handler.DB_PARAM_OBJECTTYPE,
	            strParentType );
	  hash.put( Handler.DB_PARAM_OBJECTID,
              iParentId );
	  hash.put( Handler.DB_PARAM_RELNAME,
	            Handler.DB_RELATION_OBJECTREPORTSTEMPLATE );
	            
	  if( agentXmlProxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,
	                                   hash ) ) {
	    
	    // With no result vector, no rows are added, but the table is still reloaded below.
	    Vector vec = agentXmlProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
	    if (vec != null) {
	    
	    Vector vec3t = new Vector();
	    for( int i = 0; i < vec.size(); i++ ) {
	      Vector tuple = new Vector();
	      Hashtable h = (Hashtable) vec.elementAt(i);
	      // Each row is name, small icon, id and object type, in that order.
	      tuple.add( (String) h.get( Handler.DB_PARAM_OBJECTNAME       ) );
	      tuple.add( (String) h.get( Handler.DB_PARAM_OBJECTSMALLICON  ) );
	      tuple.add( (Integer) h.get( Handler.DB_PARAM_OBJECTID ) );
	      // This is the method parameter, which hides the field of the same name.
	      tuple.add( strObjectType );

		tableObjects.AddRow( tuple );

	      vec3t.add( tuple );
	    } //for( int i = 0; i < vec.size(); i++ ) 
	   
	    } //if vec != null
	  } //if agentXmlProxy.PerformAction
	  
	  tableObjects.Reload();
	  
	  agentXmlProxy = null;

	} //protected void GetObjectList(String strObjectType)

	protected void TabSelectedSearch() {
	  
	  // If the search table is not loaded yet, its rows are cleared. Only in SELECT_ATOM mode is
	  // the search then limited to the parent type and plain objects. If it is loaded, only the
	  // object and group types are set for the group, move-to or both modes.
	  fTableSearchIsLoaded = tableSearch.IsTableLoaded();
	  
	  if( !fTableSearchIsLoaded ) {
	    tableSearch.RemoveAllRows();
	    
	    if( iSelectionMode.compareTo( SELECT_ATOM ) == 0 ) {
	      tableSearch.SetSearchCondition( strParentType );
	      tableSearch.SetObjectType( strObjectType );
	      tableSearch.SetObjectGroupType( "" );
	    } //if( SELECT_ATOM
	  }
	  else {
	    
	    if( (iSelectionMode.compareTo( SELECT_GROUP ) == 0) || (iSelectionMode.compareTo( SELECT_MOVETO ) == 0) ) {
	      tableSearch.SetObjectType( strObjectGroupType );
	      tableSearch.SetObjectGroupType( "" );
	    } //if( SELECT_GROUP
	    else
	      if( iSelectionMode.compareTo( SELECT_BOTH ) == 0 ) {
	        tableSearch.SetObjectType( strObjectType );
	        tableSearch.SetObjectGroupType( strObjectGroupType );
	      } //if( SELECT_BOTH
	      
	  } //if( !fTableSearchIsLoaded ) else

	} //protected void TabSelectedSearch
	
	/**
	 * Creates one relation per tuple. A failed relation shows its localized error and is skipped;
	 * the loop carries on with the rest.
	 */
	public void SaveUserInput( Vector vecTuples ) {
		/*
		 * if the report is being assigned to a VULNGROUP, <Automatic generation>
		 * flag is stored for the each relation.
		 */
		Vector vec = new Vector();
		for( int i=0; i < vecTuples.size(); i++ ) {
			Hashtable h = (Hashtable) vecTuples.elementAt( i );
			Integer _id = (Integer) h.get( Handler.DB_PARAM_OBJECTID );
			
			int iRes;
			IntegerWrapper extraparam = new IntegerWrapper();
			iRes = ObjectTools.CreateRelation( iParentId,
			                                   strParentType,
			                                   Handler.OBJECTTYPE_REPORT,
			                                   _id,
			                                   strRelation,
			                                   extraparam,
			                                   consoleServices );
			if( iRes != 0 ) {
			 	OptionPane.ShowMessageDialog(  consoleServices,
				    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				    WidgetLocale.Lookup( "_ERRORCODE_" + iRes + "_" ),
				    OptionPane.ERROR_MESSAGE );
			} //if( iRes != 0 )
			else {
				vecAssignId.add(extraparam.integer);

				/*
				 * is needed for the next update query
				 */
				if( strParentType.equals( Handler.OBJECTTYPE_VULNERABILITY_GROUP ) )
					vec.add(new Boolean(cbAutomaticGeneration.isSelected()));
		 	} //if( iRes == 0 ) else

		} //for( int i=0; i < vecTuples.size(); i++ )

		if(strParentType.equals( Handler.OBJECTTYPE_VULNERABILITY_GROUP ))
		{
			// The options request is sent only if some relation was created.
			if(vecAssignId.size()>0)
			{
				AgentXmlProxy agentXmlProxy = GetConsole().GetAgentProxy();
				Hashtable _h = new Hashtable();
				_h.put(Handler.DB_PARAM_ASSIGNID, vecAssignId);
				_h.put(Handler.DB_PARAM_AUTOMATICGENERATION, vec);

				boolean fRes = agentXmlProxy.PerformAction( 
								Handler.DB_ACTNAME_REPORT_ASSIGNMENTSETOPTIONS,
								_h );
				// The server proxy has already shown a refused request; another error code is
				// shown here. The relations already created stay in place.
				if( !fRes )
					System.out.println(
					"***** Failed to set options for the report *****" );
				else if( agentXmlProxy.GetLatestResult() != 0 )
					OptionPane.ShowMessageDialog(  consoleServices,
					    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					    WidgetLocale.Lookup( "_ERRORCODE_" + agentXmlProxy.GetLatestResult() + "_" ),
					    OptionPane.ERROR_MESSAGE );

				agentXmlProxy = null;
				_h = null;
				
			} //if(vecAssignId.size()>0)
		} //if(strParentType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))

	} //public void SaveUserInput( Vector vecTuples )

	public Vector GetAssignIds() {
		// The returned vector is the field itself, so callers see later additions.
		return vecAssignId;
	}


  private Vector vecAssignId = new Vector();
  private JCheckBox cbAutomaticGeneration;
  
} //public class SelectRelatedReportPopup extends SelectRelatedObjectPopup
