/*
 * Last question screen: View Products with an answer chosen stores "Bedroom" or "Guest Room" in
 * Controller.Q4 and opens ProductActivity tagged with a "callFrom" extra, Prev returns through
 * onBackPressed, and the logo opens HomeMenuActivity.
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

public class ChooseActvityScreen4 extends BaseActivity implements View.OnClickListener {

	private ImageButton logo = null;
	private Button btnChooseViewPrd,btnChoosePrev;
	private RadioGroup radioGroup;
	private RadioButton q4A1, q4A2;
	private RelativeLayout pageHeaderLayout;
	private LayoutInflater layoutInflater;
	private int chkdRadioBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_screen_4);
		pageHeaderLayout = (RelativeLayout) findViewById(R.id.pageHeaderLayout);
		layoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View header = layoutInflater.inflate(R.layout.logo_template,
				pageHeaderLayout, false);
		pageHeaderLayout.addView(header);
		radioGroup	= (RadioGroup) findViewById(R.id.rgAnswer);
		btnChooseViewPrd = (Button) findViewById(R.id.btnChooseViewProd);
		btnChooseViewPrd.setOnClickListener(this);
		btnChoosePrev = (Button) findViewById(R.id.btnChoosePrev);
		btnChoosePrev.setOnClickListener(this);
		q4A1 = (RadioButton)findViewById(R.id.q4a1);
		q4A2 = (RadioButton)findViewById(R.id.q4a2);
		logo = (ImageButton) findViewById(R.id.logoImage);
		logo.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {

		// The logo test stands apart from the later branches, which compare against other button
		// ids and so skip logo clicks.
		if (v.getId() == R.id.logoImage) {
			Intent intent = new Intent(this, HomeMenuActivity.class);
			startActivity(intent);
		}
		
		chkdRadioBtn = radioGroup.getCheckedRadioButtonId();
		if(btnChoosePrev.getId() == v.getId()){
			onBackPressed();
		}
		
		// Nothing happens when no answer is checked, since -1 fails the first test.
		if (chkdRadioBtn != -1 && btnChooseViewPrd.getId() == v.getId()) {
			if (chkdRadioBtn == q4A1.getId()) {
				Controller.Q4 = "Bedroom";
			}
			else if (chkdRadioBtn == q4A2.getId()) {
				Controller.Q4 = "Guest Room";
			}
			
			Intent ii = new Intent(this, ProductActivity.class);
			// This extra, "callFrom" set to "CHOOSEWATERHEATER", is the only difference from the
			// Kitchen launch of ProductActivity in ChooseActvityScreen2.
			ii.putExtra("callFrom", "CHOOSEWATERHEATER");
			startActivity(ii);

		}

	}

}
