// Stand-in for xUtils 2 (not served by any registry): the image loader class; the app only declares a field of this type.
package com.lidroid.xutils;

public class BitmapUtils {
}
