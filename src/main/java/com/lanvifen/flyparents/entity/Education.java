package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One "hot" education item (EducationDataBean); no screen reads its values.
 */
public class Education implements Serializable {
}
