package com.brasatia.manager.model.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date-window check and dp/px conversion helpers; no state is held between calls.
 */
public class CommonBean {

	/*****
	 * This Method is used for date conditional display of List.
	 * WE COMPARE START DATE AND END DATE, if any one is null then only start date will be compare with system date.
	 * if both are present then SYSTEM DATE should BE BETWEEN START AND END DATE then list will be displayed else not.
	 * 
	 *******/
	@SuppressLint("SimpleDateFormat")
	public String displayListOnDateCondition(String strdate, String enddate) {
	
		String resultString = "HIDE";
		Date strDt = null;
		Date endDt = null;
	
		Date sysDate = new Date ();
		DateFormat formatter ; 
		// Input dates must use this dd/MM/yyyy pattern; a string that does not parse throws, and
		// the result falls back to HIDE.
		formatter = new SimpleDateFormat("dd/MM/yyyy");
		String strSysDate = formatter.format(sysDate);
	
		try
		{
			// Formatting and reparsing today drops the time of day, so a start or end date equal
			// to today still counts as inside the window.
			sysDate = formatter.parse(strSysDate);

			if (strdate != null && strdate.length() > 0)
			{
				strDt = formatter.parse(strdate);
			}
			if(enddate != null && enddate.length() > 0)
			{
				endDt = formatter.parse(enddate);
			}

			// An end date on its own is ignored: with no start date the result stays HIDE.
			if ( strDt != null && endDt != null && sysDate != null)
			{
				if ((strDt.compareTo(sysDate) <= 0) && (endDt.compareTo(sysDate) >= 0))
				{
					resultString = "SHOW";
				}
			}

			else if ( strDt!= null && strDt.compareTo(sysDate) <= 0)
			{
				resultString = "SHOW";
			}		
		}
		catch (Exception e)
		{
			System.out.println("Exception : " + e);
			resultString = "HIDE";
		}

		return resultString;
	}
	
	/**
	 * Method is used to convert dp in pixel according to the resolution
	 * @param dp
	 * @param context
	 * @return
	 */
	public static int convertDpToPixel(int dp, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // 160 dpi is the baseline; at 480 dpi, 10 dp gives 30 px, with any fraction truncated.
	    float px = dp * (metrics.densityDpi/160f);
	    int intPX = (int)px;
	    return intPX;
	}
	
	/**
	 * Method is used to convert pixel in dp according to the resolution
	 * @param px
	 * @param context
	 * @return
	 */
	public static int convertPixelsToDp(float px, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // At 480 dpi, 50 px gives 16.67, truncated to 16 dp.
	    float dp = px / (metrics.densityDpi / 160f);
	    int intDP = (int)dp;
	    return intDP;
	}
}
