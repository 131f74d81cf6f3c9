/*
 * Callback given the zero-based page index chosen in MainActivity's bottom navigation.
 */
package ru.bellabex.carsharing.activities.main;

public interface TabListener {
    public void onTabSelected(int tab);
}
