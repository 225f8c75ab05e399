/*
 * Single callback reporting whether the traffic limit has been passed.
 */
package com.sylato.manager.callbackif;

/**
 * Tells when the mobile data used is over the limit.
 */
public interface NetWorkTrafficInterface {

	public void isOverweight(boolean isOverweight);
}
