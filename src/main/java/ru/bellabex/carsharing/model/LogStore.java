/*
 * Eagerly created singleton. add appends an unread entry stamped with the current time, and select
 * marks an entry read and keeps it for getSelected.
 */
package ru.bellabex.carsharing.model;

import java.util.ArrayList;

/**
 * In-memory store of the app's log records for the hidden log screens. A record becomes read
 * once it is selected for viewing.
 */
public class LogStore {

    private static final LogStore instance = new LogStore();

    private final ArrayList<LogEntry> records = new ArrayList<>();
    /**
     * Null until the first select call.
     */
    private LogEntry selected;

    public static LogStore getInstance() {
        return instance;
    }

    public synchronized void add(String text) {
        records.add(new LogEntry(System.currentTimeMillis(), text, false));
    }

    /**
     * Returns the live list, not a copy, so callers see later additions.
     */
    public ArrayList<LogEntry> getRecords() {
        return records;
    }

    public synchronized void select(LogEntry message) {
        message.setRead(true);
        selected = message;
    }

    public synchronized LogEntry getSelected() {
        return selected;
    }
}
