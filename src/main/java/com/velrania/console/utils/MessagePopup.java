/*
 * Builds a message popup on top of PopupBase. An icon chosen by message type sits in column 0 of a
 * GridBagLayout panel, and the title text and an optional extra component stack in column 1. The
 * constructor builds the whole layout, then packs the window, gives focus to the extra component
 * and centres the window; OK and Cancel both only close it.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class MessagePopup extends PopupBase
{
  /**
   * Constructor
   * 
   * @param strMessage: passed to the base popup with strHelp
   * @param strTitle: text displayed in the dialog (none if empty)
   * @param iOptionType: message type selecting the icon
   * @param strHelp: help string
   * @param componentToAdd: optional component displayed below the text
   * @param services: console node services
   * 
   */
  MessagePopup(String strMessage,
               String strTitle,
               int	iOptionType,
               String strHelp,
               Component componentToAdd,
               ConsoleNodeServices services)
  {
    // GetPanel comes from the base built here, and the grid panel below fills its CENTER region.
    super(strMessage, strHelp, services);

    JPanel PopupDialogPanel = new JPanel();    
    PopupDialogPanel.setLayout(new GridBagLayout());
    GetPanel().add(PopupDialogPanel, BorderLayout.CENTER); 

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    // With an extra component the icon spans two rows, so it stays beside both the title in row 0
    // and the component in row 1.
    if(componentToAdd != null)
      gridBagConstraints.gridheight = 2;

    JLabel label = new JLabel();
    
    // Only the four JOptionPane message types add a label; any other value, such as PLAIN_MESSAGE,
    // leaves column 0 empty.
    switch(iOptionType)
    {
      case JOptionPane.INFORMATION_MESSAGE:
      {
        label.setIconTextGap(4);
        label.setIcon(IconTable.LoadImageIcon("menus/information.gif"));
        PopupDialogPanel.add(label, gridBagConstraints);
        break;
      }
      case JOptionPane.ERROR_MESSAGE:
      {
        label.setIconTextGap(4);
        label.setIcon(IconTable.LoadImageIcon("menus/error.gif"));
        PopupDialogPanel.add(label, gridBagConstraints);
        break;
      }
      case JOptionPane.QUESTION_MESSAGE:
      {
        label.setIconTextGap(4);
        label.setIcon(IconTable.LoadImageIcon("menus/question.gif"));
        PopupDialogPanel.add(label, gridBagConstraints);
        break;
      }
      case JOptionPane.WARNING_MESSAGE:
      {
        label.setIconTextGap(4);
        label.setIcon(IconTable.LoadImageIcon("menus/warning.gif"));
        PopupDialogPanel.add(label, gridBagConstraints);
        break;
      }
    }
    
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    
    // An empty title adds no text area, but a null title is not equal to "" and so still adds one.
    if(!"".equals(strTitle))
    {
      gridBagConstraints2.gridx = 1;
      gridBagConstraints2.gridy = 0;
      gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints2.weightx = 1.0;
      gridBagConstraints2.insets = new Insets(5, 10, 5, 10);
      
      JTextArea textAreaTitle = new JTextArea();
      textAreaTitle.setFont(PopupBase.DefaultFontPB);
      textAreaTitle.setEditable(false);
      textAreaTitle.setLineWrap(true);
      textAreaTitle.setWrapStyleWord(true);
      textAreaTitle.setOpaque(false);
      textAreaTitle.setText(strTitle);
      textAreaTitle.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));

      PopupDialogPanel.add(textAreaTitle, gridBagConstraints2);
    }
    
    // The same constraints object is reused for the component, and add keeps a copy, so the
    // title's cell is unaffected; the component inherits the title's insets, so it gets the 5/10
    // margins only when a title was added.
    if(componentToAdd != null)
    {
      gridBagConstraints2.gridx = 1;
      if(!"".equals(strTitle))
        gridBagConstraints2.gridy = 1;
      else
        gridBagConstraints2.gridy = 0;

      gridBagConstraints2.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints2.fill = GridBagConstraints.BOTH;
      gridBagConstraints2.anchor = GridBagConstraints.NORTH;
      gridBagConstraints2.weightx = 1.0; 
      
      if(componentToAdd instanceof JScrollPane)
      {
    	  // The scroll pane's preferred size is reshaped and applied to the whole panel: height
    	  // becomes 200 and width grows by 75 with a floor of 480, so a 300-pixel-wide pane gives
    	  // 480 and a 500-pixel one gives 575.
    	  Dimension dimension = ((JScrollPane)componentToAdd).getPreferredSize();
        //we set the 'prefered height' of the ScrollPane
        dimension.height = 200;
        //we widen the 'prefered width'
        dimension.width += 75;
        //we set a minimum of 480 pixels for the width
        if(dimension.width < 480)
          dimension.width = 480;        
        // Only a scroll pane gets vertical weight, so it alone takes the extra height when the
        // resizable window is enlarged.
        gridBagConstraints2.weighty = 1.0; 
        PopupDialogPanel.setPreferredSize(dimension);        
      }
          
      PopupDialogPanel.add(componentToAdd, gridBagConstraints2);
    }

    // Packing comes after every cell is added, so the window is sized to them before focus and
    // centring.
    pack(); 
    setResizable(true);
    if(componentToAdd != null)
      componentToAdd.requestFocus();    
    CenterWindow();
  }

  /**
	 * OkClicked
	 * 
	 */
  @Override
  protected void OkClicked()
  {
    CloseWindow();
  }
    
  /**
	 * Handle the CANCEL button click event
	 * 
	 * @return none
	 * 
	 */
  @Override
  protected void CancelClicked()
  {
    CloseWindow();    
  }  
  
}
