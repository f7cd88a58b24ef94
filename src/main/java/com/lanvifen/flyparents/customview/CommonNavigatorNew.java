package com.lanvifen.flyparents.customview;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Tab navigator of the dynamic tab (练习/自学/全班动态); it lays out its titles and indicator as
 * CommonNavigator does.
 */
public class CommonNavigatorNew extends CommonNavigator {

    public CommonNavigatorNew(Context context) {
        super(context);
    }
}
