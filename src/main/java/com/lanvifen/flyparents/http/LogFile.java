/*
 * Appends log records to two files in the app's private files directory: a temporary file and a
 * file named by BaseUtils.getUniqueString. saveTempFile appends to the temporary file. saveLogFile
 * first moves the temporary file over the named file, replacing it, then appends to the result.
 * Records in a file are separated by commas. readLogFile returns the whole named file and
 * deleteUploadLogFile removes it.
 */
package com.lanvifen.flyparents.http;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件级别的算法， 将日志存放在文件里面
 */
public class LogFile {
    private static final String TEMP_NAME = "EKWTEMP";
    private static final String LOG_SUFFIX = ".log";
    private Context mContext;
    private String mUniqueName;

    public LogFile(Context context) {
        mContext = context;
        mUniqueName = BaseUtils.getUniqueString(mContext);
    }

    public long saveLogFile(String data) {
        // Null data or data of 0 or 1 characters returns -1 and leaves both files untouched.
        if (data != null && data.length() > 1) {
            File path = mContext.getFilesDir();
            File tmpfile = new File(path, TEMP_NAME + LOG_SUFFIX);
            File outputfile = new File(path, mUniqueName + LOG_SUFFIX);
            // When a temporary file exists, its content replaces the old named file, and the new
            // data is then appended after a comma.
            if (tmpfile.exists()) {
                outputfile.delete();
                tmpfile.renameTo(outputfile);
                tmpfile.delete();
            }
            return saveFile(data, mUniqueName);
        }
        return -1;
    }

    public long saveTempFile(String data) {
        return saveFile(data, TEMP_NAME);
    }

    public String readLogFile() {
        return readFile(mUniqueName);
    }

    public boolean deleteUploadLogFile() {
        return deleteFile(mUniqueName);
    }

    /**
     * Returns the file length after writing, or 0 when the data is too short or writing fails.
     */
    private long saveFile(String data, String filename) {
        if (data != null && data.length() > 1) {
            try {
                File path = mContext.getFilesDir();
                if (!path.exists()) {
                    path.mkdirs();
                }
                File file = new File(path, filename + LOG_SUFFIX);
                FileOutputStream stream = new FileOutputStream(file,true);
                // Append mode keeps existing content, so a non-empty file gets a comma first: a
                // file holding {"a":1} plus {"b":2} becomes {"a":1},{"b":2}.
                if (file.length() > 0) {
                    data = ","+data;
                }
                stream.write(data.getBytes("UTF-8"));
                stream.close();
                return file.length();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("tags", "save File " + filename + " failed!");
            }
        }
        return 0;
    }

    /**
     * Returns null when the file is missing or reading fails. Bytes are gathered first and decoded
     * as UTF-8 at the end, so multibyte characters split across 1024-byte chunks still decode
     * correctly.
     */
    private String readFile(String filename) {
        File file = new File(mContext.getFilesDir(), filename + LOG_SUFFIX);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            int read;
            while ((read = fis.read(buffer)) > 0) {
                sb.write(buffer, 0, read);
            }
            fis.close();
            return sb.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean deleteFile(String filename) {
        File file = new File(mContext.getFilesDir(), filename + LOG_SUFFIX);
        // Returns false when the file did not exist or could not be removed.
        return file.delete();
    }
}
