/*
 * Declares the two callbacks a card row sends: make a card the default, or remove it.
 */
package ru.bellabex.carsharing.fragments.payment;

import ru.bellabex.carsharing.model.BankCard;

public interface CardActionListener
{
    void onCardSelected(BankCard card);
    void onCardRemove(BankCard card);
}
