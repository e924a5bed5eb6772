/*
 * Drives the camera-list screens through Robolectric against the real app object, its database and
 * the shared helper. Cameras come either from a database row that a fresh run of the app's
 * onCreate loads, or from the add form. fillAddCam opens that form with the UID passed as the
 * "uid" extra, then types the name and password. Each test checks its results through the next
 * started activity (read by next), the latest toast, the app's cameraList and a database query.
 */
package com.pellavel.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belnevel.camera.setting.FlowActivity;
import com.belnevel.camera.setting.SenseSetActivity;
import com.pellavel.cam.camera.MyCamera;
import com.pellavel.cam.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4-6 and 10: the camera list, the add-camera chooser, add by UID, the typed-UID guide. */
@RunWith(RobolectricTestRunner.class)
public class CameraListTest {

	/**
	 * Twenty characters, the length the add form accepts; the drop test cuts one off or adds one,
	 * and both forms are refused.
	 */
	private static final String UID = "ABCDEFGHIJ0123456789";

	@Test
	public void savedCamerasAreListedAndOfferTheirScreens() {
		CamApplication app = CamTestSupport.app();
		// The row goes in before onCreate is rerun, so the camera reaches cameraList by the app's
		// own load path; the asserts then check that the UID and view password came through.
		new DatabaseManager(app).addDevice("Garden", UID, "", "", "admin", "pw", 3, 0, 0, "");
		app.onCreate();
		MyCamera loaded = app.cameraList.get(0);
		assertEquals(UID, loaded.connectedUID);
		assertEquals("pw", loaded.viewPassword);

		Activity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.camera_list);
		assertEquals("Garden", list.getAdapter().getItem(0));
		// Clicking row 0 sets selectedCamera and selectedDevice to the entries at that same index,
		// then opens a dialog whose item 1 leads to the sensitivity screen.
		shadowOf(list).performItemClick(0);
		assertSame(loaded, app.selectedCamera);
		assertSame(app.devList.get(0), app.selectedDevice);
		CamTestSupport.pick(1);
		assertEquals(SenseSetActivity.class.getName(), next(main));

		int[] buttons = { R.id.add_camera_bt, R.id.four_view_bt, R.id.flow_bt };
		Class<?>[] screens = { WayOfAddCamActivity.class, FourViewActivity.class, FlowActivity.class };
		// Buttons and screens are parallel arrays, so index i pairs a button with the screen it
		// must open.
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), next(main));
		}
	}

	@Test
	public void chooserRoutesOpenTheirScreensUntilEightCameras() {
		Activity way = Robolectric.setupActivity(WayOfAddCamActivity.class);
		int[] routes = { R.id.way_qrcode, R.id.way_local_network, R.id.way_key_configuration, R.id.way_input };
		Class<?>[] screens = { SetupGuideActivity1.class, SetupGuideActivity3.class,
				SetupGuideActivity.class, AddCamActivity.class };
		for (int i = 0; i < routes.length; i++) {
			way.findViewById(routes[i]).performClick();
			assertEquals(screens[i].getName(), next(way));
		}
		// Eight listed cameras reach the limit: from here every route must start nothing and show
		// the maxNumber toast instead.
		for (int i = 0; i < 8; i++) {
			CamTestSupport.listCamera("Cam" + i, "UID" + i);
		}
		for (int route : routes) {
			way.findViewById(route).performClick();
			assertNull(shadowOf(way).getNextStartedActivity());
			assertEquals(way.getString(R.string.maxNumber), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void addByUidStoresBroadcastsAndLists() {
		CamApplication app = CamTestSupport.app();
		Activity add = fillAddCam("Hall", UID, "secret");
		add.findViewById(R.id.add_cam).performClick();
		// Lets main-thread work posted by the add finish before the database and the list are
		// read.
		CamTestSupport.idle();
		assertTrue(new DatabaseManager(app).query(UID));
		assertEquals("Hall", app.cameraList.get(0).getName());
		assertEquals("secret", app.cameraList.get(0).viewPassword);
		assertEquals(MainActivity.class.getName(), next(add));
		Activity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Hall", ((ListView) main.findViewById(R.id.camera_list)).getAdapter().getItem(0));

		// The same UID in lower case is still refused as a duplicate, so the check ignores case
		// and the list keeps its one camera.
		Activity again = fillAddCam("Hall 2", UID.toLowerCase(), "secret");
		again.findViewById(R.id.add_cam).performClick();
		assertEquals(again.getString(R.string.text_addCam_t1), ShadowToast.getTextOfLatestToast());
		assertEquals(1, app.cameraList.size());
	}

	@Test
	public void addCamChecksDropIncompleteForms() {
		// Each form breaks one rule: an empty name, a 19-character UID, a 21-character UID, or an
		// empty password.
		String[][] forms = { { "", UID, "pw" }, { "Hall", UID.substring(1), "pw" },
				{ "Hall", UID + "X", "pw" }, { "Hall", UID, "" } };
		for (String[] form : forms) {
			Activity add = fillAddCam(form[0], form[1], form[2]);
			add.findViewById(R.id.add_cam).performClick();
			assertNull(shadowOf(add).getNextStartedActivity());
		}
		assertFalse(new DatabaseManager(CamTestSupport.app()).query(UID));
	}

	@Test
	public void typedUidGuideEndsInAnEmptyForm() {
		SetupGuideActivity2 guide = Robolectric.setupActivity(SetupGuideActivity2.class);
		// The first call moves the guide to its third-step text; the second leaves the guide and
		// opens the add form.
		guide.changeGifView(null);
		assertEquals(guide.getString(R.string.step3), CamTestSupport.text(guide.getWindow().getDecorView(), R.id.step));
		guide.changeGifView(null);
		Intent intent = shadowOf(guide).getNextStartedActivity();
		assertEquals(AddCamActivity.class.getName(), intent.getComponent().getClassName());
		Activity add = Robolectric.buildActivity(AddCamActivity.class, intent).setup().get();
		// The guide hands the form no UID, so the UID field starts empty.
		assertEquals("", ((EditText) add.findViewById(R.id.cam_uid)).getText().toString());
	}

	private static Activity fillAddCam(String name, String uid, String password) {
		Activity add = Robolectric.buildActivity(AddCamActivity.class, new Intent().putExtra("uid", uid))
				.setup().get();
		((EditText) add.findViewById(R.id.cam_name)).setText(name);
		((EditText) add.findViewById(R.id.password)).setText(password);
		return add;
	}

	/**
	 * When nothing was started, the null intent makes this throw, and the test fails.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
}
