/*
 * Payment-state choice for filtering trips: all trips, only paid ones or only unpaid ones.
 */
package ru.bellabex.carsharing.fragments.history.trips;

public enum PaymentFilter {

    ALL,
    PAID,
    UNPAID
}
