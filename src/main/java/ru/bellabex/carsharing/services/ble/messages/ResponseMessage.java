/*
 * Carries the handshake response to the lock as a 20-byte frame and reads the lock's three-byte
 * acknowledgement, which PollScheduler takes as the grant.
 */
package ru.bellabex.carsharing.services.ble.messages;

public class ResponseMessage extends Message {

    public static final int RESPONSE_TYPE = 9;

    private boolean acknowledged;

    public ResponseMessage() {
        this.type = RESPONSE_TYPE;
    }

    @Override
    public void parse(byte[] data) {
        if (data.length == 3) {
            if (data[2] == 0) {
                acknowledged = true;
            }
        }
    }

    @Override
    public void encode(byte[] data) {
        // Layout is marker at 0, data 0..5 at 1..6, type 9 at 7, and data 6..17 at 8..19. So data
        // needs 18 bytes, the size PollScheduler allocates.
        byte[] bytes = new byte[20];
        bytes[0] = -95;
        int j = 0;
        int k = 1;
        while (j < 6) {
            bytes[k] = data[j];
            j++;
            k++;
        }
        bytes[k] = (byte) type;
        int l = k + 1;
        j = 6;
        while (j < 18) {
            bytes[l] = data[j];
            j++;
            l++;
        }
        payload = bytes;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
