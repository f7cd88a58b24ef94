package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One RSS type of the education data (EducationDataBean); no screen reads its values.
 */
public class EducationItemBean implements Serializable {
}
