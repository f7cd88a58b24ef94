/*
 * Lists the layout styles a dialog can be created with through DialogManager.createDialog.
 */
package com.lanvifen.ekdialog.constant

/**
 * 枚举描述 - popup style
 * <br></br>
 */
enum class DialogStyle {
    STYLE_ONE_1,
    STYLE_ONE_2,
    STYLE_TWO,
    STYLE_THREE,
    STYLE_FOUR,
    STYLE_FIVE,
    STYLE_SIX,
    STYLE_SEVEN,
    STYLE_EIGHT
}
