/*
 * Runs 3-D Secure card authentication inside a D3SView and ends the hosting screen with the
 * outcome. On success, md and paRes go to PaymentAuth before finishWithResult; on error, the
 * activity just finishes.
 */
package ru.bellabex.carsharing.fragments.payment;

import android.os.Bundle;
import android.view.View;

import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.model.PaymentAuth;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.D3SView;

public class WebPaymentFragment extends BaseFragment implements D3SView.AuthorizationListener
{
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout root is cast to D3SView, so fragment_web must have a D3SView as its root
        // view.
        D3SView d3sView = (D3SView) view;
        // The listener is registered before startPayment, so the view can report onResult or
        // onError to this fragment.
        d3sView.setAuthorizationListener(this);
        d3sView.startPayment();
    }

    @Override
    public void onResult(String md, String paRes) {
        // The values are payment authentication data, so only the event is tracked.
        track("3-D Secure result received");
        // The values are stored before finishWithResult, so they are already in place when the
        // result is delivered.
        PaymentAuth.setMdAndPaymentId(md, paRes);
        finishWithResult();
    }

    @Override
    public void onError(int errorCode, String description, String failingUrl) {
        // The error code, description and URL are not used; the activity finishes either way.
        finishActivity();
    }
}
