package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * Teacher block of a child (ChildrenBean); no screen reads its values.
 */
public class Teacher implements Serializable {
}
