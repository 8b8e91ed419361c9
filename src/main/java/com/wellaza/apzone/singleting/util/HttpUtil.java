/*
 * Performs a blocking HTTP GET with URL-encoded query parameters and returns the body decoded as
 * UTF-8 text.
 */
package com.wellaza.apzone.singleting.util;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {

	public HttpUtil(Context context) {
	}

	/** GET请求，参数拼在url后面；失败返回null */
	public String executeGet(String url, HashMap<String, String> params) {
		try {
			StringBuilder sb = new StringBuilder(url);
			// The first parameter follows '?', later ones '&'; {a=1, b=x y} gives url?a=1&b=x+y,
			// though HashMap order may differ.
			char separator = '?';
			// A null map throws inside the try and so ends as a null result.
			for (Map.Entry<String, String> param : params.entrySet()) {
				sb.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
				separator = '&';
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A non-success HTTP status makes getInputStream throw, which also returns null.
			InputStream in = conn.getInputStream();
			try {
				return new String(in.readAllBytes(), "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.log("get " + url + " failed: " + e);
			return null;
		}
	}
}
