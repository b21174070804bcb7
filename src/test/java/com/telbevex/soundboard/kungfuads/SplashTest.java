/*
 * Tests Splash as the app's launcher. The window must have no title and be full screen. MainScreen
 * must start only once the delayed message posted for thread t is handled. Leaving early must stop
 * t and start nothing. Because t posts to the main looper in real time, the tests wait with
 * Start's helpers before idling the looper.
 */
package com.telbevex.soundboard.kungfuads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launcherShowsSplashFullScreenThenOpensMainScreenAndEnds() throws Exception {
		// Start.launch resolves the launcher from the manifest, so this cast also checks that
		// Splash is the activity named for launch.
		Splash splash = (Splash) Start.launch();
		assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((splash.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Nothing is started yet because the delay's message has not been handled.
		assertNull(shadowOf(splash).getNextStartedActivity());

		Start.runPostedMessages();

		assertEquals(MainScreen.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The join is bounded at 1000 ms so a thread that never ends fails the next assert instead
		// of hanging the run.
		splash.t.join(1000);
		assertFalse(splash.t.isAlive());
	}

	@Test
	public void leavingSplashAsTheDelayEndsStopsItsThreadAndOpensNothing() throws Exception {
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
		Splash splash = controller.get();
		Start.awaitPostedMessage(); // the delay's message is posted, not yet handled
		splash.onBackPressed();
		// The whole teardown happens while the delay's message is still pending.
		controller.pause().stop().destroy();

		splash.t.join(1000);
		// Idling after the join runs the pending message, which must then start nothing.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(splash.t.isAlive());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
