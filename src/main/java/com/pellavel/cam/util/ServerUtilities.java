package com.pellavel.cam.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.pellavel.cam.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the push-registration server (its address is the server_url setting) which push
 * registration id this device has.
 */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";

	/** Registers the id on the server; the app is marked registered when the server accepts it. */
	public static void register(Context context, String regId) {
		if (post(context, "/register", regId)) {
			GCMRegistrar.setRegisteredOnServer(context, true);
		}
	}

	/** Removes the id from the server and clears the registered mark. */
	public static void unregister(Context context, String regId) {
		post(context, "/unregister", regId);
		GCMRegistrar.setRegisteredOnServer(context, false);
	}

	private static boolean post(Context context, String path, String regId) {
		HttpURLConnection conn = null;
		try {
			byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8");
			URL url = new URL(context.getString(R.string.server_url) + path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			Log.i(TAG, "POST " + path + " answered " + status);
			return status == 200;
		} catch (IOException e) {
			Log.e(TAG, "POST " + path + " failed", e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
