/*
 * Shows a fullscreen splash layout, then opens MainScreen after about two seconds and finishes.
 * onCreate starts a worker thread that sleeps and then posts MSG_OK to the handler. On the UI
 * thread, the handler launches MainScreen once, guarded by running, and interrupts the worker.
 * onDestroy clears running and interrupts the worker, so leaving the splash early launches
 * nothing.
 */
package com.telbevex.soundboard.kungfuads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity {

	/**
	 * Assigned before start, so the handler and onDestroy can always interrupt it.
	 */
	Thread t;

	/**
	 * Shared by the worker loop, the handler and onDestroy; clearing it both ends the loop and
	 * blocks further launches.
	 */
	boolean running = true;
	int sleepTime = 2000;
	final int MSG_OK = 1;
	
	
	/**
	 * Created with the activity on the main thread, so handleMessage, and with it startActivity,
	 * runs on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_OK:
				if (!running) {
					break; // the splash was left before the delay ended
				}
				running = false;
				Intent intent = new Intent(Splash.this,
						MainScreen.class);
				startActivity(intent);
				t.interrupt();
				finish();
				break;
			default:

				break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.fartz);
		
		
		Runnable r = new Runnable() {

			@Override
			public void run() {
				// MSG_OK is posted every sleepTime (2000 ms) until the handler or onDestroy clears running.
				while (running) {
					try {
						// An interrupt during the sleep lands in the catch and is printed. The
						// loop then rechecks running, which the interrupting code has already
						// cleared.
						Thread.sleep(sleepTime);
						Message msg = new Message();
						msg.what = MSG_OK;
						handler.sendMessage(msg);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}
		};

		t = new Thread(r);
		t.start();

	}

	@Override
	protected void onDestroy() {
		running = false;
		t.interrupt();
		super.onDestroy();
	}
}
