/*
 * Registration screen: onCreate binds the title bar and form fields, sets the title text, shows
 * the back button and routes back and register clicks to onClick. Only the back button's id is
 * handled there, and it closes the screen.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class SignUpActivity extends Activity implements View.OnClickListener{
	private TextView title; 
	private ImageButton back;
	private EditText userName;
	private EditText pw; 
	private EditText confirmPw;
	private EditText regMail;
	private Button register;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up);
		title = (TextView)findViewById(R.id.title);
		back = (ImageButton)findViewById(R.id.left_bt);
		userName = (EditText)findViewById(R.id.user_name);
		pw = (EditText)findViewById(R.id.password);
		confirmPw = (EditText)findViewById(R.id.reg_confirm_pw);
		regMail = (EditText)findViewById(R.id.ret_mail);
		register = (Button)findViewById(R.id.register);
		
		title.setText(R.string.reg_acc);
		back.setVisibility(View.VISIBLE);
		
		back.setOnClickListener(this);
		register.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so any view sharing this listener with an unlisted id falls to
		// default.
		switch (v.getId()) {
		case R.id.left_bt:
			finish();
			break;

		default:
			break;
		}
		
	}

}
