/*
 * Checks the model rules the map screens depend on. Car cards are built from JSON by the card
 * helper and passed to VehicleParser, FilterState, Tariff, TariffRegistry and VehicleRegistry. The
 * filter and merge tests write straight into the shared VehicleRegistry singleton's vehicles list,
 * so each one clears it first and again at the end. Route info is set directly on cars, so
 * distance filtering and ordering can be checked without any location or routing work.
 */
package ru.bellabex.carsharing.model;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules the map jobs rest on: car cards, filters, tariffs. */
@RunWith(RobolectricTestRunner.class)
public class VehicleRulesTest {

	/**
	 * Builds one card JSON in which only id, objectType, model, fuel and IMEI vary. Every card
	 * shares the Kia manufacturer, gearbox 2, tank '50', the 54.7/20.5 device position, tariffs
	 * 127 and 136 and two media entries. Fuel is spliced inside quotes, so passing "null" yields
	 * the string 'null', not a JSON null.
	 */
	private static Car card(String id, int objectType, String model, String fuel, String imei) throws Exception {
		return VehicleParser.parse(new JSONObject("{id:'" + id + "',objectType:" + objectType + ",manufacturer:'Kia',model:'" + model
				+ "',licencePlate:'a123bc39',gearBox:2,fuelTank:'50',fuel:'" + fuel + "',device:{imei:'" + imei
				+ "',latitude:54.7,longitude:20.5},rate:[{id:127},{id:136}],carMedia:[{path:'a.png',mediaId:'1'},{path:'b.png',mediaId:'2'}]}"));
	}

	@Test
	public void parserMakesScootersAndCarsFromCards() throws Exception {
		// objectType 1 must give a smart Vehicle and 0 a BasicVehicle, which is how
		// VehicleRegistry.isSmartVehicle tells them apart.
		Car scooter = card("7", 1, "Ninebot", "80", "900");
		Car car = card("8", 0, "Rio", "40", "901");
		assertTrue(scooter instanceof Vehicle);
		assertTrue(VehicleRegistry.isSmartVehicle(scooter));
		assertTrue(car instanceof BasicVehicle);
		assertFalse(VehicleRegistry.isSmartVehicle(car));
		assertEquals("901", car.getImei());
		assertEquals("Kia Rio", car.getManufacturerModel());
		// getFuelTank returns the card's fuel value '40', not its fuelTank '50'.
		assertEquals("40", car.getFuelTank());
		assertEquals(2, car.getGearbox());
		// The location is read from the nested device object.
		assertEquals(new LatLng(54.7, 20.5), car.getLocation());
		// Tariff ids come from the rate array, in order.
		assertEquals(Arrays.asList(127, 136), car.getTariffIds());
		assertEquals("b.png", car.getPhotoPath()); // the last media entry wins
	}

	@Test
	public void filtersCombineFuelModelsAndDistance() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		VehicleRegistry registry = VehicleRegistry.getInstance();
		// The registry is a singleton shared by every test in the JVM, so leftovers from other
		// tests must go first.
		registry.vehicles.clear();
		Car near = card("1", 0, "Rio", "40", "1");
		Car far = card("2", 0, "Rio", "40", "2");
		// Fuel '10' is below the threshold of 15 and 'null' is unknown, so enough-fuel filtering
		// must drop these two.
		Car empty = card("3", 0, "Rio", "10", "3");
		Car unknown = card("4", 0, "Rio", "null", "4");
		Car other = card("5", 0, "Ceed", "40", "5");
		// Route lengths of 800 and 1600 metres sit on either side of the 1500 m limit set later;
		// the other three cars get no route.
		near.setRouteInfo(new RouteInfo(new Route(), 800, "10"));
		far.setRouteInfo(new RouteInfo(new Route(), 1600, "20"));
		registry.vehicles.addAll(Arrays.asList(near, far, empty, unknown, other));
		FilterState filters = new FilterState();

