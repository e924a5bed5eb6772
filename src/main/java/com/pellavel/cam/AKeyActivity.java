/*
 * Collects a Wi-Fi name and password and hands them to the ElianNative smart-connection library,
 * then moves on to WaitRebootActivity. The SSID field is prefilled from the network the phone is
 * currently joined to, and the camera UID received in the launching intent is passed forward
 * unchanged.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mediatek.elian.ElianNative;
import com.pellavel.cam.util.Utils;

public class AKeyActivity extends Activity {
	
	ImageView  back;
	TextView title;
	EditText wifiname,wifipsd;
	private String uid;
	private CamApplication app;
	WifiManager mWifiManager;
	WifiInfo mWifiInfo;
	String ssid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_akey);
		app = (CamApplication) getApplication();
		wifiname=(EditText) this.findViewById(R.id.et_wifi_name);
		wifipsd=(EditText) this.findViewById(R.id.et_wifi_psd);
		
		// The launching intent must carry extras with a "UID" string, because getExtras() returns
		// null when there are none and this call chain would then throw.
		uid = getIntent().getExtras().getString("UID");

		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getText(R.string.one_key));
		
		// Prefills the field with the current network name; the user can still edit it before
		// sending.
		wifiname.setText(getWifiName());
	}

	
	public void nextStep1(View v)
	{
		// If the native library cannot be loaded, a toast is shown and the user stays on this
		// screen with nothing sent.
		boolean load = ElianNative.LoadLib();
		if(!load)
		{
			Toast.makeText(this, getResources().getText(R.string.tips5), Toast.LENGTH_LONG).show();
			return;
		}
		// Init runs before StartSmartConnection, and the SSID and password are read from the
		// fields at tap time, so edits made after onCreate are used.
		ElianNative.InitSmartConnection(null, 0, 1) ;
		ElianNative.StartSmartConnection(wifiname.getText().toString(), wifipsd.getText().toString(), "", (byte) 0);
		
		Intent intent = new Intent(this, WaitRebootActivity.class);
		// The UID is forwarded under the lowercase key "uid", not the "UID" key read in onCreate.
		intent.putExtra("uid", uid);
		intent.putExtra("frequency", "2.4G");
		startActivity(intent);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.akey, menu);
		return true;
	}
	
  public String getWifiName()
  {
	  mWifiManager=(WifiManager) app.getSystemService(WIFI_SERVICE);
	  mWifiInfo=mWifiManager.getConnectionInfo();
	  // When getConnectionInfo gives null, null is returned and setText shows an empty field;
	  // otherwise the raw SSID is passed through Utils.getSSID.
	  if(mWifiInfo!=null)
	  {
		  ssid=mWifiInfo.getSSID();
		  return Utils.getSSID(ssid);
	  }
	  else
	  {
		  return null;
	  }
	  
  }

  
  public void testWifiFrequency()
  {
	  ConnectivityManager manager =(ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE) ;
	  manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getSubtype() ;
	  
  }
}
