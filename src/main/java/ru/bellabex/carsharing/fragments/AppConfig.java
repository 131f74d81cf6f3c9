/*
 * Settings screen whose button opens modal 16 and whose switch writes the static useLockStub flag,
 * which other code can read without a reference to this fragment.
 */
package ru.bellabex.carsharing.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import ru.bellabex.carsharing.binding.LogsBinding;
import ru.bellabex.carsharing.smartwheels.R;

public class AppConfig extends BaseFragment {

    /**
     * Static, so every instance shares one value; the switch is loaded from it each time the view
     * is created and writes it back on every toggle.
     */
    public static boolean useLockStub;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binds the already inflated view from getLayoutId rather than inflating a new one.
        LogsBinding b = DataBindingUtil.bind(view);
        b.buttonOpenLogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openModal(16);
            }
        });

        b.buttonUseLockStub.setChecked(useLockStub);
        b.buttonUseLockStub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                useLockStub = isChecked;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_secret;
    }
}
