/*
 * Records each logging call as a LogEvent appended to a queue shared with its DelegatingLogger,
 * instead of writing it out. Every public method funnels into the five-argument log with a level,
 * the format, an argument array and an optional throwable. Each event also stores the current
 * time, the calling thread's name and the logger name, which is taken once at construction.
 */
package org.alvanex.queue;

import java.util.Queue;

import org.alvanex.Logger;
import org.alvanex.Marker;
import org.alvanex.delegate.DelegatingLogger;

/**
 * Records every call as a {@link LogEvent} in the given queue.
 */
public class QueueLogger implements Logger {
    // 私有属性

    DelegatingLogger delegatingLogger;

    String name;

    Queue<LogEvent> events;

    // 构造器

    public QueueLogger(DelegatingLogger delegatingLogger, Queue<LogEvent> events) {
        this.delegatingLogger = delegatingLogger;
        this.name = delegatingLogger.getName();
        this.events = events;
    }

    @Override
    public String getName() {
        return name;
    }

    // 方法

    private void log(Level level, String format, Object[] arguments, Throwable throwable) {
        log(level, null, format, arguments, throwable);
    }

    /**
     * The event's logger is the DelegatingLogger, not this recorder, so whatever reads the queue
     * can reach the logger that was called. The marker is always null, because the only caller
     * passes null.
     */
    private void log(Level level, Marker marker, String format, Object[] arguments, Throwable throwable) {
        LogEvent event = new LogEvent();
        event.setTimestamp(System.currentTimeMillis());
        event.setLevel(level);
        event.setLogger(delegatingLogger);
        event.setName(name);
        event.setMarker(marker);
        event.setMessage(format);
        // The arguments are null for the format-only and throwable overloads, and a throwable
        // never goes into this array.
        event.setArgumentArray(arguments);
        event.setThrowable(throwable);
        event.setThreadName(Thread.currentThread().getName());
        events.add(event);
    }

    @Override
    public void debug(String format, Object argument) {
        log(Level.DEBUG, format, new Object[]{argument}, null);
    }

    @Override
    public void info(String format) {
        log(Level.INFO, format, null, null);
    }

    @Override
    public void info(String format, Object argument) {
        log(Level.INFO, format, new Object[]{argument}, null);
    }

    @Override
    public void warn(String format) {
        log(Level.WARN, format, null, null);
    }

    @Override
    public void warn(String format, Object argument) {
        log(Level.WARN, format, new Object[]{argument}, null);
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        log(Level.WARN, format, new Object[]{arg1, arg2}, null);
    }

    @Override
    public void warn(String format, Throwable throwable) {
        log(Level.WARN, format, null, throwable);
    }

    @Override
    public void error(String format, Throwable throwable) {
        log(Level.ERROR, format, null, throwable);
    }

    @Override
    public boolean isEnabled() {
        // Always true, so callers never skip building a message while calls are only being
        // recorded.
        return true;
    }
}
