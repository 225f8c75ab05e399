/*
 * Stand-in for the vendor Wi-Fi config SDK's listener: the result of a network configuration and
 * the status a configured device reports.
 */
package com.sylato.IOTC;

import android.os.Bundle;

public interface IRegisterUBIAListener {
	void CallWifiConfigToAddDevice(int result, Bundle bundle);

	void CallbackNetconfigStatus(int status, String uid);
}
