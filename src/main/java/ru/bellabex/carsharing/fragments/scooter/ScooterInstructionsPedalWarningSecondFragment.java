/*
 * Shows the same fragment_scooter_instructions_do_not_touch_pedal screen as
 * ScooterInstructionsPedalWarningFragment; only the id it records through
 * FragmentFactory.setFragmentId differs, 29 instead of 28.
 */
package ru.bellabex.carsharing.fragments.scooter;

import android.os.Bundle;

import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.smartwheels.R;

public class ScooterInstructionsPedalWarningSecondFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentFactory.setFragmentId(getActivity(), 29);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scooter_instructions_do_not_touch_pedal;
    }
}
