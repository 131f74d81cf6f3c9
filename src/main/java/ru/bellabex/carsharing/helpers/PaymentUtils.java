/*
 * Builds a card cryptogram with the session's payment key. When that key is null, empty or the
 * text "null", the payment_key string resource is used instead. Any exception is printed and null
 * is returned.
 */
package ru.bellabex.carsharing.helpers;

import android.content.Context;

import ru.bellabex.carsharing.services.AuthSession;
import ru.bellabex.carsharing.smartwheels.R;
import ru.quasavia.sdk.Card;

public class PaymentUtils {

    public static String encodeWithKey(Context context, Card card) {
        String publicId = null;

        try {
            publicId = AuthSession.getInstance().getPaymentAuthKey();
            if(publicId == null || publicId.isEmpty() || publicId.equals("null")) {
                publicId = context.getString(R.string.payment_key);
            }
            return card.cryptogram(publicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
