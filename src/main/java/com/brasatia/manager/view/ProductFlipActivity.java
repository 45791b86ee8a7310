/*
 * Shows one product at a time from a database cursor, and lets the user step through the list with
 * the arrow images or with horizontal swipes. Every step goes through displayProductDetails:
 * onCreate, onResume, clicks and swipes all call it. It re-runs the query, moves the shared
 * Controller.productPositionId and redraws the name, category, image, counter and arrows. The
 * position lives in Controller, not in this activity, so it outlives this activity instance. When
 * the query returns no rows, the screen closes and the home menu opens instead.
 */
package com.brasatia.manager.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.manager.R;
import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.model.bean.ProductBean;

public class ProductFlipActivity extends BaseActivity implements SimpleGestureFilter.SimpleGestureListener,View.OnClickListener{
	
	/**
	 * Receives every touch from dispatchTouchEvent and reports recognised swipes back through
	 * onSwipe.
	 */
	private SimpleGestureFilter detector;
	private ImageView iv_btnLeft,iv_btnRight,iv_productImage;
	private Button btn_Features;
	private TextView tv_ProductName,tv_ProductCategory,tv_TotalFlipCount;
	private Cursor cursorForProductDetails;
	private String productName,productCategoryName,
				   productImageName,productID;
	
	private RelativeLayout pageHeaderLayout;
	private LayoutInflater layoutInflater;
	/**
	 * The only data source here; both the filtered and the unfiltered product queries go through
	 * this bean.
	 */
	private ProductBean productBean = new ProductBean();
	private ImageButton logo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.product_flip_view);
		
		pageHeaderLayout = (RelativeLayout) findViewById(R.id.pageHeaderLayout);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        pageHeaderLayout.addView(layoutInflater.inflate(R.layout.logo_template, pageHeaderLayout, false));
        
		btn_Features = (Button) findViewById(R.id.btnFeatures);
		iv_btnLeft=(ImageView) findViewById(R.id.btnProductFlipLeft);
	    iv_btnRight=(ImageView) findViewById(R.id.btnProductFlipRight);
	    tv_TotalFlipCount=(TextView) findViewById(R.id.totalProductFlipCount);
	    iv_productImage=(ImageView) findViewById(R.id.productImageView);
	    tv_ProductName=(TextView) findViewById(R.id.productName);
	    tv_ProductCategory = (TextView) findViewById(R.id.categoryName);
	    detector = new SimpleGestureFilter(this,this);
	    iv_btnLeft.setOnClickListener(this);
	    iv_btnRight.setOnClickListener(this);
	    btn_Features.setOnClickListener(this);
	    logo = (ImageButton) findViewById(R.id.logoImage);
		logo.setOnClickListener(this);
	    displayProductDetails("");
	}
	
	/**
	 * Re-queries and redraws for a step named by gestureType. "NEXT" and "PREV" move one row
	 * within bounds and "FIRST" jumps to row 0. Any other value, such as the empty string from
	 * onCreate and onResume, just redraws the stored position.
	 */
	private void displayProductDetails(String gestureType)
	{
		// Filter values come from Controller; a non-empty q1 selects the filtered query below,
		// otherwise the full product list is read.
		String   q1 = Controller.Q1;
		String   q2 = Controller.Q2;
		String   q3 = Controller.Q3;
		String   q4 = Controller.Q4;
		// The previous step's cursor is closed before the next query replaces it.
		if(cursorForProductDetails!=null)
		{
			stopManagingCursor(cursorForProductDetails);
			cursorForProductDetails.close();
		}
		if(q1!=null && q1.length()>0)
		{
			// The bean turns the four values into an id string, which then limits the rows
			// returned by the features query.
			String csvProductIds = productBean.getCsvProductIds(q1,q2,q3,q4);
			cursorForProductDetails = productBean.getChooseWaterHeaterWiseProductFeatures(csvProductIds);
		}
		else
			cursorForProductDetails = productBean.getProductDetails();
			// Runs after whichever branch assigned the cursor, so the activity manages it in both
			// cases until the next step closes it.
			startManagingCursor(cursorForProductDetails);
		if(cursorForProductDetails!=null && cursorForProductDetails.getCount()>0)
		{
			if(gestureType!=null && gestureType.equals("FIRST"))
				Controller.productPositionId = 0;
			// The bounds checks keep the position inside the cursor. With 5 rows, NEXT at position
			// 4 fails 4 < 4 and stays put, and PREV at position 0 fails 0 > 0 and stays put.
			if(gestureType!=null && gestureType.equals("NEXT") && Controller.productPositionId<(cursorForProductDetails.getCount()-1))
			{
				Controller.productPositionId++;
			}
			else 
				if( gestureType!=null && gestureType.equals("PREV") && 
									     (Controller.productPositionId>0))
					Controller.productPositionId--;
			// The counter is one-based: position 2 of 5 rows shows "3/5".
			tv_TotalFlipCount.setText((Controller.productPositionId+1) + "/" + cursorForProductDetails.getCount());
			cursorForProductDetails.moveToPosition(Controller.productPositionId);
     		productName     = cursorForProductDetails.getString(cursorForProductDetails.getColumnIndex("product_name"));
     		productCategoryName     = cursorForProductDetails.getString(cursorForProductDetails.getColumnIndex("product_category"));
     		productImageName = cursorForProductDetails.getString(cursorForProductDetails.getColumnIndex("image_name"));
     		productID        = cursorForProductDetails.getString(cursorForProductDetails.getColumnIndex("product_id"));
     		// The row's product_id is parsed and stored for the features screen; the features
     		// button stores it again just before opening that screen.
     		Controller.featureProductID = Integer.parseInt(productID);
     		// Views change only when the row has a name, so a row without one leaves the previous
     		// product shown. The image is looked up by name among drawable resources.
     		if(productName!=null && productName.length()>0)
     		{
     			tv_ProductName.setText(productName);
     			tv_ProductCategory.setText(productCategoryName);
     			iv_productImage.setImageResource(getResources().getIdentifier(productImageName, "drawable", getPackageName()));
     		}
     		// The left arrow shows only past the first row and the right arrow only before the
     		// last, so a single row hides both.
     		if(Controller.productPositionId>0)
	 			iv_btnLeft.setVisibility(View.VISIBLE);
     		else
     			iv_btnLeft.setVisibility(View.GONE);
     		if((Controller.productPositionId+1)<cursorForProductDetails.getCount())
	 			iv_btnRight.setVisibility(View.VISIBLE);
     		else
     			iv_btnRight.setVisibility(View.GONE);
 		}
		else
		{   
	 		// With no rows there is nothing to show, so the user is told and sent to the home
	 		// menu.
	 		Toast.makeText(getApplicationContext(), "PRODUCT DETAILS NOT PROVIDED.", Toast.LENGTH_LONG).show();
	 		finish();
	 		startNewActivity(HomeMenuActivity.class);
		}
	}

	@Override
	public void onClick(View v) {
		
		// The logo opens the home menu without finishing this screen; the checks below do not
		// match the logo id.
		if (v.getId() == R.id.logoImage)
		{
			Intent intent = new Intent(ProductFlipActivity.this, HomeMenuActivity.class);
	   		startActivity(intent);
		}

		if(v.getId()==iv_btnLeft.getId())
		{
			displayProductDetails("PREV");
		}
		else
		if(v.getId()==iv_btnRight.getId())
		{
			displayProductDetails("NEXT");
		}
		
		// Opening the features screen finishes this one, so returning later creates a fresh
		// instance that resumes at the stored position.
		if(v.getId()==R.id.btnFeatures)
     	{
			Controller.featureProductID = Integer.parseInt(productID);
			Intent intent = new Intent(ProductFlipActivity.this,ProductFeaturesActivity.class);
	    	finish();
	   		startActivity(intent);
     	}
	}

	@Override
	public void onSwipe(int direction) {
		
		// A left swipe moves forward and a right swipe moves back; other directions are ignored.
		switch (direction) {
	        case SimpleGestureFilter.SWIPE_LEFT : 
	        	displayProductDetails("NEXT");
	        	break;
	        case SimpleGestureFilter.SWIPE_RIGHT :  
	        	displayProductDetails("PREV");
	        	break;
	        default :
	            break;
	    }

	}

	@Override
	public void onDoubleTap() {
		
	}
	
	/**
	 * Every touch reaches the gesture filter before normal dispatch, so a swipe is seen even when
	 * it starts over a button or image.
	 */
	@Override
    public boolean dispatchTouchEvent(MotionEvent me){
        // Call onTouchEvent of SimpleGestureFilter class
         
        this.detector.onTouchEvent(me);
        // Normal dispatch still runs, so clicks on the arrows and buttons keep working alongside
        // swipe detection.
        return super.dispatchTouchEvent(me);
    }
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// After the default back handling, the product screen is opened explicitly instead of
		// relying on whatever is below in the back stack.
		Intent ii = new Intent(ProductFlipActivity.this, ProductActivity.class);
		finish();
		startActivity(ii);
	}	
	
	 /**
	  * Redraws from the stored position and the current Controller filter values each time the
	  * screen returns to the foreground; on first launch this follows the call at the end of
	  * onCreate.
	  */
	 protected void onResume() {
		 super.onResume();
		 
		 displayProductDetails("");
	}
}
