package com.lanvifen.flyparents.utils;

import android.content.Context;

import com.lanvifen.flyparents.config.StoragePaths;
import com.lanvifen.flyparents.entity.UserInfoEntity;

import java.io.File;

/**
 * 本地文件与学生端信息
 */
public class FileUtil {

    /**
     * Whether a sound of this file name has been downloaded into the sound folder.
     */
    public static boolean isSoundFileExists(String name) {
        return name != null && !name.isEmpty() && new File(StoragePaths.soundDir + name).exists();
    }

    /**
     * Reads the user of the student app on this device and records whether it is a student that
     * can be bound, keeping its info when it is.
     */
    public static void getStudentAppInfo(Context context) {
        UserInfoEntity userInfo = DbDataUtils.getContentProviderInfo(context);
        if (DbDataUtils.hasIndentifyInfo(userInfo, context)) {
            SharePrenceUtil.setIsLanvifenStu(context, true);
            SharePrenceUtil.setIndentifyStu(context, userInfo);
        } else {
            SharePrenceUtil.setIsLanvifenStu(context, false);
        }
    }
}
