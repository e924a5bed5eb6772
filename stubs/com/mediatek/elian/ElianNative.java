// Stand-in for the smart-connection native library (a device feature that sends the Wi-Fi name
// and password to a camera): it logs what it is given.
package com.mediatek.elian;

import android.util.Log;

public class ElianNative {

	private static final String TAG = "ElianNative";

	/** Whether the phone's native library loads; a run may set it to play one where it fails. */
	public static boolean libraryLoads = true;

	public static boolean LoadLib() {
		return libraryLoads;
	}

	public static int InitSmartConnection(String target, int sendV1, int sendV4) {
		Log.i(TAG, "InitSmartConnection " + target + " " + sendV1 + " " + sendV4);
		return 0;
	}

	public static int StartSmartConnection(String ssid, String password, String custom, byte authMode) {
		Log.i(TAG, "StartSmartConnection ssid=" + ssid + " password=" + password);
		return 0;
	}

	public static int StopSmartConnection() {
		Log.i(TAG, "StopSmartConnection");
		return 0;
	}
}
