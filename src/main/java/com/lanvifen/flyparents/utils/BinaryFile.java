/*
 * Persists an object as JSON in the app's private files directory, one file per class named by its
 * simple class name plus .bin, with each byte XORed with KEY. readObject reverses the XOR and
 * parses the text, and removeFile deletes that file. Saving a second object of the same class
 * overwrites the first.
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;

import com.lanvifen.flyparents.http.JsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功 能：保存对象到二进制文件，或者从二进制文件读取对象
 */
public class BinaryFile {

    /**
     * Applying the same XOR twice restores a byte, so this value must stay unchanged between save
     * and read, or existing files stop parsing.
     */
    private final static byte KEY = 118;

    private final static String SUFFIX = ".bin";

    /**
     * [将对象保存到二进制文件]
     */
    public static void saveObject(Context context, Object object) {
        if (object == null)
            return;
        try {
            File dir = context.getFilesDir();
            File file = new File(dir,
                    object.getClass().getSimpleName() + SUFFIX);
            // 保存对象
            FileOutputStream outputStream = new FileOutputStream(file);
            String jsonStr = JsonBuilder.toJsonString(object);
            // getBytes here and new String in readObject both use the platform default charset, so
            // the two methods agree on encoding.
            byte[] buffer = jsonStr.getBytes();
            for (int i = 0, len = buffer.length; i < len; i++) {
                buffer[i] ^= KEY;
            }
            outputStream.write(buffer);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功 能：[从二进制文件中读取对象]
     */
    public static <T> T readObject(Context context, Class<T> clz) {
        File dir = context.getFilesDir();
        File file = new File(dir, clz.getSimpleName() + SUFFIX);
        if (file.exists()) {
            // 读取对象
            try (FileInputStream inputStream = new FileInputStream(file)) {
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                for (int i = 0; i < size; i++) {
                    buffer[i] ^= KEY;
                }
                String jsonStr = new String(buffer);
                return JsonBuilder.toObject(jsonStr, clz);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null both when no file exists and when reading fails.
        return null;
    }

    /**
     * [移除清除文件]
     */
    public static <T> void removeFile(Context context, Class<T> clz) {
        File dir = context.getFilesDir();
        File file = new File(dir, clz.getSimpleName() + SUFFIX);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }
}
