/*
 * Stores the latest payment authentication values in one hidden instance that only the static
 * methods reach, and turns them into a URL-encoded form body. setAuthData and setMdAndPaymentId
 * both write md, so the one that ran last decides the md that buildPostBody sends.
 */
package ru.bellabex.carsharing.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PaymentAuth {

    private String acsUrl;
    private String md;
    private String paReq;
    private String paymentId;

    private static PaymentAuth instance;

    private static PaymentAuth getInstance() {
        if (instance == null) {
            instance = new PaymentAuth();
        }
        return instance;
    }

    private PaymentAuth() {

    }

    public static void setAuthData(String acsUrl, String md, String paReq) {
        PaymentAuth.getInstance().acsUrl = acsUrl;
        PaymentAuth.getInstance().md = md;
        PaymentAuth.getInstance().paReq = paReq;
    }

    public static void setMdAndPaymentId(String md, String paymentId) {
        PaymentAuth.getInstance().md = md;
        PaymentAuth.getInstance().paymentId = paymentId;
    }

    public static String getAcsUrl() {
        return getInstance().acsUrl;
    }

    public static String getMd() {
        return getInstance().md;
    }

    public static String getPaReq() {
        return getInstance().paReq;
    }

    public static String getPaymentId() {
        return getInstance().paymentId;
    }

    /**
     * Each value is URL-encoded as UTF-8; setAuthData must run first, because URLEncoder throws
     * NullPointerException on a null md or paReq.
     */
    public static String buildPostBody() {
        return "MD="     + urlEncode(getInstance().md)    + "&" +
               "PaReq="  + urlEncode(getInstance().paReq) + "&" +
               "TermUrl="+ urlEncode("https://quasavia.ru/");
    }

    /**
     * UTF-8 is always supported, so the catch is not reached in practice; if it were, null would
     * be returned.
     */
    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

}
