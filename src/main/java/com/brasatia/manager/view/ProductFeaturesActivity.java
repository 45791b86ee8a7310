/*
 * Shows one product's name, category and feature list for the product whose id is in
 * Controller.featureProductID. displayProductFeatures runs from onCreate and again from onResume.
 * It scans all products for the matching row, fills the two header texts, then binds that
 * product's features through a SimpleCursorAdapter with a custom ViewBinder. Back leads to
 * ProductFlipActivity and the header logo leads to the home grid.
 */
package com.brasatia.manager.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.brasatia.manager.R;
import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.model.bean.ProductBean;

public class ProductFeaturesActivity extends BaseActivity implements View.OnClickListener{

	private ProductBean productBean = new ProductBean();
	private int featureProductID;
	private Cursor cursorForProductFeatures;
	private Cursor cursorForProductDetails;
	private TextView tv_ProductName;
	private TextView tv_ProductCategory;
	private String productName;
	private String productCategory;
	private String productId;
	private ListView lv_FeaturesList;
	private SimpleCursorAdapter productFeaturesAdapter;
	private RelativeLayout pageHeaderLayout;
	private LayoutInflater layoutInflater;
	private ImageButton logo =null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_features);
		
		// Copied once per activity instance, so onResume reuses this value even if Controller
		// changes later.
		featureProductID = Controller.featureProductID;		
	
		pageHeaderLayout = (RelativeLayout) findViewById(R.id.pageHeaderLayout);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pageHeaderLayout.addView(layoutInflater.inflate(R.layout.logo_template, pageHeaderLayout, false));
		
		tv_ProductName = (TextView)findViewById(R.id.tv_productName);
		tv_ProductCategory = (TextView) findViewById(R.id.tv_productCategoryName);
		lv_FeaturesList = (ListView) findViewById(R.id.lv_ForProductFeatures);
		logo = (ImageButton) findViewById(R.id.logoImage);
		logo.setOnClickListener(this);
		displayProductFeatures();
	
	}

	/**
	 * Each call queries afresh and builds a new features adapter when features exist. With no
	 * products, an empty name or no features, the views are left as they were.
	 */
	private void displayProductFeatures() {
		
		cursorForProductDetails = productBean.getAllProductDetails();
		startManagingCursor(cursorForProductDetails);		
		
			if(cursorForProductDetails != null && cursorForProductDetails.getCount() >0){
				// featureProductID is a product id, so the row whose _id holds it is read. An id
				// that no product has makes the reads below fail.
				cursorForProductDetails.moveToFirst();
				while(cursorForProductDetails.getInt(cursorForProductDetails.getColumnIndex("_id")) != featureProductID)
					cursorForProductDetails.moveToNext();
				productName =cursorForProductDetails.getString(cursorForProductDetails.getColumnIndex("product_name"));
				productCategory =cursorForProductDetails.getString(cursorForProductDetails.getColumnIndex("product_category"));
				productId = cursorForProductDetails.getString(cursorForProductDetails.getColumnIndex("_id"));
				
				if(productName != null && productName.length() >0){
					
					tv_ProductName.setText(productName);
					tv_ProductCategory.setText(productCategory);
					Integer.parseInt(productId);
					// The same featureProductID is used here as the product id.
					cursorForProductFeatures = productBean.getProductIdWiseProductFeatures(featureProductID);
					startManagingCursor(cursorForProductFeatures);
					
					if (cursorForProductFeatures != null && cursorForProductFeatures.getCount() > 0) {
						String[] from = {"feature_header","features_desc","image_name"};
						productFeaturesAdapter = new SimpleCursorAdapter(getApplicationContext(),R.layout.custom_view_features,
								cursorForProductFeatures,from , new int[] {R.id.tv_featuresHeader,R.id.tv_featuresDetails,R.id.iv_featuresImage});
						
						// The binder handles the three mapped columns by name: header and
						// description go into TextViews, and image_name goes into the ImageView.
						productFeaturesAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

							@Override
							public boolean setViewValue(View view, Cursor cursorForFeatures, int columnIndex) {
								
								boolean returnstatus=false;
								String featuresHeader,featuresDesc,featuresimage;
								
								
								if(columnIndex == cursorForFeatures.getColumnIndex("feature_header")){
									
										featuresHeader = cursorForFeatures.getString(cursorForFeatures.getColumnIndex("feature_header"));
										TextView tv_header = (TextView)view;
										tv_header.setText(featuresHeader);
										returnstatus = true;
									}
									else if (columnIndex == cursorForFeatures.getColumnIndex("features_desc")){
										featuresDesc = cursorForFeatures.getString(cursorForFeatures.getColumnIndex("features_desc"));
										TextView tv_Desc = (TextView)view;
										tv_Desc.setText(featuresDesc);
										returnstatus = true;
									}
									else if (columnIndex == cursorForFeatures.getColumnIndex("image_name")){
										
										// image_name is looked up as a drawable resource name in
										// the app package. getIdentifier returns 0 when no
										// drawable has that name.
										featuresimage = cursorForFeatures.getString(cursorForFeatures.getColumnIndex("image_name"));
										ImageView imageView = (ImageView)view;
										//set the image to imageView					
										imageView.setImageResource(getResources().getIdentifier(featuresimage, "drawable",
												getPackageName()));
										returnstatus = true;
									}
								
							// Returning true tells SimpleCursorAdapter the view is already bound,
							// and false leaves it to the default binding.
							return returnstatus;
								}
							});						
							lv_FeaturesList.setAdapter(productFeaturesAdapter);
					}
				}
			}		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		Intent intent = new Intent(this, ProductFlipActivity.class);
		finish();
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		displayProductFeatures();
	}

	@Override
	public void onClick(View v) {
		// The header logo opens the home grid without finishing this screen.
		if (v.getId() == R.id.logoImage) {
			Intent intent = new Intent(this, HomeMenuActivity.class);
			startActivity(intent);
		}
		
	}
	
}
