/*
 * Part of the plain stand-in for the management server (see ManagementServer): queries and reports.
 * Register declares the query, report, subreport, report result, report export and mail types and
 * their enumerations, and adds the server's answers for them. A query keeps its criteria here and
 * runs against the store: its rows are the stored objects of its type whose attribute values meet
 * the criteria (joined by AND or OR, each one or the whole query reversible); a free SQL query is
 * only checked to start with SELECT and gives no rows; a group made from a query holds the objects
 * the query finds. A style-based report holds one subreport per slot of its style; a subreport
 * shows the rows of its query in its columns, as an HTML table or, for the chart formats, as the
 * count of rows per value of the first column, in the XML form utils/XmlReport reads; its columns
 * and the subreports keep the order the console sets, the table format has a few options kept as
 * set, a subreport replaced takes the settings of the one last copied, and a saved view gives the
 * same data (or its rows as csv). A query that subreports or groups use answers so when asked
 * before a change, and so does a report whose subreports list other objects than devices when a
 * device group is to be assigned. Generating a
 * report keeps that data as a report result; previewing and loading from the archive give it back.
 * The one report template lists the devices of the device groups a report of it is assigned, under
 * its one option, the title. A new report gets a schedule, and so does each object it is assigned;
 * schedules are only stored: nothing runs them. A generated report is written as HTML into the
 * folder of each of its HTML exports to files; other exports are only stored. A generated report's
 * mails are sent through the SMTP server of the mail system variables. The automatic generation
 * option of each assignment is only stored.
 */
package com.velrania.standin;

import static com.velrania.standin.ObjectStore.Int;
import static com.velrania.standin.ObjectStore.One;
import static com.velrania.standin.ObjectStore.Table;

