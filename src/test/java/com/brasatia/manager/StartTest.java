/*
 * Launches the app as a tap on its icon would and checks the first run. The splash stays at least
 * 1.5 s, finishes itself and opens the home menu, by which time the grid has seven tiles and the
 * product table holds six rows.
 */
package com.brasatia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.brasatia.manager.model.bean.ProductBean;
import com.brasatia.manager.view.HomeMenuActivity;

import org.junit.Test;

public class StartTest extends AppTestCase {

	/** The launcher's splash leads to the home menu, over the installed database. */
	@Test
	public void launcherShowsSplashThenHomeMenu() throws Exception {
		long start = System.currentTimeMillis();
		Activity splash = launch();
		assertEquals("WelcomeSplashActivity", splash.getClass().getSimpleName());
		awaitNextScreen(splash);
		// The time is measured from before launch, so it covers the splash's whole stay.
		assertTrue("splash shows for 1.5 s", System.currentTimeMillis() - start >= 1500);
		assertTrue(splash.isFinishing());
		HomeMenuActivity home = follow(splash);

		GridView grid = home.findViewById(R.id.homeGrid);
		assertEquals(7, grid.getAdapter().getCount());
		assertEquals(6, new ProductBean().getProductDetails().getCount());
	}
}
