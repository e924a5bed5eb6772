package com.pellavel.cam.bean;

/**
 * A saved device as the database holds it. channelIndex and showIndex are both the device's
 * camera channel: the one its stream starts on and the one a monitor shows.
 */
public class DeviceInfo {

	public String nickName;
	public String uid;
	public String viewAcc;
	public String viewPwd;
	public int channelIndex;
	public int showIndex;

	public DeviceInfo(String nickName, String uid, String viewAcc, String viewPwd, int channel) {
		this.nickName = nickName;
		this.uid = uid;
		this.viewAcc = viewAcc;
		this.viewPwd = viewPwd;
		this.channelIndex = channel;
		this.showIndex = channel;
	}
}
