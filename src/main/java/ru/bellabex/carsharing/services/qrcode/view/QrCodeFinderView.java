/*
 * Draws the overlay for the QR scanner screen: a dimming mask around a rectangular frame, thin
 * frame edges, thick corner marks and a pulsing horizontal laser line. The constructor reads the
 * colors, fixes sizes in pixels and computes frameRect once, from the layout parameters of the
 * inflated scanner frame centered on the screen width. onDraw paints the mask, then the edges,
 * corners and laser, and asks for another redraw of the frame area 100 ms later. Each redraw steps
 * the laser alpha, which makes the line pulse.
 */
package ru.bellabex.carsharing.services.qrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ru.bellabex.carsharing.services.qrcode.utils.DisplayUtils;
import ru.bellabex.carsharing.smartwheels.R;

public class QrCodeFinderView extends RelativeLayout
{

    /**
     * Laser alpha cycle rising to opaque and back over eight draws; at one step per 100 ms a full
     * pulse takes about 0.8 s.
     */
    private static final int[] scannerAlphas = { 0, 64, 128, 192, 255, 192, 128, 64 };

    private Context context;

    private Paint paint;
    /**
     * Index into scannerAlphas for the next laser draw, advanced modulo the array length.
     */
    private int alphaIndex;

    private int maskColor;
    private int frameColor;
    private int laserColor;
    private int cornerColor;

    private int lineWidth;
    private int cornerWidth;
    private int cornerLength;

    private Rect frameRect;


    public QrCodeFinderView(Context context)
    {
        this(context, null);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;

        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.qr_code_finder_mask);
        frameColor = resources.getColor(R.color.qr_code_finder_frame);
        laserColor = resources.getColor(R.color.qr_code_finder_laser);
        cornerColor = resources.getColor(R.color.qr_code_white);

        // Sizes are in raw pixels and are not scaled by screen density.
        lineWidth = 1;
        cornerWidth = 8;
        cornerLength = 40;
        alphaIndex = 0;

        initFrame(context);
    }

    private void initFrame(Context context)
    {
        // In the layout editor nothing is inflated and frameRect stays null, which onDraw checks.
        if (!isInEditMode())
        {
            // A ViewGroup skips onDraw by default; this turns drawing back on.
            setWillNotDraw(false);

            LayoutInflater inflater = LayoutInflater.from(context);
            // With this as the root, inflate attaches the layout as children and returns this
            // view.
            RelativeLayout frameView = (RelativeLayout) inflater.inflate(R.layout.view_qr_code_finder, this);
            FrameLayout scannerFrame = frameView.findViewById(R.id.qr_code_fl_scanner);

            frameRect = new Rect();

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scannerFrame.getLayoutParams();
            // Needs a fixed pixel width in the layout params; a 1080-pixel screen and width 600
            // give left 240 and right 840.
            frameRect.left = (DisplayUtils.getScreenWidth(context) - layoutParams.width) / 2;
            // Only the top margin places the frame vertically, measured from this view's top.
            frameRect.top = layoutParams.topMargin;
            frameRect.right = frameRect.left + layoutParams.width;
            frameRect.bottom = frameRect.top + layoutParams.height;
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (!isInEditMode())
        {
            Rect frame = frameRect;
            if (frame != null)
            {
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                paint.setColor(maskColor);
                // Four rectangles cover the area outside the frame: above, left, right and below
                // it.
                canvas.drawRect(0, 0, width, frame.top, paint);
                canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
                canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
                canvas.drawRect(0, frame.bottom + 1, width, height, paint);
                drawFrame(canvas, frame);
                drawCorners(canvas, frame);
                drawLaser(canvas, frame);

                // Asks for a redraw of the frame rectangle after 100 ms, so onDraw keeps looping
                // for the laser animation while the view draws.
                postInvalidateDelayed(100, frame.left, frame.top, frame.right, frame.bottom);
            }
        }
    }

    private void drawFrame(Canvas canvas, Rect frame)
    {
        paint.setColor(frameColor);
        // Each edge runs only between the corner marks, starting cornerLength in from each end,
        // and is lineWidth thick on the inside of the frame.
        canvas.drawRect(frame.left + cornerLength, frame.top, frame.right - cornerLength, frame.top + lineWidth, paint);
        canvas.drawRect(frame.left, frame.top + cornerLength, frame.left + lineWidth, frame.bottom - cornerLength, paint);
        canvas.drawRect(frame.right - lineWidth, frame.top + cornerLength, frame.right, frame.bottom - cornerLength, paint);
        canvas.drawRect(frame.left + cornerLength, frame.bottom - lineWidth, frame.right - cornerLength, frame.bottom, paint);
    }

    private void drawCorners(Canvas canvas, Rect frame)
    {
        paint.setColor(cornerColor);
        // Forces opaque corners whatever alpha the color resource has.
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(cornerWidth);

        // Each corner is two overlapping bars, cornerLength long and cornerWidth thick, forming an
        // L inside the frame.
        int left = frame.left;
        int top = frame.top;
        int right = frame.right;
        int bottom = frame.bottom;

        // top left
        canvas.drawRect(left, top, left + cornerLength, top + cornerWidth, paint);
        canvas.drawRect(left, top, left + cornerWidth, top + cornerLength, paint);

        // top right
        canvas.drawRect(right - cornerLength, top, right, top + cornerWidth, paint);
        canvas.drawRect(right - cornerWidth, top, right, top + cornerLength, paint);

        // bottom left
        canvas.drawRect(left, bottom - cornerLength, left + cornerWidth, bottom, paint);
        canvas.drawRect(left, bottom - cornerWidth, left + cornerLength, bottom, paint);

        // bottom right
        canvas.drawRect(right - cornerLength, bottom - cornerWidth, right, bottom, paint);
        canvas.drawRect(right - cornerWidth, bottom - cornerLength, right, bottom, paint);
    }

    private void drawLaser(Canvas canvas, Rect frame)
    {
        paint.setColor(laserColor);
        paint.setAlpha(scannerAlphas[alphaIndex]);
        alphaIndex = (alphaIndex + 1) % scannerAlphas.length;
        // With a frame top of 200 and a height of 600 the middle is 500, so the laser is a band
        // from 499 to 502.
        int frameMiddle = frame.height() / 2 + frame.top;
        canvas.drawRect(frame.left + 2, frameMiddle - 1, frame.right - 1, frameMiddle + 2, paint);
    }

}
