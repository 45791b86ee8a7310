/*
 * Stores service locator records in a local SQLite table. deleteAll clears the table,
 * performInsert appends records one at a time through insert, and getServiceLocatorDetails returns
 * a cursor over all rows. Each method opens its own DBManager connection and closes it in a
 * finally block.
 */
package com.brasatia.manager.model.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brasatia.manager.db.DBManager;
import com.brasatia.manager.model.dao.ServiceLocatorDao;
import com.brasatia.manager.tasks.AbstractWorkerTask;

import java.util.List;

public class ServiceLocatorBean 
{

	public static final String TABLE_SERVICE_LOCATOR 				= "service_locator";
	
	public static final String FIELD_ID 							= "id";
	public static final String FIELD_SERVICE_PROVIDER_NAME 			= "service_provider_name";
	public static final String FIELD_ADDRESS 						= "address";
	public static final String FIELD_CONTACT_NO1 					= "contact_no1";
	public static final String FIELD_CONTACT_NO2 					= "contact_no2";
	/**
	 * The single quotes make these SQL string literals, so the details query returns the constants
	 * '-' and '--' as two extra columns on every row.
	 */
	public static final String IMG_CONTACT_NO1 						= "'-'";
	public static final String IMG_CONTACT_NO2 						= "'--'";
	
	private static String TAG 										= "SERVICE LOCATOR" ;

	/*
	 * @ModuleName 		: Service Locator
	 * @Description 	: delete row from sql db. 
	 * @NoofMethods 	: 1
	 * @Method Names 	: deleteAll  
	 */

	public void deleteAll() throws SQLException 
	{
		SQLiteDatabase dbObj 		= null;
		try 
		{
			dbObj 					= DBManager.getConnection(SQLiteDatabase.OPEN_READWRITE);
			// A null where clause deletes every row. Failures are not caught and reach the caller
			// after the connection is closed.
			int rowsAffected 		= dbObj.delete(ServiceLocatorBean.TABLE_SERVICE_LOCATOR, null, null);
			Log.i(TAG, " delete All From service_locator  rows Affected : " + rowsAffected);
		} 
		finally 
		{
			if (dbObj != null) 
			{
				dbObj.close();
			}
		}
	}

	/**
	 *  Perform Insert Service Locator Operation
	 */
	public boolean performInsert(List<ServiceLocatorDao> serviceLocator,AbstractWorkerTask<?, ?, ?> task) throws SQLException 
	{
		Log.i(TAG, " Total data came from server : " + serviceLocator.size());
		boolean result = false;
		if (serviceLocator != null && serviceLocator.size() > 0) 
		{
			// Any failed insert makes the result false, and the result is false for an empty
			// list.
			result = true;
			for (ServiceLocatorDao serviceLocatorDao : serviceLocator) 
			{
				// insert is called before the && check, so every record is attempted even after
				// one fails.
				result = insert(serviceLocatorDao) && result;
			}
		}
		return result;
	}

	/*
	 * @ModuleName 			: Service Locator 
	 * @Description 		: insert row in sql db. 
	 * @NoofMethods 		: 1
	 * @Method Names 		: insert
	 * @Parameter passed 	: ServiceLocatorDao serviceLocatorDao 
	 */
	synchronized public boolean insert(ServiceLocatorDao serviceLocatorDao) throws SQLException 
	{
		boolean result 						= false;
		SQLiteDatabase dbObj 				= null;
		try 
		{
			dbObj 							= DBManager.getConnection(SQLiteDatabase.OPEN_READWRITE);
			ContentValues c 				= new ContentValues();
			
			// The record's id is written explicitly, and the details query reads it back under the
			// alias _id.
			c.put(FIELD_ID, serviceLocatorDao.getId());
			c.put(FIELD_SERVICE_PROVIDER_NAME, serviceLocatorDao.getDealerName());
			c.put(FIELD_ADDRESS, serviceLocatorDao.getAddress());
			c.put(FIELD_CONTACT_NO1, serviceLocatorDao.getContactNo1());
			c.put(FIELD_CONTACT_NO2, serviceLocatorDao.getContactNo2());
			
			long rowInserted 			= dbObj.insert(ServiceLocatorBean.TABLE_SERVICE_LOCATOR, null, c);
			// insert returns -1 on failure, so only a positive row id counts as success.
			// Exceptions are logged and give false.
			if (rowInserted > 0) 
			{
				result 					= true;
			}
		} 
		catch (Exception e) 
		{
			Log.i(TAG, "insert : " + e);
			result 						= false;		
		} 
		finally 
		{
			if (dbObj != null) 
			{
				dbObj.close();
			}
		}
		return result;
	}

	/*
	 * @ModuleName 							: Service Locator
	 * @Description 						: service locator details .
	 * @NoofMethods 						: 1
	 * @Method Name 						: getServiceLocatorDetails
	 */
	
	public final String SQL_GET_SERVICE_LOCATOR_DTLS 						= 
			" select id as _id,"+
			FIELD_SERVICE_PROVIDER_NAME + "," +
			FIELD_ADDRESS + "," +
			FIELD_CONTACT_NO1 + "," +
			FIELD_CONTACT_NO2 + "," +
			IMG_CONTACT_NO1 + "," +
			IMG_CONTACT_NO2 +
			" from " +
			"\t" + TABLE_SERVICE_LOCATOR;

	/**
	 * Returns null when there is no connection or the query throws. Otherwise it returns a cursor
	 * over every row, with columns _id, the four stored fields and the two literal columns.
	 */
	public Cursor getServiceLocatorDetails() 
	{
		Cursor result 						= null;
		SQLiteDatabase sqlObj 				= null;

		try 
		{
			
			sqlObj 							= DBManager.getConnection(SQLiteDatabase.OPEN_READONLY);
			if (sqlObj != null) 
			{
				// The id column is aliased to _id, the column name that Android's CursorAdapter
				// requires.
				result 						= sqlObj.rawQuery(SQL_GET_SERVICE_LOCATOR_DTLS, null);
				if (result != null && result.getCount() > 0) 
				{
					// A non-empty cursor is moved to its first row before it is returned, so the
					// caller can read that row without moving first. An empty cursor is left
					// unmoved.
					result.moveToFirst();
				}
			}
		} 
		catch (Exception e) 
		{
			Log.i(TAG, "getServiceLocatorDetails : " + e);
		} 
		finally 
		{
			if (sqlObj != null) 
			{
				sqlObj.close();
			}
		}
		return result;
	}
}
