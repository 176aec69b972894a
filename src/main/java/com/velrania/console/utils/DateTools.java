/*
 * Converts date strings between a year-first stored form ("/" or "-" separated, optional time) and
 * a display form chosen by the "DateFormat" and "Language" preferences of a ConsoleNodeServices.
 * On the display side, FormatMillisAs does the main work: it shifts an epoch time by an offset in
 * seconds, reads the fields from a default-zone Calendar and builds the text for the format key.
 * The regex-based Format*As helpers instead rearrange captured digits with no offset. The input
 * side (FormatDateForDBInsert, FormatForDB) matches a regex for each format and maps month names
 * back to numbers through WidgetLocale.Lookup("01".."12"), the same keys the display side prints.
 * FormatAs adds the "TimeZoneOffset" preference, while UnformatAs and FormatForDB subtract it;
 * every method is static and none keeps state.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no fields, so calls from different threads share nothing held here; each call builds its own
 * Calendar, Pattern and NumberFormat.
 */
public class DateTools {
    
    public DateTools() {
        
    }
    
    /**
     * Same as the four-argument FormatAs, with the time-zone offset applied and the time kept in
     * the output.
     */
    public static String FormatAs(String dbString, ConsoleNodeServices consoleNode) {
        return DateTools.FormatAs(dbString, consoleNode, true, true);
    }
    
    /**
     * Keeps the time part; useTimezone decides whether the "TimeZoneOffset" preference is added
     * before formatting.
     */
    public static String FormatAs(String dbString, ConsoleNodeServices consoleNode, boolean useTimezone) {
        return DateTools.FormatAs(dbString, consoleNode, useTimezone, true);
    }
    
    /**
     * Parses "yyyy-mm-dd hh:mm:ss" (or the "/" form) into a default-zone Calendar and hands the
     * instant to FormatMillisAs. With useTimezone the preference offset, in seconds, is added.
     * hasTime=false drops the time from the output, but the offset can still move the date. Shapes
     * it does not recognise come back unchanged. Example: "2008-05-09 14:20:00" with the MDY key
     * and offset 3600 gives "5/9/2008 15:20:00".
     */
    public static String FormatAs(String dbString, ConsoleNodeServices consoleNode, boolean useTimezone, boolean hasTime) {
        String justDate = dbString;
        String justTime = null;
        // Null and empty input are returned as they are, before any tokenizing.
        if (dbString == null || dbString.length() == 0) {
            return dbString;
        }
        // split the value into its date and time parts
        StringTokenizer st = new StringTokenizer(dbString," ");
        // Accepts only one or two space-separated tokens (a date, or a date plus a time). A value
        // with a trailing AM/PM marker as a third token is returned unchanged.
        int count = st.countTokens();
        if (count > 2 || count < 1) {
            return dbString;
        }
        justDate = st.nextToken();
        if (count == 2) {
            justTime = st.nextToken();
        }
        // we can deal with both "/" and "-" style dates.
        String dateSeperator = new String("/");
        // A "-" anywhere in the date token makes "-" the separator. Mixed input such as
        // "2008-05/09" then splits into only two tokens and is returned unchanged.
        int i = justDate.indexOf("-");
        if (i >= 0) {
            dateSeperator = "-";
        }
        st = new StringTokenizer(justDate,dateSeperator);
        if (st.countTokens() != 3) {
            return dbString;
        }
        // Fields are taken by position as year, month and day; nothing checks that the first field
        // is a four-digit year.
        String year = st.nextToken();
        String month = st.nextToken();
        String day = st.nextToken();
        
        // Calendar.getInstance() starts at the current moment in the default zone. The set() calls
        // below overwrite the date fields but leave the milliseconds, which FormatMillisAs never
        // prints.
        Calendar calendar = Calendar.getInstance();
        String retVal = dbString;
        
        if (justTime != null) {
            st = new StringTokenizer(justTime,":");
            if (st.countTokens() != 3) {
                return dbString;
            }
            String hour = st.nextToken();
            String minute = st.nextToken();
            String second = st.nextToken();
            // Keeps the first two characters of the seconds token, so a fractional value such as
            // "00.0" becomes "00".
            second = second.substring(0, 2);
            
            // new Integer throws NumberFormatException for a non-numeric field; that exception
            // reaches the caller instead of dbString being returned.
            Integer iyear = new Integer(year);
            Integer imonth = new Integer(month);
            Integer iday = new Integer(day);
            Integer ihour = new Integer(hour);
            Integer iminute = new Integer(minute);
            Integer isecond = new Integer(second);
            
            // Calendar months are zero-based, hence the -1. The calendar is lenient, so
            // out-of-range values roll over: month 13 becomes January of the next year.
            calendar.set(iyear.intValue(), imonth.intValue() - 1, iday.intValue(), ihour.intValue(), iminute.intValue(), isecond.intValue());
            // FormatMillisAs multiplies the offset by 1000, so the preference is in seconds.
            // Without useTimezone the parsed instant is printed unshifted.
            if (useTimezone) {
                retVal = FormatMillisAs(calendar.getTime().getTime(), consoleNode.GetPreferenceInteger("TimeZoneOffset"), consoleNode, !hasTime);
            } else {
                retVal = FormatMillisAs(calendar.getTime().getTime(), 0,  consoleNode, !hasTime);
            }
        } else {
            Integer iyear = new Integer(year);
            Integer imonth = new Integer(month);
            Integer iday = new Integer(day);
            
            // A date-only value is never shifted and always prints without a time, whatever
            // hasTime says.
            calendar.set(iyear.intValue(), imonth.intValue() - 1, iday.intValue());
            retVal = FormatMillisAs(calendar.getTime().getTime(), 0,  consoleNode, true);
        }
        
        return retVal;
    }
    
