/*
 * Shows bank cards in a RecyclerView, one inflated view_payment_card row per card, filling name,
 * formatted number and type icon from each BankCard. Each row has a menu button that opens a
 * popup; its item choice goes to the CardActionListener together with the card last bound to that
 * row. The listener is handed to each holder when the holder is created, so setListener has to run
 * before rows are made. setCards swaps in a new list and redraws all rows.
 */
package ru.bellabex.carsharing.fragments.payment;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.bellabex.carsharing.model.BankCard;
import ru.bellabex.carsharing.smartwheels.R;

public class CardsAdapter extends RecyclerView.Adapter {

    /**
     * Keeps the listener it was built with and the card from the latest bind, so the popup menu
     * always acts on the card the row shows right now.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        TextView numberView;
        ImageView typeView;

        CardActionListener listener;
        BankCard card;

        CardViewHolder(View itemView, CardActionListener listener) {
            super(itemView);

            this.listener = listener;

            nameView = itemView.findViewById(R.id.card_name);
            numberView = itemView.findViewById(R.id.card_number);
            typeView = itemView.findViewById(R.id.card_type);

            ImageButton button = itemView.findViewById(R.id.button_menu);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(view.getContext(), view);
                    popup.getMenuInflater().inflate(R.menu.card, popup.getMenu());
                    popup.setGravity(Gravity.END);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // The menu item with order 0 makes the card the default; an item with
                            // any other order removes it, so the order of items in the card menu
                            // decides the action.
                            if (menuItem.getOrder() == 0)
                                CardViewHolder.this.listener.onCardSelected(card);
                            else
                                CardViewHolder.this.listener.onCardRemove(card);
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }
    }

    /**
     * Holds the list that was passed in, not a copy; positions from the RecyclerView index
     * straight into it.
     */
    private ArrayList<BankCard> cards;
    private CardActionListener listener;

    CardsAdapter(ArrayList<BankCard> cards)
    {
        this.cards = cards;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.view_payment_card, parent, false);

        // The listener is read at creation time, so holders created before setListener keep the
        // old value, which is null if none had been set.
        return new CardViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((CardViewHolder)holder, position);
    }

    public void bindCard(CardViewHolder holder, int position)
    {
        BankCard card = cards.get(position);
        // Replaced on every bind, so a recycled row's menu acts on the card it shows now, not the
        // one it showed first.
        holder.card = card;
        holder.nameView.setText(card.cardName);
        holder.numberView.setText(card.getFormattedNumber());
        // cardType is used directly as an image resource id.
        holder.typeView.setImageResource(card.cardType);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }


    public void setListener(CardActionListener listener) {
        this.listener = listener;
    }


    /**
     * Rebinds every row with notifyDataSetChanged, because no per-item difference is worked out
     * between the old list and the new one.
     */
    public void setCards(ArrayList<BankCard> cards)
    {
        this.cards = cards;
        notifyDataSetChanged();
    }
}
