package com.brasatia.manager.model.dao;

import android.util.Log;

import com.brasatia.manager.tasks.AbstractWorkerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactDao extends AbstractDao<ContactDao>
{
	
	/**
	 * This field is public and mutable per instance, and it is used only as the log tag.
	 */
	public String TAG 			= "ContactDao";
	private String officeName; 
	private String address1;
	private String address2;
	private String address3;
	private String cityDtls;
	private String phoneNo;
	private String faxNo;
	private String emailID;
	private int OfficeID;

	
	/**
	 * This fills this instance's records with one new ContactDao per contactList entry. The parsed
	 * items receive only field values, never records or result codes.
	 */
	@Override
	public void deserializeJSON(String jsonResponse,AbstractWorkerTask<?, ?, ?> task) throws java.lang.Exception 
	{
		JSONObject jsonObject 	= new JSONObject(jsonResponse);
		// resultCode and resultMessage must both be present, since getString throws JSONException
		// otherwise.
		setResultCode(jsonObject.getString("resultCode"));
		setResultMessage(jsonObject.getString("resultMessage"));
		// An AUTHFAIL result code aborts with "Auth Error" before any records are read.
		if(!checkAuthFail())
		{
			throw new java.lang.Exception("Auth Error");
		}
		else 
		{	
			// A null or missing contactList throws "DATANOTFOUND". An empty array adds no records and
			// returns normally.
			if(!jsonObject.isNull("contactList"))
			{
				JSONArray resultList = jsonObject.getJSONArray("contactList");
				for (int i = 0; i < resultList.length(); i++) 
	        	{
	        		ContactDao contactDao 	  	    = new ContactDao();
	        		JSONObject responseObject   	= resultList.getJSONObject(i);
	        		// Missing or null keys leave the field at its default, which is null for
	        		// strings and 0 for the office id. The key is spelled "officeid" in lower
	        		// case.
	        		if(!responseObject.isNull("officeid"))
	        		{
	        			contactDao.setOfficeID(responseObject.getInt("officeid"));
	        		}
	        		if(!responseObject.isNull("officeName"))
	        		{
	        			contactDao.setOfficeName(responseObject.getString("officeName"));
	        		}
	        		if(!responseObject.isNull("address1"))
	        		{
	        			contactDao.setAddress1(responseObject.getString("address1"));
	        		}
	        		if(!responseObject.isNull("address2"))
	        		{
	        			contactDao.setAddress2(responseObject.getString("address2"));
	        		}
	        		if(!responseObject.isNull("address3"))
	        		{
	        			contactDao.setAddress3(responseObject.getString("address3"));
	        		}
	        		if(!responseObject.isNull("cityDtls"))
	        		{
	        			contactDao.setCityDtls(responseObject.getString("cityDtls"));
	        		}
	        		if(!responseObject.isNull("phoneNo"))
	        		{
	        			contactDao.setPhoneNo(responseObject.getString("phoneNo"));
	        		}
	        		if(!responseObject.isNull("faxNo"))
	        		{
	        			contactDao.setFaxNo(responseObject.getString("faxNo"));
	        		}
	        		if(!responseObject.isNull("emailID"))
	        		{
	        			contactDao.setEmailID(responseObject.getString("emailID"));
	        		}
	        		addRecords(contactDao);
	        	}
			}
			else
			{
				Log.i(TAG," Data Not Found");
				throw new java.lang.Exception("DATANOTFOUND");
			}
		}
	}

	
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
	 * @return the officeName
	 */
	public String getOfficeName() {
		return officeName;
	}

	/**
	 * @param officeName the officeName to set
	 */
	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	/**
	 * @return the address1
	 */
	public String getAddress1() {
		return address1;
	}

	/**
	 * @param address1 the address1 to set
	 */
	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	/**
	 * @return the address2
	 */
	public String getAddress2() {
		return address2;
	}

	/**
	 * @param address2 the address2 to set
	 */
	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	/**
	 * @return the address3
	 */
	public String getAddress3() {
		return address3;
	}

	/**
	 * @param address3 the address3 to set
	 */
	public void setAddress3(String address3) {
		this.address3 = address3;
	}

	/**
	 * @return the cityDtls
	 */
	public String getCityDtls() {
		return cityDtls;
	}

	/**
	 * @param cityDtls the cityDtls to set
	 */
	public void setCityDtls(String cityDtls) {
		this.cityDtls = cityDtls;
	}

	/**
	 * @return the phoneNo
	 */
	public String getPhoneNo() {
		return phoneNo;
	}

	/**
	 * @param phoneNo the phoneNo to set
	 */
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	/**
	 * @return the faxNo
	 */
	public String getFaxNo() {
		return faxNo;
	}

	/**
	 * @param faxNo the faxNo to set
	 */
	public void setFaxNo(String faxNo) {
		this.faxNo = faxNo;
	}

	/**
	 * @return the emailID
	 */
	public String getEmailID() {
		return emailID;
	}

	/**
	 * @param emailID the emailID to set
	 */
	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}

	/**
	 * @return the officeID
	 */
	public int getOfficeID() {
		return OfficeID;
	}

	/**
	 * @param officeID the officeID to set
	 */
	public void setOfficeID(int officeID) {
		OfficeID = officeID;
	}

	
	
}
