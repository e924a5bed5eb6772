// Stand-in for the camera SDK's video renderer: a plain View that remembers the camera and the
// channel attached to it (no video is decoded here).
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Monitor extends View {

	private Camera camera;
	private int channel;

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachCamera(Camera camera, int avChannel) {
		this.camera = camera;
		this.channel = avChannel;
	}

	public void deattachCamera() {
		camera = null;
	}

	/** Zoom belongs to video rendering, which this stand-in does not do. */
	public void setMaxZoom(float maxZoom) {
	}

	public Camera getCamera() {
		return camera;
	}

	public int getChannel() {
		return channel;
	}
}
