/*
 * Robolectric tests that start each case from a fresh home menu, tap tiles, rows and buttons,
 * follow every started intent with follow, and check the texts, drawables and menu titles shown.
 * They read the products, features and company entries already in the app's database; one test
 * adds a product and its feature and removes them in finally. The helpers at the end read option
 * menu titles, cancel the exit dialog, answer a chooser question, feed a swipe and check the flip
 * screen.
 */
package com.brasatia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasatia.manager.db.DBManager;
import com.brasatia.manager.view.ChooseActvityScreen1;
import com.brasatia.manager.view.CompanyInfoActivity;
import com.brasatia.manager.view.CompanyInfoListActivity;
import com.brasatia.manager.view.HomeMenuActivity;
import com.brasatia.manager.view.ProductActivity;
import com.brasatia.manager.view.ProductFeaturesActivity;
import com.brasatia.manager.view.ProductFlipActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The catalogue, the chooser, the company pages and the menus, as a user taps through them. */
public class CatalogueJobsTest extends AppTestCase {

	private HomeMenuActivity home;

	@Before
	public void openHome() {
		// setup runs create, start and resume, so the grid and its tiles exist before any tap.
		home = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
	}

	/** Exit only on the home menu, Home and Exit elsewhere; Home goes home, Cancel stays. */
	@Test
	public void menuHomeAndExit() throws Exception {
		assertEquals("[Exit]", titles(home));
		// Back on the home menu asks to exit through a dialog, which cancelExit finds as the
		// latest one.
		home.onBackPressed();
		cancelExit(home);

		tapTile(home, "About Us");
		Activity about = follow(home);
		assertEquals("[Home, Exit]", titles(about));
		// A menu of its own, because titles builds a local one; by the title order asserted above,
		// item 1 is Exit and item 0 is Home.
		RoboMenu menu = new RoboMenu(about);
		about.onCreateOptionsMenu(menu);
		about.onOptionsItemSelected(menu.getItem(1));
		cancelExit(about);

		about.onOptionsItemSelected(menu.getItem(0));
		Intent intent = shadowOf(about).getNextStartedActivity();
		assertEquals(HomeMenuActivity.class.getName(), intent.getComponent().getClassName());
		// Home starts the home menu and also finishes this screen, so Back cannot return to it.
		assertTrue(about.isFinishing());
	}

