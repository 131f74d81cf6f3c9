/*
 * One captured log message with its capture time and read flag. It gives the log screens a time
 * label, a short preview and a formatted full text.
 */
package ru.bellabex.carsharing.model;

import ru.bellabex.carsharing.helpers.DateUtils;
import ru.bellabex.carsharing.helpers.FormatUtils;

public class LogEntry {

    private long timeMillis;
    private String text;
    private boolean read;

    /**
     * LogStore passes System.currentTimeMillis(), so timeMillis is in epoch milliseconds.
     */
    public LogEntry(long timeMillis, String text, boolean read) {
        this.timeMillis = timeMillis;
        this.text = text;
        this.read = read;
    }

    public String getTimeText() {
        // 24-hour clock with seconds, e.g. "14:05:09".
        return DateUtils.formatDate("HH:mm:ss", timeMillis);
    }

    public String getPreview() {
        // Returns the first 150 characters; shorter text comes back whole.
        return text.substring(0, text.length() < 150 ? text.length() : 150);
    }

    public String getPrettyText() {
        // Formatting is left to FormatUtils; the stored text itself is never changed.
        return FormatUtils.prettyPrint(text);
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

}
