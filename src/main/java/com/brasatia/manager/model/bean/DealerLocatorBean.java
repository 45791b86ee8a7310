package com.brasatia.manager.model.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brasatia.manager.db.DBManager;
import com.brasatia.manager.model.dao.DealerLocatorDao;
import com.brasatia.manager.tasks.AbstractWorkerTask;

import java.util.List;

/**
 * Reads and rewrites dealer rows. deleteAll lets SQLException reach the caller, while insert
 * catches every exception and returns false.
 */
public class DealerLocatorBean {

	private static String TAG = "DEALER LOCATOR";

	public static final String TABLE_DEALER_LOCATOR = "dealer_locator";

	public static final String FIELD_ID					= "dealer_id";
	public static final String FIELD_DEALER_LOCATOR_NAME= "dealer_locator_name";
	public static final String FIELD_ADDRESS			= "dealer_address";
	public static final String FIELD_CONTACT_NO1		= "contact_no1";
	public static final String FIELD_CONTACT_NO2		= "contact_no2";
	
	/**
	 * These match the constant expressions '-' and '--' in the select below, whose text SQLite
	 * uses as the result column names. Every row carries these two extra columns.
	 */
	public static final String IMG_CONTACT_NO1			= "'-'";
	public static final String IMG_CONTACT_NO2			= "'--'";


	/** This Query is used for get Dealer Locator Details. */
	public final String SQL_GET_DEALER_LOCATOR_DTLS =
			" select dealer_id as _id,dealer_locator_name,dealer_address,contact_no1,contact_no2,'-','--'" + 
			" from \tdealer_locator" + 
			" order by dealer_locator_name";


	/**
	 * Method is used for get Dealer Locator List Data Cursor.
	 * @return : Cursor
	 */
	public Cursor getDealerLocatorDetails() {

		Cursor cursor = null;
		SQLiteDatabase sqlObj = null;

		try {
			sqlObj = DBManager.getConnection(SQLiteDatabase.OPEN_READONLY);
			if (sqlObj != null) {

				// Rows come back sorted by dealer name.
				cursor	= sqlObj.rawQuery(SQL_GET_DEALER_LOCATOR_DTLS,null);

				if (cursor != null && cursor.getCount() > 0) {

					// The cursor is moved to the first row only when rows exist; it is null if the
					// query threw.
					cursor.moveToFirst();
				}
			}
		} catch (Exception exp) {
			Log.i(TAG, "getDealerLocatorDetails : " + exp);
		} finally {

			if (sqlObj != null)
				sqlObj.close();
		}
		return cursor;
	}
	
	/**
	 * Method is Used for Delete All Record Form Dealer Locator table 
	 */
	  public void deleteAll() throws SQLException{

		SQLiteDatabase dbObj		= null;

		try{
			dbObj = DBManager.getConnection(SQLiteDatabase.OPEN_READWRITE);
			// A null where clause removes every dealer row before a fresh load.
			int rowsAffected	= dbObj.delete(DealerLocatorBean.TABLE_DEALER_LOCATOR, null, null);
			Log.i(TAG," delete All From dealer_locator  rows Affected : " + rowsAffected);
		}
		finally{
			if(dbObj != null)
				dbObj.close();
		}
	}

	/**
	 * Method is used for Fetch data from Dealer Locator List and parse according to list size  
	 * and pass each record one by one for insert.  
	 * @param : List
	 * @param : Task
	 * @return : true when every insert succeeded.
	 */
	  public boolean performInsert(List<DealerLocatorDao> dealerLocator, AbstractWorkerTask<?,?,?> task) throws SQLException{

		// A null or empty list returns false without touching the table.
		Log.i(TAG, " Total data came from server : " + (dealerLocator != null ? dealerLocator.size() : 0));
		boolean result = false;
		if(dealerLocator != null && dealerLocator.size() > 0){

			result = true;
			for (DealerLocatorDao dealerLocatorDao : dealerLocator) {
				// Any failed row makes the whole result false.
				result = insert(dealerLocatorDao) && result;
			}
		}
		return result;
	}

	/**
	 * Method is used for insert data to Dealer Locator Table.
	 * @param : Dealer Locator Dao
	 * @return : result.
	 */
	synchronized public boolean insert(DealerLocatorDao dealerLocatorDao) throws SQLException{

		SQLiteDatabase dbObj = null;
		boolean result = false;
		try {
			// The method is synchronized on this bean, so one instance never runs two inserts at
			// once.
			dbObj = DBManager.getConnection(SQLiteDatabase.OPEN_READWRITE);
			ContentValues c = new ContentValues();
			c.put(FIELD_ID				, dealerLocatorDao.getId());
			c.put(FIELD_DEALER_LOCATOR_NAME, dealerLocatorDao.getDealerName());
			c.put(FIELD_ADDRESS, dealerLocatorDao.getAddress());
			c.put(FIELD_CONTACT_NO1, dealerLocatorDao.getContactNo1());
			c.put(FIELD_CONTACT_NO2,dealerLocatorDao.getContactNo2());
	
			
			// insert returns -1 on error; only a positive row id counts as success.
			if(dbObj.insert(TABLE_DEALER_LOCATOR, null, c) > 0 ){
				result = true;
			}
		}
		catch (Exception exp) {
			// The finally block still closes the connection before false is returned.
			Log.i(TAG,"insert" + exp);
			return false;
		}
		finally {
			if (dbObj != null)
				dbObj.close();
		}
		return result;
	}
}
