/*
 * Lists dealers for the state and city held by Controller and lets the user call either of each
 * dealer's two numbers, from the number button or its phone icon, after an OK/Cancel prompt.
 * getDealerLocatorList queries DealerLocatorBean, registers the call-state listener and binds
 * every row through a custom ViewBinder. It runs from onCreate and again from each onResume.
 * PhoneCallListener calls closeApplication once an outgoing call it saw start returns to idle, and
 * onDestroy unregisters that listener.
 */
package com.brasatia.manager.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.manager.R;
import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.model.bean.DealerLocatorBean;

public class DealerLocatorActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Both values are read once, when the activity object is constructed and before onCreate, so a
	 * later change in Controller is not seen by this instance.
	 */
	String State = Controller.getStateName();
	String City = Controller.getCityName();
	
	private RelativeLayout pageHeaderLayout;
	private LayoutInflater layoutInflater;  
    private SimpleCursorAdapter dealerLocatorAdapter;
    private ListView lv_dealerLocator;
    private DealerLocatorBean dealerLocatorBean;
    private Cursor cursorForDealerLocator;
    private TextView txtPageHeading;
	private ImageButton logo = null; 
	// One listener for the screen's life, so each resume registers it again instead of adding one.
	private PhoneCallListener phoneListener = new PhoneCallListener();
    
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_locator);
		
		pageHeaderLayout = (RelativeLayout)findViewById(R.id.pageHeaderLayout);
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		pageHeaderLayout.addView(layoutInflater.inflate(R.layout.logo_template, pageHeaderLayout, false));
		
		txtPageHeading = (TextView)findViewById(R.id.txtState);
		// For state S and city C the heading reads "Dealer Locator : S ( C )".
		txtPageHeading.setText("Dealer Locator : " +State+ " ( " +City+ " )");
		lv_dealerLocator = (ListView)findViewById(R.id.listViewDealerLocator);
		logo = (ImageButton)findViewById(R.id.logoImage);
		logo.setOnClickListener(this);
		getDealerLocatorList();
	}
    
    private void getDealerLocatorList()
	{
    	dealerLocatorBean = new DealerLocatorBean();
		cursorForDealerLocator = dealerLocatorBean.getDealerLocatorDetails();
		// The managed cursor is deactivated and closed with the activity's lifecycle, so each
		// refresh leaves cleanup of the old cursor to the activity.
		startManagingCursor(cursorForDealerLocator);
		
		TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		 // The telephony service reports the current call state to a listener as soon as it is
		 // registered, so onCallStateChanged can run straight after this call, usually with IDLE.
		 tm.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
		 
		 
		if(cursorForDealerLocator != null && cursorForDealerLocator.getCount()> 0)
		{						
			// The from and to arrays pair by position: name and address go to text views, the two
			// number columns go to buttons, and the columns named '-' and '--' go to the two phone
			// icons.
			String[] from = new String[] {"dealer_locator_name","dealer_address","contact_no1","contact_no2", "'-'","'--'"};
			dealerLocatorAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.custom_locatordtls, cursorForDealerLocator, from,new int[] {R.id.txtLocatorName,R.id.txtLocatorAddress,R.id.txtContact_no1,R.id.txtContact_no2,R.id.iv_telephoneImage,R.id.iv_phoneImage});
			// The dialogs below need an activity context, while the adapter was built with the
			// application context.
			final DealerLocatorActivity activity = this;
			
			dealerLocatorAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() 
			{		
				@SuppressWarnings("deprecation")
				@Override
				public boolean setViewValue(View view, final Cursor cursorDealerLocator,int columnIndex) 
				{
					if(columnIndex == cursorDealerLocator.getColumnIndex("dealer_locator_name"))		
				    {	
				        String dealerName = cursorDealerLocator.getString(cursorDealerLocator.getColumnIndex("dealer_locator_name"));				 					    	
						final TextView tv_header = (TextView)view;						
						tv_header.setText(dealerName);						
				    		
				    	return true; 
				    } 
					else if(columnIndex ==	cursorDealerLocator.getColumnIndex("dealer_address"))		
				    {	
				        String dealeraddress = cursorDealerLocator.getString(cursorDealerLocator.getColumnIndex("dealer_address"));	
						final TextView tv_address = (TextView)view;						
						tv_address.setText(dealeraddress);
						return true;
				    }				
					else if(columnIndex ==	cursorDealerLocator.getColumnIndex("contact_no1"))		
				   {
						final Button button1 = (Button)view;
						final String contactNo1 = cursorDealerLocator.getString(cursorDealerLocator.getColumnIndex("contact_no1"));						
						// A null or empty number hides the button with GONE. The else branch
						// matters because list rows are recycled, and a button made visible for
						// one dealer could otherwise stay visible for the next.
						if(contactNo1 != null && contactNo1.length() > 0)
						{
							button1.setVisibility(View.VISIBLE);
							button1.setText(contactNo1);
							button1.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v) 	
								{
									// The number is captured per row in a final local, so each
									// click prompts for the number of the row the button was last
									// bound to.
									if(contactNo1 != null && contactNo1.length()>0)
									{
										AlertDialog.Builder builder = new AlertDialog.Builder(activity);					  
									  	  builder.setMessage("Are You Sure, You Want To Call : "+" " + contactNo1 + " ?" )
									  	  .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
									  	  {
									  		  public void onClick(DialogInterface dialog, int id)
									  		  {
									  			 dialog.dismiss();
									  			// ACTION_CALL places the call directly and needs the
									  			// CALL_PHONE permission; the prompt is the only
									  			// confirmation, so tapping 12345 and OK dials
									  			// tel:12345.
									  			Intent callIntent = new Intent(Intent.ACTION_CALL);
											    callIntent.setData(Uri.parse("tel:"+contactNo1));	
											    startActivity(callIntent);											    
									  		  }  
									  	  })

									  	  .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
									  	  {
									  		  public void onClick(DialogInterface dialog, int id) 
									  		  {
	                                                   dialog.dismiss();
									  		  }
									  	  }).create();					  
									  	  builder.show();		
									}
								}
							});
						}
						else
						 {
							 button1.setVisibility(View.GONE);
						 }
						return true;
					}				 
					else if(columnIndex ==	cursorDealerLocator.getColumnIndex("contact_no2"))		
					{
						// Mirrors the contact_no1 branch for the second number, with the same
						// hide-when-empty rule.
						final Button button2 = (Button)view;
						final String contactNo2 = cursorDealerLocator.getString(cursorDealerLocator.getColumnIndex("contact_no2"));						
						if(contactNo2 != null && contactNo2.length() > 0)
						{
							button2.setVisibility(View.VISIBLE);
							button2.setText(contactNo2);
							button2.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v) 	
								{
									if(contactNo2 != null && contactNo2.length()>0)
									{
										AlertDialog.Builder builder = new AlertDialog.Builder(activity);					  
									  	  builder.setMessage("Are You Sure, You Want To Call : "+" " + contactNo2 + " ?" )
									  	  .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
									  	  {
									  		  public void onClick(DialogInterface dialog, int id)
									  		  {
									  			dialog.dismiss();
									  			Intent callIntent = new Intent(Intent.ACTION_CALL);
											    callIntent.setData(Uri.parse("tel:"+contactNo2));	
											    startActivity(callIntent);											    
									  		  }  
									  	  })
									  	  .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
									  	  {
									  		  public void onClick(DialogInterface dialog, int id) 
									  		  {
											       dialog.dismiss();
									  		  }
									  	  }).create();	
									  	  builder.show();		
									}
								}
							});
						}
						else
						 {
							  button2.setVisibility(View.GONE);
						 }
						return true;
					}				
				    else if(columnIndex ==	cursorDealerLocator.getColumnIndex("'-'"))
					{						
						// The '-' column only selects which view is bound; the number is read from
						// contact_no1 of the same row, so this icon and the first button dial the
						// same number.
						final ImageView img = (ImageView)view;
						final String phoneNo = cursorDealerLocator.getString(cursorDealerLocator.getColumnIndex("contact_no1"));						
							if(phoneNo != null && phoneNo.length() > 0)
							{
								img.setVisibility(View.VISIBLE);									
								img.setOnClickListener(new View.OnClickListener() 
								{
									public void onClick(View v) 
									{
										if(phoneNo!= null && phoneNo.length() > 0)
										{ 
											AlertDialog.Builder builder = new AlertDialog.Builder(activity);					  
										  	  builder.setMessage("Are You Sure, You Want To Call : "+" " + phoneNo + " ?" )
										  	  .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
										  	  {
										  		  public void onClick(DialogInterface dialog, int id)
										  		  {
										  			dialog.dismiss();
										  			Intent callIntent = new Intent(Intent.ACTION_CALL);
												    callIntent.setData(Uri.parse("tel:"+phoneNo));	
												    startActivity(callIntent);											    
										  		  }  
										  	  })
										  	  .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
										  	  {
										  		  public void onClick(DialogInterface dialog, int id)
										  		  {
												       dialog.dismiss();
										  		  }
										  	  }).create();	
										  	  builder.show();				    			
										}
									}
								});
							} 
							else img.setVisibility(View.GONE);									
						return true;
					}									
				    else if(columnIndex ==	cursorDealerLocator.getColumnIndex("'--'"))
					{										
						final ImageView img = (ImageView)view;
						// Likewise the '--' icon reads contact_no2, pairing it with the second
						// button.
						final String phoneNo2 = cursorDealerLocator.getString(cursorDealerLocator.getColumnIndex("contact_no2"));						
							if(phoneNo2 != null && phoneNo2.length() > 0)
							{
								img.setVisibility(View.VISIBLE);									
								img.setOnClickListener(new View.OnClickListener() 
								{
									public void onClick(View v) 
									{
										if(phoneNo2!= null && phoneNo2.length() > 0)
										{ 
											AlertDialog.Builder builder = new AlertDialog.Builder(activity);					  
										  	  builder.setMessage("Are You Sure, You Want To Call : "+" " + phoneNo2 + " ?" )
										  	  .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
										  	  {
										  		  public void onClick(DialogInterface dialog, int id)
										  		  {
										  			dialog.dismiss();
										  			Intent callIntent = new Intent(Intent.ACTION_CALL);
												    callIntent.setData(Uri.parse("tel:"+phoneNo2));	
												    startActivity(callIntent);											    
										  		  }  
										  	  })
										  	  .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
										  	  {
										  		  public void onClick(DialogInterface dialog, int id) 
										  		  {
												       dialog.dismiss();
										  		  }
										  	  }).create();	
										  	  builder.show();				    			
										}
									}
								});
							} 
							else img.setVisibility(View.GONE);									
						return true;						
					}									
					// Any other column falls back to the adapter's default binding.
					return false;
				}
			});	
			
			    	
    		// Each refresh replaces the list's adapter with the one built on the new cursor.
    		lv_dealerLocator.setAdapter(dealerLocatorAdapter);
		} 
		else
		 { 
			// This method runs from both onCreate and onResume, so opening the screen with no data
			// shows this toast on each of those calls, and again on every return.
			Toast toast = Toast.makeText(DealerLocatorActivity.this, "DEALER LOCATOR DETAILS ARE NOT AVAILABLE.", Toast.LENGTH_LONG);
			toast.show();
		 }
	}	
    
    @Override
	protected void onResume() 
	{		
		super.onResume();
		getDealerLocatorList();
	}	  
    
    @Override
	protected void onDestroy() 
	{
		// LISTEN_NONE on the same listener object stops the callbacks registered in
		// getDealerLocatorList, so they do not continue after the activity is destroyed.
		super.onDestroy();
		((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}
    
    @Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.logoImage)
		{
			
			Intent intent = new Intent(DealerLocatorActivity.this,HomeMenuActivity.class);
			startActivity(intent);
		}
	}
    
     /**
      * Tracks call states with two flags to tell an outgoing call from an incoming one, and reacts
      * only when an outgoing call ends.
      */
     private class PhoneCallListener extends PhoneStateListener
     {
    	 /**
    	  * isPhoneCalling stays true from an OFFHOOK with no RINGING before it until the next
    	  * IDLE; isRinging records that the current call began by ringing.
    	  */
    	 private boolean isPhoneCalling = false;
    	 private boolean isRinging = false;
    	 
    	 String LOG_TAG = "LOGGING 123";
    	 
    	 @Override
    	public void onCallStateChanged(int state, String incomingNumber) 
    	{
    		
    		  // Traces: outgoing is OFFHOOK (isRinging false, so isPhoneCalling true) then IDLE,
    		  // which calls closeApplication. Answered incoming is RINGING, OFFHOOK
    		  // (isPhoneCalling false), IDLE, which does nothing. Missed is RINGING then IDLE.
    		  if (TelephonyManager.CALL_STATE_RINGING == state) {
    	            // phone ringing
    	            Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
    	            isRinging = true;
    	        }

    	        if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
    	            // active
    	            Log.i(LOG_TAG, "OFFHOOK");

    	            // Only an outgoing call, which goes off hook without ringing, counts.
    	            isPhoneCalling = !isRinging;
    	        }

    	        if (TelephonyManager.CALL_STATE_IDLE == state) {
    	            // run when class initial and phone call ended, 
    	            // need detect flag from CALL_STATE_OFFHOOK
    	            Log.i(LOG_TAG, "IDLE");

    	            // The exit happens when the outgoing call has ended, not when it starts.
    	            if (isPhoneCalling) {

    	                Log.i(LOG_TAG, "restart app");

    	                closeApplication();
    	            }
    	            // Both flags are cleared on every IDLE so the next call is judged from a clean
    	            // state.
    	            isPhoneCalling = false;
    	            isRinging = false;
    	        }
    	    }
    	}    
}
