/*
 * First question screen: Next with an answer chosen writes ">15" or "<15" into Controller.Q1 and
 * opens ChooseActvityScreen2, while the logo opens HomeMenuActivity.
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

public class ChooseActvityScreen1 extends BaseActivity implements View.OnClickListener {
	
	private ImageButton logo = null;
	private Button btnChooseNext;
	private RadioGroup radioGroup;
	private RadioButton q1A1,q1A2;
	private RelativeLayout pageHeaderLayout;
	private LayoutInflater layoutInflater;
	private int chkdRadioBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_screen_1);
		pageHeaderLayout = (RelativeLayout) findViewById(R.id.pageHeaderLayout);
		layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The template is inflated with attachToRoot false and then added with addView, so it sits
		// inside pageHeaderLayout before the lookups below run.
		final View header = layoutInflater.inflate(R.layout.logo_template, pageHeaderLayout, false);
		pageHeaderLayout.addView(header);
		btnChooseNext = (Button) findViewById(R.id.btnChooseNext);
		btnChooseNext.setOnClickListener(this);
		radioGroup = (RadioGroup)findViewById(R.id.rgAnswer);
		q1A1 = (RadioButton)findViewById(R.id.q1a1);
		q1A2 = (RadioButton)findViewById(R.id.q1a2);
	
		logo		=		(ImageButton)findViewById(R.id.logoImage);
		 logo.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) { 
		
		// getCheckedRadioButtonId returns -1 when nothing is checked, and Next then does nothing.
		chkdRadioBtn = radioGroup.getCheckedRadioButtonId();
		if(v.getId() == R.id.logoImage)
		{
		  		Intent intent		=	new Intent(this,HomeMenuActivity.class);
		  		startActivity(intent);
		}
		
		// The id test on btnChooseNext keeps logo clicks, which share this handler, from also
		// advancing.
		if(chkdRadioBtn != -1 && btnChooseNext.getId() == v.getId()) {
			if (chkdRadioBtn == q1A1.getId()) {
				Controller.Q1 = ">15";
			}
			else if (chkdRadioBtn == q1A2.getId()){
				Controller.Q1 = "<15";
			}
			Intent  ii = new Intent(this,ChooseActvityScreen2.class);
  			startActivity(ii);
		}
		
	}

}
