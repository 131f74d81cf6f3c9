package ru.bellabex.carsharing.fragments.map;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.activities.main.MainActivity;
import ru.bellabex.carsharing.model.TariffRegistry;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.smartwheels.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class MapProbeTest {
	static void dump(View v, String ind, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		sb.append(ind).append(v.getClass().getSimpleName());
		try { sb.append(" ").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception e) {}
		if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
		sb.append(" ").append(v.getWidth()).append("x").append(v.getHeight()).append("\n");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ", sb);
	}
	static void shot(View d, String name) {
		try {
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new android.graphics.Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/map_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
		StringBuilder sb = new StringBuilder(); dump(d, "", sb); System.out.println("SCREEN " + name + "\n" + sb);
		} catch (Throwable t) { System.out.println("SHOTFAIL " + name); t.printStackTrace(System.out); }
	}
	static void idle() { for (int i = 0; i < 4; i++) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); try { Thread.sleep(200); } catch (Exception e) {} } }
	interface Step { void run() throws Exception; }
	static void step(String n, Step s) {
		System.out.println("STEP " + n);
		try { s.run(); idle(); } catch (Throwable t) { System.out.println("STEPFAIL " + n); t.printStackTrace(System.out); }
	}

	@Test
	public void probe() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER); l.setLatitude(54.716); l.setLongitude(20.51); l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		TariffRegistry.getInstance().loadDefaults();
		final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 6; i++) idle();
		System.out.println("VEHICLES " + VehicleRegistry.getInstance().vehicles.size());
		final View d = a.getWindow().getDecorView();
		final MapFragment f = (MapFragment) a.getSupportFragmentManager().getFragments().get(0);
		shot(d, "start");
		step("tab history", () -> a.findViewById(R.id.navigation_history).performClick());
		step("back", () -> { a.onBackPressed(); System.out.println("sel " + a.getResources().getResourceEntryName(((android.support.design.widget.BottomNavigationView) a.findViewById(R.id.navigation)).getSelectedItemId())); });
		step("back map", () -> { a.onBackPressed(); shot(d, "snack"); System.out.println("finishing " + a.isFinishing()); });
		final int[] gl = new int[1];
		d.findViewById(R.id.vehicleDetailsView).getViewTreeObserver().addOnGlobalLayoutListener(() -> gl[0]++);
		step("back map2", () -> { idle(); java.lang.reflect.Field fe = MainActivity.class.getDeclaredField("exitPending"); fe.setAccessible(true); System.out.println("exitPending " + fe.get(a)); Object sm = Class.forName("android.support.design.widget.SnackbarManager").getMethod("getInstance").invoke(null); for (java.lang.reflect.Field ff : sm.getClass().getDeclaredFields()) { ff.setAccessible(true); Object v = ff.get(sm); System.out.println("SM " + ff.getName() + "=" + v); if (v != null && ff.getName().contains("Snackbar")) for (java.lang.reflect.Field g : v.getClass().getDeclaredFields()) { g.setAccessible(true); System.out.println("SM  " + g.getName() + "=" + g.get(v)); } }
		ViewGroup cf = a.findViewById(android.R.id.content); for (int i = 0; i < cf.getChildCount(); i++) System.out.println("CF " + cf.getChildAt(i) + " vis=" + cf.getChildAt(i).getVisibility() + " ty=" + cf.getChildAt(i).getTranslationY()); ViewGroup mc = a.findViewById(R.id.main_constraint); for (int i = 0; i < mc.getChildCount(); i++) System.out.println("MC " + mc.getChildAt(i)); shot(d, "snack2"); a.onBackPressed(); System.out.println("finishing2 " + a.isFinishing()); });
		step("card click", () -> { RecyclerView p = a.findViewById(R.id.carSelector); p.getChildAt(0).performClick(); });
		idle();
		View vd = d.findViewById(R.id.vehicleDetailsView);
		System.out.println("GL " + gl[0] + " req=" + d.isLayoutRequested() + " alive=" + vd.getViewTreeObserver().isAlive() + " attached=" + vd.isAttachedToWindow()+ " name=" + ((TextView) vd.findViewById(R.id.name)).getText());
		System.out.println("VD vis=" + vd.getVisibility() + " h=" + vd.getHeight() + " top=" + vd.getTop() + " ty=" + vd.getTranslationY() + " state=" + android.support.design.widget.BottomSheetBehavior.from(vd).getState() + " pager=" + android.support.design.widget.BottomSheetBehavior.from(d.findViewById(R.id.carSelector)).getState()+ " lp=" + vd.getLayoutParams().height);
		shot(d, "details");
		step("book", () -> { View b = d.findViewById(R.id.buttonBooking); System.out.println("btn " + b); b.performClick(); });
		step("confirm", () -> { Dialog dl = ShadowDialog.getLatestDialog(); System.out.println("dlg " + dl); shot(dl.getWindow().getDecorView(), "confirm"); ((AlertDialog) dl).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); });
		shot(d, "booked");
		step("cancel", () -> d.findViewById(R.id.close_reservation).performClick());
		step("cancelok", () -> { Dialog dl = ShadowDialog.getLatestDialog(); shot(dl.getWindow().getDecorView(), "cancel"); ((AlertDialog) dl).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); });
		for (int i = 0; i < 4; i++) idle();
		shot(d, "afterCancel");
		step("list", () -> { d.findViewById(R.id.button_list).performClick(); shot(d, "list"); });
		step("sort", () -> { d.findViewById(R.id.button_sorting).performClick(); idle(); Dialog dl = ShadowDialog.getLatestDialog(); shot(dl.getWindow().getDecorView(), "sort"); dl.findViewById(R.id.label_sort_fuel).performClick(); });
		step("listclick", () -> { RecyclerView r = d.findViewById(R.id.cars_list_recycler); r.getChildAt(1).performClick(); shot(d, "afterListClick"); });
		step("settings", () -> { d.findViewById(R.id.button_filters).performClick(); idle(); Dialog dl = ShadowDialog.getLatestDialog(); shot(dl.getWindow().getDecorView(), "settings"); dl.dismiss(); });
		step("filters", () -> { d.findViewById(R.id.button_filter).performClick(); System.out.println("started " + shadowOf(a).getNextStartedActivityForResult().intent); });
		step("zoom", () -> { d.findViewById(R.id.button_zoom_in).performClick(); d.findViewById(R.id.button_my_location).performClick(); });
	}
}
