/*
 * Drives the end-of-rent flows through real activities: a rent is placed in the Rent singleton,
 * replies are injected through RabbitReceiver, and the requests the app broadcasts are parsed back
 * as JSON. setUp resets broadcasts and photo state and loads a RentBill for the same rent id "r1",
 * whose totals the finish screen shows. The photo steps fake a camera by writing a JPEG to disk
 * and calling onActivityResult reflectively. The tests check which requests go out, in what order,
 * and when FinishRentActivity closes.
 */
package ru.bellabex.carsharing.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.helpers.FileUtils;
import ru.bellabex.carsharing.model.BasicVehicle;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.RentBill;
import ru.bellabex.carsharing.model.Vehicle;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.StartTestSupport;
import ru.bellabex.carsharing.smartwheels.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinishRentJobsTest {

	private List<String> sent;

	@Before
	public void setUp() throws Exception {
		sent = StartTestSupport.freshBroadcastsAndRequests();
		StartTestSupport.freshPhotoState();
		// creditInFraction 12345 is shown as 123.45 in the first test, so amounts are held in
		// hundredths; bonusesSpent 20 is shown unchanged as "20".
		RentBill.getInstance().update(new JSONObject("{\"rentId\":\"r1\",\"bonusesSpent\":20,\"creditInFraction\":12345,\"drivingInSeconds\":660,"
				+ "\"drivingCreditInFraction\":10000,\"parkingInSeconds\":420,\"parkingCreditInFraction\":2345}"));
	}

	private void rent(Car car) throws Exception {
		Rent.getInstance().setCar(car);
		// The first test expects a rent built this way to show the driving switch on the map
		// screen.
		Rent.getInstance().update(RuntimeEnvironment.getApplication(), new JSONObject("{\"rentId\":\"r1\",\"state\":3,\"createdAt\":1}"), 0);
	}

	private void reply(String type) {
		RabbitReceiver.sendResponse(RuntimeEnvironment.getApplication(), type, true, 0, new Intent());
		// Idles once without moving the clock, which is enough for handlers that post immediately.
		ShadowLooper.idleMainLooper();
	}

	private String sentType(int index) throws Exception {
		JSONObject json = new JSONObject(sent.get(index));
		// Produces labels such as "rent_check" or "image_upload", the same type strings that
		// reply() and sendResponse take.
		return json.optString("method") + "_" + json.optString("key");
	}

	/** A camera that writes a small JPEG into the file named in the intent, handed back as Android does. */
	private static void shoot(Activity activity, String file) throws Exception {
		// The request code the activity chose when the click started the camera is handed back
		// unchanged below.
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		FileOutputStream out = new FileOutputStream(FileUtils.getExternalFile(activity, file));
		// A 4x4 bitmap compressed to JPEG at quality 90 is enough for the screen to decode a
		// photo.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// onActivityResult is protected, so it is reached by reflection; the null data intent
		// matches what a camera returns after writing to a file it was given.
		Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(activity, camera.requestCode, Activity.RESULT_OK, null);
		// Thirty rounds of a 100 ms real sleep and an idle (about 3 s of wall time) let photo
		// decoding on other threads post back before the next assertion.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void finishFromMapThenQuestionnaire() throws Exception {
		rent(new BasicVehicle("1", "Porsche", "Cayenne", "A123BC39", 2, "88", "58", "100",
				new LatLng(54.7, 20.5), "VIN1", "white", "AI-95", "40", "", "", "", new ArrayList<Integer>()));
		ModalActivity main = Robolectric.buildActivity(ModalActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ModalActivity.class).putExtra("fragment_id", 3)).setup().get();
		// The extra second runs startup work before the car_information reply is injected.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		reply("car_information");
		// The driving rent shows its switch on driving and sends nothing by itself.
		assertEquals(main.getString(R.string.button_driving), ((TextView) main.findViewById(R.id.slider_button)).getText().toString());
		assertTrue(sent.isEmpty());
		main.findViewById(R.id.finish_rented).performClick();
		ShadowLooper.idleMainLooper();
		// The confirmation is a DialogFragment tagged "rent_finish_map"; its positive button
		// confirms the finish.
		Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("rent_finish_map")).getDialog();
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Demo: the rent ends locally.
		assertFalse(Rent.getInstance().isActive());
		assertFalse(main.findViewById(R.id.finish_rented).isShown());

		// The statistics reply makes the map screen start FinishRentActivity. Robolectric only
		// records that intent, so the test builds the activity from it.
		reply("dp_full_statistics");
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(FinishRentActivity.class.getName(), next.getComponent().getClassName());
		FinishRentActivity finish = Robolectric.buildActivity(FinishRentActivity.class, next).setup().get();
		// String.format uses the default locale, so the expected text uses the same decimal
		// separator as the screen: 12345 becomes "123.45" in a locale that uses a dot.
		assertEquals(String.format("%.2f", 123.45f), ((TextView) finish.findViewById(R.id.sum_value)).getText().toString());
		assertEquals("20", ((TextView) finish.findViewById(R.id.paid_with_bonuses_value)).getText().toString());
		finish.findViewById(R.id.group_fuel).performClick();
		finish.findViewById(R.id.appearance_bad).performClick();
		((EditText) finish.findViewById(R.id.comment_field)).setText("ok");
		finish.findViewById(R.id.trip_details_add_photo).performClick();
		shoot(finish, "finish_photo_0");
		// Cleared so that index 0 is the first request the done button causes.
		sent.clear();
		finish.findViewById(R.id.button_done).performClick();
		ShadowLooper.idleMainLooper();
		JSONObject check = new JSONObject(sent.get(0));
		// Requests go one at a time: image_upload appears only after the rent_check reply, and the
		// screen finishes after the upload reply.
		assertEquals("rent_check", sentType(0));
		// The group_fuel click earlier is what makes refueling true here.
		assertEquals(true, check.get("refueling"));
		assertEquals("ok", check.get("comment"));
		reply("rent_check");
		assertEquals("image_upload", sentType(1));
		reply("image_upload");
		assertTrue(finish.isFinishing());
	}

	@Test
	public void scooterFinishNeedsTwoPhotos() throws Exception {
		// A plain Vehicle, not a BasicVehicle: the finish screen then uses scooter wording and
		// asks for two photos.
		rent(new Vehicle("0", "Super", "Scooter", "123", 0, "44", "", "vin", new LatLng(54.7, 20.5),
				"white", "", "", "", "", "", "", new ArrayList<Integer>()));
		FinishRentActivity finish = Robolectric.buildActivity(FinishRentActivity.class).setup().get();
		assertEquals("Rate the condition of the scooter", ((TextView) finish.findViewById(R.id.cleanliness_label)).getText().toString());
		View done = finish.findViewById(R.id.button_done);
		assertFalse(done.isEnabled());
		finish.findViewById(R.id.photoView1).performClick();
		shoot(finish, "10");
		// Done stays disabled until both photo slots hold an image.
		assertFalse(done.isEnabled());
		finish.findViewById(R.id.photoView2).performClick();
		shoot(finish, "11");
		assertTrue(done.isEnabled());
		done.performClick();
		ShadowLooper.idleMainLooper();
		reply("rent_check");
		reply("image_upload");
		reply("image_upload");
		// One rent_check and one image_upload per photo makes three requests, each sent only after
		// the previous reply.
		assertEquals(3, sent.size());
		assertEquals("image_upload", sentType(2));
		assertTrue(finish.isFinishing());
	}

	@Test
	public void scooterFinishOutsideDrivingClosesOnlyOnCheckedRent() throws Exception {
		Rent.getInstance().setCar(new Vehicle("0", "Super", "Scooter", "123", 0, "44", "", "vin", new LatLng(54.7, 20.5),
				"white", "", "", "", "", "", "", new ArrayList<Integer>()));
		// State 6 without createdAt, unlike rent(): here done is enabled without any photos.
		Rent.getInstance().update(RuntimeEnvironment.getApplication(), new JSONObject("{\"rentId\":\"r1\",\"state\":6}"), 0);
		FinishRentActivity finish = Robolectric.buildActivity(FinishRentActivity.class).setup().get();
		View done = finish.findViewById(R.id.button_done);
		assertTrue(done.isEnabled());
		done.performClick();
		ShadowLooper.idleMainLooper();
		// A failed check with code 500.
		RabbitReceiver.sendResponse(RuntimeEnvironment.getApplication(), "rent_check", false, 500, new Intent());
		ShadowLooper.idleMainLooper();
		// A failed check keeps the screen, so the user can send it again.
		assertFalse(finish.isFinishing());
		done.performClick();
		ShadowLooper.idleMainLooper();
		reply("rent_check");
		// Only the two rent_check requests go out: with no photos there is no upload, and the
		// screen closes on the successful check.
		assertEquals(2, sent.size());
		assertTrue(finish.isFinishing());
	}
}
