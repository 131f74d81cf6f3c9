/*
 * Lazily created, synchronized singleton whose public fields callers read and replace directly.
 * selectedTrip is null until set, and historyFilters starts as a fresh TripFilterState.
 */
package ru.bellabex.carsharing.model.rent;

import java.util.LinkedList;

import ru.bellabex.carsharing.fragments.history.trips.TripFilterState;

/**
 * Holds the trip history, the trip opened in the details screen and the history filters.
 */
public class AppState {

    private static AppState instance;

    public LinkedList<Rent> rents = new LinkedList<>();
    public Rent selectedTrip;
    public TripFilterState historyFilters = new TripFilterState();

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
