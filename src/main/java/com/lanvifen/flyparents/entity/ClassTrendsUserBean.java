package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * Sender of a class-trends post (ClassTrendsBean); no screen reads its values.
 */
public class ClassTrendsUserBean implements Serializable {
}
