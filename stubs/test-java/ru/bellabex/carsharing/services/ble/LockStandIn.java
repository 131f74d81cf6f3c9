/* Stand-in for the scooter lock, a BLE device that is not rebuilt: it rides on Robolectric's Bluetooth
 * shadows (so it lives in this test-scope source root); the start and the tests place it. */
package ru.bellabex.carsharing.services.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * A device at a MAC whose characteristic answers each frame the app writes. Handshake frames get an
 * address and key, then an acknowledgement; pin frames (ack type 1, access type 6) are granted when
 * the six pin bytes equal the lock's password.
 */
public class LockStandIn extends BluetoothGattCharacteristic {

	public final List<byte[]> written = new ArrayList<>();
	private final byte[] password;
	private byte[] reply;

	public LockStandIn(String mac, String password) {
		super(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
				PROPERTY_READ | PROPERTY_WRITE, PERMISSION_READ | PERMISSION_WRITE);
		this.password = password.getBytes();
		final BluetoothGattService service = new BluetoothGattService(
				UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(this);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		final String address = mac;
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
			@Override
			public void onNewGattConnection(BluetoothGatt gatt) {
				shadowOf(gatt).addDiscoverableService(service);
				shadowOf(gatt).notifyConnection(address);
			}
		});
	}

	/**
	 * Unlike Android's BluetoothGattCharacteristic, whose setValue stores the bytes for getValue
	 * to return, this override keeps each frame in written and leaves a computed reply for
	 * getValue instead.
	 */
	@Override
	public synchronized boolean setValue(byte[] frame) {
		written.add(frame);
		boolean pinOk = Arrays.equals(Arrays.copyOfRange(frame, 1, 7), password);
		switch (frame[7]) {
			case 5:
				reply = new byte[19];
				for (int i = 3; i < 19; i++) {
					reply[i] = (byte) i;
				}
				break;
			case 9:
				reply = new byte[3];
				break;
			case 1:
				reply = new byte[]{0, 0, (byte) (pinOk ? 0 : 1)};
				break;
			default:
				reply = new byte[]{0, 0, (byte) (pinOk ? 0 : 1), 1, 1, 0, 0};
		}
		reply[0] = -94;
		reply[1] = frame[7];
		return true;
	}

	@Override
	public synchronized byte[] getValue() {
		return reply;
	}
}
