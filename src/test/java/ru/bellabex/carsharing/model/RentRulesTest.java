/*
 * Tests the Rent singleton's state and timer rules and the RentBill lines, with the current time
 * fixed at 1000 in each update. Each rent state reads its start time from the matching "history"
 * entry. Booking and inspection count down from tariff minutes, while driving, parking and
 * overdraft count up from the time spent. The tariff comes from TariffRegistry, which the test
 * fills with one tariff, id 7.
 */
package ru.bellabex.carsharing.model;

import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import ru.bellabex.carsharing.helpers.FormatUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RentRulesTest {

	private static Rent update(String json) throws Exception {
		// The first character decides the type: an array ends a rent, an object describes one.
		Object value = json.startsWith("[") ? new JSONArray(json) : new JSONObject(json);
		// 1000 is the current time in the same units as createdAt, so every elapsed time below is
		// 1000 minus an entry's time.
		Rent.getInstance().update(RuntimeEnvironment.getApplication(), value, 1000);
		return Rent.getInstance();
	}

	@Test
	public void rentStatesAndTimers() throws Exception {
		// The singleton registry is cleared so only the tariff added here can be selected.
		TariffRegistry.getInstance().tariffs.clear();
		TariffRegistry.getInstance().tariffs.add(new Tariff(new JSONObject(
				"{\"id\":7,\"freeMileage\":\"5\",\"timeOfBooking\":\"20\",\"freeStartSummerMinutes\":\"3\",\"freeStartWinterMinutes\":\"3\"}"), 0));
		// History entries: state 1 at 940, state 2 at 970, state 3 at 990.
		String history = ",\"createdAt\":900,\"rate\":{\"id\":7},\"car\":{\"device\":{\"imei\":\"42\"}},"
				+ "\"history\":[{\"state\":1,\"createdAt\":940},{\"state\":2,\"createdAt\":970},{\"state\":3,\"createdAt\":990}]}";

		// Booking counts down from the tariff's booking minutes less the time spent in the state.
		Rent rent = update("{\"rentId\":\"r1\",\"state\":1" + history);
		assertNotNull(TariffRegistry.getInstance().getSelected());
		assertEquals("r1", rent.getRentId());
		assertEquals("42", rent.getCarImei());
		// Booking started at 940, so 60 seconds have passed: 20 × 60 − 60 = 1140 left, and tick
		// takes one more second off.
		assertEquals(20 * 60 - 60, rent.getRemainingSeconds());
		assertEquals(20 * 60 - 61, rent.tick());
		assertTrue(rent.isBooking() && rent.isActive() && !rent.isDrivingMode());

		// Inspection counts down from the free start minutes.
		rent = update("{\"rentId\":\"r1\",\"state\":2" + history);
		// Inspection started at 970: 3 × 60 − 30 = 150 left, 149 after tick.
		assertEquals(3 * 60 - 30, rent.getRemainingSeconds());
		assertEquals(3 * 60 - 31, rent.tick());
		assertTrue(rent.isInspection());

		// Driving and parking count up from the time spent and set driving mode.
		rent = update("{\"rentId\":\"r1\",\"state\":3" + history);
		// Driving started at 990, 10 seconds ago; tick counts up to 11.
		assertEquals(10, rent.getRemainingSeconds());
		assertEquals(11, rent.tick());
		assertTrue(rent.isDriving() && rent.isDrivingMode());
		rent = update("{\"rentId\":\"r1\",\"state\":4" + history);
		assertTrue(rent.isParking() && rent.isDrivingMode());
		// Parking has no state 4 entry in the history, so it starts at 0.
		assertEquals(0, rent.getRemainingSeconds());

		// Overdraft counts up; a rent without createdAt starts from 0.
		rent = update("{\"rentId\":\"r1\",\"state\":6,\"createdAt\":null}");
		// With createdAt null and no history, the overdraft timer starts at 0.
		assertTrue(rent.isBookingOverdraft());
		assertEquals(0, rent.getRemainingSeconds());
		rent = update("{\"rentId\":\"r1\",\"state\":7" + history.replace("\"state\":3", "\"state\":7"));
		assertTrue(rent.isInspectionOverdraft());
		// The state 7 entry at 990 gives 10 seconds counted up.
		assertEquals(10, rent.getRemainingSeconds());

		// An empty array ends the rent; state 5 is inactive too.
		assertFalse(update("[]").isActive());
		// State 5 counts as inactive, which is set directly on the rent here.
		rent.setState(5);
		assertFalse(rent.isActive());

		// An unknown tariff id leaves none selected.
		update("{\"rentId\":\"r2\",\"state\":3,\"createdAt\":1,\"rate\":{\"id\":99},\"history\":[]}");
		// No tariff in the registry matches id 99, so the selection becomes null.
		assertNull(TariffRegistry.getInstance().getSelected());
		// Without a tariff, booking and inspection still update, counting down from 0.
		assertEquals(0, update("{\"rentId\":\"r2\",\"state\":1,\"createdAt\":1,\"rate\":{\"id\":99},\"history\":[]}").getRemainingSeconds());
		// Without a tariff, booking and inspection have no minutes to count from, so both give 0.
		assertEquals(0, update("{\"rentId\":\"r2\",\"state\":2,\"createdAt\":1,\"rate\":{\"id\":99},\"history\":[]}").getRemainingSeconds());

		rent.setPriceCents(1999);
		// 1999 cents is 19 rubles; the 99 cents are truncated.
		assertEquals(19, rent.getPriceRubles());
	}

	@Test
	public void billLines() throws Exception {
		RentBill bill = RentBill.getInstance();
		bill.update(new JSONObject("{\"rentId\":\"r1\",\"bonusesSpent\":20,\"creditInFraction\":12345,\"drivingInSeconds\":3725,"
				+ "\"drivingCreditInFraction\":10000,\"parkingInSeconds\":65,\"parkingCreditInFraction\":5}"));
		// 3725 seconds is 1 h 2 min 5 s, shown as "01:02:05".
		assertEquals("01:02:05", bill.getDrivingTime());
		assertEquals("00:01:05", bill.getParkingTime());
		assertEquals(FormatUtils.formatCents(12345), bill.getCreditText());
		// Driving and parking credits are divided by 100 and shown with two decimals: 10000 gives
		// 100.00 and 5 gives 0.05, in the default locale.
		assertEquals(String.format("%.2f", 100f), bill.getDrivingCreditText());
		assertEquals(String.format("%.2f", 0.05f), bill.getParkingCreditText());
		assertEquals("20", bill.getBonusesSpentText());

		// Every update replaces all lines; missing keys read as zero.
		bill.update(new JSONObject("{}"));
		// An update with no keys resets every line to zero.
		assertEquals("00:00:00", bill.getDrivingTime());
		assertEquals(FormatUtils.formatCents(0), bill.getCreditText());
		assertEquals("0", bill.getBonusesSpentText());
	}

	@Test
	public void refillLitresChecks() {
		// Tank now 10, capacity 60: litres from the current level up to capacity less 5 pass.
		Rent.getInstance().setCar(new BasicVehicle("1", "Porsche", "Cayenne", "A123BC39", 2, "60", "10", "100",
				new LatLng(54.7, 20.5), "VIN1", "white", "AI-95", "40", "", "", "", new ArrayList<Integer>()));
		EditText input = new EditText(RuntimeEnvironment.getApplication());
		input.setText("55");
		// validateFuel returns false for a valid value and leaves no error; 55 is the top,
		// capacity 60 less 5.
		assertFalse(FormatUtils.validateFuel(input));
		assertNull(input.getError());
		input.setText("56");
		// 56 is above 55, so it fails and sets an error.
		assertTrue(FormatUtils.validateFuel(input));
		assertNotNull(input.getError());
		input.setText("9");
		// 9 is below the current level of 10, so it fails.
		assertTrue(FormatUtils.validateFuel(input));
		input.setText("");
		// Empty input is caught by validateNotEmpty, which returns true for an empty field.
		assertTrue(FormatUtils.validateNotEmpty(input));
	}
}