    /**
     * Parses the same shapes as FormatAs but moves the value the other way. The "TimeZoneOffset"
     * preference is subtracted, and the result uses the display layout from "DateFormat" with the
     * time included. Example: "2008-05-09 15:20:00" with offset 3600 and the MDY key gives
     * "5/9/2008 14:20:00". A date-only value is reformatted with no shift.
     */
    public static String UnformatAs(String dbString, ConsoleNodeServices consoleNode) {
        String justDate = dbString;
        String justTime = null;
        if (dbString == null || dbString.length() == 0) {
            return dbString;
        }
        // split the value into its date and time parts
        StringTokenizer st = new StringTokenizer(dbString," ");
        // The shape rules match FormatAs: one or two tokens, three date fields, three time fields;
        // anything else is returned unchanged.
        int count = st.countTokens();
        if (count > 2 || count < 1) {
            return dbString;
        }
        justDate = st.nextToken();
        if (count == 2) {
            justTime = st.nextToken();
        }
        // we can deal with both "/" and "-" style dates.
        String dateSeperator = new String("/");
        int i = justDate.indexOf("-");
        if (i >= 0) {
            dateSeperator = "-";
        }
        st = new StringTokenizer(justDate,dateSeperator);
        if (st.countTokens() != 3) {
            return dbString;
        }
        String year = st.nextToken();
        String month = st.nextToken();
        String day = st.nextToken();
        
        Calendar calendar = Calendar.getInstance();
        String retVal = dbString;
        
        if (justTime != null) {
            st = new StringTokenizer(justTime,":");
            if (st.countTokens() != 3) {
                return dbString;
            }
            String hour = st.nextToken();
            String minute = st.nextToken();
            String second = st.nextToken();
            // Only two characters of the seconds token are kept, dropping any fractional part.
            second = second.substring(0, 2);
            
            Integer iyear = new Integer(year);
            Integer imonth = new Integer(month);
            Integer iday = new Integer(day);
            Integer ihour = new Integer(hour);
            Integer iminute = new Integer(minute);
            Integer isecond = new Integer(second);
            
            calendar.set(iyear.intValue(), imonth.intValue() - 1, iday.intValue(), ihour.intValue(), iminute.intValue(), isecond.intValue());
            // The negated offset undoes the shift that FormatAs adds. noTime is false, so the time
            // is always printed.
            retVal = FormatMillisAs(calendar.getTime().getTime(), -consoleNode.GetPreferenceInteger("TimeZoneOffset"), consoleNode, false);
        } else {
            Integer iyear = new Integer(year);
            Integer imonth = new Integer(month);
            Integer iday = new Integer(day);
            
            calendar.set(iyear.intValue(), imonth.intValue() - 1, iday.intValue());
            // A date-only value is reformatted with no offset and no time.
            retVal = FormatMillisAs(calendar.getTime().getTime(), 0,  consoleNode, true);
        }
        
        return retVal;
    }
    
    /**
     * Defaults to printing the time after the date.
     */
    public static String FormatMillisAs(long millis, int tzOffset, ConsoleNodeServices consoleNode) {
        return FormatMillisAs(millis, tzOffset, consoleNode, false);
    }

    /**
     * Reads the "DateFormat" preference; when consoleNode is null the EU key is used instead.
     */
    public static String FormatMillisAs(long millis, int tzOffset, ConsoleNodeServices consoleNode, boolean noTime)  {
        String dateFormat = "_DB_DATEFORMAT_EU_";
        if (consoleNode != null) {
            dateFormat = consoleNode.GetPreference("DateFormat");
        }
        return FormatMillisAs(millis, tzOffset, consoleNode, noTime, dateFormat);
    }
    
