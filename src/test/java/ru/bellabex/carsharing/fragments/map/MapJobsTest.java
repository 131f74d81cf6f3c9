/*
 * Tests of the map screen in the demo flavour, running MainActivity as it opens after sign-in:
 * tabs and back, the demo vehicles on cards and in the list, sorting, model filters, zone
 * switches, routes and booking. Before each test the static singletons are nulled through
 * reflection, the phone is placed at a fixed location and default tariffs are loaded, then
 * MainActivity is built and the test waits until the six demo vehicles have markers. Loading
 * passes through a background thread, so waitFor alternates looper time with real sleeps. Geo
 * server lookups run on the AsyncTask executor, which two tests replace so that route answers come
 * only when the test decides.
 */
package ru.bellabex.carsharing.fragments.map;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.StartTestSupport;
import ru.bellabex.carsharing.activities.filters.CarsFiltersActivity;
import ru.bellabex.carsharing.activities.main.MainActivity;
import ru.bellabex.carsharing.dialogs.SortDialog;
import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.model.BasicVehicle;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.FilterState;
import ru.bellabex.carsharing.model.MapOverlays;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.Route;
import ru.bellabex.carsharing.model.RouteInfo;
import ru.bellabex.carsharing.model.TariffRegistry;
import ru.bellabex.carsharing.model.VehicleParser;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.model.ZoneRegistry;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.pager.DiscreteScrollLayoutManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map screen jobs in the demo flavour, from MainActivity as the app opens it after sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MapJobsTest {

	/**
	 * Kept so a test can recreate the activity as a rotation does; activity must then be read from
	 * it again.
	 */
	private org.robolectric.android.controller.ActivityController<MainActivity> main;
	private MainActivity activity;
	private MapFragment map;

	@Before
	public void openMainWithLocation() throws Exception {
		// The singletons outlive a test: start each one from scratch.
		for (Class<?> c : new Class<?>[]{VehicleRegistry.class, Rent.class, FilterState.class, MapOverlays.class, TariffRegistry.class}) {
			clearStatic(c, "instance");
		}
		// ZoneRegistry keeps its zones in a static field named "store" instead of an instance.
		clearStatic(ZoneRegistry.class, "store");
		// SortDialog.selectedSort is static as well; each test starts at 1, and choosing "no sort"
		// sets it to 0.
		SortDialog.selectedSort = 1;
		StartTestSupport.phoneAt(54.716, 20.51);
		TariffRegistry.getInstance().loadDefaults(); // what StartFragment does in demo before MainActivity
		main = Robolectric.buildActivity(MainActivity.class).setup();
		activity = main.get();
		// The map tab is the activity's first fragment.
		map = (MapFragment) activity.getSupportFragmentManager().getFragments().get(0);
		// location fix -> address -> loadDemoVehicles on its thread -> car_list -> markers
		waitFor(() -> MapOverlays.getInstance().overlays.size() == 6);
	}

	private static void clearStatic(Class<?> c, String name) throws Exception {
		// The field must be static: set with a null target only works on a static field.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 150 rounds of 200 ms looper time plus a 50 ms real sleep (about 30 s of looper
		// time, 7.5 s of wall time); the final assert fails the test if the condition never held.
		for (int i = 0; i < 150 && !done.call(); i++) {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	private static void idle() {
		// Advancing the clock half a second also runs posts delayed by up to that long, such as
		// dialog and list animations.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Presses the positive button of the newest dialog; it must be a support AlertDialog or the
	 * cast fails.
	 */
	private static void confirmLatestDialog() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void tabsAndBack() {
		ViewPager pager = (ViewPager) view(R.id.content_pager);
		view(R.id.navigation_profile).performClick();
		// The profile tab is page 3 of the pager; the map is page 0.
		assertEquals(3, pager.getCurrentItem());
		activity.onBackPressed(); // elsewhere: back to the map
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.id.navigation_map, ((BottomNavigationView) view(R.id.navigation)).getSelectedItemId());
		// On the map the first back only shows the "press again" text; the second back finishes
		// the activity.
		activity.onBackPressed(); // on the map: "press again"
		idle();
		assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.press_again_to_exit)));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	private static boolean shows(View v, String s) {
		// Walks the whole view tree for a TextView whose text equals s exactly; contentEquals
		// compares any CharSequence, styled text included.
		if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return true;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
		return false;
	}

	@Test
	public void demoCarsShowOnMapCardsAndList() {
		assertEquals(6, VehicleRegistry.getInstance().vehicles.size());
		// The card selector, the markers and the registry each hold all six demo vehicles.
		assertEquals(6, map.vehicleSelector.getItemCount());
		RecyclerView cards = (RecyclerView) view(R.id.carSelector);
		assertTrue(cards.getChildCount() > 0);
		assertEquals(View.VISIBLE, cards.getVisibility());
		view(R.id.button_list).performClick();
		idle();
		assertEquals(View.VISIBLE, view(R.id.cars_list_scroll).getVisibility());
		assertEquals(6, ((RecyclerView) view(R.id.cars_list_recycler)).getAdapter().getItemCount());
	}

	@Test
	public void choosingInListSelectsItsCard() {
		view(R.id.button_list).performClick();
		idle();
		RecyclerView list = (RecyclerView) view(R.id.cars_list_recycler);
		// Row 3 is chosen; the list then hides (INVISIBLE), and the card selector must be at that
		// vehicle's card.
		View row = list.getChildAt(3);
		String name = text(row, R.id.car_name);
		row.performClick();
		idle();
		assertEquals(View.INVISIBLE, view(R.id.cars_list_scroll).getVisibility());
		RecyclerView cards = (RecyclerView) view(R.id.carSelector);
		int current = ((DiscreteScrollLayoutManager) cards.getLayoutManager()).getCurrentPosition();
		assertEquals(name, map.cardsAdapter.getVehicle(current).getManufacturerModel());
	}

	@Test
	public void sortDialogOrdersTheList() {
		view(R.id.button_list).performClick();
		idle();
		RecyclerView list = (RecyclerView) view(R.id.cars_list_recycler);
		view(R.id.button_sorting).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.label_sort_fuel).performClick();
		idle();
		// Sorting by fuel puts the highest fuel first, which is 58 litres among the demo vehicles.
		assertEquals("58 l", text(list.getChildAt(0), R.id.fuel)); // fuel, highest first
		view(R.id.button_sorting).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.label_no_sort).performClick();
		idle();
		// With no sort the list is ordered by IMEI, where "1" comes first.
		assertEquals("Hyundai Solaris", text(list.getChildAt(0), R.id.car_name)); // IMEI "1" first
		assertEquals(0, SortDialog.selectedSort);
		// Rotated with the sheet open: the list closes with the screen, and so does the sheet.
		view(R.id.button_sorting).performClick();
		idle();
		// The rebuilt activity must hold no SortDialog fragment, and the last dialog shown must be
		// closed.
		main.recreate();
		activity = main.get();
		idle();
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			assertFalse(f instanceof SortDialog);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Opens the sort sheet and taps the given option; the idles let the sheet show and the list
	 * rebind.
	 */
	private void sortBy(int label) {
		view(R.id.button_sorting).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(label).performClick();
		idle();
	}

	/** Each card shows its own car: the name, and the plate's region after a divider for a car only. */
	private void assertCardsShowTheirCars(RecyclerView cards, int nameId) {
		for (int i = 0; i < cards.getChildCount(); i++) {
			View card = cards.getChildAt(i);
			int position = cards.getChildAdapterPosition(card);
			Car car = nameId == R.id.name ? map.cardsAdapter.getVehicle(position) : map.vehicleSelector.getVehicle(position);
			boolean scooter = VehicleRegistry.isSmartVehicle(car);
			assertEquals(car.getManufacturerModel(), text(card, nameId));
			assertEquals(scooter ? "" : FormatUtils.stripPrefix(car.getLicencePlate()), text(card, R.id.region));
			assertEquals(scooter ? View.GONE : View.VISIBLE, card.findViewById(R.id.divider).getVisibility());
		}
	}

	@Test
	public void sortingRebindsListAndCards() throws Exception {
		// A no-op executor drops every geo lookup, so the only routes are the ones the loop below
		// sets.
		ShadowPausedAsyncTask.overrideExecutor(r -> { }); // no geo server: only the routes set below
		// A seventh vehicle with IMEI "0" and a lower-case plate; it comes first when sorting by
		// IMEI.
		VehicleRegistry.getInstance().vehicles.add(VehicleParser.parse(new JSONObject("{id:'6',objectType:0,manufacturer:'Kia',"
				+ "model:'Ceed',licencePlate:'a123bc39',gearBox:2,fuelTank:'50',fuel:'40',device:{imei:'0',latitude:54.71,longitude:20.5}}")));
		// A car_list answer makes the screen rebind from the registry, the new vehicle included.
		RabbitReceiver.sendResponse(activity, "car_list", true, 0, new Intent());
		idle();
		List<String> routed = Arrays.asList("Super Самокат", "Kia Rio", "Porsche Cayenne", "Kia Ceed", "Volkswagen Polo");
		for (Car car : VehicleRegistry.getInstance().vehicles) { // metres; Solaris and BMW have no route
			int at = routed.indexOf(car.getManufacturerModel());
			// Route lengths in metres follow the order of routed: positions 0 to 3 get 10, 20, 30
			// and 40, position 4 gets 5000, and vehicles missing from the list get no route; so
			// sorting by distance must give exactly the routed order.
			car.setRouteInfo(at < 0 ? null : new RouteInfo(new Route(), at == 4 ? 5000 : 10 * (at + 1), "1"));
		}
		view(R.id.button_list).performClick();
		idle();
		RecyclerView list = (RecyclerView) view(R.id.cars_list_recycler);
		sortBy(R.id.label_no_sort); // by IMEI: Ceed (with a region) first, cars without a route 2nd and 4th
		assertCardsShowTheirCars(list, R.id.car_name);
		sortBy(R.id.label_sort_distance); // the scooter first, on the card Ceed had
		assertCardsShowTheirCars(list, R.id.car_name);
		for (int i = 0; i < 7; i++) {
			Car car = map.vehicleSelector.getVehicle(i);
			// The first five vehicles must come in routed order; the last two must be the ones
			// with a null route.
			assertEquals(i < 5 ? routed.get(i) : null, i < 5 ? car.getManufacturerModel() : car.getRouteInfo()); // nearest first, no route last
		}
		view(R.id.button_map).performClick();
		idle();
		// Back on the map, the cards must match the order the list was sorted into.
		assertCardsShowTheirCars((RecyclerView) view(R.id.carSelector), R.id.name);
	}

	@Test
	public void routeArrivingAfterTheMapEmptiedStaysWithItsCar() throws Exception {
		List<Runnable> lookups = new ArrayList<>();
		// Lookups are kept and not run, so the test decides when the geo server answers.
		ShadowPausedAsyncTask.overrideExecutor(lookups::add); // the geo server answers when the test says
		Car selected = map.vehicleSelector.getVehicle(0); // the first car is selected at start
		selected.setRouteInfo(null);
		// This poll queues a route lookup for the selected vehicle, whose route was just cleared.
		RabbitReceiver.sendResponse(activity, "car_list", true, 0, new Intent()); // a poll asks the route to it
		idle();
		// A model that no demo vehicle has: the next poll leaves zero cards.
		FilterState.getInstance().setModels("Lada Vesta"); // no such car: the next poll empties the map
		RabbitReceiver.sendResponse(activity, "car_list", true, 0, new Intent());
		idle();
		assertEquals(0, map.vehicleSelector.getItemCount());
		assertFalse(lookups.isEmpty());
		// Running the kept lookups after the map emptied must still set the route on the vehicle
		// object that asked for it.
		for (Runnable lookup : lookups) lookup.run();
		idle();
		assertNotNull(selected.getRouteInfo());
	}

	@Test
	public void zoneSettingsSwitchTheirOwnZones() throws Exception {
		Context context = activity;
		// Two zones, types 1 and 2, are added and then drawn by a geo_location answer; the
		// settings below switch each type on its own.
		ZoneRegistry.addZone(context, new JSONObject("{type:1,name:'P',location:{shape_type:'polygon',params:{paths:[{lat:54.7,lng:20.5},{lat:54.71,lng:20.5},{lat:54.71,lng:20.51}]}}}"));
		ZoneRegistry.addZone(context, new JSONObject("{type:2,name:'R',location:{shape_type:'polygon',params:{paths:[{lat:54.6,lng:20.4},{lat:54.8,lng:20.4},{lat:54.8,lng:20.6}]}}}"));
		RabbitReceiver.sendResponse(context, "geo_location", true, 0, new Intent()); // draws the zones
		idle();
		// A restricted zone that came after the draw is not on the map yet: its switch opens off.
		ZoneRegistry.addZone(context, new JSONObject("{type:4,name:'X',location:{shape_type:'polygon',params:{paths:[{lat:54.7,lng:20.4},{lat:54.71,lng:20.4},{lat:54.71,lng:20.41}]}}}"));
		view(R.id.button_filters).performClick();
		idle();
		// The type-4 zone added after the draw is reported as not visible.
		assertFalse(ZoneRegistry.isVisible(4));
		View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.switch_renting).getRootView();
		// Each switch toggles only its own zone type: renting flips type 2, parking flips type 1,
		// and the other keeps its value.
		sheet.findViewById(R.id.switch_renting).performClick();
		assertTrue(ZoneRegistry.isVisible(2));
		assertFalse(ZoneRegistry.isVisible(1));
		sheet.findViewById(R.id.switch_parking).performClick();
		assertTrue(ZoneRegistry.isVisible(1));
		sheet.findViewById(R.id.switch_renting).performClick();
		assertFalse(ZoneRegistry.isVisible(2));
	}

	@Test
	public void filtersKeepTheChosenModel() {
		// The filter button starts CarsFiltersActivity for a result, built here from the recorded
		// intent.
		view(R.id.button_filter).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CarsFiltersActivity.class.getName(), started.intent.getComponent().getClassName());
		CarsFiltersActivity filters = Robolectric.buildActivity(CarsFiltersActivity.class, started.intent).setup().get();
		filters.findViewById(R.id.model_layout).performClick();
		ShadowLooper.idleMainLooper();
		RecyclerView models = filters.findViewById(R.id.models_list);
		for (int i = 0; i < models.getChildCount(); i++) {
			// Taps every row whose name matches, so the row's position in the list does not
			// matter.
			if (text(models.getChildAt(i), R.id.model_name).equals("Kia Rio")) models.getChildAt(i).performClick();
		}
		// The choice is committed only when the main page is left; RESULT_OK and the stored model
		// prove it.
		filters.onBackPressed(); // models page -> main page
		filters.onBackPressed(); // main page -> commit, close
		assertTrue(filters.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
		assertEquals("Kia Rio", FilterState.getInstance().getModels());
		// The activity itself takes the result here, so Robolectric's receiveResult is enough;
		// afterwards only the one vehicle of that model is on a card.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals(1, map.vehicleSelector.getItemCount());
		assertEquals("Kia Rio", text(((RecyclerView) view(R.id.carSelector)).getChildAt(0), R.id.name));
	}

	@Test
	public void longModelListChecksOnlyChosenModels() {
		// Thirty more distinct models make the list longer than the screen, so rows are recycled
		// while scrolling.
		for (int i = 0; i < 30; i++) {
			VehicleRegistry.getInstance().vehicles.add(new BasicVehicle("m" + i, "Lada", "Model " + i, "A" + i, 1, "50", "40", "imei" + i,
					new LatLng(54.7, 20.5), "vin", "white", "AI-95", "10", "", "", "", new ArrayList<Integer>()));
		}
		view(R.id.button_filter).performClick();
		CarsFiltersActivity filters = Robolectric.buildActivity(CarsFiltersActivity.class,
				shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
		filters.findViewById(R.id.model_layout).performClick();
		ShadowLooper.idleMainLooper();
		RecyclerView models = filters.findViewById(R.id.models_list);
		models.getChildAt(0).performClick();
		String chosen = text(models.getChildAt(0), R.id.model_name);
		// Scrolling to the end and back checks that recycled rows do not carry the chosen row's
		// check mark.
		scrollAndCheck(models, models.getAdapter().getItemCount() - 1, chosen);
		scrollAndCheck(models, 0, chosen);
		// Choosing all models clears the single choice, so no row may show a mark.
		filters.findViewById(R.id.choose_all_layout).performClick(); // "all models" clears the choice
		scrollAndCheck(models, models.getAdapter().getItemCount() - 1, "");
		scrollAndCheck(models, 0, "");
	}

	/** After scrolling, a row shows its check mark only when it is the chosen model. */
	private static void scrollAndCheck(RecyclerView list, int position, String chosen) {
		list.scrollToPosition(position);
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// The row's name is the failure message; the mark must be shown exactly when the name
			// equals chosen, and with chosen "" no row has it.
			assertEquals(text(row, R.id.model_name), text(row, R.id.model_name).equals(chosen),
					row.findViewById(R.id.model_checker).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void detailsBookAndCancel() {
		RecyclerView cards = (RecyclerView) view(R.id.carSelector);
		View card = cards.getChildAt(0);
		String name = text(card, R.id.name);
		// Tapping a card opens the details view for the same vehicle; its first tariff card is the
		// per-minute one.
		card.performClick();
		idle();
		View details = view(R.id.vehicleDetailsView);
		assertEquals(View.VISIBLE, details.getVisibility());
		assertEquals(name, text(details, R.id.name));
		RecyclerView tariffs = details.findViewById(R.id.recyclerView);
		assertEquals("Минутный", text(tariffs.getChildAt(0), R.id.textViewTitle));
		tariffs.getChildAt(0).findViewById(R.id.buttonBooking).performClick();
		idle();
		// Confirming the booking dialog moves the rent to state 1 and shows the reserved header
		// and view.
		confirmLatestDialog();
		assertEquals(1, Rent.getInstance().getState());
		assertEquals(View.VISIBLE, view(R.id.vehicleReservedHeaderView).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.vehicleReservedView).getVisibility());
		// Because the looper clock has moved on since the booking, the countdown already shows 19.
		assertEquals("19", text(view(R.id.vehicleReservedHeaderView), R.id.minutes_reserved)); // 20-minute countdown running
		view(R.id.close_reservation).performClick();
		idle();
		// Confirming the cancel sets state 5 and brings back the vehicle list header and the
		// cards.
		confirmLatestDialog();
		assertEquals(5, Rent.getInstance().getState());
		assertEquals(View.VISIBLE, view(R.id.vehicleListHeaderView).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.vehicleReservedHeaderView).getVisibility());
		assertEquals(View.VISIBLE, cards.getVisibility());
	}

	@Test
	public void detailsHideATariffTheRegistryLacks() {
		View card = ((RecyclerView) view(R.id.carSelector)).getChildAt(0);
		card.performClick();
		idle();
		RecyclerView tariffs = view(R.id.vehicleDetailsView).findViewById(R.id.recyclerView);
		assertEquals("Минутный", text(tariffs.getChildAt(0), R.id.textViewTitle));
		// Removing the registry's first tariff while its card stays in the details list; the
		// second tap binds the cards again.
		TariffRegistry.getInstance().tariffs.remove(0); // the minute tariff is no longer offered
		card.performClick(); // the same car again: its tariff cards are bound anew
		idle();
		View first = tariffs.findViewHolderForAdapterPosition(0).itemView;
		// The tariff card the registry no longer has turns INVISIBLE, and tapping its booking
		// button selects nothing.
		assertEquals(View.INVISIBLE, first.getVisibility());
		first.findViewById(R.id.buttonBooking).performClick();
		idle();
		assertNull(TariffRegistry.getInstance().getSelected()); // nothing booked
	}
}
