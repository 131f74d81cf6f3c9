/*
 * Runs the app's live flavour end to end against an external backend and message broker. One test
 * walks the login, SMS confirmation, splash and main screens until a car_list reply holds a known
 * IMEI; the other signs in through raw requests and books a car. Every broker reply reaches the
 * replies list through a listener on the app's rabbit receiver. await drives progress by
 * repeatedly idling the main looper and calling Start.runServices until a condition holds. The SMS
 * code is read from a file in the backend's run directory, so the backend must be running with
 * that same directory.
 */
package ru.bellabex.carsharing.services.rabbit;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.Start;
import ru.bellabex.carsharing.StartTestSupport;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.activities.main.MainActivity;
import ru.bellabex.carsharing.fragments.auth.ConfirmationFragment;
import ru.bellabex.carsharing.fragments.auth.LoginFragment;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.services.AuthSession;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.smartwheels.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live mode against the stand-in backend (stubs/backend, must be running): the app's own
 * RabbitService talks to the real broker; Start.runServices does for it what Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionTest {

	private static final String PHONE = "+79990000000";   // the stand-in's preset user (card, no debt)
	/**
	 * Each entry is the reply type, with ':' and the error code appended when the reply's state is
	 * false.
	 */
	private final List<String> replies = new ArrayList<>();

	@Before
	public void live() {
		// no session left from earlier tests in this JVM (destroying the service clears its flag)
		Robolectric.buildService(RabbitService.class).create().destroy();
		// The auth session is reset and the flavour switched to live before any service starts, so
		// the services run in live mode.
		AuthSession.reset();
		App.flavorName = "live";
		App.getInstance().getRabbit().addListener(new RabbitReceiver.ResponseListener() {
			@Override
			public void onResponse(String type, boolean state, int error, Intent intent) {
				replies.add(type + (state ? "" : ":" + error));
			}
		});
	}

	@After
	public void stop() {
		// Stops the services, then idles one second of looper time so that work posted by the
		// shutdown runs before the next test.
		Start.stopServices();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void signInWithSmsCodeReachesMapWithCars() throws Exception {
		// The shared registry is emptied, so the IMEI check at the end can only pass through a
		// fresh car_list reply.
		VehicleRegistry.getInstance().vehicles.clear();
		ModalActivity login = Robolectric.buildActivity(ModalActivity.class, ModalActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
		// The login fragment may take a while to appear, so the wait allows up to 40 s.
		await(() -> shown(login) instanceof LoginFragment, 40);
		((EditText) login.findViewById(R.id.editTextPhone)).setText(PHONE);
		login.findViewById(R.id.buttonGetCode).performClick();
		// The code screen is started for a result; the wait peeks the for-result queue without
		// consuming it, and the next line takes the intent.
		await(() -> shadowOf(login).peekNextStartedActivityForResult() != null, 20);
		Intent toConfirm = shadowOf(login).getNextStartedActivity();   // the code screen, started for a result
		// fragment_id 2 is the one that shows the confirmation fragment, as the assertion two
		// lines down confirms.
		assertEquals(2, toConfirm.getIntExtra("fragment_id", -1));
		ModalActivity confirm = Robolectric.buildActivity(ModalActivity.class, toConfirm).setup().get();
		assertTrue(shown(confirm) instanceof ConfirmationFragment);
		((EditText) confirm.findViewById(R.id.editTextCode)).setText(smsCode());
		// Once the code is accepted, the confirm screen finishes and an account must exist.
		confirm.findViewById(R.id.buttonEnter).performClick();
		await(() -> confirm.isFinishing(), 20);
		assertTrue(UserAccountHelper.hasAccount(confirm));

		// Feeding RESULT_OK back into the login screen makes it start the splash screen.
		shadowOf(login).receiveResult(toConfirm, Activity.RESULT_OK, null);
		Intent toSplash = shadowOf(login).getNextStartedActivity();
		ModalActivity splash = Robolectric.buildActivity(ModalActivity.class, toSplash).setup().get();
		// signed in: device_connection -> user_state -> rate_list -> rent_list, then the main screen
		await(() -> shadowOf(splash).peekNextStartedActivity() != null, 30);
		Intent toMain = shadowOf(splash).getNextStartedActivity();
		// The reply list is passed as the failure message, so a wrong screen shows which replies
		// had arrived.
		assertEquals(replies.toString(), MainActivity.class.getName(), toMain.getComponent().getClassName());
		assertTrue(replies.toString(), replies.containsAll(java.util.Arrays.asList("user_state", "rate_list", "rent_list")));
		// the phone knows where it is (the map asks car_list for the region of this place)
		StartTestSupport.phoneAt(54.716, 20.51);
		// Building MainActivity after the location is set lets the map send car_list.
		Robolectric.buildActivity(MainActivity.class, toMain).setup();
		await(() -> replies.contains("car_list"), 30);
		// 860000000000001 is expected among the backend's cars.
		assertTrue(imeis().contains("860000000000001"));
	}

	@Test
	public void bookingGivesRentState1() throws Exception {
		// Here the service is started directly instead of through the screens, and signIn waits
		// for it to subscribe.
		RabbitService.start(RuntimeEnvironment.getApplication());
		signIn();
		send(RabbitRequest.rateList());
		await(() -> replies.contains("rate_list"), 20);
		send(RabbitRequest.carList(""));
		await(() -> replies.contains("car_list"), 20);
		// answered requests leave no retry behind: half a minute on, the session needs no reconnect
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		assertTrue(RabbitService.isSubscribed());
		// Books the first car in the registry with its first tariff id.
		Car car = VehicleRegistry.getInstance().vehicles.get(0);
		send(RabbitRequest.rentBooking(car.getImei(), String.valueOf(car.getTariffIds().get(0))));
		// The finally block finishes the rent even when an assertion fails, so the backend keeps
		// no booking for later runs.
		try {
			await(() -> replies.contains("rent_state"), 20);
			assertTrue(replies.toString(), replies.contains("rent_booking"));
			// A booking must put the rent into state 1, for the booked car's IMEI.
			assertEquals(1, Rent.getInstance().getState());
			assertEquals(car.getImei(), Rent.getInstance().getCarImei());
		} finally {
			// leave the stand-in without a rent (a booking finished at once costs nothing)
			send(RabbitRequest.rentFinish());
			await(() -> replies.contains("rent_finish"), 20);
		}
	}

	private void signIn() throws Exception {
		// Requests are sent only once the service is subscribed, and authorization must be
		// answered before the confirmation code is sent.
		await(() -> RabbitService.isSubscribed(), 40);
		send(RabbitRequest.userAuthorization(PHONE));
		await(() -> replies.contains("user_authorization"), 20);
		send(RabbitRequest.userConfirmation(smsCode()));
		await(() -> replies.contains("user_confirmation"), 20);
	}

	private static void send(String request) {
		RabbitService.sendMessage(RuntimeEnvironment.getApplication(), request);
	}

	private static String smsCode() throws Exception {
		// CARSHARING_RUN names the backend's run directory and defaults to
		// /tmp/carsharing-backend; trim drops a trailing newline from the code.
		String run = System.getenv().getOrDefault("CARSHARING_RUN", "/tmp/carsharing-backend");
		return new String(Files.readAllBytes(Paths.get(run, "sms_code.txt")), StandardCharsets.UTF_8).trim();
	}

	private static List<String> imeis() {
		List<String> imeis = new ArrayList<>();
		// Iterates over a copy, so a change to the shared list during the loop cannot disturb it.
		for (Car car : new ArrayList<>(VehicleRegistry.getInstance().vehicles)) imeis.add(car.getImei());
		return imeis;
	}

	private static Fragment shown(ModalActivity activity) {
		// ModalActivity's current fragment is the one in the content view.
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Runs the main looper and the started services until done, for at most the given (real) seconds. */
	private void await(Callable<Boolean> done, int seconds) throws Exception {
		// The deadline is wall-clock time, while each pass also advances 100 ms of looper time.
		long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
		while (!done.call() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Start.runServices();
			// The short real sleep gives the broker's threads time to deliver replies.
			Thread.sleep(20);
		}
		// The condition is checked once more after the loop, so a timeout fails with the replies
		// received so far.
		assertTrue("replies so far: " + replies, done.call());
	}
}
