/*
 * Keeps a local SQLite table of state and city pairs. deleteAll clears it, performInsert appends a
 * list through one insert call per record, and the two lookup methods return state or city names
 * that match a typed prefix. Every method opens its own DBManager connection and closes it in a
 * finally block, so no connection is shared between calls. Because insert only appends rows, a
 * refresh needs deleteAll before performInsert.
 */
package com.brasatia.manager.model.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brasatia.manager.db.DBManager;
import com.brasatia.manager.model.dao.CommonDao;
import com.brasatia.manager.model.dao.SelectCityDao;
import com.brasatia.manager.tasks.AbstractWorkerTask;

import java.util.ArrayList;
import java.util.List;

/**
 *  Performs the database operations for the local state/city master table.
 */
public class SelectCityBean 
{
	public static final String TABLE_STATE_CITY 					 	= "state_city_mst" ;
	public static final String FIELD_STATE 								= "state" ;
	public static final String FIELD_CITY 								= "city" ;
	private static String TAG 											= "SELECTCITYBEAN" ;
			
	/*
	 *  @ModuleName 		: STATE CITY LIST
	 *  @Description 		: delete state city list
	 *  @NoofMethods 		: 1 
	 *  @Method Names   		: deleteAll
	*/
		
	public void deleteAll()
	{
		SQLiteDatabase  sqlObj  = null ;
		try
		{
			sqlObj       		= DBManager.getConnection(SQLiteDatabase.OPEN_READWRITE);
			// A null where clause deletes every row, and the returned count is only logged. There
			// is no catch, so a failure reaches the caller after the finally block closes the
			// connection.
			int rows_affected 	= sqlObj.delete(TABLE_STATE_CITY, null, null);
			Log.i(TAG," delete All From state_city_mst  rows Affected : "+rows_affected);
		}
		finally
		{
			if(sqlObj != null){sqlObj.close();}
		}
	}
	
	
	/**
	 * Perform Insert StateCity Operation
	 */
	public boolean performInsert(List<SelectCityDao> selectCityList,AbstractWorkerTask<?,?,?> task)
	{
		Log.i(TAG,"Data Came From Server:"+selectCityList.size());
		int count=0;
		boolean result = false;
		if(selectCityList!=null && selectCityList.size()>0)
		{
			// Each record gets its own insert call and connection. The returned flag is true only
			// when every insert succeeded, and it stays false for an empty list.
			result = true;
			for (SelectCityDao selectCityDao : selectCityList) 
			{
				count++;
				// insert is evaluated before the && check, so a failure does not stop later
				// records from being inserted. For example, results true, false, true give false,
				// with all three rows attempted.
				result = insert(selectCityDao) && result;	
				Log.i(TAG,"Date Inserted into table:"+count);
			}
		}
		return result;
	}
	
	/**
	 * Insert method inserting each records one by one in local DB
	 */
	synchronized public boolean insert(SelectCityDao selectCityDao)
	{
		SQLiteDatabase  sqlObj  = null ;
		boolean result 			= false;
		try
		{
			sqlObj 					= DBManager.getConnection(SQLiteDatabase.OPEN_READWRITE);
			ContentValues values 	= new ContentValues();
			values.put(FIELD_STATE, selectCityDao.getState());
			values.put(FIELD_CITY, selectCityDao.getCity());
			// SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
			// counts as success. A thrown exception is logged and also yields false.
			long rowInserted = sqlObj.insert(TABLE_STATE_CITY, null, values);
			if(rowInserted>0){result = true;}
		}
		catch (Exception e) 
		{
			Log.i(TAG,"insert"+e);
			result=false;
		}
		finally
		{
			if(sqlObj != null){sqlObj.close();}
		}
		return result;
	}
	
	
	
