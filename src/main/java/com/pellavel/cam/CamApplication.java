/*
 * Builds a connected MyCamera for every device saved in the database at start-up, and for every
 * device announced later by an "add_device_broadcast" intent. The camera and its DeviceInfo go to
 * the same index of the two public lists. Screens share a camera through selectedCamera and
 * selectedDevice. Every camera reports into one listener, which adds each stream's bit rate to
 * daily and monthly byte totals in the app's preferences, and onCreate also registers the app for
 * push messages.
 */
package com.pellavel.cam;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.android.gcm.GCMRegistrar;
import com.pellavel.cam.bean.DeviceInfo;
import com.pellavel.cam.camera.MyCamera;
import com.pellavel.cam.db.DatabaseManager;
import com.pellavel.cam.util.DataType;
import com.pellavel.cam.util.Utils;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the cameras for every screen. cameraList and devList stay aligned: entry i of both is the
 * same device.
 */
public class CamApplication extends Application {

	public ArrayList<MyCamera> cameraList = new ArrayList<MyCamera>();
	public ArrayList<DeviceInfo> devList = new ArrayList<DeviceInfo>();
	/**
	 * Set together with selectedDevice from the same list position, so both describe one device.
	 */
	public MyCamera selectedCamera;
	public DeviceInfo selectedDevice;

	private final BroadcastReceiver addDeviceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras use the database column names; a missing camera_channel gives channel 0.
			addCamera(new DeviceInfo(intent.getStringExtra("dev_nickname"),
					intent.getStringExtra("dev_uid"), intent.getStringExtra("view_acc"),
					intent.getStringExtra("view_pwd"), intent.getIntExtra("camera_channel", 0)));
		}
	};

	/**
	 * Counts the data every camera's stream uses, for FlowActivity: bitRate (kbit/s, reported about
	 * once a second) is added as bytes to the day's and the month's total of the day in
	 * DATA_DAY_KEY, and a report on another day or month starts that total again.
	 */
	private final IRegisterIOTCListener flowCounter = new IRegisterIOTCListener() {
		@Override
		public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate,
				int onlineNm, int frameCount, int incompleteFrameCount) {
			SharedPreferences spf = Utils.getSharedPreferences(CamApplication.this);
			String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
			// With no stored day yet, today is used, so the stored totals (0 by default) are kept
			// rather than reset.
			String dataDay = spf.getString(DataType.DATA_DAY_KEY, today);
			// Converts kbit/s to bytes for one second: a bitRate of 512 gives 512 * 1024 / 8 =
			// 65536 bytes.
			long bytes = bitRate * 1024 / 8;
			long dayAll = dataDay.equals(today) ? spf.getLong(DataType.DAY_ALL_KEY, 0) : 0;
			// The month total is kept only when the stored day has today's yyyyMM prefix; a stored
			// day in an earlier month resets both totals to 0 before the bytes are added.
			long monthAll = dataDay.startsWith(today.substring(0, 6)) ? spf.getLong(
					DataType.MONTH_ALL_KEY, 0) : 0;
			// Writes the day and both totals in one commit so they are stored together.
			spf.edit().putString(DataType.DATA_DAY_KEY, today)
					.putLong(DataType.DAY_ALL_KEY, dayAll + bytes)
					.putLong(DataType.MONTH_ALL_KEY, monthAll + bytes).commit();
		}

		@Override
		public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		}

		@Override
		public void receiveSessionInfo(Camera camera, int resultCode) {
		}

		@Override
		public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		}

		@Override
		public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
				byte[] data) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		for (DeviceInfo dev : new DatabaseManager(this).getDevices()) {
			addCamera(dev);
		}
		registerReceiver(addDeviceReceiver, new IntentFilter("add_device_broadcast"));
		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	}

	private void addCamera(DeviceInfo dev) {
		MyCamera camera = new MyCamera(dev.nickName, dev.uid, dev.viewAcc, dev.viewPwd);
		camera.connect(dev.channelIndex);
		// Every camera reports into the same flowCounter, so the totals sum the streams of all
		// cameras.
		camera.registerIOTCListener(flowCounter);
		cameraList.add(camera);
		devList.add(dev);
	}
}
