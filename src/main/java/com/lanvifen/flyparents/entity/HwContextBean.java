package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One content row of a homework (HomeWork); no screen reads its values.
 */
public class HwContextBean implements Serializable {
}
