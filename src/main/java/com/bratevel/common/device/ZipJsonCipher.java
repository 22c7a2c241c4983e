/*
 * Extracts a ZIP archive into a directory and rewrites each extracted file whose path ends in
 * ".json" by adding key bytes to its content bytes; decryptFile reverses this when reading.
 * unzipDecrypt drives unZip, which streams each entry to disk through writeFile and then runs
 * encryptFile on .json files in place. Both directions pair byte i with key byte i modulo the key
 * length, so the same key string and platform charset must be used for both.
 */
package com.bratevel.common.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ZIP 解压 + JSON 文件加密工具. 解压 ZIP 文件至目标目录, 对其中的 JSON 文件逐字节加上密钥字节进行加密.
 */
public final class ZipJsonCipher {

    /**
     * Returns 1 on success and -1 on any failure, including an entry that resolves outside the
     * target directory; files extracted before the failure are left on disk.
     */
    public static int unzipDecrypt(String srcPath, String unzipPath, String key) {
        try {
            File zip = new File(srcPath);
            File target = new File(unzipPath); //解压到的目录
            unZip(zip, target, key);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * ZipInputStream.read returns -1 at the end of the current entry, so only that entry's bytes
     * are copied.
     */
    private static final File writeFile(ZipInputStream zipipt, File file) throws IOException {
        FileOutputStream output = new FileOutputStream(file);
        try {
        byte[] buf = new byte[2048];
        while (true) {
            int flag = zipipt.read(buf);
            if (flag != -1) {
                output.write(buf, 0, flag);
            } else {
                break;
            }
        }
        } finally {
            output.close();
        }
        return file;
    }

    /**
     * 读取并解密文件. 逐字节减去密钥字节还原文件内容.
     * @param key 解密密钥
     * @param file 文件路径
     * @return 解密后的文件内容, 失败返回 null
     */
    public static String decryptFile(String key, String file) {
        String result = null;
        try {
            byte[] keyb = key.getBytes();
            FileInputStream in = new FileInputStream(file);
            try {
            int byteCountxx = in.available(); //这个文件字节的长度
            byte[] b = new byte[byteCountxx]; //创建合适文件大小的数组
            int byteCount = in.read(b); //读取文件中的内容到b[]数组
            for (int i = 0; i < byteCount; i++) //循环解密
            {
                // Byte arithmetic wraps, so adding and then subtracting restores the value; for
                // example 'A' (65) plus key byte 122 is stored as -69, and -69 minus 122 wraps
                // back to 65.
                b[i] -= keyb[i % keyb.length];
            }
            // Decoded with the platform default charset, the same one key.getBytes uses.
            result = new String(b, 0, byteCount);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void unZip(File zipFile, File unzipPath, String key) throws IOException {
        ZipInputStream zipipt = new ZipInputStream(new FileInputStream(zipFile));
        try {
        unzipPath.mkdirs(); //创建解压到的目录
        while (true) {
            ZipEntry zipEntry = zipipt.getNextEntry();
            if (zipEntry == null) {
                break;
            }
            //如果是目录则创建
            String name = zipEntry.getName();
            File file = new File(unzipPath, name);
            // Compares canonical paths so that entries using ".." or absolute names cannot be
            // written outside unzipPath; such an entry aborts the whole extraction.
            if (!file.getCanonicalPath().startsWith(unzipPath.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid zip entry: " + name);
            }
            if (zipEntry.isDirectory()) {
                file = new File(file.getAbsolutePath());
                file.mkdirs();
                continue;
            }
            //创建上级目录
            file = new File(file.getParent());
            file.mkdirs();
            //写文件
            file = new File(unzipPath, name);
            //对JSON文件加密
            boolean isEn = file.getAbsolutePath().endsWith(".json");
            if (isEn) {
                writeFile(zipipt, file);
                encryptFile(key, file.getAbsolutePath());
            } else {
                writeFile(zipipt, file);
            }
        }
        } finally {
            zipipt.close();
        }
    }

    /**
     * 读取并加密文件
     *
     * @param key  密码
     * @param file 文件路径
     */
    private static void encryptFile(String key, String file) {
        try {
            byte[] keyb = key.getBytes();
            FileInputStream in = new FileInputStream(file);
            try {
            int byteCountxx = in.available(); //这个文件字节的长度
            byte[] b = new byte[byteCountxx]; //创建合适文件大小的数组
            int byteCount = in.read(b); //读取文件中的内容到b[]数组
            for (int i = 0; i < byteCount; i++) //循环加密
            {
                b[i] += keyb[i % keyb.length];
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
            out.write(b, 0, byteCount); //把加密后的内容重新写入文件
            } finally {
                out.close();
            }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so that unZip stops and unzipDecrypt reports -1 rather than leaving a .json
            // file half processed unnoticed.
            throw new RuntimeException(e);
        }
    }
}
