/*
 * Runs the onboarding slider: it picks a page set, shows it in a ViewPager with dot indicators,
 * and exits when the progress label is tapped. Each branch decides three things together: which
 * FragmentFactory pages go into the SliderPagerAdapter, which dots are hidden, and how many
 * offscreen pages are kept. A page listener recolours the dots. Tapping the label stores
 * IsFirstStart as false, opens ModalActivity and closes this screen.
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

import ru.bellabex.carsharing.binding.OnboardingSliderBaseBinding;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.helpers.PrefsUtils;
import ru.bellabex.carsharing.smartwheels.R;

public class StartScreenSliderActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, StartScreenSliderActivity.class);
        context.startActivity(intent);
    }

    private OnboardingSliderBaseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_start_screen_slider);

        // Pages depend on the app flavor
        SliderPagerAdapter adapter;
        // Two-page set, fragment 24 then fragment 20. Pages 0 and 1 use the second and fourth
        // dots, so the third and fifth dots are hidden.
        if ("smartwheels".equals("taxi")) {
            binding.tabDotFifth.setVisibility(View.GONE);
            binding.tabDotThird.setVisibility(View.GONE);
            adapter = new SliderPagerAdapter(getSupportFragmentManager(),
                    Arrays.asList(FragmentFactory.createFragment(24),
                            FragmentFactory.createFragment(20)));
            // Each branch sets the offscreen limit to its page count minus one (1, 4 and 3), so
            // every page in the set stays alive around the current one.
            binding.slider.setOffscreenPageLimit(1);
        }
        else if ("smartwheels".equals("storlet")) {
                // Five-page set ending in fragment 35. No dot is hidden, because listener cases 0
                // to 4 use all five dots.
                adapter = new SliderPagerAdapter(getSupportFragmentManager(),
                        Arrays.asList(FragmentFactory.createFragment(20),
                                FragmentFactory.createFragment(21),
                                FragmentFactory.createFragment(22),
                                FragmentFactory.createFragment(23),
                                FragmentFactory.createFragment(35)));
                binding.slider.setOffscreenPageLimit(4);
            }
        else {
            // Four-page set. The first dot belongs only to page 4, which this set does not have,
            // so that dot is hidden.
            binding.tabDotFirst.setVisibility(View.GONE);
            adapter = new SliderPagerAdapter(getSupportFragmentManager(),
                Arrays.asList(FragmentFactory.createFragment(20),
                        FragmentFactory.createFragment(21),
                        FragmentFactory.createFragment(22),
                        FragmentFactory.createFragment(23)));
            binding.slider.setOffscreenPageLimit(3);
        }

        // The click listener compares against this same upper-cased string. Both must use the same
        // resource and the same case conversion, or taps stop doing anything.
        binding.progressLabel.setText(getString(R.string.label_startscreen_progress_end).toUpperCase());
        binding.progressLabel.setTextAppearance(this, R.style.startscreen_progress_end);

        // Every branch assigns adapter, so it is always set before it is handed to the pager here.
        binding.slider.setAdapter(adapter);

        // The listener is added after setAdapter, so page 0's dot colours come from the layout
        // until the first page change.
        binding.slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlight the current page's dot and dim its neighbours
                switch (position) {
                    // Pages map to dots as 0 Second, 1 Fourth, 2 Fifth, 3 Third, 4 First. Each
                    // case darkens the current dot and lightens its neighbours. The ends do not
                    // wrap: page 0 lightens only Fourth, and page 4 lightens only Third.
                    case 0:
                        binding.tabDotSecond.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotFourth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                    // In the two-page set this also recolours the hidden fifth dot, which has no
                    // visible effect.
                    case 1:
                        binding.tabDotFourth.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotSecond.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        binding.tabDotFifth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                    case 2:
                        binding.tabDotFifth.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotFourth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        binding.tabDotThird.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                    case 3:
                        binding.tabDotThird.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotFifth.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        binding.tabDotFirst.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                    case 4:
                        binding.tabDotFirst.setColorFilter(getResources().getColor(R.color.dot_gray));
                        binding.tabDotThird.setColorFilter(getResources().getColor(R.color.dot_light_gray));
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        binding.progressLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the label shows the upper-cased end text. onCreate sets exactly
                // that text, so every tap passes unless the text has since been changed.
                if(binding.progressLabel.getText().toString().equals(getResources().getString(R.string.label_startscreen_progress_end).toUpperCase())) {
                    // The flag is written first. Then ModalActivity is started with 0, and this
                    // screen finishes so that back navigation does not return to the slider.
                    PrefsUtils.putBoolean(StartScreenSliderActivity.this, "IsFirstStart", false);
                    ModalActivity.start(StartScreenSliderActivity.this, 0);
                    finish();
                }
            }
        });

    }
}
