/*
 * Callback that a trip card invokes with the Rent bound to it.
 */
package ru.bellabex.carsharing.fragments.history.trips;

import ru.bellabex.carsharing.model.rent.Rent;

public interface TripClickListener {

    void onTripClick(Rent trip);
}
