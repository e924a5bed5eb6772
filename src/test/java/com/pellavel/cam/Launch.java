/*
 * Starts the app the way the launcher would, under Robolectric, and prints what the landing screen
 * shows without asserting anything. It builds and sets up the launch intent's activity, then runs
 * the main looper five seconds ahead so a delayed handover can fire. If an activity was started,
 * that one is built in turn. collectTexts then walks the view tree depth first and prints each
 * visible text view.
 */
package com.pellavel.cam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in its host: the manifest's MAIN/LAUNCHER activity under Robolectric, lets the
 * splash hand over, and prints the texts of the screen it lands on. Run it with
 * mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = start(launch);
		// Five seconds of main-looper time run any posted delay up to that length; with a longer
		// delay next stays null and the splash itself is printed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = next == null ? splash : start(next);
		StringBuilder texts = new StringBuilder();
		collectTexts(screen.getWindow().getDecorView(), texts);
		System.out.println(screen.getClass().getSimpleName() + " shows:\n" + texts);
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// The class is looked up by reflection from the intent's component name, so any activity
		// class named in the intent can be built.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void collectTexts(View view, StringBuilder out) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		} else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			TextView text = (TextView) view;
			// An empty text prints its hint in brackets, so empty input fields still show up in
			// the output.
			out.append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]")
					.append('\n');
		}
	}
}
