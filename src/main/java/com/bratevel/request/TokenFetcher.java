package com.bratevel.request;

import com.bratevel.net.http.HttpClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * GET请求，返回应答正文，失败返回null
 */
public final class TokenFetcher {

	public static String fetch(String url) {
		HttpURLConnection conn = null;
		Scanner scanner = null;
		try {
			conn = (HttpURLConnection) new URL(HttpClient.route(url)).openConnection();
			scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (scanner != null) {
				scanner.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
