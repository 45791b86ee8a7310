package com.brasatia.manager.model.dao;

import com.brasatia.manager.service.ServiceConstants;
import com.brasatia.manager.tasks.AbstractWorkerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for DAOs that are filled by deserializing service JSON responses.
 *
 * @param <T>
 */
public abstract class AbstractDao<T> implements ServiceConstants 
{
	private String 					resultCode    			= null; 
	private String 					resultMessage 			= null; 
	/**
	 * Both lists stay null until the first add, so the getters can return null rather than an
	 * empty list.
	 */
	private List<T> 				records 				= null ;
	private List<T>					childRecords			= null ;
	
	
	/**
	 * @param resultCode
	 */
	public void setResultCode(String resultCode) 
	{
		this.resultCode = resultCode;
	}
	
	/**
	 * @return resultCode
	 */
	public String getResultCode() 
	{
		return this.resultCode;
	}
	/**
	 * @return resultMessage
	 */
	public String getResultMessage() 
	{
		return resultMessage;
	}
	/**
	 * @param resultMessage
	 */
	public void setResultMessage(String resultMessage) 
	{
		this.resultMessage = resultMessage;
	}
	/**
	 * Adds an item to records
	 */
	public void addRecords(T dao)
	{
		// Nothing ever clears records, so deserializing twice into one instance appends to the
		// earlier records.
		if(records==null){records=new ArrayList<T>();}
		this.records.add(dao);
	}
	/**
	 * @return records
	 */
	public List<T> getRecords()
	{
		return this.records;
	}

	/**
	 * Adds an item to childRecords
	 */
	public void addChildRecords(T dao)
	{
		if(childRecords==null){childRecords=new ArrayList<T>();}
		this.childRecords.add(dao);
	}
	/**
	 * @return childRecords
	 */
	public List<T> getChildRecords()
	{
		return this.childRecords;
	}
	
	/**
	 * @return false when the result code is AUTHFAIL
	 */
	protected boolean checkAuthFail()
	{
		// The comparison is case-sensitive, and a null result code throws NullPointerException.
		// The DAOs here throw "Auth Error" when this returns false.
		if(!getResultCode().equals("AUTHFAIL"))
		{
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * @param jsonResponse
	 * @param task
	 * @throws java.lang.Exception
	 */
	public abstract void deserializeJSON(String jsonResponse,AbstractWorkerTask<?, ?, ?> task
			) throws java.lang.Exception;


}
