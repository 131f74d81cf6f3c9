/*
 * Shows one photo slot with a placeholder, a progress bar and a remove button, backed by an image
 * file named through setFileName. loadPhoto decodes that file through ImageUtils.decodeAsync and
 * posts the result to the image view. It then rotates the bitmap by the file's EXIF orientation
 * and hands it to Glide to fit into the view. When Glide delivers, the remove button appears and
 * the load listener is told. The remove button returns the slot to the placeholder and tells the
 * remove listener.
 */
package ru.bellabex.carsharing.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;

import ru.bellabex.carsharing.helpers.FileUtils;
import ru.bellabex.carsharing.helpers.GlideUtils;
import ru.bellabex.carsharing.helpers.ImageUtils;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.ui.DensityUtils;

public class PhotoView extends FrameLayout {

	private View removeButton;
	private View progressBar;
	private ImageView imageView;
	private ImageView placeholder;

	private OnPhotoRemoveListener removeListener;
	private OnPhotoLoadListener loadListener;
	private String fileName;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.view_photo, this);
		imageView = findViewById(R.id.photo);
		progressBar = findViewById(R.id.progressBar);
		placeholder = findViewById(R.id.placeholder);
		removeButton = findViewById(R.id.buttonRemove);

		removeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetToPlaceholder();
				if (removeListener != null) {
					removeListener.onPhotoRemoved();
				}
			}
		});
	}

	public void setPlaceholderDrawable(int resource) {
		// Stretches the placeholder to fill the slot with 5dp padding on each side before the
		// picture is set.
		FrameLayout.LayoutParams lp = (LayoutParams) placeholder.getLayoutParams();
		lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
		lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
		int padding = DensityUtils.dpToPx(getContext(), 5f);
		placeholder.setPadding(padding, padding, padding, padding);
		placeholder.setLayoutParams(lp);
		placeholder.setImageResource(resource);
	}

	private void resetToPlaceholder() {
		// Resource 0 leaves the image view with no drawable.
		imageView.setImageResource(0);
		placeholder.setVisibility(View.VISIBLE);
		removeButton.setVisibility(View.INVISIBLE);
	}

	private void showLoading() {
		placeholder.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void showPhoto() {
		progressBar.setVisibility(View.GONE);
		removeButton.setVisibility(View.VISIBLE);
	}

	public void loadPhoto() {
		File imageFile = getFile();
		// With no file on disk nothing changes: the placeholder stays and no listener is called.
		if (!imageFile.exists()) {
			return;
		}

		showLoading();
		loadBitmap(imageFile, new ImageUtils.BitmapCallback() {
			@Override
			public void onLoaded(final Bitmap photo) {
				// Posting keeps the Glide request and the view changes on the image view's UI
				// thread, whatever thread the decode callback runs on.
				imageView.post(new Runnable() {
					@Override
					public void run() {
						try {
							GlideUtils.getRequestManager(imageView)
									.asBitmap()
									.load(rotateByExif(photo))
									.apply(RequestOptions.fitCenterTransform())
									.into(new BitmapImageViewTarget(imageView) {
										@Override
										public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
											// super puts the bitmap on the view; only after that
											// does the progress bar go and the remove button
											// appear.
											super.onResourceReady(resource, transition);
											showPhoto();
											if (loadListener != null) {
												loadListener.onPhotoLoaded();
											}
										}
									});
						} catch (IOException e) {
							// An unreadable EXIF header stops the display: the progress bar is
							// hidden, the slot goes back to the placeholder, and no listener is
							// called.
							e.printStackTrace();
							progressBar.setVisibility(View.GONE);
							resetToPlaceholder();
						}
					}
				});
			}
		});
	}

	private Bitmap rotateByExif(Bitmap bitmap) throws IOException {
		// A Bitmap carries no EXIF data, so the orientation tag is read from the file on disk.
		ExifInterface exif = new ExifInterface(getFile().getPath());
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
		// Only the three pure rotations are applied; mirrored, normal and undefined orientations
		// return the bitmap unchanged.
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_180:
				bitmap = TransformationUtils.rotateImage(bitmap, 180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				bitmap = TransformationUtils.rotateImage(bitmap, 90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				bitmap = TransformationUtils.rotateImage(bitmap, 270);
				break;
		}
		return bitmap;
	}

	private void loadBitmap(File imageFile, ImageUtils.BitmapCallback bitmapCallback) {
		ImageUtils.decodeAsync(imageFile.getAbsolutePath(), bitmapCallback);
	}

	private File getFile() {
		return FileUtils.getExternalFile(getContext(), fileName);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isRemoveButtonShown() {
		// isShown is true only when the button and every ancestor are visible and attached, so it
		// reads false while this slot or a parent is hidden, even after a photo loaded.
		return removeButton.isShown();
	}

	public String getHex() {
		return ImageUtils.imageToHex(getContext(), fileName);
	}

	public void setOnPhotoRemoveListener(OnPhotoRemoveListener listener) {
		removeListener = listener;
	}

	public void setOnPhotoLoadListener(OnPhotoLoadListener listener) {
		loadListener = listener;
	}

	public interface OnPhotoRemoveListener {
		void onPhotoRemoved();
	}

	public interface OnPhotoLoadListener {
		void onPhotoLoaded();
	}
}
