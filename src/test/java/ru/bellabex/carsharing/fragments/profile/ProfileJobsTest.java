/*
 * Robolectric tests for the profile modal and the screens it opens: user data on screen,
 * pull-to-refresh of the user state, the insurance and car-nearby switches, outbound links,
 * language choice, and the promo code and cashback screens. Each test starts from a reset list of
 * sent broker requests and an account stored from USER. It then drives the views with clicks and
 * advances the main looper with idle. It checks view text, the next started activity or service,
 * or the last request in sent that contains a given fragment. Broker replies are played with
 * RabbitReceiver.sendResponse after the request they answer, so each check follows a
 * request-then-reply order.
 */
package ru.bellabex.carsharing.fragments.profile;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import java.lang.reflect.Field;
import java.util.List;
import ru.bellabex.carsharing.Start;
import ru.bellabex.carsharing.activities.CashbackActivity;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.activities.PromoCodeActivity;
import ru.bellabex.carsharing.helpers.PrefsUtils;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.services.CarNearbyJobDispatcher;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.services.rabbit.RabbitService;
import ru.bellabex.carsharing.smartwheels.R;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellabex.carsharing.StartTestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	/**
	 * Bonuses "12345" are shown as "123", with the last two digits dropped. The refresh test
	 * builds its reply by replacing "12345" in this string, which also changes the passport number
	 * digits, but only the bonus is checked after that.
	 */
	static final String USER = "{\"phone\":\"+79123456789\",\"firstName\":\"Ivan\",\"lastName\":\"Petrov\","
			+ "\"passportSeries\":\"4510\",\"passportNumber\":\"123456\",\"bonuses\":\"12345\","
			+ "\"configuration\":{\"insurance\":false},\"media\":[]}";
	/**
	 * Requests recorded since setUp; last(sent, fragment) picks the latest one containing the
	 * fragment.
	 */
	private List<String> sent;

	@Before
	public void setUp() throws Exception {
		// The request list is reset before the account is stored, so a test sees only the requests
		// its own steps cause.
		sent = freshBroadcastsAndRequests();
		UserAccountHelper.addAccount(RuntimeEnvironment.getApplication(), new JSONObject(USER));
	}

	/**
	 * The id must point at a TextView or a subclass, since the result is cast.
	 */
	private static String text(ModalActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view and returns the class of the activity it started. If nothing was started,
	 * getNextStartedActivity yields null and this throws.
	 */
	private static String opened(ModalActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void profileShowsUserAndRefreshesState() throws Exception {
		// Fragment id 8 is the profile screen that every test in this class inspects.
		ModalActivity profile = openModal(8);
		assertEquals("Ivan Petrov", text(profile, R.id.name));
		// The stored E.164 phone is shown in international format with spaces and dashes.
		assertEquals("+7 912 345-67-89", text(profile, R.id.phone));
		assertEquals("4510 123456", text(profile, R.id.passport));
		// 12345 is shown as 123, which is integer division by 100.
		assertEquals("123", text(profile, R.id.bonuses));

		SwipeRefreshLayout swipe = profile.findViewById(R.id.swipeRefreshLayout);
		// The listener is private to SwipeRefreshLayout, so reflection reads it and the test can
		// fire the same callback a swipe gesture fires.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		// Refreshing is switched on first, so the later assertFalse proves the reply handler
		// turned the spinner off.
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		idle(1);
		// The refresh must have sent a request keyed "state".
		assertNotNull(last(sent, "\"key\":\"state\""));
		// The handler stores the reply; the profile shows it.
		UserAccountHelper.updateAccount(profile, new JSONObject(USER.replace("12345", "50000")));
		// The account is updated before the "user_state" reply is played, so the profile reads
		// 50000 from storage and shows 500.
		RabbitReceiver.sendResponse(profile, "user_state", true, 0, new Intent());
		idle(1);
		assertEquals("500", text(profile, R.id.bonuses));
		assertFalse(swipe.isRefreshing());

		((CompoundButton) profile.findViewById(R.id.switch_insurance)).setChecked(true);
		idle(1);
		// Toggling insurance sends an edit request at once, carrying the new value as
		// configurationInsurance.
		assertTrue(last(sent, "\"key\":\"edit\"").contains("\"configurationInsurance\":true"));
	}

	@Test
	public void profileLinksOpenTheirScreens() {
		ModalActivity profile = openModal(8);
		assertEquals("ru.bellabex.carsharing.activities.legal.LegalInfoActivity", opened(profile, R.id.legal_info));
		assertEquals("ru.bellabex.carsharing.activities.faq.FaqListActivity", opened(profile, R.id.faq));
		assertEquals(PromoCodeActivity.class.getName(), opened(profile, R.id.promo_code));
		assertEquals("ru.bellabex.carsharing.activities.ScooterInstructionsActivity", opened(profile, R.id.scooter_instruction));
		profile.findViewById(R.id.buttonPassportEdit).performClick();
		Intent edit = shadowOf(profile).getNextStartedActivity();
		// The passport edit button opens another modal with fragment id 10. The first element of
		// its EXTRA_TEXT array is "edit".
		assertEquals(10, edit.getIntExtra("fragment_id", -1));
		assertEquals("edit", edit.getStringArrayExtra(Intent.EXTRA_TEXT)[0]);
		profile.findViewById(R.id.contact_us).performClick();
		idle(1);
		// Contact us opens the bottom panel, which the test sees as a layout height above 1.
		assertTrue(profile.findViewById(R.id.bottom_panel).getLayoutParams().height > 1);
	}

	@Test
	public void carNearbySwitchRunsTheBackgroundJob() throws Exception {
		// Location permission is granted before the screen opens, so switching car-nearby on can
		// schedule the job.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ModalActivity profile = openModal(8);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		CompoundButton nearby = profile.findViewById(R.id.switch_car_nearby);
		nearby.setChecked(true);
		// The job's service is started only after the looper has run past this wait.
		idle(61);
		Intent job = app.getNextStartedService();
		assertEquals(CarNearbyJobDispatcher.class.getName(), job.getComponent().getClassName());
		// The service is built from the captured intent and startCommand runs it by hand, because
		// Robolectric does not start services on its own.
		CarNearbyJobDispatcher run = Robolectric.buildService(CarNearbyJobDispatcher.class, job).create().startCommand(0, 1).get();
		assertEquals(RabbitService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		// A "device_connection" reply makes the job send a request with method "fine".
		RabbitReceiver.sendResponse(profile, "device_connection", true, 0, new Intent());
		idle(1);
		assertNotNull(last(sent, "\"method\":\"fine\""));
		// The fine list ends the run: the broker service and the job's own service stop.
		RabbitReceiver.sendResponse(profile, "fine_list", true, 0, new Intent());
		idle(1);
		assertEquals(RabbitService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		// isStoppedBySelf shows the job called stopSelf rather than being stopped from outside.
		assertTrue(shadowOf(run).isStoppedBySelf());

		nearby.setChecked(false);
		idle(61);
		// After the switch is turned off, the same wait starts no service.
		assertNull(app.getNextStartedService());
		Start.stopServices();
	}

	@Test
	public void languageChoiceIsStoredAndAppliedOnNextStart() {
		// The controller is built here instead of through openModal, because the test needs it to
		// pause, stop and save the activity's state. The EXTRA_TEXT array is empty, so no mode is
		// passed.
		ActivityController<ModalActivity> controller = Robolectric.buildActivity(ModalActivity.class,
				new Intent().putExtra("fragment_id", 8).putExtra(Intent.EXTRA_TEXT, new String[0])).setup();
		controller.get().findViewById(R.id.localization).performClick();
		idle(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.label_russian).performClick();
		idle(1);
		// The choice is saved under the "Localization" key as the language code.
		assertEquals("ru", PrefsUtils.getString(controller.get(), "Localization", ""));
		// After the choice, a second dialog asks to restart and stays showing.
		Dialog restart = ShadowDialog.getLatestDialog();
		assertTrue(restart.isShowing());
		// The question may stay open while the activity saves its state.
		controller.pause().stop().saveInstanceState(new android.os.Bundle());

		ModalActivity login = openModal(1);
		// A fresh modal with fragment id 1 shows its button text in Russian, which proves the
		// stored language is applied when a screen is built.
		assertEquals("Получить код", text(login, R.id.buttonGetCode));
	}

	@Test
	public void promoCodeIsCheckedAndSharedAndCashbackShows() {
		PromoCodeActivity promo = Robolectric.buildActivity(PromoCodeActivity.class).setup().get();
		((EditText) promo.findViewById(R.id.editTextPromoCode)).setText("SPRING");
		promo.findViewById(R.id.buttonApply).performClick();
		idle(1);
		// Apply sends a "promo" request that holds the typed code.
		assertTrue(last(sent, "\"method\":\"promo\"").contains("\"code\":\"SPRING\""));
		promo.findViewById(R.id.buttonGetPromoCode).performClick();
		// Get-promo-code reveals the share layout.
		assertTrue(promo.findViewById(R.id.layoutSharePromoCode).isShown());
		promo.findViewById(R.id.buttonShare).performClick();
		Intent share = shadowOf(promo).getNextStartedActivity();
		// The share intent carries exactly the code shown in textViewPromoCode.
		assertEquals(((TextView) promo.findViewById(R.id.textViewPromoCode)).getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));

		// CashbackActivity.start launches the screen through an intent. The test then builds the
		// activity from that intent to check that its action bar shows the up button.
		CashbackActivity.start(promo);
		Intent cashback = shadowOf(promo).getNextStartedActivity();
		CashbackActivity screen = Robolectric.buildActivity(CashbackActivity.class, cashback).setup().get();
		assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		// A promo link on the app's own host opens this screen with the code filled in.
		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(promo.getString(R.string.app_url) + "promo/FRIEND10"))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		// resolveActivity checks that the manifest's intent filter sends this browsable link to
		// PromoCodeActivity.
		assertEquals(PromoCodeActivity.class.getName(), promo.getPackageManager().resolveActivity(link, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		PromoCodeActivity linked = Robolectric.buildActivity(PromoCodeActivity.class, link).setup().get();
		// The last path segment of the link is put into the code field.
		assertEquals("FRIEND10", ((EditText) linked.findViewById(R.id.editTextPromoCode)).getText().toString());
	}
}
