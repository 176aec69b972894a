/*
 * Shows and saves the parameters of the patch management premium agent module. The superclass
 * builds the popup elements, and this class ties the config-file-check checkbox to the cron spec
 * row and the auto-update row. The cron spec is edited only through a SchedulePopup opened by
 * EVENT_BUTTON_EDITCRONSPEC. On OK, the widget values are turned into typed values and sent in two
 * agent actions: SETVALUES with the options table, then a file update with the file name and
 * update type. The cron mode, cron spec and enable type fields are shared by the constructor, the
 * schedule editor's Validate override and OkClicked.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PatchManagementPremiumParameterPopup extends AutoDisplayPopup
{
	public PatchManagementPremiumParameterPopup(Vector vecToDisplay, Vector vecEditableElement,
			String strRealCron, boolean fCron, Integer enableType,
			ConsoleNodeServices console,
			AgentXmlProxy clientAgent,
			String name)
	{
		super(vecToDisplay, vecEditableElement, console);
		
		// Without a cron spec from the agent the field keeps its default.
		if (strRealCron != null)
			strRealCronSpec= strRealCron;
		// These three values come from the agent and are sent back unchanged by OkClicked unless
		// the schedule editor overwrites them.
		fCronSpecMode = fCron;
		iEnableType = enableType;
		this.console = console;
		this.clientAgent = clientAgent;
		strFileName = name;
		setTitle(WidgetLocale.Lookup("_NODENAME_PARAMETERS_"));

		// The fields are assigned before the elements are created, and pack() runs before
		// CenterWindow() so the window already has its final size when it is positioned.
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}

	/**
	 * The cron spec text field is always disabled, so its text changes only through the schedule
	 * editor in actionPerformed. The listener is added first, and then EnableConfigFileChecks is
	 * called once so the dependent rows match the checkbox value the popup opened with.
	 */
	@Override
	protected void CreateAndPlaceUserDefinedObjects()
	{
		// let's disable the TextField
		CollectableTextAndButton textfield =
			(CollectableTextAndButton)GetPopupElementByName(
				Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC);
		
		textfield.setEnabled(false);
				
		CollectableCheckBox checkBox = (CollectableCheckBox)GetPopupElementByName(
				Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK);	
		
		checkBox.addChangeListener(new ChangeListener()
		{		
		public void stateChanged(ChangeEvent event) 
		{
			EnableConfigFileChecks();
		}
		});
		
		EnableConfigFileChecks();
	}
	
	/**
	 * Walks the general panel's components and finds rows by matching each component's name
	 * against the parameter keys; a matching component is treated as the row's JLabel. Components
	 * with no name are skipped. The loop stops before the last component.
	 */
	private void EnableConfigFileChecks()
	{
		int i;
		int iIndex;
		String strValue;
	
		iIndex = GetGeneralPanel().getComponentCount();
	
		CollectableCheckBox check =(CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK);
	
	
		// After a match the index jumps forward to pass over the row's following components. For
		// example, a cron spec label at index 4 adds 2, then the loop adds 1, so the next
		// component checked is 7. An auto-update label at index 4 makes the next component checked
		// 6.
		for(i=0 ; i < iIndex-1;i++)
		{
			strValue = GetGeneralPanel().getComponent(i).getName();
	
			if(strValue == null)
				continue;
	
			if(strValue.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC))
			{
				
				((JLabel)GetGeneralPanel().getComponent(i)).setEnabled(check.isSelected());
				
				//		 Le checkbox affecte l'état  des textfields
				((CollectableTextAndButton)GetPopupElementByName(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC)).Set(check.isSelected());
			
				// let's disable the TextField
				CollectableTextAndButton textfield = (CollectableTextAndButton)GetPopupElementByName(
													Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC);
			
				// The field is disabled again after Set(...), so it stays read-only whatever the
				// checkbox state.
				textfield.setEnabled(false);
				i += 2;
			}
			else if(strValue.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE))
			{
				((JLabel)GetGeneralPanel().getComponent(i)).setEnabled(check.isSelected());
				
//				 Le checkbox affecte l'état  des textfields
				((CollectableCheckBox)GetPopupElementByName(
						Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE)).Set(check.isSelected());
				i++;
			}
		}
	}
	/**
	 * Reads every widget, builds the options table and sends both actions, then closes the window
	 * even if an action failed; failures are only printed. Boolean.valueOf gives true only for the
	 * text "true", ignoring case. The storage option combo text is compared with localized labels:
	 * Delete gives 0, Keep gives 1, Move gives 2, and any other text keeps 0.
	 */
	public void OkClicked()
	{
	
		Hashtable hOption = null;		
		Hashtable hRequest = new Hashtable();
		
		Boolean fAutoCheckUpdates = Boolean.valueOf(((CollectableCheckBox)GetPopupElementByName(
				Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK)).GetValue().toString());
		Boolean fAutoUpdate = Boolean.valueOf(((CollectableCheckBox)GetPopupElementByName(
				Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE)).GetValue().toString());	
		String strDownloadPath = ((CollectableTextField)GetPopupElementByName(
				Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH)).GetValue().toString();
	
		Integer sp= new Integer(0);
		String strTmp = ((CollectableComboBox)GetPopupElementByName(
				Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION)).GetValue().toString();
	
		if( strTmp.equals(WidgetLocale.Lookup("StoragePatchOptionDelete") ) )
		{
			sp= new Integer(0);
		}
		else  
		{
			if(strTmp.equals(WidgetLocale.Lookup("StoragePatchOptionKeep") ) )
			{
				sp= new Integer(1);
			}
			else
			{
				if(strTmp.equals(WidgetLocale.Lookup("StoragePatchOptionMove") ) )
				{
					sp= new Integer(2);
				}
			}
		}
		
		strTmp = ((CollectableTextField)GetPopupElementByName(
				Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY)).GetValue().toString();
	
		// An empty retry count becomes 0; non-numeric text makes new Integer throw
		// NumberFormatException and OkClicked stops there. The retry interval below is handled the
		// same way.
		Integer dr = new Integer( strTmp.equals("") ? "0":strTmp);
	
		strTmp = ((CollectableTextField)GetPopupElementByName(
				Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL)).GetValue().toString();
	
		Integer dri = new Integer(strTmp.equals("") ? "0" :strTmp);
		
		
		strTmp = ((CollectableComboBox)GetPopupElementByName(
				Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT)).GetValue().toString();
		// An empty thread count defaults to 3 rather than 0.
		Integer threadCount = new Integer(strTmp.equals("") ? "3" :strTmp);
	
		hOption = new Hashtable();
	
		hOption.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK, fAutoCheckUpdates);
		hOption.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPECMODE, fCronSpecMode);
		hOption.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC, strRealCronSpec);
		hOption.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKENABLETYPE, iEnableType);
	
		hOption.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE, fAutoUpdate);
		hOption.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION, sp);
		hOption.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH, strDownloadPath);
		hOption.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY, dr);
		hOption.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL, dri);
		hOption.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT, threadCount);
	
		hRequest.put(Handler.DB_PARAM_VALUES, hOption);
	
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_SETVALUES, hRequest) == false)
		{
			System.out.println("*** Action SETVALUES failed");
		}
		
		// The request table is reused for the second action; the options table was already handed
		// to the first call.
		hRequest.clear();
	
		strTmp = ((CollectableComboBox)GetPopupElementByName(
				Handler.AGTMOD_PATCHMANAGER_PARAM_UPDATETYPE)).GetValue().toString();
	
		Integer uType =  new Integer(0);
	
		// The key is looked up, and the result is looked up again before it is compared. A local
		// match gives 0, a remote match gives 1, and any other text stays 0.
		if(strTmp.equals(WidgetLocale.Lookup(WidgetLocale.Lookup(Handler.DB_PARAM_LOCALUPDATEENABLED))))
		{
			uType= new Integer(0);
		}
		else
		{
			if (strTmp.equals(WidgetLocale.Lookup(WidgetLocale.Lookup(Handler.DB_PARAM_REMOTEUPDATEENABLED))))
	        {
				uType= new Integer(1);
	        }
		}
	
		hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_FILENAME, strFileName);
		hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_INTERNETUPDATE,  uType);
		
		if(clientAgent.PerformAction("PatchManagementPremiumFileUpdate", hRequest) == false)
		{
		  System.out.println("******************* FAILED *********************");
		}
		
		
		CloseWindow();
	}
	
	// les boutons approprié 
	public void actionPerformed(ActionEvent event) 
	{
		// Only the edit-cron-spec command is handled here; every other command goes to the
		// superclass.
		if ( event.getActionCommand().equals(
				PatchManagementPremiumParameterPopup.EVENT_BUTTON_EDITCRONSPEC) )
		{
			// ok, then edit cronspec
			SchedulePopup syp = new SchedulePopup(console, 
					strRealCronSpec, iEnableType, fCronSpecMode) {
				// Copies the editor's cron mode, spec and frequency into this popup before the
				// superclass check runs, so the fields are changed even when super.Validate()
				// returns false.
				protected boolean Validate() {
					PatchManagementPremiumParameterPopup.this.fCronSpecMode = IsCronSpec();
					PatchManagementPremiumParameterPopup.this.strRealCronSpec = GetCronSpecValue();
					PatchManagementPremiumParameterPopup.this.iEnableType =  new Integer(GetEnableTypeFrequency().intValue());
					return super.Validate();
				}
			};
			syp.AddBalloonTipButton();
			syp.setVisible(true);
			// 1: closed with OK
			if (syp.GetHowClosed() == OptionPane.YES_OPTION)
			{
				// The frequency is turned into a schedule description; element 1 of the result is
				// a locale key. In cron mode the raw spec is appended, for example "<text> : 0 0 0
				// * * *".
				Hashtable hFrequency = syp.GetValidityAndFrequency(); 
				ScheduleTools.InitPeriodVectors(); // requis pour que cela fonctionne bien
				Vector v =  ScheduleTools.TranslateSchedule(hFrequency, console);
				String strSchedule = (String) v.elementAt(1);
	
				strSchedule = WidgetLocale.Lookup(strSchedule);
	
				if( fCronSpecMode ) 
				{
					strSchedule += " : " + strRealCronSpec;
				}
				((CollectableTextAndButton)GetPopupElementByName(
						Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC)).setText(strSchedule);
			}
		}
		else
		{
			super.actionPerformed(event);	
		}
	}
	
	/**
	 * Sent as the cron-spec-mode option; when true, the schedule text shown also includes the raw
	 * spec.
	 */
	private boolean fCronSpecMode = false;
	private Integer iEnableType = new Integer(0);
	/**
	 * The default spec, used when the constructor gets null and the editor has not been used.
	 */
	private String strRealCronSpec = "0 0 0 * * *";
	/**
	 * The file name sent with the file update action.
	 */
	private String strFileName;
	
	private ConsoleNodeServices console;
	private AgentXmlProxy clientAgent;
	
	/**
	 * actionPerformed compares each event's command with this string to open the schedule editor.
	 */
	public static final String EVENT_BUTTON_EDITCRONSPEC= "event_button_editcronspec";

}
