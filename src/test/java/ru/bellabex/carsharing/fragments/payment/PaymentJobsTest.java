/*
 * Robolectric tests for the payment screens, starting each time from a signed-in demo session
 * opened on the cards tab. PayDemoSession supplies the main activity, an idle helper that drains
 * pending work, and a way to read the last message sent for a method and key, which is null when
 * none was sent. Tests act on the card list and its row menus, on the add-card form (fragment id
 * 14), on the 3-D Secure bank page (fragment id 17) and on the card scanner result. Server answers
 * are faked through RabbitReceiver, and 3-D Secure data passes between steps through PaymentAuth's
 * static state.
 */
package ru.bellabex.carsharing.fragments.payment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.util.List;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import ru.bellabex.carsharing.PayDemoSession;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.activities.main.MainActivity;
import ru.bellabex.carsharing.model.BankCard;
import ru.bellabex.carsharing.model.CardRepository;
import ru.bellabex.carsharing.model.LogEntry;
import ru.bellabex.carsharing.model.LogStore;
import ru.bellabex.carsharing.model.PaymentAuth;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.smartwheels.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellabex.carsharing.PayDemoSession.idle;
import static ru.bellabex.carsharing.PayDemoSession.pull;
import static ru.bellabex.carsharing.PayDemoSession.text;

