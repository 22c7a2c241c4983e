/*
 * Sends a multipart POST through one HttpClient, combining flattened form parameters with file
 * parts chosen by an upload type. upload maps the type to a file layout: 1 attaches every item's
 * image, 2 attaches the first item's video and thumbnail, and any other value sends parameters
 * only. Parameter maps become lists of {key, value} pairs, and nested maps are converted
 * recursively. Each file part is a four-string array of field name, file name, content type and
 * local path.
 */
package com.bratevel.media.view.upload;

import com.bratevel.media.bean.MediaItem;
import com.bratevel.net.http.HttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class UploadBuilder {
    private HttpClient uploader = new HttpClient();

    /**
     * Keeps only the last path segment, e.g. "/sdcard/a/b.mp4" gives "b.mp4", which is used as the
     * uploaded file name.
     */
    private static String fileNameOf(String sourcePath) {
        return new File(sourcePath).getName();
    }

    private static List buildFileParts(List mediaList, int type) {
        List parts = new ArrayList();
        // get(0) throws on an empty list, so this layout needs at least one item.
        if (type == 0) {
            // video: first item only contributes video file + thumb
            MediaItem item = (MediaItem) mediaList.get(0);
            parts.add(new String[]{"videoFile", fileNameOf(item.videoPath), "video/mp4", item.videoPath});
            parts.add(new String[]{"videoThumb", fileNameOf(item.thumbPath), "image/jpg", item.thumbPath});
        } else {
            // Each item adds one part under the same repeated field name, in list order.
            for (Iterator iterator = mediaList.iterator(); iterator.hasNext();) {
                MediaItem item = (MediaItem) iterator.next();
                parts.add(new String[]{"imgFiles[]", fileNameOf(item.imagePath), "image/jpg", item.imagePath});
            }
        }
        return parts;
    }

    /**
     * Pairs follow the map's own iteration order. A Map value becomes a nested pair list, and any
     * other value, null included, is passed through unchanged.
     */
    private List toKeyValueList(Map map) {
        List list = new ArrayList();
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String k = (String) iterator.next();
            Object value = map.get(k);
            if (value instanceof Map) {
                value = toNestedKeyValueList((Map) value);
            }
            list.add(new Object[]{k, value});
        }
        return list;
    }

    private List toNestedKeyValueList(Map map) {
        List list = new ArrayList();
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String k = (String) iterator.next();
            Object value = map.get(k);
            if (value instanceof Map) {
                value = toNestedKeyValueList((Map) value);
            }
            list.add(new Object[]{k, value});
        }
        return list;
    }

    /**
     * The type given to buildFileParts differs from the upload type: 1 stays 1 (one image part per
     * item), while 2 becomes 0 (video plus thumbnail). postMultipart's result is returned as is.
     */
    public final String upload(String url, Map params, List mediaList, int type) {
        String body;
        switch (type) {
            case 1:
                body = uploader.postMultipart(url, toKeyValueList(params), buildFileParts(mediaList, 1));
                break;
            case 2:
                body = uploader.postMultipart(url, toKeyValueList(params), buildFileParts(mediaList, 0));
                break;
            default:
                // With no file parts, null is passed in place of a part list.
                body = uploader.postMultipart(url, toKeyValueList(params), null);
                break;
        }
        return body;
    }
}
