/*
 * Shows up to four camera streams in a grid of Monitor views. The user opens a dialog listing
 * every camera in CamApplication. Each pick fills the next free slot, 0 to 3, and records which
 * camera went there. onPause stops every camera's stream, and onResume replays the recorded picks
 * so each slot shows its camera again.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;

import com.pellavel.cam.adapter.MutiCameraAdapter;
import com.pellavel.cam.bean.DeviceInfo;
import com.pellavel.cam.camera.MyCamera;
import com.tutk.IOTC.Monitor;

public class FourViewActivity extends Activity {

	private CamApplication app;
	

	
	private Monitor monitor = null;
	private Monitor monitor1 = null;
	private Monitor monitor2 = null;
	private Monitor monitor3 = null;
	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	private static final int MAX_CAMERA = 4;
	/**
	 * Counts the slots filled so far, which is also the next slot to fill. It never grows past
	 * MAX_CAMERA.
	 */
	private int current = 0;
	/**
	 * picked[i] is the camera-list index shown in slot i. Only entries below current hold picks.
	 */
	private int[] picked = new int[MAX_CAMERA];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_view);
		app = (CamApplication) getApplication();
		System.gc();
		
	}

	/**
	 * index selects slot 0 to 3, and any other value does nothing. Each case detaches the slot's
	 * previous camera first, so refilling a slot during onResume does not leave the old binding
	 * attached.
	 */
	public void startShowVideo(MyCamera cam, DeviceInfo dev,int index) {
		switch (index){
		case 0 :
			if (monitor != null) {
				monitor.deattachCamera();
			}
			monitor = null;
			monitor = (Monitor) FourViewActivity.this.findViewById(R.id.monitor);
			monitor.setMaxZoom(20.0f);

			
			// The monitor is attached with dev.showIndex, but the stream is started with
			// dev.channelIndex.
			monitor.attachCamera(cam, dev.showIndex);
			monitor.setVisibility(View.VISIBLE);
			
			cam.startShow(dev.channelIndex, true);
			
			break;
		case 1 :
			if (monitor1 != null) {
				monitor1.deattachCamera();
			}
			monitor1 = null;
			monitor1 = (Monitor) FourViewActivity.this.findViewById(R.id.monitor1);
			monitor1.setMaxZoom(20.0f);

			monitor1.attachCamera(cam, dev.showIndex);
			monitor1.setVisibility(View.VISIBLE);
			
			cam.startShow(dev.channelIndex, true);
			break;
		case 2 :
			if (monitor2 != null) {
				monitor2.deattachCamera();
			}
			monitor2 = null;
			monitor2 = (Monitor) FourViewActivity.this.findViewById(R.id.monitor2);
			monitor2.setMaxZoom(20.0f);
			monitor2.attachCamera(cam, dev.showIndex);
			monitor2.setVisibility(View.VISIBLE);
			
			cam.startShow(dev.channelIndex, true);
			break;
		case 3 :
			if (monitor3 != null) {
				monitor3.deattachCamera();
			}
			monitor3 = null;
			monitor3 = (Monitor) FourViewActivity.this.findViewById(R.id.monitor3);
			monitor3.setMaxZoom(20.0f);
			monitor3.attachCamera(cam, dev.showIndex);
			monitor3.setVisibility(View.VISIBLE);
			
			cam.startShow(dev.channelIndex, true);
			break;
		}
		
	}
	public void back(View view){
		FourViewActivity.this.finish();
	}
	public void showCameraList(View view){
		// Names are taken in list order, so the dialog position "which" maps to the same index in
		// cameraList and devList.
		String[] camera = new String[app.cameraList.size()];
		for (int i = 0; i < app.cameraList.size(); i++) {
			camera[i] = app.cameraList.get(i).getName();
		}
		
		builder = new AlertDialog.Builder(FourViewActivity.this);

		builder.setTitle("Camera List");
		builder.setAdapter(
			new MutiCameraAdapter(camera, true, FourViewActivity.this),
			      new DialogInterface.OnClickListener() {

			           @Override
			           public void onClick(DialogInterface dialog, int which) {
			        	   // Once four cameras are picked, further taps are ignored. The same
			        	   // camera may be picked for more than one slot.
			        	   if(current<MAX_CAMERA)
			        	   {
			        		   picked[current] = which;
			        		   startShowVideo(app.cameraList.get(which),app.devList.get(which),current);
			        		   current++;
			        	   }
			        	   
			           }
			      });
		builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				alertDialog.cancel();
			}
		});

		alertDialog = builder.create();
		ListView dialogListview = alertDialog.getListView();

		dialogListview.setScrollBarFadeDuration(0);
		dialogListview.setScrollbarFadingEnabled(false);

		alertDialog.setCancelable(true);

		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});

		if(!alertDialog.isShowing())
			alertDialog.show();
		
		// The dialog is stretched to the full screen size only after it has been shown.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

		LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值

		p.height = d.getHeight(); // 高度设置为屏幕高度
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		p.gravity = Gravity.CENTER_VERTICAL;

		alertDialog.getWindow().setAttributes(p); // 设置生效
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Starts again the streams that onPause stopped, each camera in the slot it was picked for.
		for (int i = 0; i < current; i++) {
			startShowVideo(app.cameraList.get(picked[i]), app.devList.get(picked[i]), i);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops every known camera, not only the picked ones, using each device's channel index.
		for (int i = 0; i < app.cameraList.size(); i++) {
			app.cameraList.get(i).stopShow(app.devList.get(i).channelIndex);
		}
	}

}
