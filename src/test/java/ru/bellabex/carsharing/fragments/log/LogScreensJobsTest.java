/*
 * One test that walks from the launcher start screen through the hidden settings screen
 * (AppConfig) to the log list and then to the viewer of one record. Each screen is a ModalActivity
 * that the test builds from the intent the previous screen started, because Robolectric records
 * started activities but never launches them.
 */
package ru.bellabex.carsharing.fragments.log;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.fragments.AppConfig;
import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.model.LogStore;
import ru.bellabex.carsharing.smartwheels.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogScreensJobsTest {

	/**
	 * Takes the most recent intent the screen started and builds a ModalActivity from it; a screen
	 * that started nothing yields a null intent and the build fails.
	 */
	private static ModalActivity next(ModalActivity from) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		ModalActivity opened = Robolectric.buildActivity(ModalActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return opened;
	}

	@Test
	public void hiddenConfigOpensLogsAndViewer() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ModalActivity start = Robolectric.buildActivity(ModalActivity.class, main).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The phone screen's logo opens the hidden settings (fragment 36).
		start.findViewById(R.id.imageLogo).performClick();
		ModalActivity config = next(start);
		assertTrue(config.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof AppConfig);

		Switch lockStub = config.findViewById(R.id.buttonUseLockStub);
		// Flipping from the current value, whatever it is, shows the switch writes straight into
		// the static AppConfig.useLockStub.
		lockStub.setChecked(!AppConfig.useLockStub);
		assertEquals(lockStub.isChecked(), AppConfig.useLockStub);

		// Clearing the store first makes the line logged next the only record, at list position 0.
		LogStore.getInstance().getRecords().clear();
		Logger.logDebug("car_list_res: {\"status\":true,\"count\":2}");
		config.findViewById(R.id.buttonOpenLogs).performClick();
		ModalActivity logs = next(config);
		RecyclerView list = logs.findViewById(R.id.recyclerView);
		assertEquals("car_list_res: {\"status\":true,\"count\":2}",
				((TextView) list.getChildAt(0).findViewById(R.id.textViewBody)).getText().toString());

		list.getChildAt(0).performClick();
		ModalActivity viewer = next(logs);
		TextView body = viewer.findViewById(R.id.textViewBody);
		// The viewer breaks the JSON body into lines: a newline after "{", each "," becomes a
		// newline, and one more before "}"; the toolbar title is the record's own time text.
		assertEquals("car_list_res: {\n\"status\":true\n\"count\":2\n}", body.getText().toString());
		assertEquals(LogStore.getInstance().getRecords().get(0).getTimeText(), ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
		assertEquals(ContextCompat.getColor(viewer, R.color.red_timer), body.getCurrentTextColor());
	}
}
