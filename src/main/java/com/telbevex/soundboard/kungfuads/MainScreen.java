/*
 * Shows a soundboard of sixteen sound buttons, a stop, an info and an exit button, and an ad
 * banner. Each sound button carries a tag from 0 to 15 that indexes both idMp3 and mps. onClick
 * reads the tag, and startMediaPlayer creates a new MediaPlayer in that slot, so different buttons
 * can sound at the same time. stopAll walks every slot and is used by the stop button, the exit
 * confirmation and onDestroy. onCompletion releases a finished player, and a failed ad triggers a
 * new ad request.
 */
package com.telbevex.soundboard.kungfuads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMAdView.MMAdListener;

public class MainScreen extends Activity implements OnClickListener,
		OnCompletionListener, MMAdListener {

	/**
	 * Holds one player slot per entry of idMp3, at the same index; a slot keeps its last player
	 * object even after that player is released.
	 */
	MediaPlayer[] mps;
	public Button btnBreak1, btnBreak2, btnBreak3, btnBreak4;

	public Button btnPunch1, btnPunch2, btnPunch3, btnPunch4;

	public Button btnScream1, btnScream2, btnScream3, btnScream4;

	public Button btnWoosh1, btnWoosh2, btnWoosh3, btnWoosh4;

	public Button btnStop, btnInfo, btnExit;

	private MMAdView adView;
	
	LinearLayout adLinearLayout;

	/**
	 * Sound resources in tag order: the button whose tag is n plays index n, so reordering this
	 * array or the setTag values changes which sound each button plays.
	 */
	int[] idMp3 = { R.raw.break1, R.raw.break2, R.raw.break3, R.raw.break4,
			R.raw.punch1, R.raw.punch2, R.raw.punch3, R.raw.punch4,
			R.raw.scream1, R.raw.scream2, R.raw.scream3, R.raw.scream4,
			R.raw.woosh1, R.raw.woosh2, R.raw.woosh3, R.raw.woosh4 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Sized from idMp3 so every tag from 0 to 15 is a valid slot.
		mps = new MediaPlayer[idMp3.length];
		// A failure here is only logged, and every view lookup below depends on this layout.
		try {
			setContentView(R.layout.main_1);

		} catch (Exception e) {
			e.printStackTrace();
		}

		btnBreak1 = (Button) findViewById(R.id.bntlayout2one);
		btnBreak2 = (Button) findViewById(R.id.bntlayout2two);
		btnBreak3 = (Button) findViewById(R.id.bntlayout2three);
		btnBreak4 = (Button) findViewById(R.id.bntlayout2four);

		// The tag is the index that onClick reads back; for example tag 3 plays R.raw.break4.
		btnBreak1.setOnClickListener(this);
		btnBreak1.setTag(0);
		btnBreak2.setOnClickListener(this);
		btnBreak2.setTag(1);
		btnBreak3.setOnClickListener(this);
		btnBreak3.setTag(2);
		btnBreak4.setOnClickListener(this);
		btnBreak4.setTag(3);

		btnPunch1 = (Button) findViewById(R.id.bntlayout1one);
		btnPunch2 = (Button) findViewById(R.id.bntlayout1two);
		btnPunch3 = (Button) findViewById(R.id.bntlayout1three);
		btnPunch4 = (Button) findViewById(R.id.bntlayout1four);

		btnPunch1.setOnClickListener(this);
		btnPunch1.setTag(4);
		btnPunch2.setOnClickListener(this);
		btnPunch2.setTag(5);
		btnPunch3.setOnClickListener(this);
		btnPunch3.setTag(6);
		btnPunch4.setOnClickListener(this);
		btnPunch4.setTag(7);

		btnScream1 = (Button) findViewById(R.id.bntlayout3one);
		btnScream2 = (Button) findViewById(R.id.bntlayout3two);
		btnScream3 = (Button) findViewById(R.id.bntlayout3three);
		btnScream4 = (Button) findViewById(R.id.bntlayout3four);

		btnScream1.setOnClickListener(this);
		btnScream1.setTag(8);
		btnScream2.setOnClickListener(this);
		btnScream2.setTag(9);
		btnScream3.setOnClickListener(this);
		btnScream3.setTag(10);
		btnScream4.setOnClickListener(this);
		btnScream4.setTag(11);

		btnWoosh1 = (Button) findViewById(R.id.bntlayout4one);
		btnWoosh2 = (Button) findViewById(R.id.bntlayout4two);
		btnWoosh3 = (Button) findViewById(R.id.bntlayout4three);
		btnWoosh4 = (Button) findViewById(R.id.bntlayout4four);

		btnWoosh1.setOnClickListener(this);
		btnWoosh1.setTag(12);
		btnWoosh2.setOnClickListener(this);
		btnWoosh2.setTag(13);
		btnWoosh3.setOnClickListener(this);
		btnWoosh3.setTag(14);
		btnWoosh4.setOnClickListener(this);
		btnWoosh4.setTag(15);

		btnInfo = (Button) findViewById(R.id.btnInfo);

		btnExit = (Button) findViewById(R.id.btnExit);

		btnStop = (Button) findViewById(R.id.btnStop);

		// Stop has its own listener, so it bypasses the tag-based onClick.
		btnStop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stopAll();

			}
		});

		btnInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainScreen.this);

				builder.setMessage(R.string.infos);

				// The button only closes the dialog; the menu's about item shows the same text.
				builder.setPositiveButton("ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				AlertDialog dialog = builder.create();
				dialog.show();

			}
		});

		btnExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder al = new AlertDialog.Builder(
						MainScreen.this);
				al.setMessage(R.string.exit_app);
				// Every sound is stopped before finish, so no sound keeps playing after exit.
				al.setPositiveButton(MainScreen.this.getString(R.string.yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								stopAll();
								finish();
							}
						});

				al.setNegativeButton(MainScreen.this.getString(R.string.no),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				al.show();
			}
		});
		
		// Ad 
        adView = (MMAdView) findViewById(R.id.mmadview);
        // Only MMAdFailed acts on these callbacks.
        adView.setListener(this);    
	}

	/**
	 * If the slot's previous player is still playing, it is stopped and released first, so
	 * pressing the same button again restarts its sound. If MediaPlayer.create returns null, the
	 * NullPointerException from setOnCompletionListener is swallowed and nothing plays.
	 */
	private void startMediaPlayer(int id) {
		try { // para ter certeza que não há outra streaming de áudio
			if (mps[id] != null)
				if (mps[id].isPlaying()) {
					mps[id].stop();
					mps[id].release();
				}

		} catch (Exception ex) {

		}
		try {
			mps[id] = MediaPlayer.create(MainScreen.this, idMp3[id]);

			mps[id].setOnCompletionListener(this);
			mps[id].start();
		} catch (Exception ex) {

		}
	}

	/**
	 * Only a player that is currently playing is stopped and released; a player that finished was
	 * already released in onCompletion, and any exception is swallowed.
	 */
	private void stopMediaPlayer(MediaPlayer mp) {
		try { // para ter certeza que não há outra streaming de áudio
			if (mp != null)
				if (mp.isPlaying()) {
					mp.stop();
					mp.release();
				}
		} catch (Exception ex) {

		}
	}

	/**
	 * Goes through all sixteen slots, skipping empty ones inside stopMediaPlayer.
	 */
	private void stopAll() {

		for (int i = 0; i < mps.length; i++) {
			stopMediaPlayer(mps[i]);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the sounds before the activity is torn down so they do not outlive it.
		stopAll();
		super.onDestroy();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.meu, menu);
		return true;
	}

	/**
	 * Returns true for every item, including ids other than R.id.about.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int item_id = item.getItemId();

		switch (item_id) {

		case R.id.about:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage(R.string.infos);

			builder.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();

			break;
		default:
			break;

		}

		return true;
	}

	/**
	 * A view without a tag, or with a non-numeric tag, throws inside the try and is ignored.
	 */
	@Override
	public void onClick(View v) {
		try {
			int id =Integer.parseInt( v.getTag().toString());		
			startMediaPlayer(id);
		} catch (Exception e) {
			
		}
	
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			mp.release();
		} catch (Exception e) {
			
		}

	}

	/**
	 * The caching, click, overlay and returned callbacks are left empty.
	 */
	@Override
	public void MMAdCachingCompleted(MMAdView adview, boolean success) {
		
	}

	@Override
	public void MMAdClickedToNewBrowser(MMAdView adview) {
		
	}

	@Override
	public void MMAdClickedToOverlay(MMAdView adview) {
		
	}

	@Override
	public void MMAdFailed(MMAdView adview) {
		// call other AD as a failover
		adview.callForAd();
		
	}

	@Override
	public void MMAdOverlayLaunched(MMAdView adview) {
		
	}

	@Override
	public void MMAdRequestIsCaching(MMAdView adview) {
		
	}

	@Override
	public void MMAdReturned(MMAdView adview) {
		
	}
}
