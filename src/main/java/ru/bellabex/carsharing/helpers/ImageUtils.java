package ru.bellabex.carsharing.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * Decodes on a new thread each call; the callback also runs on that thread, not the caller's.
     * It receives null if decoding fails.
     */
    public static void decodeAsync(final String path, final BitmapCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(decodeSampled(path));
            }
        });
        thread.start();
    }

    private static Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int maxWidth = 1000;
        int maxHeight = 1000;

        // Both limits are 1000 pixels; the second pass then decodes at the reduced size.
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Worked example for 4000x3000 with a 1000x1000 limit: sizes 4000x3000 and 2000x1500 both
        // pass, 1000x750 fails the height test, and the loop stops at 4, giving 1000x750.
        if (height > reqHeight || width > reqWidth) {

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((height / inSampleSize) >= reqHeight
                    && (width / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Re-encodes the sampled bitmap as JPEG at quality 100 and returns the bytes as lowercase hex,
     * two digits per byte. A file that cannot be decoded gives no bytes, so an empty string.
     */
    public static String imageToHex(Context context, String path) {
        Bitmap bitmap = decodeSampled(FileUtils.getExternalFile(context, path).getAbsolutePath());
        if (bitmap == null) return "";
        StringBuilder sb = new StringBuilder();
        int b;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        bitmap.recycle();
        for (byte aBuffer : bytes) {
            b = aBuffer & 0xff;
            // Pads single-digit values, so 0x0a becomes "0a" and not "a".
            if (Integer.toHexString(b).length() == 1) sb.append("0");
            sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }

}
