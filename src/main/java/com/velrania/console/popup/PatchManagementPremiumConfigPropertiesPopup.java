/*
 * Shows a read-only properties popup for one premium patch and builds the data it displays. The
 * static GetPopupParams fills the caller's attributes vector with one descriptor row per field. It
 * then asks the agent for the patch by name and turns the first returned record into a single
 * label-to-value table, which it appends to properties. The constructor takes attribute and
 * parameter vectors, forwards them to the base popup, builds the components, sizes the window and
 * centers it. Each value is keyed by the same localized label that heads its descriptor row, so
 * values are matched to rows through that label.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Popup used to display the properties of a premium patch.
 */
public class PatchManagementPremiumConfigPropertiesPopup extends AutoDisplayPopup
{
    /**
     * Constructs the patch properties popup.
     *
     * @param  vecAttributes Retrieves the attribute information.
     * @param  vecParams Retrieves the parameter information
     * @param  console The console node services
     * @param  clientAgent The current agent
     */
    public PatchManagementPremiumConfigPropertiesPopup(Vector vecAttributes, Vector vecParams, ConsoleNodeServices console,
            AgentXmlProxy clientAgent)
    {
        // Defaults the button set to OK and Cancel.
        this(vecAttributes, vecParams, console, clientAgent, OK_CANCEL_BUTTONS);
    }

    /**
     * Constructs the patch properties popup.
     *
     * @param  vecAttributes Retrieves the attribute information.
     * @param  vecParams Retrieves the parameter information
     * @param  console The console node services
     * @param  clientAgent The current agent
     * @param  strButtonType The buttons to display
     */
    public PatchManagementPremiumConfigPropertiesPopup(Vector vecAttributes, Vector vecParams, ConsoleNodeServices console,
            AgentXmlProxy clientAgent, String strButtonType)

    {
        super(vecAttributes, vecParams, console, strButtonType);

        this.vecAttributes = vecAttributes;
        this.vecParams = vecParams;
        this.console = console;
        this.clientAgent = clientAgent;

        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
        // Components are created before pack() so the packed size includes them, and CenterWindow
        // runs last so it centers the final size.
        CreateAndPlaceObjects();
        pack();
        CenterWindow();

    }

