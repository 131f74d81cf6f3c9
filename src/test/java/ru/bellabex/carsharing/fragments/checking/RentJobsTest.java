/*
 * Robolectric tests that drive the rent start screen inside ModalActivity from end to end: first a
 * car whose act is accepted, whose photos are taken and whose rent is started, then a scooter
 * whose lock is opened and closed through server commands. Outgoing requests collect in `sent` as
 * JSON strings, and sentTypes reduces each one to "method_key" so a test can check their order.
 * Both reply overloads feed fake server answers through RabbitReceiver and drain the main looper,
 * so the screen has handled an answer before the next assertion runs. setUp resets the shared
 * request, photo and tariff state before each test, and tearDown puts back the static flavour that
 * a test may switch.
 */
package ru.bellabex.carsharing.fragments.checking;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.fragments.AppConfig;
import ru.bellabex.carsharing.helpers.FileUtils;
import ru.bellabex.carsharing.model.BasicVehicle;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.Tariff;
import ru.bellabex.carsharing.model.Vehicle;
import ru.bellabex.carsharing.model.TariffRegistry;
import ru.bellabex.carsharing.services.ble.LockStandIn;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.StartTestSupport;
import ru.bellabex.carsharing.smartwheels.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RentJobsTest {

	/**
	 * Filled by StartTestSupport.freshBroadcastsAndRequests; the tests read it as the app's
	 * outgoing requests in send order, each a JSON string that sentTypes and the asserts parse.
	 */
	private List<String> sent;
	/**
	 * App.flavorName is static and outlives a test, so it is saved here and restored in tearDown;
	 * otherwise the "live" set by one test would carry into later tests in the same JVM.
	 */
	private String flavor;

	@Before
	public void setUp() throws Exception {
		flavor = App.flavorName;
		sent = StartTestSupport.freshBroadcastsAndRequests();
		StartTestSupport.freshPhotoState();
		// Each test starts with this one tariff selected, so the screens read a known booking time
		// and free-start minutes rather than whatever an earlier test left in the registry
		// singleton.
		TariffRegistry.getInstance().setSelected(new Tariff(new JSONObject(
				"{\"id\":1,\"freeMileage\":\"5\",\"timeOfBooking\":\"20\",\"freeStartSummerMinutes\":\"3\",\"freeStartWinterMinutes\":\"3\"}"), 0));
	}

	@After
	public void tearDown() {
		App.flavorName = flavor;
	}

	/**
	 * The plate "A123BC39" is what the asserts trace: the check screen shows it split as "A 123
	 * BC", and the act text must contain it whole.
	 */
	static Car car() {
		return new BasicVehicle("1", "Porsche", "Cayenne", "A123BC39", 2, "88", "58", "100",
				new LatLng(54.7, 20.5), "VIN1", "white", "", "", "", "", "", new ArrayList<Integer>());
	}

	private void reply(String type, boolean ok) {
		// Answers with result code 0 and an empty intent; idling the main looper lets the
		// receivers act on the answer before the caller asserts.
		RabbitReceiver.sendResponse(RuntimeEnvironment.getApplication(), type, ok, 0, new Intent());
		ShadowLooper.idleMainLooper();
	}

	/** Hands a result back the way Android does (Robolectric's receiveResult loses fragment results here). */
	static void deliver(Activity activity, ShadowActivity.IntentForResult started, Intent data) throws Exception {
		// Calls FragmentActivity's own onActivityResult through reflection, so the activity routes
		// the result to the fragment that started the request.
		Method result = FragmentActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		// started.requestCode goes back unchanged, so the routing recorded when the fragment
		// started the activity still applies; the result is always RESULT_OK, and the callers here
		// pass null data because the photo is read from the file written beforehand.
		result.invoke(activity, started.requestCode, Activity.RESULT_OK, data);
		ShadowLooper.idleMainLooper();
	}

	private List<String> sentTypes() throws Exception {
		List<String> types = new ArrayList<>();
		for (String request : sent) {
			JSONObject json = new JSONObject(request);
			// optString returns "" for a missing field, so a request
			// {"method":"rent","key":"check"} becomes "rent_check" and one without either field
			// becomes "_".
			types.add(json.optString("method") + "_" + json.optString("key"));
		}
		return types;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // Android's own decoder: a missing file gives no bitmap
	public void inspectionSendsCheckPhotosAndDriving() throws Exception {
		// The demo build keeps "begin" disabled by design; the live mode runs the check and uploads.
		App.flavorName = "live";
		Rent.getInstance().setCar(car());
		// Puts the rent into state 2 with no creation time, the state in which the check screen is
		// opened.
		Rent.getInstance().update(RuntimeEnvironment.getApplication(), new JSONObject("{\"rentId\":\"r1\",\"state\":2,\"createdAt\":null}"), 0);
		Application app = RuntimeEnvironment.getApplication();
		// With the camera permission already granted, the photo buttons start the capture intent
		// directly instead of asking for the permission first.
		shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
		ActivityController<ModalActivity> controller = Robolectric.buildActivity(ModalActivity.class,
				new Intent(app, ModalActivity.class).putExtra("fragment_id", 13)).setup();
		ModalActivity activity = controller.get();
		// Two seconds of looper time let the screen bind the car and start its countdown before
		// the minutes are read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(fragment instanceof VehicleCheckingFragment);
		android.view.View root = fragment.getView();
		assertEquals("A 123 BC", ((TextView) root.findViewById(R.id.number)).getText().toString());
		assertEquals("02", ((TextView) root.findViewById(R.id.minutes)).getText().toString());

		// act screen: begin waits for the accepted act
		assertFalse(root.findViewById(R.id.begin_renting).isEnabled());
		root.findViewById(R.id.act_button).performClick();
		// The act button starts another ModalActivity for a result; Robolectric only records it,
		// so the test builds that activity itself from the recorded intent.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		Intent actIntent = started.intent;
		// fragment_id 15 is the act screen.
		assertEquals(15, actIntent.getIntExtra("fragment_id", 0));
		ActivityController<ModalActivity> act = Robolectric.buildActivity(ModalActivity.class, actIntent).setup();
		android.view.View actRoot = act.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
		assertTrue(((TextView) actRoot.findViewById(R.id.text)).getText().toString().contains("A123BC39"));
		((CheckBox) actRoot.findViewById(R.id.in_act_checkBox)).setChecked(true);
		actRoot.findViewById(R.id.buttonAgreeAct).performClick();
		// The agree button only takes effect with the act checkbox ticked; RESULT_OK here is what
		// the check screen waits for.
		assertEquals(Activity.RESULT_OK, shadowOf(act.get()).getResultCode());
		// Once the result is delivered, the check screen ticks its own act checkbox and enables
		// "begin", which the next two asserts show.
		deliver(activity, started, null);
		ShadowLooper.idleMainLooper();
		assertTrue(((CheckBox) root.findViewById(R.id.act_checkBox)).isChecked());
		assertTrue(root.findViewById(R.id.begin_renting).isEnabled());

		// photo
		root.findViewById(R.id.buttonAddPhoto).performClick();
		started = shadowOf(activity).getNextStartedActivityForResult();
		Intent camera = started.intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A real 4x4 JPEG under "check_photo_0" gives the native decoder an image for the first
		// shot; the second shot gets no file and so has no image.
		FileOutputStream out = new FileOutputStream(FileUtils.getExternalFile(app, "check_photo_0"));
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		deliver(activity, started, null);
		ShadowLooper.idleMainLooper();
		// a second shot the camera reported but left no file for: its upload goes out empty
		root.findViewById(R.id.car_checking_add_photo).performClick();
		// Second capture reported as done; no file was written for it.
		deliver(activity, shadowOf(activity).getNextStartedActivityForResult(), null);

		// the camera paused the screen: the countdown goes on once it is back
		TextView seconds = root.findViewById(R.id.seconds);
		// Pausing and resuming stands for the camera covering the screen; the seconds text read
		// after the resume must change within two seconds, so the countdown is still running.
		controller.pause().resume();
		String shown = seconds.getText().toString();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNotEquals(shown, seconds.getText().toString());

		// a third photo, its remove control tapped twice before the list lays out again
		root.findViewById(R.id.car_checking_add_photo).performClick();
		deliver(activity, shadowOf(activity).getNextStartedActivityForResult(), null);
		RecyclerView gallery = root.findViewById(R.id.gallery);
		// The third photo sits at gallery position 2; both clicks land on the same view before any
		// new layout.
		android.view.View remove = gallery.getChildAt(2).findViewById(R.id.buttonRemove);
		remove.performClick();
		remove.performClick();
		ShadowLooper.idleMainLooper();
		// Two items remain, so the second click on a removed item removed nothing else.
		assertEquals(2, gallery.getAdapter().getItemCount());

		root.findViewById(R.id.interior_bad).performClick();
		root.findViewById(R.id.begin_renting).performClick();
		// Pressing begin sends only rent_check; the uploads wait for its answer.
		ShadowLooper.idleMainLooper();
		assertEquals("rent_check", sentTypes().get(0));
		// After rent_check is accepted, one image_upload goes out per remaining photo (two), and
		// rent_driving follows only once both uploads are answered, four requests in all.
		reply("rent_check", true);
		reply("image_upload", true);
		reply("image_upload", true);
		assertEquals(4, sent.size());
		assertEquals("image_upload", sentTypes().get(1));
		assertEquals("image_upload", sentTypes().get(2));
		// The third request is the upload of the file-less second shot, so its image field is
		// empty.
		assertEquals("", new JSONObject(sent.get(2)).optString("image"));
		assertEquals("rent_driving", sentTypes().get(3));
		// With the rent moved to state 3, the rent_state answer finishes the screen with
		// RESULT_OK.
		Rent.getInstance().setState(3);
		reply("rent_state", true);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	private void reply(String type, String mac) {
		// Always a success carrying lock_id "L1", the given MAC and password "424242", which the
		// LockStandIn below is built with.
		RabbitReceiver.sendResponse(RuntimeEnvironment.getApplication(), type, true, 0, new Intent()
				.putExtra("lock_id", "L1").putExtra("lock_mac", mac).putExtra("lock_password", "424242"));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void scooterLockOverBleAndByHand() throws Exception {
		// Built as a Vehicle rather than a BasicVehicle; this is the vehicle the scooter-only
		// behaviour below is asserted for.
		Rent.getInstance().setCar(new Vehicle("0", "Super", "Scooter", "123", 0, "44", "", "vin", new LatLng(54.7, 20.5),
				"white", "", "", "", "", "", "", new ArrayList<Integer>()));
		Rent.getInstance().update(RuntimeEnvironment.getApplication(), new JSONObject("{\"rentId\":\"r1\",\"state\":2,\"createdAt\":null}"), 0);
		ModalActivity activity = Robolectric.buildActivity(ModalActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ModalActivity.class).putExtra("fragment_id", 13)).setup().get();
		ShadowLooper.idleMainLooper();
		// The server asks to unlock: the app opens the lock over BLE and reports the lock's answer.
		new LockStandIn("AA:BB:CC:DD:EE:02", "424242");
		reply("lock_open", "AA:BB:CC:DD:EE:02");
		// The BLE exchange finishes off the main thread, so the test polls up to 50 times at 100
		// ms (about five seconds) until the first request appears.
		for (int i = 0; i < 50 && sent.isEmpty(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("lock_allowed", sentTypes().get(0));
		// The lockId of the report comes from the lock_id extra of the server's command.
		assertEquals("L1", new JSONObject(sent.get(0)).optString("lockId"));

		// With the lock stand-in switch on, the user confirms the closed lock by hand.
		AppConfig.useLockStub = true;
		try {
			reply("lock_close", "AA:BB:CC:DD:EE:02");
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertEquals("Замок закрылся?", shadowOf(dialog).getMessage().toString());
			// Answering no to the dialog makes the app send lock_rejected with command BLOCK_LOCK,
			// as the next asserts check.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			ShadowLooper.idleMainLooper();
		} finally {
			AppConfig.useLockStub = false;
		}
		// The full list of types is the failure message, so a wrong order shows every request
		// sent.
		assertEquals(sentTypes().toString(), "lock_rejected", sentTypes().get(1));
		assertEquals("BLOCK_LOCK", new JSONObject(sent.get(1)).optString("command"));
		assertTrue(activity.getWindow().getDecorView().findViewById(R.id.textViewScooterPhotoHint).isShown());
		// a scooter has no documents to check: their labels go with their switches
		ArrayList<android.view.View> labels = new ArrayList<>();
		// findViewsWithText matches any view whose text contains the label; an empty result means
		// no label for the documents check is on screen.
		activity.getWindow().getDecorView().findViewsWithText(labels, activity.getString(R.string.bind_check_sts), android.view.View.FIND_VIEWS_WITH_TEXT);
		assertTrue(labels.isEmpty());
	}
}
