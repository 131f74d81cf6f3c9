/*
 * Callbacks through which payment tasks report success, failure or cancellation.
 */
package ru.quasavia.sdk.view;

import ru.quasavia.sdk.api.models.response.ChargeResult;

public interface PayResultListener {

    void onCancel();

    void onSuccess(ChargeResult response);

    void onFailure(ChargeResult response);
}
