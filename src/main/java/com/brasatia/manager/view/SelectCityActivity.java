/*
 * Lets the user pick a state and then a city through two auto-complete fields, fed on each edit by
 * getAutoCompleteData. City suggestions are narrowed by the state chosen from the state
 * suggestions. The set button validates both fields and stores them in Controller with saveLogin.
 * Depending on Controller's navigate-to page, it either finishes or starts a service- or
 * dealer-locator sync task behind a progress dialog. The task reports back through the
 * TaskNotifier callbacks. Those dismiss the dialog and, on a "PASS" result, open the locator
 * screen recorded in Controller.getIconClicked.
 */
package com.brasatia.manager.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brasatia.manager.R;
import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.model.bean.SelectCityBean;
import com.brasatia.manager.model.dao.CommonDao;
import com.brasatia.manager.tasks.DealerLocatorSyncTask;
import com.brasatia.manager.tasks.ServiceLocatorSyncTask;
import com.brasatia.manager.tasks.TaskNotifier;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements AutoCompleteListener<CommonDao>, View.OnClickListener,TaskNotifier<Object>{

	private AutoCompleteTextView actv_State,actv_City;
	private Button btn_SetCity;
	/**
	 * Watchers that call getAutoCompleteData for their field and remember which suggestion the
	 * user picked; stateAdapter's pick is what filters the city list.
	 */
	private AutoCompleteTextWatcher<CommonDao> cityAdapter,stateAdapter;
	private SelectCityBean selectCityBean;
	private String TAG = "SelectCityActivity";
	private RelativeLayout pageHeaderLayout;
	private LayoutInflater layoutInflater;
	private ImageButton logo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.select_city);
		
		pageHeaderLayout = (RelativeLayout) findViewById(R.id.pageHeaderLayout);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        pageHeaderLayout.addView(layoutInflater.inflate(R.layout.logo_template, pageHeaderLayout, false));
		
		logo = (ImageButton) findViewById(R.id.logoImage);
		actv_State = (AutoCompleteTextView)findViewById(R.id.actv_state);
		actv_City = (AutoCompleteTextView)findViewById(R.id.actv_city);
		btn_SetCity = (Button) findViewById(R.id.btn_SetCity);
		stateAdapter = new AutoCompleteTextWatcher<CommonDao>(this, this, R.id.actv_state);
		cityAdapter = new AutoCompleteTextWatcher<CommonDao>(this, this, R.id.actv_city);
		btn_SetCity.setOnClickListener(this);
		logo.setOnClickListener(this);
	}

	@Override
	public List<CommonDao> getAutoCompleteData(int autoCompleteId,CharSequence s, int start, int before, int count) {
		@SuppressWarnings("rawtypes")
		ArrayList<CommonDao> list = new ArrayList();
		// A fresh bean is created for each lookup, so nothing from an earlier query is reused.
		selectCityBean = new SelectCityBean();
		String stateName_actv;
		try{
	    if (autoCompleteId == R.id.actv_state)
	    {
	    	// Concatenation makes text non-null, so the check below only filters out empty input;
	    	// an empty state field gives no suggestions.
	    	String text = ""+s;
		    if(text!=null && text.length()>0)
		    {
		    	if(autoCompleteId == R.id.actv_state)
	     		  list = selectCityBean.getStateList(text);
		    }
	 	}
	    else
	    	if (autoCompleteId == R.id.actv_city)
     	    {
	    		// The state passed to the city query is "" unless a state suggestion was actually
	    		// picked. A state typed but never selected therefore sends an empty state along
	    		// with the typed city text.
	    		String state = "";
	    		String text = ""+s;
	    		stateName_actv = actv_State.getText().toString().trim();
	    		// City suggestions are looked up only while the state field has text; with it
	    		// blank, the city field stays without suggestions.
	    		if(stateName_actv!=null && stateName_actv.length()>0)
	    		{
	    			if(stateAdapter.isSelectedItemValid())
	           	         state = stateAdapter.getSelectedItem().toString();
	    			list = selectCityBean.getStateWiseCityList(state,text);
	    		}
     	    }
	    }catch(Exception e){
	    	Log.i(TAG,""+e);
	    }
		return list;
	}
	
	@Override
	public void onAutoCompleteItemSelected(int autoCompleteId, CommonDao selectedItem,View v, int position) {
	}

	@Override
	public void onClick(View v) {
		// Both fields are read trimmed, so input of only spaces counts as empty in the checks
		// below.
		final String state = actv_State.getText().toString().trim();
		final String city = actv_City.getText().toString().trim();
		CommonDao cDao;
		
		if (v.getId() == R.id.logoImage)
		{
			Intent intent = new Intent(SelectCityActivity.this, HomeMenuActivity.class);
	   		startActivity(intent);
		}
		else
			
		if(v.getId()==R.id.btn_SetCity)
		{
			// Validation runs in a fixed order. A blank state is reported first. With a state but
			// no city, a state never picked from the suggestions clears both fields. A picked
			// state just asks for the city. Only when both have text are they saved.
			if(state.equals(""))
			{
				actv_State.setError("Please Select State.");
				actv_State.requestFocus();
			}
			else
			if(city.equals(""))
			{
				cDao = stateAdapter.getSelectedItem();
				if(cDao==null)
				{
					actv_State.setError("Please Select Proper State.");
					actv_City.setText("");
					actv_State.setText("");
					actv_State.requestFocus();
				}
				else
				{
					actv_City.setError("Please Select City.");
					actv_City.requestFocus();
				}
			}
			else
			{
				// Once both fields have text, they are saved as typed; the values are not checked
				// against the suggestion lists here.
				Controller.setStateName(state);
				Controller.setCityName(city);
				Controller.saveLogin();
				
				Toast.makeText(SelectCityActivity.this, "City : "+city+" Set Successfully.", Toast.LENGTH_SHORT).show();
				
				// The page requested earlier in Controller decides what follows. "SERVICE_LOCATOR"
				// and "DEALER_LOCATOR" start a sync; anything else, including null, just closes
				// this screen.
				String navigateTopage = Controller.getNavigateToPage();
				if(navigateTopage!=null && navigateTopage.equals("SERVICE_LOCATOR"))
				{
					// The icon is recorded so that onSuccess, called after the task finishes,
					// knows which locator screen to open.
					Controller.setIconClicked("SERVICE_LOCATOR");
					// The progress dialog stays up until onSuccess or onError dismisses it.
					showDialog(DIALOG_PROGRESS_SIMPLE);
					ServiceLocatorSyncTask slTask = new ServiceLocatorSyncTask(SelectCityActivity.this,"syncAction.do");
					// The task receives the state and city read back from Controller, the values
					// just stored above.
					slTask.execute(Controller.getStateName(),Controller.getCityName());
				}
				else if(navigateTopage!=null && navigateTopage.equals("DEALER_LOCATOR"))
				{
					Controller.setIconClicked("DEALER_LOCATOR");
					showDialog(DIALOG_PROGRESS_SIMPLE);
					DealerLocatorSyncTask dlTask = new DealerLocatorSyncTask(SelectCityActivity.this,"syncAction.do");
					dlTask.execute(Controller.getStateName(),Controller.getCityName());
				}
				else
					finish();
			}
		}
	}
	
	@Override
	public void onProgressChange(int progressCompleted) {
		// Progress from the running sync is passed to the base activity's progress display and
		// logged.
		setProgressCount(progressCompleted);
		Log.i(TAG," onProgressChange notified "+progressCompleted);
	}

	@Override
	public void onError(Throwable response) {
		
	   // The dialog is dismissed before anything else, so every error outcome closes it; a null
	   // response does nothing further.
	   dismissDialog(DIALOG_PROGRESS_SIMPLE);
	   if(response!=null)
	   {
			// The message is matched against fixed strings. An auth failure logs the user out, and
			// its toast uses the application instance from Controller. Network and server errors
			// share one message. Any unmatched message is shown as it is.
			if(response.getMessage().equals("Auth Error")){
				logoutUser();
				Toast toast = Toast.makeText(Controller.getInstance(),"SESSION WITH SERVER HAS BEEN EXPIRED PLEASE LOGIN AGAIN.", Toast.LENGTH_LONG);
				toast.show();
			}
			else
				if(response.getMessage().equals("Network Error") || response.getMessage().equals("Server Error")){
					Toast toast = Toast.makeText(SelectCityActivity.this, "ERROR OCCURED WHILE CONNECTING WITH SERVER.", Toast.LENGTH_LONG);
					toast.show();
					Log.i(TAG,"onError communication error occured  : "+response.getMessage());
				}
				else
					if(response.getMessage().equals("SERVER EXCEPTION")){
						Toast toast = Toast.makeText(SelectCityActivity.this, "PROBLEM IN SYNC OPERATION.", Toast.LENGTH_LONG);
						toast.show();
						Log.i(TAG,"onError ERROR IN SERVER COMPONENT : "+response.getMessage());
					}
				else{
				   Toast toast = Toast.makeText(SelectCityActivity.this, ""+response.getMessage(), Toast.LENGTH_LONG);
				   toast.show();
				   Log.i(TAG," onError returned, "+response.getMessage());
				}
	   }
	}

	@Override
	public void onSuccess(Object response) {
		    // As in onError, the dialog is closed first whatever the response holds.
		    dismissDialog(DIALOG_PROGRESS_SIMPLE);
			if(response!=null)
			{
				try{
					if (response instanceof String) {
						// Only the String "PASS" counts as a completed sync; any other string
						// shows the sync-problem toast, and a non-String shows the connection
						// toast.
						if(response!=null && response.equals("PASS"))
						{
							Log.i(TAG," SYNC COMPLETED SUCCESSFULLY.");
							String iconClicked = Controller.getIconClicked();
							Intent intent;
							// The recorded icon is compared ignoring case, and the matching
							// locator screen opens; this screen is not finished, so back returns
							// here.
							if(iconClicked!=null && iconClicked.length()>0 && iconClicked.equalsIgnoreCase("SERVICE_LOCATOR"))
							{
								intent = new Intent(SelectCityActivity.this, ServiceLocatorActivity.class);
								startActivity(intent);
							}
							if(iconClicked!=null && iconClicked.length()>0 && iconClicked.equalsIgnoreCase("DEALER_LOCATOR"))
							{
								intent = new Intent(SelectCityActivity.this, DealerLocatorActivity.class);
								startActivity(intent);
							}
						}
						else{
							Log.i(TAG," SYNC NOT COMPLETED.");
							Toast toast = Toast.makeText(SelectCityActivity.this, "PROBLEM IN SYNC OPERATION.", Toast.LENGTH_LONG);
							toast.show();
						}
					}
					else{
						Toast toast = Toast.makeText(SelectCityActivity.this, "ERROR OCCURED WHILE CONNECTING WITH SERVER. ", Toast.LENGTH_LONG);
						toast.show();
						Log.i(TAG,"OnSuccess returned, no valid value returned");
					}
					
				}catch(Exception ex){
					// Exceptions from the handling above are only printed, leaving the screen as
					// it was after the dialog closed.
					ex.printStackTrace();
				}
			}
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back does not call the default handling; it always finishes and opens the home menu.
		Intent intent = new Intent(SelectCityActivity.this, HomeMenuActivity.class);
		finish();
   		startActivity(intent);
	}	
	
}
