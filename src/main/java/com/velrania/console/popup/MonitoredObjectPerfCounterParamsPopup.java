/*
 * Loads a monitored object's parameters from the agent, shows one editor per parameter, and on OK
 * sends every value back in one agent action. The constructor needs GetMonitObjectParameters to
 * run before CreateAndPlaceObjectFinalize, because the first fills vecStepParamAttrs and the
 * second builds the grid from it. In the grid, component 2*i is row i's label, named after the
 * parameter, and 2*i+1 is its editor. OkClicked and actionPerformed both rely on that layout to
 * find editors by index. Choosing another performance object reloads the counter combo, and OK
 * reads the counter's enum through the object combo's current selection.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Row vectors in vecStepParamAttrs hold name, type, value, read-only flag, enum name, display
 * order and object id, at indexes 0 to 6.
 */
public class MonitoredObjectPerfCounterParamsPopup extends AutoDisplayPopup implements ActionListener {

	// constructor
	public MonitoredObjectPerfCounterParamsPopup(Integer iObjectId, ConsoleNodeServices consoleNodeServices) {
		// Passes empty attribute vectors to the parent, since this popup builds its own rows from
		// the agent's parameter list.
		super(new Vector(), new Vector(), consoleNodeServices);
		consoleServices = consoleNodeServices;
		this.iObjectId = iObjectId;		
		GetMonitObjectParameters();
		CreateAndPlaceObjectFinalize();
		CenterWindow();
	}

	// -------------------------------------------------------- 
	// send the parameter values to the agent
	// -------------------------------------------------------- 
	protected void OkClicked() {
		AgentXmlProxy agent = consoleServices.GetAgentProxy();
		
		Vector vecAttrName = new Vector();
		Vector vecAttrObjectId = new Vector();
		Vector vecAttrType = new Vector();		
		Vector vecAttrEnum = new Vector();		
		// Builds parallel lookup lists from each row, so a label's name can be turned into that
		// row's type, object id and enum name through one shared index.
		for ( int iAttr = 0; vecStepParamAttrs != null && iAttr < vecStepParamAttrs.size(); iAttr++ ) {
			
			Vector vecAttr = (Vector)vecStepParamAttrs.elementAt( iAttr );
			String strAttrName = (String)vecAttr.elementAt( 0 );
			String strAttrType = (String)vecAttr.elementAt( 1 );
			
			vecAttrName.addElement((String) vecAttr.elementAt( 0 ));
			vecAttrObjectId.addElement((Integer) vecAttr.elementAt( 6 ));
			vecAttrType.addElement((String) vecAttr.elementAt( 1 ));
			vecAttrEnum.addElement((String) vecAttr.elementAt( 4 ));
		}
	
		// When the parameter load failed, nothing is sent and the window just closes.
		if (null != vecStepParamAttrs) {

			// generate the set of data to set for the step definition
			Vector vecData = new Vector();
			String strAttrName;
			String strAttrType;
			Integer iStepId;
			
			// Steps two at a time because labels and editors alternate. With three parameters
			// there are six components, and iComponent takes the values 0, 2 and 4.
			for ( int iComponent = 0; iComponent < panelMain.getComponentCount(); iComponent += 2 ) {
	
				// now retrieve the changed value
				strAttrName = panelMain.getComponent( iComponent ).getName();

				// indexOf returns the first row whose name equals the label's name, and that
				// position selects the same row in every parallel list.
				strAttrType = vecAttrType.elementAt( vecAttrName.indexOf(strAttrName)).toString();
				iStepId = (Integer) vecAttrObjectId.elementAt( vecAttrName.indexOf(strAttrName));

				// set the step parameter
				Hashtable hash = new Hashtable();
				hash.put(Handler.DB_PARAM_OBJECTID,iStepId);

				// For an enum parameter, the value sent is the value behind the selected combo
				// index, not the translated text shown to the user.
				if(strAttrType.equals(Handler.ATTRTYPE_ENUM)){
					String strValue = vecAttrEnum.elementAt( vecAttrName.indexOf(strAttrName)).toString();
					// The counter row's enum name changes with the chosen performance object. It
					// is found by taking the object row's enum and reading the value at the object
					// combo's selected index. While iCounterIndex is still -1, this compares
					// against -2 and never matches.
					if( iComponent == iCounterIndex*2) {
						strValue = vecAttrEnum.elementAt( vecAttrName.indexOf(panelMain.getComponent(2*iObjectIndex).getName())).toString();
						AgentEnum enumObj = new AgentEnum(strValue);
						strValue = enumObj.GetSelectedValue(((JComboBox)panelMain.getComponent(2*iObjectIndex+1)).getSelectedIndex());
					}
					// Sends the enum name along with the value, so for the counter it names the
					// list that was in the combo.
					hash.put(Handler.DB_PARAM_ENUMNAME,strValue);
					AgentEnum enumObj = new AgentEnum(strValue);
					hash.put(Handler.DB_PARAM_VALUE,enumObj.GetSelectedValue(((JComboBox)panelMain.getComponent(iComponent+1)).getSelectedIndex()));					
				} else
					hash.put(Handler.DB_PARAM_VALUE,((PopupCollectable) panelMain.getComponent( iComponent+1 )).GetValue());
				vecData.add(hash);
			}
			// All parameter entries go in one request, each tagged with its own object id, while
			// the top-level object id names the monitored object.
			Hashtable params = new Hashtable();
			params.put(Handler.DB_PARAM_VALUES,vecData);
			params.put(Handler.DB_PARAM_OBJECTID,iObjectId);
			boolean success = agent.PerformAction(Handler.DB_ACTNAME_MONITOBJSETPARAMS,params);
			if(success){
				 agent.GetLatestResult();
			}	
		}
		// The window closes whether or not the agent action succeeded.
		CloseWindow();		
		agent = null;		
	} // end okclicked




