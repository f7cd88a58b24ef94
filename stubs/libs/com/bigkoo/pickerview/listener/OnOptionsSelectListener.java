// Stand-in for Android-PickerView 4.1.9 (not served by any registry): hears the chosen positions of the three option columns.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
