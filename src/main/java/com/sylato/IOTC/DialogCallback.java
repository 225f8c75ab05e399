/*
 * The dialog's caller implements this: onSelected receives an int choice, and onSure is a plain
 * confirmation.
 */
package com.sylato.IOTC;

/**
 * Answer of AddDeviceFailedDialog.
 */
public interface DialogCallback {
	void onSelected(int which);

	void onSure();
}
