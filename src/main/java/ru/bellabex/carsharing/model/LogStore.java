package ru.bellabex.carsharing.model;

import java.util.ArrayList;

/**
 * In-memory store of the app's log records for the hidden log screens. A record becomes read
 * once it is selected for viewing.
 */
public class LogStore {

    private static final LogStore instance = new LogStore();

    private final ArrayList<ChatMessage> records = new ArrayList<>();
    private ChatMessage selected;

    public static LogStore getInstance() {
        return instance;
    }

    public synchronized void add(String text) {
        records.add(new ChatMessage(System.currentTimeMillis(), text, false));
    }

    public ArrayList<ChatMessage> getRecords() {
        return records;
    }

    public synchronized void select(ChatMessage message) {
        message.setRead(true);
        selected = message;
    }

    public synchronized ChatMessage getSelected() {
        return selected;
    }
}
