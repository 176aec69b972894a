/*
 * Builds a panel of radio buttons for choosing an OS operation type and reports the choice as a
 * string. Two button groups are used: a top-level pair (deployment or capture) and three
 * deployment sub-modes (setup, image, custom) placed one grid column to the right. Choosing
 * capture disables the sub-modes and choosing deployment enables them again. getOperationType maps
 * the current selection to one of four constant strings, and the remaining ConsolePane methods
 * keep a simple initial-setup flag and otherwise return fixed values.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class ConsolePaneOSDOperationType implements ConsolePane
{
	public ConsolePaneOSDOperationType(ConsoleNodeServices console, Font defaultFont)
	{
		this.console = console;
		this.mainPanel = new JPanel(new GridBagLayout());
		this.DefaultFontPB = defaultFont;

		// Must run in the constructor, because the click handlers and getOperationType read the
		// radio button fields it assigns.
		CreateAndPlaceObject();
	}

	/**
	 * Puts deployment on grid row 1, the sub-modes on rows 2 to 4 of column 1 and capture on row
	 * 5, so the sub-modes appear between the two top-level choices. Calling it again replaces the
	 * buttons and adds another group panel to mainPanel.
	 */
	public void CreateAndPlaceObject()
	{
		mainPanel.setLayout(new GridBagLayout());

		typeSelectionPanel = new JPanel(new GridBagLayout());

		GridBagConstraints cons = new GridBagConstraints();
		GridBagConstraints cons1 = new GridBagConstraints();

		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.anchor = GridBagConstraints.WEST;
		cons1.insets = new Insets(20, 20, 20, 20);

		TitledBorder border = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_OSDW_OPERATIONTYPE_"));
		border.setTitleFont(DefaultFontPB);
		typeSelectionPanel.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(10,10,10,10)));

		// Makes deployment and capture mutually exclusive.
		ButtonGroup radioButtons = new ButtonGroup();
		cons1.gridy=1;
		cons1.gridx=0;
		cons1.gridwidth=1;
		cons1.fill=GridBagConstraints.NONE;
		cons1.anchor = GridBagConstraints.WEST;
		cons1.insets = new Insets(5,5,5,5);

		radioOSDeployment = new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_OSD_"));
		radioOSDeployment.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e){ radioOSDeploymentClicked(e);}});
		radioOSDeployment.setFont(DefaultFontPB);
		radioButtons.add(radioOSDeployment);
		typeSelectionPanel.add(radioOSDeployment, cons1);

		cons1.gridy=5;
		cons1.gridx=0;
		cons1.gridwidth=1;
		cons1.anchor = GridBagConstraints.WEST;

		radioOSCapture  = new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_OSCAPTURE_"));
		radioOSCapture.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e){ radioOSCaptureClicked(e);}});
		radioOSCapture.setFont(DefaultFontPB);
		radioButtons.add(radioOSCapture);
		typeSelectionPanel.add(radioOSCapture, cons1);

		// A separate group lets a sub-mode choice persist while the user switches between
		// deployment and capture.
		ButtonGroup radioButtonsforOSDesploy = new ButtonGroup();

		cons1.gridy=2;
		cons1.gridx=1;
		cons1.gridwidth=1;
		cons1.anchor = GridBagConstraints.WEST;

		radioSetupMode = new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_OSDSETUP_"));
		radioSetupMode.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e){ radioOSDSetupClicked(e);}});
		radioSetupMode.setFont(DefaultFontPB);
		// Setup mode is the initial sub-mode, so at least one sub-mode is always selected from the
		// start.
		radioSetupMode.setSelected(true); // Default 
		radioButtonsforOSDesploy.add(radioSetupMode);
		typeSelectionPanel.add(radioSetupMode, cons1);

		cons1.gridy=3;
		cons1.gridx=1;
		cons1.gridwidth=1;
		cons1.anchor = GridBagConstraints.WEST;

		radioImageMode =  new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_OSDIMAGE_"));
		radioImageMode.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e){ radioOSDImageClicked(e);}});
		radioImageMode.setFont(DefaultFontPB);
		radioButtonsforOSDesploy.add(radioImageMode);
		typeSelectionPanel.add(radioImageMode, cons1);

		cons1.gridy=4;
		cons1.gridx=1;
		cons1.gridwidth=1;
		cons1.anchor = GridBagConstraints.WEST;

		radioCustomMode =  new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_OSDCUSTOM_"));
		radioCustomMode.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e){ radioOSDCustomClicked(e);}});
		radioCustomMode.setFont(DefaultFontPB);
		radioButtonsforOSDesploy.add(radioCustomMode);  // radio buttons
		typeSelectionPanel.add(radioCustomMode, cons1);


		// Places the group panel at row 1, column 0, filling both directions with horizontal
		// weight 1.
		mainPanel.add(typeSelectionPanel, getConstraint(1, 0, 1, 1, true, false, GridBagConstraints.CENTER));

		// setSelected does not fire ActionListeners, so the handler is called directly with a null
		// event to bring the sub-modes' enabled state in line; the handlers never read their
		// argument.
		radioOSDeployment.setSelected(true);
		radioOSDeploymentClicked(null);// enable sub radio buttons.
	}


	public void radioOSDeploymentClicked(ActionEvent e)
	{
		radioCustomMode.setEnabled(true);
		radioSetupMode.setEnabled(true);
		radioImageMode.setEnabled(true);
	}

	public void radioOSCaptureClicked(ActionEvent e)
	{
		radioCustomMode.setEnabled(false);
		radioSetupMode.setEnabled(false);
		radioImageMode.setEnabled(false);
	}

	public void radioOSDSetupClicked(ActionEvent e)
	{

	}

	public void radioOSDImageClicked(ActionEvent e)
	{

	}

	public void radioOSDCustomClicked(ActionEvent e)
	{

	}

	/**
	 * Returns a fresh constraint on each call; when inRowEnd is true, REMAINDER overrides the
	 * gridwidth argument, so that argument only takes effect when inRowEnd is false.
	 */
	private GridBagConstraints getConstraint(int gridy, int gridx, int gridwidth, double weightx, boolean filled, boolean inRowEnd, int anchor)
	{
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridy = gridy;
		cons.gridx = gridx;
		cons.weightx =  weightx;
		cons.gridwidth = gridwidth;
		cons.fill = filled ? GridBagConstraints.BOTH : GridBagConstraints.NONE;
		cons.insets = new Insets(5,5,5,5);
		if (inRowEnd)
			cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.anchor = anchor;

		return cons;
	}

	public void Reload()                    {   /* Do nothing */       }
	public boolean IsAutoRefresh()          { return fIsAutoRefresh;   }
	public void startReloadAsync()          { Reload(); }
	public Component GetWidget()            { return mainPanel; }

	public JComponent GetMainPanel()        { return mainPanel; }
	/**
	 * Columns 3, 4, 6, 7 and 8 get an empty string; any other column gets null.
	 */
	public Object GetStatusbarCellContent(int columnSequence)
	{
		switch (columnSequence)
		{
			case 3:
				return "";

			case 4:
				return "";

			case 6:
				return "";

			case 7:
				return "";

			case 8:
				return "";
		}

		// may return null, which is passed directly to caller.
		return null;
	}

	public java.util.Vector GetActionLayer(int layer)
	{
		return null;
	}

	public String GetOnlineHelpID()
	{
		// Requires a selected console node and a label id set through SetLabelLocaleId; it appends
		// the localized label to the node's help tab id.
		return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup(strLabelLocaleId);
	}

	public void SetLabelLocaleId(String strLabelLocaleId)   {   this.strLabelLocaleId = strLabelLocaleId;    }

	public String getLabelLocaleId()                        {   return strLabelLocaleId;                    }

	public void SetupPopupListeners(MouseListener mouse)    {   /* no need for popup menu */    }

	/**
	 * Runs DoInitialSetupIfNeeded and then Reload on every selection, so the first selection
	 * reaches Reload twice; here Reload does nothing either way.
	 */
	public void PaneSelected()
	{
		// Put init code in DoInitialSetupIfNeeded().
		DoInitialSetupIfNeeded();
		Reload();
	}

	public void PaneDeselected()
	{
	}

	public void PopulationChanged()
	{
	}

	public void PropertiesInvoked()     {
        }

	/**
	 * The flag is set only after startReloadAsync returns; InvalidateData clears it, so the next
	 * selection repeats the setup.
	 */
	public void DoInitialSetupIfNeeded()
	{
				// if we haven't done initial setup, reload then mark it as done.
		if (!fInitialSetupDone)
		{
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}

	public void InvalidateData()        { fInitialSetupDone = false;    }

	public ConsoleNodeServices GetConsole() { return console; }

	public boolean CanSaveView()        { return false; }

	public boolean CanEditSelection()   { return false; }

	public boolean CanSearch()          { return false; }

	public boolean CanPaste()           {return false;  }

	public boolean CanCutSelection(){ return false; }

	public boolean CanCopySelection()   { return false; }

	public int SetPageOfChild(String strFileName, String strCaption)
	{
		return 0;
	}

	public void SaveAsXml(String strFileName,String strTitle, boolean boolPrintDialog)  {	}

	public void SaveAsHtml(String strFileName,String strTitle, boolean boolPrintDialog) {	}

	public void SaveAsCsv(String strFileName, String strTitle, boolean boolPrintDialog)  {  }

	private boolean fInitialSetupDone = false;
	private boolean fIsAutoRefresh = false;
	private String strLabelLocaleId;

	private ConsoleNodeServices console = null;
	private Font DefaultFontPB = null;

	private static String CAPTUREOS = "CaptureImage";
	private static String DEPLOYSETUP = "DeploySetup";
	private static String DEPLOYIMAGE = "DeployImage";
	private static String DEPLOYCUSTOM = "CustomDeploy";

	private JPanel mainPanel = null;
	private JPanel typeSelectionPanel =  null;
	private JScrollPane scrollPane = null;

	private JRadioButton radioOSDeployment;
	private JRadioButton radioOSCapture;
	private JRadioButton radioSetupMode;
	private JRadioButton radioImageMode;
	private JRadioButton radioCustomMode;

	/**
	 * Capture is tested first because the disabled sub-mode buttons keep their selection; with
	 * capture chosen, setup may still be selected, and this order returns CaptureImage. The empty
	 * string is returned only if neither capture nor any sub-mode is selected.
	 */
	public  String getOperationType()
	{
		if (radioOSCapture.isSelected())
			return CAPTUREOS;
		else if(radioSetupMode.isSelected())
			return DEPLOYSETUP;
		else if(radioImageMode.isSelected())
			return DEPLOYIMAGE;
		else if(radioCustomMode.isSelected())
			return DEPLOYCUSTOM;
		else
			return "";
	}
}
