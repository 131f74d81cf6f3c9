/*
 * Runs the lock handshake on a Timer thread while GATT replies come back through onResponse, with
 * state as the link between the two threads. Each tick writes a StateMessage request while
 * INITIALIZED. Once a valid state reply moves it to PREPARING, it writes the prepared Handshake
 * response as a ResponseMessage. In AUTHORIZING it has the connection send the pin or report
 * failure, then cancels the timer. If state stays where the last write left it for five ticks, the
 * task forces AUTHORIZING.
 */
package ru.bellabex.carsharing.services.ble.polling;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import ru.bellabex.carsharing.services.ble.BleConnection;
import ru.bellabex.carsharing.services.ble.messages.Message;
import ru.bellabex.carsharing.services.ble.messages.ResponseMessage;
import ru.bellabex.carsharing.services.ble.messages.StateMessage;

public class PollScheduler {

    private class PollTask extends TimerTask {

        private byte[] pinBytes = handshakePin.getBytes();
        private int counter = 0;

        @Override
        public void run() {
            // Если состояние не меняется 5 тиков подряд, завершаем опрос
            if (state == expectedState) {
                counter++;
            } else {
                counter = 0;
            }
            if (counter >= 5) {
                state = AUTHORIZING;
            }
            switch (state) {
                // The first tick resets the handshake and falls through to send its request in the
                // same tick.
                case IDLE: {
                    handshake.reset();
                    state = INITIALIZED;
                }
                // fall through
                case INITIALIZED: {
                    byte[] req = handshake.getRequestBytes();
                    ByteBuffer buffer = ByteBuffer.allocate(15);
                    buffer.put(pinBytes);
                    buffer.put(req);
                    Message message = new StateMessage();
                    message.encode(buffer.array());
                    connection.writeBytes(message.getPayload());
                    expectedState = INITIALIZED;
                    break;
                }
                case PREPARING: {
                    byte[] resp = handshake.getResponseBytes();
                    ByteBuffer buffer = ByteBuffer.allocate(18);
                    buffer.put(pinBytes);
                    buffer.put(resp);
                    Message message = new ResponseMessage();
                    message.encode(buffer.array());
                    connection.writeBytes(message.getPayload());
                    expectedState = PREPARING;
                    break;
                }
                case AUTHORIZING: {
                    expectedState = AUTHORIZING;
                    if (granted) {
                        connection.sendPinRequest();
                    } else {
                        connection.reportFailure();
                    }
                    // Cancelling from inside the task lets this run finish and ends polling; start
                    // must be called again to poll anew.
                    stopTimers();
                    break;
                }
            }
        }
    }

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int AUTHORIZING = 3;

    private BleConnection connection;
    private Timer timer;
    private PollTask pollTask;
    private Handshake handshake;

    private final String handshakePin;

    // Written by the GATT callback thread and read by the timer thread.
    private volatile int state = IDLE;
    /**
     * Touched only by the timer thread. Starting at AUTHORIZING keeps the first tick, where state
     * is IDLE, from counting as unchanged.
     */
    private int expectedState = AUTHORIZING;
    private volatile boolean granted;

    public PollScheduler(BleConnection connection, String handshakePin) {
        this.connection = connection;
        this.handshakePin = handshakePin;
        this.handshake = new Handshake();
    }

    /**
     * An invalid state reply or a handshake that is not ready goes straight to AUTHORIZING with
     * granted false, so the next tick reports failure. Every branch breaks, so state replies never
     * fall into the response case.
     */
    public void onResponse(Message response) {
        switch (response.getType()) {
            case StateMessage.RESPONSE_TYPE: {
                StateMessage message = (StateMessage) response;
                if (!message.isValid()) {
                    state = AUTHORIZING;
                    granted = false;
                    break;
                }
                handshake.setAddress(message.getAddress());
                handshake.setKey(message.getKey());
                if (!handshake.isReady()) {
                    state = AUTHORIZING;
                    granted = false;
                    break;
                } else {
                    // Prepared before the state changes, so the timer never sends an unset response.
                    handshake.prepare();
                    state = PREPARING;
                    break;
                }
            }
            case ResponseMessage.RESPONSE_TYPE: {
                granted = ((ResponseMessage) response).isAcknowledged();
                state = AUTHORIZING;
                break;
            }
        }
    }

    /**
     * Any earlier timer is cancelled first and a new one is built, as a cancelled Timer cannot
     * schedule again. Ticks begin after 200 ms and repeat every 450 ms.
     */
    public void start() {
        stopTimers();
        timer = new Timer();
        pollTask = new PollTask();
        timer.schedule(pollTask, 200, 450);
    }

    private void stopTimers() {
        if (pollTask != null) {
            pollTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

}
