/*
 * Checks where the launcher start leads, by reading the first intent Loading starts after its
 * sound is reported loaded. With the first-login flag cleared and the stub server answering on
 * port 80, Loading goes to Main and stores a user id from the login reply. With no server running
 * and the flag left as it is, Loading still goes on to Guide.
 */
package com.telmerex.ringvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The start: Loading logs in, checks for an update and moves on to Guide or Main. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	@Test
	public void laterStartGoesStraightToMain() throws Exception {
		// Cleared before launch so that Loading takes the later-start path.
		RingVisitSharedPreferences.setUserFristLogin(Host.app(), false);
		StubServer server = StubServer.start(80);
		try {
			Intent next = Host.startFromLauncher();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			// the login reply's user id was stored on the way
			assertNotEquals("0", RingVisitSharedPreferences.getUserUID(Host.app()));
		} finally {
			// Stopped in finally, so port 80 is free for the next test even when an assertion
			// fails.
			server.stop();
		}
	}

	@Test
	public void unreachableServerStillMovesOnToGuide() throws Exception {
		// No stub server is started here, so every request fails, and the flag keeps its default.
		Intent next = Host.startFromLauncher();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
	}
}
