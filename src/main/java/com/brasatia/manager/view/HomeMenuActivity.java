/*
 * Shows the home grid of seven tiles and routes each tap either straight to another screen or
 * through a background sync first. Tiles that need server data check the network, set Controller's
 * icon-clicked marker, show the progress dialog and start a sync task that reports back to this
 * activity as its TaskNotifier. When the task ends, onSuccess or onError dismisses the dialog. On
 * a PASS result, onSuccess reads the marker back to pick the next screen. The locator tiles need a
 * stored city and state. Without them the city list is synced first and the intended page is saved
 * in Controller.
 */
package com.brasatia.manager.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.manager.R;
import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.tasks.ContactSyncTask;
import com.brasatia.manager.tasks.DealerLocatorSyncTask;
import com.brasatia.manager.tasks.SelectCitySyncTask;
import com.brasatia.manager.tasks.ServiceLocatorSyncTask;
import com.brasatia.manager.tasks.TaskNotifier;
import com.brasatia.manager.util.Utils;

/**
 * Acts both as the grid's click listener and as the notifier for every sync task it starts, so a
 * dialog shown before a sync is closed in these callbacks.
 */
public class HomeMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener,TaskNotifier<Object>{

	private final String TAG = "HomeMenuActivity";
	private Context mContext;
	
	/**
	 * Tile labels. onItemClick tells tiles apart by comparing against these strings, so changing a
	 * label changes both the text shown and which branch runs.
	 */
	private static String PRODUCTS = "Products";
	private static String DEALER_LOCATOR = "Dealer Locator";
	private static String SERVICE_LOCATOR = "Service Locator";
	private static String COMPANY_INFO = "About Us";
	private static String SELECT_CITY = "Set City";
	private static String CHOOSE_YOUR_HEATER = "Choose Your Heater";
	private static String CONTACT = "Contact Us";
	
	/**
	 * Read once when the activity is constructed. The locator branches read both values again from
	 * Controller at click time, so a city chosen later is seen.
	 */
	private String cityName= Controller.getCityName();
	private String stateName = Controller.getStateName();	
	
