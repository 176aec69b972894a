package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.remotecontrol.DATransferPane;
import com.velrania.console.utils.FileElement;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This datatable handles data source : Direct access / transfer
 *
 */
public class DataTableDATransferFiles extends ConsolePaneDataTable
{
	/**
	 * This member contains the full path of the curent directory
	 * or removable disk.
	 */
	public String strFullPath = new String();

	/**
	 * Stays null until SetTransferPane is called; Reload only pushes the current path to the pane
	 * once it is set.
	 */
	protected DATransferPane daTransferPane = null;

	//begin column definition section
	protected DataColumn colName;
	protected DataColumn colSize;
	protected DataColumn colModifDate;

	/**
	 * These hidden columns carry the row type, the hidden flag, the size in bytes and the real
	 * name; the icon and path methods read them by row.
	 */
	protected DataColumn colRowType;
	protected DataColumn colIsHidden;

	protected DataColumn colSizeInByte;
	protected DataColumn colRealName;
	
	/**
	 * This methods initialises columns.
	 */
	public DataTableDATransferFiles(ConsoleNodeServices pParentWindow, String strPath, boolean bEnableBackgroundRefresh)
	{
		// The given path becomes the starting directory; the other constructor leaves it as the
		// empty string, which stands for the list of roots.
		super(null, pParentWindow, "PersistencyPopup", bEnableBackgroundRefresh);

		this.strFullPath = strPath;

		Initialise();
	}//DataTableDATransferFiles()

	/**
	 * This methods initialises columns.
	 */
	public DataTableDATransferFiles(ConsoleNodeServices pParentWindow, boolean bEnableBackgroundRefresh)
	{
		super(null, pParentWindow, "PersistencyPopup", bEnableBackgroundRefresh);

		Initialise();
	}//DataTableDATransferFiles()

	/**
	 * This methods initialises columns and datatable.
	 */
	public void Initialise()
	{
		colName		= AddColumn(WidgetLocale.Lookup("_COLNAME_FILE_"));
		colSize		= AddColumn(WidgetLocale.Lookup("_COLNAME_SIZE_"));
		colModifDate= AddColumn(WidgetLocale.Lookup("_COLNAME_MODIFIED_"));

		// Each row must fill all four hidden columns, since GetRowIcon, GetSelectedPaths and
		// GetAllFileElements cast and read them for every row.
		colRowType		= AddHiddenColumn("");
		colIsHidden		= AddHiddenColumn("");
		colSizeInByte	= AddHiddenColumn("");
		colRealName		= AddHiddenColumn("");
	}

	/**
	 * This methods performs a request to load
	 * selected path.
	 */
	public void Reload()
	{
		//keep the transfer pane in sync with the current path
		if(this.daTransferPane!=null)
			this.daTransferPane.SetDirectoryPath(strFullPath);
		super.Reload();
	}//Reload()

	/**
	 * Unimplemented method.
	 */
	public Vector GetActionLayer(int iRowIndex)
	{
		throw new UnsupportedOperationException("Method GetActionLayer() not yet implemented.");
	}

