/*
 * Holds the views of the onboarding slider layout in public final fields, set once by the
 * constructor from a subclass that has already located them.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class OnboardingSliderBaseBinding extends ViewDataBinding {
    public final ConstraintLayout bottomNavigation;
    public final View divider;
    public final ConstraintLayout dotsLayout;
    public final TextView progressLabel;
    public final ViewPager slider;
    public final ImageView tabDotFifth;
    public final ImageView tabDotFirst;
    public final ImageView tabDotFourth;
    public final ImageView tabDotSecond;
    public final ImageView tabDotThird;

    /**
     * Parameters are positional and five share the ImageView type, so a caller that swaps two dot
     * arguments still compiles but binds the wrong dots.
     */
    protected OnboardingSliderBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout bottomNavigation, View divider, ConstraintLayout dotsLayout, TextView progressLabel,
        ViewPager slider, ImageView tabDotFifth, ImageView tabDotFirst, ImageView tabDotFourth,
        ImageView tabDotSecond, ImageView tabDotThird) {
        // OnboardingSliderBinding passes 0 here, meaning there are no observable fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNavigation = bottomNavigation;
        this.divider = divider;
        this.dotsLayout = dotsLayout;
        this.progressLabel = progressLabel;
        this.slider = slider;
        this.tabDotFifth = tabDotFifth;
        this.tabDotFirst = tabDotFirst;
        this.tabDotFourth = tabDotFourth;
        this.tabDotSecond = tabDotSecond;
        this.tabDotThird = tabDotThird;
    }
}
