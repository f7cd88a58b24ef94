/*
 * Shows or hides a password field's icon and checkbox on focus change: losing focus always hides
 * both, while gaining focus shows them only if the field's text is not blank after trimming.
 */
package com.lanvifen.flyparents.activity.usercenter.setting

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView

class PswFocusListener(
        private val imageView: ImageView,
        private val checkBox: CheckBox,
        private val editText: EditText
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        try {
            if (hasFocus == false) {
                imageView.visibility = View.GONE
                checkBox.visibility = View.GONE
            }
            if (hasFocus) {
                val inputStr = editText.text.toString()
                // Blank text leaves both views as they were.
                if (inputStr.trim().isNotEmpty()) {
                    imageView.visibility = View.VISIBLE
                    checkBox.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