	/**
	 * This methods returns the icon
	 * according to the selected item type.
	 * Those icon displayed with this method
	 * can be hidden during directory navigation.
	 */
	public ImageIcon GetRowIcon(int iRowIndex)
	{
		Integer iRowType = (Integer)colRowType.GetAt(iRowIndex);
		Boolean bIsHidden = (Boolean)colIsHidden.GetAt(iRowIndex);
		String strName;

		if(iRowType==FileElement.TYPE_ROOT)
		{
			// For root rows the drive kind is read from the size column and matched against
			// localized names; any text that matches none of them gets the hard disk icon.
			strName = (String)colSize.GetAt(iRowIndex);

			if(strName.equals(WidgetLocale.Lookup("_NODENAME_REMOVABLEDISK_")))
			{
				return(IconTable.LoadImageIcon("device/directaccess/removabledisk.gif"));
			}
			else if(strName.equals(WidgetLocale.Lookup("_NODENAME_REMOTEDISK_")))
			{
				return(IconTable.LoadImageIcon("device/directaccess/remotedisk.gif"));
			}
			else if(strName.equals(WidgetLocale.Lookup("_NODENAME_CDROMDISK_")))
			{
				return(IconTable.LoadImageIcon("device/directaccess/cdromdisk.gif"));
			}
			else if(strName.equals(WidgetLocale.Lookup("_NODENAME_RAMDISK_")))
			{
				return(IconTable.LoadImageIcon("device/directaccess/ramdisk.gif"));
			}
			else //hard disk
			{
				return(IconTable.LoadImageIcon("device/directaccess/harddisk.gif"));
			}

		}//if(iRowType==FileElement.TYPE_ROOT)
		else if(iRowType==FileElement.TYPE_FILE)
		{
			if(bIsHidden)
			{
				return(IconTable.LoadImageIcon("device/directaccess/file_hidden.gif"));
			}
			else
			{
				return(IconTable.LoadImageIcon("device/directaccess/file.gif"));
			}
		}//if(iRowType==FileElement.TYPE_FILE)
		else //folder
		{
			if(bIsHidden)
			{
				return(IconTable.LoadImageIcon("device/directaccess/folder_hidden.gif"));
			}
			else
			{
				return(IconTable.LoadImageIcon("device/directaccess/folder.gif"));
			}

		}//else ==> folder

	}//GetRowIcon()

	public void LoadRootDirectory()
	{
	}//LoadRootDirectory()

	public void LoadSubDirectory()
	{
	}//LoadSubDirectory()

	/**
	 * This method stores a reference to the parent
	 * pane.
	 */
	public void SetTransferPane(DATransferPane pTransferPane)
	{
		daTransferPane = pTransferPane;
	}//SetTransferPane()

	/**
	 * This method is used to provide the reference
	 * of the parent transferpane.
	 * @return DATransferPane
	 */
	public DATransferPane GetTransferPane()
	{
		return(daTransferPane);
	}//GetTransferPane()

	/**
	 * This method is used to handle doubleclick in datatable.
	 * it is requested to go to the sub directory.
	 */
	public void RowDoubleClicked(int iRowIndex)
	{
		ExecuteLoadSubdirectory(iRowIndex);
	}//RowDoubleClicked()

	private void ExecuteLoadSubdirectory(int iRowIndex)
	{
		// The row index argument is not read; the first selected row decides where to go.
		Vector vRows = GetSelectedRows();

		if(vRows.isEmpty() == true)
		{
			return;
		}//if(vRows.isEmpty() == true)

		Integer iRow = (Integer)vRows.elementAt(0);

		String strFolderRealName	= (String)colRealName.GetAt(iRow);
		Integer iRowType			= (Integer)colRowType.GetAt(iRow);

		// Files are never entered; only roots and folders extend the path.
		if(iRowType==FileElement.TYPE_FILE)
		{
			return;
		}

		// An empty path means the root list, so the name becomes the whole path: "" and "C:" give
		// "C:", "/" and "usr" give "/usr", "/usr" and "lib" give "/usr/lib".
		if(strFullPath.equals(""))
		{
			strFullPath = strFolderRealName;
		}
		else if(strFullPath.startsWith("/"))
		{
			if(strFullPath.endsWith("/"))
			{
				strFullPath += strFolderRealName;
			}
			else
			{
				strFullPath += "/" + strFolderRealName;
			}
		}
		else
		{
			if(strFullPath.equals(""))
			{
				strFullPath = strFolderRealName;
			}
			else
			{
				strFullPath += "/" + strFolderRealName;
			}
		}

		// The path is updated first so that LoadSubDirectory sees the new directory.
		LoadSubDirectory();
	}//ExecuteLoadSubdirectory()

	/**
	 * This methods returns the icon type of
	 * the selected row.
	 * It returns "" is more than one item is selected.
	 */
	public String GetSelectedType()
	{
		Vector vRows = GetSelectedRows();

		if(vRows.size()==0)
		{
			return("");
		}

		Integer iSelectedRow = (Integer)vRows.elementAt(0);

		if(iSelectedRow==null)
		{
			return("");
		}

		// More than one selected row also yields "".
		if(vRows.size()!=1)
		{
			return("");
		}

		Object rowType = colRowType.GetAt(iSelectedRow);
		// An empty row type cell yields null rather than "".
		return(rowType==null ? null : rowType.toString());
	}//GetSelectedType()

