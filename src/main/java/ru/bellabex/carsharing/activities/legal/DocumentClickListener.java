/*
 * Callback that receives the display name of the tapped document row.
 */
package ru.bellabex.carsharing.activities.legal;

public interface DocumentClickListener {
    public void onDocumentClicked(String name);
}
