/*
 * Two-step guide for adding a camera by QR code. At index 0 the screen shows what the layout
 * defines. The first forward call switches to the scan prompt and shows the back button, and a
 * second forward call opens CaptureActivity. A successful scan is passed to AddCamActivity under
 * the "uid" key.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.demo.selfqrcode.CaptureActivity;

public class SetupGuideActivity1 extends Activity {
	private ImageView setup;
	private TextView title;
	private TextView tips;
	private Button back;
	/**
	 * Holds 0 or 1. The back listener acts only at 1, where it restores the step1 picture and the
	 * tips3 text.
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
					tips.setText(getResources().getText(R.string.tips3));
					back.setVisibility(View.GONE);
					title.setText(getResources().getText(R.string.step1));
				}
			}
		});
	}

	public void changeGifView(View v) {
		if (index == 0) {
			setup.setImageResource(R.drawable.step3);
			tips.setText(getResources().getText(R.string.scan_qrcode));
			title.setText(getResources().getText(R.string.step2));
			back.setVisibility(View.VISIBLE);
			index++;
		} else if (index == 1) {
			// Index stays at 1, so each further forward call launches the scanner again.
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("isOnekey", true);
			startActivityForResult(intent, SCAN_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on, and the "SCAN_RESULT" string is forwarded unchanged.
		if (resultCode == RESULT_OK) {
			String scanUID = data.getStringExtra("SCAN_RESULT");
			Intent intent = new Intent(this, AddCamActivity.class);
			intent.putExtra("uid", scanUID);
			startActivity(intent);
		}
	}

}
