/*
 * Tests of the history tab (trips, their filters, trip details and payment, fines), opened from a
 * signed-in demo session that PayDemoSession builds on the history tab. Before each test the fine
 * list and history filters are cleared, because both live in singletons that outlast a test.
 * Server traffic is faked the same way throughout: session.sent(method, key) finds a request the
 * screen sent, and RabbitReceiver.sendResponse plus idle() delivers the answer. UNPAID_TRIP
 * supplies a second, unpaid trip next to the demo's single paid one.
 */
package ru.bellabex.carsharing.fragments.history;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ru.bellabex.carsharing.PayDemoSession;
import ru.bellabex.carsharing.activities.TripDetailsActivity;
import ru.bellabex.carsharing.activities.main.MainActivity;
import ru.bellabex.carsharing.model.fine.Fine;
import ru.bellabex.carsharing.model.fine.FineRepository;
import ru.bellabex.carsharing.model.rent.AppState;
import ru.bellabex.carsharing.model.rent.Rent;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.smartwheels.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellabex.carsharing.PayDemoSession.idle;
import static ru.bellabex.carsharing.PayDemoSession.pull;
import static ru.bellabex.carsharing.PayDemoSession.text;

/** History tab (trips, filters, details, pay a trip, fines) driven from the signed-in demo start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HistoryJobsTest {

	/**
	 * Lenient JSON (single quotes, bare keys), which org.json accepts. The details screen shows
	 * "850 m, 10 min": mileage 850 and overallDurationInSeconds 600 / 60 = 10, not the 3600
	 * seconds between createdAt and finishedAt. Invoice status 1 makes the trip show as unpaid.
	 */
	static final String UNPAID_TRIP = "{rentId:'9',createdAt:1532509200,finishedAt:1532512800,"
			+ "information:{credits:23450,mileage:'850',overallDurationInSeconds:600,drivingDurationInSeconds:500,totalDrivingCost:20000},"
			+ "history:[{state:1,latitude:'54.7',longitude:'20.5'},{state:5,latitude:'54.72',longitude:'20.5'}],"
			+ "car:{model:'Polo',manufacturer:'VW',licencePlate:'А123АА39'},rentComment:'Dirty seats',"
			+ "paymentInvoices:{bonuses:3600,sum:23450,status:1,transaction:[{lastFour:'1881'}]}}";

	private PayDemoSession session;
	private MainActivity main;

	@Before
	public void signedInDemo() throws Exception {
		// Only the list's contents are cleared; the repository object is kept, so the demo session
		// fills the same list again.
		FineRepository.getInstance().fines.clear();
		AppState.getInstance().historyFilters.clear();
		session = new PayDemoSession(R.id.navigation_history);
		main = session.main;
	}

	@Test
	public void tripsPageShowsDemoTripAndReloadsOnPull() throws Exception {
		RecyclerView trips = main.findViewById(R.id.history_trips);
		// The demo session holds exactly one trip; it is paid, so its unpaid badge is GONE.
		assertEquals(1, trips.getAdapter().getItemCount());
		View row = trips.getChildAt(0);
		assertEquals("2.34", text(row, R.id.price));
		assertEquals(View.GONE, row.findViewById(R.id.badge_unpaid).getVisibility());

		// Pulling the SwipeRefreshLayout that holds the list sends a rent_history request; the
		// answer then rebinds the list from AppState.rents and stops the spinner.
		pull((View) trips.getParent());
		assertNotNull(session.sent("rent", "history"));
		AppState.getInstance().rents.add(Rent.fromJson(new JSONObject(UNPAID_TRIP)));
		RabbitReceiver.sendResponse(main, "rent_history", true, 0, new Intent());
		idle();
		assertEquals(2, trips.getChildCount());
		assertFalse(((SwipeRefreshLayout) trips.getParent()).isRefreshing());
	}

	@Test
	public void filtersByPaymentStateAndInclusiveDays() throws Exception {
		AppState.getInstance().rents.add(Rent.fromJson(new JSONObject(UNPAID_TRIP))); // 25 July 2018; demo trip: 20 July
		RecyclerView trips = main.findViewById(R.id.history_trips);
		View page = (View) trips.getParent().getParent();
		page.findViewById(R.id.button_filters).performClick();
		idle();
		Dialog filters = ShadowDialog.getLatestDialog();

		// Payment filters apply at once: unpaid leaves the added trip, paid leaves the demo trip,
		// all shows both, and the indicator on the page turns on while a filter is set.
		filters.findViewById(R.id.unpaid).performClick();
		assertEquals(1, trips.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, page.findViewById(R.id.filters_indicator).getVisibility());
		filters.findViewById(R.id.paid).performClick();
		assertEquals(1, trips.getAdapter().getItemCount());
		filters.findViewById(R.id.all).performClick();
		assertEquals(2, trips.getAdapter().getItemCount());

		// Day bounds compare whole days: from day 25 keeps the later trip, to day 25 still keeps
		// it because the to-day counts whole, to day 24 leaves nothing, and clearing the to-day
		// gives back the one trip.
		pickDate(filters, R.id.date_from, 25);  // from the 25th on: the 20 July trip drops out
		assertEquals(1, trips.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, filters.findViewById(R.id.clear_from).getVisibility());
		pickDate(filters, R.id.date_to, 25);    // the to-day is inclusive
		assertEquals(1, trips.getAdapter().getItemCount());
		pickDate(filters, R.id.date_to, 24);
		assertEquals(0, trips.getAdapter().getItemCount());
		filters.findViewById(R.id.clear_to).performClick();
		assertEquals(1, trips.getAdapter().getItemCount());

		// Clearing resets both kinds of filter; the indicator goes INVISIBLE, not GONE, so the
		// page layout keeps its place.
		filters.findViewById(R.id.button_clear).performClick();
		assertEquals(2, trips.getAdapter().getItemCount());
		assertFalse(AppState.getInstance().historyFilters.hasFilters());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.filters_indicator).getVisibility());

		// Rotated with the sheet open: the restored sheet has no list to filter, so it closes.
		org.robolectric.android.controller.ActivityController<MainActivity> rotated =
				Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
		((View) rotated.get().findViewById(R.id.history_trips).getParent().getParent()).findViewById(R.id.button_filters).performClick();
		idle();
		rotated.recreate();
		idle();
		// The sheet lives beside the trips page, in the history tab's own fragment manager.
		android.support.v4.app.Fragment history = rotated.get().getSupportFragmentManager().getFragments().get(1);
		// No HistoryFiltersDialog may be left among the restored child fragments after the
		// rebuild.
		for (android.support.v4.app.Fragment f : history.getChildFragmentManager().getFragments()) {
			assertFalse(f instanceof ru.bellabex.carsharing.dialogs.HistoryFiltersDialog);
		}
	}

	/**
	 * Opens the picker behind a date field, sets the given day in the same year and month as both
	 * trips (months counted from 0), confirms it and idles so the list filters again.
	 */
	private static void pickDate(Dialog filters, int field, int day) {
		filters.findViewById(field).performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2018, 6, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void tripDetailsShowEachValueInItsViewWithoutMapImage() {
		RecyclerView trips = main.findViewById(R.id.history_trips);
		// Tapping a trip's card starts TripDetailsActivity; the test builds it from the recorded
		// intent.
		trips.getChildAt(0).findViewById(R.id.card).performClick();
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(TripDetailsActivity.class.getName(), details.getComponent().getClassName());

		// The demo trip has no map image path at all; the screen still opens.
		TripDetailsActivity screen = Robolectric.buildActivity(TripDetailsActivity.class, details).setup().get();
		idle();
		View root = screen.getWindow().getDecorView();
		// Each value is read from its own view id, so a value bound into the wrong view fails
		// here; the comment block stays GONE because the demo trip has no comment.
		assertEquals("Volkswagen Polo", text(root, R.id.name));
		assertEquals("37 m, 4 min", text(root, R.id.mileage));
		assertEquals(View.VISIBLE, root.findViewById(R.id.paid_block).getVisibility());
		assertEquals("2.34", text(root, R.id.paid_value));
		assertEquals(View.INVISIBLE, root.findViewById(R.id.unpaid_block).getVisibility());
		assertTrue(text(root, R.id.driving_value).contains("200.00"));
		assertTrue(text(root, R.id.waiting_value).contains("34.00"));
		assertEquals("Card ••4242", text(root, R.id.cardLastFour));
		assertEquals("198", text(root, R.id.card_number_value));
		assertEquals("36", text(root, R.id.bonuses_value));
		assertEquals(View.GONE, root.findViewById(R.id.comment_block).getVisibility());
	}

	@Test
	public void tripDetailsOpenWithoutAHeldTrip() {
		// As after the app was restarted on this screen: no trip is held any more.
		AppState.getInstance().selectedTrip = null;
		// Built with no intent and no held trip; the screen must stay open rather than finish.
		TripDetailsActivity screen = Robolectric.buildActivity(TripDetailsActivity.class).setup().get();
		idle();
		assertFalse(screen.isFinishing());
	}

	@Test
	public void payOnUnpaidTripSendsCardDutyAndCloses() throws Exception {
		AppState.getInstance().selectedTrip = Rent.fromJson(new JSONObject(UNPAID_TRIP));
		TripDetailsActivity screen = Robolectric.buildActivity(TripDetailsActivity.class).setup().get();
		idle();
		View root = screen.getWindow().getDecorView();
		// Status 1 flips the blocks: the unpaid block is shown and the paid one hidden.
		assertEquals(View.VISIBLE, root.findViewById(R.id.unpaid_block).getVisibility());
		assertEquals(View.INVISIBLE, root.findViewById(R.id.paid_block).getVisibility());
		assertEquals("850 m, 10 min", text(root, R.id.mileage));
		assertEquals("Dirty seats", text(root, R.id.comment_text));
		assertEquals(View.VISIBLE, root.findViewById(R.id.comment_block).getVisibility());

		// Pay sends a card_duty request, and its successful answer closes the screen.
		root.findViewById(R.id.buttonPay).performClick();
		idle();
		assertNotNull(session.sent("card", "duty"));
		RabbitReceiver.sendResponse(screen, "card_duty", true, 0, new Intent());
		idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void finesPageShowsDemoFinesAndReloadsOnPull() throws Exception {
		RecyclerView fines = main.findViewById(R.id.history_fines);
		// The demo session has four fines; the second one is unpaid and the first is not.
		assertEquals(4, fines.getAdapter().getItemCount());
		View unpaid = fines.getChildAt(1);
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.badge_unpaid).getVisibility());
		assertEquals(View.GONE, fines.getChildAt(0).findViewById(R.id.badge_unpaid).getVisibility());

		// Paying a fine is gated off in this build: a tap only selects it.
		unpaid.findViewById(R.id.card).performClick();
		idle();
		assertSame(FineRepository.getInstance().fines.get(1), FineRepository.getInstance().selectedFine);
		assertNull(session.sent("card", "chargeUserFine"));

		// Pulling sends a fine_list request; each answer below rebinds the list from the
		// repository.
		pull((View) fines.getParent());
		assertNotNull(session.sent("fine", "list"));
		// A scooter fine comes first, then the list is as before: the recycled cards show only
		// their own plate parts.
		Fine first = FineRepository.getInstance().fines.set(0, Fine.fromJson(new JSONObject(
				"{id:'7',amount:'500',reason:'1',car:{carLicensePlate:'1234',objectType:1}}")));
		RabbitReceiver.sendResponse(main, "fine_list", true, 0, new Intent());
		idle();
		assertEquals("", text(fines.getChildAt(0), R.id.region));
		// With the first fine put back, every card must show its divider again, so a card that
		// showed the scooter fine is reset when it is bound to a car.
		FineRepository.getInstance().fines.set(0, first);
		RabbitReceiver.sendResponse(main, "fine_list", true, 0, new Intent());
		idle();
		for (int i = 0; i < fines.getChildCount(); i++) {
			assertEquals(View.VISIBLE, fines.getChildAt(i).findViewById(R.id.divider).getVisibility());
		}
		// An empty list leaves no cards and shows the page's background image instead.
		FineRepository.getInstance().fines.clear();
		RabbitReceiver.sendResponse(main, "fine_list", true, 0, new Intent());
		idle();
		View page = (View) fines.getParent().getParent();
		assertEquals(View.VISIBLE, page.findViewById(R.id.background_image).getVisibility());
		assertEquals(0, fines.getChildCount());
	}
}
