package com.brasatia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.model.dao.AbstractDao;
import com.brasatia.manager.model.dao.ContactDao;
import com.brasatia.manager.model.dao.DealerLocatorDao;
import com.brasatia.manager.model.dao.SelectCityDao;
import com.brasatia.manager.view.ContactActivity;
import com.brasatia.manager.view.DealerLocatorActivity;
import com.brasatia.manager.view.HomeMenuActivity;
import com.brasatia.manager.view.SelectCityActivity;
import com.brasatia.manager.view.ServiceLocatorActivity;
import com.brasatia.manager.view.contactFlipActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The synced jobs from the home menu, through the sync tasks, the web service stand-in, the
 * database and the screens that follow.
 */
public class SyncJobsTest extends AppTestCase {

	/**
	 * startStandIn picks this port once, and openHome points the settings back at it before each
	 * test.
	 */
	private static int port;
	private static Process standIn;
	private HomeMenuActivity home;

	@BeforeClass
	public static void startStandIn() throws Exception {
		port = freePort();
		standIn = startStandIn(port);
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.destroy();
	}

	@Before
	public void openHome() {
		// This runs before the activity is built because syncFailures points the settings at other
		// ports, and the next test needs them back.
		useServer(port);
		home = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
	}

	/** Sync, state and city suggestions, the screen's checks, and the saved city. */
	@Test
	public void setCity() throws Exception {
		// The Set City tile first syncs states and cities; finishTasks lets that task finish and
		// run its result, which starts SelectCityActivity.
		tapTile(home, "Set City");
		finishTasks();
		SelectCityActivity select = follow(home);
		AutoCompleteTextView state = select.findViewById(R.id.actv_state);
		AutoCompleteTextView city = select.findViewById(R.id.actv_city);
		Button setCity = select.findViewById(R.id.btn_SetCity);

		// With both boxes empty, the state is the one reported.
		setCity.performClick();
		assertEquals("Please Select State.", state.getError().toString());

		// Typing filters the suggestions by prefix; suggestions idles the looper so the filter's
		// result is in place before the adapter is read.
		state.setText("K");
		assertEquals("[Karnataka, Kerala]", suggestions(state));
		// A valid state name that is typed but not picked is rejected and the box is cleared, so
		// only a picked suggestion passes.
		state.setText("Karnataka");
		setCity.performClick();
		assertEquals("Please Select Proper State.", state.getError().toString());
		assertEquals("", state.getText().toString());

		// Suggestion 0 for "Kar" is Karnataka, the state later found saved.
		state.setText("Kar");
		pick(state, 0);
		setCity.performClick();
		assertEquals("Please Select City.", city.getError().toString());

		city.setText("M");
		assertEquals("[Mysuru]", suggestions(city));
		// A typed city that was never picked is accepted, unlike the state.
		city.setText("Bengaluru");
		setCity.performClick();
		assertEquals("City : Bengaluru Set Successfully.", ShadowToast.getTextOfLatestToast());
		// The fields are cleared and processLogin is called, which shows that the state and city
		// were saved and not only held in memory.
		Controller.setStateName("");
		Controller.setCityName("");
		Controller.processLogin();
		assertEquals("Karnataka", Controller.getStateName());
		assertEquals("Bengaluru", Controller.getCityName());
		assertTrue(select.isFinishing());
	}

