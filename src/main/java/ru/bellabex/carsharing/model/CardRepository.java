/*
 * Keeps the process-wide list of payment cards, reached through getInstance, and tracks the main
 * card through each card's main flag. select sets that flag on one card and clears it on the rest,
 * and removeCard hands it on when the main card goes. getSelectedCard and getOtherCards split the
 * list around the flag.
 */
package ru.bellabex.carsharing.model;

import java.util.ArrayList;

import ru.bellabex.carsharing.smartwheels.R;

public class CardRepository {

    public ArrayList<BankCard> cards = new ArrayList<>();

    public void select(BankCard card) {
        for (BankCard c: cards) {
            // Compares by reference, so passing a card that is not in the list leaves no card
            // marked main.
            c.main = (c == card);
        }
    }

    public void removeCard(BankCard card) {
        cards.remove(card);
        // When the removed card was main and others remain, the first remaining card becomes main,
        // so getSelectedCard still finds one.
        if (card.main && cards.size() > 0) {
            cards.get(0).main = true;
        }
    }

    public BankCard getSelectedCard() {
        for (BankCard card: cards) {
            if (card.main) return card;
        }
        return null;
    }

    public ArrayList<BankCard> getOtherCards() {
        if (cards.size() > 0) {
            // With no main card every card is returned; the capacity assumes exactly one main
            // card.
            ArrayList<BankCard> result = new ArrayList<>(cards.size() - 1);
            for (BankCard card : cards) {
                if (!card.main) result.add(card);
            }
            return result;
        } else {
            return new ArrayList<>(0);
        }
    }

    private static CardRepository instance;

    public static CardRepository getInstance() {
        if (instance == null) {
            instance = new CardRepository();
        }
        return instance;
    }

    /**
     * Replaces the whole list with three demo cards, the first of them main.
     */
    public void seedDemoCards() {
        cards.clear();
        cards.add(new BankCard("0", R.drawable.img_card_mastercard, "Сбербанк дебет", "525645•• •••• 4242", "12/18", "Ivan Ivanov", true));
        cards.add(new BankCard("1", R.drawable.img_card_visa,       "Кредитка альфа", "427612•• •••• 4252", "06/19", "Ivan Ivanov", false));
        cards.add(new BankCard("2", R.drawable.img_card_mir,        "Без имени",      "225635•• •••• 8341", "10/18", "Ivan Ivanov", false));
    }

}
