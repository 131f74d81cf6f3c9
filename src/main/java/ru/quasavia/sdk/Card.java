/*
 * Holds card input as normalised by its constructor, checks the number with the Luhn sum, and
 * builds a string in which the full number and the cvv appear only RSA-encrypted.
 * CardFactory.create is the way in from outside the package. cryptogram needs a decodable RSA
 * public key and throws otherwise.
 */
package ru.quasavia.sdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * A card as typed: checks its number and builds the cryptogram sent instead of the card data.
 */
public class Card {

    /** Cryptogram layout version, the first two characters. */
    private static final String VERSION = "01";

    private final String number;
    private final String expiry;
    private final String cvv;

    Card(String number, String expiry, String cvv) {
        // Nulls become empty strings, so later checks never meet null. Spaces are dropped from the
        // number and slashes from the expiry, so "MM/YY" ends up as four characters.
        this.number = number == null ? "" : number.replace(" ", "");
        this.expiry = expiry == null ? "" : expiry.replace("/", "");
        this.cvv = cvv == null ? "" : cvv;
    }

    /**
     * Number check: 13 to 19 digits with a valid Luhn (mod 10) check digit.
     */
    public boolean isValidNumber() {
        if (!number.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Walks from the last digit and doubles every second digit from the right; a result above
        // 9 loses 9, so a 7 counts as 14 - 9 = 5.
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /**
     * Cryptogram: version "01", the first six and last four digits, the expiry as YYMM, then the
     * Base64 of "number@MMYY@cvv" encrypted (RSA, PKCS#1 v1.5) with publicKey, a Base64 X.509
     * public key. Throws if the key is not one.
     */
    public String cryptogram(String publicKey) throws Exception {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        // A null publicKey fails at trim, and malformed Base64 or a key that is not RSA makes
        // decode or generatePublic throw.
        PublicKey key = factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey.trim(), Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] sealed = cipher.doFinal((number + "@" + expiry + "@" + cvv).getBytes(StandardCharsets.UTF_8));
        // Swaps the two halves of a four-character expiry, so "abcd" becomes "cdab"; an expiry of
        // any other length is copied unchanged.
        String yymm = expiry.length() == 4 ? expiry.substring(2) + expiry.substring(0, 2) : expiry;
        return VERSION + number.substring(0, Math.min(6, number.length()))
                + number.substring(Math.max(0, number.length() - 4)) + yymm
                + Base64.encodeToString(sealed, Base64.NO_WRAP);
    }
}
