/*
 * Bottom-sheet dialog that filters the trip history by payment state and by a day range, then
 * pushes the filtered list into an adapter supplied from outside. The filter values live in
 * AppState.historyFilters, so they outlast the dialog. Every control writes there and then calls
 * refreshList, which rereads AppState.rents, applies both filters and hands the result to the
 * adapter and the filter indicator. setAdapter has to be called before the dialog is shown,
 * because onCreate dismisses an instance that has no adapter. Date labels are drawn from one
 * shared Calendar, so it is set to a date just before each label is rendered.
 */
package ru.bellabex.carsharing.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;

import ru.bellabex.carsharing.binding.HistoryRatesFiltersBinding;
import ru.bellabex.carsharing.fragments.history.trips.PaymentFilter;
import ru.bellabex.carsharing.fragments.history.trips.TripHistoryAdapter;
import ru.bellabex.carsharing.helpers.DateUtils;
import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.model.rent.AppState;
import ru.bellabex.carsharing.model.rent.Rent;
import ru.bellabex.carsharing.smartwheels.R;

/**
 * Receives picked dates through onDateSelected, with the request code it passed to
 * DatePickerHelper.show.
 */
public class HistoryFiltersDialog extends android.support.design.widget.BottomSheetDialogFragment implements DatePickerHelper.DateSelectionListener {
    /**
     * Both colours are read in onCreateDialog and stay 0 when the context was null there.
     */
    private int activeTextColor;
    private int inactiveTextColor;
    /**
     * selectLabel is the placeholder for an empty date field; dateFormat is formatted with day of
     * month, a three-letter month and year.
     */
    private String selectLabel;
    private String dateFormat;
    /**
     * Shared scratch calendar: whoever calls showFromLabel or showToLabel must first set it to the
     * date to display.
     */
    private Calendar calendar;

    private HistoryRatesFiltersBinding binding;
    private TripHistoryAdapter adapter;

    private String[] monthNames;
    private ImageView filterIndicator;

