/*
 * Shows and saves the rollout thread-count setting for one agent, either by calling that client's
 * agent directly or through the console's proxy with a rollout id. Each constructor sets the mode
 * and calls Initialize, which fetches the current parameters, builds the attribute descriptors and
 * values, and lays out the popup. OkClicked reads the thread-count field back and sends it by the
 * same route. In id mode it sends only when the values differ from the snapshot taken at the end
 * of Initialize. After a successful save, or when there is nothing to send, the selected pane
 * refreshes and the window closes.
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

@SuppressWarnings({"unchecked", "deprecation"})
public class ACRolloutSettingsPopup extends AutoDisplayPopup implements ActionListener {

    private ConsoleNodeServices consoleServices;
    // Null when no element with the thread-count name was found; every read below checks for this
    // first.
    private CollectableTextField textThreadCount;
    private AgentXmlProxy clientAgent; // only valid in the client console
    private Integer iObjectId;         // only valid in the enterprise console
    // Set by whichever constructor ran; it picks the clientAgent route or the iObjectId route in
    // both Initialize and OkClicked.
    private boolean fDirectAccess;     // true if the client can be called

    private void Initialize()
    {
        // hTemp maps each attribute name to its display text, and vecAttrs holds one descriptor
        // per attribute.
        Hashtable hTemp;
        Vector vecAttrs, vecAttr;

        // build our attributes
        vecAttrs = new Vector();
        hTemp = new Hashtable();

        // add module icon
        vecAttr = new Vector();
        // A descriptor is name, type, flag, position: the icon sits at 0, the module name at 1 and
        // the thread count at 2.
        vecAttr.add("_DB_ATTR_LARGEICON_");
        vecAttr.add(new String(Handler.ATTRTYPE_STRING));
        vecAttr.add(new Boolean(true));
        vecAttr.add(new Integer(0));
        vecAttrs.add(vecAttr);

        // add attribute values
        hTemp.put("_DB_ATTR_LARGEICON_","rollout/rollout_l.gif");

        // add module name
        vecAttr = new Vector();
        vecAttr.add("_MISC_ROLLOUT_MODULE_");
        vecAttr.add(new String(Handler.ATTRTYPE_STRING));
        vecAttr.add(new Boolean(true));
        vecAttr.add(new Integer(1));
        vecAttrs.add(vecAttr);

        // add attribute values
        hTemp.put("_MISC_ROLLOUT_MODULE_","");

        // Stays null if the fetch fails, and then neither attributes nor values are set before the
        // objects are created.
        Hashtable hParams = null;

        if (fDirectAccess) {
            Hashtable hQuery = new Hashtable();

            // Direct mode reads the agent's values as one table held in the first element of the
            // returned vector.
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_ROLLOUT_GETVALUES,hQuery))
            {
                Vector vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                hParams = (Hashtable)vecParams.elementAt(0);
            }
        }

        // Id mode gets one table per property and flattens them to alias to value, so both modes
        // leave hParams in the same shape. For example, an entry with alias threadcount and value
        // 5 becomes threadcount mapped to 5.
        if (!fDirectAccess) {
            AgentXmlProxy proxy = GetConsole().GetAgentProxy();
            Hashtable hQuery = new Hashtable();
            hQuery.put(Handler.DB_PARAM_ROLLOUTID,iObjectId);
            hQuery.put(Handler.DB_PARAM_NAME,"Rollout");

            if (proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS,hQuery)) {
                Vector vecParams = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                hParams = new Hashtable();
                for (int i=0;i<vecParams.size();i++) {
                    Hashtable hProperty = (Hashtable)vecParams.elementAt(i);
                    hParams.put(hProperty.get(Handler.DB_PARAM_ATTRALIAS),
                                hProperty.get(Handler.DB_PARAM_VALUE));
                }
            }
        }

        if (hParams != null) {
            // The thread count is added only when present; otherwise the popup shows just the icon
            // and module name, and textThreadCount stays null.
            Object oTempTC = hParams.get(Handler.AGTMOD_ATTRNAME_ROLLOUT_THREADCOUNT);
            if (oTempTC != null) {
                // add attribute to the list
                vecAttr = new Vector();
                vecAttr.add(Handler.AGTMOD_ATTRNAME_ROLLOUT_THREADCOUNT);
                vecAttr.add(new String(Handler.ATTRTYPE_INTEGER));
                vecAttr.add(new Boolean(false));
                vecAttr.add(new Integer(2));
                vecAttrs.add(vecAttr);

                // add attribute values
                hTemp.put(Handler.AGTMOD_ATTRNAME_ROLLOUT_THREADCOUNT,oTempTC.toString());
            }

            SetVectorAttrs(vecAttrs);

            // The values go in as a vector holding this single table.
            Vector vecTemp = new Vector();
            vecTemp.add(hTemp);

            SetVectorParams(vecTemp);
        }

        // Runs after SetVectorAttrs and SetVectorParams, so the thread-count element can exist
        // when it is looked up next.
        CreateAndPlaceObjects();

        textThreadCount = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_ROLLOUT_THREADCOUNT);

        pack();
        CenterWindow();

        // prepare for validation
        if (!fDirectAccess) {
            // The snapshot is taken after the field is built, so it holds the loaded value in the
            // same form GetAttributes returns later; OkClicked compares against it.
            vecInitialParams = GetAttributes();
        }
    }

    // Client-console form, which talks to the given agent directly.
    public ACRolloutSettingsPopup(AgentXmlProxy client, ConsoleNodeServices newParent)
    {
        super(null,null,newParent);

        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

        clientAgent = client;
        consoleServices = newParent;
        fDirectAccess = true;

        // Called last because Initialize reads the fields set above.
        Initialize();
    }

    // Enterprise form, which addresses the rollout by id through the console's agent proxy.
    public ACRolloutSettingsPopup(Integer newObjectId, ConsoleNodeServices newParent)
    {
        super(null,null,newParent);

        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

        iObjectId = newObjectId;
        consoleServices = newParent;
        fDirectAccess = false;

        Initialize();
    }

    protected void OkClicked() {
        AgentXmlProxy proxy = GetConsole().GetAgentProxy();

        if (fDirectAccess) {
            // build our query
            Hashtable hQuery = new Hashtable();

            Hashtable hParams = new Hashtable();
            if (textThreadCount != null) {
                try {
                    // Text such as "abc" shows a warning and returns, leaving the window open for
                    // correction.
                    hParams.put(Handler.AGTMOD_ATTRNAME_ROLLOUT_THREADCOUNT,new Integer(textThreadCount.getText()));
                } catch (NumberFormatException e) {
                    OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.WARNING_MESSAGE);
                    return;
                }
            }

            hQuery.put(Handler.AGTMOD_PARAM_ROLLOUT_VALUES,hParams);

            // A failed call or a nonzero result both count as failure. The result code selects the
            // localized text, so a result of 7 looks up "_ERRORCODE_7_".
            if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_ROLLOUT_SETVALUES,hQuery) || clientAgent.GetLatestResult() != 0) {
                System.out.println("*** FAILED !! ************************");
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                return;
            }
        } else {
            Hashtable hQuery = new Hashtable();
            hQuery.put(Handler.DB_PARAM_ROLLOUTID,iObjectId);

            Vector vecParams;
            try {
                // GetAttributes parses the field, so text that is not a number raises
                // NumberFormatException here.
                vecParams = GetAttributes();
            } catch (NumberFormatException e) {
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.WARNING_MESSAGE);
                return;
            }

            // if they differ, only then add to the request
            if (!vecInitialParams.equals(vecParams)) {
                hQuery.put(Handler.DB_PARAM_VALUES,vecParams);
                hQuery.put(Handler.DB_PARAM_MODULENAME,"Rollout");

                // When the call itself fails, it only prints and returns, showing no dialog and
                // leaving the window open.
                if (!proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS,hQuery)) {
                    System.out.println("*** FAILED !! ************************ ");
                    return;
                }
                if (proxy.GetLatestResult() != 0) {
                    OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + proxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }

        // Runs only when the save succeeded or there was nothing to send.
        consoleServices.RefreshCurrentlySelectedPane();
        CloseWindow();
    }

    // return a list of all current attribute values
    private Vector GetAttributes() {
        Hashtable hParams = new Hashtable();
        Vector vecParams = new Vector();

        // With no field, the result is an empty vector. Otherwise it holds one name and value
        // table with the text parsed and printed again, so "07" becomes "7" and equal numbers
        // compare equal against the snapshot.
        if (textThreadCount != null) {
            Hashtable hProperty = new Hashtable();
            hProperty.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_ROLLOUT_THREADCOUNT);
            hProperty.put(Handler.DB_PARAM_VALUE,(new Integer(textThreadCount.getText())).toString());
            vecParams.add(hProperty);
        }

        return vecParams;

    }

    // list of initial attributes we can use to compare with the final values
    private Vector vecInitialParams = null;

}
