package com.brasatia.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brasatia.manager.R;

// Custom Dialog Class
public class CustomizeDialog extends Dialog implements android.view.View.OnClickListener
{
	Button okButton;

	// Background thread that keeps running until the dialog is dismissed
	private volatile boolean okClicked=true;
    Thread splashThread = new Thread() 
    {
    	public void run() 
        {
        	try 
        	{
            int waited = 0;
            
            while (okClicked) 
            {
	           sleep(50);
	           waited=waited+1;
	           
	           if(waited==1000000)
	           {
	        	   stop();
	           }
            }

        	} catch (InterruptedException e) 
        	{

        	} 
        }
    };
	
	public CustomizeDialog(Context context) 
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		okButton =(Button)findViewById(R.id.OkButton);
		okButton.setOnClickListener(this);
	}

	/*** Setting The Message To Be Shown In The Alert Dialog
	 * @param Message the message to show */
	public void show(String Message)
	{
		try
		{
			((TextView)findViewById(R.id.alertText)).setText(Message);
			super.show();
			splashThread.start();
			
		}	catch(Exception ex)
		{
			
		}
	}

	public void onClick(View v) 
	{		
		if(v==okButton)
		{
			okClicked=false;
			dismiss();
		}
	}	

	@Override
	protected void onStop() 
	{
		// Back and cancel dismiss the dialog too, and end the background thread as OK does.
		super.onStop();
		okClicked=false;
	}
}
