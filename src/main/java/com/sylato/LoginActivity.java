package com.sylato;

import android.os.Bundle;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;

/**
 * Sign-in screen: user name and password.
 */
public class LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
	}
}
