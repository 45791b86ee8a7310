package com.brasatia.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, its Android host: the launcher that the manifest names, then
 * the home menu after the splash. -Dport=PORT saves the app's "ipAddress" and "port" settings
 * for the web service stand-in in stubs/ on this machine, and -Dtile=NAME taps that home tile.
 * Run: mvn -q test -Dtest=AppStart [-Dport=8080] [-Dtile="Set City"]
 */
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		if (System.getProperty("port") != null)
			useServer(Integer.parseInt(System.getProperty("port")));
		Activity screen = launch();
		show(screen);
		awaitNextScreen(screen);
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
