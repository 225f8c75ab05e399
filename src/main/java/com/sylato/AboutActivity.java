/*
 * Reads the installed versionName from the package manager and appends it to the about_version
 * text.
 */
package com.sylato;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;

/**
 * About: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setTitle(R.string.about);
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version) + " " + version);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version line keeps the text from its layout.
			e.printStackTrace();
		}
	}
}
