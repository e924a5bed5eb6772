/*
 * Pushes c2dm intents through GCMIntentService, with one camera saved in setup, and checks the
 * per-UID and "total" counters in Utils' preferences, the notification or broadcasts, and the
 * camera list. The package reported on top selects the path: with another app's package (setup's
 * default) a notification and no broadcast are expected, and with the app's own package broadcasts
 * are expected. The registration test needs port 8089 free.
 */
package com.pellavel.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;
import com.pellavel.cam.db.DatabaseManager;
import com.pellavel.cam.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import pushserver.PushRegistrationServer;

/** Job 22: push alerts, and registration with the push-registration server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final String UID = "ABCDEFGHIJ0123456789";

	private CamApplication app;
	private NotificationManager notifications;

	@Before
	public void saveCamera() {
		app = CamTestSupport.app();
		new DatabaseManager(app).addDevice("Door", UID, "", "", "admin", "pw", 3, 0, 0, "");
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tests that want the app in front call topActivity with the app's own package.
		topActivity("com.other.app");
	}

	@Test
	public void pushForSavedCameraCountsAndNotifies() {
		push(UID);
		assertEquals(1, counters().getInt(UID, 0));
		assertEquals(1, counters().getInt("total", 0));
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	@Test
	public void pushShowsItsCountsOnTheOpenCameraList() {
		app.onCreate();
		topActivity(app.getPackageName());
		Activity main = Robolectric.setupActivity(MainActivity.class);
		push(UID);
		CamTestSupport.idle();
		ListView list = (ListView) main.findViewById(R.id.camera_list);
		String title = main.getString(R.string.camera_list) + " (1)";
		// One push for the saved camera shows as "Door (1)" in the list, and as the camera_list
		// title with " (1)" appended.
		assertEquals("Door (1)", list.getAdapter().getItem(0));
		assertEquals(title, CamTestSupport.text(main.getWindow().getDecorView(), R.id.title));

		// Clearing the last-push time keeps the repeat window from hiding the next push; a push
		// for the unsaved UID must still leave both texts at 1.
		Utils.setRecivePushMessageTime(app, 0);
		push("KLMNOPQRST0123456789");
		CamTestSupport.idle();
		assertEquals("Door (1)", list.getAdapter().getItem(0));
		assertEquals(title, CamTestSupport.text(main.getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void pushTimeWindowAndUnknownDevices() {
		push(UID);
		// A push straight after another is expected to be dropped, so the count stays at 1.
		push(UID);
		assertEquals(1, counters().getInt(UID, 0));
		// as if the last push came five seconds ago
		Utils.setRecivePushMessageTime(app, System.currentTimeMillis() - 5000);
		// With the time backdated by 5 seconds and the message id by 5, the next push is expected
		// to count, taking this UID to 2.
		Utils.setRecivePushMessageId(app, Utils.getLastRecivePushMessageId(app) - 5);
		topActivity(app.getPackageName());
		push(UID);
		assertEquals(2, counters().getInt(UID, 0));
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The order is checked: update.num must come before update.num.total.
		assertEquals("update.num", broadcasts.get(0).getAction());
		assertEquals("update.num.total", broadcasts.get(1).getAction());

		Utils.setRecivePushMessageTime(app, 0);
		push("KLMNOPQRST0123456789");
		// A push for an unsaved UID and one with no Device value are expected to change nothing,
		// so total stays at 2.
		push(null);
		assertEquals(2, counters().getInt("total", 0));
	}

	@Test
	public void registrationReachesTheServer() throws Exception {
		// The finally block stops the server, so port 8089 is freed even when an assertion fails.
		PushRegistrationServer server = new PushRegistrationServer(8089);
		try {
			// A registration_id extra reaches onRegistered and an unregistered extra reaches
			// onUnregistered; each is expected to update both the server's set and the
			// registered-on-server flag.
			handle(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
			assertEquals(Collections.singleton("reg-1"), server.registeredIds());
			assertTrue(GCMRegistrar.isRegisteredOnServer(app));
			handle(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "reg-1"));
			assertTrue(server.registeredIds().isEmpty());
			assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		} finally {
			server.stop();
		}
	}

	private void push(String device) {
		handle(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("Event", "motion").putExtra("Device", device));
	}

	private static void handle(Intent intent) {
		// handleIntent runs onHandleIntent on the test thread, so a push's effects can be asserted
		// as soon as this returns.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	private SharedPreferences counters() {
		return Utils.getSharedPreferences(app);
	}

	private void topActivity(String packageName) {
		// The top activity of this single task decides whether the app counts as in front when a
		// push arrives.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Screen");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}
}
