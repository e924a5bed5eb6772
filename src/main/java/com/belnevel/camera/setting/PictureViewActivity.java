/*
 * Shows one stored picture from the camera and downloads it first if it is not already on external
 * storage. onCreate takes a file name and a time stamp from the Intent and builds the target path
 * under repeat_picture. It then either decodes an existing file into the image layout or sends
 * command 61842 to request it. Camera callbacks are posted to handler, which starts the transfer
 * on the 61843 reply, adds to a percentage on each 11 message and swaps in the image on 12.
 * onDestroy stops the transfer, unregisters and deletes a file that was never shown.
 */
package com.belnevel.camera.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavel.cam.CamApplication;
import com.pellavel.cam.R;
import com.pellavel.cam.util.Utils;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.io.IOException;

public class PictureViewActivity extends Activity implements IRegisterIOTCListener {

	private ImageView iv;
	private byte[] imageName;
	private byte[] imageTime;
    ProgressDialog dialog;

	TextView ivtext;
	TextView ivtextWendu;
	TextView ivtextShidu;
	private TextView tv;
	private String imageFile;
	private CamApplication app;
	private boolean isGetImages;
	private TextView progressTV;

	/**
	 * Expected file size in bytes, taken from the 61843 reply; case 11 divides by it.
	 */
	private int total = 0;
	
	private int progress = 0;
	
	/**
	 * Running percentage kept as a float, so fractions from many chunks add up before progress
	 * truncates them to an int.
	 */
	float temp = 0f;
	
	String imagetimestr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();


		app = (CamApplication) getApplication();
		app.selectedCamera.registerIOTCListener(this);
		setContentView(R.layout.imageview);
		tv = new TextView(getApplicationContext());
		tv.setGravity(Gravity.CENTER);
		progressTV = (TextView) findViewById(R.id.progress);
		imageName = this.getIntent().getByteArrayExtra("ImageName");
		imageTime = this.getIntent().getByteArrayExtra("time");
		imagetimestr = new String(imageTime, 0, Utils.EffectivePwdLen(imageTime));
		// Needs at least 11 characters: 0-3 are the year, 5-6 the month, 8-9 the day, and
		// everything from 11 is the time. The separators at 4, 7 and 10 are dropped, and the
		// result reads day/month/year, two spaces, then the time; a shorter string throws
		// StringIndexOutOfBoundsException.
		String year = imagetimestr.substring(0, 4);
		String month = imagetimestr.substring(5, 7);
		String day = imagetimestr.substring(8, 10);
		String shijian = imagetimestr.substring(11);
		
		imagetimestr = day + "/" + month + "/" + year + "  " + shijian;
		
