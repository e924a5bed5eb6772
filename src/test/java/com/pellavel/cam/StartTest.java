/*
 * Starts the launch and account screens under Robolectric and checks their navigation by reading
 * each started screen from the shadow's queue. It also checks AKeyActivity's options menu, an
 * empty VideoPictureActivity and FontUtils on a nested layout. Each test builds its own
 * activities, so none depends on the order the tests run in.
 */
package com.pellavel.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavel.cam.util.FontUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import android.content.Intent;

import java.time.Duration;

/** Jobs 1-3 and 23: launch, sign in, sign up / forget password, menu, empty screen, font. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensSignInAfterAWhile() {
		Activity splash = Robolectric.setupActivity(SplashActivity.class);
		assertEquals("Network Camera", CamTestSupport.text(splash.getWindow().getDecorView(), R.id.splash_name));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Nothing starts until the main looper's clock moves 2 seconds; then SignInActivity is
		// started and the splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(SignInActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void signInButtonsOpenTheirScreens() {
		Activity signIn = Robolectric.setupActivity(SignInActivity.class);
		signIn.findViewById(R.id.forget_password).performClick();
		assertEquals(ForgetPwActivity.class.getName(), next(signIn));
		signIn.findViewById(R.id.reg_Acc).performClick();
		assertEquals(SignUpActivity.class.getName(), next(signIn));
		// Forget-password and sign-up leave sign-in open; of the three buttons, only log in
		// finishes it.
		assertTrue(!signIn.isFinishing());
		signIn.findViewById(R.id.logn_in).performClick();
		assertEquals(MainActivity.class.getName(), next(signIn));
		assertTrue(signIn.isFinishing());
	}

	@Test
	public void signUpAndForgetPasswordShowTitleAndBackCloses() {
		// Parallel arrays: screens[i] must show titles[i] as its title.
		Class<?>[] screens = { SignUpActivity.class, ForgetPwActivity.class };
		int[] titles = { R.string.reg_acc, R.string.forget_pw };
		for (int i = 0; i < screens.length; i++) {
			// asSubclass gives the Class<? extends Activity> that setupActivity needs.
			Activity screen = Robolectric.setupActivity(screens[i].asSubclass(Activity.class));
			assertEquals(screen.getString(titles[i]),
					((TextView) screen.findViewById(R.id.title)).getText().toString());
			View back = screen.findViewById(R.id.left_bt);
			assertEquals(View.VISIBLE, back.getVisibility());
			back.performClick();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void akeyMenuEmptyScreenAndFont() {
		Intent intent = new Intent().putExtra("UID", "AAAAAAAAAAAAAAAAAAAA");
		Activity akey = Robolectric.buildActivity(AKeyActivity.class, intent).setup().get();
		// RoboMenu lets onCreateOptionsMenu be called directly; it must return true and add at
		// least one item.
		RoboMenu menu = new RoboMenu(akey);
		assertTrue(akey.onCreateOptionsMenu(menu));
		assertTrue(menu.size() > 0);

		// The screen is built without extras, and the test only checks that setup completes with a
		// window.
		ActivityController<VideoPictureActivity> empty = Robolectric.buildActivity(VideoPictureActivity.class).setup();
		assertNotNull(empty.get().getWindow());

		LinearLayout outer = new LinearLayout(akey);
		LinearLayout inner = new LinearLayout(akey);
		TextView label = new TextView(akey);
		Button button = new Button(akey);
		// The button sits one level down, so FontUtils must recurse into child ViewGroups to reach
		// it.
		inner.addView(button);
		outer.addView(label);
		outer.addView(inner);
		FontUtils.setNexaFont(akey, outer);
		Typeface font = label.getTypeface();
		// The label and the button must share one Typeface instance that is not the default.
		assertTrue(font != Typeface.DEFAULT);
		assertSame(font, button.getTypeface());
	}

	private static String next(Activity activity) {
		// getNextStartedActivity removes the entry it returns, so each call sees the next start in
		// order.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
}
