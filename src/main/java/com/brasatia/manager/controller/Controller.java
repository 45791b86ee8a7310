/*
 * Holds app-wide state in static fields of this Application subclass; onCreate fills them once,
 * and static accessors read or write them from anywhere. onCreate must run before any other member
 * is used, because it stores the instance and the default SharedPreferences that DBManager,
 * refreshSettings, processLogin and the wake-lock methods depend on. processLogin, saveLogin and
 * removeLoginDetails move the saved state and city between these fields and preferences.
 * refreshSettings copies the stored server address and port into EnvironmentData.
 */
package com.brasatia.manager.controller;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brasatia.manager.db.DBManager;
import com.brasatia.manager.service.EnvironmentData;

import org.apache.http.client.HttpClient;

/**
 * The Controller is the base class for maintaining global application state.
 */
public class Controller extends Application {

	/**
	 * All the application boot up data will be loaded our injected here.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// Set before the DBManager call below, which passes Controller.getInstance() as the
		// database context.
		instance = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		productPositionId = 0;
		contactPositionId = 0;
		companyInfoPositionId = 0;
		// DBManager builds its database path from this field when its class is first loaded, so it
		// must be set before the DBManager call below.
		APPLICATION_PACKAGE = this.getApplicationInfo().packageName;
		stateName = "";
		cityName = "";
		navigateToPage = "";
		iconClicked = "";
		
		apkVersion = 4;
		featureProductID = 1;
		
		Q1 = "";
		Q2 = "";
		Q3 = "";
		Q4 = "";

		// Database is shipped and available in the apk itself.
		DBManager.getInstance();
		// Both this and processLogin read preferences, so they must run after it is assigned
		// above.
		refreshSettings();
		processLogin();
		
		
		PowerManager pm =(PowerManager)this.getSystemService(Context.POWER_SERVICE);
		// Created but not held; acquireWakeLock and releaseWakeLock check isHeld, so repeated
		// calls do not acquire or release it twice.
		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |  PowerManager.ACQUIRE_CAUSES_WAKEUP, "GEN");
		
	}
	
	public static String Q1;
	public static String Q2;
	public static String Q3;
	public static String Q4;
	public static int featureProductID;
	public static int apkVersion ;
	public static int contactPositionId;
	public static int productPositionId;
	public static int companyInfoPositionId;
	public static String APPLICATION_PACKAGE;

	public static HttpClient httpClient;

	public static String stateName;
	public static String cityName;
	public static String navigateToPage = "";
	public static String iconClicked = "";

	private static Controller instance;
	private static SharedPreferences preferences;

	private static PowerManager.WakeLock wl;
   
	
	public static void processLogin() {

		// Missing keys give empty strings, as on a first launch before saveLogin has run.
		stateName = preferences.getString("stateName", "");
		cityName = preferences.getString("cityName", "");

	}

	public static void saveLogin() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("stateName", stateName);
		editor.putString("cityName", cityName);
		// commit writes synchronously, so the values are stored when this method returns.
		editor.commit();
	}

	public static void removeLoginDetails() {
		SharedPreferences.Editor editor = preferences.edit();

		// Only the stored values are blanked; stateName and cityName in memory keep their values
		// until processLogin runs again.
		editor.putString("stateName", "");
		editor.putString("cityName", "");

		editor.commit();
	}

	public static void refreshSettings() {
		// The current EnvironmentData value is the default, so a setting that was never saved
		// leaves it unchanged.
		EnvironmentData.ENVIRONMENT_IP = Controller.getPreferences().getString("ipAddress",
				EnvironmentData.ENVIRONMENT_IP);
		EnvironmentData.ENVIRONMENT_PORT = Controller.getPreferences().getString("port",
				EnvironmentData.ENVIRONMENT_PORT);
	}
	

    public static void acquireWakeLock() {
        if (wl == null) {
                Controller.getInstance();
        }
        if (!wl.isHeld()) {
                Log.i("RACOLD", " acquiring wake lock. ");
                wl.acquire();
        }
    }

    public static void releaseWakeLock() {
        if (wl == null) {
                Controller.getInstance();
        }
        if (wl.isHeld()) {
                Log.i("RACOLD", " releaseing wake lock. ");
                wl.release();
        }
    }

	public static SharedPreferences getPreferences() {
		return preferences;
	}

	public static void setPreferences(SharedPreferences preferences) {
		Controller.preferences = preferences;
	}

	public synchronized static Controller getInstance() {
		return instance;
	}



	public static String getStateName() {
		return stateName;
	}

	public static void setStateName(String stateName) {
		Controller.stateName = stateName;
	}

	public static String getCityName() {
		return cityName;
	}

	public static void setCityName(String cityName) {
		Controller.cityName = cityName;
	}

	public static String getNavigateToPage() {
		return navigateToPage;
	}

	public static void setNavigateToPage(String navigateToPage) {
		Controller.navigateToPage = navigateToPage;
	}

	public static String getIconClicked() {
		return iconClicked;
	}

	public static void setIconClicked(String iconClicked) {
		Controller.iconClicked = iconClicked;
	}
}