		if (Utils.isSDCardValid()) {
			/** 根目录 */
			File rootFolder = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/repeat_picture/");
			if (!rootFolder.exists()) {
				try {
					rootFolder.mkdir();
				} catch (SecurityException e) {
				}
			}
			String filename = new String(imageName, 0, Utils.EffectivePwdLen(imageName));
			File target = new File(rootFolder, filename);
			// Canonical paths resolve "..", so a name such as "../x.jpg" lands outside
			// repeat_picture and is refused; onCreate then returns with imageFile still null and
			// sends no request.
			if (!isInFolder(rootFolder, target)) {
				return;
			}
			imageFile = target.getAbsolutePath();
			
			// An existing file is taken as a finished download and is decoded directly, with no
			// camera traffic and no timeout; otherwise the rest happens in handler once the camera
			// replies.
			if (!isDownload(imageFile)){//文件不存在
				app.selectedCamera.sendIOCtrl(app.selectedDevice.channelIndex, 61842, AVIOCTRLDEFs.SMsgAVIoctrlDeleteRepeatPictureReq.parseContent(imageName));
			} else {
				setContentView(R.layout.imageview2);
				iv = (ImageView) findViewById(R.id.event_img);
				ivtext = (TextView) findViewById(R.id.event_text);
				ivtextWendu = (TextView) findViewById(R.id.event_text_wendu);
				ivtextShidu = (TextView) findViewById(R.id.event_text_shidu);
				
				if (iv != null) {
					Bitmap bm = BitmapFactory.decodeFile(imageFile);
					if (bm != null) {

						iv.setImageBitmap(bm);

					}
					ivtext.setText(imagetimestr);  
				}
			}

		}

	}

	private boolean isInFolder(File folder, File file) {
		try {
			// The trailing separator keeps a sibling such as repeat_picture2/a.jpg from matching
			// the prefix; an IOException while resolving either path counts as outside.
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private boolean isDownload(String fileName) {
		boolean isdown = false;
		File file = new File(fileName);
		if (file.exists()) {
			isdown = true;
		}
		return isdown;
	}

	private void quit() {
		File file = new File(imageFile);
		if (file != null) {
			file.delete();
		}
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
		// Only callbacks from the selected camera are forwarded; the message carries the result
		// code as what and the channel, but no data.
		if (app.selectedCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			Message msg = handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel,
			int avIOCtrlMsgType, byte[] data) {
		if (app.selectedCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);
			Message msg = new Message();
			
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			switch (msg.what) {
			case 61843:{//开始下载图片
				// The total file size is a little-endian int at offset 4 of the 61843 reply.
				// Channel 1 is the transfer slot that onDestroy stops again.
				total = Packet.byteArrayToInt_Little(data, 4);
				System.out.println("total---=" + total);
				app.selectedCamera.startFileTransfer(app.selectedDevice.channelIndex, imageFile, 1);
				// show a failure text if the image has not arrived after five seconds
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isGetImages) {
							tv.setText("Get image failed");
							tv.setTextColor(Color.WHITE);
							setContentView(tv);
						}
					}
				}, 5000);

				break;
			}
				
			case 11:
			{
				// Treats the int in each 11 message as the bytes received since the last one: with
				// total 200000, a 50000 chunk adds 25, so four such chunks reach 100.
				int buf = Packet.byteArrayToInt_Little(data);
				temp += (buf/(float)total)*100;
				progress = (int) temp;
				progressTV.setText(progress+"%");
			}
				break;
				case 12:{
				// The picture is shown only once the summed percentage is past 99.9, which
				// tolerates float rounding just under 100; otherwise nothing changes and the
				// five-second timer may still report failure.
				if(temp>99.9){
					
				
					if (imageFile != null) {
				
						setContentView(R.layout.imageview2);			                   
							iv = (ImageView) findViewById(R.id.event_img);
							ivtext = (TextView) findViewById(R.id.event_text);
							ivtextWendu = (TextView) findViewById(R.id.event_text_wendu);
							ivtextShidu = (TextView) findViewById(R.id.event_text_shidu);
						
						if (iv != null) {
							Bitmap bm = BitmapFactory.decodeFile(imageFile);
							if (bm != null) {
	
								iv.setImageBitmap(bm);
	
							}
							ivtext.setText(imagetimestr);  
						}
						
						// Set after the image layout is shown, so the pending runnable leaves the
						// view alone.
						isGetImages = true; 
					}
				}
				break;
  				}
			}

		}

	};
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with startFileTransfer(..., 1) and registerIOTCListener in onCreate. Leaving the
		// screen drops an unfinished transfer and the part of the file it wrote, which the next
		// visit would otherwise show as the whole picture.
		app.selectedCamera.stopFileTransfer(app.selectedDevice.channelIndex, 1);
		app.selectedCamera.unregisterIOTCListener(this);
		// iv is assigned only when the image layout was shown, so only a file that was never
		// displayed is deleted, including one left after the failure text.
		if (iv == null && imageFile != null) {
			quit();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		// Back is consumed and finishes directly; other keys keep their default handling.
		case KeyEvent.KEYCODE_BACK:
			ret = true;
			finish();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
}
