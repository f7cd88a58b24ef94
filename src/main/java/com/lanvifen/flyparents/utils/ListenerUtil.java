package com.lanvifen.flyparents.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * 输入框的删除与密码显示
 */
public class ListenerUtil {

    /**
     * Shows the delete view, and the visibility box when given, while the field has text.
     */
    public static TextWatcher EdTextListener(final EditText editText, final View delete, final CheckBox... visible) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int visibility = s.length() > 0 ? View.VISIBLE : View.GONE;
                delete.setVisibility(visibility);
                for (CheckBox box : visible) {
                    box.setVisibility(visibility);
                }
            }
        };
    }

    /**
     * Shows the password while the box is checked, hides it otherwise; the cursor stays at the end.
     */
    public static void isEnableVisible(CheckBox checkBox, EditText editText) {
        editText.setTransformationMethod(checkBox.isChecked()
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }

    /**
     * Empties the field and hides the password again.
     */
    public static void onDelete(EditText editText, CheckBox checkBox) {
        editText.setText("");
        checkBox.setChecked(false);
        isEnableVisible(checkBox, editText);
    }
}
