/*
 * Builds and sends analytics payloads over HTTP and reads back server replies. sendEvents posts a
 * batch of events merged into the common parameter object, and uploadFiles posts cached log files
 * as a multipart request. parseResponse turns either reply into an AnalyticsResponse, whose status
 * the upload tasks compare with 1. The two serialize methods produce the text fragments that
 * failed batches are written to disk with.
 */
package com.bratevel.analytics;

import android.text.TextUtils;

import com.bratevel.analytics.model.AnalyticsResponse;
import com.bratevel.json.util.JsonCodec;
import com.bratevel.net.http.HttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnalyticsClient {

    /** 底层 HTTP 客户端 */
    private HttpClient httpClient = new HttpClient();

    /**
     * Returns null for a null or empty reply, and also when the text is not a JSON object, because
     * result is only created after parsing succeeds; a missing "status" key reads as 0.
     */
    public static AnalyticsResponse parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        JSONObject json = null;
        AnalyticsResponse result = null;
        try {
            json = new JSONObject(response);
            result = new AnalyticsResponse();
            result.setError(json.optString("error"));
            int status = json.optInt("status");
            result.setStatus(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String serializeEvents(List events) {
        String jsonStr = null;
        try {
            JSONArray jsonArray = JsonCodec.toJsonArray(events);
            // Stripping every square bracket turns an array such as [{"a":1},{"b":2}] into
            // {"a":1},{"b":2}, so fragments can be joined with commas in a cache file.
            jsonStr = jsonArray.toString().replace("[", "").replace("]", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public static String serializeParams(Map params) {
        String jsonStr = null;
        try {
            JSONObject jsonObj = JsonCodec.toJsonObject(params);
            jsonStr = jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public final String sendEvents(List events, Map params) {
        String response = null;
        try {
            JSONArray eventsArr = JsonCodec.toJsonArray(events);
            JSONObject commonParams = JsonCodec.toJsonObject(params);
            // The events array is nested under the "events" key of the common parameters object,
            // and that single object becomes the request body.
            commonParams.put("events", eventsArr);
            String jsonPayload = commonParams.toString();
            String url = "http://analytics.example/v1/event";
            response = httpClient.rewrite(url, jsonPayload);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public final String uploadFiles(File[] files) {
        List fileEntries = new ArrayList();
        String url = "http://analytics.example/v1/upload";
        for (File f : files) {
            // Each entry holds the form field name, the file name, the content type and the
            // absolute path, in that order.
            String[] entry = new String[]{"files[]", f.getName(), "text/plain",
                    f.getAbsolutePath()};
            fileEntries.add(entry);
        }
        return httpClient.postMultipart(url, null, fileEntries);
    }

}
