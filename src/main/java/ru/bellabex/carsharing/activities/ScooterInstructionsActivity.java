/*
 * Shows a nine-page scooter instruction carousel with a row of dot indicators, a close button and
 * a next button. onCreate builds the pages from FragmentFactory ids, hands them to an
 * InstructionsPagerAdapter on the bound ViewPager, and attaches a page listener that recolours the
 * dots. The binding field is shared by that listener and by the buttons, so setContentView must
 * assign it before any of them are created. The next button steps through the pages and wraps from
 * the last page back to the first.
 */
package ru.bellabex.carsharing.activities;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.Arrays;

import ru.bellabex.carsharing.binding.OnboardingBaseBinding;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.smartwheels.R;

public class ScooterInstructionsActivity extends AppCompatActivity {

    /**
     * Opens the screen from any Context without extras; onCreate reads nothing from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ScooterInstructionsActivity.class);
        context.startActivity(intent);
    }

    private OnboardingBaseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_scooter_instructions);

        // Page order follows the order of these ids, so position 0 is fragment 26 and position 8
        // is fragment 30. Reordering them changes which page each dot case below refers to.
        InstructionsPagerAdapter adapter = new InstructionsPagerAdapter(getSupportFragmentManager(),
                Arrays.asList(FragmentFactory.createFragment(26),
                        FragmentFactory.createFragment(31),
                        FragmentFactory.createFragment(34),
                        FragmentFactory.createFragment(29),
                        FragmentFactory.createFragment(27),
                        FragmentFactory.createFragment(28),
                        FragmentFactory.createFragment(33),
                        FragmentFactory.createFragment(32),
                        FragmentFactory.createFragment(30)));
        binding.slider.setAdapter(adapter);
        // A limit of 8 equals the page count minus one, so all nine fragments are kept alive
        // around whichever page is current.
        binding.slider.setOffscreenPageLimit(8);

        // The listener is added after setAdapter, so it receives no selection callback for the
        // initial page, and page 0's dot colours are whatever the layout sets.
        binding.slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlight the current page's dot and dim its neighbours
                switch (position) {
                    // The cases treat the pages as a ring. Page 0 darkens First and lightens
                    // Second (page 8) and Third (page 1). Dots of pages that are not neighbours
                    // are left untouched.
                    case 0:
                        binding.tabDotFirst.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotSecond.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        binding.tabDotThird.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                    // Page 1 darkens Third and lightens First and Fourth. So the dots for pages 0
                    // to 8 run First, Third, Fourth through Ninth, and then Second.
                    case 1:
                        binding.tabDotThird.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotFirst.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        binding.tabDotFourth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                    case 2:
                        binding.tabDotFourth.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotThird.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        binding.tabDotFifth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                    case 3:
                        binding.tabDotFifth.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotFourth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        binding.tabDotSixth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                    case 4:
                        binding.tabDotSixth.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotFifth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        binding.tabDotSeventh.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                    case 5:
                        binding.tabDotSeventh.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotSixth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        binding.tabDotEighth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                    case 6:
                        binding.tabDotEighth.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotSeventh.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        binding.tabDotNinth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                    // Page 7's next neighbour is page 8, whose dot is Second.
                    case 7:
                        binding.tabDotNinth.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotEighth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        binding.tabDotSecond.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                    // Page 8 lightens First, which matches the next button's wrap to page 0.
                    case 8:
                        binding.tabDotSecond.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotNinth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        binding.tabDotFirst.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the last page wrap around to the first one
                if (adapter.getCount() - 1 == binding.slider.getCurrentItem()) {
                    // Jumping back with smooth scrolling off skips animating across the seven
                    // pages in between. onPageSelected(0) still fires and lightens Second.
                    binding.slider.setCurrentItem(0, false);
                } else {
                    // Any other page advances by one with animation, for example from 3 to 4.
                    binding.slider.setCurrentItem(binding.slider.getCurrentItem() + 1);
                }
            }
        });


    }
}
