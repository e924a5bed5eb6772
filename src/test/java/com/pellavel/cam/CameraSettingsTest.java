/*
 * Plays the selected camera against each settings screen. Opening a screen sends a read request,
 * reply hands the device's answer to every listener, and the shown label is checked against the
 * screen's string array. Picking from a list dialog sends a set request, whose payload lastSent
 * returns, and the set reply ends in a success or failure toast. Payloads are built with ints,
 * which packs little-endian 4-byte ints. The last test checks that each screen has removed its
 * listeners by the time it is destroyed.
 */
package com.pellavel.cam;

import static com.pellavel.cam.CamTestSupport.ints;
import static com.pellavel.cam.CamTestSupport.lastSent;
import static com.pellavel.cam.CamTestSupport.pick;
import static com.pellavel.cam.CamTestSupport.reply;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belnevel.camera.setting.CheckRepeatPictureActivity;
import com.belnevel.camera.setting.EnvironmentModeSetActivity;
import com.belnevel.camera.setting.IRControlActivity;
import com.belnevel.camera.setting.IndicatorSetActivity;
import com.belnevel.camera.setting.RecordModeSetActivity;
import com.belnevel.camera.setting.SenseSetActivity;
import com.belnevel.camera.setting.SettingRepeatPictureActivity;
import com.pellavel.cam.camera.MyCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs 14-19: the camera's settings screens, with the test playing the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

	private MyCamera camera;

	@Before
	public void selectCamera() {
		camera = CamTestSupport.selectCamera();
	}

	@Test
	public void motionSensitivityReadAndSet() {
		SenseSetActivity sense = Robolectric.setupActivity(SenseSetActivity.class);
		assertArrayEquals(ints(0), lastSent(camera, 806));
		// A value of 50 in the second int shows the third entry (index 2) of the sensitivity
		// labels.
		reply(camera, 807, ints(0, 50));
		assertEquals(level(sense, R.array.lingmingdus, 2), label(sense, R.id.warn_linming_text));
		sense.setSen(null);
		pick(3);
		// The set payload holds four ints, and the pick of item 3 goes out as 75 in the second
		// slot rather than as its index.
		assertArrayEquals(ints(0, 75, 1, 1), lastSent(camera, 804));
		// A nonzero first int in the set reply counts as a failure and toasts the failed string.
		reply(camera, 805, ints(1));
		assertEquals(sense.getString(R.string.failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordModeReadAndSet() {
		RecordModeSetActivity record = Robolectric.setupActivity(RecordModeSetActivity.class);
		assertArrayEquals(ints(0), lastSent(camera, 786));
		// Five raw bytes: the mode sits in the fifth byte, here 1, which picks label index 1.
		reply(camera, 787, new byte[] { 0, 0, 0, 0, 1 });
		assertEquals(level(record, R.array.record_mode, 1), label(record, R.id.current_mode));
		record.setRecord(null);
		pick(2);
		// Unlike sensitivity, the record-mode pick goes out as its index: item 2 is sent as the
		// second int, 2.
		assertArrayEquals(ints(0, 2), lastSent(camera, 784));
		reply(camera, 785, ints(0));
		assertEquals(record.getString(R.string.success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void environmentModeReadAndSetAllFourModes() {
		EnvironmentModeSetActivity environment = Robolectric.setupActivity(EnvironmentModeSetActivity.class);
		assertArrayEquals(ints(0), lastSent(camera, 866));
		reply(camera, 867, new byte[] { 0, 0, 0, 0, 0 });
		assertEquals(level(environment, R.array.environment_mode, 0), label(environment, R.id.current_mode));
		environment.setEnvironment(null);
		pick(3);
		// The environment set payload carries the mode in a single byte after the first int: mode
		// 3 is the fifth byte.
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 3 }, lastSent(camera, 864));
		reply(camera, 865, new byte[] { 0, 0, 0, 0, 0 });
		assertEquals(environment.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		// After a success reply the label shows the picked mode, and reopening the dialog checks
		// that mode's row, so the screen keeps the pick.
		assertEquals(level(environment, R.array.environment_mode, 3), label(environment, R.id.current_mode));
		environment.setEnvironment(null);
		assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
	}

	@Test
	public void nightVisionReadAndSet() {
		IRControlActivity ir = Robolectric.setupActivity(IRControlActivity.class);
		// The night-vision read goes out with an empty payload.
		assertArrayEquals(new byte[0], lastSent(camera, 61481));
		reply(camera, 61488, ints(1, 0));
		assertEquals(level(ir, R.array.ir, 1), label(ir, R.id.irmode));
		ir.setSen(null);
		pick(2);
		// Picking item 2 sends 0 as the first int, so here too the sent value is not the item
		// index.
		assertArrayEquals(ints(0, 0), lastSent(camera, 61489));
		reply(camera, 61490, ints(0));
		assertEquals(ir.getString(R.string.success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void indicatorPickShowsAndSends() {
		IndicatorSetActivity indicator = Robolectric.setupActivity(IndicatorSetActivity.class);
		// No reply is played here: the label changes and the set request goes out straight from
		// the pick.
		indicator.setIndicatorMode(null);
		pick(1);
		assertEquals(level(indicator, R.array.indicator_mode, 1), label(indicator, R.id.current_mode));
		assertArrayEquals(ints(1), lastSent(camera, 61455));
	}

	@Test
	public void repeatPictureSettingsReadAndSendEachTap() {
		SettingRepeatPictureActivity repeat = Robolectric.setupActivity(SettingRepeatPictureActivity.class);
		// The first tap only triggers a read; its payload is not checked.
		repeat.findViewById(R.id.fiveLayout).performClick();
		lastSent(camera, 61844);
		// A reply of 1 and 600 marks the feature as enabled, with the ten option chosen.
		reply(camera, 61845, ints(1, 600));
		assertEquals(View.VISIBLE, repeat.findViewById(R.id.selectEnable).getVisibility());
		assertEquals(View.VISIBLE, repeat.findViewById(R.id.selectTen).getVisibility());
		// Each tap sends the whole state, the enabled flag and then the interval: choosing five
		// sends 1, 300, and turning the feature off keeps the 300.
		repeat.findViewById(R.id.fiveLayout).performClick();
		assertArrayEquals(ints(1, 300), lastSent(camera, 61846));
		assertEquals(View.VISIBLE, repeat.findViewById(R.id.selectFive).getVisibility());
		assertEquals(View.GONE, repeat.findViewById(R.id.selectTen).getVisibility());
		repeat.findViewById(R.id.enableLayout).performClick();
		assertArrayEquals(ints(0, 300), lastSent(camera, 61846));
		assertEquals(View.GONE, repeat.findViewById(R.id.selectEnable).getVisibility());
		// The set reply carries no payload and still toasts success.
		reply(camera, 61847, null);
		assertEquals(repeat.getString(R.string.success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everyScreenLetsGoOfTheCameraWhenItCloses() {
		for (Class<? extends Activity> screen : Arrays.asList(SenseSetActivity.class, RecordModeSetActivity.class,
				EnvironmentModeSetActivity.class, IRControlActivity.class, IndicatorSetActivity.class,
				SettingRepeatPictureActivity.class, CheckRepeatPictureActivity.class)) {
			// The full lifecycle runs to destroy before the check. Each screen is checked on its
			// own pass, and the assert message names the screen on failure.
			Robolectric.buildActivity(screen).setup().pause().stop().destroy();
			assertTrue(screen.getSimpleName(), camera.listeners.isEmpty());
		}
	}

	private static String level(Activity activity, int array, int index) {
		return activity.getResources().getStringArray(array)[index];
	}

	private static String label(Activity activity, int id) {
		return CamTestSupport.text(activity.getWindow().getDecorView(), id);
	}
}
