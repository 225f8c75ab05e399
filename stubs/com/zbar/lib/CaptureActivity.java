/*
 * Stand-in for the ZBar scanner screen (com.zbar.lib): instead of the camera it reads the code
 * from a picture the user picks, with zxing. Started with "enterType" it goes on to add the
 * scanned device and passes the 1114 result up; otherwise it returns the text as "SCAN_RESULT".
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.velbevo.ConfigAddDeviceInfoActivity;

import java.io.InputStream;

/**
 * Unlike a camera scanner, this screen decodes nothing until the user picks a picture. A picture
 * that cannot be opened or holds no code only shows a toast, and the screen stays open. A
 * cancelled pick also leaves the screen open, with no result set.
 */
public class CaptureActivity extends Activity {
	private static final int PICK_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button pick = new Button(this);
		pick.setText(R.string.capture_choose_picture);
		pick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PICTURE);
			}
		});
		setContentView(pick);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(1114, data);
			finish();
		} else if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null) {
			String text = decode(data);
			if (text == null) {
				Toast.makeText(this, R.string.capture_no_code, Toast.LENGTH_SHORT).show();
			} else if (getIntent().hasExtra("enterType")) {
				Intent intent = new Intent(this, ConfigAddDeviceInfoActivity.class);
				intent.putExtra("scanResult", text);
				intent.putExtra("enterType", getIntent().getIntExtra("enterType", -1));
				intent.putExtra("hasAdd", getIntent().getBooleanExtra("hasAdd", false));
				startActivityForResult(intent, 1113);
			} else {
				Intent result = new Intent();
				result.putExtra("SCAN_RESULT", text);
				setResult(RESULT_OK, result);
				finish();
			}
		}
	}

	private String decode(Intent data) {
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int[] pixels = new int[w * h];
			bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
			return new MultiFormatReader().decode(image).getText();
		} catch (Exception e) {
			return null;
		}
	}
}
