/*
 * Walks ScooterInstructionsActivity's nine-page pager with the next button and checks which
 * fragment each page holds and how the position dots are tinted. It also checks that next on the
 * last page wraps to the first page and that close finishes the screen.
 */
package ru.bellabex.carsharing.activities;

import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.bellabex.carsharing.fragments.scooter.ScooterInstructionsBeginFragment;
import ru.bellabex.carsharing.fragments.scooter.ScooterInstructionsNotAllowedFragment;
import ru.bellabex.carsharing.fragments.scooter.ScooterInstructionsOnOffFragment;
import ru.bellabex.carsharing.smartwheels.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScooterInstructionsJobsTest {

	private static int dotColor(ScooterInstructionsActivity screen, int id) {
		// Reads the tint from the dot's PorterDuffColorFilter; the call fails if a dot carries no
		// filter of that type.
		return ((PorterDuffColorFilter) ((ImageView) screen.findViewById(id)).getColorFilter()).getColor();
	}

	@Test
	public void nextWalksNinePagesAndWraps() {
		ScooterInstructionsActivity screen = Robolectric.buildActivity(ScooterInstructionsActivity.class).setup().get();
		ViewPager slider = screen.findViewById(R.id.slider);
		assertEquals(9, slider.getAdapter().getCount());
		assertTrue(((InstructionsPagerAdapter) slider.getAdapter()).getItem(0) instanceof ScooterInstructionsBeginFragment);
		// getItem(0) must return the fragment the pager attached, because a new instance would
		// have no view yet.
		assertTrue(((InstructionsPagerAdapter) slider.getAdapter()).getItem(0).getView() != null);
		int dark = ContextCompat.getColor(screen, R.color.dot_gray);
		int light = ContextCompat.getColor(screen, R.color.dot_light_gray);

		screen.findViewById(R.id.button_next).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, slider.getCurrentItem());
		assertTrue(((InstructionsPagerAdapter) slider.getAdapter()).getItem(1) instanceof ScooterInstructionsOnOffFragment);
		// The dots are not in page order: page 1 darkens tab_dot_third, page 8 tab_dot_second and
		// page 0 tab_dot_first. The current page's dot uses dot_gray and the others use
		// dot_light_gray.
		assertEquals(dark, dotColor(screen, R.id.tab_dot_third));
		assertEquals(light, dotColor(screen, R.id.tab_dot_first));

		// Seven clicks move the pager from page 1 to page 8, and one idle after all of them is
		// enough.
		for (int i = 2; i <= 8; i++) screen.findViewById(R.id.button_next).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(8, slider.getCurrentItem());
		assertTrue(((InstructionsPagerAdapter) slider.getAdapter()).getItem(8) instanceof ScooterInstructionsNotAllowedFragment);
		assertEquals(dark, dotColor(screen, R.id.tab_dot_second));

		// Next on the last page returns to page 0 instead of staying on page 8.
		screen.findViewById(R.id.button_next).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, slider.getCurrentItem());
		assertEquals(dark, dotColor(screen, R.id.tab_dot_first));
		assertEquals(light, dotColor(screen, R.id.tab_dot_second));

		screen.findViewById(R.id.close).performClick();
		assertTrue(screen.isFinishing());
	}
}
