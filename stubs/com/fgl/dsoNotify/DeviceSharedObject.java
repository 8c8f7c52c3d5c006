/*
 * Stand-in for the dsoNotify library's DeviceSharedObject, which no registry serves: the client
 * of the server that keeps per-device settings and records events. The server is the setting
 * dso.uri, by default the stand-in com.fgl.server.NotifyServer on this machine.
 */
package com.fgl.dsoNotify;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import android.util.Log;

public class DeviceSharedObject {

	private static final String TAG = "DeviceSharedObject";
	private static final String SERVER = System.getProperty("dso.uri", "http://127.0.0.1:29445");

	/* True only when the server answered with the device's settings. */
	public boolean fromServer = false;
	public final Properties data = new Properties();

	public static DeviceSharedObject getFromServer(String fudi, String packageName, String mobileContext) {
		DeviceSharedObject dso = new DeviceSharedObject();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + "/dso?d=" + encode(fudi)
					+ "&p=" + encode(packageName) + "&c=" + encode(mobileContext)).openConnection();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				try (InputStream in = connection.getInputStream()) {
					dso.data.load(in);
				}
				dso.fromServer = true;
			}
		} catch (IOException e) {
			Log.e(TAG, "Failed to reach the server: " + e.getMessage());
		}
		return dso;
	}

	/*
	 * Sends the event off the caller's thread; an event that can't be sent is lost.
	 */
	public static void trackEvent(final int type, final String fudi, final String mobileContext, final String... details) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuilder event = new StringBuilder().append(type).append('\t').append(fudi).append('\t').append(mobileContext);
				for (String detail : details)
					event.append('\t').append(detail);
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + "/event").openConnection();
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream()) {
						out.write(event.toString().getBytes(StandardCharsets.UTF_8));
					}
					connection.getResponseCode();
				} catch (IOException e) {
					Log.w(TAG, "Event lost: " + event);
				}
			}
		}).start();
	}

	private static String encode(String value) throws IOException {
		return URLEncoder.encode(value, "UTF-8");
	}
}
