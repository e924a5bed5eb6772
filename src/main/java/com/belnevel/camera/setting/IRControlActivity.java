/*
 * Reads and sets a camera's night-vision mode as one of three choices from a string array.
 * onCreate registers the listener and sends get request 61481. Reply 61488 carries two
 * little-endian ints, md and enable, which are mapped to an index from 0 to 2 and shown. setSen
 * lets the user pick an index, and saveSet maps it back to md and enable and sends request 61489.
 * Reply 61490 is reported as success when its result is 0, and onDestroy unregisters the listener.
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
import com.tutk.IOTC.Packet;

public class IRControlActivity extends Activity implements IRegisterIOTCListener {
	private CamApplication app;
	private String[] ir_data;
	private TextView ir_mode;
	/**
	 * Links the list choice to the camera's pair: 0 is md 1 with enable 1, 1 is md 1 with enable
	 * 0, and 2 is md 0.
	 */
	private int index;
	private ImageButton left_Bt;
	private TextView title_text;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			switch (msg.what) {
			case 61488:
				int md = Packet.byteArrayToInt_Little(data, 0);
				int enable = Packet.byteArrayToInt_Little(data, 4);
				// md 0 gives index 2 whatever enable holds; an md other than 0 or 1 leaves index
				// and the label unchanged.
				if (md == 0) {
					index = 2;
					ir_mode.setText(ir_data[2]);
				} else if (md == 1) {
					if (enable == 0) {
						index = 1;
						ir_mode.setText(ir_data[1]);
					} else {
						index = 0;
						ir_mode.setText(ir_data[0]);
					}
				}
				break;
			case 61490:
				int result = Packet.byteArrayToInt_Little(data);
				// 0 is shown as success and any other result as failure.
				if (result == 0) {
					Toast.makeText(IRControlActivity.this, R.string.success,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(IRControlActivity.this, R.string.failed,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ir_control);
		ir_mode = (TextView) findViewById(R.id.irmode);
		ir_data = getResources().getStringArray(R.array.ir);
		app = (CamApplication) getApplication();
		app.selectedCamera.registerIOTCListener(this);
		app.selectedCamera.sendIOCtrl(app.selectedDevice.channelIndex,
				61481,
				AVIOCTRLDEFs.SMsgAVIoctrlNigthVisionGetReq.parseContent());

		title_text = (TextView) findViewById(R.id.title);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("IR Control");
		left_Bt = (ImageButton) findViewById(R.id.left_bt);
		left_Bt.setVisibility(View.VISIBLE);
		left_Bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.selectedCamera.unregisterIOTCListener(this);
	}

	public void setSen(View v) {
		new AlertDialog.Builder(this)
				.setTitle("IR")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(ir_data, index,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// index is set before the camera answers, so a later dialog
								// preselects this choice even if the reply reports failure.
								index = which;
								switch (which) {
								case 0:
									ir_mode.setText(ir_data[0]);
									break;
								case 1:
									ir_mode.setText(ir_data[1]);
									break;
								case 2:
									ir_mode.setText(ir_data[2]);
									break;
								}
								dialog.dismiss();
								saveSet();
							}
						})
				.setNegativeButton(getResources().getString(R.string.text_quxiao), null)
				.show();
	}

	private void saveSet() {
		if (app.selectedCamera != null) {
			// An index outside 0 to 2 would be sent as md 0 with enable 0.
			int md = 0, enable = 0;
			if (index == 0) {
				md = 1;
				enable = 1;
			} else if (index == 1) {
				md = 1;
				enable = 0;
			} else if (index == 2) {
				md = 0;
				enable = 0;
			}
			app.selectedCamera
					.sendIOCtrl(
							app.selectedDevice.channelIndex,
							61489,
							AVIOCTRLDEFs.SMsgAVIoctrlNightVisionSetReq
									.parseContent(md, enable));
		}
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel,
			long bitRate, int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {

	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel,
			int avIOCtrlMsgType, byte[] data) {
		// Only replies from the selected camera are passed on; the handler then parses them and
		// updates the views on its own thread.
		if (app.selectedCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", data);

			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

}
