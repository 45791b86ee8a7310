package com.brasatia.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasatia.manager.controller.Controller;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	/** Opens the launcher activity that the manifest names, as a tap on the app's icon does. */
	public static Activity launch() throws Exception {
		Controller app = (Controller) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
	}

	/** Runs the main looper until the given screen starts another one, for at most 5 s. */
	public static void awaitNextScreen(Activity screen) throws Exception {
		long start = System.currentTimeMillis();
		while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() - start < 5000) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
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

	/** Taps the home menu tile with the given label. */
	public static void tapTile(Activity home, String label) {
		GridView grid = home.findViewById(R.id.homeGrid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			if (label.equals(((TextView) ((ViewGroup) tile).getChildAt(1)).getText().toString())) {
				grid.performItemClick(tile, i, grid.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no tile " + label);
	}

	/** Saves the app's server setting, as a user would, for the web service on this machine. */
	public static void useServer(int port) {
		Controller.getPreferences().edit().putString("ipAddress", "127.0.0.1").putString("port", String.valueOf(port)).commit();
		Controller.refreshSettings();
	}

	public static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	/** Starts the web service stand-in, stubs/SyncServer.java, and waits until it listens. */
	public static Process startStandIn(int port, String... lowestApkVersion) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"stubs/SyncServer.java", String.valueOf(port)));
		command.addAll(Arrays.asList(lowestApkVersion));
		Process standIn = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		for (int i = 0; i < 400 && standIn.isAlive(); i++) {
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
				return standIn;
			} catch (IOException notYet) {
				Thread.sleep(50);
			}
		}
		standIn.destroy();
		throw new AssertionError("the stand-in did not start");
	}

	/** The texts that a list's rows show in the view with the given id. */
	public static String names(ListView list, int textId) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.append(i > 0 ? ", " : "").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText());
		return "[" + names + "]";
	}
}
