/*
 * Robolectric tests that drive MainScreen through clicks on its views, then check the MediaPlayers
 * kept in its mps array, the latest AlertDialog and the listener held by its ad view. setUp gives
 * every clip a fixed length of one second. That way, idling the main looper for two seconds lets
 * each playing clip reach its end. tap clicks a view and then drains the main looper, so work the
 * click posts has run before the asserts. The tests rely on each button filling one fixed mps
 * slot, for example bntlayout1one filling slot 4.
 */
package com.telbevex.soundboard.kungfuads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMAdView.MMAdListener;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private ActivityController<MainScreen> controller;
	private MainScreen screen;

	@Before
	public void setUp() {
		// Robolectric has no decoder: every clip is known to it as one second long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		// setup() takes the screen through create, start, resume and visible, so its views and
		// click listeners exist before any test taps.
		controller = Robolectric.buildActivity(MainScreen.class).setup();
		screen = controller.get();
	}

	private void tap(int id) {
		screen.findViewById(id).performClick();
		// Runs whatever the click posted to the main looper, such as dialog work or player
		// callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static State state(MediaPlayer player) {
		return shadowOf(player).getState();
	}

	private static void letClipsEnd() {
		// Two seconds is past the 1000 ms length set in setUp, so the completion of every clip
		// started before this call runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void soundButtonPlaysItsClipRestartsOnSecondTapAndIsReleasedAtItsEnd() {
		tap(R.id.bntlayout1one);
		// The slot is read only after the tap because the screen fills it when the button is
		// pressed.
		MediaPlayer punch = screen.mps[4];
		assertEquals(R.raw.punch1, shadowOf(punch).getSourceResId());
		assertTrue(punch.isPlaying());
		tap(R.id.bntlayout2one);
		MediaPlayer breakClip = screen.mps[0];

		// A second tap on the same button must release the old player (END) and put a new instance
		// in slot 4, rather than rewind the old one. Another slot's clip keeps playing.
		tap(R.id.bntlayout1one);
		assertEquals(State.END, state(punch));
		assertNotSame(punch, screen.mps[4]);
		assertTrue(screen.mps[4].isPlaying());
		assertTrue(breakClip.isPlaying());

		// After 2000 ms both one-second clips have completed, and the screen must have released
		// each one on completion.
		letClipsEnd();
		assertEquals(State.END, state(screen.mps[4]));
		assertEquals(State.END, state(breakClip));

		// a released player is replaced by the next tap
		tap(R.id.bntlayout1one);
		assertTrue(screen.mps[4].isPlaying());
	}

	@Test
	public void clipThatCannotBePreparedPlaysNothing() {
		// With no MediaInfo for any source, the shadow has nothing to load, and slot 15 is
		// expected to stay null.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		tap(R.id.bntlayout4four);
		assertNull(screen.mps[15]);
	}

	@Test
	public void stopStopsEveryPlayingClipPastOneThatEnded() {
		// The first clip is let run to its end before the others start, so Stop must pass over a
		// player that was already released and still release the two that play.
		tap(R.id.bntlayout3one);
		letClipsEnd();
		tap(R.id.bntlayout3two);
		tap(R.id.bntlayout4one);

		tap(R.id.btnStop);

		assertEquals(State.END, state(screen.mps[9]));
		assertEquals(State.END, state(screen.mps[12]));
	}

	@Test
	public void infoShowsTheAboutTextWithAnOkButton() {
		tap(R.id.btnInfo);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(screen.getString(R.string.infos), shadowOf(dialog).getMessage().toString());
		assertEquals("ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void exitAsksFirstNoKeepsTheScreenYesStopsClipsAndFinishes() {
		// A clip is started first so the test can show that No leaves it playing while Yes
		// releases it.
		tap(R.id.bntlayout1two);
		tap(R.id.btnExit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.exit_app), shadowOf(dialog).getMessage().toString());
		// The looper is idled after each dialog button so the dialog's click handling has run
		// before the asserts.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());
		assertTrue(screen.mps[5].isPlaying());

		tap(R.id.btnExit);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertEquals(State.END, state(screen.mps[5]));
	}

	@Test
	public void optionsMenuAboutShowsTheAboutTextWithOk() {
		// RoboMenu stands in for the menu Android would pass. onCreateOptionsMenu must return true
		// and inflate an item with the id about.
		Menu menu = new RoboMenu(screen);
		assertTrue(screen.onCreateOptionsMenu(menu));
		assertEquals(screen.getString(R.string.info), menu.findItem(R.id.about).getTitle().toString());
		// clickMenuItem routes the click through the screen's onOptionsItemSelected, which must
		// open the same about text as the info button.
		assertTrue(shadowOf(screen).clickMenuItem(R.id.about));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.infos), shadowOf(dialog).getMessage().toString());
		assertEquals(screen.getString(R.string.ok),
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void screenListensToItsAdAndAsksAgainWhenAnAdFails() throws Exception {
		// The stub keeps its listener in a private field with no getter, so the test reads it by
		// reflection to prove the screen registered itself.
		Field listener = MMAdView.class.getDeclaredField("listener");
		listener.setAccessible(true);
		MMAdListener registered = (MMAdListener) listener.get(screen.findViewById(R.id.mmadview));
		assertSame(screen, registered);

		int[] calls = new int[1];
		// This anonymous view counts callForAd calls. Passing it as the failed view shows that
		// MMAdFailed asks again on the view it is given, exactly once.
		MMAdView failed = new MMAdView(screen, null) {
			@Override
			public void callForAd() {
				calls[0]++;
			}
		};
		registered.MMAdFailed(failed);
		assertEquals(1, calls[0]);
	}

	@Test
	public void destroyingTheScreenStopsEveryPlayingClip() {
		tap(R.id.bntlayout2two);
		tap(R.id.bntlayout4two);
		// destroy() drives onDestroy, which must release both clips that are still playing.
		controller.destroy();
		assertEquals(State.END, state(screen.mps[1]));
		assertEquals(State.END, state(screen.mps[13]));
	}
}
