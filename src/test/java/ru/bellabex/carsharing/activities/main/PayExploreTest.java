package ru.bellabex.carsharing.activities.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.helpers.PrefsUtils;
import ru.bellabex.carsharing.smartwheels.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayExploreTest {

	static void dump(View v, String ind, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = v.getId() > 0 ? safeName(v) : "";
		if (v instanceof TextView) sb.append(ind).append(v.getClass().getSimpleName()).append(" ").append(id).append(" '").append(((TextView) v).getText()).append("'\n");
		else sb.append(ind).append(v.getClass().getSimpleName()).append(" ").append(id).append(" ").append(v.getWidth()).append("x").append(v.getHeight()).append("\n");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ", sb);
	}
	static String safeName(View v) { try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "" + v.getId(); } }

	static void shot(Activity a, String name) throws Exception {
		View d = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/pay_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
		StringBuilder sb = new StringBuilder(); dump(d, "", sb); System.out.println("=== " + name + "\n" + sb);
	}

	@Test
	public void explore() throws Exception {
		PrefsUtils.putBoolean2(RuntimeEnvironment.getApplication(), "logged", true);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ModalActivity modal = Robolectric.buildActivity(ModalActivity.class, main).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(modal).getNextStartedActivity();
		System.out.println("NEXT " + next);
		MainActivity act = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		shot(act, "map");
		act.<com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx>findViewById(R.id.navigation).setSelectedItemId(R.id.navigation_history);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		shot(act, "history");
		act.<com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx>findViewById(R.id.navigation).setSelectedItemId(R.id.navigation_payment);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		shot(act, "payment");
	}
}
