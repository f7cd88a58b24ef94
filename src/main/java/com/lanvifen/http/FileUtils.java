/*
 * Static helpers for local files and download names: delete, existence check, suffix and rename
 * wrap java.io.File, while getSavedPath joins a directory with a name that getFileNameFromUrl
 * builds from the last segments of the URL.
 */
package com.lanvifen.http;

import java.io.File;

public class FileUtils {

    /**
     * 文件名称最大长度
     */
    private static final int MAX_FILE_NAME = 32;

    /**
     *
     * 删除文件
     *
     * @param strFileName 文件路径
     * @return true 删除成功,false 删除失败
     */

    public static boolean deleteFile(String strFileName) {

        if (strFileName == null)
            return false;

        File file = new File(strFileName);

        if (file.exists() == true) {

            return file.delete();
        }

        // A path that does not exist counts as deleted, so apart from a null path, only a failed
        // File.delete returns false.
        return true;

    }

    /**
     *
     * 判断目标文件是否存在
     *
     * @param path 文件路径
     * @return true 存在，false不存在
     */

    public static boolean isFileExists(String path) {

        if (null == path || path.isEmpty())
            return false;

        try {

            File f = new File(path);

            return f.exists();

        } catch (Exception e) {
            // 无法访问时视为不存在
        }

        return false;

    }

    /**
     * 获取文件后缀名
     */
    public static String getFileSuffix(String fileName) {
        String fileSuffix = "";
        if (fileName != null && fileName.length() > 0) {
            int dot = fileName.lastIndexOf('.');
            // Needs a dot that is not the last character: "a.tar.gz" gives "gz", "name." gives "",
            // ".cfg" gives "cfg".
            if ((dot > -1) && (dot < (fileName.length() - 1))) {
                fileSuffix = fileName.substring(dot + 1);
            }
        }
        return fileSuffix;
    }

    /**
     * 文件从old名称改为name名称
     */
    public static boolean rename(String oldFilePath, String newFilePath) {
        File oldFile = new File(oldFilePath);
        File newFile = new File(newFilePath);
        if (!oldFile.exists() || !oldFile.isFile())
            return false;
        return oldFile.renameTo(newFile);
    }

    /**
     * 获取本地保存路径
     */
    public static String getSavedPath(String saveDir, String url) {
        if (null == saveDir) {
            saveDir = "/sdcard/";
        }
        // saveDir must not be empty, since charAt(-1) throws on "".
        if (saveDir.charAt(saveDir.length() - 1) != '/') {
            saveDir = saveDir + "/";
        }
        return saveDir + getFileNameFromUrl(url);
    }

    /**
     * 获取文件名称
     *
     * @return 文件名称
     */
    public static String getFileNameFromUrl(String url) {
        if ("".equals(url) || null == url) {
            return "";
        }

        String[] strUrl = url.split("/");
        int length = strUrl.length;
        if (length <= 1) {
            return url;
        }
        String lastString = strUrl[length - 1];
        // A last segment of three characters or fewer gets its parent as a prefix: "x/dir/ab"
        // gives "dir_ab". split drops trailing empty strings, so "a/b/" gives "a_b".
        if (lastString == null || lastString.length() <= 3) {
            lastString = strUrl[length - 2] + "_" + lastString;
        }
        int l = lastString.length();
        if (l > MAX_FILE_NAME) {
            lastString = lastString.substring(l - MAX_FILE_NAME);
        }
        return lastString;
    }
}
