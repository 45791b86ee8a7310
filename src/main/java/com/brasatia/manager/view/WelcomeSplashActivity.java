package com.brasatia.manager.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.brasatia.manager.R;

public class WelcomeSplashActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
	super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.main);
         
	// Waits 15 steps of 100 ms, 1500 ms in all, then closes the splash and opens the home menu. An
	// interrupt ends the wait early, but finally still navigates, unless Back has closed the splash.
	Thread splashThread = new Thread() {
		@Override
		public void run() {
		 try {
			int waited = 0;
			while(waited < 1500) {
			 sleep(100);
			 waited += 100;
			}
		 } catch(InterruptedException e) {
		   // do nothing
		 } finally {
			if(!WelcomeSplashActivity.this.isFinishing()) {
				WelcomeSplashActivity.this.finish();
				Intent i = new Intent(WelcomeSplashActivity.this, HomeMenuActivity.class);
				startActivity(i);
			}
			}
		}
	};
	splashThread.start();
	}
}
