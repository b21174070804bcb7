/*
 * Used both as helpers for other tests and as a runnable test. launch finds the launcher through
 * the package manager, and open builds whatever Activity class an intent names. The waiting
 * helpers poll in real time because background threads post to the main looper without regard to
 * Robolectric's paused clock. The start test follows each started intent to the last screen and
 * prints that screen's view tree.
 */
package com.telbevex.soundboard.kungfuads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as Android would: the activity that the manifest names for
 * MAIN/LAUNCHER, then each activity it starts. Run it with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Creates, starts and resumes the manifest's launcher activity. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// If the manifest has no MAIN/LAUNCHER activity, resolveActivity returns null and this
		// line throws NullPointerException.
		ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
		// setClassName makes the intent explicit, which open needs, while it keeps the action and
		// category a real launch would carry.
		return open(intent.setClassName(app, info.name));
	}

	/** Creates, starts and resumes the activity that the intent names. */
	static Activity open(Intent intent) throws Exception {
		// Only an intent that names a component works here. asSubclass throws ClassCastException
		// if the class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets real time pass until a message reaches the main looper (at most 10 s). */
	static void awaitPostedMessage() throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// 200 polls of 50 ms make the 10 s limit. The loop stops as soon as the looper has a
		// message, and if none arrives it returns without failing.
		for (int i = 0; i < 200 && main.isIdle(); i++) {
			Thread.sleep(50);
		}
	}

	/** Waits for a message on the main looper, then runs it as the main thread would. */
	static void runPostedMessages() throws InterruptedException {
		awaitPostedMessage();
		// idle() runs every message due now, including any that the first one posts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		System.out.println("Shown: " + activity.getClass().getSimpleName());
		runPostedMessages();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity consumes the intent it returns, and the loop ends at the first
		// activity whose setup starts nothing. Later screens get no wait for posted messages.
		while (next != null) {
			activity = open(next);
			System.out.println("Shown: " + activity.getClass().getSimpleName());
			next = shadowOf(activity).getNextStartedActivity();
		}
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// getResourceEntryName throws Resources.NotFoundException for an id that is not a
		// resource, such as one set at run time.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Views with neither id nor text are not printed, but their children are still walked, two
		// spaces deeper per level.
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
