package com.velrania.console.popup;

import com.velrania.console.enums.OSFamily;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * Edits the agent debug settings in one of two modes: directly against a live agent, or as module
 * parameters stored for a rollout. Each edited parameter keeps its control together with the value
 * first shown in it. Both write paths send only the parameters whose current value differs from
 * that first value.
 */
public class ACAgentDebugPopup extends AutoDisplayPopup implements ActionListener
{
	// initialize
	public ACAgentDebugPopup(	AgentXmlProxy	clientAgent,
								ConsoleNodeServices consoleServices,
								OSFamily			eOS)
	{
		// construct the base classes
		super( new Vector(), new Vector(), consoleServices);

		// set the title
		setTitle( WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

		// save passed arguments
		this.clientAgent		= clientAgent;
		this.consoleServices		= consoleServices;
		// This must be set before CreateAndPlaceObjects, which reads it to choose how the values
		// are read.
		fDirectAccess			= true;
		this.eOS			= eOS;

		// fill window with objects
		CreateAndPlaceObjects();

		// fix the size
		pack();

		// center the popup
		CenterWindow();
	}

	public ACAgentDebugPopup(	Integer			iRolloutId,
								ConsoleNodeServices consoleServices,
								OSFamily		eOS)
	{
		// construct the base classes
		super( new Vector(), new Vector(), consoleServices);

		// set the title
		setTitle( WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

		// save passed arguments
		this.iRolloutId			= iRolloutId;
		// Rollout mode goes through the console's own proxy rather than one supplied by the
		// caller.
		this.clientAgent		= GetConsole().GetAgentProxy();
		this.consoleServices		= consoleServices;
		// This must be set before CreateAndPlaceObjects. Rollout mode reads and writes module
		// parameters for iRolloutId instead of talking to an agent directly.
		fDirectAccess			= false;
		this.eOS			= eOS;

		// fill window with objects
		CreateAndPlaceObjects();

		// fix the size
		pack();

		// center the popup
		CenterWindow();
	}

	// set operating system family
	public void SetSystem(OSFamily eOS)
	{
		// This only stores the value. The layout that has already been built is not rebuilt.
		this.eOS = eOS;
	}

	// create objects and place
	@Override
	protected void CreateAndPlaceObjects()
	{
		// add a Balloon Tip Properties button to the window
		AddBalloonTipButton();

		// set the default constraints
		GridBagConstraints constraintPropsField = new GridBagConstraints();
		constraintPropsField.fill		= GridBagConstraints.HORIZONTAL;
		constraintPropsField.anchor		= GridBagConstraints.NORTH;
		constraintPropsField.insets		= new Insets(5, 5, 5, 10);
		constraintPropsField.weightx = 1.0d;
		// Controls go in column 1 and take all the extra width through weightx. Labels in column 0
		// keep their preferred width.
		constraintPropsField.gridx = 1;
		constraintPropsField.gridy = 0;

		// set the default constraints
		GridBagConstraints constraintPropsLabel = new GridBagConstraints();
		constraintPropsLabel.fill		 = GridBagConstraints.HORIZONTAL;
		constraintPropsLabel.anchor		 = GridBagConstraints.NORTH;
		constraintPropsLabel.insets		 = new Insets(5, 10, 5, 5);
		// Labels sit in column 0. The wider left inset and narrower right inset pull each label
		// toward its control.
		constraintPropsLabel.gridx		 = 0;
		constraintPropsLabel.gridy		 = 0;
		// The header row uses gridy 0 across both columns. Field rows start at gridy 1, because
		// each row increments gridy before it is added.
		constraintPropsLabel.gridwidth	 = 2;

		// create and place header object
		CollectableLabel labelHeader = new CollectableLabel();
		labelHeader.setPreferredSize( new Dimension(100, 50) );
		labelHeader.setIconTextGap( 4 );
		labelHeader.setText( WidgetLocale.Lookup("_NODENAME_AGENT_DEBUG_"));
		labelHeader.setIcon( IconTable.LoadImageIcon( "device/directaccess/debug_l.gif" ) );
		// The header is added before any rows, so it takes gridy 0 and is included in the width
		// check below.
		GetGeneralPanel().add( labelHeader, constraintPropsLabel );
		// The header spans both columns. Later labels must occupy column 0 only, leaving column 1
		// for their controls.
		constraintPropsLabel.gridwidth	 = 1;

		// The mode chosen by the constructor decides both where the values are read from here and
		// where OkClicked writes them.
		if( fDirectAccess)
		{
			// read direct access agent
			ReadDirectAccess(constraintPropsLabel, constraintPropsField);
		}
		else
		{
			// read rollout
			ReadRollout(constraintPropsLabel, constraintPropsField);
		}

		// check whether any component needs the wide layout
		boolean fWide = false;
		int width=0;
		int height=0;
		int i;
		// If any child's preferred width exceeds WIDTH_NORMAL, the whole panel is given
		// WIDTH_LARGE_VALUES. One wide field is enough, hence the break.
		for(i=0;i<GetGeneralPanel().getComponentCount();i++)
		{
			Component comp = GetGeneralPanel().getComponent(i);
			// Children with no component or no preferred size are skipped, not counted as wide.
			if(comp==null)continue;
			Dimension dim = comp.getPreferredSize();
			if(dim==null)continue;
			if(dim.width>WIDTH_NORMAL) { fWide = true; break; }
		}

		// create the agent module scroll panel
		JScrollPane	scrollingPanel = new JScrollPane(GetGeneralPanel());
		if(scrollingPanel==null) return;
		width = fWide ? WIDTH_LARGE_VALUES : WIDTH_NORMAL;
		// The height comes from the content, so a short list of rows gives a short popup.
		height = scrollingPanel.getPreferredSize().height;
		// Capping the height at HEIGHT_MAX means a long list of rows scrolls vertically instead of
		// growing the window.
		if(height>HEIGHT_MAX) height=HEIGHT_MAX;
		scrollingPanel.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		scrollingPanel.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		// The width is fixed to one of the two layout widths whatever the content measures.
		// Content wider than that width gets a horizontal scrollbar.
		scrollingPanel.setPreferredSize( new Dimension( width, height ));
		scrollingPanel.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ));
		// The scroll pane, not the general panel itself, fills the centre of the popup, so the
		// header and all the rows scroll together.
		GetPanel().add( scrollingPanel, BorderLayout.CENTER );
	}

