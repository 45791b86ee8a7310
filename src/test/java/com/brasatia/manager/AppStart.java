package com.brasatia.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.brasatia.manager.controller.Controller;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, its Android host: the launcher that the manifest names, then
 * the home menu after the splash. -Dserver=HOST:PORT saves the app's "ipAddress" and "port"
 * settings (for the web service stand-in in stubs/), and -Dtile=NAME taps that home tile.
 * Run: mvn -q test -Dtest=AppStart [-Dserver=127.0.0.1:8080] [-Dtile="Set City"]
 */
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		Controller app = (Controller) RuntimeEnvironment.getApplication();
		String server = System.getProperty("server");
		if (server != null) {
			Controller.getPreferences().edit().putString("ipAddress", server.split(":")[0])
					.putString("port", server.split(":")[1]).commit();
			Controller.refreshSettings();
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		show(screen);
		while (shadowOf(screen).peekNextStartedActivity() == null) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		screen = follow(screen);
		show(screen);

		String tile = System.getProperty("tile");
		if (tile != null) {
			tapTile(screen, tile);
			finishTasks();
			if (ShadowToast.getTextOfLatestToast() != null)
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			if (shadowOf(screen).peekNextStartedActivity() != null)
				show(follow(screen));
		}
	}

	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof GridView) {
			GridView grid = (GridView) view;
			for (int i = 0; i < grid.getAdapter().getCount(); i++)
				print(grid.getAdapter().getView(i, null, grid), indent + "[] ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
