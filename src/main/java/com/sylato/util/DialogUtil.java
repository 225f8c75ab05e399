/*
 * Stateless singleton that shows an OK/Cancel dialog and maps its buttons to Dialogcallback.commit
 * and cancel.
 */
package com.sylato.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.findcam.findcam.R;

/**
 * Confirm dialogs, as before deleting something.
 */
public class DialogUtil {
	private static DialogUtil instance;

	public interface Dialogcallback {
		void commit();

		void cancel();
	}

	/**
	 * Created lazily under the class lock, so threads racing on the first call share one instance.
	 */
	public static synchronized DialogUtil getInstance() {
		if (instance == null) {
			instance = new DialogUtil();
		}
		return instance;
	}

	public void showDelDialog(Context context, String title, String message, final Dialogcallback callback) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Leaving with the back key calls neither commit nor cancel.
						callback.commit();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.cancel();
					}
				}).show();
	}
}
