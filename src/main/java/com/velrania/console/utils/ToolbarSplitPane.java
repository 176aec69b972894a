/*
 * A split pane whose divider carries a small toolbar: an orientation toggle followed by the
 * ButtonSplitPane buttons registered through AddButton. InitialiseDividerCommandPanel builds that
 * toolbar, swaps it into the divider, sets icons and orientation to match the flag, and sizes the
 * divider to the buttons. Buttons appear only if they were added before that call. Clicking the
 * toggle flips the flag and calls InitialiseDividerCommandPanel again, which removes the panel
 * kept in lastPanelCommand.
 */
package com.velrania.console.utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class ToolbarSplitPane extends JSplitPane implements ActionListener
{

	public ToolbarSplitPane( int newOrientation )
	{
		super( newOrientation );
	}
	
	public ToolbarSplitPane(int newOrientation , Component newLeftComponent , Component newRightComponent)
	{
		super( newOrientation, newLeftComponent, newRightComponent );
	}	

	public void AddButton( ButtonSplitPane bttnClientSplitPane )
	{
		vecButtonSplitPane.add( bttnClientSplitPane );
	}
	
	public void InitialiseDividerCommandPanel( boolean fSetOrientation, final boolean fShowOrientation )
	{
		fOrientation = fSetOrientation;
		fShowOrientationButton = fShowOrientation;
		// The cast requires the installed UI to be a BasicSplitPaneUI or a subclass; any other UI
		// throws ClassCastException.
		BasicSplitPaneUI bspu = (BasicSplitPaneUI)getUI();
		BasicSplitPaneDivider bspd = bspu.getDivider();

		bspd.setBorder( border );
		this.setBorder( border );
		bspd.setLayout( new BorderLayout() );
		JPanel PanelOfCommands = InitialiseCommandPane( fOrientation );
		// Drops the panel from the previous call, so repeated toggles do not stack panels in the
		// divider.
		if( lastPanelCommand != null )
			bspd.remove( lastPanelCommand );
		bspd.add( PanelOfCommands, BorderLayout.CENTER );
		lastPanelCommand = PanelOfCommands;
		
		//set the icons and the split orientation
		if( fOrientation == SPLIT_VERTICAL ){
			// SPLIT_VERTICAL (false) means a vertical divider with components side by side, which
			// is JSplitPane.HORIZONTAL_SPLIT; the toggle then shows the other layout's icon.
			buttonOrientation.setIcon( IconTable.LoadImageIcon( "device/directaccess/horizontalview.gif" ) );
			for( int i=0; i < vecButtonSplitPane.size(); i++ ){
				ButtonSplitPane BS = vecButtonSplitPane.elementAt( i );
				BS.setIcon( BS.GetVerticalIcon() );
			}
			setOrientation( JSplitPane.HORIZONTAL_SPLIT );
		}
		else{
			// The inverse case: a horizontal divider with components stacked,
			// JSplitPane.VERTICAL_SPLIT.
			buttonOrientation.setIcon( IconTable.LoadImageIcon( "device/directaccess/verticalview.gif" ) );
			for( int i=0; i < vecButtonSplitPane.size(); i++ ){
				ButtonSplitPane BS = vecButtonSplitPane.elementAt( i );
				BS.setIcon( BS.GetHorizontalIcon() );
			}
			setOrientation( JSplitPane.VERTICAL_SPLIT );		
		}		
		
		// Only one of width or height is set, so the max picks the toggle's size across the
		// divider; for example, a 24-pixel toggle gives a 29-pixel divider.
		int iW = 0;
		int iH = 0;
		if( !fOrientation )
			iW = buttonOrientation.getPreferredSize().width + 5;
		else
			iH = buttonOrientation.getPreferredSize().height + 5;
		setDividerSize( Math.max( iW, iH ) );
		// Resets the divider to the middle on every rebuild, including each toggle.
		setDividerLocation( 0.5 );
	}
	
	/**
	 * With type false the buttons form a column, with gridy rising and a top inset; with true they
	 * form a row, with gridx rising and a left inset.
	 */
	private JPanel InitialiseCommandPane( boolean type )
	{
		JPanel BoxLayout = new JPanel( new GridBagLayout() );
		GridBagConstraints C = new GridBagConstraints();

		if( !type ){
			C.gridy = 0;
			C.insets = new Insets( 5, 0, 0, 0 );
		}
		else{
			C.gridx = 0;
			C.insets = new Insets( 0, 5, 0, 0 );		
		}
		
		// Creates a new toggle on each call, so the field always points at the button in the
		// current panel.
		buttonOrientation = new JButton( IconTable.LoadImageIcon( "device/directaccess/verticalview.gif" ) );
		buttonOrientation.setActionCommand( EVENT_CHANGE_ORIENTATION );
		buttonOrientation.addActionListener( this );
		buttonOrientation.setToolTipText( WidgetLocale.Lookup( "_TOOLTIP_CHANGEORIENTATION_" ) );
		BoxLayout.add( buttonOrientation, C );
		// Added but hidden, so the registered buttons keep their grid positions after slot zero.
		if( !fShowOrientationButton ) buttonOrientation.setVisible( false );

		// Each registered button goes in the next cell along the toolbar's axis, in insertion
		// order.
		for( int i = 0; i < vecButtonSplitPane.size(); i++ )
		{
			if( !type )
				C.gridy++;
			else
				C.gridx++;
			BoxLayout.add( (Component)vecButtonSplitPane.elementAt( i ), C );
		}
		Component[] componentList =  BoxLayout.getComponents();
		for(int i = 0; i < componentList.length; i++){		
			componentList[i].setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// Makes every component square, with each side equal to its preferred height.
			componentList[i].setPreferredSize( new Dimension( componentList[i].getPreferredSize().height, componentList[i].getPreferredSize().height ) );
		}
		return BoxLayout;
	}

	/**
	 * Reacts only to the toggle's command and ignores any other action.
	 */
	public void actionPerformed( ActionEvent event )
	{
		if( event.getActionCommand().equals( EVENT_CHANGE_ORIENTATION ) )
		{
			//toggle the boolean
			fOrientation = !fOrientation;
			InitialiseDividerCommandPanel( fOrientation, fShowOrientationButton );
		}		
	}

	private JPanel lastPanelCommand = null;
	/**
	 * Starts as SPLIT_VERTICAL; InitialiseDividerCommandPanel overwrites it with its argument.
	 */
	private boolean fOrientation = SPLIT_VERTICAL;
	public static final boolean SPLIT_VERTICAL = false;
	public static final boolean SPLIT_HORIZONTAL = true;
	private JButton buttonOrientation;
	private Border border = BorderFactory.createEmptyBorder();
	public static final String EVENT_CHANGE_ORIENTATION = "event_change_Orientation";
	private boolean fShowOrientationButton = false;
	private Vector<ButtonSplitPane> vecButtonSplitPane = new Vector<ButtonSplitPane>();
}
