/*
 * Parses a dealer locator JSON response. It checks for an apkStatus flag, stores the result code
 * and message, and rejects AUTHFAIL. On PASS, it turns each element of dealerLocatorArray into a
 * new DealerLocatorDao that is added to this object's records. Any other result code, or a null or
 * missing array, adds no records and raises no error.
 */
package com.brasatia.manager.model.dao;

import android.util.Log;

import com.brasatia.manager.tasks.AbstractWorkerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealerLocatorDao extends AbstractDao<DealerLocatorDao>
{
	
	public String TAG 			= "DealerLocatorDao";
	private String id,dealerName,address,contactNo1,contactNo2 ;
	/**
	 * state and city are never filled by deserializeJSON, so they stay null unless set directly.
	 */
	private String state,city;
	
	@Override
	public void deserializeJSON(String jsonResponse,AbstractWorkerTask<?, ?, ?> task) throws java.lang.Exception 
	{
		JSONObject jsonObject 	= new JSONObject(jsonResponse);
		// A non-null apkStatus aborts before resultCode is read, so such a response never sets a
		// result code.
		if(!jsonObject.isNull("apkStatus"))
		{
			Log.i("apkStatus",jsonObject.getString("apkStatus"));
			throw new java.lang.Exception("Apk Old Version");
		}
		
		// getString throws if resultCode or resultMessage is missing, and that exception
		// propagates out of deserializeJSON.
		String resultCode		= jsonObject.getString("resultCode"); 
		setResultCode(resultCode);
		setResultMessage(jsonObject.getString("resultMessage"));
		
		// checkAuthFail returns false only for an exact "AUTHFAIL" code, and that case becomes an
		// Auth Error exception.
		if(!checkAuthFail())
		{
			throw new java.lang.Exception("Auth Error");
		}
		
		
		/**
		 * In Case Response is Pass
		 */
		if(resultCode!= null && resultCode.equalsIgnoreCase("PASS"))
		{
			if(!jsonObject.isNull("dealerLocatorArray"))
			{
				JSONArray dealerLocatorList = jsonObject.getJSONArray("dealerLocatorArray");
				for (int i = 0; i < dealerLocatorList.length(); i++) 
	        	{
	        		DealerLocatorDao dealerLocatorDao 	  	= new DealerLocatorDao();
	        		JSONObject responseObject   			= dealerLocatorList.getJSONObject(i);
	        		// Each field is set only when its key is present and not null, so absent
	        		// fields stay null. The id key is spelled "Id".
	        		if(!responseObject.isNull("Id"))
	        		{
	        			dealerLocatorDao.setId(responseObject.getString("Id"));
	        		}
	        		if(!responseObject.isNull("dealerName"))
	        		{
	        			dealerLocatorDao.setDealerName(responseObject.getString("dealerName"));
	        		}
	        		if(!responseObject.isNull("address"))
	        		{
	        			dealerLocatorDao.setAddress(responseObject.getString("address"));
	        		}
	        		if(!responseObject.isNull("contactNo1"))
	        		{
	        			dealerLocatorDao.setContactNo1(responseObject.getString("contactNo1"));
	        		}
	        		if(!responseObject.isNull("contactNo2"))
	        		{
	        			dealerLocatorDao.setContactNo2(responseObject.getString("contactNo2"));
	        		}
	        		addRecords(dealerLocatorDao);
	        	}
			}
		}
	}
	
	public String getTAG() {
		return TAG;
	}

	public void setTAG(String tAG) {
		TAG = tAG;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDealerName() {
		return dealerName;
	}

	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactNo1() {
		return contactNo1;
	}

	public void setContactNo1(String contactNo1) {
		this.contactNo1 = contactNo1;
	}

	public String getContactNo2() {
		return contactNo2;
	}

	public void setContactNo2(String contactNo2) {
		this.contactNo2 = contactNo2;
	}

	
}
