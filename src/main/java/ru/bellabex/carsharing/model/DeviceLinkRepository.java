/*
 * Lazily created single instance. Callers fill and read its public map directly, and nothing here
 * clears or copies it.
 */
package ru.bellabex.carsharing.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide legal document links from "device_link": document title -> relative path under
 * images_url, in the order the server sent them.
 */
public class DeviceLinkRepository {

    /**
     * final fixes the map object, not its contents.
     */
    public final Map<String, String> documentUrls = new LinkedHashMap<>();

    private static DeviceLinkRepository instance;

    public static DeviceLinkRepository getInstance() {
        if (instance == null) {
            instance = new DeviceLinkRepository();
        }
        return instance;
    }
}
