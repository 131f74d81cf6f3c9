/*
 * Tests the add-card form rules: brand icon and digit grouping from CardNumberWatcher, expiry
 * formatting and checks, the length of the card cryptogram, and the 3-D Secure POST body. The icon
 * helper runs the watcher directly on a SpannableStringBuilder. The expiry checks build their
 * dates from the current month and year, so they hold on any date.
 */
package ru.bellabex.carsharing.helpers;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ReplacementSpan;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

import ru.bellabex.carsharing.model.PaymentAuth;
import ru.bellabex.carsharing.smartwheels.R;
import ru.quasavia.sdk.CardFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the add-card form: brand icon, digit grouping, expiry format and checks, cryptogram key, 3-D Secure form. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

	/**
	 * Returns the icon id the watcher reported and writes the ReplacementSpan count into spans[0].
	 * Grouping is drawn with spans, so the text itself must stay the digits as typed.
	 */
	private static int icon(String number, int[] spans) {
		final int[] shown = {-1};
		SpannableStringBuilder text = new SpannableStringBuilder(number);
		CardNumberWatcher watcher = new CardNumberWatcher(resId -> shown[0] = resId);
		watcher.afterTextChanged(text);
		watcher.afterTextChanged(text); // a second edit must not pile up spans
		spans[0] = text.getSpans(0, text.length(), ReplacementSpan.class).length;
		assertEquals(number, text.toString());
		return shown[0];
	}

	@Test
	public void brandIconByFirstDigitAndGroupsOfFour() {
		int[] spans = new int[1];
		assertEquals(R.drawable.img_card_visa, icon("4242424242424242", spans));
		// 16 digits make four groups of four, one span per group; four digits make one.
		assertEquals(4, spans[0]);
		assertEquals(R.drawable.img_card_mastercard, icon("5555", spans));
		assertEquals(1, spans[0]);
		// A leading 3 or 6 also gets the mastercard icon.
		assertEquals(R.drawable.img_card_mastercard, icon("3", spans));
		assertEquals(R.drawable.img_card_mastercard, icon("6011", spans));
		assertEquals(R.drawable.img_card_mir, icon("2200123", spans));
		// When no brand matches, the watcher reports 0 instead of an icon id, for an empty number
		// as well.
		assertEquals(0, icon("1234", spans));
		assertEquals(0, icon("", spans));
		assertEquals(0, spans[0]);
	}

	@Test
	public void expiryIsFormattedAndChecked() {
		Context context = RuntimeEnvironment.getApplication();
		EditText field = new EditText(context);
		// The watcher rewrites the typed digits in place; here "1230" becomes "12/30".
		field.addTextChangedListener(new FormattingTextWatcher(field, null));
		field.setText("1230");
		assertEquals("12/30", field.getText().toString());

		Calendar now = Calendar.getInstance();
		int yy = now.get(Calendar.YEAR) % 100;
		int mm = now.get(Calendar.MONTH) + 1;
		// validateCardExpiry answers true when the date is NOT valid.
		assertFalse(invalid(field, String.format(Locale.US, "%02d/%02d", mm, yy)));     // this month still passes
		assertFalse(invalid(field, String.format(Locale.US, "01/%02d", yy + 1)));
		assertTrue(invalid(field, "12/3"));                                              // too short
		assertTrue(invalid(field, String.format(Locale.US, "12/%02d", yy - 1)));        // past year
		assertTrue(invalid(field, String.format(Locale.US, "13/%02d", yy + 1)));        // no month 13
		// Skipped in January, where the previous month would be 0.
		if (mm > 1) assertTrue(invalid(field, String.format(Locale.US, "%02d/%02d", mm - 1, yy)));
		// The last invalid check leaves the wrong_card_date error on the field.
		assertEquals(context.getString(R.string.wrong_card_date), field.getError().toString());
	}

	private static boolean invalid(EditText field, String value) {
		field.setText(value);
		return DateUtils.validateCardExpiry(field);
	}

	@Test
	public void cryptogramUsesTheBundledKeyWithoutASessionKey() {
		// No session key is set before this call, so encodeWithKey must fall back to its bundled
		// key.
		String crypt = PaymentUtils.encodeWithKey(RuntimeEnvironment.getApplication(), CardFactory.create("5555555555554444", "0731", "321"));
		assertTrue(crypt, crypt.length() > 300); // an RSA-2048 block in Base64 follows the open part
	}

	@Test
	public void threeDsFormBodyIsUrlEncoded() {
		PaymentAuth.setAuthData("https://acs.example/acs", "tx 1", "a+b=");
		// The body is form URL-encoded: the space becomes +, + becomes %2B and = becomes %3D.
		// TermUrl is a fixed address from PaymentAuth, not the ACS URL passed in.
		assertEquals("MD=tx+1&PaReq=a%2Bb%3D&TermUrl=https%3A%2F%2Fquasavia.ru%2F", PaymentAuth.buildPostBody());
	}
}
