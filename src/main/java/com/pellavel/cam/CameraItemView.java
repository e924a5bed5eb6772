/*
 * Shows live video in one of two Monitor views on demand. Each handler first detaches whatever its
 * monitor held, then binds the monitor to a camera from CamApplication and starts that camera's
 * stream.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tutk.IOTC.Monitor;

public class  CameraItemView extends Activity {
	private Monitor monitor_one;
	private Monitor monitor_two;

	private CamApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_item_view);
		app = (CamApplication) this.getApplication();
	}

	public void setOne(View view) {
		if (monitor_one != null) {
			monitor_one.deattachCamera();
		}
		monitor_one = null;
		monitor_one = (Monitor) findViewById(R.id.monitor_one);
		monitor_one.setMaxZoom(3.0f);
		// When no camera is selected, the monitor is still found and its zoom set, but nothing is
		// attached.
		if (app.selectedCamera != null) {
			app.selectedCamera.startShow(app.selectedDevice.channelIndex, false);
			monitor_one.attachCamera(app.selectedCamera, app.selectedDevice.channelIndex);
		}
	}

	public void setTwo(View view) {
		if (monitor_two != null) {
			monitor_two.deattachCamera();
		}
		monitor_two = null;
		monitor_two = (Monitor) findViewById(R.id.monitor_two);
		monitor_two.setPadding(0, 0, 0, 0);
		monitor_two.setMaxZoom(3.0f);
		// Always uses the second entry of both app lists, so cameraList and devList must each hold
		// at least two items or get(1) throws.
		monitor_two.attachCamera(app.cameraList.get(1), app.devList.get(1).channelIndex);
		app.cameraList.get(1).startShow(app.devList.get(1).channelIndex, false);
	}
}
