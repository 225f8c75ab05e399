/*
 * Keeps a static map of cameras keyed by device UID, looks them up for a DeviceInfo, and stores a
 * flag for network changes.
 */
package com.sylato.manager;

import com.sylato.MyCamera;
import com.sylato.bean.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class CameraManager {

	private static Map<String, MyCamera> cameraMap = new HashMap<String, MyCamera>();
	private static boolean networkConnectionbChannged = false;

	public static void OpenCamera(MyCamera camera){

	}

	/**
	 * Returns null for a null info or an unknown UID. On a hit it also writes the camera's UUID
	 * into info.UUID before returning.
	 */
	public static MyCamera getCamera(DeviceInfo info){
		if(info==null) return null;
		MyCamera camera = cameraMap.get(info.UID);
		if(camera != null) info.UUID = camera.getUUID();
		return camera;
	}

	public static void closeAllCamera(){

		for (MyCamera camera : cameraMap.values()) {
		}
	}

	public static void setNetworkConnectionbChannged(boolean channged){
		networkConnectionbChannged = channged;
	}
}
