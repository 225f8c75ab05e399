/*
 * Stand-in for the Ximalaya SDK's download event listener (obfuscated name kept; the SDK can't be
 * had). The app overrides none of its callbacks.
 */
package com.ximalaya.ting.android.b.d.a;

public interface a {
}
