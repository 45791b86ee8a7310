/*
 * Shared base for the app's screens. At creation it drops the title bar, hides the soft keyboard
 * and builds an ordered title-to-icon map that later fills the options menu. Menu picks are
 * dispatched by title to go home, log out or exit after a confirmation. It also runs managed
 * progress dialogs: showProgress, setProgressCount and hideProgress call showDialog or
 * dismissDialog with an id, and the progress value travels in a Bundle under "progress" into
 * onCreateDialog on first show and onPrepareDialog on every show, with rotation locked while the
 * dialog is up.
 */
package com.brasatia.manager.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brasatia.manager.R;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base class for all activities
 * 
 */
public class BaseActivity extends Activity{

	public static final int DIALOG_PROGRESS_SIMPLE = 1;
	public static final int DIALOG_PROGRESS_INCREMENTAL = 2;
	private static final int DIALOG_DATEPICKER = 3;
	private final String TAG = "BaseActivity";
	private final String HOME = "Home";
	private final String LOGOUT = "Log Out";
	private final String EXIT = "Exit";

	private BaseActivity currentActivity;
	private LinkedHashMap<String, Integer> menuItemMap;
	/**
	 * menuItems and menuIcons are parallel arrays: the icon at each index belongs to the title at
	 * the same index.
	 */
	private String[] menuItems = new String[] { HOME, EXIT };
	private int[] menuIcons = new int[] { R.drawable.menu_home,R.drawable.menu_exit};
	private DatePickerDialog.OnDateSetListener dateSetListener;
    SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// A window feature must be requested before any setContentView; subclasses call
		// super.onCreate first and set their layout afterwards, which keeps that order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		processDetailsOnStartup();
	}

	private void processDetailsOnStartup() {		
		currentActivity = BaseActivity.this;
		// LinkedHashMap keeps insertion order and merges repeated keys, so on HomeMenuActivity
		// both passes put EXIT and the menu holds only Exit, while any other screen gets Home then
		// Exit.
		menuItemMap = new LinkedHashMap<String, Integer>();
		int menuItemsLen = menuItems.length;
		for (int i = 0; i < menuItemsLen; i++) {
			boolean allowToAdd = true;
					
			if (currentActivity instanceof HomeMenuActivity) {
				allowToAdd = false;
				
			}
						
			if (allowToAdd)
				menuItemMap.put(menuItems[i], menuIcons[i]);
			else
				menuItemMap.put(EXIT, R.drawable.menu_exit);			
		}		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, " onResume called .. ");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reads menuItemMap, which processDetailsOnStartup fills in onCreate, so the menu always
		// follows the map's insertion order.
		for (Map.Entry<String, Integer> entry : menuItemMap.entrySet()) {
			menu.add(entry.getKey()).setIcon(entry.getValue());
		}
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are told apart only by their title text, so titles must equal the HOME, LOGOUT and
		// EXIT constants exactly.
		String itemTitle = item.getTitle().toString();
		
		if (itemTitle != null && itemTitle.length() > 0) {
			if (itemTitle.equals(HOME)) {
				// This screen is finished, then CLEAR_TOP brings an existing HomeMenuActivity
				// forward and removes activities above it in the task.
				finish();
				Intent intent = new Intent(currentActivity,HomeMenuActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			}
						
			else if (itemTitle.equals(LOGOUT)) {	
				logoutUser();
				return true;
			} else if (itemTitle.equals(EXIT)) {
				// Exit asks for confirmation first; only Ok reaches closeApplication, while Cancel
				// just dismisses the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
				AlertDialog alert = builder
						.setMessage("Are You Sure, You Want To Exit ?")
						.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int id) {
										dialog.dismiss();
										closeApplication();
									}
								})
						.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int id) {
										dialog.dismiss();
									}
								}).create();
				alert.show();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	public void logoutUser() {
     	closeApplication();
	}
	
	
	
	protected void startNewActivity(Class<? extends Activity> classObj) {
		if (classObj != null) {
			Intent activityIntent = new Intent(currentActivity, classObj);
			startActivity(activityIntent);
		}
	}

	public void closeApplication()
	{
		finishActivity(Activity.RESULT_OK);
		// The task goes to the background, then System.exit ends the process, so nothing after a
		// call to closeApplication runs.
		moveTaskToBack(true);
		System.exit(0);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}
	
	protected synchronized void showProgress()
	{
		try {			
			// Rotation is turned off while the progress dialog is up and turned back on in
			// hideProgress; any exception from showing is discarded.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			Bundle bundle = new Bundle();
			bundle.putInt("progress", 0);			
			showDialog(DIALOG_PROGRESS_INCREMENTAL, bundle);
		} catch (Exception e) {
		}
	}
	
	protected synchronized void hideProgress()
	{
		try {
			dismissDialog(DIALOG_PROGRESS_INCREMENTAL);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} catch (Exception e) {
		}
	}
	
	protected synchronized void setProgressCount(int progressCount)
	{
		try {
			Bundle bundle = new Bundle();
			bundle.putInt("progress", progressCount);			
			// The same dialog id is reused, so after the first showDialog only onPrepareDialog
			// runs and updates the bar, e.g. 40 shows "Processing Request ..." at 40.
			showDialog(DIALOG_PROGRESS_INCREMENTAL, bundle);
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
		Log.i(TAG, " onPrepareDialog dialog : "+id);
		if(id == DIALOG_PROGRESS_SIMPLE)			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		else if(id == DIALOG_PROGRESS_INCREMENTAL)
		{
			ProgressDialog incrementalProgressDialog = (ProgressDialog)dialog;			
			if(incrementalProgressDialog != null)
			{
				// A value of 0 or below resets the bar to 0, shows the waiting message and calls
				// onStart; a missing or empty bundle also resets to 0.
				if(bundle != null && bundle.size() > 0)
				{
					int progress = bundle.getInt("progress", 0);
					if(progress <= 0)
					{
						incrementalProgressDialog.setMessage("Please Wait While Retriving Data From Server ...");
						progress = 0;
						incrementalProgressDialog.onStart();
					}
					else						
						incrementalProgressDialog.setMessage("Processing Request ...");					
					incrementalProgressDialog.setProgress(progress);
				}
				else
				{
					incrementalProgressDialog.setProgress(0);
					incrementalProgressDialog.onStart();
				}
			}
		}
		else if (id == DIALOG_DATEPICKER) {
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			dialog = new DatePickerDialog(this, dateSetListener, mYear, mMonth, mDay);
		}
		super.onPrepareDialog(id, dialog, bundle);
	}
	
	@Override
	protected Dialog onCreateDialog(int dialogType, Bundle bundle) {
		Log.i(TAG, " onCreateDialog dialog : "+dialogType);
		Dialog dialog = null;
		if(dialogType == DIALOG_PROGRESS_SIMPLE)
		{
			// onSearchRequested returns false, so the search key starts no search while this
			// dialog is shown.
			ProgressDialog progressDialog = new ProgressDialog(this){
				@Override
				public boolean onSearchRequested() {
					return false;
				}
			};
			dialog = progressDialog;
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Processing Request ...");
			// Not cancelable, so the back key cannot close it; it has to be dismissed in code.
			progressDialog.setCancelable(false);			
		}
		else if(dialogType == DIALOG_PROGRESS_INCREMENTAL)
		{
			ProgressDialog incrementalProgressDialog = new ProgressDialog(this)
			{
				@Override
				public boolean onSearchRequested() {
					return false;
				}
			};
			
			incrementalProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			incrementalProgressDialog.setMessage("Connecting With Server ..."); 
			incrementalProgressDialog.setCancelable(false);
			setProgressBarIndeterminateVisibility(true);
			// The same progress rule as in onPrepareDialog, applied when the dialog is first
			// built, e.g. 0 gives the waiting message and 25 gives "Processing Request ..." at 25.
			if(bundle != null && bundle.size() > 0)
			{
				int progress = bundle.getInt("progress", 0);
				if(progress <= 0)
				{
					incrementalProgressDialog.setMessage("Please Wait While Retriving Data From Server ...");
					progress = 0;
				}
				else
					incrementalProgressDialog.setMessage("Processing Request ...");
				
				Log.i(TAG, " progress dialog progress : "+progress);
				incrementalProgressDialog.setProgress(progress);
			}
			else			
				incrementalProgressDialog.setProgress(0);
			
			dialog = incrementalProgressDialog;
		}
		else
			dialog = super.onCreateDialog(dialogType, bundle);
		return dialog;
	}	
	

	
	
}
