/*
 * Reads and sets a camera's environment mode, shown as a label from a string-array resource. Each
 * onResume sends get request 866; reply 867 carries the mode in byte 4, which becomes current_mode
 * and is shown. A choice in the setEnvironment dialog updates the label and is sent by saveSet as
 * request 864. Reply 865 holds a result in byte 4: 0 commits the choice to current_mode, and
 * anything else puts back the label of the previous mode. Replies reach the handler through
 * receiveIOCtrlData, and only those from the selected camera are handled.
 */
package com.belnevel.camera.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavel.cam.CamApplication;
import com.pellavel.cam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

public class EnvironmentModeSetActivity extends Activity implements
		IRegisterIOTCListener {
	private CamApplication app;
	private TextView title;
	private String[] environment_mode;
	/**
	 * The mode the camera last reported or confirmed; it also preselects the dialog item.
	 */
	private int current_mode;
	private int current_mode_temp;
	private ImageButton left_Bt;
	private TextView current_mode_text;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			switch (msg.what) {

			case 865:
				// The byte is signed, so 0 is the only value treated as success.
				int result = data[4];
				if (result == 0) {
					current_mode=current_mode_temp;
					Toast.makeText(EnvironmentModeSetActivity.this, R.string.success,
							Toast.LENGTH_SHORT).show();
				} else {
					// Only modes 0 to 3 have labels here; any other value leaves the label as it
					// is.
					if (current_mode >= 0 && current_mode <= 3) {
						current_mode_text.setText(environment_mode[current_mode]);
					}
					Toast.makeText(EnvironmentModeSetActivity.this, R.string.failed,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 867:
				// A byte above 127 reads as negative and fails the range check below, so
				// current_mode changes but the label does not.
				current_mode = data[4];
				if (current_mode >= 0 && current_mode <= 3) {
					current_mode_text
							.setText(environment_mode[current_mode]);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.environment_mode);

		app = (CamApplication) getApplication();
		app.selectedCamera.registerIOTCListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.text_setting_environment));
		left_Bt = (ImageButton) findViewById(R.id.left_bt);
		left_Bt.setVisibility(View.VISIBLE);
		left_Bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		current_mode_text = (TextView) findViewById(R.id.current_mode);
		environment_mode = getResources().getStringArray(R.array.environment_mode);
	}

	/**
	 * Choosing an item dismisses the dialog and sends the set request at once, with no confirm
	 * step; picking the mode already shown still sends a request.
	 */
	public void setEnvironment(View v) {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.text_setting_environment))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(environment_mode, current_mode,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Each choice sets the label and current_mode_temp, which saveSet
								// sends; current_mode keeps the camera's mode until 865.
								switch (which) {
								case 0:
									current_mode_text
											.setText(environment_mode[0]);
									current_mode_temp = 0;
									break;
								case 1:
									current_mode_text
											.setText(environment_mode[1]);
									current_mode_temp = 1;
									break;
								case 2:
									current_mode_text
											.setText(environment_mode[2]);
									current_mode_temp = 2;
									break;
								case 3:
									current_mode_text
											.setText(environment_mode[3]);
									current_mode_temp = 3;
									break;
								}
								dialog.dismiss();
								saveSet();
							}
						})
				.setNegativeButton(getResources().getString(R.string.text_quxiao), null).show();
	}

	/**
	 * Sends current_mode_temp narrowed to a byte, with 0 as the first argument, as in the get
	 * request.
	 */
	private void saveSet() {
		app.selectedCamera
				.sendIOCtrl(
						app.selectedDevice.channelIndex,
						864,
						AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq
								.parseContent(0, (byte) current_mode_temp));

	}

	@Override
	protected void onStart() {
		super.onStart();
	};

	@Override
	protected void onRestart() {
		super.onRestart();
	};

	/**
	 * Re-sent on every resume, so the label is refreshed from the camera each time the screen
	 * returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		app.selectedCamera
				.sendIOCtrl(
						app.selectedDevice.channelIndex,
						866,
						AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq
								.parseContent(0));
	};

	@Override
	protected void onPause() {
		super.onPause();
	};

	@Override
	protected void onStop() {
		super.onStop();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops replies from reaching this activity after it is destroyed.
		app.selectedCamera.unregisterIOTCListener(this);
	};

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {

	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {

	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel,
			int avIOCtrlMsgType, byte[] data) {
		if (app.selectedCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", data);

			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
}
