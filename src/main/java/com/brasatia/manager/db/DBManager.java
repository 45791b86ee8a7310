package com.brasatia.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brasatia.manager.controller.Controller;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Open helper whose create and upgrade callbacks only set flags. The tables and rows come from
 * copying the bundled asset over the database file.
 */
public final class DBManager extends SQLiteOpenHelper {

	private final String TAG = "DBManager";
	private boolean createDatabase = false;
	private boolean upgradeDatabase = false;
	/**
	 * Read once, when the class initializes; if Controller.APPLICATION_PACKAGE is still null then,
	 * DB_PATH contains "null".
	 */
	private static String appPackage = Controller.APPLICATION_PACKAGE;
	public static final int DB_VERSION = 14;
	private static final int MAX_ATTEMPTS = 5;
	/**
	 * With 5 attempts, getConnection can block for about 10 s (5 × 2000 ms) before it gives up.
	 */
	private static final int DELAY_BETWEEN_ATTEMPTS = 2000;

	private static final String DB_NAME = "racold";
	/**
	 * 
	 * The Android's default system path of your application database.
	 */
	private static final String DB_PATH = "/data/data/" + appPackage
			+ "/databases/";

	private final Context myContext;

	private static DBManager instance;

	private DBManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
		initializeDataBase();
	}

	/**
	 * Create a empty database on the system and rewrites it with your own
	 * database if doesn't exist initial load database
	 * */
	public void initializeDataBase() {

		Log.i(TAG, " initializing Database start ...");

		// Opening the database runs onCreate or onUpgrade, which set the flags checked next, so
		// this must come first. It is closed again before the asset is copied over its file.
		getWritableDatabase();
		close();

		if (createDatabase) {
			Log.i(TAG, " initializ .. creating database ...");
			copyDataBase();
		} else if (upgradeDatabase) {
			Log.i(TAG, " initializ .. upgrading database ...");
			// On upgrade, the whole file is replaced by the asset, so rows written on the device
			// are lost whenever DB_VERSION rises.
			copyDataBase();
		}

		Log.i(TAG, " initializing Database end ...");
	}

	/**
	 * 
	 * Copies local database from the database of the application from the
	 * sqlite db located in asset folder.
	 * 
	 * Any databases that you would like included with your application MUST be
	 * placed in the /assets folder of your project. If it is zipped up, it must
	 * be unzipped with java first.
	 * 
	 * */
	private synchronized boolean copyDataBase() {
		try {
			Log.i(TAG, " Start Copying database ...");
			// Open local db as the input stream
			InputStream myInput = myContext.getAssets().open(DB_NAME);

			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;
			System.out.println("COPYING DATABASE @ " + outFileName);
			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read() returns -1 at end of stream; each pass copies up to 1024 bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

			// Returns false if the asset is missing or a read or write fails; initializeDataBase
			// does not check the result.
			return true;
		} catch (FileNotFoundException e) {

			Log.i(TAG, " Problem db file ont found in accets " + e.getMessage());
			return false;
		} catch (IOException e) {

			Log.i(TAG, " Problem reading db file " + e.getMessage());
			return false;
		} finally {
			Log.i(TAG, " Complete Copying database ...");
		}

	}

	/**
	 * 
	 * Marks the database as newly created so the shipped copy is installed.
	 * 
	 * @param db
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		this.createDatabase = true;
	}

	/**
	 * If the database version is changed, then the existing DB will be deleted
	 * and the new ones will be replaced.
	 * */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change triggers a full replacement; oldVersion and newVersion are not used.
		this.upgradeDatabase = true;
	}

	/**
	 * 
	 * This is the Singleton for the database
	 * 
	 * @return
	 */
	public synchronized static DBManager getInstance() {
		if (instance != null) {
			return instance;
		} else {
			// The first call creates the helper, which copies the asset if needed; it needs
			// Controller.onCreate to have run.
			instance = new DBManager(Controller.getInstance());
			return instance;
		}
	}

	/**
	 * 
	 * If you are doing the update's to the db,the mode should be passed as
	 * SQLITE_OPEN_READWRITE .
	 * 
	 * @param mode
	 * @return
	 */
	public static SQLiteDatabase getConnection(int mode) {
		// Returns null when all attempts fail, so callers must check. Any mode other than
		// OPEN_READWRITE opens read-only. An interrupted sleep is ignored and the retries
		// continue.
		SQLiteDatabase sqliteDb = null;
		String sDBPath = DB_PATH + DB_NAME;
		for (int i = 0; i < MAX_ATTEMPTS; ++i) {
			try {
				if (mode == SQLiteDatabase.OPEN_READWRITE)
					sqliteDb = SQLiteDatabase.openDatabase(sDBPath, null,
							SQLiteDatabase.OPEN_READWRITE);
				else
					sqliteDb = SQLiteDatabase.openDatabase(sDBPath, null,
							SQLiteDatabase.OPEN_READONLY);

				return sqliteDb;
			} catch (SQLiteException e) {
				try {
					Thread.sleep(DELAY_BETWEEN_ATTEMPTS);
				} catch (InterruptedException ex) {
				}
			}
		}

		return sqliteDb;
	}

}
