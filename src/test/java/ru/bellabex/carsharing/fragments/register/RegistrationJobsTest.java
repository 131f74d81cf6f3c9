/*
 * Tests the registration chain of profile, passport, licence and payment card steps, each shown as
 * a fragment inside ModalActivity. setUp resets requests and photo state, stores an account with
 * one media item of type 1, and loads a step state with all four steps pending.
 * RegistrationHelper.proceed starts the next step's modal. Each fragment records its requests in
 * sent and moves on only once the test plays the matching broker replies with reply. takePhoto
 * stands in for the camera by writing a real JPEG file, so uploads carry image bytes.
 */
package ru.bellabex.carsharing.fragments.register;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import java.io.FileOutputStream;
import java.util.List;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.helpers.FileUtils;
import ru.bellabex.carsharing.helpers.PrefsUtils;
import ru.bellabex.carsharing.helpers.RegistrationHelper;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.smartwheels.R;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellabex.carsharing.StartTestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {
	/**
	 * The single media item, id "m1" of type 1, is what the passport step later asks to remove.
	 */
	static final String USER = "{\"phone\":\"+79123456789\",\"bonuses\":\"0\",\"configuration\":{\"insurance\":false},"
			+ "\"media\":[{\"mediaId\":\"m1\",\"mediaType\":1}]}";
	private List<String> sent;

	@Before
	public void setUp() throws Exception {
		sent = freshBroadcastsAndRequests();
		freshPhotoState();
		UserAccountHelper.addAccount(RuntimeEnvironment.getApplication(), new JSONObject(USER));
		// Every flag is false, so every step counts as not done yet.
		RegistrationHelper.loadSteps(new JSONObject("{\"userProfile\":false,\"passportPhoto\":false,"
				+ "\"licensePhoto\":false,\"paymentCard\":false}"), RuntimeEnvironment.getApplication());
	}

	/**
	 * Returns the fragment placed in the activity's content container, which is how a test tells
	 * which step is on screen.
	 */
	private static Fragment shown(ModalActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void pickDate(Activity activity, int field, int year) {
		activity.findViewById(field).performClick();
		// The click must open a DatePickerDialog as the latest dialog, or the cast fails.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 4 is May; the profile test checks that the field then
		// reads "17 May 1990".
		picker.updateDate(year, 4, 17);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle(1);
	}

	/** Taps the photo slot, plays the camera: writes the picture where it was asked to, returns OK. */
	private static void takePhoto(ModalActivity activity, int slot, String file) throws Exception {
		activity.findViewById(slot).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The output Uri's last segment must equal the file name, because the photo is written
		// under that name below and the fragment reads it from there.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(file, output.getLastPathSegment());
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// Uses the same FileUtils.getExternalFile path the fragment reads, so the upload finds the
		// picture.
		try (FileOutputStream out = new FileOutputStream(FileUtils.getExternalFile(activity, file))) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries null data; the fragment relies on the file already being written.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		settle();
	}

	@Test
	public void profileStepChecksFieldsSendsUserEditAndMovesOn() throws Exception {
		ModalActivity host = Robolectric.buildActivity(ModalActivity.class).create().get();
		// A null callback makes proceed start the next step's activity, captured on the next line.
		RegistrationHelper.proceed(host, null);
		ModalActivity step = openModal(shadowOf(host).getNextStartedActivity());
		assertTrue(shown(step) instanceof RegisterProfileFragment);

		// Next stays disabled until the agreement box is ticked.
		assertFalse(step.findViewById(R.id.buttonNext).isEnabled());
		((CheckBox) step.findViewById(R.id.checkBoxAgree)).setChecked(true);
		step.findViewById(R.id.buttonNext).performClick();
		// With the agreement ticked but empty fields, Next marks the name field with fill_field
		// and sends nothing.
		assertEquals(step.getString(R.string.fill_field), ((EditText) step.findViewById(R.id.editTextName)).getError().toString());
		assertTrue(sent.isEmpty());

		type(step, R.id.editTextName, "Ivan");
		type(step, R.id.editTextSurname, "Petrov");
		((CheckBox) step.findViewById(R.id.checkBoxNoPatronymic)).setChecked(true);
		type(step, R.id.editTextEmail, "ivan@example.org");
		type(step, R.id.editTextCodeword, "tiger");
		pickDate(step, R.id.editTextDateOfBirth, 1990);
		assertEquals("17 May 1990", ((EditText) step.findViewById(R.id.editTextDateOfBirth)).getText().toString());
		step.findViewById(R.id.buttonNext).performClick();
		idle(1);
		JSONObject edit = new JSONObject(last(sent, "\"key\":\"edit\""));
		assertEquals("Ivan", edit.getString("firstName"));
		// With "no patronymic" ticked, middleName goes out as JSON null, which getString reads as
		// the text "null".
		assertEquals("null", edit.getString("middleName"));
		assertEquals("tiger", edit.getString("secretWord"));
		// dob is in seconds: 17 May 1990 at midnight UTC is 631152000 + 136 × 86400 = 642902400,
		// inside the range checked.
		assertTrue(edit.getLong("dob") > 600000000L && edit.getLong("dob") < 700000000L);

		// Only the "user_edit" reply moves the modal on to the passport fragment.
		reply(step, "user_edit");
		assertTrue(shown(step) instanceof RegisterPassportFragment);
	}

	@Test
	public void passportStepUploadsThreePhotosThenOpensLicenceStep() throws Exception {
		// Steps 9 and 10 are taken, as the profile step does on its way here.
		ModalActivity before = Robolectric.buildActivity(ModalActivity.class).create().get();
		// Empty callbacks let the steps be consumed without starting activities.
		RegistrationHelper.proceed(before, s -> {});
		RegistrationHelper.proceed(before, s -> {});
		ModalActivity step = openModal(10);
		// With no ordinary cars loaded only the photos are asked for; the pay-card step still follows.
		assertEquals(step.getString(R.string.register_next), ((android.widget.Button) step.findViewById(R.id.buttonNext)).getText().toString());
		// Next stays off until all three photo slots hold a picture.
		assertFalse(step.findViewById(R.id.buttonNext).isEnabled());
		takePhoto(step, R.id.photoView1, "1");
		takePhoto(step, R.id.photoView2, "2");
		takePhoto(step, R.id.photoView3, "3");
		assertTrue(step.findViewById(R.id.buttonNext).isEnabled());

		// The first try goes unanswered: the progress gives up after two minutes, the user taps OK
		// and submits again.
		step.findViewById(R.id.buttonNext).performClick();
		settle();
		// The reply is played so the first attempt's removal is answered, leaving the rest of that
		// attempt unanswered until the progress gives up.
		reply(step, "image_remove");
		idle(120);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		// Cleared so that the upload count below includes only the second attempt.
		sent.clear();

		// Without the passport fields only the photos go up: old passport photos are removed first.
		step.findViewById(R.id.buttonNext).performClick();
		settle();
		assertNull(last(sent, "\"key\":\"edit\""));
		// The remove request lists the stored ids of media type 1, here ["m1"].
		assertEquals("[\"m1\"]", new JSONObject(last(sent, "\"key\":\"remove\"")).getJSONArray("media").toString());
		// Three uploads exist after one remove reply and two upload replies. Each upload is sent
		// only after the previous request is answered, so the third needs the second reply.
		reply(step, "image_remove", "image_upload", "image_upload");
		int uploads = 0;
		for (String request : sent) if (request.contains("\"key\":\"upload\"")) uploads++;
		assertEquals(3, uploads);
		// The image is sent as hex text and starts with JPEG's FF D8 start marker.
		assertTrue(new JSONObject(last(sent, "\"key\":\"upload\"")).getString("image").startsWith("ffd8"));
		// The last upload reply moves the modal on to the licence step.
		reply(step, "image_upload");
		assertTrue(shown(step) instanceof DriverLicenceFragment);
	}

	@Test
	public void licenceStepInEditModeSavesAndCloses() throws Exception {
		// The "edit" mode argument makes the licence step save and close instead of moving on.
		ModalActivity step = openModal(11, "edit");
		type(step, R.id.editTextNumber, "77AA123456");
		step.findViewById(R.id.buttonNext).performClick();
		// A number alone is not enough: without the date and photos nothing is sent.
		assertTrue(sent.isEmpty());
		pickDate(step, R.id.editTextDate, 2030);
		type(step, R.id.editTextValidity, "5");
		takePhoto(step, R.id.photoView1, "4");
		takePhoto(step, R.id.photoView2, "5");
		step.findViewById(R.id.buttonNext).performClick();
		idle(1);
		JSONObject edit = new JSONObject(last(sent, "\"key\":\"edit\""));
		assertEquals("77AA123456", edit.getString("drivingLicence"));
		assertEquals("5", edit.getString("drivingExperience"));
		reply(step, "user_edit", "image_upload", "image_upload");
		// In this run no remove request is sent before the uploads.
		assertNull(last(sent, "\"key\":\"remove\""));
		// In edit mode the activity finishes once the edit and both uploads are answered.
		assertTrue(step.isFinishing());
	}

	@Test
	public void payCardStepShowsTheFormAndSkipEndsRegistration() {
		// An empty state object is loaded before the card step is opened directly with fragment id
		// 12.
		RegistrationHelper.loadSteps(new JSONObject(), RuntimeEnvironment.getApplication());
		ModalActivity step = openModal(12);
		assertTrue(step.findViewById(R.id.editTextNumber).isShown() && step.findViewById(R.id.editTextHolder).isShown());
		step.findViewById(R.id.buttonSkip).performClick();
		// Skip marks registration as complete and starts the modal with fragment id 0.
		assertTrue(PrefsUtils.getBoolean(step, "registration_completed", false));
		assertEquals(0, shadowOf(step).getNextStartedActivity().getIntExtra("fragment_id", -1));
	}
}
