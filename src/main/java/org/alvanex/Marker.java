package org.alvanex;

/**
 * Tags a log call. The queue logger records the marker of each event; no Logger method takes one yet,
 * so recorded markers are null.
 */
public interface Marker {
}
