/*
 * Connects to one lock over Bluetooth LE and carries an access or acknowledgement request through
 * the handshake that PollScheduler runs. connectWithAccess or connectWithAck sets currentMessage,
 * then connect either reports a missing adapter (0) or disabled Bluetooth (1) to the Callback, or
 * opens a GATT link. Once discovery finds the characteristic, the poller starts. Each finished
 * write triggers a read. Reads beginning with -94 go to the poller for types 5 and 9; otherwise
 * they are parsed into currentMessage and handed to the listener. An access reply ends the link
 * five seconds later through DisconnectTask.
 */
package ru.bellabex.carsharing.services.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.services.ble.messages.AckMessage;
import ru.bellabex.carsharing.services.ble.messages.AccessMessage;
import ru.bellabex.carsharing.services.ble.messages.Message;
import ru.bellabex.carsharing.services.ble.messages.ResponseMessage;
import ru.bellabex.carsharing.services.ble.messages.StateMessage;
import ru.bellabex.carsharing.services.ble.polling.PollScheduler;
import ru.bellabex.carsharing.smartwheels.R;

public class BleConnection {

    public static boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * State codes sent by this class are 0 for no adapter, 1 for Bluetooth off, 2 for a failure
     * passed on by PollScheduler, and 3 for a connection change while no reply has been parsed.
     * onMessageReceived gets currentMessage right after its parse.
     */
    public interface Callback {
        void onStateChanged(int state);
        void onMessageReceived(Message message);
    }

    private Context context;
    private String address;
    private String pin;
    private Callback listener;
    /**
     * Set true by the first reply parsed into currentMessage and not cleared afterwards, which
     * silences state 3 for later disconnects.
     */
    private boolean connected;
    private Message currentMessage;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private PollScheduler poller;

    public BleConnection(Context context, String address, String pin, Callback callback) {
        this.context = context;
        this.address = address;
        this.pin = pin;
        this.listener = callback;
        // The poller gets the handshake pin from resources, while the pin field is sent later by
        // sendPinRequest once the handshake grants access.
        poller = new PollScheduler(this, context.getString(R.string.lock_handshake_pin));
    }

    public void connectWithAccess() {
        currentMessage = new AccessMessage();
        connect();
    }

    public void connectWithAck() {
        currentMessage = new AckMessage();
        connect();
    }

    /**
     * Отправляем пин-код устройству.
     */
    public void sendPinRequest() {
        // AccessMessage and AckMessage copy bytes 0..5 of this array, so the pin must encode to at
        // least six bytes in the platform charset. Any further bytes are not sent.
        currentMessage.encode(pin.getBytes());
        byte[] data = currentMessage.getPayload();
        writeBytes(data);
    }

    /**
     * Сообщаем клиенту об ошибке.
     */
    public void reportFailure() {
        listener.onStateChanged(2);
    }

    /**
     * Data written before the link and characteristic are ready is dropped without notice. An
     * exception while writing disconnects, which reaches onConnectionStateChange and, before any
     * reply, reports state 3.
     */
    public void writeBytes(byte[] data) {
        if (gatt == null) return;
        if (characteristic == null) return;
        try {
            characteristic.setValue(data);
            // The write is asynchronous. Its completion arrives in onCharacteristicWrite, which
            // issues the read that carries the lock's answer.
            gatt.writeCharacteristic(characteristic);
        } catch (Exception ex) {
            gatt.disconnect();
        }
    }

    private void connect() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            listener.onStateChanged(0);
            return;
        }
        if (!isBluetoothEnabled()) {
            listener.onStateChanged(1);
            return;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        device.connectGatt(context, false, gattCallback);
    }

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // State 3 is reported only while no reply has been parsed, so the planned disconnect
            // after a reply raises no failure. A link that is down is closed to free its client.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                BleConnection.this.gatt = gatt;
                gatt.discoverServices();
            } else if (!connected) {
                listener.onStateChanged(3);
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothGattService service = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                if (service != null) {
                    characteristic = service.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
                    if (characteristic != null) {
                        // Соединение установлено. Есть службы и характеристика.
                        // Запускаем поллер.
                        poller.start();
                    }
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (status != BluetoothGatt.GATT_SUCCESS) return;
            byte[] bytes = characteristic.getValue();
            Logger.logDebug("value: " + Arrays.toString(bytes));
            if (bytes == null || bytes.length < 2) return;
            // Only frames starting with -94 are handled, and bytes[1] selects the kind. For
            // example, a 19-byte {-94, 5, 0, ...} becomes a StateMessage for the poller, while
            // {-94, 6, 0, 2, 1, x, y} parsed into an AccessMessage gives slot 2, granted.
            if (bytes[0] == -94) {
                Message response = null;
                switch (bytes[1]) {
                    case StateMessage.RESPONSE_TYPE: {
                        response = new StateMessage();
                        break;
                    }
                    case ResponseMessage.RESPONSE_TYPE: {
                        response = new ResponseMessage();
                        break;
                    }
                    default: {
                        // Set before the listener runs, so the disconnect that follows raises no
                        // state 3.
                        connected = true;
                        currentMessage.parse(bytes);
                        listener.onMessageReceived(currentMessage);
                        // Only access replies close the link; after an acknowledgement reply the
                        // connection stays open.
                        if (currentMessage instanceof AccessMessage) {
                            // Отключаемся от замка через 5 секунд
                            scheduleDisconnect();
                        }
                        break;
                    }
                }
                if (response != null) {
                    response.parse(bytes);
                    poller.onResponse(response);
                    return;
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            BleConnection.this.gatt.readCharacteristic(BleConnection.this.characteristic);
        }
    };

    private void scheduleDisconnect() {
        if (gatt != null) {
            new DisconnectTask(gatt).execute();
        }
    }

    /**
     * Holds the GATT object weakly across the five-second sleep; if it has been collected by then,
     * no disconnect is issued.
     */
    private static class DisconnectTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<BluetoothGatt> gattRef;

        DisconnectTask(BluetoothGatt gatt) {
            gattRef = new WeakReference<>(gatt);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                TimeUnit.SECONDS.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            BluetoothGatt gatt = gattRef.get();
            if (gatt != null) {
                Logger.logDebug("DisconnectFromLock");
                // Leads to onConnectionStateChange with STATE_DISCONNECTED, which closes the
                // object; connected is already true, so no state 3 is raised.
                gatt.disconnect();
            }
            return null;
        }
    }

}
