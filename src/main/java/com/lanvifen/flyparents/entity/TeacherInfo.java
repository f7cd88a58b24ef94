package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * Teacher block of a study item (StudyBean); no screen reads its values.
 */
public class TeacherInfo implements Serializable {
}
