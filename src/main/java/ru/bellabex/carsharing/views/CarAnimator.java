/*
 * Animates a layered car picture between a driving look and a waiting look by sliding the left and
 * central image layers and a parking sign along their right margins. The constructor looks up the
 * three layer views and the sign, and reads the five margin sizes from resources. animateToWaiting
 * runs progress from 0 to 1 and animateToDriving runs it from 1 to 0; both feed each frame through
 * applyProgress. updateCar loads the same car picture into all three layers.
 */
package ru.bellabex.carsharing.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.smartwheels.R;

/**
 * Анимация машинки при переключении режима аренды.
 */
public class CarAnimator {

	private enum Mode {DRIVING, WAITING}

	private ImageView carCentralLayer;
	private ImageView carLeftLayer;
	private ImageView carRightLayer;
	/**
	 * Табличка "парковка"
	 */
	private ImageView parkSign;

	private FrameLayout root;

	private int leftLayerMargin;
	private int centralLayerMargin;
	private int rightLayerMargin;
	private int parkSignActiveMargin;
	private int parkSignInactiveMargin;

	public CarAnimator(Context context, View view) {
		this.carLeftLayer = view.findViewById(R.id.car_left_layer);
		this.carCentralLayer = view.findViewById(R.id.car_central_layer);
		this.carRightLayer = view.findViewById(R.id.car_right_layer);
		this.parkSign = view.findViewById(R.id.park_sign);
		this.root = (FrameLayout) view;

		this.leftLayerMargin = context.getResources().getDimensionPixelOffset(R.dimen.anim_car_left_layer_margin);
		this.centralLayerMargin = context.getResources().getDimensionPixelOffset(R.dimen.anim_car_central_layer_margin);
		this.rightLayerMargin = context.getResources().getDimensionPixelOffset(R.dimen.anim_car_right_layer_margin);

		this.parkSignActiveMargin = context.getResources().getDimensionPixelOffset(R.dimen.anim_park_sign_active_margin);
		this.parkSignInactiveMargin = context.getResources().getDimensionPixelOffset(R.dimen.anim_park_sign_unactive_margin);
	}

	/**
	 * At progress 0 the left and central layers sit at their own margins and the sign is
	 * transparent. At progress 1 both layers reach rightLayerMargin, and the sign reaches
	 * parkSignActiveMargin fully opaque. The sign's margin at progress 0 depends on direction:
	 * rightLayerMargin when heading to driving, parkSignInactiveMargin when heading to waiting.
	 * Each setLayoutParams call requests a new layout, which is how the margin change reaches the
	 * screen.
	 */
	private void applyProgress(float progress, Mode targetMode) {
		ViewGroup.MarginLayoutParams parkSignLp = (ViewGroup.MarginLayoutParams) parkSign.getLayoutParams();
		parkSignLp.rightMargin = interpolate(targetMode == Mode.DRIVING ? rightLayerMargin : parkSignInactiveMargin, parkSignActiveMargin, progress);
		parkSign.setLayoutParams(parkSignLp);
		parkSign.setAlpha(progress);
		ViewGroup.MarginLayoutParams leftLayerLp = (ViewGroup.MarginLayoutParams) carLeftLayer.getLayoutParams();
		leftLayerLp.rightMargin = interpolate(leftLayerMargin, rightLayerMargin, progress);
		carLeftLayer.setLayoutParams(leftLayerLp);
		ViewGroup.MarginLayoutParams centralLayerLp = (ViewGroup.MarginLayoutParams) carCentralLayer.getLayoutParams();
		centralLayerLp.rightMargin = interpolate(centralLayerMargin, rightLayerMargin, progress);
		carCentralLayer.setLayoutParams(centralLayerLp);
	}

	public void animateToWaiting() {
		// Progress rises from 0 to 1 over 200 ms, so the layers slide toward rightLayerMargin and
		// the sign fades in.
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float progress = (float) animation.getAnimatedValue();

				applyProgress(progress, Mode.WAITING);
			}
		});
		animator.setDuration(200);
		animator.start();
	}

	public void animateToDriving() {
		// Plays the same frames in reverse, 1 down to 0, so the sign fades out and the layers
		// return to their own margins.
		ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float progress = (float) animation.getAnimatedValue();

				applyProgress(progress, Mode.DRIVING);
			}
		});
		animator.setDuration(200);
		animator.start();
	}

	public void updateCar(Car car) {
		VehicleRegistry.loadImage(carLeftLayer, VehicleRegistry.isSmartVehicle(car), car.getManufacturerModel(), car.getPhotoPath(), car.getPhotoCreatedAt(), false);
		VehicleRegistry.loadImage(carCentralLayer, VehicleRegistry.isSmartVehicle(car), car.getManufacturerModel(), car.getPhotoPath(), car.getPhotoCreatedAt(), false);
		VehicleRegistry.loadImage(carRightLayer, VehicleRegistry.isSmartVehicle(car), car.getManufacturerModel(), car.getPhotoPath(), car.getPhotoCreatedAt(), false);
	}

	/**
	 * Linear blend truncated toward zero, e.g. a=10, b=30, f=0.25 gives 10 + 20*0.25 = 15.
	 */
	private int interpolate(float a, float b, float f) {
		return (int) (a + (b - a) * f);
	}
}
