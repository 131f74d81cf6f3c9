/*
 * Tests the session guard, which sends screens without a valid session back to the splash, and the
 * logout from the profile screen. Each test starts from fresh recording in the live flavor.
 * tearDown resets the rent state and destroys the services kept in Start's static map, so no test
 * sees another test's rent or running services.
 */
package ru.bellabex.carsharing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.helpers.PrefsUtils;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.services.rabbit.RabbitService;
import ru.bellabex.carsharing.smartwheels.R;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellabex.carsharing.StartTestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
	/**
	 * Minimal account JSON for UserAccountHelper.addAccount.
	 */
	static final String USER = "{\"phone\":\"+79123456789\",\"firstName\":\"Ivan\",\"bonuses\":\"0\","
			+ "\"configuration\":{\"insurance\":false},\"media\":[]}";

	@Before
	public void setUp() throws Exception {
		freshBroadcastsAndRequests();
		// The guard checks below apply in this flavor; sessionGuardRules switches flavor only for
		// its last check.
		App.flavorName = "live";
	}

	@After
	public void tearDown() {
		Rent.getInstance().setState(0);
		Start.stopServices();
	}

	/** True when the session guard replaced the screen by the splash in a new task. */
	private static boolean redirected(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Skips started activities until one targets ModalActivity; if none is left, next stays
		// null.
		while (next != null && !ModalActivity.class.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(activity).getNextStartedActivity();
		}
		boolean toSplash = next != null && next.getIntExtra("fragment_id", -1) == 0
				&& (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
		// A redirect must also finish the guarded activity, and no redirect must leave it running.
		assertEquals(toSplash, activity.isFinishing());
		return toSplash;
	}

	@Test
	public void sessionGuardRules() throws Exception {
		// Without an account only the sign-in screens (0-2) and the debug screens 16, 25, 36 open.
		assertTrue(redirected(openModal(8)));
		assertFalse(redirected(openModal(2, "+79123456789")));
		assertFalse(redirected(openModal(36)));

		UserAccountHelper.addAccount(RuntimeEnvironment.getApplication(), new JSONObject(USER));
		assertFalse(redirected(openModal(8)));
		// An active rent while the service is down reloads through the splash, except on the
		// rent's own screens 10-14 and 18.
		Rent.getInstance().setState(3);
		assertTrue(redirected(openModal(8)));
		assertFalse(redirected(openModal(12)));
		// Demo mode skips the guard.
		App.flavorName = "smartwheels";
		assertFalse(redirected(openModal(8)));
	}

	@Test
	public void logoutFromProfileRemovesAccountAndReturnsToSplash() throws Exception {
		UserAccountHelper.addAccount(RuntimeEnvironment.getApplication(), new JSONObject(USER));
		PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "registration_completed", true);
		ModalActivity profile = openModal(8);
		// Creates the services started so far, so the test can check afterwards that they are gone
		// after logout.
		Start.runServices();
		assertTrue(RabbitService.isRunning());

		profile.findViewById(R.id.button_exit).performClick();
		idle(1);
		AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The push token is dropped; its renewal ("notify") finishes the logout.
		for (int i = 0; i < 20 && UserAccountHelper.hasAccount(profile); i++) {
			Thread.sleep(50);
			Start.runServices();
			idle(1);
		}
		assertFalse(UserAccountHelper.hasAccount(profile));
		assertFalse(PrefsUtils.getBoolean(profile, "registration_completed", false));
		assertFalse(RabbitService.isRunning());
		// Taken from the application's shadow, not from the profile activity's.
		Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// When nothing was started, this fails with "no splash started" as the reported value,
		// instead of a bare NullPointerException on the next line.
		assertNull(splash == null ? "no splash started" : null);
		assertEquals(0, splash.getIntExtra("fragment_id", -1));
		assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
