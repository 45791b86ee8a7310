/*
 * Lists two fixed company names and opens CompanyInfoActivity for the tapped row, passing the row
 * index through the static Controller.companyInfoPositionId. This screen finishes itself both when
 * opening a company and on back. Navigation between the list, the detail page and HomeMenuActivity
 * is therefore rebuilt with explicit startActivity calls rather than through the back stack.
 */
package com.brasatia.manager.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brasatia.manager.R;
import com.brasatia.manager.controller.Controller;

public class CompanyInfoListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private RelativeLayout pageHeaderLayout;	
	private LayoutInflater layoutInflater;  
	private ArrayAdapter<String> listAdapter;
    private ListView lv_CompanyList;    
    
    private ImageButton logo = null; 
    
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_info_list);		
		
		pageHeaderLayout = (RelativeLayout)findViewById(R.id.pageHeaderLayout);
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		pageHeaderLayout.addView(layoutInflater.inflate(R.layout.logo_template, pageHeaderLayout, false));
		
		lv_CompanyList = (ListView)findViewById(R.id.lv_companyList);
		logo = (ImageButton)findViewById(R.id.logoImage);
		logo.setOnClickListener(this);
		getCompanyListInfo();
	}
    
    private void getCompanyListInfo()
	{			
		// The array order defines the index sent to CompanyInfoActivity, which treats 0 as the
		// first name and anything else as the second.
		String[] listItem = new String[]{"Northwind Heating Co.", "Bluepeak Boiler Works"};		
    	// Each row inflates custom_listview and writes its string into that layout's textView1.
    	listAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_listview, R.id.textView1, listItem);
    	lv_CompanyList.setAdapter(listAdapter);
    	lv_CompanyList.setOnItemClickListener(this);		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Intent intent = new Intent(CompanyInfoListActivity.this, CompanyInfoActivity.class);
		// The index is stored before the detail screen starts, because that screen reads it in
		// onCreate; for example, tapping the second row stores 1.
		Controller.companyInfoPositionId = position;
		finish();
		startActivity(intent);
	}		
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		Intent intent = new Intent(CompanyInfoListActivity.this, HomeMenuActivity.class);
		finish();
		// HomeMenuActivity is started explicitly because this list may have been reopened from the
		// detail screen with nothing under it on the back stack.
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.logoImage)
		{
			Intent intent = new Intent(CompanyInfoListActivity.this,HomeMenuActivity.class);
			startActivity(intent);
		}
	}
}
