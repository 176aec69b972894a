/*
 * Shows the relays that administer one device as a tree hanging under a fixed topology root, so
 * the user can pick one. The constructor stores the device id, then CreatePanel sends one request
 * to the agent, builds the tree, the renderer and the selection listener, and adds a single
 * left-bar button that shows the tree panel. The relay list is nested into a single chain, and the
 * icon list is filled in the same order. The renderer relies on that order to find each row's
 * icon. After building, the window is packed and centered with OK disabled, and OK is enabled
 * again only by selecting a selectable node.
 */
package com.velrania.console.popup;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.TreeMouseAdapter;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class SelectRelayPopup extends PopupBase {

	JPanel superPanel;

	private JPanel            centralPanel;
	private JButtonBar        leftMenuPane;
	private ButtonGroup       leftButtonGroup;
	private JToggleButton     sectionTree;
	
	protected JTree                 treeRelay;
	
	/**
	 * Root of the tree model. Its id is 0 and it is built with a false last argument, so the
	 * selection listener keeps OK disabled when it is picked.
	 */
	private WinPopupTreeNode                  RootNode;
	private DefaultTreeModel        treeModel;
	private ConsoleNodeServices consoleServices;
	/**
	 * The node inserted last while the tree is built; each later relay is inserted as its child.
	 */
	private WinPopupTreeNode                  currentSection;
	private JToggleButton     sectionTopology;
	private Integer iDeviceId;
	private Vector vecRelayID;
	/**
	 * Small icon names in the order the relay nodes are inserted, which is also their depth in the
	 * chain; the renderer reads entry row-1.
	 */
	private Vector vecIcon;
	
	public SelectRelayPopup( ConsoleNodeServices consoleServices,
					final Integer iDeviceId  ) {
		super( WidgetLocale.Lookup("_WINTITLE_SELECT_ADMINISTRATED_RELAY_"),
			   consoleServices );
		    	
		this.superPanel = new JPanel();
		this.consoleServices = consoleServices;
		this.iDeviceId = iDeviceId;
		
		CreatePanel();
		this.pack();
		this.setResizable(true);
		// OK starts disabled, so closing with OK needs a node whose selectable flag is true.
		SetIsOkButtonEnabled(false);
		CenterWindow();
	} //public SelectRelayPopup
	
	private void CreatePanel() {
		
		//----------------------------------------------------
		// Setup the split pane
		//
		superPanel.setLayout( new BorderLayout() );
		GetPanel().add( superPanel, BorderLayout.CENTER );
		
		leftMenuPane     = new JButtonBar( SwingConstants.VERTICAL );
		centralPanel     = new JPanel();
		leftButtonGroup  = new ButtonGroup();
		
		// the button bar takes the background color of a text field
		JTextField t = new JTextField();
		leftMenuPane.setBackground( t.getBackground() );
		
		JScrollPane s = new JScrollPane( leftMenuPane );
		s.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		s.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		superPanel.add( s, BorderLayout.WEST );
		superPanel.add( centralPanel, BorderLayout.CENTER);
		centralPanel   .setLayout( new BorderLayout() );
	        
	        //----------------------------------------------------
	        JPanel panelTree = new JPanel();

	        GridBagConstraints gbc = new GridBagConstraints();
	        gbc.gridx      = 0;
	        gbc.gridy      = 0;
	        gbc.gridwidth  = 1;
	        gbc.gridheight = 1;
	        gbc.fill       = GridBagConstraints.BOTH;
	        gbc.anchor     = GridBagConstraints.CENTER;
	        gbc.weightx    = 1;
	        gbc.weighty    = 1;
	        gbc.insets     = new Insets (10, 5, 5, 5);
		panelTree.setLayout( new GridBagLayout() );

	        TitledBorder _titledBorder = BorderFactory.createTitledBorder( WidgetLocale.Lookup( "_POPUP_SELECTRELAY_SUBTITLE_" ) );
		_titledBorder.setTitleFont( DefaultFontPB );
		panelTree.setBorder( BorderFactory.createCompoundBorder(_titledBorder, BorderFactory.createEmptyBorder(5, 5, 5, 5)) );
		
		//----------------------------------------------------
	    	// topology tree
	    //
	    	treeRelay = new JTree();
	    	treeRelay.setFont( DefaultFontPB );
	    	treeRelay.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
	    	treeRelay.setShowsRootHandles( true );
	    	

		// Created before the request so the tree still has its root when the request fails or
		// returns no values.
		RootNode = new WinPopupTreeNode(
				new Integer( 0 ),
			    	WidgetLocale.Lookup( "_NODENAME_DEVICETOPOLOGY_" ),
			    	"topnode/tni_topology.png",
				"", false
			);
		treeModel        = new DefaultTreeModel( RootNode );

		Hashtable h;

		h = new Hashtable();
		h.put( Handler.DB_PARAM_OBJECTID, iDeviceId);

		AgentXmlProxy agentXmlProxy = GetConsole().GetAgentProxy();
		if( agentXmlProxy.PerformAction(
                                Handler.DB_ACTNAME_GETADMINISTRATEDRELAY,
				                                h ) ) {

			Vector vec = agentXmlProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
			// A missing value list is treated as empty, so only the root is shown.
			if(vec == null)
				vec = new Vector();

			String strName;
			String strGuid;
			String strIcon;
			Integer iParentID;
			vecIcon = new Vector();
			// Walks the values from last to first, and each node goes under the one before it. For
			// three values [a, b, c] the tree is root > c > b > a and vecIcon becomes [c, b, a]
			// icons.
			for ( int i = vec.size()-1; i >= 0; i-- ) {
				Hashtable h_m = (Hashtable) vec.elementAt(i);
				strName = (String) h_m.get( Handler.DB_PARAM_DEVICENAME );
				iParentID = (Integer) h_m.get( Handler.DB_PARAM_DEVICEID );
				strGuid = (String)h_m.get( Handler.DB_PARAM_DEVICEGUID );
				strIcon = (String)h_m.get( Handler.DB_PARAM_OBJECTSMALLICON );
				vecIcon.add(strIcon);

				WinPopupTreeNode section;

				if(i == vec.size()-1 )
				{
						section = new WinPopupTreeNode(
								strName,
								"?icon?",
								strGuid, iParentID.toString(), true
							);

						treeModel.insertNodeInto( section, RootNode, RootNode.getChildCount() );
					
				} //if(i == vec.size()-1 )
				else
				{
						section = new WinPopupTreeNode(
							        strName,
							        "?icon?",
								strGuid, iParentID.toString(), true
							);

						treeModel.insertNodeInto( section, currentSection, currentSection.getChildCount() );
					
				} //if(i == vec.size()-1 ) else

				currentSection = section;
	 			
	 			h_m = null;
	 			section = null;
			
		    } //for ( int i = vec.size()-1; i >= 0; i-- )
			
		} //if( agentXmlProxy.PerformAction(
		else
        		System.out.println("*** FAILED !! ************************");

		h = null;
		agentXmlProxy = null;
		
		treeRelay.setModel( treeModel );
		
		//
		// custom node renderer
		//
		treeRelay.setCellRenderer( new RelayPopupRenderer() );
		treeRelay.addTreeSelectionListener( new TreeSelectionListener() {
		    public void valueChanged ( TreeSelectionEvent e ) {

			String str     = null;
			// Clearing the selection gives null, and the method returns without changing the OK
			// button.
			WinPopupTreeNode priorSection = (WinPopupTreeNode)treeRelay.getLastSelectedPathComponent();
			if ( priorSection == null )
			return;
				
			str = null;
			
			int maxLen = 50;
			if( priorSection.strDescription.length() > maxLen)
			{
				str = "<HTML>";
				for(int i=maxLen; i>0; i--)
				{
					if(priorSection.strDescription.charAt(i) == ' ')
					{
						str = str + priorSection.strDescription.substring(0,i);
						str = str + "<p>";
						str = str + priorSection.strDescription.substring(i);
						break;
					} //if(priorSection.strDescription.charAt(i) == ' ')
				} //for(int i=maxLen; i>0; i--)
				str = str + "</p></HTML>";
			} //if(priorSection.strDescription.length() > maxLen)
			else
				str = priorSection.strDescription;
			// OK follows the picked node: enabled for any relay node, since all of them are built
			// with true, and disabled for the root.
			SetIsOkButtonEnabled(priorSection.fSelectable);


		    }
		} );
		
		treeRelay.addMouseListener( new TreeMouseAdapter( treeRelay, consoleServices ) );

	        //----------------------------------------------------
       		JScrollPane scroller = new JScrollPane( treeRelay );
	        // Fixes the starting size of the tree area, which pack uses to size the window.
	        scroller.setPreferredSize( new Dimension( 310, 350 ) );
	        
	        gbc = new GridBagConstraints();
	        gbc.gridx      = 0;
	        gbc.gridy      = 0;
	        gbc.gridwidth  = 1;
	        gbc.gridheight = 1;
	        gbc.fill       = GridBagConstraints.BOTH;
	        gbc.anchor     = GridBagConstraints.CENTER;
	        gbc.weightx    = 1;
	        gbc.weighty    = 1;
	        panelTree.add (scroller, gbc);
	        //----------------------------------------------------

		//----------------------------------------------------
		//Left panel buttons
		//
		Action A;
    		// The only left-bar entry. It puts the tree panel back into the central area and
    		// disables OK again, even if a node is still selected.
    		A = new AbstractAction( WidgetLocale.Lookup( "_TABNAME_TOPOLOGY_" ),
                    IconTable.LoadImageIcon( "topology/folder_l.png" ) ) {
 		public void actionPerformed( ActionEvent e )
  		{
		centralPanel.removeAll();
		centralPanel.add( BorderLayout.CENTER, panelTree );
        	centralPanel.validate();
            	centralPanel.repaint();
		SetIsOkButtonEnabled(false);
  		} //public void actionPerformed
 		}; //A = new AbstractAction

    		sectionTopology = new JToggleButton( A );
    		leftButtonGroup.add( sectionTopology );
    		leftMenuPane   .add( sectionTopology );
		// Clicking the button here fills the central area for the first time, before pack measures
		// the window.
		sectionTopology.doClick();
 		
		//----------------------------------------------------
	} //private void CreatePanel
	
        /**
         * Only closes the window; the selected node is not read here.
         */
        protected void OkClicked() {
		CloseWindow();
 		 		
	} //protected void OkClicked

        /**
         * The tree is one chain with a visible root, so the row number equals the node's depth.
         * Row 0 is the root with the fixed topology icon, and row r uses vecIcon entry r-1, e.g.
         * row 2 is b in the root > c > b > a example.
         */
        class RelayPopupRenderer extends DefaultTreeCellRenderer {
	  
	  public Component getTreeCellRendererComponent( JTree tree,
	                                                 Object value,
	                                                 boolean selected,
	                                                 boolean expanded,
	                                                 boolean leaf,
	                                                 int row,
	                                                 boolean hasFocus ) {
	    super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
	    
	    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
	    if(row==0)
	    	this.setIcon( IconTable.LoadImageIcon( "topnode/tni_topology.png" ) );
	    else
	    	this.setIcon( IconTable.LoadImageIcon( (String)vecIcon.elementAt(row-1) ) );
	    return this;
	    
	  } //public Component getTreeCellRendererComponent
	} //class RelayPopupRenderer extends DefaultTreeCellRenderer
	
} //public class SelectRelayPopup extends PopupBase
