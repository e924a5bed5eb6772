/*
 * Shows and changes the selected camera's recording mode. Each onResume asks for the current mode
 * with command 786, and the 787 reply sets current_type and the shown text. setRecord opens a
 * dialog preselected on current_type, shows the pick straight away and sends it through saveSet.
 * The 785 reply then either commits the pick or restores the text. Camera replies reach handler
 * from receiveIOCtrlData, so every view change runs on the thread that created handler.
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

public class RecordModeSetActivity extends Activity implements IRegisterIOTCListener{

	/**
	 * Mode the camera last confirmed or reported, 0 to 2 when valid; current_type_temp holds a
	 * pick that is waiting for its 785 reply.
	 */
	private int current_type;
	private int current_type_temp;
	
	private String[] record_mode;
	private TextView current_type_text;
	private TextView title;
	private ImageButton left_Bt;
	
    private CamApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_mode);
		app = (CamApplication) getApplication();
		app.selectedCamera.registerIOTCListener(this);
		
		current_type_text = (TextView)findViewById(R.id.current_mode);
		record_mode = this.getResources().getStringArray(R.array.record_mode);
		
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(this.getResources().getString(R.string.text_setting_record_mode));
		left_Bt = (ImageButton) findViewById(R.id.left_bt);
		left_Bt.setVisibility(View.VISIBLE);
		// The header back button acts like the system Back key.
		left_Bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
	}
	
	
	public void saveSet(){
		// Command 784 carries 0 as its first field and the picked mode as its second. The camera
		// answers with 785.
		app.selectedCamera.sendIOCtrl(app.selectedDevice.channelIndex, 784, AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0, current_type_temp));
	}
	

	
	
	public void setRecord(View view){
		new AlertDialog.Builder(this)
		.setTitle(this.getResources().getString(R.string.text_setting_record_mode))
		.setIcon( android.R.drawable.ic_dialog_info )
		.setSingleChoiceItems(record_mode, current_type, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Here the dialog index and the protocol value are the same (0-2), so
				// current_type_temp equals which. current_type keeps the camera's mode until 785.
				switch (which) {
				case 0:
					current_type_text.setText(record_mode[0]);
					current_type_temp = 0;
					break;
				case 1:
					current_type_text.setText(record_mode[1]);
					current_type_temp = 1;
					break;
				case 2:
					current_type_text.setText(record_mode[2]);
					current_type_temp = 2;
					break;
				default:
					break;
				}
				dialog.dismiss();
				saveSet();
				
			}
		})
		.setNegativeButton(this.getResources().getString(R.string.text_quxiao), null)
		.show();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			switch (msg.what) {
			case 785:
				// Reply 785 holds a little-endian int result. 0 means success and shows the
				// success toast; any other value shows the failure toast and the mode kept.
				int result = Packet.byteArrayToInt_Little(data);
				if(result == 0){
					current_type = current_type_temp;
					Toast.makeText(RecordModeSetActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
				}else {
					// On failure, the text that onClick set ahead of the reply goes back to the
					// confirmed mode; the range check keeps the array index valid.
					if(current_type>=0 && current_type <=2){
						current_type_text.setText(record_mode[current_type]);
					}
					Toast.makeText(RecordModeSetActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
				}
				break;
			case 787:
				// The mode is the byte at offset 4 of the 787 reply, read as a signed byte; a
				// value outside 0-2 still becomes current_type but leaves the text unchanged.
				current_type = data[4];
				if(current_type>=0 && current_type <=2){
					current_type_text.setText(record_mode[current_type]);
				}
				break;
			default:
				break;
			}
		}
		
	};
	

	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every onResume, so the shown mode is refreshed each time the screen returns to
		// the front, not only on first open.
		app.selectedCamera.sendIOCtrl(app.selectedDevice.channelIndex, 786,  AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(0));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so this activity stops listening to the
		// selected camera once it is destroyed.
		app.selectedCamera.unregisterIOTCListener(this);
	}
	
	
	
	
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		
	}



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
	public void receiveIOCtrlData(Camera camera, int avChannel,
			int avIOCtrlMsgType, byte[] data) {
		// Replies from other cameras are dropped; the bundle carries only the payload, which
		// handler reads back under the key "data".
		if(app.selectedCamera == camera){
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", data);
			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
}
