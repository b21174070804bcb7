/*
 * Stand-in for the Millennial Media ad SDK's MMAdView, which can't be had here. It is a plain
 * strip that the layout inflates, holds the listener it is given and fetches and shows no ad:
 * there is no ad network to ask. Only the members that the app calls are here.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MMAdView extends View {

	/** The callbacks of an ad's life that the app implements. */
	public interface MMAdListener {
		void MMAdReturned(MMAdView adview);

		void MMAdFailed(MMAdView adview);

		void MMAdClickedToNewBrowser(MMAdView adview);

		void MMAdClickedToOverlay(MMAdView adview);

		void MMAdOverlayLaunched(MMAdView adview);

		void MMAdRequestIsCaching(MMAdView adview);

		void MMAdCachingCompleted(MMAdView adview, boolean success);
	}

	private MMAdListener listener;

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.DKGRAY);
	}

	public void setListener(MMAdListener listener) {
		this.listener = listener;
	}

	/** Asks for a new ad; with no ad network here, nothing is fetched and the strip stays plain. */
	public void callForAd() {
	}
}
