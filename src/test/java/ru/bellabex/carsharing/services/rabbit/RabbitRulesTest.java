/*
 * Checks the JSON that RabbitRequest builds and how RabbitResponseHandler parses replies, without
 * a broker. Requests are built as strings and read back with JSONObject. Replies go to
 * processInBackground as the subscriber would send them, and the replies helper collects what a
 * temporary listener on the app's rabbit receiver gets: 'type:state:error' plus any data extra.
 * Side effects are then read from the shared singletons PaymentAuth, LogStore, Rent, AppState and
 * FineRepository.
 */
package ru.bellabex.carsharing.services.rabbit;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.model.LogEntry;
import ru.bellabex.carsharing.model.LogStore;
import ru.bellabex.carsharing.model.PaymentAuth;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.fine.FineRepository;
import ru.bellabex.carsharing.model.rent.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The JSON each request builds, and how replies in the broker's envelope are parsed and routed. */
@RunWith(RobolectricTestRunner.class)
public class RabbitRulesTest {

	@Test
	public void requestsCarryHeaderAndPositionalFields() throws Exception {
		// Every request carries route 'mobile', its own method and key, version '1.0.0' and os 2;
		// chargeUserFine adds the fine id and an empty description.
		JSONObject fine = new JSONObject(RabbitRequest.cardChargeUserFine("f1"));
		assertEquals("mobile", fine.getString("route"));
		assertEquals("card", fine.getString("method"));
		assertEquals("chargeUserFine", fine.getString("key"));
		assertEquals("1.0.0", fine.getString("v"));
		assertEquals(2, fine.getInt("os"));
		assertEquals("f1", fine.getString("fineId"));
		assertEquals("", fine.getString("description"));

		// The profile type string does not become the key, which is 'edit'; a dob that cannot be
		// parsed as a date is sent as 0.
		JSONObject profile = new JSONObject(RabbitRequest.userEdit("user_edit_profile", "Ivan", "Petrov", "S", "i@example.com", "cat", "not a date"));
		assertEquals("edit", profile.getString("key"));
		assertEquals("Petrov", profile.getString("lastName"));
		assertEquals(0L, profile.getLong("dob"));

		// imageUpload's first argument decides the fields: 2 sends rentId without type, and 1
		// sends type without rentId.
		JSONObject carPhoto = new JSONObject(RabbitRequest.imageUpload(2, 5, "img", "r7"));
		assertEquals("r7", carPhoto.getString("rentId"));
		assertFalse(carPhoto.has("type"));
		JSONObject userPhoto = new JSONObject(RabbitRequest.imageUpload(1, 5, "img", "r7"));
		assertEquals(5, userPhoto.getInt("type"));
		assertFalse(userPhoto.has("rentId"));

		// The flag strings become JSON booleans, with sts, osago and agree true and carSet and
		// refueling false, and numeric strings become numbers, as interior 4 shows.
		JSONObject check = new JSONObject(RabbitRequest.rentCheck("r7", "true", "TRUE", "no", null, "true", "3", "4", "true", "dirty"));
		assertTrue(check.getBoolean("sts") && check.getBoolean("osago") && check.getBoolean("agree"));
		assertFalse(check.getBoolean("carSet") || check.getBoolean("refueling"));
		assertEquals(4, check.getInt("interior"));

		// imageRemove takes the media id list as JSON array text and embeds it as a real array.
		assertEquals(2, new JSONObject(RabbitRequest.imageRemove("[\"m1\",\"m2\"]")).getJSONArray("media").length());
		JSONObject booking = new JSONObject(RabbitRequest.rentBooking("860000000000001", "127"));
		assertEquals("860000000000001", booking.getString("imei"));
		assertEquals("127", booking.getString("rateId"));
		assertEquals("+79990000000", new JSONObject(RabbitRequest.userAuthorization("+79990000000")).getString("phone"));
	}

