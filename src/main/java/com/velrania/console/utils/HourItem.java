/*
 * Represents one whole hour of the day for display, keeping its 24-hour "HH:00" text and rendering
 * it in 12- or 24-hour form according to the console's "DateFormat" preference. GetHourItems
 * builds the 24 entries in order, all sharing one console. The first construction fills a static
 * map from 24-hour keys to am/pm labels that every instance then reads.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.util.Hashtable;

public class HourItem
	{
	public static HourItem[] GetHourItems(ConsoleNodeServices console)
		{
		HourItem[] array = {	new HourItem("00:00",console),
								new HourItem("01:00",console),
								new HourItem("02:00",console),
								new HourItem("03:00",console),
								new HourItem("04:00",console),
								new HourItem("05:00",console),
								new HourItem("06:00",console),
								new HourItem("07:00",console),
								new HourItem("08:00",console),
								new HourItem("09:00",console),
								new HourItem("10:00",console),
								new HourItem("11:00",console),
								new HourItem("12:00",console),
								new HourItem("13:00",console),
								new HourItem("14:00",console),
								new HourItem("15:00",console),
								new HourItem("16:00",console),
								new HourItem("17:00",console),
		                        new HourItem("18:00",console),
		                        new HourItem("19:00",console),
                                new HourItem("20:00",console), 
		                        new HourItem("21:00",console),
		                        new HourItem("22:00",console),
		                        new HourItem("23:00",console) };
		return array; 
		}

	public HourItem(String strNativeDate,ConsoleNodeServices console)
		{
		// Filled once per class, not per item; later constructions skip this block.
		if( hash24TOAmPm == null )
			{
			hash24TOAmPm = new Hashtable();
			// Midnight maps to "12:00 am", while "12:00" below is the one pm hour keeping 12.
			hash24TOAmPm.put("00:00","12:00 am" );
			hash24TOAmPm.put("01:00","01:00 am");
			hash24TOAmPm.put("02:00","02:00 am");
			hash24TOAmPm.put("03:00","03:00 am");
			hash24TOAmPm.put("04:00","04:00 am");
			hash24TOAmPm.put("05:00","05:00 am");
			hash24TOAmPm.put("06:00","06:00 am");
			hash24TOAmPm.put("07:00","07:00 am");
			hash24TOAmPm.put("08:00","08:00 am");
			hash24TOAmPm.put("09:00","09:00 am");
			hash24TOAmPm.put("10:00","10:00 am");
			hash24TOAmPm.put("11:00","11:00 am");
			hash24TOAmPm.put("12:00","12:00 pm");
			hash24TOAmPm.put("13:00","1:00 pm");
			hash24TOAmPm.put("14:00","2:00 pm");
			hash24TOAmPm.put("15:00","3:00 pm");
			hash24TOAmPm.put("16:00","4:00 pm");
			hash24TOAmPm.put("17:00","5:00 pm");
			hash24TOAmPm.put("18:00","6:00 pm");
			hash24TOAmPm.put("19:00","7:00 pm");
			hash24TOAmPm.put("20:00","8:00 pm");
			hash24TOAmPm.put("21:00","9:00 pm");
			hash24TOAmPm.put("22:00","10:00 pm");
			hash24TOAmPm.put("23:00","11:00 pm");
			}
		this.strNativeDate = strNativeDate;
		this.console = console;
		}

	public String toString()
		{
		// Cached per item, so a later preference change is not seen by an item already rendered.
		if( strDateFormat == null )
			strDateFormat = new String(console.GetPreference("DateFormat"));
		boolean b24Hour = true;
		// Only these three format names switch to 12-hour output; any other value keeps 24-hour.
		if(		     strDateFormat.equals("_DB_DATEFORMAT_US_AMPM_") 
		          || strDateFormat.equals("_DB_DATEFORMAT_YMD_AMPM_")
		          || strDateFormat.equals("_DB_DATEFORMAT_MDY_AMPM_") )
			b24Hour = false;
		// Example: "13:00" under an AM/PM format looks up "1:00 pm"; a string outside the 24 keys
		// yields null there.
		if( b24Hour )
			return strNativeDate;
		else
			return hash24TOAmPm.get(strNativeDate);
		}

	/**
	 * Always the 24-hour key, whatever the display preference.
	 */
	public String ToNative()
		{
		return strNativeDate;
		}

	private String			strDateFormat = null;
	private String 			strNativeDate;
	private ConsoleNodeServices	console;
	private static Hashtable<String,String>	hash24TOAmPm =  null;
	}