    /**
     * Builds the attributes and values of the properties table.
     *
     * @param  console The console node services
     * @param  size The size of content
     * @param  patchName The patch name
     * @param  bulletinId The bulletin ID
     * @param  lastDownloadedUrl The last downloaded URL
     * @param  largeIcon Icon displayed in popup header panel.
     * @param  attributes Vector used to store attributes
     * @param  properties Vector used to store properties
     */
    public static void GetPopupParams(ConsoleNodeServices console, String size, String patchName, String bulletinId,
            String lastDownloadedUrl, String largeIcon, Vector attributes, Vector properties)
    {
        // Collects label-to-value pairs; it is appended to properties even when the agent call
        // fails, and then it stays empty.
        Hashtable hashNameValue = new Hashtable();
        new Vector();
        Vector vecAtt = new Vector();

        // Each descriptor row is [label, attribute type, flag, position], and positions run from 0
        // to 10 in the order rows are added; this first row uses a raw key rather than a localized
        // label, and its value is stored under that same raw key.
        vecAtt.add("_DB_ATTR_LARGEICON_");
        vecAtt.add(new String(Handler.ATTRTYPE_STRING));
        vecAtt.add(new Boolean(true));
        vecAtt.add(new Integer(0));

        attributes.add(vecAtt);
        vecAtt = new Vector();

        vecAtt.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME));
        vecAtt.add(new String(Handler.ATTRTYPE_STRING));
        vecAtt.add(new Boolean(true));
        vecAtt.add(new Integer(1));

        attributes.add(vecAtt);
        vecAtt = new Vector();

        // Severity is typed icon-and-text, matching the two-element [label, icon] vector stored
        // for it below.
        vecAtt.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY));
        vecAtt.add(new String(Handler.ATTRTYPE_ICONANDTEXT));
        vecAtt.add(new Boolean(true));
        vecAtt.add(new Integer(2));

        attributes.add(vecAtt);
        vecAtt = new Vector();

        vecAtt.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS));
        vecAtt.add(new String(Handler.ATTRTYPE_STRING));
        vecAtt.add(new Boolean(true));
        vecAtt.add(new Integer(3));

        attributes.add(vecAtt);
        vecAtt = new Vector();

        vecAtt.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT));
        vecAtt.add(new String(Handler.ATTRTYPE_TEXT));
        vecAtt.add(new Boolean(true));
        vecAtt.add(new Integer(4));

        attributes.add(vecAtt);
        vecAtt = new Vector();

        vecAtt.add(WidgetLocale.Lookup(Handler.DB_PARAM_SIZE));
        vecAtt.add(new String(Handler.ATTRTYPE_STRING));
        vecAtt.add(new Boolean(true));
        vecAtt.add(new Integer(5));

        attributes.add(vecAtt);
        vecAtt = new Vector();

        // Hypertext rows (CVE and page) get a three-element value vector below: display text, link
        // target, then the raw URL.
        vecAtt.add(WidgetLocale.Lookup(Handler.DB_PARAM_CVEID));
        vecAtt.add(new String(Handler.ATTRTYPE_HYPERTEXT));
        vecAtt.add(new Boolean(true));
        vecAtt.add(new Integer(6));

        attributes.add(vecAtt);
        vecAtt = new Vector();

        vecAtt.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER));
        vecAtt.add(new String(Handler.ATTRTYPE_STRING));
        vecAtt.add(new Boolean(true));
        vecAtt.add(new Integer(7));

        attributes.add(vecAtt);
        vecAtt = new Vector();

        vecAtt.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PAGE));
        vecAtt.add(new String(Handler.ATTRTYPE_HYPERTEXT));
        vecAtt.add(new Boolean(true));
        vecAtt.add(new Integer(8));

        attributes.add(vecAtt);
        vecAtt = new Vector();

        vecAtt.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY));
        vecAtt.add(new String(Handler.ATTRTYPE_STRING));
        vecAtt.add(new Boolean(true));
        vecAtt.add(new Integer(9));

        attributes.add(vecAtt);
        vecAtt = new Vector();
        
        // The last-downloaded row is added only for a non-null URL, and its value is stored under
        // the same condition, so row and value stay paired.
        if (lastDownloadedUrl != null)
        {
            vecAtt.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LASTDOWNLOADEDURL));
            vecAtt.add(new String(Handler.ATTRTYPE_TEXT));
            vecAtt.add(new Boolean(true));
            vecAtt.add(new Integer(10));
            
            attributes.add(vecAtt);
        }

        AgentXmlProxy agent = console.GetAgentProxy();
        Hashtable requestTable = new Hashtable();
        // The patch is looked up by name alone; bulletinId is not sent and only decides whether
        // the page link is shown, while size and largeIcon are passed through unchanged.
        requestTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, patchName);

        if (agent.PerformAction("V64DbPatchManagementPremiumGetPatch", requestTable))
        {
            Vector vecPatches = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vecPatches != null)
            {
                Hashtable hashResult = null;
                // Only the first returned record is used.
                hashResult = (Hashtable) vecPatches.elementAt(0);
                String name = hashResult.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME).toString();
                String severity = hashResult.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY).toString();
                String status = hashResult.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS).toString();
                String text = hashResult.get(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT).toString();
                String cveurl = "";
                String cveid = "";
                // The CVE ID is read only when a CVE URL is present; otherwise both stay empty
                // strings.
                if (hashResult.get(Handler.DB_PARAM_CVEURL) != null)
                {
                    cveid = hashResult.get(Handler.DB_PARAM_CVEID).toString();
                    cveurl = hashResult.get(Handler.DB_PARAM_CVEURL).toString();
                }
                String sqnumber = hashResult.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER).toString();
                String supercededby = hashResult.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY).toString();
                // Default locale language code, for example "en", used as the last path segment of
                // the page link.
                String language = Locale.getDefault().getLanguage().toString();
                // The page link is base URL, then "/", sqnumber, "/" and language; for example
                // base "B", sqnumber "123456" and language "en" give "B/123456/en".
                String pageurl = (String) hashResult.get(Handler.AGTMOD_PATCHMANAGER_PARAM_URL);
                pageurl += "/";
                pageurl += hashResult.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER).toString();
                pageurl += "/";
                pageurl += language;

                Vector cvedata = new Vector();
                // With a CVE URL the cell shows the CVE ID linked to that URL; with an empty one
                // it shows the localized no-link text and an empty target.
                if (cveurl != null && !cveurl.equals(""))
                {
                    cvedata.add(cveid);
                    cvedata.add(cveurl);
                }
                else
                {
                    cvedata.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_NOLINKAVAILABLE));
                    cvedata.add("");
                }

                // The raw CVE URL is always the third element, even when empty.
                cvedata.add(cveurl);

                Vector pagedata = new Vector();
                Pattern MS_PATCH = null;
                // matches() tests the whole bulletin ID: "MS", two digits, a hyphen and three
                // digits, such as "MS08-067"; extra characters before or after, as in "MS08-0671",
                // fail the test.
                MS_PATCH = Pattern.compile("MS[0-9][0-9]-[0-9][0-9][0-9]");

                Matcher matchbulletinname = MS_PATCH.matcher(bulletinId);
                if (matchbulletinname.matches())
                {
                    // A matching bulletin shows the page URL as both text and target; any other ID
                    // shows the no-link text with an empty target, but pageurl is still kept as
                    // the third element.
                    pagedata.add(pageurl);
                    pagedata.add(pageurl);
                }
                else
                {
                    pagedata.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_NOLINKAVAILABLE));
                    pagedata.add("");
                }

                pagedata.add(pageurl);


                Vector severityRow = new Vector();
                severityRow.add(WidgetLocale.Lookup(severity));
                // The raw severity value, not its localized label, picks the icon; a value equal
                // to none of the four constants gets the unknown icon.
                if (severity.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL))
                {
                    severityRow.add(IconTable.LoadImageIcon("patchmanagement/critical.gif"));
                }
                else if (severity.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT))
                {
                    severityRow.add(IconTable.LoadImageIcon("patchmanagement/important.gif"));
                }
                else if (severity.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE))
                {
                    severityRow.add(IconTable.LoadImageIcon("patchmanagement/moderate.gif"));
                }
                else if (severity.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW))
                {
                    severityRow.add(IconTable.LoadImageIcon("patchmanagement/low.gif"));
                }
                else
                {
                    severityRow.add(IconTable.LoadImageIcon("patchmanagement/unknown.gif"));
                }

                // Keys must equal the descriptor labels above, so each one uses the same Lookup
                // call as its row.
                hashNameValue.put("_DB_ATTR_LARGEICON_", largeIcon);
                hashNameValue.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME), name);
                hashNameValue.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY), severityRow);
                hashNameValue.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS), status);
                hashNameValue.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT), text);
                hashNameValue.put(WidgetLocale.Lookup(Handler.DB_PARAM_SIZE), size);
                hashNameValue.put(WidgetLocale.Lookup(Handler.DB_PARAM_CVEID), cvedata);
                hashNameValue.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER), sqnumber);
                hashNameValue.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PAGE), pagedata);
                hashNameValue.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY), supercededby);
                
                // check for null last downloaded url
                if (lastDownloadedUrl != null)
                {
                    hashNameValue.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LASTDOWNLOADEDURL), lastDownloadedUrl);
                }
                
                            
            }
        }

        // Exactly one table is appended per call.
        properties.add(hashNameValue);
    }

    /**
     * Overridden method to close the popup window.
     */
    public void OkClicked()
    {
        // OK only closes the popup; nothing is sent to the agent.
        CloseWindow();
    }

    private Vector vecAttributes;
    private Vector vecParams;
    private ConsoleNodeServices console;
    private AgentXmlProxy clientAgent;
}
