package com.lanvifen.flyparents.db;

import android.content.Context;

/**
 * The older login screen clears the stored classes together with the children. The app keeps no
 * class rows of its own (a child's classes come with the child), so there is nothing to clear.
 */
public class ClassDao {

    public ClassDao(Context context) {
    }

    public void deleteAll() {
    }
}
