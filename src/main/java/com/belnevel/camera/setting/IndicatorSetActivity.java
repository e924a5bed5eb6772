/*
 * Lets the user pick an indicator mode for the selected camera and sends it at once. onCreate
 * registers this screen as an IOTC listener of the selected camera, and onDestroy removes it
 * again. Between those calls, setIndicatorMode opens a single-choice dialog; a pick updates the
 * shown mode text and calls saveSet, which sends command 61455 on the selected device's channel.
 * No camera reply is read, so the screen never learns the camera's actual mode.
 */
package com.belnevel.camera.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellavel.cam.CamApplication;
import com.pellavel.cam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

public class IndicatorSetActivity extends Activity implements IRegisterIOTCListener{

	/**
	 * Index into indicator_mode of the last pick; it starts at 0 on each new screen, so the dialog
	 * preselects the first entry until the user picks.
	 */
	private int current;
	private int current_temp;

	private String[] indicator_mode;
	private TextView title_text;
	private TextView current_mode_text;
	
    private CamApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indicator_set);
		indicator_mode = this.getResources().getStringArray(R.array.indicator_mode);
		
		app = (CamApplication) getApplication();
		app.selectedCamera.registerIOTCListener(this);
		
		title_text = (TextView)findViewById(R.id.title);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText(this.getResources().getString(R.string.text_setting_indicator));
		current_mode_text = (TextView)findViewById(R.id.current_mode);
	}



	/**
	 * The dialog opens on current; Cancel has no listener, so it only closes the dialog and
	 * nothing is sent.
	 */
	public void setIndicatorMode(View view){
		new AlertDialog.Builder(this)
		.setTitle(this.getResources().getString(R.string.text_setting_video_quality))
		.setIcon( android.R.drawable.ic_dialog_info )
		.setSingleChoiceItems(indicator_mode, current, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The pick goes into current before anything else, because saveSet sends current
				// and the next dialog opens on it.
				current = which;
				switch (which) {
				case 0:
					current_mode_text.setText(indicator_mode[0]);
					current_temp = 1;
					break;
				case 1:
					current_mode_text.setText(indicator_mode[1]);
					current_temp = 2;
					break;
				case 2:
					current_mode_text.setText(indicator_mode[2]);
					current_temp = 3;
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
	
	/**
	 * Sends the zero-based index in current, packed by parseContent, as command 61455; no reply is
	 * awaited or checked.
	 */
	private void saveSet(){
		app.selectedCamera.sendIOCtrl(app.selectedDevice.channelIndex, 61455, AVIOCTRLDEFs.SMsgAVIoctrlINDICATORSetReq.parseContent(current));
	}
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
		app.selectedCamera.unregisterIOTCListener(this);
	}

	/**
	 * Every listener callback is empty, because this screen only sends and ignores whatever the
	 * camera returns.
	 */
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
		
	}
}
