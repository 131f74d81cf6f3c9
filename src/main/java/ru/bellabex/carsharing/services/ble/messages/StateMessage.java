/*
 * Serves both as the handshake request and as the lock's reply. encode builds a 19-byte frame of
 * pin, type, two fixed bytes and request bytes, and parse takes a six-byte address and a ten-byte
 * key from a valid reply for the Handshake.
 */
package ru.bellabex.carsharing.services.ble.messages;

public class StateMessage extends Message {

    public static final int RESPONSE_TYPE = 5;

    private byte[] address;
    private byte[] key;
    private boolean valid;

    public StateMessage() {
        this.type = RESPONSE_TYPE;
        address = new byte[6];
        key = new byte[10];
    }

    @Override
    public void parse(byte[] data) {
        // Only a 19-byte frame with zero at byte 2 is valid: the address comes from bytes 3..8 and
        // the key from 9..18. Any other frame keeps valid false and both arrays zeroed.
        if (data != null && data.length == 19) {
            if (data[2] == 0) {
                valid = true;
                int i;

                for (i = 0; i < 6; i++) {
                    address[i] = data[i + 3];
                }
                for (i = 0; i < 10; i++) {
                    key[i] = data[i + 9];
                }
            }
        }
    }

    @Override
    public void encode(byte[] data) {
        // Indices are marker at 0, data 0..5 at 1..6, type 5 at 7, fixed bytes at 8..9, and data
        // 6..14 at 10..18. Data therefore needs 15 bytes, the size PollScheduler allocates.
        byte[] bytes = new byte[19];
        bytes[0] = -95;
        int i = 0;
        int j = 1;
        while (i < 6) {
            bytes[j] = data[i];
            i++;
            j++;
        }
        int k = j + 1;

        bytes[j] = (byte) type;
        bytes[k] = 120;
        bytes[k + 1] = -102;
        int l = k + 2;
        i = 6;
        while (i < 15) {
            bytes[l] = data[i];
            i++;
            l++;
        }
        payload = bytes;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Returns the internal array itself, so the Handshake shares it with this message.
     */
    public byte[] getAddress() {
        return address;
    }

    public byte[] getKey() {
        return key;
    }

}
