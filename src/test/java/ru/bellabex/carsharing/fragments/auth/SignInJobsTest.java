/*
 * Covers sign-in across the splash screen (ModalActivity with no fragment id), the phone screen
 * (id 1) and the SMS code screen (id 2). With the default flavor, sign-in opens MainActivity and
 * sends no requests. With App.flavorName set to "live", the screens send authorization and
 * confirmation requests and wait for injected replies. Requests are checked through the list from
 * freshBroadcastsAndRequests, searched with last().
 */
package ru.bellabex.carsharing.fragments.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import java.util.List;
import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.activities.main.MainActivity;
import ru.bellabex.carsharing.helpers.PrefsUtils;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.smartwheels.R;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellabex.carsharing.StartTestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
	private List<String> sent;

	@Before
	public void setUp() throws Exception {
		sent = freshBroadcastsAndRequests();
	}

	private static void fail(Activity activity, String type) {
		// A failed reply with code 0, followed by a second of idling so its effects are committed.
		RabbitReceiver.sendResponse(activity, type, false, 0, new Intent());
		idle(1);
	}

	@Test
	public void liveSplashReportsConnectionErrorsThenGoesToPhoneScreen() throws Exception {
		// Set before the splash opens, so the splash takes the live path and waits for connection
		// replies.
		App.flavorName = "live";
		ModalActivity splash = openModal(new Intent());
		TextView connection = splash.findViewById(R.id.textViewConnection);
		fail(splash, "server_connection");
		// The first failure leaves the text empty; the second shows the format filled with the
		// count 2.
		assertEquals("", connection.getText().toString());
		fail(splash, "server_connection");
		assertEquals(splash.getString(R.string.connection_to_server_error_format, 2), connection.getText().toString());

		// A successful device_connection reply replaces the splash's content with LoginFragment.
		reply(splash, "device_connection");
		assertTrue(splash.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof LoginFragment);
	}

	@Test
	public void demoPhoneSignInOpensMainAndRemembersIt() throws Exception {
		ModalActivity login = openModal(new Intent());
		// Two seconds let the demo splash move on to the phone screen by itself.
		idle(2);
		EditText phone = login.findViewById(R.id.editTextPhone);
		assertEquals("+7", phone.getText().toString());

		// "+7912" is too short: the field shows an error and nothing is started.
		phone.setText("+7912");
		login.findViewById(R.id.buttonGetCode).performClick();
		assertEquals(login.getString(R.string.wrong_number), phone.getError().toString());
		assertNull(shadowOf(login).getNextStartedActivity());

		phone.setText("+79123456789");
		// A full number is reformatted as it is typed: "+79123456789" becomes "+7 912 345-67-89".
		assertEquals("+7 912 345-67-89", phone.getText().toString());
		login.findViewById(R.id.buttonGetCode).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// "logged" is stored, so the next splash goes straight to MainActivity.
		assertTrue(PrefsUtils.getBoolean(login, "logged", false));
		assertTrue(sent.isEmpty());

		ModalActivity splash = openModal(new Intent());
		idle(2);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void livePhoneSignInSendsAuthorizationAndOpensCodeScreen() throws Exception {
		App.flavorName = "live";
		ModalActivity login = openModal(1);
		((EditText) login.findViewById(R.id.editTextPhone)).setText("89123456789");
		login.findViewById(R.id.buttonGetCode).performClick();
		idle(1);
		assertTrue(last(sent, "\"authorization\"").contains("\"phone\":\"+79123456789\""));

		reply(login, "user_authorization");
		ShadowActivity.IntentForResult code = shadowOf(login).getNextStartedActivityForResult();
		// The code screen is started for a result, with fragment id 2 and the formatted phone as
		// the first EXTRA_TEXT element.
		assertEquals(2, code.intent.getIntExtra("fragment_id", -1));
		assertEquals("+7 912 345-67-89", code.intent.getStringArrayExtra(Intent.EXTRA_TEXT)[0]);

		// The code screen's RESULT_OK reopens the splash, which goes on to the main screen.
		shadowOf(login).receiveResult(code.intent, Activity.RESULT_OK, null);
		// On RESULT_OK the phone screen starts fragment id 0 and finishes itself.
		assertEquals(0, shadowOf(login).getNextStartedActivity().getIntExtra("fragment_id", -1));
		assertTrue(login.isFinishing());
	}

	@Test
	public void smsCodeIsConfirmedAndCanBeSentAgain() throws Exception {
		App.flavorName = "live";
		ModalActivity screen = openModal(2, "+7 912 345-67-89");
		assertEquals("+7 912 345-67-89", ((TextView) screen.findViewById(R.id.textViewPhone)).getText().toString());

		screen.findViewById(R.id.buttonEnter).performClick();
		// An empty code only shows a toast and sends nothing.
		assertEquals(screen.getString(R.string.enter_sms_code), ShadowToast.getTextOfLatestToast());
		assertTrue(sent.isEmpty());

		((EditText) screen.findViewById(R.id.editTextCode)).setText("1234");
		screen.findViewById(R.id.buttonEnter).performClick();
		idle(1);
		assertTrue(last(sent, "\"confirmation\"").contains("\"code\":\"1234\""));

		View again = screen.findViewById(R.id.buttonSendAgain);
		// Send again stays hidden until the 120 s countdown runs out.
		assertFalse(again.getVisibility() == View.VISIBLE);
		idle(120);
		assertEquals(View.VISIBLE, again.getVisibility());
		again.performClick();
		idle(1);
		assertTrue(last(sent, "\"authorization\"").contains("\"phone\":\"+79123456789\""));
		// The resend restarts the countdown.
		reply(screen, "user_authorization");
		assertFalse(again.getVisibility() == View.VISIBLE);

		reply(screen, "user_confirmation");
		// A successful confirmation sets RESULT_OK and finishes; that is the result the phone
		// screen reacts to in the previous test.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());

		ModalActivity edit = openModal(2, "+7 912 345-67-89");
		// Edit phone finishes the code screen so that the phone screen is shown again.
		edit.findViewById(R.id.buttonEditPhone).performClick();
		assertTrue(edit.isFinishing());
	}
}
