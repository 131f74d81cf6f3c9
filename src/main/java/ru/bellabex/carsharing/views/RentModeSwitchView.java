/*
 * Two-position slider: checked means the slider rests at the left edge with the driving label,
 * unchecked means it rests at the right edge with the waiting label. While dragging, updateVisuals
 * flips checked whenever the slider crosses the midpoint. settle then animates the slider to the
 * side that matches checked. The listener hears of a change only when a move ends on a state
 * different from the last one reported. Layout changes snap the slider into place without
 * animation.
 */
package ru.bellabex.carsharing.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import ru.bellabex.carsharing.smartwheels.R;

/**
 * Двухпозиционный переключатель для переключения режима аренды с движения на ожидание и наоборот
 */
public class RentModeSwitchView extends FrameLayout {

	private ValueAnimator sliderAnimator;
	private CompoundButton.OnCheckedChangeListener checkedListener;
	/**
	 * Last state sent to the listener; it starts true to match checked, so nothing is reported
	 * until the state really changes.
	 */
	private boolean notifiedChecked = true;
	private boolean checked = true;
	/**
	 * Stops a second animator from starting while one runs; notifyCheckedChanged clears it when
	 * the move ends.
	 */
	private boolean animating = false;
	private float downX;
	private float sliderStartX;
	private float sliderEndX;
	private FrameLayout slider;
	private View backgroundView;
	private View shadowView;
	private Button sliderButton;
	private int defaultTextColor;

	@SuppressLint("ClickableViewAccessibility")
	public RentModeSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(getContext(), R.layout.view_rent_mode_switch, this);
		backgroundView = findViewById(R.id.background_green);
		shadowView = findViewById(R.id.shadow_green);
		slider = findViewById(R.id.slider);
		slider.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				settle(true);
			}
		});
		sliderButton = findViewById(R.id.slider_button);
		sliderButton.setOnTouchListener(new OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						return true;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// updateVisuals has already flipped checked at the midpoint, so a release
						// (or a cancel) settles to the nearer side.
						settle();
						return true;
					case MotionEvent.ACTION_MOVE:
						// The event's x is relative to the button, which moves with the slider, so
						// adding the change since the down point to the slider's x keeps the
						// finger over the same spot. The result is clamped to 0 .. getWidth() -
						// slider width.
						float newX = slider.getX() + (event.getX() - downX);
						newX = Math.max(newX, 0);
						newX = Math.min(newX, getWidth() - slider.getWidth());
						slider.setX(newX);
						updateVisuals();
						return true;
				}
				return false;
			}
		});
		defaultTextColor = sliderButton.getTextColors().getDefaultColor();
	}

	public void settle() {
		settle(false);
	}

	public void settle(boolean immediate) {
		if (checked) {
			animateSliderTo(0, immediate);
		} else {
			animateSliderTo(getWidth() - slider.getWidth(), immediate);
		}
	}

	private void setSliderX(float progress) {
		float newX = sliderStartX + (progress * (sliderEndX - sliderStartX));
		slider.setX(newX);
		updateVisuals();
	}

	private void notifyCheckedChanged() {
		if (checkedListener != null && notifiedChecked != checked) {
			notifiedChecked = checked;
			// The listener receives null as the button argument, since this view is not a
			// CompoundButton.
			checkedListener.onCheckedChanged(null, checked);
		}
		animating = false;
	}

	/**
	 * Every call updates sliderStartX and sliderEndX, and a running animator reads them on each
	 * frame, so a call made during an animation redirects it instead of starting a new one. In
	 * immediate mode any running animator is cancelled, which also fires its end callback, and the
	 * slider jumps straight to the target.
	 */
	private void animateSliderTo(int x, boolean immediate) {
		sliderStartX = slider.getX();
		sliderEndX = x;
		if (immediate) {
			if (sliderAnimator != null) {
				sliderAnimator.cancel();
			}
			setSliderX(1f);
			notifyCheckedChanged();
		} else {
			if (!animating) {
				animating = true;
				sliderAnimator = ValueAnimator.ofFloat(0f, 1f);
				sliderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float progress = (float) animation.getAnimatedValue();
						setSliderX(progress);
					}
				});
				sliderAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						notifyCheckedChanged();
					}
				});
				sliderAnimator.setDuration(100);
				sliderAnimator.start();
			}
		}
	}

	private void updateVisuals() {
		float x = slider.getX();
		int w = getWidth() - slider.getWidth();
		// The midpoint uses integer division of w, e.g. w=200 gives 100, so x=99.5 counts as
		// checked (driving) and x=100 does not.
		if (checked != x < w / 2) {
			checked = x < w / 2;
			sliderButton.setText(checked ? R.string.button_driving : R.string.button_waiting);
		}
		// The text is fully opaque at either edge and transparent at the midpoint, e.g. w=200,
		// x=50 gives |100-50|/100 = 0.5 and alpha 127.
		float progress = Math.abs(w / 2 - x) / (float) (w / 2);
		int alpha = Math.min(255, (int) (255 * progress));
		int textColor = ColorUtils.setAlphaComponent(defaultTextColor, alpha);
		sliderButton.setTextColor(textColor);
		// The background and shadow fade as the slider moves right: fully opaque at x=0 and
		// transparent at x=w.
		backgroundView.setAlpha(1 - (x / (float) w));
		shadowView.setAlpha(1 - (x / (float) w));
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		checkedListener = listener;
	}

	public void switchToWaiting() {
		// updateVisuals recomputes checked from the slider position on every frame, so the
		// reported state comes from where the animation stops, not from this assignment alone.
		checked = false;
		settle();
	}

	public void switchToDriving() {
		checked = true;
		settle();
	}
}
