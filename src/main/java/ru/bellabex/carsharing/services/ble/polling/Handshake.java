/*
 * Holds one pairing attempt. The constructor and reset draw a fresh random request, the two
 * setters store the lock's reply, and prepare builds the response once isReady holds.
 */
package ru.bellabex.carsharing.services.ble.polling;

import java.security.SecureRandom;

/**
 * Pairing step of the lock: a fresh 9-byte request goes out, the lock answers with its 6-byte
 * address and a 10-byte key, and the 12-byte response is six CRC-16 values over the request, the key
 * and one address byte each.
 */
public class Handshake {

    private static final int REQUEST_LENGTH = 9;
    private static final int ADDRESS_LENGTH = 6;
    private static final int KEY_LENGTH = 10;

    private final SecureRandom random = new SecureRandom();
    private byte[] request = new byte[REQUEST_LENGTH];
    private byte[] address;
    private byte[] key;
    private byte[] response;

    public Handshake() {
        reset();
    }

    /**
     * Creates a new array instead of refilling the old one, so a request handed out earlier keeps
     * its bytes. Clearing address and key makes isReady false until both are set again.
     */
    public void reset() {
        request = new byte[REQUEST_LENGTH];
        random.nextBytes(request);
        address = null;
        key = null;
        response = null;
    }

    public byte[] getRequestBytes() {
        return request;
    }

    public void setAddress(byte[] address) {
        this.address = address;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    /**
     * The exact lengths keep prepare's copies and its address loop in bounds; prepare itself
     * checks nothing.
     */
    public boolean isReady() {
        return address != null && address.length == ADDRESS_LENGTH && key != null && key.length == KEY_LENGTH;
    }

    public void prepare() {
        response = new byte[ADDRESS_LENGTH * 2];
        // 20 bytes: the request at 0 to 8, the key at 9 to 18, and slot 19 rewritten with each
        // address byte in turn.
        byte[] data = new byte[REQUEST_LENGTH + KEY_LENGTH + 1];
        System.arraycopy(request, 0, data, 0, REQUEST_LENGTH);
        System.arraycopy(key, 0, data, REQUEST_LENGTH, KEY_LENGTH);
        for (int i = 0; i < ADDRESS_LENGTH; i++) {
            data[data.length - 1] = address[i];
            int crc = Integer.parseInt(Crc16.computeHex(data), 16);
            // High byte first: a CRC of 0x1A2B stores 0x1A, then 0x2B.
            response[i * 2] = (byte) (crc >> 8);
            response[i * 2 + 1] = (byte) crc;
        }
    }

    /**
     * Empty (all zero) until prepare has run.
     */
    public byte[] getResponseBytes() {
        return response != null ? response : new byte[ADDRESS_LENGTH * 2];
    }
}
