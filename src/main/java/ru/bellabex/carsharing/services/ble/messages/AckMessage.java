/*
 * Builds the eight-byte acknowledgement request and marks the message acknowledged when a
 * three-byte reply has zero at byte 2.
 */
package ru.bellabex.carsharing.services.ble.messages;

public class AckMessage extends Message {

    private boolean acknowledged;

    public AckMessage() {
        this.type = 1;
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
        // Layout is marker at 0, data 0..5 at 1..6 and type 1 at 7; data needs at least six bytes.
        byte[] bytes = new byte[8];
        bytes[0] = -95;
        int i = 0;
        int j = 1;
        while (i < 6) {
            bytes[j] = data[i];
            i++;
            j++;
        }
        bytes[j] = (byte) type;
        payload = bytes;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

}
