/*
 * Adds click behaviour to a JTree that depends on the console preference treeMouseClick: when it
 * is 1, a single click expands a collapsed row under the pointer and a double click collapses an
 * expanded one. With any other value, or when nothing is selected, clicks do nothing, and presses
 * and releases are ignored.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

///////////////////////////////////////////////////////////////////////////////
//    Name : TreeMouseAdapter
// Comment : 
///////////////////////////////////////////////////////////////////////////////
public class TreeMouseAdapter extends MouseAdapter
{
	public TreeMouseAdapter( JTree jtree, ConsoleNodeServices psConsole )
	{
		tree = jtree;
		consoleServices = psConsole;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	//    Name : mousePressed
	// Comment : 
	///////////////////////////////////////////////////////////////////////////////
  	public void mousePressed( MouseEvent event )
  	{
  	}

  	///////////////////////////////////////////////////////////////////////////////
	//    Name : mouseReleased
	// Comment : 
	///////////////////////////////////////////////////////////////////////////////
  	public void mouseReleased( MouseEvent event )
  	{
  	}
  	
  	///////////////////////////////////////////////////////////////////////////////
	//    Name : mouseClicked
	// Comment : 
	///////////////////////////////////////////////////////////////////////////////
  	public void mouseClicked( MouseEvent event )
  	{
		// Le noeud selectionné
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
  		// The selection only gates the handler; the row acted on comes from the click position.
  		if( node == null )
			return;		
		
  		// Le mode de gestion souris
  		int iTreeMouseClickGestion = consoleServices.GetPreferenceInteger( "treeMouseClick" );
  		
  		// The preference is read on every click, so changing it takes effect without rebuilding
  		// the adapter.
  		if( event.getClickCount() == 1 )
  		{
  			if( iTreeMouseClickGestion == 1 )
  			{
  				// getPathForLocation gives the row under the pointer, which need not be the
  				// selected node checked above.
  				TreePath path = tree.getPathForLocation( event.getX(), event.getY() );
  				if( tree.isExpanded(path) == false )
  					tree.expandPath(path);
  			}
  		}
  		else if( event.getClickCount() == 2 )
  		{
  			if( iTreeMouseClickGestion == 1 )
  			{
  				TreePath path = tree.getPathForLocation( event.getX(), event.getY() );
  				if( tree.isExpanded(path) )
  					tree.collapsePath(path);
  			}
  		}
  	}
  	
  	/**
  	 * Set once in the constructor; the adapter acts on this tree, not on the event's source.
  	 */
  	private JTree tree = null;	
  	
  	private ConsoleNodeServices consoleServices = null;
}
