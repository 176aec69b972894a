package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneUpdateManager;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An automatically created popup window with a
 * <code>ConsolePaneUpdateManager</code>.
 */
public class UpdateManagerParameterPropertiesPopup extends AutoDisplayPopup {
	/**Is the schedule processed in a cron format*/
	private boolean fCronSpecMode=false;
	/**Repetitive enable type*/
	private Integer iEnableType=new Integer(0);
	/**Real format of the schedule*/
	private String strRealCronSpec="0 0 0 * * *";
	/** List of popup element attribute names */
	private Vector vecAttributes;
	/** List of popup element attribute parameter values */
	private Vector vecParams;
	/** Reference to the console nodes services interface. */
	private ConsoleNodeServices console;
	/** reference to the AgentXmlProxy. */
	private AgentXmlProxy clientAgent;
	/**Event button edit cron spec*/
    public static final String EVENT_BUTTON_EDITCRONSPEC="event_button_editcronspec";
	/** Reference to the Pane */
	private ConsolePaneUpdateManager consolePaneUpdateManager;

	/**
	 * Constructor for <code>UpdateManagerParameterPropertiesPopup</code>
	 * @param vecAttributes Vector of popup element names.
	 * @param vecParams Vector of popup element attribute values.
	 * @param console Reference to the console nodes services interface.
	 * @param clientAgent Reference to the AgentXmlProxy.
	 * @param strRealCronSpec Real format of the schedule.
	 * @param fCronSpecMode Is the schedule processed in a cron format.
	 * @param iEnableType repetitive enable type.
	 * @param consolePaneUpdateManager Reference to the Pane.
	 */
	public UpdateManagerParameterPropertiesPopup(Vector vecAttributes,
		 Vector vecParams,
		 ConsoleNodeServices console,
		 AgentXmlProxy clientAgent,
		 String strRealCronSpec,
		 boolean fCronSpecMode,
		 Integer iEnableType,
		 ConsolePaneUpdateManager consolePaneUpdateManager) {
		super(vecAttributes,vecParams, console, PopupBase.OK_CANCEL_BUTTONS);

		// Makes the update frequency element depend on the automatic check box being "true". It is
		// registered before the popup elements are created.
		GetSetableConditionAttributes().put("_POPUP_UPDATEMANAGERPARAM_UPDATEFRENQUENCY_","_POPUP_UPDATEMANAGERPARAM_ENABLEAUTOMATICCHECK_=\"true\"");

		this.vecAttributes=vecAttributes;
		this.vecParams = vecParams;
		this.console = console;
		this.clientAgent = clientAgent;
		this.consolePaneUpdateManager=consolePaneUpdateManager;

		// The anonymous SchedulePopup in actionPerformed writes back into these three fields.
		// OkClicked sends whatever they hold when OK is clicked.
		this.strRealCronSpec=strRealCronSpec;
		this.fCronSpecMode=fCronSpecMode;
		this.iEnableType=iEnableType;

		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
		// Create the popup elements
		CreateAndPlaceObjects();
		// Packed after the elements exist, so the window is sized to them before it is centred.
		pack();
		CenterWindow();

	}
		
