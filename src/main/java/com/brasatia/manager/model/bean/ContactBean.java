package com.brasatia.manager.model.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brasatia.manager.db.DBManager;
import com.brasatia.manager.model.dao.ContactDao;
import com.brasatia.manager.tasks.AbstractWorkerTask;

import java.util.List;

/**
 * Bean is used for perform operation and retrieving data from CONTACT Table
 * 
 *
 */
public class ContactBean {

	public static final String TABLE_CONTACT		= "contactDtls";
	public static final String FIELD_ID				= "officeid";
	public static final String FIELD_OFFICENAME		= "office_name";
	public static final String FIELD_ADDRESS1		= "address1";
	public static final String FIELD_ADDRESS2		= "address2";
	public static final String FIELD_ADDRESS3		= "address3";
	public static final String FIELD_CITYDTLS		= "citydtls";
	public static final String FIELD_PHONENO		= "phone_no";
	public static final String FIELD_FAXNO			= "fax_no";
	public static final String FIELD_EMAILID		= "email_id";

	private static String TAG = "CONTACTBEAN";

	/**
	 * officeid is aliased as _id because Android cursor adapters require a column with that name.
	 */
	public final String SQL_GET_OFFICELIST =
			" select officeid as _id,office_name from contactDtls";
	
	public final String SQL_GET_CONTACT_DTLS =
			  " select officeid as _id,office_name,address1,address2,address3,citydtls,phone_no,fax_no,email_id" +
	          " from contactDtls";
			

	/**
	 * Method is used to delete data from database.
	 */
	public void deleteAll(){

		SQLiteDatabase		sqlObj		= null;

		try{
			sqlObj 		= DBManager.getConnection(SQLiteDatabase.OPEN_READWRITE);
			// A null where clause deletes every row; the count is only logged, and any exception
			// reaches the caller because there is no catch.
			int rows_affected	= sqlObj.delete(TABLE_CONTACT, null, null);
			Log.i(TAG," delete All From contactDtls  rows Affected : " + rows_affected);

		}finally{
			if(sqlObj != null)
				sqlObj.close();
		}
	}

	/**
	 * Method is used to Fetch List from server and pass list here
	 * and parse according the list size and send each row for insert
	 * @param List : Office data
	 * @param Task : progress task
	 * @return true when every insert succeeded
	 */
	public boolean performInsert(List<ContactDao> contactList, AbstractWorkerTask<?,?,?> task){

		// A null or empty list inserts nothing and returns false, which looks the same as a failed
		// insert.
		Log.i(TAG, "Data Came From Server:"+(contactList != null ? contactList.size() : 0));
		boolean result = false;
		if(contactList != null && contactList.size() > 0){

			int count =0;
			result = true;
			for(ContactDao contactDao : contactList) {
				count++;
				// Each row opens and closes its own connection, and any failed row makes the
				// result false.
				result = insert(contactDao) && result;
				Log.i(TAG,"Date Inserted into table:"+count);

			}
		}
		return result;
	}

	/**
	 * Method is used to insert data in CONTACT Table in Database
	 * @param ContactDao
	 */
	synchronized public boolean insert(ContactDao contactDao){

		// The method is synchronized on this bean, so inserts through one instance run one at a
		// time.
		SQLiteDatabase sqlObj =null;
		boolean result = false;
		try {
			sqlObj = DBManager.getConnection(SQLiteDatabase.OPEN_READWRITE);
			ContentValues c = new ContentValues();
			c.put(FIELD_ID, contactDao.getOfficeID());
			c.put(FIELD_OFFICENAME, contactDao.getOfficeName());
			c.put(FIELD_ADDRESS1, contactDao.getAddress1());
			c.put(FIELD_ADDRESS2, contactDao.getAddress2());
			c.put(FIELD_ADDRESS3, contactDao.getAddress3());
			c.put(FIELD_CITYDTLS, contactDao.getCityDtls());
			c.put(FIELD_PHONENO, contactDao.getPhoneNo());
			c.put(FIELD_FAXNO, contactDao.getFaxNo());
			c.put(FIELD_EMAILID, contactDao.getEmailID());

			// insert returns the new row id, or -1 on error; any id above zero counts as success.
			if(sqlObj.insert(TABLE_CONTACT, null, c) > 0 ){
				result = true;
			}

		}
		catch (Exception exp) {
			// Insert errors are logged and reported as false instead of being thrown.
			Log.i(TAG,"insert" + exp);
			result = false;
		}
		finally {
			if (sqlObj != null)
				sqlObj.close();
		}
		return result;
	}



	/**
	 * Method is used for get Contact List Data.
	 * @return : Cursor
	 */
	public Cursor getContactList() {

		Cursor cursor = null;
		SQLiteDatabase sqlObj = null;

		try {
			sqlObj = DBManager.getConnection(SQLiteDatabase.OPEN_READONLY);
			if (sqlObj != null) {

				cursor	= sqlObj.rawQuery(SQL_GET_OFFICELIST,null);

				if (cursor != null && cursor.getCount() > 0) {

					// The cursor is moved to the first row only when rows exist. An empty result
					// comes back unmoved, and null comes back if the query threw.
					cursor.moveToFirst();
				}
			}
		} catch (Exception exp) {
			Log.i(TAG, "getContactList" + exp);
		} finally {

			if (sqlObj != null)
				sqlObj.close();
		}
		return cursor;
	}


	
	/**
	 * Method is used for get Contact Details List Data.
	 * @return : Cursor
	 */
	public Cursor getContactDetailsList() {

		Cursor cursor = null;
		SQLiteDatabase sqlObj = null;

		try {
			sqlObj = DBManager.getConnection(SQLiteDatabase.OPEN_READONLY);
			if (sqlObj != null) {

				cursor	= sqlObj.rawQuery(SQL_GET_CONTACT_DTLS,null);

				if (cursor != null && cursor.getCount() > 0) {

					cursor.moveToFirst();
				}
			}
		} catch (Exception exp) {
			Log.i(TAG, "getContactDetailsList" + exp);
		} finally {

			if (sqlObj != null)
				sqlObj.close();
		}
		return cursor;
	}

}
