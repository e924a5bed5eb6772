/*
 * Lets the user enter a camera UID, name and view password, checks them, stores the camera through
 * DatabaseManager and announces it with an "add_device_broadcast" broadcast before opening
 * MainActivity. A UID passed in the "uid" extra prefills the form.
 */
package com.pellavel.cam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pellavel.cam.camera.MyCamera;
import com.pellavel.cam.db.DatabaseManager;

@SuppressLint("NewApi")
public class AddCamActivity extends Activity implements OnClickListener
{
	private EditText UID, camName, pw;
	private Button addCam;

	private CamApplication app;
	private int oclickIndex;
	private ImageView qrcodeIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.input_add_cam);
		UID = (EditText) findViewById(R.id.cam_uid);
		camName = (EditText) findViewById(R.id.cam_name);
		pw = (EditText) findViewById(R.id.password);
		addCam = (Button) findViewById(R.id.add_cam);

		app = (CamApplication) getApplication();

		String uid = getIntent().getStringExtra("uid");
		// The field is prefilled only when a non-empty UID was supplied, so a plain launch leaves
		// it blank.
		if (!TextUtils.isEmpty(uid)) {
			UID.setText(uid);
		}
		
		addCam.setOnClickListener(this);
	}
	
	private void addCaream(String sUID, String sName, String sPW) {

		String acc = "admin";
		String pwd = "";
		int channelID = 0;
		int quality = 0;
		String function_List = "";
		String server1 = "";

		// Each failed check returns with no message. The name and password must be non-empty and
		// the UID exactly 20 characters, so a 19- or 21-character UID is dropped silently.
		if (sName.length() == 0) {
			return;
		} else if (sUID.length() == 0) {
			return;
		} else if (sUID.length() != 20) {
			return;
		} else if (sPW.length() == 0) {
			return;
		}

		boolean duplicate = false;
		CamApplication app = (CamApplication) getApplication();
		// Matching ignores case, so "abc…" and "ABC…" count as the same camera. A match shows a
		// toast and nothing is stored.
		for (MyCamera camera : app.cameraList) {
			if (sUID.equalsIgnoreCase(camera.getUID())) {
				duplicate = true;
				break;
			}
		}
		if (duplicate) {
			Toast.makeText(this,
					getResources().getString(R.string.text_addCam_t1), Toast.LENGTH_SHORT).show();
			return;
		}
		function_List = "0:1:2:3:4:5:6:7:8:9:10:11";
		DatabaseManager dbMgr = new DatabaseManager(this);

		// The typed password goes into the view-password slot, and the login name is fixed to
		// "admin".
		long id = dbMgr.addDevice(sName, sUID, pwd, server1, acc, sPW, 3, channelID, 0, function_List);

		// A returned id of -1 is treated as a failed insert; then no broadcast is sent and this
		// screen stays open.
		if (id != -1) {
			final Intent intent = new Intent();
			Bundle bCam = new Bundle();
			bCam.putLong("db_id", id);
			bCam.putString("dev_nickname", sName);
			bCam.putString("dev_uid", sUID);
			bCam.putString("dev_name", pwd);
			bCam.putString("dev_pwd", server1);
			bCam.putString("view_acc", acc);
			bCam.putString("view_pwd", sPW);
			bCam.putInt("video_quality", quality);
			bCam.putInt("camera_channel", channelID);
			bCam.putLong("function", 0);
			bCam.putString("function_list", function_List);
			intent.putExtras(bCam);
			// Listeners for this action receive the new row's id and fields in the extras bundle,
			// matching what was just written to the database.
			intent.setAction("add_device_broadcast");
			sendBroadcast(intent);
			Intent i = new Intent(AddCamActivity.this, MainActivity.class);
			startActivity(i);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
			
	@Override
	public void onClick(View arg0) {
		String sUID = UID.getText().toString();
		String sNAME = camName.getText().toString();
		String sPW = pw.getText().toString();
		addCaream(sUID, sNAME, sPW);
	}

}
