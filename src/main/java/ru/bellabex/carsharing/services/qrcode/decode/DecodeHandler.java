/*
 * Decodes camera preview frames into QR code results on a background looper and reports each
 * outcome to the activity's capture handler. A decode message carries the frame bytes in obj, with
 * width in arg1 and height in arg2; a quit message ends the looper this handler runs on.
 * decodeFrame rotates the luminance plane into a reused buffer, runs the ZXing QR reader with
 * fixed hints, and posts either a success message holding the Result or a failure message with no
 * payload.
 */
package ru.bellabex.carsharing.services.qrcode.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import ru.bellabex.carsharing.services.qrcode.QrCodeActivity;
import ru.bellabex.carsharing.smartwheels.R;

public class DecodeHandler extends Handler
{

    private final QrCodeActivity activity;
    private final QRCodeReader reader;
    private final Map<DecodeHintType, Object> hints;
    /**
     * Rotated copy of the frame, kept between calls and reallocated only when a larger frame
     * arrives, so its length can exceed width * height.
     */
    private byte[] pixels;

    DecodeHandler(QrCodeActivity qrCodeActivity)
    {
        activity = qrCodeActivity;
        reader = new QRCodeReader();
        // Hints are built once and passed to every decode call.
        hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, true);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {     // 将解码
            decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) { // 退出
            // handleMessage runs on the thread that owns this handler's looper, so myLooper is
            // that looper and quitting it ends that thread's loop.
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }

    private void decodeFrame(byte[] data, int width, int height) {
        if (pixels == null) {
            pixels = new byte[width * height];
        } else if (pixels.length < width * height) {
            pixels = new byte[width * height];
        }

        // Clears bytes left by an earlier larger frame and any positions the copy loop skips.
        Arrays.fill(pixels, (byte) 0);
        // Rotate the frame by 90 degrees while copying it
        for (int j = 0; j < height; j++)
            for (int i = 0; i < width; i++) {
                int realIndex = j * width + i;
                // Stops copying the current row once the source runs out, so a short frame leaves
                // the remaining positions zero.
                if (realIndex >= data.length) break;
                // Source row j becomes destination column height-1-j, a clockwise turn; with width
                // 4 and height 3, pixel (i=0, j=0) lands at 2 and (i=3, j=2) at 9.
                int index = i * height + (height - j) - 1;
                pixels[index] = data[realIndex];
            }


        Result rawResult = null;
        try {
            // Width and height are swapped to match the rotated buffer, and the crop spans the
            // whole image.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(pixels, height, width, 0, 0, height, width, false);

            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            rawResult = reader.decode(bitmap, hints);
        } catch (ReaderException re) {
            // continue
        } finally {
            // Clears reader state between frames whether decoding succeeded or not.
            reader.reset();
        }

        if (rawResult != null) {             // 解码成功，回调
            Message message = Message.obtain(activity.getCaptureHandler(), R.id.decode_succeeded, rawResult);
            message.sendToTarget();
        } else {               // 解码失败
            Message message = Message.obtain(activity.getCaptureHandler(), R.id.decode_failed);
            message.sendToTarget();
        }
    }

}
