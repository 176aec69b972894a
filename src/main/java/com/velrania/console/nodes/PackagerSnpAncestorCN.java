package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;

/**
	Ancestor class representing generic package format  file in the console.

*/

public abstract class PackagerSnpAncestorCN extends ConsoleNode
{
		// Private attributes:
	
		private String strName;

		/**
		 * Returned by GetRealName; the display name given to the base class may differ.
		 */
		private String strRealName;
		
		private DataTableChildren childrenDirTable;
			
	/**
		Constructor.

		@param strName					Name of node.
		@param consoleNodeServices	Services provided by the console.
		@param strRealName					Real name of the package.
	*/

	public PackagerSnpAncestorCN(String strName, ConsoleNodeServices consoleNodeServices, String strRealName)
	{
		// Call the base initialisation method:
		
		super(strName, consoleNodeServices, false);
		
		this.strName = strName;
		this.strRealName = strRealName;
	}

	/**
		Initialises the node, called by the console once construction is finalised.
	*/

	public void FinishInitialisation()
	{
		// Call the base method:
		
		super.FinishInitialisation();
		
		// Create the children table:
		
		childrenDirTable = new DataTableChildren(GetJTreeNode(), GetConsole(), "PersistencyDefaultCN", true)
		{
			// Children are reloaded first so the base reload shows the new set.
			public void Reload()
			{	
				// Reload the children:
				
				PackagerSnpAncestorCN.this.ReloadChildren();
				
				// Call the base method:
				
				super.Reload();
			}
			// Rows can be deleted or cut whenever at least one is selected; editing is never
			// offered.
			public boolean CanDestroySelection()
			{
				if (GetSelectedRows().size() > 0)
					return true;
				else
					return false;
			}
			public boolean CanEditSelection()
			{
				return false;
			}
			public boolean CanCutSelection()
			{
				if (GetSelectedRows().size() > 0)
					return true;
				else
					return false;
			}
			public String GetRowObjectType(int iRow)
			{
				return "_MISC_SNPPACKAGE_ENTRY_";
			}
			// Rows carry no object id; all share one object type.
			public Integer GetRowObjectId(int iRow)
			{
				return null;
			}
		};
		// Add the details panes:
		childrenDirTable.AddNameColumnDisplay();
		// This table replaces the base table, so subclasses show their children through it.
		SetBaseTable(childrenDirTable);
	}

	
	/**
		Reloads package files.
	*/
	
	protected abstract void ReloadChildren();
	
	
	/**
		Returns the real name of the package.
		
		@return	Real package name.
	*/
	
	public String GetRealName()
	{
		return strRealName;
	}
	
}
