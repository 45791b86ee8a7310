/*
 * Shows one office contact at a time and lets the user step through all contacts with the arrow
 * images or horizontal swipes. Each step goes through displayContactDetails: onCreate, onResume,
 * clicks and swipes all call it. It re-runs the contact query, moves the shared
 * Controller.contactPositionId and fills up to eight text views, hiding any whose value is blank.
 * The position is kept in Controller, not in this activity, so it outlives this activity instance.
 * With no contacts, the screen closes and the home menu opens. Unlike the product screen, there is
 * no query filter and no button leading elsewhere.
 */
package com.brasatia.manager.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.manager.R;
import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.model.bean.ContactBean;

public class contactFlipActivity extends BaseActivity implements SimpleGestureFilter.SimpleGestureListener,View.OnClickListener{
	
	/**
	 * Receives every touch from dispatchTouchEvent and reports recognised swipes back through
	 * onSwipe.
	 */
	private SimpleGestureFilter detector;
	private ImageView iv_btnLeft,iv_btnRight;
	private Button btn_Features;
	/**
	 * One view per contact field plus the one-based "n/total" counter; each field view's
	 * visibility is reset on every redraw.
	 */
	private TextView tv_OfficeName,tv_TotalFlipCount,tv_Address1,tv_Address2,tv_Address3,tv_CityDtls,tv_PhoneNo,tv_FaxNo,tv_EmailID;
	private Cursor cursorContactDetails;
	private RelativeLayout pageHeaderLayout;
	private LayoutInflater layoutInflater;
	private String OfficeName,Address1,Address2,Address3,CityDtls,PhoneNo,FaxNo,EmailID;
	/**
	 * The only data source; every step runs the same unfiltered contact query through it.
	 */
	private ContactBean contactBean = new ContactBean();
	private ImageButton logo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_flip_view);
		
		pageHeaderLayout = (RelativeLayout) findViewById(R.id.pageHeaderLayout);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        pageHeaderLayout.addView(layoutInflater.inflate(R.layout.logo_template, pageHeaderLayout, false));
        
		iv_btnLeft=(ImageView) findViewById(R.id.btnFlipLeft);
	    iv_btnRight=(ImageView) findViewById(R.id.btnFlipRight);
	    tv_TotalFlipCount=(TextView) findViewById(R.id.totalContactFlipCount);
	    tv_OfficeName=(TextView) findViewById(R.id.OfficeName);
	    tv_Address1=(TextView) findViewById(R.id.Address1);
	    tv_Address2=(TextView) findViewById(R.id.Address2);
	    tv_Address3=(TextView) findViewById(R.id.Address3);
	    tv_CityDtls=(TextView) findViewById(R.id.cityDtls);
	    tv_PhoneNo=(TextView) findViewById(R.id.PhoneNo);
	    tv_FaxNo=(TextView) findViewById(R.id.FaxNo);
	    tv_EmailID=(TextView) findViewById(R.id.EmailID);
	    detector = new SimpleGestureFilter(this,this);
	    iv_btnLeft.setOnClickListener(this);
	    iv_btnRight.setOnClickListener(this);
	    logo = (ImageButton) findViewById(R.id.logoImage);
		logo.setOnClickListener(this);
	    displayContactDetails("");
	}
	
	/**
	 * Redraws for a step named by gestureType. "NEXT" and "PREV" move one row within bounds and
	 * "FIRST" jumps to row 0. Any other value, such as the empty string from onCreate and
	 * onResume, redraws the stored position.
	 */
	private void displayContactDetails(String gestureType)
	{
		// The previous step's cursor is closed before the next query replaces it.
		if(cursorContactDetails!=null)
		{
			stopManagingCursor(cursorContactDetails);
			cursorContactDetails.close();
		}
		// The full contact list is queried again on every step, so a change in the stored data
		// shows up on the next swipe or click.
		cursorContactDetails = contactBean.getContactDetailsList();
		// Registered with the activity until the next step stops managing and closes it.
		startManagingCursor(cursorContactDetails);
		if(cursorContactDetails!=null && cursorContactDetails.getCount()>0)
		{
			if(gestureType!=null && gestureType.equals("FIRST"))
				Controller.contactPositionId = 0;
			// With 3 contacts, NEXT at position 2 fails 2 < 2 and stays, and PREV at position 0
			// fails 0 > 0 and stays, so the position never leaves the cursor's rows.
			if(gestureType!=null && gestureType.equals("NEXT") && Controller.contactPositionId<(cursorContactDetails.getCount()-1))
			{
				Controller.contactPositionId++;
			}
			else 
				if( gestureType!=null && gestureType.equals("PREV") && 
										 (Controller.contactPositionId>0))
					Controller.contactPositionId--;
			// The counter is one-based: position 0 of 3 contacts shows "1/3".
			tv_TotalFlipCount.setText((Controller.contactPositionId+1) + "/" + cursorContactDetails.getCount());
			// The cursor must be moved to the stored row before the column reads below; each
			// column is found by name.
			cursorContactDetails.moveToPosition(Controller.contactPositionId);
			OfficeName     = cursorContactDetails.getString(cursorContactDetails.getColumnIndex("office_name"));
     		Address1     = cursorContactDetails.getString(cursorContactDetails.getColumnIndex("address1"));
     		Address2     = cursorContactDetails.getString(cursorContactDetails.getColumnIndex("address2"));
     		Address3     = cursorContactDetails.getString(cursorContactDetails.getColumnIndex("address3"));
     		CityDtls     = cursorContactDetails.getString(cursorContactDetails.getColumnIndex("citydtls"));
     		PhoneNo     = cursorContactDetails.getString(cursorContactDetails.getColumnIndex("phone_no"));
     		FaxNo     = cursorContactDetails.getString(cursorContactDetails.getColumnIndex("fax_no"));
     		EmailID     = cursorContactDetails.getString(cursorContactDetails.getColumnIndex("email_id"));
     		// Each field is hidden when null or empty, and shown again for an office that has it.
     		if(OfficeName!=null && OfficeName.length()>0)
     		{
     			tv_OfficeName.setText(OfficeName);
     			tv_OfficeName.setVisibility(View.VISIBLE);
     		}
     		else
     			tv_OfficeName.setVisibility(View.GONE);
     		if(Address1!=null && Address1.length()>0)
     		{
     			tv_Address1.setText(Address1);
     			tv_Address1.setVisibility(View.VISIBLE);
     		}
     		else
     			tv_Address1.setVisibility(View.GONE);
     		if(Address2!=null && Address2.length()>0)
     		{
     			tv_Address2.setText(Address2);
     			tv_Address2.setVisibility(View.VISIBLE);
     		}
     		else
     			tv_Address2.setVisibility(View.GONE);
     		if(Address3!=null && Address3.length()>0)
     		{
     			tv_Address3.setText(Address3);
     			tv_Address3.setVisibility(View.VISIBLE);
     		}
     		else
     			tv_Address3.setVisibility(View.GONE);
     		if(CityDtls!=null && CityDtls.length()>0)
     		{
     			tv_CityDtls.setText(CityDtls);
     			tv_CityDtls.setVisibility(View.VISIBLE);
     		}
     		else
     			tv_CityDtls.setVisibility(View.GONE);
     		// Phone, fax and email get a label prefix, while the office name and address lines are
     		// shown as stored.
     		if(PhoneNo!=null && PhoneNo.length()>0)
     		{
     			tv_PhoneNo.setText("Phone No : "+PhoneNo);
     			tv_PhoneNo.setVisibility(View.VISIBLE);
     		}
     		else
     			tv_PhoneNo.setVisibility(View.GONE);
     		if(FaxNo!=null && FaxNo.length()>0)
     		{
     			tv_FaxNo.setText("Fax No : "+FaxNo);
     			tv_FaxNo.setVisibility(View.VISIBLE);
     		}
     		else
     			tv_FaxNo.setVisibility(View.GONE);
     		if(EmailID!=null && EmailID.length()>0)
     		{
     			tv_EmailID.setText("Email ID : "+EmailID);
     			tv_EmailID.setVisibility(View.VISIBLE);
     		}
     		else
     			tv_EmailID.setVisibility(View.GONE);
     		// The left arrow shows only past the first contact and the right arrow only before the
     		// last, so a single contact hides both.
     		if(Controller.contactPositionId>0)
	 			iv_btnLeft.setVisibility(View.VISIBLE);
     		else
     			iv_btnLeft.setVisibility(View.GONE);
     		if((Controller.contactPositionId+1)<cursorContactDetails.getCount())
	 			iv_btnRight.setVisibility(View.VISIBLE);
     		else
     			iv_btnRight.setVisibility(View.GONE);
 		}
		else
		{   
	 		// With no contacts there is nothing to show, so the user is told and sent to the home
	 		// menu.
	 		Toast.makeText(getApplicationContext(), "CONTACT DETAILS NOT PROVIDED.", Toast.LENGTH_LONG).show();
	 		finish();
	 		startNewActivity(HomeMenuActivity.class);
		}
	}

	@Override
	public void onClick(View v) {
		
		// The logo opens the home menu without finishing this screen; the arrow checks below do
		// not match the logo id.
		if (v.getId() == R.id.logoImage)
		{
			Intent intent = new Intent(contactFlipActivity.this, HomeMenuActivity.class);
	   		startActivity(intent);
		}
		
		if(v.getId()==iv_btnLeft.getId())
		{
			displayContactDetails("PREV");
		}
		else
		if(v.getId()==iv_btnRight.getId())
		{
			displayContactDetails("NEXT");
		}
		
	}

	@Override
	public void onSwipe(int direction) {
		
		// A left swipe moves forward and a right swipe moves back; other directions are ignored.
		switch (direction) {
	        case SimpleGestureFilter.SWIPE_LEFT : 
	        	displayContactDetails("NEXT");
	        	break;
	        case SimpleGestureFilter.SWIPE_RIGHT :  
	        	displayContactDetails("PREV");
	        	break;
	        default :
	            break;
	    }

	}

	@Override
	public void onDoubleTap() {
		
	}
	
	/**
	 * Every touch reaches the gesture filter before normal dispatch, so a swipe is seen even when
	 * it starts over an arrow or a text view.
	 */
	@Override
    public boolean dispatchTouchEvent(MotionEvent me){
        // Call onTouchEvent of SimpleGestureFilter class 
        this.detector.onTouchEvent(me);
        // Normal dispatch still runs, so the arrow and logo clicks keep working alongside swipe
        // detection.
        return super.dispatchTouchEvent(me);
    }
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// After the default back handling, the contact screen is opened explicitly instead of
		// relying on the back stack.
		Intent ii = new Intent(contactFlipActivity.this, ContactActivity.class);
		finish();
		startActivity(ii);
	}	
	
	 /**
	  * Redraws from the stored position each time the screen returns to the foreground; on first
	  * launch this follows the call at the end of onCreate.
	  */
	 protected void onResume() {
		 super.onResume();
		 
		 displayContactDetails("");
	}
}
