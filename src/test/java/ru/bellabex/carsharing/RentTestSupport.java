package ru.bellabex.carsharing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the rent job tests. */
public class RentTestSupport {

	/** Collects every request the app sends (the "rabbit_service" broadcasts) as JSON. */
	public static List<JSONObject> collectRequests() {
		final List<JSONObject> sent = new ArrayList<>();
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					sent.add(new JSONObject(intent.getStringExtra("request")));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}, new IntentFilter("rabbit_service"));
		return sent;
	}

	/** Camera allowed; FileProvider and Glide keep the first test's dirs and context, so each test gets its own. */
	public static void freshPhotoState() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		Glide.tearDown();
	}
}
