/*
 * Binds UDP port 8888 while the screen is in front and reads announcements on a background thread,
 * extracting a UID from each. The UIDs go to the main thread through the Handler, where new ones
 * are appended to the visible list and repeats are dropped. onPause closes the socket, which makes
 * the blocked receive throw and ends the thread. That frees the port for the next resume or
 * another screen.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;

/**
 * Lists the cameras that announce themselves on the LAN: the same 26-byte UDP packet on port 8888
 * that WaitRebootActivity reads, characters 5 to 24 being the UID. Tapping one adds it.
 */
public class SearchCamActivity extends Activity implements AdapterView.OnItemClickListener {

	private static final int PORT = 8888;

	private final ArrayList<String> uids = new ArrayList<String>();
	private final Handler handler = new Handler();
	private ArrayAdapter<String> adapter;
	private DatagramSocket socket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_cam);
		((TextView) findViewById(R.id.title)).setText(R.string.search_camera);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, uids);
		ListView list = (ListView) findViewById(R.id.search_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// If the port cannot be bound, the error is only logged and no search runs until the
			// next resume.
			socket = new DatagramSocket(PORT);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// The thread keeps its own reference because onPause sets socket to null.
		final DatagramSocket listening = socket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[26];
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try {
					while (true) {
						listening.receive(packet);
						// Characters 5 to 24 are needed, so a datagram shorter than 25 bytes is
						// skipped; a longer one is cut to the 26-byte buffer.
						if (packet.getLength() < 25) {
							continue;
						}
						StringBuilder uid = new StringBuilder();
						for (int i = 5; i < 25; i++) {
							// Each byte becomes one char as it stands, which reads single-byte
							// ASCII UIDs correctly.
							uid.append((char) buffer[i]);
						}
						found(uid.toString());
					}
				} catch (IOException e) {
					// the socket was closed as the screen left
				}
			}
		}).start();
	}

	private void found(final String uid) {
		// Posted to the main thread so uids and the adapter are only touched there, not from the
		// receiving thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!uids.contains(uid)) {
					uids.add(uid);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, AddCamActivity.class);
		intent.putExtra("uid", uids.get(position));
		startActivity(intent);
	}
}
