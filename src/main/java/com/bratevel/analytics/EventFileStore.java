/*
 * Writes a string to a file as UTF-8, replacing any earlier contents and creating missing parent
 * directories first; write errors are printed and never thrown.
 */
package com.bratevel.analytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 上传失败的埋点数据写入本地缓存文件。 */
final class EventFileStore {

    final void write(String path, String content) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // out stays null when opening the file fails, so only a stream that was opened is
            // closed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
