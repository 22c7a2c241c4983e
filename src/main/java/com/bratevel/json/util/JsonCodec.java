/*
 * Converts trees of Maps and Lists into org.json values. toJsonObject and toJsonArray send every
 * element through toJsonValue, which recurses into nested Maps and Lists and returns anything else
 * unchanged.
 */
package com.bratevel.json.util;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map 转 JSONObject, List 转 JSONArray, 嵌套的 Map/List 逐层转换.
 */
public final class JsonCodec {

    public static JSONObject toJsonObject(Map map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // Keys become strings through String.valueOf, so a null key is stored as "null"; a
            // null value makes JSONObject.put drop that entry.
            json.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
        }
        return json;
    }

    public static JSONArray toJsonArray(List list) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object o : list) {
            array.put(toJsonValue(o));
        }
        return array;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value instanceof Map) {
            return toJsonObject((Map) value);
        }
        if (value instanceof List) {
            return toJsonArray((List) value);
        }
        return value;
    }
}
