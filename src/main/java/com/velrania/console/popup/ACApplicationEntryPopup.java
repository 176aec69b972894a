/*
 * Shows the name, version, application type and management type of one application entry that an
 * agent reports, in read-only fields with only a close button. The constructor stores the agent
 * proxy and the entry GUID. It then calls CreateAndPlaceObjects to build the label and field grid
 * inside a size-capped scroll pane. After that, FillInformation asks the agent for the entry by
 * GUID and writes the returned values into the fields. The window is packed and centred last.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
* ACApplicationEntryPopup class displays the properties of a single
* application entry of an Agent. The values are not editable from the console.
*
*/

public class ACApplicationEntryPopup extends AutoDisplayPopup implements ActionListener {

	/*
	 * Handle to the console services, used by various routines in the class
	 * to communicate with other objects.
	 */
	private ConsoleNodeServices consoleServices;

	// GUI Components
	private CollectableTextField textApplicationName;
	private CollectableTextField textApplicationManagementType;
	private CollectableTextField textApplicationVersion;
	private CollectableTextField textApplicationType;
	
	/**
	 * Sent to the agent as the only request parameter in FillInformation.
	 */
	private String strApplicationGuid;
	
	private AgentXmlProxy clientAgent;

	public ACApplicationEntryPopup(AgentXmlProxy clientAgent, String strApplicationGuid, ConsoleNodeServices consoleServices) {
		// Empty attribute and parameter vectors are passed because this class lays out its own
		// fields; the flag asks for a close button only.
		super(new Vector(), new Vector(), consoleServices,
					PopupBase.CLOSE_BUTTON);

		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

		this.clientAgent = clientAgent;
		this.strApplicationGuid = strApplicationGuid;
		this.consoleServices = consoleServices;

		// Must run before FillInformation, which calls setText on the fields created here; in the
		// other order those fields would still be null.
		CreateAndPlaceObjects();
		FillInformation();

		// Packing uses the preferred size that CreateAndPlaceObjects fixed on the scroll pane, and
		// centring afterwards uses that final size.
		pack();
		CenterWindow();
	}
	