	/**
	 * Displays popups based on the <code>SchedulePopup</code> class
	 * depending on <code>event_button_editcronspec</code>, otherwise call the
	 * super method.
	 * @param l_ActionEvent type ActionEvent.
	 */
    public void actionPerformed(ActionEvent l_ActionEvent) {
    	if ( l_ActionEvent.getActionCommand( ).equals( EVENT_BUTTON_EDITCRONSPEC ) ) {
    		// Validate() copies the schedule choices into this popup's fields before
    		// super.Validate() runs. The fields are overwritten even when that validation rejects
    		// the input.
    		SchedulePopup wTime = new SchedulePopup(console,strRealCronSpec, iEnableType, fCronSpecMode) {
    			protected boolean Validate() {
    				UpdateManagerParameterPropertiesPopup.this.fCronSpecMode = IsCronSpec();
    				UpdateManagerParameterPropertiesPopup.this.strRealCronSpec = GetCronSpecValue();
    				UpdateManagerParameterPropertiesPopup.this.iEnableType = new Integer(GetEnableTypeFrequency().intValue());
    				return super.Validate();
    			}
    		};

    		wTime.AddBalloonTipButton();
    		// The close state is read right after setVisible returns.
    		wTime.setVisible(true);

    		// 1: the schedule popup was closed with OK
    		if (wTime.GetHowClosed()==OptionPane.YES_OPTION) {
    			// The split is on single whitespace characters, so doubled spaces yield empty
    			// tokens and a count other than six. Example: "0 30 2 * * *" gives minutes "30"
    			// and hours "2". Index 0 is never stored.
    			String[] lstCronsec=strRealCronSpec.split("\\s");
    			// Any spec without exactly six fields is replaced by the default. That default is
    			// also what OkClicked will send.
    			if (lstCronsec.length != 6)	{
    				strRealCronSpec="0 0 0 * * *";
    				lstCronsec = strRealCronSpec.split("\\s");
    			}
    			Hashtable htCronSpec=new Hashtable();
    			// Enable time, disable count and disable time are fixed at 0, 1 and 0. Only the
    			// enable type and frequencies vary.
    			htCronSpec.put(Handler.DB_PARAM_SCHEDULEENABLETYPE,iEnableType);
    			htCronSpec.put(Handler.DB_PARAM_SCHEDULEENABLETIME, new Integer(0));
    			htCronSpec.put(Handler.DB_PARAM_SCHEDULEDISABLECOUNT, new Integer(1));
    			htCronSpec.put(Handler.DB_PARAM_SCHEDULEDISABLETIME, new Integer(0));
    			// Cron mode is passed as Integer 1 or 0, not as a Boolean.
    			htCronSpec.put(Handler.DB_PARAM_CRONSPEC, (fCronSpecMode)?new Integer(1):new Integer(0));
    			htCronSpec.put(Handler.DB_PARAM_SCHEDULEFREQMINUTES, lstCronsec[1]);
    			htCronSpec.put(Handler.DB_PARAM_SCHEDULEFREQHOURS, lstCronsec[2]);
    			htCronSpec.put(Handler.DB_PARAM_SCHEDULEFREQDAYS, lstCronsec[3]);
    			htCronSpec.put(Handler.DB_PARAM_SCHEDULEFREQMONTHS, lstCronsec[4]);
    			htCronSpec.put(Handler.DB_PARAM_SCHEDULEFREQWEEKDAYS, lstCronsec[5]);

    			// The period vectors are initialised before TranslateSchedule uses them.
    			ScheduleTools.InitPeriodVectors();
    			Vector vecCronSpec=ScheduleTools.TranslateSchedule(htCronSpec, console);
    			// Element 1 of the translated schedule is a locale key for the frequency text.
    			String strFrenquence=WidgetLocale.Lookup((String)vecCronSpec.elementAt(1));
    			// In cron mode the raw spec is appended, e.g. "<text> : 0 30 2 * * *".
    			if(fCronSpecMode) {
    				strFrenquence+=" : "+ strRealCronSpec;
    			}
    			((CollectableTextAndButton)GetPopupElementByName("_POPUP_UPDATEMANAGERPARAM_UPDATEFRENQUENCY_")).setText(strFrenquence);
    		}
    	}
    	else {
    		super.actionPerformed(l_ActionEvent);
    	}
    }

	/**
	 * When the ok button is clicked it performs an UpdateManagerMasterSetManagerValues with all the popup field.
	 */
	public void OkClicked() {
		Vector vec=new Vector();
		Hashtable htParam=new Hashtable();
		Hashtable htValues= new Hashtable();
		Hashtable htEntitie= new Hashtable();
		
		// Components are read in label/value pairs after the first six. Entity names start at
		// column index 2. Example: i=0 reads component 6 and column 2, and i=1 reads component 8
		// and column 3.
		for(int i=0;i<consolePaneUpdateManager.iEntityCount.intValue();i++) {
			String value=((PopupCollectable)GetGeneralPanel().getComponent(6+2*i)).GetValue().toString();
			String strEntitie=(String)consolePaneUpdateManager.columnParameterInternalEntitieName.GetAt(i+2);

			// The flag is true only for the text "true", ignoring case. Any other value gives
			// false.
			Boolean bEnabled=new Boolean(value);
			Hashtable htMangersValues=new Hashtable();
			htMangersValues.put("ManagerAutomaticUpdate", bEnabled);
			htEntitie.put(strEntitie, htMangersValues);
		}
		
		//Manage the auto schedule
		Boolean bFreqEnabled = Boolean.valueOf(((CollectableCheckBox)GetPopupElementByName("_POPUP_UPDATEMANAGERPARAM_ENABLEAUTOMATICCHECK_")).GetValue().toString());
		htValues.put("ManagerExternalCheckTimerSet", bFreqEnabled);

		// The schedule fields are sent only when the automatic check is enabled. Otherwise only
		// the disabled flag goes out.
		if(bFreqEnabled) {
			htValues.put("ManagerExternalCheckTimerCronSpecMode", fCronSpecMode);
			htValues.put("ManagerExternalCheckTimerCronSpec", strRealCronSpec);
			htValues.put("ManagerExternalCheckTimerEnableType", iEnableType);
		}
		htValues.put("Entities", htEntitie);
		htParam.put("Values", htValues);

		// A failed action is only printed. The window closes either way.
		if ( !clientAgent.PerformAction( "UpdateManagerMasterSetManagerValues", htParam ) ) {
			System.out.println("*** FAILED !! ************************");
		}

		CloseWindow();
	}
}
