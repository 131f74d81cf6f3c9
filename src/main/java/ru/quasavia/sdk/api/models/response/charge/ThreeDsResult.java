/*
 * Charge result that always reports failure with no message and carries acsUrl, md and paReq in a
 * nested ThreeDs holder that the constructor fills.
 */
package ru.quasavia.sdk.api.models.response.charge;

import ru.quasavia.sdk.api.models.response.ChargeResult;

/**
 * Charge answer that asks for 3-D Secure: the bank page address and the form values it takes.
 */
public class ThreeDsResult extends ChargeResult {

    public ThreeDs threeDs;

    public ThreeDsResult(String acsUrl, String md, String paReq) {
        super(false, null);
        threeDs = new ThreeDs();
        threeDs.acsUrl = acsUrl;
        threeDs.md = md;
        threeDs.paReq = paReq;
    }

    public static class ThreeDs {
        public String acsUrl;
        public String md;
        public String paReq;
    }

    @Override
    public String toString() {
        // paReq is left out of the printed form.
        return "ThreeDsResult{acsUrl=" + threeDs.acsUrl + ", md=" + threeDs.md + "}";
    }
}
