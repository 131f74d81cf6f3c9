/*
 * Shows the payment screen, with the selected card in a large card view and the other cards from
 * CardRepository in a list below it. Making a card the default, or removing one after a
 * confirmation dialog, sends the matching RabbitRequest and changes the local repository at once,
 * then calls refreshCards. refreshCards rebuilds the whole screen from the repository and runs
 * again on pull-to-refresh replies, on a successful return from the add-card modal and on
 * selection of tab 2. It switches to a placeholder animation when the repository holds no cards.
 */
package ru.bellabex.carsharing.fragments.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.bellabex.carsharing.activities.main.MainActivity;
import ru.bellabex.carsharing.activities.main.TabListener;
import ru.bellabex.carsharing.binding.AbstractCardsBinding;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.model.BankCard;
import ru.bellabex.carsharing.model.CardRepository;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;

public class PaymentFragment extends BaseFragment
{
    private AbstractCardsBinding binding;
    private CardsAdapter adapter;

    /**
     * Loaded once in onCreateView so the removal dialog can use them without looking up resources
     * each time.
     */
    private String cardRemoveTitle;
    private String cardRemoveMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        binding = DataBindingUtil.bind(view);

        // The switch tests a fixed brand string; only the voronacar and storlet cases replace the
        // main card background with card_background.
        switch ("smartwheels")
        {
            case "voronacar":
            case "storlet": {
                binding.mainCardBack.setBackground(getResources().getDrawable(R.drawable.card_background));
                break;
            }
        }

        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only sends a user_state request; the spinner is stopped in
                // onResponse when the reply arrives.
                sendRabbitRequest(RabbitRequest.userState());
            }
        });

        cardRemoveTitle = getResources().getString(R.string.dialog_remove_card_title);
        cardRemoveMessage = getResources().getString(R.string.dialog_remove_card);

        binding.cards.setHasFixedSize(true);
        // This first list is replaced by the refreshCards call at the end of onCreateView.
        adapter = new CardsAdapter(CardRepository.getInstance().getOtherCards());

        // The listener is set before the adapter is attached and before any rows exist, so every
        // holder gets this listener.
        adapter.setListener(new CardActionListener() {
            @Override
            public void onCardSelected(final BankCard card) {
                // The default-card request goes out and the local repository changes right away,
                // without waiting for a reply; refreshCards then moves the card into the main card
                // view.
                sendRabbitRequest(RabbitRequest.cardDefault(card.cardId));
                CardRepository.getInstance().select(card);
                refreshCards();
            }

            @Override
            public void onCardRemove(final BankCard card) {
                // No dialog is shown when getContext() returns null.
                if (getContext() == null)
                    return;

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                builder.setTitle(cardRemoveTitle)
                        .setMessage(cardRemoveMessage)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Only the OK button removes the card: the remove request is sent,
                                // the card is dropped from the local repository and the screen is
                                // rebuilt.
                                sendRabbitRequest(RabbitRequest.cardRemove(card.cardId));
                                CardRepository.getInstance().removeCard(card);
                                refreshCards();
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });

        binding.cards.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.cards.setLayoutManager(layoutManager);

        binding.buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 14 opens the add-card modal; onActivityResult checks for the same
                // code to refresh after a successful add.
                startModalForResult(14);
            }
        });

        ((MainActivity)getActivity()).setTabListener(new TabListener() {
            @Override
            public void onTabSelected(int tabId) {
                // Coming back to tab 2 reads the repository again, so changes made while another
                // tab was shown appear.
                if (tabId == 2) {
                    refreshCards();
                }
            }
        });

        refreshCards();
        return view;
    }

    /**
     * Rebuilds the whole screen from CardRepository: the list of other cards, the main card view
     * when a card is selected, and the choice between content and placeholder.
     */
    private void refreshCards() {

        CardRepository cardRepository = CardRepository.getInstance();
        adapter.setCards(cardRepository.getOtherCards());

        final BankCard card = cardRepository.getSelectedCard();
        // With no selected card, the gradient and main card are set to GONE, so the list moves up
        // into their space.
        if (card != null) {
            binding.gradientBack.setVisibility(View.VISIBLE);
            binding.mainCard.setVisibility(View.VISIBLE);
            binding.cardType.setImageResource(card.cardType);
            binding.cardName.setText(card.cardName);
            binding.cardNumber.setText(card.getFormattedNumber());
            binding.cardValidValue.setText(card.expiry);
            binding.cardHolder.setText(card.holderName);
        } else {
            binding.gradientBack.setVisibility(View.GONE);
            binding.mainCard.setVisibility(View.GONE);
        }

        // The content-or-placeholder choice depends on cardRepository.cards, a different
        // collection from getOtherCards; when it is empty the background animation plays while the
        // content stays invisible.
        if (cardRepository.cards.size() > 0)
        {
            binding.content.setVisibility(View.VISIBLE);
            binding.backgroundAnimation.setVisibility(View.INVISIBLE);
        }
        else
        {
            binding.content.setVisibility(View.INVISIBLE);
            binding.backgroundAnimation.playAnimation();
            binding.backgroundAnimation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed add-card results leave the screen as it is.
        if(requestCode == 14 && resultCode == Activity.RESULT_OK)
        {
            refreshCards();
        }
    }

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent data)
    {
        switch (type) {
            case "user_state": {
                // The spinner stops on every user_state reply, but the cards are rebuilt only when
                // the reply reports success.
                binding.swipeRefreshLayout.setRefreshing(false);
                if (success)
                    refreshCards();
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment;
    }
}
