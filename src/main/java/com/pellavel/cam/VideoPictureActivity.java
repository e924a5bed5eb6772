/*
 * An activity that only runs the base onCreate and sets no layout.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.os.Bundle;

public class VideoPictureActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
