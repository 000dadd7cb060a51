package com.evnomex.platform;

import android.util.Log;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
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
					if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass")
							&& m.getParameterTypes().length == 0 && !Modifier.isStatic(m.getModifiers())) {
						String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
						json.put(key, toJson(m.invoke(value)));
					}
				}
			}
		} catch (Exception e) {
			Log.e("UUtil", "encodeJson: " + e);
		}
		return json;
	}

	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Log.e("UUtil", "getMD5Str: " + e);
			return "";
		}
	}

	/**
	 * Posts body as JSON and returns the answer's text, or null when the request fails.
	 */
	public static String doPost(String url, String body) {
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
			CloseableHttpResponse response = client.execute(post);
			try {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			} finally {
				response.close();
			}
		} catch (Exception e) {
			Log.e("UUtil", "doPost " + url + ": " + e);
			return null;
		} finally {
			try {
				client.close();
			} catch (Exception e) {
			}
		}
	}
}
