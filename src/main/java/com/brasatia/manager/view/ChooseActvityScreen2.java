/*
 * Second question screen: Next with an answer chosen stores one of five room labels in
 * Controller.Q2, then Kitchen goes straight to ProductActivity while any other choice continues to
 * ChooseActvityScreen3. Prev returns through onBackPressed, and the logo opens HomeMenuActivity.
 */
package com.brasatia.manager.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.brasatia.manager.R;
import com.brasatia.manager.controller.Controller;

public class ChooseActvityScreen2 extends BaseActivity implements View.OnClickListener {

	private ImageButton logo = null;
	private Button btnChooseNext,btnChoosePrev;
	private RadioGroup radioGroup;
	private RadioButton q2A1, q2A2,q2A3,q2A4, q2A5;
	private RelativeLayout pageHeaderLayout;
	private LayoutInflater layoutInflater;
	private int chkdRadioBtn;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_screen_2);
		pageHeaderLayout = (RelativeLayout) findViewById(R.id.pageHeaderLayout);
		layoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View header = layoutInflater.inflate(R.layout.logo_template,
				pageHeaderLayout, false);
		// The shared logo header is placed inside pageHeaderLayout before the remaining views are
		// looked up.
		pageHeaderLayout.addView(header);
		radioGroup = (RadioGroup) findViewById(R.id.rgAnswer);
		btnChooseNext = (Button) findViewById(R.id.btnChooseNext);
		btnChooseNext.setOnClickListener(this);
		btnChoosePrev = (Button) findViewById(R.id.btnChoosePrev);
		btnChoosePrev.setOnClickListener(this);
		q2A1 = (RadioButton) findViewById(R.id.q2a1);
		q2A2 = (RadioButton) findViewById(R.id.q2a2);
		q2A3 = (RadioButton) findViewById(R.id.q2a3);
		q2A4 = (RadioButton) findViewById(R.id.q2a4);
		q2A5 = (RadioButton) findViewById(R.id.q2a5);
		q2A1.setOnClickListener(this);
		
		logo = (ImageButton) findViewById(R.id.logoImage);
		logo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.logoImage) {
			Intent intent = new Intent(this, HomeMenuActivity.class);
			startActivity(intent);
		}
		
		// A value of -1 means no answer is checked, so Next is ignored; Prev and the logo still
		// work.
		chkdRadioBtn = radioGroup.getCheckedRadioButtonId();
		
		if(btnChoosePrev.getId() == v.getId()){
			// The default onBackPressed finishes this screen, which shows the previous question
			// again.
			onBackPressed();
		}
	
		if (chkdRadioBtn != -1 && btnChooseNext.getId() == v.getId()) {
			
			if (chkdRadioBtn == q2A1.getId()) {
				Controller.Q2 = "Kitchen";			
			} else if (chkdRadioBtn == q2A2.getId()) {
				Controller.Q2 = "Bathroom";
			} else if (chkdRadioBtn == q2A3.getId()) {
				Controller.Q2 = "Shower Panel";
			} else if (chkdRadioBtn == q2A4.getId()) {
				Controller.Q2 = "Bathtub";
			} else if (chkdRadioBtn == q2A5.getId()) {
				Controller.Q2 = "Jacuzzi";
			} 
			
			// kitchen skips the remaining questions
			if (chkdRadioBtn != q2A1.getId()) {
				Intent ii = new Intent(this, ChooseActvityScreen3.class);
				startActivity(ii);

			} else {
				Intent ii = new Intent(this, ProductActivity.class);
				startActivity(ii);
			}
		}

	}

}
