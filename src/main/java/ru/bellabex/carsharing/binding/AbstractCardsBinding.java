/*
 * Declares the shared view holder for the card list screen. Each view gets one public final
 * reference, and a concrete subclass looks those views up and hands them in through the
 * constructor. The constructor passes the binding component, root view and observer count to
 * ViewDataBinding first, then stores each view, so every field is set once and never reassigned.
 * CardsBinding is the subclass that fills it.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AbstractCardsBinding extends ViewDataBinding {

    public final LottieAnimationView backgroundAnimation;
    public final View bottomPanel;
    public final FloatingActionButton buttonAdd;
    public final TextView cardHolder;
    public final TextView cardName;
    public final TextView cardNumber;
    public final ImageView cardType;
    public final TextView cardValid;
    public final TextView cardValidValue;
    public final RecyclerView cards;
    public final ConstraintLayout content;
    public final ConstraintLayout gradientBack;
    public final FrameLayout mainCard;
    public final ConstraintLayout mainCardBack;
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Parameters follow the fields in ASCII order of their names, so cardValidValue comes before
     * cards because uppercase letters sort first. Several parameters share a type, so swapping two
     * TextView arguments still compiles but binds the wrong view. localFieldCount sizes the base
     * class's table of observed fields; CardsBinding passes 0.
     */
    protected AbstractCardsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , LottieAnimationView backgroundAnimation
            , View bottomPanel
            , FloatingActionButton buttonAdd
            , TextView cardHolder
            , TextView cardName
            , TextView cardNumber
            , ImageView cardType
            , TextView cardValid
            , TextView cardValidValue
            , RecyclerView cards
            , ConstraintLayout content
            , ConstraintLayout gradientBack
            , FrameLayout mainCard
            , ConstraintLayout mainCardBack
            , SwipeRefreshLayout swipeRefreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.backgroundAnimation = backgroundAnimation;
        this.bottomPanel = bottomPanel;
        this.buttonAdd = buttonAdd;
        this.cardHolder = cardHolder;
        this.cardName = cardName;
        this.cardNumber = cardNumber;
        this.cardType = cardType;
        this.cardValid = cardValid;
        this.cardValidValue = cardValidValue;
        this.cards = cards;
        this.content = content;
        this.gradientBack = gradientBack;
        this.mainCard = mainCard;
        this.mainCardBack = mainCardBack;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
