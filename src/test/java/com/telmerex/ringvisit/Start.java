/*
 * Walks the launcher, guide and main screens in order on a 360×640 dp screen with native graphics,
 * so that the PNGs show real drawing. It uses a StubServer on port 80 with its default data.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Starts the app as a first user would, on Robolectric (its host) against the stand-in server:
 * the launcher (Loading), then each activity that the app itself starts, pressing Guide's start
 * button on the way. Prints each screen's class and texts and writes target/start-N-Class.png.
 * Not part of the test run: `mvn test -Dtest=Start` (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(80);
		try {
			Loading loading = (Loading) Host.launchLauncher();
			show(1, loading);
			Host.soundLoaded(loading.soundPool, R.raw.message);
			Activity guide = Host.launch(Host.nextStarted(10000));
			show(2, guide);
			guide.findViewById(R.id.btn_startbtn).performClick();
			Activity main = Host.launch(Host.nextStarted(10000));
			// Main is given 3 s for its first requests and images to arrive before its screen is
			// captured.
			Host.run(3000);
			show(3, main);
		} finally {
			// The finally stops the server even when a wait or a cast fails, which frees port 80
			// for the next run.
			server.stop();
		}
	}

	private static void show(int n, Activity activity) throws Exception {
		// Runs the looper briefly so pending layout and posted work finish before the texts and
		// image are taken.
		Host.run(300);
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name + " ==");
		for (String text : Host.texts(activity)) {
			System.out.println("  " + text);
		}
		System.out.println("  -> " + Host.png(activity, "start-" + n + "-" + name));
	}
}
