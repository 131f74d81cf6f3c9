/*
 * Exercises the payment SDK under Robolectric: card-number checks through CardFactory, the
 * cryptogram's open prefix and its RSA part decrypted with a freshly generated key pair,
 * PayChargeTask outcomes delivered to a PayResultListener, and the card-entry views (digit
 * grouping, holder-name filtering, the month dialog and its saved state). ChargeClient holds
 * static answers shared by every test, so any test that sets them depends on the @After reset. The
 * charge helper runs the task on the calling thread and drains the main looper, so listener
 * callbacks have already happened when the assertions run.
 */
package ru.quasavia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import ru.quasavia.sdk.api.models.response.ChargeResult;
import ru.quasavia.sdk.api.models.response.charge.ThreeDsResult;
import ru.quasavia.sdk.api.net.client.ChargeClient;
import ru.quasavia.sdk.view.PayChargeTask;
import ru.quasavia.sdk.view.PayResultListener;
import ru.quasavia.sdk.view.components.CardHolderNameEditView;
import ru.quasavia.sdk.view.components.CardNumberEditView;
import ru.quasavia.sdk.view.components.MonthChooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The payment SDK: card number check, cryptogram, and the charge task against its billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSdkTest {

	/**
	 * Runs after every test so answers set through ChargeClient.setAnswers never leak. The first
	 * charge in the charge-task test expects a decline with nothing set, and a leftover success or
	 * 3-D Secure answer would change that outcome.
	 */
	@After
	public void declinedAgain() {
		ChargeClient.setAnswers(null, null);
	}

	@Test
	public void numberCheckIsLuhnOverThirteenToNineteenDigits() {
		// Luhn worked through: from the right, the eight 2s stay as they are (16) and the eight 4s
		// double to 8 each (64), giving 80, a multiple of 10. A last digit of 1 gives 79 and
		// fails.
		assertTrue(CardFactory.create("4242424242424242", "1230", "123").isValidNumber());
		// Spaced groups pass while the dashed form below fails, and the expiry is accepted both as
		// MMYY and as MM/YY.
		assertTrue(CardFactory.create("4242 4242 4242 4242", "12/30", "123").isValidNumber());
		assertTrue(CardFactory.create("2200000000000004", "1230", "123").isValidNumber());
		assertTrue(CardFactory.create("4222222222222", "1230", "123").isValidNumber());          // 13 digits
		assertFalse(CardFactory.create("4242424242424241", "1230", "123").isValidNumber());      // wrong check digit
		assertFalse(CardFactory.create("424242424242", "1230", "123").isValidNumber());          // too short
		assertFalse(CardFactory.create("42424242424242424242", "1230", "123").isValidNumber());  // too long
		assertFalse(CardFactory.create("4242-4242-4242-4242", "1230", "123").isValidNumber());
		assertFalse(CardFactory.create(null, "1230", "123").isValidNumber());
	}

	@Test
	public void cryptogramRoundTripWithATestKeyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key gives a 128-byte block, which is ample for the 25-byte plaintext under
		// PKCS#1 v1.5 padding (at most 117 bytes).
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);

		String crypt = CardFactory.create("4242424242424242", "0730", "123").cryptogram(publicKey);
		// The prefix is 16 characters: "01", the first six and last four digits, then expiry 0730
		// turned into YYMM 3007. That is why substring(16) is exactly the Base64 RSA part.
		assertTrue(crypt, crypt.startsWith("01" + "424242" + "4242" + "3007"));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		byte[] plain = cipher.doFinal(Base64.decode(crypt.substring(16), Base64.DEFAULT));
		assertEquals("4242424242424242@0730@123", new String(plain, StandardCharsets.UTF_8));

		try {
			// Any Exception counts as a pass. fail() throws an AssertionError, which is an Error,
			// so the empty catch does not swallow it.
			CardFactory.create("4242424242424242", "0730", "123").cryptogram("not a key");
			fail("a cryptogram needs a public key");
		} catch (Exception expected) {
		}
	}

	@Test
	public void chargeTaskIsDeclinedUnlessTheTestSaysOtherwise() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<ChargeResult> success = new ArrayList<>();
		final List<ChargeResult> failure = new ArrayList<>();
		PayResultListener listener = new PayResultListener() {
			public void onCancel() { }
			public void onSuccess(ChargeResult r) { success.add(r); }
			public void onFailure(ChargeResult r) { failure.add(r); }
		};
		// No answers are set here, so this charge must end in onFailure with a "Declined" message
		// and no success.
		charge(activity, "01crypt", listener);
		assertEquals(0, success.size());
		assertFalse(failure.get(0).success);
		assertTrue(failure.get(0).message.startsWith("Declined"));

		charge(activity, "", listener); // no cryptogram: the client refuses, the task reports no result
		// Index 1 is the second failure collected by the shared listener.
		assertEquals("result is null", failure.get(1).message);

		// With this first answer the next charge reaches onSuccess.
		ChargeClient.setAnswers(new ChargeResult(true, null), null);
		charge(activity, "01crypt", listener);
		assertEquals(1, success.size());

		// a charge that asks for 3-D Secure opens the bank page and waits for it
		ChargeClient.setAnswers(new ThreeDsResult("https://acs.example/acs", "42", "pq"), null);
		charge(activity, "01crypt", listener);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// While the bank page waits, neither callback fires, so both counts keep their earlier
		// values of 1 and 2.
		assertEquals(1, success.size());
		assertEquals(2, failure.size());
	}

	/** A control as a layout makes it: built from XML attributes, then onFinishInflate. */
	private static <T extends View> T inflated(T view) throws Exception {
		// onFinishInflate is protected in View, so reflection is needed. invoke still dispatches
		// to the subclass override, which builds the child views.
		Method finish = View.class.getDeclaredMethod("onFinishInflate");
		finish.setAccessible(true);
		finish.invoke(view);
		return view;
	}

	@Test
	public void cardEntryControlsGroupFilterAndChoose() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CardNumberEditView number = inflated(new CardNumberEditView(activity, Robolectric.buildAttributeSet().build()));
		EditText digits = number.findViewById(ResourceIds.IdRes.cardNumber);
		digits.setText("4242424242424242");
		// The text field regroups the digits with a space after every four, and getValue returns
		// them without spaces.
		assertEquals("4242 4242 4242 4242", digits.getText().toString());
		assertEquals("4242424242424242", number.getValue());

		CardHolderNameEditView holder = inflated(new CardHolderNameEditView(activity, Robolectric.buildAttributeSet().build()));
		((EditText) holder.findViewById(ResourceIds.IdRes.cardHolderName)).setText("IVAN Иван PETROV");
		// The Cyrillic word is removed but both spaces around it remain, so the filter drops
		// non-Latin letters without collapsing whitespace.
		assertEquals("IVAN  PETROV", holder.getValue());

		MonthChooser month = inflated(new MonthChooser(activity, Robolectric.buildAttributeSet().build()));
		month.findViewById(ResourceIds.IdRes.expMonth).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		ViewGroup months = list.findViewById(ResourceIds.IdRes.radiobuttons);
		assertEquals(12, months.getChildCount());
		// Child 6 is the seventh month, which the chooser reports zero-padded as "07".
		months.getChildAt(6).performClick();
		// Runs pending main-looper tasks before the dialog and the chosen value are checked.
		ShadowLooper.idleMainLooper();
		assertFalse(list.isShowing());
		assertEquals("07", month.getValue());
		assertEquals("07", ((TextView) month.findViewById(ResourceIds.IdRes.expMonth)).getText().toString());
	}

	@Test
	public void chosenMonthComesBackFromItsParcelledState() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MonthChooser month = inflated(new MonthChooser(activity, Robolectric.buildAttributeSet().build()));
		// saveHierarchyState stores state only for views with an id, so the restored view must
		// share id 7 to find its entry.
		month.setId(7);
		month.findViewById(ResourceIds.IdRes.expMonth).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(ResourceIds.IdRes.radiobuttons)).getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();

		// As Android keeps a view's state over process recreation: written to a Parcel, read back.
		SparseArray<Parcelable> saved = new SparseArray<>();
		month.saveHierarchyState(saved);
		Parcel parcel = Parcel.obtain();
		// The raw cast is needed because writeSparseArray takes a SparseArray<Object>.
		parcel.writeSparseArray((SparseArray) saved);
		parcel.setDataPosition(0);
		// The test's class loader lets the parcel rebuild the chooser's saved-state class.
		SparseArray<Parcelable> read = parcel.readSparseArray(getClass().getClassLoader());
		parcel.recycle();

		MonthChooser restored = inflated(new MonthChooser(activity, Robolectric.buildAttributeSet().build()));
		restored.setId(7);
		restored.restoreHierarchyState(read);
		assertEquals("03", restored.getValue());
	}

	private static void charge(Activity activity, String crypt, PayResultListener listener) {
		new PayChargeTask(activity, "tx", crypt, "IVAN PETROV", "4242424242424242", "07/30", 100.0, "RUB",
				"Trip", "a@b.c", listener).executeOnExecutor(Runnable::run);
		ShadowLooper.idleMainLooper();
	}
}
