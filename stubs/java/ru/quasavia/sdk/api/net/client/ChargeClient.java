/* Stand-in for the payment SDK's ChargeClient, the REST client of the card charge server (a billing
   service that is not built here). It reaches no server: every charge and confirm is declined,
   unless a test's own call to setAnswers says otherwise. */
package ru.quasavia.sdk.api.net.client;

import android.app.Activity;

import ru.quasavia.sdk.api.models.response.ChargeResult;
import ru.quasavia.sdk.net.ApiException;

public class ChargeClient {

    private static ChargeResult chargeAnswer;
    private static ChargeResult confirmAnswer;

    /** For tests only: the answers the next calls give; null goes back to declined. */
    public static void setAnswers(ChargeResult charge, ChargeResult confirm) {
        chargeAnswer = charge;
        confirmAnswer = confirm;
    }

    public ChargeResult charge(Activity activity, String transactionId, String cryptogram, String cardHolder,
                               String cardNumber, String cardExpiry, double amount, String currency,
                               String description, String email) throws ApiException {
        if (cryptogram == null || cryptogram.isEmpty()) {
            throw new ApiException("No card cryptogram");
        }
        return chargeAnswer != null ? chargeAnswer : declined();
    }

    public ChargeResult confirm(Activity activity, String transactionId, String md, String paRes) {
        return confirmAnswer != null ? confirmAnswer : declined();
    }

    private static ChargeResult declined() {
        return new ChargeResult(false, "Declined: payment not made");
    }
}
