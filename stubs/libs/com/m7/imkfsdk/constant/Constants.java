// Stand-in for the 7moor customer-service SDK (not served by any registry): the extra user information sent along with a chat
// (the SDK's names here are inferred from how the app calls it).
package com.m7.imkfsdk.constant;

public class Constants {
    public static String otherParams;
}
