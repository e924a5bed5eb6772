/*
 * Shows the splash layout and, two seconds after creation, starts sign-in and finishes itself.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the app's name briefly, then hands over to sign-in.
 */
public class SplashActivity extends Activity {

	private static final long SPLASH_MILLIS = 2000;

	private final Handler handler = new Handler();
	private final Runnable signIn = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(SplashActivity.this, SignInActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		handler.postDelayed(signIn, SPLASH_MILLIS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending runnable keeps a splash that was left early, for example with back,
		// from still opening sign-in after it is gone.
		handler.removeCallbacks(signIn);
	}
}