	public void RowsSelected(Vector vRows)
	{
		super.RowsSelected(vRows);
	}//RowsSelected()

	/**
	 * This methods returns the current full path of the current directory.
	 * @return (String) the full path of the current directory.
	 */
	public String GetCurrentPath()
	{
		return(strFullPath);
	}//GetCurrentPath()

	/**
	 * This method moves the current path up to its parent directory.
	 */
	public void SetParentPath()
	{
		String strParentPath = new String();

		// Drops the last "/" token and rejoins the rest: "C:/temp/logs" gives "C:/temp", and "C:"
		// gives "" (back to the roots). Empty tokens are skipped, so "C:/temp/" gives "C:".
		if(strFullPath.startsWith("/")==false)
		{
			StringTokenizer st = new StringTokenizer(strFullPath, "/");
			int iNbTokens = st.countTokens();

			for(int i=0; i<iNbTokens-1; i++)
			{
				strParentPath += st.nextToken();

				if(i!=iNbTokens-2)
				{
					strParentPath += "/";
				}
			}//for(int i=0; i<iNbTokens-1; i++)

		}//if(strFullPath.startsWith("/")==false)
		else //roots
		{
			// Going up from "/" leads to the root list.
			if(strFullPath.equals("/"))
			{
				strFullPath = "";
				return;
			}

			// "/usr/lib" gives "/usr", and "/usr" gives "", which becomes "/".
			int iDernier = strFullPath.lastIndexOf("/");
			strParentPath = strFullPath.substring(0, iDernier);

			if(strParentPath.compareTo("")==0)
			{
				strParentPath = "/";
			}
		}

		strFullPath = strParentPath;
	}//SetParentPath()

	/**
	 * This method returns all the paths attached to the selected rows.
	 */
	public Vector<FileElement> GetSelectedPaths()
	{
		Vector<FileElement> vReturn = new Vector<FileElement>();
		Vector vRows = GetSelectedRows();

		for(int i=0; i<vRows.size(); i++)
		{
			Integer iRow = (Integer)vRows.elementAt(i);
			String strName = (String)colRealName.GetAt(iRow);
			Integer iType = (Integer)colRowType.GetAt(iRow);
			// Every row must hold a Long here, or the cast and unboxing throw.
			long lSize = ((Long)colSizeInByte.GetAt(iRow)).longValue();

			// The full path joins the current directory and the real name with "/", so "/usr" and
			// "lib" give "/usr/lib".
			FileElement file = new FileElement(strFullPath.equals("") ? strName : (strFullPath.endsWith("/") ? strFullPath+strName : strFullPath+"/"+strName), strName, iType, lSize);
			vReturn.add(file);
		}

		return(vReturn);
	}//GetSelectedPaths()

	/**
	 * This method returns a Vector of FileElement Objects
	 * containing the MetrixAgent path, size, type and name.
	 */
	public Vector<FileElement> GetAllFileElements()
	{
		Vector<FileElement> vReturn = new Vector<FileElement>();
		int iRowCount = GetRowCount();

		// Covers every row whether or not it is selected.
		for(int i=0; i<iRowCount; i++)
		{
			String strName = (String)colRealName.GetAt(i);
			Integer iType = (Integer)colRowType.GetAt(i);
			long lSize = ((Long)colSizeInByte.GetAt(i)).longValue();

			FileElement file = new FileElement(strFullPath+"/"+strName, strName, iType, lSize);
			vReturn.add(file);
		}

		return(vReturn);
	}//GetAllFileElements()

	/**
	 * This method returns true if any row
	 * is selected, false otherwhise.
	 */
	public boolean IsRowsSelected()
	{
		Vector vRows = GetSelectedRows();

		if(vRows.size()==0)
		{
			return(false);
		}

		return(true);
	}//IsRowsSelected()

	public String GetCurrentDirectory()
	{
		return(strFullPath);
	}//GetCurrentDirectory()
}//class DataTableDATransferFiles