		// A fresh FilterState lets every car through.
		assertEquals(5, filters.applyFilters(context).size());
		filters.setEnoughFuelOnly(true); // fuel below 15 or unknown goes
		assertEquals(Arrays.asList(near, far, other), filters.applyFilters(context));
		// Models are matched on the joined manufacturer and model name, so the Ceed card drops
		// out.
		filters.setModels("Kia Rio");
		assertEquals(Arrays.asList(near, far), filters.applyFilters(context));
		filters.setDistance("1 km 500 m"); // as the seek bar label writes it
		// '1 km 500 m' parses as 1 × 1000 + 500 = 1500 metres, which keeps near (800) and drops
		// far (1600).
		assertEquals(1500, filters.parseDistanceMeters(context));
		assertEquals(Arrays.asList(near), filters.applyFilters(context));
		filters.setDistance("700 m");
		// '700 m' parses as 700; the filtered list is not rechecked at this distance.
		assertEquals(700, filters.parseDistanceMeters(context));
		// A comma-separated model list accepts both models, and an empty distance removes the
		// distance limit. Near, far and the Ceed come back, while the fuel filter still excludes
		// the other two.
		filters.setModels("Kia Ceed, Kia Rio");
		filters.setDistance("");
		assertEquals(Arrays.asList(near, far, other), filters.applyFilters(context));
		// Empties the shared registry again so later tests start clean.
		registry.vehicles.clear();
	}

	@Test
	public void tariffReadsIntervalsCostsAndSeason() throws Exception {
		// Money fields are in kopecks. winterTimeFrom 1000 and winterTimeTo 2000 bound the winter
		// period that the Tariff constructor's second argument is compared against.
		String json = "{id:136,title:'Hour',freeMileage:'1',costDriving:'3200',costParking:'1000',costAdditionalMileage:'500',"
				+ "timeOfBooking:'20',freeStartSummerMinutes:'5',freeStartWinterMinutes:'7',winterTimeFrom:1000,winterTimeTo:2000,"
				+ "calculationSchema:{intervals:{hour:{interval:{interval_in_minutes:'60',interval_cost:'3200'}},"
				+ "day:{interval:{interval_in_minutes:'1440',interval_cost:'150050'}}}}}";
		// 1500 lies between 1000 and 2000, so the winter free-start minutes '7' apply; 2500 lies
		// outside that period, so the summer '5' applies.
		Tariff winter = new Tariff(new JSONObject(json), 1500);
		Tariff summer = new Tariff(new JSONObject(json), 2500);
		assertEquals("7", winter.getFreeStartMinutes());
		assertEquals("5", summer.getFreeStartMinutes());
		assertEquals("5", winter.getAdditionalMileage()); // kopecks -> roubles
		assertEquals("0", winter.getBookingOverdraftCost()); // absent -> 0
		assertEquals("20", winter.getBookingTime());
		assertEquals(2, winter.getIntervals().size());
		TariffInterval hour = winter.getSelectedInterval(); // its cost equals the driving cost
		assertEquals(60, hour.getMinutes());
		// Interval costs are divided by 100 as well: 3200 gives '32', and 150050 gives '1500.5'
		// with no trailing zero.
		assertEquals("32", hour.getCost());
		// The order of the two intervals is not assumed; the loop checks whichever one is not the
		// selected hour.
		for (TariffInterval interval : winter.getIntervals()) {
			if (interval != hour) {
				assertEquals(1440, interval.getMinutes());
				assertEquals("1500.5", interval.getCost());
			}
		}
		// With no calculationSchema there is no interval to select, so the result is null; an
		// empty intervals object gives an empty list instead.
		assertNull(new Tariff(new JSONObject("{costDriving:'100'}"), 0).getSelectedInterval());
		assertEquals(0, new Tariff(new JSONObject("{costDriving:'100',calculationSchema:{intervals:{}}}"), 0).getIntervals().size());
	}

	@Test
	public void demoTariffsReadAsNumbers() {
		TariffRegistry registry = TariffRegistry.getInstance();
		// loadDefaults fills the singleton registry with the built-in demo tariffs, among which
		// 127 is looked up.
		registry.loadDefaults();
		Tariff minute = registry.findById(127);
		// The booking time must be a plain integer string of minutes: '20' × 60 = 1200 seconds.
		assertEquals(20 * 60, Integer.parseInt(minute.getBookingTime()) * 60); // as Rent counts the booking down
		assertEquals("5", minute.getAdditionalMileage());
		assertEquals("0", minute.getFreeMileage());
	}

	@Test
	public void registryMergesByImei() throws Exception {
		VehicleRegistry registry = VehicleRegistry.getInstance();
		registry.vehicles.clear();
		// Merging matches cards by IMEI: 11 and 12 are in the registry before the update, and the
		// update brings 12 and 13.
		Car a = card("1", 0, "Rio", "40", "11");
		Car b = card("2", 0, "Rio", "40", "12");
		registry.vehicles.addAll(Arrays.asList(a, b));
		// b2 repeats IMEI 12 with fuel '30', giving the merge a changed card for a car it already
		// holds.
		Car b2 = card("2", 0, "Rio", "30", "12");
		Car c = card("3", 0, "Rio", "40", "13");
		// Gives a a route of length 1; a is dropped by the update, so it never takes part in the
		// ordering.
		registry.vehicles.get(0).setRouteInfo(new RouteInfo(new Route(), 1, "1"));
		b.setRouteInfo(new RouteInfo(new Route(), 2, "1"));
		c.setRouteInfo(new RouteInfo(new Route(), 3, "1"));
		registry.updateVehicles(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(b2, c)));
		assertEquals(Arrays.asList(b, c), registry.vehicles); // old B kept, A dropped, C added
		// Nearest first by route length; a car with no route (no location fix here) goes last.
		Car d = card("4", 0, "Rio", "40", "14");
		Car e = card("5", 0, "Rio", "40", "15");
		// A route length of 0 ranks first, while d gets no route at all.
		e.setRouteInfo(new RouteInfo(new Route(), 0, "1"));
		// Fresh cards for IMEIs 12 and 13 arrive again, but the kept b and c still carry their
		// routes of 2 and 3. The order is therefore e (0), b (2), c (3), d (no route).
		registry.updateVehicles(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(card("2", 0, "Rio", "40", "12"),
				card("3", 0, "Rio", "40", "13"), d, e)));
		assertEquals(Arrays.asList(e, b, c, d), registry.vehicles);
		// Leaves the shared registry empty for other tests.
		registry.vehicles.clear();
	}
}
