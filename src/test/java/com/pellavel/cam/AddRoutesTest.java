/*
 * Drives the three ways of adding a camera under Robolectric. The QR guide leads through the
 * scanner to the add form, the one-key Wi-Fi guide through smart connection and the reboot wait,
 * and the third route is the LAN search list. Scanning is simulated by building a preview frame
 * holding the UID as a QR code and handing it to CaptureActivity's preview callback. Announcements
 * are real UDP datagrams sent over loopback to port 8888, so the tests share that port and check
 * that the listening screens free it again.
 */
package com.pellavel.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.demo.selfqrcode.CaptureActivity;
import com.mediatek.elian.ElianNative;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/** Jobs 7-9: add by QR, one-key Wi-Fi setup, add by LAN search. */
@RunWith(RobolectricTestRunner.class)
public class AddRoutesTest {

	/**
	 * Twenty characters, exactly the span of characters 5 to 24 that the listeners read from an
	 * announcement.
	 */
	private static final String UID = "ABCDEFGHIJ0123456789";

	@Test
	public void qrGuideScansTheUidIntoTheForm() throws Exception {
		SetupGuideActivity1 guide = Robolectric.setupActivity(SetupGuideActivity1.class);
		// Each changeGifView(null) advances the guide a step; after one step the tips show the
		// scan prompt, and back returns to the previous tips.
		guide.changeGifView(null);
		assertEquals(guide.getString(R.string.scan_qrcode), CamTestSupport.text(guide.getWindow().getDecorView(), R.id.tips));
		guide.findViewById(R.id.back).performClick();
		assertEquals(guide.getString(R.string.tips3), CamTestSupport.text(guide.getWindow().getDecorView(), R.id.tips));
		guide.changeGifView(null);
		guide.changeGifView(null);
		// Two steps on, the guide has started the scanner for a result; its intent is reused to
		// build and run the scanner.
		Intent scan = shadowOf(guide).getNextStartedActivityForResult().intent;
		shadowOf(guide).receiveResult(scan, Activity.RESULT_OK, scan(scan));
		Intent add = shadowOf(guide).getNextStartedActivity();
		Activity form = Robolectric.buildActivity(AddCamActivity.class, add).setup().get();
		// The decoded UID must reach the add form's UID field through the intent the guide starts.
		assertEquals(UID, ((EditText) form.findViewById(R.id.cam_uid)).getText().toString());

		// Clearing earlier starts lets the final assertNull see only what the cancelled result
		// starts.
		shadowOf(guide).clearNextStartedActivities();
		CaptureActivity cancelled = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		cancelled.findViewById(com.demo.selfqrcode.R.id.mo_scanner_back).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		shadowOf(guide).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	@Test
	public void oneKeySetupSendsWifiAndWaitsForTheCamera() throws Exception {
		SetupGuideActivity guide = Robolectric.setupActivity(SetupGuideActivity.class);
		guide.changeGifView(null);
		guide.changeGifView(null);
		guide.findViewById(R.id.back).performClick();
		assertEquals(guide.getString(R.string.step2), CamTestSupport.text(guide.getWindow().getDecorView(), R.id.step));
		guide.changeGifView(null);
		guide.changeGifView(null);
		Intent scan = shadowOf(guide).getNextStartedActivityForResult().intent;
		shadowOf(guide).receiveResult(scan, Activity.RESULT_OK, scan(scan));
		Intent akeyIntent = shadowOf(guide).getNextStartedActivity();

		// A shadowed connection with SSID "Home" checks that AKeyActivity fills the Wi-Fi name
		// field from the current connection.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("Home");
		WifiManager wifiManager = (WifiManager) CamTestSupport.app().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifiManager).setConnectionInfo(wifi);
		AKeyActivity akey = Robolectric.buildActivity(AKeyActivity.class, akeyIntent).setup().get();
		assertEquals("Home", ((EditText) akey.findViewById(R.id.et_wifi_name)).getText().toString());
		((EditText) akey.findViewById(R.id.et_wifi_psd)).setText("pw123");
		// With the native library reported as not loaded, nextStep1 must show the tips5 toast and
		// log nothing; once it is loaded again, the smart-connection call is logged with the SSID
		// and password.
		ElianNative.libraryLoads = false;
		akey.nextStep1(null);
		ElianNative.libraryLoads = true;
		assertEquals(akey.getString(R.string.tips5), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("ElianNative").isEmpty());
		akey.nextStep1(null);
		assertTrue(ShadowLog.getLogsForTag("ElianNative").stream()
				.anyMatch(log -> log.msg.equals("StartSmartConnection ssid=Home password=pw123")));

		Intent waitIntent = shadowOf(akey).getNextStartedActivity();
		// a first visit that leaves before the camera answers must free the port
		ActivityController<WaitRebootActivity> left = Robolectric.buildActivity(WaitRebootActivity.class, waitIntent).setup();
		// The first wait screen runs 300 ms before it is torn down, and 500 ms more pass before
		// the second one binds the same port.
		Thread.sleep(300);
		left.pause().stop().destroy();
		Thread.sleep(500);
		ActivityController<WaitRebootActivity> wait = Robolectric.buildActivity(WaitRebootActivity.class, waitIntent).setup();
		shadowOf(akey).clearNextStartedActivities();
		Thread.sleep(1300);
		CamTestSupport.idle();
		// After 1.3 s the progress text must be a non-zero percentage.
		assertTrue(CamTestSupport.text(wait.get().getWindow().getDecorView(), R.id.process).matches("[1-9]\\d*%"));
		// Two filler announcements come before the one carrying UID, and the wait screen must
		// still act on the UID announcement.
		announce("xxxxxZZZZZZZZZZZZZZZZZZZZZx", "xxxxxZZZZZZZZZZZZZZZZZZZZZx", "xxxxx" + UID + "x");
		// Polls for up to 15 seconds (150 x 100 ms) for the wait screen to finish.
		for (int i = 0; i < 150 && !wait.get().isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(wait.get().isFinishing());
		Intent add = shadowOf(wait.get()).getNextStartedActivity();
		assertEquals(AddCamActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(UID, add.getStringExtra("uid"));

		wait.pause().stop();
		((Thread) ReflectionHelpers.getField(wait.get(), "updateUI")).join();
		View timeout = wait.get().findViewById(R.id.timeout);
		assertEquals(View.GONE, timeout.getVisibility());
		wait.restart().resume();
		// Restarting must start a new updateUI thread.
		assertTrue(((Thread) ReflectionHelpers.getField(wait.get(), "updateUI")).isAlive());
		// Forcing value to 101 and sending message 1 must reveal the timeout view.
		ReflectionHelpers.setField(wait.get(), "value", 101);
		wait.get().handler.sendEmptyMessage(1);
		CamTestSupport.idle();
		assertEquals(View.VISIBLE, timeout.getVisibility());
	}

	@Test
	public void lanSearchListsEachAnnouncedCameraOnce() throws Exception {
		SetupGuideActivity3 guide = Robolectric.setupActivity(SetupGuideActivity3.class);
		guide.changeGifView(null);
		assertEquals(guide.getString(R.string.tips4), CamTestSupport.text(guide.getWindow().getDecorView(), R.id.tips));
		guide.changeGifView(null);
		ActivityController<SearchCamActivity> search = Robolectric.buildActivity(SearchCamActivity.class,
				shadowOf(guide).getNextStartedActivity()).setup();
		ListView list = (ListView) search.get().findViewById(R.id.search_list);
		String other = "KLMNOPQRST0123456789";
		// UID is announced twice, so the list must still hold it only once.
		announce("xxxxx" + UID + "x", "xxxxx" + UID + "x", "xxxxx" + other + "x");
		// Polls for up to 5 seconds until there are two rows, running the main looper each time so
		// the posted rows reach the adapter.
		for (int i = 0; i < 50 && list.getAdapter().getCount() < 2; i++) {
			Thread.sleep(100);
			CamTestSupport.idle();
		}
		// The extra wait lets a late duplicate arrive before the count is checked.
		Thread.sleep(200);
		CamTestSupport.idle();
		assertEquals(Arrays.asList(UID, other), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
		assertEquals(2, list.getAdapter().getCount());
		// Tapping the second row must start AddCamActivity with that row's UID.
		shadowOf(list).performItemClick(1);
		assertEquals(other, shadowOf(search.get()).getNextStartedActivity().getStringExtra("uid"));
		search.pause();
		// the port is free once the listening thread has left receive, just after the close
		for (int i = 0;; i++) {
			try {
				// Up to 21 attempts 50 ms apart; a BindException means the listening socket still
				// holds the port.
				new DatagramSocket(8888).close();
				break;
			} catch (BindException e) {
				if (i == 20) {
					throw e;
				}
				Thread.sleep(50);
			}
		}
	}

	/** Hands the scanner a preview frame showing the UID as a QR code; returns its result. */
	private static Intent scan(Intent scanIntent) throws Exception {
		assertEquals(CaptureActivity.class.getName(), scanIntent.getComponent().getClassName());
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup();
		CaptureActivity capture = controller.get();
		SurfaceView preview = (SurfaceView) capture.findViewById(com.demo.selfqrcode.R.id.mo_scanner_preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		// The surface callbacks are fired by hand on the fake holder, which makes
		// CaptureActivity's surfaceCreated open the camera.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A width*height luminance plane plus half as many bytes again for chroma; 128 leaves the
		// chroma neutral.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		BitMatrix code = new QRCodeWriter().encode(UID, BarcodeFormat.QR_CODE, 300, 300);
		// Centres the 300x300 code: a 640x480 preview gives left 170 and top 90.
		int left = (size.width - 300) / 2, top = (size.height - 300) / 2;
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				boolean dark = x >= left && y >= top && x < left + 300 && y < top + 300 && code.get(x - left, y - top);
				// Only the luminance plane is written, 0 for dark modules and 255 elsewhere, and
				// that is the plane the scanner reads.
				frame[y * size.width + x] = (byte) (dark ? 0 : 255);
			}
		}
		// The callback decodes synchronously, so the scanner has already finished with RESULT_OK
		// when this returns.
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		controller.pause();
		// Pausing must release the camera.
		assertTrue(shadowOf(camera).isReleased());
		return shadowOf(capture).getResultIntent();
	}

	/** Sends camera announcements to UDP port 8888 on this machine. */
	private static void announce(String... packets) throws Exception {
		// An "xxxxx" + UID + "x" packet is 26 bytes, exactly filling the receivers' buffer with
		// the UID at characters 5 to 24; the 50 ms gap spaces the packets out.
		try (DatagramSocket socket = new DatagramSocket()) {
			for (String packet : packets) {
				byte[] data = packet.getBytes("US-ASCII");
				socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 8888));
				Thread.sleep(50);
			}
		}
	}
}
