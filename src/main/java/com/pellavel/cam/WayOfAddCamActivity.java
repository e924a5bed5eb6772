/*
 * Menu offering four ways to add a camera: QR code, manual input, local network search and one-key
 * configuration. Each choice first calls isOverMaxNumber, which shows a toast and blocks the
 * choice when the app's camera list is full. Otherwise the choice opens the matching setup guide
 * or AddCamActivity. onActivityResult turns a scan returned with request code 0 into an
 * AddCamActivity launch.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class WayOfAddCamActivity extends Activity implements
		View.OnClickListener {
	private ImageView back;
	private TextView title;
	private Button qrcodeBt;
	private Button inputBt;
	private Button seachBt;
	private CamApplication app;
	/**
	 * The request code onActivityResult matches; a scan returned with this code is forwarded as
	 * "uid".
	 */
	private final int REQUEST_CODE_GETUID_BY_SCAN_BARCODE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.way_of_add_cam);

		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.left_bt);
		qrcodeBt = (Button) findViewById(R.id.way_qrcode);
		inputBt = (Button) findViewById(R.id.way_input);
		seachBt = (Button) findViewById(R.id.way_local_network);
		app = (CamApplication) getApplication();
		title.setText(R.string.add);
		back.setVisibility(View.VISIBLE);

		qrcodeBt.setOnClickListener(this);
		inputBt.setOnClickListener(this);
		seachBt.setOnClickListener(this);
		findViewById(R.id.way_key_configuration).setOnClickListener(this);
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bt:
			// The title-bar back button goes through onBackPressed, the same path as the hardware
			// Back key.
			onBackPressed();
			break;
		case R.id.way_qrcode:
			if (!isOverMaxNumber()) {
				Intent intent = new Intent();
				intent.setClass(WayOfAddCamActivity.this,
						SetupGuideActivity1.class);
				startActivity(intent);
			}
			break;
		case R.id.way_local_network:
			if (!isOverMaxNumber()) {
				Intent intent = new Intent();
				intent.setClass(WayOfAddCamActivity.this,
						SetupGuideActivity3.class);
				startActivity(intent);
			}
			break;
		case R.id.way_key_configuration:
			if (!isOverMaxNumber()) {
				Intent intent = new Intent();
				intent.setClass(WayOfAddCamActivity.this,
						SetupGuideActivity.class);// 一键配置的引导界面
				startActivity(intent);
			}
			break;
		case R.id.way_input:

			if (!isOverMaxNumber()) {
				Intent intent = new Intent();
				// Passes an empty uid, the same value SetupGuideActivity2 sends at its final step.
				intent.putExtra("uid", "");
				intent.setClass(WayOfAddCamActivity.this, AddCamActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Returns true only when cameraList holds exactly 8 entries, and shows the toast itself, so
	 * callers only need to skip their launch. With 7 cameras it returns false and the choice goes
	 * ahead.
	 */
	public boolean isOverMaxNumber() {
		boolean getState = false;
		if (app.cameraList.size() == 8) {
			Toast.makeText(WayOfAddCamActivity.this, R.string.maxNumber,
					Toast.LENGTH_LONG).show();
			getState = true;
		} else {
			getState = false;
		}
		return getState;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful scan this screen finishes, whereas the menu choices leave it on the
		// back stack.
		if (requestCode == REQUEST_CODE_GETUID_BY_SCAN_BARCODE) {
			if (resultCode == RESULT_OK) {
				String uid = data.getStringExtra("SCAN_RESULT");
				Intent intent = new Intent();
				intent.putExtra("uid", uid);
				intent.setClass(WayOfAddCamActivity.this, AddCamActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

}
