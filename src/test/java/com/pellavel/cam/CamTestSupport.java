package com.pellavel.cam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pellavel.cam.bean.DeviceInfo;
import com.pellavel.cam.camera.MyCamera;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/** What the tests share: the app, a camera played as a device, and a few readers. */
final class CamTestSupport {

	static CamApplication app() {
		return (CamApplication) RuntimeEnvironment.getApplication();
	}

	/** Lists a camera as the app would after adding it, without a database row. */
	static MyCamera listCamera(String name, String uid) {
		MyCamera camera = new MyCamera(name, uid, "admin", "pw");
		app().cameraList.add(camera);
		app().devList.add(new DeviceInfo(name, uid, "admin", "pw", 0));
		return camera;
	}

	static MyCamera selectCamera() {
		MyCamera camera = listCamera("Door", "AAAAAAAAAAAAAAAAAAAA");
		app().selectedCamera = camera;
		app().selectedDevice = app().devList.get(app().devList.size() - 1);
		return camera;
	}

	/** Plays the device: hands a reply to every listener, then lets the main thread run. */
	static void reply(Camera camera, int type, byte[] data) {
		for (IRegisterIOTCListener listener : new ArrayList<IRegisterIOTCListener>(camera.listeners)) {
			listener.receiveIOCtrlData(camera, 0, type, data);
		}
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last IO control sent, checked for its type; its payload is returned. */
	static byte[] lastSent(Camera camera, int type) {
		Camera.IOCtrl sent = camera.sentIOCtrls.get(camera.sentIOCtrls.size() - 1);
		assertEquals(type, sent.type);
		return sent.data;
	}

	static byte[] ints(int... values) {
		ByteBuffer buffer = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int value : values) {
			buffer.putInt(value);
		}
		return buffer.array();
	}

	/** Picks item which of the dialog shown last. */
	static void pick(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(which);
		idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
