/*
 * Sets up app-wide state and checks each activity as it resumes. onCreate stores the singleton and
 * the flavor name, registers a RabbitReceiver and registers itself for lifecycle callbacks.
 * onActivityResumed reads the activity's fragment_id extra. It may replace the activity with
 * ModalActivity when no account exists, or when a rent is active while the service isn't running.
 * onActivityPaused signals the service to stop.
 */
package ru.bellabex.carsharing;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Locale;

import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.services.rabbit.RabbitService;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.helpers.UserAccountHelper;

public class App extends Application implements Application.ActivityLifecycleCallbacks {
	private static App instance;
	private RabbitReceiver rabbit;
	private ActivityListener listener;

	public static String flavorName;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any activity resumes, since onActivityResumed compares it on every resume.
		flavorName = getString(R.string.flavor_name);

		instance = this;
		rabbit = new RabbitReceiver();
		rabbit.register(this);
		registerActivityLifecycleCallbacks(this);

		Configuration config = getResources().getConfiguration();
		config.setLocale(new Locale("ru", "RU"));
		getApplicationContext().createConfigurationContext(config);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// For the smartwheels flavor the service is never started here and neither redirect
		// happens.
		if("smartwheels".equals(App.flavorName)) return;
		RabbitService.start(App.this);

		// An activity without this extra gets -1, which skips both checks below.
		int screenType = activity.getIntent().getIntExtra("fragment_id", -1);
		// Если аккаунта нет, открываем модальный экран,
		// за исключением некоторых экранов, не требующих авторизации
		if (screenType > 2 &&
				screenType != 16 &&
				screenType != 25 &&
				screenType != 36 &&
				!UserAccountHelper.hasAccount(activity)) {
			// Example: screen 5 with no account stops the service, opens the modal and finishes
			// this activity, while screens 16, 25 and 36 pass through.
			RabbitService.stop(App.this);
			startActivity(ModalActivity.createIntent(activity));
			activity.finish();
			return;
		}

		// Сервис не запущен: при активной аренде открываем модальный экран (кроме экранов 10–14 и 18)
		if (screenType > 0 && !RabbitService.isRunning() && screenType != 18) {
			// Example: screen 8, with the service not running and a rent active, finishes this
			// activity and opens the modal. Screen 12 hits the empty case group and stays.
			switch (screenType) {
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
					break;
				default:
					if (Rent.getInstance().isActive()) {
						startActivity(ModalActivity.createIntent(activity));
						activity.finish();
					}
					break;
			}
		}
	}
	@Override
	public void onActivityPaused(Activity activity) {
		// Sent on every pause whatever the flavor. Outside the smartwheels flavor, the next
		// onActivityResumed calls start again.
		RabbitService.sendStopSignal(activity);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	public interface ActivityListener {
	}

	public void setListener(ActivityListener listener) {
		this.listener = listener;
	}

	public RabbitReceiver getRabbit() {
		return rabbit;
	}
}
