/*
 * Asks the system ConnectivityManager, got through Controller's instance, for every network, and
 * returns true as soon as a Wi-Fi or mobile one is CONNECTED. It returns false when none is,
 * including for an empty list.
 */
package com.brasatia.manager.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brasatia.manager.controller.Controller;

public class Utils {

	/**
	 * Whether a network is connected; the sync tasks judge it here too.
	 */
	public static boolean getNetworkStatus() {
		ConnectivityManager connMan = (ConnectivityManager) Controller.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] nwInfo = connMan.getAllNetworkInfo();
		for (int i = 0; i < nwInfo.length; i++) {
			if ((nwInfo[i].getType() == ConnectivityManager.TYPE_WIFI || nwInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) && nwInfo[i].getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}
}
