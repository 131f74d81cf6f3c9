/*
 * Checks how Rent.fromJson and Fine.fromJson turn backend JSON into the values the history screens
 * show. The trip helper builds one fixed rent whose times are Unix seconds and whose money is in
 * kopecks. It splices extra fields in before the information block and an optional paymentInvoices
 * object at the end, so each test varies only the comment, map image or invoice. The expected
 * values show the conversions: seconds to milliseconds, kopecks to roubles, manufacturer and model
 * joined into a car name, and the last media entry taken as the photo.
 */
package ru.bellabex.carsharing.model.rent;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.bellabex.carsharing.model.fine.Fine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Trip and fine records as the history screens read them from the backend's JSON. */
@RunWith(RobolectricTestRunner.class)
public class TripRulesTest {

	/**
	 * A non-empty extra must end with a comma, because it goes directly before information. A null
	 * invoice leaves paymentInvoices out entirely.
	 */
	private static Rent trip(String invoice, String extra) throws Exception {
		return Rent.fromJson(new JSONObject("{rentId:'4',createdAt:1532509200,finishedAt:1532512800," + extra
				+ "information:{credits:23450,totalDrivingCost:20000,totalParkingCost:3400,totalBookingOverdraftCost:150,"
				+ "totalInspectionOverdraftCost:75,bookingDurationInSeconds:900,bookingOverdraftInSeconds:60,inspectionDurationInSeconds:300,"
				+ "inspectionOverdraftInSeconds:30,drivingDurationInSeconds:2400,parkingDurationInSeconds:420,overallDurationInSeconds:3600},"
				+ "history:[{state:1,latitude:'54.7',longitude:'20.5'},{state:3,latitude:'x',longitude:'1'},{state:5,latitude:'54.72',longitude:'20.51'}],"
				+ "car:{model:'Polo',manufacturer:'VW',licencePlate:'А123АА39',objectType:2,carMedia:[{path:'/a.png',createdAt:'1'},{path:'/b.png',createdAt:'2'}]}"
				+ (invoice == null ? "" : ",paymentInvoices:" + invoice) + "}"));
	}

	@Test
	public void fromJsonReadsTimesDurationsCostsAndCar() throws Exception {
		Rent rent = trip(null, "rentComment:'ok',historyMapMedia:{path:'/var/files/uploads/m.png'},");
		// createdAt 1532509200 seconds × 1000 = 1532509200000 ms.
		assertEquals(1532509200000L, rent.getCreatedAt().getTime());
		assertEquals(1532512800000L, rent.getFinishedAt().getTime());
		assertEquals(900, rent.getBookingDuration());
		assertEquals(300, rent.getInspectionDuration());
		assertEquals(2400, rent.getDrivingDuration());
		assertEquals(3600, rent.getOverallDuration());
		// 23450 kopecks read as '234.50', always with two decimals: 20000 gives '200.00' and 75
		// gives '0.75'.
		assertEquals("234.50", rent.getCredits());
		assertEquals("200.00", rent.getDrivingCost());
		assertEquals("1.50", rent.getBookingOverdraftCost());
		assertEquals("0.75", rent.getInspectionOverdraftCost());
		// The JSON has no mileage field, so mileage reads as '0'.
		assertEquals("0", rent.getMileage());
		assertEquals("VW Polo", rent.getCarName());
		// Of the two media entries the last, '/b.png', is taken as the photo.
		assertEquals("/b.png", rent.getCarPhotoPath());
		assertEquals("/var/files/uploads/m.png", rent.getHistoryMapPath());
		assertEquals("ok", rent.getRentComment());
		// Start and end positions come from the first and last history entries; the middle entry's
		// non-numeric latitude 'x' does not stop the parse.
		assertEquals(54.7, rent.getStartLocation().latitude, 1e-9);
		assertEquals(20.51, rent.getEndLocation().longitude, 1e-9);
		// No map image: an empty path, which the list and details screens treat as "draw a static map".
		assertEquals("", trip(null, "").getHistoryMapPath());
	}

