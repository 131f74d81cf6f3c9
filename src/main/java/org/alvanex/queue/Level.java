/*
 * Declared from least to most severe, so ordinal order matches severity.
 */
package org.alvanex.queue;

/**
 * Level of a recorded log event.
 */
public enum Level {
    DEBUG, INFO, WARN, ERROR
}
