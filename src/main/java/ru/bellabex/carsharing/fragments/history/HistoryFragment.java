/*
 * Hosts a two-tab pager. It builds a pager adapter with two child fragments from FragmentFactory,
 * pairs each with a localized tab title, sets the adapter on the ViewPager and then binds the
 * TabLayout so the tabs follow the pages. Request responses are ignored on this screen.
 */
package ru.bellabex.carsharing.fragments.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.smartwheels.R;

public class HistoryFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager viewPager = view.findViewById(R.id.viewPager);

        // Fragment 5 is the trip history page, fragment 6 the fine history page
        HistoryPagerAdapter historyPagerAdapter = new HistoryPagerAdapter(getChildFragmentManager());
        // addPage appends in call order, so the trips title becomes tab 0 and the fines title
        // becomes tab 1.
        historyPagerAdapter.addPage(FragmentFactory.createFragment(5), getString(R.string.label_history_tab_trips));
        historyPagerAdapter.addPage(FragmentFactory.createFragment(6), getString(R.string.label_history_tab_fines));

        viewPager.setAdapter(historyPagerAdapter);

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // setupWithViewPager builds one tab per adapter page and takes each title from
        // getPageTitle, so it has to run after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent data) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }
}
