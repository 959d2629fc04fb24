/*
 * Robolectric tests of the launch path. The launcher intent resolves to a splash screen that opens
 * StartingActivity after five seconds and finishes itself. A splash that is stopped opens nothing
 * while it is away, and the home screen's start button opens ImportPic. Time is advanced with the
 * main looper's idleFor, so delayed posts run without real waiting, and started intents are read
 * from the activity shadows.
 */
package com.example.newjni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sonetapps.dualselficamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Started from the launcher intent: the splash, then StartingActivity after 5 s. */
	@Test
	@SuppressWarnings("unchecked")
	public void launcherShowsSplashThenStartingActivity() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The manifest's application class must be AppStarting.
		assertTrue(app instanceof AppStarting);
		// The launcher activity is taken from the package manager, so the test follows whichever
		// activity the manifest declares for launch.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Class.forName returns Class<?>, which is why the cast and the unchecked suppression are
		// needed.
		Activity splash = Robolectric.buildActivity((Class<Activity>) Class.forName(
				launch.getComponent().getClassName()), launch).setup().get();
		// The splash's content root must hold a TextView as its first child, showing the app name.
		assertEquals("Mirror Photo", ((TextView) ((ViewGroup) splash.findViewById(android.R.id.content))
				.getChildAt(0)).getText().toString());

		// At 4900 ms, just short of five seconds, nothing may have been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// Another 200 ms brings the total to 5100 ms, past the five-second mark, so the next
		// screen must now be started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		String next = shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
		System.out.println("Screen up: " + next);
		assertEquals(StartingActivity.class.getName(), next);
		assertTrue(splash.isFinishing());
	}

	/** Leaving the splash early opens nothing; coming back starts the 5 s again. */
	@Test
	public void leftSplashOpensNothingUntilBack() {
		ActivityController<LoadingAppActivity> splash = Robolectric.buildActivity(LoadingAppActivity.class).setup();
		// Both pause and stop are driven so that the screen is fully in the background before time
		// advances.
		splash.pause().stop();
		// Six seconds is longer than the five-second delay, so an untouched timer would have fired
		// by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());
		splash.restart().resume();
		// 5100 ms after the resume is just past a fresh five-second wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertNotNull(shadowOf(splash.get()).peekNextStartedActivity());
	}

	/** The home screen's start button opens ImportPic and finishes the home screen. */
	@Test
	public void startOpensImportPic() {
		StartingActivity home = Robolectric.buildActivity(StartingActivity.class).setup().get();
		home.findViewById(R.id.btnStartForStarting).performClick();
		assertEquals(ImportPic.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}
