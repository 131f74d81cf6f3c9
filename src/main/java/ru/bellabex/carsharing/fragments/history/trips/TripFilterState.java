package ru.bellabex.carsharing.fragments.history.trips;

import java.util.Date;

/**
 * Null dates count as unset bounds.
 */
public class TripFilterState {

    public PaymentFilter filter = PaymentFilter.ALL;
    public Date fromDate;
    public Date toDate;

    public void reset() {
        filter = PaymentFilter.ALL;
        fromDate = null;
        toDate = null;
    }

    /**
     * Returns false only in the reset state: ALL with both dates null.
     */
    public boolean isFiltered() {
        return filter != PaymentFilter.ALL || fromDate != null || toDate != null;
    }
}
