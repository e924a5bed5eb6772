/*
 * Walks the user through a three-step one-key setup guide on one screen, with index recording
 * which step is shown. changeGifView moves forward by swapping the picture, tips and title, and
 * the back button's listener moves one step backward. A forward call at the last step opens
 * CaptureActivity to scan a code. onActivityResult hands the scanned text to AKeyActivity.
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

public class SetupGuideActivity extends Activity {
	private ImageView setup;
	private TextView title;
	private TextView tips;
	private Button back;
	/**
	 * Step shown: 0 is step1, 1 is step2 and 2 is step3. Both directions check it before changing
	 * any view, so it stays within 0 to 2.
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
		tips.setText(getResources().getText(R.string.tips2));
		setup.setImageResource(R.drawable.step1);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back from step 2 to step 1 hides the back button, because index 0 has no
				// earlier step. Going back from step 3 leaves it visible.
				if (index == 1) {
					index = index - 1;
					setup.setImageResource(R.drawable.step1);
					tips.setText(getResources().getText(R.string.tips2));
					back.setVisibility(View.GONE);
					title.setText(getResources().getText(R.string.step1));
				} else if (index == 2) {
					index = index - 1;
					setup.setImageResource(R.drawable.step2);
					tips.setText(getResources().getText(R.string.tips1));
					title.setText(getResources().getText(R.string.step2));
				}
			}
		});
	}

	public void changeGifView(View v) {
		if (index == 0) {
			setup.setImageResource(R.drawable.step2);
			index++;
			tips.setText(getResources().getText(R.string.tips1));
			back.setVisibility(View.VISIBLE);
			title.setText(getResources().getText(R.string.step2));
		} else if (index == 1) {
			setup.setImageResource(R.drawable.step3);
			tips.setText(getResources().getText(R.string.scan_qrcode));
			title.setText(getResources().getText(R.string.step3));
			index++;
		} else if (index == 2) {
			// Forward leaves this screen only at index 2. Index stays at 2, so each further tap
			// starts the scanner again.
			Intent intent = new Intent(this, CaptureActivity.class);
			// 当前界面为一键配置界面
			intent.putExtra("isOnekey", true);
			startActivityForResult(intent, SCAN_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any OK result passes its "SCAN_RESULT" on under the
		// upper-case key "UID". Any other result code leaves the user on step 3.
		if (resultCode == RESULT_OK) {
			String scanUID = data.getStringExtra("SCAN_RESULT");
			Intent intent = new Intent(this, AKeyActivity.class);
			intent.putExtra("UID", scanUID);
			startActivity(intent);
		}
	}

}
