/*
 * Builds an alert with a fixed message and one OK button that calls callback.onSure. Because it is
 * not cancelable, back and outside taps do not close it, so OK is the only way out.
 */
package com.sylato.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.findcam.findcam.R;
import com.sylato.IOTC.DialogCallback;

/**
 * Tells that the new device did not come online; OK hands over to the callback's onSure.
 */
public class AddDeviceFailedDialog extends AlertDialog {

	public AddDeviceFailedDialog(Context context, final DialogCallback callback) {
		super(context);
		setMessage(context.getText(R.string.failed_to_add_device));
		setCancelable(false);
		setButton(BUTTON_POSITIVE, context.getText(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callback.onSure();
			}
		});
	}
}
