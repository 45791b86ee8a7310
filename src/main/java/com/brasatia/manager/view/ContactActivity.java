/*
 * Shows office names from the cursor that ContactBean.getContactList returns, and opens
 * contactFlipActivity for the tapped row, passing its index through Controller.contactPositionId.
 * The list is built in onCreate and built again on every onResume. Each return to the foreground
 * therefore makes a new bean and cursor and replaces the adapter.
 */
package com.brasatia.manager.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;

import com.brasatia.manager.R;
import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.model.bean.ContactBean;

public class ContactActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private RelativeLayout pageHeaderLayout;		
	private ListView contactListView;
	private LayoutInflater layoutInflater;  
	private SimpleCursorAdapter contactAdapter;
	
	private ContactBean contactBean;
	private Cursor cursorContactList;
	
	private ImageButton logo = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);
		
		pageHeaderLayout = (RelativeLayout)findViewById(R.id.pageHeaderLayout);
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		pageHeaderLayout.addView(layoutInflater.inflate(R.layout.logo_template, pageHeaderLayout, false));
		
		contactListView = (ListView)findViewById(R.id.contactListView);
		logo = (ImageButton)findViewById(R.id.logoImage);
		logo.setOnClickListener(this);
		getContactList();
	}
	
	private void getContactList()
	{		
		contactBean = new ContactBean();
		cursorContactList = contactBean.getContactList();
		// A managed cursor follows the activity's lifecycle, so it is deactivated and closed by
		// the activity rather than closed here.
		startManagingCursor(cursorContactList);
		
		// With a null or empty cursor no adapter is set, so the list keeps the adapter from an
		// earlier load or stays empty on the first one.
		if(cursorContactList != null && cursorContactList.getCount()> 0)
		{			
			// Only office_name is shown, bound by position to textView1 in custom_listview;
			// SimpleCursorAdapter also needs the cursor to carry an _id column.
			String[] from = new String[] {"office_name"};
			int[] to = new int[] {R.id.textView1};
			contactAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.custom_listview, cursorContactList, from,to);
			contactListView.setAdapter(contactAdapter);
			contactListView.setOnItemClickListener(this);
		} 
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Intent intent = new Intent(ContactActivity.this, contactFlipActivity.class);
		// The position follows the cursor's row order. It is stored before the next screen starts,
		// and this screen finishes, so leaving the next screen does not return here through the
		// back stack.
		Controller.contactPositionId = position;
		finish();
		startActivity(intent);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		getContactList(); 		
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.logoImage)
		{
			Intent intent = new Intent(ContactActivity.this,HomeMenuActivity.class);
			startActivity(intent);
		}
	}
}
