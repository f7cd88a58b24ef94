// Stand-in for the 7moor customer-service SDK (not served by any registry): the SDK's clock (its names here are inferred from
// how the app calls it).
package com.m7.imkfsdk.utils;

public class DateUtil {
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
