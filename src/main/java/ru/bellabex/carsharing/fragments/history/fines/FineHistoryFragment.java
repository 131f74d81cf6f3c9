/*
 * Displays the fine history from FineRepository's shared list and lets the user pay a selected
 * fine. A card tap stores the fine as FineRepository's selectedFine; paySelectedFine then shows
 * progress and sends a card charge request for it. When the charge response arrives, the fragment
 * notes that a payment is pending and requests the fine list again. The fine_list response closes
 * progress if a payment was pending, stops the swipe spinner and redraws the list. Pull-to-refresh
 * sends the same fine list request.
 */
package ru.bellabex.carsharing.fragments.history.fines;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import ru.bellabex.carsharing.dialogs.ActionDialog;
import ru.bellabex.carsharing.dialogs.ProgressDialog;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.model.fine.Fine;
import ru.bellabex.carsharing.model.fine.FineRepository;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;

public class FineHistoryFragment extends BaseFragment {

    private FineHistoryAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private ImageView backgroundImage;
    /**
     * True between a card_chargeUserFine response and the next fine_list response, so only a
     * reload started by a payment dismisses the progress dialog.
     */
    private boolean awaitingPayment;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendRabbitRequest(RabbitRequest.fineList());
            }
        });

        backgroundImage = view.findViewById(R.id.background_image);

        RecyclerView list = view.findViewById(R.id.history_fines);
        list.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);

        // The adapter reads FineRepository's list object itself, not a copy, so it shows whatever
        // that list holds when notifyDataSetChanged runs.
        adapter = new FineHistoryAdapter(FineRepository.getInstance().fines);
        // The listener is set before setAdapter so it is in place when the first holders are
        // created.
        adapter.setClickListener(new FineClickListener() {
            @Override
            public void onFineClick(Fine fine) {
                // Stored so that paySelectedFine can charge this fine later.
                FineRepository.getInstance().selectedFine = fine;

                // Paying an unpaid fine from the list is only offered in the dev flavor
                if ("smartwheels".equals("dev") && !fine.isClosed()) {
                    ActionDialog.show(FineHistoryFragment.this, "pay_fine");
                }
            }
        });

        list.setAdapter(adapter);
    }

    /**
     * Redraws every card, then shows the background image only when the list is empty. For
     * example, 0 fines makes it VISIBLE and 3 fines makes it INVISIBLE.
     */
    private void updateEmptyState() {
        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() > 0) {
            backgroundImage.setVisibility(View.INVISIBLE);
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fine_history;
    }

    /**
     * Requires selectedFine to have been set by a card tap first; if it is still null, getFineId
     * throws NullPointerException.
     */
    public void paySelectedFine() {
        ProgressDialog.showRequestProgress(this, 20);
        sendRabbitRequest(RabbitRequest.cardChargeUserFine(FineRepository.getInstance().selectedFine.getFineId()));
    }

    /**
     * type must not be null, because a switch on a null String throws NullPointerException.
     */
    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent data) {
        switch (type) {
            case "card_chargeUserFine":
                // Set before the reload is sent so that the fine_list case knows to close the
                // progress dialog.
                awaitingPayment = true;
                ProgressDialog.showRequestProgress(this, 21);
                sendRabbitRequest(RabbitRequest.fineList());
                break;
            case "fine_list":
                if (awaitingPayment)
                    dismissProgress();

                awaitingPayment = false;
                // Stops the pull-to-refresh spinner whether the reload came from a swipe or from a
                // payment.
                refreshLayout.setRefreshing(false);
                updateEmptyState();
                break;
        }
    }
}
