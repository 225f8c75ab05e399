/*
 * Stand-in for the camera SDK's listener type (the SDK can't be had). The app's implementers define
 * none of its callbacks, so it stays a marker: replies reach the app through the listeners that
 * Camera names.
 */
package com.tutk.IOTC;

public interface IRegisterIOTCListener {
}
