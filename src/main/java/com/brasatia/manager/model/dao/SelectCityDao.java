package com.brasatia.manager.model.dao;

import android.util.Log;

import com.brasatia.manager.tasks.AbstractWorkerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCityDao extends AbstractDao<SelectCityDao>
{
	public String TAG 			= "SlectCityDao";
	private String state,city;
	/**
	 * @return the tAG
	 */
	public String getTAG() {
		return TAG;
	}

	/**
	 * @param tAG the tAG to set
	 */
	public void setTAG(String tAG) {
		TAG = tAG;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Each stateCityList entry becomes one record on this instance. A missing state or city stays
	 * null and is passed unchanged to SelectCityBean.insert.
	 */
	@Override
	public void deserializeJSON(String jsonResponse,AbstractWorkerTask<?, ?, ?> task) throws java.lang.Exception 
	{
		JSONObject jsonObject 	= new JSONObject(jsonResponse);
		// A non-null apkStatus aborts the parse before the result code is checked.
		if(!jsonObject.isNull("apkStatus"))
		{
			Log.i("apkStatus",jsonObject.getString("apkStatus"));
			throw new java.lang.Exception("Apk Old Version");
		}
		setResultCode(jsonObject.getString("resultCode"));
		setResultMessage(jsonObject.getString("resultMessage"));
		if(!checkAuthFail())
		{
			throw new java.lang.Exception("Auth Error");
		}
		else 
		{	
			// A null or missing list throws "DATANOTFOUND". An empty array adds nothing and returns
			// normally.
			if(!jsonObject.isNull("stateCityList"))
			{
				JSONArray stateCityList = jsonObject.getJSONArray("stateCityList");
				for (int i = 0; i < stateCityList.length(); i++) 
	        	{
	        		SelectCityDao selectCityDao 	  	= new SelectCityDao();
	        		JSONObject responseObject   			= stateCityList.getJSONObject(i);
	        		
	        		if(!responseObject.isNull("state"))
	        		{
	        			selectCityDao.setState(responseObject.getString("state"));
	        		}
	        		if(!responseObject.isNull("city"))
	        		{
	        			selectCityDao.setCity(responseObject.getString("city"));
	        		}
	        		addRecords(selectCityDao);
	        	}
			}
			else
			{
				Log.i(TAG," Data Not Found");
				throw new java.lang.Exception("DATANOTFOUND");
			}
		}
	}

	
}
