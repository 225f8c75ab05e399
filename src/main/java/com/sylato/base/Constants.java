package com.sylato.base;

/**
 * App-wide constants.
 */
public class Constants {
	/** The event posted once a user has signed in. */
	public static final Object MESSAGE_USER_LOGIN = new Object();
}
