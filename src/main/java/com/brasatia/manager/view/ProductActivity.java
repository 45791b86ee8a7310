/*
 * Lists products from ProductBean in a cursor-backed list. The list is filtered when Controller.Q1
 * is non-empty and unfiltered otherwise. The query runs in onCreate and again in onResume. A tap
 * stores the row position in Controller and hands over to ProductFlipActivity.
 */
package com.brasatia.manager.view;

import android.content.Context;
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
import com.brasatia.manager.model.bean.ProductBean;

public class ProductActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	private ListView productListView;
	private ImageButton logo = null;

	private Cursor cursorForProductDetails;
	private SimpleCursorAdapter productAdapter;
	private ProductBean productBean;
	private RelativeLayout pageHeaderLayout;
	private LayoutInflater layoutInflater;
	private String callFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);

		pageHeaderLayout = (RelativeLayout) findViewById(R.id.pageHeaderLayout);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pageHeaderLayout.addView(layoutInflater.inflate(R.layout.logo_template, pageHeaderLayout, false));
		
		productListView = (ListView) findViewById(R.id.productListView);
		logo = (ImageButton) findViewById(R.id.logoImage);
		logo.setOnClickListener(this);
		getProductCategoryDetails();
		
	}

	/**
	 * Each call builds a new cursor and, when rows exist, a new adapter. Example: with Q1 = "a"
	 * and Q2 = "Kitchen", Q3 and Q4 are first cleared in Controller, so getCsvProductIds gets
	 * ("a", "Kitchen", "", "") and its ids choose the rows.
	 */
	private void getProductCategoryDetails() {
		
		String q1 = "";
		String q2 = "";
		String q3 = "";
		String q4 = "";
		String csvIds;
		
		productBean = new ProductBean();
		
		 q1 = Controller.Q1;
		 q2 = Controller.Q2;

		// for a kitchen the remaining answers do not apply
		 if (q2 != null && q2.equalsIgnoreCase("Kitchen")) {
			 Controller.Q3 = "";
			 Controller.Q4 = "";
		}
		 q3 = Controller.Q3;
		 q4 = Controller.Q4;

		 if (q1!= null && q1.length() > 0) {
			 csvIds = productBean.getCsvProductIds(q1, q2, q3, q4);
			 cursorForProductDetails = productBean.getChooseWaterHeaterWiseProductFeatures(csvIds);
		}
		else{
			cursorForProductDetails = productBean.getProductDetails();
		}
		

		// The activity manages this cursor's lifecycle. An empty result sets no adapter and no
		// click listener.
		startManagingCursor(cursorForProductDetails);

		if (cursorForProductDetails != null && cursorForProductDetails.getCount() > 0) {
			String[] from = { "product_name", "product_category" };
			productAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.custom_listview,
					cursorForProductDetails, from, new int[] { R.id.textView1, R.id.textView2 });
			productListView.setAdapter(productAdapter);
			productListView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent(this, ProductFlipActivity.class);
		// The stored value is the row index in the current cursor order, not a product id. This
		// screen finishes before the flip screen opens.
		Controller.productPositionId = position;
		finish();
		startActivity(intent);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		getProductCategoryDetails();
	}

	@Override
	public void onClick(View v) {
		// The header logo opens the home grid.
		if (v.getId() == R.id.logoImage) {
			Intent intent = new Intent(this, HomeMenuActivity.class);
			startActivity(intent);
		}
		
	}

}
