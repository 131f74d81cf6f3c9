/*
 * Shows the fragment_scooter_instructions_do_not_touch_pedal screen and records id 28 through
 * FragmentFactory.setFragmentId; ScooterInstructionsPedalWarningSecondFragment uses the same
 * layout with id 29.
 */
package ru.bellabex.carsharing.fragments.scooter;

import android.os.Bundle;

import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.smartwheels.R;

public class ScooterInstructionsPedalWarningFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentFactory.setFragmentId(getActivity(), 28);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scooter_instructions_do_not_touch_pedal;
    }
}