	@Test
	public void paymentStateComesFromTheInvoice() throws Exception {
		Rent noInvoice = trip(null, "");
		// With no invoice the trip counts as settled but not fully paid, and it has no card
		// digits.
		assertTrue(noInvoice.isSettled());
		assertFalse(noInvoice.isFullyPaid());
		assertEquals("", noInvoice.getCardLastFour());

		// Bonuses of 3600 cover the whole sum of 3600, so the trip is settled and fully paid; the
		// bonuses show as 3600 / 100 = '36'.
		Rent byBonuses = trip("{bonuses:3600,sum:3600,status:1}", "");
		assertTrue(byBonuses.isSettled() && byBonuses.isFullyPaid());
		assertEquals("36", byBonuses.getBonuses());

		// Status 1 with a sum of 23450 above the 3600 in bonuses leaves the trip unsettled. The
		// card part is (23450 − 3600) / 100 = 198.50, written with a comma, and the last four
		// digits come from the first transaction.
		Rent unpaid = trip("{bonuses:3600,sum:23450,status:1,transaction:[{lastFour:'1881'},{lastFour:'0000'}]}", "");
		assertFalse(unpaid.isSettled());
		assertEquals("198,50", unpaid.getPaymentSum());
		assertEquals("1881", unpaid.getCardLastFour());

		// Status 3 counts as settled, yet bonuses of 0 mean the trip is not fully paid. A
		// transaction without lastFour shows '----', while having no transaction array at all
		// shows an empty string.
		Rent paidByCard = trip("{bonuses:0,sum:5000,status:3,transaction:[{}]}", "");
		assertTrue(paidByCard.isSettled());
		assertFalse(paidByCard.isFullyPaid());
		assertEquals("----", paidByCard.getCardLastFour());
		assertEquals("", trip("{bonuses:0,sum:5000,status:3}", "").getCardLastFour());
	}

	@Test
	public void fineFromJsonAmountsDatesReasonsAndState() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// As with trips, fine amounts are kopeck strings and fine dates are Unix seconds.
		Fine fine = Fine.fromJson(new JSONObject("{id:'f1',fineDate:1532095308,decreeDate:1532181708,amount:'150000',"
				+ "decreeNumber:'188',reason:'3',status:'1',car:{model:'X60',manufacturer:'Lifan',carLicensePlate:'А132АУ39',"
				+ "carMedia:[{path:'/1.png'},{path:'/2.png'}]}}"));
		assertEquals("f1", fine.getFineId());
		// '150000' / 100 gives '1500' with no decimals, while '505' gives '5.05', so whole amounts
		// drop their fraction.
		assertEquals("1500", fine.getAmount());
		assertEquals(1532095308000L, fine.getFineDate().getTime());
		assertEquals(1532181708000L, fine.getDecreeDate().getTime());
		assertEquals("Lifan X60", fine.getCarName());
		assertEquals("/2.png", fine.getPhotoPath());
		// Reason code '3' maps to the wrong-parking string resource, and status '1' leaves the
		// fine open.
		assertEquals(context.getString(ru.bellabex.carsharing.smartwheels.R.string.fine_reason_wrong_parking), fine.getReasonText(context));
		assertFalse(fine.isClosed());

		Fine other = Fine.fromJson(new JSONObject("{amount:'505',reason:'112',status:'3',car:{}}"));
		assertEquals("5.05", other.getAmount());
		// Reason '112' has no mapping, so the unknown-reason text is used.
		assertEquals(context.getString(ru.bellabex.carsharing.smartwheels.R.string.fine_reason_unknown), other.getReasonText(context));
		// Status '3' counts as closed, and so does the null status on the next line.
		assertTrue(other.isClosed());
		assertTrue(Fine.fromJson(new JSONObject("{amount:'1',reason:'1',status:null,car:{}}")).isClosed());
	}
}