	/** The list in display order, the flip view by arrows and swipes, features, and Back. */
	@Test
	public void products() throws Exception {
		tapTile(home, "Products");
		ProductActivity list = follow(home);
		ListView rows = list.findViewById(R.id.productListView);
		// Six products in display order, which is not the order of their ids; the second row's
		// category is read from its second text view.
		assertEquals("[Aqua Mini 6L, Thermo Store 15L, Aqua Mini 3L, Thermo Store 50L, Thermo Store 25L, Solar Flow 100L]", names(rows, R.id.textView1));
		assertEquals("Storage", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.textView2)).getText());

		// The view may be null because the list takes the id from the adapter.
		rows.performItemClick(null, 1, rows.getAdapter().getItemId(1));
		ProductFlipActivity flip = follow(list);
		assertProduct(flip, "2/6", "Thermo Store 15L", "Storage", R.drawable.prod_3);
		// A finger moving 300 px to the left asks for the next product, taking 2/6 to 3/6; moving
		// right brings back 2/6.
		swipe(flip, -300);
		assertProduct(flip, "3/6", "Aqua Mini 3L", "Instant", R.drawable.prod_1);
		swipe(flip, 300);
		assertProduct(flip, "2/6", "Thermo Store 15L", "Storage", R.drawable.prod_3);
		flip.findViewById(R.id.btnProductFlipLeft).performClick();
		// The left arrow at the first product hides itself.
		assertProduct(flip, "1/6", "Aqua Mini 6L", "Instant", R.drawable.prod_2);
		assertEquals(View.GONE, flip.findViewById(R.id.btnProductFlipLeft).getVisibility());
		// Five taps take 1/6 to 6/6, where the right arrow hides and the left one shows again.
		for (int i = 0; i < 5; i++)
			flip.findViewById(R.id.btnProductFlipRight).performClick();
		assertProduct(flip, "6/6", "Solar Flow 100L", "Solar", R.drawable.prod_6);
		assertEquals(View.GONE, flip.findViewById(R.id.btnProductFlipRight).getVisibility());
		assertEquals(View.VISIBLE, flip.findViewById(R.id.btnProductFlipLeft).getVisibility());

		// One step back lands on 5/6, whose features are checked below.
		flip.findViewById(R.id.btnProductFlipLeft).performClick();
		flip.findViewById(R.id.btnFeatures).performClick();
		ProductFeaturesActivity features = follow(flip);
		// The features page names the product the flip screen showed, and lists three features for
		// it.
		assertEquals("Thermo Store 25L", ((TextView) features.findViewById(R.id.tv_productName)).getText());
		ListView featureRows = features.findViewById(R.id.lv_ForProductFeatures);
		View first = featureRows.getAdapter().getView(0, null, featureRows);
		assertEquals(3, featureRows.getAdapter().getCount());
		assertEquals("Energy Saving", ((TextView) first.findViewById(R.id.tv_featuresHeader)).getText());
		assertEquals("Thick insulation keeps water hot for hours.", ((TextView) first.findViewById(R.id.tv_featuresDetails)).getText());
		assertEquals(R.drawable.saving, shadowOf(((ImageView) first.findViewById(R.id.iv_featuresImage)).getDrawable()).getCreatedFromResId());

		features.onBackPressed();
		// Back from features reopens the flip screen on that same product, 5/6, not on the first
		// one.
		flip = follow(features);
		assertProduct(flip, "5/6", "Thermo Store 25L", "Storage", R.drawable.prod_4);
		flip.onBackPressed();
		// Back from the flip screen starts the product list again.
		assertEquals(ProductActivity.class.getName(), shadowOf(flip).getNextStartedActivity().getComponent().getClassName());
	}

	/** A product whose id is past the product count shows its own features. */
	@Test
	public void featuresOfProductWithHigherId() throws Exception {
		SQLiteDatabase db = DBManager.getConnection(SQLiteDatabase.OPEN_READWRITE);
		// Id 9 is past the six products, so a lookup by position or count would reach a different
		// product or none.
		db.execSQL("insert into product_mst values (?, ?, ?, ?, ?)", new Object[] {9, "Solar Flow 200L", "Solar", "prod_6", 7});
		db.execSQL("insert into product_features_dtls values (?, ?, ?, ?)", new Object[] {9, "Twin Coil", "Sun and grid.", "faster"});
		try {
			tapTile(home, "Products");
			ProductActivity list = follow(home);
			((ListView) list.findViewById(R.id.productListView)).performItemClick(null, 6, 9);
			ProductFlipActivity flip = follow(list);
			flip.findViewById(R.id.btnFeatures).performClick();
			ProductFeaturesActivity features = follow(flip);
			assertEquals("Solar Flow 200L", ((TextView) features.findViewById(R.id.tv_productName)).getText());
			ListView featureRows = features.findViewById(R.id.lv_ForProductFeatures);
			assertEquals("Twin Coil", ((TextView) featureRows.getAdapter().getView(0, null, featureRows).findViewById(R.id.tv_featuresHeader)).getText());
		} finally {
			// Runs even when an assertion fails, so later tests on this database still see the six
			// products.
			db.delete("product_mst", "product_id = ?", new String[] {"9"});
			db.delete("product_features_dtls", "product_id = ?", new String[] {"9"});
			db.close();
		}
	}

	/** Next needs an answer, Prev goes back, and two answer paths with their own products. */
	@Test
	public void chooseYourHeater() throws Exception {
		tapTile(home, "Choose Your Heater");
		ChooseActvityScreen1 first = follow(home);
		// Next with no answer chosen starts nothing.
		first.findViewById(R.id.btnChooseNext).performClick();
		assertNull(shadowOf(first).getNextStartedActivity());
		Activity second = answer(first, R.id.q1a1, R.id.btnChooseNext);
		second.findViewById(R.id.btnChoosePrev).performClick();
		// Prev finishes the second screen, uncovering the first, which stays usable for the next
		// path.
		assertTrue(second.isFinishing());

		second = answer(first, R.id.q1a1, R.id.btnChooseNext);
		// Four answers lead to a list of two products; the second of them sits at 2/2 with no
		// right arrow.
		Activity third = answer(second, R.id.q2a2, R.id.btnChooseNext);
		Activity fourth = answer(third, R.id.q3a2, R.id.btnChooseNext);
		ProductActivity chosen = answer(fourth, R.id.q4a1, R.id.btnChooseViewProd);
		ListView rows = chosen.findViewById(R.id.productListView);
		assertEquals("[Thermo Store 25L, Thermo Store 50L]", names(rows, R.id.textView1));
		rows.performItemClick(null, 1, rows.getAdapter().getItemId(1));
		ProductFlipActivity flip = follow(chosen);
		assertProduct(flip, "2/2", "Thermo Store 50L", "Storage", R.drawable.prod_5);
		assertEquals(View.GONE, flip.findViewById(R.id.btnProductFlipRight).getVisibility());

		// A different first answer reaches its product list after only two screens.
		second = answer(first, R.id.q1a2, R.id.btnChooseNext);
		chosen = answer(second, R.id.q2a1, R.id.btnChooseNext);
		assertEquals("[Aqua Mini 3L, Aqua Mini 6L]", names(chosen.findViewById(R.id.productListView), R.id.textView1));
	}

	/** The two company entries, each opening its own page in place of the list, and Back. */
	@Test
	public void aboutUs() throws Exception {
		tapTile(home, "About Us");
		CompanyInfoListActivity companies = follow(home);
		ListView rows = companies.findViewById(R.id.lv_companyList);
		assertEquals("[Northwind Heating Co., Bluepeak Boiler Works]", names(rows, R.id.textView1));
		String[] titles = {"Northwind Heating Co.", "Bluepeak Boiler Works"};
		int[] pictures = {R.drawable.thermobg, R.drawable.ariston};
		for (int i = 0; i < 2; i++) {
			((ListView) companies.findViewById(R.id.lv_companyList)).performItemClick(null, i, i);
			assertTrue(companies.isFinishing());
			CompanyInfoActivity page = follow(companies);
			assertEquals(titles[i], ((TextView) page.findViewById(R.id.txtTitle)).getText());
			assertEquals(pictures[i], shadowOf(page.findViewById(R.id.companyImg).getBackground()).getCreatedFromResId());
			page.onBackPressed();
			// Back from the page starts a new list, which the next loop pass taps.
			companies = follow(page);
		}
	}

	private static String titles(Activity screen) {
		// A new menu each call, so titles from earlier calls never add up.
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.size(); i++)
			titles.append(i > 0 ? ", " : "").append(menu.getItem(i).getTitle());
		return "[" + titles + "]";
	}

	private static void cancelExit(Activity screen) {
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are You Sure, You Want To Exit ?", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the dismissal before the dialog and the screen are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(screen.isFinishing());
	}

	/**
	 * The screen type comes from the caller's assignment; the unchecked cast in follow lets a
	 * wrong type fail only there.
	 */
	private static <T extends Activity> T answer(Activity screen, int answer, int button) throws Exception {
		screen.findViewById(answer).performClick();
		screen.findViewById(button).performClick();
		return follow(screen);
	}

	/** A horizontal finger move fed through the screen's touch dispatch. */
	private static void swipe(Activity screen, float dx) {
		// Three events 100 ms apart at the same height, so the vertical move is zero; only DOWN
		// and UP reach SimpleGestureFilter's checks, and the full dx decides the direction.
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 400, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 400 + dx / 2, 400, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 400 + dx, 400, 0));
	}

	private static void assertProduct(Activity flip, String count, String name, String category, int image) {
		assertEquals(count, ((TextView) flip.findViewById(R.id.totalProductFlipCount)).getText().toString());
		assertEquals(name, ((TextView) flip.findViewById(R.id.productName)).getText().toString());
		assertEquals(category, ((TextView) flip.findViewById(R.id.categoryName)).getText().toString());
		// The drawable is compared by the resource id it was created from.
		assertEquals(image, shadowOf(((ImageView) flip.findViewById(R.id.productImageView)).getDrawable()).getCreatedFromResId());
	}
}
