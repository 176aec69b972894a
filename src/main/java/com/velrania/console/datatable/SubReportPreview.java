/*
 * Shows a preview of one subreport inside a console pane: a heading with a combo of objects
 * related to the parent report, above a scroll area that holds an error text, an HTML table or a
 * chart widget built from report XML. Reload first refills the combo and the parallel id/type
 * vectors from an agent relation query, then ViewReload asks the agent for the preview, passing
 * the selected object's id and type only while the heading is visible. The fReload flag is held
 * for the whole of Reload so combo events fired while refilling don't start extra previews. Saving
 * asks the agent for an xml, html or csv export and writes the returned text to a file as UTF-8.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StopReloadException;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.XmlReport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class SubReportPreview implements ConsolePane, ActionListener
	{
	public SubReportPreview( ConsoleNodeServices consoleServices, Integer iSubReportId2, String strFormat, Integer iReportId )
		{
		this.consoleServices= consoleServices;
		iSubReportId= iSubReportId2;
		this.strFormat= strFormat;
		this.iReportId= iReportId;

		// A fresh scroll pane replaces the field's initial one, so the scrolling increments are
		// set on the pane that is actually placed in the panel.
		scrollPane= new JScrollPane();
		GetConsole().NormalizeScrollingIncrements(scrollPane);

		// The font comes from the RowFontType and RowFontHeight preferences and is reused by the
		// heading, the error text, the HTML pane and the chart widgets.
		DefaultFontDT = new Font( this.consoleServices.GetPreference("RowFontType"), Font.PLAIN,  this.consoleServices.GetPreferenceInteger("RowFontHeight"));
        
		headingPanel= new JPanel();
        headingPanel.setFont(DefaultFontDT);
		JLabel labelObjects= new JLabel(WidgetLocale.Lookup("_MISC_ASSIGNEDGROUPS_"));


		comboObjects.setUI(new MetalComboBoxUI());
		// The action command lets actionPerformed tell combo selection events apart from any other
		// event.
		comboObjects.setActionCommand(EVENT_SET_OBJECT);
		comboObjects.addActionListener(this);
	

		// -- Adding components to headingPanel
		GridBagConstraints gbcLabel1= new GridBagConstraints();
		gbcLabel1.gridx= 0;
		gbcLabel1.gridy= 0;
		GridBagConstraints gbcCombo1= new GridBagConstraints();
		gbcCombo1.gridx= 1;
		gbcCombo1.gridy= 0;
		gbcCombo1.insets= new Insets(5, 5, 5, 5);
		headingPanel.add(labelObjects, gbcLabel1);
		headingPanel.add(comboObjects, gbcCombo1);
		

		panel.add(headingPanel, BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
		
		}

	/**
	 * The listener goes on the scroll pane and on whatever view it holds at call time; a view
	 * installed later by ViewReload is a new component.
	 */
	public void SetupPopupListeners(MouseListener listener)
		{
		scrollPane.addMouseListener(listener);
		Component comp= scrollPane.getViewport().getView();
		if (comp != null)
			comp.addMouseListener(listener);
		}

	public String GetOnlineHelpID()
		{
		// The help id is the selected node's tab id followed by the localized text of the label id
		// set through SetLabelLocaleId.
		return (GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup(strLabelLocaleId));
		}

	public void SetLabelLocaleId(String s)
		{
		strLabelLocaleId= s;
		}
	
	public String getLabelLocaleId() {
		return strLabelLocaleId;
	}

	public ConsoleNodeServices GetConsole()
		{
		return consoleServices;
		}

	public Object GetStatusbarCellContent(int subitem)
		{
		// Subitems 3, 4, 6, 7 and 8 get an empty string, so those status bar cells show blank;
		// every other subitem gets null.
		switch (subitem)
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
		return null;
		}

	public Vector GetActionLayer(int iLayer)
		{
		return null;
		}

	public void PaneDeselected()
		{
		GetConsole().StopAutoRefreshTimer();
		}

	public void PopulationChanged()
		{
		}

	public void PropertiesInvoked()
		{
		}

	public boolean IsAutoRefresh()
		{
		return false;
		}
	public void SetTypeOfAutoRefresh(String type) {
		typeOfAutoRefresh = type;
	}

	public void PaneSelected()
		{
		DoInitialSetupIfNeeded();
		// A null type or "NoAutoRefresh" leaves the timer off; any other value is passed to the
		// console as the timer type.
		if ( typeOfAutoRefresh!=null && !typeOfAutoRefresh.equals("NoAutoRefresh"))
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
		}

	/**
	 * Only the first selection after construction or after InvalidateData reloads; later
	 * selections keep the shown preview.
	 */
	public void DoInitialSetupIfNeeded()
		{
		if (!fInitialSetupDone)
			{
			startReloadAsync();
			fInitialSetupDone= true;
			}
		}

	public void startReloadAsync()
		{
		// Reload runs directly on the calling thread, and not while a reload is already in
		// progress.
		if (!fReload)
			Reload();
		}

	public void InvalidateData()
		{
		// Clearing the flag makes the next PaneSelected run a full Reload.
		fInitialSetupDone= false;
		}

	public boolean CanEditSelection()
		{
		return false;
		}

	/**
	 * New vectors replace the old ones so ids from an earlier load can't be picked by index; a
	 * hidden heading also makes ViewReload and SaveView send no assign id or type.
	 */
	public void CreateAndPlaceComponent()
		{	
		vecObjectId= new Vector();
		vecObjectType= new Vector();
		comboObjects.removeAllItems();
		
		GetAssignedObjects(Handler.DB_RELATION_REPORTGROUP);
		// - Show object combo only if there are any objects. 
		if ( vecObjectId.size() != 0)
			headingPanel.setVisible(true);
		else			
			headingPanel.setVisible(false);
		}

	public void Reload()
		{
		// The finally block clears the flag even if loading throws, otherwise combo events and
		// later reloads would stay blocked.
		fReload= true;
		try
			{
			CreateAndPlaceComponent();
			ViewReload();
			}
		finally
			{
			fReload= false;
			}
		}


	/**
	 * Builds a new viewport each time and swaps it in at the end, so if an exception is thrown
	 * before that point the previous preview stays on screen.
	 */
	public void ViewReload()
		{
		try
			{
			// Create the error message area
			String strTxt;
			JTextArea lblErrorMessage= new JTextArea();
			lblErrorMessage.setFont(DefaultFontDT);
			lblErrorMessage.setEditable(false);
			lblErrorMessage.setLineWrap(true);
			lblErrorMessage.setWrapStyleWord(true);
			lblErrorMessage.setOpaque(false);
			lblErrorMessage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

			// Create viewport
			JViewport viewport= new JViewport();
			viewport.setView(lblErrorMessage);

			
			Hashtable hashParams= new Hashtable();
			hashParams.put(Handler.DB_PARAM_OBJECTID,iSubReportId);
			if ( headingPanel.isVisible() )
				{
				// iSelectedIndex was clamped into range by GetAssignedObjects, and the heading is
				// only visible when the vectors are non-empty.
				hashParams.put(Handler.DB_PARAM_ASSIGNID,vecObjectId.elementAt(iSelectedIndex));
				hashParams.put(Handler.DB_PARAM_OBJECTTYPE, vecObjectType.elementAt(iSelectedIndex) );
				}

			// --- retrieve the data
			AgentXmlProxy agentProxy= consoleServices.GetAgentProxy();
			if (agentProxy.PerformAction(Handler.DB_ACTNAME_SUBREPORT_PREVIEW, hashParams))
				{
				int iErrorCode= agentProxy.GetLatestResult();
				if (iErrorCode != 0)
					{
					// Display an error message
					strTxt= WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_");
					lblErrorMessage.setText(strTxt);
					lblErrorMessage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
					viewport.setView(lblErrorMessage);
					}
				else
					{
					Vector vectorTemp= agentProxy.GetFieldAsVector(Handler.DB_PARAM_SUBREPORTRESULT);
					if (vectorTemp != null)
						{
						// The first element of the subreport result is a status; only 0 lets the
						// report text be read from the values field.
						Integer intRes= (Integer) vectorTemp.elementAt(0);
						if (intRes.intValue() != 0)
							{
							// Display an error message
							strTxt= WidgetLocale.Lookup("_ERRORCODE_" + intRes + "_");
							lblErrorMessage.setText(strTxt);
							viewport.setView(lblErrorMessage);
							}
						else
							{
							Vector vecReportXML= agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
							if (vecReportXML != null)
								{
								String strReportXML= (String) vecReportXML.elementAt(0);
								// The table format is shown as HTML text; any other format is
								// parsed as report XML and shown as its chart widget.
								if (strFormat.equals("_DB_REPORTFORMAT_TABLE_"))
									{
									JEditorPane htmlPane= new JEditorPane();
									htmlPane.setEditable(false);
									htmlPane.setContentType("text/html; charset=UTF-8");
									htmlPane.setFont(DefaultFontDT);
									htmlPane.setText(strReportXML);
									viewport.setView(htmlPane);
									}
								else
									{
									XmlReport xreport = new XmlReport(strReportXML, DefaultFontDT);
									Component widget= xreport.GetChartsVector().GetWidget();
									viewport.setView(widget);
									}
								}
							}
						}
					}
				}
			else
				{
				// When the action can't be performed, the empty error text area is installed as
				// the view.
				System.out.println("*** Subreport Preview Failed ****** ");
				}

			scrollPane.setViewport(viewport);
			scrollPane.getViewport().setBackground(Color.white);
			agentProxy= null;
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}
		}

	public void actionPerformed(ActionEvent evt)
		{
		// the user has selected a new object to report the current report on..
		// set the current selection and reload the data and the view
		if (evt.getActionCommand().equals(EVENT_SET_OBJECT) && !fReload)
			{
			// Only the view is refreshed here; the combo and the id/type vectors are kept.
			iSelectedIndex= comboObjects.getSelectedIndex();

			// refresh only the view
			ViewReload();
			}
		}

	/**
	 * The thread is returned unstarted; on success it tells the data request manager it finished,
	 * refreshes the status bar and clears the console's reloading state, and a runtime failure
	 * does the same cleanup before rethrowing.
	 */
	public Thread ReloadAsync()
		{
		// create a thread to load the data
		Thread thread= new Thread()
			{
			public void run()
				{
				try
					{
			        if (false)
			          throw new StopReloadException();
					Reload();

		    		GetConsole().getDataRequestMgr().currentThreadFinish(this);

					GetConsole().TriggerStatusbarRefresh();
					GetConsole().setReloading(false);
					}
		        catch (StopReloadException e)
		        {
		          System.out.println("SubReportPreview >" + e.getMessage());
		        }
		        catch (RuntimeException e)
		        {
		        	GetConsole().getDataRequestMgr().currentThreadFinish(this);
		        	GetConsole().setReloading(false);
		        	throw e;
		        }
		        catch (ThreadDeath e)
		        {
		        	System.err.println("java.lang.ThreadDeath CATCH");
		        }
				}
			}; // end Thread

		return (thread);
		}

	/////////////////////////////////////////////////////////////////////
	//
	//	-- Support for Widget Edit/Properties/etc...
	//
	/////////////////////////////////////////////////////////////////////
	public boolean CanSaveView()
		{
		return true;
		}

	public boolean CanSearch()
		{
		return false;
		}

	public boolean CanCopySelection()
		{
		return false;
		}

	public boolean CanCutSelection()
		{
		return false;
		}

	public boolean CanPaste()
		{
		return false;
		}

	public int SetPageOfChild(String strChild, String strNumber)
		{
		return 0;
		}

	public void SaveAsXml(String strPath, String strURL, boolean fDisplayErrorMessages)
		{
		SaveView(strPath, "xml");
		}

	public void SaveAsHtml(String strPath, String strURL, boolean fDisplayErrorMessages)
		{
		SaveView(strPath, "html");
		}

	public void SaveAsCsv(String strPath, String strURL, boolean fDisplayErrorMessages)
		{
		SaveView(strPath, "csv");
		}

	/**
	 * The strFormat parameter is the export format and hides the field holding the display format.
	 */
	private void SaveView(String strPath, String strFormat)
		{
		AgentXmlProxy agentProxy= consoleServices.GetAgentProxy();
		{
		Hashtable hashParams= new Hashtable();
		hashParams.put(Handler.DB_PARAM_OBJECTID,iSubReportId);
		hashParams.put(Handler.DB_PARAM_EXPORTFORMAT,strFormat);
		if ( headingPanel.isVisible() )
			{
			// The combo's current index is read here, not iSelectedIndex, so the export follows
			// what the combo shows.
			int cbox_index = comboObjects.getSelectedIndex();
			hashParams.put(Handler.DB_PARAM_ASSIGNID,vecObjectId.elementAt(cbox_index));
			hashParams.put(Handler.DB_PARAM_OBJECTTYPE,vecObjectType.elementAt(cbox_index));		
			} 
		if (agentProxy.PerformAction(Handler.DB_ACTNAME_SUBREPORT_SAVEVIEW, hashParams))
			{
			int iErrorCode= agentProxy.GetLatestResult();
			if (iErrorCode != 0)
				{
				// A refused save is shown, and nothing is written.
				System.out.println("*** SaveView  Error" + iErrorCode);
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"), OptionPane.ERROR_MESSAGE);
				}
			else
				{
				Vector vecData= agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vecData != null)
					{
					String strData= (String) vecData.elementAt(0);
					try
						{
						// The returned text plus one line break is written as UTF-8; the writer is
						// closed in finally, and an IOException while opening, writing or closing
						// is shown in an error dialog.
						BufferedWriter bwWriter= new BufferedWriter(new OutputStreamWriter(new FileOutputStream(strPath), "UTF-8"));
						try
							{
							bwWriter.write(strData, 0, strData.length());
							bwWriter.newLine();
							}
						finally
							{
							bwWriter.close();
							}
						}
					catch (IOException e)
						{
						OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), e.toString(), OptionPane.ERROR_MESSAGE);
						}
					}
				}
			}
		agentProxy= null;
		}
		}
	
	/**
	 * Invalidating makes the next pane selection reload the preview in the new format.
	 */
	public void SetFormat( String sSubReportFormat)
    {
		strFormat = sSubReportFormat;
		InvalidateData();
    }	

	public Component GetWidget()
		{
		return panel;
		}

	public JComponent GetMainPanel()
		{
		return panel;
		}

	// Fills the object combo and the id/type vectors with the objects the report is related to
	public void GetAssignedObjects(String strRelation)
		{
		AgentXmlProxy agentProxy= consoleServices.GetAgentProxy();
		Hashtable hashParams= new Hashtable();
		// The query asks for objects linked to the parent report, not to the subreport, through
		// the given relation name.
		hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT);
		hashParams.put(Handler.DB_PARAM_OBJECTID, iReportId);
		hashParams.put(Handler.DB_PARAM_RELNAME, strRelation);
		if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashParams))
			{
			Vector vecObjects= agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecObjects != null)
				{
				for (int i= 0; i < vecObjects.size(); i++)
					{
					Hashtable hashObject= (Hashtable) vecObjects.elementAt(i);
					comboObjects.addItem((String) hashObject.get(Handler.DB_PARAM_OBJECTNAME));
					vecObjectType.add((String) hashObject.get(Handler.DB_PARAM_OBJECTTYPE));
					vecObjectId.add((Integer) hashObject.get(Handler.DB_PARAM_OBJECTID));
					}
				// A kept index that no longer fits is reset, e.g. index 4 with only 3 objects
				// becomes 0.
				if (iSelectedIndex < 0 || iSelectedIndex >= vecObjects.size())
					iSelectedIndex= 0;
				// Selecting index 0 in an empty combo would throw; when called through Reload, the
				// selection event this fires is ignored because fReload is set.
				if (vecObjects.size() > 0)
					comboObjects.setSelectedIndex(iSelectedIndex);
				}
			}
		agentProxy= null;
		}
	
	/////////////////////////////////////////////////////////////////////
	//
	//	-- Member variables
	//
	/////////////////////////////////////////////////////////////////////
	private String strLabelLocaleId;
	private ConsoleNodeServices consoleServices;
	private JScrollPane scrollPane= new JScrollPane();
	private JPanel panel= new JPanel(new BorderLayout());
	private JPanel headingPanel;
	/**
	 * Set once the first Reload has run, and cleared by InvalidateData.
	 */
	private boolean fInitialSetupDone= false;
	/**
	 * True only while Reload runs; guards against reentrant reloads and combo events.
	 */
	private boolean fReload= false;
	private Font DefaultFontDT;
	/**
	 * Default keeps the auto-refresh timer off until SetTypeOfAutoRefresh supplies another type.
	 */
	protected String typeOfAutoRefresh="NoAutoRefresh";
    
	private Integer iSubReportId;
	private Integer iReportId;
	private String strFormat;
	
	// objects the report is assigned to
	public JComboBox comboObjects					= new JComboBox();
	public Vector vecObjectId							= new Vector();			// Vectors store the assigned object ids
	public Vector vecObjectType						= new Vector();			// and types which are retrieved through
	/**
	 * Index into vecObjectId and vecObjectType, kept across reloads and clamped when the object
	 * list shrinks.
	 */
	private int iSelectedIndex								= 0;								// the getAssignedObject calls.

	public static final String EVENT_SET_OBJECT= "event_setobject";
	}
