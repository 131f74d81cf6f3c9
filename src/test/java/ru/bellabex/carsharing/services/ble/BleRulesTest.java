/*
 * Checks the Bluetooth lock protocol in three parts: the Crc16 helper, how the four message types
 * frame payloads and parse replies, and a full BleConnection run against the Robolectric Bluetooth
 * shadows. Outgoing frames start with byte -95 and replies with -94. Index 7 of an outgoing
 * payload holds the message type (1 ack, 6 access, 5 state, 9 response), right after six pin or
 * data bytes. The connect helper collects callback events in a queue and returns only the first,
 * so each connection scenario is judged by a single state code or message.
 */
package ru.bellabex.carsharing.services.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.services.ble.messages.AccessMessage;
import ru.bellabex.carsharing.services.ble.messages.AckMessage;
import ru.bellabex.carsharing.services.ble.messages.Message;
import ru.bellabex.carsharing.services.ble.messages.ResponseMessage;
import ru.bellabex.carsharing.services.ble.messages.StateMessage;
import ru.bellabex.carsharing.services.ble.polling.Crc16;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BleRulesTest {

	@Test
	public void crc16() {
		// CRC-16/ARC check value, and the padding of short results.
		assertEquals("bb3d", Crc16.computeHex("123456789".getBytes()));
		assertEquals("c0c1", Crc16.computeHex(new byte[]{1}));
		assertEquals("0140", Crc16.computeHex(new byte[]{3}));
		// An empty input gives '0' with no padding.
		assertEquals("0", Crc16.computeHex(new byte[0]));
	}

	@Test
	public void messageFrames() {
		byte[] pin = "123456".getBytes();
		AckMessage ack = new AckMessage();
		ack.encode(pin);
		// The ack frame is the header -95, the six pin bytes, then type 1.
		assertArrayEquals(new byte[]{-95, '1', '2', '3', '4', '5', '6', 1}, ack.getPayload());
		// A reply is the header -94, the type byte, then a status byte: 1 means refused and 0
		// means acknowledged.
		ack.parse(new byte[]{-94, 1, 1});
		assertFalse(ack.isAcknowledged());
		ack.parse(new byte[]{-94, 1, 0});
		assertTrue(ack.isAcknowledged());

		AccessMessage access = new AccessMessage();
		access.encode(pin);
		assertEquals(6, access.getPayload()[7]);
		// Access is granted only for the seven-byte reply whose byte 4 is 1. A byte 4 of 0 is
		// refused, and so is the six-byte reply even with byte 4 set.
		access.parse(new byte[]{-94, 6, 0, 2, 0, 0, 0});
		assertFalse(access.isGranted());
		access.parse(new byte[]{-94, 6, 0, 2, 1, 0});
		assertFalse(access.isGranted());
		access.parse(new byte[]{-94, 6, 0, 2, 1, 0, 0});
		assertTrue(access.isGranted());

		byte[] data = new byte[15];
		for (int i = 0; i < 15; i++) {
			data[i] = (byte) (i + 1);
		}
		StateMessage state = new StateMessage();
		state.encode(data);
		// State encoding puts the first six data bytes before type 5, then the two bytes 120 and
		// -102, then data bytes 7 to 15.
		assertArrayEquals(new byte[]{-95, 1, 2, 3, 4, 5, 6, 5, 120, -102, 7, 8, 9, 10, 11, 12, 13, 14, 15}, state.getPayload());
		// A 19-byte reply: header, type 5, status, then bytes 3 to 18 filled with their own
		// indices.
		byte[] frame = new byte[19];
		frame[0] = -94;
		frame[1] = 5;
		frame[2] = 1;
		for (int i = 3; i < 19; i++) {
			frame[i] = (byte) i;
		}
		state.parse(frame);
		// A nonzero status makes the reply invalid. With status 0, the address is bytes 3 to 8 and
		// the key is bytes 9 to 18.
		assertFalse(state.isValid());
		frame[2] = 0;
		state.parse(frame);
		assertTrue(state.isValid());
		assertArrayEquals(new byte[]{3, 4, 5, 6, 7, 8}, state.getAddress());
		assertArrayEquals(new byte[]{9, 10, 11, 12, 13, 14, 15, 16, 17, 18}, state.getKey());

		ResponseMessage response = new ResponseMessage();
		// The 18 data bytes (1 to 15, then three zeros) encode to 20 bytes: the header, six bytes,
		// type 9 at index 7, and the remaining twelve bytes from index 8 on. So index 8 holds 7
		// and index 19 holds the last zero.
		response.encode(Arrays.copyOf(data, 18));
		assertEquals(20, response.getPayload().length);
		assertEquals(9, response.getPayload()[7]);
		assertEquals(7, response.getPayload()[8]);
		assertEquals(0, response.getPayload()[19]);
	}

	/**
	 * Runs one connection and waits up to five seconds for the first callback event, which is
	 * either an Integer state or a Message; null means nothing arrived. The queue holds at most
	 * four events.
	 */
	private static Object connect(String pin, boolean access, LockStandIn lock) throws InterruptedException {
		final BlockingQueue<Object> events = new ArrayBlockingQueue<>(4);
		BleConnection connection = new BleConnection(RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:EE:01", pin, new BleConnection.Callback() {
			@Override
			public void onStateChanged(int state) {
				events.add(state);
			}

			@Override
			public void onMessageReceived(Message message) {
				events.add(message);
			}
		});
		// The choice decides whether the lock's reply comes back as an AccessMessage or an
		// AckMessage.
		if (access) {
			connection.connectWithAccess();
		} else {
			connection.connectWithAck();
		}
		return events.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void pollSchedulerRunsHandshakeThenPin() throws Exception {
		// Handshake frames carry the fixed pin, then the server's pin goes in the chosen message.
		LockStandIn lock = new LockStandIn("AA:BB:CC:DD:EE:01", "424242");
		// The pin matches the lock's second argument, 424242, so the ack comes back acknowledged.
		Object reply = connect("424242", false, lock);
		assertTrue(((AckMessage) reply).isAcknowledged());
		// The first three writes have types 5, 9 and 1: a state frame carrying the fixed pin, a
		// response frame, then the ack.
		assertEquals(5, lock.written.get(0)[7]);
		assertArrayEquals("741689".getBytes(), Arrays.copyOfRange(lock.written.get(0), 1, 7));
		assertEquals(9, lock.written.get(1)[7]);
		assertEquals(1, lock.written.get(2)[7]);
		// the link going down closes the gatt, so its client slot is free for the next connection
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		assertTrue(shadowOf(shadowOf(device).getBluetoothGatts().get(0)).isClosed());

		// Pin 000000 does not match 424242, so access is refused.
		assertFalse(((AccessMessage) connect("000000", true, new LockStandIn("AA:BB:CC:DD:EE:01", "424242"))).isGranted());

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		// With the adapter turned off, the first event is the Integer state 1 rather than a
		// message.
		assertEquals(1, connect("424242", true, lock));
	}
}
