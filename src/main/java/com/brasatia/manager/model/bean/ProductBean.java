package com.brasatia.manager.model.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brasatia.manager.db.DBManager;

/**
 * Read-only product queries. Cursor methods return null when the query throws, and
 * getCsvProductIds returns an empty string.
 */
public class ProductBean {
	
	public static final String   TABLE_PRODUCT 							= "product_mst";
	public static final String   FIELD_PRODUCT_ID						= "product_id";
	public static final String   FIELD_PRODUCT_NAME						= "product_name";
	public static final String   FIELD_PRODUCT_CATEGORY					= "product_category";
	public static final String   FIELD_PRODUCT_IMAGE					= "image_name";
	
	public static final String   FIELD_DISP_SEQ_NO						= "disp_seq_no";
	
	
	public static final String   TABLE_PRODUCT_FEATURES 				= "product_features_dtls";
	public static final String   FIELD_PRODUCT_FEATURE_HEADER 			= "feature_header";
	public static final String   FIELD_PRODUCT_FEATURE_DESC 			= "features_desc";
	
	/**
	 * getCsvProductIds reads this column by name, so it must match the column selected in
	 * SQL_CSV_PRODUCTIDS.
	 */
	public static final String 	FIELD_PRODUCT_IDS			 		= "ProductIDs";
	
	/** LOG TAG */
	private static String      					TAG 					= "PRODUCTBEAN";
	
	/** This Query is used for get Product Id wise Features*/ 
	public final String SQL_GET_PRODUCT_FEATURES			= " select product_id as _id,feature_header,features_desc,image_name" +
																  " from product_features_dtls" + 
																  " where product_id = %s ";
	
	/** This Query is used for get Category wise product Details*/ 
	public final String SQL_GET_PRODUCT_CATEGORYWISE_DATA = " select product_id as _id,product_name" + 
																   " from product_mst" +
																   " where product_category = '%s'" + 
																   " order by product_name";

	
	/** This Query is used for get Product DETAILS*/ 
	public final String SQL_GET_PRODUCT_DETAILS			= " select product_id as _id,product_name,product_category,product_category,image_name,product_id" + 
																  " from product_mst " +  
																  " order by disp_seq_no";

	/** This Query is used for get Product DETAILS*/ 
	public final String SQL_GET_ALLPRODUCT				= " select product_id as _id,product_name,product_category,product_category,image_name,product_id" + 
																  " from product_mst " +  
																  " order by product_id";
	
