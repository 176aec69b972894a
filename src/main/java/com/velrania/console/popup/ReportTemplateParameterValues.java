/*
 * Lets the user view and set the template parameter values of one report. The constructor asks the
 * agent for the report's parameters, turns each into an attribute descriptor and a prefilled value
 * for the inherited AutoDisplayPopup form, and keeps their names in vecFields. OkClicked collects
 * each named field back into a hashtable and sends the whole list with the set-parameters action.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class ReportTemplateParameterValues extends AutoDisplayPopup
{

	/** Creates a new instance of ReportTemplateParameterValues */
	public ReportTemplateParameterValues(int iReportId, ConsoleNodeServices console)
	{
		super(new Vector(), new Vector(), console);
		this.iReportId = iReportId;

		setTitle(WidgetLocale.Lookup("_WINTITLE_REPORT_OPTIONS_"));
		
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		
		Hashtable h = new Hashtable();
		h.put(Handler.DB_PARAM_REPORTID, this.iReportId);
		// On a failed action or an empty parameter list, the constructor returns before the form
		// is built, packed or centred. vecFields then stays null, so OkClicked only closes the
		// window.
		if (!proxy.PerformAction(Handler.DB_ACTNAME_REPORT_GETPARAMETERS, h))
		{
			System.err.println("failed calling action " + Handler.DB_ACTNAME_REPORT_GETPARAMETERS + " on master");
			return;
		}		
		
		Vector templateParams = proxy.GetFieldAsVector(Handler.DB_PARAM_TEMPLATEPARAMETER);
		if (templateParams == null || templateParams.isEmpty())
		{
			return;
		}
		
		Hashtable fields = new Hashtable();
		// One hashtable holds every prefilled value, keyed by attribute name.
		GetVectorParams().add(fields);

		Vector attr = new Vector();
		// Two fixed read-only rows come first, an icon at order 0 and a heading at order 1.
		// Parameter i therefore gets display order i + 2; the third parameter, for example, gets
		// 4.
		attr.add("_DB_ATTR_LARGEICON_");
		attr.add(Handler.ATTRTYPE_STRING);
		attr.add(new Boolean(true));
		attr.add(new Integer(0));
		GetVectorAttrs().add(attr);
		fields.put("_DB_ATTR_LARGEICON_", "report/report.gif");
		
		attr = new Vector();
		attr.add("_MISC_REPORT_TEMPLATE_PARAMETERS_");
		attr.add(Handler.ATTRTYPE_STRING);
		attr.add(new Boolean(true));
		attr.add(new Integer(1));
		GetVectorAttrs().add(attr);
		
		vecFields = new Vector();
		
		for (int i = 0; i < templateParams.size(); i++)
		{
			Hashtable elem = (Hashtable) templateParams.elementAt(i);
			
			String name = (String) elem.get(Handler.DB_PARAM_TEMPLATEPARAMETERNAME);
			String type = (String) elem.get(Handler.DB_PARAM_TEMPLATEPARAMETERTYPE);
			vecFields.add(name);
			
			attr = new Vector();
			attr.add(name);
			attr.add(type);
			attr.add(new Boolean(false));
			attr.add(new Integer(i + 2));
			// Enum parameters carry their enum group as a fifth descriptor element.
			if (type.equals(Handler.ATTRTYPE_ENUM))
			{
				attr.add((String) elem.get(Handler.DB_PARAM_TEMPLATEPARAMETERENUMGROUP));
			}
			GetVectorAttrs().add(attr);
			
			if (((Boolean) elem.get(Handler.DB_PARAM_TEMPLATEPARAMETEROPTIONAL)).booleanValue() == true)
				GetOptionalAttributes().add(name);
			// A value is prefilled only when the agent marks it as set, and a condition is
			// registered only when its string is non-empty.
			if (((Boolean) elem.get(Handler.DB_PARAM_TEMPLATEPARAMETERVALUESET)).booleanValue() == true)
			{
				fields.put(name, (String) elem.get(Handler.DB_PARAM_TEMPLATEPARAMETERVALUE));
			}
			String condition = (String) elem.get(Handler.DB_PARAM_TEMPLATEPARAMETERCONDITION);
			if (!condition.equals(""))
			{
				GetSetableConditionAttributes().put(name, condition);
			}
		}
		
		
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}

	// ---------------------------------------------------------------------------
	public void OkClicked()
	{
		if (vecFields != null)
		{
				//
				// Save values
				//
			Vector values = new Vector();
			String fieldName;
			
			for (int i = 0; i < vecFields.size(); i++)
			{
				fieldName = (String)vecFields.elementAt(i);
				
				AutoDisplayPopup.PopupCollectable ac = GetPopupElementByName(fieldName);
				if (ac != null)
				{
					Hashtable value = new Hashtable();
					
					value.put(Handler.DB_PARAM_TEMPLATEPARAMETERNAME, fieldName);																						// Name
					// The set flag is always sent, but the value is included only when the field
					// is set. Names with no matching form element are left out of the list.
					boolean isSet = ac.IsSet();
					value.put(Handler.DB_PARAM_TEMPLATEPARAMETERVALUESET, new Boolean(isSet));
					if (isSet == true)
					{
						value.put(Handler.DB_PARAM_TEMPLATEPARAMETERVALUE, ac.GetValue());
					}
					
					values.add(value);
				}
				
			}
			
			Hashtable h = new Hashtable();
			h.put(Handler.DB_PARAM_REPORTID, iReportId);
			h.put(Handler.DB_PARAM_TEMPLATEPARAMETER, values);
			
			if (!GetConsole().GetAgentProxy().PerformAction(Handler.DB_ACTNAME_REPORT_SETPARAMETERS, h))
			{
				System.err.println("failed calling action " + Handler.DB_ACTNAME_REPORT_SETPARAMETERS + " on master");
			}
		}
		
		// The window closes whether or not the action succeeded; a failure is only logged.
		this.CloseWindow();
	}
	
	private int iReportId;
	private Vector vecFields;
}
