/*
 * Shows a settings dialog for the timer agent module, which holds one boolean check-logged-user
 * option shown as a checkbox, and saves it. The constructors set the window title, choose between
 * a single client agent and a server rollout identified by iObjectId, then call Initialize.
 * Initialize loads the current values over the chosen path, describes the checkbox to the base
 * class, builds the form and, in server mode, keeps a snapshot of the attributes. OkClicked writes
 * back the same way. Direct mode sends the checkbox state as a Boolean under the timer-values key,
 * while server mode sends a name/value list only when it differs from the snapshot.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Configure the settings of the timer agent module
 */

public class ACTimerSettingsPopup extends AutoDisplayPopup  implements ActionListener {

        private ConsoleNodeServices consoleServices;

        /**
         * Null when the module reported no check-logged-user value, because the checkbox is then
         * never described to the base class.
         */
        private CollectableCheckBox checkboxCheckLoggedUser;
        private AgentXmlProxy clientAgent;
        private Integer iObjectId;
        /**
         * Set by the constructors before Initialize; it chooses the load and save paths.
         */
        private boolean fDirectAccess; // true if this is a direct access to a client agent


		/**
		 * Relies on clientAgent or iObjectId and fDirectAccess being set already, so each
		 * constructor calls it last.
		 */
		private void Initialize()
		{
	                // Descriptors are name, type, a flag and a position index; the icon and
	                // module-caption entries come first at positions 0 and 1.
	                Vector vecAttrs = new Vector();
	                Hashtable hashValues = new Hashtable();
	                Vector vec;
	                vec = new Vector();
	                vec.add("_DB_ATTR_LARGEICON_");
	                vec.add(new String(Handler.ATTRTYPE_STRING));
	                vec.add(new Boolean(true));
	                vec.add(new Integer(0));
	                vecAttrs.add(vec);
	                hashValues.put("_DB_ATTR_LARGEICON_", "device/directaccess/timer_l.gif");
	
	                vec = new Vector();
	                vec.add("_MISC_TIMER_MODULE_");
	                vec.add(new String(Handler.ATTRTYPE_STRING));
	                vec.add(new Boolean(true));
	                vec.add(new Integer(1));
	                vecAttrs.add(vec);
	                hashValues.put("_MISC_TIMER_MODULE_", "");
	
	                Hashtable hashPropValues = null;
	
	                // get the current values from the client
	                if (fDirectAccess)
	                {
	                        // get client agent services
	                        Hashtable hashParams = new Hashtable();
	
	                        // On success, the first element of the returned values vector is used
	                        // directly as the name-to-value table.
	                        if (clientAgent.PerformAction (Handler.AGTMOD_ACTNAME_TIMER_GETVALUES, hashParams))
	                                hashPropValues = (Hashtable)clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES).elementAt(0);
	                }
	                else
	                {
	                    // get the current values from server
	                    AgentXmlProxy agt = GetConsole().GetAgentProxy();
                    
                        // get server services
                        Hashtable hashParams = new Hashtable();
                        hashParams.put(Handler.DB_PARAM_ROLLOUTID, this.iObjectId);
                        hashParams.put(Handler.DB_PARAM_NAME, "Timer");
                        
	                    // The server returns a list of tables, and each is flattened to alias ->
	                    // value; a repeated alias keeps its last value. If the call fails,
	                    // hashPropValues stays null and the form is built without data.
	                    if (agt.PerformAction (Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hashParams))
	                    {
	                            Vector vecPropList = agt.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	                            hashPropValues = new Hashtable();
	                            for (int i=0; i<vecPropList.size(); i++)
	                            {
	                                    Hashtable hashCurProp = (Hashtable)vecPropList.elementAt(i);
	                                    hashPropValues.put(hashCurProp.get(Handler.DB_PARAM_ATTRALIAS), hashCurProp.get(Handler.DB_PARAM_VALUE));
	                            }	                    	
	                    }
	                }
	
	
	
	                // get values
	                if (hashPropValues != null)
	                {
	                        Object objVal;
	
                        // Added only when a value came back. It is typed as bool but stored as
                        // text, so a Boolean true becomes "true".
                        if ((objVal = hashPropValues.get(Handler.AGTMOD_ATTRNAME_TIMER_CHECKLOGGEDUSER)) != null)
                        {
                                vec = new Vector();
                                vec.add(Handler.AGTMOD_ATTRNAME_TIMER_CHECKLOGGEDUSER);
                                vec.add(new String(Handler.ATTRTYPE_BOOL));
                                vec.add(new Boolean(false));
                                vec.add(new Integer(2));
                                vecAttrs.add(vec);
                                hashValues.put(Handler.AGTMOD_ATTRNAME_TIMER_CHECKLOGGEDUSER, objVal.toString());
                        }
	
	                        SetVectorAttrs(vecAttrs);
	                        Vector vectPopupParams = new Vector();
	                        vectPopupParams.add(hashValues);
	                        SetVectorParams(vectPopupParams);
	
	                }
	
