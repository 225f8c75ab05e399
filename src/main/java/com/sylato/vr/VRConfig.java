/*
 * Holds two shared static dimensions. Both are 0 until some code assigns them.
 */
package com.sylato.vr;

/**
 * Size of the decoded picture that the VR view maps onto its sphere.
 */
public class VRConfig {
	public static int width;
	public static int height;
}