	@Test
	public void repliesAreParsedAndRoutedToListeners() throws Exception {
		// A device_connection reply marks the service as subscribed.
		assertEquals("device_connection", reply("{\"response\":{\"route\":{\"method\":\"device\",\"key\":\"connection\",\"value\":{}}}}"));
		assertTrue(RabbitService.isSubscribed());
		Robolectric.buildService(RabbitService.class).create().destroy();   // clears the flag again for later tests

		// status false: the error code reaches the listeners
		assertEquals("user_confirmation:false:306", reply("{\"status\":false,\"response\":{\"route\":{\"method\":\"user\",\"key\":\"confirmation\"}},\"error\":{\"code\":306}}"));

		// card_add 3-D Secure: failure 4999, the ACS data kept for the bank page
		assertEquals("card_add:false:4999", reply("{\"status\":false,\"response\":{\"route\":{\"method\":\"card\",\"key\":\"add\"}},"
				+ "\"error\":{\"code\":4999,\"message\":{\"data\":{\"AcsUrl\":\"https://acs.example/acs\",\"TransactionId\":\"77\",\"PaReq\":\"pq\"}}}}"));
		// The TransactionId is stored as the Md value.
		assertEquals("https://acs.example/acs", PaymentAuth.getAcsUrl());
		assertEquals("77", PaymentAuth.getMd());
		assertEquals("pq", PaymentAuth.getPaReq());
		assertEquals("card_add_res", lastLog());   // the payment authentication data stays out of the log
		// card_confirmation passes the cardId 'c5' to listeners as the data extra.
		assertEquals("card_confirmation:true:0 c5", reply("{\"status\":true,\"response\":{\"route\":{\"method\":\"card\",\"key\":\"confirmation\",\"value\":{\"cardId\":\"c5\",\"value\":{\"cardId\":\"c5\"}}}}}"));

		// lock_open: the lock's password goes to the listeners, not to the log
		assertEquals("lock_open:true:0", reply("{\"status\":true,\"response\":{\"route\":{\"method\":\"lock\",\"key\":\"open\","
				+ "\"value\":{\"locks\":{\"lockId\":\"l1\",\"mac\":\"AA:BB:CC:DD:EE:01\",\"password\":\"424242\"}}}}}"));
		assertEquals("lock_open_res", lastLog());

		// rent_state: a parked rent (time in the state from serverTime), then no rent (empty array)
		reply("{\"status\":true,\"serverTime\":100,\"response\":{\"route\":{\"method\":\"rent\",\"key\":\"state\",\"value\":{\"rentId\":\"r1\",\"state\":4,"
				+ "\"createdAt\":40,\"rate\":{\"id\":127},\"history\":[{\"state\":4,\"createdAt\":70}],\"car\":{\"device\":{\"imei\":\"8600\"}}}}}}");
		assertEquals(4, Rent.getInstance().getState());
		assertEquals("r1", Rent.getInstance().getRentId());
		assertEquals("8600", Rent.getInstance().getCarImei());
		// The time in the state is serverTime 100 minus the history entry's createdAt 70, which is
		// 30 seconds.
		assertEquals(30, Rent.getInstance().getRemainingSeconds());
		// An empty array value means there is no rent, so the Rent singleton becomes inactive.
		reply("{\"status\":true,\"serverTime\":100,\"response\":{\"route\":{\"method\":\"rent\",\"key\":\"state\",\"value\":[]}}}");
		assertFalse(Rent.getInstance().isActive());

		// a reply that is not JSON reaches nobody
		assertEquals(null, reply("not json"));
	}