	/** 
	 * @ModuleName 		: STATE 
	 * @Description		: getStateList
	 * @NoofMethods		: 1
	 * @Method Name		: getStateList
	*/
	public ArrayList<CommonDao> getStateList(String stateName)
	{
		ArrayList<CommonDao> stateList 				= new ArrayList<CommonDao>();
		CommonDao commonDao					  		= null;
		SQLiteDatabase 		sqlObj 					= null;
		Cursor 				result 					= null ;
		String 				query 					= "";
		try
		{
			Log.i(TAG,"Search For "+stateName);
			// Trims the input and appends % for a prefix match, so " Guj " becomes "Guj%". A null
			// stateName throws here, and the catch below turns that into an empty list.
			String stateLike = stateName.trim()+"%";
			// 0=0 is always true, so each condition can begin with and. group by state returns
			// each state once, even though a state is stored on one row per city.
			query = query+
					"\tselect \t\t"+
					"state"+
					"\tfrom \t\t"+
					"state_city_mst"+
					"\twhere \t\t"+
					"0=0 \t"+
					"and\t\t\t"+
					"state like ?"+
					"\tgroup  by \t"+
					"state"+
					"\torder  by\t"+
					"state";
			
			sqlObj = DBManager.getConnection(SQLiteDatabase.OPEN_READONLY);
			// A null connection returns null, while an exception returns an empty list, so callers
			// must handle both outcomes. The finally block still runs on that return.
			if(sqlObj != null)
			{
				result = sqlObj.rawQuery(query, new String[]{stateLike});
				while(result.moveToNext())
				{
					commonDao = new CommonDao();
					commonDao.setName(result.getString(result.getColumnIndex(SelectCityBean.FIELD_STATE)));
					stateList.add(commonDao);
				}
			}
			else
			{
				// no connection available
				return null;
			}
		}
		catch(Exception e)
		{
			stateList= new ArrayList<CommonDao>();
		}
		finally
		{
			if(result != null)
			{
				result.close();
			}
			if(sqlObj != null)
			{
				sqlObj.close();
			}
		}
		return stateList ;
	}
	
	/** 
	 * @ModuleName 		: CITY
	 * @Description		: getStateWiseCityList
	 * @NoofMethods		: 1
	 * @Method Name		: getStateWiseCityList
	*/
	public ArrayList<CommonDao> getStateWiseCityList(String stateName,String city)
	{
		ArrayList<CommonDao> stateList 				= new ArrayList<CommonDao>();
		CommonDao commonDao					  		= null;
		SQLiteDatabase 		sqlObj 					= null;
		Cursor 				result 					= null ;
		String 				query 					= "";
		List<String> 		args 					= new ArrayList<String>();
		try
		{
			Log.i(TAG,"Search For "+stateName);
			query = query+
					"   select  city\t"+
					"from \t"+
					"state_city_mst"+
					"   where   0=0";
					// Both filters are optional and are appended in the same order as args, so
					// each ? lines up with its value. The state filter is an exact match and the
					// city filter is a trimmed prefix match.
					if(stateName!=null && stateName.length()>0)
					{
						query = query+
								"\tand state= ?";
						args.add(stateName);
					}
					if(city!=null && city.length()>0){
						query = query+
								"\tand city like ?";
						args.add(city.trim()+"%");
					}
					// With stateName "Goa" and city "pa", the query ends "where 0=0 and state= ?
					// and city like ? order by city" with args ["Goa", "pa%"]. With both empty, it
					// lists every city.
					query = query+"\torder by city";
			
			sqlObj = DBManager.getConnection(SQLiteDatabase.OPEN_READONLY);
			if(sqlObj != null)
			{
				result = sqlObj.rawQuery(query, args.toArray(new String[args.size()]));
				while(result.moveToNext())
				{
					commonDao = new CommonDao();
					commonDao.setName(result.getString(result.getColumnIndex(SelectCityBean.FIELD_CITY)));
					stateList.add(commonDao);
				}
			}
			else
			{
				// no connection available
				return null;
			}
		}
		catch(Exception e)
		{
			stateList= new ArrayList<CommonDao>();
		}
		finally
		{
			if(result != null)
			{
				result.close();
			}
			if(sqlObj != null)
			{
				sqlObj.close();
			}
		}
		return stateList ;
	}
	
}
