/*
 * Stand-in for the Ximalaya open SDK's provider that lets other processes read the data-plan
 * settings (the SDK can't be had): its address.
 */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import android.net.Uri;

public class FreeFlowReadSPContentProvider {
	public static final Uri freeFlowUri = Uri.parse("content://com.findcam.findcam.freeflow/sp");
}