	//*************************************************************************
	// Create and Place Objects
	//*************************************************************************
	/*
	 * This routine adds the labels and read-only value fields to the pop-up
	 * screen and sizes the scroll pane that holds them.
	 */
	@Override
	protected void CreateAndPlaceObjects() {
		int			i;
		JScrollPane jspPane = null;
		int			iWidthOfWindow;
		int			iHeightOfWindow;

		GridBagConstraints	gridconsLabel = null;
		GridBagConstraints	gridconsValue = null;

		// Value fields go in column 1 and take all spare width (weightx 1.0), so the label column
		// keeps its natural width.
		gridconsValue = new GridBagConstraints();
		gridconsValue.fill = GridBagConstraints.HORIZONTAL;
		gridconsValue.anchor = GridBagConstraints.NORTH;
		gridconsValue.insets = new Insets(5,5,5,10);
		gridconsValue.weightx = 1.0;
		gridconsValue.gridx = 1;

		// The label constraints start at row 0 spanning both columns for the heading;
		// GridBagLayout copies constraints on add, so the same objects are reused for every row.
		gridconsLabel = new GridBagConstraints();
		gridconsLabel.fill = GridBagConstraints.HORIZONTAL;
		gridconsLabel.anchor = GridBagConstraints.NORTH;
		gridconsLabel.insets = new Insets(5,10,5,5);
		gridconsLabel.gridx = 0;
		gridconsLabel.gridy = 0;
		gridconsLabel.gridwidth = 2;

		CollectableLabel label = new CollectableLabel();
		label.setPreferredSize(new Dimension(100, 50));
		label.setIconTextGap(4);
		label.setText(WidgetLocale.Lookup("_MISC_APPLICATION_ENTRY_"));
		label.setIcon(IconTable.LoadImageIcon("application/apps_l.gif"));

		GetGeneralPanel().add(label, gridconsLabel);

		// Add Application Name
		gridconsLabel.gridy = 1;
		// Reset to one column so each later label occupies column 0 only, leaving column 1 for its
		// value.
		gridconsLabel.gridwidth = 1;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONNAME)), gridconsLabel);

		gridconsValue.gridy = 1;
		textApplicationName = new CollectableTextField();
		// Non-editable and borderless, so the value reads as plain text rather than an input box.
		textApplicationName.setEditable(false);
		textApplicationName.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		GetGeneralPanel().add(textApplicationName, gridconsValue);
		
		
		// Add Application Version
		gridconsLabel.gridy = 2;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONVERSION)), gridconsLabel);

		gridconsValue.gridy = 2;
		textApplicationVersion = new CollectableTextField();
		textApplicationVersion.setEditable(false);
		textApplicationVersion.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		GetGeneralPanel().add(textApplicationVersion, gridconsValue);
		
		
		// Add Application Type
		gridconsLabel.gridy = 3;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONTYPE)), gridconsLabel);

		gridconsValue.gridy = 3;
		textApplicationType = new CollectableTextField();
		textApplicationType.setEditable(false);
		textApplicationType.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		GetGeneralPanel().add(textApplicationType, gridconsValue);
		
		
		// Add Management Type
		gridconsLabel.gridy = 4;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_MANAGEMENTTYPE)), gridconsLabel);

		gridconsValue.gridy = 4;
		textApplicationManagementType = new CollectableTextField();
		textApplicationManagementType.setEditable(false);
		textApplicationManagementType.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		GetGeneralPanel().add(textApplicationManagementType, gridconsValue);

		// calculate size for window
		boolean fFoundLargeValues = false;

		// Scans the heading, four labels and four fields for any preferred width above
		// WIDTH_NORMAL, stopping at the first one found.
		for ( i = 0 ; i < GetGeneralPanel().getComponentCount() ; i++ )
		{
			if ( GetGeneralPanel().getComponent(i).getPreferredSize().width >
				 WIDTH_NORMAL )
			{
			fFoundLargeValues = true;
			break;
			}
		}

		jspPane = new JScrollPane(GetGeneralPanel());
		jspPane.setHorizontalScrollBarPolicy(
										   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jspPane.setVerticalScrollBarPolicy(
										   JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		// Height is capped. For example, a preferred height of 600 with HEIGHT_MAX at 400 gives
		// 400, and the vertical scroll bar then appears.
		if ( jspPane.getPreferredSize().height > HEIGHT_MAX )
		{
			iHeightOfWindow = HEIGHT_MAX;
		}
		else
		{
			iHeightOfWindow = jspPane.getPreferredSize().height;
		}

		// Width is one of two fixed values; it is never the panel's own preferred width.
		if ( fFoundLargeValues )
		{
			iWidthOfWindow = WIDTH_LARGE_VALUES;
		}
		else
		{
			iWidthOfWindow = WIDTH_NORMAL;
		}

		jspPane.setPreferredSize(new Dimension(iWidthOfWindow, iHeightOfWindow));

		GetPanel().add(jspPane,  BorderLayout.CENTER);
	}

	//*************************************************************************
	// Fill In Information
	//*************************************************************************
	protected void FillInformation()
	{
		// Request the application entry from the agent by its GUID.

		Hashtable 	params = new Hashtable();

		params.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONGUID, strApplicationGuid);

		// If the action fails, the fields are left empty and the window still opens.
		if ( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_APPLICATIONMONITOR_GET, params) )
		{
				Vector vMyValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				
				if ( vMyValues != null )
				{
					// Each row overwrites all four fields, so with several rows the last one is
					// shown. An empty vector leaves the fields blank.
					for ( int j = 0 ; j < vMyValues.size(); j++ )
					{
						Hashtable row = (Hashtable)vMyValues.elementAt(j);
						// Each row must hold all four keys, because toString is called on every
						// value it returns.
						textApplicationName.setText(row.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONNAME).toString());
						textApplicationVersion.setText(row.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONVERSION).toString());
						// Type and management type are stored as lookup keys and shown as
						// localized text; name and version are shown exactly as received.
						textApplicationType.setText( WidgetLocale.Lookup( row.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONTYPE).toString() ) );
						textApplicationManagementType.setText( WidgetLocale.Lookup( row.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_MANAGEMENTTYPE).toString() ) );
					}
				}
		}		
	}

	//*************************************************************************
	// OK Clicked
	//*************************************************************************
	/*
	 * If the user selects "Ok", then this routine closes the dialog.
	 */
	@Override
	protected void OkClicked() {
			// Nothing is editable, so the close action only closes the window.
			CloseWindow();
	}
}
