/*
 * Lets the user pick one of five motion-detection sensitivity levels for the selected camera and
 * sends that level to the camera. Each time the screen resumes it asks the camera for the current
 * setting. The camera's replies reach receiveIOCtrlData and are passed to handler, which turns the
 * reported value back into a list position and shows its label. Choosing an item in the setSen
 * dialog updates index_linming and the label, then calls saveSet, which sends the matching value.
 * The IOTC listener is registered in onCreate and removed in onDestroy, so replies are only
 * handled while the activity exists.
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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavel.cam.CamApplication;
import com.pellavel.cam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

public class SenseSetActivity extends Activity implements
		IRegisterIOTCListener {

	/**
	 * Holds selectedCamera and selectedDevice, which are set elsewhere; every request here goes to
	 * selectedDevice.channelIndex.
	 */
	private CamApplication app;

	private TextView lingmin_text;

	/**
	 * Labels from the lingmingdus resource array; index_linming selects one and is also the
	 * preselected item in the dialog, with positions 0 to 4 matching the five sensitivity steps.
	 */
	private String[] linming_datas;
	private int index_linming;

	private boolean isShuchu, isSdVedio, isSendFTP, isSendEmail;


	private TextView title_text;
	private ImageButton left_Bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sense_set_layout);
		app = (CamApplication) getApplication();
		linming_datas = getResources().getStringArray(R.array.lingmingdus);
		// Registered before any request is sent so that replies reach receiveIOCtrlData; onDestroy
		// undoes this.
		app.selectedCamera.registerIOTCListener(this);
		init();
	}

	/**
	 * Runs on every return to the foreground, so the label is refreshed from the camera each time
	 * rather than only on first creation.
	 */
	protected void onResume() {
		super.onResume();
		app.selectedCamera
				.sendIOCtrl(
						app.selectedDevice.channelIndex,
						806,
						AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq
								.parseContent(0));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.selectedCamera.unregisterIOTCListener(this);
	}


	

	private byte getValue(boolean isValue) {
		return isValue ? (byte) 1 : (byte) 0;
	}

	CompoundButton.OnCheckedChangeListener occl = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.warn_shuchu_btn:
				isShuchu = isChecked;
				break;
			case R.id.warn_sendEmail_btn:
				isSendEmail = isChecked;
				break;
			case R.id.warn_sdVedio_btn:
				isSdVedio = isChecked;
				break;
			case R.id.warn_sendFTP_btn:
				isSendFTP = isChecked;
				break;
			default:
				break;
			}
		}
	};



	/**
	 * Returns without sending when no camera is selected. Each list step adds 25 to the value
	 * sent, so index 3 sends 75 and index 0 sends 0; an index outside 0 to 4 also sends 0.
	 */
	public void saveSet() {
		if (app.selectedCamera == null) {
			return;
		}
		// map the selected level to the camera's sensitivity value
		int sen = 0;
		if (index_linming == 0) {
			sen = 0;
		} else if (index_linming == 1) {
			sen = 25;
		} else if (index_linming == 2) {
			sen = 50;
		} else if (index_linming == 3) {
			sen = 75;
		} else if (index_linming == 4) {
			sen = 100;
		}
		app.selectedCamera.sendIOCtrl(
				app.selectedDevice.channelIndex,
				804,
				AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(
						app.selectedDevice.channelIndex, sen, 1, 1));
	}

	/**
	 * Takes a View so it can serve as a click handler. Choosing an item saves at once; Cancel
	 * leaves index_linming unchanged and sends nothing.
	 */
	public void setSen(View view) {
		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.text_warn_lingmin))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(linming_datas, index_linming,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Stored before saveSet runs, because saveSet reads index_linming
								// rather than taking the choice as an argument.
								index_linming = which;
								switch (which) {
								case 0:
									lingmin_text.setText(linming_datas[0]);
									break;
								case 1:
									lingmin_text.setText(linming_datas[1]);
									break;
								case 2:
									lingmin_text.setText(linming_datas[2]);
									break;
								case 3:
									lingmin_text.setText(linming_datas[3]);
									break;
								case 4:
									lingmin_text.setText(linming_datas[4]);
									break;
								default:
									break;
								}
								dialog.dismiss();
								saveSet();
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.text_quxiao), null)
				.show();
	}

	
	
	
	private void init() {
		title_text = (TextView) findViewById(R.id.title);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText(getResources().getString(
				R.string.text_setting_yidong));
		lingmin_text = (TextView) findViewById(R.id.warn_linming_text);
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
	public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int sessionChannel,
			long bitRate, int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {

	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {

	}

	@Override
	public void receiveChannelInfo(Camera camera, int sessionChannel,
			int resultCode) {

	}

	/**
	 * Called for replies from any registered camera; only those from the selected camera are
	 * queued, and the message type becomes msg.what so handler can switch on it.
	 */
	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel,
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

	/**
	 * Handles queued replies on the thread that created the activity, which is where the views may
	 * be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			switch (msg.what) {
			case 805: {
				System.out.println("Set Motion Resp");
				// A result of 0 shows the success toast; any other value shows the failure toast.
				int result = Packet.byteArrayToInt_Little(data);
				if (result == 0) {
					Toast.makeText(SenseSetActivity.this,
							R.string.success, Toast.LENGTH_SHORT)
							.show();
				} else {

					Toast.makeText(SenseSetActivity.this, R.string.failed,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 807: {
				System.out.println("Get Motion Resp");
				// Reads the sensitivity from offset 4 of the reply. For example, 50 sets index 2.
				// A value outside 0, 25, 50, 75 and 100 leaves index_linming unchanged, so the
				// label keeps showing the previous choice.
				int md = Packet.byteArrayToInt_Little(data, 4);
				if (md == 0) {
					index_linming = 0;
				} else if (md == 25) {
					index_linming = 1;
				} else if (md == 50) {
					index_linming = 2;
				} else if (md == 75) {
					index_linming = 3;
				} else if (md == 100) {
					index_linming = 4;
				}
				lingmin_text.setText(linming_datas[index_linming]);
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

}