    /**
     * The bounds last picked or restored, handed to the picker as its starting value; null while a
     * bound is unset.
     */
    private Date fromDate;
    private Date toDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after a recreate (e.g. a rotation): setAdapter has not run for this instance,
        // so the dialog is removed instead of shown. The filters stay in AppState.
        if (adapter == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        HistoryRatesFiltersBinding binding = HistoryRatesFiltersBinding.inflate(
                LayoutInflater.from(getContext()));
        // Kept in a field so refreshList and the label helpers can reach the views after this
        // method returns.
        this.binding = binding;

        // Style prereqs
        calendar = Calendar.getInstance(TimeZone.getDefault());
        // Indexed by Calendar.MONTH, which is zero-based, so the array must start with the first
        // month.
        monthNames = getResources().getStringArray(R.array.months);

        // Dialog prereqs
        if (getContext() != null) {
            activeTextColor = ContextCompat.getColor(
                    getContext(), R.color.history_filters_header_button_active_text);
            inactiveTextColor = ContextCompat.getColor(
                    getContext(), R.color.history_filters_header_button_inactive_text);
            selectLabel = getResources().getString(R.string.label_history_filters_range_select);
            dateFormat = getResources().getString(R.string.label_history_filters_range_date_blank);
        } else {
            Logger.logError("For some reason, got `null` context when creating the HistoryFragment.");
        }

        // Header buttons
        binding.all.setOnClickListener((View v) -> {
            // Each header button writes the shared filter and rebuilds the list at once; there is
            // no confirm step.
            AppState.getInstance().historyFilters.paymentFilter = PaymentFilter.ALL;
            refreshList();
        });
        binding.paid.setOnClickListener((View v) -> {
            AppState.getInstance().historyFilters.paymentFilter = PaymentFilter.PAID;
            refreshList();
        });
        binding.unpaid.setOnClickListener((View v) -> {
            AppState.getInstance().historyFilters.paymentFilter = PaymentFilter.UNPAID;
            refreshList();
        });

        // Date pickers
        binding.dateFrom.setOnClickListener((View v) -> {
            if (getContext() != null) {
                // Request code 0 marks the lower bound, and onDateSelected routes by it; fromDate
                // may be null when no bound was chosen yet.
                DatePickerHelper.show(getContext(), fromDate, 0, this);
            }
        });

        binding.clearFrom.setOnClickListener((View v) -> {
            // Makes the field look empty again (placeholder in accent colour, clear icon hidden);
            // nulling the AppState bound removes the lower limit in refreshList.
            binding.dateFrom.setText(selectLabel);
            binding.dateFrom.setTextColor(getResources().getColor(R.color.colorAccent));
            binding.clearFrom.setVisibility(View.GONE);
            AppState.getInstance().historyFilters.dateFrom = null;
            refreshList();
        });

        binding.dateTo.setOnClickListener((View v) -> {
            if (getContext() != null) {
                // Code 1 marks the upper bound; onDateSelected treats any nonzero code this way.
                DatePickerHelper.show(getContext(), toDate, 1, this);
            }
        });

        binding.clearTo.setOnClickListener((View v) -> {
            binding.dateTo.setText(selectLabel);
            binding.dateTo.setTextColor(getResources().getColor(R.color.colorAccent));
            binding.clearTo.setVisibility(View.GONE);
            AppState.getInstance().historyFilters.dateTo = null;
            refreshList();
        });

        // Clear button
        binding.buttonClear.setOnClickListener((View v) -> {
            // Resets both date fields the same way the single clear buttons do, then clears the
            // shared filters and rebuilds.
            binding.dateFrom.setText(selectLabel);
            binding.dateFrom.setTextColor(getResources().getColor(R.color.colorAccent));
            binding.clearFrom.setVisibility(View.GONE);

            binding.dateTo.setText(selectLabel);
            binding.dateTo.setTextColor(getResources().getColor(R.color.colorAccent));
            binding.clearTo.setVisibility(View.GONE);

            AppState.getInstance().historyFilters.clear();
            refreshList();
        });

        // Shows filters left from an earlier opening before the sheet appears.
        restoreDateLabels();

        // The base class builds a BottomSheetDialog, so the cast holds; the inflated layout
        // becomes its content.
        android.support.design.widget.BottomSheetDialog dialog = (android.support.design.widget.BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(binding.getRoot());
        return dialog;
    }

    /**
     * Rebuilds the adapter list from AppState.rents. A trip is kept only if it passes the payment
     * filter and lies inside the day range.
     */
    private void refreshList() {
        // Keeps the header highlight in step with the filter, also when the change came from a
        // date control.
        updateFilterButtons();

        LinkedList<Rent> trips = new LinkedList<>();
        for (Rent rent : AppState.getInstance().rents) {
            // Payment test: with UNPAID selected, a settled rent gives true != false, so it is
            // skipped; with ALL the test is bypassed.
            if (AppState.getInstance().historyFilters.paymentFilter != PaymentFilter.ALL
                    && rent.isSettled() != (AppState.getInstance().historyFilters.paymentFilter == PaymentFilter.PAID)) {
                continue; // skip the filtered by payment
            }

            // 0 is below any yyMMdd number, so an unset lower bound lets every trip through.
            int from = 0;
            if (AppState.getInstance().historyFilters.dateFrom != null) {
                from = Integer.parseInt(
                        DateUtils.formatDate("yyMMdd",
                                AppState.getInstance().historyFilters.dateFrom));
            }

            // 991231 is the largest yyMMdd number, so an unset upper bound never excludes a trip.
            int to = 991231;
            if (AppState.getInstance().historyFilters.dateTo != null) {
                to = Integer.parseInt(
                        DateUtils.formatDate("yyMMdd",
                                AppState.getInstance().historyFilters.dateTo));
            }

            // As yyMMdd integers, days compare in calendar order within one century because the
            // year digits are the most significant; time of day is dropped, so both bounds include
            // their whole day.
            int startDay = Integer.parseInt(DateUtils.formatDate("yyMMdd", rent.getCreatedAt()));
            int finishDay = Integer.parseInt(DateUtils.formatDate("yyMMdd", rent.getFinishedAt()));

            // A trip must lie fully inside the range: it starts on or after the lower day and
            // finishes on or before the upper day, so one that crosses a bound is dropped.
            if (startDay < from || finishDay > to) {
                continue; // skip the filtered by date
            }

            trips.add(rent);
        }

        if (AppState.getInstance().historyFilters.hasFilters()) {
            filterIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's layout space, so nothing around it shifts.
            filterIndicator.setVisibility(View.INVISIBLE);
        }

        // adapter and filterIndicator come only from setAdapter.
        adapter.setTrips(trips);
    }

    private void restoreDateLabels() {
        updateFilterButtons();

        // Restore date pickers state
        if (AppState.getInstance().historyFilters.dateFrom != null) {
            // The calendar is set first because showFromLabel reads the calendar, not fromDate.
            fromDate = AppState.getInstance().historyFilters.dateFrom;
            calendar.setTime(fromDate);
            showFromLabel();
        }
        if (AppState.getInstance().historyFilters.dateTo != null) {
            toDate = AppState.getInstance().historyFilters.dateTo;
            calendar.setTime(toDate);
            showToLabel();
        }
    }

    private void updateFilterButtons() {
        // Restore header buttons state
        PaymentFilter state = AppState.getInstance().historyFilters.paymentFilter;
        // Each case highlights one button and clears the other two; the default leaves the buttons
        // as they are.
        switch (state) {
        case ALL:
            highlightSelected(binding.all);
            clearHighlight(binding.paid);
            clearHighlight(binding.unpaid);
            break;
        case PAID:
            highlightSelected(binding.paid);
            clearHighlight(binding.all);
            clearHighlight(binding.unpaid);
            break;
        case UNPAID:
            highlightSelected(binding.unpaid);
            clearHighlight(binding.all);
            clearHighlight(binding.paid);
            break;
        default:
            break;
        }
    }

    /**
     * Must be called before the dialog is shown: refreshList writes to both, and onCreate
     * dismisses an instance without an adapter.
     */
    public void setAdapter(TripHistoryAdapter adapter, ImageView filterIndicator) {
        this.adapter = adapter;
        this.filterIndicator = filterIndicator;
    }

    private void highlightSelected(TextView view) {
        view.setTextColor(activeTextColor);

        // Each button has its own selected background, chosen by view id.
        switch (view.getId()) {
        case R.id.all:
            view.setBackgroundResource(R.drawable.back_badge_all_selected);
            break;
        case R.id.paid:
            view.setBackgroundResource(R.drawable.back_badge_paid_selected);
            break;
        case R.id.unpaid:
            view.setBackgroundResource(R.drawable.back_badge_unpaid_selected);
            break;
        }
    }

    private void clearHighlight(TextView view) {
        view.setTextColor(inactiveTextColor);

        // all and unpaid have no unselected background, while paid switches to its own unselected
        // drawable.
        switch (view.getId()) {
        case R.id.all:
        case R.id.unpaid:
            view.setBackground(null);
            break;
        case R.id.paid:
            view.setBackgroundResource(R.drawable.back_badge_paid_unselected);
            break;
        }
    }

    @Override
    public void onDateSelected(Date date, int requestCode) {
        // Hour, minute and second are zeroed so the stored bound marks the start of the chosen
        // day; the calendar is also left on that date for the label helper below.
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        date = calendar.getTime();

        // Code 0 sets the lower bound; any other code sets the upper one.
        switch (requestCode) {
        case 0: // from
            // Safe to call before the field is assigned, since the label reads the calendar set
            // above.
            showFromLabel();
            fromDate = date;
            AppState.getInstance().historyFilters.dateFrom = date;
            break;
        default: // to
            showToLabel();
            toDate = date;
            AppState.getInstance().historyFilters.dateTo = date;
            break;
        }

        // Rebuilds the list at once with the new bound.
        refreshList();
    }

    private void showFromLabel() {
        binding.clearFrom.setVisibility(View.VISIBLE);
        // The month name comes from monthNames at the calendar's month index, lowercased and cut
        // to its first three characters, so a name such as "January" becomes "jan".
        binding.dateFrom.setText(String.format(dateFormat,
                calendar.get(Calendar.DAY_OF_MONTH),
                monthNames[calendar.get(Calendar.MONTH)].toLowerCase().substring(0, 3),
                calendar.get(Calendar.YEAR)));
        // Black text marks a chosen date, as opposed to the accent-coloured placeholder.
        binding.dateFrom.setTextColor(getResources().getColor(R.color.black));
    }

    private void showToLabel() {
        binding.clearTo.setVisibility(View.VISIBLE);
        // Same format as the lower bound, driven by the calendar set just before.
        binding.dateTo.setText(String.format(dateFormat,
                calendar.get(Calendar.DAY_OF_MONTH),
                monthNames[calendar.get(Calendar.MONTH)].toLowerCase().substring(0, 3),
                calendar.get(Calendar.YEAR)));
        binding.dateTo.setTextColor(getResources().getColor(R.color.black));
    }
}
