/*
 * Start-screen page that returns the safety layout to BaseFragment and, when created, registers id
 * 21 with FragmentFactory for its host activity.
 */
package ru.bellabex.carsharing.fragments.startscreen;

import android.os.Bundle;

import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.smartwheels.R;

public class SafetyFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_startscreen_safety;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        FragmentFactory.setFragmentId(getActivity(), 21);
    }
}
