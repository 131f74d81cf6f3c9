/*
 * Robolectric tests that drive the rent screens inside ModalActivity, chosen by the "fragment_id"
 * extra, and check what those screens send. setUp resets the shared capture list and photo state,
 * then puts a selected tariff, a car and a running rent into the TariffRegistry and Rent
 * singletons that the screens read. Each test acts on views and then calls reply, which fakes a
 * successful server answer through RabbitReceiver. It then reads the next outgoing message from
 * sent. Every step that posts work needs the main looper idled before anything is asserted, so the
 * helpers idle it themselves.
 */
package ru.bellabex.carsharing.fragments.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.helpers.FileUtils;
import ru.bellabex.carsharing.model.BasicVehicle;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.Tariff;
import ru.bellabex.carsharing.model.TariffRegistry;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.StartTestSupport;
import ru.bellabex.carsharing.smartwheels.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RentMapJobsTest {

	/**
	 * Every broadcast and request captured since setUp, oldest first, as JSON text; the tests read
	 * its tail and its size to tell exactly what went out.
	 */
	private List<String> sent;

	@Before
	public void setUp() throws Exception {
		// The list must be fresh for each test, because assertions such as sent.get(0) and
		// sent.size() count from zero.
		sent = StartTestSupport.freshBroadcastsAndRequests();
		StartTestSupport.freshPhotoState();
		// The car's fuel type "AI-95" is what the refuel screen must show, and state 4 is the rent
		// state the rented screen later shows as waiting.
		TariffRegistry.getInstance().setSelected(new Tariff(new JSONObject("{\"id\":1,\"freeMileage\":\"5\"}"), 0));
		Rent.getInstance().setCar(new BasicVehicle("1", "Porsche", "Cayenne", "A123BC39", 2, "88", "58", "100",
				new LatLng(54.7, 20.5), "VIN1", "white", "AI-95", "40", "", "", "", new ArrayList<Integer>()));
		Rent.getInstance().update(RuntimeEnvironment.getApplication(), new JSONObject("{\"rentId\":\"r1\",\"state\":4,\"createdAt\":1}"), 0);
	}

	/**
	 * Fakes a successful server response of the given type, then drains the main looper so that
	 * the receivers and any replies they send have run before the caller asserts.
	 */
	private void reply(String type) {
		RabbitReceiver.sendResponse(RuntimeEnvironment.getApplication(), type, true, 0, new Intent());
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Joins the last message's "method" and "key" fields with an underscore, giving names such as
	 * "rent_refueling" or "image_upload"; it throws if nothing was sent.
	 */
	private String lastSent() throws Exception {
		JSONObject json = new JSONObject(sent.get(sent.size() - 1));
		return json.optString("method") + "_" + json.optString("key");
	}

	/**
	 * setup() runs the activity through create, start and resume. Idling one second of looper time
	 * then lets delayed posts run, such as the initial fragment work.
	 */
	private static ModalActivity open(Intent intent) {
		ModalActivity activity = Robolectric.buildActivity(ModalActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return activity;
	}

	/**
	 * Polls at most 50 times at 100 ms each, so about five seconds, idling the looper each time;
	 * it returns quietly on timeout, so callers must assert the enabled state themselves.
	 */
	private static void waitFor(View view) throws InterruptedException {
		for (int i = 0; i < 50 && !view.isEnabled(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Fragment id 18 opens the fuel refill screen.
	 */
	private static ModalActivity openFuelRefill() {
		return open(new Intent(RuntimeEnvironment.getApplication(), ModalActivity.class).putExtra("fragment_id", 18));
	}

	/** The receipt photo: the camera app writes it and returns; confirm is enabled then. */
	private static void takeReceipt(ModalActivity activity, View root) throws Exception {
		// Confirm starts disabled until a receipt photo exists; clicking the photo view asks for
		// the camera, and the test catches that request instead of starting a real camera.
		View confirm = root.findViewById(R.id.button_confirm);
		root.findViewById(R.id.photoView).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		// The JPEG is written to the file the screen reads before the result is delivered, because
		// the result carries no data and the photo is found only on disk.
		FileOutputStream out = new FileOutputStream(FileUtils.getExternalFile(activity, "photo_fuel_check"));
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// onActivityResult is protected on FragmentActivity, so it is called through reflection
		// with the captured request code, so that it reaches the fragment that asked.
		Method result = FragmentActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(activity, camera.requestCode, Activity.RESULT_OK, null);
		waitFor(confirm);
		assertTrue(confirm.isEnabled());
	}

	@Test
	public void fuelRefillSendsDataThenReceipt() throws Exception {
		ModalActivity activity = openFuelRefill();
		View root = activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
		assertEquals("AI-95", ((TextView) root.findViewById(R.id.fuelType)).getText().toString());
		View confirm = root.findViewById(R.id.button_confirm);
		takeReceipt(activity, root);

		((EditText) root.findViewById(R.id.edit_amount)).setText("60");
		((EditText) root.findViewById(R.id.edit_cost)).setText("10.5");
		// The receipt must already be taken here, otherwise confirm would still be disabled and
		// the click would send nothing.
		confirm.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("rent_refueling", lastSent());
		// Index 0 shows the refuelling message was the first thing sent in this test.
		assertEquals("1050.0", new JSONObject(sent.get(0)).optString("cost"));
		reply("rent_refueling");
		assertEquals("image_upload", lastSent());
		reply("image_upload");
		assertEquals(activity.getString(R.string.refueling_data_send_successfully), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fuelRefillTakesAnInterruptedCameraRequestAndOddNumbers() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		ModalActivity activity = openFuelRefill();
		View root = activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
		root.findViewById(R.id.photoView).performClick();
		shadowOf(activity).getNextStartedActivityForResult(); // the request for the camera
		activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[0]);
		assertNull(shadowOf(activity).getNextStartedActivityForResult()); // interrupted: no camera
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		takeReceipt(activity, root);
		EditText amount = root.findViewById(R.id.edit_amount);
		EditText cost = root.findViewById(R.id.edit_cost);
		// Amount "10.5" fails the fuel validation and cost "," is treated as empty. Only "10,5"
		// with 60 litres passes, and its comma is read as a decimal point, giving "1050.0".
		String[][] tries = {{"10.5", "10"}, {"60", ","}, {"60", "10,5"}}; // litres, cost: only the last is sent
		for (String[] entered : tries) {
			amount.setText(entered[0]);
			cost.setText(entered[1]);
			root.findViewById(R.id.button_confirm).performClick();
			ShadowLooper.idleMainLooper();
			// The arrays are compared by reference, so each check applies only to its own attempt.
			if (entered == tries[0]) assertEquals(activity.getString(R.string.validation_fuel), amount.getError().toString());
			if (entered == tries[1]) assertEquals(activity.getString(R.string.fill_field), cost.getError().toString());
		}
		assertEquals(1, sent.size());
		assertEquals("1050.0", new JSONObject(sent.get(0)).optString("cost"));
	}

	/**
	 * Simulates a horizontal drag as down, move and up events dx pixels apart; a large positive dx
	 * drags right and a negative dx drags left. The final one-second idle lets posted or delayed
	 * work after the gesture finish.
	 */
	private static void drag(View button, float dx) {
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, dx, 0, 0));
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, dx, 0, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void rentedHeaderAndModeSwitch() throws Exception {
		ModalActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ModalActivity.class).putExtra("fragment_id", 3));
		reply("car_information");
		View root = activity.getWindow().getDecorView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.finish_rented).getVisibility());
		// 12345 cents is shown as "123" after the statistics reply, so the fraction is dropped
		// rather than rounded.
		Rent.getInstance().setPriceCents(12345);
		reply("dp_statistics");
		assertEquals("123", ((TextView) root.findViewById(R.id.credit_rented)).getText().toString());
		// Three seconds of looper time must advance the counter; the label shows the same value
		// zero-padded, for example 3 as ":03".
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		int seconds = Rent.getInstance().getRemainingSeconds();
		assertTrue(seconds >= 3);
		assertEquals(String.format(":%02d", seconds), ((TextView) root.findViewById(R.id.seconds_rented)).getText().toString());
		assertEquals(View.VISIBLE, root.findViewById(R.id.group_help).getVisibility());
		assertEquals(activity.getString(R.string.label_rented_help_text_gas_station),
				((TextView) root.findViewById(R.id.help_text)).getText().toString());
		root.findViewById(R.id.blink_rented).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("car_find", lastSent());
		// The rent goes on driving (state 3, as after the inspection); the switch shows it and each drag
		// sends the other mode, echoes of the server's rent_state send nothing.
		Rent.getInstance().setState(3);
		// The car information reply makes the screen read state 3 again, so the slider shows
		// driving.
		reply("car_information");
		TextView slider = root.findViewById(R.id.slider_button);
		assertEquals(activity.getString(R.string.button_driving), slider.getText().toString());
		drag(slider, 1000);
		// Dragging right while driving asks for parking; the state change then only shows after
		// the server's rent_state reply.
		assertEquals("rent_parking", lastSent());
		Rent.getInstance().setState(4);
		reply("rent_state");
		assertEquals(activity.getString(R.string.button_waiting), slider.getText().toString());
		drag(slider, -1000);
		assertEquals("rent_driving", lastSent());
		Rent.getInstance().setState(3);
		reply("rent_state");
		// Three messages in total, car_find, rent_parking and rent_driving, prove that neither
		// rent_state reply sent anything back.
		assertEquals(3, sent.size());
	}
}
