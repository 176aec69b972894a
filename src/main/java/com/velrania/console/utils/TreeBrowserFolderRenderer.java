/*
 * Draws each node of a directory tree with an icon chosen by its kind: the root and plain drives
 * get the hard disk icon, removable, remote, CD-ROM and RAM disks their own icons, non-directories
 * a file icon and other directories a folder icon. The base renderer still sets text and colours;
 * only the icon is replaced.
 */
package com.velrania.console.utils;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

///////////////////////////////////////////////////////////////////////////////
//    Name : class TreeBrowserFolderRenderer
// Comment : 
///////////////////////////////////////////////////////////////////////////////
class TreeBrowserFolderRenderer extends DefaultTreeCellRenderer
{
	///////////////////////////////////////////////////////////////////////////////
	//    Name : getTreeCellRendererComponent
	// Comment : retourne le component que l'on souhaite mettre en rendu
	///////////////////////////////////////////////////////////////////////////////
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Called first so the label, colours and selection state are set before the icon is
		// overridden.
		super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
		
		// Every node in the tree must be a WinPopupTreeNode, or this cast throws
		// ClassCastException.
		WinPopupTreeNode node = (WinPopupTreeNode) value;
		
		// Order matters: the root is checked before its description, and the drive descriptions
		// before IsDirectory, so a drive that is also a directory still gets its drive icon.
		if( node.isRoot() == true )
			this.setIcon( IconTable.LoadImageIcon( "device/directaccess/harddisk.gif" ) );
		else if( node.GetDescription().equals( "Drive" ) == true )
			this.setIcon( IconTable.LoadImageIcon( "device/directaccess/harddisk.gif" ) );
		else if( node.GetDescription().equals( "_NODENAME_REMOVABLEDISK_" ) == true )
			this.setIcon( IconTable.LoadImageIcon( "device/directaccess/removabledisk.gif" ) );
		else if( node.GetDescription().equals( "_NODENAME_REMOTEDISK_" ) == true )
			this.setIcon( IconTable.LoadImageIcon( "device/directaccess/remotedisk.gif" ) );
		else if( node.GetDescription().equals( "_NODENAME_CDROMDISK_" ) == true )
			this.setIcon( IconTable.LoadImageIcon( "device/directaccess/cdromdisk.gif" ) );
		else if( node.GetDescription().equals( "_NODENAME_RAMDISK_" ) == true )
			this.setIcon( IconTable.LoadImageIcon( "device/directaccess/ramdisk.gif" ) );
		else if( node.IsDirectory() == false )
			this.setIcon( IconTable.LoadImageIcon( "device/directaccess/file.gif" ) );
		else 
		{
			String strIconName = "device/directaccess/";
			if( expanded )
				strIconName += "folder.gif";
			else
				strIconName += "folder.gif";
			this.setIcon( IconTable.LoadImageIcon( strIconName ) );
		}
		
		// Returning this means the same renderer is reconfigured and reused for every cell
		// painted.
		return this;
	}

	private String   strType = null;
}
