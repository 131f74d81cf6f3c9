/*
 * Exercises BaseFragment's progress and error dialogs inside a ModalActivity opened with fragment
 * id 1. requestData shows a progress dialog; a timeout or a failed user_state reply replaces it
 * with an error dialog tagged by its code; some codes lead to other actions instead. Dialogs are
 * found by FragmentManager tag, and their buttons are clicked through ShadowDialog.
 */
package ru.bellabex.carsharing.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.PrefsUtils;
import ru.bellabex.carsharing.helpers.RegistrationHelper;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.smartwheels.R;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellabex.carsharing.StartTestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {
	private ModalActivity screen;
	private BaseFragment fragment;
	private FragmentManager fm;

	@Before
	public void setUp() throws Exception {
		freshBroadcastsAndRequests();
		screen = openModal(1);
		fragment = (BaseFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
		fm = screen.getSupportFragmentManager();
	}

	private String message(String tag) {
		Dialog dialog = ((android.support.v4.app.DialogFragment) fm.findFragmentByTag(tag)).getDialog();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private void fail(int code) {
		RabbitReceiver.sendResponse(screen, "user_state", false, code, new Intent());
		// The second of idling lets the dialog fragment transactions commit.
		idle(1);
	}

	@Test
	public void progressShowsActionOffersCancelAndTimesOutWithError() {
		// Request numbers 0 and 16 show the authorization and card_add texts in the same progress
		// dialog.
		fragment.requestData(0);
		idle(1);
		Dialog progress = ShadowDialog.getLatestDialog();
		TextView text = progress.findViewById(R.id.textView);
		assertEquals(screen.getString(R.string.authorization) + "…", text.getText().toString());
		// Cancel is hidden at first and appears once 30 s have passed.
		assertFalse(progress.findViewById(R.id.buttonCancel).isShown());
		// A second request reuses the dialog with the new text.
		fragment.requestData(16);
		idle(1);
		assertEquals(screen.getString(R.string.card_add) + "…", text.getText().toString());
		idle(30);
		assertTrue(progress.findViewById(R.id.buttonCancel).isShown());
		// After 90 more seconds the progress dialog is gone, and an error dialog tagged "-1" ends
		// with "(-1)".
		idle(90);
		assertNull(fm.findFragmentByTag("progress_dialog"));
		assertTrue(message("-1").endsWith("(-1)"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		assertNull(fm.findFragmentByTag("-1"));
	}

	@Test
	public void failedRepliesShowErrorsByCode() throws Exception {
		fragment.requestData(6);
		idle(1);
		fail(507);
		assertNull(fm.findFragmentByTag("progress_dialog"));
		// Error messages end with their code in parentheses, for example "(507)".
		assertTrue(message("507").endsWith("(507)"));
		fail(106);
		// Code 106 shows no dialog.
		assertNull(fm.findFragmentByTag("106"));
		// A screen stopped behind another one gets the reply too.
		org.robolectric.android.controller.ActivityController<ModalActivity> behind =
				Robolectric.buildActivity(ModalActivity.class, screen.getIntent()).setup();
		// Pause, save state, stop: the second screen is stopped with its state saved, yet the test
		// expects it to hold the need_update_app dialog after code 100.
		behind.pause().saveInstanceState(new android.os.Bundle()).stop();
		fail(100);
		assertEquals(screen.getString(R.string.app_needs_update), message("need_update_app"));
		assertNotNull(behind.get().getSupportFragmentManager().findFragmentByTag("need_update_app"));

		UserAccountHelper.addAccount(RuntimeEnvironment.getApplication(), new JSONObject(
				"{\"phone\":\"+79123456789\",\"bonuses\":\"0\",\"configuration\":{},\"media\":[]}"));
		fail(304);
		// Code 304 removes the account that was just added.
		assertFalse(UserAccountHelper.hasAccount(screen));
	}

	@Test
	public void errorDialogAnswersAfterRecreate() {
		org.robolectric.android.controller.ActivityController<ModalActivity> rotated =
				Robolectric.buildActivity(ModalActivity.class, screen.getIntent()).setup();
		((BaseFragment) rotated.get().getSupportFragmentManager().findFragmentById(android.R.id.content)).showDialog(507);
		idle(1);
		// recreate destroys and rebuilds the activity; the dialog restored from saved fragment
		// state must still answer its button.
		rotated.recreate(); // a rotation
		idle(1);
		FragmentManager restored = rotated.get().getSupportFragmentManager();
		assertNotNull(restored.findFragmentByTag("507"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		assertNull(restored.findFragmentByTag("507"));
	}

	@Test
	public void needRegisterStartsTheWizard() throws Exception {
		// With these steps loaded, the positive button starts fragment id 10, finishes the screen,
		// and leaves registration_completed false.
		RegistrationHelper.loadSteps(new JSONObject("{\"passportPhoto\":false}"), screen);
		ActionDialog.show(fragment, "need_register");
		idle(1);
		assertEquals(screen.getString(R.string.dialog_need_register), message("need_register"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		Intent step = shadowOf(screen).getNextStartedActivity();
		assertNotNull(step);
		assertEquals(10, step.getIntExtra("fragment_id", -1));
		assertTrue(screen.isFinishing());
		assertFalse(PrefsUtils.getBoolean(screen, "registration_completed", false));
	}
}
