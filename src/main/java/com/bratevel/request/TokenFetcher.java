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
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(HttpClient.route(url)).openConnection();
			Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			String body = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
