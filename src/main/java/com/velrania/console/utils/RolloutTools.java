/*
 * Static helpers that send rollout actions to the agent through the proxy held by
 * ConsoleNodeServices and report outcomes in dialogs. Each call builds a Hashtable of arguments
 * keyed by Handler constants and runs PerformAction. It then reads fields or the latest result
 * code from the same proxy, so those reads must follow the action call. GetRolloutOsName needs no
 * proxy: it folds a list of OS names into one rollout OS constant.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.RolloutResultOfCheckPopup;

import java.util.Hashtable;
import java.util.Vector;

public class RolloutTools{


 	
	/**
	 * CheckPushAccount
	 * @param RolloutId
	 * @param AssignId
	 * @param RolloutServerId
	 * @param vectTargets
	 * @param theServices
	 */
	public static void CheckPushAccount(Integer RolloutId, 
										Integer AssignId, 
										Integer RolloutServerId, 
										Vector vectTargets, 
										ConsoleNodeServices theServices){

    	// Initializing variables
   		AgentXmlProxy proxy = theServices.GetAgentProxy();
   		Vector vectTargetName = new Vector();
    	Hashtable hashArgs = new Hashtable();
    	
    	hashArgs.put(Handler.DB_PARAM_ASSIGNID, AssignId);
		hashArgs.put(Handler.DB_PARAM_ROLLOUTID, RolloutId);
		hashArgs.put(Handler.DB_PARAM_ROLLOUTSERVER, RolloutServerId);
		// Targets are sent only when there are some; an empty vector leaves the key out.
		if (!vectTargets.isEmpty())
			hashArgs.put(Handler.AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGET, vectTargets);

		// Trying to execute the requested action
		if (proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_CHECKACCOUNT, hashArgs, true, "")
			&&
			proxy.GetLatestResult() == 0) {

			vectTargetName = proxy.GetFieldAsVector(Handler.AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETNAME);
			Vector vectTargetStatus = proxy.GetFieldAsVector(Handler.AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETSTATUS);

			// Names and statuses come back as parallel vectors, and the popup is shown only when
			// both are present.
			if (vectTargetName != null && vectTargetStatus != null){
				RolloutResultOfCheckPopup checkPopup = new RolloutResultOfCheckPopup(vectTargetName, vectTargetStatus, theServices);
				checkPopup.setVisible(true);
			}
			
			
		} else {
			// Verifying received result
			int i = proxy.GetLatestResult();
	
			// Reached when the action call fails or the result code is non-zero; the code picks
			// the dialog text.
			switch (i) {
				// Two dialogs appear one after another: the specific message, then the generic
				// text for the code.
				case 30011:
				// Error 30011 : Bad installdir for push, followed by the generic error message
					OptionPane.ShowMessageDialog(theServices, 
												 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
												 WidgetLocale.Lookup("_AGTMOD_ROLLOUTDEVICESTATUS_ERROR_BAD_INSTALLDIR_PUSHENVVAR_"), 
												 OptionPane.ERROR_MESSAGE);
					OptionPane.ShowMessageDialog(theServices, 
												 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
												 WidgetLocale.Lookup("_ERRORCODE_" + i + "_"), 
												 OptionPane.ERROR_MESSAGE);
					break;

				case 27001:
				// Error 27001 : Rollout server not reachable
					OptionPane.ShowMessageDialog(theServices, 
												 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
												 WidgetLocale.Lookup("_ROLLOUTSERVER_NOTREACHABLE_"), 
												 OptionPane.ERROR_MESSAGE);
					break;
			
				// Both codes share one branch and show as warnings, not errors; e.g. 16305 looks
				// up "_ERRORCODE_16305_".
				case 16305:
				case 16306:
					OptionPane.ShowMessageDialog(theServices, 
												 WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
												 WidgetLocale.Lookup("_ERRORCODE_" + i + "_"), 
												 OptionPane.WARNING_MESSAGE);
					break;
				// Any other code uses the generic key built from the number, with an error title.
				default:
					OptionPane.ShowMessageDialog(theServices, 
												 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
												 WidgetLocale.Lookup("_ERRORCODE_" + i + "_"), 
												 OptionPane.ERROR_MESSAGE);
			
			}
		}
						
	}


	/**
	 * UpdateTargetsStatus
	 * @param AssignId
	 * @param vectTargetsName
	 * @param TargetsStatus
	 * @param theServices
	 */
	public static void UpdateTargetsStatus(Integer AssignId, 
										   Vector vectTargetsName, 
										   String TargetsStatus, 
										   ConsoleNodeServices theServices) {
			// Initializing variables
			Hashtable hashArgs = new Hashtable();


	   	 	// Initializing parameters' hash
			hashArgs.put(Handler.DB_PARAM_ASSIGNID, AssignId);
			hashArgs.put(Handler.AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETSTATUS, TargetsStatus);
			
			// Without names the request carries only the assignment and status, so the key is left
			// out.
			if (vectTargetsName != null && !vectTargetsName.isEmpty())
				hashArgs.put(Handler.AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETNAME, vectTargetsName);
			
			// The boolean result is not checked here and no dialog is shown.
			theServices.GetAgentProxy().PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTUPDATETARGETSSTATUS, hashArgs);
	
	}

	

	public static boolean CheckMasterRolloutAbilities(ConsoleNodeServices theServices,
													  boolean fOSOtherThan,
													  boolean fWindows,
													  boolean fLinux) {
				boolean fAllRight = false;

				AgentXmlProxy proxy = theServices.GetAgentProxy();
				Hashtable hashArgs = new Hashtable();

				if (proxy.PerformAction(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION, hashArgs)) {
					// The OS string is read from the first entry of the values vector, which is
					// expected to be a Hashtable.
					String strOperatingSystem = (String)((Hashtable)proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES).elementAt(0)).get(Handler.DB_PARAM_OPERATINGSYSTEM);
					// Returns true only for a Windows-only request (fWindows set, fLinux clear) on
					// a master whose OS name contains "Windows"; e.g. fWindows=true, fLinux=false,
					// OS "Windows Server" gives true. Any other flag mix, including Linux, gives
					// false in this branch.
					if (fOSOtherThan) {
						if ((fWindows && !fLinux) && (strOperatingSystem.matches(".*Windows.*"))) {
							fAllRight = true;
						}
					} else {
						if (fWindows && !fLinux) {
							if (strOperatingSystem.matches(".*Windows.*")) {
								fAllRight = true;
							}
						} else {
							// Here fOSOtherThan is already false, so this tests a Linux-only
							// request; a request with both or neither flag set keeps fAllRight
							// false.
							if (fLinux && !fWindows && !fOSOtherThan) {
								if (strOperatingSystem.matches(".*Linux.*")) {
									fAllRight = true;
								}
							}
						}
					}
				}
				// A failed action call also leaves fAllRight false, so it shows the same error as
				// an OS mismatch.
				if (!fAllRight) {
					OptionPane.ShowMessageDialog(theServices,
												 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
												 WidgetLocale.Lookup("_MESSAGEBOX_MASTER_NOT_ABLE_TO_MAKE_THIS_ROLLOUT_"), 
												 OptionPane.ERROR_MESSAGE);
				}

                return fAllRight;
	}














	
	/**
	 * GetRolloutOsName
	 * @param vectOsName
	 * @return OsName
	 */
	public static String GetRolloutOsName(Vector vectOsName) {
		
		String strReturnValue = "";
		boolean fMacOSX = false;
		boolean fWinX32 = false;
		boolean fWinX64 = false;
		boolean fLinux = false;
		boolean fLinux64 = false;
		
		// Each name sets at most one family, except a plain Windows name, which sets both Windows
		// flags. Order matters: the 64-bit patterns are tried first, so "Linux x64" sets fLinux64
		// and not fLinux.
		for(int index = 0 ; index < vectOsName.size() ; index++){
				String currentStrOsName = (String)vectOsName.elementAt(index);
				System.out.println("strOSName " + currentStrOsName);
				
				if(currentStrOsName.toUpperCase().matches(".*LINUX.*64.*"))
					fLinux64 = true;
				else{
					if(currentStrOsName.toUpperCase().matches(".*LINUX.*"))
						fLinux = true;
					else{
						if(currentStrOsName.toUpperCase().matches(".*MAC.*"))
							fMacOSX = true;
						else{
							if(currentStrOsName.toUpperCase().matches(".*WINDOWS.*64.*"))
								fWinX64 = true;
							else{
								if(currentStrOsName.toUpperCase().matches(".*WINDOWS.*32.*"))
									fWinX32 = true;
								else{
									// A Windows name with neither 64 nor 32 after it counts as
									// both architectures.
									if(currentStrOsName.toUpperCase().matches(".*WINDOWS.*")){
										fWinX32 = true;
										fWinX64 = true;
									}
								}
							}
						}
					}
				}
			}
			
			// Windows mixed with any Linux or Mac name cannot be rolled out as one OS, so the
			// result stays empty.
			if((fWinX64 || fWinX32) && (fLinux || fMacOSX || fLinux64)){
				strReturnValue = "";
				}
			else{
				if(fWinX64 && !fWinX32)
					strReturnValue = Handler.OS_ROLLOUTWINX64;
				else{
					if(!fWinX64 && fWinX32)
						strReturnValue = Handler.OS_ROLLOUTWINX32;
					else{
						// E.g. {"Windows 7 64-bit", "Windows XP 32-bit"} sets both flags and gives
						// the all-Windows constant.
						if(fWinX64 && fWinX32 )
							strReturnValue = Handler.OS_ROLLOUTALLWINDOWS;
						else{
							// The Linux checks are reached only with no Windows flag. Mac together
							// with any Linux name matches none of them and returns "", and so does
							// an empty vector.
							if(!fMacOSX && fLinux && fLinux64)
								strReturnValue = Handler.OS_ROLLOUTALLLINUX;
							else{
								if(fMacOSX && !fLinux && !fLinux64)
									strReturnValue = Handler.OS_ROLLOUTMACOSX;
								else{
									if(!fMacOSX && !fLinux64 && fLinux)
										strReturnValue = Handler.OS_ROLLOUTLINUX;
									else{
										if(!fMacOSX && !fLinux && fLinux64)
											strReturnValue = Handler.OS_ROLLOUTLINUX64;
									}
								}
							}
						}
					}
				}
			}
			
		System.out.println("strOs " + strReturnValue);
		
		// Return selection
		return strReturnValue;
		
		}
		
		
		

}
