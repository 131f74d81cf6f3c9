/*
 * Shows the fragment_scooter_instructions_rough_road screen and, on creation, records id 33 for
 * the hosting activity through FragmentFactory.setFragmentId.
 */
package ru.bellabex.carsharing.fragments.scooter;

import android.os.Bundle;

import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.smartwheels.R;

public class ScooterInstructionsRoughRoadFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentFactory.setFragmentId(getActivity(), 33);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scooter_instructions_rough_road;
    }
}
