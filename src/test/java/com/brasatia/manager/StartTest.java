package com.brasatia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.model.bean.ProductBean;
import com.brasatia.manager.view.HomeMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

	/** J1: the launcher's splash leads to the home menu, over the installed database. */
	@Test
	public void launcherShowsSplashThenHomeMenu() throws Exception {
		Controller app = (Controller) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		long start = System.currentTimeMillis();
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertEquals("WelcomeSplashActivity", splash.getClass().getSimpleName());

		while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() - start < 5000) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("splash shows for 1.5 s", System.currentTimeMillis() - start >= 1500);
		assertTrue(splash.isFinishing());
		HomeMenuActivity home = follow(splash);

		GridView grid = home.findViewById(R.id.homeGrid);
		assertEquals(7, grid.getAdapter().getCount());
		assertEquals(6, new ProductBean().getProductDetails().getCount());
	}
}