	/** This Query is used for get Product Ids*/ 
	public final String SQL_CSV_PRODUCTIDS	    		= "\tselect \t"	+ FIELD_PRODUCT_IDS + 
																  " \tfrom \tchooseProduct" +
																  "\twhere \t0\t=\t0 " + 
																  "\t\tand\tQ1\t=\t'%s' " +
																  "\t\tand\tQ2\t=\t'%s' " +
																  "\t\tand\tQ3\t=\t'%s' " +
																  "\t\tand\tQ4\t=\t'%s' ";

	
	/** This Query is used for get Product Feature according to ProductIDs*/ 
	public final String SQL_GET_PRODUCT_DETAILS_FOR_CHOOSE_HEATER = "\tselect \tproduct_id as _id,product_name,product_category,product_category,image_name,product_id" +
		                                                               "\tfrom \tproduct_mst " + 
			                                                           "\twhere\tproduct_id\tin ( %s ) ";
	
	
	/**
	 * Method is used for get Product List Data Cursor in display order.
	 * @return : Cursor
	 */
	public Cursor getProductDetails() {

		Cursor cursor = null;
		SQLiteDatabase sqlObj = null;

		try {
			sqlObj = DBManager.getConnection(SQLiteDatabase.OPEN_READONLY);
			if (sqlObj != null) {

				// Sorted by disp_seq_no, the display order, unlike getAllProductDetails, which
				// sorts by product_id.
				cursor	= sqlObj.rawQuery(SQL_GET_PRODUCT_DETAILS,null);

				if (cursor != null && cursor.getCount() > 0) {

					// The cursor is moved to the first row only when rows exist; an empty cursor
					// is returned as is.
					cursor.moveToFirst();
				}
			}
		} catch (Exception exp) {
			Log.i(TAG, "getProductCategory" + exp);
		} finally {

			if (sqlObj != null)
				sqlObj.close();
		}
		return cursor;
	}
	
	
	/**
	 * Method is used for get Product List Data Cursor IN ID ORDER.
	 * @return : Cursor
	 */
	public Cursor getAllProductDetails() {

		Cursor cursor = null;
		SQLiteDatabase sqlObj = null;

		try {
			sqlObj = DBManager.getConnection(SQLiteDatabase.OPEN_READONLY);
			if (sqlObj != null) {

				cursor	= sqlObj.rawQuery(SQL_GET_ALLPRODUCT,null);

				if (cursor != null && cursor.getCount() > 0) {

					cursor.moveToFirst();
				}
			}
		} catch (Exception exp) {
			Log.i(TAG, "getProductCategory" + exp);
		} finally {

			if (sqlObj != null)
				sqlObj.close();
		}
		return cursor;
	}
	
	
	/**
	 * Method is used for get Category wise ProductName Data.
	 * @param : String
	 * @return : Cursor
	 */
	public Cursor getProductCategoryWiseProductName(String category) {

		Cursor cursor = null;
		SQLiteDatabase sqlObj = null;

		try {
			sqlObj = DBManager.getConnection(SQLiteDatabase.OPEN_READONLY);
			if (sqlObj != null) {

				// The placeholder sits inside single quotes, so quotes in the category are
				// doubled: king's becomes 'king''s'.
				String query = String.format(SQL_GET_PRODUCT_CATEGORYWISE_DATA, escapeSql(category));
				cursor	= sqlObj.rawQuery(query,null);

				if (cursor != null && cursor.getCount() > 0) {

					cursor.moveToFirst();
				}
			}
		} catch (Exception exp) {
			Log.i(TAG, "getProductCategoryWiseProductName" + exp);
		} finally {

			if (sqlObj != null)
				sqlObj.close();
		}
		return cursor;
	}
	
	
	/**
	 * Method is used for get ProductId wise Features Data.
	 * @param : int productId
	 * @return : Cursor
	 */
	public Cursor getProductIdWiseProductFeatures(int productId) {

		Cursor cursor = null;
		SQLiteDatabase sqlObj = null;

		try {
			sqlObj = DBManager.getConnection(SQLiteDatabase.OPEN_READONLY);
			if (sqlObj != null) {

				// The int is written unquoted, so product_id is compared as a number.
				String query = String.format(SQL_GET_PRODUCT_FEATURES,productId);
				cursor	= sqlObj.rawQuery(query,null);

				if (cursor != null && cursor.getCount() > 0) {

					cursor.moveToFirst();
				}
			}
		} catch (Exception exp) {
			Log.i(TAG, "getProductIdWiseProductFeatures" + exp);
		} finally {

			if (sqlObj != null)
				sqlObj.close();
		}
		return cursor;
	}
	
	
	/**
	 * Method is used for get Product Id
	 * @param Q1,Q2,Q3,Q4
	 * @return : comma separated product ids
	 */
	public String getCsvProductIds(String Q1,String Q2,String Q3,String Q4) {

		Cursor cursor 				= null;
		SQLiteDatabase sqlObj		= null;
		String productIds 			= "";

		try{
			sqlObj = DBManager.getConnection(SQLiteDatabase.OPEN_READONLY);
			if(sqlObj != null){

				// Each answer fills a quoted placeholder after quote doubling. A null answer is
				// printed by String.format as the text null, so it matches only a stored 'null'.
				String query = String.format(SQL_CSV_PRODUCTIDS,escapeSql(Q1),escapeSql(Q2),escapeSql(Q3),escapeSql(Q4));
				cursor	= sqlObj.rawQuery(query,null);
				// If several rows match, the last one wins; no match leaves the empty string.
				while(cursor.moveToNext())
				{
					productIds	=	(cursor.getString(cursor.getColumnIndex(ProductBean.FIELD_PRODUCT_IDS)));
				}
				
			}
		}
		catch (Exception exp) {
			Log.i(TAG, "getChooseWaterHeaterWiseProductFeatures " + exp);
		}
		finally {

			if (sqlObj != null)
				sqlObj.close();

			// The cursor is closed here because only the extracted string leaves this method.
			if(cursor != null)
				cursor.close();
		}
		return productIds;
	}
	
	
	/**
	 * Method is used for get Product Details for the given ProductIds.
	 * @return : Cursor
	 */
	public Cursor getChooseWaterHeaterWiseProductFeatures(String productIds) {

		Cursor cursor = null;
		SQLiteDatabase sqlObj = null;

		try {
			sqlObj = DBManager.getConnection(SQLiteDatabase.OPEN_READONLY);
			if (sqlObj != null) {

				// productIds is placed verbatim inside in ( ), so it must already be a
				// comma-separated list such as 3,7,12, which is the form getCsvProductIds returns.
				String query = String.format(SQL_GET_PRODUCT_DETAILS_FOR_CHOOSE_HEATER,productIds);
				cursor	= sqlObj.rawQuery(query,null);

				if (cursor != null && cursor.getCount() > 0) {

					cursor.moveToFirst();
				}
			}
		} catch (Exception exp) {
			Log.i(TAG, "getChooseWaterHeaterWiseProductFeatures " + exp);

		} finally {

			if (sqlObj != null)
				sqlObj.close();
		}
		return cursor;
	}
	
	/** Doubles single quotes so a value can sit inside a quoted SQL literal. */
	private static String escapeSql(String value) {
		// A null value stays null, which String.format then prints as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
}
