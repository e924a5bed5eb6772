/*
 * Lists the application's cameras, each name followed by the unread count stored under its UID in
 * the app preferences, with the title showing the count stored under "total". The list is rebuilt
 * from CamApplication.cameraList on every resume and on each count broadcast, and broadcasts are
 * received only between onResume and onPause. Tapping a row sets the application's selected camera
 * and device from that position. A dialog then opens, and the index of the chosen item picks the
 * screen class to start. The buttons open adding a camera, the four-view screen and data use.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevel.camera.setting.CheckRepeatPictureActivity;
import com.belnevel.camera.setting.EnvironmentModeSetActivity;
import com.belnevel.camera.setting.FlowActivity;
import com.belnevel.camera.setting.IRControlActivity;
import com.belnevel.camera.setting.IndicatorSetActivity;
import com.belnevel.camera.setting.RecordModeSetActivity;
import com.belnevel.camera.setting.SenseSetActivity;
import com.belnevel.camera.setting.SettingRepeatPictureActivity;
import com.pellavel.cam.adapter.MutiCameraAdapter;
import com.pellavel.cam.util.DataType;
import com.pellavel.cam.util.Utils;

/**
 * The camera list. Tapping a camera selects it and offers its screens, in the order of the
 * camera_screens array. Each row and the title show their unread push count when it is above 0,
 * refreshed on the push service's UPDATE_NUM broadcasts while the list is showing.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Indexed by the dialog's choice, so this order must match the camera_screens string array
	 * item for item; an array item past the end of this one would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final Class<?>[] CAMERA_SCREENS = { CameraItemView.class,
			SenseSetActivity.class, RecordModeSetActivity.class,
			EnvironmentModeSetActivity.class, IRControlActivity.class,
			IndicatorSetActivity.class, SettingRepeatPictureActivity.class,
			CheckRepeatPictureActivity.class };

	private CamApplication app;
	private ListView cameraListView;
	private TextView title;

	private final BroadcastReceiver countReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showCameras();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		app = (CamApplication) getApplication();
		title = (TextView) findViewById(R.id.title);
		cameraListView = (ListView) findViewById(R.id.camera_list);
		cameraListView.setOnItemClickListener(this);
		findViewById(R.id.add_camera_bt).setOnClickListener(this);
		findViewById(R.id.four_view_bt).setOnClickListener(this);
		findViewById(R.id.flow_bt).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both actions trigger the same full rebuild, since the rows and the title are recomputed
		// together.
		IntentFilter filter = new IntentFilter(DataType.UPDATE_NUM);
		filter.addAction(DataType.UPDATE_NUM_TOTAL);
		registerReceiver(countReceiver, filter);
		// Cameras added while another screen was in front show when this one comes back.
		showCameras();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws, so the two calls must stay in these matching callbacks.
		unregisterReceiver(countReceiver);
	}

	private void showCameras() {
		SharedPreferences counts = Utils.getSharedPreferences(this);
		// The names follow cameraList order, so a row's position is also its index into cameraList
		// and devList in onItemClick.
		String[] names = new String[app.cameraList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = withCount(app.cameraList.get(i).getName(),
					counts.getInt(app.cameraList.get(i).getUID(), 0));
		}
		// A new adapter is set each time because the names array is rebuilt; false picks the plain
		// list row layout.
		cameraListView.setAdapter(new MutiCameraAdapter(names, false, this));
		title.setText(withCount(getString(R.string.camera_list), counts.getInt("total", 0)));
	}

	/** The text with " (count)" after it when count is above 0, for example "Porch (2)". */
	private static String withCount(String text, int count) {
		return count > 0 ? text + " (" + count + ")" : text;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_camera_bt:
			startActivity(new Intent(this, WayOfAddCamActivity.class));
			break;
		case R.id.four_view_bt:
			startActivity(new Intent(this, FourViewActivity.class));
			break;
		case R.id.flow_bt:
			startActivity(new Intent(this, FlowActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Relies on cameraList and devList having the same length and order; a position past the
		// end of devList would throw.
		app.selectedCamera = app.cameraList.get(position);
		app.selectedDevice = app.devList.get(position);
		new AlertDialog.Builder(this).setTitle(app.selectedCamera.getName())
				.setItems(R.array.camera_screens, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(MainActivity.this, CAMERA_SCREENS[which]));
					}
				}).show();
	}
}
