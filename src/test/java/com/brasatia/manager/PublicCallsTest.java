/*
 * Calls the app's public helpers directly, without the home menu: the alert dialog, Controller's
 * saved location, settings and wake lock, CommonBean's date window and density conversions,
 * HttpServiceHelper against an in-process HTTP server, AbstractWorkerTask's progress reporting,
 * and ProductBean's category query. The tests share Controller's static state and preferences
 * within a run, so values that one test stores stay for later ones.
 */
package com.brasatia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.helper.HttpServiceHelper;
import com.brasatia.manager.model.bean.CommonBean;
import com.brasatia.manager.model.bean.ProductBean;
import com.brasatia.manager.service.EnvironmentData;
import com.brasatia.manager.tasks.AbstractWorkerTask;
import com.brasatia.manager.tasks.TaskNotifier;
import com.brasatia.manager.view.CustomizeDialog;
import com.brasatia.manager.view.HomeMenuActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** The public classes that callers use directly. */
public class PublicCallsTest extends AppTestCase {

	/** The message shows, and OK dismisses it. */
	@Test
	public void customizeDialog() {
		CustomizeDialog dialog = new CustomizeDialog(Robolectric.buildActivity(HomeMenuActivity.class).setup().get());
		dialog.show("Saved.");
		assertTrue(dialog.isShowing());
		assertEquals("Saved.", ((TextView) dialog.findViewById(R.id.alertText)).getText());
		dialog.findViewById(R.id.OkButton).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Saved location, the server setting, and the wake lock. */
	@Test
	public void controller() {
		// saveLogin stores the current state and city. The state is then cleared and processLogin
		// is called, which shows that both values come back from storage and not from the fields.
		Controller.setStateName("Kerala");
		Controller.setCityName("Kochi");
		Controller.saveLogin();
		Controller.setStateName("");
		Controller.processLogin();
		assertEquals("Kerala", Controller.getStateName());
		assertEquals("Kochi", Controller.getCityName());
		// Once removeLoginDetails has run nothing is stored, so processLogin leaves both empty;
		// checking the joined string fails if either one is not empty.
		Controller.removeLoginDetails();
		Controller.processLogin();
		assertEquals("", Controller.getStateName() + Controller.getCityName());

		// refreshSettings takes only the keys that are stored: with only ipAddress saved, the port
		// keeps its earlier value.
		String port = EnvironmentData.ENVIRONMENT_PORT;
		Controller.getPreferences().edit().putString("ipAddress", "127.0.0.1").commit();
		Controller.refreshSettings();
		assertEquals("127.0.0.1", EnvironmentData.ENVIRONMENT_IP);
		assertEquals(port, EnvironmentData.ENVIRONMENT_PORT);
		Controller.getPreferences().edit().putString("port", "8181").commit();
		Controller.refreshSettings();
		assertEquals("8181", EnvironmentData.ENVIRONMENT_PORT);

		// The lock is taken before the acquires, so it is the one Controller already made. Two
		// acquires followed by one release leave it not held, so acquiring twice does not need two
		// releases.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		Controller.acquireWakeLock();
		Controller.acquireWakeLock();
		assertTrue(lock.isHeld());
		Controller.releaseWakeLock();
		assertFalse(lock.isHeld());
	}

	/** The date window around today. */
	@Test
	public void dateWindow() {
		CommonBean bean = new CommonBean();
		// One day is 86,400,000 ms. day(offset) formats now plus that offset as dd/MM/yyyy.
		long day = 24L * 60 * 60 * 1000;
		String yesterday = day(-day), today = day(0), tomorrow = day(day);
		// Both ends count, so a window that starts and ends today shows. A null or empty end
		// leaves the window open when the start has passed, and a null or unreadable start hides
		// the list.
		assertEquals("SHOW", bean.displayListOnDateCondition(yesterday, tomorrow));
		assertEquals("SHOW", bean.displayListOnDateCondition(today, today));
		assertEquals("HIDE", bean.displayListOnDateCondition(day(-7 * day), yesterday));
		assertEquals("HIDE", bean.displayListOnDateCondition(tomorrow, day(7 * day)));
		assertEquals("SHOW", bean.displayListOnDateCondition(yesterday, null));
		assertEquals("HIDE", bean.displayListOnDateCondition(tomorrow, ""));
		assertEquals("HIDE", bean.displayListOnDateCondition(null, tomorrow));
		assertEquals("HIDE", bean.displayListOnDateCondition("first of May", tomorrow));
	}

	/** The dp and px conversions at 480 dpi. */
	@Test
	@Config(qualifiers = "xxhdpi")
	public void densityConversions() {
		// At xxhdpi the density is 3. 10 dp gives 30 px, and 50 px gives 50 / 3 = 16.67, which
		// comes back as 16, so the result is cut toward zero and not rounded.
		assertEquals(30, CommonBean.convertDpToPixel(10, RuntimeEnvironment.getApplication()));
		assertEquals(16, CommonBean.convertPixelsToDp(50, RuntimeEnvironment.getApplication()));
	}

	/** POST sends a form body, GET and DELETE a query string with the given headers, also after a cancel. */
	@Test
	public void httpRequests() throws Exception {
		// Each request records its method, raw query, body and X-Token header, so the final list
		// shows where each method put the form.
		final List<String> seen = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + " "
					+ exchange.getRequestHeaders().getFirst("X-Token"));
			byte[] reply = "done".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			URI uri = new URI("http://127.0.0.1:" + server.getAddress().getPort() + "/svc/syncAction.do");
			// One pass is made for each HttpMethod value. The expected list assumes the enum holds
			// GET, POST and DELETE in that order.
			for (HttpServiceHelper.HttpMethod method : HttpServiceHelper.HttpMethod.values()) {
				HttpServiceHelper helper = new HttpServiceHelper();
				List<NameValuePair> form = new ArrayList<NameValuePair>();
				form.add(new BasicNameValuePair("cityName", "Navi Mumbai & Co"));
				helper.setRequestParameter(form);
				helper.setRequestHeader(Map.of("X-Token", "t1"));
				helper.setHttpMethod(method);
				assertEquals("done", EntityUtils.toString(helper.execute(uri)));
			}
			// A cancel on one helper must not affect a new one: the plain helper after it still
			// gets the reply, and sends no query, body or header.
			new HttpServiceHelper().cancel();
			assertEquals("done", EntityUtils.toString(new HttpServiceHelper().execute(uri)));
		} finally {
			server.stop(0);
		}
		// Every form gains apkVersion=4. The space is encoded as + and the & as %26. POST puts the
		// form in the body and sends no X-Token, while GET and DELETE put it in the query and send
		// the header.
		assertEquals("[GET cityName=Navi+Mumbai+%26+Co&apkVersion=4  t1, "
				+ "POST null cityName=Navi+Mumbai+%26+Co&apkVersion=4 null, "
				+ "DELETE cityName=Navi+Mumbai+%26+Co&apkVersion=4  t1, GET null  null]", seen.toString());
	}

	/** Rising percentages up to 100 reach the notifier once each; an activity shows them. */
	@Test
	public void taskProgress() {
		final List<Integer> seen = new ArrayList<Integer>();
		AbstractWorkerTask<String, Void, Object> task = new AbstractWorkerTask<String, Void, Object>(new TaskNotifier<Object>() {
			public void onSuccess(Object response) {
			}

			public void onError(Throwable response) {
			}

			public void onProgressChange(int progress) {
				seen.add(progress);
			}
		}, "syncAction.do") {
			@Override
			protected Object doInBackground(String... params) {
				return null;
			}
		};
		// With a total of 30 steps, 160 calls would pass 100%. Every integer from 1 to 100 still
		// arrives once and in order, so a step of several percent is reported as each value in
		// between, and anything past 100 is dropped.
		task.setProgressTotal(30);
		for (int i = 0; i < 160; i++)
			task.notifyProgress();
		// Progress reaches the notifier through the main looper, so nothing is recorded until the
		// looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, seen.size());
		for (int i = 0; i < 100; i++)
			assertEquals(i + 1, (int) seen.get(i));

		HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
		// The home activity is itself a notifier; the latest dialog must be showing with the
		// second value, 60.
		home.onProgressChange(40);
		home.onProgressChange(60);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(60, dialog.getProgress());
	}

	/** A category's products by name, also for a value holding a quote. */
	@Test
	public void productsOfCategory() {
		// The three matching rows come from the installed database, in the order asserted below.
		Cursor storage = new ProductBean().getProductCategoryWiseProductName("Storage");
		StringBuilder names = new StringBuilder();
		for (storage.moveToFirst(); !storage.isAfterLast(); storage.moveToNext())
			names.append(storage.getString(storage.getColumnIndex("product_name"))).append(";");
		assertEquals("Thermo Store 15L;Thermo Store 25L;Thermo Store 50L;", names.toString());
		// A category holding a quote must give an empty cursor, not throw.
		assertEquals(0, new ProductBean().getProductCategoryWiseProductName("Chef's Choice").getCount());
	}

	private static String day(long offset) {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + offset));
	}
}
