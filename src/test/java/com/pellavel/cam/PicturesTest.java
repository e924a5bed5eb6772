/*
 * Plays the selected camera against the SD-card picture list and the picture viewer, with external
 * storage mounted before each test. The list sends a request when it opens and fills from 61841
 * replies built by pictures. It opens the viewer for a tapped row and sends a delete after a
 * confirmed long press. The viewer gets the name and time as zero-padded byte extras built by
 * picture. It shows a file already in the repeat_picture folder at once; otherwise it requests the
 * file and follows the transfer's progress and end replies.
 */
package com.pellavel.cam;

import static com.pellavel.cam.CamTestSupport.ints;
import static com.pellavel.cam.CamTestSupport.lastSent;
import static com.pellavel.cam.CamTestSupport.reply;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevel.camera.setting.CheckRepeatPictureActivity;
import com.belnevel.camera.setting.PictureViewActivity;
import com.pellavel.cam.camera.MyCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/** Jobs 20-21: the SD-card picture list and the picture view. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

	/**
	 * Written into every list record and every picture intent; the viewer shows it as "16/12/2026
	 * 10:20:30".
	 */
	private static final String TIME = "2026-12-16 10:20:30";

	private MyCamera camera;

	@Before
	public void selectCamera() {
		camera = CamTestSupport.selectCamera();
		// Mounted storage lets the screens use the repeat_picture folder on external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void pictureListOpensAndDeletes() {
		CheckRepeatPictureActivity check = Robolectric.setupActivity(CheckRepeatPictureActivity.class);
		// Only the first little-endian int of the open request is checked.
		assertEquals(6, ByteBuffer.wrap(lastSent(camera, 61840)).order(ByteOrder.LITTLE_ENDIAN).getInt());
		reply(camera, 61841, pictures(2, "a.jpg", "b.jpg"));
		ListView list = (ListView) check.findViewById(R.id.photo);
		View row = list.getAdapter().getView(1, null, list);
		// Row 1 shows the second record: the time on the first line, the name on the second.
		assertEquals(TIME, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("b.jpg", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

		shadowOf(list).performItemClick(1);
		Intent view = shadowOf(check).getNextStartedActivity();
		assertEquals(PictureViewActivity.class.getName(), view.getComponent().getClassName());
		// String.trim drops code points up to U+0020, which removes the zero bytes that pad the
		// name.
		assertEquals("b.jpg", new String(view.getByteArrayExtra("ImageName")).trim());

		// A long press on row 0 followed by confirming deletes a.jpg; idle lets the posted work
		// update the list.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CamTestSupport.idle();
		assertEquals("a.jpg", new String(lastSent(camera, 61852)).trim());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("b.jpg", new String(((CheckRepeatPictureActivity.EventInfo) list.getAdapter().getItem(0)).Name).trim());
	}

	@Test
	public void pictureListReplyRules() {
		CheckRepeatPictureActivity check = Robolectric.setupActivity(CheckRepeatPictureActivity.class);
		ListView list = (ListView) check.findViewById(R.id.photo);
		// A count of -1 toasts "No SDCard", and a count of 0 toasts "No Picture".
		reply(camera, 61841, ints(-1));
		assertEquals("No SDCard", ShadowToast.getTextOfLatestToast());
		reply(camera, 61841, ints(0));
		assertEquals("No Picture", ShadowToast.getTextOfLatestToast());
		// Next come a two-byte reply, too short to hold a count, and a reply that claims two
		// records but whose second record lacks its last byte; after both, the list holds one
		// entry.
		reply(camera, 61841, new byte[] { 1, 0 });
		byte[] cut = pictures(2, "a.jpg", "b.jpg");
		reply(camera, 61841, Arrays.copyOf(cut, cut.length - 1));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void localPictureShowsAtOnce() throws Exception {
		// A file already in the folder makes the viewer skip the camera entirely.
		File folder = new File(Environment.getExternalStorageDirectory(), "repeat_picture");
		folder.mkdirs();
		File local = new File(folder, "a.jpg");
		try (FileOutputStream out = new FileOutputStream(local)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		ActivityController<PictureViewActivity> view = Robolectric.buildActivity(PictureViewActivity.class, picture("a.jpg")).setup();
		assertEquals("16/12/2026  10:20:30", CamTestSupport.text(view.get().getWindow().getDecorView(), R.id.event_text));
		assertTrue(camera.sentIOCtrls.isEmpty());
		view.pause().stop().destroy();
		// Closing the viewer keeps a picture that was already complete.
		assertTrue(local.exists());
	}

	@Test
	public void missingPictureIsFetchedFromTheCamera() throws Exception {
		// a visit left during the transfer leaves no part of the picture behind
		ActivityController<PictureViewActivity> left = Robolectric.buildActivity(PictureViewActivity.class, picture("b.jpg")).setup();
		// The size reply of 200 starts the transfer; the 100 bytes written next stand in for a
		// partly received file, which closing the screen removes.
		reply(camera, 61843, ints(0, 200));
		File target = new File(Environment.getExternalStorageDirectory(), "repeat_picture/b.jpg");
		Files.write(target.toPath(), new byte[100]);
		left.pause().stop().destroy();
		assertFalse(target.exists());
		Activity view = Robolectric.buildActivity(PictureViewActivity.class, picture("b.jpg")).setup().get();
		// The second visit asks the camera for the name, zero-padded like the extra.
		assertEquals("b.jpg", new String(lastSent(camera, 61842)).trim());
		reply(camera, 61843, ints(0, 200));
		// The size reply points the camera's transfer at the target file in the folder.
		assertEquals(target.getAbsolutePath(), camera.transferFile);
		reply(camera, 11, ints(100));
		// 100 of the announced 200 bytes shows as 50%.
		assertEquals("50%", CamTestSupport.text(view.getWindow().getDecorView(), R.id.progress));
		reply(camera, 12, null);
		// An end report after only half the size shows no picture yet; the second 100 bytes bring
		// the total to 200, and the next end report shows it.
		assertNull(view.findViewById(R.id.event_text));
		reply(camera, 11, ints(100));
		reply(camera, 12, null);
		assertEquals("16/12/2026  10:20:30", CamTestSupport.text(view.getWindow().getDecorView(), R.id.event_text));
	}

	@Test
	public void nameOutsideTheFolderShowsNothing() {
		// A name with a parent step points outside the folder, so nothing is requested or shown.
		Activity view = Robolectric.buildActivity(PictureViewActivity.class, picture("../b.jpg")).setup().get();
		assertTrue(camera.sentIOCtrls.isEmpty());
		assertNull(view.findViewById(R.id.event_text));
	}

	private static Intent picture(String name) {
		// copyOf pads with zero bytes, the name to 40 and the time to 32.
		return new Intent().putExtra("ImageName", Arrays.copyOf(name.getBytes(), 40))
				.putExtra("time", Arrays.copyOf(TIME.getBytes(), 32));
	}

	/** A 61841 reply: count, flag 1, then an 84-byte record a name. */
	private static byte[] pictures(int count, String... names) {
		// Count and flag take 8 bytes; in each 84-byte record the name starts at byte 4 and the
		// time at byte 44, so the second name starts at 8 + 84 + 4 = 96.
		ByteBuffer reply = ByteBuffer.allocate(8 + 84 * names.length).order(ByteOrder.LITTLE_ENDIAN);
		// The count is written apart from the names, so a reply can claim more records than it
		// holds.
		reply.putInt(count).putInt(1);
		for (int i = 0; i < names.length; i++) {
			reply.position(8 + 84 * i + 4);
			reply.put(names[i].getBytes());
			reply.position(8 + 84 * i + 44);
			reply.put(TIME.getBytes());
		}
		return reply.array();
	}
}
