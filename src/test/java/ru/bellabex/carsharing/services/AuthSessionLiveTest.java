package ru.bellabex.carsharing.services;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** auth_data over HTTPS against the stand-in backend (stubs/backend, must be running). */
@RunWith(RobolectricTestRunner.class)
public class AuthSessionLiveTest {

	@Test
	public void authDataGivesBrokerSessionAndDevId() throws Exception {
		AuthSession.reset();
		final Object[] result = new Object[1];
		AuthSession.authorize(RuntimeEnvironment.getApplication(), new AuthSession.AuthCallback() {
			@Override
			public void onSuccess(AuthSession authSession) {
				result[0] = authSession;
			}

			@Override
			public void onError(int error) {
				result[0] = error;
			}
		});
		for (int i = 0; i < 300 && result[0] == null; i++) {   // at most ~30 s
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
		assertTrue("auth_data gave " + result[0], result[0] instanceof AuthSession);
		AuthSession session = (AuthSession) result[0];
		assertEquals("api.carsharing.example", session.getHost());
		assertEquals(5672, session.getPort());
		assertEquals("carsharing", session.getVhost());
		assertEquals("carsharing-app", session.getLogin());
		assertFalse(session.getPassword().isEmpty());
		assertEquals("mobile", session.getBaseExchange());
		assertEquals("mobile.in", session.getBaseRouteKey());

		// every request then carries the push token as devID, and the queue is named from it
		String devId = new JSONObject(AuthSession.withDevId("{\"method\":\"user\"}")).getString("devID");
		assertEquals("device." + devId.replaceAll("[^A-Za-z0-9._-]", "_"), session.getQueueName());
	}
}
