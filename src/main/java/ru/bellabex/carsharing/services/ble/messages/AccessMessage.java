/*
 * Builds the eight-byte access request from a six-byte pin and reads the slot and grant flag from
 * the lock's seven-byte reply.
 */
package ru.bellabex.carsharing.services.ble.messages;

public class AccessMessage extends Message {

    private int slot;
    private boolean granted;

    public AccessMessage() {
        this.type = 6;
    }

    @Override
    public void parse(byte[] data) {
        // Frames of any other length, or with a non-zero byte 2, leave slot and granted at their
        // defaults.
        if (data.length == 7) {
            if (data[2] == 0) {
                slot = data[3];
                granted = data[4] == 1;
            }
        }
    }

    @Override
    public void encode(byte[] data) {
        byte[] bytes = new byte[8];
        bytes[0] = -95;
        int i = 0;
        while (i < 6) {
            bytes[i + 1] = data[i];
            i++;
        }
        bytes[7] = (byte) type;
        payload = bytes;
    }

    public boolean isGranted() {
        return granted;
    }
}
