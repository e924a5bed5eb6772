/*
 * Waits for a camera to rejoin the network after Wi-Fi setup, keeping the screen on while the wait
 * runs. On screen, a spinning GIF plays and a percentage climbs: MyThread ticks every 600 ms into
 * handler until the count passes 100 and a timeout notice appears. Meanwhile a background thread
 * listens on UDP port 8888 for a packet whose embedded text matches the "uid" extra. On a match it
 * stops smart connection for 2.4G, waits 10 seconds and opens AddCamActivity. The lifecycle
 * methods stop and restart the ticker through isRunning and close the socket on destroy.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mediatek.elian.ElianNative;
import com.pellavel.cam.view.GifView;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class WaitRebootActivity extends Activity implements IRegisterIOTCListener{
	private GifView cameraGV;
	private TextView processTv;
	private int value;
	private TextView timeout;
	private boolean isConnectSuccess = false;
	private boolean isReconnect = false;
	private boolean isRunning = true;
	private boolean isReciveUID = true;
	private MyThread updateUI;
	private String wifiFrequency = "2.4G";
	private CamApplication app;
	private String uid;
	private String UID;
	private ImageButton backBt;
	private DatagramSocket ds;
	TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_reboot);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		app = (CamApplication)getApplication();
		processTv = (TextView) findViewById(R.id.process);
		title = (TextView)findViewById(R.id.title);
		title.setText(getResources().getText(R.string.wifi_one_key));
		timeout = (TextView)findViewById(R.id.timeout);
		// Both extras come from the launching intent, so getExtras() must be non-null. "frequency"
		// decides whether the smart-connection stop calls run.
		uid = getIntent().getExtras().getString("uid");
		wifiFrequency = getIntent().getExtras().getString("frequency");

		cameraGV = (GifView) findViewById(R.id.camera);
		cameraGV.setMovieResource(R.drawable.round);
		cameraGV.setPaused(false);
		updateUI = new MyThread();
		updateUI.start();
		nextStep();
	}
	
	/**
	 * Every 600 ms it posts message 1 and then adds one to value, until isRunning is false. value
	 * is never reset, so a restarted thread keeps counting from where the last one stopped.
	 */
	public class MyThread extends Thread{
		@Override
		public void run() {
			while (isRunning) {
				try {
					Thread.sleep(600);
					Message message = new Message();
					message.what = 1; 
					handler.sendMessage(message);
				} catch (Exception e) {}
				value = value + 1;
			}
		}
	
	}
	
	final Handler handler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {	    	
	    	switch (msg.what) {
			case 1:
				// At one tick per 600 ms, value reaches 101 after about 101 × 0.6 ≈ 61 seconds.
				// That tick stops the ticker and shows the timeout text instead of a percentage.
				if(value<=100){
					processTv.setText(value+"%");
				}
				else if(value==101){
					isRunning = false;
					timeout.setVisibility(View.VISIBLE);
					
				}
				break;
			default:
				break;
			}
	    super.handleMessage(msg);
	    }
	    };
	
	public void nextStep(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Each packet is read into this 26-byte buffer. The socket is bound to port 8888
				// each time nextStep runs.
				byte[] getr = new byte[26];
				try {
					int port = 8888;
					ds = new DatagramSocket(port);
					DatagramPacket dp=new DatagramPacket(getr, getr.length);
					StringBuffer sbuf = new StringBuffer();
					ds.receive(dp);
					// wait until the camera broadcasts the expected UID
					while(isReciveUID){
						ds.receive(dp);
						sbuf.setLength(0);
						for(int i =0;i<26;i++){
							sbuf.append((char)getr[i]);
						}
						// Each byte is cast straight to a char. substring(5,25) then takes the 20
						// characters at indexes 5 to 24 of the 26 to compare with uid.
						UID = new String(sbuf).substring(5,25); 
						if(UID.equals(uid)){
							ds.close();
							isReciveUID =false;
						}
					}
					ds.close();
					// Smart connection is stopped only for the 2.4G case, the same check onStop
					// makes.
					if(wifiFrequency.equals("2.4G")){
						ElianNative.StopSmartConnection();
					}
					try {
						// After this 10-second pause the thread itself calls connectDevice.
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					connectDevice();
				} catch (SocketException e) {
					e.printStackTrace();
				} catch (IOException e) {				
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Forwards the uid taken from the intent and finishes, so Back from AddCamActivity skips this
	 * waiting screen.
	 */
	private void connectDevice() {
		Intent intent = new Intent(this,AddCamActivity.class);
		intent.putExtra("uid", uid);
		startActivity(intent);
		finish();
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {
		
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel,
			int avIOCtrlMsgType, byte[] data) {
		
	}
	
	

	
	@Override
	protected void onResume() {
		super.onResume();
		// Setting isRunning before the check lets a replacement thread's loop run at once.
		isRunning = true;
		// The tick thread ends once onStop clears isRunning; a new one counts on from value until
		// the timeout.
		if (!updateUI.isAlive() && value <= 100) {
			updateUI = new MyThread();
			updateUI.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops smart connection and the ticker when the screen is no longer visible. The UDP wait
		// keeps running until onDestroy closes the socket.
		if(wifiFrequency.equals("2.4G")){
			ElianNative.StopSmartConnection();
		}
		
		isRunning = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends a wait for the UID that is still blocked in receive, and frees the port for the next
		// visit.
		if (ds != null) {
			ds.close();
		}
	}

}
