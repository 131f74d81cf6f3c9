/*
 * Holds the trip filter choices. hasFilters is true once the payment filter is not ALL or either
 * date bound is set, and clear restores that unfiltered state.
 */
package ru.bellabex.carsharing.fragments.history.trips;

import java.util.Date;

public class TripFilterState {

    public PaymentFilter paymentFilter = PaymentFilter.ALL;
    public Date dateFrom;
    public Date dateTo;

    public void clear() {
        paymentFilter = PaymentFilter.ALL;
        dateFrom = null;
        dateTo = null;
    }

    public boolean hasFilters() {
        return paymentFilter != PaymentFilter.ALL || dateFrom != null || dateTo != null;
    }
}
