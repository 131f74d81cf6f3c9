/*
 * Starts the app as a launcher would. It resolves the MAIN/LAUNCHER activity from the manifest and
 * checks that it is ModalActivity, showing StartFragment with its progress bar. It then lets the
 * splash run and expects LoginFragment. Finally it types a phone number, recreates the activity,
 * and expects the same fragment with the input restored and shown grouped.
 */
package ru.bellabex.carsharing;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.fragments.StartFragment;
import ru.bellabex.carsharing.fragments.auth.LoginFragment;
import ru.bellabex.carsharing.smartwheels.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsSplash() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0).activityInfo.name;
		assertEquals(ModalActivity.class.getName(), launcher);

		ActivityController<ModalActivity> controller = Robolectric.buildActivity(ModalActivity.class, main).create().start();
		Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(shown instanceof StartFragment);
		assertNotNull(shown.getView().findViewById(R.id.progressBar));

		// Demo, not signed in: the splash fills its bar at once and moves on to the phone screen.
		controller.resume();
		// Runs two seconds of posted main-looper work so that the splash can move on.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		shown = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(shown instanceof LoginFragment);

		// Turning the device recreates the activity: it keeps the restored phone screen and its input.
		((EditText) controller.get().findViewById(R.id.editTextPhone)).setText("+79123456789");
		controller.recreate();
		assertTrue(controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof LoginFragment);
		// Plain digits typed in come back grouped, so the field's formatting also runs on the
		// restored text.
		assertEquals("+7 912 345-67-89", ((EditText) controller.get().findViewById(R.id.editTextPhone)).getText().toString());
	}
}
