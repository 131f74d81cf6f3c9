/*
 * Static helpers the Robolectric job tests share: they reset process-wide singletons that outlive
 * one test, record the requests the app broadcasts, advance the main looper, open ModalActivity
 * screens, inject replies, and set up location and camera state. A test calls
 * freshBroadcastsAndRequests (and freshPhotoState when photos are involved) before opening any
 * screen, so that receivers registered afterwards land on the fresh broadcast manager.
 */
package ru.bellabex.carsharing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import com.bumptech.glide.Glide;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import ru.bellabex.carsharing.activities.ModalActivity;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the job tests. */
public class StartTestSupport {

	/**
	 * LocalBroadcastManager keeps its first instance (with earlier tests' listeners) for the whole
	 * JVM: start each test on a fresh one, with this test's App listening again. Returns the list
	 * that collects every request the app sends (the "rabbit_service" broadcasts).
	 */
	public static List<String> freshBroadcastsAndRequests() throws Exception {
		// Setting the static field to null makes the next getInstance build a new manager, which
		// drops every receiver that earlier tests registered on the old one.
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Context app = RuntimeEnvironment.getApplication();
		// This must come after the reset so that the app's rabbit registration reaches the new
		// manager rather than the discarded one.
		App.getInstance().getRabbit().register(app);
		final List<String> sent = new ArrayList<>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only intents whose "action" extra is 0 are recorded; a missing extra reads as -1
				// and is ignored, so other rabbit_service traffic stays out of the list.
				if (intent.getIntExtra("action", -1) == 0) sent.add(intent.getStringExtra("request"));
			}
		}, new IntentFilter("rabbit_service"));
		// The returned list is live: it keeps growing as the app sends, and tests index, search or
		// clear it in place.
		return sent;
	}

	/**
	 * Runs main-looper tasks scheduled up to this many seconds ahead, so countdowns and timeouts
	 * move forward as well.
	 */
	public static void idle(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	/** Lets background threads (photo decoding) finish and their posts run. */
	public static void settle() throws InterruptedException {
		// Twenty rounds of 100 ms looper time and a 20 ms real sleep give about 2 s of simulated
		// time and 400 ms of wall time, so work finished on other threads gets posted and then run
		// by the next idle.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	public static ModalActivity openModal(int fragmentId, String... args) {
		// The args travel as a String[] under EXTRA_TEXT, which screens read back with
		// getStringArrayExtra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModalActivity.class)
				.putExtra("fragment_id", fragmentId).putExtra(Intent.EXTRA_TEXT, args);
		return openModal(intent);
	}

	public static ModalActivity openModal(Intent intent) {
		// setup() drives create, start, resume and the first layout; the extra second of idling
		// runs work posted during startup before the test looks at the screen.
		ModalActivity activity = Robolectric.buildActivity(ModalActivity.class, intent).setup().get();
		idle(1);
		return activity;
	}

	/** Feeds successful replies the way RabbitResponseHandler broadcasts them. */
	public static void reply(android.app.Activity activity, String... types) throws InterruptedException {
		for (String type : types) {
			// Each reply is settled before the next one, so the handler's background work for one
			// reply ends before the next reply arrives.
			ru.bellabex.carsharing.services.rabbit.RabbitReceiver.sendResponse(activity, type, true, 0, new Intent());
			settle();
		}
	}

	public static String last(List<String> sent, String fragment) {
		// Scans from the end, so the most recent matching request wins; null is returned when
		// nothing matches.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i).contains(fragment)) return sent.get(i);
		}
		return null;
	}

	/** Location allowed, GPS on, and the phone's last fix at this place. */
	public static void phoneAt(double latitude, double longitude) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		// The fix is stamped with the current time, not left at zero.
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Camera allowed; FileProvider and Glide keep the first test's dirs and context, so each test gets its own. */
	public static void freshPhotoState() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		// FileProvider caches its path roots per authority in the static sCache; clearing it makes
		// the next lookup resolve them against this test's directories.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		// tearDown drops the Glide singleton, so the next use builds one on the current
		// application.
		Glide.tearDown();
	}
}
