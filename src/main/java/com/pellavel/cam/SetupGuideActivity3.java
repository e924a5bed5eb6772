/*
 * Two-step guide for finding a camera on the local network. It starts on the step1 picture, and a
 * forward call shows step2 with the tips4 text. A second forward call opens SearchCamActivity. The
 * back listener moves from step 2 back to step 1 and hides the back button.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SetupGuideActivity3 extends Activity {
	private ImageView setup;
	private TextView title;
	private TextView tips;
	private Button back;
	private int index = 0;
	private final int SCAN_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_guide_activity);
		setup = (ImageView) findViewById(R.id.setup);
		title = (TextView) findViewById(R.id.step);
		tips = (TextView) findViewById(R.id.tips);
		back = (Button) findViewById(R.id.back);
		// Only the picture is set here. Title and tips keep the layout's text until the first step
		// change.
		setup.setImageResource(R.drawable.step1);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (index == 1) {
					index = index - 1;
					setup.setImageResource(R.drawable.step1);
					tips.setText(getResources().getText(R.string.tips3));
					back.setVisibility(View.GONE);
					title.setText(getResources().getText(R.string.step1));
				}
			}
		});
	}

	public void changeGifView(View v) {
		if (index == 0) {
			setup.setImageResource(R.drawable.step2);
			tips.setText(getResources().getText(R.string.tips4));
			title.setText(getResources().getText(R.string.step2));
			index++;
		} else if (index == 1) {
			// Index stays at 1, so repeated taps open SearchCamActivity again.
			Intent intent = new Intent(this, SearchCamActivity.class);
			startActivity(intent);
		}
	}

}
