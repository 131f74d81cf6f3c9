/*
 * Tests a queue-backed logger pair through its public behaviour. QueueLogger turns each call into
 * a LogEvent in a shared queue. DelegatingLogger keeps calls in its own queue until a delegate is
 * set, and forwards them after that. Queued events are replayed only through a delegate that has a
 * log(LogRecord) method, and a logger built with the nop flag drops every call. Each test builds
 * its own LinkedList queue, so the tests share no state.
 */
package org.alvanex;

import org.alvanex.delegate.DelegatingLogger;
import org.alvanex.delegate.NopLogger;
import org.alvanex.queue.Level;
import org.alvanex.queue.LogEvent;
import org.alvanex.queue.LogRecord;
import org.alvanex.queue.QueueLogger;
import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AlvanexLoggerTest {

	/** A delegate that keeps what it is given, through the log(LogRecord) hook too. */
	public static class Recorder extends QueueLogger {
		/**
		 * Replayed records, in the order invokeLogMethod delivered them.
		 */
		final List<LogRecord> replayed = new ArrayList<>();

		Recorder(DelegatingLogger owner, Queue<LogEvent> events) {
			super(owner, events);
		}

		public void log(LogRecord record) {
			replayed.add(record);
		}
	}

	@Test
	public void queueLoggerRecordsLevelsAndArguments() {
		Queue<LogEvent> events = new LinkedList<>();
		QueueLogger logger = new QueueLogger(new DelegatingLogger("app", events, false), events);
		Exception failure = new IllegalStateException("x");
		logger.debug("d {}", 1);
		logger.info("i");
		logger.warn("w {} {}", "a", "b");
		logger.error("e", failure);
		assertTrue(logger.isEnabled());

		assertEquals(4, events.size());
		LogEvent debug = events.poll();
		assertEquals(Level.DEBUG, debug.getLevel());
		assertArrayEquals(new Object[]{1}, debug.getArgumentArray());
		assertEquals("app", debug.getName());
		assertEquals(Thread.currentThread().getName(), debug.getThreadName());
		LogEvent info = events.poll();
		assertEquals(Level.INFO, info.getLevel());
		// A call without arguments yields a null array, not an empty one.
		assertNull(info.getArgumentArray());
		assertArrayEquals(new Object[]{"a", "b"}, events.poll().getArgumentArray());
		LogEvent error = events.poll();
		assertEquals(Level.ERROR, error.getLevel());
		assertSame(failure, error.getThrowable());
		// A trailing exception lands in getThrowable and leaves the argument array null.
		assertNull(error.getArgumentArray());
	}

	@Test
	public void delegatingLoggerQueuesThenForwards() {
		Queue<LogEvent> events = new LinkedList<>();
		DelegatingLogger logger = new DelegatingLogger("app", events, false);
		// No delegate yet: calls are kept in the queue for later.
		logger.info("early");
		logger.warn("early {}", 2);
		assertTrue(logger.isDelegateNull());
		// Both early calls stay in the owner's queue, tagged with the DelegatingLogger itself as
		// their logger.
		assertEquals(2, events.size());
		assertSame(logger, events.peek().getLogger());

		Queue<LogEvent> delegateEvents = new LinkedList<>();
		Recorder delegate = new Recorder(logger, delegateEvents);
		logger.setDelegate(delegate);
		logger.info("late");
		// Once a delegate is set, new calls go to the delegate's queue and the owner's queue stops
		// growing.
		assertEquals(2, events.size());
		assertEquals("late", delegateEvents.poll().getMessage());

		// The queued calls are replayed through the delegate's log(LogRecord).
		for (LogEvent event : events) logger.invokeLogMethod(event);
		assertEquals(2, delegate.replayed.size());
		assertEquals("early", delegate.replayed.get(0).getMessage());

		// A delegate without log(LogRecord) gets nothing replayed, and nothing breaks.
		DelegatingLogger plain = new DelegatingLogger("plain", events, false);
		plain.setDelegate(NopLogger.instance);
		assertFalse(plain.hasLogMethod());
		plain.invokeLogMethod(events.peek());
		assertTrue(plain.isNop());
		assertFalse(plain.isEnabled());
	}

	@Test
	public void nopWhenUnsetDropsCalls() {
		Queue<LogEvent> events = new LinkedList<>();
		DelegatingLogger logger = new DelegatingLogger("quiet", events, true);
		logger.error("lost", new RuntimeException());
		logger.debug("lost {}", 1);
		assertFalse(logger.isEnabled());
		assertTrue(events.isEmpty());
		// These two objects are equal even though their queues and flags differ, so equality here
		// depends on neither of those two.
		assertEquals(new DelegatingLogger("quiet", new LinkedList<LogEvent>(), false), logger);
	}
}
