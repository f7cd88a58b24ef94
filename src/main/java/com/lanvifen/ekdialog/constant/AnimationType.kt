package com.lanvifen.ekdialog.constant

/**
 * 枚举描述 - animation type
 * <br></br>
 */
enum class AnimationType {
    /**
     * Values carry no data, so reordering changes their ordinal numbers.
     */
    ANIMATION_1,
    ANIMATION_2,
    ANIMATION_3,
    ANIMATION_4,
    ANIMATION_5
}
