/*
 * Drives QrCodeActivity through both ways of getting a vehicle code: a camera preview frame that
 * shows a QR code, and a plate typed into the text field. A back camera is registered with
 * ShadowCamera before the activity starts, and surfaceCreated is called by hand to open it. The
 * private camera field is then read by reflection to learn the preview size and fire the preview
 * callback. Each path sets a result intent with the code in GOT_QR_SCAN_RESULT, and
 * GOT_QR_INPUT_RESULT tells typed input apart from a scan.
 */
package ru.bellabex.carsharing.services.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import ru.bellabex.carsharing.smartwheels.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrCodeJobsTest {

	/**
	 * setup runs the activity through create, start and resume, so its views and surface holder
	 * exist when the test uses them.
	 */
	private static QrCodeActivity open() {
		// As MapFragment opens it (request 123).
		return Robolectric.buildActivity(QrCodeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QrCodeActivity.class)).setup().get();
	}

	@Test
	public void scanOrTypeTheScooterCode() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Camera index 0 is registered as back-facing so the activity has a camera to open.
		ShadowCamera.addCameraInfo(0, back);
		QrCodeActivity activity = open();
		activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.qr_code_preview_view)).getHolder());
		Field field = QrCodeActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(activity);
		Camera.Size size = camera.getParameters().getPreviewSize();

		// A preview frame (luminance plane) showing the scooter's QR code.
		BitMatrix code = new QRCodeWriter().encode("scooter-0", BarcodeFormat.QR_CODE, size.width, size.height);
		// width × height × 3 / 2 is the size of a YUV 4:2:0 frame: a full luminance plane followed
		// by quarter-size chroma planes, which are left at zero here.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark modules become 0 and light ones 255 in the luminance bytes.
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// Polls for up to 50 × 100 ms = 5 s, idling the main looper each time so that work posted
		// there can finish the activity.
		for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("scooter-0", result.getStringExtra(QrCodeActivity.GOT_QR_SCAN_RESULT));
		// The default of true makes this fail if the extra is missing.
		assertFalse(result.getBooleanExtra(QrCodeActivity.GOT_QR_INPUT_RESULT, true));

		// The plate typed by hand comes back marked as typed.
		activity = open();
		((EditText) activity.findViewById(R.id.qr_code_plate_input)).setText(" A123BC39 ");
		// The spaces around the typed plate are trimmed from the returned value.
		activity.findViewById(R.id.qr_code_plate_button).performClick();
		result = shadowOf(activity).getResultIntent();
		assertEquals("A123BC39", result.getStringExtra(QrCodeActivity.GOT_QR_SCAN_RESULT));
		// The default of false means the extra must be present and true.
		assertTrue(result.getBooleanExtra(QrCodeActivity.GOT_QR_INPUT_RESULT, false));
	}
}
