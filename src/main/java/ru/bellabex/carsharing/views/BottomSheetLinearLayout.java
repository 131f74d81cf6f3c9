/*
 * Passes vertical drags that pass through this layout to a listener, but never takes them from its
 * children. Each down event records the raw screen Y. Each later move event more than 4dp from
 * that Y goes to the listener, and onInterceptTouchEvent still returns false.
 */
package ru.bellabex.carsharing.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BottomSheetLinearLayout extends LinearLayout {

	private OnInterceptTouchListener listener;

	private int downRawY;
	/**
	 * The 4dp slop converted to pixels for the current screen density, computed once when the view
	 * is built.
	 */
	private int touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

	public BottomSheetLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int rawY = (int) ev.getRawY();
		// Compared with the gesture start, so once the drag has gone past the 4dp slop, slow moves
		// notify the listener too.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(rawY - downRawY) > touchSlop) {
			if (listener != null) {
				listener.onInterceptTouch(ev);
			}
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downRawY = rawY;
		}
		return false;
	}

	public void setOnInterceptTouchEventListener(OnInterceptTouchListener listener) {
		this.listener = listener;
	}

	public interface OnInterceptTouchListener {
		void onInterceptTouch(MotionEvent ev);
	}
}
