/*
 * Stand-in for the app's update and launch-info file server (the setting R.string.file_server): a
 * small HTTP server on this machine that serves the files under a folder as they are (stubs/files:
 * update/version.txt with the latest versionName, versionCode and versionIntroduce, the package
 * update/FindCam_<versionName>.apk, launch/info.txt with VersionLaunch and VersionProduct, the
 * store's pictures under android/00/13/01/appImage/). A file that isn't there answers 404.
 */
package com.sylato.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileServer {
	private static HttpServer sServer;

	public static synchronized void start(int port, final File root) throws IOException {
		if (sServer != null) {
			return;
		}
		sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		sServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				if (file.isFile()) {
					exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
					Files.copy(file.toPath(), exchange.getResponseBody());
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		sServer.start();
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}
}
