/*
 * Start-screen page that returns the bonuses layout to BaseFragment through getLayoutId and, when
 * created, registers id 23 with FragmentFactory for its host activity.
 */
package ru.bellabex.carsharing.fragments.startscreen;

import android.os.Bundle;

import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.smartwheels.R;

public class BonusesFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_startscreen_bonuses;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records id 23 after the superclass call.
        FragmentFactory.setFragmentId(getActivity(), 23);
    }

}