	                CreateAndPlaceObjects();

                // The cast assumes the base class created a checkbox for a bool attribute; the
                // lookup yields null when the attribute was never added.
                checkboxCheckLoggedUser = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_TIMER_CHECKLOGGEDUSER);

	
	                //Display the window.
	                pack();
	                CenterWindow();
	
	                // The snapshot is taken from the checkbox as the form first shows it, so
	                // OkClicked can skip the server call when nothing changed.
	                if (!fDirectAccess)
	                {
	                        // store values in external order for comparison
	                        vecInitialParams = GetAttributes();
	                }
		}

        /**
         * Both constructors set the localized title before Initialize packs and centres the
         * window.
         */
        public ACTimerSettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
        {
                super(null, null, consoleServices);
                this.setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
                this.clientAgent = clientAgent;
                this.consoleServices = consoleServices;
                fDirectAccess = true;

                Initialize();
        }

        public ACTimerSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
        {
                super(null, null, consoleServices);
                this.setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
                this.iObjectId = iObjectId;
                this.consoleServices = consoleServices;
                fDirectAccess = false;

                Initialize();
        }

        // ok clicked
        protected void OkClicked()
        {
                Object objRet;

                AgentXmlProxy agt = GetConsole().GetAgentProxy();

                if (fDirectAccess)
                {
                        // call client agent method
                        Hashtable hashParams = new Hashtable();
                        Hashtable hashValues = new Hashtable();

                        // If the checkbox is missing, an empty table is still sent to the agent.
                        if (checkboxCheckLoggedUser != null)
                                hashValues.put(Handler.AGTMOD_ATTRNAME_TIMER_CHECKLOGGEDUSER, new Boolean(checkboxCheckLoggedUser.isSelected()));

                        // Direct mode wraps the values under the timer-values key, and the set
                        // action reads them from there.
                        hashParams.put(Handler.AGTMOD_PARAM_TIMERVALUES, hashValues);

                        // A failed call or a nonzero result shows the error text for that result
                        // code and keeps the window open.
                        if (! clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_SETVALUES, hashParams) || clientAgent.GetLatestResult() != 0)
                        {
                            System.out.println("*** FAILED !! ************************");
                            OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                            return;
                        }
                }
                else
                {
	                    // call server method
	                    Hashtable hashParams = new Hashtable();
	                    hashParams.put(Handler.DB_PARAM_ROLLOUTID, this.iObjectId);
	                    Vector vec = GetAttributes();
	                    // The server call is skipped when the current list equals the snapshot
	                    // element by element; the pane still refreshes and the window closes.
	                    if (!vecInitialParams.equals(vec))
	                    {
	                        hashParams.put(Handler.DB_PARAM_VALUES, vec);
	                        hashParams.put(Handler.DB_PARAM_MODULENAME, "Timer");
	                        
	                        // This failure is only printed to the console, with no dialog, and the
	                        // window stays open.
	                        if (! agt.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hashParams))
	                        {
	                            System.out.println("*** FAILED !! ************************ ");
	                            return;
	                        }
	                        if (agt.GetLatestResult() != 0)
	                        {
	                            OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agt.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
	                            return;
	                        }
	                    }
                }

                // Runs unless the action failed; a failure is reported and the window stays open.
                consoleServices.RefreshCurrentlySelectedPane();
                CloseWindow();

                objRet=null;

        }


        // create a vector with attributes to be sent to the server
        private Vector GetAttributes()
        {
                Hashtable hashParams = new Hashtable();
                Vector vecAttrs = new Vector();

                if (checkboxCheckLoggedUser != null)
                {
                        hashParams = new Hashtable();
                        hashParams.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_TIMER_CHECKLOGGEDUSER);
                        hashParams.put(Handler.DB_PARAM_VALUE, checkboxCheckLoggedUser.GetValue());
                        vecAttrs.add(hashParams);
                }

                return vecAttrs;
        }



        /**
         * Stays null in direct mode; it is only read in the server branch of OkClicked, after
         * Initialize has set it.
         */
        private Vector vecInitialParams = null;
}
