/*
 * Builds a signed-in demo start the way Android would run it: first the splash activity, then the
 * MainActivity it started, then the chosen bottom-navigation tab, idling the main looper after
 * each step. Tests then search the recorded request strings with sent, and drive views with pull
 * and text.
 */
package ru.bellabex.carsharing;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.activities.main.MainActivity;
import ru.bellabex.carsharing.helpers.PrefsUtils;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the history and payment job tests: a signed-in demo start and the requests it sends. */
public class PayDemoSession {

	public final List<String> sent;
	public MainActivity main;

	/** Launcher as Android starts it, signed in (demo): the splash seeds the demo data and opens MainActivity on tab. */
	public PayDemoSession(int tabItemId) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The returned list is what sent(method, key) searches.
		sent = StartTestSupport.freshBroadcastsAndRequests();
		// Stored before the splash exists, so the flag is in place from the splash's first
		// lifecycle call.
		PrefsUtils.putBoolean(app, "logged", true);
		ModalActivity splash = Robolectric.buildActivity(ModalActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		idle();
		// MainActivity is built from the intent the splash started, extras included.
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		idle();
		((BottomNavigationView) main.findViewById(ru.bellabex.carsharing.smartwheels.R.id.navigation)).setSelectedItemId(tabItemId);
		idle();
	}

	public static void idle() {
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	/** The request of this type that was sent, or null. */
	public String sent(String method, String key) {
		// Matches compact JSON text exactly, with no space after the colons, and returns the first
		// hit in list order.
		for (String s : sent) if (s.contains("\"method\":\"" + method + "\"") && s.contains("\"key\":\"" + key + "\"")) return s;
		return null;
	}

	/** A pull on a SwipeRefreshLayout (its listener, as the gesture calls it). */
	public static void pull(View refreshLayout) throws Exception {
		// The gesture's listener is a private field of the support SwipeRefreshLayout, so it is
		// read by reflection. A layout with no listener set would make onRefresh fail with a
		// NullPointerException.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout) refreshLayout).setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(refreshLayout)).onRefresh();
		idle();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
