/*
 * Shows one file-store entry as a read-only popup, filled from a single info request sent to an
 * agent. The constructor stores the agent proxy, the file ID and the upstream flag, then runs Init
 * and FillInformation in that order. CreateAndPlaceObjects builds one labelled, non-editable text
 * field per attribute. FillInformation copies each attribute of the returned row into its field,
 * turning booleans into localized yes/no and the keep-copy bit flags into a list of localized
 * names. FillInformation writes into those fields, so they must already exist when it runs.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;

public class ACFileStoreEntryPopup extends ModuleSettingsPopup
{


	private ConsoleNodeServices consoleServices;
	private CollectableTextField textFileType;
	private CollectableTextField textFileLabel;
	private CollectableTextField textFileName;
	private CollectableTextField textFileSize;
	private CollectableTextField textStatus;
	private CollectableTextField textUpstream;
	private CollectableTextField textKeepCopy;
	private CollectableTextField textBypass;
	private CollectableTextField textAcknowledge;
	private CollectableTextField textCreateTime;
	private CollectableTextField textSourceDevice;
	private CollectableTextField textFirstRelay;
	private CollectableTextField textTransBytes;
	private CollectableTextField textPercent;
	/**
	 * Sent as the file ID attribute of the info request; Hashtable rejects null values, so a null
	 * ID makes the put in FillInformation throw.
	 */
	private Integer iFileID;
	/**
	 * Sent as the "ListUpstream" request parameter; it is autoboxed to Boolean when put into the
	 * Hashtable.
	 */
	private boolean fUpstream;
	/**
	 * Runs the info request and afterwards holds the result that FillInformation reads with
	 * GetFieldAsVector.
	 */
	private AgentXmlProxy clientAgent;

	
	/**
	 * All four arguments are stored before Init and FillInformation run, because FillInformation
	 * reads clientAgent, iFileID and fUpstream straight away.
	 */
	public ACFileStoreEntryPopup(AgentXmlProxy clientAgent, Integer iFileID, ConsoleNodeServices consoleServices, boolean fUpstream)
	{

		super(consoleServices, PopupBase.CLOSE_BUTTON);
		
		this.clientAgent = clientAgent;
		this.iFileID = iFileID;
		this.fUpstream = fUpstream;
		this.consoleServices = consoleServices;
		// FillInformation calls setText on the text fields, which stay null until
		// CreateAndPlaceObjects has created them, so it has to come after Init.
		Init();
		FillInformation();

	}

	/**
	 * Lays the panel out as a two-column GridBag: a header label spans both columns on row 0, then
	 * each attribute takes one row with a localized label in column 0 and its value field in
	 * column 1. Both constraint objects are reused, and only their gridy changes from row to row.
	 */
	@Override
	protected void CreateAndPlaceObjects()
	{
		GridBagConstraints gbcNormal = new GridBagConstraints();
		gbcNormal.fill = GridBagConstraints.HORIZONTAL;
		gbcNormal.anchor = GridBagConstraints.NORTH;
		gbcNormal.insets = new Insets(5, 5, 5, 10);
		// Only the value column has a horizontal weight, so any extra width goes to the fields and
		// not to the labels.
		gbcNormal.weightx = 1.;
		gbcNormal.gridx = 1;
		gbcNormal.gridy = 0;

		GridBagConstraints gbcLabel = new GridBagConstraints();
		gbcLabel.fill = GridBagConstraints.HORIZONTAL;
		gbcLabel.anchor = GridBagConstraints.NORTH;
		gbcLabel.insets = new Insets(5, 10, 5, 5);
		gbcLabel.gridx = 0;
		gbcLabel.gridy = 0;
		// Lets the header cover both columns; it is set back to 1 right after the header is added.
		gbcLabel.gridwidth = 2;

		CollectableLabel theLabel = new CollectableLabel();
		theLabel.setPreferredSize(new Dimension(100, 50));
		theLabel.setIconTextGap(4);
		theLabel.setText(WidgetLocale.Lookup("_MISC_FILESTORE_ENTRY_"));
		theLabel.setIcon(IconTable.LoadImageIcon("device/directaccess/filestore_l.gif"));
		GetGeneralPanel().add(theLabel, gbcLabel);

		// The label and field row counters go up together, so each label sits beside its field:
		// file type lands on row 1 and percentage on row 14.
		gbcLabel.gridy++;
		gbcLabel.gridwidth = 1;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_FILETYPE)), gbcLabel);
		gbcNormal.gridy++;

		textFileType = new CollectableTextField();
		textFileType.setEditable(false);
		// The empty border together with the non-editable state makes the field read like plain
		// text while its content can still be selected.
		textFileType.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textFileType, gbcNormal);

		// The tip object is not kept; it gets the field and the same attribute key that was used
		// for the row's label.
		new BalloonTip(textFileType, Handler.AGTMOD_ATTRNAME_FILESTORE_FILETYPE);

		gbcLabel.gridy++;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_FILELABEL)), gbcLabel);
		gbcNormal.gridy++;

		textFileLabel = new CollectableTextField();
		textFileLabel.setEditable(false);
		textFileLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textFileLabel, gbcNormal);

		new BalloonTip(textFileLabel, Handler.AGTMOD_ATTRNAME_FILESTORE_FILELABEL);

		gbcLabel.gridy++;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_FILENAME)), gbcLabel);
		gbcNormal.gridy++;

		textFileName = new CollectableTextField();
		textFileName.setEditable(false);
		textFileName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textFileName, gbcNormal);

		new BalloonTip(textFileName, Handler.AGTMOD_ATTRNAME_FILESTORE_FILENAME);
		
		gbcLabel.gridy++;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_FILESIZE)), gbcLabel);
		gbcNormal.gridy++;

		textFileSize = new CollectableTextField();
		textFileSize.setEditable(false);
		textFileSize.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textFileSize, gbcNormal);

		new BalloonTip(textFileSize, Handler.AGTMOD_ATTRNAME_FILESTORE_FILESIZE);
		
		gbcLabel.gridy++;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_STATUS)), gbcLabel);
		gbcNormal.gridy++;

		textStatus = new CollectableTextField();
		textStatus.setEditable(false);
		textStatus.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textStatus, gbcNormal);

		new BalloonTip(textStatus, Handler.AGTMOD_ATTRNAME_FILESTORE_STATUS);
		
		gbcLabel.gridy++;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_UPSTREAM)), gbcLabel);
		gbcNormal.gridy++;

		textUpstream = new CollectableTextField();
		textUpstream.setEditable(false);
		textUpstream.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textUpstream, gbcNormal);

		new BalloonTip(textUpstream, Handler.AGTMOD_ATTRNAME_FILESTORE_UPSTREAM);
		
		gbcLabel.gridy++;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_KEEPCOPY)), gbcLabel);
		gbcNormal.gridy++;

		textKeepCopy = new CollectableTextField();
		textKeepCopy.setEditable(false);
		textKeepCopy.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textKeepCopy, gbcNormal);

		new BalloonTip(textKeepCopy, Handler.AGTMOD_ATTRNAME_FILESTORE_KEEPCOPY);
		
		gbcLabel.gridy++;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_BYPASS)), gbcLabel);
		gbcNormal.gridy++;

		textBypass = new CollectableTextField();
		textBypass.setEditable(false);
		textBypass.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textBypass, gbcNormal);

		new BalloonTip(textBypass, Handler.AGTMOD_ATTRNAME_FILESTORE_BYPASS);
		
		gbcLabel.gridy++;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_ACKNOWLEDGED)), gbcLabel);
		gbcNormal.gridy++;

		textAcknowledge = new CollectableTextField();
		textAcknowledge.setEditable(false);
		textAcknowledge.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textAcknowledge, gbcNormal);

		new BalloonTip(textAcknowledge, Handler.AGTMOD_ATTRNAME_FILESTORE_ACKNOWLEDGED);
		
		gbcLabel.gridy++;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_CREATETIME)), gbcLabel);
		gbcNormal.gridy++;

		textCreateTime = new CollectableTextField();
		textCreateTime.setEditable(false);
		textCreateTime.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textCreateTime, gbcNormal);

		new BalloonTip(textCreateTime, Handler.AGTMOD_ATTRNAME_FILESTORE_CREATETIME);
		
		gbcLabel.gridy++;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_SOURCEDEVICE)), gbcLabel);
		gbcNormal.gridy++;

		textSourceDevice = new CollectableTextField();
		textSourceDevice.setEditable(false);
		textSourceDevice.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textSourceDevice, gbcNormal);

		new BalloonTip(textSourceDevice, Handler.AGTMOD_ATTRNAME_FILESTORE_SOURCEDEVICE);
		
		gbcLabel.gridy++;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_FIRSTRELAY)), gbcLabel);
		gbcNormal.gridy++;

		textFirstRelay = new CollectableTextField();
		textFirstRelay.setEditable(false);
		textFirstRelay.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textFirstRelay, gbcNormal);

		new BalloonTip(textFirstRelay, Handler.AGTMOD_ATTRNAME_FILESTORE_FIRSTRELAY);
		
		gbcLabel.gridy++;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_TRANSBYTES)), gbcLabel);
		gbcNormal.gridy++;

		textTransBytes = new CollectableTextField();
		textTransBytes.setEditable(false);
		textTransBytes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textTransBytes, gbcNormal);

		new BalloonTip(textTransBytes, Handler.AGTMOD_ATTRNAME_FILESTORE_TRANSBYTES);
		
		gbcLabel.gridy++;
		GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_PERCENTAGE)), gbcLabel);
		gbcNormal.gridy++;

		textPercent = new CollectableTextField();
		textPercent.setEditable(false);
		textPercent.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textPercent, gbcNormal);

		new BalloonTip(textPercent, Handler.AGTMOD_ATTRNAME_FILESTORE_PERCENTAGE);
	}

	/**
	 * Sends the get-file-info action and, on success, walks the DB_PARAM_VALUES vector of
	 * Hashtable rows. Every row overwrites every field, so with several rows the last one is what
	 * shows, and with none the fields stay empty.
	 */
	protected void FillInformation()
	{

		Hashtable parameters = new Hashtable();
		parameters.put(Handler.AGTMOD_ATTRNAME_FILESTORE_FILEID, iFileID);
		parameters.put("ListUpstream", fUpstream);
		
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_FILESTORE_GETFILEINFO, parameters))
		{

			Vector values = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			for (int i = 0; i < values.size(); i++)
			{

				Hashtable row = (Hashtable) values.elementAt(i);
				// Every attribute is read with get(...).toString() or a cast, so an attribute
				// missing from a row throws NullPointerException and stops filling the rest.
				textFileType.setText(row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_FILETYPE).toString());
				// The label and status values are used as localization keys, while name, size,
				// device, relay, bytes and percentage are shown exactly as received.
				textFileLabel.setText(WidgetLocale.Lookup(row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_FILELABEL).toString()));
				textFileName.setText(row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_FILENAME).toString());
				textFileSize.setText(row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_FILESIZE).toString());
				textSourceDevice.setText(row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_SOURCEDEVICE).toString());
				textFirstRelay.setText(row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_FIRSTRELAY).toString());
				textTransBytes.setText(row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_TRANSBYTES).toString());
				textPercent.setText(row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PERCENTAGE).toString());

				// The unboxing cast needs a Boolean value; any other type throws
				// ClassCastException.
				if ((Boolean)row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_UPSTREAM))
				{
					textUpstream.setText(WidgetLocale.Lookup("_MISC_YES_"));
				} else {
					textUpstream.setText(WidgetLocale.Lookup("_MISC_NO_"));
				}

				// Keep-copy is a bit set. The master, relay and client masks are tested in that
				// fixed order, and each set bit adds its localized name to the text.
				Integer keepCopyFlags = (Integer)row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_KEEPCOPY);
				// Starts empty, so an entry with none of the three bits set shows a blank field.
				String keepCopyText = new String();

				if ((keepCopyFlags.intValue() & Handler.AGTMOD_ATTRVALUE_FILESTORE_KEEPCOPY_MASTER.intValue()) != 0)
				{

					// A separator is added only once some text is already there, which avoids a
					// leading space: master and client bits set give "<master> <client>".
					if(!keepCopyText.equals("")) keepCopyText += " ";
					
					keepCopyText += WidgetLocale.Lookup(Handler.AGTMOD_FILESTORE_KEEPCOPY_MASTER);
					
				}

				if ((keepCopyFlags.intValue() & Handler.AGTMOD_ATTRVALUE_FILESTORE_KEEPCOPY_RELAY.intValue()) != 0)
				{

					if(!keepCopyText.equals("")) keepCopyText += " ";

					keepCopyText += WidgetLocale.Lookup(Handler.AGTMOD_FILESTORE_KEEPCOPY_RELAY);

				}

				if ((keepCopyFlags.intValue() & Handler.AGTMOD_ATTRVALUE_FILESTORE_KEEPCOPY_CLIENT.intValue()) != 0)
				{

					if(!keepCopyText.equals("")) keepCopyText += " ";

					keepCopyText += WidgetLocale.Lookup(Handler.AGTMOD_FILESTORE_KEEPCOPY_CLIENT);

				}

				textKeepCopy.setText(keepCopyText);

				if ((Boolean)row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_BYPASS))
				{
					textBypass.setText(WidgetLocale.Lookup("_MISC_YES_"));
				} else {
					textBypass.setText(WidgetLocale.Lookup("_MISC_NO_"));
				}
				
				if ((Boolean)row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_ACKNOWLEDGED))
				{
					textAcknowledge.setText(WidgetLocale.Lookup("_MISC_YES_"));
				} else {
					textAcknowledge.setText(WidgetLocale.Lookup("_MISC_NO_"));
				}

				// Status, like the file label, is translated through WidgetLocale instead of being
				// shown as it is.
				textStatus.setText(WidgetLocale.Lookup(row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_STATUS).toString()));

				// The create time arrives as whole seconds in an Integer. It is widened to long
				// before the multiply by 1000, because 1,700,000,000 seconds is 1,700,000,000,000
				// ms, which is far past the int range.
				long createTimeMillis = ((Integer)row.get(Handler.AGTMOD_ATTRNAME_FILESTORE_CREATETIME)).longValue() * 1000L;

				textCreateTime.setText(DateTools.FormatMillisAs(createTimeMillis, 0, GetConsole()));
	
			}

		} else {

			// A failed request is only printed to standard output; the popup still opens, with
			// every field left empty.
			System.out.println("*** FAILED !! ************************");

		}

	}

	/**
	 * Left empty because every field is non-editable, so there is nothing to apply.
	 */
	@Override
	protected void OkClicked() 
	{
	}
}
