package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One content row of an education detail (EduDetailBean); no screen reads its values.
 */
public class RssContextBean implements Serializable {
}
