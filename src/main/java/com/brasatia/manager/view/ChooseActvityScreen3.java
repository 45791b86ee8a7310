/*
 * Third question screen: Next with an answer chosen stores one of four count labels in
 * Controller.Q3 and opens ChooseActvityScreen4, Prev returns through onBackPressed, and the logo
 * opens HomeMenuActivity.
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

public class ChooseActvityScreen3 extends BaseActivity implements
		View.OnClickListener {

	private ImageButton logo = null;
	private Button btnChooseNext, btnChoosePrev;
	private RadioGroup radioGroup;
	private RadioButton q3A1, q3A2, q3A3, q3A4;
	private RelativeLayout pageHeaderLayout;
	private LayoutInflater layoutInflater;
	private int chkdRadioBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_screen_3);
		pageHeaderLayout = (RelativeLayout) findViewById(R.id.pageHeaderLayout);
		layoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View header = layoutInflater.inflate(R.layout.logo_template,
				pageHeaderLayout, false);
		pageHeaderLayout.addView(header);
		radioGroup = (RadioGroup) findViewById(R.id.rgAnswer);
		btnChooseNext = (Button) findViewById(R.id.btnChooseNext);
		btnChooseNext.setOnClickListener(this);
		btnChoosePrev = (Button) findViewById(R.id.btnChoosePrev);
		btnChoosePrev.setOnClickListener(this);
		q3A1 = (RadioButton) findViewById(R.id.q3a1);
		q3A2 = (RadioButton) findViewById(R.id.q3a2);
		q3A3 = (RadioButton) findViewById(R.id.q3a3);
		q3A4 = (RadioButton) findViewById(R.id.q3a4);
		logo = (ImageButton) findViewById(R.id.logoImage);
		logo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.logoImage) {
			Intent intent = new Intent(this, HomeMenuActivity.class);
			startActivity(intent);
		}

		// Read on every click, but only used when the click came from Next.
		chkdRadioBtn = radioGroup.getCheckedRadioButtonId();
		if (btnChoosePrev.getId() == v.getId()) {
			onBackPressed();
		}

		// Needs both a checked answer and a click on Next, e.g. q3A2 checked stores "2 & 4" in
		// Controller.Q3.
		if (chkdRadioBtn != -1 && btnChooseNext.getId() == v.getId()) {
			if (chkdRadioBtn == q3A1.getId()) {
				Controller.Q3 = "1 & 2";

			} else if (chkdRadioBtn == q3A2.getId()) {
				Controller.Q3 = "2 & 4";

			} else if (chkdRadioBtn == q3A3.getId()) {
				Controller.Q3 = "5 & 6";

			} else if (chkdRadioBtn == q3A4.getId()) {
				Controller.Q3 = "6 or more";
			}

			// Every answer leads to ChooseActvityScreen4; an id matching none of the four leaves
			// Controller.Q3 unchanged but still advances.
			Intent ii = new Intent(this, ChooseActvityScreen4.class);
			startActivity(ii);

		}

	}

}
