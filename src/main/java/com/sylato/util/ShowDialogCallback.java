/*
 * Single callback of a confirm dialog; only the button presses call it.
 */
package com.sylato.util;

/**
 * Result of ActivityHelper.showDialog: ok is true when the user confirmed.
 */
public interface ShowDialogCallback {
	void callback(boolean ok);
}
