/*
 * Holds one shared DialogFactory for the whole process. It is created lazily as a
 * DefaultDialogFactory the first time getFactory is called. DialogFactory declares the four
 * creation methods that callers use to get privacy, callback-driven and custom-layout dialogs.
 */
package com.lanvifen.flyparents.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * 带缓存的工厂持有类
 */
class DialogFactoryHolder {

    interface DialogFactory {
        fun createPrivacyDialog(activityContext: Context): Dialog
        fun createPrivacyUpdateDialog(activityContext: Context): Dialog
        fun createDialogWithCallbacks(activityContext: Context, dialogOptions: DialogOptions, confirmCallback: (() -> Unit)?, cancelCallback: (() -> Unit)?): Dialog
        fun createDialogWithLayout(activityContext: Context, dialogOptions: DialogOptions, layoutId: Int, block: ((View) -> Unit)?): Dialog
    }

    companion object Holder {

        private var instance: DialogFactory? = null

        /**
         * The first null check skips locking once the factory exists. The second check, inside the
         * lock on the class object, stops two racing threads from each assigning a new factory.
         */
        fun getFactory(): DialogFactory {
            var inst = instance
            if (inst == null) {
                synchronized(DialogFactoryHolder::class.java) {
                    inst = instance
                    if (inst == null) {
                        inst = DefaultDialogFactory()
                        instance = inst
                    }
                }
            }
            return inst!!
        }
    }
}
