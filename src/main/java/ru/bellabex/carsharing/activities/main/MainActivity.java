/*
 * Hosts four fragment pages in a pager that cannot be swiped, so the bottom navigation bar is the
 * only way to switch pages. Selecting an item works out the page index from the item's menu order,
 * stores it in the static selectedTab, tells tabListener and jumps to that page without animation.
 * Back on a non-map tab returns to the map tab. On the map tab, Back shows a snackbar, and a
 * second press while it is shown exits. setTabListener must be called before the first selection,
 * because the listener is called without a null check.
 */
package ru.bellabex.carsharing.activities.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.util.Arrays;

import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.helpers.MessageUtils;
import ru.bellabex.carsharing.views.NonSwipeableViewPager;

public class MainActivity extends AppCompatActivity {
    /**
     * True from the moment the exit snackbar is shown until it is swiped away or times out.
     */
    private boolean exitPending = false;

    private BottomNavigationViewEx bottomNavigation;

    TabListener tabListener;

    /**
     * Static, so it holds the last selected page index for every instance and for other classes.
     */
    public static int selectedTab;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        setTranslucentStatus(false);

        // The page order here sets the page indices 0 to 3 that the navigation items map onto.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), Arrays.asList(
                FragmentFactory.createFragment(3),
                FragmentFactory.createFragment(4),
                FragmentFactory.createFragment(7),
                FragmentFactory.createFragment(8))
        );

        final NonSwipeableViewPager viewPager = findViewById(R.id.content_pager);
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps all three other pages alive, so none of the four fragments is
        // destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(3);

        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Menu item orders are offset by 3 from the page indices
                selectedTab = (item.getOrder() - 3);
                tabListener.onTabSelected(selectedTab);
                viewPager.setCurrentItem(selectedTab, false);
                return true;
            }
        });
        bottomNavigation.enableShiftingMode(false);
    }

    @Override
    public void onBackPressed() {
        // A null bar falls into the exit path.
        if (bottomNavigation == null || bottomNavigation.getSelectedItemId() == R.id.navigation_map) {
            Snackbar snackbar = MessageUtils.makeSnackbar(findViewById(R.id.main_constraint), getString(R.string.press_again_to_exit));

            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    if (event == Snackbar.Callback.DISMISS_EVENT_SWIPE ||
                            event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                        exitPending = false;
                    }
                }

                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);
                    exitPending = true;
                }
            }).show();

            // The flag reflects the earlier snackbar, because onShown for the one just shown has
            // not run yet. The first press only shows the message, and a press while it is visible
            // exits. Dismissal for other reasons, such as the new snackbar replacing it, leaves
            // the flag set.
            if (exitPending) {
                super.onBackPressed();
            }
        } else {
            // Setting the selected item fires the listener above, which also moves the pager to
            // the map page.
            bottomNavigation.setSelectedItemId(R.id.navigation_map);
        }
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), so older versions skip this;
     * onCreate passes false, which clears it.
     */
    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            if (on) {
                win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

}
