/*
 * Plays one or two listed cameras against the four-view grid, the single live view and the
 * data-flow screen. Monitors are checked through getCamera and through each camera's
 * showingChannels, which holds channel 0 while a view shows it and is empty once showing stops.
 * The flow tests seed the shared preferences that hold the day key and the day and month byte
 * totals, then push frame reports through stream so the app counts them. loadSavedCamera reruns
 * the app's onCreate so the camera is loaded from the database as at startup.
 */
package com.pellavel.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.belnevel.camera.setting.FlowActivity;
import com.pellavel.cam.camera.MyCamera;
import com.pellavel.cam.db.DatabaseManager;
import com.pellavel.cam.util.DataType;
import com.pellavel.cam.util.Utils;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Jobs 11-13: four views, live view, data flow. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewFlowTest {

	@Test
	public void fourViewsFillSlotsInTurnAndStopOnLeaving() {
		MyCamera first = CamTestSupport.listCamera("Door", "AAAAAAAAAAAAAAAAAAAA");
		MyCamera second = CamTestSupport.listCamera("Yard", "BBBBBBBBBBBBBBBBBBBB");
		ActivityController<FourViewActivity> controller = Robolectric.buildActivity(FourViewActivity.class).setup();
		FourViewActivity four = controller.get();
		int[] slots = { R.id.monitor, R.id.monitor1, R.id.monitor2, R.id.monitor3 };
		// Each showCameraList and pick fills the next empty slot; list item 0 is first and item 1
		// is second, the order in which they were listed.
		MyCamera[] picks = { second, first, second, first };
		for (int i = 0; i < slots.length; i++) {
			four.showCameraList(null);
			CamTestSupport.pick(picks[i] == first ? 0 : 1);
			Monitor monitor = (Monitor) four.findViewById(slots[i]);
			assertSame(picks[i], monitor.getCamera());
			assertEquals(View.VISIBLE, monitor.getVisibility());
		}
		assertTrue(first.showingChannels.contains(0) && second.showingChannels.contains(0));
		// Pausing stops every shown channel, and resuming starts them again without losing which
		// camera sits in which slot.
		controller.pause();
		assertTrue(first.showingChannels.isEmpty() && second.showingChannels.isEmpty());
		controller.resume();
		assertTrue(first.showingChannels.contains(0) && second.showingChannels.contains(0));
		assertSame(second, ((Monitor) four.findViewById(R.id.monitor2)).getCamera());
		four.back(null);
		assertTrue(four.isFinishing());
	}

	@Test
	public void liveViewAttachesSelectedAndSecondCamera() {
		MyCamera selected = CamTestSupport.selectCamera();
		MyCamera second = CamTestSupport.listCamera("Yard", "BBBBBBBBBBBBBBBBBBBB");
		CameraItemView live = Robolectric.setupActivity(CameraItemView.class);
		// setOne attaches the selected camera and setTwo the other listed camera, each starting
		// channel 0.
		live.setOne(null);
		assertSame(selected, ((Monitor) live.findViewById(R.id.monitor_one)).getCamera());
		assertTrue(selected.showingChannels.contains(0));
		live.setTwo(null);
		assertSame(second, ((Monitor) live.findViewById(R.id.monitor_two)).getCamera());
		assertTrue(second.showingChannels.contains(0));
	}

	@Test
	public void flowCountsTheStreamsAndTakesANewLimit() {
		MyCamera camera = loadSavedCamera();
		// counts of another day this month: the day's count starts again, the month's goes on
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		Utils.getSharedPreferences(CamTestSupport.app()).edit().putInt("monthValue", 1536)
				.putString(DataType.DATA_DAY_KEY, today.substring(0, 6) + (today.endsWith("01") ? "02" : "01"))
				.putLong("monthAll", 4194304L).putLong("dayAll", 999L).commit();
		stream(camera, 12288);
		Activity main = Robolectric.setupActivity(MainActivity.class);
		// The flow screen is reached through the main screen's button, so it reads the counts
		// after the report above.
		main.findViewById(R.id.flow_bt).performClick();
		FlowActivity flow = Robolectric.buildActivity(FlowActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		View root = flow.getWindow().getDecorView();
		assertEquals("1.512G", CamTestSupport.text(root, R.id.flow_set_value));
		assertEquals("5.512", CamTestSupport.text(root, R.id.flow_value_all));
		assertEquals("1.512M", CamTestSupport.text(root, R.id.flow_yiyong));
		assertEquals("51.2M", CamTestSupport.text(root, R.id.flow_keyong));
		// Opening the screen raises no toast; the only toast later comes from the accepted limit.
		assertNull(ShadowToast.getLatestToast());

		// An eleven-digit limit is refused, and the shown limit stays 1.512G.
		setLimit(flow, "99999999999");
		assertEquals("1.512G", CamTestSupport.text(root, R.id.flow_set_value));
		setLimit(flow, "4");
		assertEquals("4M", CamTestSupport.text(root, R.id.flow_set_value));
		// The progress ring's private max field is read by reflection; it takes the new limit, 4.
		assertEquals(4, (int) ReflectionHelpers.getField(flow.findViewById(R.id.roundProgressBar1), "max"));
		assertEquals(flow.getString(R.string.text_flow_t7), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void streamCountsGoOnThatDayAndStartAgainInANewMonth() {
		MyCamera camera = loadSavedCamera();
		SharedPreferences counts = Utils.getSharedPreferences(CamTestSupport.app());
		// The seeded day is in a month long past, so both totals must start again rather than add
		// to the stored 5.
		counts.edit().putString(DataType.DATA_DAY_KEY, "20000115").putLong("monthAll", 5L)
				.putLong("dayAll", 5L).commit();
		stream(camera, 8);
		stream(camera, 8);
		// Two reports of 8 give 2048 for both totals, 1024 each, with nothing left of the seeded
		// 5.
		assertEquals(2048L, counts.getLong("monthAll", 0));
		assertEquals(2048L, counts.getLong("dayAll", 0));
	}

	private static void setLimit(FlowActivity flow, String value) {
		flow.camSet(null);
		// camSet opens a popup window whose content holds the entry field and the OK button.
		View pop = shadowOf(CamTestSupport.app()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.flow_setValue)).setText(value);
		pop.findViewById(R.id.setOK).performClick();
	}

	/** A camera saved before the app starts, as the app loads it. */
	private static MyCamera loadSavedCamera() {
		CamApplication app = CamTestSupport.app();
		new DatabaseManager(app).addDevice("Door", "AAAAAAAAAAAAAAAAAAAA", "", "", "admin", "pw", 3, 0, 0, "");
		// Rerunning onCreate after the insert loads the row into cameraList.
		app.onCreate();
		return app.cameraList.get(0);
	}

	/** Plays the device: a report on the stream shown, bitRate in kbit/s. */
	private static void stream(Camera camera, long bitRate) {
		// Hands every listener one frame report on channel 0; only bitRate varies between calls.
		for (IRegisterIOTCListener listener : camera.listeners) {
			listener.receiveFrameInfo(camera, 0, bitRate, 15, 1, 15, 0);
		}
	}
}
