/*
 * Builds a tree of FaqItem objects from a JSON array of FAQ nodes and holds one shared FaqCatalog.
 * parseItems calls itself for each node that has a "page" key, so the nesting depth follows the
 * JSON.
 */
package ru.bellabex.carsharing.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.bellabex.carsharing.helpers.NetworkUtils;

/**
 * Process-wide FAQ tree. items and answer are public and are filled by callers; nothing in this
 * class sets them.
 */
public class FaqCatalog {

    public ArrayList<FaqItem> items = new ArrayList<>();
    public String answer = "";

    private static FaqCatalog instance;

    /**
     * Creates the shared catalog on first call; every later call returns the same object.
     */
    public static FaqCatalog getInstance() {
        if (instance == null) {
            instance = new FaqCatalog();
        }
        return instance;
    }

    /**
     * A null array gives an empty list. A node with "page" becomes level 1, with its children
     * parsed first and its page entries appended after them. Any other node is a level 2 leaf with
     * no subitems. A missing id, title or question becomes an empty string.
     */
    public static ArrayList<FaqItem> parseItems(JSONArray array) {
        ArrayList<FaqItem> result = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                ArrayList<FaqItem> subitems = new ArrayList<>();
                int level;
                if (object.has("page")) {
                    level = 1;
                    subitems = parseItems(NetworkUtils.extractJsonObjects(object.optJSONObject("children")));
                    if (object.optJSONArray("page") != null) {
                        subitems.addAll(parseItems(object.optJSONArray("page")));
                    }
                } else {
                    level = 2;
                }

                result.add(new FaqItem(object.optString("id"), level, object.optString("title"), object.optString("question"), subitems));
            }
        }
        return result;
    }
}
