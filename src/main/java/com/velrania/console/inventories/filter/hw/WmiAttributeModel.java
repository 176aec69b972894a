/*
 * Backs a four-column Swing table of WMI attribute rows, each row a WmiAttributeObj held in data.
 * The constructor seeds five rows through initData. JTable then reads and writes cells through
 * getValueAt and setValueAt, which map columns 0 to 3 onto name, type, unit and attraction. The
 * headers and columnClass arrays must stay in the same order as those switch cases.
 */
package com.velrania.console.inventories.filter.hw;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class WmiAttributeModel extends AbstractTableModel{
	private String[] headers = {"Name", "Type", "Unit", "Attraction"};
	/**
	 * JTable uses these classes to pick a renderer and editor for each column, so entry i here
	 * must describe header i.
	 */
	private Class[] columnClass = {String.class, WmiAttributeType.class, WmiAttributeUnit.class, WmiAttributeAttraction.class };
	ArrayList data = null;
	public WmiAttributeModel (){
		data = new ArrayList();
		initData();
	}
	private void initData(){
		WmiAttributeObj objOne = new WmiAttributeObj();
		objOne.setName("Status");
		objOne.setType(WmiAttributeType.WMI_ATTRIBUTE_TYPE_STRING);
		data.add(objOne);
		
		WmiAttributeObj objTwo = new WmiAttributeObj();
		objTwo.setName("SMBIOSMinorVersion");
		objTwo.setType(WmiAttributeType.WMI_ATTRIBUTE_TYPE_STRING);
		data.add(objTwo);
		
		WmiAttributeObj objThree = new WmiAttributeObj();
		objThree.setName("TargetOperatingSystem");
		objThree.setType(WmiAttributeType.WMI_ATTRIBUTE_TYPE_INTEGER);
		data.add(objThree);
		
		WmiAttributeObj objFour = new WmiAttributeObj();
		objFour.setName("Version");
		objFour.setType(WmiAttributeType.WMI_ATTRIBUTE_TYPE_STRING);
		data.add(objFour);
		
		// The row named "*" is added last. Like the other seeded rows, it keeps the default unit
		// and attraction from WmiAttributeObj.
		WmiAttributeObj objAll = new WmiAttributeObj();
		objAll.setName("*");
		objAll.setType(WmiAttributeType.WMI_ATTRIBUTE_TYPE_STRING);
		data.add(objAll);	
	}
	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}
	@Override
	public String getColumnName(int column){
		return headers[column];
	}
	@Override
	public Class getColumnClass(int column){
		return columnClass[column];
	}
	@Override
	public boolean isCellEditable(int row, int column){
		return true;
	}
	@Override
	public Object getValueAt(int row, int column){
		WmiAttributeObj obj = (WmiAttributeObj)data.get(row);
		Object rtnobj = null;
		// A column outside 0 to 3 matches no case and yields null. A row outside the list throws
		// from data.get.
		switch (column){
		case 0:
			rtnobj = obj.getName();
			break;
		case 1:
			rtnobj = obj.getType();
			break;
		case 2:
			rtnobj = obj.getUnit();
			break;
		case 3:
			rtnobj = obj.getAttraction();
			break;
		}
		return rtnobj;
	}
	@Override
	public void setValueAt(Object object, int row, int column){
		WmiAttributeObj obj = (WmiAttributeObj)data.get(row);
		switch (column){
		case 0:
			// A value of the wrong class is ignored and the cell keeps its old value; for example,
			// a String given for column 1 leaves the type unchanged.
			if(object instanceof String){
				obj.setName((String)object);
			}
			break;
		case 1:
			if (object instanceof WmiAttributeType){
				obj.setType((WmiAttributeType) object);
			}
			break;
		case 2:
			if (object instanceof WmiAttributeUnit){
				obj.setUnit((WmiAttributeUnit) object);
			}
			break;
		case 3:
			if (object instanceof WmiAttributeAttraction){
				obj.setAttraction((WmiAttributeAttraction)object);
			}
			break;
		}
	}
}
