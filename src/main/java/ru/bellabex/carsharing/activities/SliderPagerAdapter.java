/*
 * Adapts a caller-supplied list of onboarding fragments for a ViewPager: position N returns
 * element N, and the page count equals the list's size.
 */
package ru.bellabex.carsharing.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SliderPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    SliderPagerAdapter(FragmentManager fm, List<Fragment> fr) {
        super(fm);
        fragments = fr;
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position throws from List.get.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
