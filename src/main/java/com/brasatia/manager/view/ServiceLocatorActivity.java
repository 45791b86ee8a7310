/*
 * Shows the service centres that the last sync stored for the state and city Controller holds,
 * reading them through ServiceLocatorBean into a cursor-backed list. A custom view binder fills
 * the two number buttons and the two phone images of each row from the contact columns, hides any
 * view whose number is empty, and sends every tap through confirmCall, which dials only after Ok.
 * The logo in the page header opens the home menu.
 */
package com.brasatia.manager.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.manager.R;
import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.model.bean.ServiceLocatorBean;

/**
 * Lists the synced service centres of the set state and city; each number dials after a
 * confirmation.
 */
public class ServiceLocatorActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout pageHeaderLayout;
	private LayoutInflater layoutInflater;
	private ListView lv_serviceLocator;
	private Cursor cursorForServiceLocator;
	private TextView txtPageHeading;
	private ImageButton logo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_locator);

		pageHeaderLayout = (RelativeLayout)findViewById(R.id.pageHeaderLayout);
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		pageHeaderLayout.addView(layoutInflater.inflate(R.layout.logo_template, pageHeaderLayout, false));

		txtPageHeading = (TextView)findViewById(R.id.txtState);
		txtPageHeading.setText("Service Locator : " + Controller.getStateName() + " ( " + Controller.getCityName() + " )");
		lv_serviceLocator = (ListView)findViewById(R.id.listViewLocator);
		logo = (ImageButton)findViewById(R.id.logoImage);
		logo.setOnClickListener(this);
		getServiceLocatorList();
	}

	private void getServiceLocatorList()
	{
		cursorForServiceLocator = new ServiceLocatorBean().getServiceLocatorDetails();
		// Ties the cursor to this activity's lifecycle, so the activity deactivates and closes it
		// rather than this code.
		startManagingCursor(cursorForServiceLocator);

		if(cursorForServiceLocator != null && cursorForServiceLocator.getCount() > 0)
		{
			// The last two names are looked up as cursor column names, and the binder maps them
			// back to contact_no1 and contact_no2, so each number fills two views: its button and
			// its phone image.
			String[] from = new String[] {"service_provider_name","address","contact_no1","contact_no2","'-'","'--'"};
			SimpleCursorAdapter serviceLocatorAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.custom_locatordtls, cursorForServiceLocator, from, new int[] {R.id.txtLocatorName,R.id.txtLocatorAddress,R.id.txtContact_no1,R.id.txtContact_no2,R.id.iv_telephoneImage,R.id.iv_phoneImage});
			serviceLocatorAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder()
			{
				@Override
				public boolean setViewValue(View view, Cursor cursor, int columnIndex)
				{
					// The two number buttons show their numbers; the two images beside them call
					// the same numbers. Name and address take the default binding.
					String column = cursor.getColumnName(columnIndex);
					// For example, "'--'" becomes contact_no2, while "address" stays "address",
					// fails the prefix test and falls back to the adapter's default binding.
					String numberColumn = column.equals("'-'") ? "contact_no1" : column.equals("'--'") ? "contact_no2" : column;
					if(!numberColumn.startsWith("contact_no"))
						return false;
					// Final so the click listener below can capture it; read by name, because
					// columnIndex points at the '-' column for the images.
					final String contactNo = cursor.getString(cursor.getColumnIndex(numberColumn));
					if(contactNo != null && contactNo.length() > 0)
					{
						view.setVisibility(View.VISIBLE);
						// Only the buttons show the number; the images keep their picture and just
						// gain the listener.
						if(view instanceof Button)
							((Button)view).setText(contactNo);
						view.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								confirmCall(contactNo);
							}
						});
					}
					else
						view.setVisibility(View.GONE);
					// True also for hidden views, so the adapter adds no default binding of its
					// own to any number view.
					return true;
				}
			});
			lv_serviceLocator.setAdapter(serviceLocatorAdapter);
		}
		else
		{
			// With no rows, or no cursor at all, no adapter is set and the list stays empty.
			Toast toast = Toast.makeText(ServiceLocatorActivity.this, "SERVICE LOCATOR DETAILS ARE NOT AVAILABLE.", Toast.LENGTH_LONG);
			toast.show();
		}
	}

	private void confirmCall(final String contactNo)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are You Sure, You Want To Call : " + " " + contactNo + " ?")
		.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// ACTION_CALL places the call at once rather than opening the dialer, which is why
				// the dialog asks first.
				callIntent.setData(Uri.parse("tel:" + contactNo));
				startActivity(callIntent);
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.logoImage)
		{
			Intent intent = new Intent(ServiceLocatorActivity.this, HomeMenuActivity.class);
			startActivity(intent);
		}
	}
}
