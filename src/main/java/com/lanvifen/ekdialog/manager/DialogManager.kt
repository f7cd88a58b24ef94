/*
 * Builds CustomDialog objects through static factory methods and keeps one list shared by all
 * callers. Only createAndRegisterDialog adds its dialog to that list; createDialog leaves its
 * dialog unlisted.
 */
package com.lanvifen.ekdialog.manager

import android.content.Context
import com.lanvifen.ekdialog.constant.DialogStyle
import com.lanvifen.ekdialog.view.dialog.CustomDialog

/***
 * 弹窗管理
 * <br></br>
 */
class DialogManager {
    companion object{
        private const val TAG = "EkDialogManager"
        /**
         * Lives in the companion, so all callers share this one list.
         */
        private val dialogs = ArrayList<CustomDialog>()

        /**
         * Returns the list itself, so callers can add or remove entries.
         */
        fun getDialogs() = dialogs

        @JvmStatic
        fun createDialog(context: Context, dialogStyle: DialogStyle):CustomDialog{
            return CustomDialog(context,dialogStyle)
        }
        @JvmStatic
        fun createAndRegisterDialog(context: Context, styleRes: Int):CustomDialog{
            return CustomDialog(context,styleRes).also {
                getDialogs().add(it)
            }
        }
    }
}
