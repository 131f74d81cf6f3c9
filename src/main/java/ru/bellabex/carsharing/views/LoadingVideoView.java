/*
 * Video view that can fill its box instead of letterboxing, with the mode chosen by the videoScale
 * attribute. In cover mode onMeasure enlarges one side past the view so the video keeps its
 * aspect, and stores a centring offset. layout then adds that offset to the bounds it is given, so
 * the overflow is split evenly on both sides.
 */
package ru.bellabex.carsharing.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.VideoView;

import ru.bellabex.carsharing.smartwheels.R;

public class LoadingVideoView extends VideoView {

	private int offsetX;
	private int offsetY;

	/**
	 * Read from the videoScale attribute. 1 scales the video to cover the view, keeping its
	 * aspect. 2 stretches it to the view size. Any other value keeps VideoView's own measure.
	 */
	private int scaleMode;

	public LoadingVideoView(Context context) {
		this(context, null, 0);
	}

	public LoadingVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingVideoView, 0, 0);
		scaleMode = a.getInt(R.styleable.LoadingVideoView_videoScale, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs first so getMeasuredWidth and getMeasuredHeight hold the video-fitted size that the
		// modes below start from.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (scaleMode == 1) {
			measureAspect(widthMeasureSpec, heightMeasureSpec);
		} else if (scaleMode == 2) {
			measureDefault(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void layout(int l, int t, int r, int b) {
		if (scaleMode == 1) {
			layoutWithOffset(l, t, r, b);
		} else {
			super.layout(l, t, r, b);
		}
	}

	private void layoutWithOffset(int l, int t, int r, int b) {
		super.layout(l + offsetX, t + offsetY, r + offsetX, b + offsetY);
	}

	/**
	 * The fitted size already matches the box on one side, and the other side is scaled so the
	 * video covers the box. E.g. box 1080x1920 with fitted size 1080x608: the widths match, so the
	 * width becomes 1080/608*1920 = 3410, and offsetX = -(3410-1080)/2 = -1165, which centres it
	 * horizontally.
	 */
	private void measureAspect(int widthMeasureSpec, int heightMeasureSpec) {
		int heightVideo = getMeasuredHeight();
		int widthVideo = getMeasuredWidth();

		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);

		offsetX = 0;
		offsetY = 0;

		if (widthVideo == width) {
			int finalWidth = (int) (((float) widthVideo / (float) heightVideo) * height);
			setMeasuredDimension(finalWidth, height);

			offsetX = -(finalWidth - width) / 2;
		} else {
			int finalHeight = (int) (((float) heightVideo / (float) widthVideo) * width);
			setMeasuredDimension(width, finalHeight);

			offsetY = -(finalHeight - height) / 2;
		}
	}

	private void measureDefault(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
