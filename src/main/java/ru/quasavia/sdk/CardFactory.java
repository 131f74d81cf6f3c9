/*
 * Public way to build a Card, whose constructor is package-private; Card also strips spaces and
 * slashes from the input.
 */
package ru.quasavia.sdk;

/**
 * Card factory of the SDK.
 */
public class CardFactory {

    /**
     * number: digits only; expiry: MMYY; cvv: digits.
     */
    public static Card create(String number, String expiry, String cvv) {
        return new Card(number, expiry, cvv);
    }
}
