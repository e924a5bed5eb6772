/*
 * Lets the user switch a repeat-picture option on or off and choose one of seven intervals, from
 * 60 to 3000 seconds, for the selected camera. onCreate registers the IOTC listener and requests
 * the current setting. The reply, routed through receiveIOCtrlData and handler, fills enable and
 * interval and shows the check marks. Each click in onClick updates one of those two fields and,
 * once both are known, sends both together. A later confirmation reply shows a success toast. The
 * two fields are the only state shared between the click path and the reply path, and the listener
 * is removed in onDestroy.
 */
package com.belnevel.camera.setting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pellavel.cam.CamApplication;
import com.pellavel.cam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

public class SettingRepeatPictureActivity extends Activity implements
		IRegisterIOTCListener, View.OnClickListener {

	/**
	 * Supplies selectedCamera and selectedDevice; all requests go to selectedDevice.channelIndex.
	 */
	private CamApplication app;
	/**
	 * -1 means not yet known. The value stays -1 until the 61845 reply arrives or the user picks.
	 * Nothing is sent while either field is still unset.
	 */
	private int interval = -1;
	/**
	 * 1 shows selectEnable, 0 hides it; clicks on enableLayout flip it.
	 */
	private int enable = -1;
	/**
	 * Each row layout below is paired with the check image of the same name further down, and
	 * onClick tells the rows apart by view id.
	 */
	private RelativeLayout enableLayout;
	private RelativeLayout oneLayout;
	private RelativeLayout fiveLayout;
	private RelativeLayout tenLayout;
	private RelativeLayout twentyLayout;
	private RelativeLayout thirtyLayout;
	private RelativeLayout fortyLayout;
	private RelativeLayout fiftyLayout;
	private ImageView selectEnable;
	private ImageView selectOne;
	private ImageView selectFive;
	private ImageView selectTen;
	private ImageView selectTwenty;
	private ImageView selectThirty;
	private ImageView selectForty;
	private ImageView selectFifty;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_repeat_picture);
		app = (CamApplication) getApplication();
		// Registering before the request is sent means its reply cannot be missed.
		app.selectedCamera.registerIOTCListener(this);
		// The reply is posted to handler and processed only after onCreate returns, so the views
		// found below are assigned before handleMessage uses them.
		app.selectedCamera.sendIOCtrl(
				app.selectedDevice.channelIndex,
				61844,
				AVIOCTRLDEFs.SMsgAVIoctrlGetTimeReq.parseContent());
		enableLayout = (RelativeLayout) this.findViewById(R.id.enableLayout);
		oneLayout = (RelativeLayout) this.findViewById(R.id.oneLayout);
		fiveLayout = (RelativeLayout) this.findViewById(R.id.fiveLayout);
		tenLayout = (RelativeLayout) this.findViewById(R.id.tenLayout);
		twentyLayout = (RelativeLayout) this.findViewById(R.id.twentyLayout);
		thirtyLayout = (RelativeLayout) this.findViewById(R.id.thirtyLayout);
		fortyLayout = (RelativeLayout) this.findViewById(R.id.fortyLayout);
		fiftyLayout = (RelativeLayout) this.findViewById(R.id.fiftyLayout);
		enableLayout.setOnClickListener(this);
		oneLayout.setOnClickListener(this);
		fiveLayout.setOnClickListener(this);
		tenLayout.setOnClickListener(this);
		twentyLayout.setOnClickListener(this);
		thirtyLayout.setOnClickListener(this);
		fortyLayout.setOnClickListener(this);
		fiftyLayout.setOnClickListener(this);
		selectEnable = (ImageView) this.findViewById(R.id.selectEnable);
		selectOne = (ImageView) this.findViewById(R.id.selectOne);
		selectFive = (ImageView) this.findViewById(R.id.selectFive);
		selectTen = (ImageView) this.findViewById(R.id.selectTen);
		selectTwenty = (ImageView) this.findViewById(R.id.selectTwenty);
		selectThirty = (ImageView) this.findViewById(R.id.selectThirty);
		selectForty = (ImageView) this.findViewById(R.id.selectForty);
		selectFifty = (ImageView) this.findViewById(R.id.selectFifty);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.selectedCamera.unregisterIOTCListener(this);
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int sessionChannel,
			long bitRate, int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {

	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel,
			int avIOCtrlMsgType, byte[] data) {

		if (app.selectedCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", sessionChannel);
			bundle.putByteArray("data", data);
			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}


	@Override
	public void receiveChannelInfo(Camera camera, int sessionChannel,
			int resultCode) {

	}

	@Override
	public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {

	}
	
	
	// shows the check mark only for the given interval in seconds
	public void setVisibility(int seconds) {
		switch (seconds) {
		case 60:
			selectOne.setVisibility(View.VISIBLE);
			selectFive.setVisibility(View.GONE);
			selectTen.setVisibility(View.GONE);
			selectTwenty.setVisibility(View.GONE);
			selectThirty.setVisibility(View.GONE);
			selectForty.setVisibility(View.GONE);
			selectFifty.setVisibility(View.GONE);
			break;
		case 300:
			selectOne.setVisibility(View.GONE);
			selectFive.setVisibility(View.VISIBLE);
			selectTen.setVisibility(View.GONE);
			selectTwenty.setVisibility(View.GONE);
			selectThirty.setVisibility(View.GONE);
			selectForty.setVisibility(View.GONE);
			selectFifty.setVisibility(View.GONE);
			break;
		case 600:
			selectOne.setVisibility(View.GONE);
			selectFive.setVisibility(View.GONE);
			selectTen.setVisibility(View.VISIBLE);
			selectTwenty.setVisibility(View.GONE);
			selectThirty.setVisibility(View.GONE);
			selectForty.setVisibility(View.GONE);
			selectFifty.setVisibility(View.GONE);
			break;
		case 1200:
			selectOne.setVisibility(View.GONE);
			selectFive.setVisibility(View.GONE);
			selectTen.setVisibility(View.GONE);
			selectTwenty.setVisibility(View.VISIBLE);
			selectThirty.setVisibility(View.GONE);
			selectForty.setVisibility(View.GONE);
			selectFifty.setVisibility(View.GONE);
			break;
		case 1800:
			selectOne.setVisibility(View.GONE);
			selectFive.setVisibility(View.GONE);
			selectTen.setVisibility(View.GONE);
			selectTwenty.setVisibility(View.GONE);
			selectThirty.setVisibility(View.VISIBLE);
			selectForty.setVisibility(View.GONE);
			selectFifty.setVisibility(View.GONE);
			break;
		case 2400:
			selectOne.setVisibility(View.GONE);
			selectFive.setVisibility(View.GONE);
			selectTen.setVisibility(View.GONE);
			selectTwenty.setVisibility(View.GONE);
			selectThirty.setVisibility(View.GONE);
			selectForty.setVisibility(View.VISIBLE);
			selectFifty.setVisibility(View.GONE);
			break;
		case 3000:
			selectOne.setVisibility(View.GONE);
			selectFive.setVisibility(View.GONE);
			selectTen.setVisibility(View.GONE);
			selectTwenty.setVisibility(View.GONE);
			selectThirty.setVisibility(View.GONE);
			selectForty.setVisibility(View.GONE);
			selectFifty.setVisibility(View.VISIBLE);
			break;
		default:
			selectOne.setVisibility(View.GONE);
			selectFive.setVisibility(View.GONE);
			selectTen.setVisibility(View.GONE);
			selectTwenty.setVisibility(View.GONE);
			selectThirty.setVisibility(View.GONE);
			selectForty.setVisibility(View.GONE);
			selectFifty.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Each row click sets interval to the same value it passes to setVisibility; for example,
	 * tenLayout sets 600.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enableLayout:
			// Only 0 turns into 1; a value of 1 or the unset -1 becomes 0, so the first toggle
			// before the reply arrives switches the option off.
			if (enable == 0) {
				enable = 1;
				selectEnable.setVisibility(View.VISIBLE);
			} else {
				enable = 0;
				selectEnable.setVisibility(View.GONE);
			}
			break;
		case R.id.oneLayout:
			setVisibility(60);
			interval = 60;
			break;
		case R.id.fiveLayout:
			setVisibility(300);
			interval = 300;
			break;
		case R.id.tenLayout:
			setVisibility(600);
			interval = 600;
			break;
		case R.id.twentyLayout:
			setVisibility(1200);
			interval = 1200;
			break;
		case R.id.thirtyLayout:
			setVisibility(1800);
			interval = 1800;
			break;
		case R.id.fortyLayout:
			setVisibility(2400);
			interval = 2400;
			break;
		case R.id.fiftyLayout:
			setVisibility(3000);
			interval = 3000;
			break;
		default:
			break;
		}
		// This runs after every click, including the enable toggle, and always carries both
		// current values, once both are known.
		if (enable == -1 || interval == -1) {
			return;
		}
		// enable and interval are sent in that order, as the current pair.
		app.selectedCamera.sendIOCtrl(
				app.selectedDevice.channelIndex,
				61846,
				AVIOCTRLDEFs.SMsgAVIoctrlSetRepeatPictureReq.parseContent(enable, interval));
	}

	
	/**
	 * Runs on the thread that created the activity, so the check marks are changed there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Only the data bytes are read here; the sessionChannel stored in the bundle is not
			// used.
			byte[] data = bundle.getByteArray("data");

			switch (msg.what) {
			case 61845:
				// The reply holds enable at offset 0 and interval at offset 4. Once these are set,
				// later clicks can send without waiting for the user to choose both values.
				enable = Packet.byteArrayToInt_Little(data, 0);
				interval = Packet.byteArrayToInt_Little(data, 4);
				// Only a value of 1 changes selectEnable; any other value leaves it as it was.
				if (enable == 1) {
					selectEnable.setVisibility(View.VISIBLE);
				}
				// An interval outside the seven listed hides every mark but stays in interval, so
				// it is sent unchanged with the next enable toggle.
				setVisibility(interval);
				break;
			case 61847:
				// Shown for every reply of this type; the reply data is not checked.
				Toast.makeText(SettingRepeatPictureActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
