/*
 * Sends POST requests and returns the reply body as text. open builds every connection from
 * route(url), rewrite sends a JSON body, postMultipart streams form fields and files, and read
 * collects the whole response. Any exception is printed and becomes a null return. The static
 * appContext set by init is used only by route to read the server base, so until init runs, URLs
 * are used as given.
 */
package com.bratevel.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.bratevel.common.util.AppPrefs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络请求：POST JSON正文、multipart上传，返回应答文本，失败返回null
 */
public class HttpClient {
	/** 代码中写死的接口主机 */
	private static final Pattern API_HOST = Pattern.compile("^https?://([^/:?#]+\\.example|api\\.weixin\\.qq\\.com)(:\\d+)?(?=[/?#]|$)");
	private static Context appContext;

	/** 由 MyApplication.onCreate 调用，用于读取服务器地址设置 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * 将接口主机替换为设置中的服务器地址（AppPrefs.getServerBase），未设置时原样返回
	 */
	public static String route(String url) {
		String base = appContext == null ? null : AppPrefs.getServerBase(appContext);
		if (url == null || TextUtils.isEmpty(base)) {
			return url;
		}
		// Replaces the scheme, the matched host and any port with base, keeping the path and
		// query. The lookahead stops a longer host name from matching on a prefix.
		// quoteReplacement makes a $ or backslash in base literal. Only a match at the start of
		// the string is replaced.
		return API_HOST.matcher(url).replaceFirst(Matcher.quoteReplacement(base));
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(route(url)).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// With the \A delimiter the whole stream is one token, and an empty reply gives "".
		// getInputStream throws on HTTP error statuses, so callers then get null.
		Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		String text = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return text;
	}

	/**
	 * POST UTF-8 JSON正文
	 */
	public String rewrite(String url, String body) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * multipart上传。fields 为 {名称, 值} 列表，值为列表时按 名称[子名称] 展开；files 为 {字段, 文件名, 类型, 路径}
	 */
	@SuppressWarnings("rawtypes")
	public String postMultipart(String url, List fields, List files) {
		String boundary = "----" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			// Parts go out as all fields first, then each file, then the closing boundary.
			if (fields != null) {
				writeFields(out, boundary, null, fields);
			}
			if (files != null) {
				for (Object o : files) {
					String[] file = (String[]) o;
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0]
							+ "\"; filename=\"" + file[1] + "\"\r\nContent-Type: " + file[2] + "\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file[3]);
					try {
						byte[] buf = new byte[8192];
						// Copies the file into the request body in 8 KB chunks; the file is closed
						// even when a write fails.
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("rawtypes")
	private static void writeFields(OutputStream out, String boundary, String prefix, List fields) throws IOException {
		for (Object o : fields) {
			Object[] field = (Object[]) o;
			// Nested lists build bracketed names: {"user", [{"name", "a"}]} sends one part named
			// user[name] with value a, and deeper levels add more [key] segments.
			String name = prefix == null ? String.valueOf(field[0]) : prefix + "[" + field[0] + "]";
			if (field[1] instanceof List) {
				writeFields(out, boundary, name, (List) field[1]);
			} else {
				// The value is joined as a string, so null is sent as the text null.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
						+ field[1] + "\r\n").getBytes("UTF-8"));
			}
		}
	}

	/** 每次请求单独连接，无需释放 */
	public void release(Context context) {
	}
}
