package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.content.Intent;

import com.lanvifen.flyparents.activity.ShowDeletedChildAct;

/**
 * 全局弹窗
 */
public class DialogUtil {

    /**
     * Opens the screen telling that a bound student account was deleted, with the server's
     * messages for no remaining child (zeroMsg) and for more children (moreMsg).
     */
    public static void showStudentDestroyDialog(Context context, String zeroMsg, String moreMsg) {
        Intent intent = new Intent(context, ShowDeletedChildAct.class);
        intent.putExtra("zeroMsg", zeroMsg);
        intent.putExtra("moreMsg", moreMsg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
