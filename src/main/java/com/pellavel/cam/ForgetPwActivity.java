/*
 * Shows the forget_pw layout and sets the shared title to the forget-password string. It reveals
 * the title bar's left button, and pressing that button closes the screen.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Forget-password form under the shared title bar, with the back button shown.
 */
public class ForgetPwActivity extends Activity implements View.OnClickListener {
	private TextView title;
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pw);
		title = (TextView) findViewById(R.id.title);
		back = (ImageButton) findViewById(R.id.left_bt);

		title.setText(R.string.forget_pw);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The id check keeps any other view given this listener from closing the screen.
		if (v.getId() == R.id.left_bt) {
			finish();
		}
	}
}
