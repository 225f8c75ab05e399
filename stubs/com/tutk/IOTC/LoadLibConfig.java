/*
 * Stand-in for the camera SDK's native-library loader. The stand-in SDK is plain Java, so there
 * is no library to load.
 */
package com.tutk.IOTC;

public class LoadLibConfig {
}
