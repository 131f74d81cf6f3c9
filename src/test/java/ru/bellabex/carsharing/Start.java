/*
 * Drives the app from its launcher activity through up to three screens. On each hop it lets the
 * current activity run, prints new app log records, the activity and fragment names and the
 * visible texts, and saves a screenshot. It then builds the next activity from the intent the
 * current one started. runServices acts out Android's service lifecycle, keeping one controller
 * per service class in a static map shared with other tests, and stopServices destroys them all.
 */
package ru.bellabex.carsharing;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import ru.bellabex.carsharing.model.LogEntry;
import ru.bellabex.carsharing.model.LogStore;
import ru.bellabex.carsharing.services.ble.LockStandIn;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app's launcher activity from the manifest's MAIN intent as Android would,
 * lets it run, prints the texts on screen and where it went, and saves a screenshot under target/.
 * Run with: mvn test -Dtest=Start (see README). Not part of the default test run. In live mode
 * (-Dflavor other than smartwheels) it also runs the services the app starts (RabbitService ...),
 * which Robolectric does not run by itself; the stand-in backend must be running (stubs/backend).
 * Bluetooth is on, with a lock stand-in (stubs/test-java) for each scooter lock of the backend's data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		placeLocks();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Takes the first activity that answers the launcher intent and sets it explicitly on the
		// intent handed to buildActivity.
		String name = found.get(0).activityInfo.name;
		main.setClassName(RuntimeEnvironment.getApplication(), name);
		System.out.println("Launcher: " + name);
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
		// Index into the app log, kept across hops so that each record prints only once.
		int logged = 0;
		for (int hop = 0; ; hop++) {
			// Live mode waits longer (for the backend), until the next activity starts at the latest.
			long seconds = Long.getLong("start.seconds", "smartwheels".equals(App.flavorName) ? 3 : 20);
			// Waits up to seconds times ten rounds of 100 ms of looper time.
			// peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
			// still finds it, and the wait ends as soon as one is queued.
			for (int i = 0; i < seconds * 10 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				runServices();
				// The real sleep gives threads outside the main looper time to progress between
				// rounds.
				Thread.sleep(20);
			}
			View root = activity.getWindow().getDecorView();
			List<LogEntry> log = LogStore.getInstance().getRecords();
			for (; logged < log.size(); logged++) System.out.println("App log: " + log.get(logged).getPreview());
			System.out.println("On screen: " + activity.getClass().getSimpleName() + " " + fragments(activity));
			printTexts(root);
			// The files are start.png, then start-1.png and start-2.png, under target relative to
			// the working directory.
			save(root, new File("target/start" + (hop == 0 ? "" : "-" + hop) + ".png"));
			Intent next = shadowOf(activity).getNextStartedActivity();
			// Stops when nothing was started, when the intent names no component, or after the
			// third screen (hop 2).
			if (next == null || next.getComponent() == null || hop == 2) break;
			System.out.println("Went to: " + next.getComponent().getClassName());
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		stopServices();
	}

	/** Each lock of the stand-in backend's data answers over BLE at its MAC with its password. */
	static void placeLocks() throws Exception {
		// The path is relative to the working directory. A car without a lock object is skipped,
		// while a lock without mac or password makes getString throw; the new LockStandIn is not
		// stored here.
		JSONArray cars = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
				StandardCharsets.UTF_8)).getJSONArray("cars");
		for (int i = 0; i < cars.length(); i++) {
			JSONObject lock = cars.getJSONObject(i).optJSONObject("lock");
			if (lock != null) new LockStandIn(lock.getString("mac"), lock.getString("password"));
		}
	}

	/**
	 * Keyed by service class name, so each class has at most one live controller. The map is
	 * static, so it outlives a single test until stopServices clears it.
	 */
	static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	/**
	 * Does for the services the app started or stopped what Android would: creates a service on its
	 * first start, hands it every start command, destroys it when stopped (also by stopSelf).
	 */
	public static void runServices() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Drains every queued start. A service is created once, and every start, the first
		// included, gets startCommand with flags 0 and start id 1.
		for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				services.put(name, service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
			}
			service.withIntent(intent).startCommand(0, 1);
		}
		for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
			// Stop requests for services never started here find nothing and are ignored.
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			if (service != null) service.destroy();
		}
		// Loops over a copy of the keys, because removing entries while iterating the live key set
		// would throw ConcurrentModificationException.
		for (String name : services.keySet().toArray(new String[0])) {
			if (shadowOf(services.get(name).get()).isStoppedBySelf()) services.remove(name).destroy();
		}
	}

	public static void stopServices() {
		for (ServiceController<? extends Service> service : services.values()) service.destroy();
		services.clear();
	}

	static String fragments(Activity activity) {
		StringBuilder names = new StringBuilder();
		if (activity instanceof FragmentActivity) {
			for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
				names.append(fragment.getClass().getSimpleName()).append(' ');
			}
		}
		// Names are joined with spaces; an activity without support fragments gives an empty
		// string.
		return names.toString().trim();
	}

	static void printTexts(View view) {
		// A hidden or gone view ends the walk for its whole subtree. Texts print depth-first, in
		// child order.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}

	static void save(View root, File file) throws Exception {
		// createBitmap rejects a zero size, so a view that was never measured still yields a 1 by
		// 1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
