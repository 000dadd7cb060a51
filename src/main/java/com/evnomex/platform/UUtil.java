/*
 * Helpers for the sign-in check: they turn maps and objects with getters into JSON text, hash
 * strings to lowercase hex MD5, and post JSON over HTTP and return the reply text.
 */
package com.evnomex.platform;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;

/**
 * JSON, MD5 and HTTP for the sign-in check.
 */
public class UUtil {

	/**
	 * Maps become objects; any other value that is not a string, number or boolean is written as
	 * an object of its getters (getCpId gives "cpId").
	 */
	public static String encodeJson(Map<String, Object> map) {
		return toJson(map).toString();
	}

	/**
	 * Recursive: null becomes JSONObject.NULL, and map keys go through String.valueOf, so an
	 * Integer key 5 becomes "5"; getMethods yields only public getters, inherited ones included.
	 */
	private static Object toJson(Object value) {
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		JSONObject json = new JSONObject();
		try {
			if (value instanceof Map) {
				for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
					json.put(String.valueOf(e.getKey()), toJson(e.getValue()));
				}
			} else {
				for (Method m : value.getClass().getMethods()) {
					String name = m.getName();
					// getClass is excluded, otherwise every object would gain a "class" entry
					// built from the Class object's own getters.
					if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass")
							&& m.getParameterTypes().length == 0 && !Modifier.isStatic(m.getModifiers())) {
						// Only the letter after get is lowercased: getCpId gives cpId, getURL
						// gives uRL.
						String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
						json.put(key, toJson(m.invoke(value)));
					}
				}
			}
		} catch (Exception e) {
			// A failing getter or put ends the walk there, and the partly filled object is still
			// returned.
			Log.e("UUtil", "encodeJson: " + e);
		}
		return json;
	}

	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0 to 255, so -1 prints as ff; the 16 digest
				// bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Log.e("UUtil", "getMD5Str: " + e);
			// Failure gives an empty string, not null.
			return "";
		}
	}

	/**
	 * Posts body as JSON and returns the answer's text, or null when the request fails.
	 */
	public static String doPost(String url, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			// Needed before getOutputStream so the connection accepts a request body.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// For an HTTP error status this throws, so such answers also end in the catch and give
			// null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
				answer.write(buffer, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return answer.toString("UTF-8");
		} catch (Exception e) {
			Log.e("UUtil", "doPost " + url + ": " + e);
			return null;
		} finally {
			// Runs on success and failure alike, so no connection is left open.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