	/** The set city's dealers, a confirmed call, and a city with none after one with some. */
	@Test
	public void dealerLocator() throws Exception {
		DealerLocatorActivity dealers = locate("Dealer Locator", "Karnataka", "Bengaluru");
		ListView list = dealers.findViewById(R.id.listViewDealerLocator);
		assertEquals("Dealer Locator : Karnataka ( Bengaluru )", ((TextView) dealers.findViewById(R.id.txtState)).getText().toString());
		assertEquals("[Brightway Home Stores, Sunrise Electricals]", names(list, R.id.txtLocatorName));
		View row = list.getAdapter().getView(1, null, list);
		// The second dealer has a second number, so its field is shown.
		assertEquals(View.VISIBLE, row.findViewById(R.id.txtContact_no2).getVisibility());
		// The first number of the second row is called only after OK in the confirm dialog.
		assertCallsAfterOk(dealers, row.findViewById(R.id.txtContact_no1), "08041110001");
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_phoneImage).getVisibility());

		locate("Dealer Locator", "Karnataka", "Mysuru");
		assertEquals("DEALER LOCATOR DETAILS ARE NOT AVAILABLE.", ShadowToast.getTextOfLatestToast());
	}

	/** The list listens for calls once while it lives, and an answered call leaves the app open. */
	@Test
	public void dealerLocatorCallListener() {
		// The screen is built directly, without a tile tap, so only its call listener is under
		// test.
		ActivityController<DealerLocatorActivity> screen = Robolectric.buildActivity(DealerLocatorActivity.class).setup();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) screen.get().getSystemService(Context.TELEPHONY_SERVICE));
		PhoneStateListener listener = phone.getListener();
		// The listener must be the same object after a pause and resume, so resuming does not
		// register a second one.
		screen.pause().resume();
		assertSame(listener, phone.getListener());
		// A ringing, answered and then ended call runs through the listener; this part passes as
		// long as handling it throws nothing.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "08040000000");
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		// Destroying the screen must unregister the listener, which drops the event flags to
		// LISTEN_NONE.
		screen.destroy();
		assertEquals(PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
	}

	/** Without a city, Set City comes first and then the dealer list. */
	@Test
	public void dealerLocatorAsksForCityFirst() throws Exception {
		// Here the tile opens the city screen first, and setting a city there goes on to the
		// dealer list.
		tapTile(home, "Dealer Locator");
		finishTasks();
		SelectCityActivity select = follow(home);
		AutoCompleteTextView state = select.findViewById(R.id.actv_state);
		// Maharashtra is typed in full and then picked, since only a picked state passes the
		// check.
		state.setText("Maharashtra");
		pick(state, 0);
		((AutoCompleteTextView) select.findViewById(R.id.actv_city)).setText("Pune");
		select.findViewById(R.id.btn_SetCity).performClick();
		// Setting the city starts the dealer sync, so a second finishTasks is needed before the
		// list screen exists.
		finishTasks();
		DealerLocatorActivity dealers = follow(select);
		assertEquals("[Deccan Appliances]", names(dealers.findViewById(R.id.listViewDealerLocator), R.id.txtLocatorName));
	}

	/** The set city's service centres, and a confirmed call. */
	@Test
	public void serviceLocator() throws Exception {
		ServiceLocatorActivity centres = locate("Service Locator", "Karnataka", "Mysuru");
		ListView list = centres.findViewById(R.id.listViewLocator);
		assertEquals("[Palace City Repairs]", names(list, R.id.txtLocatorName));
		// In the service list the tap goes on the row's telephone image, not on the number text.
		assertCallsAfterOk(centres, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_telephoneImage), "08212220003");
	}

	/** The offices, then one office and the next, each showing only the fields it has. */
	@Test
	public void contactUs() throws Exception {
		tapTile(home, "Contact Us");
		finishTasks();
		ContactActivity contacts = follow(home);
		ListView list = contacts.findViewById(R.id.contactListView);
		assertEquals("[Head Office, South Regional Office, West Branch]", names(list, R.id.textView1));
		// Clicking row 0 opens the flip view at the first of three offices, shown as 1/3.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		contactFlipActivity office = follow(contacts);
		assertEquals("1/3", text(office, R.id.totalContactFlipCount));
		assertEquals("Phone No : 02243330001", text(office, R.id.PhoneNo));
		// Fields the office lacks are hidden rather than shown empty.
		assertEquals(View.GONE, office.findViewById(R.id.FaxNo).getVisibility());
		assertEquals(View.GONE, office.findViewById(R.id.Address2).getVisibility());

		// Flipping right moves to the next office in list order, and fields hidden for the last
		// office show again when the new one has them.
		office.findViewById(R.id.btnFlipRight).performClick();
		assertEquals("South Regional Office", text(office, R.id.OfficeName));
		assertEquals(View.VISIBLE, office.findViewById(R.id.FaxNo).getVisibility());
		assertEquals("Fax No : 08043330003", text(office, R.id.FaxNo));
		assertEquals(View.VISIBLE, office.findViewById(R.id.Address2).getVisibility());
		assertEquals("Koramangala", text(office, R.id.Address2));

		office.findViewById(R.id.btnFlipRight).performClick();
		assertEquals("West Branch", text(office, R.id.OfficeName));
		assertEquals(View.GONE, office.findViewById(R.id.Address1).getVisibility());
	}

	/** The progress dialog, and each kind of sync failure. */
	@Test
	public void syncFailures() throws Exception {
		// Nothing listens on a fresh free port, so the connection fails and the task reports the
		// server connection error.
		useServer(freePort());
		tapTile(home, "Set City");
		// The progress dialog shows as soon as the tile is tapped and is gone once the task's
		// result has run.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		finishTasks();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("ERROR OCCURED WHILE CONNECTING WITH SERVER.", ShadowToast.getTextOfLatestToast());

		int newer = freePort();
		Process strict = startStandIn(newer, "5");
		try {
			useServer(newer);
			tapTile(home, "Set City");
			finishTasks();
			assertEquals("Newer Version Is Available For This Application. Kindly Contact Administrator.", ShadowToast.getTextOfLatestToast());
		} finally {
			strict.destroy();
		}

		// Marking both mobile and Wi-Fi disconnected leaves no network of either type that
		// getNetworkStatus counts. The tile then shows the no-network toast and starts no screen.
		ConnectivityManager network = (ConnectivityManager) Controller.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
			shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		tapTile(home, "Dealer Locator");
		assertEquals("NETWORK CONNECTION DOES NOT EXIST. PLEASE TRY LATER.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** A passed reply whose list is null or missing. */
	@Test
	public void repliesWithoutTheirList() throws Exception {
		// A PASS reply without its list makes these DAOs throw DATANOTFOUND, while the dealer DAO
		// leaves its records null instead. Null is passed where a task would go.
		assertDataNotFound(new SelectCityDao(), "{\"resultCode\":\"PASS\",\"resultMessage\":\"\"}");
		assertDataNotFound(new ContactDao(), "{\"resultCode\":\"PASS\",\"resultMessage\":\"\",\"contactList\":null}");
		DealerLocatorDao dealers = new DealerLocatorDao();
		dealers.deserializeJSON("{\"resultCode\":\"PASS\",\"resultMessage\":\"\",\"dealerLocatorArray\":null}", null);
		assertNull(dealers.getRecords());
	}

	/**
	 * fail throws an AssertionError, which is not an Exception, so the catch below does not
	 * swallow it.
	 */
	private static void assertDataNotFound(AbstractDao<?> dao, String reply) {
		try {
			dao.deserializeJSON(reply, null);
			fail("no error");
		} catch (Exception e) {
			assertEquals("DATANOTFOUND", e.getMessage());
		}
	}

	/** Sets the city as Set City saves it, taps the locator tile and opens the list it leads to. */
	private <T extends Activity> T locate(String tile, String stateName, String cityName) throws Exception {
		// The sync task reads the state and city from Controller when it builds its request, so
		// they must be set before the tap.
		Controller.setStateName(stateName);
		Controller.setCityName(cityName);
		tapTile(home, tile);
		finishTasks();
		return follow(home);
	}

	private static void assertCallsAfterOk(Activity screen, View number, String expected) {
		number.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The two spaces after the colon are part of the message.
		assertEquals("Are You Sure, You Want To Call :  " + expected + " ?", shadowOf(confirm).getMessage().toString());
		// The dialog dispatches the button's click through the main looper, so idle lets the call
		// intent start before it is checked.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertNotNull(call);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + expected, call.getDataString());
	}

	/** Picks a suggestion as a tap on the drop-down does: the text, then the item click. */
	private static void pick(AutoCompleteTextView box, int position) {
		// The drop-down must be shown and its filter run on the looper before a list selection
		// exists for performCompletion to use.
		box.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		box.setListSelection(position);
		box.performCompletion();
	}

	private static String suggestions(AutoCompleteTextView box) {
		// Filtering results arrive through the looper, so it is idled before the adapter is read;
		// items are listed by their string form.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < box.getAdapter().getCount(); i++)
			names.append(i > 0 ? ", " : "").append(box.getAdapter().getItem(i));
		return "[" + names + "]";
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
