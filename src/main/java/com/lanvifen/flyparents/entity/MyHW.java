package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * The nested "hw" object of a homework row (HwMainBean); no screen reads its values.
 */
public class MyHW implements Serializable {
}
