package ru.quasavia.sdk;

/**
 * Card factory of the SDK.
 */
public class b_2 {

    /**
     * number: digits only; expiry: MMYY; cvv: digits.
     */
    public static c a(String number, String expiry, String cvv) {
        return new c(number, expiry, cvv);
    }
}
