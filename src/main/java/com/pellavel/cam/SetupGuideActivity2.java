/*
 * Two-step guide that ends in manual camera entry. The first forward call shows the step4 picture
 * and the scan prompt. The second opens AddCamActivity with an empty "uid" extra. The back
 * listener returns from index 1 to the step1 screen.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SetupGuideActivity2 extends Activity {
	private ImageView setup;
	private TextView title;
	private TextView tips;
	private Button back;
	/**
	 * 0 is the initial layout screen and 1 is the step4 screen.
	 */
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
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (index == 1) {
					index = index - 1;
					setup.setImageResource(R.drawable.step1);
					tips.setText(getResources().getText(R.string.tips5));
					back.setVisibility(View.GONE);
					title.setText(getResources().getText(R.string.step1));
				}
			}
		});
	}

	public void changeGifView(View v) {
		if (index == 0) {
			setup.setImageResource(R.drawable.step4);
			tips.setText(getResources().getText(R.string.scan_qrcode));
			title.setText(getResources().getText(R.string.step3));
			index++;
		} else if (index == 1) {
			// Index is not advanced here, so each later tap opens another AddCamActivity with the
			// same empty uid.
			Intent intent = new Intent(this, AddCamActivity.class);
			intent.putExtra("uid", "");
			startActivity(intent);
		}
	}

}
