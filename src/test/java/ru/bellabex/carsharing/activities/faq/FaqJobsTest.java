/*
 * Feeds FAQ replies straight into RabbitResponseHandler and checks FaqListActivity and
 * FaqQuestionActivity. The groups reply is handled before any screen exists, so the list is built
 * from data the handler has already stored. The list expands a group in place and opens a question
 * screen, which requests the answer and shows it, or shows the default error toast when the reply
 * fails.
 */
package ru.bellabex.carsharing.activities.faq;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import ru.bellabex.carsharing.StartTestSupport;
import ru.bellabex.carsharing.services.rabbit.RabbitResponseHandler;
import ru.bellabex.carsharing.smartwheels.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FaqJobsTest {

	/** Hands a broker reply to the app's own handler, as RabbitService does on arrival. */
	static void reply(String json) throws Exception {
		// handleResponse is not public, so reflection reaches it; it is static, hence the null
		// target.
		Method handle = RabbitResponseHandler.class.getDeclaredMethod("handleResponse", Context.class, String.class);
		handle.setAccessible(true);
		handle.invoke(null, RuntimeEnvironment.getApplication(), json);
		// Idling runs the UI updates the handler posted.
		ShadowLooper.idleMainLooper();
	}

	private static String text(RecyclerView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void groupsExpandAndQuestionShowsAnswer() throws Exception {
		// Two groups, holding two questions and one question; until a group is expanded the list
		// shows only the group titles.
		reply("{\"status\":true,\"response\":{\"route\":{\"method\":\"device\",\"key\":\"faq\",\"value\":{"
				+ "\"a\":{\"id\":\"1\",\"title\":\"Payment\",\"page\":[{\"id\":\"11\",\"question\":\"How do I pay?\"},{\"id\":\"12\",\"question\":\"Refunds?\"}]},"
				+ "\"b\":{\"id\":\"2\",\"title\":\"Rent\",\"page\":[{\"id\":\"21\",\"question\":\"How to start?\"}]}}}}}");
		// The reset comes after the groups reply, so the list holds only requests made by the
		// screens.
		List<String> sent = StartTestSupport.freshBroadcastsAndRequests();

		FaqListActivity list = Robolectric.buildActivity(FaqListActivity.class).setup().get();
		RecyclerView rows = list.findViewById(R.id.faq_list);
		assertEquals(2, rows.getChildCount());
		assertEquals("Payment", text(rows, 0));

		rows.getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(4, rows.getChildCount());
		assertEquals("How do I pay?", text(rows, 1));
		assertEquals("Rent", text(rows, 3));

		// Row 2 is "Refunds?" with id 12, which is why the request below carries questionId "12".
		rows.getChildAt(2).performClick();
		Intent question = Shadows.shadowOf(list).getNextStartedActivity();
		FaqQuestionActivity screen = Robolectric.buildActivity(FaqQuestionActivity.class, question).setup().get();
		ShadowLooper.idleMainLooper();
		// The progress dialog stays up while the answer is pending and is gone once the reply
		// arrives.
		assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
		assertEquals("Refunds?", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		JSONObject request = new JSONObject(sent.get(sent.size() - 1));
		assertEquals("question", request.getString("key"));
		assertEquals("12", request.getString("questionId"));

		reply("{\"status\":true,\"response\":{\"route\":{\"method\":\"device\",\"key\":\"question\",\"value\":{\"answer\":\"Any refund goes back to the card.\"}}}}");
		assertEquals("Any refund goes back to the card.", ((TextView) screen.findViewById(R.id.question)).getText().toString());
		assertNull(screen.getSupportFragmentManager().findFragmentByTag("progress_dialog"));

		// A failed reply shows no earlier answer and says that it failed.
		rows.getChildAt(1).performClick();
		FaqQuestionActivity other = Robolectric.buildActivity(FaqQuestionActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
		// A failure with error code 16; the new screen must not show the refunds answer fetched
		// earlier.
		reply("{\"status\":false,\"response\":{\"route\":{\"method\":\"device\",\"key\":\"question\"}},\"error\":{\"code\":16}}");
		assertEquals("", ((TextView) other.findViewById(R.id.question)).getText().toString());
		assertEquals(other.getString(R.string.error_default), ShadowToast.getTextOfLatestToast());
	}
}
