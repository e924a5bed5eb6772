/*
 * Sign-in screen that wires five views to one click handler, which dispatches on the view id.
 * Login opens MainActivity and closes this screen. Forgotten-password and register open their own
 * screens on top of this one. Clicks on the video area and the auto-login box match no case and do
 * nothing.
 */
package com.pellavel.cam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SignInActivity extends Activity implements View.OnClickListener{
	private RelativeLayout videoShow; 
	private EditText userName; 
	private EditText password;
	private CheckBox autoLogin;
	private TextView forgetPW;
	private Button loginBt;
	private TextView regAcc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in);
		initView();
	}
	
	private void initView(){
		videoShow = (RelativeLayout)findViewById(R.id.login_video_show); 
		userName = (EditText)findViewById(R.id.login_user_name);
		password = (EditText)findViewById(R.id.login_password);
		autoLogin = (CheckBox)findViewById(R.id.auto_login);
		forgetPW = (TextView)findViewById(R.id.forget_password);
		loginBt = (Button)findViewById(R.id.logn_in);
		regAcc = (TextView)findViewById(R.id.reg_Acc);
		
		videoShow.setOnClickListener(this);
		autoLogin.setOnClickListener(this);
		forgetPW.setOnClickListener(this);
		loginBt.setOnClickListener(this);
		regAcc.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One empty Intent serves every case; each case sets its target class before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.logn_in:
			intent.setClass(SignInActivity.this, MainActivity.class);
			startActivity(intent);
			// Finishing removes sign-in from the back stack, so Back from MainActivity does not
			// return here.
			finish();
			break;
		case R.id.forget_password:
			intent.setClass(SignInActivity.this, ForgetPwActivity.class);
			startActivity(intent);
			break;
		case R.id.reg_Acc:
			intent.setClass(SignInActivity.this, SignUpActivity.class);
			startActivity(intent);
		default:
			break;
		}
	}

	

}
