/*
 * Base binding for the video onboarding layout. It holds one public final reference per view,
 * which the subclass resolves and passes to super; the references never change after construction.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Holds the views of the video onboarding (scooter instructions) layout: nine tab dots, the slider, the video and the buttons.
 */
public abstract class OnboardingBaseBinding extends ViewDataBinding {

    public final Button nextButton;
    public final ImageView closeButton;
    public final ConstraintLayout dotsLayout;
    public final ViewPager slider;
    /**
     * The nine dot fields are declared in alphabetical order of their names, not in the order
     * their ordinal names give: Eighth comes first and Third last.
     */
    public final ImageView tabDotEighth;
    public final ImageView tabDotFifth;
    public final ImageView tabDotFirst;
    public final ImageView tabDotFourth;
    public final ImageView tabDotNinth;
    public final ImageView tabDotSecond;
    public final ImageView tabDotSeventh;
    public final ImageView tabDotSixth;
    public final ImageView tabDotThird;
    public final VideoView videoView;

    /**
     * The nine tab-dot parameters and closeButton are all ImageView, so a swapped argument
     * compiles but binds the wrong view; the subclass must keep this exact order.
     */
    protected OnboardingBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button nextButton
            , ImageView closeButton
            , ConstraintLayout dotsLayout
            , ViewPager slider
            , ImageView tabDotEighth
            , ImageView tabDotFifth
            , ImageView tabDotFirst
            , ImageView tabDotFourth
            , ImageView tabDotNinth
            , ImageView tabDotSecond
            , ImageView tabDotSeventh
            , ImageView tabDotSixth
            , ImageView tabDotThird
            , VideoView videoView) {
        // Java requires super to come first; localFieldCount tells ViewDataBinding how many
        // observable fields this binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.nextButton = nextButton;
        this.closeButton = closeButton;
        this.dotsLayout = dotsLayout;
        this.slider = slider;
        this.tabDotEighth = tabDotEighth;
        this.tabDotFifth = tabDotFifth;
        this.tabDotFirst = tabDotFirst;
        this.tabDotFourth = tabDotFourth;
        this.tabDotNinth = tabDotNinth;
        this.tabDotSecond = tabDotSecond;
        this.tabDotSeventh = tabDotSeventh;
        this.tabDotSixth = tabDotSixth;
        this.tabDotThird = tabDotThird;
        this.videoView = videoView;
    }
}
