/*
 * Lists pictures stored on the camera's SD card and lets the user open or delete them through IOTC
 * control messages. onCreate registers the activity as a listener and sends request 61840 for a
 * time window ending now. Each reply reaches receiveIOCtrlData, which forwards its bytes to the
 * handler, where the records are parsed into EventInfo rows. Tapping a row opens
 * PictureViewActivity with that picture's name and time. A long press offers deletion, which sends
 * request 61852 and drops the row locally.
 */
package com.belnevel.camera.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavel.cam.CamApplication;
import com.pellavel.cam.R;
import com.pellavel.cam.adapter.RepeatPictureAdapter;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class CheckRepeatPictureActivity extends Activity implements
		IRegisterIOTCListener {
	private CamApplication app;
	private TextView title;
	private ListView photoList;
	/**
	 * Each 61841 reply appends to this list and each delete removes from it; the click handlers
	 * index it by row position.
	 */
	private ArrayList<EventInfo> list = new ArrayList<EventInfo>();
	private RepeatPictureAdapter adapter = null;

	/**
	 * Each message carries one reply's raw bytes under "data", with its type in msg.what as set by
	 * receiveIOCtrlData.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			int sessionChannel = bundle.getInt("sessionChannel");
			switch (msg.what) {
			case 61841:
				if (data == null || data.length < 4) {
					break;
				}
				// Reply layout: the total count at offset 0 (-1 and 0 are reported as special
				// cases below), a flag at offset 4, then 84-byte records from offset 8.
				int total_count = Packet.byteArrayToInt_Little(data, 0);
				System.out.println("total-count-------=" + total_count);
				if (total_count > 0 && data.length >= 8) {
					int flag = Packet.byteArrayToInt_Little(data, 4);
					for (int i = 0; i < total_count; i++) {
						// Stops before reading past the buffer, with the product computed as long
						// so it cannot wrap; with 176 bytes (8 + 2 x 84), records 0 and 1 end at
						// 92 and 176, and record 2 would end at 260, so it is skipped.
						if ((long) i * 84 + 92 > data.length) {
							break;
						}
						// Within a record: type byte at +0, a 40-byte name at +4, a 32-byte time
						// at +44, temperature at +76 and humidity at +80.
						int pic_type = data[i * 84 + 8];
						byte[] pic_name = new byte[40];
						System.arraycopy(data, i * 84 + 12, pic_name, 0, 40);
						byte[] pic_time = new byte[32];
						System.arraycopy(data, i * 84 + 52, pic_time, 0, 32);
						int temperature = Packet.byteArrayToInt_Little(data,
								i * 84 + 84);
						int humidity = Packet.byteArrayToInt_Little(data,
								i * 84 + 88);
						list.add(new EventInfo(pic_type, pic_time, pic_name,
								temperature, humidity));
					}
					// Records accumulate across replies, but the adapter is refreshed only on a
					// reply whose flag is 1.
					if (flag == 1) {
						adapter.updateList(list);
						adapter.notifyDataSetChanged();
					}
				} else if (total_count == -1) {
					Toast toast = Toast.makeText(CheckRepeatPictureActivity.this,
							"No SDCard", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (total_count == 0) {
					Toast toast = Toast.makeText(CheckRepeatPictureActivity.this,
							"No Picture", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			// Reply to the delete request 61852; the toast is shown whatever the reply bytes hold.
			case 61853:
				Toast toast = Toast.makeText(CheckRepeatPictureActivity.this,
						"Delete Success", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_repeat_picture);

		app = (CamApplication) getApplication();
		app.selectedCamera.registerIOTCListener(this);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The query window starts 15,379,200 minutes (10,680 days) before now and ends at the
		// current time.
		calendar.add(Calendar.MINUTE, -15379200);
		app.selectedCamera
				.sendIOCtrl(
						app.selectedDevice.channelIndex,
						61840,
						AVIOCTRLDEFs.SMsgAVIoctrlGetSDCardImageListReq
								.parseContent(6, calendar.getTimeInMillis(),
										System.currentTimeMillis()));
		title = (TextView) findViewById(R.id.title);
		title.setText("Repeat Pictures");
		photoList = (ListView) findViewById(R.id.photo);
		adapter = new RepeatPictureAdapter(this, list);
		photoList.setAdapter(adapter);
		photoList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The name and time go on as the raw byte arrays taken from the reply.
						EventInfo evt = list.get(position);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putByteArray("ImageName", evt.Name);
						bundle.putByteArray("time", evt.EventTime);
						intent.putExtras(bundle);
						intent.setClass(CheckRepeatPictureActivity.this,
								PictureViewActivity.class);
						CheckRepeatPictureActivity.this.startActivity(intent);
					}
				});
		photoList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showDeleteDialog(position);
				// Returning true consumes the long press, so the item click does not also open the
				// picture.
				return true;
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.selectedCamera.unregisterIOTCListener(this);
	}

	/**
	 * Asks for confirmation and, on Yes, deletes the row at position; the dialog cannot be
	 * dismissed without choosing.
	 */
	private void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("Tips");
		builder.setMessage("Is delete this picture?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The name is read before the row is removed; after the removal, position would
				// point at the next picture.
				app.selectedCamera
						.sendIOCtrl(
								app.selectedDevice.channelIndex,
								61852,
								AVIOCTRLDEFs.SMsgAVIoctrlDeleteRepeatPictureReq
										.parseContent(list.get(position).Name));
				// The row is dropped at once, without waiting for the 61853 reply.
				list.remove(position);
				adapter.updateList(list);
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.show();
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
	public void receiveIOCtrlData(Camera camera, int avChannel,
			int avIOCtrlMsgType, byte[] data) {
		// Only replies from the currently selected camera are handled; the bytes go to the handler
		// so parsing and view updates run on the handler's thread.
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
	/**
	 * One parsed picture record; the name and time are kept as the byte arrays copied out of the
	 * reply.
	 */
	public class EventInfo implements Comparable<EventInfo>
	{
		public int EventType;
		public byte[] EventTime;
		public byte[] Name;
		public int temperature;
		public int humidity;

		/**
		 * A fresh random id is assigned to each instance when it is created.
		 */
		private UUID m_uuid = UUID.randomUUID();

		public EventInfo(int eventType, byte[] eventTime, byte[] name) {
			EventType = eventType;
			EventTime = eventTime;
			Name=name;
		}
		public EventInfo(int eventType, byte[] eventTime, byte[] name,
				int temperature, int humidity) {
			super();
			EventType = eventType;
			EventTime = eventTime;
			Name = name;
			this.temperature = temperature;
			this.humidity = humidity;
		}
		public String getUUID() {
			return m_uuid.toString();
		}
		@Override
		public int compareTo(EventInfo another) {
			// Every pair compares as equal.
			return 0;
		}

	}
	

}
