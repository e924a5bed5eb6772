package com.pellavel.cam;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gcm.GCMRegistrar;
import com.pellavel.cam.bean.DeviceInfo;
import com.pellavel.cam.camera.MyCamera;
import com.pellavel.cam.db.DatabaseManager;

import java.util.ArrayList;

/**
 * Holds the cameras for every screen. cameraList and devList stay aligned: entry i of both is the
 * same device.
 */
public class CamApplication extends Application {

	public ArrayList<MyCamera> cameraList = new ArrayList<MyCamera>();
	public ArrayList<DeviceInfo> devList = new ArrayList<DeviceInfo>();
	public MyCamera selectedCamera;
	public DeviceInfo selectedDevice;

	private final BroadcastReceiver addDeviceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			addCamera(new DeviceInfo(intent.getStringExtra("dev_nickname"),
					intent.getStringExtra("dev_uid"), intent.getStringExtra("view_acc"),
					intent.getStringExtra("view_pwd"), intent.getIntExtra("camera_channel", 0)));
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
		cameraList.add(camera);
		devList.add(dev);
	}
}