    /**
     * Builds display text from an epoch time. tzOffset is in seconds and is added before the
     * fields are read. Numeric keys (DMY, MDY, YMD, NONE) print unpadded numbers, while US and EU
     * print the month through WidgetLocale.Lookup of its two-digit number. Example: the millis for
     * 2008-05-09 14:20:00, offset 0 and "_DB_DATEFORMAT_YMD_" give "2008/5/9 14:20:00". A key
     * matching no branch leaves the date empty, so only the time text remains.
     */
    public static String FormatMillisAs(long millis, int tzOffset, ConsoleNodeServices consoleNode, boolean noTime, String dateFormat)  {
        // Converts seconds to milliseconds; for example, an offset of 3600 adds 3,600,000 ms,
        // which is one hour later.
        millis += (tzOffset * 1000);
        boolean amPmOn = false;
        // Any key containing "_AMPM_" switches to the 12-hour field and appends a marker after the
        // time.
        if (dateFormat.contains("_AMPM_")) {
            amPmOn = true;
        }

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(millis);
        String formattedDate = "";

        Integer year = new Integer(calendar.get(Calendar.YEAR));
        Integer month = new Integer(calendar.get(Calendar.MONTH) + 1);
        Integer day = new Integer(calendar.get(Calendar.DAY_OF_MONTH));
        Integer hour;
        // Calendar.HOUR runs from 0 to 11 and HOUR_OF_DAY from 0 to 23, so 14:20 reads as hour 2
        // when AM/PM is on.
        if (amPmOn) {
            hour = new Integer(calendar.get(Calendar.HOUR));
        } else {
            hour = new Integer(calendar.get(Calendar.HOUR_OF_DAY));
        }
        Integer minute = new Integer(calendar.get(Calendar.MINUTE));
        Integer second = new Integer(calendar.get(Calendar.SECOND));
        
        String syear = year.toString();
        // FormatNumber pads to two digits (5 becomes "05"). These padded strings feed the time and
        // the US/EU day and month, while the numeric layouts use the raw Integers.
        String smonth = FormatNumber(month);
        String sday = FormatNumber(day);
        String shour = FormatNumber(hour);
        String sminute = FormatNumber(minute);
        String ssecond = FormatNumber(second);
        
        String snow = shour + ":" + sminute + ":" + ssecond;
        // For Japanese, the month, day and year each get a localized suffix and the month stays
        // numeric. For any other language, the padded month number, such as "05", becomes the
        // lookup key for the month name.
        if (consoleNode != null && consoleNode.GetPreference("Language").equals("Japanese")) {
            smonth += WidgetLocale.Lookup("_DATE_MONTH_");
            sday += WidgetLocale.Lookup("_DATE_DAY_");
            syear += WidgetLocale.Lookup("_DATE_YEAR_");
        } else {
            smonth = WidgetLocale.Lookup(smonth);
        }

        // Each branch is a separate if over distinct key strings, so at most one of them sets
        // formattedDate.
        if (dateFormat.equals("_DB_DATEFORMAT_DMY_")) {
            formattedDate = day.toString() + "/" + month.toString() + "/" + year.toString();
        }
        if (dateFormat.equals("_DB_DATEFORMAT_MDY_") || dateFormat.equals("_DB_DATEFORMAT_MDY_AMPM_")) {
            formattedDate = month.toString() + "/" + day.toString() + "/" + year.toString();
        }
        if (dateFormat.equals("_DB_DATEFORMAT_YMD_") || dateFormat.equals("_DB_DATEFORMAT_YMD_AMPM_") || dateFormat.equals("_DB_DATEFORMAT_NONE_")) {
            formattedDate = year.toString() + "/" + month.toString() + "/" + day.toString();
        }
        // The US layout is "<month> <dd>, <year>" built from the looked-up or suffixed strings;
        // the day is zero-padded here, unlike in the numeric layouts.
        if (dateFormat.equals("_DB_DATEFORMAT_US_") || dateFormat.equals("_DB_DATEFORMAT_US_AMPM_")) {
            formattedDate = smonth + " " + sday + ", " + syear;
        }
        // The EU layout puts the padded day first, as in "09 <month> 2008".
        if (dateFormat.equals("_DB_DATEFORMAT_EU_")) {
            formattedDate = sday + " " + smonth + " " + syear;
        }

        // The time is always two-digit padded hh:mm:ss.
        if (!noTime) {
            formattedDate += " " + snow;
        }
        // The marker text comes from the "_AM_" or "_PM_" lookup after a space. Nothing is added
        // when noTime is set, even for AM/PM keys.
        if (!noTime && amPmOn) {
            formattedDate += " ";
            if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                formattedDate += WidgetLocale.Lookup("_AM_");
            } else {
                formattedDate += WidgetLocale.Lookup("_PM_");
            }
        }        
        return formattedDate;
    }

    /**
     * Pads to at least two digits with a default-locale integer NumberFormat; wider values keep
     * their length. For example, 7 gives "07" and 12 gives "12". The callers here pass only
     * months, days, hours, minutes and seconds.
     */
    public static String FormatNumber(Integer num) {
        NumberFormat nf = NumberFormat.getIntegerInstance();
        nf.setMinimumIntegerDigits(2);
        return nf.format(num.longValue());
    }
    
    /**
     * Rearranges a "yyyy/m/d" string with no Calendar arithmetic. When is4DigitYear is false, the
     * input still needs four year digits but only the last two are kept. Example: "2008/5/09" with
     * DMY and false gives "9/5/08". EU gives "09 <name for 05> 08", because the day is used as
     * captured there. Non-matching input is returned unchanged, and an unknown format key gives
     * "".
     */
    public static String FormatDateAs(String dbString, ConsoleNodeServices consoleNode, boolean is4DigitYear) {
        if (dbString == null || dbString.length() == 0) {
            return dbString;
        }
        String ithdigits = "(\\d\\d\\d\\d)";
        if (is4DigitYear == false) {
            ithdigits = "\\d\\d(\\d\\d)";
        }
        String targetStr = dbString;
        // matches() must cover the whole string, so a value with a trailing time is returned
        // unchanged.
        String regex = ithdigits + "/(\\d{1,2})/(\\d{1,2})";
        Pattern modelPattern = Pattern.compile(regex);
        Matcher m = modelPattern.matcher(targetStr);
        
        if (m.matches() == false) {
            return dbString;
        } else {
            String year = m.group(1);
            String month = m.group(2);
            String day = m.group(3);
            
            // A null consoleNode falls back to the EU layout.
            String dateFormat = null;
            if (consoleNode == null) {
                dateFormat = "_DB_DATEFORMAT_EU_";
            } else {
                dateFormat = consoleNode.GetPreference("DateFormat");
            }

            String retVal = "";
            if (dateFormat.equals("_DB_DATEFORMAT_DMY_")) {
                // Integer.valueOf drops leading zeros, so "05" prints as 5.
                retVal = Integer.valueOf(day) + "/" + Integer.valueOf(month) + "/" + year;
            } else if (dateFormat.equals("_DB_DATEFORMAT_MDY_") || 
                    dateFormat.equals("_DB_DATEFORMAT_MDY_AMPM_")) {
                retVal = Integer.valueOf(month) + "/" + Integer.valueOf(day) + "/" + year;
            } else if (dateFormat.equals("_DB_DATEFORMAT_YMD_") || 
                    dateFormat.equals("_DB_DATEFORMAT_YMD_AMPM_") ||
                    dateFormat.equals("_DB_DATEFORMAT_NONE_")) {
                retVal = year + "/" + Integer.valueOf(month) + "/" + Integer.valueOf(day);
            } else if (dateFormat.equals("_DB_DATEFORMAT_US_") || 
                    dateFormat.equals("_DB_DATEFORMAT_US_AMPM_")) {
                // The month name comes from WidgetLocale.Lookup of the padded number, the same key
                // FormatMillisAs uses; the day and year stay as captured.
                retVal = WidgetLocale.Lookup(FormatNumber(Integer.valueOf(month))) + " " + day + ", " + year;
            } else if (dateFormat.equals("_DB_DATEFORMAT_EU_")) {
                retVal = day + " " + WidgetLocale.Lookup(FormatNumber(Integer.valueOf(month)))  + " " + year;
            }
            return retVal;
        }
    }
    
    /**
     * Turns "yyyy-m-d h:m:s..." into a display date followed by "hour:minute", always with a
     * two-digit year. The seconds and any trailing text are matched but dropped, and no time-zone
     * offset is applied. Example: "2008-05-09 14:20:33" with MDY gives "5/9/08 14:20". With
     * MDY_AMPM it gives "5/9/08 2:20" followed by the PM marker.
     */
    public static String FormatScanAs(String dbString, ConsoleNodeServices consoleNode) {
        if (dbString == null || dbString.length() == 0) {
            return dbString;
        }
        String targetStr = dbString;
        // The final (.*) lets fractional seconds or other trailing text still match.
        String regex = "\\d\\d(\\d\\d)-(\\d{1,2})-(\\d{1,2}) (\\d{1,2}):(\\d{1,2}):(\\d{1,2})(.*)";
        Pattern modelPattern = Pattern.compile(regex);
        Matcher m = modelPattern.matcher(targetStr);
        
        if (m.matches() == false) {
            return dbString;
        }
        
        String year = m.group(1);
        String month = m.group(2);
        String day = m.group(3);
        String hour = m.group(4);
        String minute = m.group(5);
        
        String dateFormat = null;
        if (consoleNode == null) {
            dateFormat = "_DB_DATEFORMAT_EU_";
        } else {
            dateFormat = consoleNode.GetPreference("DateFormat");
        }
        boolean amPmOn = false;
        if (dateFormat.contains("_AMPM_")) {
            amPmOn = true;
        }
        String dateStr = "";

        if (dateFormat.equals("_DB_DATEFORMAT_DMY_")) {
            dateStr = Integer.valueOf(day) + "/" + Integer.valueOf(month) + "/" + year;
        } else if (dateFormat.equals("_DB_DATEFORMAT_MDY_") || 
                dateFormat.equals("_DB_DATEFORMAT_MDY_AMPM_")) {
            dateStr = Integer.valueOf(month) + "/" + Integer.valueOf(day) + "/" + year;
        } else if (dateFormat.equals("_DB_DATEFORMAT_YMD_") || 
                dateFormat.equals("_DB_DATEFORMAT_YMD_AMPM_") ||
                dateFormat.equals("_DB_DATEFORMAT_NONE_")) {
            dateStr = year + "/" + Integer.valueOf(month) + "/" + Integer.valueOf(day);
        } else if (dateFormat.equals("_DB_DATEFORMAT_US_") || 
                dateFormat.equals("_DB_DATEFORMAT_US_AMPM_")) {
            dateStr = WidgetLocale.Lookup(FormatNumber(Integer.valueOf(month))) + " " + day + ", " + year;
        } else if (dateFormat.equals("_DB_DATEFORMAT_EU_")) {
            dateStr = day + " " + WidgetLocale.Lookup(FormatNumber(Integer.valueOf(month))) + " " + year;
        }

        // The hour is shown as captured on the 24-hour clock; when an AM/PM marker is appended
        // below, the 12-hour value replaces it.
        String retVal = dateStr + " " + hour + ":" + minute;
        
        // A Calendar is used only to split the 24-hour value into HOUR (0 to 11) and the AM_PM
        // field; the minute text stays as captured.
        if (amPmOn) {
            // get the AM_PM indicator ...
            Calendar calendar = Calendar.getInstance();
            Integer iyear = new Integer(year);
            Integer imonth = new Integer(month);
            Integer iday = new Integer(day);
            Integer ihour = new Integer(hour);
            Integer iminute = new Integer(minute);

            // The captured two-digit year is set as it is (for example, year 8); only the hour and
            // AM/PM fields are read back from the Calendar.
            calendar.set(iyear.intValue(), imonth.intValue() - 1, iday.intValue(), ihour.intValue(), iminute.intValue());
            Integer ihour2 = new Integer(calendar.get(Calendar.HOUR));
            retVal = dateStr + " " + ihour2 + ":" + minute;
            
            retVal += " ";
            if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                retVal += WidgetLocale.Lookup("_AM_");
            } else {
                retVal += WidgetLocale.Lookup("_PM_");
            }
        }
        return retVal;
    }

    /**
     * Formats a "yyyy/m" year-month value. DMY and MDY give "m/yyyy" with the month unpadded, YMD
     * and NONE give "yyyy/m", and US and EU give the looked-up month name and the year. Example:
     * "2008/05" with EU gives "<name for 05> 2008". Non-matching input comes back unchanged, and
     * an unknown key gives "".
     */
    public static String FormatMonthAs(String dbString, ConsoleNodeServices consoleNode) {
        if (dbString == null || dbString.length() == 0) {
            return dbString;
        }
        String targetStr = dbString;
        String regex = "(\\d\\d\\d\\d)\\/(\\d{1,2})";
        Pattern modelPattern = Pattern.compile(regex);
        Matcher m = modelPattern.matcher(targetStr);
        
        if (m.matches() == false) {
            return dbString;
        }
        
        String year = m.group(1);
        String month = m.group(2);

        String dateFormat = null;
        if (consoleNode == null) {
            dateFormat = "_DB_DATEFORMAT_EU_";
        } else {
            dateFormat = consoleNode.GetPreference("DateFormat");
        }

        String retVal = "";
        if (dateFormat.equals("_DB_DATEFORMAT_DMY_")) {
            retVal = Integer.valueOf(month) + "/" + year;
        } else if (dateFormat.equals("_DB_DATEFORMAT_MDY_") || 
                dateFormat.equals("_DB_DATEFORMAT_MDY_AMPM_")) {
            retVal = Integer.valueOf(month) + "/" + year;
        } else if (dateFormat.equals("_DB_DATEFORMAT_YMD_") || 
                dateFormat.equals("_DB_DATEFORMAT_YMD_AMPM_") ||
                dateFormat.equals("_DB_DATEFORMAT_NONE_")) {
            retVal = year + "/" + Integer.valueOf(month);
        } else if (dateFormat.equals("_DB_DATEFORMAT_US_") ||
                dateFormat.equals("_DB_DATEFORMAT_US_AMPM_") ||
                dateFormat.equals("_DB_DATEFORMAT_EU_")) {
            retVal = WidgetLocale.Lookup(FormatNumber(Integer.valueOf(month))) + " " + year;
        }
        
        return retVal;
    }
    
    /**
     * Accepts the same "yyyy/n" shape as FormatMonthAs, but prints the second number exactly as
     * captured and never looks it up. The YMD keys and NONE give "2008/05" for "2008/05", the
     * other known keys give "05/2008", and an unknown key gives "".
     */
    public static String FormatWeekAs(String dbString, ConsoleNodeServices consoleNode) {
        if (dbString == null || dbString.length() == 0) {
            return dbString;
        }
        String targetStr = dbString;
        String regex = "(\\d\\d\\d\\d)\\/(\\d{1,2})";
        Pattern modelPattern = Pattern.compile(regex);
        Matcher m = modelPattern.matcher(targetStr);

        if (m.matches() == false) {
            return dbString;
        }
        
        String year = m.group(1);
        String month = m.group(2);

        String dateFormat = null;
        if (consoleNode == null) {
            System.out.println("*** FormatMillisAs consoleNode == null");
            dateFormat = "_DB_DATEFORMAT_EU_";
        } else {
            dateFormat = consoleNode.GetPreference("DateFormat");
        }

        String retVal = "";
        if (dateFormat.equals("_DB_DATEFORMAT_DMY_")) {
            retVal = month + "/" + year;
        } else if (dateFormat.equals("_DB_DATEFORMAT_MDY_") || 
                dateFormat.equals("_DB_DATEFORMAT_MDY_AMPM_")) {
            retVal = month + "/" + year;
        } else if (dateFormat.equals("_DB_DATEFORMAT_YMD_") || 
                dateFormat.equals("_DB_DATEFORMAT_YMD_AMPM_") ||
                dateFormat.equals("_DB_DATEFORMAT_NONE_")) {
            retVal = year + "/" + month;
        } else if (dateFormat.equals("_DB_DATEFORMAT_US_") ||
                dateFormat.equals("_DB_DATEFORMAT_US_AMPM_") ||
                dateFormat.equals("_DB_DATEFORMAT_EU_")) {
            retVal = month + "/" + year;
        }
        
        return retVal;
    }

    /**
     * Works like FormatScanAs but for "/"-separated input and with no AM/PM handling. Example:
     * "2008/05/09 14:20:00" with DMY gives "9/5/08 14:20". The hour and minute are printed as
     * captured, so "7:5" stays "7:5".
     */
    public static String FormatHourAs(String dbString, ConsoleNodeServices consoleNode) {
        if (dbString == null || dbString.length() == 0) {
            return dbString;
        }
        String targetStr = dbString;
        String regex = "\\d\\d(\\d\\d)/(\\d{1,2})/(\\d{1,2}) (\\d{1,2}):(\\d{1,2}):(\\d{1,2})(.*)";
        Pattern modelPattern = Pattern.compile(regex);
        Matcher m = modelPattern.matcher(targetStr);
        
        if (m.matches() == false) {
            return dbString;
        }
        
        String year = m.group(1);
        String month = m.group(2);
        String day = m.group(3);
        String hour = m.group(4);
        String minute = m.group(5);
        
        String dateFormat = null;
        if (consoleNode == null) {
            dateFormat = "_DB_DATEFORMAT_EU_";
        } else {
            dateFormat = consoleNode.GetPreference("DateFormat");
        }
        String dateStr = "";

        if (dateFormat.equals("_DB_DATEFORMAT_DMY_")) {
            dateStr = Integer.valueOf(day) + "/" + Integer.valueOf(month) + "/" + year;
        } else if (dateFormat.equals("_DB_DATEFORMAT_MDY_") || 
                dateFormat.equals("_DB_DATEFORMAT_MDY_AMPM_")) {
            dateStr = Integer.valueOf(month) + "/" + Integer.valueOf(day) + "/" + year;
        } else if (dateFormat.equals("_DB_DATEFORMAT_YMD_") || 
                dateFormat.equals("_DB_DATEFORMAT_YMD_AMPM_") ||
                dateFormat.equals("_DB_DATEFORMAT_NONE_")) {
            dateStr = year + "/" + Integer.valueOf(month) + "/" + Integer.valueOf(day);
        } else if (dateFormat.equals("_DB_DATEFORMAT_US_") || 
                dateFormat.equals("_DB_DATEFORMAT_US_AMPM_")) {
            dateStr = WidgetLocale.Lookup(FormatNumber(Integer.valueOf(month))) + " " + day + ", " + year;
        } else if (dateFormat.equals("_DB_DATEFORMAT_EU_")) {
            dateStr = day + " " + WidgetLocale.Lookup(FormatNumber(Integer.valueOf(month)))  + " " + year;
        }

        return dateStr + " " + hour + ":" + minute;
    }
    
    /**
     * Left-pads with "0" up to padTo characters and leaves longer strings untouched. For example,
     * ("5", 2) gives "05", ("2008", 2) gives "2008" and ("", 4) gives "0000".
     */
    private static String PadWithZeros(String str, int padTo) {
        String retStr = str;
        while (retStr.length() < padTo) {
            retStr = "0" + retStr;
        }
        return retStr;
    }
    
    /**
     * Converts user-entered text into year-first "yyyy/mm/dd" text, with an optional "hh:mm:ss".
     * Input already shaped "yyyy-m-d h:m:s" or "yyyy/m/d h:m:s" is returned unchanged and
     * unpadded. Otherwise the "DateFormat" preference chooses a regex, and a parse failure or
     * unknown month name gives "". Example: DMY with includeTime true turns "9/5/2008 2:05:00 <PM
     * marker>" into "2008/05/09 14:05:00".
     */
    public static String FormatDateForDBInsert(String dateAsNum, ConsoleNodeServices consoleNode, boolean includeTime) {
        String retStr = "";

        // dateAsNum may already be <year>/<month>/<day> hh:mm:ss,
        // otherwise it is a date in the format specified by the preference "DateFormat".
        String pattern = "(\\d\\d\\d\\d)[-/](\\d{1,2})[-/](\\d{1,2}) (\\d{1,2}):(\\d{1,2}):(\\d{1,2})(.*)";
        Pattern modelPattern = Pattern.compile(pattern);
        // The fast path needs a full match including the time, so a date-only value goes through
        // the preference-based parsing below.
        Matcher m = modelPattern.matcher(dateAsNum);
        boolean failed = false;
        
        if (m.matches()) {
            retStr = dateAsNum;
        } else {
            // From here on, consoleNode is used without a null check.
            String dateFormat = consoleNode.GetPreference("DateFormat");
            String timePat = "";
            // Without includeTime, the trailing (.*) becomes group 4 and absorbs any time text, so
            // "9/5/2008 14:20:00" with DMY still yields only "2008/05/09".
            if (includeTime) {
                timePat = " (\\d{1,2}):(\\d{1,2}):(\\d{1,2})";
            }
            String day = "";
            String month = "";
            String year = "";

            // The format checks are separate ifs, but the keys are distinct strings, so at most
            // one block assigns the fields.
            if (dateFormat.equals("_DB_DATEFORMAT_YMD_") || 
                    dateFormat.equals("_DB_DATEFORMAT_YMD_AMPM_") || 
                    dateFormat.equals("_DB_DATEFORMAT_NONE_")) {
                // The trailing (.*) absorbs anything after the time, such as an AM/PM marker. A
                // marker there is applied to the hour when the time is added back below.
                pattern = "(\\d\\d\\d\\d)[-/](\\d{1,2})[-/](\\d{1,2})" + timePat + "(.*)";
                modelPattern = Pattern.compile(pattern);
                m = modelPattern.matcher(dateAsNum);
                if (m.matches()) {
                    year = m.group(1);
                    day = m.group(3);
                    month = m.group(2);
                } else {
                    failed = true;
                }
            } 
            if (dateFormat.equals("_DB_DATEFORMAT_DMY_")) {
                pattern = "(\\d{1,2})[-/](\\d{1,2})[-/](\\d\\d\\d\\d)" + timePat + "(.*)";
                modelPattern = Pattern.compile(pattern);
                m = modelPattern.matcher(dateAsNum);
                if (m.matches()) {
                    day = m.group(1);
                    month = m.group(2);
                    year = m.group(3);
                } else {
                    failed = true;
                }
            } 
            if (dateFormat.equals("_DB_DATEFORMAT_MDY_") || 
                    dateFormat.equals("_DB_DATEFORMAT_MDY_AMPM_")) {
                // DMY and MDY share one regex; only the mapping of groups to day and month
                // differs.
                pattern = "(\\d{1,2})[-/](\\d{1,2})[-/](\\d\\d\\d\\d)" + timePat + "(.*)";
                modelPattern = Pattern.compile(pattern);
                m = modelPattern.matcher(dateAsNum);
                if (m.matches()) {
                    month = m.group(1);
                    day = m.group(2);
                    year = m.group(3);
                } else {
                    failed = true;
                }
            } 
            if (dateFormat.equals("_DB_DATEFORMAT_US_") || 
                    dateFormat.equals("_DB_DATEFORMAT_US_AMPM_")) {
                // Language decides the shape of the month token. Japanese expects numbers with
                // suffix characters after each field, as FormatMillisAs writes them.
                // ChineseSimplified accepts any text before the day. Other languages accept ASCII
                // letters plus three listed accented letters.
                String lang = consoleNode.GetPreference("Language");
                // This is for dates like this one:    May 9, 2008 12:20:00
                if (lang.equals("Japanese")) {
                    pattern = "(\\d{1,2})[^\\s]* (\\d{1,2})[^,]*, (\\d\\d\\d\\d)[^\\s]*" + timePat + "(.*)";
                } else if (lang.equals("ChineseSimplified")) {
                    pattern = "(.*) (\\d{1,2}), (\\d\\d\\d\\d)" + timePat + "(.*)";
                } else {
                    pattern = "([a-zA-Z\u00e9\u00e8\u00fb]*) (\\d{1,2}), (\\d\\d\\d\\d)" + timePat + "(.*)";
                }
                modelPattern = Pattern.compile(pattern);
                m = modelPattern.matcher(dateAsNum);
                if (m.matches()) {
                    month = m.group(1);
                    day = m.group(2);
                    year = m.group(3);
                    if (!lang.equals("Japanese")) {
                        // Month names are compared case-insensitively with WidgetLocale.Lookup of
                        // "01" to "12", the keys FormatMillisAs prints them from. A name that
                        // matches none of them sets failed.
                        if (month.equalsIgnoreCase(WidgetLocale.Lookup("01"))) {
                            month = "01";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("02"))) {
                            month = "02";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("03"))) {
                            month = "03";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("04"))) {
                            month = "04";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("05"))) {
                            month = "05";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("06"))) {
                            month = "06";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("07"))) {
                            month = "07";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("08"))) {
                            month = "08";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("09"))) {
                            month = "09";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("10"))) {
                            month = "10";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("11"))) {
                            month = "11";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("12"))) {
                            month = "12";
                        } else {
                            failed = true;
                        }
                    }  else {
                        // Japanese months are numeric: 1 to 12 are zero-padded to two digits ("5"
                        // becomes "05"), and any other value sets failed.
                        Integer monthNum = new Integer(month);
                        if (monthNum >= 1 && monthNum <= 12) {
                            String prepend = monthNum < 10 ? "0" : "";
                            month = prepend + new Integer(monthNum).toString();
                        } else {
                            failed = true;
                        }
                    }
                } else {
                    failed = true;
                }
            } 
            if (dateFormat.equals("_DB_DATEFORMAT_EU_")) {
                // The EU block mirrors the US one, but the day comes first and there is no comma
                // after the day.
                String lang = consoleNode.GetPreference("Language");
                // This is for dates like this one:    9 May 2008 12:20:00
                if (lang.equals("Japanese")) {
                    // Allows suffix characters after each number, matching the Japanese day, month
                    // and year suffixes that FormatMillisAs appends.
                    pattern = "(\\d{1,2})[^\\s]* (\\d{1,2})[^,]* (\\d\\d\\d\\d)[^\\s]*" + timePat + "(.*)";
                } else if (lang.equals("ChineseSimplified")) {
                    pattern = "(\\d{1,2}) (.*) (\\d\\d\\d\\d)" + timePat + "(.*)";
                } else {
                    pattern = "(\\d{1,2}) ([a-zA-Z\u00e9\u00e8\u00fb]*) (\\d\\d\\d\\d)" + timePat + "(.*)";
                }
                modelPattern = Pattern.compile(pattern);
                m = modelPattern.matcher(dateAsNum);
                if (m.matches()) {
                    day = m.group(1);
                    month = m.group(2);
                    year = m.group(3);
                    if (!lang.equals("Japanese")) {
                        if (month.equalsIgnoreCase(WidgetLocale.Lookup("01"))) {
                            month = "01";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("02"))) {
                            month = "02";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("03"))) {
                            month = "03";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("04"))) {
                            month = "04";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("05"))) {
                            month = "05";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("06"))) {
                            month = "06";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("07"))) {
                            month = "07";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("08"))) {
                            month = "08";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("09"))) {
                            month = "09";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("10"))) {
                            month = "10";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("11"))) {
                            month = "11";
                        } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("12"))) {
                            month = "12";
                        } else {
                            failed = true;
                        }
                    }  else {
                        Integer monthNum = new Integer(month);
                        if (monthNum >= 1 && monthNum <= 12) {
                            String prepend = monthNum < 10 ? "0" : "";
                            month = prepend + new Integer(monthNum).toString();
                        } else {
                            failed = true;
                        }
                    }
                } else {
                    failed = true;
                }
            } 
            // Any failure clears the whole result, so callers get "" rather than a partial date.
            if (failed) {
                retStr = "";
            } else {
                // Padding normalizes the date; for example, "2008", "5" and "9" become
                // "2008/05/09".
                retStr = PadWithZeros(year, 4) + "/" + PadWithZeros(month, 2) + "/" + PadWithZeros(day, 2);
                if (includeTime) {
                    // add the time back on to the end
                    String hour = m.group(4);
                    String minute = m.group(5);
                    String second = m.group(6);
                    String suffix = m.group(7).trim();
                    // m is the matcher from the block that succeeded, so groups 4 to 6 hold the
                    // time and group 7 the trailing text. A PM marker adds 12 to hours below 12,
                    // and an AM marker turns 12 into 0, so "12:30:00" with the AM marker becomes
                    // "00:30:00". The trimmed suffix must equal the lookup text exactly.
                    int ihour = new Integer(hour).intValue();
                    if (suffix.equals(WidgetLocale.Lookup("_PM_")) && ihour < 12) {
                        hour = String.valueOf(ihour + 12);
                    } else if (suffix.equals(WidgetLocale.Lookup("_AM_")) && ihour == 12) {
                        hour = "0";
                    }
                    retStr += " " + PadWithZeros(hour, 2) + ":" + PadWithZeros(minute, 2) + ":" + PadWithZeros(second, 2);
                }
            }
        }
        return retStr;
    }
    
    /**
     * Parses string with the given SimpleDateFormat and returns whole seconds since the epoch. An
     * empty string gives -1, and a ParseException prints its stack trace and leaves the initial 0.
     * Example: "1970/01/01 00:00:10" with a matching UTC formatter gives 10.
     */
    public static Integer GetDateAsInteger(String string, SimpleDateFormat format)
    {
        Integer retValue = new Integer(0);
        try
        {
            Date date = new Date();
            if ( string.length() == 0 )
                retValue = new Integer(-1);
            else
            {
                date = format.parse(string);
                // Integer division by 1000 drops the milliseconds before the value is narrowed to
                // an Integer.
                Long ldate = new Long (date.getTime()/1000);
                Integer integerdate = new Integer(ldate.toString());
                retValue = new Integer(integerdate.intValue());
            }
        }
        catch (ParseException pe)
        {
                pe.printStackTrace();
        }

        return retValue;
    }

    /**
     * Checks whether date parses with the date-and-time pattern that GetDateFormat maps from the
     * "DateFormat" preference, using the locale from WidgetLocale.GetLocaleLanguage(). The pattern
     * includes the time, so a date alone fails. SimpleDateFormat is lenient by default, and
     * parse(String) only needs a matching prefix, so a day of 32 still counts as valid.
     */
    public static boolean IsValidDate(String date, ConsoleNodeServices consoleNode)
    {                
        String dateFormat = consoleNode.GetPreference("DateFormat");
        dateFormat = GetDateFormat(dateFormat);
    
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, WidgetLocale.GetLocaleLanguage());
        try {
            // Any exception, not only ParseException, is reported and treated as an invalid date.
            formatter.parse(date);
            return true;
        } catch (Exception e) {
            System.out.println("Error while parsing date");
            e.printStackTrace();
            return false;
        }        
     }
    
    /**
     * Defaults to the pattern that includes the time.
     */
    public static String GetDateFormat(String dbDateFormat) {
        return DateTools.GetDateFormat(dbDateFormat, true);
    }
    
    /**
     * Maps a "DateFormat" preference key to a SimpleDateFormat pattern, with or without the time
     * part. The AMPM keys add the "a" marker field. Any key not listed, the EU key included, falls
     * to the "d MMMMMM yyyy" form, where four or more M letters select the full month name.
     */
    public static String GetDateFormat(String dbDateFormat, boolean isDateTime) {
        if (dbDateFormat.equals("_DB_DATEFORMAT_DMY_")) {
            if (isDateTime) return "dd/MM/yyyy HH:mm:ss";
            else return "dd/MM/yyyy";
        } else if (dbDateFormat.equals("_DB_DATEFORMAT_MDY_")) {
            if (isDateTime) return "MM/d/yyyy HH:mm:ss";
            else return "MM/d/yyyy";
        } else if (dbDateFormat.equals("_DB_DATEFORMAT_MDY_AMPM_")) {
            if (isDateTime) return "MM/d/yyyy HH:mm:ss a";
            else return "MM/d/yyyy";
        } else if (dbDateFormat.equals("_DB_DATEFORMAT_YMD_") || dbDateFormat.equals("_DB_DATEFORMAT_NONE_")) {    
            if (isDateTime) return "yyyy/MM/d HH:mm:ss";
            else return "yyyy/MM/d";
        } else if (dbDateFormat.equals("_DB_DATEFORMAT_YMD_AMPM_")) {   
            if (isDateTime) return "yyyy/MM/dd HH:mm:ss a";
            else return "yyyy/MM/dd";
        } else if (dbDateFormat.equals("_DB_DATEFORMAT_US_")) {  
            if (isDateTime) return "MMM d, yyyy HH:mm:ss";
            else return "MMM d, yyyy";
        } else if (dbDateFormat.equals("_DB_DATEFORMAT_US_AMPM_")) {  
            if (isDateTime) return "MMM d, yyyy HH:mm:ss a";
            else return "MMM d, yyyy";
        } else {
            if (isDateTime) return "d MMMMMM yyyy HH:mm:ss";
            else return "d MMMMMM yyyy";
        }
    }
    
    /**
     * Defaults to applying the "TimeZoneOffset" preference.
     */
    public static String FormatForDB(String dateAsNum, ConsoleNodeServices consoleNode) {
        return FormatForDB(dateAsNum, consoleNode, false);
    }
    
    /**
     * Parses a display-format date that must include "h:m:s" and builds it in a default-zone
     * Calendar. It then subtracts the "TimeZoneOffset" preference, unless timeZoneOverride is set,
     * and prints the result with the YMD key through FormatMillisAs. The month and day come out
     * unpadded and the time padded. Example: "9/5/2008 14:20:00" with DMY and offset 3600 gives
     * "2008/5/9 13:20:00". A parse failure or unknown month name gives "".
     */
    public static String FormatForDB(String dateAsNum, ConsoleNodeServices consoleNode, boolean timeZoneOverride) {
        String retStr = "";
        String dateFormat = consoleNode.GetPreference("DateFormat");
        // dateAsNum is a date in the format specified by the preference "DateFormat".
        String pattern = "(\\d\\d\\d\\d)[-/](\\d{1,2})[-/](\\d{1,2}) (\\d{1,2}):(\\d{1,2}):(\\d{1,2})(.*)";
        // Each format branch below replaces this matcher with its own; it only serves as the
        // starting value of m.
        Pattern modelPattern = Pattern.compile(pattern);
        Matcher m = modelPattern.matcher(dateAsNum);
        boolean failed = false;
        
        // Unlike FormatDateForDBInsert, the time is mandatory here, so groups 4 to 6 always hold
        // hour, minute and second, and group 7 holds any trailing text.
        String timePat = " (\\d{1,2}):(\\d{1,2}):(\\d{1,2})";
        String day = "";
        String month = "";
        String year = "";
        
        // These checks form one else-if chain over the format key, so exactly one regex is tried
        // for a known key.
        if (dateFormat.equals("_DB_DATEFORMAT_YMD_") || 
                dateFormat.equals("_DB_DATEFORMAT_YMD_AMPM_") || 
                dateFormat.equals("_DB_DATEFORMAT_NONE_")) {
            pattern = "(\\d\\d\\d\\d)[-/](\\d{1,2})[-/](\\d{1,2})" + timePat + "(.*)";
            modelPattern = Pattern.compile(pattern);
            m = modelPattern.matcher(dateAsNum);
            if (m.matches()) {
                year = m.group(1);
                day = m.group(3);
                month = m.group(2);
            } else {
                failed = true;
            }
        } else if (dateFormat.equals("_DB_DATEFORMAT_DMY_")) {
            pattern = "(\\d{1,2})[-/](\\d{1,2})[-/](\\d\\d\\d\\d)" + timePat + "(.*)";
            modelPattern = Pattern.compile(pattern);
            m = modelPattern.matcher(dateAsNum);
            if (m.matches()) {
                day = m.group(1);
                month = m.group(2);
                year = m.group(3);
            } else {
                failed = true;
            }
        } else if (dateFormat.equals("_DB_DATEFORMAT_MDY_") || 
                dateFormat.equals("_DB_DATEFORMAT_MDY_AMPM_")) {
            pattern = "(\\d{1,2})[-/](\\d{1,2})[-/](\\d\\d\\d\\d)" + timePat + "(.*)";
            modelPattern = Pattern.compile(pattern);
            m = modelPattern.matcher(dateAsNum);
            if (m.matches()) {
                month = m.group(1);
                day = m.group(2);
                year = m.group(3);
            } else {
                failed = true;
            }
        } else if (dateFormat.equals("_DB_DATEFORMAT_US_") || 
                dateFormat.equals("_DB_DATEFORMAT_US_AMPM_")) {
            String lang = consoleNode.GetPreference("Language");
            // This is for dates like this one:    May 9, 2008 12:20:00
            if (lang.equals("Japanese")) {
                pattern = "(\\d{1,2})[^\\s]* (\\d{1,2})[^,]*, (\\d\\d\\d\\d)[^\\s]*" + timePat + "(.*)";
            } else if (lang.equals("ChineseSimplified")) {
                pattern = "(.*) (\\d{1,2}), (\\d\\d\\d\\d)" + timePat + "(.*)";
            } else {
                pattern = "([a-zA-Z\u00e9\u00e8\u00fb]*) (\\d{1,2}), (\\d\\d\\d\\d)" + timePat + "(.*)";
            }
            modelPattern = Pattern.compile(pattern);
            m = modelPattern.matcher(dateAsNum);
            if (m.matches()) {
                month = m.group(1);
                day = m.group(2);
                year = m.group(3);
                // Month names are compared case-insensitively with WidgetLocale.Lookup of "01" to
                // "12"; a name that matches none of them sets failed.
                if (!lang.equals("Japanese")) {
                    if (month.equalsIgnoreCase(WidgetLocale.Lookup("01"))) {
                        month = "01";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("02"))) {
                        month = "02";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("03"))) {
                        month = "03";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("04"))) {
                        month = "04";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("05"))) {
                        month = "05";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("06"))) {
                        month = "06";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("07"))) {
                        month = "07";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("08"))) {
                        month = "08";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("09"))) {
                        month = "09";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("10"))) {
                        month = "10";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("11"))) {
                        month = "11";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("12"))) {
                        month = "12";
                    } else {
                        failed = true;
                    }
                } else  {
                    // Japanese month numbers from 1 to 12 are zero-padded, and other values set
                    // failed.
                    Integer monthNum = new Integer(month);
                    if (monthNum >= 1 && monthNum <= 12) {
                        String prepend = monthNum < 10 ? "0" : "";
                        month = prepend + new Integer(monthNum).toString();
                    } else {
                        failed = true;
                    }
                }
            } else {
                failed = true;
            }
        } else if (dateFormat.equals("_DB_DATEFORMAT_EU_")) {
            // The EU block parses day, month and year in that order; otherwise it works like the
            // US block.
            String lang = consoleNode.GetPreference("Language");
            // This is for dates like this one:    9 May 2008 12:20:00
            if (lang.equals("Japanese")) {
                pattern = "(\\d{1,2})[^\\s]* (\\d{1,2})[^,]* (\\d\\d\\d\\d)[^\\s]*" + timePat + "(.*)";
            } else if (lang.equals("ChineseSimplified")) {
                pattern = "(\\d{1,2}) (.*) (\\d\\d\\d\\d)" + timePat + "(.*)";
            } else {
                pattern = "(\\d{1,2}) ([a-zA-Z\u00e9\u00e8\u00fb]*) (\\d\\d\\d\\d)" + timePat + "(.*)";
            }
            modelPattern = Pattern.compile(pattern);
            m = modelPattern.matcher(dateAsNum);
            if (m.matches()) {
                day = m.group(1);
                month = m.group(2);
                year = m.group(3);
                if (!lang.equals("Japanese")) {
                    if (month.equalsIgnoreCase(WidgetLocale.Lookup("01"))) {
                        month = "01";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("02"))) {
                        month = "02";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("03"))) {
                        month = "03";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("04"))) {
                        month = "04";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("05"))) {
                        month = "05";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("06"))) {
                        month = "06";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("07"))) {
                        month = "07";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("08"))) {
                        month = "08";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("09"))) {
                        month = "09";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("10"))) {
                        month = "10";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("11"))) {
                        month = "11";
                    } else if (month.equalsIgnoreCase(WidgetLocale.Lookup("12"))) {
                        month = "12";
                    } else {
                        failed = true;
                    }
                } else  {
                    Integer monthNum = new Integer(month);
                    if (monthNum >= 1 && monthNum <= 12) {
                        String prepend = monthNum < 10 ? "0" : "";
                        month = prepend + new Integer(monthNum).toString();
                    } else {
                        failed = true;
                    }
                }
            } else {
                failed = true;
            }
        }
        
        // A failed parse returns "" without building a Calendar.
        if (failed) {
            retStr = "";
        } else {
            String hour = m.group(4);
            String minute = m.group(5);
            String second = m.group(6);
            String suffix = m.group(7).trim();

            // YEAR, MONTH and DAY_OF_MONTH are set separately on a lenient Calendar, so a day past
            // the month's end rolls forward (day 31 with month 2 lands in March). The milliseconds
            // keep the current moment's value.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, new Integer(year).intValue());
            calendar.set(Calendar.MONTH, new Integer(month).intValue() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, new Integer(day).intValue());

            // we need to determine if dateAsNum includes 24hr or 12hr format ...
            if (suffix.equals(WidgetLocale.Lookup("_AM_"))) {
                // With an AM or PM marker, the hour goes into HOUR modulo 12 and the half-day is
                // set explicitly, so "12:30:00" with PM is 12:30 and with AM is 00:30. Without a
                // marker the hour is read as 24-hour time.
                calendar.set(Calendar.HOUR, new Integer(hour).intValue() % 12);
                calendar.set(Calendar.AM_PM, Calendar.AM);
            } else if (suffix.equals(WidgetLocale.Lookup("_PM_"))) {
                calendar.set(Calendar.HOUR, new Integer(hour).intValue() % 12);
                calendar.set(Calendar.AM_PM, Calendar.PM);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, new Integer(hour).intValue());
            }
            
            calendar.set(Calendar.MINUTE, new Integer(minute).intValue());
            calendar.set(Calendar.SECOND, new Integer(second).intValue());
            
            long millis = calendar.getTimeInMillis();
            int tzOffset = 0;
            // timeZoneOverride skips the preference lookup and leaves the instant unshifted.
            if (!timeZoneOverride) {
                tzOffset = consoleNode.GetPreferenceInteger("TimeZoneOffset");
            }
            // The negated offset reverses the shift that FormatAs adds for display. The fixed YMD
            // key makes the output independent of the user's "DateFormat" preference.
            retStr = DateTools.FormatMillisAs(millis, -tzOffset, consoleNode, false, "_DB_DATEFORMAT_YMD_");
        }
        return retStr;
    }
    
}