	// -------------------------------------------------------- 
	// call the agent to get the monitored object parameters
	// -------------------------------------------------------- 
	protected void GetMonitObjectParameters() {
		// Asks the agent for the monitored object's parameters. If the call fails, or the result
		// has no values, vecStepParamAttrs stays null.
		AgentXmlProxy agent = GetConsole().GetAgentProxy();
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_OBJECTID,iObjectId);
		boolean success = agent.PerformAction(Handler.DB_ACTNAME_MONITOBJGETPARAMS,params);
		
		if(success){
			Vector vecParams = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vecParams != null){
				vecStepParamAttrs = new Vector();
				int iStepParamCount = vecParams.size();
				for(int i=0;i<iStepParamCount;i++){
					Hashtable hash = (Hashtable)vecParams.elementAt(i);
					Vector vecParam = new Vector();
					vecParam.add( (String) hash.get(Handler.DB_PARAM_NAME));
					vecParam.add( (String) hash.get(Handler.DB_PARAM_OBJECTTYPE));
					vecParam.add( (String)hash.get(Handler.DB_PARAM_VALUE));
					// Each parameter is editable, because the read-only flag is always false here.
					vecParam.add( new Boolean( false ));
					vecParam.add( (String) hash.get(Handler.DB_PARAM_ENUMNAME));
					// Display order starts at 1, so the third parameter gets 3.
					vecParam.add( new Integer(i+1) ); // display order
					vecParam.add( (Integer) hash.get(Handler.DB_PARAM_OBJECTID)); // object id
					vecStepParamAttrs.add(vecParam);
				}
			}
		}
		agent = null;
	}

	
	// -------------------------------------------------------- 
	// create and place component
	// -------------------------------------------------------- 
	protected void CreateAndPlaceObjectFinalize() {

		// panelMain needs GridBagLayout before any component is added with GridBagConstraints.
		panelMain.setLayout( new GridBagLayout() );
		
		super.CreateAndPlaceObjectFinalize();
		AddBalloonTipButton();
		
		if (null != vecStepParamAttrs) {
			
			// now place object components
			int iNumRows = vecStepParamAttrs.size();
			// When the list is empty the loop body never runs, so this only keeps iNumRows at
			// least 1.
			if ( iNumRows == 0 ) iNumRows = 1;
			int iInputGBYAnchor = 0;
			for ( int iRow = 0; iRow < vecStepParamAttrs.size(); iRow++ ) {

				Vector vecRow = (Vector)vecStepParamAttrs.elementAt( iRow );
				String strInputType = (String)vecRow.elementAt( 1 );
				
				JLabel labelInput = new JLabel( WidgetLocale.Lookup( (String)vecRow.elementAt( 0 )));
				labelInput.setName( (String)vecRow.elementAt( 0 ));
				labelInput.setFont( DefaultFontPB );
				labelInput.setMinimumSize( new Dimension( 150, 20 ));
				GridBagConstraints gbcLabel = new GridBagConstraints();
				gbcLabel.gridx = 0;
				gbcLabel.gridy = iInputGBYAnchor;
				gbcLabel.fill = GridBagConstraints.HORIZONTAL;
				gbcLabel.insets = new Insets( 5, 10, 5, 5 );
				gbcLabel.anchor = GridBagConstraints.NORTH;

				GridBagConstraints gbcComponent = new GridBagConstraints();
				gbcComponent.gridx = 1;
				gbcComponent.gridy = iInputGBYAnchor;
				gbcComponent.fill = GridBagConstraints.HORIZONTAL;
				gbcComponent.weightx = 1;
				gbcComponent.insets = new Insets( 5, 5, 5, 10 );
				gbcComponent.anchor = GridBagConstraints.NORTH;
				
				// Only the last row takes the spare vertical space, which keeps the earlier rows
				// packed at the top.
				if ( iRow == iNumRows - 1 ) {					
					gbcLabel.weighty = 1.0;
					gbcComponent.weighty = 1.0;
				}
				panelMain.add( labelInput, gbcLabel );
				if (strInputType.equals(Handler.ATTRTYPE_TEXT)){
					// Text parameters get a wrapping text area filling both ways, with a preferred
					// size of 150 by 60.
					CollectableTextArea textArea = new CollectableTextArea( vecRow.elementAt( 2 ).toString());
					textArea.setPreferredSize(new Dimension(150,60));
					textArea.setLineWrap(true);
					textArea.setWrapStyleWord(true);
					gbcComponent.fill = GridBagConstraints.BOTH;
					panelMain.add(textArea,gbcComponent);
					new BalloonTip(textArea,(String)vecRow.elementAt( 0 ),50);
					
				}
				else if(strInputType.equals(Handler.ATTRTYPE_STRING) || strInputType.equals(Handler.ATTRTYPE_INTEGER) || strInputType.equals(Handler.ATTRTYPE_DOUBLE)){
					String strInput = vecRow.elementAt( 2 ).toString();
					CollectableTextField tf = new CollectableTextField(strInput);
					// An empty value would give a field with almost no width, so it gets a
					// preferred width of 100.
					if ( strInput.length() == 0 ) tf.setPreferredSize( new Dimension( 100, 20 ));
					
					if(strInputType.equals(Handler.ATTRTYPE_INTEGER)){
						// The filter document allows only digits. It replaces the field's
						// document, so the initial text is set again through it.
						DocumentJTextFieldFilter doc = new DocumentJTextFieldFilter( "[0-9]*");
						tf.setDocument( doc );
						doc.SetText(strInput);
					}
					if(strInputType.equals(Handler.ATTRTYPE_DOUBLE)){
						// Double fields allow digits and dots only, so a minus sign or exponent
						// can't be typed.
						DocumentJTextFieldFilter doc = new DocumentJTextFieldFilter( "[0-9.]*");
						tf.setDocument( doc );
						doc.SetText(strInput);
					}					
					panelMain.add(tf,gbcComponent);
					new BalloonTip(tf,(String)vecRow.elementAt( 0 ),50);
				}
				
				else if(strInputType.equals(Handler.ATTRTYPE_DATE)){
					// Stored dates are reformatted for display through DateTools, using the
					// console's settings.
					String strDate = DateTools.FormatAs( vecRow.elementAt( 2 ).toString(),GetConsole());
					CollectableTextField tf = new CollectableTextField(strDate);
					panelMain.add(tf,gbcComponent);
					new BalloonTip(tf,(String)vecRow.elementAt( 0 ),50);
				}
	
				else if(strInputType.equals(Handler.ATTRTYPE_BOOL)){
					String strBool = vecRow.elementAt( 2 ).toString().toLowerCase();
					boolean bValue = false;
					// Case is already lowered, so "True", "YES" and "1" all check the box, and any
					// other value leaves it clear.
					if(strBool.compareTo("true") == 0 || strBool.compareTo("yes") == 0 || strBool.compareTo("1") == 0){
						bValue = true;
					}
					CollectableCheckBox checkBox = new CollectableCheckBox(bValue);
					panelMain.add(checkBox,gbcComponent);
					new BalloonTip(checkBox,(String)vecRow.elementAt( 0 ),50);
				}
				else if(strInputType.equals(Handler.ATTRTYPE_ENUM)) {
					AgentEnum agentEnum = new AgentEnum((String)vecRow.elementAt( 4 ));
					// The combo shows translated names, and SetComboByValue then selects the entry
					// whose underlying value matches the stored one.
					CollectableComboBox comboBox = new CollectableComboBox(agentEnum.GetTranslatedNames(),DefaultFontPB);
					agentEnum.SetComboByValue(comboBox, vecRow.elementAt( 2 ).toString());
					comboBox.setMaximumRowCount(20);
					panelMain.add(comboBox,gbcComponent);
					new BalloonTip(comboBox,(String)vecRow.elementAt( 0 ),50);
					
					// Only the performance object combo gets a listener. Its row index and the
					// counter's are kept so both combos can be found later at 2*index+1.
					if(((String)vecRow.elementAt( 0 )).equals(Handler.AGTMOD_ATTRNAME_NTPERF_OBJECT)) {
						iObjectIndex = iRow;
						comboBox.addActionListener(this);
						comboBox.setActionCommand("event_changeobject");
					} else if(((String)vecRow.elementAt( 0 )).equals(Handler.AGTMOD_ATTRNAME_NTPERF_COUNTER)) {
						iCounterIndex = iRow;
					}					
				}
				
				else if(strInputType.equals(Handler.ATTRTYPE_PASSWD)){
					CollectablePasswordField pwdField = new CollectablePasswordField(vecRow.elementAt( 2 ).toString());
					panelMain.add(pwdField,gbcComponent);
					new BalloonTip(pwdField,(String)vecRow.elementAt( 0 ),50);
				}

				iInputGBYAnchor += 1;
			}
		} else {
			
			// create empty table with empty constraints
			JLabel labelName = new JLabel( WidgetLocale.Lookup( "_POPUP_DEFINE_NOPARAMETERS_" ));
			labelName.setFont( DefaultFontPB );
			labelName.setMinimumSize( new Dimension( 150, 20 ));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets( 5, 10, 5, 10 );
			gridBagConstraints.anchor = GridBagConstraints.NORTH;
			gridBagConstraints.weighty = 1.0;
			panelMain.add( labelName, gridBagConstraints );
		}
		
		GetPanel().add( panelMain, BorderLayout.CENTER );
		pack();
	}

	public void actionPerformed(ActionEvent e) {

		// Only object-combo changes are handled here, and every other command goes to the parent.
		if ( e.getActionCommand().equals( EVENT_CHANGEOBJECT )) {
			Vector vecAttrName = new Vector();
			Vector vecAttrEnum = new Vector();		

			for ( int iAttr = 0; iAttr < vecStepParamAttrs.size(); iAttr++ ) {
				Vector vecAttr = (Vector)vecStepParamAttrs.elementAt( iAttr );
				vecAttrName.addElement((String) vecAttr.elementAt( 0 ));
				vecAttrEnum.addElement((String) vecAttr.elementAt( 4 ));
			}
	
			// now retrieve the changed value
			String strAttrName = panelMain.getComponent(2*iObjectIndex).getName();

			String strValue = vecAttrEnum.elementAt( vecAttrName.indexOf(strAttrName)).toString();
			AgentEnum enumObj = new AgentEnum(strValue);
			// The value behind the selected object is itself an enum name, and that enum lists the
			// object's counters.
			strValue = enumObj.GetSelectedValue(((JComboBox)panelMain.getComponent(2*iObjectIndex+1)).getSelectedIndex());
			// A null selection leaves the counter combo as it was.
			if( null != strValue ) {
				AgentEnum counters = new AgentEnum(strValue);
				((JComboBox) panelMain.getComponent(2*iCounterIndex+1)).removeAllItems();
				Vector vecNames = counters.GetValues();
				for ( int iCounter = 0; iCounter < vecNames.size(); iCounter++ ) {
					((JComboBox) panelMain.getComponent(2*iCounterIndex+1)).addItem(WidgetLocale.Lookup((String) vecNames.elementAt( iCounter )));
				}
			}
		}
		else
			super.actionPerformed(e);
	}
	
	// -------------------------------------------------------- 
	// private fields
	// -------------------------------------------------------- 
	private JPanel panelMain = new JPanel();
	/**
	 * Both indexes stay at -1 until a matching enum parameter is placed in the grid.
	 */
	private int iObjectIndex = -1;
	private int iCounterIndex = -1;
	
	/**
	 * Null means the parameter load failed, and both the grid builder and OkClicked check for it.
	 */
	protected Vector vecStepParamAttrs = null;
	private Vector vecParams;
	private Integer iObjectId;
	
	// action command fired when the performance object selection changes
	public static final String EVENT_CHANGEOBJECT = "event_changeobject";
	
	private ConsoleNodeServices consoleServices;
	
}