	// read direct access
	protected void ReadDirectAccess(	GridBagConstraints	constraintLabels,
										GridBagConstraints	constraintControls)
	{
		// read direct access agent
		ReadDirectAccessCore(constraintLabels, constraintControls);
	}

	// read direct access
	protected void ReadDirectAccessCore(
								GridBagConstraints	constraintLabels,
								GridBagConstraints	constraintControls)
	{
		// declare parameters
		Hashtable		hashParams = new Hashtable();
		if(hashParams==null) return;

		// perform the action
		if(!clientAgent.PerformAction(	Handler.AGTMOD_ACTNAME_AGENT_GETDEBUG,
										hashParams ))
		{
			// If the agent call fails, no rows are added. Every control and baseline stays null,
			// so a later OK writes nothing.
			return;
		}

		// get vector of parameters
		Vector vctValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		if(vctValues==null) return;

		// create vector of editing control objects
		Vector vctObjects = new Vector();
		if(vctObjects==null) return;

		// declare a temporary string
		String strTemp;

		int i;
		int size = vctValues.size();
		// In direct mode each element is a table keyed by parameter name. Every table adds a full
		// set of rows, so with more than one table the rows repeat and the member controls end up
		// pointing at the last set.
		for(i=0;i<size;i++)
		{
			// get each parameter
			Hashtable hashValue = (Hashtable)vctValues.elementAt(i);
			if(hashValue==null) continue;

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE;
			Object objectValue = hashValue.get(strTemp);
			String strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textOutputFile = new CollectableTextField();
				textOutputFile.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textOutputFile, constraintControls);
				BalloonTip tip = new BalloonTip(	textOutputFile,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE );

				// save the value
				strOutputFile = new String(textOutputFile.getText());
			}

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST;
			objectValue = hashValue.get(strTemp);
			strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textEnableList = new CollectableTextField();
				textEnableList.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textEnableList, constraintControls);
				BalloonTip tip = new BalloonTip(	textEnableList,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST );

				// save the value
				strEnableList = new String(textEnableList.getText());
			}

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST;
			objectValue = hashValue.get(strTemp);
			strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textDisableList = new CollectableTextField();
				textDisableList.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textDisableList, constraintControls);
				BalloonTip tip = new BalloonTip(	textDisableList,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST );

				// save the value
				strDisableList = new String(textDisableList.getText());
			}

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST;
			objectValue = hashValue.get(strTemp);
			strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a combo box
				comboLoadFirst = new CollectableComboBox(DefaultFontPB);
				comboLoadFirst.AddItem(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST));
				comboLoadFirst.AddItem(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST));

				// Direct mode compares localized forms. If the agent's value localizes to the same
				// text as the enable-list label, the enable list is selected. Any other value,
				// including an unknown one, selects the disable list.
				strTemp = WidgetLocale.Lookup(strValue);
				if(strTemp.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST)))
				{
					comboLoadFirst.setSelectedItem(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST));
				}
				else
				{
					comboLoadFirst.setSelectedItem(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST));
				}

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(comboLoadFirst, constraintControls);
				BalloonTip tip = new BalloonTip(	comboLoadFirst,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST );

				// save the value
				strLoadFirst = new String(strTemp);
			}

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES;
			objectValue = hashValue.get(strTemp);
			strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textEnableTypes = new CollectableTextField();
				textEnableTypes.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textEnableTypes, constraintControls);
				BalloonTip tip = new BalloonTip(	textEnableTypes,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES );

				// save the value
				strEnableTypes = new String(textEnableTypes.getText());
			}

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE;
			objectValue = hashValue.get(strTemp);
			strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textMaxFileSize = new CollectableTextField();
				// The digit-only document keeps the field parseable as a non-negative whole number
				// for the Integer baseline below and for the write path.
				textMaxFileSize.setDocument( new DocumentJTextFieldFilter("[0-9]+"));
				textMaxFileSize.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textMaxFileSize, constraintControls);
				BalloonTip tip = new BalloonTip(	textMaxFileSize,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE );

				// save the value
				iMaxFileSize = new Integer(textMaxFileSize.getText());
			}

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT;
			objectValue = hashValue.get(strTemp);
			strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textMaxFileCount = new CollectableTextField();
				textMaxFileCount.setDocument( new DocumentJTextFieldFilter("[0-9]+"));
				textMaxFileCount.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textMaxFileCount, constraintControls);
				BalloonTip tip = new BalloonTip(	textMaxFileCount,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT );

				// save the value
				iMaxFileCount = new Integer(textMaxFileCount.getText());
			}

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART;
			objectValue = hashValue.get(strTemp);
			strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a checkbox
				boolean fenABLEd = false;
				// A value counts as enabled only if it is "true" or "yes" in any letter case, or
				// exactly "1". For example, "Yes" gives true, while "on", "0" and " true" (with a
				// leading space) give false.
				if( strValue.toLowerCase().compareTo("true")==0 || 
					strValue.toLowerCase().compareTo("yes")==0 || 
					strValue.compareTo("1")==0)
				{
					fenABLEd = true;
				}
				// The checkbox starts in the parsed state. Its later isSelected value is what the
				// write paths compare against fCleanStart.
				checkCleanStart = new CollectableCheckBox(fenABLEd);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(checkCleanStart, constraintControls);
				new BalloonTip( checkCleanStart,
								strBalloonPrefix + Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART );

				// save the value
				fCleanStart = new Boolean(fenABLEd);
			}

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE;
			objectValue = hashValue.get(strTemp);
			strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textMaxAuditFileSize = new CollectableTextField();
				textMaxAuditFileSize.setDocument( new DocumentJTextFieldFilter("[0-9]+"));
				textMaxAuditFileSize.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textMaxAuditFileSize, constraintControls);
				BalloonTip tip = new BalloonTip(	textMaxAuditFileSize,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE );

				// save the value
				iMaxAuditFileSize = new Integer(textMaxAuditFileSize.getText());
			}

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT;
			objectValue = hashValue.get(strTemp);
			strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textMaxAuditFileCount = new CollectableTextField();
				textMaxAuditFileCount.setDocument( new DocumentJTextFieldFilter("[0-9]+"));
				textMaxAuditFileCount.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textMaxAuditFileCount, constraintControls);
				BalloonTip tip = new BalloonTip(	textMaxAuditFileCount,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT );

				// save the value
				iMaxAuditFileCount = new Integer(textMaxAuditFileCount.getText());
			}

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART;
			objectValue = hashValue.get(strTemp);
			strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a checkbox
				boolean fenABLEd = false;
				if( strValue.toLowerCase().compareTo("true")==0 || 
					strValue.toLowerCase().compareTo("yes")==0 || 
					strValue.compareTo("1")==0)
				{
					fenABLEd = true;
				}
				checkCleanAuditStart = new CollectableCheckBox(fenABLEd);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(checkCleanAuditStart, constraintControls);
				new BalloonTip( checkCleanAuditStart,
								strBalloonPrefix + Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART );

				// save the value
				fCleanAuditStart = new Boolean(fenABLEd);
			}

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR;
			objectValue = hashValue.get(strTemp);
			strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textColumnSeparator = new CollectableTextField();
				textColumnSeparator.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textColumnSeparator, constraintControls);
				BalloonTip tip = new BalloonTip(	textColumnSeparator,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR );

				// save the value
				strColumnSeparator = new String(textColumnSeparator.getText());
			}

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT;
			objectValue = hashValue.get(strTemp);
			strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textTimeFormat = new CollectableTextField();
				textTimeFormat.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textTimeFormat, constraintControls);
				BalloonTip tip = new BalloonTip(	textTimeFormat,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT );

				// save the value
				strTimeFormat = new String(textTimeFormat.getText());
			}

			// get the parameter value
			strTemp = Handler.AGTMOD_PARAM_ENABLEALERTERROR;
			objectValue = hashValue.get(strTemp);
			strValue = objectValue!=null ? objectValue.toString() : null;
			if(strValue!=null)
			{
				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a checkbox
				boolean fenABLEd = false;
				if( strValue.toLowerCase().compareTo("true")==0 || 
					strValue.toLowerCase().compareTo("yes")==0 || 
					strValue.compareTo("1")==0)
				{
					fenABLEd = true;
				}
				checkEnableAlertError = new CollectableCheckBox(fenABLEd);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(checkEnableAlertError, constraintControls);
				new BalloonTip( checkEnableAlertError,
								strBalloonPrefix + Handler.AGTMOD_PARAM_ENABLEALERTERROR );

				// save the value
				fEnableAlertError = new Boolean(fenABLEd);
			}
		}
	}

	// read rollout agent
	protected void ReadRollout(	GridBagConstraints	constraintLabels,
								GridBagConstraints	constraintControls)
	{
		// read rollout agent
		ReadRolloutCore(constraintLabels, constraintControls);
	}

	// read rollout agent
	protected void ReadRolloutCore(
								GridBagConstraints	constraintLabels,
								GridBagConstraints	constraintControls)
	{
		// declare parameters
		Hashtable		hashParams = new Hashtable();
		if(hashParams==null) return;
		// iRolloutId is set only by the rollout constructor. This path is reached only when
		// fDirectAccess is false.
		hashParams.put( Handler.DB_PARAM_ROLLOUTID, iRolloutId );
		// This module name identifies the debug parameters of the rollout. WriteRolloutCore must
		// send the same name as DB_PARAM_MODULENAME.
		hashParams.put( Handler.DB_PARAM_NAME, "AgentDebug");

		// perform the action
		if(!clientAgent.PerformAction(	Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, 
										hashParams ))
		{
			// If the rollout call fails, no rows are added. Every control and baseline stays null,
			// so a later OK writes nothing.
			return;
		}

		// get vector of parameter attributes
		Vector vctValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		if(vctValues==null) return;

		// create vector of editing control objects
		Vector vctObjects = new Vector();
		if(vctObjects==null) return;

		// declare a temporary string
		String strTemp;

		int i;
		int size = vctValues.size();
		// In rollout mode each element describes one parameter through its alias and value. The
		// alias is tested against every known name, and a row is added for each name it equals.
		for(i=0;i<size;i++)
		{
			// get each parameter attributes
			Hashtable hashAttributes = (Hashtable)vctValues.elementAt(i);
			if(hashAttributes==null) continue;

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE;
			Object objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			String strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textOutputFile = new CollectableTextField();
				textOutputFile.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textOutputFile, constraintControls);

				// save the current settings
				strOutputFile = new String(textOutputFile.getText());

				// tip
				new BalloonTip( textOutputFile,
								strBalloonPrefix + Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE );
			}

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST;
			objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textEnableList = new CollectableTextField();
				textEnableList.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textEnableList, constraintControls);
				BalloonTip tip = new BalloonTip(	textEnableList,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST );

				// save the value
				strEnableList = new String(textEnableList.getText());
			}

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST;
			objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textDisableList = new CollectableTextField();
				textDisableList.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textDisableList, constraintControls);
				BalloonTip tip = new BalloonTip(	textDisableList,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST );

				// save the value
				strDisableList = new String(textDisableList.getText());
			}

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST;
			objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a combo box
				comboLoadFirst = new CollectableComboBox(DefaultFontPB);
				comboLoadFirst.AddItem(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST));
				comboLoadFirst.AddItem(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST));

				// Rollout mode compares the raw stored value with the parameter name itself, not
				// with localized text. Any value other than that name selects the disable list.
				if( strValue.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST))
				{
					comboLoadFirst.setSelectedItem(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST));
				}
				else
				{
					comboLoadFirst.setSelectedItem(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST));
				}

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(comboLoadFirst, constraintControls);
				BalloonTip tip = new BalloonTip(	comboLoadFirst,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST );

				// save the value
				strLoadFirst = new String(strValue);
			}

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES;
			objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textEnableTypes = new CollectableTextField();
				textEnableTypes.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textEnableTypes, constraintControls);
				BalloonTip tip = new BalloonTip(	textEnableTypes,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES );

				// save the value
				strEnableTypes = new String(textEnableTypes.getText());
			}

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE;
			objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textMaxFileSize = new CollectableTextField();
				textMaxFileSize.setDocument( new DocumentJTextFieldFilter("[0-9]+"));
				textMaxFileSize.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textMaxFileSize, constraintControls);
				BalloonTip tip = new BalloonTip(	textMaxFileSize,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE );

				// save the value
				iMaxFileSize = new Integer(textMaxFileSize.getText());
			}

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT;
			objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textMaxFileCount = new CollectableTextField();
				textMaxFileCount.setDocument( new DocumentJTextFieldFilter("[0-9]+"));
				textMaxFileCount.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textMaxFileCount, constraintControls);
				BalloonTip tip = new BalloonTip(	textMaxFileCount,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT );

				// save the value
				iMaxFileCount = new Integer(textMaxFileCount.getText());
			}

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART;
			objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a checkbox
				boolean fenABLEd = false;
				if( strValue.toLowerCase().compareTo("true")==0 || 
					strValue.toLowerCase().compareTo("yes")==0 || 
					strValue.compareTo("1")==0)
				{
					fenABLEd = true;
				}
				checkCleanStart = new CollectableCheckBox(fenABLEd);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(checkCleanStart, constraintControls);
				new BalloonTip( checkCleanStart,
								strBalloonPrefix + Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART );

				// save the value
				fCleanStart = new Boolean(fenABLEd);
			}

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE;
			objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textMaxAuditFileSize = new CollectableTextField();
				textMaxAuditFileSize.setDocument( new DocumentJTextFieldFilter("[0-9]+"));
				textMaxAuditFileSize.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textMaxAuditFileSize, constraintControls);
				BalloonTip tip = new BalloonTip(	textMaxAuditFileSize,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE );

				// save the value
				iMaxAuditFileSize = new Integer(textMaxAuditFileSize.getText());
			}

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT;
			objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textMaxAuditFileCount = new CollectableTextField();
				textMaxAuditFileCount.setDocument( new DocumentJTextFieldFilter("[0-9]+"));
				textMaxAuditFileCount.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textMaxAuditFileCount, constraintControls);
				BalloonTip tip = new BalloonTip(	textMaxAuditFileCount,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT );

				// save the value
				iMaxAuditFileCount = new Integer(textMaxAuditFileCount.getText());
			}

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART;
			objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a checkbox
				boolean fenABLEd = false;
				if( strValue.toLowerCase().compareTo("true")==0 || 
					strValue.toLowerCase().compareTo("yes")==0 || 
					strValue.compareTo("1")==0)
				{
					fenABLEd = true;
				}
				checkCleanAuditStart = new CollectableCheckBox(fenABLEd);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(checkCleanAuditStart, constraintControls);
				new BalloonTip( checkCleanAuditStart,
								strBalloonPrefix + Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART );

				// save the value
				fCleanAuditStart = new Boolean(fenABLEd);
			}

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR;
			objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textColumnSeparator = new CollectableTextField();
				textColumnSeparator.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textColumnSeparator, constraintControls);
				BalloonTip tip = new BalloonTip(	textColumnSeparator,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR );

				// save the value
				strColumnSeparator = new String(textColumnSeparator.getText());
			}

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT;
			objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a text field
				textTimeFormat = new CollectableTextField();
				textTimeFormat.setText(strValue);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(textTimeFormat, constraintControls);
				BalloonTip tip = new BalloonTip(	textTimeFormat,
													strBalloonPrefix+Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT );

				// save the value
				strTimeFormat = new String(textTimeFormat.getText());
			}

			// get the alias
			strTemp = Handler.AGTMOD_PARAM_ENABLEALERTERROR;
			objectAlias	= (Object)null;
			objectAlias = hashAttributes.get(Handler.DB_PARAM_ATTRALIAS);
			strAlias = objectAlias.toString();
			if(strAlias!=null && strAlias.equals(strTemp))
			{
				// the value for display
				Object objectValue = (Object)null;
				objectValue = hashAttributes.get(Handler.DB_PARAM_VALUE);
				String strValue = objectValue.toString();

				// increment the grid constraints
				constraintLabels.gridy++;

				// create and place a label
				GetGeneralPanel().add(
					new CollectableLabel(WidgetLocale.Lookup(strTemp)),
					constraintLabels);

				// create and place a checkbox
				boolean fenABLEd = false;
				if( strValue.toLowerCase().compareTo("true")==0 || 
					strValue.toLowerCase().compareTo("yes")==0 || 
					strValue.compareTo("1")==0)
				{
					fenABLEd = true;
				}
				checkEnableAlertError = new CollectableCheckBox(fenABLEd);

				// increment the grid constraints
				constraintControls.gridy++;

				// place the component in the general panel
				GetGeneralPanel().add(checkEnableAlertError, constraintControls);
				new BalloonTip( checkEnableAlertError,
								strBalloonPrefix + Handler.AGTMOD_PARAM_ENABLEALERTERROR );

				// save the value
				fEnableAlertError = new Boolean(fenABLEd);
			}
		}
	}

	// write the settings and close the popup
	@Override
	protected void OkClicked()
	{
		// write the settings
		fWriteFailed = false;
		if(fDirectAccess)
		{
			// This write path must match the read path chosen in CreateAndPlaceObjects, because
			// the baselines compared there were filled by that read.
			WriteDirectAccess();
		}
		else
		{
			WriteRollout();
		}

		// keep the window and its edits when the write failed
		if(fWriteFailed) return;

		// refresh the console
		consoleServices.RefreshCurrentlySelectedPane();

		// close the current window
		CloseWindow();
	}

	// write the direct access agent
	protected void WriteDirectAccess()
	{
		// write the direct access agent
		WriteDirectAccessCore();
	}

	// write the direct access agent
	protected void WriteDirectAccessCore()
	{
		// declare parameters
		Hashtable hashParameters = new Hashtable();
		// Maps parameter name to new value, holding only the parameters that changed.
		Hashtable hashValues = new Hashtable();

		// check the items
		String strTemp;

		// A control stays null when its parameter was absent from what was read. That parameter is
		// then never written.
		if(textOutputFile!=null)
		{
			strTemp = new String(textOutputFile.getText());
			// Only a changed value is sent. A null baseline counts as changed, so the field is
			// sent whenever its control exists but no value was saved for it.
			if(strTemp!=null && (strOutputFile==null || !strOutputFile.equals(strTemp)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE,strTemp);
			}
		}
		if(textEnableList!=null)
		{
			strTemp = new String(textEnableList.getText());
			if(strTemp!=null && (strEnableList==null || !strEnableList.equals(strTemp)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST,strTemp);
			}
		}
		if(textDisableList!=null)
		{
			strTemp = new String(textDisableList.getText());
			if(strTemp!=null && (strDisableList==null || !strDisableList.equals(strTemp)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST,strTemp);
			}
		}
		if(comboLoadFirst!=null)
		{
			// The value sent is the combo's display text, which is the localized name of the
			// enable or disable list parameter.
			strTemp = new String(comboLoadFirst.getSelectedItem().toString());
			if(strTemp!=null && (strLoadFirst==null || !strLoadFirst.equals(strTemp)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST,strTemp);
			}
		}
		if(textEnableTypes!=null)
		{
			strTemp = new String(textEnableTypes.getText());
			if(strTemp!=null && (strEnableTypes==null || !strEnableTypes.equals(strTemp)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES,strTemp);
			}
		}
		try {
		if(textMaxFileSize!=null)
		{
			// The text is parsed and compared as a number rather than as text. For example, a
			// saved 100 and an edited "0100" compare equal and are not sent.
			Integer iItem = new Integer(textMaxFileSize.getText());
			if(iItem!=null && (iMaxFileSize==null || !iMaxFileSize.equals(iItem)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE,iItem);
			}
		}
		if(textMaxFileCount!=null)
		{
			// The same numeric comparison applies here, so leading zeros alone never trigger a
			// write.
			Integer iItem = new Integer(textMaxFileCount.getText());
			if(iItem!=null && (iMaxFileCount==null || !iMaxFileCount.equals(iItem)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT,iItem);
			}
		}
		if(checkCleanStart!=null)
		{
			// The checkbox state is compared with the parsed baseline. A stored "1" that stays
			// checked is therefore not rewritten as "true".
			Boolean bItem = new Boolean(checkCleanStart.isSelected());
			if(bItem!=null && (fCleanStart==null || !fCleanStart.equals(bItem)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART,bItem);
			}
		}
		if(textMaxAuditFileSize!=null)
		{
			Integer iItem = new Integer(textMaxAuditFileSize.getText());
			if(iItem!=null && (iMaxAuditFileSize==null || !iMaxAuditFileSize.equals(iItem)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE,iItem);
			}
		}
		if(textMaxAuditFileCount!=null)
		{
			// The same numeric comparison applies here, so leading zeros alone never trigger a
			// write.
			Integer iItem = new Integer(textMaxAuditFileCount.getText());
			if(iItem!=null && (iMaxAuditFileCount==null || !iMaxAuditFileCount.equals(iItem)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT,iItem);
			}
		}
		} catch(NumberFormatException e) {
			// An empty or too long number is refused, and OkClicked keeps the window open with the
			// edits.
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
			fWriteFailed = true;
			return;
		}
		if(checkCleanAuditStart!=null)
		{
			Boolean bItem = new Boolean(checkCleanAuditStart.isSelected());
			if(bItem!=null && (fCleanAuditStart==null || !fCleanAuditStart.equals(bItem)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART,bItem);
			}
		}
		if(textColumnSeparator!=null)
		{
			strTemp = new String(textColumnSeparator.getText());
			if(strTemp!=null && (strColumnSeparator==null || !strColumnSeparator.equals(strTemp)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR,strTemp);
			}
		}
		if(textTimeFormat!=null)
		{
			strTemp = new String(textTimeFormat.getText());
			if(strTemp!=null && (strTimeFormat==null || !strTimeFormat.equals(strTemp)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT,strTemp);
			}
		}
		if(checkEnableAlertError!=null)
		{
			Boolean bItem = new Boolean(checkEnableAlertError.isSelected());
			if(bItem!=null && (fEnableAlertError==null || !fEnableAlertError.equals(bItem)))
			{
				hashValues.put(Handler.AGTMOD_PARAM_ENABLEALERTERROR,bItem);
			}
		}

		// get out if no changes
		if(hashValues.size()==0)
		{
			return;
		}

		// stuff the values into the module parameter
		hashParameters.put(Handler.DB_PARAM_VALUES, hashValues);

		// write the parameter to the agent
		if(!clientAgent.PerformAction(	Handler.AGTMOD_ACTNAME_AGENT_SETDEBUG,
												hashParameters ) || clientAgent.GetLatestResult() != 0)
		{
			// A failed write is printed, reported and flagged, so OkClicked keeps the window open
			// with the edits.
			System.out.println("*** FAILED !! ************************");
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
			fWriteFailed = true;
			return;
		}
	}

	// write the rollout agent
	protected void WriteRollout()
	{
		// write the rollout agent
		WriteRolloutCore();
	}

	// write the rollout agent
	protected void WriteRolloutCore()
	{
		// declare parameters
		Hashtable hashParameters = new Hashtable();
		// Each entry in this list is a small table holding DB_PARAM_NAME and DB_PARAM_VALUE.
		// Numbers and flags are turned into strings before they are stored.
		Vector vctValues = new Vector();
		Hashtable hashEntry;

		// check the items
		String strTemp;

		if(textOutputFile!=null)
		{
			strTemp = new String(textOutputFile.getText());
			if(strTemp!=null && (strOutputFile==null || !strOutputFile.equals(strTemp)))
			{
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE);
					hashEntry.put(Handler.DB_PARAM_VALUE,strTemp);
					// Entries are added in the same fixed order as the controls appear. Only
					// changed parameters get an entry.
					vctValues.add( hashEntry );
				}
			}
		}
		if(textEnableList!=null)
		{
			strTemp = new String(textEnableList.getText());
			if(strTemp!=null && (strEnableList==null || !strEnableList.equals(strTemp)))
			{
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST);
					hashEntry.put(Handler.DB_PARAM_VALUE,strTemp);
					vctValues.add( hashEntry );
				}
			}
		}
		if(textDisableList!=null)
		{
			strTemp = new String(textDisableList.getText());
			if(strTemp!=null && (strDisableList==null || !strDisableList.equals(strTemp)))
			{
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST);
					hashEntry.put(Handler.DB_PARAM_VALUE,strTemp);
					vctValues.add( hashEntry );
				}
			}
		}
		if(comboLoadFirst!=null)
		{
			strTemp = new String(comboLoadFirst.getSelectedItem().toString());
			strTemp = strTemp.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST)) ? Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST : Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST;
			if(strTemp!=null && (strLoadFirst==null || !strLoadFirst.equals(strTemp)))
			{
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST);
					hashEntry.put(Handler.DB_PARAM_VALUE,strTemp);
					vctValues.add( hashEntry );
				}
			}
		}
		if(textEnableTypes!=null)
		{
			strTemp = new String(textEnableTypes.getText());
			if(strTemp!=null && (strEnableTypes==null || !strEnableTypes.equals(strTemp)))
			{
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES);
					hashEntry.put(Handler.DB_PARAM_VALUE,strTemp);
					vctValues.add( hashEntry );
				}
			}
		}
		try {
		if(textMaxFileSize!=null)
		{
			Integer iItem = new Integer(textMaxFileSize.getText());
			if(iItem!=null && (iMaxFileSize==null || !iMaxFileSize.equals(iItem)))
			{
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE);
					// Rollout parameters are stored as strings, so the parsed number goes back out
					// as its decimal text. For example, an edited "0100" is written as "100".
					hashEntry.put(Handler.DB_PARAM_VALUE,iItem.toString());
					vctValues.add( hashEntry );
				}
			}
		}
		if(textMaxFileCount!=null)
		{
			Integer iItem = new Integer(textMaxFileCount.getText());
			if(iItem!=null && (iMaxFileCount==null || !iMaxFileCount.equals(iItem)))
			{
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT);
					hashEntry.put(Handler.DB_PARAM_VALUE,iItem.toString());
					vctValues.add( hashEntry );
				}
			}
		}
		if(checkCleanStart!=null)
		{
			Boolean bItem = new Boolean(checkCleanStart.isSelected());
			if(bItem!=null && (fCleanStart==null || !fCleanStart.equals(bItem)))
			{
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART);
					hashEntry.put(Handler.DB_PARAM_VALUE,bItem.toString());
					vctValues.add( hashEntry );
				}
			}
		}
		if(textMaxAuditFileSize!=null)
		{
			Integer iItem = new Integer(textMaxAuditFileSize.getText());
			if(iItem!=null && (iMaxAuditFileSize==null || !iMaxAuditFileSize.equals(iItem)))
			{
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE);
					hashEntry.put(Handler.DB_PARAM_VALUE,iItem.toString());
					vctValues.add( hashEntry );
				}
			}
		}
		if(textMaxAuditFileCount!=null)
		{
			Integer iItem = new Integer(textMaxAuditFileCount.getText());
			if(iItem!=null && (iMaxAuditFileCount==null || !iMaxAuditFileCount.equals(iItem)))
			{
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT);
					hashEntry.put(Handler.DB_PARAM_VALUE,iItem.toString());
					vctValues.add( hashEntry );
				}
			}
		}
		} catch(NumberFormatException e) {
			// An empty or too long number is refused, and OkClicked keeps the window open with the
			// edits.
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
			fWriteFailed = true;
			return;
		}
		if(checkCleanAuditStart!=null)
		{
			Boolean bItem = new Boolean(checkCleanAuditStart.isSelected());
			if(bItem!=null && (fCleanAuditStart==null || !fCleanAuditStart.equals(bItem)))
			{
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART);
					hashEntry.put(Handler.DB_PARAM_VALUE,bItem.toString());
					vctValues.add( hashEntry );
				}
			}
		}
		if(textColumnSeparator!=null)
		{
			strTemp = new String(textColumnSeparator.getText());
			if(strTemp!=null && (strColumnSeparator==null || !strColumnSeparator.equals(strTemp)))
			{
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR);
					hashEntry.put(Handler.DB_PARAM_VALUE,strTemp);
					vctValues.add( hashEntry );
				}
			}
		}
		if(textTimeFormat!=null)
		{
			strTemp = new String(textTimeFormat.getText());
			if(strTemp!=null && (strTimeFormat==null || !strTimeFormat.equals(strTemp)))
			{
				// Each changed parameter gets its own fresh entry, so entries in the list never
				// share a table.
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT);
					hashEntry.put(Handler.DB_PARAM_VALUE,strTemp);
					vctValues.add( hashEntry );
				}
			}
		}
		if(checkEnableAlertError!=null)
		{
			Boolean bItem = new Boolean(checkEnableAlertError.isSelected());
			if(bItem!=null && (fEnableAlertError==null || !fEnableAlertError.equals(bItem)))
			{
				hashEntry = new Hashtable();
				if(hashEntry!=null)
				{
					hashEntry.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_ENABLEALERTERROR);
					hashEntry.put(Handler.DB_PARAM_VALUE,bItem.toString());
					vctValues.add( hashEntry );
				}
			}
		}

		// get out if no changes
		if(vctValues.size()==0)
		{
			// When nothing changed, the rollout is not contacted at all.
			return;
		}

		// stuff the values into the module parameter
		hashParameters.put(Handler.DB_PARAM_VALUES, vctValues);
		// Identifies which rollout receives the values. This is the same id that was used to read
		// them.
		hashParameters.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);
		// The module name must match the one used in ReadRolloutCore. Otherwise the values are
		// written to a different module than the one the popup displayed.
		hashParameters.put(Handler.DB_PARAM_MODULENAME, "AgentDebug");

		// write the parameters to the rollout
		if(!clientAgent.PerformAction(	Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS,
												hashParameters ))
		{
			System.out.println("*** FAILED !! ************************");
			fWriteFailed = true;
			return;
		}
		if(clientAgent.GetLatestResult() != 0)
		{
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
			fWriteFailed = true;
			return;
		}
	}

	// member variables
	protected ConsoleNodeServices				consoleServices = (ConsoleNodeServices)null;
	protected AgentXmlProxy					clientAgent = (AgentXmlProxy)null;
	/**
	 * This stays null in direct access mode and is used only by the rollout read and write.
	 */
	protected Integer							iRolloutId = (Integer)null;
	/**
	 * True for a live agent and false for a rollout. It is fixed at construction.
	 */
	protected boolean							fDirectAccess;
	private boolean								fWriteFailed = false;
	/**
	 * This stays UNDEFINED until a constructor or SetSystem assigns it.
	 */
	protected OSFamily							eOS = OSFamily.UNDEFINED;
	protected CollectableTextField					textOutputFile = (CollectableTextField)null;
	protected String								strOutputFile = (String)null;
	protected CollectableTextField					textEnableList = (CollectableTextField)null;
	protected String								strEnableList = (String)null;
	protected CollectableTextField					textDisableList = (CollectableTextField)null;
	protected String								strDisableList = (String)null;
	protected CollectableComboBox					comboLoadFirst = (CollectableComboBox)null;
	/**
	 * This holds localized text in direct mode and the raw stored value in rollout mode.
	 */
	protected String								strLoadFirst = (String)null;
	protected CollectableTextField					textEnableTypes = (CollectableTextField)null;
	protected String								strEnableTypes = (String)null;
	protected CollectableTextField					textMaxFileSize = (CollectableTextField)null;
	/**
	 * This is the number shown when read. It is compared with the parsed text of textMaxFileSize
	 * on write.
	 */
	protected Integer								iMaxFileSize = (Integer)null;
	protected CollectableTextField					textMaxFileCount = (CollectableTextField)null;
	protected Integer								iMaxFileCount = (Integer)null;
	protected CollectableCheckBox					checkCleanStart = (CollectableCheckBox)null;
	/**
	 * This is the checkbox state derived from the stored text when read. It is compared with
	 * isSelected on write.
	 */
	protected Boolean								fCleanStart = (Boolean)null;
	protected CollectableTextField					textMaxAuditFileSize = (CollectableTextField)null;
	protected Integer								iMaxAuditFileSize = (Integer)null;
	protected CollectableTextField					textMaxAuditFileCount = (CollectableTextField)null;
	protected Integer								iMaxAuditFileCount = (Integer)null;
	protected CollectableCheckBox					checkCleanAuditStart = (CollectableCheckBox)null;
	protected Boolean								fCleanAuditStart = (Boolean)null;
	protected CollectableTextField					textColumnSeparator = (CollectableTextField)null;
	protected String								strColumnSeparator = (String)null;
	protected CollectableTextField					textTimeFormat = (CollectableTextField)null;
	protected String								strTimeFormat = (String)null;
	protected CollectableCheckBox					checkEnableAlertError = (CollectableCheckBox)null;
	/**
	 * This holds the parsed enabled state as read. A change in the checkbox from this value is
	 * what triggers a write.
	 */
	protected Boolean								fEnableAlertError = (Boolean)null;
}