	@Test
	public void historyRepliesAreKeptNewestFirst() throws Exception {
		String car = "car:{model:'M',manufacturer:'B'},information:{},history:[{latitude:'1',longitude:'2'}]";
		AppState.getInstance().rents.clear();
		reply("{status:true,response:{route:{method:'rent',key:'history',value:[{rentId:'old',createdAt:100,finishedAt:200," + car + "},"
				+ "{rentId:'running',createdAt:900,finishedAt:null," + car + "},"
				+ "{rentId:'new',createdAt:500,finishedAt:600," + car + "}]}}}");
		// The running rent (finishedAt null) is left out, and the others are sorted newest first
		// by createdAt: 500 before 100, which are 500000 and 100000 ms.
		assertEquals(2, AppState.getInstance().rents.size());
		assertEquals(500000L, AppState.getInstance().rents.get(0).getCreatedAt().getTime());
		assertEquals(100000L, AppState.getInstance().rents.get(1).getCreatedAt().getTime());

		FineRepository.getInstance().fines.clear();
		// Fines are sorted by fineDate, newest first: c (30), b (20), a (10).
		reply("{status:true,response:{route:{method:'fine',key:'list',value:[{id:'a',fineDate:10,amount:'100',car:{}},"
				+ "{id:'c',fineDate:30,amount:'100',car:{}},{id:'b',fineDate:20,amount:'100',car:{}}]}}}");
		assertEquals("c", FineRepository.getInstance().fines.get(0).getFineId());
		assertEquals("b", FineRepository.getInstance().fines.get(1).getFineId());
		assertEquals("a", FineRepository.getInstance().fines.get(2).getFineId());

		// two fine lists arriving together: each replaces the list, neither mixes into the other
		StringBuilder fines = new StringBuilder();
		// Builds 400 fines whose fineDate equals their index, so f399 is the newest.
		for (int i = 0; i < 400; i++) {
			fines.append(i == 0 ? "" : ",").append("{id:'f").append(i).append("',fineDate:").append(i).append(",amount:'100',car:{}}");
		}
		String list = "{status:true,response:{route:{method:'fine',key:'list',value:[" + fines + "]}}}";
		// Both replies reach the listeners, and the list ends with 400 fines, not 800, with f399
		// first.
		assertEquals(2, replies(list, list).size());
		assertEquals(400, FineRepository.getInstance().fines.size());
		assertEquals("f399", FineRepository.getInstance().fines.get(0).getFineId());
	}

	/** Hands the text to the handler as the subscriber does; returns what the listeners got. */
	private static String reply(String text) throws Exception {
		List<String> got = replies(text);
		// The device_connection suffix is trimmed so the assertion reads just the type; null means
		// no listener got anything.
		return got.isEmpty() ? null : got.get(0).replace("device_connection:true:0", "device_connection");
	}

	/** Hands the texts to the handler at once, each on its thread as the subscriber does; returns what the listeners got. */
	private static List<String> replies(String... texts) throws Exception {
		// Filled from the listener callback with one entry per delivered reply.
		final List<String> got = new ArrayList<>();
		RabbitReceiver.ResponseListener listener = new RabbitReceiver.ResponseListener() {
			@Override
			public void onResponse(String type, boolean state, int error, Intent intent) {
				String data = intent.getStringExtra("data");
				got.add(type + ":" + state + ":" + error + (data == null ? "" : " " + data));
			}
		};
		App.getInstance().getRabbit().addListener(listener);
		// All texts are dispatched before any waiting, so their processing can overlap.
		for (String text : texts) {
			RabbitResponseHandler.processInBackground(RuntimeEnvironment.getApplication(), text);
		}
		// Waits up to 20 × 50 ms = 1 s per text, stopping as soon as every text has produced a
		// reply.
		for (int i = 0; i < 20 * texts.length && got.size() < texts.length; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		// The listener is removed so later calls do not add to this list.
		App.getInstance().getRabbit().removeListener(listener);
		return got;
	}

	private static String lastLog() {
		List<LogEntry> log = LogStore.getInstance().getRecords();
		// Expects a non-empty log, where the newest entry is last.
		return log.get(log.size() - 1).getPrettyText();
	}
}
