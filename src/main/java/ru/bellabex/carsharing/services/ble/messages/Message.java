/*
 * Declares the parse and encode pair that every message class implements; subclasses set the
 * protected type and payload that the getters return.
 */
package ru.bellabex.carsharing.services.ble.messages;

/**
 * Общий предок для всех классов сообщений.
 */
public abstract class Message {

    /**
     * type is the byte written after the six data bytes. payload is null until encode runs.
     */
    protected int type;
    protected byte[] payload;

    public abstract void parse(byte[] data);
    public abstract void encode(byte[] data);

    public int getType() {
        return type;
    }

    public byte[] getPayload() {
        return payload;
    }

}
