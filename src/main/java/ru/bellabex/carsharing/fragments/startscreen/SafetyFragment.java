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
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Records id 21, ordered after the superclass call like the other fragments here.
        FragmentFactory.setFragmentId(p(), 21);
    }
}
