package com.brasatia.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of the app under Robolectric: the app's data folder that Android makes at
 * install, and following the intents the app starts as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	static final String DATABASES = "/data/data/com.brasatia.manager/databases";

	/** Once a run, before Controller first starts: an empty data folder, as a fresh install has. */
	@BeforeClass
	public static void install() {
		if (System.getProperty("app.installed") == null) {
			File folder = new File(DATABASES);
			File[] old = folder.listFiles();
			for (int i = 0; old != null && i < old.length; i++)
				old[i].delete();
			folder.mkdirs();
			System.setProperty("app.installed", "true");
		}
	}

	/** Opens the screen that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Lets the sync tasks started so far finish in the background, then runs their results. */
	public static void finishTasks() throws Exception {
		FutureTask<Void> marker = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
