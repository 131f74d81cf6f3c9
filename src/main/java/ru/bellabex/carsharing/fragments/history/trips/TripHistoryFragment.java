/*
 * Shows the rent history from AppState's shared rent list, with pull-to-refresh, a filter button
 * and per-trip details. A card tap stores the trip as AppState's selectedTrip and opens
 * TripDetailsActivity for a result. On return with that request code, the fragment shows the
 * spinner and requests the history again. Each rent_history response stops the spinner and redraws
 * the list through updateEmptyState. The filter button opens HistoryFiltersDialog and hands it the
 * adapter and the filter indicator view from this layout.
 */
package ru.bellabex.carsharing.fragments.history.trips;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.bellabex.carsharing.activities.TripDetailsActivity;
import ru.bellabex.carsharing.dialogs.HistoryFiltersDialog;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.model.rent.AppState;
import ru.bellabex.carsharing.model.rent.Rent;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;

public class TripHistoryFragment extends BaseFragment {

    private TripHistoryAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private FloatingActionButton filterButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendRabbitRequest(RabbitRequest.rentHistory());
            }
        });

        RecyclerView list = view.findViewById(R.id.history_trips);
        list.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);

        // The adapter gets AppState's rent list object itself, not a copy, so it shows that list's
        // contents whenever notifyDataSetChanged runs.
        adapter = new TripHistoryAdapter(getContext(), AppState.getInstance().rents);
        adapter.setClickListener(new TripClickListener() {
            @Override
            public void onTripClick(Rent trip) {
                // The intent carries no extras; the chosen trip reaches the details screen only
                // through AppState's selectedTrip.
                AppState.getInstance().selectedTrip = trip;
                Intent i = new Intent(getActivity(), TripDetailsActivity.class);
                // 997 is the request code that onActivityResult matches to start a reload.
                startActivityForResult(i, 997);
            }
        });

        list.setAdapter(adapter);

        filterButton = view.findViewById(R.id.button_filters);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryFiltersDialog dialog = new HistoryFiltersDialog();
                dialog.setAdapter(adapter, view.findViewById(R.id.filters_indicator));
                dialog.show(getFragmentManager(), null);
            }
        });

        // Called once during setup so the filter button starts hidden when the list is already
        // empty.
        updateEmptyState();
    }

    /**
     * Redraws every card, then shows the filter button only when there is at least one trip.
     * INVISIBLE keeps the button's space in the layout.
     */
    private void updateEmptyState() {
        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() > 0) {
            filterButton.setVisibility(View.VISIBLE);
        } else {
            filterButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the trip details screen reloads the history
        if (requestCode == 997) {
            // The reload runs for any result code, including a cancel. The spinner is turned on
            // here because no swipe started this reload, and the rent_history response turns it
            // off.
            refreshLayout.setRefreshing(true);
            sendRabbitRequest(RabbitRequest.rentHistory());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_history;
    }

    /**
     * type must not be null, because a switch on a null String throws NullPointerException.
     */
    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent data) {
        // Any other response type matches no case and is ignored.
        switch (type) {
            case "rent_history":
                refreshLayout.setRefreshing(false);
                updateEmptyState();
                break;
        }
    }
}