/** Cards tab, adding a card with 3-D Secure, the bank page: from the signed-in demo start. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

	/**
	 * The demo session built anew for each test; its main activity and sent-message lookup are
	 * shared by all helpers.
	 */
	private PayDemoSession session;
	private MainActivity main;
	/**
	 * The SwipeRefreshLayout that holds the cards tab, used both for finding views and for
	 * pull-to-refresh.
	 */
	private View page;

	@Before
	public void signedInDemoOnCardsTab() throws Exception {
		session = new PayDemoSession(R.id.navigation_payment);
		main = session.main;
		// Walks up from the card list until the refresh layout is reached; the cards tab layout
		// must have one as an ancestor.
		page = main.findViewById(R.id.cards);
		while (!(page instanceof SwipeRefreshLayout)) page = (View) page.getParent();
	}

	/** Opens a list row's menu and taps its item at the given position. */
	private void rowMenu(int row, int item) {
		// Row positions are those of the RecyclerView's attached children, so the row must be laid
		// out.
		RecyclerView cards = page.findViewById(R.id.cards);
		cards.getChildAt(row).findViewById(R.id.button_menu).performClick();
		idle();
		// The row menu opens as its own window, so the newest window added to the window manager
		// holds its ListView.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews();
		ListView menu = findList(windows.get(windows.size() - 1));
		// The position is passed as both position and id, and no row view is needed for the click
		// to reach the list's listener.
		menu.performItemClick(null, item, item);
		idle();
	}

	/**
	 * Depth-first search that returns the first ListView under v, or null; a view that is not a
	 * ViewGroup ends the loop at once.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = findList(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void cardsTabShowsMainCardMakesMainRemovesAndRefreshes() throws Exception {
		assertEquals("Сбербанк дебет", text(page, R.id.card_name));
		assertEquals("5256 45•• •••• 4242", text(page, R.id.card_number));
		assertEquals("Ivan Ivanov", text(page, R.id.card_holder));
		assertEquals(2, ((RecyclerView) page.findViewById(R.id.cards)).getAdapter().getItemCount());

		rowMenu(0, 0); // "make main" on the first other card
		assertTrue(session.sent("card", "default").contains("\"cardId\":\"1\""));
		assertEquals("Кредитка альфа", text(page, R.id.card_name));

		rowMenu(0, 1); // "remove", then confirm
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(session.sent("card", "remove").contains("\"id\":\"0\""));
		// The repository still holds two cards, one more than the list, because the main card is
		// shown in the header and not in the list.
		assertEquals(2, CardRepository.getInstance().cards.size());
		assertEquals(1, ((RecyclerView) page.findViewById(R.id.cards)).getAdapter().getItemCount());

		pull(page);
		assertNotNull(session.sent("user", "state"));
		RabbitReceiver.sendResponse(main, "user_state", true, 0, new Intent());
		idle();
		assertTrue(!((SwipeRefreshLayout) page).isRefreshing());
	}

	@Test
	public void addCardChecksSendsCryptogramPassesThreeDsAndStoresCard() {
		page.findViewById(R.id.button_add).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(14, open.getIntExtra("fragment_id", 0));
		ModalActivity form = Robolectric.buildActivity(ModalActivity.class, open).setup().get();
		idle();
		EditText number = form.findViewById(R.id.edit_card_number);
		EditText cvc = form.findViewById(R.id.edit_card_cvc);
		EditText holder = form.findViewById(R.id.edit_card_holder);

		form.findViewById(R.id.button_add).performClick();
		idle();
		assertEquals("The card number must have 16 digits", number.getError().toString());
		assertEquals("The CVC must have 3 digits", cvc.getError().toString());
		assertTrue(holder.getError() != null);

		// Differs from the valid number only in the last digit, so the form rejects it before
		// anything is sent.
		number.setText("4242424242424241"); // fails the check digit
		((EditText) form.findViewById(R.id.edit_card_valid)).setText("1230");
		cvc.setText("123");
		holder.setText("ivan petrov");
		((EditText) form.findViewById(R.id.edit_card_name)).setText("Travel");
		form.findViewById(R.id.button_add).performClick();
		idle();
		assertEquals("Wrong card number", number.getError().toString());
		assertNull(session.sent("card", "add"));

		number.setText("4242424242424242");
		// Recognizing the number updates the card type icon without a submit.
		assertEquals(R.drawable.img_card_visa, shadowOf(((ImageView) form.findViewById(R.id.card_type)).getDrawable()).getCreatedFromResId());
		((android.widget.CompoundButton) form.findViewById(R.id.switch_set_main)).setChecked(true);
		form.findViewById(R.id.button_add).performClick();
		idle();
		String add = session.sent("card", "add");
		assertTrue(add, add.contains("\"name\":\"Travel\"") && add.contains("\"holder\":\"IVAN PETROV\"")
				&& add.contains("\"crypt\":\"0142424242423012"));

		// The backend asks for 3-D Secure (error 4999 with the ACS data, stored as RabbitResponseHandler does).
		PaymentAuth.setAuthData("https://acs.example/acs", "tx-5", "pareq-5");
		RabbitReceiver.sendResponse(form, "card_add", false, 4999, new Intent());
		idle();
		Intent bank = shadowOf(form).getNextStartedActivity();
		assertEquals(17, bank.getIntExtra("fragment_id", 0));
		// The bank page's result carries no data; the form reads the MD and PaRes from
		// PaymentAuth, so they are set before the result is delivered.
		PaymentAuth.setMdAndPaymentId("tx-5", "pares-5");
		shadowOf(form).receiveResult(bank, Activity.RESULT_OK, null);
		idle();
		String confirm = session.sent("card", "confirmation");
		assertTrue(confirm, confirm.contains("tx-5") && confirm.contains("pares-5"));

		RabbitReceiver.sendResponse(form, "card_confirmation", true, 0, new Intent().putExtra("data", "c9"));
		idle();
		BankCard stored = CardRepository.getInstance().getSelectedCard();
		assertEquals("c9", stored.cardId);
		// The stored mask keeps the first six and the last four digits and hides the rest.
		assertEquals("424242•• •••• 4242", stored.maskedNumber);
		// The set-main switch makes the form also send the new card as default once its id is
		// known.
		assertTrue(session.sent("card", "default").contains("\"cardId\":\"c9\""));
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	@Test
	public void bankPageReadsMdAndPaResAtTermUrl() throws Exception {
		PaymentAuth.setAuthData("https://acs.example/acs", "tx-7", "pareq-7");
		ModalActivity bank = Robolectric.buildActivity(ModalActivity.class, new Intent().putExtra("fragment_id", 17)).setup().get();
		idle();
		// The bank fragment's WebView is the only child of the content frame.
		WebView d3s = (WebView) ((ViewGroup) bank.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView web = shadowOf(d3s);

		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(d3s, "https://quasavia.ru/"));
		assertTrue(web.getLastLoadedUrl().startsWith("javascript:window.D3SJS.processHTML("));
		Object bridge = web.getJavascriptInterface("D3SJS");
		// Reflection is used because the bridge's class is not visible to the test.
		Method processHtml = bridge.getClass().getDeclaredMethod("processHTML", String.class);
		processHtml.setAccessible(true);
		processHtml.invoke(bridge, "<form method=\"post\" action=\"https://quasavia.ru/\">\n"
				+ "<input type=\"hidden\" name=\"MD\" value=\"tx-7\">\n<input type=\"hidden\" name=\"PaRes\" value=\"eJzLSM3JyVcozy/KSQEAGgQEXQ==\"></form>");
		idle();
		assertEquals("tx-7", PaymentAuth.getMd());
		assertEquals("eJzLSM3JyVcozy/KSQEAGgQEXQ==", PaymentAuth.getPaymentId());
		// the authentication data stays out of the log that the hidden log screens show
		for (LogEntry record : LogStore.getInstance().getRecords()) {
			// The PaRes value is checked against every log preview, so it must not appear in any
			// stored entry.
			assertFalse(record.getPreview(), record.getPreview().contains("eJzLSM3JyVcozy/KSQEAGgQEXQ=="));
		}
		assertTrue(bank.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());
	}

	@Test
	public void bankPageAllowsNoPlainHttpContentAndReadsTheFormOfASecondPayment() {
		PaymentAuth.setAuthData("https://acs.example/acs", "tx-8", "pareq-8");
		ModalActivity bank = Robolectric.buildActivity(ModalActivity.class, new Intent().putExtra("fragment_id", 17)).setup().get();
		idle();
		WebView d3s = (WebView) ((ViewGroup) bank.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView web = shadowOf(d3s);
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, d3s.getSettings().getMixedContentMode());

		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(d3s, "https://quasavia.ru/"));
		PaymentAuth.setAuthData("https://acs.example/acs", "tx-9", "pareq-9");
		((ru.bellabex.carsharing.views.D3SView) d3s).startPayment();
		// The second payment's return address is caught again, so its form is read too.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(d3s, "https://quasavia.ru/"));
	}

	@Test
	public void cardScanFillsNumberAndExpiry() {
		ModalActivity form = Robolectric.buildActivity(ModalActivity.class, new Intent().putExtra("fragment_id", 14)).setup().get();
		idle();
		form.findViewById(R.id.scan_card).performClick();
		Intent scan = shadowOf(form).getNextStartedActivity();
		assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
		assertTrue(scan.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false));

		CreditCard card = new CreditCard("5555555555554444", 7, 2031, "123", null, null);
		shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, card));
		idle();
		assertEquals("5555555555554444", text(form.getWindow().getDecorView(), R.id.edit_card_number));
		assertEquals("07/31", text(form.getWindow().getDecorView(), R.id.edit_card_valid));
	}
}