import com.velrania.console.utils.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.Function;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class ReportActions
{
	private static final String ENUM_REPORTTYPES = "EnumReportTypes";
	private static final String ENUM_CODEPAGES = "EnumReportCodePages";
	private static final String ENUM_PROTOCOLS = "EnumReportExportProtocols";
	/** The attributes of the report's exports and mails, and the names their lists read them under. */
	private static final String[][] ROW_NAMES = {
		{ Handler.DB_ATTRNAME_EXPORTFORMAT, Handler.DB_PARAM_EXPORTFORMAT }, { Handler.DB_ATTRNAME_EXPORTPROTOCOL, Handler.DB_PARAM_PROTOCOL },
		{ Handler.DB_ATTRNAME_EXPORTUSER, Handler.DB_PARAM_USER }, { Handler.DB_ATTRNAME_EXPORTHOST, Handler.DB_PARAM_HOST },
		{ Handler.DB_ATTRNAME_EXPORTPORT, Handler.DB_PARAM_PORT }, { Handler.DB_ATTRNAME_EXPORTPATH, Handler.DB_PARAM_EXPORTPATH },
		{ Handler.DB_ATTR_FILEFORMAT, Handler.DB_PARAM_EXPORTFORMAT }, { Handler.DB_ATTR_MAILRECIPIENT, Handler.DB_PARAM_MAILRECIPIENT },
		{ Handler.DB_ATTR_MAILCCRECIPIENT, Handler.DB_PARAM_MAILCCRECIPIENT }, { Handler.DB_ATTR_MAILBCCRECIPIENT, Handler.DB_PARAM_MAILBCCRECIPIENT },
		{ Handler.DB_ATTR_MAILSUBJECT, Handler.DB_PARAM_MAILSUBJECT },
	};
	private static final String OPERATOR_AND = "_DB_QUERYBOOLOPERATOR_AND_";
	private static final String OPERATOR_OR = "_DB_QUERYBOOLOPERATOR_OR_";
	/** The report styles: name, icon, subreport count and the layout (one table row per subreport). */
	private static final Object[][] STYLES = {
		{ "_DB_REPORTSTYLE_ONESUBREPORT_", "report/style1.gif", 1 },
		{ "_DB_REPORTSTYLE_TWOSUBREPORTS_", "report/style2.gif", 2 },
	};
	/** The one report template: its name and the type of the objects its reports are assigned. */
	private static final String[] TEMPLATE = { "Devices of the assigned groups", Handler.OBJECTTYPE_DEVICE_GROUP };
	private static final java.util.List<String> ASSIGNMENTS = java.util.Arrays.asList(Handler.DB_RELATION_REPORTGROUP, Handler.DB_RELATION_REPORTDEVICE,
		Handler.DB_RELATION_REPORTQUERY, Handler.DB_RELATION_REPORTVULNERABILITYGROUP);
	private static final String[] FORMATS = { Handler.DB_FORMAT_TABLE, "_DB_REPORTFORMAT_BAR_", "_DB_REPORTFORMAT_PIE_", "_DB_REPORTFORMAT_LINE_" };
	/**
	 * The options of the table format, in the order FormatOptionsParamsPopup lays them out: name,
	 * type, the values offered (a list, or Colors), the default; the chart formats have none.
	 */
	private static final String[][] TABLE_OPTIONS = {
		{ Handler.DB_FORMATOPT_CSSVALUE, Handler.ATTRTYPE_STRING, "_MISC_USECSSSETTINGS_,_MISC_USEDEFAULTS_", "_MISC_USEDEFAULTS_" },
		{ Handler.DB_FORMATOPT_TABLEWIDTH, Handler.ATTRTYPE_INTEGER, "", "100" },
		{ Handler.DB_FORMATOPT_TABLEBORDER, Handler.ATTRTYPE_INTEGER, "", "1" },
		{ Handler.DB_FORMATOPT_CELLSPACING, Handler.ATTRTYPE_INTEGER, "", "2" },
		{ Handler.DB_FORMATOPT_CELLPADDING, Handler.ATTRTYPE_INTEGER, "", "2" },
		{ Handler.DB_FORMATOPT_TABLEALIGN, Handler.ATTRTYPE_STRING, "left,center,right", "left" },
		{ Handler.DB_FORMATOPT_HEADERCOLOR, Handler.ATTRTYPE_STRING, "Colors", "#C0C0C0" },
		{ Handler.DB_FORMATOPT_ODDROWCOLOR, Handler.ATTRTYPE_STRING, "Colors", "#FFFFFF" },
		{ Handler.DB_FORMATOPT_EVENROWCOLOR, Handler.ATTRTYPE_STRING, "Colors", "#F0F0F0" },
		{ Handler.DB_FORMATOPT_BORDERCOLOR, Handler.ATTRTYPE_STRING, "Colors", "#000000" },
	};
	/** The answer to "is this query in use" for a query that subreports or groups use: the console warns with its text. */
	private static final int ERROR_QUERYINUSE = 16412;

	private final ObjectStore store;
	private final Map<Integer, Vector<Hashtable>> mapCriteria = new Hashtable<Integer, Vector<Hashtable>>();
	private final Map<Integer, Vector<Hashtable>> mapColumns = new Hashtable<Integer, Vector<Hashtable>>();
	private final Map<Integer, Vector> mapResultData = new Hashtable<Integer, Vector>();
	private final Map<Integer, Object> mapTitles = new Hashtable<Integer, Object>();
	/** Per report, assigned object and relation: the assignment's id and its schedule's. */
	private final Map<String, int[]> mapAssignments = new Hashtable<String, int[]>();
	/** Per assignment id: its automatic generation option. */
	private final Map<Object, Object> mapAutomatic = new Hashtable<Object, Object>();
	/** Per subreport: the values set for its format's options. */
	private final Map<Integer, Hashtable> mapFormatOptions = new Hashtable<Integer, Hashtable>();
	private int iCopiedSubreport;
	private int iNextId = 1;

	private ReportActions(ObjectStore store)
	{
		this.store = store;
	}

	public static void Register(ObjectStore store, Map<String, Function<Hashtable, Hashtable>> map)
	{
		new ReportActions(store).Fill(map);
	}

	private void Fill(Map<String, Function<Hashtable, Hashtable>> map)
	{
		store.DeclareEnum(Handler.DB_PARAM_ENUMBOOLOPERATORS, OPERATOR_AND, OPERATOR_AND, OPERATOR_OR, OPERATOR_OR);
		store.DeclareEnum(ENUM_CODEPAGES, "UTF-8", "UTF-8", "ISO-8859-1", "ISO-8859-1");
		store.DeclareEnum(ENUM_REPORTTYPES, Handler.STYLE_BASED, Handler.STYLE_BASED, Handler.TEMPLATE_BASED, Handler.TEMPLATE_BASED);
		store.DeclareEnum(Handler.DB_PARAM_ENUMEXPORTFORMATS, "_DB_EXPORTFORMAT_CSV_", "csv", "_DB_EXPORTFORMAT_HTML_", "html", "_DB_EXPORTFORMAT_XML_", "xml");
		// A template report is published as the HTML that Publish writes.
		store.DeclareEnum(Handler.DB_PARAM_ENUMTEMPLATEEXPORTFORMATS, "_DB_EXPORTFORMAT_HTML_", "html");
		store.DeclareQueryType(Handler.OBJECTTYPE_DEVICE);
		store.DeclareQueryType(Handler.OBJECTTYPE_USER);

		store.DeclareType(Handler.OBJECTTYPE_QUERY_FOLDER, true, new Object[] { Handler.DB_ATTRNAME_GENERAL_NOTES, "" },
			ObjectStore.NAME_ATTRIBUTE, Attribute(Handler.DB_ATTRNAME_GENERAL_NOTES, Handler.ATTRTYPE_TEXT, "-", false, 2, false, false));
		store.DeclareType(Handler.OBJECTTYPE_QUERY, false,
			new Object[] { Handler.DB_ATTRNAME_QUERYTYPE, Handler.OBJECTTYPE_DEVICE, Handler.DB_ATTRNAME_FREEQUERY, false,
				Handler.DB_ATTRNAME_QUERYOPERATOR, OPERATOR_AND, Handler.DB_ATTRNAME_REVERSEDQUERY, 0, Handler.DB_ATTRNAME_SQLQUERY, "",
				Handler.DB_ATTRNAME_QUERYSTATUS, 0, Handler.DB_ATTRNAME_GENERAL_NOTES, "" },
			ObjectStore.NAME_ATTRIBUTE,
			Attribute(Handler.DB_ATTRNAME_QUERYTYPE, Handler.ATTRTYPE_STRING, "-", false, 2, true, true),
			Attribute(Handler.DB_ATTRNAME_FREEQUERY, Handler.ATTRTYPE_BOOL, "-", false, 3, false, false),
			Attribute(Handler.DB_ATTRNAME_GENERAL_NOTES, Handler.ATTRTYPE_TEXT, "-", false, 4, false, false),
			Attribute(Handler.DB_ATTRNAME_QUERYOPERATOR, Handler.ATTRTYPE_STRING, "-", false, 0, false, false),
			Attribute(Handler.DB_ATTRNAME_REVERSEDQUERY, Handler.ATTRTYPE_INTEGER, "-", false, 0, false, false),
			Attribute(Handler.DB_ATTRNAME_SQLQUERY, Handler.ATTRTYPE_TEXT, "-", false, 0, false, false),
			Attribute(Handler.DB_ATTRNAME_QUERYSTATUS, Handler.ATTRTYPE_INTEGER, "-", false, 0, false, false));

		map.put(Handler.DB_ACTNAME_QUERY_LISTATTRIBUTES, this::ListAttributes);
		map.put(Handler.DB_ACTNAME_QUERY_GETATTROPERATORS, this::Operators);
		map.put(Handler.DB_ACTNAME_QUERY_GETATTRVALUES, this::AttributeValues);
		map.put(Handler.DB_ACTNAME_QUERY_ADDCRITERION, this::AddCriterion);
		map.put(Handler.DB_ACTNAME_QUERY_SETCRITERIA, this::SetCriterion);
		map.put(Handler.DB_ACTNAME_QUERY_GETCRITERIA, this::GetCriteria);
		map.put(Handler.DB_ACTNAME_QUERY_DELETECRITERION, this::DeleteCriterion);
		map.put(Handler.DB_ACTNAME_QUERY_ISINUSE, p -> ManagementServer.Ok(Handler.DB_PARAM_RESULT, One(InUse(Int(p.get(Handler.DB_PARAM_OBJECTID))) ? ERROR_QUERYINUSE : 0)));
		map.put(Handler.DB_ACTNAME_QUERY_VERIFYSQL, p -> ManagementServer.Ok(Handler.DB_PARAM_RESULT,
			String.valueOf(p.get(Handler.DB_PARAM_SQLQUERY)).trim().toUpperCase().startsWith("SELECT") ? "_MISC_SQLVERIFICATION_SUCCESS_" : "Only a SELECT statement is taken"));
		map.put(Handler.DB_ACTNAME_QUERY_PREVIEW, this::Preview);
		map.put(Handler.DB_ACTNAME_QUERY_LISTRELATEDTYPE, p -> ManagementServer.Ok());

		store.DeclareEnum(Handler.DB_PARAM_ENUMSORTORDERS, "_DB_SORTORDER_NONE_", "_DB_SORTORDER_NONE_", "_DB_SORTORDER_ASC_", "_DB_SORTORDER_ASC_",
			"_DB_SORTORDER_DESC_", "_DB_SORTORDER_DESC_");
		store.DeclareType(Handler.OBJECTTYPE_REPORT_FOLDER, true, new Object[] { Handler.DB_ATTRNAME_GENERAL_NOTES, "" },
			ObjectStore.NAME_ATTRIBUTE, Attribute(Handler.DB_ATTRNAME_GENERAL_NOTES, Handler.ATTRTYPE_TEXT, "-", false, 2, false, false));
		store.DeclareType(Handler.OBJECTTYPE_REPORT, false,
			new Object[] { Handler.DB_ATTRNAME_REPORTTYPE, Handler.STYLE_BASED, Handler.DB_ATTRNAME_REPORTSTYLE, STYLES[0][0],
				Handler.DB_ATTRNAME_SUBREPORTCOUNT, STYLES[0][2], Handler.DB_ATTRNAME_REPORTTITLE, "", Handler.DB_ATTRNAME_REPORTCSSFILE, "",
				Handler.DB_ATTRNAME_REPORTLOGOFILE, "", Handler.DB_ATTRNAME_REPORTCODEPAGE, "UTF-8", Handler.DB_ATTRNAME_REPORTTEMPLATE, "", "_DB_ATTR_TEMPLATETYPE_", "",
				Handler.DB_ATTRNAME_GENERATEXML, false, Handler.DB_ATTRNAME_GENERATEHTML, true, Handler.DB_ATTRNAME_GENERATEPDF, false,
				"_DB_ATTR_REPORTFILE_", "", "_DB_ATTR_PUBLICREPORT_", false, Handler.DB_ATTRNAME_GENERAL_NOTES, "" },
			ObjectStore.NAME_ATTRIBUTE,
			Attribute(Handler.DB_ATTRNAME_REPORTTYPE, Handler.ATTRTYPE_ENUM, ENUM_REPORTTYPES, false, 2, true, true),
			Attribute(Handler.DB_ATTRNAME_REPORTSTYLE, Handler.ATTRTYPE_STRING, "-", false, 3, false, true),
			Attribute(Handler.DB_ATTRNAME_SUBREPORTCOUNT, Handler.ATTRTYPE_INTEGER, "-", true, 4, false, false),
			Attribute(Handler.DB_ATTRNAME_REPORTTEMPLATE, Handler.ATTRTYPE_STRING, "-", false, 5, false, false),
			Attribute(Handler.DB_ATTRNAME_REPORTCSSFILE, Handler.ATTRTYPE_STRING, "-", false, 6, false, false),
			Attribute(Handler.DB_ATTRNAME_REPORTLOGOFILE, Handler.ATTRTYPE_STRING, "-", false, 7, false, false),
			Attribute(Handler.DB_ATTRNAME_REPORTCODEPAGE, Handler.ATTRTYPE_STRING, ENUM_CODEPAGES, false, 8, false, false),
			Attribute(Handler.DB_ATTRNAME_GENERATEXML, Handler.ATTRTYPE_BOOL, "-", false, 9, false, false),
			Attribute(Handler.DB_ATTRNAME_GENERATEHTML, Handler.ATTRTYPE_BOOL, "-", false, 10, false, false),
			Attribute(Handler.DB_ATTRNAME_GENERATEPDF, Handler.ATTRTYPE_BOOL, "-", false, 11, false, false),
			Attribute(Handler.DB_ATTRNAME_REPORTTITLE, Handler.ATTRTYPE_STRING, "-", false, 12, false, false),
			Attribute(Handler.DB_ATTRNAME_GENERAL_NOTES, Handler.ATTRTYPE_TEXT, "-", false, 13, false, false),
			String.join("\u00ac", "_DB_ATTR_REPORTFILE_", "-", Handler.ATTRTYPE_STRING, "-", "-", "false", "0", "false", "false", "[^\\\\/:*?\"<>|]*", "-"),
			Attribute("_DB_ATTR_PUBLICREPORT_", Handler.ATTRTYPE_BOOL, "-", false, 0, false, false));
		store.DeclareType(Handler.OBJECTTYPE_SUBREPORT, false,
			new Object[] { Handler.DB_ATTRNAME_SUBREPORTNUMBER, 1, "_DB_ATTR_SUBREPORTTITLE_", "", Handler.DB_ATTRNAME_QUERYSUBREPORT, "",
				Handler.DB_ATTRNAME_FORMAT, Handler.DB_FORMAT_TABLE },
			Attribute(Handler.DB_ATTRNAME_GENERAL_NAME, Handler.ATTRTYPE_STRING, "-", true, 1, true, false),
			Attribute(Handler.DB_ATTRNAME_SUBREPORTNUMBER, Handler.ATTRTYPE_INTEGER, "-", true, 2, true, false),
			Attribute("_DB_ATTR_SUBREPORTTITLE_", Handler.ATTRTYPE_STRING, "-", false, 3, true, false),
			Attribute(Handler.DB_ATTRNAME_QUERYSUBREPORT, Handler.ATTRTYPE_STRING, "-", true, 4, false, false),
			Attribute(Handler.DB_ATTRNAME_FORMAT, Handler.ATTRTYPE_STRING, "-", true, 5, false, true));
		store.DeclareType(Handler.OBJECTTYPE_REPORT_RESULT, false, new Object[] { Handler.DB_ATTRNAME_GENERAL_NOTES, "" },
			Attribute(Handler.DB_ATTRNAME_GENERAL_NAME, Handler.ATTRTYPE_STRING, "-", true, 1, true, false),
			Attribute(Handler.DB_PARAM_STATUS, Handler.ATTRTYPE_STRING, "-", true, 2, true, true),
			Attribute(Handler.DB_ATTRNAME_GENERAL_NOTES, Handler.ATTRTYPE_TEXT, "-", false, 3, false, false));

		store.DeclareEnum(ENUM_PROTOCOLS, "_DB_EXPORTPROTOCOL_FILE_", "file", "_DB_EXPORTPROTOCOL_FTP_", "ftp");
		store.DeclareType(Handler.OBJECTTYPE_REPORT_EXPORT, false,
			new Object[] { Handler.DB_ATTRNAME_EXPORTFORMAT, "html", Handler.DB_ATTRNAME_EXPORTPROTOCOL, "file", Handler.DB_ATTRNAME_EXPORTHOST, "",
				Handler.DB_ATTRNAME_EXPORTPORT, 0, Handler.DB_ATTRNAME_EXPORTPATH, "", Handler.DB_ATTRNAME_EXPORTUSER, "", Handler.DB_ATTRNAME_EXPORTPASSWORD, "" },
			Attribute(Handler.DB_ATTRNAME_EXPORTFORMAT, Handler.ATTRTYPE_ENUM, Handler.DB_PARAM_ENUMEXPORTFORMATS, false, 1, true, false),
			Attribute(Handler.DB_ATTRNAME_EXPORTPROTOCOL, Handler.ATTRTYPE_ENUM, ENUM_PROTOCOLS, false, 2, true, false),
			Attribute(Handler.DB_ATTRNAME_EXPORTPATH, Handler.ATTRTYPE_STRING, "-", false, 3, true, false),
			Attribute(Handler.DB_ATTRNAME_EXPORTHOST, Handler.ATTRTYPE_STRING, "-", false, 4, true, false),
			Attribute(Handler.DB_ATTRNAME_EXPORTPORT, Handler.ATTRTYPE_INTEGER, "-", false, 5, true, false),
			Attribute(Handler.DB_ATTRNAME_EXPORTUSER, Handler.ATTRTYPE_STRING, "-", false, 6, true, false),
			Attribute(Handler.DB_ATTRNAME_EXPORTPASSWORD, Handler.ATTRTYPE_STRING, "-", false, 7, false, false));
		store.DeclareType(Handler.OBJECTTYPE_MAIL, false,
			new Object[] { Handler.DB_ATTR_FILEFORMAT, "html", Handler.DB_ATTR_MAILRECIPIENT, "", Handler.DB_ATTR_MAILCCRECIPIENT, "",
				Handler.DB_ATTR_MAILBCCRECIPIENT, "", Handler.DB_ATTR_MAILSUBJECT, "", Handler.DB_ATTR_MAILMESSAGE, "", Handler.DB_ATTR_ADDATTACHMENT, true });

		// The report's subreports follow its style: a new report gets those of the default style.
		Function<Hashtable, Hashtable> create = map.get(Handler.DB_ACTNAME_OBJECT_CREATEAUTONAME);
		map.put(Handler.DB_ACTNAME_OBJECT_CREATEAUTONAME, p -> {
			Hashtable result = create.apply(p);
			if (Handler.OBJECTTYPE_REPORT.equals(p.get(Handler.DB_PARAM_OBJECTTYPE)) && result.get(Handler.DB_PARAM_OBJECTID) instanceof Vector)
			{
				FitSubreports(Int(((Vector) result.get(Handler.DB_PARAM_OBJECTID)).get(0)));
				store.CreateRelation(Table(Handler.DB_PARAM_PARENTID, ((Vector) result.get(Handler.DB_PARAM_OBJECTID)).get(0), Handler.DB_PARAM_CHILDID, Schedule(),
					Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_SCHEDULED));
			}
			return result;
		});
		Function<Hashtable, Hashtable> setAttributes = map.get(Handler.DB_ACTNAME_OBJECT_SETATTR);
		map.put(Handler.DB_ACTNAME_OBJECT_SETATTR, p -> {
			Hashtable result = setAttributes.apply(p);
			if (Handler.OBJECTTYPE_REPORT.equals(p.get(Handler.DB_PARAM_OBJECTTYPE)))
				for (Object id : p.get(Handler.DB_PARAM_OBJECTID) instanceof Vector ? (Vector) p.get(Handler.DB_PARAM_OBJECTID) : One(p.get(Handler.DB_PARAM_OBJECTID)))
				{
					FitSubreports(Int(id));
					if (TEMPLATE[0].equals(store.Get(Int(id)).hashAttrs.get(Handler.DB_ATTRNAME_REPORTTEMPLATE)))
						store.Get(Int(id)).hashAttrs.put("_DB_ATTR_TEMPLATETYPE_", TEMPLATE[1]);
				}
			return result;
		});
		// The results of a report and its subreports come with what their lists show.
		Function<Hashtable, Hashtable> related = map.get(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS);
		map.put(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, p -> {
			Hashtable result = related.apply(p);
			if (java.util.Arrays.asList(Handler.DB_RELATION_REPORTRESULTS, Handler.DB_RELATION_REPORTSUBREPORTS, Handler.DB_RELATION_REPORTEXPORTS,
				Handler.DB_RELATION_REPORTMAILS).contains(p.get(Handler.DB_PARAM_RELNAME)) && result.get(Handler.DB_PARAM_VALUES) instanceof Vector)
				for (Object row : (Vector) result.get(Handler.DB_PARAM_VALUES))
				{
					ObjectStore.StoredObject object = store.Get(Int(((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)));
					((Hashtable) row).putAll(object.hashAttrs);
					((Hashtable) row).put(Handler.DB_PARAM_PARENTID, p.get(Handler.DB_PARAM_OBJECTID));
					if (object.hashAttrs.containsKey(Handler.DB_ATTRNAME_SUBREPORTNUMBER))
						((Hashtable) row).put(Handler.DB_PARAM_SUBREPORTNUMBER, object.hashAttrs.get(Handler.DB_ATTRNAME_SUBREPORTNUMBER));
					for (String[] names : ROW_NAMES)
						if (object.hashAttrs.containsKey(names[0]))
							((Hashtable) row).put(names[1], object.hashAttrs.get(names[0]));
					if (object.hashAttrs.containsKey(Handler.DB_ATTR_ADDATTACHMENT))
						((Hashtable) row).put(Handler.DB_PARAM_MAILADDATTACHMENT, Boolean.TRUE.equals(object.hashAttrs.get(Handler.DB_ATTR_ADDATTACHMENT)) ? 1 : 0);
				}
			// The objects a report is assigned, and the reports an object is assigned, come with their assignment and its schedule.
			if (ASSIGNMENTS.contains(p.get(Handler.DB_PARAM_RELNAME)) && result.get(Handler.DB_PARAM_VALUES) instanceof Vector)
				for (Object row : (Vector) result.get(Handler.DB_PARAM_VALUES))
				{
					int[] assignment = mapAssignments.getOrDefault(p.get(Handler.DB_PARAM_OBJECTID) + "/" + ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID) + "/" + p.get(Handler.DB_PARAM_RELNAME),
						mapAssignments.get(((Hashtable) row).get(Handler.DB_PARAM_OBJECTID) + "/" + p.get(Handler.DB_PARAM_OBJECTID) + "/" + p.get(Handler.DB_PARAM_RELNAME)));
					if (assignment != null)
						((Hashtable) row).putAll(Table(Handler.DB_PARAM_ASSIGNID, assignment[0], Handler.DB_PARAM_SCHEDULEID, assignment[1],
							Handler.DB_PARAM_OBJATTRS, store.Get(assignment[1]).hashAttrs, Handler.DB_PARAM_AUTOMATICGENERATION, mapAutomatic.getOrDefault(assignment[0], false),
							Handler.DB_PARAM_REPORTTITLE, String.valueOf(mapTitles.getOrDefault(Int(((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)), ""))));
				}
			// A group made from a query holds, beside its own members, the objects the query finds.
			if (Handler.DB_RELATION_CHILDREN.equals(p.get(Handler.DB_PARAM_RELNAME)))
				for (Object assigned : Related(Int(p.get(Handler.DB_PARAM_OBJECTID)), Handler.DB_RELATION_ASSIGNEDQUERY))
				{
					Vector vecRows = result.get(Handler.DB_PARAM_VALUES) instanceof Vector ? (Vector) result.get(Handler.DB_PARAM_VALUES) : new Vector();
					for (ObjectStore.StoredObject object : Run(store.Get(Int(((Hashtable) assigned).get(Handler.DB_PARAM_OBJECTID)))))
						vecRows.add(Table(Handler.DB_PARAM_OBJECTID, object.iId, Handler.DB_PARAM_OBJECTNAME, object.GetName(), Handler.DB_PARAM_OBJECTTYPE, object.strType,
							Handler.DB_PARAM_OBJECTSMALLICON, Value(object, Handler.DB_ATTRNAME_GENERAL_SMALLICON)));
					result.put(Handler.DB_PARAM_VALUES, vecRows);
					result.put("Total", vecRows.size());
				}
			return result;
		});

		// Exports to files take paths in the form of the master's system: this machine's.
		Function<Hashtable, Hashtable> master = map.get(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION);
		map.put(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION, p -> {
			Hashtable result = master.apply(p);
			for (Object values : (Vector) result.get(Handler.DB_PARAM_VALUES))
				((Hashtable) values).putIfAbsent(Handler.DB_PARAM_OPERATINGSYSTEM, System.getProperty("os.name"));
			return result;
		});
		map.put(Handler.DB_ACTNAME_REPORT_LISTSTYLES, p -> {
			Vector vecStyles = new Vector();
			for (Object[] style : STYLES)
				vecStyles.add(Table(Handler.DB_PARAM_REPORTSTYLENAME, style[0], Handler.DB_PARAM_REPORTSTYLEICON, style[1], Handler.DB_PARAM_SUBREPORTCOUNT, style[2]));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecStyles);
		});
		map.put(Handler.DB_ACTNAME_REPORT_LISTCSSFILES, p -> ManagementServer.Ok(Handler.DB_PARAM_NAME, One("default.css")));
		map.put(Handler.DB_ACTNAME_REPORT_LISTLOGOFILES, p -> ManagementServer.Ok(Handler.DB_PARAM_NAME, new Vector()));
		map.put(Handler.DB_ACTNAME_REPORT_LISTTEMPLATES, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES, One(Table(Handler.DB_PARAM_REPORTSTYLENAME, TEMPLATE[0],
			Handler.DB_PARAM_OBJECTTYPE, TEMPLATE[1], Handler.DB_PARAM_CATEGORY, Handler.REPORTCATEGORY_TOPOLOGY, Handler.DB_PARAM_ATTRID, true))));
		// A report of the template has one option, its title; a style-based report has none.
		map.put(Handler.DB_ACTNAME_REPORT_GETPARAMETERS, p -> {
			ObjectStore.StoredObject report = store.Get(Int(p.get(Handler.DB_PARAM_REPORTID)));
			if (report == null || !TEMPLATE[0].equals(report.hashAttrs.get(Handler.DB_ATTRNAME_REPORTTEMPLATE)))
				return ManagementServer.Ok();
			Object title = mapTitles.get(report.iId);
			return ManagementServer.Ok(Handler.DB_PARAM_TEMPLATEPARAMETER, One(Table(Handler.DB_PARAM_TEMPLATEPARAMETERNAME, Handler.DB_ATTRNAME_REPORTTITLE,
				Handler.DB_PARAM_TEMPLATEPARAMETERTYPE, Handler.ATTRTYPE_STRING, Handler.DB_PARAM_TEMPLATEPARAMETEROPTIONAL, true,
				Handler.DB_PARAM_TEMPLATEPARAMETERVALUESET, title != null, Handler.DB_PARAM_TEMPLATEPARAMETERVALUE, title == null ? "" : title,
				Handler.DB_PARAM_TEMPLATEPARAMETERCONDITION, "")));
		});
		map.put(Handler.DB_ACTNAME_REPORT_SETPARAMETERS, p -> {
			for (Object parameter : (Vector) p.get(Handler.DB_PARAM_TEMPLATEPARAMETER))
				if (Boolean.TRUE.equals(((Hashtable) parameter).get(Handler.DB_PARAM_TEMPLATEPARAMETERVALUESET)))
					mapTitles.put(Int(p.get(Handler.DB_PARAM_REPORTID)), ((Hashtable) parameter).get(Handler.DB_PARAM_TEMPLATEPARAMETERVALUE));
				else
					mapTitles.remove(Int(p.get(Handler.DB_PARAM_REPORTID)));
			return ManagementServer.Ok();
		});
		// Each object a report is assigned gets a schedule of its own.
		Function<Hashtable, Hashtable> createRelation = map.get(Handler.DB_ACTNAME_OBJECT_CREATERELATION);
		map.put(Handler.DB_ACTNAME_OBJECT_CREATERELATION, p -> {
			Hashtable result = createRelation.apply(p);
			if (ASSIGNMENTS.contains(p.get(Handler.DB_PARAM_RELNAME)) && result.get(Handler.DB_PARAM_ASSIGNID) instanceof Vector)
			{
				Vector vecChildren = p.get(Handler.DB_PARAM_CHILDID) instanceof Vector ? (Vector) p.get(Handler.DB_PARAM_CHILDID) : One(p.get(Handler.DB_PARAM_CHILDID));
				for (int i = 0; i < vecChildren.size(); i++)
					mapAssignments.putIfAbsent(p.get(Handler.DB_PARAM_PARENTID) + "/" + vecChildren.get(i) + "/" + p.get(Handler.DB_PARAM_RELNAME),
						new int[] { Integer.parseInt(((Vector) result.get(Handler.DB_PARAM_ASSIGNID)).get(i).toString()), Schedule() });
			}
			return result;
		});
		// A template report's results are listed under each object it is assigned.
		map.put(Handler.DB_ACTNAME_REPORT_GETREPORTRESULTS, p -> map.get(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS).apply(Table(Handler.DB_PARAM_OBJECTID,
			p.get(Handler.DB_PARAM_REPORTID), Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_REPORTRESULTS)));
		// The report's subreports whose query lists other objects than devices (a device group assigned would not suit them)
		map.put(Handler.DB_ACTNAME_REPORT_CHECHSUBREPORTQUERYTYPE, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUE, One((int) Subreports(Int(p.get(Handler.DB_PARAM_OBJECTID))).stream()
			.filter(subreport -> Objects(Handler.OBJECTTYPE_QUERY).stream().anyMatch(query -> query.GetName().equals(subreport.hashAttrs.get(Handler.DB_ATTRNAME_QUERYSUBREPORT))
				&& !Handler.OBJECTTYPE_DEVICE.equals(query.hashAttrs.get(Handler.DB_ATTRNAME_QUERYTYPE)))).count())));
		map.put(Handler.DB_ACTNAME_REPORT_ASSIGNMENTSCHEDULEUPDATE, p -> {
			for (int[] assignment : mapAssignments.values())
				if (p.get(Handler.DB_PARAM_ASSIGNID).equals(assignment[0]) && p.get(Handler.DB_PARAM_OBJECTATTRS) instanceof Hashtable)
					store.Get(assignment[1]).hashAttrs.putAll((Hashtable) p.get(Handler.DB_PARAM_OBJECTATTRS));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_REPORT_ASSIGNMENTGETOPTIONS, p -> {
			Vector vecAutomatic = new Vector();
			for (Object iAssignId : (Vector) p.get(Handler.DB_PARAM_ASSIGNID))
				vecAutomatic.add(mapAutomatic.getOrDefault(iAssignId, false));
			return ManagementServer.Ok(Handler.DB_PARAM_AUTOMATICGENERATION, vecAutomatic);
		});
		map.put(Handler.DB_ACTNAME_REPORT_ASSIGNMENTSETOPTIONS, p -> {
			Vector vecAssignIds = (Vector) p.get(Handler.DB_PARAM_ASSIGNID);
			for (int i = 0; i < vecAssignIds.size(); i++)
				mapAutomatic.put(vecAssignIds.get(i), ((Vector) p.get(Handler.DB_PARAM_AUTOMATICGENERATION)).get(i));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_REPORT_LISTFORMATS, p -> {
			Vector vecFormats = new Vector();
			for (String strFormat : FORMATS)
				vecFormats.add(Table(Handler.DB_PARAM_FORMATNAME, strFormat, Handler.DB_PARAM_FORMATICON, "report/format.gif"));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecFormats);
		});
		map.put(Handler.DB_ACTNAME_REPORT_GETREPORTTYPE, p -> {
			ObjectStore.StoredObject report = store.Get(Int(p.get(Handler.DB_PARAM_OBJECTID)));
			return report == null ? ManagementServer.Error(ManagementServer.ERROR_REFUSED) : ManagementServer.Ok(Handler.DB_PARAM_VALUES, One(Table(
				Handler.DB_PARAM_REPORTTYPE, report.hashAttrs.get(Handler.DB_ATTRNAME_REPORTTYPE), Handler.DB_PARAM_TEMPLATETYPE, report.hashAttrs.get("_DB_ATTR_TEMPLATETYPE_"))));
		});
		map.put(Handler.DB_ACTNAME_QUERYLISTFORSUBREPORT, p -> {
			Vector vecQueries = new Vector();
			for (ObjectStore.StoredObject query : Objects(Handler.OBJECTTYPE_QUERY))
				vecQueries.add(Table(Handler.DB_PARAM_OBJECTID, query.iId, Handler.DB_PARAM_OBJECTNAME, query.GetName(),
					Handler.DB_PARAM_OBJECTTYPE, query.hashAttrs.get(Handler.DB_ATTRNAME_QUERYTYPE)));
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_GROUPS, One(0));
			if (!vecQueries.isEmpty())
				result.put(Handler.DB_PARAM_VALUES, vecQueries);
			return result;
		});
		map.put(Handler.DB_ACTNAME_REPORT_GETATTROPERATORS, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES,
			new Vector(java.util.Arrays.asList(Handler.DB_REPORTOPERATOR_NONE, Handler.DB_REPORTOPERATOR_COUNT))));
		map.put(Handler.DB_ACTNAME_REPORT_ADDCOLUMN, this::AddColumn);
		map.put(Handler.DB_ACTNAME_REPORT_SETCOLUMN, this::SetColumn);
		map.put(Handler.DB_ACTNAME_REPORT_GETCOLUMNS, this::GetColumns);
		map.put(Handler.DB_ACTNAME_REPORT_DELETECOLUMN, this::DeleteColumn);
		map.put(Handler.DB_ACTNAME_REPORT_SETCOLUMNNUMBER, this::SetColumnNumber);
		map.put(Handler.DB_ACTNAME_REPORT_SETSUBREPORTNUMBER, this::SetSubreportNumber);
		map.put(Handler.DB_ACTNAME_REPORT_LISTFORMATOPTIONS, this::ListFormatOptions);
		map.put(Handler.DB_ACTNAME_REPORT_SETFORMATOPTIONVALUE, this::SetFormatOptions);
		// The subreport last copied to the clipboard is the one a Replace takes.
		Function<Hashtable, Hashtable> copy = map.get(Handler.DB_ACTNAME_CLIPBOARD_COPY);
		map.put(Handler.DB_ACTNAME_CLIPBOARD_COPY, p -> {
			Vector vecTypes = p.get(Handler.DB_PARAM_CHILDTYPE) instanceof Vector ? (Vector) p.get(Handler.DB_PARAM_CHILDTYPE) : One(p.get(Handler.DB_PARAM_CHILDTYPE));
			if (vecTypes.contains(Handler.OBJECTTYPE_SUBREPORT))
				iCopiedSubreport = Int((p.get(Handler.DB_PARAM_CHILDID) instanceof Vector ? (Vector) p.get(Handler.DB_PARAM_CHILDID) : One(p.get(Handler.DB_PARAM_CHILDID)))
					.get(vecTypes.indexOf(Handler.OBJECTTYPE_SUBREPORT)));
			return copy == null ? ManagementServer.Ok() : copy.apply(p);
		});
		map.put(Handler.DB_ACTNAME_SUBREPORT_REPLACE, this::ReplaceSubreport);
		map.put(Handler.DB_ACTNAME_REPORT_PREVIEW, p -> Data(Int(p.get(Handler.DB_PARAM_OBJECTID))));
		map.put(Handler.DB_ACTNAME_SUBREPORT_PREVIEW, this::SubreportPreview);
		map.put(Handler.DB_ACTNAME_REPORT_SAVEVIEW, this::SaveView);
		map.put(Handler.DB_ACTNAME_SUBREPORT_SAVEVIEW, this::SubreportSaveView);
		map.put(Handler.DB_ACTNAME_REPORT_GENERATE, this::Generate);
		map.put(Handler.DB_ACTNAME_REPORTCHECKENDOFGENERATION, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUE, One(0)));
		map.put(Handler.DB_ACTNAME_REPORT_LOADFROMARCHIVE, this::LoadFromArchive);
		map.put(Handler.DB_ACTNAME_REPORTGETRESULTFORMATSBYGROUP, p -> ManagementServer.Ok());
	}

	/** One attribute record as ObjectStore.DeclareType takes it. */
	private static String Attribute(String strName, String strType, String strEnum, boolean fReadOnly, int iDisplayOrder, boolean fInList, boolean fTranslated)
	{
		return String.join("\u00ac", strName, "-", strType, strEnum, "-", String.valueOf(fReadOnly), String.valueOf(iDisplayOrder),
			String.valueOf(fInList), String.valueOf(fTranslated), "-", "-");
	}

	//-----------------------------------------------------------------------
	// Queries
	//-----------------------------------------------------------------------

	/** The shown attributes of a type: name, type and translated flag, from its declared records. */
	private Vector<String[]> TypeAttributes(String strType)
	{
		Vector<String[]> vecAttributes = new Vector<String[]>();
		for (Object record : store.TypeAttributes(strType))
		{
			String[] fields = record.toString().split("\u00ac");
			if (!fields[6].equals("0"))
				vecAttributes.add(new String[] { fields[0], fields[2], fields[8] });
		}
		return vecAttributes;
	}

	private String[] FindAttribute(String strType, String strName)
	{
		for (String[] attribute : TypeAttributes(strType))
			if (attribute[0].equals(strName))
				return attribute;
		return new String[] { strName, Handler.ATTRTYPE_STRING, "false" };
	}

	/** Params: OBJECTID, QUERYOBJECTTYPE. VALUES: QUERYATTRNAME, QUERYATTRTYPE, ATTRNEEDTRANSLATION (1 or 0). */
	private Hashtable ListAttributes(Hashtable params)
	{
		Vector vecRows = new Vector();
		for (String[] attribute : TypeAttributes(String.valueOf(params.get(Handler.DB_PARAM_QUERYOBJECTTYPE))))
			vecRows.add(Table(Handler.DB_PARAM_QUERYATTRNAME, attribute[0], Handler.DB_PARAM_QUERYATTRTYPE, attribute[1],
				Handler.DB_PARAM_ATTRNEEDTRANSLATION, attribute[2].equals("true") ? 1 : 0));
		return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecRows);
	}

	/** Params: QUERYOBJECTTYPE, QUERYATTRNAME. VALUES: the operators of the attribute's type. */
	private Hashtable Operators(Hashtable params)
	{
		String strType = FindAttribute(String.valueOf(params.get(Handler.DB_PARAM_QUERYOBJECTTYPE)), String.valueOf(params.get(Handler.DB_PARAM_QUERYATTRNAME)))[1];
		Vector vecOperators = new Vector();
		vecOperators.add(Handler.DB_QUERYOPERATOR_EQUAL);
		vecOperators.add("_DB_QUERYOPERATOR_NOTEQUAL_");
		if (strType.equals(Handler.ATTRTYPE_STRING) || strType.equals(Handler.ATTRTYPE_TEXT))
		{
			vecOperators.add(Handler.DB_QUERYOPERATOR_CONTAINS);
			vecOperators.add("_DB_QUERYOPERATOR_NOTCONTAINS_");
			vecOperators.add(Handler.DB_QUERYOPERATOR_STARTSWITH);
		}
		else if (strType.equals(Handler.ATTRTYPE_INTEGER))
			vecOperators.add(Handler.DB_QUERYOPERATOR_GREATHERTHANOREQUAL);
		vecOperators.add(Handler.DB_QUERYOPERATOR_ISNULL);
		vecOperators.add(Handler.DB_QUERYOPERATOR_ISNOTNULL);
		return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecOperators);
	}

	/** Params: QUERYOBJECTTYPE, QUERYATTRNAME, QUERYCRITERIONVALUE (a part of the value, or empty). VALUES: the stored values that hold it. */
	private Hashtable AttributeValues(Hashtable params)
	{
		String strName = String.valueOf(params.get(Handler.DB_PARAM_QUERYATTRNAME));
		String strPart = String.valueOf(params.get(Handler.DB_PARAM_QUERYCRITERIONVALUE)).toLowerCase();
		TreeMap<String, String> values = new TreeMap<String, String>();
		for (ObjectStore.StoredObject object : Objects(String.valueOf(params.get(Handler.DB_PARAM_QUERYOBJECTTYPE))))
		{
			String strValue = Value(object, strName);
			if (strValue.length() > 0 && strValue.toLowerCase().contains(strPart))
				values.put(strValue, strValue);
		}
		Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_BASIC);
		if (!values.isEmpty())
			result.put(Handler.DB_PARAM_VALUES, new Vector(values.keySet()));
		return result;
	}

	/** Params: OBJECTID, QUERYOBJECTTYPE, QUERYATTRNAME, QUERYOPERATORNAME, QUERYCRITERIONVALUE, REVERSED, OPERATORDATE. */
	private synchronized Hashtable AddCriterion(Hashtable params)
	{
		Hashtable criterion = new Hashtable();
		criterion.put(Handler.DB_PARAM_CRITERIONID, iNextId++);
		Vector<Hashtable> vecCriteria = mapCriteria.computeIfAbsent(Int(params.get(Handler.DB_PARAM_OBJECTID)), k -> new Vector<Hashtable>());
		vecCriteria.add(criterion);
		FillCriterion(criterion, params);
		return QueryChanged(params);
	}

	/** Params: as AddCriterion, with the CRITERIONID changed. */
	private synchronized Hashtable SetCriterion(Hashtable params)
	{
		for (Hashtable criterion : Criteria(params))
			if (criterion.get(Handler.DB_PARAM_CRITERIONID).equals(params.get(Handler.DB_PARAM_CRITERIONID)))
				FillCriterion(criterion, params);
		return QueryChanged(params);
	}

	private void FillCriterion(Hashtable criterion, Hashtable params)
	{
		String strType = String.valueOf(params.get(Handler.DB_PARAM_QUERYOBJECTTYPE));
		String[] attribute = FindAttribute(strType, String.valueOf(params.get(Handler.DB_PARAM_QUERYATTRNAME)));
		criterion.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_BASIC);
		criterion.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strType);
		criterion.put(Handler.DB_PARAM_QUERYATTRNAME, attribute[0]);
		criterion.put(Handler.DB_PARAM_QUERYATTRTYPE, attribute[1]);
		criterion.put(Handler.DB_PARAM_ATTRALIAS, attribute[0]);
		criterion.put(Handler.DB_PARAM_ATTRNEEDTRANSLATION, attribute[2].equals("true"));
		criterion.put(Handler.DB_PARAM_QUERYOPERATORNAME, String.valueOf(params.get(Handler.DB_PARAM_QUERYOPERATORNAME)));
		criterion.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, params.containsKey(Handler.DB_PARAM_QUERYCRITERIONVALUE) ? params.get(Handler.DB_PARAM_QUERYCRITERIONVALUE) : "");
		criterion.put(Handler.DB_PARAM_OPERATORDATE, params.containsKey(Handler.DB_PARAM_OPERATORDATE) ? params.get(Handler.DB_PARAM_OPERATORDATE) : "");
		criterion.put(Handler.DB_PARAM_REVERSED, params.containsKey(Handler.DB_PARAM_REVERSED) ? params.get(Handler.DB_PARAM_REVERSED) : 0);
	}

	/** A changed query is inactive until its owner sets it active again. */
	private Hashtable QueryChanged(Hashtable params)
	{
		ObjectStore.StoredObject query = store.Get(Int(params.get(Handler.DB_PARAM_OBJECTID)));
		if (query != null)
			query.hashAttrs.put(Handler.DB_ATTRNAME_QUERYSTATUS, 0);
		return ManagementServer.Ok();
	}

	private Vector<Hashtable> Criteria(Hashtable params)
	{
		Vector<Hashtable> vecCriteria = mapCriteria.get(Int(params.get(Handler.DB_PARAM_OBJECTID)));
		return vecCriteria == null ? new Vector<Hashtable>() : vecCriteria;
	}

	/** Params: OBJECTID, CRITERIONID (0 for all). VALUES: the criteria, numbered from 1; QUERYSTATUS. */
	private synchronized Hashtable GetCriteria(Hashtable params)
	{
		Vector vecRows = new Vector();
		Vector<Hashtable> vecCriteria = Criteria(params);
		for (int i = 0; i < vecCriteria.size(); i++)
		{
			Hashtable criterion = vecCriteria.get(i);
			criterion.put(Handler.DB_PARAM_QUERYCRITERIONNUMBER, i + 1);
			if (Int(params.get(Handler.DB_PARAM_CRITERIONID)) == 0 || criterion.get(Handler.DB_PARAM_CRITERIONID).equals(params.get(Handler.DB_PARAM_CRITERIONID)))
				vecRows.add(new Hashtable(criterion));
		}
		Hashtable result = ManagementServer.Ok();
		if (!vecRows.isEmpty())
			result.put(Handler.DB_PARAM_VALUES, vecRows);
		ObjectStore.StoredObject query = store.Get(Int(params.get(Handler.DB_PARAM_OBJECTID)));
		if (query != null)
			result.put(Handler.DB_ATTRNAME_QUERYSTATUS, query.hashAttrs.get(Handler.DB_ATTRNAME_QUERYSTATUS));
		return result;
	}

	/** Params: OBJECTID, CRITERIONID. */
	private synchronized Hashtable DeleteCriterion(Hashtable params)
	{
		Criteria(params).removeIf(criterion -> criterion.get(Handler.DB_PARAM_CRITERIONID).equals(params.get(Handler.DB_PARAM_CRITERIONID)));
		return QueryChanged(params);
	}

	/** Whether a subreport shows the query's rows or a group made from it holds what it finds. */
	private boolean InUse(int iQuery)
	{
		ObjectStore.StoredObject query = store.Get(iQuery);
		return query != null && (!Related(iQuery, Handler.DB_RELATION_ASSIGNEDQUERY).isEmpty()
			|| Objects(Handler.OBJECTTYPE_SUBREPORT).stream().anyMatch(subreport -> query.GetName().equals(subreport.hashAttrs.get(Handler.DB_ATTRNAME_QUERYSUBREPORT))));
	}

	/**
	 * Params: OBJECTID, SQLQUERY (a free query's text), Offset, Count. ATTRNAME and ATTRTYPE: the
	 * name, then the attribute of each criterion; VALUES: one struct holding a list per column and
	 * the small icons; Total: the row count before the page is cut.
	 */
	private synchronized Hashtable Preview(Hashtable params)
	{
		ObjectStore.StoredObject query = store.Get(Int(params.get(Handler.DB_PARAM_OBJECTID)));
		if (query == null)
			return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
		String strType = String.valueOf(query.hashAttrs.get(Handler.DB_ATTRNAME_QUERYTYPE));
		Vector<String> vecColumns = new Vector<String>();
		Vector<String> vecTypes = new Vector<String>();
		vecColumns.add(Handler.DB_ATTRNAME_GENERAL_NAME);
		vecTypes.add(Handler.ATTRTYPE_STRING);
		for (Hashtable criterion : Criteria(params))
			if (!vecColumns.contains(criterion.get(Handler.DB_PARAM_QUERYATTRNAME)))
			{
				vecColumns.add((String) criterion.get(Handler.DB_PARAM_QUERYATTRNAME));
				vecTypes.add((String) criterion.get(Handler.DB_PARAM_QUERYATTRTYPE));
			}
		Vector<ObjectStore.StoredObject> vecRows = Boolean.TRUE.equals(query.hashAttrs.get(Handler.DB_ATTRNAME_FREEQUERY)) ? new Vector<ObjectStore.StoredObject>() : Run(query);
		int iOffset = Math.max(0, Int(params.get("Offset")));
		int iCount = Int(params.get("Count"));
		Hashtable values = new Hashtable();
		Vector vecIcons = new Vector();
		for (String strColumn : vecColumns)
			values.put(strColumn, new Vector());
		for (int i = iOffset; i < vecRows.size() && (iCount <= 0 || i < iOffset + iCount); i++)
		{
			for (String strColumn : vecColumns)
				((Vector) values.get(strColumn)).add(Value(vecRows.get(i), strColumn));
			Object icon = vecRows.get(i).hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON);
			vecIcons.add(icon == null ? "" : icon);
		}
		values.put(Handler.DB_PARAM_OBJECTSMALLICON, vecIcons);
		Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_VALUES, One(values));
		result.put(Handler.DB_PARAM_ATTRNAME, vecColumns);
		result.put(Handler.DB_PARAM_ATTRTYPE, vecTypes);
		result.put(Handler.DB_PARAM_OBJECTCLASS, One(Handler.OBJECTCLASS_BASIC));
		result.put("Total", One(vecRows.size()));
		return result;
	}

	/** The stored objects of the query's type that meet its criteria, by name. */
	private Vector<ObjectStore.StoredObject> Run(ObjectStore.StoredObject query)
	{
		Vector<Hashtable> vecCriteria = mapCriteria.containsKey(query.iId) ? mapCriteria.get(query.iId) : new Vector<Hashtable>();
		boolean fOr = OPERATOR_OR.equals(query.hashAttrs.get(Handler.DB_ATTRNAME_QUERYOPERATOR));
		boolean fReversed = Int(query.hashAttrs.get(Handler.DB_ATTRNAME_REVERSEDQUERY)) == 1;
		Vector<ObjectStore.StoredObject> vecFound = new Vector<ObjectStore.StoredObject>();
		for (ObjectStore.StoredObject object : Objects(String.valueOf(query.hashAttrs.get(Handler.DB_ATTRNAME_QUERYTYPE))))
		{
			boolean fMatch = !fOr || vecCriteria.isEmpty();
			for (Hashtable criterion : vecCriteria)
			{
				boolean fMeets = Meets(Value(object, (String) criterion.get(Handler.DB_PARAM_QUERYATTRNAME)), (String) criterion.get(Handler.DB_PARAM_QUERYOPERATORNAME),
					String.valueOf(criterion.get(Handler.DB_PARAM_QUERYCRITERIONVALUE))) != (Int(criterion.get(Handler.DB_PARAM_REVERSED)) == 1);
				fMatch = fOr ? fMatch || fMeets : fMatch && fMeets;
			}
			if (fMatch != fReversed)
				vecFound.add(object);
		}
		return vecFound;
	}

	private static boolean Meets(String strValue, String strOperator, String strCriterion)
	{
		String strLow = strValue.toLowerCase();
		String strWanted = strCriterion.toLowerCase();
		if (strOperator.equals(Handler.DB_QUERYOPERATOR_EQUAL))
			return strLow.equals(strWanted);
		if (strOperator.equals("_DB_QUERYOPERATOR_NOTEQUAL_"))
			return !strLow.equals(strWanted);
		if (strOperator.equals(Handler.DB_QUERYOPERATOR_CONTAINS))
			return strLow.contains(strWanted);
		if (strOperator.equals("_DB_QUERYOPERATOR_NOTCONTAINS_"))
			return !strLow.contains(strWanted);
		if (strOperator.equals(Handler.DB_QUERYOPERATOR_STARTSWITH))
			return strLow.startsWith(strWanted);
		if (strOperator.equals(Handler.DB_QUERYOPERATOR_ISNULL))
			return strValue.length() == 0;
		if (strOperator.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL))
			return strValue.length() > 0;
		if (strOperator.equals(Handler.DB_QUERYOPERATOR_GREATHERTHANOREQUAL))
		{
			try
			{
				return Long.parseLong(strValue.trim()) >= Long.parseLong(strCriterion.trim());
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}
		return false;
	}

	/** The stored objects of a type, sorted by name. */
	private Vector<ObjectStore.StoredObject> Objects(String strType)
	{
		Vector<ObjectStore.StoredObject> vecObjects = new Vector<ObjectStore.StoredObject>();
		Object rows = store.List(Table(Handler.DB_PARAM_OBJECTTYPE, strType)).get(Handler.DB_PARAM_VALUES);
		if (rows instanceof Vector)
			for (Object row : (Vector) rows)
				vecObjects.add(store.Get(Int(((Hashtable) row).get(Handler.DB_PARAM_OBJECTID))));
		return vecObjects;
	}

	private static String Value(ObjectStore.StoredObject object, String strAttribute)
	{
		Object value = object.hashAttrs.get(strAttribute);
		if (value instanceof Boolean)
			return ((Boolean) value) ? "1" : "0";
		return value == null ? "" : value.toString();
	}

	//-----------------------------------------------------------------------
	// Reports
	//-----------------------------------------------------------------------

	/** A new scheduler entry, activated at once (daily at 00:00, as the schedule popup writes it); its id. */
	private int Schedule()
	{
		ObjectStore.StoredObject schedule = store.Add(Handler.OBJECTTYPE_SCHEDULERENTRY, "Schedule");
		schedule.hashAttrs.putAll(ObjectStore.ScheduleDefaults());
		return schedule.iId;
	}

	/** Gives the report as many subreports (relation REPORTSUBREPORTS, numbered from 1) as its style holds; a template-based one none. */
	private synchronized void FitSubreports(int iReport)
	{
		ObjectStore.StoredObject report = store.Get(iReport);
		if (report == null)
			return;
		int iCount = 1;
		for (Object[] style : STYLES)
			if (style[0].equals(report.hashAttrs.get(Handler.DB_ATTRNAME_REPORTSTYLE)))
				iCount = (Integer) style[2];
		if (Handler.TEMPLATE_BASED.equals(report.hashAttrs.get(Handler.DB_ATTRNAME_REPORTTYPE)))
			iCount = 0;
		report.hashAttrs.put(Handler.DB_ATTRNAME_SUBREPORTCOUNT, iCount);
		Vector<ObjectStore.StoredObject> vecSubreports = Subreports(iReport);
		for (int i = vecSubreports.size(); i < iCount; i++)
		{
			ObjectStore.StoredObject subreport = store.Add(Handler.OBJECTTYPE_SUBREPORT, "_DB_SUBREPORT" + (i + 1) + "_");
			subreport.hashAttrs.put(Handler.DB_ATTRNAME_SUBREPORTNUMBER, i + 1);
			store.CreateRelation(Table(Handler.DB_PARAM_PARENTID, iReport, Handler.DB_PARAM_CHILDID, subreport.iId, Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_REPORTSUBREPORTS));
		}
		for (int i = iCount; i < vecSubreports.size(); i++)
			store.Destroy(Table(Handler.DB_PARAM_OBJECTID, vecSubreports.get(i).iId));
	}

	/** The report's subreports, by number. */
	private Vector<ObjectStore.StoredObject> Subreports(int iReport)
	{
		Vector<ObjectStore.StoredObject> vecSubreports = new Vector<ObjectStore.StoredObject>();
		Object rows = store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, iReport, Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_REPORTSUBREPORTS)).get(Handler.DB_PARAM_VALUES);
		if (rows instanceof Vector)
			for (Object row : (Vector) rows)
				vecSubreports.add(store.Get(Int(((Hashtable) row).get(Handler.DB_PARAM_OBJECTID))));
		vecSubreports.sort((a, b) -> Int(a.hashAttrs.get(Handler.DB_ATTRNAME_SUBREPORTNUMBER)) - Int(b.hashAttrs.get(Handler.DB_ATTRNAME_SUBREPORTNUMBER)));
		return vecSubreports;
	}

	/** Params: OBJECTID (the subreport), QUERYOBJECTTYPE, QUERYATTRNAME, QUERYOPERATORNAME, SORTORDER, GROUPBY, HEADING, ATTRALIAS. */
	private synchronized Hashtable AddColumn(Hashtable params)
	{
		Hashtable column = new Hashtable();
		column.put(Handler.DB_PARAM_COLUMNID, iNextId++);
		mapColumns.computeIfAbsent(Int(params.get(Handler.DB_PARAM_OBJECTID)), k -> new Vector<Hashtable>()).add(column);
		FillColumn(column, params);
		return ManagementServer.Ok(Handler.DB_PARAM_COLUMNID, One(column.get(Handler.DB_PARAM_COLUMNID)));
	}

	/** Params: as AddColumn, with the COLUMNID changed. */
	private synchronized Hashtable SetColumn(Hashtable params)
	{
		for (Hashtable column : Columns(Int(params.get(Handler.DB_PARAM_OBJECTID))))
			if (column.get(Handler.DB_PARAM_COLUMNID).equals(params.get(Handler.DB_PARAM_COLUMNID)))
				FillColumn(column, params);
		return ManagementServer.Ok();
	}

	private void FillColumn(Hashtable column, Hashtable params)
	{
		for (String strKey : new String[] { Handler.DB_PARAM_QUERYOBJECTTYPE, Handler.DB_PARAM_QUERYATTRNAME, Handler.DB_PARAM_QUERYOPERATORNAME,
			Handler.DB_PARAM_SORTORDER, Handler.DB_PARAM_GROUPBY, Handler.DB_PARAM_HEADING, Handler.DB_PARAM_ATTRALIAS })
			if (params.containsKey(strKey))
				column.put(strKey, params.get(strKey));
		column.putIfAbsent(Handler.DB_PARAM_QUERYOPERATORNAME, Handler.DB_REPORTOPERATOR_NONE);
		column.putIfAbsent(Handler.DB_PARAM_SORTORDER, "_DB_SORTORDER_NONE_");
		column.putIfAbsent(Handler.DB_PARAM_GROUPBY, false);
		column.putIfAbsent(Handler.DB_PARAM_HEADING, false);
		column.putIfAbsent(Handler.DB_PARAM_ATTRALIAS, "");
		column.put(Handler.DB_PARAM_SUBREPORTCOLUMN, column.get(Handler.DB_PARAM_QUERYATTRNAME));
	}

	private Vector<Hashtable> Columns(int iSubreport)
	{
		Vector<Hashtable> vecColumns = mapColumns.get(iSubreport);
		return vecColumns == null ? new Vector<Hashtable>() : vecColumns;
	}

	/** Params: OBJECTID (the subreport), COLUMNID (0 for all). VALUES: the columns, numbered from 1. */
	private synchronized Hashtable GetColumns(Hashtable params)
	{
		Vector vecRows = new Vector();
		Vector<Hashtable> vecColumns = Columns(Int(params.get(Handler.DB_PARAM_OBJECTID)));
		for (int i = 0; i < vecColumns.size(); i++)
		{
			vecColumns.get(i).put(Handler.DB_PARAM_CURRENTNUMBER, i + 1);
			if (Int(params.get(Handler.DB_PARAM_COLUMNID)) == 0 || vecColumns.get(i).get(Handler.DB_PARAM_COLUMNID).equals(params.get(Handler.DB_PARAM_COLUMNID)))
				vecRows.add(new Hashtable(vecColumns.get(i)));
		}
		Hashtable result = ManagementServer.Ok();
		if (!vecRows.isEmpty())
			result.put(Handler.DB_PARAM_VALUES, vecRows);
		return result;
	}

	/** Params: OBJECTID (the subreport), COLUMNID. */
	private synchronized Hashtable DeleteColumn(Hashtable params)
	{
		Columns(Int(params.get(Handler.DB_PARAM_OBJECTID))).removeIf(column -> column.get(Handler.DB_PARAM_COLUMNID).equals(params.get(Handler.DB_PARAM_COLUMNID)));
		return ManagementServer.Ok();
	}

	/** Params: OBJECTID (the subreport), CURRENTNUMBER, NEWNUMBER: the column moves from the one number to the other (from 1). */
	private synchronized Hashtable SetColumnNumber(Hashtable params)
	{
		Move(Columns(Int(params.get(Handler.DB_PARAM_OBJECTID))), params);
		return ManagementServer.Ok();
	}

	/** Params: OBJECTID (the report), CURRENTNUMBER, NEWNUMBER: the subreport moves, and the subreports are numbered (and named) anew in their order. */
	private synchronized Hashtable SetSubreportNumber(Hashtable params)
	{
		Vector<ObjectStore.StoredObject> vecSubreports = Subreports(Int(params.get(Handler.DB_PARAM_OBJECTID)));
		Move(vecSubreports, params);
		for (int i = 0; i < vecSubreports.size(); i++)
		{
			vecSubreports.get(i).hashAttrs.put(Handler.DB_ATTRNAME_SUBREPORTNUMBER, i + 1);
			vecSubreports.get(i).hashAttrs.put(Handler.DB_ATTRNAME_GENERAL_NAME, "_DB_SUBREPORT" + (i + 1) + "_");
		}
		return ManagementServer.Ok();
	}

	private static <T> void Move(Vector<T> vecItems, Hashtable params)
	{
		vecItems.add(Int(params.get(Handler.DB_PARAM_NEWNUMBER)) - 1, vecItems.remove(Int(params.get(Handler.DB_PARAM_CURRENTNUMBER)) - 1));
	}

	/**
	 * Params: OBJECTID (the subreport), FORMATNAME. VALUES: the options of the format, each with
	 * its name (OBJECTATTRNAME and ATTRNAME), type, value (as set, else the default), the values
	 * offered, note, id and order; left out for a format without options.
	 */
	private synchronized Hashtable ListFormatOptions(Hashtable params)
	{
		if (!Handler.DB_FORMAT_TABLE.equals(params.get(Handler.DB_PARAM_FORMATNAME)))
			return ManagementServer.Ok();
		Hashtable values = mapFormatOptions.getOrDefault(Int(params.get(Handler.DB_PARAM_OBJECTID)), new Hashtable());
		Vector vecOptions = new Vector();
		for (int i = 0; i < TABLE_OPTIONS.length; i++)
		{
			String strValue = String.valueOf(values.getOrDefault(TABLE_OPTIONS[i][0], TABLE_OPTIONS[i][3]));
			vecOptions.add(Table(Handler.DB_PARAM_OBJECTATTRNAME, TABLE_OPTIONS[i][0], Handler.DB_PARAM_ATTRNAME, TABLE_OPTIONS[i][0], Handler.DB_PARAM_ATTRTYPE, TABLE_OPTIONS[i][1],
				Handler.DB_PARAM_ATTRVALUE, TABLE_OPTIONS[i][1].equals(Handler.ATTRTYPE_INTEGER) ? (Object) Integer.valueOf(strValue) : strValue, "AvailableValues", TABLE_OPTIONS[i][2],
				Handler.DB_PARAM_OPTIONNOTE, "", Handler.DB_PARAM_OPTIONID, i + 1, Handler.DB_PARAM_ATTRDISORDER, i + 1));
		}
		return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecOptions);
	}

	/** Params: OBJECTID (the subreport), OBJECTATTRS: its format options' values, by name. */
	private synchronized Hashtable SetFormatOptions(Hashtable params)
	{
		mapFormatOptions.computeIfAbsent(Int(params.get(Handler.DB_PARAM_OBJECTID)), k -> new Hashtable()).putAll((Hashtable) params.get(Handler.DB_PARAM_OBJECTATTRS));
		return ManagementServer.Ok();
	}

	/**
	 * Params: PARENTID (the report), OBJECTID (its subreport). The subreport takes the title,
	 * query, format, format options and columns of the subreport last copied; refused when none is.
	 */
	private synchronized Hashtable ReplaceSubreport(Hashtable params)
	{
		ObjectStore.StoredObject copied = store.Get(iCopiedSubreport);
		ObjectStore.StoredObject subreport = store.Get(Int(params.get(Handler.DB_PARAM_OBJECTID)));
		if (copied == null || subreport == null)
			return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
		for (String strAttribute : new String[] { "_DB_ATTR_SUBREPORTTITLE_", Handler.DB_ATTRNAME_QUERYSUBREPORT, Handler.DB_ATTRNAME_FORMAT })
			subreport.hashAttrs.put(strAttribute, copied.hashAttrs.get(strAttribute));
		Vector<Hashtable> vecColumns = new Vector<Hashtable>();
		for (Hashtable column : Columns(copied.iId))
		{
			vecColumns.add(new Hashtable(column));
			vecColumns.lastElement().put(Handler.DB_PARAM_COLUMNID, iNextId++);
		}
		mapColumns.put(subreport.iId, vecColumns);
		mapFormatOptions.put(subreport.iId, new Hashtable(mapFormatOptions.getOrDefault(copied.iId, new Hashtable())));
		return ManagementServer.Ok();
	}

	/**
	 * The report's data as ReportPreviewPopup reads it: REPORTDATA holds one struct with the style
	 * layout, title, date, font and one SUBREPORTDATA struct per subreport (result 0, format, values).
	 */
	private synchronized Hashtable Data(int iReport)
	{
		ObjectStore.StoredObject report = store.Get(iReport);
		if (report == null)
			return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
		Vector vecSubreports = new Vector();
		StringBuilder layout = new StringBuilder("<html><body><table>");
		for (ObjectStore.StoredObject subreport : Subreports(iReport))
		{
			vecSubreports.add(SubreportData(subreport));
			layout.append("<tr><td width=\"100%\"></td></tr>");
		}
		if (Handler.TEMPLATE_BASED.equals(report.hashAttrs.get(Handler.DB_ATTRNAME_REPORTTYPE)))
		{
			vecSubreports.add(TemplateData(report));
			layout.append("<tr><td width=\"100%\"></td></tr>");
		}
		layout.append("</table></body></html>");
		Hashtable data = Table(Handler.DB_PARAM_REPORTSTYLEFORMAT, layout.toString(), Handler.DB_PARAM_REPORTTITLE, Title(report),
			Handler.DB_PARAM_REPORTDATE, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), Handler.DB_PARAM_FONTTYPE, "Dialog",
			Handler.DB_PARAM_FONTSIZE, 12, Handler.DB_PARAM_SUBREPORTDATA, vecSubreports);
		Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_REPORTDATA, One(data));
		result.put(Handler.DB_PARAM_SUBREPORTRESULT, One(0));
		return result;
	}

	private String Title(ObjectStore.StoredObject report)
	{
		String strTitle = String.valueOf(mapTitles.getOrDefault(report.iId, report.hashAttrs.get(Handler.DB_ATTRNAME_REPORTTITLE)));
		return strTitle.length() > 0 ? strTitle : report.GetName();
	}

	/** The data of a report of the template: the members of each group it is assigned, as an HTML table. */
	private Hashtable TemplateData(ObjectStore.StoredObject report)
	{
		StringBuilder text = new StringBuilder("<html><body><b>").append(Escape(TEMPLATE[0])).append("</b><table border=\"1\">");
		for (Object group : Related(report.iId, Handler.DB_RELATION_REPORTGROUP))
			for (Object member : Related(Int(((Hashtable) group).get(Handler.DB_PARAM_OBJECTID)), Handler.DB_RELATION_CHILDREN))
				text.append("<tr><td>").append(Escape(String.valueOf(((Hashtable) group).get(Handler.DB_PARAM_OBJECTNAME)))).append("</td><td>")
					.append(Escape(String.valueOf(((Hashtable) member).get(Handler.DB_PARAM_OBJECTNAME)))).append("</td></tr>");
		text.append("</table></body></html>");
		return Table(Handler.DB_PARAM_SUBREPORTRESULT, 0, Handler.DB_PARAM_FORMATNAME, Handler.DB_FORMAT_TABLE, Handler.DB_PARAM_VALUES, text.toString());
	}

	/** Params: OBJECTID (the subreport). SUBREPORTRESULT 0 and VALUES: its data, as in the report preview. */
	private synchronized Hashtable SubreportPreview(Hashtable params)
	{
		ObjectStore.StoredObject subreport = store.Get(Int(params.get(Handler.DB_PARAM_OBJECTID)));
		if (subreport == null)
			return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
		Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_SUBREPORTRESULT, One(0));
		result.put(Handler.DB_PARAM_VALUES, One(SubreportData(subreport).get(Handler.DB_PARAM_VALUES)));
		return result;
	}

	/**
	 * The rows of the subreport's query in its columns (the name when it has none): an HTML table,
	 * or for a chart the count of rows per value of the first column, as XmlReport reads it.
	 */
	private Hashtable SubreportData(ObjectStore.StoredObject subreport)
	{
		String strFormat = String.valueOf(subreport.hashAttrs.get(Handler.DB_ATTRNAME_FORMAT));
		String strTitle = String.valueOf(subreport.hashAttrs.get("_DB_ATTR_SUBREPORTTITLE_"));
		Vector<String> vecColumns = new Vector<String>();
		for (Hashtable column : Columns(subreport.iId))
			vecColumns.add(String.valueOf(column.get(Handler.DB_PARAM_QUERYATTRNAME)));
		if (vecColumns.isEmpty())
			vecColumns.add(Handler.DB_ATTRNAME_GENERAL_NAME);
		Vector<ObjectStore.StoredObject> vecRows = new Vector<ObjectStore.StoredObject>();
		for (ObjectStore.StoredObject query : Objects(Handler.OBJECTTYPE_QUERY))
			if (query.GetName().equals(subreport.hashAttrs.get(Handler.DB_ATTRNAME_QUERYSUBREPORT)))
				vecRows = Run(query);
		StringBuilder text = new StringBuilder();
		if (strFormat.equals(Handler.DB_FORMAT_TABLE))
		{
			text.append("<html><body><b>").append(Escape(strTitle)).append("</b><table border=\"1\"><tr>");
			for (Hashtable column : Columns(subreport.iId))
				text.append("<th>").append(Escape(String.valueOf(column.get(Handler.DB_PARAM_ATTRALIAS)).length() > 0 ? String.valueOf(column.get(Handler.DB_PARAM_ATTRALIAS)) : String.valueOf(column.get(Handler.DB_PARAM_QUERYATTRNAME)))).append("</th>");
			text.append("</tr>");
			for (ObjectStore.StoredObject row : vecRows)
			{
				text.append("<tr>");
				for (String strColumn : vecColumns)
					text.append("<td>").append(Escape(Value(row, strColumn))).append("</td>");
				text.append("</tr>");
			}
			text.append("</table></body></html>");
		}
		else
		{
			TreeMap<String, Integer> counts = new TreeMap<String, Integer>();
			for (ObjectStore.StoredObject row : vecRows)
				counts.merge(Value(row, vecColumns.get(0)), 1, Integer::sum);
			text.append("<VIEW title=\"").append(Escape(strTitle)).append("\" type=\"").append(strFormat).append("\"><VALUES>");
			for (Map.Entry<String, Integer> count : counts.entrySet())
				text.append("<VALUE name=\"").append(Escape(count.getKey())).append("\"><SERIE0>").append(count.getValue()).append("</SERIE0></VALUE>");
			text.append("</VALUES></VIEW>");
		}
		return Table(Handler.DB_PARAM_SUBREPORTRESULT, 0, Handler.DB_PARAM_FORMATNAME, strFormat, Handler.DB_PARAM_VALUES, text.toString());
	}

	/**
	 * Params: OBJECTID (the report), EXPORTFORMAT (html, xml or csv). VALUES: for csv the text of
	 * each subreport; else the report's subreports as in its preview, in one text.
	 */
	private synchronized Hashtable SaveView(Hashtable params)
	{
		Hashtable data = Data(Int(params.get(Handler.DB_PARAM_OBJECTID)));
		if (Int(data.get("ErrorCode")) != 0)
			return data;
		if (!"csv".equals(params.get(Handler.DB_PARAM_EXPORTFORMAT)))
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, One(Html((Hashtable) ((Vector) data.get(Handler.DB_PARAM_REPORTDATA)).get(0))));
		Vector vecViews = new Vector();
		for (ObjectStore.StoredObject subreport : Subreports(Int(params.get(Handler.DB_PARAM_OBJECTID))))
			vecViews.add(Csv(subreport));
		return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecViews);
	}

	/** Params: OBJECTID (the subreport), EXPORTFORMAT. VALUES: its rows as csv, or its data as in its preview. */
	private synchronized Hashtable SubreportSaveView(Hashtable params)
	{
		ObjectStore.StoredObject subreport = store.Get(Int(params.get(Handler.DB_PARAM_OBJECTID)));
		if (subreport == null)
			return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
		return ManagementServer.Ok(Handler.DB_PARAM_VALUES, One("csv".equals(params.get(Handler.DB_PARAM_EXPORTFORMAT)) ? Csv(subreport) : SubreportData(subreport).get(Handler.DB_PARAM_VALUES)));
	}

	/** The rows of the subreport's query in its columns (the name when it has none), a line each after the line of the headings, as csv. */
	private String Csv(ObjectStore.StoredObject subreport)
	{
		Vector<String> vecColumns = new Vector<String>();
		StringBuilder text = new StringBuilder();
		for (Hashtable column : Columns(subreport.iId))
		{
			vecColumns.add(String.valueOf(column.get(Handler.DB_PARAM_QUERYATTRNAME)));
			text.append(text.length() == 0 ? "" : ",").append(CsvValue(String.valueOf(column.get(Handler.DB_PARAM_ATTRALIAS)).length() > 0 ? String.valueOf(column.get(Handler.DB_PARAM_ATTRALIAS)) : vecColumns.lastElement()));
		}
		if (vecColumns.isEmpty())
		{
			vecColumns.add(Handler.DB_ATTRNAME_GENERAL_NAME);
			text.append(CsvValue(Handler.DB_ATTRNAME_GENERAL_NAME));
		}
		for (ObjectStore.StoredObject query : Objects(Handler.OBJECTTYPE_QUERY))
			if (query.GetName().equals(subreport.hashAttrs.get(Handler.DB_ATTRNAME_QUERYSUBREPORT)))
				for (ObjectStore.StoredObject row : Run(query))
				{
					text.append("\r\n");
					for (int i = 0; i < vecColumns.size(); i++)
						text.append(i == 0 ? "" : ",").append(CsvValue(Value(row, vecColumns.get(i))));
				}
		return text.toString();
	}

	private static String CsvValue(String strValue)
	{
		return strValue.matches("(?s).*[\",\r\n].*") ? "\"" + strValue.replace("\"", "\"\"") + "\"" : strValue;
	}

	private static String Escape(String strText)
	{
		return strText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Params: OBJECTID (the report), SCHEDULEID, MANUAL, ADMINID. Keeps the report's data as a new
	 * result (relation REPORTRESULTS) named by the date. VALUE: the result's id.
	 */
	private synchronized Hashtable Generate(Hashtable params)
	{
		int iReport = Int(params.get(Handler.DB_PARAM_OBJECTID));
		Hashtable data = Data(iReport);
		if (Int(data.get("ErrorCode")) != 0)
			return data;
		ObjectStore.StoredObject result = store.Add(Handler.OBJECTTYPE_REPORT_RESULT, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// Each format is available as the report's flags ask for it.
		for (String[] status : new String[][] { { Handler.DB_PARAM_STATUS, null }, { Handler.DB_PARAM_XMLSTATUS, Handler.DB_ATTRNAME_GENERATEXML },
			{ Handler.DB_PARAM_HTMLSTATUS, Handler.DB_ATTRNAME_GENERATEHTML }, { Handler.DB_PARAM_PDFSTATUS, Handler.DB_ATTRNAME_GENERATEPDF } })
			result.hashAttrs.put(status[0], status[1] == null || Boolean.TRUE.equals(store.Get(iReport).hashAttrs.get(status[1])) ? Handler.STATUS_AVAILABLE : "");
		result.hashAttrs.put(Handler.DB_PARAM_PUBLICREPORT, 0);
		result.hashAttrs.put(Handler.DB_PARAM_PARENTNAME, store.Get(iReport).GetName());
		mapResultData.put(result.iId, (Vector) data.get(Handler.DB_PARAM_REPORTDATA));
		store.CreateRelation(Table(Handler.DB_PARAM_PARENTID, iReport, Handler.DB_PARAM_CHILDID, result.iId, Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_REPORTRESULTS));
		Mail(iReport, (Hashtable) ((Vector) data.get(Handler.DB_PARAM_REPORTDATA)).get(0));
		Publish(iReport, (Hashtable) ((Vector) data.get(Handler.DB_PARAM_REPORTDATA)).get(0));
		return ManagementServer.Ok(Handler.DB_PARAM_VALUE, One(result.iId));
	}

	/**
	 * Writes the report's subreports as an HTML file named after the report into the folder of
	 * each of its HTML exports to files (relation REPORTEXPORTS); the other exports are only kept.
	 */
	private void Publish(int iReport, Hashtable data)
	{
		for (Object row : Related(iReport, Handler.DB_RELATION_REPORTEXPORTS))
		{
			ObjectStore.StoredObject export = store.Get(Int(((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)));
			if ("file".equals(export.hashAttrs.get(Handler.DB_ATTRNAME_EXPORTPROTOCOL)) && "html".equals(export.hashAttrs.get(Handler.DB_ATTRNAME_EXPORTFORMAT)))
				try
				{
					java.nio.file.Files.write(java.nio.file.Paths.get(Value(export, Handler.DB_ATTRNAME_EXPORTPATH), store.Get(iReport).GetName() + ".html"),
						Html(data).getBytes("UTF-8"));
				}
				catch (Exception e)
				{
					System.err.println("report export " + export.GetName() + " not written: " + e);
				}
		}
	}

	/** The HTML of the subreports of a report's data. */
	private static String Html(Hashtable data)
	{
		StringBuilder html = new StringBuilder();
		for (Object subreport : (Vector) data.get(Handler.DB_PARAM_SUBREPORTDATA))
			html.append(((Hashtable) subreport).get(Handler.DB_PARAM_VALUES));
		return html.toString();
	}

	/**
	 * Sends each mail of the report (relation REPORTMAILS) through the SMTP server of the mail
	 * system variables, from its sender's address, with the report's subreports as an HTML file
	 * named after the report when the mail asks for the attachment. A mail that fails is logged.
	 */
	private void Mail(int iReport, Hashtable data)
	{
		Properties properties = new Properties();
		for (Object row : (Vector) store.GetSystemVariables(Table(Handler.DB_PARAM_GROUPNAME, Handler.DB_SYSVAR_GROUP_MAIL)).get(Handler.DB_PARAM_VALUES))
		{
			Hashtable variable = (Hashtable) row;
			if (Handler.DB_SYSVAR_MAIL_SERVER.equals(variable.get(Handler.DB_PARAM_NAME)))
				properties.put("mail.smtp.host", String.valueOf(variable.get(Handler.DB_PARAM_VALUE)));
			if (Handler.DB_SYSVAR_MAIL_PORT.equals(variable.get(Handler.DB_PARAM_NAME)))
				properties.put("mail.smtp.port", String.valueOf(variable.get(Handler.DB_PARAM_VALUE)));
		}
		String html = Html(data);
		for (Object row : Related(iReport, Handler.DB_RELATION_REPORTMAILS))
		{
			ObjectStore.StoredObject mail = store.Get(Int(((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)));
			try
			{
				MimeMessage message = new MimeMessage(Session.getInstance(properties));
				message.setFrom(new InternetAddress(Value(store.Get(Int(mail.hashAttrs.get(Handler.DB_ATTR_SENDERID))), Handler.DB_ATTRNAME_ADMIN_MAILADDRESS)));
				message.setRecipients(Message.RecipientType.TO, Value(mail, Handler.DB_ATTR_MAILRECIPIENT).replace(';', ','));
				message.setRecipients(Message.RecipientType.CC, Value(mail, Handler.DB_ATTR_MAILCCRECIPIENT).replace(';', ','));
				message.setRecipients(Message.RecipientType.BCC, Value(mail, Handler.DB_ATTR_MAILBCCRECIPIENT).replace(';', ','));
				message.setSubject(Value(mail, Handler.DB_ATTR_MAILSUBJECT));
				MimeMultipart parts = new MimeMultipart();
				MimeBodyPart text = new MimeBodyPart();
				text.setText(Value(mail, Handler.DB_ATTR_MAILMESSAGE));
				parts.addBodyPart(text);
				if (Boolean.TRUE.equals(mail.hashAttrs.get(Handler.DB_ATTR_ADDATTACHMENT)))
				{
					MimeBodyPart attachment = new MimeBodyPart();
					attachment.setContent(html, "text/html; charset=UTF-8");
					attachment.setFileName(store.Get(iReport).GetName() + ".html");
					parts.addBodyPart(attachment);
				}
				message.setContent(parts);
				Transport.send(message);
			}
			catch (Exception e)
			{
				System.err.println("report mail " + mail.GetName() + " not sent: " + e);
			}
		}
	}

	/** Params: REPORTRESULTID, or REPORTID for its last result. REPORTDATA as kept, CREATETIME: the result's name. */
	private synchronized Hashtable LoadFromArchive(Hashtable params)
	{
		int iResult = Int(params.get(Handler.DB_PARAM_REPORTRESULTID));
		if (iResult == 0)
			for (Object row : Related(Int(params.get(Handler.DB_PARAM_REPORTID)), Handler.DB_RELATION_REPORTRESULTS))
				iResult = Math.max(iResult, Int(((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)));
		if (!mapResultData.containsKey(iResult))
			return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
		Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_REPORTDATA, mapResultData.get(iResult));
		result.put(Handler.DB_PARAM_CREATETIME, One(store.Get(iResult).GetName()));
		result.put(Handler.DB_PARAM_OBJECTID, One(iResult));
		return result;
	}

	private Vector Related(int iParent, String strRelation)
	{
		Object rows = store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, iParent, Handler.DB_PARAM_RELNAME, strRelation)).get(Handler.DB_PARAM_VALUES);
		return rows instanceof Vector ? (Vector) rows : new Vector();
	}

	//-----------------------------------------------------------------------



}
