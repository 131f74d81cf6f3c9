/*
 * Checks that MessageHandler passes each message's what value to its listener when the message is
 * due, never delivers removed messages, and drops everything when the listener is null.
 */
package ru.bellabex.carsharing.helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

	/** RabbitService's timers: each message reaches the listener as its "what" when due; removed ones never. */
	@Test
	public void delayedMessagesReachListenerByWhat() {
		final List<Integer> got = new ArrayList<>();
		MessageHandler handler = new MessageHandler(new MessageHandler.MessageListener() {
			@Override
			public void onMessage(int what) {
				got.add(what);
			}
		});
		handler.sendEmptyMessageDelayed(0, TimeUnit.SECONDS.toMillis(10));
		handler.sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(30));
		handler.sendEmptyMessage(2);
		handler.removeMessages(1);
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		// After 9 seconds only the immediate message has arrived; message 1 was removed, and
		// message 0 is due at 10 seconds.
		assertEquals("[2]", got.toString());
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		// The second idle runs past 10 seconds, so 0 arrives, while the removed message 1 stays
		// undelivered even after its 30 seconds pass.
		assertEquals("[2, 0]", got.toString());

		new MessageHandler(null).sendEmptyMessage(3);   // no listener: dropped
		ShadowLooper.idleMainLooper();
		assertEquals("[2, 0]", got.toString());
	}
}
