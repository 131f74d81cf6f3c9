/*
 * Runs a scan loop that handles one frame at a time. requestPreviewFrame asks the camera for a
 * frame, onPreviewFrame sends it to the DecodeThread, and the reply on captureHandler either
 * requests the next frame or returns the decoded text. The camera starts from surfaceCreated, or
 * from onResume when the surface outlived a pause. onPause tears down both the camera and the
 * thread.
 */
package ru.bellabex.carsharing.services.qrcode;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.Result;

import java.io.IOException;

import ru.bellabex.carsharing.services.qrcode.decode.DecodeThread;
import ru.bellabex.carsharing.services.qrcode.decode.FinishListener;
import ru.bellabex.carsharing.smartwheels.R;

/**
 * Scans a QR code with the camera (each preview frame goes to the DecodeThread until one decodes) or
 * takes a typed licence plate. The result goes back in the two "com.blikoon.qrcodescanner" extras.
 */
public class QrCodeActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    public static final String GOT_QR_SCAN_RESULT = "com.blikoon.qrcodescanner.got_qr_scan_result";
    public static final String GOT_QR_INPUT_RESULT = "com.blikoon.qrcodescanner.got_qr_input_result";

    private Camera camera;
    private DecodeThread decodeThread;
    private SurfaceHolder surfaceHolder;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, so
     * decode replies are handled on the UI thread.
     */
    private final Handler captureHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.decode_succeeded) {
                returnResult(((Result) message.obj).getText(), false);
            } else if (message.what == R.id.decode_failed) {
                requestPreviewFrame();
            }
        }
    };

    /**
     * Registered as a one-shot callback, so only one frame is in flight until the decode thread
     * replies.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (decodeThread != null && size != null) {
                // The preview size travels as arg1 and arg2, and the raw frame as obj.
                Message.obtain(decodeThread.getHandler(), R.id.decode, size.width, size.height, data).sendToTarget();
            }
        }
    };

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        final EditText plateInput = findViewById(R.id.qr_code_plate_input);
        findViewById(R.id.qr_code_plate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String plate = plateInput.getText().toString().trim();
                if (!plate.isEmpty()) {
                    returnResult(plate, true);
                }
            }
        });
        SurfaceView surfaceView = findViewById(R.id.qr_code_preview_view);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh thread on each resume, because onPause sends the old one quit.
        decodeThread = new DecodeThread(this);
        decodeThread.start();
        // surfaceCreated does not run again for a surface that survived the pause, so the camera
        // restarts here.
        if (surfaceHolder != null) {
            startCamera(surfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        // The camera stops first, so no new frame reaches the thread that is being quit.
        stopCamera();
        if (decodeThread != null) {
            Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
            decodeThread = null;
        }
        // Drops replies that were already posted, so a late result cannot finish the activity or
        // restart scanning after pause.
        captureHandler.removeMessages(R.id.decode_succeeded);
        captureHandler.removeMessages(R.id.decode_failed);
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (surfaceHolder == null) {
            surfaceHolder = holder;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    private void startCamera(SurfaceHolder holder) {
        // Both onResume and surfaceCreated can call this; the guard keeps a single camera open.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open() returns null on a device without a back-facing camera; throwing sends
            // that case down the same error path as other open failures.
            if (camera == null) {
                throw new IOException("no back camera");
            }
            // Rotates only the on-screen preview; frames handed to the decoder keep the sensor's
            // orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            requestPreviewFrame();
        } catch (IOException | RuntimeException e) {
            // Releases anything opened before the failure; FinishListener then handles both the OK
            // button and a cancel of the dialog.
            stopCamera();
            FinishListener finishListener = new FinishListener(this);
            new AlertDialog.Builder(this)
                    .setMessage(R.string.qr_code_camera_error)
                    .setPositiveButton(android.R.string.ok, finishListener)
                    .setOnCancelListener(finishListener)
                    .show();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestPreviewFrame() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    private void returnResult(String text, boolean typedPlate) {
        Intent data = new Intent();
        data.putExtra(GOT_QR_SCAN_RESULT, text);
        // true when the text came from the plate field, false when it was scanned.
        data.putExtra(GOT_QR_INPUT_RESULT, typedPlate);
        setResult(RESULT_OK, data);
        finish();
    }
}