	/**
	 * Parallel to mThumbIds: one grid position indexes both arrays, so both must list the same
	 * seven tiles in the same order. Position 6, for example, gives the label Set City and the
	 * select_city drawable.
	 */
	private String[] mThumbText = {
		
			PRODUCTS,CHOOSE_YOUR_HEATER,DEALER_LOCATOR, SERVICE_LOCATOR,COMPANY_INFO,CONTACT, SELECT_CITY 
	};
	
	
	private Integer[] mThumbIds = {
			R.drawable.product,			
			R.drawable.choose_your_heater,
			R.drawable.dealer_network,
			R.drawable.center,			
			R.drawable.about,
			R.drawable.contact,			
			R.drawable.select_city
		
	};
	
	
	
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		GridView g = (GridView) findViewById(R.id.homeGrid);
		g.setAdapter(new ImageAdapter(this));
		g.setOnItemClickListener(this);
				
	}

	/**
	 * Looks up the tapped tile's label by position and runs the matching branch. A label that
	 * matches no branch does nothing.
	 */
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		if (this.mThumbText[position].equals(SERVICE_LOCATOR)) {


			if (Utils.getNetworkStatus()) {
				cityName = Controller.getCityName();
				stateName = Controller.getStateName();
				// City and state must both be non-null and non-empty. A stored city with an empty
				// state still leads to city selection.
				if (cityName != null && cityName.length() > 0 && stateName != null && stateName.length() > 0) {
					performServiceLocatorSync();
				} else {
					// This marker makes onSuccess open SelectCityActivity after the city sync, and
					// the saved page names where the user was headed.
					Controller.setIconClicked("SELECT_CITY_CLICKED");
					Controller.setNavigateToPage("SERVICE_LOCATOR");
					// The progress dialog must be shown before performStateCitySync, which dismisses it
					// again when the network is down.
					showDialog(DIALOG_PROGRESS_SIMPLE);
					performStateCitySync();
				}

			}else{
				Toast toast = Toast.makeText(HomeMenuActivity.this, "NETWORK CONNECTION DOES NOT EXIST. PLEASE TRY LATER.", Toast.LENGTH_SHORT);
				toast.show();
			}
		} else if (this.mThumbText[position].equals(DEALER_LOCATOR)) {


			if (Utils.getNetworkStatus()) {
				cityName = Controller.getCityName();
				stateName = Controller.getStateName();
				if (cityName != null && cityName.length() > 0 && stateName != null && stateName.length() > 0) {
					performDealerLocatorSync();
				} else {
					Controller.setIconClicked("SELECT_CITY_CLICKED");
					Controller.setNavigateToPage("DEALER_LOCATOR");
					showDialog(DIALOG_PROGRESS_SIMPLE);
					performStateCitySync();
				}

			}else{
				Toast toast = Toast.makeText(HomeMenuActivity.this, "NETWORK CONNECTION DOES NOT EXIST. PLEASE TRY LATER.", Toast.LENGTH_SHORT);
				toast.show();
			}
			
		} else if (this.mThumbText[position].equals(COMPANY_INFO)) {
			Intent ii = new Intent(this, CompanyInfoListActivity.class);
			startActivity(ii);
		}
		else if (this.mThumbText[position].equals(PRODUCTS)) {
			
			// Used to initialize the filtered options
		
			Controller.Q1 = "";
			Controller.Q2 = "";
			Controller.Q3 = "";
			Controller.Q4 = "";
			
			Intent ii = new Intent(this, ProductActivity.class);
			startActivity(ii);
		}
		
		else if (this.mThumbText[position].equals(SELECT_CITY)) {
			
			// This tile does no network check here. performStateCitySync does it and dismisses
			// the progress dialog if offline. The empty page means no follow-up page is requested.
			showDialog(DIALOG_PROGRESS_SIMPLE);
			Controller.setIconClicked("SELECT_CITY_CLICKED");
			Controller.setNavigateToPage("");
			performStateCitySync();
		}
		else if (this.mThumbText[position].equals(CONTACT)) {

			// Unlike the locator tiles, Contact needs no stored city and goes straight to the
			// contact sync.
			if (Utils.getNetworkStatus()) {
				Controller.setIconClicked("CONTACT");
				// The dialog is opened here because performContactSync only dismisses it on its
				// offline path. Otherwise the task's callbacks dismiss it.
				showDialog(DIALOG_PROGRESS_SIMPLE);
				performContactSync();
			}else{
				Toast toast = Toast.makeText(HomeMenuActivity.this, "NETWORK CONNECTION DOES NOT EXIST. PLEASE TRY LATER.", Toast.LENGTH_SHORT);
				toast.show();
			}
			
		}
		
		else if (this.mThumbText[position].equals(CHOOSE_YOUR_HEATER)) {
			
			Intent ii = new Intent(this, ChooseActvityScreen1.class);
			startActivity(ii);
		}
		
	}
	
	/**
	 * Starts the city list sync. When offline, it instead closes the progress dialog its callers
	 * opened and shows a toast. The task reports through onSuccess or onError, where the
	 * SELECT_CITY_CLICKED marker leads to SelectCityActivity.
	 */
	private synchronized void performStateCitySync(){
		if (Utils.getNetworkStatus()) {
			SelectCitySyncTask selectCitySyncTask = new SelectCitySyncTask(this, "syncAction.do");
			selectCitySyncTask.execute();
		}
		
		else
		{
			dismissDialog(DIALOG_PROGRESS_SIMPLE);
			Toast toast = Toast.makeText(HomeMenuActivity.this, "NETWORK CONNECTION DOES NOT EXIST. PLEASE TRY LATER.", Toast.LENGTH_SHORT);
			toast.show();
		}
		
	}
	
	private synchronized void performContactSync(){
		if (Utils.getNetworkStatus()) {
			ContactSyncTask contactSyncTask = new ContactSyncTask(this, "syncAction.do");
			contactSyncTask.execute();
		}
		else
		{
			dismissDialog(DIALOG_PROGRESS_SIMPLE);
			Toast toast = Toast.makeText(HomeMenuActivity.this, "NETWORK CONNECTION DOES NOT EXIST. PLEASE TRY LATER.", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	/**
	 * Sets its own marker and opens the dialog itself, so callers do not show it first. State and
	 * city are passed in that order, read fresh from Controller.
	 */
	private synchronized void performServiceLocatorSync() {
		if (Utils.getNetworkStatus()) {
			Controller.setIconClicked("SERVICE_LOCATOR");
			showDialog(DIALOG_PROGRESS_SIMPLE);
			ServiceLocatorSyncTask slTask = new ServiceLocatorSyncTask(this, "syncAction.do");
			slTask.execute(Controller.getStateName(), Controller.getCityName());
		}
	}	
	
	/**
	 * Same flow as performServiceLocatorSync. Here the DEALER_LOCATOR marker leads onSuccess to
	 * DealerLocatorActivity.
	 */
	private synchronized void performDealerLocatorSync() {
		if (Utils.getNetworkStatus()) {
			Controller.setIconClicked("DEALER_LOCATOR");
			showDialog(DIALOG_PROGRESS_SIMPLE);
			DealerLocatorSyncTask dlTask = new DealerLocatorSyncTask(this, "syncAction.do");
			dlTask.execute(Controller.getStateName(), Controller.getCityName());
		}
	}
	
	

	@Override
	public void onProgressChange(int progress) {
		// Passes the task's progress value on to setProgressCount and logs it.
		setProgressCount(progress);
		Log.i(TAG, " onProgressChange notified " + progress);    
	}

	@Override
	public void onError(Throwable response) {
		// The progress dialog is dismissed first for every error, whatever the message.
		dismissDialog(DIALOG_PROGRESS_SIMPLE);
		if (response != null) {
			// Errors are told apart only by exact message text. Auth Error logs the user out and
			// shows its toast on the application object from Controller.
			if (response.getMessage().equals("Auth Error")) {
				logoutUser();
				Toast toast = Toast.makeText(Controller.getInstance(), "SESSION WITH SERVER HAS BEEN EXPIRED PLEASE LOGIN AGAIN.", Toast.LENGTH_LONG);
				toast.show();
			}else if(response.getMessage().equals("Network Error") || response.getMessage().equals("Server Error")){
				Toast toast = Toast.makeText(HomeMenuActivity.this, "ERROR OCCURED WHILE CONNECTING WITH SERVER.", Toast.LENGTH_LONG);
				toast.show();
				Log.i(TAG, "onError communication error occured  : " + response.getMessage());
			}else if(response.getMessage().equals("Apk Old Version")){
				Toast toast = Toast.makeText(HomeMenuActivity.this, "Newer Version Is Available For This Application. Kindly Contact Administrator.", Toast.LENGTH_LONG);
				toast.show();
				Log.i(TAG, "onError old verion apk  : " + response.getMessage());
			}else if(response.getMessage().equals("SERVER EXCEPTION")){
				Toast toast = Toast.makeText(HomeMenuActivity.this, "PROBLEM IN SYNC OPERATION.", Toast.LENGTH_LONG);
				toast.show();
				Log.i(TAG, "onError ERROR IN SERVER COMPONENT : " + response.getMessage());
			}else{
				// Any other message is shown to the user as it is.
				Toast toast = Toast.makeText(HomeMenuActivity.this, ""+ response.getMessage(), Toast.LENGTH_LONG);
				toast.show();
				Log.i(TAG, " onError returned, " + response.getMessage());
			}
			
		}

	}

	@Override
	public void onSuccess(Object response) {
		// The progress dialog is dismissed for every result. A null result does nothing more.
		dismissDialog(DIALOG_PROGRESS_SIMPLE);
		if (response != null) {
			try{
				if (response instanceof String) {
					// Only the exact string PASS counts as success. Any other string shows the
					// sync-problem toast, and a non-string result shows the connection-error
					// toast.
					if (response != null && response.equals("PASS")) {
						Log.i(TAG, " SYNC COMPLETED SUCCESSFULLY.");
						// The marker set before the sync picks the next screen, and the four
						// values are distinct, so at most one branch opens a screen. For example,
						// after the Contact tile the marker is CONTACT, so ContactActivity opens.
						String iconClicked = Controller.getIconClicked();
						if (iconClicked != null && iconClicked.length() > 0 && iconClicked.equalsIgnoreCase("SELECT_CITY_CLICKED")) {
							Intent intent = new Intent(this, SelectCityActivity.class);
							startActivity(intent);
						}
						
						if (iconClicked != null && iconClicked.length() > 0 && iconClicked.equalsIgnoreCase("SERVICE_LOCATOR")) {
							Intent intent = new Intent(this, ServiceLocatorActivity.class);
							startActivity(intent);
						}
						if (iconClicked != null && iconClicked.length() > 0 && iconClicked.equalsIgnoreCase("DEALER_LOCATOR")) {
							Intent intent = new Intent(this, DealerLocatorActivity.class);
							startActivity(intent);
						}
						if (iconClicked != null && iconClicked.length() > 0 && iconClicked.equalsIgnoreCase("CONTACT")) {
							Intent intent = new Intent(this, ContactActivity.class);
							startActivity(intent);
						}
					} else {
						Log.i(TAG, " SYNC NOT COMPLETED.");
						Toast toast = Toast.makeText(HomeMenuActivity.this,"PROBLEM IN SYNC OPERATION.", Toast.LENGTH_LONG);
						toast.show();
					}
				}else {
					Toast toast = Toast.makeText(HomeMenuActivity.this,"ERROR OCCURED WHILE CONNECTING WITH SERVER. ", Toast.LENGTH_LONG);
					toast.show();
					Log.i(TAG, "OnSuccess returned, no valid value returned");
				}
			}catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}

	}
	
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder =new AlertDialog.Builder(HomeMenuActivity.this);
		builder.setMessage("Are You Sure, You Want To Exit ?")
		.setPositiveButton("Ok", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {	

				dialog.dismiss();
				closeApplication();
			}
		})			
		.setNegativeButton("Cancel", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();
			}	
		});


		builder.create();
		builder.show();
		
	}
	
	/**
	 * Builds one grid cell per entry of the two parallel arrays.
	 */
	public class ImageAdapter extends BaseAdapter {
		

		public ImageAdapter(Context c) {
			// Stores the context in the outer activity's mContext field, which getView then uses
			// to build each cell.
			mContext = c;

		}

		public int getCount() {
			// The grid size follows mThumbIds, so mThumbText must be at least as long.
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			
			// Item ids are drawable resource ids, not positions. onItemClick works from the
			// position instead.
			return mThumbIds[position];
		}

		public View getView(int position, View convertView, ViewGroup parent) {
		
			// Each call builds a new vertical cell with the icon at index 0 and its label below it
			// at index 1.
			LinearLayout ll=new LinearLayout(mContext);
			ImageView imageView = new ImageView(mContext);
			TextView v=new TextView(mContext);
					
			imageView.setAdjustViewBounds(false);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(4, 8, 8, 8);
			
			imageView.setBackgroundResource(mThumbIds[position]);
			
			v.setText(mThumbText[position]);
			v.setGravity(Gravity.CENTER_HORIZONTAL);
			v.setMaxLines(2);
			v.setTextAppearance(getApplicationContext(), R.style.HomeIconMenuText);			
			
			ll.addView(imageView,0);
			ll.addView(v,1);
			ll.setPadding(4, 4, 4, 4);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setGravity(Gravity.CENTER_HORIZONTAL);
			return ll;
		}
		
	}



}
