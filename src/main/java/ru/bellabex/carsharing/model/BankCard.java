/*
 * Holds one saved payment card for display and builds it from a server JSON object. fromJson turns
 * the brand text into a drawable id and joins the two visible number parts into one masked string,
 * which getFormattedNumber later splits for display.
 */
package ru.bellabex.carsharing.model;

import org.json.JSONObject;

import ru.bellabex.carsharing.smartwheels.R;

public class BankCard {

    public String cardId;
    public int cardType;
    public String cardName;
    public String maskedNumber;
    public String expiry;
    public String holderName;
    public boolean main;

    public BankCard(String cardId, int cardType, String cardName, String number, String expiry, String holderName, boolean main) {
        this.cardId = cardId;
        this.cardType = cardType;
        this.cardName = cardName;
        maskedNumber = number;
        this.expiry = expiry;
        this.holderName = holderName;
        this.main = main;
    }

    /**
     * Inserts a space after the fourth character, so "525645•• •••• 4242" becomes "5256 45•• ••••
     * 4242"; a number shorter than four characters throws.
     */
    public String getFormattedNumber() {
        return maskedNumber.substring(0, 4) + " " + maskedNumber.substring(4);
    }

    /**
     * Missing fields become empty strings, and main is true only when the field reads as the text
     * "true", which a JSON boolean true also gives; a null object yields null.
     */
    public static BankCard fromJson(JSONObject card) {
        if (card != null) {
            return new BankCard(
                card.optString("id"),
                iconForBrand(card.optString("type")),
                card.optString("name"),
                card.optString("firstSix") + "•• •••• " + card.optString("lastFour"),
                card.optString("expDate"),
                card.optString("holderName"),
                card.optString("main").equals("true")
            );

        } else {
            return null;
        }
    }

    /**
     * Matching is exact and case-sensitive; any other brand, an empty one included, gets the last
     * icon.
     */
    private static int iconForBrand(String brand) {
        switch (brand) {
            case "Visa": return R.drawable.img_card_visa;
            case "MasterCard": return R.drawable.img_card_mastercard;
            default: return R.drawable.img_card_mir;
        }
    }

}
