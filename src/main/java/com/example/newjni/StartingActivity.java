package com.example.newjni;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sonetapps.dualselficamera.R;

/**
 * Home screen that the splash and ImportPic's Back open; its start button opens ImportPic.
 */
public class StartingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starting);

		findViewById(R.id.btnStartForStarting).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(StartingActivity.this,
								ImportPic.class));
						finish();
					}
				});
	}
}
