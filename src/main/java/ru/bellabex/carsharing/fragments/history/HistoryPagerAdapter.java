package ru.bellabex.carsharing.fragments.history;

import android.support.v4.app.i;
import android.support.v4.app.n;
import android.support.v4.app.r;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps pages and titles in two parallel lists; index N of one matches index N of the other.
 */
public class HistoryPagerAdapter extends r {

    private final List<i> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    HistoryPagerAdapter(n fm) {
        super(fm);
    }

    @Override
    public i a(int position) {
        return pages.get(position);
    }

    @Override
    public int b() {
        return pages.size();
    }

    /**
     * Always add to both lists together so the pages and titles stay the same length.
     */
    public void addPage(i page, String title) {
        pages.add(page);
        titles.add(title);
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }
}
