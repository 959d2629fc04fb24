/*
 * Splash screen that waits five seconds on a CountDownTimer, then opens StartingActivity and
 * finishes itself. onStop cancels the timer and onRestart builds a new one, so the full wait
 * starts over after the user returns.
 */
package com.example.newjni;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.sonetapps.dualselficamera.R;

public class LoadingAppActivity extends Activity {

	private CountDownTimer mCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.apploading);

		createTimer(5000);
	}

	// Leaving the splash (Back or Home) stops the timer; coming back starts the 5 s again.
	@Override
	protected void onStop() {
		super.onStop();
		mCountDownTimer.cancel();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		createTimer(5000);
	}

	protected void startApp() {
		startActivity(new Intent(this, StartingActivity.class));

		finish();
	}

	/**
	 * Cancels any previous timer first so two timers never both call startApp; the 50 ms tick
	 * interval only affects onTick, which does nothing.
	 */
	private void createTimer(long time) {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}

		mCountDownTimer = new CountDownTimer(time, 50) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				startApp();
			}
		};

		mCountDownTimer.start();
	}
}
