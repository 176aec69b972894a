package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class ScheduleTools
{
	/**
	 * Provide an object translation based upon a hashtable built from database query
	 * @param rec Hashtable - attributes of the scheduler entry
	 * @param services ConsoleNodeServices - services of the current node
	 */
public static Vector TranslateSchedule(Hashtable rec, ConsoleNodeServices services)
	{
		return GetCronSpec(rec, services);
	}

public static Vector TranslateSchedule(Integer schedId, ConsoleNodeServices services)
	{
		 AgentXmlProxy agentProxy = services.GetAgentProxy();
		 Vector tbl = new Vector();

		 // This command gets the object properties of the scheduler entry object in the table action
         // Execute the action
         Hashtable params = new Hashtable();
         params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SCHEDULERENTRY);
         params.put(Handler.DB_PARAM_OBJECTID, schedId);
         
         if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params)) {
             // Extract the array of query attributes
             Vector valueSet = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

             if (valueSet != null){
            	 tbl = GetCronSpec((Hashtable)valueSet.elementAt(0), services);
             }
         }       
		return tbl;
	}

public static String FormatPMFrequencyParams(Integer PMEnableType, boolean asCRONFormat, String CRONSTring, 
		ConsoleNodeServices services)
{
	String sFreq = "";
	Hashtable rec = new Hashtable();
	// This is needed b/c you need to give
	// minutes to execute a period which then
	// you can translate it to "Daily or Part
	// times"
	rec.put(Handler.DB_PARAM_SCHEDULEENABLETYPE, PMEnableType);
	rec.put(Handler.DB_PARAM_SCHEDULEENABLETIME, new Integer(0));
	rec.put(Handler.DB_PARAM_SCHEDULEDISABLECOUNT, new Integer(1));
	rec.put(Handler.DB_PARAM_SCHEDULEDISABLETIME, new Integer(0));
	rec.put(Handler.DB_PARAM_CRONSPEC, asCRONFormat ? new Integer(1) : new Integer(0));
	// The split is on single whitespace characters, so repeated spaces produce empty tokens. The
	// count then differs from 6 and the default expression is used. Token 0 (seconds) is never
	// read.
	String[] tokens = CRONSTring.split("\\s");

	// check if the CRON expression is valid
	if(tokens.length != 6) {
		// The fallback replaces CRONSTring itself, so with asCRONFormat the appended text is this
		// default, not the input.
		CRONSTring = "0 0 0 * * *";
		tokens = CRONSTring.split("\\s");
	}
	// Fields map by position: "0 30 8 * * *" gives minutes "30", hours "8", and "*" for days,
	// months and weekdays.
	rec.put(Handler.DB_PARAM_SCHEDULEFREQMINUTES, tokens[1]);
	rec.put(Handler.DB_PARAM_SCHEDULEFREQHOURS, tokens[2]);
	rec.put(Handler.DB_PARAM_SCHEDULEFREQDAYS, tokens[3]);
	rec.put(Handler.DB_PARAM_SCHEDULEFREQMONTHS, tokens[4]);
	rec.put(Handler.DB_PARAM_SCHEDULEFREQWEEKDAYS, tokens[5]);
	// our cron spec translation needs these vectors
	InitPeriodVectors();

	// This relies on InitPeriodVectors having run just above. GetCronSpec indexes the hour and
	// minute vectors and TranslateTermination indexes the count vector.
	Vector listTranslate = TranslateSchedule(rec, services);
	// Element 1 is the period text. The disable count of 1 makes element 2 read the first
	// execution-count label.
	String translatedPeriod = (String) listTranslate.elementAt(1);
	sFreq = WidgetLocale.Lookup(translatedPeriod);
	// if this is supposed to be displayed as the CRON specification append
	// the CRON specification to the end of the string
	if(asCRONFormat){
		sFreq += " : "+CRONSTring;
	}
		
	return sFreq;
}
	/**
	 * Provide an object translation based upon a hashtable built from database query
	 * @param rec Hashtable - attributes of the scheduler entry
	 * @param services ConsoleNodeServices - services of the current node
	 */
	private static Vector GetCronSpec(Hashtable rec, ConsoleNodeServices services)
	{
		// The result always has exactly three entries, in this order: activation text, period
		// text, termination text. Callers read by position.
		Vector listTranslate = new Vector();
		Integer	 hourNum = null;
		String	 period = null;
		Integer  index = null;
		Integer  index1 = null;
		
		// possible frequencies (the fields of our period cron specs) are:
		// minutes
		String MPMinutesFreqMN = null;
		// hours
		String MPHoursFreqMN = null;
		// days
		String MPDaysFreqMN = null;
		// months
		String MPMonthsFreqMN = null;
		// week days
		String MPWeekDaysFreqMN = null;
		
		
		Integer EnabledTimeStartupType;
		Integer EnabledTimeStartup;
		Integer DisabledTimeCount;
		Integer DisabledTimeSessionClosed;
		
		// this flag (cron specification enabled) will tell us if to use the cron spec field to set the periodicity or leave it as is
		Integer cronSpecificationEnabled = 0;

		
		//========================
		// Retreive data...
		//========================
			EnabledTimeStartupType 			= (Integer) rec.get(Handler.DB_PARAM_SCHEDULEENABLETYPE);
			// These must be Integer values. The enable type is unboxed below without a null check,
			// and TranslateTermination unboxes the disable count and time.
			EnabledTimeStartup 				= (Integer) rec.get(Handler.DB_PARAM_SCHEDULEENABLETIME);
			DisabledTimeCount 				= (Integer) rec.get(Handler.DB_PARAM_SCHEDULEDISABLECOUNT);
			DisabledTimeSessionClosed 		= (Integer) rec.get(Handler.DB_PARAM_SCHEDULEDISABLETIME);

			// the cron specification flag
			cronSpecificationEnabled = (Integer) rec.get(Handler.DB_PARAM_CRONSPEC);

			// the cron specification fields
			MPMinutesFreqMN 					= (String) rec.get(Handler.DB_PARAM_SCHEDULEFREQMINUTES);
			MPHoursFreqMN 						= (String) rec.get(Handler.DB_PARAM_SCHEDULEFREQHOURS);
			MPDaysFreqMN 						= (String) rec.get(Handler.DB_PARAM_SCHEDULEFREQDAYS);
			MPMonthsFreqMN 						= (String) rec.get(Handler.DB_PARAM_SCHEDULEFREQMONTHS);
			MPWeekDaysFreqMN 					= (String) rec.get(Handler.DB_PARAM_SCHEDULEFREQWEEKDAYS);

		//====================
		// Period or Hours?
		//====================
		if (EnabledTimeStartupType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEVER.intValue() ||
			EnabledTimeStartupType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEIMMEDIATE.intValue() ||
			EnabledTimeStartupType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEXT.intValue() ||
			EnabledTimeStartupType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEDEFERRED.intValue() )
		{
			// Startup, session-start and session-end enable types take precedence: the cron fields
			// and the cron flag are not consulted for them.
			period = WidgetLocale.Lookup("_SCHEDULE_PERIOD_STARTUP_");
		}
		else if (EnabledTimeStartupType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEVER.intValue() ||
				EnabledTimeStartupType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEIMMEDIATE.intValue() ||
				EnabledTimeStartupType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEXT.intValue() ||
				EnabledTimeStartupType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEDEFERRED.intValue() )
		{
			period = WidgetLocale.Lookup("_SCHEDULE_PERIOD_SESSIONSTARTUP_");
		}
		else if (EnabledTimeStartupType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEVER.intValue() ||
				EnabledTimeStartupType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEIMMEDIATE.intValue() ||
				EnabledTimeStartupType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEXT.intValue() ||
				EnabledTimeStartupType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEDEFERRED.intValue() )
		{
			period = WidgetLocale.Lookup("_SCHEDULE_PERIOD_SESSIONCLOSED_");
		}
		// this is the CRON expression describing the periodicity
		else if (cronSpecificationEnabled == null || cronSpecificationEnabled == 0)
		{
			// more than one day to run
			if(!"*".equals(MPDaysFreqMN)){
				// Any day-of-month value other than "*" lands here, including a missing (null)
				// field.
				period = WidgetLocale.Lookup("_SCHEDULE_PERIOD_DOM_");
			}
			// the task runs each day	
			else if("*".equals(MPDaysFreqMN)) {
				// more than one day of the week selected
				if(!"*".equals(MPWeekDaysFreqMN)) {
					// A missing (null) weekday field also counts as "not *" and selects this
					// label.
					period = WidgetLocale.Lookup("_SCHEDULE_PERIOD_DOW_");
				}
				// the task runs each day each day of the week selected
				else if("*".equals(MPWeekDaysFreqMN)) {
					// Only here is the hours field examined. A range containing "-" or "*" is
					// treated as repeating; anything else must parse as a single hour.
					period = WidgetLocale.Lookup("_SCHEDULE_PERIOD_EVERYDAY_")+", ";
					// the task is executed each few hours or minutes
					if(MPHoursFreqMN.indexOf("-") >= 0 || MPHoursFreqMN.equals("*")) {
						// is the period set each few hours?
						if(MPHoursFreqMN.indexOf("-") >= 0) {
							// is the period set to run each minute or each n minutes?
							if(MPMinutesFreqMN.equals("0")) {
								period += WidgetLocale.Lookup("_SCHEDULE_HOURLY_");
							}
							else {
								// The minutes field must be one of the values in
								// vecPeriodMinutesValue ("0", "%1", "%5", "%10", "%15", "%20",
								// "%30"). Any other value gives indexOf -1, and elementAt then
								// throws. Labels and values share positions.
								period += WidgetLocale.Lookup(GetVecPeriodMinutesLabel().elementAt(GetVecPeriodMinutesValue().indexOf(MPMinutesFreqMN)).toString());
							}
							// use hours to specify the start time
							period+= ", ";
							period += WidgetLocale.Lookup("_POPUP_DEFINE_BETWEEN_");
							period += " ";
							// get the starting hour
							index = new Integer(MPHoursFreqMN.substring(0,MPHoursFreqMN.indexOf("-")));
							// The start hour indexes vecHour directly, so "8-17" gives element 8,
							// "08:00".
							period += GetVecHours().elementAt(index);
							period += " ";
							period += WidgetLocale.Lookup("_POPUP_DEFINE_AND_");
							period += " ";
			
							index1 = new Integer(MPHoursFreqMN.substring(MPHoursFreqMN.indexOf("-") +1));
							// The end of an "a-b" hour range is shown as the hour after b, so
							// "8-17" reads 08:00 to 18:00. vecHour holds 00:00 up to 24:00 so that
							// an end of 23 still resolves.
							period += GetVecHours().elementAt(index1+1);
						}
						else {
							if(MPHoursFreqMN.equals("*")) {
								if(MPMinutesFreqMN.equals("0")) {
									period += WidgetLocale.Lookup("_SCHEDULE_HOURLY_");									
								}
								else {
									period += WidgetLocale.Lookup(GetVecPeriodMinutesLabel().elementAt(GetVecPeriodMinutesValue().indexOf(MPMinutesFreqMN)).toString());
								}
							}
						}
					}
					// the task is executed on a specific time point of the day
					else {
						period += WidgetLocale.Lookup("_POPUP_DEFINE_AT_");
						period += " ";
						// on the full hour or at hours:minutes?
						if(MPMinutesFreqMN.equals("0")) {
							// The hours field must parse as an integer from 0 to 24, for example
							// "7" gives "07:00".
							period += GetVecHours().elementAt(new Integer(MPHoursFreqMN));
						}						
						else {
							hourNum = new Integer(MPMinutesFreqMN);
							index = hourNum;

							hourNum = new Integer(MPHoursFreqMN);
							index1 = hourNum;
							// Hours come first, then minutes, joined by a colon.
							period += DateTools.FormatNumber(index1)+":"+DateTools.FormatNumber(index);
						}
					}	
				}
			}
		}
		else if (cronSpecificationEnabled == 1)
		{
			// Only flag values null, 0 and 1 are handled. Any other value leaves the period entry
			// null.
			period = WidgetLocale.Lookup("_SCHEDULE_BYCRONSPEC_");
		}

		// The activation, period and termination texts are added in this order because callers
		// take the period from index 1.
		listTranslate.add(TranslateActivation(EnabledTimeStartupType, EnabledTimeStartup, services));	
		listTranslate.add(period);
		listTranslate.add(TranslateTermination(DisabledTimeCount, DisabledTimeSessionClosed, services));
		
	 return listTranslate;
	}
	
	
	// translate the assign type
	public static String TranslateAssignActivation(Integer EnabledTypeNU, Integer EnabledTimeNU, ConsoleNodeServices nodeService)
	{
		// Enable codes share labels in groups (0/5/9, 1/6/10, 2/7/11, 3/8/12). Code 4 is startup.
		// Codes outside 0..12 return an empty string. Codes 3/8/12 read the time: 0 shows nothing,
		// negative is today/tomorrow at a time, positive is an absolute date and time.
		String EnabledBy = new String();
		EnabledBy = "";
		switch (EnabledTypeNU.intValue())
		{
			case 0:
			case 5:
			case 9:
				 EnabledBy += WidgetLocale.Lookup("_SCHEDULE_DISABLE_");
			break;
			case 1:
			case 6:
			case 10:
				EnabledBy += WidgetLocale.Lookup("_SCHEDULE_IMMEDIATLY_");
			break;
			case 2:
			case 7:
			case 11:
				EnabledBy += WidgetLocale.Lookup("_SCHEDULE_NEXTSTARTUP_");
			break;
			case 3:
			case 8:
			case 12:
				// get the timezone offset from the user preferences
				int timeZoneOffset = nodeService.GetPreferenceInteger("TimeZoneOffset");
				//DATE NOT ENABLED ===> Field is null
				if (EnabledTimeNU.intValue() == 0)
					EnabledBy += "";
				else if (EnabledTimeNU.intValue() < 0 )
				{
					//TODAY OR TOMORROW
					EnabledBy = new String();
					EnabledBy = "";
					int hours;
					int minutes;
					
					// Unlike TranslateActivation, this variant shifts the today/tomorrow boundary
					// and the hours and minutes by the TimeZoneOffset preference.
					if (EnabledTimeNU.intValue() < (Handler.ENABLETIME_TODAY.intValue() - timeZoneOffset))
						{
							EnabledBy += WidgetLocale.Lookup("_WIZARD_TOMORROW_");
							// Example: when value - ENABLETIME_TOMORROW + offset is 30600 seconds,
							// that gives 8 hours and 30 minutes, shown as "08:30".
							hours = (EnabledTimeNU.intValue() - Handler.ENABLETIME_TOMORROW.intValue() + timeZoneOffset) / 3600;
							minutes = ((EnabledTimeNU.intValue() -Handler.ENABLETIME_TOMORROW.intValue() + timeZoneOffset) % 3600) / 60;
							}
						else
						{
							EnabledBy += WidgetLocale.Lookup("_WIZARD_TODAY_");
							hours = (EnabledTimeNU.intValue() - Handler.ENABLETIME_TODAY.intValue() + timeZoneOffset) / 3600;
							minutes = ((EnabledTimeNU.intValue() -Handler.ENABLETIME_TODAY.intValue() + timeZoneOffset) % 3600) / 60;
						}

					String strTime = "";
					// Hours and minutes below 10 are zero-padded to two digits each.
					if (hours < 10){
						if (minutes < 10)
							strTime = "0"+(new Integer(hours)).toString() +":0" + (new Integer(minutes)).toString();
						else
							strTime = "0"+(new Integer(hours)).toString() +":" + (new Integer(minutes)).toString();
							}
					else{
						if(minutes < 10)
							strTime = (new Integer(hours)).toString()+":0" + (new Integer(minutes)).toString();
						else
							strTime = (new Integer(hours)).toString()+":" + (new Integer(minutes)).toString();
					}		

					EnabledBy += " " + WidgetLocale.Lookup("_SCHEDULE_AT_");
					EnabledBy += " " + strTime;
				}
				
				else
				{
					// add the timezone offset to the retrieved time
					Integer date = EnabledTimeNU.intValue() + timeZoneOffset;
					
					// calculate the timezone offset relative to client time
					int client_offset = (new Date()).getTimezoneOffset();
					
					// The stored value is seconds since the epoch. The TimeZoneOffset preference
					// (seconds) is added, then the client offset from getTimezoneOffset (minutes,
					// hence ×60), and the total is multiplied by 1000 for the Date constructor.
					long date_obj_offset_long = (new Integer(date + client_offset*60)).longValue() * 1000;
					
					// perform the conversion to a Date object
					// WARNING: the Date constructor needs his parameter to be the number of milis
					// since January 1 1970 (GMT timezone)
					java.util.Date dateObj = new java.util.Date(date_obj_offset_long);
					
					// format the date with the fixed "date time" pattern
					String date_str_converted = dateFormat.format(dateObj);
					
					// The shared pattern ends in " HH:mm", so the last five characters are the
					// time and cutting at length-6 also drops the space before it. Any new pattern
					// must keep that ending, or this split and the one two lines down break.
					EnabledBy += date_str_converted.substring(0, date_str_converted.length()-6);
					
					EnabledBy += " " + WidgetLocale.Lookup("_SCHEDULE_AT_");
					
					EnabledBy += " " + date_str_converted.substring(date_str_converted.length()-5, date_str_converted.length());
				}
			break;
			case 4:
				EnabledBy += WidgetLocale.Lookup("_SCHEDULE_STARTUP_");
			break;
		}
		
		return EnabledBy;
	}
	
	/**
	 * Same mapping as TranslateAssignActivation, except that the time-only branch ignores the
	 * TimeZoneOffset preference.
	 */
	public static String TranslateActivation(Integer EnabledTypeNU, Integer EnabledTimeNU, ConsoleNodeServices nodeService)
	{
		String EnabledBy = new String();
		EnabledBy = "";
		switch (EnabledTypeNU.intValue())
		{
			case 0:
			case 5:
			case 9:
				 EnabledBy += WidgetLocale.Lookup("_SCHEDULE_DISABLE_");
			break;
			case 1:
			case 6:
			case 10:
				EnabledBy += WidgetLocale.Lookup("_SCHEDULE_IMMEDIATLY_");
			break;
			case 2:
			case 7:
			case 11:
				EnabledBy += WidgetLocale.Lookup("_SCHEDULE_NEXTSTARTUP_");
			break;
			case 3:
			case 8:
			case 12:
				// get the timezone offset from the user preferences
				int timeZoneOffset = nodeService.GetPreferenceInteger("TimeZoneOffset");
				//DATE NOT ENABLED ===> Field is null
				if (EnabledTimeNU.intValue() == 0)
					EnabledBy += "";
				//TIME ONLY ===> Field < 0
				else if (EnabledTimeNU.intValue() < 0 )
				{
					//TODAY OR TOMORROW
					EnabledBy = new String();
					EnabledBy = "";
					int hours;
					int minutes;
					// Negative values hold a time of day only. Values below ENABLETIME_TODAY are
					// read relative to ENABLETIME_TOMORROW, the rest relative to ENABLETIME_TODAY.
					// No timezone offset is applied here.
					if (EnabledTimeNU.intValue() < Handler.ENABLETIME_TODAY.intValue())
					{
						EnabledBy += WidgetLocale.Lookup("_WIZARD_TOMORROW_");
						hours = (EnabledTimeNU.intValue() - Handler.ENABLETIME_TOMORROW.intValue()) / 3600;
						minutes = ((EnabledTimeNU.intValue() - Handler.ENABLETIME_TOMORROW.intValue()) % 3600) / 60;
					}
					else
					{
						EnabledBy += WidgetLocale.Lookup("_WIZARD_TODAY_");
						hours = (EnabledTimeNU.intValue() - Handler.ENABLETIME_TODAY.intValue()) / 3600;
						minutes = ((EnabledTimeNU.intValue() - Handler.ENABLETIME_TODAY.intValue()) % 3600) / 60;
					}

					String strTime = "";
				if (hours < 10){
                if (minutes < 10)
                strTime = "0"+(new Integer(hours)).toString() +":0" + (new Integer(minutes)).toString();
                else
                strTime = "0"+(new Integer(hours)).toString() +":" + (new Integer(minutes)).toString();
						}
                else{
                if(minutes < 10)
                strTime = (new Integer(hours)).toString()+":0" + (new Integer(minutes)).toString();
                else
                strTime = (new Integer(hours)).toString()+":" + (new Integer(minutes)).toString();
				}		

					EnabledBy += " " + WidgetLocale.Lookup("_SCHEDULE_AT_");
					EnabledBy += " " + strTime;
				}
				//DATE AND TIME ===> Field > 0
				else
				{
					// add the timezone offset to the retrieved time
					Integer date = EnabledTimeNU.intValue() + timeZoneOffset;
					
					// calculate the timezone offset relative to client time
					int client_offset = (new Date()).getTimezoneOffset();
					
					long date_obj_offset_long = (new Integer(date + client_offset*60)).longValue() * 1000;
					
					// perform the conversion to a Date object
					// WARNING: the Date constructor needs his parameter to be the number of milis
					// since January 1 1970 (GMT timezone)
					java.util.Date dateObj = new java.util.Date(date_obj_offset_long);
					
					// format the date with the fixed "date time" pattern
					String date_str_converted = dateFormat.format(dateObj);
					
					EnabledBy += date_str_converted.substring(0, date_str_converted.length()-6);
					
					EnabledBy += " " + WidgetLocale.Lookup("_SCHEDULE_AT_");
					
					EnabledBy += " " + date_str_converted.substring(date_str_converted.length()-5, date_str_converted.length());
				}
			break;
			case 4:
				EnabledBy += WidgetLocale.Lookup("_SCHEDULE_STARTUP_");
			break;
		}
		
		return EnabledBy;
	}

	/**
	 * Format a timestamp from prefs and client TimeZoneOffset
	 * @param ts seconds since epoch
	 * @param nodeService services of the current node
	 * @return the formatted date and time
	 */
	public static String TranslateTimestamp(long ts, ConsoleNodeServices nodeService){
		// The TimeZoneOffset preference is added by default.
		return TranslateTimestamp(ts, nodeService, true);
	}
	
	/**
	 * Format a time stamp from prefs and client timezome offset
	 * @param ts seconds since epoch
	 * @param nodeService services of the current node
	 * @param includeOffset whether to add the TimeZoneOffset preference
	 * @return the formatted date and time
	 */
	public static String TranslateTimestamp(long ts, ConsoleNodeServices nodeService, boolean includeOffset){
		// use a DateFormater to format the received date
		// according to user preferences
		String dateFormat;
    	// Without node services the EU format is used and no preference offset is added.
    	if (nodeService == null)
    		dateFormat = "_DB_DATEFORMAT_EU_";
    	else
    		dateFormat = nodeService.GetPreference("DateFormat");
    	
		if(includeOffset && nodeService != null){
			// add the timezone offset to the retrieved time
			ts += nodeService.GetPreferenceInteger("TimeZoneOffset");
		}
		// calculate the timezone offset relative to client time
		int client_offset = (new Date()).getTimezoneOffset();
		// perform the conversion to a Date object
		// WARNING: the Date constructor needs his parameter to be the number of millis
		// since January 1 1970 (GMT timezone)
		java.util.Date dateObj = new java.util.Date((ts + client_offset*60)*1000);
		
		// A DateFormat preference matching none of the keys below keeps the default
		// SimpleDateFormat pattern. The EU pattern starts with a space.
		DateFormat df = new SimpleDateFormat();
		if (dateFormat.equals("_DB_DATEFORMAT_DMY_"))
			df = new SimpleDateFormat("d/MMM/yyyy HH:mm");
		else if (dateFormat.equals("_DB_DATEFORMAT_MDY_"))
			df = new SimpleDateFormat("MMM/d/yyyy HH:mm");
		else if (dateFormat.equals("_DB_DATEFORMAT_YMD_"))
			df = new SimpleDateFormat("yyyy/MM/d HH:mm");
		else if (dateFormat.equals("_DB_DATEFORMAT_NONE_"))
			df = new SimpleDateFormat("yyyy/MM/d HH:mm");
		else if (dateFormat.equals("_DB_DATEFORMAT_US_"))
			df = new SimpleDateFormat("MMM d, yyyy HH:mm");
		else if (dateFormat.equals("_DB_DATEFORMAT_EU_"))
			df = new SimpleDateFormat(" d MMM yyyy HH:mm");
		
		// and now use the created formater to show data to the user
		return df.format(dateObj);
	}
	
	/**
	 * This one formatter is shared by the positive-time branches of TranslateActivation,
	 * TranslateAssignActivation and TranslateTermination. Their substring splits rely on its "
	 * HH:mm" ending.
	 */
	static final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm"); 
	/**
	 * Precedence: a nonzero count wins. Otherwise a negative time is today/tomorrow at a time, a
	 * positive time is an absolute date, and 0 means run forever.
	 */
	public static String TranslateTermination(Integer DisabledCount, Integer DisabledTime, ConsoleNodeServices nodeService)
	{
		String DisabledBy = new String();
		// get the timezone offset from the user preferences
		int timeZoneOffset = nodeService.GetPreferenceInteger("TimeZoneOffset");
		DisabledBy = "";
		if (DisabledCount.intValue() != 0)
		{
			DisabledBy += WidgetLocale.Lookup("_SCHEDULE_AFTER_");
			DisabledBy += " ";
			// Count n reads vecCount element n-1, so n must be 1..10 and InitPeriodVectors must
			// have filled the vector.
			if (DisabledCount.intValue() != 0)
				DisabledBy += GetVecExecutionCount().elementAt(DisabledCount.intValue() -1).toString();
		}
		else if (DisabledTime.intValue() < 0)
		{
			DisabledBy = new String();
			DisabledBy = "";
			int hours;
			int minutes;
			if (DisabledTime.intValue() < Handler.ENABLETIME_TODAY.intValue())
			{
				DisabledBy += WidgetLocale.Lookup("_WIZARD_TOMORROW_");
				hours = (DisabledTime.intValue() - Handler.ENABLETIME_TOMORROW.intValue()) / 3600;
				minutes = ((DisabledTime.intValue() - Handler.ENABLETIME_TOMORROW.intValue()) % 3600) / 60;
			}
			else
			{
				DisabledBy += WidgetLocale.Lookup("_WIZARD_TODAY_");
				hours = (DisabledTime.intValue() - Handler.ENABLETIME_TODAY.intValue()) / 3600;
				minutes = ((DisabledTime.intValue() - Handler.ENABLETIME_TODAY.intValue()) % 3600) / 60;
			}

			String strTime = "";
			if (hours < 10){
				if (minutes < 10)
					strTime = "0"+(new Integer(hours)).toString() +":0" + (new Integer(minutes)).toString();
				else
					strTime = "0"+(new Integer(hours)).toString() +":" + (new Integer(minutes)).toString();
									}
			else{
				if(minutes < 10)
					strTime = (new Integer(hours)).toString()+":0" + (new Integer(minutes)).toString();
				else
					strTime = (new Integer(hours)).toString()+":" + (new Integer(minutes)).toString();
			}		

			DisabledBy += " " + WidgetLocale.Lookup("_SCHEDULE_AT_");
			DisabledBy += " " + strTime;
		} else if(DisabledTime.intValue() > 0){			
				// add the timezone offset to the retrieved time
				Integer date = DisabledTime.intValue() + timeZoneOffset;
				
				// calculate the timezone offset relative to client time
				int client_offset = (new Date()).getTimezoneOffset();
				
				long date_obj_offset_long = (new Integer(date + client_offset*60)).longValue() * 1000;
				
				// perform the conversion to a Date object
				// WARNING: the Date constructor needs his parameter to be the number of milis
				// since January 1 1970 (GMT timezone)
				java.util.Date dateObj = new java.util.Date(date_obj_offset_long);
				
				// format the date with the fixed "date time" pattern
				String date_str_converted = dateFormat.format(dateObj);
				
				DisabledBy += date_str_converted.substring(0, date_str_converted.length()-6);
				
				DisabledBy += " " + WidgetLocale.Lookup("_SCHEDULE_AT_");
				
				DisabledBy += " " + date_str_converted.substring(date_str_converted.length()-5, date_str_converted.length());		
		} else{
			DisabledBy += WidgetLocale.Lookup("_SCHEDULE_RUNFOREVER_");
		}
		return DisabledBy;
	}
	
	/*-------------------------------------------------------*/
	/*							Vectors						 */
	/*-------------------------------------------------------*/
	private static Vector vecCount;
	private static Vector vecHour;
	private static Vector vecDay;
	private static Vector vecPeriodStartupLabel;
	private static Vector vecPeriodStartupValue;
	private static Vector vecPeriodMinutesLabel;
	private static Vector vecPeriodMinutesValue;
	private static Vector vecPeriodDaysLabel;
	private static Vector vecPeriodDaysValue;

	 public static void InitPeriodVectors()
	 {
	 	 // Fields are reset before filling, so repeated calls rebuild the vectors instead of
	 	 // appending duplicates. Labels are looked up through WidgetLocale at call time.
	 	 vecCount			=	null;
		 vecHour			=	null;
	 	 vecDay				=	null;
	 	 vecPeriodStartupLabel	=	null;
	 	 vecPeriodStartupValue	=	null;
		 vecPeriodMinutesLabel	=	null;
		 vecPeriodMinutesValue	=	null;
		 vecPeriodDaysLabel		=	null;
	 	 vecPeriodDaysValue		=	null;

		 // The loop is inclusive to 24, giving 25 entries "00:00".."24:00" whose index equals the
		 // hour.
		 for(int i=0; i <= 24; i++)
		 {
		 	 String sHour = "";
			 if(i < 10)
			 {
			 	 sHour += "0";
			 }
			 sHour += i + ":00";
	         GetVecHours().addElement(sHour);
         }

		 // Day labels run "1".."31", at index day-1.
		 for(int i=1; i <= 31; i++)
		 {
	         GetVecDay().addElement(""+ i);
         }

		 //Means frequency for the periodic task
		 //*	-> always
		 //%60 -> every 60 minutes
		 //0-6 -> Exclude days
	 	 //0,6 -> Include days
	 	 String strPrefix;
	 	 String strPostfix;
		 					
		 //===========================
	     // Period minutes
		 //===========================
		 strPrefix  = WidgetLocale.Lookup("_SCHEDULE_PREFIXMINUTE_P_");
		 strPostfix = WidgetLocale.Lookup("_SCHEDULE_SUFFIXMINUTE_P_");
		 
		 GetVecPeriodMinutesLabel().add(WidgetLocale.Lookup("_SCHEDULE_ONCE_"));
		 GetVecPeriodMinutesLabel().add(WidgetLocale.Lookup("_SCHEDULE_EVERYMINUTE_"));
		 GetVecPeriodMinutesLabel().add(WidgetLocale.Lookup(strPrefix + "5"+ strPostfix));
		 GetVecPeriodMinutesLabel().add(WidgetLocale.Lookup(strPrefix + "10"+ strPostfix));
		 GetVecPeriodMinutesLabel().add(WidgetLocale.Lookup(strPrefix + "15"+ strPostfix));
		 GetVecPeriodMinutesLabel().add(WidgetLocale.Lookup(strPrefix + "20"+ strPostfix));
		 GetVecPeriodMinutesLabel().add(WidgetLocale.Lookup(strPrefix + "30"+ strPostfix));
	     // Values are appended in the same order as the labels above; GetCronSpec maps a value to
	     // its label by shared index.
	     GetVecPeriodMinutesValue().add("0");
		 GetVecPeriodMinutesValue().add("%1");
		 GetVecPeriodMinutesValue().add("%5");
		 GetVecPeriodMinutesValue().add("%10");
		 GetVecPeriodMinutesValue().add("%15");
		 GetVecPeriodMinutesValue().add("%20");
		 GetVecPeriodMinutesValue().add("%30");		 

		 //===========================
	     // Period Startup
		 //===========================
		 //Means frequency for the non-periodic task, Start = Hour fields. First operation
		 //*	-> always
		 //%60 -> every 60 minutes
		 //0-6 -> Exclude days
	 	 //0,6 -> Include days
		 GetVecPeriodDaysLabel().add(WidgetLocale.Lookup("_SCHEDULE_ONCE_"));
		 GetVecPeriodDaysLabel().add(WidgetLocale.Lookup("_SCHEDULE_EVERYDAY_"));
		 GetVecPeriodDaysLabel().add(WidgetLocale.Lookup("_SCHEDULE_EVERYWORKDAY_"));
		 GetVecPeriodDaysLabel().add(WidgetLocale.Lookup("_SCHEDULE_EVERYWEEKEND_"));		 		 
		 // The day values are parallel to the day labels, in the same order.
		 GetVecPeriodDaysValue().add("*");
		 GetVecPeriodDaysValue().add("0-6");
		 GetVecPeriodDaysValue().add("1-5");
		 GetVecPeriodDaysValue().add("0,6");
		 
		 //===========================
	     // Count
		 //===========================
		 Object theMaxExecutionCount = null;
		 // Index 0 is "1" with the singular suffix, and indexes 1..9 hold 2..10 with the plural
		 // suffix. Count n is at n-1.
		 String label = new Integer(1).toString() + WidgetLocale.Lookup("_SCHEDULE_EXECUTION_S_");
		 GetVecExecutionCount().add(label);
		 
		 for(int i=2; i <= 10; i++)
		 {
			 label = new Integer(i).toString() + WidgetLocale.Lookup("_SCHEDULE_EXECUTION_P_");
			 GetVecExecutionCount().add(label);
		 }
		 
	 }
 
	// returns the Vector vecHour
     public static Vector GetVecHours()
     {
		 // These getters lazily create an empty vector, so they never return null, but the vector
		 // stays empty until InitPeriodVectors fills it.
		 if (vecHour == null)
		 {
	 		vecHour = new Vector();
		 }

 		return vecHour;
     }

	// returns the Vector vecDay
     public static Vector GetVecDay()
     {
		 if (vecDay == null)
		 {
	 		vecDay = new Vector();
		 }

 		return vecDay;
     }

	// returns the Vector vecPeriodMinutesLabel
     public static Vector GetVecPeriodMinutesLabel()
     {
		 if (vecPeriodMinutesLabel == null)
		 {
	 		vecPeriodMinutesLabel = new Vector();
		 }

 		return vecPeriodMinutesLabel;
     }
     
	// returns the Vector vecPeriodMinutesValue
     public static Vector GetVecPeriodMinutesValue()
     {
		 if (vecPeriodMinutesValue == null)
		 {
	 		vecPeriodMinutesValue = new Vector();
		 }

 		return vecPeriodMinutesValue;
     }
	 

	// returns the Vector vecPeriodDaysLabel
     public static Vector GetVecPeriodDaysLabel()
     {
		 if (vecPeriodDaysLabel == null)
		 {
	 		vecPeriodDaysLabel = new Vector();
		 }

 		return vecPeriodDaysLabel;
     }
	 
	// returns the Vector vecPeriodDaysValue
 	 public static Vector GetVecPeriodDaysValue()
     {
		 if (vecPeriodDaysValue == null)
		 {
	 		vecPeriodDaysValue = new Vector();
		 }

 		return vecPeriodDaysValue;
     }

	// returns the Vector vecCount
     public static Vector GetVecExecutionCount()
     {
		 if (vecCount == null)
		 {
	 		vecCount = new Vector();
		 }

 		return vecCount;
     }
     
	 private static boolean fIsVectorInitialized = false;
}
