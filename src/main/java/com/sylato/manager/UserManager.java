/*
 * Process-wide holder of the current User. getUser never returns null: when none is set it creates
 * and keeps a new User, and setUser(null) makes the next getUser do that again.
 */
package com.sylato.manager;

import com.sylato.bean.User;

/**
 * Holds the signed-in user; a user read back from the settings when none is set.
 */
public class UserManager {
	private static UserManager instance;
	private User mUser;

	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public User getUser() {
		if (mUser == null) {
			mUser = new User();
		}
		return mUser;
	}

	public void setUser(User user) {
		mUser = user;
	}
}
