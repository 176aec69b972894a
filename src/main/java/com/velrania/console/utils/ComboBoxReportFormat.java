/*
 * Builds a combo box of report formats fetched from the agent when it is constructed. Each format
 * fills three parallel vectors in the same order: internal name, localised name and icon. The
 * localised name is added as the visible item. The renderer maps a shown item back to its icon
 * through the localised vector, and GetSubReportFormat maps the selected index back to the
 * internal name.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.Component;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class ComboBoxReportFormat extends JComboBox 
{
	public ComboBoxReportFormat(ConsoleNodeServices console) 
	{
		super();
		this.console = console;
        // Fills the items before the custom renderer is installed; the renderer depends on the
        // vectors this call fills.
        GetListFormats();
       	setUI( new MetalComboBoxUI() );
		setRenderer(new ComboBoxRenderer()); 
	}
	
	private void GetListFormats()
	{
		AgentXmlProxy	proxyXML;
		Hashtable 		hash = new Hashtable();
		Hashtable 		hashFormat;
		
        proxyXML = console.GetAgentProxy();
        // If the request fails, only the request hash is printed, and the box stays empty.
        if (proxyXML.PerformAction(Handler.DB_ACTNAME_REPORT_LISTFORMATS, hash) == true)
        {
        	Vector 	vecResult;
        	
        	vecResult = proxyXML.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecResult != null)
			{
				int		iIndex;
				String 	strFormat;
				String 	strIcon;

				// Each result entry is a Hashtable holding a format name and an icon name. The
				// same index in all three vectors must describe the same format.
				for (iIndex = 0; iIndex < vecResult.size(); iIndex++)
				{
					hashFormat 		= (Hashtable)vecResult.elementAt(iIndex);
					strFormat  		= (String)hashFormat.get(Handler.DB_PARAM_FORMATNAME);
					strIcon = (String)hashFormat.get(Handler.DB_PARAM_FORMATICON);

					vecFormats.add(strFormat);
					vecLocalisedFormats.add(WidgetLocale.Lookup(strFormat));
                    vecIcons.add(IconTable.LoadImageIcon(strIcon));
					addItem(WidgetLocale.Lookup(strFormat));
				}
			}
        }
        else
        	System.out.println("FAILED ********** " + hash);
        proxyXML = null;
        hash = null;
	}

	/**
	 * Relies on item positions matching vecFormats, so items must not be added or removed apart
	 * from GetListFormats; it also needs a selection.
	 */
	public String GetSubReportFormat()
	{
		int iIndex = getSelectedIndex();
		return((String)vecFormats.elementAt(iIndex));
	}
	
	/**
	 * Selects by localised name, so the name passed in must be an internal format name that
	 * WidgetLocale translates to a listed item.
	 */
	public void SetFormat(String strFormat)
	{
		setSelectedItem(WidgetLocale.Lookup(strFormat));
	}
	
	class ComboBoxRenderer extends JLabel implements ListCellRenderer 
	{
		ComboBoxRenderer() 
		{
			super();
			setOpaque(true);
			setIconTextGap(7);
		}
	
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
		{
			int iIndex;
			
			// indexOf finds the first match, so two formats with the same localised name would
			// both show the first one's icon. A value not in the list leaves the label with
			// whatever text and icon it last showed.
			iIndex = vecLocalisedFormats.indexOf(value, 0);
			if (iIndex != -1)
			{
				setText(value.toString());

				// The font is built from the console preferences on every render, so preference
				// changes show up on the next repaint.
				setFont(new Font(console.GetPreference( "RowFontType" ), Font.PLAIN, console.GetPreferenceInteger( "RowFontHeight" )));

				setIcon((Icon)vecIcons.elementAt(iIndex));
				if (isSelected) 
				{
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				} 
				else 
				{
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}
			}
			return this;
		}
	}

	private String 			strFormat = "";
	private Vector			vecIcons = new Vector();
	private Vector			vecFormats = new Vector();
	private Vector			vecLocalisedFormats = new Vector();
    private ConsoleNodeServices console;
}
