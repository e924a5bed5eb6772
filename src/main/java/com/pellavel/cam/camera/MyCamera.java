package com.pellavel.cam.camera;

import com.tutk.IOTC.Camera;

/**
 * A saved camera: the SDK connection together with the name, UID and view login it was added
 * with.
 */
public class MyCamera extends Camera {

	private String name;
	private String uid;
	private String viewAcc;
	private String viewPwd;

	public MyCamera(String name, String uid, String viewAcc, String viewPwd) {
		this.name = name;
		this.uid = uid;
		this.viewAcc = viewAcc;
		this.viewPwd = viewPwd;
	}

	/** Connects to the camera's UID and starts its channel with the view login. */
	public void connect(int channel) {
		connect(uid);
		start(channel, viewAcc, viewPwd);
	}

	public String getName() {
		return name;
	}

	public String getUID() {
		return uid;
	}
}
