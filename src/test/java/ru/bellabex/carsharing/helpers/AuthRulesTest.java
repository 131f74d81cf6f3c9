/*
 * Tests phone number handling in PhoneHelper, the step order of RegistrationHelper, how
 * UserAccountHelper keeps the user object in an Android account, and two FormatUtils field rules.
 * The registration test loads step states one after another on the same activity and reads each
 * step through the proceed callback. This shows both the order of the steps and how the stored
 * completion flag overrides pending steps.
 */
package ru.bellabex.carsharing.helpers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.smartwheels.R;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthRulesTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void phoneNumbersAreParsedInRussiaValidatedAndFormatted() {
		PhoneHelper phones = new PhoneHelper(app);
		// A national form with a leading 8 and punctuation parses as a Russian number; its E.164
		// form is +7 followed by the ten digits.
		Phonenumber.PhoneNumber local = phones.parseNumber("8 (912) 345-67-89");
		assertTrue(phones.isValidNumber(local));
		assertEquals("+79123456789", phones.formatNumber(local, PhoneNumberUtil.PhoneNumberFormat.E164));
		assertEquals("+7 912 345-67-89", phones.formatNumber(phones.parseNumber("+79123456789"), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
		// A number that is too short still parses but fails validation, while "+7" alone and plain
		// words do not parse at all and give null.
		assertFalse(phones.isValidNumber(phones.parseNumber("+7912345")));
		assertNull(phones.parseNumber("+7"));
		assertNull(phones.parseNumber("phone"));
	}

	private static void steps(String state) throws Exception {
		RegistrationHelper.loadSteps(new JSONObject(state), RuntimeEnvironment.getApplication());
	}

	private static int next(Activity activity) {
		// A one-element array lets the lambda write the step; -1 remains if proceed never calls
		// back.
		final int[] step = {-1};
		RegistrationHelper.proceed(activity, s -> step[0] = s);
		return step[0];
	}

	@Test
	public void registrationStepsComeInOrderFromTheUserState() throws Exception {
		Activity activity = Robolectric.buildActivity(ModalActivity.class).create().get();
		// Only the three false flags are pending. userProfile gives 9, passportPhoto 10 and
		// paymentCard 12, the true licencePhoto (11) is skipped, and "other" plays no part.
		steps("{\"paymentCard\":false,\"licensePhoto\":true,\"userProfile\":false,\"passportPhoto\":false,\"other\":false}");
		assertTrue(RegistrationHelper.hasPendingSteps());
		assertEquals(9, next(activity));
		assertEquals(10, next(activity));
		// Only the card is left: that alone does not stop a booking.
		assertFalse(RegistrationHelper.hasPendingSteps());
		assertEquals(12, next(activity));

		// Nothing left: registration is marked complete and the splash opens.
		RegistrationHelper.proceed(activity, null);
		// With no steps left, proceed sets the registration_completed flag and starts the modal
		// with fragment id 0.
		assertTrue(PrefsUtils.getBoolean(activity, "registration_completed", false));
		assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("fragment_id", -1));
		steps("{\"userProfile\":false}");
		// Once the completed flag is set, an unfinished profile step no longer counts as pending.
		assertFalse(RegistrationHelper.hasPendingSteps());

		PrefsUtils.remove(activity, "registration_completed");
		// Removing the flag makes the profile step loaded last count as pending again.
		assertTrue(RegistrationHelper.hasPendingSteps());
		steps("{\"userProfile\":true,\"passportPhoto\":true,\"licensePhoto\":true,\"paymentCard\":true}");
		assertFalse(RegistrationHelper.hasPendingSteps());
	}

	@Test
	public void userObjectIsKeptInTheAccount() throws Exception {
		UserAccountHelper.addAccount(app, new JSONObject("{\"phone\":\"+79123456789\",\"firstName\":\"Ivan\","
				+ "\"lastName\":\"Petrov\",\"middleName\":null,\"passportSeries\":\"4510\",\"passportNumber\":\"123456\","
				+ "\"bonuses\":\"12399\",\"configuration\":{\"insurance\":true},"
				+ "\"media\":[{\"mediaId\":\"a\",\"mediaType\":1},{\"mediaId\":\"b\",\"mediaType\":2},{\"mediaId\":\"c\",\"mediaType\":1}]}"));
		// The account type is the app's package name and the account name is the phone.
		Account[] accounts = AccountManager.get(app).getAccountsByType(app.getPackageName());
		assertEquals(1, accounts.length);
		assertEquals("+79123456789", accounts[0].name);
		assertEquals("Ivan Petrov", UserAccountHelper.getFullName(app));
		assertEquals("4510 123456", UserAccountHelper.getPassport(app));
		// A JSON null middle name reads back as an empty string.
		assertEquals("", UserAccountHelper.getUserData(app, "middleName"));
		// Bonuses are truncated when divided by 100: 12399 gives 123, not 124.
		assertEquals("123", UserAccountHelper.getUserData(app, "bonuses"));
		// Keys nested in "configuration" are read as top-level user data.
		assertEquals("true", UserAccountHelper.getUserData(app, "insurance"));
		// Ids are filtered by mediaType and returned as JSON array text; a type with no items
		// gives "[]".
		assertEquals("[\"a\",\"c\"]", UserAccountHelper.getMediaIdsByType(app, 1));
		assertEquals("[]", UserAccountHelper.getMediaIdsByType(app, 3));

		UserAccountHelper.updateAccount(app, new JSONObject("{\"phone\":\"+79123456789\",\"firstName\":\"Oleg\","
				+ "\"bonuses\":\"0\",\"configuration\":{},\"media\":[]}"));
		assertEquals("Oleg", UserAccountHelper.getUserData(app, "firstName"));
		// updateAccount replaces the stored object, so lastName, which is missing from the new
		// JSON, reads back as empty.
		assertEquals("", UserAccountHelper.getUserData(app, "lastName"));
	}

	@Test
	public void formattingRules() {
		EditText field = new EditText(app);
		field.setText("  ");
		// validateNotEmpty returns true for a field that is empty or only spaces, and sets the
		// fill_field error.
		assertTrue(FormatUtils.validateNotEmpty(field));
		assertEquals(app.getString(R.string.fill_field), field.getError().toString());
		field.setText(" x ");
		assertFalse(FormatUtils.validateNotEmpty(field));
		assertEquals("12/25", FormatUtils.formatCardExpiry("1225"));
		// Input shorter than month plus year is returned as it is, without a slash.
		assertEquals("1", FormatUtils.formatCardExpiry("1"));
	}
}
