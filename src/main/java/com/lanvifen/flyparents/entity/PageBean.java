package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * Paging block of the homework, exam and practice lists; the screens read none of its values.
 */
public class PageBean implements Serializable {
}
