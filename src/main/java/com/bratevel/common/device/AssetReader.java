/*
 * Reads text from app assets and from local files, and writes strings or serialized maps to files.
 * I/O failures are printed and turned into null, an empty map, or no write. Files older than
 * MAX_AGE count as stale, so callers can decide when to fetch again. The directory helpers recurse
 * through subfolders to delete files or total their sizes.
 */
package com.bratevel.common.device;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取 assets 文件, 以及网络数据的本地文件缓存(读写、过期判断、删除、统计大小).
 */
public final class AssetReader {

    /** 缓存文件超过 30 分钟即视为过期 */
    private static final long MAX_AGE = 30 * 60 * 1000L;

    /**
     * Returns the asset as UTF-8 text, or null if it cannot be opened or read.
     */
    public static String readAsset(Context context, String name) {
        try {
            return readStream(context.getAssets().open(name));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取缓存文件, 不存在时返回 null.
     */
    public String read(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 写入缓存文件, 上级目录不存在时先创建.
     */
    public void write(String path, String content) {
        File file = new File(path);
        // Parent folders are created first because FileOutputStream fails when the folder is
        // missing. The try-with-resources closes the stream even when writing fails.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void write(Map map, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Whatever map type is passed in, the file holds a HashMap, which is what readMap
            // casts back to Map.
            out.writeObject(new HashMap(map));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取 write(Map, path) 保存的 Map, 文件不存在或无法读取时返回空 Map.
     */
    public Map readMap(String path) {
        File file = new File(path);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // Any exception here, such as a corrupt stream or an unknown class, falls through
                // to the empty map below.
                return (Map) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new HashMap();
    }

    public boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * 缓存不存在或已过期时返回 true, 即需要重新请求.
     */
    public boolean isStale(String path) {
        File file = new File(path);
        // Example: a file changed 31 minutes ago is 1,860,000 ms old, which is more than
        // 1,800,000, so it is stale. At exactly 30 minutes it is still fresh.
        return !file.exists() || System.currentTimeMillis() - file.lastModified() > MAX_AGE;
    }

    public void remove(String path) {
        new File(path).delete();
    }

    /**
     * 删除目录及其中所有文件.
     */
    public void removeDir(String path) {
        delete(new File(path));
    }

    /**
     * 清空目录中的所有文件, 保留目录本身.
     */
    public void clearDir(String path) {
        // listFiles returns null when the path is missing or is not a directory, and then nothing
        // is cleared.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    /**
     * 目录占用的大小, 以兆为单位, 如 "1.5M".
     */
    public String getCacheSize(String path) {
        // Example: 1,572,864 bytes / 1,048,576 = 1.5, giving "1.5M". A missing or empty directory
        // gives "0.0M".
        return new DecimalFormat("#0.0").format(sizeOf(new File(path)) / (1024.0 * 1024)) + "M";
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        // A null listing means a plain file or a missing path, whose length is 0, and it ends the
        // recursion.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        // Children are deleted first because File.delete only removes a directory once it is
        // empty.
        file.delete();
    }

    private static String readStream(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
