/*
 * Shows one company's detail page, choosing its image and title from the row index that
 * CompanyInfoListActivity stored in Controller.companyInfoPositionId. Back returns to that list,
 * and the header logo opens HomeMenuActivity.
 */
package com.brasatia.manager.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasatia.manager.R;
import com.brasatia.manager.controller.Controller;

public class CompanyInfoActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout pageHeaderLayout;		
    private LinearLayout linOuterLayout, linLayout;    
    private ImageView iv_compInfo;
    private TextView tv_title;
    private LayoutInflater layoutInflater; 
    private ImageButton logo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_info);
		
		pageHeaderLayout = (RelativeLayout)findViewById(R.id.pageHeaderLayout);		
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The header is inflated with attachToRoot false and then added by hand, so it sits inside
		// pageHeaderLayout; the logoImage lookup below finds its button only after this step.
		pageHeaderLayout.addView(layoutInflater.inflate(R.layout.logo_template, pageHeaderLayout, false));
		
		iv_compInfo = (ImageView)findViewById(R.id.companyImg); 
		tv_title = (TextView)findViewById(R.id.txtTitle);
		// Index 0 selects the first company; any other value, such as 1, selects the second, so
		// this must match the order of the names in CompanyInfoListActivity.
		if(Controller.companyInfoPositionId == 0)
		{
			iv_compInfo.setBackgroundResource(R.drawable.thermobg);
			tv_title.setText("Northwind Heating Co.");
		}
		else
		{
			iv_compInfo.setBackgroundResource(R.drawable.ariston);
			tv_title.setText("Bluepeak Boiler Works");
		}
		logo = (ImageButton)findViewById(R.id.logoImage);
		logo.setOnClickListener(this);
		
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// The list finished itself before opening this screen, so it is no longer on the back
		// stack and has to be started again explicitly after this screen finishes.
		Intent intent = new Intent(CompanyInfoActivity.this, CompanyInfoListActivity.class);
		finish();
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.logoImage)
		{
			Intent intent = new Intent(CompanyInfoActivity.this,HomeMenuActivity.class);
			startActivity(intent);
		}
	}
}
